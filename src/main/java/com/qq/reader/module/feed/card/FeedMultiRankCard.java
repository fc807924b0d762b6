/*
 * Builds a feed card showing up to five ranking lists, each with a name, three book covers and a
 * jump qurl. parseData reads the card name and intro and turns each entry of the books array into
 * a RankItem. Each item gets a background color, so neighbouring items alternate within one color
 * pair chosen from the user's preference. attachView fills the layout's rank slots from those
 * items, records each slot in views and tags it with its RankItem. doClick later reads that tag
 * from the last pressed view to route to its qurl, so parseData has to run before attachView for
 * any slot to be filled.
 */
package com.qq.reader.module.feed.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.module.bookstore.qnative.page.NativePage2;
import com.qq.reader.qurl.UrlRouter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedMultiRankCard extends FeedMultiClickBaseCard {
    private final String JSON_CARD_NAME = "name";
    private final String JSON_CARD_INTRO = "intro";
    private final String JSON_RANK_LIST = "books";
    private final String JSON_RANK_TITLE = "title";
    private final String JSON_RANK_BIDS = "bids";
    private final String JSON_RANK_BID = "bid";
    private final String JSON_RANK_QURL = "qurl";
    /**
     * Parsed ranking lists in JSON order; replaced only when the books array is non-empty,
     * otherwise the previous items stay.
     */
    private List<RankItem> mRanks;
    private String title;
    private String intro;
    /**
     * Slot views filled by the last attachView, in rank order; returned by getViews.
     */
    private ArrayList<View> views = new ArrayList<View>();
    /**
     * Index into colorIds of the color given to the previous item during parsing; -1 means no
     * color chosen yet, which makes the next item pick a fresh pair.
     */
    private int lastColorIndex = -1;

    private class RankItem {
        String title;
        /**
         * Up to three book ids, one per cover slot; ids not present in the JSON stay 0.
         */
        long[] bids = new long[3];
        String qurl;
        /**
         * Color resource id for the slot background; 0 leaves the layout's background as it is.
         */
        int colorId = 0;
    }

    public FeedMultiRankCard(NativePage2 bindPage, String cardId) {
        super(bindPage, cardId);
        mRanks = new ArrayList<FeedMultiRankCard.RankItem>();
        isClickEnable = false;
    }

    @Override
    public int getResLayoutId() {
        return R.layout.concept_multi_rank_layout;
    }

    @Override
    public boolean swipeEnable() {
        return false;
    }

    public void attachView() {
        ((TextView) ViewHolderUtil.getView(getRootView(), R.id.title)).setText(title);
        ViewGroup ll_container = (ViewGroup) ViewHolderUtil.getView(getRootView(), R.id.ll_container);
        if (views.size() > 0)
            views.clear();
        // Fills at most as many slots as there are rankItemIds, so a sixth rank is parsed but
        // never shown; slots beyond the parsed ranks are left untouched.
        for (int i = 0; i < mRanks.size() && i < rankItemIds.length; i++) {
            ViewGroup parent = (ViewGroup) ViewHolderUtil.getView(ll_container, rankItemIds[i]);
            views.add(parent);
            View book_container = ViewHolderUtil.getView(parent, R.id.book_container);
            TextView rankName = (TextView) ViewHolderUtil.getView(parent, R.id.rank_name);
            RankItem rank = mRanks.get(i);
            if (rank.colorId != 0)
                book_container.setBackgroundColor(book_container.getResources().getColor(rank.colorId));
            if (rank != null) {
                parent.setVisibility(View.VISIBLE);
                for (int j = 0; j < rank.bids.length; j++) {
                    ImageView cover = (ImageView) ViewHolderUtil.getView(parent, coverIds[j]);
                    ImageLoaderUtil.loadImage(ReaderApplication.getInstance().getApplicationContext(), CommonUtility.getMatchIconUrlByBid(rank.bids[j]), cover, ImageLoaderUtil.getCoverOptionsNoCache());
                }
                rankName.setText(rank.title);
                // The tag is how doClick finds the RankItem for a pressed slot.
                parent.setTag(R.string.obj_tag, rank);
            }
        }
    }

    private int[] rankItemIds = new int[]{
            R.id.rank_item0,
            R.id.rank_item1,
            R.id.rank_item2,
            R.id.rank_item3,
            R.id.rank_item4
    };

    private int[] coverIds = new int[]{
            R.id.book_cover_left,
            R.id.book_cover_center,
            R.id.book_cover_right
    };

    /**
     * Grouped in pairs (0-1, 2-3, 4-5); parsing picks one pair and alternates between its two
     * entries.
     */
    private int[] colorIds = new int[]{
            R.color.rank_bg_boy_1,
            R.color.rank_bg_boy_2,
            R.color.rank_bg_girl_1,
            R.color.rank_bg_girl_2,
            R.color.rank_bg_publish_1,
            R.color.rank_bg_publish_2
    };

    @Override
    protected boolean parseData(JSONObject mJson) throws Exception {
        if (mJson == null)
            return false;
        try {
            title = mJson.optString(JSON_CARD_NAME);
            intro = mJson.optString(JSON_CARD_INTRO);
            JSONArray ranks = mJson.optJSONArray(JSON_RANK_LIST);
            if (ranks != null && ranks.length() > 0) {
                mRanks.clear();
                for (int i = 0; i < ranks.length(); i++) {
                    RankItem item = new RankItem();
                    JSONObject JSONObject = ranks.optJSONObject(i);

                    if (JSONObject != null) {
                        item.title = JSONObject.optString(JSON_RANK_TITLE);

                        JSONArray bids = JSONObject.optJSONArray(JSON_RANK_BIDS);
                        if (bids != null) {
                            // Reads at most three bids; a missing or non-object entry gives 0.
                            for (int j = 0; j < bids.length() && j < item.bids.length; j++) {
                                JSONObject bid = bids.optJSONObject(j);
                                if (bid != null) {
                                    item.bids[j] = bid.optLong(JSON_RANK_BID);
                                } else {
                                    item.bids[j] = 0;
                                }
                            }
                        }
                        item.qurl = JSONObject.optString(JSON_RANK_QURL);
                        // 相邻两项在同一组颜色中交替
                        if (lastColorIndex < 0) {
                            item.colorId = colorIds[randomBgColorIndexWithGene()];
                        } else {
                            if (lastColorIndex % 2 == 0) {
                                lastColorIndex++;
                                item.colorId = colorIds[lastColorIndex];
                            } else {
                                lastColorIndex--;
                                item.colorId = colorIds[lastColorIndex];
                            }
                        }
                    }

                    // Entries that are not JSON objects are still added, with no title, qurl or
                    // color, and they leave lastColorIndex unchanged.
                    mRanks.add(item);
                }
                // Resetting lets the next parse choose its pair again instead of continuing this
                // one's alternation.
                lastColorIndex = -1;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void doClick(final View v) {
        if (v == null) return;
        // The target rank comes from the last pressed view's tag, not from v, while v only gets
        // the short selected feedback.
        final View lastPressView = getLastPressedView();
        Object tag = lastPressView.getTag(R.string.obj_tag);
        try {
            if (tag != null && (tag instanceof RankItem)) {
                if (((RankItem) tag).qurl != null) {
                    try {
                        String jump = ((RankItem) tag).qurl;
                        UrlRouter.route(getEvnetListener().getFromActivity(), jump);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            v.setSelected(true);
            // Clears the selected state after 100 ms, so the press highlight is only a brief
            // flash.
            v.postDelayed(new Runnable() {

                @Override
                public void run() {
                    v.setSelected(false);
                }
            }, 100);
        } catch (Exception e) {
        }
    }

    @Override
    public ArrayList<View> getViews() {
        return this.views;
    }

    private String getStatString(int index) {
        StringBuilder buider = new StringBuilder();
        return buider.toString();
    }

    private int randomBgColorIndexWithGene() {
        // Clock parity gives 0 or 1, and the preference adds an offset to pick the pair: 2 selects
        // indices 2-3, 3 selects 4-5, and any other value stays on 0-1. The result is also stored
        // in lastColorIndex, so the next item alternates from it.
        lastColorIndex = (int) (System.currentTimeMillis() % 2);
        switch (CommonConfig.getWebUserLike()) {
            case 2:
            {
                lastColorIndex = lastColorIndex + 2;
                break;
            }
            case 3:
            {
                lastColorIndex = lastColorIndex + 4;
                break;
            }
            default:
                break;
        }
        return lastColorIndex;
    }
}
