package com.heytap.vip.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.heytap.vip.model.VIPAccount;
import com.heytap.vip.model.VIPCardOperationResult;
import com.heytap.vip.webview.VipFragment;
import com.heytap.vip.widget.CircleImageView;
import com.heytap.webview.extension.activity.RouterKey;
import com.heytap.webview.extension.activity.WebExtActivity;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.AccountApp;

/** The VIP SDK: its name plate asks the account SDK stand-in, which has no account; its links open the VIP pages. */
@RunWith(RobolectricTestRunner.class)
public class VipSdkTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void namePlateShowsSignedOutAndItsSignInIsAnsweredNotSignedIn() {
        MainActivity main = AppFlow.openMain();
        VIPNamePlateView1 plate = new VIPNamePlateView1(main, Robolectric.buildAttributeSet().build());
        // what the layout inflater does once a plate declared in a layout has its children
        plate.onFinishInflate();
        List<VIPAccount> results = new ArrayList<>();
        plate.init(true, null, new BaseVIPNamePlateView.RefreshResultCallback() {
            @Override
            public void onVipAccountResultCallback(VIPAccount vipAccount) {
                results.add(vipAccount);
            }

            @Override
            public void onVIPCardOperationResultCallback(VIPCardOperationResult result) {
            }
        });
        plate.refresh();
        AppFlow.waitFor(() -> results.size() == 1);
        assertFalse(results.get(0).isLogin);
        assertEquals("1001", results.get(0).resultCode);
        TextView name = plate.findViewById(R.id.tv_user_name);
        assertEquals(main.getString(R.string.login_account), name.getText().toString());

        // a tap on the avatar asks the account SDK to sign in; the user backs out in the account app
        AccountApp.backOut();
        plate.findViewById(R.id.user_avatar_img).performClick();
        AppFlow.waitFor(() -> results.size() == 2);
        assertFalse(results.get(1).isLogin);
        assertEquals("1002", results.get(1).resultCode);
        assertEquals(View.VISIBLE, plate.findViewById(R.id.iv_arrow).getVisibility());
    }

    @Test
    public void aVipLinkOpensTheVipPage() {
        MainActivity main = AppFlow.openMain();
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("ucvip://vip.usercenter.example/vipMain?html=https%3A%2F%2Fvip.usercenter.example%2Fmain%3Fa%3D1&from=book"));
        RouterActivity router = Robolectric.buildActivity(RouterActivity.class, link).setup().get();
        assertTrue(router.isFinishing());
        Intent started = shadowOf(router).getNextStartedActivity();
        assertEquals(WebExtActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(VipFragment.class.getName(), started.getStringExtra(RouterKey.FRAGMENT));
        Uri page = started.getParcelableExtra(RouterKey.URI);
        // the page of the link, with the link's other parameters handed on
        assertEquals("https://vip.usercenter.example/main?a=1&deepLinkParams=from%3Dbook", page.toString());
    }

    @Test
    public void theSignedOutAvatarPlaceholderIsDrawn() {
        MainActivity main = AppFlow.openMain();
        CircleImageView avatar = new CircleImageView(main);
        // the placeholder the name plate shows while signed out, a shape rather than a bitmap
        avatar.setImageResource(R.drawable.ic_vip_head_default_new);
        avatar.layout(0, 0, 96, 96);
        avatar.draw(new Canvas(Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888)));
    }
}
