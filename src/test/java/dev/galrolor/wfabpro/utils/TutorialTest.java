/*
 * Walks the Tutorial activity through its pages by clicking labelled views. Without the storage
 * permission it opens on the access page, then goes to language, then to menu; with the permission
 * it opens on language. Finish and Cancel both store firstStart as false in the shared preferences
 * and finish the activity.
 */
package dev.galrolor.wfabpro.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import dev.galrolor.wfabpro.R;
import dev.galrolor.wfabpro.TestData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    /**
     * Looks up a view by its visible text in the activity's window; the second test expects null
     * when no such text is shown.
     */
    private static View find(Tutorial tutorial, int textRes) {
        return TestData.find(tutorial.getWindow().getDecorView(), tutorial.getString(textRes));
    }

    @Test
    public void withoutStorageAccessAsksForItFirstAndFinishStoresFirstStart() {
        Tutorial tutorial = Robolectric.buildActivity(Tutorial.class).setup().get();
        assertNotNull(find(tutorial, R.string.grant_access_title));
        assertNotNull(find(tutorial, R.string.give_tut));

        find(tutorial, R.string.next_tut).performClick();
        assertNotNull(find(tutorial, R.string.language_tittle));
        find(tutorial, R.string.next_tut).performClick();
        assertNotNull(find(tutorial, R.string.menu_title));
        // Read with default true, so this passes while the key is still unset; the finish step is
        // what turns it false.
        assertTrue(TestData.prefs().getBoolean("firstStart", true));

        find(tutorial, R.string.finish_tut).performClick();
        assertFalse(TestData.prefs().getBoolean("firstStart", true));
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void withStorageAccessStartsAtLanguageAndCancelAlsoEndsIt() {
        // Granted before the activity is built, which makes the tutorial skip the access page.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Tutorial tutorial = Robolectric.buildActivity(Tutorial.class).setup().get();
        assertNotNull(find(tutorial, R.string.language_tittle));
        assertEquals(null, find(tutorial, R.string.grant_access_title));

        // Cancel goes through finishTutorial, which stores firstStart=false like Finish.
        find(tutorial, R.string.cancel_tut).performClick();
        assertFalse(TestData.prefs().getBoolean("firstStart", true));
        assertTrue(tutorial.isFinishing());
    }
}
