package com.brirolor.harmony_efi_color;

import com.brirolor.harmony_bridge.BridgeCOLORAPI;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Each color dataset operation has a public entry point that picks the bridge or a worker thread,
 * a worker class, and for most operations a blocking encoder with a cached fingerprint field.
 */
public class HarmonyCOLORAPI {

	/**
	 * Worker for one DSET_save call, run either through the bridge or through the direct encoder,
	 * that reports its result on the ticket. As an inner class it uses this HarmonyCOLORAPI
	 * instance.
	 */
	public class trpc_nonblocking_DSET_save extends Thread {

		HarmonySessionHandle handle;
        byte[] classname;
        int classname_is_null;
        s_color_dataset pdataset;
        int pdataset_is_null;
        byte[][] dataset_id;
        int dataset_id_is_null;
        HarmonyNBTicket nbticket; /*ticket*/
        int trpc_use_backwards;
        
        public trpc_nonblocking_DSET_save( HarmonySessionHandle handle_,
		byte[] classname_, s_color_dataset pdataset_, byte[][] dataset_id_, HarmonyNBTicket nbticket_, int trpc_use_backwards_)
        {
        	super("trpc_nonblocking_DSET_save_thread");
            classname_is_null=0;
            pdataset_is_null=0;
            dataset_id_is_null=0;
            handle = handle_;
    		classname = classname_;
    		pdataset = pdataset_;
    		dataset_id = dataset_id_;
    		nbticket = nbticket_;
    		trpc_use_backwards = trpc_use_backwards_;
        }
        public void free()
        {
            handle = null;
            classname = null;
            pdataset = null;
            dataset_id = null;
            nbticket = null;
        }
        public void run()
        {
    		int theResult = 0;

    		if (trpc_use_backwards == 0) {
    			theResult = trpc_blocking_DSET_save(handle,classname,pdataset,dataset_id,nbticket);
    		} else {
    			theResult = new BridgeCOLORAPI().DSET_save(handle,classname,pdataset,dataset_id,nbticket);
    		}

            // finished is called before free so the ticket still receives the result; with a null
            // ticket the result is dropped.
            if (nbticket != null)
            {
            	nbticket.finished(theResult);
            }

            // Clears the references once the result is reported, so the finished thread object no
            // longer holds session data.
            free();
        }
    }

