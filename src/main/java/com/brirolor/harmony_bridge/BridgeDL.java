package com.brirolor.harmony_bridge;

import com.brirolor.harmony_bridge.netlayer.FieryBuffer;
import com.brirolor.harmony_bridge.netlayer.FieryQueue;
import com.brirolor.harmony_bridge.netlayer.FieryServer;
import com.brirolor.harmony_bridge.netlayer.FieryServerException;
import com.brirolor.harmony_bridge.netlayer.FieryService;
import com.brirolor.harmony_bridge.tool.EIQueryConstant;
import com.brirolor.harmony_bridge.tool.EIQueryTools;
import com.brirolor.harmony_bridge.tool.SPFieryDevice;
import com.brirolor.harmony_bridge.tool.SPFieryQueue;
import com.brirolor.harmony_bridge.tool.SPMyStrTokenizer;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * DL calls of the bridge, taken when a handle is connected to an old server (backwards).
 * A download goes to a queue of the legacy server: openSession opens a connection of its own
 * (FieryServer) to the queue the logical printer names, writeBuffer and writeFile send the job's
 * bytes on it as they are, in blocks of FieryBuffer.DEFAULT_SIZE that the server answers each
 * with a status, and closeSession closes it, which ends the job. The other calls are not served
 * over the legacy protocol: each returns -100 (HARMONY_RESULT_FUNCTION_NOT_AVAILABLE) and writes
 * nothing into its output arrays; cancel also closes the connection, and client_api_version and
 * query_api_version leave the version arrays unchanged.
 */
public class BridgeDL
{
    /** The open queue connection of each session handle. */
    private static Hashtable m_Connections = new Hashtable();

    public int appendShowpageForEPS(HarmonySessionHandle handle, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    /** Closes the session's connection, if any; the legacy protocol cannot cancel the job. */
    public int cancel(HarmonySessionHandle handle, HarmonyNBTicket nbticket)
    {
        closeSession(handle, nbticket);
        return -100;
    }

    public void client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket nbticket)
    {
    }

    /** Closes the queue connection; -12 when the session has none. */
    public int closeSession(HarmonySessionHandle handle, HarmonyNBTicket nbticket)
    {
        FieryServer server = (FieryServer)m_Connections.remove(handle);
        if (server == null)
            return -12;
        try
        {
            server.Close();
        }
        catch (FieryServerException e)
        {
            return BridgeMapErrorCode.mapErrorCodeToHarmonyResult(e.GetErrorCode());
        }
        return 0;
    }

    public int getJobID(HarmonySessionHandle handle, byte[] job_id, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    public int newSubFile(HarmonySessionHandle handle, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    /**
     * Opens a connection to the queue of the handle's legacy session whose name is the logical
     * printer's, with or without its trailing Q and in any case ("print" and "PrintQ" both name
     * PrintQ). -12 when the handle has no legacy session, -41 when logical_printer is null, -1
     * when the server has no such queue. jobtitle and jobuser are not sent: the legacy queue takes
     * only the job's data.
     */
    public int openSession
        (
            HarmonyServerHandle server_handle,
            byte[] logical_printer,
            byte[] jobtitle,
            byte[] jobuser,
            HarmonySessionHandle handle,
            HarmonyNBTicket nbticket
        )
    {
        BridgeSession session = BridgeSessionManager.findSession(server_handle);
        if (session == null)
            return -12;
        if (logical_printer == null)
            return -41;
        String name = new String(logical_printer, 0, EFRPCUtility.bytestrlen(logical_printer));
        SPFieryQueue queue = null;
        Vector queues = session.getQueueList();
        for (int i = 0; queue == null && i < queues.size(); i++)
        {
            SPFieryQueue q = (SPFieryQueue)queues.elementAt(i);
            if (q.GetQueueName().equalsIgnoreCase(name) || q.GetQueueName().equalsIgnoreCase(name + "Q"))
                queue = q;
        }
        if (queue == null)
            return -1;
        Vector devices = session.getDeviceList();
        String device = devices.size() > 0 ? ((SPFieryDevice)devices.elementAt(0)).GetDeviceName() : "";

        FieryServer server = new FieryServer(new FieryService("DL"));
        try
        {
            server.Open(null, new FieryQueue(session.getHostName(), device, queue.GetQueueID()));
        }
        catch (FieryServerException e)
        {
            return BridgeMapErrorCode.mapErrorCodeToHarmonyResult(e.GetErrorCode());
        }
        handle.server_handle = server_handle;
        m_Connections.put(handle, server);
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

    public int readResult(HarmonySessionHandle handle, byte[] buf, int[] length, int timeout, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    /** Sends buf[0..length) to the queue; -12 when the session has no open connection. */
    public int writeBuffer(HarmonySessionHandle handle, byte[] buf, int length, HarmonyNBTicket nbticket)
    {
        FieryServer server = (FieryServer)m_Connections.get(handle);
        if (server == null)
            return -12;
        try
        {
            send(server, buf, length);
        }
        catch (FieryServerException e)
        {
            return BridgeMapErrorCode.mapErrorCodeToHarmonyResult(e.GetErrorCode());
        }
        return 0;
    }

    /**
     * Sends a local file to the queue: -41 when fileName is null, -5 when the file cannot be
     * opened and -3 on a read error, as the direct call gives; -12 when the session has no open
     * connection.
     */
    public int writeFile(HarmonySessionHandle handle, byte[] fileName, HarmonyNBTicket nbticket)
    {
        FieryServer server = (FieryServer)m_Connections.get(handle);
        if (server == null)
            return -12;
        if (fileName == null)
            return -41;
        FileInputStream in = null;
        try
        {
            in = new FileInputStream(new String(fileName, 0, EFRPCUtility.bytestrlen(fileName)));
            byte[] buf = new byte[FieryBuffer.DEFAULT_SIZE];
            int n;
            while ((n = in.read(buf, 0, buf.length)) > 0)
                send(server, buf, n);
        }
        catch (FileNotFoundException e)
        {
            return -5;
        }
        catch (IOException e)
        {
            return -3;
        }
        catch (FieryServerException e)
        {
            return BridgeMapErrorCode.mapErrorCodeToHarmonyResult(e.GetErrorCode());
        }
        finally
        {
            try
            {
                if (in != null)
                    in.close();
            }
            catch (IOException e)
            {
            }
        }
        return 0;
    }

    public int writeRemoteFile(HarmonySessionHandle handle, byte[] filePath, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    /**
     * Writes the bytes unchanged, in blocks of at most FieryBuffer.DEFAULT_SIZE. The server answers
     * each block, as it answers each message (FieryTCPSocket), with a status line; the answer is
     * read before the next block, so none is left unread when the connection closes. A status
     * other than 0 is thrown with its code.
     */
    private static void send(FieryServer server, byte[] data, int length) throws FieryServerException
    {
        for (int done = 0; done < length; )
        {
            FieryBuffer block = new FieryBuffer();
            int n = Math.min(length - done, (int)block.GetFreeLength());
            System.arraycopy(data, done, block.GetBuffer(), 0, n);
            block.UpdateLength(n);
            server.Write(block);
            done += n;

            FieryBuffer answer = new FieryBuffer();
            server.Read(answer);
            int status = EIQueryTools.RQMValidateQuery(new SPMyStrTokenizer(answer.GetString(), EIQueryConstant.STR_RETURN));
            if (status != 0)
                throw new FieryServerException(status);
        }
    }
}
