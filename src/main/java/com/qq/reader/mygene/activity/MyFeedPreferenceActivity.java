/*
 * Shows reading-preference tags as selectable cells in a three-column grid with section headers,
 * and saves the user's choice. onCreate reads an optional "type" extra, builds the views, then
 * fetchGeneList runs a background task that reads the cached tag list and then asks the network
 * for a newer one. The task reports back through handler messages: 118 shows the content and
 * rebuilds the adapter, 119 shows the failure view. Separately, refIds is filled from the user's
 * gene data, either at once from ReadingGeneCache or after an async request posts refreshGenesMsg.
 * Saving reports the selected ids, stores them locally and finishes with RESULT_OK.
 */
package com.qq.reader.mygene.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.common.SettingConfig;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.common.utils.DisplayUtils;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderIOTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.core.toast.ToastMaker;
import com.qq.reader.mygene.GeneListHandler;
import com.qq.reader.mygene.ReadingGeneCache;
import com.qq.reader.mygene.data.GeneTagResolver;
import com.qq.reader.mygene.data.ReadingGeneData;
import com.qq.reader.mygene.data.ReadingGeneData.GeneCategory;
import com.qq.reader.common.readertask.protocol.ReportUserTagTask;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.res.R;
import com.qq.reader.widget.ReaderButton;
import com.qq.reader.widget.stickygridview.StickyGridHeadersBaseAdapterWrapper;
import com.qq.reader.widget.stickygridview.StickyGridHeadersGridView;
import com.qq.reader.widget.stickygridview.StickyHeaderAdapter;
import com.qq.reader.widget.ToolbarController.ToolbarItem;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Acts as its own click listener: onClick handles the btn_save button and the
 * profile_header_left_back view.
 */
