package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeJOBM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client stubs for the JOBM calls. Each public entry point either hands the call to BridgeJOBM,
 * when the server handle has its backwards flag set, or runs the blocking RPC on a worker thread
 * tracked by a HarmonyNBTicket.
 */
public class HarmonyJOBM {

	/**
	 * Blocking RPC. Results go into element [0] of each caller array. It returns the server's
	 * return value, or a negative local code: -99 when the fingerprint lookup gives 0, -12 when
	 * there is no server handle, -3 on a malformed reply, and otherwise the mapping in the switch
	 * below.
	 */
	public int trpc_blocking_JOBM_getRemoteArchiveList( 
		HarmonySessionHandle harmony_session_handle,
		byte[] path,
		byte[][][] titles,
		long[][] file_times,
		byte[][][] archive_list,
		int [] num_archives,
		HarmonyNBTicket nbTicket
	) {

		int ret = 0;
		int [] status = new int [1];
 		int msglen = 0;
 		int arrlen = -1;
 		int ai = 0; // array index
 		int oi = 0; // buffer index
 		byte[] input_buffer = null;
 		byte[] output_buffer = null;
		int output_bufferlen = 0;
		byte trpc_flag = 16;
		boolean flag_err = false;

		HarmonyServerHandle server_handle = harmony_session_handle.server_handle;
		String api_name = "JOBM_getRemoteArchiveList";
		String interface_name = "67e6d73cce92d6f6415953aa26665910";
		// The fingerprint is cached per instance. -1 means it has not been looked up yet, and 0
		// makes every call fail with -99. -2 is reset to -1 so the next call looks it up again,
		// and 1 selects the "match" form of the call.
		if (trpc_blocking_JOBM_getRemoteArchiveList_fingerprint == -1) {
			 trpc_blocking_JOBM_getRemoteArchiveList_fingerprint = harmony_session_handle.server_handle.trpc_client_fingerprint_lookup(interface_name, "88705e37034581f3e0a3b4abaac14697");
		}
		if (trpc_blocking_JOBM_getRemoteArchiveList_fingerprint == 0) {
			return -99;
		} else if (trpc_blocking_JOBM_getRemoteArchiveList_fingerprint == -2) {
			trpc_blocking_JOBM_getRemoteArchiveList_fingerprint = -1;
		}

		if ( harmony_session_handle.server_handle == null )
			return -12;

		// The nonce, the encrypted request, the call and the decoding of the reply all run under
		// one lock on fish_state_mutex. Concurrent calls on the same server handle therefore
		// cannot interleave those steps.
		synchronized (server_handle.fish_state_mutex) {
			long passnonce = EFRPCUtility.getFishCounter(server_handle);
			int trpc_version = server_handle.trpc_version;
			int encrypt = server_handle.encrypt;
			boolean zero_terminator = server_handle.zero_terminator;

			 // The request size is 4 bytes of secure handle plus one flag byte per argument, plus
			 // the path bytes and one terminator. For example, a path whose bytestrlen is 3 gives
			 // 5 + 4 + 4 = 13 bytes, and a null path gives 9.
			 arrlen = 0;
			 arrlen += 4 + 1; // secure handle, path flag byte
			if (path != null) {
				 arrlen += 0 + EFRPCUtility.bytestrlen(path) + 1;
			}
			 ++arrlen; // num_archives flag byte
			 ++arrlen; // archive_list flag byte
 			 ++arrlen; // file_times flag byte
 			 ++arrlen; // titles flag byte

			 msglen = arrlen;

			input_buffer = null;
				if ( msglen > 0 )
					input_buffer = new byte[msglen];


		// Flag bytes are written in a fixed order: num_archives, archive_list, file_times, titles,
		// then path, then the secure handle. 16 marks a caller array as present and 0 as absent.
		// Any absent output array sets flag_err.
		if (num_archives == null) {
			flag_err = true;
			input_buffer[oi++] = 0;
		} else {
			input_buffer[oi++] = 16;
		}

		if (archive_list == null) {
			flag_err = true;
			input_buffer[oi++] = 0;
		} else {
			input_buffer[oi++] = 16;
		}

		if (file_times == null) {
			flag_err = true;
			input_buffer[oi++] = 0;
		} else {
			input_buffer[oi++] = 16;
		}

		if (titles == null) {
			flag_err = true;
			input_buffer[oi++] = 0;
		} else {
			input_buffer[oi++] = 16;
		}

			if (path == null) {
				input_buffer[oi++] = 0;
			} else {
				input_buffer[oi++] = 16;
		{
				int cplen = EFRPCUtility.bytestrlen(path);
				int strindex = oi;
				System.arraycopy(path, 0, input_buffer, oi, cplen);
				oi += cplen;
				// From trpc_version 10 with encryption on, the path bytes and their terminator are
				// encrypted in place one byte at a time. Otherwise the terminator is appended
				// unencrypted.
				if (trpc_version >= 10 && encrypt == 1) {
					input_buffer[oi] = (byte)0;
					for ( ; strindex < oi + 1; ++strindex )
						input_buffer[strindex] = EFRPCUtility.encryptByte(input_buffer[strindex], server_handle);
					oi = oi + 1;
				} else {
					input_buffer[oi++] = 0;
				}
			}
			}
				EFRPCUtility.int32ToBuffer(input_buffer, oi, harmony_session_handle.secure_handle, trpc_version, server_handle, encrypt); oi += 4; // secure handle

			// A size mismatch is only logged, and the request is still sent.
			if (oi != msglen) {
				System.err.println("JOBM_getRemoteArchiveList: ERROR: input_index " + oi + " != input_length " + msglen);
			}

			output_buffer = null;
			output_bufferlen = 0;

			status[0] = 0; // initially no error

			// a required output argument is missing
			if (flag_err) {
				status[0] = -89;
				output_bufferlen = 0;
				output_buffer = null;
			}

			// check that the client is connected to the server
			if (  harmony_session_handle.server_handle.m_socket == null ) {
				status[0] = -88;
				output_bufferlen = 0;
				output_buffer = null;
			}

			if ( status[0] == 0 )
			{
				// send the request to the server (wait for the call to return)

				if ( trpc_blocking_JOBM_getRemoteArchiveList_fingerprint == 1 ) {
					output_buffer = harmony_session_handle.server_handle.m_socket.trpc_call(
						api_name,
						input_buffer,
						status,
						trpc_version,
						3,
						28,
						harmony_session_handle.server_handle.timeout,
						0,
						passnonce,
						"match"
						, nbTicket
					);
				}
				else {
			output_buffer = harmony_session_handle.server_handle.m_socket.trpc_call(
				api_name,
				input_buffer,
				status,
				trpc_version,
				3,
				28,
				harmony_session_handle.server_handle.timeout,
				0,
				passnonce,
				"88705e37034581f3e0a3b4abaac14697"
				, nbTicket
			);
				}
			}

			// A null reply with no error status is turned into -1030, which maps to -10.
			if ( output_buffer != null )
				output_bufferlen = output_buffer.length;
			else if (status[0] >= 0)
				status[0] = -1030;

			if ( status[0] < 0 )
			{
				// A negative status makes output_bufferlen negative, so the reply decoding below
				// is skipped and ret keeps the mapped code.
				output_bufferlen = status[0];
				switch ( status[0] )
				{
				  case -2:
					ret = -2;
					break;
				  case -4:
					ret = -99;
					break;
				  case -90:
					ret = -102;
					break;
				  case -1027:
					ret = -103;
					break;
				  case -1030:
					ret = -10;
					break;
				  case -1035:
					ret = -60;
					break;
				  case -89:
					ret = -41;
					break;
				  case -88:
					ret = -12;
					break;
				  case -87:
					ret = -24;
					break;
				  default:
					ret = -100;
					break;
				}
			}

			if ( output_bufferlen >= 0 ) {

						oi = 0; // start of the output buffer
						// The first 4 bytes of the reply are the server's return value, and they
						// replace ret.
						ret = EFRPCUtility.bufferToint32(output_buffer, oi, trpc_version, server_handle, encrypt); oi += 4; // return value

			// Reply sections follow in the order num_archives, archive_list, file_times, titles.
			// Each section starts with a flag byte, where nonzero means data follows. A section is
			// still stepped over when the caller array is null, so oi stays aligned.
			if (num_archives != null) {
				trpc_flag = output_buffer[oi++];
				if (trpc_flag != 0) {
					num_archives[0] = EFRPCUtility.bufferToint32(output_buffer, oi, trpc_version, server_handle, encrypt); oi += 4; // num_archives
					// The count must not exceed the bytes left after it. Otherwise the call
					// returns -3 with num_archives[0] set to 0, and the lock is released by the
					// return.
					if (num_archives[0] > output_bufferlen - oi) {
						System.err.println("JOBM_getRemoteArchiveList: ERROR: num_archives " + num_archives[0] + " exceeds output_length " + output_bufferlen);
						num_archives[0] = 0;
						return -3;
					}
				} else {
					num_archives = null;
				}
			} else {
				trpc_flag = output_buffer[oi++];
				if (trpc_flag != 0) {
					oi += 4; // dummy num_archives
				}
			}
			if (archive_list != null) {
				trpc_flag = output_buffer[oi++];
				if (trpc_flag != 0) {
					// The archive count sizes each array. A count of 0 or less leaves the array
					// null and skips both loops.
					arrlen = num_archives[0];
					if (arrlen <= 0) {
						archive_list[0] = null;
					} else {
						archive_list[0] = new byte[arrlen][];
					}
					for (ai = 0; ai < arrlen; ++ai) {
						archive_list[0][ai] = null;
					}
					for (ai = 0; ai < arrlen; ++ai) {
						// From trpc_version 2 each element has its own flag byte. Below that, the
						// section flag (nonzero here) covers every element.
						if (trpc_version >= 2) {
							trpc_flag = output_buffer[oi++];
						}
						if (trpc_flag != 0) {

				int[] len = new int[1];
								// len[0] receives the number of bytes the string took up in the
								// reply, and that value advances oi.
								archive_list[0][ai] = EFRPCUtility.bufferToString(output_buffer, oi, zero_terminator, trpc_version, server_handle, len, encrypt);
								oi += len[0];
						} else {
							archive_list[0][ai] = null;
						}
					}
				} else {
					archive_list[0] = null;
				}
			} else {
				trpc_flag = output_buffer[oi++];
				if (trpc_flag != 0) {
					arrlen = num_archives[0];
					for (ai = 0; ai < arrlen; ++ai) {
						if (trpc_version >= 2) {
							trpc_flag = output_buffer[oi++];
						}
						if (trpc_flag != 0) {

				int[] len = new int[1];
							oi = oi + len[0];
						}
					}
				}
			}
			if (file_times != null) {
				trpc_flag = output_buffer[oi++];
				if (trpc_flag != 0) {
					arrlen = num_archives[0];
					if (arrlen <= 0) {
						file_times[0] = null;
					} else {
						file_times[0] = new long[arrlen];
					}
					for (ai = 0; ai < arrlen; ++ai) {
						file_times[0][ai] = 0;
					}
					for (ai = 0; ai < arrlen; ++ai) {
						// Each time is 8 bytes, so the section takes 8 × count bytes. For example,
						// 3 archives take 24 bytes.
						file_times[0][ai] = EFRPCUtility.bufferTouint64(output_buffer, oi, trpc_version, server_handle, encrypt); oi += 8;
					}
				} else {
					file_times[0] = null;
				}
			} else {
				trpc_flag = output_buffer[oi++];
				if (trpc_flag != 0) {
					arrlen = num_archives[0];
					for (ai = 0; ai < arrlen; ++ai) {
						oi = oi + 8;
					}
				}
			}
			if (titles != null) {
				trpc_flag = output_buffer[oi++];
				if (trpc_flag != 0) {
					arrlen = num_archives[0];
					if (arrlen <= 0) {
						titles[0] = null;
					} else {
						titles[0] = new byte[arrlen][];
					}
					for (ai = 0; ai < arrlen; ++ai) {
						titles[0][ai] = null;
					}
					for (ai = 0; ai < arrlen; ++ai) {
						if (trpc_version >= 2) {
							trpc_flag = output_buffer[oi++];
						}
						if (trpc_flag != 0) {

				int[] len = new int[1];
								titles[0][ai] = EFRPCUtility.bufferToString(output_buffer, oi, zero_terminator, trpc_version, server_handle, len, encrypt);
								oi += len[0];
						} else {
							titles[0][ai] = null;
						}
					}
				} else {
					titles[0] = null;
				}
			} else {
				trpc_flag = output_buffer[oi++];
				if (trpc_flag != 0) {
					arrlen = num_archives[0];
					for (ai = 0; ai < arrlen; ++ai) {
						if (trpc_version >= 2) {
							trpc_flag = output_buffer[oi++];
						}
						if (trpc_flag != 0) {

				int[] len = new int[1];
							oi = oi + len[0];
						}
					}
				}
			}

			// Leftover or overrun bytes replace the server's return value with -3.
			if (oi != output_bufferlen) {
				System.err.println("JOBM_getRemoteArchiveList: ERROR: output_index " + oi + " != output_length " + output_bufferlen);
				ret = -3;
			}
			}
		}

		return ret;
	} 
	private int trpc_blocking_JOBM_getRemoteArchiveList_fingerprint = -1;
	/**
	 * Worker thread for one remote archive-list call. It runs either the blocking RPC or the
	 * bridge, reports the result through nbticket.finished, and then drops its references.
	 */
	public static class trpc_nonblocking_JOBM_getRemoteArchiveList extends Thread {
		HarmonySessionHandle	session;
		byte[]	path;
		byte[][][]	titles;
		long[][]	filetimes;
		byte[][][]	paths;
		int[]	num_archives;
		HarmonyNBTicket	nbticket;
		int trpc_use_backwards;
		private final HarmonyJOBM jobm;
		
