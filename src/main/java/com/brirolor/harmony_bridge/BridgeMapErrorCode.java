package com.brirolor.harmony_bridge;

/**
 * Maps the code of a FieryServerException, a net layer error (1000 to 1019, 1000 plus the index
 * of its message in NLStringResource) or an error a legacy server reported, to a Harmony result.
 */
public class BridgeMapErrorCode
{
	public static int mapErrorCodeToHarmonyResult(int errorCode)
	{
		switch (errorCode)
		{
			case 0:		return 0;		// no error
			case 1001:	return -10;		// general network error: HARMONY_RESULT_PROTOCOL_ERROR
			case 1002:	return -2;		// password declined: HARMONY_RESULT_ACCESS_DENIED
			case 1003:	return -8;		// server not available: HARMONY_RESULT_HOST_UNREACHABLE
			case 1004:
			case 1005:	return -6;		// output device busy or off: HARMONY_RESULT_BUSY
			case 1006:	return -98;		// wrong net layer version: HARMONY_RESULT_LIBRARIES_NOT_COMPATIBLE
			case 1007:	return -103;	// user canceled: HARMONY_RESULT_CANCELED
			case 1008:	return -11;		// connection already open: HARMONY_RESULT_GENERAL_FAILURE
			case 1009:	return -9;		// bad socket: HARMONY_RESULT_CONNECTION_FAILED
			case 1010:	return -10;		// not a Fiery: HARMONY_RESULT_PROTOCOL_ERROR
			case 1011:	return -3;		// too many socket IDs: HARMONY_RESULT_SYSTEM_ERROR
			case 1012:	return -24;		// memory allocation: HARMONY_RESULT_OUT_OF_MEMORY
			case 1013:	return -10;		// data overflow: HARMONY_RESULT_PROTOCOL_ERROR
			case 1014:	return -1;		// parameter error: HARMONY_RESULT_BAD_PARAM
			case 1015:	return -9;		// open socket error: HARMONY_RESULT_CONNECTION_FAILED
			case 1016:					// read error
			case 1017:	return -9;		// write error: HARMONY_RESULT_CONNECTION_FAILED
			case 1018:	return -7;		// server not found: HARMONY_RESULT_HOST_NOT_FOUND
			case 1019:	return -3;		// error closing socket: HARMONY_RESULT_SYSTEM_ERROR
			case 1021:	return -10;		// bad queue info: HARMONY_RESULT_PROTOCOL_ERROR
			default:	return -11;		// HARMONY_RESULT_GENERAL_FAILURE
		}
	}
}
