/*
 * Shows a list of watch faces, each held under a string key in a LinkedHashMap, and turns each
 * row's buttons into download, install, share and copy-id actions. getView fills every row,
 * including hidden text views that hold the bin URL, the gif URL and the key. The click handlers
 * read those values back through the clicked view's parent layout rather than through a position.
 * Downloads run in FileLoader callbacks that rename or patch files, raise a Firestore count and
 * end with a toast or dialog, with a loading dialog shown meanwhile. Settings, favorites and seen
 * ids live in one preferences store.
 */
package dev.galrolor.wfabpro.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.ivbaranov.mfb.MaterialFavoriteButton;
import com.github.loadingview.LoadingDialog;
import com.gohn.nativedialog.ButtonClickListener;
import com.gohn.nativedialog.ButtonType;
import com.gohn.nativedialog.CanceledListener;
import com.gohn.nativedialog.NDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.koushikdutta.ion.Ion;
import com.krishna.fileloader.FileLoader;
import com.krishna.fileloader.listener.FileRequestListener;
import com.krishna.fileloader.pojo.FileResponse;
import com.krishna.fileloader.request.FileLoadRequest;

import dev.galrolor.wfabpro.R;
import dev.galrolor.wfabpro.data.WatchFace;
import dev.galrolor.wfabpro.utils.Util;

import eu.giovannidefrancesco.easysharedprefslib.IStorage;
import eu.giovannidefrancesco.easysharedprefslib.SharedPreferenceStorage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * The adapter is its own click listener and its own favorite listener for every row. onClick and
 * onFavoriteChanged can tell rows apart only through the clicked view's id and its parent layout.
 * Shared fields such as id, binLink and fileName can be overwritten by getView or by another click
 * while a download is still running.
 */
public class WatchAdapter extends BaseAdapter implements View.OnClickListener, MaterialFavoriteButton.OnFavoriteChangeListener {

    /**
     * Used for inflating, toasts, dialogs, resources and starting activities. startProgressDialog
     * casts it to Activity, so the adapter needs an Activity context before any download button is
     * used.
     */
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Holds only the loading dialog most recently shown by startProgressDialog. stopProgressDialog
     * hides that one, so a second start before a stop leaves the first dialog without a handle.
     */
    private LoadingDialog dialog;
    /**
     * Shared by reference with the caller. getCount reads its size live, and getView rebuilds
     * idArray from its keys on every call, so changes the caller makes to the map are picked up on
     * the next bind.
     */
    private LinkedHashMap<String, WatchFace> watchFaceList;
    /**
     * One preferences file, watchFace_Pref, holds every setting read here: frame, language,
     * USE_APP and replaceOethod. It also holds the newSet id set, the favoriteIdMap and the
     * per-face preview URLs whose keys end in _new.
     */
    private IStorage storage;
    /**
     * Used only to add 1 to the count field of documents in the WatchFaces collection, where the
     * document id is the row's key.
     */
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * Maps positions to keys: idArray[position] is the key at that place in the map's iteration
     * order. For example, keys inserted as a, b, c give position 1 → b.
     */
    private String[] idArray;
    /**
     * Scratch values read from the last row that was handled. getView, the download handlers and
     * onFavoriteChanged all overwrite them, which is why the callbacks work from local copies.
     */
    private String binLink, gifLink, id;
    /**
     * The seven stock file names picked in openChooseDialog. replaceFile writes the downloaded
     * face under each of them, and openDialog chooses its preview image from fileName. They are
     * null until a stock face has been picked.
     */
    private String fileName, fileName2, fileName3, fileName4, fileName5, fileName6, fileName7;
    /**
     * When true, newly inflated rows get the dark background. The flag is fixed for the adapter's
     * lifetime, so recycled rows already carry that background.
     */
    private Boolean searchFlag;
    private AlertDialog progressDialog;
    /**
     * Receives the download and install events sent through Util.logEvent, each tagged with the
     * face id.
     */
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * The seen-id set as loaded at construction. getView only reads it, to decide on the NEW!
     * label, and adds newly shown ids to newSet instead.
     */
    private Set<String> newSetTmp;
    /**
     * Collects every id that getView shows while it is absent from newSetTmp, and is stored back
     * under newSet on each such bind. Being a set, it keeps one entry for an id that is shown
     * again.
     */
    private Set<String> newSet;
    private String TAG = "WatchAdapter";
    private String count;

    //dialog
    private ImageView face_card, face_circle, face_city_peking, face_city_sydney, face_digit, face_digit_series_2, face_cube, face_electron, face_game;
    /**
     * These fields hold the choose_screen image views found by the most recent openChooseDialog
     * call. Each opening of the dialog reassigns the fields for the children it finds.
     */
    private ImageView face_pointer, face_pointer_2, face_number_12h, face_reverse, face_simple, face_simple_12h, face_winter, face_shade;
    private ImageView face_sport;
    private ImageView face_card_new, face_circle_new, face_city_peking_new, face_city_sydney_new, face_digit_new, face_digit_series_2_new, face_cube_new, face_electron_new, face_game_new;
    private ImageView face_pointer_new, face_pointer_2_new, face_number_12h_new, face_reverse_new, face_simple_new, face_simple_12h_new, face_winter_new, face_shade_new;
    private ImageView face_sport_new;

    /**
     * Loads the seen-id set twice from the same key: once as the fixed snapshot newSetTmp and once
     * as newSet, which getView extends and stores. idArray is built here so that getItem works
     * before the first getView call.
     */
    public WatchAdapter(Context context, LinkedHashMap<String, WatchFace> watchFaceList, Boolean searchFlag) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.watchFaceList = watchFaceList;
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        idArray = watchFaceList.keySet().toArray(new String[watchFaceList.size()]);

        storage = new SharedPreferenceStorage(context, "watchFace_Pref", Context.MODE_PRIVATE);
        newSetTmp = storage.get("newSet", new HashSet<>());
        newSet = storage.get("newSet", new HashSet<>());

