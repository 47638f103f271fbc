package com.brirolor.harmony_efim;
import com.brirolor.harmony_bridge.BridgeEFIM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_efi.EFIMDictList;

/*
 *  HarmonyEFIM is the java client API class for each of the RPC calls
 *  in the EFIM Interface.
 */
public class HarmonyEFIM
{

    /*
     *  encrypts the <password>.
     */
    public int dictEncrypt (
	HarmonyServerHandle server_handle, byte[] password,
	HarmonyNBTicket nbticket)
    {
	// With no ticket this returns the call's result. With a ticket it returns 0 at once and the
	// result arrives through the ticket. When going backwards with no ticket, the bridge runs on
	// the caller's thread.
	int return_value = 0;
	boolean do_rpc = true;
	int trpc_use_backwards = 0;

	// Only a non-null handle can select the backwards path.
	if (server_handle != null  &&  server_handle.backwards)
	    trpc_use_backwards = 1;

	if (do_rpc) {
	    if (nbticket == null) {
		if (trpc_use_backwards != 0)  {
		    BridgeEFIM bridge = new BridgeEFIM();
		    return_value = bridge.dictEncrypt(server_handle,
			password, nbticket);
		}	
		else {
		    /*
		     * Blocking forwards.  Bind up a ticket and start the thread,
		     * then wait for the thread to finish.
		     */
		    HarmonyNBTicket blocking_ticket = new HarmonyNBTicket();
		    // Blocking forwards still runs the call on a worker thread that reports through a
		    // private ticket, so both forwards paths share the same code.
		    trpc_nonblocking_EFIM_dictEncrypt trpc_thread = 
			new trpc_nonblocking_EFIM_dictEncrypt (
			    this,
			    server_handle, password,
			    blocking_ticket, trpc_use_backwards);
		    trpc_thread.start();
		    // block() returns once the worker has called finished(). After cancel(),
		    // check_progress() gives back the final result in result[0].
		    blocking_ticket.block();
		    blocking_ticket.cancel();
		    trpc_thread = null;
		    /*
		     * If we get to here, we know the request has completed,
		     * so we want to check_progress() one last time to actually
		     * receive the final results.
		     */
		    double [] d_returnResult = new double[1];
		    int[] i_returnResult = new int[1];
		    int[] result = new int[1];
    		    blocking_ticket.check_progress(d_returnResult,
	        	i_returnResult, result);
		    blocking_ticket = null;
		    return_value = result[0];
		}
	    }
	    else {
		/*
		 * Start non-blocking forwards.
		 */
		return_value = 0;
		// The ticket gets its handle before the worker is queued, so the handle is already set
		// when the worker runs.
		nbticket.server_handle = server_handle;
		trpc_nonblocking_EFIM_dictEncrypt trpc_thread =
		    new trpc_nonblocking_EFIM_dictEncrypt(
			this,
			server_handle, password,
			nbticket, trpc_use_backwards);
		// The worker is queued on the handle and not started here. A 0 return only means the call
		// was queued.
		server_handle.addFunction(trpc_thread);
		trpc_thread = null;
	    }
	}

	return (return_value);
    }


    /*
     *  enumerate the dictionaries.
     */
    public int dictEnumerateDicts (
	HarmonyServerHandle server_handle, EFIMDictList pp_dictlist[],
	HarmonyNBTicket nbticket)
    {
	// This follows the same dispatch as dictEncrypt: bridge, blocking worker, or queued worker.
	int return_value = 0;
	boolean do_rpc = true;
	int trpc_use_backwards = 0;

	if (server_handle != null  &&  server_handle.backwards)
	    trpc_use_backwards = 1;

	if (do_rpc) {
	    if (nbticket == null) {
		if (trpc_use_backwards != 0)  {
		    BridgeEFIM bridge = new BridgeEFIM();
		    return_value = bridge.dictEnumerateDicts(server_handle,
			pp_dictlist, nbticket);
		}	
		else {
		    /*
		     * Blocking forwards.  Bind up a ticket and start the thread,
		     * then wait for the thread to finish.
		     */
		    HarmonyNBTicket blocking_ticket = new HarmonyNBTicket();
		    trpc_nonblocking_EFIM_dictEnumerateDicts trpc_thread = 
			new trpc_nonblocking_EFIM_dictEnumerateDicts (
			    this,
			    server_handle, pp_dictlist,
			    blocking_ticket, trpc_use_backwards);
		    trpc_thread.start();
		    blocking_ticket.block();
		    blocking_ticket.cancel();
		    trpc_thread = null;
		    /*
		     * If we get to here, we know the request has completed,
		     * so we want to check_progress() one last time to actually
		     * receive the final results.
		     */
		    double [] d_returnResult = new double[1];
		    int[] i_returnResult = new int[1];
		    int[] result = new int[1];
    		    blocking_ticket.check_progress(d_returnResult,
	        	i_returnResult, result);
		    blocking_ticket = null;
		    return_value = result[0];
		}
	    }
	    else {
		/*
		 * Start non-blocking forwards.
		 */
		return_value = 0;
		nbticket.server_handle = server_handle;
		trpc_nonblocking_EFIM_dictEnumerateDicts trpc_thread =
		    new trpc_nonblocking_EFIM_dictEnumerateDicts(
			this,
			server_handle, pp_dictlist,
			nbticket, trpc_use_backwards);
		server_handle.addFunction(trpc_thread);
		trpc_thread = null;
	    }
	}

	return (return_value);
    }


