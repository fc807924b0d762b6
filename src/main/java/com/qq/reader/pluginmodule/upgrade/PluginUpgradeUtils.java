/*
 * Runs plugin update checks and keeps their results in static, process-wide state. checkAllPlugins
 * walks a fixed list of ids. checkPlugin skips a plugin whose record lacks a version or serial
 * number, or that is not installed. checkUpdate queues a protocol task whose listener parses the
 * reply. A reply that reports a new version stores the parsed bean under the plugin id and raises
 * a pending flag, which the getters here read and the upgrade manager clears after a successful
 * download. Only a bean of type 3 is pushed to the caller through UpgradeCallback; callers must
 * fetch any other type through the getters.
 */
package com.qq.reader.pluginmodule.upgrade;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.qq.reader.common.json.GsonUtils;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.pluginmodule.download.handler2.PluginHandlerManager;
import com.qq.reader.pluginmodule.download.handler.base.BasePluginHandler;
import com.qq.reader.pluginmodule.download.entity.PluginInfo;
import com.qq.reader.pluginmodule.download.core.db.PluginRepository;
import com.qq.reader.pluginmodule.prefs.PluginConfig;
import com.qq.reader.pluginmodule.upgrade.bean.PluginUpgradeBean;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginUpgradeUtils {

    /**
     * One pending flag per supported id. setPending, isPending and clearPending map the ids "29",
     * "1" and "333" to these flags and ignore any other id.
     */
    private static boolean pending1 = false;
    private static boolean pending29 = false;
    private static boolean pending333 = false;
    /**
     * Ids that checkAllPlugins checks, in this order.
     */
    private static String[] pluginIds = new String[]{"29", "1"};
    /**
     * Holds the latest parsed bean for each plugin id. A later reply for the same id replaces the
     * earlier bean, and no method here removes entries.
     */
    private static HashMap<String, PluginUpgradeBean> upgradeBeans = new HashMap<>();

    /**
     * Each check is asynchronous, so this method returns before any reply arrives. The callback
     * may fire zero, one or two times, once for each listed id that gets a type 3 reply.
     */
    public static void checkAllPlugins(Context context, final UpgradeCallback upgradeCallback) {
        if (pluginIds != null) {
            for (int i = 0; i < pluginIds.length; i++) {
                if (!TextUtils.isEmpty(pluginIds[i]))
                    checkPlugin(context, pluginIds[i], upgradeCallback);
            }
        }
    }

    /**
     * 插件信息完整且已安装时，才检查更新
     * @param context
     * @param pluginId
     * @param upgradeCallback
     */
    private static void checkPlugin(Context context, String pluginId, UpgradeCallback upgradeCallback) {
        PluginRepository repository = PluginRepository.getInstance();
        PluginInfo pluginData = repository.getPluginById(pluginId);
        // A record without a version or serial number cannot fill the request, so it is skipped
        // with only a log line.
        if (pluginData == null || TextUtils.isEmpty(pluginData.getPluginVersion()) || TextUtils.isEmpty(pluginData.getSerialNumber())) {
            Log.i("PluginUpgradeUtils", "插件信息有误");
            return;
        }
        BasePluginHandler handle = PluginHandlerManager.getInstance().createHandler(context, pluginData);
        Log.i("PluginUpgradeUtils", "pluginId isInstalled = " + handle.isInstalled());
        if (!handle.isInstalled()) {
            return;
        }
        Log.i("PluginUpgradeUtils", "pluginId = " + pluginId);
        Log.i("PluginUpgradeUtils", "pluginData.getPluginId() = " + pluginData.getPluginId() + " version = " + pluginData.getPluginVersion() + " pSerialnumber = " + pluginData.getSerialNumber());
        checkUpdate(pluginData.getPluginId(), pluginData.getPluginVersion(), pluginData.getSerialNumber(), upgradeCallback);
    }

    /**
     * Public entry point for a single plugin. The request is queued on ReaderTaskManager, and the
     * result arrives later through the anonymous listener.
     */
    public static void checkUpdate(final String pluginId, String version, String pSerialnumber, final UpgradeCallback upgradeCallback) {
        PluginCheckUpdateTask task = new PluginCheckUpdateTask(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask readerTask, String data, long l) {
                Log.i("PluginUpgradeUtils", "checkUpdateWithId str = " + data);
                // The reply is read as follows. A top-level code of 0 moves on to body. A body
                // code of 0 with a plugin object means an update exists, and a body code of 1
                // means there is none. Any other code leaves the state unchanged.
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int code = jsonObject.optInt("code");
                    if (code == 0) {
                        // getJSONObject throws when body or plugin is missing. The catch below
                        // then only prints the trace, so no bean is stored and no flag is set.
                        JSONObject response = jsonObject.getJSONObject("body");
                        int result = response.optInt("code");
                        if (result == 0) {//success
                            JSONObject pluginJson = response.getJSONObject("plugin");
                            if (pluginJson != null) {
                                PluginUpgradeBean upgradeBean = GsonUtils.fromJson(pluginJson.toString(), PluginUpgradeBean.class);
                                Log.i("PluginUpgradeUtils", "checkUpdateWithId exist new version");
                                // The bean is stored before setPending, so once isPending returns
                                // true for an id, getUpgradeBean already returns its bean.
                                upgradeBeans.put(pluginId, upgradeBean);
                                setPending(pluginId);
                                Log.i("PluginUpgradeUtils", "checkUpdateWithId upgradeType = " + upgradeBean.getType());
                                // For example, a reply whose plugin type is 2 is stored and marked
                                // pending but never passed to the callback.
                                if(upgradeBean.getType() == 3 && upgradeCallback != null) {
                                    upgradeCallback.onUpgradeAvailable(upgradeBean);
                                }
                            }
                        } else if (result == 1) {
                            Log.i("PluginUpgradeUtils", "checkUpdateWithId no new version");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onConnectionError(ReaderProtocolTask readerTask, Exception e) {
                // A network failure is only logged. No callback is made and the stored state is
                // unchanged.
                Log.i("PluginUpgradeUtils", "checkUpdateWithId Exception = " + e.toString());
            }
        }, pluginId, version, pSerialnumber);
        ReaderTaskManager.getInstance().addTask(task);
    }

    public static PluginUpgradeBean getUpgradeBean(String pluginId) {
        return upgradeBeans.get(pluginId);
    }

    /**
     * Returns null when no reply has stored a bean for this id.
     */
    public static String getUpgradeSize(String pluginId) {
        PluginUpgradeBean bean = upgradeBeans.get(pluginId);
        if (bean != null) {
            return bean.getSize();
        }
        return null;
    }

    /**
     * Besides setting the flag, writes false to PluginConfig's upgrade reminder for the id. This
     * happens for every id, including ids that have no flag.
     */
    private static void setPending(String pluginId) {
        switch (pluginId) {
            case "29":
                pending29 = true;
                break;
            case "1":
                pending1 = true;
                break;
            case "333":
                pending333 = true;
                break;
            default:
                break;
        }
        PluginConfig.setUpgradeRemind(pluginId, false);
    }

    /**
     * Returns false for any id other than the three handled below.
     */
    public static boolean isPending(String pluginId) {
        boolean isPending = false;
        switch (pluginId) {
            case "29":
                isPending = pending29;
                break;
            case "1":
                isPending = pending1;
                break;
            case "333":
                isPending = pending333;
                break;
            default:
                break;
        }
        return isPending;
    }

    /**
     * Resets only the in-memory flag. The stored bean and the reminder setting are left unchanged.
     */
    public static void clearPending(String pluginId) {
        switch (pluginId) {
            case "29":
                pending29 = false;
                break;
            case "1":
                pending1 = false;
                break;
            case "333":
                pending333 = false;
                break;
            default:
                break;
        }
    }

    /**
     * Returns 0 when no bean has been stored for the id, for example before any reply; otherwise
     * it returns the server's type.
     */
    public static int getUpgradeType(String pluginId) {
        PluginUpgradeBean bean = upgradeBeans.get(pluginId);
        if(bean == null) {
            return 0;
        }
        return bean.getType();
    }

    public interface UpgradeCallback {
        void onUpgradeAvailable(PluginUpgradeBean bean);
    }
}
