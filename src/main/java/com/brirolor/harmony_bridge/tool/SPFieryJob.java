package com.brirolor.harmony_bridge.tool;

import com.brirolor.harmony_bridge.rnm.SP_Rnm_PQMJob;

/**
 * A job on a legacy server, as a job record (Rnm) reports it. The server's job id is both the
 * job's id and its PQM id.
 */
public class SPFieryJob
{
	protected int		m_JobID;
	protected int		m_PQMID = -1;
	protected String	m_UserName;
	protected String	m_JobTitle;
	/**
	 * The title a job carries while the client sends it, before the server reports it. No bridge
	 * call sends a job yet, so it stays null.
	 */
	protected String	m_TempTitle;

	public SPFieryJob(SP_Rnm_PQMJob rnm)
	{
		m_JobID = rnm.getJobId();
		m_PQMID = rnm.getJobId();
		m_UserName = rnm.getUserName();
		m_JobTitle = rnm.getJobTitle();
	}

	public int GetJobID()
	{
		return m_JobID;
	}

	public int getPQMID()
	{
		return m_PQMID;
	}

	public String GetUserName()
	{
		return m_UserName;
	}

	public String GetJobTitle()
	{
		return m_JobTitle;
	}

	public String getTempTitle()
	{
		return m_TempTitle;
	}

}
