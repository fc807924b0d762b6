/*
 * Binds a classic-library book card onto fixed view ids and reports statistics events. Fields and
 * cover-tag logic come from the inherited BookDetailCardItem. bindView fills title, author,
 * category, word count and a description, then builds a shown event. dispatchEvent runs the
 * parent's click handling first, then builds a "classicbook" click event.
 */
package com.qq.reader.module.bookstore.qnative.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.resource.ActivityHolder;

/**
 * 经典文库类型
 *
 */
public class ClassicalPageItem extends BookDetailCardItem {
    public ClassicalPageItem() {
        super();
    }

    @Override
    public void bindView(View view, int scrollState, String viewType) {
        ImageView coverImageView = (ImageView) view.findViewById(R.id.iv_classicalpage_scover);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_classicalpage_title);
        TextView tvContentLine1 = (TextView) view.findViewById(R.id.tv_classicalpage_contentline1);
        TextView tvContentLine2 = (TextView) view.findViewById(R.id.tv_classicalpage_contentline2);
        TextView tvTag = (TextView) view.findViewById(R.id.tv_classicalpage_tag);
        TextView tvNum = (TextView) view.findViewById(R.id.tv_classicalpage_num);
        TextView tvDesc = (TextView) view.findViewById(R.id.tv_classicalpage_desc);

        // Unlike the other cards, no fallback view is looked up here; both views go straight to
        // bindCoverTag as found.
        View coverTag = view.findViewById(R.id.book_cover_tag);
        TextView coverText = (TextView) view.findViewById(R.id.tv_tag_top);
        bindCoverTag(coverTag, coverText);

        tvTitle.setText(getTitle());
        tvContentLine2.setText(getAuthor());
        tvTag.setText(getCategoryName());
        // Word count text is put into a format string resource, so its unit comes from that
        // resource.
        tvNum.setText(Utility.formatStringById(R.string.s_ten_thousand_word, getWordCountText()));
        if(!CommonUtility.isNullString(getCpushName())){
            tvContentLine1.setVisibility(View.VISIBLE);
            tvContentLine1.setText(getCpushName());
        }else{
            tvContentLine1.setVisibility(View.GONE);
        }
        // The description prefers the recommend reason and falls back to the intro when the reason
        // is a null string.
        if(!CommonUtility.isNullString(getRecommendReason())){
            tvDesc.setText(getRecommendReason());
        }else {
            tvDesc.setText(getIntro());
        }

        com.qq.reader.common.utils.ImageLoaderUtil.loadImage( ReaderApplication.getReaderApplication().getApplicationContext(),  CommonUtility.getMatchIconUrlByBid(Long.valueOf(getBookId())), coverImageView,
                ImageLoaderUtil.getBookCoverOptions());
        // Built on every bindView call, so binding the same item again reports it again.
        new ShownEvent.ShownEventBuilder("").setColumnId("").setDataType("").setDataId(String.valueOf(getBookId())).withDefaults().build();
    }

    @Override
    public void dispatchEvent(ActivityHolder activityHolder) {
        // The parent's navigation runs before the click is reported.
        super.dispatchEvent(activityHolder);
        reportClassicView();
    }

    // 埋点：经典文库书籍点击
    protected void reportClassicView(){
        new ClickEvent.ClickEventBuilder("classicbook")
                .setDataType("")
                .setColumnId("")
                .setDataId(String.valueOf(getBookId()))
                .withDefaults().build();
    }
}
