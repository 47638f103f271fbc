package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeSERVER;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyRipInfo;
import com.brirolor.harmony_core.HarmonyServerCallback;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * Each remote call has three parts: a blocking encoder that does the exchange under the handle's
 * lock, a Thread wrapper that runs it and reports to a ticket, and a public entry point that
 * either waits for the result or queues the work.
 */
public class HarmonySERVER {
  /* Runs the call on its own thread and reports the result to the ticket when done. */
  public static class trpc_nonblocking_SERVER_getNumRips extends Thread {
	 private final HarmonySERVER owner;

    HarmonyServerHandle server_handle;
    int[] num_rips;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;

    public trpc_nonblocking_SERVER_getNumRips(HarmonySERVER aPeer,HarmonyServerHandle thisserver_handle, int[] thisnum_rips, HarmonyNBTicket thisnbticket, int thistrpc_use_backwards) {
	 super("trpc_nonblocking_SERVER_getNumRips_thread");
	 owner=aPeer;
      server_handle = thisserver_handle;
      num_rips = thisnum_rips;
      nbticket = thisnbticket;
      trpc_use_backwards = thistrpc_use_backwards;
    }

    /**
     * This drops the handle and ticket after run so a finished thread object no longer holds them;
     * num_rips is left in place.
     */
    public void free() {
      server_handle = null;
      nbticket = null;
    }

    public void run() {
      int retval=0;

      if (trpc_use_backwards == 0) {
	retval = owner.trpc_blocking_SERVER_getNumRips( server_handle, num_rips, nbticket);
      }
      else {
	BridgeSERVER server = new BridgeSERVER();
		retval = server.getNumRips( server_handle, num_rips, nbticket);
      }

      // finished is reported only when a ticket was given, and it is always called with the same
      // return value the blocking or bridge call produced.
      if (nbticket != null)
	nbticket.finished(retval);
      free();
    }
  }

  public int getNumRips(HarmonyServerHandle server_handle, int[] num_rips, HarmonyNBTicket nbticket) {
    int retval = 0;
    int trpc_use_backwards = 0;
    boolean trpc_use_local = false;

    // A null handle counts as not backwards and goes down the ticketed-thread path; the blocking
    // call then returns -12.
    if (server_handle != null) {
      // A backwards handle sends every call through BridgeSERVER; when no ticket is given, the
      // bridge call runs on the caller's thread with a null ticket.
      if (server_handle.backwards)
	trpc_use_backwards = 1;
    }


    if (trpc_use_local == false) {
      if (nbticket == null) {
	if (trpc_use_backwards != 0) {
	  BridgeSERVER server = new BridgeSERVER();
	  retval = server.getNumRips( server_handle, num_rips, nbticket);
	}
	else {

	  nbticket = new HarmonyNBTicket();

	  trpc_nonblocking_SERVER_getNumRips thread = new trpc_nonblocking_SERVER_getNumRips( this, server_handle, num_rips, nbticket, trpc_use_backwards);

	  thread.start();
	  // The caller waits here until the worker thread reports finished; the result is then read
	  // back from the ticket through check_progress.
	  nbticket.block();
	  nbticket.cancel();
	  double[] percent_complete = new double[1];
	  int[] status = new int[1];
	  int[] ret_val = new int[1];

	  nbticket.check_progress( percent_complete, status, ret_val);
	  nbticket = null;

	  retval = ret_val[0];
	}
      }
      else {
	retval = 0;

	// When the caller passes a ticket, the call is queued on the handle and 0 is returned at once;
	// the real result reaches the caller only through nbticket.finished.
	nbticket.server_handle = server_handle;
	server_handle.addFunction( new trpc_nonblocking_SERVER_getNumRips( this, server_handle, num_rips, nbticket, trpc_use_backwards));
	nbticket = null;

      }
    }
    return retval;
  }

