/*
 * Receives each BridgeTimer tick through OnTimerUpdate, called on the timer's own thread.
 */
package com.brirolor.harmony_bridge;

public interface BridgeTimerListenerIntf
{
	public void OnTimerUpdate(BridgeTimerEvent event);
}
