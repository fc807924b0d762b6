/*
 * Loads drawables for a Context and tints the resources it knows about. A resource with a tint
 * list is wrapped through DrawableCompat and given that list, plus a blend mode for the switch
 * thumb. The list divider instead gets a theme color filter and a fixed alpha, and one background
 * is built as a two-layer drawable. There is one instance per Context, kept in a weak map, and
 * each instance holds its context only weakly, so lookups return null or false once the context is
 * gone. Tint lists are built lazily and cached per instance, while color filters sit in one
 * six-entry LRU cache shared by all instances.
 */
package com.heytap.nearx.theme1.color.support.v7.internal.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.SparseArray;

import androidx.collection.LruCache;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.brivozo.R;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class TintManager {

    public static final boolean IS_PRE_LOLLIPOP = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;

    private static final PorterDuff.Mode DEFAULT_TINT_MODE = PorterDuff.Mode.SRC_IN;

    /**
     * Contexts are weak keys, so an entry can go away after its Context is collected; the value
     * refers back to the Context only through a WeakReference, so it does not keep the key alive.
     */
    private static final WeakHashMap<Context, TintManager> INSTANCES = new WeakHashMap();

    /**
     * The cache is shared by every instance and holds the six most recently used filters, keyed by
     * color and mode together.
     */
    private static final ColorFilterCache COLOR_FILTER_CACHE = new ColorFilterCache(6);

    private final WeakReference<Context> contextRef;
    private SparseArray<ColorStateList> tintLists;

    /**
     * The map lookup uses the exact Context object as key; a new instance is created and stored
     * the first time a given Context asks.
     */
    public static TintManager getInstance(Context context) {
        TintManager tintManager = INSTANCES.get(context);

        if (tintManager == null) {
            tintManager = new TintManager(context);
            INSTANCES.put(context, tintManager);
        }
        return tintManager;
    }

    private TintManager(Context context) {
        contextRef = new WeakReference(context);
    }

    public Drawable getDrawable(int resId) {
        return getDrawable(resId, false);
    }

    /**
     * With failIfNotKnown false, a drawable that has no tint list and no hard-coded tint is still
     * returned, untinted; with true it becomes null.
     */
    public Drawable getDrawable(int resId, boolean failIfNotKnown) {
        Drawable drawable;
        Context context = this.contextRef.get();
        if (context == null) {
            drawable = null;
        } else {
            drawable = ContextCompat.getDrawable(context, resId);
            if (drawable != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    // The drawable is mutated before tinting so the tint or filter does not spread
                    // to other drawables that share the same constant state.
                    drawable = drawable.mutate();
                }
                ColorStateList tintList = getTintList(resId);
                if (tintList != null) {
                    Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
                    DrawableCompat.setTintList(wrappedDrawable, tintList);
                    PorterDuff.Mode tintMode = getTintMode(resId);
                    if (tintMode != null) {
                        DrawableCompat.setTintMode(wrappedDrawable, tintMode);
                    }
                    drawable = wrappedDrawable;
                } else if (resId == R.drawable.support_abc_cab_background_top_material) {
                    // This branch returns at once and builds its layers through two recursive
                    // getDrawable calls, so the drawable loaded above for this id is not used.
                    return new LayerDrawable(new Drawable[] { getDrawable(R.drawable.support_abc_cab_background_internal_bg), getDrawable(R.drawable.support_abc_cab_background_top_mtrl_alpha) });
                } else if (!applyDrawableTint(resId, drawable) && failIfNotKnown) {
                    // Unknown drawable that could not be tinted
                    drawable = null;
                }
            }
        }
        return drawable;
    }

    public final boolean applyDrawableTint(int key, Drawable drawable) {
        // The value -1 marks "no attribute chosen" and "leave alpha unchanged" until a known key
        // sets them.
        int disabledThemeAttrId = -1;
        int alpha = -1;
        Context context = (Context)this.contextRef.get();
        if (context == null) {
            return false;
        }
        boolean colorAttrSet = true;
        if (key == R.drawable.support_abc_list_divider_mtrl_alpha) {
            disabledThemeAttrId = android.R.attr.colorForeground;
            // 0.16 × 255 = 40.8, which rounds to an alpha of 41.
            alpha = Math.round(0.16f * 255.0f);
        } else {
            colorAttrSet = false;
        }
        if (colorAttrSet) {
            // Passing null as the mode makes applyColorFilter use SRC_IN, so the divider takes the
            // foreground color wherever it has pixels.
            applyColorFilter(drawable, ColorResolver.resolveColor(context, disabledThemeAttrId), null);
            if (alpha != -1) {
                drawable.setAlpha(alpha);
            }
            return true;
        }
        return false;
    }

    /**
     * Only the switch thumb gets MULTIPLY; a null result leaves the wrapped drawable on
     * DrawableCompat's default tint mode.
     */
    final PorterDuff.Mode getTintMode(int key) {
        if (key == R.drawable.support_abc_switch_thumb_material) {
            return PorterDuff.Mode.MULTIPLY;
        }
        return null;
    }

    public final ColorStateList getTintList(int key) {
        Context context = this.contextRef.get();
        if (context == null) {
            return null;
        }
        ColorStateList tintList;
        if (this.tintLists == null) {
            tintList = null;
        } else {
            tintList = (ColorStateList)this.tintLists.get(key);
        }
        // Only the title bar back icon produces a list. Other keys return null and nothing is
        // stored, so they are checked again on each call.
        if (tintList == null) {
            if (key == R.drawable.ic_titlebar_back) {
                tintList = createDefaultTintList(context);
            }
            if (tintList != null) {
                if (this.tintLists == null) {
                    this.tintLists = new SparseArray();
                }
                // The SparseArray is created on the first successful build, and each list is kept
                // for the lifetime of this instance.
                this.tintLists.append(key, tintList);
            }
        }
        return tintList;
    }

    /**
     * ColorStateList uses the first spec that matches, so disabled wins over pressed. The normal
     * color applies only when the view is neither pressed nor focused; an enabled view that is
     * focused but not pressed matches none of the three specs.
     */
    private ColorStateList createDefaultTintList(Context context) {
        int normalColor = ColorResolver.resolveColor(context, R.attr.colorTintControlNormal);
        int pressedColor = ColorResolver.resolveColor(context, R.attr.colorTintControlPressed);

        int[][] states = new int[3][];
        int[] colors = new int[3];

        states[0] = ColorResolver.STATE_DISABLED;
        // The disabled entry comes from the stateful-or-alpha logic in
        // ColorResolver.resolveDisabledColor rather than from a plain color lookup.
        colors[0] = ColorResolver.resolveDisabledColor(context, R.attr.colorTintControlDisabled);

        states[1] = ColorResolver.STATE_PRESSED;
        colors[1] = pressedColor;

        states[2] = ColorResolver.STATE_NOT_PRESSED_NOT_FOCUSED;
        colors[2] = normalColor;

        return new ColorStateList(states, colors);
    }

    private static void applyColorFilter(Drawable drawable, int color, PorterDuff.Mode mode) {
        if (mode == null) {
            mode = DEFAULT_TINT_MODE;
        }

        // A miss creates the filter and stores it under the color-and-mode key, so later calls
        // with the same pair reuse that object.
        PorterDuffColorFilter filter = COLOR_FILTER_CACHE.get(color, mode);
        if (filter == null) {
            filter = new PorterDuffColorFilter(color, mode);
            COLOR_FILTER_CACHE.put(color, mode, filter);
        }
        drawable.setColorFilter(filter);
    }

    private static class ColorFilterCache extends LruCache<Integer, PorterDuffColorFilter> {
        public ColorFilterCache(int maxSize) {
            super(maxSize);
        }

        PorterDuffColorFilter get(int color, PorterDuff.Mode mode) {
            return get(hashKey(color, mode));
        }

        PorterDuffColorFilter put(int color, PorterDuff.Mode mode, PorterDuffColorFilter filter) {
            return put(hashKey(color, mode), filter);
        }

        /**
         * The color and mode are folded into one int as 31 × (31 + color) + mode.hashCode(); the
         * arithmetic wraps on overflow, as Java int math does.
         */
        private static int hashKey(int color, PorterDuff.Mode mode) {
            int hashCode = 31 + color;
            return 31 * hashCode + mode.hashCode();
        }
    }
}
