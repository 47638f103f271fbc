package com.brirolor.harmony_cert;

import com.brirolor.harmony_bridge.BridgeCERT;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * CERT class: Provides certificate functionality.
 * <p>
 *
 */
public class HarmonyCERT
{

	/**
	** Deletes a certificate usage.
	**
	** @param session_handle - Harmony session handle for an active Harmony session.
	** @param provisioning_category - Certificate category.
	** @param cert_id - 32-bit Id identifying a certificate.
	** @param nbticket - A non-blocking Ticket object through which the underlying Harmony API function is executed.
	**
	** @return  - Returns HarmonyStatus error code.
	*/
	public int deleteCertificateUsage(
		HarmonySessionHandle  session_handle,
		int	provisioning_category,
		int  cert_id,
		HarmonyNBTicket  nbticket)
	{
		int trpc_status = 0;
		int trpc_use_backwards = 0;
		boolean no_trpc_local = false;

		// does the session's server handle exist?
		if (session_handle.server_handle != null)
		{
			// is this server backwards?
			if	(session_handle.server_handle.backwards)
			{
				// use backwards execution
				trpc_use_backwards = 1;
			}
		}

		if (no_trpc_local == false)
		{
			// blocking call?
			if	(nbticket == null)
			{
				// use backwards implementation?
				if	(trpc_use_backwards != 0)
				{
					// execute function directly
					BridgeCERT cc = new BridgeCERT();
					trpc_status = cc.deleteCertificateUsage(session_handle, provisioning_category, cert_id, nbticket);
				}
				else
				{
					// make ticket local
					HarmonyNBTicket l_nbticket = new HarmonyNBTicket();

					// create new thread
					trpc_nonblocking_CERT_deleteCertificateUsage thread = new trpc_nonblocking_CERT_deleteCertificateUsage(this, session_handle, provisioning_category, cert_id, l_nbticket, trpc_use_backwards);

					// start new thread
					thread.start();

					// block on ticket
					l_nbticket.block();

					// cancel ticket
					l_nbticket.cancel();

					// variables for check progress function
					double[] task_percent_complete = new double[1];
					int[] trpc_tick_count = new int[1];
					int[] trpc_task_progress_status = new int[1];

					// call check progress
					l_nbticket.check_progress(task_percent_complete, trpc_tick_count, trpc_task_progress_status);

					// get progress status from ticket
					trpc_status = trpc_task_progress_status[0];
				}
			}
			else
			{
				// assume success (ticket will set actual status)
				trpc_status = 0;

				// set backpointer from ticket to server handle
				nbticket.server_handle = session_handle.server_handle;

				// create new thread
				trpc_nonblocking_CERT_deleteCertificateUsage thread = new trpc_nonblocking_CERT_deleteCertificateUsage(this, session_handle, provisioning_category, cert_id, nbticket, trpc_use_backwards);

				// add corresponding function
				session_handle.server_handle.addFunction(thread);
			}
		}

		// return after async task completion if blocking
		return (trpc_status);
	}

