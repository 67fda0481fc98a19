/*
 * Shows a settings screen whose toggle switches read and write the user's type, sort, hour,
 * background and frame choices in a shared preference file. onCreate opens the storage before
 * initView, because initView reads each stored value to preselect a switch and every listener
 * writes through the same storage. Each switch maps its positions to string constants one to one,
 * so the cases in initView, the cases in the matching listener and the order of that switch's
 * labels must all agree. The four colour images are a second way to pick the frame: a tap stores
 * the frame and moves the frame switch to match.
 */
package dev.galrolor.wfabpro.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.NavUtils;

import belka.us.androidtoggleswitch.widgets.BaseToggleSwitch;
import belka.us.androidtoggleswitch.widgets.ToggleSwitch;

import dev.galrolor.wfabpro.R;
import dev.galrolor.wfabpro.utils.Constants;

import eu.giovannidefrancesco.easysharedprefslib.IStorage;
import eu.giovannidefrancesco.easysharedprefslib.SharedPreferenceStorage;

import java.util.ArrayList;

public class SettingsActivity extends AppCompatActivity {

    /**
     * The code handles positions 0 to 2 for type, sort and hour, and 0 to 3 for background and
     * frame; any other position is ignored both when preselecting and when storing.
     */
    private ToggleSwitch toggleSwitchType, toggleSwitchSort, toggleSwitchHour, toggleSwitchBackground, toggleSwitchFrame;
    /**
     * Tappable colour images, each of which sets one frame colour through imageChooseFrame.
     */
    private ImageView bgBlack, bgWhite, bgRed, bgGreen;
    /**
     * Key-value store over the preference file named by Constants.PREF_NAME; it is assigned in
     * onCreate and used by every listener, so it must exist before any switch or image can fire.
     */
    private IStorage storage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView, since every findViewById there looks up
        // views in it.
        setContentView(R.layout.activity_settings);

        // disable night mode
        getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        // Uses the same preference file as Tutorial.
        storage = new SharedPreferenceStorage(this, Constants.PREF_NAME, Context.MODE_PRIVATE);

