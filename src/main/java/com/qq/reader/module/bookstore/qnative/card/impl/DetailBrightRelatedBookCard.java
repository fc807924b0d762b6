/*
 * Shows a one-line highlight naming a related book and a percentage, and reports event_XC020 on
 * each bind. parseData must accept the data first, since attachView formats only the fields it
 * stored.
 */
package com.qq.reader.module.bookstore.qnative.card.impl;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.tencent.mars.xlog.Log;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * desc :亮点相关书籍
 */
public class DetailBrightRelatedBookCard extends BaseCard{


    private String title;
    private int degree;
    private long bid;

    public DetailBrightRelatedBookCard(String evnetCode) {
        super (evnetCode);
        Log.d("testBright","DetailBrightRelatedBookCard newInstance "+evnetCode);

    }

    @Override
    protected boolean parseData(JSONObject json) throws Exception {
        Log.d("testBright","DetailBrightRelatedBookCard parseData");

        try {
            // Missing keys fall back to an empty title or zero, which the check below rejects.
            title = json.optString ("title", "");
            degree = json.optInt ("percent", 0);
            // The id is read with optLong, so a value outside the int range comes through
            // as the long it is stored in.
            bid = json.optLong ("id", 0);
            // Accepts only a non-empty title with a positive percent and id; for example, percent
            // 80 with id 0 returns false.
            if (!TextUtils.isEmpty (title)
                    & degree > 0
                    & bid > 0){
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public int getResLayoutId() {
        return R.layout.localstore_card_detail_bright_related_book;
    }

    @Override
    public void attachView() {

        View detailBrightRelatedBookContainer = getRootView ().findViewById (R.id.detail_brightpoint_related_book_container);

        TextView tvRealBook = (TextView) detailBrightRelatedBookContainer.findViewById (R.id.detail_brightpoint_related_book);
        // The resource string is formatted with the title and the percentage, in that order.
        String bookNameDegree = detailBrightRelatedBookContainer.getResources ().getString (R.string.brightpoint_related_book_1, title, degree);
        tvRealBook.setText (bookNameDegree);

        HashMap<String,String> statMap = new HashMap<>();
        // The event carries the page's mFromBid, not the related book id parsed above.
        statMap.put("bid",String.valueOf(mFromBid));
        Log.d("testBright","bid = "+mFromBid);

        UserActionReporter.onUserAction("event_XC020", statMap);
    }


}