  private int trpc_blocking_SERVER_getRipInfo_fingerprint=-1;
  public int trpc_blocking_SERVER_getRipInfo( HarmonyServerHandle handle, int rip_index, HarmonyRipInfo[] info, HarmonyNBTicket nbticket) {
    // The fingerprint result lives on this HarmonySERVER instance, not on the handle, so the first
    // handle to look it up decides it for every later handle used with this object.
    if (trpc_blocking_SERVER_getRipInfo_fingerprint == -1 && handle != null) {
      trpc_blocking_SERVER_getRipInfo_fingerprint = handle.trpc_client_fingerprint_lookup("ff204af2e828983ac811dadf8a130793", "745c083a528f9e1f59166cd7401c2a3e");
    }

    if (trpc_blocking_SERVER_getRipInfo_fingerprint == 0) {
      return -99;
    }
    else if (trpc_blocking_SERVER_getRipInfo_fingerprint == -2) {
      trpc_blocking_SERVER_getRipInfo_fingerprint = -1;
    }

    byte[] input_buffer = null; /* input buffer */
    int input_length;
    int input_index;
    byte[] output_buffer = null; /* output buffer */
    int output_length = 0;
    int output_index = 0;
    int retval = 0;
    int make_blank_request=0;

    if (handle == null) {
      retval = -12;
      return retval;
    }

    // The fish counter is read and the request is sent under the same per-handle lock, so two
    // calls on one handle cannot send their requests in the opposite order to the counters they
    // read.
    synchronized(handle.fish_state_mutex) {
      long fish_current_counter = EFRPCUtility.getFishCounter(handle);
      int this_version_number = handle.trpc_version;
      int encrypt_level = handle.encrypt;
      boolean use_nulls = handle.zero_terminator;
      input_index = 0;
      input_length = 0;
      // The request is one flag byte followed by a 4-byte rip_index, so input_length is 5; the
      // flag goes at index 0, rip_index at indexes 1 to 4, and input_index ends at 5.
      input_length += 4; /* arg "rip_index" */

      input_length++; /* flag byte */
      if (input_length > 0)
	input_buffer = new byte[input_length];

      /* flag byte: 16 when the caller wants the info back, 0 otherwise */
      if (info == null)
	input_buffer[input_index++] = 0;
      else
	input_buffer[input_index++] = 16;

      EFRPCUtility.int32ToBuffer(input_buffer, input_index, rip_index, this_version_number, handle, encrypt_level);

      input_index += 4;

      // A mismatch here is only logged; the request is still sent.
      if (input_index != input_length) {
	System.err.println("SERVER_getRipInfo: ERROR: input_index " + input_index + " != input_length " + input_length);
      }


      int[] error_code = new int[1];
      error_code[0] = 0;


      if (make_blank_request != 0) {
	error_code[0] = -89;
	output_buffer = null;
      }
      // A handle with no socket returns -12, the same code as a null handle.
      if (handle.m_socket == null) {
	error_code[0] = -88;
	output_buffer = null;
      }

      if (error_code[0] == 0) {
	// With a fingerprint of 1 the call sends "match" in that argument; any other value except 0
	// sends the second lookup string.
	if (trpc_blocking_SERVER_getRipInfo_fingerprint == 1)
	  output_buffer = handle.m_socket.trpc_call( "SERVER_getRipInfo", input_buffer, error_code, this_version_number, 1, 0x0b, handle.timeout, 0x00, fish_current_counter, "match", nbticket);
	else
	  output_buffer = handle.m_socket.trpc_call( "SERVER_getRipInfo", input_buffer, error_code, this_version_number, 1, 0x0b, handle.timeout, 0x00, fish_current_counter, "745c083a528f9e1f59166cd7401c2a3e", nbticket);
      }

      if (output_buffer != null) {
	output_length = output_buffer.length;
      }
      else if (error_code[0] >= 0) {
	error_code[0] = -1030;
      }

      /* map the transport error to the call's return code */
      if (error_code[0] < 0) {
	// Storing the negative error code in output_length makes the decode block below skip itself,
	// so a failed call returns only the mapped code and leaves info untouched.
	output_length = error_code[0];
	if (error_code[0] == -2) {
	  retval = -2;
	}
	else if (error_code[0] == -4) {
	  retval = -99;
	}
	else if (error_code[0] == -90) {
	  retval = -102;
	}
	else if (error_code[0] == -1027) {
	  retval = -103;
	}
	else if (error_code[0] == -1030) {
	  retval = -10;
	}
	else if (error_code[0] == -1035) {
	  retval = -60;
	}
	else if (error_code[0] == -89) {
	  retval = -41;
	}
	else if (error_code[0] == -88) {
	  retval = -12;
	}
	else if (error_code[0] == -87) {
	  retval = -24;
	}
	else {
	  retval = -100;
	}
      }

      if (output_length >= 0) {
	// The reply starts with a 4-byte return value and then a null-pointer byte, so a reply with
	// the pointer byte 0 must be exactly 5 bytes long.
	retval = EFRPCUtility.bufferToint32(output_buffer, output_index, this_version_number, handle, encrypt_level);

	output_index += 4;


	if (info != null) {
	  if (output_buffer[output_index++] == 0) { /* null ptr byte */
	    info[0] = null;
	  }
	  else {
	    info[0] = new HarmonyRipInfo();

	    // The decoder returns the index just past the struct, and the length check below compares
	    // that index to the reply length.
	    output_index = info[0].trpc_CLIENT_decode_struct_HarmonyRipInfo_from_output(
	    info[0], use_nulls, this_version_number, output_buffer, output_index, 0, 6, handle, encrypt_level);
	  }
	}

	else {
	  // This branch runs only when info is null, and it still moves past the null-pointer byte, so
	  // the length check below accounts for every byte the reply carries.
	  if (output_buffer[output_index++] != 0) { /* null ptr byte */
	    output_index = info[0].trpc_CLIENT_decode_struct_HarmonyRipInfo_from_output(
	    info[0], use_nulls, this_version_number, output_buffer, output_index, 1, 6, handle, encrypt_level);
	  }
	}

	// A byte-count mismatch overrides the decoded return value with -3, even when the server's own
	// value was zero.
	if (output_index != output_length) {
	  System.err.println("SERVER_getRipInfo: ERROR: output_index " + output_index + " != output_length " + output_length);
	  retval = -3;
	}

      }

    }
    return retval;
  }

