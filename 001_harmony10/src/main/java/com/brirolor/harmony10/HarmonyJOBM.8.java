package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeJOBM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyAttributes;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client stubs for two JOBM remote functions. Each function has a blocking version that encodes
 * the request and parses the reply, a thread class that runs it, and a public entry that chooses
 * synchronous, threaded or bridge execution.
 */
public class HarmonyJOBM {
  // blocking client function for JOBM_setJobAttributes
  public int trpc_blocking_JOBM_setJobAttributes(HarmonySessionHandle harh, byte[] job_id, HarmonyAttributes attrib, HarmonyNBTicket nbticket) {
    int i=0;
    int j=0;
    int output_length=0;
    int k=0;
    byte[] output = null;
    byte[] input = null;
    int result = 0;
    int buffer_tag = 16;
    int skip_execution = 0;

    HarmonyServerHandle server_handle = harh.server_handle;

    String md5_hash = "adcd2fba82abe95763f391e416e27b28";  // interface hash
    String fingerprint = "499dfd1ff46dbea8fcc9449fe329102d"; // fingerprint of JOBM_setJobAttributes

    // The fingerprint field holds the lookup result for this instance. -1 means it has not been
    // looked up yet. 0 fails every call with -99. -2 lets this call go out with the fingerprint
    // and forces a new lookup on the next call. 1 matches by function name only. Any other value
    // sends the fingerprint string.
    if(trpc_blocking_JOBM_setJobAttributes_fingerprint == -1) { // set fingerprint on first call from the stub
      trpc_blocking_JOBM_setJobAttributes_fingerprint = harh.server_handle.trpc_client_fingerprint_lookup(md5_hash,fingerprint);
    }

    if(trpc_blocking_JOBM_setJobAttributes_fingerprint == 0) { // check that set succeeded. a return of 0 is fatal
      return -99;
    }

    if(trpc_blocking_JOBM_setJobAttributes_fingerprint == -2) // look the fingerprint up again on the next call
      trpc_blocking_JOBM_setJobAttributes_fingerprint = -1;

    if(harh.server_handle == null) {
      return -12;  // Harmony session has not been opened.
    }

    // The lock covers the whole exchange: taking the counter, building, sending and parsing. Calls
    // on one server handle therefore run one at a time, and ref ids go out in the order they were
    // taken.
    synchronized(server_handle.fish_state_mutex) {
      // Once we have the mutex, take the fish counter
      long ref_id = EFRPCUtility.getFishCounter(server_handle);

      int trpc_version = harh.server_handle.trpc_version;
      int do_encryption = harh.server_handle.encrypt;
      boolean zero_terminated_strings = harh.server_handle.zero_terminator;

      // input buffer size
      int input_length=0;
      // The size is 4 bytes for the secure handle, one tag byte per argument, and for each
      // non-null string its length plus one terminator byte. A 5-byte job_id with a null attrib
      // gives 4 + 1 + 6 + 1 = 12.
      j=0;
      input_length+=4;  // secure handle
       k=0;
      input_length+=1;
      if(job_id!=null) {
          input_length += EFRPCUtility.bytestrlen(job_id)+1;
          k=0;
      } else {
       k=0;
      }
      input_length+=1;
      if(attrib!=null) {
          input_length+=attrib.trpc_CLIENT_tally_struct_HarmonyAttributes_size(attrib,trpc_version);
          k=0;
      } else {
       k=0;
      }
      input_length += 0;

      // input_length is always at least 4, so the buffer is always allocated.
      if (input_length>0) {
        input = new byte[input_length];
      }

      // Assemble input buffer
      i = 0;
      // Arguments are written in reverse parameter order, with the secure handle last. The server
      // decodes in this order, so it must not change. The sizing above can list them in any order,
      // since only the sum matters.
      if(attrib==null) {
          input[i++] = 0;  //null tag
      }
      else {
          // Tag 16 marks a present argument whose bytes follow. Tag 0 marks null, and nothing
          // follows it.
          input[i++] = 16;  // buffer tag

          i=attrib.trpc_CLIENT_encode_struct_HarmonyAttributes_as_input(attrib,trpc_version,input,i,server_handle,do_encryption);
       }
      if(job_id==null) {
          input[i++] = 0;  //null tag
      }
      else {
          input[i++] = 16;  // buffer tag

             k=EFRPCUtility.bytestrlen(job_id);
       System.arraycopy(job_id,0,input,i,k);
       // Both branches write k + 1 bytes, which matches the size tallied above. With encryption
       // on, the terminator byte is encrypted too.
       if(trpc_version>=10 && do_encryption==1) {
          // set 0 byte in buffer, encrypt buffer and adjust pointer
          input[i+k]=0;
          for(int l=i; l<i+k+1; l++) {
              input[l] = EFRPCUtility.encryptByte(input[l],server_handle);
          }
          i=i+k+1;
       } else {
          i+=k;
          input[i++] = 0;
       }
    }
      EFRPCUtility.int32ToBuffer(input,i,harh.secure_handle,trpc_version,server_handle,do_encryption);  // add secure handle
      i+=4;

    // A mismatch is only logged, and the request is still sent.
    if(i!=input_length) {
      System.err.println("JOBM_setJobAttributes: ERROR: input_index " + i + " != input_length " + input_length);
    }

    // Execute the function and return function result
    int[] status = new int[1]; status[0] = 0;
    if(skip_execution != 0) {
      status[0] = -89; // execution skipped
      output = null;
    }

    // This check runs after the skip check, so -88 wins when both apply.
    if(harh.server_handle.m_socket==null) {
      status[0] = -88; //server not open
      output = null;
    }

    // A fingerprint value of 1 sends "match" in place of the fingerprint, so the server matches by
    // name.
    if(status[0] == 0)
      if(trpc_blocking_JOBM_setJobAttributes_fingerprint == 1)  // use only function name for matching
	output = harh.server_handle.m_socket.trpc_call("JOBM_setJobAttributes",input,status,trpc_version,(int)3,(int)28,harh.server_handle.timeout,0,ref_id,"match",nbticket);
      else // use the fingerprint for matching
	output = harh.server_handle.m_socket.trpc_call("JOBM_setJobAttributes",input,status,trpc_version,(int)3,(int)28,harh.server_handle.timeout,0,ref_id,fingerprint,nbticket);

    // A null reply without an error status is treated as incomplete, which is later mapped to -10.
    if (output!=null) {
      output_length = output.length;

    }
    else if(status[0] >= 0) { // no response although no error was reported
      status[0] = -1030;  // response was incomplete
    }

    if(status[0] < 0) { // If failed return appropriate client error
      // Setting output_length to the negative status skips the reply parsing below, so result
      // keeps the mapped client code.
      output_length = status[0];
      status_string_match:
      {
      if(status[0]==-2) {
          result = -2;}  // -2 - Can not connect the socket.
      else
        if(status[0]==-4) {
            result = -99;}  // -99 - Function does not exist in server API set file.
        else
            if(status[0]==-90) {
                result = -102;}  // -102 - Incorrect API source code version between client and server.
            else
                if(status[0]==-1027) {
                    result = -103;}  // -103 - Incorrect filter source code version between client and server.
                else
                    if(status[0]==-1030) {
                        result = -10;}  // -10 - Network error.
                    else
                        if(status[0]==-1035) {
                            result = -60;}  // -60 - Internal filter error.
                        else
                            if(status[0]==-89) {
                                result = -41;}  // -41 - skipped client function execution after reporting previous error.
                            else
                                if(status[0]==-88) {
                                    result = -12;}  // -12 - Harmony session has not been opened.
                                else
                                    if(status[0]==-87) {
                                        result = -24;}  // -24 - Harmony authorization to the server was not received.
                                    else
                                        if(status[0]<0) {
                                            result = -100;
                                        } // any other errors
      }
    } // if status == 0 then call succeeded so fall through...

    if(output_length >= 0) { // check that a response buffer was received from the server.
      // return value
      j=0;
      // The reply starts with the function's int32 return value. Nothing else follows for this
      // function, so output_length must be exactly 4.
      result = EFRPCUtility.bufferToint32(output,j,trpc_version,server_handle,do_encryption);
      j+=4;

    // Leftover or missing bytes replace the result with -3, even when the server reported success.
    if(j!=output_length) {
      System.err.println("JOBM_setJobAttributes: ERROR: output_index " + j + " != output_length " + output_length);
      result = -3;
    }}
    }

    return result;
  } // end client function

