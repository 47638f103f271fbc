package com.brirolor.harmony_bridge;

/**
 * An event a session publishes: its kind (1 accounting, with a HarmonyAccountingEvent) and its
 * data.
 */
public class BridgeEvent
{
	protected int		m_Type;
	protected Object	m_Data;

	public BridgeEvent(int type, Object data)
	{
		m_Type = type;
		m_Data = data;
	}

	public int getType()
	{
		return m_Type;
	}

	public Object getData()
	{
		return m_Data;
	}
}
