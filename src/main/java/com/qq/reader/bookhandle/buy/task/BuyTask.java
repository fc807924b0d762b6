package com.qq.reader.bookhandle.buy.task;

public class BuyTask {
}
