/*
 * Checks the store listing for a newer published version and asks the user to update when one is
 * found. doInBackground fetches the listing page off the main thread and returns the text of one
 * info cell, or null on any failure. onPostExecute then runs on the main thread, checks that text
 * is a dotted version, compares it with the current version string and shows a non-cancelable
 * dialog. The positive button opens the store listing, and the negative one saves a postpone time
 * in shared preferences.
 */
package dev.galrolor.wfabpro.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import dev.galrolor.wfabpro.R;

import eu.giovannidefrancesco.easysharedprefslib.IStorage;
import eu.giovannidefrancesco.easysharedprefslib.SharedPreferenceStorage;

import java.util.regex.Pattern;

import org.apache.maven.artifact.versioning.DefaultArtifactVersion;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class GetVersionCode extends AsyncTask<Void,String,String> {

    private Context context;

    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Stays false until onPostExecute has run with a non-null version, so isVersionMatched is only
     * meaningful after the task finishes.
     */
    private boolean versionMatched;
    private IStorage storage;

    /**
     * The dialog, string lookups and analytics all use the context given here, so the task should
     * be built with this constructor.
     */
    public GetVersionCode (Context context) {
        this.context = context;
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public GetVersionCode() {
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            // Any network, parse or index failure below is caught and turned into a null result,
            // which onPostExecute only logs.
            Document document = Jsoup.connect("https://play.google.com/store/apps/details?id=dev.example.wfabpro").timeout(30000)
                    .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                    .referrer("http://www.google.com")
                    .get();

            // The tenth info cell of the store page holds the published version
            return document.select(".hAyfc .htlgb").get(9).ownText();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reports whether the fetched text fully matched the version pattern, not whether an update is
     * available.
     */
    public boolean isVersionMatched(){
        return versionMatched;
    }

    @Override
    protected void onPostExecute(String onlineVersion) {
        super.onPostExecute(onlineVersion);
        if (onlineVersion != null) {
            Log.e("TAG", "[onlineVersion: " + onlineVersion + "] [currentVersion: 2.15.10]");

            // matches() needs the whole string to fit, so "2.16.0" passes but "2.16.100" or
            // "Varies with device" fails.
            Pattern versionPattern = Pattern.compile("(\\d{1,2}\\.\\d{1,2}\\.\\d{1,2})");
            versionMatched = versionPattern.matcher(onlineVersion).matches();
            if (versionMatched) {
                Log.e("TAG", "version: true");
            } else {
                Log.e("TAG", "version: false");
            }
            // The artifact comparison orders numeric parts by value, so "2.16.0" ranks above
            // "2.15.10" even though it is shorter.
            DefaultArtifactVersion onlineArtifact = new DefaultArtifactVersion(onlineVersion);
            DefaultArtifactVersion currentArtifact = new DefaultArtifactVersion("2.15.10");
            Log.e("TAG", "compareTo: " + onlineArtifact.compareTo(currentArtifact));
            // The dialog shows only when the text is a valid version and compareTo returns exactly
            // 1, so an equal version (0) or an older one shows nothing.
            if (versionMatched && onlineArtifact.compareTo(currentArtifact) == 1) {
                try {
                    new LovelyStandardDialog(context, LovelyStandardDialog.ButtonLayout.HORIZONTAL)
                            .setTopColorRes(R.color.colorPrimary)
                            .setPositiveButtonColorRes(R.color.colorAccent)
                            .setNegativeButtonColorRes(R.color.colorPrimary)
                            .setIcon(R.drawable.ic_system_update_alt_white_24dp)
                            .setCancelable(false)
                            .setTitle(R.string.update_ready_title)
                            .setMessage(context.getString(R.string.version_label) + " " + onlineVersion + " " + context.getString(R.string.update_message))
                            .setPositiveButton(R.string.update_ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Util.logEvent(firebaseAnalytics, "okUpdate", "okUpdate");
                                    final String appPackageName = context.getPackageName();
                                    try {
                                        // Tries the market scheme first, so the store app handles
                                        // the link when it is installed.
                                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                    } catch (ActivityNotFoundException anfe) {
                                        // Used when no activity handles the market scheme, and
                                        // falls back to the store web page.
                                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                    }
                                }
                            })
                            .setNegativeButton(R.string.update_later, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Util.logEvent(firebaseAnalytics, "laterUpdate", "laterUpdate");
                                    // The value is an absolute epoch time in milliseconds, so the
                                    // code that reads it can compare it directly with the current
                                    // time.
                                    storage = new SharedPreferenceStorage(context, "watchFace_Pref", Context.MODE_PRIVATE);
                                    // Postpone the next update prompt by four hours
                                    storage.store("updateTime", (System.currentTimeMillis() + 14400000L));
                                }
                            })
                            .show();
                } catch (Exception ignored) {

                }
            }
        } else {
            Log.e("TAG", "onlineVersion: null");
        }
    }
}
