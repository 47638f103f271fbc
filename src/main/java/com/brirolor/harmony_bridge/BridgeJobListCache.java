/*
 * Caches SPFieryJob objects in a Hashtable keyed by an Integer id, and every method except copy()
 * is synchronized on the cache. A job is stored under its own job id or under an id the caller
 * supplies. It is found either by that key or by a scan that matches the PQM id, or the user name
 * and title. copy() builds a second cache whose table holds the same job objects.
 */
package com.brirolor.harmony_bridge;

import com.brirolor.harmony_bridge.tool.SPFieryJob;

import java.util.Enumeration;
import java.util.Hashtable;

public class BridgeJobListCache
{
private Hashtable	m_JobTable; // Hashtable of SPFieryJobs  key = Integer job id, value = SPFieryJob;

	public BridgeJobListCache()
	{
		m_JobTable = new Hashtable();
	}

	/**
	 * Wraps the given table without copying it, so the caller and this cache share one table;
	 * copy() uses this to adopt its clone.
	 */
	public BridgeJobListCache(Hashtable hashtable)
	{
		m_JobTable = hashtable;
	}

	public synchronized void addJob(SPFieryJob sp_job)
	{
		int job_id = sp_job.GetJobID();
		Integer key = new Integer(job_id);
		m_JobTable.remove(key);
		m_JobTable.put(key, sp_job);
	}

	/**
	 * The key need not equal the job's own id, so a job added here is found by getJob(int) only
	 * through fieryID.
	 */
	public synchronized void addJobWithKey(SPFieryJob sp_job, int fieryID)
	{
		Integer key = new Integer(fieryID);
		m_JobTable.remove(key);
		m_JobTable.put(key, sp_job);
	}


	public synchronized void removeJob(int job_id)
	{
		Integer key = new Integer(job_id);
		m_JobTable.remove(key);	
	}

	public synchronized SPFieryJob getJob(int job_id)
	{
		Integer key = new Integer(job_id);
		return (SPFieryJob)(m_JobTable.get(key));
	}

	public synchronized SPFieryJob getJob(SPFieryJob job)
	{
		Enumeration e = m_JobTable.elements();
		SPFieryJob cachedJob = null;

		while(e.hasMoreElements())
		{
			cachedJob = (SPFieryJob)e.nextElement();
			// Tests run in order: a shared PQM id other than -1; for a job with a negative id, the
			// same user name and title; a cached job with PQM id -1 whose temporary title equals
			// the job's title. The first cached job, in enumeration order, that passes any test is
			// returned.
			if(job.getPQMID() != -1 && job.getPQMID() == cachedJob.getPQMID())
				return cachedJob;

			if(job.GetJobID() < 0 && job.GetUserName().equals(cachedJob.GetUserName())
					&& job.GetJobTitle().equals(cachedJob.GetJobTitle()) )
				return cachedJob;

			if(cachedJob.getPQMID() == -1 && job.GetUserName().equals(cachedJob.GetUserName())
					&& job.GetJobTitle().equals(cachedJob.getTempTitle()) )
				return cachedJob;
		}

		return null;
	}

	public synchronized int size()
	{
		return m_JobTable.size();
	}

	public synchronized boolean isEmpty()
	{
		return m_JobTable.isEmpty();
	}

	public synchronized Enumeration getAllJobIds()
	{
		// The lock covers only obtaining the enumeration; iterating it happens outside this
		// cache's lock.
		return m_JobTable.keys();
	}

	public synchronized Enumeration getAllJobs()
	{
		return m_JobTable.elements();
	}

	public BridgeJobListCache copy()
	{
		// Hashtable.clone copies the table but not the SPFieryJob values, so both caches share the
		// same job objects.
		Hashtable temp_table = (Hashtable)m_JobTable.clone();
		return new BridgeJobListCache(temp_table);
	}
}
