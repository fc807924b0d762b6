package com.qq.reader.bookhandle.module.bookchapter.online;

public class BatchBuyDiscountInfo {
    public static class DiscountOption  {
    }
}
