package com.brivozo.widget;

import android.animation.AnimatorInflater;
import android.animation.StateListAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.AttributeSet;

import com.heytap.nearx.core.theme.NearThemeManager;
import com.heytap.nearx.theme1.com.color.support.util.DrawableTintUtil;
import com.heytap.nearx.theme1.com.color.support.widget.Theme1Button;
import com.brivozo.R;

/**
 * Button that, under theme "BP" on Lollipop or later, wraps its background in a light-gray ripple,
 * or uses bg_ripple when there is no background. It tints that background by enabled state,
 * installs a state-list animator, uppercases the text and turns off the parent's animated color.
 * Under any other theme it keeps the animated color on. setEnabled re-tints the current background
 * under "BP" before passing the new state up.
 */
public class NearButton extends Theme1Button {

    public NearButton(Context context) {
        super(context);
        setupRipple(context);
    }


    public NearButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupRipple(context);
    }


    public NearButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupRipple(context);
    }

    private void setupRipple(Context context) {
        // The version check guards RippleDrawable and StateListAnimator, which exist only from
        // Lollipop.
        if (NearThemeManager.getTheme().equals("BP") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            final Drawable background = getBackground();
            Drawable rippleBackground =
                    background == null ? getResources().getDrawable(R.drawable.bg_ripple) : new RippleDrawable(ColorStateList.valueOf(Color.LTGRAY), background, null);
            // Tinting uses the enabled state at construction; later changes are handled in
            // setEnabled.
            if (isEnabled()) {
                DrawableTintUtil.tintDrawable(rippleBackground, drawableColor);
            } else {
                DrawableTintUtil.tintDrawable(rippleBackground, disabledColor);
            }

            setBackground(rippleBackground);

            StateListAnimator stateListAnimator = AnimatorInflater.loadStateListAnimator(context, R.drawable.button_state_list_anim_material);
            setStateListAnimator(stateListAnimator);
            // Only the text present at construction is uppercased; text set afterwards is left as
            // given.
            if (getText() != null) setText(getText().toString().toUpperCase());
            applyAnimColorEnable(false);
        } else {
            applyAnimColorEnable(true);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the theme is checked here, and the tint goes onto whatever background is current,
        // ripple or not.
        if (NearThemeManager.getTheme().equals("BP")) {
            Drawable background = getBackground();
            if (enabled) {
                DrawableTintUtil.tintDrawable(background, drawableColor);
            } else {
                DrawableTintUtil.tintDrawable(background, disabledColor);
            }
            setBackground(background);
        }

        super.setEnabled(enabled);
    }
}