  /**
   * This runs getRipInfo off the caller's thread; info is filled in by the blocking call before
   * the ticket is marked finished.
   */
  public static class trpc_nonblocking_SERVER_getRipInfo extends Thread {
	 private final HarmonySERVER owner;

    HarmonyServerHandle server_handle;
    int rip_index;
    HarmonyRipInfo[] info;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;

    public trpc_nonblocking_SERVER_getRipInfo(HarmonySERVER aPeer,HarmonyServerHandle thisserver_handle, int thisrip_index, HarmonyRipInfo[] thisinfo, HarmonyNBTicket thisnbticket, int thistrpc_use_backwards) {
	 super("trpc_nonblocking_SERVER_getRipInfo_thread");
	 owner=aPeer;
      server_handle = thisserver_handle;
      rip_index = thisrip_index;
      info = thisinfo;
      nbticket = thisnbticket;
      trpc_use_backwards = thistrpc_use_backwards;
    }

    public void free() {
      server_handle = null;
      info = null;
      nbticket = null;
    }

    public void run() {
      int retval=0;

      if (trpc_use_backwards == 0) {
	retval = owner.trpc_blocking_SERVER_getRipInfo( server_handle, rip_index, info, nbticket);
      }
      else {
	BridgeSERVER server = new BridgeSERVER();
		retval = server.getRipInfo( server_handle, rip_index, info, nbticket);
      }

      if (nbticket != null)
	nbticket.finished(retval);
      free();
    }
  }

  /**
   * With no ticket, this waits for the result on a worker thread and returns it; with a ticket, it
   * returns 0 and the result arrives through the ticket.
   */
  public int getRipInfo(HarmonyServerHandle server_handle, int rip_index, HarmonyRipInfo[] info, HarmonyNBTicket nbticket) {
    int retval = 0;
    int trpc_use_backwards = 0;
    boolean trpc_use_local = false;

    if (server_handle != null) {
      if (server_handle.backwards)
	trpc_use_backwards = 1;
    }


    if (trpc_use_local == false) {
      if (nbticket == null) {
	if (trpc_use_backwards != 0) {
	  BridgeSERVER server = new BridgeSERVER();
	  retval = server.getRipInfo( server_handle, rip_index, info, nbticket);
	}
	else {

	  nbticket = new HarmonyNBTicket();

	  trpc_nonblocking_SERVER_getRipInfo thread = new trpc_nonblocking_SERVER_getRipInfo( this, server_handle, rip_index, info, nbticket, trpc_use_backwards);

	  thread.start();
	  nbticket.block();
	  nbticket.cancel();
	  double[] percent_complete = new double[1];
	  int[] status = new int[1];
	  int[] ret_val = new int[1];

	  nbticket.check_progress( percent_complete, status, ret_val);
	  nbticket = null;

	  retval = ret_val[0];
	}
      }
      else {
	retval = 0;

	nbticket.server_handle = server_handle;
	server_handle.addFunction( new trpc_nonblocking_SERVER_getRipInfo( this, server_handle, rip_index, info, nbticket, trpc_use_backwards));
	nbticket = null;

      }
    }
    return retval;
  }

