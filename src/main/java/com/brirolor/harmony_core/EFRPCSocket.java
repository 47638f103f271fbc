/*
 * Runs a request/reply protocol over an EFSecureSocket. Each constructor opens the socket and
 * performs a handshake: it reads a greeting, sends a client-version command and takes the protocol
 * version from the error code that comes back. That version decides which extra setup steps run
 * and whether a keepalive thread starts. Each trpc_call writes a slash-delimited header plus the
 * input bytes, then reads reply frames under trpc_mutex. Progress frames feed a HarmonyNBTicket
 * until a reply frame delivers the output bytes or a negative error code. close stops the
 * keepalive thread, then closes the socket under the same lock and clears the shared states.
 */
package com.brirolor.harmony_core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.SocketException;

public class EFRPCSocket
{

      /**
       * Milliseconds; handShake hands this straight to setTimeout, so the greeting and version
       * exchange give up after 16 seconds of silence.
       */
      public static final int HANDSHAKE_TIMEOUT = 16000;

      /////////////////////////////////////////////////////////////////////
      //  data members
      /////////////////////////////////////////////////////////////////////
      private EFSecureSocket m_socket;
      /**
       * A fresh Boolean instance per object, used as a lock; trpc_call and close synchronize on it
       * so that a call's write and read are never interleaved with closing the socket.
       */
      public  Boolean        trpc_mutex  = new Boolean(true);
      /**
       * Created and started by handShake only when the negotiated version is above 2; close stops
       * and joins it before closing the socket.
       */
      public  keepalive      do_keepalive	= null;
      /**
       * Negotiated protocol version, set by handShake from the server's error code; it selects
       * between write_proto and write for keepalives and controls the setup steps in handShake.
       */
      public  int            trpc_version;
      /**
       * When true and the version is 13 or higher, the handshake's version command gets a trailing
       * "u".
       */
      public  boolean        localhost_unencrypt_protocol;
      private HarmonyServerHandle server = null;

      /**
       * These listeners and the debug flag are static, so setting them affects every EFRPCSocket
       * in the process.
       */
      private static MacEventListener mMacEventListener;
      private static ActivityListener mActivityListener;
      private static boolean mDebugMessages = false;

      public static void setMacEventListener(MacEventListener macListener) {
         EFRPCSocket.mMacEventListener = macListener;
      }

      public static void setActivityListener(ActivityListener listener) {
         EFRPCSocket.mActivityListener = listener;
      }

      public static void setDebugMessages(boolean debug) {
         EFRPCSocket.mDebugMessages = debug;
      }
      
      /////////////////////////////////////////////////////////////////////
      //  constructor
      /////////////////////////////////////////////////////////////////////
      public EFRPCSocket(EFSecureSocket sock)
         throws java.io.IOException, java.net.UnknownHostException
      {
         // The supplied socket is opened and handshaken here; on failure doOpen closes it and
         // rethrows, so no object is produced.
         m_socket = sock;
         doOpen();
      }
      public EFRPCSocket
         (
         String host,
         int    port
         )
         throws java.io.IOException, java.net.UnknownHostException
      {
         // Defaults to a secure socket with a timeout of 0 and no server handle, so the handshake
         // starts from version 0.
         this(host, port, true, 0, null);
      }

      public EFRPCSocket
         (
         String host,
         int    port,
         boolean isSecure,
         int timeoutInMillis,
         HarmonyServerHandle aServer
         )
         throws java.io.IOException, java.net.UnknownHostException
      {
         // A null aServer leaves trpc_version at 0 until the handshake changes it.
         server = aServer;

         // The server's stored version seeds the client-version command sent during the handshake.
         if (server != null)
            trpc_version = server.trpc_version;

         // doOpen must run after trpc_version and server are set, because handShake reads both.
         m_socket = new EFSecureSocket(host, port, isSecure, timeoutInMillis);
         doOpen();
      }

      public EFRPCSocket
         (
         String host,
         int    port,
         boolean isSecure,
         int timeoutInMillis,
         HarmonyServerHandle aServer,
         boolean localhost_usiunencrypted_protocol
         )
         throws java.io.IOException, java.net.UnknownHostException
      {
         server = aServer;
         // aServer must be non-null here, because its version is read without a check.
         trpc_version = server.trpc_version;
         this.localhost_unencrypt_protocol = localhost_usiunencrypted_protocol;
         m_socket = new EFSecureSocket(host, port, isSecure, timeoutInMillis);
         doOpen();
      }

