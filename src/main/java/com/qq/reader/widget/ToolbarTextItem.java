/*
 * Presents a TextView from an activity's layout as a ToolbarItem that switches between a text
 * label and an icon-only button. Each method does nothing when the view was not found. setTitle
 * removes any compound drawable and resets the padding, while setIcon blanks the text and centers
 * the drawable in a 48dp box. The item id used to choose the padding comes from setItemId, not
 * from the view.
 */
package com.qq.reader.widget;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.core.BaseApplication;

public class ToolbarTextItem implements ToolbarController.ToolbarItem {
    private TextView textView;
    /**
     * -1 until setItemId is called; getGroupId reports the view's resource id instead.
     */
    private int itemId = -1;

    public ToolbarTextItem(Activity activity, int id) {
        textView = (TextView) activity.findViewById(id);
    }

    @Override
    public void setVisible(boolean visible) {
        if (textView != null) {
            textView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setIconRes(int resId) {
        // Resolves the drawable through the application's resources, not the activity's.
        setIcon(BaseApplication.Companion.getInstance().getResources().getDrawable(resId));
    }

    @Override
    public void setIcon(Drawable icon) {
        if (textView != null) {
            textView.setText("");
            applyIcon(icon);
        }
    }

    public void setItemId(int id) {
        this.itemId = id;
    }

    @Override
    public int getId() {
        return itemId;
    }

    @Override
    public int getGroupId() {
        if (textView != null) {
            return textView.getId();
        }
        return 0;
    }

    @Override
    public void setTitle(String title) {
        if (textView != null) {
            clearCompound();
            textView.setText(title);
            textView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setTitleRes(int resId) {
        setTitle(BaseApplication.Companion.getInstance().getResources().getString(resId));
    }

    @Override
    public void setOrder(int order) {
        if (textView != null) {
            // 参数作为文字颜色值使用
            textView.setTextColor(order);
        }
    }

    @Override
    public String getTitle() {
        if (textView != null) {
            // Returns null when the view is missing, whereas the menu-backed item returns an empty
            // string.
            return textView.getText().toString();
        }
        return null;
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (textView != null) {
            textView.setEnabled(enabled);
        }
    }

    public void setClickListener(View.OnClickListener listener) {
        if (textView != null) {
            textView.setOnClickListener(listener);
        }
    }

    private void applyIcon(Drawable drawable) {
        if (textView != null && drawable != null) {
            int desireSize = CommonUtility.dip2px(48f);
            // Centers the icon in a square. If dip2px(48) is 144 px and the drawable is 96 by 72,
            // padding is (144-96)/2 = 24 on each side and (144-72)/2 = 36 top and bottom. Larger
            // drawables give negative padding.
            int padding = (desireSize - drawable.getMinimumWidth()) / 2;
            int verticalPadding = (desireSize - drawable.getMinimumHeight()) / 2;
            // setCompoundDrawables uses the drawable's bounds as given, so they are set explicitly
            // first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            textView.setPadding(padding, verticalPadding, padding,
                    verticalPadding);
            textView.setCompoundDrawables(drawable, null, null, null);
            textView.setVisibility(View.VISIBLE);
        }
    }

    private void clearCompound() {
        if (textView != null) {
            textView.setCompoundDrawables(null, null, null, null);
            // Compares the assigned item id, so the wider home padding applies only after
            // setItemId(android.R.id.home).
            if (getId() == android.R.id.home) {
                textView.setPadding(CommonUtility.dip2px(16f), 0, CommonUtility.dip2px(16f), 0);
            } else {
                textView.setPadding(0, 0, CommonUtility.dip2px(14f), 0);
            }
        }
    }
}
