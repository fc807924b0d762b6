/*
 * Sends three kinds of link from the main activity and checks, for each, the web page screen that
 * opens next and the URL it was given. These are a qurl webpage link, an ARouter link whose extra
 * is URL-encoded, and a badge message passed to the push route. A qurl webpage path is resolved
 * under WEB_CONTENT_URL with its query kept.
 */
package com.qq.reader.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qq.reader.AppFlow;
import com.qq.reader.RouterNavigator;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.activity.WebBrowserForContents;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.route.RouteHandler;
import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's links open their screens: a qurl web-page link (as the bookstore's cards and the web
 * pages send them), an ARouter link, and a badge message handed to the push route (as BadgeImpl does).
 */
@RunWith(RobolectricTestRunner.class)
public class InAppLinkTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void linksOpenTheirScreens() {
        MainActivity main = AppFlow.openMain();

        // route returns true when the link was handled. "club.html?from=store" becomes
        // WEB_CONTENT_URL + "/club.html?from=store".
        assertTrue(UrlRouter.route(main, "uniteqqreader://webpage/club.html?from=store"));
        WebBrowserForContents page = AppFlow.next(main, WebBrowserForContents.class);
        assertEquals(ServerUrls.WEB_CONTENT_URL + "/club.html?from=store",
                page.getIntent().getStringExtra("com.qq.reader.WebContent"));

        RouterNavigator.openUrl(main, "arouter://app/webpage/webbrower?com.qq.reader.WebContent=https%3A%2F%2Fweb.example%2Fa.html");
        WebBrowserForContents other = AppFlow.next(main, WebBrowserForContents.class);
        assertEquals("https://web.example/a.html", other.getIntent().getStringExtra("com.qq.reader.WebContent"));

        ((RouteHandler) ARouter.getInstance().build("/push/actionHandle").navigation())
                .navigate("{\"qqaction\":\"badge_message\",\"message_content\":\"uniteqqreader://webpage/gift.html\"}",
                        "HW_PUSH", main);
        // The badge message's content link is routed like the first link, so "webpage/gift.html"
        // becomes WEB_CONTENT_URL + "/gift.html".
        WebBrowserForContents pushed = AppFlow.next(main, WebBrowserForContents.class);
        assertEquals(ServerUrls.WEB_CONTENT_URL + "/gift.html",
                pushed.getIntent().getStringExtra("com.qq.reader.WebContent"));
    }
}
