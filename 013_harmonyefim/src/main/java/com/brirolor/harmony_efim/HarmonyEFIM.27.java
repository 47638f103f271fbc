package com.brirolor.harmony_efim;
import com.brirolor.harmony_bridge.BridgeEFIM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyFSP_List;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * Each remote call has three parts. A public entry point chooses between the caller's ticket, a
 * direct bridge call, or a private ticket with a wait. A worker Thread class runs the call and
 * reports to the ticket. A trpc_blocking_ method encodes the request, sends it and maps the reply.
 */
public class HarmonyEFIM
{
	  public int FSP_get (HarmonyServerHandle server_handle, 
			   int index, 
			   HarmonyFSP_List[] fspList, 
			   HarmonyNBTicket nbticket)
{
       int result = 0;

       HarmonyNBTicket nbticket2 = null;
       Thread trpc_thread = null;
       boolean trpc_is_blocking_call = false;
       int trpc_use_backwards = 0;

       boolean backwards_compatible = false;

       int[] nbticket_result = new int[1]; 
       double[] nbticket_percent_complete = new double[1];
       int[] nbticket_error = new int[1];

       if (server_handle != null)
       {
	  if(server_handle.backwards == true)
	  {
	       backwards_compatible = true;
	       trpc_use_backwards = 1;
	  }
	  else
	  {
	       backwards_compatible = false;
	  }
       }
       else
       {
	  backwards_compatible = false;
       }

       if (trpc_is_blocking_call == false)
       {
	    if (nbticket != null)
              {
                 result = 0;

                 // The ticket is bound to the handle before the work is queued on that handle.
                 nbticket.server_handle = server_handle;

                 // With a caller ticket the call returns 0 at once and the real result reaches the
                 // caller through nbticket.finished(). The thread is handed to the handle through
                 // addFunction rather than started here.
                 trpc_thread = new trpc_nonblocking_EFIM_FSP_get(this,server_handle, 
 index, 
 fspList, 
 nbticket,
                                                  trpc_use_backwards);
                 server_handle.addFunction(trpc_thread);
                 trpc_thread = null;
              }
              else if (backwards_compatible == true)
	      {
		 // backwards compatible servers are served through the bridge
		 result = new BridgeEFIM().FSP_get(server_handle, 
 index, 
 fspList, 
 nbticket);
		 
	      }
	      else
	      {
		 // blocking call: run the request on a worker thread and wait for it
		 
                 nbticket2 = new HarmonyNBTicket();
                 trpc_thread = new trpc_nonblocking_EFIM_FSP_get(this,server_handle, 
 index, 
 fspList, 
 nbticket2,
                                                  trpc_use_backwards);
		 trpc_thread.start();
		 trpc_thread = null ;

                 // This waits for the worker thread's finished() on the private ticket, so this
                 // path stays synchronous even though the request runs on another thread.
                 nbticket2.block();
		 nbticket2.cancel();

		 nbticket_result[0] = 0;
		 nbticket_percent_complete[0] = 0.0;
		 nbticket_error[0] = 0;

		 nbticket2.check_progress(nbticket_percent_complete,
		                          nbticket_result, 
					  nbticket_error);

		 // The returned value comes from the error slot filled by check_progress, not from
		 // nbticket_result.
		 result = nbticket_error[0];
		 nbticket2 = null;
		 nbticket_percent_complete= null; 
		 nbticket_result = null; 
		 nbticket_error = null;
	      }
       }
       return result;
}

private int trpc_blocking_EFIM_FSP_set_fingerprint = -1; 
    public  int trpc_blocking_EFIM_FSP_set(HarmonyServerHandle server_handle, HarmonyFSP_List fspList,  HarmonyNBTicket nbticket) {
        byte[] output = null;
        int output_length = 0;
        int i = 0;
        byte[] input = null;
        int input_index = 0;
        int output_index = 0;         int result = -50;
        boolean fspList_is_null = false;

        // The lookup result is cached per instance: -1 means not looked up yet, and the lookup
        // runs only once a handle is given. A cached 0 makes this and every later call return -99
        // without contacting the server. A -2 is reset to -1, so the next call looks it up again
        // while this call still goes on. A 1 sends "match" as the last trpc_call argument; any
        // other value sends the second lookup string.
        if (trpc_blocking_EFIM_FSP_set_fingerprint == -1 && server_handle != null)
        {
	  trpc_blocking_EFIM_FSP_set_fingerprint = server_handle.trpc_client_fingerprint_lookup("9a42117f4a2b40a84526ec0fec74fd2c", "53ee07a7828ce88e9711db08db1e7630");
        }

        switch (trpc_blocking_EFIM_FSP_set_fingerprint)
        {
	  case 0:
	  {
		result = -99;
                return result;
	  }
	  case (-2):
	  {
		trpc_blocking_EFIM_FSP_set_fingerprint = -1;
		break;
	  }
        }

        // With a null handle the cache stays -1 because no lookup ran, so this check is what
        // returns -12.
        if (null == server_handle)
        {
              result = -12;
              return result;
        }

        // Taking the stream index, encoding the input and making the call all happen under the
        // handle's fish_state_mutex. Two calls on the same handle therefore cannot interleave
        // between taking an index and sending with it.
        synchronized (server_handle.fish_state_mutex) {

          long stream_index = EFRPCUtility.getFishCounter(server_handle);

	  // The negotiated settings are read once, so the size tally, the encoding, the call and the
	  // response decoding all use the same values.
	  int negotiated_version = server_handle.trpc_version;
	  int negotiated_encryption = server_handle.encrypt;
	  boolean negotiated_zero_terminator = server_handle.zero_terminator;


      // Input size is 1 presence byte plus the encoded struct size. A null list is just the single
      // 0 byte.
      i += 1;
	  if (null != fspList)
	  {
		  i += fspList.trpc_CLIENT_tally_struct_HarmonyFSP_List_size (fspList, negotiated_version);
	  }

      input = null;
      fspList_is_null = false;

      if (i > 0)
      {
        input = new byte[i];
      }

        fspList_is_null = false;
	  if (null == fspList)
	  {
	        fspList_is_null = true;
	  }
	  if (null == fspList)
        {
		input[input_index++] = (byte) 0;
        }
        else
        {
        input[input_index++] = (byte) 0x00000010;
                  input_index = fspList.trpc_CLIENT_encode_struct_HarmonyFSP_List_as_input (fspList, negotiated_version, input, input_index, server_handle, negotiated_encryption);
        }


        // A size mismatch is only logged, and the request is still sent with the buffer as built.
        if (input_index != i)
        {
            System.err.println("EFIM_FSP_set: ERROR: input_index " + input_index + " != input_length " + i);
        }

        int[] err = new int[1];
       	err[0] = 0;
	  // A null list never reaches the server. The zero flag byte is encoded, but err -89 stops the
	  // call and is reported as -41.
	  if (fspList_is_null == true)
	  {
            err[0] = -89;
            output = null;
	  }

	  // This is checked after the null-list test and overwrites its code, so a missing socket
	  // always wins and is reported as -12.
	  if (server_handle.m_socket == null)
	  {
            err[0] = -88;
            output = null;
	  }
        if (err[0] == 0)
        {
          if (trpc_blocking_EFIM_FSP_set_fingerprint == 1)
          {
            output = server_handle.m_socket.trpc_call("EFIM_FSP_set", input, err, negotiated_version, 1, 28, server_handle.timeout, 0, stream_index , "match", nbticket);
          }
          else
          {
            output = server_handle.m_socket.trpc_call("EFIM_FSP_set", input, err, negotiated_version, 1, 28, server_handle.timeout, 0, stream_index , "53ee07a7828ce88e9711db08db1e7630", nbticket);
          }
        }
	  // A null response with no error code is treated as -1030, which maps to -10.
	  if (output != null)
	  {
		output_length = output.length;
	  }
	  else if (err [0] >= 0)
	  {
		err [0] = -1030;
	  }
        // When err is negative it replaces output_length. This happens even if a response buffer
        // came back, so the error code decides the result and the response is not decoded.
        if (err[0] < 0)
        {
		output_length = err[0];
	  
		// map transport errors to API result codes
		if (output_length == -2)
		{
			result = -2;
		}
		else if (output_length == -4)
		{
			result = -99;
		}
		else if (output_length == -90)
		{
			result = -102;
		}
		else if (output_length == -1027)
		{
			result = -103;
		}
		else if (output_length == -1030)
		{
			result = -10;
		}
		else if (output_length == -1035)
		{
			result = -60;
		}
		else if (output_length == -89)
		{
			result = -41;
		}
		else if (output_length == -88)
		{
			result = -12;
		}
		else if (output_length == -87)
		{
			result = -24;
		}
		else
		{
			result = -100;
		}
        }

        // A successful response must be exactly one 4-byte int32, which becomes the result. A
        // 4-byte buffer ends with output_index 4 equal to output_length 4. Any other length logs
        // and overrides the decoded value with -3.
        if (output_length >= 0)
        {
			result = EFRPCUtility.bufferToint32(output, output_index,negotiated_version,  server_handle, negotiated_encryption);
            output_index += 4;

            if (output_index != output_length)
            {
                System.err.println("EFIM_FSP_set: ERROR: output_index " + output_index + " != output_length " + output_length);
                result = -3;
            }
        }
      

        }
       return result;
    }
    /**
     * Worker for EFIM_FSP_set. The object holds references to the arguments until run() ends.
     */
    public static class trpc_nonblocking_EFIM_FSP_set extends Thread {          HarmonyServerHandle server_handle;
          HarmonyFSP_List fspList;          HarmonyNBTicket nbticket;
          int trpc_use_backwards;

