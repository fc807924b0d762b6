/*
 * Gives ImageOptions a builder whose method names are showImageOnLoading, showImageForEmptyUri,
 * showImageOnFail and so on. Each builder call is forwarded to an ImageOptions.Builder, and build
 * copies the finished options into a DisplayOptions, so the same defaults apply (ARGB_8888, a
 * plain BitmapDisplayer, no caching unless asked). A DisplayOptions can be passed wherever
 * ImageLoader takes ImageOptions.
 */
package com.qq.reader.core.imageloader.core;

import android.graphics.Bitmap;

import com.qq.reader.core.imageloader.core.display.BitmapDisplayer;

/**
 * ImageOptions built under the names its callers use (showImageOnLoading, cacheInMemory, ...).
 */
public class DisplayOptions extends ImageOptions {

    /**
     * Copies the fields of options already built, so the defaults ImageOptions chose are kept as
     * they are.
     */
    private DisplayOptions(ImageOptions options) {
        super(options.loadingImage, options.emptyImage, options.failImage, options.cacheInMemory,
                options.cacheOnDisk, options.bitmapConfig, options.displayer);
    }

    public static class Builder {
        /**
         * All settings are held here; this builder keeps no state of its own.
         */
        private final ImageOptions.Builder options = new ImageOptions.Builder();

        public Builder showImageOnLoading(int resId) {
            options.setLoadingImage(resId);
            return this;
        }

        public Builder showImageForEmptyUri(int resId) {
            options.setEmptyImage(resId);
            return this;
        }

        public Builder showImageOnFail(int resId) {
            options.setFailImage(resId);
            return this;
        }

        public Builder cacheInMemory(boolean cacheInMemory) {
            options.setCacheInMemory(cacheInMemory);
            return this;
        }

        public Builder cacheOnDisk(boolean cacheOnDisk) {
            options.setCacheOnDisk(cacheOnDisk);
            return this;
        }

        public Builder bitmapConfig(Bitmap.Config config) {
            options.setBitmapConfig(config);
            return this;
        }

        public Builder displayer(BitmapDisplayer displayer) {
            options.setDisplayer(displayer);
            return this;
        }

        /**
         * Each call builds a new ImageOptions and wraps it, so one builder can produce several
         * independent instances.
         */
        public DisplayOptions build() {
            return new DisplayOptions(options.build());
        }
    }
}
