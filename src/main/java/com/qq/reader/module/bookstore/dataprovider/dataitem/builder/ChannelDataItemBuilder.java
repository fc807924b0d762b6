/*
 * Turns the DataItemBean list of a channel response into card objects, choosing each card class
 * from the bean's bookType, category, type and style, then gives it the bean and the request's
 * page name and page info. Beans with bookType 2 go through their own smaller table; all others
 * use the main table, which also shares one flag between category 6 beans across loop iterations.
 * Null beans and combinations with no matching case produce no card, so the output keeps response
 * order but may be shorter than the input. The static helpers test a bean's category and type or
 * the response feed flag, and card classes call them from outside this builder.
 */
package com.qq.reader.module.bookstore.dataprovider.dataitem.builder;

import android.text.TextUtils;

import com.qq.reader.audiobook.home.card.AudioHomeWealCard;
import com.qq.reader.audiobook.home.card.CoverCard10;
import com.qq.reader.audiobook.home.card.RankCard;
import com.qq.reader.audiobook.home.card.VerticalCard;
import com.qq.reader.audiobook.home.card.VerticalMultiCard;
import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemBean;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.module.bookstore.dataprovider.bean.BaseProviderRequestBean;
import com.qq.reader.module.bookstore.dataprovider.bean.ChannelProviderRequestBean;
import com.qq.reader.module.bookstore.dataprovider.bean.ChannelProviderResponseBean;
import com.qq.reader.module.bookstore.dataprovider.dataitem.AdvStyle3DataItem;
import com.qq.reader.module.bookstore.dataprovider.dataitem.AdvStyle5DataItem;
import com.qq.reader.module.bookstore.dataprovider.dataitem.AnnouncementItem;
import com.qq.reader.module.bookstore.dataprovider.dataitem.BaseBannerCard;
import com.qq.reader.module.bookstore.dataprovider.dataitem.BigBannerItem;
import com.qq.reader.module.bookstore.dataprovider.dataitem.BookPackDataItem;
import com.qq.reader.module.bookstore.dataprovider.dataitem.EventArticleItem;
import com.qq.reader.module.bookstore.dataprovider.dataitem.EventStyle4Card;
import com.qq.reader.module.bookstore.dataprovider.dataitem.FlashSaleCard;
import com.qq.reader.module.bookstore.dataprovider.dataitem.FourImageAdvItem;
import com.qq.reader.module.bookstore.dataprovider.dataitem.FreeCardDataItem;
import com.qq.reader.module.bookstore.dataprovider.dataitem.HotBookListDataItem;
import com.qq.reader.module.bookstore.dataprovider.dataitem.NewcomerPromotionDataItem;
import com.qq.reader.module.bookstore.dataprovider.dataitem.PremiumCardDataItem;
import com.qq.reader.module.bookstore.dataprovider.dataitem.VipWelfareItem;
import com.qq.reader.module.bookstore.dataprovider.dataitem.CoverGridDataItem;
import com.qq.reader.module.bookstore.dataprovider.dataitem.FourCoverCardProvider;
import com.qq.reader.module.bookstore.dataprovider.dataitem.H2V5CardDataItem;
import com.qq.reader.module.bookstore.dataprovider.dataitem.HotTagsDataItem;
import com.qq.reader.module.bookstore.dataprovider.dataitem.LanternDataItem;
import com.qq.reader.module.bookstore.dataprovider.dataitem.MCoverH4DataItem;
import com.qq.reader.module.bookstore.dataprovider.dataitem.RepeatScrollDataItem;
import com.qq.reader.module.bookstore.dataprovider.dataitem.SevenCoverCardProvider;
import com.qq.reader.module.bookstore.dataprovider.dataitem.SmallBannerCard;
import com.qq.reader.module.bookstore.dataprovider.dataitem.TagHeadDescItem;
import com.qq.reader.module.bookstore.dataprovider.dataitem.XlCoverCard;
import com.qq.reader.module.bookstore.dataprovider.dataitem.XlCoverDataItem;
import com.qq.reader.module.bookstore.dataprovider.dataitem.XlCoverH3Item;
import com.qq.reader.module.bookstore.dataprovider.dataitem.XlCoverStyleH3Card;
import com.qq.reader.module.bookstore.dataprovider.dataitem.XlCoverV3Item;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

public class ChannelDataItemBuilder {
    /**
     * Defaults to not logging show events and passes false for notTagListDiv.
     */
    public static List<BaseDataItem> buildDataItems(BaseProviderRequestBean request, ChannelProviderResponseBean response) {
        return buildDataItems(request, response, false);
    }

