/*
 * Shows a hand-curated column of books in the same four-slot layout as the recommendation card.
 * parseData maps the JSON to FeedManualHorBean with Gson, uses the column name and push name as
 * title and description, and builds ManualBookItems from each entry's ext_info. It stops at four
 * books on Oppo or Vivo and at three on Huawei. attachView binds slots and then reports column
 * exposure. doClick routes to the tapped book with stat info and reports the click.
 */
package com.qq.reader.module.feed.card;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.common.json.GsonUtils;
import com.qq.reader.common.monitor.StatisticsManager;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.module.feed.bean.FeedManualHorBean;
import com.qq.reader.module.feed.card.view.FeedTitleView;
import com.qq.reader.qurl.UrlRouter;
import com.tencent.mars.xlog.Log;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Feed4HorManaulCard extends FeedMultiClickBaseCard {

    public static final int BOOK_TYPE_NORMAL = 0;
    public static final int BOOK_TYPE_AUDIO = 1;
    public static final int BOOK_TYPE_COMIC = 2;
    private int mBookType = BOOK_TYPE_NORMAL;
    private FeedManualHorBean mBean;
    private List<FeedManualHorBean.BookListBean> mList;
    private String mDesc;

    @Override
    public int getResLayoutId() {
        return R.layout.concept_four_pic_layout;
    }

    private int[] bookContainerIds = new int[]{R.id.cl_book1, R.id.cl_book2, R.id.cl_book3, R.id.cl_book4};
    private ArrayList<View> views = new ArrayList<View>();

    @Override
    public void attachView() {
        ((FeedTitleView) ViewHolderUtil.getView(getRootView(), R.id.feed_title)).setTitle(mTitle, mDesc);

        ViewGroup containerLayout = (ViewGroup) ViewHolderUtil.getView(getRootView(), R.id.ll_container);

        if (views.size() > 0) {
            views.clear();
        }

        // Slot i shows mBooks[i]; slots with no book are hidden. On Huawei at most three books are
        // parsed, so the fourth slot is hidden.
        for (int i = 0; i < 4; i++) {
            ManualBookItem book = null;
            if (mBooks.size() > 0 && mBooks.size() > i) {
                book = mBooks.get(i);
            }

            ViewGroup bookContainer = (ViewGroup) ViewHolderUtil.getView(containerLayout, bookContainerIds[i]);
            views.add(bookContainer);
            ImageView iconIV = (ImageView) ViewHolderUtil.getView(bookContainer, R.id.iv_cover);
            TextView titleTv = (TextView) ViewHolderUtil.getView(bookContainer, R.id.tv_title);
            TextView authorTv = (TextView) ViewHolderUtil.getView(bookContainer, R.id.tv_text1);
            TextView scoreTv = (TextView) ViewHolderUtil.getView(bookContainer, R.id.tv_score);

            // The score view is hidden in every slot because manual items carry no score.
            scoreTv.setVisibility(View.GONE);
            if (book != null) {
                ManualBookItem bindBook = (ManualBookItem) bookContainer.getTag(R.string.obj_tag);
                // ManualBookItem has no equals override, so a slot already bound to the same item
                // object skips rebinding and image loading.
                if (bindBook == null || !bindBook.equals(book)) {
                    bookContainer.setVisibility(View.VISIBLE);
                    String url = "";
                    if (mBookType == BOOK_TYPE_NORMAL) {
                        url = CommonUtility.getMatchIconUrlByBid(book.bid);
                    }
                    ImageLoaderUtil.loadImage(ReaderApplication.getReaderApplication().getApplicationContext(), url, iconIV, ImageLoaderUtil.getCoverOptionsNoCache());
                    titleTv.setText(book.bookTitle);
                    authorTv.setText(book.author);
                    bookContainer.setTag(R.string.obj_tag, book);
                }
            } else {
                bookContainer.setVisibility(View.GONE);
            }

        }
        statColoumExposure();
    }

    private List<ManualBookItem> mBooks;

    public Feed4HorManaulCard(String cardId) {
        super(cardId);
        isClickEnable = false;
        // mBooks must exist before parseData, which appends to it.
        mBooks = new ArrayList<>();
    }

    @Override
    public boolean parseData(JSONObject jsonObjectData) {
        // Calls toString on the input without a null check, so a null argument throws a
        // NullPointerException instead of returning false.
        mBean = GsonUtils.fromJson(jsonObjectData.toString(), FeedManualHorBean.class);
        if (mBean == null) {
            return false;
        }
        mDesc = mBean.getColumnInfo().getPushName();
        mList = mBean.getBookList();
        mTitle = mBean.getColumnInfo().getColumnName();
        if (mList != null) {
            for (int i = 0; i < mList.size(); i++) {
                ManualBookItem book = new ManualBookItem();
                // Long.parseLong throws NumberFormatException on an empty or non-numeric bid, and
                // nothing here catches it.
                book.bid = Long.parseLong(mList.get(i).getExt_info().getBid());
                book.bookTitle = mList.get(i).getExt_info().getBookTitle();
                book.author = mList.get(i).getExt_info().getAuthor();
                book.qurl = mList.get(i).getExt_info().getQurl();
                mBooks.add(book);
                // Returns true as soon as the per-ROM cap is reached: four books for Oppo or Vivo
                // and three for Huawei.
                if (RomUtils.isOppo() || RomUtils.isVivo()) {
                    if (mBooks.size() >= 4) {
                        return true;
                    }
                } else if (RomUtils.isHuawei() && mBooks.size() >= 3) {
                    return true;
                }
            }
        }
        // Reached when the list is null, holds fewer books than the cap, or the ROM is none of
        // these, even if mBooks was filled.
        return false;
    }

    /**
     * itemId, algInfo and infoId are never set by parseData, so they keep their "" defaults in
     * stats.
     */
    private class ManualBookItem {
        String itemId = "";
        String algInfo = "";
        String infoId = "";
        long bid;
        String bookTitle;
        String author;
        String qurl;

    }

    @Override
    protected void doClick(View clickView) {
        if (clickView == null) {
            return;
        }
        Object obj = clickView.getTag(R.string.obj_tag);
        try {
            JSONObject statInfo = new JSONObject();
            // The stat fields are always empty strings here because parseData leaves them unset;
            // an exception, such as a bad click index, skips the flash and the report.
            statInfo.put("itemid", mBooks.get(getClickIndex()).itemId);
            statInfo.put("alg", mBooks.get(getClickIndex()).algInfo);
            statInfo.put("ext_info_id", mBooks.get(getClickIndex()).infoId);

            Log.d("testFeed", "Feed4HorManaulCard " + (obj == null ? "null" : ((ManualBookItem) obj).qurl));
            if (obj != null && obj instanceof ManualBookItem && ((ManualBookItem) obj).qurl != null) {
                try {
                    // The encoded stat JSON is appended to qurl with "&". Routing errors are
                    // caught separately so that the selection and the report still run.
                    String urlStr = ((ManualBookItem) obj).qurl + "&statInfo=" + URLEncoder.encode(statInfo.toString(), "utf-8");
                    UrlRouter.route(getEvnetListener().getFromActivity(), urlStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            clickView.setSelected(true);
            clickView.postDelayed(() -> clickView.setSelected(false), 100);

            Map<String, String> eventMap = new HashMap<String, String>();
            eventMap.put("event_feed_click", getStatString(getClickIndex()));
            StatisticsManager.getInstance().reportEvent("event_feed_click", eventMap);

        } catch (Exception e) {

        }

    }

    @Override
    protected ArrayList<View> getViews() {
        return views;
    }

    public String getDesc() {
        return mDesc;
    }

    /**
     * 拼接点击统计信息：itemId|alg|index|infoId
     */
    private String getStatString(int index) {
        // Because the item ids are never filled, index 0 yields "||0|".
        return mBooks.get(index).itemId + "|" + mBooks.get(index).algInfo + "|" + index + "|" + (TextUtils.isEmpty(mBooks.get(index).infoId) ? "" : mBooks.get(index).infoId);
    }

}
