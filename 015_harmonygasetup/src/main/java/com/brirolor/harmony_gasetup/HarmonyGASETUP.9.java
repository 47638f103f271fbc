package com.brirolor.harmony_gasetup;

import com.brirolor.harmony_bridge.BridgeGASETUP;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyGaSetupCallback;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client-side stubs for the GASETUP calls. Each public call runs through BridgeGASETUP when the
 * server handle is marked backwards; otherwise it encodes its arguments and sends them over the
 * server handle's socket.
 */
public class HarmonyGASETUP {

    public int trpc_blocking_GA_validateHalftoneSpotFunc(HarmonySessionHandle handle, byte[] expression, short[] preview_buffer, int[] buffer_size, int n, HarmonyNBTicket nbticket) {
        byte[] input_buffer=null, output_buffer=null;
        int return_value = 0, input_length = 0, output_length = 0, input_index = 0, output_index = 0, trpc_input_16 = 16;

        HarmonyServerHandle server_handle = handle.server_handle;

// The first string goes to the lookup. The second is sent with each call until the lookup has
// answered 1.
String trpc_fingerprint = "75c30cc6a5d3e025824ebed45af4070f";
String trpc_binary_fingerprint = "96a18c0c620cb7f6e343060809bafb53";
// Ask the server whether it knows this call's fingerprint; -2 means ask again on the next call.
if ( trpc_blocking_GA_validateHalftoneSpotFunc_fingerprint == -1 ) {
    trpc_blocking_GA_validateHalftoneSpotFunc_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup( trpc_fingerprint, trpc_binary_fingerprint );
}
// A lookup answer of 0 makes calls on this object return -99 without sending anything, for as long
// as the cached value stays 0.
if ( trpc_blocking_GA_validateHalftoneSpotFunc_fingerprint == 0 ) {
    return -99;
}
if ( trpc_blocking_GA_validateHalftoneSpotFunc_fingerprint == -2 ) {
    trpc_blocking_GA_validateHalftoneSpotFunc_fingerprint = -1;
}

        if ( handle.server_handle == null ) {
            return -12;
        }
        long trpc_my_fish_counter;
        // The fish counter is read, and the whole encode, send and decode run, while
        // fish_state_mutex is held. Calls sharing a server handle therefore go one at a time, and
        // each carries the counter read under the lock.
        synchronized (server_handle.fish_state_mutex) {
            trpc_my_fish_counter = EFRPCUtility.getFishCounter( server_handle );

        // Accumulate input_buffer
        int trpc_local_version = handle.server_handle.trpc_version;
        int trpc_local_encrypt = handle.server_handle.encrypt;
        boolean hexstr_zero_short = handle.server_handle.zero_terminator;

        // Request size: 4 bytes for n, a flag byte for expression plus its bytes and terminator, a
        // flag byte for preview_buffer, a flag byte for buffer_size plus 4, and 4 for
        // secure_handle. A 3-byte expression with buffer_size present gives 4+1+4+1+1+4+4 = 19
        // bytes; with both null it is 11.
        input_length += 4;
        input_length++;
        if ( expression != null ) {
            input_length += EFRPCUtility.bytestrlen( expression ) + 1;
        }
        input_length++;
        input_length++;
        if ( buffer_size != null ) {
            input_length += 4;
        }
        input_length += 4;

        if ( input_length > 0 ) {
            input_buffer = new byte[ input_length ];
        }
        // Write order is n, buffer_size, the preview_buffer flag, expression, then secure_handle.
        // This differs from the order the length was summed in, but the total is the same.
        EFRPCUtility.int32ToBuffer( input_buffer, input_index, n, trpc_local_version, server_handle, trpc_local_encrypt );
        input_index += 4;
        if ( buffer_size == null ) {
            input_buffer[input_index++]=0;
        } else {
            // 16 marks an argument as present and 0 as absent.
            input_buffer[input_index++]=(byte)trpc_input_16;
            EFRPCUtility.int32ToBuffer( input_buffer, input_index, buffer_size[0], trpc_local_version, server_handle, trpc_local_encrypt );
            input_index += 4;
        }
        if ( preview_buffer == null ) {
            input_buffer[input_index++]=0;
        } else {
            // Only the presence flag is sent; preview contents travel only in the reply.
            input_buffer[input_index++]=(byte)trpc_input_16;
        }
        if ( expression == null ) {
            input_buffer[input_index++]=0;
        } else {
            input_buffer[input_index++]=(byte)trpc_input_16;
            int byte_strlen = EFRPCUtility.bytestrlen( expression );
            System.arraycopy(expression, 0, input_buffer, input_index, byte_strlen);
            // With encryption, the terminator is written first and then encrypted along with the
            // string; without it, a plain 0 follows. Either way strlen+1 bytes are used, matching
            // the length counted above. Only bytestrlen(expression) bytes of the array are copied.
            if (trpc_local_version >= 10 && trpc_local_encrypt == 1) {
                input_buffer[input_index+byte_strlen] = (byte) 0;
                for (int c=input_index; c < input_index+byte_strlen+1; c++) { input_buffer[c] = EFRPCUtility.encryptByte(input_buffer[c], server_handle); }
                input_index += byte_strlen+1;
            } else {
                input_index += byte_strlen;
                input_buffer[input_index++] = 0;
            }
        }

        EFRPCUtility.int32ToBuffer( input_buffer, input_index, handle.secure_handle, trpc_local_version, server_handle, trpc_local_encrypt );
        input_index += 4;
        // A mismatch is only logged; the request is still sent.
        if ( input_index != input_length ) {
            System.err.println( "GA_validateHalftoneSpotFunc"+": ERROR: input_index "+input_index+" != input_length "+input_length );
        }

        // Call
        int trpc_trace = 0,trpc_xmitflag = 0;
        int[] trpc_status_holder = new int[1];

        trpc_status_holder[0] = 0;
        if (trpc_trace != 0) { trpc_status_holder[0] = -89; output_buffer = null; }
        if ( handle.server_handle.m_socket == null ) { trpc_status_holder[0] = -88; output_buffer = null; }
        if (trpc_status_holder[0] == 0) {
            // Once the lookup has answered 1, the literal "match" is sent; otherwise the binary
            // fingerprint goes with every call.
            if (trpc_blocking_GA_validateHalftoneSpotFunc_fingerprint == 1) {
                output_buffer = handle.server_handle.m_socket.trpc_call( "GA_validateHalftoneSpotFunc", input_buffer, trpc_status_holder, trpc_local_version, 1, 5, handle.server_handle.timeout, trpc_xmitflag, trpc_my_fish_counter, "match", nbticket );
            } else {
                output_buffer = handle.server_handle.m_socket.trpc_call( "GA_validateHalftoneSpotFunc", input_buffer, trpc_status_holder, trpc_local_version, 1, 5, handle.server_handle.timeout, trpc_xmitflag, trpc_my_fish_counter, "96a18c0c620cb7f6e343060809bafb53", nbticket );
            }
        }
        // A missing reply with a non-negative status becomes -1030, which maps to -10 below.
        if ( output_buffer != null ) {
            output_length = output_buffer.length;
        } else if (trpc_status_holder[0] >= 0) {
            trpc_status_holder[0] = -1030; // No reply although no error was reported.
        }

        if (trpc_status_holder[0] < 0) { // The call failed: map the transport status to a return value.
            // Storing the negative status in output_length keeps the reply-decoding block from
            // running.
            output_length = trpc_status_holder[0];
            if ( output_length == -2 ) {
                return_value = -2;
            }
            else if ( output_length == -4 ) {
                return_value = -99;
            }
            else if ( output_length == -90 ) {
                return_value = -102;
            }
            else if ( output_length == -1027 ) {
                return_value = -103;
            }
            else if ( output_length == -1030 ) {
                return_value = -10;
            }
            else if ( output_length == -1035 ) {
                return_value = -60;
            }
            else if ( output_length == -89 ) {
                return_value = -41;
            }
            else if ( output_length == -88 ) {
                return_value = -12;
            }
            else if ( output_length == -87 ) {
                return_value = -24;
            }
            else {
                return_value = -100;
            }
        }
        if (output_length >= 0) {
            // The reply starts with the 4-byte return value, then the buffer_size flag and value,
            // then the preview flag and bytes.
            return_value = EFRPCUtility.bufferToint32( output_buffer, output_index, trpc_local_version, server_handle, trpc_local_encrypt );
            output_index += 4;

            // Extract output_buffer
            if ( buffer_size != null ) {
                if ( output_buffer[output_index++]==0 ) {
                    // Only the local reference is cleared, and the caller's array keeps its old
                    // value. Any preview bytes that follow in this reply are then rejected with
                    // -3.
                    buffer_size = null;
                } else {
                    buffer_size[0] = EFRPCUtility.bufferToint32( output_buffer, output_index, trpc_local_version, server_handle, trpc_local_encrypt );
                    output_index += 4;
                }
            } else if ( output_buffer[output_index++] != 0 ) {
                output_index += 4;
            }
            if ( output_buffer[output_index++]==0 ) {
                // No preview data returned.
            } else {
                int trpc_preview_count = ( buffer_size != null ) ? buffer_size[0] : -1;
                // The count comes from buffer_size as just updated by the reply, so preview bytes
                // are accepted only when the reply also carried a size. A negative size, a missing
                // buffer, a size above preview_buffer.length or a size above the bytes left in the
                // reply ends the call with -3 before anything is copied.
                if ( trpc_preview_count < 0 || preview_buffer == null || trpc_preview_count > preview_buffer.length || trpc_preview_count > output_length - output_index ) {
                    System.err.println( "GA_validateHalftoneSpotFunc"+": ERROR: preview size "+trpc_preview_count+" does not fit the reply" );
                    return -3; // The reply did not match the protocol.
                }
                for ( int trpc_np = 0; trpc_np < trpc_preview_count; trpc_np++ ) {
                    if (trpc_local_version >= 10 && trpc_local_encrypt == 1) {
                        // Each preview element is one reply byte widened to short. Java bytes are
                        // signed, so a byte of 0xFF arrives as -1, not 255. Decryption uses the
                        // same version and encrypt test as the request encoding.
                        preview_buffer[ trpc_np ] = (short)EFRPCUtility.decryptByte(output_buffer[output_index], server_handle);
                    } else {
                        preview_buffer[ trpc_np ] = (short)output_buffer[output_index];
                    }
                    output_index++;
                }
            }

            // Leftover or missing reply bytes replace the server's return value with -3.
            if ( output_index != output_length ) {
                System.err.println( "GA_validateHalftoneSpotFunc"+": ERROR: output_index "+output_index+" != output_length "+output_length );
                return_value = -3; // The reply did not match the protocol.
            }
        }
        }
        return return_value;
    }
    /**
     * Cached fingerprint answer for this object, shared by every session handle used with it: -1
     * not yet asked, 0 unsupported, 1 matched, -2 ask again.
     */
    private int trpc_blocking_GA_validateHalftoneSpotFunc_fingerprint=-1;