    /**
     * -1 means the fingerprint has not been looked up yet. After a lookup, 1 sends "match" with
     * the call, 0 makes every call return -99, and -2 is reset to -1 so the next call looks it up
     * again.
     */
    private int trpc_blocking_EFIM_dictEnumerateDicts_fingerprint = -1;

    public int trpc_blocking_EFIM_dictEnumerateDicts (
	HarmonyServerHandle server_handle, EFIMDictList pp_dictlist[],
	HarmonyNBTicket nbticket)
    {
	byte[] input_buf = null;
	int input_index = 0;
	int input_length = 0;
	byte[] output_buf = null;
	int output_index = 0;
	int output_length = 0;
	int return_value = 0;
	int next_input_byte = 16;
	int aborted = 0;

    // The lookup runs only while the cached value is -1 and a handle is given, so it normally runs
    // once per HarmonyEFIM instance and not once per call.
    if (trpc_blocking_EFIM_dictEnumerateDicts_fingerprint == -1 && server_handle != null)
	trpc_blocking_EFIM_dictEnumerateDicts_fingerprint =
	    server_handle.trpc_client_fingerprint_lookup(
		"f37f32d26d419600dca024fc3c81aa71",
		"4772b6660504dcd8f4f21207284174d3");
    // A fingerprint of 0 fails the call with -99 before any socket is used. The -2 reset lets this
    // call go on while the next call retries the lookup.
    if (trpc_blocking_EFIM_dictEnumerateDicts_fingerprint == 0)
	return -99;
    else if (trpc_blocking_EFIM_dictEnumerateDicts_fingerprint == -2)
	trpc_blocking_EFIM_dictEnumerateDicts_fingerprint = -1;

	// A null handle is checked only after the fingerprint step, and it returns -12.
	if (server_handle == null)
	    return -12;

	/*
	 * synchronize access to the fishcounter which is used for the
	 * fish encryption
	 */
	synchronized (server_handle.fish_state_mutex) {
	long fishcounter = EFRPCUtility.getFishCounter(server_handle);
	int trpc_version = server_handle.trpc_version;
	int encrypt = server_handle.encrypt;
	boolean zero_terminator = server_handle.zero_terminator;

	/* calculate length of input parameters */

		input_length++;

	// Only one presence byte is sent: 0x10 when the out-array is given and 0x00 when it is null.
	if (input_length > 0)
	    input_buf = new byte[input_length];

        /* construct the transmission buffer */
	if (pp_dictlist == null)
	    input_buf[input_index++] = 0x00;
	else
	    input_buf[input_index++] = 0x10;

	// A length mismatch is only logged, and the request is still sent.
	if (input_index != input_length) {
	    System.err.println("EFIM_dictEnumerateDicts: ERROR: input_index " + input_index + " != input_length " + input_length);
	}

	/* do the rpc */
	int[] trpc_status = new int[1];
	trpc_status[0] = 0;

	if (aborted != 0) {
	    trpc_status[0] = -89;
   	    output_buf = null;
	}

	// A handle without a socket gives status -88, which returns -12.
	if (server_handle.m_socket == null) {
	    trpc_status[0] = -88;
	    output_buf = null;
	}

        if (trpc_status[0] == 0) {
	    // A fingerprint of 1 sends "match". Any other value sends the second string given to the
	    // lookup, so the server does the comparison instead.
	    if (trpc_blocking_EFIM_dictEnumerateDicts_fingerprint == 1) {
		output_buf = server_handle.m_socket.trpc_call(
		    "EFIM_dictEnumerateDicts",
		    input_buf, trpc_status, trpc_version,
		    1, 28,
		    server_handle.timeout, 0, fishcounter, "match", nbticket);
		}
	    else {
		output_buf = server_handle.m_socket.trpc_call(
		    "EFIM_dictEnumerateDicts",
		    input_buf, trpc_status, trpc_version,
		    1, 28,
		    server_handle.timeout, 0, fishcounter, "4772b6660504dcd8f4f21207284174d3", nbticket);
		}
	}
        // A null reply with a non-negative status still counts as a failure. It becomes -1030 and
        // so returns -10.
        if (output_buf != null) {
            output_length = output_buf.length;
	}
	else if (trpc_status[0] >= 0)
		trpc_status[0] = -1030;

	// Each transport status maps to one return code, and anything not listed maps to -100. Setting
	// output_length to the negative status makes the parse below get skipped.
	if (trpc_status[0] < 0) {
	/* trpc_status contains the ERROR value */
	    output_length = trpc_status[0];
	    if (trpc_status[0] == -2)
		return_value = -2;
	    else if (trpc_status[0] == -4)
		return_value = -99;
	    else if (trpc_status[0] == -90)
		return_value = -102;
	    else if (trpc_status[0] == -1027)
		return_value = -103;
	    else if (trpc_status[0] == -1030)
		return_value = -10;
	    else if (trpc_status[0] == -1035)
		return_value = -60;
	    else if (trpc_status[0] == -89)
		return_value = -41;
	    else if (trpc_status[0] == -88)
		return_value = -12;
	    else if (trpc_status[0] == -87)
		return_value = -24;
	    else
		return_value = -100;
	}

	// The reply holds a 4-byte return value, then a presence byte (0x00 means null), then the
	// encoded EFIMDictList.
	if (output_length >= 0) {

	    /* parse the output parameters */
	    return_value = EFRPCUtility.bufferToint32(
		output_buf, output_index,
		trpc_version, server_handle, encrypt);
	    /* skip past the return value */
	    output_index += 4;

	    /* return any final output parms */
	    if (pp_dictlist != null) {
		if (output_buf[output_index++] == 0x00)
		    pp_dictlist[0] = null;
		else {
		    pp_dictlist[0] = new EFIMDictList();
			// The decoder returns the index just past the struct, so the final length check covers
			// the whole struct.
			output_index = pp_dictlist[0].trpc_CLIENT_decode_struct_EFIMDictList_from_output
			    (pp_dictlist[0], zero_terminator,
			    trpc_version,
			    output_buf, output_index, 0,
			    6, server_handle, encrypt);
		}
	    }
	    else {
		if (output_buf[output_index++] == 0x00)
		    ;
		else {
		    output_index =
			pp_dictlist[0].trpc_CLIENT_decode_struct_EFIMDictList_from_output
			    (pp_dictlist[0], zero_terminator, trpc_version,
			    output_buf, output_index, 1, 6, server_handle, encrypt);
		}
	    }


	    // Missing or trailing reply bytes replace the server's return value with -3.
	    if (output_index != output_length) {
		System.err.println("EFIM_dictEnumerateDicts: ERROR: output_index " + output_index + " != output_length " + output_length);
		return_value = -3;
	    }


	}
	}	/* synchronized */

	return (return_value);
    }

