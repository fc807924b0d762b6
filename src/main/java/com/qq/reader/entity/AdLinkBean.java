package com.qq.reader.entity;

import com.qq.reader.common.gsonbean.BaseEntity;

/**
 * An ad link of an activity, as ConcessionLinkDataHandler reads it from the server's JSON (Gson):
 * its id, the text shown in the reader, the image, where a tap leads and when it ends (seconds or
 * milliseconds), and its control parameters.
 */
public class AdLinkBean extends BaseEntity {
    private long id;
    private String content;
    private String resourceUrl;
    private String destUrl;
    private long endTime;
    private ControlParams controlParams;

    public long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public String getDestUrl() {
        return destUrl;
    }

    public long getEndTime() {
        return endTime;
    }

    public ControlParams getControlParams() {
        return controlParams;
    }

    /**
     * The chapter from which the link shows, the statistics tag, whether it is a reward ad (1) and
     * the icon the shelf dialog shows.
     */
    public static class ControlParams extends BaseEntity {
        private String adStartChapter;
        private String tagId;
        private int isRewardAd;
        private String iconUrl;

        public String getAdStartChapter() {
            return adStartChapter;
        }

        public String getTagId() {
            return tagId;
        }

        public int getIsRewardAd() {
            return isRewardAd;
        }

        public String getIconUrl() {
            return iconUrl;
        }
    }
}
