package com.qq.reader.adv;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.activity.ProfileFragment;
import com.qq.reader.common.adv.AdvLogicManager;
import com.qq.reader.route.appmodule.AppModuleRouter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ReaderServer;

/**
 * The ad logic service is routed (/app/service/logicmanager): when the account signs out while the
 * profile tab is open, the profile asks it to load the ad config again; on the ad stand-ins nothing
 * loads, so no reading position shows an ad and the profile goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLogicServiceTest {
    private static ReaderServer server;

    @BeforeClass
    public static void startServer() {
        server = AppFlow.server();
    }

    @Test
    public void signOutReloadsTheAdConfigThroughTheLogicService() {
        MainActivity main = AppFlow.openMain();
        assertTrue(AdLogicManager.getInstance() instanceof AdvLogicManager);
        main.findViewById(R.id.main_tab_profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getCurrentFragment() instanceof ProfileFragment);

        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("com.qq.reader.hwloginout"));
        AppFlow.waitFor(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/ad-serving/config")));

        AdLogicManager logic = AdLogicManager.getInstance();
        assertFalse(logic.isShowParagraphAd() || logic.isShowInsertPageAd() || logic.isShowChapterEndAd() || logic.isShowBottomPageAd());
        assertFalse("no ad rule came", AppModuleRouter.isAdBusinessRuleAvailable(main));
        assertFalse(main.isFinishing());
    }
}
