/*
 * Keeps per-window tallies of uploads, split by upload channel, in the statistics database. A post
 * time, read from the upload JSON's head or passed in directly, is floored into a fixed-length
 * window aligned to a daily anchor. The matching row is then read, bumped and written back under
 * one lock. The window length is stored in preferences, and a check timestamp, also in
 * preferences, limits how often it may change.
 */
package com.heytap.statistics.helper;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.heytap.statistics.data.BalanceCountBean;
import com.heytap.statistics.storage.PreferenceHandler;
import com.heytap.statistics.storage.StatisticsDBHandler;
import com.heytap.statistics.util.LogUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平衡数量工具类：按时间段和上报通道统计上报条数、成功次数和失败次数
 */
public class BalanceOfCountHelper {

    private static final String TAG = "BalanceOfCountHelper";
    @SuppressLint("StaticFieldLeak")
    private static volatile BalanceOfCountHelper sInstance;
    private static final Object LOCK_BALANCE = new Object();
    private Context mApplicationContext;
    private long mBanlanceSpace = 60 * 60 * 1000;//平衡统计时间段
    private static final String KEY_BALANCESPACE = "banlance_space";
    private static final String KEY_LASTCHECKBALANCESPACTIME = "last_check_ban_time";
    private static final long TIME_MILLISECONDS_PER_DAY = 24 * 60 * 60 * 1000; //每天毫秒数

    private BalanceOfCountHelper(Context context) {
        init(context);
    }

    /**
     * Keeps the application context when given a shorter-lived one, and the stored window length
     * replaces the one-hour default.
     */
    private void init(Context context) {
        mApplicationContext = context;
        if (!(context instanceof Application)) {
            mApplicationContext = context.getApplicationContext();
        }
        mBanlanceSpace = PreferenceHandler.getLong(mApplicationContext, KEY_BALANCESPACE, 60 * 60 * 1000);
    }