    /**
     * Worker that performs one validateHalftoneSpotFunc call, either remotely or through the
     * bridge, reports the result to its ticket and then drops its references.
     */
    public static class trpc_nonblocking_GA_validateHalftoneSpotFunc    extends Thread {
        HarmonySessionHandle handle;
        byte[] expression;
int expression_is_null;
        short[] preview_buffer;
int preview_buffer_is_null;
        int[] buffer_size;
int buffer_size_is_null;
        int n;
        HarmonyNBTicket nbticket;
int trpc_use_backwards;
        private final HarmonyGASETUP outer;

        public trpc_nonblocking_GA_validateHalftoneSpotFunc(HarmonyGASETUP outer, HarmonySessionHandle handle, byte[] expression, short[] preview_buffer, int[] buffer_size, int n, HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_GA_validateHalftoneSpotFunc"+"_thread");
            this.outer=outer;
expression_is_null=0;
preview_buffer_is_null=0;
buffer_size_is_null=0;
                this.handle = handle;
                this.expression = expression;
                this.preview_buffer = preview_buffer;
                this.buffer_size = buffer_size;
                this.n = n;
                this.nbticket = nbticket;
this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free() {
                handle = null;
                expression = null;
                nbticket = null;
        }

        public void run() {
            int return_value = 0;
if (this.trpc_use_backwards == 0) {
                return_value = outer.trpc_blocking_GA_validateHalftoneSpotFunc( handle, expression, preview_buffer, buffer_size, n, nbticket );
} else {
return_value = new BridgeGASETUP().validateHalftoneSpotFunc( handle, expression, preview_buffer, buffer_size, n, nbticket);
}
            // The result is handed to the ticket before free() clears the field.
            if (nbticket!=null) { nbticket.finished( return_value ); }
                free();
        }
    }
    /**
     * Three paths. A backwards server handle runs the bridge in the calling thread. With no
     * ticket, the call runs on a worker thread and this method waits for it. With a ticket, the
     * worker is queued on the server handle and 0 is returned at once, the real result arriving
     * through the ticket.
     */
    public int validateHalftoneSpotFunc(HarmonySessionHandle handle, byte[] expression, short[] preview_buffer, int[] buffer_size, int n, HarmonyNBTicket nbticket) {
        int return_value = 0, trpc_use_backwards=0, trpc_call_disabled=0;

        // Check doing this locally or on the server.
        if ( handle.server_handle != null && handle.server_handle.backwards ) {
            trpc_use_backwards=1;
        }

        if (trpc_call_disabled == 0) {
            if ( nbticket == null ) {
                if ( trpc_use_backwards != 0 ) {
                    BridgeGASETUP bridge = new BridgeGASETUP();
                    return_value = bridge.validateHalftoneSpotFunc( handle, expression, preview_buffer, buffer_size, n, nbticket );
                } else {
                    HarmonyNBTicket trpcNBTicket = new HarmonyNBTicket();
                    trpc_nonblocking_GA_validateHalftoneSpotFunc nonblocking_thread = new trpc_nonblocking_GA_validateHalftoneSpotFunc(this,  handle, expression, preview_buffer, buffer_size, n, trpcNBTicket, trpc_use_backwards );
                    nonblocking_thread.start();
                    // After block returns, the call's result is read back from the ticket through
                    // check_progress.
                    trpcNBTicket.block();
                    trpcNBTicket.cancel();  // Release the ticket once the call has returned.
                    nonblocking_thread = null;
                    double[] my_percent_background_task = new double[1];
                    int[] my_incoming_message_type = new int[1];
                    int[] my_return_value = new int[1];
                    trpcNBTicket.check_progress(my_percent_background_task,my_incoming_message_type,my_return_value);
                    my_percent_background_task = null;
                    return_value = my_return_value[0];
                }
            } else {
                return_value = 0;
                // The ticket is given the server handle before the worker is queued.
                nbticket.server_handle = handle.server_handle;
                trpc_nonblocking_GA_validateHalftoneSpotFunc nonblocking_thread = new trpc_nonblocking_GA_validateHalftoneSpotFunc(this,  handle, expression, preview_buffer, buffer_size, n, nbticket, trpc_use_backwards );
                handle.server_handle.addFunction( nonblocking_thread );
                nonblocking_thread = null;
            }
        }
        return return_value;
    }

