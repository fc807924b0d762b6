/*
 * Binds a home-page column card for a single DataItemBookBean in one of two styles, a paid style
 * or a free style, chosen once from the origin code. The constructor derives isPaid and
 * showCreateTime from the origin. canShow then shows one of the two layout groups and fills that
 * group only. It rewrites the book's qurl to a detail-page URL and sets up a click that routes
 * there. expose and the click report stats with the book id and the inherited index.
 */
package com.qq.reader.audiobook.home.dataitem;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.reader.audiobook.AudioResIds;
import com.qq.reader.audiobook.home.bean.DataItemBookBean;
import com.qq.reader.audiobook.home.util.StatReporter;
import com.qq.reader.audiobook.util.TextFormatter;
import com.qq.reader.bookhandle.util.WordCountFormatter;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;

/**
 * 首页专栏模块，按 origin 区分免费和收费样式
 *
 */
public class ColumnListDataItem extends BaseDataItem<DataItemBookBean> {

    /**
     * True only for origins 21053 and 21054. It decides both which layout group is shown and
     * whether price or tag views are bound.
     */
    private boolean isPaid = false;
    /**
     * 是否展示发布时间
     */
    private boolean showCreateTime = false;
    /**
     * 日期标签
     */
    long referenceTime;
    /**
     * 模块来源
     */
    private String origin = null;

    /**
     * Origin must be non-null, because equals is called on it directly; referenceTime is later
     * compared with the book's createTime to produce the date label.
     */
    public ColumnListDataItem(String origin,long referenceTime) {
        this.origin = origin;
        this.referenceTime = referenceTime;
        //21053(专栏收费模块二)  21054(专栏收费模块)
        if (origin.equals("21053") || origin.equals("21054")) {
            isPaid = true;
        } else {
            isPaid = false;
        }

        // Only origin 20921 shows the date label, and only in the free style, because the paid
        // branch never reads this flag.
        if (origin.equals("20921")) {
            showCreateTime = true;
        } else {
            showCreateTime = false;
        }
    }

    @Override
    public int getLayoutId() {
        return AudioResIds.layout.audio_home_column_list;
    }

