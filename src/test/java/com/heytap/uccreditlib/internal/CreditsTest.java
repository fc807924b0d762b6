/*
 * Opens the credit sign-in, rules and market screens with no account signed in and inspects their
 * views, calendar adapter, web views and started intents. The sign-in info parser is checked with
 * a JSON round trip and by feeding a streak straight into the sign-in page. Tests that wait on
 * network answers poll with AppFlow.waitFor after acting on the page.
 */
package com.heytap.uccreditlib.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.TextView;

import com.heytap.uccreditlib.CreditMarketLauncher;
import com.heytap.uccreditlib.R;
import com.heytap.uccreditlib.model.SignInInfo;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/**
 * The credits sign-in page without an account: the month's calendar, no score, and a sign-in that is
 * answered not signed in; the calendar of a sign-in streak and the saved sign info; the credits market.
 */
@RunWith(RobolectricTestRunner.class)
public class CreditsTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void signInPageWithoutAnAccountShowsTheMonthAndAsksToSignIn() {
        // The main screen is opened first in each test, even when the screen under test is built
        // directly.
        AppFlow.openMain();
        CreditSignMainActivity page = Robolectric.buildActivity(CreditSignMainActivity.class).setup().get();
        // "--" stands where the score would be without an account.
        assertEquals("--", ((TextView) page.findViewById(R.id.credits_score)).getText().toString());
        assertEquals(page.getString(R.string.credits_sign_tips_unlogin),
                ((TextView) page.findViewById(R.id.credits_sign_status_tips)).getText().toString());
        // seven weekday heads, the blank days before the 1st, then the days of this month
        GridView calendar = page.findViewById(R.id.activity_credit_main_calendar);
        Calendar today = Calendar.getInstance();
        Calendar first = (Calendar) today.clone();
        first.set(Calendar.DATE, 1);
        // Calendar weeks start on Sunday (DAY_OF_WEEK 1), so a month whose 1st falls on a
        // Wednesday (4) and has 31 days gives 7 + 3 + 31 = 41 cells.
        assertEquals(7 + first.get(Calendar.DAY_OF_WEEK) - 1 + today.getActualMaximum(Calendar.DATE),
                calendar.getAdapter().getCount());

        page.findViewById(R.id.activity_credit_main_sign_btn).performClick();
        // The sign-in click shows a loading dialog; its closing marks the answer's arrival.
        AppFlow.waitFor(() -> !page.loadingDialog.isShowing());
        assertEquals("--", ((TextView) page.findViewById(R.id.credits_score)).getText().toString());
        // After the not-signed-in answer the score stays "--", the signed image shows and the
        // button stays enabled.
        assertEquals(View.VISIBLE, page.findViewById(R.id.credits_signed_img).getVisibility());
        assertTrue(page.signButton.isEnabled());
    }

    @Test
    public void aStreakFromLastMonthMarksOnlyItsDaysOfThisMonth() {
        AppFlow.openMain();
        CreditSignMainActivity page = Robolectric.buildActivity(CreditSignMainActivity.class).setup().get();
        Calendar day = Calendar.getInstance();
        // A fixed day keeps the streak's month boundary the same on every run.
        day.set(2024, Calendar.MARCH, 10, 12, 0, 0);
        long today = day.getTimeInMillis();
        day.set(2024, Calendar.FEBRUARY, 28);
        long lastMonth = day.getTimeInMillis();
        day.set(2024, Calendar.MARCH, 1);
        // The streak holds the last day of the previous month and the 1st of this month; amount
        // 120 and one rule for days 1 to 7 complete the answer.
        page.applySignInfo(SignInInfo.SignInInfoResult.fromJson("{\"result\":10000,\"data\":{\"amount\":120,\"currentTime\":" + today
                + ",\"ruleList\":[{\"credits\":5,\"startDay\":1,\"endDay\":7}],\"continuousDate\":[" + lastMonth + "," + day.getTimeInMillis() + "]}}"));
        for (CreditSignMainActivity.DayItem item : page.calendarAdapter.items) {
            // Only the cell labelled 1 may be marked; every other cell, blanks included, must be
            // 0, with the label as the failure message.
            assertEquals(item.label, item.label.equals("1") ? 1 : 0, item.signed);
        }
    }

    @Test
    public void savedSignInfoKeepsTheScore() {
        String answer = "{\"result\":10000,\"data\":{\"amount\":120,\"ssoid\":\"2001\",\"todayStatus\":1}}";
        // The answer is parsed, written back to JSON and parsed again, the path saved sign info
        // takes, and the amount must survive it.
        SignInInfo.SignInInfoResult saved = SignInInfo.SignInInfoResult.fromJson(
                SignInInfo.SignInInfoResult.toJson(SignInInfo.SignInInfoResult.fromJson(answer)));
        assertEquals(120, saved.getData().getAmount());
    }

    @Test
    public void theMarketAsksTheServerForItsLoginFreeLinkAndShowsIt() {
        MainActivity main = AppFlow.openMain();
        // The market opens with an empty string, null and 0 for its other arguments.
        CreditMarketLauncher.openCreditMarketDefault(main, "", null, 0);
        UserCreditsMarketActivity market = AppFlow.next(main, UserCreditsMarketActivity.class);
        // The web view has loaded nothing until the server's link arrives.
        AppFlow.waitFor(() -> shadowOf(market.webView).getLastLoadedUrl() != null);
        assertEquals("https://pages.example/credits/market/index.html?appPackage=" + main.getPackageName(),
                shadowOf(market.webView).getLastLoadedUrl());
        // After the first load the flag is cleared, so later loads reuse the link.
        assertFalse("later loads reuse the link", market.marketFirstLoad);
    }

    @Test
    public void theRulesPageOpensOutsideLinksInTheBrowser() {
        AppFlow.openMain();
        CreditsInstructionsActivity page = Robolectric.buildActivity(CreditsInstructionsActivity.class).setup().get();
        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        // a link to another of the credits pages opens in the page
        String help = "https://pages.example/members/credits_help.html";
        // Both links return true, so the client handles each itself rather than leaving it to the
        // web view.
        assertTrue(client.shouldOverrideUrlLoading(page.webView, help));
        assertEquals(help, shadowOf(page.webView).getLastLoadedUrl());
        // a link to another site opens in the browser
        String other = "https://www.other.example/news.html";
        assertTrue(client.shouldOverrideUrlLoading(page.webView, other));
        // The outside link leaves the last loaded URL unchanged and starts a view intent instead.
        assertEquals(help, shadowOf(page.webView).getLastLoadedUrl());
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(other, browser.getDataString());
    }
}
