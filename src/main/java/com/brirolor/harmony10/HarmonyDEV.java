/*
 * Client-side device calls sent to a remote server through a HarmonyServerHandle. Most calls have
 * three layers. A public wrapper sends the call to BridgeDEV when the handle's backwards flag is
 * set. Otherwise it runs a worker Thread and either waits on a private HarmonyNBTicket or queues
 * the worker and returns 0. The worker runs the blocking method, posts its status with
 * HarmonyNBTicket.finished and drops its references. The blocking method packs the arguments into
 * a byte buffer while holding the handle's fish_state_mutex, sends it with m_socket.trpc_call and
 * decodes the reply. A few calls fall back to local tables when the server answers -100.
 */
package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeDEV;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyDeviceCallback;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

import com.brirolor.harmony_core.HarmonyDeviceInfo;
import com.brirolor.harmony_core.HarmonyAttributes;
import com.brirolor.harmony_core.HarmonyTrayInfo;
/**
 * Has no state except one fingerprint field per remote call, each read and written outside the
 * fish_state_mutex lock by whichever thread runs that call's blocking method. One instance can
 * serve many calls at once. Static nested workers reach it through a stored reference, and the
 * non-static workers through HarmonyDEV.this.
 */
public class HarmonyDEV
{
    /**
     * Returns -12 for a null handle and 0 otherwise. The count goes into num_devices[0], which
     * receives whatever trpc_physical_DEV_getNumDevices returns: the server's value on success or
     * a negative code on failure. nbticket is never read here; the inner call always gets null and
     * so waits for its result.
     */
    int trpc_blocking_DEV_getNumDevices(
        HarmonyServerHandle server_handle,
        int[] num_devices,
        HarmonyNBTicket nbticket)
    {
        int status = 0;
        // The check comes before num_devices is touched, so with a null handle the caller's array
        // keeps its old value.
        if(server_handle == null) return(-12);

        // A null ticket makes trpc_physical_DEV_getNumDevices queue its worker on the handle and
        // block, so this line returns only after the remote call has ended. num_devices needs at
        // least one element, and a negative code can land in it just like a count.
        num_devices[0] = trpc_physical_DEV_getNumDevices(server_handle, (HarmonyNBTicket)null);

        return(status);
    }