	/**
	** Retrieves the certificates of the server that match a certificate usage.
	**
	** @param session_handle - Harmony session handle for an active Harmony session.
	** @param provisioning_category - Certificate usage.
	** @param out_cert_id - Returns a list of 32-bit Ids identifying the certificates.
	** @param out_certs_info - Returns a list of INFO_LIST structures describing the certificates.
	** @param num_certs - Returns the number of certificates.
	** @param nbticket - A non-blocking Ticket object through which the underlying Harmony API function is executed.
	**
	** @return  - Returns HarmonyStatus error code.
	*/
	public int getCertificatesByUsage(
		HarmonySessionHandle  session_handle,
		int	provisioning_category,
		int[][]  out_cert_id,
		INFO_LIST[][]  out_certs_info,
		int[] num_certs,
		HarmonyNBTicket  nbticket)
	{
		int trpc_status = 0;
		int trpc_use_backwards = 0;
		boolean no_trpc_local = false;

		// does the session's server handle exist?
		if (session_handle.server_handle != null)
		{
			// is this server backwards?
			if	(session_handle.server_handle.backwards)
			{
				// use backwards execution
				trpc_use_backwards = 1;
			}
		}

		if (no_trpc_local == false)
		{
			// blocking call?
			if	(nbticket == null)
			{
				// use backwards implementation?
				if	(trpc_use_backwards != 0)
				{
					// execute function directly
					BridgeCERT cc = new BridgeCERT();
					trpc_status = cc.getCertificatesByUsage(session_handle, provisioning_category, out_cert_id, out_certs_info, num_certs, nbticket);
				}
				else
				{
					// make ticket local
					HarmonyNBTicket l_nbticket = new HarmonyNBTicket();

					// create new thread
					trpc_nonblocking_CERT_getCertificatesByUsage thread = new trpc_nonblocking_CERT_getCertificatesByUsage(this, session_handle, provisioning_category, out_cert_id, out_certs_info, num_certs, l_nbticket, trpc_use_backwards);

					// start new thread
					thread.start();

					// block on ticket
					l_nbticket.block();

					// cancel ticket
					l_nbticket.cancel();

					// variables for check progress function
					double[] task_percent_complete = new double[1];
					int[] trpc_tick_count = new int[1];
					int[] trpc_task_progress_status = new int[1];

					// call check progress
					l_nbticket.check_progress(task_percent_complete, trpc_tick_count, trpc_task_progress_status);

					// get progress status from ticket
					trpc_status = trpc_task_progress_status[0];
				}
			}
			else
			{
				// assume success (ticket will set actual status)
				trpc_status = 0;

				// set backpointer from ticket to server handle
				nbticket.server_handle = session_handle.server_handle;

				// create new thread
				trpc_nonblocking_CERT_getCertificatesByUsage thread = new trpc_nonblocking_CERT_getCertificatesByUsage(this, session_handle, provisioning_category, out_cert_id, out_certs_info, num_certs, nbticket, trpc_use_backwards);

				// add corresponding function
				session_handle.server_handle.addFunction(thread);
			}
		}

		// return after async task completion if blocking
		return (trpc_status);
	}

