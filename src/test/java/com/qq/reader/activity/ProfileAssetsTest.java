/*
 * Simulates a web page calling into the app. It opens a page in the content browser and hands a
 * jsbridge URL to the WebChromeClient's onJsPrompt, as a script prompt would, then waits for the
 * sign dialog that call shows. Clicking the dialog's award area must start the assets activity,
 * whose web view is checked for the assets URL built from the server's content base.
 */
package com.qq.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.qurl.QurlJumper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * "My assets": a page's sign-in dialog whose award is coins opens the assets screen (/mine/assets),
 * which loads the assets page in its one web tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileAssetsTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void coinAwardOfTheSignDialogOpensTheAssets() {
        MainActivity main = AppFlow.openMain();
        QurlJumper.openWebPage(main, "club.html", null);
        WebBrowserForContents page = AppFlow.next(main, WebBrowserForContents.class);
        WebView webView = page.findViewById(R.id.web_content);
        // The argument is a JSON object encoded as a JSON string, hence the escaped quotes;
        // prompt() wraps it in a one-element array.
        prompt(webView, "JSInteract", "showDigestDialog", "\"{\\\"awardType\\\":0,\\\"awardCount\\\":50,\\\"content\\\":\\\"A quote\\\",\\\"bookName\\\":\\\"The Long Road\\\"}\"");
        AppFlow.waitFor(() -> signDialog() != null);
        signDialog().findViewById(R.id.award_area).performClick();

        ProfileAssetsActivity assets = AppFlow.next(page, ProfileAssetsActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("My assets", ((TextView) assets.findViewById(R.id.profile_header_title)).getText().toString());
        WebView assetsPage = assets.findViewById(R.id.rights_webview);
        assertEquals(ServerUrls.WEB_CONTENT_URL + "/assets.html", shadowOf(assetsPage).getLastLoadedUrl());
    }

    /**
     * Returns the latest dialog only while it shows and contains the award area, so no dialog or a
     * different one yields null and waitFor keeps polling.
     */
    private static Dialog signDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.award_area) != null ? dialog : null;
    }

    private static String prompt(WebView webView, String handler, String method, String args) {
        String message = "jsbridge://" + handler + "/" + method + "?p=" + Uri.encode("[" + args + "]");
        // The listener ignores confirm and cancel; only the string the bridge sets on the result
        // is read back.
        JsPromptResult result = new JsPromptResult(r -> { });
        // Robolectric's WebView runs no JavaScript, so the client's onJsPrompt is called directly
        // with an empty default value.
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, webView.getUrl(), message, "", result);
        return result.getStringResult();
    }
}
