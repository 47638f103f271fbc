package com.brirolor.harmony10;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyAttributes;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client stubs for the JOBM calls. Each call has a blocking marshaller that does the TRPC round
 * trip, a Thread subclass that runs it for a ticket, and a public entry point that picks the
 * blocking, bridge or queued path.
 */
public class HarmonyJOBM
{
    /**
     * Sends selected_attributes and the session's secure handle, and returns the server's int32
     * result or a negative client-side code. The whole exchange after the fingerprint check runs
     * under the server handle's fish_state_mutex.
     */
    public int trpc_blocking_JOBM_deleteJobsWithSelectedAttributes(HarmonySessionHandle p_session_id, HarmonyAttributes selected_attributes, HarmonyNBTicket p_nb_ticket)
    {
      int input_length = 0;
      int input_index = 0;
      int output_length = 0;
      int output_index = 0;

      byte[] input_buffer = null;
      byte[] output_buffer = null;

      // generic function requires initialized return value
      // even if TRPC spec doesn't
      int ret_code = 0;

      // never set in this client, so the -89 path below is not taken
      boolean client_fatal_error = false;

      HarmonyServerHandle p_server_handle = p_session_id.server_handle;

      // -1: fingerprint not looked up yet
      if (trpc_blocking_JOBM_deleteJobsWithSelectedAttributes_fingerprint == -1) 
      {
        trpc_blocking_JOBM_deleteJobsWithSelectedAttributes_fingerprint =  p_session_id.server_handle.trpc_client_fingerprint_lookup ("04b712e566c8e74c12cc99726c445de4", "308f0ad99408358ac8045ce84d1128fe");
      }

      // A cached 0 makes every later call return -99 without contacting the server. A cached -2 is
      // reset to -1 so the next call looks it up again, but this call still goes ahead.
      if (trpc_blocking_JOBM_deleteJobsWithSelectedAttributes_fingerprint == 0) {
        return - 99;
      } else if (trpc_blocking_JOBM_deleteJobsWithSelectedAttributes_fingerprint == -2) {
        trpc_blocking_JOBM_deleteJobsWithSelectedAttributes_fingerprint = -1;
      }

      if (!(p_session_id.server_handle != null)) 
      {
        return -12;
      }

      // The fish counter is read and the call is sent under one lock, so another call that takes
      // this mutex cannot get between reading the counter and sending with it.
      synchronized (p_server_handle.fish_state_mutex) 
      {

        long p_fish = EFRPCUtility.getFishCounter (p_server_handle);
 
        int trpc_version = p_session_id.server_handle.trpc_version;
        int do_encrypt = p_session_id.server_handle.encrypt;
        boolean do_zt = p_session_id.server_handle.zero_terminator;

        // The length is counted in a different order than the bytes are written, which is harmless
        // because only the total matters. With null attributes it is 4 + 1 = 5 bytes: tag 0, then
        // the 4-byte handle.
        input_length += 4; // 4 bytes for field secure_handle
        ++ input_length;  // for AttributesArrayListPtr TAG

        if (selected_attributes != null)
        {
          input_length += selected_attributes.trpc_CLIENT_tally_struct_HarmonyAttributes_size(selected_attributes, trpc_version);
        }

        if (input_length > 0) {
          input_buffer = new byte[ input_length ];
        }
          
        /***** BEGIN: marshal function arguments into input buffer *****/

        // for AttributesArrayListPtr TAG: 0 marks a null pointer, 16 a present one
        if (  selected_attributes == null )
        {
            input_buffer[input_index++] = 0;
        }
        else
        {
            input_buffer[input_index++] = 16;
            input_index = selected_attributes.trpc_CLIENT_encode_struct_HarmonyAttributes_as_input(selected_attributes, trpc_version, input_buffer, input_index, p_server_handle, do_encrypt);
        }

        // The secure handle always goes last, after the optional attributes.
        EFRPCUtility.int32ToBuffer(input_buffer, input_index, p_session_id.secure_handle, trpc_version, p_server_handle, do_encrypt);
        input_index += 4; // marshalling secure handle

        /***** END: marshal function arguments into input buffer *****/
  
        if (input_index != input_length) {
          java.lang.System.err.println ("JOBM_deleteJobsWithSelectedAttributes: ERROR: input_index " + input_index + " != input_length " + input_length);
        }
  
        // A one-element array so trpc_call can hand back an error code alongside the reply buffer.
        int[] error = new int[1];
      
        error[0] = 0;
        if (client_fatal_error) {
          error[0] = -89;
          output_buffer = null;
        }
        if (!( p_session_id.server_handle.m_socket != null)) {
          error[0] = -88;
          output_buffer = null;
        }

        if (error[0] == 0) {

          // Once the fingerprint lookup cached 1, the literal "match" is sent instead of the
          // second hash.
          if (this.trpc_blocking_JOBM_deleteJobsWithSelectedAttributes_fingerprint == 1) 
          {
            output_buffer = p_session_id.server_handle.m_socket.trpc_call("JOBM_deleteJobsWithSelectedAttributes", input_buffer, error, trpc_version, 3, 28, p_session_id.server_handle.timeout, 0, p_fish, "match", p_nb_ticket);
          } 
          else 
          {
            output_buffer = p_session_id.server_handle.m_socket.trpc_call("JOBM_deleteJobsWithSelectedAttributes", input_buffer, error, trpc_version, 3, 28, p_session_id.server_handle.timeout, 0, p_fish,  "308f0ad99408358ac8045ce84d1128fe", p_nb_ticket);
          }

        }
            
        // A null reply with no negative error reported is treated as -1030, which maps to -10
        // below.
        if (output_buffer != null) {
          output_length = output_buffer.length;

        } else if (error[0] >= 0) {
          error[0] = -1030;
        }
          
        /*** check errors encountered in trpc_call() *****/
        if (error[0] < 0) {
          // Copying the negative error into output_length also keeps the reply-decoding block from
          // running.
          output_length = error[0];
          // Maps transport error codes to function return codes. Any code not listed becomes -100.
          switch (output_length)
          {
            case -2:
              ret_code = -2;
              break;
            case -4:
              ret_code = -99;
              break;
            case -90:
              ret_code = -102;
              break;
            case -1027:
              ret_code = -103;
              break;
            case -1030:
              ret_code = -10;
              break;
            case -1035:
              ret_code = -60;
              break;
            case -89:
              ret_code = -41;
              break;
            case -88:
              ret_code = -12;
              break;
            case -87:
              ret_code = -24;
              break;
            default:
              ret_code = -100;
          }
        }

        // A good reply is exactly one int32, the server's return value. Any extra bytes turn the
        // result into -3.
        if (output_length >= 0) {
          ret_code = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, p_server_handle, do_encrypt);
          output_index += 4;
          if (output_index != output_length) 
          {
            java.lang.System.err.println ("JOBM_deleteJobsWithSelectedAttributes: ERROR: output_index " + output_index + " != output_length " + output_length);
            ret_code = -3;
          }
        }
      }      
      return ret_code;
    }
    /**
     * Per-instance cache of the fingerprint lookup. -1 means not looked up yet; 0, -2 and 1 are
     * handled in the blocking call.
     */
    private int trpc_blocking_JOBM_deleteJobsWithSelectedAttributes_fingerprint = -1;
    /**
     * Runs one deleteJobsWithSelectedAttributes call off the caller's thread and reports the
     * result through the ticket.
     */
    public static class trpc_nonblocking_JOBM_deleteJobsWithSelectedAttributes extends java.lang.Thread 
    {
      HarmonySessionHandle session;
      HarmonyAttributes selected_attributes;
      HarmonyNBTicket nbticket;
      int trpc_use_backwards;
      
      private final HarmonyJOBM owner;

      public trpc_nonblocking_JOBM_deleteJobsWithSelectedAttributes(HarmonyJOBM impl, HarmonySessionHandle session, HarmonyAttributes selected_attributes, HarmonyNBTicket nbticket, int trpc_use_backwards) 
      {
        super ("trpc_nonblocking_JOBM_deleteJobsWithSelectedAttributes_thread");
        owner = impl;
        
        this.session = session;
        this.selected_attributes = selected_attributes;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
      }
      /**
       * Drops the argument references once the call is finished so the thread object does not keep
       * them alive.
       */
      public void free() 
      {
        this.session = null;
        this.selected_attributes = null;
        this.nbticket = null;
      }
      public void run() 
      {
        int res = 0;
        // 0 uses this client's own TRPC marshaller, and any other value goes through the bridge.
        if (trpc_use_backwards == 0)
        {
          res = owner.trpc_blocking_JOBM_deleteJobsWithSelectedAttributes (this.session, selected_attributes, nbticket);
        }
        else
        {
          // backwards version
          com.brirolor.harmony_bridge.BridgeJOBM bridge_functions = new com.brirolor.harmony_bridge.BridgeJOBM ();
          res = bridge_functions.deleteJobsWithSelectedAttributes (this.session, selected_attributes, nbticket);
        }
        // With a null ticket the result is discarded.
        if (nbticket != null)
          nbticket.finished (res);
        free();
      }
    }

