/*
 * Shows one editor recommendation group at a time in a feed card, chosen from the groups parsed
 * out of the card's JSON. parseData fills recommendItems and keeps only groups with at least one
 * valid book. attachView draws the group at index: the header, the "more" link, and either a
 * single-book body or a three-book body, then reports exposure statistics. change() moves index
 * on, so the next attachView shows the next group. Book clicks report click statistics and open a
 * detail page through a built URL. The current group is held in mRecommendItem, and the click
 * handlers read it when they fire.
 */
package com.qq.reader.module.feed.card;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.monitor.StatisticsManager;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderShortTask;
import com.qq.reader.module.bookstore.qnative.card.impl.SingleBookInfo;
import com.qq.reader.module.bookstore.qnative.item.BookItem;
import com.qq.reader.module.bookstore.qnative.item.BaseItem;
import com.qq.reader.module.bookstore.qnative.listener.ItemClickListener;
import com.qq.reader.module.bookstore.qnative.page.NativePage2;
import com.qq.reader.module.feed.data.impl.FeedBaseCard;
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

public class FeedVirtualRecommendHuaweiCard extends FeedBaseCard {

    /**
     * Set on each attachView from recommendItems and index. The header, "more" and avatar click
     * handlers read this field when clicked, so they act on the group shown last.
     */
    private RecommendItem mRecommendItem;   //一页显示一个 推荐位置
    int index = 0;              //loop到第几个 推荐位,一页显示一个 推荐

    /**
     * Holds only groups whose bookList is non-empty, so attachView can read the list without
     * checking for empty groups.
     */
    private List<RecommendItem> recommendItems = new ArrayList<RecommendItem>();

    public FeedVirtualRecommendHuaweiCard(NativePage2 nativePage, String cardId) {
        super(cardId);
    }

    /**
     * Ids of the three book cells in the multi-book body, filled in order with the group's first
     * three books.
     */
    private int[] bookResIds = {R.id.cl_book1, R.id.cl_book2, R.id.cl_book3};
    /**
     * Index 0 is the single-book body and index 1 the three-book body. showBodyLayout makes the
     * chosen entry visible and hides the other.
     */
    private int[] bodyLayoutResId = {R.id.body_layout_0, R.id.include_book_h3_stub};
    /**
     * The stub to inflate for each body when its view is not found. -1 means no stub, which the >
     * 0 test in showBodyLayout skips.
     */
    private int[] stubLayoutResId = {-1, R.id.include_book_h3_stub};

    /**
     * Returns true only when at least one group with books was kept. Entries that are not JSON
     * objects are skipped, and so are groups whose books all lack a positive id.
     */
    @Override
    protected boolean parseData(JSONObject object) throws Exception {
        if (object == null) {
            return false;
        }

        // Clearing first lets a second parse replace the groups instead of adding to them. index
        // is reset below when it would point past the new list.
        recommendItems.clear();

        JSONArray content = object.optJSONArray("content");
        for (int i = 0; i < content.length(); i++) {
            JSONObject jsonObject = content.optJSONObject(i);
            if (jsonObject == null) {
                continue;
            }
            RecommendItem item = new RecommendItem();
            item.parseData(jsonObject);
            if (item.bookList != null && item.bookList.size() > 0) {
                recommendItems.add(item);
            }
        }

        // Reset so a shorter list after a reparse cannot leave index out of range for attachView.
        // Example: index 2 with a new list of 2 groups becomes 0.
        if (index >= recommendItems.size()) {
            index = 0;
        }

        return recommendItems.size() > 0 ? true:false;
    }

    /**
     * Chooses the layout from the group's book count. One or two books use the single-book body
     * and show only the first book. Three or more fill the three cells with the first three books.
     * Column and feed exposure are reported after the body is filled.
     */
    @Override
    public void attachView() {
        setColumnDis(System.currentTimeMillis());

        mRecommendItem = recommendItems.get(index);
        if (mRecommendItem == null) {
            return;
        }

        List<BookItem> bookItems = mRecommendItem.bookList;

        if (bookItems.size() >= 1) {
            setCardTitle();
            setMoreView();

            Log.d("devSelect", "attachView bookItems Size = " + bookItems.size());
            // With two books this branch still shows only bookList.get(0).
            if (bookItems.size() <= 2) {
                showBodyLayout(0);
                setSingleBookInfo(0);

            } else if (bookItems.size() > 0) {
                showBodyLayout(1);
                for (int i = 0; i < bookResIds.length; i++) {         //显示前三本书
                    View rootView = ViewHolderUtil.getView(getRootView(), bookResIds[i]);
                    if (i >= bookItems.size()) {
                        rootView.setVisibility(View.INVISIBLE);
                    } else {
                        fillSingleBookInfo(rootView, bookItems.get(i), i);
                    }
                }
            }

            statColoumExposure();
            statExposure();
        }
    }

