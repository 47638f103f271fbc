package com.brirolor.harmony_efi_color;

import com.brirolor.harmony_bridge.BridgeCOLORAPI;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client-side stubs for the SPOT swatch calls. Each call can run blocking or non-blocking. It goes
 * through BridgeCOLORAPI when the server handle is flagged backwards. Otherwise it goes through a
 * trpc socket exchange that runs on a worker thread.
 */
public class HarmonyCOLORAPI
{

    /**
     * Worker thread for one non-blocking SPOT_addNewSwatchesAt call. It reports its int result
     * through the ticket it was given.
     */
    public static class trpc_nonblocking_SPOT_addNewSwatchesAt extends Thread 
    {
        HarmonySessionHandle spot_handle;
        s_color_swatch[] swatches;
        int swatches_is_null = 0;
        int swatches_dimension_1_size;
        long index;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyCOLORAPI obj;
    
        /**
         * The arrays and ticket are kept by reference and read later on this thread. Changes the
         * caller makes before run finishes can therefore reach the call.
         */
        public trpc_nonblocking_SPOT_addNewSwatchesAt(HarmonyCOLORAPI obj, HarmonySessionHandle spot_handle, 
               s_color_swatch[] swatches, int swatches_dimension_1_size, long index, 
               HarmonyNBTicket nbticket, int trpc_use_backwards) 
        {
            super("trpc_nonblocking_SPOT_addNewSwatchesAt_thread");
            this.obj = obj;
            this.swatches_is_null = 0;
            this.spot_handle = spot_handle;
            this.swatches = swatches;//shallow copy
            this.swatches_dimension_1_size = swatches_dimension_1_size;
            this.index = index;
            this.nbticket = nbticket;//shallow copy
            this.trpc_use_backwards = trpc_use_backwards;
        }
        
        /**
         * Drops the references once the result has been delivered, so a thread object still held
         * by a queue does not keep the caller's arrays alive.
         */
        public void free()
        {
            spot_handle = null;
            swatches = null;
            nbticket = null;
        }
        /**
         * A trpc_use_backwards of 0 runs the socket RPC in this class. Any other value routes the
         * call through BridgeCOLORAPI.
         */
        public void run() 
        {
            int result = 0;
            if (trpc_use_backwards == 0)
            {
                result = obj.trpc_blocking_SPOT_addNewSwatchesAt(spot_handle, swatches, swatches_dimension_1_size, index, nbticket);
            }
            else
            {
                BridgeCOLORAPI rpc_bridge = new BridgeCOLORAPI();
                result = rpc_bridge.SPOT_addNewSwatchesAt(spot_handle, swatches, swatches_dimension_1_size, index, nbticket);
            }
            if (nbticket != null)
            {
                // The ticket must hear the result before free clears it; a caller blocked on the
                // ticket wakes only here.
                nbticket.finished(result);
            }
            free();
        }    
    } 
    
    /**
     * Returns the call's result when nbticket is null. With a ticket, it returns 0 once the call
     * is queued, and the real result arrives through nbticket.finished.
     */
    public int SPOT_addNewSwatchesAt(HarmonySessionHandle spot_handle, 
           s_color_swatch[] swatches, int swatches_dimension_1_size, long index, 
           HarmonyNBTicket nbticket) 

