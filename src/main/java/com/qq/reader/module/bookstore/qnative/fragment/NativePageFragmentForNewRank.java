/*
 * Shows a two-pane ranking screen. The left column is a tab list built from a RankPage, and the
 * right container holds one NativePageFragmentForTenYearsRank child for the selected tab. Loading
 * starts in onViewCreated through loadPage. That method either reuses a page passed in the hash
 * arguments or creates one from the entry bundle and requests it from BookStorePageManager with
 * mHandler. Results arrive in handleMessageImp, which merges the data, binds the tab adapter,
 * picks the starting tab and hands it to setCurrentVisableTab, which swaps the child through
 * addFragment. currentItem is shared by the click listener, setCurrentVisableTab and
 * handleMessageImp, and pageName selects the reporting key for every exposure and click event.
 */
package com.qq.reader.module.bookstore.qnative.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.oppo.book.R;
import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.common.monitor.v1.ExposureEvent;
import com.qq.reader.common.utils.AppInfo2;
import com.qq.reader.common.utils.TransitionUtil;
import com.qq.reader.core.utils.NetworkUtil;
import com.qq.reader.module.bookstore.qnative.card.view.NewRankLeftTabView;
import com.qq.reader.module.bookstore.qnative.BookStorePageManager;
import com.qq.reader.module.bookstore.qnative.NativePageFactory;
import com.qq.reader.module.bookstore.qnative.RankState;
import com.qq.reader.module.bookstore.qnative.item.RankItem;
import com.qq.reader.module.bookstore.qnative.page.NativePage;
import com.qq.reader.module.bookstore.qnative.page.RankPage;
import com.qq.reader.module.bookstore.qweb.fragment.BaseFragment;
import com.qq.reader.view.LinearListView;
import com.tencent.mars.xlog.Log;

import java.util.HashMap;
import java.util.List;

