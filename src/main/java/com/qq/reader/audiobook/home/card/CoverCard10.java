/*
 * Binds a four-book card into a recycled row. canShow returns false without binding unless the
 * holder, the data and at least four elements exist. It then fills one wide slot from element 0
 * and three small slots from elements 1 to 3. Each element gets its detail qurl stored on it
 * before its click listener is attached, and the listener reads that stored qurl when tapped. A
 * click routes through UrlRouter and reports J_017 with the element id and position, while expose
 * reports J_018, J_015 and one J_016 per element for up to four elements.
 */
package com.qq.reader.audiobook.home.card;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.reader.audiobook.R;
import com.qq.reader.audiobook.home.dataitem.DetailUrlBuilder;
import com.qq.reader.audiobook.home.util.HeaderBinder;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemBean;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemElement;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;

import java.util.List;

public class CoverCard10 extends BaseDataItem<DataItemBean> {
    @Override
    public int getLayoutId() {
        return R.layout.audio_home_card_style10;
    }

    @Override
    public boolean canShow() throws Exception {
        // All binding happens inside canShow, so returning false here leaves the row untouched. A
        // missing holder or data gives false rather than an exception.
        if (holder == null || data == null) {
            return false;
        }
        Activity activity = getActivity();
        RecyclerViewHolder viewHolder = holder.get();
        List<DataItemElement> list = data.getElements();
        // Four elements are needed because the layout has one wide slot plus cover_book1 to
        // cover_book3; with only three, list.get(3) in the loop below would throw.
        if (list == null || list.size() < 4) {
            return false;
        }

        HeaderBinder.bindSubtitle("J_019", activity, viewHolder,
                data, this);

        DataItemElement dataItemElement1 = list.get(0);
        // The detail qurl is written onto the element itself, so onItemClick reads it back at tap
        // time instead of rebuilding it.
        dataItemElement1.setQurl(DetailUrlBuilder.buildDetailUrl(dataItemElement1.getId()
                + ""));
        int bookId = R.id.book_horizontal;
        ImageView cover = viewHolder.getChildView(R.id.iv_cover, bookId);
        // An empty cover url skips the load and leaves the ImageView's current image in place.
        String coverUrl = CommonUtility.getAudioCoverUrlByBid(Long.valueOf(dataItemElement1.getId()), 4);
        if (!TextUtils.isEmpty(coverUrl)) {
            ImageLoaderUtil.loadLocalStoreIcon(cover, coverUrl);
        }
        TextView listenTv = viewHolder.getChildView(R.id.tv_cover_tag, bookId);
        TextView title = viewHolder.getChildView(R.id.tv_title, bookId);
        TextView content = viewHolder.getChildView(R.id.tv_content,
                bookId);
        TextView author = viewHolder.getChildView(R.id.tv_author, bookId);
        TextView tv1 = viewHolder.getChildView(R.id.tv_tag1, bookId);
        TextView tv2 = viewHolder.getChildView(R.id.tv_tag2, bookId);

        listenTv.setText(dataItemElement1.getListenCount());
        title.setText(dataItemElement1.getTitle());
        content.setText(dataItemElement1.getContent());
        author.setText(dataItemElement1.getAuthor());
        // Each optional tag is set to VISIBLE or GONE on both branches, so a recycled view never
        // keeps the visibility left by a previous book.
        if (!TextUtils.isEmpty(dataItemElement1.getCategory())) {
            tv2.setVisibility(View.VISIBLE);
            tv2.setText(dataItemElement1.getCategory());
        } else {
            tv2.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(dataItemElement1.getCount())) {
            tv1.setVisibility(View.VISIBLE);
            // tv1 shows the count through the audio_home_tag1 format string and appears only when
            // the count is non-empty.
            tv1.setText(String.format(BaseApplication.getInstance().getString(R.string.audio_home_tag1),
                    dataItemElement1.getCount()));
        } else {
            tv1.setVisibility(View.GONE);
        }

        viewHolder.getView(bookId)
                .setOnClickListener((view) -> onItemClick(dataItemElement1, activity, view));

        HeaderBinder.bindItem(viewHolder, bookId, false);
        HeaderBinder.unbindItem(viewHolder, bookId, false);

        // i runs from 1 to 3, so elements 1, 2 and 3 fill the views whose ids are looked up by the
        // names cover_book1, cover_book2 and cover_book3.
        for (int i = 1; i < 4; i++) {
            DataItemElement dataItemElement = list.get(i);
            dataItemElement.setQurl(DetailUrlBuilder.buildDetailUrl(dataItemElement.getId()
                    + ""));
            int id = CommonUtility.getResIdByString("cover_book" + i, R.id.class);
            ImageView cover1 = viewHolder.getChildView(R.id.iv_cover, id);
            String coverUrl1 = CommonUtility.getAudioCoverUrlByBid(Long.valueOf(list.get(i).getId()), 4);
            if (!TextUtils.isEmpty(coverUrl1)) {
                ImageLoaderUtil.loadLocalStoreIcon(cover1, coverUrl1);
            }
            TextView tv = viewHolder.getChildView(R.id.tv_cover_tag, id);
            TextView title1 = viewHolder.getChildView(R.id.tv_title, id);
            TextView tv3 = viewHolder.getChildView(R.id.tv_text1, id);

            tv.setText(dataItemElement.getListenCount());
            title1.setText(dataItemElement.getTitle());
            tv3.setText(dataItemElement.getCategory());
            // The lambda needs an effectively final copy of the counter. The reported position
            // equals the list index, so the wide slot reports 0 and these slots report 1 to 3.
            final int index = i;
            viewHolder.getView(id)
                    .setOnClickListener((view) -> onIndexedItemClick(dataItemElement, activity, index, view));
            if (RomUtils.isOppo()) {
                // 包月免费的书显示封面角标
                View coverTag = viewHolder.getChildView(R.id.tv_book_cover_tag, id);
                // The corner tag shows only when the label exactly equals the
                // monthly_vip_free_desc string. An empty or null label yields GONE before equals
                // is called.
                int show = !TextUtils.isEmpty(dataItemElement.getLable()) && dataItemElement.getLable().equals(
                        BaseApplication.getInstance().getString(R.string.monthly_vip_free_desc)) ? View.VISIBLE : View.GONE;
                coverTag.setVisibility(show);
            }
        }
        return true;
    }

