package com.brirolor.harmony_bridge.tool;

/**
 * One queue of a legacy server, as its queue info query describes it.
 */
public class SPFieryQueue
{
	protected int		m_QueueID;
	protected String	m_QueueName;
	protected int		m_QueueType;

	public SPFieryQueue(int id, String name, int queue_type_flag)
	{
		m_QueueID = id;
		m_QueueName = name;
		m_QueueType = queue_type_flag;
	}

	public int GetQueueID()
	{
		return m_QueueID;
	}

	public String GetQueueName()
	{
		return m_QueueName;
	}

}
