/*
 * Customizes a native bookstore page fragment: it paints the activity window with a dedicated
 * background, swaps in a custom list footer, and keeps that footer in its load-more state while
 * the held page is not at its end. notifyData, initCardListView and loadNextPage each run the
 * parent's logic first, then adjust the footer. refresh rebinds data from mHoldPage either into a
 * list book card or into the fragment's own adapter.
 */
package com.qq.reader.module.bookstore.qnative.fragment;

import android.os.Handler;
import android.view.View;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.module.bookstore.qnative.card.BaseListCard;
import com.qq.reader.module.bookstore.qnative.card.BookCard;
import com.qq.reader.module.feed.widget.BigBookListViewFooter;
import com.qq.reader.view.pullupdownlist.XListViewFooter;
import com.tencent.mars.xlog.Log;

import java.util.List;

public class NativePageFragmentforBoutiques extends NativePageFragmentforOther implements Handler.Callback {
    @Override
    protected void init(View view) {
        super.init(view);
        // The drawable is set on the activity's window, so it covers the whole activity, not just
        // this fragment's view.
        getActivity().getWindow().setBackgroundDrawableResource(R.drawable.big_book_card_bg);
    }

    @Override
    public void notifyData() {
        super.notifyData();
        // The footer is shown only when no next page is held and the held page reports it has more
        // data.
        if (this.mNextPage == null && !this.mHoldPage.isEnd()) {
            this.mXListView.showLoadMoreFooter();
        }
    }

    @Override
    public void initCardListView(View view, boolean isLocal) {
        super.initCardListView(view, isLocal);
        XListViewFooter footer = new BigBookListViewFooter(ReaderApplication.getReaderApplication());
        // With the listener cleared, a tap on the footer runs no click handler.
        footer.setOnClickListener(null);
        this.mXListView.setXListFooter(footer);
        if (!this.mHoldPage.isEnd()) {
            this.mXListView.resetFooter();
            this.mXListView.showLoadMoreFooter();
            // Pull-to-load is switched off, and the footer stays in its load-more state.
            this.mXListView.setPullLoadEnable(false);
        }
    }

    @Override
    public void loadNextPage() {
        super.loadNextPage();
        if (this.mCurPageStatus == 0 && !this.mHoldPage.isEnd() && this.mXListView != null) {
            this.mXListView.showLoadMoreFooter();
        }
    }

    @Override
    public void refresh() {
        if (this.mCurPageStatus != 1) {
            try {
                if (this.mHoldPage != null) {
                    this.mHoldPage.prepareData();
                    List<BookCard> cards = this.mHoldPage.getCards();
                    if (cards != null && cards.size() > 0) {
                        BaseListCard baseListCard = getListBookCard(cards);
                        if (baseListCard != null) {
                            // The first refresh builds the card's UI; later ones only notify it of
                            // changed data.
                            if (baseListCard.mAdapter == null) {
                                baseListCard.setFromJump(this.mFromJump);
                                initListBookCardUI(this.root, baseListCard);
                            } else {
                                baseListCard.notifyDataSetChanged();
                            }
                        } else if (this.mAdapter != null) {
                            this.mAdapter.bindData(this.mHoldPage);
                            // The adapter is set again if it asks for a rebuild or the list has
                            // none; otherwise it is notified in place.
                            if (this.mAdapter.needsRebuild() || this.mXListView.getAdapter() == null) {
                                this.mXListView.setAdapter(this.mAdapter);
                            } else {
                                this.mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Errors are logged and swallowed, so a failed refresh leaves the current display
                // unchanged.
                Log.printErrStackTrace("NativePageFragmentforBoutiques", e, null, null);
                Log.d("LOGGER_NATIVE", e.toString());
            }
        }
    }
}
