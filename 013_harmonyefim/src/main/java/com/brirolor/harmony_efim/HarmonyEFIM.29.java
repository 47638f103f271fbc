package com.brirolor.harmony_efim;
import com.brirolor.harmony_bridge.BridgeEFIM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyEFIM {

    /*
     *   Purpose   Gets a resulting file from a preflight operation.
     *
     *   jobm_session     Session.
     *   want_svg_file    Whether the SVG file is wanted.
     *   job_id           Job identifier.
     *   media_name       Media name.
     *   nbticket         Non-blocking ticket; if null, the call blocks.
     */

    public int getPreflightResultFile(HarmonySessionHandle jobm_session, boolean want_svg_file, byte[] job_id, byte[] media_name,HarmonyNBTicket nbticket )
    {
        // Without a ticket and with a server that is not backwards, the call still runs on a
        // worker thread with a private ticket and waits on it. The value returned is the secondary
        // error code read back from that ticket. With a backwards server the bridge is called
        // directly on this thread. jobm_session must not be null, and a null server_handle counts
        // as not backwards.
        int retval = 0;
    int trpc_use_backwards = 0;
    int trpc_disable_nonblocking = 0;

    if ((jobm_session.server_handle != null) && (jobm_session.server_handle.backwards == true))
    {
        trpc_use_backwards = 1;
    }

    if (trpc_disable_nonblocking == 0)
    {
        if (nbticket == null)
        {
            if (trpc_use_backwards == 0)
            {
                HarmonyNBTicket mynbticket = new HarmonyNBTicket();
                trpc_nonblocking_EFIM_getPreflightResultFile myfunction = new trpc_nonblocking_EFIM_getPreflightResultFile(this, jobm_session,  want_svg_file,  job_id,  media_name,  mynbticket,  trpc_use_backwards);
                myfunction.start();
                mynbticket.block();
                mynbticket.cancel();
                double[] timeout_data = new double[1];
                int[] timeout_error_code = new int[1];
                int[] secondary_error_code = new int[1];
                mynbticket.check_progress(timeout_data, timeout_error_code, secondary_error_code);
                myfunction = null;

                retval = secondary_error_code[0];
            }
            else
            {
                BridgeEFIM my_bridge_efim;

                my_bridge_efim = new BridgeEFIM();

                if (my_bridge_efim != null)
                {
                  retval = my_bridge_efim.getPreflightResultFile( jobm_session,  want_svg_file,  job_id,  media_name,  nbticket );
                }
            }
        }
        else
        {
            retval = 0;
            // With a caller ticket the method returns 0 at once, and the real result reaches the
            // caller through the ticket when the worker finishes. The ticket is bound to the
            // session's server handle, which may be null.
            nbticket.server_handle = jobm_session.server_handle;
            trpc_nonblocking_EFIM_getPreflightResultFile myfunction = new trpc_nonblocking_EFIM_getPreflightResultFile(this, jobm_session,  want_svg_file,  job_id,  media_name,  nbticket,  trpc_use_backwards);
            myfunction.start();
            myfunction = null;
        }
    }
    return retval;
  }
/*
 *   Purpose   Non-blocking performPreflightAction.
 */

  public static class trpc_nonblocking_EFIM_performPreflightAction extends Thread
  {
        HarmonySessionHandle jobm_session;
        byte[] job_id;
        int job_id_is_null ;
        int action;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyEFIM owner;

        public trpc_nonblocking_EFIM_performPreflightAction(HarmonyEFIM owner, HarmonySessionHandle jobm_session, byte[] job_id, int action, HarmonyNBTicket nbticket, int trpc_use_backwards)
        {
          super("trpc_nonblocking_EFIM_performPreflightAction_thread");
          this.owner = owner;

          job_id_is_null = 0;
          this.jobm_session  =  jobm_session;
          this.job_id  =  job_id;
          this.action  =  action;
          this.nbticket  =  nbticket;
          this.trpc_use_backwards  =  trpc_use_backwards;
        }

        /**
         * Drops the thread's references once the result has been reported, so a finished thread no
         * longer holds the session, job id or ticket.
         */
        public void free()
        {
          jobm_session = null;
          job_id = null;
          nbticket = null;
        }
        /**
         * nbticket.finished must run before free(), because free() clears nbticket.
         */
        public void run()
        {
          int retval = 0;

          if (trpc_use_backwards == 0)
          {
          retval = owner.trpc_blocking_EFIM_performPreflightAction( jobm_session,  job_id,  action,  nbticket );
          }
          else
          {
          BridgeEFIM my_bridge_efim = new BridgeEFIM();

          retval = my_bridge_efim.performPreflightAction( jobm_session,  job_id,  action,  nbticket );

          my_bridge_efim = null;

          }
          if (nbticket != null) 
          {
            nbticket.finished(retval);
          }
          this.free();
        }
  }

  /*
   *   Purpose   Performs an action on a preflight job.
   *
   *   jobm_session     Session.
   *   job_id           Job identifier.
   *   action           Indicates what action should be executed.
   *   nbticket         Non-blocking ticket; if null, the call blocks.
   */

  public int performPreflightAction(HarmonySessionHandle jobm_session, byte[] job_id, int action, HarmonyNBTicket nbticket )
  {
    // Dispatches like getPreflightResultFile: a worker thread with a private ticket when blocking,
    // the bridge on this thread for backwards servers, and an immediate 0 with the result
    // delivered through a caller ticket.
    int retval = 0;
    int trpc_use_backwards = 0;
    int trpc_disable_nonblocking = 0;

    if ((jobm_session.server_handle != null) && (jobm_session.server_handle.backwards == true))
    {
        trpc_use_backwards = 1;
    }

    if (trpc_disable_nonblocking == 0)
    {

      if (nbticket == null)
      {
        if (trpc_use_backwards == 0) {
          HarmonyNBTicket mynbticket = new HarmonyNBTicket();
          trpc_nonblocking_EFIM_performPreflightAction myfunction = new trpc_nonblocking_EFIM_performPreflightAction(this, jobm_session,  job_id,  action,  mynbticket,  trpc_use_backwards);
          myfunction.start();
          mynbticket.block();
          mynbticket.cancel();
          double[] timeout_data = new double[1];
          int[] timeout_error_code = new int[1];
          int[] secondary_error_code = new int[1];
          mynbticket.check_progress(timeout_data, timeout_error_code, secondary_error_code);
          myfunction = null;

          retval = secondary_error_code[0];
        }
        else {
          BridgeEFIM my_bridge_efim;

          my_bridge_efim = new BridgeEFIM();

          if (my_bridge_efim != null) {
            retval = my_bridge_efim.performPreflightAction( jobm_session,  job_id,  action,  nbticket );
          }
        }
      }
      else
      {
        retval = 0;
        nbticket.server_handle = jobm_session.server_handle;
        trpc_nonblocking_EFIM_performPreflightAction myfunction = new trpc_nonblocking_EFIM_performPreflightAction(this, jobm_session,  job_id,  action,  nbticket,  trpc_use_backwards);
        myfunction.start();
        myfunction = null;
      }
    }
    return retval;
  }



  /*
   *   trpc_blocking_EFIM_getJobPreparse - Gets the "job preparse" for a job as
   *     a "keys" and a "values" array of strings.
   *
   *   handle                 - RPC Server Handle.
   *   Job_ID                 - identifying string for the job.
   *   keys                   - receives the array of keys in keys[0].
   *   values                 - receives the array of values in values[0], one per key.
   *   num_keys               - receives the number of keys in num_keys[0].
   *   nbticket               - The non-blocking ticket passed on to the socket call.
   *
   *   This is a blocking Remote Procedure Call: it sends the parameters to the
   *   server and returns when the results have been read back.
   */


  public int trpc_blocking_EFIM_getJobPreparse(HarmonyServerHandle handle, byte[] Job_ID, byte[][][] keys, byte[][][] values, int[] num_keys, HarmonyNBTicket nbticket)
  {
    String FunctionName;
    byte[] input_buffer;
    byte[] output_buffer;
  
    int input_index;
    int input_length;
  
    int output_index;
    int output_length;

    int pointer_value;

    int i;

    int lengthofstring;

    int retval;
    int[] call_status = new int[1];
  
    int trpc_datatype;
    int encrypt;
    boolean zero_terminator;
  
    int debug1;

    long fish_counter;

    input_buffer = null;
    output_buffer = null;

    retval = 0;
    debug1 = 0;

    // The fingerprint field caches one lookup per instance. -1 means not yet looked up, 0 means
    // none was found, and -2 asks for a fresh lookup on the next call. 1 makes the call send
    // "match" instead of the second hash. A null handle skips the lookup and then fails below with
    // -12.
    if (trpc_blocking_EFIM_getJobPreparse_fingerprint == -1 && handle != null) {
      trpc_blocking_EFIM_getJobPreparse_fingerprint = handle.trpc_client_fingerprint_lookup("5f96aa358c4be745700b6f4a952dad32", "6e46d61afc9d38d82eed7a04e1e458fe");
    }

    if (trpc_blocking_EFIM_getJobPreparse_fingerprint == 0) {      /* No fingerprint found, abort this call */
      return -99;
    }

    // A -2 result still lets this call go ahead with the unmatched hash; only the next call
    // repeats the lookup.
    if (trpc_blocking_EFIM_getJobPreparse_fingerprint == -2)       /* Look it up again on the next call */
    {
      trpc_blocking_EFIM_getJobPreparse_fingerprint = -1;
    }


    if (handle == null) {
      return -12;
    }
    // The whole encode, socket round trip and decode run under the handle's fish_state_mutex.
    // Calls sharing one handle are therefore serialized, and the fish counter and encryption
    // settings read below match the bytes that go out.
    synchronized (handle.fish_state_mutex) {

    fish_counter = EFRPCUtility.getFishCounter(handle);
    trpc_datatype = handle.trpc_version;
    encrypt = handle.encrypt;
    zero_terminator = handle.zero_terminator;

    FunctionName = "EFIM_getJobPreparse";

    // Request layout: one pointer byte each for num_keys, values, keys and Job_ID, 0 when the
    // argument is null and 16 when present. The Job_ID bytes and a terminator follow its pointer
    // byte. Example: a Job_ID of length 2 gives 4 + 3 = 7 bytes.
    input_length = 4;                       /* one pointer byte per argument */
    if (Job_ID != null) {
      input_length += EFRPCUtility.bytestrlen(Job_ID) + 1;    /* string and null terminator */
    }
    if (input_length > 0) {
      input_buffer = new byte[input_length];
    }
    input_index = 0;
    output_index = 0;
    output_length = 0;

      if (num_keys == null) {
        input_buffer[input_index] = 0; input_index += 1;
      } else {
        input_buffer[input_index] = 16; input_index += 1;
      }

      if (values == null) {
        input_buffer[input_index] = 0; input_index += 1;
      } else {
        input_buffer[input_index] = 16; input_index += 1;
      }

      if (keys == null) {
        input_buffer[input_index] = 0; input_index += 1;
      } else {
        input_buffer[input_index] = 16; input_index += 1;
      }

      if (Job_ID == null) {
        input_buffer[input_index] = 0; input_index += 1;
      } else {
        input_buffer[input_index] = 16; input_index += 1;
        lengthofstring = EFRPCUtility.bytestrlen(Job_ID);
        System.arraycopy(Job_ID, 0, input_buffer, input_index, lengthofstring);
        // On AES sessions the terminator is written first and encrypted along with the string
        // bytes. Both branches advance by the string length plus one, so they produce the same
        // layout.
        if ((trpc_datatype >= 10) && (encrypt == 1)) {    /* only on AES sessions */
          input_buffer[input_index + lengthofstring] = 0;
          for (i=input_index;i<(input_index + lengthofstring + 1);i++) {
            input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], handle);
          }
          input_index += lengthofstring + 1;
        } else {
          input_index += lengthofstring;
          input_buffer[input_index] = 0; input_index += 1;
        }
      }

    // A size mismatch is only logged; the request is still sent.
    if (input_index != input_length) {
      System.err.println("EFIM_getJobPreparse: ERROR: input_index "+input_index+" != input_length "+input_length);
    }

    call_status[0] = 0;

    if (debug1 == 1) {
      call_status[0] = -89;
      output_buffer = null;
    }

    if (handle.m_socket == null) {
      call_status[0] = -88;
      output_buffer = null;
    }

    if (call_status[0] == 0) {
    if (trpc_blocking_EFIM_getJobPreparse_fingerprint == 1) {
        output_buffer = handle.m_socket.trpc_call(FunctionName, input_buffer, call_status, trpc_datatype, 1, 28, handle.timeout, 0, fish_counter, "match", nbticket);
    } else {
        output_buffer = handle.m_socket.trpc_call(FunctionName, input_buffer, call_status, trpc_datatype, 1, 28, handle.timeout, 0, fish_counter, "6e46d61afc9d38d82eed7a04e1e458fe", nbticket);
    }
    }

    // A null reply with a non-negative status is treated as an empty buffer, which maps to -10
    // below.
    if (output_buffer != null) {
      output_length = output_buffer.length;
    } else {
      if (call_status[0] >= 0) {
        call_status[0] = -1030;                              /* buffer empty */
      }
    }

    // Socket status codes map to this method's return codes, and any unlisted negative status
    // becomes -100. Setting output_length to the negative status also skips the decoding block
    // below.
    if (call_status[0] < 0) {
      output_length = call_status[0];
      if (output_length == -2) {
        retval = -2;
      } else if (output_length == -4) {
        retval = -99;
      } else if (output_length == -90) {
        retval = -102;
      } else if (output_length == -1027) {
        retval = -103;
      } else if (output_length == -1030) {
        retval = -10;          /* buffer empty */
      } else if (output_length == -1035) {
        retval = -60;
      } else if (output_length == -89) {
        retval = -41;
      } else if (output_length == -88) {
        retval = -12;          /* null socket */
      } else if (output_length == -87) {
        retval = -24;
      } else {
        retval = -100;
      }
    }
    // The reply starts with the server's int32 return value. Then come pointer bytes for num_keys,
    // values and keys, in that order, and a nonzero pointer byte is followed by that parameter's
    // data.
    if (output_length >= 0) {
        output_index = 0;
        retval = 0;
       /* return value first, then each pointer byte followed by its data */
retval = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_datatype, handle, encrypt);
        output_index += 4;
        int [] nnn = new int[1];
      if (num_keys != null) {
        pointer_value = output_buffer[output_index]; output_index += 1;
        if (pointer_value == 0) {
          num_keys = null;
        } else {
          nnn[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_datatype, handle, encrypt);
          output_index += 4;
          // Every key takes at least one reply byte, so a count larger than the bytes left is
          // rejected before anything is allocated. Example: in a 20-byte reply with the count read
          // up to index 9, a count of 12 exceeds the 11 remaining bytes. The call then returns -3
          // with num_keys[0] set to 0.
          if (nnn[0] > output_length - output_index) {   /* each key needs at least one byte of the reply */
            System.err.println("EFIM_getJobPreparse: ERROR: num_keys "+nnn[0]+" exceeds output_length "+output_length);
            num_keys[0] = 0;
            return -3;
          }
          num_keys[0] = nnn[0];
        }
      } else {
        // When the caller passed no num_keys, its pointer byte and 4-byte count are still consumed
        // so the following fields stay aligned.
        pointer_value = output_buffer[output_index]; output_index += 1;
        if (pointer_value != 0) {
          output_index += 4;
        }
      }
      int[] nn = new int[1];
        int trpc_ptr_type = 0;
      // values[0] gets one slot per key, or null when the count is zero or negative. From protocol
      // version 2 on, each entry starts with a pointer-type byte, and 0 leaves that slot null.
      // Older versions send no such byte, so every entry is read as a string. bufferToString
      // reports the bytes it consumed in nn[0].
      if (values != null) {
        pointer_value = output_buffer[output_index]; output_index += 1;
        if (pointer_value == 0) {
          values[0] = null;
        } else {
          if (num_keys[0] <= 0) {
            values[0] = null;
          } else {
            values[0] = new byte[num_keys[0]][];
          }
          for (i=0; i< (num_keys[0]);i++) {
          }
  
          for (i=0; i< (num_keys[0]);i++) {                   /* each string, first byte = pointer type */
          // Each entry is bounds-checked before its first byte is read, so a short reply ends the
          // call with -3 instead of reading past the buffer.
          if (output_index >= output_length) {
            System.err.println("EFIM_getJobPreparse: ERROR: output_index "+output_index+" >= output_length "+output_length);
            return -3;
          }
          if (trpc_datatype >= 2) {
            trpc_ptr_type = output_buffer[output_index]; output_index += 1;
          } else {                                           /* Older no is_null byte */
            trpc_ptr_type = 1;
          }
            if (trpc_ptr_type == 0) {
              values[0][i] = null;
            } else {
          nn[0] = 0;
          values[0][i] = EFRPCUtility.bufferToString(output_buffer, output_index, zero_terminator, trpc_datatype, handle, nn, encrypt);
          output_index = output_index + nn[0];
          }
        }
      }
    } else {
      pointer_value = output_buffer[output_index]; output_index += 1;
      if (pointer_value != 0) {
        for (i=0; i< (num_keys[0]); i++) {        /* Array of Strings, first byte = pointer type */
        if (trpc_datatype >= 2) {
          trpc_ptr_type = output_buffer[output_index]; output_index += 1;
        } else {                                           /* Older no is_null byte */
          trpc_ptr_type = 1;
        }
          if (trpc_ptr_type != 0) {      /* String is not a null pointer */
            int[] skipped = new int[1];
            output_index = output_index + (skipped[0]);
          }
        }
      }
    }
      // The keys array is decoded the same way as values, one slot per key, with the same
      // pointer-type byte rule and bounds check.
      if (keys != null) {
        pointer_value = output_buffer[output_index]; output_index += 1;
        if (pointer_value == 0) {
          keys[0] = null;
        } else {
          if (num_keys[0] <= 0) {
            keys[0] = null;
          } else {
            keys[0] = new byte[num_keys[0]][];
          }
          for (i=0; i< (num_keys[0]);i++) {
          }
  
          for (i=0; i< (num_keys[0]);i++) {                   /* each string, first byte = pointer type */
          if (output_index >= output_length) {
            System.err.println("EFIM_getJobPreparse: ERROR: output_index "+output_index+" >= output_length "+output_length);
            return -3;
          }
          if (trpc_datatype >= 2) {
            trpc_ptr_type = output_buffer[output_index]; output_index += 1;
          } else {                                           /* Older no is_null byte */
            trpc_ptr_type = 1;
          }
            if (trpc_ptr_type == 0) {
              keys[0][i] = null;
            } else {
          nn[0] = 0;
          keys[0][i] = EFRPCUtility.bufferToString(output_buffer, output_index, zero_terminator, trpc_datatype, handle, nn, encrypt);
          output_index = output_index + nn[0];
          }
        }
      }
    } else {
      pointer_value = output_buffer[output_index]; output_index += 1;
      if (pointer_value != 0) {
        for (i=0; i< (num_keys[0]); i++) {        /* Array of Strings, first byte = pointer type */
        if (trpc_datatype >= 2) {
          trpc_ptr_type = output_buffer[output_index]; output_index += 1;
        } else {                                           /* Older no is_null byte */
          trpc_ptr_type = 1;
        }
          if (trpc_ptr_type != 0) {      /* String is not a null pointer */
            int[] skipped = new int[1];
            output_index = output_index + (skipped[0]);
          }
        }
      }
    }

    // The decode must consume the reply exactly; leftover or missing bytes replace the server's
    // return value with -3.
    if (output_index != output_length) {
      System.err.println("EFIM_getJobPreparse: ERROR: output_index "+output_index+" != output_length "+output_length);
      retval = -3;
    }
  }

    }

    return retval;

  }


  /**
   * Worker for getJobPreparse: runs the blocking RPC or the bridge, reports the result through
   * nbticket.finished, then clears its references.
   */
  public static class trpc_nonblocking_EFIM_getJobPreparse extends Thread
  {
  HarmonyServerHandle server_handle;
  byte[] JobID;
  int JobID_is_null ;
  byte[][][] keys;
  int keys_is_null ;
  byte[][][] values;
  int values_is_null ;
  int[] num_keys;
  int num_keys_is_null ;
  HarmonyNBTicket nbticket ;
  int trpc_use_backwards;
    private final HarmonyEFIM owner;
  
      public trpc_nonblocking_EFIM_getJobPreparse(HarmonyEFIM owner, HarmonyServerHandle server_handle, byte[] JobID, byte[][][] keys, byte[][][] values, int[] num_keys, HarmonyNBTicket nbticket, int trpc_use_backwards)
      {
      super("trpc_nonblocking_EFIM_getJobPreparse_thread");
      this.owner = owner;
  
      JobID_is_null  =  0;
      keys_is_null  =  0;
      values_is_null  =  0;
      num_keys_is_null  =  0;
    
      this.server_handle  =  server_handle;
      this.JobID  =  JobID;
      this.keys  =  keys;
      this.values  =  values;
      this.num_keys  =  num_keys;
      this. nbticket  =   nbticket;
      this.trpc_use_backwards  =  trpc_use_backwards;
      }

      public void free()
      {
      server_handle = null;
      JobID = null;
      keys = null;
      values = null;
          nbticket = null;
      }
      public void run()
      {
          int retval = 0;

      if (trpc_use_backwards == 0)
          {
      retval = owner.trpc_blocking_EFIM_getJobPreparse( server_handle,  JobID,  keys,  values,  num_keys,  nbticket );
          }
      else
          {
       BridgeEFIM my_bridge_efim = new BridgeEFIM();
  
       retval = my_bridge_efim.getJobPreparse(  server_handle,  JobID,  keys,  values,  num_keys,  nbticket );

       my_bridge_efim = null;
  
          }
      if (nbticket != null) 
      {
     nbticket.finished(retval);
      }
      this.free();
      }
  }
  
  /*
   *   Purpose  Gets the job preparse information.
   *
   *   server_handle    Server handle.
   *   Job_ID           Job identifier.
   *   keys             Array of strings.
   *   values           Array of strings.
   *   num_keys         Number of keys.
   *   nbticket         Non-blocking ticket; if null, the call blocks.
   */

  public int getJobPreparse(HarmonyServerHandle server_handle, byte[] Job_ID, byte[][][] keys, byte[][][] values, int[] num_keys, HarmonyNBTicket nbticket )
  {
    // Dispatch is keyed on server_handle directly rather than on a session. The worker writes the
    // results into keys[0], values[0] and num_keys[0]. With a caller ticket they are only filled
    // once the ticket reports completion.
    int retval = 0;
  int trpc_use_backwards = 0;
  int trpc_disable_nonblocking = 0;

  if ((server_handle != null) && (server_handle.backwards == true))
  {
      trpc_use_backwards = 1;
  }

  if (trpc_disable_nonblocking == 0)
  {
    if (nbticket == null)
    {
      if (trpc_use_backwards == 0)
      {
        HarmonyNBTicket mynbticket = new HarmonyNBTicket();
        trpc_nonblocking_EFIM_getJobPreparse myfunction = new trpc_nonblocking_EFIM_getJobPreparse(this, server_handle,  Job_ID,  keys,  values,  num_keys,  mynbticket,  trpc_use_backwards);
        myfunction.start();
        mynbticket.block();
        mynbticket.cancel();
        double[] timeout_data = new double[1];
        int[] timeout_error_code = new int[1];
        int[] secondary_error_code = new int[1];
        mynbticket.check_progress(timeout_data, timeout_error_code, secondary_error_code);
        myfunction = null;

        retval = secondary_error_code[0];
      }
      else
      {
        BridgeEFIM my_bridge_efim;

        my_bridge_efim = new BridgeEFIM();

        if (my_bridge_efim != null)
        {
          retval = my_bridge_efim.getJobPreparse( server_handle,  Job_ID,  keys,  values,  num_keys,  nbticket );
        }
      }
    }
    else
    {
      retval = 0;
      // Here the worker is handed to server_handle.addFunction instead of being started directly.
      // server_handle and nbticket must both be non-null on this path.
      nbticket.server_handle = server_handle;
      server_handle.addFunction(new trpc_nonblocking_EFIM_getJobPreparse(this, server_handle,  Job_ID,  keys,  values,  num_keys,  nbticket,  trpc_use_backwards ) );
    }
  }
  return retval;
  }

  private int trpc_blocking_EFIM_getJobPreparse_fingerprint = -1;

  /*
   *   trpc_blocking_EFIM_externalVideoCommand - Sends a command buffer to an
   *     external video device.
   *
   *   handle                 - RPC Server Handle.
   *   device_index           - index of the device.
   *   command_buf            - command elements, each sent as one byte.
   *   bufsize                - number of elements in command_buf.
   *   nbticket               - The non-blocking ticket passed on to the socket call.
   *
   *   This is a blocking Remote Procedure Call.
   */

  public int trpc_blocking_EFIM_externalVideoCommand(HarmonyServerHandle handle, int device_index, short[] command_buf, int bufsize, HarmonyNBTicket nbticket)
  {
    // Request layout: int32 bufsize, a pointer byte (0 for a null command_buf, 16 otherwise), one
    // byte per element, then int32 device_index. Example: bufsize 3 with a buffer gives 4 + 1 + 3
    // + 4 = 12 bytes. When a buffer is given, bufsize must not exceed command_buf.length. bufsize
    // is sent even when command_buf is null, but no element bytes follow.
    String FunctionName;
    byte[] input_buffer;
    byte[] output_buffer;

    int input_index;
    int input_length;

    int output_index;
    int output_length;

    int i;

    int retval;
    int[] call_status = new int[1];

    int trpc_datatype;
    int encrypt;

    int debug1;

    long fish_counter;

    input_buffer = null;
    output_buffer = null;

    retval = 0;
    debug1 = 0;

    if (trpc_blocking_EFIM_externalVideoCommand_fingerprint == -1 && handle != null) {
      trpc_blocking_EFIM_externalVideoCommand_fingerprint = handle.trpc_client_fingerprint_lookup("e758ad201e98d208f43c70dff99d02c7", "9fe8b9b708dd53e8c962983cf51e4b8a");
    }

    if (trpc_blocking_EFIM_externalVideoCommand_fingerprint == 0) {      /* No fingerprint found, abort this call */
      return -99;
    }

    if (trpc_blocking_EFIM_externalVideoCommand_fingerprint == -2)       /* Look it up again on the next call */
    {
      trpc_blocking_EFIM_externalVideoCommand_fingerprint = -1;
    }

    if (handle == null) {
      return -12;
    }
    synchronized (handle.fish_state_mutex) {

    fish_counter = EFRPCUtility.getFishCounter(handle);
    trpc_datatype = handle.trpc_version;
    encrypt = handle.encrypt;

    FunctionName = "EFIM_externalVideoCommand";

    input_length = 4 + 1;                   /* bufsize and command_buf pointer byte */
    if (command_buf != null) {
      input_length += bufsize;              /* one byte per command element */
    }
    input_length += 4;                      /* device_index */
    if (input_length > 0) {
      input_buffer = new byte[input_length];
    }
    input_index = 0;
    output_index = 0;
    output_length = 0;

    EFRPCUtility.int32ToBuffer(input_buffer, input_index, bufsize, trpc_datatype, handle, encrypt);
    input_index += 4;

    if (command_buf == null) {
      input_buffer[input_index] = 0; input_index += 1;
    } else {
      input_buffer[input_index] = 16; input_index += 1;
      for (i=0; i<bufsize; i++) {
        // The cast keeps only the low 8 bits of each short, so 0x01FF is sent as 0xFF.
        input_buffer[input_index] = (byte) command_buf[i];
        if ((trpc_datatype >= 10) && (encrypt == 1)) {    /* only on AES sessions */
          input_buffer[input_index] = EFRPCUtility.encryptByte(input_buffer[input_index], handle);
        }
        input_index += 1;
      }
    }

    EFRPCUtility.int32ToBuffer(input_buffer, input_index, device_index, trpc_datatype, handle, encrypt);
    input_index += 4;

    if (input_index != input_length) {
      System.err.println("EFIM_externalVideoCommand: ERROR: input_index "+input_index+" != input_length "+input_length);
    }

    call_status[0] = 0;

    if (debug1 == 1) {
      call_status[0] = -89;
      output_buffer = null;
    }

    if (handle.m_socket == null) {
      call_status[0] = -88;
      output_buffer = null;
    }

    if (call_status[0] == 0) {
    if (trpc_blocking_EFIM_externalVideoCommand_fingerprint == 1) {
        output_buffer = handle.m_socket.trpc_call(FunctionName, input_buffer, call_status, trpc_datatype, 1, 28, handle.timeout, 0, fish_counter, "match", nbticket);
    } else {
        output_buffer = handle.m_socket.trpc_call(FunctionName, input_buffer, call_status, trpc_datatype, 1, 28, handle.timeout, 0, fish_counter, "9fe8b9b708dd53e8c962983cf51e4b8a", nbticket);
    }
    }

    if (output_buffer != null) {
      output_length = output_buffer.length;
    } else {
      if (call_status[0] >= 0) {
        call_status[0] = -1030;                              /* buffer empty */
      }
    }

    if (call_status[0] < 0) {
      output_length = call_status[0];
      if (output_length == -2) {
        retval = -2;
      } else if (output_length == -4) {
        retval = -99;
      } else if (output_length == -90) {
        retval = -102;
      } else if (output_length == -1027) {
        retval = -103;
      } else if (output_length == -1030) {
        retval = -10;          /* buffer empty */
      } else if (output_length == -1035) {
        retval = -60;
      } else if (output_length == -89) {
        retval = -41;
      } else if (output_length == -88) {
        retval = -12;          /* null socket */
      } else if (output_length == -87) {
        retval = -24;
      } else {
        retval = -100;
      }
    }
    // The reply must be exactly the 4-byte return value; any other length turns the result into
    // -3.
    if (output_length >= 0) {
      retval = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_datatype, handle, encrypt);
      output_index += 4;

      if (output_index != output_length) {
        System.err.println("EFIM_externalVideoCommand: ERROR: output_index "+output_index+" != output_length "+output_length);
        retval = -3;
      }
    }

    }

    return retval;
  }

  private int trpc_blocking_EFIM_externalVideoCommand_fingerprint = -1;

  /**
   * Worker for externalVideoCommand: runs the blocking RPC or the bridge, then reports the result
   * through nbticket.finished before clearing the handle and ticket.
   */
  public static class trpc_nonblocking_EFIM_externalVideoCommand extends Thread
  {
    HarmonyServerHandle server_handle;
    int device_index;
  short[] command_buf;
  int command_buf_is_null ;
  int bufsize;
    HarmonyNBTicket nbticket ;
    int trpc_use_backwards;
      private final HarmonyEFIM owner;

      public trpc_nonblocking_EFIM_externalVideoCommand(HarmonyEFIM owner, HarmonyServerHandle server_handle, int device_index, short[] command_buf, int bufsize, HarmonyNBTicket nbticket, int trpc_use_backwards)
      {
      super("trpc_nonblocking_EFIM_externalVideoCommand_thread");
      this.owner = owner;

        command_buf_is_null  =  0;
  
      this.server_handle  =  server_handle;
      this.device_index  =  device_index;
        this.command_buf  =  command_buf;
        this.bufsize  =  bufsize;
      this. nbticket  =   nbticket;
      this.trpc_use_backwards  =  trpc_use_backwards;
      }

      public void free()
      {
      server_handle = null;
          nbticket = null;
      }
      public void run()
      {
          int retval = 0;

      if (trpc_use_backwards == 0)
          {
      retval = owner.trpc_blocking_EFIM_externalVideoCommand( server_handle,  device_index,  command_buf,  bufsize,  nbticket );
          }
      else
          {
       BridgeEFIM my_bridge_efim = new BridgeEFIM();
  
       retval = my_bridge_efim.externalVideoCommand(  server_handle,  device_index,  command_buf,  bufsize,  nbticket );

       my_bridge_efim = null;
  
          }
      if (nbticket != null) 
      {
     nbticket.finished(retval);
      }
      this.free();
      }
  }
}
