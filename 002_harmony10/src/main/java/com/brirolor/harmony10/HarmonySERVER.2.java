package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeSERVER;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonyServerInfo;

/**
*	This class provides all the noun-specific functions for the SERVER noun.
*/
public class HarmonySERVER
{


    // =====================================================================
    // 	trpc_function_getInfo
    // =====================================================================
   
    //====================
    // trpc_client_function_SERVER_getInfo
    // method: public int getInfo(HarmonyServerHandle server_handle
    //        ,HarmonyServerInfo[] server_info
    //        )
    //====================
   

   
   public int getInfo(HarmonyServerHandle server_handle, HarmonyServerInfo[] server_info, HarmonyNBTicket nbticket)
   { int trpc_return_value = 0;
     boolean trpc_use_backwards = false;
     boolean trpc_internal_halt_process = false;
     int trpc_handle_add_error = 0;
     int trpc_use_backwards_status = 0;
     
   
     // Check if caller wants to use backwards calling to old Bridge
     if ((server_handle != null) && (server_handle.backwards == true)) 
     { trpc_use_backwards = true;
     }
    
     // If the halt processing flag is not set, continue trying to process the call.
     if (trpc_internal_halt_process == false) 
     { 
       // Deal with a CALL WHERE AN NB TICKET IS NOT SUPPLIED
       if (nbticket == null) 
       { 
         // Attempt back stabbing version if that is what the caller is requesting.
         if ((trpc_use_backwards == true)) 
         { 
           // Attempt to execute the function using the back stabbing port.
            trpc_return_value = new BridgeSERVER().getInfo(server_handle, server_info, nbticket);    
         }
         else
         { 
           // Looks like we are supposed to use the nonblocking call locally
           HarmonyNBTicket lnbticket = new HarmonyNBTicket();
           trpc_nonblocking_SERVER_getInfo lclass =
                    new trpc_nonblocking_SERVER_getInfo(this, server_handle,server_info,lnbticket, (trpc_use_backwards) ? 1 : 0);
           lclass.start();
           lnbticket.block();
           lnbticket.cancel();
           lclass = null;
           double trpc_percent_completed[] = new double[1]; 
           int trpc_return_code[] = new int[1];
           int[] increment_timeout_value = new int[1];
           lnbticket.check_progress(trpc_percent_completed, increment_timeout_value, trpc_return_code);
           lnbticket = null;
           trpc_return_value = trpc_return_code[0];
         }
       }
       else 
       { 
         // A client account ticket has been supplied, so, prepare the ticket and 
         // queue the non-blocking call on the server handle. Return the ticket
         // value back to the caller.
         trpc_return_value = 0;
         nbticket.server_handle = server_handle;
         trpc_nonblocking_SERVER_getInfo 
           lclass =  new trpc_nonblocking_SERVER_getInfo(this, server_handle,server_info,nbticket, (trpc_use_backwards) ? 1 : 0);
         server_handle.addFunction(lclass);
         lclass = null;
       }
     }
     return trpc_return_value;
   }
   
 
   public static class trpc_nonblocking_SERVER_restart extends Thread
   {
      HarmonyServerHandle server_handle = null;
      HarmonyNBTicket nbticket = null;
      int trpc_use_backwards = 0;
      private final HarmonySERVER	outer;
      
      public trpc_nonblocking_SERVER_restart(HarmonySERVER outer, HarmonyServerHandle server_handle, HarmonyNBTicket nbticket, int trpc_use_backwards)
      { super("trpc_nonblocking_SERVER_restart_thread");
      	this.outer = outer;
        this.server_handle = server_handle;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
      }
   
      public void free()
      { this.server_handle = null;
        this.nbticket = null;
      }
      
      public void run()
      { int trpc_return_value = 0;
        // Attempt blocking version.
        if ((trpc_use_backwards == 0) )
          trpc_return_value = outer.trpc_blocking_SERVER_restart(this.server_handle,this.nbticket);
        else 
          {
          trpc_return_value = new BridgeSERVER().restart(this.server_handle,this.nbticket);
          }
   
        if (nbticket != null) 
        { nbticket.finished(trpc_return_value);
        }
        free();
      }
   }
   
   //====================
   // trpc_client_function_SERVER_restart
   // method: public int restart(HarmonyServerHandle server_handle
   //        )
   //====================
   
                
   
