/*
 * Answers every nest call with -100 on a legacy connection: no nest is created, arranged, started
 * or printed. Nothing is read from the server handle, the job ids, the nest structures or the
 * ticket, so any of them may be null. No state is kept, so create_nest need not precede
 * start_nest, print_nest or delete_nest, and no call depends on another having run.
 */
package com.brirolor.harmony_bridge;

import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_efi.HARMONY_NESTED_JOB_INFO;
import com.brirolor.harmony_efi.HARMONY_NEST_CRITERIA_STRUCT;
import com.brirolor.harmony_efi.HARMONY_NEST_PROPERTY_STRUCT;

/**
 * Stub nesting interface of the Bridge: an old server has no such calls, so every int method
 * returns -100 (HARMONY_RESULT_FUNCTION_NOT_AVAILABLE) and writes nothing into its output
 * arrays; query_api_version and client_api_version leave major and minor unchanged.
 */
public class BridgeNESTING
{
	public int add_job_to_nest(HarmonyServerHandle server_handle, byte[] nestJobId, HARMONY_NESTED_JOB_INFO harmonyNestJobPtr, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	public void client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket pNBTicket)
	{
	}

	/**
	 * in_nest_job_id[0] is not set, so the caller gets no id to pass to later nest calls.
	 * in_nest_type, in_nest_name and in_user_name are ignored.
	 */
	public int create_nest(HarmonyServerHandle in_handle, byte[][] in_nest_job_id, short in_nest_type, byte[] in_nest_name, byte[] in_user_name, HarmonyNBTicket ticket)
	{
		return -100;
	}

	public int delete_job_from_nest(HarmonyServerHandle server_handle, byte[] nestJobId, HARMONY_NESTED_JOB_INFO harmonyNestJobPtr, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	public int delete_nest(HarmonyServerHandle in_handle, byte[] in_nest_job_id, HarmonyNBTicket ticket)
	{
		return -100;
	}

	/**
	 * Neither harmonyNestJobPtr nor its size array is rearranged, and numJobs[0] keeps the
	 * caller's value, so a 3 stays 3.
	 */
	public int do_auto_nest_arrangement(HarmonyServerHandle server_handle, HARMONY_NEST_PROPERTY_STRUCT harmonyNestPropertyPtr, HARMONY_NESTED_JOB_INFO[] harmonyNestJobPtr, int[] harmonyNestJobPtr_dimension_1_size, short[] numJobs, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	/**
	 * harmonyNestJobPtr gets no row, so harmonyNestJobPtr[0] stays null for a new array and
	 * numJobs[0] stays as passed.
	 */
	public int get_nest_arrangement(HarmonyServerHandle server_handle, byte[] nestJobId, HARMONY_NESTED_JOB_INFO[][] harmonyNestJobPtr, short[] numJobs, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	public int get_nest_criteria(HarmonyServerHandle server_handle, byte[] nestJobId, HARMONY_NEST_CRITERIA_STRUCT[][] harmonyNestCriteriaPtr, short[] numCriteria, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	/**
	 * imageLength[0] and imageWidth[0] stay as passed. The job array is not checked against
	 * harmonyNestJobPtr_dimension_1_size or numJobs, and arrangementFlag is not read.
	 */
	public int get_nest_image_length_width(HarmonyServerHandle pHS, int[] imageLength, int[] imageWidth, HARMONY_NEST_PROPERTY_STRUCT harmonyNestPropertyPtr, HARMONY_NESTED_JOB_INFO[] harmonyNestJobPtr, int harmonyNestJobPtr_dimension_1_size, short numJobs, short arrangementFlag, HarmonyNBTicket pNBTicket)
	{
		return -100;
	}

	/**
	 * jobIds is not read and no nestInfoPtr entry is filled, so the size array keeps the caller's
	 * count.
	 */
	public int get_nest_jobinfomation(HarmonyServerHandle pHS, short[] jobIds, HARMONY_NESTED_JOB_INFO[] nestInfoPtr, int[] nestInfoPtr_dimension_1_size, HarmonyNBTicket pNBTicket)
	{
		return -100;
	}

	/**
	 * The property struct is passed in to be filled but keeps its fields as they were.
	 */
	public int get_nest_parameters(HarmonyServerHandle server_handle, byte[] nest_job_id, HARMONY_NEST_PROPERTY_STRUCT harmony_nest_property_ptr, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	public int get_nest_type(HarmonyServerHandle server_handle, byte[] nestJobId, short[] nest_type, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	/**
	 * nestIsRunning[0] is left as passed, so a caller polling it reads its own value, 0 for a new
	 * short[1].
	 */
	public int is_nest_running(HarmonyServerHandle server_handle, byte[] nestJobId, short[] nestIsRunning, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	public int print_nest(HarmonyServerHandle server_handle, byte[] nestJobId, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	public void query_api_version(HarmonyServerHandle pHS, int[] major_version, int[] minor_version, HarmonyNBTicket pNBTicket)
	{
	}

	/**
	 * numJobs is not compared with harmonyNestJobPtr.length; a count larger than the array still
	 * gives -100 rather than an exception.
	 */
	public int set_nest_arrangement(HarmonyServerHandle server_handle, byte[] nestJobId, HARMONY_NESTED_JOB_INFO[] harmonyNestJobPtr, short numJobs, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	/**
	 * num_criteria is not compared with the length of the criteria array either.
	 */
	public int set_nest_criteria(HarmonyServerHandle server_handle, byte[] nest_job_id, HARMONY_NEST_CRITERIA_STRUCT[] harmony_nest_criteria_ptr, short num_criteria, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	public int set_nest_parameters(HarmonyServerHandle server_handle, byte[] nestJobId, HARMONY_NEST_PROPERTY_STRUCT harmonyNestPropertyPtr, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	public int set_nest_type(HarmonyServerHandle server_handle, byte[] nestJobId, short nestType, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	public int start_nest(HarmonyServerHandle server_handle, byte[] nestJobId, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	public int stop_nest(HarmonyServerHandle server_handle, byte[] nestJobId, HarmonyNBTicket nbticket)
	{
		return -100;
	}
}
