/*
 * Shows the left-hand column of a ranking board: it loads a rank group page, lists its groups as
 * tabs and, when a tab is chosen, puts a detail fragment for that group into the child container.
 * onCreateView runs bindViews, which reads the page parameters from the extras. onViewCreated then
 * calls loadData, which either reuses a page held in the extras or builds one and asks
 * PageDataLoader for it. The result comes back through onHandleMessage, which fills the tab list,
 * picks the first tab and calls selectTab, which in turn calls showTabPage. The tab styling, the
 * adapter and the detail bundle all work from the shared fields page, selectedIndex and
 * jumpPageName, and the static columnIdCache lives until onDestroy.
 */
package com.qq.reader.module.bookstore.qnative.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.oppo.book.R;
import com.qq.reader.common.freeuser.FreeUserManager;
import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.common.utils.ScreenSize;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.core.utils.NetworkUtil;
import com.qq.reader.fragment.BaseFragment;
import com.qq.reader.module.bookstore.qnative.BookStoreConfig;
import com.qq.reader.module.bookstore.qnative.NativePageFactory;
import com.qq.reader.module.bookstore.qnative.PageDataLoader;
import com.qq.reader.module.bookstore.qnative.card.view.NewRankLeftTabView;
import com.qq.reader.module.bookstore.qnative.item.RankGroupItem;
import com.qq.reader.module.bookstore.qnative.page.RankGroupPage;
import com.qq.reader.module.bookstore.qnative.page.NativePage2;
import com.qq.reader.module.bookstore.qnative.storage.task.BaseNativeDataTask;
import com.qq.reader.view.LinearListView;
import com.tencent.mars.xlog.Log;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class RankBoardLeftTabFragment extends NativePageFragment implements Handler.Callback {
    protected View rootView;
    protected View loadingLayout = null;
    protected View loadingFailedLayout = null;
    protected Bundle pageData = null;
    private LinearListView tabList;
    /**
     * Index into the rank items of the highlighted tab. getView reads it to style each row, the
     * click listener compares against it to ignore repeat clicks, and onHandleMessage may move it
     * forward past the inventory tab.
     */
    private int selectedIndex = 0;
    private BaseFragment rankDetailFragment;
    /**
     * Captured in onCreate. Used to inflate tab rows and passed to PageDataLoader.
     */
    private Context activityContext;
    private int itemCount;
    private String jumpPageName;
    private String actionId;
    /**
     * Set by onPageLoaded from the loaded page's hasGroups(), and forwarded only to inventory
     * detail fragments.
     */
    private boolean needMoreInventory;
    /**
     * Set to true in getView when a rank id "3" row is bound, and never reset. The listen board's
     * skip rule in onHandleMessage depends on it.
     */
    private boolean hasInventoryTab;

    /**
     * Static, so it is shared by every instance. Maps a group's column id to a sub-rank column id
     * that showTabPage prefers over the default one, and it is emptied in onDestroy.
     */
    public static HashMap<String, String> columnIdCache = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(getLayoutId(), null);
        // Runs before the view is returned, so pageData and actionId are set by the time
        // onViewCreated calls loadData.
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no network nothing is requested and only the failure view shows. bindViews made
        // that view a retry button.
        if (NetworkUtil.isNetworkAvailable()) {
            if (loadingFailedLayout != null) {
                loadingFailedLayout.setVisibility(View.GONE);
            }
            loadData();
        } else {
            if (loadingFailedLayout != null) {
                loadingFailedLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void startActivity(Intent intent) {
        ScreenSize.setSize(R.anim.slide_in_right, R.anim.slide_out_left);
        super.startActivity(intent);
    }

    public void bindViews(View rootView) {
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        loadingFailedLayout = rootView.findViewById(R.id.loading_failed_layout);
        tabList = rootView.findViewById(R.id.rank_left_tab_list);
        // The creator passes a map whose "key_data" entry is the Bundle of page parameters.
        // Without extras, pageData stays null and loadData does nothing.
        HashMap dataMap = getExtras();
        if (dataMap != null) {
            pageData = (Bundle) dataMap.get("key_data");
            actionId = pageData.getString("KEY_ACTIONID");
        }

        tabList.setOnItemClickListener(tabItemClickListener);
        if (loadingFailedLayout != null) {
            // A retry click reloads only when the network is up; otherwise the click does nothing
            // and the failure view stays.
            loadingFailedLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!NetworkUtil.isNetworkAvailable()) {
                        return;
                    }
                    loadData();
                }
            });
        }
    }

    protected void loadData() {
        if (pageData != null) {
            {
                try {
                    // A page held in the extras is reused and no request is sent. A failed cast is
                    // logged, and page keeps its earlier value.
                    Object obj = getExtras().get("LOCAL_STORE_HOLD_PAGE");
                    if (obj != null) {
                        page = (NativePage2) obj;
                    }
                } catch (Exception e) {
                    Log.e("LBPageFragment", "LBPageFragment  loadPage exception : " + e.toString());
                }
                if (page == null) {
                    // Maps the board name to NEW_RANK_FLAG, so "BookLibTopRank_girl" gives "2".
                    // Other names leave any flag already in the bundle. showTabPage copies this
                    // flag into every detail bundle.
                    jumpPageName = pageData.getString("KEY_JUMP_PAGENAME");
                    if (jumpPageName != null && jumpPageName.equals("BookLibTopRank_boy")) {
                        pageData.putString("NEW_RANK_FLAG", "1");
                    } else if (jumpPageName != null && jumpPageName.equals("BookLibTopRank_girl")) {
                        pageData.putString("NEW_RANK_FLAG", "2");
                    } else if (jumpPageName != null && jumpPageName.equals("BookLibTopRank_publish")) {
                        pageData.putString("NEW_RANK_FLAG", "3");
                    } else if (jumpPageName != null && jumpPageName.equals("BookLibTopRank_listen")) {
                        pageData.putString("NEW_RANK_FLAG", "4");
                    }

                    pageData.putString("NEW_RANK_URL_FLAG", "rank_list");
                    page = NativePageFactory.getInstance().createPage(pageData, this);
                    // Not forced and not served from cache first, so the result normally comes
                    // back later as a handler message.
                    requestPage(false, false);
                } else {
                    // The held page already has data, so the content is shown without going
                    // through onHandleMessage.
                    onPageReset();
                    showContent();
                }
            }
        }
    }

    @Override
    protected boolean onHandleMessage(Message msg) {
        switch (msg.what) {
            case BaseNativeDataTask.MSG_SERVER_DATA:
            case BaseNativeDataTask.MSG_CACHE_DATA:
                try {
                    // When the message carries no page, the current page contents are kept but the
                    // tabs are still rebuilt.
                    if (msg.obj != null) {
                        NativePage2 loadedPage = (NativePage2) msg.obj;
                        // Copies into the existing object instead of replacing it, because the
                        // adapter and showTabPage read the field page on every call.
                        page.copyFrom(loadedPage);
                        onPageLoaded(loadedPage);
                    }
                    onPageReset();
                    tabList.setAdapter(tabAdapter);

                    // An empty item list makes get(selectedIndex) throw. The catch below logs it,
                    // and showContent still runs.
                    List<RankGroupItem> items = ((RankGroupPage) page).getRankItems();
                    // If the tab about to be selected is the inventory group and the board's
                    // config switch is off, selection moves one tab down. For example, with
                    // selectedIndex 0, item 0 having rank id "3", the boy board and SHOW_BOY_RANK
                    // false, selectedIndex becomes 1.
                    if (items.get(selectedIndex).getRankId().equals("3")) {
                        if (jumpPageName.equals("BookLibTopRank_boy")) {
                            if (!BookStoreConfig.SHOW_BOY_RANK)
                                selectedIndex = selectedIndex + 1;
                        } else if (jumpPageName.equals("BookLibTopRank_girl")) {
                            if (!BookStoreConfig.SHOW_GIRL_RANK)
                                selectedIndex = selectedIndex + 1;
                        } else if (jumpPageName.equals("BookLibTopRank_publish")) {
                            if (!BookStoreConfig.SHOW_PUBLISH_RANK)
                                selectedIndex = selectedIndex + 1;
                        }
                    }
                    // The listen board skips the inventory tab only when there is more than one
                    // item and hasInventoryTab was already set by a bound row.
                    if (jumpPageName.equals("BookLibTopRank_listen")) {
                        if (items.size() > 1 && hasInventoryTab && items.get(selectedIndex).getRankId().equals("3"))
                            selectedIndex = selectedIndex + 1;
                    }
                    // The loop keeps the last item whose column id equals actionId, and a match
                    // overrides selectedIndex. For example, if item 2 matches, selectTab(2) runs
                    // whatever selectedIndex was.
                    int targetPosition = -1;
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).getColumnId().equals(actionId))
                            targetPosition = i;
                    }
                    if (targetPosition == -1) {
                        selectTab(selectedIndex);
                    } else {
                        selectTab(targetPosition);
                    }

                    if (selectedIndex == 0) {
                        onTabsReady();
                    }
                    // Redraws every row, so the styling in getView matches the selection just
                    // made.
                    tabAdapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    // Any exception during tab setup is only logged. The content view is still
                    // shown below, with whatever tabs were set up.
                    Log.e("NativePageFragmentforMultiTab", ex.getMessage());
                }
                showContent();
                return true;
            // Posted by loadInBackground so that loadData runs through the handler.
            case 500002:
                loadData();
                return true;
            case BaseNativeDataTask.MSG_FAILED:
                // The failure view is clickable and calls loadData again.
                showError();
                return true;
        }
        return super.onHandleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Because the map is static, this also drops entries that other live instances of this
        // fragment stored.
        columnIdCache.clear();
    }
    private void onTabsReady() {

    }

    /**
     * Relies on getView having tagged each row with its NewRankLeftTabView: the old tab is
     * unstyled through its tag before the new one is styled and its page is loaded.
     */
    LinearListView.OnItemClickListener tabItemClickListener = new LinearListView.OnItemClickListener() {
        @Override
        public void onItemClick(LinearListView adapterView, View view, int position, long id) {
            // ignore clicks on the tab that is already selected
            if (position == selectedIndex)
                return;
            ((NewRankLeftTabView) (tabList.getItemView(selectedIndex).getTag())).setNormal();
            selectedIndex = position;
            ((NewRankLeftTabView) (tabList.getItemView(position).getTag())).setChoose();
            showTabPage(position);
        }
    };

    /**
     * Every method reads page on each call, so page must be a RankGroupPage by the time the
     * adapter is set, or the casts throw.
     */
    private BaseAdapter tabAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            itemCount = ((RankGroupPage) page).getRankItems().size();
            return itemCount;
        }

        @Override
        public Object getItem(int position) {
            return ((RankGroupPage) page).getRankItems().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                // Rows are reused when convertView is given, but a new NewRankLeftTabView wrapper
                // is made on each bind and replaces the tag.
                convertView = LayoutInflater.from(activityContext).inflate(R.layout.item_native_book_rank_left_tab, parent, false);
            }
            NewRankLeftTabView tabView = new NewRankLeftTabView(activityContext, null, convertView);
            RankGroupItem rankItem = ((RankGroupPage) page).getRankItems().get(position);
            if (rankItem.getRankId().equals("3")) { // 排行榜中的 盘点Tab
                tabView.setTitle(Utility.getStringById(R.string.inventory));
                hasInventoryTab = true;
            } else {
                tabView.setTitle(rankItem.getTitle());
            }

            // Styling comes from selectedIndex, so any notifyDataSetChanged redraw keeps the
            // highlight in sync.
            if (position != selectedIndex) {
                tabView.setNormal();
            } else {
                tabView.setChoose();
            }
            convertView.setTag(tabView);

            String blockID = "";
            if (jumpPageName.equals("BookLibTopRank_boy")) {
                if (FreeUserManager.getInstance().isFree()) {
                    blockID = "";
                } else {
                    blockID = "";
                }
            } else if (jumpPageName.equals("BookLibTopRank_girl")) {
                if (FreeUserManager.getInstance().isFree()) {
                    blockID = "";
                } else {
                    blockID = "";
                }
            } else if (jumpPageName.equals("BookLibTopRank_publish")) {
                blockID = "";
            } else if (jumpPageName.equals("BookLibTopRank_listen")) {
                blockID = "";
            }
            if (!TextUtils.isEmpty(blockID)) {
                if (blockID.equals(BookStoreConfig.RANK_EVENT_ID)) {
                    new ShownEvent.ShownEventBuilder(blockID).setDataType("column")
                            .setDataId(rankItem.getColumnId()).setExtra("").setPosition(position).withDefaults().build();
                }
            }
            return convertView;
        }
    };

    public int getLayoutId() {
        return R.layout.fragment_rankboard_left_tab;
    }

    /**
     * Same steps as the click listener but with no same-index guard. Selecting 0 while
     * selectedIndex is 0 calls setNormal and then setChoose on the same row, and a new detail
     * fragment is still created.
     */
    private void selectTab(int position) {

        ((NewRankLeftTabView) (tabList.getItemView(selectedIndex).getTag())).setNormal();
        selectedIndex = position;
        ((NewRankLeftTabView) (tabList.getItemView(position).getTag())).setChoose();
        showTabPage(position);
    }

    private void showTabPage(int position) {
        RankGroupItem rankItem = ((RankGroupPage) page).getRankItems().get(position);
        if (rankItem != null) {
            // A new detail fragment is made on every selection and replaces the previous one in
            // the container.
            rankDetailFragment = new RankboardDetailFragment();
            try {
                rankDetailFragment.setEnabled(false);
                Bundle bundle = new Bundle();
                bundle.putString("NEW_RANK_FLAG", pageData.getString("NEW_RANK_FLAG"));
                bundle.putBoolean("is_audio", pageData.getBoolean("is_audio"));
                bundle.putString("NEW_RANK_ACTION_GROUP_ID", rankItem.getRankId());
                LinkedHashMap<String, String> subRankTabList = rankItem.getSubRanks();
                // The sub-rank column is chosen in this order: the cached choice for this group,
                // then the first key of the LinkedHashMap in insertion order, then the group's own
                // column id. For example, with no cache entry and sub-ranks keyed k1 then k2, k1
                // is sent. The sub-rank JSON is sent only when sub-ranks exist.
                String currentSelectTabColumnId = columnIdCache.get(rankItem.getColumnId());
                if (!TextUtils.isEmpty(currentSelectTabColumnId)) {
                    bundle.putString("NEW_RANK_ACTION_COLUMN_ID", currentSelectTabColumnId);
                    if (subRankTabList != null && !subRankTabList.isEmpty()) {
                        bundle.putString("NEW_RANK_ACTION_SUBRANK_JSON", rankItem.getSubRanksJson());
                    }
                } else {
                    if (subRankTabList != null && !subRankTabList.isEmpty()) {
                        bundle.putString("NEW_RANK_ACTION_COLUMN_ID", subRankTabList.entrySet().iterator().next().getKey());
                        bundle.putString("NEW_RANK_ACTION_SUBRANK_JSON", rankItem.getSubRanksJson());
                    } else {
                        bundle.putString("NEW_RANK_ACTION_COLUMN_ID", rankItem.getColumnId());
                    }
                }
                // Always the group's own column id, which is also the key used for the
                // columnIdCache lookup above.
                bundle.putString("NEW_RANK_ACTION_PARENT_COLUMN_ID", rankItem.getColumnId());
                bundle.putString("NEW_RANK_ACTION_COLUMNTITLE", rankItem.getTitle());
                bundle.putString("NEW_RANK_ACTION_COLUMNINTRO", rankItem.getIntro());
                bundle.putBoolean("NEW_RANK_ACTION_TEN_YEAR", rankItem.isTenYears());
                // The inventory group gets its own page name plus the needMoreInventory value from
                // the last onPageLoaded. All other groups get "rankboard_detail".
                if (rankItem.getRankId().equals("3")) {
                    bundle.putString("KEY_JUMP_PAGENAME", "rankboard_inventory");
                    bundle.putBoolean("NEW_RANK_FLAG_NEED_MORE_INVENTORY", needMoreInventory);
                } else
                    bundle.putString("KEY_JUMP_PAGENAME", "rankboard_detail");

                HashMap<String, Object> map = new HashMap<>();
                map.put("key_data", bundle);
                rankDetailFragment.setExtras(map);
            } catch (Fragment.InstantiationException e) {
                e.printStackTrace();
            }

            // commitAllowingStateLoss lets the replace go through even after the activity saved
            // its state, at the cost of it being dropped on restore.
            getChildFragmentManager().beginTransaction().replace(R.id.container, rankDetailFragment).commitAllowingStateLoss();

            // The load is requested right after the replace is scheduled.
            rankDetailFragment.requestLoad();

            String blockID = "";
            if (jumpPageName.equals("BookLibTopRank_boy")) {
                if (FreeUserManager.getInstance().isFree()) {
                    blockID = "";
                } else {
                    blockID = "";
                }
            } else if (jumpPageName.equals("BookLibTopRank_girl")) {
                if (FreeUserManager.getInstance().isFree()) {
                    blockID = "";
                } else {
                    blockID = "";
                }
            } else if (jumpPageName.equals("BookLibTopRank_publish")) {
                blockID = "";
            } else if (jumpPageName.equals("BookLibTopRank_listen")) {
                blockID = "";
            }
            if (!TextUtils.isEmpty(blockID)) {
                new ClickEvent.ClickEventBuilder(blockID).setExtra("").setDataType("column")
                        .setDataId(rankItem.getColumnId()).setPosition(position).withDefaults().build();
            }
        }
    }

    /**
     * Hides the failure view and the tabs while the loading view is shown.
     */
    protected void showLoading() {
        hideError();
        tabList.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    protected void showContent() {
        // Any page that is not a RankGroupPage, including null, shows the failure view.
        if (page != null && page instanceof RankGroupPage) {
            hideError();
            tabList.setVisibility(View.VISIBLE);
            // The loading view is hidden only when the page has at least one item. An empty page
            // leaves it visible above an empty tab list.
            if (((RankGroupPage) page).getRankItems().size() > 0)
                loadingLayout.setVisibility(View.GONE);
        } else {
            showError();
        }
    }

    protected void showError() {
        loadingLayout.setVisibility(View.GONE);
        loadingFailedLayout.setVisibility(View.VISIBLE);
    }

    protected void hideError() {
        loadingFailedLayout.setVisibility(View.GONE);
    }

    protected void requestPage(boolean forceFresh, boolean useCacheImmediately) {
        // When useCacheImmediately is true, nothing is done. On a true return from the loader, the
        // page is reset and shown at once; otherwise the loading view stays until a handler
        // message arrives.
        if (!useCacheImmediately) {
            if (PageDataLoader.getInstance().loadPageData(activityContext, page, handler, forceFresh)) {
                onPageReset();
                showContent();
            } else {
                showLoading();
            }
        }
    }

    @Override
    public void loadInBackground() {
        // Without network nothing is posted, so a background load does not replace the current
        // tabs.
        if (NetworkUtil.isNetworkAvailable())
            handler.sendEmptyMessage(500002);
    }

    /**
     * Pages of other types leave needMoreInventory unchanged from the previous load.
     */
    public void onPageLoaded(NativePage2 page) {
        if (page instanceof RankGroupPage) {
            needMoreInventory = ((RankGroupPage) page).hasGroups();
        }
    }

    /**
     * Redraws the tabs and tells the current detail fragment it is selected. It then reports a
     * shown event whose id depends on the board and on the free-user state.
     */
    public void refreshTabs() {
        tabAdapter.notifyDataSetChanged();
        if (rankDetailFragment != null) rankDetailFragment.onPageSelected(true);
        String blockID = "";
        // With no board name, the event is skipped, but the redraw and the detail notification
        // above have already run.
        if (TextUtils.isEmpty(jumpPageName)) return;
        if (jumpPageName.equals("BookLibTopRank_boy")) {
            if (FreeUserManager.getInstance().isFree()) {
                blockID = "free_rank_boy";
            } else {
                blockID = "";
            }
        } else if (jumpPageName.equals("BookLibTopRank_girl")) {
            if (FreeUserManager.getInstance().isFree()) {
                blockID = "free_rank_girl";
            } else {
                blockID = "rank_girl";
            }
        } else if (jumpPageName.equals("BookLibTopRank_publish")) {
            blockID = "";
        } else if (jumpPageName.equals("BookLibTopRank_listen")) {
            blockID = "";
        }

        new ShownEvent.ShownEventBuilder(blockID).setExtra("").withDefaults().build();
    }
}
