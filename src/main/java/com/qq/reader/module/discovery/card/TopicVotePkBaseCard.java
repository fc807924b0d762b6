/*
 * Binds a topic-vote PK card: parseData fills mTopVotePkData, and the setters that subclasses call
 * render the header, title, hot comment and comment-entry rows, each reporting user actions and
 * wiring clicks. topicVote sends a TopicVoteTask when the user is logged in and the status is 1;
 * otherwise it sets up a login task that repeats the vote after login. Server replies replace
 * mTopVotePkData and reach subclasses through newDataRefresh on the UI thread. Receivers
 * registered in attachView re-query the vote on reply or login changes, and onCardShouldDestroy
 * removes them. mType, the constructor argument, switches layouts, event names and the report map.
 */
package com.qq.reader.module.discovery.card;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.common.json.GsonUtils;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.login.LoginTask;
import com.qq.reader.common.login.account.LoginAccount;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.readertask.protocol.QueryGetTopicVoteTask;
import com.qq.reader.common.readertask.protocol.TopicVoteTask;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.core.toast.ToastMaker;
import com.qq.reader.core.qqreadertask.TaskScheduler;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.core.utils.NetworkUtil;
import com.qq.reader.module.discovery.binding.DiscoveryViewBinder;
import com.qq.reader.module.discovery.data.TopVotePkCommentUserData;
import com.qq.reader.module.discovery.data.TopicVotePKData;
import com.qq.reader.qurl.QurlJumper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * newDataRefresh is left empty here, so refreshed data is only shown where a subclass overrides
 * it.
 */
public abstract class TopicVotePkBaseCard extends DiscoveryBaseCard {
    protected TopicVotePKData mTopVotePkData;
    /**
     * Top-level "code" from the last parseData payload; optInt yields 0 when the key is absent.
     */
    protected int code;
    /**
     * Set by loginWithTask and cleared by resetHasLoginTask; read through isHasLoginTask.
     */
    private boolean hasLoginTask;

    /**
     * Card variant taken from the constructor's mid. The code tells apart "0", "1" and "2": "2"
     * hides the initiator layout, and "1" hides the hot comments and skips receiver registration.
     */
    private String mType = "0";
    /**
     * Non-null once registerReceiver has run. This blocks double registration and tells
     * onCardShouldDestroy that there is something to unregister.
     */
    private VoteReplyReceiver localBroadcast;


    /**
     * The same mid is passed to the base card and kept as mType.
     */
    public TopicVotePkBaseCard(String mid) {
        super(mid);
        mType = mid;
    }

    @Override
    protected boolean parseData(JSONObject jsonObject) throws Exception {
        if (jsonObject == null) {
            return false;
        } else {
            code = jsonObject.optInt("code");
            if (jsonObject.has("vote")) {
                mTopVotePkData = GsonUtils.fromJson(jsonObject.getJSONObject("vote").toString(), TopicVotePKData.class);
            } else {
                mTopVotePkData = GsonUtils.fromJson(jsonObject.toString(), TopicVotePKData.class);
            }

            return true;
        }

    }


    /**
     * Uses the top initiator layout, where the intro may be shown and the publish time is not
     * written.
     */
    public void setOfficeInfo() {
        setOfficeInfo(false);
    }

    public void showTopDivider() {
        ViewHolderUtil.getView(getRootView(), R.id.top_divider).setVisibility(View.VISIBLE);
    }




    @Override
    public void attachView(View view) {
        super.attachView(view);
        resetHasLoginTask();

        registerReceiver();

    }

