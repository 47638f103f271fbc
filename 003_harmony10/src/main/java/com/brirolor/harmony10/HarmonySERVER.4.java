package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeSERVER;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * Client calls for server reset and save. Each call has a blocking form that builds the request
 * and waits for the reply. Each also has a thread class that runs the call and reports the result
 * through a HarmonyNBTicket.
 */
public class HarmonySERVER {

    // SERVER_restoreDefaults
    
	public int trpc_physical_trpc_blocking_SERVER_restoreDefaults( HarmonyServerHandle  serverHandle, byte[]  userName, byte[]  password, HarmonyNBTicket  ticket )
	{
		
        // Sends SERVER_restoreDefaults with the two strings and returns the server's 32-bit
        // result, or a mapped negative code on failure. The handle's fish_state_mutex is held for
        // the whole exchange, so calls that take the same lock run one at a time.
        int   input_offset = 0;
        int   input_index = 0;
        int   output_length = 0;
        int   output_index = 0;
        int   input_length = 0;
        byte[] input_buffer = null;
        byte[] output_buffer = null;
        int   ret_val = 0;
        int   elemid  = 0x10;
        int abort  = 0;
        HarmonyServerHandle   __take_server_handle = serverHandle;

        // Fingerprinting
        String md5 = "2080f9654537dab031efda91fe6789a2";
        String fingerprint = "70d8e26b2a587f9fdbb3a8f37e442d58";
        // The lookup result is cached per instance, and -1 means it has not been looked up yet. A
        // result of 0 makes this and every later call return -99. A result of -2 lets this call go
        // on but makes the next call look it up again.
        if (trpc_blocking_SERVER_restoreDefaults_fingerprint == -1) {
          trpc_blocking_SERVER_restoreDefaults_fingerprint = serverHandle.trpc_client_fingerprint_lookup(md5, fingerprint);
        }
        if (trpc_blocking_SERVER_restoreDefaults_fingerprint == 0) {
          return -99;
        }
        if (trpc_blocking_SERVER_restoreDefaults_fingerprint == -2) {
          trpc_blocking_SERVER_restoreDefaults_fingerprint = -1;
        }

        if (serverHandle == null) {
          return -12;
        }

        synchronized (__take_server_handle.fish_state_mutex) {
          // The counter is read inside the lock, so no other call holding this mutex can change it
          // between this read and the call below.
          long trpc_fish_counter = EFRPCUtility.getFishCounter(__take_server_handle);
        int trpc_version = serverHandle.trpc_version;
        int encrypt =  serverHandle.encrypt;
        boolean zero_terminator = serverHandle.zero_terminator;

        // measure our input buffer: one token byte per argument, plus the string and its terminator
        input_offset += 0;
        // Each argument costs one token byte, and a non-null string adds its bytestrlen length
        // plus one terminator. Example: userName "ab" with a null password gives 1 + 3 + 1 = 5
        // bytes; both null give 2.
        input_offset += 1;
        if (userName != null) input_offset += EFRPCUtility.bytestrlen(userName) + 1;
        input_offset += 1;
        if (password != null) input_offset += EFRPCUtility.bytestrlen(password) + 1;


        // render into our input buffer
        //
        input_offset += 0;
        // The length is at least 2, so the buffer is always allocated before the writes below.
        input_length = input_offset;
        if (input_length > 0) {
          input_buffer = new byte[input_length];
        }
        // The password is written before userName, and the sizing above only sums the two, so this
        // order is what goes on the wire. A null string is sent as a single 0 token with no
        // terminator.
        if (password == null) {
          input_buffer[input_index++] = 0;
        } else {
          input_buffer[input_index++] = (byte) elemid;
          int length = EFRPCUtility.bytestrlen(password);
          System.arraycopy(password, 0, input_buffer, input_index, length);
          // newer protocol versions encrypt the string together with its terminator
          if (trpc_version >= 10 && (trpc_version < 12 ? encrypt : 1) == 1) {
            input_buffer[input_index + length] = 0;
            for (int pos = input_index; pos < input_index + length + 1; pos++) {
              input_buffer[pos] = EFRPCUtility.encryptByte(input_buffer[pos], __take_server_handle);
            }
            input_index += length + 1;
          } else {
            // Plain path: the copied bytes are left as they are and a clear 0 terminator follows.
            input_index += length;
            input_buffer[input_index++] = 0;
          }
        }
        if (userName == null) {
          input_buffer[input_index++] = 0;
        } else {
          input_buffer[input_index++] = (byte) elemid;
          int length = EFRPCUtility.bytestrlen(userName);
          System.arraycopy(userName, 0, input_buffer, input_index, length);
          if (trpc_version >= 10 && (trpc_version < 12 ? encrypt : 1) == 1) {
            input_buffer[input_index + length] = 0;
            for (int pos = input_index; pos < input_index + length + 1; pos++) {
              input_buffer[pos] = EFRPCUtility.encryptByte(input_buffer[pos], __take_server_handle);
            }
            input_index += length + 1;
          } else {
            input_index += length;
            input_buffer[input_index++] = 0;
          }
        }

        // This only logs; the request is still sent.
        if (input_index != input_length) {
          System.err.println("SERVER_restoreDefaults: ERROR: input_index " + input_index +
                                     " != input_length " + input_length);
        }

        

        
        int [] status = new int[1];
        status[0] = 0; 

        if (abort != 0) {
          status[0] = -89;
          output_buffer = null;
        }

        // A missing socket overrides any earlier status and maps to -12 below.
        if (serverHandle.m_socket == null) {
          status[0] = -88;
          output_buffer = null;
        }

        if (status[0] == 0) {
          // When the lookup returned 1, the literal "match" is sent in place of the fingerprint
          // string.
          if (trpc_blocking_SERVER_restoreDefaults_fingerprint == 1) {
            output_buffer = serverHandle.m_socket.trpc_call("SERVER_restoreDefaults",
                                             input_buffer,
                                             status,
                                             trpc_version,
                                             1,
                                             17,
                                             serverHandle.timeout,
                                             0,
                                             trpc_fish_counter,
                                             "match", ticket);
          } else {
            output_buffer = serverHandle.m_socket.trpc_call("SERVER_restoreDefaults",
                                             input_buffer,
                                             status,
                                             trpc_version,
                                             1,
                                             17,
                                             serverHandle.timeout,
                                             0,
                                             trpc_fish_counter,
                                             fingerprint, ticket);
          }
        }

        if ((output_buffer != null)) {
          output_length = output_buffer.length;
        } else {
          // A null reply with a non-negative status is treated as -1030, which maps to -10.
          if (status[0] >= 0) {
            status[0] = -1030;
          }
        }

        if ((status[0] < 0)) {
          int transport_error = status[0];
          // Storing the negative status here keeps the reply decoding below from running.
          output_length = transport_error;
          // Maps transport status codes to this API's return codes; any code not listed becomes
          // -100.
          switch (transport_error) {
            case -2 : 
                            ret_val = -2;
                            break;
            case -4 : 
                            ret_val = -99;
                            break;
            case -90: 
                            ret_val = -102;
                            break;
            case -1027 :
                            ret_val = -103;
                            break;
            case -1030 :
                            ret_val = -10;
                            break; 
            case -1035 :
                            ret_val = -60;
                            break;
            case -89 :
                            ret_val = -41;
                            break;
            case -88 :  // TRPC_NULL_SOCKET
                            ret_val = -12;
                            break;
            case -87 :
                            ret_val = -24;
                            break;  
            default :
                            ret_val = -100;
              
          }
        }


        // A successful reply must be exactly 4 bytes holding one 32-bit value. Any other length
        // replaces the decoded value with -3.
        if (output_length >= 0) {
          ret_val = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, __take_server_handle, encrypt);
          output_index+=4;
          if (output_index != output_length) {
            System.err.println("SERVER_restoreDefaults: ERROR: output_index " + output_index + " != output_length " + output_length);
            ret_val = -3;
          }
        }
        }
        return(ret_val);
      }

	  /**
	   * Per-instance fingerprint state, -1 until the first call looks it up.
	   */
	  private int trpc_blocking_SERVER_restoreDefaults_fingerprint = -1;
	  
   //SERVER_restoreDefaults non_blocking thread class

    public static class trpc_physical_trpc_nonblocking_SERVER_restoreDefaults extends Thread {
      /**
       * Runs the blocking restoreDefaults call on its own thread and hands the result to the
       * ticket.
       */
      HarmonyServerHandle      server_handle;
      byte[]              username;
      byte[]              password;
      HarmonyNBTicket            nbticket;
      int     trpc_use_backwards;

      public trpc_physical_trpc_nonblocking_SERVER_restoreDefaults(HarmonySERVER harmonyServerObject,  HarmonyServerHandle  serverHandle, byte[] userName, byte[] pass,
                                               HarmonyNBTicket            ticket,
                                               int use_backwards) {
        super("trpc_physical_trpc_nonblocking_SERVER_restoreDefaults_thread");
        this.harmonyServer = harmonyServerObject;
        server_handle = serverHandle;
        username = userName;
        password = pass;
        nbticket = ticket;
        trpc_use_backwards = use_backwards;

      }

      private final HarmonySERVER   harmonyServer;
      
      /**
       * Drops the references to the handle, strings and ticket once the result has been delivered.
       */
      public void free()
      {
        server_handle = null;
        username               = null;
        password       = null;
        nbticket         = null;

      }

      public void run() {
        int ret_val = 0;
        // Only the direct path exists here; with a nonzero flag no call is made and 0 is reported.
        if (trpc_use_backwards == 0) {
          ret_val = harmonyServer.trpc_physical_trpc_blocking_SERVER_restoreDefaults ( server_handle, username, password, nbticket );
        }
        // finished runs before free, so the ticket still receives the result.
        if (nbticket != null) {
          nbticket.finished(ret_val);
        }
        free();
      }
    }

  /**
   * Queues the call on the handle. With no ticket it waits and returns the result. With a ticket
   * it returns 0 at once and the result arrives later through ticket.finished.
   */
  public int trpc_physical_SERVER_restoreDefaults (HarmonyServerHandle  serverHandle, byte[]  user_name, byte[]  password, HarmonyNBTicket  ticket ) {
    int ret_val = 0;
    HarmonyNBTicket         local_ticket = null;
    // Fixed at 0 here, so the bridge path is never taken.
    int use_backwards = 0;    

    if (ticket == null) {
      if (use_backwards == 0) {
        local_ticket = new HarmonyNBTicket();
        serverHandle.addFunction( new trpc_physical_trpc_nonblocking_SERVER_restoreDefaults(this, serverHandle, user_name, password, local_ticket, use_backwards) );
        // block waits for the worker's finished call. The result is then read from the third array
        // filled by check_progress, and the first two arrays are discarded.
        local_ticket.block();
        local_ticket.cancel();
        double [] dropper_db = new double[1];
        int [] dropper_i = new int[1];
        int [] result_holder =  new int[1];
        local_ticket.check_progress (dropper_db, dropper_i, result_holder);
        ret_val = result_holder[0];
      }

    } else {
      ret_val = 0;
      // Set before queueing so the ticket already refers to the handle when the worker runs.
      ticket.server_handle = serverHandle;
      serverHandle.addFunction(new trpc_physical_trpc_nonblocking_SERVER_restoreDefaults(this, serverHandle, user_name, password, ticket, use_backwards));
    }

    return ret_val;
  }

    
    /**
     * Thread for restoreNetworkFactoryDefaults; the flag given at construction picks the direct
     * call or BridgeSERVER.
     */
    public static class trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults extends Thread {
        HarmonyServerHandle      server_handle;
        HarmonyNBTicket            nbticket;
        int     trpc_use_backwards;

        public trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults(HarmonySERVER harmonyServerObject,  HarmonyServerHandle  serverHandle, 
                HarmonyNBTicket            ticket,
                int use_backwards) {
            super("trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults_thread");
            this.harmonyServer = harmonyServerObject;
            server_handle = serverHandle;
            nbticket = ticket;
            trpc_use_backwards = use_backwards;

        }

        private final HarmonySERVER   harmonyServer;
        
        public void free() {
            server_handle = null;
            nbticket         = null;
            
        }
        
        public void run() {
            int ret_val = 0;

            if (trpc_use_backwards == 0) {
                ret_val = harmonyServer.trpc_blocking_SERVER_restoreNetworkFactoryDefaults ( server_handle, nbticket );
            } else {
                ret_val = new BridgeSERVER().restoreNetworkFactoryDefaults ( server_handle, nbticket );
            }
            if (nbticket != null) {
                nbticket.finished(ret_val);
            }
            free();
        }
    }
    
    /**
     * The handle's backwards flag picks BridgeSERVER over the direct call. Without a ticket, the
     * bridge call runs synchronously on the caller's thread, while the direct path runs on a new
     * thread and waits. This starts its own thread instead of queueing through addFunction.
     */
    public int restoreNetworkFactoryDefaults (HarmonyServerHandle  serverHandle, HarmonyNBTicket  ticket ) {
        int ret_val = 0;
        HarmonyNBTicket         local_ticket = null;
        int use_backwards = 0;
        boolean signals_disabled = false;

        // A null handle is not rejected here; it falls through to the direct path.
        if (serverHandle != null && serverHandle.backwards) {
            use_backwards = 1;
        }

        if(! signals_disabled){
            if (ticket == null) {
                if (use_backwards != 0) {
                    ret_val = new BridgeSERVER().restoreNetworkFactoryDefaults (serverHandle,ticket);
                } else {
                    local_ticket = new HarmonyNBTicket();
                    new trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults(this, serverHandle,  local_ticket, use_backwards).start();
                    local_ticket.block();
                    local_ticket.cancel();
                    double [] dropper_db = new double[1];
                    int [] dropper_i = new int[1];
                    int [] result_holder =  new int[1];
                    local_ticket.check_progress (dropper_db, dropper_i, result_holder);
                    ret_val = result_holder[0];
                }
            } else {
                ret_val = 0;
                ticket.server_handle = serverHandle;
                new trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults(this, serverHandle,  ticket, use_backwards).start();
            }
        }
        return ret_val;
    }

    // SERVER_restoreNetworkFactoryDefaults
    
	public int trpc_physical_trpc_blocking_SERVER_restoreNetworkFactoryDefaults( HarmonyServerHandle  serverHandle, byte[]  userName, byte[]  password, HarmonyNBTicket  ticket )
	{
		
        // Uses the same wire format, fingerprint caching, encryption rule and error mapping as the
        // restoreDefaults call. It sends SERVER_restoreNetworkFactoryDefaults with its own
        // fingerprint.
        int   input_offset = 0;
        int   input_index = 0;
        int   output_length = 0;
        int   output_index = 0;
        int   input_length = 0;
        byte[] input_buffer = null;
        byte[] output_buffer = null;
        int   ret_val = 0;
        int   elemid  = 0x10;
        int abort  = 0;
        HarmonyServerHandle  __take_server_handle = serverHandle;

        // Fingerprinting
        String md5 = "48cf4563a806d9257601fed92de58cb8";
        String fingerprint = "4adf7ebd198f8649385d243a10fa401b";
        // Cached apart from restoreDefaults, so one call's lookup result does not affect the
        // other.
        if (trpc_blocking_SERVER_restoreNetworkFactoryDefaults_fingerprint == -1) {
          trpc_blocking_SERVER_restoreNetworkFactoryDefaults_fingerprint = serverHandle.trpc_client_fingerprint_lookup(md5, fingerprint);
        }
        if (trpc_blocking_SERVER_restoreNetworkFactoryDefaults_fingerprint == 0) {
          return -99;
        }
        if (trpc_blocking_SERVER_restoreNetworkFactoryDefaults_fingerprint == -2) {
          trpc_blocking_SERVER_restoreNetworkFactoryDefaults_fingerprint = -1;
        }

        if (serverHandle == null) {
          return -12;
        }

        synchronized (__take_server_handle.fish_state_mutex) {
          long trpc_fish_counter = EFRPCUtility.getFishCounter(__take_server_handle);
        int trpc_version = serverHandle.trpc_version;
        int encrypt =  serverHandle.encrypt;
        boolean zero_terminator = serverHandle.zero_terminator;

        // measure our input buffer: one token byte per argument, plus the string and its terminator
        input_offset += 0;
        input_offset += 1;
        if (userName != null) input_offset += EFRPCUtility.bytestrlen(userName) + 1;
        input_offset += 1;
        if (password != null) input_offset += EFRPCUtility.bytestrlen(password) + 1;


        // render into our input buffer
        //
        input_offset += 0;
        input_length = input_offset;
        if (input_length > 0) {
          input_buffer = new byte[input_length];
        }
        if (password == null) {
          input_buffer[input_index++] = 0;
        } else {
          input_buffer[input_index++] = (byte) elemid;
          int length = EFRPCUtility.bytestrlen(password);
          System.arraycopy(password, 0, input_buffer, input_index, length);
          // newer protocol versions encrypt the string together with its terminator
          if (trpc_version >= 10 && (trpc_version < 12 ? encrypt : 1) == 1) {
            input_buffer[input_index + length] = 0;
            for (int pos = input_index; pos < input_index + length + 1; pos++) {
              input_buffer[pos] = EFRPCUtility.encryptByte(input_buffer[pos], __take_server_handle);
            }
            input_index += length + 1;
          } else {
            input_index += length;
            input_buffer[input_index++] = 0;
          }
        }
        if (userName == null) {
          input_buffer[input_index++] = 0;
        } else {
          input_buffer[input_index++] = (byte) elemid;
          int length = EFRPCUtility.bytestrlen(userName);
          System.arraycopy(userName, 0, input_buffer, input_index, length);
          if (trpc_version >= 10 && (trpc_version < 12 ? encrypt : 1) == 1) {
            input_buffer[input_index + length] = 0;
            for (int pos = input_index; pos < input_index + length + 1; pos++) {
              input_buffer[pos] = EFRPCUtility.encryptByte(input_buffer[pos], __take_server_handle);
            }
            input_index += length + 1;
          } else {
            input_index += length;
            input_buffer[input_index++] = 0;
          }
        }

        if (input_index != input_length) {
          System.err.println("SERVER_restoreNetworkFactoryDefaults: ERROR: input_index " + input_index +
                                     " != input_length " + input_length);
        }

        

        
        int [] status = new int[1];
        status[0] = 0; 

        if (abort != 0) {
          status[0] = -89;
          output_buffer = null;
        }

        if (serverHandle.m_socket == null) {
          status[0] = -88;
          output_buffer = null;
        }

        if (status[0] == 0) {
          if (trpc_blocking_SERVER_restoreNetworkFactoryDefaults_fingerprint == 1) {
            output_buffer = serverHandle.m_socket.trpc_call("SERVER_restoreNetworkFactoryDefaults",
                                             input_buffer,
                                             status,
                                             trpc_version,
                                             1,
                                             17,
                                             serverHandle.timeout,
                                             0,
                                             trpc_fish_counter,
                                             "match", ticket);
          } else {
            output_buffer = serverHandle.m_socket.trpc_call("SERVER_restoreNetworkFactoryDefaults",
                                             input_buffer,
                                             status,
                                             trpc_version,
                                             1,
                                             17,
                                             serverHandle.timeout,
                                             0,
                                             trpc_fish_counter,
                                             fingerprint, ticket);
          }
        }

        if ((output_buffer != null)) {
          output_length = output_buffer.length;
        } else {
          if (status[0] >= 0) {
            status[0] = -1030;
          }
        }

        if ((status[0] < 0)) {
          int transport_error = status[0];
          output_length = transport_error;
          switch (transport_error) {
            case -2 : 
                            ret_val = -2;
                            break;
            case -4 : 
                            ret_val = -99;
                            break;
            case -90: 
                            ret_val = -102;
                            break;
            case -1027 :
                            ret_val = -103;
                            break;
            case -1030 :
                            ret_val = -10;
                            break; 
            case -1035 :
                            ret_val = -60;
                            break;
            case -89 :
                            ret_val = -41;
                            break;
            case -88 :  // TRPC_NULL_SOCKET
                            ret_val = -12;
                            break;
            case -87 :
                            ret_val = -24;
                            break;  
            default :
                            ret_val = -100;
              
          }
        }


        // Same rule: the reply must be exactly 4 bytes or the result becomes -3.
        if (output_length >= 0) {
          ret_val = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, __take_server_handle, encrypt);
          output_index+=4;
          if (output_index != output_length) {
            System.err.println("SERVER_restoreNetworkFactoryDefaults: ERROR: output_index " + output_index + " != output_length " + output_length);
            ret_val = -3;
          }
        }
        }
        return(ret_val);
      }

	  private int trpc_blocking_SERVER_restoreNetworkFactoryDefaults_fingerprint = -1;

   //SERVER_restoreNetworkFactoryDefaults non_blocking thread class

    public static class trpc_physical_trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults extends Thread {
      /**
       * Thread that runs the physical network-factory-defaults call; like the restoreDefaults
       * thread, it has no bridge path.
       */
      HarmonyServerHandle      server_handle;
      byte[]              username;
      byte[]              password;
      HarmonyNBTicket            nbticket;
      int     trpc_use_backwards;

      public trpc_physical_trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults(HarmonySERVER harmonyServerObject, HarmonyServerHandle  serverHandle, byte[] userName, byte[] pass,
                                               HarmonyNBTicket            ticket,
                                               int use_backwards) {
        super("trpc_physical_trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults_thread");
        this.harmonyServer = harmonyServerObject;
        server_handle = serverHandle;
        username = userName;
        password = pass;
        nbticket = ticket;
        trpc_use_backwards = use_backwards;

      }

      private final HarmonySERVER   harmonyServer;

      public void free()
      {
        server_handle = null;
        username               = null;
        password       = null;
        nbticket         = null;

      }

      public void run() {
        int ret_val = 0;
        if (trpc_use_backwards == 0) {
          ret_val = harmonyServer.trpc_physical_trpc_blocking_SERVER_restoreNetworkFactoryDefaults ( server_handle, username, password, nbticket );
        }
        if (nbticket != null) {
          nbticket.finished(ret_val);
        }
        free();
      }
    }

  /**
   * Same queuing and waiting rules as trpc_physical_SERVER_restoreDefaults.
   */
  public int trpc_physical_SERVER_restoreNetworkFactoryDefaults (HarmonyServerHandle  serverHandle, byte[]  user_name, byte[]  password, HarmonyNBTicket  ticket ) {
    int ret_val = 0;
    HarmonyNBTicket         local_ticket = null;
    int use_backwards = 0;    

    if (ticket == null) {
      if (use_backwards == 0) {
        local_ticket = new HarmonyNBTicket();
        serverHandle.addFunction( new trpc_physical_trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults(this, serverHandle, user_name, password, local_ticket, use_backwards) );
        local_ticket.block();
        local_ticket.cancel();
        double [] dropper_db = new double[1];
        int [] dropper_i = new int[1];
        int [] result_holder =  new int[1];
        local_ticket.check_progress (dropper_db, dropper_i, result_holder);
        ret_val = result_holder[0];
      }

    } else {
      ret_val = 0;
      ticket.server_handle = serverHandle;
      serverHandle.addFunction(new trpc_physical_trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults(this, serverHandle, user_name, password, ticket, use_backwards));
    }

    return ret_val;
  }

  
    // SERVER_saveConfiguration non-blocking thread class
    
    public static class trpc_nonblocking_SERVER_saveConfiguration extends Thread {
        /**
         * Thread for saveConfiguration; filename is passed unchanged to the direct or bridge call.
         */
        HarmonyServerHandle      server_handle;
        byte[]            filename;
        HarmonyNBTicket            nbticket;
        int     trpc_use_backwards;
        
        public trpc_nonblocking_SERVER_saveConfiguration(HarmonySERVER harmonyServerObject, HarmonyServerHandle  serverHandle,
                byte[]           saveName,
                HarmonyNBTicket            ticket,
                int use_backwards) {
            super("trpc_nonblocking_SERVER_saveConfiguration_thread");
            this.harmonyServer = harmonyServerObject;
            server_handle = serverHandle;
            filename = saveName;
            nbticket = ticket;
            trpc_use_backwards = use_backwards;
        }
        
        private final HarmonySERVER   harmonyServer;
        
        public void free() {
            server_handle = null;
            filename        = null;
            nbticket         = null;
            
        }
        
        public void run() {
            int ret_val = 0;
            if (trpc_use_backwards == 0) {
                ret_val = harmonyServer.trpc_blocking_SERVER_saveConfiguration ( server_handle, filename, nbticket );
            } else {
                ret_val = new BridgeSERVER().saveConfiguration ( server_handle, filename, nbticket );
            }
            if (nbticket != null) {
                nbticket.finished(ret_val);
            }
            free();
        }
    }
    
    
    // SERVER_saveConfiguration(filename)
    
    public int saveConfiguration (HarmonyServerHandle  serverHandle,  byte[]  filename,  HarmonyNBTicket  ticket ) {
        // Routing works as in restoreNetworkFactoryDefaults. The handle's backwards flag picks
        // BridgeSERVER, and a null ticket makes the call wait for its result. A given ticket gets
        // 0 back at once, with the result reported through it later.
        int ret_val = 0;
        HarmonyNBTicket         local_ticket = null;
        int use_backwards = 0;
        boolean signals_disabled = false;
        
        if (serverHandle != null && serverHandle.backwards) {
            use_backwards = 1;
        }
        
        
        if(! signals_disabled){
            if (ticket == null) {
                if (use_backwards != 0) {
                    ret_val = new BridgeSERVER().saveConfiguration (serverHandle, filename, ticket);
                } else {
                    local_ticket = new HarmonyNBTicket();
                    new trpc_nonblocking_SERVER_saveConfiguration(this, serverHandle,  filename, local_ticket, use_backwards).start();
                    local_ticket.block();
                    local_ticket.cancel();
                    double [] dropper_db = new double[1];
                    int [] dropper_i = new int[1];
                    int [] result_holder =  new int[1];
                    local_ticket.check_progress (dropper_db, dropper_i, result_holder);
                    ret_val = result_holder[0];
                }
            } else {
                ret_val = 0;
                ticket.server_handle = serverHandle;
                new trpc_nonblocking_SERVER_saveConfiguration(this, serverHandle,  filename, ticket, use_backwards).start();
            }
        }
        return ret_val;
    }



}
