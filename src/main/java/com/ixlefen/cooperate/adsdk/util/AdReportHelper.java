/*
 * Builds stat maps for ad events and commits each one as an AdReportBean tagged with a position
 * and a numeric stat type. The reporters that take a strategy look up the platform's manager
 * through AdManager to fill in the app id. They then pass the position, ad type, posId, strategy
 * id and bid to buildParams, which drops empty values. reportStat, reportEvent, reportError and
 * reportClose take a map that is already built, while reportFinish and reportTime add one extra
 * key before the commit.
 */
package com.ixlefen.cooperate.adsdk.util;

import android.text.TextUtils;

import com.ixlefen.cooperate.adsdk.manager.AbsAdManager;
import com.ixlefen.cooperate.adsdk.manager.AdManager;
import com.ixlefen.cooperate.adsdk.model.AdConfigDataResponse;
import com.ixlefen.cooperate.adsdk.model.AdReportBean;

import java.util.HashMap;
import java.util.Map;

public class AdReportHelper {
    /**
     * Every reporter in this class sends its map through this one builder chain, each with its own
     * stat type code.
     */
    public static void commitReport(String position, Map<String, String> map, int type) {
        new AdReportBean.Builder().setPositionId(position).setStatType(type).setStatMap(map).build().commit();
    }

    public static void reportLoad(long position, AdConfigDataResponse.PositionsBean.StrategiesBean strategiesBean, String bid) {
        // With no strategy, nothing is reported.
        if (strategiesBean == null) {
            return;
        }
        // A platform with no registered manager still reports, only without an appid key.
        AbsAdManager manager = AdManager.getInstance().getAdManager(strategiesBean.getPlatform());
        // The load report carries neither ext1 nor adtype.
        commitReport("" + position, buildParams("" + position, null, null, manager != null ? manager.getAppId() : null, strategiesBean.getPosid(), "" + strategiesBean.getId(), bid), 4444);
    }

    /**
     * Works like reportLoad, but also includes the ad type and uses its own stat code.
     */
    public static void reportExpose(long position, AdConfigDataResponse.PositionsBean.StrategiesBean strategiesBean, String bid, String adType) {
        if (strategiesBean == null) {
            return;
        }
        AbsAdManager manager = AdManager.getInstance().getAdManager(strategiesBean.getPlatform());
        String appId = manager != null ? manager.getAppId() : null;
        commitReport("" + position, buildParams("" + position, null, adType, appId, strategiesBean.getPosid(), "" + strategiesBean.getId(), bid), 5555);
    }

    /**
     * The map passes through unchanged; only the stat code sets this apart from reportEvent.
     */
    public static void reportStat(String position, Map<String, String> statMap) {
        commitReport(position, statMap, 3233);
    }

    public static void reportEvent(String position, Map<String, String> statMap) {
        commitReport(position, statMap, 2333);
    }

    public static void reportFinish(long position, AdConfigDataResponse.PositionsBean.StrategiesBean strategiesBean, String adType, int finish) {
        if (strategiesBean == null) {
            return;
        }
        AbsAdManager manager = AdManager.getInstance().getAdManager(strategiesBean.getPlatform());
        String appId = manager != null ? manager.getAppId() : null;
        Map<String, String> params = buildParams("" + position, null, adType, appId, strategiesBean.getPosid(), "" + strategiesBean.getId(), null);
        // finish is sent as its decimal text, and this report never sets bid.
        params.put("finish", finish + "");
        commitReport("" + position, params, 9003);
    }

    public static void reportTime(long position, AdConfigDataResponse.PositionsBean.StrategiesBean strategiesBean, String adType, long time) {
        if (strategiesBean == null) {
            return;
        }
        AbsAdManager manager = AdManager.getInstance().getAdManager(strategiesBean.getPlatform());
        String appId = manager != null ? manager.getAppId() : null;
        Map<String, String> params = buildParams("" + position, null, adType, appId, strategiesBean.getPosid(), "" + strategiesBean.getId(), null);
        // The duration goes under the time key as text, in whatever unit the caller passes.
        params.put("time", time + "");
        commitReport("" + position, params, 6666);
    }

