/*
 * Drives the chapter batch-download screen and its popup with the intent the reader's menu sends,
 * carrying a Mark for book 1001. openBatchDownload builds the activity and waits until the chapter
 * list is visible with its first group expanded. tick then clicks rows of that group by flat
 * position. The tests check the button text and chapter count for free chapters and the chapter
 * files written to the reader cache. They also check the popup's discount offer and, when signed
 * in with a zero balance, the trip through the coin charge screen and back with nothing bought.
 */
package com.qq.reader.bookhandle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.ChapterBatDownloadActivity;
import com.qq.reader.activity.ChapterBatDownloadPopupActivity;
import com.qq.reader.bookhandle.buy.db.BuyInfoManager;
import com.qq.reader.bookhandle.chapter.cache.ChapterFileCache;
import com.qq.reader.bookhandle.markfactory.MarkFactory;
import com.qq.reader.common.charge.BookCoinChargeActivity;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.utils.ReaderCacheFiles;
import com.qq.reader.core.utils.FileUtils2;
import com.qq.reader.module.discovery.SignedIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Choosing chapters of an online book in the batch download screen and downloading them. */
@RunWith(RobolectricTestRunner.class)
public class BatchDownloadTest {

    /**
     * Runs once before the class's tests, so AppFlow's server is up before any screen opens.
     */
    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    /** The screen as the reader's menu opens it for the book (ReaderPageActivity.showBatDownloadDialog). */
    static ChapterBatDownloadActivity openBatchDownload(long bookId, String name) {
        AppFlow.openMain();
        // An online-text Mark whose current chapter is 1; the screen reads it from the
        // com.qq.reader.mark extra.
        Mark mark = MarkFactory.markForBook(bookId).setBookName(name).setType(Mark.TYPE_ONLINE_TXT).setCurChapterId(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChapterBatDownloadActivity.class);
        intent.putExtra("com.qq.reader.mark", mark);
        intent.putExtra("from_jump", "reader_page_topdialog");
        // setup() runs the activity through create, start, resume and visible, so the screen
        // begins loading its chapters.
        ChapterBatDownloadActivity screen = Robolectric.buildActivity(ChapterBatDownloadActivity.class, intent).setup().get();
        ExpandableListView list = screen.findViewById(R.id.chapter_choose_list);
        // tick depends on group 0 being expanded, because only then do the flat positions of its
        // chapter rows exist.
        AppFlow.waitFor(() -> list.getVisibility() == View.VISIBLE && list.isGroupExpanded(0));
        return screen;
    }

    /** Ticks the chapter rows (1-based chapter ids of the first, opened group). */
    static void tick(ChapterBatDownloadActivity screen, int... chapterIds) {
        ExpandableListView list = screen.findViewById(R.id.chapter_choose_list);
        for (int id : chapterIds) {
            // Flat position 0 is the expanded group's header, so position n is the group's nth
            // child; for example, ids 1 and 2 click the first two chapter rows.
            list.performItemClick(null, id, id);
        }
    }

    @Test
    public void freeChaptersChosenAreDownloadedWhereTheReaderReadsThem() {
        ChapterBatDownloadActivity screen = openBatchDownload(1001, "山河行纪");
        tick(screen, 1, 2);
        TextView button = screen.findViewById(R.id.btn_buy_confirm);
        // With only free chapters ticked, the confirm button reads 免费下载 (free download) and the
        // counter shows 2.
        assertEquals("免费下载", button.getText().toString());
        assertEquals("2", ((TextView) screen.findViewById(R.id.tv_selected_chapter_count)).getText().toString());

        button.performClick();
        // The toast reports that two chapters were downloaded.
        AppFlow.waitFor(() -> ShadowToast.showedToast("已下载2章"));
        for (int chapter = 1; chapter <= 2; chapter++) {
            // prepareChapterFile returns a path to a readable copy of the cached chapter; each
            // chapter's text must hold a phrase from that chapter.
            String copy = ChapterFileCache.prepareChapterFile(screen, ReaderCacheFiles.getChapterFilePathById(1001, chapter), 1001, chapter);
            assertTrue(FileUtils2.readText(new File(copy)).contains(chapter == 1 ? "林舟背起测绘包" : "渡口的老人"));
        }
        // the paid chapters were not chosen and are not on disk
        assertFalse(new File(ReaderCacheFiles.getChapterFilePathById(1001, 3)).exists());
    }

