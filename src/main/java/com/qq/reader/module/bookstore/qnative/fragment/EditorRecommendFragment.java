/*
 * A list fragment for editor recommendations, built on BaseListFragment, that changes how results
 * are drawn and how the list is set up. updateData handles two cases: appending a held next page
 * while keeping the scroll position, or drawing the first page and switching between list and
 * empty views. setupListView turns off pull-to-refresh and turns load-more on only when the page
 * has more. Load-more requests go to the activity as a message. On Huawei devices, an editor home
 * page whose only card is a VirtualRecommendEditorInfoCard shows a "no recommend" layout.
 */
package com.qq.reader.module.bookstore.qnative.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.oppo.book.R;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.module.bookstore.qnative.card.BaseListCard;
import com.qq.reader.module.bookstore.qnative.card.NativeCard;
import com.qq.reader.module.bookstore.qnative.card.impl.VirtualRecommendEditorInfoCard;
import com.qq.reader.module.bookstore.qnative.page.impl.EditorHomePage;
import com.qq.reader.view.pullupdownlist.XListView;
import com.qq.reader.widget.RefreshView;
import com.tencent.mars.xlog.Log;

import java.util.List;

public class EditorRecommendFragment extends BaseListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }


    @Override
    public void updateData() {
        Log.d("devEditor", "notifyData");
        if (isDetached())
            return;
        // Load-more branch: holdPage holds the next page and addMoreState 1 marks that one is
        // waiting to be appended.
        if (this.holdPage != null && this.addMoreState == 1) {
            int nextSize = this.holdPage.getCardList().size();
            // An empty next page means the end was reached, so load-more is turned off and nothing
            // is appended.
            if (nextSize <= 0) {
                this.listView.disableLoadMore();
            } else {
                Log.d("devEditor", "mHoldPage.addMore nextSize = " + nextSize);
                this.page.addMore(this.holdPage);
                this.listView.enableLoadMore();
                if (this.adapter != null) {
                    try {
                        // Saves the scroll spot before the adapter may be reset. For example, with
                        // 20 rows and 8 child views, firstPos is 19 and top comes from child 6.
                        // When there are fewer than two children, top stays 0.
                        int firstPos = this.adapter.getCount() - 1;
                        int top = 0;
                        int ii = this.listView.getChildCount() - 2;
                        if (ii >= 0 && ii < this.listView.getChildCount()) {
                            View v = this.listView.getChildAt(ii);
                            if (v != null)
                                top = v.getTop();
                        }
                        this.adapter.setPage(this.page);

                        // The adapter is set again only when the page object changed or none is
                        // attached; otherwise a notify keeps the list where it is.
                        if ((this.adapter.isPageChanged()) || (this.listView.getAdapter() == null)) {
                            this.listView.setAdapter(this.adapter);
                            if ((firstPos >= 0) && (firstPos < this.adapter.getCount()) &&
                                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP))
                                this.listView.setSelectionFromTop(firstPos, top);
                        } else {
                            this.adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        // Any failure while re-binding is only logged, and the load-more state is
                        // still reset below.
                        Log.e("NativePageFragmentforOther", e.getMessage());
                    }
                }

                if (!this.page.hasMore()) {
                    this.listView.disableLoadMore();
                }
            }
            // Clears the pending state so the next updateData takes the first-page branch unless
            // another load-more is queued.
            this.holdPage = null;
            this.addMoreState = 0;
        } else if (this.page != null) {
            List<NativeCard> cards = this.page.getCardList();
            if (this.page != null) {
                hideLoading();
            }

            if ((cards != null) && (cards.size() > 0)) {
                // When a list card can be made, the whole page is drawn as that one card, with
                // page info bound for info pages. Otherwise each card is drawn on its own.
                BaseListCard listCard = this.createListCard(cards);
                if (listCard != null) {
                    listCard.setFromJump(this.jumpPageName);
                    this.renderCard(this.rootView, listCard);
                    if (this.page instanceof com.qq.reader.module.bookstore.qnative.page.InfoPage)
                        bindPageInfo((com.qq.reader.module.bookstore.qnative.page.InfoPage) this.page);
                } else {
                    this.renderCards(this.rootView, cards);
                }

                if (this.emptyView != null)
                    this.emptyView.setVisibility(View.GONE);
                if (this.listView != null) {
                    this.listView.setVisibility(View.VISIBLE);
                }
                if (RomUtils.isHuawei() && page instanceof EditorHomePage && cards.size() == 1 && cards.get(0) instanceof VirtualRecommendEditorInfoCard) {
                    showNoRecommend();
                } else if (RomUtils.isHuawei()){
                    hideNoRecommend();
                }
            } else if (!this.isNoMore) {
                if (this.emptyView != null)
                    this.emptyView.setVisibility(View.VISIBLE);
                if (this.listView != null)
                    this.listView.setVisibility(View.GONE);
            } else {
                if (this.emptyView != null)
                    this.emptyView.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void setupListView(View rootView, boolean isFirstEnter) {
        // The list is looked up and configured only once, and later calls reuse it.
        if (this.listView == null) {
            RefreshView rv = (RefreshView) rootView.findViewById(R.id.booklist_pull_down_list);
            rv.setPullToRefreshEnabled(false);
            this.listView = ((XListView) rv.getListView());
            this.listView.setCrashTag("NativePageFragmentforOther");
            this.listView.setRecyclerListener(new AbsListView.RecyclerListener() {
                @Override
                public void onMovedToScrapHeap(View view) {
                }
            });
        }
        // Without a page there is nothing to attach, so the empty view and load-more settings wait
        // for a later call.
        if (this.page == null)
            return;
        this.listView.setEmptyView(this.emptyView);
        this.listView.setVisibility(View.VISIBLE);
        this.listView.setPullLoadEnable(true);
        if (!this.page.hasMore()) {
            this.listView.disableLoadMore();
        } else {
            // Each load-more request is passed to the activity as message 500005, and this
            // listener is installed only while the page has more.
            this.listView.setXListViewListener(new XListView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    EditorRecommendFragment.this.activity.sendEmptyMessage(500005);
                }
            });
            this.listView.enableLoadMore();
        }
        if (RomUtils.isOppo() || RomUtils.isVivo()) {
            // On Oppo and Vivo devices the fragment's parent layout gets a white background.
            this.rootView.findViewById(R.id.rl_parent).setBackgroundResource(R.color.white);
        }
    }

    private void showNoRecommend(){
        rootView.findViewById(R.id.no_recommend_date_layout).setVisibility(View.VISIBLE);
    }

    private void hideNoRecommend(){
        rootView.findViewById(R.id.no_recommend_date_layout).setVisibility(View.GONE);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.editor_recommend_fragment_layout;
    }
}
