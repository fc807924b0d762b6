/*
 * Interface for driving an activity's toolbar: titles, background, menu inflation, item lookup and
 * click callbacks. ToolbarHelper implements it over a Toolbar, and ToolbarItem is the item handle
 * that findItem returns and ItemClickListener receives.
 */
package com.qq.reader.widget;

import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SpinnerAdapter;

public interface ToolbarController {

    /**
     * Implementations read some members loosely: the menu-backed holder returns 0 from getGroupId
     * and ignores setOrder, while ToolbarTextItem returns its view id as the group and uses
     * setOrder's value as a text color.
     */
    public static interface ToolbarItem {
        void setVisible(boolean visible);

        void setIconRes(int resId);

        void setIcon(Drawable icon);

        int getId();

        void setTitle(String title);

        void setTitleRes(int resId);

        String getTitle();

        void setEnabled(boolean enabled);

        int getGroupId();

        void setOrder(int order);
    }

    public interface ItemSelectedListener {
        void onItemSelected(int position, long id);

        void onNothingSelected();
    }

    public interface NavigationListener {
        boolean onNavigationItem(int itemPosition, long itemId);
    }

    public interface ItemClickListener {
        boolean onClick(ToolbarItem spacer);
    }

    void setTitle(String title);

    void setTitleRes(int resId);

    boolean isHidden();

    void reset();

    void setBackgroundRes(int resId);

    void inflateMenu(int resId, Menu menu);

    void setNavigationIcon(Drawable icon);

    void setItemClickListener(ItemClickListener listener);

    boolean onMenuItemSelected(MenuItem item);

    void setCustomView(View view);

    void setNavigationAdapter(ItemSelectedListener listener,
                              SpinnerAdapter adapter, int position);

    /**
     * ToolbarHelper passes this value to Menu.findItem, which matches item ids.
     */
    ToolbarItem findItem(int position);

    void showBar();

    void setSubtitleRes(int resId);

    void setSubtitle(String title);

    void setTitleColor(int colorRes);

    void hideDivider();

    void setElevation(int elevation);
}
