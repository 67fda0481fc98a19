package dev.galrolor.wfabpro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Test data: faces for the stand-in Firestore (through its firestore.data property) and the app's
 * preference file.
 */
public final class TestData {

    private TestData() {
    }

    /**
     * One face document; ids are padded to the 20 characters of a Firestore id.
     */
    public static JSONObject face(String language, String type, String hoursType, String background,
                                  long count, long createDate) throws Exception {
        return new JSONObject()
                .put("binUrl", "http://localhost:1/o/WF%2Fface.bin?alt=media")
                .put("gifUrl", "http://localhost:1/o/WF%2Fface.gif?alt=media")
                .put("language", language).put("type", type).put("hoursType", hoursType)
                .put("background", background).put("count", count).put("createDate", createDate)
                .put("amazfit", false);
    }

    public static String id(String name) {
        return String.format("%-20s", name).replace(' ', '0');
    }

    /**
     * Loads the given WatchFaces documents (id to fields) into the stand-in Firestore.
     */
    public static void useFaces(JSONObject watchFaces) throws IOException {
        File file = File.createTempFile("faces", ".json");
        file.deleteOnExit();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(new JSONObject().put("WatchFaces", watchFaces).toString());
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        System.setProperty("firestore.data", file.getPath());
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("watchFace_Pref", Context.MODE_PRIVATE);
    }

    /**
     * A start after the first one, with the store check postponed: no tutorial, no network.
     */
    public static void laterStart() {
        prefs().edit().putBoolean("firstStart", false)
                .putLong("updateTime", System.currentTimeMillis() + 3600000L).commit();
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    public static File ext(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    public static byte[] read(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }

    /**
     * A face's bytes with the header patch that every install applies.
     */
    public static byte[] patched(byte[] bin) {
        byte[] patched = bin.clone();
        patched[16] = 0x0f;
        patched[17] = 0x00;
        patched[19] = 0x00;
        patched[20] = 0x00;
        patched[21] = 0x00;
        patched[22] = 0x39;
        patched[23] = 0x60;
        return patched;
    }

    /**
     * The shown text view (or button) with this text under view, or null.
     */
    public static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Records the intent given to Activity.navigateUpTo, which Robolectric does not record.
     */
    @Implements(Activity.class)
    public static class UpShadow extends ShadowActivity {
        public static Intent up;

        @Implementation
        protected boolean navigateUpTo(Intent intent) {
            up = intent;
            return true;
        }
    }
}
