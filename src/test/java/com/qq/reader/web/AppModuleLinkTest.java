package com.qq.reader.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.qq.reader.AppFlow;
import com.qq.reader.JumpNavigatorImpl;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.activity.WebBrowserForContents;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.qurl.UrlRouter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app group's service is routed at start-up: /app/appMoudleService gives JumpNavigatorImpl, and
 * a keyword link (as the bookstore's and web pages' search words send them) is opened through it,
 * so the link it carries opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppModuleLinkTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void keywordLinkOpensItsScreenThroughTheAppModuleService() {
        MainActivity main = AppFlow.openMain();
        assertTrue(ARouter.getInstance().build("/app/appMoudleService").navigation() instanceof JumpNavigatorImpl);

        String link = "uniteqqreader://webpage/club.html?from=store";
        assertTrue(UrlRouter.route(main, "uniteqqreader://nativepage/keyword?keyword=" + Uri.encode(link)));
        WebBrowserForContents page = AppFlow.next(main, WebBrowserForContents.class);
        assertEquals(ServerUrls.WEB_CONTENT_URL + "/club.html?from=store",
                page.getIntent().getStringExtra("com.qq.reader.WebContent"));
    }
}
