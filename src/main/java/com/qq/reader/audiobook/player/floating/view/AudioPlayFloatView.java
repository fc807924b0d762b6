/*
 * A floating playback control for audiobooks. It inflates a cover, a play/pause button, a close
 * button, a loading spinner and a CircleProgressBar, and turns taps and horizontal swipes into
 * calls on a PlayFloatCallback. setData sets the progress bar's range and then applies
 * PlayController's current status through updatePlayStatus, which picks the icon, cover rotation,
 * spinner and progress ticking for each status. A presenter shows or hides it through the
 * FloatViewControl methods. Every callback is skipped until setFloatViewListener supplies a
 * listener.
 */
package com.qq.reader.audiobook.player.floating.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.qq.reader.audiobook.AudioResIds;
import com.qq.reader.audiobook.player.control.PlayController;
import com.qq.reader.audiobook.player.floating.listener.PlayFloatCallback;
import com.qq.reader.audiobook.player.floating.listener.FloatViewListener;
import com.qq.reader.audiobook.player.floating.view.control.FloatViewControl;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.DisplayUtils;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.core.BaseApplication;
import com.tencent.mars.xlog.Log;

/**
 * 有声书播放时的 播放浮层
 */
public class AudioPlayFloatView extends ConstraintLayout implements View.OnClickListener, FloatViewControl {

    private Context context;
    private ImageView coverView;  // 中间封面
    private ImageView statusView; // 中间播放暂停按钮
    private CircleProgressBar progressBar; // 表示当前播放进度
    private ImageView loadingView;  // 中间loading

    private ImageView closeView;
    private PlayFloatCallback listener; // 播放浮层的监听，接收各种事件
    private View divider;

    /**
     * The argument is cast to PlayFloatCallback, so passing any other FloatViewListener subclass
     * throws ClassCastException here.
     */
    public void setFloatViewListener(FloatViewListener listener) {
        this.listener = (PlayFloatCallback) listener;
    }

    public AudioPlayFloatView(Context context) {
        super(context);
        initView(context);
    }

    public AudioPlayFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AudioPlayFloatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * 初始化浮层
     */
    private void initView(Context context) {
        this.context = context;
        // attachToRoot is true, so the returned ViewGroup is this view itself, and the lookups
        // below search its newly inflated children.
        ViewGroup layout = (ViewGroup) LayoutInflater.from(context).inflate(
                AudioResIds.layout.layout_float_play_controller, this, true);
        coverView = layout.findViewById(AudioResIds.id.img_audio_book_cover);
        statusView = layout.findViewById(AudioResIds.id.img_play_status);
        progressBar = layout.findViewById(AudioResIds.id.img_play_progress);
        closeView = layout.findViewById(AudioResIds.id.img_close);
        loadingView = layout.findViewById(AudioResIds.id.img_loading);
        // The close button goes through the public onFloatClicked, which reports onCloseClick to
        // the listener.
        closeView.setOnClickListener(this::onCloseClicked);
        statusView.setOnClickListener(this::onStatusClicked);

        // Registering itself as click listener also makes the view clickable, so
        // super.onTouchEvent accepts ACTION_DOWN and the later MOVE and UP events keep reaching
        // onTouchEvent.
        setOnClickListener(this);
        // divider is looked up only when this RomUtils check holds; otherwise the field stays
        // null.
        if (RomUtils.isHuawei()) {
            divider = layout.findViewById(AudioResIds.id.divider);
        }
    }


    private void onCloseClicked(View view) {
        onFloatClicked();
    }

    /**
     * 暂停播放开关
     */
    private void onStatusClicked(View view) {
        // Fast repeated taps are dropped (Utility.isFastClick) so one burst of taps toggles play/pause
        // only once.
        if (listener != null && !Utility.isFastClick()) {
            listener.onPlayStatusClick();
        }
    }

    /**
     * 关闭按钮的点击
     */
    public void onFloatClicked() {
        if (listener != null) {
            listener.onCloseClick();
        }
    }

    /**
     * 设置浮层显示的数据
     *
     * @param totalTime   总时长
     * @param currentTime 当前播放时间
     */
    public void setData(String chapterName, String chapterId, long totalTime, long currentTime) {
        // The long times are narrowed to int and become the bar's maximum and current value,
        // compared directly against PlayController's current time on each tick.
        progressBar.setDuration((int) totalTime, (int) currentTime);
        // Re-applies the controller's current status so the icon and animations match the newly
        // set range.
        updatePlayStatus(PlayController.getInstance().getCurrentPlayStatus());
    }

