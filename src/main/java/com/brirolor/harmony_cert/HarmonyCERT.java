package com.brirolor.harmony_cert;

import com.brirolor.harmony_bridge.BridgeCERT;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Instances carry no connection state of their own: apart from the static key-name constants, the
 * only fields are one cached lookup result per remote function. One HarmonyCERT can therefore
 * serve many sessions, but a lookup result it caches for a function applies to every server handle
 * that instance is later used with.
 */
public class HarmonyCERT
   {
   /**
    * Each constant pairs a Java name with a fixed key string, for example CN with "CommonName" and
    * VALID_DAYS with "ValidNumDays"; code that uses the constants depends on these exact
    * spellings, so the values must not be edited casually.
    */
   public static final String COUNTRY_NAME = "CountryName";
   public static final String STATE_NAME = "StateName";
   public static final String CITY_NAME = "CityName";
   public static final String ORG_NAME = "OrgName";
   public static final String ORG_UNIT = "OrgUnit";
   public static final String CN = "CommonName";
   public static final String EMAIL_ADDR = "EmailAddr";
   public static final String KEY_TYPE = "KeyType";
   public static final String KEY_SIZE = "KeySize";
   public static final String VALID_DAYS = "ValidNumDays";

   /**
    * Opens a session with the credentials stored on server_handle rather than ones passed in. A
    * null handle returns -12 at once; otherwise the work goes to trpc_physical_CERT_openSession
    * with a null ticket, so that wrapper creates its own worker, waits on a private ticket and
    * only then hands the result back here.
    */
   int trpc_blocking_CERT_openSession(
      HarmonyServerHandle server_handle,
      HarmonySessionHandle session,
      HarmonyNBTicket nbticket)
   {
      if (server_handle == null)
         return -12;
      return trpc_physical_CERT_openSession(server_handle,
                                            server_handle.username,
                                            server_handle.password,
                                            session,
                                            null);
   }

   /**
    * Performs one CERT_openSession exchange for explicit username and password bytes. The result
    * is the server's 4-byte status on a well-formed reply, -99 or -12 before any I/O, a mapped
    * transport code such as -41 for a null session, or -3 when the reply length disagrees with
    * what was decoded. A reply that flags a handle updates session.secure_handle, which every
    * later call sends.
    */
   public int trpc_physical_trpc_blocking_CERT_openSession(
      HarmonyServerHandle server_handle,
      byte username[],
      byte password[],
      HarmonySessionHandle session,
      HarmonyNBTicket nbticket)
   {
      int con_idx = 0;
      int output_idx = 0;
      int output_len = 0;
      int con_len = 0;
      byte[] c_in_b_con = null;
      byte[] c_out_b_con = null;
      int return_val = 0;

      // Presence marker written before a non-null argument, while a 0 byte marks an absent one;
      // the other methods in this class write the literal 16, which is the same value.
      final int BASTYPE_LSTRING_DEF = 0x10;

      boolean null_pointer;

      // client and server fingerprints
      String client_fingerprint = "0ff27e54db806d4142d8b287068030ed";
      String harmony_c_dot_version = "71230c7d88409cc3f2438001c87747a7";

      // The lookup only runs while the cache still holds -1 and a handle exists; with a null
      // handle it is skipped, the null check below returns -12, and the cache stays at -1 for the
      // next call.
      if (trpc_blocking_CERT_openSession_fingerprint == -1 && server_handle != null)
      {
          trpc_blocking_CERT_openSession_fingerprint = server_handle.trpc_client_fingerprint_lookup(client_fingerprint, harmony_c_dot_version);
      }

      // fingerprint == 0  means do not call server
      if (trpc_blocking_CERT_openSession_fingerprint == 0)
      {
          // A cached 0 refuses this and every later openSession through this instance with -99
          // without contacting the server; nothing in this method turns a 0 back into another
          // value.
          return -99;
      }
      // fingerprint == -2  resets the fingerprint to -1
      else if (trpc_blocking_CERT_openSession_fingerprint == -2)
      {
          // Resetting -2 to -1 forces a fresh lookup on the next call, but this call still goes
          // ahead; because the value is no longer 1, it sends harmony_c_dot_version instead of
          // "match".
          trpc_blocking_CERT_openSession_fingerprint = -1;
      }

      if (server_handle == null)
      {
         return -12;

      }

     // must synchronize updating fish counter, as multiple threads calling server functions can be concurrently updating
      // fish counter within a connection
      synchronized (server_handle.fish_state_mutex)  // synchronize fish counter
      {

            // fish_state_mutex is held from reading the counter until the reply has been decoded,
            // so two calls from this class on one handle never interleave their counter read, send
            // and receive; the counter read here is passed unchanged to trpc_call.
            long server_fish_counter = EFRPCUtility.getFishCounter(server_handle);

         // local variables

         int trpc_version = server_handle.trpc_version;
         int is_encrypt = server_handle.encrypt;
         boolean zero_terminator = server_handle.zero_terminator;

      // Request size: one session flag, one presence byte per credential, and for each non-null
      // credential its bytes plus a terminating zero. Example: username "ab" and password "xyz",
      // with bytestrlen reporting 2 and 3, give 1 + 1 + 3 + 1 + 4 = 10 bytes.
      int sz = 0;
      // session present byte
      sz++;

      // username present byte
      sz ++;

      if (username != null)
      {
        null_pointer = true;
      } else
      {
        null_pointer = false;
      }

      if (null_pointer == true)
      {
          // The +1 reserves room for the zero that both write branches below place after the
          // copied bytes, so the size computed here matches what is written.
          sz += EFRPCUtility.bytestrlen(username) + 1;  // +1 for terminating zero
      }
      // password present byte
      sz++;

      if (password != null)
      {
        null_pointer = true;
      } else
      {
        null_pointer = false;
      }

      if (null_pointer == true)
      {
          sz += EFRPCUtility.bytestrlen(password) + 1;  // +1 for terminating zero
      }

      con_len += sz;

      if (con_len > 0)
      {
          // con_len is at least 3 because of the three flag bytes, so the buffer always exists
          // before the writes that follow.
          c_in_b_con = new byte[con_len];
      }


      // null_pointer is reused from here on: it now records whether session is null, and the check
      // before the socket call reads this value, so a null session becomes transport status -89
      // and result -41 without any bytes being sent.
      null_pointer = false;
      if (session == null)
      {
          null_pointer = true;
      }

      // The session flag is the first byte of the request; no session data is sent, only whether
      // one was supplied.
      if (null_pointer == false)
      {
        c_in_b_con[con_idx++] = (byte) BASTYPE_LSTRING_DEF;
      }
      else
      {
         c_in_b_con[con_idx++] = 0;
      }

      // The bytes go out as session flag, password, username, the reverse of the order the sizes
      // were added up in; the total is the same, but the server reads the password before the
      // username.
      if (password == null)
      {
         c_in_b_con[con_idx++] = 0;
      } else
      {
         c_in_b_con[con_idx++] = (byte) BASTYPE_LSTRING_DEF;

         // Exactly bytestrlen(password) bytes are copied, then a zero. With trpc_version 12 or
         // above, or version 10 or 11 with encrypt equal to 1, those bytes and the zero each pass
         // through encryptByte; version 11 with encrypt 0 sends them plain, version 12 encrypts
         // whatever encrypt holds, and below 10 nothing is encrypted.
         int con_len_enc = EFRPCUtility.bytestrlen(password);
         System.arraycopy(password, 0, c_in_b_con, con_idx, con_len_enc);
         if (trpc_version >= 10 && (trpc_version >= 12 ||  is_encrypt == 1 ) )// need to encrypt
         {
              c_in_b_con[con_idx + con_len_enc] = 0;
              for (int j  = con_idx; j < con_idx + con_len_enc + 1;  j++)
              {
                 c_in_b_con[j] = EFRPCUtility.encryptByte(c_in_b_con[j], server_handle);
              }
              // The +1 steps over the terminator that was written and encrypted in place; the
              // plain branch writes its zero separately, so both branches leave con_idx bytestrlen
              // + 1 further on.
              con_idx += con_len_enc + 1;
         }
         else
         {
             con_idx += con_len_enc;
             c_in_b_con[con_idx++] = 0;
         }

      }


      if (username == null)
      {
         c_in_b_con[con_idx++] = 0;
      } else
      {
         c_in_b_con[con_idx++] = (byte) BASTYPE_LSTRING_DEF;

         // Same encoding as the password, including the version rule for encryption; with username
         // "ab" the two copied bytes and the zero advance con_idx by 3, bringing it to con_len.
         int con_len_enc = EFRPCUtility.bytestrlen(username);
         System.arraycopy(username, 0, c_in_b_con, con_idx, con_len_enc);
         if (trpc_version >= 10 && (trpc_version >= 12 ||  is_encrypt == 1 ) )// need to encrypt
         {
              c_in_b_con[con_idx + con_len_enc] = 0;
              for (int j  = con_idx; j < con_idx + con_len_enc + 1;  j++)
              {
                 c_in_b_con[j] = EFRPCUtility.encryptByte(c_in_b_con[j], server_handle);
              }
              con_idx += con_len_enc + 1;
         }
         else
         {
             con_idx += con_len_enc;
             c_in_b_con[con_idx++] = 0;
         }

      }


   // A size mismatch is only reported on stderr; the request is still sent as built.
   if (con_idx != con_len)
   {
      System.err.println("CERT_openSession: ERROR: input_index " + con_idx + " != input_length " + con_len);


   }

   // A one-element array so trpc_call can hand a status back; 0 means no problem has been detected
   // so far, and any check below may replace it.
   int socket_error_val[] = new int[1];
   socket_error_val[0] = 0;

   if (null_pointer == true)
   {
      socket_error_val[0] = -89;
      c_out_b_con = null;
   }

   // This test runs after the session test and overwrites its -89, so a null session on a handle
   // without a socket reports -88, which maps to -12 rather than -41.
   if (server_handle.m_socket == null)
   {
      socket_error_val[0] = -88;
      c_out_b_con = null;
   }

   if (socket_error_val[0] == 0)
   {

          // A cache value of 1 sends the literal "match"; any other value, including the -1 left
          // by a -2 reset, sends harmony_c_dot_version. The numbers 1, 2 and 0 are the same fixed
          // arguments every trpc_call in this class passes.
          if (trpc_blocking_CERT_openSession_fingerprint == 1)
          {
              c_out_b_con = server_handle.m_socket.trpc_call("CERT_openSession", c_in_b_con, socket_error_val, trpc_version, 1, 2, server_handle.timeout, 0, server_fish_counter, "match", nbticket);
          }
          else
          {
              c_out_b_con = server_handle.m_socket.trpc_call("CERT_openSession", c_in_b_con, socket_error_val, trpc_version, 1, 2, server_handle.timeout, 0, server_fish_counter, harmony_c_dot_version, nbticket);
          }


   }

    // A null reply with a non-negative status is turned into -1030, which maps to -10 below; a
    // status the call already set negative is kept as it is.
    if (	c_out_b_con != null)
        output_len = 	c_out_b_con.length;
    else
    {
        if (socket_error_val[0] >= 0)
            socket_error_val[0] = -1030;
    }

    // map socket errors to return codes
    if (	socket_error_val[0] < 0)
   {

        // Copying the negative status into output_length keeps the decode block below from
        // running. Each known transport code has its own result, e.g. -1027 gives -103 and -1035
        // gives -60, and any code not listed gives -100.
        output_len = socket_error_val[0];
   		switch (output_len)
   		{
            case -2:
                return_val = -2;
   			    break;
   		case -4:
   			return_val = -99;
   			break;
   		case -90:
   			return_val = -102;
   			break;
   		case -1027:
   			return_val = -103;
   			break;
   		case -1030:
   		    return_val = -10;
   			break;
   		case -1035:
   			return_val = -60;
   			break;
   		case -89:
   			return_val = -41;
   			break;
   		case -88:
   			return_val = -12;
   			break;
   		case -87:
   			return_val = -24;
   			break;
   		default:
   			return_val = -100;
   			break;

   		}

   	}

   	// A supplied session is linked to the handle whether or not the call succeeded, so even after
   	// a failure session.server_handle points at the handle used.
   	if (session != null)
   		session.server_handle = server_handle;

        if (	output_len >= 0)
        {
    	   // Reply layout: a 4-byte result, one flag byte, and a 4-byte session handle only when
    	   // the flag is non-zero, so a complete reply is 9 bytes, or 5 when no handle is
    	   // returned.
    	   int temp = EFRPCUtility.bufferToint32(c_out_b_con, output_idx, trpc_version, server_handle, is_encrypt);
    	   output_idx +=4;
             return_val = temp;

             // a non-zero byte announces the session handle
             byte con_val = c_out_b_con[output_idx++];
             if (con_val != 0)
             {
                     int retval = EFRPCUtility.bufferToint32(c_out_b_con, output_idx, trpc_version, server_handle, is_encrypt);

                     output_idx += 4;
                     session.secure_handle = retval;
             }

           // Any difference between the bytes consumed and the bytes received replaces the
           // server's result with -3.
           if (output_idx != 	output_len)
           {
              System.err.println("CERT_openSession: ERROR: output_index " + output_idx + " != output_length " + 	output_len);
              return_val = -3;

           }



        }
      }

        return return_val;
      }

     /**
      * Cached lookup state for CERT_openSession: -1 not yet looked up, 0 refused, -2 look up again
      * next time, 1 matched. It belongs to this HarmonyCERT instance, not to a server handle.
      */
     private int trpc_blocking_CERT_openSession_fingerprint = -1;

      /**
       * Worker that carries the physical openSession arguments into a thread, runs the blocking
       * marshaller there, reports the result on its ticket and finally drops its references.
       */
      public static class trpc_physical_trpc_nonblocking_CERT_openSession extends Thread
      {
         HarmonyServerHandle server_handle;
         byte[] username;
         int username_is_null;
         byte[] password;
         int password_is_null;
         HarmonySessionHandle session;
         int session_is_null;
         HarmonyNBTicket nbticket;
         int trpc_use_backwards;

        private final HarmonyCERT owner;
        /**
         * Stores the arguments as given; the byte arrays are held by reference, so a caller that
         * changes them before run reads them changes what is sent.
         */
        public trpc_physical_trpc_nonblocking_CERT_openSession(HarmonyCERT owner,
            HarmonyServerHandle _server_handle,
            byte[] _username,
            byte[] _password,
            HarmonySessionHandle _session,
            HarmonyNBTicket _nbticket,
            int trpc_use_backwards)
         {
             super("trpc_physical_trpc_nonblocking_CERT_openSession_thread");
        this.owner = owner;
            username_is_null = 0;
            password_is_null = 0;
            session_is_null = 0;

            server_handle = _server_handle;
            username = _username;
            password = _password;
            session = _session;
            nbticket = _nbticket;
            this.trpc_use_backwards = trpc_use_backwards;

         }

         /**
          * Called as the last step of run, after the ticket has been told the result; owner and
          * trpc_use_backwards are kept.
          */
         public void free()
         {
            // release the references to the parameters
            server_handle = null;
            username = null;
            password = null;
            session = null;
            nbticket = null;

         }

         /**
          * With trpc_use_backwards 0 the blocking marshaller runs; with any other value nothing is
          * called and 0 is reported. trpc_physical_CERT_openSession builds this worker with 0.
          */
         public void run()
         {
            int ret = 0;

            // call the blocking version of the function
            if (trpc_use_backwards == 0)
            {
				ret = owner.trpc_physical_trpc_blocking_CERT_openSession(server_handle,
                                                                           username,
                                                                           password,
                                                                           session,
                                                                           nbticket);

            }
            // call the callback
            if (nbticket != null)
            {
               // The value passed to finished is the one the waiting wrapper reads back through
               // the third array of check_progress.
               nbticket.finished(ret);
            }
            free();
         }
      }

      /**
       * nbthread and use_backwards are fixed at 0, so only the ticket decides the path. Without
       * one, the worker goes to the server handle's addFunction, this method waits on a private
       * ticket and returns the worker's result; with one, it returns 0 at once and the result
       * arrives later through the caller's ticket. BridgeCERT is not involved on either path.
       */
      public int trpc_physical_CERT_openSession(
         HarmonyServerHandle _server_handle,
         byte[] _username,
         byte[] _password,
         HarmonySessionHandle _session,
         HarmonyNBTicket _nbticket)
      {

        int nbthread = 0;
        int err = 0;
        int use_backwards = 0;

        // SYNC/ASYNC thread
        if (nbthread == 0)
        {
          if (_nbticket == null)
          {
             if (use_backwards == 0)
             {
                     // The private ticket lets the synchronous path reuse the worker: block waits
                     // until the worker reports, cancel releases the ticket, and check_progress
                     // then yields the stored result.
                     HarmonyNBTicket local_nbticket = new HarmonyNBTicket();
                     trpc_physical_trpc_nonblocking_CERT_openSession nbfunc;
                      nbfunc = new trpc_physical_trpc_nonblocking_CERT_openSession(this,
                            _server_handle,
                            _username,
                            _password,
                            _session,
                            local_nbticket,
                            use_backwards );
                            // addFunction is called on _server_handle, so this wrapper needs a
                            // non-null handle; trpc_blocking_CERT_openSession checks for null
                            // before it gets here.
                            _server_handle.addFunction(nbfunc);

                            nbfunc = null;

                      // wait for thread done
                      local_nbticket.block();

                      // release the ticket we created
                      local_nbticket.cancel();

                  int error_code[] = new int[1];
                      // ignore these values, just using to get nbticket error code
                      double percentage_done[] = new double[1];
                      int current_step[] = new int[1];
                      // error_code is set to real nbthread return value
                      local_nbticket.check_progress(percentage_done, current_step, error_code);
                      // err takes the worker's result, which is whatever the blocking marshaller
                      // returned, e.g. -41 for a null session.
                      err = error_code[0];
             }
          }
          else
          {
             // Asynchronous path: 0 means only that the work was handed over. The ticket is first
             // pointed at the server handle, and the result reaches the caller through it later.
             err = 0;

              // set the thread handle into the ticket
              _nbticket.server_handle = _server_handle;
              {
                 trpc_physical_trpc_nonblocking_CERT_openSession nbfunc;
                 nbfunc = new trpc_physical_trpc_nonblocking_CERT_openSession(this,
                       _server_handle,
                       _username,
                       _password,
                       _session,
                       _nbticket,
                       use_backwards );

                 _server_handle.addFunction(nbfunc);
                 nbfunc = null;
              }
          }
        }

        return err;
      }


      /**
       * Worker for the public openSession: with trpc_use_backwards 0 it opens the session with the
       * credentials stored on the handle, otherwise it calls BridgeCERT.openSession; either way it
       * reports the result on its ticket and then frees its fields.
       */
      public static class trpc_nonblocking_CERT_openSession extends Thread
      {
         HarmonyServerHandle server_handle;
         HarmonySessionHandle session;
         int session_is_null;
         HarmonyNBTicket nbticket;
         int trpc_use_backwards;

        private final HarmonyCERT owner;
        public trpc_nonblocking_CERT_openSession(HarmonyCERT owner,
            HarmonyServerHandle _server_handle,
            HarmonySessionHandle _session,
            HarmonyNBTicket _nbticket, int trpc_use_backwards)
         {
             super("trpc_nonblocking_CERT_openSession_thread");
        this.owner = owner;
            session_is_null = 0;

            server_handle = _server_handle;
            session = _session;
            nbticket = _nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
         }

         public void free()
         {
            // release the references to the parameters
            server_handle = null;
            session = null;
            nbticket = null;

         }

         public void run()
         {
            int ret = 0;

            // call the blocking version of the function
            if (trpc_use_backwards == 0)
            {
                // This path goes through trpc_physical_CERT_openSession, which creates a second
                // worker and waits on its own private ticket, so one non-bridge openSession uses
                // two worker objects before the outer ticket is told the result.
                ret = owner.trpc_blocking_CERT_openSession(server_handle,
                                                                     session,
                                                                     nbticket);

            } else
            {
               // Bridge path for backwards handles; the session and ticket are passed through
               // unchanged.
               ret = new BridgeCERT().openSession(server_handle,
                                                    session,
                                                    nbticket);
            }
            // call the callback
            if (nbticket != null)
            {
               nbticket.finished(ret);
            }
            free();
         }
      }

      /**
       * Entry point for opening a session. A backwards handle with no ticket goes straight to
       * BridgeCERT; otherwise a worker thread is started here and either waited on through a
       * private ticket or left to report through the caller's ticket while 0 is returned at once.
       * A null _server_handle is accepted and ends in -12 from the blocking path.
       */
      public int openSession(
         HarmonyServerHandle _server_handle,
         HarmonySessionHandle _session,
         HarmonyNBTicket _nbticket)
      {

        int nbthread = 0;
        int err = 0;
        int use_backwards = 0;

        if (_server_handle != null)
        {
           // backwards is only read when a handle exists; with a null handle use_backwards stays 0
           // and the non-bridge worker produces -12.
           if (_server_handle.backwards == true)
              use_backwards = 1;
        }

        // SYNC/ASYNC thread
        if (nbthread == 0)
        {
          if (_nbticket == null)
          {
             if (use_backwards != 0)
             {
                 err = new BridgeCERT().openSession(_server_handle, _session, _nbticket);
             }
             else
             {
                     HarmonyNBTicket local_nbticket = new HarmonyNBTicket();
                     trpc_nonblocking_CERT_openSession nbfunc;
                      nbfunc = new trpc_nonblocking_CERT_openSession(this,
                            _server_handle,
                            _session,
                            local_nbticket,
                            use_backwards );
                            // Unlike most calls in this class, the worker is started directly with
                            // start rather than handed to addFunction.
                            nbfunc.start();

                            nbfunc = null;

                      // wait for thread done
                      local_nbticket.block();

                      // release the ticket we created
                      local_nbticket.cancel();

                  int error_code[] = new int[1];
                      // ignore these values, just using to get nbticket error code
                      double percentage_done[] = new double[1];
                      int current_step[] = new int[1];
                      // error_code is set to real nbthread return value
                      local_nbticket.check_progress(percentage_done, current_step, error_code);
                      err = error_code[0];
             }
          }
          else
          {
             // 0 reports only that the worker was started; the caller must wait for its ticket
             // before relying on the session fields.
             err = 0;

              // set the thread handle into the ticket
              _nbticket.server_handle = _server_handle;
              {
                 trpc_nonblocking_CERT_openSession nbfunc;
                 nbfunc = new trpc_nonblocking_CERT_openSession(this,
                       _server_handle,
                       _session,
                       _nbticket,
                       use_backwards );

                  // Started directly, so the caller's ticket is told the result from this new
                  // thread.
                  nbfunc.start();

              }
          }
        }

        return err;
      }




      /**
       * Closes the session identified by session.secure_handle, the only argument sent, and
       * returns the server's 4-byte result, -99 for a refused lookup, -12 without a handle, a
       * mapped transport code, or -3 on a malformed reply.
       */
      public int trpc_blocking_CERT_closeSession(
         HarmonySessionHandle session,
         HarmonyNBTicket nbticket)
   {
      int con_idx = 0;
      int output_idx = 0;
      int output_len = 0;
      int con_len = 0;
      byte[] c_in_b_con = null;
      byte[] c_out_b_con = null;
      int return_val = 0;
      // session itself must be non-null, because server_handle is read from it before any check; a
      // session whose handle is null reaches the -12 check below.
      HarmonyServerHandle server_handle = session.server_handle;

      String client_fingerprint = "064d55602af203cabc4c4f7cf1218e90";
      String harmony_c_dot_version = "166a410fd837d1a7199fb25ededdad9e";

      boolean null_pointer = false;

    if (trpc_blocking_CERT_closeSession_fingerprint == -1 && session.server_handle != null)
    {
        trpc_blocking_CERT_closeSession_fingerprint = session.server_handle.trpc_client_fingerprint_lookup(client_fingerprint, harmony_c_dot_version);
    }

      // fingerprint == 0  means do not call server
      if (trpc_blocking_CERT_closeSession_fingerprint == 0)
      {
          return -99;
      }
      // fingerprint == -2  resets the fingerprint to -1
      else if (trpc_blocking_CERT_closeSession_fingerprint == -2)
      {
          trpc_blocking_CERT_closeSession_fingerprint = -1;
      }

      // With no handle the method returns -12 after the lookup guard, leaving the cache untouched.
      if (session.server_handle == null)
      {
         return -12;

      }

      // must synchronize updating fish counter, as multiple threads calling server functions can be concurrently updating
      // fish counter within a connection
      synchronized (server_handle.fish_state_mutex)  // synchronize fish counter
      {

            // The counter is read under the handle's mutex, which stays held through the send and
            // the decoding of the reply.
            long server_fish_counter = EFRPCUtility.getFishCounter(server_handle);

        // local variables

         int trpc_version = session.server_handle.trpc_version;
         int is_encrypt = session.server_handle.encrypt;
         boolean zero_terminator = session.server_handle.zero_terminator;

         // The request is exactly 4 bytes. int32ToBuffer receives the version, handle and encrypt
         // setting, the same inputs bufferToint32 gets when the reply is read.
         int sz = 0;
         sz+=4;  // session handle

         con_len += sz;

      if (con_len > 0)
      {
          c_in_b_con = new byte[con_len];
      }

      // session handle, 4 bytes
      {
   		 EFRPCUtility.int32ToBuffer(c_in_b_con, con_idx, session.secure_handle, trpc_version, server_handle,is_encrypt);
           con_idx +=4;

      }


   if (con_idx != con_len)
   {
      System.err.println("CERT_closeSession: ERROR: input_index " + con_idx + " != input_length " + con_len);


   }

   int socket_error_val[] = new int[1];
   socket_error_val[0] = 0;

   if (null_pointer == true)
   {
      socket_error_val[0] = -89;
      c_out_b_con = null;
   }

   // A handle without a socket yields status -88, which maps to -12, the same result as a missing
   // handle.
   if (session.server_handle.m_socket == null)
   {
      socket_error_val[0] = -88;
      c_out_b_con = null;
   }

   if (socket_error_val[0] == 0)
   {
    // "match" is sent only when the cached lookup returned 1; otherwise the function's own version
    // string goes with the call.
    if (trpc_blocking_CERT_closeSession_fingerprint == 1)
          {
              c_out_b_con = session.server_handle.m_socket.trpc_call("CERT_closeSession", c_in_b_con, socket_error_val, trpc_version, 1, 2, session.server_handle.timeout, 0, server_fish_counter, "match", nbticket);
          }
          else
          {
              c_out_b_con = session.server_handle.m_socket.trpc_call("CERT_closeSession", c_in_b_con, socket_error_val, trpc_version, 1, 2, session.server_handle.timeout, 0, server_fish_counter, harmony_c_dot_version, nbticket);
          }

   }

    // A null reply whose status is still non-negative becomes -1030, mapped to -10.
    if (	c_out_b_con != null)
        output_len = 	c_out_b_con.length;
    else
    {
        if (socket_error_val[0] >= 0)
            socket_error_val[0] = -1030;
    }

    // map socket errors to return codes
    if (	socket_error_val[0] < 0)
   {

        // The negative status doubles as output_length so decoding is skipped; for instance -87
        // yields -24 and an unlisted -5 yields -100.
        output_len = socket_error_val[0];
   		switch (output_len)
   		{
            case -2:
                return_val = -2;
   			    break;
   		case -4:
   			return_val = -99;
   			break;
   		case -90:
   			return_val = -102;
   			break;
   		case -1027:
   			return_val = -103;
   			break;
   		case -1030:
   		    return_val = -10;
   			break;
   		case -1035:
   			return_val = -60;
   			break;
   		case -89:
   			return_val = -41;
   			break;
   		case -88:
   			return_val = -12;
   			break;
   		case -87:
   			return_val = -24;
   			break;
   		default:
   			return_val = -100;
   			break;

   		}

   	}

   	// The reply carries only the 4-byte result; after reading it the index must equal the reply
   	// length, otherwise the result is replaced by -3.
   	if (	output_len >= 0)
   	{
   	   int temp = EFRPCUtility.bufferToint32(c_out_b_con, output_idx, trpc_version, server_handle, is_encrypt);
   	   output_idx +=4;
         return_val = temp;


         if (output_idx != 	output_len)
          {
              System.err.println("CERT_closeSession: ERROR: output_index " + output_idx + " != output_length " + 	output_len);
              return_val = -3;

           }

     }
      }

     return return_val;
  }

   /**
    * Cached lookup state for CERT_closeSession, with the same meaning of -1, 0, -2 and 1 as the
    * other cache fields; it is held per HarmonyCERT instance.
    */
   private int trpc_blocking_CERT_closeSession_fingerprint = -1;

     /**
      * Worker for closeSession: runs the blocking close or BridgeCERT.closeSession depending on
      * trpc_use_backwards, reports the result on its ticket and drops its references.
      */
     public static class trpc_nonblocking_CERT_closeSession extends Thread
      {
         HarmonySessionHandle session;
         HarmonyNBTicket nbticket;
         int trpc_use_backwards;

        private final HarmonyCERT owner;
        public trpc_nonblocking_CERT_closeSession(HarmonyCERT owner,
            HarmonySessionHandle _session,
            HarmonyNBTicket _nbticket, int trpc_use_backwards)
         {
             super("trpc_nonblocking_CERT_closeSession_thread");
        this.owner = owner;
            session = _session;
            nbticket = _nbticket;
            this.trpc_use_backwards = trpc_use_backwards;

         }

         public void free()
         {
            // release the references to the parameters
            session = null;
            nbticket = null;

         }

         public void run()
         {
            int ret = 0;

            // call the blocking version of the function
            if (trpc_use_backwards == 0)
            {
                // The blocking close reads session.server_handle itself, so the session passed to
                // this worker must stay linked to its handle until run finishes.
                ret = owner.trpc_blocking_CERT_closeSession(session,
                                                                     nbticket);

            } else
            {
               ret = new BridgeCERT().closeSession(session,
                                               nbticket);
            }
            // call the callback
            if (nbticket != null)
            {
               nbticket.finished(ret);
            }
            free();
         }
      }

      /**
       * Entry point for closing a session. _session must be non-null, since its server_handle is
       * read first. Without a ticket the result of the bridge or of a started worker is returned;
       * with one, the worker goes to the handle's addFunction and 0 comes back at once.
       */
      public int closeSession(
         HarmonySessionHandle _session,
         HarmonyNBTicket _nbticket)
      {

        int nbthread = 0;
        int err = 0;
        int use_backwards = 0;

         if ( _session.server_handle != null && _session.server_handle.backwards == true)
              use_backwards = 1;

        // SYNC/ASYNC thread
        if (nbthread == 0)
        {
          if (_nbticket == null)
          {
             if (use_backwards != 0)
             {
                 err = new BridgeCERT().closeSession(_session,_nbticket);
             }
             else
             {
                     HarmonyNBTicket local_nbticket = new HarmonyNBTicket();
                     trpc_nonblocking_CERT_closeSession nbfunc;
                      nbfunc = new trpc_nonblocking_CERT_closeSession(this,
                            _session,
                            local_nbticket,
                            use_backwards );
                            // On the synchronous path the worker is started directly, so no server
                            // handle is needed to get here; a handle-less session then receives
                            // -12 from the blocking close.
                            nbfunc.start();

                            nbfunc = null;

                      // wait for thread done
                      local_nbticket.block();

                      // release the ticket we created
                      local_nbticket.cancel();

                  int error_code[] = new int[1];
                      // ignore these values, just using to get nbticket error code
                      double percentage_done[] = new double[1];
                      int current_step[] = new int[1];
                      // error_code is set to real nbthread return value
                      local_nbticket.check_progress(percentage_done, current_step, error_code);
                      err = error_code[0];
             }
          }
          else
          {
             err = 0;

              // set the thread handle into the ticket
              _nbticket.server_handle = _session.server_handle;
              {
                 trpc_nonblocking_CERT_closeSession nbfunc;

                 nbfunc = new trpc_nonblocking_CERT_closeSession(this,
                       _session,
                       _nbticket,
                       use_backwards );

                  // The asynchronous path calls addFunction on _session.server_handle, so it needs
                  // the session to be linked to a handle.
                  _session.server_handle.addFunction(nbfunc);
                  nbfunc = null;

              }
          }
        }

        return err;
      }
	
	/**
	 * Cached lookup state for CERT_createCSRAndPrivateKey; -1 means the next call performs the
	 * lookup.
	 */
	private int trpc_blocking_CERT_createCSRAndPrivateKey_fingerprint = -1;

	
	
    /**
     *  Remote call of CERT_createCSRAndPrivateKey(). 
     *  Creates a certificate signing request (CSR) and an associated
     *  private key. Returns the CSR and the private key. 
     *  
     *  @param session A session handle.
     *  <p>
     *  @param keyType The key type.
     *  <p>
     *  @param keySize The key size.
     *  <p>
     *  @param certConfInfo A CertConfInfo structure, specifying 
     *  the information for the certificate. 
     *  <p>
     *  @param csrBuff A buffer to be allocated that will receive the 
     *  certificate signing request.  
     *  <p>
     *  @param nCSRBuff Address where the function will write the number of bytes 
     *  in the csrBuff.
     *  <p>
     *  @param privateKey A buffer to be allocated that will receive the private key.   
     *  <p>
     *  @param nPrivateKey Address where the function will write the number of 
     *  bytes in the privateKey. 
     *  <p>
     *  @param nbticket A ticket handed on to the remote call.
     *  <p>
     *  @return The result of the remote call, or a negative error code.
     */
	public int trpc_blocking_CERT_createCSRAndPrivateKey(HarmonySessionHandle session,
				int keyType,
				int keySize,
				CertConfInfo certConfInfo,
				byte[][] csrBuff,
				int[] nCSRBuff,
				byte[][] privateKey,
				int[] nPrivateKey,
				HarmonyNBTicket nbticket)	
	{
		int input_index = 0, input_length = 0;
		int output_index = 0, output_length = 0;
		byte[] inbuff = null;
		byte[] outbuff = null;
		int ret_val = 0;
		int csrBuff_is_null = 16;
		int fish_this_call = 0;
		// The handle is read from session before any check, so session must be non-null;
		// server_handle is the object whose mutex guards the exchange below.
		HarmonyServerHandle server_handle = session.server_handle;    
		String fish1 = "8a21194e5898af60ff502797768210e3";
		String fish2 = "c7402f381b4dbcad6277f321de327f41";
		

		// Here the null check comes before the lookup, unlike openSession, so a handle-less
		// session returns -12 without touching the cache.
		if(session.server_handle == null)
	        return -12;

        // Look up the server's fingerprint for this call once
        if(trpc_blocking_CERT_createCSRAndPrivateKey_fingerprint == -1)
            trpc_blocking_CERT_createCSRAndPrivateKey_fingerprint = session.server_handle.trpc_client_fingerprint_lookup(fish1, fish2);
		if(trpc_blocking_CERT_createCSRAndPrivateKey_fingerprint == 0)
            return -99;
		if(trpc_blocking_CERT_createCSRAndPrivateKey_fingerprint == -2)
            trpc_blocking_CERT_createCSRAndPrivateKey_fingerprint = -1;


		// Holding the mutex across marshalling, the call and decoding keeps other calls from this
		// class on the same handle from interleaving with this one.
		synchronized(server_handle.fish_state_mutex)
		{


			long counter = EFRPCUtility.getFishCounter(server_handle);
			int trpc_version = session.server_handle.trpc_version;
            int is_encrypted = session.server_handle.encrypt;	
			boolean zero_terminator = session.server_handle.zero_terminator;
			// Compute the size of the input buffer
			input_index = 0;
			input_length = 0;
			// Request size is 17 bytes plus the encoded CertConfInfo: four output-presence flags,
			// one CertConfInfo flag, and three 4-byte ints for keySize, keyType and the secure
			// handle. A struct that tallies to 40 bytes gives 57.
			input_length += 4;

			input_length += 4;

			input_length += 4;

			input_length += 1;

  
			if(certConfInfo != null)
			{
			   input_length += certConfInfo.trpc_CLIENT_tally_struct_CertConfInfo_size(certConfInfo, trpc_version);
			}

			input_length += 1;

			input_length += 1;

			input_length += 1;

			input_length += 1;

			input_index = 0;
			// input_length is at least 17, so the buffer is always allocated.
			if(input_length > 0)
			  inbuff = new byte[input_length];
			// These flags tell the server which outputs the caller supplied, in the order
			// nPrivateKey, privateKey, nCSRBuff, csrBuff; 16 marks a supplied one and 0 an absent
			// one. The reply carries the same four items in this order.
			if(nPrivateKey == null)
				inbuff[input_index++] = 0;
			else
				inbuff[input_index++] = 16;

			if(privateKey == null)
				inbuff[input_index++] = 0;
			else
				inbuff[input_index++] = 16;;

			if(nCSRBuff == null)
				inbuff[input_index++] = 0;
			else
				inbuff[input_index++] = 16;

			if(csrBuff == null)
				inbuff[input_index++] = 0;
			else
				inbuff[input_index++] = 16;

			if(certConfInfo == null)
				inbuff[input_index++] = 0;
			else
			{
				inbuff[input_index++] = 16;
				// The struct encoder writes from input_index and returns the index after its last
				// byte; it has to write exactly the number of bytes the tally reported, or the
				// length check below reports a mismatch.
				input_index = certConfInfo.trpc_CLIENT_encode_struct_CertConfInfo_as_input(certConfInfo, trpc_version , inbuff, input_index, server_handle, is_encrypted);
			}

			// keySize is written before keyType although the parameters arrive in the opposite
			// order; the wire order is struct, keySize, keyType, secure handle.
			EFRPCUtility.int32ToBuffer(inbuff, input_index, keySize, trpc_version, server_handle, is_encrypted);
			input_index += 4;
			EFRPCUtility.int32ToBuffer(inbuff, input_index, keyType, trpc_version, server_handle, is_encrypted);
			input_index += 4;
			EFRPCUtility.int32ToBuffer(inbuff, input_index, session.secure_handle, trpc_version, server_handle, is_encrypted);
			input_index += 4;

	// A length mismatch is only printed; the request is still sent.
	if(input_index != input_length)
	{
	    System.err.println(new StringBuffer("CERT_createCSRAndPrivateKey: ERROR: input_index ").append(input_index)
							.append(" != input_length ").append(input_length).toString());
	}


		int[] gResult=new int[1];
		gResult[0] = 0;
		int fn_version = 1;
		int fn_number = 2;

		if(fish_this_call != 0)
		{
			gResult[0] = -89;
			outbuff = null;
		}
		// A missing socket sets -88, which becomes -12 below, so no trpc_call happens.
		if(session.server_handle.m_socket == null)
		{
				gResult[0] = -88;
				outbuff = null;
		}
		if(gResult[0] == 0)
		{
			// The lookup result decides what accompanies the call: "match" for a cached 1, fish2
			// otherwise.
			if(trpc_blocking_CERT_createCSRAndPrivateKey_fingerprint == 1)
               outbuff =session.server_handle.m_socket.trpc_call("CERT_createCSRAndPrivateKey", inbuff, gResult, trpc_version, fn_version, fn_number, session.server_handle.timeout, 0, counter, "match", nbticket);
			else
               outbuff =session.server_handle.m_socket.trpc_call("CERT_createCSRAndPrivateKey", inbuff, gResult, trpc_version, fn_version, fn_number, session.server_handle.timeout, 0, counter, fish2, nbticket);
		}

		if (outbuff != null)
		{
			output_length = outbuff.length;
		}
		else
		{
		    // A null reply with no error reported is treated as -1030, which maps to -10.
		    if (gResult[0] >= 0)
		    {
		        gResult[0] = -1030;
		    }
		}


        
		// The if-chain is the same mapping as the other functions use, e.g. -90 becomes -102 and
		// -4 becomes -99; output_length is set negative so nothing is decoded.
		if (gResult[0] < 0)
		{
		    output_length = gResult[0];
		    if (output_length == -2)        
		    {
                ret_val = -2;    
		    }
		    else if (output_length == -4)        
		    {
                ret_val = -99;    
		    }
		    else if (output_length == -90)        
		    {
                ret_val = -102;    
		    }
		    else if (output_length == -1027)        
		    {
                ret_val = -103;    
		    }
		    else if (output_length == -1030)        
		    {
                ret_val = -10;    
		    }
		    else if (output_length == -1035)        
		    {
                ret_val = -60;    
		    }
		    else if (output_length == -89)        
		    {
                ret_val = -41;    
		    }
		    else if (output_length == -88)        
		    {
                ret_val = -12;    
		    }
		    else if (output_length == -87)        
		    {
                ret_val = -24;    
		    }
			else
			{
		
          ret_val = -100;
			}
		}

		/* if success, so decode the output string buffer. */
		if (output_length >= 0)
		{
	       // Reply layout: a 4-byte result, then for each of nPrivateKey, privateKey, nCSRBuff and
	       // csrBuff a flag byte followed by the item when the flag is non-zero. Counts are 4-byte
	       // ints and each buffer holds as many bytes as its count.
	       ret_val = EFRPCUtility.bufferToint32(outbuff, output_index, trpc_version, server_handle, is_encrypted);  
	            output_index += 4;

		    // A zero flag only nulls the local parameter; the caller's array keeps whatever it
		    // held before the call.
		    if(nPrivateKey != null)
		    {
		    	if(outbuff[output_index++] == 0)
		    		nPrivateKey = null;
				else
				{
	        	   nPrivateKey[0] = EFRPCUtility.bufferToint32(outbuff, output_index, trpc_version, server_handle, is_encrypted);  
		           output_index += 4;
				}
			}
			else 
			{
			   	// When the caller passed no nPrivateKey array, a flagged count is stepped over
			   	// without being read.
			   	if(outbuff[output_index++] != 0)
					output_index += 4;
			}


			if(privateKey != null)
			{
			    if(outbuff[output_index++] == 0)
			    	privateKey[0] = null;
				else
				{
					// The key length must fit in the bytes still unread. Example: a 30-byte reply
					// with the index at 14 leaves 16 bytes, so a count of 20 empties privateKey[0]
					// and returns -3 at once; leaving the synchronized block this way releases the
					// mutex.
					if(nPrivateKey[0] > output_length - output_index)
					{
						System.err.println(new StringBuffer("CERT_createCSRAndPrivateKey: ERROR: nPrivateKey ").append(nPrivateKey[0]).append(" exceeds remaining output ").append(output_length - output_index).toString());
						privateKey[0] = null;
						return -3;
					}
					// A count of 0 or less stores null, and the copy loop below does not run.
					if(nPrivateKey[0] <= 0)
					    privateKey[0] = null;
			    	else
  					    privateKey[0] = new byte[nPrivateKey[0]];
  					for(int ctr=0; ctr< nPrivateKey[0]; ctr++)
		            {
		            	int elNum = ctr;

  					}
  					
  					for(int ctr=0; ctr< nPrivateKey[0]; ctr++)
		            {
		            	int elNum = ctr;
						// Received bytes pass through decryptByte only when trpc_version is at
						// least 10 and encrypt is exactly 1; under any other combination,
						// including version 12 with encrypt 0, they are copied as they arrived.
						if(trpc_version >= 10 && is_encrypted == 1)
						{
						    byte byTemp = EFRPCUtility.decryptByte(outbuff[output_index], server_handle); 
					        privateKey[0][elNum] = byTemp;              
						}
						else
                            privateKey[0][elNum] = outbuff[output_index];              
		                output_index++;
				    }
				}
			}
			else 
			{
		    	if(outbuff[output_index++] != 0)
    			{
		            for(int ctr=0; ctr< nPrivateKey[0]; ctr++)
		            {
		            	int elNum = ctr;
					}
				}
			}


			// The CSR length is read exactly like the key length; a zero flag again only nulls the
			// local reference.
			if(nCSRBuff != null)
			{
			    if(outbuff[output_index++] == 0)
			    	nCSRBuff = null;
				else
				{
	        	   nCSRBuff[0] = EFRPCUtility.bufferToint32(outbuff, output_index, trpc_version, server_handle, is_encrypted);  
		           output_index += 4;
				}
			}
			else 
			{
			   	if(outbuff[output_index++] != 0)
					output_index += 4;
			}


			if(csrBuff != null)
			{
			    if(outbuff[output_index++] == 0)
			    	csrBuff[0] = null;
				else
				{
					// Same bound as for the key: a CSR count larger than the unread bytes nulls
					// csrBuff[0] and returns -3 immediately.
					if(nCSRBuff[0] > output_length - output_index)
					{
						System.err.println(new StringBuffer("CERT_createCSRAndPrivateKey: ERROR: nCSRBuff ").append(nCSRBuff[0]).append(" exceeds remaining output ").append(output_length - output_index).toString());
						csrBuff[0] = null;
						return -3;
					}
					// For a count of 0 or less csrBuff[0] is null; otherwise a fresh array of
					// exactly nCSRBuff[0] bytes replaces whatever the caller had in slot 0.
					if(nCSRBuff[0] <= 0)
					    csrBuff[0] = null;
			    	else
  					    csrBuff[0] = new byte[nCSRBuff[0]];
  					for(int ctr=0; ctr< nCSRBuff[0]; ctr++)
		            {
		            	int elNum = ctr;

  					}
  					
  					for(int ctr=0; ctr< nCSRBuff[0]; ctr++)
		            {
		            	int elNum = ctr;
						if(trpc_version >= 10 && is_encrypted == 1)
						{
						    byte byTemp = EFRPCUtility.decryptByte(outbuff[output_index], server_handle); 
					        csrBuff[0][elNum] = byTemp;              
						}
						else
                            csrBuff[0][elNum] = outbuff[output_index];              
		                output_index++;
				    }
				}
			}
			else 
			{
		    	if(outbuff[output_index++] != 0)
    			{
		            for(int ctr=0; ctr< nCSRBuff[0]; ctr++)
		            {
		            	int elNum = ctr;
					}
				}
			}


		 // After all four outputs the index must have reached the reply's end; otherwise the
		 // server's result is replaced with -3.
		 if(output_index != output_length)
	   	 {
            System.err.println(new StringBuffer("CERT_createCSRAndPrivateKey: ERROR: output_index ").append(output_index).append(" != output_length ").append(output_length).toString());
			ret_val = -3;
	  	 }


		}

		}	


		return ret_val;
	}
	
	/**
	 * Worker for createCSRAndPrivateKey. The output arrays it holds are the caller's own, so
	 * whatever run decodes lands directly in the arrays the caller later reads.
	 */
	public static class trpc_nonblocking_CERT_createCSRAndPrivateKey extends Thread 
	{
		//The session handle.
		HarmonySessionHandle session;
		//The type of key. 
		int keyType;
		//The size of the key. 
		int keySize;
		//A cert_conf_info structure specifying certain information. 
		CertConfInfo certConfInfo;
		int certConfInfo_is_null;

		//Receives the certificate signing request. 
		byte[][] csrBuff;
		int csrBuff_is_null;

		//Address to which the function will write the number of bytes in csrBuff. 
		int[] nCSRBuff;
		int nCSRBuff_is_null;

		//Receives the private key.  
		byte[][] privateKey;
		int privateKey_is_null;

		//Address to which the function will write the number of bytes in privateKey. 
		int[] nPrivateKey;
		int nPrivateKey_is_null;

		//Ticket for non blocking call.
		HarmonyNBTicket nbticket;
		//Indicates whether to use the backwards-compatibility layer. 
		int trpc_use_backwards;

		/**
		 * The HarmonyCERT whose blocking method, and thus whose cached lookup, run uses.
		 */
		private final HarmonyCERT cert;

		public trpc_nonblocking_CERT_createCSRAndPrivateKey (HarmonyCERT cert,
						HarmonySessionHandle session,
						int keyType,
						int keySize,
						CertConfInfo certConfInfo,
						byte[][] csrBuff,
						int[] nCSRBuff,
						byte[][] privateKey,
						int[] nPrivateKey,
						HarmonyNBTicket nbticket,
						int trpc_use_backwards)
		{
		super("trpc_nonblocking_CERT_createCSRAndPrivateKey_thread");
		this.cert = cert;

		certConfInfo_is_null = 0;
		csrBuff_is_null = 0;
		nCSRBuff_is_null = 0;
		privateKey_is_null = 0;
		nPrivateKey_is_null = 0;

			this.session = session;

			this.keyType = keyType;

			this.keySize = keySize;

			this.certConfInfo = certConfInfo;

			this.csrBuff = csrBuff;

			this.nCSRBuff = nCSRBuff;

			this.privateKey = privateKey;

			this.nPrivateKey = nPrivateKey;

			this.nbticket = nbticket;

			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free()
		{

	session = null;

			certConfInfo = null;

			csrBuff = null;

			privateKey = null;

			nbticket = null;
		}


		/**
		 * Runs the blocking exchange or, with trpc_use_backwards set, BridgeCERT, then reports the
		 * result and clears the argument references.
		 */
		public void run()
		{
			int ret_val=0;
			if(trpc_use_backwards == 0)
	            ret_val = cert.trpc_blocking_CERT_createCSRAndPrivateKey( session, keyType, keySize, certConfInfo, csrBuff, nCSRBuff, privateKey, nPrivateKey, nbticket);
			else
                ret_val = new BridgeCERT().createCSRAndPrivateKey( session, keyType, keySize, certConfInfo, csrBuff, nCSRBuff, privateKey, nPrivateKey, nbticket);
			if(nbticket != null)
				nbticket.finished(ret_val);
			free();
		}
	}



	
	/**
	 * Entry point for CSR and key creation. Without a ticket, backwards sessions return the
	 * bridge's result directly, and other sessions start a worker and wait for its result on a
	 * private ticket. With a ticket, the worker goes to addFunction and 0 is returned, so the
	 * output arrays are filled only when the worker finishes.
	 */
	public int createCSRAndPrivateKey(HarmonySessionHandle session,
				int keyType,
				int keySize,
				CertConfInfo certConfInfo,
				byte[][] csrBuff,
				int[] nCSRBuff,
						byte[][] privateKey,
						int[] nPrivateKey,

				HarmonyNBTicket nbticket)
	{

		int result = 0;
		int trpc_use_backwards = 0;
		int use_inprocess = 0;
 		Thread function;

        // Use the backwards-compatibility layer if the server handle asks for it
        if((session.server_handle != null) && (session.server_handle.backwards == true))
        	trpc_use_backwards = 1;

        	if(use_inprocess == 0)
		{
		
			if(nbticket == null)
			{
				// Backwards sessions without a ticket skip the worker thread entirely and return
				// BridgeCERT's value.
				if(trpc_use_backwards != 0)
                    return new BridgeCERT().createCSRAndPrivateKey(session, keyType, keySize, certConfInfo, csrBuff, nCSRBuff, privateKey, nPrivateKey, nbticket);
				else
				{
					result = 0;

					// The private ticket turns the worker into a synchronous call: start, wait on
					// block, cancel, then read the outcome.
					HarmonyNBTicket nbt = new HarmonyNBTicket();
					function =  new trpc_nonblocking_CERT_createCSRAndPrivateKey(this, session, keyType, keySize, certConfInfo, csrBuff, nCSRBuff, privateKey, nPrivateKey, nbt, trpc_use_backwards);
					function.start();
					nbt.block();
					nbt.cancel();

					double[] progress = new double[1];
					int percent_complete[] = new int[1];
					int return_code[] = new int[1];
					// check_progress fills return_code with the worker's result; the other two
					// arrays are not read.
					nbt.check_progress(progress, percent_complete, return_code);
					function = null;
					result = return_code[0];
				}
			}
			else
			{
				result = 0;

				// The ticket is linked to the session's handle before the worker is handed over,
				// and addFunction requires that handle to be non-null.
				nbticket.server_handle = session.server_handle;
				function =   new trpc_nonblocking_CERT_createCSRAndPrivateKey(this, session, keyType, keySize, certConfInfo, csrBuff, nCSRBuff, privateKey, nPrivateKey, nbticket, trpc_use_backwards);
				session.server_handle.addFunction(function);
				function = null;
			}

		}

		return result;

	}



	/**
	 * Cached lookup state for CERT_uploadCertificate, consulted before each upload through this
	 * instance.
	 */
	private int trpc_blocking_CERT_uploadCertificate_fingerprint = -1;

	
	
    /**
     *  Remote call of CERT_uploadCertificate(). 
     *  Uploads a certificate together with its private key.
     *  
     *  @param session A session handle.
     *  <p>
     *  @param certScope The scope of the certificate.
     *  <p>
     *  @param certBuff A buffer containing the certificate. 
     *  <p>
     *  @param nCertBuff The number of bytes in the certBuff. 
     *  <p>
     *  @param privateKey A buffer containing the private key.
     *  <p>
     *  @param nPrivateKey The number of bytes in the privateKey.
     *  <p>
     *  @param nbticket A ticket handed on to the remote call.
     *  <p>
     *  @return The result of the remote call, or a negative error code.
     */
	public int trpc_blocking_CERT_uploadCertificate(HarmonySessionHandle session,
				int certScope,
				byte[] certBuff,
				int nCertBuff,
				byte[] privateKey,
				int nPrivateKey,
				HarmonyNBTicket nbticket)	
	{
		int input_index = 0, input_length = 0;
		int output_index = 0, output_length = 0;
		byte[] inbuff = null;
		byte[] outbuff = null;
		int ret_val = 0;
		int privateKey_is_null = 16;
		int fish_this_call = 0;
		// session must be non-null because its handle is read here, ahead of the null check.
		HarmonyServerHandle server_handle = session.server_handle;    
		String fish1 = "537410cd7cfe035136e31d2957e1f48c";
		String fish2 = "2e301db56e1a035a95da6f50648fe024";
		

		// The null check precedes the lookup, so a handle-less session returns -12 without caching
		// anything.
		if(session.server_handle == null)
	        return -12;

        // Look up the server's fingerprint for this call once
        if(trpc_blocking_CERT_uploadCertificate_fingerprint == -1)
            trpc_blocking_CERT_uploadCertificate_fingerprint = session.server_handle.trpc_client_fingerprint_lookup(fish1, fish2);
		if(trpc_blocking_CERT_uploadCertificate_fingerprint == 0)
            return -99;
		if(trpc_blocking_CERT_uploadCertificate_fingerprint == -2)
            trpc_blocking_CERT_uploadCertificate_fingerprint = -1;


		synchronized(server_handle.fish_state_mutex)
		{


			long counter = EFRPCUtility.getFishCounter(server_handle);
			int trpc_version = session.server_handle.trpc_version;
            int is_encrypted = session.server_handle.encrypt;	
			boolean zero_terminator = session.server_handle.zero_terminator;
			// Compute the size of the input buffer
			input_index = 0;
			input_length = 0;
			// Fixed part is 18 bytes: four 4-byte ints (nPrivateKey, nCertBuff, certScope, secure
			// handle) and two presence flags; each non-null buffer adds its stated length. A
			// 100-byte certificate and a 50-byte key give 168 bytes; with privateKey null it is
			// 118, and nPrivateKey is still sent.
			input_length += 4;

			input_length += 4;

			input_length += 1;

			if(certBuff != null)
			{
			   input_length += 1 * nCertBuff;
			}

			input_length += 4;

			input_length += 1;

			if(privateKey != null)
			{
			   input_length += 1 * nPrivateKey;
			}

			input_length += 4;

			input_index = 0;
			if(input_length > 0)
			  inbuff = new byte[input_length];
			// Wire order is nPrivateKey, key flag and bytes, nCertBuff, certificate flag and
			// bytes, certScope, secure handle, which reverses the parameter list.
			EFRPCUtility.int32ToBuffer(inbuff, input_index, nPrivateKey, trpc_version, server_handle, is_encrypted);
			input_index += 4;
			if(privateKey == null)
				inbuff[input_index++] = 0;
			else
			{
				inbuff[input_index++] = 16; // Not NULL
    			// Exactly nPrivateKey bytes are copied, so privateKey must hold at least that many
    			// or the copy throws ArrayIndexOutOfBoundsException. Each byte is encrypted for
    			// trpc_version 12 and up, and for versions 10 and 11 only when encrypt is 1.
    			for(int ctr=0; ctr< nPrivateKey; ctr++)
    			{
    			int elNum = ctr;
				inbuff[input_index] = privateKey[elNum];
				if(trpc_version >= 10 && (trpc_version < 12 ? is_encrypted : 1) == 1)
				    inbuff[input_index] = EFRPCUtility.encryptByte(inbuff[input_index], server_handle);
			    input_index++;
				}
			}

			EFRPCUtility.int32ToBuffer(inbuff, input_index, nCertBuff, trpc_version, server_handle, is_encrypted);
			input_index += 4;
			if(certBuff == null)
				inbuff[input_index++] = 0;
			else
			{
				inbuff[input_index++] = 16; // Not NULL
    			// The certificate bytes follow the same rule: nCertBuff of them, each encrypted
    			// under the same version test, and certBuff must be at least that long.
    			for(int ctr=0; ctr< nCertBuff; ctr++)
    			{
    			int elNum = ctr;
				inbuff[input_index] = certBuff[elNum];
				if(trpc_version >= 10 && (trpc_version < 12 ? is_encrypted : 1) == 1)
				    inbuff[input_index] = EFRPCUtility.encryptByte(inbuff[input_index], server_handle);
			    input_index++;
				}
			}

			// certScope and the session's secure handle close the request.
			EFRPCUtility.int32ToBuffer(inbuff, input_index, certScope, trpc_version, server_handle, is_encrypted);
			input_index += 4;
			EFRPCUtility.int32ToBuffer(inbuff, input_index, session.secure_handle, trpc_version, server_handle, is_encrypted);
			input_index += 4;

	if(input_index != input_length)
	{
	    System.err.println(new StringBuffer("CERT_uploadCertificate: ERROR: input_index ").append(input_index)
							.append(" != input_length ").append(input_length).toString());
	}


		int[] gResult=new int[1];
		gResult[0] = 0;
		int fn_version = 1;
		int fn_number = 2;

		if(fish_this_call != 0)
		{
			gResult[0] = -89;
			outbuff = null;
		}
		// Without a socket the status becomes -88 and the call is skipped.
		if(session.server_handle.m_socket == null)
		{
				gResult[0] = -88;
				outbuff = null;
		}
		if(gResult[0] == 0)
		{
			if(trpc_blocking_CERT_uploadCertificate_fingerprint == 1)
               outbuff =session.server_handle.m_socket.trpc_call("CERT_uploadCertificate", inbuff, gResult, trpc_version, fn_version, fn_number, session.server_handle.timeout, 0, counter, "match", nbticket);
			else
               outbuff =session.server_handle.m_socket.trpc_call("CERT_uploadCertificate", inbuff, gResult, trpc_version, fn_version, fn_number, session.server_handle.timeout, 0, counter, fish2, nbticket);
		}

		if (outbuff != null)
		{
			output_length = outbuff.length;
		}
		else
		{
		    if (gResult[0] >= 0)
		    {
		        gResult[0] = -1030;
		    }
		}


        
		if (gResult[0] < 0)
		{
		    output_length = gResult[0];
		    if (output_length == -2)        
		    {
                ret_val = -2;    
		    }
		    else if (output_length == -4)        
		    {
                ret_val = -99;    
		    }
		    else if (output_length == -90)        
		    {
                ret_val = -102;    
		    }
		    else if (output_length == -1027)        
		    {
                ret_val = -103;    
		    }
		    else if (output_length == -1030)        
		    {
                ret_val = -10;    
		    }
		    else if (output_length == -1035)        
		    {
                ret_val = -60;    
		    }
		    else if (output_length == -89)        
		    {
                ret_val = -41;    
		    }
		    else if (output_length == -88)        
		    {
                ret_val = -12;    
		    }
		    else if (output_length == -87)        
		    {
                ret_val = -24;    
		    }
			else
			{
		
          ret_val = -100;
			}
		}

		/* if success, so decode the output string buffer. */
		if (output_length >= 0)
		{
	       // The reply is just a 4-byte result; a longer or shorter reply turns the result into
	       // -3.
	       ret_val = EFRPCUtility.bufferToint32(outbuff, output_index, trpc_version, server_handle, is_encrypted);  
	            output_index += 4;

		 if(output_index != output_length)
	   	 {
            System.err.println(new StringBuffer("CERT_uploadCertificate: ERROR: output_index ").append(output_index).append(" != output_length ").append(output_length).toString());
			ret_val = -3;
	  	 }


		}

		}	


		return ret_val;
	}
	
	/**
	 * Worker for uploadCertificate, holding the buffers by reference until run has finished with
	 * them.
	 */
	public static class trpc_nonblocking_CERT_uploadCertificate extends Thread 
	{
		//The session handle.
		HarmonySessionHandle session;
		//The scope of the certificate.
		int certScope;
		//The certificate. 
		byte[] certBuff;
		int certBuff_is_null;

		//The length of certBuff. 
		int nCertBuff;
		//The private key. 
		byte[] privateKey;
		int privateKey_is_null;

		//The length (in bytes) of privateKey. 
		int nPrivateKey;
		//Ticket for non blocking call.
		HarmonyNBTicket nbticket;
		//Indicates whether to use the backwards-compatibility layer. 
		int trpc_use_backwards;

		private final HarmonyCERT cert;

		public trpc_nonblocking_CERT_uploadCertificate (HarmonyCERT cert,
						HarmonySessionHandle session,
						int certScope,
						byte[] certBuff,
						int nCertBuff,
						byte[] privateKey,
						int nPrivateKey,
						HarmonyNBTicket nbticket,
						int trpc_use_backwards)
		{
		super("trpc_nonblocking_CERT_uploadCertificate_thread");
		this.cert = cert;

		certBuff_is_null = 0;
		privateKey_is_null = 0;

			this.session = session;

			this.certScope = certScope;

			this.certBuff = certBuff;

			this.nCertBuff = nCertBuff;

			this.privateKey = privateKey;

			this.nPrivateKey = nPrivateKey;

			this.nbticket = nbticket;

			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free()
		{

	session = null;

			certBuff = null;

			privateKey = null;

			nbticket = null;
		}


		/**
		 * Picks the blocking upload or BridgeCERT by trpc_use_backwards, reports through the
		 * ticket, then frees.
		 */
		public void run()
		{
			int ret_val=0;
			if(trpc_use_backwards == 0)
	            ret_val = cert.trpc_blocking_CERT_uploadCertificate( session, certScope, certBuff, nCertBuff, privateKey, nPrivateKey, nbticket);
			else
                ret_val = new BridgeCERT().uploadCertificate( session, certScope, certBuff, nCertBuff, privateKey, nPrivateKey, nbticket);
			if(nbticket != null)
				nbticket.finished(ret_val);
			free();
		}
	}
/**
 * Entry point for uploads. Without a ticket, backwards sessions call BridgeCERT directly and
 * others run a worker that is waited on; with a ticket, the worker is queued on the session's
 * handle and 0 is returned. session must be non-null on every path.
 */
public int uploadCertificate(HarmonySessionHandle session, int cert_scope, byte[] cert_data, int cert_len, byte[] key_data, int key_len, HarmonyNBTicket nbticket)
{
int retval = 0;
int error = 0;
int trpc_use_backwards = 0;
if ((session.server_handle != null) && (session.server_handle.backwards))
{
trpc_use_backwards = 1;
}
if (error == 0)
{
if (nbticket == null)
{
// error is set to 0 just above and nothing changes it, so this block is the one that runs.
if (trpc_use_backwards != 0)
{
BridgeCERT bridge = new BridgeCERT();
retval =
bridge.uploadCertificate(session, cert_scope, cert_data, cert_len, key_data, key_len, nbticket);
bridge = null;
}
else
{
// no ticket given: run the call on a helper thread and wait for its result
HarmonyNBTicket bt = new HarmonyNBTicket();
HarmonyCERT.trpc_nonblocking_CERT_uploadCertificate nb_thread =
new HarmonyCERT.trpc_nonblocking_CERT_uploadCertificate(this, session, cert_scope, cert_data, cert_len, key_data, key_len, bt, trpc_use_backwards);
nb_thread.start();
// block returns once the worker has reported on bt; cancel then releases the ticket before its
// result is read.
bt.block();
bt.cancel();
nb_thread = null;
double[] progress = new double[1];
int[] status_array = new int[1];
int[] retval_array = new int[1];
// The third array receives the worker's result, which becomes this method's return value.
bt.check_progress(progress, status_array, retval_array);
retval = retval_array[0];
retval_array = null;
progress = null;
bt = null;
}
}
else
{

retval = 0;
// The caller's ticket is pointed at the handle, and the result is delivered through that ticket
// later rather than returned.
nbticket.server_handle = session.server_handle;
HarmonyCERT.trpc_nonblocking_CERT_uploadCertificate nb_thread =
new HarmonyCERT.trpc_nonblocking_CERT_uploadCertificate(this, session, cert_scope, cert_data, cert_len, key_data, key_len, nbticket, trpc_use_backwards);
session.server_handle.addFunction(nb_thread);
nb_thread = null;
}
}
return retval;
}
/**
 * Cached lookup state for CERT_createSelfSignedCert.
 */
private int trpc_blocking_CERT_createSelfSignedCert_fingerprint = -1;

/**
 * Asks the server to create a self-signed certificate from a CertConfInfo and the key settings;
 * only a 4-byte result comes back, so no certificate data is returned to the caller.
 */
public int trpc_blocking_CERT_createSelfSignedCert(HarmonySessionHandle session, int cert_scope, int key_type, int key_len, CertConfInfo cert_conf_info, HarmonyNBTicket nbticket)
{
int error = 0;
int retval = 0;
String remote_api_name = "CERT_createSelfSignedCert";
HarmonyServerHandle server_handle_ref = null;
server_handle_ref = session.server_handle;
// Here the lookup receives define_string first and fingerprint second; the literal sent on a
// non-match below equals the second argument, matching the other functions.
if (trpc_blocking_CERT_createSelfSignedCert_fingerprint == -1 && session.server_handle != null) {
String fingerprint = "cb3e5dd0a9459a19dc9e11f2d41c12b7";
String define_string = "696c39c451d682f81e612794354944dd";
trpc_blocking_CERT_createSelfSignedCert_fingerprint = session.server_handle.trpc_client_fingerprint_lookup(define_string, fingerprint);
}
if (trpc_blocking_CERT_createSelfSignedCert_fingerprint == 0)
{
return -99;
}
else if (trpc_blocking_CERT_createSelfSignedCert_fingerprint == -2)
{


trpc_blocking_CERT_createSelfSignedCert_fingerprint = -1;
}
// The handle check comes after the lookup guard, which itself skips the lookup when there is no
// handle.
if (session.server_handle == null)
{
return -12;
}
else
{
synchronized(server_handle_ref.fish_state_mutex)
{
long fish_state = EFRPCUtility.getFishCounter(server_handle_ref);
int trpc_version = session.server_handle.trpc_version;
int encrypt = session.server_handle.encrypt;
boolean zero_terminator = session.server_handle.zero_terminator;
int input_length = 0;
byte[] input_buffer = null;
int input_index = 0;
int output_length = 0;
int output_index = 0;
byte[] output_buffer = null;
// Four 4-byte ints plus one presence flag make 17 bytes, and the encoded struct is added on top; a
// struct tallying 40 bytes gives 57.
input_length += 4;
input_length += 4;
input_length += 4;
input_length += 4;
input_length++;
if (cert_conf_info != null)
{
input_length += cert_conf_info.trpc_CLIENT_tally_struct_CertConfInfo_size(cert_conf_info, trpc_version);
}
input_length += 0;
if (input_length > 0) {
input_buffer = new byte[input_length];
}
// 0x00 marks a null CertConfInfo; with 0x10 the encoder writes the struct right after the flag and
// returns the index that follows it.
if (cert_conf_info == null)
{
input_buffer[input_index++] = (byte) 0x00;
}
else
{
input_buffer[input_index++] = (byte) 0x10;
input_index =
cert_conf_info.trpc_CLIENT_encode_struct_CertConfInfo_as_input(cert_conf_info, trpc_version, input_buffer, input_index, server_handle_ref, encrypt);
}
// After the struct come key_len, key_type, cert_scope and the secure handle, the parameters in
// reverse order.
EFRPCUtility.int32ToBuffer(input_buffer, input_index, key_len, trpc_version, server_handle_ref, encrypt);
input_index += 4;
EFRPCUtility.int32ToBuffer(input_buffer, input_index, key_type, trpc_version, server_handle_ref, encrypt);
input_index += 4;
EFRPCUtility.int32ToBuffer(input_buffer, input_index, cert_scope, trpc_version, server_handle_ref, encrypt);
input_index += 4;
EFRPCUtility.int32ToBuffer(input_buffer, input_index, session.secure_handle, trpc_version, server_handle_ref, encrypt);
input_index += 4;
if (input_index != input_length) {
System.err.println("CERT_createSelfSignedCert: ERROR: input_index " + input_index + " != input_length " + input_length);
}
int[] retval_array = new int[1];
retval_array[0] = 0;
if (error != 0)
{
output_buffer = null;
retval_array[0] = -89;
}
// A missing socket sets -88, mapped to -12, and the call is skipped.
if (session.server_handle.m_socket == null)
{
output_buffer = null;
retval_array[0] = -88;
}
if (retval_array[0] == 0) {
// A cached 1 sends "match"; every other value sends the function's own literal.
if (trpc_blocking_CERT_createSelfSignedCert_fingerprint == 1) {
output_buffer = session.server_handle.m_socket.trpc_call(remote_api_name, input_buffer, retval_array, trpc_version, 1, 2, session.server_handle.timeout, 0, fish_state, "match",
nbticket);
} else {
output_buffer = session.server_handle.m_socket.trpc_call(remote_api_name, input_buffer, retval_array, trpc_version, 1, 2, session.server_handle.timeout, 0, fish_state, "cb3e5dd0a9459a19dc9e11f2d41c12b7",
nbticket);
}
}
if (output_buffer != null) {
output_length = output_buffer.length;
} else if (retval_array[0] >= 0) { retval_array[0] = -1030; }
// The local error is reused to hold the transport status while mapping it; e.g. -1035 gives -60.
if (retval_array[0] < 0)
{
// map the transport error to the API result code
error = retval_array[0];
if (error == -2)
retval = -2;
else if (error == -4)
retval = -99;
else if (error == -90)
retval = -102;
else if (error == -1027)
retval = -103;
else if (error == -1030)
retval = -10;
else if (error == -1035)
retval = -60;
else if (error == -89)
retval = -41;
else if (error == -88)
retval = -12;
else if (error == -87)
retval = -24;
else retval = -100;
}
// Decoding is gated on the status rather than on output_length; a non-negative status here implies
// a reply buffer, since a null one was turned into -1030 above.
if (retval_array[0] >= 0)
{
retval = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle_ref, encrypt);
output_index += 4;
if(output_index != output_length) {
System.err.println("CERT_createSelfSignedCert: ERROR: output_index " + output_index + " != output_length " + output_length);
retval = -3;
}
}
output_buffer = null;
retval_array = null;
input_buffer = null;
} //allow only one thread to change the fish_state,counter  in handle at a time
}
return retval;
}
/**
 * Worker for createSelfSignedCert; the constructor's _key_len lands in keySize and is passed on as
 * the key length.
 */
public static class trpc_nonblocking_CERT_createSelfSignedCert extends Thread
{
HarmonySessionHandle session;
int certScope;
int keyType;
int keySize;
CertConfInfo certConfInfo;
int certConfInfo_is_null = 0;
HarmonyNBTicket nbticket;
int trpc_use_backwards;
private final HarmonyCERT outer;
public trpc_nonblocking_CERT_createSelfSignedCert(HarmonyCERT cert, HarmonySessionHandle _session, int _cert_scope, int _key_type, int _key_len, CertConfInfo _cert_conf_info, HarmonyNBTicket _nbticket,
int _trpc_use_backwards)
{
super("trpc_nonblocking_CERT_createSelfSignedCert_thread");
outer = cert;
certConfInfo_is_null = 0;
session = _session;
certScope = _cert_scope;
keyType = _key_type;
keySize = _key_len;
certConfInfo = _cert_conf_info;
nbticket = _nbticket;
trpc_use_backwards = _trpc_use_backwards;
}
public void free()
{
session = null;
certConfInfo = null;
nbticket = null;
}

/**
 * Runs the blocking call or the bridge, tells the ticket the result, then frees its references.
 */
public void run()
{
int ret_val = 0;
if (trpc_use_backwards == 0) {
ret_val = outer.trpc_blocking_CERT_createSelfSignedCert(session, certScope, keyType, keySize, certConfInfo, nbticket);
} else {
BridgeCERT bridge = new BridgeCERT();
ret_val = bridge.createSelfSignedCert(session, certScope, keyType, keySize, certConfInfo, nbticket);
bridge = null;
}
if(nbticket != null) nbticket.finished(ret_val);
this.free();
}
}
/**
 * Same dispatch as uploadCertificate: bridge or waited-on worker without a ticket, worker queued
 * on the session's handle with a ticket, which returns 0 at once.
 */
public int createSelfSignedCert(HarmonySessionHandle session, int cert_scope, int key_type, int key_len, CertConfInfo cert_conf_info, HarmonyNBTicket nbticket)
{
int retval = 0;
int error = 0;
int trpc_use_backwards = 0;
if ((session.server_handle != null) && (session.server_handle.backwards))
{
trpc_use_backwards = 1;
}
if (error == 0)
{
if (nbticket == null)
{
if (trpc_use_backwards != 0)
{
BridgeCERT bridge = new BridgeCERT();
retval =
bridge.createSelfSignedCert(session, cert_scope, key_type, key_len, cert_conf_info, nbticket);
bridge = null;
}
else
{
// no ticket given: run the call on a helper thread and wait for its result
HarmonyNBTicket bt = new HarmonyNBTicket();
HarmonyCERT.trpc_nonblocking_CERT_createSelfSignedCert nb_thread =
new HarmonyCERT.trpc_nonblocking_CERT_createSelfSignedCert(this, session, cert_scope, key_type, key_len, cert_conf_info, bt, trpc_use_backwards);
// The worker thread is started directly and the caller then waits on bt.
nb_thread.start();
bt.block();
bt.cancel();
nb_thread = null;
double[] progress = new double[1];
int[] status_array = new int[1];
int[] retval_array = new int[1];
bt.check_progress(progress, status_array, retval_array);
retval = retval_array[0];
retval_array = null;
progress = null;
bt = null;
}
}
else
{

retval = 0;
// The ticket is linked to the handle, and addFunction on that handle receives the worker.
nbticket.server_handle = session.server_handle;
HarmonyCERT.trpc_nonblocking_CERT_createSelfSignedCert nb_thread =
new HarmonyCERT.trpc_nonblocking_CERT_createSelfSignedCert(this, session, cert_scope, key_type, key_len, cert_conf_info, nbticket, trpc_use_backwards);
session.server_handle.addFunction(nb_thread);
nb_thread = null;
}
}
return retval;
}
/**
 * Cached lookup state for CERT_createSelfSignedCertEx.
 */
private int trpc_blocking_CERT_createSelfSignedCertEx_fingerprint = -1;

/**
 * Variant of createSelfSignedCert driven by one INFO_LIST instead of separate scope and key
 * parameters; the request is the list and the secure handle, and the reply is a 4-byte result.
 */
public int trpc_blocking_CERT_createSelfSignedCertEx(HarmonySessionHandle session, INFO_LIST certconfinfo_list, HarmonyNBTicket nbticket)
{
int error = 0;
int retval = 0;
String remote_api_name = "CERT_createSelfSignedCertEx";
HarmonyServerHandle server_handle_ref = null;
server_handle_ref = session.server_handle;
if (trpc_blocking_CERT_createSelfSignedCertEx_fingerprint == -1 && session.server_handle != null) {
String fingerprint = "d26773910ae78f8174e8f98f443bd08b";
String define_string = "357608c4b523dc31992b39849e7a1cdd";
trpc_blocking_CERT_createSelfSignedCertEx_fingerprint = session.server_handle.trpc_client_fingerprint_lookup(define_string, fingerprint);
}
if (trpc_blocking_CERT_createSelfSignedCertEx_fingerprint == 0)
{
return -99;
}
else if (trpc_blocking_CERT_createSelfSignedCertEx_fingerprint == -2)
{


trpc_blocking_CERT_createSelfSignedCertEx_fingerprint = -1;
}
if (session.server_handle == null)
{
return -12;
}
else
{
synchronized(server_handle_ref.fish_state_mutex)
{
long fish_state = EFRPCUtility.getFishCounter(server_handle_ref);
int trpc_version = session.server_handle.trpc_version;
int encrypt = session.server_handle.encrypt;
boolean zero_terminator = session.server_handle.zero_terminator;
int input_length = 0;
byte[] input_buffer = null;
int input_index = 0;
int output_length = 0;
int output_index = 0;
byte[] output_buffer = null;
// 4 bytes for the secure handle and one presence flag, plus the tallied INFO_LIST size when a list
// is given.
input_length += 4;
input_length++;
if (certconfinfo_list != null)
{
input_length += certconfinfo_list.trpc_CLIENT_tally_struct_INFO_LIST_size(certconfinfo_list, trpc_version);
}
input_length += 0;
if (input_length > 0) {
input_buffer = new byte[input_length];
}
// A null list sends only the 0x00 flag; otherwise the list encoder writes after 0x10 and returns
// the next free index.
if (certconfinfo_list == null)
{
input_buffer[input_index++] = (byte) 0x00;
}
else
{
input_buffer[input_index++] = (byte) 0x10;
input_index =
certconfinfo_list.trpc_CLIENT_encode_struct_INFO_LIST_as_input(certconfinfo_list, trpc_version, input_buffer, input_index, server_handle_ref, encrypt);
}
// The secure handle is written last.
EFRPCUtility.int32ToBuffer(input_buffer, input_index, session.secure_handle, trpc_version, server_handle_ref, encrypt);
input_index += 4;
if (input_index != input_length) {
System.err.println("CERT_createSelfSignedCertEx: ERROR: input_index " + input_index + " != input_length " + input_length);
}
int[] retval_array = new int[1];
retval_array[0] = 0;
if (error != 0)
{
output_buffer = null;
retval_array[0] = -89;
}
if (session.server_handle.m_socket == null)
{
output_buffer = null;
retval_array[0] = -88;
}
if (retval_array[0] == 0) {
if (trpc_blocking_CERT_createSelfSignedCertEx_fingerprint == 1) {
output_buffer = session.server_handle.m_socket.trpc_call(remote_api_name, input_buffer, retval_array, trpc_version, 1, 2, session.server_handle.timeout, 0, fish_state, "match",
nbticket);
} else {
// The literal sent on a non-match equals the second lookup argument, fingerprint.
output_buffer = session.server_handle.m_socket.trpc_call(remote_api_name, input_buffer, retval_array, trpc_version, 1, 2, session.server_handle.timeout, 0, fish_state, "d26773910ae78f8174e8f98f443bd08b",
nbticket);
}
}
if (output_buffer != null) {
output_length = output_buffer.length;
} else if (retval_array[0] >= 0) { retval_array[0] = -1030; }
if (retval_array[0] < 0)
{
// map the transport error to the API result code
error = retval_array[0];
if (error == -2)
retval = -2;
else if (error == -4)
retval = -99;
else if (error == -90)
retval = -102;
else if (error == -1027)
retval = -103;
else if (error == -1030)
retval = -10;
else if (error == -1035)
retval = -60;
else if (error == -89)
retval = -41;
else if (error == -88)
retval = -12;
else if (error == -87)
retval = -24;
else retval = -100;
}
// Only the result int is read; any extra reply bytes turn the result into -3.
if (retval_array[0] >= 0)
{
retval = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle_ref, encrypt);
output_index += 4;
if(output_index != output_length) {
System.err.println("CERT_createSelfSignedCertEx: ERROR: output_index " + output_index + " != output_length " + output_length);
retval = -3;
}
}
output_buffer = null;
retval_array = null;
input_buffer = null;
} //allow only one thread to change the fish_state,counter  in handle at a time
}
return retval;
}
/**
 * Worker for createSelfSignedCertEx; its certConfInfo field holds the INFO_LIST.
 */
public static class trpc_nonblocking_CERT_createSelfSignedCertEx extends Thread
{
HarmonySessionHandle session;
INFO_LIST certConfInfo;
int certConfInfo_is_null = 0;
HarmonyNBTicket nbticket;
int trpc_use_backwards;
private final HarmonyCERT outer;
public trpc_nonblocking_CERT_createSelfSignedCertEx(HarmonyCERT cert, HarmonySessionHandle _session, INFO_LIST _certconfinfo_list, HarmonyNBTicket _nbticket,
int _trpc_use_backwards)
{
super("trpc_nonblocking_CERT_createSelfSignedCertEx_thread");
outer = cert;
certConfInfo_is_null = 0;
session = _session;
certConfInfo = _certconfinfo_list;
nbticket = _nbticket;
trpc_use_backwards = _trpc_use_backwards;
}
public void free()
{
session = null;
certConfInfo = null;
nbticket = null;
}

public void run()
{
int ret_val = 0;
if (trpc_use_backwards == 0) {
ret_val = outer.trpc_blocking_CERT_createSelfSignedCertEx(session, certConfInfo, nbticket);
} else {
BridgeCERT bridge = new BridgeCERT();
ret_val = bridge.createSelfSignedCertEx(session, certConfInfo, nbticket);
bridge = null;
}
if(nbticket != null) nbticket.finished(ret_val);
this.free();
}
}
/**
 * Dispatch matches createSelfSignedCert, passing the list through unchanged.
 */
public int createSelfSignedCertEx(HarmonySessionHandle session, INFO_LIST certconfinfo_list, HarmonyNBTicket nbticket)
{
int retval = 0;
int error = 0;
int trpc_use_backwards = 0;
if ((session.server_handle != null) && (session.server_handle.backwards))
{
trpc_use_backwards = 1;
}
if (error == 0)
{
if (nbticket == null)
{
if (trpc_use_backwards != 0)
{
BridgeCERT bridge = new BridgeCERT();
retval =
bridge.createSelfSignedCertEx(session, certconfinfo_list, nbticket);
bridge = null;
}
else
{
// no ticket given: run the call on a helper thread and wait for its result
HarmonyNBTicket bt = new HarmonyNBTicket();
HarmonyCERT.trpc_nonblocking_CERT_createSelfSignedCertEx nb_thread =
new HarmonyCERT.trpc_nonblocking_CERT_createSelfSignedCertEx(this, session, certconfinfo_list, bt, trpc_use_backwards);
nb_thread.start();
bt.block();
bt.cancel();
nb_thread = null;
double[] progress = new double[1];
int[] status_array = new int[1];
int[] retval_array = new int[1];
bt.check_progress(progress, status_array, retval_array);
retval = retval_array[0];
retval_array = null;
progress = null;
bt = null;
}
}
else
{

retval = 0;
nbticket.server_handle = session.server_handle;
HarmonyCERT.trpc_nonblocking_CERT_createSelfSignedCertEx nb_thread =
new HarmonyCERT.trpc_nonblocking_CERT_createSelfSignedCertEx(this, session, certconfinfo_list, nbticket, trpc_use_backwards);
session.server_handle.addFunction(nb_thread);
nb_thread = null;
}
}
return retval;
}

	 /**
	  * Fetches a private key for the given purpose. The 10-byte request holds two output-presence
	  * flags, purpose and the secure handle; the reply holds the result, the key length and the
	  * key bytes, each behind a flag.
	  */
	 public int trpc_blocking_CERT_getPrivateKey(HarmonySessionHandle session_handle,
		 int purpose,
		 byte[][] privateKey,
		 int[] nPrivateKey,
		 HarmonyNBTicket nbticket)

	{
		int rc                 = 0;
		int input_index        = 0;
		int output_index       = 0;
		byte[] input_buffer  = null;
		byte[] return_buffer = null;
		int input_length       = 0;
		int output_length      = 0;

		final int             rpc_type = 1;

		final int             server_type = 2;
		final String          raw_method = "CERT_getPrivateKey";
		int return_type       = 16;

		int i;

		// session_handle must be non-null; its handle is captured before the null check and later
		// supplies the mutex.
		HarmonyServerHandle server_handle = session_handle.server_handle;

		String sig = "abbed776f2768c89f5993b5b7889fd3d";
		String cur_str = "88642fab5fa27b347938103ab4886d8b";
		// The lookup runs only while the cache is -1 and a handle exists.
		if (trpc_blocking_CERT_getPrivateKey_fingerprint == -1 && session_handle.server_handle != null)
		{
			trpc_blocking_CERT_getPrivateKey_fingerprint =
				session_handle.server_handle.trpc_client_fingerprint_lookup(sig, cur_str);
		}
		if (trpc_blocking_CERT_getPrivateKey_fingerprint == 0)
		{
			return -99;
		}
		else{
			if (trpc_blocking_CERT_getPrivateKey_fingerprint == -2)
			{
				trpc_blocking_CERT_getPrivateKey_fingerprint = -1;
			}
		}

		// The handle check follows the lookup guard; with no handle, -12 is returned and the cache
		// is unchanged.
		if (session_handle.server_handle == null)
			return -12;

		//*******HOLD STATE MUTEX*******************************************
		synchronized (server_handle.fish_state_mutex)
		{
			final long fish_counter = EFRPCUtility.getFishCounter(server_handle);

			int trpc_handle_version = session_handle.server_handle.trpc_version;
			int encrypt             = session_handle.server_handle.encrypt;
			boolean zt              = session_handle.server_handle.zero_terminator;

			//Allocate byte array of the input parameters

			{int param_size = 0,handle_size = 0,marker_size = 0;

			// 4 bytes for purpose, 4 for the secure handle and one presence byte per output array:
			// 10 bytes.
			param_size+=4;
			handle_size+=4;
			// one presence byte per output parameter
			marker_size+=2;

			input_length += param_size+handle_size+marker_size;
			}
			if (input_length > 0)
			{
				input_buffer = new byte[input_length];
			}

			//Marking for existence of output parameters
			if(nPrivateKey == null)
				input_buffer[input_index++] = 0x00;
			else
				input_buffer[input_index++] = 0x10;
			// Flags go out as nPrivateKey then privateKey; the reply answers in the same order.
			if(privateKey == null)
				input_buffer[input_index++] = 0x00;
			else
				input_buffer[input_index++] = 0x10;

			//*************input_param
			EFRPCUtility.int32ToBuffer(input_buffer,input_index,purpose,
				trpc_handle_version,
				server_handle,
				encrypt);
			input_index += 4;

			EFRPCUtility.int32ToBuffer(input_buffer,input_index,session_handle.secure_handle,
				trpc_handle_version,
				server_handle,
				encrypt);
			input_index += 4;

			//*************Calling trpc_call
			if (input_index != input_length)
			{
				System.err.println("CERT_getPrivateKey: ERROR: input_index " + input_index + " != input_length " + input_length);
			}
			boolean force_failure = false;

			int[] error = new int[1];
			error[0] = 0;

			if (force_failure)
			{
				error[0]      = -89;
				return_buffer = null;
			}

			if (session_handle.server_handle.m_socket==null)
			{
				error[0]      = -88;
				return_buffer = null;
			}

			if (error[0] == 0)
			{

				// A cached 1 sends "match"; anything else sends the function's own literal.
				if (trpc_blocking_CERT_getPrivateKey_fingerprint==1)return_buffer = session_handle.server_handle.m_socket.trpc_call(raw_method,
					input_buffer,
					error,
					trpc_handle_version,
					rpc_type,
					server_type,
					session_handle.server_handle.timeout,
					0,
					fish_counter,
					"match",nbticket);

				else
				return_buffer = session_handle.server_handle.m_socket.trpc_call(raw_method,
					input_buffer,
					error,
					trpc_handle_version,
					rpc_type,
					server_type,
					session_handle.server_handle.timeout,
					0,
					fish_counter,
					"88642fab5fa27b347938103ab4886d8b",nbticket);
			}

			if (return_buffer != null)
			{
				output_length = return_buffer.length;
			}
			else
			{
				if (error[0] >= 0)
					error[0] = -1030;

			}
			if (error[0] < 0)
			{
				output_length = error[0];

				// Map the transport error to the CERT return code
				switch(output_length)
				{
				case -2:
					rc = -2;
					break;

				case -4:
					rc = -99;
					break;

				case -90:
					rc = -102;
					break;

				case -1027:
					rc = -103;
					break;

				case -1030:
					rc = -10;
					break;

				case -1035:
					rc = -60;
					break;

				case -89:
					rc = -41;
					break;

					// handle is invalid
				case -88:
					rc = -12;
					break;

				case -87:
					rc = -24;
					break;

				default:
					rc = -100;
					break;
				}

			}

			// First the result, then the nPrivateKey flag with its 4-byte count when set.
			if(output_length >= 0)
			{
				rc = EFRPCUtility.bufferToint32(return_buffer,
					output_index,
					trpc_handle_version,
					server_handle,
					encrypt);
				output_index   += 4;

				//Read in whether the optional output params are present
				if(nPrivateKey != null)
				{
					// A zero flag nulls only the local reference; the caller's array is left as it
					// was.
					if (return_buffer[output_index++] == 0x00)
					{nPrivateKey = null;
					}
					else
					{
						//Read in nPrivateKey output parameter if it exists
						nPrivateKey[0] = EFRPCUtility.bufferToint32(return_buffer,
							output_index,
							trpc_handle_version,
							server_handle,
							encrypt);
						output_index   += 4;
					}
				}
				else
				{
					// Without a caller array, a flagged count is skipped by advancing 4 bytes.
					if (return_buffer[output_index++] != 0x00)
					{
						//Skip the nPrivateKey output parameter
						output_index   += 4;
					}
				}
			}
			// Decoding is split into stages, each guarded by output_length >= 0; after a transport
			// failure output_length holds the negative status, so every stage is skipped.
			if(output_length >= 0)
			{
				if(privateKey != null)
				{
					if (return_buffer[output_index++] == 0x00)
					{privateKey[0] = null;
					}
					else
					{
						// The key length must fit in the unread bytes; with 40 bytes received and
						// the index at 10, a length of 31 exceeds 30 and returns -3 with
						// privateKey[0] set to null.
						if (nPrivateKey[0] > output_length - output_index)
						{
							System.err.println("CERT_getPrivateKey: ERROR: nPrivateKey " + nPrivateKey[0] + " exceeds output_length " + output_length);
							privateKey[0] = null;
							return -3;
						}
						// A length of 0 or less yields a null key array, and the copy loop does
						// not run.
						if (nPrivateKey[0] <= 0)
						{
							privateKey[0] = null;
						}
						else
						{
							privateKey[0] = new byte[(nPrivateKey[0])];
						}

						for (i = 0; i < nPrivateKey[0]; i++)
						{
						}
						for (i = 0; i < nPrivateKey[0]; i++)
						{
							{
								// Bytes are decrypted only for trpc_handle_version 10 and above
								// with encrypt equal to 1; every other combination copies them
								// unchanged.
								if (trpc_handle_version >= 10)
								{
									if (encrypt == 1)
									{
										//Byte
										byte b = EFRPCUtility.decryptByte(return_buffer[output_index], server_handle);
										privateKey[0][i] = b;
									}
									else
									{
										//Byte
										privateKey[0][i] = return_buffer[output_index];
									}
								}
								else
								{
									//Byte
									privateKey[0][i] = return_buffer[output_index];
								}
							}
							output_index   += 1;
						};
					}
				}
				else
				{
					if (return_buffer[output_index++] != 0x00)
					{
						for (i = 0; i < nPrivateKey[0]; i++)
						{
						}
					}
				}
			}
			// A reply with bytes left over or missing turns the result into -3.
			if(output_length >= 0)
			{
				if (output_index != output_length)
				{
					System.err.println("CERT_getPrivateKey: ERROR: output_index " + output_index + " != output_length " + output_length);
					rc =  -3;
				}

			}
		}//*****RELEASE STATE MUTEX*****************************************

		return rc;
	 }

	 /**
	  * Cached lookup state for CERT_getPrivateKey, kept per HarmonyCERT instance.
	  */
	 private int trpc_blocking_CERT_getPrivateKey_fingerprint = -1;

	 /**
	  * Worker for getPrivateKey. Its certScope field carries the purpose value, which is handed on
	  * unchanged.
	  */
	 public static class trpc_nonblocking_CERT_getPrivateKey extends Thread
	 {
		 HarmonySessionHandle  session;
		 int   certScope;
		 byte[][] privateKey;
		 int privateKey_is_null = 0;
		 int[]  nPrivateKey;
		 int nPrivateKey_is_null = 0;
		 HarmonyNBTicket  nbticket;
		 int trpc_use_backwards;
		 private final HarmonyCERT	 owner;

		 /**
		  * The constructor stores its second argument in certScope, its third in privateKey and
		  * its fourth in nPrivateKey, whatever the parameter names suggest.
		  */
		 public trpc_nonblocking_CERT_getPrivateKey(HarmonyCERT the_owner, HarmonySessionHandle   session_handle,
			 int    an_input_param,
			 byte[][]  another_input_param,
			 int[]   an_output_param,
			 HarmonyNBTicket  a_ticket, 
			 int backwards)
		 {
			 super("trpc_nonblocking_CERT_getPrivateKey_thread");
			 owner = the_owner;
			 privateKey_is_null = 0;
			 nPrivateKey_is_null = 0;

			 session   = session_handle;
			 certScope = an_input_param;
			 privateKey = another_input_param;
			 nPrivateKey = an_output_param;
			 nbticket  = a_ticket;
			 this.trpc_use_backwards = backwards;

		 }
		 public void free() {
			 session   = null;
			 privateKey = null;
			 nbticket  = null;
		 }
		 /**
		  * Runs the blocking fetch or BridgeCERT.getPrivateKey, reports the result on the ticket,
		  * then clears session, key array and ticket.
		  */
		 public void run()
		 {
			 int result_code_getPrivateKey = 0;

			 if (trpc_use_backwards == 0)
			 {
				 result_code_getPrivateKey = owner.trpc_blocking_CERT_getPrivateKey(session,
					 certScope,
					 privateKey,
					 nPrivateKey,
					 nbticket);
			 }
			 else
			 {
				 BridgeCERT cb = new BridgeCERT();
				 result_code_getPrivateKey = cb.getPrivateKey(session,
					 certScope,
					 privateKey,
					 nPrivateKey,
					 nbticket);
			 }

			 if (nbticket != null)
			 {
				 nbticket.finished(result_code_getPrivateKey);
			 }

			 free();


			 return ;
		 }

	 };

  
	 /**
	  * Entry point for fetching a private key. nonblocking is fixed at 0, so only the ticket and
	  * the backwards flag choose the path; with a ticket, 0 is returned and the key arrays fill in
	  * only when the worker reports.
	  */
	 public  int getPrivateKey(HarmonySessionHandle session_handle,
		 int purpose,
		 byte[][] privateKey,
		 int[] nPrivateKey,
		 HarmonyNBTicket nbticket)
	 {
		 int rc = 0;

		 int nonblocking = 0;


		 int backwards = 0;
		 int compression_seconds = 0;

		 if (session_handle.server_handle != null)
		 {
			 if (session_handle.server_handle.backwards)
			 {
				 backwards = 1;
			 }
		 }

		 //-------------------------------------------------------
		 // Without a ticket the call is made synchronously, either
		 // through the bridge or on a thread that is waited for.
		 // With a ticket it is queued on the server handle.
		 //--------------------------------------------------------

		 if (nonblocking == 0)
		 {

			 if (nbticket == null)
			 {
				 // synchronous request
				 if (backwards != 0)
				 {
					 BridgeCERT cb = new BridgeCERT();
					 rc = cb.getPrivateKey(session_handle,
						 purpose,
						 privateKey,
						 nPrivateKey,
						 nbticket);
				 }
				 else
				 {
					 HarmonyNBTicket    ticket;
					 ticket = new HarmonyNBTicket();

					 // The worker receives backwards, which is 0 on this branch, so it runs the
					 // blocking fetch.
					 trpc_nonblocking_CERT_getPrivateKey nb
					 = new trpc_nonblocking_CERT_getPrivateKey(this,
						 session_handle,
						 purpose,
						 privateKey,
						 nPrivateKey,
						 ticket, backwards);
					 nb.start();
					 ticket.block();
					 ticket.cancel();
					 nb = null;
					 double[] fraction_done = new double[1];
					 int[] error = new int[1];
					 int[] rc_getPrivateKey = new int[1];
					 // check_progress puts the worker's result in rc_getPrivateKey; the other two
					 // arrays are not read.
					 ticket.check_progress(fraction_done, error, rc_getPrivateKey);
					 ticket = null;
					 rc = rc_getPrivateKey[0];
				 }

			 }
			 else
			 {
				 // asynch request
				 rc = 0;
				 // The caller's ticket is tied to the session's handle before the worker is queued
				 // there.
				 nbticket.server_handle = session_handle.server_handle;
				 trpc_nonblocking_CERT_getPrivateKey a = new trpc_nonblocking_CERT_getPrivateKey(this,
					 session_handle,
					 purpose,
					 privateKey,
					 nPrivateKey,
					 nbticket, backwards); 
				 session_handle.server_handle.addFunction(a);a = null;
			 }
		 }

		 return rc;
	 }

	 /**
	  * Retrieves the key sizes the server supports. The request is 6 bytes (two presence flags and
	  * the secure handle); the reply is the result, a flagged count and a flagged list of 4-byte
	  * sizes.
	  */
	 public int trpc_blocking_CERT_getKeySizeList(HarmonySessionHandle session_handle,
		 int[][] keySizes,
		 int[] numKeySizes,
		 HarmonyNBTicket nbticket)

	 {
		 int rc                 = 0;
		 int input_index        = 0;
		 int output_index       = 0;
		 byte[] input_buffer  = null;
		 byte[] return_buffer = null;
		 int input_length       = 0;
		 int output_length      = 0;

		 final int             rpc_type = 1;

		 final int             server_type = 2;
		 final String          raw_method = "CERT_getKeySizeList";
		 int return_type       = 16;

		 int i;

		 HarmonyServerHandle server_handle = session_handle.server_handle;

		 String sig = "cf685b1127273eb4ea440b99d94a9ad0";
		 String cur_str = "5a1f132fbfc37eaba6862558b1324dfb";
		 if (trpc_blocking_CERT_getKeySizeList_fingerprint == -1 && session_handle.server_handle != null)
		 {
			 trpc_blocking_CERT_getKeySizeList_fingerprint =
				 session_handle.server_handle.trpc_client_fingerprint_lookup(sig, cur_str);
		 }
		 if (trpc_blocking_CERT_getKeySizeList_fingerprint == 0)
		 {
			 return -99;
		 }
		 else{
			 if (trpc_blocking_CERT_getKeySizeList_fingerprint == -2)
			 {
				 trpc_blocking_CERT_getKeySizeList_fingerprint = -1;
			 }
		 }

		 if (session_handle.server_handle == null)
			 return -12;

		 //*******HOLD STATE MUTEX*******************************************
		 synchronized (server_handle.fish_state_mutex)
		 {
			 final long fish_counter = EFRPCUtility.getFishCounter(server_handle);

			 int trpc_handle_version = session_handle.server_handle.trpc_version;
			 int encrypt             = session_handle.server_handle.encrypt;
			 boolean zt              = session_handle.server_handle.zero_terminator;

			 //Allocate byte array of the input parameters

			 {int handle_size = 0,marker_size = 0;

			 // 4 bytes for the secure handle and one presence byte for each of the two output
			 // arrays.
			 handle_size+=4;
			 // one presence byte per output parameter
			 marker_size+=2;

			 input_length += handle_size+marker_size;
			 }
			 if (input_length > 0)
			 {
				 input_buffer = new byte[input_length];
			 }

			 //Marking for existence of output parameters
			 if(numKeySizes == null)
				 input_buffer[input_index++] = 0x00;
			 else
				 input_buffer[input_index++] = 0x10;
			 // numKeySizes' flag precedes keySizes', and the reply uses the same order.
			 if(keySizes == null)
				 input_buffer[input_index++] = 0x00;
			 else
				 input_buffer[input_index++] = 0x10;

			 //*************input_param
			 EFRPCUtility.int32ToBuffer(input_buffer,input_index,session_handle.secure_handle,
				 trpc_handle_version,
				 server_handle,
				 encrypt);
			 input_index += 4;
			 //*************Calling trpc_call
			 if (input_index != input_length)
			 {
				 System.err.println("CERT_getKeySizeList: ERROR: input_index " + input_index + " != input_length " + input_length);
			 }
			 boolean force_failure = false;

			 int[] error = new int[1];
			 error[0] = 0;

			 if (force_failure)
			 {
				 error[0]      = -89;
				 return_buffer = null;
			 }

			 if (session_handle.server_handle.m_socket==null)
			 {
				 error[0]      = -88;
				 return_buffer = null;
			 }

			 if (error[0] == 0)
			 {

				 if (trpc_blocking_CERT_getKeySizeList_fingerprint==1)return_buffer = session_handle.server_handle.m_socket.trpc_call(raw_method,
					 input_buffer,
					 error,
					 trpc_handle_version,
					 rpc_type,
					 server_type,
					 session_handle.server_handle.timeout,
					 0,
					 fish_counter,
					 "match",nbticket);

				 else
				 return_buffer = session_handle.server_handle.m_socket.trpc_call(raw_method,
					 input_buffer,
					 error,
					 trpc_handle_version,
					 rpc_type,
					 server_type,
					 session_handle.server_handle.timeout,
					 0,
					 fish_counter,
					 "5a1f132fbfc37eaba6862558b1324dfb",nbticket);
			 }

			 if (return_buffer != null)
			 {
				 output_length = return_buffer.length;
			 }
			 else
			 {
				 if (error[0] >= 0)
					 error[0] = -1030;

			 }
			 if (error[0] < 0)
			 {
				 output_length = error[0];

				 // Map the transport error to the CERT return code
				 switch(output_length)
				 {
				 case -2:
					 rc = -2;
					 break;

				 case -4:
					 rc = -99;
					 break;

				 case -90:
					 rc = -102;
					 break;

				 case -1027:
					 rc = -103;
					 break;

				 case -1030:
					 rc = -10;
					 break;

				 case -1035:
					 rc = -60;
					 break;

				 case -89:
					 rc = -41;
					 break;

					 // handle is invalid
				 case -88:
					 rc = -12;
					 break;

				 case -87:
					 rc = -24;
					 break;

				 default:
					 rc = -100;
					 break;
				 }

			 }

			 // Reply decoding starts with the 4-byte result, then the count flag and its value.
			 if(output_length >= 0)
			 {
				 rc = EFRPCUtility.bufferToint32(return_buffer,
					 output_index,
					 trpc_handle_version,
					 server_handle,
					 encrypt);
				 output_index   += 4;

				 //Read in whether the optional output params are present
				 if(numKeySizes != null)
				 {
					 // A zero count flag nulls only the local reference, leaving the caller's
					 // array as it was.
					 if (return_buffer[output_index++] == 0x00)
					 {numKeySizes = null;
					 }
					 else
					 {
						 //Read in numKeySizes output parameter if it exists
						 numKeySizes[0] = EFRPCUtility.bufferToint32(return_buffer,
							 output_index,
							 trpc_handle_version,
							 server_handle,
							 encrypt);
						 output_index   += 4;
					 }
				 }
				 else
				 {
					 if (return_buffer[output_index++] != 0x00)
					 {
						 //Skip the numKeySizes output parameter
						 output_index   += 4;
					 }
				 }
			 }
			 if(output_length >= 0)
			 {
				 if(keySizes != null)
				 {
					 if (return_buffer[output_index++] == 0x00)
					 {keySizes[0] = null;
					 }
					 else
					 {
						 // Each size takes 4 bytes, so the count is compared with the unread bytes
						 // divided by 4, rounded down: with 22 bytes left at most 5 sizes fit, and
						 // a count of 6 returns -3.
						 if (numKeySizes[0] > (output_length - output_index) / 4)
						 {
							 System.err.println("CERT_getKeySizeList: ERROR: numKeySizes " + numKeySizes[0] + " exceeds output_length " + output_length);
							 keySizes[0] = null;
							 return -3;
						 }
						 // A count of 0 or less produces a null array, and the read loop does not
						 // run.
						 if (numKeySizes[0] <= 0)
						 {
							 keySizes[0] = null;
						 }
						 else
						 {
							 keySizes[0] = new int[(numKeySizes[0])];
						 }

						 for (i = 0; i < numKeySizes[0]; i++)
						 {
						 }
						 // Each entry is read as a 4-byte int with the same version and encryption
						 // settings as the result.
						 for (i = 0; i < numKeySizes[0]; i++)
						 {
							 //Int
							 keySizes[0][i] = EFRPCUtility.bufferToint32(return_buffer,output_index,trpc_handle_version,server_handle,encrypt);
							 output_index   += 4;
						 };
					 }
				 }
				 else
				 {
					 // Even when the caller did not ask for the sizes, the count is bounds-checked
					 // before they are skipped 4 bytes at a time.
					 if (return_buffer[output_index++] != 0x00)
					 {
						 if (numKeySizes[0] > (output_length - output_index) / 4)
						 {
							 System.err.println("CERT_getKeySizeList: ERROR: numKeySizes " + numKeySizes[0] + " exceeds output_length " + output_length);
							 return -3;
						 }
						 for (i = 0; i < numKeySizes[0]; i++)
						 {
							 //Skip the keySizes output parameter
							 output_index   += 4;
						 }
					 }
				 }
			 }
			 if(output_length >= 0)
			 {
				 if (output_index != output_length)
				 {
					 System.err.println("CERT_getKeySizeList: ERROR: output_index " + output_index + " != output_length " + output_length);
					 rc =  -3;
				 }

			 }
		 }//*****RELEASE STATE MUTEX*****************************************

		 return rc;
	 }

	 /**
	  * Cached lookup state for CERT_getKeySizeList.
	  */
	 private int trpc_blocking_CERT_getKeySizeList_fingerprint = -1;

	 /**
	  * Worker for getKeySizeList; run picks the blocking call or the bridge and then reports the
	  * result.
	  */
	 public static class trpc_nonblocking_CERT_getKeySizeList extends Thread
	 {
		 HarmonySessionHandle  session;
		 int[][]   keySizes;
		 int keySizes_is_null = 0;
		 int[]  numKeySizes;
		 int numKeySizes_is_null = 0;
		 HarmonyNBTicket  nbticket;
		 int trpc_use_backwards;
		 private final HarmonyCERT	 owner;

		 /**
		  * The constructor's third argument is the keySizes output and its fourth the count
		  * output.
		  */
		 public trpc_nonblocking_CERT_getKeySizeList(HarmonyCERT the_owner, HarmonySessionHandle   session_handle,
			 int[][]   another_input_param,
			 int[]   an_output_param,
			 HarmonyNBTicket  a_ticket, 
			 int backwards)
		 {
			 super("trpc_nonblocking_CERT_getKeySizeList_thread");
			 owner = the_owner;
			 keySizes_is_null = 0;
			 numKeySizes_is_null = 0;

			 session   = session_handle;
			 keySizes = another_input_param;
			 numKeySizes = an_output_param;
			 nbticket  = a_ticket;
			 this.trpc_use_backwards = backwards;

		 }
		 public void free() {
			 session   = null;
			 nbticket  = null;
		 }
		 public void run()
		 {
			 int result_code_getKeySizeList = 0;

			 if (trpc_use_backwards == 0)
			 {
				 result_code_getKeySizeList = owner.trpc_blocking_CERT_getKeySizeList(session,
					 keySizes,
					 numKeySizes,
					 nbticket);
			 }
			 else
			 {
				 BridgeCERT cb = new BridgeCERT();
				 result_code_getKeySizeList = cb.getKeySizeList(session,
					 keySizes,
					 numKeySizes,
					 nbticket);
			 }

			 if (nbticket != null)
			 {
				 nbticket.finished(result_code_getKeySizeList);
			 }

			 free();


			 return ;
		 }

	 };

  
	 /**
	  * Entry point for the key size list; with a ticket it returns 0 at once and the arrays fill
	  * in when the worker reports.
	  */
	 public  int getKeySizeList(HarmonySessionHandle session_handle,
		 int[][] keySizes,
		 int[] numKeySizes,
		 HarmonyNBTicket nbticket)
	 {
		 int rc = 0;

		 int nonblocking = 0;


		 int backwards = 0;
		 int compression_seconds = 0;

		 if (session_handle.server_handle != null)
		 {
			 if (session_handle.server_handle.backwards)
			 {
				 backwards = 1;
			 }
		 }

		 //-------------------------------------------------------
		 // Without a ticket the call is made synchronously, either
		 // through the bridge or on a thread that is waited for.
		 // With a ticket it is queued on the server handle.
		 //--------------------------------------------------------

		 if (nonblocking == 0)
		 {

			 if (nbticket == null)
			 {
				 // synchronous request
				 if (backwards != 0)
				 {
					 BridgeCERT cb = new BridgeCERT();
					 rc = cb.getKeySizeList(session_handle,
						 keySizes,
						 numKeySizes,
						 nbticket);
				 }
				 else
				 {
					 HarmonyNBTicket    ticket;
					 ticket = new HarmonyNBTicket();

					 trpc_nonblocking_CERT_getKeySizeList nb
					 = new trpc_nonblocking_CERT_getKeySizeList(this,
						 session_handle,
						 keySizes,
						 numKeySizes,
						 ticket, backwards);
					 // Start, wait, cancel, then read the result back through the ticket.
					 nb.start();
					 ticket.block();
					 ticket.cancel();
					 nb = null;
					 double[] fraction_done = new double[1];
					 int[] error = new int[1];
					 int[] rc_getKeySizeList = new int[1];
					 ticket.check_progress(fraction_done, error, rc_getKeySizeList);
					 ticket = null;
					 rc = rc_getKeySizeList[0];
				 }

			 }
			 else
			 {
				 // asynch request
				 rc = 0;
				 // Queued on the session's handle, which must exist for addFunction to be called.
				 nbticket.server_handle = session_handle.server_handle;
				 trpc_nonblocking_CERT_getKeySizeList a = new trpc_nonblocking_CERT_getKeySizeList(this,
					 session_handle,
					 keySizes,
					 numKeySizes,
					 nbticket, backwards); 
				 session_handle.server_handle.addFunction(a);a = null;
			 }
		 }

		 return rc;
	 }
  // -------- CERT_getKeyTypes() --------
  public int trpc_blocking_CERT_getKeyTypes(
				     HarmonySessionHandle session_handle,
				     byte[][][] key_types,
				     int[] num_key_types,
				     HarmonyNBTicket nbticket)
  {
    
    // Declare/initialize local variables pertaining to the TRPC transport.
    int send_length = 0;
    // trpc_blocking_CERT_getKeyTypes fetches the key type names as byte strings. The 6-byte
    // request holds two presence flags and the secure handle; the reply holds the result, a
    // flagged count and a flagged list of strings.
    int send_index = 0;
    int receive_length = 0;
    int receive_index = 0;
    byte[] send_buffer = null;
    byte[] receive_buffer = null;
    int rc = 0;
    
    // Per-string null flag; keeps its last value when the version carries no flag byte.
    byte trpc_argument_stringas_nulls = 16;
    boolean trpc_shutdown = false;
    // The handle is taken from session_handle before any check, so session_handle must be
    // non-null.
    HarmonyServerHandle trpc_server_handle = session_handle.server_handle;
    String trpc_fingerprint_plaintext = "d55f930b7a9b141b2646b43a2f9dde47";
    String trpc_fingerprint_encrypted = "a5c2e25d2963045f111f0b00f79f159c";
    
    if ((trpc_blocking_CERT_getKeyTypes_fingerprint ==
	-1) && (session_handle.server_handle != null)) {
      trpc_blocking_CERT_getKeyTypes_fingerprint =
	session_handle.server_handle.trpc_client_fingerprint_lookup (trpc_fingerprint_plaintext, trpc_fingerprint_encrypted);
    }
    // A lookup result of 0 refuses the call; -2 clears the cached result so it is looked up again.
    if (trpc_blocking_CERT_getKeyTypes_fingerprint ==
	0) {
      return -99;
    }
    
    if (trpc_blocking_CERT_getKeyTypes_fingerprint ==
	-2)
      trpc_blocking_CERT_getKeyTypes_fingerprint = -1;
    
    // Make sure the server handle has been initialized.
    if (session_handle.server_handle == null)
      return -12;
    
    // Make sure that only one thread per server may use the FISH counter at a time.
    synchronized (trpc_server_handle.fish_state_mutex) {
      
      // Get this HarmonyServerHandle's current FISH counter.
      long trpc_fish_counter = EFRPCUtility.getFishCounter (trpc_server_handle);
      
      // Local copy of the server handle's TRPC version.
      int trpc_ob_rename_version = session_handle.server_handle.trpc_version;
      
      // Also declare a local copy of the "encrypt".
      int trpc_encrypt = session_handle.server_handle.encrypt;
      
      // ...also get a local copy of the "zero_terminator" boolean.
      boolean trpc_zt = session_handle.server_handle.zero_terminator;
      
      // Get the length needed for the marshall buffer.
      int trpc_marshal_len = 0;
      // The handle is counted first but written last; only the total of 6 bytes matters for the
      // size check.
      trpc_marshal_len += 4;
      trpc_marshal_len += 1; // keyTypes ptr
      trpc_marshal_len += 1; // numKeyTypes ptr
      
      trpc_marshal_len += 0;
      
      // Allocate the send buffer if there actually is data to send.
      if (trpc_marshal_len > 0) {
	send_buffer = new byte[trpc_marshal_len];
      }

      int trpc_marshal_data = 0;

      // Pointer flag for num_key_types.
      if (num_key_types == null)
	send_buffer [send_index++] = 0;
      else
	{
	  send_buffer [send_index++] = 16;
	}

      // Pointer flag for key_types.
      if (key_types == null)
	send_buffer [send_index++] = 0;
      else
	{
	  send_buffer [send_index++] = 16;
	}

      // Marshall in the secure handle.
      EFRPCUtility.int32ToBuffer (send_buffer, send_index, session_handle.secure_handle, trpc_ob_rename_version, trpc_server_handle, trpc_encrypt);
      send_index += 4;
      // A size mismatch is only printed, and the request is still sent.
      if (send_index != trpc_marshal_len)
	System.err.
	  println("CERT_getKeyTypes: ERROR: input_index " +
		  send_index + " != input_length " + trpc_marshal_len);

      // Retrieve the return code and data from the server.
      int[] trpc_status = new int[1];
      trpc_status[0] = 0;
  
      if (trpc_shutdown) {
	trpc_status[0] = -89;
	receive_buffer = null;
      }
      if (session_handle.server_handle.m_socket == null) {
	trpc_status[0] = -88;
	receive_buffer = null;
      }
      if (trpc_status[0] == 0) {
	// A matched fingerprint is sent as "match", otherwise the encrypted fingerprint is sent.
	if (trpc_blocking_CERT_getKeyTypes_fingerprint == 1)
	  receive_buffer = session_handle.server_handle.m_socket.
	    trpc_call ("CERT_getKeyTypes", send_buffer, trpc_status, trpc_ob_rename_version,
		       1, 2, session_handle.server_handle.timeout, 0, trpc_fish_counter,
		       "match", nbticket);
	else
	  receive_buffer = session_handle.server_handle.m_socket.
            trpc_call ("CERT_getKeyTypes", send_buffer, trpc_status, trpc_ob_rename_version,
      	               1, 2, session_handle.server_handle.timeout, 0, trpc_fish_counter,
                       "a5c2e25d2963045f111f0b00f79f159c", nbticket);
      }

      // A null reply with a non-negative status becomes -1030, which maps to -10.
      if (receive_buffer != null) {
	receive_length = receive_buffer.length;
      }
      else if (trpc_status[0] >= 0) {
	trpc_status[0] = -1030;
      }

      if (trpc_status[0] < 0) {
	receive_length = trpc_status[0];

	if (trpc_status[0] == -2) {
	  rc = -2;
	}
	else if (trpc_status[0] == -4) {
	  rc = -99;
	}
	else if (trpc_status[0] == -90) {
	  rc = -102;
	}
	else if (trpc_status[0] == -1027)
	  {
	    rc = -103;
	  }
	else if (trpc_status[0] == -1030) {
	  rc = -10;
	}
	else if (trpc_status[0] == -1035) {
	  rc = -60;
	}
	else if (trpc_status[0] == -89) {
	  rc = -41;
	}
	else if (trpc_status[0] == -88) {
	  rc = -12;
	}
	else if (trpc_status[0] == -87) {
	  rc = -24;
	}
	else {
	  rc = -100;
	}
      }

      // Decoding order is the result, the count flag and value, then the key_types flag and, when
      // set, count entries.
      if (receive_length >= 0) {

	//  4 bytes rc
	rc = EFRPCUtility.bufferToint32(receive_buffer, receive_index, trpc_ob_rename_version, trpc_server_handle, trpc_encrypt);
	receive_index += 4;

	// A pointer flag byte precedes num_key_types; a zero flag means no value follows.
	if (num_key_types != null)
	  {
	    // A zero flag nulls the local parameter only; the caller's array keeps its old content.
	    if (receive_buffer[receive_index++] == 0) {
	      num_key_types = null;
	    }
	    else {
	      num_key_types [0] = EFRPCUtility.bufferToint32 (receive_buffer, receive_index, trpc_ob_rename_version, trpc_server_handle, trpc_encrypt);
	      receive_index += 4;
	    }
	  }
	// If the caller passed no num_key_types, skip over the value.
	else {
	  // Without a count array, a flagged 4-byte count is stepped over.
	  if (receive_buffer[receive_index++] != 0)
	    receive_index += 4;
	}

	// A pointer flag byte precedes key_types; a zero flag means no array follows.
	if (key_types != null) {
	  // A zero flag for key_types stores null in the caller's slot.
	  if (receive_buffer[receive_index++] == 0) {
	    key_types[0] = null;
	  }
	  else if (!trpc_count_fits (num_key_types[0], 1, receive_index, receive_length)) {
	    // With an element size of 1 the check is a lower bound: a count larger than the unread
	    // bytes could not have one byte per entry, so the list is set to null and rc to -3, and
	    // decoding moves on to the final length check, which may report as well.
	    key_types[0] = null;
	    rc = -3;
	  }
	  else {
	    // Zero or a negative count stores null, and the loop below does nothing.
	    if (num_key_types[0] <= 0) {
	      key_types[0] = null;
	    }
	    else {
	      key_types[0] = new byte[num_key_types[0]][];
	    }

	    // Get key_types from the server.
	    for (int trpc_counter = 0; trpc_counter < num_key_types[0]; trpc_counter++) {
	      // From version 2 each string carries its own flag byte; below that the flag keeps its
	      // previous value, which starts at 16, so every entry is read as a string.
	      if (trpc_ob_rename_version >= 2) { 
		trpc_argument_stringas_nulls = receive_buffer [receive_index++];
	      }

	      if (trpc_argument_stringas_nulls == 0)
		{
		  key_types[0][trpc_counter] = null;
		}
	      else
		{
		  // bufferToString returns the string's bytes and reports in string_len[0] how many reply
		  // bytes it consumed, which advances the read index.
		  int[] string_len = new int[1];
		  key_types[0][trpc_counter] = EFRPCUtility.bufferToString (receive_buffer, receive_index, trpc_zt, trpc_ob_rename_version, trpc_server_handle, string_len, trpc_encrypt);
		  receive_index += string_len[0];
		}
	    }
	  }
	}
	else {
	  // When the caller passed no key_types, the flagged list is walked only if its count passes
	  // the same lower-bound check.
	  if (receive_buffer[receive_index++] != 0 &&
	      trpc_count_fits (num_key_types[0], 1, receive_index, receive_length)) {
	    for (int trpc_counter = 0; trpc_counter < num_key_types[0]; trpc_counter++) {
	      if (trpc_ob_rename_version >= 2)
		trpc_argument_stringas_nulls = receive_buffer [receive_index++];
	      
	      if (trpc_argument_stringas_nulls != 0) {
		int[] string_len = new int[1];
		receive_index += string_len[0];
	      }
	    } 
	  }
	} 

	// We should be done now; if this isn't true then there was a problem demarxing.
	if (receive_index != receive_length) {
	  // Any disagreement between bytes consumed and bytes received sets rc to -3.
	  System.err.
	    println("CERT_getKeyTypes: ERROR: output_index " +
		    receive_index + " != output_length " + receive_length);
	  rc = -3;
	}
      }
    }

    return rc;
  }

  // Cached fingerprint lookup result.
  private int trpc_blocking_CERT_getKeyTypes_fingerprint = -1;

  /**
   * Worker for getKeyTypes holding the caller's output arrays.
   */
  public static class trpc_nonblocking_CERT_getKeyTypes extends Thread
  {
    HarmonySessionHandle session;
    byte[][][] keyTypes;
    int keyTypes_is_null;
    int[] numKeyTypes;
    int numKeyTypes_is_null;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;

    private final HarmonyCERT owner;

    public trpc_nonblocking_CERT_getKeyTypes (HarmonyCERT owner, HarmonySessionHandle session, byte[][][] key_types, int[] num_key_types, HarmonyNBTicket nbticket, int trpc_use_backwards)
    {
      super ("trpc_nonblocking_CERT_getKeyTypes_thread");
      
      this.owner = owner;
      
      keyTypes_is_null = 0;
      numKeyTypes_is_null = 0;
      this.session = session;
      this.keyTypes = key_types;
      this.numKeyTypes = num_key_types;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    }

    public void free ()
    {
      session = null;
      keyTypes = null;
      nbticket = null;
    }

    /**
     * Runs the blocking fetch or the bridge, reports the result, then drops session, list and
     * ticket.
     */
    public void run ()
    {
      int rc = 0;
      
      if (trpc_use_backwards == 0)
	{
	  rc = owner.trpc_blocking_CERT_getKeyTypes (session, keyTypes, numKeyTypes, nbticket);
	}
      else
	{
	  rc = new BridgeCERT().getKeyTypes (session, keyTypes, numKeyTypes, nbticket);
	}
      
      if (nbticket != null)
	{
	  nbticket.finished (rc);
	}
      free ();
    }
  }


  /**
   * Entry point for key types. trpc_use_backwards_bad is fixed at false, so the ticket and
   * backwards flag alone choose the path; trpc_progress and the two int arrays are prepared for
   * check_progress.
   */
  public int getKeyTypes (HarmonySessionHandle session,
			  byte[][][] key_types,
			  int[] num_key_types,
			  HarmonyNBTicket nbticket)
  {
    int rc = 0;
    int trpc_use_backwards = 0;
    boolean trpc_nonblocking = false;
    boolean trpc_use_backwards_bad = false;
    
    Object trpc_finisher = null;
    double[] trpc_progress = new double[1];
    int[] trpc_numprog = new int[1];
    int[] trpc_denomprog = new int[1];
    
    if ((session.server_handle != null) &&
	(session.server_handle.backwards == true))
      {
	trpc_use_backwards = 1;
      }

    if (trpc_use_backwards_bad == false)
      {
	// If this isn't a nonblocking call, just do it.
	if (nbticket == null)
	  {
	    if (trpc_use_backwards == 1) {
	      rc = new BridgeCERT().getKeyTypes (session, key_types, num_key_types, nbticket);
	    }
	    else {
	      // Create a temporary ticket and call the function in a thread.
	      HarmonyNBTicket my_ticket = new HarmonyNBTicket ();
	      // The worker gets the private ticket and is started at once; the caller waits on that
	      // ticket next.
	      new trpc_nonblocking_CERT_getKeyTypes (this, session, key_types, num_key_types, my_ticket, trpc_use_backwards).start ();
	    
	      // Now block until the thread is finished.
	      
	      my_ticket.block ();
	      
	      my_ticket.cancel ();
	      
	      // The call's return code is read back through the ticket's progress.
	      my_ticket.check_progress (trpc_progress, trpc_numprog, trpc_denomprog);
	      
	      trpc_finisher = null;
	      
	      // The result arrives in the third array, trpc_denomprog; trpc_numprog is not read.
	      rc = trpc_denomprog[0];
	    }
	  }
	// If it IS a nonblocking call, queue the call on the server handle to run in a thread.
	else
	  {
	    // Set the server handle in the ticket.
	    nbticket.server_handle = session.server_handle;
	    
	    // The worker receives the caller's ticket and is queued on the session's handle, and 0 is
	    // returned.
	    trpc_nonblocking_CERT_getKeyTypes thread_object = new trpc_nonblocking_CERT_getKeyTypes (this, session, key_types, num_key_types, nbticket, trpc_use_backwards);
		    
	    session.server_handle.addFunction (thread_object); 
    
	    trpc_finisher = null;
	  }
      }

    return rc;
  }
  // end CERT_getKeyTypes() -------->

  // -------- CERT_getUsageTypes() --------
  public int trpc_blocking_CERT_getUsageTypes(
				       HarmonySessionHandle session_handle,
				       int[][] usage_types,
				       int[] num_usage_types,
				       HarmonyNBTicket nbticket)
  {
    
    // Declare/initialize local variables pertaining to the TRPC transport.
    int send_length = 0;
    // trpc_blocking_CERT_getUsageTypes fetches usage type codes as 4-byte ints, with the same
    // 6-byte request shape and reply order as getKeyTypes.
    int send_index = 0;
    int receive_length = 0;
    int receive_index = 0;
    byte[] send_buffer = null;
    byte[] receive_buffer = null;
    int rc = 0;
    
    boolean trpc_shutdown = false;
    HarmonyServerHandle trpc_server_handle = session_handle.server_handle;
    String trpc_fingerprint_plaintext = "4d40bff2daf67508263c6a356fbe8377";
    String trpc_fingerprint_encrypted = "2c5c60fb25181f54350a3be91e33be65";
    
    if ((trpc_blocking_CERT_getUsageTypes_fingerprint ==
	-1) && (session_handle.server_handle != null)) {
      trpc_blocking_CERT_getUsageTypes_fingerprint =
	session_handle.server_handle.trpc_client_fingerprint_lookup (trpc_fingerprint_plaintext, trpc_fingerprint_encrypted);
    }
    // A lookup result of 0 refuses the call; -2 clears the cached result so it is looked up again.
    if (trpc_blocking_CERT_getUsageTypes_fingerprint ==
	0) {
      return -99;
    }
    
    if (trpc_blocking_CERT_getUsageTypes_fingerprint ==
	-2)
      trpc_blocking_CERT_getUsageTypes_fingerprint = -1;
    
    // Make sure the server handle has been initialized.
    if (session_handle.server_handle == null)
      return -12;
    
    // Make sure that only one thread per server may use the FISH counter at a time.
    synchronized (trpc_server_handle.fish_state_mutex) {
      
      // Get this HarmonyServerHandle's current FISH counter.
      long trpc_fish_counter = EFRPCUtility.getFishCounter (trpc_server_handle);
      
      // Local copy of the server handle's TRPC version.
      int trpc_ob_rename_version = session_handle.server_handle.trpc_version;
      
      // Also declare a local copy of the "encrypt".
      int trpc_encrypt = session_handle.server_handle.encrypt;
      
      // ...also get a local copy of the "zero_terminator" boolean.
      boolean trpc_zt = session_handle.server_handle.zero_terminator;
      
      // Get the length needed for the marshall buffer.
      int trpc_marshal_len = 0;
      // 6 bytes in all: the secure handle and two presence flags.
      trpc_marshal_len += 4;
      trpc_marshal_len += 1; // usage_types ptr
      trpc_marshal_len += 1; // num_usage_types ptr
      
      trpc_marshal_len += 0;
      
      // Allocate the send buffer if there actually is data to send.
      if (trpc_marshal_len > 0) {
	send_buffer = new byte[trpc_marshal_len];
      }

      int trpc_marshal_data = 0;

      // Pointer flag for num_usage_types.
      if (num_usage_types == null)
	send_buffer [send_index++] = 0;
      else
	{
	  send_buffer [send_index++] = 16;
	}

      // Pointer flag for usage_types.
      if (usage_types == null)
	send_buffer [send_index++] = 0;
      else
	{
	  send_buffer [send_index++] = 16;
	}

      // Marshall in the secure handle.
      EFRPCUtility.int32ToBuffer (send_buffer, send_index, session_handle.secure_handle, trpc_ob_rename_version, trpc_server_handle, trpc_encrypt);
      send_index += 4;
      if (send_index != trpc_marshal_len)
	System.err.
	  println("CERT_getUsageTypes: ERROR: input_index " +
		  send_index + " != input_length " + trpc_marshal_len);

      // Retrieve the return code and data from the server.
      int[] trpc_status = new int[1];
      trpc_status[0] = 0;
  
      if (trpc_shutdown) {
	trpc_status[0] = -89;
	receive_buffer = null;
      }
      if (session_handle.server_handle.m_socket == null) {
	trpc_status[0] = -88;
	receive_buffer = null;
      }
      if (trpc_status[0] == 0) {
	// A matched fingerprint is sent as "match", otherwise the encrypted fingerprint is sent.
	if (trpc_blocking_CERT_getUsageTypes_fingerprint == 1)
	  receive_buffer = session_handle.server_handle.m_socket.
	    trpc_call ("CERT_getUsageTypes", send_buffer, trpc_status, trpc_ob_rename_version,
		       1, 2, session_handle.server_handle.timeout, 0, trpc_fish_counter,
		       "match", nbticket);
	else
	  receive_buffer = session_handle.server_handle.m_socket.
            trpc_call ("CERT_getUsageTypes", send_buffer, trpc_status, trpc_ob_rename_version,
      	               1, 2, session_handle.server_handle.timeout, 0, trpc_fish_counter,
                       "2c5c60fb25181f54350a3be91e33be65", nbticket);
      }

      if (receive_buffer != null) {
	receive_length = receive_buffer.length;
      }
      else if (trpc_status[0] >= 0) {
	trpc_status[0] = -1030;
      }

      if (trpc_status[0] < 0) {
	receive_length = trpc_status[0];

	if (trpc_status[0] == -2) {
	  rc = -2;
	}
	else if (trpc_status[0] == -4) {
	  rc = -99;
	}
	else if (trpc_status[0] == -90) {
	  rc = -102;
	}
	else if (trpc_status[0] == -1027)
	  {
	    rc = -103;
	  }
	else if (trpc_status[0] == -1030) {
	  rc = -10;
	}
	else if (trpc_status[0] == -1035) {
	  rc = -60;
	}
	else if (trpc_status[0] == -89) {
	  rc = -41;
	}
	else if (trpc_status[0] == -88) {
	  rc = -12;
	}
	else if (trpc_status[0] == -87) {
	  rc = -24;
	}
	else {
	  rc = -100;
	}
      }

      // Reply decoding starts with the result, then the count flag and count.
      if (receive_length >= 0) {

	//  4 bytes rc
	rc = EFRPCUtility.bufferToint32(receive_buffer, receive_index, trpc_ob_rename_version, trpc_server_handle, trpc_encrypt);
	receive_index += 4;

	// A pointer flag byte precedes num_usage_types; a zero flag means no value follows.
	if (num_usage_types != null)
	  {
	    if (receive_buffer[receive_index++] == 0) {
	      num_usage_types = null;
	    }
	    else {
	      num_usage_types [0] = EFRPCUtility.bufferToint32 (receive_buffer, receive_index, trpc_ob_rename_version, trpc_server_handle, trpc_encrypt);
	      receive_index += 4;
	    }
	  }
	// If the caller passed no num_usage_types, skip over the value.
	else {
	  if (receive_buffer[receive_index++] != 0)
	    receive_index += 4;
	}

	// A pointer flag byte precedes usage_types; a zero flag means no array follows.
	if (usage_types != null) {
	  if (receive_buffer[receive_index++] == 0) {
	    usage_types[0] = null;
	  }
	  else if (!trpc_count_fits (num_usage_types[0], 4, receive_index, receive_length)) {
	    // Each usage type is a 4-byte int, so trpc_count_fits is given 4: ten entries need 40
	    // unread bytes, and fewer yields a null list with rc -3.
	    usage_types[0] = null;
	    rc = -3;
	  }
	  else {
	    // A non-positive count stores null, and the loop below does not run.
	    if (num_usage_types[0] <= 0) {
	      usage_types[0] = null;
	    }
	    else {
	      usage_types[0] = new int[num_usage_types[0]];
	    }

	    // Get usage_types from the server.
	    for (int trpc_counter = 0; trpc_counter < num_usage_types[0]; trpc_counter++) {
	      // Each entry is decoded with the same version and encryption settings as the result.
	      usage_types[0][trpc_counter] = EFRPCUtility.bufferToint32(receive_buffer, receive_index, trpc_ob_rename_version,trpc_server_handle, trpc_encrypt);
	      receive_index += 4;
	    }
	  }
	}
	else {
	  // Without a caller array, the entries are skipped 4 bytes at a time, but only after the
	  // count passes the size check.
	  if (receive_buffer[receive_index++] != 0 &&
	      trpc_count_fits (num_usage_types[0], 4, receive_index, receive_length)) {
	    for (int trpc_counter = 0; trpc_counter < num_usage_types[0]; trpc_counter++) {
	      receive_index += 4;
	    } 
	  }
	} 

	// We should be done now; if this isn't true then there was a problem demarxing.
	if (receive_index != receive_length) {
	  // A leftover or missing byte sets rc to -3.
	  System.err.
	    println("CERT_getUsageTypes: ERROR: output_index " +
		    receive_index + " != output_length " + receive_length);
	  rc = -3;
	}
      }
    }

    return rc;
  }

  // Cached fingerprint lookup result.
  private int trpc_blocking_CERT_getUsageTypes_fingerprint = -1;

  /**
   * Worker for getUsageTypes; run chooses the blocking call or the bridge and reports on the
   * ticket.
   */
  public static class trpc_nonblocking_CERT_getUsageTypes extends Thread
  {
    HarmonySessionHandle session;
    int[][] usageTypes;
    int usageTypes_is_null;
    int[] numUsageTypes;
    int numUsageTypes_is_null;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;

    private final HarmonyCERT owner;

    public trpc_nonblocking_CERT_getUsageTypes (HarmonyCERT owner, HarmonySessionHandle session, int[][] usage_types, int[] num_usage_types, HarmonyNBTicket nbticket, int trpc_use_backwards)
    {
      super ("trpc_nonblocking_CERT_getUsageTypes_thread");
      
      this.owner = owner;
      
      usageTypes_is_null = 0;
      numUsageTypes_is_null = 0;
      this.session = session;
      this.usageTypes = usage_types;
      this.numUsageTypes = num_usage_types;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    }

    public void free ()
    {
      session = null;
      nbticket = null;
    }

    public void run ()
    {
      int rc = 0;
      
      if (trpc_use_backwards == 0)
	{
	  rc = owner.trpc_blocking_CERT_getUsageTypes (session, usageTypes, numUsageTypes, nbticket);
	}
      else
	{
	  rc = new BridgeCERT().getUsageTypes (session, usageTypes, numUsageTypes, nbticket);
	}
      
      if (nbticket != null)
	{
	  nbticket.finished (rc);
	}
      free ();
    }
  }


  /**
   * Same dispatch as getKeyTypes; with a ticket the usage arrays are filled only when the worker
   * reports.
   */
  public int getUsageTypes (HarmonySessionHandle session,
			    int[][] usage_types,
			    int[] num_usage_types,
			    HarmonyNBTicket nbticket)
  {
    int rc = 0;
    int trpc_use_backwards = 0;
    boolean trpc_nonblocking = false;
    boolean trpc_use_backwards_bad = false;
    
    Object trpc_finisher = null;
    double[] trpc_progress = new double[1];
    int[] trpc_numprog = new int[1];
    int[] trpc_denomprog = new int[1];
    
    if ((session.server_handle != null) &&
	(session.server_handle.backwards == true))
      {
	trpc_use_backwards = 1;
      }

    if (trpc_use_backwards_bad == false)
      {
	// If this isn't a nonblocking call, just do it.
	if (nbticket == null)
	  {
	    if (trpc_use_backwards == 1) {
	      rc = new BridgeCERT().getUsageTypes (session, usage_types, num_usage_types, nbticket);
	    }
	    else {
	      // Create a temporary ticket and call the function in a thread.
	      HarmonyNBTicket my_ticket = new HarmonyNBTicket ();
	      new trpc_nonblocking_CERT_getUsageTypes (this, session, usage_types, num_usage_types, my_ticket, trpc_use_backwards).start ();
	    
	      // Now block until the thread is finished.
	      
	      my_ticket.block ();
	      
	      my_ticket.cancel ();
	      
	      // The call's return code is read back through the ticket's progress.
	      my_ticket.check_progress (trpc_progress, trpc_numprog, trpc_denomprog);
	      
	      trpc_finisher = null;
	      
	      // The worker's result is read from the third check_progress array.
	      rc = trpc_denomprog[0];
	    }
	  }
	// If it IS a nonblocking call, queue the call on the server handle to run in a thread.
	else
	  {
	    // Set the server handle in the ticket.
	    nbticket.server_handle = session.server_handle;
	    
	    trpc_nonblocking_CERT_getUsageTypes thread_object = new trpc_nonblocking_CERT_getUsageTypes (this, session, usage_types, num_usage_types, nbticket, trpc_use_backwards);
		    
	    session.server_handle.addFunction (thread_object); 
    
	    trpc_finisher = null;
	  }
      }

    return rc;
  }
  // end CERT_getUsageTypes() -------->

  // Checks that a received element count can be held by the rest of the receive buffer.
  private static boolean trpc_count_fits (int count, int element_size, int receive_index, int receive_length)
  {
    // A count of zero or less passes, since no entries are then read. Otherwise the product is
    // formed as a long: 600,000,000 entries of 4 bytes make 2,400,000,000, which would wrap to a
    // negative int and pass an int comparison, but as a long it exceeds any received length.
    return count <= 0 ||
      (long) count * element_size <= (long) receive_length - receive_index;
  }
    /**
     * Lists the certificates of a scope. The 11-byte request holds three output-presence flags,
     * cert_scope and the secure handle; the reply holds the result, a flagged count, a flagged
     * array of INFO_LIST and a flagged array of 4-byte IDs.
     */
    public int trpc_blocking_CERT_getCertificateList(HarmonySessionHandle session_handle,int cert_scope,int[][] cert_ids,INFO_LIST[][] cert_basic_info,int[] num_certs,HarmonyNBTicket nbticket) {
        byte[] input_buffer = null; int input_length = 0; int input_index = 0;
        byte[] output_buffer = null; int output_length = 0; int output_index = 0;
        int retval = 0; int trpc_call_canceled = 0;
        // is_null and not_null are the 0 and 0x10 presence markers used for both the request and
        // the reply.
        byte is_null = 0; byte not_null = 0x10; HarmonyServerHandle server_handle = session_handle.server_handle;
        String signature = "03606cfc3ed97a5d73b3149f55177c46";
        String server_version = "5b6e5dfb8b55efe887897aef42c42bb1";
        /* lookup the server fingerprint */
        if (trpc_blocking_CERT_getCertificateList_fingerprint == -1 && session_handle.server_handle != null)
            trpc_blocking_CERT_getCertificateList_fingerprint = session_handle.server_handle.trpc_client_fingerprint_lookup(signature,server_version);
        // A cached 0 returns -99 before the handle is even checked.
        if (trpc_blocking_CERT_getCertificateList_fingerprint == 0) return(-99);
        /* -2: look the fingerprint up again on the next call */
        if (trpc_blocking_CERT_getCertificateList_fingerprint == -2) { trpc_blocking_CERT_getCertificateList_fingerprint = -1; }
        if (session_handle.server_handle == null) return(-12); 
        // The whole exchange runs under the handle's fish_state_mutex.
        synchronized (server_handle.fish_state_mutex) {
            long fish_counter = EFRPCUtility.getFishCounter(server_handle);
            int trpc_version = session_handle.server_handle.trpc_version;
            int trpc_use_encryption = session_handle.server_handle.encrypt;
            boolean trpc_use_zero_terminator = session_handle.server_handle.zero_terminator;
            // 4 + 4 + 1 + 1 + 1 = 11 bytes.
            input_length += 4; /* size of certScope */
            input_length += 4; /* size of secure_handle */
            input_length += 1; /* null flag of num_certs */
            input_length += 1; /* null flag of cert_basic_info */
            input_length += 1; /* null flag of cert_ids */
            if (input_length > 0) input_buffer = new byte[input_length]; 
            /* INPUT ARGS for CERT_getCertificateList */
            if (num_certs == null) { 
                input_buffer[input_index++] = is_null;
            } else {
                input_buffer[input_index++] = not_null;
            }
            if (cert_basic_info == null) { 
                input_buffer[input_index++] = is_null;
            } else {
                input_buffer[input_index++] = not_null;
            }
            if (cert_ids == null) { 
                input_buffer[input_index++] = is_null;
            } else {
                input_buffer[input_index++] = not_null;
            }
            // After the three flags come cert_scope and the secure handle.
            EFRPCUtility.int32ToBuffer(input_buffer,input_index,cert_scope,trpc_version,server_handle,trpc_use_encryption); input_index += 4;
            EFRPCUtility.int32ToBuffer(input_buffer,input_index,session_handle.secure_handle,trpc_version,server_handle,trpc_use_encryption); input_index += 4;
            if (input_index != input_length) { System.err.println("CERT_getCertificateList: ERROR: input_index "+input_index+" != input_length "+input_length); }
            int trpc_call_status[] = new int[1]; trpc_call_status[0] = 0; /* Initialize the return status to OK */
            if (trpc_call_canceled != 0) { trpc_call_status[0] = -89; output_buffer = null; }
            if (session_handle.server_handle.m_socket == null) { trpc_call_status[0] = -88; output_buffer = null; }
            if (trpc_call_status[0] == 0) {
                if (trpc_blocking_CERT_getCertificateList_fingerprint == 1) {
                    output_buffer = session_handle.server_handle.m_socket.trpc_call("CERT_getCertificateList",input_buffer,trpc_call_status,trpc_version,1,2,session_handle.server_handle.timeout,0,fish_counter,"match",nbticket);
                } else {
                    output_buffer = session_handle.server_handle.m_socket.trpc_call("CERT_getCertificateList",input_buffer,trpc_call_status,trpc_version,1,2,session_handle.server_handle.timeout,0,fish_counter,server_version,nbticket);
                }
            }
            if (output_buffer != null) { output_length = output_buffer.length; } else {
                /* output_buffer == null */
                if (trpc_call_status[0] >= 0) trpc_call_status[0] = -1030;
            }
            if (trpc_call_status[0] < 0) {
                /* map the transport status to the return value */
                output_length = trpc_call_status[0];
                if (output_length == -2) retval = -2;
                else if (output_length == -4) retval = -99;
                else if (output_length == -90) retval = -102;
                else if (output_length == -1027) retval = -103;
                else if (output_length == -1030) retval = -10;
                else if (output_length == -1035) retval = -60;
                else if (output_length == -89) retval = -41;
                else if (output_length == -88) retval = -12;
                else if (output_length == -87) retval = -24;
                else retval = -100;
            }
            // Reply decoding: result, then num_certs, cert_basic_info and cert_ids, each behind a
            // flag byte.
            if (output_length >= 0) {
                /* OUTPUT ARGS for CERT_getCertificateList */
                retval = EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_version,server_handle,trpc_use_encryption); output_index += 4;
                if (num_certs != null) { /* Not ignoring num_certs */
                    if (output_buffer[output_index++] == is_null) { num_certs = null; } else {
                        num_certs[0] = EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_version,server_handle,trpc_use_encryption); output_index += 4;
                        // The count is compared with the unread bytes, one byte per certificate:
                        // with 8 bytes left, a count of 9 returns -3 at once, before any output
                        // array is allocated.
                        if (num_certs[0] > output_length - output_index) { System.err.println("CERT_getCertificateList: ERROR: num_certs "+num_certs[0]+" exceeds remaining output "+(output_length - output_index)); return(-3); }
                    }
                } else {
                    /* ignoring num_certs */
                    if (output_buffer[output_index++] != is_null) { output_index += 4; }
                }
                if (cert_basic_info != null) { /* Not ignoring cert_basic_info */
                    if (output_buffer[output_index++] == is_null) { cert_basic_info[0] = null; } else {
                        // The info array is filled in two passes: first a fresh INFO_LIST per
                        // slot, then each decodes itself from the reply, and the decoder's return
                        // value becomes the next read index.
                        if (num_certs[0] <= 0) { cert_basic_info[0] = null; } else cert_basic_info[0] = new INFO_LIST[num_certs[0]];
                        for (int ii=0; ii < (num_certs[0]);  ii++) {
                            cert_basic_info[0][ii] = new INFO_LIST();
                        }
                        for (int ii=0; ii < (num_certs[0]);  ii++) {
                            output_index = cert_basic_info[0][ii].trpc_CLIENT_decode_struct_INFO_LIST_from_output(cert_basic_info[0][ii],trpc_use_zero_terminator,trpc_version,output_buffer,output_index, 0, 6, server_handle,trpc_use_encryption);
                        }
                    }
                } else {
                    /* ignoring cert_basic_info */
                    if (output_buffer[output_index++] != is_null) {
                        for (int ii=0; ii < (num_certs[0]);  ii++) {
                            output_index = cert_basic_info[0][ii].trpc_CLIENT_decode_struct_INFO_LIST_from_output(cert_basic_info[0][ii],trpc_use_zero_terminator,trpc_version,output_buffer,output_index, 1, 6, server_handle,trpc_use_encryption);
                        }
                    }
                }
                if (cert_ids != null) { /* Not ignoring cert_ids */
                    if (output_buffer[output_index++] == is_null) { cert_ids[0] = null; } else {
                        // A non-positive count leaves cert_ids[0] null; otherwise a fresh array of
                        // num_certs[0] IDs replaces the caller's slot.
                        if (num_certs[0] <= 0) { cert_ids[0] = null; } else cert_ids[0] = new int[num_certs[0]];
                        for (int ii=0; ii < (num_certs[0]);  ii++) {
                        }
                        // Each ID is a 4-byte int read with the connection's version and
                        // encryption settings.
                        for (int ii=0; ii < (num_certs[0]);  ii++) {
                            cert_ids[0][ii] = EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_version,server_handle,trpc_use_encryption); output_index += 4;
                        }
                    }
                } else {
                    /* ignoring cert_ids */
                    if (output_buffer[output_index++] != is_null) {
                        for (int ii=0; ii < (num_certs[0]);  ii++) {
                            output_index += 4;
                        }
                    }
                }
                // Bytes left over or missing after all outputs make the result -3.
                if (output_index != output_length) { System.err.println("CERT_getCertificateList: ERROR: output_index "+output_index+" != output_length "+output_length); retval = -3; }
            }
            } // END SYNCHRONIZE
            return(retval);
    };

    private int trpc_blocking_CERT_getCertificateList_fingerprint = -1;

    /**
     * Declared without static, so each worker is bound to the HarmonyCERT that created it and
     * calls that instance's blocking method directly instead of through an owner field.
     */
    public class trpc_nonblocking_CERT_getCertificateList extends Thread {
        HarmonySessionHandle session;
        int certScope;
        int[][] certIDs;
	int certIDs_is_null;
        INFO_LIST[][] certBasicInfo;
	int certBasicInfo_is_null;
        int[] numCerts;
	int numCerts_is_null;
        HarmonyNBTicket nbticket;
	int trpc_use_backwards;

        public trpc_nonblocking_CERT_getCertificateList(HarmonySessionHandle session,int certScope,int[][] certIDs,INFO_LIST[][] certBasicInfo,int[] numCerts,HarmonyNBTicket nbticket,int trpc_use_backwards) {
            super("trpc_nonblocking_CERT_getCertificateList_thread");
            certIDs_is_null = 0;
            certBasicInfo_is_null = 0;
            numCerts_is_null = 0;
            this.session = session;
            this.certScope = certScope;
            this.certIDs = certIDs;
            this.certBasicInfo = certBasicInfo;
            this.numCerts = numCerts;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
	}
        public void free() {
            session = null;
            certBasicInfo = null;
            nbticket = null;
	}
        /**
         * Runs the blocking list call or the bridge, reports the status, then clears session, info
         * array and ticket.
         */
        public void run() {
            int trpc_blocking_CERT_getCertificateList_status = 0;

            if (trpc_use_backwards == 0) {
                trpc_blocking_CERT_getCertificateList_status = trpc_blocking_CERT_getCertificateList(session,certScope,certIDs,certBasicInfo,numCerts,nbticket);
            } else {
                trpc_blocking_CERT_getCertificateList_status = new BridgeCERT().getCertificateList(session,certScope,certIDs,certBasicInfo,numCerts,nbticket);
            }

            if (nbticket != null) nbticket.finished(trpc_blocking_CERT_getCertificateList_status);
	    free();
	}
    }

    /**
     * Entry point for listing certificates. Without a ticket, backwards sessions use the bridge
     * and others wait on a worker; with a ticket, the worker is queued on the handle and 0 is
     * returned.
     */
    public int getCertificateList(HarmonySessionHandle session_handle,int cert_scope,int[][] cert_ids,INFO_LIST[][] cert_basic_info,int[] num_certs,HarmonyNBTicket nbticket) {
        int retval = 0; int trpc_status = 0;
        int trpc_use_backwards = 0; int overflown = 0; int no_more_info = 0;
        if (session_handle.server_handle != null) { if (session_handle.server_handle.backwards) trpc_use_backwards = 1; }
        if (trpc_status == 0) {
            if (nbticket == null) {
                if (trpc_use_backwards != 0) {
                    retval = new BridgeCERT().getCertificateList(session_handle,cert_scope,cert_ids,cert_basic_info,num_certs,nbticket);
                } else {
                    // a private ticket makes the call blocking
                    nbticket = new HarmonyNBTicket();
                    // The nbticket parameter now refers to the private ticket, which is what the
                    // worker reports on and what block and check_progress read.
                    new trpc_nonblocking_CERT_getCertificateList(session_handle,cert_scope,cert_ids,cert_basic_info,num_certs,nbticket,trpc_use_backwards).start();
                    nbticket.block();
                    nbticket.cancel();

                    // RETURN NBTICKET'S RETURN VALUE
                    double[] nbticket_percent = new double[1];
                    int[] nbticket_minutes_left = new int[1];
                    int[] nbticket_return_value = new int[1];
                    // The third array receives the worker's result.
                    nbticket.check_progress(nbticket_percent,nbticket_minutes_left,nbticket_return_value);
                    retval = nbticket_return_value[0];
                }
            } else {
                retval = 0; // NON BLOCKING
                nbticket.server_handle = session_handle.server_handle;
                trpc_nonblocking_CERT_getCertificateList worker = new trpc_nonblocking_CERT_getCertificateList(session_handle,cert_scope,cert_ids,cert_basic_info,num_certs,nbticket,trpc_use_backwards);
                session_handle.server_handle.addFunction(worker);
            }
	}
        return(retval);
    };

    /**
     * Fetches the detailed INFO_LIST of one certificate. The 9-byte request is a presence flag,
     * cert_id and the secure handle; the reply is the result and one flagged INFO_LIST.
     */
    public int trpc_blocking_CERT_getDetailedInfo(HarmonySessionHandle session_handle,int cert_id,INFO_LIST[] cert_info_keys,HarmonyNBTicket nbticket) {
        byte[] input_buffer = null; int input_length = 0; int input_index = 0;
        byte[] output_buffer = null; int output_length = 0; int output_index = 0;
        int retval = 0; int trpc_call_canceled = 0;
        byte is_null = 0; byte not_null = 0x10; HarmonyServerHandle server_handle = session_handle.server_handle;
        String signature = "23aea11275a5188f59e7d42d24b0a3b9";
        String server_version = "2c98c591793ca6a93c43c4f7fd1ca15e";
        /* lookup the server fingerprint */
        if (trpc_blocking_CERT_getDetailedInfo_fingerprint == -1 && session_handle.server_handle != null)
            trpc_blocking_CERT_getDetailedInfo_fingerprint = session_handle.server_handle.trpc_client_fingerprint_lookup(signature,server_version);
        if (trpc_blocking_CERT_getDetailedInfo_fingerprint == 0) return(-99);
        /* -2: look the fingerprint up again on the next call */
        if (trpc_blocking_CERT_getDetailedInfo_fingerprint == -2) { trpc_blocking_CERT_getDetailedInfo_fingerprint = -1; }
        if (session_handle.server_handle == null) return(-12); 
        synchronized (server_handle.fish_state_mutex) {
            long fish_counter = EFRPCUtility.getFishCounter(server_handle);
            int trpc_version = session_handle.server_handle.trpc_version;
            int trpc_use_encryption = session_handle.server_handle.encrypt;
            boolean trpc_use_zero_terminator = session_handle.server_handle.zero_terminator;
            // 4 + 4 + 1 = 9 bytes.
            input_length += 4; /* size of cert_id */
            input_length += 4; /* size of secure_handle */
            input_length += 1; /* null flag of cert_info_keys */
            if (input_length > 0) input_buffer = new byte[input_length]; 
            /* INPUT ARGS for CERT_getDetailedInfo */
            if (cert_info_keys == null) { 
                input_buffer[input_index++] = is_null;
            } else {
                input_buffer[input_index++] = not_null;
            }
            EFRPCUtility.int32ToBuffer(input_buffer,input_index,cert_id,trpc_version,server_handle,trpc_use_encryption); input_index += 4;
            EFRPCUtility.int32ToBuffer(input_buffer,input_index,session_handle.secure_handle,trpc_version,server_handle,trpc_use_encryption); input_index += 4;
            if (input_index != input_length) { System.err.println("CERT_getDetailedInfo: ERROR: input_index "+input_index+" != input_length "+input_length); }
            int trpc_call_status[] = new int[1]; trpc_call_status[0] = 0; /* Initialize the return status to OK */
            if (trpc_call_canceled != 0) { trpc_call_status[0] = -89; output_buffer = null; }
            if (session_handle.server_handle.m_socket == null) { trpc_call_status[0] = -88; output_buffer = null; }
            if (trpc_call_status[0] == 0) {
                if (trpc_blocking_CERT_getDetailedInfo_fingerprint == 1) {
                    output_buffer = session_handle.server_handle.m_socket.trpc_call("CERT_getDetailedInfo",input_buffer,trpc_call_status,trpc_version,1,2,session_handle.server_handle.timeout,0,fish_counter,"match",nbticket);
                } else {
                    output_buffer = session_handle.server_handle.m_socket.trpc_call("CERT_getDetailedInfo",input_buffer,trpc_call_status,trpc_version,1,2,session_handle.server_handle.timeout,0,fish_counter,server_version,nbticket);
                }
            }
            if (output_buffer != null) { output_length = output_buffer.length; } else {
                /* output_buffer == null */
                if (trpc_call_status[0] >= 0) trpc_call_status[0] = -1030;
            }
            if (trpc_call_status[0] < 0) {
                /* map the transport status to the return value */
                output_length = trpc_call_status[0];
                if (output_length == -2) retval = -2;
                else if (output_length == -4) retval = -99;
                else if (output_length == -90) retval = -102;
                else if (output_length == -1027) retval = -103;
                else if (output_length == -1030) retval = -10;
                else if (output_length == -1035) retval = -60;
                else if (output_length == -89) retval = -41;
                else if (output_length == -88) retval = -12;
                else if (output_length == -87) retval = -24;
                else retval = -100;
            }
            // Decoding reads the result, then the flag and, when it is set, one structure.
            if (output_length >= 0) {
                /* OUTPUT ARGS for CERT_getDetailedInfo */
                retval = EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_version,server_handle,trpc_use_encryption); output_index += 4;
                if (cert_info_keys != null) { /* Not ignoring cert_info_keys */
                    if (output_buffer[output_index++] == is_null) { cert_info_keys[0] = null; } else {
                        // A fresh INFO_LIST replaces whatever the caller had in slot 0 before it
                        // decodes itself.
                        cert_info_keys[0] = new INFO_LIST();
                        // The decoder returns the index after the structure, which must then equal
                        // the reply length.
                        output_index = cert_info_keys[0].trpc_CLIENT_decode_struct_INFO_LIST_from_output(cert_info_keys[0],trpc_use_zero_terminator,trpc_version,output_buffer,output_index, 0, 6, server_handle,trpc_use_encryption);
                    }
                } else {
                    /* ignoring cert_info_keys */
                    if (output_buffer[output_index++] != is_null) {
                        output_index = cert_info_keys[0].trpc_CLIENT_decode_struct_INFO_LIST_from_output(cert_info_keys[0],trpc_use_zero_terminator,trpc_version,output_buffer,output_index, 1, 6, server_handle,trpc_use_encryption);
                    }
                }
                if (output_index != output_length) { System.err.println("CERT_getDetailedInfo: ERROR: output_index "+output_index+" != output_length "+output_length); retval = -3; }
            }
            } // END SYNCHRONIZE
            return(retval);
    };

    private int trpc_blocking_CERT_getDetailedInfo_fingerprint = -1;

    /**
     * Like the certificate-list worker, this class is not static and calls the enclosing
     * instance's blocking method directly.
     */
    public class trpc_nonblocking_CERT_getDetailedInfo extends Thread {
        HarmonySessionHandle session;
        int certID;
        INFO_LIST[] certInfoKeys;
	int certInfoKeys_is_null;
        HarmonyNBTicket nbticket;
	int trpc_use_backwards;

        public trpc_nonblocking_CERT_getDetailedInfo(HarmonySessionHandle session,int certID,INFO_LIST[] certInfoKeys,HarmonyNBTicket nbticket,int trpc_use_backwards) {
            super("trpc_nonblocking_CERT_getDetailedInfo_thread");
            certInfoKeys_is_null = 0;
            this.session = session;
            this.certID = certID;
            this.certInfoKeys = certInfoKeys;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
	}
        public void free() {
            session = null;
            certInfoKeys = null;
            nbticket = null;
	}
        public void run() {
            int trpc_blocking_CERT_getDetailedInfo_status = 0;

            if (trpc_use_backwards == 0) {
                trpc_blocking_CERT_getDetailedInfo_status = trpc_blocking_CERT_getDetailedInfo(session,certID,certInfoKeys,nbticket);
            } else {
                trpc_blocking_CERT_getDetailedInfo_status = new BridgeCERT().getDetailedInfo(session,certID,certInfoKeys,nbticket);
            }

            if (nbticket != null) nbticket.finished(trpc_blocking_CERT_getDetailedInfo_status);
	    free();
	}
    }

    /**
     * Dispatch as for getCertificateList: bridge or a waited-on worker without a ticket, queued
     * worker and 0 with one.
     */
    public int getDetailedInfo(HarmonySessionHandle session_handle,int cert_id,INFO_LIST[] cert_info_keys,HarmonyNBTicket nbticket) {
        int retval = 0; int trpc_status = 0;
        int trpc_use_backwards = 0; int overflown = 0; int no_more_info = 0;
        if (session_handle.server_handle != null) { if (session_handle.server_handle.backwards) trpc_use_backwards = 1; }
        if (trpc_status == 0) {
            if (nbticket == null) {
                if (trpc_use_backwards != 0) {
                    retval = new BridgeCERT().getDetailedInfo(session_handle,cert_id,cert_info_keys,nbticket);
                } else {
                    // a private ticket makes the call blocking
                    nbticket = new HarmonyNBTicket();
                    new trpc_nonblocking_CERT_getDetailedInfo(session_handle,cert_id,cert_info_keys,nbticket,trpc_use_backwards).start();
                    nbticket.block();
                    nbticket.cancel();

                    // RETURN NBTICKET'S RETURN VALUE
                    double[] nbticket_percent = new double[1];
                    int[] nbticket_minutes_left = new int[1];
                    int[] nbticket_return_value = new int[1];
                    nbticket.check_progress(nbticket_percent,nbticket_minutes_left,nbticket_return_value);
                    retval = nbticket_return_value[0];
                }
            } else {
                retval = 0; // NON BLOCKING
                nbticket.server_handle = session_handle.server_handle;
                trpc_nonblocking_CERT_getDetailedInfo worker = new trpc_nonblocking_CERT_getDetailedInfo(session_handle,cert_id,cert_info_keys,nbticket,trpc_use_backwards);
                session_handle.server_handle.addFunction(worker);
            }
	}
        return(retval);
    };
   
	/**
	 * Deletes the specified custom certificates.
	 *
	 * @param session - session handle
	 * @param certIDs - the list of Certificate IDs to be deleted
	 * @param numCerts - the number of IDs in certIDs
	 * @param ticket - interface for asynchronous communications 
	 * @return error code
	 */
	public int trpc_blocking_CERT_deleteCertificates(HarmonySessionHandle session,
		int[] certIDs, int numCerts, HarmonyNBTicket ticket)
	{
		// trpc_blocking_CERT_deleteCertificates asks the server to delete numCerts certificate IDs
		// and returns its 4-byte result, or -99, -12, a mapped transport code, or -3.
		HarmonyServerHandle server = null;
		int  rc = 0;
		int  input_length = 0;
		int  input_index = 0;
		int  output_length = 0;
		int  output_index = 0;
		byte input_buffer[] = null;
		byte output_buffer[] = null;
		boolean sent_abort = false;
		String fish_nbpost_virgil_key = null;
		String fish_blocking_virgil_key = null;

		fish_nbpost_virgil_key = "006df967c1e01aba55e3f35a2e771002";
		fish_blocking_virgil_key = "fa3460d4be2ac140c0fa861563f4c33a";

		if (trpc_blocking_CERT_deleteCertificates_fingerprint == -1 && session.server_handle != null) {
			trpc_blocking_CERT_deleteCertificates_fingerprint =  session.server_handle.trpc_client_fingerprint_lookup(fish_nbpost_virgil_key, fish_blocking_virgil_key);
		}
		
		if (trpc_blocking_CERT_deleteCertificates_fingerprint == 0){
			return -99;
		} else if(trpc_blocking_CERT_deleteCertificates_fingerprint == -2) {		
			trpc_blocking_CERT_deleteCertificates_fingerprint = -1;
		}
		
		server = null;
		long fish_counter;
		// server is set only when the session has a handle; without one the method returns -12
		// here.
		if (session.server_handle != null) {
			server = session.server_handle;
		}
		else {
			return 	-12;
		}
		
		if (session.server_handle == null) {
			return -12;
		}

		synchronized(server.fish_state_mutex) {
			fish_counter = EFRPCUtility.getFishCounter(server);
			int trpc_ver_number = session.server_handle.trpc_version;
			int encrypt = session.server_handle.encrypt;
			
			// Compute the size of the outgoing parameters.
			input_length = 0;

			//numCerts
			input_length += 4;

			// TYPED POINTER Array* deleteCertificates::int certIDs (presence flag byte, then the IDs)
			input_length += 1;
			// Request size is 4 for numCerts, 1 flag, 4 per ID when certIDs is given, and 4 for
			// the secure handle: three IDs give 4 + 1 + 12 + 4 = 21 bytes.
			if (certIDs != null) {
				input_length += 4 * numCerts;
			}

			// STRUCT  HarmonyCERT deleteCertificates::HarmonySessionHandle session
			input_length += 4;

			if (input_length > 0) {
				input_buffer = new byte[input_length];
			}

			//numCerts
			EFRPCUtility.int32ToBuffer(input_buffer,input_index, numCerts, trpc_ver_number, server, encrypt);
			input_index += 4;

			// TYPED POINTER Array* deleteCertificates::int certIDs
			if (certIDs == null) {
				input_buffer[input_index++] = 0;
			} else {
				input_buffer[input_index++] = 16;
			
				// numCerts IDs are read from certIDs, so the array must hold at least that many or
				// the loop throws ArrayIndexOutOfBoundsException.
				for (int j= 0; j<numCerts; j++) {
					EFRPCUtility.int32ToBuffer(input_buffer,input_index, certIDs[j], trpc_ver_number, server, encrypt);
					input_index += 4;
				}

			}
			// STRUCT  HarmonyCERT deleteCertificates::HarmonySessionHandle session
			EFRPCUtility.int32ToBuffer(input_buffer,input_index, session.secure_handle, trpc_ver_number, server, encrypt);
			// The secure handle closes the request, after the IDs.
			input_index += 4;

			if (input_index != input_length) {
				System.err.println("CERT_deleteCertificates: ERROR: input_index " + input_index + 
						" != input_length " + input_length);
			}
			int[] c_rc =new int[1];
			c_rc[0] = 0;
			if (sent_abort == true) {
				c_rc[0] = -89;
				output_buffer = null;
			}
			if (session.server_handle.m_socket == null) {
				c_rc[0] = -88;
				output_buffer = null;
			}
			if (c_rc[0] == 0) {
				if (trpc_blocking_CERT_deleteCertificates_fingerprint == 1){
					output_buffer = session.server_handle.m_socket.trpc_call("CERT_deleteCertificates", input_buffer, c_rc, 
																		trpc_ver_number, 1, 2, server.timeout, 
																		0, fish_counter, "match", ticket);
				} else {
					output_buffer = session.server_handle.m_socket.trpc_call("CERT_deleteCertificates", input_buffer, c_rc, 
																		trpc_ver_number, 1, 2, server.timeout, 
																		0, fish_counter, fish_blocking_virgil_key, ticket);
				}
			}

			if (output_buffer != null) {
				output_length= output_buffer.length;
			} else if (c_rc[0] >= 0) {
				c_rc[0] = -1030;
			}

			// Map transport error codes to result codes.
			if (c_rc[0] < 0) {
				int err_code;
				err_code = c_rc[0];
				output_length = err_code;
				if (err_code == -2) {
					rc = -2;
				} else if (err_code == -4) {
					rc = -99;
				} else if (err_code == -90) {
					rc = -102;
				} else if (err_code == -1027) {
					rc = -103;
				} else if (err_code == -1030) {
					rc = -10;
				} else if (err_code == -1035) {
					rc = -60;
				} else if (err_code == -89) {
					rc = -41;
				} else if (err_code == -88) {
					rc = -12;
				} else if (err_code == -87) {
					rc = -24;
				} else {
					rc = -100;
				}
			}

			// Only the result int is expected back.
			if (output_length >= 0) {
				// PRI   HarmonyCERT deleteCertificates::int rc
				rc = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_ver_number, server, encrypt);
				output_index += 4;

				if (output_index !=  output_length) {
					System.err.println("CERT_deleteCertificates: ERROR: output_index " + 
							output_index + " != output_length " + output_length);
					rc = -3;
				}
			}

		}
		//Format the return value.
		return(rc);}
	
	private int trpc_blocking_CERT_deleteCertificates_fingerprint = -1;

	/**
	 * Worker thread that runs CERT_deleteCertificates and reports the result on its ticket.
	 */
	static public class trpc_nonblocking_CERT_deleteCertificates extends Thread {
		/**
		 * Worker for deleteCertificates; owner supplies the blocking method that run calls.
		 */
		private final HarmonyCERT owner;
		HarmonySessionHandle session;
		int []certIDs;
		int  certIDs_is_null;
		int numCerts;
		HarmonyNBTicket nbticket;
		int  trpc_use_backwards;

		public trpc_nonblocking_CERT_deleteCertificates(HarmonyCERT owner, HarmonySessionHandle session,
		int []certIDs, int numCerts, HarmonyNBTicket nbticket, int trpc_use_backwards)	{
			super("trpc_nonblocking_CERT_deleteCertificates_thread");
			this.owner = owner;
			this.certIDs_is_null = 0;
			this.session = session;// STRUCT  IN *HarmonyCERT deleteCertificates::HarmonySessionHandle
			this.certIDs = certIDs;// TYPED POINTER IN Array* deleteCertificates::int[]
			this.numCerts = numCerts;// PRI   IN HarmonyCERT deleteCertificates::int
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			session = null;
			nbticket = null;
		}

		public void run() { 
			int  rc = 0;

			// STEP #2: Calling BLOCKING METHOD.
			if (trpc_use_backwards == 0){
				rc=  owner.trpc_blocking_CERT_deleteCertificates(session, certIDs, numCerts, nbticket);
			} else {
				rc=  new BridgeCERT().deleteCertificates(session, certIDs, numCerts, nbticket);
			}
			if (nbticket != null) {
				nbticket.finished(rc);
			}

			free();
		}
	}

	/**
	 * Deletes the specified custom certificates. Without a ticket the call blocks and
	 * returns the result; with a ticket it is queued on the server handle.
	 *
	 * @param session - session handle
	 * @param certIDs - the list of Certificate IDs to be deleted
	 * @param numCerts - the number of IDs in certIDs
	 * @param ticket - interface for asynchronous communications 
	 */

	public int deleteCertificates(HarmonySessionHandle session,
			int[] certIDs, int numCerts, HarmonyNBTicket ticket){	
		// Entry point for deleting certificates. prevent_calling_original is fixed at false, so
		// the early return never happens; the ticket and backwards flag then choose among bridge,
		// waited-on worker and queued worker.
		int rc = 0;
			
			int trpc_use_backwards =0;
			boolean prevent_calling_original = false;

			if (session.server_handle != null &&  session.server_handle.backwards == true)	{
				trpc_use_backwards = 1;
			}
								
			if (prevent_calling_original){
				return rc;
			}
			
			if (ticket == null) {
					// STEP #2: Calling BLOCKING METHOD.
					if (trpc_use_backwards == 1){
						rc=  new BridgeCERT().deleteCertificates(session, certIDs, numCerts, ticket);
					} else {
						// The private ticket lets the started worker's result be read back
						// synchronously.
						HarmonyNBTicket internal_ticket = new HarmonyNBTicket();
						trpc_nonblocking_CERT_deleteCertificates _nb = new trpc_nonblocking_CERT_deleteCertificates(this, session, 
							certIDs,numCerts,internal_ticket, trpc_use_backwards);
						_nb.start();
						internal_ticket.block();
						internal_ticket.cancel();
						double[] p = new double[1];
						int[] s = new int[1];
						int[] r = new int[1];
						internal_ticket.check_progress(p,s,r);
						p = null;
						rc = r[0];
					}
			} else {
					rc = 0;
					// The caller's ticket is linked to the handle, the worker is queued, and 0 is
					// returned.
					ticket.server_handle = session.server_handle;
					trpc_nonblocking_CERT_deleteCertificates _nb = new trpc_nonblocking_CERT_deleteCertificates(this, session, 
												certIDs,numCerts,ticket, trpc_use_backwards);
					// STEP #1: Create a work order.
					session.server_handle.addFunction(_nb);
			}
		return rc;}
	
	/**
	 * Sets usage of an existing certificate.
	 *
	 * @param session - session handle
	 * @param certID - the ID of the certificate we set usage on
	 * @param certUsage - the usage of the certificate
	 * @param ticket - interface for asynchronous communications 
	 * @return error code
	 */
	public int trpc_blocking_CERT_setUsage(HarmonySessionHandle session,
		int certID, int certUsage, HarmonyNBTicket ticket)
	{
		// trpc_blocking_CERT_setUsage sets a usage on one certificate; request and reply carry
		// only ints, and the result is the server's 4-byte status or a local error code.
		HarmonyServerHandle server = null;
		int  rc = 0;
		int  input_length = 0;
		int  input_index = 0;
		int  output_length = 0;
		int  output_index = 0;
		byte input_buffer[] = null;
		byte output_buffer[] = null;
		boolean sent_abort = false;
		String fish_nbpost_virgil_key = null;
		String fish_blocking_virgil_key = null;

		fish_nbpost_virgil_key = "566155f3ddc7c310a7483422c6c65587";
		fish_blocking_virgil_key = "abed7c8c5ed397612c5f7b3a3c9c1f45";

		if (trpc_blocking_CERT_setUsage_fingerprint == -1 && session.server_handle != null) {
			trpc_blocking_CERT_setUsage_fingerprint =  session.server_handle.trpc_client_fingerprint_lookup(fish_nbpost_virgil_key, fish_blocking_virgil_key);
		}
		
		if (trpc_blocking_CERT_setUsage_fingerprint == 0){
			return -99;
		} else if(trpc_blocking_CERT_setUsage_fingerprint == -2) {		
			trpc_blocking_CERT_setUsage_fingerprint = -1;
		}
		
		server = null;
		long fish_counter;
		if (session.server_handle != null) {
			server = session.server_handle;
		}
		else {
			return 	-12;
		}
		
		if (session.server_handle == null) {
			return -12;
		}

		synchronized(server.fish_state_mutex) {
			fish_counter = EFRPCUtility.getFishCounter(server);
			int trpc_ver_number = session.server_handle.trpc_version;
			int encrypt = session.server_handle.encrypt;
			
			// Compute the size of the outgoing parameters.
			input_length = 0;
			
			//certID
			input_length += 4;

			//certUsage
			input_length += 4;

			// STRUCT  HarmonyCERT setUsage::HarmonySessionHandle session
			input_length += 4;

			// Although certID is counted first, certUsage is written first, then certID, then the
			// secure handle; the 12-byte total is unaffected, but this is the order the server
			// receives.
			if (input_length > 0) {
				input_buffer = new byte[input_length];
			}

			//certUsage
			EFRPCUtility.int32ToBuffer(input_buffer,input_index, certUsage, trpc_ver_number, server, encrypt);
			input_index += 4;

			//certID
			EFRPCUtility.int32ToBuffer(input_buffer,input_index, certID, trpc_ver_number, server, encrypt);
			input_index += 4;

			// STRUCT  HarmonyCERT setUsage::HarmonySessionHandle session
			EFRPCUtility.int32ToBuffer(input_buffer,input_index, session.secure_handle, trpc_ver_number, server, encrypt);
			input_index += 4;

			if (input_index != input_length) {
				System.err.println("CERT_setUsage: ERROR: input_index " + input_index + 
						" != input_length " + input_length);
			}
			int[] c_rc =new int[1];
			c_rc[0] = 0;
			if (sent_abort == true) {
				c_rc[0] = -89;
				output_buffer = null;
			}
			if (session.server_handle.m_socket == null) {
				c_rc[0] = -88;
				output_buffer = null;
			}
			if (c_rc[0] == 0) {
				if (trpc_blocking_CERT_setUsage_fingerprint == 1){
					output_buffer = session.server_handle.m_socket.trpc_call("CERT_setUsage", input_buffer, c_rc, 
																		trpc_ver_number, 1, 2, server.timeout, 
																		0, fish_counter, "match", ticket);
				} else {
					output_buffer = session.server_handle.m_socket.trpc_call("CERT_setUsage", input_buffer, c_rc, 
																		trpc_ver_number, 1, 2, server.timeout, 
																		0, fish_counter, fish_blocking_virgil_key, ticket);
				}
			}

			if (output_buffer != null) {
				output_length= output_buffer.length;
			} else if (c_rc[0] >= 0) {
				c_rc[0] = -1030;
			}

			// Map transport error codes to result codes.
			if (c_rc[0] < 0) {
				int err_code;
				err_code = c_rc[0];
				output_length = err_code;
				if (err_code == -2) {
					rc = -2;
				} else if (err_code == -4) {
					rc = -99;
				} else if (err_code == -90) {
					rc = -102;
				} else if (err_code == -1027) {
					rc = -103;
				} else if (err_code == -1030) {
					rc = -10;
				} else if (err_code == -1035) {
					rc = -60;
				} else if (err_code == -89) {
					rc = -41;
				} else if (err_code == -88) {
					rc = -12;
				} else if (err_code == -87) {
					rc = -24;
				} else {
					rc = -100;
				}
			}

			// The reply is one 4-byte result; any other length gives -3.
			if (output_length >= 0) {
				// PRI   HarmonyCERT setUsage::int rc
				rc = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_ver_number, server, encrypt);
				output_index += 4;

				if (output_index !=  output_length) {
					System.err.println("CERT_setUsage: ERROR: output_index " + 
							output_index + " != output_length " + output_length);
					rc = -3;
				}
			}

		}
		//Format the return value.
		return(rc);}
	
	private int trpc_blocking_CERT_setUsage_fingerprint = -1;

	/**
	 * Worker thread that runs CERT_setUsage and reports the result on its ticket.
	 */
	static public class trpc_nonblocking_CERT_setUsage extends Thread {
		/**
		 * Worker for setUsage; it keeps certID and certUsage as ints, so free has only references
		 * to clear.
		 */
		private final HarmonyCERT owner;
		HarmonySessionHandle session;
		int  certID;
		int  certUsage;
		HarmonyNBTicket nbticket;
		int  trpc_use_backwards;

		public trpc_nonblocking_CERT_setUsage(HarmonyCERT owner, HarmonySessionHandle session,
		int  certID, int  certUsage, HarmonyNBTicket nbticket, int trpc_use_backwards)	{
			super("trpc_nonblocking_CERT_setUsage_thread");
			this.owner = owner;
			this.session = session;// STRUCT  IN *HarmonyCERT setUsage::HarmonySessionHandle
			this.certID = certID;// PRI   IN HarmonyCERT setUsage::int
			this.certUsage = certUsage;// PRI   IN HarmonyCERT setUsage::int
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			session = null;
			nbticket = null;
		}

		public void run() { 
			int  rc = 0;

			// STEP #2: Calling BLOCKING METHOD.
			if (trpc_use_backwards == 0){
				rc=  owner.trpc_blocking_CERT_setUsage(session, certID, certUsage, nbticket);
			} else {
				rc=  new BridgeCERT().setUsage(session, certID, certUsage, nbticket);
			}
			if (nbticket != null) {
				nbticket.finished(rc);
			}

			free();
		}
	}

	/**
	 * Sets usage of an existing certificate. Without a ticket the call blocks and
	 * returns the result; with a ticket it is queued on the server handle.
	 *
	 * @param session - session handle
	 * @param certID - the ID of the certificate we set usage on
	 * @param certUsage - the usage of the certificate
	 * @param ticket - interface for asynchronous communications 
	 */

	public int setUsage(HarmonySessionHandle session,
			int certID, int certUsage, HarmonyNBTicket ticket){	
		// Same dispatch as deleteCertificates, passing certID and certUsage through in that order.
		int rc = 0;
			
			int trpc_use_backwards =0;
			boolean prevent_calling_original = false;

			if (session.server_handle != null &&  session.server_handle.backwards == true)	{
				trpc_use_backwards = 1;
			}
					
			if (prevent_calling_original){
				return rc;
			}
			
			if (ticket == null) {
					// STEP #2: Calling BLOCKING METHOD.
					if (trpc_use_backwards == 1){
						rc=  new BridgeCERT().setUsage(session, certID, certUsage, ticket);
					} else {
						HarmonyNBTicket internal_ticket = new HarmonyNBTicket();
						trpc_nonblocking_CERT_setUsage _nb = new trpc_nonblocking_CERT_setUsage(this, session, 
							certID,certUsage,internal_ticket, trpc_use_backwards);
						_nb.start();
						internal_ticket.block();
						internal_ticket.cancel();
						double[] p = new double[1];
						int[] s = new int[1];
						int[] r = new int[1];
						internal_ticket.check_progress(p,s,r);
						p = null;
						rc = r[0];
					}
			} else {
					rc = 0;
					ticket.server_handle = session.server_handle;
					trpc_nonblocking_CERT_setUsage _nb = new trpc_nonblocking_CERT_setUsage(this, session, 
												certID,certUsage,ticket, trpc_use_backwards);
					// STEP #1: Create a work order.
					session.server_handle.addFunction(_nb);
			}
		return rc;}
	
	/**
	 * Deletes a custom usage setting of a certificate.
	 *
	 * @param session - session handle
	 * @param certUsage - the usage to be deleted
	 * @param certID - the ID of the cert whose custom field will be deleted
	 * @param ticket - interface for asynchronous communications 
	 * @return error code
	 */
	public int trpc_blocking_CERT_deleteCertificateUsage(HarmonySessionHandle session,
		int certUsage, int certID, HarmonyNBTicket ticket)
	{
		// trpc_blocking_CERT_deleteCertificateUsage removes one usage from one certificate and
		// returns the server's 4-byte result or a local error code.
		HarmonyServerHandle server = null;
		int  rc = 0;
		int  input_length = 0;
		int  input_index = 0;
		int  output_length = 0;
		int  output_index = 0;
		byte input_buffer[] = null;
		byte output_buffer[] = null;
		boolean sent_abort = false;
		String fish_nbpost_virgil_key = null;
		String fish_blocking_virgil_key = null;

		fish_nbpost_virgil_key = "6db26954539e3ffd1ed9c1ccc9d3847e";
		fish_blocking_virgil_key = "3d835d7e4774c9a70f6e87f747566736";

		if (trpc_blocking_CERT_deleteCertificateUsage_fingerprint == -1 && session.server_handle != null) {
			trpc_blocking_CERT_deleteCertificateUsage_fingerprint =  session.server_handle.trpc_client_fingerprint_lookup(fish_nbpost_virgil_key, fish_blocking_virgil_key);
		}
		
		if (trpc_blocking_CERT_deleteCertificateUsage_fingerprint == 0){
			return -99;
		} else if(trpc_blocking_CERT_deleteCertificateUsage_fingerprint == -2) {		
			trpc_blocking_CERT_deleteCertificateUsage_fingerprint = -1;
		}
		
		server = null;
		long fish_counter;
		if (session.server_handle != null) {
			server = session.server_handle;
		}
		else {
			return 	-12;
		}
		
		if (session.server_handle == null) {
			return -12;
		}

		synchronized(server.fish_state_mutex) {
			fish_counter = EFRPCUtility.getFishCounter(server);
			int trpc_ver_number = session.server_handle.trpc_version;
			int encrypt = session.server_handle.encrypt;
			
			// Compute the size of the outgoing parameters.
			input_length = 0;
			
			//certID
			input_length += 4;

			//certUsage
			input_length += 4;

			// STRUCT  HarmonyCERT deleteCertificateUsage::HarmonySessionHandle session
			input_length += 4;

			// The parameters arrive as certUsage, certID, but certID goes on the wire first,
			// followed by certUsage and the secure handle, the opposite of setUsage's order.
			if (input_length > 0) {
				input_buffer = new byte[input_length];
			}

			//certID
			EFRPCUtility.int32ToBuffer(input_buffer,input_index, certID, trpc_ver_number, server, encrypt);
			input_index += 4;

			//certUsage
			EFRPCUtility.int32ToBuffer(input_buffer,input_index, certUsage, trpc_ver_number, server, encrypt);
			input_index += 4;

			// STRUCT  HarmonyCERT deleteCertificateUsage::HarmonySessionHandle session
			EFRPCUtility.int32ToBuffer(input_buffer,input_index, session.secure_handle, trpc_ver_number, server, encrypt);
			input_index += 4;

			if (input_index != input_length) {
				System.err.println("CERT_deleteCertificateUsage: ERROR: input_index " + input_index + 
						" != input_length " + input_length);
			}
			int[] c_rc =new int[1];
			c_rc[0] = 0;
			if (sent_abort == true) {
				c_rc[0] = -89;
				output_buffer = null;
			}
			if (session.server_handle.m_socket == null) {
				c_rc[0] = -88;
				output_buffer = null;
			}
			if (c_rc[0] == 0) {
				if (trpc_blocking_CERT_deleteCertificateUsage_fingerprint == 1){
					output_buffer = session.server_handle.m_socket.trpc_call("CERT_deleteCertificateUsage", input_buffer, c_rc, 
																		trpc_ver_number, 1, 2, server.timeout, 
																		0, fish_counter, "match", ticket);
				} else {
					output_buffer = session.server_handle.m_socket.trpc_call("CERT_deleteCertificateUsage", input_buffer, c_rc, 
																		trpc_ver_number, 1, 2, server.timeout, 
																		0, fish_counter, fish_blocking_virgil_key, ticket);
				}
			}

			if (output_buffer != null) {
				output_length= output_buffer.length;
			} else if (c_rc[0] >= 0) {
				c_rc[0] = -1030;
			}

			// Map transport error codes to result codes.
			if (c_rc[0] < 0) {
				int err_code;
				err_code = c_rc[0];
				output_length = err_code;
				if (err_code == -2) {
					rc = -2;
				} else if (err_code == -4) {
					rc = -99;
				} else if (err_code == -90) {
					rc = -102;
				} else if (err_code == -1027) {
					rc = -103;
				} else if (err_code == -1030) {
					rc = -10;
				} else if (err_code == -1035) {
					rc = -60;
				} else if (err_code == -89) {
					rc = -41;
				} else if (err_code == -88) {
					rc = -12;
				} else if (err_code == -87) {
					rc = -24;
				} else {
					rc = -100;
				}
			}

			// Only the 4-byte result is read back.
			if (output_length >= 0) {
				// PRI   HarmonyCERT deleteCertificateUsage::int rc
				rc = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_ver_number, server, encrypt);
				output_index += 4;

				if (output_index !=  output_length) {
					System.err.println("CERT_deleteCertificateUsage: ERROR: output_index " + 
							output_index + " != output_length " + output_length);
					rc = -3;
				}
			}

		}
		//Format the return value.
		return(rc);}
	
	private int trpc_blocking_CERT_deleteCertificateUsage_fingerprint = -1;

	/**
	 * Worker thread that runs CERT_deleteCertificateUsage and reports the result on its ticket.
	 */
	static public class trpc_nonblocking_CERT_deleteCertificateUsage extends Thread {
		/**
		 * Worker for deleteCertificateUsage; it stores certUsage before certID, matching the
		 * blocking method's parameter order.
		 */
		private final HarmonyCERT owner;
		HarmonySessionHandle session;
		int  certUsage;
		int  certID;
		HarmonyNBTicket nbticket;
		int  trpc_use_backwards;

		public trpc_nonblocking_CERT_deleteCertificateUsage(HarmonyCERT owner, HarmonySessionHandle session,
		int  certUsage, int  certID, HarmonyNBTicket nbticket, int trpc_use_backwards)	{
			super("trpc_nonblocking_CERT_deleteCertificateUsage_thread");
			this.owner = owner;
			this.session = session;// STRUCT  IN *HarmonyCERT deleteCertificateUsage::HarmonySessionHandle
			this.certUsage = certUsage;// PRI   IN HarmonyCERT deleteCertificateUsage::int
			this.certID = certID;// PRI   IN HarmonyCERT deleteCertificateUsage::int
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			session = null;
			nbticket = null;
		}

		public void run() { 
			int  rc = 0;

			// STEP #2: Calling BLOCKING METHOD.
			if (trpc_use_backwards == 0){
				rc=  owner.trpc_blocking_CERT_deleteCertificateUsage(session, certUsage, certID, nbticket);
			} else {
				rc=  new BridgeCERT().deleteCertificateUsage(session, certUsage, certID, nbticket);
			}
			if (nbticket != null) {
				nbticket.finished(rc);
			}

			free();
		}
	}

	/**
	** Deletes a certificate usage.
	**
	** @param session_handle - Harmony session handle for an active Harmony session.
	** @param provisioning_category - Certificate category.
	** @param cert_id - 32-bit Id identifying a certificate.
	** @param nbticket - A non-blocking Ticket object through which the underlying Harmony API function is executed.
	**
	** @return  - Returns HarmonyStatus error code.
	*/
	public int deleteCertificateUsage(
		HarmonySessionHandle  session_handle,
		int	provisioning_category,
		int  cert_id,
		HarmonyNBTicket  nbticket)
	{
		// Entry point for deleting a usage. provisioning_category becomes the certUsage argument
		// of the blocking call; no_trpc_local is fixed at false, so the dispatch below always
		// runs.
		int trpc_status = 0;
		int trpc_use_backwards = 0;
		boolean no_trpc_local = false;

		// does the session's server handle exist?
		if (session_handle.server_handle != null)
		{
			// is this server backwards?
			if	(session_handle.server_handle.backwards)
			{
				// use backwards execution
				trpc_use_backwards = 1;
			}
		}

		if (no_trpc_local == false)
		{
			// blocking call?
			if	(nbticket == null)
			{
				// use backwards implementation?
				if	(trpc_use_backwards != 0)
				{
					// execute function directly
					BridgeCERT cc = new BridgeCERT();
					// Backwards sessions without a ticket get BridgeCERT's result directly.
					trpc_status = cc.deleteCertificateUsage(session_handle, provisioning_category, cert_id, nbticket);
				}
				else
				{
					// make ticket local
					HarmonyNBTicket l_nbticket = new HarmonyNBTicket();

					// create new thread
					trpc_nonblocking_CERT_deleteCertificateUsage thread = new trpc_nonblocking_CERT_deleteCertificateUsage(this, session_handle, provisioning_category, cert_id, l_nbticket, trpc_use_backwards);

					// start new thread
					thread.start();

					// block on ticket
					l_nbticket.block();

					// cancel ticket
					l_nbticket.cancel();

					// variables for check progress function
					double[] task_percent_complete = new double[1];
					// Only the third array, which receives the worker's result, is read
					// afterwards.
					int[] trpc_tick_count = new int[1];
					int[] trpc_task_progress_status = new int[1];

					// call check progress
					l_nbticket.check_progress(task_percent_complete, trpc_tick_count, trpc_task_progress_status);

					// get progress status from ticket
					trpc_status = trpc_task_progress_status[0];
				}
			}
			else
			{
				// assume success (ticket will set actual status)
				trpc_status = 0;

				// set backpointer from ticket to server handle
				nbticket.server_handle = session_handle.server_handle;

				// create new thread
				trpc_nonblocking_CERT_deleteCertificateUsage thread = new trpc_nonblocking_CERT_deleteCertificateUsage(this, session_handle, provisioning_category, cert_id, nbticket, trpc_use_backwards);

				// add corresponding function
				session_handle.server_handle.addFunction(thread);
			}
		}

		// return after async task completion if blocking
		return (trpc_status);
	}

	/**
	** Retrieves the certificates of the server that match a certificate usage.
	**
	** @param session_handle - Harmony session handle for an active Harmony session.
	** @param provisioning_category - Certificate usage.
	** @param out_cert_id - Returns a list of 32-bit Ids identifying the certificates.
	** @param out_certs_info - Returns a list of INFO_LIST structures describing the certificates.
	** @param num_certs - Returns the number of certificates.
	** @param nbticket - A non-blocking Ticket object through which the underlying Harmony API function is executed.
	**
	** @return  - Returns HarmonyStatus error code.
	*/
	public int getCertificatesByUsage(
		HarmonySessionHandle  session_handle,
		int	provisioning_category,
		int[][]  out_cert_id,
		INFO_LIST[][]  out_certs_info,
		int[] num_certs,
		HarmonyNBTicket  nbticket)
	{
		// Entry point for listing certificates by usage, with the same three paths as the other
		// calls; its worker class follows the blocking method below.
		int trpc_status = 0;
		int trpc_use_backwards = 0;
		boolean no_trpc_local = false;

		// does the session's server handle exist?
		if (session_handle.server_handle != null)
		{
			// is this server backwards?
			if	(session_handle.server_handle.backwards)
			{
				// use backwards execution
				trpc_use_backwards = 1;
			}
		}

		if (no_trpc_local == false)
		{
			// blocking call?
			if	(nbticket == null)
			{
				// use backwards implementation?
				if	(trpc_use_backwards != 0)
				{
					// execute function directly
					BridgeCERT cc = new BridgeCERT();
					// Bridge call for backwards handles, with all output arrays passed through.
					trpc_status = cc.getCertificatesByUsage(session_handle, provisioning_category, out_cert_id, out_certs_info, num_certs, nbticket);
				}
				else
				{
					// make ticket local
					HarmonyNBTicket l_nbticket = new HarmonyNBTicket();

					// create new thread
					trpc_nonblocking_CERT_getCertificatesByUsage thread = new trpc_nonblocking_CERT_getCertificatesByUsage(this, session_handle, provisioning_category, out_cert_id, out_certs_info, num_certs, l_nbticket, trpc_use_backwards);

					// start new thread
					thread.start();

					// block on ticket
					l_nbticket.block();

					// cancel ticket
					l_nbticket.cancel();

					// variables for check progress function
					double[] task_percent_complete = new double[1];
					int[] trpc_tick_count = new int[1];
					int[] trpc_task_progress_status = new int[1];

					// call check progress
					l_nbticket.check_progress(task_percent_complete, trpc_tick_count, trpc_task_progress_status);

					// get progress status from ticket
					trpc_status = trpc_task_progress_status[0];
				}
			}
			else
			{
				// assume success (ticket will set actual status)
				trpc_status = 0;

				// set backpointer from ticket to server handle
				nbticket.server_handle = session_handle.server_handle;

				// create new thread
				trpc_nonblocking_CERT_getCertificatesByUsage thread = new trpc_nonblocking_CERT_getCertificatesByUsage(this, session_handle, provisioning_category, out_cert_id, out_certs_info, num_certs, nbticket, trpc_use_backwards);

				// add corresponding function
				session_handle.server_handle.addFunction(thread);
			}
		}

		// return after async task completion if blocking
		return (trpc_status);
	}

	/**
	 * Lists the certificates matching provisioning_category. The request is three output flags,
	 * the category and the secure handle; the reply mirrors getCertificateList: result, flagged
	 * count, flagged INFO_LIST array, flagged ID array.
	 */
	public int trpc_blocking_CERT_getCertificatesByUsage
	(
		HarmonySessionHandle  session_handle,
		int  provisioning_category,
		int[][]  out_cert_id,
		INFO_LIST[][]  out_certs_info,
		int[]  num_certs,
		HarmonyNBTicket  nbticket
	)
	{
		int	base_input_length = 0;
		int input_index = 0;
		int	output_length = 0;
		int	output_index = 0;

		byte[] input_buffer = null;
		byte[] output_buffer = null;

		int	trpc_status = 0;

		// set while another non-blocking call is pending
		int trpc_call_pending = 0;

		HarmonyServerHandle server_handle = session_handle.server_handle;

		// keys for the fingerprint lookup of this function
		String server_hex_key = "4d76e144cdeda24743d3643b1e3f7190";
		String interface_id = "9c43b7bd6512b1029887626a667d179f";

		// fingerprint not looked up yet?
		if ((trpc_blocking_CERT_getCertificatesByUsage_fingerprint == -1) && (session_handle.server_handle != null))
		{
			// The lookup runs only once per instance while the cache is -1 and a handle exists.
			trpc_blocking_CERT_getCertificatesByUsage_fingerprint = session_handle.server_handle.trpc_client_fingerprint_lookup(server_hex_key, interface_id);
		}

		// function not available on the server?
		if (trpc_blocking_CERT_getCertificatesByUsage_fingerprint == 0)
		{
			// 0 - 99 is simply -99; this method spells every code as a subtraction from 0.
			return (0 - 99);
		}

		// reset lookup state
		if (trpc_blocking_CERT_getCertificatesByUsage_fingerprint == -2)
		{
			trpc_blocking_CERT_getCertificatesByUsage_fingerprint = -1;
		}

		// no server handle?
		if (session_handle.server_handle == null)
		{
			return (0 - 12);
		}

		synchronized (server_handle.fish_state_mutex)
		{
			// getting fish counter
			long fish_counter = EFRPCUtility.getFishCounter(server_handle);
			int trpc_version = session_handle.server_handle.trpc_version;
			int encrypt = session_handle.server_handle.encrypt;
			boolean zero_terminator = session_handle.server_handle.zero_terminator;

			/* calculate input length */
			int input_length = base_input_length;
			// provisioning_category value
			input_length += 4;
			// secure handle value
			input_length += 4;
			// pointer flags of num_certs, out_certs_info and out_cert_id
			input_length += 3;

			// 4 + 4 + 3 = 11 bytes.
			if (input_length > 0)
				input_buffer = new byte[input_length];

			// num_certs present?
			if (num_certs == null)
			{
				input_buffer[input_index++] = 0;
			}
			else
			{
				input_buffer[input_index++] = 16;
			}

			// out_certs_info present?
			if (out_certs_info == null)
			{
				input_buffer[input_index++] = 0;
			}
			else
			{
				input_buffer[input_index++] = 16;
			}

			// out_cert_id present?
			if (out_cert_id == null)
			{
				input_buffer[input_index++] = 0;
			}
			else
			{
				input_buffer[input_index++] = 16;
			}

			// writing provisioning_category to buffer
			EFRPCUtility.int32ToBuffer(input_buffer, input_index, provisioning_category, trpc_version, server_handle, encrypt);
			// The category and secure handle follow the three flags.
			input_index += 4;

			// writing secure handle to buffer
			EFRPCUtility.int32ToBuffer(input_buffer, input_index, session_handle.secure_handle, trpc_version, server_handle, encrypt);
			input_index += 4;

			if (input_index != input_length)
			{
				System.err.println("CERT_getCertificatesByUsage: ERROR: input_index " + input_index + " != input_length " + input_length);
			}

			int[] status = new int[1];
			status[0] = 0;

			// non-blocking call in progress?
			if (trpc_call_pending != 0)
			{
				status[0] = 0 - 89;
				output_buffer = null;
			}

			// no socket for handle?
			if (session_handle.server_handle.m_socket == null)
			{
				status[0] = 0 - 88;
				output_buffer = null;
			}

			if (status[0] == 0)
			{
				// "match" is sent only when the cached lookup returned 1; otherwise interface_id
				// goes with the call.
				if (trpc_blocking_CERT_getCertificatesByUsage_fingerprint == 1)
				{
					output_buffer = session_handle.server_handle.m_socket.trpc_call
					(
						"CERT_getCertificatesByUsage",
						input_buffer,
						status,
						trpc_version,
						1,
						2,
						session_handle.server_handle.timeout,
						0,
						fish_counter,
						"match",
						nbticket
					);
				}
				else
				{
					output_buffer = session_handle.server_handle.m_socket.trpc_call
					(
						"CERT_getCertificatesByUsage",
						input_buffer,
						status,
						trpc_version,
						1,
						2,
						session_handle.server_handle.timeout,
						0,
						fish_counter,
						interface_id,
						nbticket
					);
				}
			}

			// call was executed successfully?
			if (output_buffer != null)
			{
				output_length = output_buffer.length;
			}
			else if (status[0] >= 0)
			{
				status[0] = 0 - 1030;
			}

			// result is negative
			if (status[0] < 0)
			{
				// keep call result as output length
				output_length = status[0];

				// map call result to Harmony status
				if (output_length == 0 - 2)
				{
					trpc_status = 0 - 2;
				}
				else if (output_length == 0 - 4)
				{
					trpc_status = 0 - 99;
				}
				else if (output_length == 0 - 90)
				{
					trpc_status = 0 - 102;
				}
				else if (output_length == 0 - 1027)
				{
					trpc_status = 0 - 103;
				}
				else if (output_length == 0 - 1030)
				{
					trpc_status = 0 - 10;
				}
				else if (output_length == 0 - 1035)
				{
					trpc_status = 0 - 60;
				}
				else if (output_length == 0 - 89)
				{
					trpc_status = 0 - 41;
				}
				else if (output_length == 0 - 88)
				{
					trpc_status = 0 - 12;
				}
				else if (output_length == 0 - 87)
				{
					trpc_status = 0 - 24;
				}
				else
				{
					trpc_status = 0 - 100;
				}
			}

			// are we not in error state?
			if (output_length >= 0)
			{
				// status returned by the server
				trpc_status = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
				// Decoding reads the result first, then num_certs, out_certs_info and out_cert_id,
				// each behind a flag byte.
				output_index += 4;

				/* num_certs parameter */
				if (num_certs != null)
				{
					// A zero flag nulls only the local reference; the caller's array is left
					// untouched.
					if (output_buffer[output_index++] == 0)
					{
						num_certs = null;
					}
					else
					{
						num_certs[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
						output_index += 4;
					}
				}
				else if (output_buffer[output_index++] != 0)
				{
					// skip value
					output_index += 4;
				}

				/* out_certs_info parameter */
				if (out_certs_info != null)
				{
					if (output_buffer[output_index++] == 0)
					{
						out_certs_info[0] = null;
					}
					else
					{
						// A non-positive count gives a null info array; otherwise slot 0 is
						// replaced by a new array of num_certs[0] entries.
						if (num_certs[0] <= 0)
						{
							out_certs_info[0] = null;
						}
						else
						{
							out_certs_info[0] = new INFO_LIST[num_certs[0]];
						}
						for (int i = 0; i < num_certs[0]; i++)
						{
							out_certs_info[0][i] = new INFO_LIST();
						}
						// Each INFO_LIST decodes itself and returns the index after it, which
						// chains the reads.
						for (int i = 0; i < num_certs[0]; i++)
						{
							output_index = out_certs_info[0][i].trpc_CLIENT_decode_struct_INFO_LIST_from_output(out_certs_info[0][i], zero_terminator, trpc_version, output_buffer, output_index, 0, 6, server_handle, encrypt);
						}
					}
				}
				else if (output_buffer[output_index++] != 0)
				{
					// skip values
					for (int i = 0; i < num_certs[0]; i++)
					{
						output_index = out_certs_info[0][i].trpc_CLIENT_decode_struct_INFO_LIST_from_output(out_certs_info[0][i], zero_terminator, trpc_version, output_buffer, output_index, 1, 6, server_handle, encrypt);
					}
				}

				/* out_cert_id parameter */
				if (out_cert_id != null)
				{
					if (output_buffer[output_index++] == 0)
					{
						out_cert_id[0] = null;
					}
					else
					{
						// The ID array follows the same rule: null for a non-positive count,
						// otherwise num_certs[0] 4-byte IDs.
						if (num_certs[0] <= 0)
						{
							out_cert_id[0] = null;
						}
						else
						{
							out_cert_id[0] = new int[num_certs[0]];
						}
						// int elements need no allocation
						for (int i = 0; i < num_certs[0]; i++)
						{
						}
						for (int i = 0; i < num_certs[0]; i++)
						{
							out_cert_id[0][i] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
							output_index += 4;
						}
					}
				}
				else if (output_buffer[output_index++] != 0)
				{
					// skip values
					for (int i = 0; i < num_certs[0]; i++)
					{
						output_index += 4;
					}
				}

				// After all outputs the read index must equal the reply length, otherwise the
				// status becomes -3.
				if (output_index != output_length)
				{
					System.err.println("CERT_getCertificatesByUsage: ERROR: output_index " + output_index + " != output_length " + output_length);
					trpc_status = 0 - 3;
				}
			}
		}

		return (trpc_status);
	}

	private int trpc_blocking_CERT_getCertificatesByUsage_fingerprint = -1;

	/**
	* Thread utility class for \ref getCertificatesByUsage.
	* <p>
	*/
	public static class trpc_nonblocking_CERT_getCertificatesByUsage extends Thread
    {
        // IN-parameter : session_handle
		HarmonySessionHandle session;
        // IN-parameter : certificate usage
		int certUsage;
        // OUT-parameter : certificate ids
		int[][] certIDs;
		int certIDs_is_null;
        // OUT-parameter : certificate info
		INFO_LIST[][] certBasicInfo;
		int certBasicInfo_is_null;
        // OUT-parameter : number of certificates
		int[] numCerts;
		int numCerts_is_null;
        // IN-parameter : ticket
		HarmonyNBTicket nbticket;
        // use backwards implementation?
		int trpc_use_backwards;

		/**
		 * The HarmonyCERT whose blocking method this worker calls.
		 */
		private final HarmonyCERT cert;

		/**
		 * Stores the arguments; the array arguments are the caller's own, so results decoded in
		 * run are visible to the caller after the ticket reports.
		 */
		public trpc_nonblocking_CERT_getCertificatesByUsage(
			HarmonyCERT in_cert,
			HarmonySessionHandle in_session,
		    int in_certUsage,
			int[][]  in_certIDs,
			INFO_LIST[][]  in_certBasicInfo,
			int[] in_numCerts,
			HarmonyNBTicket in_nbticket,
			int in_trpc_use_backwards
			)
		{
			super("trpc_nonblocking_CERT_getCertificatesByUsage_thread");
			cert = in_cert;
			certIDs_is_null = 0;
			certBasicInfo_is_null = 0;
			numCerts_is_null = 0;
			session = in_session;
			certUsage = in_certUsage;
			certIDs = in_certIDs;
			certBasicInfo = in_certBasicInfo;
			numCerts = in_numCerts;
			nbticket = in_nbticket;

			// trpc use backwards value
			trpc_use_backwards = in_trpc_use_backwards;
		}

		// thread function (non-blocking call)
		public void run()
		{
			// return status
			int trpc_status;

			// no backwards implementation?
			if	(trpc_use_backwards == 0)
			{
				// execute function
				trpc_status = cert.trpc_blocking_CERT_getCertificatesByUsage(session, certUsage, certIDs, certBasicInfo, numCerts, nbticket );

			}
			// use backwards implementation?
			else
			{
				// execute function
				BridgeCERT cc = new BridgeCERT();
				// Bridge path for backwards handles, passing the same arguments.
				trpc_status = cc.getCertificatesByUsage(session, certUsage, certIDs, certBasicInfo, numCerts, nbticket );
			}

			// ticket exists?
			if ( nbticket != null )
			{
				// signal finished
				nbticket.finished(trpc_status);
			}

			// free runs after the ticket has been told the status, so the caller's arrays are
			// already filled when the references are dropped.
			free();
		}

		public void free()
		{
			session = null;
			certBasicInfo = null;
			nbticket = null;
		}
    }

	/**
	** Queries the CERT API version of the server.
	**
	** @param server_handle - Harmony server handle.
	** @param major - Returns the major version number.
	** @param minor - Returns the minor version number.
	** @param nbticket - A non-blocking Ticket object through which the underlying Harmony API function is executed.
	**
	** @return  - No Return Value
	*/
	public void  query_api_version
	(
		HarmonyServerHandle  server_handle,
		int[]  major,
		int[]  minor,
		HarmonyNBTicket  nbticket
	)
	{
		// Returns nothing: the server's API version is written into major[0] and minor[0], and on
		// the no-ticket path the ticket's outcome is read but discarded, so a caller cannot tell a
		// failure from an unchanged array.
		int trpc_use_backwards = 0;
		boolean no_trpc_local = false;

		// server handle exists?
		if	(server_handle != null)
		{
			// is this server backwards?
			if	(server_handle.backwards)
			{
				// use backwards execution
				trpc_use_backwards = 1;
			}
		}

		if (no_trpc_local == false)
		{
			// blocking call?
			if	(nbticket == null)
			{
				// use backwards implementation?
				if	(trpc_use_backwards != 0)
				{
					// execute function directly
					BridgeCERT cc = new BridgeCERT();
					// For backwards handles the bridge fills the arrays directly.
					cc.query_api_version(server_handle, major, minor, nbticket);
				}
				else
				{
					// make ticket local
					HarmonyNBTicket l_nbticket = new HarmonyNBTicket();

					// create new thread
					trpc_nonblocking_CERT_query_api_version thread = new trpc_nonblocking_CERT_query_api_version(this, server_handle, major, minor, l_nbticket, trpc_use_backwards);

					// start new thread
					thread.start();

					// block on ticket
					l_nbticket.block();

					// cancel ticket
					l_nbticket.cancel();

					// variables for check progress function
					double[] task_percent_complete = new double[1];
					// The progress arrays are filled but none of them is used afterwards.
					int[] trpc_tick_count = new int[1];
					int[] trpc_task_progress_status = new int[1];

					// call check progress
					l_nbticket.check_progress(task_percent_complete, trpc_tick_count, trpc_task_progress_status);
				}
			}
			else
			{
				// set backpointer from ticket to server handle
				nbticket.server_handle = server_handle;

				// create new thread
				trpc_nonblocking_CERT_query_api_version thread = new trpc_nonblocking_CERT_query_api_version(this, server_handle, major, minor, nbticket, trpc_use_backwards);

				// add corresponding function
				server_handle.addFunction(thread);
			}
		}
	}

	/**
	* Thread utility class for \ref query_api_version.
	* <p>
	*/
	public static class trpc_nonblocking_CERT_query_api_version extends Thread
    {
        // IN-parameter : server_handle
		HarmonyServerHandle server_handle;
        // OUT-parameter : major_version
		int[] major_version;
		/**
		 * Flag set to 0 in the constructor, alongside the version arrays it describes.
		 */
		int major_version_is_null;
        // OUT-parameter : minor_version
		int[] minor_version;
		int minor_version_is_null;
        // IN-parameter : ticket
		HarmonyNBTicket nbticket;
        // use backwards implementation?
		int trpc_use_backwards;

		private final HarmonyCERT cert;

		/**
		 * Stores the handle, the two version arrays, the ticket and the backwards flag for run.
		 */
		public trpc_nonblocking_CERT_query_api_version(
			HarmonyCERT in_cert,
		    HarmonyServerHandle in_server_handle,
			int[] in_major_version,
			int[] in_minor_version,
			HarmonyNBTicket in_nbticket,
			int in_trpc_use_backwards
			)
		{
			super("trpc_nonblocking_CERT_query_api_version_thread");
			cert = in_cert;
			major_version_is_null = 0;
			minor_version_is_null = 0;
			server_handle = in_server_handle;
			major_version = in_major_version;
			minor_version = in_minor_version;
			nbticket = in_nbticket;

			// trpc use backwards value
			trpc_use_backwards = in_trpc_use_backwards;
		}

		// thread function (non-blocking call)
		public void run()
		{

			// no backwards implementation?
			if	(trpc_use_backwards == 0)
			{
				// execute function
				cert.trpc_blocking_CERT_query_api_version(server_handle, major_version, minor_version, nbticket );

			}
			// use backwards implementation?
			else
			{
				// execute function
				BridgeCERT cc = new BridgeCERT();
				// The ticket is then told it finished without a value, since neither the blocking
				// version query nor this bridge call returns a status.
				cc.query_api_version(server_handle, major_version, minor_version, nbticket );
			}

			// ticket exists?
			if ( nbticket != null )
			{
				// signal finished
				nbticket.finished();
			}

			free();
		}

		/**
		 * Drops the handle and ticket references; the version arrays stay referenced.
		 */
		public void free()
		{
			server_handle = null;
			nbticket = null;
		}

    }


	/**
	 * Queries the server's CERT API version: a 2-byte request of presence flags, and a reply of up
	 * to two flagged ints with no result code in front.
	 */
	public void trpc_blocking_CERT_query_api_version
	(
		HarmonyServerHandle  server_handle,
		int[]  major,
		int[]  minor,
		HarmonyNBTicket  nbticket
	)
	{
		int	base_input_length = 0;
		int input_index = 0;
		int	output_length = 0;
		int	output_index = 0;

		byte[] input_buffer = null;
		byte[] output_buffer = null;

		// set while another non-blocking call is pending
		int trpc_call_pending = 0;

		// Sent in place of "match" unless the cached value is 1; this method does no lookup of its
		// own.
		String interface_id = "e35346ec2224de92555ac8584df6a777";

		// no server handle?
		if (server_handle == null)
		{
			// A null handle returns at once and leaves the arrays untouched.
			return;
		}

		// The handle's mutex guards the exchange here too.
		synchronized (server_handle.fish_state_mutex)
		{
			// getting fish counter
			long fish_counter = EFRPCUtility.getFishCounter(server_handle);
			int trpc_version = server_handle.trpc_version;
			int encrypt = server_handle.encrypt;

			/* calculate input length */
			int input_length = base_input_length;
			// pointer flags of minor and major
			input_length += 2;

			// Only the two flags are sent, minor first and then major.
			if (input_length > 0)
				input_buffer = new byte[input_length];

			// minor present?
			if (minor == null)
			{
				input_buffer[input_index++] = 0;
			}
			else
			{
				input_buffer[input_index++] = 16;
			}

			// major present?
			if (major == null)
			{
				input_buffer[input_index++] = 0;
			}
			else
			{
				input_buffer[input_index++] = 16;
			}

			if (input_index != input_length)
			{
				System.err.println("CERT_query_api_version: ERROR: input_index " + input_index + " != input_length " + input_length);
			}

			int[] status = new int[1];
			status[0] = 0;

			// non-blocking call in progress?
			if (trpc_call_pending != 0)
			{
				status[0] = 0 - 89;
				output_buffer = null;
			}

			// no socket for handle?
			if (server_handle.m_socket == null)
			{
				status[0] = 0 - 88;
				output_buffer = null;
			}

			if (status[0] == 0)
			{
				// The cached value decides between "match" and interface_id, exactly as in the
				// other calls.
				if (trpc_blocking_CERT_query_api_version_fingerprint == 1)
				{
					output_buffer = server_handle.m_socket.trpc_call
					(
						"CERT_query_api_version",
						input_buffer,
						status,
						trpc_version,
						1,
						2,
						server_handle.timeout,
						0,
						fish_counter,
						"match",
						nbticket
					);
				}
				else
				{
					output_buffer = server_handle.m_socket.trpc_call
					(
						"CERT_query_api_version",
						input_buffer,
						status,
						trpc_version,
						1,
						2,
						server_handle.timeout,
						0,
						fish_counter,
						interface_id,
						nbticket
					);
				}
			}

			// call was executed successfully?
			if (output_buffer != null)
			{
				output_length = output_buffer.length;
			}
			else if (status[0] >= 0)
			{
				// -1030 here only keeps the decode block from running, since this method maps no
				// status to a result.
				status[0] = 0 - 1030;
			}

			// result is negative
			if (status[0] < 0)
			{
				// keep call result as output length
				output_length = status[0];
			}

			// are we not in error state?
			if (output_length >= 0)
			{
				/* minor parameter */
				if (minor != null)
				{
					// marked as present?
					if	(output_buffer[output_index++] != 0)
					{
						// set value for minor
						minor[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
						// The reply answers minor first, then major; a zero flag leaves the
						// caller's value as it was.
						output_index += 4;
					}
				}
				else if (output_buffer[output_index++] != 0)
				{
					// skip value
					output_index += 4;
				}

				/* major parameter */
				if (major != null)
				{
					// marked as present?
					if	(output_buffer[output_index++] != 0)
					{
						// set value for major
						major[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
						// Major's 4-byte value follows its own flag byte.
						output_index += 4;
					}
				}
				else if (output_buffer[output_index++] != 0)
				{
					// skip value
					output_index += 4;
				}

				// A mismatch is only printed; there is no status to override.
				if (output_index != output_length)
				{
					System.err.println("CERT_query_api_version: ERROR: output_index " + output_index + " != output_length " + output_length);
				}
			}
		}
	}

	/**
	 * Starts at -1; while the value is not 1, the version query sends interface_id.
	 */
	private int trpc_blocking_CERT_query_api_version_fingerprint = -1;

	/**
	* Thread utility class for \ref client_api_version.
	* <p>
	*/
	public static class trpc_nonblocking_CERT_client_api_version extends Thread
    {
        // OUT-parameter : major_version
		int[] major_version;
		int major_version_is_null;
        // OUT-parameter : minor_version
		int[] minor_version;
		int minor_version_is_null;
        // IN-parameter : ticket
		HarmonyNBTicket nbticket;
        // use backwards implementation?
		int trpc_use_backwards;

		/**
		 * The HarmonyCERT whose local version method run calls.
		 */
		private final HarmonyCERT cert;

		public trpc_nonblocking_CERT_client_api_version(
			HarmonyCERT in_cert,
			int[] in_major_version,
			int[] in_minor_version,
			HarmonyNBTicket in_nbticket,
			int in_trpc_use_backwards
			)
		{
			super("trpc_nonblocking_CERT_client_api_version_thread");
			cert = in_cert;
			major_version_is_null = 0;
			minor_version_is_null = 0;
			major_version = in_major_version;
			minor_version = in_minor_version;
			nbticket = in_nbticket;

			// trpc use backwards value
			trpc_use_backwards = in_trpc_use_backwards;
		}

		// thread function (non-blocking call)
		public void run()
		{

			// no backwards implementation?
			if	(trpc_use_backwards == 0)
			{
				// execute function
				cert.trpc_blocking_CERT_client_api_version(major_version, minor_version, nbticket );

			}
			// use backwards implementation?
			else
			{
				// execute function
				BridgeCERT cc = new BridgeCERT();
				// The ticket is then told it finished without a value, since neither version call
				// returns a status.
				cc.client_api_version(major_version, minor_version, nbticket );
			}

			// ticket exists?
			if ( nbticket != null )
			{
				// signal finished
				nbticket.finished();
			}

			free();
		}

		/**
		 * Only the ticket reference is cleared; the version arrays stay referenced.
		 */
		public void free()
		{
			nbticket = null;
		}

    }

	/**
	** Returns the current client API version number.
	**
	** @param major_version - Returns the major version number of the client API.
	** @param minor_version - Returns the minor version number of the client API.
	** @param nbticket - A non-blocking Ticket object through which the underlying  Harmony API function is executed.
	**
	** If nbticket is null, the function executes in blocking mode; otherwise it runs in its own thread.
	*/
	public void client_api_version(
		int[] major_version,
		int[] minor_version,
		HarmonyNBTicket nbticket)
	{
		// trpc_use_backwards and no_trpc_local are fixed, so with a ticket the worker starts with
		// the ticket's server_handle set to null because no server is involved, and without one
		// the caller waits on a private ticket. The worker's bridge branch is not reached from
		// here.
		int trpc_use_backwards = 0;
		boolean no_trpc_local = false;

		// does this function execute locally?
		if (no_trpc_local == false)
		{
			// ticket exists?
			if	(nbticket != null)
			{
				// set no session
				nbticket.server_handle = null;

				// create new thread
				trpc_nonblocking_CERT_client_api_version thread = new trpc_nonblocking_CERT_client_api_version(this, major_version, minor_version, nbticket, trpc_use_backwards);

				// start new thread
				thread.start();
			}
			// no ticket?
			else if (trpc_use_backwards == 0)
			{
				// make ticket local
				HarmonyNBTicket l_nbticket = new HarmonyNBTicket();

				// create new thread
				trpc_nonblocking_CERT_client_api_version thread = new trpc_nonblocking_CERT_client_api_version(this, major_version, minor_version, l_nbticket, trpc_use_backwards);

				// start new thread
				thread.start();

				// block on ticket
				l_nbticket.block();

				// cancel ticket
				l_nbticket.cancel();

				// variables for check progress function
				double[] task_percent_complete = new double[1];
				// The progress arrays are filled, but the version values are already in the
				// caller's arrays when block returns.
				int[] trpc_tick_count = new int[1];
				int[] trpc_task_progress_status = new int[1];

				// call check progress
				l_nbticket.check_progress(task_percent_complete, trpc_tick_count, trpc_task_progress_status);
			}
		}
	}

	/**
	 * Supplies the client-side version locally, with no server call and no lock.
	 */
	void trpc_blocking_CERT_client_api_version
	(
		int[]  major_version,
		int[]  minor_version,
		HarmonyNBTicket  nbticket
	)
	{
		// Writes major 1 and minor 2; both arrays must be non-null with at least one element, or
		// the write throws in the worker thread.
		major_version[0] = 1;
		minor_version[0] = 2;
	}



}
