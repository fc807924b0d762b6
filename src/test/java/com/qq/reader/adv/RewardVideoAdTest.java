package com.qq.reader.adv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.JsPromptResult;

import com.ixlefen.cooperate.adsdk.view.AdRewardVideoActivity;
import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.activity.WebBrowserForContents;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.web.webview.WebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A web page's reward video is an ad position of the ad SDK: the page's script asks the app for
 * it, the reward video page asks the position's platforms, the ad stand-ins have no fill, and the
 * page's callback hears the failure (result 1) while the page goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdTest {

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
        prompt(webView, "JSInteract", "showNormalVideo", "\"" + config.replace("\"", "\\\"") + "\"");
        AdRewardVideoActivity video = AppFlow.next(page, AdRewardVideoActivity.class);
        AppFlow.waitFor(video::isFinishing);
        AppFlow.waitFor(() -> shadowOf(webView).getLastLoadedUrl().startsWith("javascript:onVideo("));

        assertEquals("javascript:onVideo('{\"result\":1}')", shadowOf(webView).getLastLoadedUrl());
        assertFalse(page.isFinishing());
    }

    private static String prompt(WebView webView, String handler, String method, String args) {
        String message = "jsbridge://" + handler + "/" + method + "?p=" + Uri.encode("[" + args + "]");
        JsPromptResult result = new JsPromptResult(r -> { });
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, webView.getUrl(), message, "", result);
        return result.getStringResult();
    }
}
