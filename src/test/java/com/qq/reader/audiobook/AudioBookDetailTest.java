package com.qq.reader.audiobook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.audiobook.detailpage.AudioBookDetailActivity;
import com.qq.reader.audiobook.home.activity.AudioClassifyActivity;
import com.qq.reader.audiobook.player.AudioBookPlayActivity;
import com.qq.reader.audiobook.player.control.PlayController;
import com.qq.reader.audiobook.player.core.QQPlayerService;
import com.qq.reader.module.bookstore.dataprovider.fragment.BookCategoryFragment;
import com.qq.reader.module.discovery.SignedIn;
import com.qq.reader.view.LinearListView;

import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.ReaderServer;

/**
 * The audio book's detail page, from 分类 → Audio → a category → a book: it lists the book's chapters
 * above its bottom bar and the floating player, which hide what lies under them; a tap on an episode
 * plays that episode from its beginning, also once the floating player shows, the episode before was paused
 * part way and a finger dragged the list to its end and back (at its top a drag down moves the chapter panel);
 * Back while a tapped episode loads leaves the book's place at that episode's beginning, where Listen opens it;
 * its shelf button offers to add the book, and once tapped
 * says the book is on the shelf; signed in, 下载 of a book sold whole and not bought opens the buy dialog; the
 * book's card shows also when the book's answer lacks its price texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioBookDetailTest {
    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Before
    public void freshDevice() {
        AudioFlow.freshDevice();
    }

    @Test
    public void detailPageListsTheChapters() throws InterruptedException {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Application app = RuntimeEnvironment.getApplication();
        // the playback service binds as the system would bind it
        QQPlayerService service = Robolectric.setupService(QQPlayerService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QQPlayerService.class),
                service.onBind(new Intent()));
        ActivityController<AudioBookDetailActivity> detail = openFromCategories(AppFlow.openMain());
        AudioBookDetailActivity page = detail.get();
        ListView list = page.findViewById(R.id.audio_detail_chapter_refreshview);
        AppFlow.waitFor(() -> list.getAdapter() != null
                && list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3);
        // the bar shows once the book's details came (the chapters come on their own thread, in no set order)
        View bar = page.findViewById(R.id.detail_bottom_btns);
        AppFlow.waitFor(bar::isShown);

        // the page clears the chapter panel's background; the bar's, and the episode list's (over the book's
        // card), stay opaque
        View panel = page.findViewById(R.id.first_chapter);
        assertEquals(0, panel.getBackground().getAlpha());
        assertEquals(PixelFormat.OPAQUE, bar.getBackground().getOpacity());
        assertEquals(PixelFormat.OPAQUE, ((View) list.getParent().getParent()).getBackground().getOpacity());
        TextView addShelf = page.findViewById(R.id.tv_detail_bottom_btns_add2shelf);
        assertEquals("加入书架", addShelf.getText().toString());
        AppFlow.tap(addShelf);
        assertEquals("已在书架", addShelf.getText().toString());
        View floating = page.findViewById(R.id.play_float_view);
        int[] at = new int[2];
        // the last episode first, then the others, once one has played and the floating player shows
        for (int chapter = 3; chapter >= 1; chapter--) {
            if (floating.isShown()) {
                // a finger drags the list to its end, then back to its top: the list follows, not the panel
                list.getLocationInWindow(at);
                float x = at[0] + list.getWidth() / 2f;
                float top = at[1] + 10;
                float end = at[1] + list.getHeight() - 10;
                for (int i = 0; i < 20 && list.canScrollVertically(1); i++) {
                    AppFlow.drag(list, x, end, top - end);
                    AppFlow.lift(list, x, top);
                }
                assertTrue("the list's end shows", !list.canScrollVertically(1));
                for (int i = 0; i < 20 && list.canScrollVertically(-1); i++) {
                    AppFlow.drag(list, x, top, end - top);
                    AppFlow.lift(list, x, end);
                }
                assertTrue("the list's top shows", !list.canScrollVertically(-1));
                // at its top the list's drag down moves the panel, which springs back when let go
                AppFlow.drag(list, x, top, 100);
                assertTrue("the panel follows the finger", panel.getTranslationY() > 0);
                AppFlow.lift(list, x, top + 100);
                AppFlow.waitFor(() -> panel.getTranslationY() == 0);
            }
            (floating.isShown() ? floating : bar).getLocationInWindow(at);
            int barTop = at[1];
            list.getLocationInWindow(at);
            assertTrue("the episodes end above the bar and the floating player", at[1] + list.getHeight() <= barTop);
            View row = list.getChildAt(list.getHeaderViewsCount() + chapter - 1 - list.getFirstVisiblePosition());
            row.getLocationInWindow(at);
            assertTrue("episode " + chapter + " lies above the bar", at[1] + row.getHeight() <= barTop);
            AppFlow.tap(row);
            long tapped = SystemClock.uptimeMillis();
            AppFlow.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
            Intent intent = shadowOf(page).getNextStartedActivity();
            assertEquals(AudioBookPlayActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(chapter, intent.getIntExtra("current_chapter", -1));

            // the player plays the episode tapped
            detail.pause().stop();
            ActivityController<AudioBookPlayActivity> player = Robolectric.buildActivity(AudioBookPlayActivity.class,
                    intent).setup();
            TextView playing = player.get().findViewById(R.id.audio_player_chapter_name);
            int index = chapter - 1;
            String name = "第" + chapter + "集";
            AppFlow.waitFor(() -> PlayController.getInstance().isPlayingOnSurface()
                    && PlayController.getInstance().getCurrentIndex() == index
                    && playing.getText().toString().startsWith(name));
            // from its beginning, also after the one before was paused part way (the book's stored place): the
            // time it shows has passed since the tap (the clock runs on while the page opens and draws)
            TextView time = player.get().findViewById(R.id.audio_player_current_time);
            AppFlow.waitFor(() -> seconds(time) >= 1);
            assertTrue(name + " starts at its beginning, not at " + time.getText(),
                    seconds(time) * 1000L <= SystemClock.uptimeMillis() - tapped);
            // it plays part way, and a finger on the play button pauses it there
            AppFlow.waitFor(() -> seconds(time) >= 20);
            AppFlow.tap(player.get().findViewById(R.id.audio_player_play));
            assertTrue(!PlayController.getInstance().isPlayingOnSurface());
            // back to the page, which shows the floating player once its details came again
            back(detail, player);
            AppFlow.waitFor(floating::isShown);
            assertTrue("the floating player is as wide as what it shows", floating.getWidth() < list.getWidth());
            // the rows take a tap within half a second (wall clock) of the last as a double tap
            Thread.sleep(500);
        }
        // the floating player's close ends the playing, which would go on into the next test
        AppFlow.tap(page.findViewById(R.id.img_close));
        assertTrue(!PlayController.getInstance().isPlayingOnSurface());
    }

    @Test
    public void backWhileATappedEpisodeLoadsLeavesItAtItsBeginning() throws InterruptedException {
        // an episode's audio is ready once no one holds it back
        Object audio = new Object();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            synchronized (audio) {
                return new ShadowMediaPlayer.MediaInfo(60000, 0);
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        QQPlayerService service = Robolectric.setupService(QQPlayerService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QQPlayerService.class),
                service.onBind(new Intent()));
        ActivityController<AudioBookDetailActivity> detail = openFromCategories(AppFlow.openMain());
        ListView list = detail.get().findViewById(R.id.audio_detail_chapter_refreshview);
        AppFlow.waitFor(() -> list.getAdapter() != null
                && list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3);
        AppFlow.waitFor(detail.get().findViewById(R.id.detail_bottom_btns)::isShown);
        // 第2集 plays part way, a finger on the play button pauses it there, then Back
        ActivityController<AudioBookPlayActivity> player = openEpisode(detail, 2);
        TextView time = player.get().findViewById(R.id.audio_player_current_time);
        AppFlow.waitFor(() -> PlayController.getInstance().isPlayingOnSurface() && seconds(time) >= 20);
        AppFlow.tap(player.get().findViewById(R.id.audio_player_play));
        back(detail, player);
        View floating = detail.get().findViewById(R.id.play_float_view);
        AppFlow.waitFor(floating::isShown);
        // the rows take a tap within half a second (wall clock) of the last as a double tap
        Thread.sleep(500);
        // 第1集 is tapped, and Back comes while its audio loads: it shows at 00:00, not at 第2集's time
        long tapped = SystemClock.uptimeMillis();
        synchronized (audio) {
            player = openEpisode(detail, 1);
            TextView loading = player.get().findViewById(R.id.audio_player_current_time);
            AppFlow.waitFor(() -> PlayController.getInstance().getCurrentIndex() == 0);
            assertEquals("00:00", loading.getText().toString());
            back(detail, player);
        }
        // Listen opens it at its beginning: the time it shows has passed since the tap
        AppFlow.waitFor(floating::isShown);
        AppFlow.tap(detail.get().findViewById(R.id.tv_detail_bottom_btns_play));
        AppFlow.waitFor(() -> shadowOf(detail.get()).peekNextStartedActivity() != null);
        player = Robolectric.buildActivity(AudioBookPlayActivity.class,
                shadowOf(detail.get()).getNextStartedActivity()).setup();
        TextView playing = player.get().findViewById(R.id.audio_player_chapter_name);
        TextView listened = player.get().findViewById(R.id.audio_player_current_time);
        AppFlow.waitFor(() -> PlayController.getInstance().isPlayingOnSurface() && seconds(listened) >= 1);
        assertTrue(playing.getText().toString().startsWith("第1集"));
        assertTrue("第1集 starts at its beginning, not at " + listened.getText(),
                seconds(listened) * 1000L <= SystemClock.uptimeMillis() - tapped);
        player.pause().stop().destroy();
        // the floating player's close ends the playing, which would go on into the next test
        AppFlow.tap(detail.get().findViewById(R.id.img_close));
    }

    /** Each tap on the sort button shows the episodes in their new order; a row then opens the episode it names. */
    @Test
    public void sortShowsTheEpisodesInTheirNewOrder() {
        ActivityController<AudioBookDetailActivity> detail = openFromCategories(AppFlow.openMain());
        ListView list = detail.get().findViewById(R.id.audio_detail_chapter_refreshview);
        AppFlow.waitFor(() -> episodes(list).equals("[第1集 出港, 第2集 夜雨, 第3集 到岸]"));
        View sort = detail.get().findViewById(R.id.audio_detail_chaptercard_sort);
        AppFlow.tap(sort);
        AppFlow.waitFor(() -> episodes(list).equals("[第3集 到岸, 第2集 夜雨, 第1集 出港]"));
        AppFlow.tap(sort);
        AppFlow.waitFor(() -> episodes(list).equals("[第1集 出港, 第2集 夜雨, 第3集 到岸]"));
        AppFlow.tap(sort);
        AppFlow.waitFor(() -> episodes(list).equals("[第3集 到岸, 第2集 夜雨, 第1集 出港]"));
        // the last row reads 第1集, and opens it
        AppFlow.tap(list.getChildAt(list.getHeaderViewsCount() + 2 - list.getFirstVisiblePosition()));
        AppFlow.waitFor(() -> shadowOf(detail.get()).peekNextStartedActivity() != null);
        assertEquals(1, shadowOf(detail.get()).getNextStartedActivity().getIntExtra("current_chapter", -1));
    }

    /**
     * A finger on the book card's category tag (历史): the first tap, on the mask over the card, puts the
     * chapter panel away; the next opens the tag's category's audiobooks.
     */
    @Test
    public void categoryTagOpensTheCategorysBooks() {
        ActivityController<AudioBookDetailActivity> detail = openFromCategories(AppFlow.openMain());
        AppFlow.waitFor(() -> detail.get().findViewById(R.id.tv_audio_type) != null
                && ((TextView) detail.get().findViewById(R.id.tv_audio_type)).getText().toString().equals("历史"));
        TextView tag = detail.get().findViewById(R.id.tv_audio_type);
        AppFlow.tap(tag);
        assertNull(shadowOf(detail.get()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppFlow.tap(tag);
        RecyclerView list = AppFlow.next(detail.get(), AudioClassifyActivity.class).findViewById(R.id.refresh_target_view);
        AppFlow.waitFor(() -> list.getChildCount() == 2);
        assertEquals("夜航船", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("山居笔记", ((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
    }

    /** The book's card shows, with its name and its category tag, also when the book's answer lacks its price texts. */
    @Test
    public void bookCardShowsWithoutThePriceTexts() {
        ReaderServer server = AppFlow.server();
        ReaderServer.Endpoint intro = server.endpoint("/v8/media/intro/5001");
        // 夜航船's answer as the stand-in gives it, without its detailDes
        server.register("/v8/media/intro/5001", request -> ReaderServer.Response.json("{\"code\":0,\"body\":{"
                + "\"audio\":{\"adid\":\"5001\",\"audioName\":\"夜航船\",\"anchorName\":\"林川\","
                + "\"intro\":\"一部关于旅途与见闻的小品，三集讲完一夜的航程。\",\"listenCount\":\"128000\","
                + "\"allAudioChapters\":3,\"subcategoryId\":301,\"subcategoryName\":\"历史\","
                + "\"siteName\":\"长河有声\",\"chargeType\":1,\"money\":0},\"buyed\":false,"
                + "\"bookDiscount\":{\"discount\":{\"percent\":100}}}}"));
        try {
            ActivityController<AudioBookDetailActivity> detail = openFromCategories(AppFlow.openMain());
            AppFlow.waitFor(() -> detail.get().findViewById(R.id.bookinfo_name) != null
                    && ((TextView) detail.get().findViewById(R.id.bookinfo_name)).getText().toString().equals("夜航船"));
            assertTrue("the book's card shows", detail.get().findViewById(R.id.bookinfo_name).isShown());
            assertTrue("its category tag shows", detail.get().findViewById(R.id.tv_audio_type).isShown());
        } finally {
            server.register("/v8/media/intro/5001", intro);
        }
    }

    /** Signed in, on 城南故事's page (sold whole for 300 书币, not bought): a tap on 下载 opens the buy dialog. */
    @Test
    public void signedInDownloadOfABookSoldWholeOpensTheBuyDialog() {
        MainActivity main = SignedIn.signIn(RuntimeEnvironment.getApplication());
        try {
            AudioBookDetailActivity page = openFromCategories(main, 2).get();
            AppFlow.waitFor(page.findViewById(R.id.detail_bottom_btns)::isShown);
            AppFlow.tap(page.findViewById(R.id.tv_detail_bottom_btns_download));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("《城南故事》", ((TextView) dialog.findViewById(R.id.book_name)).getText().toString());
            assertEquals("300", ((TextView) dialog.findViewById(R.id.tv_price)).getText().toString());
        } finally {
            SignedIn.signOut(RuntimeEnvironment.getApplication());
        }
    }

    /** The episodes' names as the list shows them, top down. */
    private static String episodes(ListView list) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            View row = list.getChildAt(i - list.getFirstVisiblePosition());
            names.add(row == null ? null : ((TextView) row.findViewById(R.id.audio_chapter_item_name)).getText().toString());
        }
        return names.toString();
    }

    /** A tap on the detail page's episode, and the player page that the tap opens. */
    private static ActivityController<AudioBookPlayActivity> openEpisode(
            ActivityController<AudioBookDetailActivity> detail, int chapter) {
        ListView list = detail.get().findViewById(R.id.audio_detail_chapter_refreshview);
        AppFlow.tap(list.getChildAt(list.getHeaderViewsCount() + chapter - 1 - list.getFirstVisiblePosition()));
        AppFlow.waitFor(() -> shadowOf(detail.get()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(detail.get()).getNextStartedActivity();
        detail.pause().stop();
        return Robolectric.buildActivity(AudioBookPlayActivity.class, intent).setup();
    }

    /** Back on the player page, which returns to the detail page. */
    private static void back(ActivityController<AudioBookDetailActivity> detail,
                             ActivityController<AudioBookPlayActivity> player) {
        player.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        player.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(player.get().isFinishing());
        player.pause();
        detail.restart().resume();
        player.stop().destroy();
    }

    /** The player's shown time ("mm:ss") in seconds. */
    private static int seconds(TextView time) {
        String[] parts = time.getText().toString().split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /** 分类, its Audio row, the first category (历史), then its first book (夜航船), each by a tap. */
    private static ActivityController<AudioBookDetailActivity> openFromCategories(MainActivity main) {
        return openFromCategories(main, 0);
    }

    /** 分类, its Audio row, the category at the position (0 历史, 2 都市), then its first book, each by a tap. */
    private static ActivityController<AudioBookDetailActivity> openFromCategories(MainActivity main, int category) {
        AppFlow.tap(main.findViewById(R.id.main_tab_category));
        AppFlow.waitFor(() -> main.getCurrentFragment() != null && main.getCurrentFragment().getView() != null);
        Fragment tab = main.getCurrentFragment();
        AppFlow.tap(((LinearListView) tab.getView().findViewById(R.id.llist_categroy)).getItemView(3));
        RecyclerView[] categories = new RecyclerView[1];
        AppFlow.waitFor(() -> {
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (f instanceof BookCategoryFragment && f.getView() != null
                        && "class_audio".equals(((BookCategoryFragment) f).getExtras().get("pageName"))) {
                    categories[0] = f.getView().findViewById(R.id.refresh_target_view);
                }
            }
            return categories[0] != null && categories[0].findViewHolderForAdapterPosition(category) != null;
        });
        AppFlow.tap(categories[0].findViewHolderForAdapterPosition(category).itemView);
        AudioClassifyActivity books = AppFlow.next(main, AudioClassifyActivity.class);
        RecyclerView list = books.findViewById(R.id.refresh_target_view);
        AppFlow.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        AppFlow.tap(list.findViewHolderForAdapterPosition(0).itemView);
        AppFlow.waitFor(() -> shadowOf(books).peekNextStartedActivity() != null);
        Intent detail = shadowOf(books).getNextStartedActivity();
        assertEquals(AudioBookDetailActivity.class.getName(), detail.getComponent().getClassName());
        return Robolectric.buildActivity(AudioBookDetailActivity.class, detail).setup();
    }
}