          private final HarmonyEFIM efim;

          public trpc_nonblocking_EFIM_FSP_set( HarmonyEFIM efim, HarmonyServerHandle  p_server_handle, HarmonyFSP_List p_fspList, HarmonyNBTicket p_nbticket,  int p_trpc_use_backwards) {
              super("trpc_nonblocking_EFIM_FSP_set" + "_thread");
this.efim = efim;
              fspList_is_null = 0;

              server_handle = p_server_handle;
              fspList = p_fspList;              nbticket = p_nbticket;
              trpc_use_backwards = p_trpc_use_backwards;
          }

          int fspList_is_null;

          public void free(){
              server_handle = null;
              fspList = null;              nbticket = null;
          }

          public void run() {
              int result = -50;


    // A value of 0 uses the direct trpc path. Any other value uses the bridge.
    if(trpc_use_backwards == 0)
    {
    result = efim.trpc_blocking_EFIM_FSP_set(server_handle, fspList, nbticket);
    }
    else
    {
    result = new BridgeEFIM().FSP_set(server_handle, fspList, nbticket);
    }
         // The result is delivered only through the ticket. The thread itself returns nothing to
         // the caller.
         if (nbticket != null)
         {
             nbticket.finished(result);
         }

              // The references are dropped after the ticket is told, so the finished thread no
              // longer holds the handle, the list or the ticket.
              free();
          }


      }

