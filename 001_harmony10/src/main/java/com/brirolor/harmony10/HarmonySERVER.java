/*
 * Client stubs for server management calls carried over a HarmonyServerHandle socket. Each public
 * method hands the call to BridgeSERVER when the handle's backwards flag is set; otherwise a
 * worker Thread runs a blocking stub. That worker is either started directly or queued with
 * addFunction. The method then returns 0 at once and leaves the result to the caller's ticket, or
 * waits on a temporary HarmonyNBTicket and reads the result through check_progress. Each stub
 * caches a fingerprint lookup and holds fish_state_mutex while it marshals arguments, calls
 * m_socket.trpc_call, maps transport errors and decodes a 4-byte return plus outputs.
 */
package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeSERVER;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerCallback;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonyServerInfo;

import com.brirolor.harmony_core.HarmonyRipInfo;
/**
 * Each trpc_blocking_..._fingerprint field is an instance field, so every HarmonySERVER object
 * does its own fingerprint lookups. The nested worker classes declared static reach the blocking
 * stubs through an explicit owner reference. The non-static ones (reboot, clear, restoreDefaults,
 * the date and time setters and getSystemTime) call the enclosing instance directly.
 */
public class HarmonySERVER
{
   /**
    * Registers callback as a server watcher on the handle and keeps the calling thread here while
    * events go to it. With a ticket it returns 0 only after the ticket is canceled. Without one,
    * the loop below keeps the thread asleep and the method does not return.
    */
   int trpc_blocking_SERVER_getEvents( HarmonyServerHandle server_handle, HarmonyServerCallback callback, HarmonyNBTicket nbticket )
   {
      // Registration comes first so that events reach the callback for the whole time this thread
      // waits below.
      server_handle.do_dispatch_events.register_server_watcher(callback); 
      if( ( nbticket != null ) )
      {
         //wait until it's stopped
         nbticket.block_until_canceled();
         // Unregistering only after block_until_canceled returns means the callback sees events up
         // to the cancel and none after this line.
         server_handle.do_dispatch_events.unregister_server_watcher(callback);
         return 0;
      }
      
      //without a ticket the watcher stays registered forever
      while( true )
      {
          try {
              // Sleeps in steps of 32767 ms. An InterruptedException is swallowed, so interrupting
              // the thread only starts the next sleep, and the watcher registered above stays in
              // place.
              Thread.sleep( 32767L );
          } catch (InterruptedException e) {
              // Don't care
          }
      }
   }

    /**
     * Restarts the server with the handle's stored username and password through the physical
     * call. Passing a null ticket makes that call queue its worker and wait for the result. The
     * handle's timeout is shortened for the call and put back afterwards, and the handle is then
     * disconnected whatever the outcome.
     */
    int trpc_blocking_SERVER_restart( HarmonyServerHandle server_handle, HarmonyNBTicket nbticket )
    {
        int ret;
        // Saved so that the caller's timeout can be restored once the call is done.
        int old_timeout = server_handle.timeout;
        // The queued stub reads handle.timeout when it calls trpc_call. This method waits for that
        // stub before restoring the old value, so the 8 applies to this call and to anything else
        // that uses the same handle in the meantime.
        server_handle.timeout = 8;
        ret = trpc_physical_SERVER_restart(server_handle, server_handle.username, server_handle.password, null);
        // Both codes are folded into 0. -102 is what every stub here produces from transport
        // status -90.
        if( ( ret == -102 ) || ( ret == -9 ) )
        {
            /* Harmony caught the connection issue after the server restart */
            ret = 0;
        }
        // Restored before disconnecting, so the handle keeps the caller's timeout value
        // afterwards.
        server_handle.timeout = old_timeout;
        // The handle is disconnected even when ret reports an error.
        server_handle.do_disconnect();
        
        return ret;
    }

    /**
     * Same sequence as the restart wrapper but sends SERVER_reboot. The timeout is 8 for the call,
     * -102 and -9 are folded into 0, the old timeout is restored and the handle is disconnected.
     */
    int trpc_blocking_SERVER_reboot( HarmonyServerHandle server_handle, HarmonyNBTicket nbticket )
    {
        int ret;
        int old_timeout = server_handle.timeout;
        server_handle.timeout = 8;
        // Passing null as the ticket makes trpc_physical_SERVER_reboot queue the stub on the
        // handle and block until it reports.
        ret = trpc_physical_SERVER_reboot(server_handle, server_handle.username, server_handle.password, null);
        if( ( ret == -102 ) || ( ret == -9 ) )
        {
            /* Harmony caught the connection issue after the server reboot */
            ret = 0;
        }
        server_handle.timeout = old_timeout;
        server_handle.do_disconnect();
        
        return ret;
    }

    /**
     * Same sequence as restart and reboot, sending SERVER_clear with the handle's stored
     * credentials and the short timeout, then disconnecting.
     */
    int trpc_blocking_SERVER_clear( HarmonyServerHandle server_handle, HarmonyNBTicket nbticket )
    {
        int ret;
        int old_timeout = server_handle.timeout;
        server_handle.timeout = 8;
        ret = trpc_physical_SERVER_clear(server_handle, server_handle.username, server_handle.password, null);
        if( ( ret == -102 ) || ( ret == -9 ) )
        {
            /* Harmony caught the connection issue after the server restart */
            ret = 0;
        }
        server_handle.timeout = old_timeout;
        server_handle.do_disconnect();
        
        return ret;
   }

   /**
    * Sends SERVER_restoreDefaults with the handle's credentials and waits for it. Unlike restart,
    * reboot and clear, it leaves the timeout alone and does not disconnect the handle.
    */
   int trpc_blocking_SERVER_restoreDefaults( HarmonyServerHandle server_handle, HarmonyNBTicket nbticket )
   {
       return trpc_physical_SERVER_restoreDefaults(server_handle, server_handle.username, server_handle.password, null);
   }

    /**
     * Same as restoreDefaults for SERVER_clearVideoMailboxJobs. The result is the queued physical
     * stub's return code, passed back through its private ticket.
     */
    int trpc_blocking_SERVER_clearVideoMailboxJobs( HarmonyServerHandle server_handle, HarmonyNBTicket nbticket )
    {
        return trpc_physical_SERVER_clearVideoMailboxJobs(server_handle, server_handle.username, server_handle.password, null);
    }

   /**
    * The configuration bytes go to the physical call as its filename argument. They are therefore
    * marshalled as a zero-terminated string: bytestrlen(configuration) bytes plus a terminator are
    * sent.
    */
   int trpc_blocking_SERVER_saveConfiguration( HarmonyServerHandle server_handle, byte configuration[], HarmonyNBTicket nbticket )
   {
        return trpc_physical_SERVER_saveConfiguration(server_handle, server_handle.username, server_handle.password, configuration, null);
   }

    /**
     * Same as saveConfiguration. The bytes are sent as the filename string of
     * SERVER_restoreConfiguration, together with the handle's username and password.
     */
    int trpc_blocking_SERVER_restoreConfiguration( HarmonyServerHandle server_handle, byte configuration[], HarmonyNBTicket nbticket )
    {
        return trpc_physical_SERVER_restoreConfiguration(server_handle, server_handle.username, server_handle.password, configuration, null);
    }

    /**
     * Returns -100 without any network traffic. -100 is also the code the stubs use for a
     * transport status that is not in their mapping table.
     */
    int trpc_blocking_SERVER_isIdle( HarmonyServerHandle server_handle, HarmonyNBTicket nbticket )
    {
        //not supported
        return -100;
    }

   /**
    * Sends SERVER_restoreNetworkFactoryDefaults with the handle's stored credentials through the
    * queued physical call and waits for its result. The timeout is not changed and the handle
    * stays connected.
    */
   int trpc_blocking_SERVER_restoreNetworkFactoryDefaults( HarmonyServerHandle server_handle, HarmonyNBTicket nbticket )
   {      
      return trpc_physical_SERVER_restoreNetworkFactoryDefaults(server_handle, server_handle.username, server_handle.password, null);
   }

    /**
     * Cached fingerprint state for SERVER_getInfo. -1 means not yet looked up. 0 makes every later
     * call return -99 without contacting the server. 1 makes the call send "match". -2 is reset to
     * -1 so the lookup is repeated on the next call. Any other value makes the call send
     * FUNCDEF_SECTION_HASH.
     */
    private int trpc_blocking_SERVER_getInfo_fingerprint = -1;
    /**
     * Blocking SERVER_getInfo stub. It sends one flag byte telling the server whether info was
     * supplied. It then decodes a 4-byte return code and, when the server marks it present, a
     * HarmonyServerInfo into info[0]. The result is the server's code, or a local code when the
     * fingerprint, handle, socket or reply length fails.
     */
    public int trpc_blocking_SERVER_getInfo( HarmonyServerHandle server_handle, HarmonyServerInfo info[], HarmonyNBTicket nbticket )
    {
       //VARIABLE DECLARATIONS
       int ret = 0;
       // Cursors and sizes for the request and the reply. output_length doubles as an error
       // carrier: it goes negative when the call fails, and that is what skips decoding below.
       int input_length = 0, input_index=0, output_length=0, output_index=0;
       byte[] input = null;
       byte[] output = null;
       // One-slot array so that trpc_call can write its transport status back to this method.
       int[] error = null;

       int trpc_error;
       
       //constants
       final byte trpt_true = (byte) 0x10;
       final byte trpt_false = (byte) 0x00;


       //check fingerprint
       final String FUNCDEF_HEADER_HASH = "ba0de21c02dbf5fed59b5fa4b7d4c317";
       // Both strings go to trpc_client_fingerprint_lookup. The second is also sent with the call
       // whenever the cached lookup result is not 1.
       final String FUNCDEF_SECTION_HASH = "f0185bf908e6a59b0c36f12430c45ca1";
       // The lookup runs only while the cache holds -1. With a null handle it is skipped, and the
       // null check below returns -12.
       if( trpc_blocking_SERVER_getInfo_fingerprint == -1 && server_handle != null )
       {
           trpc_blocking_SERVER_getInfo_fingerprint = server_handle.trpc_client_fingerprint_lookup( FUNCDEF_HEADER_HASH, FUNCDEF_SECTION_HASH );
       }
       // A cached 0 short-circuits every call to -99 without touching the socket. -99 is also the
       // code transport status -4 maps to.
       if( trpc_blocking_SERVER_getInfo_fingerprint == 0 )
       {
           return -99;
       }
       // A -2 is not cached. It is reset to -1 so the next call looks up again. This call still
       // goes ahead and sends FUNCDEF_SECTION_HASH, because the value was not 1.
       if( trpc_blocking_SERVER_getInfo_fingerprint == -2 )
       {
           trpc_blocking_SERVER_getInfo_fingerprint = -1;
       }
       
       error = new int[ 1 ];
       
       // Checked after the fingerprint step. A null handle therefore gets -12, unless the cache
       // already holds 0, in which case -99 came back first.
       if( server_handle == null )
       {
           return -12;
       }

       //Lock
       synchronized( server_handle.fish_state_mutex )
       {

         //Initialize encryption state for this function
         long fish_counter = EFRPCUtility.getFishCounter(server_handle);        

         //   local variables
         int trpc_version = server_handle.trpc_version;
         // Version and encryption settings are copied once under the lock, so the request encoding
         // and the reply decoding use the same values.
         int encrypt = server_handle.encrypt;
           // Passed to the struct decoder, which uses it when reading the strings inside
           // HarmonyServerInfo.
           boolean zero_terminator = server_handle.zero_terminator;
           // Set when the caller passes no info array. It later forces status -89, which the
           // mapping turns into return code -41.
           boolean info_unspecified = false;
         
         //Compute size of input buffer and allocate it.
         input_length += 1; //info flag
         // input_length is 1 here (just the info flag), so the buffer is allocated on every call.
         if( input_length > 0 )
         {
            //allocate buffer
            input = new byte[ input_length ];
         }
         
         //info [OUT]: tell the server whether the caller wants it
         if( info == null )
         {
             info_unspecified = true;
             input[ input_index++ ] = trpt_false;
         }
         else
         {
             input[ input_index++ ] = trpt_true;
         }
         // A size mismatch is only printed to stderr; the request is still sent.
         if( input_index != input_length )
         {
            System.err.println("SERVER_getInfo: ERROR: input_index " + input_index + " != input_length " + input_length);
         }
         
       //Do RPC
         error[0] = 0;
          // A missing info array stops the call before it reaches the socket. The -89 status is
          // mapped to -41 below.
          if( info_unspecified == true )
          {
              error[0] = -89; 
              output = null;
          }
          // Checked after the info test. With both problems the status ends as -88 and the result
          // is -12.
          if( server_handle.m_socket == null )
          {
              error[0] = -88;
              output = null;
          }
          
          if( error[0] == 0 )
          {
              // The arguments after trpc_version are passed to the socket layer as shown. 1 and 11
              // are the same major and minor numbers that client_api_version reports. The timeout
              // is read from the handle at this moment.
              if( trpc_blocking_SERVER_getInfo_fingerprint == 1 )
              {
                 output = server_handle.m_socket.trpc_call( "SERVER_getInfo", input, error, trpc_version,
                        1, 11, server_handle.timeout, 0, fish_counter,
                        "match",
                        nbticket );
              }
              else
              {
                 output = server_handle.m_socket.trpc_call( "SERVER_getInfo", input, error, trpc_version,
                        1, 11, server_handle.timeout, 0, fish_counter,
                        FUNCDEF_SECTION_HASH,
                        nbticket );
              }
          }
         
         // A null reply with no error recorded is turned into -1030, which the table below maps to
         // -10. Decoding therefore never sees a null buffer with a non-negative length.
         if( output != null )
         {
         output_length = output.length;
         } 
         else if( error[0] >= 0 ) {
         error[0] = -1030;
         }
         //map transport errors to return codes
         if( error[ 0 ] < 0 )
         {
            trpc_error = error[0];
            // Copying the negative status into output_length is what skips the decoding block
            // below.
            output_length = trpc_error;
            // Transport statuses map to return codes: -2 to -2, -4 to -99, -90 to -102, -1027 to
            // -103, -1030 to -10, -1035 to -60, -89 to -41, -88 to -12, -87 to -24, and anything
            // else to -100. For example, a status of -5 returns -100.
            if( trpc_error == -2 )
            {
               ret = -2;
            } else if( trpc_error == -4 ) {
               ret = -99;
            } else if( trpc_error == -90 ) {
               ret = -102;
            } else if( trpc_error == -1027 ) {
               ret = -103;
            } else if( trpc_error == -1030 ) {
               ret = -10;
            } else if( trpc_error == -1035 ) {
               ret = -60;
            } else if( trpc_error == -89 ) {
               ret = -41;
            } else if( trpc_error == -88 ) {
               ret = -12;
            } else if( trpc_error == -87 ) {
               ret = -24;
            } else {
               ret = -100;
            }
         }
         
         //output_buffer is valid
         if( output_length >= 0 )
         {
            //return value
            ret = EFRPCUtility.bufferToint32( output, output_index, trpc_version, server_handle, encrypt );
            // The 4 bytes just decoded are the server's return code, read with the same version
            // and encryption settings. That value replaces whatever ret held.
            output_index += 4;
             
            //pointer info
            if( !info_unspecified )
            {
                //pointer detected, not null. dereference pointer.
                if( output[ output_index++ ] == trpt_false )
                {
                   // A 0x00 presence byte from the server sets info[0] to null, even though the
                   // caller supplied the array.
                   info[ 0 ] = null;
                }
                else {                
                    // A fresh HarmonyServerInfo is created and filled in place. The decoder
                    // returns the index just past the struct, and that index must land exactly on
                    // the reply's end for the server's code to stand.
                    info[ 0 ] = new HarmonyServerInfo();                    
                    output_index = info[0].trpc_CLIENT_decode_struct_HarmonyServerInfo_from_output( 
                            info[ 0 ], zero_terminator, trpc_version, output, output_index, 0,
                            6,
                            server_handle, encrypt   );
                }
            }
            else //info unspecified so just read the dereference sent from the server.
            {
                if( output[output_index++] != trpt_false )
                {
                   output_index = info[0].trpc_CLIENT_decode_struct_HarmonyServerInfo_from_output( 
                           info[0], zero_terminator, trpc_version, output, output_index, 1,
                           6,
                           server_handle, encrypt   );
                }
                
            }
            
            // Any leftover or missing bytes replace the server's return code with -3, even if the
            // server reported success.
            if( output_index != output_length )
            {
                System.err.println("SERVER_getInfo: ERROR: output_index " + output_index + " != output_length " + output_length );
                ret = -3;
            }
            
         }
       }

       return ret;
    }
    /**
     * Worker thread for getInfo. It keeps the arguments until run, then calls the owner's blocking
     * stub, or BridgeSERVER.getInfo when trpc_use_backwards is nonzero. It reports the result
     * through finished on the ticket and then drops its references.
     */
    public static class trpc_nonblocking_SERVER_getInfo extends Thread
    {
       HarmonyServerHandle server_handle;
       HarmonyServerInfo[] info;
       HarmonyNBTicket nbticket;
       /**
        * Nonzero only when the handle's backwards flag was set at the time getInfo built this
        * thread.
        */
       int trpc_use_backwards;
       /**
        * The HarmonySERVER whose cached fingerprint and blocking stub this static thread uses.
        */
       private final HarmonySERVER owner;

       public trpc_nonblocking_SERVER_getInfo(
             HarmonySERVER parent,
    HarmonyServerHandle server_handle,
      	HarmonyServerInfo[] info,
      		HarmonyNBTicket nbticket,
         int trpc_use_backwards
      )
       {
          super("trpc_nonblocking_SERVER_getInfo_thread");
          owner=parent;
    this.server_handle = server_handle;
    this.info = info;
    this.nbticket = nbticket;
          this.trpc_use_backwards = trpc_use_backwards;
       }
       /**
        * Clears the references, so a finished thread object no longer keeps the handle, the output
        * array or the ticket reachable.
        */
       public void free()
       {
    server_handle = null;
    info = null;
    nbticket = null;
       }
       public void run()
       {    
          int ret = 0;
          if( 0 == trpc_use_backwards )
          {
        	  ret = owner.trpc_blocking_SERVER_getInfo(
         		      server_handle, info,
                  		nbticket );

          }  
          else
          {
             BridgeSERVER m_bridgeserver = new BridgeSERVER();
             ret =  m_bridgeserver.getInfo( 
                    server_handle, info,
                         nbticket );
          }
          // finished(ret) is what releases a caller waiting in block(), so it comes before free()
          // clears the ticket reference.
          if( ( nbticket != null ) )
          {
             nbticket.finished( ret );
          }
          free();
       }
    }
    /**
     * Public getInfo. Without a ticket it either calls the bridge directly (backwards handle) or
     * starts a worker thread with a private ticket, waits for it and returns the worker's code.
     * With a ticket it returns 0 at once and queues the worker on the handle; the real result
     * arrives through the ticket.
     */
    public int getInfo( 
       HarmonyServerHandle server_handle,
     	HarmonyServerInfo[] info,
      	HarmonyNBTicket nbticket
   )
    {
       int ret = 0;
       int trpc_use_backwards = 0;
       // A null handle is not rejected here. On the blocking forward path the worker's stub
       // returns -12 for it.
       if( ( server_handle != null ) )
       {
          if( ( server_handle.backwards ) )
          {
             trpc_use_backwards = 1;
          }
       }
       if( nbticket == null )
       {
          if( ( trpc_use_backwards != 0 ) )
          {
             BridgeSERVER m_bridgeserver = new BridgeSERVER();
             ret =  m_bridgeserver.getInfo( 
                    server_handle, info,
                         nbticket );
          }
          else
          {
             //run on a worker thread and wait for its result
             HarmonyNBTicket new_ticket = new HarmonyNBTicket();
             (( new trpc_nonblocking_SERVER_getInfo(
				   this,
				   server_handle, info, new_ticket, trpc_use_backwards))
              ).start();
             // Waits until the worker calls finished on new_ticket.
             new_ticket.block();
             // The ticket is canceled once the worker has finished, before its stored result is
             // read.
             new_ticket.cancel();
             double[] out_how_much_done = new double[ 1 ];
             int[] out_param_id = new int[ 1 ];
             int[] return_val = new int[ 1 ];
             // check_progress fills three one-slot arrays. Only the third, which holds the code
             // passed to finished, becomes the return value.
             new_ticket.check_progress( out_how_much_done, out_param_id, return_val );
             ret = (int) return_val[0];
          }
       }
       else
       {
          ret = 0;
          // The caller's ticket is tied to the handle before the worker is queued.
          nbticket.server_handle = server_handle;
          // The thread is handed to the handle's addFunction instead of being started here. The
          // caller learns the outcome only from the ticket.
          server_handle.addFunction( new trpc_nonblocking_SERVER_getInfo(
				   this,
				   server_handle, info, nbticket, trpc_use_backwards) );
       }
       return ret;
    }
    /**
     * Worker thread for restart, with the same shape as the getInfo worker. It calls
     * trpc_blocking_SERVER_restart, or BridgeSERVER.restart for a backwards handle, and reports
     * the code on its ticket.
     */
    public static class trpc_nonblocking_SERVER_restart extends Thread
    {
       HarmonyServerHandle server_handle;
       HarmonyNBTicket nbticket;
       int trpc_use_backwards;
       private final HarmonySERVER owner;

       public trpc_nonblocking_SERVER_restart(
             HarmonySERVER parent,
    HarmonyServerHandle server_handle,
      		HarmonyNBTicket nbticket,
         int trpc_use_backwards
      )
       {
          super("trpc_nonblocking_SERVER_restart_thread");
          owner=parent;
    this.server_handle = server_handle;
    this.nbticket = nbticket;
          this.trpc_use_backwards = trpc_use_backwards;
       }
       public void free()
       {
    server_handle = null;
    nbticket = null;
       }
       public void run()
       {    
          int ret = 0;
          if( 0 == trpc_use_backwards )
          {
        	  // The forward path queues a further physical worker on the handle and waits for it.
        	  // This thread is therefore blocked until that queued call has finished, and only
        	  // then is its own ticket finished.
        	  ret = owner.trpc_blocking_SERVER_restart(
         		      server_handle,
                  		nbticket );

          }
          else
          {
             BridgeSERVER m_bridgeserver = new BridgeSERVER();
             ret =  m_bridgeserver.restart( 
                    server_handle,
                         nbticket );
          }
          if( ( nbticket != null ) )
          {
             nbticket.finished( ret );
          }
          free();
       }
    }
    /**
     * Public restart with the same routing as getInfo, except that the non-blocking path starts
     * the worker thread itself instead of queuing it with addFunction.
     */
    public int restart( 
       HarmonyServerHandle server_handle,
      	HarmonyNBTicket nbticket
   )
    {
       int ret = 0;
       int trpc_use_backwards = 0;
       
       if( ( server_handle != null ) )
       {
          if( ( server_handle.backwards ) )
          {
             trpc_use_backwards = 1;
          }
       }

       if( nbticket == null )
       {
          if( ( trpc_use_backwards != 0 ) )
          {
             BridgeSERVER m_bridgeserver = new BridgeSERVER();
             ret =  m_bridgeserver.restart( 
                    server_handle,
                         nbticket );
          }
          else
          {
             //run on a worker thread and wait for its result
             HarmonyNBTicket new_ticket = new HarmonyNBTicket();
             (( new trpc_nonblocking_SERVER_restart(
				   this,
				   server_handle, new_ticket, trpc_use_backwards))
              ).start();
             new_ticket.block();
             new_ticket.cancel();
             double[] out_how_much_done = new double[ 1 ];
             int[] out_param_id = new int[ 1 ];
             int[] return_val = new int[ 1 ];
             new_ticket.check_progress( out_how_much_done, out_param_id, return_val );
             ret = (int) return_val[0];
          }
       }
       else
       {
          ret = 0;
          nbticket.server_handle = server_handle;
          (( new trpc_nonblocking_SERVER_restart(
				   this,
				   server_handle, nbticket, trpc_use_backwards))
           ).start();
       }
       return ret;
    }
    /**
     * Cached fingerprint state for SERVER_restart, with the same meanings as the getInfo cache: -1
     * unknown, 0 refuse with -99, 1 send "match", -2 look up again on the next call.
     */
    private int trpc_blocking_SERVER_restart_fingerprint = -1;
    /**
     * Sends SERVER_restart with optional username and password strings and returns the server's
     * 4-byte return code or a local error code. Each string is a flag byte followed, when present,
     * by its bytes and a zero terminator. Those bytes are encrypted one by one for protocol
     * versions that require it.
     */
    public int trpc_physical_trpc_blocking_SERVER_restart( HarmonyServerHandle server_handle, byte username[], byte password[], HarmonyNBTicket nbticket )
    {
       //VARIABLE DECLARATIONS
       int j, ret = 0;
       int input_length = 0, input_index=0, output_length=0, output_index=0;
       byte[] input = null;
       byte[] output = null;
       int[] error = null;

       int trpc_error;
       
       //constants
       final byte trpt_true = (byte) 0x10;
       final byte trpt_false = (byte) 0x00;


       //check fingerprint
       final String FUNCDEF_HEADER_HASH = "9d3fdc1950382db54c0f98e7fa80221a";
       final String FUNCDEF_SECTION_HASH = "ef6cd6a47e70e66f73ef98200cd571e3";
       if( trpc_blocking_SERVER_restart_fingerprint == -1 )
       {
           trpc_blocking_SERVER_restart_fingerprint = server_handle.trpc_client_fingerprint_lookup( FUNCDEF_HEADER_HASH, FUNCDEF_SECTION_HASH );
       }
       if( trpc_blocking_SERVER_restart_fingerprint == 0 )
       {
           return -99;
       }
       if( trpc_blocking_SERVER_restart_fingerprint == -2 )
       {
           trpc_blocking_SERVER_restart_fingerprint = -1;
       }
       
       error = new int[ 1 ];
       
       if( server_handle == null )
       {
           return -12;
       }

       //Lock
       synchronized( server_handle.fish_state_mutex )
       {

         //Initialize encryption state for this function
         long fish_counter = EFRPCUtility.getFishCounter(server_handle);        

         //   local variables
         int trpc_version = server_handle.trpc_version;
         int encrypt = server_handle.encrypt;
           boolean info_unspecified = false;
         
         //Compute size of input buffer and allocate it.
         input_length += 1; //username flag
         // Each string takes one flag byte, plus its length and terminator when present. For
         // username "ab" and a null password this gives 1 + 3 + 1 = 5 bytes.
         if( username != null ){ input_length += 0 + ( EFRPCUtility.bytestrlen(username) + 1 ); }
         input_length += 1; //password flag
         if( password != null ){ input_length += 0 + ( EFRPCUtility.bytestrlen(password) + 1 ); }
         if( input_length > 0 )
         {
            //allocate buffer
            input = new byte[ input_length ];
         }
         
         //password [IN]
         if( password == null ) {
             // The password goes first on the wire even though username comes first in the
             // parameters. For username "ab" and a null password the bytes are 0x00, then 0x10, a,
             // b, 0. Swapping the two blocks changes the request layout.
             input[ input_index++ ] = trpt_false;
         } else {
             int pwd_length;
             input[ input_index++ ] = trpt_true;
             
             pwd_length = EFRPCUtility.bytestrlen(password);
             
             // Only the bytestrlen count is copied. The terminator is written separately in both
             // branches below.
             System.arraycopy( password, 0, input, input_index, pwd_length);
            
             // Strings are encrypted when the version is at least 10; for versions 10 and 11 only
             // when the handle's encrypt is 1, and from 12 on in every case. Version 11 with
             // encrypt 0 sends plain text, while version 12 with encrypt 0 sends encrypted bytes.
             if( ( trpc_version >= 10 )
                    && ( ( trpc_version < 12 ) ? encrypt : 1 ) == 1 ) 
                {
                    // The terminator is written before the loop so that it is encrypted along with
                    // the text. Both branches advance by length + 1, which keeps the size computed
                    // above.
                    input[ input_index + pwd_length ] = '\0';
                    for( j = input_index; j < (input_index + pwd_length + 1 ); j++ )
                    {
                        // encryptByte takes the handle, so the output depends on handle state that
                        // is read here under the lock.
                        input[ j ] = EFRPCUtility.encryptByte( input[ j ], server_handle );
                    }
                    input_index+=pwd_length + 1;                
                }
                else
                {
                    input_index+=pwd_length; 
                    input[ input_index++ ]= '\0';
                }
         }
         //username [IN]
         if( username == null ) {
             // Same encoding as the password block, with the same version and encrypt test.
             input[ input_index++ ] = trpt_false;
         } else {
             int usr_length;
             input[ input_index++ ] = trpt_true;
             
             usr_length = EFRPCUtility.bytestrlen(username);
             
             System.arraycopy( username, 0, input, input_index, usr_length);
            
             if( ( trpc_version >= 10 )
                    && ( ( trpc_version < 12 ) ? encrypt : 1 ) == 1 ) 
                {
                    input[ input_index + usr_length ] = '\0';
                    for( j = input_index; j < (input_index + usr_length + 1 ); j++ )
                    {
                        input[ j ] = EFRPCUtility.encryptByte( input[ j ], server_handle );
                    }
                    input_index+=usr_length + 1;                
                }
                else
                {
                    input_index+=usr_length; 
                    input[ input_index++ ]= '\0';
                }
         }
         
         // A size mismatch is only reported on stderr; the buffer is still sent.
         if( input_index != input_length )
         {
            System.err.println("SERVER_restart: ERROR: input_index " + input_index + " != input_length " + input_length);
         }
         
       //Do RPC
         error[0] = 0;
          if( info_unspecified == true )
          {
              error[0] = -89; 
              output = null;
          }
          // With no socket the status is -88, mapped to -12, and no call is made.
          if( server_handle.m_socket == null )
          {
              error[0] = -88;
              output = null;
          }
          
          if( error[0] == 0 )
          {
              // A matched fingerprint sends the literal "match"; otherwise FUNCDEF_SECTION_HASH
              // goes with the call.
              if( trpc_blocking_SERVER_restart_fingerprint == 1 )
              {
                 output = server_handle.m_socket.trpc_call( "SERVER_restart", input, error, trpc_version,
                        1, 11, server_handle.timeout, 0, fish_counter,
                        "match",
                        nbticket );
              }
              else
              {
                 output = server_handle.m_socket.trpc_call( "SERVER_restart", input, error, trpc_version,
                        1, 11, server_handle.timeout, 0, fish_counter,
                        FUNCDEF_SECTION_HASH,
                        nbticket );
              }
          }
         
         // A null reply without an error status is counted as -1030, which maps to -10.
         if( output != null )
         {
         output_length = output.length;
         } 
         else if( error[0] >= 0 ) {
         error[0] = -1030;
         }
         //map transport errors to return codes
         if( error[ 0 ] < 0 )
         {
            trpc_error = error[0];
            output_length = trpc_error;
            // Same status-to-code table as every stub in this class. For instance, status -1027
            // becomes -103.
            if( trpc_error == -2 )
            {
               ret = -2;
            } else if( trpc_error == -4 ) {
               ret = -99;
            } else if( trpc_error == -90 ) {
               ret = -102;
            } else if( trpc_error == -1027 ) {
               ret = -103;
            } else if( trpc_error == -1030 ) {
               ret = -10;
            } else if( trpc_error == -1035 ) {
               ret = -60;
            } else if( trpc_error == -89 ) {
               ret = -41;
            } else if( trpc_error == -88 ) {
               ret = -12;
            } else if( trpc_error == -87 ) {
               ret = -24;
            } else {
               ret = -100;
            }
         }
         
         //output_buffer is valid
         if( output_length >= 0 )
         {
            //return value
            ret = EFRPCUtility.bufferToint32( output, output_index, trpc_version, server_handle, encrypt );
            // The reply must be exactly the 4-byte return code. Anything longer or shorter turns
            // the result into -3.
            output_index += 4;
             
            if( output_index != output_length )
            {
                System.err.println("SERVER_restart: ERROR: output_index " + output_index + " != output_length " + output_length );
                ret = -3;
            }
            
         }
       }

       return ret;
    }
    /**
     * Queued worker for the physical restart. It holds the credential arrays until run, calls the
     * owner's physical blocking stub and reports the code on the ticket.
     */
    public static class trpc_physical_trpc_nonblocking_SERVER_restart extends Thread
    {
       HarmonyServerHandle server_handle;
       byte[] username;
       byte[] password;
       HarmonyNBTicket nbticket;
       int trpc_use_backwards;
       private final HarmonySERVER owner;

