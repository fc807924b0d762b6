/*
 * Draws a switch as a rounded bar plus a pill-shaped knob (an outer shape with an inner fill inset
 * by a stroke width), and animates it by writing named properties on the switch view. All geometry
 * and animated values live in the SwitchConfig passed in: the animators set them through the
 * view's setters, and each draw call reads them back. draw needs initPaints first, and toggle or
 * loading calls need initAnimators first, since those create the paints and animator sets used
 * here. Toggling moves and briefly stretches the knob; loading shrinks the knob away while a
 * spinning drawable grows and fades in at its place.
 */
package com.brivozo.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.SparseIntArray;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

import com.heytap.nearx.base.widget.SwitchConfig;
import com.heytap.nearx.base.widget.SwitchRenderer;
import com.brivozo.R;

class ColorSwitchRenderer implements SwitchRenderer {
    /**
     * Maps a style version to a style resource; only version 0 has an entry.
     */
    private static SparseIntArray styleMap;
    /**
     * Rebuilt by each animateToggle, so a reference obtained earlier may point to a discarded set.
     */
    private AnimatorSet circleScaleAnimator;
    private AnimatorSet loadingAnimator;
    private AnimatorSet loadingFadeOutAnimator;
    /**
     * Keeps the play() builder of circleScaleAnimator so animateToggle can add its own animators
     * to start together with the stretch.
     */
    private AnimatorSet.Builder circleScaleBuilder;
    /**
     * Holds the outer knob bounds, recomputed on every draw; the inner knob, the loading drawable
     * bounds and every scale pivot derive from it.
     */
    private RectF barRect = new RectF();
    private RectF innerCircleRect = new RectF();
    private Paint barPaint;
    private Paint outerCirclePaint;
    private Paint innerCirclePaint;

    static {
        styleMap = new SparseIntArray();
        styleMap.put(0, R.style.ColorSwitchStyle);
    }

    @Override
    public int getStyle(int version, int i) {
        // Returns the caller's default i for any version without an entry, e.g. getStyle(1, -1)
        // yields -1.
        return styleMap.get(version, i);
    }

    @Override
    public AnimatorSet getCircleAnimator() {
        return this.circleScaleAnimator;
    }

    @Override
    public AnimatorSet getLoadingAnimator() {
        return this.loadingAnimator;
    }

    @Override
    public void resetState(boolean isChecked, SwitchConfig cfg) {
        // Places the knob by checked state alone, without animation; a checked knob hides its
        // inner fill with alpha 0.
        cfg.circleTranslation = isChecked ? cfg.maxCircleTranslation : 0;
        cfg.innerCircleAlpha = isChecked ? 0.0F : 1.0F;
        cfg.barColor = isChecked ? cfg.barCheckedColor : cfg.barUncheckedColor;
    }

    @Override
    public <T extends View> void animateToggle(T nearSwitch, boolean isChecked, boolean isLayoutRtl, SwitchConfig cfg) {
        int toPosition;
        if (isLayoutRtl) {
            // In RTL the target is mirrored: checked goes to 0 and unchecked to the maximum, which
            // computeOuterCircleRect turns into left and right positions respectively.
            toPosition = !isChecked ? cfg.maxCircleTranslation : 0;
        } else {
            toPosition = isChecked ? cfg.maxCircleTranslation : 0;
        }

        // Starts from the current translation, so toggling mid-animation continues from where the
        // knob is; the view must expose setCircleTranslation for this property name to resolve.
        ObjectAnimator circleTranslationAnimator = ObjectAnimator.ofInt(nearSwitch, "circleTranslation", new int[]{cfg.circleTranslation, toPosition});
        // 383 ms equals the stretch's 133 ms out plus 250 ms back from initCircleScaleAnimator, so
        // movement and stretch finish together.
        circleTranslationAnimator.setDuration(383L);
        float toAlpha = isChecked ? 0.0F : 1.0F;
        ObjectAnimator innerCircleAlphaAnimator = ObjectAnimator.ofFloat(nearSwitch, "innerCircleAlpha", new float[]{cfg.innerCircleAlpha, toAlpha});
        innerCircleAlphaAnimator.setDuration(100L);
        // The bar color changes at once; only position, stretch and inner alpha are animated.
        cfg.barColor = isChecked ? cfg.barCheckedColor : cfg.barUncheckedColor;
        // Cancels a running toggle before its set is replaced, so old and new animators do not
        // write the same properties at once.
        if (circleScaleAnimator.isRunning()) {
            circleScaleAnimator.cancel();
        }
        // Adds the new translation and alpha animators to a freshly built set on every toggle, so
        // animators from earlier toggles are not kept.
        initCircleScaleAnimator(nearSwitch);
        this.circleScaleBuilder.with(circleTranslationAnimator).with(innerCircleAlphaAnimator);
        circleScaleAnimator.start();
    }

