/*
 * A LinearLayout that holds at most one icon: setImageResources removes every existing child
 * before adding the given ImageView and redrawing.
 */
package com.heytap.vip.widget.multiicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.platform.usercenter.tools.DisplayUtil;

public class MultiIconView extends LinearLayout {
    public MultiIconView(Context context) {
        this(context, (AttributeSet) null);
    }

    public MultiIconView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MultiIconView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public void clearViews() {
        removeAllViews();
    }

    public void setImageResources(ImageView imageView) {
        clearViews();
        // The icon is forced to 16 by 16 dp converted to pixels, and FIT_XY stretches its image to
        // fill that square.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dip2px(getContext(), 16), DisplayUtil.dip2px(getContext(), 16)));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView);
        invalidate();
    }
}
