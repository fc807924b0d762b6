/*
 * Feed card that turns one JSON entry into a single FeedBaseModel and shows it in one
 * exclusive-recommend view. parseData first remaps style 33 or 34 to a uistyle, then builds the
 * model with FeedModelFactory and keeps it in a field. attachView then looks up the view by id,
 * tags it with that stored model, reports selection and exposure, and sends clicks back to the
 * model's handleClick.
 */
package com.qq.reader.module.feed.card;

import android.view.View;

import com.oppo.book.R;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.module.bookstore.qnative.page.NativePage2;
import com.qq.reader.module.feed.card.view.FeedColumnExclusiveRecommendView;
import com.qq.reader.module.feed.data.impl.FeedBaseCard;
import com.qq.reader.module.feed.data.impl.FeedCardListener;
import com.qq.reader.module.feed.factory.FeedModelFactory;
import com.qq.reader.module.feed.model.FeedBaseModel;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;

import org.json.JSONObject;

public class FeedColumnPersonalOne4HuaweiCard extends FeedBaseCard {
    private final String TAG;
    protected static final String JSON_KEY_PROMOTION_NAME = "pushName";
    protected static final String JSON_KEY_TITLE = "title";
    private FeedBaseModel mFeedOperationCommonModel;
    private boolean isUsedAsFeedCard;
    private ArrayList<View> views;

    public FeedColumnPersonalOne4HuaweiCard(NativePage2 nativePage, String cardId) {
        super(cardId);
        this.TAG = "FeedColumnPersonal";
        this.views = new ArrayList();
        this.isUsedAsFeedCard = false;
        this.mFeedOperationCommonModel = null;
        // isUsedAsFeedCard was set to false just above, so the divider is always turned on here.
        if (!this.isUsedAsFeedCard) {
            setShowDivider(true);
        }
    }

    @Override
    public void attachView() {
        setColumnDis(System.currentTimeMillis());
        // Clearing first means repeated attachView calls don't add the same view to the list more
        // than once.
        if (this.views.size() > 0) {
            this.views.clear();
        }
        FeedColumnExclusiveRecommendView feedColumnExclusiveRecommendView = (FeedColumnExclusiveRecommendView) ViewHolderUtil.getView(getRootView(), R.id.column_layout_1);
        this.views.add(feedColumnExclusiveRecommendView);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The model comes from the tag set in the loop below, not from the field.
                FeedBaseModel feedBaseModel = (FeedBaseModel) view.getTag();
                int id = view.getId();
                if (id == R.id.column_layout_1) {
                    // Position 0 is passed because the card holds a single view.
                    feedBaseModel.handleClick(FeedColumnPersonalOne4HuaweiCard.this, 0);
                }
            }
        };
        for (int i = 0; i < this.views.size(); i++) {
            View view = this.views.get(i);
            FeedBaseModel feedBaseModel = this.mFeedOperationCommonModel;
            // Only views that implement FeedCardListener get the tag and the selection and
            // exposure callbacks, but every view gets the click listener.
            if (view instanceof FeedCardListener) {
                view.setTag(feedBaseModel);
                FeedCardListener feedCardListener = (FeedCardListener) view;
                feedCardListener.onCardSelected(feedBaseModel);
                feedCardListener.onCardExposure(this);
            }
            view.setOnClickListener(onClickListener);
        }
    }

    @Override
    protected boolean parseData(JSONObject json) throws Exception {
        if (json == null) {
            return false;
        }
        Log.d("FeedColumnPersonal", "parseData " + json.toString());
        try {
            // styles 33 and 34 are rendered with ui styles 3 and 4
            int style = json.optInt("style");
            // The remap writes into the passed JSON object itself, before FeedModelFactory reads
            // it.
            if (style == 33) {
                json.put("uistyle", 3);
            } else if (style == 34) {
                json.put("uistyle", 4);
            }
            FeedBaseModel model = FeedModelFactory.create(json);
            // A null result keeps any model stored by an earlier parse, so the method can still
            // return true.
            if (model != null) {
                this.mFeedOperationCommonModel = model;
            }
            Log.d("FeedColumnPersonal", "入口组 mFeedOperationCommonModel null ? " + (this.mFeedOperationCommonModel == null));
            return this.mFeedOperationCommonModel != null;
        } catch (Exception e) {
            // An exception from put or the factory makes the parse report failure and leaves the
            // stored model unchanged.
            Log.printErrStackTrace("FeedColumnPersonalOne", e, null, null);
            return false;
        }
    }

    public void change() {
    }

    @Override
    public boolean swipeEnable() {
        return false;
    }

    @Override
    public int getResLayoutId() {
        // attachView expects this layout to contain the column_layout_1 view.
        return R.layout.feed_column_personal_one_card_huawei_layout;
    }
}
