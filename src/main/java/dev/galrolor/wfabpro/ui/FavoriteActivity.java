/*
 * Shows the user's favorite watch faces. It reads the stored id map from shared preferences,
 * fetches each id's document from the Firestore "WatchFaces" collection, and passes each result
 * with its position to a MapProcessor, which also holds the list adapter and the loading dialog.
 * The dialog is shown before any fetch starts. stopProgressDialog hides it on the empty,
 * missing-document and failure paths. initView must run before the adapter is attached, because it
 * looks up the list view.
 */
package dev.galrolor.wfabpro.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.github.loadingview.LoadingDialog;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import dev.galrolor.wfabpro.R;
import dev.galrolor.wfabpro.adapters.WatchAdapter;
import dev.galrolor.wfabpro.data.WatchFace;
import dev.galrolor.wfabpro.utils.MapProcessor;

import eu.giovannidefrancesco.easysharedprefslib.IStorage;
import eu.giovannidefrancesco.easysharedprefslib.SharedPreferenceStorage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

public class FavoriteActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private DocumentReference query;
    private ListView watchList;
    private LoadingDialog dialog;
    private IStorage storage;
    private AlertDialog progressDialog;
    private LinkedHashMap<String, WatchFace> allLinkedMap = new LinkedHashMap<>();
    private WatchAdapter adapter = null;
    /**
     * Filled from the keys of favoriteMap and then reversed, so the last-stored favorite comes
     * first: stored a, b, c gives c, b, a, and b's position is 1.
     */
    private ArrayList<String> favoriteIds = new ArrayList<>();
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    private String TAG = "TAG";
    /**
     * Maps favorite ids to string values under the key "favoriteIdMap". Only the keys are read
     * here; the whole map is written back when an entry is removed.
     */
    private LinkedHashMap<String, String> favoriteMap;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        // Forces light mode for this screen whatever the system setting is.
        getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        // Must be created before loadingFavorites, which reads the favorites through it.
        this.storage = new SharedPreferenceStorage(this, "watchFace_Pref", Context.MODE_PRIVATE);
        initView();
        // The adapter is built over allLinkedMap, the same map later handed to MapProcessor.
        adapter = new WatchAdapter(this, allLinkedMap, false);
        watchList.setAdapter(adapter);

        // Must run before loadingFavorites, because the MapProcessor is built with whatever dialog
        // reference the field holds at that moment.
        startProgressDialog();
        loadingFavorites();
    }

    private void loadingFavorites() {
        // Falls back to an empty map when nothing has been stored, which leads to the
        // toast-and-stop branch below.
        favoriteMap = storage.get("favoriteIdMap", new LinkedHashMap<>());
        // The list starts empty for each activity instance, so a relaunch rebuilds it from scratch
        // rather than appending twice.
        favoriteIds.addAll(favoriteMap.keySet());
        Collections.reverse(favoriteIds);

        if (favoriteIds.size() == 0) {
            Toast.makeText(this, getString(R.string.do_not_favorite), Toast.LENGTH_SHORT).show();
            stopProgressDialog();
        } else {
            // Fetches complete in any order, so each result is added with its index in favoriteIds
            // rather than in arrival order.
            MapProcessor mapProcessor = new MapProcessor(allLinkedMap, favoriteIds.size(), adapter, dialog);

            for (int i = 0; i < favoriteIds.size(); i++) {
                // The field is overwritten on every pass; the callbacks never read it, so each
                // fetch keeps its own reference.
                query = db.collection("WatchFaces").document(favoriteIds.get(i));
                query.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {
                            DocumentSnapshot document = task.getResult();
                            if (document.exists()) {
                                // The ids come from map keys and are unique, so indexOf finds
                                // exactly one position for each id.
                                Log.d(TAG, "onComplete: " + favoriteIds.indexOf(document.getId()));
                                // toObject fills a WatchFace from the document's fields.
                                mapProcessor.add(favoriteIds.indexOf(document.getId()), document.getId(), document.toObject(WatchFace.class));
                            } else {
                                // The favorite no longer exists: drop it and reload the screen
                                stopProgressDialog();
                                favoriteMap.remove(document.getId());
                                storage.store("favoriteIdMap", favoriteMap);
                                // The relaunch reads favoriteIdMap again, so the removed id is not
                                // fetched next time. Only the first gone favorite relaunches, and
                                // only while this screen is still open.
                                if (!isFinishing() && !isDestroyed()) {
                                    startActivity(new Intent(FavoriteActivity.this, FavoriteActivity.class));
                                    // Closes this instance so that Back does not return to the
                                    // stale list.
                                    finish();
                                }
                            }
                        } else {
                            // On failure the id stays stored; the screen closes with an error
                            // rather than relaunching, which would fail on it again.
                            stopProgressDialog();
                            Log.e(TAG, "get failed with ", task.getException());
                            if (!isFinishing() && !isDestroyed()) {
                                Toast.makeText(FavoriteActivity.this, getString(R.string.some_error), Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }
                    }
                });
            }
        }
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran on the line
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        watchList = findViewById(R.id.watchList);
        watchList.setNestedScrollingEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void startProgressDialog() {
        // Each call replaces the stored dialog, so stopProgressDialog hides only the most recent
        // one.
        dialog = LoadingDialog.Companion.get(this).show();
    }

    public void stopProgressDialog() {
        // An IllegalArgumentException from hide is caught and logged, so it does not escape the
        // Firestore callbacks that call this method.
        try {
            if (dialog != null) {
                dialog.hide();
            }
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "FavoriteActivity: " + e.getMessage());
        }
    }
}
