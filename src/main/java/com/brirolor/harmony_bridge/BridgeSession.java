package com.brirolor.harmony_bridge;

import com.brirolor.harmony_bridge.rqmquery.SPRQMQuery;
import com.brirolor.harmony_bridge.tool.EIQueryConstant;
import com.brirolor.harmony_core.HarmonyServerHandle;

import java.util.Vector;

/**
 * One connection to a legacy server, made by BridgeINIT: its query object, what connecting
 * learned (server info, features, devices, queues, system drives, job log columns), the document
 * the Rnm messages keep current, and the accounting thread with its job log snapshot.
 */
public class BridgeSession
{
	HarmonyServerHandle		m_Handle;
	SPRQMQuery				m_RQMQuery;
	BridgeRNMEventHandler	m_EventHandler;
	BridgeDocument			m_Document = new BridgeDocument();
	BridgePublisher			m_Publisher = new BridgePublisher();

	private BridgeServerInfo	m_ServerInfo;
	private Vector				m_FeatureList;
	private Vector				m_DeviceList;
	private Vector				m_SystemDrives;
	private Vector				m_QueueList;
	private int[]				m_JobLogCols;
	private String				m_HostName;

	// accounting
	private BridgeAcctEventDispatch	m_AcctThread;
	private int						m_AcctCounter = 0;
	private boolean					m_bAcctEvent = false;
	private int						m_AcctTimeSlice = 5000;
	private int						m_Result = 0;
	private Vector					m_JobLogRecordList;
	private int						m_JobLogIndex = 0;

	public BridgeSession(HarmonyServerHandle handle, SPRQMQuery rqm_query, BridgeRNMEventHandler ef)
	{
		m_Handle = handle;
		m_RQMQuery = rqm_query;
		m_EventHandler = ef;
	}

	public BridgeRNMEventHandler getBridgeRNMEventHandler()
	{
		return m_EventHandler;
	}

	public BridgeDocument getBridgeDocument()
	{
		return m_Document;
	}

	public BridgePublisher getEventPublisher()
	{
		return m_Publisher;
	}

	/** Also tells the document whether job records carry the job state (feature "JobState"). */
	public void setFeatureList(Vector featureList)
	{
		m_FeatureList = featureList;
		m_Document.m_extraStatus = featureList.contains(EIQueryConstant.FEATURE_JOB_STATE);
	}

	public void setServerInfo(BridgeServerInfo serverInfo)
	{
		m_ServerInfo = serverInfo;
	}

	public BridgeServerInfo getServerInfo()
	{
		return m_ServerInfo;
	}

	/** SPFieryDevice objects, in the server's order. */
	public void setDeviceList(Vector deviceList)
	{
		m_DeviceList = deviceList;
	}

	public Vector getDeviceList()
	{
		return m_DeviceList;
	}

	public void setSystemDrives(Vector systemDrives)
	{
		m_SystemDrives = systemDrives;
	}

	public void setCanReportJobPDL(boolean canReportJobPDL)
	{
		m_Document.setCanReportJobPDL(canReportJobPDL);
	}

	public void setJobLogCols(int[] jobLogCols)
	{
		m_JobLogCols = jobLogCols;
	}

	/** The job log's column numbers; null when the server gave none. */
	public int[] getJobLogCols()
	{
		return m_JobLogCols;
	}

	/** SPFieryQueue objects, in the server's order. */
	public void setQueueList(Vector queueList)
	{
		m_QueueList = queueList;
	}

	public Vector getQueueList()
	{
		return m_QueueList;
	}

	public void setHostName(String hostName)
	{
		m_HostName = hostName;
	}

	public String getHostName()
	{
		return m_HostName;
	}

	/** A string as the Harmony calls return it: its bytes and a terminating zero; null stays null. */
	static byte[] harmonyString(String s)
	{
		if (s == null)
			return null;
		byte[] b = s.getBytes();
		byte[] z = new byte[b.length + 1];
		System.arraycopy(b, 0, z, 0, b.length);
		return z;
	}

	// ---------- accounting ----------

	/**
	 * Counts one more user of accounting events and starts the polling thread for the first. The
	 * thread raises events only while the session is told to (setAcctEvent).
	 */
	public synchronized void startAcctThread()
	{
		m_AcctCounter++;
		if (m_AcctThread == null || !m_AcctThread.isAlive())
		{
			m_Result = 0;
			m_AcctThread = new BridgeAcctEventDispatch(this);
			m_AcctThread.setDaemon(true);
			m_AcctThread.start();
		}
	}

	/** Ends the polling thread and waits for it. */
	public void stopAcctThread()
	{
		BridgeAcctEventDispatch thread;
		synchronized (this)
		{
			m_AcctCounter = 0;
			thread = m_AcctThread;
			m_AcctThread = null;
		}
		if (thread != null)
		{
			thread.interrupt();
			try
			{
				thread.join();
			}
			catch (InterruptedException e)
			{
			}
		}
	}

	public synchronized int getAcctCounter()
	{
		return m_AcctCounter;
	}

	public synchronized void setAcctEvent(boolean acctEvent)
	{
		m_bAcctEvent = acctEvent;
	}

	public synchronized boolean doAcctEvent()
	{
		return m_bAcctEvent;
	}

	/** Milliseconds between two polls of the job log. */
	public int getAcctTimeSlice()
	{
		return m_AcctTimeSlice;
	}

	/** The last poll's result; a non-zero one ends the polling. */
	public synchronized int getResult()
	{
		return m_Result;
	}

	public synchronized Vector getJobLogRecordList()
	{
		return m_JobLogRecordList;
	}

	/** Replaces the job log snapshot (SPJobLogRecord objects) and records the poll's result. */
	public synchronized void setJobLogRecordList(Vector jobLogRecordList, int result)
	{
		m_JobLogRecordList = jobLogRecordList;
		m_Result = result;
	}

	/** The next job log index; each call gives a new one. */
	public synchronized int getJobLogIndex()
	{
		return m_JobLogIndex++;
	}
}