		public trpc_nonblocking_JOBM_getRemoteArchiveList (
			HarmonyJOBM obj,
			HarmonySessionHandle	session, 
			byte[]	path, 
			byte[][][]	titles, 
			long[][]	filetimes, 
			byte[][][]	paths, 
			int[]	num_archives, 
			HarmonyNBTicket	nbticket, 
			int trpc_use_backwards
		) {
			super("trpc_nonblocking_JOBM_getRemoteArchiveList_thread");
			this.jobm = obj;
			this.session = session;
			this.path = path;
			this.titles = titles;
			this.filetimes = filetimes;
			this.paths = paths;
			this.num_archives = num_archives;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}
	
		/**
		 * Clears session, path, titles, paths and nbticket once run has finished.
		 */
		public void free() {
			this.session = null;
			this.path = null;
			this.titles = null;
			this.paths = null;
			this.nbticket = null;
		}
	
		public void run() {

			int ret = 0;
 			if ( trpc_use_backwards == 0 ) {
				ret = jobm.trpc_blocking_JOBM_getRemoteArchiveList(
					this.session, 
					this.path, 
					this.titles, 
					this.filetimes, 
					this.paths, 
					this.num_archives, 
					this.nbticket);
			}
			else {
				ret = (new BridgeJOBM()).getRemoteArchiveList(
					this.session, 
					this.path, 
					this.titles, 
					this.filetimes, 
					this.paths, 
					this.num_archives, 
					this.nbticket);
			}
			if ( nbticket != null ) {
				this.nbticket.finished(ret);
			}
			this.free();
		}
	}
	/**
	 * With a null ticket the call is synchronous. In backwards mode the bridge runs on the
	 * caller's thread. Otherwise a worker runs the RPC under a private ticket, and the result is
	 * read back from that ticket's status. With a ticket, the worker is queued on the server
	 * handle and 0 is returned at once, and the result arrives through the ticket.
	 */
	public int getRemoteArchiveList(
		HarmonySessionHandle handle,
		byte []	path,
		byte [][][]	titles,
		long [][]	file_times,
		byte [][][]	archive_list,
		int []	num_archives,
		HarmonyNBTicket	ticket
	) {
		int ret = 0;
 		int trpc_use_backwards = 0;
 		if ( handle.server_handle != null && handle.server_handle.backwards )
			trpc_use_backwards = 1;

		if ( ticket == null )
		{
			if ( trpc_use_backwards != 0 ) {
				ret = (new BridgeJOBM()).getRemoteArchiveList( 
					handle, 
	 				path, 
	 				titles, 
	 				file_times, 
	 				archive_list, 
	 				num_archives, 
					ticket); 
			} else {
				HarmonyNBTicket nbTicket = new HarmonyNBTicket();
				new trpc_nonblocking_JOBM_getRemoteArchiveList( 
					this, 
					handle, 
	 				path, 
	 				titles, 
	 				file_times, 
	 				archive_list, 
	 				num_archives, 
					nbTicket, 
					trpc_use_backwards ).start();
				nbTicket.block();
				nbTicket.cancel();
				double progress[] = null;
				int state[] = null;
				 progress = new double [1];
				 state = new int [1];
				int status[] = new int [1];
						nbTicket.check_progress( progress, state, status);
				// The return value comes from the ticket's status, not from the worker thread
				// directly.
				ret = status[0];
			}
		}
		else
		{
			ret = 0; // initially assume there is no error.
			// The ticket is bound to the server handle before the worker is queued.
			ticket.server_handle = handle.server_handle;
			HarmonyJOBM.trpc_nonblocking_JOBM_getRemoteArchiveList list_item = new HarmonyJOBM.trpc_nonblocking_JOBM_getRemoteArchiveList( 
				this, 
				handle, 
				path, 
				titles, 
				file_times, 
				archive_list, 
				num_archives, 
				ticket,
				trpc_use_backwards );
				// Remote calls are queued on the server handle, whereas the local variant starts
				// its thread directly.
				handle.server_handle.addFunction( list_item );
		}
		return ret;
	}  // end getRemoteArchiveList

