package com.brirolor.harmony_bridge.netlayer;

/**
 * A queue of a server: the server's name, its printer's name and the queue (1 DirectQ, 2 PrintQ,
 * 3 HoldQ, 4 AppQ).
 */
public class FieryQueue
{
	protected String	m_FieryName;
	protected String	m_PrinterName;
	protected int		m_Queue;

	public FieryQueue(String sFieryName, String sPrinterName, int queue)
	{
		m_FieryName = sFieryName;
		m_PrinterName = sPrinterName;
		m_Queue = queue;
	}

	public String GetFieryName()
	{
		return m_FieryName;
	}

	public String GetPrinterName()
	{
		return m_PrinterName;
	}

	public int GetQueue()
	{
		return m_Queue;
	}
}