    /**
     * This worker runs one dictEnumerateDicts call and reports its result through the ticket it
     * was given.
     */
    public static class trpc_nonblocking_EFIM_dictEnumerateDicts extends Thread
    {
	HarmonyServerHandle server_handle;

	EFIMDictList pp_dictlist[];
	int pp_dictlist_is_null;

    	HarmonyNBTicket nbticket;
	int trpc_use_backwards;

	private final HarmonyEFIM owner;

	public trpc_nonblocking_EFIM_dictEnumerateDicts (
	    HarmonyEFIM instance,
	    HarmonyServerHandle server_handle, EFIMDictList pp_dictlist[],
	    HarmonyNBTicket nbticket, int trpc_use_backwards)
	{
	    super("trpc_nonblocking_EFIM_dictEnumerateDicts_thread");
	    owner = instance;

	    this.pp_dictlist_is_null = 0;

	    this.server_handle = server_handle;

	    this.pp_dictlist = pp_dictlist;

	    this.nbticket = nbticket;
	    this.trpc_use_backwards = trpc_use_backwards;
	}

	public void free ()
	{
	    server_handle = null;

	    pp_dictlist = null;

	    nbticket = null;
		
	}

	/**
	 * finished() is called only when a ticket exists. free() then drops the references to the
	 * handle, the out-array and the ticket.
	 */
	public void run ()
	{
	    int return_value = 0;

	    /*
	     * Run the blocking client stub, or the bridge when going
	     * backwards, and hand the result to the ticket.
	     */
	    if (trpc_use_backwards == 0) {
	    	return_value = owner.trpc_blocking_EFIM_dictEnumerateDicts (
		    server_handle, pp_dictlist, nbticket);
	    } else {
    		BridgeEFIM bridge = new BridgeEFIM();
		return_value =
		    bridge.dictEnumerateDicts(server_handle, pp_dictlist, nbticket);
	    }

	    if (nbticket != null)
		nbticket.finished(return_value);
	    free();
	}
    }