    /**
     * 加载封面
     *
     * @param bookId 书籍id
     */
    public void loadCover(long bookId) {
        // The default cover serves both as Glide's placeholder while loading and as its error
        // drawable.
        RequestOptions options = new RequestOptions().placeholder(AudioResIds.drawable.book_default_cover)
                .error(AudioResIds.drawable.book_default_cover);
        ImageLoaderUtil.loadImage(BaseApplication.getInstance(),
                CommonUtility.getAudioCoverUrlByBid(bookId, 4), coverView, options, new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // Sets the default cover directly as well; returning false still lets
                        // Glide run its own failure handling on the target.
                        coverView.setImageDrawable(BaseApplication.getInstance().getResources().getDrawable(AudioResIds.drawable.book_default_cover));
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false leaves Glide to put the bitmap into coverView as usual.
                        return false;
                    }

                });
    }

    /**
     * 重置视图
     */
    public void resetView() {
        // Returns the view to an idle look: an empty arc, a still cover and no spinner; the
        // play/pause icon is left as it was.
        if (progressBar != null) {
            progressBar.resetProgress();
        }
        stopCoverRotation();
        hideLoading();
    }

    /**
     * 更新播放状态
     */
    public void updatePlayStatus(int playStatus) {
        Log.i("AudioPlayFloatView", "updatePlayStatusUI playStatus = " + playStatus);
        // Each handled status sets one look; any status without a case leaves the view unchanged.
        switch (playStatus) {
            case 0:
                // 封面旋转
                statusView.setImageResource(AudioResIds.drawable.ic_pause);
                startCoverRotation();
                // 圆形进度条转动起来
                progressBar.setVisibility(VISIBLE);
                // Starts the once-a-second refresh of the arc from PlayController's current time.
                progressBar.startUpdating();
                hideLoading();
                break;
            case 1:
            case 6:
                // 封面停止转动
                stopCoverRotation();
                statusView.setImageResource(AudioResIds.drawable.ic_play);
                progressBar.setVisibility(VISIBLE);
                // Freezes the arc at its last progress; a tick already queued finds the bar
                // stopped and does nothing.
                progressBar.stopUpdating();
                hideLoading();
                break;
            case 2:
                // 封面停止转动
                stopCoverRotation();
                statusView.setImageResource(AudioResIds.drawable.ic_play);

                // 重置圆形进度条
                progressBar.setVisibility(VISIBLE);
                // Zeroes the arc and stops its refresh, unlike the branch above, which keeps the
                // last progress.
                progressBar.resetProgress();
                hideLoading();
                break;
            case 4:
            case 5:
                // 显示loading效果，封面开始转动
                showLoading();
                startCoverRotation();
                statusView.setImageResource(AudioResIds.drawable.ic_play);
                // The arc is hidden while the spinner shows; INVISIBLE keeps its space, so the
                // layout does not shift.
                progressBar.setVisibility(INVISIBLE);
                break;
            default:
                break;
        }
    }

    // 显示loading
    private void showLoading() {
        // Starts the spinner only when no started animation is attached, so repeated status
        // updates do not restart it; hideLoading clears the animation, so the next show begins a
        // fresh one.
        if (loadingView.getAnimation() == null || !loadingView.getAnimation().hasStarted()) {
            loadingView.setVisibility(VISIBLE);
            Animation rotate = AnimationUtils.loadAnimation(context, AudioResIds.anim.rotaterepeate);
            rotate.setInterpolator(new LinearInterpolator());
            loadingView.startAnimation(rotate);
        }
    }

    // 隐藏loading
    private void hideLoading() {
        loadingView.clearAnimation();
        loadingView.setVisibility(GONE);
    }


    // 开始中间封面旋转
    private void startCoverRotation() {
        // Same guard as showLoading: a cover that is already rotating keeps running instead of
        // jumping back to its start angle.
        if (coverView.getAnimation() == null || !coverView.getAnimation().hasStarted()) {
            Animation circleProgress = AnimationUtils.loadAnimation(context, AudioResIds.anim.rotaterepeate);
            // One cycle of the loaded rotation lasts 10,000 ms.
            circleProgress.setDuration(10000);
            circleProgress.setFillBefore(true);
            circleProgress.setInterpolator(new LinearInterpolator());
            coverView.startAnimation(circleProgress);
        }
    }

    // 停止中间封面旋转
    private void stopCoverRotation() {
        // Clearing drops the animation, which puts the cover back in its unrotated pose and lets
        // startCoverRotation begin again.
        coverView.clearAnimation();
    }

    public void setCurrentPlayTime(String text) {
    }

    @Override
    public void onClick(View v) {
        if (v == this) {
            // Fires only for taps on the container itself; child views have their own listeners.
            // Like the other callbacks, it is skipped when no listener is set.
            if (listener != null) {
                listener.onFloatViewClick();
            }
        }
    }

    private float startX;
    private float endX;
    private float startY;
    private float endY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When this RomUtils check holds, swipe detection is skipped and only the default touch
        // handling runs.
        if (RomUtils.isOppo()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                endX = event.getX();
                endY = event.getY();
                Log.i("AudioPlayFloatView", "startX = " + startX + " endX = " + endX +
                        " startY = " + startY + " endY = " + endY);
                // A release counts as horizontal when x travel exceeds y travel; for example, down
                // at (300, 40) and up at (100, 60) gives 200 > 20.
                if (Math.abs(endX - startX) > Math.abs(endY - startY)) {  // 水平滑动
                    // A left swipe needs more than 50 dp of leftward travel; at density 2 that is
                    // 100 px, so the 200 px example qualifies and onSwipeLeft fires.
                    if (startX - endX > DisplayUtils.dpToPx(getContext(), 50)) { // 向左滑动
                        Log.i("AudioPlayFloatView", "左滑");

                        if (listener != null) {
                            listener.onSwipeLeft();
                        }
                    }
                    if (startX - endX < -DisplayUtils.dpToPx(getContext(), 50)) { // 向右滑动
                        Log.i("AudioPlayFloatView", "右滑");
                        if (listener != null) {
                            listener.onSwipeRight();
                        }
                    }

                    // Every horizontal release is consumed here, even one under 50 dp, so super
                    // never sees that UP and no click fires; vertical or motionless releases reach
                    // super and can click.
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves are consumed without being passed to super.
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean isShowing() {
        // INVISIBLE counts as not showing, the same as GONE.
        return getVisibility() == VISIBLE;
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        // GONE rather than INVISIBLE, so the hidden float takes no layout space.
        setVisibility(GONE);
    }


}
