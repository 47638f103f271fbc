package com.brirolor.harmony_scan;

import com.brirolor.harmony_bridge.BridgeSCAN;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client stubs for the SCAN saved-attribute calls. Each call has a blocking form that encodes the
 * request and decodes the reply, a worker thread that runs it, and a public wrapper that either
 * waits for the result or hands the work to the server handle's queue.
 */
public class HarmonySCAN {
    /**
     * Returns the server's result code, or a negative local code: -12 if there is no server handle
     * or socket, -99 if the fingerprint lookup returns 0, and -3 if the reply length does not
     * match what was decoded.
     */
    public int trpc_blocking_SCAN_deleteSavedAttributesEx(HarmonySessionHandle handle, byte mailbox[], byte password[], int category, byte aliasname[], HarmonyNBTicket nbticket)
    {
        int output_index = 0;
        int input_index = 0;
        int rv = 0;
        int trpc_file_version = 16;
        byte output_buf[] = null;
        int output_length = 0;
        int input_length = 0;
        byte[] input_buf = null;
        int status[];
		status = new int[1];
	
		int trpc_use_nonblocking = 1;
		int trpc_use_cancel = 0;
        String fp_key = "520452c1d221fe4b5b4fb5af4359b3c1";
	String fp_hash = "be221151ebd6c50818d07ae1ee7633cb";
        if (handle.server_handle == null) return -12;

        // The cached fingerprint is -1 until it has been looked up. A result of -2 is reset to -1
        // so the next call looks it up again, while this call goes on and sends fp_hash.
        if(trpc_blocking_SCAN_deleteSavedAttributesEx_fingerprint == -1)
            trpc_blocking_SCAN_deleteSavedAttributesEx_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(fp_key, fp_hash);
        if (trpc_blocking_SCAN_deleteSavedAttributesEx_fingerprint == 0) return -99;
        if (trpc_blocking_SCAN_deleteSavedAttributesEx_fingerprint == -2)
            trpc_blocking_SCAN_deleteSavedAttributesEx_fingerprint = -1;
        // Everything from reading the counter to decoding the reply holds fish_state_mutex, so the
        // counter, version and encrypt flag used for the request are the ones the reply is decoded
        // with.
        synchronized (handle.server_handle.fish_state_mutex ) {
            long fishCounter = EFRPCUtility.getFishCounter(handle.server_handle);
			int trpc_version = handle.server_handle.trpc_version;
			int trpc_encrypt = handle.server_handle.encrypt;
			boolean trpc_zero_terminator = handle.server_handle.zero_terminator;
			// Sizes are summed in a different order from the writes below; only the total has to
			// match. Example: mailbox "ab", null password, aliasname "xyz" gives 4+(1+3)+1+4+(1+4)
			// = 18 bytes.
			input_length +=
				4;	/* category */
	    	input_length++; // space for presence byte
            if (mailbox != null)
	 			input_length += EFRPCUtility.bytestrlen(mailbox)+1;	/* String mailbox */
 	    	input_length++; // space for presence byte
            if (password != null)
	 			input_length += EFRPCUtility.bytestrlen(password)+1;	/* String password */
			input_length +=
				4;	/* secure_handle */
	    	input_length++; // space for presence byte
            if (aliasname != null)
	 			input_length += EFRPCUtility.bytestrlen(aliasname)+1;	/* String aliasname */
            // The fixed parts alone add up to 11 bytes, so the buffer is always allocated.
            if (input_length > 0) input_buf = new byte[input_length];

            // Wire order is aliasname, category, password, mailbox, secure_handle, and the server
            // reads it in this order. A string is a presence byte (0 for null, otherwise
            // trpc_file_version) followed by its bytes and a zero terminator.
            if (aliasname == null)
			{
            	input_buf[input_index++] = (byte)0;
			}
			else
			{
				input_buf[input_index++] = (byte)trpc_file_version;
				int tempLen = EFRPCUtility.bytestrlen(aliasname);
				System.arraycopy(aliasname,0,input_buf,input_index,tempLen);
				// When encrypting, the terminator is written first so it is encrypted with the
				// text. Both branches advance past tempLen+1 bytes. Below version 10 nothing is
				// encrypted.
				if (trpc_version >= 10) {
					if (trpc_encrypt == 1) {
						input_buf[input_index + tempLen] = '\0';
						for (int i=input_index;i<input_index + tempLen + 1;i++)
							input_buf[i] = EFRPCUtility.encryptByte(input_buf[i], handle.server_handle);
						input_index += tempLen + 1;
						}
					else {
						input_index += tempLen;
						input_buf[input_index++] = '\0';
						}
					}
				else {
					input_index += tempLen;
					input_buf[input_index++] = '\0';
					}
			}
            EFRPCUtility.int32ToBuffer(input_buf, input_index, category, trpc_version, handle.server_handle, trpc_encrypt);
			input_index +=
				4;
            if (password == null)
			{
            	input_buf[input_index++] = (byte)0;
			}
			else
			{
				input_buf[input_index++] = (byte)trpc_file_version;
				int tempLen = EFRPCUtility.bytestrlen(password);
				System.arraycopy(password,0,input_buf,input_index,tempLen);
                // From version 12 on, the password and mailbox are always encrypted whatever the
                // server's encrypt flag is, while aliasname still follows the flag.
                int encflag = trpc_encrypt;
                if(trpc_version >= 12) encflag = 1;
				if (trpc_version >= 10) {
					if (encflag == 1) {
						input_buf[input_index + tempLen] = '\0';
						for (int i=input_index;i<input_index + tempLen + 1;i++)
							input_buf[i] = EFRPCUtility.encryptByte(input_buf[i], handle.server_handle);
						input_index += tempLen + 1;
						}
					else {
						input_index += tempLen;
						input_buf[input_index++] = '\0';
						}
					}
				else {
					input_index += tempLen;
					input_buf[input_index++] = '\0';
					}
			}
            if (mailbox == null)
			{
            	input_buf[input_index++] = (byte)0;
			}
			else
			{
				input_buf[input_index++] = (byte)trpc_file_version;
				int tempLen = EFRPCUtility.bytestrlen(mailbox);
				System.arraycopy(mailbox,0,input_buf,input_index,tempLen);
                int encflag = trpc_encrypt;
                if(trpc_version >= 12) encflag = 1;
				if (trpc_version >= 10) {
					if (encflag == 1) {
						input_buf[input_index + tempLen] = '\0';
						for (int i=input_index;i<input_index + tempLen + 1;i++)
							input_buf[i] = EFRPCUtility.encryptByte(input_buf[i], handle.server_handle);
						input_index += tempLen + 1;
						}
					else {
						input_index += tempLen;
						input_buf[input_index++] = '\0';
						}
					}
				else {
					input_index += tempLen;
					input_buf[input_index++] = '\0';
					}
			}
            EFRPCUtility.int32ToBuffer(input_buf, input_index, handle.secure_handle, trpc_version, handle.server_handle, trpc_encrypt);
			input_index +=
				4;
            // A size mismatch is only logged here; the request is still sent.
            if (input_index != input_length) {
                System.err.println("SCAN_deleteSavedAttributesEx: ERROR: input_index "+input_index+" != input_length "+input_length);
                }

			status[0] = 0;
			// trpc_use_cancel is set to 0 above, so only a missing socket stops the call here.
			if( trpc_use_cancel != 0 )
			{
				status[0] = -89;
				output_buf = null;
			}
            if(handle.server_handle.m_socket == null)
            {
				status[0] = -88;
				output_buf = null;
            }
			if( status[0] == 0 )
			{
				// A fingerprint of 1 sends "match" in place of the hash.
				if (trpc_blocking_SCAN_deleteSavedAttributesEx_fingerprint == 1){
					 output_buf = handle.server_handle.m_socket.trpc_call("SCAN_deleteSavedAttributesEx", input_buf, status, trpc_version, trpc_use_nonblocking, 6002, handle.server_handle.timeout, 0, fishCounter,"match", nbticket);
				}
				else{
                                         output_buf = handle.server_handle.m_socket.trpc_call("SCAN_deleteSavedAttributesEx", input_buf, status, trpc_version, trpc_use_nonblocking, 6002, handle.server_handle.timeout, 0, fishCounter, fp_hash, nbticket);
				}
			}
            // A null reply with a non-negative status is treated as -1030, which maps to -10
            // below.
            if( output_buf != null )
            	output_length = output_buf.length;
            else if( status[0] >= 0 )
            	status[0] = -1030;
			// map the transport status to the API result code
			if(status[0] < 0 )
			{
				output_length = status[0];
				if(output_length == -2)
				{
					rv = -2;
				}
				else if(output_length == -4)
				{
					rv = -99;
				}
				else if(output_length == -90)
				{
					rv = -102;
				}
				else if(output_length == -1027)
				{
					rv = -103;
				}
				else if(output_length == -1030)
				{
					rv = -10;
				}
				else if(output_length == -1035)
				{
					rv = -60;
				}
				else if(output_length == -89)
				{
					rv = -41;
				}
                else if(output_length == -88)
                {
                    rv = -12;
                }
                else if(output_length == -87)
                {
                    rv = -24;
                }
				else
				{
					rv = -100;
				}
			}
            // This only runs when a reply buffer came back, since any negative status has set
            // output_length below 0. The reply must be exactly the 4-byte result; any other length
            // turns rv into -3.
            if (output_length>=0) {
				rv =
					EFRPCUtility.bufferToint32(output_buf,output_index,trpc_version, handle.server_handle, trpc_encrypt);
				output_index +=
					4;
				if (output_index != output_length) {
					System.err.println("SCAN_deleteSavedAttributesEx: ERROR: output_index "+output_index+" != output_length "+output_length);
					rv = -3;
					}
				}

		} /* sync: */
		return rv;
	}
	private int trpc_blocking_SCAN_deleteSavedAttributesEx_fingerprint = -1;
    /**
     * Worker thread that runs one call, reports the result through the ticket, then drops its
     * references. The *_is_null fields are only ever set to 0.
     */
    static public class trpc_nonblocking_SCAN_deleteSavedAttributesEx extends Thread
    {
        HarmonySessionHandle handle;
        byte mailbox[];
	int mailbox_is_null;
        byte password[];
	int password_is_null;
        int category;
        byte aliasname[];
	int aliasname_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonySCAN scan;
	public trpc_nonblocking_SCAN_deleteSavedAttributesEx(HarmonySCAN in_scan, HarmonySessionHandle in_handle, byte[] in_mailbox, byte[] in_password, int in_category, byte[] in_aliasname, HarmonyNBTicket in_nbticket, int in_trpc_use_backwards)
	{
	    super("trpc_nonblocking_SCAN_deleteSavedAttributesEx_thread");
	    scan = in_scan;
	    mailbox_is_null = 0;
	    password_is_null = 0;
	    aliasname_is_null = 0;
	    handle = in_handle;
	    mailbox = in_mailbox;
	    password = in_password;
	    category = in_category;
	    aliasname = in_aliasname;
	    nbticket = in_nbticket;
	    trpc_use_backwards = in_trpc_use_backwards;
	}
	public void free()
	{
	    {
		handle = null;
	    }

	    {
		mailbox = null;
	    }

	    {
		password = null;
	    }

	    {
		aliasname = null;
	    }

	    {
		nbticket = null;
	    }
	}
	public void run()
	{
	    int rv;
	    // A non-zero trpc_use_backwards sends the call through BridgeSCAN in place of the blocking
	    // stub.
	    if(trpc_use_backwards == 0){
		rv =
		    scan.trpc_blocking_SCAN_deleteSavedAttributesEx( handle, mailbox, password, category, aliasname, nbticket);
	    }
	    else{
		rv =
		    (new BridgeSCAN()).deleteSavedAttributesEx( handle, mailbox, password, category, aliasname, nbticket);
	    }
	    // A null ticket means nobody waits for the result, so rv is dropped.
	    if (nbticket != null)
	        nbticket.finished(rv);
	    free();
	}
    }
    /**
     * With no ticket, this waits for the result and returns it. With a ticket, it queues the work
     * on the server handle, returns 0 at once, and reports the result through the ticket.
     */
    public int deleteSavedAttributesEx(HarmonySessionHandle handle, byte[] mailbox, byte[] password, int category, byte[] aliasname, HarmonyNBTicket nbticket)
{
	    int trpc_nonblocking_nocheck =
		 0;
	    int trpc_rv = 0;
	    int trpc_use_backwards = 0;

			if( handle.server_handle != null && handle.server_handle.backwards){
				trpc_use_backwards = 1;
			}

	    if(trpc_nonblocking_nocheck == 0){
		// The blocking path still runs the call on a worker with a private ticket. The caller
		// blocks on that ticket and then reads the result from the Status slot of check_progress.
		if(nbticket == null){
		    // In backwards mode with no ticket, BridgeSCAN runs on the caller's thread.
		    if(trpc_use_backwards == 0){
			HarmonyNBTicket lnbticket;
			Thread nb_thread;
			lnbticket = new HarmonyNBTicket();
			nb_thread = new trpc_nonblocking_SCAN_deleteSavedAttributesEx(this, handle, mailbox, password, category, aliasname, lnbticket, trpc_use_backwards);
			nb_thread.start();
			lnbticket.block();
			lnbticket.cancel();
			double[] trpc_PercentageComplete = new double[1]; /* these get thrown away */
			int[] trpc_Substatus = new int[1];                /* but need to be fed into */
			int[] trpc_Status = new int[1];                   /* check_progress */
			lnbticket.check_progress(trpc_PercentageComplete,trpc_Substatus,trpc_Status);
			lnbticket = null;
			trpc_rv = (int)trpc_Status[0];
		    }
		    else{
			trpc_rv = (new BridgeSCAN()).deleteSavedAttributesEx( handle, mailbox, password, category, aliasname, nbticket);
		    }
		}
		else{
			trpc_rv = 0;

			    // The ticket is tied to this server handle before the worker is queued with
			    // addFunction rather than started here.
			    nbticket.server_handle = handle.server_handle;
			    trpc_nonblocking_SCAN_deleteSavedAttributesEx nb_thread = new trpc_nonblocking_SCAN_deleteSavedAttributesEx(this, handle, mailbox, password, category, aliasname, nbticket, trpc_use_backwards);
			    handle.server_handle.addFunction(nb_thread);
	    }
	    }
	    return trpc_rv;
    }
    /**
     * Like deleteSavedAttributesEx, but ppsa is an out slot. Only its presence byte is sent, and
     * the reply may carry a ScanSavedAttributesList that is decoded into ppsa[0].
     */
    public int trpc_blocking_SCAN_getSavedAttributesListEx(HarmonySessionHandle handle, byte mailbox[], byte password[], int category, ScanSavedAttributesList[] ppsa, HarmonyNBTicket nbticket)
    {
        int output_index = 0;
        int input_index = 0;
        int rv = 0;
        int trpc_file_version = 16;
        byte output_buf[] = null;
        int output_length = 0;
        int input_length = 0;
        byte[] input_buf = null;
        int status[];
		status = new int[1];
	
		int trpc_use_nonblocking = 1;
		int trpc_use_cancel = 0;
        String fp_key = "12d5b43c01dfd930869128f3a7dce788";
	String fp_hash = "06f6e7aa30a525c96568be0db7e7273a";
        if (handle.server_handle == null) return -12;

        if(trpc_blocking_SCAN_getSavedAttributesListEx_fingerprint == -1)
            trpc_blocking_SCAN_getSavedAttributesListEx_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(fp_key, fp_hash);
        if (trpc_blocking_SCAN_getSavedAttributesListEx_fingerprint == 0) return -99;
        if (trpc_blocking_SCAN_getSavedAttributesListEx_fingerprint == -2)
            trpc_blocking_SCAN_getSavedAttributesListEx_fingerprint = -1;
        synchronized (handle.server_handle.fish_state_mutex ) {
            long fishCounter = EFRPCUtility.getFishCounter(handle.server_handle);
			int trpc_version = handle.server_handle.trpc_version;
			int trpc_encrypt = handle.server_handle.encrypt;
			boolean trpc_zero_terminator = handle.server_handle.zero_terminator;
			input_length +=
				4;	/* category */
	    	input_length++; // space for presence byte
            if (mailbox != null)
	 			input_length += EFRPCUtility.bytestrlen(mailbox)+1;	/* String mailbox */
 	    	input_length++; // space for presence byte
            if (password != null)
	 			input_length += EFRPCUtility.bytestrlen(password)+1;	/* String password */
			input_length +=
				4;	/* secure_handle */
	    	input_length++; // space for presence byte
            // There is no size for ppsa beyond its presence byte, because no list data is sent.
            if (input_length > 0) input_buf = new byte[input_length];

            // The presence byte tells the server whether the caller supplied a slot for the list.
            if (ppsa == null)
			{
            	input_buf[input_index++] = (byte)0;
			}
			else
			{
				input_buf[input_index++] = (byte)trpc_file_version;
			}
            EFRPCUtility.int32ToBuffer(input_buf, input_index, category, trpc_version, handle.server_handle, trpc_encrypt);
			input_index +=
				4;
            if (password == null)
			{
            	input_buf[input_index++] = (byte)0;
			}
			else
			{
				input_buf[input_index++] = (byte)trpc_file_version;
				int tempLen = EFRPCUtility.bytestrlen(password);
				System.arraycopy(password,0,input_buf,input_index,tempLen);
                int encflag = trpc_encrypt;
                if(trpc_version >= 12) encflag = 1;
				if (trpc_version >= 10) {
					if (encflag == 1) {
						input_buf[input_index + tempLen] = '\0';
						for (int i=input_index;i<input_index + tempLen + 1;i++)
							input_buf[i] = EFRPCUtility.encryptByte(input_buf[i], handle.server_handle);
						input_index += tempLen + 1;
						}
					else {
						input_index += tempLen;
						input_buf[input_index++] = '\0';
						}
					}
				else {
					input_index += tempLen;
					input_buf[input_index++] = '\0';
					}
			}
            if (mailbox == null)
			{
            	input_buf[input_index++] = (byte)0;
			}
			else
			{
				input_buf[input_index++] = (byte)trpc_file_version;
				int tempLen = EFRPCUtility.bytestrlen(mailbox);
				System.arraycopy(mailbox,0,input_buf,input_index,tempLen);
                int encflag = trpc_encrypt;
                if(trpc_version >= 12) encflag = 1;
				if (trpc_version >= 10) {
					if (encflag == 1) {
						input_buf[input_index + tempLen] = '\0';
						for (int i=input_index;i<input_index + tempLen + 1;i++)
							input_buf[i] = EFRPCUtility.encryptByte(input_buf[i], handle.server_handle);
						input_index += tempLen + 1;
						}
					else {
						input_index += tempLen;
						input_buf[input_index++] = '\0';
						}
					}
				else {
					input_index += tempLen;
					input_buf[input_index++] = '\0';
					}
			}
            EFRPCUtility.int32ToBuffer(input_buf, input_index, handle.secure_handle, trpc_version, handle.server_handle, trpc_encrypt);
			input_index +=
				4;
            if (input_index != input_length) {
                System.err.println("SCAN_getSavedAttributesListEx: ERROR: input_index "+input_index+" != input_length "+input_length);
                }

			status[0] = 0;
			if( trpc_use_cancel != 0 )
			{
				status[0] = -89;
				output_buf = null;
			}
            if(handle.server_handle.m_socket == null)
            {
				status[0] = -88;
				output_buf = null;
            }
			if( status[0] == 0 )
			{
				if (trpc_blocking_SCAN_getSavedAttributesListEx_fingerprint == 1){
					 output_buf = handle.server_handle.m_socket.trpc_call("SCAN_getSavedAttributesListEx", input_buf, status, trpc_version, trpc_use_nonblocking, 6002, handle.server_handle.timeout, 0, fishCounter,"match", nbticket);
				}
				else{
                                         output_buf = handle.server_handle.m_socket.trpc_call("SCAN_getSavedAttributesListEx", input_buf, status, trpc_version, trpc_use_nonblocking, 6002, handle.server_handle.timeout, 0, fishCounter, fp_hash, nbticket);
				}
			}
            if( output_buf != null )
            	output_length = output_buf.length;
            else if( status[0] >= 0 )
            	status[0] = -1030;
			// map the transport status to the API result code
			if(status[0] < 0 )
			{
				output_length = status[0];
				if(output_length == -2)
				{
					rv = -2;
				}
				else if(output_length == -4)
				{
					rv = -99;
				}
				else if(output_length == -90)
				{
					rv = -102;
				}
				else if(output_length == -1027)
				{
					rv = -103;
				}
				else if(output_length == -1030)
				{
					rv = -10;
				}
				else if(output_length == -1035)
				{
					rv = -60;
				}
				else if(output_length == -89)
				{
					rv = -41;
				}
                else if(output_length == -88)
                {
                    rv = -12;
                }
                else if(output_length == -87)
                {
                    rv = -24;
                }
				else
				{
					rv = -100;
				}
			}
            if (output_length>=0) {
				rv =
					EFRPCUtility.bufferToint32(output_buf,output_index,trpc_version, handle.server_handle, trpc_encrypt);
				output_index +=
					4;
                // After the 4-byte result comes a presence byte. A 0 there sets ppsa[0] to null;
                // otherwise the list is decoded starting at output_index, and the decoder returns
                // the index just past it.
                if (ppsa != null) {
				    if (output_buf[output_index++] == (byte)0)
					    ppsa[0] = null;
                    else {
					    ppsa[0] = new ScanSavedAttributesList();
	                    output_index =
	                    (ppsa[0]).trpc_CLIENT_decode_struct_ScanSavedAttributesList_from_output( ppsa[0], trpc_zero_terminator, trpc_version, output_buf, output_index,
					            0,
					            6, handle.server_handle, trpc_encrypt);
				    }
			    }
			    else if( output_buf[output_index++] != (byte)0)
			    {
	                output_index =
	                ppsa[0].trpc_CLIENT_decode_struct_ScanSavedAttributesList_from_output( ppsa[0], trpc_zero_terminator, trpc_version, output_buf, output_index,
					        1,
					        6, handle.server_handle, trpc_encrypt);
			    }
				// This check also covers the list, so a decoder that stops short or runs past the
				// end sets rv to -3.
				if (output_index != output_length) {
					System.err.println("SCAN_getSavedAttributesListEx: ERROR: output_index "+output_index+" != output_length "+output_length);
					rv = -3;
					}
				}

		} /* sync: */
		return rv;
	}
	private int trpc_blocking_SCAN_getSavedAttributesListEx_fingerprint = -1;
    /**
     * Worker thread for getSavedAttributesListEx; the decoded list is written into the caller's
     * ppsa array before the ticket is finished.
     */
    static public class trpc_nonblocking_SCAN_getSavedAttributesListEx extends Thread
    {
        HarmonySessionHandle handle;
        byte mailbox[];
	int mailbox_is_null;
        byte password[];
	int password_is_null;
        int category;
        ScanSavedAttributesList[] ppsa;
	int ppsa_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonySCAN scan;
	public trpc_nonblocking_SCAN_getSavedAttributesListEx(HarmonySCAN in_scan, HarmonySessionHandle in_handle, byte[] in_mailbox, byte[] in_password, int in_category, ScanSavedAttributesList[] in_ppsa, HarmonyNBTicket in_nbticket, int in_trpc_use_backwards)
	{
	    super("trpc_nonblocking_SCAN_getSavedAttributesListEx_thread");
	    scan = in_scan;
	    mailbox_is_null = 0;
	    password_is_null = 0;
	    ppsa_is_null = 0;
	    handle = in_handle;
	    mailbox = in_mailbox;
	    password = in_password;
	    category = in_category;
	    ppsa = in_ppsa;
	    nbticket = in_nbticket;
	    trpc_use_backwards = in_trpc_use_backwards;
	}
	public void free()
	{
	    {
		handle = null;
	    }

	    {
		mailbox = null;
	    }

	    {
		password = null;
	    }

	    {
		ppsa = null;
	    }

	    {
		nbticket = null;
	    }
	}
	public void run()
	{
	    int rv;
	    if(trpc_use_backwards == 0){
		rv =
		    scan.trpc_blocking_SCAN_getSavedAttributesListEx( handle, mailbox, password, category, ppsa, nbticket);
	    }
	    else{
		rv =
		    (new BridgeSCAN()).getSavedAttributesListEx( handle, mailbox, password, category, ppsa, nbticket);
	    }
	    if (nbticket != null)
	        nbticket.finished(rv);
	    free();
	}
    }
    /**
     * Same dispatch as deleteSavedAttributesEx. In the queued case ppsa[0] is only filled once the
     * ticket reports finished, not when this returns.
     */
    public int getSavedAttributesListEx(HarmonySessionHandle handle, byte[] mailbox, byte[] password, int category, ScanSavedAttributesList[] ppsa, HarmonyNBTicket nbticket)
{
	    int trpc_nonblocking_nocheck =
		 0;
	    int trpc_rv = 0;
	    int trpc_use_backwards = 0;

			if( handle.server_handle != null && handle.server_handle.backwards){
				trpc_use_backwards = 1;
			}

	    if(trpc_nonblocking_nocheck == 0){
		if(nbticket == null){
		    if(trpc_use_backwards == 0){
			HarmonyNBTicket lnbticket;
			Thread nb_thread;
			lnbticket = new HarmonyNBTicket();
			nb_thread = new trpc_nonblocking_SCAN_getSavedAttributesListEx(this, handle, mailbox, password, category, ppsa, lnbticket, trpc_use_backwards);
			nb_thread.start();
			lnbticket.block();
			lnbticket.cancel();
			double[] trpc_PercentageComplete = new double[1]; /* these get thrown away */
			int[] trpc_Substatus = new int[1];                /* but need to be fed into */
			int[] trpc_Status = new int[1];                   /* check_progress */
			lnbticket.check_progress(trpc_PercentageComplete,trpc_Substatus,trpc_Status);
			lnbticket = null;
			trpc_rv = (int)trpc_Status[0];
		    }
		    else{
			trpc_rv = (new BridgeSCAN()).getSavedAttributesListEx( handle, mailbox, password, category, ppsa, nbticket);
		    }
		}
		else{
			trpc_rv = 0;

			    nbticket.server_handle = handle.server_handle;
			    trpc_nonblocking_SCAN_getSavedAttributesListEx nb_thread = new trpc_nonblocking_SCAN_getSavedAttributesListEx(this, handle, mailbox, password, category, ppsa, nbticket, trpc_use_backwards);
			    handle.server_handle.addFunction(nb_thread);
	    }
	    }
	    return trpc_rv;
    }

}
