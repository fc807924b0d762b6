package com.qq.reader.module.readpage;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * The reader's window in immersive reading: the status bar hidden in full screen, the navigation
 * bar shown or hidden, the layout kept stable under the bars. Its settings take effect on apply().
 */
public class ImmerseReaderController {
    private final Activity activity;
    private boolean fullScreen;
    private boolean navigationBarShow = true;
    private boolean endPageShowing;
    private boolean stableLayout = true;

    public ImmerseReaderController(Activity activity) {
        this.activity = activity;
    }

    /**
     * Applies the given look to the activity's window at once.
     *
     * @param endPageShowing    the book's end page shows (bars are shown over it)
     * @param navigationBarShow the navigation bar stays visible
     * @param stableLayout      the content is laid out as if the bars were there
     * @param keepScreenOn      the screen stays on while the window shows
     */
    public static void apply(Activity activity, boolean fullScreen, boolean endPageShowing, boolean navigationBarShow,
                             boolean stableLayout, boolean keepScreenOn) {
        ImmerseReaderController controller = new ImmerseReaderController(activity);
        controller.setFullScreen(fullScreen);
        controller.setEndPageShowing(endPageShowing);
        controller.setNavigationBarShow(navigationBarShow);
        controller.stableLayout = stableLayout;
        controller.apply();
        if (keepScreenOn) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setNavigationBarShow(boolean show) {
        this.navigationBarShow = show;
    }

    public void setEndPageShowing(boolean showing) {
        this.endPageShowing = showing;
        apply();
    }

    /** The full-screen setting changed (reader settings): takes it and applies it. */
    public void refresh() {
        setFullScreen(com.qq.reader.common.utils.CommonConfig.getReadFullScreen());
        apply();
    }

    /** Applies the settings again (after the window was changed elsewhere). */
    public void update() {
        apply();
    }

    public void apply() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Window window = activity.getWindow();
        boolean hideStatus = fullScreen && !endPageShowing;
        if (hideStatus) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        int flags = 0;
        if (stableLayout) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        if (hideStatus) {
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (!navigationBarShow && !endPageShowing) {
            flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
