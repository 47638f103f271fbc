package com.brirolor.harmony_bridge;

import java.util.EventObject;

/**
 * Something the bridge hands events to.
 */
public class BridgeComponent
{
	public void processEvent(EventObject event)
	{
	}
}