    /*
     *  enumerate the dictnames.
     */
    public int dictEnumerate (
	HarmonyServerHandle server_handle, byte[] dictname[],
	HarmonyNBTicket nbticket)
    {
	// This follows the same dispatch as dictEncrypt. The result string is returned in dictname[0].
	int return_value = 0;
	boolean do_rpc = true;
	int trpc_use_backwards = 0;

	if (server_handle != null  &&  server_handle.backwards)
	    trpc_use_backwards = 1;

	if (do_rpc) {
	    if (nbticket == null) {
		if (trpc_use_backwards != 0)  {
		    BridgeEFIM bridge = new BridgeEFIM();
		    return_value = bridge.dictEnumerate(server_handle,
			dictname, nbticket);
		}	
		else {
		    /*
		     * Blocking forwards.  Bind up a ticket and start the thread,
		     * then wait for the thread to finish.
		     */
		    HarmonyNBTicket blocking_ticket = new HarmonyNBTicket();
		    trpc_nonblocking_EFIM_dictEnumerate trpc_thread = 
			new trpc_nonblocking_EFIM_dictEnumerate (
			    this,
			    server_handle, dictname,
			    blocking_ticket, trpc_use_backwards);
		    trpc_thread.start();
		    blocking_ticket.block();
		    blocking_ticket.cancel();
		    trpc_thread = null;
		    /*
		     * If we get to here, we know the request has completed,
		     * so we want to check_progress() one last time to actually
		     * receive the final results.
		     */
		    double [] d_returnResult = new double[1];
		    int[] i_returnResult = new int[1];
		    int[] result = new int[1];
    		    blocking_ticket.check_progress(d_returnResult,
	        	i_returnResult, result);
		    blocking_ticket = null;
		    return_value = result[0];
		}
	    }
	    else {
		/*
		 * Start non-blocking forwards.
		 */
		return_value = 0;
		nbticket.server_handle = server_handle;
		trpc_nonblocking_EFIM_dictEnumerate trpc_thread =
		    new trpc_nonblocking_EFIM_dictEnumerate(
			this,
			server_handle, dictname,
			nbticket, trpc_use_backwards);
		server_handle.addFunction(trpc_thread);
		trpc_thread = null;
	    }
	}

	return (return_value);
    }


    private int trpc_blocking_EFIM_dictEnumerate_fingerprint = -1;