    @Test
    public void thePopupOffersTheNextChaptersAtTheBooksBatchDiscount() {
        AppFlow.openMain();
        Mark mark = MarkFactory.markForBook(1001L).setBookName("山河行纪").setType(Mark.TYPE_ONLINE_TXT).setCurChapterId(3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChapterBatDownloadPopupActivity.class);
        intent.putExtra("com.qq.reader.mark", mark);
        intent.putExtra("from_jump", "reader_page_topdialog");
        // BAT_BUY_START_CHAPTER 3 makes the offer start at chapter 3, the Mark's current chapter.
        intent.putExtra("BAT_BUY_START_CHAPTER", 3);
        ChapterBatDownloadPopupActivity popup = Robolectric.buildActivity(ChapterBatDownloadPopupActivity.class, intent).setup().get();
        View first = popup.findViewById(R.id.rl_batch_buy_option1);
        AppFlow.waitFor(() -> first.getVisibility() == View.VISIBLE);

        // chapters 3 to 5 cost 10 each; from 3 chapters on the book gives 9折
        assertEquals("后3章", ((TextView) first.findViewById(R.id.tv_batch_buy_option_chapters)).getText().toString());
        // Worked price: 3 chapters at 10 each give the origin price 30, and 9折 is 90 percent, so
        // 30 × 0.9 = 27.
        assertEquals("9折", ((TextView) first.findViewById(R.id.tv_batch_buy_option_discount)).getText().toString());
        assertEquals("27", ((TextView) popup.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("30书币", ((TextView) popup.findViewById(R.id.tv_origin_price)).getText().toString());
    }

    /**
     * Signed in (the server's balance 0), chapter 3 (10 书币) ticked by a finger: the screen shows the
     * balance, too small, and 充值, whose tap opens the charge screen; the billing stand-in answers
     * unpaid, and back on the batch screen nothing is bought or downloaded.
     */
    @Test
    public void signedInTheChargeButtonOpensTheChargeScreenWhichEndsUnpaid() {
        // The try/finally signs out even when an assertion fails, so later tests in the same JVM
        // start signed out.
        SignedIn.signIn(RuntimeEnvironment.getApplication());
        try {
            ChapterBatDownloadActivity screen = openBatchDownload(1001, "山河行纪");
            ExpandableListView list = screen.findViewById(R.id.chapter_choose_list);
            // getChildAt takes an index among the visible rows, so subtracting the first visible
            // position turns flat position 3 (chapter 3, under the group header) into the view to
            // tap.
            AppFlow.tap(list.getChildAt(3 - list.getFirstVisiblePosition()));
            TextView charge = screen.findViewById(R.id.btn_buy_charge);
            AppFlow.waitFor(charge::isShown);
            assertEquals("充值", charge.getText().toString());
            // The balance line reads 0 coins and 0 vouchers, with the note that the balance is too
            // low.
            assertEquals("余额：0书币 0书券（余额不足）", ((TextView) screen.findViewById(R.id.tv_balance)).getText().toString());

            AppFlow.tap(charge);
            // AppFlow.next picks up the charge screen that the tap started from the batch screen.
            BookCoinChargeActivity chargeScreen = AppFlow.next(screen, BookCoinChargeActivity.class);
            ListView offers = chargeScreen.findViewById(R.id.charge_list);
            AppFlow.waitFor(() -> offers.getAdapter() != null && offers.getAdapter().getCount() > 0);
            AppFlow.tap(chargeScreen.findViewById(R.id.charge_pay));
            TextView result = chargeScreen.findViewById(R.id.charge_result);
            // The result text starts with the charge_failed string once billing answers unpaid.
            AppFlow.waitFor(() -> result.getText().toString().startsWith(chargeScreen.getString(R.string.charge_failed)));
            // the phone's back key
            chargeScreen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // Down and up are both sent, because Activity handles the back key on key up after
            // tracking it on key down.
            chargeScreen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertTrue(chargeScreen.isFinishing());
            // Robolectric does not deliver a finished activity's result by itself, so the charge
            // screen's code and intent are handed to the batch screen here.
            shadowOf(screen).receiveResult(chargeScreen.getIntent(), shadowOf(chargeScreen).getResultCode(), shadowOf(chargeScreen).getResultIntent());
            AppFlow.waitFor(charge::isShown);
            // After returning, no chapter of book 1001 is recorded as bought and chapter 3's cache
            // file is absent.
            assertTrue(BuyInfoManager.getInstance(screen).getBoughtChapterIds("1001").isEmpty());
            assertFalse(new File(ReaderCacheFiles.getChapterFilePathById(1001, 3)).exists());
        } finally {
            SignedIn.signOut(RuntimeEnvironment.getApplication());
        }
    }
}