    /**
     * Defaults notTagListDiv to false.
     */
    public static List<BaseDataItem> buildDataItems(BaseProviderRequestBean request, ChannelProviderResponseBean response, boolean logShowEvent) {
        return buildDataItems(request, response, logShowEvent, false);
    }

    /**
     * Never returns null: a null request, response or bean list gives an empty list. The try block
     * wraps the whole loop, so an exception in any bean stops the remaining beans and returns only
     * the cards built before it.
     */
    public static List<BaseDataItem> buildDataItems(BaseProviderRequestBean request, ChannelProviderResponseBean response, boolean logShowEvent, boolean notTagListDiv) {
        List<BaseDataItem> list = new ArrayList<>();
        if (response == null || request == null) {
            Log.i("ChannelDataItemBuilder", "response bean is null");
            return list;
        }
        List<DataItemBean> dataItemBeanList = response.getDataItemBeanList();
        if (dataItemBeanList == null) {
            Log.i("ChannelDataItemBuilder", "response data item bean is null");
            return list;
        }
        try {
            Log.i("ChannelDataItemBuilder", "response data item bean size =" + dataItemBeanList.size());
            // set once a category 6 XlCoverCard was built, cleared again by a category 6 H3 item
            boolean isFirstXLCover = false;
            for (int i = 0; i < dataItemBeanList.size(); i++) {
                DataItemBean dataBean = dataItemBeanList.get(i);
                // A null bean is logged with its index and skipped, so indexes in the output no
                // longer line up with the input.
                if (dataBean == null) {
                    Log.i("ChannelDataItemBuilder", "response data item bean is null at :" + i);
                    continue;
                }
                int category = dataBean.getCategory();
                int type = dataBean.getType();
                int style = dataBean.getStyle();
                BaseDataItem dataItem = null;
                // bookType 2 selects the separate table below; any other bookType uses the main
                // table further down.
                if (2 == dataBean.getBookType()) {
                    // Categories 1 and 3 share these cases, so inner checks on category tell them
                    // apart where they differ.
                    switch (category) {
                        case 1:
                        case 3:
                            switch (type) {
                                case 1:
                                    switch (style) {
                                        case 1:
                                            dataItem = new CoverCard10();
                                            break;
                                        case 3:
                                            // The bean's getnNum value is handed to the card
                                            // constructor before setData is called.
                                            dataItem = new VerticalMultiCard(dataBean.getnNum());
                                            break;
                                    }
                                    break;
                                case 2:
                                    if (style == 1) {
                                        dataItem = new RankCard();
                                    }
                                    break;
                                case 3:
                                    if (style == 1) {
                                        dataItem = new VerticalCard();
                                    }
                                    break;
                                case 5:
                                    // Needed because categories 1 and 3 fall into the same case;
                                    // category 1 with type 5 builds nothing.
                                    if (category == 3 && style == 1) {
                                        dataItem = new RankCard(true);
                                    }
                                    break;
                            }
                            break;
                        case 2:
                            switch (type) {
                                case 1:
                                    switch (style) {
                                        case 1:
                                            // notTagListDiv is forwarded only to the three banner
                                            // cards, in this table and in the main one.
                                            dataItem = new BaseBannerCard(notTagListDiv);
                                            break;
                                        case 2:
                                            dataItem = new BigBannerItem(notTagListDiv);
                                            break;
                                        case 3:
                                            dataItem = new SmallBannerCard(notTagListDiv);
                                            break;
                                    }
                                    break;
                                case 2:
                                    if (style == 1) {
                                        dataItem = new LanternDataItem();
                                    }
                                    break;
                                case 3:
                                    if (style == 1) {
                                        dataItem = new RankCard(true);
                                    }
                                    break;
                                case 4:
                                    switch (style) {
                                        case 1:
                                        case 2:
                                            // Styles 1 and 2 build the same card class, which
                                            // receives the style value so it can tell them apart.
                                            dataItem = new AudioHomeWealCard(style);
                                            break;
                                    }
                                    break;
                                case 5:
                                    if (style == 1) {
                                        dataItem = new AnnouncementItem();
                                    }
                                    break;
                            }
                            break;
                        // An unknown category logs an error and builds nothing. An unmatched type
                        // or style inside a known category also builds nothing but logs nothing.
                        default:
                            Log.e("ChannelDataItemBuilder", "builder: 没有成功匹配到对应的DataItem: " + category + "-" + type + "-" + style);
                            break;
                    }
                } else {
                    // Main table for every bookType other than 2.
                    switch (category) {
                        case 1:
                        case 3:
                            switch (type) {
                                case 1:
                                    switch (style) {
                                        case 1:
                                            // The card learns whether the response flag marks the
                                            // recommend tab feed; isRecommendTabFeed gives false
                                            // for a null flag.
                                            dataItem = new XlCoverV3Item(isRecommendTabFeed(response.getFlag()));
                                            break;
                                        case 2:
                                            dataItem = new CoverGridDataItem();
                                            break;
                                        case 3:
                                            dataItem = new XlCoverDataItem(dataBean.getnNum());
                                            break;
                                    }
                                    break;
                                case 2:
                                    switch (style) {
                                        case 1:
                                            dataItem = new XlCoverH3Item(isRecommendTabFeed(response.getFlag()));
                                            break;
                                        case 2:
                                            dataItem = new MCoverH4DataItem();
                                            break;
                                        case 3:
                                            // Category 1 or 3 with type 2 and style 3 builds the
                                            // six-book XlCoverStyleH3Card.
                                            dataItem = new XlCoverStyleH3Card();
                                            break;
                                    }
                                    break;
                                case 3:
                                    switch (style) {
                                        case 1:
                                            dataItem = new FourCoverCardProvider();
                                            break;
                                        case 3:
                                            // Only category 1 gets the seven-cover card; category
                                            // 3 with type 3 and style 3 builds nothing.
                                            if (category == 1) {
                                                dataItem = new SevenCoverCardProvider();
                                            }
                                            break;
                                    }
                                    break;
                                case 4:
                                    // Type 4 builds a card only for category 3 with style 1;
                                    // category 1 builds nothing.
                                    if (category == 3 && style == 1) {
                                        dataItem = new HotTagsDataItem();
                                    }
                                    break;
                                case 5:
                                    // All type 5 cards here need category 3; category 1 with type
                                    // 5 builds nothing whatever its style.
                                    if (category == 3) {
                                        switch (style) {
                                            case 1:
                                                dataItem = new RankCard(true);
                                                break;
                                            case 2:
                                                dataItem = new H2V5CardDataItem();
                                                break;
                                            case 3:
                                                dataItem = new RepeatScrollDataItem();
                                                break;
                                        }
                                    }
                                    break;
                            }
                            break;
                        // Category 2 has the most types; types 7 to 9 are each marked by a short
                        // comment in the original language.
                        case 2:
                            switch (type) {
                                case 1:
                                    switch (style) {
                                        case 1:
                                            dataItem = new BaseBannerCard(notTagListDiv);
                                            break;
                                        case 2:
                                            dataItem = new BigBannerItem(notTagListDiv);
                                            break;
                                        case 3:
                                            dataItem = new SmallBannerCard(notTagListDiv);
                                            break;
                                        case 4:
                                            dataItem = new EventStyle4Card();
                                            break;
                                    }
                                    break;
                                case 2:
                                    if (style == 1) {
                                        dataItem = new LanternDataItem();
                                    }
                                    break;
                                case 3:
                                    switch (style) {
                                        case 1:
                                            // Category 2 type 3 builds the same three classes as
                                            // category 3 type 5 for styles 1 to 3.
                                            dataItem = new RankCard(true);
                                            break;
                                        case 2:
                                            dataItem = new H2V5CardDataItem();
                                            break;
                                        case 3:
                                            dataItem = new RepeatScrollDataItem();
                                            break;
                                    }
                                    break;
                                case 4:
                                    switch (style) {
                                        case 1:
                                        case 2:
                                            dataItem = new AudioHomeWealCard(style);
                                            break;
                                    }
                                    break;
                                case 5:
                                    if (style == 1) {
                                        dataItem = new AnnouncementItem();
                                    }
                                    break;
                                case 6:
                                    switch (style) {
                                        case 1:
                                            dataItem = new PremiumCardDataItem();
                                            break;
                                        case 2:
                                            dataItem = new EventArticleItem();
                                            break;
                                        case 3:
                                            dataItem = new HotBookListDataItem();
                                            break;
                                        case 4:
                                            dataItem = new FlashSaleCard();
                                            break;
                                    }
                                    break;
                                case 7://广告（活动）
                                    switch (style) {
                                        case 1:
                                            dataItem = new AdvStyle3DataItem();
                                            break;
                                        case 2:
                                            dataItem = new AdvStyle5DataItem();
                                            break;
                                        case 3:
                                            dataItem = new FourImageAdvItem();
                                            break;
                                    }
                                    break;
                                case 8://热门标签
                                    if (style == 1) {
                                        dataItem = new HotTagsDataItem();
                                    }
                                    break;
                                case 9://书包
                                    if (style == 1) {
                                        dataItem = new BookPackDataItem();
                                    }
                                    break;
                            }
                            break;
                        // Category 4 knows only types 1 and 2; type 1 accepts styles 1 and 3 but
                        // not 2.
                        case 4:
                            switch (type) {
                                case 1:
                                    switch (style) {
                                        case 1:
                                            dataItem = new VipWelfareItem();
                                            break;
                                        case 3:
                                            dataItem = new NewcomerPromotionDataItem();
                                            break;
                                    }
                                    break;
                                case 2:
                                    if (style == 1) {
                                        dataItem = new FreeCardDataItem();
                                    }
                                    break;
                            }
                            break;
                        case 5:
                            switch (type) {
                                case 1:
                                    if (style == 1) {
                                        // The two false arguments set this card apart from the
                                        // category 6 cards below. A monitor page equal to the
                                        // request's actionId is set only when show logging is on
                                        // and the request is a ChannelProviderRequestBean.
                                        XlCoverCard xlc = new XlCoverCard(false, false);
                                        if (logShowEvent && request instanceof ChannelProviderRequestBean) {
                                            xlc.setMonitorPage(((ChannelProviderRequestBean) request).actionId + "");
                                        }
                                        dataItem = xlc;
                                    }
                                    break;
                                case 2:
                                    if (style == 2) {
                                        dataItem = new TagHeadDescItem();
                                    }
                                    break;
                            }
                            break;
                        // Category 6 keeps state across beans. Worked example: the sequence 6-1-1,
                        // 6-1-1, 6-2-1, 6-1-1 builds XlCoverCard with a second argument of false,
                        // then true, then an H3 item that resets the flag, then false again.
                        case 6:
                            switch (type) {
                                case 1:
                                    if (style == 1) {
                                        // The card gets the flag's current value before it is set,
                                        // so only the first cover card since the start or since
                                        // the last reset gets false.
                                        dataItem = new XlCoverCard(true, isFirstXLCover);
                                        isFirstXLCover = true;
                                    }
                                    break;
                                case 2:
                                    if (style == 1) {
                                        // The reset happens only for style 1; a category 6 type 2
                                        // bean of any other style builds nothing and keeps the
                                        // flag.
                                        isFirstXLCover = false;
                                        dataItem = new XlCoverH3Item(isRecommendTabFeed(response.getFlag()));
                                    }
                                    break;
                            }
                            break;
                        default:
                            Log.e("ChannelDataItemBuilder", "builder: 没有成功匹配到对应的DataItem: " + category + "-" + type + "-" + style);
                            break;
                    }
                }
                // setData runs before the page name and page info are set, so any reordering a
                // card does in setData, such as the shuffle in XlCoverStyleH3Card, has already
                // happened when the card is added.
                if (dataItem != null) {
                    dataItem.setData(dataBean);
                    dataItem.setPageName(request.mPageId);
                    dataItem.setPageInfo(request.mStatPageInfo);
                    list.add(dataItem);
                    // A show event is built for each card added, using the bean id and the
                    // request's actionId, only when logging is on and the request is a
                    // ChannelProviderRequestBean.
                    if (logShowEvent && request instanceof ChannelProviderRequestBean) {
                        new ShownEvent.ShownEventBuilder("").setPageName("")
                                .setDataId(dataBean.getId() + "")
                                .setActionId(((ChannelProviderRequestBean) request).actionId + "")
                                .withDefaults().build();
                    }
                }
            }
        } catch (Exception e) {
            // The exception is logged and printed, and the method falls through to return whatever
            // cards were added before it.
            Log.i("ChannelDataItemBuilder", e + "");
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Null-safe check: a null bean gives false rather than throwing.
     */
    public static final boolean isCategory3(DataItemBean dataItemBean) {
        if (dataItemBean == null) {
            return false;
        }
        return 3 == dataItemBean.getCategory();
    }

    /**
     * Null-safe like isCategory3; card classes use these checks to pick page names for statistics.
     */
    public static final boolean isCategory1(DataItemBean dataItemBean) {
        if (dataItemBean == null) {
            return false;
        }
        return 1 == dataItemBean.getCategory();
    }


    /**
     * Null-safe check for category 2.
     */
    public static final boolean isCategory2(DataItemBean dataItemBean) {
        if (dataItemBean == null) {
            return false;
        }
        return 2 == dataItemBean.getCategory();
    }


    /**
     * True only when category is 2 and type is 3 together; a null bean gives false.
     */
    public static final boolean isCategory2Type3(DataItemBean dataItemBean) {
        if (dataItemBean == null) {
            return false;
        }
        return (2 == dataItemBean.getCategory()) && (3 == dataItemBean.getType());
    }

    public static final boolean isRecommendTabFeed(String FeedId) {
        // True only for the exact, case-sensitive flag string; a null or empty flag gives false.
        return !TextUtils.isEmpty(FeedId) && "recommend_tab_feed".equals(FeedId);
    }
}