       public trpc_physical_trpc_nonblocking_SERVER_restart(
             HarmonySERVER parent,
    HarmonyServerHandle server_handle,
      	byte[] username,
      		byte[] password,
      		HarmonyNBTicket nbticket,
         int trpc_use_backwards
      )
       {
          super("trpc_physical_trpc_nonblocking_SERVER_restart_thread");
          owner=parent;
    this.server_handle = server_handle;
    this.username = username;
    this.password = password;
    this.nbticket = nbticket;
          this.trpc_use_backwards = trpc_use_backwards;
       }
       public void free()
       {
    server_handle = null;
    username = null;
    password = null;
    nbticket = null;
       }
       public void run()
       {    
          int ret = 0;
          // trpc_physical_SERVER_restart creates this thread with 0, so the stub call is the path
          // taken.
          if( 0 == trpc_use_backwards )
          {
        	  ret = owner.trpc_physical_trpc_blocking_SERVER_restart(
         		      server_handle, username, password,
                  		nbticket );

          }  
          if( ( nbticket != null ) )
          {
             nbticket.finished( ret );
          }
          free();
       }
    }
    /**
     * Physical restart entry point. Both paths queue the worker on the handle with addFunction.
     * Without a ticket it waits on a private ticket and returns the stub's code; with one it
     * returns 0 at once, and the result arrives through the caller's ticket. trpc_use_backwards
     * stays 0 here.
     */
    public int trpc_physical_SERVER_restart( 
       HarmonyServerHandle server_handle,
     	byte[] username,
      	byte[] password,
      	HarmonyNBTicket nbticket
   )
    {
       int ret = 0;
       int trpc_use_backwards = 0;
       
       if( nbticket == null )
       {
          if( ( trpc_use_backwards == 0 ) )
          {
             //queue on the handle and wait for its result
             HarmonyNBTicket new_ticket = new HarmonyNBTicket();
             // Queued rather than started, so this caller waits below until the worker has run and
             // called finished on new_ticket.
             server_handle.addFunction( new trpc_physical_trpc_nonblocking_SERVER_restart(
            		   this,
				   server_handle, username, password, new_ticket, trpc_use_backwards) );
                      
             new_ticket.block();
             new_ticket.cancel();
             double[] out_how_much_done = new double[ 1 ];
             int[] out_param_id = new int[ 1 ];
             int[] return_val = new int[ 1 ];
             new_ticket.check_progress( out_how_much_done, out_param_id, return_val );
             ret = (int) return_val[0];
          }
       }
       else
       {
          ret = 0;
          // The caller's ticket is tied to the handle before the worker is queued.
          nbticket.server_handle = server_handle;
          server_handle.addFunction( new trpc_physical_trpc_nonblocking_SERVER_restart(
            		   this,
				   server_handle, username, password, nbticket, trpc_use_backwards) );
       }
       return ret;
    }

   /**
   * <h2>Function SERVER_reboot (java):</h2>
   *
   *  Sends SERVER_reboot to the server, or to the bridge when the handle is in backwards mode.<br>
   *
   *  @param server_handle  the trpc handle
   *  @param nbticket if nbticket != null, the call is non-blocking and its result arrives on the ticket,
   *                otherwise it is a blocking call.
   *  @return the call's return code
   *
   */

public class trpc_nonblocking_SERVER_reboot extends Thread
{
   /**
    * Non-static inner worker for reboot. run calls the enclosing instance's
    * trpc_blocking_SERVER_reboot, or BridgeSERVER.reboot for a backwards handle, and reports the
    * code on its ticket.
    */
   HarmonyServerHandle server_handle;
   HarmonyNBTicket nbticket;
   int trpc_use_backwards;

   public trpc_nonblocking_SERVER_reboot(HarmonyServerHandle server_handle, HarmonyNBTicket nbticket, int trpc_use_backwards)
   {
      super("trpc_nonblocking_SERVER_reboot_thread");
      this.server_handle = server_handle;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
   }
   public void free()
   {
     server_handle = null;
     nbticket = null;
   }
   public void run()
   {
      int rtncd = 0;
      if (trpc_use_backwards == 0)
         rtncd = trpc_blocking_SERVER_reboot(server_handle, nbticket);
      else
         rtncd = new BridgeSERVER().reboot(server_handle, nbticket);
      // The code is reported before free() drops the ticket, which releases a caller waiting in
      // block().
      if (nbticket != null)
         nbticket.finished(rtncd);
      free();
   }
   
}

/**
 * Public reboot. A backwards handle without a ticket goes straight to the bridge. Otherwise a
 * worker thread is started, and the method either waits on a private ticket for its code or
 * returns 0 and leaves the result to the caller's ticket.
 */
public int reboot(HarmonyServerHandle server_handle, HarmonyNBTicket nbticket)
{
   int rtncd = 0;
   int trpc_use_backwards = 0;
   if (server_handle != null)
      if (server_handle.backwards)
      {
         trpc_use_backwards = 1;
      }
   if (rtncd == 0)
   {
      if (nbticket == null)
      {
         if (trpc_use_backwards != 0)
            rtncd = new BridgeSERVER().reboot(server_handle, nbticket);
         else
         {
            // The nbticket parameter is reused to hold the private ticket; the caller's value was
            // null on this path.
            nbticket = new HarmonyNBTicket();
            trpc_nonblocking_SERVER_reboot trpc_nonblockingThread = new trpc_nonblocking_SERVER_reboot(server_handle, nbticket, trpc_use_backwards);
            trpc_nonblockingThread.start();
            nbticket.block(); // wait until end of thread.. ticket finished & cancelled
            nbticket.cancel();
            /* pick up return status off the ticket that finished... */
            double [] pct_complete =new double[1];
            int [] status =new int[1];
            int [] trpc_blocking_rtncd =new int[1];
            // The third array receives the code the worker passed to finished.
            nbticket.check_progress(pct_complete, status, trpc_blocking_rtncd);
            nbticket = null;
            rtncd = trpc_blocking_rtncd[0];
         }
      }
      else
      {
         /* returning to user now, without waiting for the API to complete... */
         rtncd = 0;
         // The worker is started directly rather than queued with addFunction, and the method
         // returns 0 without waiting.
         nbticket.server_handle = server_handle;
         trpc_nonblocking_SERVER_reboot trpc_nonblockingThread = new trpc_nonblocking_SERVER_reboot(server_handle, nbticket, trpc_use_backwards);
         trpc_nonblockingThread.start();
         nbticket = null;
      }
   }
   return rtncd;
}
 //SERVER_reboot



/*
  Cached result of the service fingerprint lookup; -1 means it has not been looked up yet.
*/

private int trpc_blocking_SERVER_reboot_fingerprint = -1;

/**
 * Sends SERVER_reboot with optional username and password and returns the server's 4-byte code or
 * a local error code. The layout and encryption rules match the physical restart stub: password
 * block first, then username. Each is a type byte followed by an optionally encrypted
 * zero-terminated string.
 */
public int trpc_physical_trpc_blocking_SERVER_reboot (HarmonyServerHandle handle, byte[] username, byte[] password, HarmonyNBTicket nbticket)
{

   int trpc_blocking_rtncd = 0;
   // serialised data to/from server
   int input_index = 0;
   int input_length = 0;
   int output_index = 0;
   int output_length = 0;
   byte[ ] input = null;
   byte[ ] output = null;
   // 16 is the 0x10 presence value the other stubs write for a non-null string.
   int server_zero_terminated_strings = 16; // type code sent before a non-null string
   boolean disabled = false; // whenever we *want* to disable something...
   HarmonyServerHandle server_handle = handle;
   // stuff for service fingerprint
   String s_fingerprint = "154c57d6923b7d86d1a870d3c9a67c1e";
   String r_fingerprint = "b57c284adb2021306c3d7db577a0c500";
   // The lookup runs only while the cache holds -1.
   if (trpc_blocking_SERVER_reboot_fingerprint == -1)
     trpc_blocking_SERVER_reboot_fingerprint = server_handle.trpc_client_fingerprint_lookup(s_fingerprint, r_fingerprint); // ask the server whether it knows this fingerprint pair

   // A cached 0 returns -99 on every call without sending anything.
   if (trpc_blocking_SERVER_reboot_fingerprint == 0)
     return -99; // 0 means no match on the server
   else if (trpc_blocking_SERVER_reboot_fingerprint == -2)
   {
     trpc_blocking_SERVER_reboot_fingerprint = -1; // -2 is not kept: look it up again next time
   }
   // A null handle sets -12, and the guard below then skips the locked section, so -12 is
   // returned.
   if (server_handle == null)
   {
      trpc_blocking_rtncd = -12;
   }
   if (trpc_blocking_rtncd == 0)
     synchronized(server_handle.fish_state_mutex)
     {

        // The counter, version and encryption flag are read under the lock that serializes stubs
        // sharing this handle.
        long fishstate = EFRPCUtility.getFishCounter(server_handle);
        int trpc_version = server_handle.trpc_version;
        int encrypt = server_handle.encrypt;
        boolean zero_terminator = false;
        zero_terminator = server_handle.zero_terminator;

        /* input segment: marshall args & get input length */
        /* arg names are...    password, username */
          /* marshall */
            input_length += 0;
            /* 'username' size calculation */
            input_length += 1; // type code byte
            // Each string costs a type byte plus its length and terminator. With both strings null
            // the request is 2 bytes: 0 and 0.
            if (username != null)
            {
              input_length += EFRPCUtility.bytestrlen(username) + 1; // '1 byte per character' + string terminator byte
            }
            /* 'password' size calculation */
            input_length += 1; // type code byte
            if (password != null)
            {
              input_length += EFRPCUtility.bytestrlen(password) + 1; // '1 byte per character' + string terminator byte
            }
      /* input segment: alloc space */
    if (input_length > 0) {
      input = new byte[input_length];
    }

     /* input segment: serialize... */

      /* 'password': type code 0 when null, else the string type code followed by the string */
      if (password == null)
      {
        input[input_index++] = (byte)0;
      }
      else
      {
         input[input_index++] = (byte)server_zero_terminated_strings;
          int bytestrlen = EFRPCUtility.bytestrlen(password);
        System.arraycopy(password, 0, input, input_index, bytestrlen);

          // strings are encrypted from trpc version 10 on (below 12 only when the handle asks for it)
          if ((trpc_version < 10) || ((trpc_version < 12) ? encrypt : 1) != 1)
          {
            // Plain branch: the version is below 10, or it is 10 or 11 with encrypt not 1. The
            // terminator is written after the copied bytes.
            input_index += bytestrlen;
            input[input_index++] = (byte)(0x0); /* add null terminator */

          }
          else
          {
            int i_input;
            // Encrypted branch: the terminator is placed first and included in the loop, so
            // bytestrlen + 1 bytes are encrypted.
            input[input_index + bytestrlen] = 0; /* null terminator */
            for (i_input = input_index;i_input < input_index + bytestrlen + 1;i_input++)
            {
              input[i_input] = EFRPCUtility.encryptByte(input[i_input], server_handle);
            }
            input_index += bytestrlen + 1;
        }
      }
      /* fill out 'password' arg buffer */

      /* 'username': type code 0 when null, else the string type code followed by the string */
      if (username == null)
      {
        input[input_index++] = (byte)0;
      }
      else
      {
         input[input_index++] = (byte)server_zero_terminated_strings;
          int bytestrlen = EFRPCUtility.bytestrlen(username);
        System.arraycopy(username, 0, input, input_index, bytestrlen);

          // Same test as for the password: plain below version 10, or for versions 10 and 11 when
          // encrypt is other than 1.
          if ((trpc_version < 10) || ((trpc_version < 12) ? encrypt : 1) != 1)
          {
            input_index += bytestrlen;
            input[input_index++] = (byte)(0x0); /* add null terminator */

          }
          else
          {
            int i_input;
            input[input_index + bytestrlen] = 0; /* null terminator */
            for (i_input = input_index;i_input < input_index + bytestrlen + 1;i_input++)
            {
              input[i_input] = EFRPCUtility.encryptByte(input[i_input], server_handle);
            }
            input_index += bytestrlen + 1;
        }
      }
      /* fill out 'username' arg buffer */
      if (input_index != input_length)
      {
        System.err.println("SERVER_reboot: ERROR: input_index " + input_index + " != input_length " + input_length);
      }

    /* input segment: done */
// The 'disabled'ed call returns a negative.
   int[] read_rtncd = new int[1];
   read_rtncd[0] = 0;
      if (disabled)
      {
         read_rtncd[0] = -89;
         output = null;
      }
    /* initiate read from server */
    if (server_handle.m_socket == null)
    {
      // A missing socket overrides any earlier status with -88, which maps to -12.
      read_rtncd[0] = -88;
          output = null;
    }
    else if (read_rtncd[0] == 0) {
      // The non-matching branch sends the same string as r_fingerprint.
      if (trpc_blocking_SERVER_reboot_fingerprint == 1) // 1 means the fingerprint pair matched
        output = server_handle.m_socket.trpc_call("SERVER_reboot", input, read_rtncd, trpc_version, 1, 11, server_handle.timeout, 0, fishstate, "match", nbticket);
      else
        output = server_handle.m_socket.trpc_call("SERVER_reboot", input, read_rtncd, trpc_version, 1, 11, server_handle.timeout, 0, fishstate, "b57c284adb2021306c3d7db577a0c500", nbticket);
}
    if (output != null) {
      output_length = output.length;
    }
    else if (read_rtncd[0] >= 0) {
      // No reply and no error is recorded as -1030, so the switch below yields -10.
      read_rtncd[0] = -1030;
    }
    if (read_rtncd[0] < 0) {
      // A negative output_length keeps the reply parser from running.
      output_length = read_rtncd[0];
      // The switch repeats the shared status table. A status missing from it, such as -7, gives
      // -100.
      switch (read_rtncd[0])
      {
        case -2:
        trpc_blocking_rtncd = -2;
        break;
        case -4:
        trpc_blocking_rtncd = -99;
        break;
        case -90:
        trpc_blocking_rtncd = -102;
        break;
        case -1027:
        trpc_blocking_rtncd = -103;
        break;
        case -1030:
        trpc_blocking_rtncd = -10;
        break;
        case -1035:
        trpc_blocking_rtncd = -60;
        break;
        case -89: // 'disabled' call
        trpc_blocking_rtncd = -41;
        break;
        case -88: // handle has no socket
        trpc_blocking_rtncd = -12;
        break;
        case -87:
        trpc_blocking_rtncd = -24;
        break;
        default:
        trpc_blocking_rtncd = -100;
        break;
      }
    }
    /* parse output when the read succeeded */
    if (output_length >= 0)
    {
      /* output segment: parse the return code */
        trpc_blocking_rtncd = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, encrypt);
        output_index += 4; /* 32-bit return code */

      if (output_index != output_length)
      {
        System.err.println("SERVER_reboot: ERROR: output_index " + output_index + " != output_length " + output_length);
        // A reply longer or shorter than 4 bytes replaces the server's code with -3.
        trpc_blocking_rtncd = -3;
      }
      /* output segment: done */
    }
   }
    return trpc_blocking_rtncd;
}
 //trpc_physical_trpc_blocking_SERVER_reboot

   /*
   * The non-blocking thread runs the blocking call and reports its result on the ticket.
   *
   */


   /**
   * <h2>Function trpc_physical_SERVER_reboot (java):</h2>
   *
   *  Sends SERVER_reboot with a user name and password through the handle's function queue.<br>
   *
   *  @param server_handle  the trpc handle
   *  @param username  login ID (zero terminated)
   *  @param password  login password (zero terminated)
   *  @param nbticket if nbticket != null, the call is non-blocking and its result arrives on the ticket,
   *                otherwise it is a blocking call.
   *  @return the call's return code
   *
  */

public class trpc_physical_trpc_nonblocking_SERVER_reboot extends Thread
{
   /**
    * Queued worker for the physical reboot. It holds the handle, credentials and ticket until run,
    * then calls the enclosing instance's physical blocking stub.
    */
   HarmonyServerHandle server_handle;
   byte[]  username;
   byte[]  password;
   HarmonyNBTicket nbticket;
   int trpc_use_backwards;

   public trpc_physical_trpc_nonblocking_SERVER_reboot(HarmonyServerHandle server_handle, byte[]  username, byte[]  password, HarmonyNBTicket nbticket, int trpc_use_backwards)
   {
      super("trpc_physical_trpc_nonblocking_SERVER_reboot_thread");
      this.server_handle = server_handle;
      this.username = username;
      this.password = password;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
   }
   public void free()
   {
     server_handle = null;
     username = null;
     password = null;
     nbticket = null;
   }
   public void run()
   {
      int rtncd = 0;
      // trpc_physical_SERVER_reboot builds this thread with 0, so run takes the stub path.
      if (trpc_use_backwards == 0)
         rtncd = trpc_physical_trpc_blocking_SERVER_reboot(server_handle, username, password, nbticket);
      if (nbticket != null)
         nbticket.finished(rtncd);
      free();
   }
   
}

/**
 * Physical reboot entry point; both paths queue the worker with addFunction. Without a ticket it
 * waits for the worker and returns its code. With one it returns 0, and the caller's ticket
 * receives the code.
 */
public int trpc_physical_SERVER_reboot(HarmonyServerHandle server_handle, byte[] username, byte[] password, HarmonyNBTicket nbticket)
{
   int rtncd = 0;
   int trpc_use_backwards = 0;
   if (trpc_use_backwards == 0)
   {
      if (nbticket == null)
      {
         if (trpc_use_backwards == 0)
         {
            nbticket = new HarmonyNBTicket();
            server_handle.addFunction(new trpc_physical_trpc_nonblocking_SERVER_reboot(server_handle, username, password, nbticket, trpc_use_backwards));
            // Blocks until the queued worker calls finished on this private ticket.
            nbticket.block(); // wait until end of thread.. ticket finished & cancelled
            nbticket.cancel();
            /* pick up return status off the ticket that finished... */
            double [] pct_complete =new double[1];
            int [] status =new int[1];
            int [] trpc_blocking_rtncd =new int[1];
            nbticket.check_progress(pct_complete, status, trpc_blocking_rtncd);
            nbticket = null;
            rtncd = trpc_blocking_rtncd[0];
         }
      }
      else
      {
         /* returning to user now, without waiting for the API to complete... */
         rtncd = 0;
         nbticket.server_handle = server_handle;
         server_handle.addFunction(new trpc_physical_trpc_nonblocking_SERVER_reboot(server_handle, username, password, nbticket, trpc_use_backwards));
         nbticket = null;
      }
   }
   return rtncd;
}
 //trpc_physical_SERVER_reboot

   /**
   * <h2>Function SERVER_clear (java):</h2>
   *
   *  Sends SERVER_clear to the server, or to the bridge when the handle is in backwards mode.<br>
   *
   *  @param server_handle  the trpc handle
   *  @param nbticket if nbticket != null, the call is non-blocking and its result arrives on the ticket,
   *                otherwise it is a blocking call.
   *  @return the call's return code
   *
   */

public class trpc_nonblocking_SERVER_clear extends Thread
{
   /**
    * Non-static inner worker for clear, built the same way as the reboot worker.
    */
   HarmonyServerHandle server_handle;
   HarmonyNBTicket nbticket;
   int trpc_use_backwards;

   public trpc_nonblocking_SERVER_clear(HarmonyServerHandle server_handle, HarmonyNBTicket nbticket, int trpc_use_backwards)
   {
      super("trpc_nonblocking_SERVER_clear_thread");
      this.server_handle = server_handle;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
   }
   public void free()
   {
     server_handle = null;
     nbticket = null;
   }
   public void run()
   {
      int rtncd = 0;
      if (trpc_use_backwards == 0)
         rtncd = trpc_blocking_SERVER_clear(server_handle, nbticket);
      else
         rtncd = new BridgeSERVER().clear(server_handle, nbticket);
      if (nbticket != null)
         nbticket.finished(rtncd);
      free();
   }
   
}

/**
 * Public clear with the same routing as reboot. A blocking backwards call goes to the bridge;
 * otherwise a worker is started directly. The method then waits on a private ticket, or the result
 * reaches the caller's ticket later.
 */
public int clear(HarmonyServerHandle server_handle, HarmonyNBTicket nbticket)
{
   int rtncd = 0;
   int trpc_use_backwards = 0;
   if (server_handle != null)
      if (server_handle.backwards)
      {
         trpc_use_backwards = 1;
      }
   if (rtncd == 0)
   {
      if (nbticket == null)
      {
         if (trpc_use_backwards != 0)
            rtncd = new BridgeSERVER().clear(server_handle, nbticket);
         else
         {
            nbticket = new HarmonyNBTicket();
            trpc_nonblocking_SERVER_clear trpc_nonblockingThread = new trpc_nonblocking_SERVER_clear(server_handle, nbticket, trpc_use_backwards);
            trpc_nonblockingThread.start();
            nbticket.block(); // wait until end of thread.. ticket finished & cancelled
            nbticket.cancel();
            /* pick up return status off the ticket that finished... */
            double [] pct_complete =new double[1];
            int [] status =new int[1];
            int [] trpc_blocking_rtncd =new int[1];
            nbticket.check_progress(pct_complete, status, trpc_blocking_rtncd);
            nbticket = null;
            rtncd = trpc_blocking_rtncd[0];
         }
      }
      else
      {
         /* returning to user now, without waiting for the API to complete... */
         rtncd = 0;
         nbticket.server_handle = server_handle;
         trpc_nonblocking_SERVER_clear trpc_nonblockingThread = new trpc_nonblocking_SERVER_clear(server_handle, nbticket, trpc_use_backwards);
         trpc_nonblockingThread.start();
         nbticket = null;
      }
   }
   return rtncd;
}
 //SERVER_clear



/*
  Cached result of the service fingerprint lookup; -1 means it has not been looked up yet.
*/

private int trpc_blocking_SERVER_clear_fingerprint = -1;

/**
 * Sends SERVER_clear with optional username and password, using the same request layout as the
 * physical reboot stub. Returns the server's 4-byte code or a local error code.
 */
