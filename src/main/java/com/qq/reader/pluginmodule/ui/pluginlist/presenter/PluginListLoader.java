/*
 * Fetches the plug-in lists once per call and reports them to a PluginListCallback. loadPluginList
 * queues a JSON request. A response with code 0 goes to savePlugins, which merges and stores the
 * plug-ins, reports them, and then hands on to saveTypes. Any other code, a JSON error or a
 * connection error goes to onError. Each list's version is saved only after its store succeeds,
 * and the plug-in callback comes before the type callback on every path.
 */
package com.qq.reader.pluginmodule.ui.pluginlist.presenter;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.pluginmodule.download.core.db.PluginRepository;
import com.qq.reader.pluginmodule.download.core.db.PluginTypeRepository;
import com.qq.reader.pluginmodule.download.core.db.SaveCallback;
import com.qq.reader.pluginmodule.download.entity.PluginInfo;
import com.qq.reader.pluginmodule.download.entity.PluginListListener;
import com.qq.reader.pluginmodule.prefs.PluginConfig;
import com.qq.reader.pluginmodule.ui.pluginlist.callback.PluginListCallback;
import com.tencent.mars.xlog.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the plug-in types and the plug-ins from the server and stores them. The request names
 * the versions of the lists stored here; the server sends a list again only when its version is
 * newer, so an unchanged list is reported from the database. Plug-ins are stored (keeping the
 * download state of the ones already known) and reported before the types.
 */
public class PluginListLoader {
    private static final String TAG = "PluginListLoader";

    public void loadPluginList(final PluginListCallback callback) {
        ReaderProtocolJSONTask task = new ReaderProtocolJSONTask(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask t, String str, long length) {
                try {
                    JSONObject jo = new JSONObject(str);
                    // A missing code reads as -1, so only an explicit 0 counts as success.
                    if (jo.optInt("code", -1) != 0) {
                        Log.i(TAG, "plugin list code = " + jo.optInt("code", -1));
                        onError(callback);
                        return;
                    }
                    savePlugins(jo, callback);
                } catch (JSONException e) {
                    // This catches unparseable text and also a non-object entry in the plugins
                    // array, which makes getJSONObject throw mid-loop; nothing is stored then.
                    Log.printErrStackTrace(TAG, e, null, null);
                    onError(callback);
                }
            }

            @Override
            public void onConnectionError(ReaderProtocolTask t, Exception e) {
                Log.i(TAG, "plugin list error = " + e);
                onError(callback);
            }
        });
        // The stored versions go with the request. They advance only after a successful store, so
        // a failed store asks for the same lists again next time.
        task.setUrl(ServerUrls.pluginListUrl + "&typeversion=" + PluginConfig.getPluginTypeVersion()
                + "&listversion=" + PluginConfig.getPluginListVersion());
        ReaderTaskManager.getInstance().addTask(task);
    }

    /**
     * Reports both errors, plug-ins first, so the listener sees the same order as on success.
     */
    private void onError(PluginListCallback callback) {
        callback.onUpdateError();
        callback.onUpdateTypeError();
    }

    private void savePlugins(final JSONObject jo, final PluginListCallback callback) throws JSONException {
        JSONArray array = jo.optJSONArray("plugins");
        // No plugins array means the stored list is current. All stored plug-ins are reported, of
        // every type.
        if (array == null) {
            callback.onUpdateSuccess(PluginRepository.getInstance().getAllPlugins());
            saveTypes(jo, callback);
            return;
        }
        final List<PluginInfo> plugins = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            PluginInfo info = parsePlugin(array.getJSONObject(i));
            // Server records replace the stored ones, so the local download status and max size
            // are carried over from the known entry.
            PluginInfo known = PluginRepository.getInstance().getPluginById(info.getPluginId());
            if (known != null) {
                info.setDownloadStatus(known.getDownloadStatus());
                info.setMaxSize(known.getMaxSize());
                // an installed plug-in keeps the version and serial number of the build it has
                if (known.getDownloadStatus() == 6 || known.getDownloadStatus() == 8) {
                    info.setPluginVersion(known.getPluginVersion());
                    info.setSerialNumber(known.getSerialNumber());
                }
            }
            plugins.add(info);
        }
        // A missing listversion reads as an empty string and is stored as such.
        final String version = jo.optString("listversion");
        PluginRepository.getInstance().saveAllPlugins(plugins, new SaveCallback() {
            @Override
            public void onSuccess() {
                PluginConfig.setPluginListVersion(version);
                callback.onUpdateSuccess(plugins);
                saveTypes(jo, callback);
            }

            @Override
            public void onFailure() {
                // The types are still processed even when the plug-ins failed to store.
                callback.onUpdateError();
                saveTypes(jo, callback);
            }
        });
    }

    private void saveTypes(JSONObject jo, final PluginListCallback callback) {
        JSONArray array = jo.optJSONArray("types");
        if (array == null) {
            List<PluginListListener> types = PluginTypeRepository.getInstance().getAllPluginTypes();
            // Never reports null: with no stored types, an empty list is reported.
            callback.onUpdateTypeSuccess(types != null ? types : new ArrayList<PluginListListener>());
            return;
        }
        final List<PluginListListener> types = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject type = array.optJSONObject(i);
            // Non-object entries are skipped here, unlike in savePlugins, where they abort the
            // whole response.
            if (type != null) {
                types.add(new PluginListListener(type.optInt("cid"), type.optString("cname"),
                        type.optString("cdesc"), type.optString("imgUrl"), type.optInt("onlist")));
            }
        }
        final String version = jo.optString("typeversion");
        PluginTypeRepository.getInstance().savePluginTypes(types, new SaveCallback() {
            @Override
            public void onSuccess() {
                PluginConfig.setPluginTypeVersion(version);
                callback.onUpdateTypeSuccess(types);
            }

            @Override
            public void onFailure() {
                callback.onUpdateTypeError();
            }
        });
    }

    /**
     * One plug-in of the list, in the fields the server's plug-in records use (as in an upgrade
     * answer): pid, cid, name, pversion, desc, size, icon, img, free, price, enable,
     * plugin_latest_version, plugin_all_version, type, pSerialnumber, hasUpdate.
     */
    private static PluginInfo parsePlugin(JSONObject p) {
        // Missing fields read as empty strings or 0, except enable, which defaults to "1".
        return new PluginInfo(p.optString("pid"), p.optString("cid"), p.optString("name"),
                p.optString("pversion"), p.optString("desc"), p.optString("size"), p.optString("icon"),
                p.optString("img"), p.optString("free"), p.optString("price"), p.optString("enable", "1"),
                p.optString("plugin_latest_version"), p.optString("plugin_all_version"), p.optInt("type"),
                p.optString("pSerialnumber"), p.optInt("hasUpdate"));
    }
}
