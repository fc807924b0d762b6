/*
 * Binds a home-page card that shows the first three audiobooks of a DataItemBean in three fixed
 * slots, under a header that opens the card's own link. canShow does all the binding. It rejects
 * lists of fewer than three books, rewrites each book's qurl to a detail-page URL, and fills the
 * cover, listen count, title and text lines. It also installs the click handlers. Which text lines
 * appear depends on compactMode and on the data's origin code. Clicks route through UrlRouter and
 * report to StatReporter, and expose reports the card and its books.
 */
package com.qq.reader.audiobook.home.dataitem;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.reader.audiobook.AudioResIds;
import com.qq.reader.audiobook.home.bean.DataItemBean;
import com.qq.reader.audiobook.home.bean.DataItemBookBean;
import com.qq.reader.audiobook.home.util.HeaderBinder;
import com.qq.reader.audiobook.home.util.StatReporter;
import com.qq.reader.bookhandle.util.WordCountFormatter;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.widget.TextViewDel;
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;

import java.util.List;

/**
 * 封面模块
 *
 */
public class BookCoverDataItem extends BaseDataItem<DataItemBean> {

    /**
     * Picks the compact text layout (a chapter-count line with the rank badge) over the
     * origin-driven layouts; it defaults to false through the no-arg constructor.
     */
    boolean compactMode = false;

    public BookCoverDataItem(boolean compactMode) {
        this.compactMode = compactMode;
    }

    public BookCoverDataItem() {
    }

    @Override
    public int getLayoutId() {
        return AudioResIds.layout.audio_home_card_mh3;
    }

