/*
 * Holds a flag and two untyped lists for a detail-page entity, and only stores and returns them.
 */
package com.qq.reader.audiobook.detailpage.dataitem;

import com.qq.reader.common.gsonbean.BaseEntity;

import java.util.List;

public class DetailBrightPointBean extends BaseEntity {
    /**
     * Defaults to false. The two lists stay null until their setters run, so readers must handle
     * null.
     */
    private boolean hasMore = false;

    private List<Object> rankDiffList;
    private List<Object> heatList;

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public List<Object> getRankDiffList() {
        return rankDiffList;
    }

    public void setRankDiffList(List<Object> rankDiffList) {
        this.rankDiffList = rankDiffList;
    }

    public List<Object> getHeatList() {
        return heatList;
    }

    public void setHeatList(List<Object> heatList) {
        this.heatList = heatList;
    }
}
