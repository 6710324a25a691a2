/*
 * Writes timestamped lines to Android's info log under one shared tag and drops any message whose
 * level number exceeds m_iLogLevel. With the default of 4, every level from LOG_ERROR to LOG_TRACE
 * is printed.
 */
package com.quatetix;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class EReaderLog {
	public static String LOGTAG = "EReader";
	public static int m_iLogLevel = 4;
	public static int LOG_ERROR = 1;
	public static int LOG_WARNING = 2;
	public static int LOG_INFO = 3;
	public static int LOG_TRACE = 4;
	
	public static void log(String sTag, int iLevel, String sLog) {
		if (iLevel <= m_iLogLevel) {
			Log.i(LOGTAG, "[" + getDateString() + "][" + sTag + "]" + sLog);
		}
	}
	
	public static String getDateString() {
        SimpleDateFormat sDateFormat  =   new SimpleDateFormat ( "yyyy-MM-dd HH:mm:ss" ); 
        return sDateFormat.format(Calendar.getInstance().getTime());
    }
}