    @Override
    public void initPaints() {
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public <T extends View> void initAnimators(T t) {
        initCircleScaleAnimator(t);
        initLoadingAnimators(t);
        initLoadingFadeOutAnimator(t);
    }

    private <T extends View> void initCircleScaleAnimator(T nearSwitch) {
        // Cubic Bezier easing with control points (0.3, 0) and (0.1, 1), applied to the whole set.
        Interpolator cubic = PathInterpolatorCompat.create(0.3F, 0.0F, 0.1F, 1.0F);
        this.circleScaleAnimator = new AnimatorSet();
        this.circleScaleAnimator.setInterpolator(cubic);
        // Stretches the knob to 1.3 times its width; scaleReset then brings it back to 1 after
        // waiting out the first 133 ms.
        ObjectAnimator scaleOriginal = ObjectAnimator.ofFloat(nearSwitch, "circleScaleX", new float[]{1.0F, 1.3F});
        scaleOriginal.setDuration(133L);
        ObjectAnimator scaleReset = ObjectAnimator.ofFloat(nearSwitch, "circleScaleX", new float[]{1.3F, 1.0F});
        scaleReset.setStartDelay(133L);
        scaleReset.setDuration(250L);
        // Both scale animators start together; the delay on scaleReset is what makes them run one
        // after the other.
        this.circleScaleBuilder = this.circleScaleAnimator.play(scaleOriginal).with(scaleReset);
    }

    private <T extends View> void initLoadingAnimators(T switchMgr) {
        Interpolator interpolator = PathInterpolatorCompat.create(0.3F, 0.0F, 0.1F, 1.0F);
        this.loadingAnimator = new AnimatorSet();
        // Shrinks the knob to nothing in 433 ms while the loading drawable scales from half to
        // full size and fades in over 550 ms.
        ObjectAnimator barCircleScale = ObjectAnimator.ofFloat(switchMgr, "circleScale", new float[]{1.0F, 0.0F});
        barCircleScale.setInterpolator(interpolator);
        barCircleScale.setDuration(433L);
        ObjectAnimator loadingScaleAnimator = ObjectAnimator.ofFloat(switchMgr, "loadingScale", new float[]{0.5F, 1.0F});
        loadingScaleAnimator.setInterpolator(interpolator);
        loadingScaleAnimator.setDuration(550L);
        ObjectAnimator loadingAlpha = ObjectAnimator.ofFloat(switchMgr, "loadingAlpha", new float[]{0.0F, 1.0F});
        loadingAlpha.setInterpolator(interpolator);
        loadingAlpha.setDuration(550L);
        ObjectAnimator loadingRotation = ObjectAnimator.ofFloat(switchMgr, "loadingRotation", new float[]{0.0F, 360.0F});
        // Rotation repeats forever, one full turn per 800 ms at constant speed, so this set only
        // stops through cancel.
        loadingRotation.setRepeatCount(ValueAnimator.INFINITE);
        loadingRotation.setDuration(800L);
        loadingRotation.setInterpolator(new LinearInterpolator());
        this.loadingAnimator.play(barCircleScale).with(loadingAlpha).with(loadingScaleAnimator).with(loadingRotation);
    }

    private <T extends View> void initLoadingFadeOutAnimator(T nearSwitch) {
        Interpolator cubic = PathInterpolatorCompat.create(0.3F, 0.0F, 0.1F, 1.0F);
        this.loadingFadeOutAnimator = new AnimatorSet();
        // Fades the loading drawable from opaque to invisible in 100 ms after loading stops.
        ObjectAnimator loadingAlphaAnimator = ObjectAnimator.ofFloat(nearSwitch, "loadingAlpha", new float[]{1.0F, 0.0F});
        loadingAlphaAnimator.setInterpolator(cubic);
        loadingAlphaAnimator.setDuration(100L);
        this.loadingFadeOutAnimator.play(loadingAlphaAnimator);
    }

    @Override
    public void draw(Canvas canvas, boolean isChecked, boolean enable, boolean isLayoutRtl, SwitchConfig cfg) {
        // The outer rect comes first because the inner rect, the loading bounds and the scale
        // pivots all read barRect.
        this.computeOuterCircleRect(isChecked, isLayoutRtl, cfg);
        this.computeInnerCircleRect(cfg);
        this.drawBar(canvas, isChecked, enable, cfg);
        // The loading drawable is drawn under the knob, so the knob covers it until circleScale
        // shrinks.
        this.drawLoading(canvas, cfg);
        this.drawOuterCircle(canvas, isChecked, enable, cfg);
        this.drawInnerCircle(canvas, isChecked, enable, cfg);
    }

    private void drawBar(Canvas canvas, boolean checked, boolean enable, SwitchConfig cfg) {
        canvas.save();
        barPaint.setColor(cfg.barColor);
        // When disabled, the checked or unchecked disabled color replaces the bar color.
        if (!enable) {
            barPaint.setColor(checked ? cfg.barCheckedDisabledColor : cfg.barUncheckedDisabledColor);
        }

        // A radius of half the height makes both ends fully round, e.g. height 24 gives radius 12.
        float corner = (float) cfg.barHeight / 2.0F;
        // The coordinate overload of drawRoundRect exists from API 21; older versions need a
        // RectF, allocated on each draw.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect(cfg.switchPadding, cfg.switchPadding, cfg.switchPadding + cfg.barWidth, cfg.switchPadding + cfg.barHeight, corner, corner, barPaint);
        } else {
            canvas.drawRoundRect(new RectF(cfg.switchPadding, cfg.switchPadding, cfg.switchPadding + cfg.barWidth, cfg.switchPadding + cfg.barHeight), corner, corner, barPaint);
        }

        canvas.restore();
    }