      /////////////////////////////////////////////////////////////////////
      //  methods
      /////////////////////////////////////////////////////////////////////

      public void setTimeout(int millis) {
         // A SocketException is only printed, so the caller cannot tell that the timeout was not
         // applied.
         try {
            m_socket.setTimeout(millis);
         } catch(java.net.SocketException se) {
            System.err.println("EFRPCSocket: setTimeout: " + se);
         }
      }

      public void close()
         throws java.io.IOException
      {
         // The keepalive thread is stopped and joined first, so it is no longer running when the
         // socket is closed below.
         if (do_keepalive != null){
            do_keepalive.please_stop();
            try{
               do_keepalive.join();
            } catch (Exception e) {
         }
        }
        // Closing under trpc_mutex waits for any trpc_call in progress to finish its write and
        // read.
        synchronized(trpc_mutex)
        {
          if (m_socket != null)
          {
            m_socket.close();
          }
        }
      

        // Runs after the socket is closed; server, the socket and the thread reference are then
        // nulled, so a second close skips the stop and the socket close.
        EFRPCUtility.uninitializeFishStates(server);
        do_keepalive = null;
        m_socket     = null;
        server 		 = null;
      }

       public synchronized byte[] trpc_call (
            String      command,
            byte[]      input_array,        // the data segment of the input
            int[]       error_code_array,
            int         num_input_leaves,
            int         do_block,
            int         display_mode,
            int         timeout_secs,
            int         pipe_id,
            long        feedback_time_millis,
            HarmonyNBTicket   progress)
      {
        // Delegates with a null namespace tag, which write sends as "none" when the header version
        // is above 12.
        return trpc_call(command, input_array, error_code_array, num_input_leaves, do_block, 
                             display_mode, timeout_secs, pipe_id, feedback_time_millis, null, progress);
      }
      // if the namespace came from an NBTask, then this method adds handle to it,
      // to aid in any progress updates coming from that task.
      private  boolean timing = false;
      private long startTime = 0;
      
      /**
       * Writes one request and reads its reply; the result is the output bytes, or null with the
       * reason left in error_code_array[0].
       */
      public synchronized byte[] trpc_call (
            String      command,
            byte[]      input_array,        // the data segment of the input
            int[]       error_code_array,
            int         num_input_leaves,
            int         do_block,
            int         display_mode,
            int         timeout_secs,
            int         pipe_id,
            long        feedback_time_millis,
            String      namespace_nbtask_tag,
            HarmonyNBTicket   progress)
      {
        byte[] output;
        try
        {
          // Both the method monitor and trpc_mutex are held, so concurrent calls and close are
          // serialized around one request.
          synchronized(trpc_mutex)
          {
            if (timing)
               System.out.println("timing - " + command + "()");
            // pipe ids are only sent from version 9 on
            if (num_input_leaves <= 8)
            {
              // num_input_leaves becomes write's version argument, and write only puts a pipe id
              // in the header above 8, so a pipe id is dropped here for lower values.
              pipe_id = 0;
            }
            
            
            if (timing) startTime = System.currentTimeMillis();
            // num_input_leaves is passed in write's trpc_version slot, so it, not the field,
            // selects the header fields.
            write(command, input_array, num_input_leaves, do_block, display_mode, pipe_id, feedback_time_millis, namespace_nbtask_tag);
            if (timing)
               System.out.println("timing - write =" + (System.currentTimeMillis()-startTime));
            // Piped requests get no reply read: the caller receives null with error code -1035,
            // and the socket is left for later reads.
            if (pipe_id != 0)
            {
              error_code_array[0] = -1035;
              return null;
            }

   
            // Called between sending the request and reading the reply.
            if (mMacEventListener != null) mMacEventListener.waitMacOS();
            if (timing) startTime = System.currentTimeMillis();
            byte[] ret = read(command, timeout_secs,
                                 error_code_array,
                                 progress);
            if (timing)
               System.out.println("timing - read =" + (System.currentTimeMillis()-startTime));
            if (mActivityListener != null) {
               mActivityListener.showActivity();
            }
            if (mDebugMessages) {
               if (ret == null) {
                  System.out.println("Harmony bytebuf = null ");
               }
               System.out.println("trpc_call : error_code[0] = " + error_code_array[0]);
            }
            return ret;
          } // synchronized
        } // try
        catch (java.io.IOException e)
        {
          if (mDebugMessages) {
            System.err.println("Harmony, trpc_call [" + command + "]: IOException " + e);
            System.err.println("Harmony, trpc_call [" + command + "] failed with error "+error_code_array[0]);
          }
          // Any IOException from the write or the read ends up as null with error code -1030,
          // replacing whatever read had stored.
          error_code_array[0] = -1030;
          output = null;
        }
        return output;
      } // trpc_call()

