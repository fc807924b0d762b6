package com.qq.reader.module.bookstore.qnative.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oppo.book.R;
import com.qq.reader.module.bookstore.qnative.NativePageFactory;
import com.qq.reader.module.bookstore.qnative.activity.NativeBookStoreTwoLevelActivity;
import com.qq.reader.module.bookstore.qnative.PageDataLoader;
import com.qq.reader.module.bookstore.qnative.adapter.BookStoreCardAdapter;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.module.bookstore.qnative.card.BaseListCard;
import com.qq.reader.module.bookstore.qnative.page.NativePage2;
import com.qq.reader.module.bookstore.qnative.page.impl.NativeServerPage;
import com.qq.reader.module.bookstore.qnative.storage.task.BaseNativeDataTask;
import com.qq.reader.view.EmptyView;
import com.qq.reader.view.pullupdownlist.XListView;
import com.tencent.mars.xlog.Log;

import java.util.HashMap;
import java.util.List;

/**
 * Shows one native page as a list: the page named by the fragment's extras ("key_data": the page's
 * parameters) is made, loaded and drawn, its cards one row each, or a list card's items as the rows.
 * A paged list loads its next page when the reader reaches its end.
 */
public class BaseListFragment extends NativePageFragment {
    private static final String TAG = "BaseListFragment";
    public static final int MSG_LOAD_NEXT_PAGE = 500005;

    /** Idle, loading the page, loading the next page. */
    protected static final int LOAD_STATE_IDLE = 0;
    protected static final int LOAD_STATE_LOADING = 1;
    protected static final int LOAD_STATE_MORE = 2;

    protected View rootView;
    protected XListView listView;
    protected EmptyView emptyView;
    protected View loadingLayout;
    protected View loadingFailedLayout;
    /** A custom footer of the list, when a page has one. */
    protected View footerView;
    protected BookStoreCardAdapter adapter;

    /** The next page of a paged list while it loads. */
    protected NativePage2 holdPage;
    /** 1 while the next page of the list loads. */
    protected int addMoreState;
    protected int loadState = LOAD_STATE_IDLE;
    /** Whether the page had nothing to show at all. */
    protected boolean isNoMore;

    /** The page's parameters, and the name of the page the list was opened from. */
    protected Bundle enterBundle;
    protected String jumpPageName;
    /** The index of the list card among the page's cards. */
    protected int cardIndex = -1;
    /** Told when the page comes on screen. */
    protected NativePage2 pageVisibilityListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            initViews(rootView);
            onViewCreated(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (page == null) {
            loadPage();
        }
    }

    public int getLayoutId() {
        return R.layout.native_list_fragment_layout;
    }