    {
        int result = 0;
        int use_socket = 0;
        // spot_handle must not be null. A null server_handle is allowed here and simply means no
        // bridge.
        if ((spot_handle.server_handle != null) && (spot_handle.server_handle.backwards == true))
        {
            use_socket = 1;
        }
        int trpc_use_backwards = 0;
        int nbin = 0;
        int nbout = 0;
        
        if (trpc_use_backwards == 0)
        {
            if (nbticket == null)
            {
                if (use_socket != 0)
                {
                    BridgeCOLORAPI rpc_bridge = new BridgeCOLORAPI();
                    result = rpc_bridge.SPOT_addNewSwatchesAt(spot_handle, swatches, swatches_dimension_1_size, index, nbticket);
                }
                else
                {
                    // The blocking socket path still runs on a worker thread. This caller waits on
                    // a private ticket, so both paths share one result channel.
                    HarmonyNBTicket localticket = new HarmonyNBTicket();
                    // use_socket is 0 on this branch, so the worker takes the trpc path rather
                    // than the bridge.
                    trpc_nonblocking_SPOT_addNewSwatchesAt nb_caller = new trpc_nonblocking_SPOT_addNewSwatchesAt(this, spot_handle, swatches, swatches_dimension_1_size, index, localticket, use_socket);
                    nb_caller.start();
                    localticket.block();   // this makes it blocking rpc
                    localticket.cancel(); //release this resource
                    spot_handle = null; //clean up; clear the handle
                    
                    double returnVal[] = new double[1];
                    int returnLen[] = new int[1];
                    int resReturn[] = new int[1];                
                    // After block returns, resReturn[0] holds the value the worker passed to
                    // finished.
                    localticket.check_progress(returnVal, returnLen, resReturn);
                    localticket = null;
                    result = resReturn[0];
                }
            }
            else
            {   // non-blocking
                result = 0;    // everything queued up ok
                // The ticket gets its server handle before the worker is queued, so it is already
                // set whenever the worker runs.
                nbticket.server_handle = spot_handle.server_handle;
                trpc_nonblocking_SPOT_addNewSwatchesAt thr = new trpc_nonblocking_SPOT_addNewSwatchesAt(this, spot_handle, swatches, swatches_dimension_1_size, index, nbticket, use_socket);
                // On this path spot_handle.server_handle must be non-null. The worker runs
                // whenever the server handle's queue starts it.
                spot_handle.server_handle.addFunction(thr);
                thr = null;    // let gc 
            }
        }
        return result;
    }

