package com.brirolor.harmony_efi_color;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyCOLORAPI {

/**
 * Cached result of the fingerprint lookup, kept per instance. -1 means not yet looked up. 0 makes
 * every call return -99. -2 is reset to -1 so the lookup runs again on the next call. 1 sends
 * "match" in place of the fingerprint string.
 */
private int trpc_blocking_ICCM_doesDeviceLinkProfileExist_fingerprint = -1;
public int
trpc_blocking_ICCM_doesDeviceLinkProfileExist (
HarmonySessionHandle handle,
byte[] src_id,
byte[] dst_id,
int link_type,
byte[][] link_id,
HarmonyNBTicket nbticket
)
{
	byte[] output = null;
	int output_used = 0;
	int output_len = 0;
	int output_index = 0;
	byte[] input = null;
	int input_used = 0;
	int input_len = 0;
	int input_index = 0;
	int retval = 0;
	int tag = 0;
    int[] temp = new int[1];

    HarmonyServerHandle server_handle = handle.server_handle;

    String fp   = "d7143aa7e26232fade37f0abd6ed96d0";
    String fingerprint = "e1a73fa562020c34975a9012f069602b";
    
	// check if we should even do this
    if (trpc_blocking_ICCM_doesDeviceLinkProfileExist_fingerprint == -1)
        trpc_blocking_ICCM_doesDeviceLinkProfileExist_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(fp, fingerprint); 
    // A cached 0 makes later calls return -99 without asking the server again; only -2 forces a
    // fresh lookup.
    if (trpc_blocking_ICCM_doesDeviceLinkProfileExist_fingerprint == 0)
        return -99;
    else if (trpc_blocking_ICCM_doesDeviceLinkProfileExist_fingerprint == -2)
        trpc_blocking_ICCM_doesDeviceLinkProfileExist_fingerprint = -1;
    
    if (handle.server_handle == null)
    	return retval;

    // The counter is read and the whole call is made while holding fish_state_mutex, so calls on
    // the same server handle run one at a time.
    synchronized(server_handle.fish_state_mutex) {
    
    long fish_index = EFRPCUtility.getFishCounter(server_handle);
    
    // initialize the client/server parameters
    int trpc_version   = handle.server_handle.trpc_version;
    int encrypt        = handle.server_handle.encrypt;
    boolean zero_terminator 
                       = handle.server_handle.zero_terminator;

	// marshall the parameters for the call
	// first, calculate the correct buffer size
	input_used = 0;
		// Size rules are 4 bytes per int, one tag byte per argument, and the string bytes plus one
		// terminator. With src_id "AB" and dst_id "XYZ" this gives 4+1+3+1+4+4+1 = 18, the same 18
		// bytes written below in a different order.
		input_used += 4;
	input_used++;
	if (	 src_id != null) {
			input_used += EFRPCUtility.bytestrlen(
				 src_id) + 1;
		input_used += 0;
	}
	input_used++;
	if (	 dst_id != null) {
			input_used += EFRPCUtility.bytestrlen(
				 dst_id) + 1;
		input_used += 0;
	}
		input_used += 4;
	input_used++;
		input_used += 0;

	input_len = input_used;

	// now marshall the arguments
	input = new byte[input_len];
	input_used = 0;
	input_index = 0;
	// tag byte: 0 for a null argument, 16 for a string
	if (link_id == null) {
		tag = 0;
		input[input_index++] = (byte) tag;
	} else {
		tag = 16;
		input[input_index++] = (byte) tag;
	}

	EFRPCUtility.int32ToBuffer(input, input_index, link_type, trpc_version, server_handle, encrypt);
	input_index += 4;

	if (dst_id == null) {
		tag = 0;
		input[input_index++] = (byte) tag;
	} else {
		tag = 16;
		input[input_index++] = (byte) tag;
		{
			int len = EFRPCUtility.bytestrlen(dst_id);
			System.arraycopy(dst_id, 0, input, input_index, len);

			// Both branches use len + 1 bytes, so the size computed above still holds; with
			// encryption the terminator is written first so it is encrypted along with the string.
			if (trpc_version >= 10  && encrypt == 1)
			{
				input[input_index + len] = 0;	// null terminate the string before encryption	

				for (int ii = input_index; ii < input_index + len + 1; ii++)
					input[ii] = EFRPCUtility.encryptByte(input[ii], server_handle);

				input_index += len + 1;
			}
			else	// non encryption case
			{			
				input_index += len;
				input[input_index++] = 0; // null terminate the string
			}
		}
	}

	if (src_id == null) {
		tag = 0;
		input[input_index++] = (byte) tag;
	} else {
		tag = 16;
		input[input_index++] = (byte) tag;
		{
			int len = EFRPCUtility.bytestrlen(src_id);
			System.arraycopy(src_id, 0, input, input_index, len);

			if (trpc_version >= 10  && encrypt == 1)
			{
				input[input_index + len] = 0;	// null terminate the string before encryption	

				for (int ii = input_index; ii < input_index + len + 1; ii++)
					input[ii] = EFRPCUtility.encryptByte(input[ii], server_handle);

				input_index += len + 1;
			}
			else	// non encryption case
			{			
				input_index += len;
				input[input_index++] = 0; // null terminate the string
			}
		}
	}

	// The session's secure_handle always ends the request.
	EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, trpc_version, server_handle, encrypt);
	input_index += 4;

	// A mismatch is only logged; the request is still sent.
	if (input_index != input_len)
	      System.err.println("ICCM_doesDeviceLinkProfileExist: ERROR: input_index " + input_index + " != input_length " + input_len);
        
	// query a remote server, parse the reply, and return our result.
    temp[0] = 0;
    
	int simulate_error = 0;
	if (simulate_error != 0)
	{
		temp[0] = -89;
		output = null;
	}
	
	// With no socket the status becomes -88 and no call is made.
	if (handle.server_handle.m_socket == null)
	{
		temp[0] = -88;
		output = null;
	}

    if (temp[0] == 0) {
        // A lookup result of 1 sends "match" instead of the fingerprint.
        if (trpc_blocking_ICCM_doesDeviceLinkProfileExist_fingerprint == 1)
            output = handle.server_handle.m_socket.trpc_call("ICCM_doesDeviceLinkProfileExist", input, temp, trpc_version, 1, 23, handle.server_handle.timeout, 0, fish_index, "match", nbticket);
		else
            output = handle.server_handle.m_socket.trpc_call("ICCM_doesDeviceLinkProfileExist", input, temp, trpc_version, 1, 23, handle.server_handle.timeout, 0, fish_index, fingerprint, nbticket);
    }
        
    // temp[0] holds the call status. A null reply with a non-negative status becomes -1030, and
    // any negative status is copied into output_len so the reply is not parsed and retval stays 0.
    if (output != null)
		output_len = output.length;
    else if (temp[0] >= 0) 
    	temp[0] = -1030;
	if (temp[0] < 0)
		output_len = temp[0];
		

	if (output_len >= 0) {
	// unmarshall the reply output parameters.
	output_used = 0;
	output_index = 0;
	
		// Reply layout is a 4-byte return value, then a tag byte, then the string when the tag is
		// non-zero.
		retval = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, encrypt);
		output_index += 4;
	if (link_id != null) {
		tag = (int) output[output_index++];
		if (tag == 0) {
			link_id[0] = null;
		} else {            
            // bufferToString reports the bytes it consumed in temp[0], which then advances
            // output_index.
            temp[0] = 0;
			link_id[0] = EFRPCUtility.bufferToString(output, output_index, zero_terminator, trpc_version, server_handle, temp, encrypt);
			output_index += temp[0];
		}
	} else {
		tag = (int) output[output_index++];
		if (tag == 0) {
			// noop
		} else {
            temp[0] = 0;
			output_index += temp[0];
		}
	}

	// A reply with leftover or missing bytes turns the result into -3.
	if (output_index != output_len)
		{
		System.err.println("ICCM_doesDeviceLinkProfileExist: ERROR: output_index " + output_index + " != output_length " + output_len);
		retval = -3;
		}
	}

    }
	return retval;
}