   public int restart(HarmonyServerHandle server_handle, HarmonyNBTicket nbticket)
   { int trpc_return_value = 0;
     boolean trpc_use_backwards = false;
     boolean trpc_internal_halt_process = false;
     int trpc_handle_add_error = 0;
     int trpc_use_backwards_status = 0;
     
   
     // Check if caller wants to use backwards calling to old Bridge
     if ((server_handle != null) && (server_handle.backwards == true)) 
     { trpc_use_backwards = true;
     }
    
     // If the halt processing flag is not set, continue trying to process the call.
     if (trpc_internal_halt_process == false) 
     { 
       // Deal with a CALL WHERE AN NB TICKET IS NOT SUPPLIED
       if (nbticket == null) 
       { 
         // Attempt back stabbing version if that is what the caller is requesting.
         if ((trpc_use_backwards == true)) 
         { 
           // Attempt to execute the function using the back stabbing port.
            trpc_return_value = new BridgeSERVER().restart(server_handle, nbticket);    
         }
         else
         { 
           // Looks like we are supposed to use the nonblocking call locally
           HarmonyNBTicket lnbticket = new HarmonyNBTicket();
           trpc_nonblocking_SERVER_restart 
              lclass = new trpc_nonblocking_SERVER_restart(this, server_handle,lnbticket, (trpc_use_backwards) ? 1 : 0);
           lclass.start();
           lnbticket.block();
           lnbticket.cancel();
           lclass = null;
           double trpc_percent_completed[] = new double[1]; 
           int trpc_return_code[] = new int[1];
           int[] increment_timeout_value = new int[1];
           lnbticket.check_progress(trpc_percent_completed, increment_timeout_value, trpc_return_code);
           lnbticket = null;
           trpc_return_value = trpc_return_code[0];
         }
       }
       else 
       { 
         // A client account ticket has been supplied, so, prepare the ticket and 
         // run the non-blocking call as a separate thread. Return the ticket
         // value back to the caller.
         trpc_return_value = 0;
         nbticket.server_handle = server_handle;
         new trpc_nonblocking_SERVER_restart(this, server_handle,nbticket, (trpc_use_backwards) ? 1 : 0).start();
       }
     }
     return trpc_return_value;
   }
   
   ///=============================================================================
   // trpc_physical_trpc_blocking_SERVER_restart
   // Client blocking RPC for SERVER_restart.
   //
   // return: the remote return code, or a negative error code.
   ///============================================================================                 
   
