/*
 * Drives a coin charge started from a web page to its unpaid end and checks what the page hears.
 * The page's prompt goes through the WebView's chrome client to the JSUser bridge, which starts
 * BookCoinChargeActivity for a result. The test presses back on that screen and passes the charge
 * screen's result code and intent back to the page with receiveResult, since Robolectric does not
 * deliver results by itself. It then waits for the javascript: callback, checks that it carries
 * code -1, and checks that the page screen stays open.
 */
package com.qq.reader.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JsPromptResult;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.activity.WebBrowserForContents;
import com.qq.reader.common.charge.BookCoinChargeActivity;
import com.qq.reader.common.web.js.v1.JSPay;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.web.webview.WebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Paying from a web page: the page's script asks for the coin charge (JSUser.chargeBookCoin with
 * its callback); the charge screen opens, the reader leaves it unpaid, and the page's callback
 * hears code -1 (not paid).
 */
@RunWith(RobolectricTestRunner.class)
public class WebPayTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void pageChargeLeftUnpaidTellsThePage() {
        MainActivity main = AppFlow.openMain();
        QurlJumper.openWebPage(main, "club.html", null);
        WebBrowserForContents page = AppFlow.next(main, WebBrowserForContents.class);
        WebView webView = page.findViewById(R.id.web_content);

        prompt(webView, "JSUser", "chargeBookCoin", "\"onCharge\",\"\"");
        BookCoinChargeActivity charge = AppFlow.next(page, BookCoinChargeActivity.class);
        // The recorded start request is needed as the key for receiveResult, which matches the
        // intent and calls the page's onActivityResult with its request code.
        Intent request = chargeRequest(page);
        charge.onBackPressed();
        shadowOf(page).receiveResult(request, shadowOf(charge).getResultCode(), shadowOf(charge).getResultIntent());

        AppFlow.waitFor(() -> shadowOf(webView).getLastLoadedUrl().startsWith("javascript:onCharge("));
        String script = shadowOf(webView).getLastLoadedUrl();
        // The result JSON is embedded in the script as an escaped string, hence the backslashed
        // quotes around code.
        assertTrue(script, script.contains("\\\"code\\\":-1"));
        // Leaving the charge unpaid must not close the page screen.
        assertFalse(page.isFinishing());
    }

    /** The charge screen's start for a result (the list holds the other screens' starts too). */
    private static Intent chargeRequest(WebBrowserForContents page) {
        ShadowActivity.IntentForResult started;
        // Each call removes the entry it returns, so starts of other screens that were recorded
        // before the charge are skipped and dropped.
        while ((started = shadowOf(page).getNextStartedActivityForResult()) != null) {
            if (BookCoinChargeActivity.class.getName().equals(started.intent.getComponent().getClassName())) {
                // Fails at once if the charge screen was started with a request code other than
                // JSPay's.
                assertEquals(JSPay.REQUEST_CHARGE_COIN, started.requestCode);
                return started.intent;
            }
        }
        // Reached when the recorded starts run out without a start of the charge screen.
        throw new AssertionError("the charge screen was not started for its result");
    }

    private static String prompt(WebView webView, String handler, String method, String args) {
        String message = "jsbridge://" + handler + "/" + method + "?p=" + Uri.encode("[" + args + "]");
        // The confirm callback does nothing; only the string the bridge confirms on this result is
        // read back.
        JsPromptResult result = new JsPromptResult(r -> { });
        // Calls the chrome client directly, as the WebView would for prompt(). The returned value
        // stays null if the bridge never confirmed a string.
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, webView.getUrl(), message, "", result);
        return result.getStringResult();
    }
}