    /**
     * Double-checked locking on the volatile field; only the first caller's context is ever used.
     */
    public static BalanceOfCountHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (BalanceOfCountHelper.class) {
                if (sInstance == null) {
                    sInstance = new BalanceOfCountHelper(context);
                }
            }
        }
        return sInstance;
    }

    private long getBanSpace() {
        return mBanlanceSpace;
    }

    /**
     * Writes both the field and the preference, so later processes start with the accepted length.
     */
    public void setBanSpaceIfNeed(long banSpace) {
        boolean isNeedUpdate = isNeedUpdateBS(banSpace);
        LogUtil.d(TAG, "setBanSpaceIfNeed: isNeedUpdateBS=%s",isNeedUpdate);
        if (isNeedUpdate) {
            mBanlanceSpace = banSpace;
            PreferenceHandler.setLong(mApplicationContext, KEY_BALANCESPACE, banSpace);
        }
    }

    public void saveBalanceCount(String content, int count, int uploadSource) {
        if (content == null) {
            return;
        }
        long postTime = getPostTimeFromContent(content);
        saveBalanceCount(postTime, count, uploadSource);
    }

    /**
     * Tallies one upload attempt: the count is the id list size only when isSuccess is true and
     * idList is non-null, otherwise zero, and a zero count is tallied as a failure.
     */
    public void saveBalanceCount(String content, LinkedList idList, int uploadSource, boolean isSuccess) {
        if (content == null) {
            return;
        }
        long postTime = getPostTimeFromContent(content);
        int count = isSuccess && idList != null ? idList.size() : 0;
        saveBalanceCount(postTime, count, uploadSource);
    }

    /**
     * Example: two calls in the same window on channel kv_event, with counts 5 and 0, leave
     * postCount 5, successCount 1 and failCount 1.
     */
    public void saveBalanceCount(long postTime, int count, int uploadType) {
        if (mApplicationContext == null) {
            return;
        }
        LogUtil.d(TAG, "saveBalanceCount start");
        if (mApplicationContext == null)
            return;
        long[] postTimes = getPostTimeRange(postTime);
        // The lock keeps two threads from both finding no row and inserting twice, or from
        // overwriting each other's increments.
        synchronized (LOCK_BALANCE) {
            Context context = mApplicationContext;
            BalanceCountBean realBalanceCount = StatisticsDBHandler.getBalanceCount(context, postTimes[0], postTimes[1], getChannelByUploadId(uploadType));
            boolean isInsert = true;
            if (realBalanceCount != null) {
                isInsert = false;
            } else {
                realBalanceCount = new BalanceCountBean(postTimes[0], postTimes[1], getChannelByUploadId(uploadType));
            }
            realBalanceCount.setPostCount(realBalanceCount.getPostCount() + count);
            realBalanceCount.setSuccessCount(realBalanceCount.getSuccessCount() + (count > 0 ? 1 : 0));
            realBalanceCount.setFailCount(realBalanceCount.getFailCount() + (count > 0 ? 0 : 1));
            if (isInsert) {
                StatisticsDBHandler.addBalanceCount(mApplicationContext, realBalanceCount);
            } else {
                StatisticsDBHandler.updateBalanceCount(mApplicationContext, realBalanceCount);
            }
        }
    }



    /**
     * Expects content shaped like {"head":{"postTime":...}}. Malformed JSON or a missing or
     * mistyped key is logged and gives 0, which files the tally in the window that contains the
     * epoch.
     */
    private long getPostTimeFromContent(String content){
        long postTime = 0;
        try {
            postTime = new JSONObject(content).getJSONObject("head").getLong("postTime");
        } catch (JSONException jsonException) {
            LogUtil.e(TAG, "saveBalanceCount() JSONException error: %s", Log.getStackTraceString(jsonException));
        }

        return  postTime;
    }

    public boolean isNeedUploadBalanceData(Context context){
        List<BalanceCountBean> balanceCountBeanList = StatisticsDBHandler.getBalanceCountList(context, System.currentTimeMillis());
        if(balanceCountBeanList != null && balanceCountBeanList.size() > 0){
            return true;
        }
        return false;
    }

    /**
     * Floors postTime onto a grid of windows that starts at getZeroTime. The division truncates
     * toward zero, so a negative remainder subtracts one more step. With one-hour windows, offset
     * 5,400,000 gives [zero+3,600,000, zero+7,200,000) and offset -1,000 gives [zero-3,600,000,
     * zero).
     */
    private long[] getPostTimeRange(long postTime) {
        long zeroTime = getZeroTime();
        long offset = postTime - zeroTime;
        long startPostTime = zeroTime  + (offset / getBanSpace() - (offset % getBanSpace() < 0 ? 1 : 0)) * getBanSpace();

        long[] postTimes = new long[2];
        postTimes[0] = startPostTime;
        postTimes[1] = startPostTime + getBanSpace();
        return postTimes;
    }

    /**
     * Accepts only a positive length that differs from the current one. The check time reads as 0
     * when absent, so the first change applies at once and the record becomes -1. The next
     * differing request only stores the current time. Later requests apply once today's anchor is
     * at or past that stored time, that is, after the next daily boundary.
     */
    private boolean isNeedUpdateBS(long banSpace) {
        if (banSpace > 0 && banSpace != mBanlanceSpace) {
            long lastCheckBalanceTime = PreferenceHandler.getLong(mApplicationContext, KEY_LASTCHECKBALANCESPACTIME, 0);
            if (lastCheckBalanceTime >= 0) {//如果有记录
                if (getZeroTime() - lastCheckBalanceTime >= 0) {
                    LogUtil.d(TAG,"isNeedUpdateBS: after a day");
                    PreferenceHandler.setLong(mApplicationContext, KEY_LASTCHECKBALANCESPACTIME, -1);
                    return true;
                } else { //距上次记录未满一天
                    return false;
                }
            } else { //上次已更新，记录当前时间，以后与之比较
                PreferenceHandler.setLong(mApplicationContext, KEY_LASTCHECKBALANCESPACTIME, System.currentTimeMillis());
                return false;
            }
        }
        return false;
    }

    /**
     * Start of the current UTC day, moved back by the zone's raw offset with daylight saving
     * ignored; at UTC+8 this is 16:00 UTC of the previous UTC day.
     */
    private long getZeroTime(){
        long currentTime = System.currentTimeMillis()/(TIME_MILLISECONDS_PER_DAY);
        return  currentTime * TIME_MILLISECONDS_PER_DAY - TimeZone.getDefault().getRawOffset();
    }

    // Maps an upload id to the channel name of its balance record.
    private String getChannelByUploadId(int uploadSource){
        // Ids 1 and 7 share a channel, and any unlisted id falls to "other", so its tallies merge
        // with those of every other unlisted id.
        String channel = "other";
        switch (uploadSource){
            case 1:
            case 7:
                channel = "client_start";
                break;
            case 4:
                channel = "kv_event";
                break;
            case 10:
                channel = "os_uni_channel";
                break;
            case 9:
                channel = "sdk_log";
                break;
        }
        return  channel;
    }
}