	public int trpc_blocking_CERT_getCertificatesByUsage
	(
		HarmonySessionHandle  session_handle,
		int  provisioning_category,
		int[][]  out_cert_id,
		INFO_LIST[][]  out_certs_info,
		int[]  num_certs,
		HarmonyNBTicket  nbticket
	)
	{
		int	base_input_length = 0;
		int input_index = 0;
		int	output_length = 0;
		int	output_index = 0;

		byte[] input_buffer = null;
		byte[] output_buffer = null;

		int	trpc_status = 0;

		// set while another non-blocking call is pending
		int trpc_call_pending = 0;

		HarmonyServerHandle server_handle = session_handle.server_handle;

		// keys for the fingerprint lookup of this function
		String server_hex_key = "4d76e144cdeda24743d3643b1e3f7190";
		String interface_id = "9c43b7bd6512b1029887626a667d179f";

		// fingerprint not looked up yet?
		if ((trpc_blocking_CERT_getCertificatesByUsage_fingerprint == -1) && (session_handle.server_handle != null))
		{
			trpc_blocking_CERT_getCertificatesByUsage_fingerprint = session_handle.server_handle.trpc_client_fingerprint_lookup(server_hex_key, interface_id);
		}

		// function not available on the server?
		if (trpc_blocking_CERT_getCertificatesByUsage_fingerprint == 0)
		{
			return (0 - 99);
		}

		// reset lookup state
		if (trpc_blocking_CERT_getCertificatesByUsage_fingerprint == -2)
		{
			trpc_blocking_CERT_getCertificatesByUsage_fingerprint = -1;
		}

		// no server handle?
		if (session_handle.server_handle == null)
		{
			return (0 - 12);
		}

		synchronized (server_handle.fish_state_mutex)
		{
			// getting fish counter
			long fish_counter = EFRPCUtility.getFishCounter(server_handle);
			int trpc_version = session_handle.server_handle.trpc_version;
			int encrypt = session_handle.server_handle.encrypt;
			boolean zero_terminator = session_handle.server_handle.zero_terminator;

			/* calculate input length */
			int input_length = base_input_length;
			// provisioning_category value
			input_length += 4;
			// secure handle value
			input_length += 4;
			// pointer flags of num_certs, out_certs_info and out_cert_id
			input_length += 3;

			if (input_length > 0)
				input_buffer = new byte[input_length];

			// num_certs present?
			if (num_certs == null)
			{
				input_buffer[input_index++] = 0;
			}
			else
			{
				input_buffer[input_index++] = 16;
			}

			// out_certs_info present?
			if (out_certs_info == null)
			{
				input_buffer[input_index++] = 0;
			}
			else
			{
				input_buffer[input_index++] = 16;
			}

			// out_cert_id present?
			if (out_cert_id == null)
			{
				input_buffer[input_index++] = 0;
			}
			else
			{
				input_buffer[input_index++] = 16;
			}

			// writing provisioning_category to buffer
			EFRPCUtility.int32ToBuffer(input_buffer, input_index, provisioning_category, trpc_version, server_handle, encrypt);
			input_index += 4;

			// writing secure handle to buffer
			EFRPCUtility.int32ToBuffer(input_buffer, input_index, session_handle.secure_handle, trpc_version, server_handle, encrypt);
			input_index += 4;

			if (input_index != input_length)
			{
				System.err.println("CERT_getCertificatesByUsage: ERROR: input_index " + input_index + " != input_length " + input_length);
			}

			int[] status = new int[1];
			status[0] = 0;

			// non-blocking call in progress?
			if (trpc_call_pending != 0)
			{
				status[0] = 0 - 89;
				output_buffer = null;
			}

			// no socket for handle?
			if (session_handle.server_handle.m_socket == null)
			{
				status[0] = 0 - 88;
				output_buffer = null;
			}

			if (status[0] == 0)
			{
				if (trpc_blocking_CERT_getCertificatesByUsage_fingerprint == 1)
				{
					output_buffer = session_handle.server_handle.m_socket.trpc_call
					(
						"CERT_getCertificatesByUsage",
						input_buffer,
						status,
						trpc_version,
						1,
						2,
						session_handle.server_handle.timeout,
						0,
						fish_counter,
						"match",
						nbticket
					);
				}
				else
				{
					output_buffer = session_handle.server_handle.m_socket.trpc_call
					(
						"CERT_getCertificatesByUsage",
						input_buffer,
						status,
						trpc_version,
						1,
						2,
						session_handle.server_handle.timeout,
						0,
						fish_counter,
						interface_id,
						nbticket
					);
				}
			}

			// call was executed successfully?
			if (output_buffer != null)
			{
				output_length = output_buffer.length;
			}
			else if (status[0] >= 0)
			{
				status[0] = 0 - 1030;
			}

			// result is negative
			if (status[0] < 0)
			{
				// keep call result as output length
				output_length = status[0];

				// map call result to Harmony status
				if (output_length == 0 - 2)
				{
					trpc_status = 0 - 2;
				}
				else if (output_length == 0 - 4)
				{
					trpc_status = 0 - 99;
				}
				else if (output_length == 0 - 90)
				{
					trpc_status = 0 - 102;
				}
				else if (output_length == 0 - 1027)
				{
					trpc_status = 0 - 103;
				}
				else if (output_length == 0 - 1030)
				{
					trpc_status = 0 - 10;
				}
				else if (output_length == 0 - 1035)
				{
					trpc_status = 0 - 60;
				}
				else if (output_length == 0 - 89)
				{
					trpc_status = 0 - 41;
				}
				else if (output_length == 0 - 88)
				{
					trpc_status = 0 - 12;
				}
				else if (output_length == 0 - 87)
				{
					trpc_status = 0 - 24;
				}
				else
				{
					trpc_status = 0 - 100;
				}
			}

			// are we not in error state?
			if (output_length >= 0)
			{
				// status returned by the server
				trpc_status = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
				output_index += 4;

				/* num_certs parameter */
				if (num_certs != null)
				{
					if (output_buffer[output_index++] == 0)
					{
						num_certs = null;
					}
					else
					{
						num_certs[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
						output_index += 4;
					}
				}
				else if (output_buffer[output_index++] != 0)
				{
					// skip value
					output_index += 4;
				}

				/* out_certs_info parameter */
				if (out_certs_info != null)
				{
					if (output_buffer[output_index++] == 0)
					{
						out_certs_info[0] = null;
					}
					else
					{
						if (num_certs[0] <= 0)
						{
							out_certs_info[0] = null;
						}
						else
						{
							out_certs_info[0] = new INFO_LIST[num_certs[0]];
						}
						for (int i = 0; i < num_certs[0]; i++)
						{
							out_certs_info[0][i] = new INFO_LIST();
						}
						for (int i = 0; i < num_certs[0]; i++)
						{
							output_index = out_certs_info[0][i].trpc_CLIENT_decode_struct_INFO_LIST_from_output(out_certs_info[0][i], zero_terminator, trpc_version, output_buffer, output_index, 0, 6, server_handle, encrypt);
						}
					}
				}
				else if (output_buffer[output_index++] != 0)
				{
					// skip values
					for (int i = 0; i < num_certs[0]; i++)
					{
						output_index = out_certs_info[0][i].trpc_CLIENT_decode_struct_INFO_LIST_from_output(out_certs_info[0][i], zero_terminator, trpc_version, output_buffer, output_index, 1, 6, server_handle, encrypt);
					}
				}

				/* out_cert_id parameter */
				if (out_cert_id != null)
				{
					if (output_buffer[output_index++] == 0)
					{
						out_cert_id[0] = null;
					}
					else
					{
						if (num_certs[0] <= 0)
						{
							out_cert_id[0] = null;
						}
						else
						{
							out_cert_id[0] = new int[num_certs[0]];
						}
						// int elements need no allocation
						for (int i = 0; i < num_certs[0]; i++)
						{
						}
						for (int i = 0; i < num_certs[0]; i++)
						{
							out_cert_id[0][i] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
							output_index += 4;
						}
					}
				}
				else if (output_buffer[output_index++] != 0)
				{
					// skip values
					for (int i = 0; i < num_certs[0]; i++)
					{
						output_index += 4;
					}
				}

				if (output_index != output_length)
				{
					System.err.println("CERT_getCertificatesByUsage: ERROR: output_index " + output_index + " != output_length " + output_length);
					trpc_status = 0 - 3;
				}
			}
		}

		return (trpc_status);
	}

	private int trpc_blocking_CERT_getCertificatesByUsage_fingerprint = -1;

	/**
	* Thread utility class for \ref getCertificatesByUsage.
	* <p>
	*/
	public static class trpc_nonblocking_CERT_getCertificatesByUsage extends Thread
    {
        // IN-parameter : session_handle
		HarmonySessionHandle session;
        // IN-parameter : certificate usage
		int certUsage;
        // OUT-parameter : certificate ids
		int[][] certIDs;
		int certIDs_is_null;
        // OUT-parameter : certificate info
		INFO_LIST[][] certBasicInfo;
		int certBasicInfo_is_null;
        // OUT-parameter : number of certificates
		int[] numCerts;
		int numCerts_is_null;
        // IN-parameter : ticket
		HarmonyNBTicket nbticket;
        // use backwards implementation?
		int trpc_use_backwards;

		private final HarmonyCERT cert;

		public trpc_nonblocking_CERT_getCertificatesByUsage(
			HarmonyCERT in_cert,
			HarmonySessionHandle in_session,
		    int in_certUsage,
			int[][]  in_certIDs,
			INFO_LIST[][]  in_certBasicInfo,
			int[] in_numCerts,
			HarmonyNBTicket in_nbticket,
			int in_trpc_use_backwards
			)
		{
			super("trpc_nonblocking_CERT_getCertificatesByUsage_thread");
			cert = in_cert;
			certIDs_is_null = 0;
			certBasicInfo_is_null = 0;
			numCerts_is_null = 0;
			session = in_session;
			certUsage = in_certUsage;
			certIDs = in_certIDs;
			certBasicInfo = in_certBasicInfo;
			numCerts = in_numCerts;
			nbticket = in_nbticket;

			// trpc use backwards value
			trpc_use_backwards = in_trpc_use_backwards;
		}

		// thread function (non-blocking call)
		public void run()
		{
			// return status
			int trpc_status;

			// no backwards implementation?
			if	(trpc_use_backwards == 0)
			{
				// execute function
				trpc_status = cert.trpc_blocking_CERT_getCertificatesByUsage(session, certUsage, certIDs, certBasicInfo, numCerts, nbticket );

			}
			// use backwards implementation?
			else
			{
				// execute function
				BridgeCERT cc = new BridgeCERT();
				trpc_status = cc.getCertificatesByUsage(session, certUsage, certIDs, certBasicInfo, numCerts, nbticket );
			}

			// ticket exists?
			if ( nbticket != null )
			{
				// signal finished
				nbticket.finished(trpc_status);
			}

			free();
		}

		public void free()
		{
			session = null;
			certBasicInfo = null;
			nbticket = null;
		}
    }

	/**
	** Queries the CERT API version of the server.
	**
	** @param server_handle - Harmony server handle.
	** @param major - Returns the major version number.
	** @param minor - Returns the minor version number.
	** @param nbticket - A non-blocking Ticket object through which the underlying Harmony API function is executed.
	**
	** @return  - No Return Value
	*/
	public void  query_api_version
	(
		HarmonyServerHandle  server_handle,
		int[]  major,
		int[]  minor,
		HarmonyNBTicket  nbticket
	)
	{
		int trpc_use_backwards = 0;
		boolean no_trpc_local = false;

		// server handle exists?
		if	(server_handle != null)
		{
			// is this server backwards?
			if	(server_handle.backwards)
			{
				// use backwards execution
				trpc_use_backwards = 1;
			}
		}

		if (no_trpc_local == false)
		{
			// blocking call?
			if	(nbticket == null)
			{
				// use backwards implementation?
				if	(trpc_use_backwards != 0)
				{
					// execute function directly
					BridgeCERT cc = new BridgeCERT();
					cc.query_api_version(server_handle, major, minor, nbticket);
				}
				else
				{
					// make ticket local
					HarmonyNBTicket l_nbticket = new HarmonyNBTicket();

					// create new thread
					trpc_nonblocking_CERT_query_api_version thread = new trpc_nonblocking_CERT_query_api_version(this, server_handle, major, minor, l_nbticket, trpc_use_backwards);

					// start new thread
					thread.start();

					// block on ticket
					l_nbticket.block();

					// cancel ticket
					l_nbticket.cancel();

					// variables for check progress function
					double[] task_percent_complete = new double[1];
					int[] trpc_tick_count = new int[1];
					int[] trpc_task_progress_status = new int[1];

					// call check progress
					l_nbticket.check_progress(task_percent_complete, trpc_tick_count, trpc_task_progress_status);
				}
			}
			else
			{
				// set backpointer from ticket to server handle
				nbticket.server_handle = server_handle;

				// create new thread
				trpc_nonblocking_CERT_query_api_version thread = new trpc_nonblocking_CERT_query_api_version(this, server_handle, major, minor, nbticket, trpc_use_backwards);

				// add corresponding function
				server_handle.addFunction(thread);
			}
		}
	}

	/**
	* Thread utility class for \ref query_api_version.
	* <p>
	*/
	public static class trpc_nonblocking_CERT_query_api_version extends Thread
    {
        // IN-parameter : server_handle
		HarmonyServerHandle server_handle;
        // OUT-parameter : major_version
		int[] major_version;
		int major_version_is_null;
        // OUT-parameter : minor_version
		int[] minor_version;
		int minor_version_is_null;
        // IN-parameter : ticket
		HarmonyNBTicket nbticket;
        // use backwards implementation?
		int trpc_use_backwards;

		private final HarmonyCERT cert;

		public trpc_nonblocking_CERT_query_api_version(
			HarmonyCERT in_cert,
		    HarmonyServerHandle in_server_handle,
			int[] in_major_version,
			int[] in_minor_version,
			HarmonyNBTicket in_nbticket,
			int in_trpc_use_backwards
			)
		{
			super("trpc_nonblocking_CERT_query_api_version_thread");
			cert = in_cert;
			major_version_is_null = 0;
			minor_version_is_null = 0;
			server_handle = in_server_handle;
			major_version = in_major_version;
			minor_version = in_minor_version;
			nbticket = in_nbticket;

			// trpc use backwards value
			trpc_use_backwards = in_trpc_use_backwards;
		}

		// thread function (non-blocking call)
		public void run()
		{

			// no backwards implementation?
			if	(trpc_use_backwards == 0)
			{
				// execute function
				cert.trpc_blocking_CERT_query_api_version(server_handle, major_version, minor_version, nbticket );

			}
			// use backwards implementation?
			else
			{
				// execute function
				BridgeCERT cc = new BridgeCERT();
				cc.query_api_version(server_handle, major_version, minor_version, nbticket );
			}

			// ticket exists?
			if ( nbticket != null )
			{
				// signal finished
				nbticket.finished();
			}

			free();
		}

		public void free()
		{
			server_handle = null;
			nbticket = null;
		}

    }


	public void trpc_blocking_CERT_query_api_version
	(
		HarmonyServerHandle  server_handle,
		int[]  major,
		int[]  minor,
		HarmonyNBTicket  nbticket
	)
	{
		int	base_input_length = 0;
		int input_index = 0;
		int	output_length = 0;
		int	output_index = 0;

		byte[] input_buffer = null;
		byte[] output_buffer = null;

		// set while another non-blocking call is pending
		int trpc_call_pending = 0;

		String interface_id = "e35346ec2224de92555ac8584df6a777";

		// no server handle?
		if (server_handle == null)
		{
			return;
		}

		synchronized (server_handle.fish_state_mutex)
		{
			// getting fish counter
			long fish_counter = EFRPCUtility.getFishCounter(server_handle);
			int trpc_version = server_handle.trpc_version;
			int encrypt = server_handle.encrypt;

			/* calculate input length */
			int input_length = base_input_length;
			// pointer flags of minor and major
			input_length += 2;

			if (input_length > 0)
				input_buffer = new byte[input_length];

			// minor present?
			if (minor == null)
			{
				input_buffer[input_index++] = 0;
			}
			else
			{
				input_buffer[input_index++] = 16;
			}

			// major present?
			if (major == null)
			{
				input_buffer[input_index++] = 0;
			}
			else
			{
				input_buffer[input_index++] = 16;
			}

			if (input_index != input_length)
			{
				System.err.println("CERT_query_api_version: ERROR: input_index " + input_index + " != input_length " + input_length);
			}

			int[] status = new int[1];
			status[0] = 0;

			// non-blocking call in progress?
			if (trpc_call_pending != 0)
			{
				status[0] = 0 - 89;
				output_buffer = null;
			}

			// no socket for handle?
			if (server_handle.m_socket == null)
			{
				status[0] = 0 - 88;
				output_buffer = null;
			}

			if (status[0] == 0)
			{
				if (trpc_blocking_CERT_query_api_version_fingerprint == 1)
				{
					output_buffer = server_handle.m_socket.trpc_call
					(
						"CERT_query_api_version",
						input_buffer,
						status,
						trpc_version,
						1,
						2,
						server_handle.timeout,
						0,
						fish_counter,
						"match",
						nbticket
					);
				}
				else
				{
					output_buffer = server_handle.m_socket.trpc_call
					(
						"CERT_query_api_version",
						input_buffer,
						status,
						trpc_version,
						1,
						2,
						server_handle.timeout,
						0,
						fish_counter,
						interface_id,
						nbticket
					);
				}
			}

			// call was executed successfully?
			if (output_buffer != null)
			{
				output_length = output_buffer.length;
			}
			else if (status[0] >= 0)
			{
				status[0] = 0 - 1030;
			}

			// result is negative
			if (status[0] < 0)
			{
				// keep call result as output length
				output_length = status[0];
			}

			// are we not in error state?
			if (output_length >= 0)
			{
				/* minor parameter */
				if (minor != null)
				{
					// marked as present?
					if	(output_buffer[output_index++] != 0)
					{
						// set value for minor
						minor[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
						output_index += 4;
					}
				}
				else if (output_buffer[output_index++] != 0)
				{
					// skip value
					output_index += 4;
				}

				/* major parameter */
				if (major != null)
				{
					// marked as present?
					if	(output_buffer[output_index++] != 0)
					{
						// set value for major
						major[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
						output_index += 4;
					}
				}
				else if (output_buffer[output_index++] != 0)
				{
					// skip value
					output_index += 4;
				}

				if (output_index != output_length)
				{
					System.err.println("CERT_query_api_version: ERROR: output_index " + output_index + " != output_length " + output_length);
				}
			}
		}
	}

	private int trpc_blocking_CERT_query_api_version_fingerprint = -1;

	/**
	* Thread utility class for \ref client_api_version.
	* <p>
	*/
	public static class trpc_nonblocking_CERT_client_api_version extends Thread
    {
        // OUT-parameter : major_version
		int[] major_version;
		int major_version_is_null;
        // OUT-parameter : minor_version
		int[] minor_version;
		int minor_version_is_null;
        // IN-parameter : ticket
		HarmonyNBTicket nbticket;
        // use backwards implementation?
		int trpc_use_backwards;

		private final HarmonyCERT cert;

		public trpc_nonblocking_CERT_client_api_version(
			HarmonyCERT in_cert,
			int[] in_major_version,
			int[] in_minor_version,
			HarmonyNBTicket in_nbticket,
			int in_trpc_use_backwards
			)
		{
			super("trpc_nonblocking_CERT_client_api_version_thread");
			cert = in_cert;
			major_version_is_null = 0;
			minor_version_is_null = 0;
			major_version = in_major_version;
			minor_version = in_minor_version;
			nbticket = in_nbticket;

			// trpc use backwards value
			trpc_use_backwards = in_trpc_use_backwards;
		}

		// thread function (non-blocking call)
		public void run()
		{

			// no backwards implementation?
			if	(trpc_use_backwards == 0)
			{
				// execute function
				cert.trpc_blocking_CERT_client_api_version(major_version, minor_version, nbticket );

			}
			// use backwards implementation?
			else
			{
				// execute function
				BridgeCERT cc = new BridgeCERT();
				cc.client_api_version(major_version, minor_version, nbticket );
			}

			// ticket exists?
			if ( nbticket != null )
			{
				// signal finished
				nbticket.finished();
			}

			free();
		}

		public void free()
		{
			nbticket = null;
		}

    }

	/**
	** Returns the current client API version number.
	**
	** @param major_version - Returns the major version number of the client API.
	** @param minor_version - Returns the minor version number of the client API.
	** @param nbticket - A non-blocking Ticket object through which the underlying  Harmony API function is executed.
	**
	** If nbticket is null, the function executes in blocking mode; otherwise it runs in its own thread.
	*/
	public void client_api_version(
		int[] major_version,
		int[] minor_version,
		HarmonyNBTicket nbticket)
	{
		int trpc_use_backwards = 0;
		boolean no_trpc_local = false;

		// does this function execute locally?
		if (no_trpc_local == false)
		{
			// ticket exists?
			if	(nbticket != null)
			{
				// set no session
				nbticket.server_handle = null;

				// create new thread
				trpc_nonblocking_CERT_client_api_version thread = new trpc_nonblocking_CERT_client_api_version(this, major_version, minor_version, nbticket, trpc_use_backwards);

				// start new thread
				thread.start();
			}
			// no ticket?
			else if (trpc_use_backwards == 0)
			{
				// make ticket local
				HarmonyNBTicket l_nbticket = new HarmonyNBTicket();

				// create new thread
				trpc_nonblocking_CERT_client_api_version thread = new trpc_nonblocking_CERT_client_api_version(this, major_version, minor_version, l_nbticket, trpc_use_backwards);

				// start new thread
				thread.start();

				// block on ticket
				l_nbticket.block();

				// cancel ticket
				l_nbticket.cancel();

				// variables for check progress function
				double[] task_percent_complete = new double[1];
				int[] trpc_tick_count = new int[1];
				int[] trpc_task_progress_status = new int[1];

				// call check progress
				l_nbticket.check_progress(task_percent_complete, trpc_tick_count, trpc_task_progress_status);
			}
		}
	}

	void trpc_blocking_CERT_client_api_version
	(
		int[]  major_version,
		int[]  minor_version,
		HarmonyNBTicket  nbticket
	)
	{
		major_version[0] = 1;
		minor_version[0] = 2;
	}


}
