/*
 * Shows a bookshelf ad as an image in a dialog built from the bookshelf_floatball_adv_dialog
 * layout, with slide animations to hide it and bring it back. bindAd loads the icon from the
 * AdLinkBean's control params. When the icon arrives, the image becomes clickable, a shown event
 * is reported and an empty message goes to the caller's handler. A click needs a network
 * connection; it then reports a click event, routes or opens the destination URL and closes the
 * dialog. The close button records the close time through AdCloseRecorder. A static showing flag,
 * separate from NativeAdDialog's, blocks a second instance from showing and also gates slideIn and
 * slideOut.
 */
package com.qq.reader.view.web;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.activity.WebBrowserForContents;
import com.qq.reader.adv.storage.AdCloseRecorder;
import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.core.config.AppConstant;
import com.qq.reader.core.utils.NetworkUtil;
import com.qq.reader.core.utils.WeakHandler;
import com.qq.reader.entity.AdLinkBean;
import com.qq.reader.qurl.UrlRouter;
import com.tencent.mars.xlog.Log;

public class ShelfAdDialog extends WebDialog implements DialogInterface.OnKeyListener {

    private ImageView adImage;
    private Activity hostActivity;
    private ImageView closeButton;
    protected WeakHandler handler;
    private String adId;

    /**
     * Static, so every ShelfAdDialog shares it. show, dismiss, cancel, the dismiss listener and
     * both slides read or write it.
     */
    private static boolean showing = false;

    /**
     * Set while a slide-in runs. slideOut refuses to start until the animation ends and clears it.
     */
    private boolean animatingIn = false;
    /**
     * Set while a slide-out runs. slideIn refuses to start until the animation ends and clears it.
     */
    private boolean animatingOut = false;

    public ShelfAdDialog(Activity activity) {
        this.hostActivity = activity;
        if (null == mDialog) {
            initDialog(activity, null, R.layout.bookshelf_floatball_adv_dialog, 18, false);

            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(true);
            // Clears the shared flag on every dismissal of the dialog, including the direct
            // mDialog.dismiss calls.
            mDialog.setOnDismissListener(dialog -> resetShowing(dialog));
            mDialog.setOnKeyListener(ShelfAdDialog.this);

            adImage = (ImageView) mDialog.findViewById(R.id.adv_img);
            closeButton = (ImageView) mDialog.findViewById(R.id.adv_close);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDialog != null) {
                        long currentTime = System.currentTimeMillis();
                        // The close time is saved with the application context before dismissing.
                        // The back key does not record it.
                        AdCloseRecorder.saveCloseTime(ReaderApplication.getReaderApplication().getApplicationContext(), currentTime);
                        mDialog.dismiss();
                    }
                }
            });
            // Replaces the false set above, so a touch outside the dialog does close it.
            mDialog.setCanceledOnTouchOutside(true);
        }
    }

    private static void resetShowing(DialogInterface dialog) {
        showing = false;
    }

    @Override
    public void typeCenterAction(WindowManager.LayoutParams lp) {
        lp.gravity = Gravity.CENTER;
    }

    private void openAd(AdLinkBean adLinkBean) {
        // Offline, a click only shows a toast: nothing is reported and the dialog stays open.
        if (!NetworkUtil.isNetworkAvailable()) {
            Toast.makeText(hostActivity, R.string.net_disconnect_toast, Toast.LENGTH_LONG).show();
            return;
        }

        // adId comes from bindAd, so the click is reported under the last bound ad's id.
        ClickEvent clickEvent = new ClickEvent.ClickEventBuilder("shelf").setColumnId("").setDataId(adId).setDataType("").build();
        clickEvent.report();
        String jumpUrl = adLinkBean.getDestUrl();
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

    public void bindAd(AdLinkBean adLinkBean, WeakHandler handler) {
        this.handler = handler;
        adId = String.valueOf(adLinkBean.getId());
        // The bean's control params must be non-null, since they are dereferenced here.
        String adUrl = adLinkBean.getControlParams().getIconUrl();
        ImageLoaderUtil.loadImage(getActivity(), adUrl, adImage, buildImageOptions(AppConstant.screenWidth), new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                adImage.setVisibility(View.VISIBLE);
                // The click listener is attached only after the icon arrives, so a failed load
                // leaves the image inert.
                adImage.setOnClickListener(view -> onAdClicked(adLinkBean, view));
                ShownEvent shownEvent = new ShownEvent.ShownEventBuilder("").setColumnId("").setDataId(adId).setDataType("").build();
                shownEvent.report();
                // Sent only on a successful load, after the shown event is reported.
                handler.sendEmptyMessage(65552);
                return false;
            }

            private void onAdClicked(AdLinkBean adLinkBean, View view) {
                if (adLinkBean != null) {
                    openAd(adLinkBean);
                }
            }
        });
    }

    private synchronized RequestOptions buildImageOptions(int screenWidth) {
        RequestOptions options = ImageLoaderUtil.getBookCoverOptions();
        return options.override(screenWidth, Target.SIZE_ORIGINAL);
    }

    @Override
    public void show() {
        try {
            // Returns silently when the host is missing or finishing, or when any instance holds
            // the shared flag.
            if (hostActivity == null || hostActivity.isFinishing() ||
                    showing) {
                return;
            }
            mDialog.show();
            // Set only after show returns; an exception leaves it false and is logged.
            showing = true;
        } catch (Exception e) {
            Log.e("PopBookShelfDialog", e.getMessage());
        }
    }

    @Override
    public void dismiss() {
        try {
            webView.releaseJsBridge();
            // When the activity is finishing, the dialog stays and the flag is not cleared here.
            if (!hostActivity.isFinishing()) {
                super.dismiss();
                showing = false;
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
        // Consumes every back-key event, press and release alike. Only the first event that finds
        // the dialog showing dismisses it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            return true;
        }
        return false;
    }


    /**
     * Slides the dialog's root view down by 100 dp over 500 ms; at a density of 2 that is about
     * 200 px. The flag is cleared at the start even though the dialog stays attached, so show on
     * another instance is no longer blocked. Does nothing when the flag is already clear or a
     * slide-in is running.
     */
    public void slideOut() {
        if (showing && !animatingIn) {
            showing = false;
            animatingOut = true;

            ObjectAnimator animator = ObjectAnimator.ofFloat(getAdView(), "translationY", 0f, CommonUtility.dip2px(100));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animatingOut = false;
                }
            });
            animator.setDuration(500);
            animator.start();
        }
    }

    /**
     * The top view of the hierarchy that holds the image, so the slides move the whole dialog
     * content rather than only the image.
     */
    public View getAdView() {
        return adImage.getRootView();
    }

    /**
     * The reverse of slideOut: sets the flag again and moves the root view from 100 dp down back
     * to 0. It does not call show, so it only brings back a dialog that is still attached. Ignored
     * while the flag is set or a slide-out is running.
     */
    public void slideIn() {
        if (!showing && !animatingOut) {
            showing = true;
            animatingIn = true;

            ObjectAnimator animator = ObjectAnimator.ofFloat(getAdView(), "translationY", CommonUtility.dip2px(100), 0f);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animatingIn = false;
                }
            });
            animator.setDuration(500);
            animator.start();
        }
    }
}
