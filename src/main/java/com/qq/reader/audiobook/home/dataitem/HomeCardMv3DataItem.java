/*
 * Fills a home-page card with three books, the first three entries of the data's book list, each
 * in its own cover_book view with title, intro, anchor and tags. It reports clicks and exposure
 * through StatReporter. canShow binds everything and returns true only when at least three books
 * exist. Each book's qurl is replaced with a detail URL before its click listener is set, and the
 * handler routes to that qurl. The position reported on click is the list index, the same index
 * expose uses.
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
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;

import java.util.List;

/**
 * 语音书首页样式Mv3
 */

public class HomeCardMv3DataItem extends BaseDataItem<DataItemBean> {

    @Override
    public int getLayoutId() {
        return AudioResIds.layout.audio_home_card_mv3;
    }

    @Override
    public boolean canShow() throws Exception {
        // Returns false without binding when the holder reference or the data is missing.
        if(this.holder == null || data == null){
            return false;
        }
        Activity  activity = this.getActivity();
        RecyclerViewHolder holder = this.holder.get();
        List<DataItemBookBean> lbooks = data.getLbookList();

        // Books are read at indexes 0 to 2. Any further entries are ignored.
        if(lbooks != null && lbooks.size() >= 3){

            // 标题
            TextView tv_subtitle_title  = holder.getView(AudioResIds.id.tv_subtitle_title);
            tv_subtitle_title.setVisibility(View.VISIBLE);
            tv_subtitle_title.setText(this.data.getTitle());

            HeaderBinder.showMoreGroup(holder);

            // The header routes to the card-level qurl rather than a book's.
            holder.getView(AudioResIds.id.base_list_header).setOnClickListener( v -> onHeaderClick(activity, v));


            //小图
            for(int i=1 ;i < 4;i++){
                // The counter runs 1 to 3 to match the view names cover_book1 to cover_book3, so
                // the list index is one less: i = 1 reads book 0.
                DataItemBookBean book = lbooks.get(i-1);
                // The bean's qurl is overwritten in place so onBookClickWithIndex opens this
                // book's detail page.
                book.setQurl(DetailUrlBuilder.buildDetailUrlWithRich(book.getMediaBookId(),book.getIsRich()));

                // Looks the view id up by name on the AudioResIds.id class, so the layout must
                // declare all three cover_book ids.
                int viewId = CommonUtility.getResIdByString("cover_book" + i,  AudioResIds.id.class);

                ImageView iv_cover = holder.getChildView(AudioResIds.id.iv_cover, viewId);
                String imageUrl = CommonUtility.getAudioCoverUrlByBid(Long.valueOf(book.getMediaBookId()), 4);
                if (!TextUtils.isEmpty(imageUrl)) {
                    ImageLoaderUtil.loadLocalStoreIcon(iv_cover, imageUrl);
                }
                TextView tv_tag0 = holder.getChildView(AudioResIds.id.tv_cover_tag, viewId);
                TextView tv_title = holder.getChildView(AudioResIds.id.tv_title, viewId);
                TextView tv_text = holder.getChildView(AudioResIds.id.tv_content, viewId);
                TextView tv_author = holder.getChildView(AudioResIds.id.tv_author, viewId);
                TextView tv_tag1 = holder.getChildView(AudioResIds.id.tv_tag1, viewId);
                TextView tv_tag2 = holder.getChildView(AudioResIds.id.tv_tag2, viewId);

                tv_tag0.setText(WordCountFormatter.formatCount((long) book.getListenCount()));
                tv_title.setText(book.getTitle());
                tv_text.setText(book.getIntro());
                tv_author.setText(book.getAnchor());
                // Both branches set visibility, so a recycled view does not keep an earlier book's
                // tag.
                if(!TextUtils.isEmpty(book.getCategoryName())){
                    tv_tag2.setVisibility(View.VISIBLE);
                    tv_tag2.setText(book.getCategoryName());
                }else {
                    tv_tag2.setVisibility(View.GONE);
                }
                if(book.getChapterCount() > 0){
                    tv_tag1.setVisibility(View.VISIBLE);
                    // The chapter count is formatted with WordCountFormatter before it goes into
                    // the audio_home_tag1 format.
                    tv_tag1.setText(String.format(BaseApplication.getInstance().getString(AudioResIds.string.audio_home_tag1),WordCountFormatter.formatCount((long) book.getChapterCount())));
                }else {
                    tv_tag1.setVisibility(View.GONE);
                }
                // An effectively final copy makes each listener report its own list index: 0, 1 or
                // 2.
                int index = i-1;
                holder.getView(viewId).setOnClickListener(v -> onBookClickWithIndex(book, activity, index, v));
                // The third view, cover_book3, gets showBookExtras with false. The first two get
                // true.
                if(i == 3){
                    HeaderBinder.showBookExtras(holder,viewId,false);
                }else {
                    HeaderBinder.showBookExtras(holder,viewId,true);
                }
            }
            return true;
        }
        return false;
    }

    private void onHeaderClick(Activity activity, View v) {
        // Routing needs a qurl accepted by UrlRouter.isQurl and a non-null activity. The "more"
        // event is reported in either case.
        if (UrlRouter.isQurl(this.data.getQurl()) && activity != null) {
            UrlRouter.route(activity, this.data.getQurl());
        }
        //点击上报
        StatReporter.reportMoreEvent("", this);
    }

    private void onBookClickWithIndex(DataItemBookBean book, Activity activity, int position, View v) {
        if (UrlRouter.isQurl(book.getQurl()) && activity != null) {
            UrlRouter.route(activity, book.getQurl());
        }
        //点击上报
        StatReporter.reportBookClick("", this, "adid", book.getMediaBookId(), position);
    }

    /**
     * Reports the card, then each of up to three existing books with its list index. The loop
     * condition stops early on shorter lists, so a two-book list reports 0 and 1.
     */
    @Override
    public void expose() {
        super.expose();
        if(this.data == null){
            return;
        }
        List<DataItemBookBean> lbooks = data.getLbookList();
        if(lbooks == null){
            return;
        }
        StatReporter.reportMoreClick("", this);
        StatReporter.reportItemEvent("", this);

        //item内容呈现上报
        for (int i=0;i < 3 && i < lbooks.size();i++){
            StatReporter.reportItemEvent("", this, "adid", lbooks.get(i).getMediaBookId(), i);
        }
    }
}
