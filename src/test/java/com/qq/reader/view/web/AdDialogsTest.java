/*
 * Each test builds one ad dialog on the main activity and drives it directly. The shelf ad's close
 * is stored in preferences, an image ad opens its destination page in the in-app browser, and the
 * web ad dialog keeps the app's own links but sends other sites to an external browser.
 * Robolectric's shadows give the dialog's WebView client and the activities that were started.
 */
package com.qq.reader.view.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.WebBrowserForContents;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.utils.WeakHandler;
import com.qq.reader.entity.AdLinkBean;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The ad dialogs of com.qq.reader.view.web, which no screen opens yet: short examples. */
@RunWith(RobolectricTestRunner.class)
public class AdDialogsTest {

    @Test
    public void shelfAdDialogOpensAndItsCloseIsRecorded() {
        Activity activity = AppFlow.openMain();
        ShelfAdDialog dialog = new ShelfAdDialog(activity);
        dialog.show();
        assertTrue(dialog.getDialog().isShowing());

        // Taken before the click, so the stored close time must be at or after it.
        long before = System.currentTimeMillis();
        dialog.findViewById(R.id.adv_close).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(dialog.getDialog().isShowing());
        // The close is expected in the "adv_close" preferences under "close_time".
        SharedPreferences prefs = activity.getSharedPreferences("adv_close", Context.MODE_PRIVATE);
        assertTrue(prefs.getLong("close_time", 0) >= before);
    }

    @Test
    public void adWithoutControlParamsShowsItsImageAndATapOpensItsPage() throws Exception {
        Activity activity = AppFlow.openMain();
        AdDialog dialog = new AdDialog(activity);
        String page = ServerUrls.WEB_CONTENT_URL + "/club.html";
        File picture = new File(activity.getCacheDir(), "ad.png");
        ImageIO.write(new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB), "png", picture);
        String image = "file://" + picture.getAbsolutePath();
        // Only id, resourceUrl and destUrl are set. No control parameters are given.
        AdLinkBean ad = new Gson().fromJson("{\"id\":7,\"resourceUrl\":\"" + image + "\","
                + "\"destUrl\":\"" + page + "\"}", AdLinkBean.class);
        // The handler's callback returns true, which marks every message as handled.
        dialog.bindAd(ad, new WeakHandler(msg -> true));
        dialog.show();
        View adImage = dialog.findViewById(R.id.adv_img);
        // The image loads asynchronously, so the tap waits until the view is shown.
        AppFlow.waitFor(adImage::isShown);

        AppFlow.tap(adImage);
        WebBrowserForContents opened = AppFlow.next(activity, WebBrowserForContents.class);
        // The destination URL is passed to the browser screen unchanged under
        // "com.qq.reader.WebContent".
        assertEquals(page, opened.getIntent().getStringExtra("com.qq.reader.WebContent"));
        assertFalse(dialog.getDialog().isShowing());
    }

    @Test
    public void tokenTreeDialogOpensOutsideLinksInTheBrowser() {
        Activity activity = AppFlow.openMain();
        WebAdDialog dialog = new WebAdDialog(activity);
        dialog.show();
        WebView webView = (WebView) dialog.findViewById(R.id.advwebview);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // a link to another of the app's pages opens in the dialog
        String tree = ServerUrls.buildUrl(false);
        // True here means the client handled the link itself, loading it into the same WebView.
        assertTrue(client.shouldOverrideUrlLoading(webView, tree));
        assertEquals(tree, shadowOf(webView).getLastLoadedUrl());
        // a link to another site opens in the browser
        String other = "https://www.other.example/news.html";
        assertTrue(client.shouldOverrideUrlLoading(webView, other));
        // The last loaded URL is still the app's page, so the outside link never loaded in the
        // dialog.
        assertEquals(tree, shadowOf(webView).getLastLoadedUrl());
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(other, browser.getDataString());
    }
}