    /**
     * Same dispatch as FSP_get: with a ticket it is queued on the handle and returns 0, with a
     * backwards handle and no ticket the bridge runs inline, and otherwise it waits on a private
     * ticket.
     */
    public int FSP_set (HarmonyServerHandle server_handle, 
			   HarmonyFSP_List fspList, 
			   HarmonyNBTicket nbticket)
{
       int result = 0;

       HarmonyNBTicket nbticket2 = null;
       Thread trpc_thread = null;
       boolean trpc_is_blocking_call = false;
       int trpc_use_backwards = 0;

       boolean backwards_compatible = false;

       int[] nbticket_result = new int[1]; 
       double[] nbticket_percent_complete = new double[1];
       int[] nbticket_error = new int[1];

       if (server_handle != null)
       {
	  if(server_handle.backwards == true)
	  {
	       backwards_compatible = true;
	       trpc_use_backwards = 1;
	  }
	  else
	  {
	       backwards_compatible = false;
	  }
       }
       else
       {
	  backwards_compatible = false;
       }

       if (trpc_is_blocking_call == false)
       {
	    if (nbticket != null)
              {
                 result = 0;

                 nbticket.server_handle = server_handle;

                 trpc_thread = new trpc_nonblocking_EFIM_FSP_set(this,server_handle, 
fspList, 
 nbticket,
                                                  trpc_use_backwards);
                 server_handle.addFunction(trpc_thread);
                 trpc_thread = null;
              }
              else if (backwards_compatible == true)
	      {
		 // backwards compatible servers are served through the bridge
		 result = new BridgeEFIM().FSP_set(server_handle, 
 			fspList, 
			nbticket);
		 
	      }
	      else
	      {
		 // blocking call: run the request on a worker thread and wait for it
		 
                 nbticket2 = new HarmonyNBTicket();
                 trpc_thread = new trpc_nonblocking_EFIM_FSP_set(this,server_handle, 
fspList, 
 nbticket2,
                                                  trpc_use_backwards);
		 trpc_thread.start();
		 trpc_thread = null ;

                 nbticket2.block();
		 nbticket2.cancel();

		 nbticket_result[0] = 0;
		 nbticket_percent_complete[0] = 0.0;
		 nbticket_error[0] = 0;

		 nbticket2.check_progress(nbticket_percent_complete,
		                          nbticket_result, 
					  nbticket_error);

		 result = nbticket_error[0];
		 nbticket2 = null;
		 nbticket_percent_complete= null; 
		 nbticket_result = null; 
		 nbticket_error = null;
	      }
       }
       return result;
}
private int trpc_blocking_EFIM_doQDM_fingerprint = -1; 
    public  int trpc_blocking_EFIM_doQDM(HarmonyServerHandle server_handle, byte[] JobID,  HarmonyNBTicket nbticket) {
        byte[] output = null;
        int output_length = 0;
        int tmp_str_length = 0;
        int i = 0;
        int k = 0;
        byte[] input = null;
        int input_index = 0;
        int output_index = 0;         int result = -50;
        boolean JobID_is_null = false;

        // Same cache rules as for EFIM_FSP_set: 0 fails every later call with -99, -2 forces a new
        // lookup on the next call, and 1 selects "match" over the second lookup string.
        if (trpc_blocking_EFIM_doQDM_fingerprint == -1 && server_handle != null)
        {
	  trpc_blocking_EFIM_doQDM_fingerprint = server_handle.trpc_client_fingerprint_lookup("21bcd6e6edf96d0b6c9ef935634b3a80", "508367543c08e2e78e1152afdb0e9590");
        }

        switch (trpc_blocking_EFIM_doQDM_fingerprint)
        {
	  case 0:
	  {
		result = -99;
                return result;
	  }
	  case (-2):
	  {
		trpc_blocking_EFIM_doQDM_fingerprint = -1;
		break;
	  }
        }

        if (null == server_handle)
        {
              result = -12;
              return result;
        }

        synchronized (server_handle.fish_state_mutex) {

          long stream_index = EFRPCUtility.getFishCounter(server_handle);

	  int negotiated_version = server_handle.trpc_version;
	  int negotiated_encryption = server_handle.encrypt;
	  boolean negotiated_zero_terminator = server_handle.zero_terminator;


      // Input size is 1 presence byte plus the string bytes and a terminator. For a JobID of "AB",
      // bytestrlen gives 2, so i = 1 + 2 + 1 = 4: the flag, 'A', 'B' and 0.
      i += 1;
	  if (JobID != null)
      {
        i += EFRPCUtility.bytestrlen(JobID) + 1;
      }      input = null;
      JobID_is_null = false;

      if (i > 0)
      {
        input = new byte[i];
      }

	  // A null JobID is sent as the single 0 flag byte, and the call still goes out.
	  if (null == JobID)
        {
		input[input_index++] = (byte) 0;
        }
        else
        {
        input[input_index++] = (byte) 0x00000010;
                  tmp_str_length = EFRPCUtility.bytestrlen(JobID);
                  System.arraycopy(JobID, 0, input, input_index , tmp_str_length );
                  // On version 10 and later with encryption 1, the terminator is written first and
                  // then encrypted with the string. k runs from input_index to input_index +
                  // tmp_str_length inclusive. For "AB" that is k = 1..3, leaving input_index = 4,
                  // the same as the plain branch.
                  if (negotiated_version >= 10 && negotiated_encryption == 1)
                  {
                      input[tmp_str_length + input_index] = '\0';
                      for (k = input_index; k < tmp_str_length + input_index+1; k++)
                      {
                          input[k] = EFRPCUtility.encryptByte(input[k],server_handle);
                     }
                     input_index = k;
                 }
                 else
                 {
                     input_index += tmp_str_length;
                     input[input_index++] = (byte) 0;
                 }
        }
        if (input_index != i)
        {
            System.err.println("EFIM_doQDM: ERROR: input_index " + input_index + " != input_length " + i);
        }

        int[] err = new int[1];
       	err[0] = 0;
	  if (JobID_is_null == true)
	  {
            err[0] = -89;
            output = null;
	  }

	  if (server_handle.m_socket == null)
	  {
            err[0] = -88;
            output = null;
	  }
        if (err[0] == 0)
        {
          if (trpc_blocking_EFIM_doQDM_fingerprint == 1)
          {
            output = server_handle.m_socket.trpc_call("EFIM_doQDM", input, err, negotiated_version, 1, 28, server_handle.timeout, 0, stream_index , "match", nbticket);
          }
          else
          {
            output = server_handle.m_socket.trpc_call("EFIM_doQDM", input, err, negotiated_version, 1, 28, server_handle.timeout, 0, stream_index , "508367543c08e2e78e1152afdb0e9590", nbticket);
          }
        }
	  if (output != null)
	  {
		output_length = output.length;
	  }
	  else if (err [0] >= 0)
	  {
		err [0] = -1030;
	  }
        if (err[0] < 0)
        {
		output_length = err[0];
	  
		// map transport errors to API result codes
		if (output_length == -2)
		{
			result = -2;
		}
		else if (output_length == -4)
		{
			result = -99;
		}
		else if (output_length == -90)
		{
			result = -102;
		}
		else if (output_length == -1027)
		{
			result = -103;
		}
		else if (output_length == -1030)
		{
			result = -10;
		}
		else if (output_length == -1035)
		{
			result = -60;
		}
		else if (output_length == -89)
		{
			result = -41;
		}
		else if (output_length == -88)
		{
			result = -12;
		}
		else if (output_length == -87)
		{
			result = -24;
		}
		else
		{
			result = -100;
		}
        }

        if (output_length >= 0)
        {
			result = EFRPCUtility.bufferToint32(output, output_index,negotiated_version,  server_handle, negotiated_encryption);
            output_index += 4;

            if (output_index != output_length)
            {
                System.err.println("EFIM_doQDM: ERROR: output_index " + output_index + " != output_length " + output_length);
                result = -3;
            }
        }
      

        }
       return result;
    }
    /**
     * Worker for EFIM_doQDM. It has the same run order: call, tell the ticket, then drop the
     * references.
     */
    public static class trpc_nonblocking_EFIM_doQDM extends Thread {          HarmonyServerHandle server_handle;
          byte[] JobID;          HarmonyNBTicket nbticket;
          int trpc_use_backwards;

