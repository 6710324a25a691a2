/*
 * Converts between bytes and 6-bit values by bit packing only; no Base64 alphabet or padding
 * characters are involved.
 */
package com.quatetix.jslib;

public class Base64
{
	/**
	 * Splits each 3 input bytes into four values in 0..63 and zero-fills the output to a multiple
	 * of 4. For example, FF FF FF gives 63 63 63 63, and 4 input bytes give 8 outputs with the
	 * last three zero.
	 */
	public static byte[] decode(byte[] dest)
	{

		int l1 = dest.length;
		int teamCount;
		int l2;
		if(l1 % 3 == 0)
		{
			teamCount = l1 / 3;
			l2 = teamCount * 4;
		}
		else
		{
			teamCount = l1 / 3 + 1;
			l2 = teamCount * 4;
		}
		byte sourse[] = new byte[l2];
		for(int i = 0; i < l2; i++)
			if(i < l1)
				sourse[i] = dest[i];
			else
				sourse[i] = 0;

		for(int i = 0; i < teamCount; i++)
		{
			byte b1 = dest[i * 3];
			byte t1 = (byte)((b1 & 0xff) >> 2);
			sourse[i * 4] = t1;
			if(i * 3 + 1 > l1 - 1)
				break;
			byte b2 = dest[i * 3 + 1];
			byte extra = (byte)((b2 & 0xff) >> 4);
			byte b11 = (byte)(b1 << 6);
			byte temp = (byte)((b11 & 0xff) >> 2);
			byte t2 = (byte)(temp + extra);
			sourse[i * 4 + 1] = t2;
			if(i * 3 + 2 > l1 - 1)
				break;
			byte b3 = dest[i * 3 + 2];
			extra = (byte)((b3 & 0xff) >> 6);
			byte b21 = (byte)(b2 << 4);
			byte temp1 = (byte)((b21 & 0xff) >> 2);
			byte t3 = (byte)(temp1 + extra);
			sourse[i * 4 + 2] = t3;
			byte temp2 = (byte)(b3 << 2);
			byte t4 = (byte)((temp2 & 0xff) >> 2);
			sourse[i * 4 + 3] = t4;
		}

		return sourse;
	}

	/**
	 * Packs each 4 values into 3 bytes, reversing decode for inputs in 0..63; trailing values
	 * beyond a multiple of 4 are dropped.
	 */
	public static byte[] encode(byte[] source)
	{
		int l1 = source.length;
		int teamCount = l1 / 4;
		int j = 0;
		int l2 = teamCount * 3 - j;
		byte dest[] = new byte[l2];
		for(int i = 0; i < teamCount; i++)
		{
			byte t1 = source[i * 4];
			byte t2 = source[i * 4 + 1];
			byte extra2 = (byte)(t2 >> 4);
			byte t3 = source[i * 4 + 2];
			byte t4 = source[i * 4 + 3];
			byte b3 = (byte)((t3 << 6) + t4);
			dest[i * 3 + 2] = b3;
			byte b2 = (byte)((t3 >> 2) + (t2 << 4));
			dest[i * 3 + 1] = b2;
			byte b1 = (byte)((t1 << 2) + extra2);
			dest[i * 3] = b1;
		}
		return dest;
	}

}
