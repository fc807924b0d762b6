/*
 * Chooses which of a position's ad strategies to try next. selectStrategy seeds an
 * AdSelectStrategyBean with all of the position's strategies, and pickStrategy takes one of them.
 * In serial mode it takes the first usable one in list order, and in parallel mode it makes a
 * random draw weighted by priority. The picked strategy leaves the unselected list, so passing the
 * same bean back to pickStrategy gives a fallback until null says nothing is left.
 */
package com.ixlefen.cooperate.adsdk.util;

import com.ixlefen.cooperate.adsdk.model.AdConfigDataResponse;
import com.ixlefen.cooperate.adsdk.model.AdParamWrapper;
import com.ixlefen.cooperate.adsdk.model.AdRequestParam;
import com.ixlefen.cooperate.adsdk.model.AdSelectStrategyBean;

import java.util.ArrayList;
import java.util.Random;

public class StrategySelector {
    public static boolean hasAd(AdConfigDataResponse.PositionsBean positionsBean) {
        // True only when the position exists and carries an ad object.
        return positionsBean != null && positionsBean.getAd() != null;
    }

    public static AdParamWrapper buildParamWrapper(AdSelectStrategyBean adSelectStrategyBean, AdRequestParam adRequestParam, int adMold) {
        AdParamWrapper adParamWrapper = new AdParamWrapper();
        adParamWrapper.setAdSelectStrategyBean(adSelectStrategyBean);
        // The mold is written into the caller's own AdRequestParam, so anyone else holding that
        // object sees the change.
        if (adRequestParam != null) {
            adRequestParam.setAdMold(adMold);
        }
        adParamWrapper.setAdRequestParam(adRequestParam);
        return adParamWrapper;
    }

    public static boolean isStrategyValid(AdSelectStrategyBean adSelectStrategyBean) {
        // A bean counts as valid only when it has both a position and a selected strategy; a bean
        // that was seeded but not yet picked fails.
        return (adSelectStrategyBean == null || adSelectStrategyBean.getPositionsBean() == null || adSelectStrategyBean.getSelectedStrategy() == null) ? false : true;
    }

    public static long getPositionId(AdSelectStrategyBean adSelectStrategyBean) {
        if (isStrategyValid(adSelectStrategyBean)) {
            return adSelectStrategyBean.getPositionsBean().getId();
        }
        // -1 stands for no valid selection.
        return -1L;
    }

    public static AdSelectStrategyBean selectStrategy(AdConfigDataResponse.PositionsBean positionsBean) {
        if (positionsBean == null) {
            return null;
        }
        AdSelectStrategyBean adSelectStrategyBean = new AdSelectStrategyBean();
        adSelectStrategyBean.setPositionsBean(positionsBean);
        // The position's list is only read; pickStrategy copies the usable entries into a new list
        // before it removes any.
        adSelectStrategyBean.setUnSelectStrategyList(positionsBean.getStrategies());
        return pickStrategy(adSelectStrategyBean);
    }

    public static AdSelectStrategyBean pickStrategy(AdSelectStrategyBean adSelectStrategyBean) {
        // Returns null without changing the bean when there is nothing left to pick.
        if (adSelectStrategyBean == null || adSelectStrategyBean.getPositionsBean() == null || adSelectStrategyBean.getUnSelectStrategyList() == null || adSelectStrategyBean.getUnSelectStrategyList().size() == 0) {
            return null;
        }
        ArrayList<AdConfigDataResponse.PositionsBean.StrategiesBean> validList = new ArrayList<>();
        for (AdConfigDataResponse.PositionsBean.StrategiesBean strategiesBean : adSelectStrategyBean.getUnSelectStrategyList()) {
            // Null entries and those that fail isAccordTimeValid are skipped for this pick, and a
            // successful pick also drops them from the unselected list.
            if (strategiesBean != null && strategiesBean.isAccordTimeValid()) {
                validList.add(strategiesBean);
            }
        }
        if (validList.size() == 0) {
            return null;
        }
        // A single candidate is taken whatever the mode, and clearing the list makes the next pick
        // return null.
        if (validList.size() == 1) {
            adSelectStrategyBean.setSelectedStrategy(validList.remove(0));
            adSelectStrategyBean.setUnSelectStrategyList(null);
            return adSelectStrategyBean;
        }
        // With two or more candidates, mode 0 is serial, mode 1 is a weighted random draw, and any
        // other value gives null.
        int mode = adSelectStrategyBean.getPositionsBean().getMode();
        if (mode != 0) {
            if (mode == 1) {
                // 并行：按优先级权重随机选取
                int totalPriority = 0;
                for (AdConfigDataResponse.PositionsBean.StrategiesBean strategy : validList) {
                    totalPriority += strategy.getPriority();
                }
                // All-zero priorities leave no range to draw from, and nextInt would reject a zero
                // bound.
                if (totalPriority == 0) {
                    return null;
                }
                // random falls in 1..total, and each strategy owns the slice (offset,
                // offset+priority]; priorities 3, 1 and 2 give slices 1-3, 4 and 5-6, so a draw of
                // 5 misses the first two and picks the third.
                int random = new Random().nextInt(totalPriority) + 1;
                int offset = 0;
                for (AdConfigDataResponse.PositionsBean.StrategiesBean strategy : validList) {
                    if (random > offset && random <= strategy.getPriority() + offset) {
                        adSelectStrategyBean.setSelectedStrategy(strategy);
                        // Removing the winner leaves the others as fallbacks for the next
                        // pickStrategy call.
                        validList.remove(strategy);
                        adSelectStrategyBean.setUnSelectStrategyList(validList);
                        return adSelectStrategyBean;
                    }
                    offset += strategy.getPriority();
                }
                adSelectStrategyBean.setUnSelectStrategyList(validList);
                return adSelectStrategyBean;
            }
            return null;
        }
        // 串行：按顺序取第一个
        adSelectStrategyBean.setSelectedStrategy(validList.remove(0));
        adSelectStrategyBean.setUnSelectStrategyList(validList);
        return adSelectStrategyBean;
    }
}
