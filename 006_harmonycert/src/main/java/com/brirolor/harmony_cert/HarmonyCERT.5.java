package com.brirolor.harmony_cert;

import com.brirolor.harmony_bridge.BridgeCERT;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyCERT
{
  // -------- CERT_getKeyTypes() --------
  public int trpc_blocking_CERT_getKeyTypes(
				     HarmonySessionHandle session_handle,
				     byte[][][] key_types,
				     int[] num_key_types,
				     HarmonyNBTicket nbticket)
  {
    
    // Declare/initialize local variables pertaining to the TRPC transport.
    int send_length = 0;
    int send_index = 0;
    int receive_length = 0;
    int receive_index = 0;
    byte[] send_buffer = null;
    byte[] receive_buffer = null;
    int rc = 0;
    
    // Per-string null flag; keeps its last value when the version carries no flag byte.
    byte trpc_argument_stringas_nulls = 16;
    boolean trpc_shutdown = false;
    HarmonyServerHandle trpc_server_handle = session_handle.server_handle;
    String trpc_fingerprint_plaintext = "d55f930b7a9b141b2646b43a2f9dde47";
    String trpc_fingerprint_encrypted = "a5c2e25d2963045f111f0b00f79f159c";
    
    // Looks the fingerprint up only once per instance and caches the result in the field. If
    // server_handle is null the lookup is skipped and the call returns -12 below.
    if ((trpc_blocking_CERT_getKeyTypes_fingerprint ==
	-1) && (session_handle.server_handle != null)) {
      trpc_blocking_CERT_getKeyTypes_fingerprint =
	session_handle.server_handle.trpc_client_fingerprint_lookup (trpc_fingerprint_plaintext, trpc_fingerprint_encrypted);
    }
    // A lookup result of 0 refuses the call; -2 clears the cached result so it is looked up again.
    if (trpc_blocking_CERT_getKeyTypes_fingerprint ==
	0) {
      return -99;
    }
    
    if (trpc_blocking_CERT_getKeyTypes_fingerprint ==
	-2)
      trpc_blocking_CERT_getKeyTypes_fingerprint = -1;
    
    // Make sure the server handle has been initialized.
    if (session_handle.server_handle == null)
      return -12;
    
    // Make sure that only one thread per server may use the FISH counter at a time.
    synchronized (trpc_server_handle.fish_state_mutex) {
      
      // Get this HarmonyServerHandle's current FISH counter.
      long trpc_fish_counter = EFRPCUtility.getFishCounter (trpc_server_handle);
      
      // Local copy of the server handle's TRPC version.
      int trpc_ob_rename_version = session_handle.server_handle.trpc_version;
      
      // Also declare a local copy of the "encrypt".
      int trpc_encrypt = session_handle.server_handle.encrypt;
      
      // ...also get a local copy of the "zero_terminator" boolean.
      boolean trpc_zt = session_handle.server_handle.zero_terminator;
      
      // Get the length needed for the marshall buffer.
      int trpc_marx_len = 0;
      // The request is 6 bytes on the wire: the num_key_types flag, then the key_types flag, then
      // the 4-byte secure handle.
      trpc_marx_len += 4;
      trpc_marx_len += 1; // keyTypes ptr
      trpc_marx_len += 1; // numKeyTypes ptr
      
      trpc_marx_len += 0;
      
      // Allocate the send buffer if there actually is data to send.
      if (trpc_marx_len > 0) {
	send_buffer = new byte[trpc_marx_len];
      }

      int trpc_marx_data = 0;

      // Pointer flag for num_key_types.
      if (num_key_types == null)
	send_buffer [send_index++] = 0;
      else
	{
	  // Any nonzero byte marks the pointer as present. A zero byte marks it as absent.
	  send_buffer [send_index++] = 16;
	}

      // Pointer flag for key_types.
      if (key_types == null)
	send_buffer [send_index++] = 0;
      else
	{
	  send_buffer [send_index++] = 16;
	}

      // Marshall in the secure handle.
      EFRPCUtility.int32ToBuffer (send_buffer, send_index, session_handle.secure_handle, trpc_ob_rename_version, trpc_server_handle, trpc_encrypt);
      send_index += 4;
      // A size mismatch is only logged, and the call still goes ahead.
      if (send_index != trpc_marx_len)
	System.err.
	  println("CERT_getKeyTypes: ERROR: input_index " +
		  send_index + " != input_length " + trpc_marx_len);

      // Retrieve the return code and data from the server.
      int[] trpc_status = new int[1];
      trpc_status[0] = 0;
  
      if (trpc_shutdown) {
	trpc_status[0] = -89;
	receive_buffer = null;
      }
      // With no socket the status is -88, which maps to rc -12, the same code as a missing server
      // handle.
      if (session_handle.server_handle.m_socket == null) {
	trpc_status[0] = -88;
	receive_buffer = null;
      }
      if (trpc_status[0] == 0) {
	// A matched fingerprint is sent as "match", otherwise the encrypted fingerprint is sent.
	if (trpc_blocking_CERT_getKeyTypes_fingerprint == 1)
	  receive_buffer = session_handle.server_handle.m_socket.
	    trpc_call ("CERT_getKeyTypes", send_buffer, trpc_status, trpc_ob_rename_version,
		       1, 2, session_handle.server_handle.timeout, 0, trpc_fish_counter,
		       "match", nbticket);
	else
	  receive_buffer = session_handle.server_handle.m_socket.
            trpc_call ("CERT_getKeyTypes", send_buffer, trpc_status, trpc_ob_rename_version,
      	               1, 2, session_handle.server_handle.timeout, 0, trpc_fish_counter,
                       "a5c2e25d2963045f111f0b00f79f159c", nbticket);
      }

      if (receive_buffer != null) {
	receive_length = receive_buffer.length;
      }
      else if (trpc_status[0] >= 0) {
	trpc_status[0] = -1030;
      }

      if (trpc_status[0] < 0) {
	// A negative receive_length skips the whole unmarshalling block below, so rc keeps the mapped
	// transport code.
	receive_length = trpc_status[0];

	// Maps transport status codes to this API's return codes. Any negative status not listed
	// becomes -100.
	if (trpc_status[0] == -2) {
	  rc = -2;
	}
	else if (trpc_status[0] == -4) {
	  rc = -99;
	}
	else if (trpc_status[0] == -90) {
	  rc = -102;
	}
	else if (trpc_status[0] == -1027)
	  {
	    rc = -103;
	  }
	else if (trpc_status[0] == -1030) {
	  rc = -10;
	}
	else if (trpc_status[0] == -1035) {
	  rc = -60;
	}
	else if (trpc_status[0] == -89) {
	  rc = -41;
	}
	else if (trpc_status[0] == -88) {
	  rc = -12;
	}
	else if (trpc_status[0] == -87) {
	  rc = -24;
	}
	else {
	  rc = -100;
	}
      }

      // Only a reply buffer gets here. The server's return code in its first 4 bytes replaces rc.
      if (receive_length >= 0) {

	//  4 bytes rc
	rc = EFRPCUtility.bufferToint32(receive_buffer, receive_index, trpc_ob_rename_version, trpc_server_handle, trpc_encrypt);
	receive_index += 4;

	// A pointer flag byte precedes num_key_types; a zero flag means no value follows.
	if (num_key_types != null)
	  {
	    // This only resets the local reference. The caller's num_key_types array is left
	    // unchanged.
	    if (receive_buffer[receive_index++] == 0) {
	      num_key_types = null;
	    }
	    else {
	      num_key_types [0] = EFRPCUtility.bufferToint32 (receive_buffer, receive_index, trpc_ob_rename_version, trpc_server_handle, trpc_encrypt);
	      receive_index += 4;
	    }
	  }
	// If the caller passed no num_key_types, skip over the value.
	else {
	  // The count is still on the wire when its flag is nonzero, so its 4 bytes are skipped to
	  // keep the index aligned.
	  if (receive_buffer[receive_index++] != 0)
	    receive_index += 4;
	}

	// A pointer flag byte precedes key_types; a zero flag means no array follows.
	if (key_types != null) {
	  if (receive_buffer[receive_index++] == 0) {
	    key_types[0] = null;
	  }
	  else if (!trpc_count_fits (num_key_types[0], 1, receive_index, receive_length)) {
	    key_types[0] = null;
	    rc = -3;
	  }
	  else {
	    // A count of zero or less leaves key_types[0] null, and the loop below runs no times.
	    if (num_key_types[0] <= 0) {
	      key_types[0] = null;
	    }
	    else {
	      key_types[0] = new byte[num_key_types[0]][];
	    }

	    // Get key_types from the server.
	    for (int trpc_counter = 0; trpc_counter < num_key_types[0]; trpc_counter++) {
	      if (trpc_ob_rename_version >= 2) { 
		// From version 2 on, each string carries its own flag byte. A zero flag stores a null
		// entry instead of reading a string.
		trpc_argument_stringas_nulls = receive_buffer [receive_index++];
	      }

	      if (trpc_argument_stringas_nulls == 0)
		{
		  key_types[0][trpc_counter] = null;
		}
	      else
		{
		  int[] string_len = new int[1];
		  key_types[0][trpc_counter] = EFRPCUtility.bufferToString (receive_buffer, receive_index, trpc_zt, trpc_ob_rename_version, trpc_server_handle, string_len, trpc_encrypt);
		  // Advances by the byte count that bufferToString reports through string_len.
		  receive_index += string_len[0];
		}
	    }
	  }
	}
	else {
	  if (receive_buffer[receive_index++] != 0 &&
	      trpc_count_fits (num_key_types[0], 1, receive_index, receive_length)) {
	    for (int trpc_counter = 0; trpc_counter < num_key_types[0]; trpc_counter++) {
	      if (trpc_ob_rename_version >= 2)
		trpc_argument_stringas_nulls = receive_buffer [receive_index++];
	      
	      if (trpc_argument_stringas_nulls != 0) {
		int[] string_len = new int[1];
		receive_index += string_len[0];
	      }
	    } 
	  }
	} 

	// We should be done now; if this isn't true then there was a problem demarxing.
	if (receive_index != receive_length) {
	  System.err.
	    println("CERT_getKeyTypes: ERROR: output_index " +
		    receive_index + " != output_length " + receive_length);
	  rc = -3;
	}
      }
    }

    return rc;
  }

  // Cached fingerprint lookup result.
  private int trpc_blocking_CERT_getKeyTypes_fingerprint = -1;

  /**
   * Runs one getKeyTypes call on its own thread. Results are written into the caller's output
   * arrays, and rc is reported through the ticket.
   */
  public static class trpc_nonblocking_CERT_getKeyTypes extends Thread
  {
    HarmonySessionHandle session;
    byte[][][] keyTypes;
    int keyTypes_is_null;
    int[] numKeyTypes;
    int numKeyTypes_is_null;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;

    private final HarmonyCERT owner;

    public trpc_nonblocking_CERT_getKeyTypes (HarmonyCERT owner, HarmonySessionHandle session, byte[][][] key_types, int[] num_key_types, HarmonyNBTicket nbticket, int trpc_use_backwards)
    {
      super ("trpc_nonblocking_CERT_getKeyTypes_thread");
      
      this.owner = owner;
      
      keyTypes_is_null = 0;
      numKeyTypes_is_null = 0;
      this.session = session;
      this.keyTypes = key_types;
      this.numKeyTypes = num_key_types;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    }

    public void free ()
    {
      session = null;
      keyTypes = null;
      nbticket = null;
    }

    public void run ()
    {
      int rc = 0;
      
      // A trpc_use_backwards value of 0 uses the TRPC path. Any other value goes through
      // BridgeCERT.
      if (trpc_use_backwards == 0)
	{
	  rc = owner.trpc_blocking_CERT_getKeyTypes (session, keyTypes, numKeyTypes, nbticket);
	}
      else
	{
	  rc = new BridgeCERT().getKeyTypes (session, keyTypes, numKeyTypes, nbticket);
	}
      
      // The ticket can be null only when the class is constructed directly. getKeyTypes always
      // passes one.
      if (nbticket != null)
	{
	  nbticket.finished (rc);
	}
      // Drops references once the result has been delivered.
      free ();
    }
  }


  /**
   * With no ticket, the call runs to completion and its rc is returned. With a ticket, the call is
   * queued and 0 is returned at once. The result then arrives through nbticket.finished.
   */
  public int getKeyTypes (HarmonySessionHandle session,
			  byte[][][] key_types,
			  int[] num_key_types,
			  HarmonyNBTicket nbticket)
  {
    int rc = 0;
    int trpc_use_backwards = 0;
    boolean trpc_nonblocking = false;
    boolean trpc_use_backwards_bad = false;
    
    Object trpc_finisher = null;
    double[] trpc_progress = new double[1];
    int[] trpc_numprog = new int[1];
    int[] trpc_denomprog = new int[1];
    
    if ((session.server_handle != null) &&
	(session.server_handle.backwards == true))
      {
	trpc_use_backwards = 1;
      }

    if (trpc_use_backwards_bad == false)
      {
	// If this isn't a nonblocking call, just do it.
	if (nbticket == null)
	  {
	    // The BridgeCERT path runs directly on the caller's thread with a null ticket.
	    if (trpc_use_backwards == 1) {
	      rc = new BridgeCERT().getKeyTypes (session, key_types, num_key_types, nbticket);
	    }
	    else {
	      // Create a temporary ticket and call the function in a thread.
	      HarmonyNBTicket my_ticket = new HarmonyNBTicket ();
	      // The TRPC path still runs on a separate thread, with a private ticket that its run
	      // method finishes with the rc.
	      new trpc_nonblocking_CERT_getKeyTypes (this, session, key_types, num_key_types, my_ticket, trpc_use_backwards).start ();
	    
	      // Now block until the thread is finished.
	      
	      my_ticket.block ();
	      
	      my_ticket.cancel ();
	      
	      // The call's return code is read back through the ticket's progress.
	      my_ticket.check_progress (trpc_progress, trpc_numprog, trpc_denomprog);
	      
	      trpc_finisher = null;
	      
	      // The denominator slot of the progress carries the rc.
	      rc = trpc_denomprog[0];
	    }
	  }
	// If it IS a nonblocking call, queue the call on the server handle to run in a thread.
	else
	  {
	    // Set the server handle in the ticket.
	    nbticket.server_handle = session.server_handle;
	    
	    trpc_nonblocking_CERT_getKeyTypes thread_object = new trpc_nonblocking_CERT_getKeyTypes (this, session, key_types, num_key_types, nbticket, trpc_use_backwards);
		    
	    // The server handle runs the queued thread object. rc stays 0 here.
	    session.server_handle.addFunction (thread_object); 
    
	    trpc_finisher = null;
	  }
      }

    return rc;
  }
  // end CERT_getKeyTypes() -------->

  // -------- CERT_getUsageTypes() --------
  public int trpc_blocking_CERT_getUsageTypes(
				       HarmonySessionHandle session_handle,
				       int[][] usage_types,
				       int[] num_usage_types,
				       HarmonyNBTicket nbticket)
  {
    
    // Declare/initialize local variables pertaining to the TRPC transport.
    int send_length = 0;
    int send_index = 0;
    int receive_length = 0;
    int receive_index = 0;
    byte[] send_buffer = null;
    byte[] receive_buffer = null;
    int rc = 0;
    
    boolean trpc_shutdown = false;
    HarmonyServerHandle trpc_server_handle = session_handle.server_handle;
    String trpc_fingerprint_plaintext = "4d40bff2daf67508263c6a356fbe8377";
    String trpc_fingerprint_encrypted = "2c5c60fb25181f54350a3be91e33be65";
    
    // Works the same way as the cached lookup in trpc_blocking_CERT_getKeyTypes.
    if ((trpc_blocking_CERT_getUsageTypes_fingerprint ==
	-1) && (session_handle.server_handle != null)) {
      trpc_blocking_CERT_getUsageTypes_fingerprint =
	session_handle.server_handle.trpc_client_fingerprint_lookup (trpc_fingerprint_plaintext, trpc_fingerprint_encrypted);
    }
    // A lookup result of 0 refuses the call; -2 clears the cached result so it is looked up again.
    if (trpc_blocking_CERT_getUsageTypes_fingerprint ==
	0) {
      return -99;
    }
    
    if (trpc_blocking_CERT_getUsageTypes_fingerprint ==
	-2)
      trpc_blocking_CERT_getUsageTypes_fingerprint = -1;
    
    // Make sure the server handle has been initialized.
    if (session_handle.server_handle == null)
      return -12;
    
    // Make sure that only one thread per server may use the FISH counter at a time.
    synchronized (trpc_server_handle.fish_state_mutex) {
      
      // Get this HarmonyServerHandle's current FISH counter.
      long trpc_fish_counter = EFRPCUtility.getFishCounter (trpc_server_handle);
      
      // Local copy of the server handle's TRPC version.
      int trpc_ob_rename_version = session_handle.server_handle.trpc_version;
      
      // Also declare a local copy of the "encrypt".
      int trpc_encrypt = session_handle.server_handle.encrypt;
      
      // ...also get a local copy of the "zero_terminator" boolean.
      boolean trpc_zt = session_handle.server_handle.zero_terminator;
      
      // Get the length needed for the marshall buffer.
      int trpc_marx_len = 0;
      // The request is 6 bytes on the wire: the num_usage_types flag, then the usage_types flag,
      // then the 4-byte secure handle.
      trpc_marx_len += 4;
      trpc_marx_len += 1; // usage_types ptr
      trpc_marx_len += 1; // num_usage_types ptr
      
      trpc_marx_len += 0;
      
      // Allocate the send buffer if there actually is data to send.
      if (trpc_marx_len > 0) {
	send_buffer = new byte[trpc_marx_len];
      }

      int trpc_marx_data = 0;

      // Pointer flag for num_usage_types.
      if (num_usage_types == null)
	send_buffer [send_index++] = 0;
      else
	{
	  send_buffer [send_index++] = 16;
	}

      // Pointer flag for usage_types.
      if (usage_types == null)
	send_buffer [send_index++] = 0;
      else
	{
	  send_buffer [send_index++] = 16;
	}

      // Marshall in the secure handle.
      EFRPCUtility.int32ToBuffer (send_buffer, send_index, session_handle.secure_handle, trpc_ob_rename_version, trpc_server_handle, trpc_encrypt);
      send_index += 4;
      if (send_index != trpc_marx_len)
	System.err.
	  println("CERT_getUsageTypes: ERROR: input_index " +
		  send_index + " != input_length " + trpc_marx_len);

      // Retrieve the return code and data from the server.
      int[] trpc_status = new int[1];
      trpc_status[0] = 0;
  
      if (trpc_shutdown) {
	trpc_status[0] = -89;
	receive_buffer = null;
      }
      if (session_handle.server_handle.m_socket == null) {
	trpc_status[0] = -88;
	receive_buffer = null;
      }
      if (trpc_status[0] == 0) {
	// A matched fingerprint is sent as "match", otherwise the encrypted fingerprint is sent.
	if (trpc_blocking_CERT_getUsageTypes_fingerprint == 1)
	  receive_buffer = session_handle.server_handle.m_socket.
	    trpc_call ("CERT_getUsageTypes", send_buffer, trpc_status, trpc_ob_rename_version,
		       1, 2, session_handle.server_handle.timeout, 0, trpc_fish_counter,
		       "match", nbticket);
	else
	  receive_buffer = session_handle.server_handle.m_socket.
            trpc_call ("CERT_getUsageTypes", send_buffer, trpc_status, trpc_ob_rename_version,
      	               1, 2, session_handle.server_handle.timeout, 0, trpc_fish_counter,
                       "2c5c60fb25181f54350a3be91e33be65", nbticket);
      }

      if (receive_buffer != null) {
	receive_length = receive_buffer.length;
      }
      else if (trpc_status[0] >= 0) {
	trpc_status[0] = -1030;
      }

      if (trpc_status[0] < 0) {
	receive_length = trpc_status[0];

	if (trpc_status[0] == -2) {
	  rc = -2;
	}
	else if (trpc_status[0] == -4) {
	  rc = -99;
	}
	else if (trpc_status[0] == -90) {
	  rc = -102;
	}
	else if (trpc_status[0] == -1027)
	  {
	    rc = -103;
	  }
	else if (trpc_status[0] == -1030) {
	  rc = -10;
	}
	else if (trpc_status[0] == -1035) {
	  rc = -60;
	}
	else if (trpc_status[0] == -89) {
	  rc = -41;
	}
	else if (trpc_status[0] == -88) {
	  rc = -12;
	}
	else if (trpc_status[0] == -87) {
	  rc = -24;
	}
	else {
	  rc = -100;
	}
      }

      if (receive_length >= 0) {

	//  4 bytes rc
	rc = EFRPCUtility.bufferToint32(receive_buffer, receive_index, trpc_ob_rename_version, trpc_server_handle, trpc_encrypt);
	receive_index += 4;

	// A pointer flag byte precedes num_usage_types; a zero flag means no value follows.
	if (num_usage_types != null)
	  {
	    // This only resets the local reference. The caller's num_usage_types array is left
	    // unchanged.
	    if (receive_buffer[receive_index++] == 0) {
	      num_usage_types = null;
	    }
	    else {
	      num_usage_types [0] = EFRPCUtility.bufferToint32 (receive_buffer, receive_index, trpc_ob_rename_version, trpc_server_handle, trpc_encrypt);
	      receive_index += 4;
	    }
	  }
	// If the caller passed no num_usage_types, skip over the value.
	else {
	  // The 4-byte count is skipped when its flag is nonzero, to keep the index aligned.
	  if (receive_buffer[receive_index++] != 0)
	    receive_index += 4;
	}

	// A pointer flag byte precedes usage_types; a zero flag means no array follows.
	if (usage_types != null) {
	  if (receive_buffer[receive_index++] == 0) {
	    usage_types[0] = null;
	  }
	  else if (!trpc_count_fits (num_usage_types[0], 4, receive_index, receive_length)) {
	    usage_types[0] = null;
	    rc = -3;
	  }
	  else {
	    // A count of zero or less leaves usage_types[0] null, and the loop runs no times.
	    if (num_usage_types[0] <= 0) {
	      usage_types[0] = null;
	    }
	    else {
	      usage_types[0] = new int[num_usage_types[0]];
	    }

	    // Get usage_types from the server.
	    for (int trpc_counter = 0; trpc_counter < num_usage_types[0]; trpc_counter++) {
	      usage_types[0][trpc_counter] = EFRPCUtility.bufferToint32(receive_buffer, receive_index, trpc_ob_rename_version,trpc_server_handle, trpc_encrypt);
	      receive_index += 4;
	    }
	  }
	}
	else {
	  if (receive_buffer[receive_index++] != 0 &&
	      trpc_count_fits (num_usage_types[0], 4, receive_index, receive_length)) {
	    for (int trpc_counter = 0; trpc_counter < num_usage_types[0]; trpc_counter++) {
	      // Skips 4 bytes per int the caller did not ask for.
	      receive_index += 4;
	    } 
	  }
	} 

	// We should be done now; if this isn't true then there was a problem demarxing.
	if (receive_index != receive_length) {
	  System.err.
	    println("CERT_getUsageTypes: ERROR: output_index " +
		    receive_index + " != output_length " + receive_length);
	  rc = -3;
	}
      }
    }

    return rc;
  }

  // Cached fingerprint lookup result.
  private int trpc_blocking_CERT_getUsageTypes_fingerprint = -1;

  /**
   * Runs one getUsageTypes call on its own thread. Results are written into the caller's arrays,
   * and rc is reported through the ticket.
   */
  public static class trpc_nonblocking_CERT_getUsageTypes extends Thread
  {
    HarmonySessionHandle session;
    int[][] usageTypes;
    int usageTypes_is_null;
    int[] numUsageTypes;
    int numUsageTypes_is_null;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;

    private final HarmonyCERT owner;

    public trpc_nonblocking_CERT_getUsageTypes (HarmonyCERT owner, HarmonySessionHandle session, int[][] usage_types, int[] num_usage_types, HarmonyNBTicket nbticket, int trpc_use_backwards)
    {
      super ("trpc_nonblocking_CERT_getUsageTypes_thread");
      
      this.owner = owner;
      
      usageTypes_is_null = 0;
      numUsageTypes_is_null = 0;
      this.session = session;
      this.usageTypes = usage_types;
      this.numUsageTypes = num_usage_types;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    }

    public void free ()
    {
      session = null;
      nbticket = null;
    }

    public void run ()
    {
      int rc = 0;
      
      if (trpc_use_backwards == 0)
	{
	  rc = owner.trpc_blocking_CERT_getUsageTypes (session, usageTypes, numUsageTypes, nbticket);
	}
      else
	{
	  rc = new BridgeCERT().getUsageTypes (session, usageTypes, numUsageTypes, nbticket);
	}
      
      if (nbticket != null)
	{
	  nbticket.finished (rc);
	}
      free ();
    }
  }


  /**
   * With no ticket, the call runs to completion and its rc is returned. With a ticket, the call is
   * queued and 0 is returned at once.
   */
  public int getUsageTypes (HarmonySessionHandle session,
			    int[][] usage_types,
			    int[] num_usage_types,
			    HarmonyNBTicket nbticket)
  {
    int rc = 0;
    int trpc_use_backwards = 0;
    boolean trpc_nonblocking = false;
    boolean trpc_use_backwards_bad = false;
    
    Object trpc_finisher = null;
    double[] trpc_progress = new double[1];
    int[] trpc_numprog = new int[1];
    int[] trpc_denomprog = new int[1];
    
    if ((session.server_handle != null) &&
	(session.server_handle.backwards == true))
      {
	trpc_use_backwards = 1;
      }

    if (trpc_use_backwards_bad == false)
      {
	// If this isn't a nonblocking call, just do it.
	if (nbticket == null)
	  {
	    if (trpc_use_backwards == 1) {
	      rc = new BridgeCERT().getUsageTypes (session, usage_types, num_usage_types, nbticket);
	    }
	    else {
	      // Create a temporary ticket and call the function in a thread.
	      HarmonyNBTicket my_ticket = new HarmonyNBTicket ();
	      // The TRPC path runs on a separate thread with a private ticket. The caller blocks until
	      // it finishes.
	      new trpc_nonblocking_CERT_getUsageTypes (this, session, usage_types, num_usage_types, my_ticket, trpc_use_backwards).start ();
	    
	      // Now block until the thread is finished.
	      
	      my_ticket.block ();
	      
	      my_ticket.cancel ();
	      
	      // The call's return code is read back through the ticket's progress.
	      my_ticket.check_progress (trpc_progress, trpc_numprog, trpc_denomprog);
	      
	      trpc_finisher = null;
	      
	      // The denominator slot of the progress carries the rc.
	      rc = trpc_denomprog[0];
	    }
	  }
	// If it IS a nonblocking call, queue the call on the server handle to run in a thread.
	else
	  {
	    // Set the server handle in the ticket.
	    nbticket.server_handle = session.server_handle;
	    
	    trpc_nonblocking_CERT_getUsageTypes thread_object = new trpc_nonblocking_CERT_getUsageTypes (this, session, usage_types, num_usage_types, nbticket, trpc_use_backwards);
		    
	    // The server handle runs the queued thread object. rc stays 0 here.
	    session.server_handle.addFunction (thread_object); 
    
	    trpc_finisher = null;
	  }
      }

    return rc;
  }
  // end CERT_getUsageTypes() -------->

  // Checks that a received element count can be held by the rest of the receive buffer.
  private static boolean trpc_count_fits (int count, int element_size, int receive_index, int receive_length)
  {
    // Multiplies in long so that a large count from the wire cannot wrap around. For example,
    // 0x40000000 entries of 4 bytes wrap to 0 in int and would pass. With count 3, size 4, index
    // 10 and length 22 the check is 12 <= 12, which passes. A count of zero or less always passes
    // because nothing will be read.
    return count <= 0 ||
      (long) count * element_size <= (long) receive_length - receive_index;
  }

}
