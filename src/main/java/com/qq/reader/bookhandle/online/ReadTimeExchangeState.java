package com.qq.reader.bookhandle.online;

public class ReadTimeExchangeState {
}
