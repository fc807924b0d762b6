/*
 * Drives the push SDK's RemoteService with hand-built intents that carry a MessageEntity, then
 * checks the notifications the app posts, looked up by request code. The first test follows one
 * message through to its notification and reads the tap's saved intent. It runs
 * RemoteMessageService with that intent, which starts SplashActivity with LINK as its data, then
 * runs the splash screen until it starts AudioBookDetailActivity. The second test feeds three
 * messages to one service and checks which request codes produced a notification. message() and
 * pushIntent() build the inputs.
 */
package com.qq.reader.common.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.nearme.mcs.entity.MessageEntity;
import com.nearme.mcs.service.RemoteService;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.SplashActivity;
import com.qq.reader.audiobook.detailpage.AudioBookDetailActivity;
import com.qq.reader.common.RemoteMessageService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

/**
 * Push: a message that the push channel hands to the push SDK's service reaches the app's receiver,
 * which shows it as a notification; tapping it opens the screen its action names.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    /**
     * Used twice: as the action inside each message's JSON content, and as the data expected on
     * the splash intent after the tap.
     */
    private static final String LINK = "uniteqqreader://nativepage/audiobook/detail?mediaBookId=1001";

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void pushedMessageBecomesNotificationThatOpensItsAction() throws Exception {
        AppFlow.openMain();
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // Request code 40 is also the notification id that the manager is queried with below.
        MessageEntity message = message(40, "rule-1");
        Robolectric.buildService(RemoteService.class, pushIntent(app, app.getPackageName(), message)).create()
                .startCommand(0, 1);
        // The notification is posted after the service returns, so the test polls the manager for
        // id 40.
        AppFlow.waitFor(() -> shadowOf(manager).getNotification(40) != null);

        Notification notification = shadowOf(manager).getNotification(40);
        assertEquals("New chapters", shadowOf(notification).getContentTitle().toString());
        assertEquals("Three new chapters are out", shadowOf(notification).getContentText().toString());

        // the user taps it
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // The content intent targets RemoteMessageService rather than a screen, so opening the
        // screen takes another step.
        assertEquals(RemoteMessageService.class.getName(), tap.getComponent().getClassName());
        ShadowApplication shadowApp = shadowOf(app);
        // Drains every activity started so far, for example by openMain, so that the next started
        // activity read below is the one the service starts.
        while (shadowApp.getNextStartedActivity() != null) {
            // screens opened on the way to the main screen
        }
        Robolectric.buildIntentService(RemoteMessageService.class, tap).create().startCommand(0, 1);
        AppFlow.waitFor(() -> shadowApp.peekNextStartedActivity() != null);
        Intent opened = shadowApp.getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(LINK, opened.getDataString());

        // the splash screen goes on to the main screen and opens the linked screen over it
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, opened).setup().get();
        // The splash screen may start the main screen before the detail screen, so opensScreen
        // drains the starts on each poll until the wanted class turns up.
        AppFlow.waitFor(() -> opensScreen(splash, AudioBookDetailActivity.class));
    }

    /**
     * Consumes the started activities of from one at a time. It returns true at the first one
     * whose component class name equals screen's, skips intents without a component, and returns
     * false once the queue is empty. Because the intents are consumed, a later poll sees only
     * newer starts.
     */
    private static boolean opensScreen(Activity from, Class<?> screen) {
        Intent started;
        while ((started = shadowOf(from).getNextStartedActivity()) != null) {
            if (started.getComponent() != null && screen.getName().equals(started.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void messageNamingAnotherPackageIsDropped() throws Exception {
        AppFlow.openMain();
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // one service takes the messages in turn: the last one shows that those before it were handled
        ServiceController<RemoteService> service = Robolectric.buildService(RemoteService.class).create();
        // Start ids 1, 2 and 3 are used in order. This first intent names "com.other.app" as the
        // sender instead of the app's own package.
        service.withIntent(pushIntent(app, "com.other.app", message(50, "rule-2"))).startCommand(0, 1);
        service.withIntent(pushIntent(app, app.getPackageName(), message(60, ""))).startCommand(0, 2);
        service.withIntent(pushIntent(app, app.getPackageName(), message(70, "rule-3"))).startCommand(0, 3);
        AppFlow.waitFor(() -> shadowOf(manager).getNotification(70) != null);
        // Request code 50 came from the other package, so it has no notification.
        assertNull(shadowOf(manager).getNotification(50));
        // a message without a rule is not shown
        assertNull(shadowOf(manager).getNotification(60));
        assertNotNull(shadowOf(manager).getNotification(70));
    }

    /**
     * Builds a message whose request code doubles as the notification id. The global id is "g"
     * plus the code, for example 40 gives "g40". The title is fixed, and the content is JSON
     * holding the text and, as the action, LINK.
     */
    private static MessageEntity message(int requestCode, String rule) {
        MessageEntity message = new MessageEntity();
        message.setRequestCode(requestCode);
        message.setGlobalId("g" + requestCode);
        message.setRule(rule);
        message.setTitle("New chapters");
        message.setContent("{\"text\":\"Three new chapters are out\","
                + "\"action\":\"" + LINK + "\"}");
        return message;
    }

    /**
     * Addresses the MCS message action to the app's own package. remotePkgName carries the sender,
     * and the second test sets it to another package to see that message dropped.
     */
    private static Intent pushIntent(Context context, String sender, MessageEntity message) {
        Intent intent = new Intent("com.nearme.mcs.action.MCS_MSG_SERVICE");
        intent.setPackage(context.getPackageName());
        intent.putExtra("remotePkgName", sender);
        intent.putExtra("messageEntity", message);
        return intent;
    }
}
