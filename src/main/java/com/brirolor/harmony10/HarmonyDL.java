/*
 * Turns DL operations into byte requests sent over a server handle's socket, then decodes each
 * reply into a status code and the caller's output arrays. A session begins with openSession,
 * whose reply stores secure_handle in the HarmonySessionHandle. The session calls that follow
 * encode that value into every request, so openSession has to succeed before them. Bulk data goes
 * through writeBuffer or writeFile, which cut it into 128 KiB pieces and push each one through the
 * direct writeBuffer path in turn, resending on -6 and reporting progress to the ticket. Most
 * request methods keep a per-instance fingerprint answer that can switch a call off or change the
 * tag string sent with it, and all encoding runs under the server handle's fish_state_mutex.
 */
package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeDL;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Client calls for the DL service. Each public call has three layers. A wrapper picks either
 * BridgeDL or this client and decides whether to wait. A Thread subclass runs the call and reports
 * the result through HarmonyNBTicket. A blocking method encodes the request, calls trpc_call under
 * the server handle's mutex and decodes the reply. Negative results are local or mapped socket
 * failures.
 */
public class HarmonyDL {

    /**
     * 131072 bytes per chunk read from a file. trpc_blocking_DL_writeBuffer uses the same size as
     * a literal, so changing this constant does not change that method.
     */
    public static final int DOWNLOAD_BLOCK_SIZE = 128*1024;

   /**
    * The constructor sets nothing itself. The fingerprint caches start at -1 and downloadFileName
    * at null through their field initializers, so a new instance looks up each call's fingerprint
    * again on first use.
    */
   public HarmonyDL() {
   }

   /**
    * When set, this name replaces the file name passed to writeFile. It stays set for every later
    * call on this instance.
    */
   public String downloadFileName = null;

   /**
    * i_nbticket is not forwarded. The physical call runs with no ticket and so waits for its own
    * result.
    */
   int trpc_blocking_DL_openSession(HarmonyServerHandle i_server_handle, byte [ ] i_logical_printer, byte [ ] i_jobtitle, byte [ ] i_jobuser, HarmonySessionHandle i_handle, HarmonyNBTicket i_nbticket){
      // Returning -12 here keeps the username and password reads in the next statement from
      // touching a null handle.
      if (i_server_handle == null) return -12;
      // Credentials are taken from the server handle; the physical call always blocks.
      return trpc_physical_DL_openSession ( i_server_handle, i_logical_printer, i_jobtitle, i_jobuser, i_server_handle.username, i_server_handle.password, i_handle, null);
   }

   /**
    * Sends a local file in DOWNLOAD_BLOCK_SIZE chunks, each through a physical writeBuffer call
    * that waits for the reply. It returns the last chunk's result, -41 when no name is given, -5
    * when the file cannot be opened, or -3 on a read error.
    */
   int trpc_blocking_DL_writeFile(HarmonySessionHandle handle, byte [ ] inFile, HarmonyNBTicket ticket){
      // reply is the value returned. It stays 0 when the first read already hits end of file, and
      // each sent chunk overwrites it with that chunk's result.
      int reply = 0;
      // fileIsDone stops the outer chunk loop once the current pass has finished. loopIsDone is
      // reset to 0 for each chunk, and the inner loop leaves only through its break statements.
      int fileIsDone = 0, loopIsDone = 0;
      int tempReply;
      
      // progressReply holds the ticket's most recent answer. Because it starts at 0, a ticket that
      // never saw a chunk update, as with an empty file, still gets the final update.
      int progressReply = 0;
      
      // in is declared outside the try so the IOException handler can still reach and close a
      // stream that was opened before the failure.
      FileInputStream in = null;
      try {
         File fp;
         String filename;
         // downloadFileName wins over inFile. inFile bytes are decoded with the platform default
         // charset.
         if (null != downloadFileName){
            // A set downloadFileName makes inFile irrelevant, so even a null inFile does not give
            // -41 in that case.
            filename = downloadFileName;
         }else{
            if (null == inFile){
               return -41;
            }
            filename = new String(inFile);
         }
         // The File object is kept so its length can be taken for the progress figures; the stream
         // is opened on the same path.
         fp = new File(filename);
         in = new FileInputStream (fp);
         // totalLength is sampled once, before the first read, and every progress value in the
         // loop is measured against it.
         long totalLength = fp.length();
         int currentLength =0;
         // Each pass reads one chunk, sends it with retries, then reports progress. The pass whose
         // read returns nothing ends the loop and leaves reply as the previous chunk set it.
         while (fileIsDone == 0) {
            /* First, read a buffer full of data from the file. */
            byte[ ] buf = new byte[ DOWNLOAD_BLOCK_SIZE ];
            // read may return fewer bytes than asked; only n bytes are sent. End of file ends the
            // loop, so an empty file sends nothing and returns 0.
            int n = in.read( buf, 0, buf.length );
            if (n < 1) {
               break;
            }
            // currentLength counts bytes read so far; after three full chunks it is 3 * 131072 =
            // 393216.
            currentLength = currentLength + n;
            loopIsDone = 0;
            // The -3 is only a starting value; the first send inside the retry loop always
            // replaces it.
            tempReply = -3;

            /* Retry while the server asks to write again (-6). */
            while ( loopIsDone == 0 ) {
               // The null ticket makes trpc_physical_DL_writeBuffer block until this chunk's reply
               // is in, so chunks reach the server in file order and never overlap.
               tempReply = trpc_physical_DL_writeBuffer ( handle, buf, n , null);
               // -6 resends the same n bytes after 50 ms. There is no limit on retries.
               if (tempReply == -6 ) {
                  blind_sleep(50);
               }else if ( tempReply != 0 ) {
                  // Any other nonzero result stops the file loop after this chunk's progress
                  // update, and reply keeps that code.
                  fileIsDone = 1;
                  break;
               }else {
                  break;
               }
            }

            // If a chunk fails, the code kept here is what the caller gets, since the loop ends
            // before another chunk could overwrite it.
            reply = tempReply;
            if (null != ticket){
               double progress;
               // Progress uses the length seen at open. For a 3 MiB file, the first chunk gives
               // 100 * 131072 / 3145728, about 4.17. The guard gives 0 when the file reported zero
               // length.
               if (0 < totalLength){
                  // Multiplying by 100.0 makes the arithmetic double, so a byte count above about
                  // 21 million cannot overflow int the way 100 * currentLength would.
                  double a = 100.0*currentLength;
                  progress = a/totalLength;
               }else{
                  progress = 0.0;
               }
               // The second argument is 0 on every progress update in this class.
               progressReply = ticket.update_progress( progress, 0 );

               // A nonzero answer from the ticket stops the upload after this chunk and also skips
               // the final progress update.
               if (progressReply != 0){
                  // Setting fileIsDone here still lets the rest of this pass run, so the chunk
                  // already sent has been counted and the stream is closed normally after the
                  // loop.
                  fileIsDone = 1;
               }
            }
            // Dropping the reference lets the finished chunk array be collected before the next
            // 131072-byte array is allocated.
            buf = null;
            // Yielding between chunks gives other runnable threads a turn during a long upload.
            Thread.yield();
         }
         // The stream is closed on the normal path before progress is finalised. A failed send
         // also arrives here, because it only breaks out of the loop.
         in.close();
         in = null;
         filename = null;
      } catch (FileNotFoundException e) {
         // The open itself failed, so there is no stream to close and no chunk was sent.
         reply = -5;
      } catch (IOException e) {
         // This message goes to standard output, unlike the protocol size errors elsewhere in the
         // class, which go to standard error.
         System.out.println("Write FILE: IO exception\n");
         // -3 replaces any result from chunks already sent, so a read error late in a file still
         // reports failure to the caller.
         reply = -3;
         if (in != null) {
            try {
               // A failure while closing is swallowed, so the -3 stays the result.
               in.close();
            } catch (IOException e2) {
            }
            in = null;
         }
      }
      // The final update is 99.0, sent only when the ticket never asked to stop.
      if ((null != ticket)&&(0 == progressReply)){
         ticket.update_progress( 99.000, 0 );
      }
      // By the time this returns, progress has been reported and the stream is closed on every
      // path that opened it.
      return( reply );
   }

   /**
    * Splits inBuf into chunks of at most 131072 bytes and sends each through a physical
    * writeBuffer call, which waits for the reply. It returns the last chunk's result.
    */
   int trpc_blocking_DL_writeBuffer(HarmonySessionHandle handle, byte[ ] inBuf, int inLength, HarmonyNBTicket ticket){
      // reply is set to -1 just below, before anything reads it.
      int reply = 0;
      int fileIsDone = 0, loopIsDone = 0;
      int progressReply = 0;
      int tempReply;
      // where is the offset in inBuf of the next byte to send. It rises by each chunk's size and
      // never goes back.
      int where;
      where = 0;
      // reply starts at -1, so an inLength of 0 or less sends nothing and returns -1.
      reply = -1;
      // The loop ends when no bytes remain, when a send returns a nonzero code other than -6, or
      // when the ticket answers nonzero.
      while ( fileIsDone == 0 ) {
         // n is just inLength; the array length of inBuf is not consulted when sizing chunks.
         int n = inLength;
         int breakSize = 1024*128;
         // The last chunk is shortened to what is left. 300000 bytes go as 131072, 131072 and
         // 37856.
         if (where + breakSize > n) {
            // For 300000 bytes the third pass starts with where at 262144, so breakSize becomes
            // 300000 - 262144 = 37856.
            breakSize = n - where;
         }
         // After the last chunk where equals n, so breakSize comes out 0 and this is how a
         // complete transfer leaves the loop.
         if (breakSize < 1) {
            fileIsDone = 1;
            break;
         }
         /* Copy the next block of the input buffer. */
         byte[ ] buf = new byte[ breakSize ];
         // inBuf must hold inLength bytes. Each chunk gets its own array sized exactly breakSize,
         // because the physical call sends buf.length bytes.
         System.arraycopy( inBuf, where, buf, 0, breakSize);
         where = where + breakSize;
         // loopIsDone and tempReply are reset for every chunk, so one chunk's retries do not carry
         // into the next.
         loopIsDone = 0;
         tempReply = -3;

         /* Retry while the server asks to write again (-6). */
         while ( loopIsDone == 0 ) {
            // The null ticket makes each send wait for its reply, so chunks arrive at the server
            // in offset order, one at a time.
            tempReply =  trpc_physical_DL_writeBuffer ( handle, buf, buf.length , null);
            // -6 resends the same chunk after 50 ms, with no limit; any other nonzero result ends
            // the loop after this chunk.
            if (tempReply == -6 ) {
               /* *** SLEEPING *** */
               blind_sleep(50);
            }else if ( tempReply != 0 ) {
               fileIsDone = 1;
               break;
            }else {
               break;
            }
         }

         // With every chunk accepted, reply ends as 0; after a failure it holds the failing
         // chunk's code.
         reply = tempReply;
         buf = null;
         if (ticket != null){
            double progress;
            // Progress is where over inLength, computed after where has already moved past this
            // chunk, so each update counts the chunk just sent.
            if (0 < inLength){
               // where counts bytes handed over so far. After the second of the chunks above,
               // progress is 100 * 262144 / 300000, about 87.38.
               double a = 100.0*where;
               progress = a/inLength;
            }else{
               progress = 0.0;
            }
            // The first of the 300000-byte chunks reports 100 * 131072 / 300000, about 43.69.
            progressReply = ticket.update_progress( progress, 0 );

            if (progressReply != 0){
               // A nonzero ticket answer stops further chunks. The method then returns the last
               // chunk's result, which can be 0 even though bytes remain unsent.
               fileIsDone = 1;
            }
         }

	 // Yielding lets other runnable threads run between chunks.
	 Thread.yield();
       }
      
      // The final update is 100.0, sent only when the ticket never asked to stop.
      if ((null != ticket)&&(0 == progressReply)){
       ticket.update_progress( 100.000, 0 );
      }

      // The return is the last chunk's code, or -1 when nothing was sent.
      return( reply );
   }

   /**
    * An interrupt cuts the sleep short and is discarded, so the retry loop carries on.
    */
   void blind_sleep (long millis) {
      try {
         // When Thread.sleep throws InterruptedException the interrupt flag is already cleared, so
         // later code on this thread does not see the interrupt either.
         Thread.sleep(millis);
      } catch (InterruptedException e) {
      }
   }

   /**
    * Worker thread for the direct openSession path. It only calls the server when
    * trpc_use_backwards is 0; otherwise it reports 0. Its only creator passes 0.
    */
   public static class trpc_physical_trpc_nonblocking_DL_openSession extends Thread {
      /**
       * These fields hold the call's arguments until run uses them; free clears the object
       * references afterwards.
       */
      HarmonyServerHandle		server_handle;
      byte []		logical_printer;
      int				logical_printer_is_null;
      byte []		jobtitle;
      int				jobtitle_is_null;
      byte []		jobuser;
      int				jobuser_is_null;
      byte []		username;
      int				username_is_null;
      byte []		password;
      int				password_is_null;
      HarmonySessionHandle		handle;
      int				handle_is_null;
      HarmonyNBTicket				nbticket;
      /**
       * trpc_use_backwards is copied in once and decides in run whether the server is called at
       * all.
       */
      int				trpc_use_backwards;
      /**
       * dl is the HarmonyDL whose methods and fingerprint cache the worker uses, so its lookup
       * answer is shared with that instance's other openSession calls.
       */
      private final HarmonyDL		dl;
      public trpc_physical_trpc_nonblocking_DL_openSession(HarmonyDL i_dl,
                        HarmonyServerHandle i_server_handle,
                        byte [ ] i_logical_printer,
                        byte [ ] i_jobtitle,
                        byte [ ] i_jobuser,
                        byte [ ] i_username,
                        byte [ ] i_password,
                        HarmonySessionHandle i_handle,
                        HarmonyNBTicket i_nbticket,
                        int i_trpc_use_backwards) {
         // Each worker thread carries a fixed name that identifies the call it runs.
         super ("trpc_physical_trpc_nonblocking_DL_openSession_thread");
         dl = i_dl;
         logical_printer_is_null = 0;
         jobtitle_is_null = 0;
         jobuser_is_null = 0;
         username_is_null = 0;
         password_is_null = 0;
         handle_is_null = 0;
         server_handle = i_server_handle;
         logical_printer = i_logical_printer;
         jobtitle = i_jobtitle;
         jobuser = i_jobuser;
         username = i_username;
         password = i_password;
         handle = i_handle;
         nbticket = i_nbticket;
         trpc_use_backwards = i_trpc_use_backwards;
      }
      /**
       * free clears the object references so a finished thread object keeps no byte arrays,
       * handles or ticket reachable; the int fields are left as they are.
       */
      public void free () {
         server_handle = null;
         logical_printer = null;
         jobtitle = null;
         jobuser = null;
         username = null;
         password = null;
         handle = null;
         nbticket = null;
      }
      /**
       * finished is called before free, so the result is on the ticket before the references are
       * dropped.
       */
      public void run() {
          int ret = 0;
          if (trpc_use_backwards == 0) {
            // nbticket goes on to trpc_call, so the socket call gets the same ticket that finished
            // is called on below.
            ret = dl.trpc_physical_trpc_blocking_DL_openSession ( server_handle, logical_printer, jobtitle, jobuser,
                               username, password, handle, nbticket);
         }
         if (nbticket != null) {
            nbticket.finished(ret);
         }
         free ();
         return;
      }
   }

