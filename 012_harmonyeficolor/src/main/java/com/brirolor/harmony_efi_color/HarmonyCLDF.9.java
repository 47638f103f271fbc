package com.brirolor.harmony_efi_color;

import com.brirolor.harmony_bridge.BridgeCLDF;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyCLDF
{
    public int trpc_blocking_CLPS_synchPreset(HarmonySessionHandle handle, byte[] preset, HarmonyNBTicket ticket)
    {
    	int input_length = 0;
    	int input_index = 0; 
    	int output_length = 0;
    	int output_index = 0;

    	int trpc_version = 0;
    	int fish_state = 0;
    	boolean zero_terminator;
        byte [] zero_string = new byte[1];
        zero_string[0] = 0;
    	
    	int trpc_retval = 0;
    	byte[] return_msg = null;
    	byte[] input_msg = null;
    	byte[] output_msg = null;
	    String fingerprint = "b4eb404278f41b2ab2e360d8c3649fe1";
	    String interface_hash = "07ffd8763419f2264b1ece6bc019f3f1";
	    boolean abort_call = false;
    	long fish_counter = 0;
    	HarmonyServerHandle server_handle = handle.server_handle;

	// The lookup result is cached on this instance. -1 means not looked up yet and 0 makes every
	// call fail with -99. 1 means the server matched, so "match" is sent instead of the interface
	// hash.
	if (trpc_blocking_CLPS_synchPreset_fingerprint == -1 && handle.server_handle != null) {
	    trpc_blocking_CLPS_synchPreset_fingerprint= handle.server_handle.trpc_client_fingerprint_lookup(fingerprint, interface_hash);
   	} 
	if (trpc_blocking_CLPS_synchPreset_fingerprint == 0) {
	    return -99;
	}
	if (trpc_blocking_CLPS_synchPreset_fingerprint == -2) {
	    trpc_blocking_CLPS_synchPreset_fingerprint = -1; // look the fingerprint up again on the next call
	}
	// With no server handle, this returns 0 without sending anything, and the fingerprint stays at
	// -1.
	if (handle.server_handle == null) {
	    return trpc_retval;
	}

	// The counter, version and encryption flag are read, and the call is made and decoded, under
	// this lock. No other call locking the same mutex can change them in between.
	synchronized (server_handle.fish_state_mutex) {
	    fish_counter = EFRPCUtility.getFishCounter(server_handle);
	    trpc_version = handle.server_handle.trpc_version;
	    fish_state = handle.server_handle.encrypt;
	    zero_terminator = handle.server_handle.zero_terminator;
    
		// 4 bytes for the secure handle, 1 presence byte per argument, and strlen+1 for each
		// present string. For example, preset "abc" gives 4 + 1 + 4 = 9 bytes.
		input_length += 4;
		input_length += 1;
		if (preset != null) {
	    	input_length += EFRPCUtility.bytestrlen(preset) + 1;
		}
        
		if (input_length > 0) {
	    	input_msg = new byte[input_length];
		}

	    // compile input arguments into input_msg
		if (preset == null) {
			input_msg[input_index++] = zero_string[0];
		} else {
			// Presence byte: 16 means a string follows, 0 means a null argument with no payload.
			input_msg[input_index++] = 16;
			int msgLen = EFRPCUtility.bytestrlen(preset);
			System.arraycopy(preset,0,input_msg,input_index,msgLen);
			// For protocol 10 and up with encryption on, the terminator is written first and
			// encrypted with the text. Both branches advance by msgLen+1, so the total still
			// matches input_length.
			if ((trpc_version >= 10) && (fish_state == 1)) {
			input_msg[input_index+msgLen]=0;
				for (int idxFish = input_index; idxFish < (input_index+msgLen+1); idxFish++) {
					input_msg[idxFish] = EFRPCUtility.encryptByte(input_msg[idxFish], server_handle);
				}
				input_index += msgLen+1;
			} else {
				input_index += msgLen;
				input_msg[input_index++] = zero_string[0];
			}
		}
		// The secure handle always fills the last 4 bytes and is written with the same version,
		// server handle and fish state as the strings.
		EFRPCUtility.int32ToBuffer(input_msg, input_index, handle.secure_handle, trpc_version, server_handle, fish_state);
		input_index += 4;

	    // error if serialized input didn't fill input buffer
	    if (input_index != input_length) {
		System.err.println("CLPS_synchPreset: ERROR: input_index " + input_index + " != input_length " + input_length);
	    }

		int[] trpc_status1 = new int[1];

		trpc_status1[0] = 0;

	    if (abort_call) {
			trpc_status1[0] = -89;
			return_msg = null;
	    } 
		if (handle.server_handle.m_socket == null) {
			trpc_status1[0] = -88;
			return_msg = null;
		}
		if (trpc_status1[0] == 0) {
			String dummy_var = "match";
	    	if (trpc_blocking_CLPS_synchPreset_fingerprint == 1) {
	    		return_msg = handle.server_handle.m_socket.trpc_call("CLPS_synchPreset", input_msg, trpc_status1, trpc_version, 1, 2, handle.server_handle.timeout, 0, fish_counter, dummy_var, ticket);
	    	} else {
	    		return_msg = handle.server_handle.m_socket.trpc_call("CLPS_synchPreset", input_msg, trpc_status1, trpc_version, 1, 2, handle.server_handle.timeout, 0, fish_counter, interface_hash, ticket);
	    	}
		}

	    if (return_msg != null) {
			output_length = return_msg.length; 
		} else {
			// A null reply without an error status becomes -1030, so a null return_msg is never
			// decoded.
			if (trpc_status1[0] >= 0) {
			    trpc_status1[0] = -1030;
			}
		}
		// A negative status is stored in output_length, which skips decoding below.
		if (trpc_status1[0] < 0) {
			output_length = trpc_status1[0];
		}
		output_msg = return_msg;

		output_index  = 0;

		if (output_length >= 0) {
		    trpc_retval = EFRPCUtility.bufferToint32(output_msg,output_index,trpc_version,server_handle,fish_state);
		    output_index += 4;
		    // The reply must hold exactly the 4-byte return value. Any other length turns the
		    // result into -3.
		    if (output_index != output_length) {
			System.err.println("CLPS_synchPreset: ERROR: output_index " + output_index + " != output_length " + output_length);
			trpc_retval = -3;
		    }
		}

	    }
	    return trpc_retval;
	}

	/**
	 * Starts at -1 so the first call does the lookup. It is shared by every thread calling through
	 * this instance.
	 */
	private int trpc_blocking_CLPS_synchPreset_fingerprint = -1;

	/**
	 * Worker for one synchPreset call. It runs the native stub or the bridge, then reports the
	 * result on the ticket.
	 */
	public class trpc_nonblocking_CLPS_synchPreset extends Thread {
	HarmonySessionHandle handle;
	byte [] preset;
	int preset_is_null = 0;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;

    public trpc_nonblocking_CLPS_synchPreset(HarmonySessionHandle handle, byte[] preset, HarmonyNBTicket nbticket, int trpc_use_backwards) {
    	super("trpc_nonblocking_CLPS_synchPreset_thread");
    	this.handle = handle;
    	this.preset = preset;
    	this.nbticket = nbticket; 
    	this.trpc_use_backwards = trpc_use_backwards;
    } 

    public void free() {
	handle = null;
	preset = null;
	nbticket = null;
    }

    /**
     * 0 selects the native stub of the enclosing instance, and any other value goes through
     * BridgeCLDF.
     */
    public void run() {
	int trpc_retval = 0;
	   
	if (trpc_use_backwards == 0) { 
		trpc_retval = HarmonyCLDF.this.trpc_blocking_CLPS_synchPreset(handle, preset, nbticket); 
	} else {
		trpc_retval = new BridgeCLDF().CLPS_synchPreset(handle, preset, nbticket); 
	}

	if (nbticket != null) {
	    nbticket.finished(trpc_retval);
	}

	// Drops the references to the arguments and the ticket once the result has been handed to the
	// ticket.
	free();
    }

}  

/**
 * With no ticket, the call blocks and returns the result. With a ticket, a worker is queued and 0
 * is returned at once; the result arrives through the ticket.
 */
public int CLPS_synchPreset(HarmonySessionHandle handle, byte[] preset, HarmonyNBTicket nbticket)
{
	int trpc_retval = 0;
	boolean trpc_use_backwards = false;
	boolean trpc_do_nothing = false;

	// The backwards flag sends both blocking and queued calls through BridgeCLDF.
	if ((handle.server_handle != null) && (handle.server_handle.backwards == true)) {
		trpc_use_backwards = true;
	}

	if (trpc_do_nothing == false) {
	// execute blocking call
	    if (nbticket == null) {
	    	if (trpc_use_backwards == true) {
	    		trpc_retval = new BridgeCLDF().CLPS_synchPreset(handle, preset, nbticket);
	    	} else {
				// The blocking native path also runs on a worker thread. The caller waits on a
				// private ticket and then reads the status back from it.
				HarmonyNBTicket block_ticket = new HarmonyNBTicket();
				trpc_nonblocking_CLPS_synchPreset nb = new trpc_nonblocking_CLPS_synchPreset(handle,preset,block_ticket, 0);
				nb.start();
				block_ticket.block();
				block_ticket.cancel();
				nb = null;

				double[] progress = new double[1];
				int[] complete = new int[1];
				int[] trpc_ret_status = new int[1];

				// Only the status is used. Progress and completion are read and discarded.
				block_ticket.check_progress(progress,complete,trpc_ret_status);
				block_ticket = null;
				trpc_retval = trpc_ret_status[0];
	    	}
	    // if non-blocking, hand the worker thread to the server handle and return
	    } else {
	    	trpc_retval = 0;
			// The worker is handed to the server handle rather than started here, so when it runs
			// is up to addFunction. handle.server_handle must be non-null on this path.
			nbticket.server_handle = handle.server_handle;
			trpc_nonblocking_CLPS_synchPreset nb = new trpc_nonblocking_CLPS_synchPreset(handle, preset, nbticket, trpc_use_backwards ? 1 : 0);
			handle.server_handle.addFunction(nb); 
			nb = null; 
	    }
	} 

	return trpc_retval;
}
/**
 * Same protocol as CLPS_synchPreset, with three string arguments.
 */
public int trpc_blocking_CLPS_editPreset(HarmonySessionHandle handle, byte[] preset, byte[] key, byte[] value, HarmonyNBTicket ticket)
{
    	int input_length = 0;
    	int input_index = 0; 
    	int output_length = 0;
    	int output_index = 0;

    	int trpc_version = 0;
    	int fish_state = 0;
    	boolean zero_terminator;
        byte [] zero_string = new byte[1];
        zero_string[0] = 0;
    	
    	int trpc_retval = 0;
    	byte[] return_msg = null;
    	byte[] input_msg = null;
    	byte[] output_msg = null;
	    String fingerprint = "560e69e9da5b3aea4c9577855089fbd0";
	    String interface_hash = "e1fd58ac72e8d380ae85432d4094ef21";
	    boolean abort_call = false;
    	long fish_counter = 0;
    	HarmonyServerHandle server_handle = handle.server_handle;

	if (trpc_blocking_CLPS_editPreset_fingerprint == -1 && handle.server_handle != null) {
	    trpc_blocking_CLPS_editPreset_fingerprint= handle.server_handle.trpc_client_fingerprint_lookup(fingerprint, interface_hash);
   	} 
	if (trpc_blocking_CLPS_editPreset_fingerprint == 0) {
	    return -99;
	}
	if (trpc_blocking_CLPS_editPreset_fingerprint == -2) {
	    trpc_blocking_CLPS_editPreset_fingerprint = -1; // look the fingerprint up again on the next call
	}
	if (handle.server_handle == null) {
	    return trpc_retval;
	}

	synchronized (server_handle.fish_state_mutex) {
	    fish_counter = EFRPCUtility.getFishCounter(server_handle);
	    trpc_version = handle.server_handle.trpc_version;
	    fish_state = handle.server_handle.encrypt;
	    zero_terminator = handle.server_handle.zero_terminator;
    
		input_length += 4;
		input_length += 1;
		if (preset != null) {
	    	input_length += EFRPCUtility.bytestrlen(preset) + 1;
		}
        
		input_length += 1;
		if (key != null) {
	    	input_length += EFRPCUtility.bytestrlen(key) + 1;
		}
        
		input_length += 1;
		if (value != null) {
	    	input_length += EFRPCUtility.bytestrlen(value) + 1;
		}
        
		if (input_length > 0) {
	    	input_msg = new byte[input_length];
		}

	    // compile input arguments into input_msg
		if (value == null) {
			input_msg[input_index++] = zero_string[0];
		} else {
			input_msg[input_index++] = 16;
			int msgLen = EFRPCUtility.bytestrlen(value);
			System.arraycopy(value,0,input_msg,input_index,msgLen);
			if ((trpc_version >= 10) && (fish_state == 1)) {
			input_msg[input_index+msgLen]=0;
				for (int idxFish = input_index; idxFish < (input_index+msgLen+1); idxFish++) {
					input_msg[idxFish] = EFRPCUtility.encryptByte(input_msg[idxFish], server_handle);
				}
				input_index += msgLen+1;
			} else {
				input_index += msgLen;
				input_msg[input_index++] = zero_string[0];
			}
		}
		if (key == null) {
			input_msg[input_index++] = zero_string[0];
		} else {
			input_msg[input_index++] = 16;
			int msgLen = EFRPCUtility.bytestrlen(key);
			System.arraycopy(key,0,input_msg,input_index,msgLen);
			if ((trpc_version >= 10) && (fish_state == 1)) {
			input_msg[input_index+msgLen]=0;
				for (int idxFish = input_index; idxFish < (input_index+msgLen+1); idxFish++) {
					input_msg[idxFish] = EFRPCUtility.encryptByte(input_msg[idxFish], server_handle);
				}
				input_index += msgLen+1;
			} else {
				input_index += msgLen;
				input_msg[input_index++] = zero_string[0];
			}
		}
		if (preset == null) {
			input_msg[input_index++] = zero_string[0];
		} else {
			input_msg[input_index++] = 16;
			int msgLen = EFRPCUtility.bytestrlen(preset);
			System.arraycopy(preset,0,input_msg,input_index,msgLen);
			if ((trpc_version >= 10) && (fish_state == 1)) {
			input_msg[input_index+msgLen]=0;
				for (int idxFish = input_index; idxFish < (input_index+msgLen+1); idxFish++) {
					input_msg[idxFish] = EFRPCUtility.encryptByte(input_msg[idxFish], server_handle);
				}
				input_index += msgLen+1;
			} else {
				input_index += msgLen;
				input_msg[input_index++] = zero_string[0];
			}
		}
		EFRPCUtility.int32ToBuffer(input_msg, input_index, handle.secure_handle, trpc_version, server_handle, fish_state);
		input_index += 4;

	    // error if serialized input didn't fill input buffer
	    if (input_index != input_length) {
		System.err.println("CLPS_editPreset: ERROR: input_index " + input_index + " != input_length " + input_length);
	    }

		int[] trpc_status1 = new int[1];

		trpc_status1[0] = 0;

	    if (abort_call) {
			trpc_status1[0] = -89;
			return_msg = null;
	    } 
		if (handle.server_handle.m_socket == null) {
			trpc_status1[0] = -88;
			return_msg = null;
		}
		if (trpc_status1[0] == 0) {
			String dummy_var = "match";
	    	if (trpc_blocking_CLPS_editPreset_fingerprint == 1) {
	    		return_msg = handle.server_handle.m_socket.trpc_call("CLPS_editPreset", input_msg, trpc_status1, trpc_version, 1, 2, handle.server_handle.timeout, 0, fish_counter, dummy_var, ticket);
	    	} else {
	    		return_msg = handle.server_handle.m_socket.trpc_call("CLPS_editPreset", input_msg, trpc_status1, trpc_version, 1, 2, handle.server_handle.timeout, 0, fish_counter, interface_hash, ticket);
	    	}
		}

	    if (return_msg != null) {
			output_length = return_msg.length; 
		} else {
			if (trpc_status1[0] >= 0) {
			    trpc_status1[0] = -1030;
			}
		}
		if (trpc_status1[0] < 0) {
			output_length = trpc_status1[0];
		}
		output_msg = return_msg;

		output_index  = 0;

		if (output_length >= 0) {
		    trpc_retval = EFRPCUtility.bufferToint32(output_msg,output_index,trpc_version,server_handle,fish_state);
		    output_index += 4;
		    // The reply must hold exactly the 4-byte return value. Any other length turns the
		    // result into -3.
		    if (output_index != output_length) {
			System.err.println("CLPS_editPreset: ERROR: output_index " + output_index + " != output_length " + output_length);
			trpc_retval = -3;
		    }
		}

	    }
	    return trpc_retval;
	}

	/**
	 * Starts at -1 so the first call does the lookup. It is shared by every thread calling through
	 * this instance.
	 */
	private int trpc_blocking_CLPS_editPreset_fingerprint = -1;

	/**
	 * Worker for one editPreset call. It runs the native stub or the bridge, then reports the
	 * result on the ticket.
	 */
	public class trpc_nonblocking_CLPS_editPreset extends Thread {
	HarmonySessionHandle handle;
	byte [] preset;
	int preset_is_null = 0;
	byte [] key;
	int key_is_null = 0;
	byte [] value;
	int value_is_null = 0;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;

    public trpc_nonblocking_CLPS_editPreset(HarmonySessionHandle handle, byte[] preset, byte[] key, byte[] value, HarmonyNBTicket nbticket, int trpc_use_backwards) {
    	super("trpc_nonblocking_CLPS_editPreset_thread");
    	this.handle = handle;
    	this.preset = preset;
    	this.key = key;
    	this.value = value;
    	this.nbticket = nbticket; 
    	this.trpc_use_backwards = trpc_use_backwards;
    } 

    public void free() {
	handle = null;
	preset = null;
	key = null;
	value = null;
	nbticket = null;
    }

    public void run() {
	int trpc_retval = 0;
	   
	if (trpc_use_backwards == 0) { 
		trpc_retval = HarmonyCLDF.this.trpc_blocking_CLPS_editPreset(handle, preset, key, value, nbticket); 
	} else {
		trpc_retval = new BridgeCLDF().CLPS_editPreset(handle, preset, key, value, nbticket); 
	}

	if (nbticket != null) {
	    nbticket.finished(trpc_retval);
	}

	free();
    }

}  

/**
 * Same dispatch as CLPS_synchPreset: it blocks without a ticket and queues a worker with one.
 */
public int CLPS_editPreset(HarmonySessionHandle handle, byte[] preset, byte[] key, byte[] value, HarmonyNBTicket nbticket)
{
	int trpc_retval = 0;
	boolean trpc_use_backwards = false;
	boolean trpc_do_nothing = false;

	if ((handle.server_handle != null) && (handle.server_handle.backwards == true)) {
		trpc_use_backwards = true;
	}

	if (trpc_do_nothing == false) {
	// execute blocking call
	    if (nbticket == null) {
	    	if (trpc_use_backwards == true) {
	    		trpc_retval = new BridgeCLDF().CLPS_editPreset(handle, preset, key, value, nbticket);
	    	} else {
				HarmonyNBTicket block_ticket = new HarmonyNBTicket();
				trpc_nonblocking_CLPS_editPreset nb = new trpc_nonblocking_CLPS_editPreset(handle,preset,key,value,block_ticket, 0);
				nb.start();
				block_ticket.block();
				block_ticket.cancel();
				nb = null;

				double[] progress = new double[1];
				int[] complete = new int[1];
				int[] trpc_ret_status = new int[1];

				block_ticket.check_progress(progress,complete,trpc_ret_status);
				block_ticket = null;
				trpc_retval = trpc_ret_status[0];
	    	}
	    // if non-blocking, hand the worker thread to the server handle and return
	    } else {
	    	trpc_retval = 0;
			nbticket.server_handle = handle.server_handle;
			trpc_nonblocking_CLPS_editPreset nb = new trpc_nonblocking_CLPS_editPreset(handle, preset, key, value, nbticket, trpc_use_backwards ? 1 : 0);
			handle.server_handle.addFunction(nb); 
			nb = null; 
	    }
	} 

	return trpc_retval;
}
/**
 * Like CLPS_editPreset, but the request also carries a presence flag for name_out, and the reply
 * may carry a string.
 */
public int trpc_blocking_CLPS_savePreset(HarmonySessionHandle handle, byte[] preset, byte[] name, byte[][] name_out, HarmonyNBTicket ticket)
{
    	int input_length = 0;
    	int input_index = 0; 
    	int output_length = 0;
    	int output_index = 0;

    	int trpc_version = 0;
    	int fish_state = 0;
    	boolean zero_terminator;
        byte [] zero_string = new byte[1];
        zero_string[0] = 0;
    	
    	int trpc_retval = 0;
    	byte[] return_msg = null;
    	byte[] input_msg = null;
    	byte[] output_msg = null;
	    String fingerprint = "2be7f84071259546c1d07e635a126972";
	    String interface_hash = "d0df9b66aa0a9b673052073447c16985";
	    boolean abort_call = false;
    	long fish_counter = 0;
    	HarmonyServerHandle server_handle = handle.server_handle;

	if (trpc_blocking_CLPS_savePreset_fingerprint == -1 && handle.server_handle != null) {
	    trpc_blocking_CLPS_savePreset_fingerprint= handle.server_handle.trpc_client_fingerprint_lookup(fingerprint, interface_hash);
   	} 
	if (trpc_blocking_CLPS_savePreset_fingerprint == 0) {
	    return -99;
	}
	if (trpc_blocking_CLPS_savePreset_fingerprint == -2) {
	    trpc_blocking_CLPS_savePreset_fingerprint = -1; // look the fingerprint up again on the next call
	}
	if (handle.server_handle == null) {
	    return trpc_retval;
	}

	synchronized (server_handle.fish_state_mutex) {
	    fish_counter = EFRPCUtility.getFishCounter(server_handle);
	    trpc_version = handle.server_handle.trpc_version;
	    fish_state = handle.server_handle.encrypt;
	    zero_terminator = handle.server_handle.zero_terminator;
    
		input_length += 4;
		input_length += 1;
		if (preset != null) {
	    	input_length += EFRPCUtility.bytestrlen(preset) + 1;
		}
        
		input_length += 1;
		if (name != null) {
	    	input_length += EFRPCUtility.bytestrlen(name) + 1;
		}
        
		// presence flag of the name_out output
		input_length += 1;

		if (input_length > 0) {
	    	input_msg = new byte[input_length];
		}

	    // compile input arguments into input_msg
		if (name_out == null) {
			input_msg[input_index++] = zero_string[0];
		} else {
			input_msg[input_index++] = 16;
		}
		// The remaining arguments go out in reverse order, name then preset, with the secure
		// handle last.
		if (name == null) {
			input_msg[input_index++] = zero_string[0];
		} else {
			input_msg[input_index++] = 16;
			int msgLen = EFRPCUtility.bytestrlen(name);
			System.arraycopy(name,0,input_msg,input_index,msgLen);
			if ((trpc_version >= 10) && (fish_state == 1)) {
			input_msg[input_index+msgLen]=0;
				for (int idxFish = input_index; idxFish < (input_index+msgLen+1); idxFish++) {
					input_msg[idxFish] = EFRPCUtility.encryptByte(input_msg[idxFish], server_handle);
				}
				input_index += msgLen+1;
			} else {
				input_index += msgLen;
				input_msg[input_index++] = zero_string[0];
			}
		}
		if (preset == null) {
			input_msg[input_index++] = zero_string[0];
		} else {
			input_msg[input_index++] = 16;
			int msgLen = EFRPCUtility.bytestrlen(preset);
			System.arraycopy(preset,0,input_msg,input_index,msgLen);
			if ((trpc_version >= 10) && (fish_state == 1)) {
			input_msg[input_index+msgLen]=0;
				for (int idxFish = input_index; idxFish < (input_index+msgLen+1); idxFish++) {
					input_msg[idxFish] = EFRPCUtility.encryptByte(input_msg[idxFish], server_handle);
				}
				input_index += msgLen+1;
			} else {
				input_index += msgLen;
				input_msg[input_index++] = zero_string[0];
			}
		}
		EFRPCUtility.int32ToBuffer(input_msg, input_index, handle.secure_handle, trpc_version, server_handle, fish_state);
		input_index += 4;

	    // error if serialized input didn't fill input buffer
	    if (input_index != input_length) {
		System.err.println("CLPS_savePreset: ERROR: input_index " + input_index + " != input_length " + input_length);
	    }

		int[] trpc_status1 = new int[1];

		trpc_status1[0] = 0;

	    if (abort_call) {
			trpc_status1[0] = -89;
			return_msg = null;
	    } 
		if (handle.server_handle.m_socket == null) {
			trpc_status1[0] = -88;
			return_msg = null;
		}
		if (trpc_status1[0] == 0) {
			String dummy_var = "match";
	    	if (trpc_blocking_CLPS_savePreset_fingerprint == 1) {
	    		return_msg = handle.server_handle.m_socket.trpc_call("CLPS_savePreset", input_msg, trpc_status1, trpc_version, 1, 2, handle.server_handle.timeout, 0, fish_counter, dummy_var, ticket);
	    	} else {
	    		return_msg = handle.server_handle.m_socket.trpc_call("CLPS_savePreset", input_msg, trpc_status1, trpc_version, 1, 2, handle.server_handle.timeout, 0, fish_counter, interface_hash, ticket);
	    	}
		}

	    if (return_msg != null) {
			output_length = return_msg.length; 
		} else {
			if (trpc_status1[0] >= 0) {
			    trpc_status1[0] = -1030;
			}
		}
		if (trpc_status1[0] < 0) {
			output_length = trpc_status1[0];
		}
		output_msg = return_msg;

		output_index  = 0;

		if (output_length >= 0) {
		    trpc_retval = EFRPCUtility.bufferToint32(output_msg,output_index,trpc_version,server_handle,fish_state);
		    output_index += 4;
			// Reply layout: the 4-byte return value, a presence byte, and, if that byte is
			// nonzero, a string whose consumed length bufferToString reports through
			// input_msg_strlen.
			if (name_out != null) {
				if (output_msg[output_index++] == 0) {
					// A zero presence byte yields a null name rather than an empty one.
					name_out[0] = null;
				} else {
					int[] input_msg_strlen = new int[1];
					name_out[0] = EFRPCUtility.bufferToString(output_msg, output_index, zero_terminator, trpc_version, server_handle, input_msg_strlen, fish_state);
					output_index += input_msg_strlen[0];
				}
			} else {
				if (output_msg[output_index++] != 0) {
					int[] input_msg_strlen = new int[1];
					output_index += input_msg_strlen[0];
				}
			}
		    // Every reply byte must be consumed. Otherwise the result becomes -3.
		    if (output_index != output_length) {
			System.err.println("CLPS_savePreset: ERROR: output_index " + output_index + " != output_length " + output_length);
			trpc_retval = -3;
		    }
		}

	    }
	    return trpc_retval;
	}

	/**
	 * Starts at -1 so the first call does the lookup. It is shared by every thread calling through
	 * this instance.
	 */
	private int trpc_blocking_CLPS_savePreset_fingerprint = -1;

}
