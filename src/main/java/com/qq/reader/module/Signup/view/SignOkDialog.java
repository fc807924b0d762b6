/*
 * Shows a short-lived popup for a sign-in reward. The constructor picks the icon and text from the
 * SignItem's prize, and for chapter unlocks or free books it also records the reward through
 * JSAddToBookShelf or ChannelConfig. It starts float animations on the decorative images and an
 * endless rotation on the light, and the LeakFixDialog subclass cancels both in release(). show()
 * displays the dialog and schedules it to close after three seconds, while touching the content
 * closes it sooner.
 */
package com.qq.reader.module.Signup.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.web.js.v1.JSAddToBookShelf;
import com.qq.reader.module.Signup.SignTexts;
import com.qq.reader.module.Signup.SignupContract;
import com.qq.reader.module.Signup.SignupUtils;
import com.qq.reader.module.Signup.bean.SignItem;
import com.qq.reader.netconfig.ChannelConfig;
import com.qq.reader.view.LeakFixDialog;

public class SignOkDialog {
    LeakFixDialog dialog;


    public SignOkDialog(final Activity activity, final SignupContract.SignView signView, final SignItem signItem) {
        View view = activity.getLayoutInflater().inflate(R.layout.bookshelf_sign_ok_pop_window, null);
        final TextView titleTv = (TextView) view.findViewById(R.id.text1);
        final TextView subTitleTv = (TextView) view.findViewById(R.id.text2);
        final View imageIcon = view.findViewById(R.id.image1);
        final ImageView iconImg = (ImageView) view.findViewById(R.id.image2);
        final RelativeLayout frame = (RelativeLayout) view.findViewById(R.id.frame);
        // Index 0 is skipped. Every child from index 1 on is cast to ImageView, made visible and
        // given a float animation, so the frame must hold only ImageViews after its first child.
        for (int i = 1; i < frame.getChildCount(); i++) {
            ImageView iv = (ImageView) frame.getChildAt(i);
            iv.setVisibility(View.VISIBLE);
            SignupUtils.playFloatAnimation(iv);
        }
        // Experience and ticket prizes use a background icon with a single "prize+count" title.
        // The other two cases show a placeholder cover, replaced by the cover loaded by book id,
        // plus a subtitle.
        if (signItem.mPrize.equals(SignTexts.rewardExpText)) {
            imageIcon.setVisibility(View.VISIBLE);
            iconImg.setVisibility(View.GONE);
            imageIcon.setBackgroundResource(R.drawable.lucky_draw_exp);
            titleTv.setVisibility(View.VISIBLE);
            subTitleTv.setVisibility(View.GONE);
            titleTv.setText(signItem.mPrize + "+" + signItem.mCount);
        } else if (signItem.mPrize.equals(SignTexts.rewardTicketText)) {
            imageIcon.setVisibility(View.VISIBLE);
            iconImg.setVisibility(View.GONE);
            imageIcon.setBackgroundResource(R.drawable.lucky_draw_ticket);
            titleTv.setVisibility(View.VISIBLE);
            subTitleTv.setVisibility(View.GONE);
            titleTv.setText(signItem.mPrize + "+" + signItem.mCount);
        } else if (signItem.mPrize.equals(SignTexts.unlockChapterText)) {
            iconImg.setVisibility(View.VISIBLE);
            imageIcon.setVisibility(View.GONE);
            titleTv.setVisibility(View.VISIBLE);
            subTitleTv.setVisibility(View.VISIBLE);
            iconImg.setImageResource(R.drawable.default_sign_book_cover);
            ImageLoaderUtil.loadImage(activity, CommonUtility.getMatchIconUrlByBid(signItem.mBookid), iconImg, ImageLoaderUtil.getBookCoverOptions());
            titleTv.setText(ReaderApplication.getInstance2().getString(R.string.bookshelf_unlock_charge));
            subTitleTv.setText(String.format("+%d", Integer.valueOf(signItem.mCount)));
            // Unlock rewards also add the book described by mExtInfo to the shelf as part of
            // building the dialog.
            new JSAddToBookShelf(activity).addBook(signItem.mExtInfo);
        } else {
            iconImg.setVisibility(View.VISIBLE);
            imageIcon.setVisibility(View.GONE);
            titleTv.setVisibility(View.VISIBLE);
            subTitleTv.setVisibility(View.VISIBLE);
            iconImg.setImageResource(R.drawable.default_sign_free_book_cover);
            ImageLoaderUtil.loadImage(activity, CommonUtility.getMatchIconUrlByBid(signItem.mBookid), iconImg, ImageLoaderUtil.getBookCoverOptions());
            titleTv.setText(signItem.mPrize);
            subTitleTv.setText(ReaderApplication.getInstance2().getString(R.string.bookshelf_activity_limit_free, signItem.mCount));
            // mCount is read as hours here, so the free period ends mCount hours from now; 24
            // gives now + 86,400,000 ms, stored per book and user id.
            long expireTime = System.currentTimeMillis() + signItem.mCount * 60 * 60 * 1000;
            String id = LoginManager.Companion.getLoginUser().getUserId();
            ChannelConfig.AppSettings.addFreeBook(ReaderApplication.getInstance2(), signItem.mBookid, expireTime, id);
        }
        final ImageView light = (ImageView) view.findViewById(R.id.light);
        // ValueAnimator exists only from API 11, so older devices show the light without rotation.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            final ValueAnimator lightAnimation = ValueAnimator.ofFloat(0F, 360F);
            light.setTag(lightAnimation);
            lightAnimation.setTarget(light);
            lightAnimation.setInterpolator(new LinearInterpolator());
            // The light makes one linear 0 to 360 degree turn every 10 seconds and restarts
            // forever, so it runs until cancelled.
            lightAnimation.setDuration(10000);
            lightAnimation.setRepeatCount( ValueAnimator.INFINITE);
            lightAnimation.setRepeatMode(ValueAnimator.RESTART);
            lightAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(final ValueAnimator animation) {
                    final float animatedValue = (float) animation.getAnimatedValue();
                    light.setRotation(animatedValue);
                }
            });
            lightAnimation.start();
        }
        dialog = new LeakFixDialog(activity){

            @Override
            protected void release() {
                super.release();
                // Cancels the frame's float animations and the endless light rotation when the
                // dialog is released.
                SignupUtils.cancelAnimations(frame,light);
            }
        };
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialog) {

            }
        });
        // Any touch on the content closes the dialog; returning false leaves the event unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                dialog.dismiss();
                return false;
            }
        });
    }

    public void show() {
        dialog.show();
        // Posting on the decor view runs the auto-dismiss on the UI thread three seconds after
        // showing.
        dialog.getWindow().getDecorView().postDelayed(() -> dismissIfShowing(), 3000);
    }

    private void dismissIfShowing() {
        // Covers the case where a touch or an outside tap has already closed the dialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
