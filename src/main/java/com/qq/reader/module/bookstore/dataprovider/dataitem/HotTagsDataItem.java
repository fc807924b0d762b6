/*
 * Binds a hot-tags card: the header through TagViewHelper, and a waterfall of word views with one
 * word per element that has a non-empty title. canShow rebuilds the waterfall from scratch on each
 * bind. Tapping a word routes to the element's qurl and reports a click. expose reports the card,
 * its more entry and one article event; setData only stores the data and the article id.
 */
package com.qq.reader.module.bookstore.dataprovider.dataitem;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemBean;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemElement;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.module.bookstore.dataprovider.helper2.StatReporter;
import com.qq.reader.module.bookstore.dataprovider.helper2.TagViewHelper;
import com.qq.reader.module.bookstore.search.SearchWaterFallsView;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.res.AppResources;
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;

import java.util.List;

public class HotTagsDataItem extends BaseDataItem<DataItemBean> {

    /**
     * Minimum element count for canShow, and the number of article events sent by expose.
     */
    private int itemCount = 1;
    /**
     * Taken from the stat params in setData and sent as articleid on exposure.
     */
    private String articleId = "";

    @Override
    public int getLayoutId() {
        return AppResources.LayoutIds.book_store_hot_tags;
    }

    @Override
    public void setData(DataItemBean data) {
        super.setData(data);
        if (this.data.getStatParams() != null) {
            articleId = this.data.getStatParams().getArticleId();
        }
    }

    @Override
    public boolean canShow() throws Exception {
        if (holder == null || data == null) {
            return false;
        }
        RecyclerViewHolder holder = this.holder.get();
        List<DataItemElement> items = data.getElements();
        if (items == null || items.size() < itemCount) {
            return false;
        }

        Activity activity = getActivity();
        if (activity == null) {
            return false;
        }
        TagViewHelper.bindTitleSimple(this, activity, holder.getView(AppResources.ViewIds.base_list_header),
                (TextView) holder.getView(AppResources.ViewIds.tv_subtitle_title),
                (ImageView) holder.getView(AppResources.ViewIds.tv_subtitle_img), holder.getView(AppResources.ViewIds.group_more),
                true
        );

        SearchWaterFallsView bookTags = holder.getView(AppResources.ViewIds.hot_tags);
        // Clearing first stops words from an earlier bind piling up on a recycled holder.
        bookTags.removeAllViews();

        for (int i = 0; i < items.size(); i++) {
            DataItemElement item = items.get(i);
            // Elements without a title are skipped, but pos keeps the list index, so reported
            // positions can have gaps: titles at indices 0, 2 and 3 report 0, 2 and 3.
            if (!TextUtils.isEmpty(item.getTitle())) {
                int pos = i;
                bookTags.addView(bookTags.createWordView(3,
                        buildTag(item, i), activity,
                        v -> onTagClick(activity, item, pos, v)));
            }
        }
        return true;
    }

    private void onTagClick(Activity activity, DataItemElement item, int pos, View v) {
        // Routes without checking the qurl first, then always reports the click with the element
        // id as bid.
        UrlRouter.route(activity, item.getQurl());
        StatReporter.reportClick(this,
                "bid", item.getId() + "", pos, "");
    }

    private SearchWaterFallsView.WordItem buildTag(DataItemElement item, int pos) {
        SearchWaterFallsView.WordItem wordItem = new SearchWaterFallsView.WordItem();
        wordItem.link = item.getId() + "";
        wordItem.text = item.getTitle();
        wordItem.style = item.getType();
        // The resulting style depends only on list position: indices 0 to 2 end with style 0 and
        // later ones with -1. The link is the element id as text.
        if (pos < 3) {
            wordItem.style = 0;
        } else {
            wordItem.style = -1;
        }
        return wordItem;
    }

    @Override
    public void expose() {
        super.expose();
        if (data == null) {
            return;
        }
        List<DataItemElement> items = data.getElements();
        if (items == null) {
            return;
        }
        StatReporter.reportEvent(this);
        StatReporter.reportMore(this);

        // With itemCount at 1 this sends a single event, carrying the article id and the inherited
        // index rather than any element data.
        for (int i = 0; i < itemCount && i < items.size(); i++) {
            StatReporter.reportEvent(this,
                    "articleid", articleId, index);
        }
    }

    @Override
    public long getTimestamp() {
        // Returns the current clock on every call.
        return System.currentTimeMillis();
    }
}