  /**
   * Per-instance cache of the lookup result; the states are listed where it is first read.
   */
  private int trpc_blocking_JOBM_setJobAttributes_fingerprint = -1; // init fingerprint

// nonblocking function for JOBM_setJobAttributes
static public class trpc_nonblocking_JOBM_setJobAttributes extends Thread {
    HarmonySessionHandle session;
    byte[] job_id;
    HarmonyAttributes attributes;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonyJOBM jobm;

    public trpc_nonblocking_JOBM_setJobAttributes (HarmonyJOBM jobm, HarmonySessionHandle session, byte[] job_id, HarmonyAttributes attributes, HarmonyNBTicket nbticket, int trpc_use_backwards){
      super("trpc_nonblocking_JOBM_setJobAttributes_thread");
      this.jobm = jobm;
      this.session = session;
      this.job_id = job_id;
      this.attributes = attributes;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    }

    public void free () {
      // release the references to the arguments.
      session=null;
      job_id=null;
      attributes=null;
      nbticket=null;
    }

    public void run () {
      int status = 0;

      // A nonzero flag sends the call through the bridge instead of the direct stub.
      if(trpc_use_backwards != 0) {  // eligible call for backwards compatibility
	status = (new BridgeJOBM()).setJobAttributes(session,job_id,attributes,nbticket);

      } else {
	status = jobm.trpc_blocking_JOBM_setJobAttributes(session,job_id,attributes,nbticket);
      }

      // mark the function completed with status code
      if(nbticket != null) {
	// The ticket is signalled before free clears it. A null ticket is skipped.
	nbticket.finished(status);
      }

      free();
    }
  }

