/*
 * Forwards a tag and message to EReaderLog at trace level.
 */
package com.quatetix.XMLParse;

import com.quatetix.EReaderLog;

public class log {
	public static void log(String sTag, String sLog) {
		EReaderLog.log(sTag, EReaderLog.LOG_TRACE, sLog);
	}
}
