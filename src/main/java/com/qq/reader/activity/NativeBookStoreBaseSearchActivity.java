package com.qq.reader.activity;

import android.widget.Toast;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.common.readertask.protocol.SearchHotWordsTask;
import com.qq.reader.common.readertask.protocol.SearchKeywordAssociateTask;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderIOTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.core.ui.ReaderToast;
import com.qq.reader.module.bookstore.qnative.PageDataLoader;
import com.qq.reader.module.bookstore.qnative.activity.NativeBookStoreConfigBaseActivity;
import com.qq.reader.module.bookstore.qnative.adapter.BookStoreCardAdapter;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.module.bookstore.qnative.card.BaseListCard;
import com.qq.reader.module.bookstore.qnative.page.NativePage2;
import com.qq.reader.module.bookstore.qnative.page.impl.SearchResultPage;
import com.qq.reader.module.bookstore.search.AbsSearchWords;
import com.qq.reader.module.bookstore.search.AbstractSearchTab;
import com.qq.reader.module.bookstore.search.DropDownEditText;
import com.qq.reader.module.bookstore.search.SearchData;
import com.qq.reader.module.bookstore.search.SearchDefaultPage;
import com.qq.reader.module.bookstore.search.SearchEmptyView;
import com.qq.reader.module.bookstore.search.SearchHistory;
import com.qq.reader.module.bookstore.search.SearchHistoryManager;
import com.qq.reader.module.bookstore.search.SearchHotWord;
import com.qq.reader.module.bookstore.search.SearchResultAdapter;
import com.qq.reader.module.bookstore.search.SearchTabInfo;
import com.qq.reader.module.bookstore.search.SearchTabView2;
import com.qq.reader.module.bookstore.search.SearchXListFooter;
import com.qq.reader.netconfig.ChannelConfig.AppSettings;
import com.qq.reader.qurl.UrlRouter;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Base of the book store's search screens (common, free, month and listen search): a search box
 * with the suggestions for what is typed, the history and hot words before a search, and the pages
 * of results of the screen's store (native pages, which unlike the other native pages are not
 * loaded again each time they come back to the foreground).
 */
public abstract class NativeBookStoreBaseSearchActivity extends NativeBookStoreConfigBaseActivity {
    private static final String TAG = "NativeBookStoreBaseSearchActivity";
    /** Messages of the screen's handler. */
    private static final int MSG_SUGGEST_WORDS = 1;
    private static final int MSG_ASSOCIATE = 3;
    private static final int MSG_HOT_WORDS = 4;
    private static final int MSG_HOT_WORDS_FAILED = 5;
    private static final int MSG_HISTORY_CHANGED = 10001;
    private static final int MSG_HISTORY_LOADED = 10002;

    /** The search box; its drop-down list shows the suggestions for what is typed. */
    protected DropDownEditText searchBox;
    /** The drop-down list of the search box. */
    protected ListView resultListView;
    /** The bar over the results: their count and the page indicator. */
    protected View searchLayout;
    protected TextView pageIndicator;
    /** The results area (a child of a FrameLayout). */
    protected View resultContainer;
    /** The tip under the results (nothing fitting found? an offer instead), with its text and button. */
    protected View resultEmptyView;
    protected View noResultView;
    protected TextView actionButton;
    /** What shows when a search found nothing, with its action button. */
    protected SearchEmptyView emptyView;
    protected View moreButton;
    protected SearchXListFooter footerView;
    /** The history and the hot words shown before a search. */
    protected SearchDefaultPage defaultPage;
    /** The keyword searched for. */
    protected String searchKeyword = "";
    /** The results of the search (its first page, which takes the next pages in). */
    protected NativePage2 resultPage;
    /** The page of results the indicator shows, and the pages loaded. */
    protected int pageIndex;
    protected int loadedPageCount;
    /** The height of the filter header over the results (SearchTabHandler measures it). */
    public int headerHeight;
    /** The results' filter bar (shown by showSearchTabs) and what its choices make of the search. */
    protected SearchTabView2 searchTabBar;
    private AbstractSearchTab searchTabListener;
    /** The filter of the search (the request's params: getActionTag() until the bar changes it). */
    private String searchParams;
    /** The search shown came from the filter bar (the same keyword with other params). */
    private boolean filtering;

