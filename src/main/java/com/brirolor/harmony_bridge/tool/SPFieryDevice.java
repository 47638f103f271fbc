package com.brirolor.harmony_bridge.tool;

import com.brirolor.harmony_bridge.netlayer.FieryServerException;
import com.brirolor.harmony_bridge.ppdparser.PPDManager;
import com.brirolor.harmony_bridge.rqmquery.SPRQMQuery;

import java.util.Vector;

/**
 * One print device of a legacy server: its name and its PPD, first as the lines the server sent,
 * then parsed.
 */
public class SPFieryDevice
{
	protected String		m_DeviceName;
	protected Vector		m_PPDLines;
	protected PPDManager	m_PPDManager;

	public SPFieryDevice()
	{
	}

	public void SetDeviceName(String name)
	{
		m_DeviceName = name;
	}

	public String GetDeviceName()
	{
		return m_DeviceName;
	}

	public PPDManager GetPPDInfo()
	{
		return m_PPDManager;
	}

	public void SetPPDInfo(PPDManager ppd_manager)
	{
		m_PPDManager = ppd_manager;
	}

	/**
	 * Asks the server for this device's PPD and keeps its lines for parsingPPD. A non-zero result
	 * leaves the earlier lines in place.
	 */
	public int RetrievePPDInfo(SPRQMQuery rqm_query) throws FieryServerException
	{
		Vector lines = new Vector();
		int errorCode = rqm_query.GetPPDFile(m_DeviceName, lines);
		if (errorCode == 0)
			m_PPDLines = lines;
		return errorCode;
	}

	/**
	 * Parses the retrieved lines into a new PPDManager. Without retrieved lines the manager stays
	 * as it was.
	 */
	public void parsingPPD()
	{
		if (m_PPDLines == null)
			return;
		PPDManager ppd_manager = new PPDManager();
		ppd_manager.Parse(m_PPDLines);
		m_PPDManager = ppd_manager;
	}
}
