/*
 * Turns ad position configuration into a parsed business rule and derives simple answers from it.
 * loadRule asks AdManager for a position's config, and getRule reads the stored position from
 * AdDatabaseHandler. Both take only the first strategy's rule text, parse it into an
 * AdBusinessRule, and give null whenever the position, strategy or rule text is missing.
 * loadBookTypes and loadDayOfWeekType build on loadRule and hand a reduced value to an
 * AdLogicCallback. The day-of-week path chains two lookups and tests today against each rule
 * through isTodayInDayOfWeeks.
 */
package com.ixlefen.adsdk.businessconfig;

import android.text.TextUtils;

import com.qq.reader.common.json.GsonUtils;
import com.ixlefen.adsdk.businessconfig.callback.AdLogicCallback;
import com.ixlefen.adsdk.businessconfig.callback.AdRuleCallback;
import com.ixlefen.adsdk.businessconfig.bean.AdBusinessRule;
import com.ixlefen.cooperate.adsdk.interfaces.PositionListener;
import com.ixlefen.cooperate.adsdk.db.AdDatabaseHandler;
import com.ixlefen.cooperate.adsdk.manager.AdManager;
import com.ixlefen.cooperate.adsdk.model.AdConfigDataResponse;

import java.util.Calendar;

public class AdRuleLoader {

    /**
     * Results arrive only through ruleCallback, never as a return value. A null callback ends the
     * call silently, and a negative position answers null at once without asking AdManager.
     */
    public static void loadRule(long position, AdRuleCallback ruleCallback) {
        if (ruleCallback == null) {
            return;
        }
        if (position < 0) {
            ruleCallback.onSuccess(null);
            return;
        }
        AdManager.getInstance().loadPositionConfig(position, new PositionListener() {
            @Override
            public void onPositionLoaded(AdConfigDataResponse.PositionsBean bean) {
                // Only the first strategy counts and later ones are ignored. A null bean, an empty
                // strategy list, a null first strategy or empty rule text all reach the callback
                // as null.
                if (bean != null && bean.getStrategies() != null && bean.getStrategies().size() > 0) {
                    AdConfigDataResponse.PositionsBean.StrategiesBean strategiesBean = bean.getStrategies().get(0);
                    if (strategiesBean == null) {
                        ruleCallback.onSuccess(null);
                        return;
                    }
                    if (TextUtils.isEmpty(strategiesBean.getRule())) {
                        ruleCallback.onSuccess(null);
                        return;
                    }
                    // A rule that fails to parse is passed on as whatever fromJson returns.
                    AdBusinessRule rule = GsonUtils.fromJson(strategiesBean.getRule(), AdBusinessRule.class);
                    ruleCallback.onSuccess(rule);
                    return;
                } else {
                    ruleCallback.onSuccess(null);
                }
            }
        });
    }

    /**
     * Synchronous counterpart of loadRule that reads the stored position from AdDatabaseHandler
     * and keeps the same first-strategy and null rules. A negative position returns null without a
     * lookup.
     */
    public static AdBusinessRule getRule(long position) {
        if (position < 0) {
            return null;
        }
        AdConfigDataResponse.PositionsBean bean = AdDatabaseHandler.getInstance().getAdPosition(position);
        if (bean != null) {
            if (bean.getStrategies() != null && bean.getStrategies().size() > 0) {
                AdConfigDataResponse.PositionsBean.StrategiesBean strategiesBean = bean.getStrategies().get(0);
                if (strategiesBean == null) {
                    return null;
                }
                if (TextUtils.isEmpty(strategiesBean.getRule())) {
                    return null;
                }
                return GsonUtils.fromJson(strategiesBean.getRule(), AdBusinessRule.class);
            }
            return null;
        }
        return null;
    }

    /**
     * Passes bookTypes on only when it has at least one entry. A missing rule, a null array and an
     * empty array therefore all reach the caller as null.
     */
    public static void loadBookTypes(long position, AdLogicCallback<int[]> businessCallback) {
        if (businessCallback == null) {
            return;
        }
        loadRule(position, new AdRuleCallback() {
            @Override
            public void onSuccess(AdBusinessRule rule) {
                if (rule != null && rule.getBookTypes() != null && rule.getBookTypes().length > 0) {
                    businessCallback.onAdLogicSuccess(rule.getBookTypes());
                    return;
                }
                businessCallback.onAdLogicSuccess(null);
            }
        });
    }

    public static void loadDayOfWeekType(AdLogicCallback<Integer> businessCallback) {
        // Position 32 matching today yields 3, otherwise position 33 yields 2, else 1
        loadRule(32L, new AdRuleCallback() {
            @Override
            public void onSuccess(AdBusinessRule rule) {
                // Example: if today maps to 2, position 32 lists [1, 5] and position 33 lists [2],
                // this check fails and the nested lookup reports 2.
                if (rule != null && rule.getDayOfWeeks() != null && rule.getDayOfWeeks().length > 0 && isTodayInDayOfWeeks(rule.getDayOfWeeks())) {
                    businessCallback.onAdLogicSuccess(3);
                    return;
                }

                // Position 33 is queried only after position 32 fails to match, so a match at 32
                // costs a single config load.
                loadRule(33L, new AdRuleCallback() {
                    @Override
                    public void onSuccess(AdBusinessRule rule) {
                        if (rule != null && rule.getDayOfWeeks() != null && rule.getDayOfWeeks().length > 0 && isTodayInDayOfWeeks(rule.getDayOfWeeks())) {
                            businessCallback.onAdLogicSuccess(2);
                            return;
                        }
                        businessCallback.onAdLogicSuccess(1);
                        return;
                    }
                });
            }
        });
    }

    private static boolean isTodayInDayOfWeeks(int[] days) {
        // Calendar.DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7. Subtracting one gives
        // Sunday 0 through Saturday 6, so a Wednesday (4) must be listed as 3. The loop returns
        // true at the first entry equal to that value or to the wildcard.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        if (day == 0) {
            day = 6;
        } else {
            day = day - 1;
        }
        // 10000 matches every day of the week
        for (int i = 0; i < days.length; i++) {
            if (days[i] == day || days[i] == 10000) {
                return true;
            }
        }
        return false;
    }

}
