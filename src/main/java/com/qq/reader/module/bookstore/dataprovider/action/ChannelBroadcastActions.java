/*
 * Holds the action string for the daily ticket refresh broadcast.
 */
package com.qq.reader.module.bookstore.dataprovider.action;

public class ChannelBroadcastActions {
    public static String REFRESH_DAYLY_TICKET = "com.qq.reader.refresh_daylyticket";
}
