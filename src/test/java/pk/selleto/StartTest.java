/*
 * Checks the app's entry points: which activities the launcher can start, that each one closes
 * from its back button, and that the Listview screen inflates its row view.
 */
package pk.selleto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launchersOpenAndBackFinishes() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("pk.selleto");
        List<String> names = new ArrayList<>();
        // Collects every activity in the package that answers the launcher intent.
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0)) {
            names.add(info.activityInfo.name);
        }
        // Sorted so the comparison does not depend on the order the package manager returns.
        Collections.sort(names);
        assertEquals(List.of(Calculator.class.getName(), CheckBill.class.getName()), names);

        for (String name : names) {
            // Each launcher activity is built from its name and must have a backBtn whose click
            // finishes it; the name labels a failure.
            Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
            activity.findViewById(R.id.backBtn).performClick();
            assertTrue(name, activity.isFinishing());
        }
    }

    @Test
    public void listviewShowsTheRow() {
        Listview listview = Robolectric.buildActivity(Listview.class).setup().get();

        assertNotNull(listview.findViewById(R.id.textView));
    }
}
