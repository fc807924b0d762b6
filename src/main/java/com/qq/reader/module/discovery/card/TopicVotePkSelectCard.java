/*
 * Draws a vote card with up to five options stacked as rows. attachView sets the margins, header,
 * title and comments by type. setPkSelectLayout binds each option to one of five fixed item
 * layouts and hides the slots that have no option. buidChildView fills one row with image, title,
 * progress, count and a support button whose tap passes the option to the base card's topicVote.
 * Results appear only when the base card's mTopVotePkData is marked voted and the user is logged
 * in.
 */
package com.qq.reader.module.discovery.card;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.utils.DateTimeUtils;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.core.toast.ToastMaker;
import com.qq.reader.module.discovery.data.TopicVotePKData;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.widget.ReaderButton;

import java.util.ArrayList;

public class TopicVotePkSelectCard extends TopicVotePkBaseCard {



    /**
     * Variant key, compared as a string: "1" takes the bottom office info path and
     * setCardTitle(false), "2" shows the begin time, and "0" with isCache fetches vote data on
     * attach.
     */
    private String mType = "0";
    private int position;
    /**
     * Set only by the boolean constructor; when true on a type "0" card, attachView requests fresh
     * vote data.
     */
    private boolean isCache;
    public TopicVotePkSelectCard(String type) {
        super(type);
        mType =type;
    }
    public TopicVotePkSelectCard(String type,int position) {
        super(type);
        mType =type;
        this.position = position;
    }
    public TopicVotePkSelectCard(String type,boolean isCache) {
        super(type);
        mType =type;
        this.isCache =isCache;
    }

    /**
     * Does nothing, so the showDivider step for type "1" adds no divider.
     */
    protected void showDivider() {

    }