public int trpc_physical_trpc_blocking_SERVER_clear (HarmonyServerHandle handle, byte[] username, byte[] password, HarmonyNBTicket nbticket)
{

   int trpc_blocking_rtncd = 0;
   // serialised data to/from server
   int input_index = 0;
   int input_length = 0;
   int output_index = 0;
   int output_length = 0;
   byte[ ] input = null;
   byte[ ] output = null;
   int server_zero_terminated_strings = 16; // type code sent before a non-null string
   boolean disabled = false; // whenever we *want* to disable something...
   HarmonyServerHandle server_handle = handle;
   // stuff for service fingerprint
   String s_fingerprint = "f4ad11a98184900007c0f8a6811fce7e";
   String r_fingerprint = "dc8960556eebeb194fe5a39614a5e59c";
   // Cache meanings are the same as elsewhere: -1 look up, 0 return -99, 1 send "match", -2 reset
   // for the next call.
   if (trpc_blocking_SERVER_clear_fingerprint == -1)
     trpc_blocking_SERVER_clear_fingerprint = server_handle.trpc_client_fingerprint_lookup(s_fingerprint, r_fingerprint); // ask the server whether it knows this fingerprint pair

   if (trpc_blocking_SERVER_clear_fingerprint == 0)
     return -99; // 0 means no match on the server
   else if (trpc_blocking_SERVER_clear_fingerprint == -2)
   {
     trpc_blocking_SERVER_clear_fingerprint = -1; // -2 is not kept: look it up again next time
   }
   if (server_handle == null)
   {
      trpc_blocking_rtncd = -12;
   }
   if (trpc_blocking_rtncd == 0)
     synchronized(server_handle.fish_state_mutex)
     {

        long fishstate = EFRPCUtility.getFishCounter(server_handle);
        int trpc_version = server_handle.trpc_version;
        int encrypt = server_handle.encrypt;
        boolean zero_terminator = false;
        zero_terminator = server_handle.zero_terminator;

        /* input segment: marshall args & get input length */
        /* arg names are...    password, username */
          /* marshall */
            input_length += 0;
            /* 'username' size calculation */
            input_length += 1; // type code byte
            if (username != null)
            {
              // For username "admin" (5 bytes) and password "pw" (2 bytes) the request is 1 + 6 +
              // 1 + 3 = 11 bytes, with the password block written first.
              input_length += EFRPCUtility.bytestrlen(username) + 1; // '1 byte per character' + string terminator byte
            }
            /* 'password' size calculation */
            input_length += 1; // type code byte
            if (password != null)
            {
              input_length += EFRPCUtility.bytestrlen(password) + 1; // '1 byte per character' + string terminator byte
            }
      /* input segment: alloc space */
    if (input_length > 0) {
      input = new byte[input_length];
    }

     /* input segment: serialize... */

      /* 'password': type code 0 when null, else the string type code followed by the string */
      if (password == null)
      {
        input[input_index++] = (byte)0;
      }
      else
      {
         input[input_index++] = (byte)server_zero_terminated_strings;
          int bytestrlen = EFRPCUtility.bytestrlen(password);
        System.arraycopy(password, 0, input, input_index, bytestrlen);

          // strings are encrypted from trpc version 10 on (below 12 only when the handle asks for it)
          if ((trpc_version < 10) || ((trpc_version < 12) ? encrypt : 1) != 1)
          {
            input_index += bytestrlen;
            input[input_index++] = (byte)(0x0); /* add null terminator */

          }
          else
          {
            int i_input;
            input[input_index + bytestrlen] = 0; /* null terminator */
            for (i_input = input_index;i_input < input_index + bytestrlen + 1;i_input++)
            {
              input[i_input] = EFRPCUtility.encryptByte(input[i_input], server_handle);
            }
            input_index += bytestrlen + 1;
        }
      }
      /* fill out 'password' arg buffer */

      /* 'username': type code 0 when null, else the string type code followed by the string */
      if (username == null)
      {
        input[input_index++] = (byte)0;
      }
      else
      {
         input[input_index++] = (byte)server_zero_terminated_strings;
          int bytestrlen = EFRPCUtility.bytestrlen(username);
        System.arraycopy(username, 0, input, input_index, bytestrlen);

          if ((trpc_version < 10) || ((trpc_version < 12) ? encrypt : 1) != 1)
          {
            input_index += bytestrlen;
            input[input_index++] = (byte)(0x0); /* add null terminator */

          }
          else
          {
            int i_input;
            input[input_index + bytestrlen] = 0; /* null terminator */
            for (i_input = input_index;i_input < input_index + bytestrlen + 1;i_input++)
            {
              input[i_input] = EFRPCUtility.encryptByte(input[i_input], server_handle);
            }
            input_index += bytestrlen + 1;
        }
      }
      /* fill out 'username' arg buffer */
      if (input_index != input_length)
      {
        System.err.println("SERVER_clear: ERROR: input_index " + input_index + " != input_length " + input_length);
      }

    /* input segment: done */
// The 'disabled'ed call returns a negative.
   int[] read_rtncd = new int[1];
   read_rtncd[0] = 0;
      if (disabled)
      {
         read_rtncd[0] = -89;
         output = null;
      }
    /* initiate read from server */
    if (server_handle.m_socket == null)
    {
      read_rtncd[0] = -88;
          output = null;
    }
    else if (read_rtncd[0] == 0) {
      // The fallback string matches r_fingerprint above.
      if (trpc_blocking_SERVER_clear_fingerprint == 1) // 1 means the fingerprint pair matched
        output = server_handle.m_socket.trpc_call("SERVER_clear", input, read_rtncd, trpc_version, 1, 11, server_handle.timeout, 0, fishstate, "match", nbticket);
      else
        output = server_handle.m_socket.trpc_call("SERVER_clear", input, read_rtncd, trpc_version, 1, 11, server_handle.timeout, 0, fishstate, "dc8960556eebeb194fe5a39614a5e59c", nbticket);
}
    if (output != null) {
      output_length = output.length;
    }
    else if (read_rtncd[0] >= 0) {
      read_rtncd[0] = -1030;
    }
    if (read_rtncd[0] < 0) {
      output_length = read_rtncd[0];
      switch (read_rtncd[0])
      {
        case -2:
        trpc_blocking_rtncd = -2;
        break;
        case -4:
        trpc_blocking_rtncd = -99;
        break;
        case -90:
        trpc_blocking_rtncd = -102;
        break;
        case -1027:
        trpc_blocking_rtncd = -103;
        break;
        case -1030:
        trpc_blocking_rtncd = -10;
        break;
        case -1035:
        trpc_blocking_rtncd = -60;
        break;
        case -89: // 'disabled' call
        trpc_blocking_rtncd = -41;
        break;
        case -88: // handle has no socket
        trpc_blocking_rtncd = -12;
        break;
        case -87:
        trpc_blocking_rtncd = -24;
        break;
        default:
        trpc_blocking_rtncd = -100;
        break;
      }
    }
    /* parse output when the read succeeded */
    if (output_length >= 0)
    {
      /* output segment: parse the return code */
        trpc_blocking_rtncd = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, encrypt);
        output_index += 4; /* 32-bit return code */

      // Exactly 4 reply bytes are expected; any other length gives -3.
      if (output_index != output_length)
      {
        System.err.println("SERVER_clear: ERROR: output_index " + output_index + " != output_length " + output_length);
        trpc_blocking_rtncd = -3;
      }
      /* output segment: done */
    }
   }

    return trpc_blocking_rtncd;
}
 //trpc_physical_trpc_blocking_SERVER_clear

   /*
   * The non-blocking thread runs the blocking call and reports its result on the ticket.
   *
   */


   /**
   * <h2>Function trpc_physical_SERVER_clear (java):</h2>
   *
   *  Sends SERVER_clear with a user name and password through the handle's function queue.<br>
   *
   *  @param server_handle  the trpc handle
   *  @param username  login ID (zero terminated)
   *  @param password  login password (zero terminated)
   *  @param nbticket if nbticket != null, the call is non-blocking and its result arrives on the ticket,
   *                otherwise it is a blocking call.
   *  @return the call's return code
   *
  */

public class trpc_physical_trpc_nonblocking_SERVER_clear extends Thread
{
   /**
    * Queued worker for the physical clear. Its fields are released by free once the code has been
    * reported.
    */
   HarmonyServerHandle server_handle;
   byte[]  username;
   byte[]  password;
   HarmonyNBTicket nbticket;
   int trpc_use_backwards;

   public trpc_physical_trpc_nonblocking_SERVER_clear(HarmonyServerHandle server_handle, byte[]  username, byte[]  password, HarmonyNBTicket nbticket, int trpc_use_backwards)
   {
      super("trpc_physical_trpc_nonblocking_SERVER_clear_thread");
      this.server_handle = server_handle;
      this.username = username;
      this.password = password;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
   }
   public void free()
   {
     server_handle = null;
     username = null;
     password = null;
     nbticket = null;
   }
   public void run()
   {
      int rtncd = 0;
      if (trpc_use_backwards == 0)
         rtncd = trpc_physical_trpc_blocking_SERVER_clear(server_handle, username, password, nbticket);
      if (nbticket != null)
         nbticket.finished(rtncd);
      free();
   }
   
}

/**
 * Physical clear entry point. It queues the worker with addFunction on both paths and waits only
 * when no ticket is given.
 */
public int trpc_physical_SERVER_clear(HarmonyServerHandle server_handle, byte[] username, byte[] password, HarmonyNBTicket nbticket)
{
   int rtncd = 0;
   int trpc_use_backwards = 0;
   if (trpc_use_backwards == 0)
   {
      if (nbticket == null)
      {
         if (trpc_use_backwards == 0)
         {
            nbticket = new HarmonyNBTicket();
            server_handle.addFunction(new trpc_physical_trpc_nonblocking_SERVER_clear(server_handle, username, password, nbticket, trpc_use_backwards));
            nbticket.block(); // wait until end of thread.. ticket finished & cancelled
            nbticket.cancel();
            /* pick up return status off the ticket that finished... */
            double [] pct_complete =new double[1];
            int [] status =new int[1];
            int [] trpc_blocking_rtncd =new int[1];
            nbticket.check_progress(pct_complete, status, trpc_blocking_rtncd);
            nbticket = null;
            rtncd = trpc_blocking_rtncd[0];
         }
      }
      else
      {
         /* returning to user now, without waiting for the API to complete... */
         rtncd = 0;
         nbticket.server_handle = server_handle;
         server_handle.addFunction(new trpc_physical_trpc_nonblocking_SERVER_clear(server_handle, username, password, nbticket, trpc_use_backwards));
         nbticket = null;
      }
   }
   return rtncd;
}
 //trpc_physical_SERVER_clear

   /**
   * <h2>Function SERVER_restoreDefaults (java):</h2>
   *
   *  Thread for the non-blocking SERVER_restoreDefaults call; goes to the bridge when the
   *  handle is in backwards mode.<br>
   *
   */

public class trpc_nonblocking_SERVER_restoreDefaults extends Thread
{
   /**
    * Non-static inner worker for restoreDefaults. run calls trpc_blocking_SERVER_restoreDefaults,
    * which itself queues the physical call and waits, or BridgeSERVER.restoreDefaults for a
    * backwards handle.
    */
   HarmonyServerHandle server_handle;
   HarmonyNBTicket nbticket;
   int trpc_use_backwards;

   public trpc_nonblocking_SERVER_restoreDefaults(HarmonyServerHandle server_handle, HarmonyNBTicket nbticket, int trpc_use_backwards)
   {
      super("trpc_nonblocking_SERVER_restoreDefaults_thread");
      this.server_handle = server_handle;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
   }
   public void free()
   {
     server_handle = null;
     nbticket = null;
   }
   public void run()
   {
      int rtncd = 0;
      if (trpc_use_backwards == 0)
         rtncd = trpc_blocking_SERVER_restoreDefaults(server_handle, nbticket);
      else
         rtncd = new BridgeSERVER().restoreDefaults(server_handle, nbticket);
      if (nbticket != null)
         nbticket.finished(rtncd);
      free();
   }
   
}
   /**
    * Public restoreDefaults. A blocking call on a backwards handle goes to the bridge. Otherwise a
    * worker thread is started, and the method either waits on a private ticket or, with the
    * caller's ticket, returns 0 and lets the worker report later.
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
            	   result = (new BridgeSERVER()).restoreDefaults( server_handle, ticket );
               }else{
	               HarmonyNBTicket trpc_ticket = new HarmonyNBTicket();
	               new trpc_nonblocking_SERVER_restoreDefaults(server_handle, trpc_ticket, trpc_use_backwards).start();
	               trpc_ticket.block();
	               trpc_ticket.cancel();
	               nbticket=null;
	               /*read data out of trpc_ticket and put in user space*/
	               double[] completion=new double[1];int[] trpc_status=new int[1];
	               int[] trpc_call_result=new int[1];
	               // The third slot carries the code the worker passed to finished.
	               trpc_ticket.check_progress(completion,trpc_status, trpc_call_result);
	               /*final completion/error codes*/
	               trpc_ticket=null;
	               result = trpc_call_result[0];
               }
         } else {
               result = 0;
               // The caller's ticket is linked to the handle, and the worker is then started
               // directly rather than queued.
               ticket.server_handle = server_handle;
               /* do the request in a thread */
               new trpc_nonblocking_SERVER_restoreDefaults( server_handle, ticket, trpc_use_backwards ).start();
               nbticket=null;
         }
      }
      // return call result
      return result;
   }
   /**
    * Sends SERVER_restoreDefaults with optional username and password, password block first.
    * Returns the server's 4-byte code, -99 for a cached non-match, -12 for a null handle, a mapped
    * transport error, or -3 for a reply of the wrong size.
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
      // The lookup is skipped for a null handle, and the check below then returns -12.
      if(trpc_blocking_SERVER_restoreDefaults_fingerprint==-1 && handle!=null) {
         trpc_blocking_SERVER_restoreDefaults_fingerprint=handle.trpc_client_fingerprint_lookup(fingerprint_signature,fingerprint_hash);
      }
      if ( trpc_blocking_SERVER_restoreDefaults_fingerprint==0) {
         return_val= -99;
         return return_val;
      } else if ( trpc_blocking_SERVER_restoreDefaults_fingerprint==-2) { // -2: look the fingerprint up again on the next call
         trpc_blocking_SERVER_restoreDefaults_fingerprint=-1;
      }
      /*if we get here then we can proceed*/
      // check for null handle
      if(handle==null){
         return_val= -12;
         return return_val;
      }
      // The counter read, marshalling with encryptByte, the call and the decoding all happen under
      // the handle's fish_state_mutex.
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
      // Size: one tag byte per string, plus length and terminator when present. Both strings null
      // gives a 2-byte request.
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
         input_buffer= new byte[input_length];
      }

      /* Marshal the string arguments, the password first */
      /*Marshal out the first string*/
      if(password == null){
         // Tag 0 marks a null string; no further bytes follow for it.
         tag=0;
         input_buffer[input_index++]=(byte)tag;
      }else{
         tag=0x10;
         input_buffer[input_index++]=(byte)tag;
         int temp_str_length=EFRPCUtility.bytestrlen(password);
         System.arraycopy(password,0, input_buffer,input_index,temp_str_length);
         // 0xC is 12. Versions 10 and 11 encrypt only when trpc_encrypt is 1, 12 and later always
         // encrypt, and below 10 nothing is encrypted.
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
      // With no socket the status becomes -88 whatever it was before, and the call is skipped.
      if ( trpc_handle.m_socket==null ) {
         trpc_status_code[ 0 ] = -88;
         output_buffer = null;
      }
      if ( trpc_status_code[0]==0 ) {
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
              // Without a matched fingerprint, the same string as fingerprint_hash is sent.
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
      if ( output_buffer!=null ) {
	  output_length=output_buffer.length;
      } else if( trpc_status_code[0]>=0 ) {
        // A missing reply with no error becomes -1030, reported as -10.
        trpc_status_code[0] = -1030;
      }

      /*If the status code is negative then return an error*/
      if(trpc_status_code[0]<0){
         // The negative status is stored in output_length and compared there, which also keeps the
         // decode step from running.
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
                     return_val= -100;
         }
      }

      if(output_length>=0){
         // determine result (error code or return value)
         return_val=EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, trpc_handle, trpc_encrypt);output_index+=4;
         if(output_index!=output_length) {
            System.err.println("SERVER_restoreDefaults"+": ERROR: output_index "+output_index +" != output_length "+output_length);
            return_val = -3;
         }
      }

      }
   return return_val;
   }
   /**
    * Cached fingerprint state for SERVER_restoreDefaults. It starts at -1, so the first call
    * performs the lookup.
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
      /**
       * The credentials are held until run and cleared by free afterwards.
       */
      byte[] username;
      byte[] password;
      /** A reference to the non blocking ticket */
      HarmonyNBTicket nbticket;
      int trpc_use_backwards;
      private final HarmonySERVER owner;

      /**
       * Constructor of the static worker. owner supplies the physical blocking stub and its cached
       * fingerprint.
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
            // Only the stub path does any work. The physical entry point builds this thread with
            // trpc_use_backwards set to 0.
            result = owner.trpc_physical_trpc_blocking_SERVER_restoreDefaults( server_handle, username, password, nbticket);
         }
         if ( nbticket !=null ) {
            nbticket.finished( result );
         }
         /* drop the references held by this thread */
         free();
      }
   }
   /**
    * Physical restoreDefaults entry point. It queues the worker with addFunction, then either
    * waits on a private ticket when none is given or returns 0 at once when the caller supplies
    * one.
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
            // Queued on the handle rather than started here. block below returns once the worker
            // has called finished.
            handle.addFunction( new trpc_physical_trpc_nonblocking_SERVER_restoreDefaults( this, handle, username, password,trpc_ticket,trpc_use_backwards) );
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
      /**
       * Worker for the public restoreNetworkFactoryDefaults. A nonzero trpc_use_backwards sends
       * the call through BridgeSERVER instead of the blocking stub.
       */
      int trpc_use_backwards;
      private final HarmonySERVER owner;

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
            // The forward path runs trpc_blocking_SERVER_restoreNetworkFactoryDefaults, which
            // queues the physical call with the handle's stored credentials and waits for it.
            result = owner.trpc_blocking_SERVER_restoreNetworkFactoryDefaults(server_handle,nbticket);
         } else {
            result = (new BridgeSERVER()).restoreNetworkFactoryDefaults( server_handle, nbticket );
         }
         if ( nbticket !=null ) {
            nbticket.finished( result );
         }
         /* drop the references held by this thread */
         free();
       }
   }
   /**
    * Public restoreNetworkFactoryDefaults, routed like restoreDefaults. A blocking backwards call
    * goes to the bridge. Other blocking calls start a worker and wait through a private ticket.
    * With the caller's ticket, 0 is returned at once.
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
            	   result = (new BridgeSERVER()).restoreNetworkFactoryDefaults( server_handle, ticket );
               }else{
	               HarmonyNBTicket trpc_ticket = new HarmonyNBTicket();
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
    * Sends SERVER_restoreNetworkFactoryDefaults with optional username and password, encoded
    * exactly as in the restoreDefaults stub. Returns the server's 4-byte code or a local error
    * code.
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
      // The lookup is skipped for a null handle; -12 is returned just below.
      if(trpc_blocking_SERVER_restoreNetworkFactoryDefaults_fingerprint==-1 && handle!=null) {
         trpc_blocking_SERVER_restoreNetworkFactoryDefaults_fingerprint=handle.trpc_client_fingerprint_lookup(fingerprint_signature,fingerprint_hash);
      }
      if ( trpc_blocking_SERVER_restoreNetworkFactoryDefaults_fingerprint==0) {
         return_val= -99;
         return return_val;
      } else if ( trpc_blocking_SERVER_restoreNetworkFactoryDefaults_fingerprint==-2) { // -2: look the fingerprint up again on the next call
         trpc_blocking_SERVER_restoreNetworkFactoryDefaults_fingerprint=-1;
      }
      /*if we get here then we can proceed*/
      // check for null handle
      if(handle==null){
         return_val= -12;
         return return_val;
      }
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
      // With username "ab" and password "xyz" the request is 1 + 3 + 1 + 4 = 9 bytes. The password
      // block comes first (tag, x, y, z, 0), then the username block (tag, a, b, 0).
      if(password!=null){
      	input_length += EFRPCUtility.bytestrlen(password) + 1;
      }
      /* no padding bytes */
      input_length+=0;

      /*Create the space if the buffer if needed*/
      if( input_length>0 ) {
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
         // Same encryption rule as the other stubs: plain below version 10, dependent on
         // trpc_encrypt for 10 and 11, and mandatory from 12 (0xC).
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
              // When the fingerprint did not match, fingerprint_hash's value is sent with the
              // call.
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
                     return_val= -100;
         }
      }

      if(output_length>=0){
         // determine result (error code or return value)
         return_val=EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, trpc_handle, trpc_encrypt);output_index+=4;
         // The reply must hold only the return code; any other length gives -3.
         if(output_index!=output_length) {
            System.err.println("SERVER_restoreNetworkFactoryDefaults"+": ERROR: output_index "+output_index +" != output_length "+output_length);
            return_val = -3;
         }
      }

      }
   return return_val;
   }
   /**
    * Cache for SERVER_restoreNetworkFactoryDefaults, shared by every call on this instance.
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
      /**
       * owner supplies the physical stub. run calls it only when trpc_use_backwards is 0, which is
       * the value the physical entry point passes.
       */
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
            result = owner.trpc_physical_trpc_blocking_SERVER_restoreNetworkFactoryDefaults( server_handle, username, password, nbticket);
         }
         if ( nbticket !=null ) {
            nbticket.finished( result );
         }
         /* drop the references held by this thread */
         free();
      }
   }
   /**
    * Physical restoreNetworkFactoryDefaults entry point. Both paths queue the worker with
    * addFunction, and only the ticketless path waits for the result.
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
            ticket.server_handle = handle;
            /* do the request in a thread */
            handle.addFunction( new trpc_physical_trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults( this, handle, username, password,ticket, trpc_use_backwards ) );
            nbticket=null;
         }
      }
      // return call result
      return result;
   }
	/**
	 * static thread that makes up the nonblocking portion of
	 * SERVER_saveConfiguration
	 */
	public static class trpc_nonblocking_SERVER_saveConfiguration
			extends Thread
	{
		/**
		 * Worker for the public saveConfiguration. filename reaches
		 * trpc_blocking_SERVER_saveConfiguration, which passes it with the handle's credentials as
		 * the physical call's filename.
		 */
		HarmonyServerHandle server_handle = null;
		byte[] filename = null;
		HarmonyNBTicket nbticket = null;
		int trpc_use_backwards = 0;
		private final HarmonySERVER outer;

		public trpc_nonblocking_SERVER_saveConfiguration(
				HarmonySERVER p_outer,
				HarmonyServerHandle p_server_handle, byte[] p_filename,
				HarmonyNBTicket p_nbticket, int p_trpc_use_backwards)
		{
			super("trpc_nonblocking_SERVER_saveConfiguration_thread");
			outer = p_outer;
			server_handle = p_server_handle;
			filename = p_filename;
			nbticket = p_nbticket;
			trpc_use_backwards = p_trpc_use_backwards;
		}

		public void free()
		{
			server_handle = null;
			filename = null;
			nbticket = null;
		}

		public void run()
		{
			int res = 0;
			if(trpc_use_backwards == 0)
			{
				res = outer.trpc_blocking_SERVER_saveConfiguration(
						server_handle, filename, nbticket);
			}
			else
			{
				res = (new BridgeSERVER()).saveConfiguration(server_handle,
						filename, nbticket);
			}
			// finished releases a caller blocked on the ticket; free runs afterwards.
			if(nbticket != null)
			{
				nbticket.finished(res);
			}
			free();
		}
	}

	/**
	 * The saveConfiguration procedure saves the configuration of the server
	 * to a file.
	 * 
	 * @param handle
	 *            HarmonyServerHandle to the server.
	 * @param filename
	 *            A buffer.
	 * @param nbticket
	 *            HarmonyNBTicket to be used with a non-blocking call (null for
	 *            a blocking call).
	 * @return Harmony status.
	 */
	public int saveConfiguration(HarmonyServerHandle handle, byte[] filename,
			HarmonyNBTicket nbticket)
	{
		// The method's result: the bridge's code, the worker's code read from the ticket, or 0 for
		// a non-blocking call.
		int res = 0;

		// Backwards mode comes from the handle; a null handle counts as not backwards.
		boolean trpc_use_backwards = false;

		if(handle != null)
		{
			trpc_use_backwards = handle.backwards;
		}

		boolean trpc_use_thread = false;
		if(!trpc_use_thread)
		{
			if(nbticket == null)
			{
				// do a blocking call
				if(trpc_use_backwards)
				{
					res = (new BridgeSERVER()).saveConfiguration(handle,
							filename, nbticket);
				}
				else
				{
					// translate blocking Harmony call to non-blocking
					// Harmony call
					HarmonyNBTicket dummyticket = new HarmonyNBTicket();
					// Started directly, not queued. The worker calls
					// trpc_blocking_SERVER_saveConfiguration, which queues the physical call and
					// waits.
					new trpc_nonblocking_SERVER_saveConfiguration(this, handle,
							filename, dummyticket, trpc_use_backwards ? 1 : 0)
							.start();
					dummyticket.block();
					dummyticket.cancel();
					double[] progress =
					{ 0 };
					int[] dummyret =
					{ 0 };
					int[] harmony_status =
					{ 0 };
					// The third array receives the worker's result code; the first two are filled
					// but the method does not return them.
					dummyticket.check_progress(progress, dummyret,
							harmony_status);
					res = harmony_status[0];
				}
			}
			else
			{
				// non-blocking
				res = 0;
				// The caller's ticket is linked to the handle before the worker starts.
				nbticket.server_handle = handle;
				new trpc_nonblocking_SERVER_saveConfiguration(this, handle,
						filename, nbticket, trpc_use_backwards ? 1 : 0).start();
			}
		}
		return res;
	}

	/**
	 * Performs the saveConfiguration RPC on the server and waits for its
	 * result.
	 * 
	 * @param handle
	 *            HarmonyServerHandle to the server.
	 * @param username
	 *            User name sent with the call (may be null).
	 * @param password
	 *            Password sent with the call (may be null).
	 * @param filename
	 *            Buffer containing the filename to which the configuration data
	 *            should be saved.
	 * @param nbticket
	 *            HarmonyNBTicket passed on to the socket call.
	 * @return Harmony status.
	 */
	public int trpc_physical_trpc_blocking_SERVER_saveConfiguration(
			HarmonyServerHandle handle, byte[] username, byte[] password,
			byte[] filename, HarmonyNBTicket nbticket)
	{
		// determine the size of and create an input buffer
		int input_index = 0;
		// tmplen collects one flag byte per argument, plus length and terminator for each non-null
		// string; input_length is then set from it.
		int input_length = 0;
		int tmplen = 0; // input length
		byte[] input = null;

		// process the output buffer
		int output_index = 0;
		int output_length = 0;
		byte[] output = null;

		// result
		int res1 = 0;

		boolean aborted = false;

		// constants
		String function_name = "SERVER_saveConfiguration";
		// Passed to the fingerprint lookup. md5sum_of_Outs is also sent with the call when the
		// cached value is not 1.
		String md5sum_of_Ins = "17be345bb1a1aba665cd2e68586235b4";
		String md5sum_of_Outs = "0be2bf3896033fdf16248ce51bf6a120";
		// Sent in place of md5sum_of_Outs once the fingerprint has matched.
		String null_print = "match";
		// Passed as the socket call's eighth argument; the other stubs pass 0 in that position
		// too.
		int trpc_use_udp = 0;

		// fingerprint the function
		if(handle != null
				&& trpc_blocking_SERVER_saveConfiguration_fingerprint == -1)
		{
			// The lookup runs only for a non-null handle with an uncached value.
			trpc_blocking_SERVER_saveConfiguration_fingerprint = handle
					.trpc_client_fingerprint_lookup(md5sum_of_Ins,
							md5sum_of_Outs);
		}

		// start of protected code
		if(trpc_blocking_SERVER_saveConfiguration_fingerprint == 0)
		{
			return -99; // function not exported
		}

		// -2 is reset so the lookup repeats next time. This call continues and sends
		// md5sum_of_Outs.
		if(trpc_blocking_SERVER_saveConfiguration_fingerprint == -2)
		{
			// look the fingerprint up again on the next call
			trpc_blocking_SERVER_saveConfiguration_fingerprint = -1;
		}
		if(handle == null)
		{
			return -12;
		}

		// lock the handle object (unlocks at end of this method)
		synchronized(handle.fish_state_mutex)
		{
			// The counter and settings are read after taking the handle's fish_state_mutex, which
			// stays held until decoding is done.
			long fish_counter = EFRPCUtility.getFishCounter(handle);
			int trpc_version = handle.trpc_version;
			int trpc_encryption = handle.encrypt;
			boolean trpc_use_unicode = handle.zero_terminator;

			// compute each parameter length: tag byte plus terminated string
			tmplen = 0;
			// Worked size: username null, password "pw" and filename "a.cfg" give 1 + (1 + 3) + (1
			// + 6) = 12 bytes.
			tmplen++;

			if(username != null)
			{
				tmplen += EFRPCUtility.bytestrlen(username) + 1;
			}
			tmplen++;

			if(password != null)
			{
				tmplen += EFRPCUtility.bytestrlen(password) + 1;
			}
			tmplen++;

			if(filename != null)
			{
				tmplen += EFRPCUtility.bytestrlen(filename) + 1;
			}

			// overall input buffer length
			input_length = tmplen;
			input_length += 0;

			// fill the input buffer
			if(input_length > 0)
			{
				input = new byte[input_length];
			}

			// The wire order is filename, password, username, the reverse of the parameter order.
			if(filename == null)
			{
				input[input_index++] = 0;
			}
			else
			{
				input[input_index++] = (byte)0x10;

				int strLength2 = EFRPCUtility.bytestrlen(filename);

				System.arraycopy(filename, 0, input, input_index, strLength2);

				// The filename is encrypted only when the version is at least 10 and
				// trpc_encryption is 1. Unlike the password and username below, version 12 and
				// later do not force it. With version 12 and trpc_encryption 0 the filename is
				// sent plain while both credentials are encrypted.
				if(trpc_version >= 10 && trpc_encryption == 1)
				{
					input[input_index + strLength2] = 0;
					for(int i = input_index; i < input_index + strLength2 + 1; i++)
					{
						input[i] = EFRPCUtility.encryptByte(input[i], handle);
					}
					input_index += strLength2 + 1;
				}
				else
				{
					input_index += strLength2;
					input[input_index++] = 0;
				}
			}
			if(password == null)
			{
				input[input_index++] = 0;
			}
			else
			{
				input[input_index++] = (byte)0x10;

				int strLength2 = EFRPCUtility.bytestrlen(password);
				System.arraycopy(password, 0, input, input_index, strLength2);
				// Versions below 12 follow trpc_encryption. From 12 the credentials are always
				// encrypted, and below 10 they never are.
				boolean useEncryptedStrings = (trpc_version < 12) ? (trpc_encryption == 1)
						: true;
				if(trpc_version >= 10 && useEncryptedStrings)
				{
					input[input_index + strLength2] = 0;
					for(int i = input_index; i < input_index + strLength2 + 1; i++)
					{
						input[i] = EFRPCUtility.encryptByte(input[i], handle);
					}
					input_index += strLength2 + 1;
				}
				else
				{
					input_index += strLength2;
					input[input_index++] = 0;
				}
			}
			if(username == null)
			{
				input[input_index++] = 0;
			}
			else
			{
				input[input_index++] = (byte)0x10;

				int strLength2 = EFRPCUtility.bytestrlen(username);
				System.arraycopy(username, 0, input, input_index, strLength2);
				boolean useEncryptedStrings = (trpc_version < 12) ? (trpc_encryption == 1)
						: true;
				if(trpc_version >= 10 && useEncryptedStrings)
				{
					input[input_index + strLength2] = 0;
					for(int i = input_index; i < input_index + strLength2 + 1; i++)
					{
						input[i] = EFRPCUtility.encryptByte(input[i], handle);
					}
					input_index += strLength2 + 1;
				}
				else
				{
					input_index += strLength2;
					input[input_index++] = 0;
				}
			}

			if(input_index != input_length)
			{
				System.err.println("SERVER_saveConfiguration: "
						+ "ERROR: input_index " + input_index
						+ " != input_length " + input_length);
			}

			int[] trpcstatus =
			{ 0 };
			if(aborted)
			{
				trpcstatus[0] = -89;
				output = null;
			}

			// call the socket function
			if(handle.m_socket == null)
			{
				trpcstatus[0] = -88; // no socket
				output = null;
			}
			if(trpcstatus[0] == 0)
			{
				// a matched fingerprint is sent as "match", otherwise the
				// outputs fingerprint is sent
				if(trpc_blocking_SERVER_saveConfiguration_fingerprint == 1)
				{
					output = handle.m_socket.trpc_call(function_name, input,
							trpcstatus, trpc_version, 1, 11, handle.timeout,
							trpc_use_udp, fish_counter, null_print, nbticket);
				}
				else
				{
					output = handle.m_socket.trpc_call(function_name, input,
							trpcstatus, trpc_version, 1, 11, handle.timeout,
							trpc_use_udp, fish_counter, md5sum_of_Outs,
							nbticket);
				}
			}

			if(output != null)
			{
				output_length = output.length;
			}
			else if(trpcstatus[0] >= 0)
			{
				trpcstatus[0] = -1030; // no output, though one was expected
			}

			if(trpcstatus[0] < 0)
			{
				// The negative status also becomes output_length, so the reply is not parsed. The
				// switch lists the same mapping as the other stubs, in a different order.
				output_length = trpcstatus[0];
				switch(trpcstatus[0])
				{
					case -1035:
						res1 = -60;
						break;
					case -2:
						res1 = -2;
						break;
					case -4:
						res1 = -99;
						break;
					case -1030:
						res1 = -10; // no output
						break;
					case -87:
						res1 = -24;
						break;
					case -88:
						res1 = -12; // no socket
						break;
					case -89:
						res1 = -41; // aborted
						break;
					case -90:
						res1 = -102;
						break;
					case -1027:
						res1 = -103;
						break;
					default:
						res1 = -100;
				}
			}

			// process the output parameters
			if(output_length >= 0)
			{
				long returnValue = EFRPCUtility.bufferToint32(output,
						output_index, trpc_version, handle, trpc_encryption);

				// bufferToint32's result is narrowed to int. The reply must end exactly after
				// these 4 bytes, or the result becomes -3.
				res1 = (int)returnValue;
				output_index += 4;

				if(output_index != output_length)
				{
					System.err.println("SERVER_saveConfiguration: ERROR: "
							+ "output_index " + output_index
							+ " != output_length " + output_length);
					res1 = -3; // output size mismatch
				}
			}
		}// unlock the handle object
		return res1;
	}

	/**
	 * Cache for SERVER_saveConfiguration, starting as not looked up.
	 */
	private int trpc_blocking_SERVER_saveConfiguration_fingerprint = -1;

	/**
	 * static thread that makes up the nonblocking portion of
	 * trpc_physical_SERVER_saveConfiguration
	 */
	public static class trpc_physical_trpc_nonblocking_SERVER_saveConfiguration
			extends Thread
	{
		/**
		 * Queued worker for the physical saveConfiguration. free clears its fields after the
		 * result has been reported.
		 */
		HarmonyServerHandle server_handle = null;
		byte[] username = null;
		byte[] password = null;
		byte[] filename = null;
		int trpc_use_backwards = 0;

		HarmonyNBTicket nbticket = null;
		private final HarmonySERVER outer;

		public trpc_physical_trpc_nonblocking_SERVER_saveConfiguration(
				HarmonySERVER p_outer,
				HarmonyServerHandle p_server_handle, byte[] p_username,
				byte[] p_password, byte[] p_filename,
				HarmonyNBTicket p_nbticket, int p_trpc_use_backwards)
		{
			super("trpc_physical_trpc_nonblocking_SERVER_saveConfiguration_thread");
			outer = p_outer;
			server_handle = p_server_handle;
			username = p_username;
			password = p_password;
			filename = p_filename;
			nbticket = p_nbticket;
			trpc_use_backwards = p_trpc_use_backwards;
		}

		public void free()
		{
			server_handle = null;
			username = null;
			password = null;
			filename = null;
			nbticket = null;
		}

		public void run()
		{
			int res = 0;
			// The physical entry point passes 0, so the stub path is taken.
			if(trpc_use_backwards == 0)
			{
				res = outer.trpc_physical_trpc_blocking_SERVER_saveConfiguration(
						server_handle, username, password, filename, nbticket);
			}
			if(nbticket != null)
			{
				nbticket.finished(res);
			}
			free();
		}
	}

	/**
	 * Takes care of the physical details of saveConfiguration.
	 * 
	 * @param server_handle
	 *            HarmonyServerHandle to the server.
	 * @param username
	 *            User name sent with the call (may be null).
	 * @param password
	 *            Password sent with the call (may be null).
	 * @param filename
	 *            Buffer containing the filename to which the configuration data
	 *            should be saved.
	 * @param nbticket
	 *            HarmonyNBTicket to be used with a non-blocking call (null for
	 *            a blocking call).
	 * @return Harmony status.
	 */
	public int trpc_physical_SERVER_saveConfiguration(
			HarmonyServerHandle server_handle, byte[] username, byte[] password,
			byte[] filename, HarmonyNBTicket nbticket)
	{
		// Physical saveConfiguration entry point. Both local flags are false, so the queued path
		// is used: it waits on a private ticket when there is no caller ticket, or returns 0 and
		// reports through the caller's ticket.
		int res = 0;
		boolean trpc_use_backwards = false;
		boolean trpc_use_thread = false;

		if(!(trpc_use_backwards || trpc_use_thread))
		{
			if(nbticket == null)
			{
				// blocking
				if(!trpc_use_backwards)
				{
					HarmonyNBTicket dummyticket = new HarmonyNBTicket();
					// The worker is queued on the handle, and block returns once it has called
					// finished.
					server_handle
							.addFunction(new trpc_physical_trpc_nonblocking_SERVER_saveConfiguration(
									this, server_handle, username, password,
									filename, dummyticket,
									trpc_use_backwards ? 1 : 0));
					dummyticket.block();
					dummyticket.cancel();
					double[] progress =
					{ 0 };
					int[] dummyret =
					{ 0 };
					int[] harmony_status =
					{ 0 };
					dummyticket.check_progress(progress, dummyret,
							harmony_status);
					res = harmony_status[0];
				}
			}
			else
			{
				// non-blocking
				res = 0;
				nbticket.server_handle = server_handle;
				server_handle
						.addFunction(new trpc_physical_trpc_nonblocking_SERVER_saveConfiguration(
								this, server_handle, username, password,
								filename, nbticket, trpc_use_backwards ? 1 : 0));
			}
		}

		return res;
	}

	/**
	 * static thread that makes up the nonblocking portion of
	 * SERVER_restoreConfiguration
	 */
	public static class trpc_nonblocking_SERVER_restoreConfiguration
			extends Thread
	{
		/**
		 * Worker for the public restoreConfiguration. Like the saveConfiguration worker, it calls
		 * the blocking wrapper, which adds the handle's credentials and queues the physical call.
		 */
		HarmonyServerHandle server_handle = null;
		byte[] filename = null;
		HarmonyNBTicket nbticket = null;
		int trpc_use_backwards = 0;
		private final HarmonySERVER outer;

		public trpc_nonblocking_SERVER_restoreConfiguration(
				HarmonySERVER p_outer,
				HarmonyServerHandle p_server_handle, byte[] p_filename,
				HarmonyNBTicket p_nbticket, int p_trpc_use_backwards)
		{
			super("trpc_nonblocking_SERVER_restoreConfiguration_thread");
			outer = p_outer;
			server_handle = p_server_handle;
			filename = p_filename;
			nbticket = p_nbticket;
			trpc_use_backwards = p_trpc_use_backwards;
		}

		public void free()
		{
			server_handle = null;
			filename = null;
			nbticket = null;
		}

		public void run()
		{
			int res = 0;
			if(trpc_use_backwards == 0)
			{
				res = outer.trpc_blocking_SERVER_restoreConfiguration(
						server_handle, filename, nbticket);
			}
			else
			{
				res = (new BridgeSERVER()).restoreConfiguration(server_handle,
						filename, nbticket);
			}
			if(nbticket != null)
			{
				nbticket.finished(res);
			}
			free();
		}
	}

	/**
	 * The restoreConfiguration procedure loads the configuration of the
	 * server from a file.
	 * 
	 * @param handle
	 *            HarmonyServerHandle to the server.
	 * @param filename
	 *            A buffer.
	 * @param nbticket
	 *            HarmonyNBTicket to be used with a non-blocking call (null for
	 *            a blocking call).
	 * @return Harmony status.
	 */
	public int restoreConfiguration(HarmonyServerHandle handle,
			byte[] filename, HarmonyNBTicket nbticket)
	{
		int res = 0;

		// Backwards mode is read from the handle only when one is given.
		boolean trpc_use_backwards = false;

		if(handle != null)
		{
			trpc_use_backwards = handle.backwards;
		}

		boolean trpc_use_thread = false;
		if(!trpc_use_thread)
		{
			if(nbticket == null)
			{
				// do a blocking call
				if(trpc_use_backwards)
				{
					res = (new BridgeSERVER()).restoreConfiguration(handle,
							filename, nbticket);
				}
				else
				{
					// translate blocking Harmony call to non-blocking
					// Harmony call
					HarmonyNBTicket dummyticket = new HarmonyNBTicket();
					// The worker is started directly. Its forward path queues the physical call
					// and waits for it.
					new trpc_nonblocking_SERVER_restoreConfiguration(this,
							handle, filename, dummyticket,
							trpc_use_backwards ? 1 : 0).start();
					dummyticket.block();
					dummyticket.cancel();
					double[] progress =
					{ 0 };
					int[] dummyret =
					{ 0 };
					int[] harmony_status =
					{ 0 };
					dummyticket.check_progress(progress, dummyret,
							harmony_status);
					res = harmony_status[0];
				}
			}
			else
			{
				// non-blocking
				res = 0;
				nbticket.server_handle = handle;
				new trpc_nonblocking_SERVER_restoreConfiguration(this, handle,
						filename, nbticket, trpc_use_backwards ? 1 : 0)
						.start();
			}
		}
		return res;
	}

	/**
	 * Performs the restoreConfiguration RPC on the server and waits for its
	 * result.
	 * 
	 * @param handle
	 *            HarmonyServerHandle to the server.
	 * @param username
	 *            User name sent with the call (may be null).
	 * @param password
	 *            Password sent with the call (may be null).
	 * @param filename
	 *            Buffer containing the filename of a configuration data file.
	 * @param nbticket
	 *            HarmonyNBTicket passed on to the socket call.
	 * @return Harmony status.
	 */
	public int trpc_physical_trpc_blocking_SERVER_restoreConfiguration(
			HarmonyServerHandle handle, byte[] username, byte[] password,
			byte[] filename, HarmonyNBTicket nbticket)
	{
		// determine the size of and create an input buffer
		int input_index = 0;
		// Sizes follow the same rules as saveConfiguration: one flag byte per argument, plus
		// length and terminator for each non-null string.
		int input_length = 0;
		int tmplen = 0; // input length
		byte[] input = null;

		// process the output buffer
		int output_index = 0;
		int output_length = 0;
		byte[] output = null;

		// result
		int res1 = 0;

		boolean aborted = false;

		// constants
		String function_name = "SERVER_restoreConfiguration";
		// Lookup strings for SERVER_restoreConfiguration. md5sum_of_Outs doubles as the string
		// sent when the fingerprint did not match.
		String md5sum_of_Ins = "36e221f9c27e28d0bb0dfdf26821e314";
		String md5sum_of_Outs = "d7018d27d634de3b2f75be0749e5f592";
		String null_print = "match";
		int trpc_use_udp = 0;

		// fingerprint the function
		if(handle != null
				&& trpc_blocking_SERVER_restoreConfiguration_fingerprint == -1)
		{
			trpc_blocking_SERVER_restoreConfiguration_fingerprint = handle
					.trpc_client_fingerprint_lookup(md5sum_of_Ins,
							md5sum_of_Outs);
		}

		// start of protected code
		if(trpc_blocking_SERVER_restoreConfiguration_fingerprint == 0)
		{
			return -99; // function not exported
		}

		// -2 is cleared to -1 so the next call repeats the lookup.
		if(trpc_blocking_SERVER_restoreConfiguration_fingerprint == -2)
		{
			// look the fingerprint up again on the next call
			trpc_blocking_SERVER_restoreConfiguration_fingerprint = -1;
		}
		if(handle == null)
		{
			return -12;
		}

		// lock the handle object (unlocks at end of this method)
		synchronized(handle.fish_state_mutex)
		{
			long fish_counter = EFRPCUtility.getFishCounter(handle);
			int trpc_version = handle.trpc_version;
			int trpc_encryption = handle.encrypt;
			boolean trpc_use_unicode = handle.zero_terminator;

			// compute each parameter length: tag byte plus terminated string
			tmplen = 0;
			tmplen++;

			if(username != null)
			{
				tmplen += EFRPCUtility.bytestrlen(username) + 1;
			}
			tmplen++;

			if(password != null)
			{
				tmplen += EFRPCUtility.bytestrlen(password) + 1;
			}
			tmplen++;

			if(filename != null)
			{
				tmplen += EFRPCUtility.bytestrlen(filename) + 1;
			}

			// overall input buffer length
			input_length = tmplen;
			input_length += 0;

			// fill the input buffer
			if(input_length > 0)
			{
				input = new byte[input_length];
			}

			// The wire order is filename, password, username. For filename "c" with both
			// credentials null, the request is 0x10, c, 0, 0x00, 0x00: five bytes.
			if(filename == null)
			{
				input[input_index++] = 0;
			}
			else
			{
				input[input_index++] = (byte)0x10;

				int strLength2 = EFRPCUtility.bytestrlen(filename);

				System.arraycopy(filename, 0, input, input_index, strLength2);

				// Filename encryption depends only on the version being 10 or later and
				// trpc_encryption being 1, without the version-12 rule used for the credentials.
				if(trpc_version >= 10 && trpc_encryption == 1)
				{
					input[input_index + strLength2] = 0;
					for(int i = input_index; i < input_index + strLength2 + 1; i++)
					{
						input[i] = EFRPCUtility.encryptByte(input[i], handle);
					}
					input_index += strLength2 + 1;
				}
				else
				{
					input_index += strLength2;
					input[input_index++] = 0;
				}
			}
			if(password == null)
			{
				input[input_index++] = 0;
			}
			else
			{
				input[input_index++] = (byte)0x10;

				int strLength2 = EFRPCUtility.bytestrlen(password);
				System.arraycopy(password, 0, input, input_index, strLength2);
				// The credentials follow the version rule: plain below 10, per trpc_encryption for
				// 10 and 11, encrypted from 12.
				boolean useEncryptedStrings = (trpc_version < 12) ? (trpc_encryption == 1)
						: true;
				if(trpc_version >= 10 && useEncryptedStrings)
				{
					input[input_index + strLength2] = 0;
					for(int i = input_index; i < input_index + strLength2 + 1; i++)
					{
						input[i] = EFRPCUtility.encryptByte(input[i], handle);
					}
					input_index += strLength2 + 1;
				}
				else
				{
					input_index += strLength2;
					input[input_index++] = 0;
				}
			}
			if(username == null)
			{
				input[input_index++] = 0;
			}
			else
			{
				input[input_index++] = (byte)0x10;

				int strLength2 = EFRPCUtility.bytestrlen(username);
				System.arraycopy(username, 0, input, input_index, strLength2);
				boolean useEncryptedStrings = (trpc_version < 12) ? (trpc_encryption == 1)
						: true;
				if(trpc_version >= 10 && useEncryptedStrings)
				{
					input[input_index + strLength2] = 0;
					for(int i = input_index; i < input_index + strLength2 + 1; i++)
					{
						input[i] = EFRPCUtility.encryptByte(input[i], handle);
					}
					input_index += strLength2 + 1;
				}
				else
				{
					input_index += strLength2;
					input[input_index++] = 0;
				}
			}

			if(input_index != input_length)
			{
				System.err.println("SERVER_restoreConfiguration: "
						+ "ERROR: input_index " + input_index
						+ " != input_length " + input_length);
			}

			int[] trpcstatus =
			{ 0 };
			if(aborted)
			{
				trpcstatus[0] = -89;
				output = null;
			}

			// call the socket function
			if(handle.m_socket == null)
			{
				trpcstatus[0] = -88; // no socket
				output = null;
			}
			if(trpcstatus[0] == 0)
			{
				// a matched fingerprint is sent as "match", otherwise the
				// outputs fingerprint is sent
				if(trpc_blocking_SERVER_restoreConfiguration_fingerprint == 1)
				{
					output = handle.m_socket.trpc_call(function_name, input,
							trpcstatus, trpc_version, 1, 11, handle.timeout,
							trpc_use_udp, fish_counter, null_print, nbticket);
				}
				else
				{
					output = handle.m_socket.trpc_call(function_name, input,
							trpcstatus, trpc_version, 1, 11, handle.timeout,
							trpc_use_udp, fish_counter, md5sum_of_Outs,
							nbticket);
				}
			}

			if(output != null)
			{
				output_length = output.length;
			}
			else if(trpcstatus[0] >= 0)
			{
				trpcstatus[0] = -1030; // no output, though one was expected
			}

			if(trpcstatus[0] < 0)
			{
				// A failed call stores its negative status as output_length, so the decoding step
				// below is skipped.
				output_length = trpcstatus[0];
				switch(trpcstatus[0])
				{
					case -1035:
						res1 = -60;
						break;
					case -2:
						res1 = -2;
						break;
					case -4:
						res1 = -99;
						break;
					case -1030:
						res1 = -10; // no output
						break;
					case -87:
						res1 = -24;
						break;
					case -88:
						res1 = -12; // no socket
						break;
					case -89:
						res1 = -41; // aborted
						break;
					case -90:
						res1 = -102;
						break;
					case -1027:
						res1 = -103;
						break;
					default:
						res1 = -100;
				}
			}

			// process the output parameters
			if(output_length >= 0)
			{
				long returnValue = EFRPCUtility.bufferToint32(output,
						output_index, trpc_version, handle, trpc_encryption);

				res1 = (int)returnValue;
				output_index += 4;

				if(output_index != output_length)
				{
					System.err.println("SERVER_restoreConfiguration: ERROR: "
							+ "output_index " + output_index
							+ " != output_length " + output_length);
					res1 = -3; // output size mismatch
				}
			}
		}// unlock the handle object
		return res1;
	}

	/**
	 * Cache for SERVER_restoreConfiguration.
	 */
	private int trpc_blocking_SERVER_restoreConfiguration_fingerprint = -1;

