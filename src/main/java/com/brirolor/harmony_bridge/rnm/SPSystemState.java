package com.brirolor.harmony_bridge.rnm;

import java.util.Vector;

/**
 * The states a system status record reports, one string per state.
 */
public class SPSystemState
{
	protected Vector m_SystemState = new Vector();

	public SPSystemState()
	{
	}

	public void setSystemState(Vector states)
	{
		m_SystemState = states;
	}

}
