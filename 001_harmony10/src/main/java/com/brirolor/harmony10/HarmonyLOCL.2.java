package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeLOCL;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client stubs for the LOCL calls. Each call has a blocking method that encodes the arguments,
 * sends them through the server handle's socket and decodes the reply. A Thread subclass runs that
 * method and reports to a ticket, and a front method either waits on that ticket or returns 0 at
 * once.
 */
public class HarmonyLOCL {

    /*****************************************
    * trpc_physical_trpc_blocking_LOCL_closeSession: blocking call
    *****************************************/

    private int trpc_blocking_LOCL_closeSession_fingerprint = -1;

    /**
     * Sends the session's secure handle and returns the int32 result from the reply, or a negative
     * code mapped from the transport error.
     */
    public int trpc_physical_trpc_blocking_LOCL_closeSession (HarmonySessionHandle handle, HarmonyNBTicket nbticket) {
        int inputBuffer_offset = 0;
        int inputBuffer_length = 0;
        byte[] inputBuffer = null;
        int outputBuffer_offset = 0;
        int outputBuffer_length = 0;
        byte[] outputBuffer = null;
        int retval = 0;
        int retvalTmp = 0;
        int exception = 0;
        int aggregateLength = 0;
        int percentDone = 16;


        int error = 0;
        int local_exception = 0;
        HarmonyServerHandle server_handle = handle.server_handle;

        /* check if function is supported by the server. */
        String fingerprintString1 = "05279c07b038c6e5128ef398c1a97c0a";
        String fingerprintString2 = "36c62e41b28d01c6fa6e18cd27194f39";
        // The lookup runs only while the cached value is -1, so each stub object normally asks the
        // server once.
        if (trpc_blocking_LOCL_closeSession_fingerprint == -1) {
            trpc_blocking_LOCL_closeSession_fingerprint = (handle.server_handle).trpc_client_fingerprint_lookup(fingerprintString1, fingerprintString2);
        }
        // 0 means the server lacks this function; return -99 without taking the lock or touching
        // the socket.
        if (trpc_blocking_LOCL_closeSession_fingerprint == 0) {
            return -99;
        }
        // -2 is not cached: the flag goes back to -1 so the next call asks the server again, while
        // this call goes on and sends fingerprintString2.
        if (trpc_blocking_LOCL_closeSession_fingerprint == -2) {
            trpc_blocking_LOCL_closeSession_fingerprint = -1;
        }

        if (handle.server_handle == null) {
            return -12;
        }
        // Encoding, the socket call and decoding all run under fish_state_mutex, so calls sharing
        // a server handle go one at a time and the fish counter read here is the one sent with
        // this request.
        synchronized (server_handle.fish_state_mutex) {
            long local_fishCounter = EFRPCUtility.getFishCounter (server_handle);
            // Version, encryption and terminator settings are copied once, so the encoding and
            // decoding in this call use the same values.
            int local_trpc_version = handle.server_handle.trpc_version;
            int local_encrypt = handle.server_handle.encrypt;
            boolean local_zero_terminator = handle.server_handle.zero_terminator;
            int[] error_code = new int[1];



            {


                // The request is a single int32, the secure handle, so the buffer is 4 bytes.
                inputBuffer_length += 4; /* sizeof (int32_t); */



                if (inputBuffer_length > 0) {
                    inputBuffer = new byte[inputBuffer_length];
                }

                {
                    EFRPCUtility.int32ToBuffer(inputBuffer, inputBuffer_offset,
                                                          handle.secure_handle, local_trpc_version, server_handle, local_encrypt);
                    inputBuffer_offset += 4;
                }


                // A size mismatch is only logged; the request is still sent.
                if (inputBuffer_offset != inputBuffer_length)
                    System.err.println("LOCL_closeSession: ERROR: input_index " + inputBuffer_offset + " != input_length " + inputBuffer_length);
            }

            error_code [0] = 0;

            if (exception != 0) { /* the client stub sets the exception value when an exception is detected */
                error_code [0] = -89; /* client error exception */
                outputBuffer = null;
            }

            /* check for a non-null socket. */
            if ((handle.server_handle).m_socket == null) {
                // A missing socket overrides the -89 client error, since this check writes
                // error_code after it.
                error_code [0] = -88;
                outputBuffer = null;
            }

            /* if no error, then call the function */
            if (error_code [0] == 0) {
                // With fingerprint 1 the literal "match" is sent in place of the fingerprint
                // string.
                if (trpc_blocking_LOCL_closeSession_fingerprint == 1) {
                    outputBuffer = (handle.server_handle).m_socket.trpc_call ("LOCL_closeSession", inputBuffer, error_code, local_trpc_version, 1, 8, (handle.server_handle).timeout, 0, local_fishCounter, "match", nbticket);
                } else {
                    outputBuffer = (handle.server_handle).m_socket.trpc_call ("LOCL_closeSession", inputBuffer, error_code, local_trpc_version, 1, 8, (handle.server_handle).timeout, 0, local_fishCounter, fingerprintString2, nbticket);
                }
            } /* if no error */

            // A null reply with no negative error code becomes -1030, which maps to -10 below.
            if (outputBuffer != null)
                outputBuffer_length = outputBuffer.length;
            else if (error_code [0] >= 0)
                error_code [0] = -1030;

            if (error_code [0] < 0) {
                // The negative code is kept in outputBuffer_length so the checks below treat it as
                // "no reply". Each listed transport code maps to one return code; any other
                // negative code gives -100.
                outputBuffer_length = error_code [0];
                if (outputBuffer_length == -2)
                    retvalTmp = -2;
                else if (outputBuffer_length == -4)
                    retvalTmp = -99;
                else if (outputBuffer_length == -90)
                    retvalTmp = -102;
                else if (outputBuffer_length == -1027)
                    retvalTmp = -103;
                else if (outputBuffer_length == -1030)
                    retvalTmp = -10;
                else if (outputBuffer_length == -1035)
                    retvalTmp = -60;
                else if (outputBuffer_length == -89)
                    retvalTmp = -41;
                else if (outputBuffer_length == -88)
                    retvalTmp = -12;
                else if (outputBuffer_length == -87)
                    retvalTmp = -24;
                else
                    retvalTmp = -100;
            }

            if (outputBuffer_length < 0) {
                retval = retvalTmp;
            } else {



                {{
                    retvalTmp = EFRPCUtility.bufferToint32(outputBuffer, outputBuffer_offset, local_trpc_version, server_handle, local_encrypt);
                    outputBuffer_offset += 4;
                }}


                retval = retvalTmp;


            } /* ec >= 0 */

            // A reply whose length differs from the bytes read replaces the server's result with
            // -3. This is skipped when the length holds an error code.
            if (outputBuffer_offset != outputBuffer_length && outputBuffer_length >= 0) {
                System.err.println("LOCL_closeSession: ERROR: output_index " + outputBuffer_offset + " != output_length " + outputBuffer_length);
                retval = -3;
            }

        } /* synchronized */
        return retval;
    } /* function */

