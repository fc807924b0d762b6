package com.qq.reader.view.menu;

/** Hears a tap on a menu item; true when it was handled. */
public interface MenuItemSelectedListener {
    boolean onMenuItemSelected(int menuId);
}
