/*
 * Draws and animates a switch. draw computes the thumb rectangle, then paints the track outline,
 * the filled thumb and an optional loading drawable, all from values in the SwitchConfig passed
 * in. The paints and animator sets start out null, so initPaints and initAnimators must run before
 * draw and the loading calls. The animators drive the view's loadingScale, loadingAlpha and
 * loadingRotation properties by name, so the view needs setters with those names. drawIcon reads
 * the same-named fields from the config. animateToggle does nothing, and both animator getters
 * return null.
 */
package com.heytap.nearx.theme.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.SparseIntArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

import com.heytap.nearx.base.widget.SwitchConfig;
import com.heytap.nearx.base.widget.SwitchRenderer;
import com.brivozo.R;

public class SwitchAnimationStyle implements SwitchRenderer {

  /**
   * Key 0 maps to a style resource; getStyle returns defValue for any other key.
   */
  private static SparseIntArray themeAttrs = new SparseIntArray();

  static {
    themeAttrs.put(0, R.style.SwitchStyleTheme2);
  }

  private AnimatorSet showAnimator;
  private AnimatorSet hideAnimator;

  /**
   * computeBounds sets this at the start of every draw, and drawThumb and drawIcon then read it.
   */
  private RectF bounds = new RectF();
  private Paint strokePaint;
  private Paint fillPaint;

  @Override
  public int getStyle(int key, int defValue) {
    return themeAttrs.get(key, defValue);
  }

  @Override
  public void initPaints() {
    strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    strokePaint.setStyle(Paint.Style.STROKE);
    // The track is drawn only as an 8px outline, because this paint uses STROKE style.
    strokePaint.setStrokeWidth(8F);
    fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  }

  @Override
  public <T extends View> void initAnimators(T view) {
    buildShowAnimator(view);
    buildHideAnimator(view);
  }

  private <T extends View> void buildShowAnimator(T view) {
    Interpolator interpolator = PathInterpolatorCompat.create(0.3f, 0, 0.1f, 1);

    showAnimator = new AnimatorSet();

    // Alpha from 0 to 1 and scale from 0.5 to 1 run for 550 ms, together with a linear 0 to 360
    // rotation every 800 ms. The rotation repeats forever, so the set never ends on its own and
    // stopLoadingAnimation has to cancel it.
    ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(view, "loadingScale", 0.5f, 1f);
    scaleAnimator.setInterpolator(interpolator);
    scaleAnimator.setDuration(550);

    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "loadingAlpha", 0f, 1f);
    alphaAnimator.setInterpolator(interpolator);
    alphaAnimator.setDuration(550);

    ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(view, "loadingRotation", 0f, 360f);
    rotationAnimator.setRepeatCount(Animation.INFINITE);
    rotationAnimator.setDuration(800);
    rotationAnimator.setInterpolator(new LinearInterpolator());

