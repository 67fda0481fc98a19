package dev.galrolor.wfabpro.presenters;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import dev.galrolor.wfabpro.adapters.WatchAdapter;
import dev.galrolor.wfabpro.data.WatchFace;
import dev.galrolor.wfabpro.ui.MainActivity;
import dev.galrolor.wfabpro.utils.Constants;
import dev.galrolor.wfabpro.utils.GetVersionCode;
import dev.galrolor.wfabpro.utils.Tutorial;

import eu.giovannidefrancesco.easysharedprefslib.IStorage;
import eu.giovannidefrancesco.easysharedprefslib.SharedPreferenceStorage;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Start-up checks and the list query of MainActivity. Pages of the WatchFaces collection, filtered
 * and ordered by the stored settings, go into one map behind one adapter.
 */
public class MainActivityPresenter {
    /**
     * Rows asked for with each page.
     */
    private static final int PAGE_SIZE = 30;

    private MainActivity activity;
    private IStorage storage;
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    private LinkedHashMap<String, WatchFace> watchFaceMap = new LinkedHashMap<>();
    private WatchAdapter watchAdapter;
    /**
     * Last document of the latest page; the next page starts after it.
     */
    private DocumentSnapshot lastVisible;

    public MainActivityPresenter(MainActivity activity) {
        this.activity = activity;
        storage = new SharedPreferenceStorage(activity, Constants.PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Opens the tutorial until it has been finished once, and checks the store for an update once
     * the time stored by the update dialog's "later" button has passed.
     */
    public void checkFirstStart() {
        if (storage.get(Constants.FIRST_START, true)) {
            activity.startActivity(new Intent(activity, Tutorial.class));
        }
        if (System.currentTimeMillis() >= storage.get(Constants.UPDATE_TIME, 0L)) {
            new GetVersionCode(activity).execute();
        }
    }

    /**
     * Asks for the next page, or in random order for all matching faces shuffled. "All" values
     * filter nothing; stored language codes are lower case, the documents' upper case.
     */
    public void createQuery() {
        Query query = db.collection(Constants.DB_NAME);
        String language = storage.get(Constants.Language.LANGUAGE, Constants.Language.ALL_LANGUAGE);
        if (!language.equals(Constants.Language.ALL_LANGUAGE)) {
            query = query.whereEqualTo("language", language.toUpperCase());
        }
        String type = storage.get(Constants.Type.TYPE, Constants.Type.ALL_TYPE);
        if (!type.equals(Constants.Type.ALL_TYPE)) {
            query = query.whereEqualTo("type", type);
        }
        String hoursType = storage.get(Constants.HourType.HOUR_TYPE, Constants.HourType.HOUR_ALL);
        if (!hoursType.equals(Constants.HourType.HOUR_ALL)) {
            query = query.whereEqualTo("hoursType", hoursType);
        }
        String background = storage.get(Constants.Background.BACKGROUND, Constants.Background.ALL_BG);
        if (!background.equals(Constants.Background.ALL_BG)) {
            query = query.whereEqualTo("background", background);
        }

        String sortBy = storage.get(Constants.Sort.SORT_BY, Constants.Sort.CREATE_DATE);
        boolean random = sortBy.equals(Constants.Sort.RANDOM);
        if (!random) {
            query = query.orderBy(sortBy, Query.Direction.DESCENDING).limit(PAGE_SIZE);
            if (lastVisible != null) {
                query = query.startAfter(lastVisible);
            }
        }

        query.get().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                List<DocumentSnapshot> documents = task.getResult().getDocuments();
                if (!documents.isEmpty()) {
                    lastVisible = documents.get(documents.size() - 1);
                }
                if (random) {
                    Collections.shuffle(documents);
                }
                for (DocumentSnapshot document : documents) {
                    watchFaceMap.put(document.getId(), document.toObject(WatchFace.class));
                }
                if (watchAdapter == null) {
                    watchAdapter = new WatchAdapter(activity, watchFaceMap, false);
                    activity.getWatchList().setAdapter(watchAdapter);
                } else {
                    watchAdapter.notifyDataSetChanged();
                }
            }
            activity.stopProgressDialog();
        });
    }
}
