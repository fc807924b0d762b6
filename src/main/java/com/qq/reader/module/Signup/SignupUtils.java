/*
 * Static helpers for the sign-up feature. The per-user sign flag and request day are saved through
 * AppSettings, keyed by the logged-in user's id; saving does nothing and reading returns 0 when
 * nobody is logged in. A random float-out animation loops on a view until cancelAnimations marks
 * that view with a plain tag and cancels its animator.
 */
package com.qq.reader.module.Signup;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.netconfig.ChannelConfig.AppSettings;
import com.qq.reader.common.login.model.BaseLoginManager;
import com.qq.reader.common.login.model.UserAccount;

import java.util.Random;

public class SignupUtils {
    /**
     * 签到过后将状态保存起来
     */
    public static void setSignState(boolean signState) {
        if (BaseLoginManager.Companion.isLogin()) {
            AppSettings.setUserSignInFlag(ReaderApplication.getReaderApplication(), signState, BaseLoginManager.Companion.getLoginUser().getUserId());
        }
    }

    public static void setSignDay(int day) {
        if (BaseLoginManager.Companion.isLogin()) {
            AppSettings.setRequestSignDay(ReaderApplication.getReaderApplication(), day, BaseLoginManager.Companion.getLoginUser().getUserId());
        }
    }

    public static int getSignDay() {
        int signDay = 0;
        if (BaseLoginManager.Companion.isLogin()) {
            UserAccount userAccount = BaseLoginManager.Companion.getLoginUser();
            signDay = AppSettings.getRequestSignDay(ReaderApplication.getReaderApplication(), userAccount.getUserId());
        }
        return signDay;
    }
    /**
     * Moves the view outward along one random direction, growing and fading as it goes. For
     * example, maxValue 300 and px 2.5 give a 750 ms run.
     */
    public static void playFloatAnimation(final View target) {
        final Random random = new Random();
        // maxValue is the travel distance, from 300 to 399. px falls between 2 and 3, and
        // multiplying the two gives the duration.
        final int maxValue = random.nextInt(100) + 300;
        final int angle = random.nextInt(360) + 1;
        double px = random.nextDouble() + +2;
        // ValueAnimator needs an API level above 10, so older devices get no animation.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, maxValue);
            // Any animator already stored under R.string.obj_tag is cancelled before the new one
            // is stored there.
            Object previousAnimator = target.getTag(R.string.obj_tag);
            if (previousAnimator instanceof ValueAnimator) {
                ((ValueAnimator) previousAnimator).cancel();
            }
            target.setTag(R.string.obj_tag, valueAnimator);
            valueAnimator.setTarget(target);
            valueAnimator.setDuration((int) (maxValue * px));
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    int r = (int) animation.getAnimatedValue();
                    int y = (int) (Math.sin(angle) * r);
                    int x = (int) (Math.cos(angle) * r);
                    // Scale follows progress but never drops below 0.5. For example, r 100 of 300
                    // gives a scale of 0.5 and an alpha of about 0.67.
                    target.setScaleX(r / (float) (maxValue) > 0.5f ? (r / (float) (maxValue)) : 0.5f);
                    target.setScaleY(r / (float) (maxValue) > 0.5f ? (r / (float) (maxValue)) : 0.5f);

                    target.setAlpha(1 - r / (float) (maxValue));
                    target.setTranslationX(x);
                    target.setTranslationY(y);
                }
            });
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // keep floating until the view has been tagged as cancelled
                    if (target.getTag() == null) {
                        playFloatAnimation(target);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            valueAnimator.start();

        }
    }
    /**
     * Child 0 of the container is skipped, and every later child must be an ImageView or the cast
     * throws.
     */
    public static void cancelAnimations(RelativeLayout container, ImageView mark) {
        for (int i = 1; i < container.getChildCount(); i++) {
            ImageView iv = (ImageView) container.getChildAt(i);
            // The tag is set before cancel() because cancelling also fires onAnimationEnd. Without
            // the tag, that callback would start a new loop.
            iv.setTag(true);
            Object animator = iv.getTag(R.string.obj_tag);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 && animator instanceof ValueAnimator) {
                ((ValueAnimator) animator).cancel();
            }
        }
        // For the mark, only an animator held in its plain tag is cancelled.
        Object animator = mark.getTag();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 && animator instanceof ValueAnimator) {
            ((ValueAnimator) animator).cancel();
        }


    }
}
