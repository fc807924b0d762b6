/*
 * Keeps the message, plugin, app update, account and social red dot flags, most of them in
 * CommonConfig, and tells the UI about them. checkMessageRedDot fetches message dots from the
 * server, dispatchMessageRedDots pushes them to the count listener, and hideMessageRedDotDelayed
 * clears one type after a delay. Several paths also show or hide bottom tab 4 through
 * TabRedDotHelper. Changes to the notification and interaction keys go, on the main thread, to two
 * listeners that are set separately. The plugin new tip lives in RedDotPrefs.newPluginTip, which
 * is kept only in memory.
 */
package com.qq.reader.common.reddot.manager;

import android.app.Activity;
import android.os.Handler;

import com.alibaba.android.arouter.launcher.ARouter;
import com.qq.reader.common.login.model.BaseLoginManager;
import com.qq.reader.common.reddot.MainThreadPoster;
import com.qq.reader.common.reddot.RedDotPrefs;
import com.qq.reader.common.reddot.listener.KeyFlagCallback;
import com.qq.reader.common.reddot.listener.KeyFlagListener;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.module.qmessage.data.CheckMessageRedDotTask;
import com.qq.reader.service.MessageService;
import com.qq.reader.route.appmodule.AppModuleRouter;
import com.tencent.mars.xlog.Log;

import org.json.JSONObject;

/**
 * 消息设置相关的 红点管理器
 */
public class MessageRedDotManager extends RedDotNotifier {

    /**
     * Created lazily by the synchronized getInstance, so only one instance is made.
     */
    private static volatile MessageRedDotManager instance;

    /**
     * One listener of each kind is held, and setting a new one replaces the previous one.
     */
    private KeyFlagListener notificationListener;
    private KeyFlagCallback interactionListener;

    private MessageRedDotManager() {

    }

    public synchronized static MessageRedDotManager getInstance() {

        if (instance == null) {
            instance = new MessageRedDotManager();
        }

        return instance;

    }

    /**
     * Type 0 is the notification dot and type 1 the interaction dot. Each is sent only while its
     * stored flag is set, and dispatchCount drops the call when it is not on the main thread.
     */
    public void dispatchMessageRedDots(String key) {

        if (CommonConfig.isShowNotificationMessageRedDot()) {

            dispatchCount(key, 0, true);

        }

        if (CommonConfig.isShowInteractionMessageRedDot()) {

            dispatchCount(key, 1,true);

        }

    }

