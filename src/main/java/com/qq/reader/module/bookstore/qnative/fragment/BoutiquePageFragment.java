/*
 * Shows a list page with a big-book footer, and shows a "no more" footer whenever the page reports
 * no further data, at view setup, after data loads and after an empty refresh. refreshData
 * rebuilds the page's cards and then either renders or updates a list card, or falls back to the
 * shared adapter. Each method calls its super first and only adjusts footer or adapter state
 * afterwards.
 */
package com.qq.reader.module.bookstore.qnative.fragment;

import android.os.Handler;
import android.view.View;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.module.bookstore.qnative.card.BaseListCard;
import com.qq.reader.module.feed.widget.BigBookListViewFooter;
import com.qq.reader.view.pullupdownlist.XListViewFooter;
import com.tencent.mars.xlog.Log;

import java.util.List;

public class BoutiquePageFragment extends BaseListFragment implements Handler.Callback {
    @Override
    protected void onViewCreated(View rootView) {
        super.onViewCreated(rootView);
        // This sets the background on the host activity's window, so it covers the whole activity,
        // not just this fragment's views.
        getActivity().getWindow().setBackgroundDrawableResource(R.drawable.big_book_card_bg);
    }

    @Override
    public void onDataLoaded() {
        super.onDataLoaded();
        // The no-more footer is shown only when no separate footerView exists and the page has
        // nothing further to load.
        if (this.footerView == null && !this.page.hasMore()) {
            this.listView.showNoMoreFooter();
        }
    }

    @Override
    public void onViewReady(View rootView, boolean needAnimation) {
        super.onViewReady(rootView, needAnimation);
        XListViewFooter footer = new BigBookListViewFooter(ReaderApplication.getReaderApplication());
        footer.setOnClickListener(null);
        this.listView.setXListFooter(footer);
        // With no more data, loading is stopped, the no-more footer is shown and pull-to-load is
        // turned off, so the user cannot start another load.
        if (!this.page.hasMore()) {
            this.listView.stopLoadMore();
            this.listView.showNoMoreFooter();
            this.listView.setPullLoadEnable(false);
        }
    }

    @Override
    public void onRefreshEmpty() {
        super.onRefreshEmpty();
        // Unlike the other methods here, this one checks listView for null before using it.
        if (this.loadState == 0 && !this.page.hasMore() && this.listView != null) {
            this.listView.showNoMoreFooter();
        }
    }

    @Override
    public void refreshData() {
        // Nothing is done while loadState is 1.
        if (this.loadState != 1) {
            try {
                if (this.page != null) {
                    this.page.refreshCards();
                    List<BaseCard> cardList = this.page.getCardList();
                    if (cardList != null && cardList.size() > 0) {
                        BaseListCard listCard = findListCard(cardList);
                        if (listCard != null) {
                            // A null mAdapter means the list card was never rendered, so it is
                            // rendered once with the jump page name; after that it is only
                            // notified.
                            if (listCard.mAdapter == null) {
                                listCard.setFromJump(this.jumpPageName);
                                renderListCard(this.cardIndex, listCard);
                            } else {
                                listCard.notifyDataSetChanged();
                            }
                        } else if (this.adapter != null) {
                            this.adapter.setPage(this.page);
                            boolean isOutOfDate = this.adapter.isCardListChanged();
                            // The adapter is reattached when the card list changed or nothing is
                            // attached yet; otherwise a cheaper data-change notification is
                            // enough.
                            if (isOutOfDate || this.listView.getAdapter() == null) {
                                this.listView.setAdapter(this.adapter);
                            } else {
                                this.adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.printErrStackTrace("NativePageFragmentforBoutiques", e, null, null);
                Log.d("LOGGER_NATIVE", e.toString());
            }
        }
    }
}
