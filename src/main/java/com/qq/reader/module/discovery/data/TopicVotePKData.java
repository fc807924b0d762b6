/*
 * Holds a vote read-only: Gson fills the private fields by name and the getters only hand them
 * out, so nothing here checks or derives a value. The nested classes give the JSON's shape:
 * optionList, officeInfo and hotComment map to the option, account and comment types, and a hot
 * comment's user maps to TopVotePkCommentUserData. Each class is Serializable, as is each field's
 * type shown here.
 */
package com.qq.reader.module.discovery.data;

import com.qq.reader.common.gsonbean.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A topic vote as the server gives it (the feed's vote cards, the vote page): its question and
 * intro, state (status 1 open, 2 ended; voted: the reader has voted), its options with their counts
 * and shares, the official account that asked, and the hottest comment. Read by Gson by field name.
 */
public class TopicVotePKData extends BaseEntity implements Serializable {
    private String voteId;
    private String title;
    private String intro;
    private int status;
    private boolean voted;
    private long beginTime;
    /**
     * Null when the JSON has no optionList, since Gson leaves missing fields at their defaults;
     * the same holds for officeInfo and hotComment.
     */
    private ArrayList<TopVotePkOptionData> optionList;
    private TopVotePkOfficeInfoData officeInfo;
    private TopVotePkHotCommentData hotComment;

    public String getVoteId() {
        return voteId;
    }

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public int getStatus() {
        return status;
    }

    public boolean isVoted() {
        return voted;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public ArrayList<TopVotePkOptionData> getOptionList() {
        return optionList;
    }

    public TopVotePkOfficeInfoData getOfficeInfo() {
        return officeInfo;
    }

    public TopVotePkHotCommentData getHotComment() {
        return hotComment;
    }

    public static class TopVotePkOptionData extends BaseEntity implements Serializable {
        private int optionId;
        private String content;
        private String url;
        /**
         * The option's count and share come from the server as they are; percent is not worked out
         * from count here.
         */
        private long count;
        private float percent;
        private boolean chose;

        public int getOptionId() {
            return optionId;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }

        public long getCount() {
            return count;
        }

        public float getPercent() {
            return percent;
        }

        public boolean isChose() {
            return chose;
        }
    }

    public static class TopVotePkOfficeInfoData extends BaseEntity implements Serializable {
        private String title;
        private String intro;
        private String icon;
        /**
         * Kept as the server's text, unlike the vote's beginTime, which Gson reads as a number.
         */
        private String publishTime;

        public String getTitle() {
            return title;
        }

        public String getIntro() {
            return intro;
        }

        public String getIcon() {
            return icon;
        }

        public String getPublishTime() {
            return publishTime;
        }
    }

    public static class TopVotePkHotCommentData extends BaseEntity implements Serializable {
        private String content;
        /**
         * A String, so Gson takes agree as text, while commentNum must be a number in the JSON or
         * Gson fails the whole parse.
         */
        private String agree;
        private int commentNum;
        private TopVotePkCommentUserData user;

        public String getContent() {
            return content;
        }

        public String getAgree() {
            return agree;
        }

        public int getCommentNum() {
            return commentNum;
        }

        public TopVotePkCommentUserData getUser() {
            return user;
        }
    }
}
