/*
 * Static helpers that read a whole file into bytes and copy a JSON object's top-level entries into
 * a string map.
 */
package com.quatetix.jslib;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class TerminalUtil {

	/**
	 * 读取文件内容，读取失败返回null
	 */
	public static byte[] getByteArrayFromFile(String sFilePath) {
		byte[] buffer = null;
		try {
			InputStream in = new FileInputStream(sFilePath);
			buffer = new byte[in.available()];
			in.read(buffer);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			// Resets to null so a failure never returns a partly read buffer.
			buffer = null;
		}
		return buffer;
	}

	/**
	 * 将页面传入的JSON对象(单引号或双引号)转为Map
	 */
	public static Map<String, String> getMapFromJson(String sJson) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		// Text that isn't a JSON object throws to the caller.
		JSONObject json = new JSONObject(sJson);
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(key, json.getString(key));
		}
		return map;
	}
}
