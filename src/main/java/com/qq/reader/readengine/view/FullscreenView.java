package com.qq.reader.readengine.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.reader.common.utils.ImageLoaderUtil;

/** A full-screen card of the book's author (the author's icon and the book), shown over the reader. */
public class FullscreenView {
    /** Which card was shown last ("2" the author card). */
    public static String lastShown = "";

    private final Dialog dialog;

    public FullscreenView(Activity activity, long bookId, String authorIcon) {
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView icon = new ImageView(activity);
        if (authorIcon != null && authorIcon.length() > 0) {
            ImageLoaderUtil.loadImage(activity, authorIcon, icon);
        }
        TextView text = new TextView(activity);
        text.setText(String.valueOf(bookId));
        root.addView(icon);
        root.addView(text);
        root.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(root);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }
}
