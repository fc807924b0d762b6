/*
 * Draws a vote card with two opposing options. attachView builds the header, title, PK area and
 * comment sections in a fixed order, branching on the type string. setPkLayout fills the two
 * option images, counts, labels and support buttons from a TopicVotePKData. A button tap passes
 * its option to the base card's topicVote. newDataRefresh redraws the comments, or for types other
 * than "0" and "2" with live data plays the support or oppose animation for the chosen side, and
 * then redraws the PK area. Each entry point prints and swallows exceptions, so a failed step
 * leaves the card partly drawn rather than crashing.
 */
package com.qq.reader.module.discovery.card;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.utils.DateTimeUtils;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.module.discovery.data.TopicVotePKData;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.widget.ReaderButton;
import com.qq.reader.widget.TrapezoidImageView;
import com.qq.reader.widget.TrapezoidUpImageView;

import java.util.ArrayList;

public class TopicVotePkCard extends TopicVotePkBaseCard {
    /**
     * Variant key, compared as a string. attachView and setPkLayout branch on "1" and "2".
     * newDataRefresh handles "0" and "2" alike and treats every other value like "1".
     */
    private String mType = "0";
    /**
     * Read only in attachView, where a nonzero position with type "2" adds a top divider. It stays
     * 0 unless the int constructor is used.
     */
    private int position;
    private boolean isCache;

    public TopicVotePkCard(String type) {
        super(type);
        mType = type;
    }

    public TopicVotePkCard(String type, int position) {
        super(type);
        mType = type;
        this.position = position;
    }

    public TopicVotePkCard(String type, boolean isCache) {
        super(type);
        mType = type;
        this.isCache = isCache;
    }


    /**
     * Does nothing here, so the showDivider step for type "1" in attachView draws no divider.
     */
    protected void showDivider() {

    }

    /**
     * Builds the card in a fixed order: office info, divider, title, PK area and comments, then
     * office info again at the bottom for type "1", and finally getTopicVote from the base card.
     * Type "1" skips the top office info and the comment sections and gets setCardTitle(false).
     */
    @Override
    public void attachView() {
        try {
            // A BitmapDrawable made with no bitmap draws nothing, so whatever lies behind the card
            // background shows through.
            getRootView().findViewById(R.id.topic_card_bg).setBackground(new BitmapDrawable());
            getRootView().findViewById(R.id.ll_hot_comments_and_reply).setBackgroundResource(R.drawable.discovery_bookcomment_book_corner);

            // Type "1" gets its office info later, after the PK area, through setOfficeInfo(true).
            if (!"1".equals(mType)) {
                setOfficeInfo();
            }

            // For type "2", the card at position 0 gets no top divider and later positions do.
            // Type "1" gets one just below in every case.
            if ("2".equals(mType) && position != 0) {
                showTopDivider();
            }

            if ("1".equals(mType)) {
                showTopDivider();
                setCardTitle(false);
            } else {
                setCardTitle();
            }

            // Uses the base card's current data; with null data, setPkLayout only reports the type
            // "1" event and returns.
            setPkLayout(mTopVotePkData);

            if (!"1".equals(mType)) {
                setHotCommentLayout();
                setEditCommentLayout();
            }

            if ("1".equals(mType)) {
                showDivider();
                setOfficeInfo(true);
            }

            // Runs on every attach, unlike the select card, which calls it only for type "0" cards
            // built from cache.
            getTopicVote();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills the PK area from data, with option 0 as the left (support) side and option 1 as the
     * right (oppose) side; any further options are ignored. With fewer than two options, only the
     * time label and the image-area click are set up. Views are looked up on each call, so a rerun
     * on refresh overwrites earlier text, enabled state and listeners.
     */
    public void setPkLayout(final TopicVotePKData data) {
        try {
            // The event is reported before the null check, so type "1" logs it even when data is
            // null.
            if ("1".equals(mType)){
                UserActionReporter.onUserAction("event_XF139",null);
            }

            if (data == null) {
                return;
            }
            final ConstraintLayout pkImgLayout = (ConstraintLayout) ViewHolderUtil.getView(getRootView(), R.id.pk_img_layout);
            final TrapezoidImageView downTrapezoidImg = (TrapezoidImageView) ViewHolderUtil.getView(getRootView(), R.id.trapezoid_img);
            final TrapezoidUpImageView upTrapezoidImg = (TrapezoidUpImageView) ViewHolderUtil.getView(getRootView(), R.id.trapezoid_up_img);
            final ProgressBar leftProgressBar = (ProgressBar) ViewHolderUtil.getView(getRootView(), R.id.progress_support);
            final ProgressBar rightProgressBar = (ProgressBar) ViewHolderUtil.getView(getRootView(), R.id.progress_oppose);
            final TextView voteStatusLefTextview = (TextView) ViewHolderUtil.getView(getRootView(), R.id.support_text);
            final TextView leftCountTextView = (TextView) ViewHolderUtil.getView(getRootView(), R.id.support_number);
            final ReaderButton leftSupportBtn = (ReaderButton) ViewHolderUtil.getView(getRootView(), R.id.support_btn);
            final TextView rightCountTextView = (TextView) ViewHolderUtil.getView(getRootView(), R.id.oppose_number);
            final ReaderButton rightSupportBtn = (ReaderButton) ViewHolderUtil.getView(getRootView(), R.id.oppose_btn);
            final TextView voteStatusRightTextview = (TextView) ViewHolderUtil.getView(getRootView(), R.id.oppose_text);
            final TextView voteTime = (TextView) ViewHolderUtil.getView(getRootView(), R.id.pk_card_text_comment_time);
            // Only type "2" shows the formatted begin time; every other type hides the label.
            if ("2".equals(mType) && voteTime != null) {
                voteTime.setVisibility(View.VISIBLE);
                voteTime.setText(DateTimeUtils.formatSmartTime(data.getBeginTime()));
            } else if (voteTime != null) {
                voteTime.setVisibility(View.GONE);
            }
            final TextView voteStatus = (TextView) ViewHolderUtil.getView(getRootView(), R.id.vote_status);
            // Tapping the image area opens the vote page for this vote id. On type "1" the
            // listener is still installed but does nothing.
            if (pkImgLayout != null) {
                pkImgLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!"1".equals(mType)) {
                            QurlJumper.openTopicVote(getEvnetListener().getFromActivity(), data.getVoteId(), null, true,false);
                        }
                    }
                });
            }


