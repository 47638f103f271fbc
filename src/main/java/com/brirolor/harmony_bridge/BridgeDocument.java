package com.brirolor.harmony_bridge;

import com.brirolor.harmony_bridge.rnm.SP_Rnm_PQMJob;
import com.brirolor.harmony_bridge.rnm.SP_Rnm_PQMJobDeleted;
import com.brirolor.harmony_bridge.rnm.SP_Rnm_PgmThumb;
import com.brirolor.harmony_bridge.rnm.SP_Rnm_ServerCap;
import com.brirolor.harmony_bridge.rnm.SP_Rnm_SystemStatus;
import com.brirolor.harmony_bridge.tool.SPFieryJob;

/**
 * A session's picture of its server, kept current by the Rnm messages (BridgeRNM_Wnd): its jobs,
 * its last system status and its capabilities.
 */
public class BridgeDocument
{
	/** The server's job records carry the job state words (feature "JobState"). */
	public boolean m_extraStatus = false;

	private BridgeJobListCache	m_JobListCache = new BridgeJobListCache();
	private SP_Rnm_SystemStatus	m_SystemStatus;
	private SP_Rnm_ServerCap	m_ServerCap;
	private boolean				m_CanReportJobPDL = false;

	public BridgeDocument()
	{
	}

	public BridgeJobListCache getJobListCache()
	{
		return m_JobListCache;
	}

	/** Adds the job a job record reports, or replaces the cached job of the same id. */
	public void addNewJob(SP_Rnm_PQMJob rnm)
	{
		m_JobListCache.addJob(new SPFieryJob(rnm));
	}

	public void removeJob(SP_Rnm_PQMJobDeleted rnm)
	{
		m_JobListCache.removeJob(rnm.getJobId());
	}

	/**
	 * Thumbnails are not kept: no bridge call serves a preview (BridgePREVIEW returns -100).
	 */
	public void displayThumbnail(SP_Rnm_PgmThumb rnm)
	{
	}

	public synchronized void updateSystemStatus(SP_Rnm_SystemStatus rnm)
	{
		m_SystemStatus = rnm;
	}

	/** The last system status the server sent; null before the first. */
	public synchronized SP_Rnm_SystemStatus getSystemStatus()
	{
		return m_SystemStatus;
	}

	public synchronized void addServerCapInfo(SP_Rnm_ServerCap rnm)
	{
		m_ServerCap = rnm;
	}

	/** The server's new-archive flag from its capabilities; 0 before they came. */
	public synchronized int getNewArchive()
	{
		return m_ServerCap == null ? 0 : m_ServerCap.getNewArchive();
	}

	/** 1 when the server's job records carry an archive path (its new-archive flag is set). */
	public int archiveSupported()
	{
		return getNewArchive() != 0 ? 1 : 0;
	}

	public void setCanReportJobPDL(boolean canReportJobPDL)
	{
		m_CanReportJobPDL = canReportJobPDL;
	}

	/** The server's job records carry the PDL and print mode. */
	public boolean getCanReportJobPDL()
	{
		return m_CanReportJobPDL;
	}
}
