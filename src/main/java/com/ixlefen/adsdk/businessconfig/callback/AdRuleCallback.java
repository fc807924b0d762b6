/*
 * Receives the parsed rule from AdRuleLoader, or null when there is none.
 */
package com.ixlefen.adsdk.businessconfig.callback;

import com.ixlefen.adsdk.businessconfig.bean.AdBusinessRule;

public interface AdRuleCallback {

    void onSuccess(AdBusinessRule rule);

}
