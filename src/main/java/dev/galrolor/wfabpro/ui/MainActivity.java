/*
 * Runs the main screen of a watch-face catalogue: a list whose rows the presenter queries in
 * pages, with a navigation drawer, action-bar menu and settings dialogs around it. Settings are
 * stored in one SharedPreferences-backed storage under keys such as "sortBy", "language",
 * "USE_APP" and "replaceOethod". A changed sort order, language or pull-to-refresh restarts this
 * activity, so the new instance rebuilds the list from those stored values. onCreate fixes the
 * call order: import favorites, build views, show the loading dialog, then start the first query.
 * Scrolling near the end of the list asks the presenter for more rows, except in random order.
 */
package dev.galrolor.wfabpro.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import belka.us.androidtoggleswitch.widgets.BaseToggleSwitch;
import belka.us.androidtoggleswitch.widgets.ToggleSwitch;

import com.github.loadingview.LoadingDialog;
import com.gohn.nativedialog.ButtonType;
import com.gohn.nativedialog.NDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.vorlonsoft.android.rate.AppRate;
import com.vorlonsoft.android.rate.StoreType;
import com.vorlonsoft.android.rate.Time;

import dev.galrolor.wfabpro.R;
import dev.galrolor.wfabpro.adapters.WatchAdapter;
import dev.galrolor.wfabpro.presenters.MainActivityPresenter;
import dev.galrolor.wfabpro.utils.Tutorial;

