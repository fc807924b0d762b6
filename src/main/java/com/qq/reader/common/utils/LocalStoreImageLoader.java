/*
 * Supplies two cached option sets for the app's own ImageLoader and binds the
 * android:localstoreIconUrl attribute to a load that uses the local-store set. Each getter builds
 * its ImageOptions once under the class lock and returns that same instance afterwards. Both sets
 * cache in memory and on disk and decode to RGB_565.
 */
package com.qq.reader.common.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

import com.qq.reader.core.imageloader.core.ImageLoader;
import com.qq.reader.core.imageloader.core.ImageOptions;
import com.qq.reader.core.imageloader.core.display.BitmapDisplayer;
import com.qq.reader.databinding.ResourceIds;

public class LocalStoreImageLoader {
    private static ImageOptions localStoreOptions;
    private static ImageOptions externalAdOptions;

    /**
     * The loading image also serves as the empty and fail image, so a missing URL or a failed load
     * looks the same as a load in progress.
     */
    public static synchronized ImageOptions getLocalStoreOptions() {
        if (localStoreOptions == null) {
            localStoreOptions = new ImageOptions.Builder()
                    .setLoadingImage(ResourceIds.LocalStoreImages.localstore_img_loading)
                    .setEmptyImage(ResourceIds.LocalStoreImages.localstore_img_loading)
                    .setFailImage(ResourceIds.LocalStoreImages.localstore_img_loading)
                    .setCacheInMemory(true).setCacheOnDisk(true)
                    .setBitmapConfig(Bitmap.Config.RGB_565)
                    .setDisplayer(new BitmapDisplayer()).build();
        }
        return localStoreOptions;
    }

    /**
     * Same settings as the local-store set, with the external ad loading image in all three slots.
     */
    public static synchronized ImageOptions getExternalAdOptions() {
        if (externalAdOptions == null) {
            externalAdOptions = new ImageOptions.Builder()
                    .setLoadingImage(ResourceIds.Images.external_ad_default_loading)
                    .setEmptyImage(ResourceIds.Images.external_ad_default_loading)
                    .setFailImage(ResourceIds.Images.external_ad_default_loading)
                    .setCacheInMemory(true).setCacheOnDisk(true)
                    .setBitmapConfig(Bitmap.Config.RGB_565)
                    .setDisplayer(new BitmapDisplayer()).build();
        }
        return externalAdOptions;
    }

    @BindingAdapter(value = "android:localstoreIconUrl")
    public static void loadLocalStoreIcon(ImageView imageView, String iconUrl) {
        // Every call passes the shared local-store options, so all icons bound this way load the
        // same way.
        ImageLoader.getInstance().displayImage(iconUrl,imageView, getLocalStoreOptions(), 4);
    }
}
