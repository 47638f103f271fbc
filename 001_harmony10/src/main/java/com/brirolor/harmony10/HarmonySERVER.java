package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeSERVER;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerCallback;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonyServerInfo;

public class HarmonySERVER
{
   /**
    * Registers the callback before any wait, so no event is missed. With a ticket, this blocks
    * until the ticket is canceled, unregisters the watcher and returns 0.
    */
   int trpc_blocking_SERVER_getEvents( HarmonyServerHandle server_handle, HarmonyServerCallback callback, HarmonyNBTicket nbticket )
   {
      server_handle.do_dispatch_events.register_server_watcher(callback); 
      if( ( nbticket != null ) )
      {
         //wait until it's stopped
         nbticket.block_until_canceled();
         server_handle.do_dispatch_events.unregister_server_watcher(callback);
         return 0;
      }
      
      //without a ticket the watcher stays registered forever
      while( true )
      {
          try {
              Thread.sleep( 32767L );
          } catch (InterruptedException e) {
              // Don't care
          }
      }
   }

    int trpc_blocking_SERVER_restart( HarmonyServerHandle server_handle, HarmonyNBTicket nbticket )
    {
        int ret;
        int old_timeout = server_handle.timeout;
        // Shortens the handle timeout to 8 only for this call, so the dropped connection is
        // noticed quickly. The old value is restored before returning.
        server_handle.timeout = 8;
        ret = trpc_physical_SERVER_restart(server_handle, server_handle.username, server_handle.password, null);
        // The server drops the link while it restarts, so -102 (mapped from transport error -90)
        // and -9 count as success here.
        if( ( ret == -102 ) || ( ret == -9 ) )
        {
            /* Harmony caught the connection issue after the server restart */
            ret = 0;
        }
        server_handle.timeout = old_timeout;
        // Always disconnects afterwards, because the old session does not survive the restart.
        server_handle.do_disconnect();
        
        return ret;
    }