    public static class trpc_nonblocking_GA_getEvents    extends Thread {
        HarmonySessionHandle handle;
        HarmonyGaSetupCallback callback;
        HarmonyNBTicket nbticket;
int trpc_use_backwards;

        private final HarmonyGASETUP outer;
        public trpc_nonblocking_GA_getEvents(HarmonyGASETUP outer, HarmonySessionHandle handle, HarmonyGaSetupCallback callback, HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_GA_getEvents"+"_thread");
            this.outer=outer;
                this.handle = handle;
                this.callback = callback;
                this.nbticket = nbticket;
this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free() {
                handle = null;
                callback = null;
                nbticket = null;
        }

        public void run() {
            int return_value = 0;
if (this.trpc_use_backwards == 0) {
                return_value = outer.trpc_blocking_GA_getEvents( handle, callback, nbticket );
} else {
return_value = new BridgeGASETUP().getEvents( handle, callback, nbticket);
}
            if (nbticket!=null) { nbticket.finished( return_value ); }
                free();
        }
    }
    /**
     * Same dispatch as validateHalftoneSpotFunc, except that with a ticket the worker is started
     * straight away rather than queued with addFunction.
     */
    public int getEvents(HarmonySessionHandle handle, HarmonyGaSetupCallback callback, HarmonyNBTicket nbticket) {
        int return_value = 0, trpc_use_backwards=0, trpc_call_disabled=0;

        // Check doing this locally or on the server.
        if ( handle.server_handle != null && handle.server_handle.backwards ) {
            trpc_use_backwards=1;
        }

        if (trpc_call_disabled == 0) {
            if ( nbticket == null ) {
                if ( trpc_use_backwards != 0 ) {
                    BridgeGASETUP bridge = new BridgeGASETUP();
                    return_value = bridge.getEvents( handle, callback, nbticket );
                } else {
                    HarmonyNBTicket trpcNBTicket = new HarmonyNBTicket();
                    trpc_nonblocking_GA_getEvents nonblocking_thread = new trpc_nonblocking_GA_getEvents(this,  handle, callback, trpcNBTicket, trpc_use_backwards );
                    nonblocking_thread.start();
                    trpcNBTicket.block();
                    trpcNBTicket.cancel();  // Release the ticket once the call has returned.
                    nonblocking_thread = null;
                    double[] my_percent_background_task = new double[1];
                    int[] my_incoming_message_type = new int[1];
                    int[] my_return_value = new int[1];
                    trpcNBTicket.check_progress(my_percent_background_task,my_incoming_message_type,my_return_value);
                    my_percent_background_task = null;
                    return_value = my_return_value[0];
                }
            } else {
                return_value = 0;
                nbticket.server_handle = handle.server_handle;
                trpc_nonblocking_GA_getEvents nonblocking_thread = new trpc_nonblocking_GA_getEvents(this,  handle, callback, nbticket, trpc_use_backwards );
                nonblocking_thread.start();
                nonblocking_thread = null;
            }
        }
        return return_value;
    }
    