        initView();
    }

    /**
     * For each switch, finds it, attaches its listener and preselects the position matching the
     * stored value, using the default passed to storage.get when nothing is stored yet. If a
     * stored string matches no case, nothing is preselected and nothing is written.
     */
    private void initView() {
        // Type switch
        toggleSwitchType = findViewById(R.id.toggleSwitchType);
        toggleSwitchType.setOnToggleSwitchChangeListener(chooseType);
        // With the default ALL_TYPE, a first visit shows position 0.
        switch (storage.get(Constants.Type.TYPE, Constants.Type.ALL_TYPE)) {
            case Constants.Type.ALL_TYPE:
                toggleSwitchType.setCheckedTogglePosition(0);
                break;
            case Constants.Type.DIGITAL:
                toggleSwitchType.setCheckedTogglePosition(1);
                break;
            case Constants.Type.ANALOG:
                toggleSwitchType.setCheckedTogglePosition(2);
                break;
        }

        // Sort switch
        toggleSwitchSort = findViewById(R.id.toggleSwitchSort);
        toggleSwitchSort.setOnToggleSwitchChangeListener(chooseSort);
        switch (storage.get(Constants.Sort.SORT_BY, Constants.Sort.CREATE_DATE)) {
            case Constants.Sort.CREATE_DATE:
                toggleSwitchSort.setCheckedTogglePosition(0);
                break;
            case Constants.Sort.COUNT:
                toggleSwitchSort.setCheckedTogglePosition(1);
                break;
            case Constants.Sort.RANDOM:
                toggleSwitchSort.setCheckedTogglePosition(2);
                break;
        }

        // Time switch
        toggleSwitchHour = findViewById(R.id.toggleSwitchHour);
        toggleSwitchHour.setOnToggleSwitchChangeListener(chooseHourType);
        // Position 1 is HOUR_24 and position 2 is HOUR_12, the same order chooseHourType uses.
        switch (storage.get(Constants.HourType.HOUR_TYPE, Constants.HourType.HOUR_ALL)) {
            case Constants.HourType.HOUR_ALL:
                toggleSwitchHour.setCheckedTogglePosition(0);
                break;
            case Constants.HourType.HOUR_24:
                toggleSwitchHour.setCheckedTogglePosition(1);
                break;
            case Constants.HourType.HOUR_12:
                toggleSwitchHour.setCheckedTogglePosition(2);
                break;
        }

        // Frame images
        // Button
        toggleSwitchBackground = findViewById(R.id.toggleSwitchBackground);
        // These image ids are also the case labels in imageChooseFrame, so a new image needs both
        // a lookup here and a case there.
        bgBlack = findViewById(R.id.bg_black);
        bgWhite = findViewById(R.id.bg_white);
        bgRed = findViewById(R.id.bg_red);
        bgGreen = findViewById(R.id.bg_green);
        // Listener
        bgBlack.setOnClickListener(imageChooseFrame);
        bgWhite.setOnClickListener(imageChooseFrame);
        bgRed.setOnClickListener(imageChooseFrame);
        bgGreen.setOnClickListener(imageChooseFrame);

        // Background switch
        // Button
        ArrayList<String> arrayListBackground = new ArrayList<>();
        // Label order fixes the positions: black 0, white 1, other 2, all 3, which the
        // preselection below and chooseBackground both rely on.
        arrayListBackground.add(getString(R.string.black_bg));
        arrayListBackground.add(getString(R.string.white_bg));
        arrayListBackground.add(getString(R.string.other_bg));
        arrayListBackground.add(getString(R.string.all_bg));
        toggleSwitchBackground.setLabels(arrayListBackground);
        // Listener
        toggleSwitchBackground.setOnToggleSwitchChangeListener(chooseBackground);
        // State
        String state = storage.get(Constants.Background.BACKGROUND, Constants.Background.ALL_BG);
        // With the default ALL_BG, position 3 is shown when no background has been stored.
        switch (state) {
            case Constants.Background.BLACK_BG:
                toggleSwitchBackground.setCheckedTogglePosition(0);
                break;
            case Constants.Background.WHITE_BG:
                toggleSwitchBackground.setCheckedTogglePosition(1);
                break;
            case Constants.Background.OTHER_BG:
                toggleSwitchBackground.setCheckedTogglePosition(2);
                break;
            case Constants.Background.ALL_BG:
                toggleSwitchBackground.setCheckedTogglePosition(3);
                break;
        }

        // Frame switch
        // Button
        toggleSwitchFrame = findViewById(R.id.toggleSwitchFrame);
        ArrayList<String> arrayListFrame = new ArrayList<>();
        // Positions follow label order: black 0, white 1, red 2, green 3, as in chooseFrame and
        // imageChooseFrame.
        arrayListFrame.add(getString(R.string.black));
        arrayListFrame.add(getString(R.string.white));
        arrayListFrame.add(getString(R.string.red));
        arrayListFrame.add(getString(R.string.green));
        toggleSwitchFrame.setLabels(arrayListFrame);
        // Listener
        toggleSwitchFrame.setOnToggleSwitchChangeListener(chooseFrame);
        // State
        String frame = storage.get(Constants.Frame.FRAME, Constants.Frame.BLACK);
        // BLACK is the default, so an empty preference shows position 0.
        switch (frame) {
            case Constants.Frame.BLACK:
                toggleSwitchFrame.setCheckedTogglePosition(0);
                break;
            case Constants.Frame.WHITE:
                toggleSwitchFrame.setCheckedTogglePosition(1);
                break;
            case Constants.Frame.RED:
                toggleSwitchFrame.setCheckedTogglePosition(2);
                break;
            case Constants.Frame.GREEN:
                toggleSwitchFrame.setCheckedTogglePosition(3);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // After the default back handling, goes up to this activity's parent through NavUtils,
        // which uses the parent declared for this activity.
        NavUtils.navigateUpFromSameTask(SettingsActivity.this);
    }

    /**
     * Writes the type constant for the new position; the isChecked flag is not consulted, here or
     * in the other switch listeners.
     */
    BaseToggleSwitch.OnToggleSwitchChangeListener chooseType = new BaseToggleSwitch.OnToggleSwitchChangeListener() {
        @Override
        public void onToggleSwitchChangeListener(int position, boolean isChecked) {
            switch (position) {
                // Все типы
                case 0:
                    storage.store(Constants.Type.TYPE, Constants.Type.ALL_TYPE);
                    break;
                // Только цифровые
                case 1:
                    storage.store(Constants.Type.TYPE, Constants.Type.DIGITAL);
                    break;
                // Только аналоговые
                case 2:
                    storage.store(Constants.Type.TYPE, Constants.Type.ANALOG);
                    break;
            }
        }
    };

    /**
     * Stores the hour type under HOUR_TYPE, the key initView read to preselect toggleSwitchHour.
     */
    BaseToggleSwitch.OnToggleSwitchChangeListener chooseHourType = new BaseToggleSwitch.OnToggleSwitchChangeListener() {
        @Override
        public void onToggleSwitchChangeListener(int position, boolean isChecked) {
            switch (position) {
                // Все
                case 0:
                    storage.store(Constants.HourType.HOUR_TYPE, Constants.HourType.HOUR_ALL);
                    break;
                // Часы 24H
                case 1:
                    storage.store(Constants.HourType.HOUR_TYPE, Constants.HourType.HOUR_24);
                    break;
                // Часы 12H
                case 2:
                    storage.store(Constants.HourType.HOUR_TYPE, Constants.HourType.HOUR_12);
                    break;
            }
        }
    };

    /**
     * Stores the sort order for positions 0 to 2 under SORT_BY, the key initView read to preselect
     * this switch.
     */
    BaseToggleSwitch.OnToggleSwitchChangeListener chooseSort = new BaseToggleSwitch.OnToggleSwitchChangeListener() {
        @Override
        public void onToggleSwitchChangeListener(int position, boolean isChecked) {
            switch (position) {
                // По дате
                case 0:
                    storage.store(Constants.Sort.SORT_BY, Constants.Sort.CREATE_DATE);
                    break;
                // По количеству
                case 1:
                    storage.store(Constants.Sort.SORT_BY, Constants.Sort.COUNT);
                    break;
                // Случайно
                case 2:
                    storage.store(Constants.Sort.SORT_BY, Constants.Sort.RANDOM);
                    break;
            }
        }
    };

    /**
     * Stores one of four background filters. BLACK_BG and Frame.BLACK hold the same string but are
     * stored under different keys, so the two settings never overwrite each other.
     */
    BaseToggleSwitch.OnToggleSwitchChangeListener chooseBackground = new BaseToggleSwitch.OnToggleSwitchChangeListener() {
        @Override
        public void onToggleSwitchChangeListener(int position, boolean isChecked) {
            switch (position) {
                // Только чёрный
                case 0:
                    storage.store(Constants.Background.BACKGROUND, Constants.Background.BLACK_BG);
                    break;
                // Только белый
                case 1:
                    storage.store(Constants.Background.BACKGROUND, Constants.Background.WHITE_BG);
                    break;
                // Другое
                case 2:
                    storage.store(Constants.Background.BACKGROUND, Constants.Background.OTHER_BG);
                    break;
                // Всё
                case 3:
                    storage.store(Constants.Background.BACKGROUND, Constants.Background.ALL_BG);
                    break;
            }
        }
    };

    /**
     * Handles taps on the four colour images: stores the frame and moves toggleSwitchFrame to the
     * same position, so the switch shows the choice made by image. For example, tapping bg_red
     * stores RED and checks position 2.
     */
    View.OnClickListener imageChooseFrame = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.bg_black:
                    storage.store(Constants.Frame.FRAME, Constants.Frame.BLACK);
                    toggleSwitchFrame.setCheckedTogglePosition(0);
                    break;
                case R.id.bg_white:
                    storage.store(Constants.Frame.FRAME, Constants.Frame.WHITE);
                    toggleSwitchFrame.setCheckedTogglePosition(1);
                    break;
                case R.id.bg_red:
                    storage.store(Constants.Frame.FRAME, Constants.Frame.RED);
                    toggleSwitchFrame.setCheckedTogglePosition(2);
                    break;
                case R.id.bg_green:
                    storage.store(Constants.Frame.FRAME, Constants.Frame.GREEN);
                    toggleSwitchFrame.setCheckedTogglePosition(3);
                    break;
            }
        }
    };

    /**
     * Stores the frame for positions 0 to 3 under the same key imageChooseFrame writes, so the
     * latest choice from either one is what remains stored.
     */
    BaseToggleSwitch.OnToggleSwitchChangeListener chooseFrame = new BaseToggleSwitch.OnToggleSwitchChangeListener() {
        @Override
        public void onToggleSwitchChangeListener(int position, boolean isChecked) {
            switch (position) {
                // Чёрная рамка
                case 0:
                    storage.store(Constants.Frame.FRAME, Constants.Frame.BLACK);
                    break;
                // Белая рамка
                case 1:
                    storage.store(Constants.Frame.FRAME, Constants.Frame.WHITE);
                    break;
                // Красная рамка
                case 2:
                    storage.store(Constants.Frame.FRAME, Constants.Frame.RED);
                    break;
                // Зелёная рамка
                case 3:
                    storage.store(Constants.Frame.FRAME, Constants.Frame.GREEN);
                    break;
            }
        }
    };
}
