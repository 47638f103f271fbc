package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeFT;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client stubs for the FT calls. Each call has a blocking form that marshals the request and
 * decodes the reply, a thread class that runs it in the background, and a public entry that
 * chooses between that thread, the bridge, or queuing on the server handle.
 */
public class HarmonyFT extends Object
{



   /**
    * Sends the session's secure handle and returns the server's int result or a negative code. It
    * returns -12 with no server handle, -99 when the fingerprint lookup gives 0, and -3 when the
    * reply is longer than the 4 bytes read.
    */
   public
   int
   trpc_blocking_FT_checkError (
      HarmonySessionHandle handle,
      HarmonyNBTicket ticket)
   {
      String
         function_name="FT_checkError";
      int
         input_length=0,
         input_index=0,
         output_length=0,
         output_index=0;
      byte
         input_buffer[]=null,
         output_buffer[]=null;
      int
         trpc_version,
         encrypt;
      long
         id_number;
      int
         trpc_limit=16;
      int
         return_value=0;
      int
         trpc_test=0;
      HarmonyServerHandle
         server_handle=handle.server_handle;
      String
         fingerprint_to_check="bb915e944ba57cca4dd3be7e867a370c";
      String
         checksum;

   // check if any of the inputs have errors
      if (handle.server_handle==null)
         {
            return(-12);
         }

      checksum="3af001faf9e5d27d5d6967bb3ef0499c";
      // The lookup result is cached per instance, and -1 means it has not been looked up yet.
      if (trpc_blocking_FT_checkError_fingerprint==-1)
         trpc_blocking_FT_checkError_fingerprint=
            handle.server_handle.trpc_client_fingerprint_lookup(fingerprint_to_check,checksum);
    
      if (trpc_blocking_FT_checkError_fingerprint==0) return(-99);
      // A lookup result of -2 is not kept, so the next call looks up again; this call still goes
      // ahead and sends the checksum.
      if (trpc_blocking_FT_checkError_fingerprint==-2)
         trpc_blocking_FT_checkError_fingerprint=-1;

   // This synchronized block protects the fish counter through to the closing
   //  bracket of the function.

   synchronized(server_handle.fish_state_mutex) {
   {
         
      // The counter is read inside the lock so the id and the call that uses it stay paired for
      // this server handle.
      id_number=EFRPCUtility.getFishCounter(server_handle);
   
   // get the trpc version to use
      trpc_version=handle.server_handle.trpc_version;
      encrypt=handle.server_handle.encrypt;

      final boolean zero_terminator = handle.server_handle.zero_terminator;
   
      // The request is one int32, the secure handle.
      input_length+=4;
      
      
      if (input_length>0)
      {
         input_buffer=new byte[input_length];
      }
      input_index=0;
   
      EFRPCUtility.int32ToBuffer(input_buffer,input_index,handle.secure_handle,trpc_version,server_handle,encrypt);
      input_index+=4;
      
   // check for errors
      if (input_index!=input_length)
      {
            System.err.println(function_name+
               ": ERROR: input_index "+
               input_index+" != input_length "+
               input_length);
   }
      
   // check for problems
      int[] trpc_error=new int[1];
      trpc_error[0]=0;
      
      if (trpc_test!=0)
         trpc_error[0]=-89;
      
      // A missing socket overrides the test code, so -88 wins over -89.
      if (handle.server_handle.m_socket==null)
         trpc_error[0]=-88;
      output_buffer=null;
      if (trpc_error[0]==0)
      {
         // With a confirmed fingerprint the literal "match" is sent in place of the checksum.
         if (trpc_blocking_FT_checkError_fingerprint==1)
         {
            output_buffer=
               handle.server_handle.m_socket.trpc_call(
                  function_name,
                  input_buffer,
                  trpc_error,
                  trpc_version,
                  1,
                  10,
                  handle.server_handle.timeout,
                  0,
                  id_number,
                  "match",
                  ticket);
         }   else
         {
            output_buffer=
               handle.server_handle.m_socket.trpc_call(
                  function_name,
                  input_buffer,
                  trpc_error,
                  trpc_version,
                  1,
                  10,
                  handle.server_handle.timeout,
                  0,
                  id_number,
                  "3af001faf9e5d27d5d6967bb3ef0499c",
                  ticket);
         }
   }
      // A null reply with no error recorded still counts as a failure, as -1030, which maps to -10
      // below.
      if (output_buffer!=null)
      output_length=output_buffer.length;
          else
         if (trpc_error[0]>=0)
          trpc_error[0]=-1030;
      if (trpc_error[0]<0)
      {
         // Storing the negative code in output_length keeps the decode step below from running.
         // Codes not listed become -100.
         output_length=trpc_error[0];
         // All error codes supported by this function
         if (output_length==-2) return_value=-2;
         else
         if (output_length==-4) return_value=-99;
         else
         if (output_length==-90) return_value=-102;
         else
         if (output_length==-1027) return_value=-103;
         else
         if (output_length==-1030) return_value=-10;
         else
         if (output_length==-1035) return_value=-60;
         else
         if (output_length==-89) return_value=-41;
         else
         if (output_length==-88) return_value=-12;
         else
         if (output_length==-87) return_value=-24;
         else
         return_value=-100;
      }
      
         if (output_length>=0)
         {
         
         // The reply is a single int32 that becomes the return value.
         return_value=EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_version,server_handle,encrypt);
         output_index+=4;
      
         
         
         // check for errors
            if (output_index!=output_length)
            {
               System.err.println(function_name+
                  ": ERROR: output_index "+
                  output_index+" != output_length "+
                  output_length);
               // Extra reply bytes discard the decoded value.
               return_value=-3;
               }
            
            
         }
      
   }
   }
   
