/*
 * Client-side stubs for remote CON operations: registering and deregistering a handle for one
 * event or a range of events, reporting an event, and querying the remote API version, plus a
 * local client version query. Each remote operation has a blocking method that takes the server
 * handle's fish_state_mutex, packs its arguments into a byte buffer in reverse parameter order,
 * sends it with the socket's trpc_call, and turns a missing reply into a negative status. A nested
 * Thread subclass per operation runs that blocking method and then calls finished on its ticket.
 * The public entry points either create a ticket, hand the worker off and call block on it, or
 * accept a caller's ticket, hand the worker off and return at once. report_event and
 * query_api_version go to BridgeCON instead when the handle's backwards flag is set.
 */
package com.brirolor.harmony_core;

import com.brirolor.harmony_bridge.BridgeCON;

public class HarmonyCON {
  /**
   * Chooses the fingerprint string passed to trpc_call for CON_register_for_event. At 1 the
   * literal "match" is sent; at any other value, including this initial -1, the fixed fingerprint
   * string is sent.
   */
  private int trpc_blocking_CON_register_for_event_fingerprint = -1;
  
  /**
   * Worker that carries the arguments of one CON_register_for_event request to another thread. It
   * is passed to the server handle's addFunction, and its run performs the blocking call and then
   * signals the ticket.
   */
  public static class trpc_physical_trpc_nonblocking_CON_register_for_event extends Thread {
    HarmonyServerHandle server_handle;
    
    int handle;
    
    int event_id;
    
    HarmonyNBTicket nbticket;
    
    /**
     * 0 makes run perform the blocking request; any nonzero value makes run skip the request and
     * only signal the ticket.
     */
    int trpc_use_backwards;
    
    private final HarmonyCON harmonyCON;
    
    public trpc_physical_trpc_nonblocking_CON_register_for_event(HarmonyCON con, HarmonyServerHandle serverHandle, int handle, int eventId, HarmonyNBTicket nbticket, int useBackwards) {
      super("trpc_physical_trpc_nonblocking_CON_register_for_event_thread");
      this.harmonyCON = con;
      this.server_handle = serverHandle;
      this.handle = handle;
      this.event_id = eventId;
      this.nbticket = nbticket;
      this.trpc_use_backwards = useBackwards;
    }
    
    /**
     * Drops the handle and ticket references once the request is over, so the finished thread
     * object no longer keeps them reachable; handle and event_id stay set.
     */
    public void free() {
      this.server_handle = null;
      this.nbticket = null;
    }
    
    public void run() {
      if (this.trpc_use_backwards == 0)
        this.harmonyCON.trpc_physical_trpc_blocking_CON_register_for_event(this.server_handle, this.handle, this.event_id, this.nbticket); 
      // finished is reached even when the blocking call returned early on a null handle or a
      // negative status, so the ticket is signalled on those paths too.
      if (this.nbticket != null)
        this.nbticket.finished(); 
      free();
    }
  }
  