	/**
	 * Worker thread for a local archive-list call. It carries a server handle rather than a
	 * session.
	 */
	public static class trpc_nonblocking_JOBM_getLocalArchiveList extends Thread {
		HarmonyServerHandle	server_handle;
		byte[]	path;
		byte[][][]	titles;
		long[][]	filetimes;
		byte[][][]	paths;
		int[]	num_archives;
		HarmonyNBTicket	nbticket;
		int trpc_use_backwards;
		private final HarmonyJOBM jobm;
		
		public trpc_nonblocking_JOBM_getLocalArchiveList (
			HarmonyJOBM obj,
			HarmonyServerHandle	server_handle, 
			byte[]	path, 
			byte[][][]	titles, 
			long[][]	filetimes, 
			byte[][][]	paths, 
			int[]	num_archives, 
			HarmonyNBTicket	nbticket, 
			int trpc_use_backwards
		) {
			super("trpc_nonblocking_JOBM_getLocalArchiveList_thread");
			this.jobm = obj;
			this.server_handle = server_handle;
			this.path = path;
			this.titles = titles;
			this.filetimes = filetimes;
			this.paths = paths;
			this.num_archives = num_archives;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}
	
		public void free() {
			this.server_handle = null;
			this.path = null;
			this.titles = null;
			this.paths = null;
			this.nbticket = null;
		}
	
