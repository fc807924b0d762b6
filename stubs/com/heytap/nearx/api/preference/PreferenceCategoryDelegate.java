/*
 * Stand-in for the NearX library's PreferenceCategoryDelegate (com.heytap.nearx.api.preference): a theme's
 * table of category resources (theme attribute, style, top padding) by key; the library is not served.
 */
package com.heytap.nearx.api.preference;

public interface PreferenceCategoryDelegate {

    /** The theme's resource id for the key, or defValue when the theme has none. */
    int getResourceId(int key, int defValue);
}
