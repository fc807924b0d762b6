/*
 * Runs one search-results tab: it sends the keyword from the host activity's search box to the
 * server, shows the returned cards in a paged list, and switches between loading, results, empty,
 * no-network and failed views. A search goes through search(), which stores a SearchRequest,
 * updates the template searchBundle and posts message 500002 to handler2. That message rebuilds
 * the page in loadFromBundle() and starts PageDataLoader. Loaded pages come back as
 * BaseNativeDataTask messages to handleDataMessage(), and pulling up posts 500005 for
 * loadNextPage(). The loadingMore flag and searchPageNo are shared by all of these and keep page
 * requests in order, one at a time.
 */
package com.qq.reader.module.bookstore.qnative.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oppo.book.R;
import com.qq.reader.activity.NativeBookStoreAndAudioSearchActivity;
import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.login.LoginTask;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.core.toast.ToastMaker;
import com.qq.reader.core.config.AppConstant;
import com.qq.reader.core.utils.NetworkUtil;
import com.qq.reader.core.utils.WeakHandler;
import com.qq.reader.module.adv.ExternalAdvCard;
import com.qq.reader.module.bookstore.qnative.PageDataLoader;
import com.qq.reader.module.bookstore.qnative.NativePageFactory;
import com.qq.reader.module.bookstore.qnative.adapter.BookStoreCardAdapter;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.module.bookstore.qnative.page.NativePage2;
import com.qq.reader.module.bookstore.qnative.page.impl.SearchResultPage;
import com.qq.reader.module.bookstore.qnative.storage.task.BaseNativeDataTask;
import com.qq.reader.module.bookstore.search.AbsOppoSearchTabView;
import com.qq.reader.module.bookstore.search.AbstractSearchTab;
import com.qq.reader.module.bookstore.search.OppoSearchTabView;
import com.qq.reader.module.bookstore.search.SearchTabHandler;
import com.qq.reader.module.bookstore.search.SearchTabInfo;
import com.qq.reader.module.bookstore.search.SearchTabView2;
import com.qq.reader.module.bookstore.search.SearchXListFooter;
import com.qq.reader.module.bookstore.search.card.SearchBaseCard;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.view.EmptyView;
import com.qq.reader.view.ReaderAlertDialog;
import com.qq.reader.view.ReaderDialog;
import com.qq.reader.view.animation.ScrollSyncListener;
import com.qq.reader.view.pullupdownlist.XListView;
import com.tencent.mars.xlog.Log;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SearchResultFragment extends NativePageFragment implements Handler.Callback, AbsOppoSearchTabView.SearchTabSubClickListener {
    /**
     * Default filter params, used by keyword searches with no filter. When searchParams is empty
     * or equal to this, initViews writes searchstate 0 into the bundle.
     */
    private static String DEFAULT_ACTION = "{\"actionTag\":\",-1,-1,-1,-1,0\",\"actionId\":\"\"}";
    protected SearchTabView2 searchTabBar;
    protected EmptyView emptyView;
    protected TextView emptyPageContent;
    protected View bottomContainer;
    /**
     * Holds the URL-encoded key of the last page built. setUserVisibleHint and reloadIfChanged
     * compare it with the encoded box text to see whether the keyword changed while the tab was
     * away.
     */
    public String searchKey;
    /**
     * Holds the last search's keyword, params and origin. retrySearch replays it, and
     * handleDataMessage and setNoResultVisible read isFromFilter from it.
     */
    private SearchRequest searchRequest;
    private String searchParams;
    private EmptyView netdiskErrorView;
    private SearchXListFooter listFooter;
    private View noResultLayout;
    private ReaderDialog releaseOrderDialog;
    private String searchType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is set here before super runs, and this view is returned whatever the base
        // class builds.
        rootView = inflater.inflate(getLayoutId(), null);
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Takes this fragment as its Handler.Callback. Every message below (500002, 500005, 507
        // and the loader's data messages) goes through this handler.
        handler2 = new WeakHandler(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(rootView);
        showLoading();
        // the tab's first search (loadInBackground: the keyword in the screen's box), now that its view is made
        requestLoad();
    }

    /**
     * Builds searchBundle once, the template that every later page request copies, then finds all
     * views and wires the list, tabs and retry buttons. Expects a layout holding every id it looks
     * up.
     */
    protected void initViews(View view) {
        if (getArguments() != null) {
            // Set by newInstance. It picks the result URL, the tab-info asset, the empty page and
            // the stat data type.
            this.searchType = getArguments().getString("key_type");
        }
        if (searchBundle == null) {
            searchBundle = new Bundle();
            // searchParams is usually still null on the first pass, so the first bundle gets
            // searchstate 0.
            if (DEFAULT_ACTION.equals(searchParams) || TextUtils.isEmpty(searchParams)){
                searchBundle.putInt("searchstate", 0);
            }else {
                searchBundle.putInt("searchstate", 1);
            }
            searchBundle.putString("KEY_JUMP_PAGENAME", "search");
            // The key is stored URL-encoded, and searchKey is later compared against this same
            // encoding.
            searchBundle.putString("searchkey", URLEncoder.encode(getKeyword()));
            searchBundle.putInt("searchpageNO", searchPageNo);
            searchBundle.putString("searchParams", searchParams);
            searchBundle.putString("search_type", searchType);
            searchBundle.putString("search_result_url", getResultUrl());
        }

        bottomContainer = view.findViewById(R.id.search_bottom_container);
        pageNoText = (TextView) bottomContainer.findViewById(R.id.search_pageNO);
        recommendContainer = bottomContainer.findViewById(R.id.search_bottom_recommoncontainer);
        topShadow = bottomContainer.findViewById(R.id.search_top_shadow);
        nothingText = (TextView) bottomContainer.findViewById(R.id.search_nothing);
        recommendWords = bottomContainer.findViewById(R.id.search_recommon_words);
        // Clearing the listener lets clicks fall through to the recommended word views that
        // showRecommendWords adds.
        recommendWords.setOnClickListener(null);

        resultList = (XListView) view.findViewById(R.id.search_result_list);
        resultList.setCrashTag("SearchActivity");
        resultList.setDivider(null);

        listFooter = new SearchXListFooter(getHostActivity());
        resultList.setXListFooter(listFooter);
        // With pull-load enabled, XListView calls onRefresh below, which posts 500005 to page
        // forward.
        resultList.setPullLoadEnable(true);

        if (RomUtils.isHuawei()) {
            resultList.setDivider(null);
        }

        // The tab bar comes from the layout on Oppo and from SearchTabHandler on Vivo and Huawei.
        // The next line and every later use expect one of these to have set it.
        if (RomUtils.isOppo()) {
            searchTabBar = (OppoSearchTabView) view.findViewById(R.id.search_tab_view);
        } else if (RomUtils.isVivo()) {
            searchTabBar = SearchTabHandler.create(getHostActivity(), resultList);
        } else if (RomUtils.isHuawei()) {
            searchTabBar = SearchTabHandler.create(this, resultList);
        }
        searchTabBar.setVisibility(View.VISIBLE);

        // Moves the bottom page-number bar with the list's scrolling over an 80dp range.
        // showRecommendWords later changes that range to fit its content.
        slideAnimator = new ScrollSyncListener.Builder(1).setFooterView(bottomContainer)
                .setFooterRange(Utility.dip2px(80)).setSearchListener(searchTabBar).build();

        slideAnimator.addOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Updates the "page / total" label only while the bottom bar shows. It reads the
                // page number of the last visible card.
                if (bottomContainer.getVisibility() == View.VISIBLE) {
                    Adapter adapter = view.getAdapter();
                    if (adapter == null) {
                        return;
                    }
                    int index;
                    BaseCard card;
                    // These two branches clamp an out-of-range firstVisibleItem to the first or
                    // last adapter item.
                    if (firstVisibleItem < 0) {
                        card = (BaseCard) adapter.getItem(0);
                        index = 0;
                    } else if (firstVisibleItem >= adapter.getCount()) {
                        index = adapter.getCount() - 1;
                        card = (BaseCard) adapter.getItem(index);
                    } else {
                        // Example: first visible item 3 with 5 visible gives index 7, the last
                        // card on screen.
                        index = firstVisibleItem + visibleItemCount - 1;
                        card = (BaseCard) adapter.getItem(index);
                    }
                    // An ad card has no page number, so the card just above it is used. With index
                    // 7 on an ad, card 6 is read.
                    if (card instanceof ExternalAdvCard) {
                        index--;
                        if (index >= 0 && index < adapter.getCount()) {
                            card = (BaseCard) adapter.getItem(index);
                        }
                    }
                    if (card != null && card instanceof SearchBaseCard) {
                        int pageNo = ((SearchBaseCard) card).getPageNo();
                        // At the top of the list the label is forced to page 0, so it shows "1 /
                        // total".
                        if (firstVisibleItem == 0) {
                            pageNo = 0;
                        }
                        // The text is only redrawn when the page changes. Example: a card with
                        // pageNo 2 shows "3 / 5" when pageCount is 5.
                        if (currentPageNo != pageNo) {
                            currentPageNo = pageNo;
                            pageNoText.setText((currentPageNo + 1) + " / " + ((SearchResultPage) page).pageCount);
                        }
                    }
                }
            }
        });
        resultList.setOnScrollListener(slideAnimator);
        resultList.setOnItemClickListener((parent, itemView, position, id) -> {
            // ListView positions count header views, so the headers are subtracted first. With one
            // header, position 3 maps to card 2.
            int index = position - ((ListView) parent).getHeaderViewsCount();
            if (index < adapter.getCount() && index >= 0) {
                BaseCard card = adapter.getCard(index);
                if (card instanceof SearchBaseCard) {
                    ((SearchBaseCard) card).doClickedCard();
                }
            }
        });
        resultList.setXListViewListener(new XListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Loading the next page goes through the handler (case 500005) instead of being
                // called directly from the list callback.
                handler2.sendEmptyMessage(500005);
            }
        });
        // Tab setup waits 500ms. By then the first page may already carry tabInfo, and
        // initSearchTabs then leaves the tabs alone.
        handler2.postDelayed(() -> initSearchTabs(), 500);

        emptyView = (EmptyView) view.findViewById(R.id.loading_none_layout);
        emptyPageContent = (TextView) emptyView.findViewById(R.id.empty_page_content);

        noResultLayout = view.findViewById(R.id.noresult_layout_filter);
        // 无网络和重试的view
        netdiskErrorView = (EmptyView) view.findViewById(R.id.netdisk_error_view);
        netdiskErrorView.setVisibility(View.GONE);
        // The no-network view replays the last SearchRequest unchanged.
        netdiskErrorView.setOnClickListener(v -> retrySearch(v));
        loadingLayout = view.findViewById(R.id.loading_layout);
        loadingFailedLayout = view.findViewById(R.id.loading_failed_layout);
        if (loadingFailedLayout != null) {
            loadingFailedLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The failed layout reloads the current page in normal mode, without a new
                    // search.
                    retryLoad();
                }
            });
        }
    }

    /**
     * Loads the default tab info from an asset only if the server page has not already supplied
     * tabInfo. It then installs the tab listener that reports clicks and reruns the search when a
     * filter changes.
     */
    private void initSearchTabs() {
        if (page != null && ((SearchResultPage) page).tabInfo != null) {
            Log.d("NativeBookAndAudioSearchFragment", "tab already init");
        } else {
            searchTabBar.updateTabInfo(SearchTabInfo.load(null, getTabInfoPath()));
            Log.d("NativeBookAndAudioSearchFragment", "tab init");
        }
        searchTabBar.setSearchTabListener(new AbstractSearchTab() {
            @Override
            public void onIndexChanged(int index, int popupState) {
                Log.e("onTitleClicked", "index = " + index + " popupStates = " + popupState);
                if (popupState == 1 || index == 1) {
                    Map map = new HashMap();
                    map.put("exact", String.valueOf(((SearchResultPage) page).exact));
                    map.put("origin", String.valueOf(index));
                }
                // Each tab change is reported with the tab index, and on Oppo also as a click
                // event carrying the tab's text.
                HashMap<String, String> maps = new HashMap<>();
                maps.put("type", String.valueOf(index));
                UserActionReporter.onUserAction("event_XS018", maps);
                if (RomUtils.isOppo()) new ClickEvent.ClickEventBuilder("search_result").setDataType("screen").setDataId(((AbsOppoSearchTabView) searchTabBar).getTabText(index)).withDefaults().build();
            }

            @Override
            public void onKeywordChanged(String origin) {
                String cur = "";
                if (getHostActivity() != null && getHostActivity() instanceof NativeBookStoreAndAudioSearchActivity) {
                    NativeBookStoreAndAudioSearchActivity searchActivity = (NativeBookStoreAndAudioSearchActivity) getHostActivity();
                    cur = searchActivity.getSearchBar().getText().toString();
                    if ((cur.equals("")|| TextUtils.isEmpty(cur))) {
                        //从activity获取hint
                        cur = searchActivity.getSearchHint();
                    }
                }
                // An empty keyword, or one equal to the search_tip_top string, gives a toast and
                // no search.
                if (TextUtils.isEmpty(cur)||Utility.getStringById(R.string.search_tip_top).equalsIgnoreCase(cur)){
                    ToastMaker.makeText(getHostActivity(), R.string.enter_search_key, Toast.LENGTH_SHORT).show();
                } else {
                    // Filter searches pass isFromFilter true. An empty filtered result then shows
                    // noResultLayout instead of the full empty page.
                    search(cur, origin, true);
                    Map map = new HashMap();
                    map.put("origin", origin);
                    UserActionReporter.onUserAction("event_XS019", map);
                }
            }
        });
        if (RomUtils.isOppo())
            ((AbsOppoSearchTabView) this.searchTabBar).setSearchTabSubClickListener(this);
    }
    private void retrySearch(View view) {
        // Precondition: search() has run once, since searchRequest is read without a null check.
        search(searchRequest.keyword, searchRequest.params, searchRequest.isFromFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            // Redraws the cards on return so that anything changed elsewhere is shown.
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void loadInBackground() {
        // The first load, and any reload through the base class, searches the box's keyword with
        // the default params and no filter.
        search(getKeyword(), getDefaultAction(), false);
    }

    /**
     * Builds a new page from the bundle and binds it to the adapter (made on first use), then
     * starts loading. If the factory throws, the old page stays and no load starts.
     */
    protected void loadFromBundle(Bundle bundle) {
        try {
            // Records the encoded key this page is built for, so later keyword comparisons detect
            // a change.
            searchKey = bundle.getString("searchkey");
            page = NativePageFactory.getInstance().createPage(bundle, this);
        } catch (Exception e) {
            Log.printErrStackTrace("NativeBookStoreSearchActivity", e, null, null);
            e.printStackTrace();
        }
        if (page != null) {
            if (adapter == null) {
                adapter = new BookStoreCardAdapter(getActivity());
            }
            adapter.setPage(page);
            // Both false: a first-page load that also updates the loading or content views.
            requestData(false, false);
        }
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    protected boolean onHandleMessage(Message msg) {
        switch (msg.what) {
            case BaseNativeDataTask.MSG_SERVER_DATA:
            case BaseNativeDataTask.MSG_CACHE_DATA:
                handleDataMessage(msg);
                return true;
            // Posted by search(). It restores the tab selection for a filter search, then rebuilds
            // the page from the updated searchBundle.
            case 500002:
                Bundle bundle = msg.getData();
                if(bundle.getBoolean("hasFilter")){
                    searchTabBar.restoreTabSelection(bundle.getBoolean("isFromFilter"));
                }
                loadFromBundle(searchBundle);
                return true;
            case BaseNativeDataTask.MSG_FAILED:
                handleLoadFailure();
                return true;
            case 500005:
                // Sent by the list's pull-up callback.
                loadNextPage();
                return true;
            case 7000002:
                // onPreload below is empty, so this message has no effect here.
                onPreload();
                return true;
            default:
                return super.onHandleMessage(msg);
        }
    }

    /**
     * 显示加载状态
     */
    protected void showLoading() {
        // Also hides the results list and the bottom bar so that only the spinner shows. Every
        // view is null-checked because this runs before initViews as well.
        hideLoadingFailed();
        if (resultList != null) {
            resultList.setVisibility(View.INVISIBLE);
        }
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (bottomContainer != null) {
            bottomContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 显示搜索结果内容
     */
    protected void showResults() {
        // Needs every view from initViews to exist, since none is null-checked here. Huawei builds
        // never show the bottom bar.
        hideLoadingFailed();
        resultList.setVisibility(View.VISIBLE);
        if (!RomUtils.isHuawei()) {
            bottomContainer.setVisibility(View.VISIBLE);
        }
        loadingLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        searchTabBar.setVisibility(View.VISIBLE);
    }

    protected void showContent() {
        hideLoadingFailed();
        // previewList is never assigned in this class, so here only the spinner is hidden unless a
        // subclass sets it.
        if (previewList != null) {
            previewList.setVisibility(View.VISIBLE);
        }
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 加载失败
     */
    protected void handleLoadFailure() {
        // Clearing the flag lets a later pull-up retry the page.
        loadingMore = false;
        // A visible list holding more than one item counts as already having results. Only the
        // footer shows an error then, and the results stay visible.
        if (resultList.getVisibility() == View.VISIBLE
                && resultList.getAdapter() != null
                && resultList.getAdapter().getCount() > 1) {
            // 已有数据的情况，滑动中，在加载更多数据时失败
            if (resultList.getFooterViewsCount() > 0) {
                resultList.showErrorFooter();
            }
        } else {
            // A first-page failure swaps the spinner for the tap-to-retry layout.
            loadingLayout.setVisibility(View.GONE);
            loadingFailedLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    protected void hideLoadingFailed() {
        if (loadingFailedLayout != null) {
            loadingFailedLayout.setVisibility(View.GONE);
        }
    }

    // 重试
    public void retryLoad() {
        // Normal mode with isLoadMore false reloads the page from the start.
        page.setLoadMode(NativePage2.LOAD_MODE_NORMAL);
        requestData(false, false);
    }

    protected void requestData(boolean isLoadMore, boolean skipLoad) {
        // Returns true if the page already holds data. In that case the views switch to content
        // now, and the loader's reply still arrives on handler2.
        boolean hasData = PageDataLoader.getInstance().loadPageData(getApp(), page, handler2, isLoadMore);
        // skipLoad true starts the load but leaves the views unchanged.
        if (!skipLoad) {
            if (hasData) {
                // 表示该页面数据已经存在
                onPageReset();
                showContent();
            } else {
                showLoading();
            }
        }
    }

    /**
     * 打开activity结果接口（用于接收activity结束时返回的数据）
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the page, which may reply through handler2.
        if (page != null) {
            page.onActivityResult(requestCode, resultCode, data, handler2);
        }
    }

    /**
     * Merges a loaded page into the current one, then chooses the view state and footer. A
     * non-zero page index is appended (a load-more), and index 0 replaces everything and may
     * refresh the tabs. With a null msg.obj, only the view state is updated from the current page.
     */
    private void handleDataMessage(Message msg) {
        try {
            SearchResultPage result;
            boolean isMore = false;
            if (msg.obj != null) {
                result = (SearchResultPage) msg.obj;
                if (result.getPageIndex() != 0) {
                    page.addMore(result);
                    isMore = true;
                } else {
                    page.copyFrom(result);
                    if (result.tabInfo != null && searchTabBar != null) {
                        searchTabBar.updateTabInfo(result.tabInfo);
                    }
                    if (result.getCardList().size() > 0) {
                        showFirstPageResult(result);
                    }
                }
            }
            showContent();
            // Reopens loadNextPage. The flag was set by setSearchParams or loadNextPage when this
            // load began.
            loadingMore = false;
            if (adapter != null) {
                if (page.getCardList().size() > 0) {
                    showResults();
                    // The result flag "1" or "0" reports whether this search returned any cards.
                    reportFilterStat(searchParams, getKeyword(), "1");
                }
                if (page.getCardList().size() == 0) {
                    reportFilterStat(searchParams, getKeyword(), "0");
                    // An empty filtered result keeps the list and tabs and shows the inline
                    // no-result layout. An empty keyword search shows the full empty page.
                    if (searchRequest != null && searchRequest.isFromFilter) {
                        setNoResultVisible(true);
                    } else {
                        showNoResult();
                    }
                } else if (!page.isLastPage()) {
                    // More pages remain, so the footer just stops spinning. On the last page it
                    // shows "no more".
                    resultList.stopLoadMore();
                } else {
                    resultList.showNoMoreFooter();
                }
                // The adapter is set again only when its card list object changed or the list has
                // none yet. Otherwise it is just notified, which keeps the scroll position.
                if (adapter.isCardListChanged() || resultList.getAdapter() == null) {
                    resultList.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                searchTabBar.refreshHeaders(isMore, searchRequest.isFromFilter);
                if (!isMore) {
                    // Only a fresh first page jumps back to the top. Appended pages keep the
                    // user's place.
                    resultList.setSelection(0);
                }
            }
        } catch (Exception e) {
            Log.printErrStackTrace("NativeBookStoreSearchActivity", e, null, null);
        }
    }

    /**
     * Sets up the bottom bar for a new first page: the label shows "1 / pageCount", recommended
     * words show when bottomType is 0, and the "nothing found" text opens the book request dialog.
     */
    private void showFirstPageResult(SearchResultPage searchResultPage) {
        UserActionReporter.onUserAction("event_XS012", null);
        if (page != null && page.getPageIndex() == 0 && page.getCardList().size() > 0) {
            currentPageNo = 1;
            if (pageNoText != null && searchResultPage != null) {
                pageNoText.setText(currentPageNo + " / " + searchResultPage.pageCount);
            }
        }

        if (searchResultPage.bottomType == 0) {
            // Reads recommendState and words from the merged page, not from the loaded one.
            // handleDataMessage copies them over just before calling here.
            showRecommendWords(((SearchResultPage) page).recommendState, ((SearchResultPage) page).recommendWords, ((SearchResultPage) page).exact);
        } else if (!RomUtils.isHuawei()) {
            bottomContainer.setVisibility(View.VISIBLE);
        }

        nothingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("bookname", getKeyword());
                releaseOrderDialog = createReleaseOrderDialog(bundle);
                try {
                    // Showing a dialog on a finishing activity fails, so it is skipped then. Any
                    // other error is only logged.
                    if (!getHostActivity().isFinishing()) {
                        releaseOrderDialog.show();
                    }
                } catch (Exception e) {
                    Log.e("NativeBookStoreSearchActivity", e.getMessage());
                }
            }
        });
    }


    /**
     * Shows the full empty page and hides the list and tabs. For one searchType it adds a button
     * that opens the page's noResultQurl, but only if UrlRouter accepts it as a qurl.
     */
    private void showNoResult() {
        emptyView.setVisibility(View.VISIBLE);
        // The type code 1 is passed on as-is to EmptyView.
        emptyView.setType(1);
        emptyView.setContentText("");
        if ("".equals(searchType)) {
            emptyView.getSettingBtn().setVisibility(View.VISIBLE);
            emptyView.setReloadText(getResources().getString(R.string.go_to_the_reading_area));
            emptyView.setContentTitle(getResources().getString(R.string.search_none_audio_normal));
            emptyView.setReloadListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UrlRouter.isQurl(((SearchResultPage) page).noResultQurl)) {
                        UrlRouter.route(getHostActivity(), ((SearchResultPage) page).noResultQurl);
                    }
                }
            });
        } else {
            emptyView.getSettingBtn().setVisibility(View.GONE);
        }
        resultList.setVisibility(View.GONE);
        searchTabBar.setVisibility(View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        Log.d("StatPageSelect", "isVisibleToUser:" + isVisibleToUser);
        // Runs before the re-search below, so the spinner shows in the same pass.
        reloadIfChanged();
        if (page != null) {
            page.onVisibilityChanged(isVisibleToUser, true);
        }
        // Leaving the tab closes any open tab dropdowns, except on Huawei.
        if (!isVisibleToUser && searchTabBar != null) {
            if (searchTabBar != null && getHostActivity() != null && !RomUtils.isHuawei()) {
                searchTabBar.dismissAllDialogs(getHostActivity());
            }
        }
        // If the box text changed while this tab was hidden, it searches again with the last
        // params. Here the encoded box text is compared with searchKey from the last built page.
        if (isVisible() && !TextUtils.equals(searchKey, URLEncoder.encode(getKeyword())) && searchRequest != null) {
            search(getKeyword(), searchRequest.params, false);
        }
    }

    /**
     * Shows the spinner ahead of a reload, under the same changed-keyword test as
     * setUserVisibleHint plus a non-empty box.
     */
    public void reloadIfChanged() {
        if (isVisible() && !TextUtils.equals(searchKey, URLEncoder.encode(getKeyword())) && searchRequest != null
                && !TextUtils.isEmpty(getKeyword())) {
            showLoading();
        }
    }


    /**
     * Starts a new search. It records the request, updates the no-network and no-result views,
     * and, for a non-blank keyword, updates searchBundle and posts one 500002 to rebuild the page.
     * A blank or null keyword only does the view updates.
     */
    public void search(String keyword, String params, boolean isFromFilter) {
        if (RomUtils.isOppo()) {
            // On Oppo every search starts paging from zero. Elsewhere searchPageNo keeps counting
            // from earlier loads.
            searchPageNo = 0;
            if (page != null)
                ((SearchResultPage) page).nextStart = 0;
        }
        searchRequest = new SearchRequest(keyword, params, isFromFilter);
        updateNetworkErrorView();
        setNoResultVisible(false);
        if (!isFromFilter) {
            // A plain keyword search clears the shared related-results list. Filter changes keep
            // it.
            CommonConfig.setSearchRelateRetList(null);
        }
        String keyword_param = keyword;
        if (keyword_param == null) {
            keyword_param = "";
        }
        keyword_param = keyword_param.trim();
        // Example: "  abc " trims to "abc" and is searched, while "   " trims to empty and posts
        // nothing.
        if (keyword_param.length() > 0) {
            // Also sets loadingMore, which blocks loadNextPage until this search's first page
            // arrives.
            setSearchParams(keyword_param, params);
            if (searchBundle != null) {
                searchBundle.putString("searchParams", params);
                // The trimmed keyword is stored encoded. Since keyword_param is not empty here,
                // the getKeyword() fallback is never taken.
                searchBundle.putString("searchkey", URLEncoder.encode(TextUtils.isEmpty(keyword_param) ? getKeyword() : keyword_param));
                //reset list data and reload
                if (handler2 != null && isAdded()) {
                    // Removing any pending 500002 first means fast repeated searches rebuild the
                    // page only once, with the newest bundle.
                    handler2.removeMessages(500002);
                    Message msg = handler2.obtainMessage(500002);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("hasFilter", true);
                    bundle.putBoolean("isFromFilter", isFromFilter);
                    msg.setData(bundle);
                    handler2.sendMessage(msg);
                }
            }
        }
    }

    protected void setSearchParams(String keyword, String params) {
        loadingMore = true;
        searchParams = params;
    }

    private boolean updateNetworkErrorView() {
        if (null == netdiskErrorView) {
            return false;
        }
        // The check is posted to the handler, so the view changes after the current message
        // finishes. The method returns false in every case.
        handler2.post(new Runnable() {

            @Override
            public void run() {
                boolean hasNet = NetworkUtil.isNetworkAvailable();
                if (!hasNet) {
                    netdiskErrorView.setVisibility(View.VISIBLE);
                } else {
                    netdiskErrorView.setVisibility(View.GONE);
                }

            }
        });
        return false;


    }

    /**
     * Shows the inline no-result layout only for an empty filtered search, placed at the top with
     * a margin from the host's searchState. Any other call hides it. The host must be
     * NativeBookStoreAndAudioSearchActivity, since the margin is read through that cast.
     */
    public void setNoResultVisible(boolean isVisible) {
        if (noResultLayout == null) {
            return;
        }
        if (isVisible && (page == null || page.getCardList().size() <= 0) && searchRequest.isFromFilter) {
            showContent();
            // no result
            if (!RomUtils.isHuawei()) {
                // Outside Huawei the list stays visible without the bottom bar, so the tab headers
                // stay on screen above the message.
                resultList.setVisibility(View.VISIBLE);
                resultList.stopLoadMore();
                noResultLayout.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) noResultLayout.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                layoutParams.topMargin = ((NativeBookStoreAndAudioSearchActivity) getActivity()).searchState;
                noResultLayout.requestLayout();
            } else {
                // On Huawei it goes through showResults and adds the "no more" footer before
                // showing the layout.
                showResults();
                if (resultList != null) {
                    resultList.showNoMoreFooter();
                    resultList.stopLoadMore();
                }
                if (noResultLayout != null) {
                    noResultLayout.setVisibility(View.VISIBLE);
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) noResultLayout.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                layoutParams.topMargin = ((NativeBookStoreAndAudioSearchActivity) getActivity()).searchState;
                noResultLayout.requestLayout();
            }
        } else {
            noResultLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Stored in searchBundle as search_result_url. searchType chooses between the audio endpoint
     * and BOOK_SEARCH_URL.
     */
    protected String getResultUrl() {
        if ("".equals(searchType)) {
            return ServerUrls.SEARCH_BASE_URL + "newaudiosearch?";
        }
        return ServerUrls.BOOK_SEARCH_URL;
    }

    public void loadNextPage() {
        // Only one page request runs at a time. Repeat pull-ups are ignored until
        // handleDataMessage or handleLoadFailure clears the flag.
        if (!loadingMore) {
            // Copies the template so the first-page bundle stays unchanged. Example: with
            // searchPageNo 0, this request asks for page 1 starting at the page's nextStart.
            Bundle bundle = new Bundle(searchBundle);
            bundle.putInt("searchpageNO", ++searchPageNo);
            bundle.putInt("nextstart", ((SearchResultPage) page).nextStart);
            NativePage2 mPage = NativePageFactory.getInstance().createPage(bundle, this);
            // Refresh mode with isLoadMore true makes the reply come back with a non-zero page
            // index, which handleDataMessage appends.
            mPage.setLoadMode(NativePage2.LOAD_MODE_REFRESH);
            PageDataLoader.getInstance().loadPageData(getApp(), mPage, handler2, true);
            loadingMore = true;
        }
    }

    /**
     * Fills the bottom bar for recommend state 0 (page label only), 1 ("nothing found" text) or 2
     * (word chips). For each state it sets the scroll range to how tall the bar is. Huawei hides
     * the bar.
     */
    protected void showRecommendWords(int state, ArrayList<String> words, int exact) {
        if (RomUtils.isHuawei()) {
            bottomContainer.setVisibility(View.GONE);
            return;
        }
        bottomContainer.setVisibility(View.VISIBLE);
        // Puts the bar back fully on screen before it gets its new size.
        slideAnimator.resetTranslation();
        currentPageNo = 1;
        pageNoText.setText("1 / " + ((SearchResultPage) page).pageCount);
        if (state == 0) {
            topShadow.setVisibility(View.GONE);
            recommendContainer.setVisibility(View.GONE);
            slideAnimator.setFooterRange(Utility.dip2px(5));
        } else if (state == 1) {
            topShadow.setVisibility(View.VISIBLE);
            recommendContainer.setVisibility(View.VISIBLE);
            recommendWords.setVisibility(View.GONE);
            nothingText.setVisibility(View.VISIBLE);
            slideAnimator.setFooterRange(Utility.dip2px(50));
        } else if (state == 2) {
            topShadow.setVisibility(View.VISIBLE);
            recommendContainer.setVisibility(View.VISIBLE);
            recommendWords.setVisibility(View.VISIBLE);
            nothingText.setVisibility(View.GONE);
            try {
                recommendWords.setVisibility(View.VISIBLE);
                LinearLayout row1 = (LinearLayout) recommendWords.findViewById(R.id.row1);
                LinearLayout row2 = (LinearLayout) recommendWords.findViewById(R.id.row2);
                row1.removeAllViews();
                row2.removeAllViews();
                row2.setVisibility(View.GONE);
                int recLen = 0;
                int recIndex = 0;
                // Each entry is a JSON string. Its keyword becomes a chip, and its type decides
                // what a click does in onRecommendClick.
                for (int i = 0; i < words.size(); i++) {
                    JSONObject obj = new JSONObject(words.get(i));
                    final String keyword = obj.optString("keyword");
                    final String otherSearchKeyword = obj.optString("");
                    final int type = obj.optInt("type", 0);
                    TextView tv = new TextView(getHostActivity());
                    tv.setText(keyword);
                    tv.setTextColor(getResources().getColor(R.color.new_oppo_color_c301));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    tv.setSingleLine();
                    tv.setEllipsize(TextUtils.TruncateAt.END);
                    LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Gives each chip a left gap of 24dp, converted to pixels with the screen
                    // density.
                    layoutParam.setMargins((int) (24 * AppConstant.screen_density), 0, 0, 0);
                    tv.setLayoutParams(layoutParam);
                    tv.setTag(i);
                    tv.setOnClickListener(view -> onRecommendClick(exact, type, otherSearchKeyword, keyword, view));
                    // Chips fill row 1 until the total keyword length passes 14 or 6 chips are
                    // placed. Both counts only grow, so every later chip goes to row 2 as well.
                    // Example: lengths 5, 6 and 4 give totals 5, 11 and 15, so the first two go in
                    // row 1 and the third in row 2.
                    recLen += keyword.length();
                    if (recLen > 14 || recIndex >= 6) {
                        row2.setVisibility(View.VISIBLE);
                        row2.addView(tv);
                        // The last chip sets the range, so it ends at 140dp if any chip went to
                        // row 2 and 100dp otherwise.
                        slideAnimator.setFooterRange(Utility.dip2px(140));
                    } else {
                        recIndex++;
                        row1.addView(tv);
                        slideAnimator.setFooterRange(Utility.dip2px(100));
                    }
                }

                Map map = new HashMap();
                map.put("exact", String.valueOf(exact));
                UserActionReporter.onUserAction("event_XS013", map);
            } catch (Exception e) {
                // A malformed entry stops the loop, and the chips already added stay.
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds, but does not show, a dialog asking for a book and author name. The confirm button
     * sends message 507 with both names in a Bundle in msg.obj, right away if logged in or after
     * login otherwise.
     */
    public ReaderDialog createReleaseOrderDialog(Bundle bundle) {
        bundle.getString("bookname");
        View releaseorderView = View.inflate(context, R.layout.dialog_search_releaseorder, null);
        final EditText editBookNameView = (EditText) releaseorderView.findViewById(R.id.input_bookname_edittext);
        final EditText editAuthorNameView = (EditText) releaseorderView.findViewById(R.id.input_authorname_edittext);
        final TextView inputHint = (TextView) releaseorderView.findViewById(R.id.tv_input_hint);
        editBookNameView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The hint appears once the book name reaches 30 characters.
                if (s.toString().length() >= 30) {
                    inputHint.setVisibility(View.VISIBLE);
                } else {
                    inputHint.setVisibility(View.GONE);
                }
            }
        });
        ReaderAlertDialog.Builder builder = new ReaderAlertDialog.Builder(context);
        builder.setTitle(R.string.search_alert_title)
                .setView(releaseorderView)
                .setPositiveButton(R.string.search_alert_whenadded, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String bookname = editBookNameView.getText().toString().trim();
                        final String authorname = editAuthorNameView.getText().toString().trim();
                        // Only the book name is required. An empty author name is sent as "".
                        if (TextUtils.isEmpty(bookname)) {
                            ToastMaker.makeText(getHostActivity(), R.string.book_name_not_null, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (!LoginManager.Companion.isLogin()) {
                            // The message is sent from the login callback only for task code 1.
                            LoginTask loginTask = new LoginTask() {
                                @Override
                                public void doTask(int task) {
                                    switch (task) {
                                        case 1:
                                            Message msg = handler2.obtainMessage();
                                            msg.what = 507;
                                            Bundle msgData = new Bundle();
                                            msgData.putString("bookname", bookname);
                                            msgData.putString("authorname", authorname);
                                            msg.obj = msgData;
                                            handler2.sendMessage(msg);
                                            break;
                                    }
                                }
                            };
                            ((ReaderBaseActivity) getHostActivity()).setLoginNextTask(loginTask);
                            ((ReaderBaseActivity) getHostActivity()).startLogin();
                        } else {
                            Message msg = handler2.obtainMessage();
                            msg.what = 507;
                            Bundle msgData = new Bundle();
                            msgData.putString("bookname", bookname);
                            msgData.putString("authorname", authorname);
                            msg.obj = msgData;
                            handler2.sendMessage(msg);
                        }
                    }
                })
                .setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        return builder.create();
    }

    /**
     * Type 2 opens a category page and type 3 opens a search page, both with the entry's empty-key
     * field. Any other type puts the chip text in the box and reruns the search from page zero
     * with default params.
     */
    private void onRecommendClick(int exact, int type, String otherSearchKeyword, String keyword, View view) {
        UserActionReporter.onUserAction("event_XS014", null);
        HashMap<String, String> hash = new HashMap<String, String>();
        hash.put("exact", String.valueOf(exact));
        switch (type) {
            case 2:
                QurlJumper.openClassifyDetail(getHostActivity(), "-1,-1,6", otherSearchKeyword, "", null);
                break;
            case 3:
                QurlJumper.openSearchResult(getHostActivity(), otherSearchKeyword, "", null, keyword);
                break;
            default:
                TextView textView = (TextView) view;
                setSearchBoxText(textView.getText().toString());
                // The page count is reset here on every ROM. search() resets it only on Oppo.
                searchPageNo = 0;
                if (page != null)
                    ((SearchResultPage) page).nextStart = 0;
                search(textView.getText().toString(), getDefaultAction(), false);
                break;
        }
    }

    @Override
    public void onSubTabClicked(String origin) {
        new ClickEvent.ClickEventBuilder("search_result").setDataType("screen").setDataId(origin).withDefaults().build();
    }

    /**
     * Asset used by initSearchTabs when the server page has no tabInfo. The choice depends on
     * searchType.
     */
    public String getTabInfoPath() {
        if ("".equals(searchType)) {
            return "search/search_audio_tab_info.txt";
        } else {
            return "search/default_search_tab_info.json";
        }
    }

    /**
     * Returns the raw, unencoded box text, or "" when the host is not the search activity.
     */
    public String getKeyword() {
        if (getHostActivity() != null && getHostActivity() instanceof NativeBookStoreAndAudioSearchActivity) {
            return ((NativeBookStoreAndAudioSearchActivity) getHostActivity()).getSearchBar().getText().toString();
        } else {
            return "";
        }
    }

    private void setSearchBoxText(final String text) {
        if (getHostActivity() != null && getHostActivity() instanceof NativeBookStoreAndAudioSearchActivity) {
            final EditText searchBar = ((NativeBookStoreAndAudioSearchActivity) getHostActivity()).getSearchBar();
            if (searchBar == null) {
                return;
            }
            // Posted to the box's own queue, so the text is set outside the current click. The
            // cursor goes to the end.
            searchBar.post(new Runnable() {
                @Override
                public void run() {
                    if (text != null) {
                        searchBar.setText(text);
                        searchBar.setSelection(text.length());
                    }
                }
            });
        }
    }

    /**
     * Sends a shown event with the filter params, keyword and result flag. The data type is
     * "listen" or "book" depending on searchType.
     */
    private void reportFilterStat(String filterInfo, String key_word, String result) {
        if ("".equals(searchType)) {
            new ShownEvent.ShownEventBuilder("").setDataType("listen").putExtra("filter_info", filterInfo).putExtra("key_word", key_word)
                    .putExtra("result", result).withDefaults().build();
        } else {
            new ShownEvent.ShownEventBuilder("").setDataType("book").putExtra("filter_info", filterInfo).putExtra("key_word", key_word)
                    .putExtra("result", result).withDefaults().build();
        }
    }

    /** The list's footer stops showing that more are loading. */
    public void stopLoading() {
        if (resultList != null) {
            resultList.stopLoadMore();
        }
    }

    /** The results changed: the list shows them again. */
    public void notifyDataChanged() {
        // Rebinds the adapter to the current page before notifying, in case the page object was
        // replaced.
        if (adapter != null) {
            adapter.setPage(page);
            adapter.notifyDataSetChanged();
        }
    }

    /** Shows or hides the tab's results (hidden until the filter header has its height). */
    public void setVisible(boolean visible) {
        if (rootView != null) {
            // Uses INVISIBLE rather than GONE, so the tab keeps its layout size while hidden.
            rootView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Same dropdown-closing rule that setUserVisibleHint uses when the tab is hidden.
     */
    public void dismissTabs() {
        if (searchTabBar != null && getHostActivity() != null && !RomUtils.isHuawei()) {
            searchTabBar.dismissAllDialogs(getHostActivity());
        }
    }

    public String getSearchParams() {
        // Returns "" before the first search.
        if (searchRequest != null) {
            return searchRequest.params;
        } else {
            return "";
        }
    }

    /**
     * Captures one search's inputs so it can be retried or repeated after the view changes.
     */
    private class SearchRequest {
        String keyword;
        String params;
        boolean isFromFilter;

        public SearchRequest(String keyword, String params, boolean isFromFilter) {
            this.keyword = keyword;
            this.params = params;
            this.isFromFilter = isFromFilter;
        }
    }

    /**
     * requestData calls this when page data already exists, and here it does nothing.
     */
    @Override
    public void onPageReset() {

    }

    @Override
    public void restoreState(Bundle data) {

    }

    @Override
    public void onPreload() {

    }

    public int getLayoutId() {
        return R.layout.fragment_native_book_and_audio_search;
    }

    /**
     * The no-argument overload does nothing here. Setup happens in initViews(View).
     */
    @Override
    public void initViews() {

    }

    /**
     * The type is passed as a fragment argument, so it survives recreation, and initViews reads it
     * back.
     */
    public static SearchResultFragment newInstance(String type) {
        SearchResultFragment searchFragment = new SearchResultFragment();
        Bundle args = new Bundle();
        args.putString("key_type", type);
        searchFragment.setArguments(args);
        return searchFragment;
    }

    public String getDefaultAction() {
        return DEFAULT_ACTION;
    }

    protected XListView resultList;
    /**
     * Starts at -1 so the first scroll update always redraws the page label.
     */
    protected int currentPageNo = -1;
    public NativePage2 pageData;
    /**
     * Page number of the latest load-more request. loadNextPage increments it before each request.
     */
    private int searchPageNo = 0;
    protected TextView pageNoText;
    protected View loadingLayout;
    protected View loadingFailedLayout;
    protected View recommendContainer;
    protected View recommendWords;
    protected View topShadow;
    protected TextView nothingText;
    public BookStoreCardAdapter adapter;
    /**
     * True while a first page or a next page is loading. It blocks loadNextPage.
     */
    private boolean loadingMore;
    protected ScrollSyncListener slideAnimator;
    protected XListView previewList;
    protected int listIndex;
    public String searchTag = "";
    protected View rootView;
    protected WeakHandler handler2;
    private boolean visibleToUser;
    /**
     * Template for every page request. It is built once in initViews and updated by search().
     */
    protected Bundle searchBundle;
    protected Bundle extraBundle;
}
