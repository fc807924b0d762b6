/*
 * Keeps one PlayFloatWindowManager per Activity in a process-wide singleton map, so each screen
 * hosting the play float view gets its own controller for the shared player. toggleFloatView
 * creates an entry lazily on first use. The slide, show, hide and query methods act only on
 * activities already in the map and do nothing otherwise. removeWindow detaches one manager.
 * closeWindow also stops playback through closeAndRelease, which in turn empties the map and drops
 * the singleton through clearAll.
 */
package com.qq.reader.audiobook.player.floating;

import android.app.Activity;

import com.qq.reader.audiobook.AudioResIds;
import com.qq.reader.audiobook.player.control.PlayController;
import com.qq.reader.audiobook.player.floating.view.AudioPlayFloatView;

import java.util.HashMap;

public class FloatWindowRegistry {


    /**
     * Read and written under double-checked locking in getInstance, and volatile makes the
     * constructed object visible to other threads. clearAll resets it to null, so the next
     * getInstance builds a fresh, empty registry.
     */
    private static volatile FloatWindowRegistry instance;
    /**
     * Entries stay until removeWindow, closeWindow or clearAll runs; nothing here removes them
     * when an Activity finishes.
     */
    private HashMap<Activity, PlayFloatWindowManager> floatWindows = new HashMap<>();

    private FloatWindowRegistry() {
    }

    public static FloatWindowRegistry getInstance() {
        if (instance == null) {
            synchronized (FloatWindowRegistry.class) {
                if (instance == null) {
                    instance = new FloatWindowRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * 浮窗列表是否包含某个Activity
     */
    private boolean containsActivity(Activity activity) {
        return floatWindows.containsKey(activity);
    }

    // 切换当前的播放浮层显隐
    public void toggleFloatView(Activity activity, Boolean withToggle) {

        // Without a connected play service no window is created or changed, so the float view
        // stays as the layout left it.
        if (!PlayController.getInstance().isServiceConnected()) {
            return;
        }
        PlayFloatWindowManager floatWindow = null;
        // The first call for an activity builds the manager. createWindow returns null for a null
        // or finishing activity or for a layout lacking the float view, and then nothing happens.
        if (!containsActivity(activity)) {//不包含
            floatWindow = createWindow(activity);      //创建一个浮窗
        } else {
            floatWindow = floatWindows.get(activity);//拿到浮窗
        }

        if (floatWindow != null && floatWindow.isShouldShow()) {
            // In toggle mode a bookmark on the current book hides the view outright (GONE),
            // otherwise it slides in. Without toggle it is shown fully, with a data refresh and a
            // show report.
            if (withToggle) {
                if (floatWindow.hasMark()) {
                    floatWindow.hideView();
                } else {
                    floatWindow.showWithAnimation();
                }
            } else {
                floatWindow.showView();
            }
        }
    }

    // 列表移动
    public void onSlide(Activity activity, int offset) {
        // A positive offset slides the window down out of view and a negative one slides it back;
        // zero leaves it alone. Only activities already registered are affected.
        if (offset > 0) {
            hideWindow(activity);
        } else if (offset < 0) {
            showWindow(activity);
        }
    }

    // 选中后列表移动
    public void onSlideChecked(Activity activity, Boolean withToggle, int offset) {
        // isWindowShowing reports whether the current book has a bookmark. So in toggle mode a
        // marked book ignores list scrolling, and the window stays as toggleFloatView left it.
        if (withToggle && isWindowShowing(activity)) {
            return;
        }
        onSlide(activity, offset);
    }


    // 创建FloatWindow
    private PlayFloatWindowManager createWindow(Activity activity) {
        if ((null == activity) || activity.isFinishing()) {
            return null;
        }
        // The manager goes into the map only after its view is attached, and attachView also
        // registers it for player callbacks.
        PlayFloatWindowManager floatWindow = new PlayFloatWindowManager(activity);
        AudioPlayFloatView floatView = activity.findViewById(AudioResIds.id.play_float_view);
        if (null != floatView) {
            floatWindow.attachView(floatView);
        } else {
            return null;
        }
        floatWindows.put(activity, floatWindow);
        return floatWindow;
    }

    /**
     * 判断播放器是否被挂载到当前页面上
     */
    public boolean isFloatViewAttached(Activity activity) {
        if (floatWindows.containsKey(activity)) {
            PlayFloatWindowManager floatWindow = floatWindows.get(activity);
            // Returns false both for unknown activities and for a registered one whose manager
            // reports its view as not showing.
            return null != floatWindow && floatWindow.isViewShowing();
        }
        return false;
    }

    // 隐藏FloatWindow
    public void hideWindow(Activity activity) {
        if (floatWindows.containsKey(activity)) {
            PlayFloatWindowManager floatWindow = floatWindows.get(activity);
            if (null != floatWindow) {
                floatWindow.hideWithAnimation();
            }
        }
    }

    // 显示FloatWindow
    public void showWindow(Activity activity) {
        if (floatWindows.containsKey(activity)) {
            PlayFloatWindowManager floatWindow = floatWindows.get(activity);
            if (null != floatWindow) {
                floatWindow.showWithAnimation();
            }
        }
    }

    // 隐藏悬浮窗
    public void hideFloatView(Activity activity) {
        if (floatWindows.containsKey(activity)) {
            PlayFloatWindowManager floatWindow = floatWindows.get(activity);
            if (null != floatWindow) {
                floatWindow.hideView();
            }
        }
    }

    // 判断当前播放的书是否有书签
    public boolean isWindowShowing(Activity activity) {
        if (floatWindows.containsKey(activity)) {
            PlayFloatWindowManager floatWindow = floatWindows.get(activity);
            if (null != floatWindow) {
                // The result is the manager's bookmark check rather than a visibility check, and
                // it is false when the service is disconnected.
                return floatWindow.hasMark();
            }
        }
        return false;
    }

    // 删除窗口
    public void removeWindow(Activity activity) {
        if (floatWindows.containsKey(activity)) {
            PlayFloatWindowManager floatWindow = floatWindows.get(activity);
            if (null != floatWindow) {
                // Detaching stops the refresh timer, unregisters playback callbacks and hides the
                // view, while playback itself keeps running.
                floatWindow.detachView();
            }
            floatWindows.remove(activity);
        }
    }

    // 关闭窗口并退出播放
    public void closeWindow(Activity activity) {
        if (floatWindows.containsKey(activity)) {
            PlayFloatWindowManager floatWindow = floatWindows.get(activity);
            if (null != floatWindow) {
                // closeAndRelease saves progress, exits the player and calls clearAll, which
                // empties this map and nulls the singleton. The remove below then acts on the
                // already emptied map.
                floatWindow.closeAndRelease();
            }
            floatWindows.remove(activity);
        }
    }

    /**
     * Drops every entry without detaching its manager, so managers still registered keep receiving
     * player callbacks until they detach themselves.
     */
    public void clearAll() {
        floatWindows.clear();
        instance = null;
    }
}