   return(return_value);
   }
   
   private int trpc_blocking_FT_checkError_fingerprint=-1;

   /**
    * Runs one checkError on its own thread and hands the result to the ticket's finished call.
    */
   public static class
    trpc_nonblocking_FT_checkError extends Thread
   {
      HarmonySessionHandle
         handle;
      HarmonyNBTicket
         nbticket;
      int
         trpc_use_backwards;
      private final HarmonyFT ft;
      
      public
      trpc_nonblocking_FT_checkError (
         HarmonyFT ft,
         HarmonySessionHandle handle,
         HarmonyNBTicket nbticket,
         int trpc_use_backwards)
      {
         super("trpc_nonblocking_FT_checkError_thread");
         this.ft = ft;
         this.handle=handle;
         this.nbticket=nbticket;
         this.trpc_use_backwards=trpc_use_backwards;
      }
      
      public  
      void
      free(
         )
      {
         handle=null;
         nbticket=null;
      }
      
      public
      void
      run()
      {
         int
            out=0;
         if (trpc_use_backwards==0)
            {
               out=ft.trpc_blocking_FT_checkError(handle,nbticket);
         } else
         {
            out=new BridgeFT().checkError(handle,nbticket);
         }
        if (nbticket!=null) nbticket.finished(out);
         // Drops the handle and ticket once the result has been delivered.
         this.free();
      }
   };
   
   
   /**
    * Without a ticket this blocks until the result is known and returns it: the backwards path
    * calls the bridge directly, and otherwise a worker thread runs with a private ticket. With a
    * ticket it queues the work on the server handle and returns 0 at once, and the real result
    * arrives through the ticket.
    */
   public
   int
   checkError (
      HarmonySessionHandle handle,
      HarmonyNBTicket ticket)
   {
      int
         out=0,
         trpc_use_backwards=0,
         trpc_use_default=0;

      if (handle.server_handle!=null)
         if (handle.server_handle.backwards)
            trpc_use_backwards=1;
                
      if (trpc_use_default==0) 
      { 
        if (ticket==null)
         { 
           if (trpc_use_backwards!=0)
           {
             out=new BridgeFT().checkError(handle,ticket);
         
           } else
           {
            ticket=new HarmonyNBTicket();
            new trpc_nonblocking_FT_checkError(this,handle,ticket,trpc_use_backwards).start();
            // Waits for the worker. check_progress then yields the value the worker passed to
            // finished.
            ticket.block();
            ticket.cancel();
            double[] done=new double[1];
            int[] error=new int[1];
            int[] return_value=new int[1];
            ticket.check_progress(done,error,return_value);
            out=return_value[0];
            ticket=null;
         }
         }
         else
         { 
         out=0;
         // The ticket is tied to the server handle before the work is queued on it, so this path
         // needs a non-null server handle.
         ticket.server_handle=handle.server_handle;
         trpc_nonblocking_FT_checkError e= new trpc_nonblocking_FT_checkError(this,handle,ticket,trpc_use_backwards);
         handle.server_handle.addFunction(e);
         e = null;
         }
         
      }
      return(out);
   }


   



   /**
    * Fills whichever of the two arrays are non-null with the server's version numbers. A null
    * array is neither requested nor written. Failure is not reported, and the arrays keep their
    * old contents.
    */
   public
   void
   trpc_blocking_FT_query_api_version (
      HarmonyServerHandle handle,
      int[] major_version,
      int[] minor_version,
      HarmonyNBTicket ticket)
   {
      String
         function_name="FT_query_api_version";
      int
         input_length=0,
         input_index=0,
         output_length=0,
         output_index=0;
      byte
         input_buffer[]=null,
         output_buffer[]=null;
      int
         trpc_version,
         encrypt;
      long
         id_number;
      int
         trpc_limit=16;
      int
         trpc_test=0;
      HarmonyServerHandle
         server_handle=handle;
      String
         fingerprint_to_check="cc74fed82955cecedc4bd90cc501cc13";
      String
         checksum="42de4b3f9790fdd7dfff3c446ab1762f";

   // check if any of the inputs have errors
      if (handle==null)
         return;

   // This synchronized block protects the fish counter through to the closing
   //  bracket of the function.

   synchronized(server_handle.fish_state_mutex) {
   {
         
      id_number=EFRPCUtility.getFishCounter(server_handle);
   
   // get the trpc version to use
      trpc_version=handle.trpc_version;
      encrypt=handle.encrypt;

      final boolean zero_terminator = handle.zero_terminator;
   
      // There is one presence flag byte per output, minor first and then major, the same order the
      // reply uses.
      input_length+=1;
      input_length+=1;
      
      
      if (input_length>0)
      {
         input_buffer=new byte[input_length];
      }
      input_index=0;
   
      {
         // 16 marks an output the caller wants, and 0 marks one it does not.
         if (minor_version==null)
            input_buffer[input_index++]=0;
         else
            input_buffer[input_index++]=16;
         }
   
      {
         if (major_version==null)
            input_buffer[input_index++]=0;
         else
            input_buffer[input_index++]=16;
         }
   
      
   // check for errors
      if (input_index!=input_length)
      {
            System.err.println(function_name+
               ": ERROR: input_index "+
               input_index+" != input_length "+
               input_length);
   }
      
   // check for problems
      int[] trpc_error=new int[1];
      trpc_error[0]=0;
      
      if (trpc_test!=0)
         trpc_error[0]=-89;
      
      if (handle.m_socket==null)
         trpc_error[0]=-88;
      output_buffer=null;
      if (trpc_error[0]==0)
      {
         if (trpc_blocking_FT_query_api_version_fingerprint==1)
         {
            output_buffer=
               handle.m_socket.trpc_call(
                  function_name,
                  input_buffer,
                  trpc_error,
                  trpc_version,
                  1,
                  10,
                  handle.timeout,
                  0,
                  id_number,
                  "match",
                  ticket);
         }   else
         {
            output_buffer=
               handle.m_socket.trpc_call(
                  function_name,
                  input_buffer,
                  trpc_error,
                  trpc_version,
                  1,
                  10,
                  handle.timeout,
                  0,
                  id_number,
                  "42de4b3f9790fdd7dfff3c446ab1762f",
                  ticket);
         }
   }
      if (output_buffer!=null)
      output_length=output_buffer.length;
          else
         if (trpc_error[0]>=0)
          trpc_error[0]=-1030;
      if (trpc_error[0]<0)
      {
         output_length=trpc_error[0];
      }
      
         if (output_length>=0)
         {
         
      
         // Each output in the reply is a flag byte, followed by an int32 only when the flag is
         // non-zero. For example, both present gives 1+4+1+4 = 10 bytes.
         if (minor_version!=null)
         {
            // A zero flag leaves the caller's array untouched. Setting the parameter to null only
            // affects this method.
            if (output_buffer[output_index++]==0)
               minor_version=null;
            else
            {
               minor_version[0]=EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_version,server_handle,encrypt);
               output_index+=4;
            }
         }  else if (output_buffer[output_index++]!=0)
         {
            // The server sent a value nobody asked for, so its 4 bytes are skipped to keep the
            // index aligned.
            output_index+=4;
         }   
      
         if (major_version!=null)
         {
            if (output_buffer[output_index++]==0)
               major_version=null;
            else
            {
               major_version[0]=EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_version,server_handle,encrypt);
               output_index+=4;
            }
         }  else if (output_buffer[output_index++]!=0)
         {
            output_index+=4;
         }   
      
         
         
         // check for errors
            if (output_index!=output_length)
            {
               // Unlike checkError, a length mismatch is only logged, and values already written
               // stay in the arrays.
               System.err.println(function_name+
                  ": ERROR: output_index "+
                  output_index+" != output_length "+
                  output_length);
               }
            
            
         }
      
   }
   }
   
   }
   
   private int trpc_blocking_FT_query_api_version_fingerprint=-1;

   public static class
   trpc_nonblocking_FT_query_api_version extends Thread
   {
      HarmonyServerHandle
         server_handle;
      int[]
         major_version;
      int
         major_version_is_null;
      int[]
         minor_version;
      int
         minor_version_is_null;
      HarmonyNBTicket
         nbticket;
      int
         trpc_use_backwards;
      private final HarmonyFT ft;
      
      public
      trpc_nonblocking_FT_query_api_version (
         HarmonyFT ft,
         HarmonyServerHandle server_handle,
         int[] major_version,
         int[] minor_version,
         HarmonyNBTicket nbticket,
         int trpc_use_backwards)
      {
         super("trpc_nonblocking_FT_query_api_version_thread");
         this.ft = ft;
         major_version_is_null=0;
         minor_version_is_null=0;
         this.server_handle=server_handle;
         this.major_version=major_version;
         this.minor_version=minor_version;
         this.nbticket=nbticket;
         this.trpc_use_backwards=trpc_use_backwards;
      }
      
      public  
      void
      free(
         )
      {
         server_handle=null;
         nbticket=null;
      }
      
      public
      void
      run()
      {
         if (trpc_use_backwards==0)
            {
               ft.trpc_blocking_FT_query_api_version(server_handle,major_version,minor_version,nbticket);
         } else
         {
            new BridgeFT().query_api_version(server_handle,major_version,minor_version,nbticket);
         }
        // Completion is signalled with no result value, since this call returns nothing.
        if (nbticket!=null) nbticket.finished();
         this.free();
      }
   };
   
   
   /**
    * Same dispatch as checkError: it blocks when there is no ticket and queues on the server
    * handle when there is one.
    */
   public
   void
   query_api_version (
      HarmonyServerHandle server_handle,
      int[] major_version,
      int[] minor_version,
      HarmonyNBTicket ticket)
   {
      int
         trpc_use_backwards=0,
         trpc_use_default=0;

      if (server_handle!=null)
         if (server_handle.backwards)
            trpc_use_backwards=1;
                
      if (trpc_use_default==0) 
      { 
        if (ticket==null)
         { 
           if (trpc_use_backwards!=0)
           {
            new BridgeFT().query_api_version(server_handle,major_version,minor_version,ticket);
         
           } else
           {
            ticket=new HarmonyNBTicket();
            new trpc_nonblocking_FT_query_api_version(this,server_handle,major_version,minor_version,ticket,trpc_use_backwards).start();
            ticket.block();
            ticket.cancel();
            double[] done=new double[1];
            int[] error=new int[1];
            int[] return_value=new int[1];
            ticket.check_progress(done,error,return_value);
            ticket=null;
         }
         }
         else
         { 
         ticket.server_handle=server_handle;
         trpc_nonblocking_FT_query_api_version e= new trpc_nonblocking_FT_query_api_version(this,server_handle,major_version,minor_version,ticket,trpc_use_backwards);
         server_handle.addFunction(e);
         e = null;
         }
         
      }
   }




   public static class
   trpc_nonblocking_FT_client_api_version extends Thread
   {
      int[]
         major_version;
      int
         major_version_is_null;
      int[]
         minor_version;
      int
         minor_version_is_null;
      HarmonyNBTicket
         nbticket;
      int
         trpc_use_backwards;
      private final HarmonyFT ft;
      
      public
      trpc_nonblocking_FT_client_api_version (
         HarmonyFT ft,
         int[] major_version,
         int[] minor_version,
         HarmonyNBTicket nbticket,
         int trpc_use_backwards)
      {
         super("trpc_nonblocking_FT_client_api_version_thread");
         this.ft = ft;
         major_version_is_null=0;
         minor_version_is_null=0;
         this.major_version=major_version;
         this.minor_version=minor_version;
         this.nbticket=nbticket;
         this.trpc_use_backwards=trpc_use_backwards;
      }
      
      public  
      void
      free(
         )
      {
         nbticket=null;
      }
      
      public
      void
      run()
      {
         if (trpc_use_backwards==0)
            {
              ft.trpc_blocking_FT_client_api_version(major_version,minor_version,nbticket);
         } else
         {
            new BridgeFT().client_api_version(major_version,minor_version,nbticket);
         }
        if (nbticket!=null) nbticket.finished();
         this.free();
      }
   };
   
   
   /**
    * Reports the version this client was built for. No server is involved, so with a ticket the
    * worker thread is started directly rather than queued.
    */
   public
   void
   client_api_version (
      int[] major_version,
      int[] minor_version,
      HarmonyNBTicket ticket)
   {
      int
         trpc_use_backwards=0,
         trpc_use_default=0;

      if (trpc_use_default==0) 
      { 
        if (ticket==null)
         { 
           if (trpc_use_backwards==0)
           {
            ticket=new HarmonyNBTicket();
            new trpc_nonblocking_FT_client_api_version(this,major_version,minor_version,ticket,trpc_use_backwards).start();
            ticket.block();
            ticket.cancel();
            double[] done=new double[1];
            int[] error=new int[1];
            int[] return_value=new int[1];
            ticket.check_progress(done,error,return_value);
            ticket=null;
         }
         }
         else
         { 
         // A purely local call has no server handle.
         ticket.server_handle=null;
         trpc_nonblocking_FT_client_api_version e= new trpc_nonblocking_FT_client_api_version(this,major_version,minor_version,ticket,trpc_use_backwards);
         e.start();
         e = null;
         }
         
      }
   }


   
   
   /**
    * Both arrays must be non-null with at least one element, and nothing checks this.
    */
   void
   trpc_blocking_FT_client_api_version (
      int[] major_version,
      int[] minor_version,
      HarmonyNBTicket ticket)
   {
      major_version[0] = 1;
      minor_version[0] = 10;
   } 

}
