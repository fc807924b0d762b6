/*
 * Builds the query parameter map for online requests from the logged-in account, account config
 * and client details, with the page name passed in as stat_params. The login type chooses between
 * two parameter sets.
 */
package com.qq.reader.cservice.onlineread;

import com.qq.reader.common.login.model.BaseLoginManager;
import com.qq.reader.common.login.model.UserAccount;
import com.qq.reader.common.storage.AccountConfig;
import com.qq.reader.common.utils.AppVersion;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.netconfig.AppBuildInfo;

import java.util.HashMap;

public class RequestParams {

    public static HashMap<String, String> buildRequestParams(String view_page) {
        // A user id of 0 is sent as an empty sid.
        String Str_sid =  AccountConfig.getUserId() + "";
        if (Str_sid.equals("0")) {
            Str_sid = "";
        }
        HashMap<String, String> map = new HashMap<String, String>();
        UserAccount account = BaseLoginManager.Companion.getLoginUser();
        int loginType = account.getLoginType();
        // Types 2 and 50 add the account skey as usid and type 10 adds nothing; all three then
        // fall through to the shared set below, which sends the account's getQqNum value as both
        // uid and qqnum.
        switch (loginType) {
            case 2:
                map.put("usid", account.getSkey());
                map.put("usid", account.getSkey());
                break;
            case 10:
                break;
            case 50:
                map.put("usid", account.getSkey());
                break;
            // Any other login type returns its own set at once, so the lines after the switch
            // never run for it; this set adds skey, pay_host and pay_type and sends no uid.
            default:
                map.put("text_type", "1");
                map.put("sid", Str_sid);
                map.put("qimei", CommonUtility.getQIMEI());
                map.put("pay_host", ServerUrls.payHost);
                map.put("pay_type", "1");
                map.put("safekey", CommonUtility.getSafeVerifyInfo());
                map.put("channel", CommonUtility.getChannelId());
                map.put("vcheck", "1");
                map.put("skey", account.getSkey());
                map.put("timi", AccountConfig.getServerMixQqNum());
                map.put("qqnum", account.getQqNum());
                map.put("nosid", "1");
                map.put("c_platform", AppBuildInfo.platform);
                map.put("c_version", AppVersion.versionTag);
                map.put("stat_params", view_page);
                map.put("loginType", String.valueOf(loginType));
                map.put("ua", CommonUtility.getUA());
                map.put("ywkey", account.getYwKey());
                return map;
        }
        // Common set for types 2, 10 and 50; each call builds a new map.
        map.put("text_type", "1");
        map.put("sid", Str_sid);
        map.put("qimei", CommonUtility.getQIMEI());
        map.put("safekey", CommonUtility.getSafeVerifyInfo());
        map.put("channel", CommonUtility.getChannelId());
        map.put("vcheck", "1");
        map.put("timi", AccountConfig.getServerMixQqNum());
        map.put("nosid", "1");
        map.put("uid", account.getQqNum());
        map.put("c_platform", AppBuildInfo.platform);
        map.put("c_version", AppVersion.versionTag);
        map.put("loginType", String.valueOf(loginType));
        map.put("ua", CommonUtility.getUA());
        map.put("ywkey", account.getYwKey());
        map.put("qqnum", account.getQqNum());
        map.put("stat_params", view_page);
        return map;
    }
}
