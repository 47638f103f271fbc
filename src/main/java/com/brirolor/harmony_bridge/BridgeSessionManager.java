package com.brirolor.harmony_bridge;

import com.brirolor.harmony_bridge.rqmquery.SPRQMQuery;
import com.brirolor.harmony_core.HarmonyServerHandle;

import java.util.Vector;

/**
 * The sessions of the legacy servers this process is connected to.
 */
public class BridgeSessionManager
{
	private static Vector m_Sessions = new Vector();

	public static synchronized void addSession(BridgeSession session)
	{
		m_Sessions.addElement(session);
	}

	public static synchronized void removeSession(BridgeSession session)
	{
		m_Sessions.removeElement(session);
	}

	/** The session of a query object; null when there is none. */
	public static synchronized BridgeSession findSession(SPRQMQuery rqm_query)
	{
		for (int i = 0; i < m_Sessions.size(); i++)
		{
			BridgeSession session = (BridgeSession)m_Sessions.elementAt(i);
			if (session.m_RQMQuery == rqm_query)
				return session;
		}
		return null;
	}

	/** The session of a handle connected over rqm; null for any other handle. */
	public static BridgeSession findSession(HarmonyServerHandle handle)
	{
		if (handle == null || !(handle.RQMQueryHandle instanceof SPRQMQuery))
			return null;
		return findSession((SPRQMQuery)handle.RQMQueryHandle);
	}

	public static synchronized int size()
	{
		return m_Sessions.size();
	}

	public static synchronized BridgeSession getSessionAt(int i)
	{
		return (BridgeSession)m_Sessions.elementAt(i);
	}
}
