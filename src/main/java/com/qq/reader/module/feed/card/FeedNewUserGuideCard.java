/*
 * Shows a guide card for new users. For the entry type, it reveals three buttons that open the
 * stacks tab or rank pages. attachView binds the buttons and then marks the card viewed. setViewed
 * bumps a stored view counter and reports an event only on the first true call per instance, and
 * only for TYPE_ENTRY. getCardId appends the guide type, and equals compares those ids, so cards
 * sharing a base id but differing in type are unequal.
 */
package com.qq.reader.module.feed.card;

import android.view.View;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.module.feed.data.impl.FeedBaseCard;
import com.qq.reader.netconfig.ChannelConfig;
import com.qq.reader.qurl.QurlJumper;
import com.tencent.mars.xlog.Log;

import org.json.JSONObject;

public class FeedNewUserGuideCard extends FeedBaseCard {
    /**
     * The only guide type that attachView and setViewed act on.
     */
    public static final int TYPE_ENTRY = 2;

    private int guideType = TYPE_ENTRY;
    /**
     * Guards setViewed so the stored counter rises at most once per instance, even though
     * attachView calls it on every bind.
     */
    private boolean cardViewed = false;

    public FeedNewUserGuideCard(String guid) {
        super(guid);
    }

    public void setGuideType(int guideType) {
        this.guideType = guideType;
    }

    @Override
    public int getResLayoutId() {
        return R.layout.concept_new_user_guide_layout;
    }

    @Override
    public String getCardId() {
        // For base id "g1" and type 2, this returns "g1 2".
        return super.getCardId() + " " + guideType;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof FeedNewUserGuideCard)) {
            return false;
        } else {
            FeedNewUserGuideCard other = (FeedNewUserGuideCard) obj;
            return this.getCardId().equals(other.getCardId());
        }
    }

    public boolean isCardViewed() {
        return cardViewed;
    }

    public void setViewed(boolean viewed) {
        // Passing false never resets cardViewed; only the first call with true takes effect.
        if (viewed && !cardViewed) {
            this.cardViewed = true;
            // Stays 1 for other types and only feeds the log. For the entry type it becomes the
            // stored count plus one, so a stored 3 is written back as 4.
            int viewedCount = 1;

            switch (guideType) {
                case TYPE_ENTRY:
                    // Only the entry guide counts towards the stored view count
                    viewedCount = ChannelConfig.getGuideViewedCount() + 1;
                    ChannelConfig.setGuideViewedCount(viewedCount);
                    UserActionReporter.onUserAction("event_XJ011", null);
                    break;
                default:
                    break;
            }

            Log.d("testGuide", "viewedCount = " + viewedCount + " " + getCardId());
        }
    }

    @Override
    public void attachView() {
        View rootView = getRootView();
        // Other types leave the inflated layout as is but are still marked viewed below.
        switch (guideType) {
            case TYPE_ENTRY:
                showCardButtons(rootView, guideType);
                break;
            default:
                break;
        }

        setViewed(true);
    }

    private void showCardButtons(View rootView, int viewType) {
        // Shows the button container and hides the text-only container. The layout must contain
        // both ids, or the calls that follow fail on a null view.
        View buttonCon = rootView.findViewById(R.id.guide_tip_with_button_container);
        TextView title = (TextView) buttonCon.findViewById(R.id.tv_subtitle_title);
        buttonCon.setVisibility(View.VISIBLE);

        View guideTextCon = rootView.findViewById(R.id.guide_tip_text_container);
        guideTextCon.setVisibility(View.GONE);

        title.setText(rootView.getResources().getString(R.string.guide_entry_card_text1));

        TextView buttonBook = (TextView) buttonCon.findViewById(R.id.guide_button1);
        TextView buttonMonthTicket = (TextView) buttonCon.findViewById(R.id.guide_button2);
        TextView buttonYearTicket = (TextView) buttonCon.findViewById(R.id.guide_button3);

        View.OnClickListener clickListner = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.guide_button1: {
                        ((MainActivity) getEvnetListener().getFromActivity()).switchToTab("stacks_tab");
                        UserActionReporter.onUserAction("event_XJ012", null);
                    }
                    break;
                    case R.id.guide_button2: {
                        QurlJumper.openRank(getEvnetListener().getFromActivity(), null, null, null, "");
                        UserActionReporter.onUserAction("event_XJ013", null);
                    }
                    break;
                    case R.id.guide_button3: {
                        QurlJumper.openRank(getEvnetListener().getFromActivity(), "",
                                "2", null, "");
                        UserActionReporter.onUserAction("event_XJ014", null);
                    }
                    break;
                    default:
                        break;
                }
                // Set on every click, including a tap on the card root, which matches none of the
                // button ids and falls to default.
                isClicked = true;
            }
        };

        buttonBook.setOnClickListener(clickListner);
        buttonMonthTicket.setOnClickListener(clickListner);
        buttonYearTicket.setOnClickListener(clickListner);
        rootView.setOnClickListener(clickListner);
    }

    @Override
    public void doOnFeedClicked(boolean viaNoticeBar) {
        super.doOnFeedClicked(viaNoticeBar);

        Log.d("testGuide", "doOnFeedClicked " + viaNoticeBar);
    }

    @Override
    public boolean parseData(JSONObject data) {
        // Needs no payload, so any input, null included, counts as a successful parse.
        return true;
    }
}
