/*
 * Shows a list of LocalStoreItem entries in two row styles chosen by the item's type string.
 * "webpage" items use a horizontal layout with the regular cover and the intro. All other items
 * use a vertical layout with the vertical cover, an author and category line, and the description.
 * Both styles show the title, a popularity count, and a colored label only when both the label
 * text and its color are present. When a listener is set, clicking a row dispatches its item's
 * event to that listener.
 */
package com.qq.reader.module.bookstore.qnative.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.module.bookstore.qnative.item.BaseItem;
import com.qq.reader.module.bookstore.qnative.item.LocalStoreItem;
import com.qq.reader.resource.ActivityHolder;

import java.util.List;

public class LocalStoreListAdapter extends BaseAdapter {
    Context context;
    /**
     * May be null, which getCount and getItem treat as empty; every element must be a
     * LocalStoreItem for the casts in getItemViewType and getView to succeed.
     */
    List<BaseItem> items;
    private ActivityHolder listener = null;

    public LocalStoreListAdapter(Context context, List<BaseItem> items) {
        this.context = context;
        this.items = items;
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

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Every type other than "webpage", including "detail", an unknown type or a null type, maps to
     * 1; equals is called on the literal, so a null type does not throw.
     */
    @Override
    public int getItemViewType(int position) {
        LocalStoreItem localStoreItem = (LocalStoreItem) getItem(position);
        if ("webpage".equals(localStoreItem.getType())) {
            return 0;
        }
        if ("detail".equals(localStoreItem.getType())) {
            return 1;
        }
        return 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View itemView;
        // Type 0 always gets the horizontal layout, and the list recycles views only within a
        // type, so a reused view has the expected child ids.
        if (getItemViewType(position) == 0) {
            if (view == null) {
                itemView = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.localstore_listcard_item_horizontal2, null);
            } else {
                itemView = view;
            }
            final LocalStoreItem localStoreItem = (LocalStoreItem) getItem(position);
            // The children are looked up on each bind through ViewHolderUtil, because the view may
            // be recycled from another row.
            TextView nameView = (TextView) ViewHolderUtil.getView(itemView, R.id.book_name);
            ImageView coverView = (ImageView) ViewHolderUtil.getView(itemView, R.id.book_cover);
            TextView authorView = (TextView) ViewHolderUtil.getView(itemView, R.id.book_author);
            TextView infoView = (TextView) ViewHolderUtil.getView(itemView, R.id.book_info);
            TextView popularityView = (TextView) ViewHolderUtil.getView(itemView, R.id.book_popularity);
            TextView labelView = (TextView) ViewHolderUtil.getView(itemView, R.id.book_lable);
            // The label is hidden when either string is empty, so a recycled row never keeps an
            // old label; Color.parseColor throws IllegalArgumentException for a color string it
            // cannot parse.
            if (TextUtils.isEmpty(localStoreItem.getLabel()) || TextUtils.isEmpty(localStoreItem.getLabelColor())) {
                labelView.setVisibility(View.GONE);
            } else {
                labelView.setVisibility(View.VISIBLE);
                labelView.setText(localStoreItem.getLabel());
                labelView.setBackgroundColor(Color.parseColor(localStoreItem.getLabelColor()));
            }
            ImageLoaderUtil.loadImage(this.context, localStoreItem.getCoverUrl(), coverView, ImageLoaderUtil.getBookCoverOptions());
            nameView.setText(localStoreItem.getTitle());
            // When popularity is zero or less, the text is cleared.
            if (localStoreItem.getPopularity() > 0) {
                // The count is formatted by BaseItem.countTransform and then followed by a fixed
                // suffix.
                popularityView.setText(BaseItem.countTransform(localStoreItem.getPopularity()) + "读过");
            } else {
                popularityView.setText("");
            }
            infoView.setText(localStoreItem.getIntro());
            // A fresh handler on each bind ties the click to this row's item.
            if (this.listener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        localStoreItem.dispatchEvent(LocalStoreListAdapter.this.listener);
                    }
                });
            }
            return itemView;
        }
        // Every item that is not a webpage falls through to the vertical layout.
        if (view == null) {
            itemView = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.localstore_listcard_item_vertical2, null);
        } else {
            itemView = view;
        }
        final LocalStoreItem localStoreItem = (LocalStoreItem) getItem(position);
        TextView nameView = (TextView) ViewHolderUtil.getView(itemView, R.id.book_name);
        ImageView coverView = (ImageView) ViewHolderUtil.getView(itemView, R.id.book_cover);
        TextView authorView = (TextView) ViewHolderUtil.getView(itemView, R.id.book_author);
        TextView infoView = (TextView) ViewHolderUtil.getView(itemView, R.id.book_info);
        TextView popularityView = (TextView) ViewHolderUtil.getView(itemView, R.id.book_popularity);
        TextView labelView = (TextView) ViewHolderUtil.getView(itemView, R.id.book_lable);
        if (localStoreItem.getPopularity() > 0) {
            popularityView.setText(BaseItem.countTransform(localStoreItem.getPopularity()) + "读过");
        } else {
            popularityView.setText("");
        }
        if (TextUtils.isEmpty(localStoreItem.getLabel()) || TextUtils.isEmpty(localStoreItem.getLabelColor())) {
            labelView.setVisibility(View.GONE);
        } else {
            labelView.setVisibility(View.VISIBLE);
            labelView.setText(localStoreItem.getLabel());
            labelView.setBackgroundColor(Color.parseColor(localStoreItem.getLabelColor()));
        }
        ImageLoaderUtil.loadImage(this.context, localStoreItem.getVerticalCoverUrl(), coverView, ImageLoaderUtil.getBookCoverOptions());
        // Joins author and category with " | " when both are present, so author "A" and category
        // "B" give "A | B". Either one alone is shown by itself. When both are missing, the text
        // is cleared so a recycled row shows nothing stale.
        if (!TextUtils.isEmpty(localStoreItem.getAuthor()) && !TextUtils.isEmpty(localStoreItem.getCategory())) {
            authorView.setText(localStoreItem.getAuthor() + " | " + localStoreItem.getCategory());
        } else if (!TextUtils.isEmpty(localStoreItem.getAuthor())) {
            authorView.setText(localStoreItem.getAuthor());
        } else if (!TextUtils.isEmpty(localStoreItem.getCategory())) {
            authorView.setText(localStoreItem.getCategory());
        } else {
            authorView.setText("");
        }
        // Vertical rows show the description, while horizontal rows show the intro.
        infoView.setText(localStoreItem.getDescription());
        nameView.setText(localStoreItem.getTitle());
        if (this.listener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    localStoreItem.dispatchEvent(LocalStoreListAdapter.this.listener);
                }
            });
        }
        return itemView;
    }
}
