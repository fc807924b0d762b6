/*
 * Decides whether the selected strategy has any style that AdRules accepts for its platform.
 */
package com.ixlefen.cooperate.adsdk.util;

import com.ixlefen.cooperate.adsdk.model.AdConfigDataResponse;
import com.ixlefen.cooperate.adsdk.model.AdSelectStrategyBean;
import com.ixlefen.cooperate.adsdk.config.AdRules;

import java.util.List;

public class StyleChecker {
    public static boolean hasAvailableStyle(AdSelectStrategyBean adSelectStrategyBean) {
        List<AdConfigDataResponse.PositionsBean.StrategiesBean.StyleBean> styles;
        // Returns false when no strategy is selected or there are no styles; otherwise it returns
        // true as soon as one non-null style passes AdRules.isClickInCloseArea with the platform
        // and the style id.
        if (StrategySelector.isStrategyValid(adSelectStrategyBean) && (styles = adSelectStrategyBean.getSelectedStrategy().getStyles()) != null && styles.size() != 0) {
            for (AdConfigDataResponse.PositionsBean.StrategiesBean.StyleBean styleBean : styles) {
                if (styleBean != null && AdRules.getInstance().isClickInCloseArea(adSelectStrategyBean.getSelectedStrategy().getPlatform(), styleBean.getId())) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }
}
