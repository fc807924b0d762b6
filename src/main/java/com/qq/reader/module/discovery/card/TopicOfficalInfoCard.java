/*
 * Shows an official account's info block on a topic-vote page. parseData maps the card's JSON
 * through Gson into a TopVotePkOfficeInfoData. attachView then records event_XF159, fills the
 * icon, title and intro where they are non-empty, and shows a topic-count row only when count is
 * positive. Finally it records event_XF160 with the count as "num". The count is fixed when the
 * card is built, and the card root name is always empty.
 */
package com.qq.reader.module.discovery.card;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.common.json.GsonUtils;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.module.discovery.data.TopicVotePKData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TopicOfficalInfoCard extends BaseCard {
    private TopicVotePKData.TopVotePkOfficeInfoData mTopVotePkOfficeInfoData;
    private int count;
    public TopicOfficalInfoCard(int count) {
        // The card always gets an empty root name, and the count stays fixed for the card's
        // lifetime.
        super("");
        this.count = count;
    }

    @Override
    protected boolean parseData(JSONObject json) throws Exception {
        if (json == null) {
            return false;
        }
        // Returns true even when Gson yields null. attachView then returns early, binding nothing
        // and recording neither event.
        mTopVotePkOfficeInfoData = GsonUtils.fromJson(json.toString(),
                TopicVotePKData.TopVotePkOfficeInfoData.class);
        return true;
    }


    public TopicVotePKData.TopVotePkOfficeInfoData getmTopVotePkOfficeInfoData() {
        return mTopVotePkOfficeInfoData;
    }

    public int getCount() {
        return count;
    }

    @Override
    public void attachView() {
        if (mTopVotePkOfficeInfoData == null) {
            return;
        }
        UserActionReporter.onUserAction("event_XF159",null);
        LinearLayout layout = (LinearLayout) ViewHolderUtil
                .getView(getRootView(), R.id.rl_title_bk);
        // These three views are looked up inside the rl_title_bk container rather than the whole
        // root.
        ImageView iconImg = layout.findViewById(R.id.img_icon);
        TextView titleTv = layout.findViewById(R.id.tv_title);
        TextView contentTv = layout.findViewById(R.id.tv_content);
        ViewGroup countLayout=(ViewGroup)ViewHolderUtil
                .getView(getRootView(), R.id.topic_count_layout);
        TextView subTitleTv=countLayout.findViewById(R.id.tv_subtitle_title);
        TextView subMoreTv=countLayout.findViewById(R.id.tv_subtitle_more);

        // An empty icon, title or intro skips its setter, so that view keeps whatever it already
        // showed.
        if (!TextUtils.isEmpty(mTopVotePkOfficeInfoData.getIcon())) {
            ImageLoaderUtil.loadImage(ReaderApplication.getReaderApplication().getApplicationContext(),
                    mTopVotePkOfficeInfoData.getIcon(), iconImg, ImageLoaderUtil.getBookCoverOptions());
        }
        if (!TextUtils.isEmpty(mTopVotePkOfficeInfoData.getTitle())) {
            titleTv.setText(mTopVotePkOfficeInfoData.getTitle());
        }
        if (!TextUtils.isEmpty(mTopVotePkOfficeInfoData.getIntro())) {
            contentTv.setText(mTopVotePkOfficeInfoData.getIntro());
        }
        // The subtitle is a fixed literal, not a string resource.
        subTitleTv.setText("他发表的全部话题");
        // With count 3 the row is shown and reads "共3个". With 0 or a negative count the row is
        // removed from the layout.
        if(count>0) {
            countLayout.setVisibility(View.VISIBLE);
            subMoreTv.setText("共"+count+"个");
        }else {
            countLayout.setVisibility(View.GONE);
        }
        Map<String,String > map=new HashMap<>();
        // The count is sent as a decimal string even when it is 0 and the row is hidden.
        map.put("num",""+count);
        UserActionReporter.onUserAction("event_XF160",map);

    }

    @Override
    public int getResLayoutId() {
        return R.layout.topicvote_card_offical_info_layout;
    }
}
