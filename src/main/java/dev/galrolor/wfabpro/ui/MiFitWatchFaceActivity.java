/*
 * Shows a screen of watch face image views, and tapping any of them launches one external app
 * named by a hardcoded package name. onCreate inflates the layout and opens the "watchFace_Pref"
 * preference store. initView then finds every view and attaches the shared openMiFitListener, and
 * fillWatchFaceImages asks Ion to load a stored source string into each "_new" view. The order
 * matters: the views must be found after setContentView, and both the view fields and the storage
 * must exist before fillWatchFaceImages reads them. The store is only read here, never written.
 */
package dev.galrolor.wfabpro.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.koushikdutta.ion.Ion;

import dev.galrolor.wfabpro.R;

import eu.giovannidefrancesco.easysharedprefslib.IStorage;
import eu.giovannidefrancesco.easysharedprefslib.SharedPreferenceStorage;

public class MiFitWatchFaceActivity extends AppCompatActivity {
    /**
     * Eighteen plain views and eighteen "_new" views, paired by name. initView gives all 36 the
     * same click listener, but only the "_new" ones can receive a stored image.
     */
    private ImageView face_shade, face_cube, face_digit, face_reverse, face_winter, face_simple, face_card, face_city_peking, face_pointer,
            face_digit_series_2, face_pointer_2, face_simple_12h, face_number_12h, face_city_sydney, face_game, face_sport, face_electron, face_circle,
            face_shade_new, face_cube_new, face_digit_new, face_reverse_new, face_winter_new, face_simple_new, face_card_new, face_city_peking_new, face_pointer_new,
            face_digit_series_2_new, face_pointer_2_new, face_simple_12h_new, face_number_12h_new, face_city_sydney_new, face_game_new, face_sport_new, face_electron_new, face_circle_new;
    /**
     * Backed by the private preference file "watchFace_Pref"; each key it is read with matches a
     * "_new" field name.
     */
    private IStorage storage;
    private FirebaseAnalytics firebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mi_fit_watch_face);

        // Forces the light theme for this activity whatever the system night setting is.
        getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        // Инициализация аналитики
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Инициализация хранилища
        storage = new SharedPreferenceStorage(this, "watchFace_Pref", Context.MODE_PRIVATE);

        // Must run before fillWatchFaceImages, which uses the view fields this assigns; reversing
        // the two calls would throw a NullPointerException on the first non-empty stored value.
        initView();
        fillWatchFaceImages();
    }

    /**
     * Only the "_new" views get images here. Each one loads the stored value under the key that
     * matches its field name. An empty string is also the default for a missing key; it means
     * nothing is loaded, and the view keeps what the layout gave it. Every value stored under these
     * keys must be a String.
     */
    private void fillWatchFaceImages() {
        // Each key is read twice, once for the test and once for the load. For example, a stored
        // "abc" passes the test and is then handed to Ion as the source for that view.
        if (!storage.get("face_shade_new", "").equals(""))
            Ion.with(face_shade_new).load(storage.get("face_shade_new", ""));
        if (!storage.get("face_cube_new", "").equals(""))
            Ion.with(face_cube_new).load(storage.get("face_cube_new", ""));
        if (!storage.get("face_digit_new", "").equals(""))
            Ion.with(face_digit_new).load(storage.get("face_digit_new", ""));
        if (!storage.get("face_reverse_new", "").equals(""))
            Ion.with(face_reverse_new).load(storage.get("face_reverse_new", ""));
        if (!storage.get("face_winter_new", "").equals(""))
            Ion.with(face_winter_new).load(storage.get("face_winter_new", ""));
        if (!storage.get("face_simple_new", "").equals(""))
            Ion.with(face_simple_new).load(storage.get("face_simple_new", ""));
        if (!storage.get("face_card_new", "").equals(""))
            Ion.with(face_card_new).load(storage.get("face_card_new", ""));
        if (!storage.get("face_city_peking_new", "").equals(""))
            Ion.with(face_city_peking_new).load(storage.get("face_city_peking_new", ""));
        if (!storage.get("face_pointer_new", "").equals(""))
            Ion.with(face_pointer_new).load(storage.get("face_pointer_new", ""));
        if (!storage.get("face_digit_series_2_new", "").equals(""))
            Ion.with(face_digit_series_2_new).load(storage.get("face_digit_series_2_new", ""));
        if (!storage.get("face_pointer_2_new", "").equals(""))
            Ion.with(face_pointer_2_new).load(storage.get("face_pointer_2_new", ""));
        if (!storage.get("face_simple_12h_new", "").equals(""))
            Ion.with(face_simple_12h_new).load(storage.get("face_simple_12h_new", ""));
        if (!storage.get("face_number_12h_new", "").equals(""))
            Ion.with(face_number_12h_new).load(storage.get("face_number_12h_new", ""));
        if (!storage.get("face_city_sydney_new", "").equals(""))
            Ion.with(face_city_sydney_new).load(storage.get("face_city_sydney_new", ""));
        if (!storage.get("face_game_new", "").equals(""))
            Ion.with(face_game_new).load(storage.get("face_game_new", ""));
        if (!storage.get("face_sport_new", "").equals(""))
            Ion.with(face_sport_new).load(storage.get("face_sport_new", ""));
        if (!storage.get("face_electron_new", "").equals(""))
            Ion.with(face_electron_new).load(storage.get("face_electron_new", ""));
        if (!storage.get("face_circle_new", "").equals(""))
            Ion.with(face_circle_new).load(storage.get("face_circle_new", ""));
    }

    /**
     * Looks up every view field of this activity and gives each the same listener, so a tap on any
     * face, plain or "_new", has the same effect. If the layout lacks one of these IDs,
     * findViewById returns null and the setOnClickListener call after it throws, ending onCreate.
     */
    private void initView() {
        face_shade = findViewById(R.id.face_shade);
        // openMiFitListener is assigned by a field initializer, so it already exists when onCreate
        // calls this method; assigning it any later would hand null to every view and make the
        // taps do nothing.
        face_shade.setOnClickListener(openMiFitListener);
        face_cube = findViewById(R.id.face_cube);
        face_cube.setOnClickListener(openMiFitListener);
        face_digit = findViewById(R.id.face_digit);
        face_digit.setOnClickListener(openMiFitListener);
        face_reverse = findViewById(R.id.face_reverse);
        face_reverse.setOnClickListener(openMiFitListener);
        face_winter = findViewById(R.id.face_winter);
        face_winter.setOnClickListener(openMiFitListener);
        face_simple = findViewById(R.id.face_simple);
        face_simple.setOnClickListener(openMiFitListener);
        face_card = findViewById(R.id.face_card);
        face_card.setOnClickListener(openMiFitListener);
        face_city_peking = findViewById(R.id.face_city_peking);
        face_city_peking.setOnClickListener(openMiFitListener);
        face_pointer = findViewById(R.id.face_pointer);
        face_pointer.setOnClickListener(openMiFitListener);
        face_digit_series_2 = findViewById(R.id.face_digit_series_2);
        face_digit_series_2.setOnClickListener(openMiFitListener);
        face_pointer_2 = findViewById(R.id.face_pointer_2);
        face_pointer_2.setOnClickListener(openMiFitListener);
        face_simple_12h = findViewById(R.id.face_simple_12h);
        face_simple_12h.setOnClickListener(openMiFitListener);
        face_number_12h = findViewById(R.id.face_number_12h);
        face_number_12h.setOnClickListener(openMiFitListener);
        face_city_sydney = findViewById(R.id.face_city_sydney);
        face_city_sydney.setOnClickListener(openMiFitListener);
        face_game = findViewById(R.id.face_game);
        face_game.setOnClickListener(openMiFitListener);
        face_sport = findViewById(R.id.face_sport);
        face_sport.setOnClickListener(openMiFitListener);
        face_electron = findViewById(R.id.face_electron);
        face_electron.setOnClickListener(openMiFitListener);
        face_circle = findViewById(R.id.face_circle);
        face_circle.setOnClickListener(openMiFitListener);
        face_shade_new = findViewById(R.id.face_shade_new);
        face_shade_new.setOnClickListener(openMiFitListener);
        face_cube_new = findViewById(R.id.face_cube_new);
        face_cube_new.setOnClickListener(openMiFitListener);
        face_digit_new = findViewById(R.id.face_digit_new);
        face_digit_new.setOnClickListener(openMiFitListener);
        face_reverse_new = findViewById(R.id.face_reverse_new);
        face_reverse_new.setOnClickListener(openMiFitListener);
        face_winter_new = findViewById(R.id.face_winter_new);
        face_winter_new.setOnClickListener(openMiFitListener);
        face_simple_new = findViewById(R.id.face_simple_new);
        face_simple_new.setOnClickListener(openMiFitListener);
        face_card_new = findViewById(R.id.face_card_new);
        face_card_new.setOnClickListener(openMiFitListener);
        face_city_peking_new = findViewById(R.id.face_city_peking_new);
        face_city_peking_new.setOnClickListener(openMiFitListener);
        face_pointer_new = findViewById(R.id.face_pointer_new);
        face_pointer_new.setOnClickListener(openMiFitListener);
        face_digit_series_2_new = findViewById(R.id.face_digit_series_2_new);
        face_digit_series_2_new.setOnClickListener(openMiFitListener);
        face_pointer_2_new = findViewById(R.id.face_pointer_2_new);
        face_pointer_2_new.setOnClickListener(openMiFitListener);
        face_simple_12h_new = findViewById(R.id.face_simple_12h_new);
        face_simple_12h_new.setOnClickListener(openMiFitListener);
        face_number_12h_new = findViewById(R.id.face_number_12h_new);
        face_number_12h_new.setOnClickListener(openMiFitListener);
        face_city_sydney_new = findViewById(R.id.face_city_sydney_new);
        face_city_sydney_new.setOnClickListener(openMiFitListener);
        face_game_new = findViewById(R.id.face_game_new);
        face_game_new.setOnClickListener(openMiFitListener);
        face_sport_new = findViewById(R.id.face_sport_new);
        face_sport_new.setOnClickListener(openMiFitListener);
        face_electron_new = findViewById(R.id.face_electron_new);
        face_electron_new.setOnClickListener(openMiFitListener);
        face_circle_new = findViewById(R.id.face_circle_new);
        face_circle_new.setOnClickListener(openMiFitListener);
    }

    /**
     * Ignores which view was clicked: every face opens the same external app's launch screen, or
     * shows a toast when no launch intent is found.
     */
    View.OnClickListener openMiFitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PackageManager pm = getPackageManager();
            Intent mifitIntent;
            String mifitPackageName = "com.xiaomi.hm.health";
            try {
                // getLaunchIntentForPackage returns null instead of throwing when the package is
                // not installed or has no launcher activity. The null is turned into
                // NameNotFoundException below so both cases reach the single catch.
                mifitIntent = pm.getLaunchIntentForPackage(mifitPackageName);
                if (mifitIntent == null) {
                    throw new PackageManager.NameNotFoundException();
                }
                mifitIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                startActivity(mifitIntent);
            } catch (PackageManager.NameNotFoundException e) {
                // Shown both for a missing package and for a package without a launch intent; no
                // activity is started in either case.
                Toast.makeText(MiFitWatchFaceActivity.this, getString(R.string.mifit_is_not_installed), Toast.LENGTH_SHORT).show();
            }
        }
    };
}
