/*
 * Parses a JSON content array into two or four image entries and binds them onto fixed image and
 * click slots. A tap routes to the entry's link, and exposure and click statistics are sent.
 * parseData rejects payloads that don't yield exactly two or four entries, which keeps
 * attachView's indexing of the four-element id arrays in range. attachView hides each bound title
 * view, loads each image, and tags each clickable slot with its index for one shared listener. It
 * shows the second row only when there are four entries.
 */
package com.qq.reader.module.feed.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.module.bookstore.qnative.page.NativePage2;
import com.qq.reader.qurl.UrlRouter;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Feed card showing two or four operation column entries.
 */
public class FeedOperationColumnCard extends FeedMultiClickBaseCard {

    /**
     * Replaced on each parse of non-null data and null before that; attachView expects it to be
     * set.
     */
    ArrayList<OperationColumnInfo> operationColumInfos;
    protected static final String JSON_KEY_TITLE = "title";
    private boolean isUsedAsFeedCard = true;

    /**
     * The three id arrays run in parallel: entry i uses the i-th image, title and clickable view.
     * Their four slots match the largest size parseData accepts.
     */
    private int[] imageResIds = {R.id.feed_operation_img_1,
            R.id.feed_operation_img_2, R.id.feed_operation_img_3,
            R.id.feed_operation_img_4};
    private int[] titleResIds = {R.id.feed_operation_title_1,
            R.id.feed_operation_title_2, R.id.feed_operation_title_3,
            R.id.feed_operation_title_4};
    private int[] contentResIds = {R.id.feed_operation_1,
            R.id.feed_operation_2, R.id.feed_operation_3,
            R.id.feed_operation_4};
    protected static final String JSON_KEY_PROMOTION_NAME = "pushName";

    public FeedOperationColumnCard(NativePage2 bindPage, String cardId) {
        super(bindPage, cardId);
    }

    public FeedOperationColumnCard(NativePage2 bindPage, String cardId,
            boolean usedAsFeedCard) {
        super(bindPage, cardId);
        isUsedAsFeedCard = usedAsFeedCard;
    }

    @Override
    protected void doClick(View v) {
        v.getId();
    }
    
    @Override
    protected ArrayList<View> getViews() {
        // Returns a new empty list on each call.
        return new ArrayList<View>();
    }

    @Override
    public boolean swipeEnable() {
        return false;
    }

    private boolean mAttached = false;

    @Override
    public void attachView() {
        mAttached = true;
        // Passes the bind time in milliseconds to the base class.
        setColumnDis(System.currentTimeMillis());
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the boxed Integer set in the loop below, so unboxing gives the entry
                // position. A tap on feed_operation_3, for example, yields 2.
                int index = (int) v.getTag();
                OperationColumnInfo oColumnInfo = operationColumInfos
                        .get(index);
                Log.d("devSelect", "OperationColumn onclick");
                UrlRouter.route(getEvnetListener().getFromActivity(),
                        oColumnInfo.qurl, null, null, null);
                statClick("entry", null, index);
            }
        };
        for (int i = 0; i < operationColumInfos.size(); i++) {
            OperationColumnInfo oColumnInfo = operationColumInfos.get(i);
            TextView title = (TextView) ViewHolderUtil.getView(getRootView(),
                    titleResIds[i]);
            // Titles are parsed, but each bound title slot is hidden.
            title.setVisibility(View.GONE);
            
            ImageView iv = (ImageView) ViewHolderUtil.getView(getRootView(), imageResIds[i]);
            ImageLoaderUtil.loadImage(ReaderApplication
                    .getReaderApplication().getApplicationContext(),
                    oColumnInfo.imageUrl, iv,
                    ImageLoaderUtil.getCoverOptionsNoCache());
            View view = ViewHolderUtil.getView(getRootView(),
                    contentResIds[i]);
            view.setTag(Integer.valueOf(i));
            // One exposure event per bound entry, then one card-level event after the loop.
            statExposure("entry", null, i);
            view.setOnClickListener(clickListener);
        }
        LinearLayout llO = (LinearLayout) ViewHolderUtil.getView(getRootView(),
                R.id.ll_o_c_part2);
        if (llO != null && operationColumInfos != null) {
            // The second row is shown only for four entries and hidden for two.
            if (operationColumInfos.size() == 4) {
                llO.setVisibility(View.VISIBLE);
            } else {
                llO.setVisibility(View.GONE);
            }
        }
        statExposure();
    }

    private void showStatics() {
    }
    
    private void statExposure() {
    	statExposure(null, null);
    }

    @Override
    protected boolean parseData(JSONObject data) throws Exception {

        boolean result = false;

        if (data != null) {
            // A fresh list, so a rejected payload still leaves its parsed entries here.
            operationColumInfos = new ArrayList<OperationColumnInfo>();

            JSONArray infos = data.optJSONArray("content");
            // Each element must be a JSON object; getJSONObject throws otherwise, and the
            // exception propagates out of parseData.
            for (int index = 0; index < infos.length(); index++) {

                OperationColumnInfo oInfo = new OperationColumnInfo();
                if (oInfo.parseInfo(infos.getJSONObject(index))) {
                    operationColumInfos.add(oInfo);
                }
            }

            // Three entries, for example, fail this check and make parseData return false.
            boolean ok = operationColumInfos.size() == 2 || operationColumInfos.size() == 4;

            if (ok) {
                result = true;
            } else {
                Log.e("devSelect", "should be 2/4 operationColumInfos size " + operationColumInfos.size());
                result = false;
            }
        }

        return result;
    }

    class OperationColumnInfo {
        String title;
        String imageUrl;
        String qurl;

        /**
         * Returns false only for a null object. Missing keys become empty strings through
         * optString, and href is stored as qurl.
         */
        public boolean parseInfo(JSONObject info) {
            boolean result = false;
            if (info != null) {
                try {
                    title = info.optString(JSON_KEY_TITLE);
                    qurl = info.optString("href");
                    imageUrl = info.optString("imageUrl");
                    result = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }

    }

    @Override
    public int getResLayoutId() {
        return R.layout.feed_operation_column;
    }
    
    @Override
    public void setDisplay(int dis) {
    	// Stores the value in the inherited mDispaly field.
    	this.mDispaly = dis;
    }

    private void clickStatics() {
    }

    public void change() {
    }

}