    private void drawOuterCircle(Canvas canvas, boolean checked, boolean enable, SwitchConfig cfg) {
        canvas.save();
        // Scaling around the knob center by circleScale shrinks it in place during loading; at 0
        // nothing is visible.
        canvas.scale(cfg.circleScale, cfg.circleScale, barRect.centerX(), barRect.centerY());
        outerCirclePaint.setColor(cfg.outerCircleColor);
        if (!enable) {
            outerCirclePaint.setColor(checked ? cfg.outerCircleCheckedDisabledColor : cfg.outerCircleUncheckedDisabledColor);
        }

        // Half the knob width as radius, so at circleScaleX 1 the knob is a circle when its width
        // equals its height.
        float corner = (float) cfg.outerCircleWidth / 2.0F;
        canvas.drawRoundRect(barRect, corner, corner, outerCirclePaint);
        canvas.restore();
    }

    private void computeOuterCircleRect(boolean isChecked, boolean isLayoutRtl, SwitchConfig cfg) {
        float rectLeft;
        float rectRight;
        // Example LTR with barWidth 48, circlePadding 2, outerCircleWidth 20, switchPadding 4, so
        // maxCircleTranslation 24: unchecked at translation 0 gives left 6, right 26; checked at
        // 24 gives right 48 - 2 - 0 + 4 = 50, left 30. Anchoring a checked knob by its right edge
        // and an unchecked one by its left makes circleScaleX stretch it toward the bar's middle.
        if (isChecked) {
            if (isLayoutRtl) {
                rectLeft = (float) cfg.circlePadding + (float) cfg.circleTranslation + (float) cfg.switchPadding;
                rectRight = rectLeft + (float) cfg.outerCircleWidth * cfg.circleScaleX;
            } else {
                rectRight = (float) cfg.barWidth - (float) cfg.circlePadding - (float) (cfg.maxCircleTranslation - cfg.circleTranslation) + (float) cfg.switchPadding;
                rectLeft = rectRight - (float) cfg.outerCircleWidth * cfg.circleScaleX;
            }
        } else if (isLayoutRtl) {
            rectRight = (float) cfg.barWidth - (float) cfg.circlePadding - (float) (cfg.maxCircleTranslation - cfg.circleTranslation) + (float) cfg.switchPadding;
            rectLeft = rectRight - (float) cfg.outerCircleWidth * cfg.circleScaleX;
        } else {
            rectLeft = (float) cfg.circlePadding + (float) cfg.circleTranslation + (float) cfg.switchPadding;
            rectRight = rectLeft + (float) cfg.outerCircleWidth * cfg.circleScaleX;
        }

        // Centers the knob vertically on the bar: barHeight 24 and width 20 give top 2 + 4 = 6,
        // bottom 26.
        float rectTop = ((float) cfg.barHeight - (float) cfg.outerCircleWidth) / 2.0F + (float) cfg.switchPadding;
        float rectBottom = rectTop + (float) cfg.outerCircleWidth;
        barRect.set(rectLeft, rectTop, rectRight, rectBottom);
    }