    /**
     * Sends SPOT_deleteSwatches over the server socket and returns the server's 4-byte int reply.
     * It returns -99 if the fingerprint lookup rejected the method and -3 on a reply of the wrong
     * size. It returns 0 when there is no server handle or the transport reports a negative
     * status.
     */
    public int trpc_blocking_SPOT_deleteSwatches(HarmonySessionHandle spot_handle, 
          s_color_swatch[] swatches, int swatches_dimension_1_size, 
          HarmonyNBTicket nbticket)
    {
        int result = 0;
        
        byte[] input = null;
        byte[] output = null;
        int input_index = 0;
        int output_length = 0;
        int output_index = 0;

        int progress_callback = 0;

        // look up the method fingerprint
        String methodName = "SPOT_deleteSwatches";
        String fingerprint_comp = "d6901970e3211be5bbf36b7b01fcc6a6";	

        
        String methodChecksum = "00e1c6a0a886049f2f71e9b0acb53ff2";
       
        // 0 rejects the call, -2 repeats the lookup on the next call
        if (trpc_blocking_SPOT_deleteSwatches_fingerprint == -1 && spot_handle.server_handle != null)
            trpc_blocking_SPOT_deleteSwatches_fingerprint = spot_handle.server_handle.trpc_client_fingerprint_lookup(methodChecksum, fingerprint_comp);
        // A rejection is cached in the field, so every later call on this instance returns -99
        // without asking again.
        if (trpc_blocking_SPOT_deleteSwatches_fingerprint == 0)
            return -99;
        // On -2 this call still goes ahead with the full fingerprint. Resetting to -1 makes the
        // next call repeat the lookup.
        if (trpc_blocking_SPOT_deleteSwatches_fingerprint == -2)
            trpc_blocking_SPOT_deleteSwatches_fingerprint = -1;
        
        // if input parm. does not have a valid server pointer, return due to error
        if (spot_handle.server_handle == null)
              return result;
        
        // shp is used for the lock and for encrypting every field. Holding fish_state_mutex from
        // the counter read through the reply parse keeps one call's fish_id, buffer and socket
        // exchange from interleaving with another call on the same server handle.
        HarmonyServerHandle shp = spot_handle.server_handle;
        
        // block to serialize access by threads
        synchronized(shp.fish_state_mutex) 
        {
            // get the fish fingerprint
            long fish_id = EFRPCUtility.getFishCounter(shp);
            
            int trpc_version = spot_handle.server_handle.trpc_version;
            int encrypt = spot_handle.server_handle.encrypt;
            boolean fish_flag = spot_handle.server_handle.zero_terminator;
            int input_length = 0;
            
            // Worked size with 3 swatches at trpc_version 2, each tallied at 20 bytes: 4 count + 1
            // array flag + 3 × (1 + 20) + 4 handle = 72 bytes.
            input_length = input_length + 4;   // swatches_dimension_1_size
            input_length++;                    // array content flag
            
            // A non-null swatches must hold at least swatches_dimension_1_size entries, or the
            // loop runs past its end.
            if (swatches != null)
            {
                int element_length = 0;
                for (int vindex = 0; vindex < swatches_dimension_1_size; vindex++)
                { 
                    // element content flag
                    if (trpc_version >= 2)
                    {
                        element_length++;
                    }
                    // At trpc_version 2 or later, a null element still costs its one flag byte.
                    if (swatches[vindex] != null)
                    {
                        element_length += swatches[vindex].trpc_CLIENT_tally_struct_s_color_swatch_size(swatches[vindex], trpc_version);
                    }
                    
                    // sum element data to total length
                    input_length += element_length;
                    element_length = 0;
                    
                } // end for swatches_dimension_1_size
                
            }
            
            input_length = input_length + 4;   // add 4 for passed client handle
            
            // The fixed fields alone make input_length at least 9, so the buffer is always
            // allocated.
            if (input_length > 0)
            {
                input = new byte[input_length];
            }

            // 
            // Send the input parms
            // 
            
            EFRPCUtility.int32ToBuffer(input, input_index, swatches_dimension_1_size, trpc_version, shp, encrypt);
            input_index = input_index + 4;
            
            // put buffer content in input buffer
            if (swatches == null)
            {
                // Flag byte 0 marks an absent array or element, and 16 marks one whose content
                // follows.
                input[input_index++] = 0;
            }
            else
            {
                // add array optional content flag to input buffer
                input[input_index++] = 16;
                
                for (int vindex = 0; vindex < swatches_dimension_1_size; vindex++)
                { 
                    
                    if (swatches[vindex] == null)
                    {
                        input[input_index++] = 0;
                    }
                    else
                    {
                        // store element flag
                        if (trpc_version >= 2)
                        {
                            input[input_index++] = 16;
                        }
                        input_index = swatches[vindex].trpc_CLIENT_encode_struct_s_color_swatch_as_input(swatches[vindex], trpc_version, input, input_index, shp, encrypt);
                        
                    } // end else
                    
                } // end for swatches_dimension_1_size
                
            } // end else buffer content is there
            
            EFRPCUtility.int32ToBuffer(input, input_index, spot_handle.secure_handle, trpc_version, shp, encrypt);
            input_index = input_index + 4;

            // A size mismatch is only logged; the buffer is still sent.
            if (input_index != input_length)
                System.err.println("SPOT_deleteSwatches: ERROR: input_index " + input_index + " != input_length " + input_length);
        
            {
                // make the RPC call; RPC_result receives its status
                int[] RPC_result = new int[1];
                RPC_result[0] = 0;
                
                if (progress_callback != 0)
                {
                    RPC_result[0] = -89; 
                    output = null;
                }

                // no socket connection
                if (spot_handle.server_handle.m_socket == null)
                {
                    // Without a socket the call is skipped and the status becomes -88.
                    RPC_result[0] = -88; 
                    output = null;
                }

                if (RPC_result[0] == 0)
                {
                    // Once the lookup has returned 1, the literal "match" is sent instead of
                    // fingerprint_comp.
                    if (trpc_blocking_SPOT_deleteSwatches_fingerprint == 1)
                    {
                        output = spot_handle.server_handle.m_socket.trpc_call(methodName, input, RPC_result, trpc_version, 1, 23, spot_handle.server_handle.timeout, 0, fish_id, "match", nbticket);
                    }
                    else
                    {
                        output = spot_handle.server_handle.m_socket.trpc_call(methodName, input, RPC_result, trpc_version, 1, 23, spot_handle.server_handle.timeout, 0, fish_id, fingerprint_comp, nbticket);
                    }
                }
                
                if (output != null)
                {
                    output_length = output.length;
                }
                else
                {
                    // A missing reply with a non-negative status is turned into -1030, so every
                    // failure reaches the check below as a negative status.
                    if (RPC_result[0] >= 0)
                        RPC_result[0] = -1030;      // could not get output 
                }
                
                // On a negative status output_length carries that status, the reply is not read,
                // and result stays 0.
                if (RPC_result[0] < 0)
                    output_length = RPC_result[0];
                
                if (RPC_result[0] < 0)
                {
                }
                else
                {   // convert result to integer value
                
                    if (output_length >= 0)
                    {
                        // The reply must be exactly one 4-byte int. Any other length makes result
                        // -3.
                        result = EFRPCUtility.bufferToint32(output, output_index, trpc_version, shp, encrypt);
                        output_index = output_index + 4;
                        if (output_index != output_length)
                        {
                            System.err.println("SPOT_deleteSwatches: ERROR: output_index " + output_index + " != output_length " + output_length);
                            result = -3;
                        }
                    } 
                }
            } 
        } // synchronize
        
        // return function result
        return result;
    } 