	/**
	 * With a null ticket this blocks and returns the server result. With a ticket it queues a
	 * worker on the server handle and returns 0 at once, and the result reaches the caller later
	 * through the ticket's finished call.
	 */
	public int DSET_save( HarmonySessionHandle handle_,
		byte[] classname_, s_color_dataset pdataset_, byte[][] dataset_id_, HarmonyNBTicket nbticket_)
	{
		boolean did_nonblocking = false;
		boolean is_backwards = false;
		int return_status = 0;

		// backwards-compatible servers are served through the bridge
		if (handle_.server_handle != null && handle_.server_handle.backwards) {
			is_backwards = true;
		}
		if (did_nonblocking == false) {
			// blocking call
			if (nbticket_ == null) {
				if (is_backwards) {
					return_status = new BridgeCOLORAPI().DSET_save(handle_, classname_, pdataset_, dataset_id_, nbticket_);
				}
				else {
					// For a direct server the blocking call still runs on a worker thread with a
					// private ticket that this thread waits on; is_backwards is false in this
					// branch, so the worker always gets 0.
					HarmonyNBTicket nbticket = new HarmonyNBTicket ();
					new trpc_nonblocking_DSET_save( handle_,classname_,pdataset_,dataset_id_,nbticket,(is_backwards ? 1 : 0)).start();
					// need to block on this thread !
					nbticket.block();
					// Cancel comes after block returns; the result is then read back from the
					// ticket through check_progress.
					nbticket.cancel();
					double[] progress = new double[1];
					int[] status = new int[1];
					int[] result = new int[1];
					nbticket.check_progress(progress, status, result);
					nbticket = null;
					return_status = result[0];
				}
			}
			// non-blocking call: queue the job on the server handle
			else {
				return_status = 0;
				// The ticket is tied to the server handle before the job is queued, and the job is
				// handed to addFunction rather than started here.
				nbticket_.server_handle = handle_.server_handle;
				trpc_nonblocking_DSET_save new_job = new trpc_nonblocking_DSET_save ( handle_,classname_,pdataset_,dataset_id_,nbticket_,(is_backwards ? 1 : 0));
				handle_.server_handle.addFunction( new_job);
				new_job = null;
			}
		}
		return return_status;
	}

/* -------------------------------------------------------------------------- */

public int trpc_blocking_DSET_apply( HarmonySessionHandle handle,
		byte[] classname,
		HarmonyNBTicket nbticket     /* ticket */
)
{
    // Encodes and sends one DSET_apply request and returns the server's 4-byte result, -99 when
    // the fingerprint lookup gave 0, or -3 on a reply of the wrong size.
    int return_status = 0;
    byte[] input = null;
    int input_length = 0;
    int input_index = 0;
    byte[] output = null;
    int output_length = 0;
    int output_index = 0;
    int test_error = 0;

    final String function_name = "DSET_apply";
    final String fingerprint_name = "97e0f5e8490dc0d98459e3f6800ddd32";
    final String builtin_fp = "24d98ecf0dd64ea25dbb128b4bdb5945";
    final int tag = 16;

    HarmonyServerHandle server_handle = handle.server_handle;

	// The fingerprint lookup is cached per instance. A value of -1 means not yet looked up. A
	// value of 0 makes every call fail with -99 without touching the socket. A value of -2 lets
	// this call go ahead but forces a fresh lookup on the next one. A value of 1 sends "match"
	// instead of the built-in fingerprint.
	if (trpc_blocking_DSET_apply_fingerprint == -1) {
		trpc_blocking_DSET_apply_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(fingerprint_name,builtin_fp);
	}
	if (trpc_blocking_DSET_apply_fingerprint == 0) {
        return_status = -99;
		return(return_status);
    } else if( trpc_blocking_DSET_apply_fingerprint == -2)
    {
    	// Reset to -1 so the next call repeats the lookup; this call continues and, not being 1,
    	// sends the built-in fingerprint.
    	trpc_blocking_DSET_apply_fingerprint = -1;
    }

	if (handle.server_handle == null) {
        return (return_status);
    }
	// The fish counter is read and the request sent while holding this mutex, so other calls
	// locking the same mutex cannot run between them on this server handle.
	synchronized(server_handle.fish_state_mutex) {

		// declare the size of the input data buffer needed ==========================
		long fishCounter = EFRPCUtility.getFishCounter(server_handle);

		int iodata_version = handle.server_handle.trpc_version;
		int encrypt = handle.server_handle.encrypt;
		boolean zero_terminator = handle.server_handle.zero_terminator;

		// Request layout is a one-byte tag (16, or 0 when classname is null), then the classname
		// bytes and one terminating zero, then the 4-byte secure handle. For classname "abc" the
		// length is 4 + 1 + 3 + 1 = 9; with a null classname it is 5.
		input_length += 4; /* secure_handle */
		input_length += 1; /* tag */

		if (classname != null) {
			input_length += EFRPCUtility.bytestrlen(
					classname) + 1;
		}

		// Encode the data for transmission ===========================================

		if (input_length > 0) {
			input = new byte[input_length];
		}

		if( classname == null )
		{
			input[input_index++] = 0;
		}
		else
		{
			input[input_index++] = tag;
			int classnameByteStringLength = EFRPCUtility.bytestrlen(classname);
			// Only the bytestrlen bytes are copied, so anything the array holds after its
			// terminator is not sent; the terminator is written separately below.
			System.arraycopy(classname, 0, input, input_index, classnameByteStringLength);
			// With encryption on version 10 or later, the terminator is placed first and encrypted
			// together with the classname bytes; otherwise it goes out as a plain zero.
			if( iodata_version >= 10 && encrypt == 1)
			{
				input[input_index+classnameByteStringLength] = 0;
				for (int i0 = input_index; i0 < input_index + classnameByteStringLength + 1; i0++) {
					input[i0] = EFRPCUtility.encryptByte(input[i0], server_handle);
				}				
				input_index += classnameByteStringLength + 1;
			}
			else
			{
				input_index += classnameByteStringLength;
				input[input_index++] = 0;
			}
		}
    
		EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, iodata_version, server_handle, encrypt);
		input_index += 4;

		// error checking for the data size array created above
		if (input_index != input_length){
			System.err.println("DSET_apply: ERROR: input_index "+input_index+" != input_length "+ input_length);
		}
		// Send the data across the socket ===================================================
		int[] status = new int[1];
		status[0] = 0;
		
		// simulated communication failure for error testing
		if (test_error != 0) {
			status[0] = -89;
			output = null;
		}
		
		if (handle.server_handle.m_socket == null) {
			// Without a socket nothing is sent and the status is -88.
			status[0] = -88;
			output = null;
		}

		if (status[0] == 0) {
 			if (trpc_blocking_DSET_apply_fingerprint == 1) {
				output = handle.server_handle.m_socket.trpc_call (
						function_name, input, status, iodata_version, 1, 23,
						handle.server_handle.timeout, 0, fishCounter, "match", nbticket);
			} else {
				output = handle.server_handle.m_socket.trpc_call (
						function_name, input, status, iodata_version, 1, 23,
						handle.server_handle.timeout, 0, fishCounter, builtin_fp, nbticket);
			}
		}

		if (output != null) {
			output_length = output.length;
		} else if (status[0] >= 0) {
			// A missing reply with no error status is turned into -1030 so it counts as a failure
			// below.
			status[0] = -1030;
		}

		if (status[0] < 0){
			// A negative status is stored as the output length, which skips decoding the reply.
			output_length = status[0];
		}

		if (output_length >= 0) { 
			return_status = EFRPCUtility.bufferToint32(output, output_index, iodata_version, server_handle, encrypt);
			output_index += 4;

			// error checking for output data size array created above
			if (output_index != output_length){
				System.err.println("DSET_apply: ERROR: output_index "+output_index+" != output_length "+output_length );
				return_status = -3;
			}
		}
	}
	return (return_status);
}

