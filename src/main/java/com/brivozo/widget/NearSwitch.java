/*
 * Custom switch view that hands drawing and animation to a SwitchDelegate, with all sizes, colors
 * and animated values kept in one SwitchConfig both sides share. The constructor fills that config
 * from styled attributes, then creates paints and animators that target this view's public setters
 * by property name. Checking animates only once the view is attached and laid out; otherwise the
 * state is applied at once. A loading mode, entered by touch or hover in loading style or by
 * startLoading, swaps the knob for a spinning drawable, blocks touch toggling, and ends through
 * stopLoading, which can toggle the switch and notifies a listener.
 */
package com.brivozo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.heytap.nearx.base.widget.SwitchConfig;
import com.heytap.nearx.theme1.com.color.support.util.ButtonUtils;
import com.heytap.nearx.theme1.com.color.support.util.DrawableUtil;
import com.heytap.nearx.theme1.com.heytap.haptic.HapticUtil;
import com.brivozo.R;

/**
 * Color Switch
 * 1.支持Loading状态
 * 2.支持主题配色
 */
public class NearSwitch extends CompoundButton implements Checkable {

    /**
     * Told when loading starts and ends; may be null.
     */
    private LoadingStateListener loadingListener;
    private boolean tactileFeedbackEnabled;
    private boolean loading = false;
    private boolean loadingStyle = false;
    private SwitchDelegate themeDelegate = new SwitchDelegate();
    private SwitchConfig switchConfig = new SwitchConfig();
    /**
     * setChecked animates only when this and attachedToWindow are both true; onLayout or
     * setLaidOut sets it, and detaching clears both.
     */
    private boolean laidOut;
    private boolean attachedToWindow;

    public interface LoadingStateListener {

        void onLoadingStart();

        void onLoadingEnd();

    }

    public NearSwitch(Context context) {
        this(context, null);
    }