public class MyFeedPreferenceActivity extends ReaderBaseActivity implements View.OnClickListener {
    private StickyGridHeadersGridView prefGrid;
    private GeneGridAdapter gridAdapter;
    private ReaderButton saveButton;
    private View loadingLayout;
    private View loadingFailedLayout;
    private ToolbarItem saveMenuItem;
    /**
     * Message code posted when the async user-gene request returns; it is kept apart from 118 and
     * 119, which the tag-list fetch uses.
     */
    private final int refreshGenesMsg = 241;
    /**
     * Category ids of the user's current genes. loadRefIds clears and refills this one list
     * instance, and it is the list handed to every GeneGridAdapter built here.
     */
    private List<Long> refIds = new ArrayList<>();
    private Bundle extras = null;
    /**
     * Stays "" unless the intent carries a "type" extra, so the equals calls on it never see null;
     * "exclusiverecommend" changes the save button and the path saveAndFinish takes.
     */
    private String type = "";

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myfeedpreference_layout);
        // If reading the extras throws, extras stays null and type keeps its "" default.
        try {
            extras = getIntent().getExtras();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        if (extras != null) {
            type = extras.getString("type", "");
        }
        // initViews must run first, because fetchGeneList calls showLoading, which touches
        // loadingLayout, prefGrid and saveButton.
        initViews();
        fetchGeneList();

        reportPageView();
    }

    private void reportPageView() {
        new ShownEvent.ShownEventBuilder("generec").build().report();
    }

    private void initViews() {
        // saveButton is assigned before the adapter is built, because the GeneGridAdapter
        // constructor sets its text and enabled state in exclusiverecommend mode.
        saveButton = findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        ReadingGeneData reading = ReadingGeneCache.getInstance().getCachedUserGene();
        Log.d("testGene", "refreshRefIdList " + (reading != null));
        // With cached gene data, refIds is filled before the first adapter is made; otherwise the
        // adapter starts on an empty list and refreshGenesMsg updates it later.
        if (reading != null) {
            loadRefIds(reading);
        } else {
            loadGeneCacheAsync();
        }
        prefGrid = findViewById(R.id.prefrerencegrid);
        gridAdapter = new GeneGridAdapter(this, refIds);
        prefGrid.setAdapter(gridAdapter);
        prefGrid.setNumColumns(3);
        prefGrid.setAreHeadersSticky(false);
        loadingLayout = this.findViewById(R.id.loading_layout);
        loadingFailedLayout = this.findViewById(R.id.loading_failed_layout);
        // Tapping the failure view retries the whole fetch, which first switches back to the
        // loading view.
        loadingFailedLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fetchGeneList();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getReaderActionBar().setTitleRes(R.string.modify_my_read_gene);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The toolbar save action is inflated only on Huawei. On other ROMs saving goes through
        // btn_save, which setSaveButtonVisible toggles only on Oppo and Vivo and otherwise leaves
        // as the layout set it.
        if (RomUtils.isHuawei()) {
            getReaderActionBar().inflateMenu(R.menu.save_menu, menu);
            getReaderActionBar().setItemClickListener(item -> isSaveItem(item));
            return true;
        } else {
            return true;
        }
    }

    /**
     * Returns true only for action_save, after saveAndFinish has already saved and finished the
     * activity.
     */
    private boolean isSaveItem(ToolbarItem item) {
        if (item.getId() == R.id.action_save) {
            saveAndFinish();
            return true;
        }
        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (menu != null) {
            // Kept so that message 119 can hide the save action when loading fails.
            saveMenuItem = getReaderActionBar().findItem(R.id.action_save);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base class sees the item only when the toolbar does not consume it.
        if (getReaderActionBar().onMenuItemSelected(item))//toolbar的处理放在前面
        {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean handleMessageImp(Message msg) {
        Log.d("testGene", "msg.what " + msg.what);
        switch (msg.what) {
            // A fresh adapter is built on each 118 so its headers are reread from
            // GeneTagResolver.typeCounts, which the fetch task may have changed.
            case 118: {
                try {
                    onGenesLoaded();
                    gridAdapter = new GeneGridAdapter(this, refIds);
                    prefGrid.setAdapter(gridAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            case 119: {
                showLoadFailed();
                if (saveMenuItem != null) {
                    saveMenuItem.setVisible(false);
                }
                return true;
            }
            // Refills refIds and passes them to the current adapter; if the cache is still empty
            // nothing changes. Unlike 118 and 119 it breaks, so the base handler also sees the
            // message.
            case refreshGenesMsg: {
                ReadingGeneData reading = ReadingGeneCache.getInstance().getCachedUserGene();
                if (reading != null) {
                    loadRefIds(reading);
                    gridAdapter.updateDataSource(refIds);
                    gridAdapter.notifyDataSetChanged();
                }
                break;
            }
            // These two codes are consumed with no action, so the base class never handles them.
            case 500000:
            case 500001:
                return true;
            default:
                break;
        }
        return super.handleMessageImp(msg);
    }

    private void fetchGeneList() {
        showLoading();
        ReaderIOTask readerIOTask = new ReaderIOTask() {
            @Override
            public void run() {
                super.run();
                // 1. get content from cache
                final String cache = GeneListHandler.getInstance().getCachedContent();
                // An empty cache counts as valid, so only a non-empty cache is checked; the later
                // conditions also require a non-empty cache, so an empty one never shows content
                // from here.
                final boolean validCacheContent = !TextUtils.isEmpty(cache) ? GeneTagResolver.isValid(cache) : true;
                // A valid cache's tags are the ones shown until the net brings newer ones.
                GeneTagResolver.cacheTags(cache);
                // 2. get content from net
                Log.d("testGene", "getGeneListFromNet ");
                GeneListHandler.getInstance().fetchFromNet(new GeneListHandler.Callback2() {
                    @Override
                    public void onResult(boolean result) {
                        Log.d("testGene", "onGetGeneList " + result);
                        // The callback can arrive after the activity has started finishing; then
                        // no message is sent.
                        if (mHandler != null && !isFinishing()) {
                            if (result) {
                                mHandler.sendEmptyMessage(118);
                            } else if (TextUtils.isEmpty(cache) || !validCacheContent) {
                                mHandler.sendEmptyMessage(119);
                            }
                        }
                    }
                });

                // When the cache is present and valid, its tags are shown: message 118 is sent here
                // right away, on the task thread, without the mHandler and isFinishing checks the
                // network callback uses. The network result may then send a second 118; a failure
                // sends 119 only when there is no such cache.
                if(!TextUtils.isEmpty(cache) && validCacheContent) {
                    mHandler.sendEmptyMessage(118);
                }
            }
        };
        ReaderTaskManager.getInstance().addTask(readerIOTask);
    }

    private void loadGeneCacheAsync() {
        // Uses a plain thread rather than ReaderTaskManager; requestGenes reports back only
        // through the handler.
        new Thread(() -> MyFeedPreferenceActivity.this.requestGenes()).start();
    }

    private void requestGenes() {
        ReadingGeneCache.getInstance().requestUserGene(new ReadingGeneCache.Callback2() {
            @Override
            public void onResult(ReadingGeneData data) {
                // The data argument is ignored; the handler rereads the user gene from
                // ReadingGeneCache.
                mHandler.sendEmptyMessage(refreshGenesMsg);
            }
        });
    }

    /**
     * showContent and hideContent skip the bottom shadow on Oppo, so the shadow is toggled there
     * only on Vivo, and on Huawei it is always hidden.
     */
    private void showContent() {
        setSaveButtonVisible(true);
        prefGrid.setVisibility(View.VISIBLE);
        if (!RomUtils.isOppo()) {
            setBottomShadowVisible(true);
        }
    }

    private void hideContent() {
        setSaveButtonVisible(false);
        prefGrid.setVisibility(View.GONE);
        if (!RomUtils.isOppo()) {
            setBottomShadowVisible(false);
        }
    }

    private void setSaveButtonVisible(boolean visible) {
        if (RomUtils.isOppo() || RomUtils.isVivo()) {
            if (visible) {
                saveButton.setVisibility(View.VISIBLE);
            } else {
                saveButton.setVisibility(View.GONE);
            }
        } else if (RomUtils.isHuawei()) {
            //.. do nothing
        }
    }

    private void setBottomShadowVisible(boolean visible) {
        // Oppo and Vivo toggle the shadow, Huawei always hides it, and any other ROM leaves it as
        // laid out.
        View bottomShadow = findViewById(R.id.modify_gene_bottom_shadow);
        if (RomUtils.isOppo() || RomUtils.isVivo()) {
            if (visible) {
                bottomShadow.setVisibility(View.VISIBLE);
            } else {
                bottomShadow.setVisibility(View.GONE);
            }
        } else if (RomUtils.isHuawei()) {
            bottomShadow.setVisibility(View.GONE);
        }
    }

    private void hideGridContent() {
        hideContent();
    }

    /**
     * showLoading, showLoadFailed and onGenesLoaded each show one of the loading, failure and
     * content views and hide the other two.
     */
    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        hideGridContent();
        hideLoadFailed();
    }

    private void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    private void showLoadFailed() {
        loadingFailedLayout.setVisibility(View.VISIBLE);
        hideLoading();
        hideGridContent();
    }

    private void hideLoadFailed() {
        loadingFailedLayout.setVisibility(View.GONE);
    }

    private void onGenesLoaded() {
        showContent();
        hideLoading();
        hideLoadFailed();
    }

    /**
     * Clearing first keeps repeated calls from adding duplicate ids; null categories leave the
     * list empty. Ids keep the order of the categories.
     */
    private void loadRefIds(ReadingGeneData reading) {
        refIds.clear();
        List<GeneCategory> categories = reading.geneCategories;
        Log.d("testGene", "refreshRefIdList " + (categories != null) + " " + (categories != null ? categories.size() : 0));
        if (categories != null) {
            for (int i = 0; i < categories.size(); i++) {
                refIds.add(categories.get(i).categoryId);
                Log.d("testGene", "refreshRefIdList" + categories.get(i).name + " " + categories.get(i).toString());
            }
        }
    }

    @Override
    public boolean isHomeAsUpEnabled() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Both ids are checked separately, so only a view carrying one of them has an effect.
        int id = v.getId();
        if (id == R.id.btn_save) {
            saveAndFinish();
        }
        if (id == R.id.profile_header_left_back) {//internal back Button
            finish();
        }
    }

    private void saveAndFinish() {
        // The delay is set before anything is reported, on both save paths.
        SettingConfig.setAutoUpdateDelayTime(MyFeedPreferenceActivity.this, -1);

        reportUserTags();

        // Both branches set RESULT_OK and finish. Exclusive mode also reports a "jump" click and
        // opens the exclusive recommend page; any other mode reports event_XE027.
        if (type.equals("exclusiverecommend")) {
            new ClickEvent.ClickEventBuilder("generec")
                    .setAction("jump")
                    .build().report();
            QurlJumper.openExclusiveRecommend(MyFeedPreferenceActivity.this, null, null);

            setResult(Activity.RESULT_OK);
            finish();
        } else {
            UserActionReporter
                    .onUserAction("event_XE027", null);
            setResult(Activity.RESULT_OK);
            finish();
        }


    }

    private GeneGridAdapter getGridAdapter() {
        // The grid holds its adapter inside a StickyGridHeadersBaseAdapterWrapper, so unwrapping
        // returns whichever GeneGridAdapter the grid currently shows, including one set by message
        // 118.
        return (GeneGridAdapter) ((StickyGridHeadersBaseAdapterWrapper) prefGrid.getAdapter()).getWrappedAdapter();
    }

    private void reportUserTags() {
        ArrayList<String> ids = getGridAdapter().getSelectedIds();
        ReportUserTagTask userTagTask = new ReportUserTagTask(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionError(ReaderProtocolTask source, final Exception se) {
                se.printStackTrace();
            }

            @Override
            public void onConnectionRecieveData(ReaderProtocolTask source, String result, long cacheLastModifiedTime) {
                try {
                    JSONObject root = new JSONObject(result);
                    int code = root.optInt("code", -1);
                    // The update broadcast goes out only when the server answers with code 0; a
                    // missing code reads as -1 and sends nothing, and a parse error is only
                    // logged.
                    if (code == 0) {
                        LocalBroadcastManager.getInstance(MyFeedPreferenceActivity.this).sendBroadcast(new Intent("broadcast.action.gene.post.update"));
                    }
                } catch (Exception e) {
                    Log.printErrStackTrace("MyFeedPreferenceActivity", e, null, null);
                    e.printStackTrace();
                }

            }

        }, ids);
        ReaderTaskManager.getInstance().addTask(userTagTask);
        // The selected tag ids are saved locally right away, whether or not the server report
        // succeeds.
        ReadingGeneCache.getInstance().saveTags(ids);
    }


    /**
     * Describes one header: type picks its layout and subtitle, and count is how many grid cells
     * fall under it.
     */
    private class PrefItem {
        private int type = 0;
        private int count = 0;

        public PrefItem(int type, int count) {
            this.type = type;
            this.count = count;
        }

        public int getType() {
            return this.type;
        }

        public int getCount() {
            return this.count;
        }
    }
    /**
     * Grid cells come from a GeneTagResolver built over the given ids; headers come from the items
     * list. Selection is capped at maxGenes.
     */
    private class GeneGridAdapter extends BaseAdapter implements StickyHeaderAdapter {
        private ArrayList<PrefItem> items = null;

        private Context context;
        private GeneTagResolver dataSource;
        /**
         * At most this many tags can be selected; the cell click handler enforces it.
         */
        private int maxGenes = 10;

        public GeneGridAdapter(Context ctxt, List<Long> ids) {
            context = ctxt;
            dataSource = new GeneTagResolver(context, ids);

            if (type.equals("exclusiverecommend")) {
                saveButton.setText(getResources().getString(R.string.open_exclusive_recommend));

                // In exclusive mode the save button is enabled only while at least one tag is
                // selected.
                if (dataSource.selectedCount() > 0) {
                    saveButton.setEnabled(true);
                } else {
                    saveButton.setEnabled(false);
                }
            }

            // for header
            items = new ArrayList<PrefItem>();
            items.clear();
            // Headers are built as: a type-0 title header with no cells, one header per typeCounts
            // entry in map iteration order, then a type-4 spacer with no cells. Example:
            // typeCounts {1=6, 2=9} gives headers 0/0, 1/6, 2/9, 4/0 over 15 cells.
            items.add(new PrefItem(0, 0));
            Set<Map.Entry<Integer, Integer>> entrys = GeneTagResolver.typeCounts.entrySet();
            Iterator<Map.Entry<Integer, Integer>> iter = entrys.iterator();
            while (iter.hasNext()) {
                Map.Entry<Integer, Integer> en = iter.next();
                int type = en.getKey();
                int count = en.getValue();
                items.add(new PrefItem(type, count));
            }
            items.add(new PrefItem(4, 0));

        }

        public void updateDataSource(List<Long> ids) {
            dataSource.updateIds(ids);
        }

        @Override
        public int getCount() {
            return dataSource.size();
        }

        @Override
        public Object getItem(int position) {
            return dataSource.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // Recycled views are reused; new ones get full width and the fixed height from
            // modify_gene_item_height.
            if (v == null) {
                v = View.inflate(context, R.layout.select_pref_grid_layout, null);
                v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelOffset(R.dimen.modify_gene_item_height)));
            }

            final CheckBox checkBox = v.findViewById(R.id.cb_select);
            GeneTagResolver.GeneItem item = (GeneTagResolver.GeneItem) getItem(position);
            checkBox.setText(item.label);
            checkBox.setChecked(item.selected);
            final ImageView imgAdd = v.findViewById(R.id.img_add);
            // The add icon shows only on unselected tags.
            if (item.selected) {
                imgAdd.setVisibility(View.GONE);
            } else {
                imgAdd.setVisibility(View.VISIBLE);
            }

            if (RomUtils.isOppo() || RomUtils.isVivo()) {
                // The "full" colour set is used only when exactly maxGenes tags are selected, not
                // when more are.
                if (dataSource != null && dataSource.selectedCount() == maxGenes)
                {
                    checkBox.setTextColor(getResources().getColorStateList(R.color.select_pref_checkbox_text_color_full));
                } else {
                    checkBox.setTextColor(getResources().getColorStateList(R.color.select_pref_checkbox_text_color));
                }
            }
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles against the checkbox's current state. Adding while selectedCount is
                    // already 10 or more shows a toast and changes nothing; e.g. with 10 selected,
                    // tapping a selected tag drops the count to 9, while tapping an unselected one
                    // only toasts.
                    boolean ischeck = checkBox.isChecked();
                    boolean newcheck = !ischeck;

                    if (newcheck && dataSource != null && dataSource.selectedCount() >= maxGenes) {
                        ToastMaker.makeText(MyFeedPreferenceActivity.this, R.string.max_ten_genes, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    checkBox.setChecked(newcheck);

                    if (dataSource != null && dataSource.getItem(position) != null) {
                        // The new state is written into the resolver's item, so selectedCount and
                        // selectedIds reflect it.
                        dataSource.getItem(position).selected = newcheck;
                    }

                    if (type.equals("exclusiverecommend")) {
                        if (dataSource.selectedCount() > 0) {
                            saveButton.setEnabled(true);
                        } else {
                            saveButton.setEnabled(false);
                        }
                    }

                    // Redraws every cell, so colours and add icons update when the count reaches
                    // or leaves the cap.
                    getGridAdapter().notifyDataSetChanged();

                }
            });
            return v;

        }

        public ArrayList<String> getSelectedIds() {
            if (dataSource != null) {
                return dataSource.selectedIds();
            }
            return null;
        }

        public ArrayList<String> getSelectedNames() {
            if (dataSource != null) {
                return dataSource.selectedNames();
            }
            return null;
        }

        @Override
        public int getItemCountForHeader(int headerPosition) {
            // An out-of-range or null header reports zero cells.
            if (items != null && headerPosition < items.size() && items.get(headerPosition) != null) {
                return items.get(headerPosition).getCount();
            }
            return 0;
        }

        @Override
        public int getHeaderCount() {
            if (items != null) {
                return items.size();
            }
            return 0;
        }

        @Override
        public View getHeaderView(int pos, View convertView, ViewGroup parent) {
            View v = null;
            if (items.get(pos).getType() == 0) {
                v = View.inflate(context, R.layout.select_pref_grid_header, null);
            } else {
                v = View.inflate(context, R.layout.myfeedperference_option_header_ui, null);
            }
            v.setVisibility(View.VISIBLE);
            v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

            TextView tvsubTitle = v.findViewById(R.id.tv_subtitle_desc);
            // Types 1 to 3 get a subtitle; type 4 becomes an invisible spacer, 60dp high on
            // Huawei, otherwise 10 raw pixels, since that value is passed to LayoutParams without
            // conversion.
            if (items.get(pos).getType() == 1) {
                tvsubTitle.setText(R.string.follow_recommended_boys);
            } else if (items.get(pos).getType() == 2) {
                tvsubTitle.setText(R.string.follow_recommended_girl);
            }else if (items.get(pos).getType() == 3) {
                tvsubTitle.setText(R.string.follow_recommended_publish);
            }else if (items.get(pos).getType() == 4) {
                v.setVisibility(View.INVISIBLE);
                if(RomUtils.isHuawei()){
                    v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(context, 60.0F)));
                }else {
                    v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 10));
                }

            }
            return v;
        }

    }
}