  /**
   * Sends CON_register_for_event with the handle and event id and expects an empty reply. Nothing
   * is returned to the caller, and every failure only ends the method early. A null serverHandle
   * returns before any lock is taken.
   */
  public void trpc_physical_trpc_blocking_CON_register_for_event(HarmonyServerHandle serverHandle, int handle, int eventId, HarmonyNBTicket ticket) {
    int outputLength = 0;
    byte[] input = null;
    byte[] output = null;
    String localFingerprint = "579d53d6bb76ed8aa10f696ca3c6d0f8";
    String remoteFingerprint = "076327cb6205a82aa90c4224a9cb16ce";
    boolean skipCall = false;
    if (serverHandle == null)
      return; 
    // Reading the fish counter, building the buffer, the socket call and the reply check all run
    // while this handle's fish_state_mutex is held. Other calls in this class on the same handle
    // therefore cannot slip in between fetching the counter and sending the request that carries
    // it.
    synchronized (serverHandle.fish_state_mutex) {
      long fishCounter = EFRPCUtility.getFishCounter(serverHandle);
      int serializationVersion = serverHandle.trpc_version;
      int encrypt = serverHandle.encrypt;
      boolean zeroTerminator = serverHandle.zero_terminator;
      int argsLength = 0;
      // Two 4-byte int32 arguments make an 8-byte buffer: eventId at offset 0 and handle at offset
      // 4.
      argsLength += 4;
      argsLength += 4;
      int inputLength = 0;
      inputLength += argsLength;
      if (inputLength > 0)
        input = new byte[inputLength]; 
      // arguments are serialized in reverse order
      int index = 0;
      EFRPCUtility.int32ToBuffer(input, index, eventId, serializationVersion, serverHandle, encrypt);
      index += 4;
      EFRPCUtility.int32ToBuffer(input, index, handle, serializationVersion, serverHandle, encrypt);
      index += 4;
      // Compares the tallied size with the bytes written. A mismatch is only logged to stderr, and
      // the request is still sent.
      if (index != inputLength)
        System.err.println("CON_register_for_event: ERROR: input_index " + index + " != input_length " + inputLength); 
      int[] status = new int[1];
      status[0] = 0;
      if (skipCall) {
        status[0] = -89;
        output = null;
      } 
      // A missing socket sets a negative status, so the call below is not made and output stays
      // null.
      if (serverHandle.m_socket == null) {
        status[0] = -88;
        output = null;
      } 
      if (status[0] == 0)
        if (this.trpc_blocking_CON_register_for_event_fingerprint == 1) {
          output = serverHandle.m_socket.trpc_call("CON_register_for_event", input, status, serializationVersion, 0, 0, serverHandle.timeout, 0, fishCounter, "match", ticket);
        } else {
          output = serverHandle.m_socket.trpc_call("CON_register_for_event", input, status, serializationVersion, 0, 0, serverHandle.timeout, 0, fishCounter, "076327cb6205a82aa90c4224a9cb16ce", ticket);
        }  
      // Normalizes the outcome. A reply sets outputLength to its size; no reply with a
      // non-negative status is forced to -1030, so a missing reply always ends as a negative
      // status. Any negative status is then copied into outputLength. Example: a null socket gives
      // status -88, outputLength becomes -88, and the method returns below.
      if (output != null) {
        outputLength = output.length;
      } else if (status[0] >= 0) {
        status[0] = -1030;
      } 
      if (status[0] < 0)
        outputLength = status[0]; 
      // This call decodes no results, so index stays 0 and only an empty reply passes the length
      // check; a 3-byte reply would log output_index 0 != output_length 3.
      index = 0;
      if (outputLength < 0)
        return; 
      if (index != outputLength)
        System.err.println("CON_register_for_event: ERROR: output_index " + index + " != output_length " + outputLength); 
    } 
  }
  
  /**
   * Entry point. With no ticket it creates one, queues the worker with addFunction and calls
   * block, cancel and check_progress on that ticket; the worker calls finished on the same ticket
   * when the request ends. With a caller ticket it records the handle on the ticket, queues the
   * worker and returns without waiting. serverHandle must be non-null on both paths, since
   * addFunction is called on it.
   */
  public void trpc_physical_CON_register_for_event(HarmonyServerHandle serverHandle, int handle, int eventId, HarmonyNBTicket ticket) {
    int useBackwards = 0;
    boolean skip = false;
    if (skip)
      return; 
    if (ticket == null) {
      if (useBackwards == 0) {
        ticket = new HarmonyNBTicket();
        serverHandle.addFunction(new trpc_physical_trpc_nonblocking_CON_register_for_event(this, serverHandle, handle, eventId, ticket, useBackwards));
        ticket.block();
        ticket.cancel();
        // The three arrays are fresh and are not read afterwards, so whatever check_progress
        // writes into them is dropped.
        ticket.check_progress(new double[1], new int[1], new int[1]);
      } 
    } else {
      // The caller's ticket is tagged with the handle before the worker is queued. The caller sees
      // completion only through that ticket.
      ticket.server_handle = serverHandle;
      serverHandle.addFunction(new trpc_physical_trpc_nonblocking_CON_register_for_event(this, serverHandle, handle, eventId, ticket, useBackwards));
      ticket = null;
    } 
  }
  
  /**
   * Same role as the register fingerprint field, for CON_deregister_for_event: at 1 the call sends
   * "match", otherwise the fixed string.
   */
  private int trpc_blocking_CON_deregister_for_event_fingerprint = -1;
  
  /**
   * Worker for one CON_deregister_for_event request. Its fields and run follow the register worker
   * exactly, calling the deregister blocking method instead.
   */
  public static class trpc_physical_trpc_nonblocking_CON_deregister_for_event extends Thread {
    HarmonyServerHandle server_handle;
    
    int handle;
    
    int event_id;
    
    HarmonyNBTicket nbticket;
    
    int trpc_use_backwards;
    
    private final HarmonyCON harmonyCON;
    
    public trpc_physical_trpc_nonblocking_CON_deregister_for_event(HarmonyCON con, HarmonyServerHandle serverHandle, int handle, int eventId, HarmonyNBTicket nbticket, int useBackwards) {
      super("trpc_physical_trpc_nonblocking_CON_deregister_for_event_thread");
      this.harmonyCON = con;
      this.server_handle = serverHandle;
      this.handle = handle;
      this.event_id = eventId;
      this.nbticket = nbticket;
      this.trpc_use_backwards = useBackwards;
    }
    
