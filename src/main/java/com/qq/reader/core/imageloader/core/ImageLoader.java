/*
 * Shows images in ImageViews. On the main thread displayImage tries the memory cache and, if that
 * misses, records the url the view now waits for and queues a load on a thread pool. load reads
 * the type's disk cache, downloading into it first when the url is http(s), or decodes a local
 * path, then puts the bitmap in memory. The result is posted back to the main thread and shown
 * only if the view still waits for that url. init must come before loads to apply a config;
 * otherwise default sizes are used.
 */
package com.qq.reader.core.imageloader.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.qq.reader.core.http.HttpRequester;
import com.qq.reader.core.imageloader.cache.CacheStore;
import com.qq.reader.core.imageloader.cache.disk.impl.file.FileDiskCache;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 图片加载: shows the image of a url (http(s), a file path or file:// url) in an ImageView. It
 * looks in the memory cache, then in the disk cache of the type (ImageCacheDirs), then loads it
 * through the shared HTTP client; the later call for the same ImageView wins.
 */
public class ImageLoader {
    private static final String TAG = "ImageLoader";
    private static volatile ImageLoader instance;

    /**
     * Posts finished loads back to the main thread, where views may be touched.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The url each ImageView waits for. */
    private final Map<ImageView, String> pending = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    /**
     * Made by init from the config, or lazily with the default size by executor().
     */
    private ExecutorService executor;

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public synchronized void init(ImageLoaderConfig config) {
        ImageLoadManager.getInstance().init(config);
        // shutdown lets queued and running loads of the old pool finish while new loads go to the
        // new pool.
        if (executor != null) {
            executor.shutdown();
        }
        executor = Executors.newFixedThreadPool(config.threadPoolSize);
    }

    private synchronized ExecutorService executor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(ImageLoaderConfig.Builder.DEFAULT_THREAD_POOL_SIZE);
        }
        return executor;
    }

    /**
     * Call on the main thread.
     *
     * @param type the cache the image is kept in (ImageCacheDirs)
     */
    public void displayImage(final String url, final ImageView imageView, ImageOptions options, final int type) {
        if (imageView == null) {
            return;
        }
        // Without options: no placeholder images, no caching in memory or on disk, ARGB_8888 and
        // the plain displayer.
        final ImageOptions opts = options != null ? options : new ImageOptions.Builder().build();
        if (TextUtils.isEmpty(url)) {
            // Removing the view's pending url makes any earlier load for this view be ignored when
            // it finishes.
            pending.remove(imageView);
            if (opts.emptyImage != 0) {
                imageView.setImageResource(opts.emptyImage);
            }
            return;
        }
        CacheStore store = ImageLoadManager.getInstance().getCacheStore();
        // The memory cache is checked only when the options allow memory caching, matching load,
        // which stores bitmaps only in that case.
        Bitmap cached = opts.cacheInMemory ? store.getBitmap(type, url) : null;
        if (cached != null) {
            pending.remove(imageView);
            opts.displayer.display(cached, imageView);
            return;
        }
        // Recorded before the task is queued, so the task's callback can compare against it; a
        // later call for the same view overwrites it.
        pending.put(imageView, url);
        if (opts.loadingImage != 0) {
            imageView.setImageResource(opts.loadingImage);
        }
        // Sizes are read here on the main thread; before layout they are 0, and decode then keeps
        // the full size.
        final int width = imageView.getWidth();
        final int height = imageView.getHeight();
        executor().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url, opts, type, width, height);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A newer displayImage or an empty url for this view changed or removed
                        // its entry, so this older result is dropped.
                        if (!url.equals(pending.get(imageView))) {
                            return;
                        }
                        pending.remove(imageView);
                        if (bitmap != null) {
                            opts.displayer.display(bitmap, imageView);
                        } else if (opts.failImage != 0) {
                            imageView.setImageResource(opts.failImage);
                        }
                    }
                });
            }
        });
    }

    private Bitmap load(String url, ImageOptions options, int type, int width, int height) {
        CacheStore store = ImageLoadManager.getInstance().getCacheStore();
        Bitmap bitmap = null;
        try {
            // Lower-cased only to test the scheme; the url itself is used unchanged for keys and
            // requests.
            String lower = url.toLowerCase();
            if (lower.startsWith("http://") || lower.startsWith("https://")) {
                FileDiskCache diskCache = store.getDiskCache(type);
                File file = diskCache.getFile(url);
                // An existing file is reused, so an http(s) image is downloaded at most once while
                // it stays on disk.
                if (!file.exists()) {
                    download(url, options, diskCache);
                }
                // Checked again because download only logs and returns on an HTTP error, leaving
                // no file.
                if (file.exists()) {
                    bitmap = decode(file.getAbsolutePath(), options, width, height);
                }
                // Without disk caching the file serves only this decode and is deleted once the
                // bitmap exists.
                if (bitmap != null && !options.cacheOnDisk) {
                    diskCache.remove(url);
                }
            } else {
                String path = lower.startsWith("file://") ? url.substring("file://".length()) : url;
                bitmap = decode(path, options, width, height);
            }
        } catch (Throwable e) {
            Log.e(TAG, "load " + url + " failed: " + e);
        }
        if (bitmap != null && options.cacheInMemory) {
            store.putBitmap(type, url, bitmap);
        }
        return bitmap;
    }

    private void download(String url, ImageOptions options, FileDiskCache diskCache) throws Exception {
        Response response = HttpRequester.get(url, null);
        try {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                Log.e(TAG, "load " + url + " failed: HTTP " + response.code());
                return;
            }
            // Written through the temp-file rename of putStream, so an interrupted download leaves
            // no file that load would decode.
            diskCache.putStream(url, body.byteStream(), null);
        } finally {
            // Closed in finally, so the connection is released on every path.
            response.close();
        }
    }

    /** Decodes the file, scaled down by powers of two to about the view's size when it is known. */
    private static Bitmap decode(String path, ImageOptions options, int width, int height) {
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inPreferredConfig = options.bitmapConfig;
        // Without both sizes the image is decoded at full size.
        if (width > 0 && height > 0) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            int sample = 1;
            // Example: a 1000x800 image for a 200x200 view: 2 is taken (500x400), then 4
            // (250x200); 8 would give 125x100, below the view, so 4 is used.
            while (bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            decodeOptions.inSampleSize = sample;
        }
        return BitmapFactory.decodeFile(path, decodeOptions);
    }
}
