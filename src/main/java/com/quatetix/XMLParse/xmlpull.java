/*
 * Reads a local XML news file with a pull parser into a list of NewsInfo objects, one per
 * OnLineNews element. As a side effect it stores any MemberAccount value in ConfigInfo.
 * getNewsInfos fills each entry between an OnLineNews start tag and end tag, and calls getHHmm to
 * derive the clock time from NewsDate.
 */
package com.quatetix.XMLParse;

import com.quatetix.ConfigInfo;
import com.quatetix.NewsInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class xmlpull {
	public static ArrayList<NewsInfo> getNewsInfos(String URL) {
		ArrayList<NewsInfo> NewsInfos = new ArrayList<NewsInfo>();
		File f = new File(URL);
		// A missing file yields an empty list, while a read or parse failure below yields null, so
		// callers must handle both.
		if(f.exists()){
			try {
				XmlPullParserFactory pullParserFactory = XmlPullParserFactory
						.newInstance();
				XmlPullParser parser = pullParserFactory.newPullParser();
				InputStream inputStream = new FileInputStream(URL);
				// 拿到编码对象，实例化读取xml文档
				parser.setInput(inputStream, "UTF-8");

				int event = parser.getEventType();

				NewsInfo newsInfo = null;
				String nodeName;

				while (event != XmlPullParser.END_DOCUMENT) {
					nodeName = parser.getName();
					switch (event) {
					case XmlPullParser.START_TAG:
						if ("NewsInfo".equals(nodeName)) {
							// Each NewsInfo start tag discards entries gathered so far, so only
							// items after the last such tag are returned.
							NewsInfos = new ArrayList<NewsInfo>();
						} else if ("MemberAccount".equals(nodeName)){
							String sMemberAccount = parser.nextText();
							if(sMemberAccount != null && !sMemberAccount.equals("") && !sMemberAccount.equals(ConfigInfo.getMemberAccount())){
								System.out.println("the memberacc is different");
								ConfigInfo.setMemberAccount(sMemberAccount);
							}
							// The account is written every time the tag appears, empty text
							// included.
							ConfigInfo.setMemberAccount(sMemberAccount);
						}
						else if ("OnLineNews".equals(nodeName)) {
							newsInfo = new NewsInfo();
						} else if ("NewsUrl".equals(nodeName)) {
							String newsUrl = parser.nextText();
							// Requires an open OnLineNews; a NewsUrl before any OnLineNews hits a
							// null newsInfo, and the method then returns null.
							newsInfo.setNewsUrl(newsUrl);
						} else if ("NewsTitle".equals(nodeName)) {
							String newsTitle = parser.nextText();
							newsInfo.setNewsTitle(newsTitle);
						} else if ("NewsContent".equals(nodeName)) {
							String newsContent = parser.nextText();
							newsInfo.setNewsContent(newsContent);
						} else if ("NewsDate".equals(nodeName)) {
							String newsDate = parser.nextText();
							newsInfo.setNewsDate(newsDate);
							newsInfo.setNewsTime(getHHmm(newsDate));
						}
						break;
					case XmlPullParser.END_TAG:
						if ("OnLineNews".equals(nodeName)) {
							NewsInfos.add(newsInfo);
						}
						break;
					default:
						break;
					}
					event = parser.next();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return NewsInfos;
	}

	/**
	 * Parses yyyy-MM-dd HH:mm text and keeps only hour and minute, so a time part of 09:05 gives
	 * "09:05"; unparseable text gives an empty string.
	 */
	public static String getHHmm(String strDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		DateFormat datef = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date myDate = null;
		try {
			myDate = datef.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		return formatter.format(myDate);
	}

}
