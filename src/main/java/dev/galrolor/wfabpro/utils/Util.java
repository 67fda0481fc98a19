package dev.galrolor.wfabpro.utils;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Util {

    /**
     * Logs the event named by event, with name under the parameter "value".
     */
    public static void logEvent(FirebaseAnalytics firebaseAnalytics, String event, String name) {
        Bundle bundle = new Bundle();
        bundle.putString("value", name);
        firebaseAnalytics.logEvent(event, bundle);
    }

}