// Thread class for the nonblocking version of restoreConfiguration
 public static class trpc_physical_trpc_nonblocking_SERVER_restoreConfiguration extends Thread
 {
  /**
   * Static queued worker for the physical restoreConfiguration. my is the HarmonySERVER whose stub
   * it calls.
   */
  private final HarmonySERVER my;
  HarmonyServerHandle server_handle; 
  byte [] username; 
  byte [] password; 
  byte [] filename; 
  HarmonyNBTicket nbticket; 
  int trpc_use_backwards;
  public trpc_physical_trpc_nonblocking_SERVER_restoreConfiguration (HarmonySERVER my, HarmonyServerHandle server_handle, byte [] username, byte [] password, byte [] filename, HarmonyNBTicket nbticket, int trpc_use_backwards)
  {
   super ("trpc_physical_trpc_nonblocking_SERVER_restoreConfiguration_thread");
   this.my = my;
   this.server_handle = server_handle;
   this.username = username;
   this.password = password;
   this.filename = filename;
   this.nbticket = nbticket;
   this.trpc_use_backwards = trpc_use_backwards;
  }

  public void free ()
  {
   server_handle = null;
   username = null;
   password = null;
   filename = null;
   nbticket = null;
  }

  public void run ()
  {
   int result = 0;

   if (trpc_use_backwards == 0) //Forward
    result = my.trpc_physical_trpc_blocking_SERVER_restoreConfiguration (server_handle, username, password, filename, nbticket);

   if (nbticket != null)
   {
    nbticket.finished (result);
   }

   free();
  }
 }

// Secret physical twin of nonphysical restoreConfiguration.
// It makes either a blocking or nonblocking trpc call, depending
// on NBTicket input parameter

 public int trpc_physical_SERVER_restoreConfiguration (HarmonyServerHandle server_handle, byte [] username, byte [] password, byte [] filename, HarmonyNBTicket nbticket)
 {
  // Physical restoreConfiguration entry point. fishC and trpc_use_backwards are fixed at 0, so
  // control reaches the queued path. With the caller's ticket it returns 0 after queuing;
  // otherwise it queues with a temporary ticket and waits for the code.
  int result = 0;
  int fishC = 0;
  int trpc_use_backwards = 0;

  if (fishC != 0)
   result = fishC;
  else
  {
   if (trpc_use_backwards == 0)
   {

    if (nbticket != null)
    {
 
     // Make nonblocking call
     result = 0;
     nbticket.server_handle = server_handle;
     server_handle.addFunction(new trpc_physical_trpc_nonblocking_SERVER_restoreConfiguration(this, server_handle, username, password, filename, nbticket, trpc_use_backwards));
    }
    else
    {
     // Create a temporary nonblocking ticket
     HarmonyNBTicket nbtemp = new HarmonyNBTicket();
     trpc_physical_trpc_nonblocking_SERVER_restoreConfiguration restoreThread = new trpc_physical_trpc_nonblocking_SERVER_restoreConfiguration (this, server_handle, username, password, filename, nbtemp, trpc_use_backwards);
     // Queued with addFunction. The wait below ends when the worker reports through nbtemp.
     server_handle.addFunction (restoreThread);

     // Block on its block() method
     nbtemp.block ();
     nbtemp.cancel ();

     // Get error (result) from it
     double [] progress = new double [1];
     int [] read = new int [1];
     int [] status = new int [1];
     nbtemp.check_progress (progress, read, status);
     restoreThread = null;
     result = status[0];
    }
   }
  }
  return result;
 }

// Thread class for the nonblocking version of getConfigPageFilename
 public static class trpc_nonblocking_SERVER_getConfigPageFilename extends Thread
 {
  /**
   * Worker for getConfigPageFilename. filename is a one-slot holder that the stub fills with the
   * returned string.
   */
  private final HarmonySERVER my;
  HarmonyServerHandle server_handle; 
  byte [][] filename;
  HarmonyNBTicket nbticket; 
  int trpc_use_backwards;

  public trpc_nonblocking_SERVER_getConfigPageFilename (HarmonySERVER my, HarmonyServerHandle server_handle, byte [][] filename, HarmonyNBTicket nbticket, int trpc_use_backwards)
  {
   super ("trpc_nonblocking_SERVER_getConfigPageFilename_thread");
   this.my = my;
   this.server_handle = server_handle;
   this.filename = filename;
   this.nbticket = nbticket;
   this.trpc_use_backwards = trpc_use_backwards;
  }

  public void free ()
  {
   server_handle = null;
   filename = null;
   nbticket = null;
  }

  public void run ()
  {
   int result = 0;

   if (trpc_use_backwards == 0) //Forward
    result = my.trpc_blocking_SERVER_getConfigPageFilename (server_handle, filename, nbticket);
   else //Backwards
    result = (new BridgeSERVER()).getConfigPageFilename (server_handle, filename, nbticket);

   if (nbticket != null)
   {
    nbticket.finished (result);
   }

   free();
  }
 }

// nonphysical wrapper for the secretly physical getConfigPageFilename

 public int getConfigPageFilename (HarmonyServerHandle server_handle, byte [][] filename, HarmonyNBTicket nbticket)
 {
  // Public getConfigPageFilename. With a ticket the worker is queued and 0 returned. Without one,
  // a backwards handle goes to the bridge and other handles get a directly started worker, waited
  // on through a temporary ticket.
  int result = 0;
  int init = 0;
  int trpc_use_backwards = 0;

  // If this nonphysical call is being made to a trpc backwards server, control
  // should be passed to bridge.
  if (server_handle != null && server_handle.backwards == true)
   trpc_use_backwards = 1;

  if (init != 0)
   result = init;
  else
  {
   if (nbticket != null)
   {
    // Make nonblocking call
    result = 0;
    nbticket.server_handle = server_handle;
    server_handle.addFunction(new trpc_nonblocking_SERVER_getConfigPageFilename(this, server_handle, filename, nbticket, trpc_use_backwards));
   }
   else
   {
    if (trpc_use_backwards != 0) //Backwards
     result = (new BridgeSERVER()).getConfigPageFilename (server_handle, filename, nbticket);
    else //Forward
    {
     // Create a temporary nonblocking ticket
     HarmonyNBTicket nbtemp = new HarmonyNBTicket();
     trpc_nonblocking_SERVER_getConfigPageFilename getThread = new trpc_nonblocking_SERVER_getConfigPageFilename (this, server_handle, filename, nbtemp, trpc_use_backwards);
     getThread.start ();

     // Block on its block() method
     nbtemp.block ();
     nbtemp.cancel ();

     // Get error (result) from it
     double [] progress = new double [1];
     int [] read = new int [1];
     int [] status = new int [1];
     nbtemp.check_progress (progress, read, status);
     getThread = null;
     result = status[0];
    }
   }
  }
  return result;
 }

