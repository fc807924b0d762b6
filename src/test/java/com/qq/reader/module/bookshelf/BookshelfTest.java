/*
 * Tests of the bookshelf tab, run under Robolectric against a server that AppFlow.server() starts
 * once for the class. Before each test the shelf is cleared. Each test then seeds book marks
 * through the MarkDbHandler singleton, and sometimes files on external storage, opens MainActivity
 * and acts on the shelf's ListView by clicks, long presses or dialogs. It checks the started
 * intents, the dialogs shown, the marks left in the database and the files left on disk. Every
 * test shares that one marks database, so each depends on the clearing step that runs before it.
 */
package com.qq.reader.module.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixlefen.cooperate.adsdk.view.AdLayout;
import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.CategoryBooksActivity;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.audiobook.player.AudioBookPlayActivity;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.bookhandle.download.task.TaskModuleCenter;
import com.qq.reader.bookhandle.download.task.url.DownloadTaskManager;
import com.qq.reader.bookhandle.markfactory.MarkFactory;
import com.qq.reader.common.download.DownloadBookTask;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.cservice.bookfollow.BookFollowManager;
import com.qq.reader.module.bookshelf.readtime.UserReadTimeData;
import com.qq.reader.view.ReaderAlertDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The bookshelf tab: the books of the database, opening one (an audio book in the player), removing one, sorting
 * them into categories.
 */
@RunWith(RobolectricTestRunner.class)
public class BookshelfTest {

    @BeforeClass
    public static void startServer() {
        // The returned server is not kept here, because no test in this class inspects its
        // requests.
        AppFlow.server();
    }

    @Before
    public void emptyShelf() {
        // Marks from an earlier test would otherwise stay in the shared database and break exact
        // counts such as the 2 rows checked below.
        ShelfFlow.clearShelf();
    }

    @Test
    public void shelfShowsTheBooksOfTheDatabase() throws Exception {
        ShelfFlow.putOnShelf(1001, "山河故人", 0);
        // A file the user owns is written and registered as a local mark; the shelf is expected to
        // list it by its name without the .txt extension.
        File file = new File(Environment.getExternalStorageDirectory(), "notes.txt");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("第一章");
        }
        MarkDbHandler.getInstance().addMark(MarkFactory.createLocalMark(file.getName(), file.getPath()), true);

        MainActivity main = AppFlow.openMain();