    public int trpc_blocking_EFIM_dictEnumerate (
	HarmonyServerHandle server_handle, byte[] dictname[],
	HarmonyNBTicket nbticket)
    {
	byte[] input_buf = null;
	int input_index = 0;
	int input_length = 0;
	byte[] output_buf = null;
	int output_index = 0;
	int output_length = 0;
	int return_value = 0;
	int next_input_byte = 16;
	int aborted = 0;

    // This uses the same fingerprint states as dictEnumerateDicts, cached in its own field.
    if (trpc_blocking_EFIM_dictEnumerate_fingerprint == -1 && server_handle != null)
	trpc_blocking_EFIM_dictEnumerate_fingerprint =
	    server_handle.trpc_client_fingerprint_lookup(
		"a2c6b0266bc46192c64821d49294b04e",
		"1a124b3be0f3795e1eba063b30bd653e");
    if (trpc_blocking_EFIM_dictEnumerate_fingerprint == 0)
	return -99;
    else if (trpc_blocking_EFIM_dictEnumerate_fingerprint == -2)
	trpc_blocking_EFIM_dictEnumerate_fingerprint = -1;

	if (server_handle == null)
	    return -12;

	/*
	 * synchronize access to the fishcounter which is used for the
	 * fish encryption
	 */
	synchronized (server_handle.fish_state_mutex) {
	long fishcounter = EFRPCUtility.getFishCounter(server_handle);
	int trpc_version = server_handle.trpc_version;
	int encrypt = server_handle.encrypt;
	boolean zero_terminator = server_handle.zero_terminator;
	int[] string_length = new int[1];

	/* calculate length of input parameters */

		input_length++;

	if (input_length > 0)
	    input_buf = new byte[input_length];

        /* construct the transmission buffer */
	if (dictname == null)
	    input_buf[input_index++] = 0x00;
	else
	    input_buf[input_index++] = 0x10;

	if (input_index != input_length) {
	    System.err.println("EFIM_dictEnumerate: ERROR: input_index " + input_index + " != input_length " + input_length);
	}

	/* do the rpc */
	int[] trpc_status = new int[1];
	trpc_status[0] = 0;

	if (aborted != 0) {
	    trpc_status[0] = -89;
   	    output_buf = null;
	}

	if (server_handle.m_socket == null) {
	    trpc_status[0] = -88;
	    output_buf = null;
	}

        if (trpc_status[0] == 0) {
	    if (trpc_blocking_EFIM_dictEnumerate_fingerprint == 1) {
		output_buf = server_handle.m_socket.trpc_call(
		    "EFIM_dictEnumerate",
		    input_buf, trpc_status, trpc_version,
		    1, 28,
		    server_handle.timeout, 0, fishcounter, "match", nbticket);
		}
	    else {
		output_buf = server_handle.m_socket.trpc_call(
		    "EFIM_dictEnumerate",
		    input_buf, trpc_status, trpc_version,
		    1, 28,
		    server_handle.timeout, 0, fishcounter, "1a124b3be0f3795e1eba063b30bd653e", nbticket);
		}
	}
        if (output_buf != null) {
            output_length = output_buf.length;
	}
	else if (trpc_status[0] >= 0)
		trpc_status[0] = -1030;

	if (trpc_status[0] < 0) {
	/* trpc_status contains the ERROR value */
	    output_length = trpc_status[0];
	    if (trpc_status[0] == -2)
		return_value = -2;
	    else if (trpc_status[0] == -4)
		return_value = -99;
	    else if (trpc_status[0] == -90)
		return_value = -102;
	    else if (trpc_status[0] == -1027)
		return_value = -103;
	    else if (trpc_status[0] == -1030)
		return_value = -10;
	    else if (trpc_status[0] == -1035)
		return_value = -60;
	    else if (trpc_status[0] == -89)
		return_value = -41;
	    else if (trpc_status[0] == -88)
		return_value = -12;
	    else if (trpc_status[0] == -87)
		return_value = -24;
	    else
		return_value = -100;
	}

	if (output_length >= 0) {

	    /* parse the output parameters */
	    return_value = EFRPCUtility.bufferToint32(
		output_buf, output_index,
		trpc_version, server_handle, encrypt);
	    /* skip past the return value */
	    output_index += 4;

	    /* return any final output parms */
	    if (dictname != null) {
		// A presence byte comes first, then the string. Below version 12 the decrypt flag follows
		// the handle's encrypt setting, and from version 12 on it is always 1. string_length
		// receives the number of bytes read.
		if (output_buf[output_index++] == 0x00)
		    dictname[0] = null;
		else {
		    /* read the max string */
			dictname[0] = EFRPCUtility.bufferToString (
			    output_buf, output_index, zero_terminator,
			    trpc_version, server_handle, string_length,
			    trpc_version < 12 ? encrypt : 1);
			output_index += string_length[0];
		}
	    }
	    else {
		if (output_buf[output_index++] == 0x00)
		    ;
		else {
		    /* the string is not read back */
		    string_length[0] = 0;
			output_index += string_length[0];
		}
	    }


	    if (output_index != output_length) {
		System.err.println("EFIM_dictEnumerate: ERROR: output_index " + output_index + " != output_length " + output_length);
		return_value = -3;
	    }


	}
	}	/* synchronized */

	return (return_value);
    }

