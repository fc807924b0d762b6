package com.qq.reader.bookhandle.buy.purchase;

public class BuyTask {
}
