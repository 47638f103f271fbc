package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeLOCL;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyLOCL	
{
    // Get the list of encodings supported by the Harmony server.
    public int trpc_blocking_LOCL_getEncodings(HarmonyServerHandle server_handle, byte[][][] encodings, int[] num_encodings, HarmonyNBTicket nbticket) {
        
        // Declare locals.
        int result = 0; // code returned by the RPC.
        long fish_counter; // counter passed with the RPC call.
        int trpc_error = 0; // internal RPC error code.
        int i = 0;
        int[] output_length_ar;
        byte[] input_buffer_bytestr = null;
        byte[] output_buffer_bytestr = null;

// encodings is an array of strings in which the strings are encoded based on trpc_version
// num_encodings is an INTEGER returned to the calling program

        byte param_indicator = 0x00;

        // Check the fingerprint.
        String harmony_fingerprint_client = "b9328554dfbc2219b70cda4040f242bc";
        String harmony_fingerprint_server = "ed1348e4a35c149183f455a11ce1515e";
        // The lookup result is cached per HarmonyLOCL instance. -1 means not yet looked up, and
        // the lookup is skipped while server_handle is null.
        if (trpc_blocking_LOCL_getEncodings_fingerprint==-1 && server_handle != null) {
            trpc_blocking_LOCL_getEncodings_fingerprint = server_handle.trpc_client_fingerprint_lookup(harmony_fingerprint_client, harmony_fingerprint_server);
        }

        // A cached 0 ends the call with -99 before the null check or any RPC. A cached -2 is reset
        // to -1 so that the next call repeats the lookup.
        if (trpc_blocking_LOCL_getEncodings_fingerprint == 0) {
            return -99;
        }
        else if (trpc_blocking_LOCL_getEncodings_fingerprint == -2) {
            trpc_blocking_LOCL_getEncodings_fingerprint = -1;
        }

if (server_handle == null) {
    return -12;
}
// The lock is held from reading the fish counter through the call and the parsing, so calls that
// share this server handle run one at a time.
synchronized(server_handle.fish_state_mutex) {

int input_length = 0; // bytes
int output_length = 0; // bytes

int input_index = 0;
int output_index = 0;

fish_counter = EFRPCUtility.getFishCounter(server_handle);
int trpc_version = server_handle.trpc_version;

int encrypt = server_handle.encrypt;
boolean zero_terminator=server_handle.zero_terminator;

// Input is one presence byte per output parameter, num_encodings first and then encodings. Each is
// 0x10 if the caller passed an array and 0x00 if null. The reply carries the parameters in the
// same order.
input_length += 1;
input_length += 1;

if (input_length > 0) {
    input_buffer_bytestr = new byte[input_length];
}

boolean input_null = false;
if (num_encodings == null) {
     input_buffer_bytestr[input_index++]= (byte)0x00;

} else {
     input_buffer_bytestr[input_index++]= (byte)0x10;

}
if (encodings == null) {
     input_null = true;

     input_buffer_bytestr[input_index++]= (byte)0x00;

} else {
     input_buffer_bytestr[input_index++]= (byte)0x10;

}
if (input_index != input_length) {
    System.err.println("LOCL_getEncodings: ERROR: input_index "+input_index+" != input_length "+input_length);
}

output_length_ar = new int[1];
output_length_ar[0] = 0;

// A null encodings array stops the call before the RPC, and -89 maps to -41 below. A null
// num_encodings does not stop it.
if (input_null == true) {
    output_length_ar[0] = -89;
    output_buffer_bytestr = null;
}

// No socket connection to the server.
if (server_handle.m_socket == null) {
    output_length_ar[0] = -88;
    output_buffer_bytestr = null;
}

if (output_length_ar[0] == 0) {
    // A cached 1 sends "match" in place of the server fingerprint string. Any other value sends
    // the string itself.
    if (trpc_blocking_LOCL_getEncodings_fingerprint == 1) {
        output_buffer_bytestr = server_handle.m_socket.trpc_call("LOCL_getEncodings", input_buffer_bytestr, output_length_ar,
            trpc_version, 1, 8, server_handle.timeout,
            0, fish_counter, "match", nbticket);
    } else {
        output_buffer_bytestr = server_handle.m_socket.trpc_call("LOCL_getEncodings", input_buffer_bytestr, output_length_ar,
            trpc_version, 1, 8, server_handle.timeout,
            0, fish_counter, harmony_fingerprint_server, nbticket);
    }
}

if (output_buffer_bytestr != null) {
    output_length = output_buffer_bytestr.length;
}
else {
    // A null reply with no negative code is treated as -1030, which maps to -10.
    if (output_length_ar[0] >= 0) {
        output_length_ar[0] = -1030;
    }
}

if (output_length_ar[0] < 0) {
    // Map the tRPC error code to the result code; no output is parsed.
    trpc_error = output_length_ar[0];
    // Setting output_length negative skips the parsing block, so result keeps the mapped code.
    output_length = trpc_error;
    if (trpc_error == -2) {
        result = -2;
    }
    else if (trpc_error == -4) {
        result = -99;
    }
    else if (trpc_error == -90) {
        result = -102;
    }
    else if (trpc_error == -1027) {
        result = -103;
    }
    else if (trpc_error == -1030) {
        result = -10;
    }
    else if (trpc_error == -1035) {
    result = -60;
    }
    else if (trpc_error == -89) {
    // A null output parameter was passed.
    result = -41;
    }
    else if (trpc_error == -88) {
    // No socket connection to the server.
    result = -12;
    }
    else if (trpc_error == -87) {
    result = -24;
    }
    else {
    // Any other RPC error.
    result = -100;
    }
}

// Reply layout is a 4-byte result, then for each parameter an indicator byte and, when it is not
// 0x00, its value. With both parameters present and 2 encodings in version 2 or later, that is 4 +
// 1 + 4 + 1 bytes, then per entry 1 indicator byte plus the string bytes.
if (output_length >= 0) {
result = EFRPCUtility.bufferToint32(output_buffer_bytestr, output_index, trpc_version, server_handle, encrypt);
output_index += 4;

if (num_encodings != null) {

    param_indicator = output_buffer_bytestr[output_index++];
    if (param_indicator==0x00) {
        num_encodings = null;
    } else {
        num_encodings[0] = EFRPCUtility.bufferToint32(output_buffer_bytestr, output_index, trpc_version, server_handle, encrypt);
    output_index += 4;

    }
} else {

    // The count is still in the reply when the caller passed null, so its indicator and 4 bytes
    // are skipped to keep output_index aligned.
    param_indicator = output_buffer_bytestr[output_index++];
    if (param_indicator!=0x00) {
    output_index += 4;

    }
} 
if (encodings != null) {

    param_indicator = output_buffer_bytestr[output_index++];
    if (param_indicator!=0x00) {

    // A count of zero or less yields null rather than an empty array.
    if (num_encodings[0] <= 0) {
        encodings[0]=null;
    }
    else if (num_encodings[0] > output_length - output_index) {
        // The count cannot be satisfied by the bytes left in the reply.
        encodings[0]=null;
        result = -3;
    }
    else {
        encodings[0] = new byte[num_encodings[0]][];
    }

    for (i=0;i<num_encodings[0];i++) {
    }
    for (i=0;encodings[0] != null && i<num_encodings[0];i++) {
        // Running out of reply bytes before all counted entries are read gives -3. Entries already
        // read stay in the array.
        if (output_index >= output_length) {
            result = -3;
            break;
        }
        // Per-entry indicator bytes exist only from version 2. Older replies always hold a string
        // for each entry.
        if (trpc_version >= 2) {
            param_indicator = output_buffer_bytestr[output_index++];
        } else {
        param_indicator = 0x10;

        }
        if (param_indicator==0x00) {
        encodings[0][i] = null;
        } else {
        // bufferToString reports the bytes it consumed in output_length_ar[0], which moves
        // output_index to the next entry.
        output_length_ar = new int[1];
        encodings[0][i] = EFRPCUtility.bufferToString(output_buffer_bytestr, output_index, zero_terminator, trpc_version, server_handle, output_length_ar,encrypt);
        output_index += output_length_ar[0];
        }
    }

    } else {
        encodings[0] = null;

    }

} else {

    param_indicator = output_buffer_bytestr[output_index++];
    if (param_indicator!=0x00) {

    for (i=0;i<num_encodings[0] && output_index < output_length;i++) {
        if (trpc_version >= 2) {
            param_indicator = output_buffer_bytestr[output_index++];
        } else {
        param_indicator = 0x10;

        }
        if (param_indicator != 0x00) {
        output_length_ar = new int[1];
        output_index += output_length_ar[0];
        }
    }
    }
}

    // Leftover or overrun bytes mean the reply did not match the expected layout, so -3 replaces
    // the server's result.
    if (output_index != output_length) {
    System.err.println("LOCL_getEncodings: ERROR: output_index "+output_index+" != output_length "+output_length);
    result = -3;
    }

}

}// release lock on server_handle

return result;

    }

    // Internal implementation stores the fingerprint check status.
    private int trpc_blocking_LOCL_getEncodings_fingerprint = -1;

    /**
     * Runs one getEncodings call on its own thread, through the blocking method or BridgeLOCL
     * depending on trpc_use_backwards. It passes the status to the ticket through finished().
     */
    static public class trpc_nonblocking_LOCL_getEncodings extends Thread {
        HarmonyServerHandle server_handle;
        byte[][][] encodings;
        int[] num_encodings;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyLOCL outer;
        public trpc_nonblocking_LOCL_getEncodings(HarmonyLOCL outer, HarmonyServerHandle server_handle, byte[][][] encodings, int[] num_encodings, HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_LOCL_getEncodings_thread");
            this.outer = outer;
            this.server_handle = server_handle;
            this.encodings = encodings;
            this.num_encodings = num_encodings;
            this.nbticket = nbticket;
            
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free() {
            this.server_handle = null;
            this.encodings = null;
            this.nbticket = null;
            
        }

        public void run() {
            int status;
            if (this.trpc_use_backwards == 0) {
                status = outer.trpc_blocking_LOCL_getEncodings(this.server_handle, this.encodings, this.num_encodings, this.nbticket);
            } else {
                status = new BridgeLOCL().getEncodings(this.server_handle, this.encodings, this.num_encodings, this.nbticket);
            }

            if (this.nbticket != null) {
                this.nbticket.finished(status);
            }
            // Drops the handle, output array and ticket references once the status has been passed
            // on.
            this.free();
        }

    }

    // Get the list of encodings supported by the Harmony server.
    public int getEncodings(HarmonyServerHandle server_handle, byte[][][] encodings, int[] num_encodings, HarmonyNBTicket nbticket) {
        // Declare locals.
        int result = 0;
        int i=0;
        int use_backwards_compatibility = 0;
        // The server handle's backwards flag routes calls through BridgeLOCL.
        if (server_handle != null && server_handle.backwards == true) {
            use_backwards_compatibility = 1;
        }
        if (i == 0) {
            if (nbticket == null) {
                // Blocking calls
                if (use_backwards_compatibility != 0) {
                    // Go through the old implementation.
                    result = new BridgeLOCL().getEncodings(server_handle, encodings, num_encodings, nbticket);
                }
                else {
                    // Turn into a nonblocking call.
                    HarmonyNBTicket this_nbticket = new HarmonyNBTicket();
                    // Without a ticket, the call still runs on a new thread with a private ticket.
                    // block() waits for it, and the status is read back through check_progress.
                    // use_backwards_compatibility is 0 on this path, so the thread uses the
                    // blocking method.
                    trpc_nonblocking_LOCL_getEncodings nonblocking_call = new trpc_nonblocking_LOCL_getEncodings(this, server_handle, encodings, num_encodings, this_nbticket, use_backwards_compatibility);
                    nonblocking_call.start();
                    this_nbticket.block();
                    this_nbticket.cancel();
                    nonblocking_call = null;

                    // Get the result from the ticket.
                    double[] progress_ar = new double[1];
                    int[] accepts_ar = new int[1];
                    int[] status_ar = new int[1];
                    this_nbticket.check_progress(progress_ar, accepts_ar, status_ar);
                    this_nbticket = null;
                    result = status_ar[0];
                }
            }
            else {
                // If passing in a ticket, queue the call on the server handle
                // and return control to the caller immediately.
                result = 0;
                // With a ticket, the call is queued on the handle and 0 is returned at once; the
                // real status arrives through the ticket. server_handle must not be null here.
                nbticket.server_handle = server_handle;
                server_handle.addFunction(new trpc_nonblocking_LOCL_getEncodings(this, server_handle, encodings, num_encodings, nbticket, use_backwards_compatibility));
            }
        }
        // Return the result.
        return result;
    }

    // Gets the default encoding of the Harmony server.
    public int trpc_blocking_LOCL_getDefaultEncoding(HarmonyServerHandle server_handle, byte[][] encoding, HarmonyNBTicket nbticket) {
        
        // Declare locals.
        int result = 0; // code returned by the RPC.
        long fish_counter; // counter passed with the RPC call.
        int trpc_error = 0; // internal RPC error code.
        int[] output_length_ar;
        byte[] input_buffer_bytestr = null;
        byte[] output_buffer_bytestr = null;

        byte param_indicator = 0x00;

        // Check the fingerprint.
        String harmony_fingerprint_client = "f03788536a64251d30002896a6c19099";
        String harmony_fingerprint_server = "b33f06c4f93a52982c7755c7c60128a7";
        // Same cached fingerprint rules as getEncodings, kept in this method's own field.
        if (trpc_blocking_LOCL_getDefaultEncoding_fingerprint==-1 && server_handle != null) {
            trpc_blocking_LOCL_getDefaultEncoding_fingerprint = server_handle.trpc_client_fingerprint_lookup(harmony_fingerprint_client, harmony_fingerprint_server);
        }

        if (trpc_blocking_LOCL_getDefaultEncoding_fingerprint == 0) {
            return -99;
        }
        else if (trpc_blocking_LOCL_getDefaultEncoding_fingerprint == -2) {
            trpc_blocking_LOCL_getDefaultEncoding_fingerprint = -1;
        }

if (server_handle == null) {
    return -12;
}
synchronized(server_handle.fish_state_mutex) {

int input_length = 0; // bytes
int output_length = 0; // bytes

int input_index = 0;
int output_index = 0;

fish_counter = EFRPCUtility.getFishCounter(server_handle);
int trpc_version = server_handle.trpc_version;

int encrypt = server_handle.encrypt;
boolean zero_terminator=server_handle.zero_terminator;

// Input is a single presence byte for encoding. A null array stops the call before the RPC with
// -89, which maps to -41.
input_length += 1;

if (input_length > 0) {
    input_buffer_bytestr = new byte[input_length];
}

boolean input_null = false;
if (encoding == null) {
     input_null = true;

     input_buffer_bytestr[input_index++]= (byte)0x00;

} else {
     input_buffer_bytestr[input_index++]= (byte)0x10;

}
if (input_index != input_length) {
    System.err.println("LOCL_getDefaultEncoding: ERROR: input_index "+input_index+" != input_length "+input_length);
}

output_length_ar = new int[1];
output_length_ar[0] = 0;

if (input_null == true) {
    output_length_ar[0] = -89;
    output_buffer_bytestr = null;
}

// No socket connection to the server.
if (server_handle.m_socket == null) {
    output_length_ar[0] = -88;
    output_buffer_bytestr = null;
}

if (output_length_ar[0] == 0) {
    if (trpc_blocking_LOCL_getDefaultEncoding_fingerprint == 1) {
        output_buffer_bytestr = server_handle.m_socket.trpc_call("LOCL_getDefaultEncoding", input_buffer_bytestr, output_length_ar,
            trpc_version, 1, 8, server_handle.timeout,
            0, fish_counter, "match", nbticket);
    } else {
        output_buffer_bytestr = server_handle.m_socket.trpc_call("LOCL_getDefaultEncoding", input_buffer_bytestr, output_length_ar,
            trpc_version, 1, 8, server_handle.timeout,
            0, fish_counter, harmony_fingerprint_server, nbticket);
    }
}

if (output_buffer_bytestr != null) {
    output_length = output_buffer_bytestr.length;
}
else {
    if (output_length_ar[0] >= 0) {
        output_length_ar[0] = -1030;
    }
}

if (output_length_ar[0] < 0) {
    // Map the tRPC error code to the result code; no output is parsed.
    trpc_error = output_length_ar[0];
    output_length = trpc_error;
    if (trpc_error == -2) {
        result = -2;
    }
    else if (trpc_error == -4) {
        result = -99;
    }
    else if (trpc_error == -90) {
        result = -102;
    }
    else if (trpc_error == -1027) {
        result = -103;
    }
    else if (trpc_error == -1030) {
        result = -10;
    }
    else if (trpc_error == -1035) {
    result = -60;
    }
    else if (trpc_error == -89) {
    // A null output parameter was passed.
    result = -41;
    }
    else if (trpc_error == -88) {
    // No socket connection to the server.
    result = -12;
    }
    else if (trpc_error == -87) {
    result = -24;
    }
    else {
    // Any other RPC error.
    result = -100;
    }
}

// Reply layout is a 4-byte result, an indicator byte, and, when it is not 0x00, a string whose
// consumed length bufferToString reports in output_length_ar[0].
if (output_length >= 0) {
result = EFRPCUtility.bufferToint32(output_buffer_bytestr, output_index, trpc_version, server_handle, encrypt);
output_index += 4;

if (encoding != null) {

    param_indicator = output_buffer_bytestr[output_index++];
    if (param_indicator==0x00) {
        encoding[0]=null;

    } else {

    output_length_ar = new int[1];
    encoding[0] = EFRPCUtility.bufferToString(output_buffer_bytestr, output_index, zero_terminator, trpc_version, server_handle, output_length_ar,encrypt);
    output_index += output_length_ar[0];
    }

} else {

    param_indicator = output_buffer_bytestr[output_index++];
    if (param_indicator!=0x00) {

    output_length_ar = new int[1];
    output_index += output_length_ar[0];
    }
}

    // Any mismatch between bytes read and reply length replaces the server's result with -3.
    if (output_index != output_length) {
    System.err.println("LOCL_getDefaultEncoding: ERROR: output_index "+output_index+" != output_length "+output_length);
    result = -3;
    }

}

}// release lock on server_handle

return result;

    }

    // Internal implementation stores the fingerprint check status.
    private int trpc_blocking_LOCL_getDefaultEncoding_fingerprint = -1;

    /**
     * Runs one getDefaultEncoding call on its own thread and passes the status to the ticket
     * through finished().
     */
    static public class trpc_nonblocking_LOCL_getDefaultEncoding extends Thread {
        HarmonyServerHandle server_handle;
        byte[][] encoding;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyLOCL outer;
        public trpc_nonblocking_LOCL_getDefaultEncoding(HarmonyLOCL outer, HarmonyServerHandle server_handle, byte[][] encoding, HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_LOCL_getDefaultEncoding_thread");
            this.outer = outer;
            this.server_handle = server_handle;
            this.encoding = encoding;
            this.nbticket = nbticket;
            
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free() {
            this.server_handle = null;
            this.encoding = null;
            this.nbticket = null;
            
        }

        public void run() {
            int status;
            if (this.trpc_use_backwards == 0) {
                status = outer.trpc_blocking_LOCL_getDefaultEncoding(this.server_handle, this.encoding, this.nbticket);
            } else {
                status = new BridgeLOCL().getDefaultEncoding(this.server_handle, this.encoding, this.nbticket);
            }

            if (this.nbticket != null) {
                this.nbticket.finished(status);
            }
            this.free();
        }

    }

    // Gets the default encoding of the Harmony server.
    public int getDefaultEncoding(HarmonyServerHandle server_handle, byte[][] encoding, HarmonyNBTicket nbticket) {
        // Declare locals.
        int result = 0;
        int i=0;
        int use_backwards_compatibility = 0;
        if (server_handle != null && server_handle.backwards == true) {
            use_backwards_compatibility = 1;
        }
        if (i == 0) {
            if (nbticket == null) {
                // Blocking calls
                if (use_backwards_compatibility != 0) {
                    // Go through the old implementation.
                    result = new BridgeLOCL().getDefaultEncoding(server_handle, encoding, nbticket);
                }
                else {
                    // Turn into a nonblocking call.
                    HarmonyNBTicket this_nbticket = new HarmonyNBTicket();
                    // Same pattern as getEncodings: the blocking call runs on a new thread with a
                    // private ticket, and the status is read back after block() returns.
                    trpc_nonblocking_LOCL_getDefaultEncoding nonblocking_call = new trpc_nonblocking_LOCL_getDefaultEncoding(this, server_handle, encoding, this_nbticket, use_backwards_compatibility);
                    nonblocking_call.start();
                    this_nbticket.block();
                    this_nbticket.cancel();
                    nonblocking_call = null;

                    // Get the result from the ticket.
                    double[] progress_ar = new double[1];
                    int[] accepts_ar = new int[1];
                    int[] status_ar = new int[1];
                    this_nbticket.check_progress(progress_ar, accepts_ar, status_ar);
                    this_nbticket = null;
                    result = status_ar[0];
                }
            }
            else {
                // If passing in a ticket, queue the call on the server handle
                // and return control to the caller immediately.
                result = 0;
                // With a ticket, the call is queued and 0 is returned at once. server_handle must
                // not be null here.
                nbticket.server_handle = server_handle;
                server_handle.addFunction(new trpc_nonblocking_LOCL_getDefaultEncoding(this, server_handle, encoding, nbticket, use_backwards_compatibility));
            }
        }
        // Return the result.
        return result;
    }

    // Allows user to change the default encoding used by the Harmony server.
    public int trpc_blocking_LOCL_setDefaultEncoding(HarmonySessionHandle session_handle, byte[] encoding, HarmonyNBTicket nbticket) {
        // Declare locals.
        int result = 0; // code returned by the RPC.
        int trpc_error = 0; // internal RPC error code.
        // session_handle must be non-null, because it is dereferenced before any check.
        HarmonyServerHandle server_handle = session_handle.server_handle;
        long fish_counter; // counter passed with the RPC call.
        int i = 0;
        int[] output_length_ar;
        byte[] input_buffer_bytestr = null;
        byte[] output_buffer_bytestr = null;

        // Check the fingerprint.
        String harmony_fingerprint_client = "31ebacfec62e06d5c17c355b8391e49c";
        String harmony_fingerprint_server = "9d5cd592c395398c44634a798c7a4d1b";
        // Same cached fingerprint rules as the other calls, kept in this method's own field.
        if (trpc_blocking_LOCL_setDefaultEncoding_fingerprint==-1 && session_handle.server_handle != null) {
            trpc_blocking_LOCL_setDefaultEncoding_fingerprint = session_handle.server_handle.trpc_client_fingerprint_lookup(harmony_fingerprint_client, harmony_fingerprint_server);
        }

        if (trpc_blocking_LOCL_setDefaultEncoding_fingerprint == 0) {
            return -99;
        }
        else if (trpc_blocking_LOCL_setDefaultEncoding_fingerprint == -2) {
            trpc_blocking_LOCL_setDefaultEncoding_fingerprint = -1;
        }

if (session_handle.server_handle == null) {
    return -12;
}
synchronized(server_handle.fish_state_mutex) {

int input_length = 0; // bytes
int output_length = 0; // bytes

int input_index = 0;
int output_index = 0;

fish_counter = EFRPCUtility.getFishCounter(server_handle);
int trpc_version = session_handle.server_handle.trpc_version;

int encrypt = session_handle.server_handle.encrypt;
boolean zero_terminator=session_handle.server_handle.zero_terminator;

// Input layout is 4 bytes for secure_handle, 1 presence byte, and the string plus one terminator
// byte. If bytestrlen gives 5, input_length is 4 + 1 + 5 + 1 = 11.
input_length += 4;

input_length += 1;

if (encoding != null) {

    input_length += EFRPCUtility.bytestrlen(encoding) + 1;
}

if (input_length > 0) {
    input_buffer_bytestr = new byte[input_length];
}

boolean input_null = false;
if (encoding == null) {
     input_null = true;

     input_buffer_bytestr[input_index++]= (byte)0x00;

} else {
     input_buffer_bytestr[input_index++]= (byte)0x10;

int i_strlen = EFRPCUtility.bytestrlen(encoding);
// Only bytestrlen bytes are copied; the terminator byte is written separately in each branch
// below.
System.arraycopy(encoding, 0, input_buffer_bytestr, input_index, i_strlen);
// From version 10 with encrypt set to 1, the terminator is written first so that it is encrypted
// along with the string bytes. Both branches advance by i_strlen + 1, which matches input_length.
if (trpc_version >= 10 && encrypt == 1) {
    input_buffer_bytestr[input_index+i_strlen] = (byte) 0;
    for (i = input_index; i< input_index+i_strlen+1; i++) {
        input_buffer_bytestr[i] = EFRPCUtility.encryptByte(input_buffer_bytestr[i], server_handle);
    }
    input_index += i_strlen+1;
} else {
    input_index += i_strlen;

    input_buffer_bytestr[input_index++] = (byte)0;
}}
// secure_handle is written last, after the string and its terminator.
EFRPCUtility.int32ToBuffer(input_buffer_bytestr, input_index, session_handle.secure_handle, trpc_version, server_handle,encrypt);
input_index += 4;

if (input_index != input_length) {
    System.err.println("LOCL_setDefaultEncoding: ERROR: input_index "+input_index+" != input_length "+input_length);
}

output_length_ar = new int[1];
output_length_ar[0] = 0;

// A null encoding stops the call before the RPC with -89, which maps to -41.
if (input_null == true) {
    output_length_ar[0] = -89;
    output_buffer_bytestr = null;
}

// No socket connection to the server.
if (session_handle.server_handle.m_socket == null) {
    output_length_ar[0] = -88;
    output_buffer_bytestr = null;
}

if (output_length_ar[0] == 0) {
    if (trpc_blocking_LOCL_setDefaultEncoding_fingerprint == 1) {
        output_buffer_bytestr = session_handle.server_handle.m_socket.trpc_call("LOCL_setDefaultEncoding", input_buffer_bytestr, output_length_ar,
            trpc_version, 1, 8, session_handle.server_handle.timeout,
            0, fish_counter, "match", nbticket);
    } else {
        output_buffer_bytestr = session_handle.server_handle.m_socket.trpc_call("LOCL_setDefaultEncoding", input_buffer_bytestr, output_length_ar,
            trpc_version, 1, 8, session_handle.server_handle.timeout,
            0, fish_counter, harmony_fingerprint_server, nbticket);
    }
}

if (output_buffer_bytestr != null) {
    output_length = output_buffer_bytestr.length;
}
else {
    if (output_length_ar[0] >= 0) {
        output_length_ar[0] = -1030;
    }
}

if (output_length_ar[0] < 0) {
    // Map the tRPC error code to the result code; no output is parsed.
    trpc_error = output_length_ar[0];
    output_length = trpc_error;
    if (trpc_error == -2) {
        result = -2;
    }
    else if (trpc_error == -4) {
        result = -99;
    }
    else if (trpc_error == -90) {
        result = -102;
    }
    else if (trpc_error == -1027) {
        result = -103;
    }
    else if (trpc_error == -1030) {
        result = -10;
    }
    else if (trpc_error == -1035) {
    result = -60;
    }
    else if (trpc_error == -89) {
    // A null input parameter was passed.
    result = -41;
    }
    else if (trpc_error == -88) {
    // No socket connection to the server.
    result = -12;
    }
    else if (trpc_error == -87) {
    result = -24;
    }
    else {
    // Any other RPC error.
    result = -100;
    }
}

// The reply is only the 4-byte result, so any extra bytes give -3.
if (output_length >= 0) {
result = EFRPCUtility.bufferToint32(output_buffer_bytestr, output_index, trpc_version, server_handle, encrypt);
output_index += 4;

    if (output_index != output_length) {
    System.err.println("LOCL_setDefaultEncoding: ERROR: output_index "+output_index+" != output_length "+output_length);
    result = -3;
    }

}

}// release lock on server_handle

return result;
}

    // Internal implementation stores the fingerprint check status.
    private int trpc_blocking_LOCL_setDefaultEncoding_fingerprint = -1;

}
