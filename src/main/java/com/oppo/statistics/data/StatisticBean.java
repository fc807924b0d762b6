package com.oppo.statistics.data;

/**
 * One record of the statistics SDK. Its data type picks the table and the upload: 1 app start,
 * 2 user action, 3 page visit, 4 app log, 5 exception, 6 native info, 7 special app start,
 * 8 download action, 9 base event.
 */
public interface StatisticBean {
    int getDataType();
}
