package com.qq.reader.bookhandle.update.dao;

public class BookUpdateDao {
}
