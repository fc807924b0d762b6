/*
 * Supplies the ImageView that an ad uses as its close button.
 */
package com.ixlefen.cooperate.adsdk.interfaces;

import android.widget.ImageView;

public interface AdCloseViewProvider {
    ImageView getAdCloseView();
}