  /**
   * Without a ticket the call is synchronous and returns the function's status. With a ticket it
   * returns 0 at once, and the ticket later receives the status. A null server_handle turns off
   * the bridge path.
   */
  public int setJobAttributes(HarmonySessionHandle harh, byte[] job_id, HarmonyAttributes attrib, HarmonyNBTicket my_ticket) {

    int status = 0;
    boolean trpc_use_backwards = false;
    int skip_execution = 0;

    // check for compatibility with the bridge
    if(harh.server_handle != null)
      if(harh.server_handle.backwards)
	trpc_use_backwards = true;

    if(skip_execution == 0) {
      if(my_ticket == null) {
	if(trpc_use_backwards) { // use backwards compatible function
	  status =  (new BridgeJOBM()).setJobAttributes(harh,job_id,attrib,my_ticket);
	} else {
	  // run the call on its own thread and wait for its result
	  HarmonyNBTicket wait_ticket = new HarmonyNBTicket();
	  // The flag is always 0 here, because this branch runs only when the bridge is not used. The
	  // result comes back through wait_ticket and is read below as function_status.
	  new trpc_nonblocking_JOBM_setJobAttributes(this,harh,job_id,attrib,wait_ticket,(trpc_use_backwards ? 1 : 0)).start();
	  wait_ticket.block();
	  wait_ticket.cancel();
	  double percent_complete[] = new double[1];
	  int job_state[] = new int[1];
	  int function_status[] = new int[1];
	  wait_ticket.check_progress(percent_complete,job_state,function_status);
	  status = function_status[0];
	}
      } else {
	// my_ticket is given the server handle, and the thread is queued on the server handle rather
	// than started here.
	status = 0; // nonblocking call returns no error
	my_ticket.server_handle = harh.server_handle;
	trpc_nonblocking_JOBM_setJobAttributes nbf_thread =
	  new trpc_nonblocking_JOBM_setJobAttributes(this,harh,job_id,attrib,my_ticket,(trpc_use_backwards ? 1 : 0));
	harh.server_handle.addFunction(nbf_thread);
	nbf_thread = null;
      }
    }

    return status;
  }

