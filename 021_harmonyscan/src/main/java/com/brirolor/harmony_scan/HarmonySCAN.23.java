package com.brirolor.harmony_scan;

import com.brirolor.harmony_bridge.BridgeSCAN;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonySCAN
{
    /**
     * Builds, sends and decodes one MAILBOX_renameObject request on the caller's thread. It
     * returns the server's 32-bit result, or a negative code mapped from the transport status.
     */
    public int
    trpc_blocking_MAILBOX_renameObject(HarmonySessionHandle handle, byte[] mailbox, byte[] password, int objectId, byte[] newname, HarmonyNBTicket ticket)
    {
        byte[] trpc_small_input_buffer = null;
        byte[] trpc_small_output_buffer = null;
        int trpc_input_index = 0;
        int trpc_output_index = 0;
        int trpc_input_length = 0;
        int trpc_lit_length = 0;
        int trpc_number_of_bytes_received = 0;
        int result = 0;
        int fish_key_size = 16;

        HarmonyServerHandle server_handle = handle.server_handle;
	// The lookup result is cached on this instance; -1 means it has not been looked up yet.
	if (trpc_blocking_MAILBOX_renameObject_fingerprint == -1)
	{
	    trpc_blocking_MAILBOX_renameObject_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup("0e01ba7b04126d690b28b0190416bebd", "956eb092c4c3045e2b922123a427e228");
	}
	// A cached 0 makes every later call return -99 without touching the socket. A -2 is reset to
	// -1 so the next call repeats the lookup, but this call still goes ahead.
	if (trpc_blocking_MAILBOX_renameObject_fingerprint  == 0)
	{
	    return -99;
	}
	else if (trpc_blocking_MAILBOX_renameObject_fingerprint  == -2)
	{
	    trpc_blocking_MAILBOX_renameObject_fingerprint = -1;
	}
        if (handle.server_handle == null)
        {
            return -12;
        }

	// The counter read, every encryptByte call and the trpc_call all run under this lock, so two
	// calls on the same server handle cannot interleave between reading the counter and sending.
	synchronized (server_handle.fish_state_mutex)
	{
            long fishCounter = EFRPCUtility.getFishCounter(server_handle);

	    //
	    // Make small input buffer.
	    //
	    int trpc_protocol_version = handle.server_handle.trpc_version;
	    int trpc_fish_version = handle.server_handle.encrypt;
	    boolean trpc_must_swap_bytes = handle.server_handle.zero_terminator;

	    byte tag = 0;
	    trpc_input_length = 0;
	    trpc_small_input_buffer  = null;
	    {
	    /* Size of the secure handle */
	    trpc_input_length += 4;
	    tag = 0;
	    /* Account for a NUL (zero-length possible) literal
	       designator, even in direct mode */
	    trpc_input_length += 1;  /* literal designator (mailbox) */
	    if (mailbox != null)
	    {
		trpc_input_length += EFRPCUtility.bytestrlen(mailbox) + 1;  /* mailbox */
		tag = 0;
	    }
	    trpc_input_length += 1;  /* literal designator (password) */
	    if (password != null)
	    {
		trpc_input_length += EFRPCUtility.bytestrlen(password) + 1;  /* password */
		tag = 0;
	    }

	    /* Size of objectId */
	    trpc_input_length += 4;
	    /* newname is a fixed 512-byte literal */
	    trpc_lit_length = 512;
	    trpc_input_length += trpc_lit_length;  /* newname */
	    }

	    if (trpc_input_length > 0)
	    {
		trpc_small_input_buffer  = new byte[trpc_input_length];
	    }

	    //
	    // encrypt each byte of newname if needed.
	    //
	    {
		// The wire order is newname, objectId, password, mailbox, secure handle, which differs
		// from the order the sizes were summed in; only the total has to agree. newname must hold
		// at least 512 bytes or this loop throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < 512; i++)
		{
		    trpc_small_input_buffer[trpc_input_index] = newname[i];
		    if (trpc_protocol_version >= 10)
		    {
			// From protocol 12 on the effective cipher version is always 1, so every byte is
			// encrypted. For 10 and 11 the server's encrypt setting decides, and below 10 nothing
			// is encrypted. The same rule applies to each string field below.
			int trpc_current_version = trpc_protocol_version < 12 ? trpc_fish_version : 1;
			if (trpc_current_version == 1)
			{
			    trpc_small_input_buffer[trpc_input_index] = EFRPCUtility.encryptByte(trpc_small_input_buffer[trpc_input_index], server_handle);
			}
		    }
		    trpc_input_index += 1;
		}
	    }

	    EFRPCUtility.int32ToBuffer(trpc_small_input_buffer, trpc_input_index, objectId, trpc_protocol_version, server_handle, trpc_protocol_version < 12 ? trpc_fish_version : 1);
	    trpc_input_index += 4;
	    /* Initialize and encode the password */
	    if (password == null)
	    {
	        // A present string is preceded by a designator byte of 16; a null one is written as a
	        // single 0 byte.
	        trpc_small_input_buffer[trpc_input_index++] = 0;
	    }
	    else
	    {
		tag = 16;
		trpc_small_input_buffer[trpc_input_index++] = tag;
		int temp = EFRPCUtility.bytestrlen(password);
		System.arraycopy(password, 0, trpc_small_input_buffer, trpc_input_index, temp);
		if (trpc_protocol_version >= 10)
		{
		    int trpc_current_version = trpc_protocol_version < 12 ? trpc_fish_version : 1;
		    if (trpc_current_version == 1)
		    {
			// The terminator is written before the encryption loop so that it is encrypted along
			// with the string. That is why the loop covers temp + 1 bytes.
			trpc_small_input_buffer[trpc_input_index + temp] = 0;
			for (int i = trpc_input_index; i < trpc_input_index + temp + 1; i++)
			{
			    trpc_small_input_buffer[i] = EFRPCUtility.encryptByte(trpc_small_input_buffer[i], server_handle);
			}
			trpc_input_index += temp + 1;
		    }
		    else
		    {
			trpc_input_index += temp;
			trpc_small_input_buffer[trpc_input_index++] = 0;
		    }
		}
		else
		{
		    trpc_input_index += temp;
		    trpc_small_input_buffer[trpc_input_index++] = 0;
		}
	    }
	    /* Initialize and encode the mailbox */
	    if (mailbox == null)
	    {
		trpc_small_input_buffer[trpc_input_index++] = 0;
	    }
	    else
	    {
		tag = 16;
		trpc_small_input_buffer[trpc_input_index++] = tag;
		int temp = EFRPCUtility.bytestrlen(mailbox);
		System.arraycopy(mailbox, 0, trpc_small_input_buffer, trpc_input_index, temp);
		if (trpc_protocol_version >= 10)
		{
		    int trpc_current_version = trpc_protocol_version < 12 ? trpc_fish_version : 1;
		    if (trpc_current_version == 1)
		    {
			trpc_small_input_buffer[trpc_input_index + temp] = 0;
			for (int i = trpc_input_index; i < trpc_input_index + temp + 1; i++)
			{
			    trpc_small_input_buffer[i] = EFRPCUtility.encryptByte(trpc_small_input_buffer[i], server_handle);
			}
			trpc_input_index += temp + 1;
		    }
		    else
		    {
			trpc_input_index += temp;
			trpc_small_input_buffer[trpc_input_index++] = 0;
		    }
		}
		else
		{
		    trpc_input_index += temp;
		    trpc_small_input_buffer[trpc_input_index++] = 0;
		}
	    }

	    // encode the secure handle
	    EFRPCUtility.int32ToBuffer(trpc_small_input_buffer, trpc_input_index, handle.secure_handle, trpc_protocol_version, server_handle, trpc_fish_version);
	    trpc_input_index += 4;

            // A mismatch here is only logged; the buffer is still sent.
            if (trpc_input_index != trpc_input_length)
            {
                System.err.println("MAILBOX_renameObject: ERROR: input_index " + trpc_input_index + " != input_length " + trpc_input_length);
            }
	    int trpc_client_proxy_return = 0;
	    // This is a one-element array so that trpc_call can write its status back.
	    int[] trpc_status = new int[1];
	    trpc_status[0] = 0;
	    if (trpc_client_proxy_return != 0)
	    {
		trpc_status[0] = -89;
		trpc_small_output_buffer  = null;
	    }
	    if (handle.server_handle.m_socket == null)
	    {
		trpc_status[0] = -88;
		trpc_small_output_buffer  = null;
	    }
	    if (trpc_status[0] == 0)
	    {
		// A fingerprint of 1 sends "match"; any other value sends the second lookup string.
		if (trpc_blocking_MAILBOX_renameObject_fingerprint == 1)
		{
		    trpc_small_output_buffer  = handle.server_handle.m_socket.trpc_call("MAILBOX_renameObject", trpc_small_input_buffer, trpc_status, trpc_protocol_version, 1, 6002, handle.server_handle.timeout, 0, fishCounter, "match", ticket);
		}
		else
		{
		    trpc_small_output_buffer  = handle.server_handle.m_socket.trpc_call("MAILBOX_renameObject", trpc_small_input_buffer, trpc_status, trpc_protocol_version, 1, 6002, handle.server_handle.timeout, 0, fishCounter, "956eb092c4c3045e2b922123a427e228", ticket);
		}

	    }
	    // A null reply with a non-negative status is turned into -1030, which the mapping below
	    // reports as -10.
	    if (trpc_small_output_buffer  != null)
	    {
		trpc_number_of_bytes_received = trpc_small_output_buffer.length;
	    }
	    else if (trpc_status[0]>=0)
	    {
		// exceptional condition
		trpc_status[0] = -1030;
	    }
	    // Transport status codes are translated to this layer's return codes; any code not listed
	    // becomes -100.
	    if (trpc_status[0] < 0)
	    {
		int trpc_tmp_status = trpc_status[0];
		int trpc_return_status = -100;
		if (trpc_tmp_status == -2)
		{
		trpc_return_status  = -2;
		}
		else if (trpc_tmp_status == -4)
		{
		trpc_return_status  = -99;
		}
		else if (trpc_tmp_status == -90)
		{
		trpc_return_status  = -102;
		}
		else if (trpc_tmp_status == -1027)
		{
		trpc_return_status  = -103;
		}
		else if (trpc_tmp_status == -1030)
		{
		trpc_return_status  = -10;
		}
		else if (trpc_tmp_status == -1035)
		{
		trpc_return_status  = -60;
		}
		else if (trpc_tmp_status == -89)
		{
		trpc_return_status  = -41;
		}
		else if (trpc_tmp_status == -88)
		{
		trpc_return_status  = -12;
		}
		else if (trpc_tmp_status == -87)
		{
		trpc_return_status  = -24;
		}
		else
		{
		trpc_return_status  = -100;
		}
		// Storing the negative status here makes the decode step below skip, so result keeps the
		// mapped code.
		trpc_number_of_bytes_received = trpc_tmp_status;  /* Copy value of trpc_status[0] to the output length. */
		result = trpc_return_status ;
	    }

	    // The reply must be exactly one 4-byte result; any other length replaces it with -3.
	    if (trpc_number_of_bytes_received >= 0)
	    {
		result = EFRPCUtility.bufferToint32(trpc_small_output_buffer  , trpc_output_index, trpc_protocol_version, server_handle, trpc_fish_version);
		trpc_output_index += 4;
                if (trpc_output_index != trpc_number_of_bytes_received)
                {
                    System.err.println("MAILBOX_renameObject: ERROR: output_index " + trpc_output_index + " != output_length " + trpc_number_of_bytes_received);
                    result = -3;
                }
	    }
	}

	return result;
    }

    private int trpc_blocking_MAILBOX_renameObject_fingerprint = -1;
    /**
     * This worker thread performs one rename, either through its owner's blocking call or through
     * BridgeSCAN, then reports the result to its ticket.
     */
    public static class trpc_nonblocking_MAILBOX_renameObject extends Thread
    {
	HarmonySessionHandle	handle;
	byte[] 	mailbox;
	int 	mailbox_is_null;
	byte[] 	password;
	int 	password_is_null;
	int 	objectId;
	byte[] 	newname;
	HarmonyNBTicket   nbticket;
        int trpc_use_backwards;

        private final HarmonySCAN owner;
	
	public trpc_nonblocking_MAILBOX_renameObject(HarmonySCAN owner, HarmonySessionHandle handle, byte[] mailbox, byte[] password, int objectId, byte[] newname, HarmonyNBTicket nbticket, int trpc_use_backwards)
	{
	    super("trpc_nonblocking_MAILBOX_renameObject_thread");
            this.owner = owner;
	    mailbox_is_null = 0;
	    password_is_null = 0;
	    this.handle = handle;
	    this.mailbox = mailbox;
	    this.password = password;
	    this.objectId = objectId;
	    this.newname = newname;
	    this.nbticket = nbticket;
	    this.trpc_use_backwards = trpc_use_backwards;
        }

	public void free()
	{
	    handle = null;
	    if (mailbox != null)
	    {
		mailbox = null;
	    }
	    if (password != null)
	    {
		password = null;
	    }
	    if (newname != null)
	    {
		newname = null;
	    }
	    nbticket = null;
	}

	public void run()
	{
	    int trpc_result = 0;
            if (trpc_use_backwards == 0)
            {
	        trpc_result = owner.trpc_blocking_MAILBOX_renameObject(handle, mailbox, password, objectId, newname, nbticket);
            }
            else
            {
                trpc_result = new BridgeSCAN().MAILBOX_renameObject(handle, mailbox, password, objectId, newname, nbticket);
            }
	    // With a null ticket the result is not reported anywhere.
	    if ((nbticket != null))
	    {
		nbticket.finished(trpc_result);
	    }
	    // All references are dropped once the ticket has been told, so the thread holds nothing
	    // after run ends.
	    free();
	}
    }

    /**
     * With no ticket the call blocks until a result is available. With a ticket it returns 0 at
     * once and the result arrives through the ticket.
     */
    public int
    MAILBOX_renameObject(HarmonySessionHandle handle, byte[] mailbox, byte[] password, int objectId, byte[] newname, HarmonyNBTicket ticket)
    {
	trpc_nonblocking_MAILBOX_renameObject	trpc_nonblocking_MAILBOX_renameObject_var;
	HarmonyNBTicket nbticket;
	HarmonyServerHandle server_handle;
	int trpc_result;
	int trpc_base_name_length;
        int use_backwards;

	server_handle = null;

	trpc_result = 0;
        use_backwards = 0;

        if ((handle.server_handle != null) && (handle.server_handle.backwards))
        {
            use_backwards = 1;
        }

	if (0 == 0)
	{
	    // blocking version
	    if (ticket == null)
	    {
                if (use_backwards != 0)
                {
                    // In backwards mode with no ticket, the bridge call runs on the caller's
                    // thread.
                    trpc_result = new BridgeSCAN().MAILBOX_renameObject(handle, mailbox, password, objectId, newname, ticket);
                }
                else
                {
	            // Otherwise a private ticket and worker thread are used even for the blocking
	            // case. block waits for the worker, and the result is read back from the ticket's
	            // collected value.
	            nbticket = new HarmonyNBTicket();
	            trpc_nonblocking_MAILBOX_renameObject_var = new trpc_nonblocking_MAILBOX_renameObject(this, handle, mailbox, password, objectId, newname, nbticket, use_backwards);
		
		    trpc_nonblocking_MAILBOX_renameObject_var.start();
	            nbticket.block();

		    // get return value from ticket
		    nbticket.cancel();
		    server_handle = null;
		    double[] trpc_progress = new double[1];
		    int[] trpc_finished = new int[1];
		    int[] trpc_collected = new int[1];
		    nbticket.check_progress(trpc_progress, trpc_finished, trpc_collected);
		    nbticket = null;

		    trpc_result = trpc_collected[0];
                }
	    }
	    // non-blocking version
	    else
	    {
		trpc_result = 0;
		trpc_base_name_length = 0;
	        // The ticket is tied to the server handle before the worker is queued with
	        // addFunction, which decides when the worker runs.
	        ticket.server_handle = handle.server_handle;
		trpc_nonblocking_MAILBOX_renameObject_var = new trpc_nonblocking_MAILBOX_renameObject(this, handle, mailbox, password, objectId, newname, ticket, use_backwards);
		handle.server_handle.addFunction(trpc_nonblocking_MAILBOX_renameObject_var);
		trpc_nonblocking_MAILBOX_renameObject_var = null;
	    }
	}

	return trpc_result;
    }

    /**
     * Sends one MAILBOX_shareObject request and returns the server's 32-bit result or a negative
     * client-side code. Locking, fingerprint caching and status mapping follow renameObject.
     */
    public int
    trpc_blocking_MAILBOX_shareObject(HarmonySessionHandle handle, byte[] mailbox, byte[] password, int objectId, byte[][] userList, long num_users, HarmonyNBTicket ticket)
    {
        byte[] trpc_small_input_buffer = null;
        byte[] trpc_small_output_buffer = null;
        int trpc_input_index = 0;
        int trpc_output_index = 0;
        int trpc_input_length = 0;
        int trpc_number_of_bytes_received = 0;
        int result = 0;
        int fish_key_size = 16;

        HarmonyServerHandle server_handle = handle.server_handle;
	if (trpc_blocking_MAILBOX_shareObject_fingerprint == -1)
	{
	    trpc_blocking_MAILBOX_shareObject_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup("e7dae0066766ab61cac168dd7dbc3ff3", "d580dc07d967b66f2fd85c075776c386");
	}
	if (trpc_blocking_MAILBOX_shareObject_fingerprint  == 0)
	{
	    return -99;
	}
	else if (trpc_blocking_MAILBOX_shareObject_fingerprint  == -2)
	{
	    trpc_blocking_MAILBOX_shareObject_fingerprint = -1;
	}
        if (handle.server_handle == null)
        {
            return -12;
        }

	synchronized (server_handle.fish_state_mutex)
	{
            long fishCounter = EFRPCUtility.getFishCounter(server_handle);

	    //
	    // Make small input buffer.
	    //
	    int trpc_protocol_version = handle.server_handle.trpc_version;
	    int trpc_fish_version = handle.server_handle.encrypt;
	    boolean trpc_must_swap_bytes = handle.server_handle.zero_terminator;

	    byte tag = 0;
	    trpc_input_length = 0;
	    trpc_small_input_buffer  = null;
	    {
		/* Size of the secure handle */
		trpc_input_length += 4;
	    	tag = 0;
	    	/* Account for a NUL (zero-length possible) literal
	    	   designator, even in direct mode */
	    	trpc_input_length += 1;  /* literal designator (mailbox) */
	    	if (mailbox != null)
	    	{
		    trpc_input_length += EFRPCUtility.bytestrlen(mailbox) + 1;  /* mailbox */
		    tag = 0;
	    	}
	    	trpc_input_length += 1;  /* literal designator (password) */
	    	if (password != null)
	    	{
		    trpc_input_length += EFRPCUtility.bytestrlen(password) + 1;  /* password */
		    tag = 0;
	    	}

	    	/* Size of objectId */
	    	trpc_input_length += 4;
	    	// From protocol 2 on, each userList entry adds one designator byte, plus its length
	    	// and a terminator when it is not null. Example at protocol 2 or later with entries of
	    	// 3 and 2 bytes: 1 + (1 + 4) + (1 + 3) = 10 bytes for the list.
	    	trpc_input_length += 1;  /* literal designator (userList) */
	    	if (userList != null)
	    	{
		    int trpc_current_size = 0;
		    // num_users is narrowed to int, and userList must have at least that many elements.
		    for (int i=0; i < (int) num_users; i++)
		    {
			if (trpc_protocol_version >= 2)
			{
			    trpc_current_size += 1;  /* per-entry designator */
			}
			if (userList[i] != null)
			{
			    trpc_current_size += EFRPCUtility.bytestrlen(userList[i]) + 1;  /* userList entry */
			}
			trpc_input_length += trpc_current_size;
			trpc_current_size = 0;
		    }
	    	}
	    }
	    /* Size of num_users */
	    trpc_input_length += 4;

	    if (trpc_input_length > 0)
	    {
		trpc_small_input_buffer  = new byte[trpc_input_length];
	    }

	    //
	    // encode num_users and encrypt each element of userList if needed.
	    //
	    {
		// num_users is encoded first as an unsigned 32-bit value even when userList is null. In
		// that case only the list's 0 designator follows.
		EFRPCUtility.uint32ToBuffer(trpc_small_input_buffer, trpc_input_index, num_users, trpc_protocol_version, server_handle, trpc_protocol_version < 12 ? trpc_fish_version : 1);
		trpc_input_index += 4;
	    	/* Initialize and encode the userList */
	    	if (userList == null)
	    	{
		    trpc_small_input_buffer[trpc_input_index++] = 0;
	    	}
	    	else
	    	{
		    tag = 16;
		    trpc_small_input_buffer[trpc_input_index++] = tag;
		    for (int i=0; i < (int) num_users; i++)
		    {
        		if (userList[i] == null)
        		{
        		    trpc_small_input_buffer[trpc_input_index++] = 0;
        		}
			else
			{
			    // Per-entry designators exist only from protocol 2; below that, a non-null entry
			    // is written as bare bytes plus a terminator.
			    if (trpc_protocol_version >= 2)
			    {
			        tag = 16;
			        trpc_small_input_buffer[trpc_input_index++] = tag;
			    }
		    	    int temp = EFRPCUtility.bytestrlen(userList[i]);
		    	    System.arraycopy(userList[i], 0, trpc_small_input_buffer, trpc_input_index, temp);
		    	    if (trpc_protocol_version >= 10)
		    	    {
				int trpc_current_version = trpc_protocol_version < 12 ? trpc_fish_version : 1;
				if (trpc_current_version == 1)
				{
			    	    trpc_small_input_buffer[trpc_input_index + temp] = 0;
			    	    for (int j = trpc_input_index; j < trpc_input_index + temp + 1; j++)
			    	    {
			        	trpc_small_input_buffer[j] = EFRPCUtility.encryptByte(trpc_small_input_buffer[j], server_handle);
			    	    }
			    	    trpc_input_index += temp + 1;
				}
				else
				{
				    trpc_input_index += temp;
			    	    trpc_small_input_buffer[trpc_input_index++] = 0;
				}
		    	    }
		    	    else
		    	    {
				trpc_input_index += temp;
			    	trpc_small_input_buffer[trpc_input_index++] = 0;
		    	    }
        		}
		    }

		}
	    }
	    // After the list, the order matches renameObject: objectId, password, mailbox, secure
	    // handle.
	    EFRPCUtility.int32ToBuffer(trpc_small_input_buffer, trpc_input_index, objectId, trpc_protocol_version, server_handle, trpc_protocol_version < 12 ? trpc_fish_version : 1);
	    trpc_input_index += 4;
	    /* Initialize and encode the password */
	    if (password == null)
	    {
	        trpc_small_input_buffer[trpc_input_index++] = 0;
	    }
	    else
	    {
		tag = 16;
		trpc_small_input_buffer[trpc_input_index++] = tag;
		int temp = EFRPCUtility.bytestrlen(password);
		System.arraycopy(password, 0, trpc_small_input_buffer, trpc_input_index, temp);
		if (trpc_protocol_version >= 10)
		{
		    int trpc_current_version = trpc_protocol_version < 12 ? trpc_fish_version : 1;
		    if (trpc_current_version == 1)
		    {
			trpc_small_input_buffer[trpc_input_index + temp] = 0;
			for (int i = trpc_input_index; i < trpc_input_index + temp + 1; i++)
			{
			    trpc_small_input_buffer[i] = EFRPCUtility.encryptByte(trpc_small_input_buffer[i], server_handle);
			}
			trpc_input_index += temp + 1;
		    }
		    else
		    {
			trpc_input_index += temp;
			trpc_small_input_buffer[trpc_input_index++] = 0;
		    }
		}
		else
		{
		    trpc_input_index += temp;
		    trpc_small_input_buffer[trpc_input_index++] = 0;
		}
	    }
	    /* Initialize and encode the mailbox */
	    if (mailbox == null)
	    {
		trpc_small_input_buffer[trpc_input_index++] = 0;
	    }
	    else
	    {
		tag = 16;
		trpc_small_input_buffer[trpc_input_index++] = tag;
		int temp = EFRPCUtility.bytestrlen(mailbox);
		System.arraycopy(mailbox, 0, trpc_small_input_buffer, trpc_input_index, temp);
		if (trpc_protocol_version >= 10)
		{
		    int trpc_current_version = trpc_protocol_version < 12 ? trpc_fish_version : 1;
		    if (trpc_current_version == 1)
		    {
			trpc_small_input_buffer[trpc_input_index + temp] = 0;
			for (int i = trpc_input_index; i < trpc_input_index + temp + 1; i++)
			{
			    trpc_small_input_buffer[i] = EFRPCUtility.encryptByte(trpc_small_input_buffer[i], server_handle);
			}
			trpc_input_index += temp + 1;
		    }
		    else
		    {
			trpc_input_index += temp;
			trpc_small_input_buffer[trpc_input_index++] = 0;
		    }
		}
		else
		{
		    trpc_input_index += temp;
		    trpc_small_input_buffer[trpc_input_index++] = 0;
		}
	    }

	    // encode the secure handle
	    EFRPCUtility.int32ToBuffer(trpc_small_input_buffer, trpc_input_index, handle.secure_handle, trpc_protocol_version, server_handle, trpc_fish_version);
	    trpc_input_index += 4;

            if (trpc_input_index != trpc_input_length)
            {
                System.err.println("MAILBOX_shareObject: ERROR: input_index " + trpc_input_index + " != input_length " + trpc_input_length);
            }
	    int trpc_client_proxy_return = 0;
	    int[] trpc_status = new int[1];
	    trpc_status[0] = 0;
	    if (trpc_client_proxy_return != 0)
	    {
		trpc_status[0] = -89;
		trpc_small_output_buffer  = null;
	    }
	    if (handle.server_handle.m_socket == null)
	    {
		trpc_status[0] = -88;
		trpc_small_output_buffer  = null;
	    }
	    if (trpc_status[0] == 0)
	    {
		if (trpc_blocking_MAILBOX_shareObject_fingerprint == 1)
		{
		    trpc_small_output_buffer  = handle.server_handle.m_socket.trpc_call("MAILBOX_shareObject", trpc_small_input_buffer, trpc_status, trpc_protocol_version, 1, 6002, handle.server_handle.timeout, 0, fishCounter, "match", ticket);
		}
		else
		{
		    trpc_small_output_buffer  = handle.server_handle.m_socket.trpc_call("MAILBOX_shareObject", trpc_small_input_buffer, trpc_status, trpc_protocol_version, 1, 6002, handle.server_handle.timeout, 0, fishCounter, "d580dc07d967b66f2fd85c075776c386", ticket);
		}

	    }
	    if (trpc_small_output_buffer  != null)
	    {
		trpc_number_of_bytes_received = trpc_small_output_buffer.length;
	    }
	    else if (trpc_status[0]>=0)
	    {
		// exceptional condition
		trpc_status[0] = -1030;
	    }
	    if (trpc_status[0] < 0)
	    {
		int trpc_tmp_status = trpc_status[0];
		int trpc_return_status = -100;
		if (trpc_tmp_status == -2)
		{
		trpc_return_status  = -2;
		}
		else if (trpc_tmp_status == -4)
		{
		trpc_return_status  = -99;
		}
		else if (trpc_tmp_status == -90)
		{
		trpc_return_status  = -102;
		}
		else if (trpc_tmp_status == -1027)
		{
		trpc_return_status  = -103;
		}
		else if (trpc_tmp_status == -1030)
		{
		trpc_return_status  = -10;
		}
		else if (trpc_tmp_status == -1035)
		{
		trpc_return_status  = -60;
		}
		else if (trpc_tmp_status == -89)
		{
		trpc_return_status  = -41;
		}
		else if (trpc_tmp_status == -88)
		{
		trpc_return_status  = -12;
		}
		else if (trpc_tmp_status == -87)
		{
		trpc_return_status  = -24;
		}
		else
		{
		trpc_return_status  = -100;
		}
		trpc_number_of_bytes_received = trpc_tmp_status;  /* Copy value of trpc_status[0] to the output length. */
		result = trpc_return_status ;
	    }

	    if (trpc_number_of_bytes_received >= 0)
	    {
		result = EFRPCUtility.bufferToint32(trpc_small_output_buffer  , trpc_output_index, trpc_protocol_version, server_handle, trpc_fish_version);
		trpc_output_index += 4;
                if (trpc_output_index != trpc_number_of_bytes_received)
                {
                    System.err.println("MAILBOX_shareObject: ERROR: output_index " + trpc_output_index + " != output_length " + trpc_number_of_bytes_received);
                    result = -3;
                }
	    }
	}

	return result;
    }

    private int trpc_blocking_MAILBOX_shareObject_fingerprint = -1;
    /**
     * This is the worker thread for shareObject; it behaves like the rename worker.
     */
    public static class trpc_nonblocking_MAILBOX_shareObject extends Thread
    {
	HarmonySessionHandle	handle;
	byte[] 	mailbox;
	int 	mailbox_is_null;
	byte[] 	password;
	int 	password_is_null;
	int 	objectId;
	byte[][] 	userList;
	int 	userList_is_null;
	long 	num_users;
	HarmonyNBTicket   nbticket;
        int trpc_use_backwards;

        private final HarmonySCAN owner;
	
	public trpc_nonblocking_MAILBOX_shareObject(HarmonySCAN owner, HarmonySessionHandle handle, byte[] mailbox, byte[] password, int objectId, byte[][] userList, long num_users, HarmonyNBTicket nbticket, int trpc_use_backwards)
	{
	    super("trpc_nonblocking_MAILBOX_shareObject_thread");
            this.owner = owner;
	    mailbox_is_null = 0;
	    password_is_null = 0;
	    userList_is_null = 0;
	    this.handle = handle;
	    this.mailbox = mailbox;
	    this.password = password;
	    this.objectId = objectId;
	    this.userList = userList;
	    this.num_users = num_users;
	    this.nbticket = nbticket;
	    this.trpc_use_backwards = trpc_use_backwards;
        }

	public void free()
	{
	    handle = null;
	    if (mailbox != null)
	    {
		mailbox = null;
	    }
	    if (password != null)
	    {
		password = null;
	    }
	    if (userList != null)
	    {
		userList = null;
	    }
	    nbticket = null;
	}

	public void run()
	{
	    int trpc_result = 0;
            if (trpc_use_backwards == 0)
            {
	        trpc_result = owner.trpc_blocking_MAILBOX_shareObject(handle, mailbox, password, objectId, userList, num_users, nbticket);
            }
            else
            {
                trpc_result = new BridgeSCAN().MAILBOX_shareObject(handle, mailbox, password, objectId, userList, num_users, nbticket);
            }
	    if ((nbticket != null))
	    {
		nbticket.finished(trpc_result);
	    }
	    free();
	}
    }

    /**
     * The same blocking and ticket rules apply as for MAILBOX_renameObject.
     */
    public int
    MAILBOX_shareObject(HarmonySessionHandle handle, byte[] mailbox, byte[] password, int objectId, byte[][] userList, long num_users, HarmonyNBTicket ticket)
    {
	trpc_nonblocking_MAILBOX_shareObject	trpc_nonblocking_MAILBOX_shareObject_var;
	HarmonyNBTicket nbticket;
	HarmonyServerHandle server_handle;
	int trpc_result;
	int trpc_base_name_length;
        int use_backwards;

	server_handle = null;

	trpc_result = 0;
        use_backwards = 0;

        if ((handle.server_handle != null) && (handle.server_handle.backwards))
        {
            use_backwards = 1;
        }

	if (0 == 0)
	{
	    // blocking version
	    if (ticket == null)
	    {
                if (use_backwards != 0)
                {
                    trpc_result = new BridgeSCAN().MAILBOX_shareObject(handle, mailbox, password, objectId, userList, num_users, ticket);
                }
                else
                {
	            nbticket = new HarmonyNBTicket();
	            trpc_nonblocking_MAILBOX_shareObject_var = new trpc_nonblocking_MAILBOX_shareObject(this, handle, mailbox, password, objectId, userList, num_users, nbticket, use_backwards);
		
		    trpc_nonblocking_MAILBOX_shareObject_var.start();
	            nbticket.block();

		    // get return value from ticket
		    nbticket.cancel();
		    server_handle = null;
		    double[] trpc_progress = new double[1];
		    int[] trpc_finished = new int[1];
		    int[] trpc_collected = new int[1];
		    nbticket.check_progress(trpc_progress, trpc_finished, trpc_collected);
		    nbticket = null;

		    trpc_result = trpc_collected[0];
                }
	    }
	    // non-blocking version
	    else
	    {
		trpc_result = 0;
		trpc_base_name_length = 0;
	        ticket.server_handle = handle.server_handle;
		trpc_nonblocking_MAILBOX_shareObject_var = new trpc_nonblocking_MAILBOX_shareObject(this, handle, mailbox, password, objectId, userList, num_users, ticket, use_backwards);
		handle.server_handle.addFunction(trpc_nonblocking_MAILBOX_shareObject_var);
		trpc_nonblocking_MAILBOX_shareObject_var = null;
	    }
	}

	return trpc_result;
    }

}
