/*
 * Runs a combined search screen: a search bar with a drop-down suggestion list, a default page
 * with hot words, a rank list and search history, and two tabbed result fragments picked by
 * searchType. Typing goes through the text watcher into a delayed message 3, which starts a
 * keyword-association task. Submitting a keyword goes through search(), which switches to results
 * mode and hands the keyword to currentFragment. History is read, saved and cleared on IO tasks,
 * which post messages 10000–10002 back to mHandler for the UI. State shared across these paths
 * includes searchBackState, suggestEnabled with lastInputTime, searchType and currentFragment.
 */
package com.qq.reader.activity;

import android.widget.Toast;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.oppo.book.R;
import com.qq.reader.IntentRouter;
import com.qq.reader.ReaderApplication;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.common.config.AppConfig;
import com.qq.reader.common.dispatch.DispatchCenter;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.monitor.v1.ParamKeys;
import com.qq.reader.common.monitor.v1.ClickEvent.ClickEventBuilder;
import com.qq.reader.common.monitor.v1.ShownEvent.ShownEventBuilder;
import com.qq.reader.common.readertask.protocol.BookReleaseAlertTask;
import com.qq.reader.common.readertask.protocol.SearchHotWordsTask;
import com.qq.reader.common.readertask.protocol.SearchKeywordAssociateTask;
import com.qq.reader.common.readertask.protocol.SearchRankTask;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.common.utils.StyleUtils;
import com.qq.reader.common.utils.TypefaceUtils;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.common.widget.PagerSlidingTabStrip;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderIOTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.core.ui.ReaderToast;
import com.qq.reader.core.utils.PermissionManager;
import com.qq.reader.module.bookstore.qnative.activity.NativeBookStoreConfigBaseActivity;
import com.qq.reader.module.bookstore.qnative.adapter.ChannelTabAdapter;
import com.qq.reader.module.bookstore.qnative.fragment.SearchResultFragment;
import com.qq.reader.module.bookstore.qnative.page.impl.SearchResultPage;
import com.qq.reader.module.bookstore.qweb.TabInfo;
import com.qq.reader.module.bookstore.qweb.WebAdViewPager;
import com.qq.reader.module.bookstore.search.AbsSearchWords;
import com.qq.reader.module.bookstore.search.DropDownEditText;
import com.qq.reader.module.bookstore.search.SearchData;
import com.qq.reader.module.bookstore.search.SearchDefaultPage;
import com.qq.reader.module.bookstore.search.SearchHistory;
import com.qq.reader.module.bookstore.search.SearchHistoryManager;
import com.qq.reader.module.bookstore.search.SearchHotWord;
import com.qq.reader.module.bookstore.search.SearchResultAdapter;
import com.qq.reader.netconfig.AppBuildInfo;
import com.qq.reader.netconfig.ChannelConfig.AppSettings;
import com.qq.reader.qurl.JumpActivityParameter;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.view.BaseDialog;
import com.qq.reader.widget.SearchTopView;
import com.tencent.mars.xlog.Log;
import com.ixlefen.cooperate.adsdk.manager.AdManager;
import com.ixlefen.cooperate.adsdk.util.ThreadUtils;
import com.ixlefen.cooperate.adsdk.view.AdLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONObject;
import com.qq.reader.qurl.UrlRouter;