   public int trpc_physical_trpc_blocking_SERVER_restart
      (HarmonyServerHandle trpc_server_handle_arg
      ,byte[] strusername
      ,byte[] strpassword
      ,HarmonyNBTicket nbticket
     )
   { 
     int  trpc_raw_data_offset = 0;     // offset to next data to add.
     int  trpc_reply_length = 0;        // size of the reply, or the negative transport status.
     int  trpc_reply_offset = 0;        // offset to next data to read from the reply.
     byte[] trpc_send_raw_data_buffer = null;     // buffer used to collect data before sending it.
     byte[] trpc_reply = null;
     int trpc_return_value = 0;
     int trpc_local_halt = 0;
     String trpc_fingerprint_first = "9d3fdc1950382db54c0f98e7fa80221a";
     String trpc_fingerprint_second = "ef6cd6a47e70e66f73ef98200cd571e3";

     // -1 means the fingerprint has not been looked up yet.
     if (this.trpc_blocking_SERVER_restart_fingerprint == -1) 
     { this.trpc_blocking_SERVER_restart_fingerprint = trpc_server_handle_arg.trpc_client_fingerprint_lookup(trpc_fingerprint_first, trpc_fingerprint_second);
     }
     if (trpc_blocking_SERVER_restart_fingerprint == 0) 
     { return -99;
     }
     if (trpc_blocking_SERVER_restart_fingerprint == -2) { trpc_blocking_SERVER_restart_fingerprint = -1;}   // look it up again on the next call
     if (trpc_server_handle_arg == null) 
     { return -12;
     }
   
     // Lock the client mutex and ensure state of connection is/are correctly setup.
     synchronized(trpc_server_handle_arg.fish_state_mutex)
     { 
       // Obtain the fish counter and increment the counter.
       long trpc_local_fish_counter = EFRPCUtility.getFishCounter((trpc_server_handle_arg));
       int  trpc_local_fingerprint_version = trpc_server_handle_arg.trpc_version;
   
       // Quick access to the fish flag for future calls.
       int  trpc_local_fish_type = trpc_server_handle_arg.encrypt;
   
       boolean  trpc_local_terminated_flag = trpc_server_handle_arg.zero_terminator;
       
       int  trpc_send_data_size = 0;      // total amount of data in raw buffer to be sent.
   
       // Check if string is NULL and update total.
       trpc_send_data_size++;        // for the null evaluation
       if (strusername != null) 
       { trpc_send_data_size += (EFRPCUtility.bytestrlen(strusername) + 1);
       }
   
       // Check if string is NULL and update total.
       trpc_send_data_size++;        // for the null evaluation
       if (strpassword != null) 
       { trpc_send_data_size += (EFRPCUtility.bytestrlen(strpassword) + 1);
       }
       
       // Verify size of buffer and allocate as required.
       if (trpc_send_data_size > 0) 
       { trpc_send_raw_data_buffer = new byte[trpc_send_data_size];
       }
   
       // Pack the password first, then the user name: marker 16 and the string, or marker 0 for null.
       if (strpassword == null) 
       { trpc_send_raw_data_buffer[trpc_raw_data_offset++] = 0;
       }
       else 
       { trpc_send_raw_data_buffer[trpc_raw_data_offset++] = 16;
         int trpc_local_length = EFRPCUtility.bytestrlen(strpassword);
         System.arraycopy(strpassword, 0, trpc_send_raw_data_buffer, trpc_raw_data_offset, trpc_local_length);
         if (trpc_local_fingerprint_version >= 10 && (trpc_local_fingerprint_version < 12 ? trpc_local_fish_type : 1) == 1) 
         { // Encrypt the string together with its terminating null.
           trpc_send_raw_data_buffer[trpc_raw_data_offset + trpc_local_length] = 0;
           for (int trpc_local_i = trpc_raw_data_offset; trpc_local_i < trpc_raw_data_offset + trpc_local_length + 1; trpc_local_i++) 
           { trpc_send_raw_data_buffer[trpc_local_i] = EFRPCUtility.encryptByte(trpc_send_raw_data_buffer[trpc_local_i], trpc_server_handle_arg);
           }
           trpc_raw_data_offset += trpc_local_length + 1;
         }
         else 
         { trpc_raw_data_offset += trpc_local_length;
           trpc_send_raw_data_buffer[trpc_raw_data_offset++] = 0;
         }
       }
   
       if (strusername == null) 
       { trpc_send_raw_data_buffer[trpc_raw_data_offset++] = 0;
       }
       else 
       { trpc_send_raw_data_buffer[trpc_raw_data_offset++] = 16;
         int trpc_local_length = EFRPCUtility.bytestrlen(strusername);
         System.arraycopy(strusername, 0, trpc_send_raw_data_buffer, trpc_raw_data_offset, trpc_local_length);
         if (trpc_local_fingerprint_version >= 10 && (trpc_local_fingerprint_version < 12 ? trpc_local_fish_type : 1) == 1) 
         { // Encrypt the string together with its terminating null.
           trpc_send_raw_data_buffer[trpc_raw_data_offset + trpc_local_length] = 0;
           for (int trpc_local_i = trpc_raw_data_offset; trpc_local_i < trpc_raw_data_offset + trpc_local_length + 1; trpc_local_i++) 
           { trpc_send_raw_data_buffer[trpc_local_i] = EFRPCUtility.encryptByte(trpc_send_raw_data_buffer[trpc_local_i], trpc_server_handle_arg);
           }
           trpc_raw_data_offset += trpc_local_length + 1;
         }
         else 
         { trpc_raw_data_offset += trpc_local_length;
           trpc_send_raw_data_buffer[trpc_raw_data_offset++] = 0;
         }
       }
   
       if (trpc_raw_data_offset != trpc_send_data_size) 
       { System.err.println("SERVER_restart: ERROR: input_index " + trpc_raw_data_offset + " != input_length " + trpc_send_data_size);
       }
   
       int[] trpc_call_status = new int[1];
       trpc_call_status[0] = 0;
       if (trpc_local_halt != 0) 
       { trpc_call_status[0] = -89;
         trpc_reply = null;
       }
       if (trpc_server_handle_arg.m_socket == null) 
       { trpc_call_status[0] = -88;
         trpc_reply = null;
       }
       if (trpc_call_status[0] == 0) 
       { if (trpc_blocking_SERVER_restart_fingerprint == 1) 
         { trpc_reply = trpc_server_handle_arg.m_socket.trpc_call("SERVER_restart", trpc_send_raw_data_buffer, trpc_call_status, trpc_local_fingerprint_version, 1, 21, trpc_server_handle_arg.timeout, 0, trpc_local_fish_counter, "match", nbticket);
         }
         else 
         { trpc_reply = trpc_server_handle_arg.m_socket.trpc_call("SERVER_restart", trpc_send_raw_data_buffer, trpc_call_status, trpc_local_fingerprint_version, 1, 21, trpc_server_handle_arg.timeout, 0, trpc_local_fish_counter, trpc_fingerprint_second, nbticket);
         }
       }
   
       if (trpc_reply != null) 
       { trpc_reply_length = trpc_reply.length;
       }
       else if (trpc_call_status[0] >= 0) 
       { trpc_call_status[0] = -1030;
       }
   
       // Translate the transport status into a return code.
       if (trpc_call_status[0] < 0) 
       { trpc_reply_length = trpc_call_status[0];
         if (trpc_reply_length == -2) 
         { trpc_return_value = -2;
         }
         else if (trpc_reply_length == -4) 
         { trpc_return_value = -99;
         }
         else if (trpc_reply_length == -90) 
         { trpc_return_value = -102;
         }
         else if (trpc_reply_length == -1027) 
         { trpc_return_value = -103;
         }
         else if (trpc_reply_length == -1030) 
         { trpc_return_value = -10;
         }
         else if (trpc_reply_length == -1035) 
         { trpc_return_value = -60;
         }
         else if (trpc_reply_length == -89) 
         { trpc_return_value = -41;
         }
         else if (trpc_reply_length == -88) 
         { trpc_return_value = -12;
         }
         else if (trpc_reply_length == -87) 
         { trpc_return_value = -24;
         }
         else 
         { trpc_return_value = -100;
         }
       }
   
       // Unpack the remote return code.
       if (trpc_reply_length >= 0) 
       { trpc_return_value = EFRPCUtility.bufferToint32(trpc_reply, trpc_reply_offset, trpc_local_fingerprint_version, trpc_server_handle_arg, trpc_local_fish_type);
         trpc_reply_offset += 4;
         if (trpc_reply_offset != trpc_reply_length) 
         { System.err.println("SERVER_restart: ERROR: output_index " + trpc_reply_offset + " != output_length " + trpc_reply_length);
           trpc_return_value = -3;
         }
       }
     }    // end fish lock scope
     return trpc_return_value;
   }
   
 
   private int trpc_blocking_SERVER_restart_fingerprint = -1;
   
   
   public static class trpc_physical_trpc_nonblocking_SERVER_restart extends Thread
   {
      HarmonyServerHandle server_handle = null;
      byte[] username = null;
      int username_is_null = 0;
      byte[] password = null;
      int password_is_null = 0;
      HarmonyNBTicket nbticket = null;
      int trpc_use_backwards = 0;
      private final HarmonySERVER	outer;
      
