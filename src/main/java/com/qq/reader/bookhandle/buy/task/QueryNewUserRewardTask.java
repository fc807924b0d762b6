package com.qq.reader.bookhandle.buy.task;

public class QueryNewUserRewardTask {
    public interface OnRewardListener  {
    }
}