    /*****************************************
    * physical trpc_nonblocking_LOCL_closeSession
    *****************************************/
    public static class trpc_physical_trpc_nonblocking_LOCL_closeSession extends Thread {
        HarmonySessionHandle handle;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        /* stub whose blocking call this thread runs */
        private final HarmonyLOCL locl;

        public trpc_physical_trpc_nonblocking_LOCL_closeSession (HarmonyLOCL owner, HarmonySessionHandle s_handle, HarmonyNBTicket ticket, int backwards) {
            super("trpc_physical_trpc_nonblocking_LOCL_closeSession_thread");
            locl = owner;
            handle = s_handle;
            nbticket = ticket;
            trpc_use_backwards = backwards;
        }

        /**
         * Drops the session and ticket references once the call has been reported.
         */
        public void free() {

            handle = null;
			nbticket = null;
        }
        /**
         * With trpc_use_backwards nonzero no call is made and the ticket is finished with 0.
         */
        public void run() {

            int retval = 0;
            if (trpc_use_backwards == 0) {
                retval = locl.trpc_physical_trpc_blocking_LOCL_closeSession(handle, nbticket);
            }



            if (nbticket != null) {
                nbticket.finished(retval);
            }
            // free runs only after finished, so the ticket gets its result before the references
            // are dropped.
            free();
        }
    };

    /*****************************************
    * trpc_physical_LOCL_closeSession: implement nonblocking interface
    *****************************************/