      public trpc_physical_trpc_nonblocking_SERVER_restart(HarmonySERVER outer, HarmonyServerHandle server_handle, byte[] username, byte[] password, HarmonyNBTicket nbticket, int trpc_use_backwards)
      { super("trpc_physical_trpc_nonblocking_SERVER_restart_thread");
      	this.outer = outer;
        username_is_null = 0;
        password_is_null = 0;
        this.server_handle = server_handle;
        this.username = username;
        this.password = password;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
      }
      
      public void free()
      { this.server_handle = null;
        this.username = null;
        this.password = null;
        this.nbticket = null;
      }
      
      public void run()
      { int trpc_return_value = 0;
        // Attempt blocking version.
        if ((trpc_use_backwards == 0) )
          { trpc_return_value = outer.trpc_physical_trpc_blocking_SERVER_restart
                               (this.server_handle,this.username, this.password,this.nbticket);
          }
   
        if (nbticket != null) 
        { nbticket.finished(trpc_return_value);
        }
        free();
      }
   }
   
   //====================
   // trpc_physical_SERVER_restart
   // method: public int trpc_physical_SERVER_restart(HarmonyServerHandle server_handle
   //        ,byte[] username, byte[] password
   //        )
   //====================
   
                
   
   public int trpc_physical_SERVER_restart(HarmonyServerHandle server_handle, byte[] username, byte[] password, HarmonyNBTicket nbticket)
   { int trpc_return_value = 0;
     boolean trpc_use_backwards = false;
     boolean trpc_internal_halt_process = false;
     int trpc_handle_add_error = 0;
     int trpc_use_backwards_status = 0;
     
   
     // If the halt processing flag is not set, continue trying to process the call.
     if (trpc_internal_halt_process == false) 
     { 
       // Deal with a CALL WHERE AN NB TICKET IS NOT SUPPLIED
       if (nbticket == null) 
       { 
         if (trpc_use_backwards == false) 
         { 
           // Queue the call on the server handle and wait for it locally.
           HarmonyNBTicket lnbticket = new HarmonyNBTicket();
           server_handle.addFunction(new trpc_physical_trpc_nonblocking_SERVER_restart(this, server_handle,username, password, lnbticket, (trpc_use_backwards) ? 1 : 0));
           lnbticket.block();
           lnbticket.cancel();
           double trpc_percent_completed[] = new double[1]; 
           int trpc_return_code[] = new int[1];
           int[] increment_timeout_value = new int[1];
           lnbticket.check_progress(trpc_percent_completed, increment_timeout_value, trpc_return_code);
           lnbticket = null;
           trpc_return_value = trpc_return_code[0];
         }
       }
       else 
       { 
         // A client account ticket has been supplied, so, prepare the ticket and 
         // queue the non-blocking call on the server handle. Return the ticket
         // value back to the caller.
         trpc_return_value = 0;
         nbticket.server_handle = server_handle;
         server_handle.addFunction(new trpc_physical_trpc_nonblocking_SERVER_restart(this, server_handle,username, password, nbticket, (trpc_use_backwards) ? 1 : 0));
       }
     }
     return trpc_return_value;
   }
   
 
   public static class trpc_nonblocking_SERVER_reboot extends Thread
   {
      HarmonyServerHandle server_handle = null;
      HarmonyNBTicket nbticket = null;
      int trpc_use_backwards = 0;
      private final HarmonySERVER	outer;
      
