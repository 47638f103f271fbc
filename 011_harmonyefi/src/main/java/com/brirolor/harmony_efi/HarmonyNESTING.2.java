package com.brirolor.harmony_efi;

import com.brirolor.harmony_bridge.BridgeNESTING;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * Client calls for the NESTING functions. Each function has a blocking method that marshals, sends
 * and unmarshals, a thread class that runs it, and a public entry point that picks between them.
 */
public class HarmonyNESTING {

    /**
     * Runs one set_nest_type call on its own thread and reports the result through the ticket.
     */
    public static class trpc_nonblocking_NESTING_set_nest_type extends Thread {
    private final HarmonyNESTING outermost;
    public trpc_nonblocking_NESTING_set_nest_type(HarmonyNESTING outer, HarmonyServerHandle server_handle, byte[] nestJobId, short nestType, HarmonyNBTicket nbticket, int trpc_use_backwards) {
    super("trpc_nonblocking_NESTING_set_nest_type_thread");
    this.outermost = outer;
        nestJobId_is_null = 0;
        this.server_handle = server_handle;
        this.nestJobId = nestJobId;
        this.nestType = nestType;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
        return;
    }
    public void free() {
     server_handle = null;
     nestJobId = null;
     nbticket = null;
    }
    /**
     * A handle with backwards set goes through BridgeNESTING in place of the blocking call. The
     * result is handed to the ticket before the references are dropped.
     */
    public void run() {
        int trpc_nonblocking_NESTING_set_nest_type_rc = 0;
        if (trpc_use_backwards == 0)
        {
            trpc_nonblocking_NESTING_set_nest_type_rc = outermost.trpc_blocking_NESTING_set_nest_type(server_handle, nestJobId, nestType, nbticket);
        }
        else
        {
            BridgeNESTING  bridge = new BridgeNESTING();
            trpc_nonblocking_NESTING_set_nest_type_rc = bridge.set_nest_type(server_handle, nestJobId, nestType, nbticket);
        }
        if (nbticket != null) nbticket.finished(trpc_nonblocking_NESTING_set_nest_type_rc);
        // Drops the references once the result is delivered, so a thread object kept alive by the
        // handle does not keep the buffers or ticket alive.
        free();
    }
     HarmonyServerHandle server_handle   ;
     byte[] nestJobId   ;int nestJobId_is_null = 0;
     short nestType   ;
     HarmonyNBTicket nbticket   ;
     int trpc_use_backwards;
    }
    /**
     * With no ticket the call completes before returning and gives the call's result. With a
     * ticket it is queued on the handle, returns 0 at once, and the result arrives through the
     * ticket.
     */
    public  int set_nest_type(HarmonyServerHandle server_handle,        byte[] nestJobId,        short nestType,        HarmonyNBTicket nbticket)
    {
        int trpc_ptrs_present = 0;
        // Without a handle this is never 1, so a null handle always takes the thread path.
        int  trpc_backwards = server_handle != null && server_handle.backwards ? 1 : 0;
        if (trpc_ptrs_present == 0) {
            if (nbticket == null)
            {
                // In backwards mode with no ticket the bridge runs directly on the caller's
                // thread.
                if (trpc_backwards != 0) {
                    BridgeNESTING  bridge = new BridgeNESTING();
                    return bridge.set_nest_type(server_handle, nestJobId, nestType, nbticket);
                }
                // A local ticket lets the synchronous path share the threaded code. block waits
                // for the worker to call finished, and check_progress then reads its return code.
                HarmonyNBTicket lnbticket = new HarmonyNBTicket();
                trpc_nonblocking_NESTING_set_nest_type t = new trpc_nonblocking_NESTING_set_nest_type(this, server_handle, nestJobId, nestType, lnbticket , trpc_backwards );
                t.start();
                lnbticket.block();
                lnbticket.cancel();
                double[] percent_done = new double[1];
                int[] status = new int[1];
                int[] rc = new int[1];
                lnbticket.check_progress(percent_done, status, rc);
                lnbticket = null;
                return (rc[0]);
            }
         // The ticket is tied to the handle before the work is queued, so the caller can track it
         // through that handle.
         nbticket.server_handle = server_handle;
         trpc_nonblocking_NESTING_set_nest_type t = new trpc_nonblocking_NESTING_set_nest_type(this,  server_handle,  nestJobId,  nestType,  (HarmonyNBTicket)nbticket , trpc_backwards );
         server_handle.addFunction(t);
         t = null;
         return( 0 );
        }
        return( 0 );
    }
   private int trpc_blocking_NESTING_get_nest_type_fingerprint = -1;
    /**
     * Sends NESTING_get_nest_type and, when nest_type is non-null and the server marks the value
     * present, stores it in nest_type[0]. Returns the server's value, or a negative code on
     * transport or framing errors.
     */
    public int trpc_blocking_NESTING_get_nest_type( HarmonyServerHandle server_handle, byte[] nestJobId, short[] nest_type, HarmonyNBTicket nbticket)
    {
     int trpc_blocking_NESTING_get_nest_type_rc = 0;
     int trpc_blocking_NESTING_get_nest_type_output_length = 0,trpc_blocking_NESTING_get_nest_type_input_length = 0;
     int trpc_blocking_NESTING_get_nest_type_output_index = 0,trpc_blocking_NESTING_get_nest_type_input_index = 0;
     byte[] trpc_blocking_NESTING_get_nest_type_in_buffer = null, trpc_blocking_NESTING_get_nest_type_out_buffer = null;
     int trpc_ptrs_present = 0;
     int trpc_zstrlen=16;
  String trpc_function_client_fingerprint = "4c051b8c4ed130b47b27145aeeed6a05";
  String trpc_function_memory_fingerprint = "e75d5d42aa41deeced9f08737838d7d0";
  // The lookup result is cached per instance. -1 means not yet looked up, 0 makes every call
  // return -99, and 1 makes the request send "match" in place of the memory fingerprint.
  if (trpc_blocking_NESTING_get_nest_type_fingerprint == -1) {
     trpc_blocking_NESTING_get_nest_type_fingerprint = server_handle.trpc_client_fingerprint_lookup(trpc_function_client_fingerprint,trpc_function_memory_fingerprint);
  }
  if (trpc_blocking_NESTING_get_nest_type_fingerprint == 0) {
     return -99;
  }
  else if (trpc_blocking_NESTING_get_nest_type_fingerprint == -2) {
     // After -2 this call still goes ahead, but the cache is reset so the next call repeats the
     // lookup.
     trpc_blocking_NESTING_get_nest_type_fingerprint = -1;
  }

  // Only reached after the fingerprint lookup, which already uses the handle.
  if(server_handle == null) {
     return -12;
  }

  // marshal, call and unmarshal while holding the handle's fish state lock
  synchronized (server_handle.fish_state_mutex) {

    // The counter is read inside the lock, so it stays consistent with the call that uses it. The
    // lock is held through the network round trip, so calls on the same handle run one at a time.
    long trpc_fish_counter = EFRPCUtility.getFishCounter(server_handle);

   int trpc_blocking_NESTING_get_nest_type_trpc_version = server_handle.trpc_version;
   int trpc_blocking_NESTING_get_nest_type_encrypt = server_handle.encrypt;
   boolean trpc_blocking_NESTING_get_nest_type_zero_terminator = server_handle.zero_terminator;
   // Request layout is the nest_type presence byte first, then the nestJobId presence byte, then
   // its bytes and a terminator. With a 5-byte nestJobId the length is 1 + (5+1) + 1 = 8.
   trpc_blocking_NESTING_get_nest_type_input_length += 0;
   int trpc_tally_function_length = 0;
   trpc_blocking_NESTING_get_nest_type_input_length += 1;
   if (nestJobId != null) trpc_blocking_NESTING_get_nest_type_input_length += 0 + (EFRPCUtility.bytestrlen(nestJobId)+1);
   trpc_blocking_NESTING_get_nest_type_input_length += trpc_tally_function_length;
   trpc_blocking_NESTING_get_nest_type_input_length += 1;
   trpc_blocking_NESTING_get_nest_type_input_length += trpc_tally_function_length;
        if (trpc_blocking_NESTING_get_nest_type_input_length > 0) trpc_blocking_NESTING_get_nest_type_in_buffer = new byte[trpc_blocking_NESTING_get_nest_type_input_length];
        // Only a flag is sent for nest_type, no value. Present is written as the trpc_zstrlen
        // value and absent as 0.
        if(nest_type == null) {
            trpc_blocking_NESTING_get_nest_type_in_buffer[trpc_blocking_NESTING_get_nest_type_input_index++] = (byte) 0;
        }else {
                trpc_blocking_NESTING_get_nest_type_in_buffer[trpc_blocking_NESTING_get_nest_type_input_index++] = (byte) trpc_zstrlen;
        }
        // marshal string nestJobId with length 0 based parameter 1
        if(nestJobId == null) {
            trpc_blocking_NESTING_get_nest_type_in_buffer[trpc_blocking_NESTING_get_nest_type_input_index++] = (byte) 0;
        }else {
                trpc_blocking_NESTING_get_nest_type_in_buffer[trpc_blocking_NESTING_get_nest_type_input_index++] = (byte) trpc_zstrlen;
                int trpc_zlength = EFRPCUtility.bytestrlen(nestJobId);
                System.arraycopy(nestJobId,0,trpc_blocking_NESTING_get_nest_type_in_buffer,trpc_blocking_NESTING_get_nest_type_input_index,trpc_zlength);
                // Both branches consume trpc_zlength+1 bytes, which matches the length tallied
                // earlier. From version 10 with encrypt set, the terminator is encrypted along
                // with the string; otherwise it goes out as a plain zero.
                if (trpc_blocking_NESTING_get_nest_type_trpc_version >= 10 && trpc_blocking_NESTING_get_nest_type_encrypt == 1) {
                   trpc_blocking_NESTING_get_nest_type_in_buffer[trpc_blocking_NESTING_get_nest_type_input_index + trpc_zlength] = 0;
                   // encrypt the string together with its terminator
                   for (int i=trpc_blocking_NESTING_get_nest_type_input_index; i<trpc_blocking_NESTING_get_nest_type_input_index+trpc_zlength+1;i++) {
                      trpc_blocking_NESTING_get_nest_type_in_buffer[i] = EFRPCUtility.encryptByte(trpc_blocking_NESTING_get_nest_type_in_buffer[i],server_handle);
                   }
                   trpc_blocking_NESTING_get_nest_type_input_index+=trpc_zlength+1;
                } else {
                   trpc_blocking_NESTING_get_nest_type_input_index += trpc_zlength;
                   trpc_blocking_NESTING_get_nest_type_in_buffer[trpc_blocking_NESTING_get_nest_type_input_index++] = 0;
                }

        }
        // A mismatch between what was tallied and what was written is only reported, and the
        // request is still sent.
        if(trpc_blocking_NESTING_get_nest_type_input_index != trpc_blocking_NESTING_get_nest_type_input_length) {
           System.err.println( "NESTING_get_nest_type: ERROR: input_index " + trpc_blocking_NESTING_get_nest_type_input_index + " != input_length " + trpc_blocking_NESTING_get_nest_type_input_length);
        }

   int trpc_rc[] = new int[1];
   trpc_rc[0] = 0;
   
    if (  trpc_ptrs_present == 1 ) {
      trpc_rc[0] = -89;
      trpc_blocking_NESTING_get_nest_type_out_buffer = null;
    }
    // Without a socket no call is made, and -88 is mapped below to -12.
    if (server_handle.m_socket == null) {
      trpc_rc[0] = -88;
      trpc_blocking_NESTING_get_nest_type_out_buffer = null;
    }
   if(0 == trpc_rc[0]) {
   if(trpc_blocking_NESTING_get_nest_type_fingerprint == 1)
   {
      trpc_blocking_NESTING_get_nest_type_out_buffer = server_handle.m_socket.trpc_call("NESTING_get_nest_type", trpc_blocking_NESTING_get_nest_type_in_buffer, trpc_rc, trpc_blocking_NESTING_get_nest_type_trpc_version, 1, 7, server_handle.timeout, 0,trpc_fish_counter,"match",nbticket);
   }
   else
   {
      trpc_blocking_NESTING_get_nest_type_out_buffer = server_handle.m_socket.trpc_call("NESTING_get_nest_type", trpc_blocking_NESTING_get_nest_type_in_buffer, trpc_rc, trpc_blocking_NESTING_get_nest_type_trpc_version, 1, 7, server_handle.timeout, 0,trpc_fish_counter,trpc_function_memory_fingerprint,nbticket);
   }
   }
  // unmarshal output based on length 0 parameter 0

   if (trpc_blocking_NESTING_get_nest_type_out_buffer != null)trpc_blocking_NESTING_get_nest_type_output_length = trpc_blocking_NESTING_get_nest_type_out_buffer.length;
   else if (trpc_rc[0] >= 0) {
      trpc_rc[0] = -1030;
   }

   // The output length takes the negative transport code, which also keeps the decode block below
   // from running. Codes not listed here become -100.
   if (trpc_rc[0] < 0) {
   trpc_blocking_NESTING_get_nest_type_output_length = trpc_rc[0];
      // map the transport error to the call's return code
      if (trpc_blocking_NESTING_get_nest_type_output_length == -2) {
         trpc_blocking_NESTING_get_nest_type_rc = -2;
      }
      else if (trpc_blocking_NESTING_get_nest_type_output_length == -4) {
         trpc_blocking_NESTING_get_nest_type_rc = -99;
      }
      else if (trpc_blocking_NESTING_get_nest_type_output_length == -90) {
         trpc_blocking_NESTING_get_nest_type_rc = -102;
      }
      else if (trpc_blocking_NESTING_get_nest_type_output_length == -1027) {
         trpc_blocking_NESTING_get_nest_type_rc = -103;
      }
      else if (trpc_blocking_NESTING_get_nest_type_output_length == -1030) {
         trpc_blocking_NESTING_get_nest_type_rc = -10;
      }
      else if (trpc_blocking_NESTING_get_nest_type_output_length == -1035) {
         trpc_blocking_NESTING_get_nest_type_rc = -60;
      }
      else if (trpc_blocking_NESTING_get_nest_type_output_length == -89) {
         trpc_blocking_NESTING_get_nest_type_rc = -41;
      }
      else if (trpc_blocking_NESTING_get_nest_type_output_length == -88) {
         trpc_blocking_NESTING_get_nest_type_rc = -12;
      }
      else if (trpc_blocking_NESTING_get_nest_type_output_length == -87) {
         trpc_blocking_NESTING_get_nest_type_rc = -24;
      }
      else {
         trpc_blocking_NESTING_get_nest_type_rc = -100;
      }
   }

   // The reply is the int32 return value followed by the nest_type presence byte and, if set, 2
   // value bytes. A full reply is 4 + 1 + 2 = 7 bytes.
   if (trpc_blocking_NESTING_get_nest_type_output_length >= 0) {
   // return value
   trpc_blocking_NESTING_get_nest_type_rc = EFRPCUtility.bufferToint32(trpc_blocking_NESTING_get_nest_type_out_buffer,trpc_blocking_NESTING_get_nest_type_output_index,trpc_blocking_NESTING_get_nest_type_trpc_version,server_handle,trpc_blocking_NESTING_get_nest_type_encrypt);
   trpc_blocking_NESTING_get_nest_type_output_index+=4;// unmarshal parameter 1 short *nest_type
   if(nest_type == null) {
      // When the caller passed no array, the value is stepped over so the length check below still
      // lines up.
      if(trpc_blocking_NESTING_get_nest_type_out_buffer[trpc_blocking_NESTING_get_nest_type_output_index++] != 0) {
         // skip the value the caller did not ask for
         trpc_blocking_NESTING_get_nest_type_output_index+=2;
      }
   }else {
      if(trpc_blocking_NESTING_get_nest_type_out_buffer[trpc_blocking_NESTING_get_nest_type_output_index++] != 0) {
         nest_type[0] = EFRPCUtility.bufferToint16(trpc_blocking_NESTING_get_nest_type_out_buffer,trpc_blocking_NESTING_get_nest_type_output_index,trpc_blocking_NESTING_get_nest_type_trpc_version,server_handle,trpc_blocking_NESTING_get_nest_type_encrypt);
         trpc_blocking_NESTING_get_nest_type_output_index+=2;
      }
   }
   // A reply whose size does not match what was decoded replaces the server's return value with
   // -3.
   if(trpc_blocking_NESTING_get_nest_type_output_index != trpc_blocking_NESTING_get_nest_type_output_length) {
      System.err.println("NESTING_get_nest_type: ERROR: output_index " + trpc_blocking_NESTING_get_nest_type_output_index + " != output_length " + trpc_blocking_NESTING_get_nest_type_output_length);
      trpc_blocking_NESTING_get_nest_type_rc = -3;
   }
   }
  }
     return( trpc_blocking_NESTING_get_nest_type_rc );
    }
    /**
     * Thread form of get_nest_type; nest_type[0] is filled on this thread before finished is
     * called.
     */
    public static class trpc_nonblocking_NESTING_get_nest_type extends Thread {
    private final HarmonyNESTING outermost;
    public trpc_nonblocking_NESTING_get_nest_type(HarmonyNESTING outer, HarmonyServerHandle server_handle, byte[] nestJobId, short[] nest_type, HarmonyNBTicket nbticket, int trpc_use_backwards) {
    super("trpc_nonblocking_NESTING_get_nest_type_thread");
    this.outermost = outer;
        nestJobId_is_null = 0;
        this.server_handle = server_handle;
        this.nestJobId = nestJobId;
        nestType_is_null = 0;
        this.nestType = nest_type;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
        return;
    }
    public void free() {
     server_handle = null;
     nestJobId = null;
     nbticket = null;
    }
    public void run() {
        int trpc_nonblocking_NESTING_get_nest_type_rc = 0;
        if (trpc_use_backwards == 0)
        {
            trpc_nonblocking_NESTING_get_nest_type_rc = outermost.trpc_blocking_NESTING_get_nest_type(server_handle, nestJobId, nestType, nbticket);
        }
        else
        {
            BridgeNESTING  bridge = new BridgeNESTING();
            trpc_nonblocking_NESTING_get_nest_type_rc = bridge.get_nest_type(server_handle, nestJobId, nestType, nbticket);
        }
        if (nbticket != null) nbticket.finished(trpc_nonblocking_NESTING_get_nest_type_rc);
        free();
    }
     HarmonyServerHandle server_handle   ;
     byte[] nestJobId   ;int nestJobId_is_null = 0;
     short[] nestType   ;int nestType_is_null = 0;
     HarmonyNBTicket nbticket   ;
     int trpc_use_backwards;
    }
    /**
     * Same dispatch as set_nest_type. On the queued path nest_type is written later by the worker
     * thread, so the array must stay in place until the ticket finishes.
     */
    public  int get_nest_type(HarmonyServerHandle server_handle,        byte[] nestJobId,        short[] nest_type,        HarmonyNBTicket nbticket)
    {
        int trpc_ptrs_present = 0;
        int  trpc_backwards = server_handle != null && server_handle.backwards ? 1 : 0;
        if (trpc_ptrs_present == 0) {
            if (nbticket == null)
            {
                if (trpc_backwards != 0) {
                    BridgeNESTING  bridge = new BridgeNESTING();
                    return bridge.get_nest_type(server_handle, nestJobId, nest_type, nbticket);
                }
                HarmonyNBTicket lnbticket = new HarmonyNBTicket();
                trpc_nonblocking_NESTING_get_nest_type t = new trpc_nonblocking_NESTING_get_nest_type(this, server_handle, nestJobId, nest_type, lnbticket , trpc_backwards );
                t.start();
                lnbticket.block();
                lnbticket.cancel();
                double[] percent_done = new double[1];
                int[] status = new int[1];
                int[] rc = new int[1];
                lnbticket.check_progress(percent_done, status, rc);
                lnbticket = null;
                return (rc[0]);
            }
         nbticket.server_handle = server_handle;
         trpc_nonblocking_NESTING_get_nest_type t = new trpc_nonblocking_NESTING_get_nest_type(this,  server_handle,  nestJobId,  nest_type,  (HarmonyNBTicket)nbticket , trpc_backwards );
         server_handle.addFunction(t);
         t = null;
         return( 0 );
        }
        return( 0 );
    }
   private int trpc_blocking_NESTING_set_nest_arrangement_fingerprint = -1;
    /**
     * Sends numJobs entries of harmonyNestJobPtr together with nestJobId, and returns the server's
     * int32 result or a negative error code.
     */
    public int trpc_blocking_NESTING_set_nest_arrangement( HarmonyServerHandle server_handle, byte[] nestJobId, HARMONY_NESTED_JOB_INFO[] harmonyNestJobPtr, short numJobs, HarmonyNBTicket nbticket)
    {
     int trpc_blocking_NESTING_set_nest_arrangement_rc = 0;
     int trpc_blocking_NESTING_set_nest_arrangement_output_length = 0,trpc_blocking_NESTING_set_nest_arrangement_input_length = 0;
     int trpc_blocking_NESTING_set_nest_arrangement_output_index = 0,trpc_blocking_NESTING_set_nest_arrangement_input_index = 0;
     byte[] trpc_blocking_NESTING_set_nest_arrangement_in_buffer = null, trpc_blocking_NESTING_set_nest_arrangement_out_buffer = null;
     int trpc_ptrs_present = 0;
     int trpc_zstrlen=16;
  String trpc_function_client_fingerprint = "873e1ffad440465f3657959a6229286e";
  String trpc_function_memory_fingerprint = "0a08719cf9b9234451d64425a511bf51";
  if (trpc_blocking_NESTING_set_nest_arrangement_fingerprint == -1) {
     trpc_blocking_NESTING_set_nest_arrangement_fingerprint = server_handle.trpc_client_fingerprint_lookup(trpc_function_client_fingerprint,trpc_function_memory_fingerprint);
  }
  if (trpc_blocking_NESTING_set_nest_arrangement_fingerprint == 0) {
     return -99;
  }
  else if (trpc_blocking_NESTING_set_nest_arrangement_fingerprint == -2) {
     trpc_blocking_NESTING_set_nest_arrangement_fingerprint = -1;
  }

  if(server_handle == null) {
     return -12;
  }

  // marshal, call and unmarshal while holding the handle's fish state lock
  synchronized (server_handle.fish_state_mutex) {

    long trpc_fish_counter = EFRPCUtility.getFishCounter(server_handle);

   int trpc_blocking_NESTING_set_nest_arrangement_trpc_version = server_handle.trpc_version;
   int trpc_blocking_NESTING_set_nest_arrangement_encrypt = server_handle.encrypt;
   boolean trpc_blocking_NESTING_set_nest_arrangement_zero_terminator = server_handle.zero_terminator;
   trpc_blocking_NESTING_set_nest_arrangement_input_length += 0;
   int trpc_tally_function_length = 0;
   // Request layout is the int16 numJobs, then the struct presence byte and each struct, then the
   // nestJobId presence byte with its bytes and terminator. The 2 bytes for numJobs are added
   // below.
   trpc_blocking_NESTING_set_nest_arrangement_input_length += 1;
   if (nestJobId != null) trpc_blocking_NESTING_set_nest_arrangement_input_length += 0 + (EFRPCUtility.bytestrlen(nestJobId)+1);
   trpc_blocking_NESTING_set_nest_arrangement_input_length += 1;
   if (harmonyNestJobPtr != null) {
      // numJobs, not the array length, sets how many structs are sized and encoded, so the array
      // must hold at least numJobs entries. If numJobs is zero or negative, only the presence byte
      // is sent.
      for(int i=0;i<numJobs;i++) {
      // Each struct reports its own encoded size for the given version, so the buffer is sized
      // before any encoding.
      trpc_blocking_NESTING_set_nest_arrangement_input_length += trpc_tally_function_length + harmonyNestJobPtr[i].trpc_CLIENT_tally_struct_HARMONY_NESTED_JOB_INFO_size(harmonyNestJobPtr[i],trpc_blocking_NESTING_set_nest_arrangement_trpc_version);
      }
   }
   trpc_blocking_NESTING_set_nest_arrangement_input_length += trpc_tally_function_length;
   trpc_blocking_NESTING_set_nest_arrangement_input_length += 2;
   trpc_blocking_NESTING_set_nest_arrangement_input_length += trpc_tally_function_length;
        if (trpc_blocking_NESTING_set_nest_arrangement_input_length > 0) trpc_blocking_NESTING_set_nest_arrangement_in_buffer = new byte[trpc_blocking_NESTING_set_nest_arrangement_input_length];
        // marshal HARMONY_NESTED_JOB_INFO harmonyNestJobPtr with length numJobs based parameter 2
        EFRPCUtility.int16ToBuffer(trpc_blocking_NESTING_set_nest_arrangement_in_buffer,trpc_blocking_NESTING_set_nest_arrangement_input_index,numJobs,trpc_blocking_NESTING_set_nest_arrangement_trpc_version,server_handle,trpc_blocking_NESTING_set_nest_arrangement_encrypt);
        trpc_blocking_NESTING_set_nest_arrangement_input_index+=2;
        if(harmonyNestJobPtr == null) {
            trpc_blocking_NESTING_set_nest_arrangement_in_buffer[trpc_blocking_NESTING_set_nest_arrangement_input_index++] = (byte) 0;
        }else {
                trpc_blocking_NESTING_set_nest_arrangement_in_buffer[trpc_blocking_NESTING_set_nest_arrangement_input_index++] = (byte) trpc_zstrlen;
                // Each encode call returns the index just past its struct, which then becomes the
                // start of the next struct.
                for(int i=0;i<numJobs;i++) trpc_blocking_NESTING_set_nest_arrangement_input_index=harmonyNestJobPtr[i].trpc_CLIENT_encode_struct_HARMONY_NESTED_JOB_INFO_as_input(harmonyNestJobPtr[i],trpc_blocking_NESTING_set_nest_arrangement_trpc_version,trpc_blocking_NESTING_set_nest_arrangement_in_buffer,trpc_blocking_NESTING_set_nest_arrangement_input_index,server_handle,trpc_blocking_NESTING_set_nest_arrangement_encrypt);
        }
        // marshal string nestJobId with length 0 based parameter 0
        if(nestJobId == null) {
            trpc_blocking_NESTING_set_nest_arrangement_in_buffer[trpc_blocking_NESTING_set_nest_arrangement_input_index++] = (byte) 0;
        }else {
                trpc_blocking_NESTING_set_nest_arrangement_in_buffer[trpc_blocking_NESTING_set_nest_arrangement_input_index++] = (byte) trpc_zstrlen;
                int trpc_zlength = EFRPCUtility.bytestrlen(nestJobId);
                System.arraycopy(nestJobId,0,trpc_blocking_NESTING_set_nest_arrangement_in_buffer,trpc_blocking_NESTING_set_nest_arrangement_input_index,trpc_zlength);
                if (trpc_blocking_NESTING_set_nest_arrangement_trpc_version >= 10 && trpc_blocking_NESTING_set_nest_arrangement_encrypt == 1) {
                   trpc_blocking_NESTING_set_nest_arrangement_in_buffer[trpc_blocking_NESTING_set_nest_arrangement_input_index + trpc_zlength] = 0;
                   // encrypt the string together with its terminator
                   for (int i=trpc_blocking_NESTING_set_nest_arrangement_input_index; i<trpc_blocking_NESTING_set_nest_arrangement_input_index+trpc_zlength+1;i++) {
                      trpc_blocking_NESTING_set_nest_arrangement_in_buffer[i] = EFRPCUtility.encryptByte(trpc_blocking_NESTING_set_nest_arrangement_in_buffer[i],server_handle);
                   }
                   trpc_blocking_NESTING_set_nest_arrangement_input_index+=trpc_zlength+1;
                } else {
                   trpc_blocking_NESTING_set_nest_arrangement_input_index += trpc_zlength;
                   trpc_blocking_NESTING_set_nest_arrangement_in_buffer[trpc_blocking_NESTING_set_nest_arrangement_input_index++] = 0;
                }

        }
        if(trpc_blocking_NESTING_set_nest_arrangement_input_index != trpc_blocking_NESTING_set_nest_arrangement_input_length) {
           System.err.println( "NESTING_set_nest_arrangement: ERROR: input_index " + trpc_blocking_NESTING_set_nest_arrangement_input_index + " != input_length " + trpc_blocking_NESTING_set_nest_arrangement_input_length);
        }

   int trpc_rc[] = new int[1];
   trpc_rc[0] = 0;
   
    if (  trpc_ptrs_present == 1 ) {
      trpc_rc[0] = -89;
      trpc_blocking_NESTING_set_nest_arrangement_out_buffer = null;
    }
    if (server_handle.m_socket == null) {
      trpc_rc[0] = -88;
      trpc_blocking_NESTING_set_nest_arrangement_out_buffer = null;
    }
   if(0 == trpc_rc[0]) {
   if(trpc_blocking_NESTING_set_nest_arrangement_fingerprint == 1)
   {
      trpc_blocking_NESTING_set_nest_arrangement_out_buffer = server_handle.m_socket.trpc_call("NESTING_set_nest_arrangement", trpc_blocking_NESTING_set_nest_arrangement_in_buffer, trpc_rc, trpc_blocking_NESTING_set_nest_arrangement_trpc_version, 1, 7, server_handle.timeout, 0,trpc_fish_counter,"match",nbticket);
   }
   else
   {
      trpc_blocking_NESTING_set_nest_arrangement_out_buffer = server_handle.m_socket.trpc_call("NESTING_set_nest_arrangement", trpc_blocking_NESTING_set_nest_arrangement_in_buffer, trpc_rc, trpc_blocking_NESTING_set_nest_arrangement_trpc_version, 1, 7, server_handle.timeout, 0,trpc_fish_counter,trpc_function_memory_fingerprint,nbticket);
   }
   }
  // unmarshal output based on length 0 parameter 0

   if (trpc_blocking_NESTING_set_nest_arrangement_out_buffer != null)trpc_blocking_NESTING_set_nest_arrangement_output_length = trpc_blocking_NESTING_set_nest_arrangement_out_buffer.length;
   else if (trpc_rc[0] >= 0) {
      trpc_rc[0] = -1030;
   }

   if (trpc_rc[0] < 0) {
   trpc_blocking_NESTING_set_nest_arrangement_output_length = trpc_rc[0];
      // map the transport error to the call's return code
      if (trpc_blocking_NESTING_set_nest_arrangement_output_length == -2) {
         trpc_blocking_NESTING_set_nest_arrangement_rc = -2;
      }
      else if (trpc_blocking_NESTING_set_nest_arrangement_output_length == -4) {
         trpc_blocking_NESTING_set_nest_arrangement_rc = -99;
      }
      else if (trpc_blocking_NESTING_set_nest_arrangement_output_length == -90) {
         trpc_blocking_NESTING_set_nest_arrangement_rc = -102;
      }
      else if (trpc_blocking_NESTING_set_nest_arrangement_output_length == -1027) {
         trpc_blocking_NESTING_set_nest_arrangement_rc = -103;
      }
      else if (trpc_blocking_NESTING_set_nest_arrangement_output_length == -1030) {
         trpc_blocking_NESTING_set_nest_arrangement_rc = -10;
      }
      else if (trpc_blocking_NESTING_set_nest_arrangement_output_length == -1035) {
         trpc_blocking_NESTING_set_nest_arrangement_rc = -60;
      }
      else if (trpc_blocking_NESTING_set_nest_arrangement_output_length == -89) {
         trpc_blocking_NESTING_set_nest_arrangement_rc = -41;
      }
      else if (trpc_blocking_NESTING_set_nest_arrangement_output_length == -88) {
         trpc_blocking_NESTING_set_nest_arrangement_rc = -12;
      }
      else if (trpc_blocking_NESTING_set_nest_arrangement_output_length == -87) {
         trpc_blocking_NESTING_set_nest_arrangement_rc = -24;
      }
      else {
         trpc_blocking_NESTING_set_nest_arrangement_rc = -100;
      }
   }

   if (trpc_blocking_NESTING_set_nest_arrangement_output_length >= 0) {
   // return value
   trpc_blocking_NESTING_set_nest_arrangement_rc = EFRPCUtility.bufferToint32(trpc_blocking_NESTING_set_nest_arrangement_out_buffer,trpc_blocking_NESTING_set_nest_arrangement_output_index,trpc_blocking_NESTING_set_nest_arrangement_trpc_version,server_handle,trpc_blocking_NESTING_set_nest_arrangement_encrypt);
   // A reply holds only the int32 return value, so any other length turns into -3.
   trpc_blocking_NESTING_set_nest_arrangement_output_index+=4;
   if(trpc_blocking_NESTING_set_nest_arrangement_output_index != trpc_blocking_NESTING_set_nest_arrangement_output_length) {
      System.err.println("NESTING_set_nest_arrangement: ERROR: output_index " + trpc_blocking_NESTING_set_nest_arrangement_output_index + " != output_length " + trpc_blocking_NESTING_set_nest_arrangement_output_length);
      trpc_blocking_NESTING_set_nest_arrangement_rc = -3;
   }
   }
  }
     return( trpc_blocking_NESTING_set_nest_arrangement_rc );
    }
    /**
     * Thread form of set_nest_arrangement; it holds references to the caller's arrays until free
     * runs.
     */
    public static class trpc_nonblocking_NESTING_set_nest_arrangement extends Thread {
    private final HarmonyNESTING outermost;
    public trpc_nonblocking_NESTING_set_nest_arrangement(HarmonyNESTING outer, HarmonyServerHandle server_handle, byte[] nestJobId, HARMONY_NESTED_JOB_INFO[] harmonyNestJobPtr, short numJobs, HarmonyNBTicket nbticket, int trpc_use_backwards) {
    super("trpc_nonblocking_NESTING_set_nest_arrangement_thread");
    this.outermost = outer;
        nestJobId_is_null = 0;
        this.server_handle = server_handle;
        this.nestJobId = nestJobId;
        harmonyNestJobPtr_is_null = 0;
        this.harmonyNestJobPtr = harmonyNestJobPtr;
        this.numJobs = numJobs;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
        return;
    }
    public void free() {
     server_handle = null;
     nestJobId = null;
     harmonyNestJobPtr = null;
     nbticket = null;
    }
    public void run() {
        int trpc_nonblocking_NESTING_set_nest_arrangement_rc = 0;
        if (trpc_use_backwards == 0)
        {
            trpc_nonblocking_NESTING_set_nest_arrangement_rc = outermost.trpc_blocking_NESTING_set_nest_arrangement(server_handle, nestJobId, harmonyNestJobPtr, numJobs, nbticket);
        }
        else
        {
            BridgeNESTING  bridge = new BridgeNESTING();
            trpc_nonblocking_NESTING_set_nest_arrangement_rc = bridge.set_nest_arrangement(server_handle, nestJobId, harmonyNestJobPtr, numJobs, nbticket);
        }
        if (nbticket != null) nbticket.finished(trpc_nonblocking_NESTING_set_nest_arrangement_rc);
        free();
    }
     HarmonyServerHandle server_handle   ;
     byte[] nestJobId   ;int nestJobId_is_null = 0;
     HARMONY_NESTED_JOB_INFO[] harmonyNestJobPtr   ;int harmonyNestJobPtr_is_null = 0;
     short numJobs   ;
     HarmonyNBTicket nbticket   ;
     int trpc_use_backwards;
    }
    /**
     * Same dispatch as set_nest_type. On the queued path the struct array is encoded later on the
     * worker thread, so it must not change until the ticket finishes.
     */
    public  int set_nest_arrangement(HarmonyServerHandle server_handle,        byte[] nestJobId,        HARMONY_NESTED_JOB_INFO[] harmonyNestJobPtr,        short numJobs,        HarmonyNBTicket nbticket)
    {
        int trpc_ptrs_present = 0;
        int  trpc_backwards = server_handle != null && server_handle.backwards ? 1 : 0;
        if (trpc_ptrs_present == 0) {
            if (nbticket == null)
            {
                if (trpc_backwards != 0) {
                    BridgeNESTING  bridge = new BridgeNESTING();
                    return bridge.set_nest_arrangement(server_handle, nestJobId, harmonyNestJobPtr, numJobs, nbticket);
                }
                HarmonyNBTicket lnbticket = new HarmonyNBTicket();
                trpc_nonblocking_NESTING_set_nest_arrangement t = new trpc_nonblocking_NESTING_set_nest_arrangement(this, server_handle, nestJobId, harmonyNestJobPtr, numJobs, lnbticket , trpc_backwards );
                t.start();
                lnbticket.block();
                lnbticket.cancel();
                double[] percent_done = new double[1];
                int[] status = new int[1];
                int[] rc = new int[1];
                lnbticket.check_progress(percent_done, status, rc);
                lnbticket = null;
                return (rc[0]);
            }
         nbticket.server_handle = server_handle;
         trpc_nonblocking_NESTING_set_nest_arrangement t = new trpc_nonblocking_NESTING_set_nest_arrangement(this,  server_handle,  nestJobId,  harmonyNestJobPtr,  numJobs,  (HarmonyNBTicket)nbticket , trpc_backwards );
         server_handle.addFunction(t);
         t = null;
         return( 0 );
        }
        return( 0 );
    }
}
