package com.qq.reader.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.bookhandle.download.task.TaskModuleCenter;
import com.qq.reader.bookhandle.download.task.url.DownloadTaskManager;
import com.qq.reader.bookhandle.markfactory.MarkFactory;
import com.qq.reader.module.bookchapter.BookmarkAdapter;
import com.qq.reader.module.bookshelf.BookshelfFragment;
import com.qq.reader.module.discovery.SignedIn;
import com.qq.reader.module.bookstore.qnative.activity.NativeBookStoreConfigDetailActivity;
import com.qq.reader.module.readpage.PageMarkHelper;
import com.qq.reader.plugin.tts.TtsController;
import com.qq.reader.plugin.tts.TtsManager;
import com.qq.reader.pluginmodule.ui.download.PluginDownloadActivity;
import com.qq.reader.pluginmodule.ui.pluginlist.PluginListActivity;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.readengine.ReaderTestBooks;
import com.qq.reader.readengine.kernel.PageIndex;
import com.qq.reader.view.ReaderAlertDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The reader as a user reaches it: from the shelf or a book's detail page, through taps and its bars. */
@RunWith(RobolectricTestRunner.class)
public class ReaderPageTest {
    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    /** A book's detail page, "Read": the online book's first chapter shows, and the reader stays open. */
    @Test
    public void detailReadOpensTheOnlineChapter() {
        ReaderPageActivity reader = readFromDetail();
        assertTrue(!reader.isFinishing());
    }

    /** Book 1001's detail page, "Read": the reader shows the online book's first chapter. */
    private static ReaderPageActivity readFromDetail() {
        return readFromDetail("1001", "林舟背起测绘包");
    }

    /** The book's detail page, "Read": the reader shows the words of the online book's first chapter (no place kept). */
    private static ReaderPageActivity readFromDetail(String bid, String words) {
        MarkDbHandler.getInstance().deleteMark(bid);
        MainActivity main = AppFlow.openMain();
        UrlRouter.route(main, "uniteoppobook://nativepage/book/detail?bid=" + bid);
        NativeBookStoreConfigDetailActivity detail = AppFlow.next(main, NativeBookStoreConfigDetailActivity.class);
        AppFlow.waitFor(() -> detail.findViewById(R.id.detail_bottom_btns).getVisibility() == View.VISIBLE);
        AppFlow.tap(detail.findViewById(R.id.detail_bottom_read));
        ReaderPageActivity reader = start(detail, ReaderPageActivity.class);
        AppFlow.waitFor(() -> reader.pageSwitcher != null && page(reader).contains(words));
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        return reader;
    }