    showAnimator
        .play(alphaAnimator)
        .with(scaleAnimator)
        .with(rotationAnimator);
  }

  private <T extends View> void buildHideAnimator(T view) {
    Interpolator interpolator = PathInterpolatorCompat.create(0.3f, 0, 0.1f, 1);

    hideAnimator = new AnimatorSet();

    // Only alpha fades, from 1 to 0 over 100 ms; scale and rotation keep whatever values the
    // canceled show set left.
    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "loadingAlpha", 1f, 0f);
    alphaAnimator.setInterpolator(interpolator);
    alphaAnimator.setDuration(100);

    hideAnimator
        .play(alphaAnimator);
  }

  @Override
  public <T extends View> void animateToggle(T view, boolean focus, boolean pressing, SwitchConfig state) {
    //do nothing
  }

  @Override
  public void resetState(boolean pressing, SwitchConfig state) {
    // Pressing puts the thumb at the checked end with checked colors; otherwise the offset is 0
    // with unchecked colors.
    state.thumbOffset = pressing ? state.maxThumbOffset : 0;
    state.trackColor = pressing ? state.checkedTrackColor : state.uncheckedTrackColor;
    state.thumbColor = pressing ? state.checkedThumbColor : state.uncheckedThumbColor;
  }

  @Override
  public void draw(Canvas canvas, boolean checked, boolean enabled, boolean pressing, SwitchConfig state) {
    // computeBounds must come first because drawThumb and drawIcon position themselves from the
    // bounds it fills.
    computeBounds(checked, pressing, state);
    drawTrack(canvas, checked, enabled, state);
    drawThumb(canvas, checked, enabled, state);
    drawIcon(canvas, state);
  }

  private void computeBounds(boolean checked, boolean pressing, SwitchConfig state) {
    float left;
    float right;
    float top;
    float bottom;
    if (checked) {
      // The position depends only on checked, not on thumbOffset. For example, with trackWidth
      // 100, thumbInset 2, padding 4, thumbSize 40 and ratio 1, the right edge is 106 and the left
      // is 66. Unchecked, the rectangle spans from 4 to 44.
      right = state.trackWidth - state.thumbInset + state.padding + 4f;
      left = right - state.thumbSize * state.thumbWidthRatio;
    } else {
      left = 4f;
      right = 4f + state.thumbSize * state.thumbWidthRatio;
    }
    bottom = 0f + state.thumbSize;
    top = 0f;
    bounds.set(left, top, right, bottom);
  }

  private void drawTrack(Canvas canvas, boolean checked, boolean enabled, SwitchConfig state) {
    canvas.save();
    strokePaint.setColor(state.trackColor);
    if (!enabled) {
      // When the switch is disabled, the disabled colors replace the state's track color.
      strokePaint.setColor(checked ? state.disabledCheckedTrackColor : state.disabledUncheckedTrackColor);
    }
    // The track is centered on the thumb's height: with thumbSize 40 and trackHeight 24 the margin
    // is 8. A radius of half the height gives the track fully rounded ends.
    float radius = state.trackHeight / 2f;
    float margin = (state.thumbSize - state.trackHeight) / 2f;
    // The float-coordinate drawRoundRect exists only from API 21, so older versions draw through a
    // RectF.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      canvas.drawRoundRect(
          0f + margin + state.padding,
          0f + margin + state.padding,
          state.trackWidth + margin + state.padding,
          state.trackHeight + margin + state.padding,
          radius,
          radius,
          strokePaint);
    } else {
      canvas.drawRoundRect(
          new RectF(
              0f + margin + state.padding,
              0f + margin + state.padding,
              state.trackWidth + margin + state.padding,
              state.trackHeight + margin + state.padding),
          radius,
          radius,
          strokePaint);
    }
    canvas.restore();
  }

  private void drawThumb(Canvas canvas, boolean checked, boolean enabled, SwitchConfig state) {
    canvas.save();
    // Scaling about the thumb's center makes it grow or shrink in place.
    canvas.scale(state.thumbScale, state.thumbScale, bounds.centerX(), bounds.centerY());
    fillPaint.setColor(state.thumbColor);
    if (!enabled) {
      fillPaint.setColor(checked ? state.disabledCheckedThumbColor : state.disabledUncheckedThumbColor);
    }
    // The corner radius is half the thumb size, so a thumb with width ratio 1 is a circle.
    float roundRect = state.thumbSize / 2f;
    canvas.drawRoundRect(bounds, roundRect, roundRect, fillPaint);
    canvas.restore();
  }

  private void drawIcon(Canvas canvas, SwitchConfig state) {
    canvas.save();
    // Scale and rotation share the thumb's center, so the loading icon spins in place over the
    // thumb.
    canvas.scale(state.loadingScale, state.loadingScale, bounds.centerX(), bounds.centerY());
    canvas.rotate(state.loadingRotation, bounds.centerX(), bounds.centerY());
    if (state.loadingDrawable != null) {
      state.loadingDrawable.setBounds(
          (int) bounds.left,
          (int) bounds.top,
          (int) bounds.right,
          (int) bounds.bottom);
      // Maps alpha from 0..1 to 0..255 with truncation, so 0.5 gives 127.
      state.loadingDrawable.setAlpha((int) (state.loadingAlpha * 255F));
      state.loadingDrawable.draw(canvas);
    }
    canvas.restore();
  }

  @Override
  public void updateState(boolean switchOn, boolean pressing, SwitchConfig state) {
    // While pressing, the offset moves to the end opposite switchOn; the colors always follow
    // switchOn.
    if (pressing) {
      state.thumbOffset = switchOn ? 0 : state.maxThumbOffset;
    } else {
      state.thumbOffset = switchOn ? state.maxThumbOffset : 0;
    }
    state.trackColor = switchOn ? state.checkedTrackColor : state.uncheckedTrackColor;
    state.thumbColor = switchOn ? state.checkedThumbColor : state.uncheckedThumbColor;
  }

  @Override
  public void startLoadingAnimation(SwitchConfig animatorState) {
    // Needs initAnimators to have run first, or showAnimator is null.
    showAnimator.start();
  }

  @Override
  public void stopLoadingAnimation(SwitchConfig animatorState) {
    // Canceling stops the endless rotation before the fade-out starts.
    showAnimator.cancel();
    hideAnimator.start();
  }

  @Override
  public AnimatorSet getCircleAnimator() {
    return null;
  }

  @Override
  public AnimatorSet getLoadingAnimator() {
    return null;
  }
}
