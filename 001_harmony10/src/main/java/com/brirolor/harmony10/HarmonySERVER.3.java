package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeSERVER;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonySERVER {
   /**
    * With a null ticket this waits and returns the call's result. With a ticket it returns 0 at
    * once and the result is delivered through that ticket. Handles flagged backwards go through
    * BridgeSERVER.
    */
   public int restoreDefaults(HarmonyServerHandle server_handle, HarmonyNBTicket ticket)
   {
      int result=0;
      boolean ret_user_assigned=false;
      HarmonyNBTicket nbticket=null;
      int trpc_use_backwards=0;
      // If the server handle is set up for backwards compatibility, call the bridge code
      if( server_handle != null && server_handle.backwards  ) {
    	 trpc_use_backwards=1;
      }
      /*------------- Call the appropriate API function ---------------*/
      if( ret_user_assigned == false ) {
         if( ticket == null ) {
               // blocking call: run the request in a separate thread and wait for it
               if(trpc_use_backwards!=0){
            	   // On the backwards path the blocking call runs on the caller's thread, with no
            	   // worker thread.
            	   result = (new BridgeSERVER()).restoreDefaults( server_handle, ticket );
               }else{
	               HarmonyNBTicket trpc_ticket = new HarmonyNBTicket();
	               // The worker reports only through trpc_ticket, so the result is read from it
	               // after block() and cancel().
	               new trpc_nonblocking_SERVER_restoreDefaults(this, server_handle, trpc_ticket, trpc_use_backwards).start();
	               trpc_ticket.block();
	               trpc_ticket.cancel();
	               nbticket=null;
	               /*read data out of trpc_ticket and put in user space*/
	               double[] completion=new double[1];int[] trpc_status=new int[1];
	               int[] trpc_call_result=new int[1];
	               trpc_ticket.check_progress(completion,trpc_status, trpc_call_result);
	               /*final completion/error codes*/
	               trpc_ticket=null;
	               result = trpc_call_result[0];
               }
         } else {
               result = 0;
               // Assigned before start() so the worker thread sees the handle on the ticket.
               ticket.server_handle = server_handle;
               /* do the request in a thread */
               new trpc_nonblocking_SERVER_restoreDefaults( this, server_handle, ticket, trpc_use_backwards ).start();
               nbticket=null;
         }
      }
      // return call result
      return result;
   }
   /**
    * Sends the two strings to the server and returns the int32 result from the reply, or a
    * negative code when a step fails. The reply must be exactly four bytes long; any other length
    * gives -3.
    */
   public int trpc_physical_trpc_blocking_SERVER_restoreDefaults( HarmonyServerHandle handle, byte[] username, byte[] password, HarmonyNBTicket ticket )
   {
      /*------------- Declare Function Variables ----------------------*/
      int output_length=0;

      int input_index=0;
      byte[] input_buffer=null;
      int output_index=0;
      byte[] output_buffer=null;

      /*final return value*/
      int return_val=0;

      int input_length=0;

      /*Create tag variables for abstract data types*/
      int tag=0x10;

      int force_error=0;

      HarmonyServerHandle trpc_handle=handle;
      int trpc_version = 0;
      int trpc_encrypt = 0;
      boolean trpc_nullTermString = true;
      long fish_counter=0;

      /*look up the client fingerprint once and cache the result*/
      String fingerprint_signature = "2080f9654537dab031efda91fe6789a2";
      String fingerprint_hash = "70d8e26b2a587f9fdbb3a8f37e442d58";
      // The cache stays at -1 when handle is null, so a later call with a real handle still does
      // the lookup.
      if(trpc_blocking_SERVER_restoreDefaults_fingerprint==-1 && handle!=null) {
         trpc_blocking_SERVER_restoreDefaults_fingerprint=handle.trpc_client_fingerprint_lookup(fingerprint_signature,fingerprint_hash);
      }
      // A cached 0 fails every later call on this object with -99 before the handle or socket is
      // used. Only -1 triggers a new lookup, and nothing here moves a 0 back to -1.
      if ( trpc_blocking_SERVER_restoreDefaults_fingerprint==0) {
         return_val= -99;
         return return_val;
      } else if ( trpc_blocking_SERVER_restoreDefaults_fingerprint==-2) { // -2: look the fingerprint up again on the next call
         // This call still goes ahead after the reset. The value is no longer 1, so it sends the
         // hash rather than "match".
         trpc_blocking_SERVER_restoreDefaults_fingerprint=-1;
      }
      /*if we get here then we can proceed*/
      // check for null handle
      if(handle==null){
         return_val= -12;
         return return_val;
      }
      // The counter read, the packing and the remote call all run while this lock is held. So no
      // other call that takes the same lock can slip in between reading fish_counter and sending
      // it.
      synchronized(handle.fish_state_mutex) {
      /*------------------- pack into write buffer --------------------*/
      fish_counter = EFRPCUtility.getFishCounter(handle);

      // get version value out of the handle
      trpc_version = handle.trpc_version;
      trpc_encrypt = handle.encrypt;
      trpc_nullTermString = handle.zero_terminator;
      /*---- make a byte array and pack each data element into it ---*/
      input_length=0;

      /*----- Calculate the length of the buffer in elements of byte -----*/
      /* standard overhead */
      input_length+=0;
      /*--------- Add the length of the marshalled string ----------*/
      /* + 1 for null terminator */
      input_length+=1;
      // Each string costs one tag byte, plus its bytes and a terminator when it is present.
      // Example: a 5-byte username and a null password give 1 + 6 + 1 = 8 bytes.
      if(username!=null){
      	input_length += EFRPCUtility.bytestrlen(username) + 1;
      }
      /*--------- Add the length of the marshalled string ----------*/
      /* + 1 for null terminator */
      input_length+=1;
      if(password!=null){
      	input_length += EFRPCUtility.bytestrlen(password) + 1;
      }
      /* no padding bytes */
      input_length+=0;

      /*Create the space if the buffer if needed*/
      if( input_length>0 ) {
         // input_length is at least 2, one tag byte per string, so this allocation always happens
         // and the packing below never writes to a null buffer.
         input_buffer= new byte[input_length];
      }

      /* Marshal the string arguments, the password first */
      /*Marshal out the first string*/
      if(password == null){
         tag=0;
         input_buffer[input_index++]=(byte)tag;
      }else{
         tag=0x10;
         input_buffer[input_index++]=(byte)tag;
         int temp_str_length=EFRPCUtility.bytestrlen(password);
         // Copies temp_str_length bytes, so password must hold at least that many.
         System.arraycopy(password,0, input_buffer,input_index,temp_str_length);
         // Encryption applies from version 10 up. Versions 10 and 11 encrypt only when the
         // handle's encrypt flag is exactly 1; version 12 and later always encrypt. Below 10 the
         // string goes out unencrypted.
         if(trpc_version>=10 && (trpc_version<0xC ? trpc_encrypt : 1)== 1){
            /*null terminate in case they forgot*/
            input_buffer[input_index+temp_str_length]=(byte)0;
            // encrypt the string including its terminator
            for(int ctr=input_index;ctr<input_index+temp_str_length + 1;ctr++){
                input_buffer[ctr]=EFRPCUtility.encryptByte(input_buffer[ctr],trpc_handle);
            }
            input_index+= temp_str_length + 1;
         }else{
            input_index+= temp_str_length;
            input_buffer[input_index++]=(byte)0;
         }
      }

      /*Marshal out the second string*/
      if(username == null){
         tag=0;
         input_buffer[input_index++]=(byte)tag;
      }else{
         tag=0x10;
         input_buffer[input_index++]=(byte)tag;
         int temp_str_length=EFRPCUtility.bytestrlen(username);
         System.arraycopy(username,0, input_buffer,input_index,temp_str_length);
         // Same version and encrypt-flag rule as for the password.
         if(trpc_version>=10 && (trpc_version<0xC ? trpc_encrypt : 1)== 1){
            /*null terminate in case they forgot*/
            input_buffer[input_index+temp_str_length]=(byte)0;
            // encrypt the string including its terminator
            for(int ctr=input_index;ctr<input_index+temp_str_length + 1;ctr++){
                input_buffer[ctr]=EFRPCUtility.encryptByte(input_buffer[ctr],trpc_handle);
            }
            input_index+= temp_str_length + 1;
         }else{
            input_index+= temp_str_length;
            input_buffer[input_index++]=(byte)0;
         }
      }

      /* verify the packed length */
      if(input_index !=input_length){
         // A mismatch is only logged; the request is still sent with this buffer.
         System.err.println("SERVER_restoreDefaults"+": ERROR: input_index "+input_index +" != input_length "+input_length);
      }
      /*Call the TRPC RProxy API*/
      int[] trpc_status_code = new int[1];
      /*status 0 means no error so far*/
      trpc_status_code[0] = 0;
      // test for forced error condition
      if( force_error!=0 ) {
         trpc_status_code[ 0 ] = -89;
         output_buffer = null;
      }
      // A missing socket replaces any earlier status with -88. The mapping below turns that into
      // -12, the same result as a null handle.
      if ( trpc_handle.m_socket==null ) {
         trpc_status_code[ 0 ] = -88;
         output_buffer = null;
      }
      if ( trpc_status_code[0]==0 ) {
          // Only a cached value of exactly 1 sends "match"; any other non-zero value sends the
          // hash string instead.
          if(trpc_blocking_SERVER_restoreDefaults_fingerprint==1){
         output_buffer = trpc_handle.m_socket.trpc_call(
	          "SERVER_restoreDefaults",
	          input_buffer,
	          trpc_status_code,
	          trpc_version,
	          1,
	          11,
	          trpc_handle.timeout,
	          0,
	          fish_counter,
	          "match",
	          ticket
	    );
          }else{
              output_buffer = trpc_handle.m_socket.trpc_call(
                      "SERVER_restoreDefaults",
                      input_buffer,
                      trpc_status_code,
                      trpc_version,
                      1,
                      11,
                      trpc_handle.timeout,
                      0,
                      fish_counter,
                      "70d8e26b2a587f9fdbb3a8f37e442d58",
                      ticket
                );
          }
      }
      // A null reply whose status shows no error is treated as -1030, which maps to -10.
      if ( output_buffer!=null ) {
	  output_length=output_buffer.length;
      } else if( trpc_status_code[0]>=0 ) {
        trpc_status_code[0] = -1030;
      }

      /*If the status code is negative then return an error*/
      if(trpc_status_code[0]<0){
         // The negative status is stored in output_length so that reply decoding below is skipped.
         output_length=trpc_status_code[0];
         /* map internal error codes into call result values */
         if( output_length == -2 ) {
                     return_val = -2;
         } else if( output_length == -4 ) {
                     return_val = -99;
         } else if( output_length == -90 ) {
                     return_val = -102;
         } else if( output_length == -1027 ) {
                     return_val = -103;
         } else if( output_length == -1030 ) {
                     return_val = -10;
         } else if( output_length == -1035 ) {
                     return_val = -60;
         } else if( output_length == -89 ) {
                     return_val = -41;
         } else if( output_length == -88 ) {
                     return_val = -12;
         } else if( output_length == -87 ) {
                     return_val = -24;
         } else {
                     // Any negative status not listed above becomes -100.
                     return_val= -100;
         }
      }

      if(output_length>=0){
         // determine result (error code or return value)
         return_val=EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, trpc_handle, trpc_encrypt);output_index+=4;
         // A reply with extra or missing bytes has its decoded value replaced by -3.
         if(output_index!=output_length) {
            System.err.println("SERVER_restoreDefaults"+": ERROR: output_index "+output_index +" != output_length "+output_length);
            return_val = -3;
         }
      }

      }
   return return_val;
   }
   /**
    * Per-instance cache shared by every call on this object. -1 means not looked up yet, 0 fails
    * calls with -99, 1 sends "match", and -2 forces a new lookup on the next call.
    */
   private int trpc_blocking_SERVER_restoreDefaults_fingerprint = -1;