/** This function deletes all jobs that match the job's attribute criteria as defined by selected_attributes. 
  */
    public int deleteJobsWithSelectedAttributes(HarmonySessionHandle p_session_id, HarmonyAttributes selected_attributes, HarmonyNBTicket p_nb_ticket) 
    {
      // bNonBlocking is never set, so the outer branch always runs. It returns 0 whenever the call
      // was queued on a caller-supplied ticket.
      int res = 0;
      boolean bBackwards = false;
      boolean bNonBlocking = false;
      // With no server handle the call takes the non-backwards path.
      if (p_session_id.server_handle != null)
          bBackwards = p_session_id.server_handle.backwards;

      if (!bNonBlocking)
      {
          if (p_nb_ticket == null)
          {
            // Backwards mode without a ticket calls the bridge synchronously on the caller's
            // thread.
            if (bBackwards)
            {
              com.brirolor.harmony_bridge.BridgeJOBM bridge_functions = new com.brirolor.harmony_bridge.BridgeJOBM ();
              res = bridge_functions.deleteJobsWithSelectedAttributes (p_session_id, selected_attributes, p_nb_ticket);
            }
            else
            {  // run on a thread and wait for it
                HarmonyNBTicket local_ticket = new HarmonyNBTicket();   
                // bBackwards is false on this branch, so the worker always uses the TRPC
                // marshaller.
                trpc_nonblocking_JOBM_deleteJobsWithSelectedAttributes thread = new  trpc_nonblocking_JOBM_deleteJobsWithSelectedAttributes  (this, p_session_id, selected_attributes, local_ticket, (bBackwards ? 1 : 0));
                thread.start();
                // The caller waits here for the worker. The worker's result reaches the caller
                // only through the ticket, read back below.
                local_ticket.block ();
                local_ticket.cancel ();
                double[] cur_progress = new double [1];
                int[] trpc_status = new int [1];
                int[] fn_return = new int [1];
                local_ticket.check_progress (cur_progress, trpc_status, fn_return);
                res = fn_return[0];    
            }
          } 
          else 
          {
                // add non blocking thread 
              res = 0;
              // The ticket gets the server handle before the worker is queued.
              p_nb_ticket.server_handle = p_session_id.server_handle;
              trpc_nonblocking_JOBM_deleteJobsWithSelectedAttributes thread = new  trpc_nonblocking_JOBM_deleteJobsWithSelectedAttributes (this, p_session_id, selected_attributes, p_nb_ticket, (bBackwards ? 1 : 0));
              // The worker is handed to the server handle instead of being started here. Its
              // result arrives later through p_nb_ticket.finished().
              p_session_id.server_handle.addFunction (thread);
          }
      }     
      return res; 
    }

    /**
     * Sends the unset_attributes flag, the optional job_id string and the secure handle, and
     * returns the server's int32 result or a negative client-side code.
     */
    public int trpc_blocking_JOBM_deletePreparse(HarmonySessionHandle p_session_id, byte[] job_id, boolean unset_attributes, HarmonyNBTicket p_nb_ticket)
    {
      int input_length = 0;
      int input_index = 0;
      int output_length = 0;
      int output_index = 0;

      byte[] input_buffer = null;
      byte[] output_buffer = null;

      // generic function requires initialized return value
      // even if TRPC spec doesn't
      int ret_code = 0;

      int i;
      int tempLen;

      // never set in this client, so the -89 path below is not taken
      boolean client_fatal_error = false;

      HarmonyServerHandle p_server_handle = p_session_id.server_handle;

      // -1: fingerprint not looked up yet
      if (trpc_blocking_JOBM_deletePreparse_fingerprint == -1) 
      {
        trpc_blocking_JOBM_deletePreparse_fingerprint =  p_session_id.server_handle.trpc_client_fingerprint_lookup ("bb9fb0080d1b33cefe0c8d9016936c2a", "69c95c3eb95afd7efffe4ecd466985bb");
      }

      if (trpc_blocking_JOBM_deletePreparse_fingerprint == 0) {
        return - 99;
      } else if (trpc_blocking_JOBM_deletePreparse_fingerprint == -2) {
        trpc_blocking_JOBM_deletePreparse_fingerprint = -1;
      }

      if (!(p_session_id.server_handle != null)) 
      {
        return -12;
      }

      synchronized (p_server_handle.fish_state_mutex) 
      {

        long p_fish = EFRPCUtility.getFishCounter (p_server_handle);
 
        int trpc_version = p_session_id.server_handle.trpc_version;
        int do_encrypt = p_session_id.server_handle.encrypt;
        boolean do_zt = p_session_id.server_handle.zero_terminator;

        // Example: a job_id of 5 counted bytes gives 4 + 1 + (5 + 1) + 4 = 15 bytes in total.
        input_length += 4; // 4 bytes for unset_attributes flag
                
        ++ input_length;  // for bytes_jobID TAG

        if (job_id != null)
        {
          // string plus terminator
          input_length += EFRPCUtility.bytestrlen (job_id) + 1;
        }

        input_length += 4; // 4 bytes for field secure_handle

        if (input_length > 0) {
          input_buffer = new byte[ input_length ];
        }
          
        /***** BEGIN: marshal function arguments into input buffer *****/

        EFRPCUtility.booleanToBuffer(input_buffer, input_index, unset_attributes, trpc_version, p_server_handle, do_encrypt);
        input_index += 4;
                
        // for bytes_jobID TAG: 0 marks a null pointer, 16 a present one
        if (job_id == null)
        {
          input_buffer[input_index++] = 0;
        }
        else
        {
          input_buffer[input_index++] = 16;
        
          tempLen = EFRPCUtility.bytestrlen (job_id); 
          // Only the counted bytes are copied. The zero terminator is written separately.
          System.arraycopy (job_id, 0, input_buffer, input_index, tempLen);
         
          // On version 10 and later with encryption on, the string and its terminator are
          // encrypted byte by byte in place. Otherwise both are written in clear. Either branch
          // advances input_index by tempLen + 1.
          if (trpc_version >= 10 && do_encrypt == 1){
              // terminator is encrypted together with the string
              input_buffer[input_index + tempLen] = 0;

            for (i = input_index; i < input_index + tempLen + 1; ++i) {
            input_buffer[i] = EFRPCUtility.encryptByte (input_buffer[i], p_server_handle);
            }
            input_index += tempLen + 1;
          } 
          else 
          {
            input_index += tempLen;
            input_buffer[input_index++] = 0;
          }
        }

        EFRPCUtility.int32ToBuffer(input_buffer, input_index, p_session_id.secure_handle, trpc_version, p_server_handle, do_encrypt);
        input_index += 4; // marshalling secure handle

        /***** END: marshal function arguments into input buffer *****/
  
        if (input_index != input_length) {
          java.lang.System.err.println ("JOBM_deletePreparse: ERROR: input_index " + input_index + " != input_length " + input_length);
        }
  
        int[] error = new int[1];
      
        error[0] = 0;
        if (client_fatal_error) {
          error[0] = -89;
          output_buffer = null;
        }
        if (!( p_session_id.server_handle.m_socket != null)) {
          error[0] = -88;
          output_buffer = null;
        }

        if (error[0] == 0) {

          // This is the same fingerprint rule as the other call: a cached 1 sends "match".
          if (this.trpc_blocking_JOBM_deletePreparse_fingerprint == 1) 
          {
            output_buffer = p_session_id.server_handle.m_socket.trpc_call("JOBM_deletePreparse", input_buffer, error, trpc_version, 3, 28, p_session_id.server_handle.timeout, 0, p_fish, "match", p_nb_ticket);
          } 
          else 
          {
            output_buffer = p_session_id.server_handle.m_socket.trpc_call("JOBM_deletePreparse", input_buffer, error, trpc_version, 3, 28, p_session_id.server_handle.timeout, 0, p_fish,  "69c95c3eb95afd7efffe4ecd466985bb", p_nb_ticket);
          }

        }
            
        if (output_buffer != null) {
          output_length = output_buffer.length;

        } else if (error[0] >= 0) {
          error[0] = -1030;
        }
          
        /*** check errors encountered in trpc_call() *****/
        if (error[0] < 0) {
          output_length = error[0];
          switch (output_length)
          {
            case -2:
              ret_code = -2;
              break;
            case -4:
              ret_code = -99;
              break;
            case -90:
              ret_code = -102;
              break;
            case -1027:
              ret_code = -103;
              break;
            case -1030:
              ret_code = -10;
              break;
            case -1035:
              ret_code = -60;
              break;
            case -89:
              ret_code = -41;
              break;
            case -88:
              ret_code = -12;
              break;
            case -87:
              ret_code = -24;
              break;
            default:
              ret_code = -100;
          }
        }

        // As with the other call, the reply must be exactly one int32, or the result becomes -3.
        if (output_length >= 0) {
          ret_code = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, p_server_handle, do_encrypt);
          output_index += 4;
          if (output_index != output_length) 
          {
            java.lang.System.err.println ("JOBM_deletePreparse: ERROR: output_index " + output_index + " != output_length " + output_length);
            ret_code = -3;
          }
        }
      }      
      return ret_code;
    }
    /**
     * Per-instance fingerprint cache, starting at -1 (not looked up yet).
     */
    private int trpc_blocking_JOBM_deletePreparse_fingerprint = -1;
    /**
     * Thread wrapper for deletePreparse that reports its result through the ticket.
     */
    public static class trpc_nonblocking_JOBM_deletePreparse extends java.lang.Thread 
    {
      HarmonySessionHandle session;
      byte[] job_id;
      boolean unset_attributes;
      HarmonyNBTicket nbticket;
      int trpc_use_backwards;
      
      private final HarmonyJOBM owner;

      public trpc_nonblocking_JOBM_deletePreparse(HarmonyJOBM impl, HarmonySessionHandle session, byte[] job_id, boolean unset_attributes, HarmonyNBTicket nbticket, int trpc_use_backwards) 
      {
        super ("trpc_nonblocking_JOBM_deletePreparse_thread");
        owner = impl;
        
        this.session = session;
        this.job_id = job_id;
        this.unset_attributes = unset_attributes;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
      }
      public void free() 
      {
        this.session = null;
        this.job_id = null;
        this.nbticket = null;
      }
      public void run() 
      {
        int res = 0;
        if (trpc_use_backwards == 0)
        {
          res = owner.trpc_blocking_JOBM_deletePreparse (this.session, job_id, unset_attributes, nbticket);
        }
        else
        {
          // backwards version
          com.brirolor.harmony_bridge.BridgeJOBM bridge_functions = new com.brirolor.harmony_bridge.BridgeJOBM ();
          res = bridge_functions.deletePreparse (this.session, job_id, unset_attributes, nbticket);
        }
        if (nbticket != null)
          nbticket.finished (res);
        free();
      }
    }

