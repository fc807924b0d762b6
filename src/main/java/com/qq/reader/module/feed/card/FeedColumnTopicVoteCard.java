/*
 * Shows a topic card with title, optional intro and cover image, and opens the topic detail page
 * when tapped. parseData reads these fields from the "content" object and decides whether the card
 * can be shown. attachView then binds them and reports exposure, and the root click jumps to the
 * topic and reports the click.
 */
package com.qq.reader.module.feed.card;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.module.bookstore.qnative.page.NativePage2;
import com.qq.reader.qurl.JumpActivityParameter;
import com.qq.reader.qurl.QurlJumper;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;

import org.json.JSONObject;

public class FeedColumnTopicVoteCard extends FeedMultiClickBaseCard {
    private final String JSON_CARD_NAME = "title";
    private final String JSON_CARD_INTRO = "intro";
    private final String JSON_IMAGE_URL = "imageUrl";
    private final String JSON_TOPIC_ID = "topicId";
    private String title;
    private String intro;
    private String imageUrl;
    private String topicId;


    public boolean swipeEnable() {
        return false;
    }

    public FeedColumnTopicVoteCard(NativePage2 page, String key) {
        super(page, key);
    }

    @Override
    protected ArrayList<View> getViews() {
        // The card uses a single root click listener instead of per-view clicks, so no views are
        // listed here and doClick is empty.
        return null;
    }

    @Override
    protected void doClick(View view) {

    }

    @Override
    public boolean isLongClickEnable() {
        return false;
    }

    @Override
    public void attachView() {
        this.setColumnDis(System.currentTimeMillis());

        ((TextView) ViewHolderUtil.getView(this.getRootView(), R.id.tv_title)).setText(this.title);
        TextView tvContent = (TextView) ViewHolderUtil.getView(this.getRootView(), R.id.tv_content);
        // An empty intro hides its text view instead of showing a blank line.
        if (!TextUtils.isEmpty(this.intro)) {
            tvContent.setText(this.intro);
        } else {
            tvContent.setVisibility(View.GONE);
        }
        ImageView coverView = (ImageView) ViewHolderUtil.getView(this.getRootView(), R.id.img_cover);
        this.setImage(coverView, this.imageUrl, null);
        this.setOnClickListener();
        // Two exposure events go out: a plain one, then one tagged with the topic id.
        this.statExposure(null, null);
        this.statExposure("topicId", this.topicId);
    }

    private void setOnClickListener() {
        this.getRootView().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Uses the host activity for both the label string and the jump; statClick runs
                // after the jump call.
                String exFrom = FeedColumnTopicVoteCard.this.getEvnetListener().getHostActivity().getString(R.string.bookrecommend);
                QurlJumper.openTopicDetail(FeedColumnTopicVoteCard.this.getEvnetListener().getHostActivity(), FeedColumnTopicVoteCard.this.topicId, exFrom, (JumpActivityParameter) null);
                FeedColumnTopicVoteCard.this.statClick("topicId", FeedColumnTopicVoteCard.this.topicId);
            }
        });
    }

    public boolean parseData(JSONObject jsonObj) {
        boolean result = false;
        if (jsonObj != null) {
            Log.d("devSelect", "jsonObj = " + jsonObj.toString());
            try {
                JSONObject content = jsonObj.optJSONObject("content");
                if (content != null) {
                    this.title = content.optString(JSON_CARD_NAME);
                    this.intro = content.optString(FeedColumnTopicVoteCard.this.JSON_CARD_INTRO);
                    this.imageUrl = content.optString(FeedColumnTopicVoteCard.this.JSON_IMAGE_URL);
                    // optLong gives 0 when the key is missing, so topicId becomes "0" rather than
                    // empty.
                    this.topicId = String.valueOf(content.optLong(FeedColumnTopicVoteCard.this.JSON_TOPIC_ID));
                    // Uses non-short-circuit &, so all three checks run. The card is accepted only
                    // when title, imageUrl and topicId are all non-empty, and intro may be empty.
                    result = !TextUtils.isEmpty(this.title) & !TextUtils.isEmpty(this.imageUrl) & !TextUtils.isEmpty(this.topicId);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any parsing exception rejects the card instead of passing the error on.
                return false;
            }
        }
        return result;
    }

    @Override
    public int getResLayoutId() {
        return R.layout.concept_topic_vote_layout;
    }
}