    /**
     * Zeroes the background's side margins, then builds office info, title, option rows and
     * comments in the same order as the two-option card. getTopicVote runs only for type "0" cards
     * built from cache; every other card shows the data it was given.
     */
    @Override
    public void attachView() {
        try {
            final View cardBg = getRootView().findViewById(R.id.topic_card_bg);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) cardBg.getLayoutParams();
            params.leftMargin = 0;
            params.rightMargin = 0;
            final View topCommentsRoot = getRootView().findViewById(R.id.topicvote_card_pk_comments_root);
            final View topic_pv_ticket_filter_edit = getRootView().findViewById(R.id.pk_card_edit_comment_layout);
            getRootView().findViewById(R.id.ll_hot_comments_and_reply).setBackgroundResource(R.drawable.discovery_bookcomment_book_corner);

            if (!"1".equals(mType)) {
                setOfficeInfo();
            }



            if ("1".equals(mType)){
                showTopDivider();
                setCardTitle(false);
            } else {
                setCardTitle();
            }

            setPkSelectLayout(mTopVotePkData);


            if (!"1".equals(mType)) {
                setHotCommentLayout();
                setEditCommentLayout();
            }

            if ("1".equals(mType)){
                showDivider();
                setOfficeInfo(true);
            }

            if ("0".equals(mType) && isCache){
               getTopicVote();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds options to the five row slots by index, so options past the fifth are dropped. The
     * first four rows have their divider turned on and the fifth does not. The second loop then
     * shows slots 0 to size-1 and hides the rest; with 3 options, slots 3 and 4 are hidden.
     */
    public void setPkSelectLayout(final TopicVotePKData data) {
        try {

            if ("1".equals(mType)){
                UserActionReporter.onUserAction("event_XF139",null);
            }


            if (data == null) {
                return;
            }

            final TextView voteTime = (TextView) ViewHolderUtil.getView(getRootView(), R.id.pk_card_text_comment_time);
            final LinearLayout selectLayout = (LinearLayout) ViewHolderUtil.getView(getRootView(), R.id.progress_select_layout);

            // Without the select layout there is nothing to bind, so the method returns before any
            // slot is touched.
            if (getRootView() == null || selectLayout == null) {
                return;
            }

            if (!"1".equals(mType) && selectLayout != null) {
                selectLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QurlJumper.openTopicVote(getEvnetListener().getFromActivity(), data.getVoteId(), null, true,false);
                    }
                });
            }


            if ("2".equals(mType) && voteTime != null) {
                voteTime.setVisibility(View.VISIBLE);
                voteTime.setText(DateTimeUtils.formatSmartTime(data.getBeginTime()));
            } else {
                voteTime.setVisibility(View.GONE);
            }


            ArrayList<TopicVotePKData.TopVotePkOptionData> optionDatas = data.getOptionList();
            if (optionDatas.size() > 0) {
                for(int i = 0; i<optionDatas.size();i++) {
                    if (i==0){
                        View subView  = selectLayout.findViewById(R.id.topicvote_pk_select_card_item_layout_0) ;
                        buidChildView(subView ,optionDatas.get(i),true);
                    }
                    if (i==1){
                        View subView  = selectLayout.findViewById(R.id.topicvote_pk_select_card_item_layout_1) ;
                        buidChildView(subView ,optionDatas.get(i),true);
                    }
                    if (i==2){
                        View subView  = selectLayout.findViewById(R.id.topicvote_pk_select_card_item_layout_2) ;
                        buidChildView(subView ,optionDatas.get(i),true);
                    }
                    if (i==3){
                        View subView  = selectLayout.findViewById(R.id.topicvote_pk_select_card_item_layout_3) ;
                        buidChildView(subView ,optionDatas.get(i),true);
                    }
                    if (i==4){
                        View subView  = selectLayout.findViewById(R.id.topicvote_pk_select_card_item_layout_4) ;
                        buidChildView(subView ,optionDatas.get(i),false);
                    }
                }
            }


            for(int i=0; i<5;i++){
                View subView =null;
                if (i==0){
                    subView  = selectLayout.findViewById(R.id.topicvote_pk_select_card_item_layout_0) ;

                }
                if (i==1){
                    subView  = selectLayout.findViewById(R.id.topicvote_pk_select_card_item_layout_1) ;

                }
                if (i==2){
                    subView  = selectLayout.findViewById(R.id.topicvote_pk_select_card_item_layout_2) ;

                }
                if (i==3){
                    subView  = selectLayout.findViewById(R.id.topicvote_pk_select_card_item_layout_3) ;

                }
                if (i==4){
                    subView  = selectLayout.findViewById(R.id.topicvote_pk_select_card_item_layout_4) ;

                }
                // size() > i makes slot i visible only when option i exists.
                setTopicVotePkSelectCardItem(subView,optionDatas.size()>i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * A null slot, where the layout lacks that id, is skipped.
     */
    private void setTopicVotePkSelectCardItem(View subView,boolean isHaveData){
        if (subView==null){
            return;
        }
        if (isHaveData){
            subView.setVisibility(View.VISIBLE);
        } else {
            subView.setVisibility(View.GONE);
        }

    }




    /**
     * Fills one option row and returns the same view it was given. The divider flag can only turn
     * the divider on; passing false leaves it as the layout or an earlier bind set it.
     */
    public View buidChildView(View subView, final TopicVotePKData.TopVotePkOptionData optionData, boolean isShowDiver){

        final View lastDiver  = subView.findViewById(R.id.select_diver) ;
        if (lastDiver!=null && isShowDiver){
            lastDiver.setVisibility(View.VISIBLE);
        }
        subView.setVisibility(View.VISIBLE);

        ImageView imgIcon = (ImageView)subView.findViewById(R.id.item_img_icon);
        TextView imgTitle = (TextView)subView.findViewById(R.id.item_title);

        ProgressBar progressBar = (ProgressBar)subView.findViewById(R.id.item_progress_support);
        TextView imgCount = (TextView)subView.findViewById(R.id.item_support_number);
        ReaderButton tv_support = (ReaderButton)subView.findViewById(R.id.tv_support);
        final TopicVotePKData.TopVotePkOptionData optionData1 = optionData;

        if (!TextUtils.isEmpty(optionData.getUrl()) && !TextUtils.isEmpty(optionData.getUrl())) {
            ImageLoaderUtil.loadImage(ReaderApplication.getInstance2().getApplicationContext(),optionData.getUrl(), imgIcon,ImageLoaderUtil.getBookCoverOptions());
        }

        if (!TextUtils.isEmpty(optionData.getContent())) {
            imgTitle.setText(optionData.getContent());
        }

        // Results show only if the shared data is voted and the user is logged in. In that case
        // progress is the truncated percent (42.9 becomes 42) and the button is disabled, with the
        // chosen row greyed in c110. Otherwise progress resets to 0 and the count is hidden.
        if (mTopVotePkData.isVoted()&&LoginManager.Companion.isLogin()) { //登陆了而且投了票
            float percent = optionData.getPercent();//投票百分比
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress((int)percent); //数值是占比
            imgCount.setText(optionData.getCount()+getResourceString(R.string.topic_vote_ticket));  //数值是票数
            imgCount.setVisibility(View.VISIBLE);
            if (optionData.isChose()){
                tv_support.setEnabled(false);
                tv_support.setTextColor(Utility.getColorById(R.color.new_oppo_color_c110));
            }else {
                tv_support.setEnabled(false);
                tv_support.setTextColor(Utility.getColorById(R.color.topic_vote_select_support_btn_color));
            }
        } else {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
            imgCount.setVisibility(View.GONE);
            tv_support.setTextColor(Utility.getColorById(R.color.topic_vote_select_support_btn_color));
        }



        // This runs after the result step, so an unchosen row is re-enabled here even when the
        // voted branch disabled it; only a chosen row's button stays disabled.
        if (optionData.isChose()){
            tv_support.setText(getResourceString(R.string.topic_vote_supported));
        }else {
            tv_support.setText(getResourceString(R.string.topic_vote_support));
            tv_support.setEnabled(true);
        }

        // A tap on an already chosen option shows the already-voted toast and still calls
        // topicVote.
        tv_support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (optionData1.isChose()){
                    ToastMaker.makeText(getEvnetListener().getFromActivity(),getResourceString(R.string.topic_voted),Toast.LENGTH_SHORT).show();
                }
                topicVote(optionData1,true,false);
            }
        });


        return subView;

    }


    /**
     * Here super.newDataRefresh runs outside the try, so its exceptions reach the caller. No
     * animation is played. Types "0" and "2" redraw the comments, and every type rebinds the
     * option rows.
     */
    @Override
    public void newDataRefresh(TopicVotePKData data, boolean isCache) {
        super.newDataRefresh(data, isCache);
        try {
            if ("0".equals(mType)||"2".equals(mType)) {
                setHotCommentLayout();
                setEditCommentLayout();
            }

            setPkSelectLayout(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Moves the given bar's progress from `from` to `end` in int steps over 1000 ms.
     */
    private void setAnimation(final ProgressBar leftProgressBar, int from, int end) {

        ValueAnimator valueAnimator = ValueAnimator.ofInt(from, end).setDuration(1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                leftProgressBar.setProgress((Integer) animation.getAnimatedValue());
            }
        });
        valueAnimator.start();
    }

    @Override
    public int getResLayoutId() {
        return R.layout.topicvote_pk_select_card_layout;
    }
}
