/*
 * Binds three books as vertical rows from the first three elements of the data. Each row has a
 * cover, title, summary, author and two optional tags. canShow returns false without binding
 * unless a holder, data, a live activity and at least three elements exist. It then stores each
 * element's detail qurl on it before attaching a click listener that routes it. A click reports
 * J_017 with the zero-based position, while expose reports J_018, J_015 and J_016 for up to three
 * elements.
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

public class VerticalCard extends BaseDataItem<DataItemBean> {
    @Override
    public int getLayoutId() {
        return R.layout.audio_home_card_mv3;
    }

    @Override
    public boolean canShow() throws Exception {
        if (holder == null || data == null) {
            return false;
        }

        Activity activity =  getActivity();
        if(activity == null){
            return false;
        }
        RecyclerViewHolder viewHolder = holder.get();
        List<DataItemElement> list = data.getElements();
        // Exactly indices 0 to 2 are read, so three is the minimum and extra elements are ignored.
        if (list == null || list.size() < 3) {
            return false;
        }

        HeaderBinder.bindSubtitle("J_019", activity, viewHolder,
                data, this);

        // i counts from 1 to 3 to build the view names cover_book1 to cover_book3, while the
        // element index is i - 1.
        for (int i = 1; i <4; i++){
            final DataItemElement dataItemElement = list.get(i - 1);
            dataItemElement.setQurl(DetailUrlBuilder.buildDetailUrl(dataItemElement.getId() + ""));
            int id = CommonUtility.getResIdByString("cover_book" + i, R.id.class);
            ImageView cover = viewHolder.getChildView(R.id.iv_cover, id);
            String coverUrl = CommonUtility.getAudioCoverUrlByBid(Long.valueOf(dataItemElement.getId()), 4);
            // An empty cover url skips the load and leaves the ImageView's current image in place.
            if (!TextUtils.isEmpty(coverUrl)) {
                ImageLoaderUtil.loadLocalStoreIcon(cover, coverUrl);
            }
            TextView listenTv = viewHolder.getChildView(R.id.tv_cover_tag, id);
            TextView title = viewHolder.getChildView(R.id.tv_title, id);
            TextView content = viewHolder.getChildView(R.id.tv_content, id);
            TextView author = viewHolder.getChildView(R.id.tv_author, id);
            TextView tv1 = viewHolder.getChildView(R.id.tv_tag1, id);
            TextView tv2 = viewHolder.getChildView(R.id.tv_tag2, id);

            listenTv.setText(dataItemElement.getListenCount());
            title.setText(dataItemElement.getTitle());
            content.setText(dataItemElement.getContent());
            author.setText(dataItemElement.getAuthor());
            // Both tag branches set visibility explicitly, so a recycled row never keeps a tag
            // from its previous book.
            if (!TextUtils.isEmpty(dataItemElement.getCategory())) {
                tv2.setVisibility(View.VISIBLE);
                tv2.setText(dataItemElement.getCategory());
            } else {
                tv2.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(dataItemElement.getCount())) {
                tv1.setVisibility(View.VISIBLE);
                // The count goes through the audio_home_tag1 format and is shown only when
                // non-empty.
                tv1.setText(String.format(BaseApplication.getInstance().getString(R.string.audio_home_tag1),
                        dataItemElement.getCount()));
            } else {
                tv1.setVisibility(View.GONE);
            }

            // The lambda needs a final copy; this zero-based index is what the click report
            // receives.
            final int index = i - 1;
            viewHolder.getView(id)
                    .setOnClickListener((view) -> onIndexedItemClick(dataItemElement, activity, index, view));

            // 最后一项不显示分隔线
            if (i == 3) {
                HeaderBinder.bindItem(viewHolder, id, false);
            } else {
                HeaderBinder.bindItem(viewHolder, id, true);
            }

            if (RomUtils.isOppo()) {
                View coverTag = viewHolder.getChildView(R.id.tv_book_cover_tag, id);
                // The corner tag is VISIBLE only on an exact match with monthly_vip_free_desc; a
                // null or empty label short-circuits to GONE.
                int show = !TextUtils.isEmpty(dataItemElement.getLable()) && dataItemElement.getLable().equals(BaseApplication.getInstance().getString(R.string.monthly_vip_free_desc))? View.VISIBLE : View.GONE;
                coverTag.setVisibility(show);
            }
        }

        return true;
    }

    private void onIndexedItemClick(DataItemElement dataItemElement, Activity activity, int index, View view) {
        // Routing needs a qurl that UrlRouter accepts and a non-null activity; the click is
        // reported regardless.
        if (UrlRouter.isQurl(dataItemElement.getQurl()) && activity != null) {
            UrlRouter.route(activity, dataItemElement.getQurl());
        }
        StatReporter.reportClick("J_017", this,
                "adid", dataItemElement.getId() + "", index);
    }

    @Override
    public void expose() {
        super.expose();
        if (data == null){
            return;
        }
        List<DataItemElement> elementList = data.getElements();
        if (elementList == null){
            return;
        }
        StatReporter.reportMoreExposure("J_018", this);
        StatReporter.reportExposure("J_015", this);
        // Bounded by three and by the list size, so a short list that canShow rejected still
        // reports its exposures without overrunning.
        for (int i = 0; i < 3 && i < elementList.size(); i++) {
            StatReporter.reportExposure("J_016", this,
                    "adid", elementList.get(i).getId() + "", i);
        }
    }
}