    /**
     * Per-instance lookup state. -1 means not yet looked up, 0 means rejected, 1 means matched,
     * and -2 means look up again next time.
     */
    private int trpc_blocking_SPOT_deleteSwatches_fingerprint = -1;            // fingerprint compare status
  
    // this inner class is used to implement nonblocking RPC for the method specified
    public static class trpc_nonblocking_SPOT_deleteSwatches extends Thread    
    {
        HarmonySessionHandle spot_handle;
        s_color_swatch[] swatches;
        int swatches_is_null = 0;
        int swatches_dimension_1_size;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyCOLORAPI obj; 

        public trpc_nonblocking_SPOT_deleteSwatches(HarmonyCOLORAPI obj, HarmonySessionHandle spot_handle, 
          s_color_swatch[] swatches, int swatches_dimension_1_size, 
          HarmonyNBTicket nbticket, int trpc_use_backwards) 
        {
            super("trpc_nonblocking_SPOT_deleteSwatches_thread");
            this.obj = obj;
            this.swatches_is_null = 0;
            this.spot_handle = spot_handle;
            this.swatches = swatches;//shallow copy
            this.swatches_dimension_1_size = swatches_dimension_1_size;
            this.nbticket = nbticket;//shallow copy
            this.trpc_use_backwards = trpc_use_backwards;
        }
        
        public void free()
        {
            spot_handle = null;
            swatches = null;
            nbticket = null;
        }
        public void run() 
        {
            int result = 0;
            if (trpc_use_backwards == 0)
            {
                result = obj.trpc_blocking_SPOT_deleteSwatches(spot_handle, swatches, swatches_dimension_1_size, nbticket);
            }
            else
            {
                BridgeCOLORAPI rpc_bridge = new BridgeCOLORAPI();
                result = rpc_bridge.SPOT_deleteSwatches(spot_handle, swatches, swatches_dimension_1_size, nbticket);
            }
            if (nbticket != null)
            {
                // Deliver the result before free clears the ticket; a blocking caller waits on
                // this.
                nbticket.finished(result);
            }
            free();
        }    
    } 
    // end nonblocking RPC for SPOT_deleteSwatches

