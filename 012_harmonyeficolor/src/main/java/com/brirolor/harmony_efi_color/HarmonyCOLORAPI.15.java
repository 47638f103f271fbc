package com.brirolor.harmony_efi_color;

import com.brirolor.harmony_bridge.BridgeCOLORAPI;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyCOLORAPI {
    
    /**
     * Worker thread for one ICCM_fromDataset call. It is run either directly by the synchronous
     * wrapper or through the server handle's function queue.
     */
    public static class trpc_nonblocking_ICCM_fromDataset extends Thread
    {
        private final HarmonyCOLORAPI owner;
        HarmonySessionHandle icc_handle;
        s_color_dataset pdataset;
        int pdataset_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        public trpc_nonblocking_ICCM_fromDataset(HarmonyCOLORAPI owner, HarmonySessionHandle a_icc_handle, s_color_dataset a_pdataset, HarmonyNBTicket nbticket, int trpc_use_backwards)
        {
            super("trpc_nonblocking_ICCM_fromDataset_thread");
            this.owner = owner;
            pdataset_is_null = 0;
            icc_handle = a_icc_handle;
            pdataset = a_pdataset;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
        
        /**
         * Clears references once the result is delivered, so a thread kept in a queue holds no
         * handle, dataset or ticket.
         */
        public void free()
        {
            icc_handle = null;
            pdataset = null;
            nbticket = null;
        }
        
        public void run()
        {
            int result = 0;
            // The flag only decides the transport. In both paths, a non-null ticket is marked
            // finished with the result before the references are dropped.
            if(trpc_use_backwards==0)
            {
                result = owner.trpc_blocking_ICCM_fromDataset(icc_handle, pdataset, nbticket);
            }
            else
            {
            	BridgeCOLORAPI BRIDGE = new BridgeCOLORAPI();
				result = BRIDGE.ICCM_fromDataset(icc_handle, pdataset,nbticket);
            }
            if(nbticket!=null)
                nbticket.finished(result);
            // References are dropped only after the ticket has been told the result, so the
            // caller's ticket always sees finished.
            free();
        }
        

    }

    /**
     * Calls ICCM_fromDataset, through the bridge in backwards mode, otherwise on a worker thread.
     * With a ticket the call is queued on the server handle and 0 is returned.
     * @param icc_handle Server API Handle, handle for client communication
     * @param pdataset ICC profile dataset.
     * @param nbticket ticket of a non-blocking call, or null
     * @return the result of the call, 0 when it was queued
     */
    public int ICCM_fromDataset(HarmonySessionHandle icc_handle, s_color_dataset pdataset, HarmonyNBTicket nbticket)
    {
        // return value of function
        int result = 0;
        int trpc_use_backwards = 0;
        boolean early_fail = false;
        boolean early_complete = false;

        // choose between backwards compatibility mode or
        // current mode
        if(icc_handle.server_handle!=null && icc_handle.server_handle.backwards)
            trpc_use_backwards = 1;

        if(!early_fail && !early_complete)
        {
            if(nbticket==null)
            {
                if(trpc_use_backwards != 0)
                {
                	BridgeCOLORAPI BRIDGE = new BridgeCOLORAPI();
                    result = BRIDGE.ICCM_fromDataset(icc_handle, pdataset, nbticket);
                }else
                {
                    // The synchronous path still runs the call on a worker thread with a private
                    // ticket. It blocks until the worker reports finished, then reads the result
                    // back out of the ticket. The worker always gets trpc_use_backwards 0 here,
                    // because the bridge case is handled just above.
                    HarmonyNBTicket new_nbticket = new HarmonyNBTicket();
                    Thread trpc_nonblocking_ICCM_fromDataset_thread = new trpc_nonblocking_ICCM_fromDataset(this, icc_handle, pdataset, new_nbticket, trpc_use_backwards);
                    trpc_nonblocking_ICCM_fromDataset_thread.start();
                    new_nbticket.block();
                    new_nbticket.cancel();
                    trpc_nonblocking_ICCM_fromDataset_thread = null;
                    double interval[] = new double[1];
                    int status[] = new int[1];
                    int innerresult[] = new int[1];
                    new_nbticket.check_progress(interval, status, innerresult);
                    new_nbticket = null;
                    result = innerresult[0];
                    
                }
            }else
            {
                result = 0;
                // The ticket is bound to the server handle before queuing. The worker later
                // reports its result through nbticket.finished, and this method returns 0 straight
                // away.
                nbticket.server_handle = icc_handle.server_handle;
                trpc_nonblocking_ICCM_fromDataset trpc_nonblocking_ICCM_fromDataset_thread = new trpc_nonblocking_ICCM_fromDataset(this, icc_handle, pdataset, nbticket, trpc_use_backwards);
                // The worker is handed to the server handle rather than started here. When
                // backwards mode is on, its run method goes through the bridge.
                icc_handle.server_handle.addFunction(trpc_nonblocking_ICCM_fromDataset_thread);
            }
        }
        return result;
    }

    /**
     * This function calls ICCM_getMD5Sum on the server.
     *
     * @param icc_handle handle for client communication
     * @param md5sum receives the 16 bytes of the MD5 sum
     * @param nbticket ticket of a non-blocking call, or null
     * @return an int representing the return value of the function
     */
    public int trpc_blocking_ICCM_getMD5Sum(HarmonySessionHandle icc_handle, short md5sum[], HarmonyNBTicket nbticket)
    {
        int data_size = 0;
        int data_iterator = 0;
        int buffer_size_return = 0;
        int buffer_iterator_return = 0;
        byte buffer[] = null;
        byte buffer_return[] = null;
        int return_val = 0;
        boolean early_exit = false;
        HarmonyServerHandle s_handle = icc_handle.server_handle;
        final String prototype_md5sum = "ea7bafeb240eb12ae67ea85e90d15d9c";
        final String prototype_client_md5sum = "1a1dbfd98941817f84d550c3531d8c87";
        
        // The lookup result is cached per instance: -1 means not looked up yet, 0 makes every
        // later call return -99 without sending, -2 is reset to -1 so the next call looks up
        // again, and 1 makes the call send "match" instead of the client prototype string.
        if (trpc_blocking_ICCM_getMD5Sum_fingerprint == -1) {
        	trpc_blocking_ICCM_getMD5Sum_fingerprint = icc_handle.server_handle.trpc_client_fingerprint_lookup(prototype_md5sum, prototype_client_md5sum);
        }
        if(trpc_blocking_ICCM_getMD5Sum_fingerprint == 0) return -99;
        if(trpc_blocking_ICCM_getMD5Sum_fingerprint == -2) trpc_blocking_ICCM_getMD5Sum_fingerprint = -1;
        
        if(icc_handle==null || icc_handle.server_handle==null)
            return return_val;
        // The fish counter is read and the call made while holding the server handle's mutex, so
        // no other call synchronized on it can run between the two.
        synchronized(s_handle.fish_state_mutex)
        {
        	long fish_counter = EFRPCUtility.getFishCounter(s_handle);
	        int protocol_version = icc_handle.server_handle.trpc_version;
	    	int encrypt = icc_handle.server_handle.encrypt;
	    	boolean zero_terminator = icc_handle.server_handle.zero_terminator;
	    
	        // The request holds only the 4-byte secure handle.
	        data_size += 4;
	        if(data_size > 0)
	            buffer = new byte[data_size];

	        EFRPCUtility.int32ToBuffer(buffer, data_iterator, icc_handle.secure_handle, protocol_version, s_handle, encrypt);
	        data_iterator += 4;
	        // A size mismatch is only logged. The request is still sent.
	        if(data_iterator != data_size)
	        {
	            System.err.println("ICCM_getMD5Sum: ERROR: input_index "+data_iterator+" != input_length "+data_size);
	        }
	        int int_dummy[] = new int[1];
	        int_dummy[0] = 0;
	        if(early_exit)
	        {
	            int_dummy[0] = -89;
	            buffer_return = null;
	        }
	        // With no socket, nothing is sent and the call ends with -88.
	        if(icc_handle.server_handle.m_socket==null)
	        {
	            int_dummy[0] = -88;
	            buffer_return = null;
	        }
	        if(int_dummy[0]==0)
	        {
                if(trpc_blocking_ICCM_getMD5Sum_fingerprint == 1) {
                	buffer_return = icc_handle.server_handle.m_socket.trpc_call("ICCM_getMD5Sum", buffer, int_dummy, protocol_version, 1, 23, icc_handle.server_handle.timeout, 0, fish_counter, "match", nbticket);
                } else {
                	buffer_return = icc_handle.server_handle.m_socket.trpc_call("ICCM_getMD5Sum", buffer, int_dummy, protocol_version, 1, 23, icc_handle.server_handle.timeout, 0, fish_counter, "1a1dbfd98941817f84d550c3531d8c87", nbticket);
                }
        	}
	        if(buffer_return != null)
	            buffer_size_return = buffer_return.length;
	        else
	        {
	            // NULL pointer, check if an error code has been given
	            if(int_dummy[0]>=0) int_dummy[0] = -1030;
	        }
	        
	        // A negative code from the call, or the -1030, -89 or -88 set above, is carried as a
	        // negative size, which skips all reply decoding below.
	        if(int_dummy[0] < 0) buffer_size_return = int_dummy[0]; // return as un-marshalled error code
	
	        if(buffer_size_return>=0)
	        {
	            return_val = EFRPCUtility.bufferToint32(buffer_return, buffer_iterator_return, protocol_version, s_handle, encrypt);
	            buffer_iterator_return += 4;
	    
	            // The reply is a 4-byte result followed by exactly 16 sum bytes, so a valid reply
	            // is 20 bytes long. The cast to short sign-extends, so a byte such as 0xF0 arrives
	            // as -16, not 240.
	            for(int i = 0; i<16; i++)
	            {
	                // Bytes are decrypted one by one only when the protocol version is 10 or
	                // higher and encrypt is 1. Otherwise they are copied as received.
	                if(protocol_version<10 || encrypt != 1)
	                {
	                    md5sum[i] = (short)buffer_return[buffer_iterator_return];
	                }else
	                {
	                    md5sum[i] = (short)EFRPCUtility.decryptByte(buffer_return[buffer_iterator_return], s_handle);
	                }
	                buffer_iterator_return++;
	            }
	    
	            // Any surplus or shortfall in the reply overrides the server's result with -3,
	            // even though md5sum has already been filled.
	            if(buffer_iterator_return != buffer_size_return)
	            {
	                System.err.println("ICCM_getMD5Sum: ERROR: output_index "+buffer_iterator_return+" != output_length "+buffer_size_return);
	                return_val = -3;
	            }
	        }
        }
        return return_val;
    }	
    
    /**
     * Fingerprint cache for ICCM_getMD5Sum. It starts at -1, meaning not looked up yet.
     */
    private int trpc_blocking_ICCM_getMD5Sum_fingerprint = -1;

    /**
     * Worker thread for one ICCM_getMD5Sum call. The caller's md5sum array is written in place, so
     * it holds the sum once the ticket is finished.
     */
    public static class trpc_nonblocking_ICCM_getMD5Sum extends Thread
    {
        private final HarmonyCOLORAPI owner;
        HarmonySessionHandle icc_handle;
        short md5sum[];
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        public trpc_nonblocking_ICCM_getMD5Sum(HarmonyCOLORAPI owner, HarmonySessionHandle a_icc_handle, short a_md5sum[], HarmonyNBTicket nbticket, int trpc_use_backwards)
        {
            super("trpc_nonblocking_ICCM_getMD5Sum_thread");
            this.owner = owner;
            icc_handle = a_icc_handle;
            md5sum = a_md5sum;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
        
        /**
         * md5sum is kept so the caller's array stays the one that was filled.
         */
        public void free()
        {
            icc_handle = null;
            nbticket = null;
        }
        
        public void run()
        {
            int result = 0;
            if(trpc_use_backwards==0)
            {
                result = owner.trpc_blocking_ICCM_getMD5Sum(icc_handle, md5sum, nbticket);
            }
            else
            {
            	BridgeCOLORAPI BRIDGE = new BridgeCOLORAPI();
				result = BRIDGE.ICCM_getMD5Sum(icc_handle, md5sum,nbticket);
            }
            if(nbticket!=null)
                nbticket.finished(result);
            free();
        }
        

    }

    /**
     * Fills the MD5 sum into the md5sum parameter.
     * @param icc_handle Server API Handle, handle for client communication
     * @param md5sum receives the 16 bytes of the MD5 sum
     * @param nbticket ticket of a non-blocking call, or null
     * @return the result of the call, 0 when it was queued
     */
    public int ICCM_getMD5Sum(HarmonySessionHandle icc_handle, short md5sum[], HarmonyNBTicket nbticket)
    {
        // return value of function
        int result = 0;
        int trpc_use_backwards = 0;
        boolean early_fail = false;
        boolean early_complete = false;

        // choose between backwards compatibility mode or
        // current mode
        if(icc_handle.server_handle!=null && icc_handle.server_handle.backwards)
            trpc_use_backwards = 1;

        // In backwards mode without a ticket, the bridge call runs on the calling thread and no
        // worker is created.
        if(!early_fail && !early_complete)
        {
            if(nbticket==null)
            {
                if(trpc_use_backwards != 0)
                {
                	BridgeCOLORAPI BRIDGE = new BridgeCOLORAPI();
                    result = BRIDGE.ICCM_getMD5Sum(icc_handle, md5sum, nbticket);
                }else
                {
                    HarmonyNBTicket new_nbticket = new HarmonyNBTicket();
                    Thread trpc_nonblocking_ICCM_getMD5Sum_thread = new trpc_nonblocking_ICCM_getMD5Sum(this, icc_handle, md5sum, new_nbticket, trpc_use_backwards);
                    trpc_nonblocking_ICCM_getMD5Sum_thread.start();
                    new_nbticket.block();
                    new_nbticket.cancel();
                    trpc_nonblocking_ICCM_getMD5Sum_thread = null;
                    double interval[] = new double[1];
                    int status[] = new int[1];
                    int innerresult[] = new int[1];
                    new_nbticket.check_progress(interval, status, innerresult);
                    new_nbticket = null;
                    result = innerresult[0];
                    
                }
            }else
            {
                result = 0;
                nbticket.server_handle = icc_handle.server_handle;
                trpc_nonblocking_ICCM_getMD5Sum trpc_nonblocking_ICCM_getMD5Sum_thread = new trpc_nonblocking_ICCM_getMD5Sum(this, icc_handle, md5sum, nbticket, trpc_use_backwards);
                icc_handle.server_handle.addFunction(trpc_nonblocking_ICCM_getMD5Sum_thread);
            }
        }
        return result;
    }

    /**
     * This function calls ICCM_closeProfile on the server.
     *
     * @param icc_handle handle for client communication, its secure handle is updated from the reply
     * @param profile_id receives the profile ID in its first element, may be null
     * @param nbticket ticket of a non-blocking call, or null
     * @return an int representing the return value of the function
     */
    public int trpc_blocking_ICCM_closeProfile(HarmonySessionHandle icc_handle, byte profile_id[][], HarmonyNBTicket nbticket)
    {
        int data_size = 0;
        int data_iterator = 0;
        int buffer_size_return = 0;
        int buffer_iterator_return = 0;
        byte buffer[] = null;
        byte buffer_return[] = null;
        int return_val = 0;
        boolean early_exit = false;
        HarmonyServerHandle s_handle = icc_handle.server_handle;
        final String prototype_md5sum = "6ed94e6e44ffc6687522b2e83ca3dfcf";
        final String prototype_client_md5sum = "271f4a28dd1fddb8f2a8e4c609ff6ab3";
        
        if (trpc_blocking_ICCM_closeProfile_fingerprint == -1) {
        	trpc_blocking_ICCM_closeProfile_fingerprint = icc_handle.server_handle.trpc_client_fingerprint_lookup(prototype_md5sum, prototype_client_md5sum);
        }
        if(trpc_blocking_ICCM_closeProfile_fingerprint == 0) return -99;
        if(trpc_blocking_ICCM_closeProfile_fingerprint == -2) trpc_blocking_ICCM_closeProfile_fingerprint = -1;
        
        if(icc_handle==null || icc_handle.server_handle==null)
            return return_val;
        synchronized(s_handle.fish_state_mutex)
        {
        	long fish_counter = EFRPCUtility.getFishCounter(s_handle);
	        int protocol_version = icc_handle.server_handle.trpc_version;
	    	int encrypt = icc_handle.server_handle.encrypt;
	    	boolean zero_terminator = icc_handle.server_handle.zero_terminator;
	    
	        // The request is 6 bytes: a presence marker for profile_id, a marker for the handle,
	        // and the 4-byte secure handle. Marker 0 means absent and 16 means present.
	        data_size++;
	        if(icc_handle!=null)
	        {
	            data_size += 4;
	        }
	        data_size++;
	        if(data_size > 0)
	            buffer = new byte[data_size];

	        // This marker tells the server whether the caller wants the profile ID returned. No ID
	        // bytes are sent.
	        if(profile_id==null)
	        {
	            buffer[data_iterator++] = 0;
	        }else
	        {
	            buffer[data_iterator++] = 16;
	        }
	        if(icc_handle==null)
	            early_exit = true;
	        if(icc_handle==null)
	        {
	            buffer[data_iterator++] = 0;
	        }else
	        {
	            buffer[data_iterator++] = 16;
	            EFRPCUtility.int32ToBuffer(buffer, data_iterator, icc_handle.secure_handle, protocol_version, s_handle, encrypt);
	            data_iterator += 4;
	        }
	        if(data_iterator != data_size)
	        {
	            System.err.println("ICCM_closeProfile: ERROR: input_index "+data_iterator+" != input_length "+data_size);
	        }
	        int int_dummy[] = new int[1];
	        int_dummy[0] = 0;
	        if(early_exit)
	        {
	            int_dummy[0] = -89;
	            buffer_return = null;
	        }
	        if(icc_handle.server_handle.m_socket==null)
	        {
	            int_dummy[0] = -88;
	            buffer_return = null;
	        }
	        if(int_dummy[0]==0)
	        {
                if(trpc_blocking_ICCM_closeProfile_fingerprint == 1) {
                	buffer_return = icc_handle.server_handle.m_socket.trpc_call("ICCM_closeProfile", buffer, int_dummy, protocol_version, 1, 23, icc_handle.server_handle.timeout, 0, fish_counter, "match", nbticket);
                } else {
                	buffer_return = icc_handle.server_handle.m_socket.trpc_call("ICCM_closeProfile", buffer, int_dummy, protocol_version, 1, 23, icc_handle.server_handle.timeout, 0, fish_counter, "271f4a28dd1fddb8f2a8e4c609ff6ab3", nbticket);
                }
        	}
	        if(buffer_return != null)
	            buffer_size_return = buffer_return.length;
	        else
	        {
	            // NULL pointer, check if an error code has been given
	            if(int_dummy[0]>=0) int_dummy[0] = -1030;
	        }
	        
	        if(int_dummy[0] < 0) buffer_size_return = int_dummy[0]; // return as un-marshalled error code
	
	        if(icc_handle!=null)
	        {
	            icc_handle.server_handle = icc_handle.server_handle;
	        }
	        if(buffer_size_return>=0)
	        {
	            return_val = EFRPCUtility.bufferToint32(buffer_return, buffer_iterator_return, protocol_version, s_handle, encrypt);
	            buffer_iterator_return += 4;
	    
	    		// The reply layout after the 4-byte result is: a marker byte, an optional string
	    		// whose consumed length is reported by bufferToString, then a marker byte and an
	    		// optional 4-byte secure handle.
	    		if(profile_id!=null)
	    		{
	    			// A 0 marker stores null in profile_id[0]. Otherwise the decoded string
	    			// replaces whatever was there.
	    			if(buffer_return[buffer_iterator_return++]==0)
	    			{
	    				profile_id[0] = null;
	    			}else
	    			{
	    				int len_profile_id[] = new int[1];
	    				profile_id[0] = EFRPCUtility.bufferToString(buffer_return, buffer_iterator_return, zero_terminator, protocol_version, s_handle, len_profile_id, encrypt);
	    				buffer_iterator_return += len_profile_id[0];
	    			}
	    		}else
	    		{
	    			if(buffer_return[buffer_iterator_return++]!=0)
	    			{
	    				int len_profile_id[] = new int[1];
	    				buffer_iterator_return += len_profile_id[0];
	    			}
	    		}
	    		if(buffer_return[buffer_iterator_return++]==0)
	    		{
	    		    icc_handle = null;
	    		}else
	    		{
					// The server's new secure handle is written back into the caller's session
					// handle, so later calls on it send the updated value.
					icc_handle.secure_handle = EFRPCUtility.bufferToint32(buffer_return, buffer_iterator_return, protocol_version, s_handle, encrypt);
					buffer_iterator_return += 4;
	    		}
	    
	            if(buffer_iterator_return != buffer_size_return)
	            {
	                System.err.println("ICCM_closeProfile: ERROR: output_index "+buffer_iterator_return+" != output_length "+buffer_size_return);
	                return_val = -3;
	            }
	        }
        }
        return return_val;
    }	
    
    /**
     * Fingerprint cache for ICCM_closeProfile. It starts at -1, meaning not looked up yet.
     */
    private int trpc_blocking_ICCM_closeProfile_fingerprint = -1;

    /**
     * Worker thread for one ICCM_closeProfile call. It shares the caller's profile_id array, and
     * the server's reply is written into element 0.
     */
    public static class trpc_nonblocking_ICCM_closeProfile extends Thread
    {
        private final HarmonyCOLORAPI owner;
        HarmonySessionHandle icc_handle;
        int icc_handle_is_null;
        byte profile_id[][];
        int profile_id_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        public trpc_nonblocking_ICCM_closeProfile(HarmonyCOLORAPI owner, HarmonySessionHandle a_icc_handle, byte a_profile_id[][], HarmonyNBTicket nbticket, int trpc_use_backwards)
        {
            super("trpc_nonblocking_ICCM_closeProfile_thread");
            this.owner = owner;
            icc_handle_is_null = 0;
            profile_id_is_null = 0;
            icc_handle = a_icc_handle;
            profile_id = a_profile_id;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
        
        public void free()
        {
            icc_handle = null;
            profile_id = null;
            nbticket = null;
        }
        
        public void run()
        {
            int result = 0;
            if(trpc_use_backwards==0)
            {
                result = owner.trpc_blocking_ICCM_closeProfile(icc_handle, profile_id, nbticket);
            }
            else
            {
            	BridgeCOLORAPI BRIDGE = new BridgeCOLORAPI();
				result = BRIDGE.ICCM_closeProfile(icc_handle, profile_id,nbticket);
            }
            if(nbticket!=null)
                nbticket.finished(result);
            free();
        }
        

    }

    /**
     * Close an ICC profile.
     * @param icc_handle Server API Handle, handle for client communication
     * @param profile_id receives the profile ID in its first element, may be null
     * @param nbticket ticket of a non-blocking call, or null
     * @return the result of the call, 0 when it was queued
     */
    public int ICCM_closeProfile(HarmonySessionHandle icc_handle, byte profile_id[][], HarmonyNBTicket nbticket)
    {
        // return value of function
        int result = 0;
        int trpc_use_backwards = 0;
        boolean early_fail = false;
        boolean early_complete = false;

        // choose between backwards compatibility mode or
        // current mode
        if(icc_handle.server_handle!=null && icc_handle.server_handle.backwards)
            trpc_use_backwards = 1;

        if(!early_fail && !early_complete)
        {
            if(nbticket==null)
            {
                if(trpc_use_backwards != 0)
                {
                	BridgeCOLORAPI BRIDGE = new BridgeCOLORAPI();
                    result = BRIDGE.ICCM_closeProfile(icc_handle, profile_id, nbticket);
                }else
                {
                    HarmonyNBTicket new_nbticket = new HarmonyNBTicket();
                    Thread trpc_nonblocking_ICCM_closeProfile_thread = new trpc_nonblocking_ICCM_closeProfile(this, icc_handle, profile_id, new_nbticket, trpc_use_backwards);
                    trpc_nonblocking_ICCM_closeProfile_thread.start();
                    new_nbticket.block();
                    new_nbticket.cancel();
                    trpc_nonblocking_ICCM_closeProfile_thread = null;
                    double interval[] = new double[1];
                    int status[] = new int[1];
                    int innerresult[] = new int[1];
                    new_nbticket.check_progress(interval, status, innerresult);
                    new_nbticket = null;
                    result = innerresult[0];
                    
                }
            }else
            {
                result = 0;
                nbticket.server_handle = icc_handle.server_handle;
                trpc_nonblocking_ICCM_closeProfile trpc_nonblocking_ICCM_closeProfile_thread = new trpc_nonblocking_ICCM_closeProfile(this, icc_handle, profile_id, nbticket, trpc_use_backwards);
                icc_handle.server_handle.addFunction(trpc_nonblocking_ICCM_closeProfile_thread);
            }
        }
        return result;
    }

    /**
     * This function calls ICCM_deleteProfile on the server.
     *
     * @param icc_handle handle for client communication
     * @param password zero-terminated byte string, may be null
     * @param nbticket ticket of a non-blocking call, or null
     * @return an int representing the return value of the function
     */
    public int trpc_blocking_ICCM_deleteProfile(HarmonySessionHandle icc_handle, byte password[], HarmonyNBTicket nbticket)
    {
        int data_size = 0;
        int data_iterator = 0;
        int buffer_size_return = 0;
        int buffer_iterator_return = 0;
        byte buffer[] = null;
        byte buffer_return[] = null;
        int return_val = 0;
        boolean early_exit = false;
        HarmonyServerHandle s_handle = icc_handle.server_handle;
        final String prototype_md5sum = "bf75ff7e5e0de327e95e6d37dfa5af31";
        final String prototype_client_md5sum = "a44fe311522bb4b0f932c7628c2a259f";
        
        // Same fingerprint cache rules as the other calls, kept in a separate field per remote
        // function.
        if (trpc_blocking_ICCM_deleteProfile_fingerprint == -1) {
        	trpc_blocking_ICCM_deleteProfile_fingerprint = icc_handle.server_handle.trpc_client_fingerprint_lookup(prototype_md5sum, prototype_client_md5sum);
        }
        if(trpc_blocking_ICCM_deleteProfile_fingerprint == 0) return -99;
        if(trpc_blocking_ICCM_deleteProfile_fingerprint == -2) trpc_blocking_ICCM_deleteProfile_fingerprint = -1;
        
        if(icc_handle==null || icc_handle.server_handle==null)
            return return_val;
        synchronized(s_handle.fish_state_mutex)
        {
        	long fish_counter = EFRPCUtility.getFishCounter(s_handle);
	        int protocol_version = icc_handle.server_handle.trpc_version;
	    	int encrypt = icc_handle.server_handle.encrypt;
	    	boolean zero_terminator = icc_handle.server_handle.zero_terminator;
	    
	        // The request size is 4 for the secure handle, 1 for the password marker, and, when a
	        // password is given, its length up to the first zero byte plus 1 for the terminator. A
	        // 5-byte password gives 4 + 1 + 5 + 1 = 11.
	        data_size += 4;
	        data_size++;
	        if(password!=null)
	        {
	            data_size += EFRPCUtility.bytestrlen(password);
	            data_size++;
	        }
	        if(data_size > 0)
	            buffer = new byte[data_size];

	        // The request order is the password marker, then the password bytes with a terminator,
	        // then the secure handle. The reply decoding on the server side depends on this order.
	        if(password==null)
	        {
	            buffer[data_iterator++] = 0;
	        }else
	        {
	            buffer[data_iterator++] = 16;
	            int tmp_buffer_size = EFRPCUtility.bytestrlen(password);
	            // Only the bytes before the first zero are copied, so anything after an embedded
	            // zero in password is never sent.
	            System.arraycopy(password, 0, buffer, data_iterator, tmp_buffer_size);
	            if(protocol_version<10 || encrypt != 1)
	            {
	                buffer[data_iterator+tmp_buffer_size] = 0;
	                data_iterator += tmp_buffer_size;
	                data_iterator++;
	            }else
	            {
	                buffer[data_iterator+tmp_buffer_size] = 0;
	                // The loop runs to tmp_buffer_size + 1, so the terminating zero is encrypted
	                // along with the password bytes.
	                for(int buffer_it = data_iterator; buffer_it < data_iterator+tmp_buffer_size+1; buffer_it++)
	                {
	                    buffer[buffer_it] = EFRPCUtility.encryptByte(buffer[buffer_it], s_handle);
	                }
	                data_iterator += tmp_buffer_size+1;
	            }
	        }
	        EFRPCUtility.int32ToBuffer(buffer, data_iterator, icc_handle.secure_handle, protocol_version, s_handle, encrypt);
	        data_iterator += 4;
	        if(data_iterator != data_size)
	        {
	            System.err.println("ICCM_deleteProfile: ERROR: input_index "+data_iterator+" != input_length "+data_size);
	        }
	        int int_dummy[] = new int[1];
	        int_dummy[0] = 0;
	        if(early_exit)
	        {
	            int_dummy[0] = -89;
	            buffer_return = null;
	        }
	        if(icc_handle.server_handle.m_socket==null)
	        {
	            int_dummy[0] = -88;
	            buffer_return = null;
	        }
	        if(int_dummy[0]==0)
	        {
                if(trpc_blocking_ICCM_deleteProfile_fingerprint == 1) {
                	buffer_return = icc_handle.server_handle.m_socket.trpc_call("ICCM_deleteProfile", buffer, int_dummy, protocol_version, 1, 23, icc_handle.server_handle.timeout, 0, fish_counter, "match", nbticket);
                } else {
                	buffer_return = icc_handle.server_handle.m_socket.trpc_call("ICCM_deleteProfile", buffer, int_dummy, protocol_version, 1, 23, icc_handle.server_handle.timeout, 0, fish_counter, "a44fe311522bb4b0f932c7628c2a259f", nbticket);
                }
        	}
	        if(buffer_return != null)
	            buffer_size_return = buffer_return.length;
	        else
	        {
	            // NULL pointer, check if an error code has been given
	            if(int_dummy[0]>=0) int_dummy[0] = -1030;
	        }
	        
	        if(int_dummy[0] < 0) buffer_size_return = int_dummy[0]; // return as un-marshalled error code
	
	        if(buffer_size_return>=0)
	        {
	            // The reply carries only the 4-byte result. Any other length turns the result into
	            // -3.
	            return_val = EFRPCUtility.bufferToint32(buffer_return, buffer_iterator_return, protocol_version, s_handle, encrypt);
	            buffer_iterator_return += 4;
	    
	            if(buffer_iterator_return != buffer_size_return)
	            {
	                System.err.println("ICCM_deleteProfile: ERROR: output_index "+buffer_iterator_return+" != output_length "+buffer_size_return);
	                return_val = -3;
	            }
	        }
        }
        return return_val;
    }	
    
    /**
     * Fingerprint cache for ICCM_deleteProfile. It starts at -1, meaning not looked up yet.
     */
    private int trpc_blocking_ICCM_deleteProfile_fingerprint = -1;

}
