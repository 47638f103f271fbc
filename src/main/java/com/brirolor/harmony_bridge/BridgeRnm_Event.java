package com.brirolor.harmony_bridge;

import java.util.EventObject;

/**
 * An event for a BridgeComponent: its ID and its argument (ID 1000: an Rnm message, a byte[]).
 */
public class BridgeRnm_Event extends EventObject
{
	protected int		m_ID;
	protected Object	m_Arg;

	public BridgeRnm_Event(Object source, int id, Object arg)
	{
		super(source);
		m_ID = id;
		m_Arg = arg;
	}

	public int getID()
	{
		return m_ID;
	}

	public Object getArg()
	{
		return m_Arg;
	}
}