    public int trpc_physical_LOCL_closeSession (HarmonySessionHandle hSession, HarmonyNBTicket nbticket) {
        int retval = 0;


        // use_backwards is fixed at 0 here, so the physical blocking call is always the one used.
        int use_backwards = 0;
        if (0 == 0) {
            if (nbticket == null) {
                if (use_backwards == 0) { /* use the trpc physical blocking function */
                    // With no caller ticket a private ticket is made and this thread waits on it;
                    // the result is read back from the ticket's error_code.
                    HarmonyNBTicket ticket = new HarmonyNBTicket();
                    trpc_physical_trpc_nonblocking_LOCL_closeSession cs = new trpc_physical_trpc_nonblocking_LOCL_closeSession(this, hSession, ticket, use_backwards);
                    // The thread is handed to the server handle's addFunction rather than started
                    // here.
                    hSession.server_handle.addFunction( cs );

                    ticket.block();
                    ticket.cancel();
                    cs = null;
                    double[] percent = new double[1];
                    int[] currentState = new int[1];
                    int[] error_code = new int[1];
                    ticket.check_progress(percent, currentState, error_code);
                    ticket = null;
                    retval = error_code[0];

                }
            } else {
                // With a caller ticket the method returns 0 at once; the real result reaches that
                // ticket through finished().
                retval = 0;
                (nbticket).server_handle = hSession.server_handle;
                trpc_physical_trpc_nonblocking_LOCL_closeSession cs = new trpc_physical_trpc_nonblocking_LOCL_closeSession(this, hSession, nbticket, use_backwards);
                hSession.server_handle.addFunction( cs );

                cs = null;
            }




        }
        return retval;
    } /* function */


    /*****************************************
    * trpc_nonblocking_LOCL_getString: implement nonblocking interface
    *****************************************/
    public static class trpc_nonblocking_LOCL_getString extends Thread {
        HarmonySessionHandle handle;
        byte [] key;
        byte [][] value;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        /* stub whose blocking call this thread runs */
        private final HarmonyLOCL locl;

        public trpc_nonblocking_LOCL_getString (HarmonyLOCL owner, HarmonySessionHandle s_handle, byte [] k, byte [][] v, HarmonyNBTicket ticket, int backwards) {
            super("trpc_nonblocking_LOCL_getString_thread");
            locl = owner;
            handle = s_handle;
            key = k;
            value = v;
            nbticket = ticket;
            trpc_use_backwards = backwards;
        }

        public void free() {
            handle = null;
            key = null;

            value = null;

            nbticket = null;
        }
        /**
         * Runs either the blocking stub or the bridge on this thread, then reports the result to
         * the ticket.
         */
        public void run() {
            int retval = 0;
            if (trpc_use_backwards == 0) {
                retval = locl.trpc_blocking_LOCL_getString(handle, key, value, nbticket);
            } else {
                retval = new BridgeLOCL().getString(handle, key, value, nbticket);
            }

            if (nbticket != null) {
                nbticket.finished(retval);
            }
            free();
        }
    };

    /*****************************************
    * getString: implement nonblocking interface
    *****************************************/

    public int getString (HarmonySessionHandle handle, byte [] key, byte[][] value, HarmonyNBTicket nbticket) {
        int retval = 0;


        /* check for available backwards functionality. backwards functions are used only if they are available */
        int use_backwards = 0;
        int error = 0;
        // The bridge is chosen only when the server handle exists and has its backwards flag set;
        // a null server handle leaves use_backwards at 0.
        if (handle.server_handle != null) {
            if (handle.server_handle.backwards == true) {
                use_backwards = 1;
            }
        }
        if (error == 0) {
            if (nbticket == null) {
                if (use_backwards == 0) { /* use the trpc blocking function */
                    HarmonyNBTicket ticket = new HarmonyNBTicket();
                    trpc_nonblocking_LOCL_getString cs = new trpc_nonblocking_LOCL_getString(this, handle, key, value, ticket, use_backwards);
                    // Unlike the physical variant, this thread is started directly instead of
                    // being passed to addFunction.
                    cs.start();

                    ticket.block();
                    ticket.cancel();
                    cs = null;
                    double[] percent = new double[1];
                    int[] currentState = new int[1];
                    int[] error_code = new int[1];
                    ticket.check_progress(percent, currentState, error_code);
                    ticket = null;
                    retval = error_code[0];

                } else {




///////////////////////////
// executed wtih use_backwards is true
///////////////////////////

                    BridgeLOCL obj = new BridgeLOCL();
                    // In backwards mode with no ticket the bridge runs on the caller's thread and
                    // receives the null ticket.
                    retval = obj.getString(handle, key, value, nbticket);



                } /* end of local mode */
            } else {
                // The result reaches the caller's ticket through finished(); the 0 returned here
                // only means the thread was started.
                retval = 0;
                (nbticket).server_handle = handle.server_handle;
                trpc_nonblocking_LOCL_getString cs = new trpc_nonblocking_LOCL_getString(this, handle, key, value, nbticket, use_backwards);
                cs.start();

                cs = null;
            }




        }
        return retval;
    } /* function */

