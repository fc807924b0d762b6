/*
 * Options for one ImageLoader.displayImage call, fixed once built. Placeholder resource ids of 0
 * mean none is shown. Both cache flags default to false, so nothing is kept in memory, and a
 * downloaded file is deleted after decoding, unless the builder asks. A null bitmap config becomes
 * ARGB_8888 and a null displayer becomes a plain BitmapDisplayer, so ImageLoader can use these
 * fields without null checks.
 */
package com.qq.reader.core.imageloader.core;

import android.graphics.Bitmap;

import com.qq.reader.core.imageloader.core.display.BitmapDisplayer;

/**
 * How ImageLoader shows one image: the drawables while loading / for no url / on failure (0:
 * none), whether it is kept in memory and on disk, the bitmap config and the displayer.
 */
public class ImageOptions {
    /**
     * Shown while a load runs.
     */
    final int loadingImage;
    /**
     * Shown when the url is null or empty.
     */
    final int emptyImage;
    /**
     * Shown when the load gives no bitmap.
     */
    final int failImage;
    /**
     * Controls both the memory lookup in displayImage and storing the result in load.
     */
    final boolean cacheInMemory;
    /**
     * When false, load deletes a downloaded file once it is decoded; local files are never
     * touched.
     */
    final boolean cacheOnDisk;
    /**
     * Passed to BitmapFactory as inPreferredConfig; the decoder may still choose another config.
     */
    final Bitmap.Config bitmapConfig;
    final BitmapDisplayer displayer;

    /**
     * Protected so DisplayOptions can construct it from another instance's fields.
     */
    protected ImageOptions(int loadingImage, int emptyImage, int failImage, boolean cacheInMemory,
                           boolean cacheOnDisk, Bitmap.Config bitmapConfig, BitmapDisplayer displayer) {
        this.loadingImage = loadingImage;
        this.emptyImage = emptyImage;
        this.failImage = failImage;
        this.cacheInMemory = cacheInMemory;
        this.cacheOnDisk = cacheOnDisk;
        this.bitmapConfig = bitmapConfig != null ? bitmapConfig : Bitmap.Config.ARGB_8888;
        // Each options object without a displayer gets its own BitmapDisplayer instance.
        this.displayer = displayer != null ? displayer : new BitmapDisplayer();
    }

    /**
     * Unset fields keep Java defaults: 0, false and null, which the constructor turns into the
     * defaults above.
     */
    public static class Builder {
        private int loadingImage;
        private int emptyImage;
        private int failImage;
        private boolean cacheInMemory;
        private boolean cacheOnDisk;
        private Bitmap.Config bitmapConfig;
        private BitmapDisplayer displayer;

        public Builder setLoadingImage(int resId) {
            loadingImage = resId;
            return this;
        }

        public Builder setEmptyImage(int resId) {
            emptyImage = resId;
            return this;
        }

        public Builder setFailImage(int resId) {
            failImage = resId;
            return this;
        }

        public Builder setCacheInMemory(boolean cacheInMemory) {
            this.cacheInMemory = cacheInMemory;
            return this;
        }

        public Builder setCacheOnDisk(boolean cacheOnDisk) {
            this.cacheOnDisk = cacheOnDisk;
            return this;
        }

        public Builder setBitmapConfig(Bitmap.Config config) {
            bitmapConfig = config;
            return this;
        }

        public Builder setDisplayer(BitmapDisplayer displayer) {
            this.displayer = displayer;
            return this;
        }

        public ImageOptions build() {
            // Builds a new ImageOptions on each call, so later changes to the builder leave built
            // options unchanged.
            return new ImageOptions(loadingImage, emptyImage, failImage, cacheInMemory, cacheOnDisk,
                    bitmapConfig, displayer);
        }
    }
}
