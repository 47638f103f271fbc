package com.brirolor.harmony_gasetup;

import com.brirolor.harmony_bridge.BridgeGASETUP;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * com.brirolor.harmony_gasetup.HarmonyGASETUP - Access class for the GASETUP calls
 */
public class HarmonyGASETUP 
{
   
   /**
    * Method <b>getFeatureClassValue</b> - Get the value(s) of a feature class
    *                                      for a feature in the server
    * @param handle HarmonySessionHandle
    * @param feature Name of a feature in the server, can be null
    * @param fclass Name of a Feature Class in the server, can be null
    * @param fvalue byte[][][] receiving the value(s) of this feature in the server
    * @param num_values int[] receiving the number of values in fvalue
    * @param ticket HarmonyNBTicket.  If non-null, the call is queued and runs
    *               asynchronously.  If null, the call blocks until it is done.
    * @return 0 if success, else negative error code
    */
   public int getFeatureClassValue(HarmonySessionHandle handle, byte[] feature, byte[] fclass, byte[][][] fvalue, int[] num_values, HarmonyNBTicket ticket)
   {
      int rc = 0;
      boolean all_done = false;
      boolean trpc_use_backwards = false;
      HarmonyNBTicket local_ticket = null;
      com.brirolor.harmony_bridge.BridgeGASETUP bsetup;
      Object thread_watch = null;
      
      /* Is this a backwards-compatibility server? */
      if (handle.server_handle != null && handle.server_handle.backwards == true)
         trpc_use_backwards = true;
      
      if (all_done == false)
      {
         
         // With no ticket the call blocks. Backwards servers go straight through the bridge on
         // this thread; otherwise the work runs on a worker thread with a private ticket while
         // this thread waits.
         if (ticket == null)
         {
            /* Blocking call: either go through the bridge directly, or run the
             * non-blocking call on a local ticket and wait for it to finish
             */
            if (trpc_use_backwards == true)
            {
               bsetup = new com.brirolor.harmony_bridge.BridgeGASETUP();
               
               rc =
                  bsetup.getFeatureClassValue(handle,feature,fclass,fvalue,num_values,ticket);
            }
            else
            {
               // The local ticket carries the result back: the worker's run() passes its return
               // code to finished(), and check_progress reads it into result[0] after block()
               // returns.
               local_ticket = new HarmonyNBTicket();
               // trpc_use_backwards is false on this branch, so the worker takes the trpc path.
               thread_watch = (Object)(new trpc_nonblocking_GA_getFeatureClassValue(
                     this, handle, feature, fclass,
                     fvalue, num_values, local_ticket, trpc_use_backwards ? 1 : 0) );
               ((trpc_nonblocking_GA_getFeatureClassValue)thread_watch).start();
               local_ticket.block();
               local_ticket.cancel();
               thread_watch = null;
               double[] progress = new double[1];
               int[] ticket_status = new  int[1];
               int[] result = new int[1];
               local_ticket.check_progress(progress,ticket_status, result);
               local_ticket = null;
               rc = result[0];
            }
         }
         else
         {
            /* Set the server handle onto the ticket and queue the call on the
             * server handle
             */
            rc = 0;
            // The server handle goes onto the caller's ticket before queuing. This method then
            // returns 0 at once, and the call's own return code reaches the ticket through
            // finished() when the worker runs.
            ticket.server_handle = handle.server_handle;
            thread_watch = (Object)(new trpc_nonblocking_GA_getFeatureClassValue(
                  this, handle, feature, fclass,
                  fvalue, num_values, ticket, trpc_use_backwards ? 1 : 0) );
            // The worker is handed to the server handle's queue rather than started here.
            handle.server_handle.addFunction((trpc_nonblocking_GA_getFeatureClassValue)thread_watch);
            thread_watch = null;
         }
      }
      
      return rc;
   }
   
