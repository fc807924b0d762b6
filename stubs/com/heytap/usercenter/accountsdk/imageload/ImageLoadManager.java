// Stand-in for the HeyTap account SDK (usercenter accountsdk), which is not served: the holder of the host image loader.
package com.heytap.usercenter.accountsdk.imageload;

import android.content.Context;
import android.widget.ImageView;

public class ImageLoadManager {
    private static final ImageLoadManager INSTANCE = new ImageLoadManager();
    private IImageLoad imageLoad;

    public static ImageLoadManager getInstance() {
        return INSTANCE;
    }

    public void setInstall(IImageLoad imageLoad) {
        this.imageLoad = imageLoad;
    }

    /** Hands the load to the host loader; without one the view keeps its placeholder. */
    public void loadView(Context context, String url, int placeholderResId, ImageView imageView) {
        if (imageLoad != null) {
            imageLoad.loadView(context, url, placeholderResId, imageView);
        } else if (placeholderResId != 0 && imageView != null) {
            imageView.setImageResource(placeholderResId);
        }
    }
}
