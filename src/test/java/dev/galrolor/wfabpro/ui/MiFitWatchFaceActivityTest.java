/*
 * Checks the two tap paths of MiFitWatchFaceActivity against the MIFIT package. With no such
 * package, tapping face_card_new shows the mifit_is_not_installed toast and starts nothing. Once a
 * package with a launcher activity is registered, tapping face_shade starts exactly that launcher
 * and shows no toast.
 */
package dev.galrolor.wfabpro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import dev.galrolor.wfabpro.R;
import dev.galrolor.wfabpro.TestData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MiFitWatchFaceActivityTest {

    private static final String MIFIT = "com.xiaomi.hm.health";

    @Test
    public void opensWithStoredPreviewAndToastsWithoutMiFit() {
        // The stored preview path points at a file that does not exist, and the activity must
        // still come up without finishing.
        TestData.prefs().edit().putString("face_card_new", "file:///nonexistent/preview.png").commit();
        MiFitWatchFaceActivity activity = Robolectric.buildActivity(MiFitWatchFaceActivity.class).setup().get();
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.face_card_new).performClick();
        assertEquals(activity.getString(R.string.mifit_is_not_installed), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tapOpensMiFitWhenInstalled() throws Exception {
        MiFitWatchFaceActivity activity = Robolectric.buildActivity(MiFitWatchFaceActivity.class).setup().get();
        // The package is installed first, then its launcher activity and MAIN/LAUNCHER filter are
        // added. The started component must equal this ComponentName, which shows the launch is
        // resolved through the launcher filter.
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = MIFIT;
        pm.installPackage(info);
        ComponentName launcher = new ComponentName(MIFIT, MIFIT + ".Launcher");
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, filter);

        activity.findViewById(R.id.face_shade).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(launcher, started.getComponent());
        // No toast at all was shown in this test, so getTextOfLatestToast is null.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }
}