  // blocking client function for JOBM_checkConstraint
  public int trpc_blocking_JOBM_checkConstraint(HarmonySessionHandle harh, byte[] job_id, byte[] constraint_key, byte[] constraint_value, byte[][] out_constraint_key, byte[][] out_constraint_value, byte[][][] solution_values, int[] solution_length, HarmonyNBTicket nbticket) {
    int i=0;
    int j=0;
    int output_length=0;
    int k=0;
    byte[] output = null;
    byte[] input = null;
    int result = 0;
    int buffer_tag = 16;
    int skip_execution = 0;

    HarmonyServerHandle server_handle = harh.server_handle;

    String md5_hash = "fc510052b3d42728dacd98c436a21c74";  // interface hash
    String fingerprint = "2ecbd8d715a2345aa4330052afadb07d"; // fingerprint of JOBM_checkConstraint

    // The same cache states apply as for setJobAttributes.
    if(trpc_blocking_JOBM_checkConstraint_fingerprint == -1) { // set fingerprint on first call from the stub
      trpc_blocking_JOBM_checkConstraint_fingerprint = harh.server_handle.trpc_client_fingerprint_lookup(md5_hash,fingerprint);
    }

    if(trpc_blocking_JOBM_checkConstraint_fingerprint == 0) { // check that set succeeded. a return of 0 is fatal
      return -99;
    }

    if(trpc_blocking_JOBM_checkConstraint_fingerprint == -2) // look the fingerprint up again on the next call
      trpc_blocking_JOBM_checkConstraint_fingerprint = -1;

    if(harh.server_handle == null) {
      return -12;  // Harmony session has not been opened.
    }

    // The same lock covers the whole exchange, so calls on one server handle run one at a time.
    synchronized(server_handle.fish_state_mutex) {
      // Once we have the mutex, take the fish counter
      long ref_id = EFRPCUtility.getFishCounter(server_handle);

      int trpc_version = harh.server_handle.trpc_version;
      int do_encryption = harh.server_handle.encrypt;
      boolean zero_terminated_strings = harh.server_handle.zero_terminator;

      // input buffer size
      int input_length=0;
      // Each out holder costs one tag byte. A 3-byte job_id, a 4-byte key and a 2-byte value give
      // 4 + (1+4) + (1+5) + (1+3) + 4 = 23.
      j=0;
      input_length+=4;  // secure handle
       k=0;
      input_length+=1;
      if(job_id!=null) {
          input_length += EFRPCUtility.bytestrlen(job_id)+1;
          k=0;
      } else {
       k=0;
      }
      input_length+=1;
      if(constraint_key!=null) {
          input_length += EFRPCUtility.bytestrlen(constraint_key)+1;
          k=0;
      } else {
       k=0;
      }
      input_length+=1;
      if(constraint_value!=null) {
          input_length += EFRPCUtility.bytestrlen(constraint_value)+1;
          k=0;
      } else {
       k=0;
      }
      input_length+=1;
      input_length+=1;
      input_length+=1;
      input_length+=1;
      input_length += 0;

      if (input_length>0) {
        input = new byte[input_length];
      }

      // Assemble input buffer
      i = 0;
      // The order is reversed from the parameter list: the out holder tags come first, then value,
      // key and job_id, and the secure handle last.
      if(solution_length==null) {
          input[i++] = 0;  //null tag
      }
      else {
          input[i++] = 16;  // buffer tag
	 }
      if(solution_values==null) {
          input[i++] = 0;  //null tag
      }
      else {
          input[i++] = 16;  // buffer tag
	 }
      if(out_constraint_value==null) {
          input[i++] = 0;  //null tag
      }
      else {
          input[i++] = 16;  // buffer tag
	 }
      if(out_constraint_key==null) {
          input[i++] = 0;  //null tag
      }
      else {
          input[i++] = 16;  // buffer tag
	 }
      if(constraint_value==null) {
          input[i++] = 0;  //null tag
      }
      else {
          input[i++] = 16;  // buffer tag

             k=EFRPCUtility.bytestrlen(constraint_value);
       System.arraycopy(constraint_value,0,input,i,k);
       // The same encrypt-or-copy rule applies as above, and each string takes k + 1 bytes.
       if(trpc_version>=10 && do_encryption==1) {
          // set 0 byte in buffer, encrypt buffer and adjust pointer
          input[i+k]=0;
          for(int l=i; l<i+k+1; l++) {
              input[l] = EFRPCUtility.encryptByte(input[l],server_handle);
          }
          i=i+k+1;
       } else {
          i+=k;
          input[i++] = 0;
       }
	 }
      if(constraint_key==null) {
          input[i++] = 0;  //null tag
      }
      else {
          input[i++] = 16;  // buffer tag

             k=EFRPCUtility.bytestrlen(constraint_key);
       System.arraycopy(constraint_key,0,input,i,k);
       if(trpc_version>=10 && do_encryption==1) {
          // set 0 byte in buffer, encrypt buffer and adjust pointer
          input[i+k]=0;
          for(int l=i; l<i+k+1; l++) {
              input[l] = EFRPCUtility.encryptByte(input[l],server_handle);
          }
          i=i+k+1;
       } else {
          i+=k;
          input[i++] = 0;
       }
	 }
      if(job_id==null) {
          input[i++] = 0;  //null tag
      }
      else {
          input[i++] = 16;  // buffer tag

             k=EFRPCUtility.bytestrlen(job_id);
       System.arraycopy(job_id,0,input,i,k);
       if(trpc_version>=10 && do_encryption==1) {
          // set 0 byte in buffer, encrypt buffer and adjust pointer
          input[i+k]=0;
          for(int l=i; l<i+k+1; l++) {
              input[l] = EFRPCUtility.encryptByte(input[l],server_handle);
          }
          i=i+k+1;
       } else {
          i+=k;
          input[i++] = 0;
       }
	 }
      EFRPCUtility.int32ToBuffer(input,i,harh.secure_handle,trpc_version,server_handle,do_encryption);  // add secure handle
      i+=4;

    if(i!=input_length) {
      System.err.println("JOBM_checkConstraint: ERROR: input_index " + i + " != input_length " + input_length);
    }

    // Execute the function and return function result
    int[] status = new int[1]; status[0] = 0;
    if(skip_execution != 0) {
      status[0] = -89; // execution skipped
      output = null;
    }

    if(harh.server_handle.m_socket==null) {
      status[0] = -88; //server not open
      output = null;
    }

    if(status[0] == 0)
      if(trpc_blocking_JOBM_checkConstraint_fingerprint == 1)  // use only function name for matching
	output = harh.server_handle.m_socket.trpc_call("JOBM_checkConstraint",input,status,trpc_version,(int)3,(int)28,harh.server_handle.timeout,0,ref_id,"match",nbticket);
      else // use the fingerprint for matching
	output = harh.server_handle.m_socket.trpc_call("JOBM_checkConstraint",input,status,trpc_version,(int)3,(int)28,harh.server_handle.timeout,0,ref_id,fingerprint,nbticket);

    if (output!=null) {
      output_length = output.length;

    }
    else if(status[0] >= 0) { // no response although no error was reported
      status[0] = -1030;  // response was incomplete
    }

    if(status[0] < 0) { // If failed return appropriate client error
      output_length = status[0];
      status_string_match:
      {
      if(status[0]==-2) {
          result = -2;}  // -2 - Can not connect the socket.
      else
        if(status[0]==-4) {
            result = -99;}  // -99 - Function does not exist in server API set file.
        else
            if(status[0]==-90) {
                result = -102;}  // -102 - Incorrect API source code version between client and server.
            else
                if(status[0]==-1027) {
                    result = -103;}  // -103 - Incorrect filter source code version between client and server.
                else
                    if(status[0]==-1030) {
                        result = -10;}  // -10 - Network error.
                    else
                        if(status[0]==-1035) {
                            result = -60;}  // -60 - Internal filter error.
                        else
                            if(status[0]==-89) {
                                result = -41;}  // -41 - skipped client function execution after reporting previous error.
                            else
                                if(status[0]==-88) {
                                    result = -12;}  // -12 - Harmony session has not been opened.
                                else
                                    if(status[0]==-87) {
                                        result = -24;}  // -24 - Harmony authorization to the server was not received.
                                    else
                                        if(status[0]<0) {
                                            result = -100;
                                        } // any other errors
      }
    } // if status == 0 then call succeeded so fall through...

    if(output_length >= 0) { // check that a response buffer was received from the server.
      // return value
      j=0;
      result = EFRPCUtility.bufferToint32(output,j,trpc_version,server_handle,do_encryption);
      j+=4;

      // output clause
      output_clause:
      {
      // After the return value, the reply fields come in this order: count, solution values,
      // value, key. Each field sits behind a tag byte, and 0 means nothing follows.
      if(solution_length!=null) {
          if(output[j++]==0) {
              // This clears only the local parameter. The caller's array keeps its content.
              solution_length = null;
          }
          else {
              solution_length[0] = EFRPCUtility.bufferToint32(output,j,trpc_version,server_handle,do_encryption);
              j+=4;

      }
      }
      else {
          if(output[j++]!=0) {
              j+=4;  // skip past length
          }
      }
      if(solution_values!=null) {
          if(output[j++]!=0) {
              // The count is checked against the bytes left before the array is sized, so a bad
              // count in the reply cannot size a huge array. Breaking out lands on the length
              // check below.
              if(solution_length[0] > output_length-j) {
                  result = -3;  // more solution values than the response holds
                  break output_clause;
              }
              // A count of zero or less gives a null array, and the loop does not run.
              if(solution_length[0]<=0) {
                  solution_values[0]=null;
              }
              else {
                  solution_values[0]=new byte[solution_length[0]][];
              }
              for(i=0; i<solution_length[0]; i++) {
                  // Only version 2 and later send a tag for each element. Older replies reuse the
                  // previous tag, which starts at 16, so every element is decoded.
                  if(trpc_version >= 2) {
                      buffer_tag = output[j++];
                  }
                  if(buffer_tag==0) {
                      solution_values[0][i]=null;
                  }
                  else {
                      int[] tmpval_length = new int[1];
                      solution_values[0][i] = EFRPCUtility.bufferToString(output,j,zero_terminated_strings,trpc_version,server_handle,tmpval_length,do_encryption);
                      j+=tmpval_length[0];
              }}

      }
          else {
              solution_values[0]=null;
          }
      }
      else {
          // Even without a caller array, the count is still checked against the bytes left.
          if(output[j++]!=0) {
              if(solution_length[0] > output_length-j) {
                  result = -3;  // more solution values than the response holds
                  break output_clause;
              }
              for(i=0; i<solution_length[0]; i++) {
                  if(trpc_version >= 2) {
                      buffer_tag = output[j++];
                  }
                  if(buffer_tag!=0) {
                      int[] tmpval_length = new int[1];
                      j+=tmpval_length[0];
          }}}
      }
      if(out_constraint_value!=null) {
          if(output[j++]==0) {
              out_constraint_value[0] = null;
          }
          else {
              int[] out_constraint_value_length = new int[1];
              out_constraint_value[0] = EFRPCUtility.bufferToString(output,j,zero_terminated_strings,trpc_version,server_handle,out_constraint_value_length,do_encryption);
              j+=out_constraint_value_length[0];
      }
      }
      else {
          if(output[j++]!=0) {
              int[] out_constraint_value_length = new int[1];
                  j+=out_constraint_value_length[0];
      }}
      if(out_constraint_key!=null) {
          if(output[j++]==0) {
              out_constraint_key[0] = null;
          }
          else {
              int[] out_constraint_key_length = new int[1];
              out_constraint_key[0] = EFRPCUtility.bufferToString(output,j,zero_terminated_strings,trpc_version,server_handle,out_constraint_key_length,do_encryption);
              j+=out_constraint_key_length[0];
      }
      }
      else {
          if(output[j++]!=0) {
              int[] out_constraint_key_length = new int[1];
                  j+=out_constraint_key_length[0];
      }}
      }

    // Leftover or missing bytes replace the result with -3, including after a break from the
    // output clause.
    if(j!=output_length) {
      System.err.println("JOBM_checkConstraint: ERROR: output_index " + j + " != output_length " + output_length);
      result = -3;
    }}
    }

    return result;
  } // end client function