/**
 * Worker that makes one call off the caller's thread, reports the result to its ticket and then
 * drops its references.
 */
public static class trpc_nonblocking_ICCM_doesDeviceLinkProfileExist
  extends Thread {
	HarmonySessionHandle handle;
	byte[] src_id;
	int src_id_is_null;
	byte[] dst_id;
	int dst_id_is_null;
	int link_type;
	byte[][] link_id;
	int link_id_is_null;
    HarmonyNBTicket nbticket;
	int trpc_use_backwards;
	private final HarmonyCOLORAPI owner;
	public trpc_nonblocking_ICCM_doesDeviceLinkProfileExist(HarmonyCOLORAPI colorapi, HarmonySessionHandle handle, byte[] src_id, byte[] dst_id, int link_type, byte[][] link_id, HarmonyNBTicket nbticket, int trpc_use_backwards) {
	  super("trpc_nonblocking_ICCM_doesDeviceLinkProfileExist_thread");
	  owner = colorapi;
	  src_id_is_null = 0;
	  dst_id_is_null = 0;
	  link_id_is_null = 0;
	  this.handle = handle;
	  this.src_id = src_id;
	  this.dst_id = dst_id;
	  this.link_type = link_type;
	  this.link_id = link_id;
      this.nbticket = nbticket;
 	  this.trpc_use_backwards = trpc_use_backwards;
   }
  public void free() {
    handle = null;
    src_id = null;
    dst_id = null;
    link_id = null;
    nbticket = null;
  }
  public void run() {
	  int bretval=0;
	// trpc_use_backwards selects the bridge implementation instead of the remote call.
	if (trpc_use_backwards == 0)
		bretval = owner.trpc_blocking_ICCM_doesDeviceLinkProfileExist(
		handle,
		src_id,
		dst_id,
		link_type,
		link_id, nbticket);
	else
	{
		com.brirolor.harmony_bridge.BridgeCOLORAPI bridge = new com.brirolor.harmony_bridge.BridgeCOLORAPI();
		bretval = bridge.ICCM_doesDeviceLinkProfileExist( 
		handle,
		src_id,
		dst_id,
		link_type,
		link_id, nbticket);
	}
    // finished receives the result even when it is a negative error code.
    if (nbticket != null)
    	nbticket.finished(bretval);
    free();
  }
}

