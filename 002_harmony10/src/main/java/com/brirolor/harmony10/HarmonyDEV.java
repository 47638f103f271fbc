package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeDEV;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyDeviceCallback;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * Client side of the DEV calls. Public entry points either wait on a private ticket for a worker
 * thread, or hand the worker off and return at once when the caller passes a ticket. The
 * trpc_physical_* methods encode a request for the server and decode its reply.
 */
public class HarmonyDEV
{
    int trpc_blocking_DEV_getNumDevices(
        HarmonyServerHandle server_handle,
        int[] num_devices,
        HarmonyNBTicket nbticket)
    {
        int status = 0;

        // The physical call blocks on its own ticket. Its return value is the device count or a
        // negative status, and either one lands in num_devices[0]. This method always returns 0.
        num_devices[0] = trpc_physical_DEV_getNumDevices(server_handle, (HarmonyNBTicket)null);

        return(status);
    }

    /**
     * Registers cb with the event dispatcher. With a ticket, this waits until the ticket is
     * canceled, unregisters cb and returns 0.
     */
    int trpc_blocking_DEV_getEvents(HarmonyServerHandle server_handle, HarmonyDeviceCallback cb, HarmonyNBTicket nbticket)
    {
        server_handle.do_dispatch_events.register_dev_watcher(cb);

        if(nbticket != null)
        {
            nbticket.block_until_canceled();
            server_handle.do_dispatch_events.unregister_dev_watcher(cb);
            return(0);
        }
        else
        {
            // without a ticket there is nothing to cancel, so the watcher stays registered forever
            for(;;)
            {
                try
                {
                    // Each sleep is 32767 ms, about 33 seconds. Interrupts are swallowed, so the
                    // loop never ends.
                    Thread.sleep(Short.MAX_VALUE);
                }
                catch(InterruptedException e)
                {
                }
            }
        }
    }

    int trpc_blocking_DEV_getPageName(
        HarmonyServerHandle server_handle,
        int page_id,
        byte[][] page_name,
        HarmonyNBTicket nbticket)
    {
        int status = 0;

        // The server is asked first. Any status other than -100, success included, is returned
        // unchanged. Only -100 falls through to the local table.
        status = trpc_physical_DEV_getPageName(server_handle, page_id, page_name, (HarmonyNBTicket)null);
        if(status != -100) return(status);

        // Ids 9 to 18 are absent. For those, page_name is untouched and -100 is returned.
        Object[][] pages ={
            {new Integer(0), "CONFIGTITLE"},
            {new Integer(1), "PSTESTPAGE"},
            {new Integer(2), "PCLTESTPAGE"},
            {new Integer(3), "FONTLISTTITLE"},
            {new Integer(4), "PCLFONTLISTTITLE"},
            {new Integer(5), "HELPTITLE"},
            {new Integer(6), "COLREFTITLE"},
            {new Integer(7), "JOBLOGTITLE"},
            {new Integer(8), "DEMOPAGETITLE"},
            {new Integer(19), "MAILCOMMLOG"},
            {new Integer(20), "SFTP_LOGNAME"}
        };

        for(int i = 0; i < pages.length; i++)
        {
            Integer x = (Integer)pages[i][0];
            if(page_id == x.intValue())
            {
                page_name[0] = ((String)pages[i][1]).getBytes();
                status = 0;
                break;
            }
        }

        return(status);
    }

