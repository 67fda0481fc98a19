/*
 * Covers two ways of adding a face file. UserAddActivity takes a bin and a preview, both picked
 * through FilePickerActivity, and copies them with an infos file into a folder under the MIFIT
 * package's data directory. UserAddActivityOld copies one bin over each file of a chosen stock
 * face for the app named by USE_APP. Picker results are fed back with receiveResult, and files are
 * written and read under TestData.ext paths. The tests check button enabling across pick and
 * cancel orders, the exact bytes written, and that a missing source shows some_error with no done
 * dialog.
 */
package dev.galrolor.wfabpro.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;

import com.nbsp.materialfilepicker.ui.FilePickerActivity;

import dev.galrolor.wfabpro.R;
import dev.galrolor.wfabpro.TestData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.regex.Pattern;

/**
 * Adding an own face, locally (UserAddActivity) and over a stock face (UserAddActivityOld).
 */
@RunWith(RobolectricTestRunner.class)
public class UserAddActivityTest {

    /**
     * BIN holds 40 bytes running from 0x80 to 0xA7, since the last one is 0x80 + 39. GIF is plain
     * text that begins with the GIF89a signature; only its bytes are compared.
     */
    private static final byte[] BIN = new byte[40];
    private static final byte[] GIF = "GIF89a-own".getBytes();

    static {
        for (int i = 0; i < BIN.length; i++) {
            BIN[i] = (byte) (0x80 + i);
        }
    }

    private static String write(String path, byte[] bytes) throws Exception {
        File file = TestData.ext(path);
        // Parent folders are created so that nested paths such as Download/... can be written. The
        // returned path is what gets handed to the picker result.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        return file.getPath();
    }

