/*
 * Reads upload and collection policy from the preferences held by PreferenceHandler and answers
 * questions from the upload and record threads. The upload strategy is a JSON object keyed by data
 * type number as a string: value 0 means timely upload, value 1 means gap (periodic) upload, and
 * key "-1" gives how many types to scan. getTimelyUploadList and getGapUploadList both parse it
 * again on every call. The region blacklist and the pause timeout are cached in static fields once
 * loaded. Later preference changes reach the blacklist only through updateRegionFilter, and reach
 * the timeout not at all while the cached value is nonzero.
 */
package com.oppo.statistics.upload;

import android.content.Context;
import android.text.TextUtils;

import com.oppo.statistics.storage.PreferenceHandler;
import com.oppo.statistics.util.ApkInfoUtil;
import com.oppo.statistics.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StrategyManager {

    /**
     * Cached pause timeout; 0 marks it as not yet loaded (see getAppPauseTimeout).
     */
    private static int sessionTimeoutSeconds = 0;
    /**
     * 调试功能需要的key
     */
    public static final String TAG_REGION_FILTER = "regionFilter";
    /** 定时上传标志，获取定时上传列表 */
    public static final int TIMELY_UPLOAD_FLAG = 0;
    /** 间隔上传标志，获取间隔上传列表 */
    public static final int GAP_UPLOAD_FLAG = 1;
    /** 获取上传策略中的数据类型总数时用此标志 */
    public static final int DATA_COUNT_FLAG = -1;
    /**
     * 地区黑名单列表
     */
    private static List<String> regionFilterList = new ArrayList<String>();

    /**
     * 获取上传统计数据的间隔
     *
     * @param context
     * @return 上传间隔（分钟为单位）
     */
    public static int getUploadPeriod(Context context) {
        // Value is in minutes; UploadManager multiplies it by 60000 to get milliseconds.
        return PreferenceHandler.getUploadPeriod(context);
    }

    /**
     * 检查指定的数据类型的数据是否需要定时上传
     *
     * @param context
     * @param dataType 数据类型
     * @return
     */
    public static boolean isTimelyUpload(Context context, int dataType) {
        boolean isNeed = false;
        // The list is rebuilt from the stored JSON on every call, so each check costs one JSON
        // parse.
        List<Integer> timelyUploadList = getTimelyUploadList(context);
        if (timelyUploadList == null || timelyUploadList.isEmpty()) {
            isNeed = false;
        } else {
            isNeed = timelyUploadList.contains(dataType);
        }
        return isNeed;
    }

    /**
     * @param context
     * @return 获取定时上传数据类型列表.
     */
    public static List<Integer> getTimelyUploadList(Context context) {
        List<Integer> timelyUploadList = new ArrayList<Integer>();

        // Fallback count, used when the strategy has no "-1" key; it covers types 1 through 9.
        int size = 9;
        JSONObject strategy = loadUploadStrategy(context);

        if (null != strategy) {
            try {
                // Key "-1" (DATA_COUNT_FLAG) holds the number of types; on JSONException, size
                // keeps its fallback of 9.
                size = strategy.getInt(String.valueOf(DATA_COUNT_FLAG));
            } catch (JSONException e) {
                LogUtil.e("com.android.statistics", e);
            }
            // Types are numbered from 1, and a missing key for one type is logged and skipped
            // without stopping the loop. With the default strategy, keys 1, 7 and 8 have value 0,
            // so the result is [1, 7, 8].
            for (int i = 1; i <= size; i++) {
                try {
                    int strategyValue = strategy.getInt(String.valueOf(i));
                    if (TIMELY_UPLOAD_FLAG == strategyValue) {
                        timelyUploadList.add(i);
                    }
                } catch (JSONException e) {
                    LogUtil.e("com.android.statistics", e);
                }
            }
        }
        return timelyUploadList;
    }

    /**
     * 查看指定region的数据是否需要收集
     *
     * @param context
     * @param region
     * @return true - 需要收集，false - 不需要收集
     */
    public static boolean isRegionNeedUpload(Context context, String region) {
        boolean need = true;
        // An empty list means either never loaded or a preference with no entries; in the second
        // case the preference is re-read on every call.
        if (regionFilterList.isEmpty()) {
            // 更新本地全局变量 mRegionFilter
            updateRegionFilter(context);
        }

        // Exact string match. split never yields null, so a null region never matches and counts
        // as needing upload.
        if (regionFilterList.contains(region)) {
            need = false;
        }

        LogUtil.d("com.android.statistics", "isRegionNeedUpload()--region=" + region + ", need upload?" + need
                + ", mRegionFilter=" + regionFilterList);
        return need;
    }

    /**
     * 更新RegionFilter本地缓存数据
     *
     * @param context
     */
    public static void updateRegionFilter(Context context) {
        // 清空原来本地缓存数据
        regionFilterList.clear();
        // 后台配置方式
        String strValue = PreferenceHandler.getRegionFilter(context);
        // value也是以#分隔的，需要解析
        if (!TextUtils.isEmpty(strValue)) {
            // split drops only trailing empty strings: "a##b#" gives ["a", "", "b"], so an empty
            // entry can appear between two separators.
            String[] datas = strValue.split("#");
            for (String data : datas) {
                regionFilterList.add(data);
            }
        }
    }


    /**
     * 获取服务器来设置窗口期的上传策略
     *
     * @return 窗口期上传策略
     */
    private static JSONObject loadUploadStrategy(Context context) {
        JSONObject strategy = null;
        // Any failure to parse the stored value, including malformed JSON, falls through to the
        // built-in default strategy below.
        String strategyJson = PreferenceHandler.getUploadStrategy(context);
        try {
            strategy = new JSONObject(strategyJson);
        } catch (Exception e) {
            LogUtil.e("com.android.statistics", e);
            try {
                // Default strategy: types 1, 7 and 8 are timely (0); types 2, 3, 4, 5 and 9 are
                // gap (1); type 6 has value 2 and so lands in neither list; "-1" sets the count to
                // 9.
                strategyJson = "{\"8\":0,\"7\":0,\"9\":1,\"6\":2,\"5\":1,\"4\":1,\"3\":1,\"2\":1,\"1\":0,\"-1\":9}";
                strategy = new JSONObject(strategyJson);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        // Null only if the default string itself fails to parse.
        return strategy;
    }

    /**
     * @param context
     * @return ArrayList 获取间隔上传类型列表
     */
    public static List<Integer> getGapUploadList(Context context) {
        List<Integer> gapUploadList = new ArrayList<Integer>();
        // 默认全量上传
        int size = 9;
        JSONObject strategy = loadUploadStrategy(context);
        if (null != strategy) {
            try {
                size = strategy.getInt(String.valueOf(DATA_COUNT_FLAG));
            } catch (JSONException e) {
                LogUtil.e("com.android.statistics", e);
            }
            LogUtil.d("com.android.statistics","getGapUploadList-strategy:"+strategy+",count:"+size);
            // With the default strategy, this loop yields [2, 3, 4, 5, 9].
            for (int i = 1; i <= size; i++) {
                try {
                    if (GAP_UPLOAD_FLAG == strategy.getInt(String.valueOf(i))) {
                        gapUploadList.add(i);
                    }
                } catch (JSONException e) {
                    LogUtil.e("com.android.statistics", e);
                }
            }
        }
        return gapUploadList;
    }

    /**
     * 查看指定应用的数据是否需要收集
     *
     * @param context
     * @return true - 不需要收集，false - 需要收集
     */
    public static boolean isNeedless(Context context) {
        boolean need = false;
        int appCode = ApkInfoUtil.getAppCode(context);
        // A '#'-separated list of app codes; the method returns true (the app is excluded) when
        // the current app's code appears in it.
        String needless = PreferenceHandler.getNeedlessApp(context);
        if (!TextUtils.isEmpty(needless)) {
            String[] appCodes = needless.split("#");
            for (String code : appCodes) {
                // The loop does not stop at a match, but later entries cannot turn the result back
                // to false.
                if (code.equals(String.valueOf(appCode))) {
                    need = true;
                }
            }
        }
        return need;
    }

    /**
     * Loaded once per process. Because 0 is the "not loaded" marker, a stored value of 0 is
     * re-read on every call.
     */
    public static int getAppPauseTimeout(Context context) {
        if (sessionTimeoutSeconds == 0) {
            sessionTimeoutSeconds = PreferenceHandler.getAppPauseTimeout(context);
        }
        return sessionTimeoutSeconds;
    }
}
