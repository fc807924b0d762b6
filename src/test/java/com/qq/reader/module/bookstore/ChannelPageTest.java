/*
 * Tests the bookstore's channel cards under Robolectric, with the test server that AppFlow.server
 * starts. The first test drives a ChannelProvider the way the recommended channel does and checks
 * which card types the reply becomes. The second opens the real bookstore tab and drags its card
 * list. The rest each inflate one card's layout into a detached RecyclerView and bind a card built
 * by coverCard. They then read the view back, and some rebind the same holder to catch state that
 * one card leaves behind for the next. Each test opens the main screen, or signs in, before it
 * builds any card.
 */
package com.qq.reader.module.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;
import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.common.json.GsonUtils;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemBean;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemElement;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemMore;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.module.bookstore.dataprovider.bean.ChannelProviderRequestBean;
import com.qq.reader.module.bookstore.dataprovider.dataitem.AdvStyle5DataItem;
import com.qq.reader.module.bookstore.dataprovider.dataitem.FlashSaleCard;
import com.qq.reader.module.bookstore.dataprovider.dataitem.GeneDataItem;
import com.qq.reader.module.bookstore.dataprovider.dataitem.MCoverH4DataItem;
import com.qq.reader.module.bookstore.dataprovider.dataitem.NewcomerPromotionDataItem;
import com.qq.reader.module.bookstore.dataprovider.dataitem.XlCoverDataItem;
import com.qq.reader.module.bookstore.dataprovider.dataitem.XlCoverStyleH3Card;
import com.qq.reader.module.bookstore.dataprovider.dataitem.XlCoverV3Item;
import com.qq.reader.module.bookstore.dataprovider.loader.ReaderDataLoader;
import com.qq.reader.module.bookstore.dataprovider.provider.ChannelProvider;
import com.qq.reader.module.bookstore.qnative.adapter.NativeRecyclerAdapter;
import com.qq.reader.module.discovery.SignedIn;
import com.qq.reader.netconfig.ChannelConfig;
import com.qq.reader.res.AppResources;
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A channel page of the bookstore tab (the recommended channel, as ChannelRecommendFragment asks
 * for it): the server's card list becomes one card per entry, chosen by category, type and style,
 * with the page's own gene card after them.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelPageTest {

    /**
     * Runs once, before any test of the class, so every test reads its channel and card data from
     * the same server.
     */
    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void recommendedChannelShowsTheServersCards() {
        AppFlow.openMain();
        // Request values for the recommended channel, as the class comment ties to
        // ChannelRecommendFragment: action and page id 2157, type 3, sex 3.
        ChannelProviderRequestBean request = new ChannelProviderRequestBean();
        request.actionId = 2157;
        request.type = 3;
        request.sex = 3;
        request.mPageId = "2157";
        ChannelProvider provider = new ChannelProvider(request, true);
        // A one-slot array, because the handler lambda cannot assign a local. 0 means no message
        // yet, so the wait below ends on the first message with a nonzero what, whether success or
        // failure.
        final int[] result = {0};
        // The loader reports by posting to a main-looper handler; returning true marks the message
        // handled.
        provider.loadNextPage(null, new Handler(Looper.getMainLooper(), msg -> {
            result[0] = msg.what;
            return true;
        }), false);
        AppFlow.waitFor(() -> result[0] != 0);

        // The result code is checked before the items, so a failed load shows up as the wrong code
        // rather than as an empty list.
        assertEquals(ReaderDataLoader.MSG_LOAD_SUCCESS, result[0]);
        List<BaseDataItem> items = provider.getItems();
        // Three items in order: the server's two cards, then the gene card the page appends
        // itself.
        assertEquals(3, items.size());
        assertTrue(items.get(0) instanceof XlCoverV3Item);
        assertEquals("Editors' picks", ((XlCoverV3Item) items.get(0)).getData().getTitle());
        assertTrue(items.get(1) instanceof MCoverH4DataItem);
        assertEquals(4, ((MCoverH4DataItem) items.get(1)).getData().getElements().size());
        assertTrue(items.get(2) instanceof GeneDataItem);
    }

    /** The recommended channel's list dragged up and let go: once it rests, its images load. */
    @Test
    public void imagesLoadOnceTheScrolledListRests() {
        MainActivity main = AppFlow.openMain();
        // The bookstore tab builds its pages from the channel tab info, so the test waits for it
        // before tapping the tab.
        AppFlow.waitFor(() -> !TextUtils.isEmpty(ChannelConfig.getChannelTabInfo()));
        AppFlow.tap(main.findViewById(R.id.main_tab_bookstore));
        AppFlow.waitFor(() -> main.getCurrentFragment() != null && main.getCurrentFragment().getView() != null);
        ViewPager pager = main.getCurrentFragment().getView().findViewById(R.id.fragment_view_pager);
        // cardList searches the pager's view tree depth-first for the first RecyclerView. The test
        // waits until that list has at least three cards.
        AppFlow.waitFor(() -> BookstoreTabTest.cardList(pager) != null && BookstoreTabTest.cardList(pager).getAdapter() != null
                && BookstoreTabTest.cardList(pager).getAdapter().getItemCount() >= 3);
        RecyclerView cards = BookstoreTabTest.cardList(pager);
        shadowOf(Looper.getMainLooper()).idle();
        // The touch point is the list's horizontal centre, 10 px above its bottom edge, in window
        // coordinates.
        int[] at = new int[2];
        cards.getLocationInWindow(at);
        float x = at[0] + cards.getWidth() / 2f;
        float y = at[1] + cards.getHeight() - 10;
        // The finger moves 200 px up and lifts at the spot where the drag ended, so the list
        // scrolls and then settles.
        AppFlow.drag(cards, x, y, -200);
        AppFlow.lift(cards, x, y - 200);
        shadowOf(Looper.getMainLooper()).idle();
        // Once the looper is idle the list must be at rest, and Glide's requests for the activity
        // must not be paused, so the images load.
        assertEquals(RecyclerView.SCROLL_STATE_IDLE, cards.getScrollState());
        assertFalse(Glide.with(main).isPaused());
    }

    /** A cover card with too few books folds its view away; the next card bound to that view shows. */
    @Test
    public void viewOfAFoldedCoverCardShowsTheNextCard() throws Exception {
        MainActivity main = AppFlow.openMain();
        RecyclerView list = new RecyclerView(main);
        list.setLayoutManager(new LinearLayoutManager(main));
        View view = LayoutInflater.from(main).inflate(AppResources.LayoutIds.bookstore_xlcover_vn, list, false);
        // The height as inflated is kept, to check that the second bind restores it.
        int height = view.getLayoutParams().height;
        RecyclerViewHolder holder = new RecyclerViewHolder(view);
        // Two books fold the card: its bind sets the view's height to 0. A full card bound to the
        // same holder must then restore visibility and the inflated height, or a recycled view
        // stays folded.
        XlCoverDataItem shortCard = new XlCoverDataItem(3);
        shortCard.setData(coverCard(2));
        shortCard.bindView(holder);
        assertEquals(0, view.getLayoutParams().height);

        XlCoverDataItem fullCard = new XlCoverDataItem(3);
        fullCard.setData(coverCard(3));
        fullCard.bindView(holder);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(height, view.getLayoutParams().height);
    }

    /** The covers of a 1x4 card take its size on a copy: the shared cover options that other screens use keep no size. */
    @Test
    public void coverCardSizeStaysWithItsCovers() throws Exception {
        MainActivity main = AppFlow.openMain();
        RecyclerView list = new RecyclerView(main);
        list.setLayoutManager(new LinearLayoutManager(main));
        MCoverH4DataItem card = new MCoverH4DataItem();
        // The card inflates its own layout, and coverCard(4) fills all four covers.
        View view = LayoutInflater.from(main).inflate(card.getLayoutId(), list, false);
        card.setData(coverCard(4));
        card.bindView(new RecyclerViewHolder(view));

        assertEquals(View.VISIBLE, view.getVisibility());
        // the shared cover options still carry no size of their own
        assertEquals(new RequestOptions().getOverrideWidth(), ImageLoaderUtil.getCoverOptions().getOverrideWidth());
    }

    /** A flash-sale card's countdown stands while its channel page is hidden (paused) and runs again once it shows (resumed). */
    @Test
    public void flashSaleCountdownStandsWhilePausedAndRunsOnResume() throws Exception {
        MainActivity main = AppFlow.openMain();
        RecyclerView list = new RecyclerView(main);
        list.setLayoutManager(new LinearLayoutManager(main));
        View view = LayoutInflater.from(main).inflate(AppResources.LayoutIds.bookstore_mcover_h4_fortodayflashsale, list, false);
        DataItemBean sale = coverCard(4);
        // The sale ends 9,000,000 ms (2 h 30 min) from now.
        sale.setEndTime(System.currentTimeMillis() + 9_000_000L);
        FlashSaleCard card = new FlashSaleCard();
        card.setData(sale);
        card.bindView(new RecyclerViewHolder(view));
        List<BaseDataItem> items = new ArrayList<>();
        items.add(card);
        // The adapter wraps the single card so that pauseItems and resumeItems reach it.
        NativeRecyclerAdapter adapter = new NativeRecyclerAdapter(main, items);
        TextView hours = view.findViewById(AppResources.ViewIds.feed_countdown_hour);
        TextView minutes = view.findViewById(AppResources.ViewIds.feed_countdown_minute);

        // Paused before any tick, the countdown fields stay empty through 3 seconds of looper
        // time.
        adapter.pauseItems();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("", hours.getText().toString() + minutes.getText());

        // After resuming, 3 s of looper time leave about 8,997,000 ms, which is 2 h 29 min 57 s,
        // shown as 02:29.
        adapter.resumeItems();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("02:29", hours.getText() + ":" + minutes.getText());
    }

    /** An announcement card whose second entry comes with no image still shows, with that entry's title. */
    @Test
    public void announcementCardShowsAnEntryWithoutImage() throws Exception {
        MainActivity main = AppFlow.openMain();
        RecyclerView list = new RecyclerView(main);
        list.setLayoutManager(new LinearLayoutManager(main));
        AdvStyle5DataItem card = new AdvStyle5DataItem();
        View view = LayoutInflater.from(main).inflate(card.getLayoutId(), list, false);
        DataItemBean adv = coverCard(2);
        // Only the second entry loses its image; its title from coverCard is "Book 1".
        adv.getElements().get(1).setImg(new String[0]);
        card.setData(adv);
        card.bindView(new RecyclerViewHolder(view));

        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("Book 1", ((TextView) view.findViewById(AppResources.ViewIds.tv_title2)).getText().toString());
    }

    /** A 2x3 cover card that shows no corners keeps its books' labels hidden. */
    @Test
    public void coverCardWithoutCornersHidesTheLabels() throws Exception {
        MainActivity main = AppFlow.openMain();
        RecyclerView list = new RecyclerView(main);
        list.setLayoutManager(new LinearLayoutManager(main));
        XlCoverStyleH3Card card = new XlCoverStyleH3Card();
        View view = LayoutInflater.from(main).inflate(card.getLayoutId(), list, false);
        DataItemBean books = coverCard(6);
        // The first book gets a label. The card shows no corners, so its tag view must stay GONE.
        books.getElements().get(0).setLable("限免");
        card.setData(books);
        card.bindView(new RecyclerViewHolder(view));

        // xlcover_style_h3_v1 then cl_book1 reach the cell that shows element 0, as its title
        // "Book 0" confirms.
        View book = view.findViewById(AppResources.ViewIds.xlcover_style_h3_v1).findViewById(AppResources.ViewIds.cl_book1);
        assertEquals("Book 0", ((TextView) book.findViewById(AppResources.ViewIds.tv_title)).getText().toString());
        assertEquals(View.GONE, book.findViewById(AppResources.ViewIds.book_cover_tag).getVisibility());
    }

    /** A signed-in newcomer's card whose award time has run out, its view taken off the screen and shown again without a new bind: the card hides. */
    @Test
    public void newcomerCardHidesOnceItsAwardEndsWhenItsViewShowsAgain() throws Exception {
        MainActivity main = SignedIn.signIn(RuntimeEnvironment.getApplication());
        FrameLayout screen = new FrameLayout(main);
        // A 1080x1920 frame joins the activity's content, so the card's view is attached to a
        // window and gets detach and attach events.
        main.addContentView(screen, new FrameLayout.LayoutParams(1080, 1920));
        NewcomerPromotionDataItem card = new NewcomerPromotionDataItem();
        View view = LayoutInflater.from(main).inflate(card.getLayoutId(), screen, false);
        DataItemBean zone = coverCard(3);
        // The card gets a "more" entry with a title and an empty url.
        zone.setMore(GsonUtils.fromJson("{\"title\":\"Newcomers\",\"url\":\"\"}", DataItemMore.class));
        // The first entry carries an award whose countdown ended one second ago.
        zone.getElements().get(0).setAward(true);
        zone.getElements().get(0).setCountDown(System.currentTimeMillis() - 1000L);
        card.setData(zone);
        screen.addView(view);
        card.bindView(new RecyclerViewHolder(view));

        // Removing the view and adding it back detaches and reattaches it without a new bind. The
        // 2 s idle lets the work that follows the reattach run, and that work hides card_view.
        screen.removeView(view);
        screen.addView(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, view.findViewById(R.id.card_view).getVisibility());
    }

    /** A 2x3 cover card's view shown with discounted prices, then bound to a card that shows authors: the author is not struck through. */
    @Test
    public void coverCardAuthorAfterDiscountIsNotStruckThrough() throws Exception {
        MainActivity main = AppFlow.openMain();
        RecyclerView list = new RecyclerView(main);
        list.setLayoutManager(new LinearLayoutManager(main));
        XlCoverStyleH3Card sale = new XlCoverStyleH3Card();
        View view = LayoutInflater.from(main).inflate(sale.getLayoutId(), list, false);
        RecyclerViewHolder holder = new RecyclerViewHolder(view);
        DataItemBean prices = coverCard(6);
        // Prices are shown, and the first book has an original price of 10.00 and a 50 percent
        // discount. tv_text1 then shows the original price.
        prices.setIfShowPrice(true);
        prices.getElements().get(0).setOriginalPrice("10.00");
        prices.getElements().get(0).setPercent("50");
        sale.setData(prices);
        sale.bindView(holder);
        TextView text = view.findViewById(AppResources.ViewIds.xlcover_style_h3_v1).findViewById(AppResources.ViewIds.cl_book1)
                .findViewById(AppResources.ViewIds.tv_text1);
        assertEquals("10.00", text.getText().toString());

        // A second card with an author is bound to the same holder. The strike-through flag set
        // for the old price must be cleared, so the masked bit reads 0.
        XlCoverStyleH3Card authors = new XlCoverStyleH3Card();
        DataItemBean books = coverCard(6);
        books.getElements().get(0).setAuthor("A. Writer");
        authors.setData(books);
        authors.bindView(holder);
        assertEquals("A. Writer", text.getText().toString());
        assertEquals(0, text.getPaint().getFlags() & android.graphics.Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Builds a card of n books with ids from 1001 up, titles "Book 0" to "Book n-1" and one cover
     * URL each. For example, coverCard(3) gives ids 1001, 1002 and 1003.
     */
    private static DataItemBean coverCard(int books) {
        List<DataItemElement> elements = new ArrayList<>();
        for (int i = 0; i < books; i++) {
            DataItemElement book = new DataItemElement();
            book.setId(1001 + i);
            book.setTitle("Book " + i);
            book.setImg(new String[]{"http://127.0.0.1/cover" + i + ".jpg"});
            elements.add(book);
        }
        DataItemBean card = new DataItemBean();
        card.setElements(elements);
        return card;
    }
}
