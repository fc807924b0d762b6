/*
 * Holds one row of a book rank list. parseData reads the book and rank fields from JSON, flags an
 * entry as new when its rankDiff reads as the text null, and precomputes a compact read-count
 * string. bindView fills the row, choosing the rank badge from the adapter position and the
 * movement icon from rankDiff and newRank. dispatchEvent opens the audio book detail page for the
 * parsed id. Binding logs a shown event only on the listen rank page, while clicking logs a click
 * event on any non-empty page name; both carry the book id and the column id.
 */
package com.qq.reader.module.bookstore.qnative.item;

import android.text.TextUtils;
import android.util.Log;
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
import com.qq.reader.module.bookstore.qnative.storage.AudioRankAction;
import com.qq.reader.qurl.QurlJumper;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class RankBookListItem extends CallbackItem {

    /**
     * Positive means the book moved up and negative means down; zero falls through to the newRank
     * or flat icon.
     */
    private int rankDiff;
    private String category;
    private String shelfTime;// 书架时间
    private String bookTitle;
    private String intro;
    private String bookId;
    private String author;
    /**
     * 1 marks a finished book; it is shown as the type tag only when category is empty.
     */
    private int finishedFlag;
    private String unit;
    private int readNum;
    private String readNumText;
    private String rankTitle;
    private String slogan;
    private String columnId;
    // 是否是第一条
    private boolean isFirst = false;
    /**
     * Passed to openAudioBookDetail as 1 or 0.
     */
    private boolean richText;
    private String pageName;
    private boolean newRank;

    /**
     * position is zero-based: 0 to 2 get the top-three icons, and later rows show position+1 as
     * text, so position 3 shows "4".
     */
    @Override
    public void bindView(View view, int position, String pName) {
        Log.d("AudioRankBookListItem", "attachView()");
        ImageView rankIcon = (ImageView) view.findViewById(R.id.rank_list_book_rankdiff_ranking_img);
        TextView rankText = (TextView) view.findViewById(R.id.rank_list_book_rankdiff_ranking);
        ImageView moveIcon = (ImageView) view.findViewById(R.id.rank_list_book_rankdiff_change_img);
        if (position == 0) {
            rankIcon.setImageResource(R.drawable.rank_top1);
            rankIcon.setVisibility(View.VISIBLE);
            rankText.setVisibility(View.GONE);
        } else if (position == 1) {
            rankIcon.setImageResource(R.drawable.rank_top2);
            rankIcon.setVisibility(View.VISIBLE);
            rankText.setVisibility(View.GONE);
        } else if (position == 2) {
            rankIcon.setImageResource(R.drawable.rank_top3);
            rankIcon.setVisibility(View.VISIBLE);
            rankText.setVisibility(View.GONE);
        } else {
            rankText.setText(String.valueOf(position + 1));
            rankText.setVisibility(View.VISIBLE);
            rankIcon.setVisibility(View.GONE);
        }

        // A nonzero rankDiff wins over newRank. A JSON null rankDiff reads as 0 through optInt, so
        // it reaches the newRank check.
        if (getRankDiff() > 0) {
            moveIcon.setVisibility(View.VISIBLE);
            moveIcon.setImageResource(R.drawable.rank_up);
        } else if (getRankDiff() < 0) {
            moveIcon.setVisibility(View.VISIBLE);
            moveIcon.setImageResource(R.drawable.rank_down);
        } else if (isNewRank()) {
            moveIcon.setVisibility(View.VISIBLE);
            moveIcon.setImageResource(R.drawable.rank_new);
        } else {
            // The icon is always made visible, so a reused row never keeps a hidden icon.
            moveIcon.setVisibility(View.VISIBLE);
            moveIcon.setImageResource(R.drawable.rank_flat);
        }
        ImageView imageBook = (ImageView) view.findViewById(R.id.iv_cover);
        TextView bookName = (TextView) view.findViewById(R.id.tv_title);
        TextView authorName = (TextView) view.findViewById(R.id.tv_author);
        TextView bookType = (TextView) view.findViewById(R.id.tv_type);
        View temp = view.findViewById(R.id.v1);
        View temp1 = view.findViewById(R.id.v2);
        TextView longTime = (TextView) view.findViewById(R.id.rank_list_book_rankdiff_num);
        bookName.setText(getBookTitle());
        authorName.setText(getAuthor());
        // category takes precedence; the finished text appears only when there is no category, and
        // the divider temp follows the tag's visibility.
        if (!TextUtils.isEmpty(category)) {
            temp.setVisibility(View.VISIBLE);
            bookType.setVisibility(View.VISIBLE);
            bookType.setText(category);
        } else {
            if (getFinished() == 1) {
                temp.setVisibility(View.VISIBLE);
                bookType.setVisibility(View.VISIBLE);
                bookType.setText(Utility.getStringById(R.string.rank_book_list_finish));
            } else {
                temp.setVisibility(View.GONE);
                bookType.setVisibility(View.GONE);
            }
        }

        // The divider temp1 is shown or hidden together with the shelf-time text.
        if (!TextUtils.isEmpty(shelfTime)) {
            temp1.setVisibility(View.VISIBLE);
            longTime.setVisibility(View.VISIBLE);
            longTime.setText(shelfTime);
        } else {
            temp1.setVisibility(View.GONE);
            longTime.setVisibility(View.GONE);
        }
        // With no book id the cover load is skipped, leaving the image view as it was.
        if (!TextUtils.isEmpty(bookId)) {
            String imageUrl = CommonUtility.getAudioCoverUrlByBid(Long.valueOf(bookId), 4);
            ImageLoaderUtil.loadImage(ReaderApplication.getReaderApplication().getApplicationContext(), imageUrl, imageBook,
                    ImageLoaderUtil.getBookCoverOptions());

        }
        String pag = getPageName();
        // The shown event fires only when the page name equals AudioRankAction.rankListen.
        if (!TextUtils.isEmpty(pag) && pag.equals(AudioRankAction.rankListen)) {
            new ShownEvent.ShownEventBuilder(pag).setDataType("abid").setEventId("J_110").setDataId(getBookId()).setColumnId(getColumnId()).setColumnId(getColumnId()).putExtra("time", String.valueOf(System.currentTimeMillis())).withDefaults().build();

        }
    }

    /**
     * A non-numeric id is caught and leaves bid at 0. Any id of 0 or below returns before
     * navigation, so no click event is logged either.
     */
    @Override
    public void dispatchEvent(ActivityHolder host) {
        long bid = 0;
        try {
            bid = Long.parseLong(getBookId());
        } catch (Exception e) {
        }
        if (bid <= 0)
            return;
        QurlJumper.openAudioBookDetail(host.getHostActivity(), (String.valueOf(bid)), richText ? 1 : 0);

        String pag = getPageName();
        if (!TextUtils.isEmpty(pag)) {
            new ClickEvent.ClickEventBuilder(pag).setDataType("abid").setEventId("J_111").setDataId(getBookId()).setColumnId(getColumnId()).setColumnId(getColumnId()).putExtra("time", String.valueOf(System.currentTimeMillis())).withDefaults().build();

        }
    }

    /**
     * Reads every field with opt getters, so missing keys become "", 0 or false instead of
     * throwing.
     */
    @Override
    public void parseData(JSONObject jsonObject) {

        columnId = jsonObject.optString("columnId");
        rankTitle = jsonObject.optString("rank_title");
        slogan = jsonObject.optString("slogon");
        // The fallback covers only a missing key; an explicit empty string is replaced by the
        // check below.
        unit = jsonObject.optString("unit", "阅读");
        if (TextUtils.isEmpty(unit)) {
            unit = "阅读";
        }
        String temps = jsonObject.optString("rankDiff");
        // optString turns a JSON null into the text "null"; contains also matches any longer
        // string that includes it.
        if (temps.contains("null")) {
            newRank = true;
        } else {
            newRank = false;
        }
        author = jsonObject.optString("author");
        readNum = jsonObject.optInt("num");
        try {
            // Integer division picks the unit. 123456789 gives 1 at the first test and becomes
            // "1.2" with the hundred-million unit; 56789 becomes "5.7" with the ten-thousand unit;
            // 999 becomes "999.0".
            DecimalFormat dFormat = new DecimalFormat("0.0");
            if (readNum / 100000000 > 0) {
                readNumText = dFormat.format(readNum / 100000000.0f) + "亿";
            } else if (readNum / 10000 > 0) {
                readNumText = dFormat.format(readNum / 10000.0f) + "万";
            } else {
                readNumText = dFormat.format(readNum);
            }
        } catch (Exception e) {

        }
        finishedFlag = jsonObject.optInt("finished");
        bookId = jsonObject.optString("id");
        bookTitle = jsonObject.optString("title");
        intro = jsonObject.optString("shortIntro");
        if (!TextUtils.isEmpty(intro)) {
            // \s removes every whitespace character, inner spaces and line breaks included, not
            // just the ends.
            intro = intro.replaceAll("\\s", "");
        }
        rankDiff = jsonObject.optInt("rankDiff");
        isFirst = jsonObject.optBoolean("isFirst", false);
        category = jsonObject.optString("category");
        shelfTime = jsonObject.optString("shelfTime");
        richText = jsonObject.optBoolean("richText");
        // The page name read here decides whether the shown and click events are logged.
        setPageName(jsonObject.optString("pageName"));
    }

    public String getBookId() {
        return bookId;
    }

    public String getBookTitle() {
        return bookTitle;
    }

    public String getAuthor() {
        return author;
    }

    public int getFinished() {
        return finishedFlag;
    }

    public int getRankDiff() {
        return rankDiff;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getPageName() {
        return pageName;
    }

    public String getColumnId() {
        return columnId;
    }

    public boolean isNewRank() {
        return newRank;
    }

}
