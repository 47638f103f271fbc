package com.brirolor.harmony_bridge;

/**
 * What connecting learned about a legacy server.
 */
public class BridgeServerInfo
{
	public String name;
	public String locale;
	public String serial_number;
	public String timezone;
	public String version;

	public BridgeServerInfo()
	{
	}
}