    public int SPOT_deleteSwatches(HarmonySessionHandle spot_handle, 
        s_color_swatch[] swatches, int swatches_dimension_1_size, HarmonyNBTicket nbticket) 
    {
        // Same dispatch as SPOT_addNewSwatchesAt. With nbticket null it returns the call's result;
        // otherwise 0 means only that the call was queued. spot_handle must not be null.
        int result = 0;
        int use_socket = 0;
        if ((spot_handle.server_handle != null) && (spot_handle.server_handle.backwards == true))
            use_socket = 1;

        int trpc_use_backwards = 0;

        if (trpc_use_backwards == 0)
        {
            if (nbticket == null)
            {
                // blocking
                if (use_socket != 0)
                {
                    BridgeCOLORAPI rpc_bridge = new BridgeCOLORAPI();	
                    result = rpc_bridge.SPOT_deleteSwatches(spot_handle, swatches, swatches_dimension_1_size, nbticket);
                }
                else
                {
                    HarmonyNBTicket localticket = new HarmonyNBTicket();
                    trpc_nonblocking_SPOT_deleteSwatches nb_caller = new trpc_nonblocking_SPOT_deleteSwatches(this, spot_handle, swatches, swatches_dimension_1_size, localticket, use_socket);
                    nb_caller.start();
                    localticket.block();   // this makes it blocking rpc
                    localticket.cancel(); //release this resource
                    spot_handle = null; //clean up; clear the handle
                    
                    double returnVal[] = new double[1];
                    int returnLen[] = new int[1];
                    int resReturn[] = new int[1];                
                    localticket.check_progress(returnVal, returnLen, resReturn);
                    localticket = null;
                    result = resReturn[0];
                }
            }
            else
            {   // non-blocking
                result = 0;    // everything queued up ok
                nbticket.server_handle = spot_handle.server_handle;
                trpc_nonblocking_SPOT_deleteSwatches thr = new trpc_nonblocking_SPOT_deleteSwatches(this, spot_handle, swatches, swatches_dimension_1_size, nbticket, use_socket);
                spot_handle.server_handle.addFunction(thr);
                thr = null;    // let gc 

            }
        }

        return result; 
    }

