// Stand-in for the HeyTap account SDK (usercenter accountsdk), which is not served: the host image loader hook.
package com.heytap.usercenter.accountsdk.imageload;

import android.content.Context;
import android.widget.ImageView;

public interface IImageLoad {
    void loadView(Context context, String url, int placeholderResId, ImageView imageView);
}
