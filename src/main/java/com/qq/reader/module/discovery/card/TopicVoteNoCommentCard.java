/*
 * Placeholder card for a comment section with no comments. parseData accepts any input without
 * reading it, and attachView sets the empty header's title to the all-comments string and shows
 * the divider when the layout has one.
 */
package com.qq.reader.module.discovery.card;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.oppo.book.R;
import com.qq.reader.common.utils.ViewHolderUtil;

import org.json.JSONObject;

public class TopicVoteNoCommentCard extends TopicVotePkBaseCard {
    private String mType;

    public TopicVoteNoCommentCard(String fromName) {
        super(fromName);
        this.mType = fromName;
    }

    @Override
    protected boolean parseData(JSONObject jsonObject) throws Exception {
        return true;
    }

    @Override
    public void attachView() {
        View dividerLine = ViewHolderUtil.getView(getRootView(), R.id.divider_line);
        final ConstraintLayout topLayout = (ConstraintLayout) ViewHolderUtil.getView(getRootView(), R.id.comment_empty_top_layout);
        ConstraintLayout middleLayout = (ConstraintLayout) ViewHolderUtil.getView(getRootView(), R.id.comment_empty_layout);
        ((TextView) topLayout.findViewById(R.id.tv_subtitle_title)).setText(getResourceString(R.string.topic_vote_all_comment));
        if (dividerLine != null) {
            dividerLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getResLayoutId() {
        return R.layout.topicvote_card_no_comment_layout;
    }
}
