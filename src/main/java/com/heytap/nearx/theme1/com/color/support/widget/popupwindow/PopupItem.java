/*
 * Read-only row data for the popup list: an optional icon drawable, a title and an enabled flag,
 * which PopupListAdapter reads when it binds each row.
 */
package com.heytap.nearx.theme1.com.color.support.widget.popupwindow;

import android.graphics.drawable.Drawable;

/**
 * Item for PopupListWindow.
 */
public class PopupItem {

    private Drawable icon;
    private int iconResId;
    private String title;
    private boolean enabled;

    /**
     * A popup menu item without icon.
     */
    public PopupItem(String title, boolean enabled) {
        this(null, title, enabled);
    }

    /**
     * A popup menu item with icon.
     */
    public PopupItem(Drawable icon, String title, boolean enabled) {
        this.icon = icon;
        this.title = title;
        this.enabled = enabled;
    }

    /**
     * The adapter shows no icon only when this is 0 and getIcon() returns null; when no drawable
     * is set, it loads the icon from this id.
     */
    public int getIconResId() {
        return iconResId;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
