/*
 * Holds the commenter of a vote PK comment: uid, nickname, icon, and a vote tag with its colour
 * string. DiscoveryViewBinder.bindVoteTag reads voteTagColor to choose the tag background and
 * userVoteTag for its text.
 */
package com.qq.reader.module.discovery.data;

import com.qq.reader.common.gsonbean.BaseEntity;

import java.io.Serializable;

/**
 * 发现区域Card的数据实现，投票标签展示在DiscoveryViewBinder中
 */
public class TopVotePkCommentUserData extends BaseEntity implements Serializable {
    private long uid;
    private String nickname;
    private String userVoteTag;
    /**
     * Matched by exact string equality against "#FF0000" and "#0000FF", so "#ff0000" would fall
     * into the other-colour case.
     */
    private String voteTagColor;
    private String icon;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserVoteTag() {
        return userVoteTag;
    }

    public void setUserVoteTag(String userVoteTag) {
        this.userVoteTag = userVoteTag;
    }

    public String getVoteTagColor() {
        return voteTagColor;
    }

    public void setVoteTagColor(String voteTagColor) {
        this.voteTagColor = voteTagColor;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
