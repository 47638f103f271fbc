package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeFT;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client stubs for the FT calls move, delete and fileExists. Each call has a blocking stub that
 * encodes the request, sends it over the server handle's socket and decodes an int32 status. Each
 * also has a public entry point that runs that stub on a thread, or hands off to BridgeFT when the
 * server handle is marked backwards.
 */
public class HarmonyFT 
{

    /**
     * Cached fingerprint lookup result for FT_move, kept per instance. -1 means not looked up yet.
     * 0 makes every call fail with -99 without contacting the server. 1 sends "match" in place of
     * the hashed name. -2 forces a new lookup on the next call.
     */
    private int trpc_blocking_FT_move_fingerprint = -1;

    /**
     * Sends FT_move and returns the server's int32 status, or a negative stub code when the call
     * could not be made or the reply was malformed. Encoding, sending and decoding all run under
     * fish_state_mutex, so the fish counter read at the start belongs to this request alone.
     */
    public int trpc_blocking_FT_move(HarmonySessionHandle session_handle, byte[] sourceFileName, byte[] destFileName, final HarmonyNBTicket nbticket)
        
    {
        int stub_err = 0;       /* the returned error value */

        int input_length = 0; /* the stub input buffer length */
        int input_index = 0; /* the stub input buffer index */
        int output_length = 0; /* the output buffer length */
        int output_index = 0; /* the output buffer index */
        byte[] input_buffer = null; /* the stub input buffer */
        byte[] output_buffer = null; /* the output buffer */

        final int string_null = 0; /* used for FISH Strings and Arrays */
        final int string_defined = 16; /* used for FISH Strings and Arrays */

        String trpc_func_name = (String)"877744ee25a47b09cbf5d61fd9f460b0";
        int trpc_max_retry = 10;

        int trpc_version = 10;
        int trpc_preference = 1;
        int encrypt = 0;
        boolean zero_terminator = true;

        int[] trpc_rpc_err = null;

        long fish_counter;

        boolean trpc_abort = false;

        HarmonyServerHandle trpc_server_handle = session_handle.server_handle;
        String trpc_fingerprint_context = "eb97574557a2b5e232bc5915db68691a";

        if (trpc_blocking_FT_move_fingerprint == -1) {
            trpc_blocking_FT_move_fingerprint = session_handle.server_handle.trpc_client_fingerprint_lookup(trpc_fingerprint_context, trpc_func_name);
        }
        // A zero result stays cached, so every later call on this instance also returns -99.
        if (trpc_blocking_FT_move_fingerprint == 0)
        	return -99;
        // A -2 result is not kept. This call still goes ahead and sends the hashed name, because
        // only the value 1 selects "match", and the next call repeats the lookup.
        if (trpc_blocking_FT_move_fingerprint == -2) {
            trpc_blocking_FT_move_fingerprint = -1;
        }
        if (session_handle.server_handle == null)
            return -12;

        synchronized(trpc_server_handle.fish_state_mutex) {
            // The counter is read inside the lock so no other call on the same server handle can
            // run between reading it and sending the request.
            fish_counter = EFRPCUtility.getFishCounter(trpc_server_handle);

            if (session_handle.server_handle != null) {
                trpc_version = session_handle.server_handle.trpc_version;
                
                encrypt = session_handle.server_handle.encrypt;
                zero_terminator = session_handle.server_handle.zero_terminator;
            }

            /* THE INPUT */


            /* calculate the input length */
            input_length += 4;  /* space for the secure handle */
            input_length++;     /* space for array/string byte */
            if (sourceFileName != null) {
            input_length += 0;
            input_length += EFRPCUtility.bytestrlen(sourceFileName);
            input_length +=  1; /* terminating zero byte */
            }

            input_length++;     /* space for array/string byte */
            if (destFileName != null) {
            input_length += 0;
            input_length += EFRPCUtility.bytestrlen(destFileName);
            input_length +=  1; /* terminating zero byte */
            }

            /* allocate memory to be send */
            if (input_length > 0) {
                // Request layout is [dest marker][dest bytes][0][source marker][source
                // bytes][0][secure handle, 4 bytes]. A null name takes only its marker byte. With
                // a 2-byte destination and a 3-byte source the total is 4 + 1 + 3 + 1 + 4 = 13
                // bytes, and the handle starts at index 9.
                input_buffer = new byte[input_length];
            }

            /* the destination is written before the source */
            if (destFileName == null) {
                input_buffer[input_index++] = string_null;
            } else {
                input_buffer[input_index++] = string_defined;
                final int dlb = EFRPCUtility.bytestrlen(destFileName);
                // Only the bytestrlen bytes are copied. The zero after them is written here, not
                // taken from the caller's array.
                System.arraycopy(destFileName, 0, input_buffer, input_index, dlb);
    
                // if encryption is activated, then encrypt
                if ( (trpc_version >= 10) && (encrypt == 1) ) {
                    // The name and its terminating zero are encrypted byte by byte only when the
                    // version is 10 or higher and encrypt is 1. The marker byte before them always
                    // goes out unencrypted. Both branches leave input_index just past the zero
                    // byte.
                    input_buffer[input_index + dlb] = 0;
    
                    for(int i = input_index; i < input_index + dlb + 1; ++i)
                    {
                        input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], trpc_server_handle);
                    }
                    input_index += dlb + 1;
                } else {
                    input_index += dlb;
                    input_buffer[input_index++] = 0;
                }
            }

