/*
 * Alert controller that picks its dialog layout from a theme style and, under BP, its list,
 * section and button drawables too. The three-argument constructor resolves the style through
 * DialogThemeHelper and falls back to its defaultTheme layout. The four-argument constructor
 * leaves everything to the base class with the given default style attribute. NearAlertDialog
 * picks the constructor by whether defStyleAttr is positive.
 */
package com.brivozo.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.Window;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.heytap.nearx.core.theme.NearThemeManager;
import com.heytap.nearx.theme1.color.support.v7.app.AlertController;
import com.heytap.nearx.theme1.com.color.support.util.DrawableUtil;
import com.brivozo.R;

@SuppressWarnings("unused")
public class NearAlertController extends AlertController {

    public NearAlertController(@NonNull Context context, @NonNull AppCompatDialog di, @NonNull Window window, @AttrRes int defStyleAttr) {
        super(context, di, window, defStyleAttr);

    }

    public NearAlertController(@NonNull Context context, @NonNull AppCompatDialog di, @NonNull Window window) {
        super(context, di, window);

        // Key 0 resolves to the BP dialog attribute when present, else NearAlertDialogTheme1. With
        // a null AttributeSet, only that style's values are read.
        TypedArray a = context.obtainStyledAttributes(
                null, R.styleable.NearAlertDialog,
                DialogThemeHelper.resolveTheme(0), 0);
        // The fallback layout is itself theme-dependent: near_alert_dialog_theme2 under BP,
        // color_alert_dialog otherwise.
        mDialogLayoutResId = a.getResourceId(R.styleable.NearAlertDialog_android_layout,
                DialogThemeHelper.defaultTheme());
        a.recycle();
        // BP only: replaces the base-class drawables for list rows, top, middle and bottom
        // sections, left and right buttons, and vertical button rows. All are read from the
        // NearAlertDialogStyleTheme2 default style, and the array is recycled after the last read.
        if (NearThemeManager.getTheme().equals("BP")) {
            final TypedArray themeArray = mContext.obtainStyledAttributes(null, R.styleable.NearAlertDialogStyle, 0, R.style.NearAlertDialogStyleTheme2);
            mListBottomDrawable = DrawableUtil.getDrawable(context, themeArray, R.styleable.NearAlertDialogStyle_nearDeleteDialogListBottom);
            mListTopDrawable = DrawableUtil.getDrawable(context, themeArray, R.styleable.NearAlertDialogStyle_nearDeleteDialogListTop);
            mListMiddleDrawable = DrawableUtil.getDrawable(context, themeArray, R.styleable.NearAlertDialogStyle_nearDeleteDialogListMiddle);
            mTopNoDividerDrawable = DrawableUtil.getDrawable(context, themeArray, R.styleable.NearAlertDialogStyle_nearDeleteDialogTopNoDivider);
            mTopDrawable = DrawableUtil.getDrawable(context, themeArray, R.styleable.NearAlertDialogStyle_nearDeleteDialogTop);
            mMiddleDrawable = DrawableUtil.getDrawable(context, themeArray, R.styleable.NearAlertDialogStyle_nearDeleteDialogMiddle);
            mBottomDrawable = DrawableUtil.getDrawable(context, themeArray, R.styleable.NearAlertDialogStyle_nearDeleteDialogBottom);
            mDefaultDrawable = DrawableUtil.getDrawable(context, themeArray, R.styleable.NearAlertDialogStyle_nearDeleteDialogDefault);
            mButtonLeftDrawable = DrawableUtil.getDrawable(context, themeArray, R.styleable.NearAlertDialogStyle_nearDialogBtnLeft);
            mButtonRightDrawable = DrawableUtil.getDrawable(context, themeArray, R.styleable.NearAlertDialogStyle_nearDialogBtnRight);
            mVerticalMiddleDrawable = DrawableUtil.getDrawable(context, themeArray, R.styleable.NearAlertDialogStyle_nearDialogVerticalMiddle);
            mVerticalBottomDrawable = DrawableUtil.getDrawable(context, themeArray, R.styleable.NearAlertDialogStyle_nearDialogVerticalBottom);
            themeArray.recycle();
        }
    }
}