      public trpc_nonblocking_SERVER_reboot(HarmonySERVER outer, HarmonyServerHandle server_handle, HarmonyNBTicket nbticket, int trpc_use_backwards)
      { super("trpc_nonblocking_SERVER_reboot_thread");
      	this.outer = outer;
        this.server_handle = server_handle;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
      }
   
      public void free()
      { this.server_handle = null;
        this.nbticket = null;
      }
      
      public void run()
      { int trpc_return_value = 0;
        // Attempt blocking version.
        if ((trpc_use_backwards == 0) )
          trpc_return_value = outer.trpc_blocking_SERVER_reboot(this.server_handle,this.nbticket);
        else 
          {
          trpc_return_value = new BridgeSERVER().reboot(this.server_handle,this.nbticket);
          }
   
        if (nbticket != null) 
        { nbticket.finished(trpc_return_value);
        }
        free();
      }
   }
   
   //====================
   // trpc_client_function_SERVER_reboot
   // method: public int reboot(HarmonyServerHandle server_handle
   //        )
   //====================
   
                
   
   public int reboot(HarmonyServerHandle server_handle, HarmonyNBTicket nbticket)
   { int trpc_return_value = 0;
     boolean trpc_use_backwards = false;
     boolean trpc_internal_halt_process = false;
     int trpc_handle_add_error = 0;
     int trpc_use_backwards_status = 0;
     
   
     // Check if caller wants to use backwards calling to old Bridge
     if ((server_handle != null) && (server_handle.backwards == true)) 
     { trpc_use_backwards = true;
     }
    
     // If the halt processing flag is not set, continue trying to process the call.
     if (trpc_internal_halt_process == false) 
     { 
       // Deal with a CALL WHERE AN NB TICKET IS NOT SUPPLIED
       if (nbticket == null) 
       { 
         // Attempt back stabbing version if that is what the caller is requesting.
         if ((trpc_use_backwards == true)) 
         { 
           // Attempt to execute the function using the back stabbing port.
            trpc_return_value = new BridgeSERVER().reboot(server_handle, nbticket);    
         }
         else
         { 
           // Looks like we are supposed to use the nonblocking call locally
           HarmonyNBTicket lnbticket = new HarmonyNBTicket();
           trpc_nonblocking_SERVER_reboot 
              lclass = new trpc_nonblocking_SERVER_reboot(this, server_handle,lnbticket, (trpc_use_backwards) ? 1 : 0);
           lclass.start();
           lnbticket.block();
           lnbticket.cancel();
           lclass = null;
           double trpc_percent_completed[] = new double[1]; 
           int trpc_return_code[] = new int[1];
           int[] increment_timeout_value = new int[1];
           lnbticket.check_progress(trpc_percent_completed, increment_timeout_value, trpc_return_code);
           lnbticket = null;
           trpc_return_value = trpc_return_code[0];
         }
       }
       else 
       { 
         // A client account ticket has been supplied, so, prepare the ticket and 
         // run the non-blocking call as a separate thread. Return the ticket
         // value back to the caller.
         trpc_return_value = 0;
         nbticket.server_handle = server_handle;
         new trpc_nonblocking_SERVER_reboot(this, server_handle,nbticket, (trpc_use_backwards) ? 1 : 0).start();
       }
     }
     return trpc_return_value;
   }
   
