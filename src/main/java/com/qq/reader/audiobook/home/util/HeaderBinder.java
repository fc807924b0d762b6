package com.qq.reader.audiobook.home.util;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.qq.reader.audiobook.AudioResIds;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemBean;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;

/**
 *  统一实现 Header的相关逻辑处理
 */
public class HeaderBinder  {

    /**
     * Placeholders so callers can bind and unbind headers through one entry point.
     */
    public static void bindItem(RecyclerViewHolder holder, int position, boolean isDark) {

    }

    public static void unbindItem(RecyclerViewHolder holder, int position, boolean isDark) {

    }

    public static void showMoreGroup(RecyclerViewHolder holder) {
        holder.getView(AudioResIds.Id.group_more).setVisibility(View.VISIBLE);

    }

    /**
     * Shows or hides the divider under one book of a card (the card's last book has none); the book is
     * the view parentId.
     */
    public static void showBookExtras(RecyclerViewHolder holder, int parentId, boolean show) {
        setChildVisible(holder, AudioResIds.id.divider, parentId, show);
    }

    /** Shows or hides the space under a book that stands alone in its row (parentId). */
    public static void showBookFooter(RecyclerViewHolder holder, int parentId, boolean show) {
        setChildVisible(holder, AudioResIds.id.padding, parentId, show);
    }

    private static void setChildVisible(RecyclerViewHolder holder, int childId, int parentId, boolean show) {
        View child = holder.getChildView(childId, parentId);
        if (child != null) {
            child.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Sets the subtitle title and shows the "more" group only when the item has a more target.
     */
    public static void bindSubtitle(final String pageKey, final Activity activity, RecyclerViewHolder holder, final DataItemBean item,
                             final BaseDataItem<DataItemBean> dataItem) {
        TextView titleTv = (TextView) holder.getView(AudioResIds.Id.tv_subtitle_title);
        titleTv.setVisibility(View.VISIBLE);

        /**
         * 设置标题
         */
        titleTv.setText(item.getTitle());
        if (item.getMore() != null) {
            holder.getView(AudioResIds.Id.group_more).setVisibility(View.VISIBLE);
            // The click listener is set in this branch and cleared in the else branch, so a
            // recycled holder never keeps a listener from a previous item.
            holder.getView(AudioResIds.Id.base_list_header).setOnClickListener(view -> openMoreTarget(item, activity, pageKey, dataItem, view));

        } else {
            holder.getView(AudioResIds.Id.group_more).setVisibility(View.GONE);
            holder.getView(AudioResIds.Id.base_list_header).setOnClickListener(null);
        }
    }

    private static void openMoreTarget(DataItemBean item, Activity activity, String pageKey, BaseDataItem dataItem, View view) {
        // The more URL is opened only when the router accepts it and an activity is present; the
        // click is reported either way.
        if (UrlRouter.isQurl(item.getMore().getUrl()) && activity != null) {
            UrlRouter.route(activity, item.getMore().getUrl());
        }
        com.qq.reader.audiobook.home.card.StatReporter.reportMoreClick(pageKey, dataItem);
    }

}