    /**
     * Clears the handle and ticket once the request is over; the int arguments stay set.
     */
    public void free() {
      this.server_handle = null;
      this.nbticket = null;
    }
    
    public void run() {
      if (this.trpc_use_backwards == 0)
        this.harmonyCON.trpc_physical_trpc_blocking_CON_deregister_for_event(this.server_handle, this.handle, this.event_id, this.nbticket); 
      if (this.nbticket != null)
        this.nbticket.finished(); 
      free();
    }
  }
  
  /**
   * Sends CON_deregister_for_event with the same 8-byte layout as registration, eventId at offset
   * 0 and handle at offset 4, and expects an empty reply. A null serverHandle returns at once.
   */
  public void trpc_physical_trpc_blocking_CON_deregister_for_event(HarmonyServerHandle serverHandle, int handle, int eventId, HarmonyNBTicket ticket) {
    int outputLength = 0;
    byte[] input = null;
    byte[] output = null;
    String localFingerprint = "4ede0caaf7b862d1e7aa85f02ff00b0d";
    String remoteFingerprint = "ff91992b2869d1d9ff5c0db2a3113177";
    boolean skipCall = false;
    if (serverHandle == null)
      return; 
    // The handle's fish_state_mutex is held from reading the counter to checking the reply, as in
    // the register call.
    synchronized (serverHandle.fish_state_mutex) {
      long fishCounter = EFRPCUtility.getFishCounter(serverHandle);
      int serializationVersion = serverHandle.trpc_version;
      int encrypt = serverHandle.encrypt;
      boolean zeroTerminator = serverHandle.zero_terminator;
      int argsLength = 0;
      argsLength += 4;
      argsLength += 4;
      int inputLength = 0;
      inputLength += argsLength;
      if (inputLength > 0)
        input = new byte[inputLength]; 
      // arguments are serialized in reverse order
      int index = 0;
      EFRPCUtility.int32ToBuffer(input, index, eventId, serializationVersion, serverHandle, encrypt);
      index += 4;
      EFRPCUtility.int32ToBuffer(input, index, handle, serializationVersion, serverHandle, encrypt);
      index += 4;
      // Only logged; the request is still sent on a mismatch.
      if (index != inputLength)
        System.err.println("CON_deregister_for_event: ERROR: input_index " + index + " != input_length " + inputLength); 
      int[] status = new int[1];
      status[0] = 0;
      if (skipCall) {
        status[0] = -89;
        output = null;
      } 
      if (serverHandle.m_socket == null) {
        status[0] = -88;
        output = null;
      } 
      if (status[0] == 0)
        if (this.trpc_blocking_CON_deregister_for_event_fingerprint == 1) {
          output = serverHandle.m_socket.trpc_call("CON_deregister_for_event", input, status, serializationVersion, 0, 0, serverHandle.timeout, 0, fishCounter, "match", ticket);
        } else {
          output = serverHandle.m_socket.trpc_call("CON_deregister_for_event", input, status, serializationVersion, 0, 0, serverHandle.timeout, 0, fishCounter, "ff91992b2869d1d9ff5c0db2a3113177", ticket);
        }  
      // No reply with a non-negative status becomes -1030. Any negative status then ends the
      // method early through outputLength.
      if (output != null) {
        outputLength = output.length;
      } else if (status[0] >= 0) {
        status[0] = -1030;
      } 
      if (status[0] < 0)
        outputLength = status[0]; 
      index = 0;
      if (outputLength < 0)
        return; 
      // index is 0 here, so any non-empty reply is logged as a mismatch.
      if (index != outputLength)
        System.err.println("CON_deregister_for_event: ERROR: output_index " + index + " != output_length " + outputLength); 
    } 
  }
  
  /**
   * Same dispatch as the register entry point: without a ticket it blocks on a fresh one, and with
   * a ticket it queues the worker and returns. serverHandle must not be null on either path.
   */
  public void trpc_physical_CON_deregister_for_event(HarmonyServerHandle serverHandle, int handle, int eventId, HarmonyNBTicket ticket) {
    int useBackwards = 0;
    boolean skip = false;
    if (skip)
      return; 
    if (ticket == null) {
      if (useBackwards == 0) {
        ticket = new HarmonyNBTicket();
        serverHandle.addFunction(new trpc_physical_trpc_nonblocking_CON_deregister_for_event(this, serverHandle, handle, eventId, ticket, useBackwards));
        ticket.block();
        ticket.cancel();
        ticket.check_progress(new double[1], new int[1], new int[1]);
      } 
    } else {
      ticket.server_handle = serverHandle;
      serverHandle.addFunction(new trpc_physical_trpc_nonblocking_CON_deregister_for_event(this, serverHandle, handle, eventId, ticket, useBackwards));
      ticket = null;
    } 
  }
  
