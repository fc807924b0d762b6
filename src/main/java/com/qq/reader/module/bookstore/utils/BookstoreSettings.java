/*
 * Persists one long timestamp under one key in a named preference store; getDayTicketTime returns
 * 0 when nothing has been written yet.
 */
package com.qq.reader.module.bookstore.utils;

import com.qq.reader.core.utils.PreferenceHelper;

public class BookstoreSettings extends PreferenceHelper {
   
	private static final String BOOKSTORE_SETTING = "BOOKSTORE_SETTING";
	private static final String GET_DAYLY_TICKET_TIME = "get_dayly_ticket_time";
    
    public static void setDayTicketTime(long time){
    	putLong(BOOKSTORE_SETTING, GET_DAYLY_TICKET_TIME, time);
    }
    
    public static long getDayTicketTime(){
    	return getLong(BOOKSTORE_SETTING, GET_DAYLY_TICKET_TIME, 0L);
    }
}
