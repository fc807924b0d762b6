/*
 * Drives a draggable floating entry view: it shows the first element of a DataItemBean as an
 * image, routes to that element's qurl on tap, and builds shown and click events for it. show and
 * hide fade the view in and out and record the result in state, while restoreAlpha, dimAlpha and
 * applyState switch a separate dimmed level tracked in alphaState. FloatViewTouchListener moves
 * the view with the finger inside fixed screen bounds and passes a tap to onFloatClick only when
 * no drag happened. The first show also plays a one-off pulse animation.
 */
package com.qq.reader.module.bookstore.dataprovider.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.oppo.book.R;
import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.netconfig.ChannelConfig;
import com.qq.reader.core.config.AppConstant;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemBean;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemElement;
import com.qq.reader.qurl.UrlRouter;

public class FloatViewManager {

    /**
     * -1 before any show or hide, 1 after show, 2 after hide; show and hide use it to skip
     * repeated calls.
     */
    public int state = -1;
    private View floatView;
    private ImageView floatImage;
    private String pageName;
    private FloatViewTouchListener touchListener;
    private DataItemBean dataItem;
    private boolean firstShow = true;
    /**
     * 当前渐变状态 0正常 1dim
     */
    private int alphaState = -1;

    public FloatViewManager(View floatView, String floatPageName) {
        this.floatView = floatView;
        this.pageName = floatPageName;
        initView();

    }

    private void initView() {
        if (floatView == null) {
            return;
        }
        floatImage = floatView.findViewById(R.id.float_img);
        // The drag area leaves 60 px on the left and right and a strip of 100 dp at the bottom;
        // for example, on a 1080 px wide screen the view's left edge can range from 60 up to 1020
        // minus the view's width.
        Rect rect = new Rect(60, 0, AppConstant.screenWidth - 60, AppConstant.screenHeight - CommonUtility.dip2px(100.0F));
        touchListener = new FloatViewTouchListener(rect);
        floatView.setOnTouchListener(touchListener);
        touchListener.setClickListener(this::onFloatClick);
    }

    /**
     * Reaches the router only when the data has a usable image and the view sits in an Activity;
     * otherwise the tap does nothing and no click event is built.
     */
    private void onFloatClick(View view) {
        if (!hasImage(dataItem)) {
            return;
        }
        if (floatView != null) {
            Context context = floatView.getContext();
            if (context instanceof Activity) {
                UrlRouter.route((Activity) context, dataItem.getElements().get(0).getQurl());
                //上报
                reportClick(dataItem);
            }
        }
    }