// blocking stub (or client function) for the getConfigPageFilename

 private int trpc_blocking_SERVER_getConfigPageFilename_fingerprint = -1;
 /**
  * Blocking SERVER_getConfigPageFilename stub. The request is a single presence byte for filename.
  * The reply holds a 4-byte return code and, when present, a string decoded into filename[0].
  */
 public int trpc_blocking_SERVER_getConfigPageFilename (HarmonyServerHandle server_handle, byte [][] filename, HarmonyNBTicket nbticket)
 {
  int result = 0;
  int input_length = 0;
  int input_index = 0;
  int output_length = 0;
  int output_index = 0;
  byte [] input_buffer = null;
  byte [] output_buffer = null;
  int trpc_argNum = 0;
  long fishCounter = -1;
  int trpc_version = 0;
  int encrypt = 0;
  // Copied from the handle's zero_terminator and passed to bufferToString, which uses it when
  // reading the returned string.
  boolean use_zilkey_string = false;
  String md5_name = "91ba1f0a0d7641542aec1273bf46679f";
  String md5_arg = "6dc20bde2d4d297ecda10f6d3023cabb";

  // Have fingerprint
  if(trpc_blocking_SERVER_getConfigPageFilename_fingerprint == -1)
  {
   trpc_blocking_SERVER_getConfigPageFilename_fingerprint = server_handle.trpc_client_fingerprint_lookup(md5_name, md5_arg);
  }
  // A cached 0 returns -99 immediately on every call.
  if (trpc_blocking_SERVER_getConfigPageFilename_fingerprint == 0)
  {
   return -99; //No such function on the server
  }
  if (trpc_blocking_SERVER_getConfigPageFilename_fingerprint == -2)
  {
   trpc_blocking_SERVER_getConfigPageFilename_fingerprint = -1; //No fingerprint found; look it up again next time
  }


  if (server_handle == null)
  {
   return -12; // INVALIDSERVERHANDLE;
  }

  synchronized(server_handle.fish_state_mutex)
  {
   fishCounter = EFRPCUtility.getFishCounter(server_handle);
   trpc_version = server_handle.trpc_version;

   encrypt = server_handle.encrypt;
   use_zilkey_string = server_handle.zero_terminator;
   input_length = input_length + 0 /* char */;
   char no_export = '\0';
   // The request is one byte: 16 when a filename holder is given, 0 otherwise.
   input_length++;
   input_length = input_length + 0 /* byte[][] */;
   if (input_length > 0)
   {
    input_buffer = new byte[input_length];
   }

   if (filename == null)
   {
    // A missing holder marks trpc_argNum. That later sets status -89 and gives return code -41
    // without contacting the server.
    trpc_argNum |= 1;
    input_buffer[input_index] = 0;    //Set boolean which indicates "null pointer".
    input_index++;
   }
   else
   {
    input_buffer[input_index] = 16;   // boolean indicating non null pointer
    input_index++;
   }

  if (input_index != input_length)
  {
   System.err.println("SERVER_getConfigPageFilename: ERROR: input_index " + input_index + " != input_length " + input_length);
  }

  int [] trpc_errors = new int [1];
  trpc_errors[0] = 0;
  if (trpc_argNum != 0)
  {
   trpc_errors[0] = -89;  //Array in notNULL mode should not have null array elements
   output_buffer = null;
  }

  if (server_handle.m_socket == null)
  {
   trpc_errors[0] = -88;  //Non-matching SocketType and trpcType
   output_buffer = null;
  }

  if(trpc_errors[0] == 0)
  {
   if (trpc_blocking_SERVER_getConfigPageFilename_fingerprint == 1)
   { // "Match" So far
    // Make the call over the socket without specifying user digest
    output_buffer = server_handle.m_socket.trpc_call("SERVER_getConfigPageFilename", input_buffer, trpc_errors, trpc_version, 1, 11, server_handle.timeout, 0, fishCounter, "match", nbticket);
   }
   else
   {
    // No match, fall back to using user digest
    output_buffer = server_handle.m_socket.trpc_call("SERVER_getConfigPageFilename", input_buffer, trpc_errors, trpc_version, 1, 11, server_handle.timeout, 0, fishCounter, md5_arg, nbticket);
   }
  }

  if(output_buffer != null)
  {
   output_length = output_buffer.length;
  }
  else if (trpc_errors[0] >= 0)
   trpc_errors[0] = -1030;  // Unknown exception thrown

  if (trpc_errors[0] < 0)
  {
    // Negative statuses follow the shared table; for instance, -1035 returns -60.
    output_length = trpc_errors[0];
    if (trpc_errors[0] == -2) /* NBSTATUSCANCEL */
     result = -2;  //Operation Cancelled
    else if (trpc_errors[0] == -4) /* NBSTATUSNOFUNCTION  */
     result = -99;  //No such function on the server
    else if (trpc_errors[0] == -90) /* ITERATORILLEGAL */
     result = -102;  //Iterator requested is not valid.
    else if (trpc_errors[0] == -1027) /* NBSTATUSNOMORE */
     result = -103;  //No more records
    else if (trpc_errors[0] == -1030) /* NBSTATUSUNKNOWNEXCEPTION */
     result = -10;  //Unknown exception thrown
    else if (trpc_errors[0] == -1035) /* NBSTATUSHARMONYAUTHENTICATIONFAILED */
     result = -60;  //Authentication failure
    else if (trpc_errors[0] == -89) /* NBSTATUSNULLPOINTER */
     result = -41;  //Array in notNULL mode should not have null array elements
    else if (trpc_errors[0] == -88) /* NBSTATUSINVALIDTRPCCALLTYPE */
     result = -12;  //Invalid server handle
    else if (trpc_errors[0] == -87) /* NBSTATUSINVALIDNEGARRAYLEN */
     result = -24;  //Invalid length for array
    else
    result = -100;  //Strange Java exception
  }

  if (output_length>=0)  //check errors
  {
   //READ RETURN VALUE
   result = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
    output_index = output_index + 4;
   //READ VAR1
   if (filename != null)
   {
    // A 0 presence byte leaves filename[0] null.
    if (output_buffer[output_index++] == 0)
    {
     filename[0] = null;
    }
    else
    {
     int[] filename_len_result = new int[1];
     // bufferToString reports how many reply bytes the string used through filename_len_result,
     // and that count moves the cursor past it.
     filename[0] = EFRPCUtility.bufferToString(output_buffer, output_index, use_zilkey_string, trpc_version, server_handle, filename_len_result, encrypt);
     output_index += filename_len_result[0];
    }
   }
   else if (output_buffer[output_index++] != 0)
   {
    int[] filename_len_result = new int[1];
    output_index += filename_len_result[0];
   }

   // Make sure we have reached the end of our buffer
   if (output_index != output_length)
   {
    System.err.println("SERVER_getConfigPageFilename: ERROR: output_index " + output_index + " != output_length " + output_length);
    result = -3; // FAILEDTOREADALLDATA;
   }
  }
  }

  // Return result
  return result;
 }

// Thread class for the nonblocking version of getSystemDate
 public static class trpc_nonblocking_SERVER_getSystemDate extends Thread
 {
  /**
   * Worker for getSystemDate. month, day and year are one-slot arrays that the stub writes into.
   */
  private final HarmonySERVER my;
  HarmonyServerHandle server_handle; 
  int [] month; 
  int [] day; 
  int [] year; 
  HarmonyNBTicket nbticket; 
  int trpc_use_backwards;
  public trpc_nonblocking_SERVER_getSystemDate (HarmonySERVER my, HarmonyServerHandle server_handle, int [] month, int [] day, int [] year, HarmonyNBTicket nbticket, int trpc_use_backwards)
  {
   super ("trpc_nonblocking_SERVER_getSystemDate_thread");
   this.my = my;
   this.server_handle = server_handle;
   this.month = month;
   this.day = day;
   this.year = year;
   this.nbticket = nbticket;
   this.trpc_use_backwards = trpc_use_backwards;
  }

  public void free ()
  {
   server_handle = null;
   nbticket = null;
  }

  public void run ()
  {
   int result = 0;

   if (trpc_use_backwards == 0) //Forward
    result = my.trpc_blocking_SERVER_getSystemDate (server_handle, month, day, year, nbticket);
   else //Backwards
    result = (new BridgeSERVER()).getSystemDate (server_handle, month, day, year, nbticket);

   if (nbticket != null)
   {
    nbticket.finished (result);
   }

   free();
  }
 }

// nonphysical wrapper for the secretly physical getSystemDate

 public int getSystemDate (HarmonyServerHandle server_handle, int [] month, int [] day, int [] year, HarmonyNBTicket nbticket)
 {
  // Public getSystemDate, routed like getConfigPageFilename: a queued worker and 0 with a ticket,
  // the bridge for a blocking backwards call, otherwise a started worker waited on through a
  // temporary ticket.
  int result = 0;
  int init = 0;
  int trpc_use_backwards = 0;

  // If this nonphysical call is being made to a trpc backwards server, control
  // should be passed to bridge.
  if (server_handle != null && server_handle.backwards == true)
   trpc_use_backwards = 1;

  if (init != 0)
   result = init;
  else
  {
   if (nbticket != null)
   {
    // Make nonblocking call
    result = 0;
    nbticket.server_handle = server_handle;
    server_handle.addFunction(new trpc_nonblocking_SERVER_getSystemDate(this, server_handle, month, day, year, nbticket, trpc_use_backwards));
   }
   else
   {
    if (trpc_use_backwards != 0) //Backwards
     result = (new BridgeSERVER()).getSystemDate (server_handle, month, day, year, nbticket);
    else //Forward
    {
     // Create a temporary nonblocking ticket
     HarmonyNBTicket nbtemp = new HarmonyNBTicket();
     trpc_nonblocking_SERVER_getSystemDate getThread = new trpc_nonblocking_SERVER_getSystemDate (this, server_handle, month, day, year, nbtemp, trpc_use_backwards);
     getThread.start ();

     // Block on its block() method
     nbtemp.block ();
     nbtemp.cancel ();

     // Get error (result) from it
     double [] progress = new double [1];
     int [] read = new int [1];
     int [] status = new int [1];
     nbtemp.check_progress (progress, read, status);
     getThread = null;
     result = status[0];
    }
   }
  }
  return result;
 }

// blocking stub (or client function) for the getSystemDate

 private int trpc_blocking_SERVER_getSystemDate_fingerprint = -1;
 /**
  * Blocking SERVER_getSystemDate stub. It sends three presence bytes. It reads back a 4-byte
  * return code, then for each of year, day and month a presence byte and, when present, a 4-byte
  * value.
  */
 public int trpc_blocking_SERVER_getSystemDate (HarmonyServerHandle server_handle, int [] month, int [] day, int [] year, HarmonyNBTicket nbticket)
 {
  int result = 0;
  int input_length = 0;
  int input_index = 0;
  int output_length = 0;
  int output_index = 0;
  byte [] input_buffer = null;
  byte [] output_buffer = null;
  int trpc_argNum = 0;
  long fishCounter = -1;
  int trpc_version = 0;
  int encrypt = 0;
  String md5_name = "1b4ccb2c9a31240a7c0ff65050cb79a4";
  String md5_arg = "30e8d3519b8f494fbbe0f1a9f8b8031e";

  // Have fingerprint
  if(trpc_blocking_SERVER_getSystemDate_fingerprint == -1 && server_handle != null)
  {
   trpc_blocking_SERVER_getSystemDate_fingerprint = server_handle.trpc_client_fingerprint_lookup(md5_name, md5_arg);
  }
  if (trpc_blocking_SERVER_getSystemDate_fingerprint == 0)
  {
   return -99; //No such function on the server
  }
  if (trpc_blocking_SERVER_getSystemDate_fingerprint == -2)
  {
   trpc_blocking_SERVER_getSystemDate_fingerprint = -1; //No fingerprint found; look it up again next time
  }


  if (server_handle == null)
  {
   return -12; // INVALIDSERVERHANDLE;
  }

  synchronized(server_handle.fish_state_mutex)
  {
   fishCounter = EFRPCUtility.getFishCounter(server_handle);
   trpc_version = server_handle.trpc_version;

   encrypt = server_handle.encrypt;
   boolean use_zilkey_string = server_handle.zero_terminator;
   input_length = input_length + 0 /* char */;
   char no_export = '\0';
   // Each output contributes one byte, so the request is 3 bytes.
   input_length++;
   input_length = input_length + 0 /* int[] */;
   no_export = 0;
   input_length++;
   input_length = input_length + 0 /* int[] */;
   no_export = 0;
   input_length++;
   input_length = input_length + 0 /* int[] */;
   if (input_length > 0)
   {
    input_buffer = new byte[input_length];
   }

   // Arguments go over the wire in the order year, day, month
   if (year == null)
   {
    // Any null output array sets trpc_argNum, so status -89 stops the call and the result is -41.
    trpc_argNum |= 1;
    input_buffer[input_index] = 0;    //Set boolean which indicates "null pointer".
    input_index++;
   }
   else
   {
    input_buffer[input_index] = 16;   // boolean indicating non null pointer
    input_index++;
   }

   if (day == null)
   {
    trpc_argNum |= 1;
    input_buffer[input_index] = 0;    //Set boolean which indicates "null pointer".
    input_index++;
   }
   else
   {
    input_buffer[input_index] = 16;   // boolean indicating non null pointer
    input_index++;
   }

   if (month == null)
   {
    trpc_argNum |= 1;
    input_buffer[input_index] = 0;    //Set boolean which indicates "null pointer".
    input_index++;
   }
   else
   {
    input_buffer[input_index] = 16;   // boolean indicating non null pointer
    input_index++;
   }

  if (input_index != input_length)
  {
   System.err.println("SERVER_getSystemDate: ERROR: input_index " + input_index + " != input_length " + input_length);
  }

  int [] trpc_errors = new int [1];
  trpc_errors[0] = 0;
  if (trpc_argNum != 0)
  {
   trpc_errors[0] = -89;  //Array in notNULL mode should not have null array elements
   output_buffer = null;
  }

  if (server_handle.m_socket == null)
  {
   trpc_errors[0] = -88;  //Non-matching SocketType and trpcType
   output_buffer = null;
  }

  if(trpc_errors[0] == 0)
  {
   if (trpc_blocking_SERVER_getSystemDate_fingerprint == 1)
   { // "Match" So far
    // Make the call over the socket without specifying user digest
    output_buffer = server_handle.m_socket.trpc_call("SERVER_getSystemDate", input_buffer, trpc_errors, trpc_version, 1, 11, server_handle.timeout, 0, fishCounter, "match", nbticket);
   }
   else
   {
    // No match, fall back to using user digest
    output_buffer = server_handle.m_socket.trpc_call("SERVER_getSystemDate", input_buffer, trpc_errors, trpc_version, 1, 11, server_handle.timeout, 0, fishCounter, md5_arg, nbticket);
   }
  }

  if(output_buffer != null)
  {
   output_length = output_buffer.length;
  }
  else if (trpc_errors[0] >= 0)
   trpc_errors[0] = -1030;  // Unknown exception thrown

  if (trpc_errors[0] < 0)
  {
    output_length = trpc_errors[0];
    if (trpc_errors[0] == -2) /* NBSTATUSCANCEL */
     result = -2;  //Operation Cancelled
    else if (trpc_errors[0] == -4) /* NBSTATUSNOFUNCTION  */
     result = -99;  //No such function on the server
    else if (trpc_errors[0] == -90) /* ITERATORILLEGAL */
     result = -102;  //Iterator requested is not valid.
    else if (trpc_errors[0] == -1027) /* NBSTATUSNOMORE */
     result = -103;  //No more records
    else if (trpc_errors[0] == -1030) /* NBSTATUSUNKNOWNEXCEPTION */
     result = -10;  //Unknown exception thrown
    else if (trpc_errors[0] == -1035) /* NBSTATUSHARMONYAUTHENTICATIONFAILED */
     result = -60;  //Authentication failure
    else if (trpc_errors[0] == -89) /* NBSTATUSNULLPOINTER */
     result = -41;  //Array in notNULL mode should not have null array elements
    else if (trpc_errors[0] == -88) /* NBSTATUSINVALIDTRPCCALLTYPE */
     result = -12;  //Invalid server handle
    else if (trpc_errors[0] == -87) /* NBSTATUSINVALIDNEGARRAYLEN */
     result = -24;  //Invalid length for array
    else
    result = -100;  //Strange Java exception
  }

  // With all three values present the reply is 4 + 3 × 5 = 19 bytes. A value the server marks
  // absent removes 4 of them and leaves that array untouched.
  if (output_length>=0)  //check errors
  {
   //READ RETURN VALUE
   result = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
    output_index = output_index + 4;
   //READ VAR1
   if (year != null)
   {
    // A nonzero presence byte is followed by the year as a 4-byte int; day and month follow the
    // same pattern in that order.
    if (output_buffer[output_index++] != 0)
    {
     year[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
     output_index += 4;
    }
   }
   else if (output_buffer[output_index++] != 0)
   {
    output_index += 4;
   }

   //READ VAR2
   if (day != null)
   {
    if (output_buffer[output_index++] != 0)
    {
     day[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
     output_index += 4;
    }
   }
   else if (output_buffer[output_index++] != 0)
   {
    output_index += 4;
   }

   //READ VAR3
   if (month != null)
   {
    if (output_buffer[output_index++] != 0)
    {
     month[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
     output_index += 4;
    }
   }
   else if (output_buffer[output_index++] != 0)
   {
    output_index += 4;
   }

   // Make sure we have reached the end of our buffer
   if (output_index != output_length)
   {
    System.err.println("SERVER_getSystemDate: ERROR: output_index " + output_index + " != output_length " + output_length);
    result = -3; // FAILEDTOREADALLDATA;
   }
  }
  }

  // Return result
  return result;
 }
		

	/**
	 * Cache for SERVER_setSystemDate.
	 */
	private int trpc_blocking_SERVER_setSystemDate_fingerprint = -1;
	
	/**
	 * blocking_SERVER_setSystemDate
	 **/
	public int trpc_blocking_SERVER_setSystemDate(
			HarmonyServerHandle server_handle,
			int month /* IN */, int day /* IN */, int year /* IN */,
			HarmonyNBTicket nbticket	)
	{
		// all_rc holds the result returned at the end; rc below carries the transport status.
		int all_rc							= 0;
		byte []input_buffer					= null;
		int input_index						= 0;
		int input_length					= 0;
		byte []output_buffer				= null;
		int output_length					= 0;
		int output_index					= 0;
		boolean memuse_fail					= false;
		// Sent instead of decoded_card once the fingerprint has matched.
		String trpc_fingerprint				= "match";
		long fish_counter					= 0;

		// **************************************************
		// Start processing the fingerprint
		// **************************************************

		String decoded_print  = "3238263f3db6979a8bbd4908e2e37cb7";

		// decoded_print and decoded_card are the lookup pair; decoded_card is also sent when the
		// fingerprint did not match.
		String decoded_card	= "2511b87d0ae03245f40c9fdd0e99854c";		

		if (trpc_blocking_SERVER_setSystemDate_fingerprint == -1 && server_handle != null)
		{
			trpc_blocking_SERVER_setSystemDate_fingerprint = server_handle.trpc_client_fingerprint_lookup(decoded_print, decoded_card);
		}
		
		if (trpc_blocking_SERVER_setSystemDate_fingerprint == 0)
		{
			// if not_efi
			return -99;
		}
		// reset so the fingerprint is looked up again
		else if (trpc_blocking_SERVER_setSystemDate_fingerprint == -2)
		{
			trpc_blocking_SERVER_setSystemDate_fingerprint = -1;
		}
		// ************************************************
		// End processing the fingerprint
		// ************************************************

		if (server_handle == null)
		{
			return -12;
		}

		synchronized (server_handle.fish_state_mutex)
		{
			fish_counter = EFRPCUtility.getFishCounter(server_handle);

		//
		// Determine the input buffer length
		//
		int trpc_version = server_handle.trpc_version;
		int trpc_encrypt = server_handle.encrypt;
		boolean zero_terminator = server_handle.zero_terminator;
		input_length += 0;
		// Three 4-byte ints, so the request is 12 bytes.
		input_length += 4;
		input_length += 4;
		input_length += 4;
		input_length += 0;

		//
		// Malloc the input
		//
		if (input_length > 0)
		{
			input_buffer = new byte[input_length];

		} // end of if length to alloc

		//
		// Marshall the input parameters
		//
		EFRPCUtility.int32ToBuffer(input_buffer, 
						input_index, year, trpc_version,
						server_handle, trpc_encrypt);
		// Each int takes 4 bytes. The order written is year, day, month, the reverse of the
		// parameters, so month 3, day 15 and year 7 go out as 7, 15, 3.
		input_index += 4;
		EFRPCUtility.int32ToBuffer(input_buffer, 
						input_index, day, trpc_version,
						server_handle, trpc_encrypt);
		input_index += 4;
		EFRPCUtility.int32ToBuffer(input_buffer, 
						input_index, month, trpc_version,
						server_handle, trpc_encrypt);
		input_index += 4;


		//
   		// Check if the buffer's marshalled correctly
   		//
		if (input_index != input_length)
		{
			System.err.println("SERVER_setSystemDate: ERROR: input_index " + input_index + " != input_length " + input_length);
		}

		//
		// Generate the RPC
		//
		int[] rc = new int[1];
		rc[0] = 0;

		if (memuse_fail)
		{
			rc[0] = -89;
			output_buffer = null;
		}
		
		if (server_handle.m_socket == null)
		{
			rc[0] = -88;
			output_buffer = null;
		}

		if (rc[0] == 0)
		{
			if (trpc_blocking_SERVER_setSystemDate_fingerprint == 1)
			{
	 			output_buffer = server_handle.m_socket.trpc_call("SERVER_setSystemDate",
	 								input_buffer, rc, trpc_version,
	 								1, 11,
	 								server_handle.timeout, 0, fish_counter, trpc_fingerprint, nbticket);
			}
			else 
			{
	 			output_buffer = server_handle.m_socket.trpc_call("SERVER_setSystemDate",
	 			input_buffer, rc, trpc_version,
	 					1, 11,
	 					server_handle.timeout, 0, fish_counter, decoded_card, nbticket);
			}
		}

		if (output_buffer != null)
		{
			output_length = output_buffer.length;
		} 
		else
		{
			if (rc[0] >= 0)
			{
				// No reply and no error is counted as -1030, which maps to -10.
				rc[0] = -1030;
			}
		}

		//
		// If the RPC returned an error, check if it is recognized. 
		//
		if(rc[0] < 0)
		{
			int rc2 = rc[0];
			if(rc2 == -2)
				all_rc = -2;
			else if(rc2 == -4)
				all_rc = -99;
			else if(rc2 == -90)
				all_rc = -102;
			else if(rc2 == -1027)
				all_rc = -103;
			else if(rc2 == -1030)
				all_rc = -10;
			else if(rc2 == -1035)
				all_rc = -60;
			else if(rc2 == -89)
				all_rc = -41;
			else if(rc2 == -88)
				all_rc = -12;
			else if(rc2 == -87)
				all_rc = -24;
			else
				all_rc = -100; // this is a catch all error
		} // end of if it is an error

		// Decoding is keyed on rc here rather than on output_length. A non-negative rc at this
		// point means a reply buffer was received.
		if (rc[0] >= 0)
		{
			all_rc = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version,
								server_handle, trpc_encrypt);

			output_index += 4;

			//
			// Check to see if it unmarshalled correctly
			//
			if (output_index != output_length)
			{
				System.err.println("SERVER_setSystemDate: ERROR: output_index " + output_index + " != output_length " + output_length);
				// The reply must be just the 4-byte return code; otherwise -3.
				all_rc = -3;
			}	
	
		} // end of if rc is not less than 0
		}
		return all_rc;

   }
 /* END OF trpc_blocking_SERVER_setSystemDate */

 /** nonblocking thread */
	
	public class trpc_nonblocking_SERVER_setSystemDate extends Thread
	{
		/**
		 * Non-static inner worker for setSystemDate. It holds the date values by copy and calls
		 * the enclosing instance's blocking stub or the bridge.
		 */
		HarmonyServerHandle server_handle;
		int month;
		int day;
		int year;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		/* the constructor */
		public trpc_nonblocking_SERVER_setSystemDate(
				HarmonyServerHandle swrve_server_handle,
				int smonth,
				int sday,
				int syear,
				HarmonyNBTicket snbticket,
				int strpc_use_backwards)
		{
			super("trpc_nonblocking_SERVER_setSystemDate_thread");
			server_handle = swrve_server_handle;
			month = smonth;
			day = sday;
			year = syear;
			nbticket = snbticket;
			trpc_use_backwards = strpc_use_backwards;
		}

		/* release the references held by this thread */
		public void free()
		{
			server_handle = null;
			nbticket = null;

			return;
		}

		/* the main thread function */
		public void run()
		{
			int rc = 0;

			if (trpc_use_backwards == 0)
			{
				rc = com.brirolor.harmony10.HarmonySERVER.this.trpc_blocking_SERVER_setSystemDate(
						server_handle,
						month,
						day,
						year,
						nbticket
						);
			} 
			else 
			{
				BridgeSERVER new_obj = new BridgeSERVER();
				rc = new_obj.setSystemDate(
						server_handle,
						month,
						day,
						year,
						nbticket
						);
			}

			// make sure that the nbticket is finished.
			if (nbticket != null)
			{
				nbticket.finished(rc);
			}

			// release our references
			free();

			return;
		}

	}
 // class trpc_nonblocking_SERVER_setSystemDate

	/* public call 
	 */
	public int setSystemDate(
		HarmonyServerHandle server_handle, int month, int day, int year, 
		HarmonyNBTicket ticket)
		
	{
		// Public setSystemDate. With a ticket the worker is queued and 0 returned. Without one, a
		// backwards handle uses the bridge and other handles get a directly started worker, waited
		// on through a temporary ticket.
		int rc = 0;
		boolean throw_call = false;

		int trpc_use_backwards = 0;
		if ((server_handle != null) && (server_handle.backwards == true))
		{
			trpc_use_backwards = 1;
		}

		if (throw_call == false)
		{
			if (ticket != null)
			{
				// make sure that we are marked successful
				rc = 0;
	
				ticket.server_handle = server_handle;
	
				server_handle.addFunction(new trpc_nonblocking_SERVER_setSystemDate(
						server_handle,
						month, 
						day, 
						year, 
						ticket,
						trpc_use_backwards));
			}
			else // regular blocking call
			{
				if (trpc_use_backwards != 0)
				{
					BridgeSERVER new_obj = new BridgeSERVER();

					rc = new_obj.setSystemDate(
							server_handle,
							month, 
							day, 
							year, 
							ticket);
				}
				else
				{
					HarmonyNBTicket nb = new HarmonyNBTicket();				
	
					trpc_nonblocking_SERVER_setSystemDate nbc = new trpc_nonblocking_SERVER_setSystemDate(
							server_handle,
							month, 
							day, 
							year, 
							nb, 
							trpc_use_backwards);
	
					// start the thread that performs the call
					nbc.start();
	
					/* THIS IS THE BLOCK OPERATION */
					nb.block();
	
					/* the call has returned - cancel the ticket */
					nb.cancel();
					nbc = null;
	
					double[] c_progress = new double[1];
					int[] c_stage = new int[1];
					int[] c_rc = new int[1];
	
					//  HarmonyNBTicket check_progress
					nb.check_progress(c_progress,
							c_stage, c_rc);
					// The worker's code comes back through the third array of check_progress.
					rc = c_rc[0];
				} // end of if backwards
			} // end of if ticket == null
		} // end of if throw_call == false

		return rc;

	}
 // end of public setSystemDate
	
	

	private int trpc_blocking_SERVER_getSystemTime_fingerprint = -1;
	
	/**
	 * blocking_SERVER_getSystemTime
	 **/
	public int trpc_blocking_SERVER_getSystemTime(
			HarmonyServerHandle server_handle,
			int[] hour /* OUT */, int[] minute /* OUT */,
			HarmonyNBTicket nbticket	)
	{
		// all_rc is the value returned; rc carries the socket call's status.
		int all_rc							= 0;
		byte []input_buffer					= null;
		int input_index						= 0;
		int input_length					= 0;
		byte []output_buffer				= null;
		int output_length					= 0;
		int output_index					= 0;
		boolean memuse_fail					= false;
		String trpc_fingerprint				= "match";
		long fish_counter					= 0;

		// **************************************************
		// Start processing the fingerprint
		// **************************************************

		String decoded_print  = "5a016c21a37decf3a683b5550af1d74e";

		// Lookup pair for SERVER_getSystemTime. decoded_card is also the string sent when the
		// fingerprint is not 1.
		String decoded_card	= "dfbc09385713a6d2a38487545f1e82df";		

		if (trpc_blocking_SERVER_getSystemTime_fingerprint == -1 && server_handle != null)
		{
			trpc_blocking_SERVER_getSystemTime_fingerprint = server_handle.trpc_client_fingerprint_lookup(decoded_print, decoded_card);
		}
		
		if (trpc_blocking_SERVER_getSystemTime_fingerprint == 0)
		{
			// if not_efi
			return -99;
		}
		// reset so the fingerprint is looked up again
		else if (trpc_blocking_SERVER_getSystemTime_fingerprint == -2)
		{
			trpc_blocking_SERVER_getSystemTime_fingerprint = -1;
		}
		// ************************************************
		// End processing the fingerprint
		// ************************************************

		if (server_handle == null)
		{
			return -12;
		}

		synchronized (server_handle.fish_state_mutex)
		{
			fish_counter = EFRPCUtility.getFishCounter(server_handle);

		//
		// Determine the input buffer length
		//
		int trpc_version = server_handle.trpc_version;
		int trpc_encrypt = server_handle.encrypt;
		boolean zero_terminator = server_handle.zero_terminator;
		input_length += 0;
		// One presence byte each for minute and hour: a 2-byte request.
		input_length += 1;
		input_length += 1;
		input_length += 0;

		//
		// Malloc the input
		//
		if (input_length > 0)
		{
			input_buffer = new byte[input_length];

		} // end of if length to alloc

		//
		// Marshall the input parameters
		//
		if (minute == null)
		{
			// A null minute or hour array sets memuse_fail. That becomes status -89 and return
			// code -41 without any call.
			memuse_fail = true;
			input_buffer[input_index++] = 0;
		}
		else
		{
			input_buffer[input_index++] = 0x10;
		}
		if (hour == null)
		{
			memuse_fail = true;
			input_buffer[input_index++] = 0;
		}
		else
		{
			input_buffer[input_index++] = 0x10;
		}


		//
   		// Check if the buffer's marshalled correctly
   		//
		if (input_index != input_length)
		{
			System.err.println("SERVER_getSystemTime: ERROR: input_index " + input_index + " != input_length " + input_length);
		}

		//
		// Generate the RPC
		//
		int[] rc = new int[1];
		rc[0] = 0;

		if (memuse_fail)
		{
			rc[0] = -89;
			output_buffer = null;
		}
		
		if (server_handle.m_socket == null)
		{
			rc[0] = -88;
			output_buffer = null;
		}

		if (rc[0] == 0)
		{
			if (trpc_blocking_SERVER_getSystemTime_fingerprint == 1)
			{
	 			output_buffer = server_handle.m_socket.trpc_call("SERVER_getSystemTime",
	 								input_buffer, rc, trpc_version,
	 								1, 11,
	 								server_handle.timeout, 0, fish_counter, trpc_fingerprint, nbticket);
			}
			else 
			{
	 			output_buffer = server_handle.m_socket.trpc_call("SERVER_getSystemTime",
	 			input_buffer, rc, trpc_version,
	 					1, 11,
	 					server_handle.timeout, 0, fish_counter, decoded_card, nbticket);
			}
		}

		if (output_buffer != null)
		{
			output_length = output_buffer.length;
		} 
		else
		{
			if (rc[0] >= 0)
			{
				rc[0] = -1030;
			}
		}

		//
		// If the RPC returned an error, check if it is recognized. 
		//
		if(rc[0] < 0)
		{
			int rc2 = rc[0];
			if(rc2 == -2)
				all_rc = -2;
			else if(rc2 == -4)
				all_rc = -99;
			else if(rc2 == -90)
				all_rc = -102;
			else if(rc2 == -1027)
				all_rc = -103;
			else if(rc2 == -1030)
				all_rc = -10;
			else if(rc2 == -1035)
				all_rc = -60;
			else if(rc2 == -89)
				all_rc = -41;
			else if(rc2 == -88)
				all_rc = -12;
			else if(rc2 == -87)
				all_rc = -24;
			else
				all_rc = -100; // this is a catch all error
		} // end of if it is an error

		// With both values present the reply is 4 + 5 + 5 = 14 bytes: the return code, then
		// minute, then hour, each value behind a presence byte.
		if (rc[0] >= 0)
		{
			all_rc = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version,
								server_handle, trpc_encrypt);

			output_index += 4;
			// Unmarshall the minute 
			if(minute == null)
			{
				if (output_buffer[output_index++] == 0)
				{
				}
				else
				{
					output_index += 4;
				}
			} 
			else 
			{
				// A 0 presence byte leaves minute[0] unchanged.
				if (output_buffer [output_index++] == 0)
				{
				}
				else
				{
					int value = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version,
															server_handle, trpc_encrypt);

										
					minute[0] = value;
					output_index += 4;					
				}
			} 

			// Unmarshall the hour 
			if(hour == null)
			{
				if (output_buffer[output_index++] == 0)
				{
				}
				else
				{
					output_index += 4;
				}
			} 
			else 
			{
				// Hour is read after minute, matching the order used in the request.
				if (output_buffer [output_index++] == 0)
				{
				}
				else
				{
					int value = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version,
															server_handle, trpc_encrypt);

										
					hour[0] = value;
					output_index += 4;					
				}
			} 

			//
			// Check to see if it unmarshalled correctly
			//
			if (output_index != output_length)
			{
				System.err.println("SERVER_getSystemTime: ERROR: output_index " + output_index + " != output_length " + output_length);
				all_rc = -3;
			}	
	
		} // end of if rc is not less than 0
		}
		return all_rc;

   }
 /* END OF trpc_blocking_SERVER_getSystemTime */

 /** nonblocking thread */
	
	public class trpc_nonblocking_SERVER_getSystemTime extends Thread
	{
		/**
		 * Non-static inner worker for getSystemTime. hour and minute are the caller's one-slot
		 * output arrays.
		 */
		HarmonyServerHandle server_handle;
		int[] hour;
		int[] minute;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		/* the constructor */
		public trpc_nonblocking_SERVER_getSystemTime(
				HarmonyServerHandle swrve_server_handle,
				int[] shour,
				int[] sminute,
				HarmonyNBTicket snbticket,
				int strpc_use_backwards)
		{
			super("trpc_nonblocking_SERVER_getSystemTime_thread");
			server_handle = swrve_server_handle;
			hour = shour;
			minute = sminute;
			nbticket = snbticket;
			trpc_use_backwards = strpc_use_backwards;
		}

		/* release the references held by this thread */
		public void free()
		{
			server_handle = null;
			nbticket = null;

			return;
		}

		/* the main thread function */
		public void run()
		{
			int rc = 0;

			if (trpc_use_backwards == 0)
			{
				rc = com.brirolor.harmony10.HarmonySERVER.this.trpc_blocking_SERVER_getSystemTime(
						server_handle,
						hour,
						minute,
						nbticket
						);
			} 
			else 
			{
				BridgeSERVER new_obj = new BridgeSERVER();
				rc = new_obj.getSystemTime(
						server_handle,
						hour,
						minute,
						nbticket
						);
			}

			// make sure that the nbticket is finished.
			if (nbticket != null)
			{
				nbticket.finished(rc);
			}

			// release our references
			free();

			return;
		}

	}
 // class trpc_nonblocking_SERVER_getSystemTime

	/* public call 
	 */
	public int getSystemTime(
		HarmonyServerHandle server_handle, int[] hour, int[] minute, 
		HarmonyNBTicket ticket)
		
	{
		// Public getSystemTime, routed like setSystemDate: queued with a ticket, the bridge or a
		// waited-on worker without one.
		int rc = 0;
		boolean throw_call = false;

		int trpc_use_backwards = 0;
		if ((server_handle != null) && (server_handle.backwards == true))
		{
			trpc_use_backwards = 1;
		}

		if (throw_call == false)
		{
			if (ticket != null)
			{
				// make sure that we are marked successful
				rc = 0;
	
				ticket.server_handle = server_handle;
	
				server_handle.addFunction(new trpc_nonblocking_SERVER_getSystemTime(
						server_handle,
						hour, 
						minute, 
						ticket,
						trpc_use_backwards));
			}
			else // regular blocking call
			{
				if (trpc_use_backwards != 0)
				{
					BridgeSERVER new_obj = new BridgeSERVER();

					rc = new_obj.getSystemTime(
							server_handle,
							hour, 
							minute, 
							ticket);
				}
				else
				{
					HarmonyNBTicket nb = new HarmonyNBTicket();				
	
					trpc_nonblocking_SERVER_getSystemTime nbc = new trpc_nonblocking_SERVER_getSystemTime(
							server_handle,
							hour, 
							minute, 
							nb, 
							trpc_use_backwards);
	
					// start the thread that performs the call
					nbc.start();
	
					/* THIS IS THE BLOCK OPERATION */
					nb.block();
	
					/* the call has returned - cancel the ticket */
					nb.cancel();
					nbc = null;
	
					double[] c_progress = new double[1];
					int[] c_stage = new int[1];
					int[] c_rc = new int[1];
	
					//  HarmonyNBTicket check_progress
					nb.check_progress(c_progress,
							c_stage, c_rc);
					rc = c_rc[0];
				} // end of if backwards
			} // end of if ticket == null
		} // end of if throw_call == false

		return rc;

	}
 // end of public getSystemTime
	
	

	private int trpc_blocking_SERVER_setSystemTime_fingerprint = -1;
	
	/**
	 * blocking_SERVER_setSystemTime
	 **/
	public int trpc_blocking_SERVER_setSystemTime(
			HarmonyServerHandle server_handle,
			int hour /* IN */, int minute /* IN */,
			HarmonyNBTicket nbticket	)
	{
		int all_rc							= 0;
		byte []input_buffer					= null;
		int input_index						= 0;
		int input_length					= 0;
		byte []output_buffer				= null;
		int output_length					= 0;
		int output_index					= 0;
		boolean memuse_fail					= false;
		String trpc_fingerprint				= "match";
		long fish_counter					= 0;

		// **************************************************
		// Start processing the fingerprint
		// **************************************************

		String decoded_print  = "1d4860a1ca55a095666a38add8c63383";

		// decoded_print and decoded_card form the lookup pair; decoded_card is sent when the
		// fingerprint did not match.
		String decoded_card	= "c7d1baff38ae3fd3797b204e312928ec";		

		if (trpc_blocking_SERVER_setSystemTime_fingerprint == -1 && server_handle != null)
		{
			trpc_blocking_SERVER_setSystemTime_fingerprint = server_handle.trpc_client_fingerprint_lookup(decoded_print, decoded_card);
		}
		
		if (trpc_blocking_SERVER_setSystemTime_fingerprint == 0)
		{
			// if not_efi
			return -99;
		}
		// reset so the fingerprint is looked up again
		else if (trpc_blocking_SERVER_setSystemTime_fingerprint == -2)
		{
			trpc_blocking_SERVER_setSystemTime_fingerprint = -1;
		}
		// ************************************************
		// End processing the fingerprint
		// ************************************************

		if (server_handle == null)
		{
			return -12;
		}

		synchronized (server_handle.fish_state_mutex)
		{
			fish_counter = EFRPCUtility.getFishCounter(server_handle);

		//
		// Determine the input buffer length
		//
		int trpc_version = server_handle.trpc_version;
		int trpc_encrypt = server_handle.encrypt;
		boolean zero_terminator = server_handle.zero_terminator;
		input_length += 0;
		// Two 4-byte ints make an 8-byte request.
		input_length += 4;
		input_length += 4;
		input_length += 0;

		//
		// Malloc the input
		//
		if (input_length > 0)
		{
			input_buffer = new byte[input_length];

		} // end of if length to alloc

		//
		// Marshall the input parameters
		//
		EFRPCUtility.int32ToBuffer(input_buffer, 
						input_index, minute, trpc_version,
						server_handle, trpc_encrypt);
		// Minute is written first and hour second, so hour 9 and minute 30 go out as 30 then 9.
		input_index += 4;
		EFRPCUtility.int32ToBuffer(input_buffer, 
						input_index, hour, trpc_version,
						server_handle, trpc_encrypt);
		input_index += 4;


		//
   		// Check if the buffer's marshalled correctly
   		//
		if (input_index != input_length)
		{
			System.err.println("SERVER_setSystemTime: ERROR: input_index " + input_index + " != input_length " + input_length);
		}

		//
		// Generate the RPC
		//
		int[] rc = new int[1];
		rc[0] = 0;

		if (memuse_fail)
		{
			rc[0] = -89;
			output_buffer = null;
		}
		
		if (server_handle.m_socket == null)
		{
			rc[0] = -88;
			output_buffer = null;
		}

		if (rc[0] == 0)
		{
			if (trpc_blocking_SERVER_setSystemTime_fingerprint == 1)
			{
	 			output_buffer = server_handle.m_socket.trpc_call("SERVER_setSystemTime",
	 								input_buffer, rc, trpc_version,
	 								1, 11,
	 								server_handle.timeout, 0, fish_counter, trpc_fingerprint, nbticket);
			}
			else 
			{
	 			output_buffer = server_handle.m_socket.trpc_call("SERVER_setSystemTime",
	 			input_buffer, rc, trpc_version,
	 					1, 11,
	 					server_handle.timeout, 0, fish_counter, decoded_card, nbticket);
			}
		}

		if (output_buffer != null)
		{
			output_length = output_buffer.length;
		} 
		else
		{
			if (rc[0] >= 0)
			{
				rc[0] = -1030;
			}
		}

		//
		// If the RPC returned an error, check if it is recognized. 
		//
		if(rc[0] < 0)
		{
			int rc2 = rc[0];
			if(rc2 == -2)
				all_rc = -2;
			else if(rc2 == -4)
				all_rc = -99;
			else if(rc2 == -90)
				all_rc = -102;
			else if(rc2 == -1027)
				all_rc = -103;
			else if(rc2 == -1030)
				all_rc = -10;
			else if(rc2 == -1035)
				all_rc = -60;
			else if(rc2 == -89)
				all_rc = -41;
			else if(rc2 == -88)
				all_rc = -12;
			else if(rc2 == -87)
				all_rc = -24;
			else
				all_rc = -100; // this is a catch all error
		} // end of if it is an error

		// A non-negative rc means a reply arrived. It must contain only the 4-byte return code.
		if (rc[0] >= 0)
		{
			all_rc = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version,
								server_handle, trpc_encrypt);

			output_index += 4;

			//
			// Check to see if it unmarshalled correctly
			//
			if (output_index != output_length)
			{
				System.err.println("SERVER_setSystemTime: ERROR: output_index " + output_index + " != output_length " + output_length);
				all_rc = -3;
			}	
	
		} // end of if rc is not less than 0
		}
		return all_rc;

   }
 /* END OF trpc_blocking_SERVER_setSystemTime */

 /** nonblocking thread */
	
	public class trpc_nonblocking_SERVER_setSystemTime extends Thread
	{
		/**
		 * Non-static inner worker for setSystemTime, holding hour and minute by value.
		 */
		HarmonyServerHandle server_handle;
		int hour;
		int minute;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		/* the constructor */
		public trpc_nonblocking_SERVER_setSystemTime(
				HarmonyServerHandle swrve_server_handle,
				int shour,
				int sminute,
				HarmonyNBTicket snbticket,
				int strpc_use_backwards)
		{
			super("trpc_nonblocking_SERVER_setSystemTime_thread");
			server_handle = swrve_server_handle;
			hour = shour;
			minute = sminute;
			nbticket = snbticket;
			trpc_use_backwards = strpc_use_backwards;
		}

		/* release the references held by this thread */
		public void free()
		{
			server_handle = null;
			nbticket = null;

			return;
		}

		/* the main thread function */
		public void run()
		{
			int rc = 0;

			if (trpc_use_backwards == 0)
			{
				rc = com.brirolor.harmony10.HarmonySERVER.this.trpc_blocking_SERVER_setSystemTime(
						server_handle,
						hour,
						minute,
						nbticket
						);
			} 
			else 
			{
				BridgeSERVER new_obj = new BridgeSERVER();
				rc = new_obj.setSystemTime(
						server_handle,
						hour,
						minute,
						nbticket
						);
			}

			// make sure that the nbticket is finished.
			if (nbticket != null)
			{
				nbticket.finished(rc);
			}

			// release our references
			free();

			return;
		}

	}


