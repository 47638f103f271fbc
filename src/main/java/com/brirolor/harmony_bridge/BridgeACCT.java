package com.brirolor.harmony_bridge;

import com.brirolor.harmony_bridge.netlayer.FieryServerException;
import com.brirolor.harmony_bridge.tool.SPJobLog;
import com.brirolor.harmony_bridge.tool.SPJobLogHeader;
import com.brirolor.harmony_core.HarmonyAccountingCallback;
import com.brirolor.harmony_core.HarmonyAttributes;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

import java.util.Vector;

/**
 * ACCT calls of the bridge, taken when a handle is connected to an old server (backwards).
 * openSession, closeSession, getEvents, getJobLog, getJobLogLength and getJobLogPortion are
 * served over the legacy protocol (the session's GetJobLogAll query). The others are not: each
 * int call returns -100 (HARMONY_RESULT_FUNCTION_NOT_AVAILABLE) and writes nothing into its
 * output arrays, and client_api_version and query_api_version leave the version arrays unchanged.
 */
public class BridgeACCT
{
    public int clearJobLog(HarmonySessionHandle handle, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    public void client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket nbticket)
    {
    }

    /** Served: the legacy session holds nothing for an ACCT session. */
    public int closeSession(HarmonySessionHandle handle, HarmonyNBTicket nbticket)
    {
        return 0;
    }

    public int deleteLastJobs(HarmonySessionHandle handle, int num_jobs, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    /**
     * Served by the session's accounting thread, which polls the job log and raises an event for
     * each record added (BridgeAcctEventDispatch). As on a native server, with a ticket the callback is
     * told until the ticket is canceled, and without one the call does not return.
     */
    public int getEvents
        (
            HarmonySessionHandle handle,
            HarmonyAccountingCallback callback,
            HarmonyNBTicket nbticket
        )
    {
        BridgeSession session = BridgeSessionManager.findSession(handle.server_handle);
        if (session == null)
            return -12;
        session.getEventPublisher().addAccountingCallback(callback);
        session.setAcctEvent(true);
        session.startAcctThread();
        if (nbticket != null)
        {
            nbticket.block_until_canceled();
            session.getEventPublisher().removeAccountingCallback(callback);
            return 0;
        }
        for (;;)
        {
            try
            {
                Thread.sleep(32767);
            }
            catch (InterruptedException e)
            {
            }
        }
    }

    public int getFirstIndex(HarmonySessionHandle handle, long[] index, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    /** Served: every record of the job log, as attributes (see SPJobLog). */
    public int getJobLog
        (
            HarmonySessionHandle handle,
            HarmonyAttributes[][] jobLog,
            int[] num_jobs,
            HarmonyNBTicket nbticket
        )
    {
        return getJobLogPortion(handle, jobLog, num_jobs, 0, Integer.MAX_VALUE, nbticket);
    }

    /** Served: the number of records in the job log. */
    public int getJobLogLength(HarmonySessionHandle handle, int[] length, HarmonyNBTicket nbticket)
    {
        Vector records = new Vector();
        int result = readJobLog(BridgeSessionManager.findSession(handle.server_handle), records);
        if (result == 0)
            length[0] = records.size();
        return result;
    }

    /**
     * Served: up to max_jobs records from the offset-th on (jobLog[0] null when there is none).
     */
    public int getJobLogPortion
        (
            HarmonySessionHandle handle,
            HarmonyAttributes[][] jobLog,
            int[] num_jobs,
            int offset,
            int max_jobs,
            HarmonyNBTicket nbticket
        )
    {
        BridgeSession session = BridgeSessionManager.findSession(handle.server_handle);
        Vector records = new Vector();
        int result = readJobLog(session, records);
        if (result != 0)
            return result;
        int count = Math.max(0, Math.min(records.size() - offset, max_jobs));
        num_jobs[0] = count;
        jobLog[0] = count == 0 ? null : new HarmonyAttributes[count];
        for (int i = 0; i < count; i++)
        {
            jobLog[0][i] = new HarmonyAttributes();
            new SPJobLog(session.getServerInfo().name, (String)records.elementAt(offset + i), session.getJobLogCols(), jobLog[0][i]);
        }
        return 0;
    }

    /**
     * The job log's records, its header taken off. -12 without a legacy session; an error the
     * server reports is mapped (BridgeMapErrorCode).
     */
    private int readJobLog(BridgeSession session, Vector records)
    {
        if (session == null)
            return -12;
        try
        {
            int result = session.m_RQMQuery.GetJobLogAll(records);
            if (result == 0)
                new SPJobLogHeader(records);
            return result;
        }
        catch (FieryServerException e)
        {
            return BridgeMapErrorCode.mapErrorCodeToHarmonyResult(e.GetErrorCode());
        }
    }

    public int getJobLogPortionEx
        (
            HarmonySessionHandle handle,
            HarmonyAttributes[][] jobLog,
            int[] num_jobs,
            long index,
            int max_jobs,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    public int getJobLogWithSelectedAttributes
        (
            HarmonySessionHandle handle,
            int skip,
            int max,
            HarmonyAttributes selected_attributes,
            HarmonyAttributes[][] attributes,
            int[] num_jobs,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    public int getJobLogWithSelectedAttributesEx
        (
            HarmonySessionHandle handle,
            long offset,
            int max,
            HarmonyAttributes selected_attributes,
            HarmonyAttributes[][] attributes,
            int[] num_jobs,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    public int getLimit(HarmonySessionHandle handle, int[] limit, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    /** Served: the session handle is tied to the server handle; -12 when it has no legacy session. */
    public int openSession
        (
            HarmonyServerHandle server_handle,
            HarmonySessionHandle handle,
            HarmonyNBTicket nbticket
        )
    {
        if (BridgeSessionManager.findSession(server_handle) == null)
            return -12;
        handle.server_handle = server_handle;
        return 0;
    }

    public void query_api_version
        (
            HarmonyServerHandle server_handle,
            int[] major_version,
            int[] minor_version,
            HarmonyNBTicket nbticket
        )
    {
    }

    public int setLimit(HarmonySessionHandle handle, int limit, HarmonyNBTicket nbticket)
    {
        return -100;
    }
}