    /**
     * This worker runs one dictEnumerate call and reports through the ticket, in the same way as
     * the dictEnumerateDicts worker.
     */
    public static class trpc_nonblocking_EFIM_dictEnumerate extends Thread
    {
	HarmonyServerHandle server_handle;

	byte[] dictname[];
	int dictname_is_null;

    	HarmonyNBTicket nbticket;
	int trpc_use_backwards;

	private final HarmonyEFIM owner;

	public trpc_nonblocking_EFIM_dictEnumerate (
	    HarmonyEFIM instance,
	    HarmonyServerHandle server_handle, byte[] dictname[],
	    HarmonyNBTicket nbticket, int trpc_use_backwards)
	{
	    super("trpc_nonblocking_EFIM_dictEnumerate_thread");
	    owner = instance;

	    this.dictname_is_null = 0;

	    this.server_handle = server_handle;

	    this.dictname = dictname;

	    this.nbticket = nbticket;
	    this.trpc_use_backwards = trpc_use_backwards;
	}

	public void free ()
	{
	    server_handle = null;

	    dictname = null;

	    nbticket = null;
		
	}

	public void run ()
	{
	    int return_value = 0;

	    /*
	     * Run the blocking client stub, or the bridge when going
	     * backwards, and hand the result to the ticket.
	     */
	    if (trpc_use_backwards == 0) {
	    	return_value = owner.trpc_blocking_EFIM_dictEnumerate (
		    server_handle, dictname, nbticket);
	    } else {
    		BridgeEFIM bridge = new BridgeEFIM();
		return_value =
		    bridge.dictEnumerate(server_handle, dictname, nbticket);
	    }

	    if (nbticket != null)
		nbticket.finished(return_value);
	    free();
	}
    }


    private int trpc_blocking_EFIM_dictLoad_fingerprint = -1;

