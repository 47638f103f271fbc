package com.brirolor.harmony_efi_color;

import com.brirolor.harmony_bridge.BridgeCOLORAPI;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyCOLORAPI {
  
  /************************-- ICCM_deleteProfile (ICCM) --*************************
   * Deletes an ICC profile from the ICC profile repository.
   *  
   * unsigned32 delete_profile(
   *   in  byte8_containing ICCM.ColorProfileID profile_id,
   *   in  session&);
   *  
   * Return value is 0 (zero) or an error code of type ICCM.ColorError.
   */
  
  
  
  /** Runs ICCM_deleteProfile on its own thread and hands the result to the ticket. */
  public static class trpc_nonblocking_ICCM_deleteProfile extends Thread {
    private final HarmonyCOLORAPI owner;
    HarmonySessionHandle handle;
    byte   profile_id[];
    int    profile_id_is_null;
    HarmonyNBTicket  nbticket;
    /**
     * Zero sends the call through the owner's blocking marshaller. Any other value sends it
     * through BridgeCOLORAPI.
     */
    int trpc_use_backwards;
    
    public trpc_nonblocking_ICCM_deleteProfile(HarmonyCOLORAPI enclosingInstance, 
                           final HarmonySessionHandle param_handle,
                                final byte   param_profile_id[],
                           final HarmonyNBTicket   param_nbticket, int _trpc_use_backwards)
    {
      super("trpc_nonblocking_ICCM_deleteProfile_thread");
      this.owner = enclosingInstance;
      profile_id_is_null = 0;
      
      handle = param_handle;
      profile_id = param_profile_id;
      nbticket = param_nbticket;
      trpc_use_backwards = _trpc_use_backwards;
    }
    
    public void free()
    {
      handle = null;
      profile_id = null;
      nbticket = null;
    }
    
    /**
     * The same ticket goes to the worker call and to finished(). A caller waiting on it gets the
     * worker's return value whichever path ran.
     */
    public void run() {
      int ret_result = 0;
      if (trpc_use_backwards == 0) {
        ret_result = owner.trpc_blocking_ICCM_deleteProfile(handle, profile_id, nbticket);
      } else {
        BridgeCOLORAPI BridgeAPI = new BridgeCOLORAPI();
        ret_result = BridgeAPI.ICCM_deleteProfile (handle, profile_id, nbticket); 
      }
      if (nbticket != null) {
        nbticket.finished(ret_result);
      }
      
      // References are released only after finished() has delivered the result. The thread object
      // no longer holds the caller's buffers or ticket.
      free();
    }
    
  }
  
  
  

  /**
   * Dispatch rules: a null nbticket makes the call synchronous and returns the server's result. A
   * non-null nbticket queues the work and returns 0 at once, and the real result arrives only
   * through that ticket. A null handle fails on the first line.
   */
  public int ICCM_deleteProfile (final HarmonySessionHandle handle, final byte profile_id[], HarmonyNBTicket nbticket) {
    int ret_result = 0;
    boolean backwards = false;
    boolean do_request = true;
    boolean finalized = false;
    
    if (handle.server_handle != null) {
      // Only a present server handle with backwards set selects the bridge. A null server handle
      // leaves backwards false.
      if (handle.server_handle.backwards == true) {
        backwards = true;
      }
      
    }
    
    if (do_request) {
    
      if (nbticket == null) {
        if (backwards == true) {
          // The synchronous bridge path runs on the caller's thread with a null ticket, so no
          // worker thread or ticket is involved.
          BridgeCOLORAPI BridgeAPI = new BridgeCOLORAPI();
          ret_result = BridgeAPI.ICCM_deleteProfile (handle, profile_id, nbticket);
        } else {
    
          // The synchronous non-bridge path still goes through a worker thread and a private
          // ticket. The caller waits on that ticket. Here backwards is false, so the thread always
          // uses the blocking marshaller.
          final HarmonyNBTicket real_nbticket = new HarmonyNBTicket();
          new trpc_nonblocking_ICCM_deleteProfile(this, handle, profile_id, real_nbticket, 
                  (backwards?1:0) ).start();
          /** Examine the ticket for the result */
          real_nbticket.block();
          
          
          /** Done with this ticket; read back its result. */
          real_nbticket.cancel();
          
          // check_progress fills one-element arrays as out parameters; only result[0] is used.
          double[] progress =  new double[1];
          int[] message =  new int[1];
          int[] result =  new int[1];
          real_nbticket.check_progress(progress, message, result);
          progress = null;
          
          ret_result = result[0];
        }
        finalized = true;
    
      } else {
        /** Just schedule asynchronous execution and
         *  -- immediately return --
         */
        ret_result = 0;
        
        // The ticket is tied to this server handle before the task is queued.
        nbticket.server_handle = handle.server_handle;
        trpc_nonblocking_ICCM_deleteProfile func_task = new trpc_nonblocking_ICCM_deleteProfile(this, handle, 
                                   profile_id,
                      nbticket, (backwards?1:0) );
        // The work is handed to the server handle's function queue instead of being started here;
        // when it runs is up to addFunction.
        handle.server_handle.addFunction(func_task);
        
        func_task = null;
        finalized = true;
      }
    
    }
    
    return ret_result;
  }
  
  
  
  /************************-- ICCM_renameProfile (ICCM) --*************************
   * Sets the description field of an ICC profile.
   *  
   * unsigned32 rename_profile(
   *   in  byte8_containing ICCM.ColorProfileID profile_id,
   *   in  byte8_containing string description,
   *   in  session&);
   *  
   * Return value is 0 (zero) or an error code of type ICCM.ColorError.
   */
  
  
  
  /** Runs ICCM_renameProfile on its own thread and hands the result to the ticket. */
  public static class trpc_nonblocking_ICCM_renameProfile extends Thread {
    private final HarmonyCOLORAPI owner;
    HarmonySessionHandle handle;
    byte   profile_id[];
    int    profile_id_is_null;
    byte   description[];
    int    description_is_null;
    HarmonyNBTicket  nbticket;
    int trpc_use_backwards;
    
    public trpc_nonblocking_ICCM_renameProfile(HarmonyCOLORAPI enclosingInstance, final HarmonySessionHandle param_handle,
                                               final byte   param_profile_id[],
                                               final byte   param_description[],
                                               final HarmonyNBTicket   param_nbticket, int _trpc_use_backwards)
    {
      super("trpc_nonblocking_ICCM_renameProfile_thread");
      this.owner = enclosingInstance;
      profile_id_is_null = 0;
      description_is_null = 0;
      
      handle = param_handle;
      profile_id = param_profile_id;
      description = param_description;
      nbticket = param_nbticket;
      trpc_use_backwards = _trpc_use_backwards;
    }
    
    public void free()
    {
      handle = null;
      profile_id = null;
      description = null;
      nbticket = null;
    }
    
    public void run() {
      int ret_result = 0;
      if (trpc_use_backwards == 0) {
        ret_result = owner.trpc_blocking_ICCM_renameProfile(handle, profile_id, description, nbticket);
      } else {
        BridgeCOLORAPI BridgeAPI = new BridgeCOLORAPI();
        ret_result = BridgeAPI.ICCM_renameProfile
         (handle, profile_id, description, nbticket); 
      }
      if (nbticket != null) {
        nbticket.finished(ret_result);
      }
      
      free();
    }
    
  }

  /**
   * Same dispatch rules as ICCM_deleteProfile: a null nbticket blocks for the result, and a
   * non-null one queues the call and returns 0.
   */
  public int ICCM_renameProfile (final HarmonySessionHandle handle, final byte profile_id[], final byte description[], HarmonyNBTicket nbticket) {
    int ret_result = 0;
    boolean backwards = false;
    boolean do_request = true;
    boolean finalized = false;
    
    if (handle.server_handle != null) {
      if (handle.server_handle.backwards == true) {
        backwards = true;
      }
      
    }
    
    if (do_request) {
    
      if (nbticket == null) {
        if (backwards == true) {
          BridgeCOLORAPI BridgeAPI = new BridgeCOLORAPI();
          ret_result = BridgeAPI.ICCM_renameProfile (handle, profile_id, description, nbticket);
        } else {
    
          final HarmonyNBTicket real_nbticket = new HarmonyNBTicket();
          new trpc_nonblocking_ICCM_renameProfile(this, handle, profile_id, description, real_nbticket, 
                  (backwards?1:0) ).start();
          /** Examine the ticket for the result */
          real_nbticket.block();
          
          
          /** Done with this ticket; read back its result. */
          real_nbticket.cancel();
          
          double[] progress =  new double[1];
          int[] message =  new int[1];
          int[] result =  new int[1];
          real_nbticket.check_progress(progress, message, result);
          progress = null;
          
          ret_result = result[0];
        }
        finalized = true;
    
      } else {
        /** Just schedule asynchronous execution and
         *  -- immediately return --
         */
        ret_result = 0;
        
        nbticket.server_handle = handle.server_handle;
        trpc_nonblocking_ICCM_renameProfile func_task = new trpc_nonblocking_ICCM_renameProfile(this, handle, 
                                   profile_id,
                                   description,
                      nbticket, (backwards?1:0) );
        handle.server_handle.addFunction(func_task);
        
        func_task = null;
        finalized = true;
      }
    
    }
    
    return ret_result;
  }
  
  /**
   * Marshals one ICCM_renameProfile request, sends it and decodes the 4-byte result. Fixed error
   * returns are -99 when the fingerprint lookup found no match and -3 when the reply length is
   * wrong.
   */
  public int trpc_blocking_ICCM_renameProfile(HarmonySessionHandle handle, byte profile_id[], byte description[],
                                               HarmonyNBTicket nbticket) 
    {   
      
      int input_offset = 0;              
      int result_offset = 0;
      byte[] input_data = null;           
      byte[] result_data = null;

      
      int parameter_count = 1;
      int input_length = input_offset;
      int result_length = 0; 
      int ret_result = 0;
      
      int parm_header;
      int request_type = 16;

      int abort = 0;
      
      HarmonyServerHandle server_handle = handle.server_handle;
      // Identity and key are fixed for this operation. The key is also sent with each call unless
      // the lookup reported a match.
      String fingerprintIdentity = "bb3a9674346c1fa52bd7c0d290fa65e1";
      String fingerprintKey = "1cfb061de58b69c7fde2649f3a313724";
      /***********************************************************************
       * Fingerprint trpc client interface for:
       *  ICCM_renameProfile
       ***********************************************************************/
      if (trpc_blocking_ICCM_renameProfile_fingerprint == (-1)) { /* haven't checked */
          // The lookup result is cached in a per-instance field. Values used: -1 not yet checked,
          // 0 no match, -2 check again next call, 1 match. Any other value is kept and treated
          // like a non-match when sending.
          trpc_blocking_ICCM_renameProfile_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(
              fingerprintIdentity, fingerprintKey);
      }
      
      // Once 0 is stored the field is never looked up again, so every later call on this instance
      // returns -99.
      if (trpc_blocking_ICCM_renameProfile_fingerprint == 0 /* no match */) {
          return -99;
      }

      if (trpc_blocking_ICCM_renameProfile_fingerprint == -2) {
          /* look up again on the next call */
          trpc_blocking_ICCM_renameProfile_fingerprint = -1;
      }
      
      if (handle.server_handle == null)
        return ret_result;      
      // The fish counter is read and the request is sent while holding fish_state_mutex. No other
      // code taking that mutex can run between reading the counter and the call.
      synchronized (server_handle.fish_state_mutex) {
      long fish_state = EFRPCUtility.getFishCounter(server_handle);
      int trpc_version = handle.server_handle.trpc_version;
      int use_encrypt = handle.server_handle.encrypt;
      boolean use_zeroTerminator = handle.server_handle.zero_terminator;
      
      /**********************************************************
       * calculate the size of data needed to be sent out
       **********************************************************/
      int profile_id_length = 0;
      int description_length = 0;
      // Every parameter gets a one-byte header, whether it is null or not: a null parameter is
      // sent as that single 0 byte.
      parm_header = 1;
      
      if (description != null) {
        // Example: a description with bytestrlen 3 and a profile_id with bytestrlen 8 give (3+1)+1
        // + (8+1)+1 + 4 = 19 bytes. That is header, bytes and terminator for each string, plus the
        // session handle.
        description_length +=  EFRPCUtility.bytestrlen(description) + 1;
        input_length += description_length;
      }
      if ( (parm_header > 0) || (description != null) ) {
        input_length += parm_header;
      }
      if (profile_id != null) {
        profile_id_length +=  EFRPCUtility.bytestrlen(profile_id) + 1;
        input_length += profile_id_length;
      }
      if ( (parm_header > 0) || (profile_id != null) ) {
        input_length += parm_header;
      }
      // Four bytes for the session's secure_handle, written last.
      input_length += 4;
      
      /**********************************************************
       * marshall in parameter data here
       **********************************************************/
      if (input_length > 0) input_data = new byte[input_length];
      // Parameters go on the wire in reverse of their declared order: description, then
      // profile_id, then the session handle. The size sum above does not depend on order, but the
      // writes must stay in this order.
      input_offset = 0;
      if (description == null) {
        input_data[input_offset++] = 0;
      } else {
        // A present string starts with the low byte of request_type (16); a null one is the single
        // 0 byte written above.
        input_data[input_offset++] = (byte)(0xff & request_type);
        // Strings are encrypted only when trpc_version is 10 or more and encrypt is 1. Encryption
        // is byte for byte and covers the terminator too, so both paths write the same number of
        // bytes.
        if (trpc_version >= 10) {
            if (use_encrypt == 1) {
                int elem_strlen = EFRPCUtility.bytestrlen(description);
                System.arraycopy(description, 0,
                                 input_data, input_offset,
                                 elem_strlen);
                input_data[input_offset + elem_strlen] = (byte)((int)0);
                
                int tmp_offset = input_offset;
                // Each byte is replaced in place in input_data, after the copy and the terminator
                // are in the buffer.
                for (; tmp_offset < input_offset + elem_strlen + 1; tmp_offset++) {
                  input_data[tmp_offset] = EFRPCUtility.encryptByte(input_data[tmp_offset], server_handle);
                }
                
                elem_strlen++;
                input_offset += elem_strlen;
            } else {
                System.arraycopy(description, 0,
                                 input_data, input_offset,
                                 EFRPCUtility.bytestrlen(description));      
                input_offset += EFRPCUtility.bytestrlen(description);
                
                input_data[input_offset] = 0;
                input_offset++;
            }
        } else {
            System.arraycopy(description, 0,
                             input_data, input_offset,
                             EFRPCUtility.bytestrlen(description));      
            input_offset += EFRPCUtility.bytestrlen(description);
            
            input_data[input_offset] = 0;
            input_offset++;
        }
      }
      if (profile_id == null) {
        input_data[input_offset++] = 0;
      } else {
        input_data[input_offset++] = (byte)(0xff & request_type);
        if (trpc_version >= 10) {
            if (use_encrypt == 1) {
                int elem_strlen = EFRPCUtility.bytestrlen(profile_id);
                System.arraycopy(profile_id, 0,
                                 input_data, input_offset,
                                 elem_strlen);
                input_data[input_offset + elem_strlen] = (byte)((int)0);
                
                int tmp_offset = input_offset;
                for (; tmp_offset < input_offset + elem_strlen + 1; tmp_offset++) {
                  input_data[tmp_offset] = EFRPCUtility.encryptByte(input_data[tmp_offset], server_handle);
                }
                
                elem_strlen++;
                input_offset += elem_strlen;
            } else {
                System.arraycopy(profile_id, 0,
                                 input_data, input_offset,
                                 EFRPCUtility.bytestrlen(profile_id));      
                input_offset += EFRPCUtility.bytestrlen(profile_id);
                
                input_data[input_offset] = 0;
                input_offset++;
            }
        } else {
            System.arraycopy(profile_id, 0,
                             input_data, input_offset,
                             EFRPCUtility.bytestrlen(profile_id));      
            input_offset += EFRPCUtility.bytestrlen(profile_id);
            
            input_data[input_offset] = 0;
            input_offset++;
        }
      }
      
      // The secure handle is written with the same version and encrypt settings as the strings.
      EFRPCUtility.int32ToBuffer(input_data, input_offset, handle.secure_handle, trpc_version, server_handle, use_encrypt);
      input_offset += 4;
      /**********************************************************
       * end marshalling
       **********************************************************/
      if (input_offset != input_length) {
        System.err.println("ICCM_renameProfile: " + 
          "ERROR: input_index " + input_offset + 
          " != input_length " + input_length);
      }
      
      int[] status_var = new int[1];
      status_var[0] = 0;
      
      if (abort != 0) {
        status_var[0] = -89;
        result_data = null;
      } 
      
      // Without a socket no call is made and result_data stays null.
      if (handle.server_handle.m_socket == null) {
        status_var[0] = -88;
        result_data = null;
      }
      
      if (status_var[0] == 0) { 
          if (trpc_blocking_ICCM_renameProfile_fingerprint == 1) {
              // A cached match sends the literal "match" instead of the fingerprint key. This
              // includes a -2 reset to -1 above, which sends the key.
              result_data = handle.server_handle.m_socket
                  .trpc_call("ICCM_renameProfile", input_data, status_var, trpc_version,
                  parameter_count, 23, handle.server_handle.timeout,
                  0,
                  fish_state, "match", nbticket);
          } else {
              result_data = handle.server_handle.m_socket
                  .trpc_call("ICCM_renameProfile", input_data, status_var, trpc_version,
                  parameter_count, 23, handle.server_handle.timeout,
                  0,
                  fish_state, fingerprintKey, nbticket);
          }
      }
      
      // A null reply with a non-negative status becomes -1030. Any negative status is copied into
      // result_length, which skips the decoding below, so ret_result keeps its earlier value.
      if (result_data != null) {
        result_length = result_data.length;
      } else if (status_var[0] >= 0) {
        status_var[0] = -1030;            
      }
      if (status_var[0] < 0) {
        result_length = status_var[0];
      }
      
      /**********************************************************
       * convert and assign result data to proper return values
       **********************************************************/  
      if (result_length >= 0) {
        /* get result from buffer */
        ret_result = EFRPCUtility.bufferToint32(result_data, result_offset, trpc_version, server_handle, use_encrypt);
        result_offset += 4;
      }
      
      // The reply must be exactly the one 4-byte result; any other length replaces the decoded
      // value with -3.
      if ( (result_length >= 0) && (result_offset != result_length) ) {
        System.err.println("ICCM_renameProfile: ERROR: output_index " + result_offset + " != output_length "
            + result_length);
        ret_result = -3;
      }
      }    // synchronized fish_state_mutex
      
      return ret_result;  
    }
  /**
   * Per instance, not static: each HarmonyCOLORAPI does its own first lookup.
   */
  private int trpc_blocking_ICCM_renameProfile_fingerprint = (-1);
  
  
  
  /***********************-- ICCM_renameProfile2 (ICCM) --************************
   * Sets the description field of an ICC profile, one string per locale.
   *  
   * unsigned32 rename_profile_2(
   *   in  byte8_containing ICCM.ColorProfileID profile_id,
   *   in  sequence&lt;byte8_containing string&gt; locales,
   *   in  sequence&lt;byte8_containing string&gt; descriptions,
   *   in  session&);
   *  
   * Return value is 0 (zero) or an error code of type ICCM.ColorError.
   */
  
  
  
  /** Runs ICCM_renameProfile2 on its own thread and hands the result to the ticket. */
  public static class trpc_nonblocking_ICCM_renameProfile2 extends Thread {
    private final HarmonyCOLORAPI owner;
    HarmonySessionHandle handle;
    byte   profile_id[];
    int    profile_id_is_null;
    byte   locales[][];
    int    locales_is_null;
    byte   descriptions[][];
    int    descriptions_is_null;
    /**
     * Number of entries read from both locales and descriptions.
     */
    long   n_entries;
    HarmonyNBTicket  nbticket;
    int trpc_use_backwards;
    
    public trpc_nonblocking_ICCM_renameProfile2(HarmonyCOLORAPI enclosingInstance, final HarmonySessionHandle param_handle,
                                                final byte   param_profile_id[],
                                                final byte   param_locales[][],
                                                final byte   param_descriptions[][],
                                                final long   param_n_entries,
                                                final HarmonyNBTicket   param_nbticket, int _trpc_use_backwards)
    {
      super("trpc_nonblocking_ICCM_renameProfile2_thread");
      this.owner = enclosingInstance;
      profile_id_is_null = 0;
      locales_is_null = 0;
      descriptions_is_null = 0;
      
      handle = param_handle;
      profile_id = param_profile_id;
      locales = param_locales;
      descriptions = param_descriptions;
      n_entries = param_n_entries;
      nbticket = param_nbticket;
      trpc_use_backwards = _trpc_use_backwards;
    }
    
    public void free()
    {
      handle = null;
      profile_id = null;
      locales = null;
      descriptions = null;
      nbticket = null;
    }
    
    public void run() {
      int ret_result = 0;
      if (trpc_use_backwards == 0) {
        ret_result = owner.trpc_blocking_ICCM_renameProfile2(handle, profile_id, locales, descriptions, n_entries, nbticket);
      } else {
        BridgeCOLORAPI BridgeAPI = new BridgeCOLORAPI();
        ret_result = BridgeAPI.ICCM_renameProfile2
         (handle, profile_id, locales, descriptions, n_entries, nbticket); 
      }
      if (nbticket != null) {
        nbticket.finished(ret_result);
      }
      
      free();
    }
    
  }

  /**
   * Same dispatch rules as ICCM_deleteProfile. Both sequence arrays are walked for n_entries
   * elements.
   */
  public int ICCM_renameProfile2 (final HarmonySessionHandle handle, final byte profile_id[], 
                                  final byte locales[][], final byte descriptions[][], 
                                  final long n_entries, HarmonyNBTicket nbticket) {
    int ret_result = 0;
    boolean backwards = false;
    boolean do_request = true;
    boolean finalized = false;
    
    if (handle.server_handle != null) {
      if (handle.server_handle.backwards == true) {
        backwards = true;
      }
      
    }
    
    if (do_request) {
    
      if (nbticket == null) {
        if (backwards == true) {
          BridgeCOLORAPI BridgeAPI = new BridgeCOLORAPI();
          ret_result = BridgeAPI.ICCM_renameProfile2 (handle, profile_id, locales, descriptions, n_entries, nbticket);
        } else {
    
          final HarmonyNBTicket real_nbticket = new HarmonyNBTicket();
          new trpc_nonblocking_ICCM_renameProfile2(this, handle, profile_id, locales, descriptions, n_entries,
                real_nbticket, (backwards?1:0) ).start();
          /** Examine the ticket for the result */
          real_nbticket.block();
          
          
          /** Done with this ticket; read back its result. */
          real_nbticket.cancel();
          
          double[] progress =  new double[1];
          int[] message =  new int[1];
          int[] result =  new int[1];
          real_nbticket.check_progress(progress, message, result);
          progress = null;
          
          ret_result = result[0];
        }
        finalized = true;
    
      } else {
        /** Just schedule asynchronous execution and
         *  -- immediately return --
         */
        ret_result = 0;
        
        nbticket.server_handle = handle.server_handle;
        trpc_nonblocking_ICCM_renameProfile2 func_task = new trpc_nonblocking_ICCM_renameProfile2(this, handle, 
                                   profile_id,
                                   locales,
                                   descriptions,
                                   n_entries,
                      nbticket, (backwards?1:0) );
        handle.server_handle.addFunction(func_task);
        
        func_task = null;
        finalized = true;
      }
    
    }
    
    return ret_result;
  }
  
  /**
   * Marshals ICCM_renameProfile2: the entry count, the descriptions sequence, the locales
   * sequence, profile_id and the session handle. The error returns and fingerprint handling are
   * the same as in trpc_blocking_ICCM_renameProfile.
   */
  public int trpc_blocking_ICCM_renameProfile2(HarmonySessionHandle handle, byte profile_id[], 
                                                byte locales[][], byte descriptions[][], long n_entries,
                                                HarmonyNBTicket nbticket) 
    {   
      
      int input_offset = 0;              
      int result_offset = 0;
      byte[] input_data = null;           
      byte[] result_data = null;

      
      int parameter_count = 1;
      int input_length = input_offset;
      int result_length = 0; 
      int ret_result = 0;
      
      int parm_header;
      int request_type = 16;

      int abort = 0;
      
      HarmonyServerHandle server_handle = handle.server_handle;
      String fingerprintIdentity = "f64f9f71034dd1459075a40ff807fc50";
      String fingerprintKey = "50f446673843ba87c548d63e8a448069";
      /***********************************************************************
       * Fingerprint trpc client interface for:
       *  ICCM_renameProfile2
       ***********************************************************************/
      if (trpc_blocking_ICCM_renameProfile2_fingerprint == (-1)) { /* haven't checked */
          // Same fingerprint cache states as for ICCM_renameProfile, held in a separate field for
          // this operation.
          trpc_blocking_ICCM_renameProfile2_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(
              fingerprintIdentity, fingerprintKey);
      }
      
      if (trpc_blocking_ICCM_renameProfile2_fingerprint == 0 /* no match */) {
          return -99;
      }

      if (trpc_blocking_ICCM_renameProfile2_fingerprint == -2) {
          /* look up again on the next call */
          trpc_blocking_ICCM_renameProfile2_fingerprint = -1;
      }
      
      if (handle.server_handle == null)
        return ret_result;      
      // Counter read and call stay under one lock, as in trpc_blocking_ICCM_renameProfile.
      synchronized (server_handle.fish_state_mutex) {
      long fish_state = EFRPCUtility.getFishCounter(server_handle);
      int trpc_version = handle.server_handle.trpc_version;
      int use_encrypt = handle.server_handle.encrypt;
      boolean use_zeroTerminator = handle.server_handle.zero_terminator;
      
      /**********************************************************
       * calculate the size of data needed to be sent out
       **********************************************************/
      int profile_id_length = 0;
      int locales_length = 0;
      int descriptions_length = 0;
      int n_entries_length = 0;
      parm_header = 1;
      
      if (profile_id != null) {
        profile_id_length +=  EFRPCUtility.bytestrlen(profile_id) + 1;
        input_length += profile_id_length;
      }
      if ( (parm_header > 0) || (profile_id != null) ) {
        input_length += parm_header;
      }
      if (locales != null) {
        // A non-null locales or descriptions array must have at least (int) n_entries elements.
        // Individual entries may be null. A count that casts to zero or less sends empty
        // sequences.
        for (int seqindex = 0 ; seqindex < (int) n_entries; seqindex++) {
          int entry_length = 0;
          // With trpc_version 2 or later every entry, null or not, takes one header byte. A
          // non-null entry also takes its bytes plus a terminator.
          if (trpc_version >= 2) {
            entry_length += 1;
          }
          if (locales[seqindex] != null) {
            entry_length +=  EFRPCUtility.bytestrlen(locales[seqindex]) + 1;
          }
          
          locales_length += entry_length;
        }
        input_length += locales_length;
      }
      if ( (parm_header > 0) || (locales != null) ) {
        input_length += parm_header;
      }
      if (descriptions != null) {
        // Example at version 2 or later: n_entries 2, locales of bytestrlen 2 and 2, descriptions
        // of bytestrlen 5 and null, profile_id of bytestrlen 8. That gives (4+4)+1 + (7+1)+1 +
        // (9+1) + 4 + 4 = 36 bytes.
        for (int seqindex = 0 ; seqindex < (int) n_entries; seqindex++) {
          int entry_length = 0;
          if (trpc_version >= 2) {
            entry_length += 1;
          }
          if (descriptions[seqindex] != null) {
            entry_length +=  EFRPCUtility.bytestrlen(descriptions[seqindex]) + 1;
          }
          descriptions_length += entry_length;
        }
        input_length += descriptions_length;
      }
      if ( (parm_header > 0) || (descriptions != null) ) {
        input_length += parm_header;
      }
      // The entry count always takes 4 bytes, even when both sequences are null.
      n_entries_length += 4;
      input_length += n_entries_length;
      /* session handle */
      input_length += 4;
      
      /**********************************************************
       * marshall in parameter data here
       **********************************************************/
      if (input_length > 0) input_data = new byte[input_length];
      input_offset = 0;
      // The count goes first, so the receiver knows how many entries follow in each sequence.
      EFRPCUtility.uint32ToBuffer(input_data, input_offset, n_entries, trpc_version, server_handle, use_encrypt);
      input_offset += 4;
      // Sequences are written in reverse of their declared order: descriptions before locales.
      if (descriptions == null) {
        input_data[input_offset++] = 0;
      } else {
        // A present sequence starts with the request_type byte; a null sequence is the single 0
        // byte.
        input_data[input_offset++] = (byte)(0xff & request_type);
        for (int seqindex = 0; seqindex < (int) n_entries; seqindex++) {
          // A null entry is one 0 byte. A non-null entry gets its own request_type byte at version
          // 2 or later, then the string and terminator.
          if (descriptions[seqindex] == null) {
            input_data[input_offset++] = 0;
          } else {
            if (trpc_version >= 2) {
              input_data[input_offset++] = (byte)(0xff & request_type);
            }
            // Same encryption rule as single strings: version 10 or more with encrypt 1,
            // terminator included, and the length is unchanged.
            if (trpc_version >= 10) {
                if (use_encrypt == 1) {
                    int elem_strlen = EFRPCUtility.bytestrlen(descriptions[seqindex]);
                    System.arraycopy(descriptions[seqindex], 0,
                                     input_data, input_offset,
                                     elem_strlen);
                    input_data[input_offset + elem_strlen] = (byte)((int)0);
                    
                    int tmp_offset = input_offset;
                    for (; tmp_offset < input_offset + elem_strlen + 1; tmp_offset++) {
                      input_data[tmp_offset] = EFRPCUtility.encryptByte(input_data[tmp_offset], server_handle);
                    }
                    
                    elem_strlen++;
                    input_offset += elem_strlen;
                } else {
                    System.arraycopy(descriptions[seqindex], 0,
                                     input_data, input_offset,
                                     EFRPCUtility.bytestrlen(descriptions[seqindex]));      
                    input_offset += EFRPCUtility.bytestrlen(descriptions[seqindex]);
                    
                    input_data[input_offset] = 0;
                    input_offset++;
                }
            } else {
                System.arraycopy(descriptions[seqindex], 0,
                                 input_data, input_offset,
                                 EFRPCUtility.bytestrlen(descriptions[seqindex]));      
                input_offset += EFRPCUtility.bytestrlen(descriptions[seqindex]);
                
                input_data[input_offset] = 0;
                input_offset++;
            }
          }
        }
      }
      if (locales == null) {
        input_data[input_offset++] = 0;
      } else {
        input_data[input_offset++] = (byte)(0xff & request_type);
        for (int seqindex = 0; seqindex < (int) n_entries; seqindex++) {
          if (locales[seqindex] == null) {
            input_data[input_offset++] = 0;
          } else {
            if (trpc_version >= 2) {
              input_data[input_offset++] = (byte)(0xff & request_type);
            }
            if (trpc_version >= 10) {
                if (use_encrypt == 1) {
                    int elem_strlen = EFRPCUtility.bytestrlen(locales[seqindex]);
                    System.arraycopy(locales[seqindex], 0,
                                     input_data, input_offset,
                                     elem_strlen);
                    input_data[input_offset + elem_strlen] = (byte)((int)0);
                    
                    int tmp_offset = input_offset;
                    for (; tmp_offset < input_offset + elem_strlen + 1; tmp_offset++) {
                      input_data[tmp_offset] = EFRPCUtility.encryptByte(input_data[tmp_offset], server_handle);
                    }
                    
                    elem_strlen++;
                    input_offset += elem_strlen;
                } else {
                    System.arraycopy(locales[seqindex], 0,
                                     input_data, input_offset,
                                     EFRPCUtility.bytestrlen(locales[seqindex]));      
                    input_offset += EFRPCUtility.bytestrlen(locales[seqindex]);
                    
                    input_data[input_offset] = 0;
                    input_offset++;
                }
            } else {
                System.arraycopy(locales[seqindex], 0,
                                 input_data, input_offset,
                                 EFRPCUtility.bytestrlen(locales[seqindex]));      
                input_offset += EFRPCUtility.bytestrlen(locales[seqindex]);
                
                input_data[input_offset] = 0;
                input_offset++;
            }
          }
        }
      }
      // profile_id follows both sequences, and the secure handle comes last.
      if (profile_id == null) {
        input_data[input_offset++] = 0;
      } else {
        input_data[input_offset++] = (byte)(0xff & request_type);
        if (trpc_version >= 10) {
            if (use_encrypt == 1) {
                int elem_strlen = EFRPCUtility.bytestrlen(profile_id);
                System.arraycopy(profile_id, 0,
                                 input_data, input_offset,
                                 elem_strlen);
                input_data[input_offset + elem_strlen] = (byte)((int)0);
                
                int tmp_offset = input_offset;
                for (; tmp_offset < input_offset + elem_strlen + 1; tmp_offset++) {
                  input_data[tmp_offset] = EFRPCUtility.encryptByte(input_data[tmp_offset], server_handle);
                }
                
                elem_strlen++;
                input_offset += elem_strlen;
            } else {
                System.arraycopy(profile_id, 0,
                                 input_data, input_offset,
                                 EFRPCUtility.bytestrlen(profile_id));      
                input_offset += EFRPCUtility.bytestrlen(profile_id);
                
                input_data[input_offset] = 0;
                input_offset++;
            }
        } else {
            System.arraycopy(profile_id, 0,
                             input_data, input_offset,
                             EFRPCUtility.bytestrlen(profile_id));      
            input_offset += EFRPCUtility.bytestrlen(profile_id);
            
            input_data[input_offset] = 0;
            input_offset++;
        }
      }
      
      // The session handle is written last, as in ICCM_renameProfile.
      EFRPCUtility.int32ToBuffer(input_data, input_offset, handle.secure_handle, trpc_version, server_handle, use_encrypt);
      input_offset += 4;
      /**********************************************************
       * end marshalling
       **********************************************************/
      if (input_offset != input_length) {
        System.err.println("ICCM_renameProfile2: " + 
          "ERROR: input_index " + input_offset + 
          " != input_length " + input_length);
      }
      
      int[] status_var = new int[1];
      status_var[0] = 0;
      
      if (abort != 0) {
        status_var[0] = -89;
        result_data = null;
      } 
      
      if (handle.server_handle.m_socket == null) {
        status_var[0] = -88;
        result_data = null;
      }
      
      if (status_var[0] == 0) { 
          // The "match" rule is the same as in trpc_blocking_ICCM_renameProfile.
          if (trpc_blocking_ICCM_renameProfile2_fingerprint == 1) {
              result_data = handle.server_handle.m_socket
                  .trpc_call("ICCM_renameProfile2", input_data, status_var, trpc_version,
                  parameter_count, 23, handle.server_handle.timeout,
                  0,
                  fish_state, "match", nbticket);
          } else {
              result_data = handle.server_handle.m_socket
                  .trpc_call("ICCM_renameProfile2", input_data, status_var, trpc_version,
                  parameter_count, 23, handle.server_handle.timeout,
                  0,
                  fish_state, fingerprintKey, nbticket);
          }
      }
      
      if (result_data != null) {
        result_length = result_data.length;
      } else if (status_var[0] >= 0) {
        status_var[0] = -1030;            
      }
      if (status_var[0] < 0) {
        result_length = status_var[0];
      }
      
      /**********************************************************
       * convert and assign result data to proper return values
       **********************************************************/  
      if (result_length >= 0) {
        /* get result from buffer */
        ret_result = EFRPCUtility.bufferToint32(result_data, result_offset, trpc_version, server_handle, use_encrypt);
        result_offset += 4;
      }
      
      // As above, the reply must be exactly 4 bytes or the result becomes -3.
      if ( (result_length >= 0) && (result_offset != result_length) ) {
        System.err.println("ICCM_renameProfile2: ERROR: output_index " + result_offset + " != output_length "
            + result_length);
        ret_result = -3;
      }
      }    // synchronized fish_state_mutex
      
      return ret_result;  
    }
  /**
   * Separate per-instance cache for this operation, starting unchecked.
   */
  private int trpc_blocking_ICCM_renameProfile2_fingerprint = (-1);
  
}
