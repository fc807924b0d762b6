/*
 * Shows the skin grid from the local skin table, with the built-in skin first. It then asks the
 * server for the list newer than the stored list version, writes the answer to the table and
 * redraws from it. Network and download callbacks hand their results to the main thread through
 * handler, which onDestroy clears. A tap applies a skin through SwitchSkinTask when it is built in
 * or installed. Otherwise, given a network, a bought or free skin is downloaded and then applied,
 * and any other skin is bought first.
 */
package com.qq.reader.pluginmodule.skin.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.GridView;
import android.widget.Toast;

import com.oppo.book.R;
import com.qq.reader.ServiceLocator;
import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.core.toast.ToastMaker;
import com.qq.reader.core.utils.FileUtils2;
import com.qq.reader.core.utils.NetworkUtil;
import com.qq.reader.pluginmodule.download.PluginDownloadListener;
import com.qq.reader.pluginmodule.download.PluginDownloader;
import com.qq.reader.pluginmodule.download.handler.SkinPluginHandler;
import com.qq.reader.pluginmodule.download.handler2.PluginHandlerManager;
import com.qq.reader.pluginmodule.skin.bean.SkinPluginData;
import com.qq.reader.pluginmodule.skin.core.callback.SkinListCallback;
import com.qq.reader.pluginmodule.skin.core.callback.SkinSwitchCallback;
import com.qq.reader.pluginmodule.skin.core.db.SkinRepository;
import com.qq.reader.pluginmodule.skin.core.protocol.SkinBuyByIdNetTask;
import com.qq.reader.pluginmodule.skin.core.protocol.SkinListNetTask;
import com.qq.reader.pluginmodule.skin.core.task.SwitchSkinTask;
import com.qq.reader.pluginmodule.skin.core.util.SkinHelper;
import com.qq.reader.pluginmodule.skin.core.util.SkinPathUtil;
import com.qq.reader.pluginmodule.skin.ui.adapter.SkinGridAdapter;
import com.tencent.mars.xlog.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The skins: the built-in one and the server's, stored in the skin table. Tapping a skin that is
 * there applies it; one that is not is downloaded (a paid one bought first) and then applied.
 */
public class SkinListActivity extends ReaderBaseActivity implements SkinListCallback, SkinSwitchCallback {
    private static final String TAG = "SkinListActivity";

