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
import android.widget.Checkable;

import com.heytap.nearx.core.theme.ThemeConfig;
import com.heytap.nearx.theme1.com.color.support.widget.Theme1CheckBox;
import com.brivozo.R;

/**
 * Checkbox that stores checked on the parent's integer state, with 2 meaning checked and 0
 * unchecked. Under brand "BP" on Lollipop or later it wraps its background in a light-gray ripple
 * and installs a state-list animator at construction. The brand comes from ThemeConfig.getBrand,
 * whereas NearButton checks NearThemeManager.getTheme.
 */
public class NearCheckBox extends Theme1CheckBox implements Checkable {

    public NearCheckBox(Context context) {
        super(context);
        setupRipple(context);
    }

    public NearCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupRipple(context);
    }

    public NearCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupRipple(context);
    }


    @Override
    public void setChecked(boolean checked) {
        if (checked) {
            setState(2);
        } else {
            setState(0);
        }
    }

    @Override
    public boolean isChecked() {
        // Any state other than 2, such as 1, reads as unchecked.
        return getState() == 2;
    }

    private void setupRipple(Context context) {
        // Unlike NearButton, no tint is applied and the text is unchanged; only the background and
        // animator are replaced.
        if (ThemeConfig.getBrand().equals("BP") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            final Drawable background = getBackground();
            Drawable rippleBackground =
                    background == null ? getResources().getDrawable(R.drawable.bg_ripple) : new RippleDrawable(ColorStateList.valueOf(Color.LTGRAY), background, null);

            setBackground(rippleBackground);

            StateListAnimator stateListAnimator = AnimatorInflater.loadStateListAnimator(context, R.drawable.button_state_list_anim_material);
            setStateListAnimator(stateListAnimator);
        }
    }
}