/**
 * Public setSystemTime, routed like the other date and time calls. The values named sec and usec
 * are handed to the worker in its hour and minute positions, so the blocking stub sends usec first
 * and sec second.
 */
public int                  setSystemTime(HarmonyServerHandle server_handle, int sec,int usec,HarmonyNBTicket ticket)
{
    int retval=0;
    boolean use_backwards=false;
    boolean supress_code=false;
    if (server_handle!=null && server_handle.backwards)
	use_backwards=true;

    if (!supress_code)
	{
	    if (ticket==null)
		{
		    // blocking version
		    if (use_backwards)
			{
			    retval = (new BridgeSERVER()).setSystemTime(server_handle, sec,usec,ticket);
			}
		    else
			{
			    // Run the call on its own thread and wait for its ticket
			    HarmonyNBTicket ticket_a = new HarmonyNBTicket();

			    trpc_nonblocking_SERVER_setSystemTime no_block_call=new trpc_nonblocking_SERVER_setSystemTime(server_handle, sec,usec,ticket_a,(use_backwards ? 1 : 0));
			    no_block_call.start();
			    ticket_a.block();
			    ticket_a.cancel();
			    double [] progress_a = new double[1];
			    int[] state_a = new int[1];
			    int[] ival_a = new int[1];
			    ticket_a.check_progress(progress_a,state_a,ival_a);
			    ticket_a = null;
			    retval = ival_a[0];
			}
		}
	    else
		{
		    // nonblocking version
		    retval=0;
		    ticket.server_handle = server_handle;

		    // The non-blocking path queues the worker and returns 0; the result arrives on the
		    // caller's ticket.
		    server_handle.addFunction(
			new trpc_nonblocking_SERVER_setSystemTime(server_handle,sec,usec,ticket,(use_backwards ? 1 : 0)));
		}
	}
    return retval;
}

/**
 * Blocking SERVER_getSystemTimezone stub. The request is two presence bytes, for dst_ref and then
 * tag_ref. The reply is a 4-byte return code, a presence byte with a 4-byte dst value, and a
 * presence byte with a string for tag_ref[0].
 */
public int trpc_blocking_SERVER_getSystemTimezone(HarmonyServerHandle handle,byte [][] tag_ref,int [] dst_ref,HarmonyNBTicket ticket)
  {
    HarmonyServerHandle server_handle=handle;

    int retval=0;
    byte [] body_buf=null;
    byte [] reply_buf=null;
    int ix=0;
    int reply_buflen=0;
    boolean got_error=false;

    // Lookup pair. fingerprint_hash is also sent when the cached value is not 1.
    String fingerprint_name = "471d5a2b0dcc0e81d361d287abc56860";
    String fingerprint_hash = "f2c5827111d1cb331e29dc925d7ddd18";

    // Look up the server's fingerprint for this method if not done yet
    if (trpc_blocking_SERVER_getSystemTimezone_fingerprint==-1 && handle!=null)
      {
	trpc_blocking_SERVER_getSystemTimezone_fingerprint = handle.trpc_client_fingerprint_lookup(fingerprint_name, fingerprint_hash);
      }
    if (trpc_blocking_SERVER_getSystemTimezone_fingerprint==0)
      {
	return -99;
      }

    if (trpc_blocking_SERVER_getSystemTimezone_fingerprint==-2)
      {
	trpc_blocking_SERVER_getSystemTimezone_fingerprint=-1;
      }

    if (server_handle==null)
      {
	return -12;
      }

    synchronized(server_handle.fish_state_mutex)
      {
	long fishCounter = EFRPCUtility.getFishCounter(server_handle);
	int buflen;
	int trpc_version=handle.trpc_version;
	int encrypt=handle.encrypt;
	// Passed to bufferToString, which uses it when reading the returned tag string.
	boolean zero_tags=handle.zero_terminator;

	// One presence flag per output parameter
	buflen=0;
	// One byte per output argument, so body_buf is 2 bytes.
	buflen=buflen+1;
	buflen=buflen+1;
	
	if (buflen>0)
	  body_buf=new byte[buflen];
	
	if (dst_ref==null)
	  {
	    // A null output holder sets got_error, so the call is replaced by status -89 and the
	    // result is -41.
	    got_error=true;
	    body_buf[ix++] = 0x00;
	  }
	else
	  body_buf[ix++] = 0x10;
	
	if (tag_ref==null)
	  {
	    got_error=true;
	    body_buf[ix++] = 0x00;
	  }
	else
	  {
	    body_buf[ix++] = 0x10;
	  }
	
	if (ix!=buflen)
	  {
	    System.err.println("SERVER_getSystemTimezone: ERROR: input_index "+ix+" != input_length "+buflen);
	  }
	
	int [] status_ret = new int[1];
	status_ret[0] = 0;
	if (got_error)
	  {
	    status_ret[0] = -89;
	    reply_buf=null;
	  }
	
	if (handle.m_socket==null)
	  {
	    status_ret[0] = -88;
	    reply_buf=null;
	  }
	
	if (status_ret[0]==0)
	  {
	    if (trpc_blocking_SERVER_getSystemTimezone_fingerprint == 1) // fingerprint matched
	      reply_buf =  handle.m_socket.trpc_call("SERVER_getSystemTimezone",body_buf,status_ret,trpc_version,1,11,handle.timeout,0,fishCounter,"match",ticket);
	    else
	      reply_buf =  handle.m_socket.trpc_call("SERVER_getSystemTimezone",body_buf,status_ret,trpc_version,1,11,handle.timeout,0,fishCounter,fingerprint_hash,ticket);
	  }
	
	if (reply_buf!=null)
	  {
	    reply_buflen=reply_buf.length;
	  }
	else
	  if (status_ret[0]>=0)
	    {
	      // No reply and no error reported
	      status_ret[0] = -1030;
	    }
	
	if (status_ret[0]<0)
	  {
	    // Translate the transport status into the method's return value
	    reply_buflen=status_ret[0];
	    // The nested chain is the shared status table; a status such as -87 gives -24.
	    if (reply_buflen==-2)
	      retval=-2;
	    else
	      if (reply_buflen==-4)
		retval=-99;
	      else
		if (reply_buflen==-90)
		  retval=-102;
		else
		  if (reply_buflen==-1027)
		    retval=-103;
		  else
		    if (reply_buflen==-1030)
		      retval=-10;
		    else
		      if (reply_buflen==-1035)
			retval=-60;
		      else
			if (reply_buflen==-89)
			  retval=-41;
			else
			  if (reply_buflen==-88)
			    retval=-12;
			  else
			    if (reply_buflen==-87)
			      retval=-24;
			    else
			      retval=-100;
	  }
	
	if (reply_buflen>=0)
	  {
	    // The cursor is reset to 0 because it was last used to build the request.
	    ix=0;
	    
	    retval=EFRPCUtility.bufferToint32(reply_buf,ix,trpc_version,server_handle,encrypt);
	    ix+=4;
	    
	    if (dst_ref!=null)
	      {
		// A 0x00 presence byte leaves dst_ref[0] unchanged.
		if (reply_buf[ix++]==0x00)
		  {
		    // value absent
		  }
		else
		  {
		    dst_ref[0]=EFRPCUtility.bufferToint32(reply_buf,ix,trpc_version,server_handle,encrypt);
		    ix+=4;
		  }
	      }
	    else
	      if (reply_buf[ix++]!=0x00)
		{
		  // Skip return value
		  ix=ix+4;
		}
	    
	    if (tag_ref!=null)
	      {
		if (reply_buf[ix++]==0x00)
		  {
		    // An absent tag sets tag_ref[0] to null.
		    tag_ref[0] = null;
		  }
		else
		  {
		    int [] str_len = new int[1];
		    // bufferToString reports the bytes it consumed through str_len, which advances the
		    // cursor.
		    tag_ref[0]=EFRPCUtility.bufferToString(reply_buf,ix,zero_tags,trpc_version,server_handle,str_len,encrypt);
		    ix+=str_len[0];
		  }
	      }
	    else
	      if (reply_buf[ix++]!=0x00)
		{
		  // Skip return value
		  int [] skip_len = new int[1];
		  ix+=skip_len[0];
		}
	    
	    if (ix!=reply_buflen)
	      {
		System.err.println("SERVER_getSystemTimezone: ERROR: output_index "+ix+" != output_length "+reply_buflen);
		// A cursor that does not land on the reply's end replaces the server's code with -3.
		retval=-3;
	      }
	  }
      }
    
    return retval;
  }


/**
 * Cache for SERVER_getSystemTimezone.
 */
private int trpc_blocking_SERVER_getSystemTimezone_fingerprint = -1;

public static class trpc_nonblocking_SERVER_getSystemTimezone extends java.lang.Thread
{
    /**
     * Static worker for getSystemTimezone. owner supplies the blocking stub; tag and dst are the
     * caller's output holders.
     */
    HarmonyServerHandle server_handle;
    byte [][] tag;
    int [] dst;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonySERVER owner;
	
public trpc_nonblocking_SERVER_getSystemTimezone(HarmonySERVER server,HarmonyServerHandle server_handle,byte [][] tag,int [] dst,HarmonyNBTicket nbticket,int trpc_use_backwards)
{
    super("trpc_nonblocking_SERVER_getSystemTimezone_thread");
    owner = server;
    this.server_handle = server_handle;
    this.tag = tag;
    this.dst = dst;
    this.nbticket = nbticket;
    this.trpc_use_backwards=trpc_use_backwards;
}

public void free()
{
    server_handle=null;
    tag=null;
    nbticket=null;
}

public void run()
{
    int retval = 0;

    if (trpc_use_backwards==0)
	retval = owner.trpc_blocking_SERVER_getSystemTimezone(server_handle,tag,dst,nbticket);
    else
	retval = (new BridgeSERVER()).getSystemTimezone(server_handle,tag,dst,nbticket);

    if (nbticket!=null)
	nbticket.finished(retval);

    this.free();
}
}

public int getSystemTimezone(HarmonyServerHandle server_handle,byte [][] tag_ref,int [] dst_ref,HarmonyNBTicket ticket)
{
    // Public getSystemTimezone. A blocking backwards call goes to the bridge, other blocking calls
    // start a worker and wait on a temporary ticket, and with a ticket the worker is queued and 0
    // returned.
    int retval = 0;
    boolean use_backwards=false;
    boolean supress_code=false;
    if (server_handle!=null && server_handle.backwards)
	use_backwards=true;

    if (!supress_code)
	{
	    if (ticket==null)
		{
		    // blocking version
		    if (use_backwards)
			{
			    retval = (new BridgeSERVER()).getSystemTimezone(server_handle,tag_ref,dst_ref,ticket);
			}
		    else
			{
			    // Run the call on its own thread and wait for its ticket
			    HarmonyNBTicket ticket_a = new HarmonyNBTicket();

			    trpc_nonblocking_SERVER_getSystemTimezone no_block_call=new trpc_nonblocking_SERVER_getSystemTimezone(this, server_handle, tag_ref,dst_ref,ticket_a,(use_backwards ? 1 : 0));
			    no_block_call.start();
			    ticket_a.block();
			    ticket_a.cancel();
			    double [] progress_a = new double[1];
			    int[] state_a = new int[1];
			    int[] ival_a = new int[1];
			    ticket_a.check_progress(progress_a,state_a,ival_a);
			    ticket_a = null;
			    retval = ival_a[0];
			}
		}
	    else
		{
		    // nonblocking version
		    retval=0;
		    ticket.server_handle = server_handle;

		    server_handle.addFunction(
			new trpc_nonblocking_SERVER_getSystemTimezone(this, server_handle,tag_ref,dst_ref,ticket,(use_backwards ? 1 : 0)));
		}
	}
    return retval;
  }

/**
 * Blocking SERVER_setSystemTimezone stub. The request is dst as a 4-byte int, followed by tag as a
 * presence byte and, if present, a zero-terminated string. The reply must be only a 4-byte return
 * code.
 */
public int trpc_blocking_SERVER_setSystemTimezone(HarmonyServerHandle handle,byte [] tag,int dst,HarmonyNBTicket ticket)
  {
    HarmonyServerHandle server_handle=handle;

    int retval=0;
    byte [] body_buf=null;
    byte [] reply_buf=null;
    int ix=0;
    int reply_buflen=0;
    boolean got_error=false;

    // Lookup pair. fingerprint_hash also goes with the call when the fingerprint did not match.
    String fingerprint_name = "3673acd1e96a7d95c608e9643ddbdf42";
    String fingerprint_hash = "961479e81781d74b0ac96301f1d1410b";

    // Look up the server's fingerprint for this method if not done yet
    if (trpc_blocking_SERVER_setSystemTimezone_fingerprint==-1)
      {
	trpc_blocking_SERVER_setSystemTimezone_fingerprint = handle.trpc_client_fingerprint_lookup(fingerprint_name, fingerprint_hash);
      }
    if (trpc_blocking_SERVER_setSystemTimezone_fingerprint==0)
      {
	return -99;
      }

    if (trpc_blocking_SERVER_setSystemTimezone_fingerprint==-2)
      {
	trpc_blocking_SERVER_setSystemTimezone_fingerprint=-1;
      }

    if (server_handle==null)
      {
	return -12;
      }

    synchronized(server_handle.fish_state_mutex)
      {
	long fishCounter = EFRPCUtility.getFishCounter(server_handle);
	int buflen;
	int trpc_version=handle.trpc_version;
	int encrypt=handle.encrypt;
	boolean zero_tags=handle.zero_terminator;
	
	// Tag: flag byte, then the zero-terminated string if present
	buflen=0;
	// Size: 1 flag byte, plus length and terminator for a tag, plus 4 for dst. Tag "UTC" gives 1 +
	// 4 + 4 = 9 bytes; a null tag gives 5.
	buflen=buflen+1;
	if (tag!=null)
	  {
	    buflen=buflen+(EFRPCUtility.bytestrlen(tag)+1);
	  }
	// Dst
	buflen=buflen+4;
	
	if (buflen>0)
	  body_buf=new byte[buflen];
	
	// dst goes first on the wire, although tag comes first in the parameters.
	EFRPCUtility.int32ToBuffer(body_buf, ix, dst, trpc_version, server_handle, encrypt);
	ix+=4;
	
	// Tag
	
	if (tag==null)
	  {
	    body_buf[ix++] = 0x00;
	  }
	else
	  {
	    body_buf[ix++] = 0x10;
	    
	    int str_buflen = EFRPCUtility.bytestrlen(tag);
	    System.arraycopy(tag,0,body_buf,ix,str_buflen);
	    // The tag is encrypted only for version 10 or later with encrypt equal to 1; version 12
	    // does not force it here.
	    if (trpc_version>=10 && encrypt==1)
	      {
		// The terminator is placed before encrypting, so both the text and the terminator pass
		// through encryptByte.
		body_buf[ix+str_buflen]=0;
		for (int i=ix;i<ix+str_buflen+1;i++)
		  body_buf[i] = EFRPCUtility.encryptByte(body_buf[i], server_handle);
		ix+=str_buflen+1;
	      }
	    else
	      {
		ix+=str_buflen;
		body_buf[ix++]=0;
	      }
	  }
	
	if (ix!=buflen)
	  {
	    System.err.println("SERVER_setSystemTimezone: ERROR: input_index "+ix+" != input_length "+buflen);
	  }
	
	int [] status_ret = new int[1];
	status_ret[0] = 0;
	if (got_error)
	  {
	    status_ret[0] = -89;
	    reply_buf=null;
	  }
	
	if (handle.m_socket==null)
	  {
	    status_ret[0] = -88;
	    reply_buf=null;
	  }
	
	if (status_ret[0]==0)
	  {
	    if (trpc_blocking_SERVER_setSystemTimezone_fingerprint == 1) // fingerprint matched
	      reply_buf =  handle.m_socket.trpc_call("SERVER_setSystemTimezone",body_buf,status_ret,trpc_version,1,11,handle.timeout,0,fishCounter,"match",ticket);
	    else
	      reply_buf =  handle.m_socket.trpc_call("SERVER_setSystemTimezone",body_buf,status_ret,trpc_version,1,11,handle.timeout,0,fishCounter,fingerprint_hash,ticket);
	  }
	
	if (reply_buf!=null)
	  {
	    reply_buflen=reply_buf.length;
	  }
	else
	  if (status_ret[0]>=0)
	    {
	      // No reply and no error reported
	      status_ret[0] = -1030;
	    }
	
	if (status_ret[0]<0)
	  {
	    // Translate the transport status into the method's return value
	    reply_buflen=status_ret[0];
	    if (reply_buflen==-2)
	      retval=-2;
	    else
	      if (reply_buflen==-4)
		retval=-99;
	      else
		if (reply_buflen==-90)
		  retval=-102;
		else
		  if (reply_buflen==-1027)
		    retval=-103;
		  else
		    if (reply_buflen==-1030)
		      retval=-10;
		    else
		      if (reply_buflen==-1035)
			retval=-60;
		      else
			if (reply_buflen==-89)
			  retval=-41;
			else
			  if (reply_buflen==-88)
			    retval=-12;
			  else
			    if (reply_buflen==-87)
			      retval=-24;
			    else
			      retval=-100;
	  }
	
	if (reply_buflen>=0)
	  {
	    // The cursor restarts at 0 for the reply.
	    ix=0;
	    
	    retval=EFRPCUtility.bufferToint32(reply_buf,ix,trpc_version,server_handle,encrypt);
	    ix+=4;
	    
	    if (ix!=reply_buflen)
	      {
		System.err.println("SERVER_setSystemTimezone: ERROR: output_index "+ix+" != output_length "+reply_buflen);
		retval=-3;
	      }
	  }
      }
    
    return retval;
  }


