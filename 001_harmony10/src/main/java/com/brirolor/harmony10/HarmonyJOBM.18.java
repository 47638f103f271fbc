package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeJOBM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyJOBM
{  


           private int trpc_blocking_JOBM_getPreviewFilename_fingerprint = -1;

       /**
        * Encodes the arguments, sends JOBM_getPreviewFilename and decodes the returned path into
        * remote_path, all on the calling thread. getPreviewFilename chooses between this method,
        * the bridge and a worker thread.
        */
       public  int trpc_blocking_JOBM_getPreviewFilename(HarmonySessionHandle s,
                                                         byte[] job_id,
                                                         int page_number,
                                                         int size,
                                                         float scan,
                                                         int user_height,
                                                         int user_width,
                                                         int format,
                                                         byte[] remote_path,
                                                         HarmonyNBTicket nb_ticket)
      {
          int trpc_retval = 0;
          int trpc_program_id = 3;
          int trpc_version_id = 28;

          int trpc_input_length = 0;
          int trpc_input_index = 0;
          int trpc_output_length = 0;
          int trpc_output_index = 0;
          byte[] trpc_buffer_out = null;
          byte[] trpc_buffer_in = null;

          


           int found_error = 0;
           int length_size = 16;
           int length_fill_byte = 0x0;

           final String local_match_fingerprint1 =
                 new String("e47c49de2b44b4ad87975d5004db31cb");
           final String local_match_fingerprint2 =
                 new String("ec0bb904add4090cb3474c78d8046845");

           long trpc_timestamp;

           HarmonyServerHandle trpc_fish_server;


     
     // The lookup result is cached per HarmonyJOBM instance. -1 means it has not been looked up
     // yet. The lookup runs only when a server handle exists, so a null handle leaves the field at
     // -1 for the next call.
     if(trpc_blocking_JOBM_getPreviewFilename_fingerprint == -1 && s.server_handle != null)
        trpc_blocking_JOBM_getPreviewFilename_fingerprint = 
           s.server_handle.trpc_client_fingerprint_lookup(local_match_fingerprint1, 
                                                          local_match_fingerprint2);


     // A cached 0 is never reset, so every later call on this instance returns -99 without
     // contacting the server. This check comes before the null server handle test, so -99 wins
     // over -12.
     if (trpc_blocking_JOBM_getPreviewFilename_fingerprint == 0)
        return -99;

     // -2 is not kept. Resetting to -1 forces a fresh lookup on the next call, while this call
     // still goes ahead and sends local_match_fingerprint2, because the value is not 1.
     if (trpc_blocking_JOBM_getPreviewFilename_fingerprint == -2)
        trpc_blocking_JOBM_getPreviewFilename_fingerprint = -1;
   
     /*~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~*
      *                                  *
      *  (1) Compute arguments lengths   *
      *                                  *
      *~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~*/

     if (s.server_handle == null)
     {
         return -12;
     }

     // The lock is held from the timestamp read through encoding, the remote call and decoding.
     // Calls on one server handle therefore run one at a time, and each request goes out with the
     // counter value read for it.
     synchronized (s.server_handle.fish_state_mutex)
     {
        trpc_fish_server = s.server_handle;

        trpc_timestamp = EFRPCUtility.getFishCounter(trpc_fish_server);



        // Version, encryption level and terminator mode are read once here and used for both
        // encoding and decoding, so both halves of the exchange agree.
        int trpc_version = s.server_handle.trpc_version;
        int encrypt_level = s.server_handle.encrypt;
        boolean is_zero_terminator = s.server_handle.zero_terminator;


     /*
      * Checks for connected sessions: 4 bytes for the secure handle.
      */
        trpc_input_length += 4;

     /*
      * job_id [Optional]  
      */
         trpc_input_length++;
        if (job_id != null) {
           // The job_id costs its bytestrlen length plus one terminator byte on top of the flag
           // byte. A null job_id costs only the flag byte.
           trpc_input_length += EFRPCUtility.bytestrlen(job_id) + 1;
        }


     /*
      * page_number [Required]  
      */
        trpc_input_length += 4;


     /*
      * size [Required]  
      */
        trpc_input_length += 4;


     /*
      * scan [Required]  
      */
        if(s.server_handle.trpc_version >= 7)
           trpc_input_length += 4;
        else
           trpc_input_length += 64;    /* versions before 7 use a 64-byte float field */


     /*
      * user_height [Required]  
      */
        trpc_input_length += 4;


     /*
      * user_width [Required]  
      */
        trpc_input_length += 4;


     /*
      * format [Required]  
      */
        trpc_input_length += 4;


     /*
      * remote_path [Optional]
      */
        trpc_input_length++;


      /*~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~*
       *                              *
       *  (2) Prepare trpc_buffer_in  *
       *                              *
       *~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~*/

       
      if (trpc_input_length > 0)
         trpc_buffer_in = new byte[trpc_input_length];
      


      /* remote_path [Optional] */

        if (remote_path == null)
        { 
           // Fields are written in the reverse of the order used for the length sum: remote_path
           // flag, format, user_width, user_height, scan, size, page_number, job_id, secure
           // handle. The totals must still match. For example, job_id "ABC" with version 7 or
           // later gives 4+1+4+(6*4)+1 = 34 bytes, and 94 bytes before version 7.
           length_fill_byte = 0x0;
           // Only a presence flag goes out for remote_path: 0x00 for null, 0x10 when the caller
           // passed an array. None of its content is sent.
           trpc_buffer_in[trpc_input_index++] = (byte) length_fill_byte;
        }
        else
        { 
           length_fill_byte = 0x10;
           trpc_buffer_in[trpc_input_index++] = (byte) length_fill_byte; 
        }


      /* format [Required] */


          EFRPCUtility.int32ToBuffer(trpc_buffer_in, 
                                     trpc_input_index, 
                                     format, 
                                     trpc_version,
                                     s.server_handle,
                                     encrypt_level);


       trpc_input_index += 4;


      /* user_width [Required] */


          EFRPCUtility.int32ToBuffer(trpc_buffer_in, 
                                     trpc_input_index, 
                                     user_width, 
                                     trpc_version,
                                     s.server_handle,
                                     encrypt_level);


       trpc_input_index += 4;


      /* user_height [Required] */


          EFRPCUtility.int32ToBuffer(trpc_buffer_in, 
                                     trpc_input_index, 
                                     user_height, 
                                     trpc_version,
                                     s.server_handle,
                                     encrypt_level);


       trpc_input_index += 4;


      /* scan [Required] */


          if(trpc_version < 7)
          {

             // Before version 7, scan goes out as text in a 64-byte field. Commas are turned into
             // points so that a locale writing "1,5" still sends "1.5".
             EFRPCUtility.float32ToBuffer(trpc_buffer_in, 
                                      trpc_input_index, 
                                      scan); 
             /* replace commas with points in the float text */
             for (int v = 0; v < 64; v++)
             {
               if (trpc_buffer_in[trpc_input_index + v] == 0x2C)
                 trpc_buffer_in[trpc_input_index + v] = 0x2E;
             }

          }
          else
          {
             EFRPCUtility.trpc_encode_float32(trpc_buffer_in, 
                                              trpc_input_index, 
                                              scan); 
          }


          // This advance must equal the size counted for scan in the length sum for the same
          // version (64 or 4 bytes), or the final length check fails.
          if(s.server_handle.trpc_version < 7)
             trpc_input_index += 64; 
             /* versions before 7 use a 64-byte float field */

          else
             trpc_input_index += 4;

       
      /* size [Required] */


          EFRPCUtility.int32ToBuffer(trpc_buffer_in, 
                                     trpc_input_index, 
                                     size, 
                                     trpc_version,
                                     s.server_handle,
                                     encrypt_level);


       trpc_input_index += 4;


      /* page_number [Required] */


          EFRPCUtility.int32ToBuffer(trpc_buffer_in, 
                                     trpc_input_index, 
                                     page_number, 
                                     trpc_version,
                                     s.server_handle,
                                     encrypt_level);


       trpc_input_index += 4;


      /* job_id [Optional] */
       int trpc_string_length = 0;

        if (job_id == null)
        { 
           length_fill_byte = 0x0;
           trpc_buffer_in[trpc_input_index++] = (byte) length_fill_byte;
        }
        else
        { 
           length_fill_byte = 0x10;
           trpc_buffer_in[trpc_input_index++] = (byte) length_fill_byte; 


          /* job_id [Optional]  */
           trpc_string_length = EFRPCUtility.bytestrlen(job_id);


          // Only bytestrlen bytes are copied, so job_id must hold at least that many bytes.
          // Anything after that count is not sent.
          System.arraycopy(job_id, 
                           0, 
                           trpc_buffer_in, 
                           trpc_input_index, 
                           trpc_string_length);

           
           // With version 10 or later and encrypt level 1, the terminator is written first and
           // encrypted together with the string (length+1 bytes). Otherwise the terminator stays a
           // plain zero. Both branches advance by length+1, matching the length sum.
           if ((trpc_version >= 10) && (encrypt_level == 1))
           {
              trpc_buffer_in[trpc_input_index + trpc_string_length] = (byte) 0x00; 

              for (int v = trpc_input_index; v < trpc_input_index + trpc_string_length + 1; v++)
                 trpc_buffer_in[v] = EFRPCUtility.encryptByte(trpc_buffer_in[v],
                                                              s.server_handle); 

              trpc_input_index += trpc_string_length + 1;
           }
           else
           {              
              trpc_input_index += trpc_string_length;
              trpc_buffer_in[trpc_input_index++] = (byte) 0x00;           
           }

        }

      /* 
       * For session checking, adding 4 bytes for an int at the end of the in buffer.
       */
        EFRPCUtility.int32ToBuffer(trpc_buffer_in, 
                                     trpc_input_index, 
                                     s.secure_handle,
                                     trpc_version,
                                     s.server_handle,
                                     encrypt_level);

       // The secure handle fills the last 4 bytes. These are the 4 bytes counted first in the
       // length sum.
       trpc_input_index += 4;



      // A mismatch is only logged. The buffer is still sent as built.
      if(trpc_input_index != trpc_input_length)
         System.err.println("JOBM_getPreviewFilename: ERROR: input_index " +
                                            trpc_input_index +
                                            " != input_length " +
                                            trpc_input_length);

      /*~~~~~~~~~~~~~~~~~~~~*
       *                    *
       *  (3) Remote Call   *
       *                    *
       *~~~~~~~~~~~~~~~~~~~~*/

      int[] socket_error_pointer = new int[1];
      socket_error_pointer[0] = 0;

      if (found_error != 0)
      {
         socket_error_pointer[0] = -89; 
         trpc_buffer_out = null;
      }
           
      // A missing socket is recorded as -88, which the switch below maps to -12. That is the same
      // code returned for a missing server handle.
      if( s.server_handle.m_socket == null)  
      {
         socket_error_pointer[0] = -88; 
         trpc_buffer_out = null;
      }

      if (socket_error_pointer[0] == 0)
      {
         
         // Only a cached 1 sends the literal "match". Any other value, including -1 or a
         // just-reset -2, sends local_match_fingerprint2.
         if (trpc_blocking_JOBM_getPreviewFilename_fingerprint == 1)
            trpc_buffer_out = s.server_handle.m_socket.trpc_call( "JOBM_getPreviewFilename",
                                                                  trpc_buffer_in,
                                                                  socket_error_pointer,
                                                                  trpc_version,
                                                                  trpc_program_id,
                                                                  trpc_version_id,
                                                                  s.server_handle.timeout,
                                                                  0,
                                                                  trpc_timestamp,
                                                                  "match",
                                                                  nb_ticket);

         else
            trpc_buffer_out = s.server_handle.m_socket.trpc_call( "JOBM_getPreviewFilename",
                                                                  trpc_buffer_in,
                                                                  socket_error_pointer,
                                                                  trpc_version,
                                                                  trpc_program_id,
                                                                  trpc_version_id,
                                                                  s.server_handle.timeout,
                                                                  0,
                                                                  trpc_timestamp,
                                                                  local_match_fingerprint2,
                                                                  nb_ticket);

      }


     /*
      * Got something back from the call?
      * (regardless of the return status!)
      */
      if (trpc_buffer_out != null)
         trpc_output_length = trpc_buffer_out.length;
      else
      {
         // A null reply with no error recorded becomes -1030, which maps to -10. A call that
         // returns nothing therefore never reaches decoding.
         if (socket_error_pointer[0] >= 0)
            socket_error_pointer[0] = -1030;
      }

     /*
      * Was there a socket error? Otherwise, proceed to decode return value.
      */
      if (socket_error_pointer[0] < 0)
      {
         // Storing the negative error as the output length keeps both decoding branches below from
         // running, since each needs a length of 0 or more. trpc_retval keeps the mapped code.
         trpc_output_length = socket_error_pointer[0];

         // Transport errors are mapped to this method's return codes. For example, -4 gives -99,
         // the same value as a failed fingerprint lookup. Any code not listed gives -100.
         switch (socket_error_pointer[0])
         {
            case -2: 
                trpc_retval = -2;
                break;

            case -4: 
                trpc_retval = -99;
                break;

            case -90: 
                trpc_retval = -102;
                break;

            case -1027: 
                trpc_retval = -103;
                break;

            case -1030: 
                trpc_retval = -10;
                break;

            case -1035: 
                trpc_retval = -60;
                break;

            case -89: 
                trpc_retval = -41;
                break;

            case -88: 
                trpc_retval = -12;
                break;

            case -87: 
                trpc_retval = -24;
                break;

            default:  
                trpc_retval = -100;
                break;
         }
      }


    // 5 bytes is the smallest complete reply: the 4-byte return value plus the 1-byte remote_path
    // flag. A shorter reply gives -3 without reading the buffer.
    if (trpc_output_length >= 0 && trpc_output_length < 5)
    {
       System.err.println("JOBM_getPreviewFilename: ERROR: output_length " +
                          trpc_output_length + " too short");

       trpc_retval = -3;
    }
    else if (trpc_output_length >= 0)
    {

      /* Good case! Proceed to decoding. */

      /*~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~*
       *                                     *
       *  (5) Decode trpc_buffer_out       *
       *                                     *
       *~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~*/

      /* Retrieve the return value. */

         trpc_retval = EFRPCUtility.bufferToint32(trpc_buffer_out, 
                                                               trpc_output_index, 
                                                               trpc_version,
                                                               s.server_handle,
                                                               encrypt_level);

        // The server's return value comes first, but later checks can still replace it with -3.
        // The next byte is the remote_path flag. When that flag is 0x0, only the local reference
        // is cleared and the caller's array keeps its content.
        trpc_output_index += 4;



      /* remote_path [Optional] */
      /* reply format flag: 0 for null; 10hex for set */
        if (trpc_buffer_out[trpc_output_index++] == 0x0)
           remote_path = null;

        else
        { 
           /* The pointer is set: remote_path contains the decoded value. */
            int[] length_out = new int[1];

            // Decoding starts just after the flag byte. The index then moves by length_out, the
            // count of reply bytes consumed, not by tmp_out.length.
            byte[] tmp_out = EFRPCUtility.bufferToString(trpc_buffer_out,
                                                                         trpc_output_index,
                                                                         is_zero_terminator,
                                                                         trpc_version,
                                                                         s.server_handle,
                                                                         length_out,
                                                                         encrypt_level);

            // The decoded path is copied into the caller's array from index 0, and bytes past
            // tmp_out.length keep their old content. A null or too-short array, or a null decode,
            // gives -3, and the index still advances so the final check stays consistent.
            if (remote_path == null || tmp_out == null || tmp_out.length > remote_path.length)
            {
                 System.err.println("JOBM_getPreviewFilename: ERROR: remote_path does not fit");
                 trpc_retval = -3;
            }
            else
                 System.arraycopy(tmp_out, 
                                  0, 
                                  remote_path, 
                                  0, 
                                  tmp_out.length); 
            trpc_output_index += length_out[0];
        }


        // Every reply byte must be consumed. Trailing or missing bytes turn even a successful
        // return value into -3.
        if (trpc_output_index != trpc_output_length)
        {
                 System.err.println("JOBM_getPreviewFilename: ERROR: output_index " +          
                                 trpc_output_index +
                                 " != output_length " +
                                 trpc_output_length);

                 trpc_retval = -3;      
        }

        } /* if good decoding */

     }

           // Returns the server's value on success, and -99 for a failed lookup or transport -4.
           // It returns -12 with no server handle or socket, -3 for a short or malformed reply,
           // and other negatives for transport errors.
           return trpc_retval;
       }




         /**
          * A worker for one call. It is non-static so run() can reach the enclosing instance's
          * blocking method and its cached fingerprint.
          */
         public class trpc_nonblocking_JOBM_getPreviewFilename extends Thread
         {

              HarmonySessionHandle session;

              byte[] job_id;

              int page_number;

              int size;

              float scale;

              int user_height;

              int user_width;

              int format;

              byte[] remote_path;

              HarmonyNBTicket nbticket;

              int trpc_use_backwards;


          public  trpc_nonblocking_JOBM_getPreviewFilename(HarmonySessionHandle session,
                                                            byte[] job_id,
                                                            int page_number,
                                                            int size,
                                                            float scale,
                                                            int user_height,
                                                            int user_width,
                                                            int format,
                                                            byte[] remote_path,
                                                            HarmonyNBTicket nbticket,
                                                            int trpc_use_backwards)
           {
                 super("trpc_nonblocking_JOBM_getPreviewFilename_thread"); 
                 this.session = session;
                 this.job_id = job_id;
                 this.page_number = page_number;
                 this.size = size;
                 this.scale = scale;
                 this.user_height = user_height;
                 this.user_width = user_width;
                 this.format = format;
                 this.remote_path = remote_path;
                 this.nbticket = nbticket;
                 this.trpc_use_backwards = trpc_use_backwards;
           }



          /**
           * Drops the references after a run so the finished thread object does not hold the
           * session, the buffers or the ticket. The caller keeps its own remote_path array.
           */
          public  void free()
          {      
                session = null;
                job_id = null;
                remote_path = null;
                nbticket = null;
         }  

         /**
          * A nonzero trpc_use_backwards sends the call through BridgeJOBM instead of the wire
          * call. In either case the status is passed to nbticket.finished when a ticket exists,
          * and free() runs last.
          */
         public  void run()
           {
              int trpc_nonblocking_JOBM_getPreviewFilename_status = 0;

              if (trpc_use_backwards == 0)
                trpc_nonblocking_JOBM_getPreviewFilename_status = 
                      trpc_blocking_JOBM_getPreviewFilename(session,
                                                                 job_id,
                                                                 page_number,
                                                                 size,
                                                                 scale,
                                                                 user_height,
                                                                 user_width,
                                                                 format,
                                                                 remote_path,
                                                                 nbticket);
              else
              {
                BridgeJOBM job_handle = new BridgeJOBM();
                trpc_nonblocking_JOBM_getPreviewFilename_status = 
                      job_handle.getPreviewFilename(session,            
                                                          job_id,
                                                          page_number,
                                                          size,
                                                          scale,
                                                          user_height,
                                                          user_width,
                                                          format,
                                                          remote_path,
                                                          nbticket);
              }


              if (nbticket != null)
                   nbticket.finished(trpc_nonblocking_JOBM_getPreviewFilename_status);

              free();

         }
         }






       /**
        * With no ticket the call is synchronous. It goes to the bridge directly when backwards,
        * and otherwise to a worker with a private ticket that is waited on here. With a ticket,
        * the work is queued and 0 is returned at once.
        */
       public  int getPreviewFilename(HarmonySessionHandle s,
                                         byte[] job_id,
                                         int page_number,
                                         int size,
                                         float scan,
                                         int user_height,
                                         int user_width,
                                         int format,
                                         byte[] remote_path,
                                         HarmonyNBTicket nb_ticket)
           {
              int their_status = 0;

              boolean use_backwards = false;

              int trpc_error = 0;
               
          // The backwards flag is read only when a server handle exists. A null handle takes the
          // non-bridge path.
          if (s.server_handle != null && s.server_handle.backwards == true)
            use_backwards = true;

          if (trpc_error == 0)
          {

               if (nb_ticket == null)
               {
                  if (use_backwards == true)
                  {
                      BridgeJOBM job_handle = new BridgeJOBM();
                      their_status = job_handle.getPreviewFilename(s,            
                                                                   job_id,
                                                                   page_number,
                                                                   size,
                                                                   scan,
                                                                   user_height,
                                                                   user_width,
                                                                   format,
                                                                   remote_path,
                                                                   nb_ticket);
                  }
                  else
                  {
                      // The private ticket gives the caller a synchronous result even though the
                      // wire call runs on the worker thread.
                      HarmonyNBTicket local_nb_ticket = new HarmonyNBTicket();
            	  
                      trpc_nonblocking_JOBM_getPreviewFilename trpc_local_JOBM_getPreviewFilename = null;

                      trpc_local_JOBM_getPreviewFilename = new trpc_nonblocking_JOBM_getPreviewFilename(s,
                                                                                                           job_id,
                                                                                                           page_number,
                                                                                                           size,
                                                                                                           scan,
                                                                                                           user_height,
                                                                                                           user_width,
                                                                                                           format,
                                                                                                           remote_path,
                                                                                                           local_nb_ticket,
                                                                                                           0);


                      trpc_local_JOBM_getPreviewFilename.start();
                      trpc_local_JOBM_getPreviewFilename = null;

                      // The result is read only after block() returns, and cancel() runs before
                      // the result is read.
                      local_nb_ticket.block();
                      local_nb_ticket.cancel(); 
                      double[] progress = new double[1];
                      int[] status = new int[1];
                      status[0] = 0;
                      int[] trpc_length_out = new int[1];
                      trpc_length_out[0] = 0;

                      local_nb_ticket.check_progress(progress, status, trpc_length_out);
                      progress = null;
                      status = null;
                      // The call's status is taken from the third slot filled by check_progress,
                      // not from the status slot.
                      their_status = trpc_length_out[0];
                  }
               }
               else
               {
                    their_status = 0;

                    // The ticket is tied to this server handle before the worker is queued.
                    nb_ticket.server_handle = s.server_handle;

                    trpc_nonblocking_JOBM_getPreviewFilename trpc_local_JOBM_getPreviewFilename = null;

                    trpc_local_JOBM_getPreviewFilename = new trpc_nonblocking_JOBM_getPreviewFilename(s,
                                                                                                          job_id,
                                                                                                          page_number,
                                                                                                          size,
                                                                                                          scan,
                                                                                                          user_height,
                                                                                                          user_width,
                                                                                                          format,
                                                                                                          remote_path,
                                                                                                          nb_ticket,
                                                                                                          use_backwards ? 1 : 0);
  
                     // The worker is handed to the server handle instead of being started here.
                     // The 0 returned means only that it was queued, and the real status reaches
                     // the caller through nb_ticket.
                     s.server_handle.addFunction(trpc_local_JOBM_getPreviewFilename);

                     trpc_local_JOBM_getPreviewFilename = null;

               }

           }

              return their_status;
              }


      private int trpc_blocking_JOBM_getSourceFilename_fingerprint = -1;

       /**
        * Same layout rules as the preview call, with subfile_index as the only fixed field. For
        * example, job_id "ABC" gives 4+1+4+4+1 = 14 bytes, and a null job_id gives 10.
        */
       public  int trpc_blocking_JOBM_getSourceFilename(HarmonySessionHandle s,
                                                         byte[] job_id,
                                                         int subfile_index,
                                                         byte[] remote_path,
                                                         HarmonyNBTicket nb_ticket)
      {
          int trpc_retval = 0;
          int trpc_program_id = 3;
          int trpc_version_id = 28;

          int trpc_input_length = 0;
          int trpc_input_index = 0;
          int trpc_output_length = 0;
          int trpc_output_index = 0;
          byte[] trpc_buffer_out = null;
          byte[] trpc_buffer_in = null;

          


           int found_error = 0;
           int length_size = 16;
           int length_fill_byte = 0x0;

           final String local_match_fingerprint1 =
                 new String("7d44e3872eb9ad19a2217b9b008c1f6d");
           final String local_match_fingerprint2 =
                 new String("ce3bfea5fb2051b8de3012cff9cccacc");

           long trpc_timestamp;

           HarmonyServerHandle trpc_fish_server;


     
     // Cached per instance as in the preview call: -1 means not looked up yet, and the lookup is
     // skipped while there is no server handle.
     if(trpc_blocking_JOBM_getSourceFilename_fingerprint == -1 && s.server_handle != null)
        trpc_blocking_JOBM_getSourceFilename_fingerprint = 
           s.server_handle.trpc_client_fingerprint_lookup(local_match_fingerprint1, 
                                                          local_match_fingerprint2);


     // A cached 0 makes every later call on this instance return -99, even before the null server
     // handle test.
     if (trpc_blocking_JOBM_getSourceFilename_fingerprint == 0)
        return -99;

     // -2 is reset so the next call looks up again. This call still proceeds and sends
     // local_match_fingerprint2.
     if (trpc_blocking_JOBM_getSourceFilename_fingerprint == -2)
        trpc_blocking_JOBM_getSourceFilename_fingerprint = -1;
   
     /*~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~*
      *                                  *
      *  (1) Compute arguments lengths   *
      *                                  *
      *~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~*/

     if (s.server_handle == null)
     {
         return -12;
     }

     // The lock is held through encoding, the call and decoding, so calls on one server handle do
     // not overlap.
     synchronized (s.server_handle.fish_state_mutex)
     {
        trpc_fish_server = s.server_handle;

        trpc_timestamp = EFRPCUtility.getFishCounter(trpc_fish_server);



        int trpc_version = s.server_handle.trpc_version;
        int encrypt_level = s.server_handle.encrypt;
        boolean is_zero_terminator = s.server_handle.zero_terminator;


     /*
      * Checks for connected sessions: 4 bytes for the secure handle.
      */
        trpc_input_length += 4;

     /*
      * job_id [Optional]  
      */
         trpc_input_length++;
        if (job_id != null) {
           trpc_input_length += EFRPCUtility.bytestrlen(job_id) + 1;
        }


     /*
      * subfile_index [Required]  
      */
        trpc_input_length += 4;


     /*
      * remote_path [Optional]
      */
        trpc_input_length++;


      /*~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~*
       *                              *
       *  (2) Prepare trpc_buffer_in  *
       *                              *
       *~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~*/

       
      if (trpc_input_length > 0)
         trpc_buffer_in = new byte[trpc_input_length];
      


      /* remote_path [Optional] */

        if (remote_path == null)
        { 
           // Fields are written in reverse of the length sum: remote_path flag, subfile_index,
           // job_id, secure handle. remote_path is sent only as a 0x00 or 0x10 flag.
           length_fill_byte = 0x0;
           trpc_buffer_in[trpc_input_index++] = (byte) length_fill_byte;
        }
        else
        { 
           length_fill_byte = 0x10;
           trpc_buffer_in[trpc_input_index++] = (byte) length_fill_byte; 
        }


      /* subfile_index [Required] */


          EFRPCUtility.int32ToBuffer(trpc_buffer_in, 
                                     trpc_input_index, 
                                     subfile_index, 
                                     trpc_version,
                                     s.server_handle,
                                     encrypt_level);


       trpc_input_index += 4;


      /* job_id [Optional] */
       int trpc_string_length = 0;

        if (job_id == null)
        { 
           length_fill_byte = 0x0;
           trpc_buffer_in[trpc_input_index++] = (byte) length_fill_byte;
        }
        else
        { 
           length_fill_byte = 0x10;
           trpc_buffer_in[trpc_input_index++] = (byte) length_fill_byte; 


          /* job_id [Optional]  */
           trpc_string_length = EFRPCUtility.bytestrlen(job_id);


          System.arraycopy(job_id, 
                           0, 
                           trpc_buffer_in, 
                           trpc_input_index, 
                           trpc_string_length);

           
           // Both branches advance by length+1. With version 10 or later and encrypt level 1, the
           // terminator is encrypted together with the string.
           if ((trpc_version >= 10) && (encrypt_level == 1))
           {
              trpc_buffer_in[trpc_input_index + trpc_string_length] = (byte) 0x00; 

              for (int v = trpc_input_index; v < trpc_input_index + trpc_string_length + 1; v++)
                 trpc_buffer_in[v] = EFRPCUtility.encryptByte(trpc_buffer_in[v],
                                                              s.server_handle); 

              trpc_input_index += trpc_string_length + 1;
           }
           else
           {              
              trpc_input_index += trpc_string_length;
              trpc_buffer_in[trpc_input_index++] = (byte) 0x00;           
           }

        }

      /* 
       * For session checking, adding 4 bytes for an int at the end of the in buffer.
       */
        EFRPCUtility.int32ToBuffer(trpc_buffer_in, 
                                     trpc_input_index, 
                                     s.secure_handle,
                                     trpc_version,
                                     s.server_handle,
                                     encrypt_level);

       trpc_input_index += 4;



      // A mismatch is only logged, and the call is still made.
      if(trpc_input_index != trpc_input_length)
         System.err.println("JOBM_getSourceFilename: ERROR: input_index " +
                                            trpc_input_index +
                                            " != input_length " +
                                            trpc_input_length);

      /*~~~~~~~~~~~~~~~~~~~~*
       *                    *
       *  (3) Remote Call   *
       *                    *
       *~~~~~~~~~~~~~~~~~~~~*/

      int[] socket_error_pointer = new int[1];
      socket_error_pointer[0] = 0;

      if (found_error != 0)
      {
         socket_error_pointer[0] = -89; 
         trpc_buffer_out = null;
      }
           
      if( s.server_handle.m_socket == null)  
      {
         socket_error_pointer[0] = -88; 
         trpc_buffer_out = null;
      }

      if (socket_error_pointer[0] == 0)
      {
         
         if (trpc_blocking_JOBM_getSourceFilename_fingerprint == 1)
            trpc_buffer_out = s.server_handle.m_socket.trpc_call( "JOBM_getSourceFilename",
                                                                  trpc_buffer_in,
                                                                  socket_error_pointer,
                                                                  trpc_version,
                                                                  trpc_program_id,
                                                                  trpc_version_id,
                                                                  s.server_handle.timeout,
                                                                  0,
                                                                  trpc_timestamp,
                                                                  "match",
                                                                  nb_ticket);

         else
            trpc_buffer_out = s.server_handle.m_socket.trpc_call( "JOBM_getSourceFilename",
                                                                  trpc_buffer_in,
                                                                  socket_error_pointer,
                                                                  trpc_version,
                                                                  trpc_program_id,
                                                                  trpc_version_id,
                                                                  s.server_handle.timeout,
                                                                  0,
                                                                  trpc_timestamp,
                                                                  local_match_fingerprint2,
                                                                  nb_ticket);

      }


     /*
      * Got something back from the call?
      * (regardless of the return status!)
      */
      if (trpc_buffer_out != null)
         trpc_output_length = trpc_buffer_out.length;
      else
      {
         // A null reply with no error recorded becomes -1030, which maps to -10.
         if (socket_error_pointer[0] >= 0)
            socket_error_pointer[0] = -1030;
      }

     /*
      * Was there a socket error? Otherwise, proceed to decode return value.
      */
      if (socket_error_pointer[0] < 0)
      {
         // The negative length keeps both decoding branches below from running.
         trpc_output_length = socket_error_pointer[0];

         switch (socket_error_pointer[0])
         {
            case -2: 
                trpc_retval = -2;
                break;

            case -4: 
                trpc_retval = -99;
                break;

            case -90: 
                trpc_retval = -102;
                break;

            case -1027: 
                trpc_retval = -103;
                break;

            case -1030: 
                trpc_retval = -10;
                break;

            case -1035: 
                trpc_retval = -60;
                break;

            case -89: 
                trpc_retval = -41;
                break;

            case -88: 
                trpc_retval = -12;
                break;

            case -87: 
                trpc_retval = -24;
                break;

            default:  
                trpc_retval = -100;
                break;
         }
      }


    // Below 5 bytes there is no room for the 4-byte return value plus the remote_path flag, so the
    // result is -3.
    if (trpc_output_length >= 0 && trpc_output_length < 5)
    {
       System.err.println("JOBM_getSourceFilename: ERROR: output_length " +
                          trpc_output_length + " too short");

       trpc_retval = -3;
    }
    else if (trpc_output_length >= 0)
    {

      /* Good case! Proceed to decoding. */

      /*~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~*
       *                                     *
       *  (5) Decode trpc_buffer_out       *
       *                                     *
       *~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~*/

      /* Retrieve the return value. */

         trpc_retval = EFRPCUtility.bufferToint32(trpc_buffer_out, 
                                                               trpc_output_index, 
                                                               trpc_version,
                                                               s.server_handle,
                                                               encrypt_level);

        trpc_output_index += 4;



      /* remote_path [Optional] */
      /* reply format flag: 0 for null; 10hex for set */
        if (trpc_buffer_out[trpc_output_index++] == 0x0)
           remote_path = null;

        else
        { 
           /* The pointer is set: remote_path contains the decoded value. */
            int[] length_out = new int[1];

            // The index moves by length_out, the count of reply bytes consumed, not by the decoded
            // length.
            byte[] tmp_out = EFRPCUtility.bufferToString(trpc_buffer_out,
                                                                         trpc_output_index,
                                                                         is_zero_terminator,
                                                                         trpc_version,
                                                                         s.server_handle,
                                                                         length_out,
                                                                         encrypt_level);

            // The path is copied from index 0 and longer arrays keep their tail bytes. A null or
            // too-short array, or a null decode, gives -3.
            if (remote_path == null || tmp_out == null || tmp_out.length > remote_path.length)
            {
                 System.err.println("JOBM_getSourceFilename: ERROR: remote_path does not fit");
                 trpc_retval = -3;
            }
            else
                 System.arraycopy(tmp_out, 
                                  0, 
                                  remote_path, 
                                  0, 
                                  tmp_out.length); 
            trpc_output_index += length_out[0];
        }


        // Unconsumed or missing reply bytes replace any return value with -3.
        if (trpc_output_index != trpc_output_length)
        {
                 System.err.println("JOBM_getSourceFilename: ERROR: output_index " +          
                                 trpc_output_index +
                                 " != output_length " +
                                 trpc_output_length);

                 trpc_retval = -3;      
        }

        } /* if good decoding */

     }

           return trpc_retval;
       }




         /**
          * One-shot worker whose status goes to nbticket.finished. It is non-static so run() can
          * call the enclosing instance's blocking method.
          */
         public class trpc_nonblocking_JOBM_getSourceFilename extends Thread
         {

              HarmonySessionHandle session;

              byte[] job_id;

              int subfile_index;

              byte[] remote_path;

              HarmonyNBTicket nbticket;

              int trpc_use_backwards;


          public  trpc_nonblocking_JOBM_getSourceFilename(HarmonySessionHandle session,
                                                            byte[] job_id,
                                                            int subfile_index,
                                                            byte[] remote_path,
                                                            HarmonyNBTicket nbticket,
                                                            int trpc_use_backwards)
           {
                 super("trpc_nonblocking_JOBM_getSourceFilename_thread"); 
                 this.session = session;
                 this.job_id = job_id;
                 this.subfile_index = subfile_index;
                 this.remote_path = remote_path;
                 this.nbticket = nbticket;
                 this.trpc_use_backwards = trpc_use_backwards;
           }



          /**
           * Drops the references once the run is over, so the thread object does not hold them.
           */
          public  void free()
          {      
                session = null;
                job_id = null;
                remote_path = null;
                nbticket = null;
         }  

         public  void run()
           {
              int trpc_nonblocking_JOBM_getSourceFilename_status = 0;

              if (trpc_use_backwards == 0)
                trpc_nonblocking_JOBM_getSourceFilename_status = 
                      trpc_blocking_JOBM_getSourceFilename(session,
                                                                 job_id,
                                                                 subfile_index,
                                                                 remote_path,
                                                                 nbticket);
              else
              {
                BridgeJOBM job_handle = new BridgeJOBM();
                trpc_nonblocking_JOBM_getSourceFilename_status = 
                      job_handle.getSourceFilename(session,            
                                                          job_id,
                                                          subfile_index,
                                                          remote_path,
                                                          nbticket);
              }


              if (nbticket != null)
                   nbticket.finished(trpc_nonblocking_JOBM_getSourceFilename_status);

              free();

         }
         }






       /**
        * With no ticket the call is synchronous, through the bridge or a worker that is waited on.
        * With a ticket the worker is queued and 0 is returned immediately.
        */
       public  int getSourceFilename(HarmonySessionHandle s,
                                         byte[] job_id,
                                         int subfile_index,
                                         byte[] remote_path,
                                         HarmonyNBTicket nb_ticket)
           {
              int their_status = 0;

              boolean use_backwards = false;

              int trpc_error = 0;
               
          if (s.server_handle != null && s.server_handle.backwards == true)
            use_backwards = true;

          if (trpc_error == 0)
          {

               if (nb_ticket == null)
               {
                  if (use_backwards == true)
                  {
                      BridgeJOBM job_handle = new BridgeJOBM();
                      their_status = job_handle.getSourceFilename(s,            
                                                                   job_id,
                                                                   subfile_index,
                                                                   remote_path,
                                                                   nb_ticket);
                  }
                  else
                  {
                      HarmonyNBTicket local_nb_ticket = new HarmonyNBTicket();
            	  
                      trpc_nonblocking_JOBM_getSourceFilename trpc_local_JOBM_getSourceFilename = null;

                      trpc_local_JOBM_getSourceFilename = new trpc_nonblocking_JOBM_getSourceFilename(s,
                                                                                                           job_id,
                                                                                                           subfile_index,
                                                                                                           remote_path,
                                                                                                           local_nb_ticket,
                                                                                                           0);


                      trpc_local_JOBM_getSourceFilename.start();
                      trpc_local_JOBM_getSourceFilename = null;

                      local_nb_ticket.block();
                      // cancel() runs after the wait and before the result is read.
                      local_nb_ticket.cancel(); 
                      double[] progress = new double[1];
                      int[] status = new int[1];
                      status[0] = 0;
                      int[] trpc_length_out = new int[1];
                      trpc_length_out[0] = 0;

                      local_nb_ticket.check_progress(progress, status, trpc_length_out);
                      progress = null;
                      status = null;
                      // The status comes from the third slot filled by check_progress.
                      their_status = trpc_length_out[0];
                  }
               }
               else
               {
                    their_status = 0;

                    nb_ticket.server_handle = s.server_handle;

                    trpc_nonblocking_JOBM_getSourceFilename trpc_local_JOBM_getSourceFilename = null;

                    trpc_local_JOBM_getSourceFilename = new trpc_nonblocking_JOBM_getSourceFilename(s,
                                                                                                          job_id,
                                                                                                          subfile_index,
                                                                                                          remote_path,
                                                                                                          nb_ticket,
                                                                                                          use_backwards ? 1 : 0);
  
                     // The return value 0 means only that the worker was queued. The call's status
                     // arrives through nb_ticket.
                     s.server_handle.addFunction(trpc_local_JOBM_getSourceFilename);

                     trpc_local_JOBM_getSourceFilename = null;

               }

           }

              return their_status;
              }



}
