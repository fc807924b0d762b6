/*
 * Fills a home-page card with one large book and three small books, taken from the first four
 * entries of the data's book list, and reports its clicks and exposure through StatReporter.
 * canShow does all the view binding against the holder kept by the base class, and it returns true
 * only when the list holds at least four books. A shorter list leaves the card hidden. Before any
 * listener is set, each shown book's qurl is replaced with a detail URL built from its media book
 * id, and the click handlers later route to that qurl. Click positions 0 to 3 match the indexes
 * expose reports for the same books.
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
 * 语音书首页样式10
 */
public class HomeCard10DataItem extends BaseDataItem<DataItemBean> {

    @Override
    public int getLayoutId() {
        return AudioResIds.layout.audio_home_card_style10;
    }

    /**
     * Binding happens as a side effect of this check. It returns false without touching any view
     * when the holder reference or the data is missing.
     */
    @Override
    public boolean canShow() throws Exception {
        if(this.holder == null || data == null){
            return false;
        }
        Activity  activity = this.getActivity();
        RecyclerViewHolder holder = this.holder.get();
        List<DataItemBookBean> lbooks = data.getLbookList();

        // Four books are needed because indexes 0 to 3 are read below. Entries after the fourth
        // are ignored.
        if(lbooks != null && lbooks.size() >= 4){

            TextView tv_subtitle_title  = holder.getView(AudioResIds.id.tv_subtitle_title);
            tv_subtitle_title.setVisibility(View.VISIBLE);
            tv_subtitle_title.setText(this.data.getTitle());

            HeaderBinder.showMoreGroup(holder);

            // The whole header area routes to the card-level qurl, not to any one book.
            holder.getView(AudioResIds.id.base_list_header).setOnClickListener( v -> onHeaderClick(activity, v));

            //大图
            DataItemBookBean book = lbooks.get(0);
            // Overwriting the qurl on the bean is what makes onBookClick open this book's detail
            // page later.
            book.setQurl(DetailUrlBuilder.buildDetailUrlWithRich(book.getMediaBookId(),book.getIsRich()));

            int largeViewId = AudioResIds.id.book_horizontal;
            ImageView iv_cover = holder.getChildView(AudioResIds.id.iv_cover, largeViewId);
            String imageUrl = CommonUtility.getAudioCoverUrlByBid(Long.valueOf(book.getMediaBookId()), 4);
            // The cover is only loaded when the built URL is non-empty. Otherwise the image view
            // is left untouched.
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageLoaderUtil.loadLocalStoreIcon(iv_cover, imageUrl);
            }

            TextView tv_tag0 = holder.getChildView(AudioResIds.id.tv_cover_tag, largeViewId);
            TextView tv_title = holder.getChildView(AudioResIds.id.tv_title, largeViewId);
            TextView tv_text = holder.getChildView(AudioResIds.id.tv_content, largeViewId);
            TextView tv_author = holder.getChildView(AudioResIds.id.tv_author, largeViewId);
            TextView tv_tag1 = holder.getChildView(AudioResIds.id.tv_tag1, largeViewId);
            TextView tv_tag2 = holder.getChildView(AudioResIds.id.tv_tag2, largeViewId);

            // The cover tag shows the listen count, cast to long for the formatter.
            tv_tag0.setText(WordCountFormatter.formatCount((long) book.getListenCount()));
            tv_title.setText(book.getTitle());
            tv_text.setText(book.getIntro());
            tv_author.setText(book.getAnchor());
            // Both branches set visibility, so a recycled view never keeps a previous book's tag.
            // GONE also removes the empty tag's space.
            if(!TextUtils.isEmpty(book.getCategoryName())){
                tv_tag2.setVisibility(View.VISIBLE);
                tv_tag2.setText(book.getCategoryName());
            }else {
                tv_tag2.setVisibility(View.GONE);
            }
            if(book.getChapterCount() > 0){
                tv_tag1.setVisibility(View.VISIBLE);
                // The chapter count goes into the audio_home_tag1 format as a plain string,
                // without passing through WordCountFormatter as the Mv3 card does.
                tv_tag1.setText(String.format(BaseApplication.getInstance().getString(AudioResIds.string.audio_home_tag1),book.getChapterCount()+""));
            }else {
                tv_tag1.setVisibility(View.GONE);
            }
            // The large book always reports position 0, through onBookClick's fixed index.
            holder.getView(largeViewId).setOnClickListener(v -> onBookClick(book, activity, v));

            // Extras and footer are set only for the large view. The small views below get neither
            // call.
            HeaderBinder.showBookExtras(holder,largeViewId,false);
            HeaderBinder.showBookFooter(holder,largeViewId,false);

            //小图
            for(int i=1;i<4;i++){
                // List index and view suffix coincide: book 2 binds to cover_book2.
                DataItemBookBean smallBook = lbooks.get(i);
                smallBook.setQurl(DetailUrlBuilder.buildDetailUrlWithRich(smallBook.getMediaBookId(),smallBook.getIsRich()));

                // Resolves the view id by name on the AudioResIds.id class, so the layout must
                // declare cover_book1 to cover_book3.
                int viewId = CommonUtility.getResIdByString("cover_book" + i,  AudioResIds.id.class);

                iv_cover = holder.getChildView(AudioResIds.id.iv_cover, viewId);
                imageUrl = CommonUtility.getAudioCoverUrlByBid(Long.valueOf(lbooks.get(i).getMediaBookId()), 4);
                if (!TextUtils.isEmpty(imageUrl)) {
                    ImageLoaderUtil.loadLocalStoreIcon(iv_cover, imageUrl);
                }
                tv_tag0 = holder.getChildView(AudioResIds.id.tv_cover_tag, viewId);
                tv_title = holder.getChildView(AudioResIds.id.tv_title, viewId);
                tv_text = holder.getChildView(AudioResIds.id.tv_text1, viewId);

                tv_tag0.setText(WordCountFormatter.formatCount((long) smallBook.getListenCount()));
                tv_title.setText(smallBook.getTitle());
                // Small views show the category name in their text line instead of the intro.
                tv_text.setText(smallBook.getCategoryName());
                // An effectively final copy lets each lambda capture its own iteration, so the
                // listeners report positions 1, 2 and 3.
                int index = i;
                holder.getView(viewId).setOnClickListener(v -> onBookClickWithIndex(smallBook, activity, index, v));
            }
            return true;
        }
        return false;
    }


    /**
     * Routing needs both a qurl accepted by UrlRouter.isQurl and a non-null activity. The "more"
     * event is reported either way.
     */
    private void onHeaderClick(Activity activity, View v) {
        if (UrlRouter.isQurl(this.data.getQurl()) && activity != null) {
            UrlRouter.route(activity, this.data.getQurl());
        }
        //点击上报
        StatReporter.reportMoreEvent("", this);
    }

    private void onBookClick(DataItemBookBean book, Activity activity, View v) {
        if (UrlRouter.isQurl(book.getQurl()) && activity != null) {
            UrlRouter.route(activity, book.getQurl());
        }
        //点击上报
        StatReporter.reportBookClick("", this, "adid", book.getMediaBookId(), 0);
    }

    /**
     * Works like onBookClick, except that the reported position comes from the caller.
     */
    private void onBookClickWithIndex(DataItemBookBean book, Activity activity, int position, View v) {
        if (UrlRouter.isQurl(book.getQurl()) && activity != null) {
            UrlRouter.route(activity, book.getQurl());
        }
        //点击上报
        StatReporter.reportBookClick("", this, "adid", book.getMediaBookId(), position);
    }


    /**
     * Exposure does not depend on the four-book check. It reports the card, then each of the first
     * four books that exist. For example, a two-book list reports indexes 0 and 1.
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
        for (int i=0;i<4;i++){
            if(i >= lbooks.size()){
                break;
            }
            StatReporter.reportItemEvent("", this,"adid", lbooks.get(i).getMediaBookId(), i);
        }
    }
}
