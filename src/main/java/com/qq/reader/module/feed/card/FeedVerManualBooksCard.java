/*
 * Renders a feed card with a column title, a one-line intro and three book tiles, all built from a
 * JSON payload. parseData turns the payload into FeedManualVerBean and converts each non-null book
 * entry's ext_info object into a FeedBookItem. It also keeps the raw ext_info objects in a second
 * list that shares the same indexes as the book items. attachView binds the first three items to
 * fixed tile views and reports exposure for each. doClick maps a tapped tile back to that shared
 * index to build stat info, route to the book's qurl and report the click.
 */
package com.qq.reader.module.feed.card;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.json.GsonUtils;
import com.qq.reader.common.monitor.StatisticsManager;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.module.feed.book.FeedBookItem;
import com.qq.reader.module.feed.book.FeedBookViewUtil;
import com.qq.reader.module.feed.bean.FeedManualVerBean;
import com.qq.reader.module.feed.data.impl.FeedBaseCard;
import com.qq.reader.qurl.UrlRouter;
import com.tencent.mars.xlog.Log;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FeedVerManualBooksCard extends FeedBaseCard {

    FeedBookViewUtil viewUtil;
    private String title;
    private String intro;
    /**
     * Holds the raw ext_info object for each added book, in the same order as mBooks. doClick and
     * getStatString read info_id and qurl from here by tile index.
     */
    private ArrayList<JSONObject> jsonObjectArrayList = new ArrayList<>();
    private int module;
    private List<FeedBookItem> mBooks = new ArrayList<>();
    private FeedManualVerBean mBean;
    private String infoId;
    private List<FeedManualVerBean.BookListBean> mList;

    public FeedVerManualBooksCard(String cardId) {
        super(cardId);
        this.isClickEnable = true;
        viewUtil = new FeedBookViewUtil();
    }


    @Override
    public int getResLayoutId() {
        return R.layout.concept_three_pic_ver_layout;
    }

    @Override
    public void attachView() {
        View headerView = ViewHolderUtil.getView(getRootView(), R.id.inc_header);
        TextView tvTitle = (TextView) ViewHolderUtil.getView(headerView, R.id.tv_subtitle_title);
        tvTitle.setText(title);
        TextView tvDesc = (TextView) ViewHolderUtil.getView(headerView, R.id.tv_subtitle_desc);
        tvDesc.setText(intro);
        tvTitle.setSingleLine();
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvDesc.setSingleLine();
        tvDesc.setEllipsize(TextUtils.TruncateAt.END);
        // Both lists grow together in parseData, so this size check also guards the
        // mBooks.get(0..2) calls below. With fewer entries, only the header text is shown and no
        // tile is bound.
        if (jsonObjectArrayList.size() < 3) {
            return;
        }

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doClick(v);
            }
        };

        //第一本
        View view1 = ViewHolderUtil.getView(getRootView(), R.id.cl_lcover_content1);
        viewUtil.bindBookView(view1, mBooks.get(0), true);
        view1.setOnClickListener(onClickListener);

        //第二本
        View view2 = ViewHolderUtil.getView(getRootView(), R.id.cl_lcover_content2);
        viewUtil.bindBookView(view2, mBooks.get(1), true);
        view2.setOnClickListener(onClickListener);

        //第三本
        View view3 = ViewHolderUtil.getView(getRootView(), R.id.cl_lcover_content3);
        viewUtil.bindBookView(view3, mBooks.get(2), false);
        view3.setOnClickListener(onClickListener);

        // Exposure is reported for only the three bound tiles, at positions 0 to 2, even if more
        // books were parsed.
        for (int i = 0; i < 3; i++) {
            statExposure("bid", mBooks.get(i).bid, i);
        }

    }

    @Override
    protected boolean parseData(JSONObject jsonObject) throws Exception {
        try {
            mBean = GsonUtils.fromJson(jsonObject.toString(), FeedManualVerBean.class);
            if (mBean == null)
                return false;
            title = mBean.getColumnInfo().getColumnName();
            intro = mBean.getColumnInfo().getPushName();
            mList = mBean.getBookList();
            // A missing book list still counts as a successful parse, but mBooks stays empty.
            // attachView then stops after setting the header.
            if (mList == null) {
                return true;
            }
            for (int i = 0; i < mList.size(); i++) {
                FeedManualVerBean.BookListBean data = mList.get(i);
                if (data == null)
                    continue;
                FeedBookItem item = new FeedBookItem();
                // The bean is serialized back to JSON so its ext_info sub-object can be read as an
                // org.json JSONObject. optJSONObject gives null when that key is absent or is not
                // an object, and that value is still stored in the list.
                JSONObject object = new JSONObject(GsonUtils.toJson(data)).optJSONObject("ext_info");
                FeedBookItem temBook = viewUtil.parseBook(object, item);
                jsonObjectArrayList.add(object);
                mBooks.add(temBook);
            }
            // When the list exists, fewer than three books rejects the card. Null entries skipped
            // above do not count toward the three.
            if (mBooks.size() < 3) {
                return false;
            }
            return true;
        } catch (Exception e) {
            Log.printErrStackTrace("FeedVerManualBooksCard", e, null, null);
            return false;
        }
    }


    public void doClick(View v) {
        if (v == null) {
            return;
        }
        int id = v.getId();
        int index = 0;
        // Any view other than the second or third tile, including the first tile, maps to index 0.
        // For example, a tap on cl_lcover_content3 gives index 2, so the third book and its
        // ext_info are used.
        switch (id) {
            case R.id.cl_lcover_content2:
                index = 1;
                break;
            case R.id.cl_lcover_content3:
                index = 2;
                break;
            default:
                break;
        }
        try {
            final JSONObject statBody = new JSONObject();
            if (jsonObjectArrayList.get(index).optString("info_id") != null) {
                statBody.put("ext_info_id", jsonObjectArrayList.get(index).optString("info_id"));
            }
            FeedBookItem bookItem = mBooks.get(index);
            if (bookItem != null) {
                statBody.put("itemid", bookItem.itemId);
                statBody.put("alg", bookItem.alg);
            }
            //点击响应
            try {
                // The stat body is URL-encoded as UTF-8 and appended as a statInfo parameter to
                // the book's qurl. A routing failure is caught and logged here, so the highlight
                // and statistics below still run.
                String qurl = jsonObjectArrayList.get(index).optString("qurl") + "&statInfo=" + URLEncoder.encode(statBody.toString(), "utf-8");
                UrlRouter.route(getEvnetListener().getFromActivity(), qurl);
            } catch (Exception e) {
                Log.printErrStackTrace("FeedVerManualBooksCard", e, null, null);
            }
            v.setSelected(true);
            // The selected state is cleared after 100 ms, which gives the tile a brief pressed
            // flash.
            v.postDelayed(() -> v.setSelected(false), 100);
            Map<String, String> statParams = new HashMap<>();
            statParams.put("event_feed_click", getStatString(index));
            StatisticsManager.getInstance().reportEvent("event_feed_click", statParams);
            statClick("bid", bookItem.bid, index);

        } catch (Exception e) {
            Log.printErrStackTrace("FeedVerManualBooksCard", e, null, null);
        }
    }

    //bookid|alg|position|extensionInfo
    private String getStatString(int index) {
        // Builds the pipe-joined click value. For example, itemId "123", alg "a1", index 1 and an
        // empty info_id give "123|a1|1|".
        return mBooks.get(index).itemId + "|"
                + mBooks.get(index).alg + "|"
                + index + "|"
                + (TextUtils.isEmpty(jsonObjectArrayList.get(index).optString("info_id")) ? "" : jsonObjectArrayList.get(index).optString("info_id"));
    }

}
