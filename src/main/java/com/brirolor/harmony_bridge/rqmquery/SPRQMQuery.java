package com.brirolor.harmony_bridge.rqmquery;

import com.brirolor.harmony_bridge.netlayer.FieryServerException;
import com.brirolor.harmony_bridge.netlayer.FierySocket;
import com.brirolor.harmony_bridge.netlayer.NLBridge;
import com.brirolor.harmony_bridge.netlayer.SPNetWorkManager;
import com.brirolor.harmony_bridge.tool.EIQueryConstant;
import com.brirolor.harmony_bridge.tool.EIQueryTools;
import com.brirolor.harmony_bridge.tool.SPMyStrTokenizer;

import java.util.Vector;

/**
 * The rqm queries of a legacy server (the protocol is described in EIQueryConstant). Each query
 * sends its keyword and arguments and hands back the reply's value lines. An error status from
 * the server, like a failure of the connection, is thrown as a FieryServerException with its
 * code; a returned non-zero value is a Harmony result (-19 when a reply lacks a value it must
 * have).
 */
public class SPRQMQuery extends SPNetWorkManager implements EIQueryConstant
{
	public static final String SERVICE_NAME = "RQM";
	static final int VALUE_NOT_FOUND = -19;

	public SPRQMQuery(NLBridge bridge, FierySocket socket, String sQueue) throws FieryServerException
	{
		super(bridge, socket, SERVICE_NAME, sQueue);
	}

	/**
	 * Sends the query (keyword and arguments, one per line) and adds the reply's value lines to
	 * values.
	 */
	protected void Ask(String[] query, Vector values) throws FieryServerException
	{
		StringBuffer sb = new StringBuffer(query[0]);
		for (int i = 1; i < query.length; i++)
			sb.append(STR_RETURN).append(query[i]);

		String reply = QueryToEnd(sb.toString(), true);
		SPMyStrTokenizer strTok = new SPMyStrTokenizer(reply, STR_RETURN);
		int status = EIQueryTools.RQMValidateQuery(strTok);
		if (status != 0)
			throw new FieryServerException(status);
		while (strTok.hasMoreTokens())
			values.addElement(strTok.nextToken());
	}

	/** Asks a query that must give at least count values. */
	protected int AskValues(String[] query, Vector values, int count) throws FieryServerException
	{
		Vector v = new Vector();
		Ask(query, v);
		if (v.size() < count)
			return VALUE_NOT_FOUND;
		for (int i = 0; i < v.size(); i++)
			values.addElement(v.elementAt(i));
		return 0;
	}

	public int GetFeatureList(Vector features) throws FieryServerException
	{
		return AskValues(new String[] { GET_FEATURE_LIST }, features, 0);
	}

	public int GetFierySerialNumber(Vector values) throws FieryServerException
	{
		return AskValues(new String[] { GET_SERIAL_NUMBER }, values, 1);
	}

	public int GetFieryVersion(Vector values) throws FieryServerException
	{
		return AskValues(new String[] { GET_VERSION }, values, 1);
	}

	public int GetSystemDrives(Vector drives) throws FieryServerException
	{
		return AskValues(new String[] { GET_SYSTEM_DRIVES }, drives, 0);
	}

	/** True when the server answers "1": its job records carry the PDL and print mode. */
	public boolean GetCanReportJobPDL() throws FieryServerException
	{
		Vector v = new Vector();
		Ask(new String[] { GET_CAN_REPORT_JOB_PDL }, v);
		return v.size() > 0 && ((String)v.firstElement()).trim().equals("1");
	}

	/** One value: the job log's column numbers, separated by spaces. */
	public int GetJobLogCols(Vector values) throws FieryServerException
	{
		return AskValues(new String[] { GET_JOB_LOG_COLS }, values, 1);
	}

	public int GetDeviceNameList(Vector names) throws FieryServerException
	{
		return AskValues(new String[] { GET_DEVICE_NAME_LIST }, names, 0);
	}

	public int GetQueueList(Vector names) throws FieryServerException
	{
		return AskValues(new String[] { GET_QUEUE_LIST }, names, 0);
	}

	/** Four values: the queue's id, its name, its description and its type flag. */
	public int GetQueueInfo(String queue, Vector info) throws FieryServerException
	{
		return AskValues(new String[] { GET_QUEUE_INFO, queue }, info, 4);
	}

	/** The lines of the device's PPD. */
	public int GetPPDFile(String device, Vector lines) throws FieryServerException
	{
		return AskValues(new String[] { GET_PPD_FILE, device }, lines, 0);
	}

	/** Asks the server to send (true) or stop sending (false) Rnm messages. */
	public int EnableAsync(boolean enable) throws FieryServerException
	{
		return AskValues(new String[] { ENABLE_ASYNC, enable ? "1" : "0" }, new Vector(), 0);
	}

	/**
	 * Asks the server for its current state. The reply holds only the status; the server then
	 * sends its state as Rnm messages (its capabilities, a record per job, its system status).
	 */
	public int GetInitialState() throws FieryServerException
	{
		return AskValues(new String[] { GET_INITIAL_STATE }, new Vector(), 0);
	}

	/** The job log: a header line with the column titles, then one line per job, fields separated by tabs. */
	public int GetJobLogAll(Vector jobLog) throws FieryServerException
	{
		return AskValues(new String[] { GET_JOB_LOG_ALL }, jobLog, 0);
	}

	/** Seconds a query waits for its reply. */
	public int getTimeout()
	{
		return mSocket.GetTimeout();
	}

	public void setTimeout(int timeout) throws FieryServerException
	{
		mSocket.SetTimeout(timeout);
	}
}