      private void write (
            String      command,
            byte[]      data,
            int         trpc_version,
            int         do_block,
            int         display_mode,
            int         pipe_id,
            long        time)
         throws java.io.IOException
      {
         // Passes a null tag, which becomes "none" in headers above version 12.
         write(command, data, trpc_version, do_block, display_mode, pipe_id, time, null);
      }

      private void write (
            String      command,
            byte[]      data,
            int         trpc_version,
            int         do_block,
            int         display_mode,
            int         pipe_id,
            long        time,
            String      tag)
         throws java.io.IOException
      {
          int   size_of_data = 0;

          if (data != null)
          {
            size_of_data = data.length;
          }
         // Header fields are slash-terminated and depend on trpc_version; for example version 13,
         // command "foo", block 1, display 0, pipe 0, 4 data bytes, time 500 and no tag give
         // "[trpc_call_v2]/foo/1/0/0/4/500/none/".
         String marker = "[trpc_call_v2]/" + command + "/";

         // At version 1 the same call gives just "[trpc_call_v2]/foo/4/"; at version 10 it gives
         // "[trpc_call_v2]/foo/1/0/0/4/", because time needs above 10.
         if (trpc_version > 2)
         {
            marker += Integer.toString(do_block) + "/" + Integer.toString(display_mode) + "/";
         }
         if (trpc_version > 8)
         {
            marker += pipe_id + "/";
         }
         // The byte count lets the receiver know exactly how much raw data follows the header.
         marker += Integer.toString(size_of_data) + "/";

         // only add the time if version > 10
         if (trpc_version > 10)
         {
           marker = marker + time + "/";
         }
         // add version 13 features
         if (trpc_version > 12)
         {
            if (tag == null)
            {
               marker += "none/";
            }
            else
            {
               marker = marker + tag + "/";
            }
         }
         // From version 10 the header goes through write_proto, while the data bytes below always
         // use plain write.
         if (trpc_version >= 10 )
         {
           m_socket.write_proto(marker.getBytes());
         }
         else
         {
           m_socket.write(marker.getBytes());
         }

         // Now write input_array.
         if (data != null)
         {
            m_socket.write(data);
         }
      } // write()
      
      /**
       * Sends one space byte, picking write_proto or write from the stored trpc_version; an
       * IOException is swallowed, so a failed keepalive is silent.
       */
      public void send_keepalive()
      {

    	  try
    	  {
    		  if (trpc_version >= 10 )
    		  {
    			  m_socket.write_proto(" ".getBytes());

    		  }
    		  else
    		  {
    			  m_socket.write(" ".getBytes());
					
    		  }
    	  }
    	  catch (IOException e)
    	  {
    		  /* harmless */
    	  }
      }

