package com.qq.reader.adv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.common.utils.RouterHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ReaderServer;

/**
 * The search box of the bookshelf is an ad position: a tap asks the ad service (AdManager2 at
 * /adv/service/manager) for the search hint ad, which pulls the ad list from the server; the
 * screen goes on, and the placeholder ad the server answers becomes the hint.
 */
@RunWith(RobolectricTestRunner.class)
public class AdPositionTest {
    private static ReaderServer server;

    @BeforeClass
    public static void startServer() {
        server = AppFlow.server();
    }

    @Test
    public void bookshelfSearchAsksForItsAdAndGoesOn() {
        MainActivity main = AppFlow.openMain();
        assertNotNull("the ad service is routed", RouterHelper.getAdvManager());

        main.findViewById(R.id.bookshelf_search).performClick();
        AppFlow.waitFor(() -> !SearchTipManager.getInstance(main).getSearchTip().isEmpty());

        assertEquals("Placeholder ad", SearchTipManager.getInstance(main).getSearchTip());
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("/adV2")
                && r.param("type") != null && r.param("type").contains(AdSlotIds.bannerSlotId + ",")));
        assertFalse(main.isFinishing());
    }
}
