package com.qq.reader.pluginmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.module.discovery.SignedIn;
import com.qq.reader.pluginmodule.download.handler.FontPluginHandler;
import com.qq.reader.pluginmodule.ui.fonts.FontsListActivity;
import com.qq.reader.readengine.util.ReadEngineUtils;
import com.qq.reader.view.ReaderAlertDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import standin.AccountApp;

/** The fonts: listed, one downloaded and applied, and the reader's settings then name it. */
@RunWith(RobolectricTestRunner.class)
public class FontsTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Before
    public void freshDevice() {
        PluginFlow.freshDevice();
    }

    /** The reader's menu opens the fonts this way (ReaderPageActivity, request 10). */
    private static FontsListActivity openFonts(MainActivity main) {
        Bundle bundle = new Bundle();
        bundle.putInt("fromActivity", 10);
        bundle.putString("plugin_type", "2");
        return PluginFlow.open(main, "/plugin/fonts", bundle, FontsListActivity.class);
    }

    private static String action(RecyclerView list, int position) {
        return ((TextView) PluginFlow.row(list, position).findViewById(R.id.tv_download)).getText().toString();
    }

    @Test
    public void fontIsDownloadedAndAppliedToTheReader() {
        MainActivity main = SignedIn.signIn(RuntimeEnvironment.getApplication());
        FontsListActivity fonts = openFonts(main);
        RecyclerView list = fonts.findViewById(R.id.font_style_list);
        // the system font and the server's two fonts; a font the list leaves out by name is not shown
        AppFlow.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("In use", action(list, 0));
        assertEquals("方正兰亭黑", ((TextView) PluginFlow.row(list, 1).findViewById(R.id.font_name)).getText().toString());
        assertEquals("Download", action(list, 1));

        PluginFlow.row(list, 1).findViewById(R.id.layout_download).performClick();
        // on mobile data the download is confirmed first
        Dialog confirm = ShadowDialog.getLatestDialog();
        if (confirm instanceof ReaderAlertDialog && confirm.isShowing()) {
            ((ReaderAlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        AppFlow.waitFor(() -> "Use".equals(action(list, 1)));
        assertTrue(new File(FontPluginHandler.buildFontPath("101")).isFile());

        PluginFlow.row(list, 1).findViewById(R.id.layout_download).performClick();
        AppFlow.waitFor(() -> "In use".equals(action(list, 1)));
        assertEquals("Use", action(list, 0));
        // the reader's settings name the font, and the reader looks for its file where it was put
        assertEquals("101", CommonConfig.getFontUsedId());
        assertEquals("方正兰亭黑", CommonConfig.getFontUsedStr());
        // (both folders lie under the app's files; in a test run each class fixes it at load, maybe in another test's app)
        String place = "/PlugIn/TxtStyle/101.ttf";
        assertTrue(FontPluginHandler.buildFontPath("101").endsWith(place));
        assertTrue(ReadEngineUtils.getFontPath(CommonConfig.getFontUsedId()).endsWith(place));

        // leaving tells the reader that the font changed
        fonts.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(fonts.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(fonts).getResultCode());
    }

    /** A font is downloaded only by a signed-in user: signed out (sign-in backed out of), the tap downloads nothing. */
    @Test
    public void signedOutTapDownloadsNothing() {
        AccountApp.backOut();
        MainActivity main = AppFlow.openMain();
        FontsListActivity fonts = openFonts(main);
        RecyclerView list = fonts.findViewById(R.id.font_style_list);
        AppFlow.waitFor(() -> list.getAdapter().getItemCount() == 3);

        PluginFlow.row(list, 1).findViewById(R.id.layout_download).performClick();
        ShadowLooper.idleMainLooper();
        // neither the mobile-data confirmation of a download nor a download
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog instanceof ReaderAlertDialog && dialog.isShowing());
        assertEquals("Download", action(list, 1));
        assertFalse(new File(FontPluginHandler.buildFontPath("101")).exists());
        assertEquals(CommonConfig.SystemFont, CommonConfig.getFontUsedId());
    }
}
