/*
 * Draws a button whose background is a rounded rectangle painted in onDraw instead of a background
 * drawable, and animates that shape when the button is focused, selected or pressed. The
 * constructor reads the colour, radius, brightness and expansion from styled attributes, and
 * applyAnimColorEnable turns the effect on and picks interpolators and an inset.
 * drawableStateChanged starts a show or hide animator, and the two share the brightness and expand
 * fields with onDraw. A shown flag keeps each animation from restarting while it is already in
 * that state.
 */
package com.heytap.nearx.theme1.com.color.support.widget;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import androidx.appcompat.widget.AppCompatButton;

import com.heytap.nearx.theme1.color.support.v7.widget.cardview.RoundRectUtils;
import com.heytap.nearx.theme1.com.color.support.util.ButtonUtils;
import com.heytap.nearx.theme1.com.color.support.util.ScreenUtils;
import com.brivozo.R;

public class Theme1Button extends AppCompatButton {
    private static String TAG = "ColorButton";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Inset of the painted shape from the view edges: 0 on Lollipop and later, expandOffset on
     * older releases, so the resting shape there is shrunk and full expansion reaches the view
     * bounds.
     */
    private int drawOffset;
    private float drawableRadius = 21.0F;
    /**
     * Current multiplier applied to the RGB channels; 1.0 leaves the colour as it is, and the
     * animators move it toward targetBrightness.
     */
    private float brightness = 1.0F;
    /**
     * Current outward growth in pixels, animated between 0 and expandOffset and read by onDraw.
     */
    private int expand = 0;
    /**
     * True after a show animation starts and false after a hide starts, so repeated state changes
     * in the same direction don't restart an animator.
     */
    private boolean shown;
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    private Interpolator showInterpolator;
    private Interpolator hideInterpolator;
    private boolean animColorEnable;
    private int expandOffset;
    private float targetBrightness;
    protected int drawableColor;
    protected int disabledColor;

    public Theme1Button(Context context) {
        this(context, null);
    }

    public Theme1Button(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public Theme1Button(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ButtonUtils.setForceDarkAllowed(this, false);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Theme1Button, defStyleAttr, 0);
        this.animColorEnable = typedArray.getBoolean(R.styleable.Theme1Button_animColorEnable, false);
        // Keeps half of the attribute value, rounded: the default 8 px gives 8/2 + 0.5 = 4.5,
        // truncated to 4, and 9 px gives 5.
        this.expandOffset = (int) (typedArray.getDimensionPixelOffset(R.styleable.Theme1Button_expandOffset, 8) / 2.0F + 0.5);
        this.targetBrightness = typedArray.getFloat(R.styleable.Theme1Button_brightness, 0.9F);
        this.drawableRadius = typedArray.getDimension(R.styleable.Theme1Button_drawableRadius, 7.0F);
        this.disabledColor = context.getResources().getColor(R.color.color_btn_drawable_color_disabled);
        int defaultColor = ScreenUtils.getAttrColor(context, R.attr.colorTintControlNormal, 0);
        this.drawableColor = typedArray.getColor(R.styleable.Theme1Button_drawableColor, defaultColor);
        typedArray.recycle();
    }