  /**
   * At 1 CON_register_for_event_range sends "match" as its fingerprint argument; otherwise it
   * sends the fixed string.
   */
  private int trpc_blocking_CON_register_for_event_range_fingerprint = -1;
  
  /**
   * Worker for one CON_register_for_event_range request. It carries both range bounds, and its run
   * passes them to the blocking method in start, end order.
   */
  public static class trpc_physical_trpc_nonblocking_CON_register_for_event_range extends Thread {
    HarmonyServerHandle server_handle;
    
    int handle;
    
    int event_id_start;
    
    int event_id_end;
    
    HarmonyNBTicket nbticket;
    
    int trpc_use_backwards;
    
    private final HarmonyCON harmonyCON;
    
    public trpc_physical_trpc_nonblocking_CON_register_for_event_range(HarmonyCON con, HarmonyServerHandle serverHandle, int handle, int eventIdStart, int eventIdEnd, HarmonyNBTicket nbticket, int useBackwards) {
      super("trpc_physical_trpc_nonblocking_CON_register_for_event_range_thread");
      this.harmonyCON = con;
      this.server_handle = serverHandle;
      this.handle = handle;
      this.event_id_start = eventIdStart;
      this.event_id_end = eventIdEnd;
      this.nbticket = nbticket;
      this.trpc_use_backwards = useBackwards;
    }
    
    /**
     * Clears the handle and ticket after the request; the handle number and range bounds stay set.
     */
    public void free() {
      this.server_handle = null;
      this.nbticket = null;
    }
    
    public void run() {
      if (this.trpc_use_backwards == 0)
        this.harmonyCON.trpc_physical_trpc_blocking_CON_register_for_event_range(this.server_handle, this.handle, this.event_id_start, this.event_id_end, this.nbticket); 
      if (this.nbticket != null)
        this.nbticket.finished(); 
      free();
    }
  }
  
  /**
   * Sends CON_register_for_event_range and expects an empty reply. The range bounds are sent
   * exactly as given; this method does not check how start and end compare.
   */
  public void trpc_physical_trpc_blocking_CON_register_for_event_range(HarmonyServerHandle serverHandle, int handle, int eventIdStart, int eventIdEnd, HarmonyNBTicket ticket) {
    int outputLength = 0;
    int index = 0;
    byte[] input = null;
    byte[] output = null;
    String localFingerprint = "6d08175fd0fbea3fca54e6c18f143daa";
    String remoteFingerprint = "766cad5bd3cead8b06fefbc672277947";
    boolean skipCall = false;
    if (serverHandle == null)
      return; 
    // The same mutex guards the counter, the call and the reply check, as in the single-event
    // calls.
    synchronized (serverHandle.fish_state_mutex) {
      long fishCounter = EFRPCUtility.getFishCounter(serverHandle);
      int serializationVersion = serverHandle.trpc_version;
      int encrypt = serverHandle.encrypt;
      boolean zeroTerminator = serverHandle.zero_terminator;
      int argsLength = 0;
      // Three int32 arguments make a 12-byte buffer written in reverse parameter order: eventIdEnd
      // at offset 0, eventIdStart at 4, handle at 8.
      argsLength += 4;
      argsLength += 4;
      argsLength += 4;
      int inputLength = 0;
      inputLength += argsLength;
      if (inputLength > 0)
        input = new byte[inputLength]; 
      // arguments are serialized in reverse order
      EFRPCUtility.int32ToBuffer(input, index, eventIdEnd, serializationVersion, serverHandle, encrypt);
      index += 4;
      EFRPCUtility.int32ToBuffer(input, index, eventIdStart, serializationVersion, serverHandle, encrypt);
      index += 4;
      EFRPCUtility.int32ToBuffer(input, index, handle, serializationVersion, serverHandle, encrypt);
      index += 4;
      if (index != inputLength)
        System.err.println("CON_register_for_event_range: ERROR: input_index " + index + " != input_length " + inputLength); 
      int[] status = new int[1];
      status[0] = 0;
      if (skipCall) {
        status[0] = -89;
        output = null;
      } 
      if (serverHandle.m_socket == null) {
        status[0] = -88;
        output = null;
      } 
      if (status[0] == 0)
        if (this.trpc_blocking_CON_register_for_event_range_fingerprint == 1) {
          output = serverHandle.m_socket.trpc_call("CON_register_for_event_range", input, status, serializationVersion, 0, 0, serverHandle.timeout, 0, fishCounter, "match", ticket);
        } else {
          output = serverHandle.m_socket.trpc_call("CON_register_for_event_range", input, status, serializationVersion, 0, 0, serverHandle.timeout, 0, fishCounter, "766cad5bd3cead8b06fefbc672277947", ticket);
        }  
      // No reply with a non-negative status becomes -1030, and any negative status makes
      // outputLength negative so the method returns.
      if (output != null) {
        outputLength = output.length;
      } else if (status[0] >= 0) {
        status[0] = -1030;
      } 
      if (status[0] < 0)
        outputLength = status[0]; 
      index = 0;
      if (outputLength < 0)
        return; 
      // No results are read, so only an empty reply avoids the logged mismatch.
      if (index != outputLength)
        System.err.println("CON_register_for_event_range: ERROR: output_index " + index + " != output_length " + outputLength); 
    } 
  }
  
