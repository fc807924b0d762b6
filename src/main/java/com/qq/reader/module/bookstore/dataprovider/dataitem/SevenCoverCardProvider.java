/*
 * Binds a bookstore card with one large book followed by two rows of three small books, using the
 * first seven elements of a DataItemBean, and reports its exposure and click statistics. setData
 * may reorder the elements first. canShow fills the header, the main book and both rows, and its
 * result says whether the card can be shown. expose reports the more button, the card and each
 * book. The two rows share one slot layout, so slot views are found by building the names cl_book1
 * to cl_book3 and looking them up inside each row container; an element's index is its reported
 * position, 0 for the main book and 1 to 6 for the rest.
 */
package com.qq.reader.module.bookstore.dataprovider.dataitem;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.reader.audiobook.view.ViewHolder;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.res.AppResources;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemBean;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemElement;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.module.bookstore.dataprovider.dataitem.builder.ChannelDataItemBuilder;
import com.qq.reader.module.bookstore.dataprovider.helper2.BookstoreViewUtils;
import com.qq.reader.module.bookstore.dataprovider.helper2.StatReporter;
import com.qq.reader.module.bookstore.dataprovider.helper2.TagViewHelper;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;

import java.util.List;

/**
 * Reads the bean and the view holder from the inherited data and holder fields. canShow returns
 * false, and expose reports nothing of its own, while the field it needs is null.
 */
public class SevenCoverCardProvider extends BaseDataItem<DataItemBean> {

    @Override
    public int getLayoutId() {
        return AppResources.layout.bookstore_card_combination_1p6_cover;
    }

    @Override
    public void setData(DataItemBean data) {
        super.setData(data);
        // The reordering is done once, when the bean is set, so the main book, both rows and the
        // exposure loop all see the same order. A bookSort that is not type one keeps the list
        // order as given.
        if (data != null && BookstoreViewUtils.isTypeOne(data.getBookSort())) {
            BookstoreViewUtils.shuffleElements(data.getElements());
        }
    }

    @Override
    public boolean canShow() throws Exception {
        // False means there is no holder, no bean, fewer than seven elements or no activity.
        // Elements after the seventh are never bound.
        if (holder == null || data == null) return false;
        final List<DataItemElement> elements = data.getElements();
        if (elements == null || elements.size() < 7) return false;

        final Activity activity = getActivity();
        if (activity == null) return false;

        final RecyclerViewHolder holder = this.holder.get();
        /* 头部信息*/
        View header = holder.getView(AppResources.id.base_list_header);
        TextView subTitle = (TextView) holder.getView(AppResources.id.tv_subtitle_title);
        ImageView subIcon = (ImageView) holder.getView(AppResources.id.tv_subtitle_img);
        View moreView = holder.getView(AppResources.id.group_more);
        // The header stat code is J_042 for category 1 and J_065 for category 3, and empty for
        // anything else. It is passed to bindTitle with this item.
        String statCode = "";
        if (ChannelDataItemBuilder.isCategory1(data)){
            statCode = "J_042";
        } else if (ChannelDataItemBuilder.isCategory3(data)){
            statCode = "J_065";
        }
        TagViewHelper.bindTitle(statCode, this, activity, header, subTitle, subIcon, moreView, true);

        /* 封面信息*/
        bindMainBook(activity, holder, elements.get(0));
        // The first row's container style_h3_v1 holds slots cl_book1 to cl_book3, which get
        // elements 1 to 3 at positions 1 to 3.
        View style1p6V1 = holder.getView(AppResources.id.style_h3_v1);
        for (int i =1; i<4; i++){
            // The slot id is looked up from the string "cl_book"+i against AppResources.id.class,
            // so the layout ids must keep exactly these names for the lookup to find them.
            int id = CommonUtility.getResIdByString("cl_book"+i,AppResources.id.class);
            bindSmallBook(activity, (ViewGroup) ViewHolder.findViewCached(style1p6V1, id), elements.get(i), i);
        }
        // Only the second row's own h3_top_padding is hidden here; the first row's padding is left
        // as the layout sets it.
        ViewGroup style1p6V2 = (ViewGroup) holder.getView(AppResources.id.style_h3_v2);
        ViewHolder.findViewCached(style1p6V2,AppResources.id.h3_top_padding).setVisibility(View.GONE);
        for (int i =4; i<7; i++){
            // Subtracting 3 maps elements 4, 5 and 6 onto slots cl_book1, cl_book2 and cl_book3 of
            // the second row; for example i=5 binds cl_book2. The position passed on is still i,
            // so these slots report 4 to 6 when clicked.
            int id = CommonUtility.getResIdByString("cl_book"+ (i-3),AppResources.id.class);
            bindSmallBook(activity, (ViewGroup) ViewHolder.findViewCached(style1p6V2, id), elements.get(i), i);
        }
        return true;
    }

