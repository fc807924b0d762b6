/*
 * Stand-in for the NearX library's SwitchRenderer (com.heytap.nearx.base.widget), which is not served: what a
 * theme's switch renderer does for a NearSwitch (its default style, paints and animators, the thumb's moves,
 * the loading spinner and the drawing), all on the switch's SwitchConfig. ColorSwitchRenderer (default
 * theme) and SwitchAnimationStyle (theme2) implement it.
 */
package com.heytap.nearx.base.widget;

import android.animation.AnimatorSet;
import android.graphics.Canvas;
import android.view.View;

public interface SwitchRenderer {

    /** The renderer's default style for the version, or defValue. */
    int getStyle(int version, int defValue);

    void initPaints();

    /** Builds the animators, which animate the given switch's properties by name. */
    <T extends View> void initAnimators(T view);

    /** The thumb's animator, or null when the renderer does not animate it. */
    AnimatorSet getCircleAnimator();

    /** The loading animator, or null when the renderer has none to cancel. */
    AnimatorSet getLoadingAnimator();

    /** Moves the thumb to the new state with an animation. */
    <T extends View> void animateToggle(T view, boolean isChecked, boolean isLayoutRtl, SwitchConfig cfg);

    /** Puts the thumb at the state's end at once. */
    void resetState(boolean isChecked, SwitchConfig cfg);

    /** Puts the thumb at the state's end for the layout direction (on each measure). */
    void updateState(boolean isChecked, boolean isLayoutRtl, SwitchConfig cfg);

    void startLoadingAnimation(SwitchConfig cfg);

    void stopLoadingAnimation(SwitchConfig cfg);

    void draw(Canvas canvas, boolean isChecked, boolean enabled, boolean isLayoutRtl, SwitchConfig cfg);
}