  /**
   * Without a ticket it blocks on a fresh one; with a ticket it queues the worker through
   * addFunction and returns at once. serverHandle must not be null.
   */
  public void trpc_physical_CON_register_for_event_range(HarmonyServerHandle serverHandle, int handle, int eventIdStart, int eventIdEnd, HarmonyNBTicket ticket) {
    int useBackwards = 0;
    boolean skip = false;
    if (skip)
      return; 
    if (ticket == null) {
      if (useBackwards == 0) {
        ticket = new HarmonyNBTicket();
        serverHandle.addFunction(new trpc_physical_trpc_nonblocking_CON_register_for_event_range(this, serverHandle, handle, eventIdStart, eventIdEnd, ticket, useBackwards));
        ticket.block();
        ticket.cancel();
        ticket.check_progress(new double[1], new int[1], new int[1]);
      } 
    } else {
      ticket.server_handle = serverHandle;
      serverHandle.addFunction(new trpc_physical_trpc_nonblocking_CON_register_for_event_range(this, serverHandle, handle, eventIdStart, eventIdEnd, ticket, useBackwards));
      ticket = null;
    } 
  }
  
  /**
   * At 1 CON_report_event sends "match" as its fingerprint argument; otherwise it sends the fixed
   * string.
   */
  private int trpc_blocking_CON_report_event_fingerprint = -1;
  
  /**
   * Sends CON_report_event with the handle and an optional event, and expects an empty reply. The
   * buffer size depends on the event. Example: an event that tallies 20 bytes gives 4 + 1 + 20 =
   * 25 bytes, with the marker at 0, the event at 1 to 20 and handle at 21. A null event gives 5
   * bytes, with handle at 1.
   */
  public void trpc_blocking_CON_report_event(HarmonyServerHandle serverHandle, int handle, HarmonyConEvent event, HarmonyNBTicket ticket) {
    int outputLength = 0;
    byte[] input = null;
    byte[] output = null;
    String localFingerprint = "abb3dfbd65d2fe2ff615a1898b1bf0f2";
    String remoteFingerprint = "77c7402231e64d3aabf0cf6140a1992c";
    boolean skipCall = false;
    if (serverHandle == null)
      return; 
    synchronized (serverHandle.fish_state_mutex) {
      long fishCounter = EFRPCUtility.getFishCounter(serverHandle);
      int serializationVersion = serverHandle.trpc_version;
      int encrypt = serverHandle.encrypt;
      boolean zeroTerminator = serverHandle.zero_terminator;
      int argsLength = 0;
      argsLength += 4;
      // one byte for the null marker of the event
      argsLength++;
      if (event != null)
        argsLength += event.trpc_CLIENT_tally_struct_HarmonyConEvent_size(event, serializationVersion); 
      int inputLength = 0;
      inputLength += argsLength;
      if (inputLength > 0)
        input = new byte[inputLength]; 
      int index = 0;
      // 0 marks a null value, 16 a present one
      if (event == null) {
        input[index++] = 0;
      } else {
        input[index++] = 16;
        // The encoder returns the index just past the bytes it wrote, and that index becomes the
        // offset for handle.
        index = event.trpc_CLIENT_encode_struct_HarmonyConEvent_as_input(event, serializationVersion, input, index, serverHandle, encrypt);
      } 
      // handle is the first parameter, so in reverse order it comes after the event.
      EFRPCUtility.int32ToBuffer(input, index, handle, serializationVersion, serverHandle, encrypt);
      index += 4;
      if (index != inputLength)
        System.err.println("CON_report_event: ERROR: input_index " + index + " != input_length " + inputLength); 
      int[] status = new int[1];
      status[0] = 0;
      if (skipCall) {
        status[0] = -89;
        output = null;
      } 
      if (serverHandle.m_socket == null) {
        status[0] = -88;
        output = null;
      } 
      if (status[0] == 0)
        if (this.trpc_blocking_CON_report_event_fingerprint == 1) {
          output = serverHandle.m_socket.trpc_call("CON_report_event", input, status, serializationVersion, 0, 0, serverHandle.timeout, 0, fishCounter, "match", ticket);
        } else {
          output = serverHandle.m_socket.trpc_call("CON_report_event", input, status, serializationVersion, 0, 0, serverHandle.timeout, 0, fishCounter, "77c7402231e64d3aabf0cf6140a1992c", ticket);
        }  
      // A missing reply with a non-negative status becomes -1030, and any negative status ends the
      // method through a negative outputLength.
      if (output != null) {
        outputLength = output.length;
      } else if (status[0] >= 0) {
        status[0] = -1030;
      } 
      if (status[0] < 0)
        outputLength = status[0]; 
      index = 0;
      if (outputLength < 0)
        return; 
      if (index != outputLength)
        System.err.println("CON_report_event: ERROR: output_index " + index + " != output_length " + outputLength); 
    } 
  }
  