/** This method deletes Job Preparses and optionally tells HarmonyServer to unset any affected input Job attributes. 
  */
    public int deletePreparse(HarmonySessionHandle p_session_id, byte[] job_id, boolean unset_attributes, HarmonyNBTicket p_nb_ticket) 
    {
      // The path selection is the same as deleteJobsWithSelectedAttributes: bridge, a worker
      // thread awaited on a local ticket, or a worker queued on the caller's ticket.
      int res = 0;
      boolean bBackwards = false;
      boolean bNonBlocking = false;
      if (p_session_id.server_handle != null)
          bBackwards = p_session_id.server_handle.backwards;

      if (!bNonBlocking)
      {
          if (p_nb_ticket == null)
          {
            if (bBackwards)
            {
              com.brirolor.harmony_bridge.BridgeJOBM bridge_functions = new com.brirolor.harmony_bridge.BridgeJOBM ();
              res = bridge_functions.deletePreparse (p_session_id, job_id, unset_attributes, p_nb_ticket);
            }
            else
            {  // run on a thread and wait for it
                HarmonyNBTicket local_ticket = new HarmonyNBTicket();   
                trpc_nonblocking_JOBM_deletePreparse thread = new  trpc_nonblocking_JOBM_deletePreparse  (this, p_session_id, job_id, unset_attributes, local_ticket, (bBackwards ? 1 : 0));
                thread.start();
                local_ticket.block ();
                local_ticket.cancel ();
                double[] cur_progress = new double [1];
                int[] trpc_status = new int [1];
                int[] fn_return = new int [1];
                local_ticket.check_progress (cur_progress, trpc_status, fn_return);
                res = fn_return[0];    
            }
          } 
          else 
          {
                // add non blocking thread 
              res = 0;
              p_nb_ticket.server_handle = p_session_id.server_handle;
              // The worker is queued on the server handle, and this method returns 0 at once.
              trpc_nonblocking_JOBM_deletePreparse thread = new  trpc_nonblocking_JOBM_deletePreparse (this, p_session_id, job_id, unset_attributes, p_nb_ticket, (bBackwards ? 1 : 0));
              p_session_id.server_handle.addFunction (thread);
          }
      }     
      return res; 
    }

}
