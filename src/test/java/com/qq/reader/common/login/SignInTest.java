/*
 * Covers three sign-in cases, each starting from a freshly opened main screen. The first sets the
 * account app to back out and starts sign-in through the main screen's handler. It then reads the
 * code handed to the login next task and checks that LoginAccount holds empty keys. The second
 * writes session fields straight into LoginAccount and checks that the login service fetched
 * through ARouter still reports signed out, and that logout resets every field. The third routes
 * to a web page and expects a COOP_SDK_ACTION broadcast instead of a started activity.
 */
package com.qq.reader.common.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.android.arouter.launcher.ARouter;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.common.login.account.LoginAccount;
import com.qq.reader.route.login.LoginModuleInterface;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import standin.AccountApp;

/** Sign-in that the user backs out of in the phone's account app, and a stored session without its account: the app stays signed out. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void signInBackedOutOfEndsSignedOutWithNoKeys() {
        MainActivity main = AppFlow.openMain();
        // Called before the message is posted, so the sign-in that the message starts meets a
        // back-out.
        AccountApp.backOut();
        AtomicInteger result = new AtomicInteger();
        // The AtomicInteger starts at 0, so the wait below ends at the first non-zero result the
        // task receives.
        main.setLoginNextTask(result::set);
        // what the profile's and the store's sign-in entries post to the main screen
        main.getHandler().obtainMessage(3014).sendToTarget();
        AppFlow.waitFor(() -> result.get() != 0);

        assertEquals("the login broadcast reports a failure", 2, result.get());
        // The service is looked up by its route path and cast to LoginModuleInterface; the path is
        // used exactly as written.
        LoginModuleInterface login = (LoginModuleInterface) ARouter.getInstance().build("/login/loginMoudleService").navigation();
        assertFalse(login.isLogin());
        assertEquals("", LoginAccount.getUserId());
        assertEquals("", LoginAccount.getSessionKey());
        assertEquals("", LoginAccount.getToken());
    }

    @Test
    public void aStoredSessionWithoutTheSdkAccountReadsSignedOutAndSignOutClearsIt() {
        AppFlow.openMain();
        // what an earlier session left in the store
        LoginAccount.setLoginType(10);
        LoginAccount.setUserId("20001");
        LoginAccount.setSessionKey("key");
        LoginAccount.setToken("token");
        LoginModuleInterface login = (LoginModuleInterface) ARouter.getInstance().build("/login/loginMoudleService").navigation();
        assertFalse("the account SDK holds no account", login.isLogin());

        // After logout the login type is -1 and the three strings are empty. The manager's user id
        // may be either null or empty, so both are accepted.
        login.logout();
        assertEquals(-1, LoginAccount.getLoginType());
        assertEquals("", LoginAccount.getUserId());
        assertEquals("", LoginAccount.getSessionKey());
        assertEquals("", LoginAccount.getToken());
        assertTrue(LoginManager.Companion.getLoginUser().getUserId() == null
                || LoginManager.Companion.getLoginUser().getUserId().isEmpty());
    }

    @Test
    public void theTodayTaskPageAsksForSignInInsteadOfOpeningWhileSignedOut() {
        MainActivity main = AppFlow.openMain();
        ARouter.getInstance().build("/webpage/webbrower")
                .withString("com.qq.reader.WebContent", "https://web.example/task/todaytask.html").navigation(main);
        // The route is asked to open the page, but the expected outcome is a broadcast with the
        // SDK action, so the wait scans every broadcast sent so far.
        AppFlow.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> LoginManager.COOP_SDK_ACTION.equals(i.getAction())));
        assertNull("the page does not open", shadowOf(main).peekNextStartedActivity());
    }
}
