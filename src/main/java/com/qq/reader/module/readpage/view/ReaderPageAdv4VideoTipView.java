/*
 * Shows a reading-page tip that offers ad-free reading in exchange for watching a rewarded video.
 * Either the privilege tip or the default tip is visible, and only the privilege tip takes clicks.
 * A click reports an event, then shows the video at once if the user is logged in, or starts login
 * and shows the video after a successful result. The setters for ad id, book id, disable time and
 * title should run before a click or exposure, because showAd and the reports read those fields.
 * Everything depends on the context being a ReaderPageActivity.
 */
package com.qq.reader.module.readpage.view;

import android.widget.Toast;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.qq.reader.activity.ReaderPageActivity;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.login.LoginTask;
import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.core.widget.ToastMaker;
import com.qq.reader.core.utils.NetworkUtil;
import com.qq.reader.readengine.R;
import com.ixlefen.adsdk.settings.AdSettings;
import com.ixlefen.cooperate.adsdk.interfaces.RewardVideoCallback;
import com.ixlefen.cooperate.adsdk.manager.AdManager;
import com.ixlefen.cooperate.adsdk.model.AdRequestParam;

public class ReaderPageAdv4VideoTipView extends FrameLayout {

    private ConstraintLayout defaultTipLayout;
    private ConstraintLayout privilegeTipLayout;
    private TextView titleView;
    /**
     * Set when the video reaches its reward point and cleared on every close, so success is
     * announced only for a video that got that far.
     */
    private boolean rewarded = false;
    private String privilegeTitle;
    private String bookId;
    private ReaderPageActivity activity;
    /**
     * Ad placement id sent in the reward video request; it is zero until setAdvId is called.
     */
    private long advId;
    /**
     * Only positive values are passed to the ad settings; zero or negative leaves the setting as
     * it was.
     */
    private long disableAdTime;

    public ReaderPageAdv4VideoTipView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ReaderPageAdv4VideoTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ReaderPageAdv4VideoTipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // With any other context nothing is inflated and the layout fields stay null, so
        // showPrivilegeTip and showDefaultTip need a ReaderPageActivity host.
        if (context instanceof ReaderPageActivity) {
            activity = (ReaderPageActivity) context;
            // Passing this as the root attaches the inflated layout as a child of the frame.
            View layout = LayoutInflater.from(activity).inflate(R.layout.reader_page_adv_video_tip_layout, this);
            titleView = layout.findViewById(R.id.tv_title);
            defaultTipLayout = layout.findViewById(R.id.layout_privilege_tip_default);
            privilegeTipLayout = layout.findViewById(R.id.layout_privilege_tip);
            privilegeTipLayout.setOnClickListener(v -> onPrivilegeClick(v));
        }
    }

    private void onPrivilegeClick(View v) {
        handleTipClick();
    }

    private void startLoginTask(LoginTask loginTask) {
        if (activity == null || loginTask == null) {
            return;
        }
        activity.setLoginNextTask(loginTask);
        activity.startLogin();
    }

    private void showAd() {
        if (activity == null) {
            return;
        }

        // Without a network only a short toast is shown and no ad request is made.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastMaker.makeText(activity, R.string.net_disconnect_toast, Toast.LENGTH_SHORT).show();
            return;
        }
        if (disableAdTime > 0) {
            AdSettings.setDisableAdTime(disableAdTime);
        }
        AdRequestParam param = new AdRequestParam(advId, 2, null, null);
        AdManager.getInstance().showRewardVideo(activity, param, new RewardVideoCallback() {

            @Override
            public void onShow() {
                Log.d("ReaderPageAdv4VideoTipView", "onShow: ");
            }

            @Override
            public void onPlayToReward() {
                Log.d("ReaderPageAdv4VideoTipView", "onPlayToReward: ");
                rewarded = true;
            }

            @Override
            public void onPlayComplete() {
            }

            @Override
            public void onClose(boolean isCloseWhole) {
                Log.d("ReaderPageAdv4VideoTipView", "onClose:");
                // Closing before onPlayToReward fired shows no success message.
                if (rewarded) {
                    activity.showAdFreeSuccess();
                }
                rewarded = false;
            }

            @Override
            public void onFail(String message) {
                // A failure is only logged; the user sees nothing.
                Log.d("ReaderPageAdv4VideoTipView", "onFail");
            }
        });

    }


    private void handleTipClick() {
        if (activity == null) {
            return;
        }
        // The click is reported before the login check, so it counts even when login is then
        // required or does not succeed.
        reportClick();
        if (LoginManager.Companion.isLogin()) {
            showAd();
        } else {
            // The activity keeps this task and starts login; the result arrives in onLoginResult.
            startLoginTask(resultCode -> onLoginResult(resultCode));
        }
    }

    private void onLoginResult(int resultCode) {
        // Only result code 1 continues to the video; any other code ends the click with nothing
        // shown.
        if (resultCode == 1) {
            showAd();
        }
    }

    private void reportClick() {
        new ClickEvent.ClickEventBuilder("reading")
                .setDataId(bookId)
                .setDataType("")
                .setColumnId(privilegeTitle)
                .setExtra("")
                .withDefaults().buildEvent();
    }

    /**
     * Does nothing when the layout was not inflated. Otherwise a null or empty title falls back to
     * a fixed default, which is displayed, kept as the column id for later click reports, and
     * reported as an exposure. setBookId should therefore come first.
     */
    public void setPrivilegeTitle(String privilegeTitle) {
        if (titleView != null) {
            if (TextUtils.isEmpty(privilegeTitle)) {
                this.privilegeTitle = "看视频免广告";
            } else {
                this.privilegeTitle = privilegeTitle;
            }
            titleView.setText(this.privilegeTitle);
            new ShownEvent.ShownEventBuilder("reading")
                    .setDataId(bookId)
                    .setDataType("")
                    .setColumnId(this.privilegeTitle)
                    .setExtra("")
                    .withDefaults().buildEvent();
        }
    }

    public void setAdvId(long advId) {
        this.advId = advId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setDisableAdTime(long disableAdTime) {
        this.disableAdTime = disableAdTime;
    }

    /**
     * Besides swapping the layouts, this marks reward ads as enabled in the ad settings;
     * showDefaultTip reverses both.
     */
    public void showPrivilegeTip() {
        privilegeTipLayout.setVisibility(VISIBLE);
        defaultTipLayout.setVisibility(GONE);
        privilegeTipLayout.setClickable(true);
        AdSettings.setReadRewardAd(true);
    }

    public void showDefaultTip() {
        privilegeTipLayout.setVisibility(GONE);
        defaultTipLayout.setVisibility(VISIBLE);
        privilegeTipLayout.setClickable(false);
        AdSettings.setReadRewardAd(false);
    }
}
