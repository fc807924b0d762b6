package com.qq.reader.bookhandle.buy.callback;

public interface BuyCallback {
}
