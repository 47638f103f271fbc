package com.brirolor.harmony_bridge.tool;

/**
 * Splits a string at each occurrence of a delimiter string. Unlike java.util.StringTokenizer the
 * whole delimiter is matched, not any one of its characters, and empty tokens between two
 * delimiters are returned. Text after the last delimiter is a token when it is not empty.
 */
public class SPMyStrTokenizer
{
	private String m_Str;
	private String m_Delim;
	private int m_Pos;

	public SPMyStrTokenizer(String str, String delim)
	{
		m_Str = str;
		m_Delim = delim;
		m_Pos = 0;
	}

	public boolean hasMoreTokens()
	{
		return m_Pos < m_Str.length();
	}

	public String nextToken()
	{
		int end = m_Str.indexOf(m_Delim, m_Pos);
		String token;
		if (end < 0)
		{
			token = m_Str.substring(m_Pos);
			m_Pos = m_Str.length();
		}
		else
		{
			token = m_Str.substring(m_Pos, end);
			m_Pos = end + m_Delim.length();
		}
		return token;
	}
}
