/*
 * Checks the bill estimate: Calculator takes a units figure, shows its interstitial ad and opens
 * EstimateView with the units as a string extra. EstimateView then breaks the units into rate
 * lines and a total. The expected texts are fixed strings, so any change in rates, rounding or
 * number format fails here.
 */
package pk.selleto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EstimateTest {

    /**
     * setup runs create, start and resume, so the estimate's views are filled when this returns.
     */
    private static ActivityController<EstimateView> estimate(String units) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EstimateView.class).putExtra("units", units);
        return Robolectric.buildActivity(EstimateView.class, intent).setup();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void calculateShowsTheAdThenTheEstimate() {
        Calculator calculator = Robolectric.buildActivity(Calculator.class).setup().get();
        // A second Calculator is built and destroyed; the first one's loaded ad must still be set
        // afterwards.
        Robolectric.buildActivity(Calculator.class).setup().destroy();
        assertNotNull(calculator.interstitialAd);
        ((EditText) calculator.findViewById(R.id.units)).setText("150");
        calculator.findViewById(R.id.calculate).performClick();

        // The calculate click shows the ad and leaves the field null.
        assertNull(calculator.interstitialAd);
        Intent started = shadowOf(calculator).getNextStartedActivity();
        assertEquals(EstimateView.class.getName(), started.getComponent().getClassName());
        assertEquals("150", started.getStringExtra("units"));
        EstimateView estimate = Robolectric.buildActivity(EstimateView.class, started).setup().get();
        // 150 units: 100 x 7.74 = 774.00 plus 50 x 10.06 = 503.00, giving 1277.00 before the
        // further charges that bring the total to 1641.97.
        assertEquals("100 x 7.74 = 774.00\n50 x 10.06 = 503.00", text(estimate, R.id.slabs));
        assertEquals("1641.97", text(estimate, R.id.total));
        estimate.findViewById(R.id.backBtn).performClick();
        assertTrue(estimate.isFinishing());
    }

    @Test
    public void emptyUnitsOnlyToast() {
        Calculator calculator = Robolectric.buildActivity(Calculator.class).setup().get();
        calculator.findViewById(R.id.calculate).performClick();

        assertEquals("Please enter units to calculate bill amount.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(calculator).getNextStartedActivity());
        // A rejected click leaves the loaded ad in place for the next try.
        assertNotNull(calculator.interstitialAd);
    }

    @Test
    public void eachSlabRule() {
        // Each row holds units, expected rate lines and expected total, covering one-line and
        // two-line cases at several sizes; zero units gives one zero line and an empty total.
        String[][] cases = {
                {"40", "40 x 3.95 = 158.00", "246.76"},
                {"80", "80 x 7.74 = 619.20", "818.58"},
                {"150", "100 x 7.74 = 774.00\n50 x 10.06 = 503.00", "1641.97"},
                {"250", "200 x 10.06 = 2012.00\n50 x 12.15 = 607.50", "3296.56"},
                {"400", "300 x 12.15 = 3645.00\n100 x 19.55 = 1955.00", "6926.52"},
                {"800", "700 x 19.55 = 13685.00\n100 x 22.65 = 2265.00", "19458.90"},
                {"0", "0 x 7.74 = 0.00", ""},
        };
        for (String[] c : cases) {
            EstimateView estimate = estimate(c[0]).get();
            // The units string is the failure message, so a failing row names itself.
            assertEquals(c[0], c[1], text(estimate, R.id.slabs));
            assertEquals(c[0], c[2], text(estimate, R.id.total));
        }
        // For 80 units the parts add up to the total: 619.20 + 34.40 + 9.29 + 35.00 + 112.69 +
        // 8.00 = 818.58.
        EstimateView estimate = estimate("80").get();
        assertEquals("619.20", text(estimate, R.id.cost));
        assertEquals("34.40", text(estimate, R.id.fc));
        assertEquals("9.29", text(estimate, R.id.ed));
        assertEquals("35.00", text(estimate, R.id.tv));
        assertEquals("112.69", text(estimate, R.id.gst));
        assertEquals("8.00", text(estimate, R.id.nj));
    }

    @Test
    public void recreatedEstimateKeepsItsUnits() {
        // recreate rebuilds the activity from the same intent, so the units extra must yield the
        // same text again.
        EstimateView estimate = estimate("150").recreate().get();

        assertEquals("100 x 7.74 = 774.00\n50 x 10.06 = 503.00", text(estimate, R.id.slabs));
        assertEquals("1641.97", text(estimate, R.id.total));
    }
}
