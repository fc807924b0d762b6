/*
 * Parses the server's read-time JSON and derives the weekly progress the card shows. parse fills
 * the period thresholds, the award list and the scalar fields. getReadMinutes adds locally tracked
 * time from MonitorFlags.startTime to the server's weekMinutes, getCurrentPeriodIndex places that
 * total among the thresholds, and getRewardMinutes and isWeekTargetMet build on that index and on
 * the award statuses. ReadTimeView creates a fresh instance for each parse.
 */
package com.qq.reader.module.bookshelf.readtime;

import android.text.TextUtils;

import com.qq.reader.common.monitor.flags.MonitorFlags;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户阅读时长数据
 * <p>
 * 维护用户阅读时长数据，以及领取的补贴信息
 * 封装阅读时长、完成目标等业务相关的逻辑
 */
public class UserReadTimeData {

    // 本周阅读时长
    private int weekMinutes;

    // 领取阅读时长补贴的时间点
    private List<Integer> periodList = new ArrayList<>();

    // 阅读时长补贴列表
    private List<ReadTimeAward> awardList = new ArrayList<>();

    // 整周目标剩余时长，单位：分钟
    private int remainingTime;

    // 本周阅读时长超越的用户百分比
    private int rankRatio;

    private static int defaultMinutes = 60;

    public UserReadTimeData() {

    }

    /**
     * Returns false for empty input, a code other than "0", or any exception. The lists are
     * appended to, never cleared, and the scalars are read after the lists, so an exception in the
     * award loop leaves the scalars at their defaults.
     */
    public boolean parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (!"0".equals(jsonObject.optString("code"))) {
                return false;
            }

            // getCurrentPeriodIndex treats these values as ascending minute thresholds, with the
            // last one as the weekly target.
            JSONArray period = jsonObject.optJSONArray("period");
            for (int i = 0; period != null && i < period.length(); i++) {
                periodList.add(period.optInt(i));
            }

            JSONArray awardArray = jsonObject.optJSONArray("award");
            for (int i = 0; awardArray != null && i < awardArray.length(); i++) {
                JSONObject object = awardArray.optJSONObject(i);
                ReadTimeAward readTimeAward = new ReadTimeAward();
                readTimeAward.setCount(object.optInt("count"));
                readTimeAward.setExtraValue(object.optInt(""));
                readTimeAward.setStatus(object.optInt("status"));
                readTimeAward.setTitle(object.optString("title"));
                readTimeAward.setType(object.optInt("type"));
                awardList.add(readTimeAward);
            }

            remainingTime = jsonObject.optInt("remainingTime");
            weekMinutes = jsonObject.optInt("weekMinutes");
            rankRatio = jsonObject.optInt("rankRatio");
            return true;
        } catch (Exception e) {
            Log.e("UserReadTimeData", e.getMessage());
        }
        return false;
    }

    /**
     * 获取本周实际阅读分钟数
     */
    public int getReadMinutes() {
        // 本周阅读时长的等于服务端返回的总时长加上本地统计的时长，单位：milliseconds
        long currentMilliseconds = MonitorFlags.startTime;
        // The cast binds before the divisions, so startTime is truncated to int and then converted
        // into whole minutes. Example: weekMinutes 100 and startTime 1,800,000 give 100 + 30 =
        // 130.
        return weekMinutes + (int) (currentMilliseconds) / 1000 / 60;
    }

    /**
     * 计算整周阅读距离目标还剩余的时间，单位：分钟
     */
    public int getRemainingTime() {
        return remainingTime;
    }

    /**
     * 获取当前阅读时间位于的阶段
     */
    public int getCurrentPeriodIndex() {
        // Returns the index of the first threshold not yet reached, the list size once the last
        // threshold is reached, or -1 when there are no periods. Example: periods [30, 60, 120]
        // with 45 minutes give 1, and 120 minutes give 3.
        long readMinutes = getReadMinutes();
        if (periodList.size() <= 0) {
            return -1;
        } else {
            if (readMinutes >= periodList.get(periodList.size() - 1)) {
                return periodList.size();
            } else {
                for (int i = 0; i < periodList.size(); i++) {
                    if (readMinutes - periodList.get(i) < 0) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * 整周目标是否已完成
     */
    public boolean isWeekTargetMet() {
        // Uses only the server's weekMinutes, not local time, and also requires that no claimable
        // reward remains.
        return periodList.size() > 0 && weekMinutes >= periodList.get(periodList.size() - 1)
                && getRewardMinutes() == 0;
    }

    /**
     * 整周目标是否未完成
     */
    public boolean isWeekTargetUnmet() {
        return !isWeekTargetMet();
    }

    /**
     * 是否有补贴时间可领取
     */
    public boolean hasRewardMinutes() {
        return getRewardMinutes() > 0;
    }

    /**
     * 获取补贴时间
     */
    public int getRewardMinutes() {
        // Sums the counts of status-1 awards for each period already passed. Awards past the end
        // of the list are skipped, and an index of -1 or 0 gives 0. Example: periods [30, 60,
        // 120], award counts [5, 10, 20] all with status 1, and 70 minutes give index 2, so the
        // sum is 5 + 10 = 15.
        int rewardMinutes = 0;
        for (int i = 0; i < getCurrentPeriodIndex(); i++) {
            int awardCount = awardList.size();
            if (awardCount > 0 && i < awardCount) {
                if (awardList.get(i).getStatus() == 1) {
                    rewardMinutes += awardList.get(i).getCount();
                }
            }
        }
        return rewardMinutes;
    }

    public int getRankRatio() {
        return rankRatio;
    }

    /**
     * Holds one parsed award entry. Only count and status have getters, and both feed
     * getRewardMinutes.
     */
    private class ReadTimeAward {

        private int count;
        private int extraValue;
        private int status;
        private String title;
        private int type;

        public ReadTimeAward() {
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setExtraValue(int extraValue) {
            this.extraValue = extraValue;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