    int trpc_blocking_SERVER_reboot( HarmonyServerHandle server_handle, HarmonyNBTicket nbticket )
    {
        int ret;
        int old_timeout = server_handle.timeout;
        server_handle.timeout = 8;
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

   int trpc_blocking_SERVER_restoreDefaults( HarmonyServerHandle server_handle, HarmonyNBTicket nbticket )
   {
       return trpc_physical_SERVER_restoreDefaults(server_handle, server_handle.username, server_handle.password, null);
   }

    int trpc_blocking_SERVER_clearVideoMailboxJobs( HarmonyServerHandle server_handle, HarmonyNBTicket nbticket )
    {
        return trpc_physical_SERVER_clearVideoMailboxJobs(server_handle, server_handle.username, server_handle.password, null);
    }

   int trpc_blocking_SERVER_saveConfiguration( HarmonyServerHandle server_handle, byte configuration[], HarmonyNBTicket nbticket )
   {
        return trpc_physical_SERVER_saveConfiguration(server_handle, server_handle.username, server_handle.password, configuration, null);
   }

    int trpc_blocking_SERVER_restoreConfiguration( HarmonyServerHandle server_handle, byte configuration[], HarmonyNBTicket nbticket )
    {
        return trpc_physical_SERVER_restoreConfiguration(server_handle, server_handle.username, server_handle.password, configuration, null);
    }

    int trpc_blocking_SERVER_isIdle( HarmonyServerHandle server_handle, HarmonyNBTicket nbticket )
    {
        //not supported
        return -100;
    }

   int trpc_blocking_SERVER_restoreNetworkFactoryDefaults( HarmonyServerHandle server_handle, HarmonyNBTicket nbticket )
   {      
      return trpc_physical_SERVER_restoreNetworkFactoryDefaults(server_handle, server_handle.username, server_handle.password, null);
   }

    /**
     * Cached lookup result, shared by every call on this object. -1 means not yet looked up, 0
     * means the call is unsupported, 1 means the function definitions match, and -2 means look up
     * again next time.
     */
    private int trpc_blocking_SERVER_getInfo_fingerprint = -1;
    public int trpc_blocking_SERVER_getInfo( HarmonyServerHandle server_handle, HarmonyServerInfo info[], HarmonyNBTicket nbticket )
    {
       //VARIABLE DECLARATIONS
       int ret = 0;
       int input_length = 0, input_index=0, output_length=0, output_index=0;
       byte[] input = null;
       byte[] output = null;
       int[] error = null;

       int trpc_error;
       
       //constants
       final byte trpt_true = (byte) 0x10;
       final byte trpt_false = (byte) 0x00;


       //check fingerprint
       final String FUNCDEF_HEADER_HASH = "ba0de21c02dbf5fed59b5fa4b7d4c317";
       final String FUNCDEF_SECTION_HASH = "f0185bf908e6a59b0c36f12430c45ca1";
       if( trpc_blocking_SERVER_getInfo_fingerprint == -1 )
       {
           trpc_blocking_SERVER_getInfo_fingerprint = server_handle.trpc_client_fingerprint_lookup( FUNCDEF_HEADER_HASH, FUNCDEF_SECTION_HASH );
       }
       // The server does not know this function, so fail with -99 without touching the socket.
       if( trpc_blocking_SERVER_getInfo_fingerprint == 0 )
       {
           return -99;
       }
       if( trpc_blocking_SERVER_getInfo_fingerprint == -2 )
       {
           // This call still goes ahead, sending the section hash instead of "match", and the next
           // call repeats the lookup.
           trpc_blocking_SERVER_getInfo_fingerprint = -1;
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
           boolean zero_terminator = server_handle.zero_terminator;
           boolean info_unspecified = false;
         
         //Compute size of input buffer and allocate it.
         input_length += 1; //info flag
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
         if( input_index != input_length )
         {
            System.err.println("SERVER_getInfo: ERROR: input_index " + input_index + " != input_length " + input_length);
         }
         
       //Do RPC
         error[0] = 0;
          // The RPC is sent only when error[0] is still 0, so each of these checks blocks the
          // call. A missing socket overrides the -89 set just above.
          if( info_unspecified == true )
          {
              error[0] = -89; 
              output = null;
          }
          if( server_handle.m_socket == null )
          {
              error[0] = -88;
              output = null;
          }
          
          if( error[0] == 0 )
          {
              // A matched fingerprint sends "match". Otherwise the section hash goes to the server
              // so it can check the call shape itself.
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
            // Setting output_length to the negative error code makes the decode block below skip.
            // Anything not in this table becomes -100.
            output_length = trpc_error;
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
            output_index += 4;
             
            //pointer info
            if( !info_unspecified )
            {
                //pointer detected, not null. dereference pointer.
                if( output[ output_index++ ] == trpt_false )
                {
                   info[ 0 ] = null;
                }
                else {                
                    // A new object is always created, so any HarmonyServerInfo the caller left in
                    // info[0] is replaced, not filled in.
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
            
            // Every reply byte must be used. Extra or missing bytes override the server's result
            // with -3.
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
     * Runs one getInfo on its own thread and reports the result through the ticket. free() drops
     * the references once finished() has been called.
     */
    public static class trpc_nonblocking_SERVER_getInfo extends Thread
    {
       HarmonyServerHandle server_handle;
       HarmonyServerInfo[] info;
       HarmonyNBTicket nbticket;
       int trpc_use_backwards;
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
          if( ( nbticket != null ) )
          {
             nbticket.finished( ret );
          }
          free();
       }
    }
    /**
     * A backwards handle goes through BridgeSERVER synchronously. With no ticket, a worker thread
     * runs the call while this thread waits. With a ticket, the call is queued on the handle and 0
     * is returned at once, and the real result arrives through the ticket.
     */
    public int getInfo( 
       HarmonyServerHandle server_handle,
     	HarmonyServerInfo[] info,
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
             // Waits for the worker to finish. The result is then read back from the private
             // ticket's progress data.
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
          // The ticket is tied to the handle before the work is queued.
          nbticket.server_handle = server_handle;
          server_handle.addFunction( new trpc_nonblocking_SERVER_getInfo(
				   this,
				   server_handle, info, nbticket, trpc_use_backwards) );
       }
       return ret;
    }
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
     * Same dispatch as getInfo, except that with a caller ticket the thread is started directly
     * instead of queued on the handle.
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
    private int trpc_blocking_SERVER_restart_fingerprint = -1;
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
       // Same fingerprint caching as getInfo, kept in its own field for SERVER_restart.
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
         // bytestrlen sets the copied length, so bytes after the first terminator are not sent.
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
             input[ input_index++ ] = trpt_false;
         } else {
             int pwd_length;
             input[ input_index++ ] = trpt_true;
             
             pwd_length = EFRPCUtility.bytestrlen(password);
             
             System.arraycopy( password, 0, input, input_index, pwd_length);
            
             // Strings are encrypted from protocol version 10. Versions 10 and 11 encrypt only
             // when encrypt == 1, and 12 or later always encrypt. For example, version 11 with
             // encrypt 0 sends plain text, and version 12 with encrypt 0 is encrypted.
             if( ( trpc_version >= 10 )
                    && ( ( trpc_version < 12 ) ? encrypt : 1 ) == 1 ) 
                {
                    // The terminator is set before the loop so that it is encrypted along with the
                    // string. Both branches advance by length + 1, matching the size computed
                    // above.
                    input[ input_index + pwd_length ] = '\0';
                    for( j = input_index; j < (input_index + pwd_length + 1 ); j++ )
                    {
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
         
         // A mismatch here is only logged. The buffer is still sent.
         if( input_index != input_length )
         {
            System.err.println("SERVER_restart: ERROR: input_index " + input_index + " != input_length " + input_length);
         }
         
       //Do RPC
         error[0] = 0;
          // Never true here, because this call has no optional output, so only the socket check
          // can block the RPC.
          if( info_unspecified == true )
          {
              error[0] = -89; 
              output = null;
          }
          if( server_handle.m_socket == null )
          {
              error[0] = -88;
              output = null;
          }
          
          if( error[0] == 0 )
          {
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
     * Worker used by trpc_physical_SERVER_restart. There is no bridge branch, so with a nonzero
     * trpc_use_backwards it reports 0 without making the call.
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
    public int trpc_physical_SERVER_restart( 
       HarmonyServerHandle server_handle,
     	byte[] username,
      	byte[] password,
      	HarmonyNBTicket nbticket
   )
    {
       int ret = 0;
       // Always 0 in this method, so the backwards handle flag is never consulted here.
       int trpc_use_backwards = 0;
       
       if( nbticket == null )
       {
          if( ( trpc_use_backwards == 0 ) )
          {
             //queue on the handle and wait for its result
             HarmonyNBTicket new_ticket = new HarmonyNBTicket();
             // Even the synchronous path goes through the handle's function queue, then waits on a
             // private ticket for the result.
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
          nbticket.server_handle = server_handle;
          // With a caller ticket this returns 0 at once. The real result is delivered only through
          // nbticket.finished().
          server_handle.addFunction( new trpc_physical_trpc_nonblocking_SERVER_restart(
            		   this,
				   server_handle, username, password, nbticket, trpc_use_backwards) );
       }
       return ret;
    }
}
