/*
 * Pops up an ad in a dialog whose content is a web page or a native image, chosen by adType when
 * the dialog is built. The constructor builds the dialog, wires the close button and back key to
 * report a close with the ad id before dismissing, and sets the window gravity. bindAdByType then
 * loads the page or the image and tells the caller's WeakHandler the ad is bound. A static showing
 * flag, shared by every instance, keeps show from opening a second dialog while one is up; show,
 * dismiss, cancel and the dismiss listener keep it in step. onDismiss forwards a dismissal message
 * to the handler once one is bound.
 */
package com.qq.reader.view.web;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.oppo.book.R;
import com.qq.reader.activity.WebBrowserForContents;
import com.qq.reader.adv.AdvItem;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.login.LoginTask;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.common.monitor.v1.MonitorEvent;
import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.core.config.AppConstant;
import com.qq.reader.core.utils.WeakHandler;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.web.webview.WebView;
import com.tencent.mars.xlog.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 原生广告对话框，支持网页型与原生型广告的显示
 */
public class NativeAdDialog extends WebDialog implements DialogInterface.OnKeyListener {

    private int adType;
    private ImageView adImage;
    private View nativeView;
    private RelativeLayout nativeLayout;
    private Activity hostActivity;
    /**
     * Stays 1 unless the ROM is Huawei, where it becomes 0. It is passed to initDialog and written
     * into the window attributes after it.
     */
    private int gravity = 1;
    private ImageView closeButton;
    /**
     * Set by bindWebAd and bindAdByType. Until then it is null, so notifyDismissed sends nothing.
     */
    protected WeakHandler handler;
    /**
     * Null until bindAdByType runs, which makes the close button and back key skip the close
     * report.
     */
    private String adId;
    /**
     * Static, so every NativeAdDialog shares it: while any one is up, show on another returns
     * early.
     */
    private static boolean showing = false;