    /*****************************************
    * trpc_physical_trpc_blocking_LOCL_getString: blocking call
    *****************************************/

    private int trpc_blocking_LOCL_getString_fingerprint = -1;

    /**
     * Request layout: value flag, key flag, optional key string, secure handle. Reply layout:
     * int32 result, value presence byte, optional string.
     */
    public int trpc_physical_trpc_blocking_LOCL_getString (HarmonySessionHandle handle, byte [] key, byte[][] value, HarmonyNBTicket nbticket) {
        int inputBuffer_offset = 0;
        int inputBuffer_length = 0;
        byte[] inputBuffer = null;
        int outputBuffer_offset = 0;
        int outputBuffer_length = 0;
        byte[] outputBuffer = null;
        int retval = 0;
        int retvalTmp = 0;
        int exception = 0;
        int aggregateLength = 0;
        int percentDone = 16;


        int error = 0;
        int local_exception = 0;
        HarmonyServerHandle server_handle = handle.server_handle;

        /* check if function is supported by the server. */
        String fingerprintString1 = "880d250d4aff22de78b47fc48af3d77c";
        String fingerprintString2 = "abbf769b9019e11986f76ab44aec05cb";
        // The lookup runs only while the cached value is -1, so each stub object normally asks the
        // server once.
        if (trpc_blocking_LOCL_getString_fingerprint == -1) {
            trpc_blocking_LOCL_getString_fingerprint = (handle.server_handle).trpc_client_fingerprint_lookup(fingerprintString1, fingerprintString2);
        }
        // 0 means the server lacks this function; return -99 before any encoding or socket use.
        if (trpc_blocking_LOCL_getString_fingerprint == 0) {
            return -99;
        }
        // -2 is not cached: the flag goes back to -1 so the next call looks it up again, while
        // this call goes on and sends fingerprintString2.
        if (trpc_blocking_LOCL_getString_fingerprint == -2) {
            trpc_blocking_LOCL_getString_fingerprint = -1;
        }

        if (handle.server_handle == null) {
            return -12;
        }
        // Held across encode, send and decode so the fish counter read next belongs to this
        // request alone.
        synchronized (server_handle.fish_state_mutex) {
            long local_fishCounter = EFRPCUtility.getFishCounter (server_handle);
            int local_trpc_version = handle.server_handle.trpc_version;
            int local_encrypt = handle.server_handle.encrypt;
            boolean local_zero_terminator = handle.server_handle.zero_terminator;
            int[] error_code = new int[1];



            {


                inputBuffer_length += 4; /* sizeof (int32_t); */


                { inputBuffer_length++;
                    // The presence flag byte is counted just above. A key adds its bytestrlen plus
                    // 1 for the terminator; a null key costs only the flag.
                    if (key != null) {
                        int trpc_string_length = EFRPCUtility.bytestrlen (key);

                        inputBuffer_length += trpc_string_length + 1;

                    }
                }

                { inputBuffer_length++;
                    {}
                }

                // The buffer is never empty because the secure handle alone adds 4. For a 3-byte
                // key it is 4 + 1 + 4 + 1 = 10 bytes: value flag, key flag, the 3 key bytes and a
                // 0, then the 4-byte secure handle.
                if (inputBuffer_length > 0) {
                    inputBuffer = new byte[inputBuffer_length];
                }
                // The value flag is 16 when the caller passed a holder array and 0 otherwise. A
                // null holder marks a client exception, so the request is still built but never
                // sent, and the call returns -41.
                if (value == null) {
                    exception = 1;
                    inputBuffer[inputBuffer_offset++] = (byte)0;
                } else {
                    inputBuffer[inputBuffer_offset++] = (byte)16;
                }
                if (key == null) {
                    inputBuffer[inputBuffer_offset++] = (byte)0;
                } else {
                    inputBuffer[inputBuffer_offset++] = (byte)16;

                    {
                        int trpc_string_length = EFRPCUtility.bytestrlen (key);
                        // Only the bytes counted by bytestrlen are copied; the 0 terminator is
                        // written separately in each branch below.
                        System.arraycopy (key, 0, inputBuffer, inputBuffer_offset, trpc_string_length); /* byte [] length is unknown */

                        // From protocol version 10 with encrypt 1 the terminator is encrypted
                        // along with the key bytes. Both branches advance by strlen+1, which keeps
                        // the offset equal to the length counted above.
                        if ((local_trpc_version >= 10) && (local_encrypt == 1)) {
                            inputBuffer[inputBuffer_offset+trpc_string_length] = (byte)0; // put null terminator for encryption
                            for (int ii=inputBuffer_offset; ii<inputBuffer_offset+trpc_string_length+1; ii++)
                                inputBuffer[ii] = (byte) EFRPCUtility.encryptByte(inputBuffer[ii], server_handle);
                            inputBuffer_offset += trpc_string_length + 1;
                        }
                        else {
                            inputBuffer_offset += trpc_string_length;
                            inputBuffer[inputBuffer_offset++] = (byte) 0;
                        }
                    }
                }

                {{
                    // The secure handle goes last, after the flag and key fields.
                    EFRPCUtility.int32ToBuffer(inputBuffer, inputBuffer_offset,
                                                          handle.secure_handle, local_trpc_version, server_handle, local_encrypt);
                    inputBuffer_offset += 4;
                }}


                if (inputBuffer_offset != inputBuffer_length)
                    System.err.println("LOCL_getString: ERROR: input_index " + inputBuffer_offset + " != input_length " + inputBuffer_length);
            }

            error_code [0] = 0;

            if (exception != 0) { /* the client stub sets the exception value when an exception is detected */
                error_code [0] = -89; /* client error exception */
                outputBuffer = null;
            }

            /* check for a non-null socket. */
            if ((handle.server_handle).m_socket == null) {
                error_code [0] = -88;
                outputBuffer = null;
            }

            /* if no error, then call the function */
            if (error_code [0] == 0) {
                if (trpc_blocking_LOCL_getString_fingerprint == 1) {
                    outputBuffer = (handle.server_handle).m_socket.trpc_call ("LOCL_getString", inputBuffer, error_code, local_trpc_version, 1, 8, (handle.server_handle).timeout, 0, local_fishCounter, "match", nbticket);
                } else {
                    outputBuffer = (handle.server_handle).m_socket.trpc_call ("LOCL_getString", inputBuffer, error_code, local_trpc_version, 1, 8, (handle.server_handle).timeout, 0, local_fishCounter, fingerprintString2, nbticket);
                }
            } /* if no error */

            if (outputBuffer != null)
                outputBuffer_length = outputBuffer.length;
            else if (error_code [0] >= 0)
                error_code [0] = -1030;

            if (error_code [0] < 0) {
                outputBuffer_length = error_code [0];
                if (outputBuffer_length == -2)
                    retvalTmp = -2;
                else if (outputBuffer_length == -4)
                    retvalTmp = -99;
                else if (outputBuffer_length == -90)
                    retvalTmp = -102;
                else if (outputBuffer_length == -1027)
                    retvalTmp = -103;
                else if (outputBuffer_length == -1030)
                    retvalTmp = -10;
                else if (outputBuffer_length == -1035)
                    retvalTmp = -60;
                else if (outputBuffer_length == -89)
                    retvalTmp = -41;
                else if (outputBuffer_length == -88)
                    retvalTmp = -12;
                else if (outputBuffer_length == -87)
                    retvalTmp = -24;
                else
                    retvalTmp = -100;
            }

            if (outputBuffer_length < 0) {
                retval = retvalTmp;
            } else {



                {{
                    retvalTmp = EFRPCUtility.bufferToint32(outputBuffer, outputBuffer_offset, local_trpc_version, server_handle, local_encrypt);
                    outputBuffer_offset += 4;
                }}

                if (value != null) {
                    // After the int32 result the reply has a presence byte. 0 stores null in
                    // value[0]; anything else is followed by the string.
                    if (outputBuffer[outputBuffer_offset++] == 0) {
                        value [0] = null;
                    } else {

                        int[] value_string_length = new int[1];
                        value [0] = EFRPCUtility.bufferToString (outputBuffer, outputBuffer_offset, local_zero_terminator, local_trpc_version, server_handle, value_string_length, local_encrypt);
                        // The offset advances by the length bufferToString reports, since the
                        // string's size is only known after decoding.
                        outputBuffer_offset += value_string_length[0];

                    }
                } else {
                    if (outputBuffer[outputBuffer_offset++] != 0) {
                        int[] output_string_length = new int[1];
                        outputBuffer_offset += output_string_length[0];
                    }
                }

                retval = retvalTmp;


            } /* ec >= 0 */

            // A reply whose length differs from the bytes read replaces the server's result with
            // -3. This is skipped when the length holds an error code.
            if (outputBuffer_offset != outputBuffer_length && outputBuffer_length >= 0) {
                System.err.println("LOCL_getString: ERROR: output_index " + outputBuffer_offset + " != output_length " + outputBuffer_length);
                retval = -3;
            }

        } /* synchronized */
        return retval;
    } /* function */

