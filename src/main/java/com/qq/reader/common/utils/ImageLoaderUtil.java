/*
 * Wraps Glide image loads and caches shared RequestOptions presets for covers, ad text, and
 * blurred or rounded images. Every load and pause/resume method first passes its Context through
 * isContextAlive, and silently returns (or yields null) when the context is null or belongs to a
 * destroyed activity, because Glide refuses loads for destroyed activities. Each load goes through
 * Glide.with(context), which ties the request to that context's lifecycle, and most of them decode
 * as Bitmap. The get...Options methods build one instance per preset under the class lock and
 * return that same instance afterwards, so callers that need changes clone it first, as
 * loadBookStoreCover does.
 */
package com.qq.reader.common.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.qq.reader.databinding.ResourceIds;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ImageLoaderUtil extends GlideOptions {
    /** The version of the user's avatar in the image caches; a new avatar gets a new one. */
    public static long signature = 0L;


    /**
     * Unwraps ContextWrapper layers recursively until it reaches an Application (always alive), an
     * Activity (alive until destroyed) or another kind of context, which counts as alive. The
     * Activity checks must come before the ContextWrapper check because Activity is itself a
     * ContextWrapper; a wrapper around a destroyed Activity therefore returns false.
     */
    private static boolean isContextAlive(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Application) {
            return true;
        }
        if (context instanceof FragmentActivity) {
            return !((FragmentActivity) context).isDestroyed();
        }
        if (context instanceof Activity) {
            return !((Activity) context).isDestroyed();
        }
        if (context instanceof ContextWrapper) {
            return isContextAlive(((ContextWrapper) context).getBaseContext());
        }
        return true;
    }


    /**
     * Undoes pauseLoading on the request manager Glide keeps for this context, so requests held
     * back while paused begin.
     */
    public static void resumeLoading(final Context context) {
        if (!isContextAlive(context)) {
            return;
        }
        Glide.with(context).resumeRequests();
    }

    public static void pauseLoading(final Context context) {
        if (!isContextAlive(context)) {
            return;
        }
        Glide.with(context).pauseRequests();
    }

    /**
     * @param view    载体图片
     * @param context context
     * @param url     图片地址
     */
    public static void loadImage(final Context context, final String url, final ImageView view) {
        if (!isContextAlive(context)) {
            return;
        }

        // No options are applied, so Glide's defaults decide placeholder, caching and decoding for
        // this load.
        Glide.with(context).load(url).into(view);
    }

    public static void loadImage(final Context context, final String url, final ImageView view, final RequestOptions options) {
        if (!isContextAlive(context)) {
            return;
        }
        // Delegates with a null listener, so this overload and the five-argument one share one
        // Bitmap load path.
        loadImage(context, url, view, options, null);
    }

    public static void loadImage(final Context context, final String url, final ImageView view, final RequestOptions options, final com.bumptech.glide.request.RequestListener listener) {
        if (!isContextAlive(context)) {
            return;
        }

        // asBitmap makes the listener receive Bitmap resources rather than drawables.
        Glide.with(context).asBitmap().load(url).apply(options).listener(listener).into(view);
    }

    public static void loadImageResId(final Context context, final int resourceId, final ImageView view, final RequestOptions options, final com.bumptech.glide.request.RequestListener listener) {
        if (!isContextAlive(context)) {
            return;
        }

        // Same path as the URL overload, but the source is an int resource id.
        Glide.with(context).asBitmap().load(resourceId).apply(options).listener(listener).into(view);
    }

    public static void loadImageTarget(final Context context, final String url, final com.bumptech.glide.request.target.Target target) {
        if (!isContextAlive(context)) {
            return;
        }

        // The target, not an ImageView, receives the decoded Bitmap, so the caller decides where
        // it is shown.
        Glide.with(context).asBitmap().load(url).into(target);
    }

    public static void loadImageTarget(final Context context, final String url, final com.bumptech.glide.request.target.Target target, final RequestOptions options) {
        if (!isContextAlive(context)) {
            return;
        }

        Glide.with(context).asBitmap().load(url).apply(options).into(target);
    }

    public static void preloadImage(final Context context, final String url, final com.bumptech.glide.request.RequestListener listener) {
        if (!isContextAlive(context)) {
            return;
        }

        // preload decodes into Glide's caches without a view, so a later load of the same URL with
        // matching options can be served from cache; the listener reports success or failure.
        Glide.with(context).asBitmap().load(url).listener(listener).preload();
    }

    public static void preloadImage(final Context context, final String url, final RequestOptions options, final com.bumptech.glide.request.RequestListener listener) {
        if (!isContextAlive(context)) {
            return;
        }

        Glide.with(context).asBitmap().load(url).apply(options).listener(listener).preload();
    }

    /**
     * 子线程中调用
     */
    public static Bitmap loadBitmap(final Context context, final String url, final RequestOptions options) {
        if (!isContextAlive(context)) {
            return null;
        }

        try {
            // submit().get() blocks until the decode finishes, which is why this must run off the
            // main thread. Any failure, including interruption, is printed and becomes a null
            // return, the same result as a dead context.
            return Glide.with(context).asBitmap().load(url).apply(options).submit().get();
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static RequestOptions defaultCoverOptions;
    private static RequestOptions coverOptions;
    private static RequestOptions coverOptionsSimple;
    private static RequestOptions coverOptionsNoCache;
    private static RequestOptions coverOptionsRgb;
    private static RequestOptions adTextOptions;
    private static RequestOptions bookShelfCoverOptions;
    private static RequestOptions blurOptions;
    private static RequestOptions roundedCover4dpOptions;
    private static RequestOptions roundedCover7dpOptions;
    private static RequestOptions circleCoverOptions;


    public synchronized static RequestOptions getCoverOptionsForView(ImageView imageView) {
        if (defaultCoverOptions == null) {
            defaultCoverOptions = new RequestOptions()
                    .placeholder(ResourceIds.Images.book_default_cover)
                    .override(imageView.getWidth(), imageView.getHeight())
                    .error(ResourceIds.Images.book_default_cover);
        }
        return defaultCoverOptions;
    }

    public synchronized static RequestOptions getBookCoverOptions() {
        if (defaultCoverOptions == null) {
            defaultCoverOptions = new RequestOptions()
                    .placeholder(ResourceIds.Images.book_default_cover)
                    .error(ResourceIds.Images.book_default_cover);
        }
        return defaultCoverOptions;
    }

    /**
     * One instance shared by every caller, including loadBookStoreCover, which clones it before
     * sizing it; changing it in place would change covers wherever it is used.
     */
    public synchronized static RequestOptions getCoverOptions() {
        if (coverOptions == null) {
            coverOptions = new RequestOptions()
                    .placeholder(ResourceIds.Images.book_default_cover)
                    .error(ResourceIds.Images.book_default_cover);
        }
        return coverOptions;
    }

    public synchronized static RequestOptions getCoverOptionsSimple() {
        if (coverOptionsSimple == null) {
            coverOptionsSimple = new RequestOptions()
                    .placeholder(ResourceIds.Images.book_default_cover)
                    .error(ResourceIds.Images.book_default_cover);
        }
        return coverOptionsSimple;
    }

    /**
     * Adds override(Integer.MIN_VALUE) to the cover placeholder and error image;
     * loadLocalStoreIcon is its caller in this class.
     */
    public synchronized static RequestOptions getCoverOptionsNoCache() {
        if (coverOptionsNoCache == null) {
            coverOptionsNoCache = new RequestOptions()
                    .override(Integer.MIN_VALUE)
                    .placeholder(ResourceIds.Images.book_default_cover)
                    .error(ResourceIds.Images.book_default_cover);
        }
        return coverOptionsNoCache;
    }

    public synchronized static RequestOptions getCoverOptionsRgb() {
        if (coverOptionsRgb == null) {
            coverOptionsRgb = new RequestOptions()
                    .placeholder(ResourceIds.Images.book_default_cover)
                    .error(ResourceIds.Images.book_default_cover);
        }
        return coverOptionsRgb;
    }


    /**
     * Rounds corners with a radius of CommonUtility.dip2px(4) and a margin of 0, on top of the
     * cover placeholder and error image.
     */
    public synchronized static RequestOptions getRoundedCover4dpOptions() {
        if (roundedCover4dpOptions == null) {
            roundedCover4dpOptions = new RequestOptions()
                    .bitmapTransform(new RoundedCornersTransformation(CommonUtility.dip2px(4), 0))
                    .placeholder(ResourceIds.Images.book_default_cover)
                    .error(ResourceIds.Images.book_default_cover);
        }
        return roundedCover4dpOptions;
    }

    public synchronized static RequestOptions getRoundedCoverOptions(float deviceDp) {
        if (roundedCover4dpOptions == null) {
            roundedCover4dpOptions = new RequestOptions()
                    .bitmapTransform(new RoundedCornersTransformation(CommonUtility.dip2px(deviceDp), 0))
                    .placeholder(ResourceIds.Images.book_default_cover)
                    .error(ResourceIds.Images.book_default_cover);
        }
        return roundedCover4dpOptions;
    }

    /**
     * Same as the 4dp preset but with a radius of CommonUtility.dip2px(7).
     */
    public synchronized static RequestOptions getRoundedCover7dpOptions() {
        if (roundedCover7dpOptions == null) {
            roundedCover7dpOptions = new RequestOptions()
                    .bitmapTransform(new RoundedCornersTransformation(CommonUtility.dip2px(7), 0))
                    .placeholder(ResourceIds.Images.book_default_cover)
                    .error(ResourceIds.Images.book_default_cover);
        }
        return roundedCover7dpOptions;
    }

    public synchronized static RequestOptions getCircleCoverOptions() {
        if (circleCoverOptions == null) {
            // 圆角半径足够大，近似圆形
            circleCoverOptions = new RequestOptions()
                    .bitmapTransform(new RoundedCornersTransformation(1000, 0))
                    .placeholder(ResourceIds.Images.book_default_cover)
                    .error(ResourceIds.Images.book_default_cover);
        }
        return circleCoverOptions;
    }

    /**
     * BlurTransformation(25) blurs with radius 25; the placeholder and error images stay unblurred
     * because Glide transformations apply only to the loaded image.
     */
    public synchronized static RequestOptions getBlurOptions() {
        if (blurOptions == null) {
            blurOptions = new RequestOptions()
                    .bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(25))
                    .placeholder(ResourceIds.Images.book_default_cover)
                    .error(ResourceIds.Images.book_default_cover);
        }
        return blurOptions;
    }

    /**
     * Uses the bookshelf ad-text icon instead of the book cover as its placeholder and error
     * image.
     */
    public synchronized static RequestOptions getAdTextOptions() {
        if (adTextOptions == null) {
            adTextOptions = new RequestOptions()
                    .placeholder(ResourceIds.Images.icon_booshelf_adtext_default)
                    .error(ResourceIds.Images.icon_booshelf_adtext_default);
        }
        return adTextOptions;
    }

    public synchronized static RequestOptions getBookShelfCoverOptions() {
        if (bookShelfCoverOptions == null) {
            bookShelfCoverOptions = new RequestOptions()
                    .placeholder(ResourceIds.Images.book_default_cover)
                    .error(ResourceIds.Images.book_default_cover);
        }
        return bookShelfCoverOptions;
    }


    /**
     * Data binding calls this for android:localstoreIconUrl. It checks the view and its context,
     * then loads the icon with getCoverOptionsNoCache.
     */
    @BindingAdapter(value = "android:localstoreIconUrl")
    public static void loadLocalStoreIcon(final ImageView view,  String iconUrl) {
        if (view == null) {
            return;
        }
        if (!isContextAlive(view.getContext())) {
            return;
        }
        loadImage(view.getContext(), iconUrl ,  view,  getCoverOptionsNoCache());
    }

    /**
     * With no pageType, or no size from GlideOptions.getCardSize, the shared getCoverOptions
     * instance is used unchanged.
     */
    public static void loadBookStoreCover(final ImageView view, String bookCover, BookStoreEnum pageType) {
        if (view == null) {
            return;
        }
        if (!isContextAlive(view.getContext())) {
            return;
        }
        RequestOptions cover = getCoverOptions();
        if (pageType != null) {
            // For example, a card size of 60 × 80 becomes override(dip2px(60), dip2px(80)), and
            // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4.
            ImageSize size = GlideOptions.getCardSize(pageType);
            if (size != null) {
                // A copy of the shared coverOptions takes the page type's size and format, so
                // other getCoverOptions users keep theirs.
                cover = cover.clone().override(CommonUtility.dip2px(size.getWidth()), CommonUtility.dip2px(size.getHeight()))
                        .format(DecodeFormat.PREFER_RGB_565);
            }
        }
        loadImage(view.getContext(), bookCover , view, cover);
    }



}
