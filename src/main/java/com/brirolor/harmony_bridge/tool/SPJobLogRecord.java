package com.brirolor.harmony_bridge.tool;

/**
 * One job log line as the server sent it, with the index the session gave it.
 */
public class SPJobLogRecord
{
	public int		index;
	public String	job_record;

	public SPJobLogRecord()
	{
	}
}
