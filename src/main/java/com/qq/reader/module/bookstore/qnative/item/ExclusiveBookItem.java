/*
 * Book card for exclusive recommendations, extending BookDetailCardItem. parseData adds tags, a
 * display form and a score string after the parent parse. bindView shows either the score or the
 * word count, depending on form, and records the list position. The first bind also sends exposure
 * events. dispatchEvent later reports a click with that stored position.
 */
package com.qq.reader.module.bookstore.qnative.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.common.monitor.StatisticsManager;
import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.resource.ActivityHolder;

import java.util.HashMap;

import org.json.JSONObject;

public class ExclusiveBookItem extends BookDetailCardItem {

    /**
     * 1 shows the score, 0 shows the word count, and any other value hides both.
     */
    private int form;
    /**
     * Kept as text here; bindView parses it as a float only when form is 1.
     */
    private String bookScore;
    private String firstTag;
    private String secondTag;
    /**
     * -1 until bindView stores the position, so a click before any bind reports -1.
     */
    private int listPosition = -1;

    private int finished2;
    private boolean exquisite;     //是否精品

    public ExclusiveBookItem() {
        super();
    }

    @Override
    public void parseData(JSONObject object) {
        // The parent parse runs first, then the extra keys below are read.
        super.parseData(object);
        finished2 = object.optInt("finished");
        int exq = object.optInt("exquisite", 0);
        // Only the value 1 counts as exquisite; a missing key defaults to 0, which gives false.
        exquisite = exq == 1 ? true : false;
        secondTag = object.optString("secondTag");
        firstTag = object.optString("firstTag");
        form = object.optInt("form");
        bookScore = object.optString("bookScore");
    }

