/*
 * Runs FeedbackActivity under Robolectric with TestData.UpShadow installed. It checks that the
 * page shows the version text, that tapping the mail item starts a SENDTO intent with a bare
 * mailto URI and one recipient, and that back records an up-navigation intent aimed at
 * MainActivity.
 */
package dev.galrolor.wfabpro.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import dev.galrolor.wfabpro.TestData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestData.UpShadow.class)
public class FeedbackActivityTest {

    @Test
    public void aboutPageShowsVersionAndMailItem() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        View content = activity.findViewById(android.R.id.content);
        assertNotNull(TestData.find(content, "Version 3.4.4"));

        View mail = TestData.find(content, "Contact us");
        // The view holding the text may not carry the click listener itself, so the loop climbs
        // the parent chain until it reaches the first ancestor that has one.
        while (!mail.hasOnClickListeners()) {
            mail = (View) mail.getParent();
        }
        mail.performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("mailto:", sent.getDataString());
        assertArrayEquals(new String[]{"info@watchfaces.example"}, sent.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void backNavigatesUpToMain() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Cleared first, so the assertion below can only see an intent recorded by this back press
        // and not one left over from an earlier test.
        TestData.UpShadow.up = null;
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), TestData.UpShadow.up.getComponent().getClassName());
    }
}
