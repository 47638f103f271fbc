package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeSERVER;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonySERVER {

	/**
	 * Worker for one restoreConfiguration request. It runs the blocking call, reports the result
	 * on its ticket, then drops its references.
	 */
	public static class trpc_physical_trpc_nonblocking_SERVER_restoreConfiguration extends Thread {
		HarmonyServerHandle server_handle;
	byte[] username;
	int username_is_null;
	byte[] password;
	int password_is_null;
	byte[] filename;
	int filename_is_null;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
	private final HarmonySERVER server;
	
		public trpc_physical_trpc_nonblocking_SERVER_restoreConfiguration (
HarmonySERVER _server,
HarmonyServerHandle _server_handle,
					byte[] _username, 
					byte[] _password, 
					byte[] _filename, 
				  HarmonyNBTicket _nbticket, 
			int _trpc_use_backwards) {
		super("trpc_physical_trpc_nonblocking_SERVER_restoreConfiguration_thread");
		server = _server;
username_is_null = 0;
password_is_null = 0;
filename_is_null = 0;
		server_handle = _server_handle;
		username = _username;
		password = _password;
		filename = _filename;
		nbticket = _nbticket;
		trpc_use_backwards = _trpc_use_backwards;
		}

		/**
		 * Drops the handle, argument and ticket references once the work is done.
		 */
		public void free() {
			server_handle = null;
			username = null;
			password = null;
			filename = null;
			nbticket = null;
		}

		public void run() {
			int result = 0;
			if (trpc_use_backwards == 0) {
result = server.trpc_physical_trpc_blocking_SERVER_restoreConfiguration (
	server_handle, 
	username, 
	password, 
	filename, 
	nbticket);
			}
			// The synchronous caller blocks on this ticket, so it is signalled whatever the
			// result.
			if (nbticket != null) {
				nbticket.finished(result);
			}
			free();
		}
	}

	/**
	 * With no ticket, the call waits for the worker and returns its status. With a ticket, it
	 * queues the worker on the handle and returns 0 at once, with the outcome arriving on the
	 * ticket.
	 */
	public int trpc_physical_SERVER_restoreConfiguration(
HarmonyServerHandle server_handle, 
					byte[] username, 
					byte[] password, 
					byte[] filename, 
				  HarmonyNBTicket nbticket) {
		int result = 0;
		int trpc_use_backwards = 0;
		int overlap_in = 0;
		int list_in = 0;
		int nodeinstr_in = 0;

		if (overlap_in == 0) {
			if (nbticket == null) {
				if (trpc_use_backwards == 0) {
					HarmonyNBTicket temp_ticket = new HarmonyNBTicket();
										
					trpc_physical_trpc_nonblocking_SERVER_restoreConfiguration t =
						new trpc_physical_trpc_nonblocking_SERVER_restoreConfiguration(
					this,
					server_handle,
					username, 
					password, 
					filename, 
					temp_ticket, 
					  trpc_use_backwards);
					// The worker is queued on the handle, not started here. block waits until the
					// worker calls finished on the ticket.
					server_handle.addFunction(t);
					temp_ticket.block();
					temp_ticket.cancel();
					t = null;
					
					double progress[] = new double[1];
					int    request_id[] = new int[1];
					int    request_status[] = new int[1];
					// The worker's status is read back from the ticket through check_progress once
					// it has finished.
					temp_ticket.check_progress(progress, request_id, request_status);
					temp_ticket = null;
					result = request_status[0];
				}
			} else {
				result = 0;
				// The ticket is tied to the handle before the worker is queued.
				nbticket.server_handle = server_handle;
				trpc_physical_trpc_nonblocking_SERVER_restoreConfiguration t =
					new trpc_physical_trpc_nonblocking_SERVER_restoreConfiguration(
					this,
					server_handle,
					username, 
					password, 
					filename, 
					nbticket, 
					trpc_use_backwards);
				server_handle.addFunction(t);
				t = null;
			}
		}
		return result;
	}
	
	private int trpc_blocking_SERVER_getConfigPageFilename_fingerprint = -1;
	
	/**
	 * Fetches the configuration page filename into filename[0]. Returns -12 for a null handle, and
	 * -41 when filename is null and the socket is open, without sending anything.
	 */
	public int trpc_blocking_SERVER_getConfigPageFilename(
		HarmonyServerHandle server_handle, 
byte                [][]filename, 
		HarmonyNBTicket nbticket) {
		/* begin generated variables */
int input_length, num_input_structs;
int input_index = 0;
int receive_buffer_length = 0;
int receive_buffer_index = 0;
byte  []input_buffer = null;
byte [] receive_buffer = null;
int return_status = 0;
int header_version = 16;
boolean null_array_arg = false;
		/* end generated variables */

		if (server_handle == null) return -12;

		String fingerprintKey = "91ba1f0a0d7641542aec1273bf46679f";
		String fingerprint_md5 = "6dc20bde2d4d297ecda10f6d3023cabb";
		// A cached fingerprint of -1 means it has not been looked up yet. Once looked up, the
		// answer is kept for later calls on this instance.
		if (trpc_blocking_SERVER_getConfigPageFilename_fingerprint == -1)
			trpc_blocking_SERVER_getConfigPageFilename_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprintKey,fingerprint_md5);
		// A lookup answer of 0 is kept, so every later call returns -99 without touching the
		// socket. An answer of -2 is reset to -1 so the next call looks it up again, while this
		// call goes on with the full fingerprint.
		if (trpc_blocking_SERVER_getConfigPageFilename_fingerprint == 0) return -99;
		else if (trpc_blocking_SERVER_getConfigPageFilename_fingerprint == -2) trpc_blocking_SERVER_getConfigPageFilename_fingerprint = -1;

		// Reading the fish counter, sending the request and decoding the reply all happen under
		// one lock per handle, so calls on the same handle never interleave.
		synchronized (server_handle.fish_state_mutex) {

		/* begin in parm marshalling */
long trpc_fish_counter;
int trpc_use = server_handle.trpc_version;
int encrypt;

encrypt = server_handle.encrypt;
boolean use0x00termchar = server_handle.zero_terminator;
trpc_fish_counter = com.brirolor.harmony_core.EFRPCUtility.getFishCounter(server_handle);
input_length = 0;
num_input_structs = 0;
input_length += 1;
if (input_length > 0) input_buffer = new byte [input_length];
if (filename == null) {
null_array_arg = true;
input_buffer[input_index++] = 0;
}
else 
input_buffer[input_index++] = (byte) header_version;
if (input_index != input_length) System.err.println("SERVER_getConfigPageFilename: ERROR: input_index "+input_index+" != input_length "+input_length);

		/* end in parm marshalling */
		
		int result_code[] = new int[1];
		result_code[0] = 0;
				// A null out-array or a missing socket stops the call before anything is sent. The
				// socket check runs second, so -88 wins when both apply.
				if (null_array_arg) {
			result_code[0] = -89;
			receive_buffer = null;
		}
				if (server_handle.m_socket == null) {
			result_code[0] = -88;
			receive_buffer = null;
				}
		if (result_code[0] == 0) {
			// Only a cached fingerprint of 1 sends "match". Any other value sends the full
			// fingerprint string with the call.
			if ( trpc_blocking_SERVER_getConfigPageFilename_fingerprint == 1 )
				receive_buffer = server_handle.m_socket.trpc_call("SERVER_getConfigPageFilename", input_buffer, result_code, 
					trpc_use, 1, 21, server_handle.timeout, 
					0, trpc_fish_counter, "match", nbticket);
				else
				  receive_buffer = server_handle.m_socket.trpc_call("SERVER_getConfigPageFilename", input_buffer, result_code, 
					trpc_use, 1, 21, server_handle.timeout, 
					0, trpc_fish_counter, fingerprint_md5, nbticket);
		}

		if (receive_buffer != null) {
			receive_buffer_length = receive_buffer.length;
		} else {
			// No reply with a non-negative code still counts as a failure. It is reported as -1030
			// and mapped to -10 below.
			if (result_code[0] >= 0) {
				result_code[0] = -1030;
			}
		}
		if (result_code[0] < 0) {
							receive_buffer_length = result_code[0];
							// Maps transport codes to the statuses callers see. Any code not
							// listed becomes -100.
							if (result_code[0] == -2) return_status = -2;
							else if (result_code[0] == -4) return_status = -99;
							else if (result_code[0] == -90) return_status = -102;
							else if (result_code[0] == -1027) return_status = -103;
							else if (result_code[0] == -1030) return_status = -10;
							else if (result_code[0] == -1035) return_status = -60;
							else if (result_code[0] == -89) return_status = -41;
							else if (result_code[0] == -88) return_status = -12;
							else if (result_code[0] == -87) return_status = -24;
							else return_status = -100;
	  		}
		// On failure receive_buffer_length holds the negative result code, so decoding runs only
		// when a reply buffer came back.
		if (receive_buffer_length >= 0) {
		/* begin out parm de-marshalling */

return_status = (int) com.brirolor.harmony_core.EFRPCUtility.bufferToint32(receive_buffer, receive_buffer_index, trpc_use, server_handle, encrypt);
    receive_buffer_index += 4;
if (filename != null) {
    boolean input_is_null = false;
    if (receive_buffer[receive_buffer_index++] == 0) {
      input_is_null = true;
    }
    if (!input_is_null) {
      int length_index[] = new int[1];
      // length_index receives the number of bytes the string occupied, so the index can move past
      // it.
      filename [0] = com.brirolor.harmony_core.EFRPCUtility.bufferToString(receive_buffer, (int) receive_buffer_index, use0x00termchar, trpc_use, server_handle, length_index, encrypt);
      receive_buffer_index += length_index[0];
    } else {
      filename [0]= null;
    }
}
else {
  if (receive_buffer[receive_buffer_index++] != 0) {
    /* throw away */
    int length_index[] = new int[1];
    receive_buffer_index += length_index[0];
  }
}
// A leftover or overrun byte count means the reply did not match this layout, and the status is
// replaced by -3.
if (receive_buffer_index != receive_buffer_length) {
	System.err.println("SERVER_getConfigPageFilename: ERROR: output_index "+receive_buffer_index+" != output_length "+receive_buffer_length);
	return_status = -3;
}

		/* end out parm de-marshalling */
		}

		} /* end synchronized block */

		return return_status;
	}

		
	/**
	 * Worker for one getConfigPageFilename request. It uses the bridge when the backwards flag was
	 * set, otherwise the blocking call.
	 */
	public static class trpc_nonblocking_SERVER_getConfigPageFilename extends Thread {
		HarmonyServerHandle server_handle;
	byte[][] filename;
	
	int filename_is_null;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
	private final HarmonySERVER server;
	
		public trpc_nonblocking_SERVER_getConfigPageFilename (
HarmonySERVER _server,
HarmonyServerHandle _server_handle,
			  		   byte[][] _filename, 
			  HarmonyNBTicket _nbticket,
			  int _trpc_use_backwards
			  ) {
		super("trpc_nonblocking_SERVER_getConfigPageFilename_thread");
		server = _server;
filename_is_null = 0;
		server_handle = _server_handle;
		filename = _filename;
		nbticket = _nbticket;
		trpc_use_backwards = _trpc_use_backwards;
		}

		public void free() {
			server_handle = null;
			filename = null;
			nbticket = null;
		}

		public void run() {
			int result = 0;
			if (trpc_use_backwards == 0) {
result = server.trpc_blocking_SERVER_getConfigPageFilename (
	server_handle, 
	filename, 
	nbticket);
			} else {
				BridgeSERVER bridge = new BridgeSERVER();
				result = bridge.getConfigPageFilename (
					server_handle, 
					filename, 
	nbticket);
			}
			if (nbticket != null) {
				nbticket.finished(result);
			}
			free();
		}
	}

	/**
	 * Routes to BridgeSERVER when the handle has its backwards flag set. Otherwise the blocking
	 * call runs on a worker thread.
	 */
	public int getConfigPageFilename(
		HarmonyServerHandle server_handle, 
			  		   byte[][] filename, HarmonyNBTicket nbticket) {
		int result = 0;
		int trpc_use_backwards = 0;
		int overlap_in = 0;
		int list_in = 0;
		int nodeinstr_in = 0;

		if (server_handle != null) {
			if (server_handle.backwards == true) {
				trpc_use_backwards = 1;
			}
		}
		if (overlap_in == 0) {
			if (nbticket == null) {
				// In the backwards case without a ticket, the bridge is called directly on the
				// caller's thread.
				if (trpc_use_backwards != 0) {
				/* we must call the "next" level's bridge! */
				BridgeSERVER bridge = new BridgeSERVER();
					result = bridge.getConfigPageFilename(server_handle, 
					
			  		   filename, 
										
					nbticket);
				} else {
					HarmonyNBTicket temp_ticket = new HarmonyNBTicket();
										
					trpc_nonblocking_SERVER_getConfigPageFilename t =
						new trpc_nonblocking_SERVER_getConfigPageFilename(
					this,
					server_handle,
					
			  		   filename, 
										
					temp_ticket,
					
			  		   trpc_use_backwards);
					// The synchronous path starts the worker thread directly instead of queuing it
					// on the handle.
					t.start();
					temp_ticket.block();
					temp_ticket.cancel();
					t = null;
					double progress[] = new double[1];
					int    request_id[] = new int[1];
					int    request_status[] = new int[1];
					temp_ticket.check_progress(progress, request_id, request_status);
					temp_ticket = null;
					result = request_status[0];
				}
			} else {
				// The out-array is filled later by the worker, so filename[0] is only meaningful
				// after the ticket is finished.
				result = 0;
				nbticket.server_handle = server_handle;
				trpc_nonblocking_SERVER_getConfigPageFilename t =
					new trpc_nonblocking_SERVER_getConfigPageFilename(
					this,
					server_handle,
					
			  		   filename, 
										
					nbticket,
					
			  		   trpc_use_backwards);
				server_handle.addFunction(t);
				t = null;
			}
		}
		return result;
	}

		private int trpc_blocking_SERVER_getSystemDate_fingerprint = -1;
	
	/**
	 * Fills year[0], day[0] and month[0], so each array needs at least one element. Returns -41 if
	 * any array is null and the socket is open.
	 */
	public int trpc_blocking_SERVER_getSystemDate(
		HarmonyServerHandle server_handle, 
int                [] month, 
int                [] day, 
int                [] year, 
		HarmonyNBTicket nbticket) {
		/* begin generated variables */
int input_length, num_input_structs;
int input_index = 0;
int receive_buffer_length = 0;
int receive_buffer_index = 0;
byte  []input_buffer = null;
byte [] receive_buffer = null;
int return_status = 0;
int header_version = 16;
boolean null_array_arg = false;
		/* end generated variables */

		if (server_handle == null) return -12;

		String fingerprintKey = "1b4ccb2c9a31240a7c0ff65050cb79a4";
		String fingerprint_md5 = "30e8d3519b8f494fbbe0f1a9f8b8031e";
		if (trpc_blocking_SERVER_getSystemDate_fingerprint == -1)
			trpc_blocking_SERVER_getSystemDate_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprintKey,fingerprint_md5);
		if (trpc_blocking_SERVER_getSystemDate_fingerprint == 0) return -99;
		else if (trpc_blocking_SERVER_getSystemDate_fingerprint == -2) trpc_blocking_SERVER_getSystemDate_fingerprint = -1;

		synchronized (server_handle.fish_state_mutex) {

		/* begin in parm marshalling */
long trpc_fish_counter;
int trpc_use = server_handle.trpc_version;
int encrypt;

encrypt = server_handle.encrypt;
boolean use0x00termchar = server_handle.zero_terminator;
trpc_fish_counter = com.brirolor.harmony_core.EFRPCUtility.getFishCounter(server_handle);
input_length = 0;
num_input_structs = 0;
input_length += 1;
input_length += 1;
input_length += 1;
if (input_length > 0) input_buffer = new byte [input_length];
// There is one byte per out-array, in the order year, day, month. It is 0 for a null array,
// otherwise header_version (16). The reply is decoded in the same order.
if (year == null) {
null_array_arg = true;
input_buffer[input_index++] = 0;
}
else 
input_buffer[input_index++] = (byte) header_version;
if (day == null) {
null_array_arg = true;
input_buffer[input_index++] = 0;
}
else 
input_buffer[input_index++] = (byte) header_version;
if (month == null) {
null_array_arg = true;
input_buffer[input_index++] = 0;
}
else 
input_buffer[input_index++] = (byte) header_version;
if (input_index != input_length) System.err.println("SERVER_getSystemDate: ERROR: input_index "+input_index+" != input_length "+input_length);

		/* end in parm marshalling */
		
		int result_code[] = new int[1];
		result_code[0] = 0;
				if (null_array_arg) {
			result_code[0] = -89;
			receive_buffer = null;
		}
				if (server_handle.m_socket == null) {
			result_code[0] = -88;
			receive_buffer = null;
				}
		if (result_code[0] == 0) {
			if ( trpc_blocking_SERVER_getSystemDate_fingerprint == 1 )
				receive_buffer = server_handle.m_socket.trpc_call("SERVER_getSystemDate", input_buffer, result_code, 
					trpc_use, 1, 21, server_handle.timeout, 
					0, trpc_fish_counter, "match", nbticket);
				else
				  receive_buffer = server_handle.m_socket.trpc_call("SERVER_getSystemDate", input_buffer, result_code, 
					trpc_use, 1, 21, server_handle.timeout, 
					0, trpc_fish_counter, fingerprint_md5, nbticket);
		}

		if (receive_buffer != null) {
			receive_buffer_length = receive_buffer.length;
		} else {
			if (result_code[0] >= 0) {
				result_code[0] = -1030;
			}
		}
		if (result_code[0] < 0) {
							receive_buffer_length = result_code[0];
							if (result_code[0] == -2) return_status = -2;
							else if (result_code[0] == -4) return_status = -99;
							else if (result_code[0] == -90) return_status = -102;
							else if (result_code[0] == -1027) return_status = -103;
							else if (result_code[0] == -1030) return_status = -10;
							else if (result_code[0] == -1035) return_status = -60;
							else if (result_code[0] == -89) return_status = -41;
							else if (result_code[0] == -88) return_status = -12;
							else if (result_code[0] == -87) return_status = -24;
							else return_status = -100;
	  		}
		if (receive_buffer_length >= 0) {
		/* begin out parm de-marshalling */

return_status = (int) com.brirolor.harmony_core.EFRPCUtility.bufferToint32(receive_buffer, receive_buffer_index, trpc_use, server_handle, encrypt);
    receive_buffer_index += 4;
if (year != null) {
    boolean input_is_null = false;
    if (receive_buffer[receive_buffer_index++] == 0) {
      input_is_null = true;
    }
    // A zero presence byte leaves the caller's element unchanged.
    if (!input_is_null) {
year [0] = (int) com.brirolor.harmony_core.EFRPCUtility.bufferToint32(receive_buffer, receive_buffer_index, trpc_use, server_handle, encrypt);
    receive_buffer_index += 4;
    }
}
else {
  // When the caller passed no array, the server's 4-byte value is still skipped so the index stays
  // aligned with the rest of the reply.
  if (receive_buffer[receive_buffer_index++] != 0) {
    /* throw away */
    receive_buffer_index += 4;
  }
}
if (day != null) {
    boolean input_is_null = false;
    if (receive_buffer[receive_buffer_index++] == 0) {
      input_is_null = true;
    }
    if (!input_is_null) {
day [0] = (int) com.brirolor.harmony_core.EFRPCUtility.bufferToint32(receive_buffer, receive_buffer_index, trpc_use, server_handle, encrypt);
    receive_buffer_index += 4;
    }
}
else {
  if (receive_buffer[receive_buffer_index++] != 0) {
    /* throw away */
    receive_buffer_index += 4;
  }
}
if (month != null) {
    boolean input_is_null = false;
    if (receive_buffer[receive_buffer_index++] == 0) {
      input_is_null = true;
    }
    if (!input_is_null) {
month [0] = (int) com.brirolor.harmony_core.EFRPCUtility.bufferToint32(receive_buffer, receive_buffer_index, trpc_use, server_handle, encrypt);
    receive_buffer_index += 4;
    }
}
else {
  if (receive_buffer[receive_buffer_index++] != 0) {
    /* throw away */
    receive_buffer_index += 4;
  }
}
// A full reply is 4 + 3 * (1 + 4) = 19 bytes. Any other count replaces the status with -3.
if (receive_buffer_index != receive_buffer_length) {
	System.err.println("SERVER_getSystemDate: ERROR: output_index "+receive_buffer_index+" != output_length "+receive_buffer_length);
	return_status = -3;
}

		/* end out parm de-marshalling */
		}

		} /* end synchronized block */

		return return_status;
	}

		
	/**
	 * Worker for one getSystemDate request, built the same way as the getConfigPageFilename
	 * worker.
	 */
	public static class trpc_nonblocking_SERVER_getSystemDate extends Thread {
		HarmonyServerHandle server_handle;
	int[] month;
	
	int month_is_null;
	int[] day;
	
	int day_is_null;
	int[] year;
	
	int year_is_null;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
	private final HarmonySERVER server;
	
		public trpc_nonblocking_SERVER_getSystemDate (
HarmonySERVER _server,
HarmonyServerHandle _server_handle,
					  int[] _month, 
				  int[] _day, 
				  int[] _year, 
				  HarmonyNBTicket _nbticket,
				  int _trpc_use_backwards
				  ) {
		super("trpc_nonblocking_SERVER_getSystemDate_thread");
		server = _server;
month_is_null = 0;
day_is_null = 0;
year_is_null = 0;
		server_handle = _server_handle;
		month = _month;
		day = _day;
		year = _year;
		nbticket = _nbticket;
		trpc_use_backwards = _trpc_use_backwards;
		}

		/**
		 * Only the handle and ticket are dropped here; the date arrays stay referenced.
		 */
		public void free() {
			server_handle = null;
			nbticket = null;
		}

		public void run() {
			int result = 0;
			if (trpc_use_backwards == 0) {
result = server.trpc_blocking_SERVER_getSystemDate (
	server_handle, 
	month, 
	day, 
	year, 
	nbticket);
			} else {
				BridgeSERVER bridge = new BridgeSERVER();
				result = bridge.getSystemDate (
					server_handle, 
					month, 
					day, 
					year, 
	nbticket);
			}
			if (nbticket != null) {
				nbticket.finished(result);
			}
			free();
		}
	}

	public int getSystemDate(
		HarmonyServerHandle server_handle, 
					  int[] month, 
				  int[] day, 
				  int[] year, 
		HarmonyNBTicket nbticket) {
		int result = 0;
		int trpc_use_backwards = 0;
		int overlap_in = 0;
		int list_in = 0;
		int nodeinstr_in = 0;

		if (server_handle != null) {
			if (server_handle.backwards == true) {
				trpc_use_backwards = 1;
			}
		}
		if (overlap_in == 0) {
			if (nbticket == null) {
				if (trpc_use_backwards != 0) {
				/* we must call the "next" level's bridge! */
				BridgeSERVER bridge = new BridgeSERVER();
					result = bridge.getSystemDate(server_handle, 
					
					  month, 
								  
				  day, 
								  
				  year, 
								nbticket);
				} else {
					HarmonyNBTicket temp_ticket = new HarmonyNBTicket();
										
					trpc_nonblocking_SERVER_getSystemDate t =
						new trpc_nonblocking_SERVER_getSystemDate(
					this,
					server_handle,
					
					  month, 
								  
				  day, 
								  
				  year, 
								temp_ticket,
					
					  trpc_use_backwards);
					t.start();
					temp_ticket.block();
					temp_ticket.cancel();
					t = null;
					double progress[] = new double[1];
					int    request_id[] = new int[1];
					int    request_status[] = new int[1];
					temp_ticket.check_progress(progress, request_id, request_status);
					temp_ticket = null;
					result = request_status[0];
				}
			} else {
				// The date arrays are written later by the worker, so they are only meaningful
				// after the ticket is finished.
				result = 0;
				nbticket.server_handle = server_handle;
				trpc_nonblocking_SERVER_getSystemDate t =
					new trpc_nonblocking_SERVER_getSystemDate(
					this,
					server_handle,
					
					  month, 
								  
				  day, 
								  
				  year, 
								nbticket,
					
					  trpc_use_backwards);
				server_handle.addFunction(t);
				t = null;
			}
		}
		return result;
	}

}
