package com.brirolor.harmony_bridge.tool;

import java.util.Vector;

/**
 * The header of a job log reply: its first line, the column titles. Constructing it removes that
 * line from the reply, so the vector is left holding the job records only.
 */
public class SPJobLogHeader
{
	protected String m_Header;

	public SPJobLogHeader(Vector jobLog)
	{
		if (jobLog.size() > 0)
		{
			m_Header = (String)jobLog.firstElement();
			jobLog.removeElementAt(0);
		}
	}
}
