package com.qq.reader.module.qmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.common.reddot.manager.MessageRedDotManager;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.service.MessageService;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Messages: the main screen's message check stores the server's new messages, which the message
 * store lists newest first per tab and marks read; the profile tab shows a dot meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageStoreTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void newMessagesAreStoredListedAndMarkedRead() throws Exception {
        MessageService store = (MessageService) ARouter.getInstance().build("/message/messageDatabaseHandler").navigation();
        // other tests of this run may have stored the server's messages already
        for (long mid = 9001; mid <= 9003; mid++) {
            store.deleteMessage(mid);
        }
        MainActivity main = AppFlow.openMain();
        AppFlow.waitFor(() -> store.getUnreadCount(1) == 2 && main.isTabRedDotShown(4));

        List<String> notifications = store.getMessages(1);
        assertEquals(2, notifications.size());
        assertEquals(9002, new JSONObject(notifications.get(0)).getLong("mid"));
        assertEquals(9001, new JSONObject(notifications.get(1)).getLong("mid"));
        assertEquals(1, store.getMessages(2).size());
        assertTrue(CommonConfig.isShowNotificationMessageRedDot());

        store.markAllRead(1);
        assertEquals(0, store.getUnreadCount(1));
        assertTrue(new JSONObject(store.getMessages(1).get(0)).getBoolean("isRead"));
        assertFalse(new JSONObject(store.getMessages(2).get(0)).getBoolean("isRead"));

        // a second check starts after the newest stored message: nothing is stored twice
        int before = AppFlow.server().requests().size();
        MessageRedDotManager.getInstance().checkMessageRedDot();
        AppFlow.waitFor(() -> AppFlow.server().requests().size() > before);
        AppFlow.waitFor(() -> true);
        assertEquals(2, store.getMessages(1).size());
        assertEquals(0, store.getUnreadCount(1));
    }
}
