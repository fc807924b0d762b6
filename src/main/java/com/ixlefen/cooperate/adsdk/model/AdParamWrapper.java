/*
 * Pairs an AdRequestParam with the selected strategy for a container fill.
 * AdManagerSingleton.addAdViewToContainer reads only the request param and dereferences the
 * wrapper without a null check.
 */
package com.ixlefen.cooperate.adsdk.model;

import com.qq.reader.common.gsonbean.BaseEntity;

public class AdParamWrapper extends BaseEntity {
    private AdRequestParam adRequestParam; // 包含广告请求参数
    private AdSelectStrategyBean adSelectStrategyBean; // 请求广告策略位数据

    public AdRequestParam getAdRequestParam() {
        return adRequestParam;
    }

    public void setAdRequestParam(AdRequestParam adRequestParam) {
        this.adRequestParam = adRequestParam;
    }

    public AdSelectStrategyBean getAdSelectStrategyBean() {
        return adSelectStrategyBean;
    }

    public void setAdSelectStrategyBean(AdSelectStrategyBean adSelectStrategyBean) {
        this.adSelectStrategyBean = adSelectStrategyBean;
    }
}
