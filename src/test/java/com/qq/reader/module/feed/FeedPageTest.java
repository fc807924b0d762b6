/*
 * Loads a FeedPage through PageDataLoader, then checks which card classes the page built and what
 * each inflated view shows. Loading reports back through a main-looper Handler whose callback
 * keeps the message object once it is a FeedPage; waitFor polls until that happens. A second test
 * skips the loader: it fills a FeedPremiumContentCard straight from a JSON string that has no
 * publish time and checks the card's text fields.
 */
package com.qq.reader.module.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.module.bookstore.qnative.PageDataLoader;
import com.qq.reader.module.feed.card.FeedPremiumContentCard;
import com.qq.reader.module.feed.data.impl.FeedBaseCard;
import com.qq.reader.module.feed.data.impl.FeedPage;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The feed page: loaded from the server, it builds the cards its answer names and each card shows its data. */
@RunWith(RobolectricTestRunner.class)
public class FeedPageTest {

    /**
     * BeforeClass runs once, so the loader's request has a server to answer it.
     */
    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void feedShowsItsCards() {
        MainActivity main = AppFlow.openMain();
        AtomicReference<FeedPage> loaded = new AtomicReference<>();
        // Messages whose obj is not a FeedPage are ignored; returning true marks each message
        // handled, so the Handler's own handleMessage is skipped.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            if (msg.obj instanceof FeedPage) {
                loaded.set((FeedPage) msg.obj);
            }
            return true;
        });
        PageDataLoader.getInstance().loadPageData(main, new FeedPage(new Bundle()), handler, false);
        // Polls until the callback has stored the loaded page.
        AppFlow.waitFor(() -> loaded.get() != null);

        List<String> types = new ArrayList<>();
        List<View> views = new ArrayList<>();
        for (FeedBaseCard card : loaded.get().getCards()) {
            types.add(card.getClass().getSimpleName());
            // Views are inflated in card order, so index i of views matches index i of types in
            // the asserts below.
            views.add(card.inflateView(main));
        }
        // The entry of an unknown type is left out.
        assertEquals("[FeedManualTopicCard, Feed3BookRankCard, FeedPremiumContentCard]", types.toString());
        assertEquals("Rainy-night mysteries", text(views.get(0), R.id.tv_subtitle_title));
        assertEquals("This week's best sellers", text(views.get(1), R.id.tv_subtitle_title));
        // cl_book2 selects the second book's block within the rank card's view.
        assertEquals("星海拾遗", text(views.get(1).findViewById(R.id.cl_book2), R.id.tv_title));
        assertEquals("Letters from a century of night watches", text(views.get(2), R.id.concept_content));
    }

    @Test
    public void anArticleWithoutPublishTimeShowsWithoutATime() throws Exception {
        MainActivity main = AppFlow.openMain();
        // The id given to the constructor matches the JSON's id field.
        FeedPremiumContentCard card = new FeedPremiumContentCard("article_2");
        // fillData must accept the JSON; its ex object carries title and intro but no publish time
        // field.
        assertTrue(card.fillData(new JSONObject("{\"type\": \"FeedPremiumContentCard\", \"id\": \"article_2\", "
                + "\"ex\": {\"type\": \"20001\", \"title\": \"Night trains\", \"intro\": \"Timetables read aloud\"}}")));
        View view = card.inflateView(main);
        assertEquals("Timetables read aloud", text(view, R.id.concept_content));
        // An empty time text shows the card leaves the field blank rather than failing on the
        // absent value.
        assertEquals("", text(view, R.id.concept_time));
    }

    /**
     * Casts to TextView; a missing id gives a NullPointerException, which fails the test.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
