/*
 * Assembles a map of common request parameters from login state, account config, device and build
 * information, plus a timestamp in seconds, and makes time-based request ids. Each call builds a
 * new map, so callers may add or change entries freely.
 */
package com.qq.reader.common.utils;

import com.qq.reader.common.login.model.BaseLoginManager;
import com.qq.reader.common.login.model.UserAccount;
import com.qq.reader.common.storage.AccountConfig;
import com.qq.reader.netconfig.AppBuildInfo;

import java.util.HashMap;
import java.util.Random;

public class CommonParams {

    @SuppressWarnings("deprecation")
    public static HashMap<String, String> buildCommonParams() {
        // A user id of 0 is sent as an empty sid.
        String sid = AccountConfig.getUserId() + "";
        if (sid.equals("0"))
            sid = "";
        String vcheck = "1";
        CommonUtility.getQIMEI();
        HashMap<String, String> paramsHashMap = new HashMap<>();
        UserAccount lc = BaseLoginManager.Companion.getLoginUser();
        boolean logined = BaseLoginManager.Companion.isLogin();
        // Account keys are added only when logged in. Login type 1 sends the skey as its own
        // entry, as a cookie and as a derived ckey, with the account id as qqnum. Any other type
        // sends the account id as uid and ywguid.
        if (logined) {
            paramsHashMap.put("loginType", String.valueOf(lc.getLoginType()));
            paramsHashMap.put("ywkey", lc.getYwKey());
            if (lc.getLoginType() == 1) {
                String encodedSKey = lc.getSkey();
                paramsHashMap.put("skey", encodedSKey);
                paramsHashMap.put("cookie", "skey=" + encodedSKey);
                paramsHashMap.put("ckey",
                        CommonUtility.getCkeyWithSkey(encodedSKey));
                paramsHashMap.put("qqnum", lc.getAccountId());
            } else {
                paramsHashMap.put("uid", lc.getAccountId());
                paramsHashMap.put("ywguid", lc.getAccountId());
            }
        }
        paramsHashMap.put("vcheck", vcheck);
        paramsHashMap.put("sid", sid);
        paramsHashMap.put("qimei", CommonUtility.getQIMEIEncrypt());
        paramsHashMap.put("qimeix", CommonUtility.getQIMEIEncrypt());
        paramsHashMap.put("timi", AccountConfig.getServerMixQqNum());
        paramsHashMap.put("nosid", "1");
        paramsHashMap.put("c_platform",
                AppBuildInfo.PLATFORM);
        paramsHashMap.put("cplatform",
                AppBuildInfo.PLATFORM);
        paramsHashMap.put("os", "android");
        paramsHashMap.put("c_version", AppVersion.versionTag);
        paramsHashMap.put("mversion", AppVersion.getVersionName());
        paramsHashMap.put("ua", CommonUtility.getUA());
        paramsHashMap.put("channel", CommonConfig.getChannelId());
        paramsHashMap.put("safekey", CommonUtility.getSafeVerifyInfo());
        paramsHashMap.put("supportTS","1");

        // When RomUtils.isCofree() is true, gselect comes from getWebUserLike; otherwise it comes
        // from getGselect.
        if (RomUtils.isCofree()) {
            paramsHashMap.put("gselect", String.valueOf(CommonConfig
                .getWebUserLike()));
        } else {
            paramsHashMap.put("gselect", String.valueOf(CommonConfig
                    .getGselect()));
        }
        paramsHashMap.put("device_model", CommonUtility.getDeviceModel());

        String curr = "" + (long) (System.currentTimeMillis() / 1000);
        paramsHashMap.put("timestamp", curr);
        return paramsHashMap;
    }

    /**
     * Adds the seconds timestamp shifted left 31 bits, the URL hash shifted left 15 bits and a
     * random value below 32767, so the low 15 bits come only from the random part.
     */
    public static long generateUniqueId(String url) {
        long mills = System.currentTimeMillis() / 1000;
        int hash = Math.abs(url.hashCode() << 15);
        int random = new Random().nextInt(32767);
        return (mills << 31) + hash + random;
    }
}
