package com.quatetix.DRMAgent;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 
 * <h1>DRM工具</h1>
 * 
 * <h2>主要功能：</h2>
 * <p>提供数据类型转换；<br/>
 *        时间格式转换</p>
 * 
 */
public class DRMUtil 
{
	public static String g_sDRMLogTag = "DRMLOG";
	
	public static void log(String sLog)
	{
		Log.i(g_sDRMLogTag, "[" + getDateString() + "]" + sLog);
	}
	
	/**
	 * 
	 * <h1>获取当前时间</h1>
	 * <p>获取指定格式的字符串类型当前时间</p>
	 * @return 字符串类型当前时间，如2013-11-04 12:14:21
	 * 
	 */
	public static String getDateString()
	{
		// A new formatter is built on each call because SimpleDateFormat is not thread-safe. It
		// formats in the device's default time zone.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sDateFormat.format(Calendar.getInstance().getTime());
	}
	
	/**
	 * 
	 * <h1>读取byte</h1>
	 * <p>从字节数组中读取1字节的数据</p>
	 * @param b   
	 *  			<p>输入参数，字节数组</p>
	 * @param nOffset   
	 *  			<p>输入参数，偏移量</p>
	 * @return byte类型数据
	 * 
	 */
	public static byte readByteFromByteArray(byte[] b, int nOffset)
	{
		return b[nOffset];
	}
	
	/**
	 * 
	 * <h1>读取short</h1>
	 * <p>从字节数组中读取2字节的数据</p>
	 * @param b   
	 *  			<p>输入参数，字节数组</p>
	 * @param nOffset   
	 *  			<p>输入参数，偏移量</p>
	 * @return int类型数据
	 * 
	 */
	public static int readShortFromByteArray(byte[] b, int nOffset)
	{
		int ret = 0;
		for (int i = 0; i < 2; ++i) 
		{
			// Reads big-endian: the first byte ends up most significant. For example, bytes 0x01
			// 0xFF give 0x01FF = 511.
			ret <<= 8;
			// The 0xFF mask stops sign extension. Without it, byte 0xFF would add -1 instead of
			// 255. The caller must ensure nOffset+1 is within b, or an
			// ArrayIndexOutOfBoundsException is thrown.
			ret +=  0xFF & b[nOffset + i];
		}
		return ret;
	}

	
	/**
	 * 
	 * <h1>读取int32</h1>
	 * <p>从字节数组中读取4字节的数据</p>
	 * @param b   
	 *  			<p>输入参数，字节数组</p>
	 * @param nOffset   
	 *  			<p>输入参数，偏移量</p>
	 * @return int类型数据
	 * 
	 */
	public static int readInt32FromByteArray(byte[] b, int nOffset)
	{
		int ret = 0;
		// All four bytes fill the int, so a first byte of 0x80 or more yields a negative result.
		// For example, 0xFF 0xFF 0xFF 0xFF gives -1.
		for (int i = 0; i < 4; ++i) 
		{
			ret <<= 8;
			ret +=  0xFF & b[nOffset + i];
		}
		return ret;
	}
	
	/**
	 * 
	 * <h1>读取long</h1>
	 * <p>从字节数组中读取8字节的数据</p>
	 * @param b   
	 *  			<p>输入参数，字节数组</p>
	 * @param nOffset   
	 *  			<p>输入参数，偏移量</p>
	 * @return long类型数据
	 * 
	 */
	public static long readLongFromByteArray(byte[] b, int nOffset)
	{
		long ret = 0;
		for (int i = 0; i < 8; ++i) 
		{
			ret <<= 8;
			// The masked int value (0..255) is widened to long before adding, so no sign bits leak
			// in. As with the int form, a first byte of 0x80 or more makes the result negative.
			ret +=  0xFF & b[nOffset + i];
		}
		return ret;
	}
	
	/**
	 * 
	 * <h1>读取字符串</h1>
	 * <p>从字节数组中读取指定长度的数据，转换为字符串</p>
	 * @param b   
	 *  			<p>输入参数，字节数组</p>
	 * @param nOffset   
	 *  			<p>输入参数，偏移量</p>
	 * @param len   
	 *  			<p>输入参数，字符串长度</p>
	 * @return java.lang.String类型
	 * 
	 */
	public static String readStringFromByteArray(byte[] b, int nOffset, int len)
	{
		// Decodes with the platform default charset. Bytes that are invalid for that charset
		// become replacement characters rather than an error.
		return new String(b, nOffset, len);
	}
	