    /*****************************************
    * physical trpc_nonblocking_LOCL_getString
    *****************************************/
    public static class trpc_physical_trpc_nonblocking_LOCL_getString extends Thread {
        HarmonySessionHandle handle;
        byte [] key;
        byte [][] value;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        /* stub whose blocking call this thread runs */
        private final HarmonyLOCL locl;

        public trpc_physical_trpc_nonblocking_LOCL_getString (HarmonyLOCL owner, HarmonySessionHandle s_handle, byte [] k, byte [][] v, HarmonyNBTicket ticket, int backwards) {
            super("trpc_physical_trpc_nonblocking_LOCL_getString_thread");
            locl = owner;
            handle = s_handle;
            key = k;
            value = v;
            nbticket = ticket;
            trpc_use_backwards = backwards;
        }

        public void free() {

            handle = null;
            key = null;

            value = null;

            nbticket = null;
        }
        /**
         * With trpc_use_backwards nonzero no call is made and the ticket is finished with 0.
         */
        public void run() {

            int retval = 0;
            if (trpc_use_backwards == 0) {
                retval = locl.trpc_physical_trpc_blocking_LOCL_getString(handle, key, value, nbticket);
            }



            if (nbticket != null) {
                nbticket.finished(retval);
            }
            free();
        }
    };

