package com.qq.reader.module.bookstore.card;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.module.bookstore.bean.BaseRecmdResponseBean;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.view.CoverImageView;
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;

/**
 * 推荐 banner 卡片，单张时显示为横幅，否则按偶数张显示，最多四张
 */
public class RecmdBannerCard extends BaseDataItem<BaseRecmdResponseBean> {

    private int[] coverIds = {R.id.img_cover1, R.id.img_cover2, R.id.img_cover3, R.id.img_cover4};
    private Activity activity;
    private String statKey;

    public RecmdBannerCard(String statKey) {
        this.statKey = statKey;
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_card_banner_style1;
    }

    @Override
    public boolean canShow() throws Exception {
        // Refreshed on every bind, and the click listeners read this field.
        activity = getActivity();
        RecyclerViewHolder holder = this.holder.get();
        int recmdListSize = data.getRecmd().size();
        // Hides all four slots first, so a recycled holder rebound with fewer items keeps no
        // covers from the earlier binding.
        for (int i = 0; i < coverIds.length; i++) {
            holder.getView(coverIds[i]).setVisibility(View.GONE);
        }
        // A single recommendation uses the first slot as a wide banner, resized to 242×52 dp. This
        // branch returns early, so it skips the even-count path below.
        if (recmdListSize == 1) {
            final CoverImageView coverImageView = (CoverImageView) holder.getView(coverIds[0]);
            coverImageView.setVisibility(View.VISIBLE);
            loadRecmdCover(coverImageView, 0);
            coverImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter.route(activity, data.getRecmd().get(0).qurl);
                    onRecmdClicked(0);
                    new ClickEvent.ClickEventBuilder(statKey)
                            .setDataType("aid").setDataId(String.valueOf(data.getRecmd().get(0).id)).putExtra("pageid", "104209")
                            .setCli("D_002")
                            .withDefaults()
                            .build();
                }
            });
            ViewGroup.LayoutParams layoutParams = coverImageView.getLayoutParams();
            layoutParams.width = Utility.dip2px(242f);
            layoutParams.height = Utility.dip2px(52f);
            return true;
        }
        // An odd count is rounded down to an even one: 3 becomes 2 and 5 becomes 4. The loop then
        // also stops at four slots, so 6 still shows only four. With 0 items nothing is shown and
        // the method still returns true.
        if (recmdListSize > 0 && recmdListSize % 2 != 0) {
            recmdListSize--;
        }
        for (int i = 0; i < recmdListSize && i < coverIds.length; i++) {
            final CoverImageView coverImageView = (CoverImageView) holder.getView(coverIds[i]);
            coverImageView.setVisibility(View.VISIBLE);
            loadRecmdCover(coverImageView, i);
            // Final copy of i so each listener captures its own position.
            final int index = i;
            coverImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter.route(activity, data.getRecmd().get(index).qurl);
                    onRecmdClicked(index);
                    // The cli suffix follows the slot: index 0 gives "D_002" and index 3 gives
                    // "D_005". The single-banner case also uses "D_002".
                    new ClickEvent.ClickEventBuilder(statKey)
                            .setDataType("aid").setDataId(String.valueOf(data.getRecmd().get(index).id)).putExtra("pageid", "104209")
                            .setCli("D_00" + (2 + index))
                            .withDefaults()
                            .build();
                }
            });

        }
        return true;
    }

    public void loadRecmdCover(CoverImageView coverImageView, int index) {
        // An item with an empty image string gets no load call, so its slot is shown without a new
        // image.
        if (!TextUtils.isEmpty(data.getRecmd().get(index).image)) {
            loadCover(coverImageView, data.getRecmd().get(index).image);
        }
    }

    private void loadCover(ImageView imageView, String url) {
        ImageLoaderUtil.loadImage(ReaderApplication.getReaderApplication().getApplicationContext(), url, imageView, ImageLoaderUtil.getCoverOptionsRgb());
    }

    private void onRecmdClicked(int index) {

    }

    @Override
    public long getTimestamp() {
        // Returns the current time on each call.
        return System.currentTimeMillis();
    }

}
