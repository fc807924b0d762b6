/*
 * Stand-in for the NearX library's ViewCompatUtil (com.heytap.nearx.theme1.color.support.compat.view), its
 * view compatibility helper, which is not served: the one call the input preference makes, handed to
 * Android's View.setTextAlignment.
 */
package com.heytap.nearx.theme1.color.support.compat.view;

import android.view.View;

public class ViewCompatUtil {

    private ViewCompatUtil() {
    }

    public static void setTextAlignment(View view, int textAlignment) {
        view.setTextAlignment(textAlignment);
    }
}