    int trpc_blocking_DEV_getAvailablePages(
        HarmonyServerHandle server_handle,
        int[][] avail_pages,
        int[] num_avail_pages,
        HarmonyNBTicket nbticket)
    {
        int status = 0;
        int support_mask=0;
        int status2;

        status = trpc_physical_DEV_getAvailablePages(server_handle, avail_pages, num_avail_pages, (HarmonyNBTicket)null);
        if(status != -100) return(status);

        int available_pages_number = 0;
        HarmonyFEAT feat = new HarmonyFEAT();
        byte[][][] names = new byte[1][][]; byte[][][] constraints = new byte[1][][]; int[] slots = new int[1];
        // Fallback when the server answers -100. Pages come from the "LCDPages" feature's
        // constraint, read as hex. Example: "5" gives mask 0x0005, which is Config and Help, so
        // avail_pages is {0, 5} and the count is 2. Text that is not hex throws
        // NumberFormatException, which is not caught here.
        status2 = feat.getFeatureList(server_handle, names, constraints, slots, null);
        if(status2 != 0) return(-3); // feature list not available
        int f;
        // If the feature is missing or has no constraint, the mask stays 0. Then nothing matches,
        // the count is 0, avail_pages[0] is left as it was, and 0 is returned.
        for(f = 0; f < slots[0]; f++)
        {
            if((names[0][f] != null) && new String(names[0][f]).equals("LCDPages"))
            {
                if(constraints[0][f] != null) support_mask = Integer.parseInt(new String(constraints[0][f]), 16);
                break;
            }
        }
        // Each row maps a feature bit to a page id. Row order, not page id, sets the order of
        // avail_pages.
        Object[][] pages = {
            {new Integer(0x0001), new Integer(0)}, // Config
            {new Integer(0x0002), new Integer(1)}, // PostScript Test Page
            {new Integer(0x0004), new Integer(5)}, // Help
            {new Integer(0x0008), new Integer(3)}, // Font List
            {new Integer(0x0010), new Integer(7)}, // Job Log
            {new Integer(0x0020), new Integer(4)}, // PCL Font List Page
            {new Integer(0x0040), new Integer(2)}, // PCL Test Page
            {new Integer(0x0080), new Integer(6)}, // Color Reference Page
            {new Integer(0x0100), new Integer(19)},// Mailcomm Log
            {new Integer(0x0200), new Integer(20)} // SFTP Log
        };
        num_avail_pages[0] = 0;
        // A row counts only if all its bits are in the mask. Every row has a single bit, so this
        // is a plain bit test.
        for(int i = 0; i < pages.length; i++) if((((Integer)pages[i][0]).intValue() & support_mask) == ((Integer)pages[i][0]).intValue()) num_avail_pages[0]++;
        if(num_avail_pages[0] > 0)
        {
            int count = 0;
            avail_pages[0] = new int[num_avail_pages[0]];
            // This repeats the counting test exactly, so count never passes the array length.
            for(int i = 0; i < pages.length; i++) if((((Integer)pages[i][0]).intValue() & support_mask) == ((Integer)pages[i][0]).intValue()) avail_pages[0][count++] = ((Integer)pages[i][1]).intValue();
        }

        // Always 0 here, because a nonzero status2 already returned -3.
        return(status2);
    }

    /**
     * Worker thread. It runs the blocking call, or the bridge for backwards handles, and reports
     * the status to the ticket.
     */
    public static class trpc_nonblocking_DEV_getNumDevices extends Thread
    {
        private final HarmonyDEV outer;

        HarmonyServerHandle server_handle;
        int[] num_devices;
        int num_devices_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        public trpc_nonblocking_DEV_getNumDevices(
            final HarmonyDEV outer,
            HarmonyServerHandle server_handle,
            int[] num_devices,
            HarmonyNBTicket nbticket,
            int trpc_use_backwards)
        {
            super("trpc_nonblocking_DEV_getNumDevices_thread");
            this.outer = outer;

            num_devices_is_null = 0;
            this.server_handle = server_handle;
            this.num_devices = num_devices;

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

            if(trpc_use_backwards == 0)
            {
                status = outer.trpc_blocking_DEV_getNumDevices(server_handle, num_devices, nbticket);
            }
            else
            {
                status = (new BridgeDEV()).getNumDevices(server_handle, num_devices, nbticket);
            }

            // finished() is how a waiting caller gets the result. With no ticket the status is
            // dropped.
            if(nbticket != null) nbticket.finished(status);

            // Clears the references so the finished thread does not keep the handle and ticket
            // alive.
            free();
        }
    }

