/*
 * Popup window that, on Android 7.0 (API 24) and later, can shrink a fixed height before showing
 * as a dropdown. The new height is the space between the anchor's bottom and the screen height
 * that NavigationBarUtils reports. The one- and three-argument overloads funnel into the
 * four-argument form, where the clamp happens before the platform call. WRAP_CONTENT heights and
 * non-Activity contexts skip the clamp.
 */
package com.qq.reader.view;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.qq.reader.common.utils.NavigationBarUtils;

public class DropDownPopupWindow extends PopupWindow {
    public DropDownPopupWindow() {
    }

    public DropDownPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void showAsDropDown(View anchor) {
        showAsDropDown(anchor, 0, 0);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // The platform default gravity for dropdowns.
        showAsDropDown(anchor, xoff, yoff, Gravity.TOP | Gravity.START);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        // Below API 24, or with WRAP_CONTENT height, the platform positioning is used
        // unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || getHeight() == ViewGroup.LayoutParams.WRAP_CONTENT) {
            super.showAsDropDown(anchor, xoff, yoff, gravity);
        } else if (getContentView().getContext() instanceof Activity) {
            // An Activity is needed to measure the usable screen height, so other contexts take
            // the plain branch below.
            int screenHeight = NavigationBarUtils.getScreenHeightWithoutNavBar((Activity) getContentView().getContext());
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // Limit the popup to the space left below the anchor
            int maxHeight = (screenHeight - location[1]) - anchor.getHeight();
            // A positive height that fits is kept; zero, negative values such as MATCH_PARENT, and
            // heights that don't fit all take maxHeight. Example: screen 2000, anchor top 300 and
            // anchor height 100 give maxHeight 1600, so a height of 1800 becomes 1600.
            if (getHeight() > 0 && getHeight() < maxHeight) {
                super.showAsDropDown(anchor, xoff, yoff, gravity);
            } else {
                // setHeight persists, so later shows start from the clamped value.
                setHeight(maxHeight);
                super.showAsDropDown(anchor, xoff, yoff, gravity);
            }
        } else {
            super.showAsDropDown(anchor, xoff, yoff, gravity);
        }
    }
}