    /**
     * Taps through the activity: right turns on, left back, the centre shows the menu, whose
     * Directory opens the chapter list; a chapter chosen there is shown, and the list opened again
     * shows its tabs' words and marks that chapter, the others (downloaded) reading at least as
     * well as a chapter not downloaded.
     */
    @Test
    public void tapsTurnPagesAndTheMenuOpensAChapter() throws Exception {
        ReaderPageActivity reader = openRow(shelfWith(ReaderTestBooks.txt(Environment.getExternalStorageDirectory())));
        String first = page(reader);
        tap(reader, 0.9f);
        AppFlow.waitFor(() -> !page(reader).equals(first));
        tap(reader, 0.1f);
        AppFlow.waitFor(() -> page(reader).equals(first));

        ChapterViewActivity chapters = openDirectory(reader);
        AppFlow.tap(chapters.findViewById(R.id.chapter_tab));
        ListView list = chapters.findViewById(R.id.online_chapter_list);
        AppFlow.waitFor(() -> list.getChildCount() == 3);
        AppFlow.tap(list.getChildAt(1));
        AppFlow.waitFor(chapters::isFinishing);
        returnTo(reader, chapters);
        AppFlow.waitFor(() -> page(reader).startsWith("第二章 路上"));

        ChapterViewActivity again = openDirectory(reader);
        List<String> tabs = new ArrayList<>();
        for (int id : new int[]{R.id.chapter_tab, R.id.bookmark, R.id.remark_tab}) {
            TextView tab = again.findViewById(id);
            assertTrue(tab.isShown());
            tabs.add(tab.getText().toString());
        }
        assertEquals(java.util.Arrays.asList("目录", "书签", "笔记"), tabs);
        ListView rows = again.findViewById(R.id.online_chapter_list);
        AppFlow.waitFor(() -> rows.getChildCount() == 3);
        assertEquals(java.util.Arrays.asList("第二章 路上"), markedRows(rows));
        double notDownloaded = contrast(reader.getColor(R.color.color_C105), android.graphics.Color.WHITE);
        for (int i = 0; i < 3; i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.tv_title);
            assertTrue(title.getText().toString(), i == 1 || contrast(title.getCurrentTextColor(), android.graphics.Color.WHITE) >= notDownloaded);
        }
    }

    /**
     * The top bar's bookmark button and its popup: a bookmark is added (the ribbon shows, the menu
     * closes; removed and added again, it goes and comes back), the chapter list shows it, goes to
     * its page (the ribbon gone on the way back) and deletes it; the popup's search finds a word
     * and goes to it.
     */
    @Test
    public void bookmarksAndSearchFromTheTopBar() throws Exception {
        ReaderPageActivity reader = openRow(shelfWith(ReaderTestBooks.txt(Environment.getExternalStorageDirectory())));
        String first = page(reader);
        tap(reader, 0.9f);
        AppFlow.waitFor(() -> !page(reader).equals(first));
        String marked = page(reader);
        choosePopupItem(reader, 0);
        View ribbon = find(reader.getWindow().getDecorView(), com.qq.reader.readengine.view.BookmarkView.class).get(0);
        assertEquals(View.VISIBLE, ribbon.getVisibility());
        assertTrue("the menu closes", showing(com.qq.reader.readengine.R.id.gridview) == null && showing(R.id.readpage_bookmark) == null);
        // the same item again removes the bookmark, and the ribbon goes; a third time adds it again
        choosePopupItem(reader, 0);
        assertEquals(View.GONE, ribbon.getVisibility());
        choosePopupItem(reader, 0);
        assertEquals(View.VISIBLE, ribbon.getVisibility());
        tap(reader, 0.1f);
        AppFlow.waitFor(() -> page(reader).equals(first));

        ChapterViewActivity list = openDirectory(reader);
        AppFlow.tap(list.findViewById(R.id.bookmark));
        ListView marks = bookmarks(list);
        assertEquals(1, marks.getAdapter().getCount());
        firstBookmark(marks).performClick();
        returnTo(reader, list);
        assertEquals(View.GONE, ribbon.getVisibility());
        AppFlow.waitFor(() -> page(reader).equals(marked));

        ChapterViewActivity again = openDirectory(reader);
        AppFlow.tap(again.findViewById(R.id.bookmark));
        firstBookmark(bookmarks(again)).performLongClick();
        ListView actions = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).get(0);
        actions.performItemClick(actions, 1, 1);
        AppFlow.waitFor(() -> bookmarks(again).getAdapter().getCount() == 0);
        again.finish();

        choosePopupItem(reader, 1);
        View search = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(search, EditText.class).get(0).setText("Chapter 3 paragraph 20:");
        AppFlow.tap(find(search, android.widget.Button.class).get(0));
        ListView places = find(search, ListView.class).get(0);
        AppFlow.waitFor(() -> places.getCount() > 0);
        places.performItemClick(places, 0, 0);
        AppFlow.waitFor(() -> page(reader).contains("Chapter 3 paragraph 20:"));
    }

    /**
     * Back from the reader (its top bar) and the same shelf row tapped again: the book opens where
     * it was left. Native graphics: the words' sizes on the bar are measured.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void reopensTheBookWhereItWasLeft() throws Exception {
        MainActivity main = shelfWith(ReaderTestBooks.txt(Environment.getExternalStorageDirectory()));
        ReaderPageActivity reader = openRow(main);
        String first = page(reader);
        tap(reader, 0.9f);
        tap(reader, 0.9f);
        AppFlow.waitFor(() -> !page(reader).equals(first));
        String kept = page(reader);

        tap(reader, 0.5f);
        // a local book's bar has no vote or download, nor their words
        assertEquals(java.util.Arrays.asList("返回", "书签", "分享", "听书", "更多"), topBarWords());
        backToMain(reader, main);

        ReaderPageActivity again = openRow(main);
        AppFlow.waitFor(() -> page(again).equals(kept));
    }

    /**
     * Book 1001 put on the shelf from its detail page, read from there into its second chapter by a
     * right tap and left by the top bar's back: its stored place names chapter 2, and the shelf's
     * row opens it there.
     */
    @Test
    public void onlineBookReopensFromTheShelfInTheChapterLeft() throws Exception {
        MarkDbHandler.getInstance().deleteMarks(MarkDbHandler.getInstance().getAllMarks());
        MarkDbHandler.getInstance().deleteMark("1001");
        MainActivity main = AppFlow.openMain();
        UrlRouter.route(main, "uniteoppobook://nativepage/book/detail?bid=1001");
        NativeBookStoreConfigDetailActivity detail = AppFlow.next(main, NativeBookStoreConfigDetailActivity.class);
        AppFlow.waitFor(() -> detail.findViewById(R.id.detail_bottom_btns).getVisibility() == View.VISIBLE);
        AppFlow.tap(detail.findViewById(R.id.detail_bottom_add2shelf));
        AppFlow.tap(detail.findViewById(R.id.detail_bottom_read));
        ReaderPageActivity reader = start(detail, ReaderPageActivity.class);
        AppFlow.waitFor(() -> reader.pageSwitcher != null && drawnPage(reader).contains("清晨的雾")
                && new File(com.qq.reader.common.utils.ReaderCacheFiles.getChapterFilePathById(1001, 2)).length() > 0);
        tap(reader, 0.9f);
        AppFlow.waitFor(() -> drawnPage(reader).contains("渡口的老人说"));
        tap(reader, 0.5f);
        backToMain(reader, main);
        assertEquals(2, MarkDbHandler.getInstance().getMark("1001").getCurChapterId());

        ReaderPageActivity again = openRow(main);
        AppFlow.waitFor(() -> drawnPage(again).contains("渡口的老人说"));
    }

    /**
     * A TXT turned by taps into its second chapter, the menu's 目录, Back on the chapter list: the
     * reader, paused and stopped under the list and back as on a phone, shows the same page on the
     * screen. Native graphics: the screen's pixels.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void backFromTheDirectoryKeepsThePage() throws Exception {
        ReaderPageActivity reader = openRow(shelfWith(ReaderTestBooks.txt(Environment.getExternalStorageDirectory())));
        org.robolectric.android.controller.ActivityController<?> phone = started;
        AppFlow.waitFor(() -> {
            tap(reader, 0.9f);
            return page(reader).contains("Chapter 2 paragraph");
        });
        String kept = page(reader);
        android.graphics.Bitmap shown = shownPage(reader);

        ChapterViewActivity chapters = openDirectory(reader);
        phone.pause().stop();
        key(chapters, KeyEvent.KEYCODE_BACK);
        backTo(phone, reader, chapters);
        assertEquals(kept, page(reader));
        assertTrue("the screen shows the page as before", shown.sameAs(shownPage(reader)));
    }

    /**
     * Read-aloud from the top bar's player: without its plug-in the plug-in list opens; once it is
     * installed from there, the same button reads the page aloud (stand-in speech engine) and the
     * menu closes, and the read-aloud panel (a centre tap) stops it; each of its voices tapped reads and is
     * marked; its timers count down and stop
     * it when they run out, and one left by Back on the panel stops nothing later.
     */
    @Test
    public void readsAloudOnceItsPluginIsInstalled() throws Exception {
        ReaderPageActivity reader = openRow(shelfWith(ReaderTestBooks.txt(Environment.getExternalStorageDirectory())));
        tap(reader, 0.5f);
        AppFlow.tap(shown(R.id.readpage_goPlayer));
        PluginListActivity list = start(reader, PluginListActivity.class);
        RecyclerView types = list.findViewById(R.id.rv_plugin);
        AppFlow.waitFor(() -> types.getAdapter().getItemCount() == 2);
        row(types, 1).performClick();
        PluginDownloadActivity download = start(list, PluginDownloadActivity.class);
        RecyclerView plugins = download.findViewById(R.id.plugin_download_list);
        AppFlow.waitFor(() -> plugins.getAdapter().getItemCount() == 1);
        row(plugins, 0).findViewById(R.id.plugin_download_button).performClick();
        AppFlow.waitFor(() -> "Installed".equals(((TextView) row(plugins, 0).findViewById(R.id.plugin_download_button)).getText().toString()));
        download.finish();
        list.finish();

        tap(reader, 0.5f);
        AppFlow.tap(shown(R.id.readpage_goPlayer));
        // the first reading aloud asks for the voice mode
        AppFlow.tap(((com.qq.reader.view.ReaderAlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        TtsController reading = reader.pageSwitcher.getTopPage().getTtsModeController();
        AppFlow.waitFor(() -> reading.getCurrentSentence() != null);
        assertTrue("the menu closes", showing(com.qq.reader.readengine.R.id.gridview) == null && showing(R.id.readpage_goPlayer) == null);
        String sentence = reading.getCurrentSentence().getText().trim();
        assertTrue(sentence, !sentence.isEmpty() && page(reader).contains(sentence));

        tap(reader, 0.5f);
        // the panel reads clearly: dark texts on its own plain background, and its voices in Chinese
        TextView quit = (TextView) shown(R.id.tts_setting_quit);
        assertEquals(android.graphics.Color.WHITE, ((android.graphics.drawable.ColorDrawable) ((View) quit.getParent()).getBackground()).getColor());
        assertEquals(0xff333333, quit.getCurrentTextColor());
        List<TextView> voices = find(shown(R.id.tts_voice_online_list), TextView.class);
        assertEquals(7, voices.size());
        for (TextView voice : voices) {
            assertTrue(voice.getText().toString(), voice.getText().toString().matches("\\p{IsHan}+"));
        }
        // each voice tapped becomes the engine's, its row alone marked in a colour of its own, readable on white;
        // a finger drags the panel up to its voices, then back
        View panel = (View) quit.getParent().getParent();
        AppFlow.drag(panel, panel.getWidth() / 2f, panel.getHeight() - 10, -300);
        AppFlow.lift(panel, panel.getWidth() / 2f, panel.getHeight() - 310);
        List<String> chosen = new ArrayList<>();
        for (int i = voices.size() - 1; i >= 0; i--) {
            AppFlow.tap(find(shown(R.id.tts_voice_online_list), TextView.class).get(i));
            assertTrue(chosen.toString(), !chosen.contains(TtsManager.getInstance().getVoice()));
            chosen.add(TtsManager.getInstance().getVoice());
            List<TextView> marked = find(shown(R.id.tts_voice_online_list), TextView.class);
            for (int j = 0; j < marked.size(); j++) {
                assertEquals(marked.get(j).getText().toString(), j == i ? 0xff1a7a32 : 0xff333333, marked.get(j).getCurrentTextColor());
            }
        }
        AppFlow.drag(panel, panel.getWidth() / 2f, 10, 300);
        AppFlow.lift(panel, panel.getWidth() / 2f, 310);
        TextView timer = (TextView) shown(R.id.tts_timer_15);
        AppFlow.tap(timer);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(timer.getText().toString(), timer.getText().toString().matches("1[45]:\\d\\d"));
        AppFlow.tap(shown(R.id.tts_timer_close));
        ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MINUTES);
        assertEquals("15分钟", timer.getText().toString());
        assertTrue(TtsManager.getInstance().isRunning() && reader.pageSwitcher.isTtsMode());

        AppFlow.tap(timer);
        ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MINUTES);
        AppFlow.waitFor(() -> !TtsManager.getInstance().isRunning() && !reader.pageSwitcher.isTtsMode());
        assertEquals("15分钟", timer.getText().toString());
        tap(reader, 0.5f);
        AppFlow.tap(shown(R.id.readpage_goPlayer));
        AppFlow.waitFor(() -> TtsManager.getInstance().isRunning());

        // a timer, then Back on the panel: reading stops, and started again it outlives the timer
        tap(reader, 0.5f);
        AppFlow.tap(shown(R.id.tts_timer_15));
        key(shownDialog(R.id.tts_timer_15), KeyEvent.KEYCODE_BACK);
        AppFlow.waitFor(() -> !TtsManager.getInstance().isRunning() && !reader.pageSwitcher.isTtsMode());
        tap(reader, 0.5f);
        AppFlow.tap(shown(R.id.readpage_goPlayer));
        AppFlow.waitFor(() -> TtsManager.getInstance().isRunning());
        ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MINUTES);
        assertTrue(TtsManager.getInstance().isRunning() && reader.pageSwitcher.isTtsMode());

        tap(reader, 0.5f);
        AppFlow.tap(shown(R.id.tts_setting_quit));
        AppFlow.waitFor(() -> !TtsManager.getInstance().isRunning() && !reader.pageSwitcher.isTtsMode());
    }

    /** A local EPUB on the shelf opens on its first chapter's text; taps turn its pages forward and back. */
    @Test
    public void opensLocalEpubFromTheShelf() throws Exception {
        ReaderPageActivity reader = openRow(shelfWith(ReaderTestBooks.epub(Environment.getExternalStorageDirectory())));
        assertTrue(reader.pageSwitcher.getBookCore() instanceof com.qq.reader.readengine.kernel.epub.EpubReadEngine);
        String first = page(reader);
        assertTrue(first, first.startsWith("Departure\nThe ship left the harbour, part 1."));
        tap(reader, 0.9f);
        AppFlow.waitFor(() -> !page(reader).equals(first));
        assertTrue(page(reader).contains("The ship left the harbour"));
        tap(reader, 0.1f);
        AppFlow.waitFor(() -> page(reader).equals(first));
    }

    /** A local EPUB, the menu's 目录: its chapters list, the one read marked; Arrival tapped shows its words. */
    @Test
    public void epubDirectoryListsItsChaptersAndOpensOne() throws Exception {
        ReaderPageActivity reader = openRow(shelfWith(ReaderTestBooks.epub(Environment.getExternalStorageDirectory())));
        ChapterViewActivity chapters = openDirectory(reader);
        ListView list = chapters.findViewById(R.id.online_chapter_list);
        AppFlow.waitFor(() -> list.getHeaderViewsCount() == 0 && list.getChildCount() == 2);
        assertEquals(java.util.Arrays.asList("Departure"), markedRows(list));
        AppFlow.tap(list.getChildAt(1));
        AppFlow.waitFor(chapters::isFinishing);
        returnTo(reader, chapters);
        AppFlow.waitFor(() -> page(reader).startsWith("Arrival\nThe ship reached the island, part 1."));
    }

    /**
     * The EPUB's search (书签 → 搜索): words of both chapters list their places, the last past the
     * file's size (the text is longer than the zip), and a tap on it shows it, where the book opens
     * again from the shelf; a word not in the book ends with none.
     */
    @Test
    public void searchFindsAWordInAnEpub() throws Exception {
        MainActivity main = shelfWith(ReaderTestBooks.epub(Environment.getExternalStorageDirectory()));
        ReaderPageActivity reader = openRow(main);
        tap(reader, 0.5f);
        AppFlow.tap(shown(R.id.readpage_bookmark));
        ListView items = (ListView) shown(R.id.menulist);
        AppFlow.tap(items.getChildAt(1));
        View search = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TextView status = find(search, TextView.class).get(2);
        find(search, EditText.class).get(0).setText("pier");
        AppFlow.tap(find(search, android.widget.Button.class).get(0));
        AppFlow.waitFor(() -> "0".equals(status.getText().toString()));
        find(search, EditText.class).get(0).setText("part 30.");
        AppFlow.tap(find(search, android.widget.Button.class).get(0));
        ListView places = find(search, ListView.class).get(0);
        AppFlow.waitFor(() -> places.getChildCount() == 2);
        assertEquals("2", status.getText().toString());
        AppFlow.tap(places.getChildAt(1));
        // the page starts at the place tapped: the second chapter's, the text's last line
        AppFlow.waitFor(() -> page(reader).startsWith("part 30.") && !page(reader).contains("Arrival"));
        // left and opened again from the shelf: the book opens at that place
        tap(reader, 0.5f);
        backToMain(reader, main);
        ReaderPageActivity again = openRow(main);
        assertTrue(page(again), page(again).startsWith("part 30."));
    }

    /**
     * The reader's settings dialog (top bar, "more"): line spacing and page-turn mode are kept and
     * applied, its back button closes it; the night theme from the menu's night button (the menu
     * closes); the panel's page-turn list and the dialog tick the mode chosen in the other. Native
     * graphics: the legacy Paint has no font metrics (ascent and descent 0), so a line's height
     * would not follow the spacing.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void settingsAreKeptAndApplied() throws Exception {
        ReaderPageActivity reader = openRow(shelfWith(ReaderTestBooks.txt(Environment.getExternalStorageDirectory())));
        String before = page(reader);
        tap(reader, 0.5f);
        AppFlow.tap(shown(R.id.readpage_more));
        Dialog settings = shownDialog(R.id.reader_setting_dialog_line_spacing_large);
        View root = settings.getWindow().getDecorView();

        AppFlow.tap(root.findViewById(R.id.reader_setting_dialog_line_spacing_large));
        AppFlow.waitFor(() -> page(reader).split("\n").length < before.split("\n").length);
        assertTrue(page(reader), page(reader).startsWith("第一章 开始"));
        assertEquals(2, com.qq.reader.readengine.prefs.ReaderSettings.getFormatStyle(reader));

        AppFlow.tap(root.findViewById(R.id.reader_setting_dialog_middle_turnpage_animation_style_cursor_none));
        assertEquals(0, com.qq.reader.common.utils.CommonConfig.getAnimMode());
        assertTrue(reader.pageSwitcher.getTopPage().getAnimationProvider() instanceof com.qq.reader.view.animation.NoneAnimation);
        String large = page(reader);
        // its back button closes it
        AppFlow.tap(root.findViewById(R.id.profile_header_left_back));
        assertTrue(!settings.isShowing());
        tap(reader, 0.9f);
        AppFlow.waitFor(() -> !page(reader).equals(large));

        // the night theme from the menu, kept and drawn with
        int day = reader.pageSwitcher.getmPageContext().getTextPaint().getColor();
        tap(reader, 0.5f);
        assertTrue(ReaderPageTasksTest.find(shown(R.id.click_layout), TextView.class, "夜间模式").isShown());
        AppFlow.tap(shown(R.id.click_layout));
        assertTrue(com.qq.reader.common.utils.CommonConfig.getNightMode(reader));
        int night = reader.pageSwitcher.getmPageContext().getTextPaint().getColor();
        assertTrue(night != day && night != android.graphics.Color.BLACK);
        // the theme changed, the menu closes
        assertTrue(showing(R.id.click_layout) == null);
        tap(reader, 0.5f);
        AppFlow.tap(shown(R.id.click_layout));
        assertEquals(day, reader.pageSwitcher.getmPageContext().getTextPaint().getColor());

        // the panel's page-turn list, shown before, ticks 仿真 once the settings dialog chose it
        ListView turns = pageTurnList(reader);
        assertEquals(0, turns.getCheckedItemPosition());
        turns.performItemClick(turns.getChildAt(0), 0, 0);
        tap(reader, 0.5f);
        AppFlow.tap(shown(R.id.readpage_more));
        AppFlow.tap(shown(R.id.reader_setting_dialog_middle_turnpage_animation_style_cursor_page));
        shownDialog(R.id.reader_setting_dialog_middle_turnpage_animation_style_cursor_page).onBackPressed();
        turns = pageTurnList(reader);
        assertEquals(2, turns.getCheckedItemPosition());
        // and the other way: 无动画 chosen in the panel's list, the settings dialog ticks it, from
        // the panel's 更多 as from the top bar's more; so does 滑动
        turns.performItemClick(turns.getChildAt(0), 0, 0);
        AppFlow.tap(openPanel(reader).findViewById(R.id.reader_panel_more));
        assertTrue(((android.widget.RadioButton) shown(R.id.reader_setting_dialog_middle_turnpage_animation_style_cursor_none)).isChecked());
        shownDialog(R.id.reader_setting_dialog_middle_turnpage_animation_style_cursor_none).onBackPressed();
        turns = pageTurnList(reader);
        turns.performItemClick(turns.getChildAt(1), 1, 1);
        tap(reader, 0.5f);
        AppFlow.tap(shown(R.id.readpage_more));
        assertTrue(((android.widget.RadioButton) shown(R.id.reader_setting_dialog_middle_turnpage_animation_style_cursor_slide)).isChecked());
    }

    /**
     * The settings dialog (top bar, "more") at the screen's 320 dp: every choice shows its words on
     * one line, whole; a finger on 常亮 ticks it and the screen stays on past the 5 minutes chosen
     * before, and on 跟随系统 the reader keeps it on no longer. Native graphics: the words are
     * measured.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void settingsDialogChoicesFitAndLockScreenTimeTakesEffect() throws Exception {
        ReaderPageActivity reader = openRow(shelfWith(ReaderTestBooks.txt(Environment.getExternalStorageDirectory())));
        tap(reader, 0.5f);
        AppFlow.tap(shown(R.id.readpage_more));
        Dialog settings = shownDialog(R.id.reader_setting_dialog_middle_screen_protect_none);
        View root = settings.getWindow().getDecorView();
        for (android.widget.RadioButton choice : find(root, android.widget.RadioButton.class)) {
            int[] at = new int[2];
            choice.getLocationOnScreen(at);
            assertTrue(choice.getText().toString(), choice.getLayout().getLineCount() == 1 && at[0] + choice.getWidth() <= root.getWidth());
        }
        int keepOn = android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        android.widget.RadioButton always = root.findViewById(R.id.reader_setting_dialog_middle_screen_protect_none);
        AppFlow.tap(always);
        assertTrue(always.isChecked());
        AppFlow.tap(root.findViewById(R.id.profile_header_left_back));
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.MINUTES);
        assertEquals(keepOn, reader.getWindow().getAttributes().flags & keepOn);

        tap(reader, 0.5f);
        AppFlow.tap(shown(R.id.readpage_more));
        android.widget.RadioButton system = (android.widget.RadioButton) shown(R.id.reader_setting_dialog_middle_screen_protect_system);
        AppFlow.tap(system);
        assertTrue(system.isChecked() && !always.isChecked());
        assertEquals(0, reader.getWindow().getAttributes().flags & keepOn);
    }

    /**
     * The reader's settings screen (route /reader/settings, registered by the app's reader group),
     * opened from an online reader: full screen turned on there is kept, and the reader goes full
     * screen when it comes back.
     */
    @Test
    public void settingsScreenFromTheReader() throws Exception {
        com.qq.reader.common.utils.CommonConfig.setReadFullScreen(false);
        ReaderPageActivity reader = openOnline(0);
        AppFlow.waitFor(() -> reader.pageSwitcher.getmPageContext() != null && page(reader).contains("清晨的雾"));
        int fullScreen = android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
        assertEquals(0, reader.getWindow().getAttributes().flags & fullScreen);

        // The reader opens this screen only on one maker's ROMs (handleSettingsAction, Huawei); this
        // build's brand is oppo, so its route is opened here as the reader opens it.
        while (org.robolectric.Shadows.shadowOf(reader).getNextStartedActivityForResult() != null) {
            // what the reader started before
        }
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/reader/settings").navigation(reader, 101);
        org.robolectric.shadows.ShadowActivity.IntentForResult[] started = new org.robolectric.shadows.ShadowActivity.IntentForResult[1];
        AppFlow.waitFor(() -> (started[0] = org.robolectric.Shadows.shadowOf(reader).getNextStartedActivityForResult()) != null);
        org.robolectric.shadows.ShadowActivity.IntentForResult opened = started[0];
        assertEquals(ReaderSettingActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(101, opened.requestCode);
        ReaderSettingActivity settings = org.robolectric.Robolectric.buildActivity(ReaderSettingActivity.class, opened.intent).setup().get();
        android.widget.Switch full = settings.findViewById(R.id.reader_setting_dialog_full_screen);
        assertTrue(!full.isChecked());
        full.performClick();
        settings.finish();
        org.robolectric.shadows.ShadowActivity back = org.robolectric.Shadows.shadowOf(settings);
        org.robolectric.Shadows.shadowOf(reader).receiveResult(opened.intent, back.getResultCode(), back.getResultIntent());
        assertEquals(fullScreen, reader.getWindow().getAttributes().flags & fullScreen);
        // kept: the screen opened again shows it on
        settings = org.robolectric.Robolectric.buildActivity(ReaderSettingActivity.class, opened.intent).setup().get();
        assertTrue(((android.widget.Switch) settings.findViewById(R.id.reader_setting_dialog_full_screen)).isChecked());
    }

    /**
     * The settings screen's page-turn choice: another mode picked, then the one the screen opened
     * with picked again, is the mode the screen shows when it opens again.
     */
    @Test
    public void pageTurnModePickedBackIsKept() {
        AppFlow.openMain();
        com.qq.reader.common.utils.CommonConfig.setAnimMode(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReaderSettingActivity.class);
        ReaderSettingActivity settings = Robolectric.buildActivity(ReaderSettingActivity.class, intent).setup().get();
        pickTurnPage(settings, 0);
        pickTurnPage(settings, 1);
        settings = Robolectric.buildActivity(ReaderSettingActivity.class, intent).setup().get();
        assertEquals(settings.getString(R.string.reader_setting_turnpage_simple), ((TextView) settings
                .findViewById(R.id.reader_setting_dialog_middle_turnpage_animation_style)).getText().toString());
    }

    /** Taps the page-turn entry, then the row of the mode in the choice that opens. */
    private static void pickTurnPage(ReaderSettingActivity settings, int row) {
        AppFlow.tap(settings.findViewById(R.id.reader_setting_dialog_middle_turnpage));
        android.app.AlertDialog modes = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        AppFlow.tap(modes.getListView().getChildAt(row));
        AppFlow.waitFor(() -> !modes.isShowing());
    }

    /**
     * The settings dialog's 全屏阅读 (top bar, "more"): 开 hides the status bar over the page at once
     * and when the book is opened again; 关 shows it again.
     */
    @Test
    public void fullScreenChoiceTakesEffect() throws Exception {
        com.qq.reader.common.utils.CommonConfig.setReadFullScreen(false);
        MainActivity main = shelfWith(ReaderTestBooks.txt(Environment.getExternalStorageDirectory()));
        ReaderPageActivity reader = openRow(main);
        int fullScreen = android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
        assertEquals(0, reader.getWindow().getAttributes().flags & fullScreen);
        tap(reader, 0.5f);
        AppFlow.tap(shown(R.id.readpage_more));
        AppFlow.tap(shown(R.id.reader_setting_dialog_full_screen_open));
        assertEquals(fullScreen, reader.getWindow().getAttributes().flags & fullScreen);
        key(shownDialog(R.id.reader_setting_dialog_full_screen_open), KeyEvent.KEYCODE_BACK);
        tap(reader, 0.5f);
        backToMain(reader, main);

        ReaderPageActivity again = openRow(main);
        assertEquals(fullScreen, again.getWindow().getAttributes().flags & fullScreen);
        tap(again, 0.5f);
        AppFlow.tap(shown(R.id.readpage_more));
        AppFlow.tap(shown(R.id.reader_setting_dialog_full_screen_close));
        assertEquals(0, again.getWindow().getAttributes().flags & fullScreen);
    }

    /**
     * A reader opened first only loads the book download manager's tasks: a book downloaded after it
     * still starts the manager with its listener, which tells when the book is done.
     */
    @Test
    public void downloadAfterAReaderTellsItsEnd() throws Exception {
        openRow(shelfWith(ReaderTestBooks.txt(Environment.getExternalStorageDirectory())));
        MainActivity main = AppFlow.openMain();
        new com.qq.reader.cservice.onlineread.OnlineBookActions("1002").openReader(main);
        AppFlow.waitFor(() -> org.robolectric.shadows.ShadowToast.showedToast("《星海拾遗》下载完成"));
    }

    /**
     * An online book opened on its second chapter: the menu's Directory marks 第二章; its first
     * chapter, chosen there, is fetched and shows, and the Directory then marks 第一章; 第二章,
     * on the device, chosen there by a finger, shows its own words.
     */
    @Test
    public void directoryJumpsToAnotherChapterOfAnOnlineBook() throws Exception {
        ReaderPageActivity reader = openOnline(1);
        ChapterViewActivity chapters = openDirectory(reader);
        ListView list = chapters.findViewById(R.id.online_chapter_list);
        AppFlow.waitFor(() -> list.getChildCount() == 5);
        assertEquals(java.util.Arrays.asList("第二章 渡口"), markedRows(list));
        // not on the device yet: it is fetched once chosen
        new File(com.qq.reader.common.utils.ReaderCacheFiles.getChapterFilePathById(1001, 1)).delete();
        list.performItemClick(list, 0, 0);
        returnTo(reader, chapters);
        AppFlow.waitFor(() -> page(reader).contains("清晨的雾"));
        ChapterViewActivity directory = openDirectory(reader);
        ListView again = directory.findViewById(R.id.online_chapter_list);
        AppFlow.waitFor(() -> again.getChildCount() == 5);
        assertEquals(java.util.Arrays.asList("第一章 出发"), markedRows(again));
        AppFlow.tap(again.getChildAt(1));
        AppFlow.waitFor(directory::isFinishing);
        returnTo(reader, directory);
        AppFlow.waitFor(() -> drawnPage(reader).contains("渡口的老人说"));
    }

    /**
     * Book 1001 in its first chapter, the menu's 进度: the panel names the chapter as the footer does,
     * 上一章 off and 下一章 on; 下一章 tapped shows the second chapter's words, the panel naming it and
     * its bar at the chapter's start; the bar dragged on shows the chapter's later words; Back closes
     * the panel, and 进度 again shows the bar where the drag left it.
     */
    @Test
    public void progressPanelTurnsToTheNextChapter() throws Exception {
        ReaderPageActivity reader = openOnline(0);
        AppFlow.waitFor(() -> new File(com.qq.reader.common.utils.ReaderCacheFiles.getChapterFilePathById(1001, 2)).length() > 0);
        chooseMenuItem(reader, reader.getString(R.string.progress));
        Dialog panel = showingText("下一章");
        assertTrue("the panel shows", panel != null);
        View window = panel.getWindow().getDecorView();
        assertTrue(ReaderPageTasksTest.find(window, TextView.class, drawnText(reader.findViewById(R.id.pagefooter))) != null);
        assertTrue(!ReaderPageTasksTest.find(window, TextView.class, "上一章").isEnabled());
        TextView next = ReaderPageTasksTest.find(window, TextView.class, "下一章");
        assertTrue(next.isEnabled());
        AppFlow.tap(next);
        AppFlow.waitFor(() -> drawnPage(reader).contains("渡口的老人说"));
        assertTrue(ReaderPageTasksTest.find(window, TextView.class, drawnText(reader.findViewById(R.id.pagefooter))) != null);
        android.widget.SeekBar bar = find(window, android.widget.SeekBar.class).get(0);
        assertEquals("the bar at the chapter's start", 0, bar.getProgress());
        drag(bar, 0.1f, 0.7f);
        int dragged = bar.getProgress();
        AppFlow.waitFor(() -> !drawnPage(reader).contains("渡口的老人说") && drawnPage(reader).contains("林舟在册子上"));
        key(panel, KeyEvent.KEYCODE_BACK);
        assertTrue(!panel.isShowing());
        // the page turns in as the screen draws it
        AppFlow.waitFor(() -> shownPage(reader) != null && !reader.pageSwitcher.isAnimating());
        chooseMenuItem(reader, reader.getString(R.string.progress));
        int shown = find(showingText("下一章").getWindow().getDecorView(), android.widget.SeekBar.class).get(0).getProgress();
        assertTrue("the bar where the drag left the page (its paragraph's start in the chapter's second half): " + shown + " of " + dragged,
                shown >= 5000 && shown <= dragged);
    }

    /**
     * A local EPUB in its first chapter, the menu's 进度: the panel names the chapter, 下一章 on;
     * 下一章 tapped shows the second chapter's heading and first words, the panel naming it.
     */
    @Test
    public void epubProgressPanelTurnsToTheNextChapter() throws Exception {
        ReaderPageActivity reader = openRow(shelfWith(ReaderTestBooks.epub(Environment.getExternalStorageDirectory())));
        chooseMenuItem(reader, reader.getString(R.string.progress));
        View window = showingText("Departure").getWindow().getDecorView();
        TextView next = ReaderPageTasksTest.find(window, TextView.class, "下一章");
        assertTrue(next.isEnabled());
        AppFlow.tap(next);
        AppFlow.waitFor(() -> page(reader).startsWith("Arrival\nThe ship reached the island, part 1."));
        assertTrue(ReaderPageTasksTest.find(window, TextView.class, "Arrival") != null);
    }

    /** A TXT, the menu's 进度: its bar dragged by a finger to its right end shows the book's last words. */
    @Test
    public void progressBarDraggedToItsEndShowsTheLastPage() throws Exception {
        ReaderPageActivity reader = openRow(shelfWith(ReaderTestBooks.txt(Environment.getExternalStorageDirectory())));
        chooseMenuItem(reader, reader.getString(R.string.progress));
        drag(find(showingText("下一章").getWindow().getDecorView(), android.widget.SeekBar.class).get(0), 0.5f, 1f);
        AppFlow.waitFor(() -> drawnPage(reader).contains("Chapter 3 paragraph 40:"));
    }

    /**
     * A TXT, the menu's 进度: the panel spans the screen, its bar at least half the screen's width;
     * a finger put on the bar and moved to its middle makes the panel name 第二章, and lifted there
     * shows the book's middle (第二章's twentieth of forty paragraphs). Native graphics: the words are measured.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void progressBarSpansTheScreenAndADragToItsMiddleOpensTheMiddle() throws Exception {
        ReaderPageActivity reader = openRow(shelfWith(ReaderTestBooks.txt(Environment.getExternalStorageDirectory())));
        chooseMenuItem(reader, reader.getString(R.string.progress));
        View window = showingText("下一章").getWindow().getDecorView();
        android.widget.SeekBar bar = find(window, android.widget.SeekBar.class).get(0);
        int screen = reader.getWindow().getDecorView().getWidth();
        android.graphics.Rect at = onScreen(bar);
        at.offset(-onScreen(window).left, -onScreen(window).top);
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        window.draw(new android.graphics.Canvas(drawn));
        assertTrue("the panel spans the screen", window.getWidth() == screen
                && drawn.getPixel(0, at.centerY()) >>> 24 == 0xff && drawn.getPixel(screen - 1, at.centerY()) >>> 24 == 0xff);
        assertTrue("the bar: " + bar.getWidth() + " of " + screen, 2 * bar.getWidth() >= screen);
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.left + at.width() / 10f, at.exactCenterY(), 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, at.exactCenterX(), at.exactCenterY(), 0));
        assertTrue("the panel names the middle's chapter", ReaderPageTasksTest.find(window, TextView.class, "第二章 路上") != null);
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, at.exactCenterX(), at.exactCenterY(), 0));
        AppFlow.waitFor(() -> page(reader).contains("Chapter 2 paragraph 20:"));
    }

    /** The titles of the chapter list's rows marked as the chapter being read (their colour). */
    private static List<String> markedRows(ListView rows) {
        List<String> marked = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.tv_title);
            if (title.getCurrentTextColor() == rows.getContext().getColor(R.color.oppo_color_c201)) {
                marked.add(title.getText().toString());
            }
        }
        return marked;
    }

    /** Back from an online book that is not on the shelf asks to add it; adding puts it on the shelf and leaves. */
    @Test
    public void backFromAnOnlineBookAsksToAddIt() throws Exception {
        ReaderPageActivity reader = openOnline(0);
        key(reader, KeyEvent.KEYCODE_BACK);
        answer(reader, DialogInterface.BUTTON_POSITIVE);
        assertTrue(reader.isFinishing());
        ListView shelf = ((BookshelfFragment) AppFlow.openMain().getCurrentFragment()).getView().findViewById(R.id.bookshelf_list);
        AppFlow.waitFor(() -> shelf.getCount() == 1);
    }

    /**
     * The top bar's add-to-shelf puts an online book that was never stored on the shelf; the bar's
     * buttons show their words, and the tip shown on opening lies clear of it. Native graphics: the
     * words' sizes are measured.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void topBarAddsAnOnlineBookToTheShelf() throws Exception {
        ReaderPageActivity reader = openOnline(0);
        tap(reader, 0.5f);
        assertEquals(java.util.Arrays.asList("返回", "书签", "分享", "听书", "投票", "下载", "更多"), topBarWords());
        // the tip that shows on opening (这本书可以边听边读) lies clear of the bar
        Dialog[] tip = new Dialog[1];
        AppFlow.waitFor(() -> (tip[0] = showingText(reader.getString(R.string.tip_audio_and_read_tip))) != null);
        assertTrue("the tip lies clear of the bar",
                !android.graphics.Rect.intersects(onScreen((View) shown(R.id.readpage_back).getParent().getParent()),
                        onScreen(tip[0].getWindow().getDecorView())));
        TextView add = (TextView) shown(R.id.addshelf_child);
        assertEquals("加入书架", add.getText().toString());
        addsToTheShelf(add);
    }

    /**
     * A book not on the shelf, opened by its detail page's Read (which stores it off the shelf): the
     * top bar and the night window offer 加入书架; a finger on the night window's puts it on the shelf
     * with its name.
     */
    @Test
    public void detailReadOffersToAddTheBookToTheShelf() throws Exception {
        MarkDbHandler.getInstance().deleteMarks(MarkDbHandler.getInstance().getAllMarks());
        ReaderPageActivity reader = readFromDetail();
        // the tip shown on opening (这本书可以边听边读) closed first: the top bar leaves 加入书架 out while it shows
        Dialog[] tip = new Dialog[1];
        AppFlow.waitFor(() -> (tip[0] = showingText(reader.getString(R.string.tip_audio_and_read_tip))) != null);
        key(tip[0], KeyEvent.KEYCODE_BACK);
        tap(reader, 0.5f);
        TextView bar = (TextView) shown(R.id.addshelf_child);
        assertTrue(bar.isShown() && "加入书架".equals(bar.getText().toString()));
        TextView add = shownDialog(R.id.click_layout).findViewById(R.id.addshelf);
        assertTrue(add.isShown() && "加入书架".equals(add.getText().toString()));
        addsToTheShelf(add);
    }

    /** 加入书架 tapped: it goes, and the shelf holds the one book, 山河行纪. */
    private static void addsToTheShelf(TextView add) {
        AppFlow.tap(add);
        assertTrue(!add.isShown());
        ListView shelf = ((BookshelfFragment) AppFlow.openMain().getCurrentFragment()).getView().findViewById(R.id.bookshelf_list);
        AppFlow.waitFor(() -> shelf.getCount() == 1 && shelf.getChildCount() == 1);
        assertTrue(ReaderPageTasksTest.find(shelf.getChildAt(0), TextView.class, "山河行纪") != null);
    }

    /**
     * The tip shown on opening an online book (这本书可以边听边读), tapped: the note editor opens; its
     * 保存, tapped with the note empty, closes it and the reader goes on.
     */
    @Test
    public void theTipsNoteEditorSaves() throws Exception {
        ReaderPageActivity reader = openOnline(0);
        Dialog editor = openNoteEditor(reader);
        TextView save = editor.findViewById(R.id.profile_header_right_button);
        assertEquals("保存", save.getText().toString());
        AppFlow.tap(save);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(!editor.isShowing() && !reader.isFinishing());
    }

    /**
     * The tip's note editor is drawn opaque, and its title, hint, 保存 and a note typed read on it
     * (4.5:1, as drawn), by day and at night (the menu's night button, the book opened again). Native
     * graphics: the editor is drawn in pixels.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theTipsNoteEditorReadsByDayAndAtNight() throws Exception {
        ReaderPageActivity reader = openOnline(0);
        noteEditorReads(reader);
        tap(reader, 0.5f);
        AppFlow.tap(shown(R.id.click_layout));
        assertTrue(com.qq.reader.common.utils.CommonConfig.getNightMode(reader));
        ReaderPageActivity night = openOnline(0);
        noteEditorReads(night);
        tap(night, 0.5f);
        AppFlow.tap(shown(R.id.click_layout));
        assertTrue(!com.qq.reader.common.utils.CommonConfig.getNightMode(night));
    }

    /** The tip shown on opening an online book (这本书可以边听边读), tapped: the note editor it opens. */
    private static Dialog openNoteEditor(ReaderPageActivity reader) {
        tap(reader, 0.5f);
        Dialog[] tip = new Dialog[1];
        AppFlow.waitFor(() -> (tip[0] = showingText(reader.getString(R.string.tip_audio_and_read_tip))) != null);
        AppFlow.tap(ReaderPageTasksTest.find(tip[0].getWindow().getDecorView(), TextView.class, reader.getString(R.string.tip_audio_and_read_tip)));
        return shownDialog(R.id.remark_edit_text);
    }

    /** The note editor opened, drawn: no pixel lets the page through, each of its words reads; closed by its back. */
    private static void noteEditorReads(ReaderPageActivity reader) {
        Dialog editor = openNoteEditor(reader);
        EditText note = editor.findViewById(R.id.remark_edit_text);
        View[] words = {editor.findViewById(R.id.profile_header_title), editor.findViewById(R.id.profile_header_right_button), note};
        for (int typed = 0; typed < 2; typed++) {
            View root = editor.getWindow().getDecorView();
            android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(drawn));
            for (int y = 0; y < drawn.getHeight(); y += 4) {
                for (int x = 0; x < drawn.getWidth(); x += 4) {
                    assertEquals("opaque at " + x + "," + y, 0xff, drawn.getPixel(x, y) >>> 24);
                }
            }
            for (View word : words) {
                String text = ((TextView) word).getText().length() > 0 ? ((TextView) word).getText().toString() : ((TextView) word).getHint().toString();
                android.graphics.Rect at = onScreen(word);
                at.offset(-onScreen(root).left, -onScreen(root).top);
                int fill = drawn.getPixel(at.right - 2, at.top + 1);
                double most = 1;
                for (int y = at.top; y < at.bottom; y++) {
                    for (int x = at.left; x < at.right; x++) {
                        most = Math.max(most, contrast(fill, drawn.getPixel(x, y)));
                    }
                }
                assertTrue(text + " reads on the editor: " + most, most >= 4.5);
            }
            note.setText("江边的渡口");
            words = new View[] {note};
        }
        AppFlow.tap(editor.findViewById(R.id.profile_header_left_back));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(!editor.isShowing());
    }

    /**
     * Leaving an online book (back, and not added when asked) unregisters every receiver the reader
     * registered, with the application and with the local broadcasts.
     */
    @Test
    public void leavingTheReaderUnregistersItsReceivers() throws Exception {
        int before = readerReceivers();
        ReaderPageActivity reader = openOnline(1);
        assertTrue(readerReceivers() > before);
        key(reader, KeyEvent.KEYCODE_BACK);
        answer(reader, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(reader.isFinishing());
        android.app.Instrumentation device = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        device.callActivityOnPause(reader);
        device.callActivityOnStop(reader);
        device.callActivityOnDestroy(reader);
        assertEquals(before, readerReceivers());
        assertEquals(0, MarkDbHandler.getInstance().getAllMarks().size());
    }

    /**
     * The volume keys turn pages once the settings dialog turns them on: down to an online book's
     * next chapter and up back; down on the last page of the free chapters loads the next chapter,
     * and the book's end page stays away.
     */
    @Test
    public void volumeKeysTurnPagesWhenTheSettingIsOn() throws Exception {
        com.qq.reader.common.utils.CommonConfig.setVolumeKeyTurnPage(false);
        ReaderPageActivity reader = openOnline(0);
        key(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertTrue(page(reader).contains("清晨的雾"));
        tap(reader, 0.5f);
        AppFlow.tap(shown(R.id.readpage_more));
        Dialog settings = shownDialog(R.id.reader_setting_volume_key_open);
        settings.findViewById(R.id.reader_setting_volume_key_open).performClick();
        settings.onBackPressed();
        key(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
        AppFlow.waitFor(() -> page(reader).contains("渡口的老人说"));
        key(reader, KeyEvent.KEYCODE_VOLUME_UP);
        AppFlow.waitFor(() -> page(reader).contains("清晨的雾"));
        key(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
        AppFlow.waitFor(() -> page(reader).contains("渡口的老人说"));
        key(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
        AppFlow.waitFor(() -> reader.pageSwitcher.getBookCore().getPageView().getStatus() == 1000);
        assertTrue(ReaderPageTasksTest.find(reader.getWindow().getDecorView(), TextView.class,
                reader.getString(R.string.readend_finished)) == null);
    }

    /**
     * The menu's "设置" (a centre tap): the panel's text size slider dragged up gives fewer lines on
     * a page; its auto reading turns the pages by itself, and a tap stops it.
     */
    @Test
    public void settingsPanelFromTheMenu() throws Exception {
        ReaderPageActivity reader = openRow(shelfWith(ReaderTestBooks.txt(Environment.getExternalStorageDirectory())));
        String before = page(reader);
        Dialog panel = openPanel(reader);
        drag(panel.findViewById(R.id.reader_panel_text_size), 0.5f, 0.9f);
        AppFlow.waitFor(() -> page(reader).split("\n").length < before.split("\n").length);

        panel = openPanel(reader);
        panel.findViewById(R.id.reader_panel_auto_read).performClick();
        assertTrue(!panel.isShowing());
        String start = page(reader);
        AppFlow.waitFor(() -> !page(reader).equals(start));
        tap(reader, 0.5f);
        assertTrue(!reader.pageSwitcher.isAutoReading());
        String stopped = page(reader);
        ShadowLooper.idleMainLooper(40, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(stopped, page(reader));
    }

    /**
     * 滑动调节亮度：开 in the settings dialog: a finger sliding up the page's left edge raises the
     * window's brightness, sliding down lowers it, and no page turns.
     */
    @Test
    public void brightnessFollowsASlideOnThePage() throws Exception {
        ReaderPageActivity reader = openRow(shelfWith(ReaderTestBooks.txt(Environment.getExternalStorageDirectory())));
        String first = page(reader);
        tap(reader, 0.5f);
        AppFlow.tap(shown(R.id.readpage_more));
        AppFlow.tap(slidIntoSight(shown(R.id.reader_setting_dialog_slide2changeLight_open)));
        key(shownDialog(R.id.reader_setting_dialog_slide2changeLight_open), KeyEvent.KEYCODE_BACK);
        float applied = reader.getWindow().getAttributes().screenBrightness;
        View root = reader.getWindow().getDecorView();
        AppFlow.drag(root, root.getWidth() * 0.1f, root.getHeight() * 0.7f, -root.getHeight() * 0.4f);
        AppFlow.lift(root, root.getWidth() * 0.1f, root.getHeight() * 0.3f);
        float up = reader.getWindow().getAttributes().screenBrightness;
        assertTrue(applied + " then " + up, applied > 0 && up > applied);
        AppFlow.drag(root, root.getWidth() * 0.1f, root.getHeight() * 0.3f, root.getHeight() * 0.2f);
        AppFlow.lift(root, root.getWidth() * 0.1f, root.getHeight() * 0.5f);
        float down = reader.getWindow().getAttributes().screenBrightness;
        assertTrue(up + " then " + down, down < up);
        ShadowLooper.idleMainLooper();
        assertEquals(first, page(reader));
    }

    /**
     * A TXT turned by taps into its second chapter, the panel's text size slider dragged to its
     * right end: the page shown starts with the same words, in fewer lines; the end of the drag
     * opens the Fonts screen, and the book opened again from the shelf shows that page at that size,
     * its panel's slider at the right end.
     */
    @Test
    public void textSizeChosenIsKeptWhenTheBookIsOpenedAgain() throws Exception {
        MainActivity main = shelfWith(ReaderTestBooks.txt(Environment.getExternalStorageDirectory()));
        ReaderPageActivity reader = openRow(main);
        AppFlow.waitFor(() -> {
            tap(reader, 0.9f);
            return page(reader).contains("Chapter 2 paragraph");
        });
        String before = page(reader);
        Dialog panel = openPanel(reader);
        drag(panel.findViewById(R.id.reader_panel_text_size), 0.5f, 1f);
        AppFlow.waitFor(() -> page(reader).split("\n").length < before.split("\n").length);
        String larger = page(reader);
        assertTrue(larger, before.startsWith(larger.substring(0, larger.indexOf('\n'))));
        AppFlow.waitFor(() -> shadowOf(reader).peekNextStartedActivity() != null);
        assertEquals(com.qq.reader.pluginmodule.ui.fonts.FontsListActivity.class.getName(),
                shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
        key(panel, KeyEvent.KEYCODE_BACK);
        tap(reader, 0.5f);
        backToMain(reader, main);

        ReaderPageActivity again = openRow(main);
        assertEquals(larger, page(again));
        android.widget.SeekBar slider = (android.widget.SeekBar) openPanel(again).findViewById(R.id.reader_panel_text_size);
        assertTrue(slider.isShown());
        assertEquals(slider.getMax(), slider.getProgress());
    }

    /** The text size a test chose stays in the process (as on a phone): the next test starts at the default. */
    @org.junit.After
    public void defaultTextSize() {
        com.qq.reader.common.utils.CommonConfig.setTextSize(RuntimeEnvironment.getApplication().getResources()
                .getDimensionPixelSize(R.dimen.screen_default_font_size));
    }

    /**
     * Book 1001 opened from its detail page by a user signed in: the top bar's download opens the
     * batch download screen for the book, where chapters 1 and 2 are chosen and saved.
     */
    @Test
    public void topBarDownloadOpensTheBatchDownloadScreen() throws Exception {
        SignedIn.signIn(RuntimeEnvironment.getApplication());
        try {
            ReaderPageActivity reader = readFromDetail();
            for (int chapter = 1; chapter <= 2; chapter++) {
                new File(com.qq.reader.common.utils.ReaderCacheFiles.getChapterFilePathById(1001, chapter)).delete();
            }

            tap(reader, 0.5f);
            AppFlow.tap(shown(R.id.readpage_download));
            ChapterBatDownloadActivity screen = start(reader, ChapterBatDownloadActivity.class);
            ExpandableListView list = screen.findViewById(R.id.chapter_choose_list);
            AppFlow.waitFor(() -> list.getVisibility() == View.VISIBLE && list.isGroupExpanded(0));
            list.performItemClick(null, 1, 1);
            list.performItemClick(null, 2, 2);
            AppFlow.tap(screen.findViewById(R.id.btn_buy_confirm));
            AppFlow.waitFor(() -> org.robolectric.shadows.ShadowToast.showedToast("已下载2章"));
            for (int chapter = 1; chapter <= 2; chapter++) {
                assertTrue(new File(com.qq.reader.common.utils.ReaderCacheFiles.getChapterFilePathById(1001, chapter)).exists());
            }
        } finally {
            SignedIn.signOut(RuntimeEnvironment.getApplication());
        }
    }

    /**
     * Book 1008 (sold whole, not bought) opened from its detail page by a user signed in: the top
     * bar's download opens the buy dialog with the book's name and price.
     */
    @Test
    public void topBarDownloadOfABookSoldWholeOpensTheBuyDialog() throws Exception {
        SignedIn.signIn(RuntimeEnvironment.getApplication());
        try {
            ReaderPageActivity reader = readFromDetail("1008", "潮水退去");
            tap(reader, 0.5f);
            AppFlow.tap(shown(R.id.readpage_download));
            AppFlow.waitFor(() -> showing(R.id.book_name) != null);
            assertEquals("《寄往灯塔的信》", ((TextView) shown(R.id.book_name)).getText().toString());
            assertEquals("200", ((TextView) shown(R.id.tv_price)).getText().toString());
        } finally {
            SignedIn.signOut(RuntimeEnvironment.getApplication());
        }
    }

    /**
     * Book 1001 read by a user signed in: the rent check shows the rent dialog with the book's name,
     * which fills in the user's balance once the server gives it.
     */
    @Test
    public void rentCheckOfASignedInUserShowsTheRentDialog() {
        SignedIn.signIn(RuntimeEnvironment.getApplication());
        try {
            ReaderPageActivity reader = readFromDetail();
            reader.checkRentBookThenLogin();
            AppFlow.waitFor(() -> showing(R.id.tv_user_balance) != null
                    && "余额：0书币 0书券".contentEquals(((TextView) shown(R.id.tv_user_balance)).getText()));
            assertEquals("《山河行纪》", ((TextView) shown(R.id.book_name)).getText().toString());
        } finally {
            SignedIn.signOut(RuntimeEnvironment.getApplication());
        }
    }

    /**
     * Book 1002 (free, served as a file) opened from its detail page by a user signed in: the top
     * bar's download stores the whole book, the same bytes as the server's file.
     */
    @Test
    public void topBarDownloadOfAFreeBookStoresItsWholeFile() throws Exception {
        DownloadTaskManager manager = noDownloadOf1002();
        byte[] served = java.nio.file.Files.readAllBytes(new File("stubs/standin/data/bookfiles/1002.txt").toPath());
        SignedIn.signIn(RuntimeEnvironment.getApplication());
        try {
            ReaderPageActivity reader = readFromDetail("1002", "夜空里每一颗星");
            tap(reader, 0.5f);
            AppFlow.tap(shown(R.id.readpage_download));
            AppFlow.waitFor(() -> manager.findTaskById(1002) != null
                    && new File(manager.findTaskById(1002).getFilePath()).length() == served.length);
            assertArrayEquals(served, java.nio.file.Files.readAllBytes(new File(manager.findTaskById(1002).getFilePath()).toPath()));
        } finally {
            SignedIn.signOut(RuntimeEnvironment.getApplication());
        }
    }

    /**
     * Book 1002 on the shelf as a downloaded book whose file is gone, with no download to resume: the
     * reader, opened by a tap on its row, asks the server for the book's chapter list.
     */
    @Test
    public void downloadedBookWithoutItsFileOrADownloadAsksForItsChapters() {
        noDownloadOf1002();
        MarkDbHandler.getInstance().deleteMarks(MarkDbHandler.getInstance().getAllMarks());
        File missing = new File(Environment.getExternalStorageDirectory(), "books/1002.qteb");
        missing.delete();
        MarkDbHandler.getInstance().addMark(MarkFactory.markForBook(1002L).setBookName("星海拾遗").setType(3)
                .setBookPath(missing.getPath()), true);
        MainActivity main = AppFlow.openMain();
        ListView list = ((BookshelfFragment) main.getCurrentFragment()).getView().findViewById(R.id.bookshelf_list);
        AppFlow.waitFor(() -> list.getChildCount() > 0);
        long asked = chapterListRequests();
        AppFlow.tap(list.getChildAt(0));
        ReaderPageActivity reader = start(main, ReaderPageActivity.class);
        AppFlow.waitFor(() -> chapterListRequests() > asked);
        assertTrue(!reader.isFinishing());
    }

    private static long chapterListRequests() {
        return AppFlow.server().requests().stream().filter(r -> r.path.equals("/v8/chapterDir")).count();
    }

    /**
     * A phone that has not downloaded book 1002 (another test may have): the download manager,
     * without its task and file, nor the download listeners of the readers that earlier tests left
     * open (a phone has closed them; one of a book not on the shelf takes 1002's download as its own).
     */
    private static DownloadTaskManager noDownloadOf1002() {
        DownloadTaskManager manager = (DownloadTaskManager) TaskModuleCenter.getManager(1001);
        com.qq.reader.common.download.DownloadBookTask left = manager.findTaskById(1002);
        if (left != null) {
            manager.removeTask(left);
            new File(left.getFilePath()).delete();
        }
        Object worker = ReflectionHelpers.getField(manager, "taskHandler");
        synchronized (worker) {
            for (List<?> listeners : ReflectionHelpers.<java.util.Map<?, List<?>>>getField(worker, "listeners").values()) {
                listeners.removeIf(listener -> listener.getClass().getName().startsWith(ReaderPageActivity.class.getName() + "$"));
            }
        }
        return manager;
    }

    /**
     * Book 1002 (read from its downloaded file) from its chapter list, 第1节 tapped by a user signed
     * in: the reader downloads the book's trial file and draws its words from it; a right tap turns
     * the page, a centre tap shows the top bar, and its back closes the reader.
     */
    @Test
    public void chapterListOpensABookReadFromItsDownloadedFile() throws Exception {
        noDownloadOf1002();
        SignedIn.signIn(RuntimeEnvironment.getApplication());
        try {
            MainActivity main = AppFlow.openMain();
            ReaderPageActivity reader = readTrialFromTheChapterList(main);
            assertTrue(reader.pageSwitcher.getBookCore().getInput() instanceof com.qq.reader.readengine.kernel.epub.EpubParser);
            assertTrue(MarkDbHandler.getInstance().getMark("1002").getBookPath().endsWith("1002.trial"));
            String first = drawnPage(reader);
            tap(reader, 0.9f);
            AppFlow.waitFor(() -> !drawnPage(reader).equals(first));
            tap(reader, 0.5f);
            backToMain(reader, main);
        } finally {
            SignedIn.signOut(RuntimeEnvironment.getApplication());
            noDownloadOf1002();
        }
    }

    /**
     * Book 1002 read from its trial file (its chapter list, signed in): the top bar's 下载 downloads
     * the whole file once the book's chapters came, in place of the trial, and the download-complete
     * dialog's 开始阅读 opens it.
     */
    @Test
    public void topBarDownloadOfATrialOpensTheWholeFile() throws Exception {
        noDownloadOf1002();
        SignedIn.signIn(RuntimeEnvironment.getApplication());
        try {
            ReaderPageActivity reader = readTrialFromTheChapterList(AppFlow.openMain());
            tap(reader, 0.5f);
            AppFlow.tap(shown(R.id.readpage_download));
            tapInDialog("本书已下载完成", "开始阅读");
            ReaderPageActivity whole = start(reader, ReaderPageActivity.class);
            AppFlow.waitFor(() -> whole.pageSwitcher != null && drawnPage(whole).contains("夜空里每一颗星"));
            assertTrue(MarkDbHandler.getInstance().getMark("1002").getBookPath().endsWith("1002.qteb"));
        } finally {
            SignedIn.signOut(RuntimeEnvironment.getApplication());
            noDownloadOf1002();
        }
    }

    /** Book 1002 (no shelf row) from its chapter list, 第1节: the reader once it draws the words of the trial file. */
    private static ReaderPageActivity readTrialFromTheChapterList(MainActivity main) {
        MarkDbHandler.getInstance().deleteMark("1002");
        Activity chapters = AppFlow.openChapterList(main, "1002");
        AppFlow.tap(((ListView) chapters.findViewById(R.id.online_chapter_list)).getChildAt(0));
        ReaderPageActivity reader = start(chapters, ReaderPageActivity.class);
        AppFlow.waitFor(() -> reader.pageSwitcher != null && drawnPage(reader).contains("夜空里每一颗星"));
        return reader;
    }

    /** Once a dialog shows the words, its button tapped. */
    private static void tapInDialog(String words, String button) {
        AppFlow.waitFor(() -> showingText(words) != null);
        AppFlow.tap(ReaderPageTasksTest.find(showingText(words).getWindow().getDecorView(), TextView.class, button));
    }

    /**
     * Book 1001 from its detail page, the top bar's vote (month tickets): signed out, its cast asks
     * for sign-in, after which the dialog shows the user's tickets left; each cast says so, takes one
     * and the server holds the vote, until none is left: then it says so and sends nothing, and the
     * dialog opened again shows none. A book that takes no month tickets (1006) says so instead.
     */
    @Test
    public void topBarVoteCastsMonthTickets() throws Exception {
        try {
            ReaderPageActivity reader = readFromDetail();
            ReaderAlertDialog vote = openVote(reader);
            TextView message = (TextView) vote.findViewById(android.R.id.message);
            assertEquals("月票", ((TextView) vote.findViewById(com.brivozo.R.id.alertTitle)).getText().toString());
            assertEquals("登录后即可投票", message.getText().toString());
            AppFlow.tap(vote.getButton(DialogInterface.BUTTON_POSITIVE));
            AppFlow.waitFor(() -> message.getText().toString().equals("剩余月票：3张"));
            List<org.json.JSONObject> votes = standin.ReaderEndpoints.monthTicketVotes;
            int before = votes.size();
            for (int left = 2; left >= 0; left--) {
                AppFlow.tap(vote.getButton(DialogInterface.BUTTON_POSITIVE));
                String said = "投票成功，已投出一张月票\n剩余月票：" + left + "张";
                AppFlow.waitFor(() -> message.getText().toString().equals(said));
                assertEquals(before + 3 - left, votes.size());
                assertEquals(1001, votes.get(votes.size() - 1).getLong("bid"));
                assertEquals(com.qq.reader.common.login.LoginManager.Companion.getLoginUser().getUserId(),
                        votes.get(votes.size() - 1).getString("userId"));
            }
            long sent = AppFlow.server().requests().stream().filter(r -> r.path.equals("/vote/month")).count();
            AppFlow.tap(vote.getButton(DialogInterface.BUTTON_POSITIVE));
            ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
            assertEquals("没有可投的月票了\n剩余月票：0张", message.getText().toString());
            assertEquals(sent, AppFlow.server().requests().stream().filter(r -> r.path.equals("/vote/month")).count());
            // opened again, signed in: the tickets the account figures keep
            AppFlow.tap(vote.getButton(DialogInterface.BUTTON_NEGATIVE));
            assertEquals("剩余月票：0张", ((TextView) openVote(reader).findViewById(android.R.id.message)).getText().toString());

            ReaderPageActivity other = readFromDetail("1006", "机器人给每一棵果树编了号");
            tap(other, 0.5f);
            AppFlow.tap(shown(R.id.readpage_vote));
            assertTrue(org.robolectric.shadows.ShadowToast.showedToast("本书暂不支持月票"));
        } finally {
            SignedIn.signOut(RuntimeEnvironment.getApplication());
        }
    }

    /** A centre tap shows the top bar; its vote button opens the vote dialog. */
    private static ReaderAlertDialog openVote(ReaderPageActivity reader) {
        tap(reader, 0.5f);
        AppFlow.tap(shown(R.id.readpage_vote));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the vote dialog shows", dialog instanceof ReaderAlertDialog && dialog.isShowing());
        return (ReaderAlertDialog) dialog;
    }

    /**
     * Book 1006 (two chapters) from its detail page, right taps on from its last chapter's last page:
     * the server has no chapter after it, the book is taken as finished and the next tap shows its
     * end page (全书完) over the loading page. A left tap there turns back to the last page, its words
     * drawn on the screen, the end page gone; a right tap shows the end page again, and a swipe back
     * the last page again.
     */
    @Test
    public void pastTheLastChapterTheEndPageShows() throws Exception {
        ReaderPageActivity reader = readFromDetail("1006", "机器人给每一棵果树编了号");
        tap(reader, 0.9f);
        AppFlow.waitFor(() -> page(reader).contains("它们学着记忆里蜜蜂的样子"));
        // past it the reader asks for the next chapter, which the server doesn't have; taps on reach the end
        View screen = reader.getWindow().getDecorView();
        AppFlow.waitFor(() -> {
            tap(reader, 0.9f);
            return ReaderPageTasksTest.find(screen, TextView.class, "全书完") != null;
        });
        assertTrue(ReaderPageTasksTest.find(screen, TextView.class, "铁果园") != null);
        tap(reader, 0.1f);
        assertTrue("the end page is gone", ReaderPageTasksTest.find(screen, TextView.class, "全书完") == null);
        assertTrue(drawnPage(reader), drawnPage(reader).contains("它们学着记忆里蜜蜂的样子"));
        tap(reader, 0.9f);
        assertTrue("the end page again", ReaderPageTasksTest.find(screen, TextView.class, "全书完") != null);
        swipe(reader, 0.2f, 0.8f);
        assertTrue("the end page is gone", ReaderPageTasksTest.find(screen, TextView.class, "全书完") == null);
        assertTrue(drawnPage(reader), drawnPage(reader).contains("它们学着记忆里蜜蜂的样子"));
    }

    /**
     * Book 1001 turned by a tap from its first chapter into its second; the menu's 设置, its 横竖屏切换:
     * the phone turns to landscape and the reader, not made again, still shows the second chapter;
     * the same again turns it back, on the same page.
     */
    @Test
    public void orientationSwitchKeepsTheChapter() throws Exception {
        ReaderPageActivity reader = openOnline(0);
        AppFlow.waitFor(() -> new File(com.qq.reader.common.utils.ReaderCacheFiles.getChapterFilePathById(1001, 2)).length() > 0);
        tap(reader, 0.9f);
        AppFlow.waitFor(() -> page(reader).contains("渡口的老人说"));
        View screen = reader.getWindow().getDecorView();
        for (boolean landscape : new boolean[]{true, false}) {
            AppFlow.tap(openPanel(reader).findViewById(R.id.reader_panel_orientation));
            assertTrue("the reader is not made again", turnAsAsked() == reader);
            assertEquals(landscape, screen.getWidth() > screen.getHeight());
            assertTrue(page(reader), page(reader).startsWith("渡口的老人说"));
            assertEquals("第2章", drawnText(reader.findViewById(R.id.page_header)));
        }
    }

    /**
     * Book 1001 turned by a tap from its first chapter into its second, fetched ahead while the
     * first showed: the page's header and footer name the second chapter; a swipe back, the first;
     * on the third (priced, its sign-in page in place of the text) they name none.
     */
    @Test
    public void headerAndFooterNameTheChapterTurnedInto() throws Exception {
        ReaderPageActivity reader = openOnline(0);
        AppFlow.waitFor(() -> new File(com.qq.reader.common.utils.ReaderCacheFiles.getChapterFilePathById(1001, 2)).length() > 0);
        tap(reader, 0.9f);
        AppFlow.waitFor(() -> page(reader).contains("渡口的老人说"));
        assertEquals("第2章", drawnText(reader.findViewById(R.id.page_header)));
        assertEquals("第2章", drawnText(reader.findViewById(R.id.pagefooter)));

        swipe(reader, 0.2f, 0.8f);
        AppFlow.waitFor(() -> page(reader).contains("清晨的雾"));
        assertEquals("第1章", drawnText(reader.findViewById(R.id.page_header)));
        assertEquals("第1章", drawnText(reader.findViewById(R.id.pagefooter)));

        // on to the third, priced: its page (sign-in) in place of the text, the second named no more
        tap(reader, 0.9f);
        tap(reader, 0.9f);
        AppFlow.waitFor(() -> reader.pageSwitcher.getBookCore().getPageView().getStatus() == 1005);
        assertEquals("", drawnText(reader.findViewById(R.id.page_header)));
        assertEquals("", drawnText(reader.findViewById(R.id.pagefooter)));
    }

    /**
     * Book 1002 read from its detail page, the top bar's 下载 (signed in) bringing its chapters'
     * names, a right tap to 第2节 星海拾遗: the footer draws the name at the header's size, ending
     * left of its clock, and the header and footer read on the page by day and at night (the menu's
     * night button). Native graphics: the words are measured.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void footerNameStandsApartFromTheClockByDayAndAtNight() throws Exception {
        SignedIn.signIn(RuntimeEnvironment.getApplication());
        try {
            ReaderPageActivity reader = readFromDetail("1002", "夜空里每一颗星");
            tap(reader, 0.5f);
            AppFlow.tap(shown(R.id.readpage_download));
            AppFlow.waitFor(() -> showingText(reader.getString(R.string.get_book_music_feed_loading)) == null);
            tap(reader, 0.9f);
            AppFlow.waitFor(() -> "第2节 星海拾遗".equals(drawnWords(reader.findViewById(R.id.pagefooter)).get(0).text));
            for (int night = 0; night < 2; night++) {
                DrawnWords header = drawnWords(reader.findViewById(R.id.page_header)).get(0);
                List<DrawnWords> footer = drawnWords(reader.findViewById(R.id.pagefooter));
                DrawnWords name = footer.get(0);
                DrawnWords clock = footer.get(1);
                assertTrue(clock.text, clock.text.trim().matches("\\d\\d:\\d\\d +\\d+%"));
                assertEquals(header.paint.getTextSize(), name.paint.getTextSize(), 0f);
                assertEquals(header.paint.getTextSize(), clock.paint.getTextSize(), 0f);
                assertTrue(name.right + " < " + clock.left, name.right < clock.left);
                int page = shownPage(reader).getPixel(1, 1);
                assertTrue("the header reads", contrast(header.paint.getColor(), page) >= 4.5);
                assertTrue("the footer reads", contrast(name.paint.getColor(), page) >= 4.5);
                tap(reader, 0.5f);
                AppFlow.tap(shown(R.id.click_layout));
            }
            assertTrue(!com.qq.reader.common.utils.CommonConfig.getNightMode(reader));
        } finally {
            SignedIn.signOut(RuntimeEnvironment.getApplication());
        }
    }

    /**
     * Book 1001 turned by taps from its first chapter onto the third's page (priced, sign-in): a
     * left tap shows the second chapter's last page, the header and footer naming it; another, the
     * page before it (the first chapter's), where a third changes nothing.
     */
    @Test
    public void backFromTheChapterPageShowsTheChapterBefore() throws Exception {
        ReaderPageActivity reader = openOnChapterThreesPage();

        tap(reader, 0.1f);
        AppFlow.waitFor(() -> page(reader).contains("渡口的老人说"));
        assertEquals(999, reader.pageSwitcher.getBookCore().getPageView().getStatus());
        assertEquals("第2章", drawnText(reader.findViewById(R.id.page_header)));
        assertEquals("第2章", drawnText(reader.findViewById(R.id.pagefooter)));
        tap(reader, 0.1f);
        AppFlow.waitFor(() -> page(reader).contains("清晨的雾"));
        assertEquals("第1章", drawnText(reader.findViewById(R.id.page_header)));
        // the book's first page: a left tap leaves it as it is
        tap(reader, 0.1f);
        assertEquals(999, reader.pageSwitcher.getBookCore().getPageView().getStatus());
        assertTrue(page(reader).contains("清晨的雾"));
    }

    /**
     * Book 1001 turned on into its third chapter (priced), signed out: its page shows 登录 as a
     * button (its word in a colour that reads on its fill); a finger's tap at the button's centre
     * signs in through the account app, and the page on the screen then shows its charge button
     * (balance 0), whose tap goes to the charge screen, where the billing stand-in answers unpaid and
     * the screen says so; nothing is bought, and back in the reader (paused and stopped under the
     * charge screen, as on a phone) the page shows its charge button as before, the top bar its
     * buttons, and the chapter is not fetched again. Native graphics: the screen's pixels.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void chaptersPageButtonSignsInThenCharges() throws Exception {
        try {
            ReaderPageActivity reader = openOnChapterThreesPage();
            org.robolectric.android.controller.ActivityController<?> phone = started;
            for (String expected : new String[]{"登录", "充值"}) {
                // a finger's tap at the button's centre, on the screen
                android.graphics.RectF button = shownButton(reader, expected);
                long t = SystemClock.uptimeMillis();
                reader.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, button.centerX(), button.centerY(), 0));
                reader.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, button.centerX(), button.centerY(), 0));
                ShadowLooper.idleMainLooper();
                // signed in through the account app, balance 0: the chapter's page asks for a charge
                AppFlow.waitFor(() -> com.qq.reader.common.login.LoginManager.Companion.isLogin()
                        && reader.pageSwitcher.getBookCore().getPageView().getStatus() == 1009);
            }
            // the charge screen for the chapter's price: the billing stand-in answers unpaid
            com.qq.reader.common.charge.BookCoinChargeActivity charge = start(reader, com.qq.reader.common.charge.BookCoinChargeActivity.class);
            phone.pause().stop();
            ListView offers = charge.findViewById(R.id.charge_list);
            AppFlow.waitFor(() -> offers.getAdapter().getCount() > 0);
            AppFlow.tap(charge.findViewById(R.id.charge_pay));
            TextView result = charge.findViewById(R.id.charge_result);
            AppFlow.waitFor(() -> result.getText().toString().startsWith(charge.getString(R.string.charge_failed)));
            key(charge, KeyEvent.KEYCODE_BACK);
            int asked = AppFlow.server().requests().size();
            backTo(phone, reader, charge);
            assertEquals(0, new File(com.qq.reader.common.utils.ReaderCacheFiles.getChapterFilePathById(1001, 3)).length());
            // unpaid: the page shows its charge button as before
            shownButton(reader, "充值");

            // away from the button, the middle of the page: the menu, its top bar as before
            tap(reader, 0.5f);
            assertEquals(java.util.Arrays.asList("返回", "书签", "分享", "听书", "投票", "下载", "更多"), topBarWords());
            // nor is the chapter fetched again as though bought
            assertTrue("chapter 3 not fetched again", AppFlow.server().requests().stream().skip(asked).noneMatch(r -> r.path.equals("/readOnline")));
        } finally {
            SignedIn.signOut(RuntimeEnvironment.getApplication());
        }
    }

    /**
     * Book 1001's chapter list, 第三章 (priced) tapped, signed out: the reader opens on the chapter's
     * page, its 登录 button on the screen, and the menu's top bar has its buttons.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void chapterListOpensAPricedChaptersPage() throws Exception {
        MarkDbHandler.getInstance().deleteMark("1001");
        Activity chapters = AppFlow.openChapterList(AppFlow.openMain(), "1001");
        AppFlow.tap(ReaderPageTasksTest.find(chapters.findViewById(R.id.online_chapter_list), TextView.class, "第三章 山寨"));
        ReaderPageActivity reader = start(chapters, ReaderPageActivity.class);
        AppFlow.waitFor(() -> reader.pageSwitcher != null && reader.pageSwitcher.getBookCore().getPageView().getStatus() == 1005);
        shownButton(reader, "登录");
        tap(reader, 0.5f);
        assertEquals(java.util.Arrays.asList("返回", "书签", "分享", "听书", "投票", "下载", "更多"), topBarWords());
    }

    /**
     * As above, while the server's pay-page offers hold one of type 3 without its "adv" object:
     * the chapter's page still opens, its 登录 button on the screen.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void pricedChaptersPageOpensWithAnOfferWithoutItsAdv() throws Exception {
        standin.ReaderServer server = AppFlow.server();
        standin.ReaderServer.Endpoint offers = server.endpoint("/v8/payPageAdv");
        server.register("/v8/payPageAdv", request -> standin.ReaderServer.Response.json("{\"list\":[{\"type\":3}]}"));
        try {
            MarkDbHandler.getInstance().deleteMark("1001");
            Activity chapters = AppFlow.openChapterList(AppFlow.openMain(), "1001");
            AppFlow.tap(ReaderPageTasksTest.find(chapters.findViewById(R.id.online_chapter_list), TextView.class, "第三章 山寨"));
            ReaderPageActivity reader = start(chapters, ReaderPageActivity.class);
            AppFlow.waitFor(() -> reader.pageSwitcher != null && reader.pageSwitcher.getBookCore().getPageView().getStatus() == 1005);
            shownButton(reader, "登录");
        } finally {
            server.register("/v8/payPageAdv", offers);
        }
    }

    /**
     * The comment written after a reward vote, posted, and the server turns it down with its code:
     * its message shows and the dialog stays open with the comment in it.
     */
    @Test
    public void voteCommentTurnedDownKeepsItsDialog() {
        standin.ReaderServer server = AppFlow.server();
        String path = "/v8/nativepage/comment/rewardcomment";
        standin.ReaderServer.Endpoint answer = server.endpoint(path);
        server.register(path, request -> standin.ReaderServer.Response.json("{\"code\":-1,\"msg\":\"评论未通过审核\"}"));
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            new com.qq.reader.readengine.view.VoteRewardCommentDialog(activity, "1001", 1L, null);
            ReaderAlertDialog dialog = (ReaderAlertDialog) ShadowDialog.getLatestDialog();
            EditText comment = find(dialog.getWindow().getDecorView(), EditText.class).get(0);
            comment.setText("一本好书，值得一票");
            AppFlow.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
            AppFlow.waitFor(() -> org.robolectric.shadows.ShadowToast.showedToast("评论未通过审核")
                    || org.robolectric.shadows.ShadowToast.showedToast(activity.getString(R.string.votereward_commit_success)));
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            assertTrue(org.robolectric.shadows.ShadowToast.showedToast("评论未通过审核"));
            assertTrue(dialog.isShowing());
            assertEquals("一本好书，值得一票", comment.getText().toString());
        } finally {
            server.register(path, answer);
        }
    }

    /** A TXT on the shelf, 雾港夜航.txt, opened: the header and footer name the book, and still do a page on. */
    @Test
    public void footerNamesABookReadFromItsFile() throws Exception {
        File txt = new File(Environment.getExternalStorageDirectory(), "雾港夜航.txt");
        assertTrue(ReaderTestBooks.txt(Environment.getExternalStorageDirectory()).renameTo(txt));
        ReaderPageActivity reader = openRow(shelfWith(txt));
        assertEquals("雾港夜航", drawnText(reader.findViewById(R.id.page_header)));
        assertEquals("雾港夜航", drawnText(reader.findViewById(R.id.pagefooter)));
        tap(reader, 0.9f);
        assertEquals("雾港夜航", drawnText(reader.findViewById(R.id.pagefooter)));
    }

    /**
     * The chapter page's button as the reader's page shows it on the screen, its place on the screen:
     * the page drawn for its state has one button, 40dp high and wider, with the word on it in a
     * colour that reads on its fill, and the screen shows those pixels there.
     */
    private static android.graphics.RectF shownButton(ReaderPageActivity reader, String expected) {
        ShadowLooper.idleMainLooper();
        View root = reader.getWindow().getDecorView();
        android.graphics.Bitmap screen = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(screen));
        // the page of the state, drawn as the reader draws its pages, its button and words noted
        View pageView = reader.pageSwitcher.getTopPage();
        android.graphics.Bitmap page = android.graphics.Bitmap.createBitmap(pageView.getWidth(), pageView.getHeight(), android.graphics.Bitmap.Config.RGB_565);
        List<android.graphics.RectF> buttons = new ArrayList<>();
        List<android.graphics.Paint> fills = new ArrayList<>();
        List<Object[]> words = new ArrayList<>();
        android.graphics.Canvas canvas = new android.graphics.Canvas(page) {
            @Override
            public void drawRoundRect(android.graphics.RectF rect, float rx, float ry, android.graphics.Paint paint) {
                buttons.add(new android.graphics.RectF(rect));
                fills.add(paint);
                super.drawRoundRect(rect, rx, ry, paint);
            }

            @Override
            public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                words.add(new Object[]{text, x, y, paint.getColor()});
                super.drawText(text, x, y, paint);
            }
        };
        reader.pageSwitcher.getmPageContext().drawBackground(canvas, 0);
        reader.pageSwitcher.getmPageContext().drawPage(canvas, PageIndex.current, null, null);
        assertEquals(1, buttons.size());
        android.graphics.RectF button = buttons.get(0);
        Object[] word = words.get(words.size() - 1);
        assertEquals(expected, word[0]);
        assertTrue("a button 40dp high, wider than high", button.height() >= 40 * reader.getResources().getDisplayMetrics().density - 1
                && button.width() > button.height());
        assertTrue("the word on the button", button.contains((Float) word[1], (Float) word[2]));
        assertTrue(expected + " reads on its button", contrast(fills.get(0).getColor(), (Integer) word[3]) >= 4.5);
        // the screen shows it: the reader's page on the screen has the same pixels over the button
        int[] at = new int[2];
        pageView.getLocationInWindow(at);
        for (int x = (int) button.left; x < button.right; x++) {
            for (int y = (int) button.top; y < button.bottom; y++) {
                assertEquals(expected + " shows on the screen at " + x + "," + y,
                        page.getPixel(x, y), screen.getPixel(at[0] + x, at[1] + y));
            }
        }
        button.offset(at[0], at[1]);
        return button;
    }

    /**
     * The words of the top bar's buttons that show, in order; each button's word shows as it does,
     * on its placeholder (inside it) in a colour that reads on it (a contrast of 4.5 at least).
     */
    private static List<String> topBarWords() {
        List<String> words = new ArrayList<>();
        ViewGroup row = (ViewGroup) shown(R.id.readpage_back).getParent().getParent();
        for (int i = 0; i < row.getChildCount(); i++) {
            android.widget.ImageView button = find(row.getChildAt(i), android.widget.ImageView.class).get(0);
            TextView word = find(row.getChildAt(i), TextView.class).get(0);
            assertEquals(word.getText().toString(), button.isShown(), word.isShown());
            if (word.isShown()) {
                android.graphics.Rect placeholder = onScreen(button);
                placeholder.set(placeholder.left + button.getPaddingLeft(), placeholder.top + button.getPaddingTop(),
                        placeholder.right - button.getPaddingRight(), placeholder.bottom - button.getPaddingBottom());
                assertTrue(word.getText() + " on its placeholder", placeholder.contains(onScreen(word)));
                int colour = ((android.graphics.drawable.GradientDrawable) button.getDrawable()).getColor().getDefaultColor();
                assertTrue(word.getText() + " reads on its placeholder", contrast(colour, word.getCurrentTextColor()) >= 4.5);
                words.add(word.getText().toString());
            }
        }
        return words;
    }

    /** The contrast of two colours (WCAG), at least 1. */
    private static double contrast(int a, int b) {
        double c = (luminance(a) + 0.05) / (luminance(b) + 0.05);
        return Math.max(c, 1 / c);
    }

    /** A colour's relative luminance (WCAG). */
    private static double luminance(int colour) {
        double l = 0;
        double[] weights = {0.2126, 0.7152, 0.0722};
        for (int i = 0; i < 3; i++) {
            double c = ((colour >> (16 - 8 * i)) & 0xff) / 255.0;
            l += weights[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
        }
        return l;
    }

    /** Where the view lies on the screen. */
    private static android.graphics.Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new android.graphics.Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** A dialog showing that shows the text, or null. */
    private static Dialog showingText(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && ReaderPageTasksTest.find(dialog.getWindow().getDecorView(), TextView.class, text) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** The words the reader's page draws as it shows now: its text, or a chapter page's in its place. */
    private static String drawnPage(ReaderPageActivity reader) {
        View pageView = reader.pageSwitcher.getTopPage();
        StringBuilder words = new StringBuilder();
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                pageView.getWidth(), pageView.getHeight(), android.graphics.Bitmap.Config.RGB_565)) {
            @Override
            public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                words.append(text).append('\n');
            }
        };
        reader.pageSwitcher.getmPageContext().drawPage(canvas, PageIndex.current, null, null);
        return words.toString();
    }

    /** The first text the view draws (a header's or footer's chapter name), as it shows. */
    private static String drawnText(View view) {
        assertTrue("the view shows with a size", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas).getDrawnTextEvent(0).text;
    }

    /** Words a view draws: where their glyphs begin and end, and the paint. */
    private static final class DrawnWords {
        final String text;
        final float left;
        final float right;
        final android.graphics.Paint paint;

        DrawnWords(String text, float x, android.graphics.Paint paint) {
            this.text = text;
            this.paint = new android.graphics.Paint(paint);
            this.left = x + paint.measureText(text) - paint.measureText(text.stripLeading());
            this.right = x + paint.measureText(text.stripTrailing());
        }
    }

    /** The words the view draws, as it shows, in the order drawn. */
    private static List<DrawnWords> drawnWords(View view) {
        List<DrawnWords> words = new ArrayList<>();
        view.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                words.add(new DrawnWords(text, x, paint));
            }
        });
        return words;
    }

    /** A centre tap shows the menu; its "设置" opens the reader's settings panel. */
    private static Dialog openPanel(ReaderPageActivity reader) {
        tap(reader, 0.5f);
        GridView grid = (GridView) shown(com.qq.reader.readengine.R.id.gridview);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(com.qq.reader.readengine.R.id.menu_name);
            if ("设置".equals(name.getText().toString())) {
                AppFlow.tap(grid.getChildAt(i));
                return shownDialog(R.id.reader_panel_text_size);
            }
        }
        throw new AssertionError("no 设置 in the menu");
    }

    /** The dialog's list slid up by a finger until the view lies well inside its window: the view. */
    private static View slidIntoSight(View view) {
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float by = at[1] + view.getHeight() - root.getHeight() * 0.6f;
        if (by > 0) {
            AppFlow.drag(root, root.getWidth() / 2f, root.getHeight() * 0.9f, -by);
            AppFlow.lift(root, root.getWidth() / 2f, root.getHeight() * 0.9f - by);
            ShadowLooper.idleMainLooper();
        }
        return view;
    }

    /** A centre tap shows the menu; its item of that name is touched. */
    private static void chooseMenuItem(ReaderPageActivity reader, String item) {
        tap(reader, 0.5f);
        GridView grid = (GridView) shown(com.qq.reader.readengine.R.id.gridview);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(com.qq.reader.readengine.R.id.menu_name);
            if (item.equals(name.getText().toString())) {
                AppFlow.tap(grid.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no " + item + " in the menu");
    }

    /** The settings panel's page-turn item: the list it shows. */
    private static ListView pageTurnList(ReaderPageActivity reader) {
        openPanel(reader).findViewById(R.id.reader_panel_page_turn).performClick();
        ShadowLooper.idleMainLooper();
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).get(0);
    }

    /** A finger put on the view at a share of its width, moved to another and lifted. */
    private static void drag(View view, float from, float to) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() * from, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, view.getWidth() * to, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, view.getWidth() * to, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Book 1001, off the shelf and not read before, opened from its chapter list at the position. */
    /** Book 1001 opened at its first chapter and turned by taps on into the third's page (priced, sign-in). */
    private static ReaderPageActivity openOnChapterThreesPage() {
        ReaderPageActivity reader = openOnline(0);
        AppFlow.waitFor(() -> new File(com.qq.reader.common.utils.ReaderCacheFiles.getChapterFilePathById(1001, 2)).length() > 0);
        tap(reader, 0.9f);
        AppFlow.waitFor(() -> page(reader).contains("渡口的老人说"));
        tap(reader, 0.9f);
        AppFlow.waitFor(() -> reader.pageSwitcher.getBookCore().getPageView().getStatus() == 1005);
        return reader;
    }

    private static ReaderPageActivity openOnline(int position) {
        MarkDbHandler.getInstance().deleteMarks(MarkDbHandler.getInstance().getAllMarks());
        MarkDbHandler.getInstance().deleteMark("1001");
        Activity chapters = AppFlow.openChapterList(AppFlow.openMain(), "1001");
        ListView list = chapters.findViewById(R.id.online_chapter_list);
        list.performItemClick(null, position, position);
        ReaderPageActivity reader = start(chapters, ReaderPageActivity.class);
        AppFlow.waitFor(() -> reader.pageSwitcher != null && !page(reader).isEmpty());
        return reader;
    }

    /** A key pressed and let go, through the window (an activity's or a dialog's). */
    public static void key(android.view.Window.Callback window, int code) {
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        ShadowLooper.idleMainLooper();
    }

    /** The reader's question whether to add the book to the shelf, answered with the button. */
    private static void answer(ReaderPageActivity reader, int button) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ReaderAlertDialog && dialog.isShowing()) {
                TextView add = ((ReaderAlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
                assertEquals(reader.getString(R.string.add_bookshelf), add.getText().toString());
                assertEquals("是否将本书加入书架？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
                ((ReaderAlertDialog) dialog).getButton(button).performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("nothing asks");
    }

    /** The reader's receivers registered now: with the application and with the local broadcasts. */
    private static int readerReceivers() {
        List<Object> receivers = new ArrayList<>(ReflectionHelpers.<java.util.Map<Object, ?>>getField(
                LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()), "mReceivers").keySet());
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            receivers.add(wrapper.getBroadcastReceiver());
        }
        int count = 0;
        for (Object receiver : receivers) {
            if (receiver != null && receiver.getClass().getName().startsWith(ReaderPageActivity.class.getName() + "$")) {
                count++;
            }
        }
        return count;
    }

    /** The shelf with this one book, on the main screen. */
    public static MainActivity shelfWith(File file) {
        MarkDbHandler.getInstance().deleteMarks(MarkDbHandler.getInstance().getAllMarks());
        MarkDbHandler.getInstance().addMark(MarkFactory.createLocalMark(file.getName(), file.getPath()), true);
        return AppFlow.openMain();
    }

    /** The shelf's first row tapped: the reader on the book's page. */
    public static ReaderPageActivity openRow(MainActivity main) {
        ListView list = ((BookshelfFragment) main.getCurrentFragment()).getView().findViewById(R.id.bookshelf_list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        ReaderPageActivity reader = start(main, ReaderPageActivity.class);
        AppFlow.waitFor(() -> reader.pageSwitcher != null && !page(reader).isEmpty());
        return reader;
    }

    /** The screen the activity started, shown and given the window's focus as on a device. */
    static <T extends Activity> T start(Activity from, Class<T> type) {
        AppFlow.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        started = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true);
        return type.cast(started.get());
    }

    /** The controller of the screen start() made last: the phone, to turn it. */
    private static org.robolectric.android.controller.ActivityController<?> started;

    /**
     * The phone turned as the reader asked (its requested orientation): the new configuration goes
     * to the reader, or the reader is made again, as the manifest says. The reader shown then.
     */
    private static ReaderPageActivity turnAsAsked() {
        boolean land = started.get().getRequestedOrientation() == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        RuntimeEnvironment.setQualifiers(land ? "+land" : "+port");
        started.configurationChange();
        ShadowLooper.idleMainLooper();
        return (ReaderPageActivity) started.get();
    }

    /** The top bar's back closes the reader; as on a device, the reader goes and the main screen comes back. */
    private static void backToMain(ReaderPageActivity reader, MainActivity main) {
        AppFlow.tap(shown(R.id.readpage_back));
        assertTrue(reader.isFinishing());
        android.app.Instrumentation device = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        device.callActivityOnPause(reader);
        device.callActivityOnStop(reader);
        device.callActivityOnDestroy(reader);
        device.callActivityOnPause(main);
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "back"));
    }

    /** A screen the reader started for its result closes: the reader gets the result. */
    private static void returnTo(ReaderPageActivity reader, Activity screen) {
        assertTrue(screen.isFinishing());
        shadowOf(reader).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /**
     * A screen the reader started closes while the reader was paused and stopped under it: as on a
     * phone, the reader starts again, gets the result and resumes.
     */
    private static void backTo(org.robolectric.android.controller.ActivityController<?> phone, ReaderPageActivity reader, Activity screen) {
        phone.restart();
        returnTo(reader, screen);
        phone.resume();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** The reader's page as the screen shows it: its view drawn, in pixels. */
    private static android.graphics.Bitmap shownPage(ReaderPageActivity reader) {
        ShadowLooper.idleMainLooper();
        View view = reader.pageSwitcher.getTopPage();
        android.graphics.Bitmap page = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(page));
        return page;
    }

    /** A tap (down and up) through the activity, at a share of the width, half way down. */
    public static void tap(Activity reader, float x) {
        View root = reader.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        reader.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, root.getWidth() * x, root.getHeight() / 2f, 0));
        reader.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, root.getWidth() * x, root.getHeight() / 2f, 0));
        ShadowLooper.idleMainLooper();
    }

    /** A finger swiped through the activity, half way down, from a share of the width to another. */
    private static void swipe(Activity reader, float from, float to) {
        View root = reader.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        float y = root.getHeight() / 2f;
        reader.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, root.getWidth() * from, y, 0));
        reader.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, root.getWidth() * (from + to) / 2, y, 0));
        reader.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, root.getWidth() * to, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The view of a dialog that is showing. */
    public static View shown(int id) {
        return shownDialog(id).findViewById(id);
    }

    static Dialog shownDialog(int id) {
        Dialog dialog = showing(id);
        assertTrue("no dialog shows " + id, dialog != null);
        return dialog;
    }

    /** The dialog showing that holds the view, or null. */
    private static Dialog showing(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** The centre tap's menu, its Directory item touched: the chapter list the reader starts. */
    private static ChapterViewActivity openDirectory(ReaderPageActivity reader) {
        tap(reader, 0.5f);
        GridView grid = (GridView) shown(com.qq.reader.readengine.R.id.gridview);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(com.qq.reader.readengine.R.id.menu_name);
            if (reader.getString(com.qq.reader.readengine.R.string.directory).equals(name.getText().toString())) {
                AppFlow.tap(grid.getChildAt(i));
                // the list makes its tabs once its window has the focus
                ChapterViewActivity list = start(reader, ChapterViewActivity.class);
                AppFlow.waitFor(() -> list.findViewById(R.id.online_chapter_list) != null);
                return list;
            }
        }
        throw new AssertionError("no Directory in the menu");
    }

    /** A centre tap shows the top bar; its bookmark button opens the popup, whose item is chosen. */
    private static void choosePopupItem(ReaderPageActivity reader, int position) {
        tap(reader, 0.5f);
        AppFlow.tap(shown(R.id.readpage_bookmark));
        ListView items = (ListView) shown(R.id.menulist);
        items.performItemClick(items.getAdapter().getView(position, null, items), position, items.getAdapter().getItemId(position));
        ShadowLooper.idleMainLooper();
    }

    /** The bookmark tab's list of the chapter list (a row holds a chapter's bookmarks). */
    private static ListView bookmarks(ChapterViewActivity list) {
        ShadowLooper.idleMainLooper();
        for (ListView view : find(list.findViewById(R.id.linear), ListView.class)) {
            if (view.getAdapter() instanceof BookmarkAdapter) {
                return view;
            }
        }
        throw new AssertionError("no bookmark list");
    }

    private static View firstBookmark(ListView marks) {
        ViewGroup row = (ViewGroup) marks.getAdapter().getView(0, null, marks);
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i).hasOnClickListeners()) {
                return row.getChildAt(i);
            }
        }
        throw new AssertionError("no bookmark in the row");
    }

    /** The row's view once the list has laid it out. */
    private static View row(RecyclerView list, int position) {
        AppFlow.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The views of the type under the view, in order. */
    @SuppressWarnings("unchecked")
    static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add((T) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The lines of the page shown. */
    public static String page(ReaderPageActivity reader) {
        return reader.pageSwitcher.getmPageContext() == null ? ""
                : String.join("\n", ((PageMarkHelper) reader.pageSwitcher.getmPageContext()).getPageLines(PageIndex.current));
    }
}
