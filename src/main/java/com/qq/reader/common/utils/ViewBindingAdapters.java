/*
 * Connects layout attributes to view setters for data binding. Three BindingMethod entries route
 * attributes to existing setters, and setDrawableColor handles android:drawableColor through
 * Utility.
 */
package com.qq.reader.common.utils;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.databinding.BindingAdapter;
import androidx.databinding.BindingMethod;
import androidx.databinding.BindingMethods;

import com.qq.reader.module.feed.widget.FeedSubscriptView;
import com.qq.reader.view.CustomTailIconTextview;

/**
 * dataBinding适配器
 */
@BindingMethods({
        @BindingMethod(type = TextView.class, attribute = "android:selected", method = "setSelected"),
        @BindingMethod(type = FeedSubscriptView.class, attribute = "android:conceptBgColor", method = "setConceptBgColor"),
        @BindingMethod(type = CustomTailIconTextview.class, attribute = "android:maxLines", method = "setMaxlines")
})
public class ViewBindingAdapters {
    @BindingAdapter("android:drawableColor")
    public static void setDrawableColor(View view, @ColorInt int colorInt){
        // A colour of 0, which is transparent black, is treated as unset and leaves the view's
        // drawables as they are.
        if (colorInt==0) return;
        Utility.setViewDrawableColor(view, colorInt);
    }
}