      /**
       * Reads frames until a reply frame arrives, forwarding progress frames to progress, and
       * returns the reply payload. It returns null on an error code, a short read or a timeout,
       * with the reason in error_code_array[0].
       */
      private byte[] read (
            String command,
            int do_timeout_secs,
            int[] error_code_array,
            HarmonyNBTicket progress
            ) throws IOException
      {
         int len;
         byte[] dest = null;
         boolean notDone = true;
         int indicator = 1;
         // The three progress and reply markers are all 16 characters long, so one tag buffer of
         // that size can hold any of them.
         final String kTrpcProgress = "[trpc_progress]/";
         final int kTrpcProgress2 = 2;   // arbitrary magic number for identifying [trpc_progress2]/
         final String kTrpcProgress2S = "[trpc_progress2]";  // partial, rest of text must be consumed
         final String kTrpcReplyV2 = "[trpc_reply_v2]/";

         while (notDone)
         {

            String tKTrpcProgress = kTrpcProgress;
            String tTrpcReplyV2 = kTrpcReplyV2;
            String tKTrpcProgress2S = kTrpcProgress2S;

            notDone = false;

            //  allocate tag buffer once per receive loop
            byte[] tag = new byte[tTrpcReplyV2.length()];
            // Starts each frame as -90, so a break on a short tag read leaves that code.
            error_code_array[0] = -90;

            // A positive timeout is converted to milliseconds and applied to every frame; with 0
            // the socket keeps whatever timeout is already set, such as HANDSHAKE_TIMEOUT during
            // the handshake.
            if (do_timeout_secs > 0)
            {
              try

              {
                m_socket.getTimeout();
                m_socket.setTimeout(do_timeout_secs*1000);
              }
              catch (SocketException e)
              {
                System.err.println("EFRPCSocket: read: "+e);
              }
            }
            len = m_socket.read(tag);
            // A short read means the server closed the connection or the timeout expired; breaking
            // out still resets the timeout below and returns null.
            if (len != tag.length)
            {
               if (mDebugMessages) {
                  System.out.println("  server down or timed out (1)");
               }
               error_code_array[0] = -90;
               dest = null;
               break;
            }
            // progress tags keep the loop going, the reply tag ends it
            if (tKTrpcProgress.equals(new String(tag)) )
            {
              indicator = 1;
              notDone = true;
            }
            else if (tKTrpcProgress2S.equals(new String(tag)) )
            {
               indicator = kTrpcProgress2 ;
               notDone = true;
            }
            else if (kTrpcReplyV2.equals(new String(tag)) )
            {
               indicator = 0;
               notDone = false;
            }
            else
            {
              // Any other 16 bytes abort the call; trpc_call turns this into error -1030.
              throw new IOException("EFRPCSocket.trpc_call ("+new String(tag)+
                           "): ERROR: unexpected response "+
                           "from host ("+command+").");
            }
            String strLen = "";
            // find the slash terminating the numeric string
            // with an iteration guard
            for(int i = 0; i < 63; i++)
            {
                 char c = (char)m_socket.read();
                 if ('/' == c)
                 {
                     // After a "[trpc_progress2]" tag, the byte following the terminating slash is
                     // read and discarded.
                     if (indicator > 1)
                     {
                       char extraSlash = (char) m_socket.read();
                       System.out.println("consume extra progress slash " + extraSlash);
                     }
                     break;  // found it
                 }
                 strLen += c;
            }
            // Only reached when 63 characters arrived without a slash, which bounds how far a
            // malformed header can run on.
            if (strLen.length() >= 63)
            {
                 error_code_array[0] = -96;
                 throw new IOException("EFRPCSocket.trpc_call ("+strLen+
                           "): ERROR: buffer overrun while "+
                           "reading output length ("+command+").");
            }
            int has_error_code = -1;
            try
            {
                  has_error_code = Integer.parseInt(strLen);
            }
            catch(NumberFormatException e)
            {
               error_code_array[0] = -96;
               throw new IOException("EFRPCSocket.trpc_call ("+strLen+
                           "): ERROR: host returned invalid "+
                           "output length ("+command+").");
            }
            // A negative number is the server's error code, for example "[trpc_reply_v2]/-7/"
            // returns null with -7; the timeout is reset before returning.
            if (has_error_code < 0) // is it an error?
            {
                error_code_array[0] = has_error_code;
                dest = null;
                try
                {
                  if (do_timeout_secs > 0)
                     m_socket.setTimeout(0);
                }
                catch (SocketException e)
                {
                  System.err.println("EFRPCSocket: read:"+e);
                }
                return dest;
              }

                // A non-negative number is the payload length, for example
                // "[trpc_reply_v2]/5/hello" yields the five bytes "hello" with error code 0.
                error_code_array[0] = 0;
                // Reads exactly the announced length; for a progress frame this is the progress
                // text, which is parsed below before the loop reads the next frame.
                dest = readExactly(has_error_code);


                if( dest == null )
                {
                   if (mDebugMessages) {
                      System.out.println("  server down or timed out (2)");
                   }
                   error_code_array[0] = -90;
                   dest = null;
                   try
                   {
                    if (do_timeout_secs > 0)
                       m_socket.setTimeout(0);
                    }
                   catch (SocketException e)
                   {
                        System.err.println("EFRPCSocket: read:"+e);
                    }
                    return dest;
                }
                
                // What follows in the input will be valid only if the tag was a progress tag.
                if  ( (indicator > 0) &&  ( progress != null))
                {
                   // The payload is "percent/time" plus one trailing byte. For example, the 8-byte
                   // "42.5/10/" gives percent "42.5", and the time is taken from index 5 up to 7,
                   // giving "10".
                   String progressBuffer = new String(dest);
                       
                   int positionOfSlash = progressBuffer.indexOf("/");
                   String percent = progressBuffer.substring(0, positionOfSlash);
                   String time = progressBuffer.substring(positionOfSlash+1, has_error_code-1);
                   float percentF = 0;
                   int timeI = 0;
                   
                   try 
                   {
                      // Plain progress frames parse the percent as a Float and progress2 frames
                      // parse it as a Double narrowed to float.
                      if (indicator == 1) {
                         percentF = (new Float(percent)).floatValue();
                      }
                      if (indicator == kTrpcProgress2) {
                         percentF = (float) (new Double(percent)).doubleValue();
                      }

                   }
                   catch(NumberFormatException e)
                   {
                      error_code_array[0] = -96;
                      System.out.println("not good");
                      throw new IOException("EFRPCSocket.trpc_call ("+percent+
                           "): ERROR: host returned "+
                           "invalid output length ("+command+").");
                    }
                   try
                   {
                      timeI = Integer.parseInt(time);
                   }
                   catch(NumberFormatException e1)
                   {
                      error_code_array[0] = -96;
                      System.out.println("not good2");
                      throw new IOException("EFRPCSocket.trpc_call ("+time+
                              "): ERROR: host returned "+
                              "invalid output length ("+command+").");
                   }
                   // Without a ticket, progress payloads are read and discarded so that the stream
                   // stays aligned with the next frame.
                   progress.update_progress(percentF, timeI);
               }
            }    //while(notDone)

        // Restores a blocking socket after a reply or a short tag read, but only if this call
        // changed the timeout.
        try
        {
          if (do_timeout_secs > 0)
             m_socket.setTimeout(0);
        }
        catch (SocketException e)
        {
          System.err.println("EFRPCSocket: read:"+e);
        }

         return dest;
      }
      // read()