    @Override
    public boolean canShow() throws Exception {
        if (this.holder != null && data != null) {
            final Activity activity = getActivity();

            RecyclerViewHolder recyclerViewHolder = this.holder.get();

            final DataItemBookBean book = data;

            if (book == null) {
                return false;
            }

            ViewGroup group1 = (ViewGroup) recyclerViewHolder.getView(AudioResIds.id.cover_book1);
            ViewGroup group2 = (ViewGroup) recyclerViewHolder.getView(AudioResIds.id.cover_book2);

            // Exactly one group is visible after this block, and every later getChildView call
            // goes through progress_id, so all views are bound in the visible group.
            int progress_id = 0;
            if (isPaid) {
                group1.setVisibility(View.GONE);
                group2.setVisibility(View.VISIBLE);

                progress_id = AudioResIds.id.cover_book2;
            } else {
                group1.setVisibility(View.VISIBLE);
                group2.setVisibility(View.GONE);

                progress_id = AudioResIds.id.cover_book1;
            }

            // Replaces the book's qurl so that the click below always opens the detail page for
            // this mediaBookId and isRich.
            book.setQurl(DetailUrlBuilder.buildDetailUrlWithRich(book.getMediaBookId(), book.getIsRich()));

            //封面
            ImageView cover = (ImageView) recyclerViewHolder.getChildView(AudioResIds.id.iv_cover, progress_id);
            //封面加载
            String coverUrl = CommonUtility.getAudioCoverUrlByBid(Long.valueOf(book.getMediaBookId()), 4);
            // Long.valueOf above throws NumberFormatException for a non-numeric id, and canShow
            // passes it on; an empty cover URL skips the image load.
            if (!TextUtils.isEmpty(coverUrl)) {
                ImageLoaderUtil.loadLocalStoreIcon(cover, coverUrl);
            }
            //标签
            TextView cover_tag = (TextView) recyclerViewHolder.getChildView(AudioResIds.id.tv_cover_tag, progress_id);
            //标题
            TextView title = (TextView) recyclerViewHolder.getChildView(AudioResIds.id.tv_title, progress_id);
            //描述
            TextView text = (TextView) recyclerViewHolder.getChildView(AudioResIds.id.tv_content, progress_id);

            cover_tag.setText(WordCountFormatter.formatCount((long) book.getListenCount()));
            title.setText(book.getTitle());
            text.setText(book.getIntro());

            //主播
            TextView anchor = (TextView) recyclerViewHolder.getChildView(AudioResIds.id.tv_author, progress_id);
            anchor.setText(book.getAnchor());

            if (isPaid) {
                //收费
                TextView tv_pay = (TextView) recyclerViewHolder.getChildView(AudioResIds.id.tv_pay, progress_id);
                TextView tv_count = (TextView) recyclerViewHolder.getChildView(AudioResIds.id.tv_count, progress_id);
                // The original-price view is optional in the layout. setFlags replaces all paint
                // flags with just strike-through and anti-aliasing.
                if (tv_pay != null) {
                    tv_pay.setText(String.format(BaseApplication.getInstance().getString(AudioResIds.string.audio_home_part),
                            book.getOriginalPrice()));
                    tv_pay.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG//中划线
                            | Paint.ANTI_ALIAS_FLAG);//抗锯齿
                }

                // isLimited equal to 1 shows the free label. Otherwise the discount price goes
                // through the same audio_home_part format as the original price.
                if (book.getIsLimited() == 1) {
                    tv_count.setText(BaseApplication.getInstance().getString(AudioResIds.string.audio_home_book_free));
                } else {
                    tv_count.setText(String.format(BaseApplication.getInstance().getString(AudioResIds.string.audio_home_part),
                            book.getDiscountPrice()));
                }
            } else {
                //免费
                TextView tag1 = (TextView) recyclerViewHolder.getChildView(AudioResIds.id.tv_tag1, progress_id);
                TextView tag2 = (TextView) recyclerViewHolder.getChildView(AudioResIds.id.tv_tag2, progress_id);

                String categoryName = book.getCategoryName();

                // Each tag hides itself when it has nothing to show: tag2 needs a non-empty
                // category, and tag1 needs a chapter count above 0.
                if (!TextUtils.isEmpty(categoryName)) {
                    tag2.setVisibility(View.VISIBLE);
                    tag2.setText(categoryName);
                } else {
                    tag2.setVisibility(View.GONE);
                }

                if (book.getChapterCount() > 0) {
                    tag1.setVisibility(View.VISIBLE);
                    tag1.setText(String.format(BaseApplication.getInstance().getString(AudioResIds.string.audio_home_tag1),
                            WordCountFormatter.formatCount((long) book.getChapterCount())));
                } else {
                    tag1.setVisibility(View.GONE);
                }

                if (showCreateTime) {
                    //发布时间
                    TextView createTime = (TextView) recyclerViewHolder.getView(AudioResIds.id.book_create_time);
                    String timeText = TextFormatter.getShelfDateText(this.referenceTime, book.getCreateTime());
                    View line_top = recyclerViewHolder.getChildView(AudioResIds.id.divider_top, progress_id);
                    View line_bottom = recyclerViewHolder.getChildView(AudioResIds.id.divider, progress_id);
                    // When a date text exists, it replaces both dividers. When it is empty, only
                    // the top divider is shown and the bottom one stays hidden.
                    if (!TextUtils.isEmpty(timeText)) {
                        createTime.setVisibility(View.VISIBLE);
                        createTime.setText(timeText);
                        if (line_bottom != null) {
                            line_bottom.setVisibility(View.GONE);
                        }
                        if (line_top != null) {
                            line_top.setVisibility(View.GONE);
                        }
                    } else {
                        createTime.setVisibility(View.GONE);
                        if (line_bottom != null) {
                            line_bottom.setVisibility(View.GONE);
                        }
                        if (line_top != null) {
                            line_top.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    //发布时间
                    TextView createTime = (TextView) recyclerViewHolder.getView(AudioResIds.id.book_create_time);
                    createTime.setVisibility(View.GONE);
                }
            }

            // The whole visible group is the click target; the hidden group gets no listener here.
            recyclerViewHolder.getView(progress_id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onColumnClick(book, activity, v);
                }
            });

            return true;
        }
        return false;
    }

    /**
     * Routes only for a recognised qurl and a live Activity; the stat is sent in every case, using
     * data's id, which is the same bean as book.
     */
    private void onColumnClick(DataItemBookBean book, Activity activity, View v) {
        if (UrlRouter.isQurl(book.getQurl()) && activity != null) {
            UrlRouter.route(activity, book.getQurl());
        }
        // 埋点
        StatReporter.reportBookClickEvent("", this, "adid", data.getMediaBookId(), index);
    }

    /**
     * Reports one exposure for the single book, with its id and the item's inherited index.
     */
    @Override
    public void expose() {
        super.expose();

        if (data == null) {
            return;
        }

        // 埋点
        StatReporter.reportBookEvent("", this, "adid", data.getMediaBookId(), index);
    }
}
