/*
 * Bundles what a display report needs: the request parameters, the strategy selection and an ad
 * type string, plus one free-form extra value. The first three are set once by the constructor and
 * have no setters, so only the extra data can change after creation.
 */
package com.ixlefen.cooperate.adsdk.model;

import com.qq.reader.common.gsonbean.BaseEntity;

/**
 * @Description: 上报wrapper
 */
public class AdShowReportWrapper extends BaseEntity {
    private AdRequestParam adRequestParam;
    private AdSelectStrategyBean adSelectStrategyBean;
    private String adType;

    private Object mData;//用来存储额外的数据

    public AdShowReportWrapper(AdRequestParam adRequestParam, AdSelectStrategyBean adSelectStrategyBean, String adType) {
        this.adRequestParam = adRequestParam;
        this.adSelectStrategyBean = adSelectStrategyBean;
        this.adType = adType;
    }

    /**
     * Gives null instead of throwing when the wrapper was built without request parameters.
     */
    public String getBookId() {
        if (this.adRequestParam != null) {
            return adRequestParam.getBookId();
        }
        return null;
    }

    public AdRequestParam getAdRequestParam() {
        return adRequestParam;
    }

    public AdSelectStrategyBean getAdSelectStrategyBean() {
        return adSelectStrategyBean;
    }

    public String getAdType() {
        return adType;
    }

    public Object getmData() {
        return mData;
    }

    public void setmData(Object mData) {
        this.mData = mData;
    }

    @Override
    public String toString() {
        return "AdShowReportWrapper{" +
                "adRequestParam=" + adRequestParam +
                ", adSelectStrategyBean=" + adSelectStrategyBean +
                ", adType='" + adType + '\'' +
                ", mData=" + mData +
                '}';
    }
}
