package com.qq.reader.bookhandle.buy.callback;

public class BuyResult {
}
