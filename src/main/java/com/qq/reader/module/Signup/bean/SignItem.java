/*
 * Serializable per-day entry: SignInfo matches mDay against the current day and tests mState,
 * while mPrize, mCount, mBookid, mExtInfo and mNeedAddress feed the reward dialogs.
 */
package com.qq.reader.module.Signup.bean;

import java.io.Serializable;

public class SignItem implements Serializable {

    // day of the week
    public int mDay;
    // signup status or makeup status
    public int mState;
	
	public int mItemType;
	
    public String mExtInfo;

    public boolean mNeedAddress;

    public String mPrize;
    /*奖励的数量*/
    public int mCount;

    public int mTingTicket;

    public int mSignedType;

    public int mBookid;


    public String mAwardBookCover;

    public int mAwardType = -1;

    public String mAwardBookName;
    public String mAwardBid;

}
