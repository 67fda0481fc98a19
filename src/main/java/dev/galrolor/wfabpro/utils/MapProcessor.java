/*
 * Gathers watch faces that arrive in any order, each tagged with a position number, and copies
 * them into a shared linked map in ascending number order once listSize of them are held. The
 * TreeMap keeps them sorted by number, and the adapter refresh and dialog hide happen only at that
 * moment.
 */
package dev.galrolor.wfabpro.utils;

import android.util.Log;
import android.util.Pair;

import com.github.loadingview.LoadingDialog;

import dev.galrolor.wfabpro.adapters.WatchAdapter;
import dev.galrolor.wfabpro.data.WatchFace;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class MapProcessor {

    private LinkedHashMap<String, WatchFace> watchFaceLinkedMap;
    private int listSize;
    private Map<Integer, Pair<String, WatchFace>> map;
    private WatchAdapter watchAdapter;
    private LoadingDialog dialog;


    public MapProcessor(LinkedHashMap<String, WatchFace> watchFaceLinkedMap, int listSize, WatchAdapter watchAdapter, LoadingDialog dialog) {
        this.watchFaceLinkedMap = watchFaceLinkedMap;
        this.listSize = listSize;
        this.map = new TreeMap<>();
        this.watchAdapter = watchAdapter;
        this.dialog = dialog;
    }

    /**
     * Example: with listSize 3, calls numbered 2, 0, 1 complete the set on the third call, which
     * copies entries 0, 1, 2 in that order. A repeated number replaces its entry without raising
     * the count.
     */
    public void add(int number, String key, WatchFace watchFace) {
        this.map.put(number, new Pair<>(key, watchFace));

        // once every item has arrived, copy them in number order
        if (map.size() == listSize) {
            for (Map.Entry<Integer, Pair<String, WatchFace>> entry : map.entrySet()) {
                Pair<String, WatchFace> pair = entry.getValue();
                watchFaceLinkedMap.put(pair.first, pair.second);

            }
            watchAdapter.notifyDataSetChanged();
            try {
                if (dialog != null)
                   dialog.hide();
            } catch(IllegalArgumentException e) {
                Log.e(Constants.TAG, "MapProcessor: IllegalArgumentException");
            }
        }
    }
}