    /**
     * Asks the server whether the notification and interaction tabs have messages newer than the
     * newest stored one; the messages it reports are stored, and each tab's dot flag is set from
     * the answer. A dot to show also shows the message icon dot and the profile tab's dot.
     */
    public void checkMessageRedDot() {
        final MessageService store = (MessageService) ARouter.getInstance().build("/message/messageDatabaseHandler").navigation();
        long start = CommonConfig.getCheckMessageRedDotStartTime();
        // Each kind starts from the later of the configured start time and the newest stored
        // message of that kind. With start 1000 and a newest notice at 1500, noticeStart is 1500;
        // without a store, both use 1000. The store numbers the kinds 1 and 2, while dispatch
        // types are 0 and 1.
        long noticeStart = store == null ? start : Math.max(start, store.getLatestTime(1));
        long interactionStart = store == null ? start : Math.max(start, store.getLatestTime(2));
        CheckMessageRedDotTask task = new CheckMessageRedDotTask(noticeStart, interactionStart);
        task.registerNetTaskListener(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask t, String response, long contentLength) {
                try {
                    JSONObject json = new JSONObject(response);
                    // A missing code reads as -1, so any answer without code 0 is dropped before
                    // anything is saved.
                    if (json.optInt("code", -1) != 0) {
                        return;
                    }
                    if (store != null) {
                        store.saveMessages(response);
                    }
                    boolean notice = json.optBoolean(CheckMessageRedDotTask.KEY_DISPLAY_NOTICE_RED);
                    boolean interaction = json.optBoolean(CheckMessageRedDotTask.KEY_DISPLAY_INTERACTION_RED);
                    // Flags are only raised here; in this class, only hideMessageRedDotDelayed
                    // clears them.
                    if (notice) {
                        CommonConfig.setShowNotificationMessageRedDot(true);
                    }
                    if (interaction) {
                        CommonConfig.setShowInteractionMessageRedDot(true);
                    }
                    if (notice || interaction) {
                        CommonConfig.isShowMessageIconRedDot = true;
                        TabRedDotHelper.notifyTab(4, true);
                    }
                } catch (Exception e) {
                    // Bad JSON or a failing store write is logged, and no flag is raised for that
                    // answer.
                    Log.printErrStackTrace("MessageRedDotManager", e, null, null);
                }
            }

            @Override
            public void onConnectionError(ReaderProtocolTask t, Exception e) {
                Log.e("MessageRedDotManager", "checkMessageRedDot " + e);
            }
        });
        // The request runs asynchronously, so the flags change only when the response arrives.
        ReaderTaskManager.getInstance().addTask(task);
    }

    public void hideMessageRedDotDelayed(final String key, final int type) {

        // Handler() binds to the calling thread's looper, so the caller's thread must have one.
        // Only when that thread is the main thread does the later dispatchCount reach the
        // listener.
        Handler handler = new Handler();

        // Waits 500 ms where RomUtils.isHuawei() is true and 1000 ms elsewhere before hiding.
        long delayMillis = RomUtils.isHuawei() ? 500 : 1000;

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                dispatchCount(key, type, false);
                // Tab 4 and the icon flag are hidden for either type.
                TabRedDotHelper.notifyTab(4, false);

                CommonConfig.isShowMessageIconRedDot = false;

                // Only types 0 and 1 clear a stored flag; any other type just hides the dot and
                // the tab.
                if (type == 0) {

                    CommonConfig.setShowNotificationMessageRedDot(false);

                } else if (type == 1) {

                    CommonConfig.setShowInteractionMessageRedDot(false);

                }

            }

        }, delayMillis);

    }

    public void notifyMessageRedDot(String key, int type) {

        // Uses the two-argument callback without visibility and, unlike dispatchCount, does not
        // check which thread it runs on.
        if (type == 0 && CommonConfig.isShowNotificationMessageRedDot()) {
            if (listener != null) {
                listener.onCountChanged(key, type);
            }
        } else if (type == 1 && CommonConfig.isShowInteractionMessageRedDot()) {
            if (listener != null) {
                listener.onCountChanged(key, type);
            }
        }

    }

    public void setNotificationListener(KeyFlagListener listener) {

        this.notificationListener = listener;

    }

    public void setInteractionListener(KeyFlagCallback listener) {

        this.interactionListener = listener;

    }

    /**
     * 设置检测到的 插件源更新
     * 显示插件new标志但是不设置CommonConfig.isShowNewPluginTip = true;
     *
     */
    public void dealPluginReddotSrc(String pluginseries, String key) {
        // Reset first, so an empty series or a client series equal to the server's leaves the tip
        // hidden.
        RedDotPrefs.newPluginTip = false;
        if (pluginseries == null || pluginseries.length() <= 0) {
            return;
        }
        Log.i("reddot", "dealPluginReddotSrc pluginseries=" + pluginseries);
        String clientSeries = CommonConfig.getPluginListClientSeries();
        Log.i("reddot", "dealPluginReddotSrc clientSeries=" + clientSeries);
        Log.i("reddot", "dealPluginReddotSrc ReddotConfig.PLUGIN_DEFAULT_SERIES=PLUGIN_DEFAULT_SERIES");
        // Acts only when the client series is neither the default marker nor equal to the server
        // series. With client "a" and server "b", the server series is saved and the tip is
        // raised.
        if (!clientSeries.equals("PLUGIN_DEFAULT_SERIES")
                && !clientSeries.equals(pluginseries)) {

            // After saving the series, bit 0x10 is cleared from the new-features mask, so 0x13
            // becomes 0x03.
            CommonConfig.setPluginListServerSeries(pluginseries);
            //new插件功能标识
            CommonConfig.setNewFeatures(CommonConfig.getNewFeatures() & (~0x10));
            // 显示插件new标志
            RedDotPrefs.newPluginTip = true;
            Log.i("reddot", "dealPluginReddotSrc ReddotConfig.isShowNewPluginTip=" + RedDotPrefs.newPluginTip);
            CommonConfig.isShowNewPluginTip = false;
            TabRedDotHelper.notifyTab(4, true);

            // Also tells the notification listener, on the main thread, that key is now visible.
            notifyNotificationChanged(key, true);

        }

    }

    /**
     * synchronized guards only the posting. The listener is read when the task runs, so a listener
     * set after this call still receives it.
     */
    public synchronized void notifyNotificationChanged(final String key, final boolean visible) {

        MainThreadPoster.runOnMainThread(new MainThreadPoster.MainThreadTask() {

            @Override
            public void execute() {

                if (notificationListener != null) {

                    notificationListener.onFlagChanged(key, visible);

                }

            }

        });

    }

    /**
     * Same as notifyNotificationChanged, but delivered to the interaction callback.
     */
    public synchronized void notifyInteractionChanged(final String key, final boolean visible) {

        MainThreadPoster.runOnMainThread(new MainThreadPoster.MainThreadTask() {

            @Override
            public void execute() {

                if (interactionListener != null) {

                    interactionListener.onFlagChanged(key, visible);

                }

            }

        });

    }

    /**
     * 插件是否需要显示new标识
     *
     *
     * @return true：显示，false不显示
     */
    public boolean hasNewPluginTip(Activity activity) {

        // Either the plugin flag for a signed-in user or the setting red dot is enough to show the new tip.
        if (AppModuleRouter.isLogin(activity) && CommonConfig.isShowNewPluginTip) {

            return true;

        }

        if (CommonConfig.getSettingReddot()) {
            return true;
        }

        return false;
    }

    public boolean isPluginTipVisible(Activity activity) {

        // newPluginTip lives only in memory, so this is false after a restart until
        // dealPluginReddotSrc raises it again.
        if (AppModuleRouter.isLogin(activity) && RedDotPrefs.newPluginTip) {

            return true;

        }

        return false;

    }

    public void checkPlugin(Activity activity) {

        AppModuleRouter.refresh(activity);

    }


    //有消息提示
    public boolean hasMessageRedDot() {

        boolean hasNotification = CommonConfig.isShowNotificationMessageRedDot();
        boolean hasInteraction = CommonConfig.isShowInteractionMessageRedDot();

        // All three must hold: the user is signed in, the icon flag is set, and at least one of
        // the notification or interaction flags is set.
        return (BaseLoginManager.Companion.isLogin()
                && CommonConfig.isShowMessageIconRedDot)
                && (hasNotification || hasInteraction);

    }

    public void clearMessageIconRedDot() {

        CommonConfig.isShowMessageIconRedDot = false;

    }

    public void clearSettingRedDot() {

        // Clears both inputs of hasNewPluginTip, so it returns false afterwards.
        CommonConfig.isShowNewPluginTip = false;
        CommonConfig.setSettingReddot(false);

    }

    public void clearNewPluginTip() {

        RedDotPrefs.newPluginTip = false;

    }

    //是否有App更新的红点
    public boolean hasAppUpdateRedDot() {

        return CommonConfig.getShowAppUpdateReddot();

    }

    public void clearAppUpdateRedDot() {

        CommonConfig.setShowAppUpdateReddot(false);

    }

    //是否有账号的红点
    public boolean hasAccountRedDot() {

        return CommonConfig.getShowAccountReddot();

    }

    public void clearAccountRedDot() {

        CommonConfig.setShowAccountReddot(false);

    }

    public void setSnsMessageRedDot(boolean isShow) {
        Log.d("testtest","setSnsMessageReddotDisplay " + isShow);
        // Showing raises the my-tab config flag, tab 4 and PROFILE_SNS; hiding only hides
        // PROFILE_SNS and leaves tab 4 as it was.
        if (isShow) {

            // 云配置控制是否显示 底bar "我的"tab 的红点
            CommonConfig.setShowMyTabReddot(true);
            //显示底部Tab红点
            TabRedDotHelper.notifyTab(4, true);
            // Goes through RedDotManager, so the state is saved and watchers of PROFILE_SNS are
            // told.
            RedDotManager.getInstance().setRedDot("PROFILE_SNS", null, true);

        } else {

            RedDotManager.getInstance().setRedDot("PROFILE_SNS", null, false);

        }
        Log.i("reddot", "setSnsMessageReddotSrc type=");
    }
}