  /**
   * Worker for one report. When created with a nonzero backwards value, its run sends the event
   * through a new BridgeCON instead of the blocking call. report_event's ticket path does this
   * when the handle's backwards flag is set.
   */
  public static class trpc_nonblocking_CON_report_event extends Thread {
    HarmonyServerHandle server_handle;
    
    int handle;
    
    HarmonyConEvent cev;
    
    int cev_is_null;
    
    HarmonyNBTicket nbticket;
    
    int trpc_use_backwards;
    
    private final HarmonyCON harmonyCON;
    
    public trpc_nonblocking_CON_report_event(HarmonyCON con, HarmonyServerHandle serverHandle, int handle, HarmonyConEvent cev, HarmonyNBTicket nbticket, int useBackwards) {
      super("trpc_nonblocking_CON_report_event_thread");
      this.harmonyCON = con;
      this.cev_is_null = 0;
      this.server_handle = serverHandle;
      this.handle = handle;
      this.cev = cev;
      this.nbticket = nbticket;
      this.trpc_use_backwards = useBackwards;
    }
    
    /**
     * Also drops the event reference, so a finished worker holds neither the event, the handle nor
     * the ticket.
     */
    public void free() {
      this.server_handle = null;
      this.cev = null;
      this.nbticket = null;
    }
    
    public void run() {
      if (this.trpc_use_backwards == 0) {
        this.harmonyCON.trpc_blocking_CON_report_event(this.server_handle, this.handle, this.cev, this.nbticket);
      } else {
        (new BridgeCON()).report_event(this.server_handle, this.handle, this.cev, this.nbticket);
      } 
      if (this.nbticket != null)
        this.nbticket.finished(); 
      free();
    }
  }
  
  /**
   * Routing depends on serverHandle.backwards, which is read only when serverHandle is non-null.
   * Without a ticket, a set flag calls BridgeCON directly on this thread. Otherwise a new worker
   * thread is started and block, cancel and check_progress are called on a fresh ticket. With a
   * ticket, the worker is queued through addFunction carrying the backwards choice, and the method
   * returns at once; that path needs a non-null serverHandle.
   */
  public void report_event(HarmonyServerHandle serverHandle, int handle, HarmonyConEvent event, HarmonyNBTicket ticket) {
    int useBackwards = 0;
    int skip = 0;
    if (serverHandle != null && serverHandle.backwards)
      useBackwards = 1; 
    if (skip != 0)
      return; 
    if (ticket == null) {
      if (useBackwards == 0) {
        ticket = new HarmonyNBTicket();
        (new trpc_nonblocking_CON_report_event(this, serverHandle, handle, event, ticket, useBackwards)).start();
        // This path starts the worker with start rather than addFunction. A null serverHandle
        // therefore reaches the blocking call, which returns at once, and the worker still calls
        // finished.
        ticket.block();
        ticket.cancel();
        ticket.check_progress(new double[1], new int[1], new int[1]);
      } else {
        (new BridgeCON()).report_event(serverHandle, handle, event, ticket);
      } 
    } else {
      // The caller's ticket is tagged with the handle before the worker is queued.
      ticket.server_handle = serverHandle;
      serverHandle.addFunction(new trpc_nonblocking_CON_report_event(this, serverHandle, handle, event, ticket, useBackwards));
      ticket = null;
    } 
  }
  
  /**
   * At 1 CON_query_api_version sends "match" as its fingerprint argument; otherwise it sends the
   * fixed string.
   */
  private int trpc_blocking_CON_query_api_version_fingerprint = -1;
  
