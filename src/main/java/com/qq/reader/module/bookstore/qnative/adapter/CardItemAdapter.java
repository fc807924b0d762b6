/*
 * Adapts one list card's items to list rows: ad items build their own row view, while other items
 * use the card's item layout, and every row is then bound by its item. When a listener is set, a
 * click first dispatches the item's event to that listener and then reports a click stat through
 * the card, cast to the card type that matches the item's type. Each bind also reports exposure
 * stats through the card in the same way. An optional gradient drawable is shown only behind the
 * first row.
 */
package com.qq.reader.module.bookstore.qnative.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.oppo.book.R;
import com.qq.reader.module.bookstore.qnative.card.impl.ListCard4BagVip;
import com.qq.reader.module.bookstore.qnative.card.impl.ListCard4Book;
import com.qq.reader.module.bookstore.qnative.card.impl.ListCard4BookCollectList;
import com.qq.reader.module.bookstore.qnative.card.impl.ListCardClassifyBook;
import com.qq.reader.module.bookstore.qnative.card.impl.ListCardCommon;
import com.qq.reader.module.bookstore.qnative.card.impl.ListCardFreeBook;
import com.qq.reader.module.bookstore.qnative.card.impl.ListCardHotSearchRank;
import com.qq.reader.module.bookstore.qnative.card.impl.bean.ListCardAudioClassifyBook;
import com.qq.reader.module.bookstore.qnative.item.AdvCardItem;
import com.qq.reader.module.bookstore.qnative.item.AudioBookItem;
import com.qq.reader.module.bookstore.qnative.item.AuthorItem;
import com.qq.reader.module.bookstore.qnative.item.BagVipItem;
import com.qq.reader.module.bookstore.qnative.item.BaseItem;
import com.qq.reader.module.bookstore.qnative.item.BookCollectItem;
import com.qq.reader.module.bookstore.qnative.item.BookDetailCardItem;
import com.qq.reader.module.bookstore.qnative.item.CallbackItem;
import com.qq.reader.module.bookstore.qnative.item.DefaultBookItem;
import com.qq.reader.module.bookstore.qnative.item.FreeBookItem;
import com.qq.reader.module.bookstore.qnative.item.SimpleBookItem;
import com.qq.reader.module.dicovery.card.ListSingleBookCard;
import com.qq.reader.module.dicovery.item.DiscountAudioItem;
import com.qq.reader.resource.ActivityHolder;

import java.util.List;

public class CardItemAdapter extends BaseAdapter {
    /**
     * Supplies the items and the item layout id, and receives every stat call; the casts in
     * getView assume its concrete type matches the kind of items it holds.
     */
    private ListCardCommon card;
    Context context;
    private Drawable gradientBackground;
    /**
     * Read from the card at construction; getCount and getItem treat null as an empty list.
     */
    List<BaseItem> items;
    /**
     * Null until setListener is called; while it is null, rows get no click handler.
     */
    private ActivityHolder listener = null;
    /**
     * Passed to every bindView call and to the stat calls that take a page.
     */
    private String statPage = "";

    public CardItemAdapter(Context context, ListCardCommon listCardCommon, String statPage) {
        this.context = context;
        this.card = listCardCommon;
        this.items = this.card.getItemList();
        this.statPage = statPage;
    }

    @Override
    public int getCount() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    public void setListener(ActivityHolder activityHolder) {
        this.listener = activityHolder;
    }