    /**
     * The interpolators and drawOffset are set only here, so the show and hide animators rely on
     * this running before the first state change. Calling setAnimColorEnable alone only sets the
     * flag.
     */
    protected void applyAnimColorEnable(boolean enable) {
        setAnimColorEnable(enable);
        if (this.animColorEnable) {
            // Clears the background so only the shape painted in onDraw shows behind the text.
            setBackgroundDrawable(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.showInterpolator = new PathInterpolator(0.25F, 0.1F, 0.1F, 1.0F);
                this.hideInterpolator = new PathInterpolator(0.35F, 0.62F, 0.2F, 1.0F);
                this.drawOffset = 0;
            } else {
                this.showInterpolator = new LinearInterpolator();
                this.hideInterpolator = new LinearInterpolator();
                this.drawOffset = this.expandOffset;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.animColorEnable) {
            this.paint.setColor(this.adjustBrightness(this.drawableColor));
            // With drawOffset 0, expand 4 and width 100 the left and right edges are -4 and 104,
            // reaching past the view. With drawOffset 4 the same expand gives 0 and 100.
            Rect mDrawRect = new Rect(0 - this.expand + this.drawOffset, 0 - this.expand + this.drawOffset, this.getWidth() - this.drawOffset + this.expand, this.getHeight() - this.drawOffset + this.expand);
            Path drawPath = RoundRectUtils.getPath(mDrawRect, this.drawableRadius);
            canvas.drawPath(drawPath, this.paint);
        }
        // The shape is painted before super.onDraw so the text and compound drawables land on top
        // of it.
        super.onDraw(canvas);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (!animColorEnable) {
            return;
        }

        // Focused, selected or pressed states expand and darken the background; otherwise restore it.
        if (!this.isFocused() && !this.isSelected() && !this.isPressed()) {
            // A disabled button gets no hide animation, but adjustBrightness paints it in
            // disabledColor whatever the brightness is.
            if (this.isEnabled()) {
                this.playHideAnimation();
            }
        } else {
            this.playShowAnimation();
        }
    }

    private void playShowAnimation() {
        if (!this.shown) {
            // Stops a running hide animator so two animators don't write brightness and expand in
            // turn.
            this.cancelAnimations();
            if (this.showAnimator == null) {
                // The animator is built once, so targetBrightness and expandOffset are read when
                // it is first created. It runs for 66 ms, while the hide animator runs for 300 ms.
                this.showAnimator = ValueAnimator.ofPropertyValuesHolder(new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("brightnessHolder", 1.0F, this.targetBrightness), PropertyValuesHolder.ofFloat("expandHolder", 0.0F, (float) this.expandOffset)});
                this.showAnimator.setInterpolator(this.showInterpolator);
                this.showAnimator.setDuration(66L);
                this.showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Theme1Button.this.brightness = (float) animation.getAnimatedValue("brightnessHolder");
                        float expandValue = (float) animation.getAnimatedValue("expandHolder");
                        // Adding 0.5 before the int cast rounds to the nearest pixel, so 3.6 gives
                        // 4.
                        Theme1Button.this.expand = (int) (expandValue + 0.5);
                        Theme1Button.this.invalidate();
                    }
                });
            }

            this.showAnimator.start();
            this.shown = true;
        }
    }

    private void playHideAnimation() {
        if (this.shown) {
            this.cancelAnimations();
            if (this.hideAnimator == null) {
                // Mirrors the show animator, running from targetBrightness and expandOffset back
                // to 1.0 and 0.
                this.hideAnimator = ValueAnimator.ofPropertyValuesHolder(new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("brightnessHolder", this.targetBrightness, 1.0F), PropertyValuesHolder.ofFloat("expandHolder", (float) this.expandOffset, 0.0F)});
                this.hideAnimator.setInterpolator(this.hideInterpolator);
                this.hideAnimator.setDuration(300L);
                this.hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Theme1Button.this.brightness = (float) animation.getAnimatedValue("brightnessHolder");
                        float expandValue = (float) animation.getAnimatedValue("expandHolder");
                        Theme1Button.this.expand = (int) (expandValue + 0.5);
                        Theme1Button.this.invalidate();
                    }
                });
            }

            this.hideAnimator.start();
            this.shown = false;
        }
    }

    private void cancelAnimations() {
        if (this.showAnimator != null && this.showAnimator.isRunning()) {
            this.showAnimator.cancel();
        }

        if (this.hideAnimator != null && this.hideAnimator.isRunning()) {
            this.hideAnimator.cancel();
        }

    }

    /**
     * Scales each RGB channel by brightness and leaves alpha unchanged. For example, red 128 at
     * 0.9 gives 115.2, which truncates to 115. The cap at 255 only matters when the brightness
     * attribute is above 1.
     */
    private int adjustBrightness(int color) {
        if (!this.isEnabled()) {
            return this.disabledColor;
        } else {
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);
            int alpha = Color.alpha(color);
            red = (int) ((float) red * this.brightness);
            green = (int) ((float) green * this.brightness);
            blue = (int) ((float) blue * this.brightness);
            return Color.argb(alpha, red > 255 ? 255 : red, green > 255 ? 255 : green, blue > 255 ? 255 : blue);
        }
    }

    public void setAnimColorEnable(boolean enable) {
        this.animColorEnable = enable;
    }


}