      // reads length bytes in pieces so the buffer only grows as data arrives;
      // returns null if the socket delivers fewer bytes than requested
      private byte[] readExactly(int length) throws IOException
      {
         // The buffer is capped at 8192 bytes per piece; for a length of 20000, reads of 8192,
         // 8192 and 3616 follow, the last using a fresh array of exact size. A length of 0 returns
         // an empty array.
         int chunkSize = Math.min(length, 8192);
         ByteArrayOutputStream out = new ByteArrayOutputStream(chunkSize);
         byte[] chunk = new byte[chunkSize];
         int remaining = length;
         while (remaining > 0)
         {
            int want = Math.min(remaining, chunk.length);
            byte[] part = (want == chunk.length) ? chunk : new byte[want];
            // Each piece must arrive in a single read call; any shorter count ends the whole read
            // with null.
            if (m_socket.read(part) != want)
            {
               return null;
            }
            out.write(part, 0, want);
            remaining -= want;
         }
         return out.toByteArray();
      }

      /**
       * Must run right after m_socket.open and before any trpc_call from a caller, because it sets
       * trpc_version, the socket's version and the states that later traffic uses.
       */
      private void handShake()
         throws java.io.IOException
      {

          int idx = 0;
          try
          {
             m_socket.getTimeout();
             m_socket.setTimeout(HANDSHAKE_TIMEOUT);
          }
          catch (SocketException e)
          {
             System.err.println("EFRPCSocket: handShake:"+e);
          }
         try
         {
            // The server is expected to open with the 7-byte greeting "trpc : "; anything else
            // aborts the handshake.
            byte[] answer = new byte["trpc : ".length()];

            m_socket.read( answer );

            if( ! "trpc : ".equals( new String( answer )))
               throw new IOException ("handShake: out of patience (1)");

            // The secure socket's own handshake happens after the greeting and before the version
            // command.
            m_socket.handShake();

            int[] errCode = new int[1];
            byte[] buffer = null;

            // tell the server our trpc version; its error code names the version it speaks
            String command = "trpc_set_client_version_" + String.valueOf(trpc_version);

            if (localhost_unencrypt_protocol)
            {
              if (trpc_version >= 13)
              command += "u";
            }

            // Sent with num_input_leaves 1, so the header uses the shortest format,
            // "[trpc_call_v2]/command/0/", via plain write.
            trpc_call( command,
                    buffer,
                    errCode, 1,0,0, 0,0, 0, null
                  );

           // The error code carries the server's version, for example -102812 sets 12; a code not
           // matched here leaves trpc_version as sent.
           if (errCode[0] == -102801)
              trpc_version = 1;
           if (errCode[0] == -102802)
              trpc_version = 2;
           if (errCode[0] == -102803)
              trpc_version = 3;
           if (errCode[0] == -102804)
              trpc_version = 3;

           if (errCode[0] == -102805)
              trpc_version = 5;

           if (errCode[0] == -102806)
              trpc_version = 6;
           if (errCode[0] == -102807)
              trpc_version = 7;
           if (errCode[0] == -102808)
              trpc_version = 8;
           if (errCode[0] == -102809)
              trpc_version = 9;
           if (errCode[0] == -102810)
              trpc_version = 10;
           if (errCode[0] == -102811)
              trpc_version = 11;
           if (errCode[0] == -102812)
              trpc_version = 12;
           if (errCode[0] == -102813)
              trpc_version = 13;
           if (errCode[0] == -102814)
              trpc_version = 14;
           if (errCode[0] == -102815)
              trpc_version = 15;

           // Cleared before the version checks, so a version of 2 or below ends with no keepalive
           // thread.
           do_keepalive = null;  // set up keepalive only if not old version

           // The socket learns the version before the version-dependent initializations below run.
           m_socket.setVersion(trpc_version);
           if (trpc_version >= 5 )
            {
          	  m_socket.initializeFishStates();
            }
           if (trpc_version >= 10 )
            {
          	  // From version 10 the state kept by EFRPCUtility for this server is seeded from the
          	  // socket's input and output random sources; close undoes it.
          	  EFRPCUtility.initializeFishStates(server,m_socket.getSimpleRandInput(), m_socket.getSimpleRandOutput());
            }
            if (trpc_version >= 6)
            {
               // The pipe handshake reads the "sock: " line; initializeProtoFishState below runs
               // only after it.
               harmony_trpc_pipe_handshake( trpc_version);
            }

            if (trpc_version >= 10 )
            {
               m_socket.initializeProtoFishState();
            }
            if (trpc_version > 2)
           {
                 // The thread receives this object; close stops and joins it.
                 do_keepalive = new keepalive(this);
                 do_keepalive.start();
           } // if > 2

         }
         finally  // restore the default timeout on return
         {
           try {
            // The finally block restores a timeout of 0 whether the handshake succeeded or threw.
            m_socket.setTimeout(0);
           } catch (SocketException s) {
              System.out.println("EFRPCSocket:handShake: "+s);
           }
         }
      }

      /**
       * Reads up to 6 bytes and checks them against "sock: "; a read of 0 or fewer bytes returns
       * at once, and a mismatch is only printed.
       */
      private void harmony_trpc_pipe_handshake(int theHarmonyVersion)
      {
            Object sock = null;
            int client_number_pipes = -1;
            byte[] in = new byte[6]; // big enough to get "sock: "
            int[] error_code = new int[1];
            int totalNumPipes = 0;
            if( m_socket.read( in ) <= 0)
            {  return;     }

            String sockStr = new String(in);

            if (sockStr.equals("sock: "))
            {
            }
            else
            {
               System.err.println("harmony_trpc_pipe_handshake: unknown connection type "+ sockStr);
            }

          }

      /**
       * Opens the socket and handshakes; if the handshake throws, the socket is closed and
       * released, and the exception propagates to the constructor.
       */
      private void doOpen()
         throws java.io.IOException
      {
         m_socket.open();
         try
         {
            handShake();
         }
         catch (IOException e)
         {
            m_socket.close();
            m_socket = null;
            throw e;
         }
      }

   }