    @Override
    public void bindView(View view, int currentScrollState, String viewType) {
        TextView bookTitle = (TextView) ViewHolderUtil.getView(view, R.id.tv_title);
        ImageView bookCover = (ImageView) ViewHolderUtil.getView(view, R.id.iv_cover);
        TextView bookAuthor = (TextView) ViewHolderUtil.getView(view, R.id.tv_author);
        TextView bookContent = (TextView) ViewHolderUtil.getView(view, R.id.tv_content);
        TextView bookScore = (TextView) ViewHolderUtil.getView(view, R.id.tv_score);
        TextView tvTag1 = (TextView) view.findViewById(R.id.tv_tag1);
        TextView tvTag2 = (TextView) view.findViewById(R.id.tv_tag2);
        TextView tvTag3 = (TextView) view.findViewById(R.id.tv_tag3);
        View coverTag = ViewHolderUtil.getView(view, R.id.book_cover_tag);
        TextView coverText = (TextView) ViewHolderUtil.getView(view, R.id.tv_tag_top);

        // Same Huawei fallback as the recommend item: without tv_tag_top, the text view inside
        // book_cover_tag is used and its container shown.
        if(null == coverText){
            coverTag = ViewHolderUtil.getView(view, R.id.book_cover_tag);
            if(null != coverTag && RomUtils.isHuawei()){
                coverTag.setVisibility(View.VISIBLE);
                coverText = coverTag.findViewById(R.id.tv_book_cover_tag);
            }
        }

        bindCoverTag(coverTag, coverText);

        // The divider is optional in the layout and is shown when present.
        View divider = view.findViewById(R.id.divider);
        if (divider != null) {
            divider.setVisibility(View.VISIBLE);
        }
        String title = getTitle();
        bookTitle.setText(title == null ? "" : title);
        com.qq.reader.common.utils.ImageLoaderUtil.loadImage(ReaderApplication.getReaderApplication().getApplicationContext(), getCoverUrl(), bookCover,
                ImageLoaderUtil.getBookCoverOptions());
        bookAuthor.setText(getAuthor());
        bookContent.setText(getIntro());
        // The value passed as currentScrollState is kept as the position for later click and
        // exposure reports.
        listPosition = currentScrollState;
        if (!TextUtils.isEmpty(firstTag)) {
            tvTag1.setVisibility(View.VISIBLE);
            tvTag1.setText(firstTag);
        } else {
            tvTag1.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(secondTag)) {
            tvTag2.setVisibility(View.VISIBLE);
            tvTag2.setText(secondTag);
        } else {
            tvTag2.setVisibility(View.GONE);
        }
        // Both the score and tag3 start hidden, so a form other than 0 or 1 leaves them hidden.
        tvTag3.setVisibility(View.GONE);
        bookScore.setVisibility(View.GONE);
        if (form == 1) {
            tvTag3.setVisibility(View.GONE);
            if (TextUtils.isEmpty(this.bookScore)) {
                bookScore.setVisibility(View.GONE);
            } else {
                // A score string that fails to parse leaves 0, which is hidden. Only scores above
                // 5 show, so "8.2" shows with the score suffix and "4.5" does not.
                float scoreNum = 0;
                try {
                    scoreNum = Float.parseFloat(this.bookScore);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (scoreNum > 5) {
                    bookScore.setVisibility(View.VISIBLE);
                    bookScore.setText(this.bookScore + BaseApplication.Companion.getInstance().getResources().getString(R.string.score));
                } else {
                    bookScore.setVisibility(View.GONE);
                }

            }
        } else if (form == 0) {
            bookScore.setVisibility(View.GONE);
            // The word count text is parsed as a double; a positive value, such as "35", is shown
            // through the ten-thousand-word format string.
            if (Double.valueOf(getWordCountText()) <= 0) {
                tvTag3.setVisibility(View.GONE);
            } else {
                tvTag3.setVisibility(View.VISIBLE);
                tvTag3.setText(Utility.formatStringById(R.string.recommend_item_ten_thousand_word, getWordCountText()));
            }
        }

        // Exposure is reported once per item instance, on its first bind, and not on later
        // rebinds.
        if (!this.exposed) {
            this.reportRecommendShow("" + getBookId(), this.listPosition);
            this.reportFeedExposure();
            this.exposed = true;
        }
    }

    @Override
    public void dispatchEvent(ActivityHolder activityHolder) {
        // Parent navigation runs first, then the click is reported with the list position stored
        // at bind.
        super.dispatchEvent(activityHolder);
        reportExclusiveShow("" + getBookId(), this.listPosition);
        reportFeedClick();

    }

    // 埋点：独家推荐书籍点击
    private void reportExclusiveShow(String bookId, int position) {
        new ClickEvent.ClickEventBuilder("exclusiveromd")
                .setColumnId("")
                .setDataId(bookId)
                .setPosition(position)
                .withDefaults().build();
    }

    // 埋点：书籍曝光
    private void reportRecommendShow(String bookId, int position) {
        new ShownEvent.ShownEventBuilder("")
                .setColumnId("")
                .setDataId(bookId)
                .setPosition(position)
                .withDefaults().build();
    }

    /**
     * Set true by bindView after the first exposure report.
     */
    private boolean exposed = false;

    private void reportFeedExposure() {
        // The feed exposure is sent only when the stat key is not empty.
        if (!TextUtils.isEmpty(this.buildStatKey())) {
            HashMap<String, String> itmap = new HashMap<>();
            itmap.put("event_feed_exposure", this.buildStatKey());
            StatisticsManager.getInstance().reportEvent("event_feed_exposure", itmap);
        }
    }

    private void reportFeedClick() {
        HashMap<String, String> itmap = new HashMap<>();
        itmap.put("event_feed_click", this.buildStatKey());
        StatisticsManager.getInstance().reportEvent("event_feed_click", itmap);
    }

    /**
     * Joins book id, a fixed 1 and the inherited algorithm value. For example, id 123 with alg
     * "abc" gives "123:1|abc|".
     */
    private String buildStatKey() {
        return this.getBookId() + ":" + 1 + "|" + this.getAlg() + "|";
    }

}
