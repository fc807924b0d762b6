/*
 * Shows a classic-books screen with a vertical tab list on the left and a pager on the right that
 * cannot be swiped, where each pager page is a NativePageFragmentforOther built for one tab.
 * onCreateView copies the jump page name and sex from the hash arguments into enterBundle, builds
 * a TabListPage from it and asks BookStorePageManager to fill it, passing mHandler. Results come
 * back as handler messages. On success both adapters are attached and the tab at currentItem is
 * selected. An empty tab list or a failure shows the failed layout, and clicking it loads again. A
 * tab click moves the pager, moves the highlight and reports a click statistic, while each bound
 * tab row reports an exposure statistic.
 */
package com.qq.reader.module.bookstore.qnative.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import color.support.v4.app.Fragment;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.oppo.book.R;
import com.qq.reader.common.monitor.v1.click.StatBuilderAlt;
import com.qq.reader.common.monitor.v1.exposure.StatBuilder;
import com.qq.reader.module.bookstore.qnative.BookStorePageManager;
import com.qq.reader.module.bookstore.qnative.activity.NativeBookStoreClassicActivity;
import com.qq.reader.module.bookstore.qnative.listener.PageDataListener;
import com.qq.reader.module.bookstore.qnative.item.TabInfo2;
import com.qq.reader.module.bookstore.qnative.page.NativePage;
import com.qq.reader.module.bookstore.qnative.page.RankInfo;
import com.qq.reader.module.bookstore.qnative.page.impl.TabListPage;
import com.qq.reader.module.bookstore.qweb.WebAdViewPager;
import com.qq.reader.module.bookstore.qweb.fragment.BaseFragment;
import com.qq.reader.module.feed.card.view.HallOfFameTabItemView;
import com.qq.reader.view.FragmentStatePagerBase;
import com.qq.reader.view.LinearListView;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NativePageFragmentForClassicLeftTab extends BaseFragment
    implements PageDataListener {
    private LinearListView mTabListView;
    private WebAdViewPager mViewPager;
    /**
     * Holds the page built by the latest loadPage call; it is cast to TabListPage wherever tabs
     * are read and is handed back to BookStorePageManager in onDestroy.
     */
    protected NativePage mHoldPage = null;
    protected View mRootView;

    protected View mLoadingProgress = null;

    protected View mFailedLayout = null;

    private NativeBookStoreClassicActivity mActivity;

    private List<RankInfo> mPageRankInfos = new ArrayList<>();

    /**
     * Arguments for each new TabListPage; onCreateView fills it before calling loadPage, so the
     * page is built with the current jump page name and sex.
     */
    private Bundle enterBundle = new Bundle();

    private TabFragmentAdapter mRankBoardDetailAdapter;
    /**
     * Left tab list adapter reading tabs directly from mHoldPage; its getCount also stores the
     * size in mTabCount, which the pager adapter returns as its own count.
     */
    private BaseAdapter mTabInfoAdapter = new BaseAdapter() {
        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            HallOfFameTabItemView hallOfFameTabItemView;
            try {
                if (view == null) {
                    view = LayoutInflater.from(getActivity()).inflate(
                            R.layout.localstore_card_author_left, viewGroup, false);
                }
                // A new HallOfFameTabItemView wraps the row every time, even a reused one, and is
                // stored as the row's tag so select and unselect can reach it through
                // getItemView(position).getTag().
                hallOfFameTabItemView = new HallOfFameTabItemView(
                        getActivity(), null, view);
                TabInfo2 info = (TabInfo2) ((TabListPage) mHoldPage).getTabInfoList().get(position);
                hallOfFameTabItemView.setTabTitle(info.getTitle());
                view.setTag(hallOfFameTabItemView);
                // Exposure is reported on every bind, so a row that is bound again is reported
                // again.
                statExposure(position,String.valueOf(info.getId()));
            } catch (Exception e) {
                // Any failure while binding, such as a cast or index error, returns a null row
                // view instead of throwing.
                view = null;
            }
            return view;
        }

        /**
         * 获取表格的id
         * @param position 对应的表格 position
         * @return position
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * 获取当前的对象
         * @param position 对应的表格 position
         * @return 对应的标签信息
         */
        @Override
        public Object getItem(int position) {
            return ((TabListPage) mHoldPage).getTabInfoList().get(position);
        }

        /**
         * 表格的数量
         * @return count 数量
         */
        @Override
        public int getCount() {
            mTabCount = ((TabListPage)mHoldPage).getTabInfoList().size();
            return mTabCount;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated only once, but initView and loadPage still run on every call,
        // so each onCreateView starts a new TabListPage request.
        if(null == mRootView){
            mRootView = inflater.inflate(
                    R.layout.classic_tab_layout, null);
        }

        // The hash argument values are cast to String, so they must be strings or absent.
        enterBundle.putString("KEY_JUMP_PAGENAME", (String)getHashArguments().get("KEY_JUMP_PAGENAME"));
        enterBundle.putString("sex", (String)getHashArguments().get("sex"));

        mActivity = (NativeBookStoreClassicActivity) getActivity();

        initView();
        loadPage();

        mRankBoardDetailAdapter = new TabFragmentAdapter();
        mViewPager = (WebAdViewPager) mRootView.findViewById(R.id.haffoffame_author_list_author);
        // Horizontal swiping is off, so the pager changes pages only through tab clicks; the
        // intercept listener always answers false.
        mViewPager.setCanHorizontalScroll(false);
        mViewPager.setShouldIntercept(new WebAdViewPager.ShouldInterceptListener() {
            @Override
            public boolean shouldIntercept() {
                return false;
            }

            @Override
            public void onInterceptFinished() {

            }
        });
        return mRootView;
    }

    @Override
    public void onPreLoad() {

    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    protected boolean handleMessageImp(Message msg) {
        boolean result = true;
        int whatValue = msg.what;
        switch (whatValue) {
        // Both codes are handled as page data arriving; a non-null obj is a NativePage whose data
        // is copied into mHoldPage.
        case 500000:
        case 500001: {
            if (msg.obj != null) {
                NativePage nativePage2 = (NativePage) msg.obj;
                mHoldPage.copyData(nativePage2);
            }
            // This getCount call also refreshes mTabCount, which TabFragmentAdapter.getCount
            // returns, so it has to run before the pager adapter is set below.
            if (mTabInfoAdapter.getCount() <= 0){
                getHandler().sendEmptyMessage(500004);
                break;
            } else {
                if(mTabListContainerView.getVisibility() != View.VISIBLE){
                    mTabListContainerView.setVisibility(View.VISIBLE);
                }
                mTabListView.setAdapter(mTabInfoAdapter);
                mViewPager.setAdapter(mRankBoardDetailAdapter);
                // Keeps up to two pages on each side of the current one alive.
                mViewPager.setOffscreenPageLimit(2);
                // Restores the earlier selection; the highlight and pager position are applied
                // only if the row view for currentItem already exists.
                mLastPosition = currentItem;
                if(mTabListView.getItemView(currentItem) != null){
                	((HallOfFameTabItemView)mTabListView.getItemView(currentItem).getTag()).select();
                	mViewPager.setCurrentItem(currentItem);
                }
            }
            hideLoadingPage();
            result = true;
            break;
        }
        // tab加载失败
        case 500004: {
            showFailedPage();
            result = true;
            break;
        }
        // Only redraws the tab rows and does not touch the pager.
        case 10000508: {
            if (mTabInfoAdapter != null) {
                mTabInfoAdapter.notifyDataSetChanged();
            }
            result = true;
            break;
        }
        default:
            // Unknown codes are passed to BaseFragment, and its result is returned.
            result = super.handleMessageImp(msg);
        }
        return result;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Releases whichever page the last loadPage call created.
        BookStorePageManager.getInstance().releasePage(mHoldPage);
    }

    /**
     * Pager adapter with one freshly built fragment per tab; its count is the mTabCount cached by
     * the tab list adapter.
     */
    private class TabFragmentAdapter extends FragmentStatePagerBase {

        public TabFragmentAdapter() {
            // Uses the activity's fragment manager, so mActivity must be set before construction,
            // as onCreateView does.
            super(mActivity.getSupportFragmentManager());
        }

        @Override
        public int getCount() {
            return mTabCount;
        }

        /**
         * 展示的内容
         * @param position position
         * @return content.
         */
        @Override
        public BaseFragment getItemFragment(int position) {
            return createTabFragment(position);
        }

        /**
         * 获取当前Item位置
         * @param object 页面对象
         * @return 坐标
         */
        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        /**
         * 创建各个标签的内容
         * @param position tab的位置
         * @return tab展示的内容
         */
        private BaseFragment createTabFragment(int position) {
            List<TabInfo2> tabInfo2s = ((TabListPage) mHoldPage).getTabInfoList();
            // With no tabs the pager gets a null fragment for the position.
            if (tabInfo2s == null || tabInfo2s.size() <= 0) {
                return null;
            } else {
                TabInfo2 tabInfo = tabInfo2s.get(position);
                if (tabInfo != null) {
                    NativePageFragmentforOther fragmentforOther = null;
                    Bundle args;
                    try {
                        fragmentforOther = (NativePageFragmentforOther) NativePageFragmentforOther.class
                                .newInstance();
                        args = new Bundle();
                        // Each tab page receives the tab id, its action tag and the fixed page
                        // name "classicboard_detail", wrapped under "key_data" in its hash
                        // arguments.
                        args.putString("KEY_ACTIONID", String.valueOf(tabInfo.getId()));
                        args.putString("KEY_ACTIONTAG", tabInfo.getActionTag());
                        args.putString("KEY_JUMP_PAGENAME", "classicboard_detail");

                        HashMap hashMap = new HashMap<>();
                        hashMap.put("key_data", args);
                        fragmentforOther.setHashArguments(hashMap);
                        Log.d("devStat", getClass().getSimpleName() + " " + (mViewPager.getCurrentItem() == position));
                        // Only the fragment built for the pager's current item is marked as
                        // displayed. For example, with current item 0 and an offscreen limit of 2,
                        // pages 1 and 2 are built without the flag.
                        if(mViewPager.getCurrentItem() == position) {
                        	fragmentforOther.setDisplay(true);
                        }
                        return fragmentforOther;
                    } catch (Fragment.InstantiationException e) {
                        ThrowableExtension.printStackTrace(e);
                    } catch (IllegalAccessException e) {
                        ThrowableExtension.printStackTrace(e);
                    } catch (java.lang.InstantiationException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    // When reflection fails, the fragment variable is still null and that null is
                    // returned.
                    return fragmentforOther;
                }
            }
            return null;
        }
    }

    LinearListView.OnTabClickListener mTabCLickListener = new LinearListView.OnTabClickListener() {

        @Override
        public void onTabClick(LinearListView parent, View view,
                int position, long id) {
            // Jumps without animation, because swiping is off and the tab list drives the pager.
            mViewPager.setCurrentItem(position, false);
            currentItem = position;
            ((HallOfFameTabItemView)(mTabListView.getItemView(mLastPosition).getTag())).unselect();
            mLastPosition = position;
            ((HallOfFameTabItemView)(mTabListView.getItemView(position).getTag())).select();
            // Only reports the click statistic with this tab's id and position.
            loadCurTab(position);
        }
    };

    /**
     * Finds the loading, failed, tab list and tab container views. The tab list is wired only when
     * the failed layout exists. The second click listener replaces the first, so clicking the
     * failed layout runs loadPage.
     */
    @TargetApi(16)
    public void initView(){
        mLoadingProgress = mRootView.findViewById(R.id.loading_layout);
        mFailedLayout = mRootView
                .findViewById(R.id.loading_failed_layout);
        if (null != mFailedLayout) {
            mFailedLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    reLoadData();

                }
            });
            mTabListView = (LinearListView) mRootView
                    .findViewById(R.id.leaderboard_list);
            mTabListView.setOnItemClickListener(mTabCLickListener);
            if (null != mFailedLayout) {
                mFailedLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        loadPage();
                    }
                });
            }
        }
        mTabListContainerView = mRootView.findViewById(R.id.haffoffame_tab_list_outer);
    }

    protected void showFailedPage() {
        mLoadingProgress.setVisibility(View.GONE);
        mFailedLayout.setVisibility(View.VISIBLE);
    }

    public void reLoadData(){
        // Marks the page with load type 1000, then requests with isPull set to true.
        mHoldPage.setLoadType(1000);
        tryObtainDataWithNet(true, false);
    }

    /**
     * 请求页面数据，已有数据时隐藏加载界面，否则显示加载界面
     *
     */
    protected void tryObtainDataWithNet(boolean isPull, boolean isAppend) {
        boolean isRefresh = BookStorePageManager.getInstance().obtainPageData(getActivity(), mHoldPage,
                mHandler, isPull);
        // With isAppend true the loading views are left untouched.
        if (!isAppend) {
            if (isRefresh) {
                hideLoadingPage();
            } else {
                showLoadingPage();
            }
        }
    }

    protected void hideLoadingPage() {
        mLoadingProgress.setVisibility(View.GONE);
    }

    private void loadCurTab(int currentitem) {
        TabInfo2 tabInfo2 = ((TabListPage) mHoldPage).getTabInfoList()
                .get(currentitem);
        Bundle args = new Bundle();
        args.putString("KEY_ACTIONTAG",
                tabInfo2.getActionTag());
        args.putString("KEY_ACTIONID",
                String.valueOf(tabInfo2.getId()));
        args.putString("KEY_JUMP_PAGENAME",
                "classicboard_detail");

        statClick(currentitem,String.valueOf(tabInfo2.getId()));
    }

    private void loadPage() {
        // Each call builds a new TabListPage that reports back to this fragment as its
        // PageDataListener.
        mHoldPage = new TabListPage(enterBundle);
        mHoldPage.setPageDataListener(this);
        tryObtainDataWithNet(false, false);
    }

    protected void showLoadingPage() {
        mFailedLayout.setVisibility(View.GONE);
        mLoadingProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void doFunction(Bundle data) {

    }

    @Override
    public Activity getFromActivity() {
        return mActivity;
    }

    /**
     * Index of the highlighted tab, so the tab click handler can unselect it; it starts at 0, the
     * same as currentItem, so the first tab is selected on first load.
     */
    private int mLastPosition = 0;
    /**
     * Tab shown in the pager; it survives reloads, and the data handler selects it again.
     */
    private int currentItem = 0;
    private int mTabCount;
    private View mTabListContainerView;

    protected void statClick(int position, String id){
        // Clicks go through StatBuilderAlt and exposures through StatBuilder, both under
        // "classicbook" with data type "column".
        new StatBuilderAlt("classicbook").setDataType("column").setDataId(id).setPosition(position).build().report();
    }

    public void statExposure(int position, String id){
        new StatBuilder("classicbook").setDataType("column").setDataId(id).setPosition(position).build().report();
    }
}
