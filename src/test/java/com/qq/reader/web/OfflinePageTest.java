package com.qq.reader.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebResourceResponse;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.activity.WebBrowserForContents;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.web.offline.resource.config.OfflinePaths;
import com.qq.reader.web.offline.resource.utils.FileVerifier;
import com.qq.reader.web.webview.WebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/**
 * The offline web package: after start-up the app has fetched the package's page and files (and
 * checked their SHA-256), and the web page screen serves them from the device.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflinePageTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void packagedPageIsServedFromTheDevice() throws Exception {
        MainActivity main = AppFlow.openMain();
        AppFlow.waitFor(() -> FileVerifier.verifyFile("index.html") && FileVerifier.verifyFile("js/app.js"));

        String pageUrl = ServerUrls.WEBAPP_ROOT + "/index.html";
        QurlJumper.openWebPage(main, pageUrl, null);
        WebBrowserForContents page = AppFlow.next(main, WebBrowserForContents.class);
        WebView webView = page.findViewById(R.id.web_content);
        assertEquals(pageUrl, shadowOf(webView).getLastLoadedUrl());

        WebResourceResponse script = shadowOf(webView).getWebViewClient()
                .shouldInterceptRequest(webView, ServerUrls.WEBAPP_ROOT + "/js/app.js?v=3");
        assertNotNull("served from the package", script);
        assertArrayEquals(Files.readAllBytes(new File("stubs/standin/data/webapp/js/app.js").toPath()),
                script.getData().readAllBytes());

        // a file changed on the device is not served (it goes, and comes again from the network),
        // nor is a path out of the package
        File stored = new File(OfflinePaths.webContentDir, "index.html");
        Files.write(stored.toPath(), "<html>changed</html>".getBytes("UTF-8"));
        assertNull(shadowOf(webView).getWebViewClient().shouldInterceptRequest(webView, pageUrl));
        assertNull(shadowOf(webView).getWebViewClient()
                .shouldInterceptRequest(webView, ServerUrls.WEBAPP_ROOT + "/js/../../shared_prefs/x.xml"));
        AppFlow.waitFor(() -> FileVerifier.verifyFile("index.html"));
    }
}