		public void run() {

			int ret = 0;
 			if ( trpc_use_backwards == 0 ) {
				ret = jobm.trpc_blocking_JOBM_getLocalArchiveList(
					this.server_handle, 
					this.path, 
					this.titles, 
					this.filetimes, 
					this.paths, 
					this.num_archives, 
					this.nbticket);
			}
			else {
				ret = (new BridgeJOBM()).getLocalArchiveList(
					this.server_handle, 
					this.path, 
					this.titles, 
					this.filetimes, 
					this.paths, 
					this.num_archives, 
					this.nbticket);
			}
			if ( nbticket != null ) {
				this.nbticket.finished(ret);
			}
			this.free();
		}
	}
	public int getLocalArchiveList(
		HarmonyServerHandle handle,
		byte []	path,
		byte [][][]	titles,
		long [][]	file_times,
		byte [][][]	archive_list,
		int []	num_archives,
		HarmonyNBTicket	ticket
	) {
		int ret = 0;
 		int trpc_use_backwards = 0;
 		// Unlike the session-based calls, this one null-checks the handle itself before reading
 		// backwards.
 		if ( handle != null && handle.backwards )
			trpc_use_backwards = 1;

		if ( ticket == null )
		{
			if ( trpc_use_backwards != 0 ) {
				ret = (new BridgeJOBM()).getLocalArchiveList( 
					handle, 
	 				path, 
	 				titles, 
	 				file_times, 
	 				archive_list, 
	 				num_archives, 
					ticket); 
			} else {
				HarmonyNBTicket nbTicket = new HarmonyNBTicket();
				new trpc_nonblocking_JOBM_getLocalArchiveList( 
					this, 
					handle, 
	 				path, 
	 				titles, 
	 				file_times, 
	 				archive_list, 
	 				num_archives, 
					nbTicket, 
					trpc_use_backwards ).start();
				nbTicket.block();
				nbTicket.cancel();
				double progress[] = null;
				int state[] = null;
				 progress = new double [1];
				 state = new int [1];
				int status[] = new int [1];
						nbTicket.check_progress( progress, state, status);
				ret = status[0];
			}
		}
		else
		{
			ret = 0; // initially assume there is no error.
			ticket.server_handle = handle;
			// With a ticket the thread starts immediately instead of being queued, and 0 is
			// returned before it finishes.
			new trpc_nonblocking_JOBM_getLocalArchiveList( 
				this, 
				handle, 
				path, 
				titles, 
				file_times, 
				archive_list, 
				num_archives, 
				ticket,
				trpc_use_backwards ).start();
		}
		return ret;
	}  // end getLocalArchiveList