        this.searchFlag = searchFlag;

    }
    @Override
    public int getCount() {
        return watchFaceList.size();
    }
    @Override
    public WatchFace getItem(final int position) {
        return watchFaceList.get(idArray[position]);

    }
    @Override
    public long getItemId(final int position) {
        return 0;
    }

    /**
     * Binds one map entry to a row: frame background, animated preview, hidden link and key views,
     * count, language flag, date, author line, NEW! label, favorite state, type and hours. Each
     * branch that sets nothing leaves whatever a recycled row showed before.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        ViewHolder holder;

        // Rebuilt on every bind so that a position maps into the map's current keys, even if the
        // caller added or removed entries since the last call.
        idArray = watchFaceList.keySet().toArray(new String[watchFaceList.size()]);

        // Inflation happens once per row view. Later binds reuse the ViewHolder stored in the
        // view's tag, so the lookups in ViewHolder.create run once per inflated row.
        if (convertView == null) {
            final View view = mInflater.inflate(R.layout.list_item, parent, false);
            if (searchFlag) {
                view.setBackgroundColor(Color.parseColor("#292a2c"));
            }

            // The cast needs list_item's root to be a ConstraintLayout. The click handlers rely on
            // the same layout when they cast getParent() to find sibling views.
            holder = ViewHolder.create((ConstraintLayout) view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only ArrayIndexOutOfBoundsException is caught here. When it occurs the row is returned
        // as it stands: a freshly inflated row keeps its layout defaults and a recycled one keeps
        // its previous item.
        try {
            // key and item come from the same idArray slot, so the key shown always belongs to the
            // item bound in this row.
            String key = idArray[position];
            WatchFace item = getItem(position);

            // An unknown "frame" value leaves frameIndex at -1 and the frame image untouched, so a
            // recycled row keeps its previous frame.
            int frameIndex = -1;
            String frame = storage.get("frame", "black");
            switch (frame) {
                case "black":
                    frameIndex = 0;
                    break;
                case "white":
                    frameIndex = 1;
                    break;
                case "red":
                    frameIndex = 2;
                    break;
                case "green":
                    frameIndex = 3;
                    break;
            }
            // The stored name goes through an index to one of four backgrounds. For example, white
            // → 1 → bg_white, and the default black → 0 → bg_black.
            switch (frameIndex) {
                case 0:
                    holder.frameImageView.setImageResource(R.drawable.bg_black);
                    break;
                case 1:
                    holder.frameImageView.setImageResource(R.drawable.bg_white);
                    break;
                case 2:
                    holder.frameImageView.setImageResource(R.drawable.bg_red);
                    break;
                case 3:
                    holder.frameImageView.setImageResource(R.drawable.bg_green);
                    break;
            }
            // Ion fetches and shows the gif in the background; getView returns before the image
            // arrives, and a recycled row gets its new URL here.
            Ion.with(holder.faceImageView).load(item.getGifUrl());

            // These three views carry the row's data to the click handlers, which read them back
            // from the row layout instead of using a position.
            holder.binLink.setText(item.getBinUrl());
            holder.gifLink.setText(item.getGifUrl());
            holder.key.setText(key);
            // The count shown is the item's value as loaded. The Firestore increments made after
            // downloads do not change it here.
            holder.count.setText(String.valueOf(item.getCount()));
            // The adapter itself handles all four buttons, and onClick tells them apart by view
            // id.
            holder.downloadBtn.setOnClickListener(this);
            holder.onlyDownload.setOnClickListener(this);
            holder.sharedBtn.setOnClickListener(this);
            holder.copyIdBtn.setOnClickListener(this);

            // Sets the flag image for this item's language; see chooseLanguage for the null and
            // unknown cases.
            chooseLanguage(item, holder.langFlag);

            // One listener serves every row. onFavoriteChanged finds the row's key through the
            // button's parent, not through this position.
            holder.favoriteBtn.setOnFavoriteChangeListener(this);
            // getCreateDate must be non-null. getStringDate unboxes it, and the resulting
            // NullPointerException is not caught by this try.
            holder.date.setText(getStringDate(item.getCreateDate()));
            // isAmazfit returns a Boolean. null and false both blank the text, and only true shows
            // the fixed line.
            if (item.isAmazfit() != null) {
                if (item.isAmazfit()) {
                    holder.amazTV.setText("by MyAmazFit.ru");
                } else {
                    holder.amazTV.setText("");
                }
            } else {
                holder.amazTV.setText("");
            }

            // id is read back from the key view that was just filled with key, so it equals key.
            // It also overwrites the shared id field, so the click handlers copy it before they
            // start a download.
            id = ((TextView) ((ConstraintLayout) holder.favoriteBtn.getParent()).findViewById(R.id.key)).getText().toString();

            // A key missing from the construction-time set shows NEW! and is added to newSet. The
            // whole set is written back to preferences on each such bind.
            if (newSetTmp.contains(id)) {
                holder.newLabel.setText("");
            } else {
                holder.newLabel.setText("NEW!");
                newSet.add(id);
                storage.store("newSet", newSet);
            }

            // The favorites map is reloaded from storage on every bind, so a change made in
            // onFavoriteChanged shows on the next bind without any extra state in the adapter.
            LinkedHashMap<String, String> map = storage.get("favoriteIdMap", new LinkedHashMap<>());
            if (map.containsKey(id)) {
                holder.favoriteBtn.setFavorite(true);
            } else {
                holder.favoriteBtn.setFavorite(false);
            }

            // getType must not be null, because switching on a null String throws
            // NullPointerException. A value other than digital or analog leaves the recycled text.
            switch (item.getType()) {
                case "digital":
                    holder.type.setText(R.string.digital);
                    break;
                case "analog":
                    holder.type.setText(R.string.analog);
                    break;
            }

            // Unlike the type, a null hours type is handled and blanks the text. Values other than
            // 12h or 24h keep the recycled text.
            if (item.getHoursType() != null) {
                switch (item.getHoursType()) {
                    case "12h":
                        holder.hoursType.setText(R.string.am);
                        break;
                    case "24h":
                        holder.hoursType.setText(R.string.pm);
                        break;
                }
            } else {
                holder.hoursType.setText("");
            }


        } catch (ArrayIndexOutOfBoundsException e){
            Log.d(TAG, "getView: " + e.getMessage());
        }

        // Returns the holder's root, which is the same view that was just inflated or passed in as
        // convertView.
        return holder.listId;
    }

    /**
     * Caches a row's child views so binding avoids repeated findViewById calls. One instance lives
     * in each inflated row's tag, and listId is that row's root.
     */
    private static class ViewHolder {
        private final ConstraintLayout listId;
        private final TextView downloadBtn;
        private final ImageView faceImageView;
        private final ImageView frameImageView;
        private final TextView binLink;
        private final TextView gifLink;
        private final TextView key;
        private MaterialFavoriteButton favoriteBtn;
        private TextView count;
        private ImageButton onlyDownload;
        private TextView type;
        private TextView newLabel;
        private TextView date;
        private TextView hoursType;
        private ImageView langFlag;
        private ImageButton sharedBtn, copyIdBtn;
        private TextView amazTV;

        private ViewHolder(final ConstraintLayout listId, final TextView downloadBtn, final ImageView faceImageView, final ImageView frameImageView,
                           final TextView binLink, final TextView gifLink, final TextView key, final MaterialFavoriteButton favoriteBtn, final TextView count,
                           final ImageButton onlyDownload, final TextView type, final TextView newLabel, final TextView date, final TextView hoursType, final ImageView langFlag,
                           final ImageButton sharedBtn, final ImageButton copyIdBtn, final TextView amazTV) {

            this.listId = listId;
            this.downloadBtn = downloadBtn;
            this.faceImageView = faceImageView;
            this.frameImageView = frameImageView;
            this.binLink = binLink;
            this.gifLink = gifLink;
            this.key = key;
            this.favoriteBtn = favoriteBtn;
            this.count = count;
            this.onlyDownload = onlyDownload;
            this.type = type;
            this.newLabel = newLabel;
            this.date = date;
            this.hoursType = hoursType;
            this.langFlag = langFlag;
            this.sharedBtn = sharedBtn;
            this.copyIdBtn = copyIdBtn;
            this.amazTV = amazTV;
        }

        /**
         * Looks up each child by id once, within the given row. An id absent from list_item yields
         * null, which only fails later when getView uses that view.
         */
        private static ViewHolder create(final ConstraintLayout listId) {
            final TextView downloadBtn = listId.findViewById(R.id.downloadBtn);
            final ImageView faceImageView = listId.findViewById(R.id.imageView3);
            final ImageView frameImageView = listId.findViewById(R.id.imageView);
            final TextView binLink = listId.findViewById(R.id.binLink);
            final TextView gifLink = listId.findViewById(R.id.gifLink);
            final TextView key = listId.findViewById(R.id.key);
            final MaterialFavoriteButton favoriteBtn = listId.findViewById(R.id.favoriteBtn);
            final TextView count = listId.findViewById(R.id.count);
            final ImageButton onlyDownload = listId.findViewById(R.id.onlyDownload);
            final TextView type = listId.findViewById(R.id.type);
            final TextView newLabel = listId.findViewById(R.id.newLabel);
            final TextView date = listId.findViewById(R.id.date);
            final TextView hoursType = listId.findViewById(R.id.hoursType);
            final ImageView langFlag = listId.findViewById(R.id.langFlag);
            final ImageButton sharedBtn = listId.findViewById(R.id.sharedBtn);
            final ImageButton copyIdBtn = listId.findViewById(R.id.copyIdBtn);
            final TextView amazTV = listId.findViewById(R.id.amazTV);

            return new ViewHolder(listId, downloadBtn, faceImageView, frameImageView, binLink, gifLink,
                    key, favoriteBtn, count, onlyDownload, type, newLabel, date, hoursType, langFlag, sharedBtn, copyIdBtn, amazTV);
        }
    }


    //метод для выбора языка компоновки в зависимости от языка
    private void chooseLanguage(final WatchFace item, final ImageView langFlag) {
        // Single codes pick their flag directly, and the two combined codes defer to the language
        // setting. A null language throws NullPointerException at the switch; an unlisted code
        // leaves the recycled flag.
        String language = item.getLanguage();
        switch (language) {
            case "RU":
                langFlag.setImageResource(R.drawable.flag_russia_mini);
                break;
            case "EN":
                langFlag.setImageResource(R.drawable.flag_united_states_mini);
                break;
            case "ES":
                langFlag.setImageResource(R.drawable.flag_spain_mini);
                break;
            case "DE":
                langFlag.setImageResource(R.drawable.flag_germany_mini);
                break;
            case "IT":
                langFlag.setImageResource(R.drawable.flag_italy_mini);
                break;
            case "FR":
                langFlag.setImageResource(R.drawable.flag_france_mini);
                break;
            case "PT":
                langFlag.setImageResource(R.drawable.flag_portugal_mini);
                break;
            case "PL":
                langFlag.setImageResource(R.drawable.flag_poland_mini);
                break;
            case "CZ":
                langFlag.setImageResource(R.drawable.flag_czech_mini);
                break;

            // Both multi-language values take the same path, so another combined code needs only
            // another case here.
            case "RU/EN/ES":
                setAllLanguageFlag(langFlag);
                break;
            case "RU/EN":
                setAllLanguageFlag(langFlag);
                break;

        }
    }

    //метод для выбора языка компоновки в зависимости от языка, выбранного в настройках
    private void setAllLanguageFlag(final ImageView langFlag) {
        // allLanguage is the default and shows the same flag as en. A setting not listed here
        // leaves the flag unchanged.
        String lang = storage.get("language", "allLanguage");
        switch (lang) {
            case "allLanguage":
                langFlag.setImageResource(R.drawable.flag_united_states_mini);
                break;
            case "en":
                langFlag.setImageResource(R.drawable.flag_united_states_mini);
                break;
            case "es":
                langFlag.setImageResource(R.drawable.flag_spain_mini);
                break;
            case "de":
                langFlag.setImageResource(R.drawable.flag_germany_mini);
                break;
            case "it":
                langFlag.setImageResource(R.drawable.flag_italy_mini);
                break;
            case "fr":
                langFlag.setImageResource(R.drawable.flag_france_mini);
                break;
            case "pt":
                langFlag.setImageResource(R.drawable.flag_portugal_mini);
                break;
            case "pl":
                langFlag.setImageResource(R.drawable.flag_poland_mini);
                break;
            case "cz":
                langFlag.setImageResource(R.drawable.flag_czech_mini);
                break;

            case "ru":
                langFlag.setImageResource(R.drawable.flag_russia_mini);
                break;
        }
    }

    @Override
    public void onClick(final View view) {
        // Dispatches by the clicked view's id. Each branch finds its row's data through
        // view.getParent(), so these buttons must sit directly inside the row's ConstraintLayout.
        switch (view.getId()) {
            case R.id.downloadBtn:
                // A stored value of local installs into a per-face folder of the app picked by
                // USE_APP, and any value other than MIFIT selects replaceFileAmazfit. Any other
                // method value opens the stock-face chooser, which installs through replaceFile.
                String checkMethodName = storage.get("replaceOethod", "local");
                if (checkMethodName.equals("local")) {

                    String checkAppName = storage.get("USE_APP", "MIFIT");
                    if (checkAppName.equals("MIFIT")) {
                        replaceFileMiFit(view);
                    } else {
                        replaceFileAmazfit(view);
                    }
                } else {
                    openChooseDialog(view);
                }
                break;
            case R.id.onlyDownload:

                // The loading dialog goes up first. Both the success path and both error paths
                // below hide it again.
                startProgressDialog();
                binLink = ((TextView) ((ConstraintLayout) view.getParent()).findViewById(R.id.binLink)).getText().toString();
                gifLink = ((TextView) ((ConstraintLayout) view.getParent()).findViewById(R.id.gifLink)).getText().toString();
                id = ((TextView) ((ConstraintLayout) view.getParent()).findViewById(R.id.key)).getText().toString();
                // The callbacks below run later, after getView or another click may have changed
                // the fields, so they use these copies of this row's values.
                final String faceGifLink = gifLink, faceId = id;

                // Downloads the bin into Downloads/WatchFace/<id> on public external storage. Only
                // on success does it fetch the gif into the same folder, and the count update,
                // toasts and analytics event follow only when both files arrive.
                FileLoader.with(context)
                        .load(binLink, true)
                        .fromDirectory(Environment.DIRECTORY_DOWNLOADS + "/WatchFace/" + id, FileLoader.DIR_EXTERNAL_PUBLIC)
                        .asFile(new FileRequestListener<File>() {
                            @Override
                            public void onLoad(FileLoadRequest r, FileResponse<File> response) {
                                File loadedFile = response.getBody();
                                String path = loadedFile.toString();
                                // Removes the literal text WF%2F from the saved path and renames
                                // the file. For example, a path ending in /WF%2Fface.bin becomes
                                // /face.bin, and tmpPath keeps that cleaned path for the gif
                                // callback.
                                File correctPathFile = new File(path.replace("WF%2F",""));
                                String tmpPath = correctPathFile.getPath();
                                loadedFile.renameTo(correctPathFile);
                                // Nested inside the bin's success callback, so the gif request
                                // starts only after the bin is saved and renamed.
                                FileLoader.with(context)
                                        .load(faceGifLink, true)
                                        .fromDirectory(Environment.DIRECTORY_DOWNLOADS + "/WatchFace/" + faceId, FileLoader.DIR_EXTERNAL_PUBLIC)
                                        .asFile(new FileRequestListener<File>() {
                                            @Override
                                            public void onLoad(FileLoadRequest r, FileResponse<File> response) {
                                                File loadedFile = response.getBody();
                                                // The gif takes the bin's cleaned path with .bin
                                                // swapped for .gif, so /face.bin gives /face.gif and
                                                // both files share a base name. String.replace
                                                // changes every .bin in the path, including any in
                                                // folder names.
                                                File correctPathFile = new File(tmpPath.replace(".bin", ".gif"));
                                                loadedFile.renameTo(correctPathFile);

                                                // FieldValue.increment has Firestore add 1 on the
                                                // server, so concurrent downloads do not overwrite
                                                // each other's count. The update's result is not
                                                // awaited or checked.
                                                FieldValue increment = FieldValue.increment(1);
                                                db.collection("WatchFaces").document(faceId)
                                                        .update("count", increment);
                                                Toast.makeText(context, context.getText(R.string.only_download_toast), Toast.LENGTH_SHORT).show();
                                                // The second toast shows the folder that now holds
                                                // both files.
                                                Toast.makeText(context, correctPathFile.getParent(), Toast.LENGTH_SHORT).show();
                                                Util.logEvent(firebaseAnalytics, "download", faceId);
                                                stopProgressDialog();

                                            }

                                            @Override
                                            public void onError(FileLoadRequest r, Throwable t) {
                                                // An error on the gif leaves the already saved and
                                                // renamed bin in place. No count or analytics event
                                                // is recorded.
                                                Toast.makeText(context, context.getText(R.string.error_label), Toast.LENGTH_SHORT).show();
                                                stopProgressDialog();
                                            }
                                        });

                            }

                            @Override
                            public void onError(FileLoadRequest r, Throwable t) {
                                Toast.makeText(context, context.getText(R.string.error_label), Toast.LENGTH_SHORT).show();
                                stopProgressDialog();
                            }
                        });
                break;
            case R.id.sharedBtn:
                // Sends a plain-text message ending in this row's id through the system chooser.
                // Nothing is stored, counted or logged.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.search_message) + "\n\nID: " + ((TextView) ((ConstraintLayout) view.getParent()).findViewById(R.id.key)).getText().toString());
                sendIntent.setType("text/plain");
                context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.search_title)));
                break;
            case R.id.copyIdBtn:
                ClipboardManager clipboard = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies "ID: " followed by the row's key under the clip label ID. For example,
                // key abc gives "ID: abc".
                String textId = "ID: " + ((TextView) ((ConstraintLayout) view.getParent()).findViewById(R.id.key)).getText().toString();
                ClipData clipID = ClipData.newPlainText("ID", textId);
                clipboard.setPrimaryClip(clipID);
                Toast.makeText(context, R.string.id_copy, Toast.LENGTH_SHORT).show();
                break;

        }

    }
    /*
    * replaceFile() - Copies the downloaded face over the chosen stock watch face files
    * */
    private void replaceFile(final View view) {
        // Needs fileName through fileName7 to be set first; the choose dialog sets them just
        // before calling here. The install is counted in Firestore before the download starts, so
        // a failed download still adds 1.
        startProgressDialog();
        binLink = ((TextView) ((ConstraintLayout) view.getParent()).findViewById(R.id.binLink)).getText().toString();
        id = ((TextView) ((ConstraintLayout) view.getParent()).findViewById(R.id.key)).getText().toString();
        // The callback uses a copy of this row's id: getView and other clicks change the field.
        final String faceId = id;

        FieldValue increment = FieldValue.increment(1);
        db.collection("WatchFaces").document(id)
                .update("count", increment);

//        Check default catalog
        String checkAppName = storage.get("USE_APP", "MIFIT");
        // USE_APP picks which app's external data folder receives the files. Any value other than
        // MIFIT selects the second package.
        String finalCheckAppID = checkAppName.equals("MIFIT") ? "com.xiaomi.hm.health" : "com.huami.watch.hmwatchmanager";

        // The bin is first saved in the public Downloads folder, and the callback spreads it from
        // there into the target folders.
        FileLoader.with(context)
                .load(binLink, true)
                .fromDirectory(Environment.DIRECTORY_DOWNLOADS, FileLoader.DIR_EXTERNAL_PUBLIC)
                .asFile(new FileRequestListener<File>() {
                    @Override
                    public void onLoad(FileLoadRequest r, FileResponse<File> response) {
                        File loadedFile = response.getBody();
                        // One watch_skin target per stock name. When names repeat, the same path
                        // is built and written more than once.
                        File newFile = new File(Environment.getExternalStorageDirectory().toString()
                                + "/Android/data/" + finalCheckAppID + "/files/watch_skin/" + fileName);
                        File newFile2 = new File(Environment.getExternalStorageDirectory().toString()
                                + "/Android/data/" + finalCheckAppID + "/files/watch_skin/" + fileName2);
                        File newFile3 = new File(Environment.getExternalStorageDirectory().toString()
                                + "/Android/data/" + finalCheckAppID + "/files/watch_skin/" + fileName3);
                        File newFile4 = new File(Environment.getExternalStorageDirectory().toString()
                                + "/Android/data/" + finalCheckAppID + "/files/watch_skin/" + fileName4);
                        File newFile5 = new File(Environment.getExternalStorageDirectory().toString()
                                + "/Android/data/" + finalCheckAppID + "/files/watch_skin/" + fileName5);
                        File newFile6 = new File(Environment.getExternalStorageDirectory().toString()
                                + "/Android/data/" + finalCheckAppID + "/files/watch_skin/" + fileName6);
                        File newFile7 = new File(Environment.getExternalStorageDirectory().toString()
                                + "/Android/data/" + finalCheckAppID + "/files/watch_skin/" + fileName7);

                        // A second set of targets: watch_skin_local/<name without .bin>/<name>.
                        // For example, x.bin gives watch_skin_local/x/x.bin. A null fileName
                        // throws NullPointerException at the first replace.
                        File newLocalFile = new File(Environment.getExternalStorageDirectory().toString()
                                + "/Android/data/" + finalCheckAppID + "/files/watch_skin_local/" + fileName.replace(".bin", "") + "/" + fileName);
                        File newLocalFile2 = new File(Environment.getExternalStorageDirectory().toString()
                                + "/Android/data/" + finalCheckAppID + "/files/watch_skin_local/" + fileName2.replace(".bin", "") + "/" + fileName2);
                        File newLocalFile3 = new File(Environment.getExternalStorageDirectory().toString()
                                + "/Android/data/" + finalCheckAppID + "/files/watch_skin_local/" + fileName3.replace(".bin", "") + "/" + fileName3);
                        File newLocalFile4 = new File(Environment.getExternalStorageDirectory().toString()
                                + "/Android/data/" + finalCheckAppID + "/files/watch_skin_local/" + fileName4.replace(".bin", "") + "/" + fileName4);
                        File newLocalFile5 = new File(Environment.getExternalStorageDirectory().toString()
                                + "/Android/data/" + finalCheckAppID + "/files/watch_skin_local/" + fileName5.replace(".bin", "") + "/" + fileName5);
                        File newLocalFile6 = new File(Environment.getExternalStorageDirectory().toString()
                                + "/Android/data/" + finalCheckAppID + "/files/watch_skin_local/" + fileName6.replace(".bin", "") + "/" + fileName6);
                        File newLocalFile7 = new File(Environment.getExternalStorageDirectory().toString()
                                + "/Android/data/" + finalCheckAppID + "/files/watch_skin_local/" + fileName7.replace(".bin", "") + "/" + fileName7);

                        Log.d(TAG, "newFile: "  + newFile.getPath());

                        // An IOException on any copy skips the copies after it, the rename, the
                        // analytics event and the success dialog, and shows an error instead.
                        try {
                            // Copies start at newFile2. newFile itself is filled later by the
                            // rename, so the download is moved, not copied, onto the first target.
                            // FileUtils.copyFile creates missing parent folders, which the
                            // per-name local folders need.
                            FileUtils.copyFile( loadedFile, newFile2 );
                            FileUtils.copyFile( loadedFile, newFile3 );
                            FileUtils.copyFile( loadedFile, newFile4 );
                            FileUtils.copyFile( loadedFile, newFile5 );
                            FileUtils.copyFile( loadedFile, newFile6 );
                            FileUtils.copyFile( loadedFile, newFile7 );

                            FileUtils.copyFile( loadedFile, newLocalFile );
                            FileUtils.copyFile( loadedFile, newLocalFile2 );
                            FileUtils.copyFile( loadedFile, newLocalFile3 );
                            FileUtils.copyFile( loadedFile, newLocalFile4 );
                            FileUtils.copyFile( loadedFile, newLocalFile5 );
                            FileUtils.copyFile( loadedFile, newLocalFile6 );
                            FileUtils.copyFile( loadedFile, newLocalFile7 );

                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(context, context.getText(R.string.error_label), Toast.LENGTH_SHORT).show();
                            stopProgressDialog();
                            return;
                        }

                        // Runs only after every copy has succeeded. The move onto newFile, the
                        // install event and the result dialog come last, in that order.
                        loadedFile.renameTo( newFile );
                        Util.logEvent(firebaseAnalytics, "install", faceId);
                        stopProgressDialog();
                        openDialog();
                    }

                    @Override
                    public void onError(FileLoadRequest r, Throwable t) {
                        stopProgressDialog();

                    }
                });
    }

    /*
     * replaceFileAmazfit() - Downloads and patches a watch face into the Amazfit app's local folder
     * */
    private void replaceFileAmazfit(final View view) {
        // Downloads the bin into watch_skin_local/<id> of the second package and patches its
        // header in place. It then saves the gif beside it and writes the bundled infos resource
        // there as infos.xml.
        startProgressDialog();
        binLink = ((TextView) ((ConstraintLayout) view.getParent()).findViewById(R.id.binLink)).getText().toString();
        gifLink = ((TextView) ((ConstraintLayout) view.getParent()).findViewById(R.id.gifLink)).getText().toString();
        id = ((TextView) ((ConstraintLayout) view.getParent()).findViewById(R.id.key)).getText().toString();
        // The callbacks use copies of this row's values: getView and other clicks change the fields.
        final String faceGifLink = gifLink, faceId = id;

        FileLoader.with(context)
                .load(binLink, true)
                .fromDirectory("/Android/data/com.huami.watch.hmwatchmanager/files/watch_skin_local/" + id, FileLoader.DIR_EXTERNAL_PUBLIC)
                .asFile(new FileRequestListener<File>() {
                    @Override
                    public void onLoad(FileLoadRequest r, FileResponse<File> response) {
                        File loadedFile = response.getBody();
                        String path = loadedFile.toString();
                        // Same WF%2F clean-up as in the download-only branch. tmpPath feeds both
                        // the gif name and the infos.xml path.
                        File correctPathFile = new File(path.replace("WF%2F",""));
                        String tmpPath = correctPathFile.getPath();

                        loadedFile.renameTo(correctPathFile);

                        // patch header bytes of the downloaded .bin
                        try {
                            byte[] array;
                            // Reads the whole file into an array sized from its length. The file
                            // must hold at least 24 bytes: bytes 16, 17 and 19 to 23 are
                            // overwritten, and byte 18 keeps its value.
                            try (RandomAccessFile randomAccessFile = new RandomAccessFile(correctPathFile, "rw")) {
                                array = new byte[(int) randomAccessFile.length()];
                                randomAccessFile.readFully(array);
                            }
                            array[16] = 0x0f;
                            array[17] = 0x00;
                            array[19] = 0x00;
                            array[20] = 0x00;
                            array[21] = 0x00;
                            array[22] = 0x39;
                            array[23] = 0x60;
                            // Rewrites the whole file from the patched array. FileOutputStream
                            // truncates the file first, so it ends up the same length as when it
                            // was read.
                            try (FileOutputStream fos = new FileOutputStream(correctPathFile)) {
                                fos.write(array);
                                fos.flush();
                            }

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // Starts only after the patch step, so the gif and infos.xml are written
                        // after the bin has been rewritten.
                        FileLoader.with(context)
                                .load(faceGifLink, true)
                                .fromDirectory("/Android/data/com.huami.watch.hmwatchmanager/files/watch_skin_local/" + faceId, FileLoader.DIR_EXTERNAL_PUBLIC)
                                .asFile(new FileRequestListener<File>() {
                                    @Override
                                    public void onLoad(FileLoadRequest r, FileResponse<File> response) {
                                        File loadedFile = response.getBody();
                                        File correctPathFile = new File(tmpPath.replace(".bin", ".gif"));
                                        loadedFile.renameTo(correctPathFile);

                                        // Here the count rises only after both downloads succeed,
                                        // unlike replaceFile, which counts before downloading.
                                        // This path sends no analytics event.
                                        FieldValue increment = FieldValue.increment(1);
                                        db.collection("WatchFaces").document(faceId)
                                                .update("count", increment);

                                        // getIdentifier looks up a raw resource named infos at run
                                        // time. If none exists it returns 0, and openRawResource
                                        // then throws Resources.NotFoundException.
                                        InputStream is = context.getResources().openRawResource(context.getResources().getIdentifier("infos",
                                                "raw", context.getPackageName()));

                                        String newPath = tmpPath.replace(".bin", ".gif");
                                        // Swaps the gif's file name for infos.xml, which keeps the
                                        // file in the same folder. For example, .../<id>/face.gif
                                        // gives .../<id>/infos.xml.
                                        File infosFile = new File(newPath.replace(correctPathFile.getName(), "infos.xml"));
                                        // The try-with-resources closes both the raw stream and
                                        // the output file. On an IOException the same dialog opens
                                        // as on success, so the user sees no difference.
                                        try (is; OutputStream os = new FileOutputStream(infosFile)){
                                            IOUtils.copy(is, os);
                                        } catch (IOException e) {
                                            openDialogAmazfit();
                                            stopProgressDialog();
                                            return;
                                        }

                                        openDialogAmazfit();
                                        stopProgressDialog();

                                    }

                                    @Override
                                    public void onError(FileLoadRequest r, Throwable t) {
                                        Toast.makeText(context, context.getText(R.string.error_label), Toast.LENGTH_SHORT).show();
                                        stopProgressDialog();

                                    }
                                });

                    }

                    @Override
                    public void onError(FileLoadRequest r, Throwable t) {
                        // A bin download error is logged with its message, then shown as the
                        // generic error toast.
                        Log.d(TAG, "onError: " + t.getMessage());
                        Toast.makeText(context, context.getText(R.string.error_label), Toast.LENGTH_SHORT).show();
                        stopProgressDialog();

                    }
                });
    }


    /*
     * replaceFileMiFit() - Downloads and patches a watch face into the Mi Fit app's local folder
     * */
    private void replaceFileMiFit(final View view) {
        // Same steps as replaceFileAmazfit, but against the first package's watch_skin_local
        // folder, ending in openDialogMiFit.
        startProgressDialog();
        binLink = ((TextView) ((ConstraintLayout) view.getParent()).findViewById(R.id.binLink)).getText().toString();
        gifLink = ((TextView) ((ConstraintLayout) view.getParent()).findViewById(R.id.gifLink)).getText().toString();
        id = ((TextView) ((ConstraintLayout) view.getParent()).findViewById(R.id.key)).getText().toString();
        // The callbacks use copies of this row's values: getView and other clicks change the fields.
        final String faceGifLink = gifLink, faceId = id;

        FileLoader.with(context)
                .load(binLink, true)
                .fromDirectory("/Android/data/com.xiaomi.hm.health/files/watch_skin_local/" + id, FileLoader.DIR_EXTERNAL_PUBLIC)
                .asFile(new FileRequestListener<File>() {
                    @Override
                    public void onLoad(FileLoadRequest r, FileResponse<File> response) {
                        File loadedFile = response.getBody();
                        String path = loadedFile.toString();
                        File correctPathFile = new File(path.replace("WF%2F",""));
                        String tmpPath = correctPathFile.getPath();

                        loadedFile.renameTo(correctPathFile);

                        // patch header bytes of the downloaded .bin
                        try {
                            byte[] array;
                            // Same in-place header patch as in replaceFileAmazfit, with the same
                            // 24-byte minimum and the same offsets.
                            try (RandomAccessFile randomAccessFile = new RandomAccessFile(correctPathFile, "rw")) {
                                array = new byte[(int) randomAccessFile.length()];
                                randomAccessFile.readFully(array);
                            }
                            array[16] = 0x0f;
                            array[17] = 0x00;
                            array[19] = 0x00;
                            array[20] = 0x00;
                            array[21] = 0x00;
                            array[22] = 0x39;
                            array[23] = 0x60;
                            try (FileOutputStream fos = new FileOutputStream(correctPathFile)) {
                                fos.write(array);
                                fos.flush();
                            }

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        FileLoader.with(context)
                                .load(faceGifLink, true)
                                .fromDirectory("/Android/data/com.xiaomi.hm.health/files/watch_skin_local/" + faceId, FileLoader.DIR_EXTERNAL_PUBLIC)
                                .asFile(new FileRequestListener<File>() {
                                    @Override
                                    public void onLoad(FileLoadRequest r, FileResponse<File> response) {
                                        File loadedFile = response.getBody();
                                        File correctPathFile = new File(tmpPath.replace(".bin", ".gif"));
                                        loadedFile.renameTo(correctPathFile);

                                        // Counted only once both files are saved; this path also
                                        // sends no analytics event.
                                        FieldValue increment = FieldValue.increment(1);
                                        db.collection("WatchFaces").document(faceId)
                                                .update("count", increment);

                                        InputStream is = context.getResources().openRawResource(context.getResources().getIdentifier("infos",
                                                "raw", context.getPackageName()));

                                        String newPath = tmpPath.replace(".bin", ".gif");
                                        File infosFile = new File(newPath.replace(correctPathFile.getName(), "infos.xml"));
                                        // As in replaceFileAmazfit, a failed infos.xml write still
                                        // opens the success dialog.
                                        try (is; OutputStream os = new FileOutputStream(infosFile)){
                                            IOUtils.copy(is, os);
                                        } catch (IOException e) {
                                            openDialogMiFit();
                                            stopProgressDialog();
                                            return;
                                        }

                                        openDialogMiFit();
                                        stopProgressDialog();

                                    }

                                    @Override
                                    public void onError(FileLoadRequest r, Throwable t) {
                                        Toast.makeText(context, context.getText(R.string.error_label), Toast.LENGTH_SHORT).show();
                                        stopProgressDialog();

                                    }
                                });

                    }

                    @Override
                    public void onError(FileLoadRequest r, Throwable t) {
                        Log.d(TAG, "onError: " + t.getMessage());
                        Toast.makeText(context, context.getText(R.string.error_label), Toast.LENGTH_SHORT).show();
                        stopProgressDialog();

                    }
                });
    }


    /*
     * openDialog() - Open dialog after a stock watch face was replaced
     * */
    private void openDialog() {
        // Shown after replaceFile. Its text and positive button follow USE_APP, and its preview
        // image follows fileName, so it must run after the choose dialog has set the names.
        final NDialog nDialog = new NDialog(context, ButtonType.TWO_BUTTON);
        final ButtonClickListener buttonClickListener = new ButtonClickListener() {
            @Override
            public void onClick(int buttonFlag) {
                // Only the positive button acts. The negative button shares this listener and only dismisses.
                if (buttonFlag == NDialog.POSITIVE) {
                    final PackageManager pm = context.getPackageManager();
                    try {
                        Intent launchIntent = null;
                        String checkAppName = storage.get("USE_APP", "MIFIT");
                        if (checkAppName.equals("MIFIT")) {
                            launchIntent = pm.getLaunchIntentForPackage("com.xiaomi.hm.health");
                        } else {
                            launchIntent = pm.getLaunchIntentForPackage("com.huami.watch.hmwatchmanager");
                        }
                        if (launchIntent != null) {
                            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                            context.startActivity(launchIntent);
                        } else {
                            // Throwing here sends a missing launch intent into the same catch as a
                            // missing package, so both cases show the not-installed toast for the
                            // app picked by USE_APP.
                            throw new PackageManager.NameNotFoundException();
                        }

                    } catch (final PackageManager.NameNotFoundException e) {
                        String checkAppName = storage.get("USE_APP", "MIFIT");
                        if (checkAppName.equals("MIFIT")) {
                            Toast.makeText(context, context.getString(R.string.mifit_is_not_installed), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, context.getString(R.string.amazfit_is_not_installed), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        };

        String checkAppName = storage.get("USE_APP", "MIFIT");
        if (checkAppName.equals("MIFIT")) {
            nDialog.setPositiveButtonText(context.getString(R.string.open_mifit));
        } else {
            nDialog.setPositiveButtonText(context.getString(R.string.open_amazfit));
        }
        nDialog.setPositiveButtonTextColor(Color.BLUE);
        nDialog.setPositiveButtonOnClickDismiss(true);
        nDialog.setPositiveButtonClickListener(buttonClickListener);
        nDialog.setNegativeButtonText(context.getString(R.string.cancel));
        nDialog.setNegativeButtonTextColor(Color.parseColor("#FF0000"));
        nDialog.setNegativeButtonOnClickDismiss(true);
        nDialog.setNegativeButtonClickListener(buttonClickListener);
        // Not cancelable, so only the two buttons close the dialog; the empty canceled listener is
        // never given anything to do.
        nDialog.isCancelable(false);
        nDialog.setCanceledListener(new CanceledListener() {
            @Override
            public void onCanceled() {

            }
        });

        nDialog.setCustomView(R.layout.splash_screen);

        // Walks the splash_screen children: it sets the label for the chosen app and picks a
        // preview drawable by matching fileName. A name not listed leaves the layout's own image.
        for (View child : nDialog.getCustomViewChildren()) {
            switch (child.getId()) {
                case R.id.textView:
                    String checkApp = storage.get("USE_APP", "MIFIT");
                    TextView tv = child.findViewById(R.id.textView);
                    if (checkApp.equals("MIFIT")) {
                        tv.setText(R.string.replace_label);
                    } else {
                        tv.setText(R.string.replace_label_amazfit);
                    }
                    break;
                case R.id.faceImage:
                    ImageView iv = child.findViewById(R.id.faceImage);

                    // Each case matches the first name that one choose-dialog face assigns. All
                    // eighteen faces wired in openChooseDialog have a case here, so a new face
                    // needs a case in both places.
                    switch (fileName) {
                        case "e33c5a7bbae418728bf915c093d1704d.bin":
                            iv.setImageResource(R.drawable.face_card);
                            break;
                        case "a159071c2843aabfe0ff9ad1bd3fee97.bin":
                            iv.setImageResource(R.drawable.face_circle);
                            break;
                        case "af059d8bf4a51c409395912ac8538868.bin":
                            iv.setImageResource(R.drawable.face_city_peking);
                            break;
                        case "393e000f7c51a54015403ae199e2b68e.bin":
                            iv.setImageResource(R.drawable.face_city_sydney);
                            break;
                        case "065a001971f63693cc133f754abeb48f.bin":
                            iv.setImageResource(R.drawable.face_digit);
                            break;
                        case "9098940e097cf25a971fc917630a6ac2.bin":
                            iv.setImageResource(R.drawable.face_digit_series_2);
                            break;
                        case "05963d61d975f5776825fa0285a4bf48.bin":
                            iv.setImageResource(R.drawable.face_cube);
                            break;
                        case "78accc1807339121981e71e1ee3b3d26.bin":
                            iv.setImageResource(R.drawable.face_electron);
                            break;
                        case "60cf0698275183353ebb66c9d15d483d.bin":
                            iv.setImageResource(R.drawable.face_game);
                            break;
                        case "0d9fece425386d2ae3dd4ec698917db4.bin":
                            iv.setImageResource(R.drawable.face_pointer);
                            break;
                        case "ff08dd51b4dde06a2ba1ec14d8903a34.bin":
                            iv.setImageResource(R.drawable.face_pointer_2);
                            break;
                        case "974658b4ad337a81a8c9843e1aee3a52.bin":
                            iv.setImageResource(R.drawable.face_number_12h);
                            break;
                        case "4742a3b64747a2f0b1f3f82adaa9a4a9.bin":
                            iv.setImageResource(R.drawable.face_reverse);
                            break;
                        case "b1a2ee8c77659e0680f8b97c41f93fb4.bin":
                            iv.setImageResource(R.drawable.face_simple);
                            break;
                        case "48c728bc39ffbe5ab304f57665289b28.bin":
                            iv.setImageResource(R.drawable.face_simple_12h);
                            break;
                        case "1d489df858097f0a2c8933bdc470fb19.bin":
                            iv.setImageResource(R.drawable.face_winter);
                            break;
                        case "39e3c0a9f99eecdf4872ac53f359093d.bin":
                            iv.setImageResource(R.drawable.face_shade);
                            break;
                        case "c9cf094ec3e689112495eb539723bd02.bin":
                            iv.setImageResource(R.drawable.face_sport);
                            break;
                    }
                    break;

            }
        }


        nDialog.show();

    }

    /*
     * openDialogMiFit() - Open dialog for MiFit
     * */
    private void openDialogMiFit() {
        // Always targets the first package regardless of USE_APP, which matches replaceFileMiFit,
        // since that method always writes into that package's folder.
        final NDialog nDialog = new NDialog(context, ButtonType.TWO_BUTTON);
        final ButtonClickListener buttonClickListener = new ButtonClickListener() {
            @Override
            public void onClick(int buttonFlag) {
                if (buttonFlag == NDialog.POSITIVE) {
                    final PackageManager pm = context.getPackageManager();
                    try {
                        // A null launch intent is turned into NameNotFoundException so that it
                        // shares the not-installed toast.
                        Intent launchIntent = pm.getLaunchIntentForPackage("com.xiaomi.hm.health");
                        if (launchIntent != null) {
                            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                            context.startActivity(launchIntent);
                        } else {
                            throw new PackageManager.NameNotFoundException();
                        }

                    } catch (final PackageManager.NameNotFoundException e) {
                        Toast.makeText(context, context.getString(R.string.mifit_is_not_installed), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };

        nDialog.setPositiveButtonText(context.getString(R.string.open_mifit));
        nDialog.setPositiveButtonTextColor(Color.BLUE);
        nDialog.setPositiveButtonOnClickDismiss(true);
        nDialog.setPositiveButtonClickListener(buttonClickListener);
        nDialog.setNegativeButtonText(context.getString(R.string.cancel));
        nDialog.setNegativeButtonTextColor(Color.parseColor("#FF0000"));
        nDialog.setNegativeButtonOnClickDismiss(true);
        nDialog.setNegativeButtonClickListener(buttonClickListener);
        nDialog.isCancelable(false);
        nDialog.setCanceledListener(new CanceledListener() {
            @Override
            public void onCanceled() {
            }
        });

        // Uses its own fixed layout, with no child lookup and no preview image, unlike openDialog.
        nDialog.setCustomView(R.layout.splash_screen_mifit);

        nDialog.show();
    }


    /*
     * openDialogAmazfit() - Open dialog for Amazfit
     * */
    private void openDialogAmazfit() {
        final NDialog nDialog = new NDialog(context, ButtonType.TWO_BUTTON);
        final ButtonClickListener buttonClickListener = new ButtonClickListener() {
            @Override
            public void onClick(int buttonFlag) {
                if (buttonFlag == NDialog.POSITIVE) {
                    final PackageManager pm = context.getPackageManager();
                    try {
                        // Always targets the second package, which matches the folder
                        // replaceFileAmazfit writes into.
                        Intent launchIntent = pm.getLaunchIntentForPackage("com.huami.watch.hmwatchmanager");
                        if (launchIntent != null) {
                            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                            context.startActivity(launchIntent);
                        } else {
                            throw new PackageManager.NameNotFoundException();
                        }

                    } catch (final PackageManager.NameNotFoundException e) {
                        Toast.makeText(context, context.getString(R.string.amazfit_is_not_installed), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };

        nDialog.setPositiveButtonText(context.getString(R.string.open_amazfit));
        nDialog.setPositiveButtonTextColor(Color.BLUE);
        nDialog.setPositiveButtonOnClickDismiss(true);
        nDialog.setPositiveButtonClickListener(buttonClickListener);
        nDialog.setNegativeButtonText(context.getString(R.string.cancel));
        nDialog.setNegativeButtonTextColor(Color.parseColor("#FF0000"));
        nDialog.setNegativeButtonOnClickDismiss(true);
        nDialog.setNegativeButtonClickListener(buttonClickListener);
        nDialog.isCancelable(false);
        nDialog.setCanceledListener(new CanceledListener() {
            @Override
            public void onCanceled() {
            }
        });

        nDialog.setCustomView(R.layout.splash_screen_amazfit);

        nDialog.show();
    }

    //для сохранения избранного в поле "ИЗБРАННОЕ"
    @Override
    public void onFavoriteChanged(MaterialFavoriteButton favoriteButton, boolean favorite) {
        // Adds or removes this row's key, storing it as both key and value, then writes the whole
        // map back. Removing an absent key changes nothing. It also overwrites the shared id
        // field.
        LinkedHashMap<String, String> map = storage.get("favoriteIdMap", new LinkedHashMap<>());
        id = ((TextView) ((ConstraintLayout) favoriteButton.getParent()).findViewById(R.id.key)).getText().toString();
        if (favorite) {
            map.put(id, id);
        } else {
            map.remove(id);
        }
        storage.store("favoriteIdMap", map);
    }

    private void openChooseDialog(final View view) {

        // The single button reads cancel and only closes the dialog. The dialog is cancelable, so
        // backing out also just closes it.
        final NDialog nDialog = new NDialog(context, ButtonType.ONE_BUTTON);

        nDialog.setPositiveButtonText(context.getString(R.string.cancel));
        nDialog.setPositiveButtonTextColor(Color.parseColor("#FF0000"));
        nDialog.isCancelable(true);

        nDialog.setCustomView(R.layout.choose_screen);

        // Only children whose ids match a case get wired. A face image needs its case here plus a
        // matching fileName case in openDialog.
        for (View child : nDialog.getCustomViewChildren()) {
            switch (child.getId()) {

                case R.id.face_card:
                    face_card = child.findViewById(R.id.face_card);
                    face_card.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // The gif URL is read from the row when the face is tapped, not when
                            // the dialog opens. It is stored even if the install later fails, and
                            // becomes face_card_new's preview the next time the chooser opens.
                            storage.store("face_card_new", ((TextView) ((ConstraintLayout) view.getParent()).findViewById(R.id.gifLink)).getText().toString());

                            // The seven target names for this stock face. Repeated names mean
                            // replaceFile writes the same file more than once.
                            fileName = "e33c5a7bbae418728bf915c093d1704d.bin";
                            fileName2 = "d00903bd229d953ce8e511875e8590ef.bin";
                            fileName3 = "ebdf8d01ae673814b4b929829da36962.bin";
                            fileName4 = "ebdf8d01ae673814b4b929829da36962.bin";
                            fileName5 = "ebdf8d01ae673814b4b929829da36962.bin";
                            fileName6 = "dee2ca0286c421b4c93b8f85ccf59084.bin";
                            fileName7 = "2c62c369dbbf963de9384eef1505b0d0.bin";
                            // Dismissing before replaceFile keeps the chooser from staying open
                            // under the loading dialog that replaceFile shows.
                            nDialog.dismiss();
                            replaceFile(view);
                        }
                    });
                    break;
                case R.id.face_card_new:
                    face_card_new = child.findViewById(R.id.face_card_new);
                    // An empty stored URL means nothing has been installed over this face yet, so
                    // the layout's default image stays.
                    if (!storage.get("face_card_new", "").equals("")) {
                        Ion.with(face_card_new).load(storage.get("face_card_new", ""));
                    }
                    break;
                case R.id.face_circle:
                    face_circle = child.findViewById(R.id.face_circle);
                    face_circle.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            storage.store("face_circle_new", ((TextView) ((ConstraintLayout) view.getParent()).findViewById(R.id.gifLink)).getText().toString());

                            // All seven names are equal here, so replaceFile writes one watch_skin
                            // path and one local path repeatedly before moving the download onto
                            // that same path.
                            fileName = "a159071c2843aabfe0ff9ad1bd3fee97.bin";
                            fileName2 = "a159071c2843aabfe0ff9ad1bd3fee97.bin";
                            fileName3 = "a159071c2843aabfe0ff9ad1bd3fee97.bin";
                            fileName4 = "a159071c2843aabfe0ff9ad1bd3fee97.bin";
                            fileName5 = "a159071c2843aabfe0ff9ad1bd3fee97.bin";
                            fileName6 = "a159071c2843aabfe0ff9ad1bd3fee97.bin";
                            fileName7 = "a159071c2843aabfe0ff9ad1bd3fee97.bin";
                            nDialog.dismiss();
                            replaceFile(view);
                        }
                    });
                    break;
                case R.id.face_circle_new:
                    face_circle_new = child.findViewById(R.id.face_circle_new);
                    if (!storage.get("face_circle_new", "").equals("")) {
                        Ion.with(face_circle_new).load(storage.get("face_circle_new", ""));
                    }
                    break;
                case R.id.face_city_peking:
                    face_city_peking = child.findViewById(R.id.face_city_peking);
                    face_city_peking.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            storage.store("face_city_peking_new", ((TextView) ((ConstraintLayout) view.getParent()).findViewById(R.id.gifLink)).getText().toString());

                            fileName = "af059d8bf4a51c409395912ac8538868.bin";
                            fileName2 = "dcdcaab5ca847bd75b5f8c8634f0e903.bin";
                            fileName3 = "5edac8fd56205124d86f9e5c54857405.bin";
                            fileName4 = "5edac8fd56205124d86f9e5c54857405.bin";
                            fileName5 = "acf11001e728a7f975bfaff8778289a0.bin";
                            fileName6 = "6359e5b12b8e55b97b5ca7d5023e5f45.bin";
                            fileName7 = "4b7c970e47af443eb7674bbd4ed2507d.bin";
                            nDialog.dismiss();
                            replaceFile(view);
                        }
                    });
                    break;
                case R.id.face_city_peking_new:
                    face_city_peking_new = child.findViewById(R.id.face_city_peking_new);
                    if (!storage.get("face_city_peking_new", "").equals("")) {
                        Ion.with(face_city_peking_new).load(storage.get("face_city_peking_new", ""));
                    }
                    break;
                case R.id.face_city_sydney:
                    face_city_sydney = child.findViewById(R.id.face_city_sydney);
                    face_city_sydney.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            storage.store("face_city_sydney_new", ((TextView) ((ConstraintLayout) view.getParent()).findViewById(R.id.gifLink)).getText().toString());

                            fileName = "393e000f7c51a54015403ae199e2b68e.bin";
                            fileName2 = "a3321c2a4a3cd814de65f07da3169dd5.bin";
                            fileName3 = "f522ea87b0927f4468258d4cc326c0f9.bin";
                            fileName4 = "fd69b21fb651289413fd3c33aa29b6b2.bin";
                            fileName5 = "f522ea87b0927f4468258d4cc326c0f9.bin";
                            fileName6 = "2f3e18cfe310d0905a416c3ae5c97bec.bin";
                            fileName7 = "dbb1923a3810f5814b13f69e249a4795.bin";
                            nDialog.dismiss();
                            replaceFile(view);
                        }
                    });
                    break;
                case R.id.face_city_sydney_new:
                    face_city_sydney_new = child.findViewById(R.id.face_city_sydney_new);
                    if (!storage.get("face_city_sydney_new", "").equals("")) {
                        Ion.with(face_city_sydney_new).load(storage.get("face_city_sydney_new", ""));
                    }
                    break;
                case R.id.face_cube:
                    face_cube = child.findViewById(R.id.face_cube);
                    face_cube.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            storage.store("face_cube_new", ((TextView) ((ConstraintLayout) view.getParent()).findViewById(R.id.gifLink)).getText().toString());

                            fileName = "05963d61d975f5776825fa0285a4bf48.bin";
                            fileName2 = "05963d61d975f5776825fa0285a4bf48.bin";
                            fileName3 = "05963d61d975f5776825fa0285a4bf48.bin";
                            fileName4 = "05963d61d975f5776825fa0285a4bf48.bin";
                            fileName5 = "05963d61d975f5776825fa0285a4bf48.bin";
                            fileName6 = "05963d61d975f5776825fa0285a4bf48.bin";
                            fileName7 = "05963d61d975f5776825fa0285a4bf48.bin";
                            nDialog.dismiss();
                            replaceFile(view);
                        }
                    });
                    break;
                case R.id.face_cube_new:
                    face_cube_new = child.findViewById(R.id.face_cube_new);
                    if (!storage.get("face_cube_new", "").equals("")) {
                        Ion.with(face_cube_new).load(storage.get("face_cube_new", ""));
                    }
                    break;
                case R.id.face_digit:
                    face_digit = child.findViewById(R.id.face_digit);
                    face_digit.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            storage.store("face_digit_new", ((TextView) ((ConstraintLayout) view.getParent()).findViewById(R.id.gifLink)).getText().toString());

                            fileName = "065a001971f63693cc133f754abeb48f.bin";
                            fileName2 = "56a904bd28e69b4e1fdead495958419f.bin";
                            fileName3 = "6a7850c336ddd8104dd5373adcd9250a.bin";
                            // This fourth name equals face_number_12h's first name, so installing
                            // over this face also overwrites that face's file.
                            fileName4 = "974658b4ad337a81a8c9843e1aee3a52.bin";
                            fileName5 = "6a7850c336ddd8104dd5373adcd9250a.bin";
                            fileName6 = "5bcde64668894ca1e23ac4e7d70117eb.bin";
                            fileName7 = "0cf6035d806ab22e69efc07cc0fb990f.bin";
                            nDialog.dismiss();
                            replaceFile(view);
                        }
                    });
                    break;
                case R.id.face_digit_new:
                    face_digit_new = child.findViewById(R.id.face_digit_new);
                    if (!storage.get("face_digit_new", "").equals("")) {
                        Ion.with(face_digit_new).load(storage.get("face_digit_new", ""));
                    }
                    break;
                case R.id.face_digit_series_2:
                    face_digit_series_2 = child.findViewById(R.id.face_digit_series_2);
                    face_digit_series_2.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            storage.store("face_digit_series_2_new", ((TextView) ((ConstraintLayout) view.getParent()).findViewById(R.id.gifLink)).getText().toString());

                            fileName = "9098940e097cf25a971fc917630a6ac2.bin";
                            fileName2 = "7e7cca472cb21cebb9a4b6fcd030fd9c.bin";
                            fileName3 = "a89e582fd1b9548366600fc72e836986.bin";
                            fileName4 = "c4767c4110329a60eb765f269fe33cd2.bin";
                            // The fifth name again equals face_number_12h's first name, so this
                            // face shares that file too.
                            fileName5 = "974658b4ad337a81a8c9843e1aee3a52.bin";
                            fileName6 = "b6caec36dd100d2f19608656b8e301a7.bin";
                            fileName7 = "3a8cdd67067acdcf34fef1faa3563f2f.bin";
                            nDialog.dismiss();
                            replaceFile(view);
                        }
                    });
                    break;
                case R.id.face_digit_series_2_new:
                    face_digit_series_2_new = child.findViewById(R.id.face_digit_series_2_new);
                    if (!storage.get("face_digit_series_2_new", "").equals("")) {
                        Ion.with(face_digit_series_2_new).load(storage.get("face_digit_series_2_new", ""));
                    }
                    break;
                case R.id.face_electron:
                    face_electron = child.findViewById(R.id.face_electron);
                    face_electron.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            storage.store("face_electron_new", ((TextView) ((ConstraintLayout) view.getParent()).findViewById(R.id.gifLink)).getText().toString());

                            fileName = "78accc1807339121981e71e1ee3b3d26.bin";
                            fileName2 = "78accc1807339121981e71e1ee3b3d26.bin";
                            fileName3 = "78accc1807339121981e71e1ee3b3d26.bin";
                            fileName4 = "78accc1807339121981e71e1ee3b3d26.bin";
                            fileName5 = "78accc1807339121981e71e1ee3b3d26.bin";
                            fileName6 = "78accc1807339121981e71e1ee3b3d26.bin";
                            fileName7 = "78accc1807339121981e71e1ee3b3d26.bin";
                            nDialog.dismiss();
                            replaceFile(view);
                        }
                    });
                    break;
                case R.id.face_electron_new:
                    face_electron_new = child.findViewById(R.id.face_electron_new);
                    if (!storage.get("face_electron_new", "").equals("")) {
                        Ion.with(face_electron_new).load(storage.get("face_electron_new", ""));
                    }
                    break;
                case R.id.face_game:
                    face_game = child.findViewById(R.id.face_game);
                    face_game.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            storage.store("face_game_new", ((TextView) ((ConstraintLayout) view.getParent()).findViewById(R.id.gifLink)).getText().toString());

                            fileName = "60cf0698275183353ebb66c9d15d483d.bin";
                            fileName2 = "8e15b9fb0730901cf5a8442ff778fcec.bin";
                            fileName3 = "7bff10fc654d8d08873e59898fc15fb9.bin";
                            fileName4 = "c88673ca3f465303a7fc67a312a7a43b.bin";
                            fileName5 = "7bff10fc654d8d08873e59898fc15fb9.bin";
                            fileName6 = "8c64330a2dadd08787f3a260208aac6c.bin";
                            fileName7 = "427e3864a89442fbda42b6d95b20acb5.bin";
                            nDialog.dismiss();
                            replaceFile(view);
                        }
                    });
                    break;
                case R.id.face_game_new:
                    face_game_new = child.findViewById(R.id.face_game_new);
                    if (!storage.get("face_game_new", "").equals("")) {
                        Ion.with(face_game_new).load(storage.get("face_game_new", ""));
                    }
                    break;
                case R.id.face_number_12h:
                    face_number_12h = child.findViewById(R.id.face_number_12h);
                    face_number_12h.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            storage.store("face_number_12h_new", ((TextView) ((ConstraintLayout) view.getParent()).findViewById(R.id.gifLink)).getText().toString());

                            fileName = "974658b4ad337a81a8c9843e1aee3a52.bin";
                            fileName2 = "974658b4ad337a81a8c9843e1aee3a52.bin";
                            fileName3 = "974658b4ad337a81a8c9843e1aee3a52.bin";
                            fileName4 = "974658b4ad337a81a8c9843e1aee3a52.bin";
                            fileName5 = "974658b4ad337a81a8c9843e1aee3a52.bin";
                            fileName6 = "974658b4ad337a81a8c9843e1aee3a52.bin";
                            fileName7 = "974658b4ad337a81a8c9843e1aee3a52.bin";
                            nDialog.dismiss();
                            replaceFile(view);
                        }
                    });
                    break;
                case R.id.face_number_12h_new:
                    face_number_12h_new = child.findViewById(R.id.face_number_12h_new);
                    if (!storage.get("face_number_12h_new", "").equals("")) {
                        Ion.with(face_number_12h_new).load(storage.get("face_number_12h_new", ""));
                    }
                    break;
                case R.id.face_pointer:
                    face_pointer = child.findViewById(R.id.face_pointer);
                    face_pointer.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            storage.store("face_pointer_new", ((TextView) ((ConstraintLayout) view.getParent()).findViewById(R.id.gifLink)).getText().toString());

                            fileName = "0d9fece425386d2ae3dd4ec698917db4.bin";
                            fileName2 = "1032ab237b171f9641fc685f8bdfa991.bin";
                            fileName3 = "831488f976d2cdd3f967fdd052de860d.bin";
                            fileName4 = "831488f976d2cdd3f967fdd052de860d.bin";
                            fileName5 = "831488f976d2cdd3f967fdd052de860d.bin";
                            fileName6 = "befaf151f82daa859fa23afccb4b9d15.bin";
                            fileName7 = "50aab17edfee775b33fd2da833168bd7.bin";
                            nDialog.dismiss();
                            replaceFile(view);
                        }
                    });
                    break;
                case R.id.face_pointer_new:
                    face_pointer_new = child.findViewById(R.id.face_pointer_new);
                    if (!storage.get("face_pointer_new", "").equals("")) {
                        Ion.with(face_pointer_new).load(storage.get("face_pointer_new", ""));
                    }
                    break;
                case R.id.face_pointer_2:
                    face_pointer_2 = child.findViewById(R.id.face_pointer_2);
                    face_pointer_2.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            storage.store("face_pointer_2_new", ((TextView) ((ConstraintLayout) view.getParent()).findViewById(R.id.gifLink)).getText().toString());

                            fileName = "ff08dd51b4dde06a2ba1ec14d8903a34.bin";
                            fileName2 = "0073c0321081107436ea8fb1967d8d2e.bin";
                            fileName3 = "4a5a805390abe287d644b59da1683802.bin";
                            fileName4 = "685e73638b1964e42e3ebe5d10629bcc.bin";
                            fileName5 = "4a5a805390abe287d644b59da1683802.bin";
                            fileName6 = "60b72df43568925f7796fe3afd75507a.bin";
                            fileName7 = "40cf709e27d76d847ee88165d72b8cb9.bin";
                            nDialog.dismiss();
                            replaceFile(view);
                        }
                    });
                    break;
                case R.id.face_pointer_2_new:
                    face_pointer_2_new = child.findViewById(R.id.face_pointer_2_new);
                    if (!storage.get("face_pointer_2_new", "").equals("")) {
                        Ion.with(face_pointer_2_new).load(storage.get("face_pointer_2_new", ""));
                    }
                    break;
                case R.id.face_reverse:
                    face_reverse = child.findViewById(R.id.face_reverse);
                    face_reverse.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            storage.store("face_reverse_new", ((TextView) ((ConstraintLayout) view.getParent()).findViewById(R.id.gifLink)).getText().toString());

                            fileName = "4742a3b64747a2f0b1f3f82adaa9a4a9.bin";
                            fileName2 = "4742a3b64747a2f0b1f3f82adaa9a4a9.bin";
                            fileName3 = "4742a3b64747a2f0b1f3f82adaa9a4a9.bin";
                            fileName4 = "4742a3b64747a2f0b1f3f82adaa9a4a9.bin";
                            fileName5 = "4742a3b64747a2f0b1f3f82adaa9a4a9.bin";
                            fileName6 = "4742a3b64747a2f0b1f3f82adaa9a4a9.bin";
                            fileName7 = "4742a3b64747a2f0b1f3f82adaa9a4a9.bin";
                            nDialog.dismiss();
                            replaceFile(view);
                        }
                    });
                    break;
                case R.id.face_reverse_new:
                    face_reverse_new = child.findViewById(R.id.face_reverse_new);
                    if (!storage.get("face_reverse_new", "").equals("")) {
                        Ion.with(face_reverse_new).load(storage.get("face_reverse_new", ""));
                    }
                    break;
                case R.id.face_shade:
                    face_shade = child.findViewById(R.id.face_shade);
                    face_shade.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            storage.store("face_shade_new", ((TextView) ((ConstraintLayout) view.getParent()).findViewById(R.id.gifLink)).getText().toString());

                            fileName = "39e3c0a9f99eecdf4872ac53f359093d.bin";
                            fileName2 = "ed579b42548edc8a8588c45283069c9b.bin";
                            fileName3 = "39e3c0a9f99eecdf4872ac53f359093d.bin";
                            fileName4 = "39e3c0a9f99eecdf4872ac53f359093d.bin";
                            fileName5 = "39e3c0a9f99eecdf4872ac53f359093d.bin";
                            fileName6 = "39e3c0a9f99eecdf4872ac53f359093d.bin";
                            fileName7 = "39e3c0a9f99eecdf4872ac53f359093d.bin";
                            nDialog.dismiss();
                            replaceFile(view);
                        }
                    });
                    break;
                case R.id.face_shade_new:
                    face_shade_new = child.findViewById(R.id.face_shade_new);
                    if (!storage.get("face_shade_new", "").equals("")) {
                        Ion.with(face_shade_new).load(storage.get("face_shade_new", ""));
                    }
                    break;
                case R.id.face_simple:
                    face_simple = child.findViewById(R.id.face_simple);
                    face_simple.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            storage.store("face_simple_new", ((TextView) ((ConstraintLayout) view.getParent()).findViewById(R.id.gifLink)).getText().toString());

                            fileName = "b1a2ee8c77659e0680f8b97c41f93fb4.bin";
                            fileName2 = "858c90971ed262d3122fe9fff48f955f.bin";
                            fileName3 = "346e945ff8ec88f73ac03877e34d50dd.bin";
                            fileName4 = "341df4fa70aae1b3c78b974ebfc5f8cb.bin";
                            fileName5 = "346e945ff8ec88f73ac03877e34d50dd.bin";
                            fileName6 = "80beb280823b18229381a79eb9f998df.bin";
                            // The seventh name equals face_digit's seventh, so both faces write
                            // the same last file.
                            fileName7 = "0cf6035d806ab22e69efc07cc0fb990f.bin";
                            nDialog.dismiss();
                            replaceFile(view);
                        }
                    });
                    break;
                case R.id.face_simple_new:
                    face_simple_new = child.findViewById(R.id.face_simple_new);
                    if (!storage.get("face_simple_new", "").equals("")) {
                        Ion.with(face_simple_new).load(storage.get("face_simple_new", ""));
                    }
                    break;
                case R.id.face_simple_12h:
                    face_simple_12h = child.findViewById(R.id.face_simple_12h);
                    face_simple_12h.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            storage.store("face_simple_12h_new", ((TextView) ((ConstraintLayout) view.getParent()).findViewById(R.id.gifLink)).getText().toString());

                            fileName = "48c728bc39ffbe5ab304f57665289b28.bin";
                            fileName2 = "48c728bc39ffbe5ab304f57665289b28.bin";
                            fileName3 = "48c728bc39ffbe5ab304f57665289b28.bin";
                            fileName4 = "48c728bc39ffbe5ab304f57665289b28.bin";
                            fileName5 = "48c728bc39ffbe5ab304f57665289b28.bin";
                            fileName6 = "48c728bc39ffbe5ab304f57665289b28.bin";
                            fileName7 = "48c728bc39ffbe5ab304f57665289b28.bin";
                            nDialog.dismiss();
                            replaceFile(view);
                        }
                    });
                    break;
                case R.id.face_simple_12h_new:
                    face_simple_12h_new = child.findViewById(R.id.face_simple_12h_new);
                    if (!storage.get("face_simple_12h_new", "").equals("")) {
                        Ion.with(face_simple_12h_new).load(storage.get("face_simple_12h_new", ""));
                    }
                    break;
                case R.id.face_winter:
                    face_winter = child.findViewById(R.id.face_winter);
                    face_winter.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            storage.store("face_winter_new", ((TextView) ((ConstraintLayout) view.getParent()).findViewById(R.id.gifLink)).getText().toString());

                            fileName = "1d489df858097f0a2c8933bdc470fb19.bin";
                            fileName2 = "9cf8c6bcf741fb2180fb36e14995fc82.bin";
                            fileName3 = "0a6226125223e580973ca446fbda4e8f.bin";
                            fileName4 = "6720366e3c380ca6827e1161850c8ab8.bin";
                            fileName5 = "0a6226125223e580973ca446fbda4e8f.bin";
                            fileName6 = "5229daca2710316bbf12f0721b526725.bin";
                            fileName7 = "1e66f1a0902a6b1399946c04b2620f99.bin";
                            nDialog.dismiss();
                            replaceFile(view);
                        }
                    });
                    break;
                case R.id.face_winter_new:
                    face_winter_new = child.findViewById(R.id.face_winter_new);
                    if (!storage.get("face_winter_new", "").equals("")) {
                        Ion.with(face_winter_new).load(storage.get("face_winter_new", ""));
                    }
                    break;
                case R.id.face_sport:
                    face_sport = child.findViewById(R.id.face_sport);
                    face_sport.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            storage.store("face_sport_new", ((TextView) ((ConstraintLayout) view.getParent()).findViewById(R.id.gifLink)).getText().toString());

                            fileName = "c9cf094ec3e689112495eb539723bd02.bin";
                            fileName2 = "c9cf094ec3e689112495eb539723bd02.bin";
                            fileName3 = "c9cf094ec3e689112495eb539723bd02.bin";
                            fileName4 = "c9cf094ec3e689112495eb539723bd02.bin";
                            fileName5 = "c9cf094ec3e689112495eb539723bd02.bin";
                            fileName6 = "c9cf094ec3e689112495eb539723bd02.bin";
                            fileName7 = "c9cf094ec3e689112495eb539723bd02.bin";
                            nDialog.dismiss();
                            replaceFile(view);
                        }
                    });
                    break;
                case R.id.face_sport_new:
                    face_sport_new = child.findViewById(R.id.face_sport_new);
                    if (!storage.get("face_sport_new", "").equals("")) {
                        Ion.with(face_sport_new).load(storage.get("face_sport_new", ""));
                    }
                    break;
            }

        }

        // Shown only after all listeners are attached and the stored previews have started
        // loading.
        nDialog.show();

    }


    private String getStringDate(final Long date) {
        // Formats epoch milliseconds as day.month in the default time zone, dropping the year. For
        // example, 0 ms gives 01.01 in UTC. A new SimpleDateFormat per call avoids sharing that
        // class, which is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("dd.MM");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        return format.format(calendar.getTime());
    }


    //----------------Loading Dialog--------------------

    public void startProgressDialog() {
        // Casts context to Activity, so a non-Activity context throws ClassCastException. Each
        // call replaces the held dialog, and stopProgressDialog hides only the newest one.
        dialog = LoadingDialog.Companion.get((Activity) context).show();
    }

    public void stopProgressDialog() {
        // dialog is null if nothing was ever started. An IllegalArgumentException from hide is
        // caught and logged instead of escaping into the download callbacks.
        try {
            if (dialog != null) {
                dialog.hide();
            }
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "FavoriteActivity: " + e.getMessage());
        }
    }
}