    @Override
    public Object getItem(int position) {
        if (this.items == null) {
            return null;
        }
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Two types, so the list keeps ad rows and regular rows in separate recycle pools: 0 for
     * AdvCardItem and 1 for every other item.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Every item must be a CallbackItem, or this cast throws.
        CallbackItem callbackItem = (CallbackItem) getItem(position);
        if (callbackItem instanceof AdvCardItem) {
            return 0;
        }
        return 1;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final CallbackItem callbackItem = (CallbackItem) getItem(position);
        View itemView = view;
        // A recycled view always has the same type as this position, so only a missing view has to
        // be built.
        if (view == null) {
            if (getItemViewType(position) == 0) {
                itemView = ((AdvCardItem) callbackItem).createView(this.context);
            } else {
                itemView = LayoutInflater.from(this.context).inflate(this.card.getCardItemLayoutId(), null);
            }
        }
        // Binding runs on every call, so a reused view shows this position's data.
        callbackItem.bindView(itemView, position, this.statPage);
        // A new handler is set on each bind, so it always holds this row's item and position
        // rather than those of the row the view came from.
        if (this.listener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callbackItem != null) {
                        callbackItem.dispatchEvent(CardItemAdapter.this.listener);
                        // Only the first matching item type reports a click stat.
                        // BookDetailCardItem is the only case that checks the card's type before
                        // casting; each other case requires the card to be the matching list card
                        // type.
                        if (callbackItem instanceof DefaultBookItem) {
                            ((ListCardClassifyBook) CardItemAdapter.this.card).statClassifyClick("bid", String.valueOf(((DefaultBookItem) callbackItem).getBookId()), position);
                        } else if (callbackItem instanceof AudioBookItem) {
                            ((ListCardAudioClassifyBook) CardItemAdapter.this.card).statAudioClassifyClick("bid", String.valueOf(((AudioBookItem) callbackItem).getBookId()), position);
                        } else if (callbackItem instanceof FreeBookItem) {
                            ((ListCardFreeBook) CardItemAdapter.this.card).statFreeBookClick("bid", String.valueOf(((FreeBookItem) callbackItem).getBookId()));
                        } else if (callbackItem instanceof SimpleBookItem) {
                            ((ListCardHotSearchRank) CardItemAdapter.this.card).statHotBookClick("bid", String.valueOf(((SimpleBookItem) callbackItem).getBookId()));
                        } else if (callbackItem instanceof BookDetailCardItem) {
                            if (CardItemAdapter.this.card instanceof ListCard4Book) {
                                ((ListCard4Book) CardItemAdapter.this.card).startBookClick(CardItemAdapter.this.statPage, String.valueOf(((BookDetailCardItem) callbackItem).getOrigin()), "bid", String.valueOf(((BookDetailCardItem) callbackItem).getBookId()));
                            }
                        } else if (callbackItem instanceof DiscountAudioItem) {
                            ((ListSingleBookCard) CardItemAdapter.this.card).startBookClick(CardItemAdapter.this.statPage, "bid", String.valueOf(((DiscountAudioItem) callbackItem).getMediaBookId()));
                        } else if (callbackItem instanceof BookCollectItem) {
                            BookCollectItem bookCollectItem = (BookCollectItem) callbackItem;
                            ((ListCard4BookCollectList) CardItemAdapter.this.card).startBookClick("J_103", CardItemAdapter.this.statPage, "booklist", String.valueOf(bookCollectItem.getId()), position);
                        } else if (callbackItem instanceof BagVipItem) {
                            BagVipItem bagVipItem = (BagVipItem) callbackItem;
                            ((ListCard4BagVip) CardItemAdapter.this.card).startBookClick("J_095", CardItemAdapter.this.statPage, bagVipItem.getId());
                        }
                    }
                }
            });
        }
        // Looked up on each bind, because a recycled view may have come from any position.
        ImageView imageView = (ImageView) itemView.findViewById(R.id.booklist_gradient_bg);
        if (this.gradientBackground != null && imageView != null) {
            // Rows other than the first must have the gradient cleared and hidden, or a recycled
            // first row would carry it further down the list.
            if (position == 0) {
                imageView.setBackgroundDrawable(this.gradientBackground);
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setBackgroundDrawable(null);
                imageView.setVisibility(View.GONE);
            }
        }
        // Exposure stats fire on every bind, including when a row scrolls back into view, and they
        // do not depend on a listener being set.
        if (callbackItem instanceof AuthorItem) {
            AuthorItem authorItem = (AuthorItem) callbackItem;
            this.card.statAuthorExposure("authorid", String.valueOf(authorItem.getAuthorId()), authorItem.getName(), position);
        }
        // These checks are independent ifs, not else-ifs, so an item that matches several types
        // reports to each matching card method.
        if (callbackItem instanceof DefaultBookItem) {
            ((ListCardClassifyBook) this.card).statClassifyBookExposure("bid", String.valueOf(((DefaultBookItem) callbackItem).getBookId()), position);
        }
        // The media book id is narrowed to int here, while the click path passes it as a string.
        if (callbackItem instanceof DiscountAudioItem) {
            ((ListSingleBookCard) this.card).startBookExposure(this.statPage, (int) ((DiscountAudioItem) callbackItem).getMediaBookId());
        }
        if (callbackItem instanceof SimpleBookItem) {
            ((ListCardHotSearchRank) this.card).statHotBookExposure("bid", String.valueOf(((SimpleBookItem) callbackItem).getBookId()));
        }
        if (callbackItem instanceof BagVipItem) {
            BagVipItem bagVipItem = (BagVipItem) callbackItem;
            ((ListCard4BagVip) this.card).startPackageExposure("J_094", this.statPage, bagVipItem.getId());
        }
        if (callbackItem instanceof BookCollectItem) {
            BookCollectItem bookCollectItem = (BookCollectItem) callbackItem;
            ((ListCard4BookCollectList) this.card).startPackageExposure("J_102", this.statPage, String.valueOf(bookCollectItem.getId()), position);
        }
        return itemView;
    }

    /**
     * Takes effect on the next bind of row 0; while it is null, getView leaves the gradient view
     * untouched.
     */
    public void setGradientBackground(Drawable drawable) {
        this.gradientBackground = drawable;
    }
}
