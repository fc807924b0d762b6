/*
 * Static helpers for API 21 and up that set up a view's outline and state-driven elevation. One
 * helper sets the outline to the view's bounds. One inflates a state list animator named by the
 * stateListAnimator attribute in XML or a style. One builds elevation animations in code that
 * depend on the enabled, collapsible and collapsed states.
 */
package com.heytap.nearx.theme1.color.support.design.widget;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.RequiresApi;

import com.brivozo.R;

@RequiresApi(21)
class LollipopViewHelper {
    /**
     * The array has one entry, so index 0 in the typed array read below refers to
     * stateListAnimator.
     */
    private static final int[] STATE_LIST_ANIMATOR_ATTRS = new int[] {
			android.R.attr.stateListAnimator
    };

    static void applyBoundsOutline(View v) {
        ViewOutlineProvider outlineProvider = ViewOutlineProvider.BOUNDS;
        v.setOutlineProvider(outlineProvider);
    }

    static void loadStateListAnimator(View v, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        final Context context = v.getContext();
        final TypedArray a = context.obtainStyledAttributes(attrs, STATE_LIST_ANIMATOR_ATTRS,
                defStyleAttr, defStyleRes);
        try {
            // Replaces the view's animator only when the attribute resolved to a value; otherwise
            // the view keeps whatever animator it already had. The finally block recycles the
            // typed array even if inflation throws.
            if (a.hasValue(0)) {
                final StateListAnimator sla = AnimatorInflater.loadStateListAnimator(context,
                        a.getResourceId(0, 0));
                v.setStateListAnimator(sla);
            }
        } finally {
            a.recycle();
        }
    }

    /**
     * 设置展开或收拢状态下appbarlayout的阴影大小
     */
    static void applyElevationAnimator(View v, float elevation) {
        final int animationDuration = v.getResources().getInteger(R.integer.colorAppBarElevationAnimDuration);
        // States are matched in insertion order and the first match wins. So the
        // collapsible-but-not-collapsed entry must come before the plain enabled entry, and the
        // empty set must come last to catch disabled views, which jump to zero elevation in 0 ms.
        StateListAnimator stateListAnimator = new StateListAnimator();
		
		// No elevation while collapsible and not collapsed
		stateListAnimator.addState(new int[]{android.R.attr.enabled,
				R.attr.colorStateCollapsible, -R.attr.colorStateCollapsed},
				ObjectAnimator.ofFloat(v, "elevation", 0f).setDuration(animationDuration));
		// Given elevation in every other enabled state
		stateListAnimator.addState(new int[]{android.R.attr.enabled},
				ObjectAnimator.ofFloat(v, "elevation", elevation).setDuration(animationDuration));
		// Disabled state
		stateListAnimator.addState(new int[0],
				ObjectAnimator.ofFloat(v, "elevation", 0f).setDuration(0));
        v.setStateListAnimator(stateListAnimator);

    }
}