/**
 * Per-instance fingerprint cache for DSET_apply, -1 until the first lookup.
 */
private int trpc_blocking_DSET_apply_fingerprint = -1;

/**
 * Worker for one DSET_apply call, following the same rules as the DSET_save worker.
 */
public class trpc_nonblocking_DSET_apply extends Thread {

	HarmonySessionHandle handle;
    byte[] classname;
    int classname_is_null;
    HarmonyNBTicket nbticket; /*ticket*/
    int trpc_use_backwards;
    
    public trpc_nonblocking_DSET_apply( HarmonySessionHandle handle_,
	byte[] classname_, HarmonyNBTicket nbticket_, int trpc_use_backwards_)
    {
    	super("trpc_nonblocking_DSET_apply_thread");
        classname_is_null=0;
        handle = handle_;
		classname = classname_;
		nbticket = nbticket_;
		trpc_use_backwards = trpc_use_backwards_;
    }
    public void free()
    {
        handle = null;
        classname = null;
        nbticket = null;
    }
    public void run()
    {
		int theResult = 0;

		if (trpc_use_backwards == 0) {
			theResult = trpc_blocking_DSET_apply(handle,classname,nbticket);
		} else {
			theResult = new BridgeCOLORAPI().DSET_apply(handle,classname,nbticket);
		}

        if (nbticket != null)
        {
        	nbticket.finished(theResult);
        }

        free();
    }
}

/**
 * Same blocking and queuing rules as DSET_save: null ticket blocks and returns the result,
 * otherwise the job is queued and 0 is returned.
 */
public int DSET_apply( HarmonySessionHandle handle_,
	byte[] classname_, HarmonyNBTicket nbticket_)
{
	boolean did_nonblocking = false;
	boolean is_backwards = false;
	int return_status = 0;

	// backwards-compatible servers are served through the bridge
	if (handle_.server_handle != null && handle_.server_handle.backwards) {
		is_backwards = true;
	}
	if (did_nonblocking == false) {
		// blocking call
		if (nbticket_ == null) {
			if (is_backwards) {
				return_status = new BridgeCOLORAPI().DSET_apply(handle_, classname_, nbticket_);
			}
			else {
				HarmonyNBTicket nbticket = new HarmonyNBTicket ();
				new trpc_nonblocking_DSET_apply( handle_,classname_,nbticket,(is_backwards ? 1 : 0)).start();
				// need to block on this thread !
				nbticket.block();
				nbticket.cancel();
				double[] progress = new double[1];
				int[] status = new int[1];
				int[] result = new int[1];
				nbticket.check_progress(progress, status, result);
				nbticket = null;
				return_status = result[0];
			}
		}
		// non-blocking call: queue the job on the server handle
		else {
			return_status = 0;
			nbticket_.server_handle = handle_.server_handle;
			trpc_nonblocking_DSET_apply new_job = new trpc_nonblocking_DSET_apply ( handle_,classname_,nbticket_,(is_backwards ? 1 : 0));
			handle_.server_handle.addFunction( new_job);
			new_job = null;
		}
	}
	return return_status;
}