    /**
     * On a backwards handle without a ticket, the bridge is called directly. Otherwise a worker
     * thread runs the call. With a caller ticket this returns 0 at once, and num_devices is filled
     * later by the worker.
     */
    public int getNumDevices(
HarmonyServerHandle server_handle, int[] num_devices, HarmonyNBTicket nbticket)
    {
        int status = 0;
        HarmonyNBTicket ticket = null;
        HarmonyDEV.trpc_nonblocking_DEV_getNumDevices dev = null;
        int do_backwards = 0;
        int local = 0;
        int fl = 0;


        if(server_handle!=null && server_handle.backwards)
            do_backwards =1;


        if(local==0)
 {


            if(nbticket == null)
            {
   // ticket is still null here, so the bridge call does not return until it completes.
   if(do_backwards != 0) status = (new BridgeDEV()).getNumDevices(server_handle, num_devices, ticket);
   else
   {
    // The private ticket is blocked on until the worker calls finished(). The worker's status is
    // then read back through check_progress into status_params[0].
    ticket = new HarmonyNBTicket();
    dev = new trpc_nonblocking_DEV_getNumDevices(this, server_handle, num_devices, ticket, do_backwards);
    dev.start();
    ticket.block();
     ticket.cancel();
    dev = null;
     double[] amount = new double[1];
     int[] status_list = new int[1];
     int[] status_params = new int[1];
     ticket.check_progress(amount, status_list, status_params);
     ticket = null;
     status =status_params[0];
    }
          }
            else
            {
                status = 0;
                // The handle is recorded on the caller's ticket before the worker starts.
                nbticket.server_handle = server_handle;
                dev = new trpc_nonblocking_DEV_getNumDevices(this, server_handle, num_devices, nbticket, do_backwards);
                dev.start();
                dev = null;
            }
        }
        return(status);
    }   public int trpc_physical_trpc_blocking_DEV_getNumDevices(
        HarmonyServerHandle server_handle,
        HarmonyNBTicket nbticket)
    {
        byte input_buffer[] = null;
        int input_length = 0;
        int input_index = 0;
        int input_null_attrs = 0;

        byte output_buffer[] = null;
        int output_length = 0;
        int output_index = 0;
        int output_null_attrs = 0;

        int status = 0;

        int protocol_error = 0;

        HarmonyServerHandle lock = server_handle;

        // This hash pair identifies the call. The lookup result is cached per instance in the
        // field below. -1 means not looked up yet, 0 means mismatch and returns -99, and -2 means
        // look it up again next time. A cached 1 sends "match" instead of the hash; any other
        // value sends my_Fppp_hash.
        String my_Fpp_hash = "14195f5125c15ed421237b824a46e450";
        String my_Fppp_hash = "b277fa5bc46d0eece28c60219d1cb576";

        if(trpc_blocking_DEV_getNumDevices_fingerprint == -1)
            trpc_blocking_DEV_getNumDevices_fingerprint = server_handle.trpc_client_fingerprint_lookup(my_Fpp_hash, my_Fppp_hash);
        if(trpc_blocking_DEV_getNumDevices_fingerprint == 0)
            return(-99); // fingerprint does not match the server's
        else if(trpc_blocking_DEV_getNumDevices_fingerprint == -2)
            trpc_blocking_DEV_getNumDevices_fingerprint = -1; // look the fingerprint up again on the next call
        if(server_handle == null) return(0);

        // The whole request, send and decode runs under the handle's fish_state_mutex. Calls
        // sharing a handle therefore run one at a time, and the counter, version and encrypt
        // values read here belong to this round trip.
        synchronized(server_handle.fish_state_mutex)
        {
            long fish_counter = EFRPCUtility.getFishCounter(server_handle);

            int trpc_version = server_handle.trpc_version;
            int encrypt = server_handle.encrypt;
            boolean zero_terminator = server_handle.zero_terminator;

            // This call has no inputs, so input_length stays 0 and input_buffer stays null.
            input_length += 0;
            input_null_attrs += 0;
            input_length += input_null_attrs;

            if(input_length > 0) input_buffer = new byte[input_length];

            if(input_index != input_length)
            {
                System.err.println("DEV_getNumDevices: ERROR: input_index " + input_index + " != input_length " + input_length);
            }

            int[] sendresult = new int[1]; sendresult[0] = 0;

            if(protocol_error != 0)
            {
                sendresult[0] = -89;
                output_buffer = null;
            }

            if(server_handle.m_socket == null)
            {
                sendresult[0] = -88;
                output_buffer = null;
            }

            if(sendresult[0] == 0)
                if(trpc_blocking_DEV_getNumDevices_fingerprint == 1) { output_buffer =server_handle.m_socket.trpc_call("DEV_getNumDevices", input_buffer, sendresult, trpc_version, 1,24, server_handle.timeout, 0, fish_counter, "match", nbticket); }
                else { output_buffer =server_handle.m_socket.trpc_call("DEV_getNumDevices", input_buffer, sendresult, trpc_version, 1,24, server_handle.timeout, 0, fish_counter, my_Fppp_hash, nbticket); }

            // A null reply without a transport error is reported as -1030.
            if(output_buffer != null) output_length = output_buffer.length;
            else if(sendresult[0] >= 0) sendresult[0] = -1030;

            // A negative sendresult is carried in output_length, so decoding is skipped. Here
            // status then stays 0, so a transport failure returns the same value as zero devices.
            if(sendresult[0] < 0)
            {
                output_length = sendresult[0];
            }

            if(output_length >= 0)
            {
                int out_num_devices = 0;

                // The reply must be exactly one 4-byte int. Any other length gives -3.
                out_num_devices = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, lock, encrypt);
                output_index += 4;

                if(output_index != output_length)
                {
                    System.err.println("DEV_getNumDevices: ERROR: output_index " + output_index + " != output_length " + output_length);
                    status = -3;
                }
                else
                {
                    status = out_num_devices;
                }
            }
        }
        return(status);
    }
    /**
     * Starts at -1, so the first call does the lookup.
     */
    private int trpc_blocking_DEV_getNumDevices_fingerprint = -1;
    /**
     * Physical worker. It calls the server only when trpc_use_backwards is 0. Otherwise it reports
     * status 0.
     */
    public static class trpc_physical_trpc_nonblocking_DEV_getNumDevices extends Thread
    {
        private final HarmonyDEV outer;

        HarmonyServerHandle server_handle;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        public trpc_physical_trpc_nonblocking_DEV_getNumDevices(
            final HarmonyDEV outer,
            HarmonyServerHandle server_handle,
            HarmonyNBTicket nbticket,
            int trpc_use_backwards)
        {
            super("trpc_physical_trpc_nonblocking_DEV_getNumDevices_thread");
            this.outer=outer;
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
            int status = 0;

            if(trpc_use_backwards == 0)
            {
                status = outer.trpc_physical_trpc_blocking_DEV_getNumDevices(server_handle, nbticket);
            }

            if(nbticket != null) nbticket.finished(status);

            free();
        }
    }

    public int trpc_physical_DEV_getNumDevices(
        HarmonyServerHandle server_handle,
        HarmonyNBTicket nbticket)
    {
        int status = 0;
        HarmonyNBTicket ticket = null;
        HarmonyDEV.trpc_physical_trpc_nonblocking_DEV_getNumDevices dev = null;
        int do_backwards = 0 ;
        int local = 0;
        int fl = 0;

        if(local==0)
 {
            if(nbticket == null)
            {

   // do_backwards is fixed at 0 in this method, so this branch always runs when there is no
   // ticket.
   if(do_backwards == 0)
   {
     ticket = new HarmonyNBTicket();
     dev = new trpc_physical_trpc_nonblocking_DEV_getNumDevices(this, server_handle, ticket, do_backwards);
     // The worker is handed to server_handle.addFunction rather than started here.
     server_handle.addFunction(dev);
     ticket.block();
     ticket.cancel();
     dev = null;
     double[] amount = new double[1];
     int[] status_list = new int[1];
     int[] status_params = new int[1];
     ticket.check_progress(amount, status_list, status_params);
     ticket = null;
     status =
status_params[0];
    }
          }
            else
            {
                status = 0;
                nbticket.server_handle = server_handle;
                dev = new trpc_physical_trpc_nonblocking_DEV_getNumDevices(this, server_handle, nbticket, do_backwards);
                server_handle.addFunction(dev);
                dev = null;
            }
        }
        return(status);
    }
    /**
     * The request holds one presence byte per output parameter, in this order: num_names, then
     * names. 0x10 means present and 0 means null. With both present the input is {0x10, 0x10}.
     */
    public int trpc_blocking_DEV_getDeviceNameList(
        HarmonyServerHandle server_handle,
        byte[][][] names,
        int[] num_names,
        HarmonyNBTicket nbticket)
    {
        byte input_buffer[] = null;
        int input_length = 0;
        int input_index = 0;
        // One presence byte per output parameter, for a request of 2 bytes.
        int input_null_attrs = 2;

        byte output_buffer[] = null;
        int output_length = 0;
        int output_index = 0;
        int output_null_attrs = 0;

        int status = 0;

        int protocol_error = 0;

        byte out_attribute_streaming;

        HarmonyServerHandle lock = server_handle;

        String my_Fpp_hash = "a31250958dbc4746d65e0ed6d19dc063";
        String my_Fppp_hash = "0167c93b9694e9fa242455c9a695a26e";

        if(trpc_blocking_DEV_getDeviceNameList_fingerprint == -1)
            trpc_blocking_DEV_getDeviceNameList_fingerprint = server_handle.trpc_client_fingerprint_lookup(my_Fpp_hash, my_Fppp_hash);
        if(trpc_blocking_DEV_getDeviceNameList_fingerprint == 0)
            return(-99); // fingerprint does not match the server's
        else if(trpc_blocking_DEV_getDeviceNameList_fingerprint == -2)
            trpc_blocking_DEV_getDeviceNameList_fingerprint = -1; // look the fingerprint up again on the next call
        if(server_handle == null) return(-12);

        synchronized(server_handle.fish_state_mutex)
        {
            long fish_counter = EFRPCUtility.getFishCounter(server_handle);

            int trpc_version = server_handle.trpc_version;
            int encrypt = server_handle.encrypt;
            boolean zero_terminator = server_handle.zero_terminator;

            input_length += 0;
            input_null_attrs += 0;
            input_length += input_null_attrs;

            if(input_length > 0) input_buffer = new byte[input_length];

      if(num_names == null)
      {
        input_buffer[input_index++] = (byte)0;
      }
      else
      {
        input_buffer[input_index++] = (byte)0x10;
      }
      if(names == null)
      {
        input_buffer[input_index++] = (byte)0;
      }
      else
      {
        input_buffer[input_index++] = (byte)0x10;
      }

            if(input_index != input_length)
            {
                System.err.println("DEV_getDeviceNameList: ERROR: input_index " + input_index + " != input_length " + input_length);
            }

            int[] sendresult = new int[1]; sendresult[0] = 0;

            if(protocol_error != 0)
            {
                sendresult[0] = -89;
                output_buffer = null;
            }

            if(server_handle.m_socket == null)
            {
                sendresult[0] = -88;
                output_buffer = null;
            }

            if(sendresult[0] == 0)
                if(trpc_blocking_DEV_getDeviceNameList_fingerprint == 1) { output_buffer =server_handle.m_socket.trpc_call("DEV_getDeviceNameList", input_buffer, sendresult, trpc_version, 1,24, server_handle.timeout, 0, fish_counter, "match", nbticket); }
                else { output_buffer =server_handle.m_socket.trpc_call("DEV_getDeviceNameList", input_buffer, sendresult, trpc_version, 1,24, server_handle.timeout, 0, fish_counter, my_Fppp_hash, nbticket); }

            if(output_buffer != null) output_length = output_buffer.length;
            else if(sendresult[0] >= 0) sendresult[0] = -1030;

            if(sendresult[0] < 0)
            {
                output_length = sendresult[0];

                // map the transport error to a status code
                if(output_length == -2) status = -2;
                else if(output_length == -4) status = -99;
                else if(output_length == -90) status = -102;
                else if(output_length == -1027) status = -103;
                else if(output_length == -1030) status = -10;
                else if(output_length == -1035) status = -60;
                else if(output_length == -89) status = -41;
                else if(output_length == -88) status = -12;
                else if(output_length == -87) status = -24;
                else status = -100;
            }

            if(output_length >= 0)
            {
                int out_num_names = 0;

                // Reply layout: a leading int32 that becomes the return value. Then, for each
                // parameter, a streaming byte (0 means absent) followed by its value. num_names is
                // 4 bytes. names is a list of strings, each preceded by a null byte when
                // trpc_version is 2 or more.
                out_num_names = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, lock, encrypt);
                output_index += 4;

                if(num_names != null)
                {
                    out_attribute_streaming = output_buffer[output_index++];
                    if(out_attribute_streaming == (byte)0)
                    {
                        // This clears only the local reference. The caller's array keeps its old
                        // contents.
                        num_names = null;
                    }
                    else
                    {
                        num_names[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, lock, encrypt);
                        output_index += 4;
                    }
                }
                else
                {
                    out_attribute_streaming = output_buffer[output_index++];
                    if(out_attribute_streaming == (byte)0)
                    {
                    }
                    else
                    {
                        output_index +=
 4;
                    }
                }

                if(names != null)
                {
                    out_attribute_streaming = output_buffer[output_index++];
                    if(out_attribute_streaming == (byte)0)
                    {
                        names[0] = null;
                    }
                    else
                    {
                        // This check runs before the array is allocated. A count larger than the
                        // unread reply bytes gives -3, so it cannot size a huge array.
                        if(num_names[0] > output_length - output_index)
                        {
                            System.err.println("DEV_getDeviceNameList: ERROR: num_names " + num_names[0] + " exceeds output_length " + output_length);
                            names[0] = null;
                            return(-3);
                        }
                        if(num_names[0] <= 0) names[0] = null;
                        else
                        {
                            names[0] = new byte[num_names[0]][];
                        }
                        for(int i=0;i<num_names[0];i++)
                        {
                        }

                        for(int i=0;i<num_names[0];i++)
                        {
                            byte set_null_attribute = (byte)0x10;
   // Before version 2 there is no per-entry null byte, so every entry is read as a string.
   if(trpc_version >= 2) set_null_attribute = output_buffer[output_index++];
   if(set_null_attribute == (byte)0)
   {
                                names[0][i] = null;
                            }
                            else
                            {
                                int[] string_len = new int[1]; string_len[0] = 0;
                                names[0][i] = EFRPCUtility.bufferToString(output_buffer, output_index, zero_terminator, trpc_version, lock, string_len, encrypt);
                                // string_len returns the number of bytes the string took, which
                                // moves the cursor to the next entry.
                                output_index += string_len[0];
                            }
                        }
                    }
                }
                else
                {
                    out_attribute_streaming = output_buffer[output_index++];
                    if(out_attribute_streaming == (byte)0)
                    {
                    }
                    else
                    {
                        if(num_names[0] > output_length - output_index)
                        {
                            System.err.println("DEV_getDeviceNameList: ERROR: num_names " + num_names[0] + " exceeds output_length " + output_length);
                            return(-3);
                        }
                        for(int i=0;i<num_names[0];i++)
                        {
                            byte set_null_attribute = (byte)0x10;
    if(trpc_version >= 2) set_null_attribute = output_buffer[output_index++];
    if(set_null_attribute == (byte)0)
    {
                            }
                            else
                            {
                                int[] string_len = new int[1]; string_len[0] = 0;
                                output_index += string_len[0];
                            }
                        }
                    }
                }
                // Every reply byte must be consumed. Otherwise the result is -3. On success the
                // leading count is returned.
                if(output_index != output_length)
                {
                    System.err.println("DEV_getDeviceNameList: ERROR: output_index " + output_index + " != output_length " + output_length);
                    status = -3;
                }
                else
                {
                    status = out_num_names;
                }
            }
        }
        return(status);
    }
    private int trpc_blocking_DEV_getDeviceNameList_fingerprint = -1;
    /**
     * Worker thread for getDeviceNameList. It has the same ticket and free() handling as the
     * getNumDevices worker.
     */
    public static class trpc_nonblocking_DEV_getDeviceNameList extends Thread
    {
        private final HarmonyDEV outer;

        HarmonyServerHandle server_handle;
        byte[][][] names;
        int names_is_null;
        int[] num_names;
        int num_names_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        public trpc_nonblocking_DEV_getDeviceNameList(
            final HarmonyDEV outer,
            HarmonyServerHandle server_handle,
            byte[][][] names,
            int[] num_names,
            HarmonyNBTicket nbticket,
            int trpc_use_backwards)
        {
            super("trpc_nonblocking_DEV_getDeviceNameList_thread");
            this.outer = outer;

            names_is_null = 0;
            num_names_is_null = 0;

            this.server_handle = server_handle;
            this.names = names;
            this.num_names = num_names;

            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free()
        {
            server_handle = null;
            names = null;
            nbticket = null;
        }

        public void run()
        {
            int status = 0;

            if(trpc_use_backwards == 0)
            {
                status = outer.trpc_blocking_DEV_getDeviceNameList(server_handle, names, num_names, nbticket);
            }
            else
            {
                status = (new BridgeDEV()).getDeviceNameList(server_handle, names, num_names, nbticket);
            }

            if(nbticket != null) nbticket.finished(status);

            free();
        }
    }

    /**
     * Works like getNumDevices. The difference is that with a caller ticket the worker goes to
     * server_handle.addFunction instead of being started directly.
     */
    public int getDeviceNameList(
        HarmonyServerHandle server_handle,
        byte[][][] names,
        int[] num_names,
        HarmonyNBTicket nbticket)
    {
        int status = 0;
        HarmonyNBTicket ticket = null;
        HarmonyDEV.trpc_nonblocking_DEV_getDeviceNameList dev = null;
        int do_backwards =0 ;

        int local = 0;
        int fl = 0;

        if(server_handle!=null && server_handle.backwards)
            do_backwards=1;

       if(local==0 )
       {

            if(nbticket == null)
            {
                if(do_backwards != 0) status = (new BridgeDEV()).getDeviceNameList(server_handle, names, num_names, ticket);
                else
                {
                    ticket = new HarmonyNBTicket();
                    dev =  new trpc_nonblocking_DEV_getDeviceNameList(this, server_handle, names, num_names, ticket, do_backwards);
                    dev.start();
                    ticket.block();
                    ticket.cancel();
                    dev = null;
                    double[] amount = new double[1];
                    int[] status_list = new int[1];
                    int[] status_params = new int[1];
                    ticket.check_progress(amount, status_list, status_params);
                    ticket = null;
                    status =status_params[0];
                }
            }
            else
            {
                status = 0;
                // The handle is recorded on the caller's ticket before the worker is handed off.
                nbticket.server_handle = server_handle;
                dev = new trpc_nonblocking_DEV_getDeviceNameList(this, server_handle, names, num_names, nbticket, do_backwards);
                server_handle.addFunction(dev);
                dev = null;
            }
        }
        return(status);
    }

}