  private int trpc_blocking_JOBM_checkConstraint_fingerprint = -1; // init fingerprint

// nonblocking function for JOBM_checkConstraint
static public class trpc_nonblocking_JOBM_checkConstraint extends Thread {
    HarmonySessionHandle handle;
    byte[] job_id;
    byte[] key;
    byte[] value;
    byte[][] conflict_key;
    byte[][] conflict_value;
    byte[][][] solution_values;
    int[] num_solutions;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonyJOBM jobm;

    public trpc_nonblocking_JOBM_checkConstraint (HarmonyJOBM jobm, HarmonySessionHandle handle, byte[] job_id, byte[] key, byte[] value, byte[][] conflict_key, byte[][] conflict_value, byte[][][] solution_values, int[] num_solutions, HarmonyNBTicket nbticket, int trpc_use_backwards){
      super("trpc_nonblocking_JOBM_checkConstraint_thread");
      this.jobm = jobm;
      this.handle = handle;
      this.job_id = job_id;
      this.key = key;
      this.value = value;
      this.conflict_key = conflict_key;
      this.conflict_value = conflict_value;
      this.solution_values = solution_values;
      this.num_solutions = num_solutions;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    }

    public void free () {
      // release the references to the arguments.
      handle=null;
      job_id=null;
      key=null;
      value=null;
      conflict_key=null;
      conflict_value=null;
      solution_values=null;
      nbticket=null;
    }