/**
 * Entry point with three paths. With backwards set and no ticket it calls the bridge directly.
 * With no ticket it waits for a worker. With a ticket it queues the worker and returns 0 at once,
 * and the result comes through the ticket.
 */
public int ICCM_doesDeviceLinkProfileExist(
HarmonySessionHandle handle,
byte[] src_id,
byte[] dst_id,
int link_type,
byte[][] link_id,
HarmonyNBTicket nbticket
)
{
    int retval                         = 0;
    int trpc_use_backwards             = 0;
	int simulate_error                 = 0;
	int web_result                     = 0;

 	if (handle.server_handle != null && handle.server_handle.backwards)
		trpc_use_backwards = 1;

	if (simulate_error == 0) {	
	if (nbticket == null) {
		if (trpc_use_backwards != 0)
		{
			com.brirolor.harmony_bridge.BridgeCOLORAPI bridge = new com.brirolor.harmony_bridge.BridgeCOLORAPI();
			retval = bridge.ICCM_doesDeviceLinkProfileExist( 
			handle,
			src_id,
			dst_id,
			link_type,
			link_id, nbticket);
		}
		else
		{
			// run the call on a worker thread and wait for its result
			HarmonyNBTicket nbt = new HarmonyNBTicket();
			trpc_nonblocking_ICCM_doesDeviceLinkProfileExist trpc_nb = new trpc_nonblocking_ICCM_doesDeviceLinkProfileExist(this,
			handle,
			src_id,
			dst_id,
			link_type,
			link_id, nbt, trpc_use_backwards);
		
			trpc_nb.start();
			// The caller waits in block, and the worker's result is then read back from max_size.
			nbt.block();
			nbt.cancel();
			trpc_nb = null;
			double[] tit = new double[1];
			int[] cur_size = new int[1];
			int[] max_size = new int[1];
			nbt.check_progress(tit, cur_size, max_size);
			tit = null;
			retval = max_size[0];
		}
	} else {
		retval = 0;
		// The ticket is tied to this server handle before the worker is queued on it.
		nbticket.server_handle = handle.server_handle;

		trpc_nonblocking_ICCM_doesDeviceLinkProfileExist trpc_nb = new trpc_nonblocking_ICCM_doesDeviceLinkProfileExist(this,
			handle,
			src_id,
			dst_id,
			link_type,
			link_id, nbticket, trpc_use_backwards);

		handle.server_handle.addFunction(trpc_nb);
	}

	}
    
  return retval;
}

/**
 * Same fingerprint caching rules as for ICCM_doesDeviceLinkProfileExist.
 */