    public NativeAdDialog(Activity activity, int adType, int position) {
        this.hostActivity = activity;
        this.adType = adType;
        if (RomUtils.isHuawei()) {
            gravity = 0;
        }
        if (null == mDialog) {
            initDialog(activity, null, R.layout.nativeadv_window, gravity, RomUtils.isHuawei());

            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(true);
            // Clears the shared flag however the dialog goes away, including the direct
            // mDialog.dismiss calls that bypass this class's dismiss.
            mDialog.setOnDismissListener(dialog -> resetShowing(dialog));
            mDialog.setOnKeyListener(NativeAdDialog.this);

            webView = (WebView) mDialog.findViewById(R.id.advwebview);
            webView.setBackgroundColor(Color.TRANSPARENT);
            nativeView = mDialog.findViewById(R.id.adv_native);
            nativeLayout = (RelativeLayout) mDialog.findViewById(R.id.adv_native_relativelayout);
            adImage = (ImageView) mDialog.findViewById(R.id.adv_native_img);
            closeButton = (ImageView) mDialog.findViewById(R.id.adv_native_close);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDialog != null) {
                        // A null or empty id skips only the report; the dialog is still dismissed.
                        if (null != adId && !"".equals(adId)) {
                            Map<String, String> paraMap = new HashMap<String, String>();
                            paraMap.put("origin", adId);
                            UserActionReporter.onUserAction("event_XG003", paraMap);
                        }
                        mDialog.dismiss();
                    }
                }
            });
            switch (adType) {
                case 0:// 0 网页型广告
                    webView.setVisibility(View.VISIBLE);
                    webView.setRadius(Utility.dip2px(5));
                    nativeView.setVisibility(View.GONE);
                    break;
                case 1:// 1 原生型广告
                    webView.setVisibility(View.GONE);
                    // In native mode nativeView is hidden too; the ad image lives in nativeLayout,
                    // which is shown instead.
                    nativeView.setVisibility(View.GONE);
                    mDialog.setCanceledOnTouchOutside(true);
                    nativeLayout.setVisibility(View.VISIBLE);
                    break;

                case 2:// 2 webview型广告
                    webView.setRadius(Utility.dip2px(5));
                    webView.setVisibility(View.VISIBLE);
                    nativeView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
        // Runs even when the dialog was already built, so the window ends up with the gravity
        // field's current value.
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.gravity = gravity;
        mDialog.getWindow().setAttributes(lp);
        attachActivity(hostActivity);
    }

    /**
     * Static so the constructor's listener can clear the shared flag; the dialog argument is not
     * used.
     */
    private static void resetShowing(DialogInterface dialog) {
        showing = false;
    }


    /***
     * 加载网页型的广告
     */
    public void bindWebAd(AdvItem adInfo, WeakHandler handler) {
        // Does not set adId. A web ad bound only through here therefore gets no close report
        // unless bindAdByType set the id first.
        this.handler = handler;
        final String src = adInfo.getLinkUrl();
        // Posted to the web view's queue so loadUrl runs on its thread, whichever thread calls
        // this.
        webView.post(() -> loadPageUrl(src));
        Message msg = handler.obtainMessage();
        msg.obj = adInfo;
        msg.what = 65538;
        // The bound message goes out right away, before the page has loaded.
        handler.sendMessage(msg);
    }

    private void loadPageUrl(String src) {
        webView.loadUrl(src);
    }


    @Override
    public void typeCenterAction(WindowManager.LayoutParams lp) {
        // Centres the window when WebDialog invokes this layout hook.
        lp.gravity = Gravity.CENTER;
    }

    /**
     * Reports the click twice: as a user action keyed by the ad id, and as a click event. It then
     * opens the link. A qurl goes through UrlRouter; any other URL opens in WebBrowserForContents.
     * Finally the dialog closes, unless it is hidden or the activity is finishing.
     */
    private void openAdTarget(AdvItem adInfoAd) {
        Map<String, String> paraMap = new HashMap<String, String>();
        paraMap.put("origin", String.valueOf(adInfoAd.getId()));
        UserActionReporter.onUserAction("event_XG002", paraMap);
        MonitorEvent clickEvent = new ClickEvent.ClickEventBuilder("jingxuan").setDataType(adInfoAd.getActionType()).setColumnId("").setExtra("").setDataId("" + adInfoAd.getId()).build();
        clickEvent.report();
        String jumpUrl = adInfoAd.getLinkUrl();
        if (UrlRouter.isQurl(jumpUrl)) {
            UrlRouter.route(hostActivity, jumpUrl);
        } else {
            Intent intent = new Intent();
            intent.setClass(hostActivity, WebBrowserForContents.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("com.qq.reader.WebContent", jumpUrl);
            hostActivity.startActivity(intent);
        }
        if (mDialog.isShowing() && !hostActivity.isFinishing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Sets the handler and adId first, so close reports work for every type. Type 1 loads the
     * image; types 0 and 2 both load the link URL through bindWebAd. Any other type binds no
     * content and sends no message.
     */
    public void bindAdByType(final AdvItem adInfo, final WeakHandler handler) {
        this.handler = handler;
        adId = String.valueOf(adInfo.getId());
        if (adType == 1) {// 1 原生型广告
            String adUrl = adInfo.getImageUrl();
            ImageLoaderUtil.loadImage(getActivity(), adUrl, adImage, buildImageOptions(AppConstant.screenWidth), new RequestListener() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    adImage.setVisibility(View.VISIBLE);
                    // The click listener is set only after the image arrives, so an image that
                    // fails to load is never clickable.
                    adImage.setOnClickListener(view -> onAdClicked(adInfo, handler, view));
                    Message msg = handler.obtainMessage();
                    msg.obj = adInfo;
                    msg.what = 65538;
                    handler.sendMessage(msg);
                    return false;
                }

                private void onAdClicked(AdvItem adInfo, WeakHandler handler, View view) {
                    if (null != adInfo) {
                        // For example, an ad that needs login, with no user logged in, does not
                        // open at once. A LoginTask goes to the handler instead, and it opens the
                        // ad only if doTask later gets result 1. Any other result drops the click.
                        if (adInfo.needLogin() && !LoginManager.Companion.isLogin()) {
                            LoginTask mLoginTask = new LoginTask() {
                                @Override
                                public void doTask(int resultType) {
                                    if (resultType == 1 && adInfo != null) {
                                        openAdTarget(adInfo);
                                    }
                                }
                            };
                            Message message = handler.obtainMessage();
                            message.obj = mLoginTask;
                            message.what = 65542;
                            handler.sendMessage(message);
                        } else {
                            openAdTarget(adInfo);
                        }
                    }
                }
            });
            // Reported right after the load starts, before the image is ready, and also when the
            // load fails.
            MonitorEvent shownEvent = new ShownEvent.ShownEventBuilder("").setDataType(adInfo.getActionType()).setColumnId("").setExtra("").setDataId("" + adInfo.getId()).build();
            shownEvent.report();
        } else if (adType == 0) {// 0 网页型广告
            bindWebAd(adInfo, handler);
        } else if (adType == 2) {// 2 webview型广告
            bindWebAd(adInfo, handler);
        }

    }

    /**
     * Starts from ImageLoaderUtil's book-cover options and sets the target size to the given width
     * with the source height.
     */
    private synchronized RequestOptions buildImageOptions(int screenWidth) {
        RequestOptions options = ImageLoaderUtil.getBookCoverOptions();
        return options.override(screenWidth, Target.SIZE_ORIGINAL);
    }

    @Override
    public void show() {
        try {
            // Returns silently when the host is missing or finishing, or when any instance already
            // holds the shared flag.
            if (hostActivity == null || hostActivity.isFinishing() ||
                    showing) {
                return;
            }
            // Bridges are registered on each show; dismiss and cancel release them from the web
            // view.
            webController.registerJsBridges();
            mDialog.show();
            // Set only after show returns; if show throws, the flag stays false.
            showing = true;
        } catch (Exception e) {
            Log.printErrStackTrace("PopNativeDialog", e, null, null);
            Log.e("PopNativeDailog", e.getMessage());
        }
    }

    @Override
    public void dismiss() {
        try {
            // Bridges are released even when the activity is finishing. In that case the dialog is
            // not dismissed here and the flag is left as it was.
            webView.releaseJsBridge();
            if (!hostActivity.isFinishing()) {
                super.dismiss();
                showing = false;
            }
        } catch (Exception e) {
            Log.e("PopNativeDialog", e.getMessage());
        }

    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        com.tencent.mars.xlog.Log.i("discoveryTips", "onDismiss");
        // Sends the dismissal message only when a handler has been bound.
        notifyDismissed();
    }

    private void notifyDismissed() {
        com.tencent.mars.xlog.Log.i("discoveryTips", "sendDialogDismissMessage");
        if (null != handler) {
            Message msg = handler.obtainMessage();
            msg.what = 65539;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void cancel() {
        webView.releaseJsBridge();
        if (!hostActivity.isFinishing()) {
            super.cancel();
            showing = false;
        }
    }

    @Override
    public boolean isShowing() {
        // True while the shared flag is set, even if this instance's own dialog is not the one on
        // screen.
        return showing || super.isShowing();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returns true for every back-key event, press and release alike, so the default cancel
        // never runs. The first event that finds the dialog showing reports the close and
        // dismisses it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mDialog != null && mDialog.isShowing()) {
                if (null != adId && !"".equals(adId)) {
                    Map<String, String> paraMap = new HashMap<String, String>();
                    paraMap.put("origin", adId);
                    UserActionReporter.onUserAction("event_XG003", paraMap);
                }
                mDialog.dismiss();
            }
            return true;
        }
        return false;
    }

}