    private void onItemClick(DataItemElement dataItemElement, Activity activity, View view) {
        // Routing needs both a qurl that UrlRouter accepts and a non-null activity, but the click
        // is reported either way.
        if (UrlRouter.isQurl(dataItemElement.getQurl()) && activity != null) {
            UrlRouter.route(activity, dataItemElement.getQurl());
        }
        StatReporter.reportClick("J_017", this, "adid",
                dataItemElement.getId() + "", 0);
    }

    private void onIndexedItemClick(DataItemElement dataItemElement, Activity activity, int index, View view) {
        if (UrlRouter.isQurl(dataItemElement.getQurl()) && activity != null) {
            UrlRouter.route(activity, dataItemElement.getQurl());
        }
        StatReporter.reportClick("J_017", this,
                "adid", dataItemElement.getId() + "", index);
    }

    @Override
    public void expose() {
        super.expose();
        if (data == null) {
            return;
        }
        List<DataItemElement> elementList = data.getElements();
        if (elementList == null) {
            return;
        }
        StatReporter.reportMoreExposure("J_018", this);
        StatReporter.reportExposure("J_015", this);
        // The bound is four to match the slots canShow fills, and the list size so a short list
        // does not overrun. Unlike canShow, a list with fewer than four elements still gets its
        // exposures reported.
        for (int i = 0; i < 4 && i < elementList.size(); i++) {
            StatReporter.reportExposure("J_016", this,
                    "adid", elementList.get(i).getId() + "", i);
        }
    }
}
