package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeSERVER;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonySERVER {
    public int trpc_blocking_SERVER_getConfigPageFilename(HarmonyServerHandle server_handle, byte[][] filename, HarmonyNBTicket nbticket) {
        int input_index = 0;
        int output_length = 0;
        int output_index = 0;
        byte[] input_buffer = null;
        byte[] output_buffer = null;
        int status_temp = 0;
        int[] output_length_temp = new int[1];
        int[] fp_input_length;
        byte[] fp_input_data;
        byte[] fp_output_data;
        int[] fp_status;
        long fish_counter;
        int trpc_version;
        int encrypt;
        boolean zero_terminator;
        int input_length, temp_length, arglen;
        int status;
        HarmonyServerHandle fish_state_mutex;
        int argument_missing;
        String fp1 = "91ba1f0a0d7641542aec1273bf46679f";
        String fp2 = "6dc20bde2d4d297ecda10f6d3023cabb";
        int func_number = 17;
        fish_state_mutex=server_handle;
        // The lookup result is cached per instance, and -1 means not yet asked, so only the first
        // call with a non-null handle asks the handle. These checks run outside the lock taken
        // below.
        if(trpc_blocking_SERVER_getConfigPageFilename_fingerprint == -1 && server_handle != null)
            trpc_blocking_SERVER_getConfigPageFilename_fingerprint=server_handle.trpc_client_fingerprint_lookup( fp1, fp2);
        // A cached 0 makes this call, and every later one on this instance, return -99 without
        // touching the socket.
        if(trpc_blocking_SERVER_getConfigPageFilename_fingerprint == 0)
            return -99;
        // -2 is not kept: this call goes on, but the next call repeats the lookup.
        if(trpc_blocking_SERVER_getConfigPageFilename_fingerprint == -2)
            trpc_blocking_SERVER_getConfigPageFilename_fingerprint=-1;
        // A null handle also skips the lookup above, so it gets here and yields -12.
        if(server_handle == null) { return -12 ; }
        // Encoding, the remote call and decoding all run under the handle's lock, so calls on one
        // handle never interleave. The counter and connection settings are read inside the lock so
        // they belong to the request that is sent.
        synchronized(fish_state_mutex.fish_state_mutex) {
        fish_counter = EFRPCUtility.getFishCounter(fish_state_mutex);
        trpc_version = server_handle.trpc_version;
        encrypt = server_handle.encrypt;
        zero_terminator = server_handle.zero_terminator;
        argument_missing=0;/* Set to 1 below if an argument is null */
        fp_input_length  = new int[1];
        fp_input_data  = null;
        input_length = 0;
        temp_length = 0;
        fp_input_length[0] = temp_length;;
        input_length += fp_input_length[0];
        temp_length = 0;
        // One flag byte for the filename out-argument, so input_length is 1.
        arglen = 1;;
        temp_length += arglen;
        input_length += temp_length;
        output_buffer  = null;
        if(input_length > 0)
            input_buffer=new byte[input_length];
        fp_input_data=input_buffer;
        // 16 marks an out-argument the caller wants filled, 0 a missing one
        if(filename == null) {
            argument_missing=1;
            fp_input_data[input_index++]=0;
        }
        else
            fp_input_data[input_index++]=(byte)16;
        // A mismatch is only logged, and the request is still sent.
        if(input_index != input_length)
            System.err.println(
                    "SERVER_getConfigPageFilename: ERROR: input_index " +
                            input_index + " != input_length " + input_length);
        output_length=0;
        fp_status=new int[1];
        fp_status[0]=0;
        // The socket check comes second. With both a missing argument and no socket the status is
        // -88, which is returned as -12.
        if(argument_missing != 0) { fp_status[0]=-89; output_buffer = null; }
        if(server_handle.m_socket == null) { fp_status[0] = -88; output_buffer = null; }
        if(fp_status[0] == 0) {
            // A lookup result of 1 sends the literal "match" in place of fp2.
            if(trpc_blocking_SERVER_getConfigPageFilename_fingerprint == 1)
                output_buffer = server_handle.m_socket.trpc_call("SERVER_getConfigPageFilename", fp_input_data, fp_status, trpc_version, 1 , func_number , server_handle.timeout, 0, fish_counter,"match",
                        nbticket);
            else
                output_buffer = server_handle.m_socket.trpc_call("SERVER_getConfigPageFilename", fp_input_data, fp_status, trpc_version, 1 , func_number , server_handle.timeout, 0, fish_counter,fp2,
                        nbticket);
        }
        // A null reply with a non-negative status is treated as -1030, which is returned as -10.
        if(output_buffer != null)
            output_length = output_buffer.length;
        else if(fp_status[0] >= 0)
            fp_status[0]=-1030;
        // Transport codes are turned into this API's codes, and any unlisted negative becomes
        // -100. On these paths the out-arguments are left untouched.
        if(fp_status[0] < 0){
            status=fp_status[0];
            if(status == -2)
                return -2;
            else if(status == -4)
                return -99;
            else if(status == -90)
                return -102;
            else if(status == -1027)
                return -103;
            else if(status == -1030)
                return -10;
            else if(status == -1035)
                return -60;
            else if(status == -89)
                return -41;
            else if(status == -88)
                return -12;
            else if(status == -87)
                return -24;
            else
                return -100;
        }
        // Reply layout is a 4-byte status, then a presence byte, then the string if that byte is
        // non-zero. A zero presence byte sets filename[0] to null.
        if(output_length >= 0) {
            fp_output_data  =output_buffer;
            output_index=0;
            // the reply starts with the remote status
            status_temp  =EFRPCUtility.bufferToint32(fp_output_data,output_index,trpc_version, fish_state_mutex, encrypt);
            output_index += 4 ;
            if(filename != null) {
                if(fp_output_data[output_index++]==0)
                    filename[0]=null;
                else {
                    // bufferToString reports the bytes it consumed through output_length_temp, and
                    // that count advances the index.
                    filename[0]=EFRPCUtility.bufferToString(fp_output_data,
                            output_index, zero_terminator,trpc_version, fish_state_mutex, output_length_temp, encrypt);
                    output_index += output_length_temp[0] ;
                }
            }
            else {
                if(fp_output_data[output_index++]!=0)
                    output_index += output_length_temp[0] ;
            }
            // A length mismatch replaces the remote status with -3, even though filename[0] may
            // already be set.
            if(output_index != output_length) {
                System.err.println(
                        "SERVER_getConfigPageFilename: ERROR: output_index " + output_index +
                                " != output_length " + output_length);
                status_temp = -3;
            }
        }
        }
        // On success this is the status sent by the remote side, not a transport code.
        return status_temp;
    }
    /**
     * Holds -1 until the lookup has run. See the checks at the top of the blocking call.
     */
    private int trpc_blocking_SERVER_getConfigPageFilename_fingerprint = -1;

    /**
     * Runs one call on its own thread and reports the status through the ticket. A non-zero
     * trpc_use_backwards routes the call through BridgeSERVER instead of the direct call.
     */
    public static class trpc_nonblocking_SERVER_getConfigPageFilename extends Thread {
        HarmonyServerHandle server_handle; byte[][] filename; HarmonyNBTicket nbticket; int trpc_use_backwards;
        private final HarmonySERVER outerInstance;
        public trpc_nonblocking_SERVER_getConfigPageFilename(HarmonySERVER outerInstance, HarmonyServerHandle server_handle, byte[][] filename, HarmonyNBTicket nbticket, int trpc_use_backwards)
        {
            super("trpc_nonblocking_SERVER_getConfigPageFilename_thread");
            this.outerInstance = outerInstance;
            this.server_handle=server_handle;
            this.filename=filename;
            this.nbticket=nbticket;
            this.trpc_use_backwards=trpc_use_backwards;
        }
        /**
         * Drops references once the ticket has been told the result. Any filename the call
         * produced stays in the caller's own array.
         */
        public void free(){ server_handle=null; filename=null; nbticket=null; }

        public void run() {
            int status=0;
            if(trpc_use_backwards==0)
                status=outerInstance.trpc_blocking_SERVER_getConfigPageFilename(server_handle, filename, nbticket);
            else
                status=(new BridgeSERVER()).getConfigPageFilename(server_handle, filename, nbticket);
            // The ticket is notified before free clears the reference to it.
            if(nbticket!=null)
                nbticket.finished(status);
            free();
        }
    }

    /**
     * With no ticket the call is synchronous. A backwards handle goes straight to BridgeSERVER.
     * Otherwise a private ticket is made, the worker thread is started and waited on, and the
     * status is read back from the ticket. With a ticket, the work is queued on the handle and 0
     * returns at once, and the real status arrives through the ticket.
     */
    public int getConfigPageFilename(HarmonyServerHandle server_handle, byte[][] filename, HarmonyNBTicket nbticket) {
        int status=0;
        boolean backwards=false;
        boolean blocking=false;
        if (server_handle != null) {
            if(server_handle.backwards == true)
                backwards=true;
        }

        if(backwards==true && blocking==true) {
            status=(new BridgeSERVER()).getConfigPageFilename(server_handle, filename, nbticket);
        }
        else if(nbticket == null) {
            if(backwards==true)
                return (new BridgeSERVER()).getConfigPageFilename(server_handle, filename, nbticket);
            // The worker also hands this private ticket to trpc_call.
            nbticket=new HarmonyNBTicket();
            new trpc_nonblocking_SERVER_getConfigPageFilename(this, server_handle, filename, nbticket, backwards ? 1 : 0).start();
            // This waits for the worker's finished(status). cancel and check_progress then read
            // that status back into ret_status.
            nbticket.block();
            nbticket.cancel();
            boolean[] ret_canceled=null;
            double[] ret_progress=new double[1];
            int[] ret_progress_step=new int[1];
            int[] ret_status=new int[1];
            nbticket.check_progress(ret_progress, ret_progress_step, ret_status);
            ret_canceled=null;
            status = ret_status[0];
        }
        else {
            status=0;
            nbticket.server_handle=server_handle;
            server_handle.addFunction(new trpc_nonblocking_SERVER_getConfigPageFilename(this, server_handle, filename, nbticket, backwards ? 1 : 0));
            nbticket=null;
        }
        return status;
    }

    /**
     * Sends one flag byte per out-argument in the order year, day, month, which is the reverse of
     * the parameter list. The reply uses the same order.
     */
    public int trpc_blocking_SERVER_getSystemDate(HarmonyServerHandle server_handle, int[] month, int[] day, int[] year, HarmonyNBTicket nbticket) {
        int input_index = 0;
        int output_length = 0;
        int output_index = 0;
        byte[] input_buffer = null;
        byte[] output_buffer = null;
        int status_temp = 0;
        int[] fp_input_length;
        byte[] fp_input_data;
        byte[] fp_output_data;
        int[] fp_status;
        long fish_counter;
        int trpc_version;
        int encrypt;
        boolean zero_terminator;
        int input_length, temp_length, arglen;
        int status;
        HarmonyServerHandle fish_state_mutex;
        int argument_missing;
        String fp1 = "1b4ccb2c9a31240a7c0ff65050cb79a4";
        String fp2 = "30e8d3519b8f494fbbe0f1a9f8b8031e";
        int func_number = 17;
        fish_state_mutex=server_handle;
        if(trpc_blocking_SERVER_getSystemDate_fingerprint == -1 && server_handle != null)
            trpc_blocking_SERVER_getSystemDate_fingerprint=server_handle.trpc_client_fingerprint_lookup( fp1, fp2);
        if(trpc_blocking_SERVER_getSystemDate_fingerprint == 0)
            return -99;
        if(trpc_blocking_SERVER_getSystemDate_fingerprint == -2)
            trpc_blocking_SERVER_getSystemDate_fingerprint=-1;
        if(server_handle == null) { return -12 ; }
        // Same locking as getConfigPageFilename. The counter is read before any bytes are encoded.
        synchronized(fish_state_mutex.fish_state_mutex) {
        fish_counter = EFRPCUtility.getFishCounter(fish_state_mutex);
        trpc_version = server_handle.trpc_version;
        encrypt = server_handle.encrypt;
        zero_terminator = server_handle.zero_terminator;
        argument_missing=0;/* Set to 1 below if an argument is null */
        fp_input_length  = new int[1];
        fp_input_data  = null;
        input_length = 0;
        temp_length = 0;
        fp_input_length[0] = temp_length;;
        input_length += fp_input_length[0];
        temp_length = 0;
        arglen = 1;;
        temp_length += arglen;
        arglen = 1;;
        temp_length += arglen;
        arglen = 1;;
        // Three flag bytes, so input_length is 3.
        temp_length += arglen;
        input_length += temp_length;
        output_buffer  = null;
        if(input_length > 0)
            input_buffer=new byte[input_length];
        fp_input_data=input_buffer;
        // 16 marks an out-argument the caller wants filled, 0 a missing one
        if(year == null) {
            argument_missing=1;
            fp_input_data[input_index++]=0;
        }
        else
            fp_input_data[input_index++]=(byte)16;
        if(day == null) {
            argument_missing=1;
            fp_input_data[input_index++]=0;
        }
        else
            fp_input_data[input_index++]=(byte)16;
        if(month == null) {
            argument_missing=1;
            fp_input_data[input_index++]=0;
        }
        else
            fp_input_data[input_index++]=(byte)16;
        if(input_index != input_length)
            System.err.println(
                    "SERVER_getSystemDate: ERROR: input_index " +
                            input_index + " != input_length " + input_length);
        output_length=0;
        fp_status=new int[1];
        fp_status[0]=0;
        if(argument_missing != 0) { fp_status[0]=-89; output_buffer = null; }
        if(server_handle.m_socket == null) { fp_status[0] = -88; output_buffer = null; }
        if(fp_status[0] == 0) {
            if(trpc_blocking_SERVER_getSystemDate_fingerprint == 1)
                output_buffer = server_handle.m_socket.trpc_call("SERVER_getSystemDate", fp_input_data, fp_status, trpc_version, 1 , func_number , server_handle.timeout, 0, fish_counter,"match",
                        nbticket);
            else
                output_buffer = server_handle.m_socket.trpc_call("SERVER_getSystemDate", fp_input_data, fp_status, trpc_version, 1 , func_number , server_handle.timeout, 0, fish_counter,fp2,
                        nbticket);
        }
        if(output_buffer != null)
            output_length = output_buffer.length;
        else if(fp_status[0] >= 0)
            fp_status[0]=-1030;
        if(fp_status[0] < 0){
            status=fp_status[0];
            if(status == -2)
                return -2;
            else if(status == -4)
                return -99;
            else if(status == -90)
                return -102;
            else if(status == -1027)
                return -103;
            else if(status == -1030)
                return -10;
            else if(status == -1035)
                return -60;
            else if(status == -89)
                return -41;
            else if(status == -88)
                return -12;
            else if(status == -87)
                return -24;
            else
                return -100;
        }
        // Reply layout is a 4-byte status, then for year, day and month a presence byte followed
        // by a 4-byte value when that byte is non-zero. With all three present the reply is 4 + 3
        // × (1 + 4) = 19 bytes.
        if(output_length >= 0) {
            fp_output_data  =output_buffer;
            output_index=0;
            // the reply starts with the remote status
            status_temp  =EFRPCUtility.bufferToint32(fp_output_data,output_index,trpc_version, fish_state_mutex, encrypt);
            output_index += 4 ;
            if(year != null) {
                // A zero presence byte leaves year[0] as the caller set it, and the same holds for
                // day and month below.
                if(fp_output_data[output_index++]!=0) {
                    year[0]=EFRPCUtility.bufferToint32(fp_output_data,output_index,trpc_version, fish_state_mutex, encrypt);
                    output_index += 4 ;
                }
            }
            else {
                if(fp_output_data[output_index++]!=0)
                    output_index += 4 ;
            }
            if(day != null) {
                if(fp_output_data[output_index++]!=0) {
                    day[0]=EFRPCUtility.bufferToint32(fp_output_data,output_index,trpc_version, fish_state_mutex, encrypt);
                    output_index += 4 ;
                }
            }
            else {
                if(fp_output_data[output_index++]!=0)
                    output_index += 4 ;
            }
            if(month != null) {
                if(fp_output_data[output_index++]!=0) {
                    month[0]=EFRPCUtility.bufferToint32(fp_output_data,output_index,trpc_version, fish_state_mutex, encrypt);
                    output_index += 4 ;
                }
            }
            else {
                if(fp_output_data[output_index++]!=0)
                    output_index += 4 ;
            }
            // A length mismatch returns -3, even though some of the date values may already be
            // written.
            if(output_index != output_length) {
                System.err.println(
                        "SERVER_getSystemDate: ERROR: output_index " + output_index +
                                " != output_length " + output_length);
                status_temp = -3;
            }
        }
        }
        return status_temp;
    }
    private int trpc_blocking_SERVER_getSystemDate_fingerprint = -1;

    public static class trpc_nonblocking_SERVER_getSystemDate extends Thread {
        HarmonyServerHandle server_handle; int[] month; int[] day; int[] year; HarmonyNBTicket nbticket; int trpc_use_backwards;
        private final HarmonySERVER outerInstance;
        public trpc_nonblocking_SERVER_getSystemDate(HarmonySERVER outerInstance, HarmonyServerHandle server_handle, int[] month, int[] day, int[] year, HarmonyNBTicket nbticket, int trpc_use_backwards)
        {
            super("trpc_nonblocking_SERVER_getSystemDate_thread");
            this.outerInstance = outerInstance;
            this.server_handle=server_handle;
            this.month=month;
            this.day=day;
            this.year=year;
            this.nbticket=nbticket;
            this.trpc_use_backwards=trpc_use_backwards;
        }
        /**
         * Unlike the filename worker, this keeps the date arrays, which belong to the caller.
         */
        public void free(){ server_handle=null; nbticket=null; }

        public void run() {
            int status=0;
            if(trpc_use_backwards==0)
                status=outerInstance.trpc_blocking_SERVER_getSystemDate(server_handle, month, day, year, nbticket);
            else
                status=(new BridgeSERVER()).getSystemDate(server_handle, month, day, year, nbticket);
            if(nbticket!=null)
                nbticket.finished(status);
            free();
        }
    }

    /**
     * Dispatches the same way as getConfigPageFilename. Without a ticket it blocks, and with one
     * it queues the worker and returns 0.
     */
    public int getSystemDate(HarmonyServerHandle server_handle, int[] month, int[] day, int[] year, HarmonyNBTicket nbticket) {
        int status=0;
        boolean backwards=false;
        boolean blocking=false;
        if (server_handle != null) {
            if(server_handle.backwards == true)
                backwards=true;
        }

        if(backwards==true && blocking==true) {
            status=(new BridgeSERVER()).getSystemDate(server_handle, month, day, year, nbticket);
        }
        else if(nbticket == null) {
            if(backwards==true)
                return (new BridgeSERVER()).getSystemDate(server_handle, month, day, year, nbticket);
            nbticket=new HarmonyNBTicket();
            new trpc_nonblocking_SERVER_getSystemDate(this, server_handle, month, day, year, nbticket, backwards ? 1 : 0).start();
            nbticket.block();
            nbticket.cancel();
            boolean[] ret_canceled=null;
            double[] ret_progress=new double[1];
            int[] ret_progress_step=new int[1];
            int[] ret_status=new int[1];
            nbticket.check_progress(ret_progress, ret_progress_step, ret_status);
            ret_canceled=null;
            status = ret_status[0];
        }
        else {
            status=0;
            nbticket.server_handle=server_handle;
            server_handle.addFunction(new trpc_nonblocking_SERVER_getSystemDate(this, server_handle, month, day, year, nbticket, backwards ? 1 : 0));
            nbticket=null;
        }
        return status;
    }

    /**
     * Sends the three values as 4-byte integers, year first, then day, then month, so the request
     * is 12 bytes. The reply is expected to be exactly the 4-byte status.
     */
    public int trpc_blocking_SERVER_setSystemDate(HarmonyServerHandle server_handle, int month, int day, int year, HarmonyNBTicket nbticket) {
        int input_index = 0;
        int output_length = 0;
        int output_index = 0;
        byte[] input_buffer = null;
        byte[] output_buffer = null;
        int status_temp = 0;
        int[] fp_input_length;
        byte[] fp_input_data;
        byte[] fp_output_data;
        int[] fp_status;
        long fish_counter;
        int trpc_version;
        int encrypt;
        boolean zero_terminator;
        int input_length, temp_length, arglen;
        int status;
        HarmonyServerHandle fish_state_mutex;
        int argument_missing;
        String fp1 = "3238263f3db6979a8bbd4908e2e37cb7";
        String fp2 = "2511b87d0ae03245f40c9fdd0e99854c";
        int func_number = 17;
        fish_state_mutex=server_handle;
        if(trpc_blocking_SERVER_setSystemDate_fingerprint == -1 && server_handle != null)
            trpc_blocking_SERVER_setSystemDate_fingerprint=server_handle.trpc_client_fingerprint_lookup( fp1, fp2);
        if(trpc_blocking_SERVER_setSystemDate_fingerprint == 0)
            return -99;
        if(trpc_blocking_SERVER_setSystemDate_fingerprint == -2)
            trpc_blocking_SERVER_setSystemDate_fingerprint=-1;
        if(server_handle == null) { return -12 ; }
        synchronized(fish_state_mutex.fish_state_mutex) {
        fish_counter = EFRPCUtility.getFishCounter(fish_state_mutex);
        trpc_version = server_handle.trpc_version;
        encrypt = server_handle.encrypt;
        zero_terminator = server_handle.zero_terminator;
        // All arguments are primitives, so none can be missing and the -89 path never triggers
        // here.
        argument_missing=0;
        fp_input_length  = new int[1];
        fp_input_data  = null;
        input_length = 0;
        temp_length = 0;
        fp_input_length[0] = temp_length;;
        input_length += fp_input_length[0];
        temp_length = 0;
        arglen = 4 ;;
        temp_length += arglen;
        arglen = 4 ;;
        temp_length += arglen;
        arglen = 4 ;;
        temp_length += arglen;
        input_length += temp_length;
        output_buffer  = null;
        if(input_length > 0)
            input_buffer=new byte[input_length];
        fp_input_data=input_buffer;
        // Written year, day, month, the reverse of the parameter order. Changing this order
        // changes what the remote side reads.
        EFRPCUtility.int32ToBuffer(fp_input_data,input_index,year, trpc_version, fish_state_mutex, encrypt);
        input_index += 4 ;
        EFRPCUtility.int32ToBuffer(fp_input_data,input_index,day, trpc_version, fish_state_mutex, encrypt);
        input_index += 4 ;
        EFRPCUtility.int32ToBuffer(fp_input_data,input_index,month, trpc_version, fish_state_mutex, encrypt);
        input_index += 4 ;
        if(input_index != input_length)
            System.err.println(
                    "SERVER_setSystemDate: ERROR: input_index " +
                            input_index + " != input_length " + input_length);
        output_length=0;
        fp_status=new int[1];
        fp_status[0]=0;
        if(argument_missing != 0) { fp_status[0]=-89; output_buffer = null; }
        if(server_handle.m_socket == null) { fp_status[0] = -88; output_buffer = null; }
        if(fp_status[0] == 0) {
            if(trpc_blocking_SERVER_setSystemDate_fingerprint == 1)
                output_buffer = server_handle.m_socket.trpc_call("SERVER_setSystemDate", fp_input_data, fp_status, trpc_version, 1 , func_number , server_handle.timeout, 0, fish_counter,"match",
                        nbticket);
            else
                output_buffer = server_handle.m_socket.trpc_call("SERVER_setSystemDate", fp_input_data, fp_status, trpc_version, 1 , func_number , server_handle.timeout, 0, fish_counter,fp2,
                        nbticket);
        }
        if(output_buffer != null)
            output_length = output_buffer.length;
        else if(fp_status[0] >= 0)
            fp_status[0]=-1030;
        if(fp_status[0] < 0){
            status=fp_status[0];
            if(status == -2)
                return -2;
            else if(status == -4)
                return -99;
            else if(status == -90)
                return -102;
            else if(status == -1027)
                return -103;
            else if(status == -1030)
                return -10;
            else if(status == -1035)
                return -60;
            else if(status == -89)
                return -41;
            else if(status == -88)
                return -12;
            else if(status == -87)
                return -24;
            else
                return -100;
        }
        if(output_length >= 0) {
            fp_output_data  =output_buffer;
            output_index=0;
            // the reply holds only the remote status
            status_temp  =EFRPCUtility.bufferToint32(fp_output_data,output_index,trpc_version, fish_state_mutex, encrypt);
            output_index += 4 ;
            // Any reply longer or shorter than the status alone gives -3.
            if(output_index != output_length) {
                System.err.println(
                        "SERVER_setSystemDate: ERROR: output_index " + output_index +
                                " != output_length " + output_length);
                status_temp = -3;
            }
        }
        }
        return status_temp;
    }
    private int trpc_blocking_SERVER_setSystemDate_fingerprint = -1;

    /**
     * Carries the date by value, so the call sends the values as they were when the worker was
     * built.
     */
    public static class trpc_nonblocking_SERVER_setSystemDate extends Thread {
        HarmonyServerHandle server_handle; int month; int day; int year; HarmonyNBTicket nbticket; int trpc_use_backwards;
        private final HarmonySERVER outerInstance;
        public trpc_nonblocking_SERVER_setSystemDate(HarmonySERVER outerInstance, HarmonyServerHandle server_handle, int month, int day, int year, HarmonyNBTicket nbticket, int trpc_use_backwards)
        {
            super("trpc_nonblocking_SERVER_setSystemDate_thread");
            this.outerInstance = outerInstance;
            this.server_handle=server_handle;
            this.month=month;
            this.day=day;
            this.year=year;
            this.nbticket=nbticket;
            this.trpc_use_backwards=trpc_use_backwards;
        }
        /**
         * Only the handle and ticket are references, so only they are cleared.
         */
        public void free(){ server_handle=null; nbticket=null; }

        public void run() {
            int status=0;
            if(trpc_use_backwards==0)
                status=outerInstance.trpc_blocking_SERVER_setSystemDate(server_handle, month, day, year, nbticket);
            else
                status=(new BridgeSERVER()).setSystemDate(server_handle, month, day, year, nbticket);
            if(nbticket!=null)
                nbticket.finished(status);
            free();
        }
    }

}