          private final HarmonyEFIM efim;

          public trpc_nonblocking_EFIM_doQDM( HarmonyEFIM efim, HarmonyServerHandle  p_server_handle, byte[] p_JobID, HarmonyNBTicket p_nbticket,  int p_trpc_use_backwards) {
              super("trpc_nonblocking_EFIM_doQDM" + "_thread");
this.efim = efim;
              JobID_is_null = 0;

              server_handle = p_server_handle;
              JobID = p_JobID;              nbticket = p_nbticket;
              trpc_use_backwards = p_trpc_use_backwards;
          }

          int JobID_is_null;

          public void free(){
              server_handle = null;
              JobID = null;              nbticket = null;
          }

          public void run() {
              int result = -50;


    if(trpc_use_backwards == 0)
    {
    result = efim.trpc_blocking_EFIM_doQDM(server_handle, JobID, nbticket);
    }
    else
    {
    result = new BridgeEFIM().doQDM(server_handle, JobID, nbticket);
    }
         if (nbticket != null)
         {
             nbticket.finished(result);
         }

              free();
          }


      }

    /**
     * Same dispatch as FSP_set. in1 is passed on as the JobID.
     */
    public  int doQDM (HarmonyServerHandle server_handle, 
			   byte[] in1, 
			   HarmonyNBTicket nbticket)
{
       int result = 0;

       HarmonyNBTicket nbticket2 = null;
       Thread trpc_thread = null;
       boolean trpc_is_blocking_call = false;
       int trpc_use_backwards = 0;

       boolean backwards_compatible = false;

       int[] nbticket_result = new int[1]; 
       double[] nbticket_percent_complete = new double[1];
       int[] nbticket_error = new int[1];

       if (server_handle != null)
       {
	  if(server_handle.backwards == true)
	  {
	       backwards_compatible = true;
	       trpc_use_backwards = 1;
	  }
	  else
	  {
	       backwards_compatible = false;
	  }
       }
       else
       {
	  backwards_compatible = false;
       }

       if (trpc_is_blocking_call == false)
       {
	    if (nbticket != null)
              {
                 result = 0;

                 nbticket.server_handle = server_handle;

                 trpc_thread = new trpc_nonblocking_EFIM_doQDM(this,server_handle, 
in1, 
 nbticket,
                                                  trpc_use_backwards);
                 server_handle.addFunction(trpc_thread);
                 trpc_thread = null;
              }
              else if (backwards_compatible == true)
	      {
		 // backwards compatible servers are served through the bridge
		 result = new BridgeEFIM().doQDM(server_handle, 
 			in1, 
			nbticket);
		 
	      }
	      else
	      {
		 // blocking call: run the request on a worker thread and wait for it
		 
                 nbticket2 = new HarmonyNBTicket();
                 trpc_thread = new trpc_nonblocking_EFIM_doQDM(this,server_handle, 
in1, 
 nbticket2,
                                                  trpc_use_backwards);
		 trpc_thread.start();
		 trpc_thread = null ;

                 nbticket2.block();
		 nbticket2.cancel();

		 nbticket_result[0] = 0;
		 nbticket_percent_complete[0] = 0.0;
		 nbticket_error[0] = 0;

		 nbticket2.check_progress(nbticket_percent_complete,
		                          nbticket_result, 
					  nbticket_error);

		 result = nbticket_error[0];
		 nbticket2 = null;
		 nbticket_percent_complete= null; 
		 nbticket_result = null; 
		 nbticket_error = null;
	      }
       }
       return result;
}

/**
 * Worker for EFIM_connectUTF8. It has no server handle yet, so the target comes from the hostname
 * and the other byte arrays, and the handle array is passed through to the call.
 */
public static class trpc_nonblocking_EFIM_connectUTF8 extends Thread {          byte[] hostname;          byte[] username;          byte[] application_name;          byte[] application_key;          int timeout_seconds;          int max_retries;          HarmonyServerHandle[] handle;          HarmonyNBTicket nbticket;
          int trpc_use_backwards;

