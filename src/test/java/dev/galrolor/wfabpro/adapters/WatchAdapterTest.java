/*
 * Tests each button of a start-list row against a local HTTP server. The server sends a 64-byte
 * bin and a short gif for face1 and a 404 for every other path, so the GONE face's downloads fail.
 * Before each test the faces are loaded into Firestore's data and laterStart skips the tutorial
 * and the update check. Downloads finish off the main thread, so waitFor polls while idling the
 * main looper, and count reads the count field back to see whether a download was counted.
 */
package dev.galrolor.wfabpro.adapters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.ivbaranov.mfb.MaterialFavoriteButton;
import com.google.firebase.firestore.FirebaseFirestore;
import com.sun.net.httpserver.HttpServer;

import dev.galrolor.wfabpro.R;
import dev.galrolor.wfabpro.TestData;
import dev.galrolor.wfabpro.data.WatchFace;
import dev.galrolor.wfabpro.ui.MainActivity;

import eu.giovannidefrancesco.easysharedprefslib.SharedPreferenceStorage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.function.BooleanSupplier;

/**
 * Row buttons of the start list, with the faces' files served by a local server.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchAdapterTest {

    /**
     * The newest-first default order puts ID, with createDate 2000, at row 0 and GONE, with 1000,
     * at row 1.
     */
    private static final String ID = TestData.id("face1");
    private static final String GONE = TestData.id("gone");
    /**
     * Filled with 0x80 + i, so each byte differs from what patched() writes; offset 16 holds 0x90,
     * not 0x0f, so a patched copy never equals BIN.
     */
    private static final byte[] BIN = new byte[64];
    private static final byte[] GIF = "GIF89a-preview".getBytes();

    static {
        for (int i = 0; i < BIN.length; i++) {
            BIN[i] = (byte) (0x80 + i);
        }
    }

    private HttpServer server;
    private String gifUrl;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when base is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // getPath() would decode %2F to "/"; the app's URLs keep it escaped.
            String path = exchange.getRequestURI().getRawPath();
            // Only these two exact raw paths answer, so gone.bin and gone.gif get a 404.
            byte[] body = path.equals("/o/WF%2Fface.bin") ? BIN : path.equals("/o/WF%2Fface.gif") ? GIF : null;
            if (body == null) {
                // A length of -1 sends the headers with no body.
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        // The base ends with the escaped slash, the same form as the URLs in TestData.face.
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/o/WF%2F";
        gifUrl = base + "face.gif?alt=media";
        TestData.useFaces(new JSONObject()
                .put(ID, TestData.face("EN", "digital", "24h", "black", 5, 2000)
                        .put("binUrl", base + "face.bin?alt=media").put("gifUrl", gifUrl))
                .put(GONE, TestData.face("EN", "digital", "24h", "black", 7, 1000)
                        .put("binUrl", base + "gone.bin?alt=media").put("gifUrl", base + "gone.gif?alt=media")));
        // A completed first start and a postponed store check keep the tutorial and the network
        // out of every test.
        TestData.laterStart();
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * Idling after setup runs the query callback, so the list holds its rows once this returns.
     */
    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestData.idle();
        return activity;
    }

    /**
     * Each call builds a new row view; clicks on it still reach the listeners the adapter binds.
     */
    private static View row(MainActivity activity, int position) {
        ListView list = activity.findViewById(R.id.watchList);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Polls at most 500 times, 20 ms apart (about 10 s), idling the main looper each time so
     * posted callbacks run, then fails if the condition still does not hold.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            TestData.idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * getResult throws on a task that is not complete, so this relies on the fetch having finished
     * by the time get() returns.
     */
    private static long count(String id) {
        return FirebaseFirestore.getInstance().collection("WatchFaces").document(id).get().getResult()
                .toObject(WatchFace.class).getCount();
    }

    @Test
    public void shareSendsIdThroughChooserAndCopyPutsIdOnClipboard() {
        MainActivity activity = start();
        View row = row(activity, 0);

        // Share wraps a SEND intent in a chooser, and its text must end with "ID: " and the id.
        row.findViewById(R.id.sharedBtn).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("ID: " + ID));

        row.findViewById(R.id.copyIdBtn).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ID: " + ID, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.id_copy), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyDownloadSavesBinAndPreviewUnderDownloadsAndCounts() throws Exception {
        MainActivity activity = start();
        File folder = TestData.ext(Environment.DIRECTORY_DOWNLOADS + "/WatchFace/" + ID);
        File gif = new File(folder, "face.gif");

        row(activity, 0).findViewById(R.id.onlyDownload).performClick();
        // The list binds another row before the download ends.
        row(activity, 1);
        // The test waits for the preview, then checks both files.
        waitFor(gif::exists);

        assertArrayEquals(BIN, TestData.read(new File(folder, "face.bin")));
        assertArrayEquals(GIF, TestData.read(gif));
        // The file is named after the part that follows the escaped slash, not after the raw last
        // URL segment.
        assertFalse(new File(folder, "WF%2Fface.bin").exists());
        // The downloaded face's count goes from 5 to 6, and the other face keeps its 7.
        assertEquals(6, count(ID));
        assertEquals(7, count(GONE));
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.only_download_toast)));
        // After the only-download toast, the toast shown last gives the folder path.
        assertEquals(folder.getPath(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedDownloadToastsErrorAndKeepsCount() throws Exception {
        MainActivity activity = start();
        String error = activity.getString(R.string.error_label);

        // Row 1 is GONE, whose URLs answer 404.
        row(activity, 1).findViewById(R.id.onlyDownload).performClick();
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(7, count(GONE));
    }

    @Test
    public void localInstallPatchesBinIntoMiFitFolderWithPreviewAndInfos() throws Exception {
        MainActivity activity = start();
        File folder = TestData.ext("Android/data/com.xiaomi.hm.health/files/watch_skin_local/" + ID);
        File infos = new File(folder, "infos.xml");

        row(activity, 0).findViewById(R.id.downloadBtn).performClick();
        row(activity, 1);
        waitFor(infos::exists);

        // The installed bin carries the header patch, and the preview is copied unchanged.
        assertArrayEquals(TestData.patched(BIN), TestData.read(new File(folder, "face.bin")));
        assertArrayEquals(GIF, TestData.read(new File(folder, "face.gif")));
        // infos.xml must match the raw infos resource byte for byte.
        try (InputStream raw = activity.getResources().openRawResource(R.raw.infos)) {
            assertArrayEquals(raw.readAllBytes(), TestData.read(infos));
        }
        assertEquals(6, count(ID));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // No companion app is installed under Robolectric, so the open button shows the
        // not-installed toast.
        TestData.find(dialog.getWindow().getDecorView(), activity.getString(R.string.open_mifit)).performClick();
        assertEquals(activity.getString(R.string.mifit_is_not_installed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void localInstallWithAmazfitGoesToItsFolder() throws Exception {
        // USE_APP set to AMAZFIT switches the install to the other companion app's folder.
        TestData.prefs().edit().putString("USE_APP", "AMAZFIT").commit();
        MainActivity activity = start();
        File folder = TestData.ext("Android/data/com.huami.watch.hmwatchmanager/files/watch_skin_local/" + ID);
        File infos = new File(folder, "infos.xml");

        row(activity, 0).findViewById(R.id.downloadBtn).performClick();
        waitFor(infos::exists);

        assertArrayEquals(TestData.patched(BIN), TestData.read(new File(folder, "face.bin")));
        assertTrue(new File(folder, "face.gif").exists());
        // The default app's folder must not be created at all.
        assertFalse(TestData.ext("Android/data/com.xiaomi.hm.health").exists());
    }

    @Test
    public void onlineInstallCopiesOverTheChosenStockFace() throws Exception {
        // The "replaceOethod" key set to online makes the install button first ask which stock
        // face to replace.
        TestData.prefs().edit().putString("replaceOethod", "online").commit();
        MainActivity activity = start();
        String skin = "Android/data/com.xiaomi.hm.health/files/watch_skin/";
        String local = "Android/data/com.xiaomi.hm.health/files/watch_skin_local/";
        // The five file names that the online install must write.
        String[] names = {"e33c5a7bbae418728bf915c093d1704d", "d00903bd229d953ce8e511875e8590ef",
                "ebdf8d01ae673814b4b929829da36962", "dee2ca0286c421b4c93b8f85ccf59084",
                "2c62c369dbbf963de9384eef1505b0d0"};

        row(activity, 0).findViewById(R.id.downloadBtn).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertNotNull(chooser.findViewById(R.id.face_card_new));
        chooser.findViewById(R.id.face_card).performClick();
        // Picking a card stores this face's gif URL under face_card_new.
        assertEquals(gifUrl, TestData.prefs().getString("face_card_new", null));
        waitFor(() -> TestData.ext(skin + names[0] + ".bin").exists());

        // Exactly these five files end up in watch_skin, and each also goes into
        // watch_skin_local/<name>/<name>.bin, unpatched.
        assertEquals(names.length, TestData.ext(skin).list().length);
        for (String name : names) {
            assertArrayEquals(name, BIN, TestData.read(TestData.ext(skin + name + ".bin")));
            assertArrayEquals(name, BIN, TestData.read(TestData.ext(local + name + "/" + name + ".bin")));
        }
        assertEquals(6, count(ID));
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(done.isShowing());
        ImageView face = done.findViewById(R.id.faceImage);
        // The done dialog shows the drawable of the card that was picked.
        assertEquals(R.drawable.face_card, shadowOf(face.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void heartStoresFavoriteAndNewLabelShowsOnlyUntilSeen() {
        // Opens the app's preference file directly to read favoriteIdMap.
        SharedPreferenceStorage storage = new SharedPreferenceStorage(RuntimeEnvironment.getApplication(),
                "watchFace_Pref", Context.MODE_PRIVATE);
        View first = row(start(), 0);
        // On the first start the row shows the NEW! label.
        assertEquals("NEW!", ((TextView) first.findViewById(R.id.newLabel)).getText().toString());
        first.findViewById(R.id.favoriteBtn).performClick();
        assertTrue(storage.get("favoriteIdMap", new LinkedHashMap<String, String>()).containsKey(ID));

        // A second start with the same preferences shows the label empty and the heart already
        // filled.
        View again = row(start(), 0);
        assertEquals("", ((TextView) again.findViewById(R.id.newLabel)).getText().toString());
        MaterialFavoriteButton heart = again.findViewById(R.id.favoriteBtn);
        assertTrue(heart.isFavorite());
        // Clicking the filled heart removes the id from the stored map.
        heart.performClick();
        assertFalse(storage.get("favoriteIdMap", new LinkedHashMap<String, String>()).containsKey(ID));
    }
}