    /**
     * The request holds only two presence flags, minor_version first. The reply holds, in the same
     * order, a flag and, when that flag is nonzero, a 4-byte value for each. No status is
     * returned: on a null handle or a failed call the arrays are left as they were.
     */
    public void trpc_blocking_GASETUP_query_api_version(HarmonyServerHandle handle, int[] major_version, int[] minor_version, HarmonyNBTicket nbticket) {
        byte[] input_buffer=null, output_buffer=null;
        int input_length = 0, output_length = 0, input_index = 0, output_index = 0, trpc_input_16 = 16;

        HarmonyServerHandle server_handle = handle;

String trpc_fingerprint = "105399db56cd84fab79ae76dbf8c8ccd";
String trpc_binary_fingerprint = "bd1d71976390ff5fee4aeed5b26ce376";

        if (handle==null) { return; }

        long trpc_my_fish_counter;
        synchronized (server_handle.fish_state_mutex) {
            trpc_my_fish_counter = EFRPCUtility.getFishCounter( server_handle );

        // Accumulate input_buffer
        int trpc_local_version = handle.trpc_version;
        int trpc_local_encrypt = handle.encrypt;
        boolean hexstr_zero_short = handle.zero_terminator;

        input_length++;
        input_length++;

        if ( input_length > 0 ) {
            input_buffer = new byte[ input_length ];
        }
        if ( minor_version == null ) {
            input_buffer[input_index++]=0;
        } else {
            input_buffer[input_index++]=(byte)trpc_input_16;
        }
        if ( major_version == null ) {
            input_buffer[input_index++]=0;
        } else {
            input_buffer[input_index++]=(byte)trpc_input_16;
        }
        if ( input_index != input_length ) {
            System.err.println( "GASETUP_query_api_version"+": ERROR: input_index "+input_index+" != input_length "+input_length );
        }

        // Call
        int trpc_trace = 0,trpc_xmitflag = 0;
        int[] trpc_status_holder = new int[1];

        trpc_status_holder[0] = 0;
        if (trpc_trace != 0) { trpc_status_holder[0] = -89; output_buffer = null; }
        if ( handle.m_socket == null ) { trpc_status_holder[0] = -88; output_buffer = null; }
        if (trpc_status_holder[0] == 0) {
            if (trpc_blocking_GASETUP_query_api_version_fingerprint == 1) {
                output_buffer = handle.m_socket.trpc_call( "GASETUP_query_api_version", input_buffer, trpc_status_holder, trpc_local_version, 1, 5, handle.timeout, trpc_xmitflag, trpc_my_fish_counter, "match", nbticket );
            } else {
                output_buffer = handle.m_socket.trpc_call( "GASETUP_query_api_version", input_buffer, trpc_status_holder, trpc_local_version, 1, 5, handle.timeout, trpc_xmitflag, trpc_my_fish_counter, "bd1d71976390ff5fee4aeed5b26ce376", nbticket );
            }
        }
        if ( output_buffer != null ) {
            output_length = output_buffer.length;
        } else if (trpc_status_holder[0] >= 0) {
            trpc_status_holder[0] = -1030; // No reply although no error was reported.
        }

        // Failure statuses are not mapped here; a negative one only skips decoding.
        if (trpc_status_holder[0] < 0) {
            output_length = trpc_status_holder[0];
        }
        if (output_length >= 0) {
            // Extract output_buffer
            if ( minor_version != null ) {
                if ( output_buffer[output_index++]==0 ) {
                    minor_version = null;
                } else {
                    minor_version[0] = EFRPCUtility.bufferToint32( output_buffer, output_index, trpc_local_version, server_handle, trpc_local_encrypt );
                    output_index += 4;
                }
            } else if ( output_buffer[output_index++] != 0 ) {
                output_index += 4;
            }

            if ( major_version != null ) {
                if ( output_buffer[output_index++]==0 ) {
                    major_version = null;
                } else {
                    major_version[0] = EFRPCUtility.bufferToint32( output_buffer, output_index, trpc_local_version, server_handle, trpc_local_encrypt );
                    output_index += 4;
                }
            } else if ( output_buffer[output_index++] != 0 ) {
                output_index += 4;
            }

            // A mismatch is only logged; values already stored stay.
            if ( output_index != output_length ) {
                System.err.println( "GASETUP_query_api_version"+": ERROR: output_index "+output_index+" != output_length "+output_length );
            }
        }
        }
    }
    private int trpc_blocking_GASETUP_query_api_version_fingerprint=-1;
    public static class trpc_nonblocking_GASETUP_query_api_version    extends Thread {
        HarmonyServerHandle server_handle;
        int[] major_version;
int major_version_is_null;
        int[] minor_version;
int minor_version_is_null;
        HarmonyNBTicket nbticket;
int trpc_use_backwards;
        private final HarmonyGASETUP outer;