/**
 * Worker for one DSET_revert call, following the same rules as the DSET_save worker.
 */
public class trpc_nonblocking_DSET_revert extends Thread {

	HarmonySessionHandle handle;
    byte[] classname;
    int classname_is_null;
    HarmonyNBTicket nbticket; /*ticket*/
    int trpc_use_backwards;
    
    public trpc_nonblocking_DSET_revert( HarmonySessionHandle handle_,
	byte[] classname_, HarmonyNBTicket nbticket_, int trpc_use_backwards_)
    {
    	super("trpc_nonblocking_DSET_revert_thread");
        classname_is_null=0;
        handle = handle_;
		classname = classname_;
		nbticket = nbticket_;
		trpc_use_backwards = trpc_use_backwards_;
    }
    public void free()
    {
        handle = null;
        classname = null;
        nbticket = null;
    }
    public void run()
    {
		int theResult = 0;

		if (trpc_use_backwards == 0) {
			theResult = trpc_blocking_DSET_revert(handle,classname,nbticket);
		} else {
			theResult = new BridgeCOLORAPI().DSET_revert(handle,classname,nbticket);
		}

        if (nbticket != null)
        {
        	nbticket.finished(theResult);
        }

        free();
    }
}

/**
 * Same blocking and queuing rules as DSET_save.
 */
public int DSET_revert( HarmonySessionHandle handle_,
	byte[] classname_, HarmonyNBTicket nbticket_)
{
	boolean did_nonblocking = false;
	boolean is_backwards = false;
	int return_status = 0;

	// backwards-compatible servers are served through the bridge
	if (handle_.server_handle != null && handle_.server_handle.backwards) {
		is_backwards = true;
	}
	if (did_nonblocking == false) {
		// blocking call
		if (nbticket_ == null) {
			if (is_backwards) {
				return_status = new BridgeCOLORAPI().DSET_revert(handle_, classname_, nbticket_);
			}
			else {
				HarmonyNBTicket nbticket = new HarmonyNBTicket ();
				new trpc_nonblocking_DSET_revert( handle_,classname_,nbticket,(is_backwards ? 1 : 0)).start();
				// need to block on this thread !
				nbticket.block();
				nbticket.cancel();
				double[] progress = new double[1];
				int[] status = new int[1];
				int[] result = new int[1];
				nbticket.check_progress(progress, status, result);
				nbticket = null;
				return_status = result[0];
			}
		}
		// non-blocking call: queue the job on the server handle
		else {
			return_status = 0;
			nbticket_.server_handle = handle_.server_handle;
			trpc_nonblocking_DSET_revert new_job = new trpc_nonblocking_DSET_revert ( handle_,classname_,nbticket_,(is_backwards ? 1 : 0));
			handle_.server_handle.addFunction( new_job);
			new_job = null;
		}
	}
	return return_status;
}