private int trpc_blocking_ICCM_mapDescriptionToProfile_fingerprint = -1;
public int
trpc_blocking_ICCM_mapDescriptionToProfile (
HarmonySessionHandle handle,
byte[] desc,
byte[][] profile_id,
HarmonyNBTicket nbticket
)
{
	byte[] output = null;
	int output_used = 0;
	int output_len = 0;
	int output_index = 0;
	byte[] input = null;
	int input_used = 0;
	int input_len = 0;
	int input_index = 0;
	int retval = 0;
	int tag = 0;
    int[] temp = new int[1];

    HarmonyServerHandle server_handle = handle.server_handle;

    String fp   = "94575377eaf2c190e578a7ee7a32227f";
    String fingerprint = "7e90d5f97e886aff85b523c10d0159c4";
    
	// check if we should even do this
    if (trpc_blocking_ICCM_mapDescriptionToProfile_fingerprint == -1)
        trpc_blocking_ICCM_mapDescriptionToProfile_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(fp, fingerprint); 
    if (trpc_blocking_ICCM_mapDescriptionToProfile_fingerprint == 0)
        return -99;
    else if (trpc_blocking_ICCM_mapDescriptionToProfile_fingerprint == -2)
        trpc_blocking_ICCM_mapDescriptionToProfile_fingerprint = -1;
    
    if (handle.server_handle == null)
    	return retval;

    // The whole call runs under fish_state_mutex, as in the other method.
    synchronized(server_handle.fish_state_mutex) {
    
    long fish_index = EFRPCUtility.getFishCounter(server_handle);
    
    // initialize the client/server parameters
    int trpc_version   = handle.server_handle.trpc_version;
    int encrypt        = handle.server_handle.encrypt;
    boolean zero_terminator 
                       = handle.server_handle.zero_terminator;

	// marshall the parameters for the call
	// first, calculate the correct buffer size
	input_used = 0;
		// With desc "ABC" the size is 4+1+(3+1)+1 = 10. That matches the profile_id tag, the desc
		// tag, string and terminator, and secure_handle.
		input_used += 4;
	input_used++;
	if (	 desc != null) {
			input_used += EFRPCUtility.bytestrlen(
				 desc) + 1;
		input_used += 0;
	}
	input_used++;
		input_used += 0;

	input_len = input_used;

	// now marshall the arguments
	input = new byte[input_len];
	input_used = 0;
	input_index = 0;
	// tag byte: 0 for a null argument, 16 for a string
	if (profile_id == null) {
		tag = 0;
		input[input_index++] = (byte) tag;
	} else {
		tag = 16;
		input[input_index++] = (byte) tag;
	}

	if (desc == null) {
		tag = 0;
		input[input_index++] = (byte) tag;
	} else {
		tag = 16;
		input[input_index++] = (byte) tag;
		{
			int len = EFRPCUtility.bytestrlen(desc);
			System.arraycopy(desc, 0, input, input_index, len);

			// Both branches use len + 1 bytes; when encrypting, the terminator is encrypted too.
			if (trpc_version >= 10  && encrypt == 1)
			{
				input[input_index + len] = 0;	// null terminate the string before encryption	

				for (int ii = input_index; ii < input_index + len + 1; ii++)
					input[ii] = EFRPCUtility.encryptByte(input[ii], server_handle);

				input_index += len + 1;
			}
			else	// non encryption case
			{			
				input_index += len;
				input[input_index++] = 0; // null terminate the string
			}
		}
	}

	EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, trpc_version, server_handle, encrypt);
	input_index += 4;

	if (input_index != input_len)
	      System.err.println("ICCM_mapDescriptionToProfile: ERROR: input_index " + input_index + " != input_length " + input_len);
        
	// query a remote server, parse the reply, and return our result.
    temp[0] = 0;
    
	int simulate_error = 0;
	if (simulate_error != 0)
	{
		temp[0] = -89;
		output = null;
	}
	
	if (handle.server_handle.m_socket == null)
	{
		temp[0] = -88;
		output = null;
	}

    if (temp[0] == 0) {
        if (trpc_blocking_ICCM_mapDescriptionToProfile_fingerprint == 1)
            output = handle.server_handle.m_socket.trpc_call("ICCM_mapDescriptionToProfile", input, temp, trpc_version, 1, 23, handle.server_handle.timeout, 0, fish_index, "match", nbticket);
		else
            output = handle.server_handle.m_socket.trpc_call("ICCM_mapDescriptionToProfile", input, temp, trpc_version, 1, 23, handle.server_handle.timeout, 0, fish_index, fingerprint, nbticket);
    }
        
    // A null reply with a non-negative status becomes -1030; a negative status skips parsing and
    // leaves retval at 0.
    if (output != null)
		output_len = output.length;
    else if (temp[0] >= 0) 
    	temp[0] = -1030;
	if (temp[0] < 0)
		output_len = temp[0];
		

	if (output_len >= 0) {
	// unmarshall the reply output parameters.
	output_used = 0;
	output_index = 0;
	
		retval = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, encrypt);
		output_index += 4;
	if (profile_id != null) {
		tag = (int) output[output_index++];
		if (tag == 0) {
			profile_id[0] = null;
		} else {            
            temp[0] = 0;
			// temp[0] returns the bytes consumed by bufferToString.
			profile_id[0] = EFRPCUtility.bufferToString(output, output_index, zero_terminator, trpc_version, server_handle, temp, encrypt);
			output_index += temp[0];
		}
	} else {
		tag = (int) output[output_index++];
		if (tag == 0) {
			// noop
		} else {
            temp[0] = 0;
			output_index += temp[0];
		}
	}

	// -3 when the reply length differs from the bytes parsed.
	if (output_index != output_len)
		{
		System.err.println("ICCM_mapDescriptionToProfile: ERROR: output_index " + output_index + " != output_length " + output_len);
		retval = -3;
		}
	}

    }
	return retval;
}

