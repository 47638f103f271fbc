package com.brirolor.harmony10;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client stubs for the FT_pushBuffer and FT_pushBuffer64 remote calls. Each fingerprint cache is
 * an instance field, so each HarmonyFT object does its own lookup.
 */
public class HarmonyFT {

    /**
     * Encodes the request, sends it, and returns the server's int32 reply or a negative result
     * code. buf must hold at least length bytes, because the copy loop reads buf[0] to
     * buf[length-1].
     */
    public int trpc_physical_trpc_blocking_FT_pushBuffer(HarmonySessionHandle handle, byte remoteFileName[], byte buf[], int offset, int length, final HarmonyNBTicket ticket) {
        int byte_count = 0;
        int input_length = 0;
        int input_index = 0;
        int output_length = 0;
        int output_index = 0;
        byte input[] = null;
        byte output[] = null;
        int result = 0;
        final int convert_to_ascii = 0x10;
        boolean buf_is_null = false;
        int trpc_version;

        HarmonyServerHandle server_handle = handle.server_handle;

        // look up once whether the server knows this call's fingerprint
        if (trpc_blocking_FT_pushBuffer_fingerprint == -1) {
            trpc_blocking_FT_pushBuffer_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup("d1cb370c76e6a70f8f5f748181e70194", "a08a78b74490af5ca58a4de56beefee4");
        }
        // A cached 0 makes every later call on this object return -99 without contacting the
        // server. Only -2 is ever reset.
        if (trpc_blocking_FT_pushBuffer_fingerprint == 0) {
            return (-99);
        }
        // With -2 this call still goes ahead and sends the expected fingerprint, since the value
        // is then -1, not 1. The lookup is repeated on the next call.
        if (trpc_blocking_FT_pushBuffer_fingerprint == -2) {
            // look the fingerprint up again on the next call
            trpc_blocking_FT_pushBuffer_fingerprint = -1;
        }
        if (handle.server_handle == null) {
            return (-12);
        }

        // lock the session's fish state while the call is built and sent
        synchronized (server_handle.fish_state_mutex) {

        // current fish counter of the session
        long fish_counter = EFRPCUtility.getFishCounter(server_handle);

        // protocol version of the server
        trpc_version = handle.server_handle.trpc_version;

        // From here until the reply is decoded, the code holds fish_state_mutex. The fish counter
        // read above and the call that carries it cannot interleave with another caller that holds
        // the same mutex.
        int encrypt = handle.server_handle.encrypt;
        boolean zero_terminate = handle.server_handle.zero_terminator;


        // Calculate length of input buffer to call FT_pushBuffer.

        // int32 length
        input_length += 4;

        // type byte for buf
        input_length++;
        if (buf != null) {
            // Example: length 3 and a file name with bytestrlen 2 give 4 + 1 + 3 + 4 + 1 + 3 + 4 =
            // 20 bytes.
            byte_count = length * 1;
            input_length += 1 * (byte_count);
        }

        // int32 offset
        input_length += 4;

        // type byte for remoteFileName
        input_length++;
        if (remoteFileName != null) {
            input_length += (EFRPCUtility.bytestrlen(remoteFileName) + 1);
        }

        // int32 handle
        input_length += 4;

        // padding
        input_length += 0;

        // Allocate and clear input buffer.

        if (input_length > 0) {
            // Fields are sized in a different order than they are written (buf before offset), but
            // the total is the same. Every write below has to add up to exactly input_length.
            input = new byte[input_length];
        }
        ;

        // Now fill in the buffer.

        // int32 length
        EFRPCUtility.int32ToBuffer(input, input_index, length, trpc_version,
                                 server_handle, encrypt);
        input_index += 4;

        // int32 offset
        EFRPCUtility.int32ToBuffer(input, input_index, offset, trpc_version,
                                 server_handle, encrypt);
        input_index += 4;

        // type byte for buf
        if (buf == null) {
            // A null buf still gets a 0x00 type byte so the layout stays consistent. Status -89
            // below then stops the call from being sent.
            buf_is_null = true;
        }
        if (buf == null) {
            input[input_index++] = 0x00; // send no data, flag error
        } else {
            input[input_index++] = convert_to_ascii;
            // No byte-ordering is necessary here.
            for (int i = 0; i < length; i++) {
                // Data bytes are encrypted one at a time, only when the version is 10 or higher
                // and encrypt is 1. Otherwise they are copied as they are.
                input[input_index] = (byte) buf[i];
                if ((trpc_version >= 10) && (encrypt == 1)) {
                    input[input_index] = EFRPCUtility.encryptByte(input[input_index], server_handle);
                }
                input_index++;
            }
        }

        // type byte for remoteFileName
        if (remoteFileName == null) {
            input[input_index++] = 0x00; // send no data, flag error
        } else {
            input[input_index++] = convert_to_ascii;
            // No byte-ordering is necessary here.

            byte_count = EFRPCUtility.bytestrlen(remoteFileName);
            // Only the bytestrlen bytes are copied. Both branches below write the terminator
            // themselves, so input_index advances by byte_count + 1 either way, matching the
            // sizing.
            System.arraycopy(remoteFileName, 0, input, input_index, byte_count);

            // We will encrypt this object here...
            if ((trpc_version >= 10) && (encrypt == 1)) {
                // Set a NULL character at the end instead of writing the string terminator.
                input[input_index + byte_count] = 0x00;
                // The loop runs to byte_count inclusive, so the zero terminator is encrypted along
                // with the name.
                for (int i = input_index; i < input_index + byte_count + 1; i++) {
                    input[i] = EFRPCUtility.encryptByte(input[i], server_handle);
                }
                input_index += byte_count + 1;
            } else {
                input_index += byte_count;
                input[input_index++] = 0x00; // add string terminator
            }
        }

        // int32 handle
        EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, trpc_version,
                                 server_handle, encrypt);
        input_index += 4;

        // A size mismatch is only logged. The request is still sent.
        if (input_index != input_length) {
            System.err.println("FT_pushBuffer: ERROR: input_index " + input_index + " != input_length " +
                               input_length);
        }


        // accept the parameters and do the trpc

        int rpc_status[] = new int[1];
        rpc_status[0] = 0;


        // A missing buf is checked first, but a missing socket below overwrites its status. A
        // missing connection therefore takes precedence and maps to -12, not -41.
        if (buf_is_null == true) {
            rpc_status[0] = -89;
            output = null;
        }
        ;


        if (handle.server_handle.m_socket == null) {
            rpc_status[0] = -88;
            output = null;
        }
        ;


        if (rpc_status[0] == 0) {
            // Only a cached 1 sends "match". Every other value, including -1 after a -2 reset,
            // sends the expected fingerprint.
            if (trpc_blocking_FT_pushBuffer_fingerprint == 1) {
                output = handle.server_handle.m_socket.trpc_call("FT_pushBuffer", input, rpc_status, trpc_version, 1, 10, handle.server_handle.timeout, 1, fish_counter, "match", ticket);
                ;
            }       // wildcard fingerprint, so just pass "match"
            else {
                output = handle.server_handle.m_socket.trpc_call("FT_pushBuffer", input, rpc_status, trpc_version, 1, 10, handle.server_handle.timeout, 1, fish_counter, "a08a78b74490af5ca58a4de56beefee4", ticket);
                ;
            }
        }

        // A null reply with no error status is turned into -1030, so a missing reply always counts
        // as an error.
        if (output != null) {
            // Everything was okay so set output_length.
            output_length = output.length;
        } else {
            // There wasn't a previous error so let's set one.
            if (rpc_status[0] >= 0) {
                rpc_status[0] = -1030;
            }
        }

        // Transport statuses are mapped to result codes. Any status not listed becomes -100.
        if (rpc_status[0] < 0) { // then there was an error
            output_length = rpc_status[0]; // negative status
            // map the transport status to a result code
            switch (output_length) {
                case -2:
                    result = -2;
                    break;
                case -4:
                    result = -99;
                    break;
                case -90:
                    result = -102;
                    break;
                case -1027:
                    result = -103;
                    break;
                case -1030:
                    result = -10; // no reply received
                    break;
                case -1035:
                    result = -60;
                    break;
                case -89:
                    result = -41; // buffer argument missing
                    break;
                case -88:
                    result = -12; // no connection
                    break;
                case -87:
                    result = -24;
                    break;
                default:
                    result = -100;
                    break;
            } // end switch

        } // if (rpc_status[0] < 0)

        // This is reached only when a reply arrived, because every error path above leaves
        // output_length negative.
        if (output_length >= 0) {
            result = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, encrypt);
            output_index += 4;

            // The reply must be exactly one int32 (4 bytes). Any other length discards the decoded
            // value and returns -3.
            if (output_index != output_length) {
                System.err.println("FT_pushBuffer: ERROR: output_index " + output_index +
                                   " != output_length " + output_length);
                result = -3;
            }
        }

        } // end synchronized
        return (result);

    } // end trpc_physical_trpc_blocking_FT_pushBuffer

    /** Cached fingerprint lookup result: -1 not looked up yet, 0 unsupported, 1 wildcard match.
     */ 
    private int trpc_blocking_FT_pushBuffer_fingerprint = -1;


    /**
     * Worker thread that runs the blocking stub and reports its result through the ticket. It is
     * queued on the server handle with addFunction, not started here.
     */
    public static class trpc_physical_trpc_nonblocking_FT_pushBuffer extends Thread {

        HarmonySessionHandle handle;
        byte remoteFileName[];
        int remoteFileName_is_null = 0;
        byte buf[];
        int buf_is_null = 0;
        int offset;
        int length;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        private final HarmonyFT owner;

        public trpc_physical_trpc_nonblocking_FT_pushBuffer(HarmonyFT o, HarmonySessionHandle handle, byte remoteFileName[], byte buf[], int offset, int length, HarmonyNBTicket nbticket, int use_backwards) {
            super("trpc_physical_trpc_nonblocking_FT_pushBuffer" + "_thread");
            owner = o;
            remoteFileName_is_null = 0;
            buf_is_null = 0;
            this.handle = handle;
            this.remoteFileName = remoteFileName;
            this.buf = buf;
            this.offset = offset;
            this.length = length;
            this.nbticket = nbticket;
            this.trpc_use_backwards = use_backwards;
        }

        /**
         * Drops the references to the caller's arrays, handle and ticket once the result has been
         * delivered.
         */
        public void free() {
            handle = null;
            remoteFileName = null;
            buf = null;
            nbticket = null;
        }

        public void run() {

            int result = 0;

            // When trpc_use_backwards is nonzero, nothing is sent and the ticket is finished with
            // 0.
            if (trpc_use_backwards == 0) {
                result = owner.trpc_physical_trpc_blocking_FT_pushBuffer(handle, remoteFileName, buf, offset, length, nbticket);
            }
            // check if nbticket exists, since we're using blocking call to remove code duplication
            if (nbticket != null) {
                // finished must run before free(), because free() clears nbticket.
                nbticket.finished(result);
            }

            free();

        } // end run()


    } // end trpc_physical_trpc_nonblocking_FT_pushBuffer


    /**
     * Dispatcher. Without a ticket it blocks and returns the call's result. With a ticket it
     * returns 0 at once, and the real result arrives later through nbticket.finished.
     */
    public int trpc_physical_FT_pushBuffer(HarmonySessionHandle handle, byte remoteFileName[], byte buf[], int offset, int length, HarmonyNBTicket nbticket) {
        int result = 0;
        int use_backwards = 0;

        boolean process_id = false;

        if (process_id == false) {
            if (nbticket == null) {
                // Use the blocking routine !
                // Use trpc_use_backwards to call the blocking routine
                if (use_backwards == 0) {
                    // The blocking path also runs on the worker thread, through a temporary
                    // ticket. The caller waits on the ticket, so both paths share one encoding
                    // routine.
                    HarmonyNBTicket tmp_nbticket = new HarmonyNBTicket();
                    trpc_physical_trpc_nonblocking_FT_pushBuffer mythread = new trpc_physical_trpc_nonblocking_FT_pushBuffer(this, handle, remoteFileName, buf, offset, length, tmp_nbticket, use_backwards);
                    handle.server_handle.addFunction(mythread);
                    tmp_nbticket.block();
                    tmp_nbticket.cancel();
                    // get the result from the nbticket
                    double calc_array[] = new double[1];
                    int status_array[] = new int[1];
                    int done_array[] = new int[1];
                    tmp_nbticket.check_progress(calc_array, status_array, done_array);
                    // done_array carries the value passed to finished, which is the stub's result
                    // code.
                    result = done_array[0];
                }
            } else {
                // Nonblocking call: the server handle runs the call and
                // reports the result through the nbticket.
                result = 0;
                // The ticket is tied to the server handle before the worker is queued.
                nbticket.server_handle = handle.server_handle;
                trpc_physical_trpc_nonblocking_FT_pushBuffer mythread = new trpc_physical_trpc_nonblocking_FT_pushBuffer(this, handle, remoteFileName, buf, offset, length, nbticket, use_backwards);
                handle.server_handle.addFunction(mythread);
            }
        }

        return (result);

    }

    /**
     * Same encoding as trpc_physical_trpc_blocking_FT_pushBuffer, except offset is sent as an
     * 8-byte int64. It also has its own fingerprint cache and call name.
     */
    public int trpc_physical_trpc_blocking_FT_pushBuffer64(HarmonySessionHandle handle, byte remoteFileName[], byte buf[], long offset, int length, final HarmonyNBTicket ticket) {
        int byte_count = 0;
        int input_length = 0;
        int input_index = 0;
        int output_length = 0;
        int output_index = 0;
        byte input[] = null;
        byte output[] = null;
        int result = 0;
        final int convert_to_ascii = 0x10;
        boolean buf_is_null = false;
        int trpc_version;

        HarmonyServerHandle server_handle = handle.server_handle;

        // look up once whether the server knows this call's fingerprint
        if (trpc_blocking_FT_pushBuffer64_fingerprint == -1) {
            trpc_blocking_FT_pushBuffer64_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup("14a2c5641d99f62fee7bd5fa2645140c", "f9f16719205fef3e41dff6df41a16938");
        }
        // A cached 0 makes every later call on this object return -99 without contacting the
        // server.
        if (trpc_blocking_FT_pushBuffer64_fingerprint == 0) {
            return (-99);
        }
        // With -2 this call still sends the expected fingerprint. The lookup is repeated on the
        // next call.
        if (trpc_blocking_FT_pushBuffer64_fingerprint == -2) {
            // look the fingerprint up again on the next call
            trpc_blocking_FT_pushBuffer64_fingerprint = -1;
        }
        if (handle.server_handle == null) {
            return (-12);
        }

        // lock the session's fish state while the call is built and sent
        synchronized (server_handle.fish_state_mutex) {

        // current fish counter of the session
        long fish_counter = EFRPCUtility.getFishCounter(server_handle);

        // protocol version of the server
        trpc_version = handle.server_handle.trpc_version;

        // Encoding, call and decoding all run under fish_state_mutex, together with the fish
        // counter read above.
        int encrypt = handle.server_handle.encrypt;
        boolean zero_terminate = handle.server_handle.zero_terminator;


        // Calculate length of input buffer to call FT_pushBuffer64.

        // int32 length
        input_length += 4;

        // type byte for buf
        input_length++;
        if (buf != null) {
            // Example: length 3 and a file name with bytestrlen 2 give 4 + 1 + 3 + 8 + 1 + 3 + 4 =
            // 24 bytes.
            byte_count = length * 1;
            input_length += 1 * (byte_count);
        }

        // int64 offset
        input_length += 8;

        // type byte for remoteFileName
        input_length++;
        if (remoteFileName != null) {
            input_length += (EFRPCUtility.bytestrlen(remoteFileName) + 1);
        }

        // int32 handle
        input_length += 4;

        // padding
        input_length += 0;

        // Allocate and clear input buffer.

        if (input_length > 0) {
            input = new byte[input_length];
        }
        ;

        // Now fill in the buffer.

        // int32 length
        EFRPCUtility.int32ToBuffer(input, input_index, length, trpc_version,
                                 server_handle, encrypt);
        input_index += 4;

        // int64 offset
        EFRPCUtility.int64ToBuffer(input, input_index, offset, trpc_version,
                                 server_handle, encrypt);
        // Offset takes 8 bytes here, matching the += 8 in the sizing above.
        input_index += 8;

        // type byte for buf
        if (buf == null) {
            // A null buf still gets a 0x00 type byte. Status -89 below then stops the call from
            // being sent.
            buf_is_null = true;
        }
        if (buf == null) {
            input[input_index++] = 0x00; // send no data, flag error
        } else {
            input[input_index++] = convert_to_ascii;
            // No byte-ordering is necessary here.
            for (int i = 0; i < length; i++) {
                input[input_index] = (byte) buf[i];
                if ((trpc_version >= 10) && (encrypt == 1)) {
                    input[input_index] = EFRPCUtility.encryptByte(input[input_index], server_handle);
                }
                input_index++;
            }
        }

        // type byte for remoteFileName
        if (remoteFileName == null) {
            input[input_index++] = 0x00; // send no data, flag error
        } else {
            input[input_index++] = convert_to_ascii;
            // No byte-ordering is necessary here.

            byte_count = EFRPCUtility.bytestrlen(remoteFileName);
            // Both branches below add the terminator, so input_index advances by byte_count + 1.
            System.arraycopy(remoteFileName, 0, input, input_index, byte_count);

            // We will encrypt this object here...
            if ((trpc_version >= 10) && (encrypt == 1)) {
                // Set a NULL character at the end instead of writing the string terminator.
                input[input_index + byte_count] = 0x00;
                for (int i = input_index; i < input_index + byte_count + 1; i++) {
                    input[i] = EFRPCUtility.encryptByte(input[i], server_handle);
                }
                input_index += byte_count + 1;
            } else {
                input_index += byte_count;
                input[input_index++] = 0x00; // add string terminator
            }
        }

        // int32 handle
        EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, trpc_version,
                                 server_handle, encrypt);
        input_index += 4;

        // A size mismatch is only logged. The request is still sent.
        if (input_index != input_length) {
            System.err.println("FT_pushBuffer64: ERROR: input_index " + input_index + " != input_length " +
                               input_length);
        }


        // accept the parameters and do the trpc

        int rpc_status[] = new int[1];
        rpc_status[0] = 0;


        if (buf_is_null == true) {
            rpc_status[0] = -89;
            output = null;
        }
        ;


        // This overwrites a -89 from a null buf, so a missing connection wins.
        if (handle.server_handle.m_socket == null) {
            rpc_status[0] = -88;
            output = null;
        }
        ;


        if (rpc_status[0] == 0) {
            // Only a cached 1 sends "match". Every other value sends the expected fingerprint.
            if (trpc_blocking_FT_pushBuffer64_fingerprint == 1) {
                output = handle.server_handle.m_socket.trpc_call("FT_pushBuffer64", input, rpc_status, trpc_version, 1, 10, handle.server_handle.timeout, 1, fish_counter, "match", ticket);
                ;
            }       // wildcard fingerprint, so just pass "match"
            else {
                output = handle.server_handle.m_socket.trpc_call("FT_pushBuffer64", input, rpc_status, trpc_version, 1, 10, handle.server_handle.timeout, 1, fish_counter, "f9f16719205fef3e41dff6df41a16938", ticket);
                ;
            }
        }

        if (output != null) {
            // Everything was okay so set output_length.
            output_length = output.length;
        } else {
            // There wasn't a previous error so let's set one.
            if (rpc_status[0] >= 0) {
                rpc_status[0] = -1030;
            }
        }

        if (rpc_status[0] < 0) { // then there was an error
            output_length = rpc_status[0]; // negative status
            // map the transport status to a result code
            switch (output_length) {
                case -2:
                    result = -2;
                    break;
                case -4:
                    result = -99;
                    break;
                case -90:
                    result = -102;
                    break;
                case -1027:
                    result = -103;
                    break;
                case -1030:
                    result = -10; // no reply received
                    break;
                case -1035:
                    result = -60;
                    break;
                case -89:
                    result = -41; // buffer argument missing
                    break;
                case -88:
                    result = -12; // no connection
                    break;
                case -87:
                    result = -24;
                    break;
                default:
                    result = -100;
                    break;
            } // end switch

        } // if (rpc_status[0] < 0)

        if (output_length >= 0) {
            result = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, encrypt);
            output_index += 4;

            // Any reply other than exactly 4 bytes yields -3.
            if (output_index != output_length) {
                System.err.println("FT_pushBuffer64: ERROR: output_index " + output_index +
                                   " != output_length " + output_length);
                result = -3;
            }
        }

        } // end synchronized
        return (result);

    } // end trpc_physical_trpc_blocking_FT_pushBuffer64

    /** Cached fingerprint lookup result: -1 not looked up yet, 0 unsupported, 1 wildcard match.
     */ 
    private int trpc_blocking_FT_pushBuffer64_fingerprint = -1;


    /**
     * Worker thread for FT_pushBuffer64. It holds the offset as a long so no bits are lost before
     * encoding.
     */
    public static class trpc_physical_trpc_nonblocking_FT_pushBuffer64 extends Thread {

        HarmonySessionHandle handle;
        byte remoteFileName[];
        int remoteFileName_is_null = 0;
        byte buf[];
        int buf_is_null = 0;
        long offset;
        int length;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        private final HarmonyFT owner;

        public trpc_physical_trpc_nonblocking_FT_pushBuffer64(HarmonyFT o, HarmonySessionHandle handle, byte remoteFileName[], byte buf[], long offset, int length, HarmonyNBTicket nbticket, int use_backwards) {
            super("trpc_physical_trpc_nonblocking_FT_pushBuffer64" + "_thread");
            owner = o;
            remoteFileName_is_null = 0;
            buf_is_null = 0;
            this.handle = handle;
            this.remoteFileName = remoteFileName;
            this.buf = buf;
            this.offset = offset;
            this.length = length;
            this.nbticket = nbticket;
            this.trpc_use_backwards = use_backwards;
        }

        public void free() {
            handle = null;
            remoteFileName = null;
            buf = null;
            nbticket = null;
        }

        public void run() {

            int result = 0;

            if (trpc_use_backwards == 0) {
                result = owner.trpc_physical_trpc_blocking_FT_pushBuffer64(handle, remoteFileName, buf, offset, length, nbticket);
            }
            // check if nbticket exists, since we're using blocking call to remove code duplication
            if (nbticket != null) {
                nbticket.finished(result);
            }

            free();

        } // end run()


    } // end trpc_physical_trpc_nonblocking_FT_pushBuffer64


    /**
     * Without a ticket this blocks and returns the result. With a ticket it returns 0, and the
     * result is delivered later through nbticket.finished.
     */
    public int trpc_physical_FT_pushBuffer64(HarmonySessionHandle handle, byte remoteFileName[], byte buf[], long offset, int length, HarmonyNBTicket nbticket) {
        int result = 0;
        int use_backwards = 0;

        boolean process_id = false;

        if (process_id == false) {
            if (nbticket == null) {
                // Use the blocking routine !
                // Use trpc_use_backwards to call the blocking routine
                if (use_backwards == 0) {
                    // The blocking path also goes through the worker thread, using a temporary
                    // ticket that the caller waits on.
                    HarmonyNBTicket tmp_nbticket = new HarmonyNBTicket();
                    trpc_physical_trpc_nonblocking_FT_pushBuffer64 mythread = new trpc_physical_trpc_nonblocking_FT_pushBuffer64(this, handle, remoteFileName, buf, offset, length, tmp_nbticket, use_backwards);
                    handle.server_handle.addFunction(mythread);
                    tmp_nbticket.block();
                    tmp_nbticket.cancel();
                    // get the result from the nbticket
                    double calc_array[] = new double[1];
                    int status_array[] = new int[1];
                    int done_array[] = new int[1];
                    tmp_nbticket.check_progress(calc_array, status_array, done_array);
                    result = done_array[0];
                }
            } else {
                // Nonblocking call: the server handle runs the call and
                // reports the result through the nbticket.
                result = 0;
                nbticket.server_handle = handle.server_handle;
                trpc_physical_trpc_nonblocking_FT_pushBuffer64 mythread = new trpc_physical_trpc_nonblocking_FT_pushBuffer64(this, handle, remoteFileName, buf, offset, length, nbticket, use_backwards);
                handle.server_handle.addFunction(mythread);
            }
        }

        return (result);

    }

}
