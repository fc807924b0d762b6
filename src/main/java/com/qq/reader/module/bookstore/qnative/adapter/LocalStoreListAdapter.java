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

/**
 * Local store list with two row styles: horizontal for "webpage" items and vertical for all
 * others.
 */
public class LocalStoreListAdapter extends BaseAdapter {
    Context context;
    List<BaseItem> items;
    private ActivityHolder listener = null;

    public LocalStoreListAdapter(Context context, List<BaseItem> list) {
        this.context = context;
        this.items = list;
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
    public Object getItem(int i) {
        if (this.items == null) {
            return null;
        }
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int i) {
        // Types other than "webpage" map to 1, so unknown types fall back to the vertical layout.
        LocalStoreItem localStoreItem = (LocalStoreItem) getItem(i);
        if ("webpage".equals(localStoreItem.getType())) {
            return 0;
        }
        if ("detail".equals(localStoreItem.getType())) {
            return 1;
        }
        return 1;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View view2;
        if (getItemViewType(i) == 0) {
            if (view == null) {
                view2 = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.localstore_listcard_item_horizontal2, (ViewGroup) null);
            } else {
                view2 = view;
            }
            final LocalStoreItem localStoreItem = (LocalStoreItem) getItem(i);
            TextView textView = (TextView) ViewHolderUtil.getView(view2, R.id.book_name);
            ImageView imageView = (ImageView) ViewHolderUtil.getView(view2, R.id.book_cover);
            TextView textView2 = (TextView) ViewHolderUtil.getView(view2, R.id.book_author);
            TextView textView3 = (TextView) ViewHolderUtil.getView(view2, R.id.book_info);
            TextView textView4 = (TextView) ViewHolderUtil.getView(view2, R.id.book_popularity);
            TextView textView5 = (TextView) ViewHolderUtil.getView(view2, R.id.book_lable);
            // The label is shown only when both text and color are non-empty. Color.parseColor
            // throws IllegalArgumentException if the color string cannot be parsed.
            if (TextUtils.isEmpty(localStoreItem.getLabel()) || TextUtils.isEmpty(localStoreItem.getLabelColor())) {
                textView5.setVisibility(8);
            } else {
                textView5.setVisibility(0);
                textView5.setText(localStoreItem.getLabel());
                textView5.setBackgroundColor(Color.parseColor(localStoreItem.getLabelColor()));
            }
            // The horizontal row uses getCoverUrl, while the vertical row uses
            // getVerticalCoverUrl.
            ImageLoaderUtil.loadImage(this.context, localStoreItem.getCoverUrl(), imageView, ImageLoaderUtil.getBookCoverOptions());
            textView.setText(localStoreItem.getTitle());
            // When popularity is zero or less, the text is cleared.
            if (localStoreItem.getPopularity() > 0) {
                textView4.setText(BaseItem.countTransform(localStoreItem.getPopularity()) + "读过");
            } else {
                textView4.setText("");
            }
            textView3.setText(localStoreItem.getIntro());
            if (this.listener != null) {
                view2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view3) {
                        localStoreItem.dispatchEvent(LocalStoreListAdapter.this.listener);
                    }
                });
            }
            return view2;
        }
        if (view == null) {
            view2 = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.localstore_listcard_item_vertical2, (ViewGroup) null);
        } else {
            view2 = view;
        }
        final LocalStoreItem localStoreItem2 = (LocalStoreItem) getItem(i);
        TextView textView6 = (TextView) ViewHolderUtil.getView(view2, R.id.book_name);
        ImageView imageView2 = (ImageView) ViewHolderUtil.getView(view2, R.id.book_cover);
        TextView textView7 = (TextView) ViewHolderUtil.getView(view2, R.id.book_author);
        TextView textView8 = (TextView) ViewHolderUtil.getView(view2, R.id.book_info);
        TextView textView9 = (TextView) ViewHolderUtil.getView(view2, R.id.book_popularity);
        TextView textView10 = (TextView) ViewHolderUtil.getView(view2, R.id.book_lable);
        if (localStoreItem2.getPopularity() > 0) {
            textView9.setText(BaseItem.countTransform(localStoreItem2.getPopularity()) + "读过");
        } else {
            textView9.setText("");
        }
        if (TextUtils.isEmpty(localStoreItem2.getLabel()) || TextUtils.isEmpty(localStoreItem2.getLabelColor())) {
            textView10.setVisibility(8);
        } else {
            textView10.setVisibility(0);
            textView10.setText(localStoreItem2.getLabel());
            textView10.setBackgroundColor(Color.parseColor(localStoreItem2.getLabelColor()));
        }
        ImageLoaderUtil.loadImage(this.context, localStoreItem2.getVerticalCoverUrl(), imageView2, ImageLoaderUtil.getBookCoverOptions());
        // Joins author and category, for example "Author | Category", or shows whichever one is
        // present.
        if (!TextUtils.isEmpty(localStoreItem2.getAuthor()) && !TextUtils.isEmpty(localStoreItem2.getCategory())) {
            textView7.setText(localStoreItem2.getAuthor() + " | " + localStoreItem2.getCategory());
        } else if (!TextUtils.isEmpty(localStoreItem2.getAuthor())) {
            textView7.setText(localStoreItem2.getAuthor());
        } else if (!TextUtils.isEmpty(localStoreItem2.getCategory())) {
            textView7.setText(localStoreItem2.getCategory());
        } else {
            textView7.setText("");
        }
        textView8.setText(localStoreItem2.getDescription());
        textView6.setText(localStoreItem2.getTitle());
        if (this.listener != null) {
            view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view3) {
                    localStoreItem2.dispatchEvent(LocalStoreListAdapter.this.listener);
                }
            });
        }
        return view2;
    }
}