/**
 * Same worker as for ICCM_doesDeviceLinkProfileExist, here for ICCM_mapDescriptionToProfile.
 */
public static class trpc_nonblocking_ICCM_mapDescriptionToProfile
  extends Thread {
	HarmonySessionHandle colr_handle;
	byte[] desc;
	int desc_is_null;
	byte[][] profile_id;
	int profile_id_is_null;
    HarmonyNBTicket nbticket;
	int trpc_use_backwards;
	private final HarmonyCOLORAPI owner;
	public trpc_nonblocking_ICCM_mapDescriptionToProfile(HarmonyCOLORAPI colorapi, HarmonySessionHandle colr_handle, byte[] desc, byte[][] profile_id, HarmonyNBTicket nbticket, int trpc_use_backwards) {
	  super("trpc_nonblocking_ICCM_mapDescriptionToProfile_thread");
	  owner = colorapi;
	  desc_is_null = 0;
	  profile_id_is_null = 0;
	  this.colr_handle = colr_handle;
	  this.desc = desc;
	  this.profile_id = profile_id;
      this.nbticket = nbticket;
 	  this.trpc_use_backwards = trpc_use_backwards;
   }
  public void free() {
    colr_handle = null;
    desc = null;
    profile_id = null;
    nbticket = null;
  }
  public void run() {
	  int bretval=0;
	if (trpc_use_backwards == 0)
		bretval = owner.trpc_blocking_ICCM_mapDescriptionToProfile(
		colr_handle,
		desc,
		profile_id, nbticket);
	else
	{
		com.brirolor.harmony_bridge.BridgeCOLORAPI bridge = new com.brirolor.harmony_bridge.BridgeCOLORAPI();
		bretval = bridge.ICCM_mapDescriptionToProfile( 
		colr_handle,
		desc,
		profile_id, nbticket);
	}
    if (nbticket != null)
    	nbticket.finished(bretval);
    free();
  }
}

/**
 * Same three paths: the bridge directly, a blocking wait on a private ticket, or a worker queued
 * with the caller's ticket and 0 returned at once.
 */
public int ICCM_mapDescriptionToProfile(
HarmonySessionHandle handle,
byte[] desc,
byte[][] profile_id,
HarmonyNBTicket nbticket
)
{
    int retval                         = 0;
    int trpc_use_backwards             = 0;
	int simulate_error                 = 0;
	int web_result                     = 0;

 	if (handle.server_handle != null && handle.server_handle.backwards)
		trpc_use_backwards = 1;

	if (simulate_error == 0) {	
	if (nbticket == null) {
		if (trpc_use_backwards != 0)
		{
			com.brirolor.harmony_bridge.BridgeCOLORAPI bridge = new com.brirolor.harmony_bridge.BridgeCOLORAPI();
			retval = bridge.ICCM_mapDescriptionToProfile( 
			handle,
			desc,
			profile_id, nbticket);
		}
		else
		{
			// run the call on a worker thread and wait for its result
			HarmonyNBTicket nbt = new HarmonyNBTicket();
			trpc_nonblocking_ICCM_mapDescriptionToProfile trpc_nb = new trpc_nonblocking_ICCM_mapDescriptionToProfile(this, 
			handle,
			desc,
			profile_id, nbt, trpc_use_backwards);
		
			trpc_nb.start();
			// The result is read from max_size after the wait.
			nbt.block();
			nbt.cancel();
			trpc_nb = null;
			double[] tit = new double[1];
			int[] cur_size = new int[1];
			int[] max_size = new int[1];
			nbt.check_progress(tit, cur_size, max_size);
			tit = null;
			retval = max_size[0];
		}
	} else {
		retval = 0;
		nbticket.server_handle = handle.server_handle;

		trpc_nonblocking_ICCM_mapDescriptionToProfile trpc_nb = new trpc_nonblocking_ICCM_mapDescriptionToProfile(this,
			handle,
			desc,
			profile_id, nbticket, trpc_use_backwards);

		handle.server_handle.addFunction(trpc_nb);
	}

	}
    
  return retval;
}

}