    /**
     * Fills the official-account header from getOfficeInfo and returns quietly when the data or
     * the office info is missing. needResetAgree picks the bottom layout, where the intro stays
     * hidden and the publish time is written. Without it the top layout is used, and the intro is
     * shown there when it is non-empty.
     */
    public void setOfficeInfo(boolean needResetAgree) {
        if (mTopVotePkData == null){
            return;
        }
        if (mTopVotePkData.getOfficeInfo() == null){
            return;
        }
        final TopicVotePKData.TopVotePkOfficeInfoData officeInfo = mTopVotePkData.getOfficeInfo();


        ConstraintLayout relativeLayout = (ConstraintLayout) ViewHolderUtil.getView(getRootView(), R.id.pk_card_initiator_layout_top);



        if (needResetAgree){
            relativeLayout = (ConstraintLayout) ViewHolderUtil.getView(getRootView(), R.id.pk_card_initiator_layout_bottom);
        }

        // Variant "2" hides the header; the rest of the method still binds it and sets its click
        // listener.
        relativeLayout.setVisibility("2".equals(mType)? View.GONE : View.VISIBLE);


        // Variant "1" hides the hot-comment block here, and a later setHotCommentLayout call makes
        // it visible again, so the call order decides what shows.
        if ("1".equals(mType)){
            ConstraintLayout hotLayout = (ConstraintLayout)ViewHolderUtil.getView(getRootView(),R.id.pk_card_hot_comments_layout);
            hotLayout.setVisibility(View.GONE);
        }

        ImageView imgIcon = relativeLayout.findViewById(R.id.img_icon);
        TextView initiatorNmaeText = relativeLayout.findViewById(R.id.tv_initiator_name);
        TextView initiatorContentText = relativeLayout.findViewById(R.id.tv_initiator_content);

        if (!needResetAgree && initiatorContentText != null){
            initiatorContentText.setVisibility(View.GONE);
        }

        TextView initiatorTimeText = relativeLayout.findViewById(R.id.tv_initiator_time);


        if (!TextUtils.isEmpty(officeInfo.getIcon())) {
            // An empty icon URL leaves whatever image the view already holds; the title below
            // behaves the same way.
            ImageLoaderUtil.loadImage(ReaderApplication.getReaderApplication().getApplicationContext(),
                    officeInfo.getIcon(), imgIcon, ImageLoaderUtil.getBookCoverOptions().override(Integer.MIN_VALUE));
        }
        if (!TextUtils.isEmpty(officeInfo.getTitle())) {
            initiatorNmaeText.setText(officeInfo.getTitle());


        }

        if (!TextUtils.isEmpty(officeInfo.getIntro()) && initiatorContentText != null && !needResetAgree) {
            initiatorContentText.setText(officeInfo.getIntro());
            initiatorContentText.setVisibility(View.VISIBLE);
        } else {
            if (initiatorContentText != null) {
                initiatorContentText.setVisibility(View.GONE);
            }
        }
        // Publish time is written only in the bottom layout. initiatorTimeText is not
        // null-checked, so that layout must contain tv_initiator_time.
        if (needResetAgree && !TextUtils.isEmpty(officeInfo.getPublishTime())) {
            initiatorTimeText.setText(officeInfo.getPublishTime());
        }

        //数据埋点
        if ("1".equals(mType)){
            UserActionReporter.onUserAction("event_XF142", null);
        }else if ("0".equals(mType)){
            UserActionReporter.onUserAction("event_XF157", null);

        }


        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("1".equals(mType)){
                    UserActionReporter.onUserAction("event_XF143", null);

                }else if ("0".equals(mType)){
                    UserActionReporter.onUserAction("event_XF158", null);

                }

                // Clicks are still reported but do not navigate when the current page name is one
                // of these two official pages.
                if (getPageInfo() != null && ("page_name_topicvote_official".equals(getPageInfo().getPageName())
                        || "officialforoppo".equals(getPageInfo().getPageName()))) {
                    return;
                }
                // Opens the official account from the hosting activity, passing the office title.
                QurlJumper.openOfficialAccount(getEvnetListener().getFromActivity(), 103934L, 103935L, officeInfo.getTitle());
            }
        });
    }

    public void setCardTitle() {
        setCardTitle(true);
    }

    /**
     * Binds the title and the intro. Each is set only when non-empty, and is made clickable to
     * open the vote page when isNeedClickFrom is true, so an empty field keeps its previous text
     * and listener. event_XF164 is reported on every call with non-null data.
     */
    public void setCardTitle(boolean isNeedClickFrom) {
        if (mTopVotePkData == null){
            return;
        }
        UserActionReporter.onUserAction("event_XF164",null);

        TextView title = (TextView) ViewHolderUtil.getView(getRootView(), R.id.vote_title);
        if (!TextUtils.isEmpty(mTopVotePkData.getTitle())) {
            title.setText(mTopVotePkData.getTitle());
            if (isNeedClickFrom) {
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserActionReporter.onUserAction("event_XF151",null);
                        QurlJumper.openTopicVote(getEvnetListener().getFromActivity(), mTopVotePkData.getVoteId(), null, true, false);
                    }
                });
            }
        }

        TextView content = (TextView) ViewHolderUtil.getView(getRootView(), R.id.vote_content);
        if (!TextUtils.isEmpty(mTopVotePkData.getIntro())) {
            content.setText(mTopVotePkData.getIntro());
            if (isNeedClickFrom) {
                content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Unlike the title click, this report carries the getRdmReportMap
                        // parameters.
                        UserActionReporter.onUserAction("event_XF151",getRdmReportMap());
                        QurlJumper.openTopicVote(getEvnetListener().getFromActivity(), mTopVotePkData.getVoteId(), null, true, false);
                    }
                });
            }
        }

    }

    /**
     * Shows the hot-comment block and its add-comment link. With no hot comment, or empty content,
     * the comment body is hidden and the link gets the plain text. Otherwise the commenter, the
     * agree count and the content are bound, and the link text includes the comment count when it
     * is positive.
     */
    public void setHotCommentLayout() {
        if (mTopVotePkData == null) {
            return;
        }
        ConstraintLayout relativeLayout = (ConstraintLayout) ViewHolderUtil.getView(getRootView(), R.id.pk_card_hot_comments_layout);
        if (relativeLayout == null) {
            return;
        }

        relativeLayout.setVisibility(View.VISIBLE);

        //数据埋点
        UserActionReporter.onUserAction("event_XF153",getRdmReportMap());


        TextView addCommentText = relativeLayout.findViewById(R.id.tv_add_comment);
        addCommentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                UserActionReporter.onUserAction("event_XF154",getRdmReportMap());
                // Same target as the title click, but with the last flag set to true, as the
                // comment-entry row also uses.
                QurlJumper.openTopicVote(getEvnetListener().getFromActivity(), mTopVotePkData.getVoteId(), null, true, true);
            }
        });
        // The early return leaves the user, agree and count views with whatever they held before;
        // only the link text is reset.
        if (mTopVotePkData.getHotComment() == null || TextUtils.isEmpty(mTopVotePkData.getHotComment().getContent())){
            relativeLayout.findViewById(R.id.topicvote_pk_hot_commends).setVisibility(View.GONE);
            addCommentText.setText(getResourceString(R.string.topic_vote_add_comment_b));
            return;
        }

        relativeLayout.findViewById(R.id.topicvote_pk_hot_commends).setVisibility(View.VISIBLE);

        TopicVotePKData.TopVotePkHotCommentData commentData = mTopVotePkData.getHotComment();
        final TopVotePkCommentUserData userData = mTopVotePkData.getHotComment().getUser();
        ImageView imgIcon = relativeLayout.findViewById(R.id.img_icon);
        TextView resourceTitle = relativeLayout.findViewById(R.id.tv_title);
        TextView resourceHot = relativeLayout.findViewById(R.id.tv_hot);
        TextView resourceSupport = relativeLayout.findViewById(R.id.tv_support);

        TextView resourceSupportNumber = relativeLayout.findViewById(R.id.tv_support_number);
        TextView resourceContent = relativeLayout.findViewById(R.id.tv_content);
        DiscoveryViewBinder.applyIconStyle(imgIcon);

        // Without user data the avatar, nickname and vote tag are left untouched and get no click
        // handlers here.
        if (userData != null) {

            if (!TextUtils.isEmpty(userData.getIcon())) {
                ImageLoaderUtil.loadImage(ReaderApplication.getReaderApplication().getApplicationContext(),
                        userData.getIcon(), imgIcon, ImageLoaderUtil.getBookCoverOptions().override(Integer.MIN_VALUE));

            }

            imgIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The uid is concatenated with "" so that it is passed as a String.
                    QurlJumper.openUserCenter(getEvnetListener().getFromActivity(), userData.getUid() + "", userData.getNickname(),  userData.getIcon(), null);
                }
            });

            if (!TextUtils.isEmpty(userData.getNickname())) {
                resourceTitle.setText(userData.getNickname());
                resourceTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        QurlJumper.openUserCenter(getEvnetListener().getFromActivity(), userData.getUid() + "", userData.getNickname(),  userData.getIcon(), null);
                    }
                });
            }

            DiscoveryViewBinder.bindVoteTag(userData, resourceSupport);
        }


        if (!TextUtils.isEmpty(commentData.getAgree())) {
            // The agree text is the raw string followed by the like label, e.g. "12" and then the
            // label, with no separator added here.
            resourceSupportNumber.setText(commentData.getAgree() + getResourceString(R.string.like));
        }
        if (!TextUtils.isEmpty(commentData.getContent())) {
            resourceContent.setText(commentData.getContent());
            resourceContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QurlJumper.openTopicVote(getEvnetListener().getFromActivity(), mTopVotePkData.getVoteId(), null, true, false, true);
                }
            });
        }

        // The count fills the placeholder of topic_vote_add_comment_a. A count of 0 or less keeps
        // whatever text the link already had.
        if (commentData.getCommentNum() > 0) {
            addCommentText.setText(String.format(getResourceString(R.string.topic_vote_add_comment_a), commentData.getCommentNum()));
        }

    }

    /**
     * Shows the comment-entry row only when isVoted is true and hides it otherwise. The avatar and
     * click-through are bound only when logged in, so a voted but logged-out state shows the row
     * without a listener set here.
     */
    public void setEditCommentLayout() {
        if (mTopVotePkData == null||getRootView() == null) {
            return;
        }
        ConstraintLayout commentLayout = (ConstraintLayout) ViewHolderUtil.getView(getRootView(), R.id.pk_card_edit_comment_layout);

        if (commentLayout == null){
            return;
        }
        ImageView replayView = commentLayout.findViewById(R.id.vote_comment_replay);

        if (replayView != null){
            DiscoveryViewBinder.applyIconStyle(replayView);
        }

        if (mTopVotePkData.isVoted()) {
            commentLayout.setVisibility(View.VISIBLE);
            //数据埋点
            UserActionReporter.onUserAction("event_XF155",getRdmReportMap());

            ImageView imgIcon = commentLayout.findViewById(R.id.img_icon);
            TextView userName = commentLayout.findViewById(R.id.tv_title);
            userName.setTextColor(Color.parseColor("#c2c2c2"));
            if (LoginManager.Companion.isLogin()) {


                // Falls back to the bundled default avatar when the logged-in user has no avatar
                // URL.
                if (!TextUtils.isEmpty(LoginManager.Companion.getLoginUser().getAvatarUrl())) {
                    ImageLoaderUtil.loadImage(ReaderApplication.getReaderApplication().getApplicationContext(),
                            LoginManager.Companion.getLoginUser().getAvatarUrl(), imgIcon, ImageLoaderUtil.getBookCoverOptions().override(Integer.MIN_VALUE));

                } else {
                    //默认Icon
                    imgIcon.setImageResource(R.drawable.profile_default_small_avator);
                }

                commentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UserActionReporter.onUserAction("event_XF156",getRdmReportMap());

                        QurlJumper.openTopicVote(getEvnetListener().getFromActivity(), mTopVotePkData.getVoteId(), null, true, true);
                    }
                });



            }
        } else {
            commentLayout.setVisibility(View.GONE);
        }



    }


    /**
     * Builds the report params. "id" is the vote id, "origin" is "1" when a hot comment exists and
     * "0" otherwise, and "pn" is "0" for variant "0", "1" for variant "2", and absent for variant
     * "1". For example, variant "2" with a hot comment gives {id, origin=1, pn=1}. mTopVotePkData
     * must already be set.
     */
    public Map<String, String> getRdmReportMap(){
        Map<String,String> param = new HashMap<>();
        param.put("id",mTopVotePkData.getVoteId());
        if (mTopVotePkData.getHotComment() != null){
            param.put("origin","1");
        }else {
            param.put("origin","0");
        }
        if ("0".equals(mType)){
            param.put("pn", "0");
        }else if("2".equals(mType)){
            param.put("pn", "1");
        }



        return param;
    }


    /**
     * Casts a vote for optionData; when offline it only shows a toast. When logged in with status
     * 1 it sends a TopicVoteTask. Code 0 replaces the data, refreshes the card and broadcasts
     * MESSAGE_ADD_REPLY_SUCCESS; code 1 toasts "already voted" and re-queries the vote when
     * needBroadcast is set. When logged out it starts login through loginWithTask. Status 2 toasts
     * that the vote has ended.
     */
    public void topicVote(final TopicVotePKData.TopVotePkOptionData optionData, boolean isFirestOption,final boolean needBroadcast) {
        if ("1".equals(mType)){
            UserActionReporter.onUserAction("event_XF140", null);

        }else {
            UserActionReporter.onUserAction("event_XF152",getRdmReportMap());
        }


        if (!NetworkUtil.isNetworkAvailable()) {
            ToastMaker.makeText(getEvnetListener().getFromActivity(), "网络未连接，请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        if (LoginManager.Companion.isLogin() && mTopVotePkData.getStatus() == 1) {
            TopicVoteTask topicVoteTask = new TopicVoteTask(new ReaderProtocolTaskListener() {
                @Override
                public void onConnectionError(ReaderProtocolTask readerProtocolTask, Exception e) {
                    resetHasLoginTask();
                }

                @Override
                public void onConnectionRecieveData(ReaderProtocolTask readerProtocolTask, String response, long contentLength) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int receiveCode = jsonObject.optInt("code");
                        if (receiveCode == 0) {
                            JSONObject dataObject = jsonObject.getJSONObject("vote");
                            mTopVotePkData = GsonUtils.fromJson(dataObject.toString(), TopicVotePKData.class);
                            getEvnetListener().getFromActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    newDataRefresh(mTopVotePkData,false);

                                    resetHasLoginTask();
                                    // Cards registered for the same vote id, this one included,
                                    // receive this through VoteReplyReceiver and re-query the
                                    // vote.
                                    Intent intent = new Intent("MESSAGE_ADD_REPLY_SUCCESS");
                                    intent.putExtra("voteId",mTopVotePkData.getVoteId());
                                    LocalBroadcastManager.getInstance(getEvnetListener().getFromActivity()).sendBroadcast(intent);
                                }
                            });

                        } else if (receiveCode == 1) {
                            getEvnetListener().getFromActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastMaker.makeText(getEvnetListener().getFromActivity(), getResourceString(R.string.topic_voted), Toast.LENGTH_SHORT).show();
                                    resetHasLoginTask();
                                    if (needBroadcast){
                                        getTopicVote();
                                    }
                                }
                            });
                        }
                        // cleanCache runs for any parsed reply code, including codes other than 0
                        // and 1. It is skipped when parsing throws, for example when code 0 comes
                        // without a "vote" object.
                        cleanCache();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, mTopVotePkData.getVoteId(), optionData.getOptionId() + "");

            TaskScheduler.getInstance().addTask(topicVoteTask);

        } else {
            // Logged out: login is started, and the vote is retried from the login task once login
            // completes.
            if (!LoginManager.Companion.isLogin()) {
                loginWithTask(optionData);
                resetHasLoginTask();
            } else if (mTopVotePkData.getStatus() == 2) {
                getEvnetListener().getFromActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastMaker.makeText(getEvnetListener().getFromActivity(), getResourceString(R.string.topic_vote_end), Toast.LENGTH_SHORT).show();
                    }
                });
                resetHasLoginTask();

            } else {
                resetHasLoginTask();
            }
        }

    }

    /**
     * Re-fetches the vote by id. On code 0 it replaces mTopVotePkData and calls newDataRefresh
     * with noBroast true; connection errors, other codes and parse errors change nothing.
     */
    public void getTopicVote() {
        QueryGetTopicVoteTask topicVoteTask = new QueryGetTopicVoteTask(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionError(ReaderProtocolTask readerProtocolTask, Exception e) {

            }

            @Override
            public void onConnectionRecieveData(ReaderProtocolTask readerProtocolTask, String response, long contentLength) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int receiveCode = jsonObject.optInt("code");
                    if (receiveCode == 0) {
                        JSONObject dataObject = jsonObject.getJSONObject("vote");
                        mTopVotePkData = GsonUtils.fromJson(dataObject.toString(), TopicVotePKData.class);

                        getEvnetListener().getFromActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                newDataRefresh(mTopVotePkData,true);
                            }
                        });
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, mTopVotePkData.getVoteId());
        TaskScheduler.getInstance().addTask(topicVoteTask);

    }


    /**
     * Installs a LoginTask as the activity's mLoginNextTask and starts login. Task id 1 reruns
     * topicVote with needBroadcast true, so an already-voted reply then re-queries the vote. The
     * hosting activity must be a ReaderBaseActivity, or the casts fail.
     */
    public void loginWithTask(final TopicVotePKData.TopVotePkOptionData optionData) {
        LoginTask task = new LoginTask() {
            @Override
            public void doTask(int nTaskId) {
                switch (nTaskId) {
                    case 1:
                        if (!LoginManager.Companion.isLogin()) {
                            LoginManager.Companion.getLoginUser();
                        }
                        topicVote(optionData, false,true);
                        break;
                }
            }
        };
        //设置登录成功后的回调Task
        ((ReaderBaseActivity) getEvnetListener().getFromActivity()).mLoginNextTask = task;
        //设置标记
        hasLoginTask = true;
        //开始登录
        ((ReaderBaseActivity) getEvnetListener().getFromActivity()).startLogin();

    }

    /**
     * Delegates to the event listener's doFunction with a bundle carrying function_type 8.
     */
    private void cleanCache() {
        Bundle bundle = new Bundle();
        bundle.putInt("function_type", 8);
        getEvnetListener().doFunction(bundle);
    }

    /**
     * Registers once per card, as localBroadcast guards it, and never for variant "1". Reply add
     * and delete and hwloginout go through LocalBroadcastManager, while loginok and loginout use
     * the context's global registration. Each must be unregistered the same way it was registered.
     */
    private void registerReceiver() {
        if (localBroadcast == null && !"1".equals(mType)) {
            localBroadcast = new VoteReplyReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("MESSAGE_ADD_REPLY_SUCCESS");
            intentFilter.addAction("MESSAGE_DEL_REPLY_SUCCESS");
            intentFilter.addAction("com.qq.reader.hwloginout");


            LocalBroadcastManager.getInstance(getRootView().getContext()).registerReceiver(localBroadcast, intentFilter);

            IntentFilter loginFilter = new IntentFilter();
            loginFilter.addAction("com.qq.reader.loginok");
            loginFilter.addAction("com.qq.reader.loginout");
            getRootView().getContext().registerReceiver(loginChangeReciver, loginFilter);
        }
    }

    /**
     * Both receivers are removed through the root view's context, the same one registration used.
     */
    @Override
    public void onCardShouldDestroy() {
        super.onCardShouldDestroy();
        if(localBroadcast != null) {
            LocalBroadcastManager.getInstance(getRootView().getContext()).unregisterReceiver(localBroadcast);
        }
        // loginChangeReciver is only registered together with localBroadcast
        if (localBroadcast != null && loginChangeReciver != null) {
            getRootView().getContext().unregisterReceiver(loginChangeReciver);
        }

    }


    /**
     * Reports the login-task flag that loginWithTask sets.
     */
    public boolean isHasLoginTask() {
        return hasLoginTask;
    }

    private void resetHasLoginTask() {
        hasLoginTask = false;
    }

    /**
     * Any login or logout broadcast re-queries the vote, so the voted state follows the current
     * account.
     */
    BroadcastReceiver loginChangeReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getTopicVote();
        }
    };

    /**
     * Empty hook. noBroast is true when called from getTopicVote and false after this card's own
     * successful vote.
     */
    public void newDataRefresh(TopicVotePKData data,boolean noBroast) {

    }

    /**
     * hwloginout clears the stored login name and re-queries the vote. Add and delete reply
     * broadcasts re-query only when their voteId matches this card's vote, so events for other
     * votes are ignored.
     */
    private class VoteReplyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if ("com.qq.reader.hwloginout".equals(intent.getAction())){
                LoginAccount.setLoginName("");
                getTopicVote();
                return;
            }

            String id = intent.getStringExtra("voteId");

            if ("1".equals(mType)) {
                return;
            }

            // A missing voteId extra is ignored, and mTopVotePkData must be set for the
            // comparison.
            if (id != null && id.equals(mTopVotePkData.getVoteId())) {
                getTopicVote();
            }
        }

    }
}
