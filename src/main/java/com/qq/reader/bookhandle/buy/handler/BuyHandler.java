package com.qq.reader.bookhandle.buy.handler;

public class BuyHandler {
}