/**
 * Cache for SERVER_setSystemTimezone.
 */
private int trpc_blocking_SERVER_setSystemTimezone_fingerprint = -1;

public static class trpc_nonblocking_SERVER_setSystemTimezone extends java.lang.Thread
{
    /**
     * Static worker for setSystemTimezone. tag and dst are held until run, and owner supplies the
     * stub.
     */
    HarmonyServerHandle server_handle;
    byte [] tag;
    int dst;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonySERVER owner;
	
public trpc_nonblocking_SERVER_setSystemTimezone(HarmonySERVER server,HarmonyServerHandle server_handle,byte [] tag,int dst,HarmonyNBTicket nbticket,int trpc_use_backwards)
{
    super("trpc_nonblocking_SERVER_setSystemTimezone_thread");
    owner = server;
    this.server_handle = server_handle;
    this.tag = tag;
    this.dst = dst;
    this.nbticket = nbticket;
    this.trpc_use_backwards=trpc_use_backwards;
}

public void free()
{
    server_handle=null;
    tag=null;
    nbticket=null;
}

public void run()
{
    int retval = 0;

    if (trpc_use_backwards==0)
	retval = owner.trpc_blocking_SERVER_setSystemTimezone(server_handle,tag,dst,nbticket);
    else
	retval = (new BridgeSERVER()).setSystemTimezone(server_handle,tag,dst,nbticket);

    if (nbticket!=null)
	nbticket.finished(retval);

    this.free();
}
}

public int setSystemTimezone(HarmonyServerHandle server_handle,byte [] tag,int dst,HarmonyNBTicket ticket)
{
    // Public setSystemTimezone, with the same routing as getSystemTimezone.
    int retval = 0;
    boolean use_backwards=false;
    boolean supress_code=false;
    if (server_handle!=null && server_handle.backwards)
	use_backwards=true;

    if (!supress_code)
	{
	    if (ticket==null)
		{
		    // blocking version
		    if (use_backwards)
			{
			    retval = (new BridgeSERVER()).setSystemTimezone(server_handle,tag,dst,ticket);
			}
		    else
			{
			    // Run the call on its own thread and wait for its ticket
			    HarmonyNBTicket ticket_a = new HarmonyNBTicket();

			    trpc_nonblocking_SERVER_setSystemTimezone no_block_call=new trpc_nonblocking_SERVER_setSystemTimezone(this, server_handle, tag,dst,ticket_a,(use_backwards ? 1 : 0));
			    no_block_call.start();
			    ticket_a.block();
			    ticket_a.cancel();
			    double [] progress_a = new double[1];
			    int[] state_a = new int[1];
			    int[] ival_a = new int[1];
			    ticket_a.check_progress(progress_a,state_a,ival_a);
			    ticket_a = null;
			    retval = ival_a[0];
			}
		}
	    else
		{
		    // nonblocking version
		    retval=0;
		    ticket.server_handle = server_handle;

		    server_handle.addFunction(
			new trpc_nonblocking_SERVER_setSystemTimezone(this, server_handle,tag,dst,ticket,(use_backwards ? 1 : 0)));
		}
	}
    return retval;
  }

/**
 * Blocking SERVER_getNumRips stub. The request is one presence byte for dst_ref. The reply is a
 * 4-byte return code and a presence byte, followed when present by a 4-byte count written to
 * dst_ref[0].
 */
public int trpc_blocking_SERVER_getNumRips(HarmonyServerHandle handle,int [] dst_ref,HarmonyNBTicket ticket)
  {
    HarmonyServerHandle server_handle=handle;

    int retval=0;
    byte [] body_buf=null;
    byte [] reply_buf=null;
    int ix=0;
    int reply_buflen=0;
    boolean got_error=false;

    // Lookup pair. fingerprint_hash is also sent when no match was cached.
    String fingerprint_name = "0852c640906e800c0484ee4b5ca350f6";
    String fingerprint_hash = "0d3326fda970492f3dd0a9113a7490c8";

    // Look up the server's fingerprint for this method if not done yet
    if (trpc_blocking_SERVER_getNumRips_fingerprint==-1)
      {
	trpc_blocking_SERVER_getNumRips_fingerprint = handle.trpc_client_fingerprint_lookup(fingerprint_name, fingerprint_hash);
      }
    if (trpc_blocking_SERVER_getNumRips_fingerprint==0)
      {
	return -99;
      }

    if (trpc_blocking_SERVER_getNumRips_fingerprint==-2)
      {
	trpc_blocking_SERVER_getNumRips_fingerprint=-1;
      }

    if (server_handle==null)
      {
	return -12;
      }

    synchronized(server_handle.fish_state_mutex)
      {
	long fishCounter = EFRPCUtility.getFishCounter(server_handle);
	int buflen;
	int trpc_version=handle.trpc_version;
	int encrypt=handle.encrypt;
	boolean zero_tags=handle.zero_terminator;
	
	// One presence flag for the output parameter
	buflen=0;
	buflen=buflen+1;
	
	if (buflen>0)
	  body_buf=new byte[buflen];
	
	// A null dst_ref does not set got_error here, so the call still goes out, with a 0 presence
	// byte.
	if (dst_ref==null)
	  {
	    body_buf[ix++] = 0x00;
	  }
	else
	  body_buf[ix++] = 0x10;
	
	if (ix!=buflen)
	  {
	    System.err.println("SERVER_getNumRips: ERROR: input_index "+ix+" != input_length "+buflen);
	  }
	
	int [] status_ret = new int[1];
	status_ret[0] = 0;
	if (got_error)
	  {
	    status_ret[0] = -89;
	    reply_buf=null;
	  }
	
	if (handle.m_socket==null)
	  {
	    status_ret[0] = -88;
	    reply_buf=null;
	  }
	
	if (status_ret[0]==0)
	  {
	    if (trpc_blocking_SERVER_getNumRips_fingerprint == 1) // fingerprint matched
	      reply_buf =  handle.m_socket.trpc_call("SERVER_getNumRips",body_buf,status_ret,trpc_version,1,11,handle.timeout,0,fishCounter,"match",ticket);
	    else
	      reply_buf =  handle.m_socket.trpc_call("SERVER_getNumRips",body_buf,status_ret,trpc_version,1,11,handle.timeout,0,fishCounter,fingerprint_hash,ticket);
	  }
	
	if (reply_buf!=null)
	  {
	    reply_buflen=reply_buf.length;
	  }
	else
	  if (status_ret[0]>=0)
	    {
	      // No reply and no error reported
	      status_ret[0] = -1030;
	    }
	
	if (status_ret[0]<0)
	  {
	    // Translate the transport status into the method's return value
	    reply_buflen=status_ret[0];
	    if (reply_buflen==-2)
	      retval=-2;
	    else
	      if (reply_buflen==-4)
		retval=-99;
	      else
		if (reply_buflen==-90)
		  retval=-102;
		else
		  if (reply_buflen==-1027)
		    retval=-103;
		  else
		    if (reply_buflen==-1030)
		      retval=-10;
		    else
		      if (reply_buflen==-1035)
			retval=-60;
		      else
			if (reply_buflen==-89)
			  retval=-41;
			else
			  if (reply_buflen==-88)
			    retval=-12;
			  else
			    if (reply_buflen==-87)
			      retval=-24;
			    else
			      retval=-100;
	  }
	
	if (reply_buflen>=0)
	  {
	    ix=0;
	    
	    retval=EFRPCUtility.bufferToint32(reply_buf,ix,trpc_version,server_handle,encrypt);
	    ix+=4;
	    
	    // With dst_ref given, a present value makes the reply 9 bytes and an absent one 5.
	    if (dst_ref!=null)
	      {
		if (reply_buf[ix++]==0x00)
		  {
		    // value absent
		  }
		else
		  {
		    dst_ref[0]=EFRPCUtility.bufferToint32(reply_buf,ix,trpc_version,server_handle,encrypt);
		    ix+=4;
		  }
	      }
	    else
	      if (reply_buf[ix++]!=0x00)
		{
		  // Skip return value
		  ix=ix+4;
		}
	    
	    if (ix!=reply_buflen)
	      {
		System.err.println("SERVER_getNumRips: ERROR: output_index "+ix+" != output_length "+reply_buflen);
		retval=-3;
	      }
	  }
      }
    
    return retval;
  }


/**
 * Cache for SERVER_getNumRips.
 */
private int trpc_blocking_SERVER_getNumRips_fingerprint = -1;
  /* Runs the call on its own thread and reports the result to the ticket when done. */
  public static class trpc_nonblocking_SERVER_getNumRips extends Thread {
	 /**
	  * Static worker for getNumRips; owner supplies the blocking stub.
	  */
	 private final HarmonySERVER owner;

    HarmonyServerHandle server_handle;
    /**
     * The caller's one-slot array that the stub fills with the count.
     */
    int[] num_rips;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;

    public trpc_nonblocking_SERVER_getNumRips(HarmonySERVER aPeer,HarmonyServerHandle thisserver_handle, int[] thisnum_rips, HarmonyNBTicket thisnbticket, int thistrpc_use_backwards) {
	 super("trpc_nonblocking_SERVER_getNumRips_thread");
	 owner=aPeer;
      server_handle = thisserver_handle;
      num_rips = thisnum_rips;
      nbticket = thisnbticket;
      trpc_use_backwards = thistrpc_use_backwards;
    }

    public void free() {
      server_handle = null;
      nbticket = null;
    }

    public void run() {
      int retval=0;

      if (trpc_use_backwards == 0) {
	retval = owner.trpc_blocking_SERVER_getNumRips( server_handle, num_rips, nbticket);
      }
      else {
	BridgeSERVER server = new BridgeSERVER();
		retval = server.getNumRips( server_handle, num_rips, nbticket);
      }

      if (nbticket != null)
	nbticket.finished(retval);
      free();
    }
  }

  /**
   * Public getNumRips. A blocking backwards call goes to the bridge, other blocking calls start a
   * worker and wait on a temporary ticket, and with a ticket the worker is queued and 0 returned.
   */
  public int getNumRips(HarmonyServerHandle server_handle, int[] num_rips, HarmonyNBTicket nbticket) {
    int retval = 0;
    int trpc_use_backwards = 0;
    boolean trpc_use_local = false;

    if (server_handle != null) {
      if (server_handle.backwards)
	trpc_use_backwards = 1;
    }


    if (trpc_use_local == false) {
      if (nbticket == null) {
	if (trpc_use_backwards != 0) {
	  BridgeSERVER server = new BridgeSERVER();
	  retval = server.getNumRips( server_handle, num_rips, nbticket);
	}
	else {

	  nbticket = new HarmonyNBTicket();

	  trpc_nonblocking_SERVER_getNumRips thread = new trpc_nonblocking_SERVER_getNumRips( this, server_handle, num_rips, nbticket, trpc_use_backwards);

	  thread.start();
	  nbticket.block();
	  nbticket.cancel();
	  double[] percent_complete = new double[1];
	  int[] status = new int[1];
	  int[] ret_val = new int[1];

	  nbticket.check_progress( percent_complete, status, ret_val);
	  nbticket = null;

	  retval = ret_val[0];
	}
      }
      else {
	retval = 0;

	nbticket.server_handle = server_handle;
	server_handle.addFunction( new trpc_nonblocking_SERVER_getNumRips( this, server_handle, num_rips, nbticket, trpc_use_backwards));
	nbticket = null;

      }
    }
    return retval;
  }

  /**
   * Cache for SERVER_getRipInfo.
   */
  private int trpc_blocking_SERVER_getRipInfo_fingerprint=-1;
  /**
   * Blocking SERVER_getRipInfo stub. The request is a presence byte for info followed by rip_index
   * as a 4-byte int. The reply is a 4-byte return code and, when present, a HarmonyRipInfo decoded
   * into info[0].
   */
  public int trpc_blocking_SERVER_getRipInfo( HarmonyServerHandle handle, int rip_index, HarmonyRipInfo[] info, HarmonyNBTicket nbticket) {
    if (trpc_blocking_SERVER_getRipInfo_fingerprint == -1 && handle != null) {
      // The lookup strings are written inline. The second is also the string sent when the
      // fingerprint is not 1.
      trpc_blocking_SERVER_getRipInfo_fingerprint = handle.trpc_client_fingerprint_lookup("ff204af2e828983ac811dadf8a130793", "7443c9a1251dc57b9fee83c2cae021f8");
    }

    if (trpc_blocking_SERVER_getRipInfo_fingerprint == 0) {
      return -99;
    }
    else if (trpc_blocking_SERVER_getRipInfo_fingerprint == -2) {
      trpc_blocking_SERVER_getRipInfo_fingerprint = -1;
    }

    byte[] input_buffer = null; /* input buffer */
    int input_length;
    int input_index;
    byte[] output_buffer = null; /* output buffer */
    int output_length = 0;
    int output_index = 0;
    int retval = 0;
    int make_blank_request=0;

    if (handle == null) {
      retval = -12;
      return retval;
    }

    synchronized(handle.fish_state_mutex) {
      long fish_current_counter = EFRPCUtility.getFishCounter(handle);
      int this_version_number = handle.trpc_version;
      int encrypt_level = handle.encrypt;
      boolean use_nulls = handle.zero_terminator;
      input_index = 0;
      input_length = 0;
      // 4 bytes for rip_index plus 1 flag byte make a 5-byte request, even though the flag is
      // written first.
      input_length += 4; /* arg "rip_index" */

      input_length++; /* flag byte */
      if (input_length > 0)
	input_buffer = new byte[input_length];

      /* flag byte: 16 when the caller wants the info back, 0 otherwise */
      if (info == null)
	input_buffer[input_index++] = 0;
      else
	input_buffer[input_index++] = 16;

      // rip_index follows the flag byte, at offset 1.
      EFRPCUtility.int32ToBuffer(input_buffer, input_index, rip_index, this_version_number, handle, encrypt_level);

      input_index += 4;

      if (input_index != input_length) {
	System.err.println("SERVER_getRipInfo: ERROR: input_index " + input_index + " != input_length " + input_length);
      }


      int[] error_code = new int[1];
      error_code[0] = 0;


      if (make_blank_request != 0) {
	error_code[0] = -89;
	output_buffer = null;
      }
      if (handle.m_socket == null) {
	error_code[0] = -88;
	output_buffer = null;
      }

      if (error_code[0] == 0) {
	if (trpc_blocking_SERVER_getRipInfo_fingerprint == 1)
	  output_buffer = handle.m_socket.trpc_call( "SERVER_getRipInfo", input_buffer, error_code, this_version_number, 1, 0x0b, handle.timeout, 0x00, fish_current_counter, "match", nbticket);
	else
	  output_buffer = handle.m_socket.trpc_call( "SERVER_getRipInfo", input_buffer, error_code, this_version_number, 1, 0x0b, handle.timeout, 0x00, fish_current_counter, "7443c9a1251dc57b9fee83c2cae021f8", nbticket);
      }

      if (output_buffer != null) {
	output_length = output_buffer.length;
      }
      else if (error_code[0] >= 0) {
	error_code[0] = -1030;
      }

      /* map the transport error to the call's return code */
      if (error_code[0] < 0) {
	output_length = error_code[0];
	if (error_code[0] == -2) {
	  retval = -2;
	}
	else if (error_code[0] == -4) {
	  retval = -99;
	}
	else if (error_code[0] == -90) {
	  retval = -102;
	}
	else if (error_code[0] == -1027) {
	  retval = -103;
	}
	else if (error_code[0] == -1030) {
	  retval = -10;
	}
	else if (error_code[0] == -1035) {
	  retval = -60;
	}
	else if (error_code[0] == -89) {
	  retval = -41;
	}
	else if (error_code[0] == -88) {
	  retval = -12;
	}
	else if (error_code[0] == -87) {
	  retval = -24;
	}
	else {
	  retval = -100;
	}
      }

      if (output_length >= 0) {
	retval = EFRPCUtility.bufferToint32(output_buffer, output_index, this_version_number, handle, encrypt_level);

	output_index += 4;


	if (info != null) {
	  if (output_buffer[output_index++] == 0) { /* null ptr byte */
	    // A 0 presence byte sets info[0] to null.
	    info[0] = null;
	  }
	  else {
	    // A new HarmonyRipInfo is decoded in place. The decoder returns the index after the
	    // struct, which must match the reply's length.
	    info[0] = new HarmonyRipInfo();

	    output_index = info[0].trpc_CLIENT_decode_struct_HarmonyRipInfo_from_output(
	    info[0], use_nulls, this_version_number, output_buffer, output_index, 0, 6, handle, encrypt_level);
	  }
	}

	else {
	  if (output_buffer[output_index++] != 0) { /* null ptr byte */
	    output_index = info[0].trpc_CLIENT_decode_struct_HarmonyRipInfo_from_output(
	    info[0], use_nulls, this_version_number, output_buffer, output_index, 1, 6, handle, encrypt_level);
	  }
	}

	if (output_index != output_length) {
	  System.err.println("SERVER_getRipInfo: ERROR: output_index " + output_index + " != output_length " + output_length);
	  retval = -3;
	}

      }

    }
    return retval;
  }

  /**
   * Static worker for getRipInfo. It holds rip_index by value and info as the caller's output
   * holder.
   */
  public static class trpc_nonblocking_SERVER_getRipInfo extends Thread {
	 private final HarmonySERVER owner;

    HarmonyServerHandle server_handle;
    int rip_index;
    HarmonyRipInfo[] info;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;

    public trpc_nonblocking_SERVER_getRipInfo(HarmonySERVER aPeer,HarmonyServerHandle thisserver_handle, int thisrip_index, HarmonyRipInfo[] thisinfo, HarmonyNBTicket thisnbticket, int thistrpc_use_backwards) {
	 super("trpc_nonblocking_SERVER_getRipInfo_thread");
	 owner=aPeer;
      server_handle = thisserver_handle;
      rip_index = thisrip_index;
      info = thisinfo;
      nbticket = thisnbticket;
      trpc_use_backwards = thistrpc_use_backwards;
    }

    public void free() {
      server_handle = null;
      info = null;
      nbticket = null;
    }

    public void run() {
      int retval=0;

      if (trpc_use_backwards == 0) {
	retval = owner.trpc_blocking_SERVER_getRipInfo( server_handle, rip_index, info, nbticket);
      }
      else {
	BridgeSERVER server = new BridgeSERVER();
		retval = server.getRipInfo( server_handle, rip_index, info, nbticket);
      }

      if (nbticket != null)
	nbticket.finished(retval);
      free();
    }
  }

  /**
   * Public getRipInfo, routed like getNumRips.
   */
  public int getRipInfo(HarmonyServerHandle server_handle, int rip_index, HarmonyRipInfo[] info, HarmonyNBTicket nbticket) {
    int retval = 0;
    int trpc_use_backwards = 0;
    boolean trpc_use_local = false;

    if (server_handle != null) {
      if (server_handle.backwards)
	trpc_use_backwards = 1;
    }


    if (trpc_use_local == false) {
      if (nbticket == null) {
	if (trpc_use_backwards != 0) {
	  BridgeSERVER server = new BridgeSERVER();
	  retval = server.getRipInfo( server_handle, rip_index, info, nbticket);
	}
	else {

	  nbticket = new HarmonyNBTicket();

	  trpc_nonblocking_SERVER_getRipInfo thread = new trpc_nonblocking_SERVER_getRipInfo( this, server_handle, rip_index, info, nbticket, trpc_use_backwards);

	  thread.start();
	  nbticket.block();
	  nbticket.cancel();
	  double[] percent_complete = new double[1];
	  int[] status = new int[1];
	  int[] ret_val = new int[1];

	  nbticket.check_progress( percent_complete, status, ret_val);
	  nbticket = null;

	  retval = ret_val[0];
	}
      }
      else {
	retval = 0;

	nbticket.server_handle = server_handle;
	server_handle.addFunction( new trpc_nonblocking_SERVER_getRipInfo( this, server_handle, rip_index, info, nbticket, trpc_use_backwards));
	nbticket = null;

      }
    }
    return retval;
  }

  /**
   * Static worker for getEvents. On the forward path run stays inside
   * trpc_blocking_SERVER_getEvents while the callback is registered. It calls finished only after
   * that returns, which with a ticket means after the ticket is canceled.
   */
  public static class trpc_nonblocking_SERVER_getEvents extends Thread {
	 private final HarmonySERVER owner;

    HarmonyServerHandle server_handle;
    HarmonyServerCallback callback;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;

    public trpc_nonblocking_SERVER_getEvents(HarmonySERVER aPeer,HarmonyServerHandle thisserver_handle, HarmonyServerCallback thiscallback, HarmonyNBTicket thisnbticket, int thistrpc_use_backwards) {
	 super("trpc_nonblocking_SERVER_getEvents_thread");
	 owner=aPeer;
      server_handle = thisserver_handle;
      callback = thiscallback;
      nbticket = thisnbticket;
      trpc_use_backwards = thistrpc_use_backwards;
    }

    public void free() {
      server_handle = null;
      callback = null;
      nbticket = null;
    }

    public void run() {
      int retval=0;

      if (trpc_use_backwards == 0) {
	retval = owner.trpc_blocking_SERVER_getEvents( server_handle, callback, nbticket);
      }
      else {
	BridgeSERVER server = new BridgeSERVER();
		retval = server.getEvents( server_handle, callback, nbticket);
      }

      if (nbticket != null)
	nbticket.finished(retval);
      free();
    }
  }

  /**
   * Public getEvents. With a ticket the worker is started, the callback receives events from then
   * on, and 0 is returned at once. Without a ticket, a backwards handle goes to the bridge and
   * other handles get a worker and a temporary ticket that this method waits on.
   */
  public int getEvents(HarmonyServerHandle server_handle, HarmonyServerCallback callback, HarmonyNBTicket nbticket) {
    int retval = 0;
    int trpc_use_backwards = 0;
    boolean trpc_use_local = false;

    if (server_handle != null) {
      if (server_handle.backwards)
	trpc_use_backwards = 1;
    }


    if (trpc_use_local == false) {
      if (nbticket == null) {
	if (trpc_use_backwards != 0) {
	  BridgeSERVER server = new BridgeSERVER();
	  retval = server.getEvents( server_handle, callback, nbticket);
	}
	else {

	  nbticket = new HarmonyNBTicket();

	  trpc_nonblocking_SERVER_getEvents thread = new trpc_nonblocking_SERVER_getEvents( this, server_handle, callback, nbticket, trpc_use_backwards);

	  thread.start();
	  nbticket.block();
	  nbticket.cancel();
	  double[] percent_complete = new double[1];
	  int[] status = new int[1];
	  int[] ret_val = new int[1];

	  nbticket.check_progress( percent_complete, status, ret_val);
	  nbticket = null;

	  retval = ret_val[0];
	}
      }
      else {
	retval = 0;

	nbticket.server_handle = server_handle;
	// Started directly rather than queued with addFunction.
	new trpc_nonblocking_SERVER_getEvents( this, server_handle, callback, nbticket, trpc_use_backwards).start();
	nbticket = null;

      }
    }
    return retval;
  }

  /**
   * Cache for SERVER_getHarmonySupportLevel.
   */
  private int trpc_blocking_SERVER_getHarmonySupportLevel_fingerprint=-1;
  /**
   * Blocking SERVER_getHarmonySupportLevel stub. The request is one presence byte for
   * support_string. The reply is a 4-byte return code and a presence byte, followed when present
   * by a string written to support_string[0].
   */
  public int trpc_blocking_SERVER_getHarmonySupportLevel( HarmonyServerHandle handle, byte[][] support_string, HarmonyNBTicket nbticket) {
    if (trpc_blocking_SERVER_getHarmonySupportLevel_fingerprint == -1 && handle != null) {
      trpc_blocking_SERVER_getHarmonySupportLevel_fingerprint = handle.trpc_client_fingerprint_lookup("589c4204ba34831ba24b32a119822c03", "15067dea00ca28647ed4707e28c170ed");
    }

    if (trpc_blocking_SERVER_getHarmonySupportLevel_fingerprint == 0) {
      return -99;
    }
    else if (trpc_blocking_SERVER_getHarmonySupportLevel_fingerprint == -2) {
      trpc_blocking_SERVER_getHarmonySupportLevel_fingerprint = -1;
    }

    byte[] input_buffer = null; /* input buffer */
    int input_length;
    int input_index;
    byte[] output_buffer = null; /* output buffer */
    int output_length = 0;
    int output_index = 0;
    int retval = 0;
    int make_blank_request=0;

    if (handle == null) {
      retval = -12;
      return retval;
    }

    synchronized(handle.fish_state_mutex) {
      long fish_current_counter = EFRPCUtility.getFishCounter(handle);
      int this_version_number = handle.trpc_version;
      int encrypt_level = handle.encrypt;
      boolean use_nulls = handle.zero_terminator;
      input_index = 0;
      input_length = 0;

      // One byte: 16 when an output holder is given, 0 otherwise. A null holder does not stop the
      // call.
      input_length++; /* flag byte */
      if (input_length > 0)
	input_buffer = new byte[input_length];

      /* flag byte: 16 when the caller wants the string back, 0 otherwise */
      if (support_string == null)
	input_buffer[input_index++] = 0;
      else
	input_buffer[input_index++] = 16;

      if (input_index != input_length) {
	System.err.println("SERVER_getHarmonySupportLevel: ERROR: input_index " + input_index + " != input_length " + input_length);
      }


      int[] error_code = new int[1];
      error_code[0] = 0;


      if (make_blank_request != 0) {
	error_code[0] = -89;
	output_buffer = null;
      }
      if (handle.m_socket == null) {
	error_code[0] = -88;
	output_buffer = null;
      }

      if (error_code[0] == 0) {
	if (trpc_blocking_SERVER_getHarmonySupportLevel_fingerprint == 1)
	  output_buffer = handle.m_socket.trpc_call( "SERVER_getHarmonySupportLevel", input_buffer, error_code, this_version_number, 1, 0x0b, handle.timeout, 0x00, fish_current_counter, "match", nbticket);
	else
	  output_buffer = handle.m_socket.trpc_call( "SERVER_getHarmonySupportLevel", input_buffer, error_code, this_version_number, 1, 0x0b, handle.timeout, 0x00, fish_current_counter, "15067dea00ca28647ed4707e28c170ed", nbticket);
      }

      if (output_buffer != null) {
	output_length = output_buffer.length;
      }
      else if (error_code[0] >= 0) {
	error_code[0] = -1030;
      }

      /* map the transport error to the call's return code */
      if (error_code[0] < 0) {
	output_length = error_code[0];
	if (error_code[0] == -2) {
	  retval = -2;
	}
	else if (error_code[0] == -4) {
	  retval = -99;
	}
	else if (error_code[0] == -90) {
	  retval = -102;
	}
	else if (error_code[0] == -1027) {
	  retval = -103;
	}
	else if (error_code[0] == -1030) {
	  retval = -10;
	}
	else if (error_code[0] == -1035) {
	  retval = -60;
	}
	else if (error_code[0] == -89) {
	  retval = -41;
	}
	else if (error_code[0] == -88) {
	  retval = -12;
	}
	else if (error_code[0] == -87) {
	  retval = -24;
	}
	else {
	  retval = -100;
	}
      }

      if (output_length >= 0) {
	retval = EFRPCUtility.bufferToint32(output_buffer, output_index, this_version_number, handle, encrypt_level);

	output_index += 4;


	if (support_string != null) {
	  if (output_buffer[output_index++] == 0) { /* null ptr byte */
	    // An absent string sets support_string[0] to null.
	    support_string[0] = null;
	  }
	  else {
	    int[] sizeof_cur_string = new int[1];

	    // bufferToString reports the bytes consumed through sizeof_cur_string, and the cursor
	    // moves past them.
	    support_string[0] = EFRPCUtility.bufferToString(
	    output_buffer, output_index, use_nulls, this_version_number, handle, sizeof_cur_string, encrypt_level);

	    output_index += sizeof_cur_string[0];
	  }
	}

	else {
	  // Without a holder, only the presence byte is consumed.
	  output_index++; /* null ptr byte; no string is read back */
	}

	if (output_index != output_length) {
	  System.err.println("SERVER_getHarmonySupportLevel: ERROR: output_index " + output_index + " != output_length " + output_length);
	  retval = -3;
	}

      }

    }
    return retval;
  }

  /**
   * Static worker for getHarmonySupportLevel.
   */
  public static class trpc_nonblocking_SERVER_getHarmonySupportLevel extends Thread {
	 private final HarmonySERVER owner;

    HarmonyServerHandle server_handle;
    byte[][] support_string;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;

    public trpc_nonblocking_SERVER_getHarmonySupportLevel(HarmonySERVER aPeer,HarmonyServerHandle thisserver_handle, byte[][] thissupport_string, HarmonyNBTicket thisnbticket, int thistrpc_use_backwards) {
	 super("trpc_nonblocking_SERVER_getHarmonySupportLevel_thread");
	 owner=aPeer;
      server_handle = thisserver_handle;
      support_string = thissupport_string;
      nbticket = thisnbticket;
      trpc_use_backwards = thistrpc_use_backwards;
    }

    public void free() {
      server_handle = null;
      support_string = null;
      nbticket = null;
    }

    public void run() {
      int retval=0;

      if (trpc_use_backwards == 0) {
	retval = owner.trpc_blocking_SERVER_getHarmonySupportLevel( server_handle, support_string, nbticket);
      }
      else {
	BridgeSERVER server = new BridgeSERVER();
		retval = server.getHarmonySupportLevel( server_handle, support_string, nbticket);
      }

      if (nbticket != null)
	nbticket.finished(retval);
      free();
    }
  }

  /**
   * Public getHarmonySupportLevel, routed like getNumRips.
   */
  public int getHarmonySupportLevel(HarmonyServerHandle server_handle, byte[][] support_string, HarmonyNBTicket nbticket) {
    int retval = 0;
    int trpc_use_backwards = 0;
    boolean trpc_use_local = false;

    if (server_handle != null) {
      if (server_handle.backwards)
	trpc_use_backwards = 1;
    }


    if (trpc_use_local == false) {
      if (nbticket == null) {
	if (trpc_use_backwards != 0) {
	  BridgeSERVER server = new BridgeSERVER();
	  retval = server.getHarmonySupportLevel( server_handle, support_string, nbticket);
	}
	else {

	  nbticket = new HarmonyNBTicket();

	  trpc_nonblocking_SERVER_getHarmonySupportLevel thread = new trpc_nonblocking_SERVER_getHarmonySupportLevel( this, server_handle, support_string, nbticket, trpc_use_backwards);

	  thread.start();
	  nbticket.block();
	  nbticket.cancel();
	  double[] percent_complete = new double[1];
	  int[] status = new int[1];
	  int[] ret_val = new int[1];

	  nbticket.check_progress( percent_complete, status, ret_val);
	  nbticket = null;

	  retval = ret_val[0];
	}
      }
      else {
	retval = 0;

	nbticket.server_handle = server_handle;
	server_handle.addFunction( new trpc_nonblocking_SERVER_getHarmonySupportLevel( this, server_handle, support_string, nbticket, trpc_use_backwards));
	nbticket = null;

      }
    }
    return retval;
  }

  /**
   * Static worker for clearVideoMailboxJobs. The forward path runs
   * trpc_blocking_SERVER_clearVideoMailboxJobs, which queues the physical call with the handle's
   * credentials and waits.
   */
  public static class trpc_nonblocking_SERVER_clearVideoMailboxJobs extends Thread {
	 private final HarmonySERVER owner;

    HarmonyServerHandle server_handle;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;

    public trpc_nonblocking_SERVER_clearVideoMailboxJobs(HarmonySERVER aPeer,HarmonyServerHandle thisserver_handle, HarmonyNBTicket thisnbticket, int thistrpc_use_backwards) {
	 super("trpc_nonblocking_SERVER_clearVideoMailboxJobs_thread");
	 owner=aPeer;
      server_handle = thisserver_handle;
      nbticket = thisnbticket;
      trpc_use_backwards = thistrpc_use_backwards;
    }

    public void free() {
      server_handle = null;
      nbticket = null;
    }

    public void run() {
      int retval=0;

      if (trpc_use_backwards == 0) {
	retval = owner.trpc_blocking_SERVER_clearVideoMailboxJobs( server_handle, nbticket);
      }
      else {
	BridgeSERVER server = new BridgeSERVER();
		retval = server.clearVideoMailboxJobs( server_handle, nbticket);
      }

      if (nbticket != null)
	nbticket.finished(retval);
      free();
    }
  }
