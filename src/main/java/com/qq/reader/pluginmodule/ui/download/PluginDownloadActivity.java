/*
 * Shows the plug-ins of one type as rows, each with a button whose text and progress come from
 * that plug-in's downloader. onCreate fills the list from the stored plug-ins, then asks
 * PluginListLoader for the server's list and runs the upgrade check. The loader's callbacks
 * rebuild the list or the title through the main-looper handler. A tap goes to onPluginClick,
 * which, by download status, does nothing, marks an install, starts an upgrade, or starts a
 * download whose listener redraws the list. All posted work shares that one handler, and onDestroy
 * clears it.
 */
package com.qq.reader.pluginmodule.ui.download;

import android.widget.Toast;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oppo.book.R;
import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.core.toast.ToastMaker;
import com.qq.reader.core.utils.NetworkUtil;
import com.qq.reader.pluginmodule.download.PluginDownloadListener;
import com.qq.reader.pluginmodule.download.PluginDownloader;
import com.qq.reader.pluginmodule.download.core.db.PluginRepository;
import com.qq.reader.pluginmodule.download.core.db.PluginTypeRepository;
import com.qq.reader.pluginmodule.download.entity.PluginInfo;
import com.qq.reader.pluginmodule.download.entity.PluginListListener;
import com.qq.reader.pluginmodule.download.handler.base.BasePluginHandler;
import com.qq.reader.pluginmodule.report.PluginReporter;
import com.qq.reader.pluginmodule.ui.pluginlist.callback.PluginListCallback;
import com.qq.reader.pluginmodule.ui.pluginlist.presenter.PluginListLoader;
import com.qq.reader.pluginmodule.upgrade.PluginUpgradeManager;
import com.qq.reader.pluginmodule.upgrade.PluginUpgradeUtils;
import com.qq.reader.pluginmodule.upgrade.bean.PluginUpgradeBean;
import com.qq.reader.pluginmodule.utils.common.PluginStrings;
import com.qq.reader.pluginmodule.widgets.ProgressButton;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The plug-ins of one type (extra "plugin_type"), e.g. read-aloud: each with its state, to be
 * downloaded and installed, or updated when the upgrade check found a newer build. The stored
 * list shows at once; the server's list and the upgrade check refresh it.
 */
public class PluginDownloadActivity extends ReaderBaseActivity implements PluginListCallback {
    private static final String TAG = "PluginDownloadActivity";

