/*
 * Checks that the share service's dialog offers three entries and that the third, More, starts a
 * system chooser wrapping the book's share text. The service is looked up through ARouter and
 * shown on the main activity, and the test then reads Robolectric's record of dialogs and started
 * activities.
 */
package com.qq.reader.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.route.share.ShareService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Sharing a book through the share service (/share/shareMoudleService): without WeChat its dialog
 * offers QQ, QZone and More, and More hands the book's title and page to the system share sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @BeforeClass
    public static void startServer() {
        // Called once before any test in the class.
        AppFlow.server();
    }

    @Test
    public void moreSharesTheBookPageThroughTheSystem() {
        MainActivity main = AppFlow.openMain();
        // ARouter resolves the path to a provider instance, which is then used as a ShareService.
        ShareService share = (ShareService) ARouter.getInstance().build("/share/shareMoudleService").navigation();
        share.showShareDialog(main, "1001", "The Long Road");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        GridView grid = dialog.findViewById(R.id.grid);
        // Three entries in the grid: QQ, QZone and More.
        assertEquals(3, grid.getAdapter().getCount());

        // Position 2 is the third entry, More.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent as its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The expected text is the title, a space, BOOK_SHARE_URL, the book id and then
        // "&g_f=10593". For example: "The Long Road " + url + "1001&g_f=10593".
        assertEquals("The Long Road " + ServerUrls.BOOK_SHARE_URL + "1001&g_f=10593",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
