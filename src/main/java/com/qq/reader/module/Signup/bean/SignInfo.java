/*
 * Holds one week of sign-in state, with mItems as the per-day entries and mCurrentSignDay as the
 * current day. From these the helpers find today's and tomorrow's entries, decide whether today is
 * checked in and collect earlier days in state 3. isCheckInToday, getNextDaySignItem and
 * getTodaySignItem all read the day through getCurrentSignDay, so its folding and capping apply to
 * each of them.
 */
package com.qq.reader.module.Signup.bean;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SignInfo implements Serializable {

    public ArrayList<SignItem> mItems = new ArrayList<>();
    public MonthSignItem monthSignItem = new MonthSignItem();

    private int mCurrentSignDay = 1;
    /**
     * 连续签到的天数
     */
    public int mContinuedSignDay;

    public long mTimestamp = 0;

    public boolean mAlreadySigned = false;

    /**
     * 已获取的补签数量
     */
    public int mTotalSupplyCount = -1;

    /*周签到总天数*/
    public int mWeekTotal;

    /*
     *新用户标识
     */
    public boolean mIsNewUser=false;

    /**
     * Folds a day above 7 back once by subtracting 7, then caps it at the number of items; for
     * example 9 becomes 2, and with no items the result is 0.
     */
    public int getCurrentSignDay() {

        return Math.min((mCurrentSignDay > 7) ? (mCurrentSignDay - 7): mCurrentSignDay, mItems.size());
    }

    public void setCurrentSignDay(int currentSignDay) {
        this.mCurrentSignDay = currentSignDay;
    }

    public boolean hasTryLuckdraw() {
        return false;
    }

    /**
     * Returns null when there are no items. Otherwise it returns a list, possibly empty, of the
     * entries before day currentSignTime whose state is 3; for currentSignTime 4 it checks indices
     * 0 to 2, and it never reads past the end of mItems.
     */
    public List<SignItem> getMissDaysTillNow(int currentSignTime) {

        if (mItems.size() == 0) {
            return null;
        }

        List<SignItem> subItems = new ArrayList<SignItem>();

        for (int i = 0; (i < currentSignTime - 1) && (i < mItems.size()); i++) {

            SignItem item = mItems.get(i);

            if (item.mState == 3) {
                subItems.add(mItems.get(i));
            }
        }

        return subItems;
    }

    public boolean isCheckInToday()
    {
        //当前签到日至少为第1天，否则必然是未签到的
        if(getCurrentSignDay() - 1 < 0)
        {
            return false;
        }
        int todayStatus = mItems.get(getCurrentSignDay()-1).mState;
        // States 1 and 3 mean not checked in; any other state counts as checked in.
        if(todayStatus == 3 || todayStatus == 1)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    @Nullable
    public SignItem getNextDaySignItem()
    {
        int nextDay = getCurrentSignDay() +1;
        // Wraps day 7 around to day 1; the lookup below matches mDay, not the list position.
        if (nextDay > 7) {
            nextDay -= 7;
        }
        for (SignItem item : mItems)
        {
            if(item.mDay == nextDay)
            {
                return item;
            }
        }

        return null;
    }

    @Nullable
    public SignItem getTodaySignItem()
    {
        int today = getCurrentSignDay();
        for (SignItem item : mItems)
        {
            if(today == item.mDay)
            {
                return item;
            }
        }

        return null;
    }

    @Override
    public String toString() {
        return "SignInfo{" +
                "mItems=" + mItems +
                ", mCurrentSignDay=" + mCurrentSignDay +
                ", mContinuedSignDay=" + mContinuedSignDay +
                ", mTimestamp=" + mTimestamp +
                ", mAlreadySigned=" + mAlreadySigned +
                ", mTotalSupplyCount=" + mTotalSupplyCount +
                ", mWeekTotal=" + mWeekTotal +
                '}';
    }
}
