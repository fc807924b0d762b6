/*
 * Extends NativePageFragmentforOther with its own layout, turns off pull-to-refresh and keeps the
 * scroll position when a loaded next page is appended. notifyData takes one of two paths. When
 * mNextPage is set and mCurPageStatus is 1, the next page's cards are added to mHoldPage and the
 * list is rebound with the old last item kept at its old top offset. Otherwise the whole card list
 * is drawn, or the empty view is shown. initCardListView creates the list view only once and,
 * while more pages exist, makes load-more send message 500005 through mHandler.
 */
package com.qq.reader.module.bookstore.qnative.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.oppo.book.R;
import com.qq.reader.module.bookstore.qnative.card.BaseListCard;
import com.qq.reader.module.bookstore.qnative.card.BookCard;
import com.qq.reader.module.bookstore.qnative.page.NativePageData;
import com.qq.reader.view.pullupdownlist.XListView;
import com.qq.reader.widget.RefreshView;
import com.tencent.mars.xlog.Log;

import java.util.List;

public class NativePageFragmentForEditorRecommend extends NativePageFragmentforOther {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    };

    @Override
    public int getLayoutResourceId() {
        return R.layout.editor_recommend_fragment_layout;
    }

    @Override
    public void notifyData() {
        Log.d("devEditor", "notifyData");
        // A detached fragment ignores the data.
        if (isDetached()) {
            return;
        }
        // A status of 1 with a pending next page means a load-more result is waiting to be
        // appended.
        if (mNextPage != null && mCurPageStatus == 1) {
            int nextPageSize = mNextPage.getCardList().size();
            if (nextPageSize <= 0) {
                // An empty next page ends paging by removing the load-more footer.
                mXListView.removeFooter();
            } else {
                Log.d("devEditor", "mHoldPage.addMore nextSize = " + nextPageSize);
                mHoldPage.addMore(mNextPage);
                mXListView.resetLoadMore();
                if (mAdapter != null) {
                    try {
                        // Anchor values are taken before setPage rebinds the adapter. The offset
                        // is the top of the second-to-last child; with 8 children that is child 6,
                        // and with fewer than 2 children it falls back to 0.
                        int lastItme = mAdapter.getCount() - 1;
                        int lastvisiableIndex = mXListView.getChildCount() - 2;
                        int offset;
                        if (lastvisiableIndex >= 0 && (lastvisiableIndex < mXListView.getChildCount())) {
                            View navView = mXListView.getChildAt(lastvisiableIndex);
                            offset = (navView == null) ? 0 : navView.getTop();
                        } else {
                            offset = 0;
                        }
                        mAdapter.setPage(mHoldPage);
                        // If the adapter reports no new data and the list already has an adapter,
                        // a notify is enough. Otherwise the adapter is set again and the anchor
                        // restored, but only on Lollipop or newer.
                        if (mAdapter.isNewData() == false) {
                            if (mXListView.getAdapter() != null) {
                                mAdapter.notifyDataSetChanged();
                            } else {
                                mXListView.setAdapter(mAdapter);
                                if (lastItme >= 0 && lastItme < mAdapter.getCount()
                                        && Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                    mXListView.setSelectionFromTop(lastItme, offset);
                                }
                            }
                        } else {
                            mXListView.setAdapter(mAdapter);//新设置数据 这里必须设置一次
                            if (lastItme >= 0 && lastItme < mAdapter.getCount()
                                    && Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                mXListView.setSelectionFromTop(lastItme, offset);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("NativePageFragmentforOther", e.getMessage());
                    }
                }
                if (!mHoldPage.hasNextPage()) {
                    mXListView.removeFooter();
                }
            }
            // Clearing the pending page and status sends the next notifyData down the full render
            // path.
            mNextPage = null;
            mCurPageStatus = 0;
        } else if (mHoldPage != null) {
            // Full render path: draws mHoldPage's cards, or shows the empty state when there are
            // none.
            List<BookCard> cardList = mHoldPage.getCardList();
            if (mHoldPage != null) {
                configEmptyView();
            }
            if (cardList != null && cardList.size() > 0) {
                // A list-style card gets the list card UI and an update time check for
                // NativePageData pages; otherwise the configured card UI is drawn.
                BaseListCard baseListCard = getListBookCard(cardList);
                if (baseListCard != null) {
                    baseListCard.setFromJump(mFromJump);
                    initListBookCardUI(root, baseListCard);
                    if(mHoldPage instanceof NativePageData){
                        checkShouldShowUpdateTime((NativePageData)mHoldPage);
                    }
                } else {
                    initConfigBookCardUI(root, cardList);
                }
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
                if (mXListView != null) {
                    mXListView.setVisibility(View.VISIBLE);
                }
            } else {
                // When hideEmpty is set, the empty view stays hidden and the list's visibility is
                // left as it is.
                if (!hideEmpty) {
                    if (emptyView != null) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    if (mXListView != null) {
                        mXListView.setVisibility(View.GONE);
                    }
                } else {
                    if (emptyView != null) {
                        emptyView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }


    @Override
    public void initCardListView(View layout, boolean resetScrollLocation) {
        // The list view is found and configured only once; later calls only apply the page state
        // below.
        if (mXListView == null) {
            RefreshView pullDownView = (RefreshView) layout.findViewById(R.id.booklist_pull_down_list);
            // Pull-down refresh is disabled, so new data arrives only through load-more.
            pullDownView.setPullToRefreshEnabled(false);
            mXListView = (XListView) pullDownView.getListView();
            mXListView.setCrashTag("NativePageFragmentforOther");
            mXListView.setRecyclerListener(new AbsListView.RecyclerListener() {

                @Override
                public void onMovedToScrapHeap(View view) {
                }
            });
        }
        if (mHoldPage != null) {
            mXListView.setEmptyView(emptyView);
            mXListView.setVisibility(View.VISIBLE);
            mXListView.setPullLoadEnable(true);
            if (!mHoldPage.hasNextPage()) {
                // 没有下一页时，移除
                mXListView.removeFooter();
            } else {
                // The load-more listener is installed only while mHoldPage reports a next page.
                mXListView.setXListViewListener(new XListView.LoadMoreListener() {

                    @Override
                    public void onLoadMore() {
                        mHandler.sendEmptyMessage(500005);
                    }
                });
                mXListView.resetLoadMore();
            }
        }
    }

}
