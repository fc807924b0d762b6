/*
 * Shows a server-driven book list. fillCards lets the parent fill first, then stores the reply's
 * "actionId" and wraps "lbookList" in one TodayReadListCard whose rows are FeedExposureItem. Rows
 * read actionId through the outer page when they report events, so it is empty until fillCards has
 * run. Each row reports a shown event on every bind and a feed-exposure statistic on its first
 * bind. A click opens the book-detail native page and reports a click event carrying the last
 * bound position.
 */
package com.qq.reader.module.bookstore.qnative.page.impl;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.oppo.book.R;
import com.qq.reader.common.monitor.StatisticsManager;
import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.common.monitor.v1.PageStat;
import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.module.bookstore.qnative.card.impl.ListCardCommon;
import com.qq.reader.module.bookstore.qnative.item.BaseItem;
import com.qq.reader.module.bookstore.qnative.item.BookDetailCardItem;
import com.qq.reader.module.bookstore.qnative.page.NativePage2;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.resource.ActivityHolder;
import com.qq.reader.resource.UrlBuilder;
import com.tencent.mars.xlog.Log;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NativeServerColumnPage extends NativeServerPage
{

    /**
     * Set from the reply in fillCards and used as the id or extra id of the page's and rows' stat
     * events.
     */
    public String actionId = "";

    public NativeServerColumnPage(Bundle bundle)
    {
        super(bundle);

    }

    @Override
    public String buildUrl(Bundle bundle)
    {
        // The stat page name is set as part of building the request, so it is in place before any
        // reply is handled.
        setStatPageInfo(new PageStat.StatPageInfo("booklist"));
        return new UrlBuilder(bundle).build(ServerUrls.SERVER_URL, "listDispatch?");
    }

    @Override
    public void fillCards(JSONObject result)
    {
        super.fillCards(result);

        // optJSONArray returns null when "lbookList" is absent.
        JSONArray jsonArray = result.optJSONArray("lbookList");
        actionId = result.optString("actionId");

        // Unlike the rank pages, this card is registered whether or not the list has entries.
        ListCardCommon card = new TodayReadListCard(this, "list");
        card.setEventListener(this.getEventListener());
        card.fillData(jsonArray);

        cards.add(card);
        cardMap.put(card.getCardId(), card);

        new ShownEvent.ShownEventBuilder(getPageName()).setId(actionId).setType("").setExtra("").build().report();
    }

    /**
     * List card whose rows are FeedExposureItem, inflated from localstore_listcard_item.
     */
    public class TodayReadListCard extends ListCardCommon
    {

        public TodayReadListCard(NativePage2 nativePage, String name)
        {
            super(name);
        }

        @Override
        public BaseItem createListItem()
        {
            return new FeedExposureItem();
        }

        @Override
        public void attachView(View rootView)
        {
            super.attachView(rootView);

        }

        @Override
        public int getCardItemLayoutId()
        {
            return R.layout.localstore_listcard_item;
        }
    }

    class FeedExposureItem extends BookDetailCardItem
    {
        private String dateTitle;
        private int form;
        private String subtitle;
        private String subtitle2;
        private int plan;

        // the feed exposure statistic is sent only once per item
        private boolean exposed = false;
        /**
         * Position from the latest bindView; it stays -1 if the row was never bound, and the click
         * report uses it as the position.
         */
        private int selectedIndex = -1;

        @Override
        public void parseData(JSONObject item)
        {
            super.parseData(item);
            dateTitle = item.optString("date_title");
            // optInt gives 0 for a missing "form" or "plan".
            form = item.optInt("form");
            subtitle = item.optString("");
            subtitle2 = item.optString("");
            plan = item.optInt("plan");
        }

        /**
         * Joins book id, a fixed ":1|" and the algorithm; for example book 123 with algorithm "a"
         * gives "123:1|a|".
         */
        private String buildExposureStat()
        {
            StringBuilder tmp = new StringBuilder();
            tmp.append(getBookId() + ":1|" + getAlg()).append("|");
            return tmp.toString();
        }

        @Override
        public void dispatchEvent(ActivityHolder holder)
        {
            boolean isOppo = RomUtils.isOppo();
            // The deep-link scheme depends on the ROM, while the native path to book detail is the
            // same for both.
            String url = isOppo ? "uniteoppobook://nativepage/book/detail"
                    : "uniteqqreader://nativepage/book/detail";

            StringBuilder sb = new StringBuilder().append(url).append("").append("?");

            sb.append("").append(getBookId())
                    .append("")
                    .append(getAlg());
            sb.append("&itemid=").append(getBookId());

            try
            {
                JSONObject statObj = new JSONObject();
                statObj.put("", getBookId());
                statObj.put("itemid", getBookId());
                statObj.put("", getAlg());
                // The stat JSON is URL-encoded as UTF-8 so that its quotes and braces travel as
                // one query value.
                sb.append("&statInfo=").append(
                        URLEncoder.encode(statObj.toString(), "utf-8"));
                UrlRouter.route(holder.getHostActivity(), sb.toString(), null);

                // The click is reported only if building the URL and routing threw nothing; any
                // exception is printed and the report is skipped.
                reportExposure();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }

        private void reportExposure()
        {
            // Click events carry the row's stat id and the page's actionId.
            new ClickEvent.ClickEventBuilder(NativeServerColumnPage.this.getPageName())
                    .setId(String.valueOf(getStatId())).setType("").setExtraId(actionId).setExtra("").setPosition(selectedIndex)
                    .build().report();
        }

        @Override
        public void bindView(View clickView, int position, String csId)
        {
            super.bindView(clickView, position, csId);
            selectedIndex = position;
            // This shown event fires on every bind, so a row that is bound again reports again.
            new ShownEvent.ShownEventBuilder(NativeServerColumnPage.this.getPageName()).setId(actionId)
                    .setType("").setExtraId(String.valueOf(getBookId())).setPosition(position).setExtra("").build().report();
            Log.d("devStat", "getFeedStatString "
                    + buildExposureStat());
            if (!exposed && !TextUtils.isEmpty(buildExposureStat()))
            {
                Map<String, String> map = new HashMap<String, String>();
                map.put("event_feed_exposure", buildExposureStat());
                StatisticsManager.getInstance().reportEvent("event_feed_exposure", map);
                // The flag is set after the report, so later binds of the same item object skip
                // the feed-exposure statistic.
                exposed = true;
            }

        }

    }

}
