/*
 * Wraps the Toolbar inside an AppCompatActivity's appBarLayout as a ToolbarController. The
 * constructor installs the toolbar as the support action bar with an up arrow and a default
 * background. If the layout has no app bar, it returns early and leaves toolbar and activity null.
 * Menu work depends on order: inflateMenu must record the Menu before findItem can find anything,
 * and onMenuItemSelected hands each click to the ItemClickListener through one reused
 * MenuItemHolder.
 */
package com.qq.reader.widget;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SpinnerAdapter;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.heytap.nearx.theme1.color.support.v7.internal.widget.AdapterViewCompat;
import com.heytap.nearx.theme1.color.support.v7.widget.Toolbar;
import com.qq.reader.resources.R;

public class ToolbarHelper implements View.OnClickListener,
        ActionBar.OnNavigationListener, AdapterViewCompat.OnItemSelectedListener, ToolbarController {
    private Toolbar toolbar;
    private ItemSelectedListener itemSelectedListener;
    private NavigationListener navigationListener;
    private ItemClickListener clickListener;
    private AppCompatActivity activity;
    /**
     * Null until the constructor succeeds. After that it is reused for every menu click, with the
     * clicked MenuItem swapped in, so a listener should not keep the handle past onClick.
     */
    private MenuItemHolder currentItem = null;
    /**
     * Set by inflateMenu; findItem returns null until then.
     */
    private Menu menu;
    private boolean hidden = false;

    View appBarLayout;
    private boolean navigable = true;
    private boolean titleEnabled = true;

    /**
     * Adapts a MenuItem, or only a view id, to ToolbarItem. Every member except getId, getGroupId
     * and setOrder dereferences menuItem, so a holder made from an id alone supports only those
     * three.
     */
    private class MenuItemHolder implements ToolbarItem {
        private MenuItem menuItem;
        private int itemId = 0;

        public MenuItemHolder(int id) {
            itemId = id;
        }

        public MenuItemHolder(MenuItem item) {
            menuItem = item;
        }

        public MenuItemHolder() {

        }

        public void setMenuItem(MenuItem item) {
            menuItem = item;
        }

        @Override
        public void setVisible(boolean visible) {
            menuItem.setVisible(visible);
        }

        @Override
        public void setIconRes(int resId) {
            menuItem.setIcon(resId);
        }

        @Override
        public void setIcon(Drawable icon) {
            menuItem.setIcon(icon);
        }

        @Override
        public int getId() {
            // Prefers the wrapped item's id; otherwise it returns the int constructor's id, or 0
            // for the no-arg holder.
            if (menuItem != null) {
                return menuItem.getItemId();
            }

            return itemId;
        }

        @Override
        public void setTitle(String title) {
            menuItem.setTitle(title);
        }

        @Override
        public void setTitleRes(int resId) {
            menuItem.setTitle(resId);
        }

        @Override
        public String getTitle() {
            // Null and empty titles both come back as an empty string.
            if (!TextUtils.isEmpty(menuItem.getTitle())) {
                return menuItem.getTitle().toString();
            }

            return "";
        }

        @Override
        public void setEnabled(boolean enabled) {
            menuItem.setEnabled(enabled);
        }

        @Override
        public int getGroupId() {

            return 0;
        }

        @Override
        public void setOrder(int order) {

        }
    }

    public ToolbarHelper(AppCompatActivity activity) {
        appBarLayout = activity.findViewById(R.id.appBarLayout);
        // Without an app bar the helper stays inert: isHidden reports true and setTitle does
        // nothing.
        if (appBarLayout == null) {
            return;
        }
        appBarLayout.setVisibility(View.VISIBLE);
        toolbar = (Toolbar) appBarLayout
                .findViewById(R.id.toolbar);
        toolbar.setTitle(null);
        activity.setSupportActionBar(toolbar);
        // Assigned before setBackgroundRes below, which loads the drawable through the activity.
        this.activity = activity;
        currentItem = new MenuItemHolder();
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setBackgroundRes(R.color.new_oppo_color_c103);

    }

    @Override
    public void setTitle(String title) {
        if (toolbar == null) {
            return;
        }
        toolbar.setTitle(title);
    }

    @Override
    public void setElevation(int height) {
    }

    @Override
    public void setTitleColor(int resId) {
    }

    @Override
    public void setTitleRes(int resId) {
        this.toolbar.setTitle(resId);
    }

    @Override
    public boolean isHidden() {
       return toolbar == null;
    }

    @Override
    public void setSubtitle(String subTitle) {
    }

    @Override
    public void setSubtitleRes(int resId) {
    }

    @Override
    public void reset() {
    }

    @Override
    public void setBackgroundRes(int resId) {

        this.toolbar.setBackgroundDrawable(this.activity.getResources()
                .getDrawable(resId));
    }

    @Override
    public void setNavigationIcon(Drawable navIcon) {

    }

    @Override
    public void inflateMenu(int menuResId, Menu menu) {
        // Stored even when menuResId is 0, so findItem can still search a menu that was filled
        // elsewhere.
        this.menu = menu;
        if (menuResId != 0) {
            activity.getMenuInflater().inflate(menuResId, menu);
        }
    }

    @Override
    public void setCustomView(View view) {

    }

    @Override
    public void setItemClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        // Clicks are not handled, and false is returned, when no listener is set or the
        // constructor exited early.
        if (currentItem != null && clickListener != null) {
            currentItem.setMenuItem(item);
            return clickListener.onClick(currentItem);
        }
        return false;
    }

    @Override
    public void setNavigationAdapter(final ItemSelectedListener listener,
            SpinnerAdapter adapter, final int defOffset) {
    }

    @Override
    public ToolbarController.ToolbarItem findItem(int position) {
        ToolbarController.ToolbarItem item = null;
        if (menu != null) {
            // Each successful lookup wraps the item in a new holder, so handles from separate
            // calls are different objects over the same MenuItem.
            MenuItem menuItem = menu.findItem(position);
            if (menuItem != null) {
                item = new MenuItemHolder(menuItem);
                return item;
            }
            return null;
        }
        return item;
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        return navigationListener.onNavigationItem(itemPosition, itemId);
    }

    @Override
    public void onItemSelected(AdapterViewCompat<?> parent, View view,
            int position, long id) {
        // Only position and id are forwarded; the parent and view are dropped.
        if (itemSelectedListener != null) {
            itemSelectedListener.onItemSelected(position, id);
        }
    }

    @Override
    public void onNothingSelected(AdapterViewCompat<?> parent) {
        if (itemSelectedListener != null) {
            itemSelectedListener.onNothingSelected();
        }
    }

    @Override
    public void onClick(View v) {
        // The holder carries only the view id, so the listener may rely on getId alone; a listener
        // must already be set.
        clickListener.onClick(new MenuItemHolder(v.getId()));
    }

    @Override
    public void showBar() {
    }

    @Override
    public void hideDivider() {
        // Looked up on each call; a missing divider is ignored.
        View line = appBarLayout.findViewById(R.id.divider_line);
        if (line != null) {
            line.setVisibility(View.GONE);
        }
    }
}
