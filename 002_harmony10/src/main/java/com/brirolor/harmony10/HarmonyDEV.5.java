package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeDEV;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * Client stubs for the DEV calls. When the handle's backwards flag is set, a call goes through
 * BridgeDEV. Otherwise it runs the matching blocking method, on a worker thread. With a ticket, a
 * call returns 0 at once and the status arrives through the ticket.
 */
public class HarmonyDEV
{
   /**
    * Worker that runs one printAlignmentPage call and hands its status to nbticket.
    */
   public static class trpc_nonblocking_DEV_printAlignmentPage extends Thread {
      public trpc_nonblocking_DEV_printAlignmentPage(  HarmonyDEV dev, HarmonyServerHandle server_handle,  int device_index,  byte[] tray_name,  int duplex,  byte[]  pageSize,  HarmonyNBTicket nbticket, int trpc_use_backwards)
      {
         super("trpc_nonblocking_DEV_printAlignmentPage_thread");
         this.dev = dev;
         tray_name_is_null = 0;
         pageSize_is_null = 0;
         this.server_handle = server_handle;
         this.device_index = device_index;
         this.tray_name =  tray_name;
         this.duplex = duplex;
         this.pageSize =  pageSize;
         this.nbticket = nbticket;
         this.trpc_use_backwards = trpc_use_backwards;
      }
      public void free() {
       // Drop the references held by this thread.
         server_handle = null;
         tray_name = null;
         pageSize = null;
         nbticket = null;
      }
      public void run() {
         int trpc_blocking_DEV_printAlignmentPage_result = 0;
         if (trpc_use_backwards == 0) {
          // Call the blocking version directly.
            trpc_blocking_DEV_printAlignmentPage_result = dev.trpc_blocking_DEV_printAlignmentPage(server_handle, device_index, tray_name, duplex, pageSize, nbticket);
         } else {
          // Call through the backwards-compatible bridge.
            trpc_blocking_DEV_printAlignmentPage_result = new BridgeDEV().printAlignmentPage(server_handle, device_index, tray_name, duplex, pageSize, nbticket);
         }
         // finished runs before free, because free clears nbticket.
         if (nbticket != null) {
            nbticket.finished (trpc_blocking_DEV_printAlignmentPage_result);
         }
         free();
      }
      HarmonyServerHandle server_handle;  int device_index;  byte[] tray_name;  int tray_name_is_null;  int duplex;  byte[]  pageSize;  int pageSize_is_null;  HarmonyNBTicket nbticket;
      int trpc_use_backwards;
      private final HarmonyDEV dev;
   }
   /**
    * The blocking path without the bridge still runs on a new thread and waits for it. Only the
    * ticket path returns before the call completes.
    */
   public int printAlignmentPage( HarmonyServerHandle server_handle,  int device_index,  byte[] tray_name,  int duplex,  byte[]  pageSize,  HarmonyNBTicket nbticket){
      int trpc_blocking_DEV_printAlignmentPage_result = 0;
      int trpc_use_backwards = 0;
      byte trpc_error_would_block = 0;
    // Use the bridge when the server handle asks for backwards compatibility.
      if (server_handle != null && server_handle.backwards == true) {
         trpc_use_backwards = 1;
      }
      if (trpc_error_would_block == 0) {
       // Without a ticket the call blocks until the result is known.
         if (nbticket == null) {
            if (trpc_use_backwards != 0) {
             // Blocking call through the bridge.
               trpc_blocking_DEV_printAlignmentPage_result = new BridgeDEV().printAlignmentPage(server_handle, device_index, tray_name, duplex, pageSize, nbticket);
            } else {
             // Run the worker thread and wait on a temporary ticket for its result.
               HarmonyNBTicket tmp_ticket = new HarmonyNBTicket();
               trpc_nonblocking_DEV_printAlignmentPage new_thread = new trpc_nonblocking_DEV_printAlignmentPage( this, server_handle, device_index, tray_name, duplex, pageSize, tmp_ticket, trpc_use_backwards);
               new_thread.start();
               // value[0] is taken as the result; the error and progress read with it are
               // discarded.
               tmp_ticket.block();
               tmp_ticket.cancel();
               double [] progress_helper = new double [1];
               int [] error = new int [1];
               int [] value = new int [1];
               tmp_ticket.check_progress( progress_helper, error, value );
               progress_helper = null;
               trpc_blocking_DEV_printAlignmentPage_result = value [0];
            }
         } else {
          // Non-blocking call: queue the work on the server handle and return at once.
            trpc_blocking_DEV_printAlignmentPage_result = 0;
            nbticket.server_handle = server_handle;
            // server_handle must not be null here, because the worker is queued on it. The 0
            // returned is not the call's status; that arrives through nbticket.finished.
            server_handle.addFunction( new trpc_nonblocking_DEV_printAlignmentPage( this, server_handle, device_index, tray_name, duplex, pageSize, nbticket, trpc_use_backwards));
         }
      }
      return trpc_blocking_DEV_printAlignmentPage_result;
   }
   /**
    * Cached fingerprint for this call, shared by every call on this object. -1 means not yet
    * looked up and 0 refuses the call. 1 sends "match" to trpc_call; any other value sends the
    * second lookup string instead.
    */
   private int trpc_blocking_DEV_printAlignmentPage_fingerprint = -1;
   /**
    * Encodes the arguments, sends them over handle.m_socket and decodes the returned status. It
    * returns -12 for a null handle or socket, and -99 when the fingerprint lookup gave 0. A reply
    * of the wrong length gives -3; other failures give a mapped transport error.
    */
   public int trpc_blocking_DEV_printAlignmentPage(  HarmonyServerHandle handle,  int device_index,  byte[] tray_name,  int duplex,  byte[]  pageSize,  HarmonyNBTicket ticket) {
      int input_index = 0, input_length = 0;
      int output_index = 0, output_length = 0;
      boolean have_error = false;
      byte[] input = null, output = null;
      int result = 0;
      int byte_rep = 0;
    // Create a local reference of the server handle.
      HarmonyServerHandle handle_local = handle;
    // Create a local variable to save the fish_state.
      long fish_state_local = 0;
    // This function needs a valid server handle.
      if (handle == null) {
       // Immediately return. No need to free any previously allocated memory.
         return -12;
      }
    // Look up the client fingerprint once and cache it.
      if (trpc_blocking_DEV_printAlignmentPage_fingerprint == -1) {
         trpc_blocking_DEV_printAlignmentPage_fingerprint = handle.trpc_client_fingerprint_lookup("319757277df2da0712944d2a9660edad", "d56bfe993ed491918ee3f66cc2d561bf");
      }
      // A cached 0 is never reset, so once the lookup gives 0 every later call on this object
      // returns -99 without contacting the server.
      if (trpc_blocking_DEV_printAlignmentPage_fingerprint == 0) {
         return -99;
      }
      // A lookup result of -2 resets the cache to -1, so the next call repeats the lookup. This
      // call still goes ahead, and because the value is not 1 it sends the second lookup string to
      // trpc_call.
      if (trpc_blocking_DEV_printAlignmentPage_fingerprint == -2) {
         trpc_blocking_DEV_printAlignmentPage_fingerprint = -1;
      }
    // Hold the fish-state mutex so that each call gets its own fish state.
      synchronized(handle_local.fish_state_mutex) {
         // The mutex stays held through encoding, the socket call and decoding. Calls sharing one
         // handle therefore run one at a time.
         fish_state_local = com.brirolor.harmony_core.EFRPCUtility.getFishCounter(handle_local);
         byte_rep = handle_local.trpc_version;
         int encrypt = handle_local.encrypt;

      //Figure out input size: each string is a tag byte, plus its bytes and a terminator when present
         input_length += 0 + 4;
         // Example: a 3-byte tray_name and a null pageSize give 4 + 1 + (3 + 1) + 4 + 1 = 14
         // bytes. A null string costs only its tag byte.
         input_length += 1;
         if (tray_name != null)
            input_length += EFRPCUtility.bytestrlen(tray_name) + 1;
         input_length += 0 + 4;
         input_length += 1;
         if (pageSize != null)
            input_length += EFRPCUtility.bytestrlen(pageSize) + 1;
      // If we have a buffer of data, allocate it.
         if (input_length > 0)
            input = new byte[ input_length ];
      //Put values into the input buffer  st_string
         if (pageSize == null) {
            // Fields are written in reverse parameter order: pageSize, duplex, tray_name, then
            // device_index. Moving a block changes the bytes sent, and it must stay in step with
            // the length sum above.
            input[input_index++] = 0;
         } else {
            input[input_index++] = 16;
            int current_string_length = EFRPCUtility.bytestrlen(pageSize);
            System.arraycopy(pageSize,0,input,input_index,current_string_length);

            // With trpc_version 10 or higher and encrypt set to 1, the terminator is written
            // before encrypting, so it is encrypted along with the text. Both branches advance by
            // the string length plus one, which keeps the total equal to input_length.
            if (byte_rep >= 10 && encrypt == 1) {
               input[input_index + current_string_length] = 0;

               for (int i = input_index ; i < input_index + current_string_length + 1;i++) {
                  input[i] = EFRPCUtility.encryptByte(input[i], handle_local);
               }
               input_index += (current_string_length + 1);
            } else {
               input_index += current_string_length;
               input[input_index++] = 0;
            }
         }
      //Put values into the input buffer  st_int

         EFRPCUtility.int32ToBuffer(input, input_index,duplex, byte_rep, handle_local, encrypt);

         input_index += 0 + 4;
      //Put values into the input buffer  st_string
         if (tray_name == null) {
            input[input_index++] = 0;
         } else {
            input[input_index++] = 16;
            int current_string_length = EFRPCUtility.bytestrlen(tray_name);
            System.arraycopy(tray_name,0,input,input_index,current_string_length);

            if (byte_rep >= 10 && encrypt == 1) {
               input[input_index + current_string_length] = 0;

               for (int i = input_index ; i < input_index + current_string_length + 1;i++) {
                  input[i] = EFRPCUtility.encryptByte(input[i], handle_local);
               }
               input_index += (current_string_length + 1);
            } else {
               input_index += current_string_length;
               input[input_index++] = 0;
            }
         }
      //Put values into the input buffer  st_int

         EFRPCUtility.int32ToBuffer(input, input_index,device_index, byte_rep, handle_local, encrypt);

         input_index += 0 + 4;
         // A mismatch is only logged; the buffer is still sent.
         if (input_index != input_length)
            				System.err.println("DEV_printAlignmentPage: ERROR: input_index " + input_index + " != input_length " + input_length);
         int [] error = new int[1];
         error[ 0 ] = 0;
         if (have_error)
         {
            error[ 0 ] = -89;
            output = null;
         }
         // This check runs after the have_error check and overwrites its code. A null socket
         // therefore wins, and the caller sees -12 rather than -41.
         if (handle_local.m_socket == null)
         {
            error[ 0 ] = -88;
            output = null;
         }
         if ( error[ 0 ] == 0 ) {
            if (trpc_blocking_DEV_printAlignmentPage_fingerprint == 1) {
               output = handle_local.m_socket.trpc_call("DEV_printAlignmentPage", input, error, byte_rep, 1, 24, handle_local.timeout, 0, fish_state_local, "match", ticket);
            } else {
               output = handle_local.m_socket.trpc_call("DEV_printAlignmentPage", input, error, byte_rep, 1, 24, handle_local.timeout, 0, fish_state_local, "d56bfe993ed491918ee3f66cc2d561bf", ticket);
            }
         }
      // A missing reply without an error code is reported as its own error.
         if ( output != null )
            		output_length = output.length;
         else if ( error [ 0 ] >= 0)
            		error [ 0 ] = -1030;
         // Only -2 passes through unchanged, and any code not listed becomes -100. Setting
         // output_length to the negative code also makes the decode below skip.
         if ( error [ 0 ] < 0)
         {
          // Map the transport error to the status returned to the caller.
            output_length = error[0];
            result = error[0];
            if ( result == -2 )
            		result = -2;
            else
               if ( result == -4 )
                  result = -99;
               else
                  if ( result == -90 )
                     result = -102;
                  else
                     if ( result == -1027 )
                        result = -103;
                     else
                        if ( result == -1030 )
                           result = -10;
                        else
                           if ( result == -1035 )
                              result = -60;
                           else
                              if ( result == -89 )
                                       result = -41;
                              else
                                    if ( result == -88 )
                                       result = -12;
                                    else
                                       if ( result == -87 )
                                          result = -24;
                                       else
                                          result = -100;
         }

         if (output_length >= 0) {
         // Read the returned status.
            result = EFRPCUtility.bufferToint32(output, output_index, byte_rep, handle_local, encrypt);
            output_index += 4;
           		// The reply must hold exactly the 4-byte status. Any other length replaces the
           		// status with -3.
           		if (output_index != output_length) {
           			System.err.println( "DEV_printAlignmentPage: ERROR: output_index " + output_index + " != output_length " + output_length );
           			result = -3;
           		}
         }
      }
      return result;
   }
   /**
    * Worker that runs one getPageName call and hands its status to nbticket.
    */
   public static class trpc_nonblocking_DEV_getPageName extends Thread {
      public trpc_nonblocking_DEV_getPageName(  HarmonyDEV dev, HarmonyServerHandle server_handle,  int page,  byte[][] page_key,  HarmonyNBTicket nbticket, int trpc_use_backwards)
      {
         super("trpc_nonblocking_DEV_getPageName_thread");
         this.dev = dev;
         page_key_is_null = 0;
         this.server_handle = server_handle;
         this.page = page;
         this.page_key =  page_key;
         this.nbticket = nbticket;
         this.trpc_use_backwards = trpc_use_backwards;
      }
      public void free() {
       // Drop the references held by this thread.
         server_handle = null;
         page_key = null;
         nbticket = null;
      }
      public void run() {
         int trpc_blocking_DEV_getPageName_result = 0;
         if (trpc_use_backwards == 0) {
          // Call the blocking version directly.
            trpc_blocking_DEV_getPageName_result = dev.trpc_blocking_DEV_getPageName(server_handle, page, page_key, nbticket);
         } else {
          // Call through the backwards-compatible bridge.
            trpc_blocking_DEV_getPageName_result = new BridgeDEV().getPageName(server_handle, page, page_key, nbticket);
         }
         if (nbticket != null) {
            nbticket.finished (trpc_blocking_DEV_getPageName_result);
         }
         free();
      }
      HarmonyServerHandle server_handle;  int page;  byte[][] page_key;  int page_key_is_null;  HarmonyNBTicket nbticket;
      int trpc_use_backwards;
      private final HarmonyDEV dev;
   }
   public int getPageName( HarmonyServerHandle server_handle,  int page,  byte[][] page_key,  HarmonyNBTicket nbticket){
      int trpc_blocking_DEV_getPageName_result = 0;
      int trpc_use_backwards = 0;
      byte trpc_error_would_block = 0;
    // Use the bridge when the server handle asks for backwards compatibility.
      if (server_handle != null && server_handle.backwards == true) {
         trpc_use_backwards = 1;
      }
      if (trpc_error_would_block == 0) {
       // Without a ticket the call blocks until the result is known.
         if (nbticket == null) {
            if (trpc_use_backwards != 0) {
             // Blocking call through the bridge.
               trpc_blocking_DEV_getPageName_result = new BridgeDEV().getPageName(server_handle, page, page_key, nbticket);
            } else {
             // Run the worker thread and wait on a temporary ticket for its result.
               HarmonyNBTicket tmp_ticket = new HarmonyNBTicket();
               trpc_nonblocking_DEV_getPageName new_thread = new trpc_nonblocking_DEV_getPageName( this, server_handle, page, page_key, tmp_ticket, trpc_use_backwards);
               new_thread.start();
               tmp_ticket.block();
               tmp_ticket.cancel();
               double [] progress_helper = new double [1];
               int [] error = new int [1];
               int [] value = new int [1];
               tmp_ticket.check_progress( progress_helper, error, value );
               progress_helper = null;
               trpc_blocking_DEV_getPageName_result = value [0];
            }
         } else {
          // Non-blocking call: start the worker thread and return at once.
            trpc_blocking_DEV_getPageName_result = 0;
            nbticket.server_handle = server_handle;
            // Unlike printAlignmentPage, this worker is started directly instead of being queued
            // on the server handle.
            new trpc_nonblocking_DEV_getPageName ( this, server_handle, page, page_key, nbticket, trpc_use_backwards).start() ;
         }
      }
      return trpc_blocking_DEV_getPageName_result;
   }
   /**
    * Like the alignment call, but it also fills page_key[0] from the reply. A null page_key is
    * refused before anything is sent.
    */
   public int trpc_physical_trpc_blocking_DEV_getPageName(  HarmonyServerHandle handle,  int page,  byte[][] page_key,  HarmonyNBTicket ticket) {
      int input_index = 0, input_length = 0;
      int output_index = 0, output_length = 0;
      boolean have_error = false;
      byte[] input = null, output = null;
      int result = 0;
      int byte_rep = 0;
    // Create a local reference of the server handle.
      HarmonyServerHandle handle_local = handle;
    // Create a local variable to save the fish_state.
      long fish_state_local = 0;
    // This function needs a valid server handle.
      if (handle == null) {
       // Immediately return. No need to free any previously allocated memory.
         return -12;
      }
    // Look up the client fingerprint once and cache it.
      if (trpc_blocking_DEV_getPageName_fingerprint == -1) {
         trpc_blocking_DEV_getPageName_fingerprint = handle.trpc_client_fingerprint_lookup("26850609661172c3b441eb07e4827edf", "d5fd0c0518c3039c52902b7aa2b89d61");
      }
      if (trpc_blocking_DEV_getPageName_fingerprint == 0) {
         return -99;
      }
      if (trpc_blocking_DEV_getPageName_fingerprint == -2) {
         trpc_blocking_DEV_getPageName_fingerprint = -1;
      }
    // Hold the fish-state mutex so that each call gets its own fish state.
      synchronized(handle_local.fish_state_mutex) {
         fish_state_local = com.brirolor.harmony_core.EFRPCUtility.getFishCounter(handle_local);
         byte_rep = handle_local.trpc_version;
         int encrypt = handle_local.encrypt;
         // Read under the mutex together with the version and encrypt flag, and used only when
         // decoding the page name.
         boolean zero_terminator = handle_local.zero_terminator;

      //Figure out input size: the page number and a tag byte for the page_key holder
         input_length += 0 + 4;
         // The input is always 5 bytes: the 4-byte page number plus the page_key tag byte. The
         // buffer below is therefore always allocated.
         input_length += 1;
      // If we have a buffer of data, allocate it.
         if (input_length > 0)
            input = new byte[ input_length ];
      // A missing holder cannot receive the page name, so the call is refused.
         if (page_key == null) {
            // The refusal reaches the caller as -41, mapped from -89, unless the socket is also
            // null. The tag byte is still written so that input_index matches input_length.
            have_error = true;
            input[input_index++] = 0;
         } else {
            input[input_index++] = 16;
         }
      //Put values into the input buffer  st_int

         EFRPCUtility.int32ToBuffer(input, input_index,page, byte_rep, handle_local, encrypt);

         input_index += 0 + 4;
         if (input_index != input_length)
            				System.err.println("DEV_getPageName: ERROR: input_index " + input_index + " != input_length " + input_length);
         int [] error = new int[1];
         error[ 0 ] = 0;
         if (have_error)
         {
            error[ 0 ] = -89;
            output = null;
         }
         if (handle_local.m_socket == null)
         {
            error[ 0 ] = -88;
            output = null;
         }
         if ( error[ 0 ] == 0 ) {
            if (trpc_blocking_DEV_getPageName_fingerprint == 1) {
               output = handle_local.m_socket.trpc_call("DEV_getPageName", input, error, byte_rep, 1, 24, handle_local.timeout, 0, fish_state_local, "match", ticket);
            } else {
               output = handle_local.m_socket.trpc_call("DEV_getPageName", input, error, byte_rep, 1, 24, handle_local.timeout, 0, fish_state_local, "d5fd0c0518c3039c52902b7aa2b89d61", ticket);
            }
         }
      // A missing reply without an error code is reported as its own error.
         if ( output != null )
            		output_length = output.length;
         else if ( error [ 0 ] >= 0)
            		error [ 0 ] = -1030;
         if ( error [ 0 ] < 0)
         {
          // Map the transport error to the status returned to the caller.
            output_length = error[0];
            result = error[0];
            if ( result == -2 )
            		result = -2;
            else
               if ( result == -4 )
                  result = -99;
               else
                  if ( result == -90 )
                     result = -102;
                  else
                     if ( result == -1027 )
                        result = -103;
                     else
                        if ( result == -1030 )
                           result = -10;
                        else
                           if ( result == -1035 )
                              result = -60;
                           else
                              if ( result == -89 )
                                       result = -41;
                              else
                                    if ( result == -88 )
                                       result = -12;
                                    else
                                       if ( result == -87 )
                                          result = -24;
                                       else
                                          result = -100;
         }

         if (output_length >= 0) {
         // Read the returned status, then the page name.
            result = EFRPCUtility.bufferToint32(output, output_index, byte_rep, handle_local, encrypt);
            output_index += 4;

            if (page_key != null) {
				// A zero tag leaves page_key[0] null. Otherwise bufferToString reports in
				// length_helper how many bytes it consumed, and the index advances by that.
				// page_key must have at least one element.
				byte is_null = output[output_index++];
				if (is_null == 0) {
					page_key [ 0 ] = null;
				} else {
					int [] length_helper = new int [ 1 ];
					page_key[ 0 ] = EFRPCUtility.bufferToString(output, output_index, zero_terminator, byte_rep, handle_local, length_helper, encrypt);
					output_index += length_helper [ 0 ];
				}
            } else if (output[output_index++] != 0) {
               output_index += (new int[1])[0];
            }
           		if (output_index != output_length) {
           			System.err.println( "DEV_getPageName: ERROR: output_index " + output_index + " != output_length " + output_length );
           			result = -3;
           		}
         }
      }
      return result;
   }
   private int trpc_blocking_DEV_getPageName_fingerprint = -1;
   /**
    * Worker for trpc_physical_DEV_getPageName. When trpc_use_backwards is not 0 it makes no call
    * and reports 0.
    */
   public static class trpc_physical_trpc_nonblocking_DEV_getPageName extends Thread {
      public trpc_physical_trpc_nonblocking_DEV_getPageName(  HarmonyDEV dev, HarmonyServerHandle server_handle,  int page,  byte[][] page_key,  HarmonyNBTicket nbticket, int trpc_use_backwards)
      {
         super("trpc_physical_trpc_nonblocking_DEV_getPageName_thread");
         this.dev = dev;
         page_key_is_null = 0;
         this.server_handle = server_handle;
         this.page = page;
         this.page_key =  page_key;
         this.nbticket = nbticket;
         this.trpc_use_backwards = trpc_use_backwards;
      }
      public void free() {
       // Drop the references held by this thread.
         server_handle = null;
         page_key = null;
         nbticket = null;
      }
      public void run() {
         int trpc_physical_DEV_getPageName_result = 0;
         if (trpc_use_backwards == 0) {
            trpc_physical_DEV_getPageName_result = dev.trpc_physical_trpc_blocking_DEV_getPageName(server_handle, page, page_key, nbticket);
         }
         if (nbticket != null) {
            nbticket.finished (trpc_physical_DEV_getPageName_result);
         }
         free();
      }
      HarmonyServerHandle server_handle;  int page;  byte[][] page_key;  int page_key_is_null;  HarmonyNBTicket nbticket;
      int trpc_use_backwards;
      private final HarmonyDEV dev;
   }
   /**
    * Every path runs the physical blocking method on a queued worker. There is no backwards check
    * and no bridge.
    */
   public int trpc_physical_DEV_getPageName( HarmonyServerHandle server_handle,  int page,  byte[][] page_key,  HarmonyNBTicket nbticket){
      int trpc_physical_DEV_getPageName_result = 0;
      int trpc_use_backwards = 0;
      byte trpc_error_would_block = 0;
      if (trpc_error_would_block == 0) {
       // Without a ticket the call blocks until the result is known.
         if (nbticket == null) {
            if (trpc_use_backwards == 0) {
             // Queue the worker on the server handle and wait on a temporary ticket for its result.
               HarmonyNBTicket tmp_ticket = new HarmonyNBTicket();
               trpc_physical_trpc_nonblocking_DEV_getPageName new_thread = new trpc_physical_trpc_nonblocking_DEV_getPageName( this, server_handle, page, page_key, tmp_ticket, trpc_use_backwards);
               // trpc_use_backwards is fixed at 0 in this method, so this path always runs and
               // always queues on server_handle, which must not be null.
               server_handle.addFunction(new_thread);
               tmp_ticket.block();
               tmp_ticket.cancel();
               double [] progress_helper = new double [1];
               int [] error = new int [1];
               int [] value = new int [1];
               tmp_ticket.check_progress( progress_helper, error, value );
               progress_helper = null;
               trpc_physical_DEV_getPageName_result = value [0];
            }
         } else {
          // Non-blocking call: queue the work on the server handle and return at once.
            trpc_physical_DEV_getPageName_result = 0;
            nbticket.server_handle = server_handle;
            server_handle.addFunction( new trpc_physical_trpc_nonblocking_DEV_getPageName( this, server_handle, page, page_key, nbticket, trpc_use_backwards));
         }
      }
      return trpc_physical_DEV_getPageName_result;
   }
   /**
    * Worker that runs one getAvailablePages call and hands its status to nbticket.
    */
   public static class trpc_nonblocking_DEV_getAvailablePages extends Thread {
      public trpc_nonblocking_DEV_getAvailablePages(  HarmonyDEV dev, HarmonyServerHandle server_handle,  int[][] page_list,  int[] num_pages,  HarmonyNBTicket nbticket, int trpc_use_backwards)
      {
         super("trpc_nonblocking_DEV_getAvailablePages_thread");
         this.dev = dev;
         page_list_is_null = 0;
         num_pages_is_null = 0;
         this.server_handle = server_handle;
         this.page_list =  page_list;
         this.num_pages =  num_pages;
         this.nbticket = nbticket;
         this.trpc_use_backwards = trpc_use_backwards;
      }
      public void free() {
       // Drop the references held by this thread.
         server_handle = null;
         nbticket = null;
      }
      public void run() {
         int trpc_blocking_DEV_getAvailablePages_result = 0;
         if (trpc_use_backwards == 0) {
          // Call the blocking version directly.
            trpc_blocking_DEV_getAvailablePages_result = dev.trpc_blocking_DEV_getAvailablePages(server_handle, page_list, num_pages, nbticket);
         } else {
          // Call through the backwards-compatible bridge.
            trpc_blocking_DEV_getAvailablePages_result = new BridgeDEV().getAvailablePages(server_handle, page_list, num_pages, nbticket);
         }
         if (nbticket != null) {
            nbticket.finished (trpc_blocking_DEV_getAvailablePages_result);
         }
         free();
      }
      HarmonyServerHandle server_handle;  int[][] page_list;  int page_list_is_null;  int[] num_pages;  int num_pages_is_null;  HarmonyNBTicket nbticket;
      int trpc_use_backwards;
      private final HarmonyDEV dev;
   }
   /**
    * Same dispatch as getPageName: the bridge when the handle's backwards flag is set, otherwise
    * the blocking method on a worker thread.
    */
   public int getAvailablePages( HarmonyServerHandle server_handle,  int[][] page_list,  int[] num_pages,  HarmonyNBTicket nbticket){
      int trpc_blocking_DEV_getAvailablePages_result = 0;
      int trpc_use_backwards = 0;
      byte trpc_error_would_block = 0;
    // Use the bridge when the server handle asks for backwards compatibility.
      if (server_handle != null && server_handle.backwards == true) {
         trpc_use_backwards = 1;
      }
      if (trpc_error_would_block == 0) {
       // Without a ticket the call blocks until the result is known.
         if (nbticket == null) {
            if (trpc_use_backwards != 0) {
             // Blocking call through the bridge.
               trpc_blocking_DEV_getAvailablePages_result = new BridgeDEV().getAvailablePages(server_handle, page_list, num_pages, nbticket);
            } else {
             // Run the worker thread and wait on a temporary ticket for its result.
               HarmonyNBTicket tmp_ticket = new HarmonyNBTicket();
               trpc_nonblocking_DEV_getAvailablePages new_thread = new trpc_nonblocking_DEV_getAvailablePages( this, server_handle, page_list, num_pages, tmp_ticket, trpc_use_backwards);
               new_thread.start();
               tmp_ticket.block();
               tmp_ticket.cancel();
               double [] progress_helper = new double [1];
               int [] error = new int [1];
               int [] value = new int [1];
               tmp_ticket.check_progress( progress_helper, error, value );
               progress_helper = null;
               trpc_blocking_DEV_getAvailablePages_result = value [0];
            }
         } else {
          // Non-blocking call: start the worker thread and return at once.
            trpc_blocking_DEV_getAvailablePages_result = 0;
            nbticket.server_handle = server_handle;
            // The worker is started directly rather than queued. The 0 returned is not the call's
            // status; that arrives through nbticket.finished.
            new trpc_nonblocking_DEV_getAvailablePages ( this, server_handle, page_list, num_pages, nbticket, trpc_use_backwards).start() ;
         }
      }
      return trpc_blocking_DEV_getAvailablePages_result;
   }
}
