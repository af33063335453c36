/*
 * Drives the bill screens end to end against a local BillServer that reads its bills from a CSV
 * file and listens on a loopback port. Each test gets a fresh server and points the app at it
 * through the bill.server system property. AsyncTask work is parked on a paused executor, so a
 * lookup only fetches when the test runs that executor and then idles the main looper. The tests
 * cover the check screen's hand-off, the quick bill's found, unknown and failed outcomes, the
 * saved reference history and the full-bill page URL.
 */
package pk.selleto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;

import billserver.BillServer;

@RunWith(RobolectricTestRunner.class)
public class BillTest {
    /**
     * A reference the data file holds, so lookups with it get a found bill.
     */
    private static final String HELD = "14 13113 0412300";

    private HttpServer server;
    private String address;
    /**
     * Background tasks queue here instead of running at once, which keeps each fetch in step with
     * the assertions.
     */
    private final PausedExecutorService executor = new PausedExecutorService();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so the real port is read back from the server's
        // address on the next line.
        server = BillServer.start(0, Paths.get("stubs/billserver/bills.csv"));
        address = "http://127.0.0.1:" + server.getAddress().getPort();
        // Set before any activity is built so the app's requests reach this server, and cleared in
        // stopServer so it does not leak into later tests.
        System.setProperty("bill.server", address);
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("bill.server");
    }

    private QuickBill lookUp(Intent intent) {
        QuickBill quick = Robolectric.buildActivity(QuickBill.class, intent).setup().get();
        // Order matters: running the executor performs the fetch and posts its result to the main
        // thread, and idling the main looper then delivers it to the activity; skip either step
        // and the page has no answer yet.
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        return quick;
    }

    private QuickBill lookUp(String reference) {
        return lookUp(new Intent(RuntimeEnvironment.getApplication(), QuickBill.class).putExtra("reference", reference));
    }

    /**
     * The history is one string of references, each followed by a comma; the empty default means
     * nothing was saved.
     */
    private static String history() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("referenceHistoryFesco", Context.MODE_PRIVATE)
                .getString("referenceHistoryFesco", "");
    }

    private static String html(QuickBill quick) {
        // Reads the last HTML given to the WebView through loadData, which is where the quick
        // bill's answer is checked.
        return shadowOf((WebView) quick.findViewById(R.id.webView)).getLastLoadData().data;
    }

    private static int visibility(QuickBill quick, int id) {
        return quick.findViewById(id).getVisibility();
    }

    @Test
    public void checkShowsTheAdThenTheQuickBill() {
        CheckBill check = Robolectric.buildActivity(CheckBill.class).setup().get();
        ((EditText) check.findViewById(R.id.reference)).setText(HELD);
        // The interstitial ad used in tests reports itself shown and dismissed at once, so the
        // QuickBill start is already recorded when this click returns.
        check.findViewById(R.id.checkBtn).performClick();

        assertTrue(check.isFinishing());
        Intent started = shadowOf(check).getNextStartedActivity();
        assertEquals(QuickBill.class.getName(), started.getComponent().getClassName());
        assertEquals(HELD, started.getStringExtra("reference"));
        QuickBill quick = lookUp(started);
        assertTrue(html(quick).contains("Muhammad Aslam & Sons"));
        assertEquals(View.GONE, visibility(quick, R.id.progressBar));
        assertEquals(View.VISIBLE, visibility(quick, R.id.fullBill));
        assertEquals(View.VISIBLE, visibility(quick, R.id.backBtn));
        // A found bill stores its reference once, with a trailing comma.
        assertEquals(HELD + ",", history());

        // Looking the same reference up again must not add a second entry.
        lookUp(HELD);
        assertEquals(HELD + ",", history());
        // A recreated QuickBill must fetch again from the same intent; the executor and looper are
        // driven by hand because lookUp would build a new activity.
        QuickBill recreated = Robolectric.buildActivity(QuickBill.class, started).setup().recreate().get();
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(html(recreated).contains("Muhammad Aslam & Sons"));
    }

    @Test
    public void emptyReferenceOnlyToast() {
        CheckBill check = Robolectric.buildActivity(CheckBill.class).setup().get();
        check.findViewById(R.id.checkBtn).performClick();

        // With an empty reference field the click only shows a toast: no activity starts and the
        // check screen stays open.
        assertEquals("Please enter reference number.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(check).getNextStartedActivity());
        assertFalse(check.isFinishing());
    }

    @Test
    public void unknownReferenceShowsTheAnswerWithBackOnly() {
        // Not in the data file, so the server answers status 0 with its not-found message; the
        // full-bill button stays hidden and nothing is saved.
        QuickBill quick = lookUp("00 00000 0000000");

        assertTrue(html(quick).contains("No bill was found"));
        assertEquals(View.GONE, visibility(quick, R.id.fullBill));
        assertEquals(View.VISIBLE, visibility(quick, R.id.backBtn));
        assertEquals("", history());
    }

    @Test
    public void failedFetchHidesTheSpinnerAndShowsBack() {
        // Stopping the server first makes the fetch fail to connect; the spinner must still be
        // hidden and only the back button offered.
        server.stop(0);
        QuickBill quick = lookUp(HELD);

        assertEquals(View.GONE, visibility(quick, R.id.progressBar));
        assertEquals(View.GONE, visibility(quick, R.id.fullBill));
        assertEquals(View.VISIBLE, visibility(quick, R.id.backBtn));
        assertEquals("", history());
    }

    @Test
    public void fullBillLoadsTheFullPageForTheReference() {
        QuickBill quick = lookUp(HELD);
        quick.findViewById(R.id.fullBill).performClick();

        assertTrue(quick.isFinishing());
        Intent started = shadowOf(quick).getNextStartedActivity();
        ActivityController<FullBill> full = Robolectric.buildActivity(FullBill.class, started).setup();
        // The reference is URL-encoded in the query, each space becoming %20, and the server
        // decodes it before the lookup.
        String url = address + "/android/php/fullBillFesco.php?reference=14%2013113%200412300";
        assertEquals(url, shadowOf((WebView) full.get().findViewById(R.id.webView)).getLastLoadedUrl());
        // A recreated FullBill must load the same URL again from its intent.
        assertEquals(url, shadowOf((WebView) full.recreate().get().findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
