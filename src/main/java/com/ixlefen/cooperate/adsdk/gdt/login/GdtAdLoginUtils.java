/*
 * Builds the LoadAdParams sent with ad requests: the logged-in account's login type and openid,
 * the WeChat app id, and book context as pass-through info. The second overload starts from the
 * first and may add experiment fields. It does so only when RomUtils.isCofree() holds, the
 * strategy is valid, AdRules reports isClickInCoverArea for the strategy's platform and first
 * style, and the strategy's rule is JSON with a numeric displayTime. If any of these fails, the
 * base params are returned unchanged.
 */
package com.ixlefen.cooperate.adsdk.gdt.login;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.constants.LoginType;
import com.qq.reader.common.login.account.LoginAccount;
import com.qq.reader.common.login.wx.config.WxAppConfig;
import com.qq.reader.common.utils.RomUtils;
import com.tencent.mars.xlog.Log;
import com.ixlefen.cooperate.adsdk.config.AdRules;
import com.ixlefen.cooperate.adsdk.util.StrategySelector;
import com.ixlefen.cooperate.adsdk.model.AdConfigDataResponse;
import com.ixlefen.cooperate.adsdk.model.AdSelectStrategyBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GdtAdLoginUtils {
    /**
     * A login type other than 1 or 2 leaves login type and openid unset; the WeChat app id is
     * still set for every call.
     */
    public static LoadAdParams getLoadParams(String cateId, String bookId) {
        LoadAdParams loadAdParams = new LoadAdParams();
        int type = LoginAccount.getLoginType();
        if (type == 1) {// 1代表QQ登陆
            loadAdParams.setLoginType(LoginType.QQ);
            loadAdParams.setLoginOpenid(LoginAccount.getQQOpenId());
            Log.d("GDTAdLoginUtils", "GDTAdLoginUtils.getLoadParams() -> 使用QQ登陆，openId = " + LoginAccount.getQQOpenId());
        } else if (type == 2) {//2代表微信登陆
            loadAdParams.setLoginType(LoginType.WeiXin);
            loadAdParams.setLoginOpenid(LoginAccount.getWXOpenId());
            Log.d("GDTAdLoginUtils", "GDTAdLoginUtils.getLoadParams() -> 使用WX登陆，openId = " + LoginAccount.getWXOpenId());
        }
        loadAdParams.setWXAppId(WxAppConfig.getWxAppId());//设置微信AppId
        Log.d("GDTAdLoginUtils", "GDTAdUtils.getLoadParams() -> 书籍的信息：cateId=" + cateId + "，bookId=" + bookId);
        // cateId goes under key "puin" and bookId under "atid"; empty values are left out, and
        // when both are empty no pass-through map is set at all.
        Map passThroughInfo = new HashMap();
        if (!TextUtils.isEmpty(cateId)) {
            passThroughInfo.put("puin", cateId);
        }
        if (!TextUtils.isEmpty(bookId)) {
            passThroughInfo.put("atid", bookId);
        }
        if (!passThroughInfo.isEmpty()) {
            loadAdParams.setPassThroughInfo(passThroughInfo);
        }
        Log.d("GDTAdLoginUtils", "GDTAdUtils.getLoadParams() -> WXAppId = " + WxAppConfig.getWxAppId());
        return loadAdParams;
    }

    /**
     * Never returns params with fewer fields than the two-argument overload; it only layers
     * experiment fields on top.
     */
    public static LoadAdParams getLoadParams(AdSelectStrategyBean strategyBean, String cateId, String bookId) {
        LoadAdParams loadAdParams = getLoadParams(cateId, bookId);
        if (RomUtils.isCofree() && StrategySelector.isStrategyValid(strategyBean)) {
            long strategyId = strategyBean.getSelectedStrategy().getId();
            List<AdConfigDataResponse.PositionsBean.StrategiesBean.StyleBean> styles = strategyBean.getSelectedStrategy().getStyles();
            // Only the first style is checked; a null or empty style list, or a null first style,
            // skips the experiment.
            if(styles != null && styles.size() >= 1 && styles.get(0) != null &&
                    AdRules.getInstance().isClickInCoverArea(strategyBean.getSelectedStrategy().getPlatform(),styles.get(0).getId())) {
                String rule = strategyBean.getSelectedStrategy().getRule();
                // If the rule string is not a JSON object or has no "displayTime" number, no
                // experiment fields are set.
                JsonObject jsonObject = null;
                try {
                    // A null rule makes Gson return null, which the next step treats the same as a
                    // failed parse.
                    jsonObject = new Gson().fromJson(rule, JsonObject.class);
                } catch (JsonParseException e) {
                    Log.d("GDTAdLoginUtils", "GDTAdLoginUtils.getLoadParams() -> rule parse failed: " + e.getMessage());
                }
                JsonPrimitive displayTime = jsonObject == null ? null : jsonObject.getAsJsonPrimitive("displayTime");
                // A missing key, a string value or a boolean value all leave the experiment fields
                // unset.
                if (displayTime != null && displayTime.isNumber()) {
                    Log.d("GDTAdLoginUtils", "GDTAdLoginUtils.getLoadParams() -> 实验参数type = 20，实验参数id = " + strategyId + "&" + displayTime.getAsInt());
                    loadAdParams.setExperimentType(20);
                    String[] expRanks = new String[1];
                    // The id joins strategy id and display time with "&"; for strategy id 42 and
                    // displayTime 5 it is "42&5", and a fractional displayTime such as 5.7 is
                    // truncated by getAsInt to 5.
                    expRanks[0] = strategyId + "&" + displayTime.getAsInt();
                    loadAdParams.setExperimentId(expRanks);
                }
            }
        }


        return loadAdParams;
    }
}
