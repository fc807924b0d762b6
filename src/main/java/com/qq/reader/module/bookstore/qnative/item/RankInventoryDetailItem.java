/*
 * Row of an inventory detail list. It parses a book entry into its own fields and overrides the
 * base getters to return them. bindView draws the inventory layout: a colored rank tag with the
 * 1-based position, selling point, title, intro, author, finished label and cover. The row flagged
 * isFirst also shows the list description and drops its divider. parseData neither calls the base
 * version nor sets a page name, so both analytics events use fixed page names. dispatchEvent opens
 * the book detail page only for a positive numeric id.
 */
package com.qq.reader.module.bookstore.qnative.item;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.common.monitor.v1.ClickEvent.ClickEventBuilder;
import com.qq.reader.common.monitor.v1.ShownEvent.ShownEventBuilder;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.resource.ActivityHolder;

import org.json.JSONObject;

public class RankInventoryDetailItem extends BookRankItem
{
    private String            columnId;
    private String            itemRankTitle;
    private String            slogon;
    private String            frequency;
    private String            itemBookId;
    private String            itemAuthor;
    private String            itemTitle;
    private String            itemShortIntro;
    private String            itemSellingPoint;
    private int               itemFinished;
    private int               itemNum;
    private int               itemYear;
    private String            itemUnit;
    private String            newColumnTitle;
    private String            newColumnIntro;                         // 列表描述
    private int               itemRankDiff;
    private boolean           isFirstItem = false;

    @Override
    public void parseData(JSONObject jsonObject)
    {

        newColumnTitle = jsonObject.optString("NEW_RANK_ACTION_COLUMNTITLE");
        newColumnIntro = jsonObject.optString("NEW_RANK_ACTION_COLUMNINTRO");
        columnId = jsonObject.optString("columnId");
        itemRankTitle = jsonObject.optString("rank_title");
        slogon = jsonObject.optString("slogon");
        frequency = jsonObject.optString("frequency");

        // A JSON null unit would read as the text "null" and is reset to "".
        itemUnit = jsonObject.optString("unit", "");
        if (itemUnit.equals("null")) {
            itemUnit = "";
        }

        itemAuthor = jsonObject.optString("author");
        itemNum = jsonObject.optInt("num");
        itemSellingPoint = jsonObject.optString("sellingPoint");
        itemFinished = jsonObject.optInt("finished");
        itemBookId = jsonObject.optString("id");
        itemTitle = jsonObject.optString("title");
        itemShortIntro = jsonObject.optString("shortIntro");
        itemRankDiff = jsonObject.optInt("rankDiff");

        itemYear = jsonObject.optInt("year");

        // The only flag that selects the description-and-divider variant in bindView.
        isFirstItem = jsonObject.optBoolean("isFirst", false);
    }

