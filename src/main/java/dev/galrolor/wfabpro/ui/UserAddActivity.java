/*
 * Installs watch-face files into another app's external files folder. The user first picks a .bin
 * file and then a .gif or .png preview through a file picker. Both files are copied into a
 * per-face folder, fixed bytes in the copied .bin are patched, an infos.xml is written from a raw
 * resource, and a dialog offers to open the receiving app. binPath and gifPath are the shared
 * state: picker results set them, checkFiles mirrors them onto icons and button states, and every
 * install attempt, successful or not, clears them. A second path through openChooseDialog,
 * openDialog and replaceFile copies binPath under seven face-specific names into both the
 * watch_skin and watch_skin_local folders.
 */
package dev.galrolor.wfabpro.ui;

import android.content.Context;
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * Registers itself as the click listener for the three buttons wired in initView, so one onClick
 * dispatches on view id instead of each button owning an anonymous listener.
 */
public class UserAddActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * addWatchFaceBtn is enabled by checkFiles only while gifPath is set, and chooseGif only while
     * binPath is set, so the user is led bin first, preview second.
     */
    private Button addWatchFaceBtn, chooseBin, chooseGif;
    /**
     * Absolute paths returned by the file picker, with null meaning nothing is chosen. A gifPath
     * only ever belongs to the current binPath, because picking or cancelling a bin resets it.
     */
    private String binPath, gifPath;
    private TextView textView4;
    /**
     * The plain face views are assigned only while openChooseDialog walks its dialog's children
     * and get click listeners there. The views ending in _new only display an image loaded from a
     * path kept in storage under the same key.
     */
    private ImageView checkBin, checkGif, face_shade_new, face_simple_12h, face_circle_new, face_simple_12h_new, face_card_new, face_city_peking, face_number_12h_new, face_pointer_new, face_city_peking_new, face_city_sydney_new, face_digit_new, face_pointer_2_new, face_digit_series_2_new, face_winter_new, face_cube_new, face_game_new, face_sport_new, face_simple_new, face_reverse_new, face_electron_new, face_pointer, face_pointer_2, face_number_12h, face_digit_series_2, face_reverse, face_city_sydney, face_sport, face_simple, face_cube, face_game, face_winter, face_shade, face_circle, face_card, face_digit, face_electron;
    /**
     * Key-value store backed by the "watchFace_Pref" shared preferences, read for "USE_APP" in
     * onClick and for the per-face _new keys in openChooseDialog.
     */
    private IStorage storage;
    /**
     * The seven target names set together by a face click in openChooseDialog. replaceFile reads
     * all seven and openDialog picks its preview from fileName alone, so all must be assigned
     * before either runs.
     */
    private String fileName, fileName2, fileName3, fileName4, fileName5, fileName6, fileName7;
    /**
     * Obtained once in onCreate and passed to Util.logEvent after each successful install on every
     * path.
     */
    private FirebaseAnalytics firebaseAnalytics;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Framework setup comes first, before the layout is inflated and before any view is looked
        // up.
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById returns nothing until the
        // views exist.
        setContentView(R.layout.activity_user_add);
        // Forces the light theme for this activity only, whatever the app-wide or system night
        // setting is.
        getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Created before initView wires any click listener, so storage is never read before it
        // exists.
        storage = new SharedPreferenceStorage(UserAddActivity.this, "watchFace_Pref", Context.MODE_PRIVATE);
        initView();
    }

    private void initView() {
        // All three buttons route to this activity's onClick. checkFiles is not called here, so
        // icons and enabled states stay as the layout defines them until the first picker result
        // arrives.
        textView4 = findViewById(R.id.textView4);
        chooseBin = findViewById(R.id.chooseBin);
        chooseBin.setOnClickListener(this);
        chooseGif = findViewById(R.id.chooseGif);
        chooseGif.setOnClickListener(this);
        checkBin = findViewById(R.id.chek_bin);
        checkGif = findViewById(R.id.chek_gif);
        addWatchFaceBtn = findViewById(R.id.addWatchFaceBtn);
        addWatchFaceBtn.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 1 and 2 are the ones passed to withRequestCode in onClick: 1 for the .bin
        // picker, 2 for the preview picker. Any other code is ignored here.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {

            // The picker returns the chosen file's absolute path in the "result_file_path" extra.
            if (resultCode == RESULT_OK) {
                binPath = data.getStringExtra("result_file_path");
                // A newly picked bin always invalidates the preview, so each bin needs its own
                // preview chosen again afterwards.
                gifPath = null;
                checkFiles();
            } else {
                // Cancelling the bin picker clears both paths, even if a pair had been chosen
                // before.
                binPath = null;
                gifPath = null;
                checkFiles();
            }
        }
        if (requestCode == 2) {

            if (resultCode == RESULT_OK) {
                // Only the preview path changes here, so the bin already chosen is kept whichever
                // way this picker ends.
                gifPath = data.getStringExtra("result_file_path");
                checkFiles();
            } else {
                // Cancelling the preview picker drops only the preview. Example: bin set, preview
                // cancelled gives a green bin icon, red preview icon, and the add button disabled.
                gifPath = null;
                checkFiles();
            }
        }

    }

    /**
     * Two independent checks run in order, and the second may overwrite icons the first set. Both
     * paths set gives both icons green and both buttons enabled. Only the bin set gives a green
     * bin, red preview, chooseGif enabled and add disabled. Both null gives everything red and
     * disabled.
     */
    private void checkFiles() {
        // The bin check also resets the preview icon to red and lets the preview check below turn
        // it green again.
        if (binPath != null) {
            checkBin.setImageResource(R.drawable.ic_check_green_24dp);
            checkGif.setImageResource(R.drawable.ic_check_red_24dp);
            chooseGif.setEnabled(true);
        } else {
            chooseGif.setEnabled(false);
            checkBin.setImageResource(R.drawable.ic_check_red_24dp);
            checkGif.setImageResource(R.drawable.ic_check_red_24dp);
        }
        // A set preview also marks the bin green, since the add button it enables needs both
        // files.
        if (gifPath != null) {
            checkGif.setImageResource(R.drawable.ic_check_green_24dp);
            checkBin.setImageResource(R.drawable.ic_check_green_24dp);
            addWatchFaceBtn.setEnabled(true);
        } else {
            addWatchFaceBtn.setEnabled(false);
            checkGif.setImageResource(R.drawable.ic_check_red_24dp);
        }
    }


    @Override
    public void onClick(View view) {
        // Each case matches one of the ids wired in initView. Other ids fall through the switch
        // and do nothing.
        switch (view.getId()) {
            case R.id.chooseBin:
                // The picker result comes back to onActivityResult with request code 1. The regex
                // is anchored at the end and case-sensitive, so only names ending exactly in
                // ".bin" are offered.
                new MaterialFilePicker()
                        .withActivity(UserAddActivity.this)
                        .withRequestCode(1)
                        .withFilter(Pattern.compile(".*\\.bin$")) // Filtering files and directories by file name using regexp
                        .withHiddenFiles(false) // Show hidden files and folders
                        .start();
                break;
            case R.id.chooseGif:
                // Request code 2 routes the result to the preview branch of onActivityResult. The
                // alternation accepts names ending in ".gif" or ".png", again case-sensitively.
                new MaterialFilePicker()
                        .withActivity(UserAddActivity.this)
                        .withRequestCode(2)
                        .withFilter(Pattern.compile(".*\\.gif$|.*\\.png$")) // Filtering files and directories by file name using regexp
                        .withHiddenFiles(false) // Show hidden files and folders
                        .start();
                break;
            case R.id.addWatchFaceBtn:
                // Guarded again even though checkFiles only enables the button when both paths are
                // set.
                if (binPath != null && gifPath != null) {
                    // "USE_APP" defaults to "MIFIT" when nothing is stored. Any other stored value
                    // sends the files to replaceFileAmazfit.
                    if (storage.get("USE_APP", "MIFIT").equals("MIFIT")) {
                        replaceFileMiFit(binPath, gifPath);
                    } else {
                        replaceFileAmazfit(binPath, gifPath);
                    }
                }
                break;
        }
    }



    /**
     * Success dialog shown after replaceFileMiFit: it has two buttons, both set to dismiss on
     * click, one shared listener, and it cannot be cancelled by back or an outside touch.
     */
    private void openDialogMiFit() {
        NDialog nDialog = new NDialog(this, ButtonType.TWO_BUTTON);
        ButtonClickListener buttonClickListener = new ButtonClickListener() {
            @Override
            public void onClick(int which) {
                // Both buttons share this listener. Only the positive one tries to open the other
                // app; the negative one just lets the dialog dismiss itself.
                if (which == NDialog.POSITIVE) {
                    // getLaunchIntentForPackage returns null when the package is not installed or
                    // has no launcher entry. Throwing NameNotFoundException sends that case into
                    // the same catch as a real lookup failure, which shows the not-installed
                    // toast.
                    PackageManager manager = getPackageManager();
                    Intent i = null;
                    try {
                        i = manager.getLaunchIntentForPackage("com.xiaomi.hm.health");
                        if (i == null)
                            throw new PackageManager.NameNotFoundException();
                        // Adds the launcher category to the returned intent before it is started.
                        i.addCategory(Intent.CATEGORY_LAUNCHER);
                        startActivity(i);
                    } catch (PackageManager.NameNotFoundException e) {
                        Toast.makeText(UserAddActivity.this, getString(R.string.mifit_is_not_installed), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        nDialog.setPositiveButtonText(getString(R.string.open_mifit));
        nDialog.setPositiveButtonTextColor(Color.BLUE);
        // Auto-dismiss is on for both buttons, so the listener never has to call dismiss, unlike
        // the positive button in openDialog.
        nDialog.setPositiveButtonOnClickDismiss(true);
        nDialog.setPositiveButtonClickListener(buttonClickListener);

        nDialog.setNegativeButtonText(getString(R.string.cancel));
        nDialog.setNegativeButtonTextColor(Color.parseColor("#FF0000"));
        nDialog.setNegativeButtonOnClickDismiss(true);
        nDialog.setNegativeButtonClickListener(buttonClickListener);

        // With cancelling off, the empty canceled listener is not expected to run. Only the two
        // buttons close this dialog.
        nDialog.isCancelable(false);
        nDialog.setCanceledListener(new CanceledListener() {
            @Override
            public void onCanceled() {

            }
        });
        // The custom layout is the dialog body, and nothing in it is read back here.
        nDialog.setCustomView(R.layout.splash_screen_mifit);

        nDialog.show();
    }

    /**
     * Counterpart of openDialogMiFit, shown after replaceFileAmazfit. Only the launched package,
     * the button text, the not-installed message and the custom layout differ.
     */
    private void openDialogAmazfit() {
        NDialog nDialog = new NDialog(this, ButtonType.TWO_BUTTON);
        ButtonClickListener buttonClickListener = new ButtonClickListener() {
            @Override
            public void onClick(int which) {
                // Same shared-listener rule as in openDialogMiFit, launching the second app's
                // package instead.
                if (which == NDialog.POSITIVE) {
                    PackageManager manager = getPackageManager();
                    Intent i = null;
                    try {
                        // A null intent is handled exactly as in openDialogMiFit and ends in the
                        // matching not-installed toast.
                        i = manager.getLaunchIntentForPackage("com.huami.watch.hmwatchmanager");
                        if (i == null)
                            throw new PackageManager.NameNotFoundException();
                        i.addCategory(Intent.CATEGORY_LAUNCHER);
                        startActivity(i);
                    } catch (PackageManager.NameNotFoundException e) {
                        Toast.makeText(UserAddActivity.this, getString(R.string.amazfit_is_not_installed), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        nDialog.setPositiveButtonText(getString(R.string.open_amazfit));
        nDialog.setPositiveButtonTextColor(Color.BLUE);
        // Both buttons dismiss on click, so this dialog always closes after a button press
        // whatever the launch result.
        nDialog.setPositiveButtonOnClickDismiss(true);
        nDialog.setPositiveButtonClickListener(buttonClickListener);

        nDialog.setNegativeButtonText(getString(R.string.cancel));
        nDialog.setNegativeButtonTextColor(Color.parseColor("#FF0000"));
        nDialog.setNegativeButtonOnClickDismiss(true);
        nDialog.setNegativeButtonClickListener(buttonClickListener);

        // Not cancellable, so back and outside touches leave it open.
        nDialog.isCancelable(false);
        nDialog.setCanceledListener(new CanceledListener() {
            @Override
            public void onCanceled() {

            }
        });
        // Uses its own body layout, separate from the one in openDialogMiFit.
        nDialog.setCustomView(R.layout.splash_screen_amazfit);

        nDialog.show();
    }

    /**
     * Installs the picked pair into the "MIFIT" target, in this order: copy both files, patch the
     * copied bin, log, write infos.xml, then show the dialog. Every exit clears both paths and
     * refreshes the icons.
     */
    private void replaceFileMiFit(String sourcePathBin, String sourcePathGif) {
        File sourceFile = new File(sourcePathBin);
        File sourceFileGif = new File(sourcePathGif);
        // Folder name is the bin's name with every ".bin" removed. Example:
        // "/sdcard/Download/myface.bin" with "prev.gif" gives
        // ".../watch_skin_local/myface/myface.bin". A name like "a.bin.bin" gives folder "a",
        // since replace removes all matches.
        String targetDirectoryPathBin = Environment.getExternalStorageDirectory().toString() + "/Android/data/com.xiaomi.hm.health/files/watch_skin_local/" + sourceFile.getName().replace(".bin", "") + "/" + sourceFile.getName();
        // The preview keeps its own file name but goes into the folder derived from the bin's
        // name, so both end up side by side: ".../watch_skin_local/myface/prev.gif".
        String targetDirectoryPathGif = Environment.getExternalStorageDirectory().toString() + "/Android/data/com.xiaomi.hm.health/files/watch_skin_local/" + sourceFile.getName().replace(".bin", "") + "/" + sourceFileGif.getName();

        File targetFileBin = new File(targetDirectoryPathBin);
        File targetFileGif = new File(targetDirectoryPathGif);
        try {
            // Используем FileUtils.copyFile для копирования файла
            FileUtils.copyFile(sourceFile, targetFileBin);
            // commons-io copyFile creates missing parent folders and overwrites an existing
            // destination, so reinstalling the same bin replaces its earlier copy.
            FileUtils.copyFile(sourceFileGif, targetFileGif);


            // Reads the whole copied bin into memory. Only the copy is patched, and the picked
            // source file is never opened for writing.
            byte[] readBuffer;
            try (RandomAccessFile randomAccessFile = new RandomAccessFile(targetFileBin, "rw")) {
                // The long length is cast to int to size the array, and readFully fills it
                // completely or throws.
                readBuffer = new byte[(int) randomAccessFile.length()];
                randomAccessFile.readFully(readBuffer);
            }
            // Fixed bytes at offsets 16, 17 and 19 to 23 are overwritten, while offset 18 keeps
            // its value. The file must hold at least 24 bytes, because a shorter buffer makes
            // these writes throw ArrayIndexOutOfBoundsException, which the IOException handler
            // below does not catch.
            readBuffer[16] = 0x0F;
            readBuffer[17] = 0x00;
            readBuffer[19] = 0x00;
            readBuffer[20] = 0x00;
            readBuffer[21] = 0x00;
            readBuffer[22] = 0x39;
            readBuffer[23] = 0x60;
            // Opening a FileOutputStream truncates the copy, then the full patched buffer is
            // written back, so the length stays the same.
            try (FileOutputStream fileOutputStream = new FileOutputStream(targetFileBin)) {
                fileOutputStream.write(readBuffer);
                fileOutputStream.flush();
            }

            // Logged once the bin is patched, before infos.xml is written, so a failure while
            // writing the xml still leaves a logged event.
            Util.logEvent(firebaseAnalytics, "setUserWatchFace", "setUserWatchFace");
            // The raw resource is found by the name "infos" at run time rather than through a
            // generated constant.
            InputStream in = getResources().openRawResource(getResources().getIdentifier("infos", "raw", getPackageName()));
            // The output path swaps the bin's file name for "infos.xml", giving
            // ".../watch_skin_local/myface/infos.xml" in the example above. Listing the existing
            // stream in the try header closes it as well.
            try (in; OutputStream out = new FileOutputStream(new File(targetDirectoryPathBin.replace(targetFileBin.getName(), "infos.xml")))) {
                IOUtils.copy(in, out);
            }
            // The dialog is only shown here, after every file step has succeeded. Clearing the
            // paths afterwards makes the next install start from an empty selection with the add
            // button disabled.
            openDialogMiFit();
            binPath = null;
            gifPath = null;
            checkFiles();
        } catch (
                IOException e) {
            // Files copied before the failing step stay in place. The user sees a generic error
            // toast, and the selection is reset just as it is on success.
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.some_error), Toast.LENGTH_SHORT).show();
            binPath = null;
            gifPath = null;
            checkFiles();
        }
    }
    /**
     * Same steps as replaceFileMiFit, aimed at the other package's watch_skin_local folder and
     * ending in openDialogAmazfit. It carries the same offsets, the same 24-byte minimum and the
     * same reset of both paths on every exit.
     */
    private void replaceFileAmazfit(String sourcePathBin, String sourcePathGif) {
        File sourceFile = new File(sourcePathBin);
        File sourceFileGif = new File(sourcePathGif);
        // Folder name is again the bin's name without ".bin", so the same picked files land in
        // matching folder names under either package.
        String targetDirectoryPathBin = Environment.getExternalStorageDirectory().toString() + "/Android/data/com.huami.watch.hmwatchmanager/files/watch_skin_local/" + sourceFile.getName().replace(".bin", "") + "/" + sourceFile.getName();
        String targetDirectoryPathGif = Environment.getExternalStorageDirectory().toString() + "/Android/data/com.huami.watch.hmwatchmanager/files/watch_skin_local/" + sourceFile.getName().replace(".bin", "") + "/" + sourceFileGif.getName();

        File targetFileBin = new File(targetDirectoryPathBin);
        File targetFileGif = new File(targetDirectoryPathGif);
        try {
            // Используем FileUtils.copyFile для копирования файла
            FileUtils.copyFile(sourceFile, targetFileBin);
            // Preview copied next to the bin, inside the folder named after the bin.
            FileUtils.copyFile(sourceFileGif, targetFileGif);

            byte[] readBuffer;
            try (RandomAccessFile randomAccessFile = new RandomAccessFile(targetFileBin, "rw")) {
                readBuffer = new byte[(int) randomAccessFile.length()];
                randomAccessFile.readFully(readBuffer);
            }
            // The same fixed byte values at the same offsets as in replaceFileMiFit are written
            // here, and offset 18 is again left untouched.
            readBuffer[16] = 0x0F;
            readBuffer[17] = 0x00;
            readBuffer[19] = 0x00;
            readBuffer[20] = 0x00;
            readBuffer[21] = 0x00;
            readBuffer[22] = 0x39;
            readBuffer[23] = 0x60;
            try (FileOutputStream fileOutputStream = new FileOutputStream(targetFileBin)) {
                fileOutputStream.write(readBuffer);
                fileOutputStream.flush();
            }

            // Logged under the same event name as the other install path, so analytics cannot tell
            // the two targets apart.
            Util.logEvent(firebaseAnalytics, "setUserWatchFace", "setUserWatchFace");
            InputStream in = getResources().openRawResource(getResources().getIdentifier("infos", "raw", getPackageName()));
            // infos.xml is written beside the bin, taken from the same raw resource as the other
            // path.
            try (in; OutputStream out = new FileOutputStream(new File(targetDirectoryPathBin.replace(targetFileBin.getName(), "infos.xml")))) {
                IOUtils.copy(in, out);
            }
            // Reached only when every step above succeeded. The catch below skips the dialog.
            openDialogAmazfit();
            binPath = null;
            gifPath = null;
            checkFiles();
        } catch (
                IOException e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.some_error), Toast.LENGTH_SHORT).show();
            binPath = null;
            gifPath = null;
            checkFiles();
        }
    }

    /*
    *
    * Функция замены файлов
    * param: путь к из файлу из которого заменяем
    *
     *
    * */
    private boolean replaceFile(String sourcePath) {
        // Copies one source file to fourteen destinations: for each of fileName to fileName7, one
        // copy under "watch_skin/<name>" and one under "watch_skin_local/<name without
        // .bin>/<name>". Repeated names write the same target again with the same content, as when
        // face_cube sets all seven equal. Returns true only if every copy succeeds.
        File sourceFile = new File(sourcePath);
        // All seven watch_skin targets sit directly in one folder, named by the face's file names.
        String targetDirectoryPath = Environment.getExternalStorageDirectory().toString() + "/Android/data/com.xiaomi.hm.health/files/watch_skin/" + fileName;
        String targetDirectoryPath2 = Environment.getExternalStorageDirectory().toString() + "/Android/data/com.xiaomi.hm.health/files/watch_skin/" + fileName2;
        String targetDirectoryPath3 = Environment.getExternalStorageDirectory().toString() + "/Android/data/com.xiaomi.hm.health/files/watch_skin/" + fileName3;
        String targetDirectoryPath4 = Environment.getExternalStorageDirectory().toString() + "/Android/data/com.xiaomi.hm.health/files/watch_skin/" + fileName4;
        String targetDirectoryPath5 = Environment.getExternalStorageDirectory().toString() + "/Android/data/com.xiaomi.hm.health/files/watch_skin/" + fileName5;
        String targetDirectoryPath6 = Environment.getExternalStorageDirectory().toString() + "/Android/data/com.xiaomi.hm.health/files/watch_skin/" + fileName6;
        String targetDirectoryPath7 = Environment.getExternalStorageDirectory().toString() + "/Android/data/com.xiaomi.hm.health/files/watch_skin/" + fileName7;
        // The local targets follow the same folder-per-name layout as replaceFileMiFit, so each
        // name gets a folder with the file inside.
        String targetDirectoryPathLocal = Environment.getExternalStorageDirectory().toString() + "/Android/data/com.xiaomi.hm.health/files/watch_skin_local/" + fileName.replace(".bin", "") + "/" + fileName;
        String targetDirectoryPath2Local = Environment.getExternalStorageDirectory().toString() + "/Android/data/com.xiaomi.hm.health/files/watch_skin_local/" + fileName2.replace(".bin", "") + "/" + fileName2;
        String targetDirectoryPath3Local = Environment.getExternalStorageDirectory().toString() + "/Android/data/com.xiaomi.hm.health/files/watch_skin_local/" + fileName3.replace(".bin", "") + "/" + fileName3;
        String targetDirectoryPath4Local = Environment.getExternalStorageDirectory().toString() + "/Android/data/com.xiaomi.hm.health/files/watch_skin_local/" + fileName4.replace(".bin", "") + "/" + fileName4;
        String targetDirectoryPath5Local = Environment.getExternalStorageDirectory().toString() + "/Android/data/com.xiaomi.hm.health/files/watch_skin_local/" + fileName5.replace(".bin", "") + "/" + fileName5;
        String targetDirectoryPath6Local = Environment.getExternalStorageDirectory().toString() + "/Android/data/com.xiaomi.hm.health/files/watch_skin_local/" + fileName6.replace(".bin", "") + "/" + fileName6;
        String targetDirectoryPath7Local = Environment.getExternalStorageDirectory().toString() + "/Android/data/com.xiaomi.hm.health/files/watch_skin_local/" + fileName7.replace(".bin", "") + "/" + fileName7;

        File targetFile = new File(targetDirectoryPath);
        File targetFile2 = new File(targetDirectoryPath2);
        File targetFile3 = new File(targetDirectoryPath3);
        File targetFile4 = new File(targetDirectoryPath4);
        File targetFile5 = new File(targetDirectoryPath5);
        File targetFile6 = new File(targetDirectoryPath6);
        File targetFile7 = new File(targetDirectoryPath7);

        File targetFileLocal = new File(targetDirectoryPathLocal);
        File targetFileLocal2 = new File(targetDirectoryPath2Local);
        File targetFileLocal3 = new File(targetDirectoryPath3Local);
        File targetFileLocal4 = new File(targetDirectoryPath4Local);
        File targetFileLocal5 = new File(targetDirectoryPath5Local);
        File targetFileLocal6 = new File(targetDirectoryPath6Local);
        File targetFileLocal7 = new File(targetDirectoryPath7Local);
        try {
            // Используем FileUtils.copyFile для копирования файла
            FileUtils.copyFile(sourceFile, targetFile);

            // Copies run in a fixed order, all seven watch_skin ones first, and the first failure
            // skips every copy after it.
            FileUtils.copyFile(sourceFile, targetFile2);
            FileUtils.copyFile(sourceFile, targetFile3);
            FileUtils.copyFile(sourceFile, targetFile4);
            FileUtils.copyFile(sourceFile, targetFile5);
            FileUtils.copyFile(sourceFile, targetFile6);
            FileUtils.copyFile(sourceFile, targetFile7);
            //Local
            FileUtils.copyFile(sourceFile, targetFileLocal);
            FileUtils.copyFile(sourceFile, targetFileLocal2);
            FileUtils.copyFile(sourceFile, targetFileLocal3);
            FileUtils.copyFile(sourceFile, targetFileLocal4);
            FileUtils.copyFile(sourceFile, targetFileLocal5);
            FileUtils.copyFile(sourceFile, targetFileLocal6);
            FileUtils.copyFile(sourceFile, targetFileLocal7);
            // The event is logged only after all fourteen copies, so a partial install is never
            // counted.
            Util.logEvent(firebaseAnalytics, "setUserWatchFace", "setUserWatchFace");
            return true;

        } catch (
                IOException e) {
            // An error toast tells the user, and copies made before the failure stay in place.
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.some_error), Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /*
     *
     *  Функция выбора цеферблата
     *
     *
     * */
    private void openChooseDialog() {
        // Face picker: a one-button dialog built from the choose_screen layout. Each face view
        // gets a listener that sets the seven target names, and each _new view shows a stored
        // image when one exists. Views whose id has no case are left untouched.
        NDialog nDialog = new NDialog(this, ButtonType.ONE_BUTTON);

        // The only button, labelled cancel, closes the dialog with no other action.
        nDialog.setPositiveButtonText(getString(R.string.cancel));
        nDialog.setPositiveButtonTextColor(Color.parseColor("#FF0000"));
        // Unlike the result dialogs, this one can be dismissed by back or an outside touch without
        // choosing a face.
        nDialog.isCancelable(true);
        nDialog.setCanceledListener(new CanceledListener() {
            @Override
            public void onCanceled() {

            }
        });
        // The custom view must be set before the loop, since getCustomViewChildren walks the views
        // this layout creates.
        nDialog.setCustomView(R.layout.choose_screen);

        // The switch matches by view id, so the order of children in the layout does not matter.
        for (View view : nDialog.getCustomViewChildren()) {
            switch (view.getId()) {
                case R.id.face_card:
                    // The looked-up view is kept in a field, which the next opening of this dialog
                    // overwrites.
                    face_card = view.findViewById(R.id.face_card);
                    face_card.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each face click runs the same steps: clear this face's _new key to
                            // "", set all seven names, dismiss this dialog, then openDialog copies
                            // and shows the result. An empty key means the matching _new view
                            // stays blank the next time the picker is built.
                            storage.store("face_card_new", "");
                            fileName = "e33c5a7bbae418728bf915c093d1704d.bin";
                            fileName2 = "d00903bd229d953ce8e511875e8590ef.bin";
                            fileName3 = "ebdf8d01ae673814b4b929829da36962.bin";
                            // fileName3 to fileName5 are equal here, so replaceFile writes those
                            // targets three times with the same content.
                            fileName4 = "ebdf8d01ae673814b4b929829da36962.bin";
                            fileName5 = "ebdf8d01ae673814b4b929829da36962.bin";
                            fileName6 = "dee2ca0286c421b4c93b8f85ccf59084.bin";
                            fileName7 = "2c62c369dbbf963de9384eef1505b0d0.bin";
                            // Dismissing before openDialog keeps the picker from staying behind
                            // the result dialog.
                            nDialog.dismiss();
                            openDialog();
                        }
                    });
                    break;
                case R.id.face_card_new:
                    face_card_new = view.findViewById(R.id.face_card_new);
                    // An empty stored value, the default, means no image is loaded and the view
                    // keeps what the layout gives it.
                    if (!storage.get("face_card_new", "").equals("")) {
                        // Ion.with(ImageView).load starts an asynchronous load of the stored path
                        // into this view, so the picker can open before the image appears.
                        Ion.with(face_card_new)
                                .load(storage.get("face_card_new",""));
                    }
                    break;
                case R.id.face_circle:
                    face_circle = view.findViewById(R.id.face_circle);
                    face_circle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clears the key given here, then fills all seven names with the same
                            // value, so replaceFile writes one watch_skin file and one local file
                            // seven times each.
                            storage.store("face_electron_new", "");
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
                case R.id.face_circle_new:
                    face_circle_new = view.findViewById(R.id.face_circle_new);
                    if (!storage.get("face_circle_new", "").equals("")) {
                        Ion.with(face_circle_new)
                                .load(storage.get("face_circle_new",""));
                    }
                    break;
                case R.id.face_city_peking:
                    face_city_peking = view.findViewById(R.id.face_city_peking);
                    face_city_peking.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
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
                case R.id.face_city_peking_new:
                    face_city_peking_new = view.findViewById(R.id.face_city_peking_new);
                    if (!storage.get("face_city_peking_new", "").equals("")) {
                        Ion.with(face_city_peking_new)
                                .load(storage.get("face_city_peking_new",""));
                    }
                    break;
                case R.id.face_city_sydney:
                    face_city_sydney = view.findViewById(R.id.face_city_sydney);
                    face_city_sydney.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            storage.store("face_city_sydney_new", "");
                            // fileName3 and fileName5 are equal here, while the other five names
                            // are distinct, so this face produces six different watch_skin
                            // targets.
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
                case R.id.face_city_sydney_new:
                    face_city_sydney_new = view.findViewById(R.id.face_city_sydney_new);
                    if (!storage.get("face_city_sydney_new", "").equals("")) {
                        Ion.with(face_city_sydney_new)
                                .load(storage.get("face_city_sydney_new",""));
                    }
                    break;
                case R.id.face_cube:
                    face_cube = view.findViewById(R.id.face_cube);
                    face_cube.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            storage.store("face_cube_new", "");
                            // All seven names are the same, so the fourteen copies in replaceFile
                            // collapse to two distinct files.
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
                case R.id.face_cube_new:
                    face_cube_new = view.findViewById(R.id.face_cube_new);
                    if (!storage.get("face_cube_new", "").equals("")) {
                        Ion.with(face_cube_new)
                                .load(storage.get("face_cube_new",""));
                    }
                    break;
                case R.id.face_digit:
                    face_digit = view.findViewById(R.id.face_digit);
                    face_digit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            storage.store("face_digit_new", "");
                            // This fileName selects the matching preview in openDialog. The later
                            // names only choose extra copy targets.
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
                case R.id.face_digit_new:
                    face_digit_new = view.findViewById(R.id.face_digit_new);
                    if (!storage.get("face_digit_new", "").equals("")) {
                        Ion.with(face_digit_new)
                                .load(storage.get("face_digit_new",""));
                    }
                    break;
                case R.id.face_digit_series_2:
                    face_digit_series_2 = view.findViewById(R.id.face_digit_series_2);
                    face_digit_series_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            storage.store("face_digit_series_2_new", "");
                            fileName = "9098940e097cf25a971fc917630a6ac2.bin";
                            fileName2 = "7e7cca472cb21cebb9a4b6fcd030fd9c.bin";
                            fileName3 = "a89e582fd1b9548366600fc72e836986.bin";
                            fileName4 = "c4767c4110329a60eb765f269fe33cd2.bin";
                            // fileName5 here equals the name the face_number_12h view uses, so
                            // choosing this face also overwrites that target, but openDialog still
                            // picks its preview from fileName.
                            fileName5 = "974658b4ad337a81a8c9843e1aee3a52.bin";
                            fileName6 = "b6caec36dd100d2f19608656b8e301a7.bin";
                            fileName7 = "3a8cdd67067acdcf34fef1faa3563f2f.bin";
                            nDialog.dismiss();
                            openDialog();
                        }
                    });
                    break;
                case R.id.face_digit_series_2_new:
                    face_digit_series_2_new = view.findViewById(R.id.face_digit_series_2_new);
                    if (!storage.get("face_digit_series_2_new", "").equals("")) {
                        Ion.with(face_digit_series_2_new)
                                .load(storage.get("face_digit_series_2_new",""));
                    }
                    break;
                case R.id.face_electron:
                    face_electron = view.findViewById(R.id.face_electron);
                    face_electron.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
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
                case R.id.face_electron_new:
                    face_electron_new = view.findViewById(R.id.face_electron_new);
                    if (!storage.get("face_electron_new", "").equals("")) {
                        Ion.with(face_electron_new)
                                .load(storage.get("face_electron_new",""));
                    }
                    break;
                case R.id.face_game:
                    face_game = view.findViewById(R.id.face_game);
                    face_game.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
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
                case R.id.face_game_new:
                    face_game_new = view.findViewById(R.id.face_game_new);
                    if (!storage.get("face_game_new", "").equals("")) {
                        Ion.with(face_game_new)
                                .load(storage.get("face_game_new",""));
                    }
                    break;
                case R.id.face_number_12h:
                    face_number_12h = view.findViewById(R.id.face_number_12h);
                    face_number_12h.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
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
                case R.id.face_number_12h_new:
                    face_number_12h_new = view.findViewById(R.id.face_number_12h_new);
                    if (!storage.get("face_number_12h_new", "").equals("")) {
                        Ion.with(face_number_12h_new)
                                .load(storage.get("face_number_12h_new",""));
                    }
                    break;
                case R.id.face_pointer:
                    // This face has no _new image case paired directly before it. Its _new view is
                    // handled further down under face_pointer_new.
                    face_pointer = view.findViewById(R.id.face_pointer);
                    face_pointer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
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
                        public void onClick(View v) {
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
                case R.id.face_pointer_2_new:
                    face_pointer_2_new = view.findViewById(R.id.face_pointer_2_new);
                    if (!storage.get("face_pointer_2_new", "").equals("")) {
                        Ion.with(face_pointer_2_new)
                                .load(storage.get("face_pointer_2_new",""));
                    }
                    break;
                case R.id.face_pointer_new:
                    // Loaded only if face_pointer_new was stored non-empty. Clicking face_pointer
                    // clears that same key.
                    face_pointer_new = view.findViewById(R.id.face_pointer_new);
                    if (!storage.get("face_pointer_new", "").equals("")) {
                        Ion.with(face_pointer_new)
                                .load(storage.get("face_pointer_new",""));
                    }
                    break;
                case R.id.face_reverse:
                    face_reverse = view.findViewById(R.id.face_reverse);
                    face_reverse.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            storage.store("face_reverse_new", "");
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
                case R.id.face_reverse_new:
                    face_reverse_new = view.findViewById(R.id.face_reverse_new);
                    if (!storage.get("face_reverse_new", "").equals("")) {
                        Ion.with(face_reverse_new)
                                .load(storage.get("face_reverse_new",""));
                    }
                    break;
                case R.id.face_shade:
                    face_shade = view.findViewById(R.id.face_shade);
                    face_shade.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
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
                case R.id.face_shade_new:
                    face_shade_new = view.findViewById(R.id.face_shade_new);
                    if (!storage.get("face_shade_new", "").equals("")) {
                        Ion.with(face_shade_new)
                                .load(storage.get("face_shade_new",""));
                    }
                    break;
                case R.id.face_simple:
                    face_simple = view.findViewById(R.id.face_simple);
                    face_simple.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            storage.store("face_simple_new", "");
                            fileName = "b1a2ee8c77659e0680f8b97c41f93fb4.bin";
                            fileName2 = "858c90971ed262d3122fe9fff48f955f.bin";
                            fileName3 = "346e945ff8ec88f73ac03877e34d50dd.bin";
                            fileName4 = "341df4fa70aae1b3c78b974ebfc5f8cb.bin";
                            fileName5 = "346e945ff8ec88f73ac03877e34d50dd.bin";
                            fileName6 = "80beb280823b18229381a79eb9f998df.bin";
                            // fileName7 matches the face_digit view's fileName7, so both faces
                            // write the same seventh target.
                            fileName7 = "0cf6035d806ab22e69efc07cc0fb990f.bin";
                            nDialog.dismiss();
                            openDialog();
                        }
                    });
                    break;
                case R.id.face_simple_12h:
                    face_simple_12h = view.findViewById(R.id.face_simple_12h);
                    face_simple_12h.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            storage.store("face_simple_12h_new", "");
                            // A single name repeated seven times, as with face_cube: fourteen copy
                            // calls, two distinct destination files.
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
                case R.id.face_simple_12h_new:
                    face_simple_12h_new = view.findViewById(R.id.face_simple_12h_new);
                    if (!storage.get("face_simple_12h_new", "").equals("")) {
                        Ion.with(face_simple_12h_new)
                                .load(storage.get("face_simple_12h_new",""));
                    }
                    break;
                case R.id.face_simple_new:
                    face_simple_new = view.findViewById(R.id.face_simple_new);
                    if (!storage.get("face_simple_new", "").equals("")) {
                        Ion.with(face_simple_new)
                                .load(storage.get("face_simple_new",""));
                    }
                    break;
                case R.id.face_sport:
                    face_sport = view.findViewById(R.id.face_sport);
                    face_sport.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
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
                case R.id.face_sport_new:
                    face_sport_new = view.findViewById(R.id.face_sport_new);
                    if (!storage.get("face_sport_new", "").equals("")) {
                        Ion.with(face_sport_new)
                                .load(storage.get("face_sport_new",""));
                    }
                    break;
                case R.id.face_winter:
                    face_winter = view.findViewById(R.id.face_winter);
                    face_winter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            storage.store("face_winter_new", "");
                            // fileName3 and fileName5 coincide, leaving six distinct watch_skin
                            // names for this face.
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
                case R.id.face_winter_new:
                    face_winter_new = view.findViewById(R.id.face_winter_new);
                    if (!storage.get("face_winter_new", "").equals("")) {
                        Ion.with(face_winter_new)
                                .load(storage.get("face_winter_new",""));
                    }
                    break;
            }
        }


        // Shown only after every child has been wired, so no face can be tapped before its
        // listener exists.
        nDialog.show();
    }

    /*
    *
    *  Показать диалоговое окно
    *
    *
    * */
    private void openDialog() {
        // The files are copied before the dialog is built, on the calling thread. binPath must be
        // non-null here. A failed copy shows no dialog.
        if (!replaceFile(binPath)) return;
        // Result dialog for the face-picker path. The positive button is set not to auto-dismiss,
        // so its listener closes the dialog itself after the launch attempt. The negative button
        // uses the same listener, but its which value fails the POSITIVE check and auto-dismiss
        // closes it.
        NDialog nDialog = new NDialog(this, ButtonType.TWO_BUTTON);
        ButtonClickListener buttonClickListener = new ButtonClickListener() {
            @Override
            public void onClick(int which) {
                if (which == NDialog.POSITIVE) {
                    PackageManager manager = getPackageManager();
                    Intent i = null;
                    try {
                        // A missing package produces a null intent, which is turned into
                        // NameNotFoundException. The empty catch then ends the attempt with no
                        // message to the user.
                        i = manager.getLaunchIntentForPackage("com.xiaomi.hm.health");
                        if (i == null)
                            throw new PackageManager.NameNotFoundException();
                        i.addCategory(Intent.CATEGORY_LAUNCHER);
                        startActivity(i);
                    } catch (PackageManager.NameNotFoundException e) {

                    }
                    // Required, because positive auto-dismiss is off. It runs whether or not the
                    // launch succeeded.
                    nDialog.dismiss();
                }
            }
        };
        nDialog.setPositiveButtonText(getString(R.string.open_mifit));
        nDialog.setPositiveButtonTextColor(Color.BLUE);
        // Positive auto-dismiss is off here, unlike in openDialogMiFit and openDialogAmazfit,
        // which is why the listener calls dismiss itself.
        nDialog.setPositiveButtonOnClickDismiss(false);
        nDialog.setPositiveButtonClickListener(buttonClickListener);

        nDialog.setNegativeButtonText(getString(R.string.cancel));
        nDialog.setNegativeButtonTextColor(Color.parseColor("#FF0000"));
        nDialog.setNegativeButtonOnClickDismiss(true);
        nDialog.setNegativeButtonClickListener(buttonClickListener);

        // Not cancellable, so only the two buttons close it.
        nDialog.isCancelable(false);
        nDialog.setCanceledListener(new CanceledListener() {
            @Override
            public void onCanceled() {

            }
        });
        // The body layout must be set before the loop looks for the faceImage view inside it.
        nDialog.setCustomView(R.layout.splash_screen);
        for (View view : nDialog.getCustomViewChildren()) {
            // Only the view whose id is faceImage is changed. Every other child keeps its layout
            // content.
            if (view.getId() == R.id.faceImage) {
                ImageView imageView = view.findViewById(R.id.faceImage);
                // The preview is chosen from fileName alone, and each face listener in
                // openChooseDialog sets fileName to one of these eighteen keys. A value with no
                // case leaves the image as the layout defines it. A String switch compares with
                // equals, so an exact match is required.
                switch (fileName) {
                    // Set by the face_card view. That face's other six names do not affect the
                    // preview.
                    case "e33c5a7bbae418728bf915c093d1704d.bin":
                        imageView.setImageResource(R.drawable.face_card);
                        break;
                    case "a159071c2843aabfe0ff9ad1bd3fee97.bin":
                        imageView.setImageResource(R.drawable.face_circle);
                        break;
                    case "af059d8bf4a51c409395912ac8538868.bin":
                        imageView.setImageResource(R.drawable.face_city_peking);
                        break;
                    case "393e000f7c51a54015403ae199e2b68e.bin":
                        imageView.setImageResource(R.drawable.face_city_sydney);
                        break;
                    case "05963d61d975f5776825fa0285a4bf48.bin":
                        imageView.setImageResource(R.drawable.face_cube);
                        break;
                    case "065a001971f63693cc133f754abeb48f.bin":
                        imageView.setImageResource(R.drawable.face_digit);
                        break;
                    case "9098940e097cf25a971fc917630a6ac2.bin":
                        imageView.setImageResource(R.drawable.face_digit_series_2);
                        break;
                    case "78accc1807339121981e71e1ee3b3d26.bin":
                        imageView.setImageResource(R.drawable.face_electron);
                        break;
                    case "60cf0698275183353ebb66c9d15d483d.bin":
                        imageView.setImageResource(R.drawable.face_game);
                        break;
                    case "1d489df858097f0a2c8933bdc470fb19.bin":
                        imageView.setImageResource(R.drawable.face_winter);
                        break;
                    // Picked only when fileName holds this value, as set by face_number_12h. Faces
                    // that use the same name in a later slot, such as face_digit's fileName4,
                    // still get their own preview.
                    case "974658b4ad337a81a8c9843e1aee3a52.bin":
                        imageView.setImageResource(R.drawable.face_number_12h);
                        break;
                    case "0d9fece425386d2ae3dd4ec698917db4.bin":
                        imageView.setImageResource(R.drawable.face_pointer);
                        break;
                    case "ff08dd51b4dde06a2ba1ec14d8903a34.bin":
                        imageView.setImageResource(R.drawable.face_pointer_2);
                        break;
                    case "4742a3b64747a2f0b1f3f82adaa9a4a9.bin":
                        imageView.setImageResource(R.drawable.face_reverse);
                        break;
                    case "39e3c0a9f99eecdf4872ac53f359093d.bin":
                        imageView.setImageResource(R.drawable.face_shade);
                        break;
                    case "b1a2ee8c77659e0680f8b97c41f93fb4.bin":
                        imageView.setImageResource(R.drawable.face_simple);
                        break;
                    // face_simple_12h sets this name in all seven slots, so its preview and all of
                    // its copy targets share one key.
                    case "48c728bc39ffbe5ab304f57665289b28.bin":
                        imageView.setImageResource(R.drawable.face_simple_12h);
                        break;
                    case "c9cf094ec3e689112495eb539723bd02.bin":
                        imageView.setImageResource(R.drawable.face_sport);
                        break;
                }
            }
        }
        // Reached only after replaceFile returned true, so this dialog always reports a completed
        // copy.
        nDialog.show();
    }

    @Override
    public void onResume() {
        // Only forwards to the framework. No state is reloaded on resume, so any picked paths
        // survive in the fields as they are.
        super.onResume();

    }

    @Override
    public void onPause() {
        // Only forwards to the framework. A chosen but not yet installed pair is not saved
        // anywhere.
        super.onPause();

    }

    @Override
    public void onDestroy() {
        // Only forwards to the framework. Any open NDialog is not dismissed here.
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        // Back navigates up to this activity's declared parent instead of simply finishing. super
        // is not called, so the default back behaviour never runs.
        NavUtils.navigateUpFromSameTask(this);
    }


}
