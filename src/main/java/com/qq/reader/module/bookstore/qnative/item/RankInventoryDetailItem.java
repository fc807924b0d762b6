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
    private String            rankTitle3;
    private String            slogon;
    private String            frequency;
    private String            bookId4;
    private String            author3;
    private String            title4;
    private String            shortIntro3;
    private String            sellingPoint3;
    private int               finished4;
    private int               num3;
    private int               year3;
    private String            unit3;
    private String            newColumnTitle;
    private String            newColumnIntro;                         // 列表描述
    private int               rankDiff3;
    private boolean           isFirst3 = false;

    @Override
    public void parseData(JSONObject jsonObject)
    {

        newColumnTitle = jsonObject.optString("NEW_RANK_ACTION_COLUMNTITLE");
        newColumnIntro = jsonObject.optString("NEW_RANK_ACTION_COLUMNINTRO");
        columnId = jsonObject.optString("columnId");
        rankTitle3 = jsonObject.optString("rank_title");
        slogon = jsonObject.optString("slogon");
        frequency = jsonObject.optString("frequency");

        unit3 = jsonObject.optString("unit", "");
        if (unit3.equals("null")) {
            unit3 = "";
        }

        author3 = jsonObject.optString("author");
        num3 = jsonObject.optInt("num");
        sellingPoint3 = jsonObject.optString("sellingPoint");
        finished4 = jsonObject.optInt("finished");
        bookId4 = jsonObject.optString("");
        title4 = jsonObject.optString("title");
        shortIntro3 = jsonObject.optString("shortIntro");
        rankDiff3 = jsonObject.optInt("rankDiff");

        year3 = jsonObject.optInt("year");

        isFirst3 = jsonObject.optBoolean("isFirst", false);
    }

    @Override
    public void bindView(View view, int position, String pagename)
    {
        TextView slogon = (TextView) view
                .findViewById(R.id.more_inventory_detail_slogon);
        View v = view.findViewById(R.id.divider);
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

        if (!TextUtils.isEmpty(getShortIntro())) {
            intro.setText("" + getShortIntro());
        } else {

            intro.setText("");
        }
        author.setText(getAuthor());

        if (getFinished() == 1) {
            finish.setVisibility(View.VISIBLE);
        } else {
            finish.setVisibility(View.GONE);
        }

        String fixBid = CommonUtility.getMatchIconUrlByBid(Long
                .valueOf(bookId4));
        ImageLoaderUtil.loadImage(ReaderApplication.getReaderApplication()
                .getApplicationContext(), fixBid, cover,
                ImageLoaderUtil.getBookCoverOptions());

        String pageName = "inventory";
        if (!TextUtils.isEmpty(pageName)) {
            ShownEventBuilder shownevent = new ShownEventBuilder(
                    "");
            shownevent.setColumnId(getColumnId3()).withDefaults().build();
        }
    }

    @Override
    public void dispatchEvent(ActivityHolder holder)
    {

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

        String pageName = "inventory";
        if (!TextUtils.isEmpty(pageName)) {
            ClickEventBuilder clickevent = new ClickEventBuilder(
                    pageName);
            clickevent.setColumnId(getColumnId3()).setExtra("").setDataType("").setDataId(getBookId()).withDefaults()
                    .build();
        }

    }

    @Override
    public int getYear()
    {
        return year3;
    }

    @Override
    public String getBookId()
    {
        return bookId4;
    }

    @Override
    public String getTitle()
    {
        return title4;
    }

    @Override
    public String getAuthor()
    {
        return author3;
    }

    @Override
    public String getShortIntro()
    {
        return shortIntro3;
    }

    @Override
    public int getFinished()
    {
        return finished4;
    }

    @Override
    public String getUnit()
    {
        return unit3;
    }

    @Override
    public int getRankDiff()
    {
        return rankDiff3;
    }

    @Override
    public String getSellingPoint()
    {
        return sellingPoint3;
    }

    public boolean isFirst()
    {
        return isFirst3;
    }

    public String getColumnId3()
    {
        return columnId;
    }

    public String getNewColumnIntro()
    {
        return newColumnIntro;
    }
}