    /**
     * Registers cb with the handle's do_dispatch_events and then holds the calling thread. With a
     * ticket, the thread is held until that ticket is canceled; cb is then unregistered and 0
     * returned. Without a ticket, the method never returns. server_handle is dereferenced at once,
     * so it must be non-null.
     */
    int trpc_blocking_DEV_getEvents(HarmonyServerHandle server_handle, HarmonyDeviceCallback cb, HarmonyNBTicket nbticket)
    {
        // Registration comes first so that events dispatched during the wait below already reach
        // cb.
        server_handle.do_dispatch_events.register_dev_watcher(cb);

        if(nbticket != null)
        {
            // The wait ends only when the ticket's holder cancels it. That cancellation is how a
            // caller stops watching for device events.
            nbticket.block_until_canceled();
            // Unregistering after the wait stops cb from being called once the caller has ended
            // the watch, so the dispatcher does not keep calling it.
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
                    // Sleeps in steps of Short.MAX_VALUE, which is 32767 ms. An
                    // InterruptedException only ends the current step, because the loop has no
                    // exit, so the thread stays here until the process ends.
                    Thread.sleep(Short.MAX_VALUE);
                }
                catch(InterruptedException e)
                {
                }
            }
        }
    }

    /**
     * Asks the server first and returns any status other than -100 unchanged. On -100 it looks
     * page_id up in a fixed table, stores that row's key bytes in page_name[0] and returns 0. An
     * id that is not in the table returns -100 and leaves page_name as it was.
     */
    int trpc_blocking_DEV_getPageName(
        HarmonyServerHandle server_handle,
        int page_id,
        byte[][] page_name,
        HarmonyNBTicket nbticket)
    {
        int status = 0;
        if(server_handle == null) return(-12);

        // page_name is passed to the server call, so on success page_name[0] is already filled
        // from the reply and the table below is not consulted.
        status = trpc_physical_DEV_getPageName(server_handle, page_id, page_name, (HarmonyNBTicket)null);
        if(status != -100) return(status);

        // The ids listed are 0 to 8, 19 and 20; every id that trpc_blocking_DEV_getAvailablePages
        // can produce has a row. For example, page_id 12 matches no row and the method returns
        // -100.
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

        // Linear scan that stops at the first matching row. For example, page_id 20 runs through
        // every row and ends on the last one with "SFTP_LOGNAME".
        for(int i = 0; i < pages.length; i++)
        {
            Integer x = (Integer)pages[i][0];
            if(page_id == x.intValue())
            {
                // String.getBytes uses the platform's default charset. The keys are plain ASCII
                // letters and underscores, so they give the same bytes in common charsets.
                page_name[0] = ((String)pages[i][1]).getBytes();
                status = 0;
                break;
            }
        }

        return(status);
    }

    /**
     * Asks the server first. On -100 it builds the page list from the feature list entry named
     * "LCDPages", whose constraint is a hexadecimal bit mask that a fixed table maps to page ids.
     * Returns -3 if the feature list cannot be read, and 0 after the local fallback.
     */
    int trpc_blocking_DEV_getAvailablePages(
        HarmonyServerHandle server_handle,
        int[][] avail_pages,
        int[] num_avail_pages,
        HarmonyNBTicket nbticket)
    {
        int status = 0;
        int support_mask=0;
        int status2;
        if(server_handle == null) return(-12);

        // Any status other than -100 is final, including success, and the fallback below is
        // skipped.
        status = trpc_physical_DEV_getAvailablePages(server_handle, avail_pages, num_avail_pages, (HarmonyNBTicket)null);
        if(status != -100) return(status);

        int available_pages_number = 0;
        // getFeatureList fills names[0] and constraints[0] with parallel arrays and puts their
        // count in slots[0]. Its ticket is null, so it waits for its result here.
        HarmonyFEAT feat = new HarmonyFEAT();
        byte[][][] names = new byte[1][][]; byte[][][] constraints = new byte[1][][]; int[] slots = new int[1];
        status2 = feat.getFeatureList(server_handle, names, constraints, slots, null);
        // Any nonzero code from getFeatureList becomes -3, so the caller cannot tell the
        // underlying failures apart.
        if(status2 != 0) return(-3); // feature list not available
        int f;
        // Stops at the first entry named "LCDPages". If no entry has that name, or its constraint
        // is null, support_mask stays 0 and no pages are reported.
        for(f = 0; f < slots[0]; f++)
        {
            if((names[0][f] != null) && new String(names[0][f]).equals("LCDPages"))
            {
                // The constraint is read as base-16 digits, so the text "43" gives 0x43, which is
                // 67.
                if(constraints[0][f] != null) support_mask = Integer.parseInt(new String(constraints[0][f]), 16);
                break;
            }
        }
        // Each row pairs one mask bit with one page id. The row order, not the bit order, sets the
        // order of ids in the result. With mask 0x43, bits 0x0001, 0x0002 and 0x0040 are set, so
        // the result is ids 0, 1 and 2 in that order.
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
        // First pass counts rows whose bit is fully present in the mask, so the result array can
        // be sized exactly. For example, mask 0x0300 counts the last two rows, giving 2.
        for(int i = 0; i < pages.length; i++) if((((Integer)pages[i][0]).intValue() & support_mask) == ((Integer)pages[i][0]).intValue()) num_avail_pages[0]++;
        // When no bit matches, num_avail_pages[0] reads 0 and avail_pages[0] keeps whatever the
        // caller passed in.
        if(num_avail_pages[0] > 0)
        {
            int count = 0;
            avail_pages[0] = new int[num_avail_pages[0]];
            // Second pass applies the same test as the first, so count ends equal to
            // num_avail_pages[0] and every slot of the new array is filled.
            for(int i = 0; i < pages.length; i++) if((((Integer)pages[i][0]).intValue() & support_mask) == ((Integer)pages[i][0]).intValue()) avail_pages[0][count++] = ((Integer)pages[i][1]).intValue();
        }

        // status2 is 0 at this point, because any other value already returned -3.
        return(status2);
    }

    /**
     * Carries one getNumDevices request on its own thread. run calls either the outer instance's
     * blocking method or BridgeDEV, posts the status on nbticket, then clears its references.
     * getNumDevices starts it directly; it is never queued on the handle.
     */
    public static class trpc_nonblocking_DEV_getNumDevices extends Thread
    {
        /**
         * The instance whose blocking method run calls. This class is static, so it must keep the
         * instance in a field.
         */
        private final HarmonyDEV outer;

        HarmonyServerHandle server_handle;
        int[] num_devices;
        int num_devices_is_null;
        HarmonyNBTicket nbticket;
        /**
         * Nonzero routes run through BridgeDEV instead of the outer instance.
         */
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

        /**
         * Drops the handle and ticket so that a finished thread object does not keep them
         * reachable. num_devices is kept, because it is the caller's output array and the caller
         * holds it anyway.
         */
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
                // The count is written into the caller's num_devices array, which this thread
                // shares with the code that passed it in.
                status = outer.trpc_blocking_DEV_getNumDevices(server_handle, num_devices, nbticket);
            }
            else
            {
                status = (new BridgeDEV()).getNumDevices(server_handle, num_devices, nbticket);
            }

            // finished must come after the call, because a caller blocked on this ticket reads the
            // status from it.
            if(nbticket != null) nbticket.finished(status);

            // Runs after finished; clearing first would drop the ticket before the result is
            // posted to it.
            free();
        }
    }

    /**
     * Public entry point. With the backwards flag and no ticket, it calls BridgeDEV on this
     * thread. With no flag and no ticket, it starts a worker with a private ticket and waits. With
     * a ticket, it starts the worker and returns 0 at once, so the real result arrives on that
     * ticket. local is 0, so the outer branch always runs.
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


        // A null handle leaves do_backwards at 0, so the worker is still started and the null
        // reaches the blocking method, which returns -12.
        if(server_handle!=null && server_handle.backwards)
            do_backwards =1;


        if(local==0)
 {


            if(nbticket == null)
            {
   // ticket is still null on this line, so BridgeDEV is asked for a synchronous result.
   if(do_backwards != 0) status = (new BridgeDEV()).getNumDevices(server_handle, num_devices, ticket);
   else
   {
    ticket = new HarmonyNBTicket();
    // The worker gets this private ticket, so finished is called on the same object this thread is
    // about to block on.
    dev = new trpc_nonblocking_DEV_getNumDevices(this, server_handle, num_devices, ticket, do_backwards);
    dev.start();
    // block waits for the worker's finished call. cancel and check_progress then read the posted
    // value, which arrives in the third array.
    ticket.block();
     ticket.cancel();
    dev = null;
     double[] amount = new double[1];
     int[] status_list = new int[1];
     int[] status_params = new int[1];
     // Of the three out arrays only status_params is used afterwards; it holds the value the
     // worker passed to finished.
     ticket.check_progress(amount, status_list, status_params);
     ticket = null;
     status =status_params[0];
    }
          }
            else
            {
                status = 0;
                // The caller's ticket is tied to this handle before the worker starts, so the link
                // is in place before any result can be posted.
                nbticket.server_handle = server_handle;
                dev = new trpc_nonblocking_DEV_getNumDevices(this, server_handle, num_devices, nbticket, do_backwards);
                dev.start();
                dev = null;
            }
        }
        return(status);
    }
   /**
    * Sends DEV_getNumDevices with no arguments and reads a single int32 back. That int32 is
    * returned when the reply is exactly four bytes long; any other length gives -3. Transport
    * failures are returned as negative codes from HarmonyATTR.map_error. Runs while holding the
    * handle's fish_state_mutex, so it never overlaps another call on the same handle that takes
    * that lock.
    */
   public int trpc_physical_trpc_blocking_DEV_getNumDevices(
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

        // Both strings are given to trpc_client_fingerprint_lookup. Until the cached state becomes
        // 1, the second one is also sent with every call.
        String my_Fpp_hash = "14195f5125c15ed421237b824a46e450";
        String my_Fppp_hash = "b277fa5bc46d0eece28c60219d1cb576";

        // State -1 means no lookup yet. The result is stored in the field, so later calls on this
        // instance skip the lookup.
        if(trpc_blocking_DEV_getNumDevices_fingerprint == -1)
            trpc_blocking_DEV_getNumDevices_fingerprint = server_handle.trpc_client_fingerprint_lookup(my_Fpp_hash, my_Fppp_hash);
        // Only states 0 and -2 get special handling. State 1, and any other value the lookup
        // returns, falls through to the call.
        if(trpc_blocking_DEV_getNumDevices_fingerprint == 0)
            return(-99); // fingerprint does not match the server's
        else if(trpc_blocking_DEV_getNumDevices_fingerprint == -2)
            trpc_blocking_DEV_getNumDevices_fingerprint = -1; // look the fingerprint up again on the next call
        // A null handle returns 0 here, whereas the other blocking methods return -12 in this
        // case.
        if(server_handle == null) return(0);

        // The lock covers reading the counter, building the request and the round trip, so no
        // other locked call on this handle can run between the counter read and the send that uses
        // it.
        synchronized(server_handle.fish_state_mutex)
        {
            // The counter, version, encrypt mode and terminator setting are read once under the
            // lock and used for both encoding and decoding.
            long fish_counter = EFRPCUtility.getFishCounter(server_handle);

            int trpc_version = server_handle.trpc_version;
            int encrypt = server_handle.encrypt;
            boolean zero_terminator = server_handle.zero_terminator;

            input_length += 0;
            input_null_attrs += 0;
            input_length += input_null_attrs;

            // There are no arguments, so input_length stays 0, input_buffer stays null and
            // trpc_call receives a null buffer.
            if(input_length > 0) input_buffer = new byte[input_length];

            if(input_index != input_length)
            {
                System.err.println("DEV_getNumDevices: ERROR: input_index " + input_index + " != input_length " + input_length);
            }

            // trpc_call writes its transport code into sendresult[0], which starts at 0. A
            // negative value later sends the method down the error path.
            int[] sendresult = new int[1]; sendresult[0] = 0;

            if(protocol_error != 0)
            {
                sendresult[0] = -89;
                output_buffer = null;
            }

            // Without a socket, the call is skipped and the code becomes -88.
            if(server_handle.m_socket == null)
            {
                sendresult[0] = -88;
                output_buffer = null;
            }

            // State 1 sends the literal "match" in place of the second fingerprint string. The
            // other arguments are the same on both branches.
            if(sendresult[0] == 0)
                if(trpc_blocking_DEV_getNumDevices_fingerprint == 1) { output_buffer =server_handle.m_socket.trpc_call("DEV_getNumDevices", input_buffer, sendresult, trpc_version, 1,24, server_handle.timeout, 0, fish_counter, "match", nbticket); }
                else { output_buffer =server_handle.m_socket.trpc_call("DEV_getNumDevices", input_buffer, sendresult, trpc_version, 1,24, server_handle.timeout, 0, fish_counter, my_Fppp_hash, nbticket); }

            // A null reply without a negative code is still a failure, and is given the code
            // -1030.
            if(output_buffer != null) output_length = output_buffer.length;
            else if(sendresult[0] >= 0) sendresult[0] = -1030;

            // A negative sendresult is carried in output_length, so decoding is skipped. Here
            // it is mapped to a negative status code.
            if(sendresult[0] < 0)
            {
                output_length = sendresult[0];
                status = HarmonyATTR.map_error(output_length);
            }

            // Reached only when sendresult was not negative, which means output_buffer is
            // non-null.
            if(output_length >= 0)
            {
                int out_num_devices = 0;

                // bufferToint32 receives the version, handle and encrypt mode, so the reply is
                // decoded under the same settings used to encode the request.
                out_num_devices = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, lock, encrypt);
                output_index += 4;

                // Any reply length other than 4 gives -3. For example, an 8-byte reply leaves
                // output_index at 4 and fails this check.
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
     * Fingerprint state for DEV_getNumDevices. -1 means not looked up; 0 refuses the call with
     * -99; 1 sends "match"; -2 is reset to -1, so the current call sends the full string and the
     * next one looks up again.
     */
    private int trpc_blocking_DEV_getNumDevices_fingerprint = -1;
    /**
     * Worker queued on the handle by trpc_physical_DEV_getNumDevices. run posts the physical
     * method's return value, which is the count or a negative code. A nonzero flag would post 0
     * without calling anything, but the only caller here passes 0.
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

        /**
         * The posted value is an int that carries both the count and any error, so the ticket
         * holder must tell them apart by sign.
         */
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

    /**
     * Runs the physical call through the handle's function queue. Without a ticket, it waits on a
     * private ticket and returns the posted value. With a ticket, it returns 0 and leaves the
     * value on that ticket. addFunction is called on server_handle directly, so the handle must be
     * non-null.
     */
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
            // do_backwards and local are both fixed at 0, so only the ticket decides between the
            // two branches.
            if(nbticket == null)
            {

   if(do_backwards == 0)
   {
     ticket = new HarmonyNBTicket();
     dev = new trpc_physical_trpc_nonblocking_DEV_getNumDevices(this, server_handle, ticket, do_backwards);
     // The worker is queued, not started, so the handle decides when it runs. block returns once
     // the worker has posted.
     server_handle.addFunction(dev);
     ticket.block();
     ticket.cancel();
     dev = null;
     double[] amount = new double[1];
     int[] status_list = new int[1];
     int[] status_params = new int[1];
     ticket.check_progress(amount, status_list, status_params);
     ticket = null;
     // On success this is the server's count, which trpc_blocking_DEV_getNumDevices stores in
     // num_devices[0] as is.
     status =
status_params[0];
    }
          }
            else
            {
                status = 0;
                nbticket.server_handle = server_handle;
                // The caller's ticket gets the worker's result later; the 0 returned now says
                // nothing about the remote call.
                dev = new trpc_physical_trpc_nonblocking_DEV_getNumDevices(this, server_handle, nbticket, do_backwards);
                server_handle.addFunction(dev);
                dev = null;
            }
        }
        return(status);
    }
    /**
     * Asks for the device names. The request is two presence bytes, one for each output argument.
     * The reply holds an int32 return value, an optional int32 count and an optional list of that
     * many strings. Fills num_names[0] and names[0] when present, returns -3 on any length
     * mismatch, and otherwise returns the reply's first int32.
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
        // input_null_attrs starts at 2, one byte for each output argument, and ends up as the
        // whole request length.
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

        // The null handle check here is part of the lookup condition, so a null handle skips the
        // lookup and reaches the -12 return below.
        if(trpc_blocking_DEV_getDeviceNameList_fingerprint == -1 && server_handle != null)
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

      // 0x10 marks a non-null argument and 0 a null one. The count flag goes before the names
      // flag, which is also the order in which the reply is read.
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

            // sendresult starts at 0; a negative value after trpc_call sends the method to the
            // mapping below.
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

            // A negative code also becomes output_length, which keeps the decoding block from
            // running.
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

                // The reply's first int32 is kept and returned only if the whole reply is consumed
                // exactly.
                out_num_names = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, lock, encrypt);
                output_index += 4;

                // Each output in the reply starts with its own presence byte, and 0 means nothing
                // follows for that output.
                if(num_names != null)
                {
                    out_attribute_streaming = output_buffer[output_index++];
                    if(out_attribute_streaming == (byte)0)
                    {
                        // Only the local reference is cleared; the caller's array keeps its old
                        // contents. The names branch below then sees num_names as null and returns
                        // -3 if names are present.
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
                    // When the caller passed no count array, a present count is skipped as four
                    // bytes so that the index stays aligned with the names.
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
                        // A list without a count cannot be sized, so the method stops with -3 and
                        // names[0] set to null.
                        if(num_names == null)
                        {
                            names[0] = null;
                            return(-3);
                        }
                        // Each name takes at least one byte, so a count larger than the bytes left
                        // is rejected. For example, a count of 6 with 4 bytes remaining returns -3
                        // before anything is allocated.
                        if(num_names[0] > output_length - output_index)
                        {
                            System.err.println("DEV_getDeviceNameList: ERROR: num_names " + num_names[0] + " exceeds output_length " + output_length);
                            names[0] = null;
                            return(-3);
                        }
                        // A count of 0 or less leaves names[0] null, and both loops below run zero
                        // times.
                        if(num_names[0] <= 0) names[0] = null;
                        else
                        {
                            names[0] = new byte[num_names[0]][];
                        }
                        for(int i=0;i<num_names[0];i++)
                        {
                        }

                        // From protocol version 2 on, each name has its own presence byte. Older
                        // replies have none, so set_null_attribute keeps its 0x10 default and
                        // every name is decoded.
                        for(int i=0;i<num_names[0];i++)
                        {
                            byte set_null_attribute = (byte)0x10;
   if(trpc_version >= 2) set_null_attribute = output_buffer[output_index++];
   if(set_null_attribute == (byte)0)
   {
                                names[0][i] = null;
                            }
                            else
                            {
                                int[] string_len = new int[1]; string_len[0] = 0;
                                // bufferToString reports the number of bytes it consumed through
                                // string_len, and that number moves the index past the string.
                                names[0][i] = EFRPCUtility.bufferToString(output_buffer, output_index, zero_terminator, trpc_version, lock, string_len, encrypt);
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
                // The final check catches replies that are too short or too long. Only an exact
                // match lets the first int32 become the result.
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
    /**
     * Fingerprint state for DEV_getDeviceNameList; it uses the same four states as the other
     * per-call fingerprint fields.
     */
    private int trpc_blocking_DEV_getDeviceNameList_fingerprint = -1;
    /**
     * Worker for getDeviceNameList. Results reach the caller because the worker writes into the
     * caller's own names and num_names arrays before calling finished.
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

        /**
         * names and the ticket are dropped, but num_names is not; the caller still holds both
         * arrays.
         */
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
                // The arrays given to the blocking method are the caller's own, so on return they
                // already hold the decoded names and count.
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
     * Routes like getNumDevices, except that with a ticket the worker is queued on the handle
     * through addFunction instead of started on its own.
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
                // ticket is null here, so BridgeDEV runs synchronously on the calling thread.
                if(do_backwards != 0) status = (new BridgeDEV()).getDeviceNameList(server_handle, names, num_names, ticket);
                else
                {
                    // The private ticket lets this method wait for the worker it starts and then
                    // read its status.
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
                // The caller's ticket is tied to the handle, then the worker is queued; the result
                // comes later through finished on that ticket.
                nbticket.server_handle = server_handle;
                dev = new trpc_nonblocking_DEV_getDeviceNameList(this, server_handle, names, num_names, nbticket, do_backwards);
                server_handle.addFunction(dev);
                dev = null;
            }
        }
        return(status);
    }

	/**
	 * Worker for getPrettyDeviceNameList. Its fields are declared after its methods but play the
	 * same roles as in the other workers.
	 */
	public static class trpc_nonblocking_DEV_getPrettyDeviceNameList extends Thread {
		public trpc_nonblocking_DEV_getPrettyDeviceNameList(
     HarmonyDEV outer, 
     HarmonyServerHandle i_server_handle, 
     byte[][][] i_names, 
     int[] i_num_names, 
     HarmonyNBTicket i_nbticket,
			int _trpc_use_backwards) {
			super("trpc_nonblocking_DEV_getPrettyDeviceNameList_thread");
			this.outer = outer;
			names_is_null = 0;
			num_names_is_null = 0;
			server_handle = i_server_handle;
			names = i_names;
			num_names = i_num_names;
			nbticket = i_nbticket;
			trpc_use_backwards = _trpc_use_backwards;
		}
		
		public void free() {
			server_handle = null;
			names = null;
			nbticket = null;
		}
		
		/**
		 * Runs the blocking method, or BridgeDEV when the flag is nonzero, then posts the result
		 * and releases its references.
		 */
		public void run() {
			int retval = 0;
			if (trpc_use_backwards == 0) {
				retval = outer.trpc_blocking_DEV_getPrettyDeviceNameList( 
      server_handle, 
      names, 
      num_names, 
      nbticket
			);
			} else {
				retval = new BridgeDEV().getPrettyDeviceNameList( 
      server_handle, 
      names, 
      num_names, 
      nbticket
			);
			}
			if (nbticket != null) {
				nbticket.finished(retval);
			}
			free();
		}
		
		HarmonyDEV outer;
		
		HarmonyServerHandle server_handle;
		byte[][][] names;
		int names_is_null;
		int[] num_names;
		int num_names_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
	}

	/**
	 * Routes like getDeviceNameList. BridgeDEV is used when the handle is backwards and no ticket
	 * is given. A started worker with a private ticket is used when no ticket is given. Otherwise
	 * the worker is queued with addFunction and 0 is returned.
	 */
	public int getPrettyDeviceNameList( 
  HarmonyServerHandle server_handle, 
  byte[][][] names, 
  int[] num_names, 
  HarmonyNBTicket nbticket
	) {
		int retval = 0;
		int trpc_use_backwards = 0;
		
		if (server_handle != null && server_handle.backwards) {
			trpc_use_backwards = 1;
		}
		
		if (nbticket == null) {
			// With a null ticket on this path, BridgeDEV answers synchronously.
			if (trpc_use_backwards != 0) {
				retval = new BridgeDEV().getPrettyDeviceNameList( 
      server_handle, 
      names, 
      num_names, 
      nbticket
				);
			} else {
				// run the call on a worker thread and wait for its result
				HarmonyNBTicket nb1 = new HarmonyNBTicket();
				(new HarmonyDEV.trpc_nonblocking_DEV_getPrettyDeviceNameList(
					this, 
     server_handle, 
     names, 
     num_names, 
     nb1, 
					trpc_use_backwards)).start();
				// block returns once the worker has posted. check_progress then puts the posted
				// value into retval1, and the other two arrays are ignored.
				nb1.block();
				nb1.cancel();
				
				double[] contact_time_out = new double[1];
				int[] mode_out = new int[1];
				int[] retval1 = new int[1];
				nb1.check_progress(contact_time_out,mode_out, retval1);
				
				retval = retval1[0];
			}
		} else {
			retval = 0;
			// On this branch both nbticket and server_handle must be non-null, because each is
			// dereferenced without a check.
			nbticket.server_handle = server_handle;
			server_handle.addFunction(new HarmonyDEV.trpc_nonblocking_DEV_getPrettyDeviceNameList(
				this, 
    server_handle, 
    names, 
    num_names, 
    nbticket, 
				trpc_use_backwards));
		}
		return retval;
	}

	/**
	 * Fingerprint state for DEV_getPrettyDeviceNameList, cached per HarmonyDEV instance.
	 */
	private int trpc_blocking_DEV_getPrettyDeviceNameList_fingerprint = -1;
	/**
	 * Uses the same wire layout as DEV_getDeviceNameList, with its own call name and fingerprint
	 * strings. When the count exceeds the bytes left, it sets -3 and moves the index to the end,
	 * so the final length check passes and -3 is the value returned.
	 */
	public int trpc_blocking_DEV_getPrettyDeviceNameList( 
  HarmonyServerHandle i_server_handle, 
  byte[][][] i_names, 
  int[] i_num_names, 
  HarmonyNBTicket nbticket
	) {
		int retval = 0;
		String md5sig_full, md5sig_simple;
		int trpc_version;
		int encrypt;
		long fish_counter;
		boolean zero_terminator;
		
		// PTR, which is 16 or 0x10, is the byte written for a present argument. It is also the
		// default per-name flag for replies older than version 2.
		int PTR = 16;
		
		md5sig_full = "0ae4dfb0ed6841a8c7ccf23669314609";
		md5sig_simple = "ee7f3d50d79c6090bed37d15840a8422";
		
		if (trpc_blocking_DEV_getPrettyDeviceNameList_fingerprint == -1 && i_server_handle != null) {
			trpc_blocking_DEV_getPrettyDeviceNameList_fingerprint = i_server_handle.trpc_client_fingerprint_lookup(
					md5sig_full, md5sig_simple);
		}
		
		if (trpc_blocking_DEV_getPrettyDeviceNameList_fingerprint == 0)
			return -99;
		
		if (trpc_blocking_DEV_getPrettyDeviceNameList_fingerprint == -2) {
			trpc_blocking_DEV_getPrettyDeviceNameList_fingerprint = -1;
		}
		
		if (i_server_handle == null) {
			retval = -12;
			return retval;
		}
		// Holding the lock while reading the counter and sending keeps this call from interleaving
		// with other locked calls on the same handle.
		synchronized (i_server_handle.fish_state_mutex) {
			
			fish_counter = EFRPCUtility.getFishCounter(i_server_handle);
			
			trpc_version = i_server_handle.trpc_version;
			encrypt = i_server_handle.encrypt;
			zero_terminator = i_server_handle.zero_terminator;
			byte[] data = null;
			
			int input_length = 0, input_index = 0;
			
			input_length += 0;
			// One presence byte for each of the two output arguments; no other data is sent.
			++input_length;	/* i_num_names ptr */
			++input_length;	/* i_names ptr */
			
			if (input_length > 0) data = new byte[input_length];
			
			int output_length = 0, output_index = 0;
			
			int input_is_null;
			
			input_is_null = 0;

		

			// The count flag comes first, then the names flag, the same order in which the reply
			// fields are read below.
			if (i_num_names == null) {
				data[input_index++] = 0x00;
			} else {
				data[input_index++] = (byte) PTR;
			}
		    
			if (i_names == null) {
				data[input_index++] = 0;
			} else {
				data[input_index++] = (byte) PTR;
			}
		    
			if (input_index != input_length) {
				System.err.println("DEV_getPrettyDeviceNameList: ERROR: input_index " + input_index + " != input_length " + input_length);
			}

			byte[] output = null;
			int errcode[] = new int[1];
			errcode[0] = 0;
			
			if (input_is_null != 0) {
				errcode[0] = -89;
				output = null;
			}
			
			// A missing socket gives -88, which the mapping below turns into -12.
			if (i_server_handle.m_socket == null) {
				errcode[0] = -88;
				output = null;
			}
			
			if (errcode[0] == 0) {
				if (trpc_blocking_DEV_getPrettyDeviceNameList_fingerprint == 1) {
					output = i_server_handle.m_socket.trpc_call( 
						"DEV_getPrettyDeviceNameList", 
						data, 
						errcode, 
						trpc_version, 
						1, 
						24, 
						i_server_handle.timeout, 
						0, 
						fish_counter, 
						"match", 
						nbticket);
				} else {
					output = i_server_handle.m_socket.trpc_call( 
						"DEV_getPrettyDeviceNameList", 
						data, 
						errcode, 
						trpc_version, 
						1, 
						24, 
						i_server_handle.timeout, 
						0, 
						fish_counter, 
						md5sig_simple, 
						nbticket);
				}
			}
			
			// A null reply without a negative code is treated as a failure with code -1030, which
			// maps to -10.
			if (output != null) {
				output_length = output.length;
			} else {
				if (errcode[0] >= 0) {
					errcode[0] = -1030;
				}
			}
			
			// map transport errors to API return codes
			if (errcode[0] < 0) {
				output_length = errcode[0];
				int ec = errcode[0];
				
				if (ec == -2) {
					retval = -2;
				} else if (ec == -4) {
					retval = -99;
				} else if (ec == -90) {
					retval = -102;
				} else if (ec == -1027) {
					retval = -103;
				} else if (ec == -1030) {
					retval = -10;
				} else if (ec == -1035) {
					retval = -60;
				} else if (ec == -89) {
					retval = -41;
				} else if (ec == -88) {
					retval = -12;
				} else if (ec == -87) {
					retval = -24;
				} else {
					retval = -100;
				}
			}
			
			if (output_length >= 0) {

				// The first int32 becomes retval first; later length problems overwrite it with
				// -3.
				retval = EFRPCUtility.bufferToint32(output, output_index, trpc_version, i_server_handle, encrypt);
				output_index += 4;
				
				if (i_num_names != null) {
					if (output[output_index++] == 0x00) {
						// Clearing the local reference leaves the caller's array unchanged.
						i_num_names = null;
					} else {
						i_num_names[0] = EFRPCUtility.bufferToint32(output, output_index, trpc_version, i_server_handle, encrypt);
						output_index += 4;
					}
				} else {
					// When the caller gave no count array, a present count is skipped as four
					// bytes.
					if (output[output_index++] != 0x00) {
						output_index += 4;
					}
				}
		  

				int i;
				if (i_names != null) {
					if (output[output_index++] == 0x00) {
						i_names[0] = null;
					} else if (i_num_names[0] > output_length - output_index) {
						i_names[0] = null;
						retval = -3;
						output_index = output_length;
					} else {
						if (i_num_names[0]<=0) {
							i_names[0] = null;
						} else {
							i_names[0] = new byte[i_num_names[0]][];
						}
						
						for (i = 0; i < i_num_names[0]; ++i) {
						}
						
						// Version 2 and later replies carry a flag before each name; earlier ones
						// do not, and every name is decoded.
						for (i = 0; i < i_num_names[0]; ++i) {
							byte init_flag;

							init_flag = (byte) PTR;
							
							if (trpc_version >= 2) {
								init_flag = output[output_index++];
							}
							
							if (init_flag == 0) {
								i_names[0][i] = null;
							} else {
								{
									int[] out_index = new int[1];
									// out_index receives the number of bytes the string took,
									// which moves output_index past it.
									i_names[0][i] = EFRPCUtility.bufferToString(output, output_index, zero_terminator, trpc_version, 
											i_server_handle, out_index
											 , encrypt );
									output_index += out_index[0];
								}
							}
						}
					}
				} else {
					if (output[output_index++] != 0x00) {
						if (i_num_names[0] > output_length - output_index) {
							retval = -3;
							output_index = output_length;
						}
						int i3;
						// This loop also stops at the end of the reply, so a count that is too
						// large cannot read past the buffer.
						for (i3 = 0; i3 < i_num_names[0] && output_index < output_length; ++i3) {
							byte init_flag;                   
							
							init_flag = (byte) PTR;
							
							if (trpc_version >= 2) {
								init_flag = output[output_index++];
							}
							
							if (init_flag == 0) {

							} else {
								{
									int[] out_index = new int[1];
									output_index += out_index[0];
								}
							}
						}
					}
				}
			
	



		
				// The last check compares the bytes consumed with the reply length, catching any
				// decoding that drifted.
				if (output_index != output_length) {
					System.err.println("DEV_getPrettyDeviceNameList: ERROR: output_index " + output_index + " != output_length " + output_length);
					retval = -3;
				}
			} // end if
		} // end synchronized
		
		return retval;
	}

	/**
	 * Worker for getDeviceEventDescription. The event type is kept in the field named id and
	 * passed on unchanged.
	 */
	public static class trpc_nonblocking_DEV_getDeviceEventDescription extends Thread {
		public trpc_nonblocking_DEV_getDeviceEventDescription(
     HarmonyDEV outer, 
     HarmonyServerHandle i_server_handle, 
     int i_event_type, 
     byte[][] i_description, 
     HarmonyNBTicket i_nbticket,
			int _trpc_use_backwards) {
			super("trpc_nonblocking_DEV_getDeviceEventDescription_thread");
			this.outer = outer;
			description_is_null = 0;
			server_handle = i_server_handle;
			id = i_event_type;
			description = i_description;
			nbticket = i_nbticket;
			trpc_use_backwards = _trpc_use_backwards;
		}
		
		public void free() {
			server_handle = null;
			description = null;
			nbticket = null;
		}
		
		/**
		 * Posts the blocking method's return value, or the bridge's, before clearing its
		 * references.
		 */
		public void run() {
			int retval = 0;
			if (trpc_use_backwards == 0) {
				retval = outer.trpc_blocking_DEV_getDeviceEventDescription( 
      server_handle, 
      id, 
      description, 
      nbticket
			);
			} else {
				retval = new BridgeDEV().getDeviceEventDescription( 
      server_handle, 
      id, 
      description, 
      nbticket
			);
			}
			if (nbticket != null) {
				nbticket.finished(retval);
			}
			free();
		}
		
		HarmonyDEV outer;
		
		HarmonyServerHandle server_handle;
		int id;
		byte[][] description;
		int description_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
	}

	/**
	 * Routes like getPrettyDeviceNameList. With a ticket the worker is queued on the handle and 0
	 * is returned; without one, either the bridge or a waiting worker supplies the result.
	 */
	public int getDeviceEventDescription( 
  HarmonyServerHandle server_handle, 
  int event_type, 
  byte[][] description, 
  HarmonyNBTicket nbticket
	) {
		int retval = 0;
		int trpc_use_backwards = 0;
		
		if (server_handle != null && server_handle.backwards) {
			trpc_use_backwards = 1;
		}
		
		if (nbticket == null) {
			if (trpc_use_backwards != 0) {
				retval = new BridgeDEV().getDeviceEventDescription( 
      server_handle, 
      event_type, 
      description, 
      nbticket
				);
			} else {
				// run the call on a worker thread and wait for its result
				HarmonyNBTicket nb1 = new HarmonyNBTicket();
				(new HarmonyDEV.trpc_nonblocking_DEV_getDeviceEventDescription(
					this, 
     server_handle, 
     event_type, 
     description, 
     nb1, 
					trpc_use_backwards)).start();
				// block waits for the worker's finished call, and then the posted value is read
				// back through check_progress.
				nb1.block();
				nb1.cancel();
				
				double[] contact_time_out = new double[1];
				int[] mode_out = new int[1];
				int[] retval1 = new int[1];
				nb1.check_progress(contact_time_out,mode_out, retval1);
				
				retval = retval1[0];
			}
		} else {
			retval = 0;
			// The caller's ticket must be non-null on this branch, and server_handle too, because
			// addFunction is called on it.
			nbticket.server_handle = server_handle;
			server_handle.addFunction(new HarmonyDEV.trpc_nonblocking_DEV_getDeviceEventDescription(
				this, 
    server_handle, 
    event_type, 
    description, 
    nbticket, 
				trpc_use_backwards));
		}
		return retval;
	}

	/**
	 * Fingerprint state for DEV_getDeviceEventDescription, cached per instance.
	 */
	private int trpc_blocking_DEV_getDeviceEventDescription_fingerprint = -1;
	/**
	 * Sends a presence byte for the description holder and the event type as an int32. Reads back
	 * an int32 return value and an optional string into i_description[0]. A null holder ends the
	 * call with -41 before anything is sent.
	 */
	public int trpc_blocking_DEV_getDeviceEventDescription( 
  HarmonyServerHandle i_server_handle, 
  int i_event_type, 
  byte[][] i_description, 
  HarmonyNBTicket nbticket
	) {
		int retval = 0;
		String md5sig_full, md5sig_simple;
		int trpc_version;
		int encrypt;
		long fish_counter;
		boolean zero_terminator;
		
		int PTR = 16;
		
		md5sig_full = "708180a9bc37504c3f9dc54f514c0cca";
		md5sig_simple = "fc73c4a9e93a049774376c5a5dff6dec";
		
		if (trpc_blocking_DEV_getDeviceEventDescription_fingerprint == -1 && i_server_handle != null) {
			trpc_blocking_DEV_getDeviceEventDescription_fingerprint = i_server_handle.trpc_client_fingerprint_lookup(
					md5sig_full, md5sig_simple);
		}
		
		if (trpc_blocking_DEV_getDeviceEventDescription_fingerprint == 0)
			return -99;
		
		if (trpc_blocking_DEV_getDeviceEventDescription_fingerprint == -2) {
			trpc_blocking_DEV_getDeviceEventDescription_fingerprint = -1;
		}
		
		if (i_server_handle == null) {
			retval = -12;
			return retval;
		}
		synchronized (i_server_handle.fish_state_mutex) {
			
			fish_counter = EFRPCUtility.getFishCounter(i_server_handle);
			
			trpc_version = i_server_handle.trpc_version;
			encrypt = i_server_handle.encrypt;
			zero_terminator = i_server_handle.zero_terminator;
			byte[] data = null;
			
			int input_length = 0, input_index = 0;
			
			input_length += 0;
			// The request is 5 bytes: the flag at index 0 and the int32 event type at 1 to 4.
			input_length += 4;	/* i_event_type */
			++input_length;	/* i_description ptr */
			
			if (input_length > 0) data = new byte[input_length];
			
			int output_length = 0, output_index = 0;
			
			int input_is_null;
			
			input_is_null = 0;

		

			// A null holder also sets input_is_null, which becomes -89 below and then -41. The
			// request buffer is still fully built first.
			if (i_description == null) {
				input_is_null = 1;
				data[input_index++] = 0x00;
			} else {
				data[input_index++] = (byte) PTR;
			}
		    
			// The int32 goes right after the flag byte, so the input index ends at 5 and matches
			// the computed length.
			EFRPCUtility.int32ToBuffer(data, input_index, i_event_type, trpc_version, i_server_handle, encrypt);
			input_index += 4;
		    
			if (input_index != input_length) {
				System.err.println("DEV_getDeviceEventDescription: ERROR: input_index " + input_index + " != input_length " + input_length);
			}

			byte[] output = null;
			int errcode[] = new int[1];
			errcode[0] = 0;
			
			// The -89 set here keeps the call from going out, because trpc_call runs only while
			// errcode is 0.
			if (input_is_null != 0) {
				errcode[0] = -89;
				output = null;
			}
			
			if (i_server_handle.m_socket == null) {
				errcode[0] = -88;
				output = null;
			}
			
			if (errcode[0] == 0) {
				if (trpc_blocking_DEV_getDeviceEventDescription_fingerprint == 1) {
					output = i_server_handle.m_socket.trpc_call( 
						"DEV_getDeviceEventDescription", 
						data, 
						errcode, 
						trpc_version, 
						1, 
						24, 
						i_server_handle.timeout, 
						0, 
						fish_counter, 
						"match", 
						nbticket);
				} else {
					output = i_server_handle.m_socket.trpc_call( 
						"DEV_getDeviceEventDescription", 
						data, 
						errcode, 
						trpc_version, 
						1, 
						24, 
						i_server_handle.timeout, 
						0, 
						fish_counter, 
						md5sig_simple, 
						nbticket);
				}
			}
			
			// output_length carries either the reply size or, after the mapping below, the
			// negative code, and only a non-negative value leads to decoding.
			if (output != null) {
				output_length = output.length;
			} else {
				if (errcode[0] >= 0) {
					errcode[0] = -1030;
				}
			}
			
			// map transport errors to API return codes
			if (errcode[0] < 0) {
				output_length = errcode[0];
				int ec = errcode[0];
				
				if (ec == -2) {
					retval = -2;
				} else if (ec == -4) {
					retval = -99;
				} else if (ec == -90) {
					retval = -102;
				} else if (ec == -1027) {
					retval = -103;
				} else if (ec == -1030) {
					retval = -10;
				} else if (ec == -1035) {
					retval = -60;
				} else if (ec == -89) {
					retval = -41;
				} else if (ec == -88) {
					retval = -12;
				} else if (ec == -87) {
					retval = -24;
				} else {
					retval = -100;
				}
			}
			
			if (output_length >= 0) {

				// The reply's first int32 becomes the return value unless the final length check
				// replaces it with -3.
				retval = EFRPCUtility.bufferToint32(output, output_index, trpc_version, i_server_handle, encrypt);
				output_index += 4;
				
				if (i_description != null) {
					// A zero presence byte means the server sent no description, and the holder's
					// element is set to null.
					if (output[output_index++] == 0x00) {
						i_description[0] = null;
					} else {
						{
							int[] out_index = new int[1];
							// zero_terminator comes from the handle, so strings are read the way
							// this connection expects. The consumed length comes back in
							// out_index.
							i_description[0] = EFRPCUtility.bufferToString(output, output_index, zero_terminator, trpc_version, 
									i_server_handle, out_index
									 , encrypt );
							output_index += out_index[0];
						}
					}
				} else {
					// When the caller gave no holder, the flag is still read to stay aligned, but
					// no string bytes are skipped.
					if (output[output_index++] != 0x00) {
						int[] out_index = new int[1];
						output_index += out_index[0];
					}
				}
			
	



		
				if (output_index != output_length) {
					System.err.println("DEV_getDeviceEventDescription: ERROR: output_index " + output_index + " != output_length " + output_length);
					retval = -3;
				}
			} // end if
		} // end synchronized
		
		return retval;
	}

	/**
	 * Fingerprint state for DEV_getInfo, cached per instance.
	 */
	private int trpc_blocking_DEV_getInfo_fingerprint = -1;
	/**
	 * Asks for a HarmonyDeviceInfo for i_cookie. The 5-byte request is a presence flag followed by
	 * the int32. The reply is an int32 return value and an optional structure that
	 * HarmonyDeviceInfo decodes itself.
	 */
	public int trpc_blocking_DEV_getInfo( 
  HarmonyServerHandle i_server_handle, 
  int i_cookie, 
  HarmonyDeviceInfo[] i_info, 
  HarmonyNBTicket nbticket
	) {
		int retval = 0;
		String md5sig_full, md5sig_simple;
		int trpc_version;
		int encrypt;
		long fish_counter;
		boolean zero_terminator;
		
		int PTR = 16;
		
		md5sig_full = "46837d54282b644a8664f55ee88ab63f";
		md5sig_simple = "b21229cbf642d297bfa9e3c9ff0e02a5";
		
		if (trpc_blocking_DEV_getInfo_fingerprint == -1 && i_server_handle != null) {
			trpc_blocking_DEV_getInfo_fingerprint = i_server_handle.trpc_client_fingerprint_lookup(
					md5sig_full, md5sig_simple);
		}
		
		if (trpc_blocking_DEV_getInfo_fingerprint == 0)
			return -99;
		
		if (trpc_blocking_DEV_getInfo_fingerprint == -2) {
			trpc_blocking_DEV_getInfo_fingerprint = -1;
		}
		
		if (i_server_handle == null) {
			retval = -12;
			return retval;
		}
		synchronized (i_server_handle.fish_state_mutex) {
			
			fish_counter = EFRPCUtility.getFishCounter(i_server_handle);
			
			trpc_version = i_server_handle.trpc_version;
			encrypt = i_server_handle.encrypt;
			zero_terminator = i_server_handle.zero_terminator;
			byte[] data = null;
			
			int input_length = 0, input_index = 0;
			
			input_length += 0;
			input_length += 4;	/* i_cookie */
			++input_length;	/* i_info ptr */
			
			if (input_length > 0) data = new byte[input_length];
			
			int output_length = 0, output_index = 0;
			
			int input_is_null;
			
			input_is_null = 0;

		

			// The flag for i_info goes before the int32, the same layout the other 5-byte requests
			// in this class use.
			if (i_info == null) {
				data[input_index++] = 0x00;
			} else {
				data[input_index++] = (byte) PTR;
			}
		    
			EFRPCUtility.int32ToBuffer(data, input_index, i_cookie, trpc_version, i_server_handle, encrypt);
			input_index += 4;
		    
			if (input_index != input_length) {
				System.err.println("DEV_getInfo: ERROR: input_index " + input_index + " != input_length " + input_length);
			}

			byte[] output = null;
			int errcode[] = new int[1];
			errcode[0] = 0;
			
			if (input_is_null != 0) {
				errcode[0] = -89;
				output = null;
			}
			
			if (i_server_handle.m_socket == null) {
				errcode[0] = -88;
				output = null;
			}
			
			if (errcode[0] == 0) {
				if (trpc_blocking_DEV_getInfo_fingerprint == 1) {
					output = i_server_handle.m_socket.trpc_call( 
						"DEV_getInfo", 
						data, 
						errcode, 
						trpc_version, 
						1, 
						24, 
						i_server_handle.timeout, 
						0, 
						fish_counter, 
						"match", 
						nbticket);
				} else {
					output = i_server_handle.m_socket.trpc_call( 
						"DEV_getInfo", 
						data, 
						errcode, 
						trpc_version, 
						1, 
						24, 
						i_server_handle.timeout, 
						0, 
						fish_counter, 
						md5sig_simple, 
						nbticket);
				}
			}
			
			if (output != null) {
				output_length = output.length;
			} else {
				if (errcode[0] >= 0) {
					errcode[0] = -1030;
				}
			}
			
			// map transport errors to API return codes
			if (errcode[0] < 0) {
				output_length = errcode[0];
				int ec = errcode[0];
				
				if (ec == -2) {
					retval = -2;
				} else if (ec == -4) {
					retval = -99;
				} else if (ec == -90) {
					retval = -102;
				} else if (ec == -1027) {
					retval = -103;
				} else if (ec == -1030) {
					retval = -10;
				} else if (ec == -1035) {
					retval = -60;
				} else if (ec == -89) {
					retval = -41;
				} else if (ec == -88) {
					retval = -12;
				} else if (ec == -87) {
					retval = -24;
				} else {
					retval = -100;
				}
			}
			
			// Only a non-negative output_length leads to decoding; mapped transport errors skip it
			// and keep their code.
			if (output_length >= 0) {

				retval = EFRPCUtility.bufferToint32(output, output_index, trpc_version, i_server_handle, encrypt);
				output_index += 4;
				
				if (i_info != null) {
					// A zero presence byte means no structure follows, and i_info[0] is set to
					// null.
					if (output[output_index++] == 0x00) {
						i_info[0] = null;
					} else {
						{
							// A new HarmonyDeviceInfo is made for each reply. The decoder fills it
							// and returns the index just past its bytes.
							i_info[0] = new HarmonyDeviceInfo();
							output_index = i_info[0].trpc_CLIENT_decode_struct_HarmonyDeviceInfo_from_output(
								i_info[0], zero_terminator, trpc_version, output, output_index, 0 , 6, i_server_handle, encrypt);
						}
					}
				} else {
					if (output[output_index++] != 0x00) {
						{
							output_index = i_info[0].trpc_CLIENT_decode_struct_HarmonyDeviceInfo_from_output(
								i_info[0], zero_terminator, trpc_version, output, output_index, 1 , 6, i_server_handle, encrypt);
						}
					}
				}
			
	



		
				// A structure decoder that consumes too few or too many bytes shows up here as -3.
				if (output_index != output_length) {
					System.err.println("DEV_getInfo: ERROR: output_index " + output_index + " != output_length " + output_length);
					retval = -3;
				}
			} // end if
		} // end synchronized
		
		return retval;
	}
    /**
     * Gets device information.
     * Without a ticket the call waits for its result; with a ticket it is queued
     * on the server handle and returns at once.
     */
    /**
     * Nonblocking version of function DEV_getInfo
     *
     */
    public int getInfo(HarmonyServerHandle server_handle, int device_index,
                       HarmonyDeviceInfo[] info,
                       HarmonyNBTicket nbticket)
    {
        // device_index from this method reaches the blocking method as its i_cookie argument. The
        // flags below always take the direct path, because trpc_use_proxy stays 0.
        int trpc_use_backwards = 0;
        int trpc_status = 0;
        int trpc_use_fork = 0;
        int trpc_use_proxy = 0;
        int trpc_returnvalue = 0;

        if ( (server_handle != null && server_handle.backwards == true) )
        {
            trpc_use_backwards = 1;
        }

        if (trpc_use_proxy == 0)
        {
            if (nbticket == null)
            {
                if (trpc_use_backwards != 0)
                {
                    // With the backwards flag and no ticket, BridgeDEV handles the whole call on
                    // this thread.
                    com.brirolor.harmony_bridge.BridgeDEV _bridge = new com.brirolor.harmony_bridge.BridgeDEV();
                    trpc_returnvalue =_bridge.getInfo(server_handle, device_index, info, nbticket);
                }
                else {
                    
                    // A private ticket lets this thread wait for the worker it starts and read
                    // back its return value.
                    HarmonyNBTicket ticket = new HarmonyNBTicket();
                    trpc_nonblocking_DEV_getInfo nb = new trpc_nonblocking_DEV_getInfo(this,server_handle, device_index, info, ticket, trpc_use_backwards);
                    nb.start();
                    ticket.block();
                    ticket.cancel();
                    HarmonyServerHandle dummy = null;
                    double[] progress = new double[1];
                    int[] status = new int[1];
                    int[] returnvalue = new int[1];
                    ticket.check_progress(progress,status,returnvalue);
                    dummy = null;
                    trpc_returnvalue = returnvalue[0];
                }
            } else
            {
                trpc_returnvalue = 0;
                nbticket.server_handle = server_handle;
                // The worker is queued, so info[0] is written only once the queued work runs and
                // posts to nbticket. The caller's array is shared with the worker until then.
                server_handle.addFunction(new trpc_nonblocking_DEV_getInfo(this,server_handle, device_index, info, nbticket, trpc_use_backwards));
                // Only the local reference is cleared; the queued worker keeps its own reference
                // to the handle.
                server_handle = null;
            }
        }

        return trpc_returnvalue;
    }

    /**
     * Worker for getInfo. It keeps its HarmonyDEV in the field which and runs either the blocking
     * method or BridgeDEV.
     */
    public static class trpc_nonblocking_DEV_getInfo extends Thread {
        HarmonyDEV which;
        HarmonyServerHandle server_handle;
        int device_index;
        HarmonyDeviceInfo[] info;
        
        int info_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;


        public trpc_nonblocking_DEV_getInfo(HarmonyDEV which,HarmonyServerHandle server_handle, int device_index,
                           HarmonyDeviceInfo[] info,
                           HarmonyNBTicket nbticket, int trpc_use_backwards)
        {
            super("trpc_nonblocking_DEV_getInfo_thread");
            this.which = which;
            info_is_null = 0;
            this.server_handle = server_handle;
            this.device_index = device_index;
            this.info = info;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        /**
         * info is dropped along with the handle and ticket; the caller still holds the array that
         * was filled.
         */
        public void free()
        {
            server_handle = null;
            info = null;
            
            nbticket = null;
        }

        public void run()
        {
            int trpc_returnvalue = 0;
            if (trpc_use_backwards == 0) 
            {
                trpc_returnvalue =            which.trpc_blocking_DEV_getInfo(server_handle, device_index, info,                              nbticket);
            } else 
            {
                com.brirolor.harmony_bridge.BridgeDEV _bridge = new com.brirolor.harmony_bridge.BridgeDEV();
                trpc_returnvalue =_bridge.getInfo(server_handle, device_index, info,                              nbticket);
            }
            // Posting comes before free, so the ticket is still referenced when finished is
            // called.
            if (nbticket != null)
            {
                nbticket.finished(trpc_returnvalue);
            }

            free();
        }
    };

    /*
     * Call DEV_getCurrentEvents() to obtain a list of the current events for the specified device.
     */
    public int trpc_blocking_DEV_getCurrentEvents(HarmonyServerHandle handle, int deviceIndex,
                                                  int[][] events,
                                                  byte[][][] messages,
                                                  int[] numEvents,
                                                  HarmonyNBTicket ticket)
    {
        // All three output holders are required: a null one is marked in the request and makes the
        // call fail with -41 without sending. The request is three presence bytes and then the
        // int32 device index. The reply is the return value, an optional count, optional messages
        // and optional event codes.
        int trpc_version; //local copy
        int trpc_encrypt; //local copy
        boolean trpc_zero_terminator; //local copy
        byte[] input_buffer = null;
        byte[] output_buffer = null;
        int input_length = 0;
        int output_length = 0;
        int input_index = 0;
        int output_index = 0;
        int trpc_returnvalue = 0;
        // trpc_one_byte starts as 16, the presence byte for the request. It is reused for the
        // per-message flags of the reply, so for versions below 2 every message counts as present.
        byte trpc_one_byte = (byte)16;
        int trpc_int_zero = 0;
        int trpc_argument_error = 0;


        String fingerp = "5aacab31f7df012b42191913e7af1249";
        String codep = "598a82c90d7c589c2377ae0b4da2d8b4";
        // The lookup needs a handle, so a null handle skips it and hits the -12 return below.
        if (trpc_blocking_DEV_getCurrentEvents_fingerprint == -1 && handle != null)
        {
            trpc_blocking_DEV_getCurrentEvents_fingerprint = handle.trpc_client_fingerprint_lookup(fingerp,codep);
        }
        if (trpc_blocking_DEV_getCurrentEvents_fingerprint == 0)
        {
            return -99;
        }
        if (trpc_blocking_DEV_getCurrentEvents_fingerprint == -2)
        {
            trpc_blocking_DEV_getCurrentEvents_fingerprint = -1;
        }
        if (handle == null)
        {
            return -12;
        }
        // lock_handle is the same object as handle; the lock and the reads below use the two names
        // for one handle.
        HarmonyServerHandle lock_handle = handle;
        synchronized (lock_handle.fish_state_mutex)
        {
            long fish_counter = EFRPCUtility.getFishCounter(lock_handle);
            trpc_version = handle.trpc_version;
            trpc_encrypt = handle.encrypt;
            trpc_zero_terminator = handle.zero_terminator;

            /* add length of device_index */
            input_length += 4;

            /* add length of num_events */
            input_length += 1;

            /* add length of messages */
            input_length += 1;

            /* add length of events */
            input_length += 1;

            // Total request length is 7 bytes: 4 for the index plus one flag for each of the three
            // outputs.
            if (input_length > 0)
            {
                input_buffer = new byte[input_length];
            }

            // A missing output argument is reported as an invalid argument
            if (numEvents == null)
            {
                // The flag byte is still written for a missing holder, so the request layout stays
                // the same.
                trpc_argument_error = 1;
                input_buffer[input_index++] = 0;
            } else
            {
                input_buffer[input_index++] = trpc_one_byte;
            }

            if (messages == null)
            {
                trpc_argument_error = 1;
                input_buffer[input_index++] = 0;
            } else
            {
                input_buffer[input_index++] = trpc_one_byte;
            }

            if (events == null)
            {
                trpc_argument_error = 1;
                input_buffer[input_index++] = 0;
            } else
            {
                input_buffer[input_index++] = trpc_one_byte;
            }

            //No null check needed since deviceIndex cannot be null
            EFRPCUtility.int32ToBuffer(input_buffer, input_index, deviceIndex, trpc_version, lock_handle, trpc_encrypt);
            // After the index the input position is 7, which matches the computed length.
            input_index += 4;

            if (input_index != input_length)
            {
                System.err.println(new StringBuffer().append("DEV_getCurrentEvents: ERROR: input_index ").append(input_index).append(" != input_length ").append(input_length).toString());
            }

            int[] trpc_status = new int[1];
            trpc_status[0] = 0;


            //Check for invalid argument errors
            if (trpc_argument_error != 0)
            {
                // -89 skips the network call and maps to -41 below.
                trpc_status[0] = -89;
                output_buffer = null;
            }
            // A missing socket overrides an earlier argument error, because its -88 is written
            // afterwards.
            if (handle.m_socket == null)
            {
                trpc_status[0] = -88;
                output_buffer = null;
            }

            if (trpc_status[0] == 0)
            {
                if (trpc_blocking_DEV_getCurrentEvents_fingerprint == 1)
                {
                    output_buffer = handle.m_socket.trpc_call("DEV_getCurrentEvents", input_buffer, trpc_status, trpc_version, 1, 24, handle.timeout, trpc_int_zero, fish_counter, "match",ticket);
                } else
                {
                    output_buffer = handle.m_socket.trpc_call("DEV_getCurrentEvents", input_buffer, trpc_status, trpc_version, 1, 24, handle.timeout,trpc_int_zero, fish_counter, "598a82c90d7c589c2377ae0b4da2d8b4",ticket);
                }
            }

            if (output_buffer != null) {
                output_length = output_buffer.length;
            } else if (trpc_status[0] >= 0) {
                trpc_status[0] = -1030;
            }

            if (trpc_status[0] < 0) {
                // Translate the negative call status into a return value
                output_length = trpc_status[0];
                int trpc_int_tmp = trpc_status[0];
                if      (trpc_int_tmp == -2    )     { trpc_returnvalue = -2; }
                else if (trpc_int_tmp == -4    )     { trpc_returnvalue = -99; }
                else if (trpc_int_tmp == -90    )     { trpc_returnvalue = -102; }
                else if (trpc_int_tmp == -1027    )     { trpc_returnvalue = -103; }
                else if (trpc_int_tmp == -1030    )     { trpc_returnvalue = -10; }
                else if (trpc_int_tmp == -1035    )     { trpc_returnvalue = -60; }
                else if (trpc_int_tmp == -89      )     { trpc_returnvalue = -41; }
                else if (trpc_int_tmp == -88      )     { trpc_returnvalue = -12; }
                else if (trpc_int_tmp == -87      )     { trpc_returnvalue = -24; }
                else {
                    trpc_returnvalue = -100;
                }
            }

            if (output_length >= 0)
            {
                // The reply's first int32 is taken as the return value before any outputs are
                // decoded.
                trpc_returnvalue = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, lock_handle, trpc_encrypt);
                output_index += 4;

                if (numEvents != null) {
                    if (output_buffer[output_index++] == 0) {
                        numEvents = null;
                    } else {
                        // The count is read into the caller's array before it is checked, so a
                        // rejected value is briefly visible there until it is reset to 0.
                        numEvents[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, lock_handle, trpc_encrypt);
                        output_index += 4;
                        // Each event takes at least one byte, so a count above the bytes left is
                        // rejected. numEvents[0] is reset to 0 and -3 is set, and decoding goes on
                        // with zero elements, leaving messages[0] and events[0] null.
                        if (numEvents[0] > output_length - output_index) {
                            System.err.println(new StringBuffer().append("DEV_getCurrentEvents: ERROR: num_events ").append(numEvents[0]).append(" exceeds output_length ").append(output_length).toString());
                            numEvents[0] = 0;
                            trpc_returnvalue = -3;
                        }
                    }
                } else if (output_buffer[output_index++] != 0) {
                    output_index += 4;
                }

                if (messages != null) {
                    if (output_buffer[output_index++] == 0) {
                        messages[0] = null;
                    } else {
                        // A count of 0 or less leaves messages[0] null and the loop below does
                        // nothing, although the presence bytes around it are still read.
                        if (numEvents[0] <= 0) {
                            messages[0] = null;
                        } else {
                            messages[0] = new byte[numEvents[0]][];
                        }
                        for (int i = 0; i < numEvents[0]; i++) {
                        }
                        for (int i = 0; i < numEvents[0]; i++) {
                            // Each string carries its own presence flag from protocol version 2 on
                            if (trpc_version >= 2) {
                                // Version 2 and later replies put a flag before each message, and
                                // 0 means that message is null.
                                trpc_one_byte = output_buffer[output_index++];
                            }
                            if (trpc_one_byte == 0) {
                                messages[0][i] = null;
                            } else {
                                int str_length[] = new int[1];
                                // str_length receives the bytes consumed by the string, which
                                // moves the index to the next flag or field.
                                messages[0][i] = EFRPCUtility.bufferToString(output_buffer, output_index, trpc_zero_terminator, trpc_version, lock_handle, str_length, trpc_encrypt);
                                output_index += str_length[0];
                            }
                        }
                    }
                } else if (output_buffer[output_index++] != 0) {
                    for (int i = 0; i < numEvents[0]; i++) {
                        if (trpc_version >= 2) {
                            trpc_one_byte = output_buffer[output_index++];
                        }
                        if (trpc_one_byte != 0) {
                            int str_length[] = new int[1];
                            output_index += str_length[0];
                        }
                    }
                }

                if (events != null) {
                    if (output_buffer[output_index++] == 0) {
                        events[0] = null;
                    } else {
                        if (numEvents[0] <= 0) {
                            events[0] = null;
                        } else {
                            // Event codes use the same count as the messages; a count of 0 or less
                            // leaves events[0] null.
                            events[0] = new int[numEvents[0]];
                        }
                        for (int i = 0; i < numEvents[0]; i++) {
                        }
                        for (int i = 0; i < numEvents[0]; i++) {
                            // Each event code is a fixed 4-byte int32 with no per-element flag,
                            // unlike the messages.
                            events[0][i] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, lock_handle, trpc_encrypt);
                            output_index += 4;
                        }
                    }
                } else if (output_buffer[output_index++] != 0) {
                    for (int i = 0; i < numEvents[0]; i++) {
                        output_index += 4;
                    }
                }

                // A reply with bytes left over, or one that ran short, ends as -3 even after
                // outputs were filled.
                if (output_index != output_length)
                {
                    System.err.println(new StringBuffer().append("DEV_getCurrentEvents: ERROR: output_index ").append(output_index).append(" != output_length ").append(output_length).toString());
                    trpc_returnvalue = -3;
                }
            }

            input_buffer = null;

        } //end of synchronized

        lock_handle = null;
        return trpc_returnvalue;
    }

    /**
     * Fingerprint state for DEV_getCurrentEvents, cached per instance.
     */
    private int trpc_blocking_DEV_getCurrentEvents_fingerprint = -1;

    /**
     * Nonblocking version of function DEV_getCurrentEvents
     *
     */
    public int getCurrentEvents(HarmonyServerHandle server_handle, int device_index,
                       int[][] events,
                       byte[][][] messages,
                       int[] num_events,
                       HarmonyNBTicket nbticket)
    {
        // Routes like getInfo. trpc_use_proxy is 0, so the inner block always runs. With a ticket
        // the worker is queued and 0 is returned at once.
        int trpc_use_backwards = 0;
        int trpc_status = 0;
        int trpc_use_fork = 0;
        int trpc_use_proxy = 0;
        int trpc_returnvalue = 0;

        if ( (server_handle != null && server_handle.backwards == true) )
        {
            trpc_use_backwards = 1;
        }

        if (trpc_use_proxy == 0)
        {
            if (nbticket == null)
            {
                if (trpc_use_backwards != 0)
                {
                    com.brirolor.harmony_bridge.BridgeDEV _bridge = new com.brirolor.harmony_bridge.BridgeDEV();
                    // On the bridge path the caller's arrays go straight to BridgeDEV, and its
                    // return value is used as is.
                    trpc_returnvalue =_bridge.getCurrentEvents(server_handle, device_index, events, messages, num_events, nbticket);
                }
                else {
                    
                    HarmonyNBTicket ticket = new HarmonyNBTicket();
                    trpc_nonblocking_DEV_getCurrentEvents nb = new trpc_nonblocking_DEV_getCurrentEvents(this,server_handle, device_index, events, messages, num_events, ticket, trpc_use_backwards);
                    nb.start();
                    ticket.block();
                    ticket.cancel();
                    HarmonyServerHandle dummy = null;
                    double[] progress = new double[1];
                    int[] status = new int[1];
                    int[] returnvalue = new int[1];
                    ticket.check_progress(progress,status,returnvalue);
                    dummy = null;
                    trpc_returnvalue = returnvalue[0];
                }
            } else
            {
                trpc_returnvalue = 0;
                nbticket.server_handle = server_handle;
                // The queued worker writes events, messages and num_events later, so these arrays
                // are shared with the caller until the ticket finishes.
                server_handle.addFunction(new trpc_nonblocking_DEV_getCurrentEvents(this,server_handle, device_index, events, messages, num_events, nbticket, trpc_use_backwards));
                server_handle = null;
            }
        }

        return trpc_returnvalue;
    }

    /**
     * Worker for getCurrentEvents. It runs the blocking method or BridgeDEV and posts the return
     * value.
     */
    public static class trpc_nonblocking_DEV_getCurrentEvents extends Thread {
        HarmonyDEV which;
        HarmonyServerHandle server_handle;
        int device_index;
        int[][] events;
        
        int events_is_null;
        byte[][][] messages;
        
        int messages_is_null;
        int[] num_events;
        
        int num_events_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;


        public trpc_nonblocking_DEV_getCurrentEvents(HarmonyDEV which,HarmonyServerHandle server_handle, int device_index,
                           int[][] events,
                           byte[][][] messages,
                           int[] num_events,
                           HarmonyNBTicket nbticket, int trpc_use_backwards)
        {
            super("trpc_nonblocking_DEV_getCurrentEvents_thread");
            this.which = which;
            events_is_null = 0;
            messages_is_null = 0;
            num_events_is_null = 0;
            this.server_handle = server_handle;
            this.device_index = device_index;
            this.events = events;
            this.messages = messages;
            this.num_events = num_events;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        /**
         * Drops the handle, messages and ticket. events and num_events stay referenced until the
         * thread object itself is released.
         */
        public void free()
        {
            server_handle = null;
            messages = null;
            

            nbticket = null;
        }

        public void run()
        {
            int trpc_returnvalue = 0;
            if (trpc_use_backwards == 0) 
            {
                trpc_returnvalue =            which.trpc_blocking_DEV_getCurrentEvents(server_handle, device_index, events, messages, num_events,                              nbticket);
            } else 
            {
                com.brirolor.harmony_bridge.BridgeDEV _bridge = new com.brirolor.harmony_bridge.BridgeDEV();
                trpc_returnvalue =_bridge.getCurrentEvents(server_handle, device_index, events, messages, num_events,                              nbticket);
            }
            if (nbticket != null)
            {
                nbticket.finished(trpc_returnvalue);
            }

            free();
        }
    };

    /*
     * Call DEV_getMessages() to obtain error and status messages from a device.
     *
     * @param deviceIndex
     * Device Index.
     *
     * @param statusMessage
     * Status message.
     *
     * @param errorMessage
     * Error message.
     */
    public int trpc_blocking_DEV_getMessages(HarmonyServerHandle handle, int deviceIndex,
                                             byte[][] statusMessage,
                                             byte[][] errorMessage,
                                             HarmonyNBTicket ticket)
    {
        // Reads a device's error and status strings. The request is a flag for errorMessage, then
        // one for statusMessage, then the int32 index. The reply is the return value and then each
        // string behind its presence byte, error first. Null holders are allowed here and are
        // simply sent as 0 flags.
        int trpc_version; //local copy
        int trpc_encrypt; //local copy
        boolean trpc_zero_terminator; //local copy
        byte[] input_buffer = null;
        byte[] output_buffer = null;
        int input_length = 0;
        int output_length = 0;
        int input_index = 0;
        int output_index = 0;
        int trpc_returnvalue = 0;
        byte trpc_one_byte = (byte)16;
        int trpc_int_zero = 0;
        int trpc_argument_error = 0;


        String fingerp = "bf7758c99d8d7c498397f110080e9a77";
        String codep = "4bc4cdfe0319368ce7f7e46cb8ed2db3";
        if (trpc_blocking_DEV_getMessages_fingerprint == -1 && handle != null)
        {
            trpc_blocking_DEV_getMessages_fingerprint = handle.trpc_client_fingerprint_lookup(fingerp,codep);
        }
        if (trpc_blocking_DEV_getMessages_fingerprint == 0)
        {
            return -99;
        }
        if (trpc_blocking_DEV_getMessages_fingerprint == -2)
        {
            trpc_blocking_DEV_getMessages_fingerprint = -1;
        }
        if (handle == null)
        {
            return -12;
        }
        HarmonyServerHandle lock_handle = handle;
        synchronized (lock_handle.fish_state_mutex)
        {
            // All connection settings used for encoding and decoding are read once, inside the
            // lock.
            long fish_counter = EFRPCUtility.getFishCounter(handle);
            trpc_version = handle.trpc_version;
            trpc_encrypt = handle.encrypt;
            trpc_zero_terminator = handle.zero_terminator;

            /* add length of device_index */
            input_length += 4;


            /* add length of error_message */
            input_length += 1;

            /* add length of status_message */
            input_length += 1;


            // The request is 6 bytes: two flags and the int32 index.
            if (input_length > 0)
            {
                input_buffer = new byte[input_length];
            }

            // The error flag goes before the status flag, the same order in which the reply
            // strings are read below.
            if (errorMessage == null)
            {
                input_buffer[input_index++] = 0;
            } else
            {
                input_buffer[input_index++] = trpc_one_byte;
            }

            if (statusMessage == null)
            {
                input_buffer[input_index++] = 0;
            } else
            {
              input_buffer[input_index++] = trpc_one_byte;
            }

            //No null check needed since deviceIndex cannot be null
            EFRPCUtility.int32ToBuffer(input_buffer, input_index, deviceIndex, trpc_version, lock_handle, trpc_encrypt);
            input_index += 4;

            if (input_index != input_length)
            {
                System.err.println(new StringBuffer().append("DEV_getMessages: ERROR: input_index ").append(input_index).append(" != input_length ").append(input_length).toString());
            }

            int[] trpc_status = new int[1];
            trpc_status[0] = 0;


            //Check for invalid argument errors
            if (trpc_argument_error != 0)
            {
                trpc_status[0] = -89;
                output_buffer = null;
            }
            // A missing socket becomes -88, which maps to -12.
            if (handle.m_socket == null)
            {
                trpc_status[0] = -88;
                output_buffer = null;
            }

            if (trpc_status[0] == 0)
            {
                if (trpc_blocking_DEV_getMessages_fingerprint == 1)
                {
                    output_buffer = handle.m_socket.trpc_call("DEV_getMessages", input_buffer, trpc_status, trpc_version, 1, 24, handle.timeout, trpc_int_zero, fish_counter, "match",ticket);
                } else
                {
                    output_buffer = handle.m_socket.trpc_call("DEV_getMessages", input_buffer, trpc_status, trpc_version, 1, 24, handle.timeout,trpc_int_zero, fish_counter, "4bc4cdfe0319368ce7f7e46cb8ed2db3",ticket);
                }
            }

            if (output_buffer != null) {
                output_length = output_buffer.length;
            } else if (trpc_status[0] >= 0) {
                trpc_status[0] = -1030;
            }

            // Negative codes skip decoding and are turned into the method's return value by the
            // table below.
            if (trpc_status[0] < 0) {
                // Translate the negative call status into a return value
                output_length = trpc_status[0];
                int trpc_int_tmp = trpc_status[0];
                if      (trpc_int_tmp == -2    )     { trpc_returnvalue = -2; }
                else if (trpc_int_tmp == -4    )     { trpc_returnvalue = -99; }
                else if (trpc_int_tmp == -90    )     { trpc_returnvalue = -102; }
                else if (trpc_int_tmp == -1027    )     { trpc_returnvalue = -103; }
                else if (trpc_int_tmp == -1030    )     { trpc_returnvalue = -10; }
                else if (trpc_int_tmp == -1035    )     { trpc_returnvalue = -60; }
                else if (trpc_int_tmp == -89      )     { trpc_returnvalue = -41; }
                else if (trpc_int_tmp == -88      )     { trpc_returnvalue = -12; }
                else if (trpc_int_tmp == -87      )     { trpc_returnvalue = -24; }
                else {
                    trpc_returnvalue = -100;
                }
            }

            if (output_length >= 0)
            {
                // The first int32 is the return value unless the length check below replaces it.
                trpc_returnvalue = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, lock_handle, trpc_encrypt);
                output_index += 4;

                // errorMessage is decoded before statusMessage; swapping these blocks would put
                // each string in the other holder.
                if (errorMessage != null) {
                    if (output_buffer[output_index++] == 0) {
                         errorMessage[0] = null;
                    } else {

                        int str_length[] = new int[1];
                        // The consumed length from bufferToString moves the index to the status
                        // message's presence byte.
                        errorMessage[0] = EFRPCUtility.bufferToString(output_buffer, output_index, trpc_zero_terminator, trpc_version, lock_handle, str_length, trpc_encrypt);
                        output_index += str_length[0];
                    }
                } else if (output_buffer[output_index++] != 0) {
                    int str_length[] = new int[1];
                    output_index += str_length[0];
                }

                if (statusMessage != null) {
                    if (output_buffer[output_index++] == 0) {
                         statusMessage[0] = null;
                    } else {

                        int str_length[] = new int[1];
                        // The status string is the last field, so after it the index should equal
                        // the reply length.
                        statusMessage[0] = EFRPCUtility.bufferToString(output_buffer, output_index, trpc_zero_terminator, trpc_version, lock_handle, str_length, trpc_encrypt);
                        output_index += str_length[0];
                    }
                } else if (output_buffer[output_index++] != 0) {
                    int str_length[] = new int[1];
                    output_index += str_length[0];
                }

                // Any leftover or missing bytes set -3, even though the strings were already
                // stored.
                if (output_index != output_length)
                {
                    System.err.println(new StringBuffer().append("DEV_getMessages: ERROR: output_index ").append(output_index).append(" != output_length ").append(output_length).toString());
                    trpc_returnvalue = -3;
                }
            }

            input_buffer = null;

        } //end of synchronized

        lock_handle = null;
        return trpc_returnvalue;
    }

    /**
     * Fingerprint state for DEV_getMessages, cached per instance.
     */
    private int trpc_blocking_DEV_getMessages_fingerprint = -1;

    /**
     * Nonblocking version of function DEV_getMessages
     *
     */
    public int getMessages(HarmonyServerHandle server_handle, int device_index,
                       byte[][] status_message,
                       byte[][] error_message,
                       HarmonyNBTicket nbticket)
    {
        // status_message and error_message are passed to the blocking method in the same order.
        // There they are packed with the error flag first.
        int trpc_use_backwards = 0;
        int trpc_status = 0;
        int trpc_use_fork = 0;
        int trpc_use_proxy = 0;
        int trpc_returnvalue = 0;

        if ( (server_handle != null && server_handle.backwards == true) )
        {
            trpc_use_backwards = 1;
        }

        if (trpc_use_proxy == 0)
        {
            if (nbticket == null)
            {
                if (trpc_use_backwards != 0)
                {
                    com.brirolor.harmony_bridge.BridgeDEV _bridge = new com.brirolor.harmony_bridge.BridgeDEV();
                    // With the backwards flag and no ticket, the bridge runs on this thread and
                    // its result is returned as is.
                    trpc_returnvalue =_bridge.getMessages(server_handle, device_index, status_message, error_message, nbticket);
                }
                else {
                    
                    HarmonyNBTicket ticket = new HarmonyNBTicket();
                    trpc_nonblocking_DEV_getMessages nb = new trpc_nonblocking_DEV_getMessages(this,server_handle, device_index, status_message, error_message, ticket, trpc_use_backwards);
                    nb.start();
                    ticket.block();
                    ticket.cancel();
                    HarmonyServerHandle dummy = null;
                    double[] progress = new double[1];
                    int[] status = new int[1];
                    int[] returnvalue = new int[1];
                    ticket.check_progress(progress,status,returnvalue);
                    dummy = null;
                    trpc_returnvalue = returnvalue[0];
                }
            } else
            {
                trpc_returnvalue = 0;
                nbticket.server_handle = server_handle;
                // The worker is queued, so both message holders are filled only when it runs.
                server_handle.addFunction(new trpc_nonblocking_DEV_getMessages(this,server_handle, device_index, status_message, error_message, nbticket, trpc_use_backwards));
                server_handle = null;
            }
        }

        return trpc_returnvalue;
    }

    /**
     * Worker for getMessages. It passes both holders on unchanged and posts the return value.
     */
    public static class trpc_nonblocking_DEV_getMessages extends Thread {
        HarmonyDEV which;
        HarmonyServerHandle server_handle;
        int device_index;
        byte[][] status_message;
        
        int status_message_is_null;
        byte[][] error_message;
        
        int error_message_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;


        public trpc_nonblocking_DEV_getMessages(HarmonyDEV which,HarmonyServerHandle server_handle, int device_index,
                           byte[][] status_message,
                           byte[][] error_message,
                           HarmonyNBTicket nbticket, int trpc_use_backwards)
        {
            super("trpc_nonblocking_DEV_getMessages_thread");
            this.which = which;
            status_message_is_null = 0;
            error_message_is_null = 0;
            this.server_handle = server_handle;
            this.device_index = device_index;
            this.status_message = status_message;
            this.error_message = error_message;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        /**
         * Both message holders are dropped along with the handle and ticket once the result is
         * posted.
         */
        public void free()
        {
            server_handle = null;
            status_message = null;
            error_message = null;
            

            nbticket = null;
        }

        public void run()
        {
            int trpc_returnvalue = 0;
            if (trpc_use_backwards == 0) 
            {
                trpc_returnvalue =            which.trpc_blocking_DEV_getMessages(server_handle, device_index, status_message, error_message,                              nbticket);
            } else 
            {
                com.brirolor.harmony_bridge.BridgeDEV _bridge = new com.brirolor.harmony_bridge.BridgeDEV();
                trpc_returnvalue =_bridge.getMessages(server_handle, device_index, status_message, error_message,                              nbticket);
            }
            if (nbticket != null)
            {
                nbticket.finished(trpc_returnvalue);
            }

            free();
        }
    };
    
    /**
     * Fingerprint state for DEV_pause, cached per instance.
     */
    private int trpc_blocking_DEV_pause_fingerprint = -1;
    /**
     * Pause a device
     * 
     **/
    public int pause(HarmonyServerHandle server_handle, int device_index, HarmonyNBTicket nbticket) {
        // A null handle counts as not backwards, so the worker path is taken and the blocking
        // method returns -12.
        int trpc_use_backwards = ((server_handle != null) && (server_handle.backwards == true)) ? 1 : 0;
        int trpc_return_code = 0;

        // trpc_return_code is 0 here, so this branch always runs.
        if (trpc_return_code == 0) {
            if (nbticket == null) {
                if (trpc_use_backwards != 0) {
                    BridgeDEV bridgeobject = new BridgeDEV();
                    trpc_return_code = bridgeobject.pause(server_handle, device_index, nbticket);
                    bridgeobject = null;    
                } else {
                    /* * * make a ticket */
                    HarmonyNBTicket blockticket = new HarmonyNBTicket();
                    /* * * spawn a thread */
                    trpc_nonblocking_DEV_pause thread = new trpc_nonblocking_DEV_pause(server_handle, device_index, blockticket,
                                                                                       trpc_use_backwards);
                    thread.start();
                    /* * * wait for it to finish */
                    blockticket.block();
                    thread = null;
                    /* * * get return code */
                    blockticket.cancel();
                    double[] the_progress = new double[1];
                    int[] the_status = new int[1];
                    int[] the_trpc_return_code = new int[1];

                    // The third array gets the code the worker passed to finished; the other two
                    // are discarded.
                    blockticket.check_progress(the_progress, the_status, the_trpc_return_code);
                    blockticket = null;
                    the_progress = null;    
                    the_status = null;
                    trpc_return_code = the_trpc_return_code[0];
                    the_trpc_return_code = null;
                }
            } else {
                trpc_return_code = 0;
                nbticket.server_handle = server_handle;
                // Queued on the handle; the result reaches nbticket through finished, and this
                // method returns 0 at once.
                server_handle.addFunction
                    (new trpc_nonblocking_DEV_pause(server_handle, device_index, nbticket, trpc_use_backwards));

            }
        }

        return (trpc_return_code);
    }

  /**
   * Sends DEV_pause with the int32 device index as a 4-byte request. Returns the server's int32
   * when the reply is exactly four bytes. Transport failures are mapped to return codes by the
   * switch below.
   */
  public int trpc_blocking_DEV_pause(HarmonyServerHandle server_handle, int device_index, HarmonyNBTicket nbticket) {
      int in_ix = 0;
      int in_bufflen = 0;
      int out_bufflen = 0;
      int out_ix = 0;
      byte [] inbuff = null;
      byte [] outbuff = null;
      int trpc_return_code = 0;
      // padded_server_handle is the same object as server_handle; only the lock uses this name.
      HarmonyServerHandle padded_server_handle = server_handle;
        /*
         ** If needed, we look for the client fingerprint:
         * 0 = Can't call
         * 1 = Client fingerprint exists
         * -1 = need to do first call
         * -2 = failed to get fingerprint
         */
      if (trpc_blocking_DEV_pause_fingerprint == -1 && server_handle != null) {
        trpc_blocking_DEV_pause_fingerprint = server_handle.trpc_client_fingerprint_lookup
          ("e5a8eb1aadd6eb7a6310b60c1518e7cf", "4b70a152307c0e0dc509e2746933a945");
      }
      if (trpc_blocking_DEV_pause_fingerprint == 0) {
          return(-99);
      } else if (trpc_blocking_DEV_pause_fingerprint == -2) {
        trpc_blocking_DEV_pause_fingerprint = -1;
      }
      /*
       ** check input of server handle
       */
      if (server_handle == null) {
        return(-12);
      }
      // The lock spans encoding, sending and decoding, so this call never interleaves with other
      // locked calls on the same handle.
      synchronized(padded_server_handle.fish_state_mutex) {
          long fish_counter = EFRPCUtility.getFishCounter(server_handle);
          int trpc_version = server_handle.trpc_version;
          int encrypt = server_handle.encrypt;
          boolean zero_terminator = server_handle.zero_terminator;
          /*
           ** Marshal input data
           */
          /*
           ** device_index
           */
          in_bufflen += 4;
          /*
           ** Make input buff
           */
          if (in_bufflen > 0) {
            inbuff = new byte [in_bufflen];
          } else {
            inbuff = null;
          }
          // The device index fills the whole 4-byte request, so in_ix ends equal to in_bufflen.
          EFRPCUtility.int32ToBuffer(inbuff, in_ix, device_index,
                                     trpc_version,server_handle, encrypt);
          in_ix += 4;
          if (in_ix != in_bufflen) {
            System.err.println("DEV_pause: ERROR: input_index "+ in_ix+
                               " != input_length "+ in_bufflen);
          }
          /*** Make status buffer */
          int [] status = new int [1];
          status[0]= 0;
          /** do a check of pending errors. */
          if (false) {
            status[0] = -89;
            outbuff = null;
          }
          // A missing socket gives -88, which the switch maps to -12.
          if (server_handle.m_socket == null) {
            status[0] = -88;
            outbuff = null;
          }
          /** if status ok, make call */
          if (status[0] == 0) {
            // State 1 replaces the second fingerprint string with "match"; the other arguments are
            // identical.
            if (trpc_blocking_DEV_pause_fingerprint == 1) {
                outbuff = server_handle.m_socket.trpc_call("DEV_pause", inbuff, status,
                                                           trpc_version, 1,
                                                           24,
                                                           server_handle.timeout,
                                                           0,
                                                           fish_counter,
                                                           "match",
                                                           nbticket);
            } else {
                outbuff = server_handle.m_socket.trpc_call("DEV_pause", inbuff, status,
                                                           trpc_version, 1,
                                                           24,
                                                           server_handle.timeout,
                                                           0,
                                                           fish_counter,
                                                           "4b70a152307c0e0dc509e2746933a945",
                                                           nbticket);
            }
          }
          /**
           * * status should now be zero or positive, and outbuff should
           * * _not_ be null
           */
          if (outbuff != null) {
            out_bufflen = outbuff.length;
          } else if (status[0] >= 0) {
            status[0] = -1030;
          }
          /*
           ** Unmarshal status buffer error
           */
          if (status[0] < 0) {
            // The negative status becomes the output length, which keeps the decoding block below
            // from running.
            out_bufflen = status[0];
            // The default label sits in the middle of the switch, but Java checks every case label
            // first. So -100 is used only for codes with no case, for example -5.
            switch (status[0]) {
            case -1027:
                trpc_return_code = -103;
                break;
            case -1030:
                trpc_return_code = -10;
                break;
            case -1035:
                trpc_return_code = -60;
                break;
            default:
                trpc_return_code = -100;
                break;
            case -2:
                trpc_return_code = -2;
                break;
            case -90:
                trpc_return_code = -102;
                break;
            case -89:
                trpc_return_code = -41;
                break;
            case -88:
                trpc_return_code = -12;
                break;
            case -87:
                trpc_return_code = -24;
                break;
            case -4:
                trpc_return_code = -99;
                break;
            }
          }
          /*
           ** Unmarshal output buffer
           */
          if (out_bufflen >= 0) {
            /*
             ** trpc_return_code
             */
            trpc_return_code = EFRPCUtility.bufferToint32(outbuff, out_ix,
                                                          trpc_version, server_handle,
                                                          encrypt);
            // A reply longer or shorter than four bytes makes the final check set -3.
            out_ix+= 4;
            if (out_ix != out_bufflen) {
              System.err.println("DEV_pause: ERROR: output_index "+ out_ix
                                 + " != output_length "+ out_bufflen);
              trpc_return_code = -3;
            }
          }
      }
      /*
       * * Return trpc_return_code
       */
      return (trpc_return_code);
    }
    /**
     * Non-static worker for pause. run reaches the enclosing HarmonyDEV through HarmonyDEV.this,
     * so a worker can only be created from an instance.
     */
    public class trpc_nonblocking_DEV_pause extends Thread {
    public trpc_nonblocking_DEV_pause (HarmonyServerHandle serverhandle, int his_device_index, HarmonyNBTicket his_nbticket,
    int his_trpc_use_backwards)
    {
      super("trpc_nonblocking_DEV_pause_thread");
      server_handle = serverhandle;
      device_index= his_device_index;
      nbticket = his_nbticket;
      trpc_use_backwards = his_trpc_use_backwards;
    }
    public void free () {
      server_handle = null;
      nbticket = null;
    }
    /**
     * The bridge path creates its own BridgeDEV for each run, so the two paths share no state.
     */
    public void run() {
      int trpc_return_code = 0;
      if (trpc_use_backwards == 0) {
        trpc_return_code = HarmonyDEV.this.trpc_blocking_DEV_pause
          (server_handle,device_index,nbticket);
      } else {
          BridgeDEV bridgeobject = new BridgeDEV();
          trpc_return_code = bridgeobject.pause
              (server_handle, device_index, nbticket);
          bridgeobject = null;
      }
      if (nbticket != null) {
          nbticket.finished(trpc_return_code);
      }
      /*
       * *   Clean up
       */
      free ();
    }
    /**
     * The fields are declared after the methods; the references start null and are filled in by
     * the constructor.
     */
    HarmonyServerHandle server_handle = null;
    int device_index;
    HarmonyNBTicket nbticket = null;
    int trpc_use_backwards;
}
    /**
     * Fingerprint state for DEV_resume, cached per instance.
     */
    private int trpc_blocking_DEV_resume_fingerprint = -1;
    /**
     * Resume a device
     * 
     **/
    public int resume(HarmonyServerHandle server_handle, int device_index, HarmonyNBTicket nbticket) {
        // A null handle is treated as not backwards, which sends it to the worker and finally to
        // the -12 return of the blocking method.
        int trpc_use_backwards = ((server_handle != null) && (server_handle.backwards == true)) ? 1 : 0;
        int trpc_return_code = 0;

        // The code is still 0 here, so this branch is always taken.
        if (trpc_return_code == 0) {
            if (nbticket == null) {
                if (trpc_use_backwards != 0) {
                    BridgeDEV bridgeobject = new BridgeDEV();
                    trpc_return_code = bridgeobject.resume(server_handle, device_index, nbticket);
                    bridgeobject = null;    
                } else {
                    /* * * make a ticket */
                    HarmonyNBTicket blockticket = new HarmonyNBTicket();
                    /* * * spawn a thread */
                    trpc_nonblocking_DEV_resume thread = new trpc_nonblocking_DEV_resume(server_handle, device_index, blockticket,
                                                                                       trpc_use_backwards);
                    thread.start();
                    /* * * wait for it to finish */
                    blockticket.block();
                    thread = null;
                    /* * * get return code */
                    blockticket.cancel();
                    double[] the_progress = new double[1];
                    int[] the_status = new int[1];
                    int[] the_trpc_return_code = new int[1];

                    // The posted code comes back in the third array, which becomes this method's
                    // return value.
                    blockticket.check_progress(the_progress, the_status, the_trpc_return_code);
                    blockticket = null;
                    the_progress = null;    
                    the_status = null;
                    trpc_return_code = the_trpc_return_code[0];
                    the_trpc_return_code = null;
                }
            } else {
                trpc_return_code = 0;
                nbticket.server_handle = server_handle;
                // The ticket is tied to the handle before the worker is queued, and 0 is returned
                // without waiting.
                server_handle.addFunction
                    (new trpc_nonblocking_DEV_resume(server_handle, device_index, nbticket, trpc_use_backwards));

            }
        }

        return (trpc_return_code);
    }

  /**
   * Sends DEV_resume with the int32 device index as its only argument and reads one int32 back.
   * The value is returned when the reply is four bytes long; otherwise the result is -3, or the
   * mapped code of a transport failure.
   */
  public int trpc_blocking_DEV_resume(HarmonyServerHandle server_handle, int device_index, HarmonyNBTicket nbticket) {
      int in_ix = 0;
      int in_bufflen = 0;
      int out_bufflen = 0;
      int out_ix = 0;
      byte [] inbuff = null;
      byte [] outbuff = null;
      int trpc_return_code = 0;
      HarmonyServerHandle padded_server_handle = server_handle;
        /*
         ** If needed, we look for the client fingerprint:
         * 0 = Can't call
         * 1 = Client fingerprint exists
         * -1 = need to do first call
         * -2 = failed to get fingerprint
         */
      if (trpc_blocking_DEV_resume_fingerprint == -1 && server_handle != null) {
        trpc_blocking_DEV_resume_fingerprint = server_handle.trpc_client_fingerprint_lookup
          ("51759e3a9e576438ab4f3b639dc9eac7", "54e10d597f542eb5a353719eb40823fe");
      }
      if (trpc_blocking_DEV_resume_fingerprint == 0) {
          return(-99);
      } else if (trpc_blocking_DEV_resume_fingerprint == -2) {
        trpc_blocking_DEV_resume_fingerprint = -1;
      }
      /*
       ** check input of server handle
       */
      if (server_handle == null) {
        return(-12);
      }
      // The lock keeps the counter read and the send paired with each other for this handle.
      synchronized(padded_server_handle.fish_state_mutex) {
          long fish_counter = EFRPCUtility.getFishCounter(server_handle);
          int trpc_version = server_handle.trpc_version;
          int encrypt = server_handle.encrypt;
          boolean zero_terminator = server_handle.zero_terminator;
          /*
           ** Marshal input data
           */
          /*
           ** device_index
           */
          in_bufflen += 4;
          /*
           ** Make input buff
           */
          if (in_bufflen > 0) {
            inbuff = new byte [in_bufflen];
          } else {
            inbuff = null;
          }
          // The 4-byte request holds only the device index.
          EFRPCUtility.int32ToBuffer(inbuff, in_ix, device_index,
                                     trpc_version,server_handle, encrypt);
          in_ix += 4;
          if (in_ix != in_bufflen) {
            System.err.println("DEV_resume: ERROR: input_index "+ in_ix+
                               " != input_length "+ in_bufflen);
          }
          /*** Make status buffer */
          int [] status = new int [1];
          status[0]= 0;
          /** do a check of pending errors. */
          if (false) {
            status[0] = -89;
            outbuff = null;
          }
          // Without a socket the call is skipped and the code -88 later maps to -12.
          if (server_handle.m_socket == null) {
            status[0] = -88;
            outbuff = null;
          }
          /** if status ok, make call */
          if (status[0] == 0) {
            if (trpc_blocking_DEV_resume_fingerprint == 1) {
                outbuff = server_handle.m_socket.trpc_call("DEV_resume", inbuff, status,
                                                           trpc_version, 1,
                                                           24,
                                                           server_handle.timeout,
                                                           0,
                                                           fish_counter,
                                                           "match",
                                                           nbticket);
            } else {
                outbuff = server_handle.m_socket.trpc_call("DEV_resume", inbuff, status,
                                                           trpc_version, 1,
                                                           24,
                                                           server_handle.timeout,
                                                           0,
                                                           fish_counter,
                                                           "54e10d597f542eb5a353719eb40823fe",
                                                           nbticket);
            }
          }
          /**
           * * status should now be zero or positive, and outbuff should
           * * _not_ be null
           */
          if (outbuff != null) {
            out_bufflen = outbuff.length;
          } else if (status[0] >= 0) {
            status[0] = -1030;
          }
          /*
           ** Unmarshal status buffer error
           */
          if (status[0] < 0) {
            out_bufflen = status[0];
            // Case order does not matter to the switch; for example -4 reaches its own case and
            // gives -99, even though it is listed after default.
            switch (status[0]) {
            case -1027:
                trpc_return_code = -103;
                break;
            case -1030:
                trpc_return_code = -10;
                break;
            case -1035:
                trpc_return_code = -60;
                break;
            default:
                trpc_return_code = -100;
                break;
            case -2:
                trpc_return_code = -2;
                break;
            case -90:
                trpc_return_code = -102;
                break;
            case -89:
                trpc_return_code = -41;
                break;
            case -88:
                trpc_return_code = -12;
                break;
            case -87:
                trpc_return_code = -24;
                break;
            case -4:
                trpc_return_code = -99;
                break;
            }
          }
          /*
           ** Unmarshal output buffer
           */
          if (out_bufflen >= 0) {
            /*
             ** trpc_return_code
             */
            trpc_return_code = EFRPCUtility.bufferToint32(outbuff, out_ix,
                                                          trpc_version, server_handle,
                                                          encrypt);
            out_ix+= 4;
            // Exactly four reply bytes are expected; anything else gives -3.
            if (out_ix != out_bufflen) {
              System.err.println("DEV_resume: ERROR: output_index "+ out_ix
                                 + " != output_length "+ out_bufflen);
              trpc_return_code = -3;
            }
          }
      }
      /*
       * * Return trpc_return_code
       */
      return (trpc_return_code);
    }
    /**
     * Non-static worker for resume, bound to the enclosing instance through HarmonyDEV.this.
     */
    public class trpc_nonblocking_DEV_resume extends Thread {
    public trpc_nonblocking_DEV_resume (HarmonyServerHandle serverhandle, int his_device_index, HarmonyNBTicket his_nbticket,
    int his_trpc_use_backwards)
    {
      super("trpc_nonblocking_DEV_resume_thread");
      server_handle = serverhandle;
      device_index= his_device_index;
      nbticket = his_nbticket;
      trpc_use_backwards = his_trpc_use_backwards;
    }
    public void free () {
      server_handle = null;
      nbticket = null;
    }
    /**
     * Posts the code from the blocking method or the bridge, then drops the handle and ticket.
     */
    public void run() {
      int trpc_return_code = 0;
      if (trpc_use_backwards == 0) {
        trpc_return_code = HarmonyDEV.this.trpc_blocking_DEV_resume
          (server_handle,device_index,nbticket);
      } else {
          BridgeDEV bridgeobject = new BridgeDEV();
          trpc_return_code = bridgeobject.resume
              (server_handle, device_index, nbticket);
          bridgeobject = null;
      }
      if (nbticket != null) {
          nbticket.finished(trpc_return_code);
      }
      /*
       * *   Clean up
       */
      free ();
    }
    /**
     * The reference fields start null until the constructor sets them.
     */
    HarmonyServerHandle server_handle = null;
    int device_index;
    HarmonyNBTicket nbticket = null;
    int trpc_use_backwards;
}
    /**
     * Fingerprint state for DEV_printPage, cached per instance.
     */
    private int trpc_blocking_DEV_printPage_fingerprint = -1;
    /**
     * Print a single page
     * 
     **/
    public int printPage(HarmonyServerHandle server_handle, int device_index, int page, HarmonyNBTicket nbticket) {
        // The backwards flag is read from the handle once; a null handle counts as not backwards.
        int trpc_use_backwards = ((server_handle != null) && (server_handle.backwards == true)) ? 1 : 0;
        int trpc_return_code = 0;

        if (trpc_return_code == 0) {
            if (nbticket == null) {
                if (trpc_use_backwards != 0) {
                    BridgeDEV bridgeobject = new BridgeDEV();
                    trpc_return_code = bridgeobject.printPage(server_handle, device_index, page, nbticket);
                    bridgeobject = null;    
                } else {
                    /* * * make a ticket */
                    HarmonyNBTicket blockticket = new HarmonyNBTicket();
                    /* * * spawn a thread */
                    trpc_nonblocking_DEV_printPage thread = new trpc_nonblocking_DEV_printPage(server_handle, device_index, page, blockticket,
                                                                                       trpc_use_backwards);
                    thread.start();
                    /* * * wait for it to finish */
                    blockticket.block();
                    thread = null;
                    /* * * get return code */
                    blockticket.cancel();
                    double[] the_progress = new double[1];
                    int[] the_status = new int[1];
                    int[] the_trpc_return_code = new int[1];

                    // Only the third array is used; it holds the worker's posted code.
                    blockticket.check_progress(the_progress, the_status, the_trpc_return_code);
                    blockticket = null;
                    the_progress = null;    
                    the_status = null;
                    trpc_return_code = the_trpc_return_code[0];
                    the_trpc_return_code = null;
                }
            } else {
                trpc_return_code = 0;
                nbticket.server_handle = server_handle;
                // With a caller ticket, the worker is queued and this method returns 0 without
                // waiting.
                server_handle.addFunction
                    (new trpc_nonblocking_DEV_printPage(server_handle, device_index, page, nbticket, trpc_use_backwards));

            }
        }

        return (trpc_return_code);
    }

  /**
   * Sends DEV_printPage with two int32s and reads one int32 back. The request is 8 bytes: page
   * first, then device index, the reverse of the parameter order.
   */
  public int trpc_blocking_DEV_printPage(HarmonyServerHandle server_handle, int device_index, int page, HarmonyNBTicket nbticket) {
      int in_ix = 0;
      int in_bufflen = 0;
      int out_bufflen = 0;
      int out_ix = 0;
      byte [] inbuff = null;
      byte [] outbuff = null;
      int trpc_return_code = 0;
      HarmonyServerHandle padded_server_handle = server_handle;
        /*
         ** If needed, we look for the client fingerprint:
         * 0 = Can't call
         * 1 = Client fingerprint exists
         * -1 = need to do first call
         * -2 = failed to get fingerprint
         */
      if (trpc_blocking_DEV_printPage_fingerprint == -1 && server_handle != null) {
        trpc_blocking_DEV_printPage_fingerprint = server_handle.trpc_client_fingerprint_lookup
          ("3c81fc5abacc2e733c7f883c499ccb7e", "e14f8590ad85e67caf6a00be6efb536f");
      }
      if (trpc_blocking_DEV_printPage_fingerprint == 0) {
          return(-99);
      } else if (trpc_blocking_DEV_printPage_fingerprint == -2) {
        trpc_blocking_DEV_printPage_fingerprint = -1;
      }
      /*
       ** check input of server handle
       */
      if (server_handle == null) {
        return(-12);
      }
      // The lock covers encoding with this handle's settings and the round trip itself.
      synchronized(padded_server_handle.fish_state_mutex) {
          long fish_counter = EFRPCUtility.getFishCounter(server_handle);
          int trpc_version = server_handle.trpc_version;
          int encrypt = server_handle.encrypt;
          boolean zero_terminator = server_handle.zero_terminator;
          /*
           ** Marshal input data
           */
          /*
           ** page
           */
          in_bufflen += 4;
          /*
           ** device_index
           */
          in_bufflen += 4;
          /*
           ** Make input buff
           */
          if (in_bufflen > 0) {
            inbuff = new byte [in_bufflen];
          } else {
            inbuff = null;
          }
          // page goes at offset 0 and device_index at offset 4; swapping them changes the request.
          EFRPCUtility.int32ToBuffer(inbuff, in_ix, page,
                                     trpc_version,server_handle, encrypt);
          in_ix += 4;
          EFRPCUtility.int32ToBuffer(inbuff, in_ix, device_index,
                                     trpc_version,server_handle, encrypt);
          in_ix += 4;
          if (in_ix != in_bufflen) {
            System.err.println("DEV_printPage: ERROR: input_index "+ in_ix+
                               " != input_length "+ in_bufflen);
          }
          /*** Make status buffer */
          int [] status = new int [1];
          status[0]= 0;
          /** do a check of pending errors. */
          if (false) {
            status[0] = -89;
            outbuff = null;
          }
          // A missing socket skips the call; the code -88 maps to -12.
          if (server_handle.m_socket == null) {
            status[0] = -88;
            outbuff = null;
          }
          /** if status ok, make call */
          if (status[0] == 0) {
            if (trpc_blocking_DEV_printPage_fingerprint == 1) {
                outbuff = server_handle.m_socket.trpc_call("DEV_printPage", inbuff, status,
                                                           trpc_version, 1,
                                                           24,
                                                           server_handle.timeout,
                                                           0,
                                                           fish_counter,
                                                           "match",
                                                           nbticket);
            } else {
                outbuff = server_handle.m_socket.trpc_call("DEV_printPage", inbuff, status,
                                                           trpc_version, 1,
                                                           24,
                                                           server_handle.timeout,
                                                           0,
                                                           fish_counter,
                                                           "e14f8590ad85e67caf6a00be6efb536f",
                                                           nbticket);
            }
          }
          /**
           * * status should now be zero or positive, and outbuff should
           * * _not_ be null
           */
          if (outbuff != null) {
            out_bufflen = outbuff.length;
          } else if (status[0] >= 0) {
            status[0] = -1030;
          }
          /*
           ** Unmarshal status buffer error
           */
          if (status[0] < 0) {
            out_bufflen = status[0];
            // Every listed code has its own case; any other negative code falls to default and
            // gives -100.
            switch (status[0]) {
            case -1027:
                trpc_return_code = -103;
                break;
            case -1030:
                trpc_return_code = -10;
                break;
            case -1035:
                trpc_return_code = -60;
                break;
            default:
                trpc_return_code = -100;
                break;
            case -2:
                trpc_return_code = -2;
                break;
            case -90:
                trpc_return_code = -102;
                break;
            case -89:
                trpc_return_code = -41;
                break;
            case -88:
                trpc_return_code = -12;
                break;
            case -87:
                trpc_return_code = -24;
                break;
            case -4:
                trpc_return_code = -99;
                break;
            }
          }
          /*
           ** Unmarshal output buffer
           */
          if (out_bufflen >= 0) {
            /*
             ** trpc_return_code
             */
            trpc_return_code = EFRPCUtility.bufferToint32(outbuff, out_ix,
                                                          trpc_version, server_handle,
                                                          encrypt);
            out_ix+= 4;
            // A reply of any size other than 4 makes the result -3.
            if (out_ix != out_bufflen) {
              System.err.println("DEV_printPage: ERROR: output_index "+ out_ix
                                 + " != output_length "+ out_bufflen);
              trpc_return_code = -3;
            }
          }
      }
      /*
       * * Return trpc_return_code
       */
      return (trpc_return_code);
    }
    /**
     * Non-static worker for printPage; it keeps device_index and page as ints copied at
     * construction.
     */
    public class trpc_nonblocking_DEV_printPage extends Thread {
    public trpc_nonblocking_DEV_printPage (HarmonyServerHandle serverhandle, int his_device_index, int his_page, HarmonyNBTicket his_nbticket,
    int his_trpc_use_backwards)
    {
      super("trpc_nonblocking_DEV_printPage_thread");
      server_handle = serverhandle;
      device_index= his_device_index;
      page= his_page;
      nbticket = his_nbticket;
      trpc_use_backwards = his_trpc_use_backwards;
    }
    public void free () {
      server_handle = null;
      nbticket = null;
    }
    /**
     * The blocking method is reached through HarmonyDEV.this, so no stored reference to the
     * instance is needed.
     */
    public void run() {
      int trpc_return_code = 0;
      if (trpc_use_backwards == 0) {
        trpc_return_code = HarmonyDEV.this.trpc_blocking_DEV_printPage
          (server_handle,device_index,page,nbticket);
      } else {
          BridgeDEV bridgeobject = new BridgeDEV();
          trpc_return_code = bridgeobject.printPage
              (server_handle, device_index, page, nbticket);
          bridgeobject = null;
      }
      if (nbticket != null) {
          nbticket.finished(trpc_return_code);
      }
      /*
       * *   Clean up
       */
      free ();
    }
    /**
     * page sits beside device_index and is passed to the blocking method in the same order as the
     * constructor arguments.
     */
    HarmonyServerHandle server_handle = null;
    int device_index;
    int page;
    HarmonyNBTicket nbticket = null;
    int trpc_use_backwards;
}
   /**
    * Static worker for printAlignmentPage. It keeps a final reference to its HarmonyDEV and the
    * caller's string arrays until run ends.
    */
   public static class trpc_nonblocking_DEV_printAlignmentPage extends Thread {
      public trpc_nonblocking_DEV_printAlignmentPage(  HarmonyDEV dev, HarmonyServerHandle server_handle,  int device_index,  byte[] tray_name,  int duplex,  byte[]  pageSize,  HarmonyNBTicket nbticket, int trpc_use_backwards)
      {
         super("trpc_nonblocking_DEV_printAlignmentPage_thread");
         this.dev = dev;
         tray_name_is_null = 0;
         pageSize_is_null = 0;
         this.server_handle = server_handle;
         this.device_index = device_index;
         this.tray_name =  tray_name;
         this.duplex = duplex;
         this.pageSize =  pageSize;
         this.nbticket = nbticket;
         this.trpc_use_backwards = trpc_use_backwards;
      }
      public void free() {
       // Drop the references held by this thread.
         server_handle = null;
         tray_name = null;
         pageSize = null;
         nbticket = null;
      }
      /**
       * The result is posted before free, so the ticket is still set when finished is called.
       */
      public void run() {
         int trpc_blocking_DEV_printAlignmentPage_result = 0;
         if (trpc_use_backwards == 0) {
          // Call the blocking version directly.
            trpc_blocking_DEV_printAlignmentPage_result = dev.trpc_blocking_DEV_printAlignmentPage(server_handle, device_index, tray_name, duplex, pageSize, nbticket);
         } else {
          // Call through the backwards-compatible bridge.
            trpc_blocking_DEV_printAlignmentPage_result = new BridgeDEV().printAlignmentPage(server_handle, device_index, tray_name, duplex, pageSize, nbticket);
         }
         if (nbticket != null) {
            nbticket.finished (trpc_blocking_DEV_printAlignmentPage_result);
         }
         free();
      }
      HarmonyServerHandle server_handle;  int device_index;  byte[] tray_name;  int tray_name_is_null;  int duplex;  byte[]  pageSize;  int pageSize_is_null;  HarmonyNBTicket nbticket;
      int trpc_use_backwards;
      private final HarmonyDEV dev;
   }
   /**
    * Public wrapper. trpc_error_would_block is 0, so the outer branch always runs. With a ticket
    * the worker is queued on the handle; without one, either the bridge or a waiting worker gives
    * the result.
    */
   public int printAlignmentPage( HarmonyServerHandle server_handle,  int device_index,  byte[] tray_name,  int duplex,  byte[]  pageSize,  HarmonyNBTicket nbticket){
      int trpc_blocking_DEV_printAlignmentPage_result = 0;
      int trpc_use_backwards = 0;
      byte trpc_error_would_block = 0;
    // Use the bridge when the server handle asks for backwards compatibility.
      if (server_handle != null && server_handle.backwards == true) {
         trpc_use_backwards = 1;
      }
      if (trpc_error_would_block == 0) {
       // Without a ticket the call blocks until the result is known.
         if (nbticket == null) {
            if (trpc_use_backwards != 0) {
             // Blocking call through the bridge.
               trpc_blocking_DEV_printAlignmentPage_result = new BridgeDEV().printAlignmentPage(server_handle, device_index, tray_name, duplex, pageSize, nbticket);
            } else {
             // Run the worker thread and wait on a temporary ticket for its result.
               HarmonyNBTicket tmp_ticket = new HarmonyNBTicket();
               trpc_nonblocking_DEV_printAlignmentPage new_thread = new trpc_nonblocking_DEV_printAlignmentPage( this, server_handle, device_index, tray_name, duplex, pageSize, tmp_ticket, trpc_use_backwards);
               new_thread.start();
               // The private ticket is finished by the worker; block returns once that happens,
               // and the value is then read back.
               tmp_ticket.block();
               tmp_ticket.cancel();
               double [] progress_helper = new double [1];
               int [] error = new int [1];
               int [] value = new int [1];
               tmp_ticket.check_progress( progress_helper, error, value );
               progress_helper = null;
               trpc_blocking_DEV_printAlignmentPage_result = value [0];
            }
         } else {
          // Non-blocking call: queue the work on the server handle and return at once.
            trpc_blocking_DEV_printAlignmentPage_result = 0;
            nbticket.server_handle = server_handle;
            // addFunction is called on server_handle, so this branch needs a non-null handle.
            server_handle.addFunction( new trpc_nonblocking_DEV_printAlignmentPage( this, server_handle, device_index, tray_name, duplex, pageSize, nbticket, trpc_use_backwards));
         }
      }
      return trpc_blocking_DEV_printAlignmentPage_result;
   }
   /**
    * Fingerprint state for DEV_printAlignmentPage, cached per instance.
    */
   private int trpc_blocking_DEV_printAlignmentPage_fingerprint = -1;
   /**
    * Sends the page size string, duplex, the tray name string and the device index, in that order,
    * and reads back one int32 status. Each string is sent as a presence byte followed by its bytes
    * and a terminator. The handle is checked before the fingerprint lookup.
    */
   public int trpc_blocking_DEV_printAlignmentPage(  HarmonyServerHandle handle,  int device_index,  byte[] tray_name,  int duplex,  byte[]  pageSize,  HarmonyNBTicket ticket) {
      int input_index = 0, input_length = 0;
      int output_index = 0, output_length = 0;
      boolean have_error = false;
      byte[] input = null, output = null;
      int result = 0;
      int trpc_version = 0;
    // Create a local reference of the server handle.
      HarmonyServerHandle handle_local = handle;
    // Create a local variable to save the fish_state.
      long fish_state_local = 0;
    // This function needs a valid server handle.
      if (handle == null) {
       // Immediately return. No need to free any previously allocated memory.
         return -12;
      }
    // Look up the client fingerprint once and cache it.
      if (trpc_blocking_DEV_printAlignmentPage_fingerprint == -1) {
         trpc_blocking_DEV_printAlignmentPage_fingerprint = handle.trpc_client_fingerprint_lookup("319757277df2da0712944d2a9660edad", "d5393766dad7a3a4f191137a891cc629");
      }
      if (trpc_blocking_DEV_printAlignmentPage_fingerprint == 0) {
         return -99;
      }
      if (trpc_blocking_DEV_printAlignmentPage_fingerprint == -2) {
         trpc_blocking_DEV_printAlignmentPage_fingerprint = -1;
      }
    // Hold the fish-state mutex so that each call gets its own fish state.
      synchronized(handle_local.fish_state_mutex) {
         // The counter, version and encrypt mode are read once under the lock and used for every
         // field.
         fish_state_local = com.brirolor.harmony_core.EFRPCUtility.getFishCounter(handle_local);
         trpc_version = handle_local.trpc_version;
         int encrypt = handle_local.encrypt;

      //Figure out input size: each string is a tag byte, plus its bytes and a terminator when present
         input_length += 0 + 4;
         // Example: with bytestrlen returning 5 for tray_name and 2 for pageSize, the request is 4
         // + 1 + 6 + 4 + 1 + 3, which is 19 bytes.
         input_length += 1;
         if (tray_name != null)
            input_length += EFRPCUtility.bytestrlen(tray_name) + 1;
         input_length += 0 + 4;
         input_length += 1;
         if (pageSize != null)
            input_length += EFRPCUtility.bytestrlen(pageSize) + 1;
      // If we have a buffer of data, allocate it.
         if (input_length > 0)
            input = new byte[ input_length ];
      //Put values into the input buffer  st_string
         if (pageSize == null) {
            // A null page size is sent as a single 0 byte with no terminator.
            input[input_index++] = 0;
         } else {
            input[input_index++] = 16;
            // Only the bytes counted by bytestrlen are copied; the terminator is written
            // separately below.
            int current_string_length = EFRPCUtility.bytestrlen(pageSize);
            System.arraycopy(pageSize,0,input,input_index,current_string_length);

            // With version 10 or later and encrypt 1, the terminator is written first and then
            // every byte, including the terminator, goes through encryptByte. Otherwise the
            // terminator is appended in clear. Both paths advance the index by length + 1.
            if (trpc_version >= 10 && encrypt == 1) {
               input[input_index + current_string_length] = 0;

               for (int i = input_index ; i < input_index + current_string_length + 1;i++) {
                  input[i] = EFRPCUtility.encryptByte(input[i], handle_local);
               }
               input_index += (current_string_length + 1);
            } else {
               input_index += current_string_length;
               input[input_index++] = 0;
            }
         }
      //Put values into the input buffer  st_int

         EFRPCUtility.int32ToBuffer(input, input_index,duplex, trpc_version, handle_local, encrypt);

         // duplex sits between the two strings, so the string lengths decide its offset.
         input_index += 0 + 4;
      //Put values into the input buffer  st_string
         if (tray_name == null) {
            input[input_index++] = 0;
         } else {
            input[input_index++] = 16;
            int current_string_length = EFRPCUtility.bytestrlen(tray_name);
            System.arraycopy(tray_name,0,input,input_index,current_string_length);

            // The tray name is encoded the same way as the page size: tag, bytes, terminator, and
            // encryption when version and encrypt mode call for it.
            if (trpc_version >= 10 && encrypt == 1) {
               input[input_index + current_string_length] = 0;

               for (int i = input_index ; i < input_index + current_string_length + 1;i++) {
                  input[i] = EFRPCUtility.encryptByte(input[i], handle_local);
               }
               input_index += (current_string_length + 1);
            } else {
               input_index += current_string_length;
               input[input_index++] = 0;
            }
         }
      //Put values into the input buffer  st_int

         EFRPCUtility.int32ToBuffer(input, input_index,device_index, trpc_version, handle_local, encrypt);

         // After the device index the position must equal the computed length; a mismatch is only
         // printed and the call still goes ahead.
         input_index += 0 + 4;
         if (input_index != input_length)
            				System.err.println("DEV_printAlignmentPage: ERROR: input_index " + input_index + " != input_length " + input_length);
         int [] error = new int[1];
         error[ 0 ] = 0;
         if (have_error)
         {
            error[ 0 ] = -89;
            output = null;
         }
         // A missing socket sets -88, which the mapping turns into -12.
         if (handle_local.m_socket == null)
         {
            error[ 0 ] = -88;
            output = null;
         }
         if ( error[ 0 ] == 0 ) {
            if (trpc_blocking_DEV_printAlignmentPage_fingerprint == 1) {
               output = handle_local.m_socket.trpc_call("DEV_printAlignmentPage", input, error, trpc_version, 1, 24, handle_local.timeout, 0, fish_state_local, "match", ticket);
            } else {
               output = handle_local.m_socket.trpc_call("DEV_printAlignmentPage", input, error, trpc_version, 1, 24, handle_local.timeout, 0, fish_state_local, "d5393766dad7a3a4f191137a891cc629", ticket);
            }
         }
      // A missing reply without an error code is reported as its own error.
         if ( output != null )
            		output_length = output.length;
         else if ( error [ 0 ] >= 0)
            		error [ 0 ] = -1030;
         if ( error [ 0 ] < 0)
         {
          // Map the transport error to the status returned to the caller.
            output_length = error[0];
            // The raw transport code is copied into result and then replaced by its mapped value,
            // so -2 stays -2 and -88 becomes -12.
            result = error[0];
            if ( result == -2 )
            		result = -2;
            else
               if ( result == -4 )
                  result = -99;
               else
                  if ( result == -90 )
                     result = -102;
                  else
                     if ( result == -1027 )
                        result = -103;
                     else
                        if ( result == -1030 )
                           result = -10;
                        else
                           if ( result == -1035 )
                              result = -60;
                           else
                              if ( result == -89 )
                                       result = -41;
                              else
                                    if ( result == -88 )
                                       result = -12;
                                    else
                                       if ( result == -87 )
                                          result = -24;
                                       else
                                          result = -100;
         }

         if (output_length >= 0) {
         // Read the returned status.
            result = EFRPCUtility.bufferToint32(output, output_index, trpc_version, handle_local, encrypt);
            // A reply of anything other than four bytes makes the result -3.
            output_index += 4;
           		if (output_index != output_length) {
           			System.err.println( "DEV_printAlignmentPage: ERROR: output_index " + output_index + " != output_length " + output_length );
           			result = -3;
           		}
         }
      }
      return result;
   }
   /**
    * Worker for getPageName. It calls trpc_blocking_DEV_getPageName, which tries the server and
    * then the local table, or BridgeDEV when the flag is nonzero.
    */
   public static class trpc_nonblocking_DEV_getPageName extends Thread {
      public trpc_nonblocking_DEV_getPageName(  HarmonyDEV dev, HarmonyServerHandle server_handle,  int page,  byte[][] page_key,  HarmonyNBTicket nbticket, int trpc_use_backwards)
      {
         super("trpc_nonblocking_DEV_getPageName_thread");
         this.dev = dev;
         page_key_is_null = 0;
         this.server_handle = server_handle;
         this.page = page;
         this.page_key =  page_key;
         this.nbticket = nbticket;
         this.trpc_use_backwards = trpc_use_backwards;
      }
      public void free() {
       // Drop the references held by this thread.
         server_handle = null;
         page_key = null;
         nbticket = null;
      }
      /**
       * page_key is the caller's holder; the name is written into it before finished is called.
       */
      public void run() {
         int trpc_blocking_DEV_getPageName_result = 0;
         if (trpc_use_backwards == 0) {
          // Call the blocking version directly.
            trpc_blocking_DEV_getPageName_result = dev.trpc_blocking_DEV_getPageName(server_handle, page, page_key, nbticket);
         } else {
          // Call through the backwards-compatible bridge.
            trpc_blocking_DEV_getPageName_result = new BridgeDEV().getPageName(server_handle, page, page_key, nbticket);
         }
         if (nbticket != null) {
            nbticket.finished (trpc_blocking_DEV_getPageName_result);
         }
         free();
      }
      HarmonyServerHandle server_handle;  int page;  byte[][] page_key;  int page_key_is_null;  HarmonyNBTicket nbticket;
      int trpc_use_backwards;
      private final HarmonyDEV dev;
   }
   /**
    * Public wrapper. Unlike most wrappers, with a ticket it starts the worker directly instead of
    * queuing it on the handle. Without a ticket it waits for trpc_blocking_DEV_getPageName's
    * result.
    */
   public int getPageName( HarmonyServerHandle server_handle,  int page,  byte[][] page_key,  HarmonyNBTicket nbticket){
      int trpc_blocking_DEV_getPageName_result = 0;
      int trpc_use_backwards = 0;
      byte trpc_error_would_block = 0;
    // Use the bridge when the server handle asks for backwards compatibility.
      if (server_handle != null && server_handle.backwards == true) {
         trpc_use_backwards = 1;
      }
      if (trpc_error_would_block == 0) {
       // Without a ticket the call blocks until the result is known.
         if (nbticket == null) {
            if (trpc_use_backwards != 0) {
             // Blocking call through the bridge.
               trpc_blocking_DEV_getPageName_result = new BridgeDEV().getPageName(server_handle, page, page_key, nbticket);
            } else {
             // Run the worker thread and wait on a temporary ticket for its result.
               HarmonyNBTicket tmp_ticket = new HarmonyNBTicket();
               // The worker gets a private ticket so this thread can wait for it and read its
               // status.
               trpc_nonblocking_DEV_getPageName new_thread = new trpc_nonblocking_DEV_getPageName( this, server_handle, page, page_key, tmp_ticket, trpc_use_backwards);
               new_thread.start();
               tmp_ticket.block();
               tmp_ticket.cancel();
               double [] progress_helper = new double [1];
               int [] error = new int [1];
               int [] value = new int [1];
               tmp_ticket.check_progress( progress_helper, error, value );
               progress_helper = null;
               trpc_blocking_DEV_getPageName_result = value [0];
            }
         } else {
          // Non-blocking call: start the worker thread and return at once.
            trpc_blocking_DEV_getPageName_result = 0;
            nbticket.server_handle = server_handle;
            // The worker runs on its own thread, so page_key[0] is filled only after it finishes.
            new trpc_nonblocking_DEV_getPageName ( this, server_handle, page, page_key, nbticket, trpc_use_backwards).start() ;
         }
      }
      return trpc_blocking_DEV_getPageName_result;
   }
   /**
    * Request: a presence byte for the page_key holder and then the int32 page, 5 bytes in all.
    * Reply: the int32 return value and an optional string stored in page_key[0]. A null holder
    * ends the call with -41, and the handle is checked before the lookup.
    */
   public int trpc_physical_trpc_blocking_DEV_getPageName(  HarmonyServerHandle handle,  int page,  byte[][] page_key,  HarmonyNBTicket ticket) {
      int input_index = 0, input_length = 0;
      int output_index = 0, output_length = 0;
      boolean have_error = false;
      byte[] input = null, output = null;
      int result = 0;
      int trpc_version = 0;
    // Create a local reference of the server handle.
      HarmonyServerHandle handle_local = handle;
    // Create a local variable to save the fish_state.
      long fish_state_local = 0;
    // This function needs a valid server handle.
      if (handle == null) {
       // Immediately return. No need to free any previously allocated memory.
         return -12;
      }
    // Look up the client fingerprint once and cache it.
      if (trpc_blocking_DEV_getPageName_fingerprint == -1) {
         trpc_blocking_DEV_getPageName_fingerprint = handle.trpc_client_fingerprint_lookup("26850609661172c3b441eb07e4827edf", "d570a785f032871fc644c0daa879f6ae");
      }
      if (trpc_blocking_DEV_getPageName_fingerprint == 0) {
         return -99;
      }
      if (trpc_blocking_DEV_getPageName_fingerprint == -2) {
         trpc_blocking_DEV_getPageName_fingerprint = -1;
      }
    // Hold the fish-state mutex so that each call gets its own fish state.
      synchronized(handle_local.fish_state_mutex) {
         // The counter and connection settings are read once, inside the lock, for both encoding
         // and decoding.
         fish_state_local = com.brirolor.harmony_core.EFRPCUtility.getFishCounter(handle_local);
         trpc_version = handle_local.trpc_version;
         int encrypt = handle_local.encrypt;
         boolean zero_terminator = handle_local.zero_terminator;

      //Figure out input size: the page number and a tag byte for the page_key holder
         input_length += 0 + 4;
         input_length += 1;
      // If we have a buffer of data, allocate it.
         if (input_length > 0)
            input = new byte[ input_length ];
      // A missing holder cannot receive the page name, so the call is refused.
         if (page_key == null) {
            // A null holder sets have_error, so the -89 below stops the call after the request is
            // built.
            have_error = true;
            input[input_index++] = 0;
         } else {
            input[input_index++] = 16;
         }
      //Put values into the input buffer  st_int

         EFRPCUtility.int32ToBuffer(input, input_index,page, trpc_version, handle_local, encrypt);

         // The page number ends the request at position 5, which the length check expects.
         input_index += 0 + 4;
         if (input_index != input_length)
            				System.err.println("DEV_getPageName: ERROR: input_index " + input_index + " != input_length " + input_length);
         int [] error = new int[1];
         error[ 0 ] = 0;
         if (have_error)
         {
            // -89 keeps trpc_call from running and later maps to -41.
            error[ 0 ] = -89;
            output = null;
         }
         if (handle_local.m_socket == null)
         {
            error[ 0 ] = -88;
            output = null;
         }
         if ( error[ 0 ] == 0 ) {
            if (trpc_blocking_DEV_getPageName_fingerprint == 1) {
               output = handle_local.m_socket.trpc_call("DEV_getPageName", input, error, trpc_version, 1, 24, handle_local.timeout, 0, fish_state_local, "match", ticket);
            } else {
               output = handle_local.m_socket.trpc_call("DEV_getPageName", input, error, trpc_version, 1, 24, handle_local.timeout, 0, fish_state_local, "d570a785f032871fc644c0daa879f6ae", ticket);
            }
         }
      // A missing reply without an error code is reported as its own error.
         if ( output != null )
            		output_length = output.length;
         else if ( error [ 0 ] >= 0)
            		error [ 0 ] = -1030;
         if ( error [ 0 ] < 0)
         {
          // Map the transport error to the status returned to the caller.
            output_length = error[0];
            // The raw code is replaced by its mapped value; for example -1035 becomes -60.
            result = error[0];
            if ( result == -2 )
            		result = -2;
            else
               if ( result == -4 )
                  result = -99;
               else
                  if ( result == -90 )
                     result = -102;
                  else
                     if ( result == -1027 )
                        result = -103;
                     else
                        if ( result == -1030 )
                           result = -10;
                        else
                           if ( result == -1035 )
                              result = -60;
                           else
                              if ( result == -89 )
                                       result = -41;
                              else
                                    if ( result == -88 )
                                       result = -12;
                                    else
                                       if ( result == -87 )
                                          result = -24;
                                       else
                                          result = -100;
         }

         if (output_length >= 0) {
         // Read the returned status, then the page name.
            result = EFRPCUtility.bufferToint32(output, output_index, trpc_version, handle_local, encrypt);
            // The first int32 is the status that trpc_blocking_DEV_getPageName compares with -100.
            output_index += 4;

            if (page_key != null) {
				byte is_null = output[output_index++];
				// A zero presence byte sets page_key[0] to null, and no string bytes follow.
				if (is_null == 0) {
					page_key [ 0 ] = null;
				} else {
					int [] length_helper = new int [ 1 ];
					// The consumed length moves the index to the end of the reply, if the server
					// sent exactly one string.
					page_key[ 0 ] = EFRPCUtility.bufferToString(output, output_index, zero_terminator, trpc_version, handle_local, length_helper, encrypt);
					output_index += length_helper [ 0 ];
				}
            } else if (output[output_index++] != 0) {
               output_index += (new int[1])[0];
            }
           		if (output_index != output_length) {
           			System.err.println( "DEV_getPageName: ERROR: output_index " + output_index + " != output_length " + output_length );
           			result = -3;
           		}
         }
      }
      return result;
   }
   /**
    * Fingerprint state for DEV_getPageName, cached per instance.
    */
   private int trpc_blocking_DEV_getPageName_fingerprint = -1;
   /**
    * Worker queued by trpc_physical_DEV_getPageName. It runs the physical call and posts its
    * status. With a nonzero flag it would post 0 without a call, but the only caller in this class
    * passes 0.
    */
   public static class trpc_physical_trpc_nonblocking_DEV_getPageName extends Thread {
      public trpc_physical_trpc_nonblocking_DEV_getPageName(  HarmonyDEV dev, HarmonyServerHandle server_handle,  int page,  byte[][] page_key,  HarmonyNBTicket nbticket, int trpc_use_backwards)
      {
         super("trpc_physical_trpc_nonblocking_DEV_getPageName_thread");
         this.dev = dev;
         page_key_is_null = 0;
         this.server_handle = server_handle;
         this.page = page;
         this.page_key =  page_key;
         this.nbticket = nbticket;
         this.trpc_use_backwards = trpc_use_backwards;
      }
      public void free() {
       // Drop the references held by this thread.
         server_handle = null;
         page_key = null;
         nbticket = null;
      }
      public void run() {
         int trpc_physical_DEV_getPageName_result = 0;
         if (trpc_use_backwards == 0) {
            trpc_physical_DEV_getPageName_result = dev.trpc_physical_trpc_blocking_DEV_getPageName(server_handle, page, page_key, nbticket);
         }
         if (nbticket != null) {
            nbticket.finished (trpc_physical_DEV_getPageName_result);
         }
         free();
      }
      HarmonyServerHandle server_handle;  int page;  byte[][] page_key;  int page_key_is_null;  HarmonyNBTicket nbticket;
      int trpc_use_backwards;
      private final HarmonyDEV dev;
   }
   /**
    * Always goes through addFunction, since trpc_use_backwards is fixed at 0 here. Without a
    * ticket it blocks and returns the posted status, which trpc_blocking_DEV_getPageName then
    * compares with -100.
    */
   public int trpc_physical_DEV_getPageName( HarmonyServerHandle server_handle,  int page,  byte[][] page_key,  HarmonyNBTicket nbticket){
      int trpc_physical_DEV_getPageName_result = 0;
      int trpc_use_backwards = 0;
      byte trpc_error_would_block = 0;
      if (trpc_error_would_block == 0) {
       // Without a ticket the call blocks until the result is known.
         if (nbticket == null) {
            if (trpc_use_backwards == 0) {
             // Queue the worker on the server handle and wait on a temporary ticket for its result.
               HarmonyNBTicket tmp_ticket = new HarmonyNBTicket();
               trpc_physical_trpc_nonblocking_DEV_getPageName new_thread = new trpc_physical_trpc_nonblocking_DEV_getPageName( this, server_handle, page, page_key, tmp_ticket, trpc_use_backwards);
               // Queued on the handle, so server_handle must be non-null; block returns once the
               // queued worker has posted.
               server_handle.addFunction(new_thread);
               tmp_ticket.block();
               tmp_ticket.cancel();
               double [] progress_helper = new double [1];
               int [] error = new int [1];
               int [] value = new int [1];
               tmp_ticket.check_progress( progress_helper, error, value );
               progress_helper = null;
               trpc_physical_DEV_getPageName_result = value [0];
            }
         } else {
          // Non-blocking call: queue the work on the server handle and return at once.
            trpc_physical_DEV_getPageName_result = 0;
            // With a caller ticket, the queued worker posts to it and this method returns 0 at
            // once.
            nbticket.server_handle = server_handle;
            server_handle.addFunction( new trpc_physical_trpc_nonblocking_DEV_getPageName( this, server_handle, page, page_key, nbticket, trpc_use_backwards));
         }
      }
      return trpc_physical_DEV_getPageName_result;
   }
   /**
    * Worker for getAvailablePages. It runs trpc_blocking_DEV_getAvailablePages, which may fall
    * back to the feature list, or BridgeDEV.
    */
   public static class trpc_nonblocking_DEV_getAvailablePages extends Thread {
      public trpc_nonblocking_DEV_getAvailablePages(  HarmonyDEV dev, HarmonyServerHandle server_handle,  int[][] page_list,  int[] num_pages,  HarmonyNBTicket nbticket, int trpc_use_backwards)
      {
         super("trpc_nonblocking_DEV_getAvailablePages_thread");
         this.dev = dev;
         page_list_is_null = 0;
         num_pages_is_null = 0;
         this.server_handle = server_handle;
         this.page_list =  page_list;
         this.num_pages =  num_pages;
         this.nbticket = nbticket;
         this.trpc_use_backwards = trpc_use_backwards;
      }
      /**
       * Only the handle and ticket are dropped; page_list and num_pages stay, because they are the
       * caller's outputs.
       */
      public void free() {
       // Drop the references held by this thread.
         server_handle = null;
         nbticket = null;
      }
      public void run() {
         int trpc_blocking_DEV_getAvailablePages_result = 0;
         if (trpc_use_backwards == 0) {
          // Call the blocking version directly.
            trpc_blocking_DEV_getAvailablePages_result = dev.trpc_blocking_DEV_getAvailablePages(server_handle, page_list, num_pages, nbticket);
         } else {
          // Call through the backwards-compatible bridge.
            trpc_blocking_DEV_getAvailablePages_result = new BridgeDEV().getAvailablePages(server_handle, page_list, num_pages, nbticket);
         }
         if (nbticket != null) {
            nbticket.finished (trpc_blocking_DEV_getAvailablePages_result);
         }
         free();
      }
      HarmonyServerHandle server_handle;  int[][] page_list;  int page_list_is_null;  int[] num_pages;  int num_pages_is_null;  HarmonyNBTicket nbticket;
      int trpc_use_backwards;
      private final HarmonyDEV dev;
   }
   /**
    * Public wrapper. As with getPageName, a caller ticket makes the worker start on its own thread
    * instead of being queued.
    */
   public int getAvailablePages( HarmonyServerHandle server_handle,  int[][] page_list,  int[] num_pages,  HarmonyNBTicket nbticket){
      int trpc_blocking_DEV_getAvailablePages_result = 0;
      int trpc_use_backwards = 0;
      byte trpc_error_would_block = 0;
    // Use the bridge when the server handle asks for backwards compatibility.
      if (server_handle != null && server_handle.backwards == true) {
         trpc_use_backwards = 1;
      }
      if (trpc_error_would_block == 0) {
       // Without a ticket the call blocks until the result is known.
         if (nbticket == null) {
            if (trpc_use_backwards != 0) {
             // Blocking call through the bridge.
               trpc_blocking_DEV_getAvailablePages_result = new BridgeDEV().getAvailablePages(server_handle, page_list, num_pages, nbticket);
            } else {
             // Run the worker thread and wait on a temporary ticket for its result.
               HarmonyNBTicket tmp_ticket = new HarmonyNBTicket();
               // The private ticket is finished by the worker, after which the posted status is
               // read back.
               trpc_nonblocking_DEV_getAvailablePages new_thread = new trpc_nonblocking_DEV_getAvailablePages( this, server_handle, page_list, num_pages, tmp_ticket, trpc_use_backwards);
               new_thread.start();
               tmp_ticket.block();
               tmp_ticket.cancel();
               double [] progress_helper = new double [1];
               int [] error = new int [1];
               int [] value = new int [1];
               tmp_ticket.check_progress( progress_helper, error, value );
               progress_helper = null;
               trpc_blocking_DEV_getAvailablePages_result = value [0];
            }
         } else {
          // Non-blocking call: start the worker thread and return at once.
            trpc_blocking_DEV_getAvailablePages_result = 0;
            nbticket.server_handle = server_handle;
            // The worker fills page_list[0] and num_pages[0] later and posts the status to
            // nbticket.
            new trpc_nonblocking_DEV_getAvailablePages ( this, server_handle, page_list, num_pages, nbticket, trpc_use_backwards).start() ;
         }
      }
      return trpc_blocking_DEV_getAvailablePages_result;
   }

    /**
     *  Thread that runs the blocking DEV_getAvailablePages call and reports
     *  the result on its ticket.
     */
    public static class trpc_physical_trpc_nonblocking_DEV_getAvailablePages extends Thread
    {
		HarmonyServerHandle server_handle;
		int[][] page_list;
		int		page_list_is_null;
		int[] num_pages;
		int		num_pages_is_null;
		HarmonyNBTicket nbticket;
		int	trpc_use_backwards;
		private final HarmonyDEV outer;

		public trpc_physical_trpc_nonblocking_DEV_getAvailablePages(HarmonyDEV outer, HarmonyServerHandle server_handle,	/* I */
									int[][] page_list,   	/* O */
									int[] num_pages, 	/* O */
									HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_physical_trpc_nonblocking_DEV_getAvailablePages_thread");
            this.outer = outer;
			// clear out the flags
			page_list_is_null = 0;
			num_pages_is_null = 0;
			// set the arguments
			this.server_handle = server_handle;
			this.page_list = page_list;
			this.num_pages = num_pages;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free()
		{
			// release the handle and the ticket
			this.server_handle = null;
			this.nbticket = null;
		}

		/**
		 * The result is posted before free clears the ticket, so the waiting side can read it.
		 */
		public void run()
		{
			int result = 0;

		    if( trpc_use_backwards == 0 ) {
				result = outer.trpc_physical_trpc_blocking_DEV_getAvailablePages(this.server_handle, this.page_list, this.num_pages, this.nbticket);
			}

			// report the result on the ticket
			if( this.nbticket != null ) { this.nbticket.finished(result); }

			this.free();
		}
    }


/**
 * Request: presence bytes for num_pages and then page_list. Reply: the return value, an optional
 * count and an optional list of that many int32 page ids. page_list is required. num_pages may be
 * null, but then a present list is refused with -3.
 */
public int trpc_physical_trpc_blocking_DEV_getAvailablePages(HarmonyServerHandle server_handle,	// I
			   int[][] page_list,   // O
			   int[] num_pages, // O
							   	HarmonyNBTicket nbticket
							)
        {
		// fingerprint of this method and of its contract, checked against the server
        String fish_fingerprint = "460cfed7fa40eeebfbfbbec53c544144";	// Fish checksum
        String fish_contract    = "b96e4749d89387223e976779c72e7ae9";	// Fingerprint of the contract that this function should walk upon

		if( trpc_blocking_DEV_getAvailablePages_fingerprint == -1 ) { trpc_blocking_DEV_getAvailablePages_fingerprint = server_handle.trpc_client_fingerprint_lookup(fish_fingerprint, fish_contract); }
		if( trpc_blocking_DEV_getAvailablePages_fingerprint == 0 ) { return -99; }
		if( trpc_blocking_DEV_getAvailablePages_fingerprint == -2 ) { trpc_blocking_DEV_getAvailablePages_fingerprint = -1; }

		int _returnObject = 0;
		if( server_handle == null ) {
			return -12;
		} else {
			// The lock keeps the counter read and the send paired with each other for this handle.
			synchronized( server_handle.fish_state_mutex )
			{
				long fishCounter = EFRPCUtility.getFishCounter(server_handle);
				int  trpc_version = server_handle.trpc_version; 
				int  encrypt = server_handle.encrypt;
				boolean zero_terminator = server_handle.zero_terminator;

				int input_index = 0;
				int output_index = 0;

				// one null flag byte for each output parameter
				int inputLength = 0;
				// One byte for each of the two presence flags; the request has no other content.
				inputLength++;
				inputLength++;
				
				byte[] _input = null;
				byte[] _output = null;
				int invalidParameter = 0;
				if (inputLength > 0) {
					_input = new byte[inputLength];
				}

                // encode whether num_pages is null
                if (num_pages == null) {
	                _input[input_index++] = (byte) 0;
                } else {
	                // The count flag goes first, then the list flag, the same order in which the
	                // reply is read.
	                _input[input_index++] = (byte) 0x10;
                }
                // encode whether page_list is null
            	if( page_list == null ) {
            		// A null page_list stops the call with -89, which maps to -41, after both
            		// flags are written.
            		invalidParameter = 1;
                	_input[input_index++] = (byte) 0;
            	} else {
                	_input[input_index++] = (byte) 0x10;
			    }

				if( input_index != inputLength ) { System.err.println("DEV_getAvailablePages: ERROR: input_index "+input_index+" != input_length "+inputLength);  }

		 		int dataToSend = 0;

		 		// initialize the errCode to zero
		 		int errCode[] = new int[1];
		 		errCode[0] = 0;
	
				// page_list must not be null
				if (invalidParameter != 0) {
					errCode[0] = -89; _output = null; 
				}
				// check if the socket is null
				if (server_handle.m_socket == null) {
					// A missing socket overrides the argument error, because its -88 is written
					// afterwards.
					errCode[0] = -88; _output = null; 
				}
				// if no errors, process the command
				if (errCode[0] == 0) { 
					if (trpc_blocking_DEV_getAvailablePages_fingerprint == 1) { _output = server_handle.m_socket.trpc_call("DEV_getAvailablePages", _input, errCode, trpc_version, 1, 0x18, server_handle.timeout, 0 , fishCounter, "match", nbticket); }
					else { _output = server_handle.m_socket.trpc_call("DEV_getAvailablePages", _input, errCode, trpc_version, 1, 0x18, server_handle.timeout, 0 , fishCounter, fish_contract, nbticket); }
				}
				if (_output != null) { 
					dataToSend = _output.length; 
				} else if( errCode[0] >= 0 ) {
				    errCode[0] = -1030;
				}
				
				// map a negative transport error onto the API's error code
				if( errCode[0] < 0 ) { 
					// The negative code becomes the length so that decoding is skipped, and the
					// switch sets the return value.
					dataToSend = errCode[0]; 
					switch(dataToSend) {
						case -2 : _returnObject = -2; break;
						case -4 : _returnObject = -99; break;
						case -90 : _returnObject = -102; break;
						case -1027 : _returnObject = -103; break;
						case -1030 : _returnObject = -10; break;
						case -1035 : _returnObject = -60; break;
						case -89 : _returnObject = -41; break;
						case -88 : _returnObject = -12; break;
						case -87 : _returnObject = -24; break;
						default : _returnObject = -100; break;
					}
				}
	
				// if there is errorcode, don't process the call:
				if (dataToSend >= 0) {
					// retrieve the return value
					_returnObject = EFRPCUtility.bufferToint32( _output, output_index, trpc_version , server_handle, encrypt);output_index += 4;

					// get the num_pages optional parameter
					if (num_pages != null) {
						// test for null, update output index
						if (_output[output_index++] == 0) {
							// Clearing the local reference leaves the caller's array alone; the
							// list check below then treats the count as missing.
							num_pages = null;
						} else {
							num_pages[0] = EFRPCUtility.bufferToint32( _output, output_index, trpc_version , server_handle, encrypt);output_index += 4;
						}
					} else {
						if (_output[output_index++] == 0) {
							; // do nothing
						} else {
							// A count the caller did not ask for is skipped as four bytes to keep
							// the index aligned.
							output_index += 4;
						}
					}
	
					// get the optional arguments (single dimension)
					if (page_list != null) {
						// test for null, update output index
						if (_output[output_index++] == 0) {
							page_list[0] = null;
						} else {
							// the page count must fit in what is left of the reply
							if(num_pages == null || num_pages[0] > (dataToSend - output_index) / 4) {
								page_list[0] = null;
								_returnObject = -3;
							} else {
								// A count of 0 or less leaves page_list[0] null and the loop below
								// does nothing.
								if(num_pages[0] <= 0) {
									page_list[0] = null;
								} else {
									page_list[0] = new int[num_pages[0]];
								}
								for (int i = 0; i < num_pages[0]; i++) {
								}
								// convert the buffer into an array of ints
								for (int i = 0; i < num_pages[0]; i++) {
									// Ids are fixed 4-byte int32s without per-element flags, so
									// five ids take exactly 20 bytes.
									page_list[0][i] = EFRPCUtility.bufferToint32( _output, output_index, trpc_version , server_handle, encrypt);output_index += 4;
								}
							}
						}
					} else {
						if (_output[output_index++] == 0) {
							; // do nothing
						} else {
							// A list the caller did not ask for is skipped four bytes at a time,
							// never past the end of the reply.
							for (int i = 0; num_pages != null && i < num_pages[0] && output_index < dataToSend; i++) {
								output_index += 4;
							}
						}
					}

					// Any difference between consumed and received bytes turns the result into -3.
					if( output_index != dataToSend ) { System.err.println("DEV_getAvailablePages: ERROR: output_index "+output_index+" != output_length "+dataToSend); _returnObject = -3; }
				}
			}
		}

		return _returnObject;
    }
/**
 * Fingerprint state for DEV_getAvailablePages, cached per instance.
 */
private int trpc_blocking_DEV_getAvailablePages_fingerprint = -1;

	/**
	 * Always queues its worker with addFunction, since both flags are fixed at 0. Without a ticket
	 * it blocks and returns the posted status, which the caller compares with -100. With a ticket
	 * it returns 0.
	 */
	public int trpc_physical_DEV_getAvailablePages(HarmonyServerHandle server_handle, int[][] page_list, int[] num_pages, HarmonyNBTicket nbticket)
    {
	int errCode = 0;

	int trpc_use_backwards = 0;
	int trpc_internal_nbtest = 0;

	if( trpc_internal_nbtest == 0 ) {
		if( nbticket == null ) {
			// block on an internal ticket until the queued call has finished
			if( trpc_use_backwards == 0 ) {
				// create the ticket, and queue the call on the handle
				HarmonyNBTicket nbticket1 = new HarmonyNBTicket();
				trpc_physical_trpc_nonblocking_DEV_getAvailablePages ctDEV_getAvailablePages = new trpc_physical_trpc_nonblocking_DEV_getAvailablePages(this, server_handle, page_list, num_pages, nbticket1, trpc_use_backwards);
				// The queued worker runs the physical method; block returns after it posts.
				server_handle.addFunction(ctDEV_getAvailablePages);
				nbticket1.block();
				// peel off any results
				nbticket1.cancel();
				HarmonyNBTicket tk = null;
				double trpc_progABC[] = new double[1];
				int trpc_wodsABC[] = new int[1];
				int trpc_lodsABC[] = new int[1];
				// The posted status arrives in the third array, trpc_lodsABC.
				nbticket1.check_progress(trpc_progABC, trpc_wodsABC, trpc_lodsABC);
				nbticket1 = null;
				errCode = trpc_lodsABC[0];
			}
		} else {
			errCode = 0;
			nbticket.server_handle = server_handle;

			// queue the call on the handle
			trpc_physical_trpc_nonblocking_DEV_getAvailablePages ctDEV_getAvailablePages = new trpc_physical_trpc_nonblocking_DEV_getAvailablePages(this, server_handle, page_list, num_pages, nbticket, trpc_use_backwards);
			// The caller's ticket receives the worker's status later; the 0 returned now is not
			// the call's result.
			server_handle.addFunction(ctDEV_getAvailablePages);
			ctDEV_getAvailablePages = null;
		}
	}
		return errCode;
    }

        /**
         * Public wrapper. With the backwards flag, the bridge is used directly when there is no
         * ticket and through the queued worker otherwise. Without the flag, a waiting worker or a
         * queued one runs the blocking method.
         */
        public int printAlignmentConfirmationPage(HarmonyServerHandle server_handle,	// I
				int device_index,	/* I */
				byte[] tray_name,  // I
				int duplex,	/* I */
				byte[] pageSize,  // I
				HarmonyNBTicket nbticket )
   		{

				// 1 when the handle asks for calls to go through the bridge
				int trpc_use_backwards = 0;

			    if (server_handle != null && server_handle.backwards) {
					trpc_use_backwards = 1;
				}

			int trpc_internal_nbtest = 0;

			int errCode = 0;

			if( trpc_internal_nbtest == 0 ) {
				if( nbticket == null ) {
					if( trpc_use_backwards != 0 ) {
						// backwards: go through the bridge
						errCode = new BridgeDEV().printAlignmentConfirmationPage(server_handle, device_index, tray_name, duplex, pageSize, nbticket);
					} else {
						// create the ticket, launch a new thread and block until it has finished
						HarmonyNBTicket nbticket1 = new HarmonyNBTicket();
						// The worker is started on its own thread with a private ticket, and this
						// thread waits for it.
						trpc_nonblocking_DEV_printAlignmentConfirmationPage ctDEV_printAlignmentConfirmationPage = new trpc_nonblocking_DEV_printAlignmentConfirmationPage(this, server_handle, device_index, tray_name, duplex, pageSize, nbticket1, trpc_use_backwards);
						ctDEV_printAlignmentConfirmationPage.start();
						nbticket1.block();
						// peel off any results
						nbticket1.cancel();
						HarmonyNBTicket tk = null;
						double trpc_progABC[] = new double[1];
						int trpc_wodsABC[] = new int[1];
						int trpc_lodsABC[] = new int[1];
						nbticket1.check_progress(trpc_progABC, trpc_wodsABC, trpc_lodsABC);
						nbticket1 = null;
						errCode = trpc_lodsABC[0];
					}
				} else {
					errCode = 0;
					nbticket.server_handle = server_handle;

					// queue the call on the handle
					trpc_nonblocking_DEV_printAlignmentConfirmationPage ctDEV_printAlignmentConfirmationPage = new trpc_nonblocking_DEV_printAlignmentConfirmationPage(this, server_handle, device_index, tray_name, duplex, pageSize, nbticket, trpc_use_backwards);
					// With a caller ticket the worker is queued on the handle, so server_handle
					// must be non-null here.
					server_handle.addFunction(ctDEV_printAlignmentConfirmationPage);
					ctDEV_printAlignmentConfirmationPage = null;
				}
			}
			return errCode;
		}

/**
 * Uses the same layout as printAlignmentPage: page size string, duplex, tray name string and
 * device index, then one int32 back. Each string is a presence byte followed by its bytes and a
 * terminator, encrypted when version is 10 or later and encrypt is 1.
 */
public int trpc_blocking_DEV_printAlignmentConfirmationPage(HarmonyServerHandle server_handle, 
																int device_index, 
																byte[] tray_name, 
																int duplex, 
																byte[] pageSize,
																HarmonyNBTicket nbticket)
        {
		// fingerprint of this method and of its contract, checked against the server
        String fish_fingerprint = "544262e183a905ae9d9b5218c3a3ca13";	// Fish checksum
        String fish_contract    = "4b3159934b6254e2a24907c78f679197";	// Fingerprint of the contract that this function should walk upon

		if( trpc_blocking_DEV_printAlignmentConfirmationPage_fingerprint == -1 && server_handle != null ) { trpc_blocking_DEV_printAlignmentConfirmationPage_fingerprint = server_handle.trpc_client_fingerprint_lookup(fish_fingerprint, fish_contract); }
		if( trpc_blocking_DEV_printAlignmentConfirmationPage_fingerprint == 0 ) { return -99; }
		if( trpc_blocking_DEV_printAlignmentConfirmationPage_fingerprint == -2 ) { trpc_blocking_DEV_printAlignmentConfirmationPage_fingerprint = -1; }

		int _returnObject = 0;
		if( server_handle == null ) {
			return -12;
		} else {
			synchronized( server_handle.fish_state_mutex )
			{
				long fishCounter = EFRPCUtility.getFishCounter(server_handle);
				int  trpc_version = server_handle.trpc_version; 
				int  encrypt = server_handle.encrypt;
				boolean zero_terminator = server_handle.zero_terminator;

				int input_index = 0;
				int output_index = 0;

	    		// step one is to process the inputs and create messages which can be sent.
	
				// initialize the variables (declare them, determine their contents)
				int inputLength = 0;
				// Example: with tray_name and pageSize both null, the request is 4 + 1 + 4 + 1,
				// which is 10 bytes.
				inputLength += 4; // for int device_index
				inputLength += 1; // for the tray_name null flag
				if (tray_name == null) {
					inputLength += 0;
				} else {
					inputLength += EFRPCUtility.bytestrlen(tray_name) + 1;
				}
				inputLength += 4; // for int duplex
				inputLength += 1; // for the pageSize null flag
				if (pageSize == null) {
					inputLength += 0;
				} else {
					inputLength += EFRPCUtility.bytestrlen(pageSize) + 1;
				}
				
				byte[] _input = null;
				byte[] _output = null;
				int invalidParameter = 0;
				if (inputLength > 0) {
					_input = new byte[inputLength];
				}

				 // * For strings ******************************************************
	            if (pageSize == null) {
            		_input[input_index++] = (byte) 0;
	            } else {
            		// Only bytestrlen bytes are copied; the terminator is added on either path
            		// below.
            		_input[input_index++] = (byte) 0x10;
            		int len = EFRPCUtility.bytestrlen(pageSize);
            		System.arraycopy( pageSize, 0, _input, input_index, len);
            		// The encrypted path writes the terminator first so that it is encrypted along
            		// with the text.
            		if ( trpc_version >= 10 && encrypt == 1 ) {
            			_input[input_index+len] = '\0';
            			// encrypt it all
            			for( int i = input_index; i < input_index+len+1; i++ ) {
            				_input[i] = EFRPCUtility.encryptByte(_input[i], server_handle);
            			}
            			input_index += len+1;
            		} else {
            			input_index += len;
                		_input[input_index++] = '\0';
            		}
	            }
				 // * For int32s *******************************************************
				// convert the int duplex to the byte array
				EFRPCUtility.int32ToBuffer(_input,
						input_index,
						duplex,
						trpc_version, server_handle, encrypt);
				// duplex follows the page size, so its offset depends on that string's length.
				input_index += 4;
				 // * For strings ******************************************************
	            if (tray_name == null) {
            		_input[input_index++] = (byte) 0;
	            } else {
            		_input[input_index++] = (byte) 0x10;
            		int len = EFRPCUtility.bytestrlen(tray_name);
            		System.arraycopy( tray_name, 0, _input, input_index, len);
            		if ( trpc_version >= 10 && encrypt == 1 ) {
            			_input[input_index+len] = '\0';
            			// encrypt it all
            			for( int i = input_index; i < input_index+len+1; i++ ) {
            				_input[i] = EFRPCUtility.encryptByte(_input[i], server_handle);
            			}
            			input_index += len+1;
            		} else {
            			input_index += len;
                		_input[input_index++] = '\0';
            		}
	            }
				 // * For int32s *******************************************************
				// convert the int device_index to the byte array
				EFRPCUtility.int32ToBuffer(_input,
						input_index,
						device_index,
						trpc_version, server_handle, encrypt);
				// The device index closes the request; the length check then compares it with the
				// computed size.
				input_index += 4;
				if( input_index != inputLength ) { System.err.println("DEV_printAlignmentConfirmationPage: ERROR: input_index "+input_index+" != input_length "+inputLength);  }

		 		int dataToSend = 0;

		 		// initialize the errCode to zero
		 		int errCode[] = new int[1];
		 		errCode[0] = 0;
	
				if (invalidParameter != 0) {
					errCode[0] = -89; _output = null; 
				}
				// check if the socket is null
				if (server_handle.m_socket == null) {
					// A missing socket gives -88, later -12.
					errCode[0] = -88; _output = null; 
				}
				// if no errors, process the command
				if (errCode[0] == 0) { 
					if (trpc_blocking_DEV_printAlignmentConfirmationPage_fingerprint == 1) { _output = server_handle.m_socket.trpc_call("DEV_printAlignmentConfirmationPage", _input, errCode, trpc_version, 1, 0x18, server_handle.timeout, 0 , fishCounter, "match", nbticket); }
					else { _output = server_handle.m_socket.trpc_call("DEV_printAlignmentConfirmationPage", _input, errCode, trpc_version, 1, 0x18, server_handle.timeout, 0 , fishCounter, fish_contract, nbticket); }
				}
				if (_output != null) { 
					dataToSend = _output.length; 
				} else if( errCode[0] >= 0 ) {
				    errCode[0] = -1030;
				}
				
				// map a negative transport error onto the API's error code
				if( errCode[0] < 0 ) { 
					// The switch maps each listed transport code; any other negative code becomes
					// -100.
					dataToSend = errCode[0]; 
					switch(dataToSend) {
						case -2 : _returnObject = -2; break;
						case -4 : _returnObject = -99; break;
						case -90 : _returnObject = -102; break;
						case -1027 : _returnObject = -103; break;
						case -1030 : _returnObject = -10; break;
						case -1035 : _returnObject = -60; break;
						case -89 : _returnObject = -41; break;
						case -88 : _returnObject = -12; break;
						case -87 : _returnObject = -24; break;
						default : _returnObject = -100; break;
					}
				}
	
				// if there is errorcode, don't process the call:
				if (dataToSend >= 0) {
					// retrieve the return value
					_returnObject = EFRPCUtility.bufferToint32( _output, output_index, trpc_version , server_handle, encrypt);output_index += 4;

					// The reply must be exactly the four bytes of the status.
					if( output_index != dataToSend ) { System.err.println("DEV_printAlignmentConfirmationPage: ERROR: output_index "+output_index+" != output_length "+dataToSend); _returnObject = -3; }
				}
			}
		}

		return _returnObject;
    }
/**
 * Fingerprint state for DEV_printAlignmentConfirmationPage, cached per instance.
 */
private int trpc_blocking_DEV_printAlignmentConfirmationPage_fingerprint = -1;

/**
 * Static worker for printAlignmentConfirmationPage. It keeps its HarmonyDEV in outer and the
 * caller's two strings until free.
 */
public static class trpc_nonblocking_DEV_printAlignmentConfirmationPage extends Thread
    {
		HarmonyServerHandle server_handle;
		int device_index;
		byte[] tray_name;
		int		tray_name_is_null;
		int duplex;
		byte[] pageSize;
		int		pageSize_is_null;
		HarmonyNBTicket nbticket;
		int	trpc_use_backwards;
		private final HarmonyDEV outer;

		public trpc_nonblocking_DEV_printAlignmentConfirmationPage(HarmonyDEV outer, HarmonyServerHandle server_handle,	/* I */
								int device_index,	/* I */
								byte[] tray_name, /* I */
								int duplex,	/* I */
								byte[] pageSize, /* I */
								HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_DEV_printAlignmentConfirmationPage_thread");
            this.outer = outer;
			// clear out the flags
			tray_name_is_null = 0;
			pageSize_is_null = 0;
			// set the arguments
			this.server_handle = server_handle;
			this.device_index = device_index;
			this.tray_name = tray_name;
			this.duplex = duplex;
			this.pageSize = pageSize;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free()
		{
			// release the references
			this.server_handle = null;
			this.tray_name = null;
			this.pageSize = null;
			this.nbticket = null;
		}

		/**
		 * Calls the blocking method or the bridge, posts the result, and then clears all
		 * references.
		 */
		public void run()
		{
			int result = 0;
			 if( trpc_use_backwards == 0 ) {
				result = outer.trpc_blocking_DEV_printAlignmentConfirmationPage(this.server_handle, this.device_index, this.tray_name, this.duplex, this.pageSize, this.nbticket);
			} else {
				 // backwards: go through the bridge
				 result = new BridgeDEV().printAlignmentConfirmationPage(this.server_handle, this.device_index, this.tray_name, this.duplex, this.pageSize, this.nbticket);
			 }

			// report the result on the ticket
			if( this.nbticket != null ) { this.nbticket.finished(result); }

			this.free();
		}
    }

/**
 * Sends five int32s in reverse parameter order, e, d, c, b and then a, as a 20-byte request, and
 * returns the int32 from a 4-byte reply. The worker passes device_index, tray_num, valA, valB and
 * valC as a to e, so the wire order is valC, valB, valA, tray_num, device_index.
 */
public int trpc_blocking_DEV_setAlignmentValues(HarmonyServerHandle server_handle, 
																int a, 
																int b, 
																int c, 
																int d, 
																int e,
																HarmonyNBTicket nbticket)
        {
		// fingerprint of this method and of its contract, checked against the server
        String fish_fingerprint = "013fe0870fa18a7853d3c441f77a752f";	// Fish checksum
        String fish_contract    = "fd441ef17b61ac7f535d6681604fdfa1";	// Fingerprint of the contract that this function should walk upon

		if( trpc_blocking_DEV_setAlignmentValues_fingerprint == -1 && server_handle != null ) { trpc_blocking_DEV_setAlignmentValues_fingerprint = server_handle.trpc_client_fingerprint_lookup(fish_fingerprint, fish_contract); }
		if( trpc_blocking_DEV_setAlignmentValues_fingerprint == 0 ) { return -99; }
		if( trpc_blocking_DEV_setAlignmentValues_fingerprint == -2 ) { trpc_blocking_DEV_setAlignmentValues_fingerprint = -1; }

		int _returnObject = 0;
		if( server_handle == null ) {
			return -12;
		} else {
			synchronized( server_handle.fish_state_mutex )
			{
				// Everything that needs the connection settings happens inside the lock.
				long fishCounter = EFRPCUtility.getFishCounter(server_handle);
				int  trpc_version = server_handle.trpc_version; 
				int  encrypt = server_handle.encrypt;
				boolean zero_terminator = server_handle.zero_terminator;

				int input_index = 0;
				int output_index = 0;

	    		// step one is to process the inputs and create messages which can be sent.
	
				// five int32 arguments
				int inputLength = 0;
							// Five fields of four bytes each, so inputLength is 20.
							inputLength += 4;
							inputLength += 4;
							inputLength += 4;
							inputLength += 4;
							inputLength += 4;
				
				byte[] _input = null;
				byte[] _output = null;
				int invalidParameter = 0;
				if (inputLength > 0) {
					_input = new byte[inputLength];
				}

				 // * For int32s *******************************************************
				// convert the int e to the byte array
				EFRPCUtility.int32ToBuffer(_input,
						input_index,
						e,
						trpc_version, server_handle, encrypt);
				// e is written first, at offset 0; a is written last, at offset 16.
				input_index += 4;
				// convert the int d to the byte array
				EFRPCUtility.int32ToBuffer(_input,
						input_index,
						d,
						trpc_version, server_handle, encrypt);
				input_index += 4;
				// convert the int c to the byte array
				EFRPCUtility.int32ToBuffer(_input,
						input_index,
						c,
						trpc_version, server_handle, encrypt);
				input_index += 4;
				// convert the int b to the byte array
				EFRPCUtility.int32ToBuffer(_input,
						input_index,
						b,
						trpc_version, server_handle, encrypt);
				input_index += 4;
				// convert the int a to the byte array
				EFRPCUtility.int32ToBuffer(_input,
						input_index,
						a,
						trpc_version, server_handle, encrypt);
				input_index += 4;
				if( input_index != inputLength ) { System.err.println("DEV_setAlignmentValues: ERROR: input_index "+input_index+" != input_length "+inputLength);  }

		 		int dataToSend = 0;

		 		// initialize the errCode to zero
		 		int errCode[] = new int[1];
		 		errCode[0] = 0;
	
				if (invalidParameter != 0) {
					errCode[0] = -89; _output = null; 
				}
				// check if the socket is null
				if (server_handle.m_socket == null) {
					// A missing socket sets -88, which maps to -12.
					errCode[0] = -88; _output = null; 
				}
				// if no errors, process the command
				if (errCode[0] == 0) { 
					if (trpc_blocking_DEV_setAlignmentValues_fingerprint == 1) { _output = server_handle.m_socket.trpc_call("DEV_setAlignmentValues", _input, errCode, trpc_version, 1, 0x18, server_handle.timeout, 0 , fishCounter, "match", nbticket); }
					else { _output = server_handle.m_socket.trpc_call("DEV_setAlignmentValues", _input, errCode, trpc_version, 1, 0x18, server_handle.timeout, 0 , fishCounter, fish_contract, nbticket); }
				}
				if (_output != null) { 
					dataToSend = _output.length; 
				} else if( errCode[0] >= 0 ) {
				    errCode[0] = -1030;
				}
				
				// map a negative transport error onto the API's error code
				if( errCode[0] < 0 ) { 
					// A negative code both skips decoding and is mapped to the return value.
					dataToSend = errCode[0]; 
					switch(dataToSend) {
						case -2 : _returnObject = -2; break;
						case -4 : _returnObject = -99; break;
						case -90 : _returnObject = -102; break;
						case -1027 : _returnObject = -103; break;
						case -1030 : _returnObject = -10; break;
						case -1035 : _returnObject = -60; break;
						case -89 : _returnObject = -41; break;
						case -88 : _returnObject = -12; break;
						case -87 : _returnObject = -24; break;
						default : _returnObject = -100; break;
					}
				}
	
				// if there is errorcode, don't process the call:
				if (dataToSend >= 0) {
					// retrieve the return value
					_returnObject = EFRPCUtility.bufferToint32( _output, output_index, trpc_version , server_handle, encrypt);output_index += 4;

					// A reply that is not exactly four bytes gives -3.
					if( output_index != dataToSend ) { System.err.println("DEV_setAlignmentValues: ERROR: output_index "+output_index+" != output_length "+dataToSend); _returnObject = -3; }
				}
			}
		}

		return _returnObject;
    }
/**
 * Fingerprint state for DEV_setAlignmentValues, cached per instance.
 */
private int trpc_blocking_DEV_setAlignmentValues_fingerprint = -1;
/**
  * <br>
  * This call sets the alignment values to be used by the specified <br>
  * device. Without a ticket it waits for the result; with a ticket <br>
  * the request is queued on the server handle and 0 is returned.
  *
  * @param device_index    Index of the device.
  *
  * @param tray_num        Input tray number to be used.
  *
  * @param valA            Alignment value A.
  *
  * @param valB            Alignment value B.
  *
  * @param valC            Alignment value C.
  *
  * @param ticket          Nonblocking ticket.
  *
  * @return 0 if successful, otherwise a negative integer indicating an error.
  *
  */
public int setAlignmentValues(
                                HarmonyServerHandle server_handle,
                                int device_index,
                                int tray_num,
                                int valA,
                                int valB,
                                int valC,
                                HarmonyNBTicket ticket
                              )
{
	// With a caller ticket, the worker is queued even when the handle is backwards; it then calls
	// BridgeDEV from the queue.
	int result = 0;
	boolean backwards = false;
	boolean exit = false;

	if (server_handle != null)
		if (server_handle.backwards == true)
			backwards = true;

		if (exit == false)
		{
			if (ticket == null)
			{
				if (backwards == false)
				{
					// A private ticket lets this thread wait for the worker and read its result.
					HarmonyNBTicket nbticket = new HarmonyNBTicket();
					trpc_nonblocking_DEV_setAlignmentValues nbthread = new trpc_nonblocking_DEV_setAlignmentValues(this, server_handle, device_index, tray_num, valA, valB, valC, nbticket, 0);
					nbthread.start();
					nbticket.block();
					nbticket.cancel();
					double [] progress = new double[1];
					int [] status = new int[1];
					int [] value = new int[1];
					nbticket.check_progress(progress, status, value);
					result = value[0];
				}
				else
				{
					BridgeDEV bridge = new BridgeDEV();
					// ticket is null on this path, so the bridge runs synchronously.
					result = bridge.setAlignmentValues(server_handle, device_index, tray_num, valA, valB, valC, ticket);
				}
			}
			else
			{
				result = 0;
				ticket.server_handle = server_handle;
				// The backwards flag is passed to the worker as 1 or 0, and the worker chooses the
				// bridge from it.
				server_handle.addFunction(new trpc_nonblocking_DEV_setAlignmentValues(this, server_handle, device_index, tray_num, valA, valB, valC, ticket, (backwards ? 1 : 0)));
				ticket = null;
			}
		}
		return result;
}

/**
 * Static worker for setAlignmentValues. It keeps the five ints and passes them to the blocking
 * method in constructor order.
 */
public static class trpc_nonblocking_DEV_setAlignmentValues extends Thread
{
	HarmonyServerHandle server_handle;
	int device_index;
	int tray_num;
	int valA;
	int valB;
	int valC;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
	private final HarmonyDEV dev;
public trpc_nonblocking_DEV_setAlignmentValues(
								HarmonyDEV a_dev,
								HarmonyServerHandle a_server_handle,
								int a_device_index,
								int a_tray_num,
								int a_valA,
								int a_valB,
								int a_valC,
								HarmonyNBTicket a_nbticket,
								int a_trpc_use_backwards
							   )
	{
		super("trpc_nonblocking_DEV_setAlignmentValues_thread");
		dev = a_dev;
		server_handle = a_server_handle;
		device_index = a_device_index;
		tray_num = a_tray_num;
		valA = a_valA;
		valB = a_valB;
		valC = a_valC;
		nbticket = a_nbticket;
		trpc_use_backwards = a_trpc_use_backwards;
	}
public void free()
{
	server_handle = null;
	nbticket = null;
}
/**
 * Posts the blocking or bridge result and then drops the handle and ticket.
 */
public void run()
{
	int result = 0;
		if (trpc_use_backwards == 0)
		{
			result = dev.trpc_blocking_DEV_setAlignmentValues(
				server_handle,
				device_index,
				tray_num,
				valA,
				valB,
				valC,
				nbticket
			   );
		}
		else
		{
			BridgeDEV bridge = new BridgeDEV();
			result = bridge.setAlignmentValues(
				server_handle,
				device_index,
				tray_num,
				valA,
				valB,
				valC,
				nbticket
			   );
		}
     if (nbticket != null)
		nbticket.finished(result);
	free();
}
}

/**
  * <br>
  * This call sets the alignment values and the page size to be used <br>
  * by the specified device. Without a ticket it waits for the result; <br>
  * with a ticket the request is queued on the server handle and 0 is <br>
  * returned.
  *
  * @param device_index    Index of the device.
  *
  * @param tray_num        Input tray number.
  *
  * @param valA            Alignment value A.
  *
  * @param valB            Alignment value B.
  *
  * @param valC            Alignment value C.
  *
  * @param pageSize        Page size, or null for none.
  *
  * @param ticket          Nonblocking ticket.
  *
  * @return 0 if successful, otherwise a negative integer indicating an error.
  *
  */
public int setAlignmentValuesWithPageSize(
                                           HarmonyServerHandle server_handle,
                                           int device_index,
                                           int tray_num,
                                           int valA,
                                           int valB,
                                           int valC,
                                           byte[] pageSize,
                                           HarmonyNBTicket ticket
                                         )
{
	// Routes like setAlignmentValues; the page size array is shared with the worker until it runs.
	int result = 0;
	boolean backwards = false;
	boolean exit = false;

	if (server_handle != null)
		if (server_handle.backwards == true)
			backwards = true;

		if (exit == false)
		{
			if (ticket == null)
			{
				if (backwards == false)
				{
					HarmonyNBTicket nbticket = new HarmonyNBTicket();
					trpc_nonblocking_DEV_setAlignmentValuesWithPageSize nbthread = new trpc_nonblocking_DEV_setAlignmentValuesWithPageSize(this, server_handle, device_index, tray_num, valA, valB, valC, pageSize, nbticket, 0);
					nbthread.start();
					nbticket.block();
					nbticket.cancel();
					double [] progress = new double[1];
					int [] status = new int[1];
					int [] value = new int[1];
					nbticket.check_progress(progress, status, value);
					result = value[0];
				}
				else
				{
					BridgeDEV bridge = new BridgeDEV();
					// On this path ticket is null, so the bridge returns its result directly.
					result = bridge.setAlignmentValuesWithPageSize(server_handle, device_index, tray_num, valA, valB, valC, pageSize, ticket);
				}
			}
			else
			{
				result = 0;
				ticket.server_handle = server_handle;
				// The queued worker keeps pageSize until free runs after the call.
				server_handle.addFunction(new trpc_nonblocking_DEV_setAlignmentValuesWithPageSize(this, server_handle, device_index, tray_num, valA, valB, valC, pageSize, ticket, (backwards ? 1 : 0)));
				ticket = null;
			}
		}
		return result;
}

/**
 * Request: the page size string first, then valC, valB, valA, tray_num and device_index as int32s.
 * Reply: one int32. Example: a null pageSize gives 20 + 1, which is 21 bytes, and a pageSize whose
 * bytestrlen is 2 gives 24.
 */
public int trpc_blocking_DEV_setAlignmentValuesWithPageSize(
                                                             HarmonyServerHandle server_handle,
                                                             int device_index,
                                                             int tray_num,
                                                             int valA,
                                                             int valB,
                                                             int valC,
                                                             byte[] pageSize,
                                                             HarmonyNBTicket ticket
                                                           )

{
	int result = 0;
	byte[] input_buffer = null;
	int input_length = 0;
	int input_index = 0;
	byte[] output_buffer = null;
	int output_length = 0;
	int output_index = 0;
	int [] status = new int [1];
	boolean RPC_BLOCKING = true;
	boolean canceled = false;
	HarmonyServerHandle trpc_server_handle = server_handle;
	String trpc_fingerprint_first = "0606fd290c2f26d6088271d7a730ed4b";
	String trpc_fingerprint_second = "bfa8486934b4ce430930645c3c793837";
	if (trpc_blocking_DEV_setAlignmentValuesWithPageSize_fingerprint == -1 && server_handle != null)
	{
		trpc_blocking_DEV_setAlignmentValuesWithPageSize_fingerprint = server_handle.trpc_client_fingerprint_lookup(trpc_fingerprint_first, trpc_fingerprint_second);
	}
	if (trpc_blocking_DEV_setAlignmentValuesWithPageSize_fingerprint == 0)
	{
		return -99;
	}
	if (trpc_blocking_DEV_setAlignmentValuesWithPageSize_fingerprint == -2)
	{
		trpc_blocking_DEV_setAlignmentValuesWithPageSize_fingerprint = -1;
	}
	if (server_handle == null)
	{
		return -12;
	}
	// The lock covers reading the counter and settings, encoding, the call and decoding.
	synchronized (trpc_server_handle.fish_state_mutex)
	{
		long fish_uid = EFRPCUtility.getFishCounter(trpc_server_handle);
		int trpc_version = server_handle.trpc_version;
		int encrypt = server_handle.encrypt;
		boolean string_terminator = server_handle.zero_terminator;

		int trpc_calculated_send_length = 0;
		trpc_calculated_send_length += 0;
		// Five int32 fields account for 20 bytes, and the page size flag adds one.
		trpc_calculated_send_length += 4;
		trpc_calculated_send_length += 4;
		trpc_calculated_send_length += 4;
		trpc_calculated_send_length += 4;
		trpc_calculated_send_length += 4;
		trpc_calculated_send_length += 1;
		if (pageSize != null)
		{
			// A present page size adds its bytestrlen plus one terminator byte.
			trpc_calculated_send_length += EFRPCUtility.bytestrlen(pageSize) + 0;
			trpc_calculated_send_length += 1;
		}
		input_length = trpc_calculated_send_length;
		input_index = 0;
		if (input_length > 0)
			input_buffer = new byte [input_length];
		// The page size goes first, followed by the integer arguments in reverse order.
		if(pageSize == null)
		{
			input_buffer[input_index++] = 0;
		}
		else
		{
			// Only the bytes counted by bytestrlen are copied; the terminator is added on both
			// paths below.
			input_buffer[input_index++] = 16;
			int trpc_bytestrlen = EFRPCUtility.bytestrlen(pageSize);
			System.arraycopy(pageSize, 0, input_buffer, input_index, trpc_bytestrlen);
			// With version 10 or later and encrypt 1, the text and its terminator are encrypted
			// byte by byte. Otherwise the terminator is written in clear.
			if ((trpc_version >= 10) && (encrypt == 1))
			{
				input_buffer[input_index+trpc_bytestrlen] = 0;
				for(int index=input_index; index< input_index + trpc_bytestrlen + 1; index++) input_buffer[index] = EFRPCUtility.encryptByte(input_buffer[index], trpc_server_handle);
				input_index += trpc_bytestrlen + 1;
			}
			else
			{
				input_index += trpc_bytestrlen;
				input_buffer[input_index++] = 0;
			}
		}
		// The int32s follow the string in reverse parameter order; reordering these calls changes
		// the bytes that are sent.
		EFRPCUtility.int32ToBuffer(input_buffer, input_index, valC, trpc_version, trpc_server_handle, encrypt); 
		input_index+=4;
		EFRPCUtility.int32ToBuffer(input_buffer, input_index, valB, trpc_version, trpc_server_handle, encrypt); 
		input_index+=4;
		EFRPCUtility.int32ToBuffer(input_buffer, input_index, valA, trpc_version, trpc_server_handle, encrypt); 
		input_index+=4;
		EFRPCUtility.int32ToBuffer(input_buffer, input_index, tray_num, trpc_version, trpc_server_handle, encrypt); 
		input_index+=4;
		EFRPCUtility.int32ToBuffer(input_buffer, input_index, device_index, trpc_version, trpc_server_handle, encrypt); 
		input_index+=4;

		if(input_index != input_length)
		{
			System.err.println("DEV_setAlignmentValuesWithPageSize: ERROR: input_index " + input_index + " != input_length " + input_length);
		}


		status[0] = 0;
		if (canceled)
		{
			status[0] = -89;
			output_buffer = null;
		}
		else if(server_handle.m_socket == null)
		{
			// A missing socket gives -88, which maps to -12.
			status[0] = -88;
			output_buffer = null;
		}
		if(status[0] == 0)
		{
			// State 1 sends "match" instead of the second fingerprint string.
			if(trpc_blocking_DEV_setAlignmentValuesWithPageSize_fingerprint == 1)
				output_buffer = server_handle.m_socket.trpc_call("DEV_setAlignmentValuesWithPageSize", input_buffer, status, trpc_version, (RPC_BLOCKING ? 1 : 0), 24, server_handle.timeout, 0, fish_uid, "match", ticket);
			else
				output_buffer = server_handle.m_socket.trpc_call("DEV_setAlignmentValuesWithPageSize", input_buffer, status, trpc_version, (RPC_BLOCKING ? 1 : 0), 24, server_handle.timeout, 0, fish_uid, "bfa8486934b4ce430930645c3c793837", ticket);
		}
		if(output_buffer != null)
		{
			output_length = output_buffer.length;
		}
		else if (status[0] >= 0)
		{
			status[0] = -1030;
		}
		if(status[0] < 0)
		{
			// The negative code becomes output_length, which skips decoding, and is then mapped.
			output_length = status[0];
			if (output_length == -2) result = -2;
			else if (output_length == -4) result = -99;
			else if (output_length == -90) result = -102;
			else if (output_length == -1027) result = -103;
			else if (output_length == -1030) result = -10;
			else if (output_length == -1035) result = -60;
			else if (output_length == -89) result = -41;
			else if (output_length == -88) result = -12;
			else if (output_length == -87) result = -24;
			else result = -100;
		}
		if (output_length >= 0)
		{
			output_index = 0;
			result = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, trpc_server_handle, encrypt);
			output_index+=4;
			// Exactly four reply bytes are expected; any other count sets -3.
			if(output_index != output_length)
			{
				System.err.println("DEV_setAlignmentValuesWithPageSize: ERROR: output_index " + output_index + " != output_length " + output_length);
				result = -3;
			}
		}
	}
	return result;
}
 

/**
 * Fingerprint state for DEV_setAlignmentValuesWithPageSize, cached per instance.
 */
private int trpc_blocking_DEV_setAlignmentValuesWithPageSize_fingerprint = -1;

/**
 * Static worker for setAlignmentValuesWithPageSize. It keeps the ints and the caller's page size
 * array until run ends.
 */
public static class trpc_nonblocking_DEV_setAlignmentValuesWithPageSize extends Thread
{
	HarmonyServerHandle server_handle;
	int device_index;
	int tray_num;
	int valA;
	int valB;
	int valC;
	byte[] pageSize;
int pageSize_is_null = 0;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
	private final HarmonyDEV dev;
public trpc_nonblocking_DEV_setAlignmentValuesWithPageSize(
								HarmonyDEV a_dev,
								HarmonyServerHandle a_server_handle,
								int a_device_index,
								int a_tray_num,
								int a_valA,
								int a_valB,
								int a_valC,
								byte[] a_pageSize,
								HarmonyNBTicket a_nbticket,
								int a_trpc_use_backwards
							   )
	{
		super("trpc_nonblocking_DEV_setAlignmentValuesWithPageSize_thread");
		dev = a_dev;
		server_handle = a_server_handle;
		device_index = a_device_index;
		tray_num = a_tray_num;
		valA = a_valA;
		valB = a_valB;
		valC = a_valC;
		pageSize = a_pageSize ;
		nbticket = a_nbticket;
		trpc_use_backwards = a_trpc_use_backwards;
	}
public void free()
{
	server_handle = null;
	pageSize = null;
	nbticket = null;
}
/**
 * Chooses the blocking method or the bridge from the flag, posts the result, then frees.
 */
public void run()
{
	int result = 0;
		if (trpc_use_backwards == 0)
		{
			result = dev.trpc_blocking_DEV_setAlignmentValuesWithPageSize(
				server_handle,
				device_index,
				tray_num,
				valA,
				valB,
				valC,
				pageSize,
				nbticket
			   );
		}
		else
		{
			BridgeDEV bridge = new BridgeDEV();
			result = bridge.setAlignmentValuesWithPageSize(
				server_handle,
				device_index,
				tray_num,
				valA,
				valB,
				valC,
				pageSize,
				nbticket
			   );
		}
     if (nbticket != null)
		nbticket.finished(result);
	free();
}
}

/**
 * Like the page-size version with three more int32s. duplex_valC, duplex_valB and duplex_valA go
 * right after the string, ahead of valC, valB, valA, tray_num and device_index. A null pageSize
 * gives 32 + 1, which is 33 bytes.
 */
public int trpc_blocking_DEV_setDuplexAlignmentValuesWithPageSize(
                                                                   HarmonyServerHandle server_handle,
                                                                   int device_index,
                                                                   int tray_num,
                                                                   int valA,
                                                                   int valB,
                                                                   int valC,
                                                                   int duplex_valA,
                                                                   int duplex_valB,
                                                                   int duplex_valC,
                                                                   byte[] pageSize,
                                                                   HarmonyNBTicket ticket
                                                                 )

{
	int result = 0;
	byte[] input_buffer = null;
	int input_length = 0;
	int input_index = 0;
	byte[] output_buffer = null;
	int output_length = 0;
	int output_index = 0;
	int [] status = new int [1];
	boolean RPC_BLOCKING = true;
	boolean canceled = false;
	HarmonyServerHandle trpc_server_handle = server_handle;
	String trpc_fingerprint_first = "5e8462da97b3eab09e6ebfcb9e0f3879";
	String trpc_fingerprint_second = "f5609479e8deb6f0a84ae138da3f428c";
	if (trpc_blocking_DEV_setDuplexAlignmentValuesWithPageSize_fingerprint == -1 && server_handle != null)
	{
		trpc_blocking_DEV_setDuplexAlignmentValuesWithPageSize_fingerprint = server_handle.trpc_client_fingerprint_lookup(trpc_fingerprint_first, trpc_fingerprint_second);
	}
	if (trpc_blocking_DEV_setDuplexAlignmentValuesWithPageSize_fingerprint == 0)
	{
		return -99;
	}
	if (trpc_blocking_DEV_setDuplexAlignmentValuesWithPageSize_fingerprint == -2)
	{
		trpc_blocking_DEV_setDuplexAlignmentValuesWithPageSize_fingerprint = -1;
	}
	if (server_handle == null)
	{
		return -12;
	}
	synchronized (trpc_server_handle.fish_state_mutex)
	{
		long fish_uid = EFRPCUtility.getFishCounter(trpc_server_handle);
		int trpc_version = server_handle.trpc_version;
		int encrypt = server_handle.encrypt;
		boolean string_terminator = server_handle.zero_terminator;

		int trpc_calculated_send_length = 0;
		trpc_calculated_send_length += 0;
		// Eight int32 fields account for 32 bytes, and the page size flag adds one.
		trpc_calculated_send_length += 4;
		trpc_calculated_send_length += 4;
		trpc_calculated_send_length += 4;
		trpc_calculated_send_length += 4;
		trpc_calculated_send_length += 4;
		trpc_calculated_send_length += 4;
		trpc_calculated_send_length += 4;
		trpc_calculated_send_length += 4;
		trpc_calculated_send_length += 1;
		if (pageSize != null)
		{
			trpc_calculated_send_length += EFRPCUtility.bytestrlen(pageSize) + 0;
			trpc_calculated_send_length += 1;
		}
		input_length = trpc_calculated_send_length;
		input_index = 0;
		if (input_length > 0)
			input_buffer = new byte [input_length];
		// The page size goes first, followed by the integer arguments in reverse order.
		if(pageSize == null)
		{
			input_buffer[input_index++] = 0;
		}
		else
		{
			input_buffer[input_index++] = 16;
			int trpc_bytestrlen = EFRPCUtility.bytestrlen(pageSize);
			System.arraycopy(pageSize, 0, input_buffer, input_index, trpc_bytestrlen);
			// The page size is encrypted, terminator included, only with version 10 or later and
			// encrypt 1.
			if ((trpc_version >= 10) && (encrypt == 1))
			{
				input_buffer[input_index+trpc_bytestrlen] = 0;
				for(int index=input_index; index< input_index + trpc_bytestrlen + 1; index++) input_buffer[index] = EFRPCUtility.encryptByte(input_buffer[index], trpc_server_handle);
				input_index += trpc_bytestrlen + 1;
			}
			else
			{
				input_index += trpc_bytestrlen;
				input_buffer[input_index++] = 0;
			}
		}
		// The three duplex values come first, each before the plain values, all in reverse
		// parameter order.
		EFRPCUtility.int32ToBuffer(input_buffer, input_index, duplex_valC, trpc_version, trpc_server_handle, encrypt); 
		input_index+=4;
		EFRPCUtility.int32ToBuffer(input_buffer, input_index, duplex_valB, trpc_version, trpc_server_handle, encrypt); 
		input_index+=4;
		EFRPCUtility.int32ToBuffer(input_buffer, input_index, duplex_valA, trpc_version, trpc_server_handle, encrypt); 
		input_index+=4;
		EFRPCUtility.int32ToBuffer(input_buffer, input_index, valC, trpc_version, trpc_server_handle, encrypt); 
		input_index+=4;
		EFRPCUtility.int32ToBuffer(input_buffer, input_index, valB, trpc_version, trpc_server_handle, encrypt); 
		input_index+=4;
		EFRPCUtility.int32ToBuffer(input_buffer, input_index, valA, trpc_version, trpc_server_handle, encrypt); 
		input_index+=4;
		EFRPCUtility.int32ToBuffer(input_buffer, input_index, tray_num, trpc_version, trpc_server_handle, encrypt); 
		input_index+=4;
		// device_index is the last field, so the position after it must equal the computed length.
		EFRPCUtility.int32ToBuffer(input_buffer, input_index, device_index, trpc_version, trpc_server_handle, encrypt); 
		input_index+=4;

		if(input_index != input_length)
		{
			System.err.println("DEV_setDuplexAlignmentValuesWithPageSize: ERROR: input_index " + input_index + " != input_length " + input_length);
		}


		status[0] = 0;
		if (canceled)
		{
			status[0] = -89;
			output_buffer = null;
		}
		else if(server_handle.m_socket == null)
		{
			status[0] = -88;
			output_buffer = null;
		}
		if(status[0] == 0)
		{
			if(trpc_blocking_DEV_setDuplexAlignmentValuesWithPageSize_fingerprint == 1)
				output_buffer = server_handle.m_socket.trpc_call("DEV_setDuplexAlignmentValuesWithPageSize", input_buffer, status, trpc_version, (RPC_BLOCKING ? 1 : 0), 24, server_handle.timeout, 0, fish_uid, "match", ticket);
			else
				output_buffer = server_handle.m_socket.trpc_call("DEV_setDuplexAlignmentValuesWithPageSize", input_buffer, status, trpc_version, (RPC_BLOCKING ? 1 : 0), 24, server_handle.timeout, 0, fish_uid, "f5609479e8deb6f0a84ae138da3f428c", ticket);
		}
		if(output_buffer != null)
		{
			output_length = output_buffer.length;
		}
		else if (status[0] >= 0)
		{
			status[0] = -1030;
		}
		if(status[0] < 0)
		{
			// The negative code is mapped, and decoding is skipped because the length is negative.
			output_length = status[0];
			if (output_length == -2) result = -2;
			else if (output_length == -4) result = -99;
			else if (output_length == -90) result = -102;
			else if (output_length == -1027) result = -103;
			else if (output_length == -1030) result = -10;
			else if (output_length == -1035) result = -60;
			else if (output_length == -89) result = -41;
			else if (output_length == -88) result = -12;
			else if (output_length == -87) result = -24;
			else result = -100;
		}
		if (output_length >= 0)
		{
			output_index = 0;
			result = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, trpc_server_handle, encrypt);
			output_index+=4;
			// A reply of any size other than 4 yields -3.
			if(output_index != output_length)
			{
				System.err.println("DEV_setDuplexAlignmentValuesWithPageSize: ERROR: output_index " + output_index + " != output_length " + output_length);
				result = -3;
			}
		}
	}
	return result;
}
 

/**
 * Fingerprint state for DEV_setDuplexAlignmentValuesWithPageSize, cached per instance.
 */
private int trpc_blocking_DEV_setDuplexAlignmentValuesWithPageSize_fingerprint = -1;

/**
 * Static worker for the duplex variant. It keeps all eight ints and the page size until run ends.
 */
public static class trpc_nonblocking_DEV_setDuplexAlignmentValuesWithPageSize extends Thread
{
	HarmonyServerHandle server_handle;
	int device_index;
	int tray_num;
	int valA;
	int valB;
	int valC;
	int duplex_valA;
	int duplex_valB;
	int duplex_valC;
	byte[] pageSize;
int pageSize_is_null = 0;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
	private final HarmonyDEV dev;
public trpc_nonblocking_DEV_setDuplexAlignmentValuesWithPageSize(
								HarmonyDEV a_dev,
								HarmonyServerHandle a_server_handle,
								int a_device_index,
								int a_tray_num,
								int a_valA,
								int a_valB,
								int a_valC,
								int a_duplex_valA,
								int a_duplex_valB,
								int a_duplex_valC,
								byte[] a_pageSize,
								HarmonyNBTicket a_nbticket,
								int a_trpc_use_backwards
							   )
	{
		super("trpc_nonblocking_DEV_setDuplexAlignmentValuesWithPageSize_thread");
		dev = a_dev;
		server_handle = a_server_handle;
		device_index = a_device_index;
		tray_num = a_tray_num;
		valA = a_valA;
		valB = a_valB;
		valC = a_valC;
		duplex_valA = a_duplex_valA;
		duplex_valB = a_duplex_valB;
		duplex_valC = a_duplex_valC;
		pageSize = a_pageSize ;
		nbticket = a_nbticket;
		trpc_use_backwards = a_trpc_use_backwards;
	}
public void free()
{
	server_handle = null;
	pageSize = null;
	nbticket = null;
}
/**
 * The eight ints are passed to the blocking method in the order they were stored.
 */
public void run()
{
	int result = 0;
		if (trpc_use_backwards == 0)
		{
			result = dev.trpc_blocking_DEV_setDuplexAlignmentValuesWithPageSize(
				server_handle,
				device_index,
				tray_num,
				valA,
				valB,
				valC,
				duplex_valA,
				duplex_valB,
				duplex_valC,
				pageSize,
				nbticket
			   );
		}
		else
		{
			BridgeDEV bridge = new BridgeDEV();
			result = bridge.setDuplexAlignmentValuesWithPageSize(
				server_handle,
				device_index,
				tray_num,
				valA,
				valB,
				valC,
				duplex_valA,
				duplex_valB,
				duplex_valC,
				pageSize,
				nbticket
			   );
		}
     if (nbticket != null)
		nbticket.finished(result);
	free();
}
}
	/**
	 * Parameters are passed on by position: units as tray_num, media_size_size as valA,
	 * image_shift_size as valB, free_space_size as valC, side as duplex_valA, op as duplex_valB,
	 * measurement as duplex_valC, and values as pageSize. The blocking method packs them under
	 * those names.
	 */
	public int setDuplexAlignmentValuesWithPageSize(HarmonyServerHandle server_handle, int device_index, int units, int media_size_size, int image_shift_size, int free_space_size, int side, int op, int measurement, byte[] values, HarmonyNBTicket nbticket)
	{
		int trpc_use_backwards = 0;
		int trpc_ret_val = 0;
		boolean trpc_just_return_double_error = false;
		if (server_handle != null)
		{
			if (server_handle.backwards)
				trpc_use_backwards = 1;
		}
		if (!trpc_just_return_double_error)
		{
			if (nbticket == null)
			{
				if (trpc_use_backwards != 0)
				{
					BridgeDEV trpc_BRIDGE_DEV_object = new BridgeDEV();
					// The bridge receives the same arguments in the same positions.
					trpc_ret_val = trpc_BRIDGE_DEV_object.setDuplexAlignmentValuesWithPageSize(server_handle, device_index, units, media_size_size, image_shift_size, free_space_size, side, op, measurement, values, nbticket);
				}
				else
				{
					/* run the call on a worker thread and wait for its result */
					HarmonyNBTicket trpc_nbticket_tmp = new HarmonyNBTicket();
					// The private ticket is waited on below and its posted value becomes the
					// return value.
					trpc_nonblocking_DEV_setDuplexAlignmentValuesWithPageSize trpc_threadobj = new trpc_nonblocking_DEV_setDuplexAlignmentValuesWithPageSize(this, server_handle, device_index, units, media_size_size, image_shift_size, free_space_size, side, op, measurement, values, trpc_nbticket_tmp, trpc_use_backwards);
					trpc_threadobj.start();
					trpc_nbticket_tmp.block();
					trpc_nbticket_tmp.cancel();
					trpc_threadobj = null;
					double[] trpc_internal_progress_return_double = new double[1];
					int[] trpc_internal_progress_return_int = new int[1];
					int[] trpc_internal_progress_return_error = new int[1];
					trpc_nbticket_tmp.check_progress(trpc_internal_progress_return_double, trpc_internal_progress_return_int, trpc_internal_progress_return_error);
					trpc_threadobj = null;
					trpc_ret_val = trpc_internal_progress_return_error[0];
				}
			}
			else
			{
				trpc_ret_val = 0;
				nbticket.server_handle = server_handle;
				trpc_nonblocking_DEV_setDuplexAlignmentValuesWithPageSize trpc_threadobj = new trpc_nonblocking_DEV_setDuplexAlignmentValuesWithPageSize(this, server_handle, device_index, units, media_size_size, image_shift_size, free_space_size, side, op, measurement, values, nbticket, trpc_use_backwards);
				// With a caller ticket, the worker is queued on the handle and 0 is returned at
				// once.
				server_handle.addFunction(trpc_threadobj);
				trpc_threadobj = null;
			}
		}
		return trpc_ret_val;
	}
	/**
	 * Fingerprint state for DEV_getTrayInfo, cached per instance.
	 */
	private int trpc_blocking_DEV_getTrayInfo_fingerprint = -1;
	/**
	 * Request: presence bytes for num_trays and tray_info, then the int32 index, 6 bytes in all.
	 * Both holders must be non-null or the call ends with -41. Reply: the return value, an
	 * optional count, and an optional array of that many HarmonyTrayInfo structures, each behind
	 * its own presence byte from version 2 on.
	 */
	public int trpc_blocking_DEV_getTrayInfo(HarmonyServerHandle trpc_cli_servhandle, int device_index, HarmonyTrayInfo[][] tray_info, int[] num_trays, HarmonyNBTicket trpc_nbticket)
	{
		/* Send parameter values to marshalling routines */
		byte[] trpc_inputParams = null;
		int trpc_inputParamsIndex = 0;
		byte[] trpc_outputResults = null;
		int trpc_outputResultsIndex = 0;
		int trpc_outputResultsLength = 0;
		int trpc_ret_val = 0;
		byte trpc_temp_any = 16; /* presence flag of the current array element */
		String location_string1 = "6a77136afa6d5f6fd9ee7a5cebd95a69";
		String location_string2 = "bdd286de9c6370d9004b0b46e5920146";

		if(trpc_blocking_DEV_getTrayInfo_fingerprint == -1 && trpc_cli_servhandle != null)
		{
			trpc_blocking_DEV_getTrayInfo_fingerprint = trpc_cli_servhandle.trpc_client_fingerprint_lookup(location_string1, location_string2);
		}

		if(trpc_blocking_DEV_getTrayInfo_fingerprint == 0)
		{
			return(-99);
		}
		if(trpc_blocking_DEV_getTrayInfo_fingerprint == -2)
		{
			trpc_blocking_DEV_getTrayInfo_fingerprint = -1; /* look the fingerprint up again next time */
		}

		if (trpc_cli_servhandle == null)
		{
			return(-12);
		}

   		synchronized(trpc_cli_servhandle.fish_state_mutex)
		{
			// The counter and connection settings are read once while the lock is held.
			long trpc_encryption_fish_counter = EFRPCUtility.getFishCounter(trpc_cli_servhandle);

			/* Allocate space for input parameters. */
			int trpc_version = trpc_cli_servhandle.trpc_version;
			int trpc_encrypt = trpc_cli_servhandle.encrypt;
			boolean trpc_zeroterminator = trpc_cli_servhandle.zero_terminator;
			boolean trpc_null_pointer_error = false;
			int trpc_maxLength;
			trpc_maxLength = 0;
			trpc_maxLength += 4;
			trpc_maxLength += 1; /* null flag for num_trays */
			trpc_maxLength += 1; /* null flag for tray_info */
			trpc_maxLength += 0;
			if (trpc_maxLength > 0)
			{
				trpc_inputParams = new byte[trpc_maxLength];
			}

			// A null holder is still marked in the request, and its flag sets the error that stops
			// the call.
			if (num_trays == null)
			{
				trpc_null_pointer_error = true;
				trpc_inputParams[trpc_inputParamsIndex++] = 0; /* no data in next space */
			}
			else
			{
				trpc_inputParams[trpc_inputParamsIndex++] = 16; /* data in next space */
			}

			if (tray_info == null)
			{
				trpc_null_pointer_error = true;
				trpc_inputParams[trpc_inputParamsIndex++] = 0; /* no data in next space */
			}
			else
			{
				trpc_inputParams[trpc_inputParamsIndex++] = 16; /* data in next space */
			}

			// The index follows the two flags, ending the request at 6 bytes.
			EFRPCUtility.int32ToBuffer(trpc_inputParams, trpc_inputParamsIndex, device_index, trpc_version, trpc_cli_servhandle, trpc_encrypt);
			trpc_inputParamsIndex += 4;

			if (trpc_inputParamsIndex != trpc_maxLength) /* report a length miscalculation */
			{
				System.err.println("DEV_getTrayInfo: ERROR: input_index " + trpc_inputParamsIndex + " != input_length " + trpc_maxLength);
			}
			int[] trpc_blocking_return_error = new int[1];
			trpc_blocking_return_error[0] = 0;
			// A missing holder gives -89, which maps to -41, and no call is sent.
			if( trpc_null_pointer_error )
			{
				trpc_blocking_return_error[0] = -89;
				trpc_outputResults = null;
			}
			if (trpc_cli_servhandle.m_socket == null)
			{
				trpc_blocking_return_error[0] = -88;
				trpc_outputResults = null;
			}
			if (trpc_blocking_return_error[0] == 0)
			{
				if (trpc_blocking_DEV_getTrayInfo_fingerprint == 1)
				{
					trpc_outputResults = trpc_cli_servhandle.m_socket.trpc_call("DEV_getTrayInfo", trpc_inputParams, trpc_blocking_return_error, trpc_version, 1, 24, trpc_cli_servhandle.timeout, 0, trpc_encryption_fish_counter, "match", trpc_nbticket);
				}
				else
				{
					 trpc_outputResults = trpc_cli_servhandle.m_socket.trpc_call("DEV_getTrayInfo", trpc_inputParams, trpc_blocking_return_error, trpc_version, 1, 24, trpc_cli_servhandle.timeout, 0, trpc_encryption_fish_counter, "bdd286de9c6370d9004b0b46e5920146", trpc_nbticket);
				}
			}
			if (trpc_outputResults != null) /* not error */
			{
				trpc_outputResultsLength = trpc_outputResults.length;
			}
			else
			{
				if (trpc_blocking_return_error[0] >= 0)
				{
					trpc_blocking_return_error[0] = -1030; /* no result and no error reported */
				}
			}
			if (trpc_blocking_return_error[0] < 0) /* error of some sort */
			{
				// The negative code becomes the length so that decoding is skipped, and is then
				// mapped to the return value.
				trpc_outputResultsLength = trpc_blocking_return_error[0]; /* set output result to be negative error */

				/* map the transport error to the returned error code */
				if (trpc_outputResultsLength == -2)
				{
					trpc_ret_val = -2;
				}
				else if (trpc_outputResultsLength == -4)
				{
					trpc_ret_val = -99;
				}
				else if (trpc_outputResultsLength == -90)
				{
					trpc_ret_val = -102;
				}
				else if (trpc_outputResultsLength == -1027)
				{
					trpc_ret_val = -103;
				}
				else if (trpc_outputResultsLength == -1030)
				{
					trpc_ret_val = -10;
				}
				else if (trpc_outputResultsLength == -1035)
				{
					trpc_ret_val = -60;
				}
				else if (trpc_outputResultsLength == -89)
				{
					trpc_ret_val = -41;
				}
				else if (trpc_outputResultsLength == -88)
				{
					trpc_ret_val = -12;
				}
				else if (trpc_outputResultsLength == -87)
				{
					trpc_ret_val = -24;
				}
				else
				{
					trpc_ret_val = -100;
				}
			}
			if (trpc_outputResultsLength >= 0) /* RPC successfully called */
			{
				// The reply's first int32 is the return value, unless later checks replace it with
				// -3.
				trpc_ret_val = EFRPCUtility.bufferToint32(trpc_outputResults, trpc_outputResultsIndex, trpc_version, trpc_cli_servhandle, trpc_encrypt);
				trpc_outputResultsIndex += 4;

				if (num_trays != null)
				{
					if (trpc_outputResults[trpc_outputResultsIndex++] == 0) /* no data */
					{
						// Clearing the local reference leaves the caller's array untouched.
						num_trays = null;
					}
					else /* data */
					{
						num_trays[0] = EFRPCUtility.bufferToint32(trpc_outputResults, trpc_outputResultsIndex, trpc_version, trpc_cli_servhandle, trpc_encrypt);
						trpc_outputResultsIndex += 4;
					}
				}
				else
				{
					/* skip a value sent for a parameter that was not passed */
					if (trpc_outputResults[trpc_outputResultsIndex++] != 0)
					{
						// A count the caller did not ask for is skipped as four bytes.
						trpc_outputResultsIndex += 4;
					}
				}

				if (tray_info != null)
				{
					if (trpc_outputResults[trpc_outputResultsIndex++] == 0) /* no data */
					{
						tray_info[0] = null;
					}
					else /* data */
					{
						// The count checks run in order. A value of 0 or less leaves the array
						// null. A value above the remaining bytes resets the count to 0 and sets
						// -3. Otherwise an array of that size is allocated.
						if (num_trays[0] <= 0)
						{
							tray_info[0] = null;
						}
						else if (num_trays[0] > trpc_outputResultsLength - trpc_outputResultsIndex)
						{
							/* each element takes at least one byte of the remaining output */
							System.err.println("DEV_getTrayInfo: ERROR: num_trays " + num_trays[0] + " exceeds remaining output " + (trpc_outputResultsLength - trpc_outputResultsIndex));
							tray_info[0] = null;
							num_trays[0] = 0;
							trpc_ret_val = -3;
						}
						else
						{
							tray_info[0] = new HarmonyTrayInfo[num_trays[0]];
						}

						// The first loop fills every slot with an empty HarmonyTrayInfo. The
						// second replaces each with a decoded one or with null, so no slot stays
						// unset.
						for (int i = 0; i < num_trays[0]; i++)
						{
							tray_info[0][i] = new HarmonyTrayInfo();
						}

						/* from version 2 on, each element carries a presence flag */
						for (int i = 0; i < num_trays[0]; i++)
						{
							if (trpc_version >= 2)
								trpc_temp_any = trpc_outputResults[trpc_outputResultsIndex++];
							if (trpc_temp_any == 0)
							{
								tray_info[0][i] = null;
							}
							else
							{
								tray_info[0][i] = new HarmonyTrayInfo();
								// The decoder fills the new structure and returns the index just
								// past its bytes.
								trpc_outputResultsIndex = tray_info[0][i].trpc_CLIENT_decode_struct_HarmonyTrayInfo_from_output(tray_info[0][i], trpc_zeroterminator, trpc_version, trpc_outputResults, trpc_outputResultsIndex, 0, 6, trpc_cli_servhandle, trpc_encrypt);
							}
						}
					}
				}
				else
				{
					if (trpc_outputResults[trpc_outputResultsIndex++] != 0)
					{
						for (int i = 0; i < num_trays[0]; i++)
						{
							if (trpc_version >= 2)
								trpc_temp_any = trpc_outputResults[trpc_outputResultsIndex++];
							if (trpc_temp_any != 0)
							{
								/* Read in actual contents of structure */
								trpc_outputResultsIndex = tray_info[0][i].trpc_CLIENT_decode_struct_HarmonyTrayInfo_from_output(tray_info[0][i], trpc_zeroterminator, trpc_version, trpc_outputResults, trpc_outputResultsIndex, 1, 6, trpc_cli_servhandle, trpc_encrypt);
							}
						}
					}
				}
				// A final mismatch between consumed and received bytes sets -3.
				if (trpc_outputResultsIndex != trpc_outputResultsLength)
				{
					System.err.println("DEV_getTrayInfo: ERROR: output_index " + trpc_outputResultsIndex + " != output_length " + trpc_outputResultsLength);
					trpc_ret_val = -3;
				}
			}
		}
		return( trpc_ret_val );
	}
	/**
	 * Static worker for getTrayInfo. It keeps its HarmonyDEV in owner and passes the caller's
	 * holders to the blocking call or the bridge.
	 */
	public static class trpc_nonblocking_DEV_getTrayInfo extends Thread
	{
		private final HarmonyDEV owner;
		HarmonyServerHandle server_handle;
		int device_index;
		HarmonyTrayInfo[][] tray_info;
		int tray_info_is_null;
		int[] num_trays;
		int num_trays_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		public trpc_nonblocking_DEV_getTrayInfo(HarmonyDEV own, HarmonyServerHandle server_handle, int device_index, HarmonyTrayInfo[][] tray_info, int[] num_trays, HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_DEV_getTrayInfo_thread");
			owner = own;
			tray_info_is_null = 0;
			num_trays_is_null = 0;
			this.server_handle = server_handle;
			this.device_index = device_index;
			this.tray_info = tray_info;
			this.num_trays = num_trays;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}
		public void free()
		{
			server_handle = null;
			tray_info = null;
			nbticket = null;
		}
		/**
		 * The result is posted to the ticket before the references are dropped.
		 */
		public void run()
		{
		int trpc_retval = 0;
			if (trpc_use_backwards != 0)
			{
				BridgeDEV trpc_BRIDGE_DEV_object = new BridgeDEV();
				trpc_retval = trpc_BRIDGE_DEV_object.getTrayInfo(server_handle, device_index, tray_info, num_trays, nbticket);
			}
			else
			{
				trpc_retval = owner.trpc_blocking_DEV_getTrayInfo(server_handle, device_index, tray_info, num_trays, nbticket);
			}
			if (nbticket != null)
			{
				nbticket.finished(trpc_retval);
			}
			free();
			return;
		}
	}
	/**
	 * Routes like the other wrappers. num_trays_ptr reaches the blocking method as num_trays.
	 */
	public int getTrayInfo(HarmonyServerHandle server_handle, int device_index, HarmonyTrayInfo[][] tray_info, int[] num_trays_ptr, HarmonyNBTicket nbticket)
	{
		int trpc_use_backwards = 0;
		int trpc_ret_val = 0;
		boolean trpc_just_return_double_error = false;
		if (server_handle != null)
		{
			if (server_handle.backwards)
				trpc_use_backwards = 1;
		}
		if (!trpc_just_return_double_error)
		{
			if (nbticket == null)
			{
				if (trpc_use_backwards != 0)
				{
					BridgeDEV trpc_BRIDGE_DEV_object = new BridgeDEV();
					trpc_ret_val = trpc_BRIDGE_DEV_object.getTrayInfo(server_handle, device_index, tray_info, num_trays_ptr, nbticket);
				}
				else
				{
					/* run the call on a worker thread and wait for its result */
					HarmonyNBTicket trpc_nbticket_tmp = new HarmonyNBTicket();
					// The worker gets the private ticket, and this thread waits on it for the
					// result.
					trpc_nonblocking_DEV_getTrayInfo trpc_threadobj = new trpc_nonblocking_DEV_getTrayInfo(this, server_handle, device_index, tray_info, num_trays_ptr, trpc_nbticket_tmp, trpc_use_backwards);
					trpc_threadobj.start();
					trpc_nbticket_tmp.block();
					trpc_nbticket_tmp.cancel();
					trpc_threadobj = null;
					double[] trpc_internal_progress_return_double = new double[1];
					int[] trpc_internal_progress_return_int = new int[1];
					int[] trpc_internal_progress_return_error = new int[1];
					trpc_nbticket_tmp.check_progress(trpc_internal_progress_return_double, trpc_internal_progress_return_int, trpc_internal_progress_return_error);
					trpc_threadobj = null;
					trpc_ret_val = trpc_internal_progress_return_error[0];
				}
			}
			else
			{
				trpc_ret_val = 0;
				nbticket.server_handle = server_handle;
				trpc_nonblocking_DEV_getTrayInfo trpc_threadobj = new trpc_nonblocking_DEV_getTrayInfo(this, server_handle, device_index, tray_info, num_trays_ptr, nbticket, trpc_use_backwards);
				// With a caller ticket, the worker is queued and the holders are filled later.
				server_handle.addFunction(trpc_threadobj);
				trpc_threadobj = null;
			}
		}
		return trpc_ret_val;
	}
	/**
	 * Worker for getEvents. Its run lasts as long as the event watch in
	 * trpc_blocking_DEV_getEvents, which ends only when the ticket is canceled.
	 */
	public static class trpc_nonblocking_DEV_getEvents extends Thread
	{
		private final HarmonyDEV owner;
		HarmonyServerHandle server_handle;
		HarmonyDeviceCallback callback;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		public trpc_nonblocking_DEV_getEvents(HarmonyDEV own, HarmonyServerHandle server_handle, HarmonyDeviceCallback callback, HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_DEV_getEvents_thread");
			owner = own;
			this.server_handle = server_handle;
			this.callback = callback;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}
		public void free()
		{
			server_handle = null;
			callback = null;
			nbticket = null;
		}
		/**
		 * With a ticket, the blocking method returns 0 after cancellation, and that 0 is what gets
		 * posted.
		 */
		public void run()
		{
		int trpc_retval = 0;
			if (trpc_use_backwards != 0)
			{
				BridgeDEV trpc_BRIDGE_DEV_object = new BridgeDEV();
				trpc_retval = trpc_BRIDGE_DEV_object.getEvents(server_handle, callback, nbticket);
			}
			else
			{
				trpc_retval = owner.trpc_blocking_DEV_getEvents(server_handle, callback, nbticket);
			}
			if (nbticket != null)
			{
				nbticket.finished(trpc_retval);
			}
			free();
			return;
		}
	}
	/**
	 * Routes like the other wrappers, but with a caller ticket the worker is started directly
	 * instead of queued. Without a ticket, the worker gets a private ticket, so the watch inside
	 * it ends only when that ticket is canceled.
	 */
	public int getEvents(HarmonyServerHandle server_handle, HarmonyDeviceCallback callback, HarmonyNBTicket nbticket)
	{
		int trpc_use_backwards = 0;
		int trpc_ret_val = 0;
		boolean trpc_just_return_double_error = false;
		if (server_handle != null)
		{
			if (server_handle.backwards)
				trpc_use_backwards = 1;
		}
		if (!trpc_just_return_double_error)
		{
			if (nbticket == null)
			{
				if (trpc_use_backwards != 0)
				{
					BridgeDEV trpc_BRIDGE_DEV_object = new BridgeDEV();
					// The bridge receives the callback directly and is given the null ticket.
					trpc_ret_val = trpc_BRIDGE_DEV_object.getEvents(server_handle, callback, nbticket);
				}
				else
				{
					/* run the call on a worker thread and wait for its result */
					HarmonyNBTicket trpc_nbticket_tmp = new HarmonyNBTicket();
					trpc_nonblocking_DEV_getEvents trpc_threadobj = new trpc_nonblocking_DEV_getEvents(this, server_handle, callback, trpc_nbticket_tmp, trpc_use_backwards);
					trpc_threadobj.start();
					trpc_nbticket_tmp.block();
					trpc_nbticket_tmp.cancel();
					trpc_threadobj = null;
					double[] trpc_internal_progress_return_double = new double[1];
					int[] trpc_internal_progress_return_int = new int[1];
					int[] trpc_internal_progress_return_error = new int[1];
					trpc_nbticket_tmp.check_progress(trpc_internal_progress_return_double, trpc_internal_progress_return_int, trpc_internal_progress_return_error);
					trpc_threadobj = null;
					trpc_ret_val = trpc_internal_progress_return_error[0];
				}
			}
			else
			{
				trpc_ret_val = 0;
				nbticket.server_handle = server_handle;
				/* events get their own thread instead of the handle's function queue */
				trpc_nonblocking_DEV_getEvents trpc_threadobj = new trpc_nonblocking_DEV_getEvents(this, server_handle, callback, nbticket, trpc_use_backwards);
				trpc_threadobj.start();
				trpc_threadobj = null;
			}
		}
		return trpc_ret_val;
	}
	/**
	 * Fingerprint state for DEV_getDeviceAttributes, cached per instance.
	 */
	private int trpc_blocking_DEV_getDeviceAttributes_fingerprint = -1;
	/**
	 * Request: a presence byte for attrs and then the int32 index, 5 bytes in all; a null attrs
	 * fails with -41. Reply: the return value and an optional HarmonyAttributes structure that
	 * decodes itself from the reply.
	 */
	public int trpc_blocking_DEV_getDeviceAttributes(HarmonyServerHandle trpc_cli_servhandle, int device_index, HarmonyAttributes[] attrs, HarmonyNBTicket trpc_nbticket)
	{
		/* Send parameter values to marshalling routines */
		byte[] trpc_inputParams = null;
		int trpc_inputParamsIndex = 0;
		byte[] trpc_outputResults = null;
		int trpc_outputResultsIndex = 0;
		int trpc_outputResultsLength = 0;
		int trpc_ret_val = 0;
		byte trpc_temp_any = 16;
		String location_string1 = "565d179f9462027c156a9d3508c1532b";
		String location_string2 = "af68c8f7868c16cd75cbf6380b759262";

		if(trpc_blocking_DEV_getDeviceAttributes_fingerprint == -1 && trpc_cli_servhandle != null)
		{
			trpc_blocking_DEV_getDeviceAttributes_fingerprint = trpc_cli_servhandle.trpc_client_fingerprint_lookup(location_string1, location_string2);
		}

		if(trpc_blocking_DEV_getDeviceAttributes_fingerprint == 0)
		{
			return(-99);
		}
		if(trpc_blocking_DEV_getDeviceAttributes_fingerprint == -2)
		{
			trpc_blocking_DEV_getDeviceAttributes_fingerprint = -1; /* look the fingerprint up again next time */
		}

		if (trpc_cli_servhandle == null)
		{
			return(-12);
		}

   		synchronized(trpc_cli_servhandle.fish_state_mutex)
		{
			long trpc_encryption_fish_counter = EFRPCUtility.getFishCounter(trpc_cli_servhandle);

			/* Allocate space for input parameters. */
			int trpc_version = trpc_cli_servhandle.trpc_version;
			int trpc_encrypt = trpc_cli_servhandle.encrypt;
			boolean trpc_zeroterminator = trpc_cli_servhandle.zero_terminator;
			boolean trpc_null_pointer_error = false;
			int trpc_maxLength;
			trpc_maxLength = 0;
			trpc_maxLength += 4;
			trpc_maxLength += 1; /* null flag for attrs */
			trpc_maxLength += 0;
			if (trpc_maxLength > 0)
			{
				trpc_inputParams = new byte[trpc_maxLength];
			}

			// A null holder is marked in the request and sets the error that stops the call.
			if (attrs == null)
			{
				trpc_null_pointer_error = true;
				trpc_inputParams[trpc_inputParamsIndex++] = 0; /* no data in next space */
			}
			else
			{
				trpc_inputParams[trpc_inputParamsIndex++] = 16; /* data in next space */
			}

			EFRPCUtility.int32ToBuffer(trpc_inputParams, trpc_inputParamsIndex, device_index, trpc_version, trpc_cli_servhandle, trpc_encrypt);
			trpc_inputParamsIndex += 4;

			if (trpc_inputParamsIndex != trpc_maxLength) /* report a length miscalculation */
			{
				System.err.println("DEV_getDeviceAttributes: ERROR: input_index " + trpc_inputParamsIndex + " != input_length " + trpc_maxLength);
			}
			int[] trpc_blocking_return_error = new int[1];
			trpc_blocking_return_error[0] = 0;
			// -89 skips the call and maps to -41.
			if( trpc_null_pointer_error )
			{
				trpc_blocking_return_error[0] = -89;
				trpc_outputResults = null;
			}
			if (trpc_cli_servhandle.m_socket == null)
			{
				trpc_blocking_return_error[0] = -88;
				trpc_outputResults = null;
			}
			if (trpc_blocking_return_error[0] == 0)
			{
				if (trpc_blocking_DEV_getDeviceAttributes_fingerprint == 1)
				{
					trpc_outputResults = trpc_cli_servhandle.m_socket.trpc_call("DEV_getDeviceAttributes", trpc_inputParams, trpc_blocking_return_error, trpc_version, 1, 24, trpc_cli_servhandle.timeout, 0, trpc_encryption_fish_counter, "match", trpc_nbticket);
				}
				else
				{
					 trpc_outputResults = trpc_cli_servhandle.m_socket.trpc_call("DEV_getDeviceAttributes", trpc_inputParams, trpc_blocking_return_error, trpc_version, 1, 24, trpc_cli_servhandle.timeout, 0, trpc_encryption_fish_counter, "af68c8f7868c16cd75cbf6380b759262", trpc_nbticket);
				}
			}
			if (trpc_outputResults != null) /* not error */
			{
				trpc_outputResultsLength = trpc_outputResults.length;
			}
			else
			{
				if (trpc_blocking_return_error[0] >= 0)
				{
					trpc_blocking_return_error[0] = -1030; /* no result and no error reported */
				}
			}
			if (trpc_blocking_return_error[0] < 0) /* error of some sort */
			{
				// The negative code becomes the length, so decoding is skipped, and is then
				// mapped.
				trpc_outputResultsLength = trpc_blocking_return_error[0]; /* set output result to be negative error */

				/* map the transport error to the returned error code */
				if (trpc_outputResultsLength == -2)
				{
					trpc_ret_val = -2;
				}
				else if (trpc_outputResultsLength == -4)
				{
					trpc_ret_val = -99;
				}
				else if (trpc_outputResultsLength == -90)
				{
					trpc_ret_val = -102;
				}
				else if (trpc_outputResultsLength == -1027)
				{
					trpc_ret_val = -103;
				}
				else if (trpc_outputResultsLength == -1030)
				{
					trpc_ret_val = -10;
				}
				else if (trpc_outputResultsLength == -1035)
				{
					trpc_ret_val = -60;
				}
				else if (trpc_outputResultsLength == -89)
				{
					trpc_ret_val = -41;
				}
				else if (trpc_outputResultsLength == -88)
				{
					trpc_ret_val = -12;
				}
				else if (trpc_outputResultsLength == -87)
				{
					trpc_ret_val = -24;
				}
				else
				{
					trpc_ret_val = -100;
				}
			}
			if (trpc_outputResultsLength >= 0) /* RPC successfully called */
			{
				trpc_ret_val = EFRPCUtility.bufferToint32(trpc_outputResults, trpc_outputResultsIndex, trpc_version, trpc_cli_servhandle, trpc_encrypt);
				trpc_outputResultsIndex += 4;

				if (attrs != null)
				{
					if (trpc_outputResults[trpc_outputResultsIndex++] == 0) /* no data */
					{
						// A zero presence byte leaves attrs[0] null, because the server sent no
						// structure.
						attrs[0] = null;
					}
					else /* data */
					{
						// A new HarmonyAttributes is made for each reply; its decoder returns the
						// index after the structure.
						attrs[0] = new HarmonyAttributes();
						trpc_outputResultsIndex = attrs[0].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(attrs[0], trpc_zeroterminator, trpc_version, trpc_outputResults, trpc_outputResultsIndex, 0, 6, trpc_cli_servhandle, trpc_encrypt);
					}
				}
				else
				{
					if (trpc_outputResults[trpc_outputResultsIndex++] != 0)
					{
						/* Read in actual contents of structure */
						trpc_outputResultsIndex = attrs[0].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(attrs[0], trpc_zeroterminator, trpc_version, trpc_outputResults, trpc_outputResultsIndex, 1, 6, trpc_cli_servhandle, trpc_encrypt);
					}
				}
				// Any bytes left over, or a reply that runs short, set -3.
				if (trpc_outputResultsIndex != trpc_outputResultsLength)
				{
					System.err.println("DEV_getDeviceAttributes: ERROR: output_index " + trpc_outputResultsIndex + " != output_length " + trpc_outputResultsLength);
					trpc_ret_val = -3;
				}
			}
		}
		return( trpc_ret_val );
	}
	/**
	 * Static worker for getDeviceAttributes. It holds the caller's attrs array until free.
	 */
	public static class trpc_nonblocking_DEV_getDeviceAttributes extends Thread
	{
		private final HarmonyDEV owner;
		HarmonyServerHandle server_handle;
		int device_index;
		HarmonyAttributes[] attrs;
		int attrs_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		public trpc_nonblocking_DEV_getDeviceAttributes(HarmonyDEV own, HarmonyServerHandle server_handle, int device_index, HarmonyAttributes[] attrs, HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_DEV_getDeviceAttributes_thread");
			owner = own;
			attrs_is_null = 0;
			this.server_handle = server_handle;
			this.device_index = device_index;
			this.attrs = attrs;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}
		public void free()
		{
			server_handle = null;
			attrs = null;
			nbticket = null;
		}
		public void run()
		{
		int trpc_retval = 0;
			if (trpc_use_backwards != 0)
			{
				BridgeDEV trpc_BRIDGE_DEV_object = new BridgeDEV();
				trpc_retval = trpc_BRIDGE_DEV_object.getDeviceAttributes(server_handle, device_index, attrs, nbticket);
			}
			else
			{
				trpc_retval = owner.trpc_blocking_DEV_getDeviceAttributes(server_handle, device_index, attrs, nbticket);
			}
			if (nbticket != null)
			{
				nbticket.finished(trpc_retval);
			}
			free();
			return;
		}
	}
	/**
	 * Routes like getTrayInfo; attrs is shared with the worker, which fills attrs[0].
	 */
	public int getDeviceAttributes(HarmonyServerHandle server_handle, int device_index, HarmonyAttributes[] attrs, HarmonyNBTicket nbticket)
	{
		int trpc_use_backwards = 0;
		int trpc_ret_val = 0;
		boolean trpc_just_return_double_error = false;
		if (server_handle != null)
		{
			if (server_handle.backwards)
				trpc_use_backwards = 1;
		}
		if (!trpc_just_return_double_error)
		{
			if (nbticket == null)
			{
				if (trpc_use_backwards != 0)
				{
					BridgeDEV trpc_BRIDGE_DEV_object = new BridgeDEV();
					trpc_ret_val = trpc_BRIDGE_DEV_object.getDeviceAttributes(server_handle, device_index, attrs, nbticket);
				}
				else
				{
					/* run the call on a worker thread and wait for its result */
					HarmonyNBTicket trpc_nbticket_tmp = new HarmonyNBTicket();
					trpc_nonblocking_DEV_getDeviceAttributes trpc_threadobj = new trpc_nonblocking_DEV_getDeviceAttributes(this, server_handle, device_index, attrs, trpc_nbticket_tmp, trpc_use_backwards);
					trpc_threadobj.start();
					trpc_nbticket_tmp.block();
					trpc_nbticket_tmp.cancel();
					trpc_threadobj = null;
					double[] trpc_internal_progress_return_double = new double[1];
					int[] trpc_internal_progress_return_int = new int[1];
					int[] trpc_internal_progress_return_error = new int[1];
					trpc_nbticket_tmp.check_progress(trpc_internal_progress_return_double, trpc_internal_progress_return_int, trpc_internal_progress_return_error);
					trpc_threadobj = null;
					trpc_ret_val = trpc_internal_progress_return_error[0];
				}
			}
			else
			{
				trpc_ret_val = 0;
				nbticket.server_handle = server_handle;
				trpc_nonblocking_DEV_getDeviceAttributes trpc_threadobj = new trpc_nonblocking_DEV_getDeviceAttributes(this, server_handle, device_index, attrs, nbticket, trpc_use_backwards);
				server_handle.addFunction(trpc_threadobj);
				trpc_threadobj = null;
			}
		}
		return trpc_ret_val;
	}

	/**
	 * Reads one engine table. The request is a presence byte for table_size, followed by its
	 * current value when it is non-null, then a presence byte for table_data and the int32
	 * table_num and device_index. The reply is the return value, an optional size, and optional
	 * raw bytes of that size, decrypted byte by byte when the version is 10 or later and encrypt
	 * is 1.
	 */
	public int trpc_blocking_DEV_readEngineTable(HarmonyServerHandle server_handle, int arg0, int arg1, byte table_data_ret[][],	int table_size_ret[],HarmonyNBTicket nbticket)
	{

		// The locals are only new names for the parameters; arg0 is device_index and arg1 is
		// table_num.
		byte[][] table_data=table_data_ret;
		int[] table_size=table_size_ret;
		HarmonyServerHandle handle=server_handle;
		int device_index=arg0;
		int table_num=arg1;
		String fingerprint_match = "c2204282dd755418f7ecee15a59540a5";
		String fingerprint_func = "1737cc9445174129824717cd0d14b778";

		if (trpc_blocking_DEV_readEngineTable_fingerprint == -1 && handle != null) {
			trpc_blocking_DEV_readEngineTable_fingerprint = handle.trpc_client_fingerprint_lookup(fingerprint_match, fingerprint_func);
		}

		if (trpc_blocking_DEV_readEngineTable_fingerprint == 0) {

			return -99;
		}

		if (trpc_blocking_DEV_readEngineTable_fingerprint == -2) {

			trpc_blocking_DEV_readEngineTable_fingerprint = -1;
		}

		if (handle == null) {

			return -12;
		}

		int input_index = 0;
		int input_length = 0;
		int output_index = 0;
		int output_length = 0;
		byte[] input_buffer = null;
		byte[] output_buffer = null;
		int return_data = 0;
		return_data = 0;
		Object fish_state_mutex2=handle.fish_state_mutex;
		// The lock is taken on the handle's fish_state_mutex, the same object the other methods
		// lock.
		synchronized(fish_state_mutex2) {

			long trpc_val_fishCounter1=EFRPCUtility.getFishCounter(handle);

			int trpc_val_trpc_version1=handle.trpc_version;

			int trpc_val_encrypt1=handle.encrypt;

			boolean trpc_val_zero_terminator1=handle.zero_terminator;
			input_length += 0;

			// The request is 10 bytes, or 14 when table_size is given, because its value is sent
			// too.
			byte present_tag = 0x10;
			int table_data_is_null = 0;
			input_length += 4;
			input_length += 4;
			input_length += 1;
			input_length += 1;
			if (table_size!=null) {
				input_length += 4;
			}
			input_length += 0;
			if (input_length > 0) {
				input_buffer = new byte[input_length];
			}

			//pack table_size
			if (!(table_size==null)) {

				present_tag = 0x10;
				input_buffer[input_index++] = present_tag;

				// The caller's current table_size[0] is sent in the request, right after its flag.
				EFRPCUtility.int32ToBuffer((input_buffer), input_index, table_size[0], trpc_val_trpc_version1, handle, trpc_val_encrypt1);
				input_index += 4;
			}
			else {
				present_tag = 0x00;
				input_buffer[input_index++] = present_tag;


			}

			//pack table_data
			if (!(table_data==null)) {

				present_tag = 0x10;
				input_buffer[input_index++] = present_tag;


			}
			else {
				// A null table_data holder stops the call with -89, which maps to -41.
				table_data_is_null = 1;
				present_tag = 0x00;
				input_buffer[input_index++] = present_tag;


			}

			//pack table_num
			EFRPCUtility.int32ToBuffer((input_buffer), input_index, table_num, trpc_val_trpc_version1, handle, trpc_val_encrypt1);
			input_index += 4;


			//pack device_index
			EFRPCUtility.int32ToBuffer((input_buffer), input_index, device_index, trpc_val_trpc_version1, handle, trpc_val_encrypt1);
			input_index += 4;

			if (input_index != input_length) {
				System.err.println("DEV_readEngineTable: ERROR: input_index "+ input_index +" != input_length "+ input_length);
			}

			int[] call_success = new int[1];
			call_success[0] = 0;

			if (table_data_is_null != 0) {
				call_success[0] = -89;
				output_buffer = null;
			}
			if (handle.m_socket == null) {
				call_success[0] = -88;
				output_buffer = null;
			}

			if (call_success[0] == 0) {

				if (trpc_blocking_DEV_readEngineTable_fingerprint == 1) {
					output_buffer = handle.m_socket.trpc_call("DEV_readEngineTable",input_buffer,call_success,trpc_val_trpc_version1,1,24,handle.timeout,0,trpc_val_fishCounter1,"match",nbticket);
				}
				else {
					output_buffer = handle.m_socket.trpc_call("DEV_readEngineTable",input_buffer,call_success,trpc_val_trpc_version1,1,24,handle.timeout,0,trpc_val_fishCounter1,"1737cc9445174129824717cd0d14b778",nbticket);
				}
			}
			if(output_buffer!=null) {
				output_length = output_buffer.length;
			}
			else {
				if (call_success[0] >= 0) {
					call_success[0] = -1030;
				}
			}

			// map the transport error to the API's error code
			if(call_success[0] < 0) {
				// The negative code becomes output_length so that decoding below is skipped.
				output_length = call_success[0];
				if (output_length == -2) {

					return_data = -2;
				}
				else
					if (output_length == -4) {

						return_data = -99;
					}
					else
						if (output_length == -90) {

							return_data = -102;
						}
						else
							if (output_length == -1027) {

								return_data = -103;
							}
							else
								if (output_length == -1030) {

									return_data = -10;
								}
								else
									if (output_length == -1035) {

										return_data = -60;
									}
									else
										if (output_length == -89) {

											return_data = -41;
										}
										else
											if (output_length == -88) {

												return_data = -12;
											}
											else
												if (output_length == -87) {

													return_data = -24;
												}
												else {

													return_data = -100;
												}
			}

			// here we are initialized because if there's a failed call
			// output_length is NEGATIVE so this can't work.
			byte present_tag1 = 0x00;

			if (output_length >= 0) {

// obtain return value
				return_data=EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_val_trpc_version1,handle,trpc_val_encrypt1);
				output_index += 4;
// obtain reference and copy in data for (table_size)
				if(!(table_size==null)) {
				{
				// we got here because table_size was not null
				// the table_size was passed in, let's unpack
				// table_size into.
				present_tag1 = output_buffer[output_index++];
				if(present_tag1 == 0x00) {
					// Only the local reference is cleared. The table_data branch then finds
					// table_size null and returns -3.
					table_size = null;
				}
				else {
					// The server's size replaces the caller's table_size[0] and bounds the byte
					// copy below.
					table_size[0]=EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_val_trpc_version1,handle,trpc_val_encrypt1);
					output_index += 4;
				}
				}
				}
				else {

					// NOT passed in
					present_tag1 = output_buffer[output_index++];
					if (present_tag1 != 0x00) {
					output_index += 4; // just consume the int
					}

				}
				if(!(table_data==null)) {
				{
				// we got here because table_data was not null
				// the table_data was passed in, let's unpack
				// table_data into table_data[0]
				present_tag1 = output_buffer[output_index++];
				if(present_tag1 == 0x00) {
					table_data[0] = null;
				}
				else {
					if (table_size == null) {
						table_data[0] = null;
						// Returning from inside the synchronized block releases the lock, as any
						// exit from it does.
						return -3;
					}
					// Each table byte is one reply byte, so the size may not exceed what is left.
					// For example, size 8 with 8 bytes left is accepted and fills table_data[0]
					// exactly.
					if (table_size[0] > output_length - output_index) {
						System.err.println("DEV_readEngineTable: ERROR: table_size "+ table_size[0] +" exceeds remaining output "+ (output_length - output_index));
						table_data[0] = null;
						return -3;
					}
					// A size of 0 or less leaves table_data[0] null and the copy loop does
					// nothing.
					if (!((table_size[0]) <= 0)) {
						table_data[0] = new byte[table_size[0]];
					}
					else {
						table_data[0] = null;
					}

					for(int trpc_idx=0; trpc_idx<table_size[0];trpc_idx++) {
					}
					for(int trpc_idx=0; trpc_idx<table_size[0];trpc_idx++) {
						// The encryption check runs for each byte; with version below 10 or
						// encrypt not 1, bytes are copied unchanged.
						if ((trpc_val_trpc_version1 >= 10) && (trpc_val_encrypt1 == 1)) {
							byte trpc_char=0;
							trpc_char = EFRPCUtility.decryptByte(output_buffer[output_index],handle);
							table_data[0][trpc_idx]=trpc_char;
						}
						else {
						table_data[0][trpc_idx]=output_buffer[output_index];
						}
						output_index++;
					}
				}
				}
				}
				else {

					// NOT passed in
					present_tag1 = output_buffer[output_index++];
					if (present_tag1 != 0x00) {
					for(int trpc_idx=0; trpc_idx<table_size[0];trpc_idx++) {
					}
					}

				}

				// A reply with bytes left over, or one that ran short, ends as -3.
				if (output_index != output_length) {
					System.err.println("DEV_readEngineTable: ERROR: output_index "+ output_index +" != output_length "+ output_length);
					return_data = -3;
				}
			}
		}

		return return_data;
	}

	/**
	 * Fingerprint state for DEV_readEngineTable, cached per instance.
	 */
	private int trpc_blocking_DEV_readEngineTable_fingerprint = -1;

	/**
	 * Static worker for readEngineTable. It keeps the caller's table_data and table_size arrays,
	 * which are its outputs.
	 */
	public static class trpc_nonblocking_DEV_readEngineTable extends Thread
	{
		private final HarmonyDEV owner;
		int table_data_is_null;
		int table_size_is_null;
		HarmonyServerHandle server_handle;
		int device_index;
		int table_num;
		byte[][] table_data;
		int[] table_size;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		public trpc_nonblocking_DEV_readEngineTable(HarmonyDEV dev,HarmonyServerHandle server_handle,int arg0
			,int arg1,byte table_data_ret[][],int table_size_ret[]
			,HarmonyNBTicket nbticket,int trpc_use_backwards)
		{
			super("trpc_nonblocking_DEV_readEngineTable_thread");
			owner=dev;
			this.table_data_is_null=0;
			this.table_size_is_null=0;

			this.server_handle=server_handle;
			this.device_index=arg0;
			this.table_num=arg1;
			this.table_data=table_data_ret;
			this.table_size=table_size_ret;
			this.nbticket=nbticket;
			this.trpc_use_backwards=trpc_use_backwards;
		}

		/**
		 * Only the handle and ticket are released; the table arrays belong to the caller.
		 */
		public void free()
		{
			server_handle = null;

			nbticket = null;
			return;
		}

		/**
		 * Posts the blocking or bridge result once the table has been read.
		 */
		public void run()
		{
			int return_data = 0;

			if (trpc_use_backwards == 0) {
			return_data=this.owner.trpc_blocking_DEV_readEngineTable(this.server_handle,this.device_index,this.table_num,this.table_data,this.table_size,this.nbticket);	}
			else {
			BridgeDEV backw = new BridgeDEV();
			return_data=backw.readEngineTable(this.server_handle,this.device_index,this.table_num,this.table_data,this.table_size,this.nbticket);	}

			if (this.nbticket!=null) {
				this.nbticket.finished(return_data);
			}

			free();
		}
	}

	/**
	 * arg0 and arg1 are passed on as device_index and table_num. Routing follows the other
	 * wrappers: bridge, waiting worker, or queued worker.
	 */
	public int readEngineTable(
		HarmonyServerHandle server_handle,int arg0,int arg1,byte [][]table_data
		,int []table_size
		,HarmonyNBTicket nbticket
			)
	{
		int return_data=0;
		boolean use_nonblocking = false;
		boolean trpc_use_backwards2 = false;

		if (server_handle!=null && server_handle.backwards) {
		trpc_use_backwards2 = true;
		}

		if(!use_nonblocking) {
				if(nbticket==null) {
			if (trpc_use_backwards2) {
				BridgeDEV bridge=null;
				bridge = new BridgeDEV();
				return_data = bridge.readEngineTable(server_handle,arg0,arg1,table_data,table_size,nbticket);
			}
			else {
			// The private ticket lets this thread wait for the worker started on the next line.
			HarmonyNBTicket nbthread = new HarmonyNBTicket();trpc_nonblocking_DEV_readEngineTable worker = new trpc_nonblocking_DEV_readEngineTable(this,server_handle,arg0,arg1,table_data,table_size,nbthread,(trpc_use_backwards2==true?1:0));

			worker.start();

			nbthread.block();
			nbthread.cancel();

			// the call's result is read back from the ticket's progress
			{
			double progress2[]=new double[1];
			int progress1[]=new int[1];
			int progress0[]=new int[1];
			// The posted value comes back in the third array.
			nbthread.check_progress(progress2,progress1,progress0);
			return_data = progress0[0];
			}
			}
		}
		else {
			return_data = 0;
			nbticket.server_handle=server_handle;

			trpc_nonblocking_DEV_readEngineTable worker = new trpc_nonblocking_DEV_readEngineTable(this,server_handle,arg0,arg1,table_data,table_size,nbticket,(trpc_use_backwards2?1:0));
			// With a caller ticket, the worker is queued and table_data[0] is filled later.
			server_handle.addFunction(worker);
		}
	}

		return return_data;

	}

	/**
	 * Request: table_size, a presence byte, table_size raw bytes, table_num and device_index, so
	 * 13 + table_size bytes; for example, size 3 gives 16. table_data must hold at least
	 * table_size bytes, because each byte is read by index. Reply: one int32.
	 */
	public int trpc_blocking_DEV_setEngineTable(HarmonyServerHandle server_handle, int arg0, int arg1, byte table_data[],int table_size,HarmonyNBTicket nbticket)
	{

		HarmonyServerHandle handle=server_handle;
		int device_index=arg0;
		int table_num=arg1;
		String fingerprint_match = "59265929443455cbe08a2d0cc64f9b5f";
		String fingerprint_func = "acf04df0a49696fa2293c1f860a33875";

		if (trpc_blocking_DEV_setEngineTable_fingerprint == -1 && handle != null) {
			trpc_blocking_DEV_setEngineTable_fingerprint = handle.trpc_client_fingerprint_lookup(fingerprint_match, fingerprint_func);
		}

		if (trpc_blocking_DEV_setEngineTable_fingerprint == 0) {

			return -99;
		}

		if (trpc_blocking_DEV_setEngineTable_fingerprint == -2) {

			trpc_blocking_DEV_setEngineTable_fingerprint = -1;
		}

		if (handle == null) {

			return -12;
		}

		int input_index = 0;
		int input_length = 0;
		int output_index = 0;
		int output_length = 0;
		byte[] input_buffer = null;
		byte[] output_buffer = null;
		int return_data = 0;
		return_data = 0;
		Object fish_state_mutex2=handle.fish_state_mutex;
		synchronized(fish_state_mutex2) {

			long trpc_val_fishCounter1=EFRPCUtility.getFishCounter(handle);

			int trpc_val_trpc_version1=handle.trpc_version;

			int trpc_val_encrypt1=handle.encrypt;

			boolean trpc_val_zero_terminator1=handle.zero_terminator;
			input_length += 0;

			byte present_tag = 0x10;
			int table_data_is_null2 = 0;
			input_length += 4;
			input_length += 4;
			input_length += 1;
			// The table bytes count toward the length only when the array is present.
			if (table_data!=null) {
				input_length += (1 * table_size);
			}
			input_length += 0;
			input_length += 4;
			input_length += 0;
			if (input_length > 0) {
				input_buffer = new byte[input_length];
			}

			//pack table_size
			EFRPCUtility.int32ToBuffer((input_buffer), input_index, table_size, trpc_val_trpc_version1, handle, trpc_val_encrypt1);
			input_index += 4;

			//pack table_data
			if (!(table_data==null)) {

				present_tag = 0x10;
				input_buffer[input_index++] = present_tag;

				// Each byte is copied and, with version 10 or later and encrypt 1, replaced by its
				// encryptByte form before the index moves on.
				for(int trpc_idx=0; trpc_idx<table_size;trpc_idx++) {
					input_buffer[input_index]=table_data[trpc_idx];
					if ((trpc_val_trpc_version1 >= 10) && (trpc_val_encrypt1 == 1)) {
					input_buffer[input_index]=EFRPCUtility.encryptByte(input_buffer[input_index],handle);
					}
					input_index++;
				}
			}
			else {
				// A null table is sent as a zero flag, and -89 then stops the call, which maps to
				// -41.
				table_data_is_null2 = 1;
				present_tag = 0x00;
				input_buffer[input_index++] = present_tag;


			}

			//pack table_num
			EFRPCUtility.int32ToBuffer((input_buffer), input_index, table_num, trpc_val_trpc_version1, handle, trpc_val_encrypt1);
			input_index += 4;


			//pack device_index
			EFRPCUtility.int32ToBuffer((input_buffer), input_index, device_index, trpc_val_trpc_version1, handle, trpc_val_encrypt1);
			input_index += 4;

			if (input_index != input_length) {
				System.err.println("DEV_setEngineTable: ERROR: input_index "+ input_index +" != input_length "+ input_length);
			}

			int[] call_success = new int[1];
			call_success[0] = 0;

			if (table_data_is_null2 != 0) {
				call_success[0] = -89;
				output_buffer = null;
			}
			if (handle.m_socket == null) {
				call_success[0] = -88;
				output_buffer = null;
			}

			if (call_success[0] == 0) {

				if (trpc_blocking_DEV_setEngineTable_fingerprint == 1) {
					output_buffer = handle.m_socket.trpc_call("DEV_setEngineTable",input_buffer,call_success,trpc_val_trpc_version1,1,24,handle.timeout,0,trpc_val_fishCounter1,"match",nbticket);
				}
				else {
					output_buffer = handle.m_socket.trpc_call("DEV_setEngineTable",input_buffer,call_success,trpc_val_trpc_version1,1,24,handle.timeout,0,trpc_val_fishCounter1,"acf04df0a49696fa2293c1f860a33875",nbticket);
				}
			}
			if(output_buffer!=null) {
				output_length = output_buffer.length;
			}
			else {
				if (call_success[0] >= 0) {
					call_success[0] = -1030;
				}
			}

			// map the transport error to the API's error code
			if(call_success[0] < 0) {
				// The negative code is mapped, and decoding is skipped.
				output_length = call_success[0];
				if (output_length == -2) {

					return_data = -2;
				}
				else
					if (output_length == -4) {

						return_data = -99;
					}
					else
						if (output_length == -90) {

							return_data = -102;
						}
						else
							if (output_length == -1027) {

								return_data = -103;
							}
							else
								if (output_length == -1030) {

									return_data = -10;
								}
								else
									if (output_length == -1035) {

										return_data = -60;
									}
									else
										if (output_length == -89) {

											return_data = -41;
										}
										else
											if (output_length == -88) {

												return_data = -12;
											}
											else
												if (output_length == -87) {

													return_data = -24;
												}
												else {

													return_data = -100;
												}
			}

			// here we are initialized because if there's a failed call
			// output_length is NEGATIVE so this can't work.
			byte present_tag1 = 0x00;

			if (output_length >= 0) {

// obtain return value
				return_data=EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_val_trpc_version1,handle,trpc_val_encrypt1);
				output_index += 4;

				// A reply that is not exactly the four status bytes gives -3.
				if (output_index != output_length) {
					System.err.println("DEV_setEngineTable: ERROR: output_index "+ output_index +" != output_length "+ output_length);
					return_data = -3;
				}
			}
		}

		return return_data;
	}

	/**
	 * Fingerprint state for DEV_setEngineTable, cached per instance.
	 */
	private int trpc_blocking_DEV_setEngineTable_fingerprint = -1;

	/**
	 * Static worker for setEngineTable. It holds the caller's table_data array until the call has
	 * run.
	 */
	public static class trpc_nonblocking_DEV_setEngineTable extends Thread
	{
		private final HarmonyDEV owner;
		int table_data_is_null;
		HarmonyServerHandle server_handle;
		int device_index;
		int table_num;
		byte[] table_data;
		int table_size;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		public trpc_nonblocking_DEV_setEngineTable(HarmonyDEV dev,HarmonyServerHandle server_handle,int arg0
			,int arg1,byte table_data[]
			,int table_size,HarmonyNBTicket nbticket,int trpc_use_backwards)
		{
			super("trpc_nonblocking_DEV_setEngineTable_thread");
			owner=dev;
			this.table_data_is_null=0;

			this.server_handle=server_handle;
			this.device_index=arg0;
			this.table_num=arg1;
			this.table_data=table_data;
			this.table_size=table_size;
			this.nbticket=nbticket;
			this.trpc_use_backwards=trpc_use_backwards;
		}

		public void free()
		{
			server_handle = null;

			nbticket = null;
			return;
		}

		/**
		 * Chooses the blocking method or the bridge from the flag and posts the result.
		 */
		public void run()
		{
			int return_data = 0;

			if (trpc_use_backwards == 0) {
			return_data=this.owner.trpc_blocking_DEV_setEngineTable(this.server_handle,this.device_index,this.table_num,this.table_data,this.table_size,this.nbticket);	}
			else {
			BridgeDEV backw = new BridgeDEV();
			return_data=backw.setEngineTable(this.server_handle,this.device_index,this.table_num,this.table_data,this.table_size,this.nbticket);	}

			if (this.nbticket!=null) {
				this.nbticket.finished(return_data);
			}

			free();
		}
	}

	/**
	 * arg0 and arg1 are passed on as device_index and table_num. table_size must not exceed the
	 * length of table_data.
	 */
	public int setEngineTable(
		HarmonyServerHandle server_handle,int arg0,int arg1,byte []table_data
		,int table_size
		,HarmonyNBTicket nbticket
			)
	{
		int return_data=0;
		boolean use_nonblocking = false;
		boolean trpc_use_backwards2 = false;

		if (server_handle!=null && server_handle.backwards) {
		trpc_use_backwards2 = true;
		}

		if(!use_nonblocking) {
				if(nbticket==null) {
			if (trpc_use_backwards2) {
				BridgeDEV bridge=null;
				bridge = new BridgeDEV();
				return_data = bridge.setEngineTable(server_handle,arg0,arg1,table_data,table_size,nbticket);
			}
			else {
			// The private ticket is finished by the worker; this thread waits on it below.
			HarmonyNBTicket nbthread = new HarmonyNBTicket();trpc_nonblocking_DEV_setEngineTable worker = new trpc_nonblocking_DEV_setEngineTable(this,server_handle,arg0,arg1,table_data,table_size,nbthread,(trpc_use_backwards2==true?1:0));

			worker.start();

			nbthread.block();
			nbthread.cancel();

			// the call's result is read back from the ticket's progress
			{
			double progress2[]=new double[1];
			int progress1[]=new int[1];
			int progress0[]=new int[1];
			nbthread.check_progress(progress2,progress1,progress0);
			return_data = progress0[0];
			}
			}
		}
		else {
			return_data = 0;
			nbticket.server_handle=server_handle;

			trpc_nonblocking_DEV_setEngineTable worker = new trpc_nonblocking_DEV_setEngineTable(this,server_handle,arg0,arg1,table_data,table_size,nbticket,(trpc_use_backwards2?1:0));
			// With a caller ticket, the worker is queued, so table_data must stay unchanged until
			// it runs.
			server_handle.addFunction(worker);
		}
	}

		return return_data;

	}

	/**
	 * Request: the flag written by booleanToBuffer, which takes four bytes as the index advance
	 * shows, then the int32 index, 8 bytes in all. Reply: one int32.
	 */
	public int trpc_blocking_DEV_setSamplePrint(HarmonyServerHandle server_handle, int arg0, boolean _sample,HarmonyNBTicket nbticket)
	{

		HarmonyServerHandle handle=server_handle;
		int device_index=arg0;
		boolean sample=_sample;
		String fingerprint_match = "7f8f88cd3533a57755f645c0b6b3cae8";
		String fingerprint_func = "b5f712bb2242f3c697c07fcfba8fed43";

		if (trpc_blocking_DEV_setSamplePrint_fingerprint == -1 && handle != null) {
			trpc_blocking_DEV_setSamplePrint_fingerprint = handle.trpc_client_fingerprint_lookup(fingerprint_match, fingerprint_func);
		}

		if (trpc_blocking_DEV_setSamplePrint_fingerprint == 0) {

			return -99;
		}

		if (trpc_blocking_DEV_setSamplePrint_fingerprint == -2) {

			trpc_blocking_DEV_setSamplePrint_fingerprint = -1;
		}

		if (handle == null) {

			return -12;
		}

		int input_index = 0;
		int input_length = 0;
		int output_index = 0;
		int output_length = 0;
		byte[] input_buffer = null;
		byte[] output_buffer = null;
		int return_data = 0;
		return_data = 0;
		Object fish_state_mutex2=handle.fish_state_mutex;
		synchronized(fish_state_mutex2) {

			long trpc_val_fishCounter1=EFRPCUtility.getFishCounter(handle);

			int trpc_val_trpc_version1=handle.trpc_version;

			int trpc_val_encrypt1=handle.encrypt;

			boolean trpc_val_zero_terminator1=handle.zero_terminator;
			input_length += 0;

			byte present_tag = 0x10;
			int table_data_is_null2 = 0;
			input_length += 4;
			input_length += 4;
			input_length += 0;
			if (input_length > 0) {
				input_buffer = new byte[input_length];
			}

			//pack sample
			EFRPCUtility.booleanToBuffer((input_buffer), input_index, sample, trpc_val_trpc_version1, handle, trpc_val_encrypt1);
			input_index += 4;

			//pack device_index
			EFRPCUtility.int32ToBuffer((input_buffer), input_index, device_index, trpc_val_trpc_version1, handle, trpc_val_encrypt1);
			input_index += 4;

			if (input_index != input_length) {
				System.err.println("DEV_setSamplePrint: ERROR: input_index "+ input_index +" != input_length "+ input_length);
			}

			int[] call_success = new int[1];
			call_success[0] = 0;

			if (table_data_is_null2 != 0) {
				call_success[0] = -89;
				output_buffer = null;
			}
			// A missing socket sets -88, which maps to -12.
			if (handle.m_socket == null) {
				call_success[0] = -88;
				output_buffer = null;
			}

			if (call_success[0] == 0) {

				if (trpc_blocking_DEV_setSamplePrint_fingerprint == 1) {
					output_buffer = handle.m_socket.trpc_call("DEV_setSamplePrint",input_buffer,call_success,trpc_val_trpc_version1,1,24,handle.timeout,0,trpc_val_fishCounter1,"match",nbticket);
				}
				else {
					output_buffer = handle.m_socket.trpc_call("DEV_setSamplePrint",input_buffer,call_success,trpc_val_trpc_version1,1,24,handle.timeout,0,trpc_val_fishCounter1,"b5f712bb2242f3c697c07fcfba8fed43",nbticket);
				}
			}
			if(output_buffer!=null) {
				output_length = output_buffer.length;
			}
			else {
				if (call_success[0] >= 0) {
					call_success[0] = -1030;
				}
			}

			// map the transport error to the API's error code
			if(call_success[0] < 0) {
				// The negative code becomes output_length and is then mapped to the return value.
				output_length = call_success[0];
				if (output_length == -2) {

					return_data = -2;
				}
				else
					if (output_length == -4) {

						return_data = -99;
					}
					else
						if (output_length == -90) {

							return_data = -102;
						}
						else
							if (output_length == -1027) {

								return_data = -103;
							}
							else
								if (output_length == -1030) {

									return_data = -10;
								}
								else
									if (output_length == -1035) {

										return_data = -60;
									}
									else
										if (output_length == -89) {

											return_data = -41;
										}
										else
											if (output_length == -88) {

												return_data = -12;
											}
											else
												if (output_length == -87) {

													return_data = -24;
												}
												else {

													return_data = -100;
												}
			}

			// here we are initialized because if there's a failed call
			// output_length is NEGATIVE so this can't work.
			byte present_tag1 = 0x00;

			if (output_length >= 0) {

// obtain return value
				return_data=EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_val_trpc_version1,handle,trpc_val_encrypt1);
				output_index += 4;

				// A reply of any size other than 4 gives -3.
				if (output_index != output_length) {
					System.err.println("DEV_setSamplePrint: ERROR: output_index "+ output_index +" != output_length "+ output_length);
					return_data = -3;
				}
			}
		}

		return return_data;
	}

	/**
	 * Fingerprint state for DEV_setSamplePrint, cached per instance.
	 */
	private int trpc_blocking_DEV_setSamplePrint_fingerprint = -1;
 
  /**
   * Static worker for setSamplePrint. It stores the boolean as flag and runs the blocking method
   * or the bridge.
   */
  public static class trpc_nonblocking_DEV_setSamplePrint extends Thread {
    private final HarmonyDEV dev;
 HarmonyServerHandle server_handle;
 int device_index;
 boolean flag;
 HarmonyNBTicket nbticket;
 int trpc_use_backwards;
 
 public trpc_nonblocking_DEV_setSamplePrint(HarmonyDEV dev, HarmonyServerHandle paramHarmonyServerHandle, int paramInt, boolean paramBoolean, HarmonyNBTicket paramHarmonyNBTicket, int paramInt1)
 {
   super("trpc_nonblocking_DEV_setSamplePrint_thread");
   this.dev = dev;
   this.server_handle = paramHarmonyServerHandle;
   this.device_index = paramInt;
   this.flag = paramBoolean;
   this.nbticket = paramHarmonyNBTicket;
   this.trpc_use_backwards = paramInt1;
 }
 public void free()
 {
   this.server_handle = null;
   this.nbticket = null;
 }
 
 /**
  * i holds the result that is posted to the ticket before free.
  */
 public void run() {
   int i = 0;
   if (this.trpc_use_backwards == 0)
   {
     i = this.dev.trpc_blocking_DEV_setSamplePrint(this.server_handle, this.device_index, this.flag, this.nbticket);
   }
   else {
     BridgeDEV bridge = new BridgeDEV();
     i = bridge.setSamplePrint(this.server_handle, this.device_index, this.flag, this.nbticket);
   }
   if (this.nbticket != null)
     this.nbticket.finished(i);
   free();
 }
}

 
 /**
  * j holds the backwards flag and i the result. i1 is 0, so the main branch always runs.
  */
 public int setSamplePrint(HarmonyServerHandle server_handle, int device_index, boolean flag, HarmonyNBTicket harmonynbticket)
 {
   int i = 0;
   int j = 0;
   int k = 0;
   int l = 0;
   int i1 = 0;
   if ((server_handle != null) && (server_handle.backwards)) {
     j = 1;
   } 
   if (i1 == 0) {
     if (harmonynbticket == null) {
       if (j != 0) {
         BridgeDEV bridge = new BridgeDEV();
         i = bridge.setSamplePrint(server_handle, device_index, flag, harmonynbticket);
       } else {
         HarmonyNBTicket ticket = new HarmonyNBTicket();
         // The worker is started with the private ticket, and this thread waits for it to finish.
         new trpc_nonblocking_DEV_setSamplePrint(this, server_handle, device_index, flag, ticket, j).start();
         ticket.block();
         ticket.cancel();

         int[] error_code = new int[1];
         // Only the third out array is kept; it holds the worker's posted status.
         ticket.check_progress(new double[1], new int[1], error_code);

         i = error_code[0];
       }
     } else {
       i = 0;
       harmonynbticket.server_handle = server_handle;
       // With a caller ticket, the worker is queued and 0 is returned at once.
       server_handle.addFunction(new trpc_nonblocking_DEV_setSamplePrint(this, server_handle, device_index, flag, harmonynbticket, j));
     }
   }
   return i;
 }
 
  /**
   * Returns nothing. On success minor_version[0] and major_version[0] are filled from the reply;
   * on any failure, including a null handle, both are left unchanged. The request is two presence
   * bytes, minor then major. The reply is an optional minor then an optional major, with no
   * leading return value.
   */
  public void trpc_blocking_DEV_query_api_version(HarmonyServerHandle server_handle, int[] major_version, int[] minor_version, HarmonyNBTicket nbticket)
  { int input_len = 0;
    int input_index = 0;
    int output_len = 0;
    int output_index = 0;
    byte[] input_buffer = null;
    byte[] output_buffer = null;
    int abort_function = 0;
    int m_header_len = 16;
    HarmonyServerHandle m_server_handle =server_handle;
    String expected_fingerprint = "a5bdcce39556b3ca809a899a96381ddc";
    String actual_fingerprint = "57546bf82f904192c304c44cd376f7de";
    if (server_handle == null) {
      return;
    }
    // The lock covers the counter read, encoding, the call and decoding, as in the other methods.
    synchronized (m_server_handle.fish_state_mutex)
    {      long fish_counter = EFRPCUtility.getFishCounter(m_server_handle);
      int server_version = server_handle.trpc_version;
      int encrypt = server_handle.encrypt;
      boolean use_zt = server_handle.zero_terminator;
      int blob_len = 0;
      blob_len += 0;
      input_len = blob_len + 0;
      int int_const = 0;
      // One presence byte for each version holder; no other data is sent.
      input_len++;
      input_len++;
      input_len += 0;
      if (input_len > 0) {
        input_buffer = new byte[input_len];
      }
      // minor's flag goes first, the same order in which the reply is read.
      if (minor_version == null) {
        input_buffer[input_index++] = 0;
      } else {
        input_buffer[input_index++] = 16;
      } 
      if (major_version == null) {
        input_buffer[input_index++] = 0;
      } else {
        input_buffer[input_index++] = 16;
      } 
      if (input_index != input_len)
      {
        System.err.println("DEV_query_api_version: ERROR: input_index " + input_index + " != input_length " + input_len);
      }
      
      int[] error_code = new int[1];
      error_code[0] = 0;      if (abort_function != 0) {
        error_code[0] = -89;
        output_buffer = null;
      } 
      if (server_handle.m_socket == null) {
        error_code[0] = -88;
        output_buffer = null;
      } 
      if (error_code[0] == 0)
      { // a fingerprint state of 1 sends "match" instead of the full fingerprint
        // No code in this class changes this field, so it stays -1 and the else branch sends the
        // full string.
        if (trpc_blocking_DEV_query_api_version_fingerprint == 1) {
          output_buffer = server_handle.m_socket.trpc_call("DEV_query_api_version", input_buffer, error_code, server_version, 1, 24, server_handle.timeout, 0, fish_counter, "match", nbticket);
        } else {
          output_buffer = server_handle.m_socket.trpc_call("DEV_query_api_version", input_buffer, error_code, server_version, 1, 24, server_handle.timeout, 0, fish_counter, "57546bf82f904192c304c44cd376f7de", nbticket);
        } 
      }
      
      if (output_buffer != null) {
        output_len = output_buffer.length;
      } else if (error_code[0] >= 0) {
        error_code[0] = -1030;
      } 
      // Transport codes are not mapped here; a negative code only makes decoding below skip.
      if (error_code[0] < 0) {
        output_len = error_code[0];
      }
      if (output_len >= 0) {
        if (minor_version != null) {
          if (output_buffer[output_index++] == 0) {
            // Only the local reference is cleared; the caller's array keeps its value.
            minor_version = null;
          } else {
            minor_version[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, server_version, m_server_handle, encrypt);
            output_index += 4;
          } 
        } else if (output_buffer[output_index++] != 0) {
          // A version the caller did not ask for is skipped as four bytes to keep the index
          // aligned.
          output_index += 4;
        } 
        if (major_version != null) {
          if (output_buffer[output_index++] == 0) {
            major_version = null;
          } else {
            // major follows minor in the reply, each as an optional int32.
            major_version[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, server_version, m_server_handle, encrypt);
            output_index += 4;
          } 
        } else if (output_buffer[output_index++] != 0) {
          output_index += 4;
        } 
        // A length mismatch is only printed; the outputs written so far stay in place.
        if (output_index != output_len)
        {
          System.err.println("DEV_query_api_version: ERROR: output_index " + output_index + " != output_length " + output_len);
        }
      } 
    }
  }
  /**
   * Fingerprint state for DEV_query_api_version; only this method reads it.
   */
  private int trpc_blocking_DEV_query_api_version_fingerprint = -1;

  /**
   * Worker for query_api_version. The blocking method has no return value, so run calls finished
   * without a status.
   */
  public static class trpc_nonblocking_DEV_query_api_version extends Thread { private final HarmonyDEV dev;
 HarmonyServerHandle server_handle;
 int[] major_version;
 int[] minor_version;
 HarmonyNBTicket nbticket;
 int trpc_use_backwards;
 
 int minor_version_is_null;
 
 int major_version_is_null;

 public trpc_nonblocking_DEV_query_api_version(HarmonyDEV dev, HarmonyServerHandle paramHarmonyServerHandle, int[] paramArrayOfInt1, int[] paramArrayOfInt2, HarmonyNBTicket paramHarmonyNBTicket, int paramInt)
 {
   super("trpc_nonblocking_DEV_query_api_version_thread");
   this.dev = dev;
   this.minor_version_is_null = 0;
   this.major_version_is_null = 0;
   this.server_handle = paramHarmonyServerHandle;
   this.major_version = paramArrayOfInt1;
   this.minor_version = paramArrayOfInt2;
   this.nbticket = paramHarmonyNBTicket;
   this.trpc_use_backwards = paramInt;
 }
 public void free()
 {
   this.server_handle = null;
   
   this.nbticket = null;
 }
 
 /**
  * Runs the blocking method or the bridge, then signals the ticket with no status and frees.
  */
 public void run() {
   if (this.trpc_use_backwards == 0) {
     this.dev.trpc_blocking_DEV_query_api_version(this.server_handle, this.major_version, this.minor_version, this.nbticket);
   } else {

     BridgeDEV bridge = new BridgeDEV();
     bridge.query_api_version(this.server_handle, this.major_version, this.minor_version, this.nbticket);
   } 
   if (this.nbticket != null)
     this.nbticket.finished();
   free();
 }
 }

  /**
   * Routes like the other wrappers. With a ticket the worker is queued on the handle; without one,
   * this thread waits on a private ticket. Results reach the caller only through the two arrays.
   */
  public void query_api_version(HarmonyServerHandle server_handle, int[] major_version, int[] minor_version, HarmonyNBTicket harmonynbticket)
  { int abort_function = 0;
    int j = 0;
    if ((server_handle != null) && (server_handle.backwards)) {
      j = 1;
    } 
    if (abort_function == 0) {
      if (harmonynbticket == null) {
        if (j != 0) {
          BridgeDEV bridge = new BridgeDEV();
          // The bridge is given the null ticket and fills the arrays directly.
          bridge.query_api_version(server_handle, major_version, minor_version, harmonynbticket);
        } else {
          HarmonyNBTicket ticket = new HarmonyNBTicket();
          new trpc_nonblocking_DEV_query_api_version(this, server_handle, major_version, minor_version, ticket, j).start();
          ticket.block();
          ticket.cancel();

          // check_progress is called for its effect on the ticket; the values it writes are
          // discarded.
          ticket.check_progress(new double[1], new int[1], new int[1]);
        } 
      } else {
        harmonynbticket.server_handle = server_handle;
        // The queued worker fills the arrays later; this method returns at once.
        server_handle.addFunction(new trpc_nonblocking_DEV_query_api_version(this, server_handle, major_version, minor_version, harmonynbticket, j));
      } 
    }
  }
  
 /**
  * Worker for client_api_version. It needs no handle, and free only drops the ticket.
  */
 public static class trpc_nonblocking_DEV_client_api_version extends Thread { private final HarmonyDEV dev;
 int[] major_version;
  int[] minor_version;
  HarmonyNBTicket nbticket;
  int trpc_use_backwards;
  
  int minor_version_is_null;
  
  int major_version_is_null;

  public trpc_nonblocking_DEV_client_api_version(HarmonyDEV dev, int[] paramArrayOfInt1, int[] paramArrayOfInt2, HarmonyNBTicket paramHarmonyNBTicket, int paramInt)
  {
    super("trpc_nonblocking_DEV_client_api_version_thread");
    this.dev = dev;
    this.minor_version_is_null = 0;
    this.major_version_is_null = 0;
    this.major_version = paramArrayOfInt1;
    this.minor_version = paramArrayOfInt2;
    this.nbticket = paramHarmonyNBTicket;
    this.trpc_use_backwards = paramInt;
  }
  public void free()
  {
    this.nbticket = null;
  }
  
  /**
   * With trpc_use_backwards at 0, the local blocking method writes the fixed version numbers.
   */
  public void run() {
    if (this.trpc_use_backwards == 0) {
      this.dev.trpc_blocking_DEV_client_api_version(this.major_version, this.minor_version, this.nbticket);
    } else {

      BridgeDEV bridge = new BridgeDEV();
      bridge.client_api_version(this.major_version, this.minor_version, this.nbticket);
    } 
    if (this.nbticket != null)
      this.nbticket.finished();
    free();
  }
 }

 
 /**
  * Uses no handle, because the blocking method is local. Without a ticket, a worker is started and
  * this thread waits. With one, the ticket's server_handle is set to null and the worker is
  * started. j and k are both 0, so no bridge path exists.
  */
 public void client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket harmonynbticket)
 { int j = 0;
 int k = 0;
 if (k == 0) {
 if (harmonynbticket == null) {
  if (j == 0) {
  HarmonyNBTicket ticket = new HarmonyNBTicket();
  new trpc_nonblocking_DEV_client_api_version(this, major_version, minor_version, ticket, j).start();
  ticket.block();
  ticket.cancel();

  ticket.check_progress(new double[1], new int[1], new int[1]);
   }
 } else {
  // No handle is involved, so the ticket is tied to null before the worker starts.
  harmonynbticket.server_handle = null;
  new trpc_nonblocking_DEV_client_api_version(this, major_version, minor_version, harmonynbticket, j).start();
 }
 }
 }
 /**
  * Writes the fixed values, major 1 and minor 24, into the first element of each array. Both
  * arrays must be non-null with length at least 1.
  */
 void trpc_blocking_DEV_client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket harmonynbticket) { 
	int i = 1;
	  major_version[0] = i;
	  int k = 24;
	    minor_version[0] = k;
	  }

}
