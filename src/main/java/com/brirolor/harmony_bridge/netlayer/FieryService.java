package com.brirolor.harmony_bridge.netlayer;

/**
 * The service a FieryServer connection is for, by name.
 */
public class FieryService
{
	protected String m_ServiceName;

	public FieryService(String serviceName)
	{
		m_ServiceName = serviceName;
	}

}
