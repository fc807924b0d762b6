package com.qq.reader.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.webkit.JsPromptResult;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.activity.WebBrowserForContents;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.view.ReaderAlertDialog;
import com.qq.reader.web.js.JSStorageHandler;
import com.qq.reader.web.webview.WebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The web page screen loads its page, and the page's scripts reach the app's bridges the way
 * they do in a page: prompt("jsbridge://name/method?p=[args]").
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void pageLoadsAndItsScriptsCallTheApp() {
        MainActivity main = AppFlow.openMain();
        QurlJumper.openWebPage(main, "club.html", null);
        WebBrowserForContents page = AppFlow.next(main, WebBrowserForContents.class);
        WebView webView = page.findViewById(R.id.web_content);
        assertEquals(ServerUrls.WEB_CONTENT_URL + "/club.html", shadowOf(webView).getLastLoadedUrl());

        // app info: whether an app (here this one) is installed
        assertEquals("1", prompt(webView, "JSApp", "isInstalled", "\"" + page.getPackageName() + "\""));
        // the user: the sign-in stand-in has no one signed in
        assertEquals("0", prompt(webView, "JSUser", "isLogin", ""));
        // open a screen: an in-app link from the page
        prompt(webView, "JSInteract", "dispatchTo", "\"uniteqqreader://webpage/rank.html\",\"\"");
        WebBrowserForContents next = AppFlow.next(page, WebBrowserForContents.class);
        assertEquals(ServerUrls.WEB_CONTENT_URL + "/rank.html", next.getIntent().getStringExtra("com.qq.reader.WebContent"));
        // a request the page has the app make; the answer comes back in the page's function
        prompt(webView, "mclient", "req", "\"" + ServerUrls.SERVER_URL + "config.json\",\"onConfig\",\"1\"");
        AppFlow.waitFor(() -> shadowOf(webView).getLastLoadedUrl().startsWith("javascript:onConfig("));
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("\\\"version\\\":1"));
    }

    @Test
    public void storedValueWithAQuoteComesBackWhole() {
        MainActivity main = AppFlow.openMain();
        QurlJumper.openWebPage(main, "club.html", null);
        WebBrowserForContents page = AppFlow.next(main, WebBrowserForContents.class);
        WebView webView = page.findViewById(R.id.web_content);

        prompt(webView, "JSStorage", "insert", "\"nick\",\"Tom's\"");
        AppFlow.waitFor(() -> "Tom's".equals(JSStorageHandler.getInstance().selectKV("nick")));
        prompt(webView, "JSStorage", "select", "\"nick\",\"onNick\"");
        // the quote is escaped, so it does not end the string the page's function gets
        assertEquals("javascript:onNick('Tom\\u0027s')", shadowOf(webView).getLastLoadedUrl());
    }

    /** A page's dialog with only a "no" action shows that button, and a tap on it calls the page's function. */
    @Test
    public void dialogWithOnlyANegativeActionShowsAndAnswersThePage() {
        MainActivity main = AppFlow.openMain();
        QurlJumper.openWebPage(main, "club.html", null);
        WebBrowserForContents page = AppFlow.next(main, WebBrowserForContents.class);
        WebView webView = page.findViewById(R.id.web_content);

        prompt(webView, "JSInteract", "showDialog", "\"Leave the club?\",\"Club\",\"\",\"Stay:onStay\"");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ReaderAlertDialog && dialog.isShowing());
        TextView stay = ((ReaderAlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Stay", stay.getText().toString());
        AppFlow.tap(stay);
        assertEquals("javascript:onStay()", shadowOf(webView).getLastLoadedUrl());
    }

    /** A page's link to an ordinary web address opens that address in the page. */
    @Test
    public void linkToAWebAddressOpensItInThePage() {
        MainActivity main = AppFlow.openMain();
        QurlJumper.openWebPage(main, "club.html", null);
        WebBrowserForContents page = AppFlow.next(main, WebBrowserForContents.class);
        WebView webView = page.findViewById(R.id.web_content);

        prompt(webView, "JSInteract", "dispatchTo", "\"" + ServerUrls.WEB_CONTENT_URL + "/rank.html\",\"\"");
        assertEquals(ServerUrls.WEB_CONTENT_URL + "/rank.html", shadowOf(webView).getLastLoadedUrl());
    }

    private static String prompt(WebView webView, String handler, String method, String args) {
        String message = "jsbridge://" + handler + "/" + method + "?p=" + Uri.encode("[" + args + "]");
        JsPromptResult result = new JsPromptResult(r -> { });
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, webView.getUrl(), message, "", result);
        return result.getStringResult();
    }
}