    /**
     * Sends SPOT_renameSwatches over the server socket. Errors come back as in
     * SPOT_deleteSwatches.
     */
    public int trpc_blocking_SPOT_renameSwatches(HarmonySessionHandle spot_handle, 
          s_color_swatch[] swatches, byte[][] newNames, long numSwatches, 
          HarmonyNBTicket nbticket)
    {
        int result = 0;
        
        byte[] input = null;
        byte[] output = null;
        int input_index = 0;
        int output_length = 0;
        int output_index = 0;

        int progress_callback = 0;

        // look up the method fingerprint
        String methodName = "SPOT_renameSwatches";
        String fingerprint_comp = "1a39bc1779441214c6062e11b30059bb";	

        
        String methodChecksum = "709cd1dcda2adbddf6b1aba2e49879ae";
       
        // 0 rejects the call, -2 repeats the lookup on the next call
        if (trpc_blocking_SPOT_renameSwatches_fingerprint == -1 && spot_handle.server_handle != null)
            trpc_blocking_SPOT_renameSwatches_fingerprint = spot_handle.server_handle.trpc_client_fingerprint_lookup(methodChecksum, fingerprint_comp);
        if (trpc_blocking_SPOT_renameSwatches_fingerprint == 0)
            return -99;
        if (trpc_blocking_SPOT_renameSwatches_fingerprint == -2)
            trpc_blocking_SPOT_renameSwatches_fingerprint = -1;
        
        // if input parm. does not have a valid server pointer, return due to error
        if (spot_handle.server_handle == null)
              return result;
        
        HarmonyServerHandle shp = spot_handle.server_handle;
        
        // block to serialize access by threads
        synchronized(shp.fish_state_mutex) 
        {
            // get the fish fingerprint
            long fish_id = EFRPCUtility.getFishCounter(shp);
            
            int trpc_version = spot_handle.server_handle.trpc_version;
            int encrypt = spot_handle.server_handle.encrypt;
            boolean fish_flag = spot_handle.server_handle.zero_terminator;
            int input_length = 0;
            
            // numSwatches is written as an unsigned 32-bit count. The loops use it cast to int, so
            // any non-null array must hold at least that many entries.
            input_length = input_length + 4;   // add 4 for numSwatches
            input_length++;                    // swatches content flag
            
            if (swatches != null)
            {
                int element_length = 0;
                for (int vindex = 0; vindex < (int) numSwatches; vindex++)
                { 
                    // element content flag
                    if (trpc_version >= 2)
                    {
                        element_length++;
                    }
                    if (swatches[vindex] != null)
                    {
                        element_length += swatches[vindex].trpc_CLIENT_tally_struct_s_color_swatch_size(swatches[vindex], trpc_version);
                    }
                    
                    // sum element data to total length
                    input_length += element_length;
                    element_length = 0;
                    
                } // end for numSwatches
                
            }
            
            // The newNames content flag follows. Only the total length matters here, so the tally
            // order does not have to match the write order.
            input_length++;                    // newNames content flag
            
            if (newNames != null)
            {
                int element_length = 0;
                for (int vindex = 0; vindex < (int) numSwatches; vindex++)
                { 
                    // element content flag
                    if (trpc_version >= 2)
                    {
                        element_length++;
                    }
                    if (newNames[vindex] != null)
                    {
                        // Each name costs its bytestrlen bytes plus one terminator. For example, a
                        // 4-byte name at trpc_version 2 takes 1 flag + 4 + 1 = 6 bytes.
                        element_length += EFRPCUtility.bytestrlen(newNames[vindex]) + 1;
                    }
                    
                    // sum element data to total length
                    input_length += element_length;
                    element_length = 0;
                    
                } // end for numSwatches
                
            }
            
            input_length = input_length + 4;   // add 4 for passed client handle
            
            if (input_length > 0)
            {
                input = new byte[input_length];
            }

            // 
            // Send the input parms
            // 
            
            // put numSwatches in input buffer 
            EFRPCUtility.uint32ToBuffer(input, input_index, numSwatches, trpc_version, shp, encrypt);
            // The wire order is count, then newNames, then swatches, then the handle. This differs
            // from the parameter order.
            input_index = input_index + 4; 
            
            // put buffer content in input buffer
            if (newNames == null)
            {
                input[input_index++] = 0;
            }
            else
            {
                // add array optional content flag to input buffer
                input[input_index++] = 16;
                
                for (int vindex = 0; vindex < (int) numSwatches; vindex++)
                { 
                    
                    if (newNames[vindex] == null)
                    {
                        input[input_index++] = 0;
                    }
                    else
                    {
                        // store element flag
                        if (trpc_version >= 2)
                        {
                            input[input_index++] = 16;
                        }
                        int name_length = EFRPCUtility.bytestrlen(newNames[vindex]);
                        System.arraycopy(newNames[vindex], 0, input, input_index, name_length);
                        // With encryption at trpc_version 10 or later, the terminator is written
                        // first so that it is encrypted along with the name. Both branches advance
                        // by name_length + 1.
                        if ((trpc_version >= 10) && (encrypt == 1))
                        {
                            input[input_index + name_length] = 0;
                            for (int byte_index = input_index; byte_index < input_index + name_length + 1; byte_index++)
                            {
                                input[byte_index] = EFRPCUtility.encryptByte(input[byte_index], shp);
                            }
                            input_index = input_index + name_length + 1;
                        }
                        else
                        {
                            // Without encryption the name bytes are copied as they are and the
                            // terminator is a plain 0.
                            input_index = input_index + name_length;
                            input[input_index++] = 0;   // terminate with a null
                        }
                        
                    } // end else
                    
                } // end for numSwatches
                
            } // end else buffer content is there
            
            // put buffer content in input buffer
            if (swatches == null)
            {
                input[input_index++] = 0;
            }
            else
            {
                // add array optional content flag to input buffer
                input[input_index++] = 16;
                
                for (int vindex = 0; vindex < (int) numSwatches; vindex++)
                { 
                    
                    if (swatches[vindex] == null)
                    {
                        input[input_index++] = 0;
                    }
                    else
                    {
                        // store element flag
                        if (trpc_version >= 2)
                        {
                            input[input_index++] = 16;
                        }
                        input_index = swatches[vindex].trpc_CLIENT_encode_struct_s_color_swatch_as_input(swatches[vindex], trpc_version, input, input_index, shp, encrypt);
                        
                    } // end else
                    
                } // end for numSwatches
                
            } // end else buffer content is there
            
            // The secure handle always goes last, after both arrays.
            EFRPCUtility.int32ToBuffer(input, input_index, spot_handle.secure_handle, trpc_version, shp, encrypt);
            input_index = input_index + 4;

            if (input_index != input_length)
                System.err.println("SPOT_renameSwatches: ERROR: input_index " + input_index + " != input_length " + input_length);
        
            {
                // make the RPC call; RPC_result receives its status
                int[] RPC_result = new int[1];
                RPC_result[0] = 0;
                
                if (progress_callback != 0)
                {
                    RPC_result[0] = -89; 
                    output = null;
                }

                // no socket connection
                if (spot_handle.server_handle.m_socket == null)
                {
                    RPC_result[0] = -88; 
                    output = null;
                }

                if (RPC_result[0] == 0)
                {
                    if (trpc_blocking_SPOT_renameSwatches_fingerprint == 1)
                    {
                        output = spot_handle.server_handle.m_socket.trpc_call(methodName, input, RPC_result, trpc_version, 1, 23, spot_handle.server_handle.timeout, 0, fish_id, "match", nbticket);
                    }
                    else
                    {
                        output = spot_handle.server_handle.m_socket.trpc_call(methodName, input, RPC_result, trpc_version, 1, 23, spot_handle.server_handle.timeout, 0, fish_id, fingerprint_comp, nbticket);
                    }
                }
                
                if (output != null)
                {
                    output_length = output.length;
                }
                else
                {
                    if (RPC_result[0] >= 0)
                        RPC_result[0] = -1030;      // could not get output 
                }
                
                if (RPC_result[0] < 0)
                    output_length = RPC_result[0];
                
                if (RPC_result[0] < 0)
                {
                }
                else
                {   // convert result to integer value
                
                    if (output_length >= 0)
                    {
                        result = EFRPCUtility.bufferToint32(output, output_index, trpc_version, shp, encrypt);
                        output_index = output_index + 4;
                        if (output_index != output_length)
                        {
                            System.err.println("SPOT_renameSwatches: ERROR: output_index " + output_index + " != output_length " + output_length);
                            result = -3;
                        }
                    } 
                }
            } 
        } // synchronize
        
        // return function result
        return result;
    } 

