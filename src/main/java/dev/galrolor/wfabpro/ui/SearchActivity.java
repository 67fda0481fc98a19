/*
 * Finds one watch face by a 20-character document ID that the user copies to the clipboard and
 * pastes with a button. onClick pulls text from the clipboard, picks the ID out of it and writes
 * "ID: " plus the ID into the message label. loadingWF then reads the ID back from that label, so
 * the label is the only hand-off between the two. A found document from the "WatchFaces"
 * collection becomes the single entry of watchFaceLinkedMap and is shown in the list through a
 * fresh WatchAdapter, with the paste button disabled while the request runs.
 */
package dev.galrolor.wfabpro.ui;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.github.loadingview.LoadingDialog;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import dev.galrolor.wfabpro.R;
import dev.galrolor.wfabpro.adapters.WatchAdapter;
import dev.galrolor.wfabpro.data.WatchFace;

import java.util.LinkedHashMap;

public class SearchActivity extends AppCompatActivity implements View.OnClickListener {
    private String TAG = "TAG";
    private TextView message;
    private Button pasteBtn;
    private ListView list;

    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    private CollectionReference watchFacesCollection = db.collection("WatchFaces");

    private WatchAdapter watchAdapter = null;
    /**
     * Holds at most one entry keyed by document ID, because every result branch clears it before
     * putting or showing anything.
     */
    private LinkedHashMap<String, WatchFace> watchFaceLinkedMap = new LinkedHashMap<>();
    private AlertDialog progressDialog;

    /**
     * Set by startProgressDialog and hidden by stopProgressDialog; it stays null until the first
     * search starts.
     */
    private LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        initView();
    }

    private void initView() {
        message = findViewById(R.id.message);
        pasteBtn = findViewById(R.id.pasteBtn);
        list = findViewById(R.id.list);

        pasteBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pasteBtn:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // An empty clipboard and a clip with neither a plain-text nor an HTML MIME type
                // end in the same toast and start no search.
                if (!clipboard.hasPrimaryClip())
                    Toast.makeText(SearchActivity.this, R.string.dont_copy_toast, Toast.LENGTH_SHORT).show();
                else if (!(clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) && !(clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML)))
                    Toast.makeText(SearchActivity.this, R.string.dont_copy_toast, Toast.LENGTH_SHORT).show();
                else {
                    // A clip item with no text makes getText() return null, so toString() throws
                    // NullPointerException; the catch turns that into the same toast instead of a
                    // crash.
                    try {
                        ClipData clip = clipboard.getPrimaryClip();
                        ClipData.Item item = clip.getItemAt(0);
                        String id = item.getText().toString();
                        Log.d(TAG, "onClick: " + id);

                        // Text that is not exactly 20 characters is split on whitespace and
                        // scanned from the last token to the first. Each 20-character token
                        // overwrites the label, so the first one in the text wins. Example: "x
                        // AAAAAAAAAAAAAAAAAAAA y BBBBBBBBBBBBBBBBBBBB" ends with the A token
                        // shown. The label is reset first, so if no token has 20 characters
                        // loadingWF reports not found instead of fetching an earlier ID again.
                        if (id.length() != 20) {
                            message.setText(getString(R.string.search_label));
                            String[] items = id.split("\\s+");
                            for (int i = items.length - 1; i >= 0; i--) {
                                if (items[i].length() == 20) {
                                    message.setText("ID: " + items[i]);
                                }
                            }
                        } else
                            message.setText("ID: " + id);

                        // Passes the label, not the ID string; loadingWF takes the ID from the
                        // label text written just above.
                        loadingWF(message);
                    } catch (NullPointerException e) {
                        Toast.makeText(SearchActivity.this, R.string.dont_copy_toast, Toast.LENGTH_SHORT).show();
                    }
                }

                break;
        }
    }

    private void loadingWF(TextView message) {
        // The first 4 characters are the "ID: " prefix written by onClick. For example, "ID: "
        // plus a 20-character ID has length 24, so the 20 characters left pass this check and
        // become the document ID.
        if (message.getText().toString().substring(4).length() == 20) {
            // Stays disabled until the callback below runs, so a second tap cannot start an
            // overlapping request; each branch of the callback re-enables it.
            pasteBtn.setEnabled(false);
            startProgressDialog();
            watchFacesCollection.document(String.valueOf(message.getText()).substring(4)).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                    if (task.isSuccessful()) {
                        DocumentSnapshot document = task.getResult();
                        if (document.exists()) {
                            // Maps the document's fields onto a WatchFace; the document ID is kept
                            // separately as the map key.
                            WatchFace watchFace = document.toObject(WatchFace.class);
                            String watchFaceId = document.getId();
                            watchFaceLinkedMap.clear();
                            watchFaceLinkedMap.put(watchFaceId, watchFace);

                            watchAdapter = new WatchAdapter(SearchActivity.this, watchFaceLinkedMap, true);
                            list.setAdapter(watchAdapter);

                            stopProgressDialog();
                            pasteBtn.setEnabled(true);
                        } else {
                            // Setting an adapter over the emptied map removes any earlier result
                            // from the list before the toasts appear.
                            message.setText(getString(R.string.search_label));
                            watchFaceLinkedMap.clear();
                            watchAdapter = new WatchAdapter(SearchActivity.this, watchFaceLinkedMap, true);
                            list.setAdapter(watchAdapter);

                            Toast.makeText(SearchActivity.this, R.string.id_not_found_toast, Toast.LENGTH_SHORT).show();
                            Toast.makeText(SearchActivity.this, R.string.copy_again_toast, Toast.LENGTH_SHORT).show();
                            stopProgressDialog();
                            pasteBtn.setEnabled(true);
                        }
                    } else {
                        // A failed read, such as a network error, gets the same not-found handling
                        // as a missing document.
                        message.setText(getString(R.string.search_label));
                        watchFaceLinkedMap.clear();
                        watchAdapter = new WatchAdapter(SearchActivity.this, watchFaceLinkedMap, true);
                        list.setAdapter(watchAdapter);

                        Toast.makeText(SearchActivity.this, R.string.id_not_found_toast, Toast.LENGTH_SHORT).show();
                        Toast.makeText(SearchActivity.this, R.string.copy_again_toast, Toast.LENGTH_SHORT).show();
                        stopProgressDialog();
                        pasteBtn.setEnabled(true);
                    }
                }
            });
        } else {
            // No request was made, so the button was never disabled and the list keeps its earlier
            // result; only the label is reset.
            message.setText(getString(R.string.search_label));
            Toast.makeText(SearchActivity.this, R.string.id_not_found_toast, Toast.LENGTH_SHORT).show();
            Toast.makeText(SearchActivity.this, R.string.copy_again_toast, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Overwrites dialog with the newly shown one, which is what stopProgressDialog later hides.
     */
    public void startProgressDialog() {
        dialog = LoadingDialog.Companion.get(this).show();
    }

    /**
     * The null check covers a stop with no earlier start; an IllegalArgumentException from hiding
     * is logged instead of propagated.
     */
    public void stopProgressDialog() {
        try {
            if (dialog != null)
                dialog.hide();
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "SearchActivity: " + e.getMessage());
        }
    }
}
