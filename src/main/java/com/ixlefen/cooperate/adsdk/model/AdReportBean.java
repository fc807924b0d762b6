/*
 * Builds and sends one ad statistics event. A Builder collects a position id, a stat type and a
 * map of extra values. build copies these into an AdReportBean, and commit passes
 * UserActionReporter.onUserAction an id derived from the type, together with the map.
 */
package com.ixlefen.cooperate.adsdk.model;

import com.qq.reader.common.gsonbean.BaseEntity;
import com.qq.reader.common.monitor.UserActionReporter;

import java.util.Map;

/**
 * 广告数据上报结构类
 */
public class AdReportBean extends BaseEntity {

    private String mPositionId;
    private int mStatType;
    private Map<String, String> mStatMap;

    /**
     * Copies the three fields, so later builder setters leave this bean unchanged. The map is the
     * same object, though, so edits to its contents still show here.
     */
    public AdReportBean(StatPrams params) {
        mPositionId = params.mPositionId;
        mStatType = params.mStatType;
        mStatMap = params.mStatMap;
    }

    public String getPositionId() {
        return mPositionId;
    }

    public void setPositionId(String positionId) {
        mPositionId = positionId;
    }

    public int getStatType() {
        return mStatType;
    }

    public void setStatType(int statType) {
        mStatType = statType;
    }

    public Map<String, String> getStatMap() {
        return mStatMap;
    }

    public void setStatMap(Map<String, String> statMap) {
        mStatMap = statMap;
    }

    /**
     * 根据上报类型生成统计 id，未知类型返回 null
     *
     * @param mStatType 上报类型
     */
    private String buildStatId(int mStatType) {
        // The parameter shadows the field; commit passes the field's value. Example: type 3233
        // with position "1001" gives "ad_shown_1001", and a null position gives "ad_shown_null".
        // Unlisted types, including the default 0, give null.
        String statId = null;
        switch (mStatType) {
            // 广告click上报
            case 2333:
                statId = "ad_click_" + mPositionId;
                break;

            // 广告展示上报
            case 3233:
                statId = "ad_shown_" + mPositionId;
                break;

            // 广告激励展示
            case 9003:
                statId = "ad_jilishown_" + mPositionId;
                break;

            // 广告数据请求接口
            case 4444:
                statId = "ad_request_" + mPositionId;
                break;

            // 广告数据返回
            case 5555:
                statId = "ad_return_" + mPositionId;
                break;

            // 广告展示时长
            case 6666:
                statId = "ad_time_" + mPositionId;
                break;

            // 广告点击回调
            case 8888:
                statId = "ad_click_callback_" + mPositionId;
                break;

            // 广告展示回调
            case 7777:
                statId = "ad_shown_callback_" + mPositionId;
                break;

            // 广告开始下载
            case 9000:
                statId = "ad_download_" + mPositionId;
                break;

            // 广告下载成功
            case 9001:
                statId = "ad_download_success_" + mPositionId;
                break;

            // 广告安装
            case 9002:
                statId = "ad_install_" + mPositionId;
                break;

            default:
                break;
        }

        return statId;
    }

    public void commit() {
        // A null id from an unknown type is passed on unchanged.
        UserActionReporter.onUserAction(buildStatId(mStatType), mStatMap);
    }

    private static class StatPrams extends BaseEntity {
        public String mPositionId;
        public int mStatType;
        public Map<String, String> mStatMap;
    }

    public static class Builder extends BaseEntity {
        /**
         * One StatPrams per builder; building again after more setters yields a new bean with the
         * updated values.
         */
        private StatPrams P;

        public Builder() {
            P = new StatPrams();
        }

        public Builder setPositionId(String positionId) {
            P.mPositionId = positionId;
            return this;
        }

        public Builder setStatType(int statType) {
            P.mStatType = statType;
            return this;
        }

        public Builder setStatMap(Map<String, String> statMap) {
            P.mStatMap = statMap;
            return this;
        }

        public AdReportBean build() {
            return new AdReportBean(P);
        }

    }


}