	/**
	 * 
	 * <h1>转化16进制字符串</h1>
	 * <p>将指定字节数组转换为16进制字符串</p>
	 * @param  bs   
	 *  			<p>输入参数，字节数组</p>
	 * @return java.lang.String类型16进制字符串
	 * 
	 */
	public static String toHexString(byte[] bs)
	{
		StringBuffer str = new StringBuffer();
		for(int i = 0; i < bs.length; ++i)
		{
			// Masking keeps negative bytes at two hex digits. For example, (byte)-1 gives "ff",
			// not "ffffffff".
			String tmp = new String(Integer.toHexString(bs[i] & 0xFF));
			// Single-digit values are padded so every byte takes exactly two characters. For
			// example, 0x0A gives "a", which becomes "0a", and the output length is always 2 *
			// bs.length.
			if(tmp.length() == 1)
			{
				tmp = "0" + tmp;
			}
			str.append(tmp);
		}
		
		return str.toString();
	}
	
	/**
	 * 
	 * <h1>版权有效期校验</h1>
	 * <p>当前时间在RO版权有效范围之内返回0，否则返回错误码</p>
	 * @param  sStartTime   
	 *  			<p>输入参数，版权有效期开始时间，格式为yyyy-MM-ddTHH:mm:ssZ</p>
	 * @param  sEndTime   
	 *  			<p>输入参数，版权有效期结束时间，格式为yyyy-MM-ddTHH:mm:ssZ</p>
	 * @return 版权有效期校验结果返回码
	 * 
	 */
	public static int checkRODisplayTime(String sStartTime,String sEndTime)
	{
		int ret = GlobalNo.DRM_SUCCESS;
		Date cur = Calendar.getInstance().getTime();
		Date start = convertStringTimeToDate(sStartTime);
		Date end = convertStringTimeToDate(sEndTime);

		// A bound that is present but unparseable denies permission. This is kept separate from a
		// missing bound, which the next check treats as unlimited.
		if((sStartTime != null && start == null) || (sEndTime != null && end == null))
		{
		    return GlobalNo.PERMISSION_NO_PERMISSION;
		}
		// With neither bound given, the period is unlimited and the result is success.
		if(start == null && end == null)
		{
		    return ret;
		}
		if(start != null && end != null)
		{
		    // A start after the end can never be satisfied, so it is refused outright.
		    if(start.after(end))
		    {
		        return GlobalNo.PERMISSION_NO_PERMISSION;
		    }
		}

		// The not-yet-started check runs before the expiry check. Only one of the two codes is
		// ever returned.
		if(sStartTime != null && cur.before(start))
		{
		    ret = GlobalNo.PERMISSION_NON_ARRIVAL;
		}
		else if(sEndTime != null && cur.after(end))
		{
		    ret = GlobalNo.PERMISSION_OUT_OF_DATE;
		}

		return ret;
	}
	
	/**
	 * 
	 * <h1>转换时间格式</h1>
	 * <p>将特定格式的字符串时间转换为Date类型，解析失败时返回null</p>
	 * @param  time   
	 *  			<p>输入参数，格式为yyyy-MM-ddTHH:mm:ssZ的指定字符串类型时间</p>
	 * @return java.util.Date时间类型
	 * 
	 */
	private static Date convertStringTimeToDate(String time)
	{
		Date d;
		
		if (time == null)
		{
			d = null;
		}
		else
		{
			d = null;
			// The 'T' and 'Z' are quoted literals, so the trailing Z is not read as a zone. The
			// time is interpreted in the device's default time zone, not UTC.
			SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");

			try
			{
				// Any parse failure leaves d null. Callers cannot tell "absent" from "malformed"
				// by the return value alone, so checkRODisplayTime also tests the input string.
				d = s.parse(time);
			}
			catch (Exception e)
			{
				/* ignore */
			}
		}
		return d;
	}
}
