package com.brirolor.harmony_bridge.tool;

/**
 * The rqm query protocol. A query is one message: the query keyword, then its arguments, each on a
 * line of its own. The reply is one message of lines: first the status (0 for success, otherwise
 * the server's error code), then the values. Lines end with STR_RETURN.
 */
public interface EIQueryConstant
{
	public static final String STR_RETURN = "\n";

	public static final String GET_FEATURE_LIST = "GetFeatureList";
	public static final String GET_SERIAL_NUMBER = "GetFierySerialNumber";
	public static final String GET_VERSION = "GetFieryVersion";
	public static final String GET_SYSTEM_DRIVES = "GetSystemDrives";
	public static final String GET_CAN_REPORT_JOB_PDL = "GetCanReportJobPDL";
	public static final String GET_JOB_LOG_COLS = "GetJobLogCols";
	public static final String GET_DEVICE_NAME_LIST = "GetDeviceNameList";
	public static final String GET_QUEUE_LIST = "GetQueueList";
	public static final String GET_QUEUE_INFO = "GetQueueInfo";
	public static final String GET_PPD_FILE = "GetPPDFile";
	public static final String ENABLE_ASYNC = "EnableAsync";
	public static final String GET_INITIAL_STATE = "GetInitialState";
	public static final String GET_JOB_LOG_ALL = "GetJobLogAll";

	/** A feature list entry: the server's job records carry the job state words. */
	public static final String FEATURE_JOB_STATE = "JobState";
}