          private final HarmonyEFIM efim;

          public trpc_nonblocking_EFIM_connectUTF8( HarmonyEFIM efim, byte[] p_hostname, byte[] p_username, byte[] p_application_name, byte[] p_application_key, int p_timeout_seconds, int p_max_retries,  HarmonyServerHandle[] p_handle, HarmonyNBTicket p_nbticket,  int p_trpc_use_backwards) {
              super("trpc_nonblocking_EFIM_connectUTF8" + "_thread");
this.efim = efim;
              hostname_is_null = 0;              username_is_null = 0;              application_name_is_null = 0;              application_key_is_null = 0;              handle_is_null = 0;
              hostname = p_hostname;
              username = p_username;
              application_name = p_application_name;
              application_key = p_application_key;
              timeout_seconds = p_timeout_seconds;
              max_retries = p_max_retries;
              handle = p_handle;              nbticket = p_nbticket;
              trpc_use_backwards = p_trpc_use_backwards;
          }

          int hostname_is_null; int username_is_null; int application_name_is_null; int application_key_is_null; int handle_is_null;

          public void free(){
              hostname = null;
              username = null;
              application_name = null;
              application_key = null;
              handle = null;
              nbticket = null;
          }

          public void run() {
              int result = -50;


    if(trpc_use_backwards == 0)
    {
    result = efim.trpc_blocking_EFIM_connectUTF8(hostname, username, application_name, application_key, timeout_seconds, max_retries, handle, nbticket);
    }
    else
    {
    result = new BridgeEFIM().connectUTF8(hostname, username, application_name, application_key, timeout_seconds, max_retries, handle, nbticket);
    }
         if (nbticket != null)
         {
             nbticket.finished(result);
         }

              free();
          }


      }

public  int connectUTF8 (byte[] hostname, byte[] username, byte[] application_name, byte[] application_key, int timeout_seconds, int max_retries, HarmonyServerHandle[] handle, HarmonyNBTicket nbticket)
{
       int result = 0;

       HarmonyNBTicket nbticket2 = null;
       Thread trpc_thread = null;
       boolean trpc_is_blocking_call = false;
       int trpc_use_backwards = 0;

       boolean backwards_compatible = false;

       int[] nbticket_result = new int[1]; 
       double[] nbticket_percent_complete = new double[1];
       int[] nbticket_error = new int[1];
	
	// No handle exists before connecting, so the backwards flag is always false here and
	// trpc_use_backwards stays 0.
	backwards_compatible = false;

       if (trpc_is_blocking_call == false)
       {
	    if (nbticket != null)
              {
                 result = 0;

                 // The ticket is bound to no handle because the connection is not made yet.
                 nbticket.server_handle = null;

                 // There is no handle to queue on through addFunction, so the thread is started
                 // directly.
                 trpc_thread =  new trpc_nonblocking_EFIM_connectUTF8(this,hostname, username, application_name, application_key, timeout_seconds, max_retries, handle, nbticket,					trpc_use_backwards);
                 trpc_thread.start();
              }              else if (backwards_compatible == false)
	      {
		 // blocking call: run the request on a worker thread and wait for it
		 
                 nbticket2 = new HarmonyNBTicket();
                 trpc_thread = new trpc_nonblocking_EFIM_connectUTF8(this, hostname, username, application_name, application_key, timeout_seconds, max_retries, handle, nbticket2,					trpc_use_backwards);
		 trpc_thread.start();
		 trpc_thread = null ;

                 nbticket2.block();
		 nbticket2.cancel();

		 nbticket_result[0] = 0;
		 nbticket_percent_complete[0] = 0.0;
		 nbticket_error[0] = 0;

		 nbticket2.check_progress(nbticket_percent_complete,
		                          nbticket_result, 
					  nbticket_error);

		 result = nbticket_error[0];
		 nbticket2 = null;
		 nbticket_percent_complete= null; 
		 nbticket_result = null; 
		 nbticket_error = null;
	      }
       }
       return result;
}
/**
 * Worker for EFIM_connect2. It has the same fields and run order as the connectUTF8 worker.
 */
public static class trpc_nonblocking_EFIM_connect2 extends Thread {          byte[] hostname;          byte[] username;          byte[] application_name;          byte[] application_key;          int timeout_seconds;          int max_retries;          HarmonyServerHandle[] handle;          HarmonyNBTicket nbticket;
          int trpc_use_backwards;