	/**
	 * Worker thread for archiveJob. archive_name[0] is passed through for the call to fill.
	 */
	public static class trpc_nonblocking_JOBM_archiveJob extends Thread {
		HarmonySessionHandle	session;
		byte[]	job_id;
		boolean	save_thumbnail;
		boolean	save_raster;
		boolean	archive_to_client;
		byte[]	archive_path;
		byte[][]	archive_name;
		HarmonyNBTicket	nbticket;
		int trpc_use_backwards;
		private final HarmonyJOBM jobm;
		
		public trpc_nonblocking_JOBM_archiveJob (
			HarmonyJOBM obj,
			HarmonySessionHandle	session, 
			byte[]	job_id, 
			boolean	save_thumbnail, 
			boolean	save_raster, 
			boolean	archive_to_client, 
			byte[]	archive_path, 
			byte[][]	archive_name, 
			HarmonyNBTicket	nbticket, 
			int trpc_use_backwards
		) {
			super("trpc_nonblocking_JOBM_archiveJob_thread");
			this.jobm = obj;
			this.session = session;
			this.job_id = job_id;
			this.save_thumbnail = save_thumbnail;
			this.save_raster = save_raster;
			this.archive_to_client = archive_to_client;
			this.archive_path = archive_path;
			this.archive_name = archive_name;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}
	
