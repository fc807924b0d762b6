/*
 * Holds the outcome of picking an ad strategy for a position: the position configuration, the
 * chosen strategy, the strategies left unchosen and an ad size. The reward video manager reads the
 * position id and the chosen strategy from it when it loads and reports. It is a mutable bean
 * filled through setters and is serializable.
 */
package com.ixlefen.cooperate.adsdk.model;

import com.qq.reader.common.gsonbean.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 策略选中后配置
 */
public class AdSelectStrategyBean extends BaseEntity implements Serializable {

    /**
     * Position whose strategies were chosen from; its id is the position id used in load, expose
     * and click reports.
     */
    private AdConfigDataResponse.PositionsBean positionsBean;
    /**
     * Chosen strategy; its posid is passed to the reward video SDK when the ad is created.
     */
    private AdConfigDataResponse.PositionsBean.StrategiesBean selectedStrategy;
    /**
     * Strategies not chosen, kept as a list; it stays null until the setter is called.
     */
    private List<AdConfigDataResponse.PositionsBean.StrategiesBean> unSelectStrategyList;

    private AdSizeWrapper adSizeWrapper;

    public AdConfigDataResponse.PositionsBean getPositionsBean() {
        return positionsBean;
    }

    public void setPositionsBean(AdConfigDataResponse.PositionsBean positionsBean) {
        this.positionsBean = positionsBean;
    }

    public AdConfigDataResponse.PositionsBean.StrategiesBean getSelectedStrategy() {
        return selectedStrategy;
    }

    public void setSelectedStrategy(AdConfigDataResponse.PositionsBean.StrategiesBean selectedStrategy) {
        this.selectedStrategy = selectedStrategy;
    }

    public List<AdConfigDataResponse.PositionsBean.StrategiesBean> getUnSelectStrategyList() {
        return unSelectStrategyList;
    }

    public void setUnSelectStrategyList(List<AdConfigDataResponse.PositionsBean.StrategiesBean> unSelectStrategyList) {
        this.unSelectStrategyList = unSelectStrategyList;
    }

    public AdSizeWrapper getAdSizeWrapper() {
        return adSizeWrapper;
    }

    public void setAdSizeWrapper(AdSizeWrapper adSizeWrapper) {
        this.adSizeWrapper = adSizeWrapper;
    }

    /**
     * adSizeWrapper is left out of this string, so logged output shows only the three strategy
     * fields.
     */
    @Override
    public String toString() {
        return "AdSelectStrategyBean{" +
                "positionsBean=" + positionsBean +
                ", selectedStrategy=" + selectedStrategy +
                ", unSelectStrategyList=" + unSelectStrategyList +
                '}';
    }
}
