/*
 * Checks that SettingsActivity stores each toggle and swatch choice in preferences as soon as it
 * is tapped, and that a newly built screen preselects the stored values. It also checks that back
 * navigates up to MainActivity and finishes the screen. SWITCHES, KEYS and VALUES line up by
 * index: tapping child p of switch s must store VALUES[s][p] under KEYS[s].
 */
package dev.galrolor.wfabpro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import dev.galrolor.wfabpro.R;
import dev.galrolor.wfabpro.TestData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestData.UpShadow.class)
public class SettingsActivityTest {

    private static final int[] SWITCHES = {R.id.toggleSwitchType, R.id.toggleSwitchSort, R.id.toggleSwitchHour,
            R.id.toggleSwitchBackground, R.id.toggleSwitchFrame};
    private static final String[] KEYS = {"type", "sortBy", "hoursType", "background", "frame"};
    private static final String[][] VALUES = {{"allType", "digital", "analog"}, {"createDate", "count", "random"},
            {"hourAll", "24h", "12h"}, {"black", "white", "other", "all"}, {"black", "white", "red", "green"}};

    private static void tap(SettingsActivity activity, int switchId, int position) {
        ((ViewGroup) activity.findViewById(switchId)).getChildAt(position).performClick();
    }

    private static int checked(SettingsActivity activity, int switchId) {
        // Returns the index of the single selected child, or -1 if none is selected; the test
        // fails if a second selected child is found.
        ViewGroup toggle = activity.findViewById(switchId);
        int found = -1;
        for (int i = 0; i < toggle.getChildCount(); i++) {
            if (toggle.getChildAt(i).isSelected()) {
                assertEquals("one checked label", -1, found);
                found = i;
            }
        }
        return found;
    }

    @Test
    public void switchesAndSwatchesStoreAtOnceAndANewScreenShowsThem() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        for (int s = 0; s < SWITCHES.length; s++) {
            for (int p = 0; p < VALUES[s].length; p++) {
                tap(activity, SWITCHES[s], p);
                assertEquals(KEYS[s] + " at " + p, VALUES[s][p], TestData.prefs().getString(KEYS[s], null));
            }
        }
        // Swatches also set frame: bg_red gives index 2 (red), bg_black 0, bg_green 3 and bg_white
        // 1. The frame toggle's selection must move to the same index.
        int[] swatches = {R.id.bg_red, R.id.bg_black, R.id.bg_green, R.id.bg_white};
        int[] frames = {2, 0, 3, 1};
        for (int i = 0; i < swatches.length; i++) {
            activity.findViewById(swatches[i]).performClick();
            assertEquals(VALUES[4][frames[i]], TestData.prefs().getString("frame", null));
            assertEquals(frames[i], checked(activity, R.id.toggleSwitchFrame));
        }

        // Final picks are analog, random, 24h, other and green. The reopened screen must select
        // these same indices, which it can only learn from the stored preferences.
        int[] chosen = {1, 2, 1, 2, 3};
        for (int s = 0; s < SWITCHES.length; s++) {
            tap(activity, SWITCHES[s], chosen[s]);
        }
        SettingsActivity reopened = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        for (int s = 0; s < SWITCHES.length; s++) {
            assertEquals(KEYS[s], chosen[s], checked(reopened, SWITCHES[s]));
        }
    }

    @Test
    public void backNavigatesUpToMain() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Cleared first, so the assertion below only sees an intent recorded by this back press.
        TestData.UpShadow.up = null;
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), TestData.UpShadow.up.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