    /**
     * Main-looper handler that every callback posts through, so list and title changes run on the
     * UI thread whatever thread reports them; onDestroy empties it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Rows of the list in display order, filled only by showPlugins; every entry has a non-null
     * task, which bind and stateText rely on.
     */
    private final List<PluginDownloader> downloaders = new ArrayList<>();
    private String pluginType;
    private RecyclerView.Adapter<PluginHolder> adapter;
    private TextView emptyView;
    /**
     * The single upgrade this screen follows; startUpgrade replaces it only when it is not
     * downloading, and the refresh loop in startUpgrade keeps reading it.
     */
    private PluginUpgradeManager upgrade;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_download_activity);
        pluginType = getIntent().getStringExtra("plugin_type");
        showTitle();
        emptyView = findViewById(R.id.plugin_download_empty);
        RecyclerView list = findViewById(R.id.plugin_download_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter reads downloaders directly, so any change to that list must be followed by
        // notifyDataSetChanged or the rows go stale.
        adapter = new RecyclerView.Adapter<PluginHolder>() {
            @Override
            public PluginHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new PluginHolder(LayoutInflater.from(PluginDownloadActivity.this)
                        .inflate(R.layout.plugin_download_item, parent, false));
            }

            @Override
            public void onBindViewHolder(PluginHolder holder, int position) {
                holder.bind(position);
            }

            @Override
            public int getItemCount() {
                return downloaders.size();
            }
        };
        list.setAdapter(adapter);
        // Showing the stored list needs adapter and emptyView to be set, hence this call comes
        // after both and before the server request.
        showPlugins();
        // The loader reports back through this activity's PluginListCallback methods, plug-ins
        // before types.
        new PluginListLoader().loadPluginList(this);
        // a silent upgrade (type 3) starts as soon as it is found; the others wait for a tap
        PluginUpgradeUtils.checkAllPlugins(this, bean -> handler.post(() -> upgradeSilently(bean)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rows are redrawn on return because a downloader shares its state with other screens, so
        // a download may have moved on while this screen was hidden.
        adapter.notifyDataSetChanged();
    }

    private void showTitle() {
        PluginListListener type = PluginTypeRepository.getInstance().getPluginType(pluginType);
        // Falls back to the generic title when no stored type matches this key.
        getReaderActionBar().setTitle(type != null ? type.getName() : getString(R.string.plugin_mine));
    }

    /**
     * One downloader per stored plug-in of this type that has a handler; it shares the handler,
     * and so the state, with any other screen's downloader of the plug-in.
     */
    private void showPlugins() {
        // Clearing first makes a rebuild after the server's list replace the rows instead of
        // appending duplicates.
        downloaders.clear();
        List<PluginInfo> plugins = PluginRepository.getInstance().getPluginsByType(pluginType);
        if (plugins != null) {
            for (PluginInfo info : plugins) {
                PluginDownloader downloader = new PluginDownloader(this, info);
                // Plug-ins without a handler get no row, which keeps getTask non-null for every
                // row.
                if (downloader.getTask() != null) {
                    downloaders.add(downloader);
                }
            }
        }
        emptyView.setVisibility(downloaders.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Linear search by id. An upgrade bean's numeric pid arrives as its decimal string, so pid 42
     * is matched as "42". Returns null when the plug-in is not in this type's list.
     */
    private PluginDownloader findDownloader(String pluginId) {
        for (PluginDownloader downloader : downloaders) {
            if (downloader.getPluginInfo().getPluginId().equals(pluginId)) {
                return downloader;
            }
        }
        return null;
    }

    @Override
    public void onUpdateSuccess(List<PluginInfo> pluginList) {
        // Rebuilds from the store filtered by this type, not from the reported list, which holds
        // plug-ins of every type.
        handler.post(this::showPlugins);
    }

    @Override
    public void onUpdateTypeSuccess(List<PluginListListener> pluginList) {
        handler.post(this::showTitle);
    }

    /**
     * Nothing to do here: the title read from the store stays.
     */
    @Override
    public void onUpdateTypeError() {
    }

    @Override
    public void onUpdateError() {
        // The stored list stays on screen.
        Log.i(TAG, "plugin list not loaded");
    }

    private String stateText(PluginDownloader downloader) {
        PluginInfo info = downloader.getPluginInfo();
        // Any status not listed here falls through to the plain download text.
        switch (info.getDownloadStatus()) {
            case 1:
                return getString(R.string.plugin_font_download_begin_wait);
            case 2:
                // Status 2 puts the task's progress into the format string.
                return getString(R.string.plugin_download_progress, downloader.getTask().getProgress());
            case 3:
                return getString(R.string.plugin_retry);
            case 6:
                // Status 6 shows the update text only while the upgrade check holds a pending
                // build for this id; otherwise it shows the installed text.
                return getString(PluginUpgradeUtils.isPending(info.getPluginId())
                        ? R.string.plugin_update : R.string.plugin_installed);
            case 7:
                return getString(R.string.plugin_install);
            case 8:
                return getString(R.string.plugin_update);
            default:
                return getString(R.string.plugin_download);
        }
    }

    private void onPluginClick(PluginDownloader downloader) {
        BasePluginHandler task = downloader.getTask();
        int status = downloader.getPluginInfo().getDownloadStatus();
        Log.i(TAG, "onPluginClick id = " + downloader.getPluginInfo().getPluginId() + " status = " + status);
        // Taps while waiting or downloading are ignored, so this path cannot start a second
        // download of the same plug-in.
        if (status == 1 || status == 2) {
            return;
        }
        // Status 7 is handled before the network check because it only changes local state and
        // redraws.
        if (status == 7) {
            // downloaded, not installed yet
            if (task.needsRepair()) {
                task.markInstalled();
            }
            adapter.notifyDataSetChanged();
            return;
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastMaker.makeText(this, PluginStrings.getString(R.string.plugin_net_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // An installed plug-in with no pending upgrade does nothing on tap.
        if (status == 6) {
            if (PluginUpgradeUtils.isPending(downloader.getPluginInfo().getPluginId())) {
                startUpgrade(downloader, PluginUpgradeUtils.getUpgradeBean(downloader.getPluginInfo().getPluginId()));
            }
            return;
        }
        if (status == 8) {
            // the installed build goes before its update is downloaded
            task.isReady();
        }
        // Every other status (3, 8 or any unlisted one) reports the tap and starts the download;
        // the RefreshListener redraws the list on each step.
        PluginReporter.reportXE200(downloader.getPluginInfo());
        downloader.start(new RefreshListener());
    }

    private void upgradeSilently(PluginUpgradeBean bean) {
        PluginDownloader downloader = findDownloader(String.valueOf(bean.getPid()));
        // Acts only when the plug-in is in this list and its status is 6. startUpgrade then
        // decides from the bean's type whether a dialog shows.
        if (downloader != null && downloader.getPluginInfo().getDownloadStatus() == 6) {
            startUpgrade(downloader, bean);
        }
    }

    /**
     * The upgrade downloads the new build over the installed one; all but a silent upgrade show
     * their progress in a dialog. The list follows the upgrade until it ends.
     */
    private void startUpgrade(PluginDownloader downloader, PluginUpgradeBean bean) {
        // Only one upgrade runs at a time; a second request while one downloads is dropped.
        if (upgrade != null && upgrade.isDownloading()) {
            return;
        }
        upgrade = new PluginUpgradeManager(this, downloader.getPluginInfo());
        // Every type other than 3 shows the progress dialog.
        if (bean.getType() != 3) {
            upgrade.showDialog();
        }
        upgrade.downloadPlugin(bean);
        // Redraws at once and then every 500 ms while the upgrade downloads. For an upgrade ending
        // after 1.2 s, it redraws at 0, 0.5, 1.0 and 1.5 s; at 1.5 s isDownloading is false, so no
        // further post is made.
        handler.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
                if (upgrade != null && upgrade.isDownloading()) {
                    handler.postDelayed(this, 500);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dropping pending posts ends the upgrade refresh loop and any redraw queued by download
        // threads after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Redraws the list as a download moves on; the callbacks come from the download threads.
     */
    private class RefreshListener implements PluginDownloadListener {
        private void refresh() {
            // Each event only redraws; bind reads the current state back from the downloaders.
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
            refresh();
        }

        @Override
        public void onFinishing() {
            refresh();
        }

        @Override
        public void onVerifyFailed() {
            refresh();
        }

        @Override
        public void onSuccess() {
            refresh();
        }

        @Override
        public void onConnectError(String error) {
            refresh();
        }

        @Override
        public void onDownloadFailed() {
            refresh();
        }

        @Override
        public void onError(String message) {
            refresh();
        }
    }

    private class PluginHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView descView;
        private final TextView sizeView;
        private final ProgressButton button;

        PluginHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.plugin_download_name);
            descView = itemView.findViewById(R.id.plugin_download_desc);
            sizeView = itemView.findViewById(R.id.plugin_download_size);
            button = itemView.findViewById(R.id.plugin_download_button);
        }

        void bind(int position) {
            // The click lambda captures this row's downloader, so a recycled holder gets a fresh
            // listener on every bind.
            PluginDownloader downloader = downloaders.get(position);
            PluginInfo info = downloader.getPluginInfo();
            nameView.setText(info.getPluginName());
            descView.setText(info.getPluginInfo());
            sizeView.setText(info.getPluginStrSize());
            button.setText(stateText(downloader));
            // getTask is non-null here because showPlugins keeps only downloaders with a task.
            button.setProgress(downloader.getTask().getProgress());
            button.setOnClickListener(v -> onPluginClick(downloader));
        }
    }
}
