/*
 * Drives MainActivity under Robolectric, using face data and preferences set up through TestData.
 * It covers the paged face list, refresh, drawer and toolbar actions, the import and export
 * intents, companion-app detection and launch counting for rating. setUp seeds three faces before
 * every test, and tests that need other data replace them before calling start. Several activities
 * can be started within one test; preferences and the package manager shadow carry state from one
 * start to the next. The helpers start, keys, count, scrollToEnd and started are public and
 * static, so they can be called from outside this class.
 */
package dev.galrolor.wfabpro.ui;

import static dev.galrolor.wfabpro.TestData.face;
import static dev.galrolor.wfabpro.TestData.id;
import static dev.galrolor.wfabpro.TestData.idle;
import static dev.galrolor.wfabpro.TestData.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.firestore.FirebaseFirestore;
import com.vorlonsoft.android.rate.AppRate;

import dev.galrolor.wfabpro.R;
import dev.galrolor.wfabpro.TestData;
import dev.galrolor.wfabpro.utils.Tutorial;

import eu.giovannidefrancesco.easysharedprefslib.SharedPreferenceStorage;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Package names used with install; the activity is expected to pick USE_APP from whichever of
     * the two has a launcher activity.
     */
    private static final String MIFIT = "com.xiaomi.hm.health";
    private static final String AMAZFIT = "com.huami.watch.hmwatchmanager";

    @Before
    public void setUp() throws Exception {
        TestData.laterStart();
        JSONObject faces = new JSONObject();
        // Three faces f0, f1 and f2, with counts 0 to 2 and times 0, 1000 and 2000 ms, form the
        // default list for tests that bring no data of their own.
        for (int i = 0; i < 3; i++) {
            faces.put(id("f" + i), face("EN", "digital", "12h", "black", i, 1000L * i));
        }
        TestData.useFaces(faces);
    }

    public static MainActivity start(Intent intent) {
        // setup() takes the activity through create, start and resume. idle is then called so that
        // the list tests can read rows right away. Earlier instances are not finished here, so a
        // test can start several activities in a row.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    public static MainActivity start() {
        return start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    private static View row(MainActivity activity, int position) {
        ListView list = activity.findViewById(R.id.watchList);
        // Asks the adapter for a freshly bound view with no recycled view, so the text read
        // reflects the binding for that position even if the row is off screen.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The face ids of the list's rows, in order. */
    public static List<String> keys(MainActivity activity) {
        ListView list = activity.findViewById(R.id.watchList);
        // A list whose adapter is not yet set counts as empty rather than throwing.
        String[] keys = new String[list.getAdapter() == null ? 0 : list.getAdapter().getCount()];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = text(row(activity, i), R.id.key);
        }
        return Arrays.asList(keys);
    }

    public static int count(MainActivity activity) {
        return ((ListView) activity.findViewById(R.id.watchList)).getAdapter().getCount();
    }

    /** Scrolls the list so that its last ten rows are visible, as ListView reports it. */
    public static void scrollToEnd(MainActivity activity) {
        ListView list = activity.findViewById(R.id.watchList);
        // Robolectric does no real scrolling, so the ListView's private scroll listener is read by
        // reflection and called directly. Passing firstVisible = total - 10 with 10 visible
        // reports the end as reached; for example, 30 rows give first 20, visible 10, total 30.
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        int total = list.getAdapter().getCount();
        listener.onScroll(list, total - 10, 10, total);
        idle();
    }

    public static Class<?> started(MainActivity activity) throws ClassNotFoundException {
        // Pops the next started intent, so each call sees a different start. null means nothing
        // was started since the last pop, and Class.forName throws if the component's class is not
        // on the test classpath.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : Class.forName(intent.getComponent().getClassName());
    }

    private static void install(String pkg) {
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        // A MAIN/LAUNCHER filter is registered, not just the activity; the companion-app test
        // shows that a package whose launcher filter is cleared counts as not installed.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /** Shown dialogs holding the replace-method switches. */
    private static int replaceDialogs() {
        // The replace-method dialog is recognised by holding toggleSwitchType. The companion-app
        // test relies on the count staying at 1 across a later start, which shows that start
        // opened no second dialog.
        int n = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            n += dialog.findViewById(R.id.toggleSwitchType) != null ? 1 : 0;
        }
        return n;
    }

    @Test
    public void startShowsStoredSelectionWithBoundRows() throws Exception {
        // With language en, the RU face is left out and the rest are listed newest first: new
        // (3000000000 ms, which needs a long literal because it exceeds int range) comes before
        // old (2000 ms).
        JSONObject faces = new JSONObject()
                .put(id("old"), face("EN", "digital", "12h", "black", 5, 2000L))
                .put(id("new"), face("EN", "analog", "24h", "black", 9, 3000000000L))
                .put(id("ru"), face("RU", "analog", "24h", "black", 7, 4000000000L));
        TestData.useFaces(faces);
        // old is listed in newSet, and the expected labels pair that with old showing an empty
        // label while new shows NEW!.
        prefs().edit().putString("language", "en")
                .putStringSet("newSet", new HashSet<>(Arrays.asList(id("old")))).commit();

        MainActivity activity = start();

        assertEquals(Arrays.asList(id("new"), id("old")), keys(activity));
        View row = row(activity, 0);
        // The date text is dd.MM of the face's stored milliseconds, formatted here the same way so
        // the expected string matches.
        assertEquals(new SimpleDateFormat("dd.MM").format(new Date(3000000000L)), text(row, R.id.date));
        assertEquals("Analog", text(row, R.id.type));
        assertEquals("24h", text(row, R.id.hoursType));
        assertEquals("9", text(row, R.id.count));
        assertEquals("NEW!", text(row, R.id.newLabel));
        assertEquals("", text(row(activity, 1), R.id.newLabel));
    }

    @Test
    public void scrollLoadsNextPageOnlyInDateOrderAndRefreshRestarts() throws Exception {
        JSONObject faces = new JSONObject();
        // The %02d ids keep 40 faces in the same order as their counts and times. The first page
        // shows 30 rows, and scrolling to the end loads the remaining 10.
        for (int i = 0; i < 40; i++) {
            faces.put(id(String.format("p%02d", i)), face("EN", "digital", "12h", "black", i, 1000L * i));
        }
        TestData.useFaces(faces);
        MainActivity activity = start();
        assertEquals(30, count(activity));
        scrollToEnd(activity);
        assertEquals(40, count(activity));

        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefreshLayout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        assertEquals(MainActivity.class, started(activity));
        assertTrue(activity.isFinishing());

        // With random sort, all 40 faces come in one load. The face added below would raise the
        // count to 41 if the scroll queried again, so a count of 40 shows that no further page was
        // requested.
        prefs().edit().putString("sortBy", "random").commit();
        activity = start();
        assertEquals(40, count(activity));
        // A face added now would show if the scroll asked again.
        faces.put(id("late"), face("EN", "digital", "12h", "black", 1, 1L));
        TestData.useFaces(faces);
        FirebaseFirestore.getInstance();
        scrollToEnd(activity);
        assertEquals(40, count(activity));
    }

    @Test
    public void drawerItemsStoreOrderAndOpenScreens() throws Exception {
        MainActivity activity = start();
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();

        // Shuffle stores random and all stores createDate under sortBy. Each of them restarts
        // MainActivity, and shuffle also finishes the current instance.
        activity.onNavigationItemSelected(menu.findItem(R.id.nav_shuffle));
        assertEquals("random", prefs().getString("sortBy", null));
        assertEquals(MainActivity.class, started(activity));
        assertTrue(activity.isFinishing());
        activity.onNavigationItemSelected(menu.findItem(R.id.nav_all));
        assertEquals("createDate", prefs().getString("sortBy", null));
        assertEquals(MainActivity.class, started(activity));

        int[] items = {R.id.nav_favorite, R.id.nav_search, R.id.nav_feedback, R.id.nav_tutorial,
                R.id.nav_wfMiFit, R.id.nav_userWF};
        Class<?>[] screens = {FavoriteActivity.class, SearchActivity.class, FeedbackActivity.class,
                Tutorial.class, MiFitWatchFaceActivity.class, UserAddActivity.class};
        // items[i] must open screens[i]; the two arrays are paired by index, so a new drawer entry
        // needs an entry added to both.
        for (int i = 0; i < items.length; i++) {
            activity.onNavigationItemSelected(menu.findItem(items[i]));
            assertEquals(screens[i], started(activity));
        }
        // The stored replaceOethod value online makes the user-face item open UserAddActivityOld
        // instead of UserAddActivity.
        prefs().edit().putString("replaceOethod", "online").commit();
        activity.onNavigationItemSelected(menu.findItem(R.id.nav_userWF));
        assertEquals(UserAddActivityOld.class, started(activity));
    }

    @Test
    public void importItemAsksOtherAppOrToastsError() {
        MainActivity activity = start();
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();

        // With the package absent, import shows import_error and starts nothing. After install,
        // the intent targets that package and carries import=true.
        activity.onNavigationItemSelected(menu.findItem(R.id.nav_import));
        assertEquals(activity.getString(R.string.import_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        install("dev.galrolor.wfab");
        activity.onNavigationItemSelected(menu.findItem(R.id.nav_import));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("dev.galrolor.wfab", intent.getComponent().getPackageName());
        assertTrue(intent.getBooleanExtra("import", false));
    }

    @Test
    public void languageFlagIsStoredAndShownAfterRestart() throws Exception {
        MainActivity activity = start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        activity.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.language_icon));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Picking the German flag stores de, closes the dialog and restarts the activity. The
        // fresh instance built by start() must show the flag_germany icon in the toolbar.
        dialog.findViewById(R.id.flag_germany).performClick();

        assertEquals("de", prefs().getString("language", null));
        assertFalse(dialog.isShowing());
        assertEquals(MainActivity.class, started(activity));
        assertTrue(activity.isFinishing());

        toolbar = start().findViewById(R.id.toolbar);
        assertEquals(R.drawable.flag_germany,
                shadowOf(toolbar.getMenu().findItem(R.id.language_icon).getIcon()).getCreatedFromResId());
    }

    @Test
    public void replaceMethodDialogShowsAndStoresChoices() {
        // AMAZFIT and local should preselect child 1 of the app switch and child 0 of the method
        // switch.
        prefs().edit().putString("USE_APP", "AMAZFIT").putString("replaceOethod", "local").commit();
        MainActivity activity = start();
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        activity.onNavigationItemSelected(menu.findItem(R.id.nav_replace_method));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup app = dialog.findViewById(R.id.toggleSwitchType);
        ViewGroup method = dialog.findViewById(R.id.toggleSwitchType1);
        assertTrue(app.getChildAt(1).isSelected());
        assertTrue(method.getChildAt(0).isSelected());

        // Each tap is stored at once, before ok is pressed; ok only closes the dialog.
        app.getChildAt(0).performClick();
        assertEquals("MIFIT", prefs().getString("USE_APP", null));
        app.getChildAt(1).performClick();
        method.getChildAt(1).performClick();
        assertEquals("AMAZFIT", prefs().getString("USE_APP", null));
        assertEquals("online", prefs().getString("replaceOethod", null));

        dialog.findViewById(R.id.okBtn).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void exportIntentMergesFavoritesAndOpensThem() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferenceStorage storage = new SharedPreferenceStorage(context, "watchFace_Pref", Context.MODE_PRIVATE);
        // Stored order is a, b, and the import brings c and a. The expected merge a, b, c keeps
        // the stored order, drops the duplicate a and appends c.
        LinkedHashMap<String, String> stored = new LinkedHashMap<>();
        stored.put(id("a"), id("a"));
        stored.put(id("b"), id("b"));
        storage.store("favoriteIdMap", stored);
        HashMap<String, String> imported = new HashMap<>();
        imported.put(id("c"), id("c"));
        imported.put(id("a"), id("a"));
        // The extra is a map whose favoriteSet entry holds the imported id map, and it is itself
        // sent under the favoriteSet key.
        HashMap<String, HashMap<String, String>> extra = new HashMap<>();
        extra.put("favoriteSet", imported);

        MainActivity activity = start(new Intent(context, MainActivity.class)
                .putExtra("export", true).putExtra("favoriteSet", extra));

        LinkedHashMap<String, String> merged = storage.get("favoriteIdMap", new LinkedHashMap<>());
        assertEquals(Arrays.asList(id("a"), id("b"), id("c")), Arrays.asList(merged.keySet().toArray()));
        assertEquals(FavoriteActivity.class, started(activity));
        assertEquals(context.getString(R.string.import_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void companionAppsSetUseAppOrAskOnce() {
        // Sequence: with only MIFIT installed, USE_APP becomes MIFIT and no dialog is shown. With
        // MIFIT's launcher cleared and AMAZFIT installed, USE_APP becomes AMAZFIT and still no
        // dialog. With both installed, the choice dialog opens once and FIRST_START_NEW becomes 1,
        // and a further start opens no second dialog.
        install(MIFIT);
        start();
        assertEquals("MIFIT", prefs().getString("USE_APP", null));

        // Without its launcher activity the app counts as gone.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .clearIntentFilterForActivity(new ComponentName(MIFIT, MIFIT + ".Main"));
        install(AMAZFIT);
        start();
        assertEquals("AMAZFIT", prefs().getString("USE_APP", null));
        assertEquals(0, replaceDialogs());

        install(MIFIT);
        start();
        assertEquals(1, replaceDialogs());
        assertEquals(1, prefs().getInt("FIRST_START_NEW", 0));
        start();
        assertEquals(1, replaceDialogs());
    }

    @Test
    public void startCountsLaunchForRating() {
        // AppRate keeps the context of its first caller; earlier tests' contexts are gone.
        ReflectionHelpers.setStaticField(AppRate.class, "singleton", null);
        SharedPreferences rate = RuntimeEnvironment.getApplication()
                .getSharedPreferences("androidrate_pref_file", Context.MODE_PRIVATE);
        start();
        // The first start sets an install date above zero and a launch count of 1, and each later
        // start adds one, giving 2 after the second start.
        assertTrue(rate.getLong("androidrate_install_date", 0) > 0);
        assertEquals(1, rate.getInt("androidrate_launch_times", 0));
        start();
        assertEquals(2, rate.getInt("androidrate_launch_times", 0));
    }
}
