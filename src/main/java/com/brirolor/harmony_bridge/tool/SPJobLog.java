package com.brirolor.harmony_bridge.tool;

import com.brirolor.harmony_core.HarmonyAttributes;

/**
 * One job log record turned into attributes. A record holds one field per job log column,
 * separated by tabs, in the order of the columns the server reported (GetJobLogCols). Each field
 * becomes an attribute keyed by its column number; without a column list, by its position. Keys
 * and values keep a terminating zero, as the native calls return them.
 */
public class SPJobLog
{
	public SPJobLog(String serverName, String record, int[] keyMap, HarmonyAttributes attributes)
	{
		String[] fields = record.split("\t", -1);
		attributes.num_attributes = fields.length;
		attributes.keys = new byte[fields.length][];
		attributes.values = new byte[fields.length][];
		for (int i = 0; i < fields.length; i++)
		{
			int column = (keyMap != null && i < keyMap.length) ? keyMap[i] : i;
			attributes.keys[i] = terminated(String.valueOf(column));
			attributes.values[i] = terminated(fields[i]);
		}
	}

	private static byte[] terminated(String s)
	{
		byte[] b = s.getBytes();
		byte[] z = new byte[b.length + 1];
		System.arraycopy(b, 0, z, 0, b.length);
		return z;
	}
}
