package com.brirolor.harmony_bridge;

import com.brirolor.harmony_core.HarmonyAccountingCallback;
import com.brirolor.harmony_core.HarmonyAccountingEvent;

import java.util.Vector;

/**
 * Hands the events a session publishes to the callbacks registered for them.
 */
public class BridgePublisher
{
	private Vector m_AcctCallbacks = new Vector();

	public BridgePublisher()
	{
	}

	public void addAccountingCallback(HarmonyAccountingCallback callback)
	{
		if (!m_AcctCallbacks.contains(callback))
			m_AcctCallbacks.addElement(callback);
	}

	public void removeAccountingCallback(HarmonyAccountingCallback callback)
	{
		m_AcctCallbacks.removeElement(callback);
	}

	/** An accounting event (type 1) goes to each accounting callback; other types to none. */
	public void update(BridgeEvent event)
	{
		if (event.getType() != 1)
			return;
		Object[] callbacks = m_AcctCallbacks.toArray();
		for (int i = 0; i < callbacks.length; i++)
			((HarmonyAccountingCallback)callbacks[i]).notify((HarmonyAccountingEvent)event.getData());
	}
}
