/*
 * Binds a three-book card whose text line shows one of three things: a formatted count, a
 * category, or original and discount prices. The choice depends on the showCount flag fixed at
 * construction and on the data's isIfShowPrice. canShow needs a holder, data, a live activity and
 * at least three elements, and element i-1 fills the view named cover_book1 to cover_book3. Each
 * element gets its detail qurl stored on it before its click listener is attached. A click routes
 * that qurl and reports J_017 with the zero-based position, while expose reports J_018, J_015 and
 * J_016 for up to three elements.
 */
package com.qq.reader.audiobook.home.card;

import android.app.Activity;
import android.graphics.Paint;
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

public class RankCard extends BaseDataItem<DataItemBean>{
    /**
     * Set only through the constructor. When true, the rank badge and the formatted count are
     * shown, and the price branch is never reached.
     */
    boolean showCount = false;
    public RankCard() {

    }
    public RankCard(boolean showCount) {
        this.showCount = showCount;
    }

    @Override
    public int getLayoutId() {
        return R.layout.audio_home_card_mh3;
    }

    @Override
    public boolean canShow() throws Exception {
        if (holder == null || data == null) {
            return false;
        }
        Activity activity = getActivity();
        if (activity == null){
            return false;
        }
        RecyclerViewHolder viewHolder = holder.get();
        List<DataItemElement> list = data.getElements();
        // Only indices 0 to 2 are read, so three is the minimum and any further elements are
        // ignored.
        if (list == null || list.size() < 3) {
            return false;
        }

        HeaderBinder.bindSubtitle("J_019", activity,viewHolder,
                data, this);

        for (int i = 1; i < 4; i++) {
            final DataItemElement dataItemElement = list.get(i - 1);
            dataItemElement.setQurl(DetailUrlBuilder.buildDetailUrl(dataItemElement.getId()
                    + ""));
            int id = CommonUtility.getResIdByString("cover_book" + i, R.id.class);
            ImageView cover = viewHolder.getChildView(R.id.iv_cover, id);
            View rank = viewHolder.getChildView(R.id.iv_rank, id);
            // The badge starts hidden for every slot, and only the showCount branch turns it back
            // on.
            rank.setVisibility(View.GONE);// 默认隐藏排名角标
            TextView listenTv = viewHolder.getChildView(R.id.tv_cover_tag, id);
            TextView title = viewHolder.getChildView(R.id.tv_title, id);
            TextView tv1 = viewHolder.getChildView(R.id.tv_text1, id);
            TextView tv2 = viewHolder.getChildView(R.id.tv_text2, id);
            String coverUrl = CommonUtility.getAudioCoverUrlByBid(Long.valueOf(dataItemElement.getId()), 4);
            if (!TextUtils.isEmpty(coverUrl)) {
                ImageLoaderUtil.loadLocalStoreIcon(cover, coverUrl);
            }
            listenTv.setText(dataItemElement.getListenCount());
            title.setText(dataItemElement.getTitle());
            tv1.setVisibility(View.VISIBLE);
            // The strike-through flag is cleared first, because a recycled tv1 may still carry it
            // from a previously discounted book; all other paint flags are kept.
            tv1.getPaint().setFlags(tv1.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

            if (showCount) {
                rank.setVisibility(View.VISIBLE);
                tv1.setText(String.format(BaseApplication.getInstance().getString(R.string.audio_home_tag1),
                        dataItemElement.getCount()));
                tv2.setVisibility(View.GONE);
            } else {
                // Without prices, tv1 shows the category and tv2 is hidden.
                if (!data.isIfShowPrice()) {
                rank.setVisibility(View.GONE);
                tv2.setVisibility(View.GONE);
                tv1.setText(dataItemElement.getCategory());
            } else {
                rank.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(dataItemElement.getOriginalPrice())) {
                        tv1.setVisibility(View.VISIBLE);
                        tv1.setText(String.format(BaseApplication.getInstance().getString(R.string.audio_home_part),dataItemElement.getOriginalPrice()));
                    } else {
                        tv1.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(dataItemElement.getDiscountPrice())) {
                        tv2.setVisibility(View.VISIBLE);
                        // A percent of "0" shows the discount price text as is; any other value
                        // wraps it in the audio_home_part format.
                        if ("0".equals(dataItemElement.getPercent())) {
                            tv2.setText(dataItemElement.getDiscountPrice());
                        } else {
                            tv2.setText(String.format(BaseApplication.getInstance().getString(R.string.audio_home_part),dataItemElement.getDiscountPrice()));
                        }
                    } else {
                        tv2.setVisibility(View.GONE);
                    }

                    // 有折扣时原价加删除线
                    if (!"100".equals(dataItemElement.getPercent())){
                        // This replaces every paint flag with strike-through plus anti-aliasing,
                        // crossing out the original price. For example, a percent of "80" strikes
                        // tv1, while "100" leaves tv1 plain.
                        tv1.getPaint().setFlags((Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG));
                    }else{
                        // A percent of "100" hides tv2 even when a discount price was set just
                        // above.
                        tv2.setVisibility(View.GONE);
                    }
                }
            }

            // The click position is zero-based, matching the list index and the expose loop.
            final int index = i -1;
            viewHolder.getView(id)
                    .setOnClickListener((view) -> this.onIndexedItemClick(dataItemElement, activity, index, view));

            if (RomUtils.isOppo()) {
                int show = !TextUtils.isEmpty(dataItemElement.getLable()) && dataItemElement.getLable().equals(
                        BaseApplication.getInstance().getString(R.string.monthly_vip_free_desc)) ? View.VISIBLE : View.GONE;
                View coverTag;
                // Each slot has its own corner tag id, tv_book_cover_tag_1 to _3, which is looked
                // up inside that slot's view.
                if (i == 1) {
                    coverTag = viewHolder.getChildView(R.id.tv_book_cover_tag_1, id);
                } else if (i == 2) {
                    coverTag = viewHolder.getChildView(R.id.tv_book_cover_tag_2, id);
                } else {
                    coverTag = viewHolder.getChildView(R.id.tv_book_cover_tag_3, id);
                }
                coverTag.setVisibility(show);
                // A visible corner tag hides the rank badge, overriding the badge the showCount
                // branch turned on, so the two never show together.
                if (show == View.VISIBLE) {
                    rank.setVisibility(View.GONE);
                }
            }
        }
        return true;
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
        if (data == null){
            return;
        }
        List<DataItemElement> elementList = data.getElements();
        if (elementList == null){
            return;
        }
        StatReporter.reportMoreExposure("J_018", this);
        StatReporter.reportExposure("J_015", this);
        // The loop is capped at three to match the bound slots, and at the list size so a shorter
        // list does not throw.
        for (int i = 0; i < 3 && i < elementList.size(); i++) {
            StatReporter.reportExposure("J_016", this,
                    "adid", elementList.get(i).getId() + "", i);
        }
    }
}
