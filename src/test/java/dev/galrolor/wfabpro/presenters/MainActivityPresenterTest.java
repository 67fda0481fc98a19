/*
 * Checks MainActivityPresenter through a started MainActivity. Stored filter and sort preferences
 * decide which face ids the list holds and in what order. Pages continue after the last row until
 * none are left, and random order loads every match at once. The loading dialog closes when a page
 * arrives, and the tutorial and the update check follow firstStart and updateTime. The count,
 * keys, scrollToEnd, start and started helpers come from MainActivityTest.
 */
package dev.galrolor.wfabpro.presenters;

import static dev.galrolor.wfabpro.TestData.face;
import static dev.galrolor.wfabpro.TestData.id;
import static dev.galrolor.wfabpro.TestData.idle;
import static dev.galrolor.wfabpro.TestData.prefs;
import static dev.galrolor.wfabpro.ui.MainActivityTest.count;
import static dev.galrolor.wfabpro.ui.MainActivityTest.keys;
import static dev.galrolor.wfabpro.ui.MainActivityTest.scrollToEnd;
import static dev.galrolor.wfabpro.ui.MainActivityTest.start;
import static dev.galrolor.wfabpro.ui.MainActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import dev.galrolor.wfabpro.TestData;
import dev.galrolor.wfabpro.ui.MainActivity;
import dev.galrolor.wfabpro.utils.Tutorial;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MainActivityPresenterTest {

    /** Faces p00..p(n-1), newer with each number. */
    private static JSONObject pages(int n) throws Exception {
        // Each face gets createDate 1000 × i, so newest first lists p(n-1) first and p00 last.
        JSONObject faces = new JSONObject();
        for (int i = 0; i < n; i++) {
            faces.put(id(String.format("p%02d", i)), face("EN", "digital", "12h", "black", 1, 1000L * i));
        }
        return faces;
    }

    @Test
    public void storedFiltersNarrowTheListAndAllValuesDoNot() throws Exception {
        TestData.laterStart();
        TestData.useFaces(new JSONObject()
                .put(id("match"), face("DE", "digital", "12h", "black", 1, 5))
                .put(id("lang"), face("RU", "digital", "12h", "black", 1, 4))
                .put(id("type"), face("DE", "analog", "12h", "black", 1, 3))
                .put(id("hours"), face("DE", "digital", "24h", "black", 1, 2))
                .put(id("bg"), face("DE", "digital", "12h", "white", 1, 1)));
        // With every filter set to its all value, all five faces show, newest first from
        // createDate 5 down to 1.
        prefs().edit().putString("language", "allLanguage").putString("type", "allType")
                .putString("hoursType", "hourAll").putString("background", "all").commit();
        assertEquals(Arrays.asList(id("match"), id("lang"), id("type"), id("hours"), id("bg")), keys(start()));

        // The lower-case de matches the DE documents because the query upper-cases it; each other
        // face differs from match in exactly one filtered field.
        prefs().edit().putString("language", "de").putString("type", "digital")
                .putString("hoursType", "12h").putString("background", "black").commit();
        assertEquals(Arrays.asList(id("match")), keys(start()));
    }

    @Test
    public void ordersByCountOrNewestFirst() throws Exception {
        TestData.laterStart();
        TestData.useFaces(new JSONObject()
                .put(id("a"), face("EN", "digital", "12h", "black", 1, 3000))
                .put(id("b"), face("EN", "digital", "12h", "black", 30, 1000))
                .put(id("c"), face("EN", "digital", "12h", "black", 4, 2000)));
        prefs().edit().putString("sortBy", "count").commit();
        // By count, descending: b (30), c (4), a (1).
        assertEquals(Arrays.asList(id("b"), id("c"), id("a")), keys(start()));
        prefs().edit().putString("sortBy", "createDate").commit();
        // By createDate, descending: a (3000), c (2000), b (1000).
        assertEquals(Arrays.asList(id("a"), id("c"), id("b")), keys(start()));
    }

    @Test
    public void pagesContinueAfterLastRowUntilExhausted() throws Exception {
        TestData.laterStart();
        // With a page size of 30, 65 faces load as 30, 30 and 5. The extra scrolls past the end
        // add nothing, so the list ends as p64 down to p00.
        TestData.useFaces(pages(65));
        MainActivity activity = start();
        assertEquals(30, count(activity));
        scrollToEnd(activity);
        assertEquals(60, count(activity));
        scrollToEnd(activity);
        scrollToEnd(activity);
        scrollToEnd(activity);
        List<String> expected = new ArrayList<>();
        for (int i = 64; i >= 0; i--) {
            expected.add(id(String.format("p%02d", i)));
        }
        assertEquals(expected, keys(activity));
    }

    @Test
    public void randomOrderLoadsAllMatchesAtOnce() throws Exception {
        TestData.laterStart();
        // 35 EN faces plus one RU face; with the en filter, only the 35 match.
        JSONObject faces = pages(35).put(id("ru"), face("RU", "digital", "12h", "black", 1, 1));
        TestData.useFaces(faces);
        prefs().edit().putString("sortBy", "random").putString("language", "en").commit();
        List<String> shown = new ArrayList<>(keys(start()));
        // Sorting the ids removes the shuffle, so the check depends only on which faces arrived.
        // 35 at once is more than one page of 30 because random order sets no limit.
        shown.sort(null);
        assertEquals(35, shown.size());
        assertEquals(id("p00"), shown.get(0));
    }

    @Test
    public void loadingDialogHidesWhenPageArrives() throws Exception {
        TestData.laterStart();
        TestData.useFaces(pages(3));
        // create() alone leaves the query callback queued, so the loading dialog is still showing.
        Robolectric.buildActivity(MainActivity.class).create();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Idling runs the callback, which closes the dialog.
        idle();
        assertFalse(loading.isShowing());
    }

    @Test
    public void tutorialOpensUntilFirstStartIsFalse() throws Exception {
        // Queued async tasks are dropped, so the update check never runs. With no stored
        // preferences, firstStart defaults to true and the tutorial opens.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        TestData.useFaces(pages(1));
        assertEquals(Tutorial.class, started(start()));
        prefs().edit().putBoolean("firstStart", true).commit();
        assertEquals(Tutorial.class, started(start()));
        prefs().edit().putBoolean("firstStart", false).commit();
        assertNull(started(start()));
    }

    @Test
    public void updateCheckRunsOnceItsTimeHasCome() throws Exception {
        List<Runnable> tasks = new ArrayList<>();
        // Tasks are collected but never run, so the list size counts the update checks started.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        TestData.useFaces(pages(1));
        prefs().edit().putBoolean("firstStart", false).commit();
        start();
        // With no updateTime stored, the default of 0 has always passed, so the first start queues
        // a check.
        assertEquals(1, tasks.size());
        prefs().edit().putLong("updateTime", System.currentTimeMillis() - 1000).commit();
        start();
        assertEquals(2, tasks.size());
        prefs().edit().putLong("updateTime", System.currentTimeMillis() + 3600000L).commit();
        start();
        // An updateTime an hour ahead queues nothing, and the size stays at 2.
        assertEquals(2, tasks.size());
    }
}