    @Override
    public boolean canShow() throws Exception {
        // Returns false, so the card is not shown, when no holder or data is attached yet; the
        // Activity is captured here so the click handlers can use it later.
        if (this.holder != null && data != null) {
            final Activity activity = getActivity();

            RecyclerViewHolder recyclerViewHolder = this.holder.get();

            List<DataItemBookBean> lbookList = data.getLbookList();
            // Exactly three slots exist, so three books are required and any beyond the third are
            // ignored; for example, a list of 5 shows items 0 to 2.
            if (lbookList == null || lbookList.size() < 3) {
                return false;
            }

            TextView subtitleText = (TextView) recyclerViewHolder.getView(AudioResIds.id.tv_subtitle_title);
            subtitleText.setVisibility(View.VISIBLE);
            subtitleText.setText(data.getTitle());

            HeaderBinder.showMoreGroup(recyclerViewHolder);

            // 标题栏点击
            recyclerViewHolder.getView(AudioResIds.id.base_list_header).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onHeaderClick(activity, v);
                }
            });

            int show = 3;
            for (int i = 1; i <= show; i++) {
                // Zero-based index of the book in the list; the click stat reports this index, so
                // slot cover_book1 reports 0.
                final int position = i - 1;
                final DataItemBookBean book = lbookList.get(position);

                // Overwrites whatever qurl the book came with, so a click always opens the detail
                // page built from mediaBookId and isRich.
                book.setQurl(DetailUrlBuilder.buildDetailUrlWithRich(book.getMediaBookId(), book.getIsRich()));

                // Resolves the slot container id cover_book1, cover_book2 or cover_book3 by name;
                // every child view below is looked up inside that container.
                int progress_id = CommonUtility.getResIdByString("cover_book" + i, AudioResIds.id.class);

                //封面
                ImageView cover = (ImageView) recyclerViewHolder.getChildView(AudioResIds.id.iv_cover, progress_id);
                //排名
                View rank = recyclerViewHolder.getChildView(AudioResIds.id.iv_rank, progress_id);
                rank.setVisibility(View.GONE);
                //标签
                TextView cover_tag = (TextView) recyclerViewHolder.getChildView(AudioResIds.id.tv_cover_tag, progress_id);
                //标题
                TextView title = (TextView) recyclerViewHolder.getChildView(AudioResIds.id.tv_title, progress_id);
                //文字1
                TextViewDel text1 = (TextViewDel) recyclerViewHolder.getChildView(AudioResIds.id.tv_text1, progress_id);
                //文字2
                TextView text2 = (TextView) recyclerViewHolder.getChildView(AudioResIds.id.tv_text2, progress_id);

                // Long.valueOf throws NumberFormatException for a non-numeric mediaBookId, and
                // canShow passes it on to the caller; a cover is loaded only when a URL comes
                // back.
                String coverUrl = CommonUtility.getAudioCoverUrlByBid(Long.valueOf(book.getMediaBookId()), 4);
                if (!TextUtils.isEmpty(coverUrl)) {
                    ImageLoaderUtil.loadLocalStoreIcon(cover, coverUrl);
                }
                cover_tag.setText(WordCountFormatter.formatCount((long) book.getListenCount()));
                title.setText(book.getTitle());

                // The rank badge is hidden by default just above and made visible again only in
                // compact mode; compact mode also hides the second text line.
                if (compactMode) {
                    rank.setVisibility(View.VISIBLE);
                    text1.setText(String.format(BaseApplication.getInstance().getString(AudioResIds.string.audio_home_tag1),
                            WordCountFormatter.formatCount((long) book.getChapterCount())));
                    text2.setVisibility(View.GONE);
                } else {
                    // Origin 20924 puts the book's category name on the first line and hides the
                    // second line.
                    if (data.getOrigin() == 20924) {//分类
                        rank.setVisibility(View.GONE);
                        text2.setVisibility(View.GONE);
                        text1.setText(book.getCategoryName());
                    } else if (data.getOrigin() == 20923) {
                        rank.setVisibility(View.GONE);
                        text2.setVisibility(View.GONE);
                        text1.setText(String.format(BaseApplication.getInstance().getString(AudioResIds.string.audio_home_tag1),
                                WordCountFormatter.formatCount((long) book.getChapterCount())));
                    } else {
                        // In every other origin, the first line shows the original price through
                        // the audio_home_part format with setDelete(true), and the second line
                        // shows the current price.
                        rank.setVisibility(View.GONE);
                        text2.setVisibility(View.VISIBLE);
                        text1.setText(String.format(BaseApplication.getInstance().getString(AudioResIds.string.audio_home_part),
                                book.getOriginalPrice()));
                        text1.setDelete(true);
                        // A book with isLimited equal to 1 shows the free label instead of any
                        // discount price.
                        if (book.getIsLimited() == 1) {
                            text2.setText(BaseApplication.getInstance().getString(AudioResIds.string.audio_home_book_free));
                        } else {
                            // Only origin 21054 formats the discount price through
                            // audio_home_part; other origins show the raw discount string.
                            if (String.valueOf(data.getOrigin()).equals("21054")) {
                                text2.setText(String.format(BaseApplication.getInstance().getString(AudioResIds.string.audio_home_part),
                                        book.getDiscountPrice()));
                            } else {
                                text2.setText(book.getDiscountPrice());
                            }
                        }
                    }
                }

                // The listener captures this slot's book and position; rebinding replaces it, so
                // stale listeners do not pile up.
                recyclerViewHolder.getView(progress_id).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBookClick(book, activity, position, v);
                    }
                });
            }
            return true;
        }
        return false;
    }

    /**
     * Routes only when the data's qurl is recognised as a qurl and the Activity still exists; the
     * stat is reported in every case.
     */
    private void onHeaderClick(Activity activity, View v) {
        if (UrlRouter.isQurl(data.getQurl()) && activity != null) {
            UrlRouter.route(activity, data.getQurl());
        }
        // 埋点
        StatReporter.reportMoreEvent("", this);
    }

    /**
     * Uses the book's rewritten detail qurl; the stat carries the book id and its zero-based slot
     * position.
     */
    private void onBookClick(DataItemBookBean book, Activity activity, int position, View v) {
        if (UrlRouter.isQurl(book.getQurl()) && activity != null) {
            UrlRouter.route(activity, book.getQurl());
        }
        // 埋点
        StatReporter.reportBookClick("", this, "adid", book.getMediaBookId(), position);
    }

    /**
     * Reports the header and the card, then each of the first three books with its index. Unlike
     * canShow, it does not require three books, so a shorter list reports as many as it has.
     */
    @Override
    public void expose() {
        super.expose();

        if (data == null) {
            return;
        }

        List<DataItemBookBean> list = data.getLbookList();
        if (list == null) {
            return;
        }

        // 埋点
        StatReporter.reportMoreClick("", this);
        StatReporter.reportItemEvent("", this);

        for (int i = 0; i < 3 && i < list.size(); i++) {
            StatReporter.reportItemEvent("", this, "adid", list.get(i).getMediaBookId(), i);
        }
    }
}
