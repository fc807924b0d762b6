/*
 * Variant of the book rank row that keeps its own copies of the parsed fields and overrides the
 * base getters to return them. Code that reads the base getters therefore sees this item's values.
 * Its parseData never calls the base version, so base-only getters such as getColumnId, isNew,
 * getNumText and getTenYearRanking keep their defaults, and the column id is read through
 * getItemColumnId instead. bindView shows the position badge and short intro but hides the
 * movement arrow and count. dispatchEvent opens the book detail page, and analytics use the page
 * name stored by the overridden setter.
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
import com.qq.reader.common.utils.Utility;
import com.qq.reader.resource.ActivityHolder;

import org.json.JSONObject;

public class NewRankItem extends BookRankItem
{
    private String            columnId;
    private String            itemRankTitle;
    private String            newColumnIntro;
    private String            slogon;
    private String            frequency;

    private String            itemAuthor;
    private String            itemSellingPoint;
    private int               itemFinished;
    private int               itemNum;
    private int               itemYear;
    private String            newColumnTitle;
    private String            itemUnit;
    private int               itemRankDiff;
    private String            itemBookId;
    private String            itemTitle;
    private String            itemShortIntro;
    private boolean           isFirstItem = false;

    private String            pageName;

    @Override
    public void parseData(JSONObject jsonObject)
    {

        // These keys carry a column title and intro. RankMoreInventoryItem puts values into its
        // navigation bundle under the same names.
        newColumnTitle = jsonObject.optString("NEW_RANK_ACTION_COLUMNTITLE");
        newColumnIntro = jsonObject.optString("NEW_RANK_ACTION_COLUMNINTRO");
        columnId = jsonObject.optString("columnId");
        itemRankTitle = jsonObject.optString("rank_title");
        slogon = jsonObject.optString("slogon");
        frequency = jsonObject.optString("frequency");

        // Android's optString returns the text "null" for a JSON null, so it is mapped back to ""
        // and never displayed.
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

        isFirstItem = jsonObject.optBoolean("isFirst", false);

        // setPageName is overridden below, so this writes this class's pageName field and leaves
        // the base field untouched.
        setPageName(jsonObject.optString("pageName"));
    }

    @Override
    public void bindView(View view, int position, String pagename)
    {
        ImageView ranking_img = (ImageView) (view
                .findViewById(R.id.rank_list_book_rankdiff_ranking_img));
        TextView ranking_text = (TextView) (view
                .findViewById(R.id.rank_list_book_rankdiff_ranking));
        ImageView changeImg = (ImageView) (view
                .findViewById(R.id.rank_list_book_rankdiff_change_img));

        // Positions 0 to 2 get medal images and later rows show position + 1 as text. There is no
        // ten-year branch here.
        if (position == 0) {
            ranking_img.setImageResource(R.drawable.rank_top1);
            ranking_img.setVisibility(View.VISIBLE);
            ranking_text.setVisibility(View.GONE);
        } else if (position == 1) {
            ranking_img.setImageResource(R.drawable.rank_top2);
            ranking_img.setVisibility(View.VISIBLE);
            ranking_text.setVisibility(View.GONE);
        } else if (position == 2) {
            ranking_img.setImageResource(R.drawable.rank_top3);
            ranking_img.setVisibility(View.VISIBLE);
            ranking_text.setVisibility(View.GONE);
        } else {
            ranking_text.setText(String.valueOf(position + 1));
            ranking_text.setVisibility(View.VISIBLE);
            ranking_img.setVisibility(View.GONE);
        }

        // This list never shows a movement arrow, whatever rankDiff holds.
        changeImg.setVisibility(View.GONE);

        ImageView iv_cover = (ImageView) view.findViewById(R.id.iv_cover);

        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);

        TextView tv_author = (TextView) view.findViewById(R.id.tv_author);

        TextView tv_type = (TextView) view.findViewById(R.id.tv_type);

        TextView tv_excerpts = (TextView) view.findViewById(R.id.tv_excerpts);
        View v1 = view.findViewById(R.id.v1);
        View v2 = view.findViewById(R.id.v2);
        TextView numberofSets = (TextView) view
                .findViewById(R.id.rank_list_book_rankdiff_num);

        tv_title.setText(getTitle());

        tv_author.setText(getAuthor());
        if (getFinished() == 1) {
            v1.setVisibility(View.VISIBLE);
            tv_type.setVisibility(View.VISIBLE);
            tv_type.setText(Utility
                    .getStringById(R.string.rank_book_list_finish));
        } else {
            v1.setVisibility(View.GONE);
            tv_type.setVisibility(View.GONE);
        }

        // The count and its separator are always hidden here, so unit and num are parsed but not
        // shown.
        v2.setVisibility(View.GONE);
        numberofSets.setVisibility(View.GONE);

        // The short intro is shown only when non-empty; otherwise it is cleared and hidden.
        if (!TextUtils.isEmpty(getShortIntro())) {
            tv_excerpts.setVisibility(View.VISIBLE);
            tv_excerpts.setText("" + getShortIntro());
        } else {

            tv_excerpts.setVisibility(View.GONE);
            tv_excerpts.setText("");
        }

        // A missing or non-numeric id leaves bid at 0, and a cover URL is still requested for that
        // 0.
        long bid = 0;
        try {
            bid = Long.parseLong(itemBookId);
        } catch (Exception exc) {
        }
        String fixBid = CommonUtility.getMatchIconUrlByBid(bid);
        ImageLoaderUtil.loadImage(ReaderApplication.getReaderApplication()
                .getApplicationContext(), fixBid, iv_cover,
                ImageLoaderUtil.getBookCoverOptions());

        // The shown event fires whenever a page name was parsed, with column id and book id but no
        // timestamp extra.
        String pageName = getPageName();
        if (!TextUtils.isEmpty(pageName)) {
            ShownEventBuilder shownevent = new ShownEventBuilder(
                    pageName);
            shownevent.setColumnId(getItemColumnId()).setDataType("").setDataId(getBookId()).withDefaults().build();
        }
    }

    @Override
    public void dispatchEvent(ActivityHolder holder)
    {

        // A non-positive or unparsable id stops the tap before any navigation or click logging.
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

        // The click event carries the same column id and book id as the shown event.
        String pageName = getPageName();
        if (!TextUtils.isEmpty(pageName)) {
            ClickEventBuilder clickevent = new ClickEventBuilder(
                    pageName);
            clickevent.setColumnId(getItemColumnId()).setDataType("").setDataId(getBookId()).withDefaults().build();
        }

    }

    /**
     * These overrides make base-class code that reads the getters use this item's fields.
     */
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
     * Kept separate from the inherited getColumnId, which stays null for this class because the
     * base parseData is never run.
     */
    public String getItemColumnId()
    {
        return columnId;
    }

    /**
     * Stores the page name in this class's own field, shadowing the base one.
     */
    @Override
    public void setPageName(String pageName)
    {
        this.pageName = pageName;
    }

    @Override
    public String getPageName()
    {
        return pageName;
    }
}
