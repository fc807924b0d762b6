/*
 * Renders one comment of a topic vote discussion as a list card and handles replying to it and
 * liking or disliking it. parseData turns the comment JSON into mCommentData, and attachView then
 * reads it to fill the header, author row, vote tag, content, floor number and the like and
 * dislike controls. Tapping the comment body opens a reply through the event listener's
 * doFunction. A like or dislike tap sends a TopicPraiseTask; on success the card updates
 * mCommentData and the views, then reports the new state through doFunction. When the user is
 * logged out, each action is stored as a LoginTask on the activity and run again after a
 * successful login.
 */
package com.qq.reader.module.discovery.card;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.common.emotion.EmotionDrawableSpan;
import com.qq.reader.common.json.GsonUtils;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.login.LoginTask;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.readertask.protocol.TopicPraiseTask;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.toast.ToastMaker;
import com.qq.reader.core.qqreadertask.TaskScheduler;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.core.utils.NetworkUtil;
import com.qq.reader.core.utils.ToastHelper;
import com.qq.reader.module.bookstore.qnative.card.impl.BookClubTopicCard;
import com.qq.reader.module.discovery.data.TopVotePkCommentUserData;
import com.qq.reader.module.discovery.data.TopicVotePkCommentData;
import com.qq.reader.qurl.QurlJumper;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicVoteCommentCard extends BookClubTopicCard {
    /**
     * Position code that attachView reads. 0 and 3 show the section header and its divider, 1 and
     * 2 hide them, and 2 may also hide the comment divider. Any other value, including the initial
     * -1, leaves header visibility as it was.
     */
    private int mIndex = -1;
    /**
     * Comment total shown in the all-comments header. It is only written into the view on the next
     * attachView.
     */
    private int mTotal = 0;
    /**
     * Section kind, taken from fromName. "0" selects the hot-comments header and "1" the
     * all-comments header with its total. The event reported on each bind is one id for "0" and
     * another for every other value.
     */
    private String mType;
    private int fromIndex = -1;
    /**
     * showClickAnimate plays this animation and clickUnClickAnimate plays the next one. Each
     * method skips playback while its field is null.
     */
    private Animation mAgreeAnimaiton = null;
    private Animation mUnAgreeAnimaiton = null;
    /**
     * Parsed comment that attachView, the click handlers and the doFunction bundles all share.
     * Like and dislike successes change its counts and agreestatus in place, so the next bind
     * shows the new values.
     */
    protected TopicVotePkCommentData mCommentData;

    /**
     * The shorter constructors keep the defaults mTotal 0 and fromIndex -1. Each constructor sets
     * the fields first and calls initAnimate last.
     */
    public TopicVoteCommentCard(String fromName, int index) {
        super(fromName, 99);
        mType = fromName;
        mIndex = index;
        initAnimate();
    }

    public TopicVoteCommentCard(String fromName, int index, int total) {
        super(fromName, 99);
        mType = fromName;
        mIndex = index;
        mTotal = total;
        initAnimate();
    }

    public TopicVoteCommentCard(String fromName, int index, int total, int fromIndex) {
        super(fromName, 99);
        mType = fromName;
        mIndex = index;
        mTotal = total;
        this.fromIndex = fromIndex;
        initAnimate();
    }

    public int getIndex() {
        return this.mIndex;
    }

    public void setmIndex(int index) {
        this.mIndex = index;
    }

    public int getmTotal() {
        return this.mTotal;
    }

    @Override
    protected boolean parseData(JSONObject jsonObject) {
        if (jsonObject == null) {
            return false;
        }
        this.mCommentData = GsonUtils.fromJson(jsonObject.toString(), TopicVotePkCommentData.class);
        setCardId(this.mCommentData.getReplyid());
        return true;
    }

    public TopicVotePkCommentData getCommentData() {
        return this.mCommentData;
    }

    @Override
    public void attachView() {
        ViewHolderUtil.getView(getRootView(), R.id.tv_subtitle_more).setVisibility(View.GONE);
        View dividerLine = ViewHolderUtil.getView(getRootView(), R.id.divider_line);
        View topLayout = ViewHolderUtil.getView(getRootView(), R.id.comment_top_layout);
        TextView title = (TextView) topLayout.findViewById(R.id.tv_subtitle_title);
        TextView more = (TextView) topLayout.findViewById(R.id.tv_subtitle_desc);
        // The count label prefers tv_subtitle_desc inside the header and falls back to
        // tv_subtitle_more when the layout has no desc view.
        if (more == null) {
            more = (TextView) topLayout.findViewById(R.id.tv_subtitle_more);
        }
        View middleLayout = ViewHolderUtil.getView(getRootView(), R.id.comment_middle_layout);
        ImageView authorIcon = (ImageView) middleLayout.findViewById(R.id.iv_author);
        TextView userName = (TextView) middleLayout.findViewById(R.id.tv_title);
        TextView userTag = (TextView) middleLayout.findViewById(R.id.tv_tag);
        TextView commentIndex = (TextView) middleLayout.findViewById(R.id.tv_floor);
        TextView commentContent = (TextView) middleLayout.findViewById(R.id.tv_content1);
        TextView commentUpdateTime = (TextView) middleLayout.findViewById(R.id.tv_content2);
        final LinearLayout praiseLayout = (LinearLayout) middleLayout.findViewById(R.id.praise_layout);
        final TextView praiseCount = (TextView) middleLayout.findViewById(R.id.tv_content3);
        // Removes the text's compound drawables so that the icon comes only from the separate
        // ImageView, which is made visible next.
        praiseCount.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        final ImageView praiseImg = (ImageView) middleLayout.findViewById(R.id.img_praise);
        praiseImg.setVisibility(View.VISIBLE);
        final LinearLayout trampleLayout = (LinearLayout) middleLayout.findViewById(R.id.trample_layout);
        final TextView trampleCount = (TextView) middleLayout.findViewById(R.id.tv_content4);
        final ImageView trampleImg = (ImageView) middleLayout.findViewById(R.id.img_trample);
        trampleCount.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        trampleImg.setVisibility(View.VISIBLE);
        if ("0".equals(this.mType)) {
            UserActionReporter.onUserAction("event_XF144", null);
        } else {
            UserActionReporter.onUserAction("event_XF145", null);
        }
        // The index checks run in turn and do not exclude one another. For example, index 2 hides
        // the header and divider, and then may also hide the comment divider further down.
        if (this.mIndex == 0) {
            topLayout.setVisibility(View.VISIBLE);
            if (dividerLine != null) {
                dividerLine.setVisibility(View.VISIBLE);
            }
        }
        if (this.mIndex == 1) {
            topLayout.setVisibility(View.GONE);
            if (dividerLine != null) {
                dividerLine.setVisibility(View.GONE);
            }
        }
        // The comment divider is reset to visible on every bind, before the index-2 case may hide
        // it, so a hidden state is not carried into a later bind.
        if (ViewHolderUtil.getView(getRootView(), R.id.comment_divider_line) != null) {
            ViewHolderUtil.getView(getRootView(), R.id.comment_divider_line).setVisibility(View.VISIBLE);
        }
        if (this.mIndex == 2) {
            topLayout.setVisibility(View.GONE);
            if (dividerLine != null) {
                dividerLine.setVisibility(View.GONE);
            }
            // The divider is made INVISIBLE, not GONE, and only for index 2 in the hot section
            // ("0"). In section "1" it stays visible.
            if (!(ViewHolderUtil.getView(getRootView(), R.id.comment_divider_line) == null || !"0".equals(this.mType) || ViewHolderUtil.getView(getRootView(), R.id.comment_divider_line) == null)) {
                ViewHolderUtil.getView(getRootView(), R.id.comment_divider_line).setVisibility(View.INVISIBLE);
            }
        }
        if (this.mIndex == 3) {
            topLayout.setVisibility(View.VISIBLE);
            if (dividerLine != null) {
                dividerLine.setVisibility(View.VISIBLE);
            }
        }
        if ("0".equals(this.mType)) {
            title.setText(getResourceString(R.string.hot_comment));
            more.setVisibility(View.GONE);
        }
        // Example: with mTotal 25, the topic_vote_total format string gets 25 as its only
        // argument, and the count label is shown.
        if ("1".equals(this.mType)) {
            title.setText(getResourceString(R.string.all_comment));
            more.setVisibility(View.VISIBLE);
            more.setText(String.format(getResourceString(R.string.topic_vote_total), new Object[]{Integer.valueOf(this.mTotal)}));
            int fromIndex = this.fromIndex;
        }
        // When user is null, the icon, name and tag views and their click listeners are left as
        // they were.
        final TopVotePkCommentUserData user = this.mCommentData.getUser();
        if (user != null) {
            // The avatar is loaded only for a non-empty URL. The click listener below is attached
            // either way.
            if (!TextUtils.isEmpty(user.getIcon())) {
                ImageLoaderUtil.loadImage(ReaderApplication.getInstance().getApplicationContext(), user.getIcon(), authorIcon, ImageLoaderUtil.getBookCoverOptions());
            }
            authorIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserActionReporter.onUserAction("event_XF147", null);
                    // The numeric uid becomes a string by concatenation with "", which is the form
                    // openUserCenter receives here.
                    QurlJumper.openUserCenter(TopicVoteCommentCard.this.getEvnetListener().getFromActivity(), ("" + user.getUid()), user.getNickname(), user.getIcon(), null);
                }
            });
            if (!TextUtils.isEmpty(user.getNickname())) {
                // Long names are cut to 10 characters plus "..." by handlerNickName.
                userName.setText(handlerNickName(user.getNickname()));
                userName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        QurlJumper.openUserCenter(TopicVoteCommentCard.this.getEvnetListener().getFromActivity(), ("" + user.getUid()), user.getNickname(), user.getIcon(), null);
                    }
                });
            }
            // The tag background is chosen by exact string match on the colour: "#FF0000" gets the
            // support image, "#0000FF" the oppose image, and any other non-empty value the generic
            // image. An empty colour hides the tag.
            if (!TextUtils.isEmpty(user.getVoteTagColor()) && "#FF0000".equals(user.getVoteTagColor())) {
                userTag.setVisibility(View.VISIBLE);
                userTag.setText(user.getUserVoteTag());
                userTag.setBackgroundResource(R.drawable.vote_comment_support_img);
            } else if (!TextUtils.isEmpty(user.getVoteTagColor()) && "#0000FF".equals(user.getVoteTagColor())) {
                userTag.setVisibility(View.VISIBLE);
                userTag.setText(user.getUserVoteTag());
                userTag.setBackgroundResource(R.drawable.vote_comment_oppose_img);
            } else if (!TextUtils.isEmpty(user.getVoteTagColor())) {
                userTag.setVisibility(View.VISIBLE);
                userTag.setText(user.getUserVoteTag());
                userTag.setBackgroundResource(R.drawable.vote_comment_other_img);
            } else {
                userTag.setVisibility(View.GONE);
            }
        }
        // This listener is set even when user is null. sendComment then does nothing.
        middleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TopicVoteCommentCard.this.sendComment(user);
            }
        });
        // The floor label is the comment's index followed by the floor suffix string, for example
        // index 5 followed by the suffix.
        commentIndex.setText(this.mCommentData.getIndex() + getResourceString(R.string.topic_vote_floor));
        if (!TextUtils.isEmpty(this.mCommentData.getContent())) {
            String commentContentText = this.mCommentData.getContent();
            // The reply template is used only when both a non-zero reply uid and a non-empty reply
            // nickname exist. The template gets the nickname and then the content.
            if (this.mCommentData.getReplyuid() != 0 && !TextUtils.isEmpty(this.mCommentData.getReplynickname())) {
                commentContentText = String.format(getResourceString(R.string.topic_vote_reply_content), new Object[]{this.mCommentData.getReplynickname(), this.mCommentData.getContent()});
            }
            // The text is parsed as HTML first, and emoticons are replaced afterwards at the
            // view's text size.
            Spanned spanned = Html.fromHtml(commentContentText);
            commentContent.setEllipsize(TextUtils.TruncateAt.END);
            commentContent.setBackground(null);
            CharSequence withSmiledSpanned = EmotionDrawableSpan.parseEmotion(BaseApplication.Companion.getInstance().getApplicationContext(), spanned, commentContent.getTextSize());
            // The colour span offsets come from the parsed, emoji-replaced text that the span is
            // applied to.
            SpannableString redSpanned = new SpannableString(withSmiledSpanned);
            String redSpannedText = redSpanned.toString();
            // Colour the replied user's name between the "回复" prefix and the first colon
            if (redSpannedText.startsWith("回复")) {
                // Example: for "回复Tom:hi", the index of ":" is 5, so the span covers indices 2 to
                // 5 ("Tom"). Index 2 is the length of the two-character prefix.
                int replyUserEndIndex = redSpannedText.indexOf(":");
                if (replyUserEndIndex > 0) {
                    redSpanned.setSpan(new ForegroundColorSpan(BaseApplication.Companion.getInstance().getApplicationContext().getResources().getColor(R.color.new_oppo_color_c107)), 2, replyUserEndIndex, 17);
                }
            }
            commentContent.setText(redSpanned);
        }
        commentUpdateTime.setText(this.mCommentData.getShortTime());
        // Counts become text by concatenation with "".
        praiseCount.setText(this.mCommentData.getAgree() + "");
        trampleCount.setText(this.mCommentData.getDisagree() + "");
        // Both icons and counts are first reset to the normal look. Only then is one of them
        // highlighted, so a state from an earlier bind does not persist.
        Drawable praiseDrawale = getEvnetListener().getFromActivity().getResources().getDrawable(R.drawable.icon_comment_like_normal);
        Drawable trampleDrawable = getEvnetListener().getFromActivity().getResources().getDrawable(R.drawable.icon_comment_unlike_normal);
        praiseImg.setImageDrawable(praiseDrawale);
        praiseCount.setTextColor(getEvnetListener().getFromActivity().getResources().getColor(R.color.new_oppo_color_c112));
        trampleImg.setImageDrawable(trampleDrawable);
        trampleCount.setTextColor(getEvnetListener().getFromActivity().getResources().getColor(R.color.new_oppo_color_c112));
        Drawable praiseCurrentDraw = getEvnetListener().getFromActivity().getResources().getDrawable(R.drawable.icon_comment_like_pressed);
        Drawable trampleCurrentDraw = getEvnetListener().getFromActivity().getResources().getDrawable(R.drawable.icon_comment_unlike_pressed);
        // agreestatus 0 means liked and highlights the like side; 1 means disliked and highlights
        // the dislike side. Any other value leaves both sides normal.
        if (this.mCommentData.getAgreestatus() == 0) {
            praiseImg.setImageDrawable(praiseCurrentDraw);
            praiseCount.setTextColor(getEvnetListener().getFromActivity().getResources().getColor(R.color.new_oppo_color_c502));
        }
        if (this.mCommentData.getAgreestatus() == 1) {
            trampleImg.setImageDrawable(trampleCurrentDraw);
            trampleCount.setTextColor(getEvnetListener().getFromActivity().getResources().getColor(R.color.topic_votecommentcard_disagreen_color));
        }
        // The status is read from mCommentData at click time. When the comment is already liked,
        // the tap only plays the un-click animation and sends no request.
        praiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserActionReporter.onUserAction("event_XF148", null);
                if (TopicVoteCommentCard.this.mCommentData.getAgreestatus() == 0) {
                    TopicVoteCommentCard.this.clickUnClickAnimate(praiseLayout, praiseImg);
                } else {
                    TopicVoteCommentCard.this.clickAgree(praiseLayout, praiseImg, praiseCount);
                }
            }
        });
        // Mirror of the like listener: when the comment is already disliked (status 1), the tap
        // only animates; otherwise clickDisAgree sends the request.
        trampleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserActionReporter.onUserAction("event_XF149", null);
                if (TopicVoteCommentCard.this.mCommentData.getAgreestatus() == 1) {
                    TopicVoteCommentCard.this.clickUnClickAnimate(trampleLayout, trampleImg);
                } else {
                    TopicVoteCommentCard.this.clickDisAgree(trampleLayout, trampleImg, trampleCount);
                }
            }
        });
    }

    /**
     * Stores the new total only. The header text changes on the next attachView.
     */
    public void updateTopNumber(int totalNum) {
        this.mTotal = totalNum;
    }

    /**
     * Sets mIndex to 1 so that the next attachView hides the header and divider.
     */
    public void setTopLayoutHide() {
        this.mIndex = 1;
    }

    /**
     * Sets mIndex to 0 so that the next attachView shows the header and divider.
     */
    public void setTopLayoutShow() {
        this.mIndex = 0;
    }

    /**
     * The tap event is reported before the null check, so it is counted even when no reply is
     * opened.
     */
    private void sendComment(TopVotePkCommentUserData user) {
        UserActionReporter.onUserAction("event_XF146", null);
        if (user == null) {
            return;
        }
        // When logged out, the request goes to loginWithTask with type 0, which calls this method
        // again after login.
        if (LoginManager.Companion.isLogin()) {
            Bundle bundle = new Bundle();
            bundle.putInt("function_type", 4);
            String uid = user.getUid() + "";
            // REPLY_STATUS is 2 when the comment's author is the logged-in user and 1 otherwise.
            // The comparison is made on string user ids.
            if (uid.equals(LoginManager.Companion.getLoginUser().getUserId())) {
                bundle.putInt("REPLY_STATUS", 2);
            } else {
                bundle.putInt("REPLY_STATUS", 1);
            }
            bundle.putString("BID", mCommentData.getBid() + "");
            bundle.putString("REPLY_UID", uid);
            bundle.putString("REPLY_ID", this.mCommentData.getReplyid());
            bundle.putString("REPLY_NICKNAME", user.getNickname());
            if (getRootView() != null) {
                // The card's bottom edge in window coordinates is the top y plus the height. For
                // example, top 400 plus height 150 gives 550.
                int[] location = new int[2];
                getRootView().getLocationInWindow(location);
                bundle.putInt("PARA_TYPE_REPLY_CARD_POSITION", location[1] + getRootView().getHeight());
            }
            bundle.putString("REPLY_USER_NAME", user.getNickname());
            getEvnetListener().doFunction(bundle);
            return;
        }
        loginWithTask(user, 0, null, null, null);
    }

    /**
     * Called after a successful like, with the counts and agreestatus already updated. It reports
     * them through doFunction using function type 7. When logged out, it logs in and then replays
     * actionType.
     */
    private void syncAgree(TopVotePkCommentUserData user, int actionType, LinearLayout layout, ImageView img, TextView textView) {
        if (LoginManager.Companion.isLogin()) {
            Bundle bundle = new Bundle();
            bundle.putInt("function_type", 7);
            bundle.putString("REPLY_ID", this.mCommentData.getReplyid());
            bundle.putString("BID", this.mCommentData.getBid() + "");
            bundle.putInt("AGREE", this.mCommentData.getAgree());
            bundle.putInt("AGREESTATUS", this.mCommentData.getAgreestatus());
            getEvnetListener().doFunction(bundle);
            return;
        }
        loginWithTask(user, actionType, layout, img, textView);
    }

    /**
     * Same as syncAgree, but it sends the DISAGREE count instead of AGREE.
     */
    private void syncDisAgree(TopVotePkCommentUserData user, int actionType, LinearLayout layout, ImageView img, TextView textView) {
        if (LoginManager.Companion.isLogin()) {
            Bundle bundle = new Bundle();
            bundle.putInt("function_type", 7);
            bundle.putString("REPLY_ID", this.mCommentData.getReplyid());
            bundle.putString("BID", this.mCommentData.getBid() + "");
            bundle.putInt("DISAGREE", this.mCommentData.getDisagree());
            bundle.putInt("AGREESTATUS", this.mCommentData.getAgreestatus());
            getEvnetListener().doFunction(bundle);
            return;
        }
        loginWithTask(user, actionType, layout, img, textView);
    }

    /**
     * Checks the network first and login second. Only a logged-in user with a network connection
     * sends the request.
     */
    private void clickAgree(final LinearLayout layout, final ImageView img, final TextView textView) {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastMaker.makeText(getEvnetListener().getFromActivity(), "网络未连接，请检查网络设置", Toast.LENGTH_SHORT).show();
        } else if (LoginManager.Companion.isLogin()) {
            // The final task argument is 0 here for a like; clickDisAgree passes 1 for a dislike.
            TopicPraiseTask task = new TopicPraiseTask(new ReaderProtocolTaskListener() {
                @Override
                public void onConnectionError(ReaderProtocolTask readerProtocolTask, Exception e) {
                }

                @Override
                public void onConnectionRecieveData(ReaderProtocolTask readerProtocolTask, String response, long contentLength) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int statusCode = jsonObject.optInt("code");
                        final String message = jsonObject.optString("message");
                        // optInt returns 0 when "code" is missing, so a response without a code
                        // takes the success path.
                        if (statusCode == 0) {
                            // The view and data changes are posted to the activity's UI thread.
                            TopicVoteCommentCard.this.getEvnetListener().getFromActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Drawable praiseCurrentDraw = TopicVoteCommentCard.this.getEvnetListener().getFromActivity().getResources().getDrawable(R.drawable.icon_comment_like_pressed);
                                    img.setImageDrawable(praiseCurrentDraw);
                                    // Example: an agree count of 12 becomes 13, and that value is
                                    // both stored and shown.
                                    int agreeNum = TopicVoteCommentCard.this.mCommentData.getAgree() + 1;
                                    TopicVoteCommentCard.this.mCommentData.setAgree(agreeNum);
                                    // Both the agree and disagree paths recolour the count text.
                                    TopicVoteCommentCard.this.mCommentData.setAgreestatus(0);
                                    textView.setText(agreeNum + " ");
                                    textView.setTextColor(TopicVoteCommentCard.this.getEvnetListener().getFromActivity().getResources().getColor(R.color.new_oppo_color_c502));
                                    // The user is null and the type is 1, so a logout at this
                                    // point leads to login and a replay of clickAgree.
                                    TopicVoteCommentCard.this.syncAgree(null, 1, layout, img, textView);
                                    TopicVoteCommentCard.this.showClickAnimate(layout, img);
                                }
                            });
                            return;
                        }
                        // A non-zero code shows the server's message as a short toast, posted
                        // through the view onto its UI thread.
                        textView.post(new Runnable() {
                            @Override
                            public void run() {
                                showToast(message);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                private void showToast(String text) {
                    ToastHelper.showShortToast(TopicVoteCommentCard.this.getEvnetListener().getFromActivity(), text);
                }
            }, this.mCommentData.getBid(), this.mCommentData.getReplyid(), 0);
            TaskScheduler.getInstance().addTask(task);
        } else {
            // Type 1 makes loginWithTask call clickAgree again after a successful login.
            loginWithTask(null, 1, layout, img, textView);
        }
    }

    /**
     * Mirror of clickAgree for a dislike. It sets agreestatus to 1, increments the disagree count,
     * and reports through syncDisAgree.
     */
    private void clickDisAgree(final LinearLayout layout, final ImageView img, final TextView textView) {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastMaker.makeText(getEvnetListener().getFromActivity(), "网络未连接，请检查网络设置", Toast.LENGTH_SHORT).show();
        } else if (LoginManager.Companion.isLogin()) {
            TopicPraiseTask task = new TopicPraiseTask(new ReaderProtocolTaskListener() {
                @Override
                public void onConnectionError(ReaderProtocolTask readerProtocolTask, Exception e) {
                }

                @Override
                public void onConnectionRecieveData(ReaderProtocolTask readerProtocolTask, String response, long contentLength) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int statusCode = jsonObject.optInt("code");
                        final String message = jsonObject.optString("message");
                        if (statusCode == 0) {
                            TopicVoteCommentCard.this.getEvnetListener().getFromActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Drawable trampleCurrentDraw = TopicVoteCommentCard.this.getEvnetListener().getFromActivity().getResources().getDrawable(R.drawable.icon_comment_unlike_pressed);
                                    img.setImageDrawable(trampleCurrentDraw);
                                    // Example: a disagree count of 3 becomes 4.
                                    int disagreeNum = TopicVoteCommentCard.this.mCommentData.getDisagree() + 1;
                                    TopicVoteCommentCard.this.mCommentData.setDisagree(disagreeNum);
                                    TopicVoteCommentCard.this.mCommentData.setAgreestatus(1);
                                    textView.setText(disagreeNum + " ");
                                    textView.setTextColor(TopicVoteCommentCard.this.getEvnetListener().getFromActivity().getResources().getColor(R.color.topic_votecommentcard_disagreen_color));
                                    TopicVoteCommentCard.this.syncDisAgree(null, 2, layout, img, textView);
                                    TopicVoteCommentCard.this.showClickAnimate(layout, img);
                                }
                            });
                            return;
                        }
                        textView.post(new Runnable() {
                            @Override
                            public void run() {
                                showToast(message);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                private void showToast(String text) {
                    ToastHelper.showShortToast(TopicVoteCommentCard.this.getEvnetListener().getFromActivity(), text);
                }
            }, this.mCommentData.getBid(), this.mCommentData.getReplyid(), 1);
            TaskScheduler.getInstance().addTask(task);
        } else {
            // Type 2 makes loginWithTask call clickDisAgree again after a successful login.
            loginWithTask(null, 2, layout, img, textView);
        }
    }

    private void initAnimate() {
    }

    /**
     * While the animation runs, the layout is set unclickable and is made clickable again when it
     * ends, so repeated taps cannot start it twice.
     */
    private void showClickAnimate(final LinearLayout layout, ImageView view) {
        if (this.mAgreeAnimaiton != null) {
            view.startAnimation(this.mAgreeAnimaiton);
            this.mAgreeAnimaiton.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    layout.setClickable(false);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    layout.setClickable(true);
                }
            });
        }
    }

    /**
     * Runs on the UI thread and applies the same clickable toggling as showClickAnimate, but uses
     * the un-click animation.
     */
    private void clickUnClickAnimate(final LinearLayout layout, final ImageView view) {
        getEvnetListener().getFromActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TopicVoteCommentCard.this.mUnAgreeAnimaiton != null) {
                    view.startAnimation(TopicVoteCommentCard.this.mUnAgreeAnimaiton);
                    TopicVoteCommentCard.this.mUnAgreeAnimaiton.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationStart(Animation animation) {
                            layout.setClickable(false);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            layout.setClickable(true);
                        }
                    });
                }
            }
        });
    }

    /**
     * Stores a LoginTask on the activity and then starts login. On login status 1, type 0 replays
     * sendComment, 1 clickAgree and 2 clickDisAgree. Any other status or type does nothing.
     */
    public void loginWithTask(final TopVotePkCommentUserData user, final int type, final LinearLayout layout, final ImageView img, final TextView textView) {
        ((ReaderBaseActivity) getEvnetListener().getFromActivity()).mLoginNextTask = new LoginTask() {
            @Override
            public void doTask(int loginStatus) {
                if (loginStatus == 1) {
                    if (type == 0) {
                        TopicVoteCommentCard.this.sendComment(user);
                    } else if (type == 1) {
                        TopicVoteCommentCard.this.clickAgree(layout, img, textView);
                    } else if (type == 2) {
                        TopicVoteCommentCard.this.clickDisAgree(layout, img, textView);
                    }
                }
            }
        };
        ((ReaderBaseActivity) getEvnetListener().getFromActivity()).startLogin();
    }

    private String handlerNickName(String text) {
        // Null or names of up to 10 characters are returned unchanged. A 12-character name becomes
        // its first 10 characters plus "...".
        if (text == null || text.length() <= 10) {
            return text;
        }
        return text.substring(0, 10) + "...";
    }

    @Override
    public int getResLayoutId() {
        return R.layout.topicvote_card_comment_item_layout;
    }

    /**
     * Returns the comment's floor index, or -1 before parseData has set mCommentData.
     */
    public int getItemIndex() {
        if (this.mCommentData != null) {
            return this.mCommentData.getIndex();
        }
        return -1;
    }

    public void setFromIndex(int fromIndex) {
        this.fromIndex = fromIndex;
    }
}
