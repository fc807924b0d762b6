/*
 * Binds a single premium discovery card from the first element: a title with a leading type icon,
 * content text, an optional cover image and a publish time. setData stores the data, records the
 * article id and may shuffle the elements, so which element comes first can vary. canShow builds
 * the title span, loads the image and saves the activity for the click handler. Clicks and
 * exposure report the article id rather than an element id, using keys that are set only for
 * category-two data.
 */
package com.qq.reader.module.bookstore.dataprovider.dataitem;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.qq.reader.common.emotion.EmotionDrawableSpan.CenterImageSpan;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.DateTimeUtils;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemBean;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemElement;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.module.bookstore.dataprovider.dataitem.builder.ChannelDataItemBuilder;
import com.qq.reader.module.bookstore.dataprovider.helper2.BookstoreViewUtils;
import com.qq.reader.module.bookstore.dataprovider.helper2.StatReporter;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.res.AppResources;
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;

import java.util.List;

public class PremiumCardDataItem extends BaseDataItem<DataItemBean> {

    /**
     * Saved in canShow and read by onCardClick; it is null until a bind has run.
     */
    private Activity activity;
    /**
     * At least one element is needed; only the first is drawn and only one article event is
     * exposed.
     */
    private int minCount = 1;
    private String articleId = "";

    @Override
    public int getLayoutId() {
        return AppResources.LayoutIds.discovery_preminum_card_layout_nomore;
    }

    @Override
    public void setData(DataItemBean data) {
        super.setData(data);
        if (this.data.getStatParams() != null) {
            articleId = this.data.getStatParams().getArticleId();
        }
        if (data != null && BookstoreViewUtils.isTypeOne(data.getBookSort())) {
            BookstoreViewUtils.shuffleElements(data.getElements());
        }
    }

    @Override
    public boolean canShow() throws Exception {
        if (holder == null || data == null) {
            return false;
        }

        RecyclerViewHolder holder = this.holder.get();
        List<DataItemElement> items = data.getElements();
        if (items == null || items.size() < minCount) {
            return false;
        }

        DataItemElement item = items.get(0);
        int type = item.getType();
        String title = item.getTitle();
        // The element title is formatted into a string resource template; the span below needs the
        // result to have at least two characters, otherwise setSpan throws.
        String concepTitle = String.format(CommonUtility.getStringById(AppResources.StringIds.premium_discovery_title), title);
        SpannableString spannableString = new SpannableString(concepTitle);
        Drawable drawable;
        // Type 20001 selects the icon_p_content drawable; any other type gets icon_q_content.
        if (type == 20001) {
            drawable = BaseApplication.Companion.getInstance()
                    .getResources().getDrawable(AppResources.DrawableIds.icon_p_content);
        } else {
            drawable = BaseApplication.Companion.getInstance()
                    .getResources().getDrawable(AppResources.DrawableIds.icon_q_content);
        }
        // Bounds are set to the intrinsic size because a drawable with empty bounds draws nothing
        // inside the span.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        CenterImageSpan span = new CenterImageSpan(drawable);
        // The icon covers characters 0 and 1 of the formatted title and is drawn in their place;
        // with INCLUSIVE_EXCLUSIVE, text inserted at the start joins the span.
        spannableString.setSpan(span, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        holder.setText(AppResources.ViewIds.concept_title, spannableString);
        holder.setText(AppResources.ViewIds.concept_content, item.getContent());
        ImageView iconView = (ImageView) holder.getView(AppResources.ViewIds.iv_pc);

        String[] img = item.getImg();
        // A null or empty image array leaves the image view unchanged, so a recycled holder can
        // keep an earlier cover.
        if (img != null && img.length > 0) {
            ImageLoaderUtil.loadLocalStoreIcon(iconView, img[0]);
        }

        // Stored in the field because the click lambda captures only the element; the handler
        // checks it for null.
        activity = getActivity();
        holder.itemView.setOnClickListener(v -> onCardClick(item, v));
        // When publish time is empty the time view is cleared, so a recycled holder does not keep an
        // older value.
        if (!TextUtils.isEmpty(item.getPublishTime())) {
            // The publish time must parse as a long; a non-numeric value throws
            // NumberFormatException out of canShow.
            holder.setText(AppResources.ViewIds.concept_time, String.format(CommonUtility.getStringById(AppResources.StringIds.premium_content_time),
                    DateTimeUtils.formatTimeAgoOrDate(Long.parseLong(item.getPublishTime())))
            );
        } else {
            holder.setText(AppResources.ViewIds.concept_time, "");
        }
        return true;
    }

    private void onCardClick(DataItemElement item, View v) {
        // Routes and reports only when the qurl is valid and the saved activity exists.
        if (UrlRouter.isQurl(item.getQurl()) && activity != null) {
            UrlRouter.route(activity, item.getQurl());
            String key = "";
            // Key J_048 applies to category two; other data reports with an empty key.
            if (ChannelDataItemBuilder.isCategory2(data)) {
                key = "J_048";
            }
            StatReporter.reportClick(key, this,
                    "articleid", articleId, index, "");
        }
    }

    @Override
    public void expose() {
        super.expose();
        if (data == null) {
            return;
        }
        List<DataItemElement> items = data.getElements();
        if (items == null) {
            return;
        }

        String eventKey = "";
        if (ChannelDataItemBuilder.isCategory2(data)) {
            eventKey = "J_046";
        }
        // The more entry is reported with J_046 for category two, and with an empty key otherwise.
        StatReporter.reportMore(eventKey, this);

        eventKey = "";
        if (ChannelDataItemBuilder.isCategory2(data)) {
            eventKey = "J_047";
        }
        // With minCount at 1 this sends a single event with key J_047 or an empty key, carrying
        // the article id and the inherited index.
        for (int i = 0; i < minCount && i < items.size(); i++) {
            StatReporter.reportEvent(eventKey, this,
                    "articleid", articleId, index);
        }
    }

    @Override
    public long getTimestamp() {
        // Returns the current clock on every call.
        return System.currentTimeMillis();
    }
}
