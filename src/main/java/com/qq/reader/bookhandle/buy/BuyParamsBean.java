package com.qq.reader.bookhandle.buy;

public class BuyParamsBean {
}
