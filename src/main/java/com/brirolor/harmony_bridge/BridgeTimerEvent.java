package com.brirolor.harmony_bridge;

import java.util.EventObject;

/**
 * One tick of a BridgeTimer; the timer is its source.
 */
public class BridgeTimerEvent extends EventObject
{
	public BridgeTimerEvent(BridgeTimer timer)
	{
		super(timer);
	}
}