public int trpc_blocking_DSET_revert( HarmonySessionHandle handle,
		byte[] classname,
		HarmonyNBTicket nbticket     /* ticket */
)
{
    // Same request layout, fingerprint rules and status codes as trpc_blocking_DSET_apply, sent as
    // DSET_revert.
    int return_status = 0;
    byte[] input = null;
    int input_length = 0;
    int input_index = 0;
    byte[] output = null;
    int output_length = 0;
    int output_index = 0;
    int test_error = 0;

    final String function_name = "DSET_revert";
    final String fingerprint_name = "abc52b5f3d62953b9404d7c5bed5c5d6";
    final String builtin_fp = "416337e342f1b807441e2c0d13b0d00f";
    final int tag = 16;

    HarmonyServerHandle server_handle = handle.server_handle;

	if (trpc_blocking_DSET_revert_fingerprint == -1) {
		trpc_blocking_DSET_revert_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(fingerprint_name,builtin_fp);
	}
	if (trpc_blocking_DSET_revert_fingerprint == 0) {
        return_status = -99;
		return(return_status);
    } else if( trpc_blocking_DSET_revert_fingerprint == -2)
    {
    	trpc_blocking_DSET_revert_fingerprint = -1;
    }

	if (handle.server_handle == null) {
        return (return_status);
    }
	synchronized(server_handle.fish_state_mutex) {

		// declare the size of the input data buffer needed ==========================
		long fishCounter = EFRPCUtility.getFishCounter(server_handle);

		int iodata_version = handle.server_handle.trpc_version;
		int encrypt = handle.server_handle.encrypt;
		boolean zero_terminator = handle.server_handle.zero_terminator;

		input_length += 4; /* secure_handle */
		input_length += 1; /* tag */

		if (classname != null) {
			input_length += EFRPCUtility.bytestrlen(
					classname) + 1;
		}

		// Encode the data for transmission ===========================================

		if (input_length > 0) {
			input = new byte[input_length];
		}

		if( classname == null )
		{
			input[input_index++] = 0;
		}
		else
		{
			input[input_index++] = tag;
			int classnameByteStringLength = EFRPCUtility.bytestrlen(classname);
			System.arraycopy(classname, 0, input, input_index, classnameByteStringLength);
			if( iodata_version >= 10 && encrypt == 1)
			{
				input[input_index+classnameByteStringLength] = 0;
				for (int i0 = input_index; i0 < input_index + classnameByteStringLength + 1; i0++) {
					input[i0] = EFRPCUtility.encryptByte(input[i0], server_handle);
				}				
				input_index += classnameByteStringLength + 1;
			}
			else
			{
				input_index += classnameByteStringLength;
				input[input_index++] = 0;
			}
		}
    
		EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, iodata_version, server_handle, encrypt);
		input_index += 4;

		// error checking for the data size array created above
		if (input_index != input_length){
			System.err.println("DSET_revert: ERROR: input_index "+input_index+" != input_length "+ input_length);
		}
		// Send the data across the socket ===================================================
		int[] status = new int[1];
		status[0] = 0;
		
		// simulated communication failure for error testing
		if (test_error != 0) {
			status[0] = -89;
			output = null;
		}
		
		if (handle.server_handle.m_socket == null) {
			status[0] = -88;
			output = null;
		}

		if (status[0] == 0) {
 			if (trpc_blocking_DSET_revert_fingerprint == 1) {
				output = handle.server_handle.m_socket.trpc_call (
						function_name, input, status, iodata_version, 1, 23,
						handle.server_handle.timeout, 0, fishCounter, "match", nbticket);
			} else {
				output = handle.server_handle.m_socket.trpc_call (
						function_name, input, status, iodata_version, 1, 23,
						handle.server_handle.timeout, 0, fishCounter, builtin_fp, nbticket);
			}
		}

		if (output != null) {
			output_length = output.length;
		} else if (status[0] >= 0) {
			status[0] = -1030;
		}

		if (status[0] < 0){
			output_length = status[0];
		}

		if (output_length >= 0) { 
			return_status = EFRPCUtility.bufferToint32(output, output_index, iodata_version, server_handle, encrypt);
			output_index += 4;

			// error checking for output data size array created above
			if (output_index != output_length){
				System.err.println("DSET_revert: ERROR: output_index "+output_index+" != output_length "+output_length );
				return_status = -3;
			}
		}
	}
	return (return_status);
}

/**
 * Per-instance fingerprint cache for DSET_revert, -1 until the first lookup.
 */
private int trpc_blocking_DSET_revert_fingerprint = -1;

/**
 * Worker for one DSET_delete call, following the same rules as the DSET_save worker.
 */
public class trpc_nonblocking_DSET_delete extends Thread {

	HarmonySessionHandle handle;
    byte[] classname;
    int classname_is_null;
    HarmonyNBTicket nbticket; /*ticket*/
    int trpc_use_backwards;
    
    public trpc_nonblocking_DSET_delete( HarmonySessionHandle handle_,
	byte[] classname_, HarmonyNBTicket nbticket_, int trpc_use_backwards_)
    {
    	super("trpc_nonblocking_DSET_delete_thread");
        classname_is_null=0;
        handle = handle_;
		classname = classname_;
		nbticket = nbticket_;
		trpc_use_backwards = trpc_use_backwards_;
    }
    public void free()
    {
        handle = null;
        classname = null;
        nbticket = null;
    }
    public void run()
    {
		int theResult = 0;

		if (trpc_use_backwards == 0) {
			theResult = trpc_blocking_DSET_delete(handle,classname,nbticket);
		} else {
			theResult = new BridgeCOLORAPI().DSET_delete(handle,classname,nbticket);
		}

        if (nbticket != null)
        {
        	nbticket.finished(theResult);
        }

        free();
    }
}