    /*****************************************
    * trpc_physical_LOCL_getString: implement nonblocking interface
    *****************************************/

    public int trpc_physical_LOCL_getString (HarmonySessionHandle hSession, byte [] key, byte[][] value, HarmonyNBTicket nbticket) {
        int retval = 0;


        // use_backwards is fixed at 0 here, so the physical blocking call is always the one used.
        int use_backwards = 0;
        if (0 == 0) {
            if (nbticket == null) {
                if (use_backwards == 0) { /* use the trpc physical blocking function */
                    // With no caller ticket a private ticket is made and this thread waits on it;
                    // the result is read back from the ticket's error_code.
                    HarmonyNBTicket ticket = new HarmonyNBTicket();
                    trpc_physical_trpc_nonblocking_LOCL_getString cs = new trpc_physical_trpc_nonblocking_LOCL_getString(this, hSession, key, value, ticket, use_backwards);
                    // The thread is handed to the server handle's addFunction rather than started
                    // here.
                    hSession.server_handle.addFunction( cs );

                    ticket.block();
                    ticket.cancel();
                    cs = null;
                    double[] percent = new double[1];
                    int[] currentState = new int[1];
                    int[] error_code = new int[1];
                    ticket.check_progress(percent, currentState, error_code);
                    ticket = null;
                    retval = error_code[0];

                }
            } else {
                // With a caller ticket the method returns 0 at once; the real result reaches that
                // ticket through finished().
                retval = 0;
                (nbticket).server_handle = hSession.server_handle;
                trpc_physical_trpc_nonblocking_LOCL_getString cs = new trpc_physical_trpc_nonblocking_LOCL_getString(this, hSession, key, value, nbticket, use_backwards);
                hSession.server_handle.addFunction( cs );

                cs = null;
            }




        }
        return retval;
    } /* function */


