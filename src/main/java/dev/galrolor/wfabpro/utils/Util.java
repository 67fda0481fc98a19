package dev.galrolor.wfabpro.utils;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Util {

    /**
     * Logs the event named by evevt, with name under the parameter "value".
     */
    public static void getAnalytic(FirebaseAnalytics firebaseAnalytics, String evevt, String name) {
        Bundle bundle = new Bundle();
        bundle.putString("value", name);
        firebaseAnalytics.logEvent(evevt, bundle);
    }

}
