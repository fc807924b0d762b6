/*
 * Shows an ad in a dialog built from the nativeadv_window layout, either as a web view or as a
 * native image panel, chosen by the constructor argument. The constructor picks which view is
 * visible. bindAdImage then loads the ad image through Glide. Once the image is ready, it becomes
 * visible, the native panel gets a click handler, and the AdvItem is sent to the caller's Handler.
 * A click either hands the item back to the Handler under another code and closes the dialog, or
 * opens the item's link in WebBrowserForContents, closes the dialog and reports a user action.
 */
package com.qq.reader.view.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.oppo.book.R;
import com.qq.reader.activity.WebBrowserForContents;
import com.qq.reader.adv.AdvItem;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.core.config.AppConstant;
import com.qq.reader.web.webview.WebView;

public class ImageAdDialog extends WebDialog {

    private View nativeView;
    private Activity hostActivity;
    /**
     * Only looked up when the constructor gets 1, so it stays null for any other value.
     */
    private ImageView adImage;
    private View actionButton;

    public ImageAdDialog(Activity activity, int closeBtnPlace) {
        this.hostActivity = activity;
        // Builds and configures the dialog only while the inherited mDialog is still null.
        if (null == mDialog) {
            initDialog(activity, null, R.layout.nativeadv_window, 14,false);

            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(true);
            webView = (WebView) mDialog.findViewById(R.id.advwebview);
            webView.setBackgroundColor(Color.TRANSPARENT);
            nativeView = mDialog.findViewById(R.id.adv_native);
            // 0 keeps the web view and hides the native panel. 1 shows the native panel, looks up
            // its image and button, and lets a touch outside close the dialog. Any other value
            // leaves both views as the layout sets them.
            switch (closeBtnPlace) {
                case 0:
                    webView.setVisibility(View.VISIBLE);
                    nativeView.setVisibility(View.GONE);
                    break;

                case 1:
                    webView.setVisibility(View.GONE);
                    nativeView.setVisibility(View.VISIBLE);
                    adImage = (ImageView) mDialog.findViewById(R.id.adv_img);
                    actionButton = mDialog.findViewById(R.id.btn);
                    mDialog.setCanceledOnTouchOutside(true);
                    break;

            }
        }
        // Runs whether or not the dialog was built in this constructor.
        attachActivity(hostActivity);
    }

    public void bindAdImage(final AdvItem adInfoAd, final Handler handler) {
        String adUrl = adInfoAd.getImageUrl();
        // The override asks Glide for the screen width and the image's own height.
        ImageLoaderUtil.loadImage(hostActivity, adUrl, adImage, buildImageOptions(AppConstant.screenWidth), new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                // Returning false leaves failure handling to Glide; no click handler is set and no
                // message is sent, so the panel stays inert.
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                adImage.setVisibility(View.VISIBLE);
                // The listener is attached only once the image has arrived, so tapping a panel
                // whose image never loaded does nothing.
                nativeView.setOnClickListener(v -> onAdClicked(adInfoAd, handler, v));
                Message msg = handler.obtainMessage();
                msg.obj = adInfoAd;
                msg.what = 65538;
                handler.sendMessage(msg);
                // Returning false lets Glide still place the resource into adImage.
                return false;
            }

            /**
             * 广告点击事件
             */
            private void onAdClicked(AdvItem adInfoAd, Handler handler, View view) {
                // The comparison ignores case, and equalsIgnoreCase(null) is false. So only an
                // empty action type takes the handler path; a null type or one of spaces opens the
                // link instead.
                if ("".equalsIgnoreCase(adInfoAd.getActionType())) {
                    Message msg = handler.obtainMessage();
                    msg.obj = adInfoAd;
                    msg.what = 116;
                    handler.sendMessage(msg);
                    // Skips dismissing when the dialog is already hidden or the activity is
                    // finishing.
                    if (mDialog.isShowing() && !hostActivity.isFinishing()) {
                        mDialog.dismiss();
                    }
                } else {
                    String jumpUrl = adInfoAd.getLinkUrl();
                    Intent intent = new Intent();
                    intent.setClass(hostActivity, WebBrowserForContents.class);
                    // CLEAR_TOP reuses an existing WebBrowserForContents in the task and drops the
                    // activities above it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("com.qq.reader.WebContent", jumpUrl);
                    hostActivity.startActivity(intent);
                    if (mDialog.isShowing() && !hostActivity.isFinishing()) {
                        mDialog.dismiss();
                    }
                    UserActionReporter.onUserAction("event_XG002", null);
                }
            }
        });
    }


    /**
     * Starts from ImageLoaderUtil's book-cover options and sets the target size to the given width
     * with the source height.
     */
    private synchronized RequestOptions buildImageOptions(int screenWidth) {
        RequestOptions options = ImageLoaderUtil.getBookCoverOptions();
        return options.override(screenWidth, Target.SIZE_ORIGINAL);
    }
}
