/*
 * Exercises SearchActivity's paste button. The clipboard text is scanned for a face id; a match
 * shows "ID: " plus the id and a one-row list, while text with no known id shows toasts and resets
 * the message. setUp stores only the faces F and G before building the activity, so any other id
 * is unknown.
 */
package dev.galrolor.wfabpro.ui;

import static org.junit.Assert.assertEquals;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import dev.galrolor.wfabpro.R;
import dev.galrolor.wfabpro.TestData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private static final String F = TestData.id("FACEF"), G = TestData.id("FACEG");
    private SearchActivity activity;

    @Before
    public void setUp() throws Exception {
        JSONObject faces = new JSONObject();
        for (String id : new String[]{F, G}) {
            faces.put(id, TestData.face("en", "digital", "24h", "black", 1, 1000));
        }
        TestData.useFaces(faces);
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    private void paste(String text) {
        // null leaves the clipboard untouched, and in a fresh test that means it is empty, which
        // leads to the dont_copy_toast path.
        if (text != null) {
            ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                    .setPrimaryClip(ClipData.newPlainText("id", text));
        }
        activity.findViewById(R.id.pasteBtn).performClick();
        TestData.idle();
    }

    private String message() {
        return ((TextView) activity.findViewById(R.id.message)).getText().toString();
    }

    /** The ids the list shows, joined by spaces. */
    private String shown() {
        ListView list = activity.findViewById(R.id.list);
        ListAdapter adapter = list.getAdapter();
        StringBuilder ids = new StringBuilder();
        // The adapter null check ends the loop at once, so a list without an adapter reads as "".
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            ids.append(((TextView) adapter.getView(i, null, list).findViewById(R.id.key)).getText()).append(' ');
        }
        return ids.toString().trim();
    }

    private void assertNotFoundToasts(int before) {
        // A miss adds exactly two toasts: id_not_found_toast, then copy_again_toast as the latest
        // one. The message also returns to search_label.
        assertEquals(before + 2, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.copy_again_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(true, ShadowToast.showedToast(activity.getString(R.string.id_not_found_toast)));
        assertEquals(activity.getString(R.string.search_label), message());
    }

    @Test
    public void pastedIdShowsThatFace() {
        paste("look at " + F + " now");
        assertEquals("ID: " + F, message());
        assertEquals(F, shown());

        paste(G);
        assertEquals("ID: " + G, message());
        assertEquals(G, shown());

        // Two ids in the text: the first one wins.
        paste("x " + F + " y " + G);
        assertEquals("ID: " + F, message());
        assertEquals(F, shown());
    }

    @Test
    public void unknownOrMissingIdToasts() {
        paste(null);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.dont_copy_toast), ShadowToast.getTextOfLatestToast());

        paste("no id in this text");
        assertNotFoundToasts(1);

        // Pasting G first fills the list, so the unknown id after it must clear the list. The
        // toast counts run 1 after the null paste, 3 after the first miss, still 3 after G, and 5
        // after the unknown id.
        paste(G);
        paste(TestData.id("UNKNOWN"));
        assertNotFoundToasts(3);
        assertEquals("", shown());
    }
}
