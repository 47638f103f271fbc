package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeJOBM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyAttributes;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyJOBM 
{
    // JOBM_setJobAttribute Start 
 
    // JOBM_setJobAttribute (nonblocking) Start 
 
    public static class trpc_nonblocking_JOBM_setJobAttribute extends Thread
    {
        /**
         * Runs one setJobAttribute request on its own thread. The direct path calls back into
         * owner, so it shares that instance's cached fingerprint.
         */
        HarmonySessionHandle session;
        byte[] job_id;
        byte[] key;
        byte[] value;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyJOBM owner; // back reference to parent
 
        public trpc_nonblocking_JOBM_setJobAttribute(HarmonyJOBM owner, 
                                HarmonySessionHandle session, 
                                byte[] job_id,
                                byte[] key,
                                byte[] value,
                                HarmonyNBTicket nbticket, 
                                int trpc_use_backwards
        )
        {
            super("trpc_nonblocking_JOBM_setJobAttribute_thread");
            this.owner = owner;
            this.session = session;
            this.job_id = job_id;
            this.key = key;
            this.value = value;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
 
        /**
         * Drops the references so a finished thread object no longer holds the session, the
         * strings or the ticket.
         */
        public void free() 
        {
            session = null;
            job_id = null;
            key = null;
            value = null;
            nbticket = null;
        }
 
        /**
         * The result reaches the ticket, if there is one, before free() drops the references.
         * After run the fields are null.
         */
        public void run()
        { 
            int ret = 0;
            if (trpc_use_backwards == 0) {
                ret = owner.trpc_blocking_JOBM_setJobAttribute(session, job_id, key, value, nbticket);
            }
            else {
                ret = new BridgeJOBM().setJobAttribute(session, job_id, key, value, nbticket);
            }
 
            if (nbticket!=null)
            {
                nbticket.finished(ret);
            }
 
            // release resources allocated for the nonblocking function
            free();
        }
   }   

   /**
    * With nbticket null the call waits and returns the result. With a ticket it queues the work
    * and returns 0 at once, and the result arrives through nbticket.finished. The queued path
    * dereferences session.server_handle, so that handle must be non-null there.
    */
   public int setJobAttribute(HarmonySessionHandle session, 
             byte[] job_id,
             byte[] key,
             byte[] value,
             HarmonyNBTicket nbticket
   )
    {
        int trpc_use_oldc = 0;
        int trpc_use_backwards = 0;
 
        // If the server uses the back-level protocol,
        // call through the bridge
    if (session.server_handle!=null) {
        trpc_use_backwards = session.server_handle.backwards ? 1 : 0;
    } 
 
    int trpc_ret = 0;
 
    if (0 == trpc_use_oldc)
    {
       if (nbticket == null)
       {
          // On the back-level protocol a waiting call runs the bridge on the caller's thread.
          if (0 != trpc_use_backwards) {
             trpc_ret = new BridgeJOBM().setJobAttribute(session, job_id, key, value, nbticket);
          }
          else {
             // A waiting call on the current protocol still runs on a worker thread with a private
             // ticket and blocks on it. The worker passes that ticket on to trpc_call.
             HarmonyNBTicket ticket = new HarmonyNBTicket();
             trpc_nonblocking_JOBM_setJobAttribute nonblocking_setJobAttribute = null;
 
             // create the nonblocking thread 
                 nonblocking_setJobAttribute = new trpc_nonblocking_JOBM_setJobAttribute(this, session, job_id, key, value, ticket, trpc_use_backwards);
   
             // start the thread 
             nonblocking_setJobAttribute.start();
 
             // Wait until ticket is finished, then cancel it
             ticket.block();
             // The ticket is cancelled only after block returns. check_progress then reads the
             // value the worker passed to finished.
             ticket.cancel();
             nonblocking_setJobAttribute = null;
             double[] progress = new double[1];
             int[] jobIndex = new int[1];
             int[] ticket_ret = new int[1];
             //retrieve nonblocking return value
             ticket.check_progress(progress, jobIndex, ticket_ret);
             ticket = null;
             trpc_ret = ticket_ret[0];
          }
       }
       else
       {
          trpc_ret = 0;
          // The ticket is tied to this server before the work is queued.
          nbticket.server_handle = session.server_handle;
          trpc_nonblocking_JOBM_setJobAttribute nonblocking_setJobAttribute_th =
                      new trpc_nonblocking_JOBM_setJobAttribute(this, session, job_id, key, value, 
                                                         nbticket, trpc_use_backwards);
 
                session.server_handle.addFunction(nonblocking_setJobAttribute_th); 
          nonblocking_setJobAttribute_th = null;
       }
    }
 
        return trpc_ret;
    }

   // JOBM_setJobAttribute (nonblocking) End 
 
   private int           trpc_blocking_JOBM_setJobAttribute_fingerprint = -1; 
 
   public int trpc_blocking_JOBM_setJobAttribute(HarmonySessionHandle session, 
                              byte[] job_id, byte[] key, byte[] value,
                              HarmonyNBTicket nbticket
   )
   {
 
      int output_length    = 0;      // length of output array, in bytes
      int output_index     = 0;           // output index into output array
 
      int input_length    = 0;       // length of input array, in bytes
      int input_index     = 0;        // input index into input array
 
      byte input[]        = null; // input array
      byte output[]      = null;    // output array
      int current_string_pos = 0;
 
      int i = 0;
      int trpc_ret = 0;

          HarmonyServerHandle trpc_server_handle = session.server_handle;
 
        String trpc_fingerprint_64[] = {"70222294d214f7cad57c9a49200e4acc"};
        String trpc_fingerprint_71[] = {"fcd7e84cd386f34e9d3d0863fd9efa67"};
        // The lookup result is cached per HarmonyJOBM instance, so the server is asked at most
        // once while the field holds -1. With no server handle the lookup is skipped, the field
        // stays -1, and the call returns -12 below.
        if (trpc_blocking_JOBM_setJobAttribute_fingerprint==-1 && session.server_handle != null) {
            trpc_blocking_JOBM_setJobAttribute_fingerprint = 
                session.server_handle.trpc_client_fingerprint_lookup(trpc_fingerprint_64[0], trpc_fingerprint_71[0]);
        }
        // A cached 0 makes this call and every later call on this instance return -99 without
        // touching the server.
        if (trpc_blocking_JOBM_setJobAttribute_fingerprint==0) {
            return -99;
        }
        else if (trpc_blocking_JOBM_setJobAttribute_fingerprint==-2) {
            trpc_blocking_JOBM_setJobAttribute_fingerprint = -1;
        } 
        
    if (session.server_handle == null) 
    {
        return -12;
    }
 
    // The fish counter is read and handed to trpc_call under the same lock, so no other caller
    // holding this mutex can run between the read and the send. trpc_server_handle was captured
    // before the null check and is non-null here.
    synchronized(trpc_server_handle.fish_state_mutex)
    {
    long fish_state = EFRPCUtility.getFishCounter(trpc_server_handle);
    int  trpc_version = session.server_handle.trpc_version;
    int encrypt = session.server_handle.encrypt;
    boolean using_zterm = session.server_handle.zero_terminator;

    // secure handle
    input_length += 4;
      // Each string costs one presence byte. A non-null string adds its bytestrlen bytes plus a
      // terminator. Example: job_id of 2 bytes, key of 1 byte and value null give 4 + (1+3) +
      // (1+2) + 1 = 12.
      input_length += 1;
         // job_id input string length 
         if (job_id!=null) 
         {
    current_string_pos = EFRPCUtility.bytestrlen(job_id);
    input_length+= (current_string_pos + 1 ); 
         }
      input_length += 1;
         // key input string length 
         if (key!=null) 
         {
    current_string_pos = EFRPCUtility.bytestrlen(key);
    input_length+= (current_string_pos + 1 ); 
         }
      input_length += 1;
         // value input string length 
         if (value!=null) 
         {
    current_string_pos = EFRPCUtility.bytestrlen(value);
    input_length+= (current_string_pos + 1 ); 
         }
 
      // At least 7 bytes are always counted (4 plus three presence bytes), so input is always
      // allocated.
      if (input_length > 0) 
      {
         input = new byte[input_length];
      }
 
         // Fields are written as value, key, job_id, then the secure handle. That is the reverse
         // of the parameter order and of the order the lengths were summed. The total does not
         // depend on order, but the bytes sent do, so any reordering changes the request layout.
         if (value==null)
         {
               input[input_index++] = 0;
         }
         else
         {
            // A present string starts with 0x10, and that byte is never encrypted. A null string
            // is sent as a single 0 byte with no terminator.
            input[input_index++] = (byte)0x10; 
            int jslen = EFRPCUtility.bytestrlen(value);
           System.arraycopy(value,0, input, input_index, jslen);
            // The terminator is zeroed before the loop so that it is encrypted together with the
            // jslen string bytes. Both branches advance input_index by jslen+1.
            if (trpc_version >= 10 && encrypt==1) {
               input[input_index+jslen] = 0;
               for (int ei=input_index; ei < input_index+jslen+1; ei++)
                  input[ei] = EFRPCUtility.encryptByte(input[ei], trpc_server_handle);
            input_index += jslen+1; 
            }
            else { 
            // The terminator is written here, so the caller's array does not need one after
            // bytestrlen bytes.
            input_index += jslen;
            input[input_index++] = 0;
            } 
         }
 
         if (key==null)
         {
               input[input_index++] = 0;
         }
         else
         {
            input[input_index++] = (byte)0x10; 
            int jslen = EFRPCUtility.bytestrlen(key);
           System.arraycopy(key,0, input, input_index, jslen);
            if (trpc_version >= 10 && encrypt==1) {
               input[input_index+jslen] = 0;
               for (int ei=input_index; ei < input_index+jslen+1; ei++)
                  input[ei] = EFRPCUtility.encryptByte(input[ei], trpc_server_handle);
            input_index += jslen+1; 
            }
            else { 
            input_index += jslen;
            input[input_index++] = 0;
            } 
         }
 
         if (job_id==null)
         {
               input[input_index++] = 0;
         }
         else
         {
            input[input_index++] = (byte)0x10; 
            int jslen = EFRPCUtility.bytestrlen(job_id);
           System.arraycopy(job_id,0, input, input_index, jslen);
            if (trpc_version >= 10 && encrypt==1) {
               input[input_index+jslen] = 0;
               for (int ei=input_index; ei < input_index+jslen+1; ei++)
                  input[ei] = EFRPCUtility.encryptByte(input[ei], trpc_server_handle);
            input_index += jslen+1; 
            }
            else { 
            input_index += jslen;
            input[input_index++] = 0;
            } 
         }
         // The secure handle goes last and fills the 4 bytes counted first in input_length.
         EFRPCUtility.int32ToBuffer(input, input_index, session.secure_handle, trpc_version, trpc_server_handle, 
                  encrypt);
         input_index += 4;
      // A mismatch is only logged. The buffer is still sent.
      if (input_index != input_length) 
      {
         System.err.println("JOBM_setJobAttribute: ERROR: input_index " +
             input_index + " != input_length " + input_length);
      }
 
            // Declared as an array to get a reference that can be passed by
            // value
            int ret[] = new int[1];
            ret[0] = 0;
 
            // A missing socket skips the call and sets -88. The table below maps that to -12, the
            // same code returned for a missing server handle.
            if (session.server_handle.m_socket == null)
            {
               ret[0] = -88;
               output = null;
            }
 
            // Call the socket function and get the return status in ret so
            // it can be mapped onto the API error codes
        if (ret[0] == 0)
        {
            // A cached 1 sends "match" in place of the fingerprint string. Any other value sends
            // the 71 string.
            if (1==trpc_blocking_JOBM_setJobAttribute_fingerprint) {
                output = session.server_handle.m_socket.trpc_call("JOBM_setJobAttribute", input,
                     ret, trpc_version, 
                     3, 28, 
                     session.server_handle.timeout,
                     0, fish_state, 
                     "match", nbticket);}
            else {
                output = session.server_handle.m_socket.trpc_call("JOBM_setJobAttribute", input,
                     ret, trpc_version, 
                     3, 28, 
                     session.server_handle.timeout,
                     0, fish_state, 
                     trpc_fingerprint_71[0], nbticket);
                }
        }
 
      // A null reply with no error set in ret becomes -1030, which maps to -10.
      if (output != null)
      {
         output_length = output.length;
      }
      else
      {
         // If no IO error was set map it to the incorrect data error
         if (ret[0] >= 0) 
         {
            ret[0] = -1030;
         }
      }
             // Setting output_length to the negative code makes the decode below skip, so trpc_ret
             // keeps the mapped value. Unlisted codes become -100.
             if (ret[0] < 0) 
             {
                 output_length = ret[0];
                 switch(ret[0])
                 {
                     case -2:
                         i=-2;
                         break;
                     case -4:
                         i=-99;
                         break;
                     case -90:
                         i=-102;
                         break;
                     case -1027:
                         i=-103;
                         break;
                     case -1030:
                         i=-10;
                         break;
                     case -1035:
                         i=-60;
                         break;
                     case -89:
                         i=-41;
                         break;
                     case -88:
                         i=-12;
                         break;
                     case -87:
                         i=-24;
                         break;
                     default:
                         // Unknown error
                         i=-100;
                 }
                 trpc_ret = i;
             }

      if (output_length >= 0)
      {
 
        {
 
         // decode the return code and check the output length
 
         trpc_ret = 
             EFRPCUtility.bufferToint32(output,output_index, trpc_version, trpc_server_handle, 
                      encrypt);
         output_index += 4;
          // Bytes left over or missing after the 4-byte return code replace the server's code with
          // -3.
          if (output_index != output_length) 
          {
             System.err.println("JOBM_setJobAttribute" + 
                ": ERROR: output_index " + output_index + " != output_length " + output_length);
             trpc_ret = -3;
          }
        } 
      }
   }
   return trpc_ret ;
 
   }
   // JOBM_setJobAttribute End 
   // JOBM_getJobAttributes Start 
 
   // JOBM_getJobAttributes (nonblocking) Start 
 
    public static class trpc_nonblocking_JOBM_getJobAttributes extends Thread
    {
        /**
         * Same role as the setJobAttribute worker, also carrying the array that receives the
         * attributes.
         */
        HarmonySessionHandle session;
        byte[] job_id;
        HarmonyAttributes[] attributes;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyJOBM owner; // back reference to parent
 
        public trpc_nonblocking_JOBM_getJobAttributes(HarmonyJOBM owner, 
                                HarmonySessionHandle session, 
                                byte[] job_id,
                                HarmonyAttributes[] attributes,
                                HarmonyNBTicket nbticket, 
                                int trpc_use_backwards
        )
        {
            super("trpc_nonblocking_JOBM_getJobAttributes_thread");
            this.owner = owner;
            this.session = session;
            this.job_id = job_id;
            this.attributes = attributes;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
 
        public void free() 
        {
            session = null;
            job_id = null;
            attributes = null;
            nbticket = null;
        }
 
        public void run()
        { 
            int ret = 0;
            if (trpc_use_backwards == 0) {
                ret = owner.trpc_blocking_JOBM_getJobAttributes(session, job_id, attributes, nbticket);
            }
            else {
                ret = new BridgeJOBM().getJobAttributes(session, job_id, attributes, nbticket);
            }
 
            if (nbticket!=null)
            {
                nbticket.finished(ret);
            }
 
            // release resources allocated for the nonblocking function
            free();
        }
   }   

   /**
    * Same calling rules as setJobAttribute. Only attributes[0] is ever written.
    */
   public int getJobAttributes(HarmonySessionHandle session, 
             byte[] job_id,
             HarmonyAttributes[] attributes,
             HarmonyNBTicket nbticket
   )
    {
        int trpc_use_oldc = 0;
        int trpc_use_backwards = 0;
 
        // If the server uses the back-level protocol,
        // call through the bridge
    if (session.server_handle!=null) {
        trpc_use_backwards = session.server_handle.backwards ? 1 : 0;
    } 
 
    int trpc_ret = 0;
 
    if (0 == trpc_use_oldc)
    {
       if (nbticket == null)
       {
          if (0 != trpc_use_backwards) {
             trpc_ret = new BridgeJOBM().getJobAttributes(session, job_id, attributes, nbticket);
          }
          else {
             HarmonyNBTicket ticket = new HarmonyNBTicket();
             trpc_nonblocking_JOBM_getJobAttributes nonblocking_getJobAttributes = null;
 
             // create the nonblocking thread 
                 nonblocking_getJobAttributes = new trpc_nonblocking_JOBM_getJobAttributes(this, session, job_id, attributes, ticket, trpc_use_backwards);
   
             // start the thread 
             nonblocking_getJobAttributes.start();
 
             // Wait until ticket is finished, then cancel it
             ticket.block();
             ticket.cancel();
             nonblocking_getJobAttributes = null;
             double[] progress = new double[1];
             int[] jobIndex = new int[1];
             int[] ticket_ret = new int[1];
             //retrieve nonblocking return value
             ticket.check_progress(progress, jobIndex, ticket_ret);
             ticket = null;
             trpc_ret = ticket_ret[0];
          }
       }
       else
       {
          trpc_ret = 0;
          nbticket.server_handle = session.server_handle;
          trpc_nonblocking_JOBM_getJobAttributes nonblocking_getJobAttributes_th =
                      new trpc_nonblocking_JOBM_getJobAttributes(this, session, job_id, attributes, 
                                                         nbticket, trpc_use_backwards);
 
                session.server_handle.addFunction(nonblocking_getJobAttributes_th); 
          nonblocking_getJobAttributes_th = null;
       }
    }
 
        return trpc_ret;
    }

   // JOBM_getJobAttributes (nonblocking) End 
 
   private int           trpc_blocking_JOBM_getJobAttributes_fingerprint = -1; 
 
   public int trpc_blocking_JOBM_getJobAttributes(HarmonySessionHandle session, 
                              byte[] job_id, HarmonyAttributes[] attributes,
                              HarmonyNBTicket nbticket
   )
   {
 
      int output_length    = 0;      // length of output array, in bytes
      int output_index     = 0;           // output index into output array
 
      int input_length    = 0;       // length of input array, in bytes
      int input_index     = 0;        // input index into input array
 
      byte input[]        = null; // input array
      byte output[]      = null;    // output array
      int current_string_pos = 0;
 
      int i = 0;
      int trpc_ret = 0;

          HarmonyServerHandle trpc_server_handle = session.server_handle;
 
        String trpc_fingerprint_64[] = {"fdf36fa6167f54b04f72e7c3e2f25a83"};
        String trpc_fingerprint_71[] = {"66401836b90f6469e16f285f3efc59d3"};
        // Same per-instance fingerprint cache as setJobAttribute: -1 looks up, 0 always returns
        // -99, -2 looks up again on the next call, 1 sends "match".
        if (trpc_blocking_JOBM_getJobAttributes_fingerprint==-1 && session.server_handle != null) {
            trpc_blocking_JOBM_getJobAttributes_fingerprint = 
                session.server_handle.trpc_client_fingerprint_lookup(trpc_fingerprint_64[0], trpc_fingerprint_71[0]);
        }
        if (trpc_blocking_JOBM_getJobAttributes_fingerprint==0) {
            return -99;
        }
        else if (trpc_blocking_JOBM_getJobAttributes_fingerprint==-2) {
            trpc_blocking_JOBM_getJobAttributes_fingerprint = -1;
        } 
        
    if (session.server_handle == null) 
    {
        return -12;
    }
 
    // Counter read and send stay under one lock, as in setJobAttribute.
    synchronized(trpc_server_handle.fish_state_mutex)
    {
    long fish_state = EFRPCUtility.getFishCounter(trpc_server_handle);
    int  trpc_version = session.server_handle.trpc_version;
    int encrypt = session.server_handle.encrypt;
    boolean using_zterm = session.server_handle.zero_terminator;

    // secure handle
    input_length += 4;
            // Example: a job_id of 3 bytes gives 4 + (1+4) + 1 = 10 bytes.
            input_length += 1;
         // job_id input string length 
         if (job_id!=null) 
         {
    current_string_pos = EFRPCUtility.bytestrlen(job_id);
    input_length+= (current_string_pos + 1 ); 
         }
      // attributes presence flag
      input_length += 1;
 
      if (input_length > 0) 
      {
         input = new byte[input_length];
      }
 
            // The attributes flag goes first. It is 0x10 when the caller passed an array and 0
            // otherwise, and it carries no string data.
            if (attributes==null)
            {
               input[input_index++] = 0;
            }
            else
         {
            input[input_index++] = (byte)0x10; 
         }
         if (job_id==null)
         {
               input[input_index++] = 0;
         }
         else
         {
            input[input_index++] = (byte)0x10; 
            int jslen = EFRPCUtility.bytestrlen(job_id);
           System.arraycopy(job_id,0, input, input_index, jslen);
            if (trpc_version >= 10 && encrypt==1) {
               input[input_index+jslen] = 0;
               for (int ei=input_index; ei < input_index+jslen+1; ei++)
                  input[ei] = EFRPCUtility.encryptByte(input[ei], trpc_server_handle);
            input_index += jslen+1; 
            }
            else { 
            input_index += jslen;
            input[input_index++] = 0;
            } 
         }
         EFRPCUtility.int32ToBuffer(input, input_index, session.secure_handle, trpc_version, trpc_server_handle, 
                  encrypt);
         input_index += 4;
      if (input_index != input_length) 
      {
         System.err.println("JOBM_getJobAttributes: ERROR: input_index " +
             input_index + " != input_length " + input_length);
      }
 
            // Declared as an array to get a reference that can be passed by
            // value
            int ret[] = new int[1];
            ret[0] = 0;
 
            if (session.server_handle.m_socket == null)
            {
               ret[0] = -88;
               output = null;
            }
 
            // Call the socket function and get the return status in ret so
            // it can be mapped onto the API error codes
        if (ret[0] == 0)
        {
            if (1==trpc_blocking_JOBM_getJobAttributes_fingerprint) {
                output = session.server_handle.m_socket.trpc_call("JOBM_getJobAttributes", input,
                     ret, trpc_version, 
                     3, 28, 
                     session.server_handle.timeout,
                     0, fish_state, 
                     "match", nbticket);}
            else {
                output = session.server_handle.m_socket.trpc_call("JOBM_getJobAttributes", input,
                     ret, trpc_version, 
                     3, 28, 
                     session.server_handle.timeout,
                     0, fish_state, 
                     trpc_fingerprint_71[0], nbticket);
                }
        }
 
      if (output != null)
      {
         output_length = output.length;
      }
      else
      {
         // If no IO error was set map it to the incorrect data error
         if (ret[0] >= 0) 
         {
            ret[0] = -1030;
         }
      }
             if (ret[0] < 0) 
             {
                 output_length = ret[0];
                 switch(ret[0])
                 {
                     case -2:
                         i=-2;
                         break;
                     case -4:
                         i=-99;
                         break;
                     case -90:
                         i=-102;
                         break;
                     case -1027:
                         i=-103;
                         break;
                     case -1030:
                         i=-10;
                         break;
                     case -1035:
                         i=-60;
                         break;
                     case -89:
                         i=-41;
                         break;
                     case -88:
                         i=-12;
                         break;
                     case -87:
                         i=-24;
                         break;
                     default:
                         // Unknown error
                         i=-100;
                 }
                 trpc_ret = i;
             }

      if (output_length >= 0)
      {
 
        {
 
         // decode the return code and the attributes, then check the output length
 
         trpc_ret = 
             EFRPCUtility.bufferToint32(output,output_index, trpc_version, trpc_server_handle, 
                      encrypt);
         output_index += 4;
           // With an array, one flag byte follows the return code. A 0 stores null in
           // attributes[0]. Anything else decodes a new HarmonyAttributes, and the decoder returns
           // the next read index.
           if (attributes!=null)
           {
            if (output[output_index++]==0)
            {
             attributes[0] = null;
             }
             else 
             {
                attributes[0] = new HarmonyAttributes();
            output_index = attributes[0].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(attributes[0], using_zterm, trpc_version, output, 
                 output_index, 0, 6, trpc_server_handle, encrypt);
            }
         }
         else
         {
         if (output[output_index++] != 0)
         {
            output_index = attributes[0].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(attributes[0], using_zterm, trpc_version, output, 
                                 output_index, 1, 6, trpc_server_handle, encrypt);
         }
         }
          // Bytes left unread after the attributes replace the server's code with -3.
          if (output_index != output_length) 
          {
             System.err.println("JOBM_getJobAttributes" + 
                ": ERROR: output_index " + output_index + " != output_length " + output_length);
             trpc_ret = -3;
          }
        } 
      }
   }
   return trpc_ret ;
 
   }
   // JOBM_getJobAttributes End 
}