            ArrayList<TopicVotePKData.TopVotePkOptionData> optionDatas = data.getOptionList();
            if (optionDatas.size() > 1) {
                final TopicVotePKData.TopVotePkOptionData leftData = optionDatas.get(0);
                final TopicVotePKData.TopVotePkOptionData rightData = optionDatas.get(1);
                // Images load asynchronously into the trapezoid views; an empty URL leaves
                // whatever image the view already shows.
                if (!TextUtils.isEmpty(leftData.getUrl())) {
                    ImageLoaderUtil.loadImageTarget(ReaderApplication.getInstance2().getApplicationContext(), leftData.getUrl(), new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            setBitmap(resource, transition);
                        }

                        // Clears the old image first, then applies the new bitmap only if the view
                        // has been laid out; if the width or height is still 0, the view stays
                        // empty.
                        public void setBitmap(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            if (downTrapezoidImg != null) {
                                downTrapezoidImg.setImageBitmap(null);
                                int width = downTrapezoidImg.getWidth();
                                int height = downTrapezoidImg.getHeight();

                                if (width > 0 && height > 0) {
                                    downTrapezoidImg.setTrapezoidBitmap(bitmap);
                                }
                            }
                        }
                    }, ImageLoaderUtil.getBookCoverOptions());
                }

                if (!TextUtils.isEmpty(rightData.getUrl())) {
                    ImageLoaderUtil.loadImageTarget(ReaderApplication.getInstance2().getApplicationContext(), rightData.getUrl(), new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            setBitmap(resource, transition);
                        }

                        // Puts the right option's bitmap into the upper trapezoid view after
                        // clearing it, gated on a nonzero width and height like the left loader.
                        public void setBitmap(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            if (downTrapezoidImg != null) {
                                upTrapezoidImg.setImageBitmap(null);
                                int width = downTrapezoidImg.getWidth();
                                int height = downTrapezoidImg.getHeight();

                                if (width > 0 && height > 0) {
                                    upTrapezoidImg.setTrapezoidBitmap(bitmap);
                                }
                            }
                        }
                    }, ImageLoaderUtil.getBookCoverOptions());
                }


                // Counts are written only once the user has voted or the vote has ended (status
                // 2); otherwise the count labels keep their previous text. The percent is cut to
                // an int, so 66.7 becomes progress 66.
                if (data.isVoted() || data.getStatus() == 2 /*已评票或投票已结束*/) {

                    rightProgressBar.setProgress((int) rightData.getPercent());
                    leftCountTextView.setText(leftData.getCount() + getResourceString(R.string.topic_vote_ticket));
                    rightCountTextView.setText(rightData.getCount() + getResourceString(R.string.topic_vote_ticket));
                }

                if (!TextUtils.isEmpty(leftData.getContent())) {
                    voteStatusLefTextview.setText(leftData.getContent());
                }

                if (!TextUtils.isEmpty(rightData.getContent())) {
                    voteStatusRightTextview.setText(rightData.getContent());
                }

                // Status 2 shows the expired label and disables both buttons, greyed with c110;
                // any other status re-enables them. This step runs before the chosen-option checks
                // below, which can disable the buttons again.
                if (data.getStatus() == 2) { //2 结束
                    voteStatus.setText(getResourceString(R.string.expired));
                    voteStatus.setVisibility(View.VISIBLE);
                    leftSupportBtn.setEnabled(false);
                    rightSupportBtn.setEnabled(false);

                    leftSupportBtn.setTextColor(Utility.getColorById(R.color.new_oppo_color_c110));
                    rightSupportBtn.setTextColor(Utility.getColorById(R.color.new_oppo_color_c110));
                } else {
                    voteStatus.setVisibility(View.GONE);
                    leftSupportBtn.setEnabled(true);
                    rightSupportBtn.setEnabled(true);
                    leftSupportBtn.setTextColor(Utility.getColorById(R.color.new_oppo_color_c101));
                    rightSupportBtn.setTextColor(Utility.getColorById(R.color.new_oppo_color_c101));
                }


                // A chosen left option overrides the status step: its label reads supported and
                // both buttons are disabled and greyed. Both branches attach the same vote
                // listener, so the tap still reaches topicVote once a later refresh re-enables the
                // button.
                if (leftData.isChose()) {
                    leftSupportBtn.setText(getResourceString(R.string.topic_vote_supported));
                    rightSupportBtn.setEnabled(false);
                    leftSupportBtn.setEnabled(false);
                    leftSupportBtn.setTextColor(Utility.getColorById(R.color.new_oppo_color_c110));
                    rightSupportBtn.setTextColor(Utility.getColorById(R.color.new_oppo_color_c110));


                    leftSupportBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            topicVote(leftData, true, false);
                        }
                    });
                } else {

                    leftSupportBtn.setText(getResourceString(R.string.topic_vote_support));
                    leftSupportBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            topicVote(leftData, true, false);
                        }
                    });

                }

                // Checked after the left option, so its enabled and colour settings are the last
                // ones applied to both buttons.
                if (rightData.isChose()) {

                    rightSupportBtn.setText(getResourceString(R.string.topic_vote_supported));
                    leftSupportBtn.setEnabled(false);
                    rightSupportBtn.setEnabled(false);
                    leftSupportBtn.setTextColor(Utility.getColorById(R.color.new_oppo_color_c110));
                    rightSupportBtn.setTextColor(Utility.getColorById(R.color.new_oppo_color_c110));
                    rightSupportBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            topicVote(rightData, true, false);
                        }
                    });
                } else {

                    rightSupportBtn.setText(getResourceString(R.string.topic_vote_support));
                    rightSupportBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            topicVote(rightData, true, false);
                        }
                    });
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the scale animation on the support button and shows the img_support_add overlay label,
     * which hides itself when its own animation ends. The animations load through the event
     * listener's activity, so that listener must be set before this runs.
     */
    private void showSupportAnimate() {
        TextView supportBtn = (TextView) ViewHolderUtil.getView(getRootView(), R.id.support_btn);
        Animation zoomInAnim = android.view.animation.AnimationUtils.loadAnimation(getEvnetListener().getFromActivity().getApplicationContext(), R.anim.topic_vote_btn_scale_animate);
        supportBtn.startAnimation(zoomInAnim);

        final TextView imgVoteAdd = (TextView) ViewHolderUtil.getView(getRootView(), R.id.img_support_add);
        Animation imgVoteAddAnim = android.view.animation.AnimationUtils.loadAnimation(getEvnetListener().getFromActivity().getApplicationContext(), R.anim.topic_vote_animate);
        imgVoteAddAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imgVoteAdd.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        imgVoteAdd.setVisibility(View.VISIBLE);
        imgVoteAdd.startAnimation(imgVoteAddAnim);
    }

    /**
     * Same steps as showSupportAnimate, applied to the oppose button and the img_oppose_add
     * overlay label.
     */
    private void showOpposeAnimate() {
        TextView opposeBtn = (TextView) ViewHolderUtil.getView(getRootView(), R.id.oppose_btn);
        Animation zoomInAnim = android.view.animation.AnimationUtils.loadAnimation(getEvnetListener().getFromActivity().getApplicationContext(), R.anim.topic_vote_btn_scale_animate);
        opposeBtn.startAnimation(zoomInAnim);

        final TextView imgVoteAdd = (TextView) ViewHolderUtil.getView(getRootView(), R.id.img_oppose_add);
        Animation imgVoteAddAnim = android.view.animation.AnimationUtils.loadAnimation(getEvnetListener().getFromActivity().getApplicationContext(), R.anim.topic_vote_animate);
        imgVoteAddAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imgVoteAdd.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        opposeBtn.startAnimation(zoomInAnim);
        imgVoteAdd.setVisibility(View.VISIBLE);
        imgVoteAdd.startAnimation(imgVoteAddAnim);
    }

    /**
     * The base class receives the new data first. Types "0" and "2" redraw the comment sections.
     * Any other type, given live data rather than cache, animates whichever side is now chosen.
     * The PK area is redrawn last. If the option list has fewer than two entries, the get call
     * throws, the catch prints it, and setPkLayout is not reached.
     */
    @Override
    public void newDataRefresh(TopicVotePKData data, boolean isCache) {
        try {
            super.newDataRefresh(data, isCache);
            if ("0".equals(mType)||"2".equals(mType)) {
                setHotCommentLayout();
                setEditCommentLayout();
            } else if (!isCache) {
                if (data.getOptionList().get(0).isChose()) {
                    showSupportAnimate();
                }
                if (data.getOptionList().get(1).isChose()) {
                    showOpposeAnimate();
                }
            }
            setPkLayout(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Animates the given bar's progress from `from` to `end` over 1000 ms, setting each int frame
     * value; for example, 0 to 60 passes through the integers between them.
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
        return R.layout.topicvote_pk_card_layout;
    }
}