public int trpc_blocking_DSET_delete( HarmonySessionHandle handle,
	byte[] classname,
	HarmonyNBTicket nbticket     /* ticket */
)
{
    // Same request layout, fingerprint rules and status codes as trpc_blocking_DSET_apply, sent as
    // DSET_delete.
    int return_status = 0;
    byte[] input = null;
    int input_length = 0;
    int input_index = 0;
    byte[] output = null;
    int output_length = 0;
    int output_index = 0;
    int test_error = 0;

    final String function_name = "DSET_delete";
    final String fingerprint_name = "0c666d08058363d489f4f91dee290fd2";
    final String builtin_fp = "7b80e0cfbcda0e9e02070ed309825f91";
    final int tag = 16;

    HarmonyServerHandle server_handle = handle.server_handle;

	if (trpc_blocking_DSET_delete_fingerprint == -1) {
		trpc_blocking_DSET_delete_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(fingerprint_name,builtin_fp);
	}
	if (trpc_blocking_DSET_delete_fingerprint == 0) {
        return_status = -99;
		return(return_status);
    } else if( trpc_blocking_DSET_delete_fingerprint == -2)
    {
    	trpc_blocking_DSET_delete_fingerprint = -1;
    }

	if (handle.server_handle == null) {
        return (return_status);
    }
	synchronized(server_handle.fish_state_mutex) {

		// declare the size of the input data buffer needed ==========================
		long fishCounter = EFRPCUtility.getFishCounter(server_handle);

		int iodata_version = handle.server_handle.trpc_version;
		int encrypt = handle.server_handle.encrypt;
		boolean zero_terminator = handle.server_handle.zero_terminator;

		input_length += 4; /* secure_handle */
		input_length += 1; /* tag */

		if (classname != null) {
			input_length += EFRPCUtility.bytestrlen(
					classname) + 1;
		}

		// Encode the data for transmission ===========================================

		if (input_length > 0) {
			input = new byte[input_length];
		}

		if( classname == null )
		{
			input[input_index++] = 0;
		}
		else
		{
			input[input_index++] = tag;
			int classnameByteStringLength = EFRPCUtility.bytestrlen(classname);
			System.arraycopy(classname, 0, input, input_index, classnameByteStringLength);
			if( iodata_version >= 10 && encrypt == 1)
			{
				input[input_index+classnameByteStringLength] = 0;
				for (int i0 = input_index; i0 < input_index + classnameByteStringLength + 1; i0++) {
					input[i0] = EFRPCUtility.encryptByte(input[i0], server_handle);
				}				
				input_index += classnameByteStringLength + 1;
			}
			else
			{
				input_index += classnameByteStringLength;
				input[input_index++] = 0;
			}
		}
    
		EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, iodata_version, server_handle, encrypt);
		input_index += 4;

		// error checking for the data size array created above
		if (input_index != input_length){
			System.err.println("DSET_delete: ERROR: input_index "+input_index+" != input_length "+ input_length);
		}
		// Send the data across the socket ===================================================
		int[] status = new int[1];
		status[0] = 0;
		
		// simulated communication failure for error testing
		if (test_error != 0) {
			status[0] = -89;
			output = null;
		}
		
		if (handle.server_handle.m_socket == null) {
			status[0] = -88;
			output = null;
		}

		if (status[0] == 0) {
 			if (trpc_blocking_DSET_delete_fingerprint == 1) {
				output = handle.server_handle.m_socket.trpc_call (
						function_name, input, status, iodata_version, 1, 23,
						handle.server_handle.timeout, 0, fishCounter, "match", nbticket);
			} else {
				output = handle.server_handle.m_socket.trpc_call (
						function_name, input, status, iodata_version, 1, 23,
						handle.server_handle.timeout, 0, fishCounter, builtin_fp, nbticket);
			}
		}

		if (output != null) {
			output_length = output.length;
		} else if (status[0] >= 0) {
			status[0] = -1030;
		}

		if (status[0] < 0){
			output_length = status[0];
		}

		if (output_length >= 0) { 
			return_status = EFRPCUtility.bufferToint32(output, output_index, iodata_version, server_handle, encrypt);
			output_index += 4;

			// error checking for output data size array created above
			if (output_index != output_length){
				System.err.println("DSET_delete: ERROR: output_index "+output_index+" != output_length "+output_length );
				return_status = -3;
			}
		}
	}
	return (return_status);
}

/**
 * Per-instance fingerprint cache for DSET_delete, -1 until the first lookup.
 */
private int trpc_blocking_DSET_delete_fingerprint = -1;

}