/*==========================================================================*/
/**
 *  Thread that runs trpc_physical_trpc_blocking_SERVER_restoreDefaults
 */
/*==========================================================================*/
      public static class trpc_physical_trpc_nonblocking_SERVER_restoreDefaults extends Thread {
      /*------------------ Non Blocking Thread Variables ----------------*/
      /** A reference to the server handle */
      HarmonyServerHandle server_handle;
      byte[] username;
      byte[] password;
      /** A reference to the non blocking ticket */
      HarmonyNBTicket nbticket;
      int trpc_use_backwards;
      private final HarmonySERVER owner;

      /**
       * Keeps references to the caller's username and password arrays, not copies, until free()
       * runs.
       */
      public trpc_physical_trpc_nonblocking_SERVER_restoreDefaults( HarmonySERVER owner,HarmonyServerHandle the_handle, byte[] username, byte[] password, HarmonyNBTicket theFRU,
      int trpc_use_backwards
)
      {
         super("trpc_physical_trpc_nonblocking_SERVER_restoreDefaults_thread");
         this.owner=owner;
         this.server_handle = the_handle;
         this.username= username;
         this.password= password;
         /** Save the value contained in the non blocking ticket */
         this.nbticket = theFRU;
         this.trpc_use_backwards = trpc_use_backwards;
      }
      public void free() {
         server_handle = null;
         username=null;
         password=null;
         nbticket = null;
      }

      public void run()
      {
         int result=0;
         /*----------------------- Call the appropriate RPROXY API function -----------------------------*/
      
         if( trpc_use_backwards == 0 ) {
            // With trpc_use_backwards set, no request is made and the ticket is finished with 0.
            result = owner.trpc_physical_trpc_blocking_SERVER_restoreDefaults( server_handle, username, password, nbticket);
         }
         if ( nbticket !=null ) {
            // The ticket is finished before free() clears the fields. In the other order nbticket
            // would already be null and the caller would never be notified.
            nbticket.finished( result );
         }
         /* drop the references held by this thread */
         free();
      }
   }
   /**
    * Queues the request on the handle instead of starting a thread itself. handle must not be
    * null, since both paths dereference it. With a ticket the call returns 0 at once and the
    * result arrives through ticket.finished.
    */
   public int trpc_physical_SERVER_restoreDefaults( HarmonyServerHandle handle, byte[] username, byte[] password, HarmonyNBTicket ticket)
   {
      int result=0;
      boolean ret_user_assigned=false;
      HarmonyNBTicket nbticket=null;
      int trpc_use_backwards=0;
      /*------------- Call the appropriate API function ---------------*/
      if( ret_user_assigned == false ) {
         if( ticket==null ) {
            if( trpc_use_backwards == 0 ) {
            // blocking call: queue the request on the handle and wait for it
            HarmonyNBTicket trpc_ticket = new HarmonyNBTicket();
            handle.addFunction( new trpc_physical_trpc_nonblocking_SERVER_restoreDefaults( this, handle, username, password,trpc_ticket,trpc_use_backwards) );
            // The result reaches this thread only through the private ticket. The queued worker
            // calls finished() on it, and check_progress reads it back after block().
            trpc_ticket.block();
            trpc_ticket.cancel();
            nbticket=null;
            // read data out of trpc_ticket and put in user space
            double[] completion=new double[1];int[] trpc_status=new int[1];int[] trpc_call_result=new int[1];
            trpc_ticket.check_progress(completion,trpc_status, trpc_call_result);
            // final completion/error codes
            trpc_ticket=null;
            result = trpc_call_result[0];
            }
         } else {
            /* run in non blocking mode */
            result = 0;
            // Set before queuing so the handle is already on the ticket when the worker runs.
            ticket.server_handle = handle;
            /* do the request in a thread */
            handle.addFunction( new trpc_physical_trpc_nonblocking_SERVER_restoreDefaults( this, handle, username, password,ticket, trpc_use_backwards ) );
            nbticket=null;
         }
      }
      // return call result
      return result;
   }