    /**
     * Binds the book at position into the SingleBookInfo view whose id is at the same position in
     * bodyLayoutResId. attachView only calls it with 0, the single-book body. A click reports the
     * click statistics first and then opens the detail page.
     */
    private void setSingleBookInfo(final int position) {   // 展示一本书
        final SingleBookInfo singleBookInfo = (SingleBookInfo) ViewHolderUtil.getView(getRootView(), bodyLayoutResId[position]);
        final BookItem bookItem = mRecommendItem.bookList.get(position);
        singleBookInfo.setBookInfoByRecommendPage(bookItem);
        singleBookInfo.setOnClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view) {
                clickStatics(bookItem, position);
                goToDetail(bookItem);
            }
        });
        statExposure("bid", bookItem.getBookId(), position);
    }

    /**
     * Runs once for each time mIsNeedStatAlg is set. The report is built and sent on a
     * ReaderShortTask, and the flag is cleared inside that task. Nothing is sent when the stat
     * string is empty.
     */
    private void statExposure() {
        if (!mIsNeedStatAlg)
            return;
        ReaderTaskManager.getInstance().addTask(new ReaderShortTask() {
            @Override
            public void run() {
                super.run();
                String feedStatString = getFeedStatString();
                if (!TextUtils.isEmpty(feedStatString)) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("event_feed_exposure", feedStatString);
                    StatisticsManager.getInstance().reportEvent("event_feed_exposure", map);
                }
                mIsNeedStatAlg = false;
            }
        });

    }

    /**
     * Lists every book in the current group, not only the ones on screen, as "bid:1|alg|" entries
     * joined by commas. Example: books 101 with alg "a" and 202 with alg "b" give
     * "101:1|a|,202:1|b|". Returns "" when there is no group or the group has no books.
     */
    private String getFeedStatString() {
        if (mRecommendItem == null || mRecommendItem.bookList == null || mRecommendItem.bookList.size() < 1) {
            return "";
        }
        List<BookItem> bookItems = mRecommendItem.bookList;
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < bookItems.size(); i++) {
            BookItem bookItem = bookItems.get(i);
            if (bookItem == null) {
                continue;
            }
            long bid = bookItem.getBookId();
            String alg = bookItem.getAlg();
            if (i == 0) {
                sb.append(bid).append(":").append(1).append("|").append(alg).append("|");
            } else {
                sb.append(",").append(bid).append(":").append(1).append("|").append(alg).append("|");
            }
        }

        return sb.toString();
    }

    /**
     * Looks each body up by id. The chosen body is made visible. If it is not found and has a stub
     * id, its stub is inflated instead. Every other body that is found is set to GONE, so only one
     * body shows at a time.
     */
    private void showBodyLayout(int position) {
        for (int i = 0; i < bodyLayoutResId.length; i++) {
            if (position == i) {
                View view = ViewHolderUtil.getView(getRootView(), bodyLayoutResId[i]);
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    if (stubLayoutResId[i] > 0) {
                        ViewStub viewStub = (ViewStub) ViewHolderUtil.getView(getRootView(), stubLayoutResId[i]);
                        viewStub.inflate();
                    }
                }
            } else {
                View view = ViewHolderUtil.getView(getRootView(), bodyLayoutResId[i]);
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Fills one cell of the three-book body. Making the cell VISIBLE first undoes an earlier
     * INVISIBLE state. The cover URL comes from the book id, not from the JSON. A click opens the
     * detail page before it reports statistics.
     */
    private void fillSingleBookInfo(View bookView, BaseItem bookView2, final int position) {
        bookView.setVisibility(View.VISIBLE);
        final BookItem bookItem = (BookItem) bookView2;
        bookView.setOnClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view) {
                goToDetail(bookItem);
                clickStatics(bookItem, position);
            }
        });
        ImageView iconView = (ImageView) ViewHolderUtil.getView(bookView, R.id.iv_cover);
        String cover = CommonUtility.getMatchIconUrlByBid(bookItem.getBookId());
        setImage(iconView, cover, null);

        TextView titleView = (TextView) ViewHolderUtil.getView(bookView, R.id.tv_title);
        String title = bookItem.getTitle();
        // Titles longer than six characters are cut to five plus "...". Example: "ABCDEFG" (7)
        // becomes "ABCDE...". A six-character title is shown whole.
        if (!TextUtils.isEmpty(title) && title.length() > 6) {
            title = title.substring(0, 5) + "...";
        }
        titleView.setText(title);

        // The author line is hidden in this card. The null check lets cell layouts without
        // tv_text1 pass.
        TextView authorView = (TextView) ViewHolderUtil.getView(bookView, R.id.tv_text1);
        if (authorView != null) {
            authorView.setVisibility(View.GONE);
        }

        bookItem.bindTag(null, (TextView) ViewHolderUtil.getView(bookView, R.id.tv_tag_top));
        statExposure("bid", bookItem.getBookId(), position);
    }

    /**
     * Fills the shared header from the current group: the fixed subtitle, the group title, the
     * push name and the description. The arrow and the mark view are hidden.
     */
    protected void setCardTitle() {
        TextView titleLabel = (TextView) ViewHolderUtil.getView(getRootView(), R.id.tv_subtitle_title);
        Resources resources = titleLabel.getResources();
        titleLabel.setText(resources.getString(R.string.editor_recommond_title));

        TextView groupTitle = (TextView) ViewHolderUtil.getView(getRootView(), R.id.tv_title);
        TextView groupName = (TextView) ViewHolderUtil.getView(getRootView(), R.id.tv_content);
        ImageView icon = (ImageView) ViewHolderUtil.getView(getRootView(), R.id.img_icon);

        View arrow = ViewHolderUtil.getView(getRootView(), R.id.btn_arrow);
        arrow.setVisibility(View.GONE);
        View groupMark = ViewHolderUtil.getView(getRootView(), R.id.tv_text);
        groupMark.setVisibility(View.GONE);

        groupTitle.setText(mRecommendItem.title);
        groupName.setText(mRecommendItem.pushName);

        setFormatText(mRecommendItem.desc);

        // image2 is preferred and image is the fallback. With both empty no avatar is set, and
        // only an error is logged.
        String avatarurl = mRecommendItem.image2;
        if (TextUtils.isEmpty(avatarurl)) {
            avatarurl = mRecommendItem.image;
        }
        if (!TextUtils.isEmpty(avatarurl)) {
            setImage(icon, avatarurl, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The avatar opens the editor page only for a positive editorId. Otherwise the
                    // click does nothing and no click is reported.
                    if (mRecommendItem.editorId > 0) {
                        QurlJumper.jumpToEditor(getEvnetListener().getFromActivity(), mRecommendItem.editorName, mRecommendItem.editorId, v.getResources().getString(R.string.bookrecommend));
                        statClick("editorId", mRecommendItem.editorId, -1);
                    }
                }
            });
        } else {
            Log.e("error", "avatarurl null");
        }

        // Editor exposure is reported even when editorId is 0 or no avatar was shown.
        statExposure("editorId", mRecommendItem.editorId);
    }

    /**
     * Shows the "more" text with its arrow and reports its exposure each time the card is
     * attached. A click always reports the click, but routes only when the group has a non-empty
     * qurl. Routing errors are caught and printed, so a bad qurl does not crash the click.
     */
    private void setMoreView() {
        TextView more = (TextView) ViewHolderUtil.getView(getRootView(), R.id.tv_subtitle_more);
        Resources resources = more.getResources();
        more.setText(resources.getString(R.string.more));
        View arrowView = ViewHolderUtil.getView(getRootView(), R.id.tv_subtitle_arrow);
        arrowView.setVisibility(View.VISIBLE);
        statExposure("more", null);
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                statClick("more", null);

                try {
                    if (!TextUtils.isEmpty(mRecommendItem.qurl)) {
                        UrlRouter.route(getEvnetListener().getFromActivity(), mRecommendItem.qurl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setFormatText(String recstring) {
        TextView recText = (TextView) ViewHolderUtil.getView(getRootView(), R.id.tv_recommend_text);
        recText.setText(recstring);
    }

    @Override
    public int getResLayoutId() {
        return R.layout.localstore_feedcard_recommend_huawei;
    }

    protected void showStatics() {

    }

    @Override
    public boolean swipeEnable() {
        return false;
    }

    /**
     * Only moves the pointer. The view changes on the next attachView. Example: with 3 groups,
     * index 2 becomes 3 and then wraps to 0.
     */
    public void change() {
        index++;
        // Stepping past the last group wraps to 0.
        if (index >= recommendItems.size()) {
            index  = 0;
        }
        Log.d("virtualrecommend", "change " + index);
    }

    /**
     * Sends the "event_feed_click" event only when the click string is non-empty, which means only
     * for a non-null book.
     */
    private void clickAlgStat(BookItem bookItem, int position) {
        String statString = getClickStatString(bookItem, position);
        if (TextUtils.isEmpty(statString)) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("event_feed_click", statString);
        StatisticsManager.getInstance().reportEvent("event_feed_click", map);
    }

    /**
     * Format is "bid|alg|position|". Example: book 101, alg "a", position 2 gives "101|a|2|". A
     * null book gives "".
     */
    private String getClickStatString(BookItem bookItem, int position) {
        StringBuilder sb = new StringBuilder();

        if (bookItem != null) {
            sb.append(bookItem.getBookId()).append("|").append(bookItem.getAlg()).append("|").append(position).append("|");
        }
        return sb.toString();
    }

    /**
     * statClick needs a book id, so it is skipped for a null book. clickAlgStat does its own null
     * check through the empty string.
     */
    protected void clickStatics(BookItem bookItem, int position) {
        if (bookItem != null) {
            statClick("bid", bookItem.getBookId(), position);
        }
        clickAlgStat(bookItem, position);
    }

    /**
     * Builds a detail URL with bid, alg and itemid, where itemid is also the book id. It adds
     * statInfo as a UTF-8 URL-encoded JSON object holding ext_info_id, itemid and alg. Any
     * exception from JSON, encoding or routing is caught and ignored, so a failed click opens
     * nothing and logs nothing.
     */
    private void goToDetail(BookItem bookItem) {
        StringBuilder sb = new StringBuilder();
        sb.append("uniteqqreader://nativepage/book/detail?").append("bid=").append(bookItem.getBookId())
                .append("&alg=").append(bookItem.getAlg()).append("&itemid=").append(bookItem.getBookId());
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ext_info_id", bookItem.getBookId());
            jsonObject.put("itemid", bookItem.getBookId());
            jsonObject.put("alg", bookItem.getAlg());
            sb.append("&statInfo=").append(URLEncoder.encode(jsonObject.toString(), "utf-8"));
            UrlRouter.route(getEvnetListener().getFromActivity(), sb.toString(), null);
        } catch (Exception e) {
        }
    }

    /**
     * One recommendation group parsed from an entry of "content". Missing string keys read as ""
     * and missing numbers as 0 through optString and optInt.
     */
    private class RecommendItem extends BaseItem {
        String title;
        String pushName;    //推荐分组名称
        String desc;        //描述
        String image;
        String image2;
        int editorId;
        String editorName;
        public String qurl;
        public int preference;
        List<BookItem> bookList = new ArrayList<BookItem>();

        @Override
        public void parseData(JSONObject object) {
            title = object.optString("title");
            pushName = object.optString("pushName");
            desc = object.optString("desc");
            image = object.optString("image");
            image2 = object.optString("image2");
            qurl = object.optString("qurl");
            editorId = object.optInt("editorId");
            editorName = object.optString("editorName");
            preference = object.optInt("preference");
            // Each book gets mFromBid before it is parsed. Books without a positive id are
            // dropped, so a group whose books all fail this check ends up with an empty bookList,
            // and parseData on the card then discards it.
            JSONArray jsonArray = object.optJSONArray("bookList");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    BookItem item = new BookItem();
                    item.setFromBid(mFromBid);
                    item.parseData(jsonObject);
                    if (item.getBookId() > 0) {       //id合法才算数
                        bookList.add(item);
                    }
                }
            }
        }
    }
}
