package com.brirolor.harmony_bridge.tool;

import java.util.Vector;

/**
 * The header of a job log reply: its first line, the column titles. Constructing it removes that
 * line from the reply, so the vector is left holding the job records only.
 */
public class SPJobLogHeader
{
	public SPJobLogHeader(Vector jobLog)
	{
		if (jobLog.size() > 0)
			jobLog.removeElementAt(0);
	}
}