  /**
   * This runs getEvents off the caller's thread and reports its return value to the ticket.
   */
  public static class trpc_nonblocking_SERVER_getEvents extends Thread {
	 private final HarmonySERVER owner;

    HarmonyServerHandle server_handle;
    HarmonyServerCallback callback;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;

    public trpc_nonblocking_SERVER_getEvents(HarmonySERVER aPeer,HarmonyServerHandle thisserver_handle, HarmonyServerCallback thiscallback, HarmonyNBTicket thisnbticket, int thistrpc_use_backwards) {
	 super("trpc_nonblocking_SERVER_getEvents_thread");
	 owner=aPeer;
      server_handle = thisserver_handle;
      callback = thiscallback;
      nbticket = thisnbticket;
      trpc_use_backwards = thistrpc_use_backwards;
    }

    public void free() {
      server_handle = null;
      callback = null;
      nbticket = null;
    }

    public void run() {
      int retval=0;

      if (trpc_use_backwards == 0) {
	retval = owner.trpc_blocking_SERVER_getEvents( server_handle, callback, nbticket);
      }
      else {
	BridgeSERVER server = new BridgeSERVER();
		retval = server.getEvents( server_handle, callback, nbticket);
      }

      if (nbticket != null)
	nbticket.finished(retval);
      free();
    }
  }

  public int getEvents(HarmonyServerHandle server_handle, HarmonyServerCallback callback, HarmonyNBTicket nbticket) {
    int retval = 0;
    int trpc_use_backwards = 0;
    boolean trpc_use_local = false;

    if (server_handle != null) {
      if (server_handle.backwards)
	trpc_use_backwards = 1;
    }


    if (trpc_use_local == false) {
      if (nbticket == null) {
	if (trpc_use_backwards != 0) {
	  BridgeSERVER server = new BridgeSERVER();
	  retval = server.getEvents( server_handle, callback, nbticket);
	}
	else {

	  nbticket = new HarmonyNBTicket();

	  trpc_nonblocking_SERVER_getEvents thread = new trpc_nonblocking_SERVER_getEvents( this, server_handle, callback, nbticket, trpc_use_backwards);

	  thread.start();
	  nbticket.block();
	  nbticket.cancel();
	  double[] percent_complete = new double[1];
	  int[] status = new int[1];
	  int[] ret_val = new int[1];

	  nbticket.check_progress( percent_complete, status, ret_val);
	  nbticket = null;

	  retval = ret_val[0];
	}
      }
      else {
	retval = 0;

	nbticket.server_handle = server_handle;
	// Unlike the other calls, the events worker is started on its own thread here rather than
	// queued with addFunction.
	new trpc_nonblocking_SERVER_getEvents( this, server_handle, callback, nbticket, trpc_use_backwards).start();
	nbticket = null;

      }
    }
    return retval;
  }