   /**
    * One cached lookup answer per HarmonyDL instance for DL_openSession; another instance looks up
    * again on its own first call.
    */
   private int trpc_blocking_DL_openSession_fingerprint = -1;
   /**
    * Sends DL_openSession and, on success, stores the returned secure_handle in handle.
    * i_server_handle must be non-null.
    */
   public int trpc_physical_trpc_blocking_DL_openSession(HarmonyServerHandle i_server_handle, byte[ ] logical_printer, byte[ ] jobtitle, byte[ ] jobuser, byte[ ] username, byte[ ] password, HarmonySessionHandle handle, HarmonyNBTicket ticket) {
      int input_length = 0;
      int input_index = 0;
      int output_length = 0;
      int output_index = 0;
      byte[ ] input = null;
      byte[ ] output = null;
      int trpc_ret = 0;
      // i is reused: as each string's length while encoding, and as the error code while mapping.
      int i = 0;
      int has_present_tag = 0;
      int call_is_aborted = 0;
      // server_handle is the local alias whose fish_state_mutex guards encoding and sending.
      HarmonyServerHandle server_handle = i_server_handle;
      // my_id and library_md5 go to the fingerprint lookup; library_md5 is also passed to
      // trpc_call unless the cached answer is 1.
      String my_id = 
"1fd4cf0b30f45a743b0abc7116fdfe7a";
   String library_md5 = 
"4ab4d72e0d030feb02381553082423bd";
 // '\020' is 16, the same value the encoder writes as a presence byte, so has_present_tag starts
 // nonzero.
 has_present_tag = 1 * (int)'\020'; ; 
 // The lookup result is cached per instance. -1 means not looked up yet. 0 ends this call and
 // every later one with -99, without touching the network. -2 is used only for this call and then
 // reset to -1, so the next call looks up again. 1 makes trpc_call receive "match" instead of
 // library_md5.
 if (trpc_blocking_DL_openSession_fingerprint == -1) {
trpc_blocking_DL_openSession_fingerprint = i_server_handle.trpc_client_fingerprint_lookup(my_id, library_md5);
} if (trpc_blocking_DL_openSession_fingerprint == 0) { return -99; }
 if (trpc_blocking_DL_openSession_fingerprint == -2) {
   trpc_blocking_DL_openSession_fingerprint = -1;
} ; if (i_server_handle == null) {
   return -12;
} ; synchronized (server_handle.fish_state_mutex) {
      // Every call in this class holds the server handle's fish_state_mutex while it reads
      // fish_counter, encodes and calls trpc_call. So two calls on one server handle never
      // interleave between reading the counter and sending. Version, encrypt and zero_terminator
      // are read once here, so encoding and decoding use the same values.
      long fish_counter = EFRPCUtility.getFishCounter(server_handle);
      int my_trpc_version = i_server_handle.trpc_version;
      int my_encrypt = i_server_handle.encrypt;
      boolean my_zero_terminator = i_server_handle.zero_terminator;
 // Builds the request. First comes a presence byte for handle: 16 if it is given, 0 if not, and 0
 // also clears has_present_tag. Then come password, username, jobuser, jobtitle and
 // logical_printer, in that order, which is the reverse of the parameter list. Each string takes
 // one presence byte plus bytestrlen+1 bytes, the last being a zero terminator. A null string
 // takes only its presence byte. With all five strings three bytes long, the buffer is 1 + 5 * (1
 // + 3 + 1) = 26 bytes. From protocol version 10, password and username are encrypted byte by
 // byte, terminator included. That happens always for version 12 and up, and only when encrypt is
 // 1 for versions 10 and 11. The other three strings are encrypted only when encrypt is 1. A null
 // logical_printer also clears has_present_tag.
 input_length += 0; input_length += 0; ; input_length += 1;; if ( logical_printer != null) { input_length += 0 + (EFRPCUtility.bytestrlen (logical_printer) + 1); } input_length += 1; if ( jobtitle != null) { input_length += 0 + (EFRPCUtility.bytestrlen (jobtitle) + 1); } input_length += 1; if ( jobuser != null) { input_length += 0 + (EFRPCUtility.bytestrlen (jobuser) + 1); } input_length += 1; if ( username != null) { input_length += 0 + (EFRPCUtility.bytestrlen (username) + 1); } input_length += 1; if ( password != null) { input_length += 0 + (EFRPCUtility.bytestrlen (password) + 1); } input_length += 1; ; if (input_length > 0) { input= new byte[input_length]; } ; if (handle == null)  {  has_present_tag = 0; input[  input_index++ ] = (byte)0;; } else { input[  input_index++ ] = (byte) 16;} ; if ( password != null) { input[  input_index++ ] = (byte) 16;; i = EFRPCUtility.bytestrlen( password);; System.arraycopy( password, 0, input, input_index, i); if (my_trpc_version >= 10  &&(my_trpc_version < 12 ? my_encrypt : 1) == 1) { input[ input_index + i] = 0; for (int i2 = input_index; i2 < input_index + i + 1; i2++) { input[ i2] = EFRPCUtility.encryptByte( input[ i2], i_server_handle); } input_index+= i + 1; } else { input_index+= i; input[  input_index++ ] = (byte) 0; } } else { input[  input_index++ ] = (byte) 0; }; ; if ( username != null) { input[  input_index++ ] = (byte) 16;; i = EFRPCUtility.bytestrlen( username);; System.arraycopy( username, 0, input, input_index, i); if (my_trpc_version >= 10 &&(my_trpc_version < 12 ? my_encrypt : 1)  == 1) { input[ input_index + i] = 0; for (int i2 = input_index; i2 < input_index + i + 1; i2++) { input[ i2] = EFRPCUtility.encryptByte( input[ i2], i_server_handle); } input_index+= i + 1; } else { input_index+= i; input[  input_index++ ] = (byte) 0; } } else { input[  input_index++ ] = (byte) 0; }; ; if ( jobuser != null) { input[  input_index++ ] = (byte) 16;; i = EFRPCUtility.bytestrlen( jobuser);; System.arraycopy( jobuser, 0, input, input_index, i); if (my_trpc_version >= 10 && my_encrypt == 1) { input[ input_index + i] = 0; for (int i2 = input_index; i2 < input_index + i + 1; i2++) { input[ i2] = EFRPCUtility.encryptByte( input[ i2], i_server_handle); } input_index+= i + 1; } else { input_index+= i; input[  input_index++ ] = (byte) 0; } } else { input[  input_index++ ] = (byte) 0; }; ; if ( jobtitle != null) { input[  input_index++ ] = (byte) 16;; i = EFRPCUtility.bytestrlen( jobtitle);; System.arraycopy( jobtitle, 0, input, input_index, i); if (my_trpc_version >= 10 && my_encrypt == 1) { input[ input_index + i] = 0; for (int i2 = input_index; i2 < input_index + i + 1; i2++) { input[ i2] = EFRPCUtility.encryptByte( input[ i2], i_server_handle); } input_index+= i + 1; } else { input_index+= i; input[  input_index++ ] = (byte) 0; } } else { input[  input_index++ ] = (byte) 0; }; ; if (logical_printer == null)  { has_present_tag = 0;} if ( logical_printer != null) { input[  input_index++ ] = (byte) 16;; i = EFRPCUtility.bytestrlen( logical_printer);; System.arraycopy( logical_printer, 0, input, input_index, i); if (my_trpc_version >= 10 && my_encrypt == 1) { input[ input_index + i] = 0; for (int i2 = input_index; i2 < input_index + i + 1; i2++) { input[ i2] = EFRPCUtility.encryptByte( input[ i2], i_server_handle); } input_index+= i + 1; } else { input_index+= i; input[  input_index++ ] = (byte) 0; } } else { input[  input_index++ ] = (byte) 0; }; ; if (input_index != input_length) {
         // A size mismatch is only logged; the request is still sent.
         System.err.println("DL_openSession: ERROR: input_index " +             input_index + " != input_length " + input_length);
      }

      // trpc_exception is a one-element array so trpc_call can hand an error code back to this
      // method; 0 means no error so far.
      int[ ] trpc_exception = new int[1];
      trpc_exception[0] = 0;

      // A null handle or logical_printer has cleared has_present_tag, so nothing is sent and the
      // call ends as -89, which maps to -41.
      if (has_present_tag == 0 ) {
         trpc_exception[0] = -89 ;
         output = null;
      }

      // A missing socket overrides any earlier code with -88, which maps to -12.
      if (i_server_handle.m_socket == null) {
          trpc_exception[0] = -88;
          output = null;
      }

      if (trpc_exception[0] == 0) {
           // A fingerprint of 1 sends "match"; any other value, including a -2 still in effect for
           // this call, sends library_md5.
           if (trpc_blocking_DL_openSession_fingerprint == 1) {
              // The server handle's timeout field is passed, so every DL call on one server shares
              // the same limit.
              output = i_server_handle.m_socket.trpc_call("DL_openSession",
                                         input,
                                         trpc_exception,
                                         my_trpc_version,
                                         1,
                                         10,
                                         i_server_handle.timeout,
                                         0,
                                         fish_counter,
                                         "match", ticket);
           } else {
              output = i_server_handle.m_socket.trpc_call("DL_openSession",
                                         input,
                                         trpc_exception,
                                         my_trpc_version,
                                         1,
                                         10,
                                         i_server_handle.timeout,
                                         0,
                                         fish_counter,
                                         library_md5, ticket);
           }
      }

      // A null reply with no error code is treated as -1030, so it surfaces as -10 and never
      // reaches the decoder.
      if (output != null) {
          // output_length becomes the bound for decoding; output_index has to land on it exactly
          // for the server's code to stand.
          output_length = output.length;
      } else {
          // A negative code that trpc_call has already set is kept as is, even though no reply
          // came back.
          if (trpc_exception[0] >= 0 ) {
             trpc_exception[0] = -1030;
          }
      }
      // Socket codes map as: -2 to -2, -4 to -99, -90 to -102, -1027 to -103, -1030 to -10, -1035
      // to -60, -89 to -41, -88 to -12, -87 to -24, and anything else to -100. Copying the
      // negative code into output_length makes the decode below skip.
      if (trpc_exception[0] < 0) {
         i = trpc_exception[0];
         output_length = i;
         if ( i == -2 ) {
               // -2 is the one socket code passed through unchanged.
               trpc_ret = -2;
         } else if ( i == -4 ) {
               // -99 here is the same value a cached fingerprint answer of 0 returns, so the
               // caller sees one code for both cases.
               trpc_ret = -99;
         } else if ( i == -90 ) {
               trpc_ret = -102;
         } else if ( i == -1027 ) {
               trpc_ret = -103;
         } else if ( i == -1030 ) {
               trpc_ret = -10;
         } else if ( i == -1035 ) {
               trpc_ret = -60;
         } else if ( i == -89 ) {
               trpc_ret = -41;
         } else if ( i == -88 ) {
               trpc_ret = -12;
         } else if ( i == -87) {
               trpc_ret = -24;
         } else {
               // Any code not listed, for example -5, falls to -100.
               trpc_ret = -100;
         }
      } 
          // handle.server_handle is set even when the call failed, so later session calls on
          // handle reach this server.
          if (handle != null) {
             handle.server_handle = i_server_handle;
          }
       // The reply is the int32 return code, a presence byte and, when that byte is nonzero, the
       // int32 secure_handle. Every later DL call on this session sends that value back.
       if(output_length >= 0) {
      // Decoding starts at offset 0 with the int32 return code, read with the same version and
      // encrypt values used to build the request.
      trpc_ret = EFRPCUtility.bufferToint32(output, output_index, my_trpc_version, i_server_handle, my_encrypt);
      output_index += 4;
 // A 9-byte reply carries the code, presence byte 16 and secure_handle; a 5-byte reply carries the
 // code and a zero presence byte and leaves handle.secure_handle as it was.
 if ( output[output_index++] == 0) { } else { handle.secure_handle = EFRPCUtility.bufferToint32(output, output_index, my_trpc_version, i_server_handle, my_encrypt); output_index += 4; };
      // Leftover or missing reply bytes replace the server's return code with -3.
      if (output_index != output_length) {
         System.err.println( "DL_openSession: ERROR: output_index " +           output_index + " != output_length " + output_length);
         trpc_ret = -3;
      }
   }
   }
   // The result is the server's code, a mapped socket code or -3; the -99 and -12 cases return
   // earlier, before the lock is taken.
   return trpc_ret;
   }

   /**
    * Unlike openSession, this never checks backwards and always hands the thread to addFunction,
    * so it always talks to the server directly. Credentials are passed in explicitly.
    */
   public int trpc_physical_DL_openSession (HarmonyServerHandle i_server_handle,
                        byte [ ] i_logical_printer,
                        byte [ ] i_jobtitle,
                        byte [ ] i_jobuser,
                        byte [ ] i_username,
                        byte [ ] i_password,
                        HarmonySessionHandle i_handle,
                        HarmonyNBTicket i_nbticket) {
     int ret = 0;
     int trpc_use_backwards = 0;
     int trpc_nonblocking = 0;

     // trpc_nonblocking is forced to 1, so the ticket test below alone decides between waiting and
     // queuing.
     trpc_nonblocking = ( 1 );
      if (trpc_nonblocking == 1) {
         if (i_nbticket == null) {
            if (trpc_use_backwards == 0){
               // The private ticket lets this thread wait for the worker and then read the code
               // the worker passed to finished.
               HarmonyNBTicket new_ticket = new HarmonyNBTicket();
               trpc_physical_trpc_nonblocking_DL_openSession th = new HarmonyDL.trpc_physical_trpc_nonblocking_DL_openSession( this, i_server_handle, i_logical_printer, i_jobtitle, i_jobuser, i_username, i_password, i_handle, new_ticket, trpc_use_backwards );
               // i_server_handle is used here without a null test; trpc_blocking_DL_openSession
               // checks it before calling this method.
               i_server_handle.addFunction(th);
               // The result is read from the private ticket's return_value only after block
               // returns.
               new_ticket.block();  // Blocks on nbticket until blocking call is complete
               new_ticket.cancel();
                th = null;
                double[]   progress = new double[1];
                int[]   status_code = new int[1];
                int[]   return_value = new int[1];
                // check_progress fills three one-element arrays; only return_value is used.
                new_ticket.check_progress(progress, status_code, return_value);
                new_ticket = null;
               ret = return_value[0];
            }
         } else {
            // With a caller ticket, 0 only means the call was queued; the real result arrives
            // through finished on that ticket.
            ret = 0;
            // The caller's ticket is pointed at this server handle before the worker is queued.
            i_nbticket.server_handle = i_server_handle;
               trpc_physical_trpc_nonblocking_DL_openSession th = new HarmonyDL.trpc_physical_trpc_nonblocking_DL_openSession( this, i_server_handle, i_logical_printer, i_jobtitle, i_jobuser, i_username, i_password, i_handle, i_nbticket, trpc_use_backwards );
               i_server_handle.addFunction(th);
               th = null;
         }
      } 
   // ret is the session result on the waiting path and 0 on the ticket path.
   return ret;
   }

   /**
    * Worker thread for openSession. It runs this client's blocking call or BridgeDL, then hands
    * the result to nbticket.finished.
    */
   public static class trpc_nonblocking_DL_openSession extends Thread {
      HarmonyServerHandle		server_handle;
      byte []		logical_printer;
      int				logical_printer_is_null;
      byte []		jobtitle;
      int				jobtitle_is_null;
      byte []		jobuser;
      int				jobuser_is_null;
      HarmonySessionHandle		handle;
      int				handle_is_null;
      HarmonyNBTicket				nbticket;
      /**
       * openSession sets this from the server handle's backwards flag when it builds the worker.
       */
      int				trpc_use_backwards;
      private final HarmonyDL		dl;
      public trpc_nonblocking_DL_openSession(HarmonyDL i_dl,
                        HarmonyServerHandle i_server_handle,
                        byte [ ] i_logical_printer,
                        byte [ ] i_jobtitle,
                        byte [ ] i_jobuser,
                        HarmonySessionHandle i_handle,
                        HarmonyNBTicket i_nbticket,
                        int i_trpc_use_backwards) {
         super ("trpc_nonblocking_DL_openSession_thread");
         dl = i_dl;
         logical_printer_is_null = 0;
         jobtitle_is_null = 0;
         jobuser_is_null = 0;
         handle_is_null = 0;
         server_handle = i_server_handle;
         logical_printer = i_logical_printer;
         jobtitle = i_jobtitle;
         jobuser = i_jobuser;
         handle = i_handle;
         nbticket = i_nbticket;
         trpc_use_backwards = i_trpc_use_backwards;
      }
      public void free () {
         server_handle = null;
         logical_printer = null;
         jobtitle = null;
         jobuser = null;
         handle = null;
         nbticket = null;
      }
      public void run() {
          int ret = 0;
          if (trpc_use_backwards == 0) {
            // On this path the call passes through trpc_physical_DL_openSession, which queues a
            // second worker through addFunction and waits on a private ticket of its own.
            ret = dl.trpc_blocking_DL_openSession ( server_handle, logical_printer, jobtitle, jobuser, handle, nbticket);
         } else {
            // A new BridgeDL is made for each call, and nothing keeps it afterwards.
            ret = new BridgeDL().openSession ( server_handle, logical_printer, jobtitle, jobuser, handle, nbticket);
         }
         if (nbticket != null) {
            // finished receives the code from whichever branch ran, 0 from neither being
            // impossible here since one branch always runs.
            nbticket.finished(ret);
         }
         free ();
         return;
      }
   }
   /**
    * trpc_nonblocking is always 1. With no ticket, a backwards server handle goes straight to
    * BridgeDL on the calling thread. Otherwise a private ticket is made, the thread started and
    * the caller waits for the result. With a caller ticket the method returns 0 at once. A null
    * server handle never selects the bridge.
    */
   public int openSession (HarmonyServerHandle i_server_handle,
                        byte [ ] i_logical_printer,
                        byte [ ] i_jobtitle,
                        byte [ ] i_jobuser,
                        HarmonySessionHandle i_handle,
                        HarmonyNBTicket i_nbticket) {
     int ret = 0;
     int trpc_use_backwards = 0;
     int trpc_nonblocking = 0;

     trpc_nonblocking = ( 1 );
      // A null server handle leaves trpc_use_backwards at 0, and the direct path then ends with
      // -12 from trpc_blocking_DL_openSession.
      if (i_server_handle != null) {
         // backwards is read once per call, so changing it on a server handle affects only calls
         // started afterwards.
         if (i_server_handle.backwards) {
            trpc_use_backwards = 1;
         }
      }
      if (trpc_nonblocking == 1) {
         if (i_nbticket == null) {
            if (trpc_use_backwards != 0){
               ret = new BridgeDL().openSession ( i_server_handle, i_logical_printer, i_jobtitle, i_jobuser, i_handle,  i_nbticket);
            } else {
               HarmonyNBTicket new_ticket = new HarmonyNBTicket();
               // The worker started here calls trpc_physical_DL_openSession, which in turn queues
               // another worker through addFunction, so this call waits on two tickets in turn.
               trpc_nonblocking_DL_openSession th = new HarmonyDL.trpc_nonblocking_DL_openSession( this, i_server_handle, i_logical_printer, i_jobtitle, i_jobuser, i_handle, new_ticket, trpc_use_backwards );
               th.start();
               new_ticket.block();  // Blocks on nbticket until blocking call is complete
               new_ticket.cancel();
                th = null;
                double[]   progress = new double[1];
                int[]   status_code = new int[1];
                int[]   return_value = new int[1];
                // check_progress copies the ticket's stored values out; only return_value matters
                // here.
                new_ticket.check_progress(progress, status_code, return_value);
                new_ticket = null;
               // return_value holds the value run passed to finished.
               ret = return_value[0];
            }
         } else {
            ret = 0;
            // The ticket learns its server handle before the thread starts, so it is already set
            // when the worker calls finished.
            i_nbticket.server_handle = i_server_handle;
               // This path starts its own thread. Most other calls in this class hand the thread
               // to addFunction on the server handle.
               trpc_nonblocking_DL_openSession th = new HarmonyDL.trpc_nonblocking_DL_openSession( this, i_server_handle, i_logical_printer, i_jobtitle, i_jobuser, i_handle, i_nbticket, trpc_use_backwards );
               th.start();
               th = null;
         }
      } 
   // A 0 from the server does not by itself mean secure_handle was filled; that depends on the
   // reply's presence byte.
   return ret;
   }

