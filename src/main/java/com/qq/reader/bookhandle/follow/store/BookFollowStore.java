package com.qq.reader.bookhandle.follow.store;

public class BookFollowStore {
}