   ///=============================================================================
   // trpc_physical_trpc_blocking_SERVER_reboot
   // Client blocking RPC for SERVER_reboot.
   //
   // return: the remote return code, or a negative error code.
   ///============================================================================                 
   
   public int trpc_physical_trpc_blocking_SERVER_reboot
      (HarmonyServerHandle trpc_server_handle_arg
      ,byte[] strusername
      ,byte[] strpassword
      ,HarmonyNBTicket nbticket
     )
   { 
     int  trpc_raw_data_offset = 0;     // offset to next data to add.
     int  trpc_reply_length = 0;        // size of the reply, or the negative transport status.
     int  trpc_reply_offset = 0;        // offset to next data to read from the reply.
     byte[] trpc_send_raw_data_buffer = null;     // buffer used to collect data before sending it.
     byte[] trpc_reply = null;
     int trpc_return_value = 0;
     int trpc_local_halt = 0;
     String trpc_fingerprint_first = "154c57d6923b7d86d1a870d3c9a67c1e";
     String trpc_fingerprint_second = "b57c284adb2021306c3d7db577a0c500";

     // -1 means the fingerprint has not been looked up yet.
     if (this.trpc_blocking_SERVER_reboot_fingerprint == -1) 
     { this.trpc_blocking_SERVER_reboot_fingerprint = trpc_server_handle_arg.trpc_client_fingerprint_lookup(trpc_fingerprint_first, trpc_fingerprint_second);
     }
     if (trpc_blocking_SERVER_reboot_fingerprint == 0) 
     { return -99;
     }
     if (trpc_blocking_SERVER_reboot_fingerprint == -2) { trpc_blocking_SERVER_reboot_fingerprint = -1;}   // look it up again on the next call
     if (trpc_server_handle_arg == null) 
     { return -12;
     }
   
     // Lock the client mutex and ensure state of connection is/are correctly setup.
     synchronized(trpc_server_handle_arg.fish_state_mutex)
     { 
       // Obtain the fish counter and increment the counter.
       long trpc_local_fish_counter = EFRPCUtility.getFishCounter((trpc_server_handle_arg));
       int  trpc_local_fingerprint_version = trpc_server_handle_arg.trpc_version;
   
       // Quick access to the fish flag for future calls.
       int  trpc_local_fish_type = trpc_server_handle_arg.encrypt;
   
       boolean  trpc_local_terminated_flag = trpc_server_handle_arg.zero_terminator;
       
       int  trpc_send_data_size = 0;      // total amount of data in raw buffer to be sent.
   
       // Check if string is NULL and update total.
       trpc_send_data_size++;        // for the null evaluation
       if (strusername != null) 
       { trpc_send_data_size += (EFRPCUtility.bytestrlen(strusername) + 1);
       }
   
       // Check if string is NULL and update total.
       trpc_send_data_size++;        // for the null evaluation
       if (strpassword != null) 
       { trpc_send_data_size += (EFRPCUtility.bytestrlen(strpassword) + 1);
       }
       
       // Verify size of buffer and allocate as required.
       if (trpc_send_data_size > 0) 
       { trpc_send_raw_data_buffer = new byte[trpc_send_data_size];
       }
   
       // Pack the password first, then the user name: marker 16 and the string, or marker 0 for null.
       if (strpassword == null) 
       { trpc_send_raw_data_buffer[trpc_raw_data_offset++] = 0;
       }
       else 
       { trpc_send_raw_data_buffer[trpc_raw_data_offset++] = 16;
         int trpc_local_length = EFRPCUtility.bytestrlen(strpassword);
         System.arraycopy(strpassword, 0, trpc_send_raw_data_buffer, trpc_raw_data_offset, trpc_local_length);
         if (trpc_local_fingerprint_version >= 10 && (trpc_local_fingerprint_version < 12 ? trpc_local_fish_type : 1) == 1) 
         { // Encrypt the string together with its terminating null.
           trpc_send_raw_data_buffer[trpc_raw_data_offset + trpc_local_length] = 0;
           for (int trpc_local_i = trpc_raw_data_offset; trpc_local_i < trpc_raw_data_offset + trpc_local_length + 1; trpc_local_i++) 
           { trpc_send_raw_data_buffer[trpc_local_i] = EFRPCUtility.encryptByte(trpc_send_raw_data_buffer[trpc_local_i], trpc_server_handle_arg);
           }
           trpc_raw_data_offset += trpc_local_length + 1;
         }
         else 
         { trpc_raw_data_offset += trpc_local_length;
           trpc_send_raw_data_buffer[trpc_raw_data_offset++] = 0;
         }
       }
   
       if (strusername == null) 
       { trpc_send_raw_data_buffer[trpc_raw_data_offset++] = 0;
       }
       else 
       { trpc_send_raw_data_buffer[trpc_raw_data_offset++] = 16;
         int trpc_local_length = EFRPCUtility.bytestrlen(strusername);
         System.arraycopy(strusername, 0, trpc_send_raw_data_buffer, trpc_raw_data_offset, trpc_local_length);
         if (trpc_local_fingerprint_version >= 10 && (trpc_local_fingerprint_version < 12 ? trpc_local_fish_type : 1) == 1) 
         { // Encrypt the string together with its terminating null.
           trpc_send_raw_data_buffer[trpc_raw_data_offset + trpc_local_length] = 0;
           for (int trpc_local_i = trpc_raw_data_offset; trpc_local_i < trpc_raw_data_offset + trpc_local_length + 1; trpc_local_i++) 
           { trpc_send_raw_data_buffer[trpc_local_i] = EFRPCUtility.encryptByte(trpc_send_raw_data_buffer[trpc_local_i], trpc_server_handle_arg);
           }
           trpc_raw_data_offset += trpc_local_length + 1;
         }
         else 
         { trpc_raw_data_offset += trpc_local_length;
           trpc_send_raw_data_buffer[trpc_raw_data_offset++] = 0;
         }
       }
   
       if (trpc_raw_data_offset != trpc_send_data_size) 
       { System.err.println("SERVER_reboot: ERROR: input_index " + trpc_raw_data_offset + " != input_length " + trpc_send_data_size);
       }
   
       int[] trpc_call_status = new int[1];
       trpc_call_status[0] = 0;
       if (trpc_local_halt != 0) 
       { trpc_call_status[0] = -89;
         trpc_reply = null;
       }
       if (trpc_server_handle_arg.m_socket == null) 
       { trpc_call_status[0] = -88;
         trpc_reply = null;
       }
       if (trpc_call_status[0] == 0) 
       { if (trpc_blocking_SERVER_reboot_fingerprint == 1) 
         { trpc_reply = trpc_server_handle_arg.m_socket.trpc_call("SERVER_reboot", trpc_send_raw_data_buffer, trpc_call_status, trpc_local_fingerprint_version, 1, 21, trpc_server_handle_arg.timeout, 0, trpc_local_fish_counter, "match", nbticket);
         }
         else 
         { trpc_reply = trpc_server_handle_arg.m_socket.trpc_call("SERVER_reboot", trpc_send_raw_data_buffer, trpc_call_status, trpc_local_fingerprint_version, 1, 21, trpc_server_handle_arg.timeout, 0, trpc_local_fish_counter, trpc_fingerprint_second, nbticket);
         }
       }
   
       if (trpc_reply != null) 
       { trpc_reply_length = trpc_reply.length;
       }
       else if (trpc_call_status[0] >= 0) 
       { trpc_call_status[0] = -1030;
       }
   
       // Translate the transport status into a return code.
       if (trpc_call_status[0] < 0) 
       { trpc_reply_length = trpc_call_status[0];
         if (trpc_reply_length == -2) 
         { trpc_return_value = -2;
         }
         else if (trpc_reply_length == -4) 
         { trpc_return_value = -99;
         }
         else if (trpc_reply_length == -90) 
         { trpc_return_value = -102;
         }
         else if (trpc_reply_length == -1027) 
         { trpc_return_value = -103;
         }
         else if (trpc_reply_length == -1030) 
         { trpc_return_value = -10;
         }
         else if (trpc_reply_length == -1035) 
         { trpc_return_value = -60;
         }
         else if (trpc_reply_length == -89) 
         { trpc_return_value = -41;
         }
         else if (trpc_reply_length == -88) 
         { trpc_return_value = -12;
         }
         else if (trpc_reply_length == -87) 
         { trpc_return_value = -24;
         }
         else 
         { trpc_return_value = -100;
         }
       }
   
       // Unpack the remote return code.
       if (trpc_reply_length >= 0) 
       { trpc_return_value = EFRPCUtility.bufferToint32(trpc_reply, trpc_reply_offset, trpc_local_fingerprint_version, trpc_server_handle_arg, trpc_local_fish_type);
         trpc_reply_offset += 4;
         if (trpc_reply_offset != trpc_reply_length) 
         { System.err.println("SERVER_reboot: ERROR: output_index " + trpc_reply_offset + " != output_length " + trpc_reply_length);
           trpc_return_value = -3;
         }
       }
     }    // end fish lock scope
     return trpc_return_value;
   }
   
 
   private int trpc_blocking_SERVER_reboot_fingerprint = -1;
   
   
   public static class trpc_physical_trpc_nonblocking_SERVER_reboot extends Thread
   {
      HarmonyServerHandle server_handle = null;
      byte[] username = null;
      int username_is_null = 0;
      byte[] password = null;
      int password_is_null = 0;
      HarmonyNBTicket nbticket = null;
      int trpc_use_backwards = 0;
      private final HarmonySERVER	outer;
      
