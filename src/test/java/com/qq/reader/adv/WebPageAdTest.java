/*
 * Opens the club web page and calls its JavaScript bridge straight through the WebChromeClient's
 * prompt handler, the path a page script takes through prompt(). The helper prompt builds each
 * bridge call, and digestDialog picks the digest dialog out of all dialogs shown. Each test waits
 * for the effect of its call (a started activity, a javascript: URL loaded back into the WebView,
 * or a shown dialog) and then checks that the page activity is still open or has led on to the
 * next screen.
 */
package com.qq.reader.adv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.webkit.JsPromptResult;
import android.widget.TextView;

import com.ixlefen.cooperate.adsdk.view.AdRewardVideoActivity;
import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.activity.WebBrowserForContents;
import com.qq.reader.module.bookstore.qnative.activity.NativeBookStoreConfigDetailActivity;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.web.webview.WebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The ad positions of web pages, which ask the ad SDK's position config for their ad: the reward
 * video (the reward video page finds no fill, and the page's callback hears the failure, result 1)
 * and the daily digest dialog (no ad rule today: the dialog shows without its ad parts; a page that
 * sends no digest gets a built-in one, whose tap opens its book). The page goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageAdTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void pageRewardVideoHasNoFillAndThePageGoesOn() {
        MainActivity main = AppFlow.openMain();
        QurlJumper.openWebPage(main, "club.html", null);
        WebBrowserForContents page = AppFlow.next(main, WebBrowserForContents.class);
        WebView webView = page.findViewById(R.id.web_content);

        String config = "{\"positionId\":\"33\",\"callback\":\"onVideo\"}";
        // The config goes as one JSON string argument: its quotes are escaped and it is wrapped in
        // quotes, so the bridge receives an array holding a single string, e.g.
        // ["{\"positionId\":\"33\",\"callback\":\"onVideo\"}"].
        prompt(webView, "JSInteract", "showNormalVideo", "\"" + config.replace("\"", "\\\"") + "\"");
        AdRewardVideoActivity video = AppFlow.next(page, AdRewardVideoActivity.class);
        AppFlow.waitFor(video::isFinishing);
        // The bridge answers by loading a javascript: URL that calls the callback named in the
        // config (onVideo), so waiting on that prefix delays the exact check below until the
        // answer has arrived.
        AppFlow.waitFor(() -> shadowOf(webView).getLastLoadedUrl().startsWith("javascript:onVideo("));

        assertEquals("javascript:onVideo('{\"result\":1}')", shadowOf(webView).getLastLoadedUrl());
        assertFalse(page.isFinishing());
    }

    @Test
    public void digestDialogWithoutAdRuleShowsPlain() {
        MainActivity main = AppFlow.openMain();
        QurlJumper.openWebPage(main, "club.html", null);
        WebBrowserForContents page = AppFlow.next(main, WebBrowserForContents.class);
        WebView webView = page.findViewById(R.id.web_content);

        String digest = "{\"title\":\"Signed in\",\"content\":\"A line of the day\",\"bookName\":\"A book\",\"awardType\":1,\"awardCount\":5}";
        // The digest carries content and bookName, which the next test leaves out to get the
        // built-in digest.
        prompt(webView, "JSInteract", "showDigestDialog", "\"" + digest.replace("\"", "\\\"") + "\"");
        AppFlow.waitFor(() -> digestDialog() != null);

        Dialog dialog = digestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.container).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.digest_dialog_adv_container).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.digest_dialog_adv_video_container).getVisibility());
        assertTrue(dialog.isShowing());
        assertFalse(page.isFinishing());
    }

    @Test
    public void digestDialogWithoutADigestShowsABuiltInOneThatOpensItsBook() {
        MainActivity main = AppFlow.openMain();
        QurlJumper.openWebPage(main, "club.html", null);
        WebBrowserForContents page = AppFlow.next(main, WebBrowserForContents.class);
        WebView webView = page.findViewById(R.id.web_content);

        // Without content and bookName the dialog must fill them in itself, so the test reads the
        // book name it shows and expects the detail page opened by the tap to carry the same name.
        String digest = "{\"title\":\"Signed in\",\"awardType\":1,\"awardCount\":5}";
        prompt(webView, "JSInteract", "showDigestDialog", "\"" + digest.replace("\"", "\\\"") + "\"");
        AppFlow.waitFor(() -> digestDialog() != null);

        Dialog dialog = digestDialog();
        String bookName = ((TextView) dialog.findViewById(R.id.book_name)).getText().toString();
        assertFalse(bookName.isEmpty());
        assertFalse(((TextView) dialog.findViewById(R.id.content)).getText().toString().trim().isEmpty());
        AppFlow.tap(dialog.findViewById(R.id.container));

        NativeBookStoreConfigDetailActivity detail = AppFlow.next(page, NativeBookStoreConfigDetailActivity.class);
        // The bottom buttons show once the book's details have loaded, so the name is compared
        // only after that.
        AppFlow.waitFor(() -> detail.findViewById(R.id.detail_bottom_btns).getVisibility() == View.VISIBLE);
        assertEquals(bookName, ((TextView) detail.findViewById(R.id.bookinfo_name)).getText().toString());
    }

    /**
     * The digest ad container's id marks the digest dialog among all dialogs shown so far; null
     * means it is not up yet, which the callers' waits poll on.
     */
    private static Dialog digestDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.digest_dialog_adv_container) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static String prompt(WebView webView, String handler, String method, String args) {
        String message = "jsbridge://" + handler + "/" + method + "?p=" + Uri.encode("[" + args + "]");
        // The confirm listener does nothing; the result object only collects the string the bridge
        // hands back, which is returned though these tests do not use it.
        JsPromptResult result = new JsPromptResult(r -> { });
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, webView.getUrl(), message, "", result);
        return result.getStringResult();
    }
}