        // The titles are sorted first, so only which books appear is checked, not their order;
        // sorted() puts "notes" first because ASCII letters have lower code points than the
        // Chinese title.
        assertEquals(Arrays.asList("notes", "山河故人"), sorted(ShelfFlow.titles(main)));
        // One store book plus one local file gives two rows.
        assertEquals(2, ShelfFlow.shelfList(main).getCount());
    }

    @Test
    public void tapOpensTheBookInTheReader() throws Exception {
        ShelfFlow.putOnShelf(1001, "山河故人", 0);
        MainActivity main = AppFlow.openMain();

        ListView list = ShelfFlow.shelfList(main);
        // Only one book is on the shelf, so row 0 is that book.
        list.performItemClick(list.getChildAt(0), 0, 0);

        // getNextStartedActivity consumes the recorded intent, so it can be read only once.
        Intent reader = shadowOf(main).getNextStartedActivity();
        assertEquals("com.qq.reader.activity.ReaderPageActivity", reader.getComponent().getClassName());
        // The reader gets the whole mark as a Parcelable extra, and its book id must match the one
        // put on the shelf.
        Mark mark = reader.getParcelableExtra("com.qq.reader.mark");
        assertEquals(1001, mark.getBookId());
    }

    @Test
    public void tapOnAnAudioBookOpensThePlayerWhereItsMarkLeftOff() {
        // The mark is added straight to the database with only an id and a name, with no chapter
        // position set.
        MarkDbHandler.getInstance().addMark(MarkFactory.ofBookName(5002, "星河旧事"), true);
        MainActivity main = AppFlow.openMain();

        // AppFlow.tap goes through the view's touch handling rather than performItemClick.
        AppFlow.tap(ShelfFlow.shelfList(main).getChildAt(0));

        // the player, at no chapter named, starts where the book's mark left off
        AppFlow.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // peekNextStartedActivity inside waitFor leaves the intent in place, so this call still
        // finds it.
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(AudioBookPlayActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(5002, player.getLongExtra("url_audio_book_id", 0));
        // With no current_chapter extra, the player has to take the position from the stored mark.
        assertFalse(player.hasExtra("current_chapter"));
    }

    @Test
    public void longPressDeleteRemovesTheBooksAndOnlyTheFilesTheAppDownloaded() throws Exception {
        ShelfFlow.putOnShelf(1001, "山河故人", 0);
        ShelfFlow.putOnShelf(1002, "星海长歌", 0);
        File downloaded = new File(Environment.getExternalStorageDirectory(), "download/1002.txt");
        downloaded.getParentFile().mkdirs();
        downloaded.createNewFile();
        // Giving book 1002's mark the path of a file under download/ is what makes the app treat
        // that file as its own download.
        MarkDbHandler.getInstance().updateBookPath(1002, downloaded.getPath());
        File own = new File(Environment.getExternalStorageDirectory(), "mine.txt");
        own.createNewFile();
        MarkDbHandler.getInstance().addMark(MarkFactory.createLocalMark(own.getName(), own.getPath()), true);
        MainActivity main = AppFlow.openMain();

        // The row is looked up again on each pass because deleting a book shifts the rows after
        // it.
        for (String title : Arrays.asList("星海长歌", "mine")) {
            ListView list = ShelfFlow.shelfList(main);
            int row = ShelfFlow.titles(main).indexOf(title);
            // The long-click listener is called directly; item 1 of the menu is 删除, as the menu
            // order checked in the next test shows.
            list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
            ShelfFlow.chooseItem(ShelfFlow.latestAlert(), 1);
            ShelfFlow.latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Removal runs asynchronously, so the loop waits for the title to leave the shelf
            // before deleting the next one.
            AppFlow.waitFor(() -> !ShelfFlow.titles(main).contains(title));
        }

        assertEquals(Collections.singletonList("山河故人"), ShelfFlow.titles(main));
        // Deleting a book also removes its mark from the database, not only its row.
        assertNull(MarkDbHandler.getInstance().getMark("1002", true));
        // the store book's download goes with it; the user's own imported file stays
        assertFalse(downloaded.exists());
        // The imported file keeps existing even though its mark and row are gone.
        assertTrue(own.exists());
    }

    /**
     * A finger held on a row: a local book's menu leaves out 书籍详情 and 设为私密, which a store book's
     * shows; the local book's 移动到分类 goes on to the categories (or says there are none).
     */
    @Test
    public void longPressMenuOfALocalBookLeavesOutDetailsAndPrivacy() throws Exception {
        ShelfFlow.putOnShelf(1001, "山河故人", 0);
        File own = new File(Environment.getExternalStorageDirectory(), "mine.txt");
        own.createNewFile();
        MarkDbHandler.getInstance().addMark(MarkFactory.createLocalMark(own.getName(), own.getPath()), true);
        MainActivity main = AppFlow.openMain();

        // A store book's menu has five entries in this order.
        assertEquals(Arrays.asList("置顶", "删除", "设为私密", "书籍详情", "移动到分类"), menuWords(main, "山河故人"));
        // The menu is cancelled so that the local book's menu becomes the latest alert.
        ShelfFlow.latestAlert().cancel();
        assertEquals(Arrays.asList("置顶", "删除", "移动到分类"), menuWords(main, "mine"));
        ReaderAlertDialog menu = ShelfFlow.latestAlert();
        // Child 2 of the local menu is 移动到分类.
        AppFlow.tap(menu.getListView().getChildAt(2));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Since && binds tighter than ||, this passes on either the no-category toast or a new
        // dialog that lists at least one category.
        assertTrue(ShadowToast.showedToast(main.getString(R.string.bookshelf_no_category))
                || ShelfFlow.latestAlert() != menu && ShelfFlow.latestAlert().getListView().getCount() > 0);
        // Moving a book to a category never opens another screen.
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    /** The words of the menu a finger held on the book's row (at its centre) shows. */
    private static List<String> menuWords(MainActivity main, String title) {
        // The row is the child at the same index as the title in the shelf's title list.
        View row = ShelfFlow.shelfList(main).getChildAt(ShelfFlow.titles(main).indexOf(title));
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // The touch point is the row's centre in window coordinates; for example, a row at (0,
        // 120) of size 1080×200 gives (540, 220).
        float x = at[0] + row.getWidth() / 2f;
        float y = at[1] + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The down event goes to the root view so it passes through the whole view hierarchy, as a
        // real finger's would.
        row.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling 200 ms past the long-press timeout lets the long-press callback fire while the
        // finger is still down.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 200, TimeUnit.MILLISECONDS);
        // The up event keeps down time t so it ends the same gesture.
        row.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // This idle lets the menu dialog show before it is read.
        ShadowLooper.idleMainLooper();
        ListView items = ShelfFlow.latestAlert().getListView();
        List<String> words = new ArrayList<>();
        // Each laid-out child of the menu list is a TextView whose text is one menu word.
        for (int i = 0; i < items.getChildCount(); i++) {
            words.add(((TextView) items.getChildAt(i)).getText().toString());
        }
        return words;
    }

    @Test
    public void booksAreSortedIntoACategory() throws Exception {
        ShelfFlow.putOnShelf(1001, "山河故人", 0);
        ShelfFlow.putOnShelf(1002, "星海长歌", 0);
        MainActivity main = AppFlow.openMain();

        // the menu's category screen: a new category
        ShelfFlow.chooseMenu(main, 2);
        // Menu entry 2 of the main screen opens the category index.
        CategoryBooksActivity index = AppFlow.next(main, CategoryBooksActivity.class);
        index.findViewById(R.id.profile_header_right_button).performClick();
        ReaderAlertDialog nameDialog = ShelfFlow.latestAlert();
        ((EditText) nameDialog.findViewById(R.id.category_name_input)).setText("武侠");
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ListView categories = index.findViewById(R.id.category_list);
        // The list reaches three entries once 武侠 is added, and its child 2 is clicked below as
        // that category.
        AppFlow.waitFor(() -> categories.getAdapter().getCount() == 3);

        // back on the shelf: a book goes into it
        ListView list = ShelfFlow.shelfList(main);
        int row = ShelfFlow.titles(main).indexOf("星海长歌");
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
        // Entry 4 of a store book's menu is 移动到分类; entry 1 of the next dialog then picks the
        // category.
        ShelfFlow.chooseItem(ShelfFlow.latestAlert(), 4);
        ShelfFlow.chooseItem(ShelfFlow.latestAlert(), 1);

        // the category lists it
        categories.performItemClick(categories.getChildAt(2), 2, 2);
        // Clicking a category opens a second CategoryBooksActivity started from the index, which
        // lists that category's books.
        CategoryBooksActivity books = AppFlow.next(index, CategoryBooksActivity.class);
        ListView bookList = books.findViewById(R.id.category_list);
        assertEquals(1, bookList.getAdapter().getCount());
        assertEquals("星海长歌", ((Mark) bookList.getAdapter().getItem(0)).getBookShortName());
        assertNotNull(MarkDbHandler.getInstance().getMark("1001", true));
        // Only the moved book changes category, so the two marks end up with different category
        // ids.
        assertTrue(MarkDbHandler.getInstance().getMark("1001", true).getCategoryID() != MarkDbHandler.getInstance()
                .getMark("1002", true).getCategoryID());
    }

    /** An ad set on a shelf of one book: the list shows the book alone (the ad needs two). */
    @Test
    public void adSetOnAShelfOfOneBookLeavesTheBookAlone() throws Exception {
        ShelfFlow.putOnShelf(1001, "山河故人", 0);
        MainActivity main = AppFlow.openMain();
        ListView list = ShelfFlow.shelfList(main);

        // An ad layout set on a shelf of one book is then laid out again through
        // notifyDataSetChanged and an idle.
        ShelfFlow.shelf(main).getAdapter().setAdLayout(new AdLayout(main));
        ShelfFlow.shelf(main).getAdapter().notifyDataSetChanged();
        ShadowLooper.idleMainLooper();

        // The count stays at 1, so no ad row is added when there is only one book.
        assertEquals(1, list.getCount());
        assertEquals(Collections.singletonList("山河故人"), ShelfFlow.titles(main));
    }

    /** A book whose download runs while the shelf loads (first empty, then with the book): its row takes the download's time. */
    @Test
    public void aBookDownloadingWhileTheShelfLoadsShowsTheDownloadsTime() throws Exception {
        File book = new File(Environment.getExternalStorageDirectory(), "1001.epub");
        DownloadBookTask download = new DownloadBookTask(1001, "山河故人", "作者", "", "", 1, "epub", 1, -1L);
        download.setFilePath(book.getPath());
        // The download manager is obtained by book id and keeps its tasks outside the test, so the
        // finally block must remove this task.
        DownloadTaskManager downloads = (DownloadTaskManager) TaskModuleCenter.getOrCreateManager(1001);
        downloads.addTask(download);
        try {
            MainActivity main = AppFlow.openMain();
            ListView list = ShelfFlow.shelfList(main);
            // The shelf opens empty because the book has no mark yet, only a running download.
            assertEquals(0, list.getCount());

            // The mark's operate time is three days old, so a label of 刚刚 can come only from the
            // download's time.
            Mark mark = ShelfFlow.putOnShelf(1001, "山河故人", 0).setType(Mark.TYPE_ONLINE_EPUB)
                    .setBookPath(book.getPath()).setOperateTime(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3));
            MarkDbHandler.getInstance().addMark(mark, true);
            // The broadcast makes the open shelf reload from the database.
            LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent(BookFollowManager.ACTION_SHELF_UPDATED));
            AppFlow.waitFor(() -> list.getChildCount() == 1);
            assertEquals("刚刚", ((TextView) list.getChildAt(0).findViewById(R.id.tv_rabate_time)).getText().toString());
        } finally {
            // Without this removal the task would stay registered for the tests that run later.
            downloads.removeTask(download);
        }
    }

    /** The shelf's reading time as the server answers it in a week without awards (no award list). */
    @Test
    public void readTimeWithoutAwardsIsRead() {
        UserReadTimeData readTime = new UserReadTimeData();
        // The body has no award list, yet parse still reports success.
        assertTrue(readTime.parse("{\"code\":0,\"period\":[30,60,120],\"remainingTime\":90,\"weekMinutes\":30,\"rankRatio\":40}"));
        assertEquals(90, readTime.getRemainingTime());
        assertEquals(40, readTime.getRankRatio());
        // hasRewardMinutes is false when the answer carries no award data.
        assertFalse(readTime.hasRewardMinutes());
    }

    /**
     * The list is sorted in place and the same list is returned, so the caller's list changes too.
     */
    private static java.util.List<String> sorted(java.util.List<String> titles) {
        Collections.sort(titles);
        return titles;
    }
}
