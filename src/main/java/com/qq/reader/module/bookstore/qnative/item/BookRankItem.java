/*
 * Holds one book row of a ranking list parsed from server JSON and draws it into a row view.
 * parseData fills the fields, and bindView reads them back through the getters, so subclasses that
 * override a getter change what this row shows. dispatchEvent opens the book detail page when the
 * row is tapped. The rank badge comes either from the list position or from a stored ten-year
 * ranking. A shown event is logged only on the rank page, while a click event is logged for any
 * non-empty page name.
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
import com.qq.reader.module.bookstore.qnative.BookStoreConfig;
import com.qq.reader.resource.ActivityHolder;

import org.json.JSONObject;

public class BookRankItem extends CallbackItem
{
    private String            columnId;
    private String            rankTitle;
    private int               tenYearRanking;
    private String            pageName;
    private String            slogon;
    private String            frequency;
    private String            bookId;
    private String            author;
    private String            title;
    private String            shortIntro;
    private String            sellingPoint;
    private int               finished;
    private int               num;
    private int               year;
    private String            unit;
    private String            numText;
    /**
     * Read from the JSON isFirst flag. With position 0 and a nonzero year it makes bindView
     * collapse the whole row.
     */
    private boolean           isFirst = false;
    /**
     * Positive means the book moved up and negative means it moved down. Zero shows either the new
     * or the flat badge, depending on isNew.
     */
    private int               rankDiff;
    /**
     * True only when the JSON rankDiff value was null; it turns a zero rankDiff into the new badge
     * instead of the flat one.
     */
    private boolean           isNew;

    @Override
    public void parseData(JSONObject jsonObject)
    {
        columnId = jsonObject.optString("columnId");
        rankTitle = jsonObject.optString("rank_title");
        slogon = jsonObject.optString("slogon");
        frequency = jsonObject.optString("frequency");

        unit = jsonObject.optString("unit");
        // Ensures unit is a non-null string before bindView concatenates it with numText.
        if(TextUtils.isEmpty(unit)){
            unit="";
        }

        author = jsonObject.optString("author");
        num = jsonObject.optInt("num");
        sellingPoint = jsonObject.optString("sellingPoint");
        finished = jsonObject.optInt("finished");
        bookId = jsonObject.optString("id");
        title = jsonObject.optString("title");
        shortIntro = jsonObject.optString("shortIntro");
        // Android's optString turns a JSON null into the text "null", so this test picks out an
        // explicit null rankDiff. optInt on the next line then reads it as 0.
        String rankState = jsonObject.optString("rankDiff");
        isNew = rankState.contains("null") ? true : false;
        rankDiff = jsonObject.optInt("rankDiff");

        // Zero means the row has no year header.
        year = jsonObject.optInt("year", 0);

        isFirst = jsonObject.optBoolean("isFirst", false);
        // counts of ten thousand or more are shown in units of ten thousand
        if (num / 10000 > 0) {
            // Integer division truncates: num 25000 gives "2" and 19999 gives "1", while 9999
            // stays "9999".
            numText = String.valueOf((num / 10000)) + "";
        } else {
            numText = String.valueOf(num);
        }

        // Defaults to 0 when absent, which selects position-based badges in bindView.
        tenYearRanking = jsonObject.optInt("tenyear_ranking", 0);

        // Stored through the setter. The page name decides in bindView and dispatchEvent whether
        // analytics events are sent.
        setPageName(jsonObject.optString("pageName"));
    }

    @Override
    public void bindView(View view, int position, String pagename)
    {
        View layout_content = view.findViewById(R.id.layout_content);
        // The first entry of a year-grouped list (isFirst, position 0, nonzero year) is hidden
        // entirely, content and header alike, and nothing else is bound.
        if (isFirst && position == 0
                && (getYear() != 0)) {
            layout_content.setVisibility(View.GONE);
            view.findViewById(R.id.rank_list_year_layout).setVisibility(
                    View.GONE);
            return;
        }
        // Both branches set the year header's visibility explicitly, so its state never depends on
        // what the view showed before.
        if (getYear() != 0) {
            view.findViewById(R.id.rank_list_year_layout).setVisibility(
                    View.VISIBLE);
            TextView year = (TextView) (view.findViewById(R.id.header_name));
            year.setText(String.valueOf(getYear()));
        } else {
            view.findViewById(R.id.rank_list_year_layout).setVisibility(
                    View.GONE);
        }
        layout_content.setVisibility(View.VISIBLE);

        ImageView ranking_img = (ImageView) (view
                .findViewById(R.id.rank_list_book_rankdiff_ranking_img));
        TextView ranking_text = (TextView) (view
                .findViewById(R.id.rank_list_book_rankdiff_ranking));
        ImageView changeImg = (ImageView) (view
                .findViewById(R.id.rank_list_book_rankdiff_change_img));

        // without a ten-year ranking the list position is shown, otherwise the stored ranking
        if (getTenYearRanking() == 0) {
            // Positions 0 to 2 get medal images. From position 3 on, the 1-based number is shown
            // as text, e.g. position 7 shows "8".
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

            // The arrow shows movement: up for a positive diff, down for a negative one, and the
            // new or flat badge for zero.
            if (getRankDiff() > 0) {
                changeImg.setVisibility(View.VISIBLE);
                changeImg.setImageResource(R.drawable.rank_up);
            } else if (getRankDiff() < 0) {
                changeImg.setVisibility(View.VISIBLE);
                changeImg.setImageResource(R.drawable.rank_down);
            } else {
                // With zero movement, an explicit null rankDiff shows the new badge and any other
                // zero shows flat.
                if (isNew()) {
                    changeImg.setVisibility(View.VISIBLE);
                    changeImg.setImageResource(R.drawable.rank_new);
                } else {
                    changeImg.setVisibility(View.VISIBLE);
                    changeImg.setImageResource(R.drawable.rank_flat);
                }
            }
        } else {
            // Ten-year rankings are already 1-based, so 1 to 3 map to the medal images and, e.g.,
            // 12 shows "12" as text.
            if (getTenYearRanking() == 1) {
                ranking_img.setImageResource(R.drawable.rank_top1);
                ranking_img.setVisibility(View.VISIBLE);
                ranking_text.setVisibility(View.GONE);
            } else if (getTenYearRanking() == 2) {
                ranking_img.setImageResource(R.drawable.rank_top2);
                ranking_img.setVisibility(View.VISIBLE);
                ranking_text.setVisibility(View.GONE);
            } else if (getTenYearRanking() == 3) {
                ranking_img.setImageResource(R.drawable.rank_top3);
                ranking_img.setVisibility(View.VISIBLE);
                ranking_text.setVisibility(View.GONE);
            } else {
                ranking_text.setText(String.valueOf(getTenYearRanking()));
                ranking_text.setVisibility(View.VISIBLE);
                ranking_img.setVisibility(View.GONE);
            }

            // The ten-year list shows no movement indicator.
            changeImg.setVisibility(View.GONE);

        }

        ImageView iv_cover = (ImageView) view.findViewById(R.id.iv_cover);

        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_author = (TextView) view.findViewById(R.id.tv_author);
        TextView tv_type = (TextView) view.findViewById(R.id.tv_type);

        TextView tv_excerpts = (TextView) view.findViewById(R.id.tv_excerpts);
        View v1 = view.findViewById(R.id.v1);
        View v2 = view.findViewById(R.id.v2);
        TextView numberofSets = (TextView) view
                .findViewById(R.id.rank_list_book_rankdiff_num);

        // This layout never shows the excerpt line.
        tv_excerpts.setVisibility(View.GONE);

        tv_title.setText(getTitle());

        tv_author.setText(getAuthor());
        // Only finished == 1 shows the finished label and its separator v1; any other value hides
        // both.
        if (getFinished() == 1) {
            v1.setVisibility(View.VISIBLE);
            tv_type.setVisibility(View.VISIBLE);
            tv_type.setText(Utility
                    .getStringById(R.string.rank_book_list_finish));
        } else {
            v1.setVisibility(View.GONE);
            tv_type.setVisibility(View.GONE);
        }

        // For example, unit "" and numText "2" display "2".
        numberofSets.setText(getUnit() + getNumText());

        // A cover is loaded only for a non-empty id. Long.valueOf throws NumberFormatException on
        // a non-numeric id, and nothing here catches it.
        if (!TextUtils.isEmpty(bookId)) {
            String fixBid = CommonUtility.getMatchIconUrlByBid(Long
                    .valueOf(bookId));
            ImageLoaderUtil.loadImage(ReaderApplication.getReaderApplication()
                    .getApplicationContext(), fixBid, iv_cover,
                    ImageLoaderUtil.getBookCoverOptions());
        }

        String pagename_shownevent = getPageName();
        // Shown events are limited to the rank page. The chain carries the book id, column id and
        // the current time in milliseconds.
        if (!TextUtils.isEmpty(pagename_shownevent)
                && pagename_shownevent.equals(BookStoreConfig.RANK_PAGE_NAME)) {
            ShownEventBuilder shownevent = new ShownEventBuilder(
                    pagename_shownevent);
            shownevent.setDataType("").setExtra("").setDataId(getBookId()).setColumnId(getColumnId())
                    .setColumnId(getColumnId()).putExtra("time", String.valueOf(System.currentTimeMillis())).withDefaults()
                    .build();
        }
    }

    @Override
    public void dispatchEvent(ActivityHolder holder)
    {
        // A missing or non-numeric id leaves bookId at 0. The method then returns before
        // navigating and before logging the click.
        long bookId = 0;
        try {
            bookId = Long.parseLong(getBookId());
        } catch (Exception exc) {
        }
        if (bookId <= 0) {
            return;
        }
        // The bundle names the detail page and the numeric book id, and is routed to
        // /bookStore/bookDetail from the host activity.
        Bundle bundle = new Bundle();
        bundle.putString("KEY_JUMP_PAGENAME", "DetailPage");
        bundle.putLong("URL_BUILD_PERE_BOOK_ID", bookId);
        try {
            Postcard postcard = ARouter.getInstance().build("/bookStore/bookDetail");
            postcard.with(bundle);
            postcard.withFlags(268435456);
            // A routing failure is only printed, and the click event below is still logged.
            postcard.navigation(holder.getHostActivity());
        } catch (Exception exc) {
            exc.printStackTrace();
        }

        String pagename_clickevent = getPageName();
        // Unlike the shown event, a click is logged for any non-empty page name.
        if (!TextUtils.isEmpty(pagename_clickevent)) {
            ClickEventBuilder clickevent = new ClickEventBuilder(
                    pagename_clickevent);
            clickevent.setDataType("").setExtra("").setDataId(getBookId()).setColumnId(getColumnId())
                    .setColumnId(getColumnId()).putExtra("time", String.valueOf(System.currentTimeMillis())).withDefaults()
                    .build();
        }
    }

    public String getNumText()
    {
        return numText;
    }

    public int getYear()
    {
        return year;
    }

    public boolean isNew()
    {
        return isNew;
    }

    public String getBookId()
    {
        return bookId;
    }

    public String getTitle()
    {
        return title;
    }

    public String getAuthor()
    {
        return author;
    }

    public String getShortIntro()
    {
        return shortIntro;
    }

    public int getFinished()
    {
        return finished;
    }

    public String getUnit()
    {
        return unit;
    }

    public int getRankDiff()
    {
        return rankDiff;
    }

    public String getSellingPoint()
    {
        return sellingPoint;
    }

    public int getTenYearRanking()
    {
        return tenYearRanking;
    }

    public String getColumnId()
    {
        return columnId;
    }

    /**
     * Subclasses override this pair to keep the page name in their own field.
     */
    public void setPageName(String pageName)
    {
        this.pageName = pageName;
    }

    public String getPageName()
    {
        return pageName;
    }
}