    private View clearBtn;
    private SearchResultAdapter suggestAdapter;
    private SearchHistoryManager historyManager;
    private SearchKeywordAssociateTask associateTask;
    private boolean suggestEnabled = true;
    private boolean loadingMore;
    /** The next page of results being loaded, or null. */
    private SearchResultPage nextPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.native_bookstore_search_layout);
        getReaderActionBar().hide();
        historyManager = SearchHistoryManager.getInstance(ReaderApplication.getInstance());
        findSearchViews();
        initViews();
        loadHistory();
        requestHotWords(0);
        handleLaunchIntent(getIntent());
        if (savedInstanceState != null) {
            restoreSearchState(savedInstanceState);
        }
    }

    private void findSearchViews() {
        searchBox = (DropDownEditText) findViewById(R.id.search_box);
        resultListView = (ListView) findViewById(R.id.search_suggest_list);
        clearBtn = findViewById(R.id.search_clear);
        searchLayout = findViewById(R.id.search_count_layout);
        pageIndicator = (TextView) findViewById(R.id.search_page_indicator);
        resultContainer = findViewById(R.id.search_result_container);
        resultEmptyView = findViewById(R.id.search_result_tip);
        noResultView = findViewById(R.id.search_result_tip_text);
        actionButton = (TextView) findViewById(R.id.search_result_action);
        emptyView = (SearchEmptyView) findViewById(R.id.search_empty_view);
        moreButton = emptyView.findViewById(R.id.search_empty_action);
        listView = (ListView) findViewById(R.id.search_result_list);
        footerView = new SearchXListFooter(this);
        listView.addFooterView(footerView, null, false);
        adapter = new BookStoreCardAdapter(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int state;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                state = scrollState;
                if (searchTabBar != null) {
                    searchTabBar.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (searchTabBar != null) {
                    searchTabBar.onScroll(view, first, visible, total, state);
                }
                if (total > 0 && first + visible >= total) {
                    loadNextPage();
                }
            }
        });

        defaultPage = new SearchDefaultPage();
        defaultPage.init(findViewById(R.id.search_default_container), this, getHistoryKey(),
                getHotWordKey(), getHotWordUrl());
        defaultPage.setListener(new SearchDefaultPage.OnActionListener() {
            @Override
            public void onChangeHotWords(View view) {
                requestHotWords(defaultPage.getHotWordPage());
            }

            @Override
            public void onClearHistory(View view) {
                ReaderTaskManager.getInstance().addTask(new ReaderIOTask() {
                    @Override
                    public void run() {
                        super.run();
                        historyManager.clearHistory(getHistoryKey());
                        mHandler.sendEmptyMessage(MSG_HISTORY_CHANGED);
                    }
                });
            }

            @Override
            public void onWordClick(String keyword, String qurl) {
                if (!TextUtils.isEmpty(qurl) && UrlRouter.route(NativeBookStoreBaseSearchActivity.this, qurl)) {
                    return;
                }
                search(keyword);
            }
        });

        suggestAdapter = new SearchResultAdapter(this);
        searchBox.setListView(resultListView);
        searchBox.setAdapter(suggestAdapter);
        searchBox.setOnItemClickListener((parent, view, position, id) -> {
            AbsSearchWords words = (AbsSearchWords) suggestAdapter.getItem(position);
            if (words == null) {
                return;
            }
            if (words.mType == 0 || TextUtils.isEmpty(words.getQurl())) {
                search(words.getKeyWord());
            } else {
                searchBox.dismissDropDown();
                saveHistory(words.getKeyWord(), words.getQurl());
                UrlRouter.route(this, words.getQurl());
            }
        });
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                onKeywordTyped(editable.toString().trim());
            }
        });
        searchBox.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    searchTyped();
                }
                return true;
            }
            return false;
        });
        findViewById(R.id.search_go).setOnClickListener(v -> searchTyped());
        findViewById(R.id.search_back).setOnClickListener(v -> onBackPressed());
        clearBtn.setOnClickListener(v -> {
            searchBox.setText("");
            resetSearchState();
        });
        searchBox.setHint(getTopTip());
    }

    /** The typed keyword, or the box's hint when nothing is typed (the word the screen offers). */
    private void searchTyped() {
        String keyword = searchBox.getText().toString().trim();
        if (keyword.length() == 0 && searchBox.getHint() != null
                && !TextUtils.equals(searchBox.getHint(), getTopTip())) {
            keyword = searchBox.getHint().toString().trim();
        }
        search(keyword);
    }

    private void onKeywordTyped(String keyword) {
        clearBtn.setVisibility(keyword.length() > 0 ? View.VISIBLE : View.GONE);
        suggestAdapter.setKeyword(keyword);
        mHandler.removeMessages(MSG_ASSOCIATE);
        if (keyword.length() == 0) {
            if (!TextUtils.isEmpty(searchKeyword)) {
                resetSearchState();
            }
            suggestAdapter.clearWords();
            suggestAdapter.notifyDataSetChanged();
            return;
        }
        if (!suggestEnabled) {
            return;
        }
        // the keyword itself first, the server's suggestions after it
        SearchData typed = new SearchData();
        typed.mType = 0;
        typed.setKeyWord(keyword);
        ArrayList<AbsSearchWords> words = new ArrayList<>();
        words.add(typed);
        suggestAdapter.appendWords(words);
        suggestAdapter.notifyDataSetChanged();
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_ASSOCIATE, keyword), 100L);
    }

    private void requestAssociate(String keyword) {
        if (associateTask != null) {
            associateTask.setCancel(true);
            ReaderTaskManager.getInstance().removeTask(associateTask);
        }
        associateTask = new SearchKeywordAssociateTask(mHandler, keyword, ServerUrls.autoCmpSearchUrl,
                getClass().getSimpleName());
        ReaderTaskManager.getInstance().addTask(associateTask);
    }

    private void requestHotWords(int page) {
        ReaderTaskManager.getInstance().addTask(new SearchHotWordsTask(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask task, String response, long time) {
                try {
                    Set<SearchHotWord> words = SearchHotWord.parse(response);
                    if (!words.isEmpty()) {
                        AppSettings.saveHotWords(ReaderApplication.getInstance(), response, getHotWordKey());
                        mHandler.obtainMessage(MSG_HOT_WORDS, words).sendToTarget();
                        return;
                    }
                } catch (Exception e) {
                    Log.printErrStackTrace(TAG, e, null, null);
                }
                mHandler.sendEmptyMessage(MSG_HOT_WORDS_FAILED);
            }

            @Override
            public void onConnectionError(ReaderProtocolTask task, Exception e) {
                mHandler.sendEmptyMessage(MSG_HOT_WORDS_FAILED);
            }
        }, ServerUrls.hotKeyUrl + page));
    }

    private void loadHistory() {
        ReaderTaskManager.getInstance().addTask(new ReaderIOTask() {
            @Override
            public void run() {
                super.run();
                mHandler.obtainMessage(MSG_HISTORY_LOADED, historyManager.loadHistory(getHistoryKey())).sendToTarget();
            }
        });
    }

    private void saveHistory(String keyword, String qurl) {
        final SearchHistory history = new SearchHistory(System.currentTimeMillis(), keyword, 0);
        history.setQurl(qurl);
        ReaderTaskManager.getInstance().addTask(new ReaderIOTask() {
            @Override
            public void run() {
                super.run();
                historyManager.saveHistory(history, getHistoryKey());
                mHandler.sendEmptyMessage(MSG_HISTORY_CHANGED);
            }
        });
    }

    /** Searches for the keyword: the first page of results of this screen's store. */
    public void search(String keyword) {
        keyword = keyword == null ? "" : keyword.trim();
        if (keyword.length() == 0) {
            ReaderToast.makeText(this, R.string.enter_search_key, Toast.LENGTH_SHORT).show();
            return;
        }
        Utility.InputMethodHelper.hideSoftInput(searchBox.getWindowToken(), this);
        mHandler.removeMessages(MSG_ASSOCIATE);
        if (associateTask != null) {
            associateTask.setCancel(true);
        }
        if (!keyword.equals(searchBox.getText().toString().trim())) {
            suggestEnabled = false;
            searchBox.setText(keyword);
            searchBox.setSelection(searchBox.getText().length());
            suggestEnabled = true;
        }
        searchBox.dismissDropDown();
        searchKeyword = keyword;
        searchParams = getActionTag();
        filtering = false;
        if (searchTabListener != null) {
            searchTabListener.setKeywordSilently(searchParams);
        }
        if (searchTabBar != null) {
            searchTabBar.setVisibility(View.GONE);
        }
        saveHistory(keyword, "");
        defaultPage.hide();
        emptyView.setVisibility(View.GONE);
        resultEmptyView.setVisibility(View.GONE);
        showSearchView();
        loadFirstPage();
    }

    /** The first page of results of the keyword with the search's filter. */
    private void loadFirstPage() {
        pageIndex = 0;
        loadedPageCount = 0;
        loadingMore = false;
        nextPage = null;
        pageIndicator.setText("");
        resultPage = new SearchResultPage(searchArguments(1));
        page = resultPage;
        clearAdapterData();
        showLoading();
        PageDataLoader.getInstance().loadPageData(getApplicationContext(), page, mHandler, false);
    }

    /** The arguments of a page of results of this screen's store (source, tab and filter). */
    private Bundle searchArguments(long pageNo) {
        Bundle bundle = new Bundle();
        String url = getResultUrl();
        bundle.putString("search_result_url", url + (url.indexOf('?') < 0 ? "?" : "&")
                + "source=" + getSearchSource() + "&tab=" + getSearchUrl());
        bundle.putString("KEY_JUMP_PAGENAME", "search");
        bundle.putString("searchkey", Uri.encode(searchKeyword));
        bundle.putString("search_type", getSearchTabSource());
        bundle.putString("searchParams", searchParams == null ? getActionTag() : searchParams);
        bundle.putLong("KEY_PAGEINDEX", pageNo);
        return bundle;
    }

    private void loadNextPage() {
        if (loadingMore || !(resultPage instanceof SearchResultPage)
                || loadedPageCount == 0 || loadedPageCount >= ((SearchResultPage) resultPage).pageCount) {
            return;
        }
        loadingMore = true;
        footerView.setState(0);
        nextPage = new SearchResultPage(searchArguments(loadedPageCount + 1));
        PageDataLoader.getInstance().loadPageData(getApplicationContext(), nextPage, mHandler, false);
    }

    @Override
    protected boolean handleMessageImp(Message msg) {
        switch (msg.what) {
            case 500000:
            case 500001:
                if (msg.obj instanceof SearchResultPage && msg.obj != page && ((SearchResultPage) msg.obj).getPageIndex() > 0) {
                    if (msg.obj == nextPage) {
                        onNextPageLoaded((SearchResultPage) msg.obj);
                    }
                    return true;
                }
                boolean handled = super.handleMessageImp(msg);
                onFirstPageLoaded(msg.obj instanceof SearchResultPage ? (SearchResultPage) msg.obj : (SearchResultPage) page);
                return handled;
            case 500004:
                loadingMore = false;
                return super.handleMessageImp(msg);
            case MSG_SUGGEST_WORDS: {
                String keyword = msg.getData().getString("searchkey", "");
                if (keyword.equals(searchBox.getText().toString().trim()) && !keyword.equals(searchKeyword)) {
                    suggestAdapter.replaceWords((ArrayList<AbsSearchWords>) msg.obj);
                    suggestAdapter.notifyDataSetChanged();
                }
                return true;
            }
            case MSG_ASSOCIATE:
                requestAssociate((String) msg.obj);
                return true;
            case MSG_HOT_WORDS:
                defaultPage.setHotWords((Set<SearchHotWord>) msg.obj);
                return true;
            case MSG_HOT_WORDS_FAILED:
                defaultPage.setHotWords(AppSettings.loadHotWords(ReaderApplication.getInstance(),
                        getHotWordKey(), getHotWordUrl()));
                return true;
            case MSG_HISTORY_CHANGED:
                loadHistory();
                return true;
            case MSG_HISTORY_LOADED:
                defaultPage.setHistory((List<SearchHistory>) msg.obj);
                return true;
        }
        return super.handleMessageImp(msg);
    }

    /** The first page came: the results, or what shows when there are none. */
    private void onFirstPageLoaded(SearchResultPage result) {
        resultPage = result;
        if (result.pageCount <= 0 || page.getCardList().isEmpty()) {
            loadedPageCount = 0;
            if (filtering) {
                // nothing fits the filter: the bar stays, for another choice
                pageIndicator.setText("");
                resultEmptyView.setVisibility(View.VISIBLE);
                noResultView.setVisibility(View.VISIBLE);
                footerView.setState(3);
                return;
            }
            onSearchEmpty();
            return;
        }
        resultEmptyView.setVisibility(View.GONE);
        loadedPageCount = 1;
        pageIndex = 1;
        ((TextView) findViewById(R.id.search_count_text)).setText(
                getString(R.string.search_result_count, result.pageCount));
        pageIndicator.setText(pageIndex + " / " + result.pageCount);
        findViewById(R.id.search_count_text).setVisibility(View.VISIBLE);
        if (result.pageCount <= 1) {
            hideSearchCount();
        }
        footerView.setState(result.hasMore() ? 0 : 3);
        onSearchResult(result);
    }

    private void onNextPageLoaded(SearchResultPage next) {
        loadingMore = false;
        BaseListCard list = listCardOf(page);
        BaseListCard more = listCardOf(next);
        boolean added;
        if (list != null && more != null) {
            // the next page's books go on in the list of the first
            list.getItemList().addAll(more.getItemList());
            added = !more.getItemList().isEmpty();
        } else {
            added = page.addMore(next);
        }
        if (added) {
            loadedPageCount = next.getPageIndex() + 1;
            pageIndex = loadedPageCount;
            pageIndicator.setText(pageIndex + " / " + ((SearchResultPage) resultPage).pageCount);
            updateListView();
        }
        footerView.setState(loadedPageCount < ((SearchResultPage) resultPage).pageCount ? 0 : 3);
    }

    /** The page's list card (the books found), or null. */
    private static BaseListCard listCardOf(NativePage2 p) {
        for (BaseCard card : p.getCardList()) {
            if (card instanceof BaseListCard) {
                return (BaseListCard) card;
            }
        }
        return null;
    }

    /**
     * The results are the items of the page's list card, the rows of the list (as the native list
     * pages show a list card); a page of other cards shows its cards.
     */
    @Override
    public void updateListView() {
        BaseListCard list = page == null ? null : listCardOf(page);
        if (list == null) {
            super.updateListView();
            return;
        }
        if (list.mAdapter != null && listView.getAdapter() != null) {
            list.mAdapter.notifyDataSetChanged();
        } else {
            list.setFromJump(page.getPageName());
            list.attachView(listView);
        }
        onDataLoaded();
    }

    @Override
    protected void clearAdapterData() {
        super.clearAdapterData();
        if (adapter != null) {
            listView.setAdapter(adapter);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("searchkey", searchKeyword);
    }

    /** Searches again for the keyword of a screen the system closed and restores now. */
    protected void restoreSearchState(Bundle savedInstanceState) {
        String keyword = savedInstanceState.getString("searchkey");
        if (!TextUtils.isEmpty(keyword) && !keyword.equals(searchKeyword)) {
            search(keyword);
        }
    }

    /** The link's keyword ("searchkey": searched at once) and hint ("searchhint": the box's hint). */
    protected void handleLaunchIntent(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        String hint = extras == null ? null : extras.getString("searchhint");
        if (!TextUtils.isEmpty(hint)) {
            searchBox.setHint(hint);
        }
        String keyword = extras == null ? null : extras.getString("searchkey");
        if (!TextUtils.isEmpty(keyword)) {
            search(keyword);
        } else {
            resetSearchState();
        }
    }

    /** The results area shows. */
    protected void showSearchView() {
        resultContainer.setVisibility(View.VISIBLE);
    }

    /** Back to what shows before a search: no results, the history and hot words, the box focused. */
    protected void resetSearchState() {
        searchKeyword = "";
        resultPage = null;
        nextPage = null;
        pageIndex = 0;
        resultContainer.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        resultEmptyView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        loadingFailedLayout.setVisibility(View.GONE);
        defaultPage.show();
        searchBox.requestFocus();
    }

    /** The results have a single page: no count over them. */
    protected void hideSearchCount() {
        findViewById(R.id.search_count_text).setVisibility(View.GONE);
    }

    /** The box's hint when the link names none. */
    protected String getTopTip() {
        return getResources().getString(R.string.search_tip_top);
    }

    /** The address of the results. */
    protected String getResultUrl() {
        return ServerUrls.BOOK_SEARCH_URL;
    }

    /** The store tab the results come from (the request's tab): the screen's tab source unless it names another. */
    protected String getSearchUrl() {
        return getSearchTabSource();
    }

    /**
     * Shows the results' filter bar with the tabs of the search's answer (tabInfo; where it has none,
     * those of the screen's asset, getTabInfoPath()), the bar's tabs named by tabList where it names
     * them and tabTitle as the bar's description. A choice in the bar searches the keyword again with
     * the choice as its filter; those results keep the bar's choices.
     */
    protected void showSearchTabs(String tabTitle, List<String> tabList, SearchTabInfo tabInfo) {
        if (searchTabBar == null) {
            searchTabBar = (SearchTabView2) findViewById(R.id.search_tab_view);
            searchTabListener = new AbstractSearchTab() {
                @Override
                public void onKeywordChanged(String params) {
                    searchFiltered(params);
                }
            };
            searchTabListener.setKeywordSilently(searchParams);
            searchTabBar.setSearchTabListener(searchTabListener);
        }
        searchTabBar.setVisibility(View.VISIBLE);
        if (filtering) {
            return;
        }
        SearchTabInfo info = tabInfo != null ? tabInfo : SearchTabInfo.load(null, getTabInfoPath());
        if (info != null && tabList != null) {
            for (int i = 0; i < tabList.size() && i < info.tabGroups.size(); i++) {
                if (!TextUtils.isEmpty(tabList.get(i))) {
                    info.tabGroups.get(i).name = tabList.get(i);
                }
            }
        }
        ((View) searchTabBar).setContentDescription(tabTitle);
        searchTabBar.updateTabInfo(info);
    }

    /** The keyword's results again, with the filter the bar made (params). */
    private void searchFiltered(String params) {
        if (TextUtils.isEmpty(searchKeyword) || TextUtils.isEmpty(params)) {
            return;
        }
        searchParams = params;
        filtering = true;
        resultEmptyView.setVisibility(View.GONE);
        loadFirstPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onPageShown();
    }

    @Override
    protected void onPause() {
        onPageHidden();
        super.onPause();
    }

    /** Shows or hides the results list (hidden until the filter header over it has its height). */
    public void setFragmentVisible(boolean visible) {
        listView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /** The screen came to the front. */
    public void onPageShown() {
    }

    /** The screen went behind another: an open filter panel closes. */
    public void onPageHidden() {
        if (searchTabBar != null) {
            searchTabBar.dismissAllDialogs(this);
        }
    }

    @Override
    protected void showLoading() {
        emptyView.setVisibility(View.GONE);
        super.showLoading();
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    /** The store searched (source) and its tab. */
    abstract String getSearchSource();

    abstract String getSearchTabSource();

    /** The first page of results came (result: that page). */
    abstract void onSearchResult(SearchResultPage result);

    /** The search found nothing. */
    abstract void onSearchEmpty();

    /** The key of the screen's history, of its saved hot words and the asset of hot words shipped with it. */
    abstract String getHistoryKey();

    abstract String getHotWordKey();

    abstract String getHotWordUrl();

    /** The filter of the results (the searchParams of the request). */
    public abstract String getActionTag();

    /** The asset that names the screen's filter tabs. */
    abstract String getTabInfoPath();


    /**
     * The source this search was opened from: the link's "searchfrom", handed to the screen as
     * its "from" extra (QurlJumper.openSearch); null when it was opened without one.
     */
    public String getSearchFrom() {
        Intent intent = getIntent();
        return intent == null ? null : intent.getStringExtra("from");
    }

    /**
     * Opens a link from this search screen. An in-app link goes on with the search's source as
     * its "searchfrom" (the category and zone screens it opens read it), unless it names one of
     * its own; closeSearch also closes the search once the link opened a screen.
     */
    public boolean handleQurl(String qurl, String searchFrom, boolean closeSearch) {
        if (TextUtils.isEmpty(qurl)) {
            return false;
        }
        String url = qurl;
        if (!TextUtils.isEmpty(searchFrom) && UrlRouter.isQurl(qurl)) {
            HashMap<String, String> params = UrlRouter.parseParams(qurl);
            if (params == null || !params.containsKey("searchfrom")) {
                url = qurl + (qurl.indexOf('?') < 0 ? "?" : "&") + "searchfrom=" + Uri.encode(searchFrom);
            }
        }
        boolean opened = UrlRouter.route(this, url);
        if (opened && closeSearch) {
            finish();
        }
        return opened;
    }
}
