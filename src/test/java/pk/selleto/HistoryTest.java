/*
 * Checks the reference history screen, which lists the references saved in the history preference
 * and reopens one in QuickBill when its row is tapped. The stored form is a comma-terminated list,
 * and an empty history shows a single placeholder row.
 */
package pk.selleto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    private static void tap(ListView list, int position) {
        // performItemClick needs the row's view, so it is taken from the adapter; the position
        // doubles as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void historyListsAndReopensReferences() {
        RuntimeEnvironment.getApplication().getSharedPreferences("referenceHistoryFesco", Context.MODE_PRIVATE).edit()
                .putString("referenceHistoryFesco", "14 13113 0412300,27 13221 1093445,").commit();
        CheckBill check = Robolectric.buildActivity(CheckBill.class).setup().get();
        check.findViewById(R.id.history).performClick();

        assertTrue(check.isFinishing());
        Intent started = shadowOf(check).getNextStartedActivity();
        History history = Robolectric.buildActivity(History.class, started).setup().get();
        ListView list = history.findViewById(R.id.mylist);
        ListAdapter rows = list.getAdapter();
        // The trailing comma yields no empty third row, and the rows keep the stored order.
        assertEquals(2, rows.getCount());
        assertEquals("14 13113 0412300", rows.getItem(0));
        assertEquals("27 13221 1093445", rows.getItem(1));
        tap(list, 1);

        assertTrue(history.isFinishing());
        // Tapping a row finishes History and opens QuickBill with that row's reference.
        Intent quick = shadowOf(history).getNextStartedActivity();
        assertEquals(QuickBill.class.getName(), quick.getComponent().getClassName());
        assertEquals("27 13221 1093445", quick.getStringExtra("reference"));
    }

    @Test
    public void noHistoryShowsThePlaceholderThatOpensNothing() {
        History history = Robolectric.buildActivity(History.class).setup().get();
        ListView list = history.findViewById(R.id.mylist);

        assertEquals(1, list.getAdapter().getCount());
        assertEquals("No reference history.", list.getAdapter().getItem(0));
        // The placeholder is not a reference, so tapping it starts nothing and keeps the list
        // open.
        tap(list, 0);
        assertNull(shadowOf(history).getNextStartedActivity());
        assertFalse(history.isFinishing());
    }
}