          private final HarmonyEFIM efim;

          public trpc_nonblocking_EFIM_connect2( HarmonyEFIM efim, byte[] p_hostname, byte[] p_username, byte[] p_application_name, byte[] p_application_key, int p_timeout_seconds, int p_max_retries,  HarmonyServerHandle[] p_handle, HarmonyNBTicket p_nbticket,  int p_trpc_use_backwards) {
              super("trpc_nonblocking_EFIM_connect2" + "_thread");
this.efim = efim;
              hostname_is_null = 0;              username_is_null = 0;              application_name_is_null = 0;              application_key_is_null = 0;              handle_is_null = 0;
              hostname = p_hostname;
              username = p_username;
              application_name = p_application_name;
              application_key = p_application_key;
              timeout_seconds = p_timeout_seconds;
              max_retries = p_max_retries;
              handle = p_handle;              nbticket = p_nbticket;
              trpc_use_backwards = p_trpc_use_backwards;
          }

          int hostname_is_null; int username_is_null; int application_name_is_null; int application_key_is_null; int handle_is_null;

          public void free(){
              hostname = null;
              username = null;
              application_name = null;
              application_key = null;
              handle = null;
              nbticket = null;
          }

          public void run() {
              int result = -50;


    if(trpc_use_backwards == 0)
    {
    result = efim.trpc_blocking_EFIM_connect2(hostname, username, application_name, application_key, timeout_seconds, max_retries, handle, nbticket);
    }
    else
    {
    result = new BridgeEFIM().connect2(hostname, username, application_name, application_key, timeout_seconds, max_retries, handle, nbticket);
    }
         if (nbticket != null)
         {
             nbticket.finished(result);
         }

              free();
          }


      }

public  int connect2 (byte[] hostname, byte[] username, byte[] application_name, byte[] application_key, int timeout_seconds, int max_retries, HarmonyServerHandle[] handle, HarmonyNBTicket nbticket)
{
       int result = 0;

       HarmonyNBTicket nbticket2 = null;
       Thread trpc_thread = null;
       boolean trpc_is_blocking_call = false;
       int trpc_use_backwards = 0;

       boolean backwards_compatible = false;

       int[] nbticket_result = new int[1]; 
       double[] nbticket_percent_complete = new double[1];
       int[] nbticket_error = new int[1];
	 // As in connectUTF8, no handle exists yet, so the direct path is always used and the branch
	 // below is taken whenever no ticket is given.
	 backwards_compatible = false;

       if (trpc_is_blocking_call == false)
       {
	    if (nbticket != null)
              {
                 result = 0;

                 nbticket.server_handle = null;

                 // The thread is started directly because there is no handle to queue the work on.
                 trpc_thread =  new trpc_nonblocking_EFIM_connect2(this,hostname, username, application_name, application_key, timeout_seconds, max_retries, handle, nbticket,					trpc_use_backwards);
                 trpc_thread.start();
              }              else if (backwards_compatible == false)
	      {
		 // blocking call: run the request on a worker thread and wait for it
		 
                 nbticket2 = new HarmonyNBTicket();
                 trpc_thread = new trpc_nonblocking_EFIM_connect2(this, hostname, username, application_name, application_key, timeout_seconds, max_retries, handle, nbticket2,					trpc_use_backwards);
		 trpc_thread.start();
		 trpc_thread = null ;

                 nbticket2.block();
		 nbticket2.cancel();

		 nbticket_result[0] = 0;
		 nbticket_percent_complete[0] = 0.0;
		 nbticket_error[0] = 0;

		 nbticket2.check_progress(nbticket_percent_complete,
		                          nbticket_result, 
					  nbticket_error);

		 result = nbticket_error[0];
		 nbticket2 = null;
		 nbticket_percent_complete= null; 
		 nbticket_result = null; 
		 nbticket_error = null;
	      }
       }
       return result;
}

}
