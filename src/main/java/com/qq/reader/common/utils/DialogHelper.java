package com.qq.reader.common.utils;

import android.app.Dialog;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

/**
 * Night mode of a dialog: while the app is in night mode, a dark mask lies over the dialog's
 * registered views (or its whole window) from show to dismiss. The static checks tell whether the
 * system's own dark mode is there (Android 10, API 29, and later); where it is, the app follows it
 * and its own night-mode switch and colours step back.
 */
public class DialogHelper {

    private final Dialog dialog;
    private final boolean followNightMode;
    private final List<Integer> viewIds = new ArrayList<Integer>();
    private final List<View> maskedViews = new ArrayList<View>();
    private final List<Drawable> masks = new ArrayList<Drawable>();
    private boolean bottomLineHidden;

    public DialogHelper(Dialog dialog, boolean followNightMode) {
        this.dialog = dialog;
        this.followNightMode = followNightMode;
    }

    /** The view of this id is masked in night mode instead of the whole window. */
    public void registerView(int viewId) {
        if (!viewIds.contains(viewId)) {
            viewIds.add(viewId);
        }
    }

    /** Registers the view and masks it at once if the dialog is already showing. */
    public void applyNightMode(int viewId) {
        registerView(viewId);
        if (dialog != null && dialog.isShowing()) {
            onShow();
        }
    }

    /** The mask leaves out the line along its bottom edge. */
    public void hideBottomLine() {
        bottomLineHidden = true;
        for (Drawable mask : masks) {
            mask.invalidateSelf();
        }
    }

    public void onShow() {
        clearMasks();
        if (!followNightMode || !CommonConfig.isNightMode || dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        List<View> targets = new ArrayList<View>();
        for (int id : viewIds) {
            View view = window.findViewById(id);
            if (view != null) {
                targets.add(view);
            }
        }
        if (targets.isEmpty()) {
            targets.add(window.getDecorView());
        }
        for (View view : targets) {
            Drawable mask = new NightMask();
            mask.setBounds(0, 0, view.getWidth(), view.getHeight());
            view.getOverlay().add(mask);
            view.addOnLayoutChangeListener(resizer);
            maskedViews.add(view);
            masks.add(mask);
        }
    }

    public void onDialogDismiss() {
        clearMasks();
    }

    // The dialog is laid out after show, so each mask follows the size of its view.
    private final View.OnLayoutChangeListener resizer = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            int i = maskedViews.indexOf(v);
            if (i >= 0) {
                masks.get(i).setBounds(0, 0, right - left, bottom - top);
            }
        }
    };

    private void clearMasks() {
        for (int i = 0; i < maskedViews.size(); i++) {
            maskedViews.get(i).removeOnLayoutChangeListener(resizer);
            maskedViews.get(i).getOverlay().remove(masks.get(i));
        }
        maskedViews.clear();
        masks.clear();
    }

    /** Translucent black over the view, with a thin lighter line along its bottom edge. */
    private class NightMask extends Drawable {
        private final Paint fill = new Paint();
        private final Paint line = new Paint();

        NightMask() {
            fill.setColor(0x80000000);
            line.setColor(0x33FFFFFF);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            canvas.drawRect(b, fill);
            if (!bottomLineHidden) {
                canvas.drawRect(b.left, b.bottom - 1, b.right, b.bottom, line);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            fill.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            fill.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }

    private static boolean hasSystemDarkMode() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** The application start takes the night mode from the system. */
    public static boolean isDialogShown() {
        return hasSystemDarkMode();
    }

    /** Dark mode follows the system's ui mode rather than the saved choice. */
    public static boolean followsSystemDarkMode() {
        return hasSystemDarkMode();
    }

    /** The system's night mode is applied again when the configuration changes. */
    public static boolean isNightModeActive() {
        return hasSystemDarkMode();
    }

    public static boolean supportsSystemNightMode() {
        return hasSystemDarkMode();
    }

    /** The night-mode entry of the profile menu is left out; the system setting rules. */
    public static boolean isNightModeDisabled() {
        return hasSystemDarkMode();
    }

    /** Screens use the new colour style that follows the system theme. */
    public static boolean isNewStyle() {
        return hasSystemDarkMode();
    }
}
