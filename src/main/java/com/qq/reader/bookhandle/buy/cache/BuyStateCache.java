package com.qq.reader.bookhandle.buy.cache;

public class BuyStateCache {
}
