/*
 * Tests FavoriteActivity. Before each start, three faces A, B and C are put in Firestore's data
 * and the given ids are stored as favoriteIdMap in the app's preference file. The tests check the
 * shown order, the dropping of ids that have no document along with a single restart, a fetch that
 * fails, and an empty favourite map.
 */
package dev.galrolor.wfabpro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;

import dev.galrolor.wfabpro.R;
import dev.galrolor.wfabpro.TestData;

import eu.giovannidefrancesco.easysharedprefslib.SharedPreferenceStorage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

    /**
     * Ids padded to the 20 characters of a Firestore id.
     */
    private static final String A = TestData.id("A"), B = TestData.id("B"), C = TestData.id("C");

    private static SharedPreferenceStorage storage() {
        // Mode 0 is Context.MODE_PRIVATE, and the file is the one the app reads.
        return new SharedPreferenceStorage(RuntimeEnvironment.getApplication(), "watchFace_Pref", 0);
    }

    /**
     * Writes the faces, then the favourites in the given order, then starts and idles the screen
     * so that every fetch callback has run.
     */
    private static FavoriteActivity open(String... favourites) throws Exception {
        JSONObject faces = new JSONObject();
        for (String id : new String[]{A, B, C}) {
            faces.put(id, TestData.face("en", "digital", "24h", "black", 1, 1000));
        }
        TestData.useFaces(faces);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        for (String id : favourites) {
            map.put(id, id);
        }
        storage().store("favoriteIdMap", map);
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        TestData.idle();
        return activity;
    }

    @Test
    public void showsFavouritesNewestFirst() throws Exception {
        FavoriteActivity activity = open(A, B, C);
        ListView list = activity.findViewById(R.id.watchList);
        ListAdapter adapter = list.getAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            shown.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.key)).getText().toString());
        }
        // All three faces share createDate 1000, so the reversed list comes from the order the ids
        // were stored, not from dates: stored A, B, C shows C, B, A.
        assertEquals(Arrays.asList(C, B, A), shown);
    }

    @Test
    public void goneFavouritesAreDroppedAndScreenRestartsOnce() throws Exception {
        // Two ids have no document; the stored map keeps A and B in their order, and the screen
        // restarts itself once and finishes.
        FavoriteActivity activity = open(A, TestData.id("GONE"), B, TestData.id("GONE2"));
        LinkedHashMap<String, String> stored = storage().get("favoriteIdMap", new LinkedHashMap<String, String>());
        assertEquals(Arrays.asList(A, B), new ArrayList<>(stored.keySet()));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FavoriteActivity.class.getName(), next.getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    /** A fetch that fails, as Firestore's does while the device is offline. */
    @Implements(DocumentReference.class)
    public static class OfflineDocument {
        /**
         * Replaces DocumentReference.get with a task that has already failed. instrumentedPackages
         * lets Robolectric shadow this Firestore class.
         */
        @Implementation
        public Task<DocumentSnapshot> get() {
            return Tasks.forException(new IllegalStateException("offline"));
        }
    }

    @Test
    @Config(shadows = OfflineDocument.class, instrumentedPackages = "com.google.firebase.firestore")
    public void failedFetchClosesWithErrorAndKeepsTheId() throws Exception {
        FavoriteActivity activity = open(A);
        // A failed fetch finishes without a restart, shows the some_error toast and keeps A, so a
        // failure is not taken as a missing document.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.some_error), ShadowToast.getTextOfLatestToast());
        assertTrue(storage().get("favoriteIdMap", new LinkedHashMap<String, String>()).containsKey(A));
    }

    @Test
    public void noFavouritesToasts() throws Exception {
        // An empty favourite map shows the do_not_favorite toast.
        FavoriteActivity activity = open();
        assertEquals(activity.getString(R.string.do_not_favorite), ShadowToast.getTextOfLatestToast());
    }
}
