package com.qq.reader.module.readpage;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.qq.reader.common.utils.CommonConfig;

/**
 * The window of the reader page in its reading state: full screen or not, immersive (system bars
 * hidden until swiped), the navigation bar shown or not, and the end page showing; apply() sets the
 * window's flags from that state.
 */
public class ImmerseReaderController {
    private final Activity activity;
    private boolean fullScreen;
    private boolean immersive = true;
    private boolean navigationBarShow;
    private boolean endPageShowing;

    public ImmerseReaderController(Activity activity) {
        this.activity = activity;
        this.fullScreen = CommonConfig.getReadFullScreen();
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
    }

    public void setNavigationBarShow(boolean show) {
        this.navigationBarShow = show;
    }

    public void setEndPageShowing(boolean showing) {
        this.endPageShowing = showing;
        apply();
    }

    /** Reads the full-screen setting again and applies it. */
    public void refresh() {
        fullScreen = CommonConfig.getReadFullScreen();
        apply();
    }

    public void update() {
        apply();
    }

    public void apply() {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        boolean full = fullScreen && !endPageShowing;
        if (full) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (full) {
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (!navigationBarShow && immersive && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