    @Override
    public void bindView(View view, int position, String pagename)
    {
        TextView slogon = (TextView) view
                .findViewById(R.id.more_inventory_detail_slogon);
        View v = view.findViewById(R.id.divider);
        // The first row shows the list description from NEW_RANK_ACTION_COLUMNINTRO and hides its
        // divider, while every other row does the reverse.
        if (isFirst()) {
            slogon.setVisibility(View.VISIBLE);
            slogon.setText(getNewColumnIntro());
            v.setVisibility(View.GONE);
        } else {
            slogon.setVisibility(View.GONE);
            v.setVisibility(View.VISIBLE);
        }

        TextView ranking = (TextView) view
                .findViewById(R.id.rank_inventory_ranking);
        TextView sellingppoint = (TextView) view
                .findViewById(R.id.rank_inventory_sellingpoint);

        // Only the tag background depends on position; the text is always position + 1, so
        // position 4 shows "5" on rank_tag_other.
        if (position == 0) {
            ranking.setBackgroundResource(R.drawable.rank_tag_1);
        } else if (position == 1) {
            ranking.setBackgroundResource(R.drawable.rank_tag_2);
        } else if (position == 2) {
            ranking.setBackgroundResource(R.drawable.rank_tag_3);
        } else {
            ranking.setBackgroundResource(R.drawable.rank_tag_other);
        }

        ranking.setText(String.valueOf(position + 1));

        sellingppoint.setText(getSellingPoint());

        ImageView cover = (ImageView) view
                .findViewById(R.id.more_inventory_detail_cover);

        TextView title = (TextView) view
                .findViewById(R.id.more_inventory_detail_title);
        TextView intro = (TextView) view
                .findViewById(R.id.more_inventory_detail_intro);
        TextView author = (TextView) view
                .findViewById(R.id.more_inventory_detail_author);
        TextView finish = (TextView) view
                .findViewById(R.id.more_inventory_detail_finish);

        title.setText(getTitle());

        // An empty intro is set to "" so the view shows nothing.
        if (!TextUtils.isEmpty(getShortIntro())) {
            intro.setText("" + getShortIntro());
        } else {

            intro.setText("");
        }
        author.setText(getAuthor());

        // Only finished == 1 shows the finished label.
        if (getFinished() == 1) {
            finish.setVisibility(View.VISIBLE);
        } else {
            finish.setVisibility(View.GONE);
        }

        // A non-numeric id falls back to 0, and a cover is still requested for it.
        long bid = 0;
        try {
            bid = Long.parseLong(itemBookId);
        } catch (Exception exc) {
        }
        String fixBid = CommonUtility.getMatchIconUrlByBid(bid);
        ImageLoaderUtil.loadImage(ReaderApplication.getReaderApplication()
                .getApplicationContext(), fixBid, cover,
                ImageLoaderUtil.getBookCoverOptions());

        // The page name is fixed. The shown event itself is built with an empty page name and only
        // the column id.
        String pageName = "inventory";
        if (!TextUtils.isEmpty(pageName)) {
            ShownEventBuilder shownevent = new ShownEventBuilder(
                    "");
            shownevent.setColumnId(getItemColumnId()).withDefaults().build();
        }
    }

    @Override
    public void dispatchEvent(ActivityHolder holder)
    {

        // A non-positive or unparsable id ends the tap before navigation and click logging.
        long bookId = 0;
        try {
            bookId = Long.parseLong(getBookId());
        } catch (Exception exc) {
        }
        if (bookId <= 0) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("KEY_JUMP_PAGENAME", "DetailPage");
        bundle.putLong("URL_BUILD_PERE_BOOK_ID", bookId);
        try {

            Postcard postcard = ARouter.getInstance().build("/bookStore/bookDetail");
            postcard.with(bundle);
            postcard.withFlags(268435456);
            postcard.navigation(holder.getHostActivity());
        } catch (Exception exc) {
            exc.printStackTrace();
        }

        // Clicks are logged under "inventory" with the column id and book id.
        String pageName = "inventory";
        if (!TextUtils.isEmpty(pageName)) {
            ClickEventBuilder clickevent = new ClickEventBuilder(
                    pageName);
            clickevent.setColumnId(getItemColumnId()).setExtra("").setDataType("").setDataId(getBookId()).withDefaults()
                    .build();
        }

    }

    @Override
    public int getYear()
    {
        return itemYear;
    }

    @Override
    public String getBookId()
    {
        return itemBookId;
    }

    @Override
    public String getTitle()
    {
        return itemTitle;
    }

    @Override
    public String getAuthor()
    {
        return itemAuthor;
    }

    @Override
    public String getShortIntro()
    {
        return itemShortIntro;
    }

    @Override
    public int getFinished()
    {
        return itemFinished;
    }

    @Override
    public String getUnit()
    {
        return itemUnit;
    }

    @Override
    public int getRankDiff()
    {
        return itemRankDiff;
    }

    @Override
    public String getSellingPoint()
    {
        return itemSellingPoint;
    }

    /**
     * Returns the parsed isFirst flag that bindView uses to choose the first-row layout.
     */
    public boolean isFirst()
    {
        return isFirstItem;
    }

    public String getItemColumnId()
    {
        return columnId;
    }

    /**
     * Text shown in the first row's description view.
     */
    public String getNewColumnIntro()
    {
        return newColumnIntro;
    }
}