  private int trpc_blocking_SERVER_getHarmonySupportLevel_fingerprint=-1;
  public int trpc_blocking_SERVER_getHarmonySupportLevel( HarmonyServerHandle handle, byte[][] support_string, HarmonyNBTicket nbticket) {
    if (trpc_blocking_SERVER_getHarmonySupportLevel_fingerprint == -1 && handle != null) {
      trpc_blocking_SERVER_getHarmonySupportLevel_fingerprint = handle.trpc_client_fingerprint_lookup("589c4204ba34831ba24b32a119822c03", "1529e1832d92e46f085964af996ae424");
    }

    if (trpc_blocking_SERVER_getHarmonySupportLevel_fingerprint == 0) {
      return -99;
    }
    else if (trpc_blocking_SERVER_getHarmonySupportLevel_fingerprint == -2) {
      trpc_blocking_SERVER_getHarmonySupportLevel_fingerprint = -1;
    }

    byte[] input_buffer = null; /* input buffer */
    int input_length;
    int input_index;
    byte[] output_buffer = null; /* output buffer */
    int output_length = 0;
    int output_index = 0;
    int retval = 0;
    int make_blank_request=0;

    if (handle == null) {
      retval = -12;
      return retval;
    }

    synchronized(handle.fish_state_mutex) {
      long fish_current_counter = EFRPCUtility.getFishCounter(handle);
      int this_version_number = handle.trpc_version;
      int encrypt_level = handle.encrypt;
      boolean use_nulls = handle.zero_terminator;
      input_index = 0;
      input_length = 0;

      input_length++; /* flag byte */
      if (input_length > 0)
	input_buffer = new byte[input_length];

      /* flag byte: 16 when the caller wants the string back, 0 otherwise */
      if (support_string == null)
	input_buffer[input_index++] = 0;
      else
	input_buffer[input_index++] = 16;

      if (input_index != input_length) {
	System.err.println("SERVER_getHarmonySupportLevel: ERROR: input_index " + input_index + " != input_length " + input_length);
      }


      int[] error_code = new int[1];
      error_code[0] = 0;


      if (make_blank_request != 0) {
	error_code[0] = -89;
	output_buffer = null;
      }
      if (handle.m_socket == null) {
	error_code[0] = -88;
	output_buffer = null;
      }

      if (error_code[0] == 0) {
	if (trpc_blocking_SERVER_getHarmonySupportLevel_fingerprint == 1)
	  output_buffer = handle.m_socket.trpc_call( "SERVER_getHarmonySupportLevel", input_buffer, error_code, this_version_number, 1, 0x0b, handle.timeout, 0x00, fish_current_counter, "match", nbticket);
	else
	  output_buffer = handle.m_socket.trpc_call( "SERVER_getHarmonySupportLevel", input_buffer, error_code, this_version_number, 1, 0x0b, handle.timeout, 0x00, fish_current_counter, "1529e1832d92e46f085964af996ae424", nbticket);
      }

      if (output_buffer != null) {
	output_length = output_buffer.length;
      }
      else if (error_code[0] >= 0) {
	error_code[0] = -1030;
      }

      /* map the transport error to the call's return code */
      if (error_code[0] < 0) {
	output_length = error_code[0];
	if (error_code[0] == -2) {
	  retval = -2;
	}
	else if (error_code[0] == -4) {
	  retval = -99;
	}
	else if (error_code[0] == -90) {
	  retval = -102;
	}
	else if (error_code[0] == -1027) {
	  retval = -103;
	}
	else if (error_code[0] == -1030) {
	  retval = -10;
	}
	else if (error_code[0] == -1035) {
	  retval = -60;
	}
	else if (error_code[0] == -89) {
	  retval = -41;
	}
	else if (error_code[0] == -88) {
	  retval = -12;
	}
	else if (error_code[0] == -87) {
	  retval = -24;
	}
	else {
	  retval = -100;
	}
      }

      if (output_length >= 0) {
	// The reply is a 4-byte return value, a null-pointer byte, then the string; a 10-byte string
	// gives output_length 4 + 1 + 10 = 15.
	retval = EFRPCUtility.bufferToint32(output_buffer, output_index, this_version_number, handle, encrypt_level);

	output_index += 4;


	if (support_string != null) {
	  if (output_buffer[output_index++] == 0) { /* null ptr byte */
	    support_string[0] = null;
	  }
	  else {
	    int[] sizeof_cur_string = new int[1];

	    support_string[0] = EFRPCUtility.bufferToString(
	    output_buffer, output_index, use_nulls, this_version_number, handle, sizeof_cur_string, encrypt_level);

	    output_index += sizeof_cur_string[0];
	  }
	}

	else {
	  // If the server sent a string anyway, output_index stops at 5 while output_length is larger,
	  // and the check below returns -3.
	  output_index++; /* null ptr byte; no string is read back */
	}

	if (output_index != output_length) {
	  System.err.println("SERVER_getHarmonySupportLevel: ERROR: output_index " + output_index + " != output_length " + output_length);
	  retval = -3;
	}

      }

    }
    return retval;
  }