   /**
    * Worker for getFeatureClassValue. It holds the arguments, runs the trpc call or the bridge
    * call depending on trpc_use_backwards, reports the return code to its ticket, then drops its
    * references.
    */
   public static class trpc_nonblocking_GA_getFeatureClassValue extends Thread
   {
      HarmonySessionHandle handle;
      byte[] feature;
      int feature_is_null;
      byte[] fclass;
      int fclass_is_null;
      byte[][][] fvalue;
      int fvalue_is_null;
      int num_values[];
      int num_values_is_null;
      HarmonyNBTicket nbticket ;
      int trpc_use_backwards;
      private final HarmonyGASETUP outer;
      public trpc_nonblocking_GA_getFeatureClassValue(HarmonyGASETUP outer,
            HarmonySessionHandle handle,
            byte[] feature,
            byte[] fclass,
            byte[][][] fvalue,
            int num_values[],
            HarmonyNBTicket nbticket,
            int trpc_flag)
      {
         super("trpc_nonblocking_GA_getFeatureClassValue_thread");
         this.outer = outer;
         feature_is_null = 0;
         fclass_is_null = 0;
         fvalue_is_null = 0;
         num_values_is_null = 0;
         this.handle = handle;
         this.feature = feature;
         this.fclass = fclass;
         this.fvalue = fvalue;
         this.num_values = num_values;
         this.nbticket = nbticket;
         trpc_use_backwards = trpc_flag;
      }
      public void free()
      {
         handle = null;
         feature = null;
         fclass = null;
         fvalue = null;
         nbticket = null;
      }
      public void run()
      {
         int n = 0;
         int rc = 0;
         if (trpc_use_backwards == 0)
         {
            rc = outer.trpc_blocking_GA_getFeatureClassValue(handle,feature,fclass,fvalue,num_values,nbticket);
         }
         else
         {
            com.brirolor.harmony_bridge.BridgeGASETUP bsetup;
            bsetup = new com.brirolor.harmony_bridge.BridgeGASETUP();
            rc = bsetup.getFeatureClassValue(handle,feature,fclass,fvalue,num_values,nbticket);
         }
         // The return code is only reported when a ticket was given.
         if (nbticket != null)
            nbticket.finished(rc);
         // References are cleared after the result is reported, so the finished thread object no
         // longer holds the caller's handle, ticket or byte arrays.
         free();
      }
   }
   
   /**
    * Method <b>setFeatureClass</b> - Set the value of a feature class for a
    *                                 feature in the server
    * @param handle HarmonySessionHandle
    * @param feature Name of a feature in the server, can be null
    * @param fclass Name of a Feature Class in the server, can be null
    * @param value byte[] containing the value of this feature in the server
    * @param ticket HarmonyNBTicket.  If non-null, the call is queued and runs
    *               asynchronously.  If null, the call blocks until it is done.
    * @return 0 if success, else negative error code
    */
   public int setFeatureClass(HarmonySessionHandle handle, byte[] feature, byte[] fclass, byte[] value, HarmonyNBTicket ticket)
   {
      int rc = 0;
      boolean all_done = false;
      boolean trpc_use_backwards = false;
      HarmonyNBTicket local_ticket = null;
      com.brirolor.harmony_bridge.BridgeGASETUP bsetup;
      Object thread_watch = null;
      
      /* Is this a backwards-compatibility server? */
      if (handle.server_handle != null && handle.server_handle.backwards == true)
         trpc_use_backwards = true;
      
      if (all_done == false)
      {
         
         // With no ticket the call blocks. Backwards servers go straight through the bridge on
         // this thread; otherwise the work runs on a worker thread with a private ticket while
         // this thread waits.
         if (ticket == null)
         {
            /* Blocking call: either go through the bridge directly, or run the
             * non-blocking call on a local ticket and wait for it to finish
             */
            if (trpc_use_backwards == true)
            {
               bsetup = new com.brirolor.harmony_bridge.BridgeGASETUP();
               
               rc =
                  bsetup.setFeatureClass(handle,feature,fclass,value,ticket);
            }
            else
            {
               // The worker reports its return code to this local ticket through finished(), and
               // check_progress reads it into result[0] after block() returns.
               local_ticket = new HarmonyNBTicket();
               thread_watch = (Object)(new trpc_nonblocking_GA_setFeatureClass(
                     this, handle, feature, fclass,
                     value, local_ticket, trpc_use_backwards ? 1 : 0) );
               ((trpc_nonblocking_GA_setFeatureClass)thread_watch).start();
               local_ticket.block();
               local_ticket.cancel();
               thread_watch = null;
               double[] progress = new double[1];
               int[] ticket_status = new  int[1];
               int[] result = new int[1];
               local_ticket.check_progress(progress,ticket_status, result);
               local_ticket = null;
               rc = result[0];
            }
         }
         else
         {
            /* Set the server handle onto the ticket and queue the call on the
             * server handle
             */
            rc = 0;
            // The server handle goes onto the caller's ticket before queuing. This method returns
            // 0 at once, and the real return code reaches the ticket through finished().
            ticket.server_handle = handle.server_handle;
            thread_watch = (Object)(new trpc_nonblocking_GA_setFeatureClass(
                  this, handle, feature, fclass,
                  value, ticket, trpc_use_backwards ? 1 : 0) );
            handle.server_handle.addFunction((trpc_nonblocking_GA_setFeatureClass)thread_watch);
            thread_watch = null;
         }
      }
      
      return rc;
   }
   