    public NearSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NearSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ButtonUtils.setForceDarkAllowed(this, false);
        // The delegate's style for version 0 serves as default style; any dimension or color not
        // supplied reads as 0.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Theme1Switch, defStyleAttr, themeDelegate.getStyleValue(0));
        switchConfig.barWidth = ta.getDimensionPixelSize(R.styleable.Theme1Switch_barWidth, 0);
        switchConfig.barHeight = ta.getDimensionPixelSize(R.styleable.Theme1Switch_barHeight, 0);
        switchConfig.outerCircleStrokeWidth = ta.getDimensionPixelSize(R.styleable.Theme1Switch_outerCircleStrokeWidth, 0);
        switchConfig.barUncheckedColor = ta.getColor(R.styleable.Theme1Switch_barUncheckedColor, 0);
        switchConfig.barCheckedColor = ta.getColor(R.styleable.Theme1Switch_barCheckedColor, 0);
        switchConfig.outerCircleWidth = ta.getDimensionPixelOffset(R.styleable.Theme1Switch_outerCircleWidth, 0);
        switchConfig.outerCircleColor = ta.getColor(R.styleable.Theme1Switch_outerCircleColor, 0);
        switchConfig.outerCircleUncheckedColor = ta.getColor(R.styleable.Theme1Switch_outerCircleUncheckedColor, 0);
        switchConfig.innerCircleWidth = ta.getDimensionPixelSize(R.styleable.Theme1Switch_innerCircleWidth, 0);
        switchConfig.innerCircleColor = ta.getColor(R.styleable.Theme1Switch_innerCircleColor, 0);
        switchConfig.circlePadding = ta.getDimensionPixelSize(R.styleable.Theme1Switch_circlePadding, 0);
        switchConfig.loadingDrawable = DrawableUtil.getDrawable(context, ta, R.styleable.Theme1Switch_loadingDrawable);
        switchConfig.barUncheckedDisabledColor = ta.getColor(R.styleable.Theme1Switch_barUncheckedDisabledColor, 0);
        switchConfig.barCheckedDisabledColor = ta.getColor(R.styleable.Theme1Switch_barCheckedDisabledColor, 0);
        switchConfig.innerCircleUncheckedDisabledColor = ta.getColor(R.styleable.Theme1Switch_innerCircleUncheckedDisabledColor, 0);
        switchConfig.innerCircleCheckedDisabledColor = ta.getColor(R.styleable.Theme1Switch_innerCircleCheckedDisabledColor, 0);
        switchConfig.outerCircleUncheckedDisabledColor = ta.getColor(R.styleable.Theme1Switch_outerCircleUncheckedDisabledColor, 0);
        switchConfig.outerCircleCheckedDisabledColor = ta.getColor(R.styleable.Theme1Switch_outerCircleCheckedDisabledColor, 0);
        switchConfig.themedCheckedDrawable = DrawableUtil.getDrawable(context, ta, R.styleable.Theme1Switch_themedCheckedDrawable);
        switchConfig.themedUncheckedDrawable = DrawableUtil.getDrawable(context, ta, R.styleable.Theme1Switch_themedUncheckedDrawable);
        // How far the knob travels inside the bar, e.g. barWidth 48, circlePadding 2,
        // outerCircleWidth 20 give 48 - 4 - 20 = 24.
        switchConfig.maxCircleTranslation = switchConfig.barWidth - switchConfig.circlePadding * 2 - switchConfig.outerCircleWidth;
        ta.recycle();
        switchConfig.switchPadding = getContext().getResources().getDimensionPixelSize(R.dimen.color_switch_padding);
        initDelegate();
    }

    private void initDelegate() {
        // Paints first, then animators, which are built with this view as their target.
        themeDelegate.initPaints();
        themeDelegate.attach(this);
    }

    @Override
    public void toggle() {
        // Goes through setChecked so a toggle animates like any other state change; haptic
        // feedback follows only when enabled.
        setChecked(!isChecked());
        performTactileFeedback();
    }

    private void performTactileFeedback() {
        if (isTactileFeedbackEnabled()) {
            HapticUtil.performHaptic(this, 302, 0);
        }
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedbackEnabled = enabled;
    }

    public void setOnLoadingStateChangedListener(LoadingStateListener listener) {
        this.loadingListener = listener;
    }

    public boolean isTactileFeedbackEnabled() {
        return tactileFeedbackEnabled;
    }


    @Override
    public void setChecked(boolean checked) {
        // Same-state calls return early, so nothing restarts and no redraw happens.
        if (checked == isChecked()) {
            return;
        }
        super.setChecked(checked);
        // The superclass constructor may call setChecked before this class's field initializers
        // run, leaving themeDelegate null; the state is then stored without any drawing update.
        if (themeDelegate == null) {
            return;
        }
        final boolean isChecked = isChecked();

        // Otherwise a running toggle is cancelled and the end state set directly, so the stale
        // animation cannot overwrite it later.
        if (themeDelegate.getCircleAnimator() != null
                && laidOut
                && attachedToWindow) {
            animateChecked(isChecked);
        } else {
            if (themeDelegate.getCircleAnimator() != null) {
                themeDelegate.getCircleAnimator().cancel();
            }
            applyChecked(isChecked);
        }
        invalidate();
    }

    private void animateChecked(boolean checked) {
        themeDelegate.animateToggle(this, checked, isRtl(), switchConfig);
    }

    private void applyChecked(boolean checked) {
        themeDelegate.resetState(checked, switchConfig);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        themeDelegate.draw(canvas, isChecked(), isEnabled(), isRtl(), switchConfig);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In loading style every touch starts loading and returns false; false for ACTION_DOWN
        // stops the rest of the gesture from arriving, so touch never toggles.
        if (loadingStyle) {
            startLoading();
            return false;
        }
        // While loading, touches never reach the superclass, so clicks cannot toggle.
        if (loading) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    public void startLoading() {
        // The flag makes repeated touches or hovers start the animation and notify the listener
        // only once.
        if (!loading) {
            loading = true;
            themeDelegate.startLoadingAnimation(switchConfig);
            if (loadingListener != null) {
                loadingListener.onLoadingStart();
            }
            invalidate();
        }
    }

    public void stopLoading(boolean check) {
        // Runs before the loading check, so a loading animator left running is cancelled even when
        // the flag is already false.
        if (themeDelegate.getLoadingAnimator() != null
                && themeDelegate.getLoadingAnimator().isRunning()) {
            themeDelegate.getLoadingAnimator().cancel();
        }
        if (loading) {
            loading = false;
            themeDelegate.stopLoadingAnimation(switchConfig);
            // The toggle, with its animation and possible haptic, happens before the listener
            // hears that loading ended.
            if (check) {
                toggle();
            }
            if (loadingListener != null) {
                loadingListener.onLoadingEnd();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each measure pass re-applies the resting translation, inner alpha and bar color for the
        // current checked state and direction.
        themeDelegate.updateState(isChecked(), isRtl(), switchConfig);
        // Replaces the superclass size. Example: circlePadding 2, barWidth 48, switchPadding 4
        // give width 4 + 48 + 8 = 60; barHeight 24 and outerCircleWidth 20 give height max(25, 32)
        // = 32.
        setMeasuredDimension(
                Math.abs(switchConfig.circlePadding) * 2 + switchConfig.barWidth + switchConfig.switchPadding * 2,
                Math.max(switchConfig.outerCircleWidth + 5, switchConfig.barHeight + switchConfig.switchPadding * 2)
        );
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        laidOut = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attachedToWindow = false;
        laidOut = false;
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        // end jumps the toggle animation to its final values, so the knob shows at rest instead of
        // mid-move.
        if (themeDelegate.getCircleAnimator() != null && themeDelegate.getCircleAnimator().isStarted()) {
            themeDelegate.getCircleAnimator().end();
        }
    }

    /**
     * Lets callers mark the view laid out so setChecked animates before onLayout has run.
     */
    public void setLaidOut() {
        laidOut = true;
    }

    public void setLoadingStyle(boolean loadingStyle) {
        this.loadingStyle = loadingStyle;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    /**
     * These setters and getters are the targets of the renderer's property animators; each setter
     * invalidates so every animation frame redraws.
     */
    public void setCircleTranslation(int translation) {
        switchConfig.circleTranslation = translation;
        invalidate();
    }

    public int getCircleTranslation() {
        return switchConfig.circleTranslation;
    }

    public void setCircleScaleX(float scaleX) {
        switchConfig.circleScaleX = scaleX;
        invalidate();
    }

    public float getCircleScaleX() {
        return switchConfig.circleScaleX;
    }

    public void setInnerCircleAlpha(float alpha) {
        switchConfig.innerCircleAlpha = alpha;
        invalidate();
    }

    public float getInnerCircleAlpha() {
        return switchConfig.innerCircleAlpha;
    }

    public void setBarColor(int color) {
        switchConfig.barColor = color;
        invalidate();
    }

    public int getBarColor() {
        return switchConfig.barColor;
    }

    public void setCircleScale(float scale) {
        switchConfig.circleScale = scale;
        invalidate();
    }

    public float getCircleScale() {
        return switchConfig.circleScale;
    }

    public void setLoadingScale(float scale) {
        switchConfig.loadingScale = scale;
        invalidate();
    }

    public float getLoadingScale() {
        return switchConfig.loadingScale;
    }

    public void setLoadingAlpha(float alpha) {
        switchConfig.loadingAlpha = alpha;
        invalidate();
    }

    public float getLoadingAlpha() {
        return switchConfig.loadingAlpha;
    }

    public void setLoadingRotation(float rotation) {
        switchConfig.loadingRotation = rotation;
        invalidate();
    }

    public float getLoadingRotation() {
        return switchConfig.loadingRotation;
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        // Reports the platform Switch class so accessibility services treat this view as a switch.
        return Switch.class.getName();
    }

    @Override
    protected boolean dispatchHoverEvent(MotionEvent event) {
        if (loadingStyle) {
            // In loading style a hover exit starts loading; the event is still dispatched as
            // usual.
            if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
                startLoading();
            }
        }
        return super.dispatchHoverEvent(event);
    }

    private boolean isRtl() {
        // getLayoutDirection exists from API 17, the level just above JELLY_BEAN; older versions
        // report left to right.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
            return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        }
        return false;
    }

}