    /**
     * This stub has the same fingerprint, status and length handling as the other stubs, and it
     * sends two strings.
     */
    public int trpc_blocking_EFIM_dictLoad (
	HarmonyServerHandle server_handle, byte[] pathname, byte[] dictname,
	HarmonyNBTicket nbticket)
    {
	byte[] input_buf = null;
	int input_index = 0;
	int input_length = 0;
	byte[] output_buf = null;
	int output_index = 0;
	int output_length = 0;
	int return_value = 0;
	int next_input_byte = 16;
	int aborted = 0;
	int offset;

    if (trpc_blocking_EFIM_dictLoad_fingerprint == -1 && server_handle != null)
	trpc_blocking_EFIM_dictLoad_fingerprint =
	    server_handle.trpc_client_fingerprint_lookup(
		"badea31837a1a47bf26dbc4947ad0569",
		"0c9db48a013c9e27fbd816d6812689ba");
    if (trpc_blocking_EFIM_dictLoad_fingerprint == 0)
	return -99;
    else if (trpc_blocking_EFIM_dictLoad_fingerprint == -2)
	trpc_blocking_EFIM_dictLoad_fingerprint = -1;

	if (server_handle == null)
	    return -12;

	/*
	 * synchronize access to the fishcounter which is used for the
	 * fish encryption
	 */
	synchronized (server_handle.fish_state_mutex) {
	long fishcounter = EFRPCUtility.getFishCounter(server_handle);
	int trpc_version = server_handle.trpc_version;
	int encrypt = server_handle.encrypt;
	boolean zero_terminator = server_handle.zero_terminator;

	/* calculate length of input parameters */

		input_length++;
		// Each string costs one presence byte plus its bytes plus a terminator. For example, a
		// 2-byte pathname and a 5-byte dictname give 1+3 + 1+6 = 11.
		if (pathname != null)
		    input_length += EFRPCUtility.bytestrlen(pathname) + 1;

		input_length++;
		if (dictname != null)
		    input_length += EFRPCUtility.bytestrlen(dictname) + 1;

	if (input_length > 0)
	    input_buf = new byte[input_length];

        /* construct the transmission buffer */
	if (dictname == null)
	    input_buf[input_index++] = 0x00;
	else {
	    // dictname goes on the wire before pathname. The length sum above does not depend on that
	    // order.
	    input_buf[input_index++] = 0x10;
	    offset = EFRPCUtility.bytestrlen(dictname);
	    System.arraycopy(dictname, 0, input_buf, input_index, offset);
	    /* encrypted strings carry their terminator through the encryption */
	    if (trpc_version >= 10 && (trpc_version < 12 ? encrypt : 1) == 1) {
		// The terminator is written before the loop so it is encrypted along with the string. From
		// version 10 on, encryption applies when version 12 or later, or when the handle's encrypt
		// is 1.
		input_buf[input_index + offset] = 0;
		for (int j = input_index; j < input_index + offset + 1; j++)
		    input_buf[j] = EFRPCUtility.encryptByte(input_buf[j], server_handle);
		input_index += offset + 1;
	    }
	    else {
		input_index += offset;
		// On the unencrypted path the terminator is sent as a plain 0.
		input_buf[input_index++] = 0;
	    }
	}

	if (pathname == null)
	    input_buf[input_index++] = 0x00;
	else {
	    input_buf[input_index++] = 0x10;
	    offset = EFRPCUtility.bytestrlen(pathname);
	    System.arraycopy(pathname, 0, input_buf, input_index, offset);
	    // This uses the same encryption rule as dictname, so both strings must agree on it for the
	    // server to decode them.
	    if (trpc_version >= 10 && (trpc_version < 12 ? encrypt : 1) == 1) {
		input_buf[input_index + offset] = 0;
		for (int j = input_index; j < input_index + offset + 1; j++)
		    input_buf[j] = EFRPCUtility.encryptByte(input_buf[j], server_handle);
		input_index += offset + 1;
	    }
	    else {
		input_index += offset;
		input_buf[input_index++] = 0;
	    }
	}

	if (input_index != input_length) {
	    System.err.println("EFIM_dictLoad: ERROR: input_index " + input_index + " != input_length " + input_length);
	}

	/* do the rpc */
	int[] trpc_status = new int[1];
	trpc_status[0] = 0;

	if (aborted != 0) {
	    trpc_status[0] = -89;
   	    output_buf = null;
	}

	if (server_handle.m_socket == null) {
	    trpc_status[0] = -88;
	    output_buf = null;
	}

        if (trpc_status[0] == 0) {
	    if (trpc_blocking_EFIM_dictLoad_fingerprint == 1) {
		output_buf = server_handle.m_socket.trpc_call(
		    "EFIM_dictLoad",
		    input_buf, trpc_status, trpc_version,
		    1, 28,
		    server_handle.timeout, 0, fishcounter, "match", nbticket);
		}
	    else {
		output_buf = server_handle.m_socket.trpc_call(
		    "EFIM_dictLoad",
		    input_buf, trpc_status, trpc_version,
		    1, 28,
		    server_handle.timeout, 0, fishcounter, "0c9db48a013c9e27fbd816d6812689ba", nbticket);
		}
	}
        if (output_buf != null) {
            output_length = output_buf.length;
	}
	else if (trpc_status[0] >= 0)
		trpc_status[0] = -1030;

	if (trpc_status[0] < 0) {
	/* trpc_status contains the ERROR value */
	    output_length = trpc_status[0];
	    if (trpc_status[0] == -2)
		return_value = -2;
	    else if (trpc_status[0] == -4)
		return_value = -99;
	    else if (trpc_status[0] == -90)
		return_value = -102;
	    else if (trpc_status[0] == -1027)
		return_value = -103;
	    else if (trpc_status[0] == -1030)
		return_value = -10;
	    else if (trpc_status[0] == -1035)
		return_value = -60;
	    else if (trpc_status[0] == -89)
		return_value = -41;
	    else if (trpc_status[0] == -88)
		return_value = -12;
	    else if (trpc_status[0] == -87)
		return_value = -24;
	    else
		return_value = -100;
	}

	// The dictLoad reply carries only the 4-byte return value. Any other length gives -3.
	if (output_length >= 0) {

	    /* parse the output parameters */
	    return_value = EFRPCUtility.bufferToint32(
		output_buf, output_index,
		trpc_version, server_handle, encrypt);
	    /* skip past the return value */
	    output_index += 4;


	    if (output_index != output_length) {
		System.err.println("EFIM_dictLoad: ERROR: output_index " + output_index + " != output_length " + output_length);
		return_value = -3;
	    }


	}
	}	/* synchronized */

	return (return_value);
    }

}
