/*
 * Menu model for a bottom navigation bar: adding a submenu throws, and every item added through
 * addInternal is made exclusively checkable, so checking one item in its group unchecks the
 * others.
 */
package com.heytap.nearx.theme1.com.color.support.widget.navigation;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import androidx.annotation.RestrictTo;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class BottomNavigationMenu extends MenuBuilder {

    public BottomNavigationMenu(Context context) {
        super(context);
    }

    @Override
    public SubMenu addSubMenu(int group, int id, int categoryOrder,
                              CharSequence title) {
        throw new UnsupportedOperationException(
                "BottomNavigationView does not support submenus");
    }

    // Every added item is made exclusively checkable.
    @Override
    protected MenuItem addInternal(int group, int id, int categoryOrder,
                                   CharSequence title) {
        // Dispatch is paused around the add so that listeners get one change notification, sent
        // after the item is already exclusive.
        stopDispatchingItemsChanged();
        MenuItem item = super.addInternal(group, id, categoryOrder, title);
        if (item instanceof MenuItemImpl) {
            ((MenuItemImpl) item).setExclusiveCheckable(true);
        }
        startDispatchingItemsChanged();
        return item;
    }
}