  /**
   * This runs getHarmonySupportLevel off the caller's thread; support_string[0] is set before the
   * ticket is marked finished.
   */
  public static class trpc_nonblocking_SERVER_getHarmonySupportLevel extends Thread {
	 private final HarmonySERVER owner;

    HarmonyServerHandle server_handle;
    byte[][] support_string;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;

    public trpc_nonblocking_SERVER_getHarmonySupportLevel(HarmonySERVER aPeer,HarmonyServerHandle thisserver_handle, byte[][] thissupport_string, HarmonyNBTicket thisnbticket, int thistrpc_use_backwards) {
	 super("trpc_nonblocking_SERVER_getHarmonySupportLevel_thread");
	 owner=aPeer;
      server_handle = thisserver_handle;
      support_string = thissupport_string;
      nbticket = thisnbticket;
      trpc_use_backwards = thistrpc_use_backwards;
    }

    public void free() {
      server_handle = null;
      support_string = null;
      nbticket = null;
    }

    public void run() {
      int retval=0;

      if (trpc_use_backwards == 0) {
	retval = owner.trpc_blocking_SERVER_getHarmonySupportLevel( server_handle, support_string, nbticket);
      }
      else {
	BridgeSERVER server = new BridgeSERVER();
		retval = server.getHarmonySupportLevel( server_handle, support_string, nbticket);
      }

      if (nbticket != null)
	nbticket.finished(retval);
      free();
    }
  }

  public int getHarmonySupportLevel(HarmonyServerHandle server_handle, byte[][] support_string, HarmonyNBTicket nbticket) {
    int retval = 0;
    int trpc_use_backwards = 0;
    boolean trpc_use_local = false;

    if (server_handle != null) {
      if (server_handle.backwards)
	trpc_use_backwards = 1;
    }


    if (trpc_use_local == false) {
      if (nbticket == null) {
	if (trpc_use_backwards != 0) {
	  BridgeSERVER server = new BridgeSERVER();
	  retval = server.getHarmonySupportLevel( server_handle, support_string, nbticket);
	}
	else {

	  nbticket = new HarmonyNBTicket();

	  trpc_nonblocking_SERVER_getHarmonySupportLevel thread = new trpc_nonblocking_SERVER_getHarmonySupportLevel( this, server_handle, support_string, nbticket, trpc_use_backwards);

	  thread.start();
	  nbticket.block();
	  nbticket.cancel();
	  double[] percent_complete = new double[1];
	  int[] status = new int[1];
	  int[] ret_val = new int[1];

	  nbticket.check_progress( percent_complete, status, ret_val);
	  nbticket = null;

	  retval = ret_val[0];
	}
      }
      else {
	retval = 0;

	nbticket.server_handle = server_handle;
	server_handle.addFunction( new trpc_nonblocking_SERVER_getHarmonySupportLevel( this, server_handle, support_string, nbticket, trpc_use_backwards));
	nbticket = null;

      }
    }
    return retval;
  }

  /**
   * This runs clearVideoMailboxJobs off the caller's thread and reports its return value to the
   * ticket.
   */
  public static class trpc_nonblocking_SERVER_clearVideoMailboxJobs extends Thread {
	 private final HarmonySERVER owner;

    HarmonyServerHandle server_handle;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;

    public trpc_nonblocking_SERVER_clearVideoMailboxJobs(HarmonySERVER aPeer,HarmonyServerHandle thisserver_handle, HarmonyNBTicket thisnbticket, int thistrpc_use_backwards) {
	 super("trpc_nonblocking_SERVER_clearVideoMailboxJobs_thread");
	 owner=aPeer;
      server_handle = thisserver_handle;
      nbticket = thisnbticket;
      trpc_use_backwards = thistrpc_use_backwards;
    }

    public void free() {
      server_handle = null;
      nbticket = null;
    }

    public void run() {
      int retval=0;

      if (trpc_use_backwards == 0) {
	retval = owner.trpc_blocking_SERVER_clearVideoMailboxJobs( server_handle, nbticket);
      }
      else {
	BridgeSERVER server = new BridgeSERVER();
		retval = server.clearVideoMailboxJobs( server_handle, nbticket);
      }

      if (nbticket != null)
	nbticket.finished(retval);
      free();
    }
  }
}