    /**
     * Bound to the main looper, so that callbacks from the net tasks and the downloader touch the
     * adapter and show toasts on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SkinGridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_skin_list_activity);
        getReaderActionBar().setTitle(getString(R.string.plugin_skin));
        // the skin service makes the skin engine ready before a skin is applied
        ServiceLocator.getSkinService();
        GridView grid = findViewById(R.id.skin_grid);
        adapter = new SkinGridAdapter(this, 3);
        grid.setAdapter(adapter);
        // The adapter's items are SkinPluginData, as set by showSkins.
        grid.setOnItemClickListener((parent, view, position, id) -> onSkinClick((SkinPluginData) adapter.getItem(position)));
        // Shows the stored skins at once, without waiting for the network; loadSkins redraws
        // later.
        showSkins();
        loadSkins();
    }

    private void showSkins() {
        List<SkinPluginData> skins = new ArrayList<>();
        // The built-in skin is always at position 0. A stored row with the same id is skipped
        // below, so it never appears twice.
        skins.add(SkinHelper.createDefaultSkin());
        List<SkinPluginData> stored = SkinRepository.getInstance().getAllSkins();
        if (stored != null) {
            for (SkinPluginData skin : stored) {
                if (!"2017".equals(skin.getSkinId())) {
                    skins.add(skin);
                }
            }
        }
        adapter.setData(skins);
    }

    /**
     * Asks for the skins newer than the stored list's version; the answer has no "skins" when
     * the stored list is current.
     */
    private void loadSkins() {
        // The request carries the stored list version. Each outcome is posted to handler, since
        // this listener may not run on the main thread.
        ReaderTaskManager.getInstance().addTask(new SkinListNetTask(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask task, String str, long length) {
                try {
                    JSONObject jo = new JSONObject(str);
                    // An answer without "code" reads as -1 and counts as an error.
                    if (jo.optInt("code", -1) != 0) {
                        handler.post(() -> onSkinListError(jo.optString("msg")));
                        return;
                    }
                    // The database is written before the post, so the table that onSkinListLoaded
                    // rereads already has the new rows.
                    List<SkinPluginData> skins = storeSkins(jo);
                    handler.post(() -> onSkinListLoaded(skins));
                } catch (JSONException e) {
                    Log.printErrStackTrace(TAG, e, null, null);
                    handler.post(() -> onSkinListError(e.toString()));
                }
            }

            @Override
            public void onConnectionError(ReaderProtocolTask task, Exception e) {
                handler.post(() -> onSkinListError(e.toString()));
            }
        }, SkinHelper.readSkinListVersion()));
    }

    /**
     * Stores the listed skins: a skin known here keeps its row and download state, a new one is
     * added. The list's version is kept for the next request.
     */
    private List<SkinPluginData> storeSkins(JSONObject jo) throws JSONException {
        List<SkinPluginData> listed = new ArrayList<>();
        // With no "skins" array the stored version is kept and nothing is written.
        JSONArray array = jo.optJSONArray("skins");
        if (array == null) {
            return listed;
        }
        // The stored rows are read once, and each listed skin is matched against them by id.
        List<SkinPluginData> stored = SkinRepository.getInstance().getAllSkins();
        List<SkinPluginData> added = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject s = array.getJSONObject(i);
            // Each listed skin takes its pversion as its current, latest and all-versions value,
            // with "2017" as its type id and "1" as its enabled flag.
            SkinPluginData skin = new SkinPluginData(s.optString("pid"), "2017", s.optString("name"),
                    s.optString("pversion"), s.optString("desc"), s.optString("size"), s.optString("icon"),
                    s.optString("img"), s.optString("free"), s.optString("price"), "1",
                    s.optString("pversion"), s.optString("pversion"), 0, "", 0);
            skin.setPluginSkinColor(s.optString("color"));
            // A missing "bought" reads as 0.
            skin.setCanDownload(s.optInt("bought"));
            SkinPluginData known = find(stored, skin.getSkinId());
            if (known != null) {
                skin.rowId = known.rowId;
                skin.setDownloadStatus(known.getDownloadStatus());
                // The larger value wins, so a purchase already recorded here survives a list that
                // says otherwise. For example, stored 1 and listed 0 stay 1.
                skin.setCanDownload(Math.max(known.getCanDownload(), skin.getCanDownload()));
                // The stored rowId is carried over, so the save targets the existing row instead
                // of adding a second one.
                SkinRepository.getInstance().onTaskChanged(skin);
            } else {
                added.add(skin);
            }
            listed.add(skin);
        }
        if (!added.isEmpty()) {
            SkinRepository.getInstance().insertSkins(added);
        }
        // Written only after every row is stored, so a failure part way leaves the old version in
        // place.
        FileUtils2.writeString(SkinPathUtil.getSkinListVersionFile(), jo.optString("list_version"));
        return listed;
    }

    /**
     * Returns the first skin with a matching id, or null when the list is null or has no match.
     */
    private static SkinPluginData find(List<SkinPluginData> skins, String skinId) {
        if (skins != null) {
            for (SkinPluginData skin : skins) {
                if (TextUtils.equals(skin.getSkinId(), skinId)) {
                    return skin;
                }
            }
        }
        return null;
    }

    @Override
    public void onSkinListLoaded(List<SkinPluginData> data) {
        // Ignores the list passed in and rereads the table, which keeps the built-in skin first.
        showSkins();
    }

    @Override
    public void onSkinListError(String msg) {
        // The error is only logged; the grid keeps the stored skins.
        Log.i(TAG, "skin list not loaded: " + msg);
    }

    private void onSkinClick(SkinPluginData skin) {
        // A tap on the skin already in use does nothing.
        if (skin == null || SkinHelper.isCurrentSkin(skin)) {
            return;
        }
        String skinId = skin.getSkinId();
        // The built-in skin needs no files, so it switches without asking a plug-in handler. Any
        // other skin must be installed to switch offline.
        if ("2017".equals(skinId) || PluginHandlerManager.getInstance().getOrCreateHandler(this, skin).isInstalled()) {
            new SwitchSkinTask(this, this).execute(skinId, this);
            return;
        }
        // The network is checked only for skins that still have to be fetched.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastMaker.makeText(this, getString(R.string.plugin_net_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // A skin is downloaded directly when it is bought (can-download 1) or of the free kind;
        // otherwise it is bought first.
        if (skin.isBought() || SkinPluginHandler.KIND_ONE.equals(skin.getPluginFree())) {
            download(skin);
        } else {
            buy(skin);
        }
    }

    private void buy(SkinPluginData skin) {
        ReaderTaskManager.getInstance().addTask(new SkinBuyByIdNetTask(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask task, String str, long length) {
                JSONObject jo;
                try {
                    jo = new JSONObject(str);
                } catch (JSONException e) {
                    // An answer that can't be parsed becomes an empty object. Its code then reads
                    // as -1, so it is handled as a failure with the retry message.
                    jo = new JSONObject();
                }
                if (jo.optInt("code", -1) == 0) {
                    // The purchase is saved before the download starts, and the merge in
                    // storeSkins keeps it through later lists.
                    skin.setCanDownload(1);
                    SkinRepository.getInstance().onTaskChanged(skin);
                    handler.post(() -> download(skin));
                } else {
                    // Uses the server's message when there is one, otherwise the retry text.
                    String msg = jo.optString("msg", getString(R.string.plugin_error_retry));
                    handler.post(() -> ToastMaker.makeText(SkinListActivity.this, msg, Toast.LENGTH_SHORT).show());
                }
            }

            @Override
            public void onConnectionError(ReaderProtocolTask task, Exception e) {
                handler.post(() -> ToastMaker.makeText(SkinListActivity.this, getString(R.string.plugin_net_error),
                        Toast.LENGTH_SHORT).show());
            }
        }, skin.getSkinId()));
    }

    /**
     * Downloads and installs the skin, then applies it.
     */
    private void download(SkinPluginData skin) {
        new PluginDownloader(this, skin).start(new PluginDownloadListener() {
            // Each state change redraws the whole grid on the main thread. onProgress leaves the
            // grid alone, so it is not redrawn on every progress step.
            private void refresh() {
                handler.post(() -> adapter.notifyDataSetChanged());
            }

            @Override
            public void onPrepare() {
                refresh();
            }

            @Override
            public void onStart() {
                refresh();
            }

            @Override
            public void onWait() {
                refresh();
            }

            @Override
            public void onPause(float progress) {
                refresh();
            }

            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onFinishing() {
                refresh();
            }

            @Override
            public void onVerifyFailed() {
                handler.post(() -> ToastMaker.makeText(SkinListActivity.this, getString(R.string.plugin_dowunload_failed),
                        Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onSuccess() {
                // Applies the skin on the main thread once it is downloaded and installed.
                handler.post(() -> new SwitchSkinTask(SkinListActivity.this, SkinListActivity.this)
                        .execute(skin.getSkinId(), SkinListActivity.this));
            }

            @Override
            public void onConnectError(String error) {
                // Connection errors show the same failure toast as a failed download.
                onDownloadFailed();
            }

            @Override
            public void onDownloadFailed() {
                handler.post(() -> ToastMaker.makeText(SkinListActivity.this, getString(R.string.plugin_dowunload_failed),
                        Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onError(String message) {
                // Other errors also fall through to the same toast.
                onDownloadFailed();
            }
        });
    }

    @Override
    public void onSwitchSuccess(String skinId) {
        ToastMaker.makeText(this, getString(R.string.plugin_skin_switch_success), Toast.LENGTH_SHORT).show();
        // Redraws the grid after the switch.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSwitchFailed(String msg) {
        ToastMaker.makeText(this, msg, Toast.LENGTH_SHORT).show();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Drops posted results still waiting in the queue, so none of them runs against a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