   /**
    * Worker for setFeatureClass. It runs the trpc call or the bridge call depending on
    * trpc_use_backwards, reports the return code to its ticket, then clears its references.
    */
   public static class trpc_nonblocking_GA_setFeatureClass extends Thread
   {
      HarmonySessionHandle handle;
      byte[] feature;
      int feature_is_null;
      byte[] fclass;
      int fclass_is_null;
      byte[] value;
      int value_is_null;
      HarmonyNBTicket nbticket ;
      int trpc_use_backwards;
      private final HarmonyGASETUP outer;
      public trpc_nonblocking_GA_setFeatureClass(HarmonyGASETUP outer,
            HarmonySessionHandle handle,
            byte[] feature,
            byte[] fclass,
            byte[] value,
            HarmonyNBTicket nbticket,
            int trpc_flag)
      {
         super("trpc_nonblocking_GA_setFeatureClass_thread");
         this.outer = outer;
         feature_is_null = 0;
         fclass_is_null = 0;
         value_is_null = 0;
         this.handle = handle;
         this.feature = feature;
         this.fclass = fclass;
         this.value = value;
         this.nbticket = nbticket;
         trpc_use_backwards = trpc_flag;
      }
      public void free()
      {
         handle = null;
         feature = null;
         fclass = null;
         value = null;
         nbticket = null;
      }
      public void run()
      {
         int n = 0;
         int rc = 0;
         if (trpc_use_backwards == 0)
         {
            rc = outer.trpc_blocking_GA_setFeatureClass(handle,feature,fclass,value,nbticket);
         }
         else
         {
            com.brirolor.harmony_bridge.BridgeGASETUP bsetup;
            bsetup = new com.brirolor.harmony_bridge.BridgeGASETUP();
            rc = bsetup.setFeatureClass(handle,feature,fclass,value,nbticket);
         }
         if (nbticket != null)
            nbticket.finished(rc);
         free();
      }
   }
   
