package com.brirolor.harmony_cert;

import com.brirolor.harmony_bridge.BridgeCERT;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client stubs for the CERT session calls. Each call can run synchronously, run on its own thread
 * with a ticket, or go through BridgeCERT when the server handle is flagged backwards.
 */
public class HarmonyCERT
   {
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
    * Uses the credentials stored on the handle and passes a null ticket, so
    * trpc_physical_CERT_openSession blocks until the queued thread has finished.
    */
   int trpc_blocking_CERT_openSession(
      HarmonyServerHandle server_handle,
      HarmonySessionHandle session,
      HarmonyNBTicket nbticket)
   {
      return trpc_physical_CERT_openSession(server_handle,
                                            server_handle.username,
                                            server_handle.password,
                                            session,
                                            null);
   }

   /**
    * Encodes the request, sends it and decodes the reply. On success the server status is returned
    * and the session receives its secure_handle. Local failures return -99 (fingerprint 0), -12
    * (no handle or no socket), -41 (null session) or -3 (reply length mismatch).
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

      // Marks a field as present. A 0 byte in the same position marks it absent.
      final int BASTYPE_LSTRING_DEF = 0x10;

      boolean null_pointer;

      // client and server fingerprints
      String client_fingerprint = "0ff27e54db806d4142d8b287068030ed";
      String harmony_c_dot_version = "71230c7d88409cc3f2438001c87747a7";

      // The lookup runs once per instance and the result is cached in the field. With a null
      // handle the field stays -1 and the call returns -12 below.
      if (trpc_blocking_CERT_openSession_fingerprint == -1 && server_handle != null)
      {
          trpc_blocking_CERT_openSession_fingerprint = server_handle.trpc_client_fingerprint_lookup(client_fingerprint, harmony_c_dot_version);
      }

      // fingerprint == 0  means do not call server
      if (trpc_blocking_CERT_openSession_fingerprint == 0)
      {
          return -99;
      }
      // fingerprint == -2  resets the fingerprint to -1
      else if (trpc_blocking_CERT_openSession_fingerprint == -2)
      {
          // This call still proceeds. Because the value is now -1 rather than 1, it sends the
          // version string instead of "match", and the next call looks the fingerprint up again.
          trpc_blocking_CERT_openSession_fingerprint = -1;
      }

      // Checked before the lock, because the lock object belongs to the handle.
      if (server_handle == null)
      {
         return -12;

      }

     // must synchronize updating fish counter, as multiple threads calling server functions can be concurrently updating
      // fish counter within a connection
      synchronized (server_handle.fish_state_mutex)  // synchronize fish counter
      {

            // The counter is read under the lock and the lock is held until the reply is decoded,
            // so calls sharing a handle are serialized.
            long server_fish_counter = EFRPCUtility.getFishCounter(server_handle);

         // local variables

         int trpc_version = server_handle.trpc_version;
         int is_encrypt = server_handle.encrypt;
         boolean zero_terminator = server_handle.zero_terminator;

      // Size is one marker byte for each of session, username and password, plus length + 1 for
      // each non-null string. Example: username "bob" and password "pw" give 3 + 4 + 3 = 10.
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

      // con_len is at least 3, so the buffer is always allocated.
      if (con_len > 0)
      {
          c_in_b_con = new byte[con_len];
      }


      // From here null_pointer means the session is missing. It is tested again before the call.
      null_pointer = false;
      if (session == null)
      {
          null_pointer = true;
      }

      // The session contributes only its marker byte and no payload.
      if (null_pointer == false)
      {
        c_in_b_con[con_idx++] = (byte) BASTYPE_LSTRING_DEF;
      }
      else
      {
         c_in_b_con[con_idx++] = 0;
      }

      // Bytes are written as session, then password, then username. The size sum does not depend
      // on this order, but the byte layout does.
      if (password == null)
      {
         c_in_b_con[con_idx++] = 0;
      } else
      {
         c_in_b_con[con_idx++] = (byte) BASTYPE_LSTRING_DEF;

         int con_len_enc = EFRPCUtility.bytestrlen(password);
         System.arraycopy(password, 0, c_in_b_con, con_idx, con_len_enc);
         // Encrypted for version 12 and up, and for versions 10 and 11 only when encrypt is 1.
         // Either branch writes length + 1 bytes.
         if (trpc_version >= 10 && (trpc_version >= 12 ||  is_encrypt == 1 ) )// need to encrypt
         {
              // The terminator is placed before the loop so that it is encrypted together with the
              // string bytes.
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


      if (username == null)
      {
         c_in_b_con[con_idx++] = 0;
      } else
      {
         c_in_b_con[con_idx++] = (byte) BASTYPE_LSTRING_DEF;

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


   // A mismatch is only logged. The request is still sent.
   if (con_idx != con_len)
   {
      System.err.println("CERT_openSession: ERROR: input_index " + con_idx + " != input_length " + con_len);


   }

   int socket_error_val[] = new int[1];
   socket_error_val[0] = 0;

   // A null session gives -89, which maps to -41. A missing socket overwrites this with -88, which
   // maps to -12.
   if (null_pointer == true)
   {
      socket_error_val[0] = -89;
      c_out_b_con = null;
   }

   if (server_handle.m_socket == null)
   {
      socket_error_val[0] = -88;
      c_out_b_con = null;
   }

   if (socket_error_val[0] == 0)
   {

          // Fingerprint 1 sends "match". Any other value, including -1 after a -2 reset, sends the
          // version string.
          if (trpc_blocking_CERT_openSession_fingerprint == 1)
          {
              c_out_b_con = server_handle.m_socket.trpc_call("CERT_openSession", c_in_b_con, socket_error_val, trpc_version, 1, 2, server_handle.timeout, 0, server_fish_counter, "match", nbticket);
          }
          else
          {
              c_out_b_con = server_handle.m_socket.trpc_call("CERT_openSession", c_in_b_con, socket_error_val, trpc_version, 1, 2, server_handle.timeout, 0, server_fish_counter, harmony_c_dot_version, nbticket);
          }


   }

    // A null reply with no reported error is treated as -1030, which returns -10.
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

        // Setting output_len to the negative code makes the decode step below skip.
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

   	// The session is linked to the handle even when the call failed.
   	if (session != null)
   		session.server_handle = server_handle;

        // Reply layout is a 4-byte status, a 1-byte flag and, if the flag is non-zero, a 4-byte
        // handle. That makes 5 or 9 bytes.
        if (	output_len >= 0)
        {
    	   int temp = EFRPCUtility.bufferToint32(c_out_b_con, output_idx, trpc_version, server_handle, is_encrypt);
    	   output_idx +=4;
             return_val = temp;

             // a non-zero byte announces the session handle
             byte con_val = c_out_b_con[output_idx++];
             if (con_val != 0)
             {
                     int retval = EFRPCUtility.bufferToint32(c_out_b_con, output_idx, trpc_version, server_handle, is_encrypt);

                     output_idx += 4;
                     // session is non-null here, because a null session forces the error path and
                     // output_len below zero.
                     session.secure_handle = retval;
             }

           if (output_idx != 	output_len)
           {
              System.err.println("CERT_openSession: ERROR: output_index " + output_idx + " != output_length " + 	output_len);
              // The length check overrides whatever status the server returned.
              return_val = -3;

           }



        }
      }

        return return_val;
      }

     /**
      * -1 means not yet looked up, 0 means never call the server, 1 means send "match" and -2
      * means look up again. Access is not synchronized.
      */
     private int trpc_blocking_CERT_openSession_fingerprint = -1;

      /**
       * Thread that runs the open call with explicit credentials and reports the result through
       * the ticket.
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
          * ret stays 0 when trpc_use_backwards is non-zero. The callers in this class always pass
          * 0.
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
               // Must run before free(), which clears nbticket.
               nbticket.finished(ret);
            }
            free();
         }
      }

      /**
       * nbthread and use_backwards are fixed at 0. With no ticket, the call waits for the queued
       * thread and returns its result. With a ticket, it returns 0 at once and the result arrives
       * through finished().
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
                     HarmonyNBTicket local_nbticket = new HarmonyNBTicket();
                     trpc_physical_trpc_nonblocking_CERT_openSession nbfunc;
                      nbfunc = new trpc_physical_trpc_nonblocking_CERT_openSession(this,
                            _server_handle,
                            _username,
                            _password,
                            _session,
                            local_nbticket,
                            use_backwards );
                            // The thread is queued on the server handle rather than started here.
                            _server_handle.addFunction(nbfunc);

                            nbfunc = null;

                      // wait for thread done
                      local_nbticket.block();

                      // release the ticket we created
                      local_nbticket.cancel();

                  // Read only after block() and cancel(), once the thread has reported through
                  // finished().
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
       * Thread for openSession. It picks the wire call or BridgeCERT according to
       * trpc_use_backwards.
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
                ret = owner.trpc_blocking_CERT_openSession(server_handle,
                                                                     session,
                                                                     nbticket);

            } else
            {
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
       * Public entry point. Without a ticket it waits and returns the result. With a ticket it
       * returns 0 and reports later.
       */
      public int openSession(
         HarmonyServerHandle _server_handle,
         HarmonySessionHandle _session,
         HarmonyNBTicket _nbticket)
      {

        int nbthread = 0;
        int err = 0;
        int use_backwards = 0;

        // A null handle is accepted here. The backwards flag is read only when a handle is
        // present.
        if (_server_handle != null)
        {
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
                 // The bridge is called on the caller's thread, with no worker thread and no local
                 // ticket.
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
                            // Started directly, unlike the physical path, which queues the thread
                            // through addFunction.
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
             // The result is not returned here. It is delivered to the caller's ticket.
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

                  nbfunc.start();

              }
          }
        }

        return err;
      }




      /**
       * session must be non-null because it is dereferenced at once. The request is the 4-byte
       * secure_handle and the reply is a 4-byte status.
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
      // May be null. It is not used as a lock until after the null check below returns -12.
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

      if (session.server_handle == null)
      {
         return -12;

      }

      // must synchronize updating fish counter, as multiple threads calling server functions can be concurrently updating
      // fish counter within a connection
      synchronized (server_handle.fish_state_mutex)  // synchronize fish counter
      {

            long server_fish_counter = EFRPCUtility.getFishCounter(server_handle);

        // local variables

         int trpc_version = session.server_handle.trpc_version;
         int is_encrypt = session.server_handle.encrypt;
         boolean zero_terminator = session.server_handle.zero_terminator;

         int sz = 0;
         sz+=4;  // session handle

         con_len += sz;

      if (con_len > 0)
      {
          c_in_b_con = new byte[con_len];
      }

      // session handle, 4 bytes
      {
   		 // Encoded with the same version and encrypt settings that bufferToint32 uses when
   		 // decoding.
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

   if (session.server_handle.m_socket == null)
   {
      socket_error_val[0] = -88;
      c_out_b_con = null;
   }

   if (socket_error_val[0] == 0)
   {
    if (trpc_blocking_CERT_closeSession_fingerprint == 1)
          {
              c_out_b_con = session.server_handle.m_socket.trpc_call("CERT_closeSession", c_in_b_con, socket_error_val, trpc_version, 1, 2, session.server_handle.timeout, 0, server_fish_counter, "match", nbticket);
          }
          else
          {
              c_out_b_con = session.server_handle.m_socket.trpc_call("CERT_closeSession", c_in_b_con, socket_error_val, trpc_version, 1, 2, session.server_handle.timeout, 0, server_fish_counter, harmony_c_dot_version, nbticket);
          }

   }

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

   	if (	output_len >= 0)
   	{
   	   int temp = EFRPCUtility.bufferToint32(c_out_b_con, output_idx, trpc_version, server_handle, is_encrypt);
   	   output_idx +=4;
         return_val = temp;


         // Any reply length other than 4 yields -3.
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
    * Same states as the open fingerprint: -1 not looked up, 0 never call, 1 send "match", -2 look
    * up again.
    */
   private int trpc_blocking_CERT_closeSession_fingerprint = -1;

     /**
      * Thread for closeSession. It picks the wire call or BridgeCERT according to
      * trpc_use_backwards.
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
       * _session must be non-null. Without a ticket this blocks and returns the result. With a
       * ticket it returns 0.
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
                            // In the blocking case the thread is started directly.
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

                  // In the ticket case the thread is queued through the handle, which must be
                  // non-null here.
                  _session.server_handle.addFunction(nbfunc);
                  nbfunc = null;

              }
          }
        }

        return err;
      }



}