/*=============================================================================*/
/**
 *  Thread that runs the blocking restoreNetworkFactoryDefaults call, either
 *  directly or through the bridge for backwards compatible handles
 */
/*=============================================================================*/
      public static class trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults extends Thread {
      /*------------------ Non Blocking Thread Variables ----------------*/
      /** A reference to the server handle */
      HarmonyServerHandle server_handle;
      /** A reference to the non blocking ticket */
      HarmonyNBTicket nbticket;
      int trpc_use_backwards;
      private final HarmonySERVER owner;

      /**
       * Holds the caller's ticket; run() finishes it with the result of either the direct call or
       * the bridge.
       */
      public trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults( HarmonySERVER owner,HarmonyServerHandle the_handle, HarmonyNBTicket theFRU,
      int trpc_use_backwards
)
      {
         super("trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults_thread");
         this.owner=owner;
         this.server_handle = the_handle;
         /** Save the value contained in the non blocking ticket */
         this.nbticket = theFRU;
         this.trpc_use_backwards = trpc_use_backwards;
      }
      public void free() {
         server_handle = null;
         nbticket = null;
      }
      /**
       * Nonblocking entry point for the blocking call <br>
       */
      public void run()
      {
         int result=0;
         /*----------------------- Call the appropriate RPROXY API function -----------------------------*/
         
         if( trpc_use_backwards == 0 ) {
            result = owner.trpc_blocking_SERVER_restoreNetworkFactoryDefaults(server_handle,nbticket);
         } else {
            // Backwards handles still run the bridge call on this worker thread, so a caller with
            // a ticket does not wait.
            result = (new BridgeSERVER()).restoreNetworkFactoryDefaults( server_handle, nbticket );
         }
         if ( nbticket !=null ) {
            // Finished before free(), which clears nbticket.
            nbticket.finished( result );
         }
         /* drop the references held by this thread */
         free();
       }
   }
   /**
    * Same contract as restoreDefaults: a null ticket waits and returns the result, a ticket
    * returns 0 at once. Backwards handles use BridgeSERVER.
    */
   public int restoreNetworkFactoryDefaults(HarmonyServerHandle server_handle, HarmonyNBTicket ticket)
   {
      int result=0;
      boolean ret_user_assigned=false;
      HarmonyNBTicket nbticket=null;
      int trpc_use_backwards=0;
      // If the server handle is set up for backwards compatibility, call the bridge code
      if( server_handle != null && server_handle.backwards  ) {
    	 trpc_use_backwards=1;
      }
      /*------------- Call the appropriate API function ---------------*/
      if( ret_user_assigned == false ) {
         if( ticket == null ) {
               // blocking call: run the request in a separate thread and wait for it
               if(trpc_use_backwards!=0){
            	   // Runs on the caller's thread with a null ticket, without a worker thread.
            	   result = (new BridgeSERVER()).restoreNetworkFactoryDefaults( server_handle, ticket );
               }else{
	               HarmonyNBTicket trpc_ticket = new HarmonyNBTicket();
	               // The worker reports only through trpc_ticket, so the result is read from it
	               // after block() and cancel().
	               new trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults(this, server_handle, trpc_ticket, trpc_use_backwards).start();
	               trpc_ticket.block();
	               trpc_ticket.cancel();
	               nbticket=null;
	               /*read data out of trpc_ticket and put in user space*/
	               double[] completion=new double[1];int[] trpc_status=new int[1];
	               int[] trpc_call_result=new int[1];
	               trpc_ticket.check_progress(completion,trpc_status, trpc_call_result);
	               /*final completion/error codes*/
	               trpc_ticket=null;
	               result = trpc_call_result[0];
               }
         } else {
               result = 0;
               // Assigned before start() so the worker thread sees the handle on the ticket.
               ticket.server_handle = server_handle;
               /* do the request in a thread */
               new trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults( this, server_handle, ticket, trpc_use_backwards ).start();
               nbticket=null;
         }
      }
      // return call result
      return result;
   }
   /**
    * Same wire format, locking and error mapping as the restoreDefaults variant; only the remote
    * function name and the fingerprint strings differ.
    */
   public int trpc_physical_trpc_blocking_SERVER_restoreNetworkFactoryDefaults( HarmonyServerHandle handle, byte[] username, byte[] password, HarmonyNBTicket ticket )
   {
      /*------------- Declare Function Variables ----------------------*/
      int output_length=0;

      int input_index=0;
      byte[] input_buffer=null;
      int output_index=0;
      byte[] output_buffer=null;

      /*final return value*/
      int return_val=0;

      int input_length=0;

      /*Create tag variables for abstract data types*/
      int tag=0x10;

      int force_error=0;

      HarmonyServerHandle trpc_handle=handle;
      int trpc_version = 0;
      int trpc_encrypt = 0;
      boolean trpc_nullTermString = true;
      long fish_counter=0;

      /*look up the client fingerprint once and cache the result*/
      String fingerprint_signature = "48cf4563a806d9257601fed92de58cb8";
      String fingerprint_hash = "4adf7ebd198f8649385d243a10fa401b";
      if(trpc_blocking_SERVER_restoreNetworkFactoryDefaults_fingerprint==-1 && handle!=null) {
         trpc_blocking_SERVER_restoreNetworkFactoryDefaults_fingerprint=handle.trpc_client_fingerprint_lookup(fingerprint_signature,fingerprint_hash);
      }
      // A cached 0 fails every later call on this object with -99; the lookup is not repeated.
      if ( trpc_blocking_SERVER_restoreNetworkFactoryDefaults_fingerprint==0) {
         return_val= -99;
         return return_val;
      } else if ( trpc_blocking_SERVER_restoreNetworkFactoryDefaults_fingerprint==-2) { // -2: look the fingerprint up again on the next call
         // This call still goes ahead and sends the hash, since the value is no longer 1.
         trpc_blocking_SERVER_restoreNetworkFactoryDefaults_fingerprint=-1;
      }
      /*if we get here then we can proceed*/
      // check for null handle
      if(handle==null){
         return_val= -12;
         return return_val;
      }
      // The counter read, packing and call stay under one lock so no other call taking it can
      // interleave.
      synchronized(handle.fish_state_mutex) {
      /*------------------- pack into write buffer --------------------*/
      fish_counter = EFRPCUtility.getFishCounter(handle);

      // get version value out of the handle
      trpc_version = handle.trpc_version;
      trpc_encrypt = handle.encrypt;
      trpc_nullTermString = handle.zero_terminator;
      /*---- make a byte array and pack each data element into it ---*/
      input_length=0;

      /*----- Calculate the length of the buffer in elements of byte -----*/
      /* standard overhead */
      input_length+=0;
      /*--------- Add the length of the marshalled string ----------*/
      /* + 1 for null terminator */
      input_length+=1;
      if(username!=null){
      	input_length += EFRPCUtility.bytestrlen(username) + 1;
      }
      /*--------- Add the length of the marshalled string ----------*/
      /* + 1 for null terminator */
      input_length+=1;
      if(password!=null){
      	input_length += EFRPCUtility.bytestrlen(password) + 1;
      }
      /* no padding bytes */
      input_length+=0;

      /*Create the space if the buffer if needed*/
      if( input_length>0 ) {
         // Always allocated: input_length is at least 2.
         input_buffer= new byte[input_length];
      }

      /* Marshal the string arguments, the password first */
      /*Marshal out the first string*/
      if(password == null){
         tag=0;
         input_buffer[input_index++]=(byte)tag;
      }else{
         tag=0x10;
         input_buffer[input_index++]=(byte)tag;
         int temp_str_length=EFRPCUtility.bytestrlen(password);
         System.arraycopy(password,0, input_buffer,input_index,temp_str_length);
         // Versions 10 and 11 encrypt only when the encrypt flag is exactly 1; 12 and up always
         // encrypt; below 10 never.
         if(trpc_version>=10 && (trpc_version<0xC ? trpc_encrypt : 1)== 1){
            /*null terminate in case they forgot*/
            input_buffer[input_index+temp_str_length]=(byte)0;
            // encrypt the string including its terminator
            for(int ctr=input_index;ctr<input_index+temp_str_length + 1;ctr++){
                input_buffer[ctr]=EFRPCUtility.encryptByte(input_buffer[ctr],trpc_handle);
            }
            input_index+= temp_str_length + 1;
         }else{
            input_index+= temp_str_length;
            input_buffer[input_index++]=(byte)0;
         }
      }

      /*Marshal out the second string*/
      if(username == null){
         tag=0;
         input_buffer[input_index++]=(byte)tag;
      }else{
         tag=0x10;
         input_buffer[input_index++]=(byte)tag;
         int temp_str_length=EFRPCUtility.bytestrlen(username);
         System.arraycopy(username,0, input_buffer,input_index,temp_str_length);
         // Same version and encrypt-flag rule as for the password.
         if(trpc_version>=10 && (trpc_version<0xC ? trpc_encrypt : 1)== 1){
            /*null terminate in case they forgot*/
            input_buffer[input_index+temp_str_length]=(byte)0;
            // encrypt the string including its terminator
            for(int ctr=input_index;ctr<input_index+temp_str_length + 1;ctr++){
                input_buffer[ctr]=EFRPCUtility.encryptByte(input_buffer[ctr],trpc_handle);
            }
            input_index+= temp_str_length + 1;
         }else{
            input_index+= temp_str_length;
            input_buffer[input_index++]=(byte)0;
         }
      }

      /* verify the packed length */
      if(input_index !=input_length){
         // A mismatch is only logged; the request is still sent.
         System.err.println("SERVER_restoreNetworkFactoryDefaults"+": ERROR: input_index "+input_index +" != input_length "+input_length);
      }
      /*Call the TRPC RProxy API*/
      int[] trpc_status_code = new int[1];
      /*status 0 means no error so far*/
      trpc_status_code[0] = 0;
      // test for forced error condition
      if( force_error!=0 ) {
         trpc_status_code[ 0 ] = -89;
         output_buffer = null;
      }
      // A missing socket overrides earlier status with -88, which maps to -12.
      if ( trpc_handle.m_socket==null ) {
         trpc_status_code[ 0 ] = -88;
         output_buffer = null;
      }
      if ( trpc_status_code[0]==0 ) {
          if(trpc_blocking_SERVER_restoreNetworkFactoryDefaults_fingerprint==1){
         output_buffer = trpc_handle.m_socket.trpc_call(
	          "SERVER_restoreNetworkFactoryDefaults",
	          input_buffer,
	          trpc_status_code,
	          trpc_version,
	          1,
	          11,
	          trpc_handle.timeout,
	          0,
	          fish_counter,
	          "match",
	          ticket
	    );
          }else{
              output_buffer = trpc_handle.m_socket.trpc_call(
                      "SERVER_restoreNetworkFactoryDefaults",
                      input_buffer,
                      trpc_status_code,
                      trpc_version,
                      1,
                      11,
                      trpc_handle.timeout,
                      0,
                      fish_counter,
                      "4adf7ebd198f8649385d243a10fa401b",
                      ticket
                );
          }
      }
      if ( output_buffer!=null ) {
	  output_length=output_buffer.length;
      } else if( trpc_status_code[0]>=0 ) {
        // A null reply with no error status becomes -1030, which maps to -10.
        trpc_status_code[0] = -1030;
      }

      /*If the status code is negative then return an error*/
      if(trpc_status_code[0]<0){
         output_length=trpc_status_code[0];
         /* map internal error codes into call result values */
         if( output_length == -2 ) {
                     return_val = -2;
         } else if( output_length == -4 ) {
                     return_val = -99;
         } else if( output_length == -90 ) {
                     return_val = -102;
         } else if( output_length == -1027 ) {
                     return_val = -103;
         } else if( output_length == -1030 ) {
                     return_val = -10;
         } else if( output_length == -1035 ) {
                     return_val = -60;
         } else if( output_length == -89 ) {
                     return_val = -41;
         } else if( output_length == -88 ) {
                     return_val = -12;
         } else if( output_length == -87 ) {
                     return_val = -24;
         } else {
                     // Any negative status not listed above becomes -100.
                     return_val= -100;
         }
      }

      if(output_length>=0){
         // determine result (error code or return value)
         return_val=EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, trpc_handle, trpc_encrypt);output_index+=4;
         // The reply must be exactly the 4-byte result; otherwise the value is replaced by -3.
         if(output_index!=output_length) {
            System.err.println("SERVER_restoreNetworkFactoryDefaults"+": ERROR: output_index "+output_index +" != output_length "+output_length);
            return_val = -3;
         }
      }

      }
   return return_val;
   }
   /**
    * Per-instance cache, separate from the restoreDefaults one, with the same meanings: -1, 0, 1
    * and -2.
    */
   private int trpc_blocking_SERVER_restoreNetworkFactoryDefaults_fingerprint = -1;
