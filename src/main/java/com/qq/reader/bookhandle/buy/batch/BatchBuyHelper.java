package com.qq.reader.bookhandle.buy.batch;

public class BatchBuyHelper {
}