public class NativePageFragmentForNewRank extends NativePageFragment
        implements Handler.Callback {

    /**
     * Set from getActivity in onCreate; used for inflating tab rows and as the context passed to
     * BookStorePageManager.
     */
    private Context mContext;
    protected View rootView;
    private LinearListView mTabListView;// 左边tablist
    protected View mLoadingLayout = null;
    protected View mFailedLayout = null;
    protected Bundle enterBundle = null;
    /**
     * Index of the selected tab, starting at 0; the selection code reads it as the tab to unselect
     * before overwriting it with the new index.
     */
    private int currentItem = 0;
    /**
     * Only written by getCount, which refreshes it on every call.
     */
    private int mTabCount;
    /**
     * Column id from the entry bundle; when a tab carries this column id, handleMessageImp opens
     * that tab instead of currentItem.
     */
    private String mActionId;
    /**
     * Copied from the loaded RankPage in onLoadFinished and passed to the child fragment of the
     * inventory tab.
     */
    private boolean needMoreInventory;

    /**
     * Reads rows straight from mHoldPage cast to RankPage, so it is attached only in
     * handleMessageImp, after mHoldPage has been merged with loaded data.
     */
    private BaseAdapter mAdapter = new BaseAdapter() {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_native_book_rank_left_tab, parent, false);
            }
            // A fresh NewRankLeftTabView wraps the row even when the row is recycled, and it is
            // stored as the view tag so selection code can get it back through
            // getItemView(...).getTag().
            NewRankLeftTabView tabView = new NewRankLeftTabView(mContext, null,
                    convertView);
            RankItem item = (RankItem) ((RankPage) mHoldPage).getRankItems()
                    .get(position);
            // 有更新且不是盘点页时显示new标记
            if (item.isHighlight()&&!(item.getGroupId().equals("3"))) {
                tabView.showTag();
            } else {
                tabView.hideTag();
            }
            if (item.getGroupId().equals("3")) {// 如果是盘点页
                tabView.setTitle("盘点");
            } else {// 非盘点页
                tabView.setTitle(item.getColumnTitle());
            }
            // Every row is drawn unselected; the chosen tab is marked later by
            // setCurrentVisableTab or the click listener.
            tabView.setRankTitle(item.getRankTitle());
            tabView.setUnchoose();
            convertView.setTag(tabView);

            // 确定监控点，排行榜 rank_boy rank_girl rank_publish
            String log_type = "";
            // Page names other than the three rank lists leave log_type empty, so no exposure
            // event is sent.
            if (pageName.equals("BookLibTopRank_boy")) {
                log_type = "rank_boy";
            } else if (pageName.equals("BookLibTopRank_girl")) {
                log_type = "rank_girl";
            } else if (pageName.equals("BookLibTopRank_publish")) {
                log_type = "rank_publish";
            }
            if (!TextUtils.isEmpty(log_type)) {
                // Sent each time getView runs for a row, so a row that is drawn again is reported
                // again.
                new ExposureEvent.Builder(log_type).setType("column").setColumnId(item.getColumnId()).setPosition(position).build().send();
            }
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return ((RankPage) mHoldPage).getRankItems().get(position);
        }

        @Override
        public int getCount() {
            // Counts the merged rank items, so the list length follows whatever mHoldPage holds at
            // the moment of the call.
            mTabCount = ((RankPage) mHoldPage).getRankItems().size();
            return mTabCount;
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is inflated without a parent; init then looks up the loading, failed and tab
        // views in it.
        rootView = inflater.inflate(getLayoutResourceId(),
                null);
        init(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without network only the failed layout is shown and no load is attempted; the failed
        // layout's click handler from init retries later.
        if (!NetworkUtil.isNetworkAvailable()) {
            if (mFailedLayout != null)
                mFailedLayout.setVisibility(View.VISIBLE);
            return;
        }
        if (mFailedLayout != null) {
            mFailedLayout.setVisibility(View.GONE);
        }
        loadPage();
    }

    @Override
    public void startActivity(Intent intent) {
        // Applies the right-to-left slide transition before every activity this fragment starts.
        TransitionUtil
                .overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        super.startActivity(intent);
    }

    public void init(View view) {
        mLoadingLayout = view.findViewById(R.id.loading_layout);
        mFailedLayout = view.findViewById(R.id.loading_failed_layout);
        mTabListView = (LinearListView) view.findViewById(R.id.rank_left_tab_list);
        // The entry bundle under "key_data" supplies the action id here and, later, the page name
        // and flags that loadPage and addFragment use.
        HashMap mArguments = getHashArguments();
        if (mArguments != null) {
            enterBundle = (Bundle) mArguments.get("key_data");
            mActionId = enterBundle.getString("KEY_ACTIONID");
        }
        mTabListView.setOnItemClickListener(mListener);
        if (mFailedLayout != null) {
            // A tap on the failed layout reloads only when the network is available; otherwise the
            // tap does nothing.
            mFailedLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (NetworkUtil.isNetworkAvailable()) {
                        loadPage();
                    }
                }
            });
        }
    }

    /**
     * Set only in loadPage when no stored page is reused; the log type choices and the inventory
     * check in handleMessageImp compare against it.
     */
    private String pageName;

    /**
     * Does nothing when enterBundle is null. A page stored under "LOCAL_STORE_HOLD_PAGE" is
     * reused, and a failed cast is only logged, so control falls through to building a new page.
     */
    protected void loadPage() {
        if (enterBundle != null) {
            try {
                Object mStore = getHashArguments().get(
                        "LOCAL_STORE_HOLD_PAGE");
                if (mStore != null) {
                    mHoldPage = (NativePage) mStore;
                }
            } catch (Exception e) {
                Log.e("LBPageFragment",
                        "LBPageFragment  loadPage exception : " + e.toString());
            }
            if (mHoldPage == null) {
                pageName = enterBundle
                        .getString("KEY_JUMP_PAGENAME");
                // Maps the page name to NEW_RANK_FLAG; for example "BookLibTopRank_girl" gives
                // "2". addFragment later copies this flag into every child's arguments.
                if (pageName.equals("BookLibTopRank_boy")) {
                    enterBundle.putString("NEW_RANK_FLAG", "1");
                } else if (pageName.equals("BookLibTopRank_girl")) {
                    enterBundle.putString("NEW_RANK_FLAG", "2");
                } else if (pageName.equals("BookLibTopRank_publish")) {
                    enterBundle.putString("NEW_RANK_FLAG", "3");
                }
                // 添加新key:排行榜左tab
                enterBundle.putString("NEW_RANK_URL_FLAG",
                        "rank_list");
                // The page is created from the bundle after both flags are added, then requested
                // from the network with isMore and cache support both false.
                mHoldPage = NativePageFactory.getInstance().createPage(
                        enterBundle, this);
                tryObtainDataWithNet(false, false);
            } else {
                // A reused page is only refreshed and shown; no network request is made.
                notifyData();
                hideLoadingPage();
            }
        }
    }

    /**
     * Codes 500000 and 500001 share one success path, 500002 restarts loadPage, 500004 drops the
     * page and shows the failure view, and any other code goes to the superclass.
     */
    @Override
    protected boolean handleMessageImp(Message msg) {
        switch (msg.what) {
            case 500000:
            case 500001: {
                try {
                    // With a null obj nothing is merged, but the adapter is still bound and a tab
                    // selected from the data mHoldPage already holds.
                    if (msg.obj != null) {
                        NativePage page = (NativePage) msg.obj;
                        mHoldPage.mergeData(page);
                        onLoadFinished(page);
                    }
                    notifyData();
                    // Bound after the merge, so getCount and getView see the merged tab list.
                    mTabListView.setAdapter(mAdapter);
                    List<RankItem> rankItems = ((RankPage) mHoldPage).getRankItems();
                    //当前tab是盘点页时，判断是否停留在盘点页
                    if (rankItems.get(currentItem).getGroupId().equals("3")) {
                        //如果当前有盘点就不跳
                        if (pageName.equals("BookLibTopRank_boy")) {
                            //如果男生没有盘点就跳到下一个
                            if (!RankState.showBoyInventory) {
                                // When the current tab is the inventory tab and the matching
                                // RankState flag is false, selection moves one tab down. Example:
                                // on a first load currentItem is 0; if tab 0 has group "3" on the
                                // boy list and showBoyInventory is false, currentItem becomes 1.
                                currentItem++;
                            }

                        } else if (pageName.equals("BookLibTopRank_girl")) {
                            if (!RankState.showGirlInventory) {
                                currentItem++;
                            }
                        } else if (pageName.equals("BookLibTopRank_publish")) {
                            if (!RankState.showPublishInventory) {
                                currentItem++;
                            }
                        }
                    }
                    // 有与mActionId对应的tab时打开该tab
                    int choice = -1;
                    // The loop keeps the last tab whose column id equals mActionId, or -1 when
                    // none does.
                    for (int i = 0; i < rankItems.size(); i++) {
                        RankItem item = rankItems.get(i);
                        choice = item.getColumnId().equals(mActionId) ? i : choice;
                    }
                    // Example: if mActionId matches tab 4 while currentItem is 1, tab 4 is opened;
                    // with no match tab 1 is opened.
                    if (choice == -1) {
                        setCurrentVisableTab(currentItem);
                    } else {
                        setCurrentVisableTab(choice);
                    }
                    // currentItem now equals the tab just opened, so the inventory state of all
                    // three lists is cleared whenever tab 0 ends up selected.
                    if (currentItem == 0) {
                        revertInventory();
                    }

                } catch (Exception e) {
                    // Any exception in binding or selection is only logged; hideLoadingPage below
                    // still runs, so the tab list becomes visible.
                    Log.e("NativePageFragmentforMultiTab", e.getMessage());
                }
                hideLoadingPage();
                return true;
            }
            case 500002: {
                loadPage();
                return true;
            }
            case 500004: {
                // Clearing the page makes the next loadPage build and request a new one instead of
                // reusing the failed page.
                mHoldPage = null;
                showFailedPage();
                return true;
            }

        }
        return super.handleMessageImp(msg);
    }

    /**
     * Resets the in-memory inventory state and the flag persisted through AppInfo2 for the boy,
     * girl and publish lists together.
     */
    private void revertInventory() {
        RankState.boyInventoryState = 0;
        AppInfo2.setBoyInventory(false);
        RankState.girlInventoryState = 0;
        AppInfo2.setGirlInventory(false);
        RankState.publishInventoryState = 0;
        AppInfo2.setPublishInventory(false);
    }

    /**
     * Unselects the view at the old currentItem before overwriting it, and always calls
     * addFragment, even when choice equals currentItem, unlike the click listener.
     */
    private void setCurrentVisableTab(int choice) {
        NewRankLeftTabView v = (NewRankLeftTabView) mTabListView.getItemView(currentItem).getTag();
        v.setUnchoose();
        currentItem = choice;
        v = (NewRankLeftTabView) mTabListView.getItemView(choice).getTag();
        v.setChoose();
        addFragment(choice);
    }

    // tab点击监听
    LinearListView.OnTabClickListener mListener = new LinearListView.OnTabClickListener() {
        @Override
        public void onTabClick(LinearListView parent, View view,
                               int position, long id) {
            // A tap on the already selected tab is ignored, so its child fragment is not rebuilt.
            if (position == currentItem)
                return;
            NewRankLeftTabView v = (NewRankLeftTabView) mTabListView.getItemView(currentItem).getTag();
            v.setUnchoose();
            currentItem = position;
            v = (NewRankLeftTabView) mTabListView.getItemView(currentItem).getTag();
            v.setChoose();
            addFragment(currentItem);

        }
    };

    /**
     * Builds a new child fragment on every selection and places it in R.id.container. The child
     * takes its flag, group, column, title, intro and ten-year setting from the arguments built
     * here.
     */
    private void addFragment(int choice) {
        RankItem item = (RankItem) ((RankPage) mHoldPage).getRankItems().get(choice);
        if (item != null) {
            BaseFragment fragment = new NativePageFragmentForTenYearsRank();
            try {
                fragment.setNeedShowNetErrorView(false);
                Bundle args = new Bundle();
                args.putString("NEW_RANK_FLAG", enterBundle.getString("NEW_RANK_FLAG"));//右侧请求
                args.putString("NEW_RANK_ACTION_GROUP_ID", item.getGroupId());
                args.putString("NEW_RANK_ACTION_COLUMN_ID", item.getColumnId());
                args.putString("columnTitle", item.getColumnTitle());
                args.putString("columnIntro", item.getColumnIntro());
                args.putBoolean("NEW_RANK_ACTION_TEN_YEAR", item.isTenYear());
                // The inventory tab (group "3") opens the inventory page and also receives
                // needMoreInventory; every other tab opens the detail page.
                if (item.getGroupId().equals("3")) {
                    args.putString("KEY_JUMP_PAGENAME", "rankboard_inventory");
                    args.putBoolean("NEW_RANK_FLAG_NEED_MORE_INVENTORY", needMoreInventory);
                } else {
                    args.putString("KEY_JUMP_PAGENAME", "rankboard_detail");
                }
                HashMap arg = new HashMap();
                arg.put("key_data", args);
                fragment.setHashArguments(arg);
            } catch (Fragment.InstantiationException e) {
                e.printStackTrace();
            }

            getChildFragmentManager()
                    .a()
                    .b(R.id.container, fragment)
                    .c();
            // The child is asked to load right after the transaction, so its request starts
            // together with the tab switch.
            fragment.executeLoadData();

            // 加监控
            String log_type = "";
            // A click event is sent for every selection, including the ones made by
            // setCurrentVisableTab after a load and not only those from taps.
            if (pageName.equals("BookLibTopRank_boy")) {
                log_type = "rank_boy";
            } else if (pageName.equals("BookLibTopRank_girl")) {
                log_type = "rank_girl";
            } else if (pageName.equals("BookLibTopRank_publish")) {
                log_type = "rank_publish";
            }
            if (!TextUtils.isEmpty(log_type)) {
                new ClickEvent.Builder(log_type).setType("column").setColumnId(item.getColumnId()).setPosition(choice).build().send();
            }
        }
    }

    /**
     * Hides the failed view and the tab list so that only the loading view shows.
     */
    protected void showLoadingPage() {
        hideFailedPage();
        mTabListView.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.VISIBLE);
    }

    protected void hideLoadingPage() {
        hideFailedPage();
        mTabListView.setVisibility(View.VISIBLE);
        mLoadingLayout.setVisibility(View.GONE);
    }

    protected void showFailedPage() {
        mLoadingLayout.setVisibility(View.GONE);
        mFailedLayout.setVisibility(View.VISIBLE);
    }

    protected void hideFailedPage() {
        mFailedLayout.setVisibility(View.GONE);
    }

    /**
     * Returns at once when mSupportCache is true. When loadData returns true, the page is
     * refreshed and shown at once; otherwise the loading view is shown and the result is expected
     * through mHandler.
     */
    protected void tryObtainDataWithNet(boolean isMore, boolean mSupportCache) {
        if (mSupportCache) {
            return;
        }
        if (BookStorePageManager.getInstance().loadData(mContext, mHoldPage,
                mHandler, isMore)) {
            notifyData();
            hideLoadingPage();
        } else {
            showLoadingPage();
        }
    }

    public int getLayoutResourceId() {
        return R.layout.fragment_rankboard_left_tab;
    }

    @Override
    public void onLoading() {
        // Posts 500002, which handleMessageImp turns into loadPage; without network nothing
        // happens.
        if (NetworkUtil.isNetworkAvailable()) {
            mHandler.sendEmptyMessage(500002);
        }
    }

    /**
     * 两级页加载数据完成后执行
     * <p>
     * 曝光
     */
    public void onLoadFinished(NativePage page) {
        // needMoreInventory is updated before the null check, so it is kept even when mHoldPage is
        // null.
        if (page instanceof RankPage) {
            needMoreInventory = ((RankPage) page).isNeedMoreInventory();
        }

        if (mHoldPage == null) {
            return;
        }
        exPosureData();
    }

    // 曝光
    private void exPosureData() {
        // Sends one exposure event per tab, with the tab's index as position, only for the three
        // rank page names.
        List<RankItem> rankItems = ((RankPage) mHoldPage).getRankItems();

        // 确定监控点，排行榜 rank_boy rank_girl rank_publish
        String log_type = "";
        if (pageName.equals("BookLibTopRank_boy")) {
            log_type = "rank_boy";
        } else if (pageName.equals("BookLibTopRank_girl")) {
            log_type = "rank_girl";
        } else if (pageName.equals("BookLibTopRank_publish")) {
            log_type = "rank_publish";
        }

        if (!TextUtils.isEmpty(log_type)) {
            for (int i = 0; i < rankItems.size(); i++) {
                RankItem item = rankItems.get(i);
                new ExposureEvent.Builder(log_type).setType("column").setColumnId(item.getColumnId()).setPosition(i).build().send();
            }
        }
    }

}
