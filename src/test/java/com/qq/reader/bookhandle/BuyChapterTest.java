/*
 * Two purchase paths that must end without payment. The first is the pay-or-free screen opened in
 * its pay style, whose open button ends in a failure toast. The second is a paid chapter ticked on
 * the batch download screen with nobody signed in. That test reuses BatchDownloadTest's helpers,
 * then checks that nothing of book 1001 is recorded as bought and that chapter 3's cache file was
 * not written.
 */
package com.qq.reader.bookhandle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.ChapterBatDownloadActivity;
import com.qq.reader.activity.ReaderPayOrFree;
import com.qq.reader.bookhandle.buy.db.BuyInfoManager;
import com.qq.reader.common.utils.ReaderCacheFiles;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Buying: the server's billing answers unpaid, and the screens say so. */
@RunWith(RobolectricTestRunner.class)
public class BuyChapterTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void payReadingIsNotOpenedWhenTheServerHasNoPayment() {
        AppFlow.openMain();
        // what the link uniteqqreader://nativepage/payorfree opens (QurlJumper)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReaderPayOrFree.class);
        // The style extra selects the pay variant of the screen.
        intent.putExtra("com.qq.reader.activity.ReaderPayOrFree.style", "reader_style_pay");
        ReaderPayOrFree screen = Robolectric.buildActivity(ReaderPayOrFree.class, intent).setup().get();
        TextView pay = screen.findViewById(R.id.open_pay_btn);
        pay.performClick();
        // The toast says opening failed and to try again later.
        AppFlow.waitFor(() -> ShadowToast.showedToast("开通失败，请稍后重试"));
    }

    @Test
    public void aPaidChapterIsNotDownloadedWithoutPayment() {
        ChapterBatDownloadActivity screen = BatchDownloadTest.openBatchDownload(1001, "山河行纪");
        BatchDownloadTest.tick(screen, 3);
        // nobody is signed in: the server gives no balance, so the price can't be paid
        TextView button = screen.findViewById(R.id.btn_buy_confirm);
        // Chapter 3 alone costs 10.
        assertEquals("10", ((TextView) screen.findViewById(R.id.tv_price)).getText().toString());
        button.performClick();
        // The toast says the balance could not be fetched and asks to sign in and retry.
        AppFlow.waitFor(() -> ShadowToast.showedToast("未能获取余额，请登录后重试"));
        assertTrue(BuyInfoManager.getInstance(screen).getBoughtChapterIds("1001").isEmpty());
        assertFalse(new File(ReaderCacheFiles.getChapterFilePathById(1001, 3)).exists());
    }
}
