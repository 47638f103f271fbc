package com.brirolor.harmony_bridge.rnm;

import com.brirolor.harmony_bridge.netlayer.NLResource;
import com.brirolor.harmony_bridge.netlayer.SPNetWorkManager;
import com.brirolor.harmony_bridge.sjis.EIJISConvertor;

import java.nio.charset.Charset;

/**
 * Base of the Rnm records. An Rnm message starts with "rNm0" and its type (1 job, 2 job deleted,
 * 3 system status, 4 thumbnail, 5 server capabilities) at offset 4; the record's fields follow
 * from offset 8. Numbers are 32-bit little-endian; a string is zero-terminated, in the Mac OS code
 * page, and a field that names one holds its offset in the message.
 */
public class SP_S_Rnm
{
	/** The subclass reads the record's fields; the type is what peekRnmType reads. */
	public SP_S_Rnm(byte[] buffer)
	{
	}

	public static int peekRnmType(byte[] buffer)
	{
		return bufferToInt_32bits(buffer, 4);
	}

	protected static int bufferToInt_32bits(byte[] buffer, int offset)
	{
		return (buffer[offset] & 0xFF)
			| ((buffer[offset + 1] & 0xFF) << 8)
			| ((buffer[offset + 2] & 0xFF) << 16)
			| ((buffer[offset + 3] & 0xFF) << 24);
	}

	protected static int bufferToInt_32bits_big_endian(byte[] buffer, int offset)
	{
		return ((buffer[offset] & 0xFF) << 24)
			| ((buffer[offset + 1] & 0xFF) << 16)
			| ((buffer[offset + 2] & 0xFF) << 8)
			| (buffer[offset + 3] & 0xFF);
	}

	/** The length of the zero-terminated string at offset (to the end when there is no zero). */
	protected static int getThisStringLength(byte[] buffer, int offset)
	{
		int i = offset;
		while (i < buffer.length && buffer[i] != 0)
			i++;
		return i - offset;
	}

	/**
	 * The string of length bytes at offset: Shift-JIS for a Japanese server, otherwise read in the
	 * Mac OS code page when the net layer translates, else in the Windows one.
	 */
	protected static String TranslationPlusMap(byte[] buffer, int offset, int length)
	{
		if (NLResource.getLanguage() == 4)
		{
			byte[] b = new byte[length];
			System.arraycopy(buffer, offset, b, 0, length);
			return EIJISConvertor.SJISToUnicode(b, length);
		}
		return new String(buffer, offset, length,
				Charset.forName(SPNetWorkManager.isTranslate() ? "x-MacRoman" : "windows-1252"));
	}
}