		public void free() {
			this.session = null;
			this.job_id = null;
			this.archive_path = null;
			this.archive_name = null;
			this.nbticket = null;
		}
	
		public void run() {

			int ret = 0;
 			if ( trpc_use_backwards == 0 ) {
				ret = jobm.trpc_blocking_JOBM_archiveJob(
					this.session, 
					this.job_id, 
					this.save_thumbnail, 
					this.save_raster, 
					this.archive_to_client, 
					this.archive_path, 
					this.archive_name, 
					this.nbticket);
			}
			else {
				ret = (new BridgeJOBM()).archiveJob(
					this.session, 
					this.job_id, 
					this.save_thumbnail, 
					this.save_raster, 
					this.archive_to_client, 
					this.archive_path, 
					this.archive_name, 
					this.nbticket);
			}
			if ( nbticket != null ) {
				this.nbticket.finished(ret);
			}
			this.free();
		}
	}
	/**
	 * Follows the same synchronous and ticket paths as getLocalArchiveList. handle.server_handle
	 * is read for the backwards flag and bound to the ticket.
	 */
	public int archiveJob(
		HarmonySessionHandle handle,
		byte []	job_id,
		boolean	save_thumbnail,
		boolean	save_raster,
		boolean	archive_to_client,
		byte []	archive_path,
		byte [][]	archive_name,
		HarmonyNBTicket	ticket
	) {
		int ret = 0;
 		int trpc_use_backwards = 0;
 		if ( handle.server_handle != null && handle.server_handle.backwards )
			trpc_use_backwards = 1;

		if ( ticket == null )
		{
			if ( trpc_use_backwards != 0 ) {
				ret = (new BridgeJOBM()).archiveJob( 
					handle, 
	 				job_id, 
	 				save_thumbnail, 
	 				save_raster, 
	 				archive_to_client, 
	 				archive_path, 
	 				archive_name, 
					ticket); 
			} else {
				HarmonyNBTicket nbTicket = new HarmonyNBTicket();
				new trpc_nonblocking_JOBM_archiveJob( 
					this, 
					handle, 
	 				job_id, 
	 				save_thumbnail, 
	 				save_raster, 
	 				archive_to_client, 
	 				archive_path, 
	 				archive_name, 
					nbTicket, 
					trpc_use_backwards ).start();
				nbTicket.block();
				nbTicket.cancel();
				double progress[] = null;
				int state[] = null;
				 progress = new double [1];
				 state = new int [1];
				int status[] = new int [1];
						nbTicket.check_progress( progress, state, status);
				ret = status[0];
			}
		}
		else
		{
			ret = 0; // initially assume there is no error.
			ticket.server_handle = handle.server_handle;
			new trpc_nonblocking_JOBM_archiveJob( 
				this, 
				handle, 
				job_id, 
				save_thumbnail, 
				save_raster, 
				archive_to_client, 
				archive_path, 
				archive_name, 
				ticket,
				trpc_use_backwards ).start();
		}
		return ret;
	}  // end archiveJob