    /**
     * Lookup state, per instance, with the same value rules as for SPOT_deleteSwatches.
     */
    private int trpc_blocking_SPOT_renameSwatches_fingerprint = -1;            // fingerprint compare status
  
    // this inner class is used to implement nonblocking RPC for the method specified
    public static class trpc_nonblocking_SPOT_renameSwatches extends Thread    
    {
        HarmonySessionHandle spot_handle;
        s_color_swatch[] swatches;
        int swatches_is_null = 0;
        byte[][] newNames;
        int newNames_is_null = 0;
        long numSwatches;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyCOLORAPI obj; 

        public trpc_nonblocking_SPOT_renameSwatches(HarmonyCOLORAPI obj, HarmonySessionHandle spot_handle, 
          s_color_swatch[] swatches, byte[][] newNames, long numSwatches, 
          HarmonyNBTicket nbticket, int trpc_use_backwards) 
        {
            super("trpc_nonblocking_SPOT_renameSwatches_thread");
            this.obj = obj;
            this.swatches_is_null = 0;
            this.newNames_is_null = 0;
            this.spot_handle = spot_handle;
            this.swatches = swatches;//shallow copy
            this.newNames = newNames;//shallow copy
            this.numSwatches = numSwatches;
            this.nbticket = nbticket;//shallow copy
            this.trpc_use_backwards = trpc_use_backwards;
        }
        