    /**
     * 绑定第一本书数据
     */
    private void bindMainBook(final Activity activity, RecyclerViewHolder holder, DataItemElement mainBook){
        // A null main book returns before any view is touched, so the top card and its click
        // listener keep their previous state.
        if(mainBook == null){
            return;
        }

        //图片
        final ImageView iv_cover = (ImageView) holder.getView(AppResources.id.iv_cover);
        // The cover is cleared when there is no image URL, so a recycled view does not keep an
        // old image.
        loadCover(activity, iv_cover, mainBook);
        //标题、摘要、
        TextView tv_title = (TextView) holder.getView(AppResources.id.tv_title);
        tv_title.setText(mainBook.getTitle());
        TextView tv_content = (TextView) holder.getView(AppResources.id.tv_content);
        tv_content.setText(mainBook.getContent());
        //作者
        TextView tv_author = (TextView) holder.getView(AppResources.id.tv_author);
        // The author view is forced visible on every bind, even when the author text is empty.
        tv_author.setVisibility(View.VISIBLE);
        tv_author.setText(mainBook.getAuthor());
        //标签
        View book_cover_tag = holder.getView(AppResources.id.book_cover_tag);
        ImageView tv_tag_top = (ImageView) holder.getView(AppResources.id.tv_tag_top);
        TextView tv_book_cover_tag = (TextView) holder.getView(AppResources.id.tv_book_cover_tag);
        // The corner tag needs both the bean's corner switch and a non-empty label. tv_tag_top is
        // hidden only when the tag shows; otherwise it is left untouched.
        if (data.isIfShowCorner() && !TextUtils.isEmpty(mainBook.getLable())) {
            book_cover_tag.setVisibility(View.VISIBLE);
            tv_tag_top.setVisibility(View.GONE);
            TagViewHelper.setTagText(tv_book_cover_tag,mainBook.getLable());
        } else {
            book_cover_tag.setVisibility(View.GONE);
        }
        //分数+单位
        TextView tv_score = (TextView) holder.getView(AppResources.id.tv_score);
        TextView tv_score_unit = (TextView) holder.getView(AppResources.id.tv_score_unit);
        // When there is no hot value, both the score and the unit view are hidden.
        if(!TagViewHelper.hasText(mainBook.getHotValue())){
            tv_score.setVisibility(View.GONE);
            tv_score_unit.setVisibility(View.GONE);
        } else {
            tv_score.setVisibility(View.VISIBLE);
            tv_score.setText(mainBook.getHotValue());
            if(!TextUtils.isEmpty(mainBook.getHotUnit())){
                tv_score_unit.setVisibility(View.VISIBLE);
                tv_score_unit.setText(mainBook.getHotUnit());
            } else {
                tv_score_unit.setVisibility(View.GONE);
            }
        }

        //价格、标签
        View cl_tags = holder.getView(AppResources.id.cl_tags);
        TextView tv_tag1 = (TextView) holder.getView(AppResources.id.tv_tag1);
        View bookinfo_price = holder.getView(AppResources.id.bookinfo_price);
        TextView origin_price = (TextView) holder.getView(AppResources.id.origin_price);
        TextView discount_price = (TextView) holder.getView(AppResources.id.discount_price);
        // Price mode and tag mode exclude each other: ifShowPrice shows bookinfo_price and hides
        // cl_tags, and the else branch reverses both.
        if (data.isIfShowPrice()) {
            cl_tags.setVisibility(View.GONE);
            bookinfo_price.setVisibility(View.VISIBLE);
            String originPrice = mainBook.getOriginalPrice();
            String discountPrice = mainBook.getDiscountPrice();
            if (!TextUtils.isEmpty(originPrice)) {
                origin_price.setText(originPrice);
                origin_price.setVisibility(View.VISIBLE);
            } else {
                origin_price.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(discountPrice)) {
                discount_price.setText(discountPrice);
                discount_price.setVisibility(View.VISIBLE);
            } else {
                discount_price.setVisibility(View.GONE);
            }
            // Any percent other than the string "100" counts as discounted, including null, and
            // leaves the discounted view as set above (shown when it has text).
            if (!("100".equals(mainBook.getPercent()))) {
                // setFlags replaces all paint flags with these two; for "100" the strike-through
                // is removed again.
                origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                // Only the strike-through bit is cleared, so other paint flags are kept. The
                // discounted price is hidden even when it has text, which leaves just the full
                // price.
                origin_price.getPaint().setFlags(origin_price.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                discount_price.setVisibility(View.GONE);
            }
        } else {
            bookinfo_price.setVisibility(View.GONE);
            cl_tags.setVisibility(View.VISIBLE);
            // Only a category of exactly two comma-separated parts with a non-empty second part
            // shows that part. For example "a,b" shows "b", while "a,b,c" and "a," hide tv_tag1,
            // since split drops the trailing empty string and leaves one part. An empty category
            // leaves tv_tag1 as it was.
            if (!TextUtils.isEmpty(mainBook.getCategory())) {
                String[] arr = mainBook.getCategory().split(",");
                if (arr.length == 2 && !TextUtils.isEmpty(arr[1])) {
                    tv_tag1.setVisibility(View.VISIBLE);
                    tv_tag1.setText(arr[1]);
                } else {
                    tv_tag1.setVisibility(View.GONE);
                }
            }
            TextView tv_tag2 = (TextView) holder.getView(AppResources.id.tv_tag2);
            // In tag mode the word count is always shown, with no empty check.
            tv_tag2.setVisibility(View.VISIBLE);
            tv_tag2.setText(mainBook.getWordCount());
        }

        //点击事件
        holder.getView(AppResources.id.top_card).setOnClickListener(v -> onMainBookClick(mainBook, activity, v));

        TagViewHelper.bindItemState(holder, false);
    }

    /**
     * 第一本书点击事件
     */
    private void onMainBookClick(DataItemElement dataItemElement, final Activity activity, View view) {
        // A click does nothing unless the qurl passes UrlRouter.isQurl and the activity captured
        // when binding is non-null. The stat is sent after routing.
        if (!UrlRouter.isQurl(dataItemElement.getQurl())) {
            return;
        }
        if (activity == null) {
            return;
        }
        UrlRouter.route(activity, dataItemElement.getQurl());

        // The click code is J_040 for category 1 and J_064 for category 3, and empty otherwise.
        // Position 0 stands for the main book.
        String statCode = "";
        if (ChannelDataItemBuilder.isCategory1(data)){
            statCode = "J_040";
        } else if (ChannelDataItemBuilder.isCategory3(data)){
            statCode = "J_064";
        }
        StatReporter.reportClick(statCode, this, "bid", String.valueOf(dataItemElement.getId()),0,"");
    }

    /**
     * 绑定一本小书的数据
     */
    private void bindSmallBook(final Activity activity, View view, DataItemElement smallBook, int id){
        // A missing slot view or a null element returns at once, keeping that slot's previous
        // content and click listener.
        if (view == null || smallBook == null) {
            return;
        }
        //封面
        ImageView iv_cover = view.findViewById(AppResources.id.iv_cover);
        loadCover(activity, iv_cover, smallBook);
        //标题
        TextView tv_title = view.findViewById(AppResources.id.tv_title);
        tv_title.setText(smallBook.getTitle());
        //分数
        TextView tv_score = (TextView) view.findViewById(AppResources.id.tv_score);
        // The score is set as given, without the empty check used for the author and prices.
        tv_score.setText(smallBook.getScore());
        //作者、价钱
        TextView tv_text1 = (TextView) view.findViewById(AppResources.id.tv_text1);
        TextView tv_text2 = (TextView) view.findViewById(AppResources.id.tv_text2);
        // Without prices, tv_text1 shows the author and tv_text2 is hidden. With prices, tv_text1
        // is the original price and tv_text2 the discounted one, each hidden when empty.
        if (!data.isIfShowPrice()) {
            tv_text2.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(smallBook.getAuthor())) {
                tv_text1.setVisibility(View.VISIBLE);
                tv_text1.setText(smallBook.getAuthor());
            } else {
                tv_text1.setVisibility(View.GONE);
            }
        } else {
            if (!TextUtils.isEmpty(smallBook.getOriginalPrice())) {
                tv_text1.setVisibility(View.VISIBLE);
                tv_text1.setText(smallBook.getOriginalPrice());
            } else {
                tv_text1.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(smallBook.getDiscountPrice())) {
                tv_text2.setVisibility(View.VISIBLE);
                tv_text2.setText(smallBook.getDiscountPrice());
            } else {
                tv_text2.setVisibility(View.GONE);
            }
            if (!("100".equals(smallBook.getPercent()))) {
                //显示原价
                tv_text1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                // A percent of "100" clears only the strike-through bit and hides the discounted
                // price, as for the main book.
                tv_text1.getPaint().setFlags(tv_text1.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                tv_text2.setVisibility(View.GONE);
            }
        }
        //标签
        View book_cover_tag = view.findViewById(AppResources.id.book_cover_tag);
        ImageView tv_tag_top = (ImageView) view.findViewById(AppResources.id.tv_tag_top);
        TextView tv_book_cover_tag = (TextView) view.findViewById(AppResources.id.tv_book_cover_tag);
        // The same corner rule as the main book applies per slot; tv_tag_top is hidden only when
        // the tag is shown.
        if (data.isIfShowCorner() && !TextUtils.isEmpty(smallBook.getLable())) {
            book_cover_tag.setVisibility(View.VISIBLE);
            tv_tag_top.setVisibility(View.GONE);
            TagViewHelper.setTagText(tv_book_cover_tag,smallBook.getLable());
        } else {
            book_cover_tag.setVisibility(View.GONE);
        }
        //点击事件
        view.setOnClickListener(v -> onSmallBookClick(smallBook,activity,id,v));
    }

    /**
     * 小书点击事件
     */
    private void onSmallBookClick(DataItemElement dataItemElement, final Activity activity, int position, View view) {
        // The guards and stat codes match the main-book click. The reported position is the
        // element index 1 to 6 fixed when the listener was set, not the slot number inside its
        // row.
        if (!UrlRouter.isQurl(dataItemElement.getQurl())) {
            return;
        }
        if (activity == null) {
            return;
        }
        UrlRouter.route(activity, dataItemElement.getQurl());
        String statCode = "";
        if (ChannelDataItemBuilder.isCategory1(data)){
            statCode = "J_040";
        } else if (ChannelDataItemBuilder.isCategory3(data)){
            statCode = "J_064";
        }
        StatReporter.reportClick(statCode, this, "bid", String.valueOf(dataItemElement.getId()), position,"");
    }

    /**
     * Only the first image URL is used; when it is empty or missing the image is cleared and
     * nothing is loaded. The activity is unused, and getImg() must not be null.
     */
    private void loadCover(Activity activity, ImageView imageView, DataItemElement dataItemElement) {
        String url = null;
        if (dataItemElement != null) {
            String[] arr = dataItemElement.getImg();
            if (arr.length > 0) {
                url = arr[0];
            }
        }
        if (TextUtils.isEmpty(url)) {
            imageView.setImageDrawable(null);
            return;
        }
        ImageLoaderUtil.loadLocalStoreIcon(imageView, url);
    }

    @Override
    public void expose() {
        // After super.expose() only a non-null element list is needed, not the seven-element
        // minimum of canShow, so a shorter list still reports the books it has.
        super.expose();
        if(data == null) return;
        List<DataItemElement> elements = data.getElements();
        if(elements == null) return;
        //曝光更多打点
        String statCode = "";
        if (ChannelDataItemBuilder.isCategory1(data)){
            statCode = "J_041";
        }
        StatReporter.reportMore(statCode, this);
        //曝光整体
        statCode = "";
        if (ChannelDataItemBuilder.isCategory1(data)){
            statCode = "J_038";
        } else if (ChannelDataItemBuilder.isCategory3(data)){
            statCode = "J_062";
        }
        StatReporter.reportEvent(statCode, this);
        //曝光书籍
        int count = 7;
        // count becomes the smaller of 7 and the list size. Nine elements report indexes 0 to 6,
        // and five report 0 to 4, each index matching that book's click position.
        if (count > elements.size()){
            count = elements.size();
        }
        for(int i= 0; i < count; i++){
            DataItemElement element = elements.get(i);
            // The per-book code is J_039 for category 1 and J_063 for category 3, and empty
            // otherwise.
            statCode = "";
            if (ChannelDataItemBuilder.isCategory1(data)){
                statCode = "J_039";
            } else if (ChannelDataItemBuilder.isCategory3(data)){
                statCode = "J_063";
            }
            StatReporter.reportEvent(statCode, this, "bid", String.valueOf(element.getId()), i);
        }
    }
}