import eu.giovannidefrancesco.easysharedprefslib.IStorage;
import eu.giovannidefrancesco.easysharedprefslib.SharedPreferenceStorage;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * Acts as its own drawer listener, so every tap in the navigation drawer reaches
 * onNavigationItemSelected once initView registers it.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    private WatchAdapter watchAdapter = null;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MainActivityPresenter presenter;
    private DrawerLayout drawer;
    private Toolbar toolbar;
    private NavigationView navigationView;
    private ListView watchList;
    /**
     * Created in onCreate before any other method reads it; all settings, flags and favorites go
     * through this one preference file.
     */
    private IStorage storage;
    private Set<String> favoriteSet;
    private LinkedHashMap<String, String> favoriteMap;
    private AlertDialog progressDialog;
    private Menu menu;
    private NDialog languageDialog;
    private LoadingDialog dialog;
    private String TAG = "TAG";
    private FirebaseAnalytics firebaseAnalytics;
    private final int INFO_NUMBER = 110;
    /**
     * Rows left below the visible window that still trigger the next page; with 15, a query starts
     * once the last visible row is within 15 rows of the end.
     */
    private int visibleThreshold = 15;
    /**
     * Row count seen when the last page arrived; a larger count means the pending query has
     * finished.
     */
    private int previousTotal = 0;
    /**
     * True while a page query is pending, which stops scrolling from starting a second query for
     * the same page.
     */
    private boolean loading = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Forces the light theme for this activity whatever the system night setting is.
        getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        // The presenter gets this activity and reaches back into it through the public getters and
        // dialog methods.
        presenter = new MainActivityPresenter(this);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this); //firebase log
        // Private preference file shared by every screen that opens it under the same name.
        storage = new SharedPreferenceStorage(this, "watchFace_Pref", Context.MODE_PRIVATE);

        // Runs before the list is built, so favorites passed in by the launching intent are saved
        // before anything reads them.
        importFavorites();
        presenter.checkFirstStart();
        initView();
        // The loading dialog is shown before the first query is sent; stopProgressDialog is public
        // so the dialog can be hidden from outside this class, and onDestroy hides it as well.
        startProgressDialog();
        presenter.createQuery();
        // Sets up and possibly shows the rating prompt on each creation, which also counts as a
        // launch for its conditions.
        showRating();
        secondStartNotify();
    }

    /**
     * getLaunchIntentForPackage returns null when a package has no launchable activity, so each
     * intent tells whether that companion app is installed.
     */
    private void secondStartNotify() {
        // Detect installed companion apps (Mi Fit, Amazfit)
        Intent miFitIntent = getPackageManager().getLaunchIntentForPackage("com.xiaomi.hm.health");
        Intent amazfitIntent = getPackageManager().getLaunchIntentForPackage("com.huami.watch.hmwatchmanager");

        // With both apps installed the user must pick one, so the choice dialog opens once; the
        // stored flag 1 keeps it from opening again on later starts.
        if (miFitIntent != null && amazfitIntent != null) {
            if (storage.get("FIRST_START_NEW", 0) != 1) {
                openReplaceMethodDialog();

                storage.store("FIRST_START_NEW", 1);
            }
        } else if (miFitIntent != null) {
            storage.store("USE_APP", "MIFIT");
        } else if (amazfitIntent != null) {
            storage.store("USE_APP", "AMAZFIT");
        }
    }

    /**
     * Only acts when the launching intent carries "export" set to true.
     */
    private void importFavorites() {
        Intent mIntent = getIntent();
        if (mIntent.getBooleanExtra("export", false)) {
            // The "favoriteSet" extra is itself a map whose "favoriteSet" entry holds the imported
            // id-to-value pairs.
            HashMap<String, String> importFavorite = (HashMap) ((HashMap) mIntent.getSerializableExtra("favoriteSet"))
                    .get("favoriteSet");
            LinkedHashMap<String, String> favoriteMap = storage.get("favoriteIdMap", new LinkedHashMap<>());

            // putAll replaces the value of any id already saved and appends new ids after the
            // existing ones, keeping saved order; e.g. saved {a,b} plus imported {b,c} gives
            // {a,b,c} with b taking the imported value.
            favoriteMap.putAll(importFavorite);
            storage.store("favoriteIdMap", favoriteMap);
            Toast.makeText(this, getString(R.string.import_success), Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, FavoriteActivity.class));
        }
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = findViewById(R.id.drawer_layout);
        // Ties the hamburger icon in the toolbar to the drawer; syncState below draws the icon in
        // the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        Menu menu = navigationView.getMenu();
        MenuItem menuItem = menu.findItem(R.id.label_1);
        MenuItem menuItem1 = menu.findItem(R.id.label_3);

        MenuItem sortByAll = menu.findItem(R.id.nav_all);
        MenuItem sortByRandom = menu.findItem(R.id.nav_shuffle);

        //change label style
        SpannableString spanString = new SpannableString(menuItem.getTitle());
        SpannableString spanString1 = new SpannableString(menuItem1.getTitle());

        // Spans the whole title, index 0 to its length, so both section labels show in the
        // NavigateLabel style.
        spanString.setSpan(new TextAppearanceSpan(this, R.style.NavigateLabel), 0, spanString.length(), 0);
        spanString1.setSpan(new TextAppearanceSpan(this, R.style.NavigateLabel), 0, spanString1.length(), 0);

        menuItem.setTitle(spanString);
        menuItem1.setTitle(spanString1);

        // "createDate" is the default order; only the exact value "random" checks the shuffle
        // item.
        String sortBy = storage.get("sortBy", "createDate");

        if (sortBy.equals("random")) {
            sortByRandom.setChecked(true);
        } else {
            sortByAll.setChecked(true);
        }

        navigationView.setNavigationItemSelectedListener(this);

        watchList = findViewById(R.id.watchList);
        watchList.setNestedScrollingEnabled(true);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(true);
        // Refresh restarts the activity instead of reloading in place; the new instance starts
        // with previousTotal 0 and loading true.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Stops the spinner before leaving, so it is not left running while the activity
                // finishes.
                swipeRefreshLayout.setRefreshing(false);
                startActivity(new Intent(MainActivity.this, MainActivity.class));
                finish();
            }
        });
        watchList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Paging only applies to date order; in random order no further queries are sent
                // on scroll.
                if (!storage.get("sortBy", "createDate").equals("random")) {

                    // A pending query counts as done once the list holds more rows than before.
                    if (loading) {
                        if (totalItemCount > previousTotal) {
                            loading = false;
                            previousTotal = totalItemCount;
                        }
                    }
                    // Example: previousTotal 0 and 20 rows arrive, so loading becomes false and
                    // previousTotal 20; with firstVisibleItem 5 and 8 visible rows, 20 - 8 = 12 is
                    // at most 5 + 15 = 20, so the next page is queried.
                    if (!loading && (totalItemCount - visibleItemCount)
                            <= (firstVisibleItem + visibleThreshold)) {
                        // Near the end of the list: load the next page
                        presenter.createQuery();
                        loading = true;
                    }
                }
            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Items with no case here only close the drawer.
        switch (id) {
            case R.id.nav_all:
                // Sorting options store the order and restart, so initView in the new instance
                // checks the matching drawer item and applies the paging rule.
                storage.store("sortBy", "createDate");
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case R.id.nav_favorite:
                openFavorite();
                break;
            case R.id.nav_search:
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.nav_replace_method:
                openReplaceMethodDialog();
                break;
            case R.id.nav_userWF:
                // The "replaceOethod" value decides which add screen opens; "local", also the
                // default, opens UserAddActivity and any other value the older one.
                if (storage.get("replaceOethod", "local").equals("local")) {
                    startActivity(new Intent(this, UserAddActivity.class));
                } else {
                    startActivity(new Intent(this, UserAddActivityOld.class));
                }
                break;
            case R.id.nav_import: {
                // When the app with that package is not installed, the launch intent is null and
                // putExtra throws NullPointerException, which is caught here and shown as an
                // import error.
                try {
                    Intent startAppIntent = getPackageManager().getLaunchIntentForPackage("dev.galrolor.wfab");
                    startAppIntent.putExtra("import", true);
                    Toast.makeText(this, R.string.waiting, Toast.LENGTH_SHORT).show();
                    startActivity(startAppIntent);
                } catch (NullPointerException e) {
                    Toast.makeText(this, getString(R.string.import_error), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // Random order disables scroll paging in the restarted list.
            case R.id.nav_shuffle:
                storage.store("sortBy", "random");
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case R.id.nav_feedback:
                leaveFeedback();
                break;
            case R.id.nav_tutorial:
                startActivity(new Intent(this, Tutorial.class));
                break;
            case R.id.nav_wfMiFit:
                startActivity(new Intent(this, MiFitWatchFaceActivity.class));
                break;
        }
        // Runs after every case, including those that have just finished this activity.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void openReplaceMethodDialog() {
        // Built with no buttons, so the OK view in the custom layout is its only close control
        // here.
        final NDialog replaceMethodDialog = new NDialog(this, ButtonType.NO_BUTTON);

        replaceMethodDialog.setCustomView(R.layout.replace_method_dialog);

        // Views returned by getCustomViewChildren are matched by id, and listeners are attached
        // only to the three ids handled below.
        for (View v : replaceMethodDialog.getCustomViewChildren()) {
            switch (v.getId()) {
                case R.id.toggleSwitchType:
                    final ToggleSwitch toggleSwitchType = v.findViewById(R.id.toggleSwitchType);
                    // Position 0 means "MIFIT"; any other stored value shows position 1.
                    String useApp = storage.get("USE_APP", "MIFIT");

                    if (useApp.equals("MIFIT")) {
                        toggleSwitchType.setCheckedTogglePosition(0);
                    } else {
                        toggleSwitchType.setCheckedTogglePosition(1);
                    }

                    toggleSwitchType.setOnToggleSwitchChangeListener(new BaseToggleSwitch.OnToggleSwitchChangeListener() {
                        @Override
                        public void onToggleSwitchChangeListener(int position, boolean isChecked) {
                            // Each toggle change is stored at once; OK only dismisses, so closing
                            // the dialog does not undo a change.
                            switch (position) {
                                case 0:
                                    storage.store("USE_APP", "MIFIT");
                                    break;
                                case 1:
                                    storage.store("USE_APP", "AMAZFIT");
                                    break;
                            }
                        }
                    });
                    break;
                case R.id.toggleSwitchType1:
                    final ToggleSwitch toggleSwitchType1 = v.findViewById(R.id.toggleSwitchType1);
                    // "local" shows position 0; "online" or any other value shows position 1.
                    String replaceMethod = storage.get("replaceOethod", "local");

                    if (replaceMethod.equals("local")) {
                        toggleSwitchType1.setCheckedTogglePosition(0);
                    } else {
                        toggleSwitchType1.setCheckedTogglePosition(1);
                    }

                    toggleSwitchType1.setOnToggleSwitchChangeListener(new BaseToggleSwitch.OnToggleSwitchChangeListener() {
                        @Override
                        public void onToggleSwitchChangeListener(int position, boolean isChecked) {
                            // Writes the same key that the user-added entry in the drawer reads
                            // when choosing its screen.
                            switch (position) {
                                case 0:
                                    storage.store("replaceOethod", "local");
                                    break;
                                case 1:
                                    storage.store("replaceOethod", "online");
                                    break;
                            }
                        }
                    });
                    break;
                case R.id.okBtn:
                    Button okBtn = v.findViewById(R.id.okBtn);
                    // Only closes the dialog; both settings were already saved by the toggles.
                    okBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            replaceMethodDialog.dismiss();
                        }
                    });
                    break;
            }
        }
        replaceMethodDialog.show();
    }

    private void openFavorite() {
        startActivity(new Intent(this, FavoriteActivity.class));
    }

    private void leaveFeedback() {
        startActivity(new Intent(this, FeedbackActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rows are rebound on every return to this screen. The null check covers the time before
        // an adapter exists. The presenter sets the adapter on the list.
        watchAdapter = (WatchAdapter) watchList.getAdapter();
        if (watchAdapter != null) {
            watchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Hides the loading dialog while the activity is still being destroyed, before the
        // superclass tears it down.
        stopProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and leaves the activity only when the drawer is already
        // closed.
        drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_activity, menu);
        // Keeps the inflated options menu in a field after it is built.
        this.menu = menu;

        MenuItem languageIcon = menu.findItem(R.id.language_icon);
        String language = storage.get("language", "allLanguage");

        // Codes match those written by selectLanguageListener; an unknown code leaves the icon set
        // in the menu resource.
        switch (language) {
            case "allLanguage":
                languageIcon.setIcon(R.drawable.all_language_icon);
                break;
            case "cz":
                languageIcon.setIcon(R.drawable.flag_czech);
                break;
            case "de":
                languageIcon.setIcon(R.drawable.flag_germany);
                break;
            case "en":
                languageIcon.setIcon(R.drawable.flag_united_states);
                break;
            case "es":
                languageIcon.setIcon(R.drawable.flag_spain);
                break;
            case "fr":
                languageIcon.setIcon(R.drawable.flag_france);
                break;
            case "it":
                languageIcon.setIcon(R.drawable.flag_italy);
                break;
            case "pl":
                languageIcon.setIcon(R.drawable.flag_poland);
                break;
            case "pt":
                languageIcon.setIcon(R.drawable.flag_portugal);
                break;
            case "ru":
                languageIcon.setIcon(R.drawable.flag_russia);
                break;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()) {
            case R.id.language_icon:
                setLanguage();
                break;
            case R.id.setting_icon:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
        }

        // Every item also passes to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * One listener serves every flag in the language dialog; each id stores its code and restarts,
     * so the menu icon and the list use the new language.
     */
    View.OnClickListener selectLanguageListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.all_language_icon:
                    storage.store("language", "allLanguage");
                    reOpenMainActivity();
                    break;
                case R.id.flag_czech:
                    storage.store("language", "cz");
                    reOpenMainActivity();
                    break;
                case R.id.flag_france:
                    storage.store("language", "fr");
                    reOpenMainActivity();
                    break;
                case R.id.flag_germany:
                    storage.store("language", "de");
                    reOpenMainActivity();
                    break;
                case R.id.flag_italy:
                    storage.store("language", "it");
                    reOpenMainActivity();
                    break;
                case R.id.flag_poland:
                    storage.store("language", "pl");
                    reOpenMainActivity();
                    break;
                case R.id.flag_portugal:
                    storage.store("language", "pt");
                    reOpenMainActivity();
                    break;
                case R.id.flag_russia:
                    storage.store("language", "ru");
                    reOpenMainActivity();
                    break;
                case R.id.flag_spain:
                    storage.store("language", "es");
                    reOpenMainActivity();
                    break;
                case R.id.flag_united_states:
                    storage.store("language", "en");
                    reOpenMainActivity();
                    break;
            }
        }
    };

    private void setLanguage() {
        // Kept in a field so reOpenMainActivity can dismiss it before the restart.
        languageDialog = new NDialog(MainActivity.this, ButtonType.NO_BUTTON);

        languageDialog.setCustomView(R.layout.language_dialog);

        // Flags are found among the dialog's custom view children by id, and each gets the shared
        // listener.
        for (View v : languageDialog.getCustomViewChildren()) {
            switch (v.getId()) {
                case R.id.all_language_icon:
                    ImageView allLanguage = v.findViewById(R.id.all_language_icon);
                    allLanguage.setOnClickListener(selectLanguageListener);
                    break;
                case R.id.flag_czech:
                    ImageView czech = v.findViewById(R.id.flag_czech);
                    czech.setOnClickListener(selectLanguageListener);
                    break;
                case R.id.flag_france:
                    ImageView france = v.findViewById(R.id.flag_france);
                    france.setOnClickListener(selectLanguageListener);
                    break;
                case R.id.flag_germany:
                    ImageView germany = v.findViewById(R.id.flag_germany);
                    germany.setOnClickListener(selectLanguageListener);
                    break;
                case R.id.flag_italy:
                    ImageView italy = v.findViewById(R.id.flag_italy);
                    italy.setOnClickListener(selectLanguageListener);
                    break;
                case R.id.flag_poland:
                    ImageView poland = v.findViewById(R.id.flag_poland);
                    poland.setOnClickListener(selectLanguageListener);
                    break;
                case R.id.flag_portugal:
                    ImageView portugal = v.findViewById(R.id.flag_portugal);
                    portugal.setOnClickListener(selectLanguageListener);
                    break;
                case R.id.flag_russia:
                    ImageView russia = v.findViewById(R.id.flag_russia);
                    russia.setOnClickListener(selectLanguageListener);
                    break;
                case R.id.flag_spain:
                    ImageView spain = v.findViewById(R.id.flag_spain);
                    spain.setOnClickListener(selectLanguageListener);
                    break;
                case R.id.flag_united_states:
                    ImageView united_states = v.findViewById(R.id.flag_united_states);
                    united_states.setOnClickListener(selectLanguageListener);
                    break;
            }
        }
        languageDialog.show();
    }

    public void startProgressDialog() {
        // Keeps the shown dialog so stopProgressDialog can hide it later; a second call replaces
        // the reference.
        dialog = LoadingDialog.Companion.get(this).show();
    }

    public void stopProgressDialog() {
        // An IllegalArgumentException from hide is logged and swallowed, so callers such as
        // onDestroy carry on.
        try {
            if (dialog != null) {
                dialog.hide();
            }
        } catch (IllegalArgumentException ex) {
            Log.d(TAG, "MainActivity: " + ex.getMessage());
        }
    }

    /**
     * Dismisses the language dialog first so it is not left attached to the finishing activity,
     * then starts a fresh instance.
     */
    public void reOpenMainActivity() {
        if (languageDialog != null) {
            languageDialog.dismiss();
        }

        finish();
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * Exposes views that initView creates; both are null until onCreate has run initView.
     */
    public ListView getWatchList() {
        return watchList;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    private void showRating() {
        // The prompt waits 10 days and 10 launches, then reminds after 2 days and 1 launch. It
        // shows at most 3 times in 365 days.
        AppRate.with(this)
                .setStoreType(StoreType.GOOGLEPLAY)
                .setTimeToWait(Time.DAY, (short) 10)
                .setLaunchTimes((byte) 10)
                .setRemindTimeToWait(Time.DAY, (short) 2)
                .setRemindLaunchesNumber((byte) 1)
                .setSelectedAppLaunches((byte) 1)
                .setShowLaterButton(true)
                .set365DayPeriodMaxNumberDialogLaunchTimes((short) 3)
                .setDebug(false)
                .setOnClickButtonListener(which -> Log.d(getLocalClassName(), Byte.toString(which)))
                .monitor();

        //Check whether the store type is Google Play
        if (AppRate.with(this).getStoreType() == StoreType.GOOGLEPLAY) {
            //Check if the Google Play Services is available
            int gmsAvailabilityCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
            // Only a missing Play Services result suppresses the prompt; any other availability
            // code still lets the prompt show if its conditions are met.
            if (gmsAvailabilityCode != ConnectionResult.SERVICE_MISSING) {
                AppRate.showRateDialogIfMeetsConditions(this);
            }
        } else {
            // Any other store type shows the prompt without checking Play Services.
            AppRate.showRateDialogIfMeetsConditions(this);
        }
    }
}