    private void drawInnerCircle(Canvas canvas, boolean checked, boolean enable, SwitchConfig cfg) {
        canvas.save();
        canvas.scale(cfg.circleScale, cfg.circleScale, barRect.centerX(), barRect.centerY());
        float radius = (float) cfg.innerCircleWidth / 2.0F;
        innerCirclePaint.setColor(cfg.innerCircleColor);
        if (!enable) {
            innerCirclePaint.setColor(checked ? cfg.innerCircleCheckedDisabledColor : cfg.innerCircleUncheckedDisabledColor);
        }

        // Converts alpha 0..1 to 0..255, e.g. 0.5 gives 127; set after setColor because setColor
        // replaces the paint's alpha.
        innerCirclePaint.setAlpha((int) (cfg.innerCircleAlpha * 255.0F));
        canvas.drawRoundRect(innerCircleRect, radius, radius, innerCirclePaint);
        canvas.restore();
    }

    private void computeInnerCircleRect(SwitchConfig cfg) {
        // Insets the outer rect by the stroke width on every side, leaving a ring of outer color
        // around the inner fill.
        float left = barRect.left + (float) cfg.outerCircleStrokeWidth;
        float right = barRect.right - (float) cfg.outerCircleStrokeWidth;
        float top = barRect.top + (float) cfg.outerCircleStrokeWidth;
        float bottom = barRect.bottom - (float) cfg.outerCircleStrokeWidth;
        innerCircleRect.set(left, top, right, bottom);
    }

    private void drawLoading(Canvas canvas, SwitchConfig cfg) {
        canvas.save();
        // Scales and rotates about the knob center, the same pivot as the knob, so the spinner
        // appears where the knob shrinks.
        canvas.scale(cfg.loadingScale, cfg.loadingScale, barRect.centerX(), barRect.centerY());
        canvas.rotate(cfg.loadingRotation, barRect.centerX(), barRect.centerY());
        // Without a loading drawable the loading animations still run but draw nothing.
        if (cfg.loadingDrawable != null) {
            cfg.loadingDrawable.setBounds((int) barRect.left, (int) barRect.top, (int) barRect.right, (int) barRect.bottom);
            cfg.loadingDrawable.setAlpha((int) (cfg.loadingAlpha * 255.0F));
            cfg.loadingDrawable.draw(canvas);
        }

        canvas.restore();
    }

    @Override
    public void updateState(boolean isChecked, boolean isLayoutRtl, SwitchConfig cfg) {
        if (isLayoutRtl) {
            // Same end values as animateToggle, applied immediately and with layout direction
            // taken into account.
            cfg.circleTranslation = !isChecked ? cfg.maxCircleTranslation : 0;
        } else {
            cfg.circleTranslation = isChecked ? cfg.maxCircleTranslation : 0;
        }

        cfg.innerCircleAlpha = isChecked ? 0.0F : 1.0F;
        cfg.barColor = isChecked ? cfg.barCheckedColor : cfg.barUncheckedColor;
    }

    @Override
    public void startLoadingAnimation(SwitchConfig cfg) {
        // Each start replays the fixed start values: knob scale 1, drawable at half size and
        // transparent.
        this.loadingAnimator.start();
    }

    @Override
    public void stopLoadingAnimation(SwitchConfig cfg) {
        this.loadingAnimator.cancel();
        // The fade-out starts from opacity 1 whatever alpha the cancelled loading animation had
        // reached.
        this.loadingFadeOutAnimator.start();
        // The knob returns to full size at once rather than animating back.
        cfg.circleScale = 1.0F;
    }
}
