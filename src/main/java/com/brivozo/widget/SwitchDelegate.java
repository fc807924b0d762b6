/*
 * Chooses a switch renderer once, at construction, from the current theme name: "BP" selects the
 * library's SwitchAnimationStyle, any other name ColorSwitchRenderer. Every other method forwards
 * unchanged to that renderer, so the theme name in effect when a NearSwitch is built fixes its
 * drawing and animation for that view's lifetime. NearSwitch calls initPaints before attach, so
 * paints exist before any animator is built.
 */
package com.brivozo.widget;

import android.animation.AnimatorSet;
import android.graphics.Canvas;

import com.heytap.nearx.core.theme.ThemeConfig;
import com.heytap.nearx.base.widget.SwitchConfig;
import com.heytap.nearx.base.widget.SwitchRenderer;
import com.heytap.nearx.theme.widget.SwitchAnimationStyle;

class SwitchDelegate {
    private SwitchRenderer delegate;

    SwitchDelegate() {
        if (ThemeConfig.getThemeName().equals("BP")) {
            this.delegate = new SwitchAnimationStyle();
        } else {
            this.delegate = new ColorSwitchRenderer();
        }

    }

    int getStyleValue(int version) {
        // -1 is passed as the value to return when the renderer has no style for the version.
        return this.delegate.getStyle(version, -1);
    }

    void attach(NearSwitch nearSwitch) {
        // Builds the renderer's animators with this switch as their target; the switch must expose
        // the setters those animators name.
        this.delegate.initAnimators(nearSwitch);
    }

    void initPaints() {
        this.delegate.initPaints();
    }

    AnimatorSet getCircleAnimator() {
        return this.delegate.getCircleAnimator();
    }

    AnimatorSet getLoadingAnimator() {
        return this.delegate.getLoadingAnimator();
    }

    void animateToggle(NearSwitch nearSwitch, boolean isChecked, boolean isLayoutRtl, SwitchConfig cfg) {
        this.delegate.animateToggle(nearSwitch, isChecked, isLayoutRtl, cfg);
    }

    void resetState(boolean isChecked, SwitchConfig cfg) {
        this.delegate.resetState(isChecked, cfg);
    }

    void startLoadingAnimation(SwitchConfig cfg) {
        this.delegate.startLoadingAnimation(cfg);
    }

    void stopLoadingAnimation(SwitchConfig cfg) {
        this.delegate.stopLoadingAnimation(cfg);
    }

    void updateState(boolean checked, boolean isLayoutRtl, SwitchConfig cfg) {
        this.delegate.updateState(checked, isLayoutRtl, cfg);
    }

    void draw(Canvas canvas, boolean checked, boolean enable, boolean isLayoutRtl, SwitchConfig cfg) {
        this.delegate.draw(canvas, checked, enable, isLayoutRtl, cfg);
    }
}
