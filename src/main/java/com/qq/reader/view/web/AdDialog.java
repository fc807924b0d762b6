/*
 * Shows an image ad in a centered popup dialog. bindAd stores the host handler and ad id, then
 * loads the image with Glide; only on success does it show the image, make it clickable, log a
 * shown event and message the handler. A click logs a click event and hands reward ads to the
 * handler, routes qurl links, or opens other links in the in-app browser, then closes the dialog.
 * A static flag shared by all instances stops show() while any AdDialog is marked showing;
 * dismiss, cancel and the dismiss listener clear it.
 */
package com.qq.reader.view.web;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.oppo.book.R;
import com.qq.reader.activity.WebBrowserForContents;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.core.config.AppConstant;
import com.qq.reader.core.utils.WeakHandler;
import com.qq.reader.entity.AdLinkBean;
import com.qq.reader.qurl.UrlRouter;
import com.tencent.mars.xlog.Log;

import java.util.HashMap;
import java.util.Map;

public class AdDialog extends WebDialog implements DialogInterface.OnKeyListener {
    private ImageView adImage;
    private Activity hostActivity;
    private ImageView closeButton;
    /**
     * Static, so every AdDialog shares it: once one instance is flagged showing, show() on any
     * other does nothing until the flag is cleared.
     */
    private static boolean adShowing = false;
    private String adId;
    /**
     * Supplied by bindAd before the image load starts, so it is already set by the time the loaded
     * image can be clicked.
     */
    protected WeakHandler handler;

    public AdDialog(Activity activity) {
        this.hostActivity = activity;
        if (mDialog == null) {
            initDialog(activity, null, R.layout.bookshelf_adv_dialog, 0,
                    RomUtils.isHuawei());
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(true); // can cancel on back touch event ,
            // onkeyevent
            mDialog.setOnDismissListener(dialog -> resetShowingFlag(dialog));
            mDialog.setOnKeyListener(this);
            adImage = (ImageView) mDialog.findViewById(R.id.adv_img);
            closeButton = (ImageView) mDialog.findViewById(R.id.adv_close);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDialog != null)
                        mDialog.dismiss();

                }
            });
            // This later call overrides the false set above, so a tap outside the ad does close
            // it.
            mDialog.setCanceledOnTouchOutside(true);


        }
    }

    private static void resetShowingFlag(DialogInterface dialog) {
        adShowing = false;
    }

    @Override
    public void typeCenterAction(WindowManager.LayoutParams lp) {
        lp.gravity = Gravity.CENTER;
    }

    /**
     * Reports the click first and then takes one of three routes. The dialog is closed afterwards
     * on every route unless it is already hidden or the host is finishing.
     */
    private void onAdClicked(final AdLinkBean adv) {
        new ClickEvent.ClickEventBuilder("shelf")
                .setColumnId("")
                .setDataId(adId)
                .setDataType("")
                .setTagId(adv.getControlParams() == null ? "" : adv.getControlParams()
                        .getTagId())
                .withDefaults().build();
        String url = adv.getDestUrl();
        // A null control-params object counts as an ordinary ad; only an isRewardAd value of
        // exactly 1 selects the reward path.
        if ((adv.getControlParams() != null && adv.getControlParams().getIsRewardAd() == 1)) {
            // reward ad: hand the request over to the host handler
            Map<String, String> dataMap = new HashMap<>();
            dataMap.put("from", "1");
            UserActionReporter.onUserAction("event_XA204", dataMap);
            // The host handler interprets the what/arg1 pair; on this path nothing here opens the
            // ad's destination URL.
            Message msgRewardAd = handler.obtainMessage();
            msgRewardAd.what = 65553;
            msgRewardAd.arg1 = 64;
            handler.sendMessage(msgRewardAd);
        } else {
            if (UrlRouter.isQurl(url)) {
                UrlRouter.route(hostActivity, url);
            } else {
                Intent intent = new Intent();
                intent.setClass(hostActivity, WebBrowserForContents.class);
                // CLEAR_TOP reuses an existing browser activity in the task and finishes those
                // above it, instead of stacking another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("com.qq.reader.WebContent", url);
                hostActivity.startActivity(intent);
            }
        }

        // Skipping dismiss while the host finishes avoids touching a window that is being torn
        // down.
        if (mDialog.isShowing() && !hostActivity.isFinishing()) {
            mDialog.dismiss();
        }

    }

    /**
     * The image becomes visible and clickable only in the success callback. A failed load
     * therefore leaves the ad with no click handler, logs no shown event and sends no message to
     * the handler.
     */
    public void bindAd(final AdLinkBean adv, final WeakHandler handler) {
        this.handler = handler;
        adId = String.valueOf(adv.getId());
        String url = adv.getResourceUrl();
        int imgWidth = AppConstant.screenWidth;
        ImageLoaderUtil.loadImage(hostActivity, url, adImage,
                buildGlideOptions(imgWidth), new RequestListener() {
                    @Override
                    public boolean onResourceReady(Object resource,
                                                   Object model, Target target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        adImage.setVisibility(View.VISIBLE);
                        adImage.setOnClickListener(view -> onImageClicked(adv, view));
                        new ShownEvent.ShownEventBuilder("")
                                .setColumnId("")
                                .setDataId(adId)
                                .setDataType("").setTagId(adv.getControlParams() == null ? "" : adv.getControlParams().getTagId())
                                .withDefaults().build();
                        // Tells the host the ad image is on screen, after the shown event has been
                        // built.
                        handler.sendEmptyMessage(65545);
                        // Returning false lets Glide go on to put the loaded image into adImage
                        // itself.
                        return false;
                    }

                    private void onImageClicked(final AdLinkBean adv, View view) {
                        if (adv != null) {
                            onAdClicked(adv);
                        }
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e,
                                                Object model, Target target, boolean isFirstResource) {
                        // Also false, so Glide applies its own failure handling; nothing else here
                        // reacts to the error.
                        return false;
                    }
                });

    }

    private synchronized com.bumptech.glide.request.RequestOptions buildGlideOptions(
            int screenWidth) {
        // Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL. The width is fixed to the screen
        // width and the override leaves the height unconstrained.
        return ImageLoaderUtil.getBookCoverOptions().override(screenWidth, Integer.MIN_VALUE);
    }

    @Override
    public void show() {
        try {
            // The host must be alive, and no AdDialog may be flagged showing, or the call is
            // ignored.
            if (null != hostActivity && !hostActivity.isFinishing()
                    && adShowing == false) {
                mDialog.show();
                adShowing = true;
            }

        } catch (Exception e) {
            Log.e("PopBookShelfDialog", e.getMessage());
        }
    }

    @Override
    public void dismiss() {
        try {
            webView.releaseJsBridge();
            // The flag is cleared here only while the host is alive; otherwise the dismiss
            // listener is left to clear it.
            if (!hostActivity.isFinishing()) {
                super.dismiss();
                adShowing = false;
            }

        } catch (Exception e) {
            Log.e("PopNativeDialog", e.getMessage());
        }
    }

    @Override
    public void cancel() {
        webView.releaseJsBridge();
        if (!hostActivity.isFinishing()) {
            super.cancel();
            adShowing = false;
        }
    }

    @Override
    public boolean isShowing() {
        // Returns true whenever the static flag is set, even if this instance's own dialog was
        // never shown.
        return adShowing ? true : super.isShowing();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back always closes the ad and is consumed, even when the dialog is not showing; other
        // keys fall through to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            return true;
        }
        return false;
    }
}
