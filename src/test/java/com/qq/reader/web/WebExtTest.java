/*
 * Checks under Robolectric that a page opened through the web extension router can call the app's
 * native JS API and get its answer back. The test opens the main screen, sets up WebExtManager
 * with a default configuration, starts WebExtRouter on a URL, and finds the WebView inside the
 * WebExtActivity that opens. It then calls the registered HeytapJsApi interface by reflection, as
 * a page script would, and waits for the javascript: URL the app loads in reply.
 */
package com.qq.reader.web;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.heytap.webview.extension.WebExtConfiguration;
import com.heytap.webview.extension.WebExtManager;
import com.heytap.webview.extension.activity.WebExtActivity;
import com.heytap.webview.extension.activity.WebExtRouter;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

/**
 * The web view extension: a page opened through it calls the app's JS APIs as
 * window.HeytapJsApi.callNativeApi(method, arguments, callbackId) and gets the answer back in
 * window.HeytapJsApiCallback(callbackId, result).
 */
@RunWith(RobolectricTestRunner.class)
public class WebExtTest {

    @BeforeClass
    public static void startServer() {
        // Runs once for the class, before any test opens a screen.
        AppFlow.server();
    }

    @Test
    public void pageOfTheExtensionGetsTheAppInfo() throws Exception {
        MainActivity main = AppFlow.openMain();
        // as the vip agent sets the extension up before it opens its pages
        WebExtManager.INSTANCE.init(new WebExtConfiguration.Builder().build());
        new WebExtRouter().setUrl("https://web.example/vip/index.html").start(main);
        WebExtActivity ext = AppFlow.next(main, WebExtActivity.class);
        WebView webView = findWebView(ext.getWindow().getDecorView());
        // Only the prefix is compared, so anything added after the URL when it is loaded does not
        // fail the test.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("https://web.example/vip/index.html"));

        Object bridge = shadowOf(webView).getJavascriptInterface("HeytapJsApi");
        // getMethod finds only public methods, and setAccessible still lets invoke succeed when
        // the bridge's own class is not public.
        Method call = bridge.getClass().getMethod("callNativeApi", String.class, String.class, String.class);
        call.setAccessible(true);
        // These are the arguments a page passes: the API name, a JSON object of arguments (empty
        // here), and the callback id "7" that the answer must carry.
        call.invoke(bridge, "common.app_info", "{}", "7");
        // The answer arrives asynchronously, so the test polls until the last loaded URL changes
        // from the page to a javascript: URL.
        AppFlow.waitFor(() -> shadowOf(webView).getLastLoadedUrl().startsWith("javascript:"));
        String answer = shadowOf(webView).getLastLoadedUrl();
        // The URL is the assertion message, so a failure shows the script that actually came back.
        assertTrue(answer, answer.contains("HeytapJsApiCallback(\"7\"") && answer.contains(main.getPackageName()));
    }

    /**
     * Searches depth-first from the decor view and returns the first WebView in child order, or
     * null when the tree holds none.
     */
    private static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
