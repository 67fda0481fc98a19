/*
 * Checks that MapProcessor holds entries back until the expected number of distinct indexes has
 * arrived. Then it fills the map in index order, notifies the adapter once and hides the loading
 * dialog.
 */
package dev.galrolor.wfabpro.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.DataSetObserver;

import com.github.loadingview.LoadingDialog;

import dev.galrolor.wfabpro.adapters.WatchAdapter;
import dev.galrolor.wfabpro.data.WatchFace;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MapProcessorTest {

    @Test
    public void fillsMapInIndexOrderOnceEveryDistinctIndexArrived() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinkedHashMap<String, WatchFace> map = new LinkedHashMap<>();
        WatchAdapter adapter = new WatchAdapter(activity, map, false);
        // A one-element array, so the anonymous observer can count its onChanged calls.
        int[] changes = {0};
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        LoadingDialog dialog = LoadingDialog.Companion.get(activity).show();
        MapProcessor processor = new MapProcessor(map, 3, adapter, dialog);

        // Index 2 arrives twice; together with 0 that is only two distinct indexes of the 3
        // expected, so nothing is written or notified yet.
        processor.add(2, "c", new WatchFace());
        processor.add(0, "a", new WatchFace());
        processor.add(2, "c", new WatchFace());
        assertTrue(map.isEmpty());
        assertEquals(0, changes[0]);

        processor.add(1, "b", new WatchFace());
        // Keys follow indexes 0, 1, 2, not the arrival order 2, 0, 1.
        assertEquals(Arrays.asList("a", "b", "c"), new ArrayList<>(map.keySet()));
        assertEquals(1, changes[0]);
        // The loading dialog is the latest one shown, and its hide() dismisses it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
