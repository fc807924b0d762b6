/*
 * Opens the main screen, waits until the link data handler singleton holds links for position
 * "204317", then checks what it kept. That position has one link with its content and tag id,
 * position "204316" has an empty list, and a position the handler never received gives null.
 */
package com.qq.reader.common.concession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.qq.reader.AppFlow;
import com.qq.reader.entity.AdLinkBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Concessions: the app's start asks for the activity links of its positions and keeps them. */
@RunWith(RobolectricTestRunner.class)
public class ConcessionLinksTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void startKeepsTheLinksOfEachPosition() {
        AppFlow.openMain();
        ConcessionLinkDataHandler links = ConcessionLinkDataHandler.getInstance();
        // The links are stored some time after start, so polling avoids reading the list before it
        // exists.
        AppFlow.waitFor(() -> links.getAdLinks("204317") != null);
        List<AdLinkBean> recharge = links.getAdLinks("204317");
        assertEquals(1, recharge.size());
        assertEquals("Recharge today and get 50% more coins", recharge.get(0).getContent());
        assertEquals("recharge", recharge.get(0).getControlParams().getTagId());
        assertEquals(0, links.getAdLinks("204316").size());
        assertNull(links.getAdLinks("999"));
    }
}