        public trpc_nonblocking_GASETUP_query_api_version(HarmonyGASETUP outer, HarmonyServerHandle server_handle, int[] major_version, int[] minor_version, HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_GASETUP_query_api_version"+"_thread");
            this.outer=outer;
major_version_is_null=0;
minor_version_is_null=0;
                this.server_handle = server_handle;
                this.major_version = major_version;
                this.minor_version = minor_version;
                this.nbticket = nbticket;
this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free() {
                server_handle = null;
                nbticket = null;
        }

        public void run() {
if (this.trpc_use_backwards == 0) {
            outer.trpc_blocking_GASETUP_query_api_version( server_handle, major_version, minor_version, nbticket );
} else {
new BridgeGASETUP().query_api_version( server_handle, major_version, minor_version, nbticket);
}
            // The ticket is finished without a value, since this call returns nothing.
            if (nbticket!=null) { nbticket.finished(); }
                free();
        }
    }
    /**
     * Same three paths as validateHalftoneSpotFunc; results come back only through major_version
     * and minor_version.
     */
    public void query_api_version(HarmonyServerHandle server_handle, int[] major_version, int[] minor_version, HarmonyNBTicket nbticket) {
        int trpc_use_backwards=0, trpc_call_disabled=0;

        // Check doing this locally or on the server.
        if ( server_handle != null && server_handle.backwards ) {
            trpc_use_backwards=1;
        }

        if (trpc_call_disabled == 0) {
            if ( nbticket == null ) {
                if ( trpc_use_backwards != 0 ) {
                    BridgeGASETUP bridge = new BridgeGASETUP();
                    bridge.query_api_version( server_handle, major_version, minor_version, nbticket );
                } else {
                    HarmonyNBTicket trpcNBTicket = new HarmonyNBTicket();
                    trpc_nonblocking_GASETUP_query_api_version nonblocking_thread = new trpc_nonblocking_GASETUP_query_api_version(this,  server_handle, major_version, minor_version, trpcNBTicket, trpc_use_backwards );
                    nonblocking_thread.start();
                    trpcNBTicket.block();
                    trpcNBTicket.cancel();  // Release the ticket once the call has returned.
                    nonblocking_thread = null;
                    double[] my_percent_background_task = new double[1];
                    int[] my_incoming_message_type = new int[1];
                    int[] my_return_value = new int[1];
                    trpcNBTicket.check_progress(my_percent_background_task,my_incoming_message_type,my_return_value);
                    my_percent_background_task = null;
                }
            } else {
                nbticket.server_handle = server_handle;
                trpc_nonblocking_GASETUP_query_api_version nonblocking_thread = new trpc_nonblocking_GASETUP_query_api_version(this,  server_handle, major_version, minor_version, nbticket, trpc_use_backwards );
                server_handle.addFunction( nonblocking_thread );
                nonblocking_thread = null;
            }
        }
    }
    public static class trpc_nonblocking_GASETUP_client_api_version    extends Thread {
        int[] major_version;
int major_version_is_null;
        int[] minor_version;
int minor_version_is_null;
        HarmonyNBTicket nbticket;
int trpc_use_backwards;

