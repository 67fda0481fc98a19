/*
 * Launches the activity that the manifest marks as launcher, under Robolectric. It lets queued
 * main-thread work run, then prints the action bar title, the visible non-empty texts of each list
 * row, and any activity started on top of it. All output goes to standard output, and nothing is
 * asserted.
 */
package dev.galrolor.wfabpro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app as Android does, under Robolectric, and prints what the start screen shows. Not a
 * test of the suite: README's start command runs it alone (mvn test -Dtest=AppRun).
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void start() throws Exception {
        // The store's version page can't be reached here: the update check is not run.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        Context context = RuntimeEnvironment.getApplication();
        // Taking the launcher from the package manager follows the manifest, so no activity class
        // is hard-coded here.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives create, start and resume; the cast assumes the launcher extends
        // AppCompatActivity, as getSupportActionBar below needs.
        AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs the posted query callback, which sets the list adapter; before this the list may
        // have none.
        ShadowLooper.idleMainLooper();

        System.out.println("== " + launcher.getSimpleName() + ": " + activity.getSupportActionBar().getTitle());
        ListView list = activity.findViewById(R.id.watchList);
        ListAdapter adapter = list.getAdapter();
        // A null adapter prints no rows instead of failing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            StringBuilder row = new StringBuilder("row " + (i + 1) + ":");
            // A null convertView makes the adapter build a fresh row view for each position.
            appendTexts(adapter.getView(i, null, list), row);
            System.out.println(row);
        }
        Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            System.out.println("== started over it: " + next.getComponent().getShortClassName());
        }
    }

    /**
     * Walks the view tree depth first, and a hidden view skips its whole subtree; for example, a
     * row whose visible title reads X and whose hidden label reads Y prints as "row 1: [X]".
     */
    private static void appendTexts(View view, StringBuilder row) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            row.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                appendTexts(((ViewGroup) view).getChildAt(i), row);
            }
        }
    }
}