	/**
	 * Worker thread for archiveJobEx. It is the same as archiveJob plus the full_archive flag.
	 */
	public static class trpc_nonblocking_JOBM_archiveJobEx extends Thread {
		HarmonySessionHandle	session;
		byte[]	job_id;
		boolean	save_thumbnail;
		boolean	save_raster;
		boolean	archive_to_client;
		byte[]	archive_path;
		byte[][]	archive_name;
		boolean	full_archive;
		HarmonyNBTicket	nbticket;
		int trpc_use_backwards;
		private final HarmonyJOBM jobm;
		
		public trpc_nonblocking_JOBM_archiveJobEx (
			HarmonyJOBM obj,
			HarmonySessionHandle	session, 
			byte[]	job_id, 
			boolean	save_thumbnail, 
			boolean	save_raster, 
			boolean	archive_to_client, 
			byte[]	archive_path, 
			byte[][]	archive_name, 
			boolean	full_archive, 
			HarmonyNBTicket	nbticket, 
			int trpc_use_backwards
		) {
			super("trpc_nonblocking_JOBM_archiveJobEx_thread");
			this.jobm = obj;
			this.session = session;
			this.job_id = job_id;
			this.save_thumbnail = save_thumbnail;
			this.save_raster = save_raster;
			this.archive_to_client = archive_to_client;
			this.archive_path = archive_path;
			this.archive_name = archive_name;
			this.full_archive = full_archive;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}
	
		public void free() {
			this.session = null;
			this.job_id = null;
			this.archive_path = null;
			this.archive_name = null;
			this.nbticket = null;
		}
	
		public void run() {

			int ret = 0;
 			if ( trpc_use_backwards == 0 ) {
				ret = jobm.trpc_blocking_JOBM_archiveJobEx(
					this.session, 
					this.job_id, 
					this.save_thumbnail, 
					this.save_raster, 
					this.archive_to_client, 
					this.archive_path, 
					this.archive_name, 
					this.full_archive, 
					this.nbticket);
			}
			else {
				ret = (new BridgeJOBM()).archiveJobEx(
					this.session, 
					this.job_id, 
					this.save_thumbnail, 
					this.save_raster, 
					this.archive_to_client, 
					this.archive_path, 
					this.archive_name, 
					this.full_archive, 
					this.nbticket);
			}
			if ( nbticket != null ) {
				this.nbticket.finished(ret);
			}
			this.free();
		}
	}
}
