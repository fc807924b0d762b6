/*
 * Holds the bookstore endpoint addresses as mutable static strings, each built by appending a path
 * to ServerUrls.BASE_URL and ending in "?" or "=" so that parameters can be appended directly.
 */
package com.qq.reader.module.bookstore.dataprovider.helper2;

import com.qq.reader.common.utils.ServerUrls;

/**
 * 书城接口地址
 */
public class BookstoreUrls {
    public static String bpUrl = ServerUrls.BASE_URL+"bookstore/getbp?";
    public static String recommendInfoStreamUrl = ServerUrls.BASE_URL+"bookstore/recommend-info-stream?";
    public static String freeStreamUrl = ServerUrls.BASE_URL+"bookstore/freestream?";
    //Feed流信息
    public static String feedUrl = ServerUrls.BASE_URL+"bookstore/feed?";
    //获取导航栏信息
    public static String navBarUrl = ServerUrls.BASE_URL+"recommend/getnavbar?sex=";
    public static String getUrl = ServerUrls.BASE_URL+"bookstore/get?";
}