      public trpc_physical_trpc_nonblocking_SERVER_reboot(HarmonySERVER outer, HarmonyServerHandle server_handle, byte[] username, byte[] password, HarmonyNBTicket nbticket, int trpc_use_backwards)
      { super("trpc_physical_trpc_nonblocking_SERVER_reboot_thread");
        this.outer = outer;
        username_is_null = 0;
        password_is_null = 0;
        this.server_handle = server_handle;
        this.username = username;
        this.password = password;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
      }
      
      public void free()
      { this.server_handle = null;
        this.username = null;
        this.password = null;
        this.nbticket = null;
      }
      
      public void run()
      { int trpc_return_value = 0;
        // Attempt blocking version.
        if ((trpc_use_backwards == 0) )
          { trpc_return_value = outer.trpc_physical_trpc_blocking_SERVER_reboot
                               (this.server_handle,this.username, this.password,this.nbticket);
          }
   
        if (nbticket != null) 
        { nbticket.finished(trpc_return_value);
        }
        free();
      }
   }
   
   //====================
   // trpc_physical_SERVER_reboot
   // method: public int trpc_physical_SERVER_reboot(HarmonyServerHandle server_handle
   //        ,byte[] username, byte[] password
   //        )
   //====================
   
                
   
   public int trpc_physical_SERVER_reboot(HarmonyServerHandle server_handle, byte[] username, byte[] password, HarmonyNBTicket nbticket)
   { int trpc_return_value = 0;
     boolean trpc_use_backwards = false;
     boolean trpc_internal_halt_process = false;
     int trpc_handle_add_error = 0;
     int trpc_use_backwards_status = 0;
     
   
     // If the halt processing flag is not set, continue trying to process the call.
     if (trpc_internal_halt_process == false) 
     { 
       // Deal with a CALL WHERE AN NB TICKET IS NOT SUPPLIED
       if (nbticket == null) 
       { 
         if (trpc_use_backwards == false) 
         { 
           // Queue the call on the server handle and wait for it locally.
           HarmonyNBTicket lnbticket = new HarmonyNBTicket();
           server_handle.addFunction(new trpc_physical_trpc_nonblocking_SERVER_reboot(this, server_handle,username, password, lnbticket, (trpc_use_backwards) ? 1 : 0));
           lnbticket.block();
           lnbticket.cancel();
           double trpc_percent_completed[] = new double[1]; 
           int trpc_return_code[] = new int[1];
           int[] increment_timeout_value = new int[1];
           lnbticket.check_progress(trpc_percent_completed, increment_timeout_value, trpc_return_code);
           lnbticket = null;
           trpc_return_value = trpc_return_code[0];
         }
       }
       else 
       { 
         // A client account ticket has been supplied, so, prepare the ticket and 
         // queue the non-blocking call on the server handle. Return the ticket
         // value back to the caller.
         trpc_return_value = 0;
         nbticket.server_handle = server_handle;
         server_handle.addFunction(new trpc_physical_trpc_nonblocking_SERVER_reboot(this, server_handle,username, password, nbticket, (trpc_use_backwards) ? 1 : 0));
       }
     }
     return trpc_return_value;
   }
   
 
}