    /**
     * The shown marker and exposure event come before the duplicate check, so they run on every
     * call with an image, even when the same first element is already showing and the method
     * returns without animating. Otherwise the new item replaces the current one, the image is
     * loaded when floatImage exists, and the view fades in from alpha 0 over 600 ms.
     */
    public void show(final DataItemBean dataItem) {
        if (floatView != null && hasImage(dataItem)) {
            ChannelConfig.markShown();
            reportExposure(dataItem);
            DataItemElement element = dataItem.getElements().get(0);
            if (hasImage(this.dataItem) && element.equals(this.dataItem.getElements().get(0)) && state == 1) {
                return;
            }
            this.dataItem = dataItem;
            // The pulse starts 600 ms later on the main looper, and firstShow is cleared at once,
            // so each manager plays it at most once.
            if (firstShow) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playPulseAnimation(floatView, 1f, 1.2f,5f, 800);
                    }
                }, 600);

                firstShow = false;
            }

            if (floatImage != null) {
                ImageLoaderUtil.loadLocalStoreIcon(floatImage, element.getImg()[0]);
            }
            state = 1;
            floatView.setVisibility(View.VISIBLE);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(floatView, View.ALPHA, 0.0f, 1.0f);
            alpha.setDuration(600);
            alpha.start();
        }
    }

    public void hide() {
        // state is set before the fade starts, so a show during the 600 ms fade sets it back to 1
        // and the end listener then leaves the view visible.
        if (state == 2 || floatView == null) {
            return;
        }
        state = 2;
        ObjectAnimator alpha = ObjectAnimator.ofFloat(floatView, View.ALPHA, 1.0f, 0.0f);
        alpha.setDuration(600);
        alpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (state == 2) {
                    floatView.setVisibility(View.GONE);
                }
            }
        });
        alpha.start();
    }

    /**
     * Animates from 0.3 to 1 whatever the current alpha is; alphaState starts at -1, so the first
     * call to either this method or dimAlpha always runs.
     */
    public void restoreAlpha() {
        if (alphaState == 0) {
            return;
        }
        alphaState = 0;
        ObjectAnimator alpha = ObjectAnimator.ofFloat(floatView, View.ALPHA, 0.3f, 1.0f);
        alpha.setDuration(600);
        alpha.start();
    }

    public void dimAlpha() {
        if (alphaState == 1) {
            return;
        }
        alphaState = 1;
        ObjectAnimator alpha = ObjectAnimator.ofFloat(floatView, View.ALPHA, 1.0F, 0.3f);
        alpha.setDuration(600);
        alpha.start();
    }

    /**
     * Keeps deltas relative to the down point in view coordinates. Bounds clamp the left edge
     * against the view width and the top edge against the view height.
     */
    static class FloatViewTouchListener implements View.OnTouchListener {
        float downX = 0;
        float downY = 0;
        float deltaX = 0;
        float deltaY = 0;
        boolean dragged = false;
        Rect bounds;

        View.OnClickListener clickListener;

        public FloatViewTouchListener(Rect bounds) {
            this.bounds = bounds;
        }

        public void setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        /**
         * Each move adds the finger's offset from the down point, both measured in the view's own
         * coordinates, to the view's current x and y, so the view follows the finger step by step;
         * the result is clamped so the whole view stays inside bounds. For a 150 px wide view with
         * bounds.right 1020, an x of 900 would put the right edge at 1050 and is moved back to
         * 870.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int width = v.getWidth();
            int height = v.getHeight();
            float x1 = v.getX();
            float y1 = v.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    deltaX = 0;
                    deltaY = 0;
                    dragged = false;
                    Log.d("FloatViewManager", "onTouch: downX: " + downX + " downY: " + downY);
                    return true;

                case MotionEvent.ACTION_MOVE:
                    deltaX = event.getX() - downX;
                    deltaY = event.getY() - downY;
                    // Once any move goes beyond 1 px, dragged stays true until the next down, so a
                    // drag that ends near its start point still is not treated as a tap.
                    if (Math.abs(deltaX) > 1 || Math.abs(deltaY) > 1) {
                        dragged = true;
                    }

                    Log.d("FloatViewManager", "onTouch: event.getX(): " + event.getX() + " event.getY(): " + event.getY());
                    Log.d("FloatViewManager", "onTouch: event.getLeft(): " + v.getLeft());

                    float x = x1 + deltaX;
                    if (x < bounds.left) {
                        x = bounds.left;
                    } else if (x + width > bounds.right) {
                        x = bounds.right - width;
                    }

                    float y = y1 + deltaY;
                    if (y < bounds.top) {
                        y = bounds.top;
                    } else if (y + height > bounds.bottom) {
                        y = bounds.bottom - height;
                    }
                    v.setX(x);
                    v.setY(y);

                    return true;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    Log.d("FloatViewManager", "onTouch: xDistance: "+deltaX+" yDistance: "+deltaY);
                    // Only an up without a drag calls the click listener.
                    if (event.getAction() == MotionEvent.ACTION_UP && !dragged
                            && Math.abs(deltaX) <= 1 && Math.abs(deltaY) <=1) {
                        //是否是点击
                        if (clickListener != null) {
                            clickListener.onClick(v);
                        }
                    }
                    Log.d("FloatViewManager", "onTouch: v.getX(): " + v.getX());
                    Log.d("FloatViewManager", "onTouch: v.floatRange.left(): " + bounds.left);
                    return true;
            }
            // Actions not listed above are not consumed.
            return false;
        }
    }

    /**
     * True only when the first element exists and its first image string is non-empty; the other
     * elements are never checked.
     */
    public static boolean hasImage(DataItemBean dataItem) {
        if (dataItem == null || dataItem.getElements() == null || dataItem.getElements().size() <= 0) {
            return false;
        }
        DataItemElement element = dataItem.getElements().get(0);
        if (element == null || element.getImg() == null) {
            return false;
        }
        if (element.getImg().length > 0 && !TextUtils.isEmpty(element.getImg()[0])) {
            return true;
        }
        return false;
    }

    /**
     * Builds a ShownEvent for the page with data type "aid", the first element's id as data id and
     * the item's id as column id; reportClick builds the matching ClickEvent the same way.
     */
    private void reportExposure(DataItemBean dataItem) {
        if (dataItem == null || dataItem.getElements() == null || dataItem.getElements().size() <= 0) {
            return;
        }
        DataItemElement element = dataItem.getElements().get(0);
        new ShownEvent.ShownEventBuilder(pageName).setDataType("aid")
                .setDataId(String.valueOf(element.getId()))
                .setColumnId(String.valueOf(dataItem.getId())).withDefaults().build();

    }

    private void reportClick(DataItemBean dataItem) {
        if (dataItem == null || dataItem.getElements() == null || dataItem.getElements().size() <= 0) {
            return;
        }
        DataItemElement element = dataItem.getElements().get(0);
        new ClickEvent.ClickEventBuilder(pageName).setDataType("aid")
                .setDataId(String.valueOf(element.getId()))
                .setColumnId(String.valueOf(dataItem.getId())).withDefaults().build();

    }

    /**
     * 入口数据源 需要实现自己的逻辑
     */
    public interface FloatDataSource {

        /**
         * 数据源已经被准备好了，以便通知floatView可以安全的执行逻辑
         *
         * @return boolean 是否已经准备好
         */
        boolean isReady();

        DataItemBean getItem();
    }

    /**
     * Scale moves from 1 to startValue over the first quarter, reaches targetScaleValue at half,
     * holds it until three quarters and returns to 1 at the end, while rotation swings between
     * -rotationLimit and +rotationLimit every tenth of the duration. With the call in show (1,
     * 1.2, 5, 800), the view stays at 1 for 200 ms, grows to 1.2 by 400 ms, holds until 600 ms,
     * shrinks back by 800 ms, and wobbles by 5 degrees every 80 ms.
     */
    private void playPulseAnimation(View view, float startValue, float targetScaleValue, float rotationLimit,long time) {
        if (view == null) {
            return;
        }
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0, 1),
                Keyframe.ofFloat(0.25f, startValue),
                Keyframe.ofFloat(0.5f, targetScaleValue),
                Keyframe.ofFloat(0.75f, targetScaleValue),
                Keyframe.ofFloat(1, 1)   // 保持在 1
        );

        PropertyValuesHolder pvhY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0, 1),
                Keyframe.ofFloat(0.25f, startValue),
                Keyframe.ofFloat(0.5f, targetScaleValue),
                Keyframe.ofFloat(0.75f, targetScaleValue),
                Keyframe.ofFloat(1, 1)
        );

        PropertyValuesHolder rotation = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0, 0f),
                Keyframe.ofFloat(0.1f, -rotationLimit),
                Keyframe.ofFloat(0.2f, rotationLimit),
                Keyframe.ofFloat(0.3f, -rotationLimit),
                Keyframe.ofFloat(0.4f, rotationLimit),
                Keyframe.ofFloat(0.5f, -rotationLimit),
                Keyframe.ofFloat(0.6f, rotationLimit),
                Keyframe.ofFloat(0.7f, -rotationLimit),
                Keyframe.ofFloat(0.8f, rotationLimit),
                Keyframe.ofFloat(0.9f, -rotationLimit),
                Keyframe.ofFloat(1, 0f)
        );

        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY, rotation);
        objectAnimator.setDuration(time);
        objectAnimator.start();
    }

    /**
     * 根据状态切换透明度
     *
     * @param fold1     非0时 dim灰色
     */
    public static void applyState(FloatViewManager floatView, int fold1, DataItemBean item) {
        if (floatView == null || item == null) {
            return;
        }
        if (fold1 == 0) {
            if (hasImage(item)) {
                floatView.restoreAlpha();
            }
        } else {
            floatView.dimAlpha();
        }
    }
}