        private final HarmonyGASETUP outer;
        public trpc_nonblocking_GASETUP_client_api_version(HarmonyGASETUP outer, int[] major_version, int[] minor_version, HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_GASETUP_client_api_version"+"_thread");
            this.outer=outer;
major_version_is_null=0;
minor_version_is_null=0;
                this.major_version = major_version;
                this.minor_version = minor_version;
                this.nbticket = nbticket;
this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free() {
                nbticket = null;
        }

        public void run() {
if (this.trpc_use_backwards == 0) {
            outer.trpc_blocking_GASETUP_client_api_version( major_version, minor_version, nbticket );
} else {
new BridgeGASETUP().client_api_version( major_version, minor_version, nbticket);
}
            if (nbticket!=null) { nbticket.finished(); }
                free();
        }
    }
    /**
     * With no ticket the version is always produced on a worker thread, since trpc_use_backwards
     * stays 0 here; with a ticket the worker is started and the method returns at once.
     */
    public void client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket nbticket) {
        int trpc_use_backwards=0, trpc_call_disabled=0;

        if (trpc_call_disabled == 0) {
            if ( nbticket == null ) {
                if ( trpc_use_backwards == 0 ) {
                    HarmonyNBTicket trpcNBTicket = new HarmonyNBTicket();
                    trpc_nonblocking_GASETUP_client_api_version nonblocking_thread = new trpc_nonblocking_GASETUP_client_api_version(this,  major_version, minor_version, trpcNBTicket, trpc_use_backwards );
                    nonblocking_thread.start();
                    trpcNBTicket.block();
                    trpcNBTicket.cancel();  // Release the ticket once the call has returned.
                    nonblocking_thread = null;
                    double[] my_percent_background_task = new double[1];
                    int[] my_incoming_message_type = new int[1];
                    int[] my_return_value = new int[1];
                    trpcNBTicket.check_progress(my_percent_background_task,my_incoming_message_type,my_return_value);
                    my_percent_background_task = null;
                }
            } else {
                // No server is involved, so the ticket gets no server handle.
                nbticket.server_handle = null;
                trpc_nonblocking_GASETUP_client_api_version nonblocking_thread = new trpc_nonblocking_GASETUP_client_api_version(this,  major_version, minor_version, nbticket, trpc_use_backwards );
                nonblocking_thread.start();
                nonblocking_thread = null;
            }
        }
    }
    /**
     * Reports this client's own version without contacting a server. Both arrays must be non-null
     * with at least one element.
     */
    void trpc_blocking_GASETUP_client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket nbticket) {
       // API version of this client
major_version[0] = 1;
minor_version[0] = 5;
    }
}
