/*
 * Lets the user pick a .bin file and copy it over a set of skin files in another app's external
 * data folder. A click on chooseBin opens MaterialFilePicker, and onActivityResult saves the
 * chosen path in binPath before opening a dialog of tiles. A tile click fills fileName through
 * fileName7 and calls openDialog. openDialog first runs replaceFile to make the fourteen copies,
 * and only on success shows a preview dialog that offers to launch the target app. The stored
 * USE_APP preference picks the target package for the copy paths, the launch intent and every
 * label, so all of these always agree.
 */
package dev.galrolor.wfabpro.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.NavUtils;

import com.gohn.nativedialog.ButtonClickListener;
import com.gohn.nativedialog.ButtonType;
import com.gohn.nativedialog.CanceledListener;
import com.gohn.nativedialog.NDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.koushikdutta.ion.Ion;
import com.nbsp.materialfilepicker.MaterialFilePicker;

import dev.galrolor.wfabpro.R;
import dev.galrolor.wfabpro.utils.Util;

import eu.giovannidefrancesco.easysharedprefslib.IStorage;
import eu.giovannidefrancesco.easysharedprefslib.SharedPreferenceStorage;

import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;

/**
 * Handles its own button clicks through View.OnClickListener. Everything after the file pick
 * happens inside NDialog dialogs, so this screen shows only the chooseBin button and its layout.
 */
public class UserAddActivityOld extends AppCompatActivity implements View.OnClickListener {

    private TextView textView4;
    private Button chooseBin;
    /**
     * binPath is written only by onActivityResult. The seven names are always written together by
     * one tile click. They keep their last values across dialogs, so a later tile simply
     * overwrites them.
     */
    private String binPath, fileName, fileName2, fileName3, fileName4, fileName5, fileName6, fileName7;

    /**
     * The plain-named views are the clickable tiles in the choose dialog. The _new views only
     * display an image read from a stored preference. Each field is assigned while
     * openChooseDialog walks the dialog's custom view children, and only if that id is among them.
     */
    private ImageView face_simple, face_winter, face_card, face_digit, face_digit_series_2, face_electron, face_reverse,
            face_simple_new, face_winter_new, face_card_new, face_cube_new, face_digit_new, face_digit_series_2_new, face_electron_new, face_reverse_new,
            face_number_12h, face_pointer, face_simple_12h, face_number_12h_new, face_pointer_new,
            face_simple_12h_new, face_city_sydney, face_city_sydney_new, face_shade, face_cube, face_shade_new,
            face_game, face_sport, face_game_new, face_sport_new, face_city_peking, face_city_peking_new,
            face_pointer_2, face_pointer_2_new, face_circle_new, face_circle;

