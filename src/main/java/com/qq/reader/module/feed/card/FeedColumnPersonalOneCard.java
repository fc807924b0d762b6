/*
 * Renders a three-slot feed card from a JSON payload. parseData turns at most three "content"
 * entries into models through FeedModelFactory and accepts the card only when all three slots are
 * filled. attachView binds each model to the view at the same index and routes clicks back to that
 * model. change swaps every model for its successor, ready for the next bind.
 */
package com.qq.reader.module.feed.card;

import android.view.View;

import com.oppo.book.R;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.module.bookstore.qnative.page.NativePage2;
import com.qq.reader.module.feed.card.view.FeedColumnExclusiveRecommendView;
import com.qq.reader.module.feed.card.view.FeedColumnThreeBooksOneHalfCoverOneView;
import com.qq.reader.module.feed.data.impl.FeedBaseCard;
import com.qq.reader.module.feed.data.impl.FeedCardListener;
import com.qq.reader.module.feed.factory.FeedModelFactory;
import com.qq.reader.module.feed.model.FeedBaseModel;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedColumnPersonalOneCard extends FeedBaseCard {
    private ArrayList<View> views;
    private boolean isUsedAsFeedCard;
    private int minSize;
    private int maxSize;
    /**
     * Holds the three slot layout ids; attachView and its click switch list the same ids.
     */
    private int[] clickableAreaResIds;
    /**
     * One model per slot, in slot order; parseData fills it and change rewrites it in place.
     */
    private ArrayList<FeedBaseModel> mFeedOperationCommonModels;
    protected static final String JSON_KEY_TITLE = "title";
    protected static final String JSON_KEY_PROMOTION_NAME = "pushName";

    @Override
    public boolean swipeEnable() {
        return false;
    }

    public FeedColumnPersonalOneCard(NativePage2 page, String key) {
        super(key);
        this.views = new ArrayList<>();
        this.isUsedAsFeedCard = false;
        this.minSize = 3;
        this.maxSize = 3;
        this.clickableAreaResIds = new int[]{R.id.column_layout_1, R.id.column_layout_2, R.id.column_layout_3};
        this.mFeedOperationCommonModels = new ArrayList<>();
        // isUsedAsFeedCard is set to false just above, so the divider is always turned on here.
        if (!this.isUsedAsFeedCard) {
            this.setShowDivider(true);
        }
    }

    public void attachView() {
        this.setColumnDis(System.currentTimeMillis());
        // Clearing first stops a repeated bind from adding the same three views again and pushing
        // the list past three entries.
        if (this.views.size() > 0) {
            this.views.clear();
        }
        FeedColumnExclusiveRecommendView view1 = (FeedColumnExclusiveRecommendView) ViewHolderUtil.getView(this.getRootView(), R.id.column_layout_1);
        this.views.add(view1);
        FeedColumnThreeBooksOneHalfCoverOneView view2 = (FeedColumnThreeBooksOneHalfCoverOneView) ViewHolderUtil.getView(this.getRootView(), R.id.column_layout_2);
        this.views.add(view2);
        FeedColumnThreeBooksOneHalfCoverOneView view3 = (FeedColumnThreeBooksOneHalfCoverOneView) ViewHolderUtil.getView(this.getRootView(), R.id.column_layout_3);
        this.views.add(view3);
        // One listener serves all three slots. It reads the model from the clicked view's tag and
        // passes that slot's index, 0 to 2, to handleClick.
        View.OnClickListener onClickComsume =  new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedBaseModel commonModel = (FeedBaseModel) v.getTag();
                switch (v.getId()) {
                    case R.id.column_layout_1:
                        commonModel.handleClick(FeedColumnPersonalOneCard.this, 0);
                        break;
                    case R.id.column_layout_2:
                        commonModel.handleClick(FeedColumnPersonalOneCard.this, 1);
                        break;
                    case R.id.column_layout_3:
                        commonModel.handleClick(FeedColumnPersonalOneCard.this, 2);
                        break;
                    default:
                        break;
                }
            }
        };

        int size = this.views.size();
        for (int currentSize = 0; currentSize < size; ++currentSize) {
            View view = this.views.get(currentSize);
            // Needs a model at every index from 0 to 2, which parseData only guarantees when it
            // returned true (at least minSize, 3, models).
            FeedBaseModel feedModel = this.mFeedOperationCommonModels.get(currentSize);
            if (view instanceof FeedCardListener) {
                view.setTag(feedModel);
                ((FeedCardListener) view).onCardSelected(feedModel);
                ((FeedCardListener) view).onCardExposure(this);
            }
            view.setOnClickListener(onClickComsume);
        }
        // Column exposure is reported once per bind, after all slots are wired.
        this.statColoumExposure();
    }

    protected boolean parseData(JSONObject jsonObj) throws Exception {
        if (jsonObj == null) {
            return false;
        } else {
            int styleType = jsonObj.optInt("style");
            // Only style 5 is accepted; any other value, or a missing key (which optInt reads as
            // 0), rejects the card.
            if (styleType != 5) {
                return false;
            } else {
                JSONArray contentArray = jsonObj.optJSONArray("content");
                if (contentArray == null) {
                    return false;
                } else {
                    // Earlier models are dropped so that parsing again replaces the list instead
                    // of adding to it.
                    if (this.mFeedOperationCommonModels != null && this.mFeedOperationCommonModels.size() > 0) {
                        this.mFeedOperationCommonModels.clear();
                    }

                    // Caps parsing at three entries. For example, 5 entries give min(5, 3) = 3 and
                    // 2 entries give 2, and 2 then fails the check below.
                    int maxSize = Math.min(contentArray.length(), this.maxSize);
                    Log.d("devSelect", "入口组 size " + maxSize);
                    for (int i = 0; i < maxSize; ++i) {
                        JSONObject operationJson = contentArray.optJSONObject(i);
                        FeedBaseModel commonModel = FeedModelFactory.create(operationJson);
                        // Entries the factory cannot turn into a model are skipped. So 3 entries
                        // with one null result leave 2 models, and the card is rejected.
                        if (commonModel != null) {
                            this.mFeedOperationCommonModels.add(commonModel);
                        }
                    }

                    Log.d("devSelect", "入口组 mFeedOperationCommonModels " + this.mFeedOperationCommonModels.size());
                    return this.mFeedOperationCommonModels.size() >= this.minSize;
                }
            }
        }
    }

    public void change() {
        for (int i = 0; i < this.mFeedOperationCommonModels.size(); i++) {
            FeedBaseModel baseModel = this.mFeedOperationCommonModels.get(i);
            // Each slot is replaced by whatever getNextModel returns for its current model, and
            // the list size stays the same.
            baseModel = baseModel.getNextModel(baseModel);
            this.mFeedOperationCommonModels.set(i, baseModel);
        }
    }

    @Override
    public int getResLayoutId() {
        return R.layout.feed_column_personal_one_card_layout;
    }
}