    /*****************************************
    * trpc_nonblocking_LOCL_getStrings: implement nonblocking interface
    *****************************************/
    public static class trpc_nonblocking_LOCL_getStrings extends Thread {
        HarmonySessionHandle handle;
        byte [][] keys;
        byte [][][] values;
        int[] num_keys;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        /* stub whose blocking call this thread runs */
        private final HarmonyLOCL locl;

        /**
         * num_keys is passed through as an int array unchanged.
         */
        public trpc_nonblocking_LOCL_getStrings (HarmonyLOCL owner, HarmonySessionHandle s_handle, byte [][] k, byte [][][] v, int[] n, HarmonyNBTicket ticket, int backwards) {
            super("trpc_nonblocking_LOCL_getStrings_thread");
            locl = owner;
            handle = s_handle;
            keys = k;
            values = v;
            num_keys = n;
            nbticket = ticket;
            trpc_use_backwards = backwards;
        }

        public void free() {
            handle = null;
            keys = null;

            values = null;

            nbticket = null;
        }
        /**
         * Runs either the blocking stub or the bridge on this thread, then reports the result to
         * the ticket.
         */
        public void run() {
            int retval = 0;
            if (trpc_use_backwards == 0) {
                retval = locl.trpc_blocking_LOCL_getStrings(handle, keys, values, num_keys, nbticket);
            } else {
                retval = new BridgeLOCL().getStrings(handle, keys, values, num_keys, nbticket);
            }

            if (nbticket != null) {
                nbticket.finished(retval);
            }
            free();
        }
    };

    /*****************************************
    * getStrings: implement nonblocking interface
    *****************************************/

    public int getStrings (HarmonySessionHandle handle, byte [][] keys, byte [][][] values, int[] num_keys, HarmonyNBTicket nbticket) {
        int retval = 0;


        /* check for available backwards functionality. backwards functions are used only if they are available */
        int use_backwards = 0;
        int error = 0;
        // The bridge is chosen only when the server handle exists and has its backwards flag set;
        // a null server handle leaves use_backwards at 0.
        if (handle.server_handle != null) {
            if (handle.server_handle.backwards == true) {
                use_backwards = 1;
            }
        }
        if (error == 0) {
            if (nbticket == null) {
                if (use_backwards == 0) { /* use the trpc blocking function */
                    HarmonyNBTicket ticket = new HarmonyNBTicket();
                    trpc_nonblocking_LOCL_getStrings cs = new trpc_nonblocking_LOCL_getStrings(this, handle, keys, values, num_keys, ticket, use_backwards);
                    // Unlike the physical variant, this thread is started directly instead of
                    // being passed to addFunction.
                    cs.start();

                    ticket.block();
                    ticket.cancel();
                    cs = null;
                    double[] percent = new double[1];
                    int[] currentState = new int[1];
                    int[] error_code = new int[1];
                    ticket.check_progress(percent, currentState, error_code);
                    ticket = null;
                    retval = error_code[0];

                } else {




///////////////////////////
// executed wtih use_backwards is true
///////////////////////////

                    BridgeLOCL obj = new BridgeLOCL();
                    // In backwards mode with no ticket the bridge runs on the caller's thread and
                    // receives the null ticket.
                    retval = obj.getStrings(handle, keys, values, num_keys, nbticket);



                } /* end of local mode */
            } else {
                // The result reaches the caller's ticket through finished(); the 0 returned here
                // only means the thread was started.
                retval = 0;
                (nbticket).server_handle = handle.server_handle;
                trpc_nonblocking_LOCL_getStrings cs = new trpc_nonblocking_LOCL_getStrings(this, handle, keys, values, num_keys, nbticket, use_backwards);
                cs.start();

                cs = null;
            }




        }
        return retval;
    } /* function */

}/* class */
