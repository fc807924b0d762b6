/*
 * Loads one vote topic and its comments from the comment server and turns the JSON reply into an
 * ordered card list: the vote card at position 0, then the hot comment cards, then the regular
 * comment cards or a "no comments" placeholder. buildUrl records paging state (fromIndex,
 * pageSize, replyId, signal) that parseJson and the card builders read later. Parsing also records
 * the item-index window in firstIndex/lastIndex. addMore merges a later-loaded page into this one,
 * appending older comments or inserting newer ones at the top, while insertComment and
 * removeComment edit the list locally. Most list edits assume the comment section starts at
 * position hotCount + 1.
 */
package com.qq.reader.module.bookstore.qnative.page.impl;

import android.os.Bundle;
import android.text.TextUtils;

import com.oppo.book.R;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.login.model.UserAccount;
import com.qq.reader.common.monitor.v1.MonitorEvent;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.module.bookstore.qnative.card.impl.BookClubTopicCard;
import com.qq.reader.module.bookstore.qnative.card.impl.MyFavorEmptyCard;
import com.qq.reader.module.bookstore.qnative.fragment.ReplyPageFragment;
import com.qq.reader.module.bookstore.qnative.page.NativePage2;
import com.qq.reader.module.discovery.card.TopicVoteCommentCard;
import com.qq.reader.module.discovery.card.TopicVoteNoCommentCard;
import com.qq.reader.module.discovery.card.TopicVotePkBaseCard;
import com.qq.reader.module.discovery.card.TopicVotePkCard;
import com.qq.reader.module.discovery.card.TopicVotePkSelectCard;
import com.qq.reader.resource.UrlBuilder;
import com.tencent.mars.xlog.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicVotePage extends NativeCommentPage {

    /**
     * Floor index the query starts from. Integer.MAX_VALUE is what buildUrl sends when the bundle
     * gives no floor_index, and it is also one of the conditions for asking for 5 hot comments.
     */
    public int fromIndex = Integer.MAX_VALUE;
    /**
     * buildUrl replaces this default with floor_next from the bundle, or with -20 when that is
     * zero, and sends it as sno.
     */
    public int pageSize = 20;
    /**
     * Item indexes of the first and last regular comment cards parsed; they stay -1 until a
     * comment is parsed. copyFrom and addMore keep the larger firstIndex and the smaller lastIndex
     * seen, and addMore compares the two to choose how to merge.
     */
    public int firstIndex = -1;
    public int lastIndex = -1;
    public String replyId;
    /**
     * Starts as the server's all.count, then insertComment and removeComment adjust it; at zero,
     * isCommentEmpty is true and removeComment adds the placeholder.
     */
    public int commentCount;
    public boolean hasNext = false;
    /**
     * When non-empty, the first card of a multi-comment list is built as an ordinary card instead
     * of a header card.
     */
    private String signal;
    private String actionTag;
    /** 热评论 数量*/
    private int hotCount;
    
    /**
     * Source of the reply fields for buildReplyJson, set through setBundle; while it is null,
     * addReply and addReplyWithTag insert nothing.
     */
    private Bundle bundle;
    
    /**
     * Cards added locally by insertComment, keyed by card id. addMore uses its size to find where
     * server-loaded comments begin and drops entries that the newly loaded page also contains.
     */
    private HashMap<String, BaseCard> cardMap;
    
    private int fromPage;
    
    /**
     * Set from outside; addMore reads the incoming page's value, and 1 stops it from clearing the
     * top card's fromIndex.
     */
    private int extra;
    
    /**
     * When true, addNoCommentCard adds nothing, so a follow-up page that comes back empty
     * contributes no placeholder.
     */
    private boolean nextPageFlag;

    /**
     * Bundle.getInt and getBoolean return 0 and false for absent keys, so a bundle without these
     * keys behaves like a first, plain load.
     */
    public TopicVotePage(Bundle bundle) {
        super(bundle);
        cardMap = new HashMap<>();
        fromPage = 0;
        extra = 0;
        fromPage = bundle.getInt("URL_BUILD_PAGE_FROM");
        nextPageFlag=bundle.getBoolean("NEXT_PAGE_FLAG");
    }

    @Override
    public String buildUrl(Bundle bundle) {
        new UrlBuilder(pageArguments);
        // actionTag is kept only for the stat page info set at the end.
        actionTag = bundle.getString("KEY_ACTIONTAG");
        String voteId = bundle.getString("URL_BUILD_PAGE_TOPIC_VOTE_ID");
        StringBuilder builder = new StringBuilder(ServerUrls.COMMENT_SERVER_URL + "comment/query");
        builder.append("?voteId=" + voteId);
        // A zero or absent floor_index means loading from the newest end.
        if (bundle.getInt("floor_index") != 0) {
            fromIndex = bundle.getInt("floor_index");
        } else {
            fromIndex = Integer.MAX_VALUE;
        }
        builder.append("&fromIndex=" + fromIndex);

        if (bundle.getInt("floor_next") != 0) {
            pageSize = bundle.getInt("floor_next");
        } else {
            pageSize = -20;
        }
        builder.append("&sno=" + pageSize);

        replyId = bundle.getString("URL_BUILD_PAGE_TOPIC_REPLY_ID");
        builder.append("&replyId=" + replyId);

        // Example: first open with no replyId, fromIndex still Integer.MAX_VALUE and fromPage 0
        // asks for 5 hot comments; any other case sends the bundle's hot size, which is 0 if
        // absent.
        int hotSize = bundle.getInt("URL_BUILD_PAGE_TOPIC_HOT_SIZE");
        builder.append("&hotSize="
                + (TextUtils.isEmpty(replyId) && fromIndex == Integer.MAX_VALUE && fromPage == 0 ? 5
                        : hotSize));

        // signal is stored for addCommentCards and is only appended when non-empty.
        signal = bundle.getString("URL_BUILD_PERE_SIGNAL");
        if (!TextUtils.isEmpty(signal)) {
            builder.append("&signal=");
            builder.append(signal);
        }
        String url = builder.toString();
        setStatPageInfo(new MonitorEvent.StatPageInfo(actionTag, null));
        Log.d("devSelect", "EditorRecommend url" + url);
        return url;
    }

    /**
     * A reply without voteInfo leaves only an empty-state card. Otherwise cards are added in
     * display order: vote card, hot cards, then comments or a placeholder. Any exception is logged
     * and swallowed, so a reply that fails halfway keeps the cards added so far.
     */
    @Override
    public void parseJson(JSONObject obj) {
        if (obj == null) {
            return;
        }
        try {
            obj.optInt("code");
            if (obj.has("data")) {
                JSONObject data = obj.getJSONObject("data");
                if (!data.has("voteInfo")) {
                    MyFavorEmptyCard card = new MyFavorEmptyCard("MyFavourEmpty");
                    card.setText(Utility
                            .getStringById(R.string.native_server_page_content_not_exist));
                    card.setImage(R.drawable.oppo_empty06);
                    // Clearing makes the empty card the only card, even if cards were already
                    // present.
                    this.cards.clear();
                    this.cards.add(card);
                } else {
                    addVoteCard(data.getJSONObject("voteInfo"));
                    if (data.has("hot")) {
                        addHotCards(data.getJSONArray("hot"));
                    }
                    if (data.has("all")) {
                        // An "all" object without a comment array is treated like no comments at
                        // all.
                        if (data.getJSONObject("all").has("comment")) {
                            // 获取是否含有下一页
                            hasNext = data.getJSONObject("all").optInt("hasNext") == 1;
                            commentCount = data.getJSONObject("all").optInt("count");

                            addCommentCards(data.getJSONObject("all").getJSONArray("comment"),
                                    commentCount);
                        } else {
                            addNoCommentCard();
                        }
                    } else {
                        addNoCommentCard();
                    }
                }
            }
        } catch (Exception e) {
            Log.d("NativeServerTopicVotePage parseJsonWithGson Exception", "。。");
        }
    }

    /**
     * Pages of any other type are ignored. Example of the index merge: this firstIndex 10 and
     * source 15 gives 15; this lastIndex 3 and source 1 gives 1. A value of -1 on this page is
     * always replaced.
     */
    @Override
    public void copyFrom(NativePage2 source) {
        if (!(source instanceof TopicVotePage)) {
            return;
        }
        super.copyFrom(source);
        TopicVotePage temp = (TopicVotePage) source;
        // 判断是否有下一页
        hasNext = temp.hasNext;
        commentCount = temp.commentCount;
        hotCount = temp.hotCount;
        fromIndex = temp.fromIndex;

        if (firstIndex == -1 || temp.firstIndex > this.firstIndex) {
            firstIndex = temp.firstIndex;
        }

        if (lastIndex == -1 || temp.lastIndex < this.lastIndex) {
            lastIndex = temp.lastIndex;
        }
    }

    /**
     * More than two options gets the select-style card; two or fewer, or no optionList, gets the
     * pk card. Example: 3 options gives TopicVotePkSelectCard.
     */
    private void addVoteCard(JSONObject voteInfo) throws JSONException {
        TopicVotePkBaseCard topicCard;
        if (voteInfo.has("optionList")
                && voteInfo.getJSONArray("optionList").length() > 2) {
            topicCard = new TopicVotePkSelectCard("1");
        } else {
            topicCard = new TopicVotePkCard("1");
        }
        topicCard.fillData(voteInfo);
        topicCard.setEventListener(this.getEventListener());
        this.cards.add(topicCard);
    }

    /**
     * hotCount is the array length, which fixes where the comment section starts. The second
     * constructor argument marks position: 0 for the first, 2 for the last, 1 for the rest. One
     * item takes 0, and an empty array adds nothing and sets hotCount to 0. Hot cards are not put
     * into cardIndex.
     */
    private void addHotCards(JSONArray hotArray) throws JSONException {
        hotCount = hotArray.length();
        for (int i = 0; i < hotArray.length(); i++) {
            BookClubTopicCard topicCard;
            if (i == 0) {
                topicCard = new TopicVoteCommentCard("0", 0);
            } else if (i == hotArray.length() - 1) {
                topicCard = new TopicVoteCommentCard("0", 2);
            } else {
                topicCard = new TopicVoteCommentCard("0", 1);
            }
            topicCard.fillData(hotArray.getJSONObject(i));
            topicCard.setEventListener(this.getEventListener());
            this.cards.add(topicCard);
        }
    }

    /**
     * An empty array falls back to the placeholder. Regular comment cards are registered in
     * cardIndex by card id, which addMore later uses to spot duplicates.
     */
    private void addCommentCards(JSONArray commentArray, int totalCount) throws JSONException {
        if (commentArray.length() == 0) {
            addNoCommentCard();
            return;
        }

        // This local shadows the field: -1 by default, 0 when opened for a specific reply or from
        // another page (field fromPage > 0), and passed to the header card.
        int fromPage = -1;

        if (!TextUtils.isEmpty(replyId) || this.fromPage > 0) {
            fromPage = 0;
        }

        // A single comment gets mode 3 and the header data, and is both first and last of the
        // window.
        if (commentArray.length() == 1) {
            BookClubTopicCard topicCard = new TopicVoteCommentCard("1",
                    3, totalCount, fromPage);
            topicCard.fillData(commentArray.getJSONObject(0));
            topicCard.setEventListener(this.getEventListener());
            this.cards.add(topicCard);
            this.cardIndex.put(topicCard.getCardId(), topicCard);

            firstIndex = ((TopicVoteCommentCard) topicCard).getItemIndex();
            lastIndex = firstIndex;

        } else {
            for (int i = 0, size = commentArray.length(); i < size; i++) {
                BookClubTopicCard topicCard;
                // Example with 4 comments and no signal: modes 0,1,1,2. With a signal the first
                // card falls through to mode 1 and carries no total count.
                if (i == 0 && TextUtils.isEmpty(signal)) {
                    topicCard = new TopicVoteCommentCard("1", 0,
                            totalCount, fromPage);
                } else if (i == commentArray.length() - 1) {
                    topicCard = new TopicVoteCommentCard("1", 2);
                } else {
                    topicCard = new TopicVoteCommentCard("1", 1);
                }
                topicCard.fillData(commentArray.getJSONObject(i));
                // The window is taken from the cards' own item indexes after fillData, not from
                // array positions.
                if (i == 0) {
                    firstIndex = ((TopicVoteCommentCard) topicCard).getItemIndex();
                }
                if (i == commentArray.length() - 1) {
                    lastIndex = ((TopicVoteCommentCard) topicCard).getItemIndex();
                }
                topicCard.setEventListener(this.getEventListener());
                this.cards.add(topicCard);
                this.cardIndex.put(topicCard.getCardId(), topicCard);
            }
        }

    }

    /**
     * 构建“暂无评论”卡片
     */
    private void addNoCommentCard() {
        // Adds a placeholder card filled from an empty JSON object.
        if(!nextPageFlag){
            TopicVoteNoCommentCard topicCard = new TopicVoteNoCommentCard("1");
            topicCard.fillData(new JSONObject());
            topicCard.setEventListener(this.getEventListener());
            this.cards.add(topicCard);
        }
    }

    /**
     * Builds a local reply from the stored bundle and inserts it at the top of the comment
     * section; a null bundle makes insertComment return false.
     */
    public void addReply(String replyId, int itemIndex) {
        JSONObject obj = buildReplyJson(bundle, replyId, itemIndex);
        insertComment(obj);
    }

    public void addReplyWithTag(String replyId, int itemIndex, String userTag, String tagColor) {
        JSONObject obj = buildReplyJson(bundle, replyId, itemIndex, userTag,tagColor);
        insertComment(obj);
    }
    /**
     * 是否有下一页
     */
    @Override
    public boolean hasMore() {
        if (this.hasNext) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 获取评论列表起始index
     */
    public int getCommentStartIndex() {
        // Position 0 holds the vote card, so with hotCount 3 comments start at 4.
        return hotCount + 1;
    }

    /**
     * Same as the tagged overload but never adds a vote tag to the user object.
     */
    protected JSONObject buildReplyJson(Bundle bundle, String replyId,int itemIndex) {
        return buildReplyJson(bundle, replyId, itemIndex,null,null);
    }
    /**
     * 构造完整的回复
     */
    protected JSONObject buildReplyJson(Bundle bundle, String replyId, int itemIndex, String userVoteTag, String voteTagColor) {
        // Without a bundle there is nothing to build, and insertComment treats null as a no-op.
        if (bundle == null) {
            return null;
        }
        String COMMENT_ID = bundle.getString("COMMENT_ID");
        String REPLY_UID = bundle.getString("REPLY_UID");
        String CONTENT = bundle.getString("CONTENT");
        String replyreplyId = bundle.getString("");
        String REPLY_NICKNAME = bundle.getString("REPLY_NICKNAME");

        String BID = bundle.getString("BID");

        // shortTime uses the device's default time zone and the pattern HH:mm.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat myFmt1 = new SimpleDateFormat("HH:mm");
        String shortTime = myFmt1.format(date);

        // 最外层json
        JSONObject contentObj = new JSONObject();
        JSONObject userObject = new JSONObject();

        try {
            // Fills the fields the comment card reads from a server reply, with zeroed counters. A
            // non-numeric REPLY_UID or BID makes Long.parseLong throw NumberFormatException, which
            // propagates, since only JSONException is caught.
            contentObj.put("createtime", System.currentTimeMillis());
            if(!TextUtils.isEmpty(REPLY_UID)){
                contentObj.put("replyuid", Long.parseLong(REPLY_UID));
            }
            contentObj.put("exvoteoptionid", -1);
            contentObj.put("index", itemIndex);
            contentObj.put("agree", 0);
            contentObj.put("content", CONTENT);
            contentObj.put("replytype", 15);
            contentObj.put("top", 0);
            contentObj.put("disagree", 0);
            contentObj.put("shortTime", shortTime);
            contentObj.put("replyid", replyId);
            contentObj.put("commentid", COMMENT_ID);
            contentObj.put("status", 6);
            contentObj.put("replyreplyid", replyreplyId);
            contentObj.put("replynickname", REPLY_NICKNAME);
            contentObj.put("agreestatus", -1);
            if(!TextUtils.isEmpty(BID)){
                contentObj.put("bid", Long.parseLong(BID));
                }

            // 追加用户信息
            contentObj.put("user", userObject);
            // When nobody is logged in, "user" stays an empty object.
            if (LoginManager.Companion.isLogin()) {
                UserAccount account = LoginManager.Companion
                        .getLoginUser();
                userObject.put("uid", account.getUid());
                userObject.put("nickname", account.getNickName());
                userObject.put("icon", account.getAvatarUrl());
                // The tag is added only when both tag and color are non-empty.
                if (!TextUtils.isEmpty(userVoteTag) && !TextUtils.isEmpty(voteTagColor)) {
                    userObject.put("userVoteTag", userVoteTag);
                    userObject.put("voteTagColor", voteTagColor);
                }
                
            }
        } catch (JSONException e) {
            Log.printErrStackTrace("NativeServerPageOfDiscuss", e, null, null);
            e.printStackTrace();
        }
        return contentObj;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return this.bundle;
    }

    /**
     * Synchronized so that concurrent inserts do not interleave their list edits. Example:
     * hotCount 2 puts the new card at position 3. A placeholder there is replaced. Otherwise the
     * former first comment card hides its top layout, because the new card, built with mode 0 and
     * the incremented count, becomes the header. The card at hotCount + 1 must exist and be a
     * placeholder or comment card.
     */
    @Override
    public synchronized boolean insertComment(JSONObject jsonObject) {
        if (jsonObject == null) {
            return false;
        }
        commentCount++;
        TopicVoteCommentCard card = new TopicVoteCommentCard("1", 0,
                commentCount);
        card.fillData(jsonObject);
        card.setEventListener(this.getEventListener());
        int addIndex = hotCount + 1;
        if (cards.get(addIndex) instanceof TopicVoteNoCommentCard) {
            cards.remove(addIndex);
        } else {
            ((TopicVoteCommentCard) cards.get(addIndex)).setTopLayoutHide();
        }
        cards.add(addIndex, card);
        cardIndex.put(card.getCardId(), card);
        // Recorded in cardMap so that addMore can drop it once the server returns the same card
        // id.
        cardMap.put(card.getCardId(), card);
        return true;
    }

    /**
     * 更新卡片上的顶部reply
     * 如果cardList为空，什么都不用做
     * 如果newCard==lastCard,更新lastCard的索引，否则隐藏lastCard的顶部布局
     * @param newCard
     * @param lastCard
     * @param cardList
     */
    private void updateTopLayout(TopicVoteCommentCard newCard, TopicVoteCommentCard lastCard, List<BaseCard> cardList) {
        if (cardList == null || cardList.size() <= 0) {
            return;
        }
        // In addMore the two are the same card when only one comment card was shown before the
        // merge.
        if (newCard == lastCard) {
            lastCard.setmIndex(0);
        } else {
            lastCard.setTopLayoutHide();
        }
    }

    /**
     * When the incoming firstIndex is not past this.lastIndex, its comments are older and are
     * appended at the end; otherwise they are newer and go in above the server-loaded ones. In
     * both cases the incoming first card, its vote card after parseJson, replaces position 0.
     */
    @Override
    public boolean addMore(NativePage2 page) {
        TopicVotePage nativePage = (TopicVotePage) page;
        List<BaseCard> l = nativePage.getCardList();
        if (nativePage.firstIndex <= this.lastIndex) {
            if (l.size() > 0) {
                BaseCard tempCard = cards.get(hotCount + 1);
                // Merging needs comment cards at both the start of the section and the end of the
                // list; a placeholder at either end refuses the merge.
                if ((!(tempCard instanceof TopicVoteCommentCard)) || (!(cards.get(cards.size() - 1) instanceof TopicVoteCommentCard))) {
                    return false;
                }
                if (cards.get(hotCount + 1) instanceof TopicVoteCommentCard) {
                    // A trailing placeholder from the incoming page would otherwise be appended
                    // after real comments.
                    if (l.get(l.size() - 1) instanceof TopicVoteNoCommentCard) {
                        l.remove(l.size() - 1);
                    }
                }
                TopicVoteCommentCard topCard = (TopicVoteCommentCard)cards.get(hotCount + 1);
                TopicVoteCommentCard newCard = (TopicVoteCommentCard)cards.get(cards.size() - 1);
                cards.remove(0);
                cards.add(0, l.get(0));
                l.remove(0);
                cards.addAll(l);
                cardIndex.putAll(nativePage.cardIndex);
                setStatPageInfo(nativePage.getStatPageInfo());
                // hasNext is only updated when the incoming page actually parsed comments.
                if (nativePage.firstIndex > 0) {
                    hasNext = nativePage.hasNext;
                }
                // The incoming page had no comments, no next page and extra is not 1, so the
                // header's fromIndex is cleared.
                if ((nativePage.firstIndex < 0 && !nativePage.hasNext && nativePage.getExtra() != 1)) {
                    topCard.setFromIndex(-1);
                }

                commentCount = nativePage.commentCount;
                topCard.updateTopNumber(commentCount);

                updateTopLayout(topCard, newCard, l);

                if (nativePage.firstIndex > this.firstIndex) {
                    this.firstIndex = nativePage.firstIndex;
                }
                if (nativePage.lastIndex > 0 && nativePage.lastIndex < this.lastIndex) {
                    this.lastIndex = nativePage.lastIndex;
                }
                return true;
            } 
            return false;
        }
        // Branch for newer comments; the incoming page must hold at least its vote card.
        if (l.size() <= 0) {
            return false;
        }
        cards.remove(0);
        cards.add(0, l.get(0));
        l.remove(0);
        int addIndex = hotCount + 1;
        // Position of the first server-loaded comment after any locally inserted ones. Example:
        // hotCount 2 and one local insert gives 4. That card loses its header role below.
        int size = hotCount + 1 + cardMap.size();
        // After removing its vote card, the incoming list must start with a comment card or this
        // cast fails.
        TopicVoteCommentCard currentCard = (TopicVoteCommentCard) l.get(0);
        TopicVoteCommentCard newCard = (TopicVoteCommentCard) cards.get(size);
        if (nativePage.hasNext) {
            currentCard.setFromIndex(0);
        }
        newCard.setFromIndex(-1);
        newCard.setTopLayoutHide();
        if (cardMap.size() == 0) {
            cards.addAll(addIndex, l);
        } else {
            // Local cards the server now returns are removed from the list and the map through
            // iterator.remove, so they are not shown twice and the insert position shrinks.
            Iterator<String> iterator = cardMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (nativePage.cardIndex.containsKey(key)) {
                    cards.remove(cardMap.get(key));
                    iterator.remove();
                }
            }
            int add = hotCount + 1 + cardMap.size();
            cards.addAll(add, l);
        }
        ((TopicVoteCommentCard) cards.get(hotCount + 1)).setTopLayoutShow();
        ((TopicVoteCommentCard) cards.get(hotCount + 1)).updateTopNumber(nativePage.commentCount);
        cardIndex.putAll(nativePage.cardIndex);
        setStatPageInfo(nativePage.getStatPageInfo());
        hasNext = nativePage.hasNext;
        commentCount = nativePage.commentCount;
        // cards minus the vote card and the hot cards counts the comment cards. Example: size 13,
        // hotCount 2 gives 10, which equals commentCount 10 only when every comment is loaded.
        if (cards.size() - 1 - hotCount == commentCount) {
            ((TopicVoteCommentCard) cards.get(hotCount + 1)).setFromIndex(-1);
        }
        if (nativePage.firstIndex > this.firstIndex) {
            this.firstIndex = nativePage.firstIndex;
        }
        if (nativePage.lastIndex < this.lastIndex) {
            this.lastIndex = nativePage.lastIndex;
        }
        return true;
    }

    @Override
    public Class getFragmentClass() {
        return ReplyPageFragment.class;
    }

    /**
     * 删除评论
     * @param replyId
     */
    public void removeComment(String replyId) {
        // Hot comment cards are also TopicVoteCommentCards, so a hot comment with this reply id
        // can match first. index tracks the loop position.
        if(TextUtils.isEmpty(replyId)){
            return;
        }
        int index = 0;
        for (BaseCard card : cards) {
            if (card != null && card instanceof TopicVoteCommentCard) {
                TopicVoteCommentCard commentCard = (TopicVoteCommentCard) card;
                if (replyId.equals(commentCard.getCommentData().getReplyid())) {
                    //移除的评论是本圈第一条评论，替换后一条评论的索引，并更新顶部评论
                    if (commentCard.getIndex() == 0 && index != cards.size() - 1) {
                        if (cards.get(index + 1) instanceof TopicVoteCommentCard) {
                            ((TopicVoteCommentCard) cards.get(index + 1)).setmIndex(0);
                            ((TopicVoteCommentCard) cards.get(index + 1))
                                    .updateTopNumber(commentCard.getmTotal() - 1);
                        }
                    }
                    //移除的评论是本圈最后一条评论，替换前一条评论的索引
                    if (commentCard.getIndex() == 2 && index != 0) {
                        if (cards.get(index - 1) instanceof TopicVoteCommentCard) {
                            ((TopicVoteCommentCard) cards.get(index - 1)).setmIndex(2);
                        }
                    }
                    commentCount--;
                    // The break right after the removal ends the for-each, which would otherwise
                    // throw ConcurrentModificationException.
                    cards.remove(card);
                    break;
                }
            }
            index++;
        }
        // Each card still in header mode shows the reduced count.
        for (BaseCard card : cards) {
            if(card instanceof TopicVoteCommentCard) {
                TopicVoteCommentCard commentCard = (TopicVoteCommentCard) card;
                if(commentCard.getIndex() == 0){
                    commentCard.updateTopNumber(commentCount);
                }
            }
        }
        // The placeholder is skipped when nextPageFlag is set.
        if(commentCount == 0){//删除动作后判断是否没有评论
            addNoCommentCard();
        }
    }
    
    @Override
    public boolean isCommentEmpty() {
        return commentCount == 0;
    }

    public void setExtra(int extra) {
        this.extra = extra;
    }

    public int getExtra() {
        return extra;
    }
    
    @Override
    public boolean isSupportRefresh() {
        return false;
    }
}
