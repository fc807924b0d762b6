package com.qq.reader.bookhandle.module.bookchapter.online;

public class OnlineBookInfo {
}
