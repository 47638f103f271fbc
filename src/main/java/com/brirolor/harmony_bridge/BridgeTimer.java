package com.brirolor.harmony_bridge;

import java.util.Vector;

/**
 * Calls its listeners every interval milliseconds on a daemon thread of its own, which starts with
 * the timer and ends with stop. A listener that throws is reported and called again on the next
 * tick.
 */
public class BridgeTimer implements Runnable
{
	private int				m_Interval;
	private Vector			m_Listeners = new Vector();
	private volatile boolean	m_bStop = false;
	private Thread			m_Thread;

	public BridgeTimer(int interval)
	{
		m_Interval = interval;
		m_Thread = new Thread(this, "BridgeTimer");
		m_Thread.setDaemon(true);
		m_Thread.start();
	}

	public void addTimerListener(BridgeTimerListenerIntf listener)
	{
		m_Listeners.addElement(listener);
	}

	public void removeTimerListener(BridgeTimerListenerIntf listener)
	{
		m_Listeners.removeElement(listener);
	}

	public void stop()
	{
		m_bStop = true;
		m_Thread.interrupt();
	}

	public void run()
	{
		while (!m_bStop)
		{
			try
			{
				Thread.sleep(m_Interval);
			}
			catch (InterruptedException e)
			{
				continue;
			}
			Object[] listeners = m_Listeners.toArray();
			for (int i = 0; i < listeners.length && !m_bStop; i++)
			{
				try
				{
					((BridgeTimerListenerIntf)listeners[i]).OnTimerUpdate(new BridgeTimerEvent(this));
				}
				catch (RuntimeException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
}
