/*
 * Reads a local XML file with an XmlPullParser and returns the text of its LatestVersion element,
 * or an empty string when none is found or reading fails.
 */
package com.quatetix.XMLParse;

import java.io.FileInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class pullVersonInfo {

	public String getLatestVerson(String URL) {
		String latestverson = new String();
		try {
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();
			// The parameter is opened as a file path, not fetched over the network.
			InputStream inputStream = new FileInputStream(URL);
			// 拿到编码对象，实例化读取xml文档
			parser.setInput(inputStream, "UTF-8");

			int event = parser.getEventType();
			String nodeName;

			while (event != XmlPullParser.END_DOCUMENT) {
				nodeName = parser.getName();
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					break;

				case XmlPullParser.START_TAG:
					if ("VersionInfos".equals(nodeName)) {
					} else if ("VersionInfo".equals(nodeName)) {
					} else if ("LatestVersion".equals(nodeName)) {
						// Each LatestVersion overwrites the previous one, so the last in document
						// order is returned.
						latestverson = parser.nextText();
						System.out.println("after the xmlpull parse! the LatestVersion is "+latestverson);
					} else if ("PackageFile".equals(nodeName)) {
					} else if ("FTPFileURL".equals(nodeName)) {
					}
				default:
					break;
				}
				event = parser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return latestverson;
	}
}
