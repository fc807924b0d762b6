/*
 * Stand-in for the NearX library's HorizontalProgressBarDelegate (com.heytap.nearx.api.widget): a theme's table of the resources of
 * a horizontal progress bar (its default style) by key; the library is not served.
 */
package com.heytap.nearx.api.widget;

public interface HorizontalProgressBarDelegate {

    /** The theme's resource id for the key, or defValue when the theme has none. */
    int getResourceId(int key, int defValue);
}
