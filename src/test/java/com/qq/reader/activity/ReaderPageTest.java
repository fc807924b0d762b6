package com.qq.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.ListView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.bookhandle.markfactory.MarkFactory;
import com.qq.reader.module.bookshelf.BookshelfFragment;
import com.qq.reader.module.readpage.PageMarkHelper;
import com.qq.reader.readengine.kernel.PageIndex;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ReaderPageTest {
    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    /** A local TXT on the shelf opens in the reader: its first page shows the text, pages turn. */
    @Test
    public void opensLocalTxtFromTheShelf() throws Exception {
        MarkDbHandler.getInstance().deleteMarks(MarkDbHandler.getInstance().getAllMarks());
        File file = new File(Environment.getExternalStorageDirectory(), "voyage.txt");
        StringBuilder sb = new StringBuilder("第一章 开始\n");
        for (int p = 1; p <= 80; p++) {
            sb.append("Paragraph ").append(p).append(": the quick brown fox jumps over the lazy dog.\n");
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
        }
        MarkDbHandler.getInstance().addMark(MarkFactory.createLocalMark(file.getName(), file.getPath()), true);
        MainActivity main = AppFlow.openMain();
        ListView list = ((BookshelfFragment) main.getCurrentFragment()).getView().findViewById(R.id.bookshelf_list);
        list.performItemClick(list.getChildAt(0), 0, 0);

        ReaderPageActivity reader = AppFlow.next(main, ReaderPageActivity.class);
        AppFlow.waitFor(() -> reader.pageSwitcher != null && reader.pageSwitcher.getmPageContext() != null
                && !page(reader).isEmpty());
        String first = page(reader);
        assertTrue(first, first.contains("Paragraph 1:"));
        assertTrue(reader.pageSwitcher.nextPage());
        String second = page(reader);
        assertTrue(second, !second.equals(first) && second.contains("Paragraph"));
    }

    /** A local EPUB on the shelf opens in the reader on its first chapter's text; pages turn forward and back. */
    @Test
    public void opensLocalEpubFromTheShelf() throws Exception {
        MarkDbHandler.getInstance().deleteMarks(MarkDbHandler.getInstance().getAllMarks());
        File file = com.qq.reader.readengine.ReaderTestBooks.epub(Environment.getExternalStorageDirectory());
        MarkDbHandler.getInstance().addMark(MarkFactory.createLocalMark(file.getName(), file.getPath()), true);
        MainActivity main = AppFlow.openMain();
        ListView list = ((BookshelfFragment) main.getCurrentFragment()).getView().findViewById(R.id.bookshelf_list);
        list.performItemClick(list.getChildAt(0), 0, 0);

        ReaderPageActivity reader = AppFlow.next(main, ReaderPageActivity.class);
        AppFlow.waitFor(() -> reader.pageSwitcher != null && reader.pageSwitcher.getmPageContext() != null
                && !page(reader).isEmpty());
        assertTrue(reader.pageSwitcher.getBookCore() instanceof com.qq.reader.readengine.kernel.epub.EpubReadEngine);
        String first = page(reader);
        assertTrue(first, first.startsWith("Departure\nThe ship left the harbour, part 1."));
        assertTrue(reader.pageSwitcher.nextPage());
        String second = page(reader);
        assertTrue(second, !second.equals(first) && second.contains("The ship left the harbour"));
        assertTrue(reader.pageSwitcher.prevPage());
        assertEquals(first, page(reader));
    }

    /** The menu's search finds a word in the book, and a tap on the place found turns the page there. */
    @Test
    public void searchFindsAWordAndJumps() throws Exception {
        ReaderPageActivity reader = openFromShelf();
        assertTrue(!page(reader).contains("Paragraph 70:"));
        reader.handleActionEvent(1);
        android.view.View root = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(root, android.widget.EditText.class).setText("Paragraph 70:");
        find(root, android.widget.Button.class).performClick();
        ListView places = find(root, ListView.class);
        AppFlow.waitFor(() -> places.getCount() > 0);
        places.performItemClick(places, 0, 0);
        AppFlow.waitFor(() -> page(reader).contains("Paragraph 70:"));
    }

    /** A book's detail page, "Read": the online book's first chapter opens in the reader and stays open. */
    @Test
    public void detailReadOpensTheOnlineChapter() throws Exception {
        MainActivity main = AppFlow.openMain();
        com.qq.reader.qurl.UrlRouter.route(main, "uniteoppobook://nativepage/book/detail?bid=1001");
        com.qq.reader.module.bookstore.qnative.activity.NativeBookStoreConfigDetailActivity detail = AppFlow.next(main,
                com.qq.reader.module.bookstore.qnative.activity.NativeBookStoreConfigDetailActivity.class);
        AppFlow.waitFor(() -> detail.findViewById(R.id.detail_bottom_btns).getVisibility() == android.view.View.VISIBLE);
        detail.findViewById(R.id.detail_bottom_read).performClick();
        ReaderPageActivity reader = AppFlow.next(detail, ReaderPageActivity.class);
        AppFlow.waitFor(() -> reader.pageSwitcher != null && reader.pageSwitcher.getmPageContext() != null
                && page(reader).contains("林舟背起测绘包"));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(!reader.isFinishing());
    }

    /**
     * Taps on the page through the activity: right turns on, left back, the centre shows the menu,
     * whose Directory opens the chapter list; a chapter chosen there is shown.
     */
    @Test
    public void tapsTurnPagesAndTheMenuOpensAChapter() throws Exception {
        ReaderPageActivity reader = openBook(com.qq.reader.readengine.ReaderTestBooks.txt(Environment.getExternalStorageDirectory()));
        String first = page(reader);
        tap(reader, 0.9f, 0.5f);
        AppFlow.waitFor(() -> !page(reader).equals(first));
        tap(reader, 0.1f, 0.5f);
        AppFlow.waitFor(() -> page(reader).equals(first));

        ChapterViewActivity chapters = openDirectory(reader);
        chapters.findViewById(R.id.chapter_tab).performClick();
        ListView list = chapters.findViewById(R.id.online_chapter_list);
        AppFlow.waitFor(() -> list.getCount() == 3);
        list.performItemClick(list, 1, 1);
        back(reader, chapters);
        AppFlow.waitFor(() -> page(reader).startsWith("第二章 路上"));
    }

    /**
     * The top bar's bookmark button and its popup: a bookmark is added, the chapter list shows it,
     * goes to its page and deletes it; the popup's search finds a word and goes to it.
     */
    @Test
    public void bookmarksAndSearchFromTheTopBar() throws Exception {
        ReaderPageActivity reader = openBook(com.qq.reader.readengine.ReaderTestBooks.txt(Environment.getExternalStorageDirectory()));
        String first = page(reader);
        tap(reader, 0.9f, 0.5f);
        AppFlow.waitFor(() -> !page(reader).equals(first));
        String marked = page(reader);
        choosePopupItem(reader, 0);
        tap(reader, 0.1f, 0.5f);
        AppFlow.waitFor(() -> page(reader).equals(first));

        ChapterViewActivity list = openDirectory(reader);
        list.findViewById(R.id.bookmark).performClick();
        ListView marks = bookmarks(list);
        assertEquals(1, marks.getAdapter().getCount());
        clickable((android.view.ViewGroup) marks.getAdapter().getView(0, null, marks)).performClick();
        back(reader, list);
        AppFlow.waitFor(() -> page(reader).equals(marked));

        ChapterViewActivity again = openDirectory(reader);
        again.findViewById(R.id.bookmark).performClick();
        ListView marks2 = bookmarks(again);
        clickable((android.view.ViewGroup) marks2.getAdapter().getView(0, null, marks2)).performLongClick();
        ListView actions = find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        actions.performItemClick(actions, 1, 1);
        AppFlow.waitFor(() -> bookmarks(again).getAdapter().getCount() == 0);
        again.finish();

        choosePopupItem(reader, 1);
        android.view.View search = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(search, android.widget.EditText.class).setText("Chapter 3 paragraph 20:");
        find(search, android.widget.Button.class).performClick();
        ListView places = find(search, ListView.class);
        AppFlow.waitFor(() -> places.getCount() > 0);
        places.performItemClick(places, 0, 0);
        AppFlow.waitFor(() -> page(reader).contains("Chapter 3 paragraph 20:"));
    }

    /** A centre tap shows the top bar; its bookmark button opens the popup, whose item is chosen. */
    private static void choosePopupItem(ReaderPageActivity reader, int position) {
        tap(reader, 0.5f, 0.5f);
        android.view.View button = null;
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.readpage_bookmark) != null) {
                button = dialog.findViewById(R.id.readpage_bookmark);
            }
        }
        assertTrue("the top bar shows", button != null);
        button.performClick();
        android.app.Dialog popup = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        ListView items = popup.findViewById(R.id.menulist);
        items.performItemClick(items.getAdapter().getView(position, null, items), position, items.getAdapter().getItemId(position));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** The bookmark tab's list of the chapter list (its rows hold a chapter's bookmarks). */
    private static ListView bookmarks(ChapterViewActivity list) {
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        for (ListView view : findAll(list.findViewById(R.id.linear), ListView.class)) {
            if (view.getAdapter() instanceof com.qq.reader.module.bookchapter.BookmarkAdapter) {
                return view;
            }
        }
        throw new AssertionError("no bookmark list");
    }

    private static android.view.View clickable(android.view.ViewGroup row) {
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i).hasOnClickListeners()) {
                return row.getChildAt(i);
            }
        }
        throw new AssertionError("no bookmark in the row");
    }

    /** The centre tap's menu, its Directory item touched: the chapter list the reader starts. */
    private static ChapterViewActivity openDirectory(ReaderPageActivity reader) {
        tap(reader, 0.5f, 0.5f);
        AppFlow.waitFor(() -> reader.createMenu().isShowing());
        android.widget.GridView grid = reader.createMenu().getDialog().findViewById(com.qq.reader.readengine.R.id.gridview);
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 200);
        for (int i = 0; i < grid.getChildCount(); i++) {
            android.widget.TextView name = grid.getChildAt(i).findViewById(com.qq.reader.readengine.R.id.menu_name);
            if (reader.getString(com.qq.reader.readengine.R.string.directory).equals(name.getText().toString())) {
                touch(grid.getChildAt(i));
                android.content.Intent intent = org.robolectric.Shadows.shadowOf(reader).getNextStartedActivity();
                assertEquals(ChapterViewActivity.class.getName(), intent.getComponent().getClassName());
                // the list builds its tabs once its window has the focus
                ChapterViewActivity list = org.robolectric.Robolectric.buildActivity(ChapterViewActivity.class, intent)
                        .setup().windowFocusChanged(true).get();
                AppFlow.waitFor(() -> list.findViewById(R.id.online_chapter_list) != null);
                return list;
            }
        }
        throw new AssertionError("no Directory in the menu");
    }

    /** A screen the reader started for its result closes: the reader gets the result. */
    private static void back(ReaderPageActivity reader, android.app.Activity screen) {
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(screen);
        assertTrue(screen.isFinishing());
        org.robolectric.Shadows.shadowOf(reader).receiveResult(screen.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }

    private static void touch(android.view.View view) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    private static void tap(ReaderPageActivity reader, float fx, float fy) {
        android.view.View root = reader.getWindow().getDecorView();
        float x = root.getWidth() * fx;
        float y = root.getHeight() * fy;
        long t = android.os.SystemClock.uptimeMillis();
        reader.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        reader.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** A chapter of an online book (the stand-in's list and text) opens in the reader. */
    @Test
    public void onlineChapterOpensInTheReader() throws Exception {
        AppFlow.openMain();
        com.qq.reader.cservice.onlineread.OnlineBookActions book = new com.qq.reader.cservice.onlineread.OnlineBookActions("1001");
        AppFlow.waitFor(() -> book.getBookMark() != null);
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                com.qq.reader.module.bookchapter.online.OnlineChapterActivity.class);
        intent.putExtra("onlineChapterActivityFromWeb", true);
        intent.putExtra("com.qq.reader.mark", book.getBookMark());
        android.app.Activity screen = org.robolectric.Robolectric.buildActivity(
                com.qq.reader.module.bookchapter.online.OnlineChapterActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.online_chapter_list);
        AppFlow.waitFor(() -> list.getVisibility() == android.view.View.VISIBLE && list.getAdapter().getCount() == 5);
        list.performItemClick(null, 1, 1);
        AppFlow.waitFor(() -> org.robolectric.Shadows.shadowOf(screen).peekNextStartedActivity() != null);
        ReaderPageActivity reader = AppFlow.next(screen, ReaderPageActivity.class);
        AppFlow.waitFor(() -> reader.pageSwitcher != null && reader.pageSwitcher.getmPageContext() != null
                && page(reader).contains("渡口的老人说"));
    }

    /**
     * The reader's settings dialog (menu, "more"): line spacing and page-turn mode are kept and applied.
     * Native graphics: the legacy Paint has no font metrics (ascent and descent 0), so a line's height
     * would not follow the spacing.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void settingsAreKeptAndApplied() throws Exception {
        ReaderPageActivity reader = openFromShelf();
        String before = page(reader);
        reader.showBottomMenus();
        reader.getLocalBookAdvDialog().getDialog().findViewById(R.id.readpage_more).performClick();
        com.qq.reader.view.ReaderSettingDialog settings = reader.getSettingsDialog();
        assertTrue(settings.isShowing());
        android.view.View root = settings.getDialog().getWindow().getDecorView();

        root.findViewById(R.id.reader_setting_dialog_line_spacing_large).performClick();
        AppFlow.waitFor(() -> page(reader).split("\n").length < before.split("\n").length);
        assertTrue(page(reader), page(reader).startsWith("第一章 开始"));
        assertEquals(2, com.qq.reader.readengine.prefs.ReaderSettings.getFormatStyle(reader));

        root.findViewById(R.id.reader_setting_dialog_middle_turnpage_animation_style_cursor_none).performClick();
        assertEquals(0, com.qq.reader.common.utils.CommonConfig.getAnimMode());
        assertTrue(reader.pageSwitcher.getTopPage().getAnimationProvider() instanceof com.qq.reader.view.animation.NoneAnimation);
        String large = page(reader);
        assertTrue(reader.pageSwitcher.nextPage());
        assertTrue(!page(reader).equals(large));
        settings.cancel();

        // the night theme from the menu bar, kept and drawn with
        int day = reader.pageSwitcher.getmPageContext().getTextPaint().getColor();
        reader.showBottomMenus();
        reader.getLocalBookAdvDialog().getDialog().findViewById(R.id.readpage_download).performClick();
        assertTrue(com.qq.reader.common.utils.CommonConfig.getNightMode(reader));
        int night = reader.pageSwitcher.getmPageContext().getTextPaint().getColor();
        assertTrue(night != day && night != android.graphics.Color.BLACK);
        reader.getLocalBookAdvDialog().getDialog().findViewById(R.id.readpage_download).performClick();
        assertEquals(day, reader.pageSwitcher.getmPageContext().getTextPaint().getColor());
    }

    /**
     * A reader opened first only loads the book download manager's tasks: a book downloaded after it
     * still starts the manager with its listener, which tells when the book is done.
     */
    @Test
    public void downloadAfterAReaderTellsItsEnd() throws Exception {
        openFromShelf();
        MainActivity main = AppFlow.openMain();
        new com.qq.reader.cservice.onlineread.OnlineBookActions("1002").openReader(main);
        AppFlow.waitFor(() -> org.robolectric.shadows.ShadowToast.showedToast("《星海拾遗》下载完成"));
    }

    /** The book put on the shelf and its row tapped: the reader on its first page. */
    private static ReaderPageActivity openBook(File file) {
        MarkDbHandler.getInstance().deleteMarks(MarkDbHandler.getInstance().getAllMarks());
        MarkDbHandler.getInstance().addMark(MarkFactory.createLocalMark(file.getName(), file.getPath()), true);
        MainActivity main = AppFlow.openMain();
        ListView list = ((BookshelfFragment) main.getCurrentFragment()).getView().findViewById(R.id.bookshelf_list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        ReaderPageActivity reader = AppFlow.next(main, ReaderPageActivity.class);
        AppFlow.waitFor(() -> reader.pageSwitcher != null && reader.pageSwitcher.getmPageContext() != null
                && !page(reader).isEmpty());
        return reader;
    }

    private static ReaderPageActivity openFromShelf() throws Exception {
        MarkDbHandler.getInstance().deleteMarks(MarkDbHandler.getInstance().getAllMarks());
        File file = new File(Environment.getExternalStorageDirectory(), "voyage.txt");
        StringBuilder sb = new StringBuilder("第一章 开始\n");
        for (int p = 1; p <= 80; p++) {
            sb.append("Paragraph ").append(p).append(": the quick brown fox jumps over the lazy dog.\n");
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
        }
        MarkDbHandler.getInstance().addMark(MarkFactory.createLocalMark(file.getName(), file.getPath()), true);
        MainActivity main = AppFlow.openMain();
        ListView list = ((BookshelfFragment) main.getCurrentFragment()).getView().findViewById(R.id.bookshelf_list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        ReaderPageActivity reader = AppFlow.next(main, ReaderPageActivity.class);
        AppFlow.waitFor(() -> reader.pageSwitcher != null && reader.pageSwitcher.getmPageContext() != null
                && !page(reader).isEmpty());
        return reader;
    }

    private static <T extends android.view.View> T find(android.view.View view, Class<T> type) {
        java.util.List<T> all = findAll(view, type);
        return all.isEmpty() ? null : all.get(0);
    }

    @SuppressWarnings("unchecked")
    private static <T extends android.view.View> java.util.List<T> findAll(android.view.View view, Class<T> type) {
        java.util.List<T> found = new java.util.ArrayList<>();
        if (type.isInstance(view)) {
            found.add((T) view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                found.addAll(findAll(((android.view.ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    private static String page(ReaderPageActivity reader) {
        return String.join("\n", ((PageMarkHelper) reader.pageSwitcher.getmPageContext()).getPageLines(PageIndex.current));
    }
}