public class NativeBookStoreAndAudioSearchActivity extends NativeBookStoreConfigBaseActivity
        implements ViewPager.OnPageChangeListener {


    /**
     * Hint read from the "searchhint" extra and cut at the first "——". When the bar is empty on
     * submit, this hint is searched as the keyword.
     */
    private String searchHint;
    private WebAdViewPager tabViewPager;
    private ChannelTabAdapter tabAdapter;
    protected DropDownEditText searchBar;
    private View clearBtn;
    private SearchResultAdapter suggestAdapter;
    /**
     * Time of the last programmatic text change or suggestion pick. onTextChanged turns
     * suggestions back on only when more than 500 ms have passed since this time.
     */
    private long lastInputTime;
    private SearchHistoryManager historyManager;
    /**
     * Controls whether afterTextChanged schedules an association request. It is cleared before the
     * code sets the bar text itself, so that setText does not open the suggestion list.
     */
    private boolean suggestEnabled;
    private String searchSource;
    private boolean loadingMore;
    /**
     * Hot words from the latest message 4. reportHotWordExposure reports only while this is
     * non-null. search() applies them to the default page again and then sets the field to null.
     */
    private Set<SearchHotWord> hotWords;
    private boolean initialFocus;
    private View defaultPage;
    private SearchDefaultPage defaultPageView;
    private PagerSlidingTabStrip tabStrip;
    /**
     * 0 selects the first tab, the BookSuggAll suggestion endpoint and the alltypehotkey endpoint.
     * 1 selects the second tab, newAudioSearchUrl and the audiohotkey endpoint. It also doubles as
     * the index into tabInfos.
     */
    private int searchType;
    private View resultContent;
    private boolean searchSubmitted;
    /**
     * Built lazily by getTabs. The index of each entry equals the searchType value of that tab.
     */
    private ArrayList<TabInfo> tabInfos;
    /**
     * Fragment of the selected tab, set by updateCurrentFragment. resetSearchBar,
     * setFragmentVisible, message 500005 and handleResultPage call it directly, so it must already
     * be set by initResultTabs.
     */
    private SearchResultFragment currentFragment;
    /**
     * Most recently loaded history list. reportHistoryExposure uses it, and it is set to null
     * after a clear.
     */
    private ArrayList<SearchHistory> searchHistories;
    private final String logTag;
    public BaseDialog dialog;

    /**
     * Suggestion endpoint used when searchType is 1.
     */
    public static final String newAudioSearchUrl = ServerUrls.SEARCH_SERVER_URL + "newaudio?";

    @Override
    protected void hideLoadFailed() {

    }

    public int searchState;

    @Override
    public Activity getHostActivity() {
        return this;
    }

    /**
     * true from onCreate until 1 s after a resume. It is passed as needRandom, so the first
     * hot-word request picks a random page. Later resumes ask for the default page's current
     * hot-word page.
     */
    private boolean pendingLoad;

    /**
     * searchBackState 0 means the default page is shown and no in-place search has been made yet.
     * Editor submits then open a new search page instead of searching here.
     */
    public NativeBookStoreAndAudioSearchActivity() {
        logTag = "NativeBookStoreBaseSearchActivity";
        searchBackState = 0;
        pendingLoad = false;
        suggestEnabled = true;
        loadingMore = false;
        initialFocus = true;
        searchSubmitted = false;
    }

    protected int getLayoutId() {
        return R.layout.activity_whole_and_auido_search_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every init step looks up views by id.
        setContentView(getLayoutId());
        initViews();
        pendingLoad = true;
    }

    @Override
    protected void onResume() {
        // Each resume schedules a history exposure report 1 s later and requests a fresh set of
        // hot words.
        reportHistoryExposure();
        requestHotWords(pendingLoad, false);
        super.onResume();
        // Clears pendingLoad after 1 s, so resumes after the first one stop randomising the
        // hot-word page.
        mHandler.postDelayed(() ->
                        NativeBookStoreAndAudioSearchActivity.this.resetPendingLoad()
                , 1000L);
    }

    private void resetPendingLoad() {
        pendingLoad = false;
    }

    @Override
    public void showAuthorityDialog() {
        PermissionManager.getInstance().requestPermissions(this, PermissionManager.REQUIRED_PERMISSIONS);
    }

    @Override
    protected void onDestroy() {
        AdManager.getInstance().releaseAdLayout((AdLayout) null);
        if (currentFragment != null) {
            currentFragment=null;
        }
        // Empties the lazily built tab list; a later getTabs call would build new fragments.
        if (tabInfos != null) {
            tabInfos.clear();
            tabInfos = null;
        }
        super.onDestroy();
    }

    /**
     * Hook called after a keyboard-triggered search; it does nothing here.
     */
    public void onSearchStart() {

    }

    @Override
    protected void initViews() {
        super.initViews();
        initDefaultPage();
        initResultTabs();
        initSearchBar();
    }

    private void initSearchBar() {
        // Two header variants. The new style puts a SearchTopView in the action bar and hides the
        // built-in header. The old style shows the header and hides the action bar. Both assign
        // searchBar and clearBtn, which the rest of the code uses.
        if (StyleUtils.isNewStyle()) {
            findViewById(R.id.search_header_root).setVisibility(View.GONE);
            final SearchTopView searchTopView = new SearchTopView(this);
            searchTopView.setHasDivider(false);
            searchTopView.setViewMode(1);
            searchBar = searchTopView.getSearchBar();
            clearBtn = searchTopView.getClearBtn();
            searchTopView.setBackOnClickListener(
                    view -> NativeBookStoreAndAudioSearchActivity.this.onSearchBackClick(view));
            getReaderActionBar().setCustomView(searchTopView);
        } else {
            findViewById(R.id.search_header_root).setVisibility(View.VISIBLE);
            getReaderActionBar().hide();
            searchBar = (DropDownEditText) findViewById(R.id.searchBar);
            clearBtn = findViewById(R.id.clearTextBtn);
            findViewById(R.id.websearch_header_back).setOnClickListener(
                    view -> NativeBookStoreAndAudioSearchActivity.this.onWebBackClick(view));
            // The focus holder takes focus and the bar drops it, so the keyboard does not open at
            // start. resetSearchBar undoes this when the user should type.
            findViewById(R.id.rl_search_request_focus).setFocusable(true);
            findViewById(R.id.rl_search_request_focus).setFocusableInTouchMode(true);
            searchBar.clearFocus();
        }
        ListView listView;
        // The suggestion drop-down draws into this list view with no dividers.
        listView = (ListView) findViewById(R.id.dropdownlist);
        searchBar.setListView(listView);
        listView.setDivider(null);
        listView.setBackgroundResource(R.color.search_dropDownList_bg);
        clearBtn.setOnClickListener(
                view -> NativeBookStoreAndAudioSearchActivity.this.onClearClick(view));
        suggestAdapter = new SearchResultAdapter(this);
        searchBar.setSelected(false);
        searchBar.setAdapter(suggestAdapter);
        historyManager = SearchHistoryManager.getInstance(ReaderApplication.getInstance());
        initSearchBarListeners();
        // handleIntent runs after the adapter and text watcher are attached, because it may set
        // text and start a search. It clears suggestEnabled first, so that setText schedules no
        // suggestions.
        handleIntent(this.getIntent());
        initItemClickListener();
        updateClearButton();
        searchBar.setOnEditorActionListener(
                (textView, i, keyEvent) -> NativeBookStoreAndAudioSearchActivity.this.onEditorAction(textView, i, keyEvent));
        // Loads history asynchronously; the result arrives as message 10002.
        loadSearchHistory();
    }

    private void onWebBackClick(View view) {
        onBackPressed();
    }

    private void onSearchBackClick(View view) {
        onBackPressed();
    }

    private void onClearClick(View view) {
        resetSearchBar();
    }

    /**
     * Treats any of the listed IME actions as a submit and returns true to consume it. The
     * keyboard is hidden and focus cleared first. With searchBackState 0, the keyword opens a new
     * common search page through QurlJumper. With state 1, it is searched in place in this
     * activity.
     */
    private boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (i == EditorInfo.IME_NULL || i == EditorInfo.IME_ACTION_GO ||
                i == EditorInfo.IME_ACTION_SEARCH || i == EditorInfo.IME_ACTION_SEND ||
                i == EditorInfo.IME_ACTION_NEXT || i == EditorInfo.IME_ACTION_DONE
        ) {
            Utility.InputMethodHelper.hideSoftInput(searchBar.getWindowToken(), this);
            searchBar.clearFocus();
            //触发搜索
            if (!"".equalsIgnoreCase(searchHint) && "".equalsIgnoreCase(searchBar.getText().toString())) {  //点击leftHint进行搜索
                // A missing hint, or one equal to the default tip string, is not a real keyword,
                // so the user gets the "enter a keyword" toast. For example, a null hint with an
                // empty bar shows the toast and searches nothing.
                if (TextUtils.isEmpty(searchHint) || TextUtils.equals(Utility.getStringById(R.string.search_tip_top), searchHint)) {
                    ReaderToast.makeText(this, R.string.enter_search_key, Toast.LENGTH_SHORT).show();
                } else {
                    if (searchBackState == 0) {
                        QurlJumper.openSearchPage("/bookStore/commonSearch", this, searchHint,
                                "", searchHint,
                                1);
                    } else {
                        search(searchHint, getDefaultActionJson(), false);
                    }
                    Map<String, String> map = new HashMap();
                    // The source action is reported only when the source extra gave a non-empty
                    // value.
                    if (!TextUtils.isEmpty(searchSource)) {
                        map.put("", searchSource);
                        UserActionReporter.onUserAction("event_XS020",
                                map);
                    }
                    new ShownEventBuilder("").setPageName("").setDataId(
                            searchSource).setDataType("")
                            .build().report();
                }
            } else {  //点击searchBar进行的搜索
                // A click event carrying the typed text is reported before navigating.
                new ClickEventBuilder("search").setDataId(
                        searchBar.getText().toString()).
                        setDataType("key").build().report();
                if (searchBackState == 0) {
                    QurlJumper.openSearchPage("/bookStore/commonSearch", this, searchBar.getText().toString(),
                            "", searchHint,
                            1);
                } else {  //关键字结果展示
                    search(searchBar.getText().toString(), getDefaultActionJson(), false);
                }
            }
            onSearchStart();
            return true;
        }
        return false;
    }

    /**
     * Sets up the default page with the shared history key and hot-word cache settings, and wires
     * its callbacks for changing hot words, clearing history and tapping a word.
     */
    protected void initDefaultPage() {
        defaultPage = findViewById(R.id.search_default_page);
        defaultPageView = new SearchDefaultPage();
        defaultPageView.init((ViewGroup) findViewById(R.id.search_default_page), this, getHistoryKey(),
                getHotWordTag(), getHotWordJsonPath());
        defaultPageView.setListener(new SearchDefaultPage.OnActionListener() {
            @Override
            public void onChangeHotWords(View view) {
                // Repeated fast taps are ignored, so one change request is sent per burst.
                if (Utility.isFastClick()) {
                    return;
                }
                // Asks for a random page and sets needTip, so an empty or failed response shows
                // the "no more hot words" toast.
                requestHotWords(true, true);
                UserActionReporter.onUserAction("event_XS004", null);
                new ClickEventBuilder("search").setPageName(
                        "").setDataType("change").build().report();
            }

            @Override
            public void onClearHistory(View view) {
                // Clears storage on an IO task and empties the UI at once. Message 10000 later
                // empties it again.
                clearSearchHistory();
                defaultPageView.setHistory((List) null);
                searchHistories = null;
            }

            @Override
            public void onWordClick(String keyword, String qurl) {
                // A word with a routable qurl is opened directly and saved as history with that
                // qurl. If routing fails or there is no qurl, the word is treated like a typed
                // keyword.
                if (!TextUtils.isEmpty(qurl) && UrlRouter.route(NativeBookStoreAndAudioSearchActivity.this, qurl)) {
                    SearchHistory history = new SearchHistory(System.currentTimeMillis(), keyword, 0);
                    history.setQurl(qurl);
                    saveSearchHistory(history);
                } else if (searchBackState == 0) {  // as a typed keyword: the results' screen
                    QurlJumper.openSearchPage("/bookStore/commonSearch", NativeBookStoreAndAudioSearchActivity.this,
                            keyword, "", searchHint, 1);
                } else {
                    search(keyword, getDefaultActionJson(), false);
                }
            }
        });
        historyManager = SearchHistoryManager.getInstance(ReaderApplication.getInstance());
        // The rank list is requested once, at creation.
        requestSearchRank();

        if (StyleUtils.isNewStyle()) {
            defaultPageView.applyNewStyle();
        }
    }

    /**
     * A missing or empty "search_type" extra selects searchType 1, the second tab. Any non-empty
     * value selects 0, the first tab.
     */
    private void initResultTabs() {
        String search_type = "";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            search_type = extras.getString("search_type", "");
        }
        if ("".equals(search_type)) {  // 默认音频
            searchType = 1;
        } else {
            searchType = 0;
        }
        resultContent = findViewById(R.id.search_result_content);
        // tabs
        tabViewPager = (WebAdViewPager) findViewById(R.id.common_tab_viewpager);
        tabAdapter = new ChannelTabAdapter(getSupportFragmentManager(),
                getTabs(), null, this);
        // A limit of 2 keeps both tab fragments alive while switching.
        tabViewPager.setOffscreenPageLimit(2);
        tabViewPager.setAdapter(tabAdapter);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.common_tab_tabs);
        tabStrip.setTextSize(16);
        tabStrip.setShouldExpand(true);
        tabStrip.setViewPager(tabViewPager);
        // getTabs returns the same cached list that the adapter received, so the strip and the
        // adapter share the TabInfo entries.
        tabStrip.setTabs(getTabs(), 2);
        tabStrip.notifyDataSetChanged();
        tabStrip.setOnPageChaneListenerForTitle(this);
        // updateCurrentFragment is called directly after selecting the tab. This way
        // currentFragment is set without relying on a page-change callback.
        tabStrip.setCurrentItem(searchType);
        updateCurrentFragment();
    }

    /**
     * Reads history for getHistoryKey on an IO task. The list is posted as message 10002, and
     * handleMessage stores and shows it on the handler's thread.
     */
    private void loadSearchHistory() {
        ReaderTaskManager.getInstance().addTask(new ReaderIOTask() {
            @Override
            public void run() {
                super.run();
                ArrayList<SearchHistory> list;
                list = historyManager.loadHistory(getHistoryKey());
                Message message = Message.obtain();
                message.what = 10002;
                message.obj = list;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Saving posts 10001, which reloads history and then posts 10002. Through this chain the
     * default page shows the new entry.
     */
    public void saveSearchHistory(final SearchHistory history) {
        ReaderTaskManager.getInstance().addTask(new ReaderIOTask() {
            @Override
            public void run() {
                super.run();
                historyManager.saveHistory(history, getHistoryKey());
                mHandler.sendEmptyMessage(10001);
            }
        });
    }

    /**
     * Posts 10000 after storage is cleared, so the adapter and the default page are emptied.
     */
    private void clearSearchHistory() {
        ReaderTaskManager.getInstance().addTask(new ReaderIOTask() {
            @Override
            public void run() {
                super.run();
                historyManager.clearHistory(getHistoryKey());
                mHandler.sendEmptyMessage(10000);
            }
        });
    }

    private void initSearchBarListeners() {
        searchBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touching the bar closes the fragment's tabs. Returning false lets the edit text
                // still handle the touch.
                if (currentFragment != null) {
                    currentFragment.dismissTabs();
                }
                return false;
            }
        });

        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Suggestions come back on for a one-character change or an insert that replaced
                // nothing, but only more than 500 ms after lastInputTime. For example, typing 300
                // ms after a search keeps them off; typing at 600 ms turns them on.
                if (count == 1 || before == 0) {
                    if (System.currentTimeMillis() - lastInputTime > 500L) {
                        suggestEnabled = true;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    Log.e(logTag, "search bar input call " + editable.toString());
                    // Whitespace-only text such as "   " is cleared by resetSearchBar. The second
                    // pass sees an empty string and calls resetSearchBar again, which finds the
                    // text already empty and does not set it again.
                    if (editable.toString().length() > 0 && TextUtils.isEmpty(editable.toString().trim())) {
                        resetSearchBar();
                        return;
                    }
                    String keyword = editable.toString().trim();
                    suggestAdapter.setKeyword(keyword);
                    final int length = keyword.length();
                    if (length == 0) {
                        resetSearchBar();
                    } else if (suggestEnabled) {
                        // In the old style the first suggestion row is a type-0 SearchData holding
                        // the keyword itself. The new style adds no such row.
                        ArrayList<AbsSearchWords> list = new ArrayList();
                        if (!StyleUtils.isNewStyle()) {
                            final SearchData data = new SearchData();
                            data.mType = 0;
                            data.setKeyWord(keyword);
                            list.add(data);
                        }
                        suggestAdapter.appendWords(list);
                        suggestAdapter.notifyDataSetChanged();
                        // Debounces by 100 ms. Each keystroke removes the pending message 3, so
                        // only the keyword present after a 100 ms pause reaches requestAssociate.
                        // For example, typing "a" then "b" within 100 ms sends only "ab".
                        mHandler.removeMessages(3);
                        final Message msg = mHandler.obtainMessage(3);
                        msg.obj = keyword;
                        mHandler.sendMessageDelayed(msg, 100L);
                    }
                    // Shows or hides the clear button after each change.
                    updateClearButton();
                } catch (Exception e) {
                    Log.printErrStackTrace("NativeBookStoreSearchActivity", e, null, null);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Casts the word's tag to a Mark and opens it. The caller has already returned when the tag is
     * null.
     */
    private void openMarkFromWords(AbsSearchWords words, String keyword, boolean fromFilter) {
        openMark((Mark) words.mTag);
    }

    /**
     * For history entries, scans local marks for a type-4 mark whose trimmed name matches the word
     * once the last extension is removed. For example, "Story.txt" matches "Story". A name whose
     * only dot is at index 0 keeps its dot. The first match is opened; otherwise, and for
     * non-history words, the qurl is routed.
     */
    public void openSearchWords(AbsSearchWords words, boolean fromFilter) {
        if (fromFilter) {
            String keyword = words.getWord();
            MarkDbHandler dbHandler = MarkDbHandler.getInstance();
            List<Mark> markList = dbHandler.getAllMarks();
            String bookName = "";
            boolean isSorSet = false;
            for (Mark markObject : markList) {
                if (markObject == null)
                    continue;
                bookName = markObject.getBookName();
                if (TextUtils.isEmpty(bookName)) {
                    continue;
                }
                bookName = bookName.trim();
                if (bookName.lastIndexOf(".") > 0) {
                    bookName = bookName.substring(0, bookName.lastIndexOf("."));
                }
                if (!TextUtils.isEmpty(bookName)
                        && bookName.equals(keyword) && markObject.getType() == 4) {
                    openMark(markObject);
                    isSorSet = true;
                    break;
                }
            }
            if (!isSorSet) {
                UrlRouter.route(this, words.getQurl());
            }
        } else {
            UrlRouter.route(this, words.getQurl());
        }
    }

    /**
     * For history entries, opens the first local mark that is not type 4 and whose name without
     * extension equals the word. When nothing matches, it returns without routing. Non-history
     * words route their qurl.
     */
    public void openMatchingBook(AbsSearchWords words, boolean fromFilter) {
        if (fromFilter) {
            String keyword = words.getWord();
            MarkDbHandler handler = MarkDbHandler.getInstance();
            List<Mark> dataList = handler.getAllMarks();
            for (final Mark mark : dataList) {
                String markName = mark.getBookName().trim();
                if (markName.lastIndexOf(".") > 0) {
                    markName = markName.substring(0, markName.lastIndexOf("."));
                }
                if (markName.equals(keyword) && mark.getType() != 4) {
                    openMark(mark);
                    return;
                }
            }
        } else {
            UrlRouter.route(this, words.getQurl());
        }
    }


    /**
     * Acts only when the tag is a list of sub-words. It copies the current rows, drops the leading
     * keyword row in the old style, and removes the row at index 1. Each tag is then inserted at
     * index 1, so tags [a, b, c] end up as c, b, a from position 1. Too few rows throw
     * IndexOutOfBoundsException, which the click handler catches.
     */
    private void expandFolder(AbsSearchWords words) {
        if (words.mTag instanceof ArrayList) {
            Log.d("SearchActivity", "folder clicked");
            final ArrayList<AbsSearchWords> newList = new ArrayList<AbsSearchWords>();
            newList.addAll(suggestAdapter.getWords());
            final ArrayList<SearchData> mTags = (ArrayList) (words.mTag);
            if (!StyleUtils.isNewStyle()) {
                newList.subList(0, 1).clear();
            }
            newList.remove(1);
            for (AbsSearchWords tag : mTags) {
                newList.add(1, tag);
            }
            // The new list is delivered as message 1 with the adapter's keyword. Message 1 applies
            // it only if that keyword still matches the bar.
            final Message message = mHandler.obtainMessage(1);
            message.obj = newList;
            final Bundle bundle = new Bundle();
            bundle.putString("searchkey", suggestAdapter.getKeyword());
            message.setData(bundle);
            mHandler.sendMessageDelayed(message, 100L);
        }
    }

    private void initItemClickListener() {
        searchBar.setOnItemClickListener(
                (adapterView, view, i, l) -> NativeBookStoreAndAudioSearchActivity.this.onSuggestItemClick(adapterView, view, i, l));
    }

    /**
     * Reports the click, then dispatches on the row's mType and records the choice in history.
     * Exceptions are caught here, so a bad row does not crash the list.
     */
    private void onSuggestItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            AbsSearchWords words = (AbsSearchWords) suggestAdapter.getItem(i);
            final String keyword = searchBar.getText().toString().trim();
            if (words == null) {
                return;
            }
            new ClickEventBuilder("search_acl").setDataId(
                    words.getKeyWord()).setDataType(
                    ParamKeys.keyForType(
                            words.mType)).build().
                    report();
            // Type 14 only expands a folder inside the list. Every other type leaves the list, so
            // the keyboard is hidden and suggestions are paused from this moment.
            if (words.mType != 14) {
                Utility.InputMethodHelper.hideSoftInput(searchBar.getWindowToken(), this);
                suggestEnabled = false;
                lastInputTime = System.currentTimeMillis();
            }
            // A history row is passed on as fromFilter. This makes the book-opening branches look
            // up local marks instead of routing.
            boolean fromHistory = (words instanceof SearchHistory) ? true : false;
            if (fromHistory && words.mType != 16) {
                UserActionReporter.onUserAction("event_XS006", null);
            }
            Map<String, String> map = new HashMap();
            switch (words.mType) {
                case 0:
                case 1:
                case 3:
                case 4:
                case 9:
                case 10:
                case 11:
                case 12:
                    UrlRouter.route(this, words.getQurl());
                    break;
                case 5:
                    openMatchingBook(words, fromHistory);
                    break;
                case 6:
                    map.clear();
                    map.put("key", words.getKeyWord());
                    map.put("origin", "909");
                    map.put("keyword", keyword);
                    openSearchWords(words, fromHistory);
                    if (!fromHistory) {
                        UserActionReporter.onUserAction("event_XF028", map);
                    }
                    break;
                case 8:
                    map.clear();
                    map.put("key", words.getKeyWord());
                    map.put("origin", "909");
                    map.put("keyword", keyword);
                    UrlRouter.route(this, words.getQurl(),
                            (new JumpActivityParameter()).setParams(map));
                    break;
                // Type 15 reports its own event and then falls through to 13. Both open the Mark
                // stored in mTag.
                case 15:
                    if (!fromHistory) {
                        UserActionReporter.onUserAction("event_XF026", null);
                    }
                case 13:
                    // A null tag returns early, so nothing is saved to history.
                    if (words.mTag == null) {
                        return;
                    }
                    openMarkFromWords(words, keyword, fromHistory);
                    break;
                case 14:
                    expandFolder(words);
                    break;
                case 16:
                    clearSearchHistory();
                    break;
                default:
                    UrlRouter.route(this, words.getQurl());
                    break;
            }
            // Folder expansion (14) and clearing history (16) are not saved. A SearchData row is
            // converted by toSearchHistory. A history row is saved again with a new timestamp but
            // its original id and qurl.
            if (words.mType != 14 && words.mType != 16) {
                SearchHistory searchHistory = null;
                if (words instanceof SearchData) {
                    searchHistory = toSearchHistory((SearchData) words);
                } else if (words instanceof SearchHistory) {
                    searchHistory = new SearchHistory(System.currentTimeMillis(), words.getKeyWord(),
                            words.getType());
                    searchHistory.setQurl(words.getQurl());
                    searchHistory.setId((((SearchHistory) words).getId()));
                }
                if (searchHistory != null) {
                    saveSearchHistory(searchHistory);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected String getHintText() {
        return getResources().getString(R.string.search_tip_top);
    }

    /**
     * Reads the keyword and hint extras. A dispatch action is forwarded to DispatchCenter and the
     * activity finishes. A suggest action takes its query as the keyword instead.
     */
    protected void handleIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        String keyword = null;
        searchHint = null;
        final SpannableString hintSpannable = new SpannableString(getHintText());
        if (null != bundle) {
            keyword = bundle.getString("searchkey");
            searchHint = bundle.getString("searchhint");
        }
        try {
            if (AppConfig.ACTION_DISPATCH.equals(intent.getAction())) {
                disableUseAnimation();
                DispatchCenter.dispatchIntent(this, intent);
                finish();
            } else if (AppConfig.ACTION_SEARCH_SUGGEST.equals(intent.getAction())) {
                disableUseAnimation();
                keyword = intent.getStringExtra("suggest_intent_query");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("searchbar", "searchKey:" + keyword);
        boolean hasSearchKeyword = !TextUtils.isEmpty(keyword);
        // With no keyword, message 506 after 500 ms runs resetSearchBar, which focuses the bar and
        // shows the keyboard.
        if (!hasSearchKeyword) {
            Log.e("searchbar", "没有搜索关键词，于是弹出软键盘");
            mHandler.sendEmptyMessageDelayed(506, 500L);
        } else {
            // With a keyword, suggestions are paused before setText, the cursor goes to the end
            // and the search runs in place at once.
            lastInputTime = System.currentTimeMillis();
            suggestEnabled = false;
            searchBar.setText(keyword.trim());
            android.text.Selection.setSelection(searchBar.getText(), searchBar.getText().length());
            try {
                searchBackState = intent.getIntExtra("searchbackstate", 0);
            } catch (Exception e) {
            }
            search(keyword.trim(), getDefaultActionJson(), false);
        }

        try {
            // Keeps the text before the first "——". For example, "Title——more" becomes "Title".
            if (searchHint != null && searchHint.contains("——")) {
                searchHint = searchHint.split("——")[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(searchHint)) {
            SpannableString hintStrint = new SpannableString(searchHint);
            // The hint gets a 14dp span in large-font mode and 12dp otherwise, applied to the
            // whole hint. Without a usable hint the default tip is shown.
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(14, true);
            AbsoluteSizeSpan m9Span = new AbsoluteSizeSpan(12, true);
            if (!StyleUtils.isLargeFont()) {
                span = m9Span;
            }
            hintStrint.setSpan(span,
                    0, hintStrint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            searchBar.setHint(new SpannedString(hintStrint));
        } else {
            searchBar.setHint(new SpannedString(hintSpannable));
        }

        // Source extras are handled 500 ms later, after the rest of the intent.
        mHandler.postDelayed(() ->
                NativeBookStoreAndAudioSearchActivity.this.handleSearchExtras(intent), 500L);
    }

    /**
     * When a source extra is present, it is stored in searchSource for later hint searches and
     * reported once. Any exception here is swallowed.
     */
    private void handleSearchExtras(Intent intent) {
        try {
            searchSource = intent.getStringExtra("");
            if (!TextUtils.isEmpty(searchSource)) {
                Map<String, String> map = new HashMap();
                map.put("", intent.getStringExtra(searchSource));
                UserActionReporter.onUserAction("event_XS017", map);

                new ShownEventBuilder("").setPageName("").setDataId(
                        searchSource).setDataType("").build().
                        report();
            }
        } catch (Exception e) {

        }
    }

    /**
     * The raw response is given to the default page on the main thread. Errors are ignored, so the
     * rank section keeps whatever it had.
     */
    private void requestSearchRank() {
        SearchRankTask task = new SearchRankTask();
        task.registerNetTaskListener(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask readerProtocolTask, final String response, long time) {
                ThreadUtils.runOnMainThread(new ThreadUtils.MainTask() {
                    @Override
                    public void execute() {
                        defaultPageView.setRankData(response);
                    }
                });
            }

            @Override
            public void onConnectionError(ReaderProtocolTask task, Exception e) {

            }
        });
        ReaderTaskManager.getInstance().addTask(task);
    }

    /**
     * The page suffix is a random number from 0 to 3, or the default page's current page, appended
     * to the hot-key URL. For example, with searchType 0 and a random 2 the URL ends
     * "&changenum=2".
     */
    private void requestHotWords(final boolean needRandom, final boolean needTip) {
        SearchHotWordsTask task = new SearchHotWordsTask(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(final ReaderProtocolTask readerProtocolTask, final String response, long time) {
                Message msg = mHandler.obtainMessage();
                try {
                    Set<SearchHotWord> array = SearchHotWord.parse(response);
                    // An empty parse result is handled like a failure: message 5, with arg1 set to
                    // 1 when a toast is wanted.
                    if (array.size() <= 0) {
                        msg.what = 5;
                        if (needTip) {
                            msg.arg1 = 1;
                        }
                        mHandler.sendMessage(msg);
                        return;
                    }
                    msg.what = 4;
                    msg.obj = array;
                    mHandler.sendMessage(msg);
                    // Only a non-empty response is cached under the hot-word tag. Message 5 reads
                    // this cache back as its fallback.
                    AppSettings.saveHotWords(ReaderApplication.getInstance(), response, getHotWordTag());
                } catch (Exception e) {
                    msg.what = 5;
                    if (needTip) {
                        msg.arg1 = 1;
                    }
                    mHandler.sendMessage(msg);
                    Log.printErrStackTrace("NativeBookStoreSearchActivity", e, null, null);
                }
            }

            @Override
            public void onConnectionError(ReaderProtocolTask task, Exception e) {
                Message msg = mHandler.obtainMessage(5);
                if (needTip) {
                    msg.arg1 = 1;
                }
                mHandler.sendMessage(msg);
                e.printStackTrace();
            }
        }, getHotKeyUrl() + (needRandom ? new Random(System.currentTimeMillis()).nextInt(4) : this.defaultPageView.getHotWordPage()));
        ReaderTaskManager.getInstance().addTask(task);
    }

    /**
     * Picks the association endpoint from searchType.
     */
    private String getSuggestUrl() {
        if (searchType == 1) {
            return newAudioSearchUrl;
        }
        return ServerUrls.SEARCH_SERVER_URL + "BookSuggAll?";

    }

    /**
     * Picks the hot-key endpoint from searchType. The page number is appended by requestHotWords.
     */
    private String getHotKeyUrl() {
        if (searchType == 1) {
            return ServerUrls.HOT_KEY_SERVER_URL + "audiohotkey?"
                    + "hotkeytype="
                    + AppBuildInfo.APP_TYPE + "&changenum=&newaudio=1";
        }
        return ServerUrls.HOT_KEY_SERVER_URL + "alltypehotkey?" + "hotkeytype="
                + AppBuildInfo.APP_TYPE + "&changenum=";
    }

    /**
     * The latest association request. It is cancelled and removed from the task manager before a
     * new one starts and when a search runs, so at most one stays queued.
     */
    SearchKeywordAssociateTask associateTask;

    private void requestAssociate(String keyword) {
        Log.d(logTag, keyword + "");
        if (associateTask != null) {
            associateTask.setCancel(true);
            ReaderTaskManager.getInstance().removeTask(associateTask);
        }
        associateTask = new SearchKeywordAssociateTask(mHandler, keyword, getSuggestUrl(),
                getClass().getSimpleName());
        ReaderTaskManager.getInstance().addTask(associateTask);
    }

    /**
     * Clears the text only when it is not already empty; this is what stops the watcher from
     * looping. The focus holder is made non-focusable so that requestFocus lands on the bar. Then
     * the keyboard is shown and the fragment's tabs are closed.
     */
    public void resetSearchBar() {
        if (!searchBar.getText().toString().equals("")) {
            searchBar.setText("");
        }
        if (StyleUtils.isNewStyle()) {
            searchBar.dismissDropDown();
        }
        findViewById(R.id.rl_search_request_focus).setFocusable(false);
        findViewById(R.id.rl_search_request_focus).setFocusableInTouchMode(false);
        searchBar.requestFocus();
        Utility.InputMethodHelper.showSoftInput(searchBar, this);
        currentFragment.dismissTabs();
    }

    /**
     * The clear button is visible only while the bar has text.
     */
    private void updateClearButton() {
        if (clearBtn == null) {
            return;
        }
        if (searchBar.getText().toString().length() > 0) {
            clearBtn.setVisibility(View.VISIBLE);
        } else {
            clearBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the keyboard first and runs the real back action 200 ms later through
     * callSuperBackPressed. Each press schedules its own delayed call.
     */
    @Override
    public void onBackPressed() {
        Utility.InputMethodHelper.hideSoftInput(searchBar.getWindowToken(), this);
        mHandler.postDelayed(() ->
                        NativeBookStoreAndAudioSearchActivity.this.callSuperBackPressed()
                , 200L);
    }

    private void callSuperBackPressed() {
        super.onBackPressed();
    }

    /**
     * 0 means the default page; 1 means results are shown in place. Editor submits and word taps
     * open a new search page in state 0 and search here in state 1.
     */
    int searchBackState;

    /**
     * Switches to results mode, pauses suggestions and hides the keyboard. A non-empty trimmed
     * keyword hides the default page, cancels pending association work, syncs the bar text, saves
     * history and passes the keyword to currentFragment. A null keyword is treated as "" and shows
     * the "enter a keyword" toast.
     */
    public void search(String keyword, String defaultActionJson, boolean fromFilter) {
        setSearchMode(1);
        if (!fromFilter) {
            // A fresh search clears the shared related-results list. A filter search keeps it.
            CommonConfig.setSearchRelateRetList(null);
        }
        keyword = keyword == null ? "" : keyword.trim();
        Utility.InputMethodHelper.hideSoftInput(searchBar.getWindowToken(), this);
        suggestEnabled = false;
        lastInputTime = System.currentTimeMillis();
        searchSubmitted = true;
        if (keyword.length() > 0) {  //输入关键字进行搜索
            defaultPageView.hide();
            mHandler.removeMessages(3);
            if (associateTask != null) {
                associateTask.setCancel(true);
                ReaderTaskManager.getInstance().removeTask(associateTask);
            }
            // The bar text is set only if it differs, and suggestEnabled is already false, so the
            // watcher does not schedule suggestions.
            if (!searchBar.getText().toString().equals(keyword)) {
                searchBar.setText(String.valueOf(keyword));
                android.text.Selection.setSelection(searchBar.getText(), searchBar.getText().length());
            }
            saveSearchHistory(new SearchHistory(System.currentTimeMillis(), keyword, 0));
            if (searchBar.isPopupShowing() && !NativeBookStoreAndAudioSearchActivity.this.isFinishing()) {
                searchBar.dismissDropDown();
            }
            // Restores the last fetched hot words on the default page and then drops them. A later
            // exposure report therefore sends nothing until new words arrive.
            if (hotWords != null) {
                defaultPageView.setHotWords(hotWords);
                hotWords = null;
            }
            if (currentFragment != null) {
                currentFragment.search(keyword, defaultActionJson, fromFilter);
            }
        } else { //没有输入任何关键字
            ReaderToast.makeText(this, R.string.enter_search_key, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * After 1 s, reports one page event and one event per keyword in searchHistories. If history
     * has not loaded by then, only the page event is sent.
     */
    public void reportHistoryExposure() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new ShownEventBuilder("").buildEvent().report();
                if (searchHistories != null) {
                    for (SearchHistory history : searchHistories) {
                        new ShownEventBuilder("").
                                setDataId(history.getKeyWord()).
                                setDataType("history_key").
                                build().report();
                    }
                }
            }
        }, 1000);
    }

    /**
     * Reports one shown event per hot word and then the XS002 action, but only while hotWords is
     * set.
     */
    public void reportHotWordExposure() {
        if (hotWords != null) {
            for (SearchHotWord history : hotWords) {
                new ShownEventBuilder("").setPageName("").setDataId(
                        history.getKeyword()).setDataType("").build().
                        report();  //XS002 热搜曝光
            }
            UserActionReporter.onUserAction("event_XS002", null);  //XS002 热搜曝光
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message codes: 1 replaces suggestion rows, 2 closes the drop-down, 3 starts association,
        // 4 and 5 are hot-word results, 507 is a release alert, 10000–10002 are history results,
        // 500000 and 500001 are result pages, 500005 stops loading and 506 resets the bar.
        switch (msg.what) {
            case 1:
                try {
                    String keyword = msg.getData().getString("searchkey");
                    if (null == keyword) {
                        keyword = "";
                    }
                    // Rows are applied only when the list is not expanded and the keyword still
                    // equals the trimmed bar text. For example, rows for "a" arriving after the
                    // bar reads "ab" are dropped.
                    if (!suggestAdapter.getExpanded() && keyword.equals(
                            searchBar.getText().toString().trim())) {
                        suggestAdapter.replaceWords((ArrayList) msg.obj);
                        suggestAdapter.setKeyword(keyword);
                        suggestAdapter.notifyDataSetChanged();
                        new ShownEventBuilder("").putExtra("key",
                                keyword).build().report();
                    }
                } catch (Exception e) {
                    Log.printErrStackTrace("SearchHandler", e, null, null);
                    e.printStackTrace();
                }
                return true;
            case 2:
                try {
                    if (!NativeBookStoreAndAudioSearchActivity.this.isFinishing()) {
                        searchBar.dismissDropDown();
                    }
                } catch (Exception e) {
                    Log.printErrStackTrace("SearchHandler", e, null, null);
                }
                suggestAdapter.clearWords();
                suggestAdapter.notifyDataSetChanged();
                return true;
            case 3:
                requestAssociate((String) msg.obj);
                return true;
            case 4:
                hotWords = (Set<SearchHotWord>) msg.obj;
                reportHotWordExposure();
                defaultPageView.setHotWords(hotWords);
                return true;
            // On failure or an empty result, toasts when arg1 is 1 and reports any earlier hot
            // words. It falls back to cached words for searchType 0 and clears them for the second
            // tab. This case breaks rather than returns, so super.handleMessage also runs.
            case 5:
                if (msg.arg1 == 1) {
                    ReaderToast.makeText(this, ReaderApplication.getInstance().getString(
                            R.string.search_no_more_hotwords), 0).show();
                }
                reportHotWordExposure();
                if (searchType != 1) {
                    defaultPageView.setHotWords(AppSettings.loadHotWords(ReaderApplication.getInstance(),
                            getHotWordTag(), getHotWordJsonPath()));
                } else {
                    defaultPageView.clearHotWords();
                }
                break;
            case 507: {
                // The bundle carries the book and author names for a release-alert request.
                Bundle bundle = (Bundle) msg.obj;
                BookReleaseAlertTask task = new BookReleaseAlertTask(bundle.getString("bookname"), bundle.getString("authorname"), new ReaderProtocolTaskListener() {

                    @Override
                    public void onConnectionError(ReaderProtocolTask readerProtocolTask, Exception e) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ReaderToast.makeText(NativeBookStoreAndAudioSearchActivity.this, R.string.net_not_available, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onConnectionRecieveData(ReaderProtocolTask readerProtocolTask, String json, long cardId) {
                        String text = ReaderApplication.getInstance().getResources().getString(R.string.search_alert_success);
                        // Code 0 keeps the success text and dismisses the dialog. Another code
                        // shows the server's errmsg. A parse failure shows the network text and
                        // leaves errorCode at -1, so the dialog stays open.
                        int errorCode = -1;
                        try {
                            final JSONObject jsonObject = new JSONObject(json);
                            errorCode = jsonObject.optInt("code");
                            if (errorCode != 0) {
                                text = jsonObject.optString("errmsg");
                            }
                        } catch (Exception e) {
                            Log.printErrStackTrace("NativeBookStoreSearchActivity", e, null, null);
                            text = ReaderApplication.getInstance().getResources().getString(R.string.net_not_available);
                        }
                        final String finalText = text;
                        final int finalErrorCode = errorCode;
                        // The toast and the dismissal are posted to mHandler, so they run on its
                        // thread and not on the task's callback thread.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ReaderToast.makeText(NativeBookStoreAndAudioSearchActivity.this, finalText, Toast.LENGTH_SHORT).show();
                                    if (finalErrorCode == 0) {
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                    }
                                } catch (Throwable e) {
                                    Log.printErrStackTrace("NativeBookStoreSearchActivity", e, null, null);
                                    Log.e("NativeBookStoreSearchActivity", e.getMessage());
                                }
                            }
                        });
                    }

                });
                ReaderTaskManager.getInstance().addTask(task);
                return true;
            }
            case 10000: {
                // Empties the suggestion rows and the default page's history after storage is
                // cleared.
                suggestAdapter.appendWords(new ArrayList());
                suggestAdapter.notifyDataSetChanged();
                defaultPageView.setHistory((List) null);
                searchHistories = null;
                return true;
            }
            case 10001:
                loadSearchHistory();
                return true;
            case 10002:
                // Any list is accepted, even an empty one. The XS005 action fires only when at
                // least one entry exists.
                if (msg.obj instanceof ArrayList) {
                    ArrayList<SearchHistory> list = (ArrayList<SearchHistory>) msg.obj;
                    if (list.size() > 0) {
                        UserActionReporter.onUserAction("event_XS005", null);
                    }
                    searchHistories = list;
                    defaultPageView.setHistory(list);
                }

                return true;
            case 500000:
            case 500001:
                return handleResultPage(msg);

            case 500005:
                currentFragment.stopLoading();
                return true;
            case 506:
                resetSearchBar();
                return true;
        }
        return super.handleMessage(msg);
    }

    /**
     * Index 0 replaces the accumulated page and fires onResultLoaded when it has cards; later
     * indices append. For example, a 10-card index 0 followed by a 10-card index 1 leaves 20
     * cards. The fragment gets the page only when it is non-empty. Errors are logged, and true is
     * always returned.
     */
    private boolean handleResultPage(Message msg) {
        try {
            if (msg.obj != null) {
                SearchResultPage page = (SearchResultPage) msg.obj;
                if (page.getPageIndex() == 0) {
                    this.page.copyFrom(page);
                    if (page.getCardList().size() > 0) {
                        onResultLoaded(page);
                    }
                } else {
                    this.page.addMore(page);
                }
            }
            showList();
            loadingMore = false;
            if (this.page.getCardList().size() != 0) {
                currentFragment.pageData = this.page;
                currentFragment.notifyDataChanged();
            }
        } catch (Exception e) {
            Log.printErrStackTrace("NativeBookStoreSearchActivity", e, null, null);
        }
        return true;
    }

    @Override
    protected void showLoading() {
    }

    @Override
    protected void showList() {
    }

    @Override
    protected void showLoadFailed() {
    }

    /**
     * Wraps the mark in an intent extra and lets IntentRouter pick the screen that opens it.
     */
    private void openMark(final Mark mark) {
        final Intent intent = new Intent();
        intent.putExtra("com.qq.reader.mark", mark);
        IntentRouter.route(intent, NativeBookStoreAndAudioSearchActivity.this);
    }

    /**
     * Keeps the row's own type, with two exceptions. A type-13 row whose mark is not type 4
     * becomes 5, and a type-15 row whose mark is type 4 becomes 6. When a history row is replayed,
     * these map to openMatchingBook and openSearchWords in onSuggestItemClick. A null input
     * returns null, so nothing is saved.
     */
    private SearchHistory toSearchHistory(SearchData searchData) {
        if (searchData == null) {
            return null;
        }
        int type = searchData.getType();
        if (searchData.mType == 13) {
            Mark mark = (Mark) searchData.mTag;
            if (mark != null && mark.getType() != 4) {
                type = 5;
            }
        } else if (searchData.mType == 15) {
            Mark mark = (Mark) searchData.mTag;
            if (mark != null && mark.getType() == 4) {
                type = 6;
            }
        }
        SearchHistory history = new SearchHistory(System.currentTimeMillis(), searchData.getKeyWord(), type);
        history.setQurl(searchData.getQurl());
        return history;
    }

    /**
     * One key shared by load, save, clear and the default page, so all of them address the same
     * history store.
     */
    private String getHistoryKey() {
        return "searchhistory";
    }

    private String getHotWordJsonPath() {
        return "search/common_search_hot_word_json.json";
    }

    private void onResultLoaded(SearchResultPage page) {

    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Built once. Index 0 is the common search tab and index 1 the second fragment, matching
     * searchType. Both entries share one map holding the page-name bundle.
     */
    public ArrayList<TabInfo> getTabs() {
        if (tabInfos == null) {
            tabInfos = new ArrayList();
            final HashMap<String, Object> map = new HashMap();
            Bundle bundle = new Bundle();
            bundle.putString("KEY_JUMP_PAGENAME", "search");
            map.put("key_data", bundle);
            SearchResultFragment allTypeFragment = SearchResultFragment.newInstance(ServerUrls.SEARCH_TAB_COMMON);
            SearchResultFragment audioFragment = SearchResultFragment.newInstance("");
            tabInfos.add(0, new TabInfo(allTypeFragment, "", "", map));
            tabInfos.add(1, new TabInfo(audioFragment, "", "", map));
        }
        return tabInfos;
    }

    /**
     * State 1 hides the default page and the header divider and shows the pager, the strip and the
     * result area. State 0 does the reverse. Both store the state in searchBackState.
     */
    private void setSearchMode(int state) {
        searchBackState = state;
        if (state == 0) {
            defaultPage.setVisibility(View.VISIBLE);
            defaultPageView.show();
            tabViewPager.setVisibility(View.GONE);
            findViewById(R.id.search_header_root).findViewById(R.id.v_divider).setVisibility(View.VISIBLE);
            tabStrip.setVisibility(View.GONE);
            resultContent.setVisibility(View.GONE);
        } else if (state == 1) {
            defaultPage.setVisibility(View.GONE);
            findViewById(R.id.search_header_root).findViewById(R.id.v_divider).setVisibility(View.GONE);
            defaultPageView.hide();
            if (tabViewPager != null) {
                tabViewPager.setVisibility(View.VISIBLE);
                tabStrip.setVisibility(View.VISIBLE);
                resultContent.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Requires tabInfos to be built, and searchType must be 0 or 1.
     */
    private void updateCurrentFragment() {
        currentFragment = (SearchResultFragment) tabInfos.get(searchType).mFragment;
    }

    private void refreshCurrentFragment() {
        if (currentFragment != null) {
            currentFragment.reloadIfChanged();
        }
    }

    public String getCurrentKeyword() {
        if (currentFragment != null) {
            return currentFragment.getKeyword();
        }
        return "";
    }

    //切换标签之后调用
    @Override
    public void onPageSelected(int position) {
        // position % 2 keeps the index inside the two tabs. The selected fragment reloads if
        // needed, and its label turns blue with the medium typeface while the other turns black
        // with the regular one.
        searchType = position % 2;
        updateCurrentFragment();
        refreshCurrentFragment();
        for (int i = 0; i < tabInfos.size(); i++) {
            TextView text = (TextView) tabAdapter.getTabView(i).findViewById(R.id.tab_text);
            if (i == searchType) {
                text.setTextColor(getResources().getColor(R.color.textcolor_blue));
                text.setTypeface(TypefaceUtils.sansSerifMediumTypeface);
            } else {
                text.setTextColor(getResources().getColor(R.color.textcolor_black));
                text.setTypeface(TypefaceUtils.sansSerifTypeface);
            }
        }
    }

    public DropDownEditText getSearchBar() {
        return searchBar;
    }

    public void setFragmentVisible(boolean flag) {
        currentFragment.setVisible(flag);
    }

    public String getSearchHint() {
        return searchHint;
    }

    /**
     * A fixed action description passed with every search started from this activity.
     */
    public static String getDefaultActionJson() {
        return "{\"actionTag\":\",-1,-1,-1,-1,0\",\"actionId\":\"\"}";
    }

    /**
     * The tag under which hot-word responses are cached and loaded back by message 5.
     */
    public String getHotWordTag() {
        return "COMMON_SEARCH_HOT_WORD";
    }


}
