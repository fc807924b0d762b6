/*
 * Shows the plugin types marked for listing, first from the local type table and then from a
 * network load whose callback refreshes the same rows. Rows live in pluginItems, which is only
 * ever appended to. Once it holds anything, later refreshes just recompute each row's flags from
 * the local plugin table and the per-plugin handlers instead of rebuilding from the new type list.
 * The progress layout and empty view are toggled by each path, and a pause sets a flag so the next
 * resume recomputes the flags.
 */
package com.qq.reader.pluginmodule.ui.pluginlist;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.pluginmodule.PluginResources;
import com.qq.reader.pluginmodule.download.core.db.PluginRepository;
import com.qq.reader.pluginmodule.download.core.db.PluginTypeRepository;
import com.qq.reader.pluginmodule.download.entity.PluginInfo;
import com.qq.reader.pluginmodule.download.entity.PluginListListener;
import com.qq.reader.pluginmodule.download.handler2.PluginHandlerManager;
import com.qq.reader.pluginmodule.download.handler.base.BasePluginHandler;
import com.qq.reader.pluginmodule.prefs.PluginConfig;
import com.qq.reader.pluginmodule.ui.pluginlist.adapter.PluginListAdapter;
import com.qq.reader.pluginmodule.ui.pluginlist.callback.PluginListCallback;
import com.qq.reader.pluginmodule.ui.pluginlist.presenter.PluginListLoader;
import com.qq.reader.pluginmodule.utils.common.PluginStrings;
import com.qq.reader.view.EmptyView;
import com.qq.reader.widget.recyclerview.decoration.DividerItemDecoration;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

public class PluginListActivity extends ReaderBaseActivity implements PluginListCallback {
    private static final String TAG = "PluginListActivity";
    private PluginListAdapter adapter;
    private EmptyView emptyView;
    /**
     * Rows shared by the local load, the network callback and onResume; the adapter copies them on
     * each setData, so changes here show only after setData is called again.
     */
    private List<PluginItem> pluginItems = new ArrayList<>();

    private PluginListLoader presenter;
    private RecyclerView recyclerView;
    private LinearLayout progressLayout;

    /**
     * Set in onPause and cleared in onResume; it starts false, so the resume that follows onCreate
     * does not reload on top of the initial load.
     */
    private boolean needReload = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(PluginResources.layout.activity_plugin_list);
        initViews();
        loadPlugins();