  /**
   * Sends only presence markers, one per output array, and reads back up to two int32 values into
   * slot 0 of the caller's arrays. Either array may be null: it is announced with marker 0, and
   * any value the reply still holds for it is skipped.
   */
  public void trpc_blocking_CON_query_api_version(HarmonyServerHandle serverHandle, int[] majorVersion, int[] minorVersion, HarmonyNBTicket ticket) {
    int outputLength = 0;
    byte[] input = null;
    byte[] output = null;
    String localFingerprint = "59651f3826f7cc5c6f18816351d212a2";
    String remoteFingerprint = "86f2e67360bb6621a913b9a969d2d237";
    boolean skipCall = false;
    if (serverHandle == null)
      return; 
    synchronized (serverHandle.fish_state_mutex) {
      long fishCounter = EFRPCUtility.getFishCounter(serverHandle);
      int serializationVersion = serverHandle.trpc_version;
      int encrypt = serverHandle.encrypt;
      boolean zeroTerminator = serverHandle.zero_terminator;
      // one null-marker byte per output argument
      int markersLength = 0;
      // Two markers, so the input is always exactly 2 bytes.
      markersLength++;
      markersLength++;
      int inputLength = 0;
      inputLength += markersLength;
      if (inputLength > 0)
        input = new byte[inputLength]; 
      int index = 0;
      // The minorVersion marker is written first, following the reverse-order rule of the other
      // calls, and the reply is read back in that same order.
      if (minorVersion == null) {
        input[index++] = 0;
      } else {
        input[index++] = 16;
      } 
      if (majorVersion == null) {
        input[index++] = 0;
      } else {
        input[index++] = 16;
      } 
      if (index != inputLength)
        System.err.println("CON_query_api_version: ERROR: input_index " + index + " != input_length " + inputLength); 
      int[] status = new int[1];
      status[0] = 0;
      if (skipCall) {
        status[0] = -89;
        output = null;
      } 
      if (serverHandle.m_socket == null) {
        status[0] = -88;
        output = null;
      } 
      if (status[0] == 0)
        if (this.trpc_blocking_CON_query_api_version_fingerprint == 1) {
          output = serverHandle.m_socket.trpc_call("CON_query_api_version", input, status, serializationVersion, 0, 0, serverHandle.timeout, 0, fishCounter, "match", ticket);
        } else {
          output = serverHandle.m_socket.trpc_call("CON_query_api_version", input, status, serializationVersion, 0, 0, serverHandle.timeout, 0, fishCounter, "86f2e67360bb6621a913b9a969d2d237", ticket);
        }  
      if (output != null) {
        outputLength = output.length;
      } else if (status[0] >= 0) {
        status[0] = -1030;
      } 
      if (status[0] < 0)
        outputLength = status[0]; 
      // The reply holds, for each output with minor first, one marker byte followed by 4 bytes of
      // int32 only when the marker is nonzero. Example: both present gives 10 bytes, with a marker
      // at 0, minor at 1 to 4, a marker at 5 and major at 6 to 9.
      index = 0;
      if (outputLength < 0)
        return; 
      if (minorVersion != null) {
        if (output[index++] == 0) {
          // A zero marker means no value was sent. Reassigning the parameter changes only this
          // local, so the caller's array keeps its old content.
          minorVersion = null;
        } else {
          minorVersion[0] = EFRPCUtility.bufferToint32(output, index, serializationVersion, serverHandle, encrypt);
          index += 4;
        } 
      } else if (output[index++] != 0) {
        index += 4;
      } 
      if (majorVersion != null) {
        if (output[index++] == 0) {
          majorVersion = null;
        } else {
          majorVersion[0] = EFRPCUtility.bufferToint32(output, index, serializationVersion, serverHandle, encrypt);
          index += 4;
        } 
      } else if (output[index++] != 0) {
        index += 4;
      } 
      // A consistent reply is 2 to 10 bytes long. Extra bytes are only logged.
      if (index != outputLength)
        System.err.println("CON_query_api_version: ERROR: output_index " + index + " != output_length " + outputLength); 
    } 
  }
  
  /**
   * Worker for one version query. Its run fills the caller's arrays through the blocking call or,
   * with a nonzero backwards value, through BridgeCON.
   */
  public static class trpc_nonblocking_CON_query_api_version extends Thread {
    HarmonyServerHandle server_handle;
    
    int[] major_version;
    
    int major_version_is_null;
    
    int[] minor_version;
    
    int minor_version_is_null;
    
    HarmonyNBTicket nbticket;
    
    int trpc_use_backwards;
    
    private final HarmonyCON harmonyCON;
    
    public trpc_nonblocking_CON_query_api_version(HarmonyCON con, HarmonyServerHandle serverHandle, int[] majorVersion, int[] minorVersion, HarmonyNBTicket nbticket, int useBackwards) {
      super("trpc_nonblocking_CON_query_api_version_thread");
      this.harmonyCON = con;
      this.major_version_is_null = 0;
      this.minor_version_is_null = 0;
      this.server_handle = serverHandle;
      this.major_version = majorVersion;
      this.minor_version = minorVersion;
      this.nbticket = nbticket;
      this.trpc_use_backwards = useBackwards;
    }
    
    /**
     * Clears the handle and ticket after the query. The result arrays stay referenced, because
     * they belong to the caller.
     */
    public void free() {
      this.server_handle = null;
      this.nbticket = null;
    }
    
