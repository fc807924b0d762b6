package com.qq.reader.bookhandle.buy.task;

public class QueryUserBalanceTask {
    public interface OnBalanceListener  {
    }
}
