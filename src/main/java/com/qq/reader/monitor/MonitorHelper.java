/*
 * Static entry points that forward app events to the QAPMManager singleton. start initialises it,
 * setEnabled and isEnabled work the shared on/off switch, and the remaining methods open or close
 * named QAPM scenes in drop-frame or resource mode. Scroll callbacks end the scene when the list
 * is idle and begin it on any other state. The on* and start/end methods check isEnabled first,
 * and QAPMManager checks it again. Scene calls made before a successful init get false back from
 * QAPMManager, and these methods ignore that result.
 */
package com.qq.reader.monitor;

import android.content.Context;
import android.util.Log;
import android.widget.AbsListView;

import com.qq.reader.monitor.qapm.QAPMManager;
import com.tencent.qapmsdk.QAPM;

public class MonitorHelper {


    /**
     * setEnabled(true) has to come before this call, because init returns at once while the switch
     * is off.
     */
    public static void start(Context context, String appId, String appVersion, String userId, String symbolId, int popupThreshold, boolean isStrict) {
        QAPMManager.getInstance().init(context, appId, appVersion, userId, symbolId, popupThreshold, isStrict);
    }

    public static void setEnabled(boolean enabled) {
        QAPMManager.getInstance().setEnabled(enabled);
    }

    public static boolean isEnabled(){
        return QAPMManager.getInstance().isEnabled();
    }

    /**
     * This is the enabled gate for callers. listDropFrameScene has no check of its own, although
     * QAPMManager still checks.
     */
    public static void onListScrollState(String sceneName, int scrollState) {
        if (isEnabled()) {
            listDropFrameScene(sceneName, scrollState);
        }
    }

    /**
     * Touch-scroll and fling both begin the scene, so a drag followed by a fling calls beginScene
     * twice before the single endScene at idle.
     */
    public static void listDropFrameScene(String sceneName, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            Log.d(QAPMManager.TAG, "endScene ListView DropFrame sceneName = " + sceneName);
            QAPMManager.getInstance().endScene(sceneName, QAPM.ModeDropFrame);
        } else {
            Log.d(QAPMManager.TAG, "beginScene ListView DropFrame sceneName = " + sceneName);
            QAPMManager.getInstance().beginScene(sceneName, QAPM.ModeDropFrame);
        }

    }

    public static void onRecyclerScrollState(String sceneName, int scrollState) {
        if (isEnabled()) {
            recyclerDropFrameScene(sceneName, scrollState);
        }
    }

    /**
     * Uses the same begin/end mapping as listDropFrameScene, but compares the state to a literal
     * instead of an AbsListView constant.
     */
    public static void recyclerDropFrameScene(String sceneName, int scrollState) {
        // 0 表示停止滚动
        if (scrollState == 0) {
            Log.d(QAPMManager.TAG, "endScene RecyclerView DropFrame sceneName = " + sceneName);
            QAPMManager.getInstance().endScene(sceneName, QAPM.ModeDropFrame);
        } else {
            Log.d(QAPMManager.TAG, "beginScene RecyclerView DropFrame sceneName = " + sceneName);
            QAPMManager.getInstance().beginScene(sceneName, QAPM.ModeDropFrame);
        }
    }

    /**
     * Pair this with endResConsume using the same sceneName, so begin and end refer to the same
     * name and resource mode.
     */
    public static void startResConsume(String sceneName) {
        if (isEnabled()) {
            Log.d(QAPMManager.TAG, "startMonitorResConsume sceneName = " + sceneName);
            QAPMManager.getInstance().beginScene(sceneName, QAPM.ModeResource);
        }
    }

    public static void endResConsume(String sceneName) {
        if (isEnabled()) {
            Log.d(QAPMManager.TAG, "endMonitorResConsume sceneName = " + sceneName);
            QAPMManager.getInstance().endScene(sceneName, QAPM.ModeResource);
        }
    }

    /**
     * Pair this with endDropFrame using the same sceneName, so begin and end refer to the same
     * name and drop-frame mode.
     */
    public static void startDropFrame(String sceneName) {
        if (isEnabled()) {
            Log.d(QAPMManager.TAG, "startMonitorResConsume sceneName = " + sceneName);
            QAPMManager.getInstance().beginScene(sceneName, QAPM.ModeDropFrame);
        }
    }

    public static void endDropFrame(String sceneName) {
        if (isEnabled()) {
            Log.d(QAPMManager.TAG, "endMonitorResConsume sceneName = " + sceneName);
            QAPMManager.getInstance().endScene(sceneName, QAPM.ModeDropFrame);
        }
    }

}
