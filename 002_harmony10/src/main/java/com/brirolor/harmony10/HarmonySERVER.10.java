package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeSERVER;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonySERVER
{
    /**
     * Runs one getSystemTimezoneList call on its own thread. The result goes to the ticket through
     * finished(status) instead of being returned.
     */
    public static class trpc_nonblocking_SERVER_getSystemTimezoneList extends Thread
    {
        int trpc_use_backwards;  // 0 == use trpc, 1 == use bridge
        ///////////////////  INPUT VARIABLES  //////////////////////
        HarmonyServerHandle server_handle;
        int tags_is_null;
        byte[][][] tags;
        int dst_option_is_null;
        boolean[][] dst_option;
        int offsets_is_null;
        int[][] offsets;
        int num_zones_is_null;
        int[] num_zones;
        HarmonyNBTicket nbticket;
        private final HarmonySERVER server;
        
         /////////////////////////////////////////////////////////
         // Constructor
         ////////////////////////////////////////////////////////
         public trpc_nonblocking_SERVER_getSystemTimezoneList(HarmonySERVER server,
         HarmonyServerHandle server_handle,
         byte[][][] tags,
         boolean[][] dst_option,
         int[][] offsets,
         int[] num_zones,
         HarmonyNBTicket nbticket,
         int trpc_use_backwards)
         {
             super("trpc_nonblocking_SERVER_getSystemTimezoneList_thread");
             this.server = server;
             
             tags_is_null = 0;
             dst_option_is_null = 0;
             offsets_is_null = 0;
             num_zones_is_null = 0;
             
             this.server_handle = server_handle;
             this.tags = tags;
             this.dst_option = dst_option;
             this.offsets = offsets;
             this.num_zones = num_zones;
             this.nbticket = nbticket;
             this.trpc_use_backwards = trpc_use_backwards;
         }
         
         public void free()
         {
             server_handle = null;
             tags = null;
             nbticket = null;
         }
         
         public void run()
         {
             int status = 0;
             // A value of 0 selects the trpc path on the owning server; any other value uses a new
             // BridgeSERVER.
             if (trpc_use_backwards == 0)
             {
                 status = server.trpc_blocking_SERVER_getSystemTimezoneList(server_handle, tags, dst_option, offsets,
                 num_zones, nbticket);
             }
             else
             {
                 BridgeSERVER obj = new BridgeSERVER();
                 status = obj.getSystemTimezoneList( server_handle, tags, dst_option, offsets, num_zones, nbticket);
             }
             
             // The status reaches the caller only through the ticket. With a null ticket the
             // result of run() is discarded.
             if (nbticket != null)
             {
                 nbticket.finished(status);
             }
             
             // References are dropped after the status is reported, so a finished thread no longer
             // holds the handle, the ticket or the listed arrays.
             free();
         }
    }
    
    
    
    // SERVER_getSystemTimezoneList
    public int getSystemTimezoneList(HarmonyServerHandle server_handle,
                                      byte[][][] tags,
                                      boolean[][] dst_option,
                                      int[][] offsets,
                                      int[] num_zones,
                                      HarmonyNBTicket nbticket)
    {
        // This returns the real status only when no ticket is given. With a ticket it returns 0 at
        // once, and the outcome arrives later through the ticket.
        int status = 0;
        int trpc_use_backwards = 0;
        int trpc_blocking = 0;
        int trpc_debug = 0;
        int totalsize = 0;
        
        // A null handle leaves trpc selected. The backwards flag on a non-null handle switches
        // every path to BridgeSERVER.
        if (server_handle != null)
        {
            if (server_handle.backwards == true)
            {
                trpc_use_backwards = 1;
            }
        }
        
        if (trpc_blocking == 0)
        {
            if (nbticket == null)
            {
                // Without a ticket, the bridge is called directly; trpc runs on a thread
                // with a temporary ticket that is waited for.
                if (trpc_use_backwards != 0)
                {
                    BridgeSERVER obj = new BridgeSERVER();
                    // On the bridge path with no ticket, the call runs on the caller's thread and
                    // a null ticket is passed through.
                    status = obj.getSystemTimezoneList(server_handle, tags, dst_option, offsets, num_zones, nbticket);
                }
                else
                {
                    // The trpc path always goes through a worker thread, even for a blocking
                    // caller. The temporary ticket is how the caller waits for that thread and
                    // collects its status.
                    HarmonyNBTicket fake_nbticket = new HarmonyNBTicket();
                    trpc_nonblocking_SERVER_getSystemTimezoneList this_thread = new trpc_nonblocking_SERVER_getSystemTimezoneList(this,
                    server_handle,
                    tags,
					dst_option,
					offsets,
					num_zones,
					fake_nbticket,
					trpc_use_backwards);
                    this_thread.start();
                    // The ticket is waited on before it is cancelled and read, so check_progress
                    // sees the status that the thread passed to finished().
                    fake_nbticket.block();
                    fake_nbticket.cancel();
                    
                    double[] progress = new double[1];
                    int[]    rpccall_reqid = new int[1];
                    int[]    opcode = new int[1];
                    fake_nbticket.check_progress(progress, rpccall_reqid, opcode);
                    // The call's status is taken from opcode[0] as filled by check_progress.
                    status = opcode[0];
                }
            }
            
            // With a ticket, the call is queued on the server handle.
            else
            {
                // This 0 is returned before the queued work runs. It does not reflect whether the
                // call succeeds.
                status = 0;
                // The ticket is tied to the handle before the work is queued.
                nbticket.server_handle = server_handle;
                trpc_nonblocking_SERVER_getSystemTimezoneList this_thread = new trpc_nonblocking_SERVER_getSystemTimezoneList(this,
                server_handle,
                tags,
				dst_option,
				offsets,
				num_zones,
				nbticket,
				trpc_use_backwards);
                // The thread is handed to the handle and not started here, so the handle decides
                // when it runs.
                server_handle.addFunction(this_thread);
                this_thread = null;
            }
        }
        
        return status;
    }
    
    
    /**
     * Runs one translateJavaToSystemTimezone call on its own thread. The result goes to the ticket
     * through finished(status).
     */
    public static class trpc_nonblocking_SERVER_translateJavaToSystemTimezone extends Thread
    {
        int trpc_use_backwards;  // 0 == use trpc, 1 == use bridge
        ///////////////////  INPUT VARIABLES  //////////////////////
        HarmonyServerHandle server_handle;
        int from_zone_is_null;
        byte[] from_zone;
        int to_zone_is_null;
        byte[][] to_zone;
        boolean exact_match;
        int from_offset_is_null;
        int[] from_offset;
        int from_flag_is_null;
        int[] from_flag;
        int to_offset_is_null;
        int[] to_offset;
        int to_flag_is_null;
        int[] to_flag;
        HarmonyNBTicket nbticket;
        private final HarmonySERVER server;
        
         /////////////////////////////////////////////////////////
         // Constructor
         ////////////////////////////////////////////////////////
         public trpc_nonblocking_SERVER_translateJavaToSystemTimezone(HarmonySERVER server,
         HarmonyServerHandle server_handle,
         byte[] from_zone,
         byte[][] to_zone,
         boolean exact_match,
         int[] from_offset,
         int[] from_flag,
         int[] to_offset,
         int[] to_flag,
         HarmonyNBTicket nbticket,
         int trpc_use_backwards)
         {
             super("trpc_nonblocking_SERVER_translateJavaToSystemTimezone_thread");
             this.server = server;
             
             from_zone_is_null = 0;
             to_zone_is_null = 0;
             from_offset_is_null = 0;
             from_flag_is_null = 0;
             to_offset_is_null = 0;
             to_flag_is_null = 0;
             
             this.server_handle = server_handle;
             this.from_zone = from_zone;
             this.to_zone = to_zone;
             this.exact_match = exact_match;
             this.from_offset = from_offset;
             this.from_flag = from_flag;
             this.to_offset = to_offset;
             this.to_flag = to_flag;
             this.nbticket = nbticket;
             this.trpc_use_backwards = trpc_use_backwards;
         }
         
         public void free()
         {
             server_handle = null;
             from_zone = null;
             to_zone = null;
             nbticket = null;
         }
         
         public void run()
         {
             int status = 0;
             // A value of 0 selects the trpc path on the owning server; any other value uses a new
             // BridgeSERVER.
             if (trpc_use_backwards == 0)
             {
                 status = server.trpc_blocking_SERVER_translateJavaToSystemTimezone(server_handle, from_zone, to_zone, exact_match, from_offset, from_flag,
                 to_offset, to_flag, nbticket);
             }
             else
             {
                 BridgeSERVER obj = new BridgeSERVER();
                 status = obj.translateJavaToSystemTimezone( server_handle, from_zone, to_zone, exact_match, from_offset, from_flag, to_offset,
                 to_flag, nbticket);
             }
             
             // With a null ticket the status is discarded.
             if (nbticket != null)
             {
                 nbticket.finished(status);
             }
             
             free();
         }
    }
    
    
    
    // SERVER_translateJavaToSystemTimezone
    public int translateJavaToSystemTimezone(HarmonyServerHandle server_handle,
                                      byte[] from_zone,
                                      byte[][] to_zone,
                                      boolean exact_match,
                                      int[] from_offset,
                                      int[] from_flag,
                                      int[] to_offset,
                                      int[] to_flag,
                                      HarmonyNBTicket nbticket)
    {
        // With a ticket this returns 0 at once, and the outcome arrives through the ticket.
        int status = 0;
        int trpc_use_backwards = 0;
        int trpc_blocking = 0;
        int trpc_debug = 0;
        int totalsize = 0;
        
        if (server_handle != null)
        {
            if (server_handle.backwards == true)
            {
                trpc_use_backwards = 1;
            }
        }
        
        if (trpc_blocking == 0)
        {
            if (nbticket == null)
            {
                // Without a ticket, the bridge is called directly; trpc runs on a thread
                // with a temporary ticket that is waited for.
                if (trpc_use_backwards != 0)
                {
                    BridgeSERVER obj = new BridgeSERVER();
                    status = obj.translateJavaToSystemTimezone(server_handle, from_zone, to_zone, exact_match, from_offset, from_flag, to_offset,
                    to_flag, nbticket);
                }
                else
                {
                    // The trpc path runs on a worker thread even for a blocking caller. The
                    // temporary ticket carries its status back.
                    HarmonyNBTicket fake_nbticket = new HarmonyNBTicket();
                    trpc_nonblocking_SERVER_translateJavaToSystemTimezone this_thread = new trpc_nonblocking_SERVER_translateJavaToSystemTimezone(this,
                    server_handle,
                    from_zone,
					to_zone,
					exact_match,
					from_offset,
					from_flag,
					to_offset,
					to_flag,
					fake_nbticket,
					trpc_use_backwards);
                    this_thread.start();
                    // The ticket is waited on before it is cancelled and read, so check_progress
                    // sees the status that the thread passed to finished().
                    fake_nbticket.block();
                    fake_nbticket.cancel();
                    
                    double[] progress = new double[1];
                    int[]    rpccall_reqid = new int[1];
                    int[]    opcode = new int[1];
                    fake_nbticket.check_progress(progress, rpccall_reqid, opcode);
                    status = opcode[0];
                }
            }
            
            // With a ticket, the call runs on its own thread.
            else
            {
                // This 0 is returned before the thread finishes. It does not reflect whether the
                // call succeeds.
                status = 0;
                nbticket.server_handle = server_handle;
                trpc_nonblocking_SERVER_translateJavaToSystemTimezone this_thread = new trpc_nonblocking_SERVER_translateJavaToSystemTimezone(this,
                server_handle,
                from_zone,
				to_zone,
				exact_match,
				from_offset,
				from_flag,
				to_offset,
				to_flag,
				nbticket,
				trpc_use_backwards);
                // Unlike getSystemTimezoneList and getNumRips, this call is started directly
                // rather than queued on the handle.
                this_thread.start();
            }
        }
        
        return status;
    }
    
    
    /**
     * Runs one translateSystemToJavaTimezone call on its own thread. The result goes to the ticket
     * through finished(status).
     */
    public static class trpc_nonblocking_SERVER_translateSystemToJavaTimezone extends Thread
    {
        int trpc_use_backwards;  // 0 == use trpc, 1 == use bridge
        ///////////////////  INPUT VARIABLES  //////////////////////
        HarmonyServerHandle server_handle;
        int from_zone_is_null;
        byte[] from_zone;
        int to_zone_is_null;
        byte[][] to_zone;
        boolean exact_match;
        int from_offset_is_null;
        int[] from_offset;
        int from_flag_is_null;
        int[] from_flag;
        int to_offset_is_null;
        int[] to_offset;
        int to_flag_is_null;
        int[] to_flag;
        HarmonyNBTicket nbticket;
        private final HarmonySERVER server;
        
         /////////////////////////////////////////////////////////
         // Constructor
         ////////////////////////////////////////////////////////
         public trpc_nonblocking_SERVER_translateSystemToJavaTimezone(HarmonySERVER server,
         HarmonyServerHandle server_handle,
         byte[] from_zone,
         byte[][] to_zone,
         boolean exact_match,
         int[] from_offset,
         int[] from_flag,
         int[] to_offset,
         int[] to_flag,
         HarmonyNBTicket nbticket,
         int trpc_use_backwards)
         {
             super("trpc_nonblocking_SERVER_translateSystemToJavaTimezone_thread");
             this.server = server;
             
             from_zone_is_null = 0;
             to_zone_is_null = 0;
             from_offset_is_null = 0;
             from_flag_is_null = 0;
             to_offset_is_null = 0;
             to_flag_is_null = 0;
             
             this.server_handle = server_handle;
             this.from_zone = from_zone;
             this.to_zone = to_zone;
             this.exact_match = exact_match;
             this.from_offset = from_offset;
             this.from_flag = from_flag;
             this.to_offset = to_offset;
             this.to_flag = to_flag;
             this.nbticket = nbticket;
             this.trpc_use_backwards = trpc_use_backwards;
         }
         
         public void free()
         {
             server_handle = null;
             from_zone = null;
             to_zone = null;
             nbticket = null;
         }
         
         public void run()
         {
             int status = 0;
             // A value of 0 selects the trpc path on the owning server; any other value uses a new
             // BridgeSERVER.
             if (trpc_use_backwards == 0)
             {
                 status = server.trpc_blocking_SERVER_translateSystemToJavaTimezone(server_handle, from_zone, to_zone, exact_match, from_offset, from_flag,
                 to_offset, to_flag, nbticket);
             }
             else
             {
                 BridgeSERVER obj = new BridgeSERVER();
                 status = obj.translateSystemToJavaTimezone( server_handle, from_zone, to_zone, exact_match, from_offset, from_flag, to_offset,
                 to_flag, nbticket);
             }
             
             // With a null ticket the status is discarded.
             if (nbticket != null)
             {
                 nbticket.finished(status);
             }
             
             free();
         }
    }
    
    
    
    // SERVER_translateSystemToJavaTimezone
    public int translateSystemToJavaTimezone(HarmonyServerHandle server_handle,
                                      byte[] from_zone,
                                      byte[][] to_zone,
                                      boolean exact_match,
                                      int[] from_offset,
                                      int[] from_flag,
                                      int[] to_offset,
                                      int[] to_flag,
                                      HarmonyNBTicket nbticket)
    {
        // With a ticket this returns 0 at once, and the outcome arrives through the ticket.
        int status = 0;
        int trpc_use_backwards = 0;
        int trpc_blocking = 0;
        int trpc_debug = 0;
        int totalsize = 0;
        
        if (server_handle != null)
        {
            if (server_handle.backwards == true)
            {
                trpc_use_backwards = 1;
            }
        }
        
        if (trpc_blocking == 0)
        {
            if (nbticket == null)
            {
                // Without a ticket, the bridge is called directly; trpc runs on a thread
                // with a temporary ticket that is waited for.
                if (trpc_use_backwards != 0)
                {
                    BridgeSERVER obj = new BridgeSERVER();
                    status = obj.translateSystemToJavaTimezone(server_handle, from_zone, to_zone, exact_match, from_offset, from_flag, to_offset,
                    to_flag, nbticket);
                }
                else
                {
                    // The trpc path runs on a worker thread even for a blocking caller. The
                    // temporary ticket carries its status back.
                    HarmonyNBTicket fake_nbticket = new HarmonyNBTicket();
                    trpc_nonblocking_SERVER_translateSystemToJavaTimezone this_thread = new trpc_nonblocking_SERVER_translateSystemToJavaTimezone(this,
                    server_handle,
                    from_zone,
					to_zone,
					exact_match,
					from_offset,
					from_flag,
					to_offset,
					to_flag,
					fake_nbticket,
					trpc_use_backwards);
                    this_thread.start();
                    // The ticket is waited on before it is cancelled and read, so check_progress
                    // sees the status that the thread passed to finished().
                    fake_nbticket.block();
                    fake_nbticket.cancel();
                    
                    double[] progress = new double[1];
                    int[]    rpccall_reqid = new int[1];
                    int[]    opcode = new int[1];
                    fake_nbticket.check_progress(progress, rpccall_reqid, opcode);
                    status = opcode[0];
                }
            }
            
            // With a ticket, the call runs on its own thread.
            else
            {
                // This 0 is returned before the thread finishes. It does not reflect whether the
                // call succeeds.
                status = 0;
                nbticket.server_handle = server_handle;
                trpc_nonblocking_SERVER_translateSystemToJavaTimezone this_thread = new trpc_nonblocking_SERVER_translateSystemToJavaTimezone(this,
                server_handle,
                from_zone,
				to_zone,
				exact_match,
				from_offset,
				from_flag,
				to_offset,
				to_flag,
				nbticket,
				trpc_use_backwards);
                // This call is started directly rather than queued on the handle.
                this_thread.start();
            }
        }
        
        return status;
    }
    
    
    // SERVER_getNumRips
    public int trpc_blocking_SERVER_getNumRips(HarmonyServerHandle server_handle,
	int[] num_rips,
	HarmonyNBTicket nbticket)
    {
        // Status return value
        int status = 0;
        
        // Input buffer offset and length
        int incoming_offset = 0;
        int incoming_length = 0;
        
        // Output buffer offset and length
        int outgoing_offset = 0;
        int outgoing_length = 0;
        
        // Input and Output buffers
        byte[] inputbuffer = null;
        byte[] outputbuffer = null;
        
        // RPC send status
        int rpc_send_status = 0;
        
        // Debug flag
        int trpc_debug = 16;
        
        // Assign local var
        HarmonyServerHandle local_server_handle = server_handle;
        
        // Fish
        String fish_key = "0852c640906e800c0484ee4b5ca350f6";
        String fish_iv = "0d3326fda970492f3dd0a9113a7490c8";
        
        // The fingerprint is looked up only once per HarmonySERVER instance, on the first call
        // with a non-null handle. Until then the field holds -1, and a call with a null handle
        // skips the lookup and fails below.
        if (trpc_blocking_SERVER_getNumRips_fingerprint == -1 && server_handle != null)
        {
            trpc_blocking_SERVER_getNumRips_fingerprint = server_handle.trpc_client_fingerprint_lookup(fish_key, fish_iv);
        }
        
        // A fingerprint of 0 rejects the call with -99 before any buffer is built or the handle's
        // lock is taken.
        if (trpc_blocking_SERVER_getNumRips_fingerprint == 0)
        {
            return -99;
        }
        
        // A result of -2 is reset to -1, so the next call repeats the lookup. This call still goes
        // on, and because -2 is not 1 it takes the second trpc_call branch.
        if (trpc_blocking_SERVER_getNumRips_fingerprint == -2)
        {
            trpc_blocking_SERVER_getNumRips_fingerprint = -1;
        }
        
        if (server_handle == null)
        {
            return -12;
        }

        // The counter read, the handle settings and the RPC call all happen under the handle's
        // fish_state_mutex. Calls through the same handle therefore run one at a time.
        synchronized ( server_handle.fish_state_mutex)
        {

        // The counter is read inside the lock so that no other call on this handle can use the
        // same value at the same time.
        long fishcounter = EFRPCUtility.getFishCounter(server_handle);
        
        // Version, encryption and zero-terminator settings are copied once under the lock. The
        // same values are used for the call and for unpacking its reply.
        int versionTRPC = server_handle.trpc_version;
        int local_encrypt = server_handle.encrypt;
        boolean terminateString = server_handle.zero_terminator;
        int tElement = 0;
        
        
        // Compute input buffer length
        incoming_length = 0;
        
        // Compute num_rips's null indicator.
        incoming_length  += 1;
        
        
        // Define incoming byte array
        if (incoming_length > 0)
        {
            // incoming_length is always 1 here, so the buffer is always allocated before the
            // indicator byte is written.
            inputbuffer = new byte[incoming_length];
        }
            
            
            // The request holds only num_rips's null indicator. It is 0 when the caller passed
            // null and 16 otherwise, so the server is told whether a value is wanted.
            if (num_rips == null)
            {
                inputbuffer[incoming_offset++] = 0;
            }
            else
            {
                inputbuffer[incoming_offset++] = 16;
            }
            // The mismatch is only printed. The request is still sent.
            if (incoming_offset != incoming_length)
            {
                System.err.println("SERVER_getNumRips: ERROR: input_index " + incoming_offset + " != input_length " + incoming_length);
            }
            
        
        int[] status_2 = new int[1];
        status_2[0] = 0;
        
        if (rpc_send_status != 0)
        {
            status_2[0] = -89;
            outputbuffer = null;
        }
        
        // A missing socket sets -88, which the table below maps to -12.
        if (server_handle.m_socket == null)
        {
            status_2[0] = -88;
            outputbuffer = null;
        }
        
        if (status_2[0] == 0)
        {
            // Only a fingerprint of exactly 1 passes "match" as the last string argument. Every
            // other value passes the iv string.
            if (trpc_blocking_SERVER_getNumRips_fingerprint == 1)
            {
                // Call the RPC server
                outputbuffer = server_handle.m_socket.trpc_call( "SERVER_getNumRips", inputbuffer, status_2, versionTRPC, 1, 21, server_handle.timeout, 0, fishcounter, "match", nbticket);
            }
            else
            {
                // Call the RPC server
                outputbuffer = server_handle.m_socket.trpc_call( "SERVER_getNumRips", inputbuffer, status_2, versionTRPC, 1, 21, server_handle.timeout, 0, fishcounter, "0d3326fda970492f3dd0a9113a7490c8", nbticket);
            }
        }
        if (outputbuffer != null)
        {
            outgoing_length = outputbuffer.length;
        }
        else if (status_2[0] >= 0)
        {
            // A null reply with no error code set is treated as -1030, which maps to -10.
            status_2[0] = -1030;
        }
        
        // Error
        if (status_2[0] < 0)
        {
            // RPC failed: carry the error code in outgoing_length
            outgoing_length = status_2[0];
            
            // Map RPC error code to the returned status code.
            if (outgoing_length == -2)
            {
                status = -2;
            }
            else if (outgoing_length == -4)
            {
                status = -99;
            }
            else if (outgoing_length == -90)
            {
                status = -102;
            }
            else if (outgoing_length == -1027)
            {
                status = -103;
            }
            else if (outgoing_length == -1030)
            {
                status = -10;
            }
            else if (outgoing_length == -1035)
            {
                status = -60;
            }
            else if (outgoing_length == -89)
            {
                status = -41;
            }
            else if (outgoing_length == -88)
            {
                status = -12;
            }
            else if (outgoing_length == -87)
            {
                status = -24;
            }
            else
            {
              // Any negative code not listed above becomes -100. Because outgoing_length is now
              // negative, unpacking is skipped and the mapped status is returned.
              status = -100;
            }
        }
        
        // Unpack payload here.
        if (outgoing_length >= 0)
        {
            
            // Unpack return value
            status = EFRPCUtility.bufferToint32( outputbuffer,
            outgoing_offset,
            versionTRPC,
            local_server_handle,
            local_encrypt);

            // The reply starts with the server's 32-bit status. Next comes one null-indicator
            // byte, and the 4-byte value follows only when that indicator is non-zero.
            outgoing_offset += 4;
            
            // Unpack num_rips.
            if (num_rips != null)
            {
                // Get num_rips's null indicator.
                int num_rips_is_null = (int)outputbuffer[outgoing_offset++];
                
                // num_rips is null
                if (num_rips_is_null == 0)
                {
                    num_rips = null;
                }
                else
                {
                    // The value is decoded with the version and encryption setting read under the
                    // lock, so it matches the way the reply was encoded.
                    num_rips[0] = (int)EFRPCUtility.bufferToint32( outputbuffer, outgoing_offset, versionTRPC, local_server_handle, local_encrypt);
                    outgoing_offset += 4;
                }
            }
            else
            {
                // No num_rips to fill; skip its value.

                // Get num_rips's null indicator.
                int num_rips_is_null = (int)outputbuffer[outgoing_offset++];
                
                // num_rips is not null
                if (num_rips_is_null != 0)
                {
                    // 32 bit int
                    outgoing_offset += 4;
                }
            }

            // The whole reply must be consumed exactly. With a value present this is 4 + 1 + 4 = 9
            // bytes, and with the indicator 0 it is 4 + 1 = 5. Any other length replaces the
            // server's status with -3.
            if (outgoing_offset != outgoing_length)
            {
                System.err.println("SERVER_getNumRips: ERROR: output_index " + outgoing_offset + " != output_length " + outgoing_length);
                status = -3;
            }
        }
        
        
        
        }
        return status;
    }
    
    /**
     * The value -1 means the fingerprint has not been looked up yet. The field is per instance and
     * is read and written outside any lock.
     */
    private int trpc_blocking_SERVER_getNumRips_fingerprint = -1;
    
    
    // Thread that runs SERVER_getNumRips and reports the result on its ticket.

    public static class trpc_nonblocking_SERVER_getNumRips extends Thread
    {
        int trpc_use_backwards;  // 0 == use trpc, 1 == use bridge
        ///////////////////  INPUT VARIABLES  //////////////////////
        HarmonyServerHandle server_handle;
        int num_rips_is_null;
        int[] num_rips;
        HarmonyNBTicket nbticket;
        private final HarmonySERVER server;
        
         /////////////////////////////////////////////////////////
         // Constructor
         ////////////////////////////////////////////////////////
         public trpc_nonblocking_SERVER_getNumRips(HarmonySERVER server,
        HarmonyServerHandle server_handle,
        int[] num_rips,
        HarmonyNBTicket nbticket,
         int trpc_use_backwards)
         {
             super("trpc_nonblocking_SERVER_getNumRips_thread");
             this.server = server;
             
             num_rips_is_null = 0;
             
             this.server_handle = server_handle;
             this.num_rips = num_rips;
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
             int status = 0;
             // A value of 0 selects the blocking trpc call above; any other value uses a new
             // BridgeSERVER.
             if (trpc_use_backwards == 0)
             {
                 status = server.trpc_blocking_SERVER_getNumRips(server_handle, num_rips, nbticket);
             }
             else
             {
                 BridgeSERVER obj = new BridgeSERVER();
                 status = obj.getNumRips( server_handle, num_rips, nbticket);
             }
             
             // With a null ticket the status is discarded.
             if (nbticket != null)
             {
                 nbticket.finished(status);
             }
             
             free();
         }
        }
        
        
    // SERVER_getNumRips
    public int getNumRips(HarmonyServerHandle server_handle,
	int[] num_rips,
	HarmonyNBTicket nbticket)
    {
        // With a ticket this returns 0 at once, and the outcome arrives through the ticket.
        int status = 0;
        int trpc_use_backwards = 0;
        int trpc_blocking = 0;
        int trpc_debug = 0;
        int totalsize = 0;
        if (server_handle != null)
        {
            if (server_handle.backwards == true)
            {
                trpc_use_backwards = 1;
            }
        }
        
        if (trpc_blocking == 0)
        {
            if (nbticket == null)
            {
                // Without a ticket, the bridge is called directly; trpc runs on a thread
                // with a temporary ticket that is waited for.
                if (trpc_use_backwards != 0)
                {
                    BridgeSERVER obj = new BridgeSERVER();
                    status = obj.getNumRips(server_handle, num_rips, nbticket);
                }
                else
                {
                    // The trpc path runs on a worker thread even for a blocking caller. The
                    // temporary ticket carries its status back.
                    HarmonyNBTicket fake_nbticket = new HarmonyNBTicket();
                    trpc_nonblocking_SERVER_getNumRips this_thread = new trpc_nonblocking_SERVER_getNumRips(this,
                    server_handle,
                    num_rips,
					fake_nbticket,
					trpc_use_backwards);
                    this_thread.start();
                    // The ticket is waited on before it is cancelled and read, so check_progress
                    // sees the status that the thread passed to finished().
                    fake_nbticket.block();
                    fake_nbticket.cancel();
                    
                    double[] progress = new double[1];
                    int[]    rpccall_reqid = new int[1];
                    int[]    opcode = new int[1];
                    fake_nbticket.check_progress(progress, rpccall_reqid, opcode);
                    status = opcode[0];
                }
            }
            
            // With a ticket, the call is queued on the server handle.
            else
            {
                // This 0 is returned before the queued work runs. It does not reflect whether the
                // call succeeds.
                status = 0;
                nbticket.server_handle = server_handle;
                trpc_nonblocking_SERVER_getNumRips this_thread = new trpc_nonblocking_SERVER_getNumRips(this,
                server_handle,
                num_rips,
				nbticket,
				trpc_use_backwards);
                // The thread is handed to the handle and not started here, so the handle decides
                // when it runs.
                server_handle.addFunction(this_thread);
                this_thread = null;
            }
        }
        
        return status;
      }
}