    /**
     * onActivityResult compares against this code, so a result from any other request never
     * triggers the choose dialog.
     */
    private static final int FILE_PICKER_REQUEST_CODE = 1;

    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Backed by the private "watchFace_Pref" preferences. The code reads the USE_APP key and one
     * "<tile>_new" key per tile.
     */
    private IStorage storage;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_add_old);
        // Sets night mode off for this activity alone, whatever night mode the rest of the app
        // uses.
        getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Storage is created before initView, and no click can reach replaceFile or openDialog
        // before onCreate finishes, so those methods can always read it.
        storage = new SharedPreferenceStorage(this, "watchFace_Pref", MODE_PRIVATE);
        // Must follow setContentView, because initView finds its views in the layout inflated
        // there.
        initView();
    }

    private void initView() {
        textView4 = findViewById(R.id.textView4);
        chooseBin = findViewById(R.id.chooseBin);

        // The activity itself is the listener; onClick tells buttons apart by view id.
        chooseBin.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or another request code does nothing. No dialog opens, and binPath
        // keeps whatever it held before.
        if (requestCode == FILE_PICKER_REQUEST_CODE && resultCode == RESULT_OK) {
            // MaterialFilePicker returns the chosen absolute path in this extra.
            binPath = data.getStringExtra("result_file_path");
            // The file is picked before the tile, so binPath is already set by the time any tile
            // calls openDialog and replaceFile.
            openChooseDialog();
        }
    }

    @Override
    public void onClick(final View view) {
        if (view.getId() == R.id.chooseBin) {
            // The picker is started for a result, which comes back to onActivityResult tagged with
            // FILE_PICKER_REQUEST_CODE.
            new MaterialFilePicker()
                    .withActivity(this)
                    .withRequestCode(FILE_PICKER_REQUEST_CODE)
                    .withFilter(Pattern.compile(".*\\.bin$")) // Filtering files and directories by file name using regexp
                    .withHiddenFiles(false) // Show hidden files and folders
                    .start();
        }
    }

    /**
     * Copies the picked file over fourteen targets: seven names under watch_skin, and the same
     * seven under watch_skin_local, each in its own folder. The names come from the last tile
     * clicked, so a tile must have run before this. Returns false, after an error toast, when a
     * copy fails.
     */
    private boolean replaceFile(final String addPath) {
        // Chosen once per call. Every one of the fourteen target paths below sits under this
        // package's folder.
        final String appPackage;
        // A missing USE_APP counts as "MIFIT", and any other stored value selects the second
        // package. The key must hold a String.
        if (storage.get("USE_APP", "MIFIT").equals("MIFIT"))
            appPackage = "com.xiaomi.hm.health";
        else
            appPackage = "com.huami.watch.hmwatchmanager";

        // Nothing checks the source first. If the picked file is gone, the first copyFile throws
        // an IOException, and the catch block below handles it.
        final File mBinFile = new File(addPath);

        // Example: with the name "abc.bin", this becomes <external
        // storage>/Android/data/<appPackage>/files/watch_skin/abc.bin.
        final String watch_skin = Environment.getExternalStorageDirectory().toString() + "/Android/data/" +
                appPackage + "/files/watch_skin/" + fileName;

        // The seven watch_skin paths differ only in their name. When a tile repeats a name, two of
        // these paths are identical and the same target is simply written twice.
        final String watch_skin2 = Environment.getExternalStorageDirectory().toString() + "/Android/data/" +
                appPackage + "/files/watch_skin/" + fileName2;

        final String watch_skin3 = Environment.getExternalStorageDirectory().toString() + "/Android/data/" +
                appPackage + "/files/watch_skin/" + fileName3;

        final String watch_skin4 = Environment.getExternalStorageDirectory().toString() + "/Android/data/" +
                appPackage + "/files/watch_skin/" + fileName4;

        final String watch_skin5 = Environment.getExternalStorageDirectory().toString() + "/Android/data/" +
                appPackage + "/files/watch_skin/" + fileName5;

        final String watch_skin6 = Environment.getExternalStorageDirectory().toString() + "/Android/data/" +
                appPackage + "/files/watch_skin/" + fileName6;

        final String watch_skin7 = Environment.getExternalStorageDirectory().toString() + "/Android/data/" +
                appPackage + "/files/watch_skin/" + fileName7;

        // The local copy sits in a folder named after the file with ".bin" removed. Example:
        // "abc.bin" gives watch_skin_local/abc/abc.bin. replace removes every ".bin" in the name,
        // not only a trailing one.
        final String watch_skin_local = Environment.getExternalStorageDirectory().toString() + "/Android/data/" +
                appPackage + "/files/watch_skin_local/" + fileName.replace(".bin", "") + "/" + fileName;

        // These six follow the same pattern as the first local path. Each one mirrors the
        // watch_skin path that uses the same name.
        final String watch_skin2_local = Environment.getExternalStorageDirectory().toString() + "/Android/data/" +
                appPackage + "/files/watch_skin_local/" + fileName2.replace(".bin", "") + "/" + fileName2;

        final String watch_skin3_local = Environment.getExternalStorageDirectory().toString() + "/Android/data/" +
                appPackage + "/files/watch_skin_local/" + fileName3.replace(".bin", "") + "/" + fileName3;

        final String watch_skin4_local = Environment.getExternalStorageDirectory().toString() + "/Android/data/" +
                appPackage + "/files/watch_skin_local/" + fileName4.replace(".bin", "") + "/" + fileName4;

        final String watch_skin5_local = Environment.getExternalStorageDirectory().toString() + "/Android/data/" +
                appPackage + "/files/watch_skin_local/" + fileName5.replace(".bin", "") + "/" + fileName5;

        final String watch_skin6_local = Environment.getExternalStorageDirectory().toString() + "/Android/data/" +
                appPackage + "/files/watch_skin_local/" + fileName6.replace(".bin", "") + "/" + fileName6;

        final String watch_skin7_local = Environment.getExternalStorageDirectory().toString() + "/Android/data/" +
                appPackage + "/files/watch_skin_local/" + fileName7.replace(".bin", "") + "/" + fileName7;

        // These are plain path objects. Nothing here checks whether the targets or their folders
        // already exist.
        final File wfDirectory = new File(watch_skin);
        final File wfDirectory2 = new File(watch_skin2);
        final File wfDirectory3 = new File(watch_skin3);
        final File wfDirectory4 = new File(watch_skin4);
        final File wfDirectory5 = new File(watch_skin5);
        final File wfDirectory6 = new File(watch_skin6);
        final File wfDirectory7 = new File(watch_skin7);

        // Local targets, in the same order as the names above.
        final File wfDirectoryLocal = new File(watch_skin_local);
        final File wfDirectory2Local = new File(watch_skin2_local);
        final File wfDirectory3Local = new File(watch_skin3_local);
        final File wfDirectory4Local = new File(watch_skin4_local);
        final File wfDirectory5Local = new File(watch_skin5_local);
        final File wfDirectory6Local = new File(watch_skin6_local);
        final File wfDirectory7Local = new File(watch_skin7_local);

        // Commons IO copyFile creates any missing parent folders and overwrites an existing
        // target. The copies run one by one, so if one throws, the targets written before it keep
        // the new content and the rest keep the old.
        try {
            FileUtils.copyFile(mBinFile, wfDirectory);
            FileUtils.copyFile(mBinFile, wfDirectory2);
            FileUtils.copyFile(mBinFile, wfDirectory3);
            FileUtils.copyFile(mBinFile, wfDirectory4);
            FileUtils.copyFile(mBinFile, wfDirectory5);
            FileUtils.copyFile(mBinFile, wfDirectory6);
            FileUtils.copyFile(mBinFile, wfDirectory7);

            // The local copies come second. A failure among the watch_skin copies means none of
            // these are attempted.
            FileUtils.copyFile(mBinFile, wfDirectoryLocal);
            FileUtils.copyFile(mBinFile, wfDirectory2Local);
            FileUtils.copyFile(mBinFile, wfDirectory3Local);
            FileUtils.copyFile(mBinFile, wfDirectory4Local);
            FileUtils.copyFile(mBinFile, wfDirectory5Local);
            FileUtils.copyFile(mBinFile, wfDirectory6Local);
            FileUtils.copyFile(mBinFile, wfDirectory7Local);

            // Logged only after all fourteen copies have succeeded, just before the true result
            // that lets openDialog show its dialog.
            Util.logEvent(firebaseAnalytics, "setUserWatchFace", "setUserWatchFace");
            return true;
        } catch (final IOException e) {
            // The failure is shown as an error, and openDialog shows no dialog afterwards.
            e.printStackTrace();
            // Shown on the activity, since the tile dialog has already been dismissed by the time
            // this runs.
            Toast.makeText(this, getString(R.string.some_error), Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Builds a one-button dialog from the choose_screen layout. It wires each tile to set the
     * seven names and go on to openDialog, and fills each _new image from storage. It runs only
     * after a successful file pick.
     */
    private void openChooseDialog() {
        final NDialog nDialog = new NDialog(this, ButtonType.ONE_BUTTON);
        // The single button carries the cancel text. No click listener is set on it here, and
        // pressing it starts no copy.
        nDialog.setPositiveButtonText(getString(R.string.cancel));
        nDialog.setPositiveButtonTextColor(Color.parseColor("#FF0000"));
        // A cancelable dialog can be closed with back or a touch outside. The canceled listener is
        // empty, so closing leaves the names and the files untouched.
        nDialog.isCancelable(true);
        nDialog.setCanceledListener(new CanceledListener() {
            @Override
            public void onCanceled() {
            }
        });

        //set custom view
        nDialog.setCustomView(R.layout.choose_screen);

//Assign view elements and click functions

        for (final View view : nDialog.getCustomViewChildren()) {
            // A view's findViewById returns the view itself when the id matches, so each case
            // below gets back the same child it is switching on.
            switch (view.getId()) {
                case R.id.face_simple:
                    face_simple = view.findViewById(R.id.face_simple);

                    face_simple.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // Each tile stores the empty string under its own "_new" key. The next
                            // time this dialog opens, the check for that key sees an empty value
                            // and loads nothing into the matching _new image.
                            storage.store("face_simple_new", "");
                            // All seven names are set before openDialog runs. replaceFile uses all
                            // of them, and openDialog chooses its preview from fileName alone.
                            fileName = "b1a2ee8c77659e0680f8b97c41f93fb4.bin";
                            fileName2 = "858c90971ed262d3122fe9fff48f955f.bin";
                            fileName3 = "346e945ff8ec88f73ac03877e34d50dd.bin";
                            fileName4 = "341df4fa70aae1b3c78b974ebfc5f8cb.bin";
                            // fileName5 repeats fileName3 here, so that watch_skin target and its
                            // local mirror are each written twice with the same content.
                            fileName5 = "346e945ff8ec88f73ac03877e34d50dd.bin";
                            fileName6 = "80beb280823b18229381a79eb9f998df.bin";
                            fileName7 = "0cf6035d806ab22e69efc07cc0fb990f.bin";
                            // The tile dialog is dismissed before the copy, so it is gone whether
                            // replaceFile succeeds or fails.
                            nDialog.dismiss();
                            openDialog();
                        }
                    });
                    break;

                case R.id.face_winter:
                    face_winter = view.findViewById(R.id.face_winter);

                    face_winter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // Same steps as the face_simple tile, with this tile's own key and
                            // names. fileName3 and fileName5 again share one name.
                            storage.store("face_winter_new", "");
                            fileName = "1d489df858097f0a2c8933bdc470fb19.bin";
                            fileName2 = "9cf8c6bcf741fb2180fb36e14995fc82.bin";
                            fileName3 = "0a6226125223e580973ca446fbda4e8f.bin";
                            fileName4 = "6720366e3c380ca6827e1161850c8ab8.bin";
                            fileName5 = "0a6226125223e580973ca446fbda4e8f.bin";
                            fileName6 = "5229daca2710316bbf12f0721b526725.bin";
                            fileName7 = "1e66f1a0902a6b1399946c04b2620f99.bin";
                            nDialog.dismiss();
                            openDialog();
                        }
                    });
                    break;

                case R.id.face_card:
                    face_card = view.findViewById(R.id.face_card);

                    face_card.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // Three of the seven names are identical here (fileName3 to
                            // fileName5), so only five distinct pairs of targets are written.
                            storage.store("face_card_new", "");
                            fileName = "e33c5a7bbae418728bf915c093d1704d.bin";
                            fileName2 = "d00903bd229d953ce8e511875e8590ef.bin";
                            fileName3 = "ebdf8d01ae673814b4b929829da36962.bin";
                            fileName4 = "ebdf8d01ae673814b4b929829da36962.bin";
                            fileName5 = "ebdf8d01ae673814b4b929829da36962.bin";
                            fileName6 = "dee2ca0286c421b4c93b8f85ccf59084.bin";
                            fileName7 = "2c62c369dbbf963de9384eef1505b0d0.bin";
                            nDialog.dismiss();
                            openDialog();
                        }
                    });
                    break;

                case R.id.face_reverse:
                    face_reverse = view.findViewById(R.id.face_reverse);

                    face_reverse.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            storage.store("face_reverse_new", "");
                            // All seven names are identical, so the fourteen copies land on just
                            // two paths: one in watch_skin and one in watch_skin_local.
                            fileName = "4742a3b64747a2f0b1f3f82adaa9a4a9.bin";
                            fileName2 = "4742a3b64747a2f0b1f3f82adaa9a4a9.bin";
                            fileName3 = "4742a3b64747a2f0b1f3f82adaa9a4a9.bin";
                            fileName4 = "4742a3b64747a2f0b1f3f82adaa9a4a9.bin";
                            fileName5 = "4742a3b64747a2f0b1f3f82adaa9a4a9.bin";
                            fileName6 = "4742a3b64747a2f0b1f3f82adaa9a4a9.bin";
                            fileName7 = "4742a3b64747a2f0b1f3f82adaa9a4a9.bin";
                            nDialog.dismiss();
                            openDialog();
                        }
                    });
                    break;

                case R.id.face_digit_series_2:
                    face_digit_series_2 = view.findViewById(R.id.face_digit_series_2);

                    face_digit_series_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // Its fileName5 is the same name that the face_number_12h tile uses
                            // for all seven slots, so both tiles write that target.
                            storage.store("face_digit_series_2_new", "");
                            fileName = "9098940e097cf25a971fc917630a6ac2.bin";
                            fileName2 = "7e7cca472cb21cebb9a4b6fcd030fd9c.bin";
                            fileName3 = "a89e582fd1b9548366600fc72e836986.bin";
                            fileName4 = "c4767c4110329a60eb765f269fe33cd2.bin";
                            fileName5 = "974658b4ad337a81a8c9843e1aee3a52.bin";
                            fileName6 = "b6caec36dd100d2f19608656b8e301a7.bin";
                            fileName7 = "3a8cdd67067acdcf34fef1faa3563f2f.bin";
                            nDialog.dismiss();
                            openDialog();
                        }
                    });
                    break;

                case R.id.face_digit:
                    face_digit = view.findViewById(R.id.face_digit);

                    face_digit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // fileName3 and fileName5 share a name. fileName7 is the same name as
                            // face_simple's fileName7, so both tiles overwrite that target.
                            storage.store("face_digit_new", "");
                            fileName = "065a001971f63693cc133f754abeb48f.bin";
                            fileName2 = "56a904bd28e69b4e1fdead495958419f.bin";
                            fileName3 = "6a7850c336ddd8104dd5373adcd9250a.bin";
                            fileName4 = "974658b4ad337a81a8c9843e1aee3a52.bin";
                            fileName5 = "6a7850c336ddd8104dd5373adcd9250a.bin";
                            fileName6 = "5bcde64668894ca1e23ac4e7d70117eb.bin";
                            fileName7 = "0cf6035d806ab22e69efc07cc0fb990f.bin";

                            nDialog.dismiss();
                            openDialog();
                        }
                    });
                    break;

                case R.id.face_electron:
                    face_electron = view.findViewById(R.id.face_electron);

                    face_electron.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // One name for all seven slots, as with face_reverse, so only two
                            // distinct targets receive the file.
                            storage.store("face_electron_new", "");
                            fileName = "78accc1807339121981e71e1ee3b3d26.bin";
                            fileName2 = "78accc1807339121981e71e1ee3b3d26.bin";
                            fileName3 = "78accc1807339121981e71e1ee3b3d26.bin";
                            fileName4 = "78accc1807339121981e71e1ee3b3d26.bin";
                            fileName5 = "78accc1807339121981e71e1ee3b3d26.bin";
                            fileName6 = "78accc1807339121981e71e1ee3b3d26.bin";
                            fileName7 = "78accc1807339121981e71e1ee3b3d26.bin";
                            nDialog.dismiss();
                            openDialog();
                        }
                    });
                    break;

                case R.id.face_pointer:
                    face_pointer = view.findViewById(R.id.face_pointer);

                    face_pointer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // fileName3 through fileName5 are one name, leaving five distinct
                            // pairs of targets.
                            storage.store("face_pointer_new", "");
                            fileName = "0d9fece425386d2ae3dd4ec698917db4.bin";
                            fileName2 = "1032ab237b171f9641fc685f8bdfa991.bin";
                            fileName3 = "831488f976d2cdd3f967fdd052de860d.bin";
                            fileName4 = "831488f976d2cdd3f967fdd052de860d.bin";
                            fileName5 = "831488f976d2cdd3f967fdd052de860d.bin";
                            fileName6 = "befaf151f82daa859fa23afccb4b9d15.bin";
                            fileName7 = "50aab17edfee775b33fd2da833168bd7.bin";
                            nDialog.dismiss();
                            openDialog();
                        }
                    });
                    break;

                case R.id.face_pointer_2:
                    face_pointer_2 = view.findViewById(R.id.face_pointer_2);

                    face_pointer_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // fileName3 and fileName5 share a name. The first name, in fileName,
                            // is what openDialog maps to the face_pointer_2 preview.
                            storage.store("face_pointer_2_new", "");
                            fileName = "ff08dd51b4dde06a2ba1ec14d8903a34.bin";
                            fileName2 = "0073c0321081107436ea8fb1967d8d2e.bin";
                            fileName3 = "4a5a805390abe287d644b59da1683802.bin";
                            fileName4 = "685e73638b1964e42e3ebe5d10629bcc.bin";
                            fileName5 = "4a5a805390abe287d644b59da1683802.bin";
                            fileName6 = "60b72df43568925f7796fe3afd75507a.bin";
                            fileName7 = "40cf709e27d76d847ee88165d72b8cb9.bin";

                            nDialog.dismiss();
                            openDialog();
                        }
                    });
                    break;

                case R.id.face_simple_12h:
                    face_simple_12h = view.findViewById(R.id.face_simple_12h);

                    face_simple_12h.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // All seven slots hold one name, so the copy writes two distinct
                            // targets.
                            storage.store("face_simple_12h_new", "");
                            fileName = "48c728bc39ffbe5ab304f57665289b28.bin";
                            fileName2 = "48c728bc39ffbe5ab304f57665289b28.bin";
                            fileName3 = "48c728bc39ffbe5ab304f57665289b28.bin";
                            fileName4 = "48c728bc39ffbe5ab304f57665289b28.bin";
                            fileName5 = "48c728bc39ffbe5ab304f57665289b28.bin";
                            fileName6 = "48c728bc39ffbe5ab304f57665289b28.bin";
                            fileName7 = "48c728bc39ffbe5ab304f57665289b28.bin";
                            nDialog.dismiss();
                            openDialog();
                        }
                    });
                    break;

                case R.id.face_number_12h:
                    face_number_12h = view.findViewById(R.id.face_number_12h);

                    face_number_12h.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // All seven slots hold one name. openDialog keys its preview on
                            // fileName, so this tile shows the face_number_12h image even though
                            // other tiles reuse the name in later slots.
                            storage.store("face_number_12h_new", "");
                            fileName = "974658b4ad337a81a8c9843e1aee3a52.bin";
                            fileName2 = "974658b4ad337a81a8c9843e1aee3a52.bin";
                            fileName3 = "974658b4ad337a81a8c9843e1aee3a52.bin";
                            fileName4 = "974658b4ad337a81a8c9843e1aee3a52.bin";
                            fileName5 = "974658b4ad337a81a8c9843e1aee3a52.bin";
                            fileName6 = "974658b4ad337a81a8c9843e1aee3a52.bin";
                            fileName7 = "974658b4ad337a81a8c9843e1aee3a52.bin";
                            nDialog.dismiss();
                            openDialog();
                        }
                    });
                    break;

                case R.id.face_city_sydney:
                    face_city_sydney = view.findViewById(R.id.face_city_sydney);

                    face_city_sydney.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // fileName3 and fileName5 share a name. All the other slots are
                            // distinct.
                            storage.store("face_city_sydney_new", "");
                            fileName = "393e000f7c51a54015403ae199e2b68e.bin";
                            fileName2 = "a3321c2a4a3cd814de65f07da3169dd5.bin";
                            fileName3 = "f522ea87b0927f4468258d4cc326c0f9.bin";
                            fileName4 = "fd69b21fb651289413fd3c33aa29b6b2.bin";
                            fileName5 = "f522ea87b0927f4468258d4cc326c0f9.bin";
                            fileName6 = "2f3e18cfe310d0905a416c3ae5c97bec.bin";
                            fileName7 = "dbb1923a3810f5814b13f69e249a4795.bin";
                            nDialog.dismiss();
                            openDialog();

                        }
                    });
                    break;

                case R.id.face_shade:
                    face_shade = view.findViewById(R.id.face_shade);

                    face_shade.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // Only fileName2 differs from the rest, so three distinct targets are
                            // written: two under watch_skin and one under watch_skin_local.
                            storage.store("face_shade_new", "");
                            fileName = "39e3c0a9f99eecdf4872ac53f359093d.bin";
                            fileName2 = "ed579b42548edc8a8588c45283069c9b.bin";
                            fileName3 = "39e3c0a9f99eecdf4872ac53f359093d.bin";
                            fileName4 = "39e3c0a9f99eecdf4872ac53f359093d.bin";
                            fileName5 = "39e3c0a9f99eecdf4872ac53f359093d.bin";
                            fileName6 = "39e3c0a9f99eecdf4872ac53f359093d.bin";
                            fileName7 = "39e3c0a9f99eecdf4872ac53f359093d.bin";
                            nDialog.dismiss();
                            openDialog();

                        }
                    });
                    break;

                case R.id.face_cube:
                    face_cube = view.findViewById(R.id.face_cube);

                    face_cube.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // All seven slots hold one name, the same pattern as face_reverse.
                            storage.store("face_cube_new", "");
                            fileName = "05963d61d975f5776825fa0285a4bf48.bin";
                            fileName2 = "05963d61d975f5776825fa0285a4bf48.bin";
                            fileName3 = "05963d61d975f5776825fa0285a4bf48.bin";
                            fileName4 = "05963d61d975f5776825fa0285a4bf48.bin";
                            fileName5 = "05963d61d975f5776825fa0285a4bf48.bin";
                            fileName6 = "05963d61d975f5776825fa0285a4bf48.bin";
                            fileName7 = "05963d61d975f5776825fa0285a4bf48.bin";

                            nDialog.dismiss();
                            openDialog();
                        }
                    });
                    break;

                case R.id.face_game:
                    face_game = view.findViewById(R.id.face_game);

                    face_game.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // fileName3 and fileName5 share a name, giving six distinct targets in
                            // each folder.
                            storage.store("face_game_new", "");
                            fileName = "60cf0698275183353ebb66c9d15d483d.bin";
                            fileName2 = "8e15b9fb0730901cf5a8442ff778fcec.bin";
                            fileName3 = "7bff10fc654d8d08873e59898fc15fb9.bin";
                            fileName4 = "c88673ca3f465303a7fc67a312a7a43b.bin";
                            fileName5 = "7bff10fc654d8d08873e59898fc15fb9.bin";
                            fileName6 = "8c64330a2dadd08787f3a260208aac6c.bin";
                            fileName7 = "427e3864a89442fbda42b6d95b20acb5.bin";
                            nDialog.dismiss();
                            openDialog();
                        }
                    });
                    break;

                case R.id.face_sport:
                    face_sport = view.findViewById(R.id.face_sport);

                    face_sport.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // All seven slots hold one name, so two distinct targets are written.
                            storage.store("face_sport_new", "");
                            fileName = "c9cf094ec3e689112495eb539723bd02.bin";
                            fileName2 = "c9cf094ec3e689112495eb539723bd02.bin";
                            fileName3 = "c9cf094ec3e689112495eb539723bd02.bin";
                            fileName4 = "c9cf094ec3e689112495eb539723bd02.bin";
                            fileName5 = "c9cf094ec3e689112495eb539723bd02.bin";
                            fileName6 = "c9cf094ec3e689112495eb539723bd02.bin";
                            fileName7 = "c9cf094ec3e689112495eb539723bd02.bin";
                            nDialog.dismiss();
                            openDialog();

                        }
                    });
                    break;

                case R.id.face_city_peking:
                    face_city_peking = view.findViewById(R.id.face_city_peking);

                    face_city_peking.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // fileName3 and fileName4 share a name. fileName5 differs, unlike most
                            // other tiles.
                            storage.store("face_city_peking_new", "");
                            fileName = "af059d8bf4a51c409395912ac8538868.bin";
                            fileName2 = "dcdcaab5ca847bd75b5f8c8634f0e903.bin";
                            fileName3 = "5edac8fd56205124d86f9e5c54857405.bin";
                            fileName4 = "5edac8fd56205124d86f9e5c54857405.bin";
                            fileName5 = "acf11001e728a7f975bfaff8778289a0.bin";
                            fileName6 = "6359e5b12b8e55b97b5ca7d5023e5f45.bin";
                            fileName7 = "4b7c970e47af443eb7674bbd4ed2507d.bin";
                            nDialog.dismiss();
                            openDialog();
                        }
                    });
                    break;

                case R.id.face_circle:
                    face_circle = view.findViewById(R.id.face_circle);

                    face_circle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // All seven slots hold one name, so two distinct targets are written.
                            storage.store("face_circle_new", "");
                            fileName = "a159071c2843aabfe0ff9ad1bd3fee97.bin";
                            fileName2 = "a159071c2843aabfe0ff9ad1bd3fee97.bin";
                            fileName3 = "a159071c2843aabfe0ff9ad1bd3fee97.bin";
                            fileName4 = "a159071c2843aabfe0ff9ad1bd3fee97.bin";
                            fileName5 = "a159071c2843aabfe0ff9ad1bd3fee97.bin";
                            fileName6 = "a159071c2843aabfe0ff9ad1bd3fee97.bin";
                            fileName7 = "a159071c2843aabfe0ff9ad1bd3fee97.bin";
                            nDialog.dismiss();
                            openDialog();
                        }
                    });
                    break;

                case R.id.face_simple_new:
                    face_simple_new = view.findViewById(R.id.face_simple_new);
                    // Loads only when a non-empty value is stored. Otherwise the view keeps
                    // whatever its layout gives it. Ion takes the stored string as the image
                    // source and loads it into the view.
                    if (!storage.get("face_simple_new", "").equals(""))
                        Ion.with(face_simple_new)
                                .load(storage.get("face_simple_new", ""));
                    break;

                case R.id.face_winter_new:
                    face_winter_new = view.findViewById(R.id.face_winter_new);
                    // Same check and load as face_simple_new, keyed by face_winter_new.
                    if (!storage.get("face_winter_new", "").equals(""))
                        Ion.with(face_winter_new)
                                .load(storage.get("face_winter_new", ""));
                    break;

                case R.id.face_card_new:
                    face_card_new = view.findViewById(R.id.face_card_new);
                    // Same check and load, keyed by face_card_new.
                    if (!storage.get("face_card_new", "").equals(""))
                        Ion.with(face_card_new)
                                .load(storage.get("face_card_new", ""));
                    break;

                case R.id.face_cube_new:
                    face_cube_new = view.findViewById(R.id.face_cube_new);
                    // face_cube_new is filled the same way, although its tile case appears later
                    // in the switch. The switch order does not matter, since each child is handled
                    // on its own.
                    if (!storage.get("face_cube_new", "").equals(""))
                        Ion.with(face_cube_new)
                                .load(storage.get("face_cube_new", ""));
                    break;

                case R.id.face_reverse_new:
                    face_reverse_new = view.findViewById(R.id.face_reverse_new);
                    // Same check and load, keyed by face_reverse_new.
                    if (!storage.get("face_reverse_new", "").equals(""))
                        Ion.with(face_reverse_new)
                                .load(storage.get("face_reverse_new", ""));
                    break;

                case R.id.face_digit_series_2_new:
                    face_digit_series_2_new = view.findViewById(R.id.face_digit_series_2_new);
                    // Same check and load, keyed by face_digit_series_2_new.
                    if (!storage.get("face_digit_series_2_new", "").equals(""))
                        Ion.with(face_digit_series_2_new)
                                .load(storage.get("face_digit_series_2_new", ""));
                    break;

                case R.id.face_digit_new:
                    face_digit_new = view.findViewById(R.id.face_digit_new);
                    // Same check and load, keyed by face_digit_new.
                    if (!storage.get("face_digit_new", "").equals(""))
                        Ion.with(face_digit_new)
                                .load(storage.get("face_digit_new", ""));
                    break;

                case R.id.face_electron_new:
                    face_electron_new = view.findViewById(R.id.face_electron_new);
                    // Same check and load, keyed by face_electron_new.
                    if (!storage.get("face_electron_new", "").equals(""))
                        Ion.with(face_electron_new)
                                .load(storage.get("face_electron_new", ""));
                    break;

                case R.id.face_pointer_new:
                    face_pointer_new = view.findViewById(R.id.face_pointer_new);
                    // Same check and load, keyed by face_pointer_new.
                    if (!storage.get("face_pointer_new", "").equals(""))
                        Ion.with(face_pointer_new)
                                .load(storage.get("face_pointer_new", ""));
                    break;

                case R.id.face_pointer_2_new:
                    face_pointer_2_new = view.findViewById(R.id.face_pointer_2_new);
                    // Same check and load, keyed by face_pointer_2_new.
                    if (!storage.get("face_pointer_2_new", "").equals(""))
                        Ion.with(face_pointer_2_new)
                                .load(storage.get("face_pointer_2_new", ""));
                    break;

                case R.id.face_simple_12h_new:
                    face_simple_12h_new = view.findViewById(R.id.face_simple_12h_new);
                    // Same check and load, keyed by face_simple_12h_new.
                    if (!storage.get("face_simple_12h_new", "").equals(""))
                        Ion.with(face_simple_12h_new)
                                .load(storage.get("face_simple_12h_new", ""));
                    break;

                case R.id.face_number_12h_new:
                    face_number_12h_new = view.findViewById(R.id.face_number_12h_new);
                    // Same check and load, keyed by face_number_12h_new.
                    if (!storage.get("face_number_12h_new", "").equals(""))
                        Ion.with(face_number_12h_new)
                                .load(storage.get("face_number_12h_new", ""));
                    break;

                case R.id.face_city_sydney_new:
                    face_city_sydney_new = view.findViewById(R.id.face_city_sydney_new);
                    // Same check and load, keyed by face_city_sydney_new.
                    if (!storage.get("face_city_sydney_new", "").equals(""))
                        Ion.with(face_city_sydney_new)
                                .load(storage.get("face_city_sydney_new", ""));
                    break;

                case R.id.face_shade_new:
                    face_shade_new = view.findViewById(R.id.face_shade_new);
                    // Same check and load, keyed by face_shade_new.
                    if (!storage.get("face_shade_new", "").equals(""))
                        Ion.with(face_shade_new)
                                .load(storage.get("face_shade_new", ""));
                    break;

                case R.id.face_game_new:
                    face_game_new = view.findViewById(R.id.face_game_new);
                    // Same check and load, keyed by face_game_new.
                    if (!storage.get("face_game_new", "").equals(""))
                        Ion.with(face_game_new)
                                .load(storage.get("face_game_new", ""));
                    break;

                case R.id.face_sport_new:
                    face_sport_new = view.findViewById(R.id.face_sport_new);
                    // Same check and load, keyed by face_sport_new.
                    if (!storage.get("face_sport_new", "").equals(""))
                        Ion.with(face_sport_new)
                                .load(storage.get("face_sport_new", ""));
                    break;

                case R.id.face_city_peking_new:
                    face_city_peking_new = view.findViewById(R.id.face_city_peking_new);
                    // Same check and load, keyed by face_city_peking_new.
                    if (!storage.get("face_city_peking_new", "").equals(""))
                        Ion.with(face_city_peking_new)
                                .load(storage.get("face_city_peking_new", ""));
                    break;

                case R.id.face_circle_new:
                    face_circle_new = view.findViewById(R.id.face_circle_new);
                    // Same check and load, keyed by face_circle_new.
                    if (!storage.get("face_circle_new", "").equals(""))
                        Ion.with(face_circle_new)
                                .load(storage.get("face_circle_new", ""));
                    break;
            }
        }

        // Shown only after every child has been wired, so every tile already has its listener when
        // the dialog appears.
        nDialog.show();
    }


    private void openDialog() {
        // The copy happens here, before the dialog is shown. The dialog only previews the face and
        // offers to launch the app, so pressing cancel does not undo the copy. A failed copy shows
        // no dialog.
        if (!replaceFile(binPath)) return;

        // Two buttons: the positive one launches the target app, and the negative one closes the
        // dialog.
        final NDialog nDialog = new NDialog(this, ButtonType.TWO_BUTTON);
        // One listener serves both buttons and tells them apart by the id it receives.
        final ButtonClickListener buttonListener = new ButtonClickListener() {
            @Override
            public void onClick(final int id) {
                // Only the positive button tries the launch. The other does nothing here, and it
                // closes the dialog by itself.
                if (id == NDialog.POSITIVE) {
                    // The launch uses the same USE_APP rule as replaceFile, so it always opens the
                    // app whose folder was just written.
                    final PackageManager manager = getPackageManager();
                    try {
                        final Intent i;
                        if (storage.get("USE_APP", "MIFIT").equals("MIFIT"))
                            i = manager.getLaunchIntentForPackage("com.xiaomi.hm.health");
                        else
                            i = manager.getLaunchIntentForPackage("com.huami.watch.hmwatchmanager");

                        // getLaunchIntentForPackage returns null when the package is not installed
                        // or has no launcher entry. Throwing here sends both cases to the same
                        // not-installed toast.
                        if (i == null) throw new PackageManager.NameNotFoundException();
                        // Adds the launcher category to the intent before it is started.
                        i.addCategory(Intent.CATEGORY_LAUNCHER);
                        startActivity(i);
                    } catch (final PackageManager.NameNotFoundException e) {
                        // The toast names whichever app USE_APP selects, matching the folder that
                        // replaceFile just wrote.
                        if (storage.get("USE_APP", "MIFIT").equals("MIFIT"))
                            Toast.makeText(UserAddActivityOld.this, getString(R.string.mifit_is_not_installed), Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(UserAddActivityOld.this, getString(R.string.amazfit_is_not_installed), Toast.LENGTH_SHORT).show();
                    }
                    // Needed because the positive button is set not to dismiss on click. The
                    // dialog closes after the launch attempt, whether it succeeded or not.
                    nDialog.dismiss();
                }
            }
        };

        // The button label follows the same USE_APP choice as the copy paths and the launch
        // intent.
        if (storage.get("USE_APP", "MIFIT").equals("MIFIT"))
            nDialog.setPositiveButtonText(getString(R.string.open_mifit));
        else
            nDialog.setPositiveButtonText(getString(R.string.open_amazfit));

        nDialog.setPositiveButtonTextColor(Color.BLUE);
        // Dismissal stays with the listener, which closes the dialog only after it has tried the
        // launch.
        nDialog.setPositiveButtonOnClickDismiss(false);
        nDialog.setPositiveButtonClickListener(buttonListener);

        nDialog.setNegativeButtonText(getString(R.string.cancel));
        nDialog.setNegativeButtonTextColor(Color.parseColor("#FF0000"));
        // The negative button closes the dialog by itself, so the shared listener does not need to
        // handle it.
        nDialog.setNegativeButtonOnClickDismiss(true);
        nDialog.setNegativeButtonClickListener(buttonListener);
        // Back and outside touches are ignored, so only the two buttons can close this dialog.
        nDialog.isCancelable(false);
        nDialog.setCanceledListener(new CanceledListener() {
            @Override
            public void onCanceled() {
            }
        });

        //set custom view
        nDialog.setCustomView(R.layout.splash_screen);

//Assign view elements

        for (final View view : nDialog.getCustomViewChildren()) {
            // Only two children are filled in: the preview image and the label. Every other child
            // stays as its layout defines it.
            switch (view.getId()) {
                case R.id.faceImage:
                    final ImageView faceImage = view.findViewById(R.id.faceImage);
                    // Keyed on fileName alone. Each tile's first name maps to that tile's
                    // drawable, and a name not listed leaves the image at its layout default.
                    switch (fileName) {
                        case "b1a2ee8c77659e0680f8b97c41f93fb4.bin":
                            faceImage.setImageResource(R.drawable.face_simple);
                            break;
                        case "1d489df858097f0a2c8933bdc470fb19.bin":
                            faceImage.setImageResource(R.drawable.face_winter);
                            break;
                        case "e33c5a7bbae418728bf915c093d1704d.bin":
                            faceImage.setImageResource(R.drawable.face_card);
                            break;
                        case "4742a3b64747a2f0b1f3f82adaa9a4a9.bin":
                            faceImage.setImageResource(R.drawable.face_reverse);
                            break;
                        case "9098940e097cf25a971fc917630a6ac2.bin":
                            faceImage.setImageResource(R.drawable.face_digit_series_2);
                            break;
                        case "065a001971f63693cc133f754abeb48f.bin":
                            faceImage.setImageResource(R.drawable.face_digit);
                            break;
                        case "78accc1807339121981e71e1ee3b3d26.bin":
                            faceImage.setImageResource(R.drawable.face_electron);
                            break;
                        case "0d9fece425386d2ae3dd4ec698917db4.bin":
                            faceImage.setImageResource(R.drawable.face_pointer);
                            break;
                        case "ff08dd51b4dde06a2ba1ec14d8903a34.bin":
                            faceImage.setImageResource(R.drawable.face_pointer_2);
                            break;
                        case "48c728bc39ffbe5ab304f57665289b28.bin":
                            faceImage.setImageResource(R.drawable.face_simple_12h);
                            break;
                        case "974658b4ad337a81a8c9843e1aee3a52.bin":
                            faceImage.setImageResource(R.drawable.face_number_12h);
                            break;
                        case "393e000f7c51a54015403ae199e2b68e.bin":
                            faceImage.setImageResource(R.drawable.face_city_sydney);
                            break;
                        case "39e3c0a9f99eecdf4872ac53f359093d.bin":
                            faceImage.setImageResource(R.drawable.face_shade);
                            break;
                        case "05963d61d975f5776825fa0285a4bf48.bin":
                            faceImage.setImageResource(R.drawable.face_cube);
                            break;
                        case "60cf0698275183353ebb66c9d15d483d.bin":
                            faceImage.setImageResource(R.drawable.face_game);
                            break;
                        case "c9cf094ec3e689112495eb539723bd02.bin":
                            faceImage.setImageResource(R.drawable.face_sport);
                            break;
                        case "af059d8bf4a51c409395912ac8538868.bin":
                            faceImage.setImageResource(R.drawable.face_city_peking);
                            break;
                        case "a159071c2843aabfe0ff9ad1bd3fee97.bin":
                            faceImage.setImageResource(R.drawable.face_circle);
                            break;
                    }
                    break;

                case R.id.textView:
                    final TextView textView = view.findViewById(R.id.textView);
                    // The label text follows USE_APP, like the button text and the copy paths.
                    if (storage.get("USE_APP", "MIFIT").equals("MIFIT"))
                        textView.setText(R.string.replace_label);
                    else
                        textView.setText(R.string.replace_label_amazfit);
                    break;
            }
        }

        // The preview appears only after replaceFile has returned true, so the copy is already
        // done when the user sees it.
        nDialog.show();
    }

    /**
     * Only calls through to the superclass, with no work of its own.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only calls through to the superclass; no state is saved here.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Only calls through to the superclass. Any open NDialog is not closed here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back goes to this activity's declared parent instead of just finishing. NavUtils throws
        // IllegalArgumentException when the activity has no parent declared in the manifest.
        NavUtils.navigateUpFromSameTask(this);
    }
}