    public void run() {
      if (this.trpc_use_backwards == 0) {
        this.harmonyCON.trpc_blocking_CON_query_api_version(this.server_handle, this.major_version, this.minor_version, this.nbticket);
      } else {
        (new BridgeCON()).query_api_version(this.server_handle, this.major_version, this.minor_version, this.nbticket);
      } 
      if (this.nbticket != null)
        this.nbticket.finished(); 
      free();
    }
  }
  
  /**
   * Same routing as report_event: the handle's backwards flag, when serverHandle is non-null,
   * sends a ticket-less call straight to BridgeCON. A caller ticket queues the worker and returns
   * at once, so the arrays are filled later on that worker, and the caller sees completion through
   * the ticket.
   */
  public void query_api_version(HarmonyServerHandle serverHandle, int[] majorVersion, int[] minorVersion, HarmonyNBTicket ticket) {
    int useBackwards = 0;
    int skip = 0;
    if (serverHandle != null && serverHandle.backwards)
      useBackwards = 1; 
    if (skip != 0)
      return; 
    if (ticket == null) {
      if (useBackwards == 0) {
        ticket = new HarmonyNBTicket();
        (new trpc_nonblocking_CON_query_api_version(this, serverHandle, majorVersion, minorVersion, ticket, useBackwards)).start();
        ticket.block();
        ticket.cancel();
        ticket.check_progress(new double[1], new int[1], new int[1]);
      } else {
        (new BridgeCON()).query_api_version(serverHandle, majorVersion, minorVersion, ticket);
      } 
    } else {
      ticket.server_handle = serverHandle;
      serverHandle.addFunction(new trpc_nonblocking_CON_query_api_version(this, serverHandle, majorVersion, minorVersion, ticket, useBackwards));
      ticket = null;
    } 
  }
  
  /**
   * Worker for the local version query. It has no server handle, and its run fills the arrays
   * through the local blocking method or BridgeCON.
   */
  public static class trpc_nonblocking_CON_client_api_version extends Thread {
    int[] major_version;
    
    int major_version_is_null;
    
    int[] minor_version;
    
    int minor_version_is_null;
    
    HarmonyNBTicket nbticket;
    
    int trpc_use_backwards;
    
    private final HarmonyCON harmonyCON;
    
    public trpc_nonblocking_CON_client_api_version(HarmonyCON con, int[] majorVersion, int[] minorVersion, HarmonyNBTicket nbticket, int useBackwards) {
      super("trpc_nonblocking_CON_client_api_version_thread");
      this.harmonyCON = con;
      this.major_version_is_null = 0;
      this.minor_version_is_null = 0;
      this.major_version = majorVersion;
      this.minor_version = minorVersion;
      this.nbticket = nbticket;
      this.trpc_use_backwards = useBackwards;
    }
    
    /**
     * Only the ticket is cleared; the arrays stay with the caller.
     */
    public void free() {
      this.nbticket = null;
    }
    
    public void run() {
      if (this.trpc_use_backwards == 0) {
        this.harmonyCON.trpc_blocking_CON_client_api_version(this.major_version, this.minor_version, this.nbticket);
      } else {
        (new BridgeCON()).client_api_version(this.major_version, this.minor_version, this.nbticket);
      } 
      if (this.nbticket != null)
        this.nbticket.finished(); 
      free();
    }
  }
  
  /**
   * No server handle is involved, so useBackwards stays 0 and there is no backwards routing. Both
   * paths start a worker thread directly. With a caller ticket, the ticket's server_handle is set
   * to null before the worker starts, and the method returns without waiting.
   */
  public void client_api_version(int[] majorVersion, int[] minorVersion, HarmonyNBTicket ticket) {
    int useBackwards = 0;
    int skip = 0;
    if (skip != 0)
      return; 
    if (ticket == null) {
      if (useBackwards == 0) {
        ticket = new HarmonyNBTicket();
        (new trpc_nonblocking_CON_client_api_version(this, majorVersion, minorVersion, ticket, useBackwards)).start();
        ticket.block();
        ticket.cancel();
        ticket.check_progress(new double[1], new int[1], new int[1]);
      } 
    } else {
      ticket.server_handle = null;
      (new trpc_nonblocking_CON_client_api_version(this, majorVersion, minorVersion, ticket, useBackwards)).start();
      ticket = null;
    } 
  }
  
  /**
   * Fills both results locally without any server call, writing 0 into slot 0 of each array. Both
   * arrays must be non-null with at least one slot.
   */
  void trpc_blocking_CON_client_api_version(int[] majorVersion, int[] minorVersion, HarmonyNBTicket ticket) {
    majorVersion[0] = 0;
    minorVersion[0] = 0;
  }
}