   /**
    * Encodes the arguments, sends GA_setFeatureClass over the server handle's socket and returns
    * the server's int result, or a negative status mapped from the trpc status.
    */
   public int
   trpc_blocking_GA_setFeatureClass(HarmonySessionHandle handle, 
         byte[] feature, 
         byte[] fclass, 
         byte[] value, 
         HarmonyNBTicket nbticket)
   {
      int ret = 0;
      int data_len = 0;
      int output_offs = 0;
      int call_cancelled = 0;
      int trpc_version;
      int encrypt;
      boolean zero_terminator;
      long fishCounter;
      byte[] buf = null;
      /*
       input_length - encoded length of input data in input_buffer
       */
      int input_length;
      /*
       input_offs - offset into input_buffer where the next data parameter goes
       */
      int input_offs = 0;
      /*
       input_buffer - where input data is encoded for trpc call
       */
      byte[] input_buffer = null;
      int[] trpc_status_obj;
      HarmonyServerHandle trpcServerHandle = handle.server_handle;
      // The name hash and expected fingerprint go to the server handle's lookup; the same expected
      // fingerprint string is sent with the call whenever the cached result is anything but 1.
      String trpcFnameHash = "1a0b78a78c3edfda1f8fc053335ee920";
      String expectedFprint = "8416fd2fa094201973104f6ef3768056";
      // This call hasn't yet been checked, we need to do fingerprint determination
      if (trpc_blocking_GA_setFeatureClass_fingerprint == -1)
         trpc_blocking_GA_setFeatureClass_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(trpcFnameHash,expectedFprint);
      // A lookup result of 0 fails the call
      if (trpc_blocking_GA_setFeatureClass_fingerprint == 0)
         return -99;
      // A lookup result of -2 is not kept; look it up again next time
      if (trpc_blocking_GA_setFeatureClass_fingerprint == -2)
         trpc_blocking_GA_setFeatureClass_fingerprint = -1;
      if (handle.server_handle == null)
         return -12;
      // Reading the fish counter, encrypting the arguments, the trpc_call and decoding the reply
      // all happen while holding the server handle's fish_state_mutex, so this call's counter
      // value and encrypted bytes belong to one locked section on that server handle.
      synchronized(trpcServerHandle.fish_state_mutex)
      {
         // Calculate some per-call arguments
         fishCounter = EFRPCUtility.getFishCounter(trpcServerHandle);
         trpc_version = handle.server_handle.trpc_version;
         encrypt = handle.server_handle.encrypt;
         zero_terminator = handle.server_handle.zero_terminator;
         // Calculate the total input_length in bytes
         input_length = 0;
         {
            // The handle takes 4 bytes
            input_length += 4;
            // Add in the type byte overhead
            input_length++;
            // Size is 4 bytes for the handle, one type byte per string parameter, and length+1 for
            // each non-null string. With feature "ab", fclass null and value "xyz" this is 4 +
            // (1+3) + 1 + (1+4) = 14 bytes.
            if (feature != null)
            {
               // For strings, add in the characters and the null character
               input_length += EFRPCUtility.bytestrlen(feature)+1;
            }
            input_length++;
            if (fclass != null)
            {
               // For strings, add in the characters and the null character
               input_length += EFRPCUtility.bytestrlen(fclass)+1;
            }
            input_length++;
            if (value != null)
            {
               // For strings, add in the characters and the null character
               input_length += EFRPCUtility.bytestrlen(value)+1;
            }
         }
         // Allocate the input buffer
         if (input_length > 0)
            input_buffer = new byte[input_length];
         // parameter "value"
         // marshal_string
         if (value == null)
         {
            // This parameter is NULL; simply put in a zero byte
            input_buffer[input_offs++] = 0;
         }
         else
         {
            // Marshal the type byte prior to the string value
            input_buffer[input_offs++] = 16;
            // Parameters are written in reverse of their declared order: value, fclass, feature,
            // then the 4-byte handle. A null string is a single 0 byte; a non-null one is type
            // byte 16, its bytes and a 0 terminator. The 14-byte example becomes 16 'x' 'y' 'z' 0,
            // then 0, then 16 'a' 'b' 0, then the handle.
            int bytes = EFRPCUtility.bytestrlen(value);
            // Only the first bytestrlen(value) bytes of the array are copied, so anything after
            // them is not sent.
            System.arraycopy(value,0,input_buffer,input_offs,bytes);
            // Encrypt only if version correct and encryption turned on; otherwise just copy raw bytes
            if ((trpc_version >= 10) && (encrypt == 1))
            {
               // Append a null terminator
               input_buffer[input_offs+bytes] = 0;
               // Encrypt the string and its terminator
               for (int i=input_offs; i<input_offs+bytes+1; i++)
                  input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], trpcServerHandle);
               // On the encrypted path the terminator is written first and encrypted together with
               // the string, so both paths advance input_offs by bytes+1 and the size computed
               // above still holds.
               input_offs += bytes+1;
            }
            else
            {
               // Unencrypted path: the string bytes stay as copied and the terminator is a plain
               // 0.
               input_offs += bytes;
               // Append a null terminator
               input_buffer[input_offs++] = 0;
            }
         }
         // parameter "fclass"
         // marshal_string
         if (fclass == null)
         {
            // This parameter is NULL; simply put in a zero byte
            input_buffer[input_offs++] = 0;
         }
         else
         {
            // Marshal the type byte prior to the string value
            input_buffer[input_offs++] = 16;
            int bytes = EFRPCUtility.bytestrlen(fclass);
            System.arraycopy(fclass,0,input_buffer,input_offs,bytes);
            // Encrypt only if version correct and encryption turned on; otherwise just copy raw bytes
            if ((trpc_version >= 10) && (encrypt == 1))
            {
               // Append a null terminator
               input_buffer[input_offs+bytes] = 0;
               // Encrypt the string and its terminator
               for (int i=input_offs; i<input_offs+bytes+1; i++)
                  input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], trpcServerHandle);
               input_offs += bytes+1;
            }
            else
            {
               input_offs += bytes;
               // Append a null terminator
               input_buffer[input_offs++] = 0;
            }
         }
         // parameter "feature"
         // marshal_string
         if (feature == null)
         {
            // This parameter is NULL; simply put in a zero byte
            input_buffer[input_offs++] = 0;
         }
         else
         {
            // Marshal the type byte prior to the string value
            input_buffer[input_offs++] = 16;
            int bytes = EFRPCUtility.bytestrlen(feature);
            System.arraycopy(feature,0,input_buffer,input_offs,bytes);
            // Encrypt only if version correct and encryption turned on; otherwise just copy raw bytes
            if ((trpc_version >= 10) && (encrypt == 1))
            {
               // Append a null terminator
               input_buffer[input_offs+bytes] = 0;
               // Encrypt the string and its terminator
               for (int i=input_offs; i<input_offs+bytes+1; i++)
                  input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], trpcServerHandle);
               input_offs += bytes+1;
            }
            else
            {
               input_offs += bytes;
               // Append a null terminator
               input_buffer[input_offs++] = 0;
            }
         }
         // parameter "handle"
         // marshal_int
         EFRPCUtility.int32ToBuffer(input_buffer,input_offs,handle.secure_handle,trpc_version, trpcServerHandle,encrypt);
         // Update the offset
         input_offs += 4;
         // A size mismatch is only logged; the call still goes out with the buffer as built.
         if (input_offs != input_length)
            System.err.println( "GA_setFeatureClass: ERROR: input_index " + input_offs + " != input_length " + input_length);
         trpc_status_obj = new int[1];
         trpc_status_obj[0] = 0;
         if (call_cancelled != 0)
         {
            trpc_status_obj[0] = -89;
            buf = null;
         }
         // With no socket the status becomes -88, trpc_call is skipped and the call returns -12.
         if (handle.server_handle.m_socket == null)
         {
            trpc_status_obj[0] = -88;
            buf = null;
         }
         if (trpc_status_obj[0] == 0)
         {
            // Call the function via trpc_call
            if (trpc_blocking_GA_setFeatureClass_fingerprint == 1)
               buf = handle.server_handle.m_socket.trpc_call("GA_setFeatureClass",input_buffer,trpc_status_obj,trpc_version,1,5,handle.server_handle.timeout,0,fishCounter,"match",nbticket);
            else
               buf = handle.server_handle.m_socket.trpc_call("GA_setFeatureClass",input_buffer,trpc_status_obj,trpc_version,1,5,handle.server_handle.timeout,0,fishCounter,"8416fd2fa094201973104f6ef3768056",nbticket);
         }
         if (buf != null)
         {
            data_len = buf.length;
         }
         else
         {
            // A null reply with a non-negative status is treated as -1030, which maps to -10
            // below.
            if (trpc_status_obj[0] >= 0)
               trpc_status_obj[0] = -1030;
         }
         // Map a failed trpc status onto the return value
         if (trpc_status_obj[0] < 0)
         {
            // Putting the negative status into data_len keeps the reply decoding below from
            // running. Statuses not listed map to -100.
            data_len = trpc_status_obj[0];
            if (data_len == -2)
               ret = -2;
            else
               if (data_len == -4)
                  ret = -99;
               else
                  if (data_len == -90)
                     ret = -102;
                  else
                     if (data_len == -1027)
                        ret = -103;
                     else
                        if (data_len == -1030)
                           ret = -10;
                        else
                           if (data_len == -1035)
                              ret = -60;
                           else
                              if (data_len == -89)
                                 ret = -41;
                              else
                                 if (data_len == -88)
                                    ret = -12;
                                 else
                                    if (data_len == -87)
                                       ret = -24;
                                    else
                                       ret = -100;
         }
         if (data_len >= 0)
         {
            /* Process return value */
            ret = EFRPCUtility.bufferToint32(buf,output_offs,trpc_version, trpcServerHandle,encrypt);
            output_offs += 4;
            // The reply must be exactly one 4-byte int; any other length discards the decoded
            // value and returns -3.
            if (output_offs != data_len)
            {
               System.err.println( "GA_setFeatureClass: ERROR: output_index " + output_offs + " != output_length " + data_len);
               ret = -3;
            }
         }
      }
      return ret;
   }
   
   /**
    * Per-instance cache of the fingerprint lookup for GA_setFeatureClass. -1 means not yet looked
    * up, 0 makes every call return -99, -2 is reset to -1 so the next call looks it up again, and
    * 1 sends "match" to trpc_call in place of the expected fingerprint.
    */
   private int trpc_blocking_GA_setFeatureClass_fingerprint = -1;
   
   /**
    * Encodes the arguments, sends GA_createNewControlBar over the server handle's socket and
    * returns the server's int result, or a negative status mapped from the trpc status.
    */
   public int
   trpc_blocking_GA_createNewControlBar(HarmonySessionHandle handle, 
         byte[] name, 
         byte[] base_name, 
         HarmonyNBTicket nbticket)
   {
      int ret = 0;
      int data_len = 0;
      int output_offs = 0;
      int call_cancelled = 0;
      int trpc_version;
      int encrypt;
      boolean zero_terminator;
      long fishCounter;
      byte[] buf = null;
      /*
       input_length - encoded length of input data in input_buffer
       */
      int input_length;
      /*
       input_offs - offset into input_buffer where the next data parameter goes
       */
      int input_offs = 0;
      /*
       input_buffer - where input data is encoded for trpc call
       */
      byte[] input_buffer = null;
      int[] trpc_status_obj;
      HarmonyServerHandle trpcServerHandle = handle.server_handle;
      String trpcFnameHash = "9ad98bdd3822922f951ee4e56c4acac1";
      String expectedFprint = "f22fbd900df1d7fe0b2bd9f06b7be311";
      // This call hasn't yet been checked, we need to do fingerprint determination
      if (trpc_blocking_GA_createNewControlBar_fingerprint == -1)
         trpc_blocking_GA_createNewControlBar_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(trpcFnameHash,expectedFprint);
      // A lookup result of 0 fails the call
      if (trpc_blocking_GA_createNewControlBar_fingerprint == 0)
         return -99;
      // A lookup result of -2 is not kept; look it up again next time
      if (trpc_blocking_GA_createNewControlBar_fingerprint == -2)
         trpc_blocking_GA_createNewControlBar_fingerprint = -1;
      if (handle.server_handle == null)
         return -12;
      // The fish counter read, encryption, trpc_call and reply decoding share one lock on the
      // server handle's fish_state_mutex.
      synchronized(trpcServerHandle.fish_state_mutex)
      {
         // Calculate some per-call arguments
         fishCounter = EFRPCUtility.getFishCounter(trpcServerHandle);
         trpc_version = handle.server_handle.trpc_version;
         encrypt = handle.server_handle.encrypt;
         zero_terminator = handle.server_handle.zero_terminator;
         // Calculate the total input_length in bytes
         input_length = 0;
         {
            // The handle takes 4 bytes
            input_length += 4;
            // Add in the type byte overhead
            input_length++;
            // Size is 4 bytes for the handle, one type byte per string parameter, and length+1 for
            // each non-null string.
            if (name != null)
            {
               // For strings, add in the characters and the null character
               input_length += EFRPCUtility.bytestrlen(name)+1;
            }
            input_length++;
            if (base_name != null)
            {
               // For strings, add in the characters and the null character
               input_length += EFRPCUtility.bytestrlen(base_name)+1;
            }
         }
         // Allocate the input buffer
         if (input_length > 0)
            input_buffer = new byte[input_length];
         // parameter "base_name"
         // marshal_string
         if (base_name == null)
         {
            // This parameter is NULL; simply put in a zero byte
            input_buffer[input_offs++] = 0;
         }
         else
         {
            // Marshal the type byte prior to the string value
            input_buffer[input_offs++] = 16;
            // Parameters are written in reverse of their declared order: base_name, then name,
            // then the 4-byte handle. With name "cb" and base_name null the buffer is 0, then 16
            // 'c' 'b' 0, then the handle: 1 + 4 + 4 = 9 bytes, matching input_length.
            int bytes = EFRPCUtility.bytestrlen(base_name);
            System.arraycopy(base_name,0,input_buffer,input_offs,bytes);
            // Encrypt only if version correct and encryption turned on; otherwise just copy raw bytes
            if ((trpc_version >= 10) && (encrypt == 1))
            {
               // Append a null terminator
               input_buffer[input_offs+bytes] = 0;
               // Encrypt the string and its terminator
               for (int i=input_offs; i<input_offs+bytes+1; i++)
                  input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], trpcServerHandle);
               input_offs += bytes+1;
            }
            else
            {
               input_offs += bytes;
               // Append a null terminator
               input_buffer[input_offs++] = 0;
            }
         }
         // parameter "name"
         // marshal_string
         if (name == null)
         {
            // This parameter is NULL; simply put in a zero byte
            input_buffer[input_offs++] = 0;
         }
         else
         {
            // Marshal the type byte prior to the string value
            input_buffer[input_offs++] = 16;
            int bytes = EFRPCUtility.bytestrlen(name);
            System.arraycopy(name,0,input_buffer,input_offs,bytes);
            // Encrypt only if version correct and encryption turned on; otherwise just copy raw bytes
            if ((trpc_version >= 10) && (encrypt == 1))
            {
               // Append a null terminator
               input_buffer[input_offs+bytes] = 0;
               // Encrypt the string and its terminator
               for (int i=input_offs; i<input_offs+bytes+1; i++)
                  input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], trpcServerHandle);
               input_offs += bytes+1;
            }
            else
            {
               input_offs += bytes;
               // Append a null terminator
               input_buffer[input_offs++] = 0;
            }
         }
         // parameter "handle"
         // marshal_int
         EFRPCUtility.int32ToBuffer(input_buffer,input_offs,handle.secure_handle,trpc_version, trpcServerHandle,encrypt);
         // Update the offset
         input_offs += 4;
         // A size mismatch is only logged; the call still goes out with the buffer as built.
         if (input_offs != input_length)
            System.err.println( "GA_createNewControlBar: ERROR: input_index " + input_offs + " != input_length " + input_length);
         trpc_status_obj = new int[1];
         trpc_status_obj[0] = 0;
         if (call_cancelled != 0)
         {
            trpc_status_obj[0] = -89;
            buf = null;
         }
         if (handle.server_handle.m_socket == null)
         {
            trpc_status_obj[0] = -88;
            buf = null;
         }
         if (trpc_status_obj[0] == 0)
         {
            // Call the function via trpc_call
            if (trpc_blocking_GA_createNewControlBar_fingerprint == 1)
               buf = handle.server_handle.m_socket.trpc_call("GA_createNewControlBar",input_buffer,trpc_status_obj,trpc_version,1,5,handle.server_handle.timeout,0,fishCounter,"match",nbticket);
            else
               buf = handle.server_handle.m_socket.trpc_call("GA_createNewControlBar",input_buffer,trpc_status_obj,trpc_version,1,5,handle.server_handle.timeout,0,fishCounter,"f22fbd900df1d7fe0b2bd9f06b7be311",nbticket);
         }
         if (buf != null)
         {
            data_len = buf.length;
         }
         else
         {
            // A null reply with a non-negative status is treated as -1030, which maps to -10
            // below.
            if (trpc_status_obj[0] >= 0)
               trpc_status_obj[0] = -1030;
         }
         // Map a failed trpc status onto the return value
         if (trpc_status_obj[0] < 0)
         {
            // Putting the negative status into data_len keeps the reply decoding below from
            // running. Statuses not listed map to -100.
            data_len = trpc_status_obj[0];
            if (data_len == -2)
               ret = -2;
            else
               if (data_len == -4)
                  ret = -99;
               else
                  if (data_len == -90)
                     ret = -102;
                  else
                     if (data_len == -1027)
                        ret = -103;
                     else
                        if (data_len == -1030)
                           ret = -10;
                        else
                           if (data_len == -1035)
                              ret = -60;
                           else
                              if (data_len == -89)
                                 ret = -41;
                              else
                                 if (data_len == -88)
                                    ret = -12;
                                 else
                                    if (data_len == -87)
                                       ret = -24;
                                    else
                                       ret = -100;
         }
         if (data_len >= 0)
         {
            /* Process return value */
            ret = EFRPCUtility.bufferToint32(buf,output_offs,trpc_version, trpcServerHandle,encrypt);
            output_offs += 4;
            // The reply must be exactly one 4-byte int; any other length discards the decoded
            // value and returns -3.
            if (output_offs != data_len)
            {
               System.err.println( "GA_createNewControlBar: ERROR: output_index " + output_offs + " != output_length " + data_len);
               ret = -3;
            }
         }
      }
      return ret;
   }
   
   /**
    * Per-instance cache of the fingerprint lookup for GA_createNewControlBar, with the same
    * meanings as for GA_setFeatureClass: -1 not yet looked up, 0 fails the call with -99, -2
    * retried on the next call, 1 sends "match".
    */
   private int trpc_blocking_GA_createNewControlBar_fingerprint = -1;
   
   /**
    * Worker for createNewControlBar. It runs the trpc call or the bridge call depending on
    * trpc_use_backwards, reports the return code to its ticket, then clears its references.
    */
   public static class trpc_nonblocking_GA_createNewControlBar extends Thread
   {
      HarmonySessionHandle handle;
      byte[] name;
      int name_is_null;
      byte[] base_name;
      int base_name_is_null;
      HarmonyNBTicket nbticket ;
      int trpc_use_backwards;
      private final HarmonyGASETUP outer;
      public trpc_nonblocking_GA_createNewControlBar(HarmonyGASETUP outer,
            HarmonySessionHandle handle,
            byte[] name,
            byte[] base_name,
            HarmonyNBTicket nbticket,
            int trpc_flag)
      {
         super("trpc_nonblocking_GA_createNewControlBar_thread");
         this.outer = outer;
         name_is_null = 0;
         base_name_is_null = 0;
         this.handle = handle;
         this.name = name;
         this.base_name = base_name;
         this.nbticket = nbticket;
         trpc_use_backwards = trpc_flag;
      }
      public void free()
      {
         handle = null;
         name = null;
         base_name = null;
         nbticket = null;
      }
      public void run()
      {
         int n = 0;
         int rc = 0;
         if (trpc_use_backwards == 0)
         {
            rc = outer.trpc_blocking_GA_createNewControlBar(handle,name,base_name,nbticket);
         }
         else
         {
            BridgeGASETUP bsetup;
            bsetup = new BridgeGASETUP();
            rc = bsetup.createNewControlBar(handle,name,base_name,nbticket);
         }
         if (nbticket != null)
            nbticket.finished(rc);
         free();
      }
   }
   
   /**
    * Method <b>createNewControlBar</b> - Create a new control bar in the server
    * @param handle HarmonySessionHandle
    * @param name Name of the new control bar, can be null
    * @param base_name Name of the control bar it is based on, can be null
    * @param ticket HarmonyNBTicket.  If non-null, the call is queued and runs
    *               asynchronously.  If null, the call blocks until it is done.
    * @return 0 if success, else negative error code
    */
   public int createNewControlBar(HarmonySessionHandle handle, byte[] name, byte[] base_name, HarmonyNBTicket ticket)
   {
      int rc = 0;
      boolean all_done = false;
      boolean trpc_use_backwards = false;
      HarmonyNBTicket local_ticket = null;
      BridgeGASETUP bsetup;
      Object thread_watch = null;
      
      /* Is this a backwards-compatibility server? */
      if (handle.server_handle != null && handle.server_handle.backwards == true)
         trpc_use_backwards = true;
      
      if (all_done == false)
      {
         
         // With no ticket the call blocks. Backwards servers go straight through the bridge on
         // this thread; otherwise the work runs on a worker thread with a private ticket while
         // this thread waits.
         if (ticket == null)
         {
            /* Blocking call: either go through the bridge directly, or run the
             * non-blocking call on a local ticket and wait for it to finish
             */
            if (trpc_use_backwards == true)
            {
               bsetup = new BridgeGASETUP();
               
               rc =
                  bsetup.createNewControlBar(handle,name,base_name,ticket);
            }
            else
            {
               // The worker reports its return code to this local ticket through finished(), and
               // check_progress reads it into result[0] after block() returns.
               local_ticket = new HarmonyNBTicket();
               thread_watch = (Object)(new trpc_nonblocking_GA_createNewControlBar(
                     this, handle, name, base_name,
                     local_ticket, trpc_use_backwards ? 1 : 0) );
               ((trpc_nonblocking_GA_createNewControlBar)thread_watch).start();
               local_ticket.block();
               local_ticket.cancel();
               thread_watch = null;
               double[] progress = new double[1];
               int[] ticket_status = new  int[1];
               int[] result = new int[1];
               local_ticket.check_progress(progress,ticket_status, result);
               local_ticket = null;
               rc = result[0];
            }
         }
         else
         {
            /* Set the server handle onto the ticket and queue the call on the
             * server handle
             */
            rc = 0;
            // The server handle goes onto the caller's ticket before queuing. This method returns
            // 0 at once, and the real return code reaches the ticket through finished().
            ticket.server_handle = handle.server_handle;
            thread_watch = (Object)(new trpc_nonblocking_GA_createNewControlBar(
                  this, handle, name, base_name,
                  ticket, trpc_use_backwards ? 1 : 0) );
            handle.server_handle.addFunction((trpc_nonblocking_GA_createNewControlBar)thread_watch);
            thread_watch = null;
         }
      }
      
      return rc;
   }
}