        UserActionReporter.onUserAction("event_XE055", null);
    }

    private void initViews() {
        getReaderActionBar().setTitle(PluginStrings.getString(PluginResources.string.plugin_mine));

        progressLayout = (LinearLayout) findViewById(PluginResources.id.ll_progress);
        // Progress stays visible until local rows are found or a network callback reports a result
        // or an error.
        progressLayout.setVisibility(View.VISIBLE);

        initEmptyView();

        recyclerView = (RecyclerView) findViewById(PluginResources.id.rv_plugin);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        // On Cofree ROMs the divider is drawn 1dp tall in the common divider colour; elsewhere the
        // decoration's own defaults are used.
        DividerItemDecoration dividerItemDecoration = RomUtils.isCofree() ?
                new DividerItemDecoration(this, 1, CommonUtility.dip2px(1.0f), ContextCompat.getColor(this, PluginResources.color.list_common_divider)) :
                new DividerItemDecoration(this, 1);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PluginListAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    private void loadPlugins() {
        // The local table is read first so cached rows can appear at once while the network
        // request is still running.
        loadLocalPlugins();

        requestPluginList();
    }

    private void loadLocalPlugins() {
        List<PluginListListener> pluginList = PluginTypeRepository.getInstance().getAllPluginTypes();
        // With no local types, an empty type version is stored and the adapter is not touched, so
        // the progress layout stays until a network callback arrives.
        if (pluginList == null || pluginList.size() <= 0) {
            PluginConfig.setPluginTypeVersion("");
        } else {
            for (PluginListListener plugin : pluginList) {
                // Only types whose onList value is 1 become rows; any other value is skipped.
                if (plugin.getOnList() == 1) {
                    PluginItem item = new PluginItem();
                    item.setPlugin(plugin);
                    item.setInstalled(false);
                    boolean isInstalled = isPluginInstalled(plugin);
                    Log.i(TAG, "isInstalled = " + isInstalled);
                    item.setHasUpdate(isInstalled);
                    pluginItems.add(item);
                }
            }

            progressLayout.setVisibility(View.GONE);
            adapter.setData(pluginItems);
        }
    }

    /**
     * Returns true as soon as one stored plugin of this type has a non-null handler that reports
     * installed; no stored plugins, or only null handlers, gives false.
     */
    private boolean isPluginInstalled(PluginListListener plugin) {
        String type = String.valueOf(plugin.typeId);
        boolean isInstalled = false;

        List<PluginInfo> pluginInfos = PluginRepository.getInstance().getPluginsByType(type);
        if (pluginInfos != null && pluginInfos.size() > 0) {
            for (int i = 0; i < pluginInfos.size(); i++) {
                PluginInfo info = pluginInfos.get(i);

                BasePluginHandler handler = PluginHandlerManager.getInstance().getOrCreateHandler(this, info);
                if (handler != null && handler.isInstalled()) {
                    isInstalled = true;
                    break;
                }
            }
        }

        return isInstalled;
    }

    private void requestPluginList() {
        // A new loader per request, so a retry from the empty view starts a fresh load whose
        // results return through the callback methods below.
        presenter = new PluginListLoader();
        presenter.loadPluginList(this);
    }

    private void initEmptyView() {
        this.emptyView = (EmptyView) findViewById(PluginResources.id.plugin_list_empty);
        this.emptyView.setType(1);
        this.emptyView.getSettingBtn().setVisibility(View.VISIBLE);
        this.emptyView.setReloadText(PluginStrings.getString(PluginResources.string.plugin_retry));
        this.emptyView.setReloadListener(v -> {
            // Hides both the empty view and progress, then shows progress again so only the
            // spinner is visible during the retry.
            setLoadingVisible(false);
            progressLayout.setVisibility(View.VISIBLE);
            requestPluginList();
        });
    }

    /**
     * Picks one of three paths: refresh the flags of existing rows, build rows from the given list
     * when none exist yet, or show the empty view when there is nothing to build from.
     */
    private void updatePluginList(List<PluginListListener> pluginList) {
        Log.i(TAG, "updatePluginList mPluginList.size = " + pluginItems.size());
        // In this branch the pluginList argument is not read, so types added or removed since the
        // first load do not change the rows; only each row's flags are recomputed from the local
        // plugin table.
        if (pluginItems.size() > 0) {
            for (PluginItem item : pluginItems) {
                PluginListListener plugin = item.getPlugin();
                int typeId = plugin.getTypeId();
                List<PluginInfo> pluginInfos = PluginRepository.getInstance().getPluginsByType(String.valueOf(typeId));
                item.setHasUpdate(isAnyInstalled(plugin, pluginInfos));
                item.setInstalled(hasAnyUpdate(plugin, pluginInfos));
            }

            setLoadingVisible(false);
            adapter.setData(pluginItems);
        } else if (pluginList != null && pluginList.size() > 0) {
            for (PluginListListener plugin : pluginList) {
                if (plugin.getOnList() == 1) {
                    PluginItem item = new PluginItem();
                    item.setPlugin(plugin);
                    int typeId = plugin.getTypeId();
                    List<PluginInfo> pluginInfos = PluginRepository.getInstance().getPluginsByType(String.valueOf(typeId));
                    item.setHasUpdate(isAnyInstalled(plugin, pluginInfos));
                    item.setInstalled(hasAnyUpdate(plugin, pluginInfos));
                    pluginItems.add(item);
                }
            }

            setLoadingVisible(false);
            adapter.setData(pluginItems);
        } else {
            // Only the empty view is made visible here; the progress layout keeps whatever
            // visibility it had.
            emptyView.setVisibility(View.VISIBLE);
        }
        Log.i(TAG, "updatePluginList mPluginList size = " + pluginItems.size());
    }

    private void setLoadingVisible(boolean visible) {
        if (visible) {
            emptyView.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * False for a null plugin or a null or empty plugin list; otherwise true at the first plugin
     * whose handler reports installed.
     */
    private boolean isAnyInstalled(PluginListListener plugin, List<PluginInfo> pluginInfos) {
        if (plugin == null || pluginInfos == null || pluginInfos.size() == 0) {
            return false;
        }

        for (PluginInfo info : pluginInfos) {
            BasePluginHandler handler = PluginHandlerManager.getInstance().getOrCreateHandler(this, info);
            Log.i(TAG, "isInstalled = " + handler.isInstalled());
            if (handler.isInstalled()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same walk as isAnyInstalled but asks each handler for an update; false for a null plugin or
     * no plugins.
     */
    private boolean hasAnyUpdate(PluginListListener plugin, List<PluginInfo> pluginInfos) {
        if (plugin == null || pluginInfos == null || pluginInfos.size() == 0) {
            return false;
        }

        for (PluginInfo info : pluginInfos) {
            BasePluginHandler handler = PluginHandlerManager.getInstance().getOrCreateHandler(this, info);
            Log.i(TAG, "hasUpdate = " + handler.hasUpdate());
            if (handler.hasUpdate()) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.i(TAG, "onResume mNeedReload = " + needReload);
        // For example, leaving for another screen sets needReload to true in onPause; coming back
        // clears it and refreshes the rows from the local type table.
        if (needReload) {
            needReload = false;
            updatePluginList(PluginTypeRepository.getInstance().getAllPluginTypes());
        }

        getReaderActionBar().setTitle(PluginStrings.getString(PluginResources.string.plugin_mine));
    }

    @Override
    protected void onPause() {
        super.onPause();

        needReload = true;
    }

    @Override
    public void onUpdateTypeSuccess(List<PluginListListener> pluginList) {
        Log.i(TAG, "onUpdateTypeSuccess");

        // Posting to the main looper keeps the view changes on the UI thread whatever thread the
        // loader calls back on.
        new Handler(Looper.getMainLooper()).post( () -> {
            onPluginListLoaded(pluginList);
        });
    }

    /**
     * Takes a raw list; with no rows and an empty list it only swaps progress for the empty view,
     * otherwise updatePluginList decides, for example rows present and an empty list still
     * recompute every row's flags.
     */
    private void onPluginListLoaded(List pluginList) {
        if (pluginItems.size() == 0 && pluginList.size() == 0) {
            progressLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            updatePluginList(pluginList);
        }
    }

    @Override
    public void onUpdateSuccess(List<PluginInfo> pluginList) {
        Log.i(TAG, "onUpdateSuccess");
    }

    @Override
    public void onUpdateTypeError() {
        new Handler(Looper.getMainLooper()).post( () -> {
            // An error shows the empty view only when no rows exist; rows already loaded from the
            // local table stay on screen.
            if (pluginItems.size() == 0) {
                progressLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onUpdateError() {
        new Handler(Looper.getMainLooper()).post( () -> {
            // Handled the same way as a type-list error: the empty view appears only while the row
            // list is empty.
            if (pluginItems.size() == 0) {
                progressLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }
}
