/*
 * Web page activity whose initViews sets the inherited url to the credits instructions page on the
 * HTML host, passing the device language and isbigfont=true, and reports statistics event 53304.
 */
package com.heytap.uccreditlib.internal;

import com.sybetro.ui.ServerUrls;
import com.sybetro.ui.WindowUtils;
import com.platform.usercenter.common.util.DeviceInfo;
import com.platform.usercenter.common.lib.util.Logger2;

public class CreditsInstructionsActivity extends BaseWebActivity {

    @Override
    public void initViews() {
        Logger2.log("==creditLib sdk==", "CreditsInstructionsActivity perLoad");
        url = ServerUrls.getHtmlHostUrl() + String.format("members/credits_simple_sdk.html?language=%s&isbigfont=true", DeviceInfo.getLanguage());
        WindowUtils.reportStatistics("53304", getActivity());
    }
}
