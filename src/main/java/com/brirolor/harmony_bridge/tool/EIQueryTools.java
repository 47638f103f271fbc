package com.brirolor.harmony_bridge.tool;

/**
 * Helpers for rqm query replies.
 */
public class EIQueryTools
{
	/**
	 * Reads the status line of a reply. Returns 0 for success, the server's error code otherwise;
	 * an empty reply or a status that is not a number gives 1013 (data error). The tokenizer is
	 * left at the first value line.
	 */
	public static int RQMValidateQuery(SPMyStrTokenizer strTok)
	{
		if (!strTok.hasMoreTokens())
			return 1013;
		try
		{
			return Integer.parseInt(strTok.nextToken().trim());
		}
		catch (NumberFormatException e)
		{
			return 1013;
		}
	}

	/**
	 * Drops the control characters (below a space) from a text the server sent.
	 */
	public static String FilterText(String text)
	{
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (c >= ' ')
				sb.append(c);
		}
		return sb.toString();
	}
}
