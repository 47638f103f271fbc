/*
 * Queries the server's API version over a blocking RPC and reports a fixed client API version,
 * each through either a synchronous or a ticket-based entry point. The public methods choose
 * between the bridge class and a worker thread, and the worker thread runs the blocking method and
 * then marks the ticket finished. The blocking query sends one presence flag byte per argument
 * while holding the server handle's fish_state_mutex. It then decodes an optional 4-byte integer
 * per flag back into the caller's arrays. Results come back only through element 0 of the passed
 * int arrays.
 */
package com.brirolor.harmony_efi;

import com.brirolor.harmony_bridge.BridgeCPOOL;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonyCPOOL {



/**
 * Sends the version query and writes the replies into major_version[0] and minor_version[0],
 * returning nothing; a null server_handle returns at once and leaves the arrays untouched.
 * Encoding, the call and decoding all run inside the handle's fish_state_mutex, so the fish
 * counter, version and encryption settings read at the start are the ones used for this exchange,
 * and concurrent calls on one handle run one after another.
 */
public void trpc_blocking_CPOOL_query_api_version(HarmonyServerHandle server_handle, int[] major_version, int[] minor_version, HarmonyNBTicket nbticket){
  int input_length, output_length, input_index, output_index;
  byte[] input_message_data;
  byte[] output_message_data;
  int[] trpc_status;
  int trpc_error;
  int trpc_version;
  int call_duration = 0;
  int encrypt;
  boolean zero_terminator;
  String fish_state;
  long fish_state_index;
  // A one-element array handed to trpc_call; its slot 0 is read afterwards to decide whether to
  // decode.
  trpc_status = new int[1];
  input_length = 0;
  output_length = 0;
  input_index = 0;
  output_index = 0;
  input_message_data = null;
  output_message_data = null;
  trpc_status[0] = 0;
  trpc_error = 0;
  if(server_handle == null) return;
  synchronized(server_handle.fish_state_mutex)
  {
  fish_state_index = EFRPCUtility.getFishCounter(server_handle);
  trpc_version = server_handle.trpc_version;
  encrypt = server_handle.encrypt;
  zero_terminator = server_handle.zero_terminator;
  fish_state = "e4ec685ab198405e82a0f3c7c2aae82a";
  /* major_version: (None, 0, 0.4, None) */
  input_length += 1;
  output_length += 0;
  /* minor_version: (None, 0, 0.4, None) */
  input_length += 1;
  output_length += 0;
  if(input_length>0) input_message_data = new byte[input_length];

  call_duration = 0;

  /* minor_version: ( None 0 0.4 None) */
  if(minor_version == null)
    {
    // Minor is written before major, matching the decode order below; a null array is sent as 0
    // and any other as 16, so two non-null arrays give the request bytes {16, 16}.
    input_message_data[input_index++] = (byte) 0;
    }
  else
	{
    input_message_data[input_index++] = (byte) 16;
	}

  /* major_version: ( None 0 0.4 None) */
  if(major_version == null)
    {
    input_message_data[input_index++] = (byte) 0;
    }
  else
	{
    input_message_data[input_index++] = (byte) 16;
	}


  // The mismatch is only printed to standard error; the call still goes ahead.
  if ( input_index != input_length )
  {
    System.err.println("CPOOL_query_api_version: ERROR: input_index "+ input_index + " != input_length "+ input_length);
  }
  

  if(trpc_status[0] == 0)
  {
    if ( trpc_error != 0 )
    {
      trpc_status[0] = -89;
      output_message_data = null;
    }

    // Without a socket the status becomes -88 and no call is made, because the send below runs
    // only while the status is still 0.
    if(server_handle.m_socket == null)
    {
      trpc_status[0] = -88;
      output_message_data = null;
    }

	// The fingerprint field starts at -1, so the computed fish_state is what goes out unless that
	// field has been set to 1.
	if(trpc_status[0] == 0)
	{  
		// A fingerprint of 1 sends "match" in place of the fish state
		if (trpc_blocking_CPOOL_query_api_version_fingerprint == 1)
			output_message_data = server_handle.m_socket.trpc_call("CPOOL_query_api_version", input_message_data, trpc_status,
					trpc_version, 1, 2, server_handle.timeout, call_duration, fish_state_index, "match", nbticket);
		else
			output_message_data = server_handle.m_socket.trpc_call("CPOOL_query_api_version", input_message_data, trpc_status,
					trpc_version, 1, 2, server_handle.timeout, call_duration, fish_state_index, fish_state, nbticket);
    }
  }
  
  // A null reply with a non-negative status becomes -1030, so every failed call ends with a
  // negative status that the next step copies into output_length.
  if(output_message_data != null)
  {
	output_length = output_message_data.length;
  }
  else if ((trpc_status[0] >= 0)) 
  {
    trpc_status[0] = -1030;
  }  

  /* If there was a communications error, it is always returned as a negative number. */
  if ( trpc_status[0] < 0 )
  {
    // A negative output_length makes the length test below skip decoding, which leaves both arrays
    // as they were.
    output_length = trpc_status[0];
  }

  /* Check to see if there was an error during the communications phase. */
  if ( output_length < 0 )
  {
  }
  else
  {
    /* Decode minor_version into 0, 0, 4, None */
    if(minor_version != null) 
	  {
      // Each reply field is a flag byte, followed by a 4-byte int32 when the flag is nonzero; with
      // both values present the reply is 1+4+1+4 = 10 bytes and output_index ends at 10. A zero
      // flag leaves the caller's array element unchanged.
      if(output_message_data[output_index++] == (byte) 0)
	    {
        minor_version = null;
      }
      else
	    {
            // bufferToint32 gets the version, handle and encrypt values read under the lock, so
            // decoding uses the same settings as the request.
            minor_version[0] = EFRPCUtility.bufferToint32(output_message_data,output_index,trpc_version, server_handle, encrypt);
        output_index += 4;
      }
    }
	else
	{
	  // A value that comes back unrequested must still be stepped over, or the major_version field
	  // that follows would be read from the wrong offset.
	  if(output_message_data[output_index++] != (byte) 0)
      {
        /* The value was returned, but not requested */
        output_index += 4;
      }
	}

    /* Decode major_version into 0, 0, 4, None */
    if(major_version != null) 
	  {
      if(output_message_data[output_index++] == (byte) 0)
	    {
        major_version = null;
      }
      else
	    {
        major_version[0] = EFRPCUtility.bufferToint32(output_message_data,output_index,trpc_version, server_handle, encrypt);
        output_index += 4;
      }
    }
	else
	{
	  if(output_message_data[output_index++] != (byte) 0)
      {
        /* The value was returned, but not requested */
        output_index += 4;
      }
	}


    // As with the request check, a mismatch is only reported; values already written stay in the
    // arrays.
    if ( output_index != output_length )
    {
      System.err.println("CPOOL_query_api_version: ERROR: output_index "+ output_index + " != output_length "+ output_length);
    }

  }

  }  /* synchronized */

  return;
}

/**
 * Chooses what is sent in place of the fish state; at its starting value of -1 the computed
 * fish_state is used.
 */
private int trpc_blocking_CPOOL_query_api_version_fingerprint = -1;

/**
 * Worker thread that runs one version query away from the caller's thread and signals the ticket
 * when done.
 */
public static class trpc_nonblocking_CPOOL_query_api_version extends Thread {
  public trpc_nonblocking_CPOOL_query_api_version(final HarmonyCPOOL f, HarmonyServerHandle _server_handle, int[] _major_version, int[] _minor_version, HarmonyNBTicket _nbticket, int _trpc_use_backwards) {
    super("trpc_nonblocking_CPOOL_query_api_version_thread");
    this.outer = f;
    major_version_is_null = 0;
    minor_version_is_null = 0;
    server_handle = _server_handle;
    major_version = _major_version;
    minor_version = _minor_version;
    nbticket = _nbticket;
    trpc_use_backwards = _trpc_use_backwards;
  }
  public void free() {
    server_handle = null;
    nbticket = null;
  }
  public void run()
  {
    // A flag of 0 uses this class's blocking call; any other value hands the same arguments to the
    // bridge class.
    if ( trpc_use_backwards == 0) 
        outer.trpc_blocking_CPOOL_query_api_version( server_handle , major_version , minor_version , nbticket );
    else
        (new BridgeCPOOL()).query_api_version( server_handle , major_version , minor_version , nbticket );
    // The ticket is marked finished only after the call has returned, so the arrays are already
    // filled by then; free() then drops the handle and ticket references.
    if ( (nbticket != null) )
      nbticket.finished();
    free();
  }
  HarmonyServerHandle server_handle;
  int[] major_version;
  int major_version_is_null;
  int[] minor_version;
  int minor_version_is_null;
  HarmonyNBTicket nbticket;
  int trpc_use_backwards;
private final HarmonyCPOOL outer;
}

/**
 * Without a ticket the work completes before this method returns; with a ticket the worker is
 * handed to the server handle and the method returns at once.
 */
public void query_api_version(HarmonyServerHandle server_handle, int[] major_version, int[] minor_version, HarmonyNBTicket nbticket) {
  boolean trpc_use_backwards = false;
  boolean skip_null_checks = false;
  boolean skip_simplexml_checks = false;
  boolean skip_simplexml_doctype_local = false;
  // A handle flagged backwards sends the work to the bridge class, either directly on the
  // synchronous path or through the worker's flag when a ticket is given.
  if ( ((server_handle!=null) && ((server_handle).backwards)) ) {
    trpc_use_backwards = true;
  }
  if (skip_null_checks ==false) {
    if ( (nbticket == null) ) {
      if ( trpc_use_backwards) {
      (new BridgeCPOOL()).query_api_version( server_handle , major_version , minor_version , nbticket );
      } else {
      // Synchronous path: a private ticket is created, the worker is started and this thread waits
      // in block(); cancel() and check_progress() follow, and their progress, link and status
      // outputs are discarded.
      nbticket = new HarmonyNBTicket();
      (new trpc_nonblocking_CPOOL_query_api_version( this , server_handle , major_version , minor_version , nbticket , (trpc_use_backwards)?1:0)).start();
      nbticket.block();
      nbticket.cancel();
      double[] progress = new double[1];
      int[] sub_links = new int[1];
      int[] status = new int[1];
      nbticket.check_progress( progress , sub_links , status );
      nbticket = null;
      }
      return;
    }    else {
      // With a caller ticket the worker goes to server_handle.addFunction instead of being started
      // here, so server_handle must be non-null on this path; the outcome is seen through the
      // caller's ticket.
      nbticket.server_handle = server_handle;
      server_handle.addFunction(new trpc_nonblocking_CPOOL_query_api_version( this , server_handle , major_version , minor_version , nbticket , (trpc_use_backwards)?1:0));
      nbticket = null;
      return;
    }

  }
}

/**
 * Worker thread for the client version report; unlike the query worker it carries no server
 * handle.
 */
public static class  trpc_nonblocking_CPOOL_client_api_version extends Thread {
  public trpc_nonblocking_CPOOL_client_api_version(HarmonyCPOOL f, int[] _major_version, int[] _minor_version, HarmonyNBTicket _nbticket, int _trpc_use_backwards) {
    super("trpc_nonblocking_CPOOL_client_api_version_thread");
    this.outer = f;
    major_version_is_null = 0;
    minor_version_is_null = 0;
    major_version = _major_version;
    minor_version = _minor_version;
    nbticket = _nbticket;
    trpc_use_backwards = _trpc_use_backwards;
  }
  public void free() {
    nbticket = null;
  }
  public void run()
  {
    if ( trpc_use_backwards == 0) 
        outer.trpc_blocking_CPOOL_client_api_version( major_version , minor_version , nbticket );
    else
        (new BridgeCPOOL()).client_api_version( major_version , minor_version , nbticket );
    if ( (nbticket != null) )
      nbticket.finished();
    free();
  }
  int[] major_version;
  int major_version_is_null;
  int[] minor_version;
  int minor_version_is_null;
  HarmonyNBTicket nbticket;
  int trpc_use_backwards;
private final HarmonyCPOOL outer;
}

/**
 * trpc_use_backwards is a local fixed at false, so this method never uses the bridge. Without a
 * ticket it waits for the worker; with one it starts the worker directly, sets the ticket's
 * server_handle to null and returns.
 */
public void client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket nbticket) {
  boolean trpc_use_backwards = false;
  boolean skip_null_checks = false;
  boolean skip_simplexml_checks = false;
  boolean skip_simplexml_doctype_local = false;
  if (skip_null_checks ==false) {
    if ( (nbticket == null) ) {
      if ( !trpc_use_backwards) {
      nbticket = new HarmonyNBTicket();
      (new trpc_nonblocking_CPOOL_client_api_version( this , major_version , minor_version , nbticket , (trpc_use_backwards)?1:0)).start();
      nbticket.block();
      nbticket.cancel();
      double[] progress = new double[1];
      int[] sub_links = new int[1];
      int[] status = new int[1];
      nbticket.check_progress( progress , sub_links , status );
      nbticket = null;
      }
      return;
    }    else {
      nbticket.server_handle = null;
      (new trpc_nonblocking_CPOOL_client_api_version( this , major_version , minor_version , nbticket , (trpc_use_backwards)?1:0)).start();
      nbticket = null;
      return;
    }

  }
}


    /**
     * Writes the constant pair 1 and 2 into element 0 of each array; both arrays must be non-null
     * and non-empty, or the worker thread throws.
     */
    void trpc_blocking_CPOOL_client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket nbticket){
    major_version[0] = 1;
    minor_version[0] = 2;
    }

}