/**
	FUNC      : Clear all the video jobs from the mailbox.*/

	public int clearVideoMailboxJobs(HarmonyServerHandle server_handle, HarmonyNBTicket ticket)
	{
		// Public clearVideoMailboxJobs. Both the blocking and non-blocking paths start the worker
		// directly instead of queuing it, and only the ticketless path waits.
		int result = 0;
		// A null handle is treated as not backwards.
		boolean trpc_use_backwards = ((server_handle != null) && server_handle.backwards);
		boolean trpc_use_sjava = false;
		if (!trpc_use_sjava)
		{
			
			if (ticket == null)
			{
				if (trpc_use_backwards) {
					result = (new BridgeSERVER()).clearVideoMailboxJobs(server_handle , ticket);
				} else {
					HarmonyNBTicket nbticket = new HarmonyNBTicket();
					(new trpc_nonblocking_SERVER_clearVideoMailboxJobs(this, server_handle , nbticket , ((trpc_use_backwards) ? 1 : 0))).start();
					nbticket.block();
					nbticket.cancel();
					double[] progress = new double[1];
					int[] status = new int[1];
					int[] result1 = new int[1];
					nbticket.check_progress(progress, status, result1);
					result = result1[0];
				}
			}
			else
			{
				ticket.server_handle = server_handle;
				(new trpc_nonblocking_SERVER_clearVideoMailboxJobs(this, server_handle , ticket , ((trpc_use_backwards) ? 1 : 0))).start();
				result = 0;
			}
		}
		return result;
	}
	

	

	/**
	 * Cache for SERVER_clearVideoMailboxJobs.
	 */
	private int trpc_blocking_SERVER_clearVideoMailboxJobs_fingerprint = -1;

	/**
	 * Sends SERVER_clearVideoMailboxJobs with optional fe_user and fe_password, password block
	 * first. Returns the server's 4-byte code or a local error code.
	 */
	public int trpc_physical_trpc_blocking_SERVER_clearVideoMailboxJobs(HarmonyServerHandle handle_ , byte [] fe_user, byte [] fe_password, HarmonyNBTicket nbticket)
	{
	  int result = 0;
      byte [] input_buffer = null, output_buffer = null;
      int input_length = 0, input_index = 0, output_length = 0, output_index = 0;
      int progress_function = 0;
      byte progress_id = 16;
	  String trpc_checksum = "51f5b25be50506ebf8c7083563010884";

	  // trpc_checksum and trpc_check are the lookup pair; trpc_check is sent when no match is
	  // cached.
	  String trpc_check = "a9f66b26de349900414576f4485a0bac";
	  if (trpc_blocking_SERVER_clearVideoMailboxJobs_fingerprint == -1)
	  {
		  trpc_blocking_SERVER_clearVideoMailboxJobs_fingerprint = handle_.trpc_client_fingerprint_lookup(trpc_checksum , trpc_check);
		}
	  if (trpc_blocking_SERVER_clearVideoMailboxJobs_fingerprint == 0)
	  {
		  return -99;
		}
	  if (trpc_blocking_SERVER_clearVideoMailboxJobs_fingerprint == -2)
		{
		  trpc_blocking_SERVER_clearVideoMailboxJobs_fingerprint = -1;
		}
	  
	  if (handle_ == null)
	    return -12;
	    
      synchronized(handle_.fish_state_mutex)
      {
        long fish_counter = EFRPCUtility.getFishCounter(handle_);
		int trpc_version = handle_.trpc_version;
		int trpc_encrypt = handle_.encrypt;
	    boolean prepend_zero = handle_.zero_terminator;    
  	    // Each credential costs a flag byte plus length and terminator; both null gives a 2-byte
  	    // request.
  	    input_length += 1;
  	    if (fe_user != null)
  	      input_length += EFRPCUtility.bytestrlen( fe_user) + 1;
  	    input_length += 1;
  	    if (fe_password != null)
  	      input_length += EFRPCUtility.bytestrlen( fe_password) + 1;
        if (input_length > 0)
          input_buffer = new byte [input_length];

        if (fe_password == null)
        {
          input_buffer[input_index++] = 0;
        } else {
          input_buffer[input_index++] = 16;
          int fe_password_length = EFRPCUtility.bytestrlen(fe_password);
          System.arraycopy(fe_password, 0, input_buffer, input_index, fe_password_length);
   		  // Plain when the version is below 10, or below 12 with trpc_encrypt other than 1.
   		  // Otherwise the string and its terminator are encrypted.
   		  if (!((trpc_version < 12) ? trpc_encrypt == 1 : true) || trpc_version < 10)
          {
            input_index += fe_password_length;
            input_buffer[input_index++] = 0;
          } else {
   			// encrypt the fe_password and its terminator on the way out.
            input_buffer[input_index + fe_password_length] = 0;
            for (int i=input_index; i < input_index+fe_password_length+1; i++)
              input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], handle_);
            input_index += fe_password_length + 1; 
          }
        }
    
        if (fe_user == null)
        {
          input_buffer[input_index++] = 0;
        } else {
          input_buffer[input_index++] = 16;
          int fe_user_length = EFRPCUtility.bytestrlen(fe_user);
          System.arraycopy(fe_user, 0, input_buffer, input_index, fe_user_length);
   		  if (!((trpc_version < 12) ? trpc_encrypt == 1 : true) || trpc_version < 10)
          {
            input_index += fe_user_length;
            input_buffer[input_index++] = 0;
          } else {
   			// encrypt the fe_user and its terminator on the way out.
            input_buffer[input_index + fe_user_length] = 0;
            for (int i=input_index; i < input_index+fe_user_length+1; i++)
              input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], handle_);
            input_index += fe_user_length + 1; 
          }
        }
    
        if (input_index != input_length)
          System.err.println("SERVER_clearVideoMailboxJobs: ERROR: input_index " + input_index + 
                   " != input_length " + input_length);
                   
        
   		int [] status = new int[1];
        status[0] = 0;


        output_buffer = null;
    	if ((0) != 0)
          status[0] = -89;
        // No socket gives -88, reported as -12.
        if (handle_.m_socket == null)
          status[0] = -88;
        if (status[0] == 0)
        {
          if (trpc_blocking_SERVER_clearVideoMailboxJobs_fingerprint == 1)
            output_buffer = handle_.m_socket.trpc_call( "SERVER_clearVideoMailboxJobs", input_buffer, status, trpc_version, 1, 11, handle_.timeout, progress_function, fish_counter, "match" , nbticket);
          else
            output_buffer = handle_.m_socket.trpc_call( "SERVER_clearVideoMailboxJobs", input_buffer, status, trpc_version, 1, 11, handle_.timeout, progress_function, fish_counter, trpc_check , nbticket);
        }
    
        if (output_buffer != null)
        {
          output_length = output_buffer.length;
        } else {
          // no output_buffer received - return a result corresponding to status.
          if (status[0] >= 0)
            status[0] = -1030;
        }
        
        if (status[0] < 0)
        {
          // Storing the negative status in output_length keeps the reply from being parsed.
          output_length = status[0];
          // translate the transport status into the function's error code
          switch (status[0])
          {
            case -2 : 
              result = -2;
              break;
            case -4 :
              result = -99;
              break;
            case -90 :    
              result = -102;
              break;
            case -1027 :  
              result = -103;
              break;
     	    case -1030 :  
              result = -10;
              break;
            case -1035 :  
              result = -60;
              break; 
            case -89 :
              result = -41;
              break;
            case -88 :    
              result = -12;
              break;
            case -87 :
              result = -24;
              break;
            default : 
              result = -100;
          };
        }
        
        if (output_length >= 0)
        {
          result = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, handle_, trpc_encrypt);
          output_index += 4;
          // Only the 4-byte return code may be present; otherwise -3.
          if( output_index != output_length) 
          {
            System.err.println("SERVER_clearVideoMailboxJobs: ERROR: output_index " + output_index +   " != output_length " + output_length);
            result = -3;        
          }
        } 
      }
      return result;

	}
	
	/**
	 * Static queued worker for the physical clearVideoMailboxJobs call.
	 */
	public static class trpc_physical_trpc_nonblocking_SERVER_clearVideoMailboxJobs extends Thread
	{
		private final HarmonySERVER owner;
		HarmonyServerHandle server_handle;
		byte [] username;
		byte [] password;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		
		public trpc_physical_trpc_nonblocking_SERVER_clearVideoMailboxJobs( HarmonySERVER owner, HarmonyServerHandle server_handle , byte [] username, byte [] password, HarmonyNBTicket nbticket , int trpc_use_backwards )
		{
			super("trpc_physical_trpc_nonblocking_SERVER_clearVideoMailboxJobs_thread");
			this.owner = owner;
			this.server_handle = server_handle;
			this.username = username;
			this.password = password;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}
		public void free()
		{
			this.server_handle = null;
			this.username = null;
			this.password = null;
			this.nbticket = null;
		}
		public void run()
		{
			int result = 0;
			if (trpc_use_backwards != 0) {
			} else {
				result = owner.trpc_physical_trpc_blocking_SERVER_clearVideoMailboxJobs(this.server_handle, this.username, this.password, nbticket);
			}
			if (nbticket != null) {
				nbticket.finished(result);
			}
			free();
		}

	}

	
	/**
	 * Physical clearVideoMailboxJobs entry point. It queues the worker with addFunction and waits
	 * on a temporary ticket when no ticket is given, or returns 0 after queuing with the caller's
	 * ticket.
	 */
	public int trpc_physical_SERVER_clearVideoMailboxJobs(HarmonyServerHandle server_handle , byte [] fe_user, byte [] fe_password, HarmonyNBTicket ticket)
	{
		int result = 0;
		boolean trpc_use_backwards = false;
		{
			if (ticket == null)
			{
				if (trpc_use_backwards) {
				} else {
					HarmonyNBTicket nbticket = new HarmonyNBTicket();
					server_handle.addFunction(new trpc_physical_trpc_nonblocking_SERVER_clearVideoMailboxJobs(this, server_handle , fe_user, fe_password, nbticket, ((trpc_use_backwards) ? 1 : 0)));
					nbticket.block();
					nbticket.cancel();
					double[] progress = new double[1];
					int[] status = new int[1];
					int[] result1 = new int[1];
					nbticket.check_progress(progress, status, result1);
					result = result1[0];
				}
			}
			else
			{
				ticket.server_handle = server_handle;
				server_handle.addFunction(new trpc_physical_trpc_nonblocking_SERVER_clearVideoMailboxJobs(this, server_handle , fe_user, fe_password, ticket, ((trpc_use_backwards) ? 1 : 0)));
				result = 0;
			}
		}
		return result;

	}
	

	/**
	 * Static worker for isIdle. The forward path reaches trpc_blocking_SERVER_isIdle, which
	 * returns -100 without contacting the server.
	 */
	public static class trpc_nonblocking_SERVER_isIdle extends Thread
	{
		private final HarmonySERVER owner;
		HarmonyServerHandle server_handle;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		
		public trpc_nonblocking_SERVER_isIdle( HarmonySERVER owner, HarmonyServerHandle server_handle , HarmonyNBTicket nbticket , int trpc_use_backwards )
		{
			super("trpc_nonblocking_SERVER_isIdle_thread");
			this.owner = owner;
			this.server_handle = server_handle;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}
		public void free()
		{
			this.server_handle = null;
			this.nbticket = null;
		}
		public void run()
		{
			int result = 0;
			if (trpc_use_backwards != 0) {
				result = (new BridgeSERVER()).isIdle(this.server_handle, nbticket);
			} else {
				result = owner.trpc_blocking_SERVER_isIdle(this.server_handle, nbticket);
			}
			if (nbticket != null) {
				nbticket.finished(result);
			}
			free();
		}

	}

	
	/**
	 * Public isIdle. For a non-backwards handle the blocking path starts a worker and waits, only
	 * to return -100; a backwards handle gets the bridge's answer.
	 */
	public int isIdle(HarmonyServerHandle server_handle, HarmonyNBTicket ticket)
	{
		int result = 0;
		boolean trpc_use_backwards = ((server_handle != null) && server_handle.backwards);
		boolean trpc_use_sjava = false;
		if (!trpc_use_sjava)
		{
			
			if (ticket == null)
			{
				if (trpc_use_backwards) {
					result = (new BridgeSERVER()).isIdle(server_handle , ticket);
				} else {
					HarmonyNBTicket nbticket = new HarmonyNBTicket();
					(new trpc_nonblocking_SERVER_isIdle(this, server_handle , nbticket , ((trpc_use_backwards) ? 1 : 0))).start();
					nbticket.block();
					nbticket.cancel();
					double[] progress = new double[1];
					int[] status = new int[1];
					int[] result1 = new int[1];
					nbticket.check_progress(progress, status, result1);
					result = result1[0];
				}
			}
			else
			{
				ticket.server_handle = server_handle;
				(new trpc_nonblocking_SERVER_isIdle(this, server_handle , ticket , ((trpc_use_backwards) ? 1 : 0))).start();
				result = 0;
			}
		}
		return result;
	}
	
/**
	FUNC      : Query the API version.
	ARG out   : major_version The API version major number.
	ARG out   : minor_version The API version minor number.*/

	public void trpc_blocking_SERVER_query_api_version(HarmonyServerHandle handle_ , int[] major_version, int[] minor_version, HarmonyNBTicket nbticket)
	{
	  // Blocking SERVER_query_api_version stub. It returns nothing: errors are not reported to the
	  // caller, and the outputs are written only when a reply arrives and marks them present. The
	  // request is two presence bytes, minor_version then major_version.
	  byte [] input_buffer = null, output_buffer = null;
      int input_length = 0, input_index = 0, output_length = 0, output_index = 0;
      int progress_function = 0;
      byte progress_id = 16;
	  // trpc_check is the string sent with the call. This method performs no fingerprint lookup,
	  // so its cached field keeps -1 and the "match" branch is not taken.
	  String trpc_checksum = "fd4803c8f1a0ad97706de6bf594bf760";

	  String trpc_check = "1ad97ef083413c94e0645cd9879ee7eb";
	  
	  // A null handle returns without touching the outputs.
	  if (handle_ == null)
	    return ;
	    
      synchronized(handle_.fish_state_mutex)
      {
        long fish_counter = EFRPCUtility.getFishCounter(handle_);
		int trpc_version = handle_.trpc_version;
		int trpc_encrypt = handle_.encrypt;
	    boolean prepend_zero = handle_.zero_terminator;    
	    input_length += 1;
  	    input_length += 1;
        if (input_length > 0)
          input_buffer = new byte [input_length];

        if (minor_version == null)
        {
          input_buffer[input_index++] = 0;
        } else {
          input_buffer[input_index++] = 16;
        }
    
        if (major_version == null)
        {
          input_buffer[input_index++] = 0;
        } else {
          input_buffer[input_index++] = 16;
        }
    
        if (input_index != input_length)
          System.err.println("SERVER_query_api_version: ERROR: input_index " + input_index + 
                   " != input_length " + input_length);
                   
        
   		int [] status = new int[1];
        status[0] = 0;


        output_buffer = null;
    	if ((0) != 0)
          status[0] = -89;
        if (handle_.m_socket == null)
          status[0] = -88;
        if (status[0] == 0)
        {
          if (trpc_blocking_SERVER_query_api_version_fingerprint == 1)
            output_buffer = handle_.m_socket.trpc_call( "SERVER_query_api_version", input_buffer, status, trpc_version, 1, 11, handle_.timeout, progress_function, fish_counter, "match" , nbticket);
          else
            output_buffer = handle_.m_socket.trpc_call( "SERVER_query_api_version", input_buffer, status, trpc_version, 1, 11, handle_.timeout, progress_function, fish_counter, trpc_check , nbticket);
        }
    
        if (output_buffer != null)
        {
          output_length = output_buffer.length;
        } else {
          // no output_buffer received - report the failure through status.
          if (status[0] >= 0)
            status[0] = -1030;
        }
        
        // A failed or missing reply leaves output_length negative, so neither output is written.
        if (status[0] < 0)
          output_length = status[0];
        
        if (output_length >= 0) 
        {
          if (minor_version != null)
          {
            // A 0 presence byte leaves the caller's minor_version array unchanged; only the local
            // reference is cleared.
            if (output_buffer[output_index++] == 0)
              minor_version = null;
            else {
              // The reply carries minor before major, each as a presence byte and a 4-byte int, so
              // a full reply is 4 + 4 + 2 = 10 bytes.
              minor_version[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, handle_, trpc_encrypt);
              output_index += 4;
            }
          } else {
            // null output indicator.
            if (output_buffer[output_index++] != 0)
              output_index += 4;
          }
      
          if (major_version != null)
          {
            if (output_buffer[output_index++] == 0)
              major_version = null;
            else {
              major_version[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, handle_, trpc_encrypt);
              output_index += 4;
            }
          } else {
            // null output indicator.
            if (output_buffer[output_index++] != 0)
              output_index += 4;
          }
        
          // A length mismatch is only printed; the values already written stay.
          if (output_index != output_length)
            System.err.println("SERVER_query_api_version: ERROR: output_index " + output_index + 
                     " != output_length " + output_length);
        }
                   
      }
	}
	
	/**
	 * Cache for SERVER_query_api_version.
	 */
	private int trpc_blocking_SERVER_query_api_version_fingerprint = -1;
	public static class trpc_nonblocking_SERVER_query_api_version extends Thread
	{
		/**
		 * Static worker for query_api_version. run calls finished with no result value, since the
		 * calls it makes return nothing.
		 */
		private final HarmonySERVER owner;
		HarmonyServerHandle server_handle;
		int [] major_version;
		int [] minor_version;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		
		public trpc_nonblocking_SERVER_query_api_version( HarmonySERVER owner, HarmonyServerHandle server_handle , int [] major_version, int [] minor_version, HarmonyNBTicket nbticket , int trpc_use_backwards )
		{
			super("trpc_nonblocking_SERVER_query_api_version_thread");
			this.owner = owner;
			this.server_handle = server_handle;
			this.major_version = major_version;
			this.minor_version = minor_version;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}
		public void free()
		{
			this.server_handle = null;
			this.nbticket = null;
		}
		public void run()
		{
			if (trpc_use_backwards != 0) {
				(new BridgeSERVER()).query_api_version(this.server_handle, this.major_version, this.minor_version, nbticket);
			} else {
				owner.trpc_blocking_SERVER_query_api_version(this.server_handle, this.major_version, this.minor_version, nbticket);
			}
			if (nbticket != null) {
				nbticket.finished();
			}
			free();
		}

	}

	
	/**
	 * Public query_api_version. Without a ticket it uses the bridge for a backwards handle, or
	 * starts a worker and waits on a temporary ticket. With a ticket it queues the worker. Results
	 * arrive only through the output arrays.
	 */
	public void query_api_version(HarmonyServerHandle server_handle, int[] major_version, int[] minor_version, HarmonyNBTicket ticket)
	{
		boolean trpc_use_backwards = ((server_handle != null) && server_handle.backwards);
		boolean trpc_use_sjava = false;
		if (!trpc_use_sjava)
		{
			
			if (ticket == null)
			{
				if (trpc_use_backwards) {
					(new BridgeSERVER()).query_api_version(server_handle , major_version , minor_version , ticket);
				} else {
					HarmonyNBTicket nbticket = new HarmonyNBTicket();
					(new trpc_nonblocking_SERVER_query_api_version(this, server_handle , major_version , minor_version , nbticket , ((trpc_use_backwards) ? 1 : 0))).start();
					nbticket.block();
					nbticket.cancel();
					double[] progress = new double[1];
					int[] status = new int[1];
					int[] result1 = new int[1];
					// Once block has returned, the results are already in the caller's arrays.
					nbticket.check_progress(progress, status, result1);
				}
			}
			else
			{
				ticket.server_handle = server_handle;
				server_handle.addFunction(new trpc_nonblocking_SERVER_query_api_version(this, server_handle , major_version , minor_version , ticket , ((trpc_use_backwards) ? 1 : 0)));
			}
		}
	}
	

/**
	FUNC      : Query the API version.
	ARG out   : major_version The API version major number.
	ARG out   : minor_version The API version minor number.*/

	public static class trpc_nonblocking_SERVER_client_api_version extends Thread
	{
		/**
		 * Static worker for client_api_version; it needs no server handle.
		 */
		private final HarmonySERVER owner;
		int [] major_version;
		int [] minor_version;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		
		public trpc_nonblocking_SERVER_client_api_version( HarmonySERVER owner, int [] major_version, int [] minor_version, HarmonyNBTicket nbticket , int trpc_use_backwards )
		{
			super("trpc_nonblocking_SERVER_client_api_version_thread");
			this.owner = owner;
			this.major_version = major_version;
			this.minor_version = minor_version;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}
		public void free()
		{
			this.nbticket = null;
		}
		public void run()
		{
			if (trpc_use_backwards != 0) {
				(new BridgeSERVER()).client_api_version(this.major_version, this.minor_version, nbticket);
			} else {
				owner.trpc_blocking_SERVER_client_api_version(this.major_version, this.minor_version, nbticket);
			}
			if (nbticket != null) {
				nbticket.finished();
			}
			free();
		}

	}

	
	/**
	 * Public client_api_version. No server is involved: the worker writes 1 and 11 into the
	 * arrays. Without a ticket the method waits for the worker; with one it starts the worker and
	 * returns.
	 */
	public void client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket ticket)
	{
		boolean trpc_use_backwards = false;
		boolean trpc_use_sjava = false;
		if (!trpc_use_sjava)
		{
			
			if (ticket == null)
			{
				if (trpc_use_backwards) {
				} else {
					HarmonyNBTicket nbticket = new HarmonyNBTicket();
					(new trpc_nonblocking_SERVER_client_api_version(this, major_version , minor_version , nbticket , ((trpc_use_backwards) ? 1 : 0))).start();
					nbticket.block();
					nbticket.cancel();
					double[] progress = new double[1];
					int[] status = new int[1];
					int[] result1 = new int[1];
					nbticket.check_progress(progress, status, result1);
				}
			}
			else
			{
				// The caller's ticket is given no handle, since this call does not touch a server.
				ticket.server_handle = null;
				(new trpc_nonblocking_SERVER_client_api_version(this, major_version , minor_version , ticket , ((trpc_use_backwards) ? 1 : 0))).start();
			}
		}
	}
	
	/**
	 * Writes the client's API version, 1 and 11, the same two numbers every stub passes to
	 * trpc_call.
	 */
	void trpc_blocking_SERVER_client_api_version( int[] major_version, int[] minor_version, HarmonyNBTicket nbticket)
	{
	  major_version[0] = 1;				    
	  minor_version[0] = 11;
	}
}
