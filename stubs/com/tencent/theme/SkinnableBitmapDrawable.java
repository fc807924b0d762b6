// Stand-in for the skin engine SDK's SkinnableBitmapDrawable (com.tencent.theme): a bitmap
// drawable that a skin can replace; here a plain BitmapDrawable (getBitmap is inherited).
package com.tencent.theme;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class SkinnableBitmapDrawable extends BitmapDrawable {

    public SkinnableBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }
}
