package com.brirolor.harmony_bridge.sjis;

import java.io.UnsupportedEncodingException;

/**
 * Converts the Shift-JIS text a Japanese server sends.
 */
public class EIJISConvertor
{
	/**
	 * Decodes the first length bytes of buffer as Shift-JIS.
	 */
	public static String SJISToUnicode(byte[] buffer, int length)
	{
		try
		{
			return new String(buffer, 0, length, "Shift_JIS");
		}
		catch (UnsupportedEncodingException e)
		{
			return new String(buffer, 0, length);
		}
	}
}
