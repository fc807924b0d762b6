/*
 * Records in the "REPORT" store the day of the year, from the default Calendar, on which
 * saveReportDay last ran; getReportDay returns 0 when nothing was saved.
 */
package com.qq.reader.readengine.prefs;

import com.qq.reader.core.utils.BasePreferences;

import java.util.Calendar;

public class ReaderReportPrefs extends BasePreferences {
	private static final String REPORT_READER_PAGE = "REPORT";
    private static final String REPORT_READER_PAGE_DAY_OF_YEAR = "REPORT_READER_PAGE_DAY_OF_YEAR";

    public static void saveReportDay(){
		putInt(REPORT_READER_PAGE, REPORT_READER_PAGE_DAY_OF_YEAR, Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
	}
    
	public static int getReportDay() {
		return getInt(REPORT_READER_PAGE, REPORT_READER_PAGE_DAY_OF_YEAR, 0);
	}
}