            if (sourceFileName == null) {
                input_buffer[input_index++] = string_null;
            } else {
                input_buffer[input_index++] = string_defined;
                final int slb = EFRPCUtility.bytestrlen(sourceFileName);
                System.arraycopy(sourceFileName, 0, input_buffer, input_index, slb);
    
                // if encryption is activated, then encrypt
                if ( (trpc_version >= 10) && (encrypt == 1) ) {
                    input_buffer[input_index + slb] = 0;
                    for(int i = input_index; i < input_index + slb + 1; ++i)
                    {
                        input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], trpc_server_handle);
                    }
                    input_index += slb + 1;
                } else {
                    input_index += slb;
                    input_buffer[input_index++] = 0;
                }
            }

            // The secure handle goes after the strings even though its 4 bytes were counted first.
            // int32ToBuffer gets the same version and encrypt settings as the names.
            EFRPCUtility.int32ToBuffer(input_buffer, input_index, session_handle.secure_handle, trpc_version, trpc_server_handle, encrypt);

            input_index += 4;

            // A length mismatch is only logged; the request is still sent.
            if (input_index != input_length) {
                System.err.println("FT_move: ERROR: input_index " + input_index + " != input_length " + input_length);
            }

            trpc_rpc_err = new int[1];
            trpc_rpc_err[0] = 0;
            if (trpc_abort == true) {
                trpc_rpc_err[0] = -89;
                 output_buffer = null;
            }
            
            
            // With no socket the call is not attempted and ends with stub code -12.
            if (session_handle.server_handle.m_socket == null) {
                trpc_rpc_err[0] = -88;
                 output_buffer = null;
            }

            if (trpc_rpc_err[0] == 0) {

                // Only a cached fingerprint of exactly 1 sends "match"; any other value sends the
                // hashed name.
                if (this.trpc_blocking_FT_move_fingerprint == 1) {
                        output_buffer = session_handle.server_handle.m_socket.trpc_call("FT_move", input_buffer, trpc_rpc_err, trpc_version, trpc_preference, trpc_max_retry, session_handle.server_handle.timeout, 0, fish_counter, "match", nbticket);
                } else {
                        output_buffer = session_handle.server_handle.m_socket.trpc_call("FT_move", input_buffer, trpc_rpc_err, trpc_version, trpc_preference, trpc_max_retry, session_handle.server_handle.timeout, 0, fish_counter, "877744ee25a47b09cbf5d61fd9f460b0", nbticket);
                }
            }


            // A missing reply with no error reported becomes -1030, which maps to -10 below.
            if (output_buffer != null) {
                output_length = output_buffer.length;
            } else if (trpc_rpc_err[0] >= 0) {
                trpc_rpc_err[0] = -1030;
            }

            if (trpc_rpc_err[0] < 0) {
                // Storing the negative code in output_length also skips the reply decoding below.
                // Codes not listed map to -100.
                output_length = trpc_rpc_err[0]; /* fill the return value with the error code */
                if (output_length == -2) stub_err = -2;
                else if (output_length == -4) stub_err = -99;
                else if (output_length == -90) stub_err = -102;
                else if (output_length == -1027) stub_err = -103;
                else if (output_length == -1030) stub_err = -10;
                else if (output_length == -1035) stub_err = -60;
                else if (output_length == -89) stub_err = -41;
                else if (output_length == -88) stub_err = -12;
                else if (output_length == -87) stub_err = -24;
                else stub_err = -100;
            }





            /* RETURN THE OUTPUT */

            if (output_length >= 0) {

                
                // The reply must be exactly the 4-byte status. Any other length replaces the
                // status with -3.
                stub_err = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, trpc_server_handle, encrypt);

		            
                output_index += 4;


                if (output_index != output_length) {
                    System.err.println("FT_move: ERROR: output_index " + output_index + " != output_length " + output_length);
                    stub_err = -3;
                }
            }

        /* end of critical section */

        }return stub_err;
    }


    /**
     * Runs one FT_move on its own thread and reports the result through the ticket's finished()
     * when a ticket is set. With trpc_use_backwards non-zero it calls BridgeFT.move instead of the
     * blocking stub.
     */
    static public class trpc_nonblocking_FT_move extends Thread
    {
        

        private final HarmonyFT owner;

        public trpc_nonblocking_FT_move(final HarmonyFT owner, final HarmonySessionHandle stub_handle, final byte[] remoteFileNameSource, final byte[] remoteFileNameDestination, final HarmonyNBTicket nb_handle, final int trpc_use_backwards)
            
        {
            super("trpc_nonblocking_FT_move_thread");
            this.owner = owner;
            this.remoteFileNameSource_is_null = 0;
            this.remoteFileNameDestination_is_null = 0;

            this.handle = stub_handle;
            this.remoteFileNameSource = remoteFileNameSource;
            this.remoteFileNameDestination = remoteFileNameDestination;
            this.nbticket = nb_handle;

            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free()
        {
            this.handle = null;
            this.remoteFileNameSource = null;
            this.remoteFileNameDestination = null;
            this.nbticket = null;
        }

        HarmonySessionHandle handle = null;
        byte[] remoteFileNameSource = null;
        int remoteFileNameSource_is_null = 0;
        byte[] remoteFileNameDestination = null;
        int remoteFileNameDestination_is_null = 0;
        HarmonyNBTicket nbticket = null;

        int trpc_use_backwards = 0;

        public void run()
        {
            int trpc_err = 0;

            if (trpc_use_backwards == 0) {
                trpc_err = owner.trpc_blocking_FT_move(handle, remoteFileNameSource, remoteFileNameDestination, nbticket);
            } else {
                BridgeFT local_stub = new BridgeFT();
                trpc_err = local_stub.move(handle, remoteFileNameSource, remoteFileNameDestination, nbticket);
            }

            if (nbticket != null) {
                nbticket.finished(trpc_err);
            }
            // References are dropped only after the result has been reported.
            free();
        }
    }

    /**
     * With a ticket, the move is queued on the server handle and 0 is returned at once; the real
     * result reaches the caller through the ticket. Without a ticket the call waits for the
     * result. A null server handle leaves the backwards flag off.
     */
    public int
    move(final HarmonySessionHandle session_handle, final byte[] sourceFileName, final byte[] destFileName, final HarmonyNBTicket nb_handle)
        
    {
        int stub_err = 0;
        int trpc_use_backwards = 0;
        int trpc_check_server_handle = 0;

	if ( (session_handle.server_handle != null)  && (session_handle.server_handle.backwards) ) {
		trpc_use_backwards = 1;
        }

        if ( (nb_handle != null) && (trpc_check_server_handle == 0) ) {
            stub_err = 0;

            nb_handle.server_handle = session_handle.server_handle;
            /* let the server handle run the nonblocking version of this method */
            trpc_nonblocking_FT_move nb_move_thread = new trpc_nonblocking_FT_move(this, session_handle, sourceFileName, destFileName, nb_handle, trpc_use_backwards);
	    session_handle.server_handle.addFunction(nb_move_thread);

        } else {
            /* we have a blocking function call, just run the stub function */
            if (trpc_use_backwards != 0) {
                /* backwards plugin version will be called */
                BridgeFT local_stub = new BridgeFT();
                stub_err = local_stub.move(session_handle, sourceFileName, destFileName, nb_handle);

            } else {
                /* no backwards plugin, call the local version */

                HarmonyNBTicket temp_nb_handle = new HarmonyNBTicket();
                // Even the blocking case runs the stub on a separate thread, with a temporary
                // ticket. This caller waits on it, then reads the status back through
                // check_progress; the percent and byte counts are ignored.
                trpc_nonblocking_FT_move nb_move_thread = new trpc_nonblocking_FT_move(this, session_handle, sourceFileName, destFileName, temp_nb_handle, trpc_use_backwards);
	        nb_move_thread.start();

                temp_nb_handle.block();
                temp_nb_handle.cancel();
                double[] percentDone;
                percentDone = new double[1];
                int[] bytesDone;
                bytesDone = new int[1];
                int[] stub_err_temp_ptr = null;
                stub_err_temp_ptr = new int[1];
                temp_nb_handle.check_progress(percentDone, bytesDone, stub_err_temp_ptr);
                stub_err = stub_err_temp_ptr[0];
            }
        }

        return stub_err;
    }



    /**
     * Cached fingerprint lookup result for FT_delete, with the same meaning of -1, 0, 1 and -2 as
     * for FT_move.
     */
    private int trpc_blocking_FT_delete_fingerprint = -1;

    /**
     * Sends FT_delete and returns the server's int32 status or a negative stub code, following the
     * same steps and error mapping as FT_move.
     */
    public int trpc_blocking_FT_delete(HarmonySessionHandle session_handle, byte[] remoteFileName, final HarmonyNBTicket nbticket)
        
    {
        int stub_err = 0;       /* the returned error value */

        int input_length = 0; /* the stub input buffer length */
        int input_index = 0; /* the stub input buffer index */
        int output_length = 0; /* the output buffer length */
        int output_index = 0; /* the output buffer index */
        byte[] input_buffer = null; /* the stub input buffer */
        byte[] output_buffer = null; /* the output buffer */

        final int string_null = 0; /* used for FISH Strings and Arrays */
        final int string_defined = 16; /* used for FISH Strings and Arrays */

        String trpc_func_name = (String)"23dd7e6466c55e2b2947f736af652923";
        int trpc_max_retry = 10;

        int trpc_version = 10;
        int trpc_preference = 1;
        int encrypt = 0;
        boolean zero_terminator = true;

        int[] trpc_rpc_err = null;

        long fish_counter;

        boolean trpc_abort = false;

        HarmonyServerHandle trpc_server_handle = session_handle.server_handle;
        String trpc_fingerprint_context = "19d203fbe39f43b9bf097cbd058efc96";

        if (trpc_blocking_FT_delete_fingerprint == -1) {
            trpc_blocking_FT_delete_fingerprint = session_handle.server_handle.trpc_client_fingerprint_lookup(trpc_fingerprint_context, trpc_func_name);
        }
        // A zero result stays cached, so every later call on this instance also returns -99.
        if (trpc_blocking_FT_delete_fingerprint == 0)
        	return -99;
        if (trpc_blocking_FT_delete_fingerprint == -2) {
            trpc_blocking_FT_delete_fingerprint = -1;
        }
        if (session_handle.server_handle == null)
            return -12;

        synchronized(trpc_server_handle.fish_state_mutex) {
            fish_counter = EFRPCUtility.getFishCounter(trpc_server_handle);

            if (session_handle.server_handle != null) {
                trpc_version = session_handle.server_handle.trpc_version;
                
                encrypt = session_handle.server_handle.encrypt;
                zero_terminator = session_handle.server_handle.zero_terminator;
            }

            /* THE INPUT */


            /* calculate the input length */
            input_length += 4;  /* space for the secure handle */
            input_length++;     /* space for array/string byte */
            if (remoteFileName != null) {
            input_length += 0;
            input_length += EFRPCUtility.bytestrlen(remoteFileName);
            input_length +=  1; /* terminating zero byte */
            }

            /* allocate memory to be send */
            if (input_length > 0) {
                // Request layout is [name marker][name bytes][0][secure handle, 4 bytes]. A 5-byte
                // name gives 4 + 1 + 6 = 11 bytes; a null name gives 5.
                input_buffer = new byte[input_length];
            }

            if (remoteFileName == null) {
                input_buffer[input_index++] = string_null;
            } else {
                input_buffer[input_index++] = string_defined;
                final int rflb = EFRPCUtility.bytestrlen(remoteFileName);
                System.arraycopy(remoteFileName, 0, input_buffer, input_index, rflb);
    
                // if encryption is activated, then encrypt
                if ( (trpc_version >= 10) && (encrypt == 1) ) {
                    // The name and its zero are encrypted only when the version is 10 or higher
                    // and encrypt is 1. The marker is never encrypted.
                    input_buffer[input_index + rflb] = 0;
                    for(int i = input_index; i < input_index + rflb + 1; ++i)
                    {
                        input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], trpc_server_handle);
                    }
                    input_index += rflb + 1;
                } else {
                    input_index += rflb;
                    input_buffer[input_index++] = 0;
                }
            }

            EFRPCUtility.int32ToBuffer(input_buffer, input_index, session_handle.secure_handle, trpc_version, trpc_server_handle, encrypt);

            input_index += 4;

            // A length mismatch is only logged; the request is still sent.
            if (input_index != input_length) {
                System.err.println("FT_delete: ERROR: input_index " + input_index + " != input_length " + input_length);
            }

            trpc_rpc_err = new int[1];
            trpc_rpc_err[0] = 0;
            if (trpc_abort == true) {
                trpc_rpc_err[0] = -89;
                 output_buffer = null;
            }
            
            
            if (session_handle.server_handle.m_socket == null) {
                trpc_rpc_err[0] = -88;
                 output_buffer = null;
            }

            if (trpc_rpc_err[0] == 0) {

                // Only a cached fingerprint of exactly 1 sends "match".
                if (this.trpc_blocking_FT_delete_fingerprint == 1) {
                        output_buffer = session_handle.server_handle.m_socket.trpc_call("FT_delete", input_buffer, trpc_rpc_err, trpc_version, trpc_preference, trpc_max_retry, session_handle.server_handle.timeout, 0, fish_counter, "match", nbticket);
                } else {
                        output_buffer = session_handle.server_handle.m_socket.trpc_call("FT_delete", input_buffer, trpc_rpc_err, trpc_version, trpc_preference, trpc_max_retry, session_handle.server_handle.timeout, 0, fish_counter, "23dd7e6466c55e2b2947f736af652923", nbticket);
                }
            }


            // A missing reply with no error reported becomes -1030, which maps to -10.
            if (output_buffer != null) {
                output_length = output_buffer.length;
            } else if (trpc_rpc_err[0] >= 0) {
                trpc_rpc_err[0] = -1030;
            }

            if (trpc_rpc_err[0] < 0) {
                output_length = trpc_rpc_err[0]; /* fill the return value with the error code */
                if (output_length == -2) stub_err = -2;
                else if (output_length == -4) stub_err = -99;
                else if (output_length == -90) stub_err = -102;
                else if (output_length == -1027) stub_err = -103;
                else if (output_length == -1030) stub_err = -10;
                else if (output_length == -1035) stub_err = -60;
                else if (output_length == -89) stub_err = -41;
                else if (output_length == -88) stub_err = -12;
                else if (output_length == -87) stub_err = -24;
                else stub_err = -100;
            }





            /* RETURN THE OUTPUT */

            if (output_length >= 0) {

                
                // The reply must be exactly the 4-byte status; any other length yields -3.
                stub_err = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, trpc_server_handle, encrypt);

		            
                output_index += 4;


                if (output_index != output_length) {
                    System.err.println("FT_delete: ERROR: output_index " + output_index + " != output_length " + output_length);
                    stub_err = -3;
                }
            }

        /* end of critical section */

        }return stub_err;
    }


    /**
     * Runs one FT_delete on its own thread and reports the result through the ticket when one is
     * set. With trpc_use_backwards non-zero it calls BridgeFT.delete.
     */
    static public class trpc_nonblocking_FT_delete extends Thread
    {
        

        private final HarmonyFT owner;

        public trpc_nonblocking_FT_delete(final HarmonyFT owner, final HarmonySessionHandle stub_handle, final byte[] remoteFileName, final HarmonyNBTicket nb_handle, final int trpc_use_backwards)
            
        {
            super("trpc_nonblocking_FT_delete_thread");
            this.owner = owner;
            this.remoteFileName_is_null = 0;

            this.handle = stub_handle;
            this.remoteFileName = remoteFileName;
            this.nbticket = nb_handle;

            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free()
        {
            this.handle = null;
            this.remoteFileName = null;
            this.nbticket = null;
        }

        HarmonySessionHandle handle = null;
        byte[] remoteFileName = null;
        int remoteFileName_is_null = 0;
        HarmonyNBTicket nbticket = null;

        int trpc_use_backwards = 0;

        public void run()
        {
            int trpc_err = 0;

            if (trpc_use_backwards == 0) {
                trpc_err = owner.trpc_blocking_FT_delete(handle, remoteFileName, nbticket);
            } else {
                BridgeFT local_stub = new BridgeFT();
                trpc_err = local_stub.delete(handle, remoteFileName, nbticket);
            }

            if (nbticket != null) {
                nbticket.finished(trpc_err);
            }
            free();
        }
    }

    /**
     * With a ticket, the delete is queued on the server handle and 0 is returned at once. Without
     * one, the call waits for the result.
     */
    public int
    delete(final HarmonySessionHandle session_handle, final byte[] remoteFileName, final HarmonyNBTicket nb_handle)
        
    {
        int stub_err = 0;
        int trpc_use_backwards = 0;
        int trpc_check_server_handle = 0;

	if ( (session_handle.server_handle != null)  && (session_handle.server_handle.backwards) ) {
		trpc_use_backwards = 1;
        }

        if ( (nb_handle != null) && (trpc_check_server_handle == 0) ) {
            stub_err = 0;

            nb_handle.server_handle = session_handle.server_handle;
            /* let the server handle run the nonblocking version of this method */
            trpc_nonblocking_FT_delete nb_delete_thread = new trpc_nonblocking_FT_delete(this, session_handle, remoteFileName, nb_handle, trpc_use_backwards);
	    session_handle.server_handle.addFunction(nb_delete_thread);

        } else {
            /* we have a blocking function call, just run the stub function */
            if (trpc_use_backwards != 0) {
                /* backwards plugin version will be called */
                BridgeFT local_stub = new BridgeFT();
                stub_err = local_stub.delete(session_handle, remoteFileName, nb_handle);

            } else {
                /* no backwards plugin, call the local version */

                HarmonyNBTicket temp_nb_handle = new HarmonyNBTicket();
                // The blocking case runs the stub on a separate thread with a temporary ticket and
                // reads the status back through check_progress.
                trpc_nonblocking_FT_delete nb_delete_thread = new trpc_nonblocking_FT_delete(this, session_handle, remoteFileName, temp_nb_handle, trpc_use_backwards);
	        nb_delete_thread.start();

                temp_nb_handle.block();
                temp_nb_handle.cancel();
                double[] percentDone;
                percentDone = new double[1];
                int[] bytesDone;
                bytesDone = new int[1];
                int[] stub_err_temp_ptr = null;
                stub_err_temp_ptr = new int[1];
                temp_nb_handle.check_progress(percentDone, bytesDone, stub_err_temp_ptr);
                stub_err = stub_err_temp_ptr[0];
            }
        }

        return stub_err;
    }



    /**
     * Cached fingerprint lookup result for FT_fileExists, with the same meaning of -1, 0, 1 and -2
     * as for FT_move.
     */
    private int trpc_blocking_FT_fileExists_fingerprint = -1;

    /**
     * Sends FT_fileExists and returns the server's int32 status or a negative stub code. When the
     * server returns a value, it is stored in fileExists[0].
     */
    public int trpc_blocking_FT_fileExists(HarmonySessionHandle session_handle, byte[] fileName, boolean[] fileExists, final HarmonyNBTicket nbticket)
        
    {
        int stub_err = 0;       /* the returned error value */

        int input_length = 0; /* the stub input buffer length */
        int input_index = 0; /* the stub input buffer index */
        int output_length = 0; /* the output buffer length */
        int output_index = 0; /* the output buffer index */
        byte[] input_buffer = null; /* the stub input buffer */
        byte[] output_buffer = null; /* the output buffer */

        final int string_null = 0; /* used for FISH Strings and Arrays */
        final int string_defined = 16; /* used for FISH Strings and Arrays */

        String trpc_func_name = (String)"1468d4f27b344b7068d2ea0db916b1a2";
        int trpc_max_retry = 10;

        int trpc_version = 10;
        int trpc_preference = 1;
        int encrypt = 0;
        boolean zero_terminator = true;

        int[] trpc_rpc_err = null;

        long fish_counter;

        boolean trpc_abort = false;

        HarmonyServerHandle trpc_server_handle = session_handle.server_handle;
        String trpc_fingerprint_context = "80531e57d46da059c99d35055d665591";

        if (trpc_blocking_FT_fileExists_fingerprint == -1) {
            trpc_blocking_FT_fileExists_fingerprint = session_handle.server_handle.trpc_client_fingerprint_lookup(trpc_fingerprint_context, trpc_func_name);
        }
        // A zero result stays cached, so every later call on this instance also returns -99.
        if (trpc_blocking_FT_fileExists_fingerprint == 0)
        	return -99;
        if (trpc_blocking_FT_fileExists_fingerprint == -2) {
            trpc_blocking_FT_fileExists_fingerprint = -1;
        }
        if (session_handle.server_handle == null)
            return -12;

        synchronized(trpc_server_handle.fish_state_mutex) {
            fish_counter = EFRPCUtility.getFishCounter(trpc_server_handle);

            if (session_handle.server_handle != null) {
                trpc_version = session_handle.server_handle.trpc_version;
                
                encrypt = session_handle.server_handle.encrypt;
                zero_terminator = session_handle.server_handle.zero_terminator;
            }

            /* THE INPUT */


            /* calculate the input length */
            input_length += 4;  /* space for the secure handle */
            input_length++;     /* space for array/string byte */
            if (fileName != null) {
            input_length += 0;
            input_length += EFRPCUtility.bytestrlen(fileName);
            input_length +=  1; /* terminating zero byte */
            }

            // This extra byte tells the server whether the caller supplied an array for the
            // answer.
            input_length++;     /* space for array/string byte */

            /* allocate memory to be send */
            if (input_length > 0) {
                // Request layout is [fileExists marker][name marker][name bytes][0][secure handle,
                // 4 bytes]. A 4-byte name gives 4 + 1 + 1 + 5 = 11 bytes.
                input_buffer = new byte[input_length];
            }

            // Only the presence of the array is sent, never its contents.
            if (fileExists == null) { /* no bool Array */
                input_buffer[input_index++] = string_null;
            } else {
                input_buffer[input_index++] = string_defined;
            }

            if (fileName == null) {
                input_buffer[input_index++] = string_null;
            } else {
                input_buffer[input_index++] = string_defined;
                final int flb = EFRPCUtility.bytestrlen(fileName);
                System.arraycopy(fileName, 0, input_buffer, input_index, flb);
    
                // if encryption is activated, then encrypt
                if ( (trpc_version >= 10) && (encrypt == 1) ) {
                    // The name and its zero are encrypted only when the version is 10 or higher
                    // and encrypt is 1. Neither marker byte is encrypted.
                    input_buffer[input_index + flb] = 0;
                    for(int i = input_index; i < input_index + flb + 1; ++i)
                    {
                        input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], trpc_server_handle);
                    }
                    input_index += flb + 1;
                } else {
                    input_index += flb;
                    input_buffer[input_index++] = 0;
                }
            }

            EFRPCUtility.int32ToBuffer(input_buffer, input_index, session_handle.secure_handle, trpc_version, trpc_server_handle, encrypt);

            input_index += 4;

            // A length mismatch is only logged; the request is still sent.
            if (input_index != input_length) {
                System.err.println("FT_fileExists: ERROR: input_index " + input_index + " != input_length " + input_length);
            }

            trpc_rpc_err = new int[1];
            trpc_rpc_err[0] = 0;
            if (trpc_abort == true) {
                trpc_rpc_err[0] = -89;
                 output_buffer = null;
            }
            
            
            if (session_handle.server_handle.m_socket == null) {
                trpc_rpc_err[0] = -88;
                 output_buffer = null;
            }

            if (trpc_rpc_err[0] == 0) {

                // Only a cached fingerprint of exactly 1 sends "match".
                if (this.trpc_blocking_FT_fileExists_fingerprint == 1) {
                        output_buffer = session_handle.server_handle.m_socket.trpc_call("FT_fileExists", input_buffer, trpc_rpc_err, trpc_version, trpc_preference, trpc_max_retry, session_handle.server_handle.timeout, 0, fish_counter, "match", nbticket);
                } else {
                        output_buffer = session_handle.server_handle.m_socket.trpc_call("FT_fileExists", input_buffer, trpc_rpc_err, trpc_version, trpc_preference, trpc_max_retry, session_handle.server_handle.timeout, 0, fish_counter, "1468d4f27b344b7068d2ea0db916b1a2", nbticket);
                }
            }


            // A missing reply with no error reported becomes -1030, which maps to -10.
            if (output_buffer != null) {
                output_length = output_buffer.length;
            } else if (trpc_rpc_err[0] >= 0) {
                trpc_rpc_err[0] = -1030;
            }

            if (trpc_rpc_err[0] < 0) {
                output_length = trpc_rpc_err[0]; /* fill the return value with the error code */
                if (output_length == -2) stub_err = -2;
                else if (output_length == -4) stub_err = -99;
                else if (output_length == -90) stub_err = -102;
                else if (output_length == -1027) stub_err = -103;
                else if (output_length == -1030) stub_err = -10;
                else if (output_length == -1035) stub_err = -60;
                else if (output_length == -89) stub_err = -41;
                else if (output_length == -88) stub_err = -12;
                else if (output_length == -87) stub_err = -24;
                else stub_err = -100;
            }





            /* RETURN THE OUTPUT */

            if (output_length >= 0) {

                
                // Reply layout is [status, 4 bytes][flag byte][boolean, 4 bytes, only when the
                // flag is non-zero]. A well-formed reply is therefore 5 or 9 bytes; any other
                // length yields -3.
                stub_err = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, trpc_server_handle, encrypt);

		            
                output_index += 4;

                if (fileExists != null) {
                    boolean return_fileExists_not_null = (output_buffer[output_index++] == 0) ? false : true;
                    // When the flag byte is zero, the caller's fileExists[0] keeps whatever it
                    // held before the call.
                    if (return_fileExists_not_null == false) {
                        fileExists = null;
                    } else {
                        fileExists[0] = EFRPCUtility.bufferToboolean(output_buffer, output_index, trpc_version, trpc_server_handle, encrypt);
                        output_index += 4;
                    }
                } else {
                    // Without a caller array, the flag and any returned value are still stepped
                    // over, so a well-formed reply passes the length check.
                    boolean return_fileExists_not_null = (output_buffer[output_index++] == 0) ? false : true;
                    /* discard the returned array */
                    if (return_fileExists_not_null == true) {
                        output_index += 4;
                    }
                }

                if (output_index != output_length) {
                    System.err.println("FT_fileExists: ERROR: output_index " + output_index + " != output_length " + output_length);
                    stub_err = -3;
                }
            }

        /* end of critical section */

        }return stub_err;
    }


}
