/*
 * Hands over a created View, or reports a failure through onFail.
 */
package com.ixlefen.cooperate.adsdk.interfaces;

import android.view.View;

public interface ViewCallback extends ErrorCallback {
    void onView(View view);
}
