/*
 * Checks the update prompt that GetVersionCode shows from onPostExecute, which the tests call
 * directly with a version string. prompt feeds in a version and requires a dialog to be showing.
 * click presses a button found by its label text and requires the dialog to have closed. The first
 * test chains the two twice on one activity, and the second checks that other inputs show nothing.
 */
package dev.galrolor.wfabpro.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import dev.galrolor.wfabpro.R;
import dev.galrolor.wfabpro.TestData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GetVersionCodeTest {

    private static Dialog prompt(Activity activity, String version) {
        new GetVersionCode(activity).onPostExecute(version);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void click(Activity activity, Dialog dialog, int textRes) {
        TestData.find(dialog.getWindow().getDecorView(), activity.getString(textRes)).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void newerVersionPromptsAndLaterPostponesFourHours() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        long before = System.currentTimeMillis();
        click(activity, prompt(activity, "2.16.0"), R.string.update_later);
        long updateTime = TestData.prefs().getLong("updateTime", 0);
        // 14400000 ms is four hours; the window runs from the time read before the click to the
        // time read after it, each plus four hours.
        assertTrue(updateTime >= before + 14400000L && updateTime <= System.currentTimeMillis() + 14400000L);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // prompt still finds a showing dialog here, although updateTime was just set four hours
        // ahead.
        click(activity, prompt(activity, "2.16.0"), R.string.update_ok);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
    }

    @Test
    public void sameOlderMalformedOrMissingVersionShowsNoPrompt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each input is passed as the assertion message, so a failure names the version that
        // showed a dialog.
        for (String version : new String[]{"2.15.10", "2.9.0", "2.15", "3.100.1", null}) {
            new GetVersionCode(activity).onPostExecute(version);
            assertNull(version, ShadowDialog.getLatestDialog());
        }
    }
}
