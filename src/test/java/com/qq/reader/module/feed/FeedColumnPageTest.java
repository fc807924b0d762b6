package com.qq.reader.module.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.activity.WebBrowserForContents;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.module.bookstore.qnative.PageDataLoader;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.module.bookstore.qnative.listener.PageDataListener;
import com.qq.reader.module.feed.card.FeedMultiRankCard;
import com.qq.reader.module.feed.data.impl.FeedColumnPage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The feed's column page: loaded from the server, it makes the column cards its answer names
 * (cards with several tap targets, cards of column entries), each shows its data, and a tap on one
 * target of a card opens that target's link.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedColumnPageTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void columnCardsShowAndATappedTargetOpensItsLink() {
        MainActivity main = AppFlow.openMain();
        List<BaseCard> cards = load(main);
        List<String> types = new ArrayList<>();
        List<View> views = new ArrayList<>();
        for (BaseCard card : cards) {
            types.add(card.getClass().getSimpleName());
            views.add(card.inflateView(main));
        }
        assertEquals("[FeedOperationColumnCard, FeedMultiRankCard, FeedColumnTopicVoteCard, Feed4HorManaulCard, "
                + "FeedEditorRecommend4GirlCard, FeedOperationColumnScrollCard, FeedColumnPersonalOneCard, "
                + "FeedColumnPersonalOne4HuaweiCard, FeedOperationRandCard, FeedVerManualBooksCard, FeedEditorRecommendCard, "
                + "FeedVirtualRecommendHuaweiCard, FeedColumnSetGeneCard]", types.toString());
        View ranks = views.get(1);
        assertEquals("Most read", text(ranks.findViewById(R.id.rank_item1), R.id.rank_name));
        assertEquals("星海拾遗", text(views.get(3).findViewById(R.id.cl_book2), R.id.tv_title));
        assertEquals("Editors' picks", text(views.get(4), R.id.tv_subtitle_title));
        // the columns card: the reader's own column, then an editor's choice and a rank, each from its entry
        View columns = views.get(6);
        assertEquals("Your books of the day", text(columns.findViewById(R.id.column_layout_1), R.id.column_name));
        assertEquals("Best sellers", text(columns.findViewById(R.id.column_layout_3), R.id.column_name));
        assertEquals("星海拾遗", text(views.get(8), R.id.tv_text2_2));
        assertEquals("Caravans in winter.", text(views.get(9).findViewById(R.id.cl_lcover_content3), R.id.tv_content));

        // the second rank of the rank card is tapped: its own link opens, not the first one's
        ranks.findViewById(R.id.rank_item1).performClick();
        WebBrowserForContents web = AppFlow.next(main, WebBrowserForContents.class);
        assertEquals(ServerUrls.WEB_CONTENT_URL + "/rank.html?rank=reads",
                web.getIntent().getStringExtra("com.qq.reader.WebContent"));
        // a tap on the rank column of the columns card opens that entry's link
        columns.findViewById(R.id.column_layout_3).performClick();
        WebBrowserForContents rank = AppFlow.next(main, WebBrowserForContents.class);
        assertEquals(ServerUrls.WEB_CONTENT_URL + "/rank.html?rank=11",
                rank.getIntent().getStringExtra("com.qq.reader.WebContent"));
    }

    @Test
    public void aRowShownAgainForARefreshedCardTapsTheNewCard() {
        MainActivity main = AppFlow.openMain();
        FeedMultiRankCard before = (FeedMultiRankCard) load(main).get(1);
        View row = before.inflateView(main);
        // the page is loaded again (a refresh makes new cards) and the list shows the new rank card in the same row
        FeedMultiRankCard after = (FeedMultiRankCard) load(main).get(1);
        after.attachView(row);

        row.findViewById(R.id.rank_item1).performClick();
        AppFlow.next(main, WebBrowserForContents.class);
        assertEquals(1, after.getClickIndex());
        assertNull(before.getLastPressedView());
    }

    private static List<BaseCard> load(MainActivity main) {
        FeedColumnPage page = new FeedColumnPage(new Bundle());
        page.setPageDataListener(new Host(main));
        AtomicReference<Object> loaded = new AtomicReference<>();
        PageDataLoader.getInstance().loadPageData(main, page, new Handler(Looper.getMainLooper(), msg -> {
            loaded.set(msg.obj);
            return true;
        }), false);
        AppFlow.waitFor(() -> loaded.get() instanceof FeedColumnPage);
        return ((FeedColumnPage) loaded.get()).getCardList();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The screen that shows the page's cards (nothing in the app shows this page yet). */
    private static final class Host implements PageDataListener {
        private final Activity activity;

        Host(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void doFunction(Bundle data) {
        }

        @Override
        public Activity getFromActivity() {
            return activity;
        }

        @Override
        public Activity getHostActivity() {
            return activity;
        }

        @Override
        public void restoreState(Bundle savedInstanceState) {
        }
    }
}