    /** Finds the fragment's views and reads the page's parameters from the extras. */
    protected void initViews(View container) {
        loadingLayout = container.findViewById(R.id.loading_layout);
        loadingFailedLayout = container.findViewById(R.id.loading_failed_layout);
        emptyView = container.findViewById(R.id.noresult_layout);
        if (listView == null) {
            listView = container.findViewById(R.id.list_layout);
        }
        if (loadingFailedLayout != null) {
            loadingFailedLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRetry();
                }
            });
        }
        HashMap extras = getExtras();
        if (extras != null && extras.get("key_data") instanceof Bundle) {
            enterBundle = (Bundle) extras.get("key_data");
        }
        if (enterBundle == null) {
            enterBundle = getArguments() != null ? getArguments() : new Bundle();
        }
        if (jumpPageName == null) {
            jumpPageName = enterBundle.getString("KEY_JUMP_PAGENAME", "");
        }
    }

    /** Called once the fragment's views are there. */
    protected void onViewCreated(View rootView) {
    }

    /** Readies the list for the page: load more at its end while the page has more. */
    public void setupListView(View rootView, boolean isFirstEnter) {
        if (listView == null || page == null) {
            return;
        }
        listView.setXListViewListener(new XListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handler.sendEmptyMessage(MSG_LOAD_NEXT_PAGE);
            }
        });
        listView.setPullLoadEnable(page.hasMore());
    }

    /** Called when the list shows the page for the first time. */
    public void onViewReady(View rootView, boolean needAnimation) {
    }

    // ---------------------------------------------------------------- loading

    protected void loadPage() {
        page = NativePageFactory.getInstance().createPage(enterBundle, this);
        if (getActivity() instanceof NativeBookStoreTwoLevelActivity) {
            ((NativeBookStoreTwoLevelActivity) getActivity()).onContentPageCreated(this, page);
        }
        page.setLoadMode(NativePage2.LOAD_MODE_NORMAL);
        requestPage(true);
    }

    private void requestPage(boolean useCache) {
        loadState = LOAD_STATE_LOADING;
        showLoading();
        PageDataLoader.getInstance().loadPageData(getActivity(), page, handler, useCache);
    }

    public void onRetry() {
        if (page == null) {
            loadPage();
        } else {
            page.setLoadMode(NativePage2.LOAD_MODE_REFRESH);
            requestPage(false);
        }
    }

    /** Loads the page from the server again. */
    @Override
    public void refreshData() {
        if (page == null || loadState == LOAD_STATE_LOADING) {
            return;
        }
        if (addMoreState == 1) {
            PageDataLoader.getInstance().detachHandler(holdPage);
            holdPage = null;
            addMoreState = 0;
            if (listView != null) {
                listView.stopLoadMore();
            }
        }
        page.setLoadMode(NativePage2.LOAD_MODE_REFRESH);
        loadState = LOAD_STATE_LOADING;
        PageDataLoader.getInstance().loadPageData(getActivity(), page, handler, false);
    }

    /** Loads the next page of a paged list. */
    public void loadNextPage() {
        if (page == null || loadState != LOAD_STATE_IDLE || !page.hasMore()) {
            if (listView != null && page != null && !page.hasMore()) {
                listView.disableLoadMore();
            }
            return;
        }
        Bundle next = new Bundle(enterBundle);
        next.putLong("KEY_PAGEINDEX", pageStampOf(page));
        holdPage = NativePageFactory.getInstance().createPage(next, this);
        holdPage.setLoadMode(NativePage2.LOAD_MODE_REFRESH);
        addMoreState = 1;
        loadState = LOAD_STATE_MORE;
        PageDataLoader.getInstance().loadPageData(getActivity(), holdPage, handler, false);
    }

    private static long pageStampOf(NativePage2 page) {
        return page.getPageStamp() > 0 ? page.getPageStamp() : page.getPageIndex() + 1;
    }

    /** Loads the list again from its first page. */
    public void resetPaging() {
        holdPage = null;
        addMoreState = 0;
        loadState = LOAD_STATE_IDLE;
        loadPage();
    }

    @Override
    protected boolean onHandleMessage(Message msg) {
        if (super.onHandleMessage(msg)) {
            return true;
        }
        switch (msg.what) {
            case BaseNativeDataTask.MSG_SERVER_DATA:
            case BaseNativeDataTask.MSG_CACHE_DATA:
                if (addMoreState == 1) {
                    if (msg.obj instanceof NativePage2) {
                        holdPage = (NativePage2) msg.obj;
                    }
                } else if (msg.obj instanceof NativePage2 && page != null) {
                    page.copyFrom((NativePage2) msg.obj);
                }
                loadState = LOAD_STATE_IDLE;
                try {
                    updateData();
                    onDataLoaded();
                } catch (Exception e) {
                    Log.printErrStackTrace(TAG, e, null, null);
                }
                return true;
            case BaseNativeDataTask.MSG_FAILED:
                loadState = LOAD_STATE_IDLE;
                if (addMoreState == 1) {
                    addMoreState = 0;
                    holdPage = null;
                    if (listView != null) {
                        listView.showErrorFooter();
                    }
                } else if (page == null || page.getCardList().isEmpty()) {
                    showLoadFailed();
                }
                return true;
            case MSG_LOAD_NEXT_PAGE:
                loadNextPage();
                return true;
            default:
                return false;
        }
    }

    /** Draws the page (or adds the next page of the list). */
    public void updateData() {
        if (isDetached() || page == null) {
            return;
        }
        if (holdPage != null && addMoreState == 1) {
            page.addMore(holdPage);
            holdPage = null;
            addMoreState = 0;
            if (listView != null) {
                listView.stopLoadMore();
                if (page.hasMore()) {
                    listView.enableLoadMore();
                } else {
                    listView.disableLoadMore();
                }
            }
            BaseListCard listCard = findListCard(page.getCardList());
            if (listCard != null) {
                listCard.notifyDataSetChanged();
            } else {
                renderCards(rootView, page.getCardList());
            }
            return;
        }
        hideLoading();
        List<BaseCard> cards = page.getCardList();
        boolean firstShow = listView != null && listView.getAdapter() == null;
        if (cards != null && cards.size() > 0) {
            isNoMore = false;
            setupListView(rootView, firstShow);
            BaseListCard listCard = findListCard(cards);
            if (listCard != null) {
                listCard.setFromJump(jumpPageName);
                renderListCard(cardIndex, listCard);
            } else {
                renderCards(rootView, cards);
            }
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            if (listView != null) {
                listView.setVisibility(View.VISIBLE);
            }
            if (page instanceof NativeServerPage) {
                bindPageData((NativeServerPage) page);
            }
            if (firstShow) {
                onViewReady(rootView, true);
            }
        } else {
            isNoMore = true;
            showEmptyView();
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
            if (listView != null) {
                listView.setVisibility(View.GONE);
            }
            onRefreshEmpty();
        }
    }

    /** The page's list card, if it has one (its index in cardIndex). */
    protected BaseListCard findListCard(List<BaseCard> cards) {
        if (cards == null) {
            return null;
        }
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i) instanceof BaseListCard) {
                cardIndex = i;
                return (BaseListCard) cards.get(i);
            }
        }
        return null;
    }

    /** The list card gives the list its adapter (its items). */
    protected void renderListCard(int index, BaseListCard listCard) {
        if (listView != null) {
            listCard.attachView(listView);
        }
    }

    /** The cards are the rows of the list. */
    protected void renderCards(View rootView, List<BaseCard> cards) {
        if (listView == null) {
            return;
        }
        if (adapter == null) {
            adapter = new BookStoreCardAdapter(getActivity());
        }
        adapter.setPage(page);
        if (adapter.isCardListChanged() || listView.getAdapter() == null) {
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /** What a server page tells beyond its cards (a header, a footer text). */
    public void bindPageData(NativeServerPage page) {
    }

    /** The page was drawn. */
    public void onDataLoaded() {
    }

    /** The page had nothing to show. */
    public void onRefreshEmpty() {
    }

    // ---------------------------------------------------------------- views

    protected void showLoading() {
        if (loadingFailedLayout != null) {
            loadingFailedLayout.setVisibility(View.GONE);
        }
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    protected void hideLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (loadingFailedLayout != null) {
            loadingFailedLayout.setVisibility(View.GONE);
        }
    }

    protected void showLoadFailed() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (loadingFailedLayout != null) {
            loadingFailedLayout.setVisibility(View.VISIBLE);
        }
    }

    /** Readies the empty view's content. */
    protected void showEmptyView() {
    }

    /** Hides the side index of a list that has one. */
    protected void hideSideBar() {
    }

    public XListView getListView() {
        return listView;
    }

    /** Scrolls back to where the list was ("index" in the bundle). */
    public void restoreScrollPosition(Bundle bundle) {
        if (listView != null && bundle != null) {
            listView.setSelection(bundle.getInt("index"));
        }
    }

    /** The fragment's page came on screen or left it. */
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        if (page != null) {
            page.onVisibilityChanged(isVisibleToUser);
        }
    }

    @Override
    public void onPageSelected(boolean isSelected) {
        super.onPageSelected(isSelected);
        onUserVisibleChanged(isSelected);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PageDataLoader.getInstance().detachHandler(page);
        PageDataLoader.getInstance().detachHandler(holdPage);
    }

}
