/*
 * Runs a first-launch walkthrough of up to three steps: a storage-permission step, a language step
 * and a menu step, shown in the order they are added. Finishing writes FIRST_START as false to the
 * same preference file SettingsActivity uses, then closes the activity.
 */
package dev.galrolor.wfabpro.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.hololo.tutorial.library.PermissionStep;
import com.hololo.tutorial.library.Step;
import com.hololo.tutorial.library.TutorialActivity;

import dev.galrolor.wfabpro.R;

import eu.giovannidefrancesco.easysharedprefslib.IStorage;
import eu.giovannidefrancesco.easysharedprefslib.SharedPreferenceStorage;

public class Tutorial extends TutorialActivity {

    /**
     * Opened in onCreate; finishTutorial needs it to be set.
     */
    private IStorage storage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the same preference file as SettingsActivity.
        storage = new SharedPreferenceStorage(this, Constants.PREF_NAME, Context.MODE_PRIVATE);

        setPrevText(getString(R.string.back_tut));
        setNextText(getString(R.string.next_tut));
        setFinishText(getString(R.string.finish_tut));
        setCancelText(getString(R.string.cancel_tut));
        setGivePermissionText(getString(R.string.give_tut));

        // Запрос разрешений
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // This step is added only when write access is not yet granted, and it asks for both
            // read and write external storage, so a user who already granted access sees just two
            // steps.
            addFragment(new PermissionStep.Builder()
                .setTitle(getString(R.string.grant_access_title))
                .setContent(getString(R.string.grant_access))
                .setBackgroundColor(Color.parseColor("#292a2c")) // int background color
                .setDrawable(R.drawable.permission_icon) // int top drawable
                .setPermissions( new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE} )// String permission...
                .build());
        }

        // Выбор языка
        addFragment(new Step.Builder()
            .setTitle(getString(R.string.language_tittle))
            .setContent(getString(R.string.select_language))
            .setBackgroundColor(Color.parseColor("#242528"))
            .setDrawable(R.drawable.tutorial_1)
            .build());

        // Открыть меню
        addFragment(new Step.Builder()
            .setTitle(getString(R.string.menu_title))
            .setContent(getString(R.string.open_left_menu))
            .setBackgroundColor(Color.parseColor("#242528")) // int background color
            .setDrawable(R.drawable.tutorial_3) // int top drawable
            .build());
    }

    @Override
    public void finishTutorial() {
        // Storing false under FIRST_START before finish records that the walkthrough was
        // completed.
        storage.store(Constants.FIRST_START, false);
        finish();
    }

}