/*==========================================================================*/
/**
 *  Thread that runs trpc_physical_trpc_blocking_SERVER_restoreNetworkFactoryDefaults
 */
/*==========================================================================*/
      public static class trpc_physical_trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults extends Thread {
      /*------------------ Non Blocking Thread Variables ----------------*/
      /** A reference to the server handle */
      HarmonyServerHandle server_handle;
      byte[] username;
      byte[] password;
      /** A reference to the non blocking ticket */
      HarmonyNBTicket nbticket;
      int trpc_use_backwards;
      private final HarmonySERVER owner;

      public trpc_physical_trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults( HarmonySERVER owner,HarmonyServerHandle the_handle, byte[] username, byte[] password, HarmonyNBTicket theFRU,
      int trpc_use_backwards
)
      {
         super("trpc_physical_trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults_thread");
         this.owner=owner;
         this.server_handle = the_handle;
         this.username= username;
         this.password= password;
         /** Save the value contained in the non blocking ticket */
         this.nbticket = theFRU;
         this.trpc_use_backwards = trpc_use_backwards;
      }
      public void free() {
         server_handle = null;
         username=null;
         password=null;
         nbticket = null;
      }

      public void run()
      {
         int result=0;
         /*----------------------- Call the appropriate RPROXY API function -----------------------------*/
      
         if( trpc_use_backwards == 0 ) {
            // With trpc_use_backwards set, no request is made and the ticket is finished with 0.
            result = owner.trpc_physical_trpc_blocking_SERVER_restoreNetworkFactoryDefaults( server_handle, username, password, nbticket);
         }
         if ( nbticket !=null ) {
            // Finished before free(), which clears nbticket.
            nbticket.finished( result );
         }
         /* drop the references held by this thread */
         free();
      }
   }
   /**
    * Queues on the handle; handle must not be null. With a ticket the call returns 0 at once and
    * the result arrives through ticket.finished.
    */
   public int trpc_physical_SERVER_restoreNetworkFactoryDefaults( HarmonyServerHandle handle, byte[] username, byte[] password, HarmonyNBTicket ticket)
   {
      int result=0;
      boolean ret_user_assigned=false;
      HarmonyNBTicket nbticket=null;
      int trpc_use_backwards=0;
      /*------------- Call the appropriate API function ---------------*/
      if( ret_user_assigned == false ) {
         if( ticket==null ) {
            if( trpc_use_backwards == 0 ) {
            // blocking call: queue the request on the handle and wait for it
            HarmonyNBTicket trpc_ticket = new HarmonyNBTicket();
            handle.addFunction( new trpc_physical_trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults( this, handle, username, password,trpc_ticket,trpc_use_backwards) );
            // The queued worker reports through this private ticket, and check_progress reads the
            // result back.
            trpc_ticket.block();
            trpc_ticket.cancel();
            nbticket=null;
            // read data out of trpc_ticket and put in user space
            double[] completion=new double[1];int[] trpc_status=new int[1];int[] trpc_call_result=new int[1];
            trpc_ticket.check_progress(completion,trpc_status, trpc_call_result);
            // final completion/error codes
            trpc_ticket=null;
            result = trpc_call_result[0];
            }
         } else {
            /* run in non blocking mode */
            result = 0;
            // Set before queuing so the handle is already on the ticket when the worker runs.
            ticket.server_handle = handle;
            /* do the request in a thread */
            handle.addFunction( new trpc_physical_trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults( this, handle, username, password,ticket, trpc_use_backwards ) );
            nbticket=null;
         }
      }
      // return call result
      return result;
   }
}
