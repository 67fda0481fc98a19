/*
 * Builds an about and feedback screen with the AboutPage library. The screen shows a description,
 * a version entry, a contact entry that opens an email composer, a store link and two website
 * links. It replaces the inflated layout, and Back goes up to the parent activity instead of
 * simply finishing.
 */
package dev.galrolor.wfabpro.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.NavUtils;

import dev.galrolor.wfabpro.R;

import mehdi.sakout.aboutpage.AboutPage;
import mehdi.sakout.aboutpage.Element;

public class FeedbackActivity extends AppCompatActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        // The version text is a fixed string. It must be kept in step with the version tag in the
        // email body below.
        String text = getString(R.string.version_label) + " 3.4.4";
        Element versionElement = new Element();
        versionElement.setTitle(text);

        Element contactElement = new Element();
        contactElement.setTitle(getString(R.string.about_contact_us));
        contactElement.setIconDrawable(R.drawable.about_icon_email);
        contactElement.setIconTint(R.color.about_item_icon_color);
        // ACTION_SENDTO with "mailto:" data limits the handlers to email apps. The recipient goes
        // in EXTRA_EMAIL instead of the URI.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@watchfaces.example"});
        // The four leading newlines leave blank space for the user's message above the
        // do_not_delete note and the version tag.
        emailIntent.putExtra(Intent.EXTRA_TEXT, "\n" + "\n" + "\n" + "\n" + getString(R.string.do_not_delete) + "\n" + "BipPro v3.4.4");
        contactElement.setIntent(emailIntent);

        View aboutPage = new AboutPage(this)
                .setDescription(getString(R.string.about_text))
                .addItem(versionElement)
                .addItem(contactElement)
                .addPlayStore("com.example.watchfaces")
                .addWebsite("https://watchfaces.example/")
                .addWebsite("https://watchfaces.example/mywatchface", getString(R.string.privacypolicy))
                .create();

        // Replaces the layout set at the start of onCreate with the generated about page.
        setContentView(aboutPage);
    }

    @Override
    public void onBackPressed() {
        // Navigates to the parent activity declared for this one in the manifest rather than just
        // popping the back stack.
        NavUtils.navigateUpFromSameTask(this);
    }
}
