/*
 * Walks from the main screen into settings, opens the about page and checks its texts, then opens
 * the feedback form, submits it empty and then with text. SettingsTest's helpers open settings and
 * click rows by label, and AppFlow.next picks up each screen they start.
 */
package com.qq.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.activity.ProfileSettingActivity;
import com.qq.reader.activity.SettingsTest;
import com.qq.reader.common.utils.AppVersion;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.SettingsEndpoints;

/**
 * About and feedback, from the settings menu: the about page shows the app's name, version and
 * terms; the feedback form refuses an empty text and sends a written
 * one to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutAndFeedbackTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void aboutShowsTheVersionAndFeedbackReachesTheServer() {
        MainActivity main = AppFlow.openMain();
        // Settings stays the origin for both rows, so each click starts its screen from it.
        ProfileSettingActivity settings = SettingsTest.openSettings(main);

        SettingsTest.click(settings, "About Reader");
        AboutActivity about = AppFlow.next(settings, AboutActivity.class);
        // The version line is built from the same AppVersion value the page uses.
        assertEquals("Version " + AppVersion.getVersionName(),
                ((TextView) about.findViewById(R.id.about_version)).getText().toString());
        assertEquals("Reader", ((TextView) about.findViewById(R.id.about_name)).getText().toString());
        assertEquals("About Reader", ((TextView) about.findViewById(R.id.profile_header_title)).getText().toString());
        assertEquals("Reader is a reading app. All rights reserved.",
                ((TextView) about.findViewById(R.id.copy_right_txt)).getText().toString());
        assertEquals("Books in this app are for reading inside the app only.",
                ((TextView) about.findViewById(R.id.copy_right_txt_download)).getText().toString());

        SettingsTest.click(settings, "Feedback");
        SuggestActivity suggest = AppFlow.next(settings, SuggestActivity.class);
        // An empty submit must only raise the toast and leave the form open.
        suggest.findViewById(R.id.suggest_submit).performClick();
        assertEquals("Please write your feedback first", ShadowToast.getTextOfLatestToast());
        ((EditText) suggest.findViewById(R.id.suggest_content)).setText("The font is too small");
        suggest.findViewById(R.id.suggest_submit).performClick();
        // The form closes itself once the server has answered.
        AppFlow.waitFor(suggest::isFinishing);
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        // The server's record of feedback must hold the typed text.
        assertTrue(SettingsEndpoints.feedback.contains("The font is too small"));
    }
}