   /**
    * Sends DL_cancel with the session's secure_handle. handle and its server_handle must be
    * non-null.
    */
   public int trpc_blocking_DL_cancel(HarmonySessionHandle handle, HarmonyNBTicket ticket) {
      int input_length = 0;
      int input_index = 0;
      int output_length = 0;
      int output_index = 0;
      byte[ ] input = null;
      byte[ ] output = null;
      int trpc_ret = 0;
      int i = 0;
      int has_present_tag = 0;
      int call_is_aborted = 0;
      HarmonyServerHandle server_handle = handle.server_handle;
      String my_id = 
"31942f229015afa19fa18a8ff880f389";
   String library_md5 = 
"eb0784d3af81a85c232c154a84be6cc1";
 // has_present_tag starts at 16, and nothing in this method clears it, because the only argument
 // encoded is the session handle's secure_handle.
 has_present_tag = 1 * (int)'\020'; ; 
 // Same fingerprint caching as DL_openSession: 0 means -99 from now on, -2 means look up again
 // next time, 1 means send "match".
 if (trpc_blocking_DL_cancel_fingerprint == -1 && handle != null && handle.server_handle != null) {
// Each call kind keeps its own cache field, so a 0 answer for DL_cancel leaves openSession and the
// other calls working.
trpc_blocking_DL_cancel_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(my_id, library_md5);
} if (trpc_blocking_DL_cancel_fingerprint == 0) { return -99; }
 if (trpc_blocking_DL_cancel_fingerprint == -2) {
   trpc_blocking_DL_cancel_fingerprint = -1;
} ; if (handle.server_handle == null) {
   // A session handle without a server_handle stops here with -12 and sends nothing.
   return -12;
} ; synchronized (server_handle.fish_state_mutex) {
      long fish_counter = EFRPCUtility.getFishCounter(server_handle);
      int my_trpc_version = handle.server_handle.trpc_version;
      int my_encrypt = handle.server_handle.encrypt;
      boolean my_zero_terminator = handle.server_handle.zero_terminator;
 // The request is only the int32 secure_handle, 4 bytes. openSession must have filled it in.
 input_length += 0; input_length += 4;; input_length += 0; ; if (input_length > 0) { input= new byte[input_length]; } ; EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, my_trpc_version, server_handle, my_encrypt); input_index += 4; ; if (input_index != input_length) {
         System.err.println("DL_cancel: ERROR: input_index " +             input_index + " != input_length " + input_length);
      }

      // trpc_exception carries the error code back from trpc_call; 0 means none so far.
      int[ ] trpc_exception = new int[1];
      trpc_exception[0] = 0;

      if (has_present_tag == 0 ) {
         trpc_exception[0] = -89 ;
         output = null;
      }

      // A server handle without a socket ends the call with -88, later -12, and no bytes sent.
      if (handle.server_handle.m_socket == null) {
          trpc_exception[0] = -88;
          output = null;
      }

      if (trpc_exception[0] == 0) {
           if (trpc_blocking_DL_cancel_fingerprint == 1) {
              output = handle.server_handle.m_socket.trpc_call("DL_cancel",
                                         input,
                                         trpc_exception,
                                         my_trpc_version,
                                         1,
                                         10,
                                         handle.server_handle.timeout,
                                         0,
                                         fish_counter,
                                         "match", ticket);
           } else {
               output = handle.server_handle.m_socket.trpc_call("DL_cancel",
                                         input,
                                         trpc_exception,
                                         my_trpc_version,
                                         1,
                                         10,
                                         handle.server_handle.timeout,
                                         0,
                                         fish_counter,
                                         library_md5, ticket);
           }
      }

      // Any non-null reply, whatever its length, goes to the decoder below; only a null reply is
      // turned into an error code.
      if (output != null) {
          output_length = output.length;
      } else {
          if (trpc_exception[0] >= 0 ) {
             trpc_exception[0] = -1030;
          }
      }
      if (trpc_exception[0] < 0) {
         i = trpc_exception[0];
         output_length = i;
         if ( i == -2 ) {
               trpc_ret = -2;
         } else if ( i == -4 ) {
               trpc_ret = -99;
         } else if ( i == -90 ) {
               trpc_ret = -102;
         } else if ( i == -1027 ) {
               trpc_ret = -103;
         } else if ( i == -1030 ) {
               trpc_ret = -10;
         } else if ( i == -1035 ) {
               trpc_ret = -60;
         } else if ( i == -89 ) {
               trpc_ret = -41;
         } else if ( i == -88 ) {
               // -88 maps to -12, the same code as the null server handle test above, so a missing
               // socket and a missing server handle look alike to the caller.
               trpc_ret = -12;
         } else if ( i == -87) {
               trpc_ret = -24;
         } else {
               trpc_ret = -100;
         }
      } 
       // Only a reply that came back without an error code reaches the decoder.
       if(output_length >= 0) {
      // The reply must be exactly the 4-byte return code; anything else gives -3.
      trpc_ret = EFRPCUtility.bufferToint32(output, output_index, my_trpc_version, server_handle, my_encrypt);
      // After the code, output_index is 4; for an 8-byte reply the check below fails and -3
      // replaces the code just read.
      output_index += 4;
      if (output_index != output_length) {
         System.err.println( "DL_cancel: ERROR: output_index " +           output_index + " != output_length " + output_length);
         trpc_ret = -3;
      }
   }
   }
   // The result is the server's code, a mapped socket code, -3, or the early -99 or -12.
   return trpc_ret;
   }

   /**
    * Cached fingerprint answer for DL_cancel, kept per HarmonyDL instance; -1 until the first
    * lookup.
    */
   private int trpc_blocking_DL_cancel_fingerprint = -1;

   /**
    * Worker thread for cancel; reports the result through nbticket.finished before dropping its
    * references.
    */
   public static class trpc_nonblocking_DL_cancel extends Thread {
      /**
       * handle is the session whose secure_handle the worker sends.
       */
      HarmonySessionHandle		handle;
      HarmonyNBTicket				nbticket;
      int				trpc_use_backwards;
      private final HarmonyDL		dl;
      public trpc_nonblocking_DL_cancel(HarmonyDL i_dl,
                        HarmonySessionHandle i_handle,
                        HarmonyNBTicket i_nbticket,
                        int i_trpc_use_backwards) {
         super ("trpc_nonblocking_DL_cancel_thread");
         dl = i_dl;
         handle = i_handle;
         nbticket = i_nbticket;
         trpc_use_backwards = i_trpc_use_backwards;
      }
      public void free () {
         handle = null;
         nbticket = null;
      }
      public void run() {
          int ret = 0;
          if (trpc_use_backwards == 0) {
            // nbticket is passed on to trpc_call inside trpc_blocking_DL_cancel, the same ticket
            // finished is called on afterwards.
            ret = dl.trpc_blocking_DL_cancel ( handle, nbticket);
         } else {
            // The bridge receives the same session handle and ticket as the direct path would.
            ret = new BridgeDL().cancel ( handle, nbticket);
         }
         if (nbticket != null) {
            nbticket.finished(ret);
         }
         free ();
         return;
      }
   }
   /**
    * Same dispatch as openSession, except that with a caller ticket the thread goes to
    * addFunction. i_handle must be non-null.
    */
   public int cancel (HarmonySessionHandle i_handle,
                        HarmonyNBTicket i_nbticket) {
     int ret = 0;
     int trpc_use_backwards = 0;
     int trpc_nonblocking = 0;

     trpc_nonblocking = ( 1 );
      // With a null server_handle the no-ticket path still runs the worker, and
      // trpc_blocking_DL_cancel then returns -12.
      if (i_handle.server_handle != null) {
         if (i_handle.server_handle.backwards) {
            trpc_use_backwards = 1;
         }
      }
      if (trpc_nonblocking == 1) {
         if (i_nbticket == null) {
            if (trpc_use_backwards != 0){
               ret = new BridgeDL().cancel ( i_handle,  i_nbticket);
            } else {
               // The private ticket lets this thread block until the worker calls finished, then
               // read the code it passed.
               HarmonyNBTicket new_ticket = new HarmonyNBTicket();
               trpc_nonblocking_DL_cancel th = new HarmonyDL.trpc_nonblocking_DL_cancel( this, i_handle, new_ticket, trpc_use_backwards );
               th.start();
               new_ticket.block();  // Blocks on nbticket until blocking call is complete
               new_ticket.cancel();
                th = null;
                double[]   progress = new double[1];
                int[]   status_code = new int[1];
                int[]   return_value = new int[1];
                new_ticket.check_progress(progress, status_code, return_value);
                new_ticket = null;
               // ret is whatever the worker passed to finished: the server's code, a mapped socket
               // code, -3, -99 or -12.
               ret = return_value[0];
            }
         } else {
            ret = 0;
            // The caller's ticket is bound to the session's server handle before the worker is
            // queued.
            i_nbticket.server_handle = i_handle.server_handle;
               trpc_nonblocking_DL_cancel th = new HarmonyDL.trpc_nonblocking_DL_cancel( this, i_handle, i_nbticket, trpc_use_backwards );
               i_handle.server_handle.addFunction(th);
               th = null;
         }
      } 
   // With a caller ticket this 0 only reports that the request was queued, not that the job was
   // cancelled.
   return ret;
   }

   /**
    * Sends DL_closeSession with the session's secure_handle. handle and its server_handle must be
    * non-null.
    */
   public int trpc_blocking_DL_closeSession(HarmonySessionHandle handle, HarmonyNBTicket ticket) {
      int input_length = 0;
      int input_index = 0;
      int output_length = 0;
      int output_index = 0;
      byte[ ] input = null;
      byte[ ] output = null;
      int trpc_ret = 0;
      // i holds the error code during mapping; no string is encoded in this call.
      int i = 0;
      int has_present_tag = 0;
      int call_is_aborted = 0;
      // openSession stores this reference in the session handle, whether or not the open
      // succeeded.
      HarmonyServerHandle server_handle = handle.server_handle;
      String my_id = 
"9ceede22a98928d5d428f6d974f1c442";
   String library_md5 = 
"6072272c46ac8668e9537a707fe240ed";
 has_present_tag = 1 * (int)'\020'; ; 
 // The lookup runs only with a server handle present; a null one skips it and, with the cache
 // still -1, reaches the -12 test below.
 if (trpc_blocking_DL_closeSession_fingerprint == -1 && handle != null && handle.server_handle != null) {
trpc_blocking_DL_closeSession_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(my_id, library_md5);
} if (trpc_blocking_DL_closeSession_fingerprint == 0) { return -99; }
 if (trpc_blocking_DL_closeSession_fingerprint == -2) {
   trpc_blocking_DL_closeSession_fingerprint = -1;
} ; if (handle.server_handle == null) {
   return -12;
} ; synchronized (server_handle.fish_state_mutex) {
      long fish_counter = EFRPCUtility.getFishCounter(server_handle);
      int my_trpc_version = handle.server_handle.trpc_version;
      int my_encrypt = handle.server_handle.encrypt;
      boolean my_zero_terminator = handle.server_handle.zero_terminator;
 // The request is only the int32 secure_handle, 4 bytes.
 input_length += 0; input_length += 4;; input_length += 0; ; if (input_length > 0) { input= new byte[input_length]; } ; EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, my_trpc_version, server_handle, my_encrypt); input_index += 4; ; if (input_index != input_length) {
         System.err.println("DL_closeSession: ERROR: input_index " +             input_index + " != input_length " + input_length);
      }

      int[ ] trpc_exception = new int[1];
      trpc_exception[0] = 0;

      // has_present_tag stays 16 in this method, so only the socket test can stop the call before
      // sending.
      if (has_present_tag == 0 ) {
         trpc_exception[0] = -89 ;
         output = null;
      }

      // With no socket the code becomes -88 and is later mapped to -12.
      if (handle.server_handle.m_socket == null) {
          trpc_exception[0] = -88;
          output = null;
      }

      if (trpc_exception[0] == 0) {
           if (trpc_blocking_DL_closeSession_fingerprint == 1) {
              output = handle.server_handle.m_socket.trpc_call("DL_closeSession",
                                         input,
                                         trpc_exception,
                                         my_trpc_version,
                                         1,
                                         10,
                                         handle.server_handle.timeout,
                                         0,
                                         fish_counter,
                                         "match", ticket);
           } else {
               output = handle.server_handle.m_socket.trpc_call("DL_closeSession",
                                         input,
                                         trpc_exception,
                                         my_trpc_version,
                                         1,
                                         10,
                                         handle.server_handle.timeout,
                                         0,
                                         fish_counter,
                                         library_md5, ticket);
           }
      }

      // output.length becomes the expected end of decoding.
      if (output != null) {
          output_length = output.length;
      } else {
          if (trpc_exception[0] >= 0 ) {
             trpc_exception[0] = -1030;
          }
      }
      // Codes follow the same table as DL_openSession; for example -1035 becomes -60 and -1027
      // becomes -103.
      if (trpc_exception[0] < 0) {
         i = trpc_exception[0];
         output_length = i;
         if ( i == -2 ) {
               trpc_ret = -2;
         } else if ( i == -4 ) {
               trpc_ret = -99;
         } else if ( i == -90 ) {
               trpc_ret = -102;
         } else if ( i == -1027 ) {
               trpc_ret = -103;
         } else if ( i == -1030 ) {
               trpc_ret = -10;
         } else if ( i == -1035 ) {
               trpc_ret = -60;
         } else if ( i == -89 ) {
               trpc_ret = -41;
         } else if ( i == -88 ) {
               trpc_ret = -12;
         } else if ( i == -87) {
               trpc_ret = -24;
         } else {
               trpc_ret = -100;
         }
      } 
       // output_length holds the negative code whenever one was set, so this block runs only on a
       // real reply.
       if(output_length >= 0) {
      // The reply must be exactly the 4-byte return code; anything else gives -3.
      trpc_ret = EFRPCUtility.bufferToint32(output, output_index, my_trpc_version, server_handle, my_encrypt);
      // For an 8-byte reply output_index stops at 4, the check below fails, and -3 replaces
      // whatever code was read.
      output_index += 4;
      if (output_index != output_length) {
         System.err.println( "DL_closeSession: ERROR: output_index " +           output_index + " != output_length " + output_length);
         trpc_ret = -3;
      }
   }
   }
   // The result reaches closeSession through the worker's finished call.
   return trpc_ret;
   }

   /**
    * Cached fingerprint answer for DL_closeSession, kept per HarmonyDL instance.
    */
   private int trpc_blocking_DL_closeSession_fingerprint = -1;

   /**
    * Worker thread for closeSession: it runs the direct request or BridgeDL, passes the code to
    * finished on its ticket, then drops its references.
    */
   public static class trpc_nonblocking_DL_closeSession extends Thread {
      HarmonySessionHandle		handle;
      HarmonyNBTicket				nbticket;
      int				trpc_use_backwards;
      private final HarmonyDL		dl;
      public trpc_nonblocking_DL_closeSession(HarmonyDL i_dl,
                        HarmonySessionHandle i_handle,
                        HarmonyNBTicket i_nbticket,
                        int i_trpc_use_backwards) {
         super ("trpc_nonblocking_DL_closeSession_thread");
         dl = i_dl;
         handle = i_handle;
         nbticket = i_nbticket;
         trpc_use_backwards = i_trpc_use_backwards;
      }
      public void free () {
         handle = null;
         nbticket = null;
      }
      public void run() {
          int ret = 0;
          if (trpc_use_backwards == 0) {
            // nbticket goes on to trpc_call as well as to finished below.
            ret = dl.trpc_blocking_DL_closeSession ( handle, nbticket);
         } else {
            ret = new BridgeDL().closeSession ( handle, nbticket);
         }
         // closeSession always builds this worker with a non-null ticket, so on both of its paths
         // the test passes.
         if (nbticket != null) {
            nbticket.finished(ret);
         }
         free ();
         return;
      }
   }
   /**
    * Same dispatch as cancel. With a caller ticket it returns 0 at once and queues the thread
    * through addFunction.
    */
   public int closeSession (HarmonySessionHandle i_handle,
                        HarmonyNBTicket i_nbticket) {
     int ret = 0;
     int trpc_use_backwards = 0;
     int trpc_nonblocking = 0;

     trpc_nonblocking = ( 1 );
      // A session handle without a server handle takes the direct path, which ends in -12 when no
      // ticket is given.
      if (i_handle.server_handle != null) {
         if (i_handle.server_handle.backwards) {
            trpc_use_backwards = 1;
         }
      }
      if (trpc_nonblocking == 1) {
         if (i_nbticket == null) {
            if (trpc_use_backwards != 0){
               // The bridge runs on this thread, with a null ticket, and its code is returned
               // directly.
               ret = new BridgeDL().closeSession ( i_handle,  i_nbticket);
            } else {
               HarmonyNBTicket new_ticket = new HarmonyNBTicket();
               trpc_nonblocking_DL_closeSession th = new HarmonyDL.trpc_nonblocking_DL_closeSession( this, i_handle, new_ticket, trpc_use_backwards );
               th.start();
               new_ticket.block();  // Blocks on nbticket until blocking call is complete
               new_ticket.cancel();
                th = null;
                double[]   progress = new double[1];
                int[]   status_code = new int[1];
                int[]   return_value = new int[1];
                new_ticket.check_progress(progress, status_code, return_value);
                new_ticket = null;
               // ret is what the worker passed to finished.
               ret = return_value[0];
            }
         } else {
            ret = 0;
            // The ticket is bound to the session's server handle before the worker is queued.
            i_nbticket.server_handle = i_handle.server_handle;
               trpc_nonblocking_DL_closeSession th = new HarmonyDL.trpc_nonblocking_DL_closeSession( this, i_handle, i_nbticket, trpc_use_backwards );
               i_handle.server_handle.addFunction(th);
               th = null;
         }
      } 
   // With a caller ticket, this 0 says nothing about whether the session closed.
   return ret;
   }

   /**
    * Sends DL_getJobID and copies any returned string into job_id.
    */
   public int trpc_blocking_DL_getJobID(HarmonySessionHandle handle, byte[ ] job_id, HarmonyNBTicket ticket) {
      int input_length = 0;
      int input_index = 0;
      int output_length = 0;
      int output_index = 0;
      byte[ ] input = null;
      byte[ ] output = null;
      int trpc_ret = 0;
      int i = 0;
      int has_present_tag = 0;
      int call_is_aborted = 0;
      // The session's server handle supplies the lock, the counter, the version settings and the
      // socket.
      HarmonyServerHandle server_handle = handle.server_handle;
      String my_id = 
"a20f0bc5ce49db2aa824f30df6ceb188";
   String library_md5 = 
"b3f8514d7426533d91d4b3c24dc56da4";
 has_present_tag = 1 * (int)'\020'; ; 
 // The lookup needs a server handle; with a null one it is skipped, the cache stays -1, and the
 // test below returns -12.
 if (trpc_blocking_DL_getJobID_fingerprint == -1 && handle != null && handle.server_handle != null) {
trpc_blocking_DL_getJobID_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(my_id, library_md5);
} if (trpc_blocking_DL_getJobID_fingerprint == 0) { return -99; }
 if (trpc_blocking_DL_getJobID_fingerprint == -2) {
   trpc_blocking_DL_getJobID_fingerprint = -1;
} ; if (handle.server_handle == null) {
   return -12;
} ; synchronized (server_handle.fish_state_mutex) {
      long fish_counter = EFRPCUtility.getFishCounter(server_handle);
      int my_trpc_version = handle.server_handle.trpc_version;
      int my_encrypt = handle.server_handle.encrypt;
      // my_zero_terminator is read here because the string decode of the reply needs it.
      boolean my_zero_terminator = handle.server_handle.zero_terminator;
 // The request is a presence byte for job_id, whose contents are not sent, then the int32
 // secure_handle: 5 bytes in all.
 input_length += 0; input_length += 4;; input_length += 1; ; if (input_length > 0) { input= new byte[input_length]; } ; if (job_id == null)  { input[  input_index++ ] = (byte)0;; } else { input[  input_index++ ] = (byte) 16;} ; EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, my_trpc_version, server_handle, my_encrypt); input_index += 4; ; if (input_index != input_length) {
         System.err.println("DL_getJobID: ERROR: input_index " +             input_index + " != input_length " + input_length);
      }

      int[ ] trpc_exception = new int[1];
      trpc_exception[0] = 0;

      // Nothing in this method clears has_present_tag, so a null job_id still sends a request; it
      // is refused only when the reply brings a string.
      if (has_present_tag == 0 ) {
         trpc_exception[0] = -89 ;
         output = null;
      }

      // A missing socket ends the call as -12 with nothing sent.
      if (handle.server_handle.m_socket == null) {
          trpc_exception[0] = -88;
          output = null;
      }

      if (trpc_exception[0] == 0) {
           if (trpc_blocking_DL_getJobID_fingerprint == 1) {
              output = handle.server_handle.m_socket.trpc_call("DL_getJobID",
                                         input,
                                         trpc_exception,
                                         my_trpc_version,
                                         1,
                                         10,
                                         handle.server_handle.timeout,
                                         0,
                                         fish_counter,
                                         "match", ticket);
           } else {
               output = handle.server_handle.m_socket.trpc_call("DL_getJobID",
                                         input,
                                         trpc_exception,
                                         my_trpc_version,
                                         1,
                                         10,
                                         handle.server_handle.timeout,
                                         0,
                                         fish_counter,
                                         library_md5, ticket);
           }
      }

      if (output != null) {
          // The reply length bounds decoding; the string's own size comes from bufferToString.
          output_length = output.length;
      } else {
          if (trpc_exception[0] >= 0 ) {
             trpc_exception[0] = -1030;
          }
      }
      if (trpc_exception[0] < 0) {
         i = trpc_exception[0];
         output_length = i;
         if ( i == -2 ) {
               trpc_ret = -2;
         } else if ( i == -4 ) {
               trpc_ret = -99;
         } else if ( i == -90 ) {
               trpc_ret = -102;
         } else if ( i == -1027 ) {
               trpc_ret = -103;
         } else if ( i == -1030 ) {
               trpc_ret = -10;
         } else if ( i == -1035 ) {
               trpc_ret = -60;
         } else if ( i == -89 ) {
               trpc_ret = -41;
         } else if ( i == -88 ) {
               trpc_ret = -12;
         } else if ( i == -87) {
               trpc_ret = -24;
         } else {
               trpc_ret = -100;
         }
      } 
       if(output_length >= 0) {
      // The int32 return code comes first; a presence byte and the string follow it.
      trpc_ret = EFRPCUtility.bufferToint32(output, output_index, my_trpc_version, server_handle, my_encrypt);
      output_index += 4;
 // When the server returns a string, it is copied into job_id. If job_id is null or shorter than
 // the decoded bytes, nothing is copied and the call returns -3. output_index moves by
 // length_ret[0], the count reported by bufferToString, not by the copied length.
 if ( output[output_index++] == 0) { } else { int[] length_ret = new int[1]; byte[] temp_byte = EFRPCUtility.bufferToString(output, output_index, my_zero_terminator,  my_trpc_version, server_handle, length_ret, my_encrypt); if (job_id == null || temp_byte.length > job_id.length) { trpc_ret = -3; } else { System.arraycopy(temp_byte, 0, job_id, 0, temp_byte.length); } int temp_length = length_ret[0]; output_index += temp_length; };
      // For a reply of 4 + 1 + 12 bytes where bufferToString reports 12 in length_ret,
      // output_index reaches 17 and the server's code stands.
      if (output_index != output_length) {
         System.err.println( "DL_getJobID: ERROR: output_index " +           output_index + " != output_length " + output_length);
         trpc_ret = -3;
      }
   }
   }
   // The result is -3 when job_id could not hold the string, even if the server returned 0.
   return trpc_ret;
   }

   /**
    * Cached fingerprint answer for DL_getJobID, kept per HarmonyDL instance.
    */
   private int trpc_blocking_DL_getJobID_fingerprint = -1;

   /**
    * Worker thread for getJobID: the direct request writes the ID into the caller's job_id array,
    * then finished gets the code.
    */
   public static class trpc_nonblocking_DL_getJobID extends Thread {
      HarmonySessionHandle		handle;
      /**
       * job_id is the caller's own array, assigned without copying, so the ID appears there once
       * the worker has run.
       */
      byte []		job_id;
      int				job_id_is_null;
      HarmonyNBTicket				nbticket;
      int				trpc_use_backwards;
      private final HarmonyDL		dl;
      public trpc_nonblocking_DL_getJobID(HarmonyDL i_dl,
                        HarmonySessionHandle i_handle,
                        byte [ ] i_job_id,
                        HarmonyNBTicket i_nbticket,
                        int i_trpc_use_backwards) {
         super ("trpc_nonblocking_DL_getJobID_thread");
         dl = i_dl;
         job_id_is_null = 0;
         handle = i_handle;
         job_id = i_job_id;
         nbticket = i_nbticket;
         trpc_use_backwards = i_trpc_use_backwards;
      }
      public void free () {
         handle = null;
         job_id = null;
         nbticket = null;
      }
      public void run() {
          int ret = 0;
          if (trpc_use_backwards == 0) {
            ret = dl.trpc_blocking_DL_getJobID ( handle, job_id, nbticket);
         } else {
            // The bridge is given the same job_id array and ticket.
            ret = new BridgeDL().getJobID ( handle, job_id, nbticket);
         }
         if (nbticket != null) {
            nbticket.finished(ret);
         }
         free ();
         return;
      }
   }
   /**
    * Same dispatch as cancel. With a caller ticket, job_id is filled only when the ticket
    * finishes.
    */
   public int getJobID (HarmonySessionHandle i_handle,
                        byte [ ] i_job_id,
                        HarmonyNBTicket i_nbticket) {
     int ret = 0;
     int trpc_use_backwards = 0;
     int trpc_nonblocking = 0;

     trpc_nonblocking = ( 1 );
      if (i_handle.server_handle != null) {
         if (i_handle.server_handle.backwards) {
            trpc_use_backwards = 1;
         }
      }
      if (trpc_nonblocking == 1) {
         if (i_nbticket == null) {
            if (trpc_use_backwards != 0){
               // The bridge runs on this thread, with a null ticket, and its code is returned
               // directly.
               ret = new BridgeDL().getJobID ( i_handle, i_job_id,  i_nbticket);
            } else {
               HarmonyNBTicket new_ticket = new HarmonyNBTicket();
               // The worker gets the caller's array, so after block returns, any returned ID is
               // already in i_job_id.
               trpc_nonblocking_DL_getJobID th = new HarmonyDL.trpc_nonblocking_DL_getJobID( this, i_handle, i_job_id, new_ticket, trpc_use_backwards );
               th.start();
               new_ticket.block();  // Blocks on nbticket until blocking call is complete
               new_ticket.cancel();
                th = null;
                double[]   progress = new double[1];
                int[]   status_code = new int[1];
                int[]   return_value = new int[1];
                new_ticket.check_progress(progress, status_code, return_value);
                new_ticket = null;
               // On the direct path ret is -3 when i_job_id was null or too short for the returned
               // ID.
               ret = return_value[0];
            }
         } else {
            ret = 0;
            i_nbticket.server_handle = i_handle.server_handle;
               trpc_nonblocking_DL_getJobID th = new HarmonyDL.trpc_nonblocking_DL_getJobID( this, i_handle, i_job_id, i_nbticket, trpc_use_backwards );
               i_handle.server_handle.addFunction(th);
               th = null;
         }
      } 
   return ret;
   }

   /**
    * Worker thread for writeBuffer; it runs the chunking loop or BridgeDL.
    */
   public static class trpc_nonblocking_DL_writeBuffer extends Thread {
      HarmonySessionHandle		handle;
      /**
       * buf is the caller's array itself; the chunk loop copies from it while the worker runs.
       */
      byte []		buf;
      int				buf_is_null;
      /**
       * length is handed to trpc_blocking_DL_writeBuffer as inLength and decides how many chunks
       * are sent.
       */
      int				length;
      HarmonyNBTicket				nbticket;
      int				trpc_use_backwards;
      private final HarmonyDL		dl;
      public trpc_nonblocking_DL_writeBuffer(HarmonyDL i_dl,
                        HarmonySessionHandle i_handle,
                        byte [ ] i_buf,
                        int i_length,
                        HarmonyNBTicket i_nbticket,
                        int i_trpc_use_backwards) {
         super ("trpc_nonblocking_DL_writeBuffer_thread");
         dl = i_dl;
         buf_is_null = 0;
         handle = i_handle;
         buf = i_buf;
         length = i_length;
         nbticket = i_nbticket;
         trpc_use_backwards = i_trpc_use_backwards;
      }
      public void free () {
         handle = null;
         buf = null;
         nbticket = null;
      }
      public void run() {
          int ret = 0;
          if (trpc_use_backwards == 0) {
            // The chunk loop runs on this worker, and each chunk in it is queued through
            // addFunction as a further worker that this one waits for.
            ret = dl.trpc_blocking_DL_writeBuffer ( handle, buf, length, nbticket);
         } else {
            ret = new BridgeDL().writeBuffer ( handle, buf, length, nbticket);
         }
         // This is the ticket the chunk loop sent its progress updates to.
         if (nbticket != null) {
            nbticket.finished(ret);
         }
         free ();
         return;
      }
   }
   /**
    * Same dispatch as openSession. With a caller ticket the thread is started here, not through
    * addFunction, and i_buf must stay unchanged until the ticket finishes.
    */
   public int writeBuffer (HarmonySessionHandle i_handle,
                        byte [ ] i_buf,
                        int i_length,
                        HarmonyNBTicket i_nbticket) {
     int ret = 0;
     int trpc_use_backwards = 0;
     int trpc_nonblocking = 0;

     trpc_nonblocking = ( 1 );
      if (i_handle.server_handle != null) {
         if (i_handle.server_handle.backwards) {
            trpc_use_backwards = 1;
         }
      }
      if (trpc_nonblocking == 1) {
         if (i_nbticket == null) {
            if (trpc_use_backwards != 0){
               // The bridge gets the whole buffer and length at once; the 128 KiB split in this
               // class happens only on the direct path.
               ret = new BridgeDL().writeBuffer ( i_handle, i_buf, i_length,  i_nbticket);
            } else {
               HarmonyNBTicket new_ticket = new HarmonyNBTicket();
               trpc_nonblocking_DL_writeBuffer th = new HarmonyDL.trpc_nonblocking_DL_writeBuffer( this, i_handle, i_buf, i_length, new_ticket, trpc_use_backwards );
               // The worker runs the chunk loop with new_ticket, so the per-chunk progress updates
               // land on this private ticket.
               th.start();
               new_ticket.block();  // Blocks on nbticket until blocking call is complete
               new_ticket.cancel();
                th = null;
                double[]   progress = new double[1];
                int[]   status_code = new int[1];
                int[]   return_value = new int[1];
                new_ticket.check_progress(progress, status_code, return_value);
                new_ticket = null;
               // ret is the last chunk's code, or -1 when i_length was 0 or less.
               ret = return_value[0];
            }
         } else {
            ret = 0;
            i_nbticket.server_handle = i_handle.server_handle;
               trpc_nonblocking_DL_writeBuffer th = new HarmonyDL.trpc_nonblocking_DL_writeBuffer( this, i_handle, i_buf, i_length, i_nbticket, trpc_use_backwards );
               th.start();
               th = null;
         }
      } 
   return ret;
   }

   /**
    * Sends one DL_writeBuffer request of exactly length bytes. Chunking and -6 retries are done by
    * the callers.
    */
   public int trpc_physical_trpc_blocking_DL_writeBuffer(HarmonySessionHandle handle, byte[ ] buf, int length, HarmonyNBTicket ticket) {
      int input_length = 0;
      int input_index = 0;
      int output_length = 0;
      int output_index = 0;
      int trpc_ret = 0;
      int i = 0;
      int has_present_tag = 0;
      int call_is_aborted = 0;
      byte[ ] input = null;
      byte[ ] output = null;
      // The session's server handle provides the lock, the counter, the settings and the socket.
      HarmonyServerHandle server_handle = handle.server_handle;
      String my_id = 
"c452847f384e1a367976078c2cea9aac";
   String library_md5 = 
"5cb6f1519461315cece0a29f701e564b";
 // has_present_tag becomes 1 * 16 = 16, the value every other call here starts with.
 has_present_tag = 1; has_present_tag*= (int)'\020'; ; 
 if (trpc_blocking_DL_writeBuffer_fingerprint == -1) {
trpc_blocking_DL_writeBuffer_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(my_id, library_md5);
} if (trpc_blocking_DL_writeBuffer_fingerprint == 0) { return -99; }
 if (trpc_blocking_DL_writeBuffer_fingerprint == -2) {
   trpc_blocking_DL_writeBuffer_fingerprint = -1;
} ; if (handle.server_handle == null) {
   return -12;
} ; synchronized (server_handle.fish_state_mutex) {
      long fish_counter = EFRPCUtility.getFishCounter(server_handle);
      int my_trpc_version = handle.server_handle.trpc_version;
      int my_encrypt = handle.server_handle.encrypt;
      boolean my_zero_terminator = handle.server_handle.zero_terminator;
 // The request is: int32 length; a presence byte for buf followed by length bytes of buf; then the
 // int32 secure_handle. 100 bytes of data give 4 + 1 + 100 + 4 = 109 bytes. length is sent even
 // when buf is null, but no data follows it then. buf must hold at least length bytes. From
 // version 10, with encrypt 1, each data byte is encrypted on its own as it is copied.
 input_length += 0; input_length += 4;; input_length += 1;; if ( buf != null) {input_length+= length; } input_length += 4;; input_length += 0; ; if (input_length > 0) { input= new byte[input_length]; } ; EFRPCUtility.int32ToBuffer(input, input_index, length, my_trpc_version, server_handle, my_encrypt); input_index += 4; if (buf == null) { input[  input_index++ ] = (byte)0;; } else { input[  input_index++ ] = (byte) 16;for(i=0; i< length; i++) {; input[  input_index] = buf[0 + i];; if (my_trpc_version >= 10 && my_encrypt == 1) {; input[  input_index] = EFRPCUtility.encryptByte( input[  input_index], server_handle);; } input_index++; } } EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, my_trpc_version, server_handle, my_encrypt); input_index += 4; ; if (input_index != input_length) {
         System.err.println("DL_writeBuffer: ERROR: input_index " +             input_index + " != input_length " + input_length);
      }

   // trpc_exception reports trpc_call's error code; 0 means none yet.
   int[] trpc_exception = new int[1];
   trpc_exception[0] = 0;

      if (has_present_tag == 0 ) {
         trpc_exception[0] = -89 ;
         output = null;
      }

      // With no socket nothing is sent and the code ends as -12; the chunk loops treat that as a
      // failure and stop.
      if (handle.server_handle.m_socket == null) {
          trpc_exception[0] = -88;
          output = null;
      }

      if (trpc_exception[0] == 0)
      {
           if (trpc_blocking_DL_writeBuffer_fingerprint == 1) {
              output = handle.server_handle.m_socket.trpc_call("DL_writeBuffer",
                                           input,
                                           trpc_exception,
                                           my_trpc_version,
                                           1,
                                           10,
                                           handle.server_handle.timeout,
                                           0,
                                           fish_counter,
                                           "match", ticket);
           } else {
               output = handle.server_handle.m_socket.trpc_call("DL_writeBuffer",
                                           input,
                                           trpc_exception,
                                           my_trpc_version,
                                           1,
                                           10,
                                           handle.server_handle.timeout,
                                           0,
                                           fish_counter,
                                           library_md5, ticket);
           }
      }

      // A reply of any length goes on to the decoder; only a null reply is turned into an error
      // code.
      if (output != null) {
          output_length = output.length;
      } else {
          if (trpc_exception[0] >= 0 ) {
             trpc_exception[0] = -1030;
          }
      }

      if (trpc_exception[0] < 0) {
         i = trpc_exception[0];
         output_length = i;
         if ( i == -2 ) {
               trpc_ret = -2;
         } else if ( i == -4 ) {
               // -4 becomes -99 here; the chunk loops treat it as a failure like every code other
               // than 0 and -6.
               trpc_ret = -99;
         } else if ( i == -90 ) {
               trpc_ret = -102;
         } else if ( i == -1027 ) {
               trpc_ret = -103;
         } else if ( i == -1030 ) {
               trpc_ret = -10;
         } else if ( i == -1035 ) {
               trpc_ret = -60;
         } else if ( i == -89 ) {
               trpc_ret = -41;
         } else if ( i == -88 ) {
               trpc_ret = -12;
         } else if ( i == -87) {
               trpc_ret = -24;
         } else {
               trpc_ret = -100;
         }
      } 
       // Only a reply without an error code is decoded.
       if(output_length >= 0) {
      // The reply must be exactly the 4-byte return code; anything else gives -3.
      trpc_ret = EFRPCUtility.bufferToint32(output, output_index, my_trpc_version, server_handle, my_encrypt);
      // A 4-byte reply leaves output_index at 4 and the server's code stands; that code is what
      // the chunk loops test for -6.
      output_index += 4;
      if (output_index != output_length) {
         System.err.println( "DL_writeBuffer: ERROR: output_index " +           output_index + " != output_length " + output_length);
         trpc_ret = -3;
      }
   }
   }
   // Results: the server's code, -6 included, a mapped socket code, -3, or the early -99 and -12.
   return trpc_ret;
   }

   /**
    * Cached fingerprint answer for DL_writeBuffer. The chunk loops call this once per chunk, so
    * only the first chunk on a new instance triggers a lookup, unless a -2 answer resets the cache
    * for the next chunk.
    */
   private int trpc_blocking_DL_writeBuffer_fingerprint = -1;
   /**
    * Worker for one direct DL_writeBuffer request; trpc_physical_DL_writeBuffer creates it on both
    * of its paths with trpc_use_backwards 0.
    */
   public static class trpc_physical_trpc_nonblocking_DL_writeBuffer extends Thread {
      HarmonySessionHandle		handle;
      byte []		buf;
      int				buf_is_null;
      int				length;
      HarmonyNBTicket				nbticket;
      int				trpc_use_backwards;
      private final HarmonyDL		dl;
      public trpc_physical_trpc_nonblocking_DL_writeBuffer(HarmonyDL i_dl,
                        HarmonySessionHandle i_handle,
                        byte [ ] i_buf,
                        int i_length,
                        HarmonyNBTicket i_nbticket,
                        int i_trpc_use_backwards) {
         super ("trpc_physical_trpc_nonblocking_DL_writeBuffer_thread");
         dl = i_dl;
         buf_is_null = 0;
         handle = i_handle;
         buf = i_buf;
         length = i_length;
         nbticket = i_nbticket;
         trpc_use_backwards = i_trpc_use_backwards;
      }
      public void free () {
         handle = null;
         buf = null;
         nbticket = null;
      }
      public void run() {
          int ret = 0;
          if (trpc_use_backwards == 0) {
            // One request of length bytes; any chunking has already been done by the caller.
            ret = dl.trpc_physical_trpc_blocking_DL_writeBuffer ( handle, buf, length, nbticket);
         }
         if (nbticket != null) {
            // finished carries the request's code back to whoever waits on the ticket.
            nbticket.finished(ret);
         }
         free ();
         return;
      }
   }

   /**
    * Always direct, with no backwards check. The chunking loops call this with a null ticket, so
    * each chunk waits for its reply.
    */
   public int trpc_physical_DL_writeBuffer (HarmonySessionHandle i_handle,
                        byte [ ] i_buf,
                        int i_length,
                        HarmonyNBTicket i_nbticket) {
     int ret = 0;
     int trpc_use_backwards = 0;
     int trpc_nonblocking = 0;

     trpc_nonblocking = ( 1 );
      if (trpc_nonblocking == 1) {
         if (i_nbticket == null) {
            if (trpc_use_backwards == 0){
               HarmonyNBTicket new_ticket = new HarmonyNBTicket();
               trpc_physical_trpc_nonblocking_DL_writeBuffer th = new HarmonyDL.trpc_physical_trpc_nonblocking_DL_writeBuffer( this, i_handle, i_buf, i_length, new_ticket, trpc_use_backwards );
               // The worker is queued through the session's server handle rather than started
               // here.
               i_handle.server_handle.addFunction(th);
               new_ticket.block();  // Blocks on nbticket until blocking call is complete
               new_ticket.cancel();
                th = null;
                double[]   progress = new double[1];
                int[]   status_code = new int[1];
                int[]   return_value = new int[1];
                new_ticket.check_progress(progress, status_code, return_value);
                new_ticket = null;
               // ret is the single request's code, so a -6 reaches the chunk loop, which waits 50
               // ms and resends.
               ret = return_value[0];
            }
         } else {
            ret = 0;
            // With a caller ticket, 0 here only means the request was queued.
            i_nbticket.server_handle = i_handle.server_handle;
               trpc_physical_trpc_nonblocking_DL_writeBuffer th = new HarmonyDL.trpc_physical_trpc_nonblocking_DL_writeBuffer( this, i_handle, i_buf, i_length, i_nbticket, trpc_use_backwards );
               i_handle.server_handle.addFunction(th);
               th = null;
         }
      } 
   return ret;
   }

   /**
    * Sends one DL_pushBuffer request of exactly length bytes.
    */
   public int trpc_physical_trpc_blocking_DL_pushBuffer(HarmonySessionHandle handle, byte[ ] buf, int length, HarmonyNBTicket ticket) {
      int input_length = 0;
      int input_index = 0;
      int output_length = 0;
      int output_index = 0;
      int trpc_ret = 0;
      int i = 0;
      int has_present_tag = 0;
      int call_is_aborted = 0;
      byte[ ] input = null;
      byte[ ] output = null;
      // The session's server handle supplies the lock, the counter, the settings and the socket.
      HarmonyServerHandle server_handle = handle.server_handle;
      String my_id = 
"1a95b7a8497ca53bb39eaad58425f750";
   String library_md5 = 
"2dc990bef0cd1d34cf5e00a2ea50f24e";
 // has_present_tag is 16 and nothing below clears it.
 has_present_tag = 1; has_present_tag*= (int)'\020'; ; 
 // The lookup runs only while the cache is -1; once answered, this test is false for every later
 // call on this instance unless a -2 answer resets it.
 if (trpc_blocking_DL_pushBuffer_fingerprint == -1) {
trpc_blocking_DL_pushBuffer_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(my_id, library_md5);
} if (trpc_blocking_DL_pushBuffer_fingerprint == 0) { return -99; }
 if (trpc_blocking_DL_pushBuffer_fingerprint == -2) {
   trpc_blocking_DL_pushBuffer_fingerprint = -1;
} ; if (handle.server_handle == null) {
   return -12;
} ; synchronized (server_handle.fish_state_mutex) {
      long fish_counter = EFRPCUtility.getFishCounter(server_handle);
      int my_trpc_version = handle.server_handle.trpc_version;
      int my_encrypt = handle.server_handle.encrypt;
      boolean my_zero_terminator = handle.server_handle.zero_terminator;
 // Same request layout as DL_writeBuffer: int32 length, a presence byte plus length data bytes,
 // then the int32 secure_handle. 100 bytes of data give 109 bytes.
 input_length += 0; input_length += 4;; input_length += 1;; if ( buf != null) {input_length+= length; } input_length += 4;; input_length += 0; ; if (input_length > 0) { input= new byte[input_length]; } ; EFRPCUtility.int32ToBuffer(input, input_index, length, my_trpc_version, server_handle, my_encrypt); input_index += 4; if (buf == null) { input[  input_index++ ] = (byte)0;; } else { input[  input_index++ ] = (byte) 16;for(i=0; i< length; i++) {; input[  input_index] = buf[0 + i];; if (my_trpc_version >= 10 && my_encrypt == 1) {; input[  input_index] = EFRPCUtility.encryptByte( input[  input_index], server_handle);; } input_index++; } } EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, my_trpc_version, server_handle, my_encrypt); input_index += 4; ; if (input_index != input_length) {
         System.err.println("DL_pushBuffer: ERROR: input_index " +             input_index + " != input_length " + input_length);
      }

   int[] trpc_exception = new int[1];
   trpc_exception[0] = 0;

      if (has_present_tag == 0 ) {
         trpc_exception[0] = -89 ;
         output = null;
      }

      // No socket means no send and a final code of -12.
      if (handle.server_handle.m_socket == null) {
          trpc_exception[0] = -88;
          output = null;
      }

      if (trpc_exception[0] == 0)
      {
           if (trpc_blocking_DL_pushBuffer_fingerprint == 1) {
              // The eighth trpc_call argument is 1 here, where every other call in this class
              // passes 0. Apart from that the call matches DL_writeBuffer.
              output = handle.server_handle.m_socket.trpc_call("DL_pushBuffer",
                                           input,
                                           trpc_exception,
                                           my_trpc_version,
                                           1,
                                           10,
                                           handle.server_handle.timeout,
                                           1,
                                           fish_counter,
                                           "match", ticket);
           } else {
               output = handle.server_handle.m_socket.trpc_call("DL_pushBuffer",
                                           input,
                                           trpc_exception,
                                           my_trpc_version,
                                           1,
                                           10,
                                           handle.server_handle.timeout,
                                           1,
                                           fish_counter,
                                           library_md5, ticket);
           }
      }

      // A null reply without an error code becomes -1030 here and then -10 in the mapping below.
      if (output != null) {
          output_length = output.length;
      } else {
          if (trpc_exception[0] >= 0 ) {
             trpc_exception[0] = -1030;
          }
      }

      if (trpc_exception[0] < 0) {
         i = trpc_exception[0];
         output_length = i;
         if ( i == -2 ) {
               trpc_ret = -2;
         } else if ( i == -4 ) {
               trpc_ret = -99;
         } else if ( i == -90 ) {
               trpc_ret = -102;
         } else if ( i == -1027 ) {
               trpc_ret = -103;
         } else if ( i == -1030 ) {
               trpc_ret = -10;
         } else if ( i == -1035 ) {
               trpc_ret = -60;
         } else if ( i == -89 ) {
               trpc_ret = -41;
         } else if ( i == -88 ) {
               trpc_ret = -12;
         } else if ( i == -87) {
               trpc_ret = -24;
         } else {
               trpc_ret = -100;
         }
      } 
       if(output_length >= 0) {
      // The reply must hold only the 4-byte code; for a 6-byte reply output_index stops at 4 and
      // the result is -3.
      trpc_ret = EFRPCUtility.bufferToint32(output, output_index, my_trpc_version, server_handle, my_encrypt);
      output_index += 4;
      if (output_index != output_length) {
         System.err.println( "DL_pushBuffer: ERROR: output_index " +           output_index + " != output_length " + output_length);
         trpc_ret = -3;
      }
   }
   }
   // The code goes back through the worker's finished call to trpc_physical_DL_pushBuffer's waiter
   // or to the caller's ticket.
   return trpc_ret;
   }

   /**
    * Cached fingerprint answer for DL_pushBuffer, kept per HarmonyDL instance.
    */
   private int trpc_blocking_DL_pushBuffer_fingerprint = -1;
   /**
    * Worker for one direct DL_pushBuffer request; its ticket gets the request's code through
    * finished, or 0 when trpc_use_backwards is nonzero.
    */
   public static class trpc_physical_trpc_nonblocking_DL_pushBuffer extends Thread {
      HarmonySessionHandle		handle;
      byte []		buf;
      int				buf_is_null;
      int				length;
      HarmonyNBTicket				nbticket;
      int				trpc_use_backwards;
      private final HarmonyDL		dl;
      public trpc_physical_trpc_nonblocking_DL_pushBuffer(HarmonyDL i_dl,
                        HarmonySessionHandle i_handle,
                        byte [ ] i_buf,
                        int i_length,
                        HarmonyNBTicket i_nbticket,
                        int i_trpc_use_backwards) {
         super ("trpc_physical_trpc_nonblocking_DL_pushBuffer_thread");
         dl = i_dl;
         buf_is_null = 0;
         handle = i_handle;
         buf = i_buf;
         length = i_length;
         nbticket = i_nbticket;
         trpc_use_backwards = i_trpc_use_backwards;
      }
      public void free () {
         handle = null;
         buf = null;
         nbticket = null;
      }
      public void run() {
          int ret = 0;
          if (trpc_use_backwards == 0) {
            ret = dl.trpc_physical_trpc_blocking_DL_pushBuffer ( handle, buf, length, nbticket);
         }
         if (nbticket != null) {
            nbticket.finished(ret);
         }
         free ();
         return;
      }
   }

   /**
    * Always direct, with no backwards check. With no ticket it waits for the reply.
    */
   public int trpc_physical_DL_pushBuffer (HarmonySessionHandle i_handle,
                        byte [ ] i_buf,
                        int i_length,
                        HarmonyNBTicket i_nbticket) {
     int ret = 0;
     int trpc_use_backwards = 0;
     int trpc_nonblocking = 0;

     // trpc_nonblocking is fixed at 1, so only the ticket decides between waiting and queuing.
     trpc_nonblocking = ( 1 );
      if (trpc_nonblocking == 1) {
         if (i_nbticket == null) {
            if (trpc_use_backwards == 0){
               HarmonyNBTicket new_ticket = new HarmonyNBTicket();
               trpc_physical_trpc_nonblocking_DL_pushBuffer th = new HarmonyDL.trpc_physical_trpc_nonblocking_DL_pushBuffer( this, i_handle, i_buf, i_length, new_ticket, trpc_use_backwards );
               // Both paths queue the worker through addFunction; only this no-ticket path waits
               // for it.
               i_handle.server_handle.addFunction(th);
               new_ticket.block();  // Blocks on nbticket until blocking call is complete
               new_ticket.cancel();
                th = null;
                double[]   progress = new double[1];
                int[]   status_code = new int[1];
                int[]   return_value = new int[1];
                new_ticket.check_progress(progress, status_code, return_value);
                new_ticket = null;
               // ret is the server's pushBuffer code, a mapped socket code, or -3.
               ret = return_value[0];
            }
         } else {
            ret = 0;
            i_nbticket.server_handle = i_handle.server_handle;
               trpc_physical_trpc_nonblocking_DL_pushBuffer th = new HarmonyDL.trpc_physical_trpc_nonblocking_DL_pushBuffer( this, i_handle, i_buf, i_length, i_nbticket, trpc_use_backwards );
               i_handle.server_handle.addFunction(th);
               th = null;
         }
      } 
   return ret;
   }

   /**
    * Sends DL_checkError with the session's secure_handle and returns the server's int32 result.
    */
   public int trpc_physical_trpc_blocking_DL_checkError(HarmonySessionHandle handle, HarmonyNBTicket ticket) {
      int input_length = 0;
      int input_index = 0;
      int output_length = 0;
      int output_index = 0;
      byte[ ] input = null;
      byte[ ] output = null;
      int trpc_ret = 0;
      int i = 0;
      int has_present_tag = 0;
      int call_is_aborted = 0;
      // The session's server handle supplies the lock, the counter, the settings and the socket.
      HarmonyServerHandle server_handle = handle.server_handle;
      String my_id = 
"f28d245e5460a54e8ee6bdc826740a7d";
   String library_md5 = 
"632a895d9fc67565e063b1be6fe944c6";
 has_present_tag = 1 * (int)'\020'; ; 
 if (trpc_blocking_DL_checkError_fingerprint == -1) {
trpc_blocking_DL_checkError_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(my_id, library_md5);
} if (trpc_blocking_DL_checkError_fingerprint == 0) { return -99; }
 if (trpc_blocking_DL_checkError_fingerprint == -2) {
   trpc_blocking_DL_checkError_fingerprint = -1;
} ; if (handle.server_handle == null) {
   return -12;
} ; synchronized (server_handle.fish_state_mutex) {
      long fish_counter = EFRPCUtility.getFishCounter(server_handle);
      int my_trpc_version = handle.server_handle.trpc_version;
      int my_encrypt = handle.server_handle.encrypt;
      boolean my_zero_terminator = handle.server_handle.zero_terminator;
 // The request is only the int32 secure_handle, 4 bytes.
 input_length += 0; input_length += 4;; input_length += 0; ; if (input_length > 0) { input= new byte[input_length]; } ; EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, my_trpc_version, server_handle, my_encrypt); input_index += 4; ; if (input_index != input_length) {
         System.err.println("DL_checkError: ERROR: input_index " +             input_index + " != input_length " + input_length);
      }

      int[ ] trpc_exception = new int[1];
      trpc_exception[0] = 0;

      if (has_present_tag == 0 ) {
         trpc_exception[0] = -89 ;
         output = null;
      }

      // A missing socket gives -88, which the mapping turns into -12.
      if (handle.server_handle.m_socket == null) {
          trpc_exception[0] = -88;
          output = null;
      }

      if (trpc_exception[0] == 0) {
           if (trpc_blocking_DL_checkError_fingerprint == 1) {
              output = handle.server_handle.m_socket.trpc_call("DL_checkError",
                                         input,
                                         trpc_exception,
                                         my_trpc_version,
                                         1,
                                         10,
                                         handle.server_handle.timeout,
                                         0,
                                         fish_counter,
                                         "match", ticket);
           } else {
               output = handle.server_handle.m_socket.trpc_call("DL_checkError",
                                         input,
                                         trpc_exception,
                                         my_trpc_version,
                                         1,
                                         10,
                                         handle.server_handle.timeout,
                                         0,
                                         fish_counter,
                                         library_md5, ticket);
           }
      }

      if (output != null) {
          output_length = output.length;
      } else {
          if (trpc_exception[0] >= 0 ) {
             trpc_exception[0] = -1030;
          }
      }
      if (trpc_exception[0] < 0) {
         i = trpc_exception[0];
         output_length = i;
         if ( i == -2 ) {
               trpc_ret = -2;
         } else if ( i == -4 ) {
               trpc_ret = -99;
         } else if ( i == -90 ) {
               trpc_ret = -102;
         } else if ( i == -1027 ) {
               trpc_ret = -103;
         } else if ( i == -1030 ) {
               trpc_ret = -10;
         } else if ( i == -1035 ) {
               trpc_ret = -60;
         } else if ( i == -89 ) {
               trpc_ret = -41;
         } else if ( i == -88 ) {
               trpc_ret = -12;
         } else if ( i == -87) {
               trpc_ret = -24;
         } else {
               trpc_ret = -100;
         }
      } 
       if(output_length >= 0) {
      // The reply must be exactly the 4-byte return code; anything else gives -3.
      trpc_ret = EFRPCUtility.bufferToint32(output, output_index, my_trpc_version, server_handle, my_encrypt);
      // For a 4-byte reply the server's code is returned as it is; that int32 is the only value
      // the reply carries.
      output_index += 4;
      if (output_index != output_length) {
         System.err.println( "DL_checkError: ERROR: output_index " +           output_index + " != output_length " + output_length);
         trpc_ret = -3;
      }
   }
   }
   return trpc_ret;
   }

   /**
    * Cached fingerprint answer for DL_checkError, kept per HarmonyDL instance.
    */
   private int trpc_blocking_DL_checkError_fingerprint = -1;

   /**
    * Worker for one DL_checkError request; it sends only when trpc_use_backwards is 0 and reports
    * the code through finished.
    */
   public static class trpc_physical_trpc_nonblocking_DL_checkError extends Thread {
      HarmonySessionHandle		handle;
      HarmonyNBTicket				nbticket;
      int				trpc_use_backwards;
      private final HarmonyDL		dl;
      public trpc_physical_trpc_nonblocking_DL_checkError(HarmonyDL i_dl,
                        HarmonySessionHandle i_handle,
                        HarmonyNBTicket i_nbticket,
                        int i_trpc_use_backwards) {
         super ("trpc_physical_trpc_nonblocking_DL_checkError_thread");
         dl = i_dl;
         handle = i_handle;
         nbticket = i_nbticket;
         trpc_use_backwards = i_trpc_use_backwards;
      }
      public void free () {
         handle = null;
         nbticket = null;
      }
      public void run() {
          int ret = 0;
          if (trpc_use_backwards == 0) {
            // nbticket goes to trpc_call as well as to finished below.
            ret = dl.trpc_physical_trpc_blocking_DL_checkError ( handle, nbticket);
         }
         if (nbticket != null) {
            nbticket.finished(ret);
         }
         free ();
         return;
      }
   }

   /**
    * Always direct, with no backwards check. With a caller ticket it returns 0 at once.
    */
   public int trpc_physical_DL_checkError (HarmonySessionHandle i_handle,
                        HarmonyNBTicket i_nbticket) {
     int ret = 0;
     int trpc_use_backwards = 0;
     int trpc_nonblocking = 0;

     trpc_nonblocking = ( 1 );
      if (trpc_nonblocking == 1) {
         if (i_nbticket == null) {
            if (trpc_use_backwards == 0){
               HarmonyNBTicket new_ticket = new HarmonyNBTicket();
               trpc_physical_trpc_nonblocking_DL_checkError th = new HarmonyDL.trpc_physical_trpc_nonblocking_DL_checkError( this, i_handle, new_ticket, trpc_use_backwards );
               // The worker is queued on the session's server handle and this thread waits on the
               // private ticket.
               i_handle.server_handle.addFunction(th);
               new_ticket.block();  // Blocks on nbticket until blocking call is complete
               new_ticket.cancel();
                th = null;
                double[]   progress = new double[1];
                int[]   status_code = new int[1];
                int[]   return_value = new int[1];
                new_ticket.check_progress(progress, status_code, return_value);
                new_ticket = null;
               // ret is the server's checkError code, a mapped socket code, or -3.
               ret = return_value[0];
            }
         } else {
            ret = 0;
            i_nbticket.server_handle = i_handle.server_handle;
               trpc_physical_trpc_nonblocking_DL_checkError th = new HarmonyDL.trpc_physical_trpc_nonblocking_DL_checkError( this, i_handle, i_nbticket, trpc_use_backwards );
               i_handle.server_handle.addFunction(th);
               th = null;
         }
      } 
   return ret;
   }

   /**
    * Worker thread for writeFile; it runs the local file loop or BridgeDL.
    */
   public static class trpc_nonblocking_DL_writeFile extends Thread {
      HarmonySessionHandle		handle;
      /**
       * fileName holds the caller's bytes; they are turned into a path only when downloadFileName
       * is null.
       */
      byte []		fileName;
      int				fileName_is_null;
      HarmonyNBTicket				nbticket;
      int				trpc_use_backwards;
      private final HarmonyDL		dl;
      public trpc_nonblocking_DL_writeFile(HarmonyDL i_dl,
                        HarmonySessionHandle i_handle,
                        byte [ ] i_fileName,
                        HarmonyNBTicket i_nbticket,
                        int i_trpc_use_backwards) {
         super ("trpc_nonblocking_DL_writeFile_thread");
         dl = i_dl;
         fileName_is_null = 0;
         handle = i_handle;
         fileName = i_fileName;
         nbticket = i_nbticket;
         trpc_use_backwards = i_trpc_use_backwards;
      }
      public void free () {
         handle = null;
         fileName = null;
         nbticket = null;
      }
      public void run() {
          int ret = 0;
          if (trpc_use_backwards == 0) {
            // The file is opened and read on this worker, so with a caller ticket the calling
            // thread does no disk reads.
            ret = dl.trpc_blocking_DL_writeFile ( handle, fileName, nbticket);
         } else {
            // The bridge gets the name bytes only; downloadFileName is not passed to it.
            ret = new BridgeDL().writeFile ( handle, fileName, nbticket);
         }
         if (nbticket != null) {
            nbticket.finished(ret);
         }
         free ();
         return;
      }
   }
   /**
    * Same dispatch as openSession. With a caller ticket the thread is started here and the file is
    * read on that thread.
    */
   public int writeFile (HarmonySessionHandle i_handle,
                        byte [ ] i_fileName,
                        HarmonyNBTicket i_nbticket) {
     int ret = 0;
     int trpc_use_backwards = 0;
     int trpc_nonblocking = 0;

     trpc_nonblocking = ( 1 );
      if (i_handle.server_handle != null) {
         if (i_handle.server_handle.backwards) {
            trpc_use_backwards = 1;
         }
      }
      if (trpc_nonblocking == 1) {
         if (i_nbticket == null) {
            if (trpc_use_backwards != 0){
               // The bridge runs on this thread, with a null ticket, and its code is returned
               // directly.
               ret = new BridgeDL().writeFile ( i_handle, i_fileName,  i_nbticket);
            } else {
               HarmonyNBTicket new_ticket = new HarmonyNBTicket();
               // The worker reads downloadFileName through this instance when it runs, so the
               // field's value at that moment picks the file.
               trpc_nonblocking_DL_writeFile th = new HarmonyDL.trpc_nonblocking_DL_writeFile( this, i_handle, i_fileName, new_ticket, trpc_use_backwards );
               th.start();
               new_ticket.block();  // Blocks on nbticket until blocking call is complete
               new_ticket.cancel();
                th = null;
                double[]   progress = new double[1];
                int[]   status_code = new int[1];
                int[]   return_value = new int[1];
                new_ticket.check_progress(progress, status_code, return_value);
                new_ticket = null;
               // ret is whatever trpc_blocking_DL_writeFile returned on the worker.
               ret = return_value[0];
            }
         } else {
            ret = 0;
            i_nbticket.server_handle = i_handle.server_handle;
               trpc_nonblocking_DL_writeFile th = new HarmonyDL.trpc_nonblocking_DL_writeFile( this, i_handle, i_fileName, i_nbticket, trpc_use_backwards );
               // With a caller ticket, progress updates and the final 99.0 arrive on that ticket
               // after this method has already returned 0.
               th.start();
               th = null;
         }
      } 
   return ret;
   }

   /**
    * Sends DL_writeRemoteFile with a path, unlike writeFile, which reads and sends the bytes
    * itself.
    */
   public int trpc_blocking_DL_writeRemoteFile(HarmonySessionHandle handle, byte[ ] filePath, HarmonyNBTicket ticket) {
      int input_length = 0;
      int input_index = 0;
      int output_length = 0;
      int output_index = 0;
      byte[ ] input = null;
      byte[ ] output = null;
      int trpc_ret = 0;
      int i = 0;
      int has_present_tag = 0;
      int call_is_aborted = 0;
      // The session's server handle supplies the lock, the counter, the settings and the socket.
      HarmonyServerHandle server_handle = handle.server_handle;
      String my_id = 
"420ad4063cc0fbf74844be44e47f7240";
   String library_md5 = 
"384e4c9f5a24db43f783718eee77b60a";
 has_present_tag = 1 * (int)'\020'; ; 
 // The lookup runs only with a server handle present; a null one leads to -12 below.
 if (trpc_blocking_DL_writeRemoteFile_fingerprint == -1 && handle != null && handle.server_handle != null) {
trpc_blocking_DL_writeRemoteFile_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(my_id, library_md5);
} if (trpc_blocking_DL_writeRemoteFile_fingerprint == 0) { return -99; }
 if (trpc_blocking_DL_writeRemoteFile_fingerprint == -2) {
   trpc_blocking_DL_writeRemoteFile_fingerprint = -1;
} ; if (handle.server_handle == null) {
   return -12;
} ; synchronized (server_handle.fish_state_mutex) {
      long fish_counter = EFRPCUtility.getFishCounter(server_handle);
      int my_trpc_version = handle.server_handle.trpc_version;
      int my_encrypt = handle.server_handle.encrypt;
      boolean my_zero_terminator = handle.server_handle.zero_terminator;
 // The request is a presence byte, the path bytes with a zero terminator (encrypted as a unit from
 // version 10 with encrypt 1), then the int32 secure_handle. A 10-byte path gives 1 + 11 + 4 = 16
 // bytes. A null path sends only the presence byte and the handle.
 input_length += 0; input_length += 4;; input_length += 1; if ( filePath != null) { input_length += 0 + (EFRPCUtility.bytestrlen (filePath) + 1); } input_length += 0; ; if (input_length > 0) { input= new byte[input_length]; } ; if ( filePath == null) { input[  input_index++ ] = (byte) 0;; } else { input[  input_index++ ] = (byte) 16;; i = EFRPCUtility.bytestrlen( filePath);; System.arraycopy( filePath, 0, input, input_index, i); if (my_trpc_version >= 10 && my_encrypt == 1) { input[ input_index + i] = 0; for (int i2 = input_index; i2 < input_index + i + 1; i2++) { input[ i2] = EFRPCUtility.encryptByte( input[ i2], server_handle); } input_index+= i + 1; } else { input_index+= i; input[  input_index++ ] = (byte) 0; } } EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, my_trpc_version, server_handle, my_encrypt); input_index += 4; ; if (input_index != input_length) {
         System.err.println("DL_writeRemoteFile: ERROR: input_index " +             input_index + " != input_length " + input_length);
      }

      int[ ] trpc_exception = new int[1];
      trpc_exception[0] = 0;

      if (has_present_tag == 0 ) {
         trpc_exception[0] = -89 ;
         output = null;
      }

      // With no socket the code becomes -88 and, after mapping, -12.
      if (handle.server_handle.m_socket == null) {
          trpc_exception[0] = -88;
          output = null;
      }

      if (trpc_exception[0] == 0) {
           if (trpc_blocking_DL_writeRemoteFile_fingerprint == 1) {
              output = handle.server_handle.m_socket.trpc_call("DL_writeRemoteFile",
                                         input,
                                         trpc_exception,
                                         my_trpc_version,
                                         1,
                                         10,
                                         handle.server_handle.timeout,
                                         0,
                                         fish_counter,
                                         "match", ticket);
           } else {
               output = handle.server_handle.m_socket.trpc_call("DL_writeRemoteFile",
                                         input,
                                         trpc_exception,
                                         my_trpc_version,
                                         1,
                                         10,
                                         handle.server_handle.timeout,
                                         0,
                                         fish_counter,
                                         library_md5, ticket);
           }
      }

      if (output != null) {
          output_length = output.length;
      } else {
          if (trpc_exception[0] >= 0 ) {
             trpc_exception[0] = -1030;
          }
      }
      if (trpc_exception[0] < 0) {
         i = trpc_exception[0];
         output_length = i;
         if ( i == -2 ) {
               trpc_ret = -2;
         } else if ( i == -4 ) {
               trpc_ret = -99;
         } else if ( i == -90 ) {
               trpc_ret = -102;
         } else if ( i == -1027 ) {
               trpc_ret = -103;
         } else if ( i == -1030 ) {
               trpc_ret = -10;
         } else if ( i == -1035 ) {
               trpc_ret = -60;
         } else if ( i == -89 ) {
               trpc_ret = -41;
         } else if ( i == -88 ) {
               trpc_ret = -12;
         } else if ( i == -87) {
               trpc_ret = -24;
         } else {
               trpc_ret = -100;
         }
      } 
       if(output_length >= 0) {
      // For a 4-byte reply the server's code stands; a longer reply leaves output_index at 4, the
      // check below fails, and the result is -3.
      trpc_ret = EFRPCUtility.bufferToint32(output, output_index, my_trpc_version, server_handle, my_encrypt);
      output_index += 4;
      if (output_index != output_length) {
         System.err.println( "DL_writeRemoteFile: ERROR: output_index " +           output_index + " != output_length " + output_length);
         trpc_ret = -3;
      }
   }
   }
   // The result reaches the wrapper through the worker's finished call.
   return trpc_ret;
   }

   /**
    * Cached fingerprint answer for DL_writeRemoteFile, kept per HarmonyDL instance.
    */
   private int trpc_blocking_DL_writeRemoteFile_fingerprint = -1;

   /**
    * Worker thread for writeRemoteFile: it sends the path directly or through BridgeDL and reports
    * the code through finished.
    */
   public static class trpc_nonblocking_DL_writeRemoteFile extends Thread {
      HarmonySessionHandle		handle;
      /**
       * filePath is the caller's array; the encoder reads it up to bytestrlen when the worker
       * runs.
       */
      byte []		filePath;
      int				filePath_is_null;
      HarmonyNBTicket				nbticket;
      int				trpc_use_backwards;
      private final HarmonyDL		dl;
      public trpc_nonblocking_DL_writeRemoteFile(HarmonyDL i_dl,
                        HarmonySessionHandle i_handle,
                        byte [ ] i_filePath,
                        HarmonyNBTicket i_nbticket,
                        int i_trpc_use_backwards) {
         super ("trpc_nonblocking_DL_writeRemoteFile_thread");
         dl = i_dl;
         filePath_is_null = 0;
         handle = i_handle;
         filePath = i_filePath;
         nbticket = i_nbticket;
         trpc_use_backwards = i_trpc_use_backwards;
      }
      public void free () {
         handle = null;
         filePath = null;
         nbticket = null;
      }
      public void run() {
          int ret = 0;
          if (trpc_use_backwards == 0) {
            ret = dl.trpc_blocking_DL_writeRemoteFile ( handle, filePath, nbticket);
         } else {
            // The bridge receives the same path bytes and ticket.
            ret = new BridgeDL().writeRemoteFile ( handle, filePath, nbticket);
         }
         if (nbticket != null) {
            nbticket.finished(ret);
         }
         free ();
         return;
      }
   }
   /**
    * Same dispatch as cancel. With a caller ticket it returns 0 at once.
    */
   public int writeRemoteFile (HarmonySessionHandle i_handle,
                        byte [ ] i_filePath,
                        HarmonyNBTicket i_nbticket) {
     int ret = 0;
     int trpc_use_backwards = 0;
     int trpc_nonblocking = 0;

     trpc_nonblocking = ( 1 );
      if (i_handle.server_handle != null) {
         if (i_handle.server_handle.backwards) {
            trpc_use_backwards = 1;
         }
      }
      if (trpc_nonblocking == 1) {
         if (i_nbticket == null) {
            if (trpc_use_backwards != 0){
               ret = new BridgeDL().writeRemoteFile ( i_handle, i_filePath,  i_nbticket);
            } else {
               HarmonyNBTicket new_ticket = new HarmonyNBTicket();
               // The worker is started directly, and this thread waits on the private ticket.
               trpc_nonblocking_DL_writeRemoteFile th = new HarmonyDL.trpc_nonblocking_DL_writeRemoteFile( this, i_handle, i_filePath, new_ticket, trpc_use_backwards );
               th.start();
               new_ticket.block();  // Blocks on nbticket until blocking call is complete
               new_ticket.cancel();
                th = null;
                double[]   progress = new double[1];
                int[]   status_code = new int[1];
                int[]   return_value = new int[1];
                new_ticket.check_progress(progress, status_code, return_value);
                new_ticket = null;
               // ret is the server's code, a mapped socket code, -3, -99 or -12.
               ret = return_value[0];
            }
         } else {
            ret = 0;
            i_nbticket.server_handle = i_handle.server_handle;
               trpc_nonblocking_DL_writeRemoteFile th = new HarmonyDL.trpc_nonblocking_DL_writeRemoteFile( this, i_handle, i_filePath, i_nbticket, trpc_use_backwards );
               i_handle.server_handle.addFunction(th);
               th = null;
         }
      } 
   return ret;
   }

   /**
    * Sends DL_newSubFile with the session's secure_handle.
    */
   public int trpc_blocking_DL_newSubFile(HarmonySessionHandle handle, HarmonyNBTicket ticket) {
      int input_length = 0;
      int input_index = 0;
      int output_length = 0;
      int output_index = 0;
      byte[ ] input = null;
      byte[ ] output = null;
      int trpc_ret = 0;
      int i = 0;
      int has_present_tag = 0;
      int call_is_aborted = 0;
      // The session's server handle supplies the lock, the counter, the settings and the socket.
      HarmonyServerHandle server_handle = handle.server_handle;
      String my_id = 
"4119a04dd72a4fd31b9e7ea6b35514e6";
   String library_md5 = 
"472d75306747199fafc169975ddd948f";
 has_present_tag = 1 * (int)'\020'; ; 
 // The lookup needs a server handle; without one the cache stays -1 and the test below returns
 // -12.
 if (trpc_blocking_DL_newSubFile_fingerprint == -1 && handle != null && handle.server_handle != null) {
trpc_blocking_DL_newSubFile_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(my_id, library_md5);
} if (trpc_blocking_DL_newSubFile_fingerprint == 0) { return -99; }
 if (trpc_blocking_DL_newSubFile_fingerprint == -2) {
   trpc_blocking_DL_newSubFile_fingerprint = -1;
} ; if (handle.server_handle == null) {
   return -12;
} ; synchronized (server_handle.fish_state_mutex) {
      long fish_counter = EFRPCUtility.getFishCounter(server_handle);
      int my_trpc_version = handle.server_handle.trpc_version;
      int my_encrypt = handle.server_handle.encrypt;
      boolean my_zero_terminator = handle.server_handle.zero_terminator;
 // The request is only the int32 secure_handle, 4 bytes.
 input_length += 0; input_length += 4;; input_length += 0; ; if (input_length > 0) { input= new byte[input_length]; } ; EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, my_trpc_version, server_handle, my_encrypt); input_index += 4; ; if (input_index != input_length) {
         System.err.println("DL_newSubFile: ERROR: input_index " +             input_index + " != input_length " + input_length);
      }

      int[ ] trpc_exception = new int[1];
      trpc_exception[0] = 0;

      if (has_present_tag == 0 ) {
         trpc_exception[0] = -89 ;
         output = null;
      }

      // No socket means nothing is sent and the result becomes -12.
      if (handle.server_handle.m_socket == null) {
          trpc_exception[0] = -88;
          output = null;
      }

      if (trpc_exception[0] == 0) {
           if (trpc_blocking_DL_newSubFile_fingerprint == 1) {
              output = handle.server_handle.m_socket.trpc_call("DL_newSubFile",
                                         input,
                                         trpc_exception,
                                         my_trpc_version,
                                         1,
                                         10,
                                         handle.server_handle.timeout,
                                         0,
                                         fish_counter,
                                         "match", ticket);
           } else {
               output = handle.server_handle.m_socket.trpc_call("DL_newSubFile",
                                         input,
                                         trpc_exception,
                                         my_trpc_version,
                                         1,
                                         10,
                                         handle.server_handle.timeout,
                                         0,
                                         fish_counter,
                                         library_md5, ticket);
           }
      }

      if (output != null) {
          // The reply's length becomes the end point the decoder must reach.
          output_length = output.length;
      } else {
          if (trpc_exception[0] >= 0 ) {
             trpc_exception[0] = -1030;
          }
      }
      if (trpc_exception[0] < 0) {
         i = trpc_exception[0];
         output_length = i;
         if ( i == -2 ) {
               trpc_ret = -2;
         } else if ( i == -4 ) {
               trpc_ret = -99;
         } else if ( i == -90 ) {
               trpc_ret = -102;
         } else if ( i == -1027 ) {
               trpc_ret = -103;
         } else if ( i == -1030 ) {
               trpc_ret = -10;
         } else if ( i == -1035 ) {
               trpc_ret = -60;
         } else if ( i == -89 ) {
               trpc_ret = -41;
         } else if ( i == -88 ) {
               trpc_ret = -12;
         } else if ( i == -87) {
               trpc_ret = -24;
         } else {
               trpc_ret = -100;
         }
      } 
       if(output_length >= 0) {
      // A 4-byte reply leaves output_index equal to output_length, so the server's code is
      // returned.
      trpc_ret = EFRPCUtility.bufferToint32(output, output_index, my_trpc_version, server_handle, my_encrypt);
      output_index += 4;
      if (output_index != output_length) {
         System.err.println( "DL_newSubFile: ERROR: output_index " +           output_index + " != output_length " + output_length);
         trpc_ret = -3;
      }
   }
   }
   // The result reaches newSubFile through the worker's finished call.
   return trpc_ret;
   }

   /**
    * Cached fingerprint answer for DL_newSubFile, kept per HarmonyDL instance.
    */
   private int trpc_blocking_DL_newSubFile_fingerprint = -1;

   /**
    * Worker thread for newSubFile: it runs the direct request or BridgeDL and passes the code to
    * finished.
    */
   public static class trpc_nonblocking_DL_newSubFile extends Thread {
      HarmonySessionHandle		handle;
      HarmonyNBTicket				nbticket;
      int				trpc_use_backwards;
      private final HarmonyDL		dl;
      public trpc_nonblocking_DL_newSubFile(HarmonyDL i_dl,
                        HarmonySessionHandle i_handle,
                        HarmonyNBTicket i_nbticket,
                        int i_trpc_use_backwards) {
         super ("trpc_nonblocking_DL_newSubFile_thread");
         dl = i_dl;
         handle = i_handle;
         nbticket = i_nbticket;
         trpc_use_backwards = i_trpc_use_backwards;
      }
      public void free () {
         handle = null;
         nbticket = null;
      }
      public void run() {
          int ret = 0;
          if (trpc_use_backwards == 0) {
            // nbticket goes to trpc_call as well as to finished.
            ret = dl.trpc_blocking_DL_newSubFile ( handle, nbticket);
         } else {
            ret = new BridgeDL().newSubFile ( handle, nbticket);
         }
         if (nbticket != null) {
            nbticket.finished(ret);
         }
         free ();
         return;
      }
   }
   /**
    * Same dispatch as cancel. With a caller ticket it returns 0 at once.
    */
   public int newSubFile (HarmonySessionHandle i_handle,
                        HarmonyNBTicket i_nbticket) {
     int ret = 0;
     int trpc_use_backwards = 0;
     int trpc_nonblocking = 0;

     trpc_nonblocking = ( 1 );
      if (i_handle.server_handle != null) {
         if (i_handle.server_handle.backwards) {
            trpc_use_backwards = 1;
         }
      }
      if (trpc_nonblocking == 1) {
         if (i_nbticket == null) {
            if (trpc_use_backwards != 0){
               // The bridge runs on this thread, with a null ticket, and its code is returned
               // directly.
               ret = new BridgeDL().newSubFile ( i_handle,  i_nbticket);
            } else {
               HarmonyNBTicket new_ticket = new HarmonyNBTicket();
               // The worker is started here and this thread waits on the private ticket for its
               // code.
               trpc_nonblocking_DL_newSubFile th = new HarmonyDL.trpc_nonblocking_DL_newSubFile( this, i_handle, new_ticket, trpc_use_backwards );
               th.start();
               new_ticket.block();  // Blocks on nbticket until blocking call is complete
               new_ticket.cancel();
                th = null;
                double[]   progress = new double[1];
                int[]   status_code = new int[1];
                int[]   return_value = new int[1];
                new_ticket.check_progress(progress, status_code, return_value);
                new_ticket = null;
               // ret is whatever the worker passed to finished.
               ret = return_value[0];
            }
         } else {
            ret = 0;
            i_nbticket.server_handle = i_handle.server_handle;
               trpc_nonblocking_DL_newSubFile th = new HarmonyDL.trpc_nonblocking_DL_newSubFile( this, i_handle, i_nbticket, trpc_use_backwards );
               // With a caller ticket the worker is queued and this method returns 0 straight
               // away.
               i_handle.server_handle.addFunction(th);
               th = null;
         }
      } 
   return ret;
   }

   /**
    * Sends DL_appendShowpageForEPS with the session's secure_handle.
    */
   public int trpc_blocking_DL_appendShowpageForEPS(HarmonySessionHandle handle, HarmonyNBTicket ticket) {
      int input_length = 0;
      int input_index = 0;
      int output_length = 0;
      int output_index = 0;
      byte[ ] input = null;
      byte[ ] output = null;
      int trpc_ret = 0;
      int i = 0;
      int has_present_tag = 0;
      int call_is_aborted = 0;
      // The session's server handle supplies the lock, the counter, the settings and the socket.
      HarmonyServerHandle server_handle = handle.server_handle;
      String my_id = 
"58bd02a1c18a73cd9675b72c5c8cf40b";
   String library_md5 = 
"c6bb36ad7b53b55f7a12c9a424388cef";
 has_present_tag = 1 * (int)'\020'; ; 
 // The lookup needs a server handle; without one the cache stays -1 and the test below returns
 // -12.
 if (trpc_blocking_DL_appendShowpageForEPS_fingerprint == -1 && handle != null && handle.server_handle != null) {
trpc_blocking_DL_appendShowpageForEPS_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(my_id, library_md5);
} if (trpc_blocking_DL_appendShowpageForEPS_fingerprint == 0) { return -99; }
 if (trpc_blocking_DL_appendShowpageForEPS_fingerprint == -2) {
   trpc_blocking_DL_appendShowpageForEPS_fingerprint = -1;
} ; if (handle.server_handle == null) {
   return -12;
} ; synchronized (server_handle.fish_state_mutex) {
      long fish_counter = EFRPCUtility.getFishCounter(server_handle);
      int my_trpc_version = handle.server_handle.trpc_version;
      int my_encrypt = handle.server_handle.encrypt;
      boolean my_zero_terminator = handle.server_handle.zero_terminator;
 // The request is only the int32 secure_handle, 4 bytes.
 input_length += 0; input_length += 4;; input_length += 0; ; if (input_length > 0) { input= new byte[input_length]; } ; EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, my_trpc_version, server_handle, my_encrypt); input_index += 4; ; if (input_index != input_length) {
         System.err.println("DL_appendShowpageForEPS: ERROR: input_index " +             input_index + " != input_length " + input_length);
      }

      int[ ] trpc_exception = new int[1];
      trpc_exception[0] = 0;

      if (has_present_tag == 0 ) {
         trpc_exception[0] = -89 ;
         output = null;
      }

      // No socket means nothing is sent and the result becomes -12.
      if (handle.server_handle.m_socket == null) {
          trpc_exception[0] = -88;
          output = null;
      }

      if (trpc_exception[0] == 0) {
           if (trpc_blocking_DL_appendShowpageForEPS_fingerprint == 1) {
              output = handle.server_handle.m_socket.trpc_call("DL_appendShowpageForEPS",
                                         input,
                                         trpc_exception,
                                         my_trpc_version,
                                         1,
                                         10,
                                         handle.server_handle.timeout,
                                         0,
                                         fish_counter,
                                         "match", ticket);
           } else {
               output = handle.server_handle.m_socket.trpc_call("DL_appendShowpageForEPS",
                                         input,
                                         trpc_exception,
                                         my_trpc_version,
                                         1,
                                         10,
                                         handle.server_handle.timeout,
                                         0,
                                         fish_counter,
                                         library_md5, ticket);
           }
      }

      if (output != null) {
          // The reply's length becomes the end point the decoder must reach.
          output_length = output.length;
      } else {
          if (trpc_exception[0] >= 0 ) {
             trpc_exception[0] = -1030;
          }
      }
      if (trpc_exception[0] < 0) {
         i = trpc_exception[0];
         output_length = i;
         if ( i == -2 ) {
               trpc_ret = -2;
         } else if ( i == -4 ) {
               trpc_ret = -99;
         } else if ( i == -90 ) {
               trpc_ret = -102;
         } else if ( i == -1027 ) {
               trpc_ret = -103;
         } else if ( i == -1030 ) {
               trpc_ret = -10;
         } else if ( i == -1035 ) {
               trpc_ret = -60;
         } else if ( i == -89 ) {
               trpc_ret = -41;
         } else if ( i == -88 ) {
               trpc_ret = -12;
         } else if ( i == -87) {
               trpc_ret = -24;
         } else {
               trpc_ret = -100;
         }
      } 
       if(output_length >= 0) {
      // A 4-byte reply leaves output_index equal to output_length, so the server's code is
      // returned; anything longer or shorter gives -3.
      trpc_ret = EFRPCUtility.bufferToint32(output, output_index, my_trpc_version, server_handle, my_encrypt);
      output_index += 4;
      if (output_index != output_length) {
         System.err.println( "DL_appendShowpageForEPS: ERROR: output_index " +           output_index + " != output_length " + output_length);
         trpc_ret = -3;
      }
   }
   }
   return trpc_ret;
   }

   /**
    * Cached fingerprint answer for DL_appendShowpageForEPS, kept per HarmonyDL instance.
    */
   private int trpc_blocking_DL_appendShowpageForEPS_fingerprint = -1;

   /**
    * Worker thread for appendShowpageForEPS: it runs the direct request or BridgeDL and passes the
    * code to finished.
    */
   public static class trpc_nonblocking_DL_appendShowpageForEPS extends Thread {
      HarmonySessionHandle		handle;
      HarmonyNBTicket				nbticket;
      int				trpc_use_backwards;
      private final HarmonyDL		dl;
      public trpc_nonblocking_DL_appendShowpageForEPS(HarmonyDL i_dl,
                        HarmonySessionHandle i_handle,
                        HarmonyNBTicket i_nbticket,
                        int i_trpc_use_backwards) {
         super ("trpc_nonblocking_DL_appendShowpageForEPS_thread");
         dl = i_dl;
         handle = i_handle;
         nbticket = i_nbticket;
         trpc_use_backwards = i_trpc_use_backwards;
      }
      public void free () {
         handle = null;
         nbticket = null;
      }
      public void run() {
          int ret = 0;
          if (trpc_use_backwards == 0) {
            // nbticket goes to trpc_call as well as to finished.
            ret = dl.trpc_blocking_DL_appendShowpageForEPS ( handle, nbticket);
         } else {
            ret = new BridgeDL().appendShowpageForEPS ( handle, nbticket);
         }
         if (nbticket != null) {
            nbticket.finished(ret);
         }
         free ();
         return;
      }
   }
   /**
    * Same dispatch as cancel. With a caller ticket it returns 0 at once.
    */
   public int appendShowpageForEPS (HarmonySessionHandle i_handle,
                        HarmonyNBTicket i_nbticket) {
     int ret = 0;
     int trpc_use_backwards = 0;
     int trpc_nonblocking = 0;

     trpc_nonblocking = ( 1 );
      if (i_handle.server_handle != null) {
         if (i_handle.server_handle.backwards) {
            trpc_use_backwards = 1;
         }
      }
      if (trpc_nonblocking == 1) {
         if (i_nbticket == null) {
            if (trpc_use_backwards != 0){
               // The bridge runs on this thread, with a null ticket, and its code is returned
               // directly.
               ret = new BridgeDL().appendShowpageForEPS ( i_handle,  i_nbticket);
            } else {
               HarmonyNBTicket new_ticket = new HarmonyNBTicket();
               // The worker is started here and this thread waits on the private ticket for its
               // code.
               trpc_nonblocking_DL_appendShowpageForEPS th = new HarmonyDL.trpc_nonblocking_DL_appendShowpageForEPS( this, i_handle, new_ticket, trpc_use_backwards );
               th.start();
               new_ticket.block();  // Blocks on nbticket until blocking call is complete
               new_ticket.cancel();
                th = null;
                double[]   progress = new double[1];
                int[]   status_code = new int[1];
                int[]   return_value = new int[1];
                new_ticket.check_progress(progress, status_code, return_value);
                new_ticket = null;
               // ret is whatever the worker passed to finished.
               ret = return_value[0];
            }
         } else {
            ret = 0;
            i_nbticket.server_handle = i_handle.server_handle;
               trpc_nonblocking_DL_appendShowpageForEPS th = new HarmonyDL.trpc_nonblocking_DL_appendShowpageForEPS( this, i_handle, i_nbticket, trpc_use_backwards );
               // With a caller ticket the worker is queued and this method returns 0 straight
               // away.
               i_handle.server_handle.addFunction(th);
               th = null;
         }
      } 
   return ret;
   }

   /**
    * Asks for result data. It sends the capacity in length[0], and on success writes the received
    * byte count back to length[0] and the bytes into buf.
    */
   public int trpc_blocking_DL_readResult(HarmonySessionHandle handle, byte[ ] buf, int[] length, int timeout, HarmonyNBTicket ticket) {
      int input_length = 0;
      int input_index = 0;
      int output_length = 0;
      int output_index = 0;
      int trpc_ret = 0;
      int i = 0;
      byte[ ] input = null;
      byte[ ] output = null;
      int has_present_tag = 0;
      int call_is_aborted = 0;
      // The session's server handle supplies the lock, the counter, the settings and the socket.
      HarmonyServerHandle server_handle = handle.server_handle;
      String my_id = 
"c95f9d072add65c79d9d02d97e8e6ddd";
   String library_md5 = 
"b2980ea78364f053acf6202cdfb1a20c";
 has_present_tag = 1 * (int)'\020'; ; 
 // The lookup needs a server handle; without one the cache stays -1 and the test below returns
 // -12.
 if (trpc_blocking_DL_readResult_fingerprint == -1 && handle != null && handle.server_handle != null) {
trpc_blocking_DL_readResult_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(my_id, library_md5);
} if (trpc_blocking_DL_readResult_fingerprint == 0) { return -99; }
 if (trpc_blocking_DL_readResult_fingerprint == -2) {
   trpc_blocking_DL_readResult_fingerprint = -1;
} ; if (handle.server_handle == null) {
   return -12;
} ; synchronized (server_handle.fish_state_mutex) {
      long fish_counter = EFRPCUtility.getFishCounter(server_handle);
      int my_trpc_version = handle.server_handle.trpc_version;
      int my_encrypt = handle.server_handle.encrypt;
      boolean my_zero_terminator = handle.server_handle.zero_terminator;
 // The request is: int32 timeout; a presence byte for length followed by length[0] as int32 when
 // given; a presence byte for buf with no payload, so the buffer contents are never sent; then the
 // int32 secure_handle. With length given this is 4 + 1 + 4 + 1 + 4 = 14 bytes, and 10 bytes
 // without it.
 input_length += 0; input_length += 4;; input_length += 1;; if ( length != null) {input_length+= 4; } input_length += 1; input_length += 4; ; if (input_length > 0) { input= new byte[input_length]; } ; EFRPCUtility.int32ToBuffer(input, input_index, timeout, my_trpc_version, server_handle, my_encrypt); input_index += 4; if (length == null) { input[  input_index++ ] = (byte)0;; } else { input[  input_index++ ] = (byte) 16;EFRPCUtility.int32ToBuffer(input, input_index, length[0], my_trpc_version, server_handle, my_encrypt); input_index += 4; } if (buf == null) { input[  input_index++ ] = (byte)0;; } else { input[  input_index++ ] = (byte) 16;} EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, my_trpc_version, server_handle, my_encrypt); input_index += 4; ; if (input_index != input_length) {
         System.err.println("DL_readResult: ERROR: input_index " +             input_index + " != input_length " + input_length);
      }

      int[ ] trpc_exception = new int[1];
      trpc_exception[0] = 0;

      if (has_present_tag == 0 ) {
         trpc_exception[0] = -89 ;
         output = null;
      }

      // No socket means nothing is sent and the result becomes -12.
      if (handle.server_handle.m_socket == null) {
          trpc_exception[0] = -88;
          output = null;
      }

      if (trpc_exception[0] == 0) {
           if (trpc_blocking_DL_readResult_fingerprint == 1) {
              // The timeout argument travels inside the request; trpc_call itself still gets the
              // server handle's own timeout.
              output = handle.server_handle.m_socket.trpc_call("DL_readResult",
                                         input,
                                         trpc_exception,
                                         my_trpc_version,
                                         1,
                                         10,
                                         handle.server_handle.timeout,
                                         0,
                                         fish_counter,
                                         "match", ticket);
           } else {
               output = handle.server_handle.m_socket.trpc_call("DL_readResult",
                                         input,
                                         trpc_exception,
                                         my_trpc_version,
                                         1,
                                         10,
                                         handle.server_handle.timeout,
                                         0,
                                         fish_counter,
                                         library_md5, ticket);
           }
      }

      if (output != null) {
          // The reply's length bounds the payload check and the final index check.
          output_length = output.length;
      } else {
          if (trpc_exception[0] >= 0 ) {
             trpc_exception[0] = -1030;
          }
      }
      if (trpc_exception[0] < 0) {
         i = trpc_exception[0];
         output_length = i;
         if ( i == -2 ) {
               trpc_ret = -2;
         } else if ( i == -4 ) {
               trpc_ret = -99;
         } else if ( i == -90 ) {
               trpc_ret = -102;
         } else if ( i == -1027 ) {
               trpc_ret = -103;
         } else if ( i == -1030 ) {
               trpc_ret = -10;
         } else if ( i == -1035 ) {
               trpc_ret = -60;
         } else if ( i == -89 ) {
               trpc_ret = -41;
         } else if ( i == -88 ) {
               trpc_ret = -12;
         } else if ( i == -87) {
               trpc_ret = -24;
         } else {
               trpc_ret = -100;
         }
      } 
       if(output_length >= 0) {
      // The return code comes first; the length and data sections follow it.
      trpc_ret = EFRPCUtility.bufferToint32(output, output_index, my_trpc_version, server_handle, my_encrypt);
      output_index += 4;
 // After the return code the reply holds a presence byte for length with its int32, then a
 // presence byte for buf with length[0] payload bytes. If the server leaves length out, the local
 // length reference is nulled, so any payload that follows is refused. A payload is refused with
 // -3 when length or buf is null, when length[0] is negative or larger than buf, or when it
 // exceeds the bytes left. In that case output_index jumps to the end and the rest of the reply is
 // skipped. When the caller passed no length, its int32 is stepped over, and any payload is then
 // refused for the same reason. Payload bytes are decrypted one at a time under the same
 // version-10-and-encrypt rule used for sending.
 if (length != null) { if (output[ output_index++ ] == 0) { length = null; } else { length[0] =  EFRPCUtility.bufferToint32(output, output_index, my_trpc_version, server_handle, my_encrypt); output_index += 4; } } else { if (output[output_index++] == 0) { ; } else {output_index += 4; }} if ( output[output_index++] == 0) { } else if (length == null || buf == null || length[0] < 0 || length[0] > buf.length || length[0] > output_length - output_index) { trpc_ret = -3; output_index = output_length; } else {for(i=0; i<  length[0]; i++) {; if (my_trpc_version >= 10 && my_encrypt == 1) {; buf[0+ i] = EFRPCUtility.decryptByte( output[  output_index], server_handle);; } else { buf[0+ i] = output[  output_index];; } output_index++; } };
      // For a reply of 4 + 1 + 4 + 1 + 100 = 110 bytes with length[0] 100 and a 64-byte buf, the
      // payload is refused, output_index jumps to 110, and the result is -3.
      if (output_index != output_length) {
         System.err.println( "DL_readResult: ERROR: output_index " +           output_index + " != output_length " + output_length);
         trpc_ret = -3;
      }
   }
   }
   // On a refused payload, length[0] may already hold the server's count even though buf was not
   // filled.
   return trpc_ret;
   }

   /**
    * Cached fingerprint answer for DL_readResult, kept per HarmonyDL instance.
    */
   private int trpc_blocking_DL_readResult_fingerprint = -1;

   /**
    * Worker thread for readResult: it passes the caller's buf and length arrays straight to the
    * request, so the data lands in them before finished is called.
    */
   public static class trpc_nonblocking_DL_readResult extends Thread {
      HarmonySessionHandle		handle;
      byte []		buf;
      int				buf_is_null;
      /**
       * length is the caller's array: its first element goes out as the capacity and comes back as
       * the received count.
       */
      int []				length;
      int				length_is_null;
      /**
       * timeout is the int sent inside the request body.
       */
      int				timeout;
      HarmonyNBTicket				nbticket;
      int				trpc_use_backwards;
      private final HarmonyDL		dl;
      public trpc_nonblocking_DL_readResult(HarmonyDL i_dl,
                        HarmonySessionHandle i_handle,
                        byte [ ] i_buf,
                        int[] i_length,
                        int i_timeout,
                        HarmonyNBTicket i_nbticket,
                        int i_trpc_use_backwards) {
         super ("trpc_nonblocking_DL_readResult_thread");
         dl = i_dl;
         buf_is_null = 0;
         length_is_null = 0;
         handle = i_handle;
         buf = i_buf;
         length = i_length;
         timeout = i_timeout;
         nbticket = i_nbticket;
         trpc_use_backwards = i_trpc_use_backwards;
      }
      /**
       * free clears handle, buf and nbticket; length and timeout stay set on the thread object.
       */
      public void free () {
         handle = null;
         buf = null;
         nbticket = null;
      }
      public void run() {
          int ret = 0;
          if (trpc_use_backwards == 0) {
            ret = dl.trpc_blocking_DL_readResult ( handle, buf, length, timeout, nbticket);
         } else {
            // The bridge receives the same arrays, timeout and ticket.
            ret = new BridgeDL().readResult ( handle, buf, length, timeout, nbticket);
         }
         if (nbticket != null) {
            nbticket.finished(ret);
         }
         free ();
         return;
      }
   }
   /**
    * Same dispatch as cancel. With a caller ticket, buf and length are filled only when the ticket
    * finishes.
    */
   public int readResult (HarmonySessionHandle i_handle,
                        byte [ ] i_buf,
                        int[] i_length,
                        int i_timeout,
                        HarmonyNBTicket i_nbticket) {
     int ret = 0;
     int trpc_use_backwards = 0;
     int trpc_nonblocking = 0;

     trpc_nonblocking = ( 1 );
      if (i_handle.server_handle != null) {
         if (i_handle.server_handle.backwards) {
            trpc_use_backwards = 1;
         }
      }
      if (trpc_nonblocking == 1) {
         if (i_nbticket == null) {
            if (trpc_use_backwards != 0){
               // The bridge runs on this thread, with a null ticket, and its code is returned
               // directly.
               ret = new BridgeDL().readResult ( i_handle, i_buf, i_length, i_timeout,  i_nbticket);
            } else {
               HarmonyNBTicket new_ticket = new HarmonyNBTicket();
               // The worker gets the caller's arrays, so buf and length hold the result once block
               // returns.
               trpc_nonblocking_DL_readResult th = new HarmonyDL.trpc_nonblocking_DL_readResult( this, i_handle, i_buf, i_length, i_timeout, new_ticket, trpc_use_backwards );
               th.start();
               new_ticket.block();  // Blocks on nbticket until blocking call is complete
               new_ticket.cancel();
                th = null;
                double[]   progress = new double[1];
                int[]   status_code = new int[1];
                int[]   return_value = new int[1];
                new_ticket.check_progress(progress, status_code, return_value);
                new_ticket = null;
               // ret is -3 when the payload was refused; length[0] can hold the server's count
               // even then.
               ret = return_value[0];
            }
         } else {
            ret = 0;
            i_nbticket.server_handle = i_handle.server_handle;
               trpc_nonblocking_DL_readResult th = new HarmonyDL.trpc_nonblocking_DL_readResult( this, i_handle, i_buf, i_length, i_timeout, i_nbticket, trpc_use_backwards );
               i_handle.server_handle.addFunction(th);
               th = null;
         }
      } 
   return ret;
   }

   /**
    * Asks the server for its DL API version. It returns nothing, and a null handle returns before
    * any call.
    */
   public void trpc_blocking_DL_query_api_version(HarmonyServerHandle handle, int[] major_version, int[] minor_version, HarmonyNBTicket ticket) {
      int input_length = 0;
      int input_index = 0;
      int output_length = 0;
      int output_index = 0;
      int i = 0;
      byte[ ] input = null;
      byte[ ] output = null;
      int has_present_tag = 0;
      int call_is_aborted = 0;
      // Here the argument is the server handle itself, not a session, and no secure_handle is
      // sent.
      HarmonyServerHandle server_handle = handle;
      String my_id = 
"df9e96da2947f789280f130ef81ce128";
   String library_md5 = 
"cb1c90f7895b3f1b9ed52c9b01ab02a5";
 // has_present_tag is 16 and is not cleared, so only a missing socket stops the request.
 has_present_tag = 1 * (int)'\020'; ; 
 if (handle == null) {
   return ;
} ; synchronized (server_handle.fish_state_mutex) {
      // The counter is read under the lock, as for the session calls.
      long fish_counter = EFRPCUtility.getFishCounter(server_handle);
      int my_trpc_version = handle.trpc_version;
      int my_encrypt = handle.encrypt;
      boolean my_zero_terminator = handle.zero_terminator;
 // The request is just two presence bytes, minor first then major; no values are sent.
 input_length += 0; input_length += 0; input_length += 1; input_length += 1; ; if (input_length > 0) { input= new byte[input_length]; } ; if (minor_version == null)  { input[  input_index++ ] = (byte)0;; } else { input[  input_index++ ] = (byte) 16;} ; if (major_version == null)  { input[  input_index++ ] = (byte)0;; } else { input[  input_index++ ] = (byte) 16;} ; if (input_index != input_length) {
         System.err.println("DL_query_api_version: ERROR: input_index " +             input_index + " != input_length " + input_length);
      }

      int[ ] trpc_exception = new int[1];
      trpc_exception[0] = 0;

      if (has_present_tag == 0 ) {
         trpc_exception[0] = -89 ;
         output = null;
      }

      if (handle.m_socket == null) {
          trpc_exception[0] = -88;
          output = null;
      }

      if (trpc_exception[0] == 0) {
           // No lookup is made for this call, so this field stays -1 and library_md5 is always
           // passed.
           if (trpc_blocking_DL_query_api_version_fingerprint == 1) {
              output = handle.m_socket.trpc_call("DL_query_api_version",
                                         input,
                                         trpc_exception,
                                         my_trpc_version,
                                         1,
                                         10,
                                         handle.timeout,
                                         0,
                                         fish_counter,
                                         "match", ticket);
           } else {
               output = handle.m_socket.trpc_call("DL_query_api_version",
                                         input,
                                         trpc_exception,
                                         my_trpc_version,
                                         1,
                                         10,
                                         handle.timeout,
                                         0,
                                         fish_counter,
                                         library_md5, ticket);
           }
      }

      if (output != null) {
          output_length = output.length;
      } else {
          if (trpc_exception[0] >= 0 ) {
             trpc_exception[0] = -1030;
          }
      }
      // Error codes are not mapped here. On any failure the arrays keep what they held, and with a
      // void return the caller cannot tell the call failed.
      if (trpc_exception[0] < 0) {
         i = trpc_exception[0];
         // output_length takes the negative code, which is enough to skip the decode below.
         output_length = i;
      } 
       if(output_length >= 0) {
       // The reply holds minor then major, each as a presence byte with an int32. A value the
       // caller passed null for is stepped over. A reply of the wrong length is only logged.
       if  (minor_version != null) { if (output[output_index++] == 0) { ; } else {minor_version[0] =  EFRPCUtility.bufferToint32(output, output_index, my_trpc_version, server_handle, my_encrypt); output_index += 4; } } else { if (output[output_index++] == 0) { ; } else {output_index += 4; }} if  (major_version != null) { if (output[output_index++] == 0) { ; } else {major_version[0] =  EFRPCUtility.bufferToint32(output, output_index, my_trpc_version, server_handle, my_encrypt); output_index += 4; } } else { if (output[output_index++] == 0) { ; } else {output_index += 4; }};
      // For a reply of 1 + 4 + 1 + 4 = 10 bytes, minor and major are both read and output_index
      // ends at 10.
      if (output_index != output_length) {
         System.err.println( "DL_query_api_version: ERROR: output_index " +           output_index + " != output_length " + output_length);
      }
   }
   }
   }
   private int trpc_blocking_DL_query_api_version_fingerprint = -1;

   /**
    * Worker thread for query_api_version: it fills the caller's version arrays through the direct
    * request or BridgeDL, then signals its ticket.
    */
   public static class trpc_nonblocking_DL_query_api_version extends Thread {
      HarmonyServerHandle		server_handle;
      int[ ]		major_version;
      int				major_version_is_null;
      int[ ]		minor_version;
      int				minor_version_is_null;
      HarmonyNBTicket				nbticket;
      int				trpc_use_backwards;
      private final HarmonyDL		dl;
      public trpc_nonblocking_DL_query_api_version(HarmonyDL i_dl,
                        HarmonyServerHandle i_server_handle,
                        int[ ] i_major_version,
                        int[ ] i_minor_version,
                        HarmonyNBTicket i_nbticket,
                        int i_trpc_use_backwards) {
         super ("trpc_nonblocking_DL_query_api_version_thread");
         dl = i_dl;
         major_version_is_null = 0;
         minor_version_is_null = 0;
         // server_handle is the one the request is sent on; no session handle is involved.
         server_handle = i_server_handle;
         major_version = i_major_version;
         minor_version = i_minor_version;
         nbticket = i_nbticket;
         trpc_use_backwards = i_trpc_use_backwards;
      }
      public void free () {
         server_handle = null;
         nbticket = null;
      }
      /**
       * The call has no return value, so finished is called without one.
       */
      public void run() {
          if (trpc_use_backwards == 0) {
             dl.trpc_blocking_DL_query_api_version ( server_handle, major_version, minor_version, nbticket);
         } else {
             // The bridge receives the same arrays and ticket.
             new BridgeDL().query_api_version ( server_handle, major_version, minor_version, nbticket);
         }
         if (nbticket != null) {
            nbticket.finished();
         }
         free ();
         return;
      }
   }
   /**
    * Same dispatch as cancel, but with no result to return; with no ticket, the arrays are filled
    * when this returns.
    */
   public void query_api_version (HarmonyServerHandle i_server_handle,
                        int[ ] i_major_version,
                        int[ ] i_minor_version,
                        HarmonyNBTicket i_nbticket) {
     int trpc_use_backwards = 0;
     int trpc_nonblocking = 0;

     trpc_nonblocking = ( 1 );
      // A null server handle keeps the direct path, where the worker returns at once and leaves
      // the arrays as they were.
      if (i_server_handle != null) {
         if (i_server_handle.backwards) {
            trpc_use_backwards = 1;
         }
      }
      if (trpc_nonblocking == 1) {
         if (i_nbticket == null) {
            if (trpc_use_backwards != 0){
               new BridgeDL().query_api_version ( i_server_handle, i_major_version, i_minor_version,  i_nbticket);
            } else {
               HarmonyNBTicket new_ticket = new HarmonyNBTicket();
               trpc_nonblocking_DL_query_api_version th = new HarmonyDL.trpc_nonblocking_DL_query_api_version( this, i_server_handle, i_major_version, i_minor_version, new_ticket, trpc_use_backwards );
               th.start();
               new_ticket.block();  // Blocks on nbticket until blocking call is complete
               new_ticket.cancel();
                th = null;
                double[]   progress = new double[1];
                int[]   status_code = new int[1];
                int[]   return_value = new int[1];
                new_ticket.check_progress(progress, status_code, return_value);
                // Nothing is read from the private ticket, since the call has no result code.
                new_ticket = null;
            }
         } else {
            // The caller's ticket is bound to this server handle before the worker is queued.
            i_nbticket.server_handle = i_server_handle;
               trpc_nonblocking_DL_query_api_version th = new HarmonyDL.trpc_nonblocking_DL_query_api_version( this, i_server_handle, i_major_version, i_minor_version, i_nbticket, trpc_use_backwards );
               // The query is queued, and the arrays are filled later, when the worker has run.
               i_server_handle.addFunction(th);
               th = null;
         }
      } 
   }

   /**
    * Worker thread for client_api_version; it reads the fixed local version or BridgeDL.
    */
   public static class trpc_nonblocking_DL_client_api_version extends Thread {
      /**
       * The arrays are the caller's; free clears only the ticket and leaves them referenced.
       */
      int[ ]		major_version;
      int				major_version_is_null;
      int[ ]		minor_version;
      int				minor_version_is_null;
      HarmonyNBTicket				nbticket;
      int				trpc_use_backwards;
      private final HarmonyDL		dl;
      public trpc_nonblocking_DL_client_api_version(HarmonyDL i_dl,
                        int[ ] i_major_version,
                        int[ ] i_minor_version,
                        HarmonyNBTicket i_nbticket,
                        int i_trpc_use_backwards) {
         super ("trpc_nonblocking_DL_client_api_version_thread");
         dl = i_dl;
         major_version_is_null = 0;
         minor_version_is_null = 0;
         major_version = i_major_version;
         minor_version = i_minor_version;
         nbticket = i_nbticket;
         trpc_use_backwards = i_trpc_use_backwards;
      }
      public void free () {
         nbticket = null;
      }
      public void run() {
          // Both places in this class that create this worker pass trpc_use_backwards 0, so the
          // local branch is the one that runs.
          if (trpc_use_backwards == 0) {
             // The fixed version is written into the caller's arrays on this worker thread.
             dl.trpc_blocking_DL_client_api_version ( major_version, minor_version, nbticket);
         } else {
             new BridgeDL().client_api_version ( major_version, minor_version, nbticket);
         }
         if (nbticket != null) {
            nbticket.finished();
         }
         free ();
         return;
      }
   }
   /**
    * Never selects the bridge on its own; it always runs the local version through a thread.
    */
   public void client_api_version (int[ ] i_major_version,
                        int[ ] i_minor_version,
                        HarmonyNBTicket i_nbticket) {
     int trpc_use_backwards = 0;
     int trpc_nonblocking = 0;

     trpc_nonblocking = ( 1 );
      if (trpc_nonblocking == 1) {
         if (i_nbticket == null) {
            if (trpc_use_backwards == 0){
               HarmonyNBTicket new_ticket = new HarmonyNBTicket();
               trpc_nonblocking_DL_client_api_version th = new HarmonyDL.trpc_nonblocking_DL_client_api_version( this, i_major_version, i_minor_version, new_ticket, trpc_use_backwards );
               // Even for two fixed values a worker is started and this thread waits on the
               // private ticket until it finishes.
               th.start();
               new_ticket.block();  // Blocks on nbticket until blocking call is complete
               new_ticket.cancel();
                th = null;
                double[]   progress = new double[1];
                int[]   status_code = new int[1];
                int[]   return_value = new int[1];
                new_ticket.check_progress(progress, status_code, return_value);
                // No return code is read; the arrays already hold 1 and 10 at this point.
                new_ticket = null;
            }
         } else {
            // No server is involved, so the ticket's server_handle is cleared.
            i_nbticket.server_handle = null;
               trpc_nonblocking_DL_client_api_version th = new HarmonyDL.trpc_nonblocking_DL_client_api_version( this, i_major_version, i_minor_version, i_nbticket, trpc_use_backwards );
               // With a caller ticket the arrays are filled on the worker, and finished is then
               // called on that ticket.
               th.start();
               th = null;
         }
      } 
   }

   /**
    * Package-private, so code outside the package reaches it only through client_api_version.
    */
   void trpc_blocking_DL_client_api_version ( int[ ] i_major_version,
                        int[ ] i_minor_version,
                        HarmonyNBTicket i_nbticket){
	// Answered locally with fixed values and no server call. Both arrays must be non-null with at
	// least one element.
	i_major_version[0] = 1;
	i_minor_version[0] = 10;

   }
}