    /** Clicks the button, checks the picker was started and hands it the given result. */
    private static Intent pick(Activity activity, int button, int result, String path) {
        activity.findViewById(button).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilePickerActivity.class.getName(), picker.getComponent().getClassName());
        // Delivers the result as if it came from the picker. A null path sends no data intent,
        // which is what the cancel cases use.
        shadowOf(activity).receiveResult(picker, result,
                path == null ? null : new Intent().putExtra("result_file_path", path));
        return picker;
    }

    private static boolean lists(Intent picker, String name) {
        // The picker's filter extra is a Pattern, and matches() requires the whole file name to
        // match, not just part of it.
        return ((Pattern) picker.getSerializableExtra(FilePickerActivity.ARG_FILTER)).matcher(name).matches();
    }

    @Test
    public void previewAndAddAreEnabledOnlyAfterBinThenPreview() {
        UserAddActivity activity = Robolectric.buildActivity(UserAddActivity.class).setup().get();
        Button chooseGif = activity.findViewById(R.id.chooseGif);
        Button add = activity.findViewById(R.id.addWatchFaceBtn);
        assertFalse(chooseGif.isEnabled());
        assertFalse(add.isEnabled());

        // The picked path need not exist, because only the enabled state of the buttons is checked
        // here.
        Intent binPicker = pick(activity, R.id.chooseBin, Activity.RESULT_OK, "/sdcard/a.bin");
        assertTrue(lists(binPicker, "a.bin"));
        assertFalse(lists(binPicker, "a.gif"));
        assertTrue(chooseGif.isEnabled());
        assertFalse(add.isEnabled());

        Intent gifPicker = pick(activity, R.id.chooseGif, Activity.RESULT_OK, "/sdcard/a.gif");
        assertTrue(lists(gifPicker, "a.gif") && lists(gifPicker, "a.png"));
        assertFalse(lists(gifPicker, "a.bin"));
        assertTrue(add.isEnabled());

        // A new bin drops the earlier preview; a cancelled preview pick clears it too.
        pick(activity, R.id.chooseBin, Activity.RESULT_OK, "/sdcard/b.bin");
        assertFalse(add.isEnabled());
        pick(activity, R.id.chooseGif, Activity.RESULT_OK, "/sdcard/b.gif");
        assertTrue(add.isEnabled());
        pick(activity, R.id.chooseGif, Activity.RESULT_CANCELED, null);
        assertFalse(add.isEnabled());
        assertTrue(chooseGif.isEnabled());

        pick(activity, R.id.chooseGif, Activity.RESULT_OK, "/sdcard/b.gif");
        // Cancelling a bin pick after both files were chosen disables both preview and add, so a
        // bin is required for either one.
        pick(activity, R.id.chooseBin, Activity.RESULT_CANCELED, null);
        assertFalse(chooseGif.isEnabled());
        assertFalse(add.isEnabled());
    }

    @Test
    public void addCopiesPatchedBinPreviewAndInfosIntoMiFitFolder() throws Exception {
        String bin = write("Download/my_face.bin", BIN);
        String gif = write("Download/preview.gif", GIF);
        UserAddActivity activity = Robolectric.buildActivity(UserAddActivity.class).setup().get();
        pick(activity, R.id.chooseBin, Activity.RESULT_OK, bin);
        pick(activity, R.id.chooseGif, Activity.RESULT_OK, gif);

        activity.findViewById(R.id.addWatchFaceBtn).performClick();

        // The folder is named after the bin's file stem, so my_face.bin leads to my_face.
        File folder = TestData.ext("Android/data/com.xiaomi.hm.health/files/watch_skin_local/my_face");
        // The copy must equal TestData.patched(BIN) while the source file still holds BIN, so
        // adding writes a changed copy and leaves the picked file as it was.
        assertArrayEquals(TestData.patched(BIN), TestData.read(new File(folder, "my_face.bin")));
        assertArrayEquals(BIN, TestData.read(new File(bin)));
        assertArrayEquals(GIF, TestData.read(new File(folder, "preview.gif")));
        try (InputStream raw = activity.getResources().openRawResource(R.raw.infos)) {
            // infos.xml must match the raw infos resource byte for byte.
            assertArrayEquals(raw.readAllBytes(), TestData.read(new File(folder, "infos.xml")));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // With MIFIT absent, opening from the done dialog shows a toast. Afterwards both add and
        // preview are disabled, so the selection was reset.
        TestData.find(dialog.getWindow().getDecorView(), activity.getString(R.string.open_mifit)).performClick();
        assertEquals(activity.getString(R.string.mifit_is_not_installed), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.findViewById(R.id.addWatchFaceBtn).isEnabled());
        assertFalse(activity.findViewById(R.id.chooseGif).isEnabled());
    }

    @Test
    public void addWithMissingBinToastsAndClearsSelection() throws Exception {
        String gif = write("Download/preview.gif", GIF);
        UserAddActivity activity = Robolectric.buildActivity(UserAddActivity.class).setup().get();
        // gone.bin is never written, so copying it fails.
        pick(activity, R.id.chooseBin, Activity.RESULT_OK, TestData.ext("Download/gone.bin").getPath());
        pick(activity, R.id.chooseGif, Activity.RESULT_OK, gif);

        activity.findViewById(R.id.addWatchFaceBtn).performClick();

        assertEquals(activity.getString(R.string.some_error), ShadowToast.getTextOfLatestToast());
        // On that failure no dialog of any kind was shown.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.findViewById(R.id.addWatchFaceBtn).isEnabled());
    }

    @Test
    public void oldAddCopiesBinOverChosenStockFaceOfUseApp() throws Exception {
        TestData.prefs().edit().putString("USE_APP", "AMAZFIT").commit();
        String bin = write("Download/own.bin", BIN);
        UserAddActivityOld activity = Robolectric.buildActivity(UserAddActivityOld.class).setup().get();
        // A cancelled first pick still shows the picker's .bin filter and opens no chooser dialog.
        Intent picker = pick(activity, R.id.chooseBin, Activity.RESULT_CANCELED, null);
        assertTrue(lists(picker, "own.bin"));
        assertNull(ShadowDialog.getLatestDialog());

        pick(activity, R.id.chooseBin, Activity.RESULT_OK, bin);
        // Choosing face_winter in the chooser dialog triggers the copy.
        ShadowDialog.getLatestDialog().findViewById(R.id.face_winter).performClick();

        String app = "Android/data/com.huami.watch.hmwatchmanager/files/";
        String[] names = {"1d489df858097f0a2c8933bdc470fb19", "9cf8c6bcf741fb2180fb36e14995fc82",
                "0a6226125223e580973ca446fbda4e8f", "6720366e3c380ca6827e1161850c8ab8",
                "5229daca2710316bbf12f0721b526725", "1e66f1a0902a6b1399946c04b2620f99"};
        // Each folder must hold exactly six entries. Each name receives the bin twice: as
        // watch_skin/name.bin and as watch_skin_local/name/name.bin.
        assertEquals(names.length, TestData.ext(app + "watch_skin").list().length);
        assertEquals(names.length, TestData.ext(app + "watch_skin_local").list().length);
        for (String name : names) {
            assertArrayEquals(name, BIN, TestData.read(TestData.ext(app + "watch_skin/" + name + ".bin")));
            assertArrayEquals(name, BIN, TestData.read(TestData.ext(app + "watch_skin_local/" + name + "/" + name + ".bin")));
        }
        // USE_APP is AMAZFIT, so nothing may be created under the MIFIT package's folder.
        assertFalse(TestData.ext("Android/data/com.xiaomi.hm.health").exists());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView face = dialog.findViewById(R.id.faceImage);
        // The done dialog shows the drawable of the chosen stock face.
        assertEquals(R.drawable.face_winter, shadowOf(face.getDrawable()).getCreatedFromResId());
        TestData.find(dialog.getWindow().getDecorView(), activity.getString(R.string.open_amazfit)).performClick();
        assertEquals(activity.getString(R.string.amazfit_is_not_installed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oldAddWithMissingBinToastsAndShowsNoDoneDialog() {
        UserAddActivityOld activity = Robolectric.buildActivity(UserAddActivityOld.class).setup().get();
        pick(activity, R.id.chooseBin, Activity.RESULT_OK, TestData.ext("Download/gone.bin").getPath());
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.face_card).performClick();

        assertEquals(activity.getString(R.string.some_error), ShadowToast.getTextOfLatestToast());
        // The latest dialog is still the chooser, which shows no done dialog appeared, and the
        // chooser itself must already be closed.
        assertEquals(chooser, ShadowDialog.getLatestDialog());
        assertFalse(chooser.isShowing());
    }
}
