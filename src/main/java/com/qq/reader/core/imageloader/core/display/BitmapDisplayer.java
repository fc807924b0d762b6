package com.qq.reader.core.imageloader.core.display;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Shows a loaded bitmap in its ImageView (on the main thread).
 */
public class BitmapDisplayer {

    public void display(Bitmap bitmap, ImageView imageView) {
        imageView.setImageBitmap(bitmap);
    }
}
