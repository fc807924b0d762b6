/*
 * Holds one comment in a vote PK topic: the agree and disagree counts, a top value, the content,
 * the times, several comment and reply ids, and the author. The author is a nested
 * TopVotePkCommentUserData, which is also Serializable, so a serialized comment carries its author
 * with it. The class has only getters and setters and adds no logic or checks of its own.
 */
package com.qq.reader.module.discovery.data;

import com.qq.reader.common.gsonbean.BaseEntity;

import java.io.Serializable;

/**
 * 发现区域Card的数据实现
 */
public class TopicVotePkCommentData extends BaseEntity implements Serializable {
    /**
     * Kept as an int, while commentid, replyid and replyreplyid are strings.
     */
    private int exvoteoptionid;
    private int index;
    private int replytype;
    /**
     * Stored as a raw long next to the String shortTime; nothing in this class converts one into
     * the other.
     */
    private long createtime;
    /**
     * Neither agree nor disagree is range-checked; the setters accept any int, including
     * negatives.
     */
    private int agree;
    private int disagree;
    private int top;
    private String content;
    private String replyid;
    private int stauts;
    private String commentid;
    private String replyreplyid;
    private long bid;
    private String shortTime;
    /**
     * replyuid and replynickname are flat fields, unlike the author, who is a nested user object.
     */
    private long replyuid;
    private String replynickname;
    private TopVotePkCommentUserData user;
    /**
     * Starts at -1 instead of 0, so an instance whose agreestatus is never set reads -1.
     */
    private int agreestatus=-1;

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public long getReplyuid() {
        return replyuid;
    }

    public void setReplyuid(long replyuid) {
        this.replyuid = replyuid;
    }

    public int getExvoteoptionid() {
        return exvoteoptionid;
    }

    public void setExvoteoptionid(int exvoteoptionid) {
        this.exvoteoptionid = exvoteoptionid;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getAgree() {
        return agree;
    }

    public void setAgree(int agree) {
        this.agree = agree;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getReplytype() {
        return replytype;
    }

    public void setReplytype(int replytype) {
        this.replytype = replytype;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getDisagree() {
        return disagree;
    }

    public void setDisagree(int disagree) {
        this.disagree = disagree;
    }

    public String getShortTime() {
        return shortTime;
    }

    public void setShortTime(String shortTime) {
        this.shortTime = shortTime;
    }

    public String getReplyid() {
        return replyid;
    }

    public void setReplyid(String replyid) {
        this.replyid = replyid;
    }

    public String getCommentid() {
        return commentid;
    }

    public void setCommentid(String commentid) {
        this.commentid = commentid;
    }

    public int getStauts() {
        return stauts;
    }

    public void setStauts(int stauts) {
        this.stauts = stauts;
    }

    public String getReplyreplyid() {
        return replyreplyid;
    }

    public void setReplyreplyid(String replyreplyid) {
        this.replyreplyid = replyreplyid;
    }

    public long getBid() {
        return bid;
    }

    public void setBid(long bid) {
        this.bid = bid;
    }

    /**
     * May be null if never set. DiscoveryViewBinder.bindVoteTag dereferences its user argument
     * without a check, so getUser() must be non-null before it is passed there.
     */
    public TopVotePkCommentUserData getUser() {
        return user;
    }

    public void setUser(TopVotePkCommentUserData user) {
        this.user = user;
    }

    public int getAgreestatus() {
        return agreestatus;
    }

    public void setAgreestatus(int agreestatus) {
        this.agreestatus = agreestatus;
    }

    public String getReplynickname() {
        return replynickname;
    }

    public void setReplynickname(String replynickname) {
        this.replynickname = replynickname;
    }
}