        public void free()
        {
            spot_handle = null;
            swatches = null;
            newNames = null;
            nbticket = null;
        }
        public void run() 
        {
            int result = 0;
            if (trpc_use_backwards == 0)
            {
                result = obj.trpc_blocking_SPOT_renameSwatches(spot_handle, swatches, newNames, numSwatches, nbticket);
            }
            else
            {
                BridgeCOLORAPI rpc_bridge = new BridgeCOLORAPI();
                result = rpc_bridge.SPOT_renameSwatches(spot_handle, swatches, newNames, numSwatches, nbticket);
            }
            if (nbticket != null)
            {
                // The result reaches the ticket before free drops the arrays.
                nbticket.finished(result);
            }
            free();
        }    
    } 
    // end nonblocking RPC for SPOT_renameSwatches

    public int SPOT_renameSwatches(HarmonySessionHandle spot_handle, 
        s_color_swatch[] swatches, byte[][] newNames, long numSwatches, 
        HarmonyNBTicket nbticket) 
    {
        // Same dispatch as the other two calls. With nbticket null it returns the call's result;
        // otherwise 0 only means queued. spot_handle must not be null, and on the queued path
        // neither may its server_handle.
        int result = 0;
        int use_socket = 0;
        if ((spot_handle.server_handle != null) && (spot_handle.server_handle.backwards == true))
            use_socket = 1;

        int trpc_use_backwards = 0;

        if (trpc_use_backwards == 0)
        {
            if (nbticket == null)
            {
                // blocking
                if (use_socket != 0)
                {
                    BridgeCOLORAPI rpc_bridge = new BridgeCOLORAPI();	
                    result = rpc_bridge.SPOT_renameSwatches(spot_handle, swatches, newNames, numSwatches, nbticket);
                }
                else
                {
                    HarmonyNBTicket localticket = new HarmonyNBTicket();
                    trpc_nonblocking_SPOT_renameSwatches nb_caller = new trpc_nonblocking_SPOT_renameSwatches(this, spot_handle, swatches, newNames, numSwatches, localticket, use_socket);
                    nb_caller.start();
                    localticket.block();   // this makes it blocking rpc
                    localticket.cancel(); //release this resource
                    spot_handle = null; //clean up; clear the handle
                    
                    double returnVal[] = new double[1];
                    int returnLen[] = new int[1];
                    int resReturn[] = new int[1];                
                    localticket.check_progress(returnVal, returnLen, resReturn);
                    localticket = null;
                    result = resReturn[0];
                }
            }
            else
            {   // non-blocking
                result = 0;    // everything queued up ok
                nbticket.server_handle = spot_handle.server_handle;
                trpc_nonblocking_SPOT_renameSwatches thr = new trpc_nonblocking_SPOT_renameSwatches(this, spot_handle, swatches, newNames, numSwatches, nbticket, use_socket);
                spot_handle.server_handle.addFunction(thr);
                thr = null;    // let gc 

            }
        }

        return result; 
    }

}
