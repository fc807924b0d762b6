/*
 * Shows a feed card with a title from a string resource, a slogan, three book slots and a more
 * link. parseData reads the content object's slogan and bookList into BookItem entries and accepts
 * the card only when at least three were read. attachView fills each slot from the entry at the
 * same index, tags the slot view with that entry and reports exposure. A click then opens the
 * entry's qurl with a statInfo parameter, or the book detail page when the entry has no qurl. In
 * both cases it reports a click event whose position comes from the slot's view id.
 */
package com.qq.reader.module.feed.card;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.netconfig.FeatureFlags;
import com.qq.reader.common.monitor.StatisticsManager;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.module.feed.data.impl.FeedBaseCard;
import com.qq.reader.qurl.JumpActivityParameter;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.qurl.UrlRouter;
import com.tencent.mars.xlog.Log;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedEditorRecommendCard extends FeedBaseCard {


    private String title;
    private String intro;
    /**
     * Slot ids in position order; doClick maps them back to 0, 1 and 2.
     */
    private int[] bookContainerIds = new int[]{
            R.id.cl_book1,
            R.id.cl_book2,
            R.id.cl_book3,
    };
    /**
     * Filled by parseData and read by index in attachView, doClick and getStatString.
     */
    private List<BookItem> mBooks = new ArrayList<>();

    public FeedEditorRecommendCard(String dataSetName) {
        super(dataSetName);
        isClickEnable = true;
    }

    /**
     * One parsed bookList entry. itemId, algInfo and infoId start as empty strings and feed the
     * click stats; a non-empty qurl replaces the book detail jump.
     */
    private class BookItem {
        public String itemId = "";
        public String algInfo = "";
        public String infoId = "";
        public String title;
        public long bid;
        public String author;
        public String qurl;
        public String cover;
        public String score;

        public void initDefaults() {

        }
    }

    private void buildTestData() {
        // When FeatureFlags.testEnvironment is set, sets a fixed title and adds three BookItem
        // entries that hold only their default values.
        if (FeatureFlags.testEnvironment) {
            title = "\u6d4b\u8bd5\u7528\u6570\u636e";
            for (int i = 0; i < 3; i++) {
                BookItem bi = new BookItem();
                bi.initDefaults();
                mBooks.add(bi);
            }
        }
    }

    @Override
    protected boolean parseData(JSONObject jsonObject) throws Exception {
        if (jsonObject == null){
            return false;
        }
        try {
            // getJSONObject throws when content is missing, and the catch turns that into false; a
            // missing or empty bookList also returns false.
            JSONObject content = jsonObject.getJSONObject("content");
            // The title comes from a string resource through the event listener's activity, not
            // from the payload.
            title = getEvnetListener().getFromActivity().getResources().getString(R.string.editor_choice);
            intro = content.optString("slogan");
            JSONArray bookListArr = content.optJSONArray("bookList");
            if (bookListArr != null && bookListArr.length() > 0) {
                for (int i = 0; i < bookListArr.length(); i++) {
                    BookItem bi = new BookItem();
                    JSONObject json = bookListArr.optJSONObject(i);
                    // Null entries are skipped, so a list of four with one null still yields three
                    // books and passes.
                    if (json != null) {
                        bi.itemId = json.optString("item_id");
                        bi.algInfo = json.optString("alg_info");
                        bi.author = json.optString("author");
                        bi.qurl = json.optString("qurl");
                        bi.title = json.optString("title");
                        bi.cover = json.optString("cover");
                        bi.bid = json.optLong("bid");
                        bi.score = json.optString("score");
                        bi.infoId = json.optString("info_id");
                        mBooks.add(bi);
                    }
                }
                // Fewer than three books rejects the card, matching the three slots attachView
                // fills.
                return mBooks.size() >= 3;
            }

        } catch (Exception e) {
            Log.printErrStackTrace("Feed3HorBooksGroupCard", e, null, null);
        }
        return false;
    }


    private void setTitle() {
        TextView tvTitle = ViewHolderUtil.getView(getRootView(), R.id.tv_subtitle_title);
        TextView tvIntro = ViewHolderUtil.getView(getRootView(), R.id.tv_subtitle_desc);
        tvTitle.setText(title);
        tvIntro.setText(intro);
    }

    private void setMoreView() {
        // 显示更多
        TextView tvMore = ViewHolderUtil.getView(getRootView(), R.id.tv_subtitle_more);
        // The more text and arrow are set up only when the layout has tv_subtitle_more. The click
        // records the stat and opens a sub page with null as its second argument.
        if (tvMore != null) {
            tvMore.setText(R.string.more);
            tvMore.setVisibility(View.VISIBLE);
            View arrow = ViewHolderUtil.getView(getRootView(), R.id.tv_subtitle_arrow);
            if (arrow != null) {
                arrow.setVisibility(View.VISIBLE);
            }
            tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    statClick("more", "");
                    QurlJumper.openSubPage(getEvnetListener().getFromActivity(), null);
                }
            });
            statExposure("more", "");
        }
    }

    @Override
    public void attachView() {
        setColumnDis(System.currentTimeMillis());
        setTitle();
        ViewGroup vContainer = ViewHolderUtil.getView(getRootView(), R.id.ll_container);
        View.OnClickListener itemClickListnener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doClick(v);
            }
        };
        // Slot i shows entry i; a slot without an entry is set GONE, so it takes no space.
        for (int i = 0; i < bookContainerIds.length; i++) {
            BookItem book = null;
            if (mBooks != null && mBooks.size() > 0 && mBooks.size() > i) {
                book = mBooks.get(i);
            }
            ViewGroup vBookContainer = ViewHolderUtil.getView(vContainer, bookContainerIds[i]);
            ImageView ivCover = ViewHolderUtil.getView(vBookContainer, R.id.iv_cover);
            TextView tvTitle = ViewHolderUtil.getView(vBookContainer, R.id.tv_title);
            TextView tvAuthor = ViewHolderUtil.getView(vBookContainer, R.id.tv_text1);
            TextView tvScore = ViewHolderUtil.getView(vBookContainer, R.id.tv_score);
            if (book != null) {
                vBookContainer.setVisibility(View.VISIBLE);
                ImageLoaderUtil.loadImage(ReaderApplication.getInstance().getApplicationContext(),
                        CommonUtility.getMatchIconUrlByBid(book.bid), ivCover,
                        ImageLoaderUtil.getBookCoverOptions());
                tvTitle.setText(book.title);
                tvAuthor.setText(book.author);
                tvAuthor.setVisibility(View.VISIBLE);
                // The entry is stored on the view under R.string.obj_tag, and doClick reads it
                // back to choose between the qurl and the detail page.
                vBookContainer.setTag(R.string.obj_tag, book);
                tvScore.setText(book.score);
                // An empty score hides the score view.
                tvScore.setVisibility(TextUtils.isEmpty(book.score) ? View.GONE : View.VISIBLE);
                vBookContainer.setOnClickListener(itemClickListnener);
                statExposure("bid", book.bid, i);
            } else {
                vBookContainer.setVisibility(View.GONE);
            }
        }
        setMoreView();
        statColoumExposure();
    }

    private void doClick(View v) {
        if (v != null) {
            int tag = 0;
            // Maps the slot id to its list index: cl_book2 is 1, cl_book3 is 2, and cl_book1 or
            // any other id stays 0.
            switch (v.getId()) {
                case R.id.cl_book2:
                    tag = 1;
                    break;
                case R.id.cl_book3:
                    tag = 2;
                    break;
                case R.id.cl_book1:
                default:
            }
            Object bookTag = v.getTag(R.string.obj_tag);
            try {
                // The statInfo JSON is built from mBooks at the mapped index, not from the tagged
                // entry; the two match because attachView tags slot i with entry i.
                JSONObject extinfo = new JSONObject();
                extinfo.put("itemid", mBooks.get(tag).itemId);
                extinfo.put("alg", mBooks.get(tag).algInfo);
                extinfo.put("ext_info_id", mBooks.get(tag).infoId);
                if (bookTag != null && bookTag instanceof FeedEditorRecommendCard.BookItem) {
                    // A non-empty qurl gets &statInfo= plus the URL-encoded JSON appended. The
                    // bid-based detail path passes the JSON unencoded and also records statClick.
                    if (!TextUtils.isEmpty(((BookItem) bookTag).qurl)) {
                        try {
                            String url = ((BookItem) bookTag).qurl;
                            url += "&statInfo=" + URLEncoder.encode(extinfo.toString(),
                                    "utf-8");
                            UrlRouter.route(getEvnetListener().getFromActivity(), url);
                        } catch (Exception e) {
                            Log.printErrStackTrace("Feed3HorBooksGroupCard", e, null, null);
                        }
                    } else {
                        String bookId = String.valueOf(((BookItem) bookTag).bid);
                        QurlJumper.openBookDetail(getEvnetListener().getFromActivity(), bookId, extinfo.toString(), (Bundle) null, (JumpActivityParameter) null);
                        statClick("bid", bookId, tag);
                    }

                }

                // 填充埋点信息，格式：itemid|算法结果|位置|info_id
                Map<String, String> algMap = new HashMap<>();
                // The click event is reported after either path, using the same index.
                algMap.put("event_feed_click", getStatString(tag));
                StatisticsManager.getInstance().reportEvent("event_feed_click", algMap);
            } catch (Exception e) {
                Log.printErrStackTrace("FeedEditorRecommendCard", e, null, null);
            }
        }

    }

    /**
     * Builds itemId|algInfo|index|infoId, so item a1 with alg x at index 2 and no info id gives
     * a1|x|2|. A null infoId is written as an empty string.
     */
    private String getStatString(int algIndex) {
        StringBuilder sb = new StringBuilder()
                .append(mBooks.get(algIndex).itemId)
                .append("|")
                .append(mBooks.get(algIndex).algInfo)
                .append("|")
                .append(algIndex + "");
        String ext = mBooks.get(algIndex).infoId;
        if (TextUtils.isEmpty(ext)) {
            ext = "";
        }
        sb.append("|").append(ext);
        return sb.toString();
    }

    @Override
    public int getResLayoutId() {
        return R.layout.concept_three_pic_layout;
    }


}