    public void run () {
      int status = 0;

      if(trpc_use_backwards != 0) {  // eligible call for backwards compatibility
	status = (new BridgeJOBM()).checkConstraint(handle,job_id,key,value,conflict_key,conflict_value,solution_values,num_solutions,nbticket);

      } else {
	status = jobm.trpc_blocking_JOBM_checkConstraint(handle,job_id,key,value,conflict_key,conflict_value,solution_values,num_solutions,nbticket);
      }

      // mark the function completed with status code
      if(nbticket != null) {
	nbticket.finished(status);
      }

      free();
    }
  }

  /**
   * Dispatches the same way as setJobAttributes. Without a ticket it is synchronous. With a ticket
   * the call is queued and 0 is returned at once.
   */
  public int checkConstraint(HarmonySessionHandle harh, byte[] job_id, byte[] constraint_key, byte[] constraint_value, byte[][] out_constraint_key, byte[][] out_constraint_value, byte[][][] solution_values, int[] solution_length, HarmonyNBTicket my_ticket) {

    int status = 0;
    boolean trpc_use_backwards = false;
    int skip_execution = 0;

    // check for compatibility with the bridge
    if(harh.server_handle != null)
      if(harh.server_handle.backwards)
	trpc_use_backwards = true;

    if(skip_execution == 0) {
      if(my_ticket == null) {
	if(trpc_use_backwards) { // use backwards compatible function
	  status =  (new BridgeJOBM()).checkConstraint(harh,job_id,constraint_key,constraint_value,out_constraint_key,out_constraint_value,solution_values,solution_length,my_ticket);
	} else {
	  // run the call on its own thread and wait for its result
	  HarmonyNBTicket wait_ticket = new HarmonyNBTicket();
	  new trpc_nonblocking_JOBM_checkConstraint(this,harh,job_id,constraint_key,constraint_value,out_constraint_key,out_constraint_value,solution_values,solution_length,wait_ticket,(trpc_use_backwards ? 1 : 0)).start();
	  wait_ticket.block();
	  wait_ticket.cancel();
	  double percent_complete[] = new double[1];
	  int job_state[] = new int[1];
	  int function_status[] = new int[1];
	  wait_ticket.check_progress(percent_complete,job_state,function_status);
	  status = function_status[0];
	}
      } else {
	status = 0; // nonblocking call returns no error
	my_ticket.server_handle = harh.server_handle;
	trpc_nonblocking_JOBM_checkConstraint nbf_thread =
	  new trpc_nonblocking_JOBM_checkConstraint(this,harh,job_id,constraint_key,constraint_value,out_constraint_key,out_constraint_value,solution_values,solution_length,my_ticket,(trpc_use_backwards ? 1 : 0));
	harh.server_handle.addFunction(nbf_thread);
	nbf_thread = null;
      }
    }

    return status;
  }
}