    public static void reportError(String position, Map<String, String> map) {
        commitReport(position, map, 7777);
    }

    public static void reportClose(String position, Map<String, String> map) {
        commitReport(position, map, 8888);
    }

    /**
     * Returns null for a missing strategy; otherwise it returns the same map reportExpose would
     * send and leaves the commit to the caller.
     */
    public static Map<String, String> buildReportParams(long position, AdConfigDataResponse.PositionsBean.StrategiesBean strategiesBean, String adType, String bid) {
        if (strategiesBean == null) {
            return null;
        }
        AbsAdManager manager = AdManager.getInstance().getAdManager(strategiesBean.getPlatform());
        return buildParams("" + position, null, adType, manager != null ? manager.getAppId() : null, strategiesBean.getPosid(), "" + strategiesBean.getId(), bid);
    }

    /**
     * Adds ext1, derived from adType; strategiesBean must not be null because it is dereferenced
     * without a check.
     */
    public static Map<String, String> buildReportParamsWithType(long position, AdConfigDataResponse.PositionsBean.StrategiesBean strategiesBean, String adType, String bid) {
        String appId;
        AbsAdManager manager = AdManager.getInstance().getAdManager(strategiesBean.getPlatform());
        if (manager != null) {
            appId = manager.getAppId();
        } else {
            appId = null;
        }
        return buildParams("" + position, mapAdTypeToExt(adType), adType, appId, strategiesBean.getPosid(), strategiesBean.getId() + "", bid);
    }

    // 将广告类型映射为上报的ext1值
    private static String mapAdTypeToExt(String adType) {
        // Uses the shape of a switch on a string: 50, 51 and 52 are the hash codes of "2", "3" and
        // "4", and equals confirms each match.
        String ext = null;
        if (adType == null) {
            return null;
        }
        // 65535 marks no match, so any other ad type returns null.
        char index = 65535;
        int hashCode = adType.hashCode();
        if (hashCode != 50) {
            if (hashCode != 51) {
                if (hashCode == 52 && adType.equals("4")) {
                    index = 2;
                }
            } else if (adType.equals("3")) {
                index = 1;
            }
        } else if (adType.equals("2")) {
            index = 0;
        }
        // "2" maps to "1", "3" to "7" and "4" to "8"; for example "3" hashes to 51, sets index 1
        // and returns "7".
        if (index == 0) {
            ext = String.valueOf(1);
        } else if (index == 1) {
            ext = String.valueOf(7);
        } else if (index == 2) {
            ext = String.valueOf(8);
        }
        return ext;
    }

    /**
     * Every argument is optional: null or empty values are left out, so the map holds only keys
     * that have text.
     */
    public static Map<String, String> buildParams(String adId, String ext1, String adType, String appId, String posId, String strategyId, String bid) {
        // A mutable HashMap is returned, which reportFinish and reportTime need because they add
        // keys to it afterwards.
        HashMap hashMap = new HashMap();
        if (!TextUtils.isEmpty(adId)) {
            hashMap.put("fd_adid", adId);
        }
        if (!TextUtils.isEmpty(ext1)) {
            hashMap.put("ext1", ext1);
        }
        if (!TextUtils.isEmpty(adType)) {
            hashMap.put("adtype", adType);
        }
        if (!TextUtils.isEmpty(appId)) {
            hashMap.put("appid", appId);
        }
        if (!TextUtils.isEmpty(posId)) {
            hashMap.put("posid", posId);
        }
        if (!TextUtils.isEmpty(strategyId)) {
            hashMap.put("strategyid", strategyId);
        }
        if (!TextUtils.isEmpty(bid)) {
            hashMap.put("bid", bid);
        }
        return hashMap;
    }
}
