package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeAUTH;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyAttributes;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client stubs for the AUTH calls. Each public call can run synchronously, return at once and
 * report through a ticket, or go through BridgeAUTH when the server handle is marked backwards.
 */
public class HarmonyAUTH {

/**
 * Worker that runs one listWithAttributes call on its own thread and hands the result code to its
 * ticket.
 */
public static class trpc_nonblocking_AUTH_listWithAttributes extends Thread
{
	HarmonySessionHandle handle;
	byte[] name_mask;
	int name_mask_is_null;
	int name_type;
	byte[] container_name;
	int container_name_is_null;
	int container_type;
	byte[][][] matched_names;
	int matched_names_is_null;
	int[][] matched_types;
	int matched_types_is_null;
	HarmonyAttributes[][] attributes;
	int attributes_is_null;
	int[] num_matched;
	int num_matched_is_null;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
	private final HarmonyAUTH auth;
	
	public trpc_nonblocking_AUTH_listWithAttributes(HarmonyAUTH _auth, HarmonySessionHandle _handle, byte[] _name_mask, int _name_type, byte[] _container_name, int _container_type, byte[][][] _matched_names, int[][] _matched_types, HarmonyAttributes[][] _attributes, int[] _num_matched, HarmonyNBTicket _nbticket, int _trpc_use_backwards)
	{
		super("trpc_nonblocking_AUTH_listWithAttributes_thread");
		auth = _auth;
		name_mask_is_null = 0;
		container_name_is_null = 0;
		matched_names_is_null = 0;
		matched_types_is_null = 0;
		attributes_is_null = 0;
		num_matched_is_null = 0;
		
		handle = _handle;
		name_mask = _name_mask;
		name_type = _name_type;
		container_name = _container_name;
		container_type = _container_type;
		matched_names = _matched_names;
		matched_types = _matched_types;
		attributes = _attributes;
		num_matched = _num_matched;
		nbticket = _nbticket;
		trpc_use_backwards = _trpc_use_backwards;
	}
	
	public void free()
{
	handle = null;
	name_mask = null;
	container_name = null;
	matched_names = null;
	attributes = null;
	nbticket = null;
}
	
	/**
	 * Ends by reporting the code to the ticket and then dropping its references.
	 */
	public void run()
	{
		int _code = 0;
		
		// A zero flag means a direct call to the blocking stub, anything else goes through
		// BridgeAUTH.
		if (trpc_use_backwards == 0) {
		_code = auth.trpc_blocking_AUTH_listWithAttributes(handle, name_mask, name_type, container_name, container_type, matched_names, matched_types, attributes, num_matched, nbticket);
} else {
		BridgeAUTH bridge = new BridgeAUTH();
		_code = bridge.listWithAttributes(handle, name_mask, name_type, container_name, container_type, matched_names, matched_types, attributes, num_matched, nbticket); // Bridge version
}
		
		// The ticket is told first, while the fields are still set; free() runs only after it.
		if (null != nbticket) nbticket.finished(_code);
		this.free();
	}
	
}

/**
 * With a null ticket this returns the call's result code. With a ticket it returns 0 at once and
 * the result arrives through the ticket.
 */
public int listWithAttributes(HarmonySessionHandle _handle, byte[] _name_mask, int _name_type, byte[] _container_name, int _container_type, byte[][][] _matched_names, int[][] _matched_types, HarmonyAttributes[][] _attributes, int[] _num_matched, HarmonyNBTicket _nbticket)
{
	int trpc_return2 = 0;
	int trpc_use_backwards = 0;
	int trpc_adhoc_firewall_411_thwart = 0;
	int timeout = 0;
	
	// A null server handle is not an error here. It simply selects the non-bridge path.
	if(_handle.server_handle != null && _handle.server_handle.backwards == true)
	{
		trpc_use_backwards = 1;
	}
// trpc_adhoc_firewall_411_thwart is set to 0 above, so this block always runs.
if (trpc_adhoc_firewall_411_thwart == 0) {
	if(_nbticket==null)
	{
		// The bridge path runs on the caller's thread, with no worker.
		if(trpc_use_backwards != 0)
		{
			BridgeAUTH server = new BridgeAUTH();
			trpc_return2 = server.listWithAttributes(_handle, _name_mask, _name_type, _container_name, _container_type, _matched_names, _matched_types, _attributes, _num_matched, _nbticket);
		}
		else
		{
		// The direct path still uses a worker thread, but waits on a private ticket until the
		// worker reports.
		HarmonyNBTicket _nbticket2 = new HarmonyNBTicket();
		
		trpc_nonblocking_AUTH_listWithAttributes auth_listWithAttributes = new trpc_nonblocking_AUTH_listWithAttributes(this, _handle, _name_mask, _name_type, _container_name, _container_type, _matched_names, _matched_types, _attributes, _num_matched, _nbticket2, trpc_use_backwards);
		auth_listWithAttributes.start();
		
		_nbticket2.block();
		_nbticket2.cancel();
		
		// One-element arrays act as out-parameters. Only the return code is used.
		double[] _percent_complete = new double[1];
		int[] _bytes_transfered = new int[1];
		int[] _ret_code = new int[1];
		_nbticket2.check_progress(_percent_complete, _bytes_transfered, _ret_code);
		_percent_complete = null;
		
		trpc_return2 = _ret_code[0];
		}
	}
	else
	{
		trpc_return2 = 0;
		
		// The ticket needs the server handle before the worker is queued. This branch requires a
		// non-null server handle.
		_nbticket.server_handle = _handle.server_handle;
		
		trpc_nonblocking_AUTH_listWithAttributes auth_listWithAttributes = new trpc_nonblocking_AUTH_listWithAttributes(this, _handle, _name_mask, _name_type, _container_name, _container_type, _matched_names, _matched_types, _attributes, _num_matched, _nbticket, trpc_use_backwards);
		// Queued on the server handle rather than started here.
		_handle.server_handle.addFunction(auth_listWithAttributes);
		
		auth_listWithAttributes = null;
	}
}
	
	return trpc_return2;
}

/**
 * Sends AUTH_replaceAndCreateWithAttributes and returns the server's single int32 result, or a
 * negative local status.
 */
public int trpc_blocking_AUTH_replaceAndCreateWithAttributes(HarmonySessionHandle _handle, byte[] _name, int _type, byte[][] _replace_names, int[] _replace_types, HarmonyAttributes[] _attributes, int _num_elements, HarmonyNBTicket _nbticket)
{
	int trpc_return2 = 0;
	
	int trpc_marker_max       = 16; // Marks a present value.
	int trpc_count_max        = 64;
	int trpc_input_index      = 0;
	int trpc_input_length     = 0;
	byte[] trpc_input_bytes   = null;
	int trpc_output_index = 0;
	int trpc_output_expand_length = 0;
	byte[] trpc_output_bytes = null;
	int trpc_status;
	int trpc_rcode;
	
	HarmonyServerHandle server_handle = _handle.server_handle; // For lock.
	String fingerprint_text = "217b6b7fde71a648591948197382049d";
	String build_text = "627e72aa7e8a345b6ab9a14ed8b6f562";
	// The lookup result is cached in a field. 0 refuses the call with -99, and -2 resets the cache
	// to -1 so the next call looks up again.
	if (trpc_blocking_AUTH_replaceAndCreateWithAttributes_fingerprint == -1) {
		trpc_blocking_AUTH_replaceAndCreateWithAttributes_fingerprint = _handle.server_handle.trpc_client_fingerprint_lookup(fingerprint_text, build_text);
	}
	if (trpc_blocking_AUTH_replaceAndCreateWithAttributes_fingerprint == 0) {
			return -99;
	}
	if (trpc_blocking_AUTH_replaceAndCreateWithAttributes_fingerprint == -2) {
		trpc_blocking_AUTH_replaceAndCreateWithAttributes_fingerprint = -1;
	}
	if (null == _handle.server_handle) {
		return -12;
	}

	// Reading the counter and making the call under one lock keeps them together for this server
	// handle.
	synchronized(server_handle.fish_state_mutex) {
	long fish_counter = EFRPCUtility.getFishCounter(server_handle);
	
	// ----------------------------------------------------------------
	int trpc_version = _handle.server_handle.trpc_version;
	int trpc_encryptions = _handle.server_handle.encrypt;
	boolean trpc_zero = _handle.server_handle.zero_terminator;

    // PEEK to size trpc_input_bytes from the input parameters.

	trpc_input_length += 4; // type
	// Sizing pass. Its total must equal what the encoding below writes, which is checked once the
	// buffer is full.
	trpc_input_length++; // name marker
 	if ( _name != null) {
		trpc_input_length += EFRPCUtility.bytestrlen(_name) + 1;
 	}
	trpc_input_length += 4; // num_elements
	trpc_input_length++; // replace_names marker
 	if ( _replace_names != null) {
		int trpc_bytes_node = 0;
		// The count variable is reused as the loop index.
		for ( trpc_count_max = 0 ; trpc_count_max < _num_elements ; trpc_count_max++) {
			// From version 2 each present element carries its own marker byte.
			if ( trpc_version >= 2 ) {
				// IncludeMask;
				trpc_bytes_node++;
			}
			if ( _replace_names[trpc_count_max] != null ) {
				trpc_bytes_node += EFRPCUtility.bytestrlen(_replace_names[trpc_count_max]) + 1;
			}
			trpc_input_length += trpc_bytes_node;
			trpc_bytes_node = 0;
		} // FOR.
 	} // replace_names not null.
	trpc_input_length++; // replace_types marker
 	if ( _replace_types != null) {
		// Types are a flat run of 4-byte values with no per-element marker.
		trpc_input_length += 4 * _num_elements;
 	} // replace_types not null.
	trpc_input_length++; // attributes marker
 	if ( _attributes != null) {
		int trpc_bytes_node = 0;
		for ( trpc_count_max = 0 ; trpc_count_max < _num_elements ; trpc_count_max++) {
			if ( trpc_version >= 2 ) {
				// IncludeMask;
				trpc_bytes_node++;
			}
			if ( _attributes[trpc_count_max] != null ) {
				trpc_bytes_node += _attributes[trpc_count_max].trpc_CLIENT_tally_struct_HarmonyAttributes_size(_attributes[trpc_count_max], trpc_version);
			}
			trpc_input_length += trpc_bytes_node;
			trpc_bytes_node = 0;
		} // FOR.
 	} // attributes not null.
	trpc_input_length += 4; // secure_handle

	// The fixed fields and markers alone come to 16 bytes, so the buffer is always allocated.
	if (trpc_input_length > 0) {
		trpc_input_bytes = new byte[trpc_input_length];
	}
		
	// Wire order is the reverse of the parameter order, with secure_handle last. For example,
	// version 2, name "ab", one replace name "x", types present and attributes null comes to
	// 4+1+3+4+1+(1+2)+(1+4)+1+4 = 26 bytes.
	trpc_input_index = 0;
	EFRPCUtility.int32ToBuffer(trpc_input_bytes, trpc_input_index, _num_elements, trpc_version, server_handle, trpc_encryptions);
	trpc_input_index += 4;
	if (null == _attributes) {
		trpc_input_bytes[trpc_input_index++] = 0;
	} else {
		// A marker of 16 means present, 0 means absent.
		trpc_input_bytes[trpc_input_index++] = (byte)trpc_marker_max;
		for ( trpc_count_max = 0 ; trpc_count_max < _num_elements ; trpc_count_max++) {
			if (null == _attributes[trpc_count_max]) {
				trpc_input_bytes[trpc_input_index++] = 0;
			} else {
				if ( trpc_version >= 2 ) {
					trpc_input_bytes[trpc_input_index] = (byte)trpc_marker_max;
					trpc_input_index += 1;
				}
	trpc_input_index = _attributes[trpc_count_max].trpc_CLIENT_encode_struct_HarmonyAttributes_as_input(_attributes[trpc_count_max], trpc_version, trpc_input_bytes, trpc_input_index, server_handle, trpc_encryptions);
			}
		}
	}
	if (null == _replace_types) {
		trpc_input_bytes[trpc_input_index++] = 0;
	} else {
		trpc_input_bytes[trpc_input_index++] = (byte)trpc_marker_max;
		for ( trpc_count_max = 0 ; trpc_count_max < _num_elements ; trpc_count_max++) {
			EFRPCUtility.int32ToBuffer(trpc_input_bytes, trpc_input_index, _replace_types[trpc_count_max], trpc_version, server_handle, trpc_encryptions);
						trpc_input_index += 4;
		}
	}
	if (null == _replace_names) {
		trpc_input_bytes[trpc_input_index++] = 0;
	} else {
		trpc_input_bytes[trpc_input_index++] = (byte)trpc_marker_max;
		for ( trpc_count_max = 0 ; trpc_count_max < _num_elements ; trpc_count_max++) {
			if (null == _replace_names[trpc_count_max]) {
				trpc_input_bytes[trpc_input_index++] = 0;
			} else {
				if ( trpc_version >= 2 ) {
					trpc_input_bytes[trpc_input_index] = (byte)trpc_marker_max;
					trpc_input_index += 1;
				}
	int trpc_string_length = EFRPCUtility.bytestrlen(_replace_names[trpc_count_max]);
	// Copy the string with its terminating zero, encrypting each byte when required.
	for (int trpc_stringIndex = 0; trpc_stringIndex < (trpc_string_length+1); trpc_stringIndex++) {
		if (trpc_stringIndex < trpc_string_length) {
			trpc_input_bytes[trpc_input_index] = _replace_names[trpc_count_max][trpc_stringIndex];
		} else {
			trpc_input_bytes[trpc_input_index] = 0;
		}
		if (trpc_version >= 10 && trpc_encryptions == 1) {
			trpc_input_bytes[trpc_input_index] = EFRPCUtility.encryptByte(trpc_input_bytes[trpc_input_index], server_handle);
		}
		trpc_input_index++;
	}
			}
		}
	}
	EFRPCUtility.int32ToBuffer(trpc_input_bytes, trpc_input_index, _type, trpc_version, server_handle, trpc_encryptions);
				trpc_input_index += 4;
	trpc_rcode = 0;
	// A null name is still encoded as an absent marker, but the call is then not sent and the
	// result is -41.
	if ( _name == null ) {
		trpc_rcode = 4;
	}
	if ( trpc_rcode != 4 ) {
		trpc_input_bytes[trpc_input_index++] = (byte)trpc_marker_max;
	} else {
		trpc_input_bytes[trpc_input_index++] = 0;
	}
	if ( trpc_rcode != 4 ) {
		int trpc_name_length = EFRPCUtility.bytestrlen(_name);
		System.arraycopy(_name, 0, trpc_input_bytes, trpc_input_index, trpc_name_length);
		if ((trpc_version >= 10) && (trpc_encryptions == 1)) {
			// The terminator is written before the loop so that it is encrypted too. Both branches
			// advance by length + 1.
			trpc_input_bytes[trpc_input_index + trpc_name_length] = 0;	
			for(int trpc_stringIndex = trpc_input_index; trpc_stringIndex < trpc_input_index + trpc_name_length + 1; trpc_stringIndex++)
			{
				trpc_input_bytes[trpc_stringIndex] = EFRPCUtility.encryptByte(trpc_input_bytes[trpc_stringIndex], server_handle);
			}
			trpc_input_index += trpc_name_length + 1;
		} else {
			trpc_input_index += trpc_name_length;
			trpc_input_bytes[trpc_input_index++] = 0;
		}
	}
	EFRPCUtility.int32ToBuffer(trpc_input_bytes, trpc_input_index, _handle.secure_handle, trpc_version, server_handle, trpc_encryptions);
				trpc_input_index += 4;
	// A size mismatch is only logged; the request is still sent.
	if ( (trpc_input_length) != trpc_input_index )
	System.err.println("AUTH_replaceAndCreateWithAttributes: ERROR: input_index " + trpc_input_index + " != input_length " + trpc_input_length );

	// One-element array so that trpc_call can write back a transport status.
	int[] trpc_call_status = new int[1];
	trpc_call_status[0] = 0;
	if ( trpc_rcode == 4 ) {
		trpc_call_status[0] = -89;
		trpc_output_bytes = null;
	}
	if (_handle.server_handle.m_socket==null) {
		trpc_call_status[0] = -88;
		trpc_output_bytes = null;
	}
	if (trpc_call_status[0] == 0) {
		// A fingerprint of 1 sends "match"; any other value sends the build text.
		if ( trpc_blocking_AUTH_replaceAndCreateWithAttributes_fingerprint == 1 ) {
			trpc_output_bytes = _handle.server_handle.m_socket.trpc_call("AUTH_replaceAndCreateWithAttributes", trpc_input_bytes, trpc_call_status, trpc_version, 1, 15, _handle.server_handle.timeout, 0, fish_counter, "match", _nbticket);
		} else {
			trpc_output_bytes = _handle.server_handle.m_socket.trpc_call("AUTH_replaceAndCreateWithAttributes", trpc_input_bytes, trpc_call_status, trpc_version, 1, 15, _handle.server_handle.timeout, 0, fish_counter, "627e72aa7e8a345b6ab9a14ed8b6f562", _nbticket);
		}
	}
	if ( trpc_output_bytes != null ) {
		trpc_output_expand_length = trpc_output_bytes.length;
	} else {
		// A null reply with no error status is treated as -1030, which maps to -10.
		if (trpc_call_status[0] >= 0) {
			trpc_call_status[0] = -1030;
		}
	} 
	// Negative transport statuses map to call results, and unlisted ones become -100. Storing the
	// status as the length also skips the decode step.
	if ( trpc_call_status[0] < 0 ) {
		// Map the transport status to a call result.
		trpc_status = trpc_call_status[0];
		trpc_output_expand_length = trpc_status;
		if ( trpc_status == -2 )	  {
		  trpc_return2 = -2;
	  } else if ( trpc_status == -4 )	  {
		  trpc_return2 = -99;
	  } else if ( trpc_status == -90 )	  {
		  trpc_return2 = -102;
	  } else if ( trpc_status == -1027 )	  {
		  trpc_return2 = -103;
	  } else if ( trpc_status == -1030 )	  {
		  trpc_return2 = -10;
	  } else if ( trpc_status == -1035 )	  {
		  trpc_return2 = -60;
	  } else if ( trpc_status == -89 )	  {
		  trpc_return2 = -41;
	  } else if ( trpc_status == -88 )	  {
		  trpc_return2 = -12;
	  } else if ( trpc_status == -87 ) {
			trpc_return2 = -24;
	} else
	{
		trpc_return2 = -100;
	}
}
	// The reply must be exactly one int32. Any extra bytes turn the result into -3.
	if ( trpc_output_expand_length >= 0 )
	{
		trpc_return2 = EFRPCUtility.bufferToint32(trpc_output_bytes, trpc_output_index, trpc_version, server_handle, trpc_encryptions);
		trpc_output_index += 4;
		if ( trpc_output_index != trpc_output_expand_length )
		{
		System.err.println("AUTH_replaceAndCreateWithAttributes: ERROR: output_index " + trpc_output_index + " != output_length " + trpc_output_expand_length );
		trpc_return2 = -3;
		}
	}
	} // synchronized

	return trpc_return2;
	} // replaceAndCreateWithAttributes

/**
 * Cached per instance across calls. -1 means not looked up yet.
 */
private int trpc_blocking_AUTH_replaceAndCreateWithAttributes_fingerprint = -1; // -1 means not looked up yet

/**
 * Worker for replaceAndCreateWithAttributes. It behaves like the listWithAttributes worker.
 */
public static class trpc_nonblocking_AUTH_replaceAndCreateWithAttributes extends Thread
{
	HarmonySessionHandle handle;
	byte[] name;
	int name_is_null;
	int type;
	byte[][] replace_names;
	int replace_names_is_null;
	int[] replace_types;
	int replace_types_is_null;
	HarmonyAttributes[] attr;
	int attr_is_null;
	int num_elements;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
	private final HarmonyAUTH auth;
	
	public trpc_nonblocking_AUTH_replaceAndCreateWithAttributes(HarmonyAUTH _auth, HarmonySessionHandle _handle, byte[] _name, int _type, byte[][] _replace_names, int[] _replace_types, HarmonyAttributes[] _attr, int _num_elements, HarmonyNBTicket _nbticket, int _trpc_use_backwards)
	{
		super("trpc_nonblocking_AUTH_replaceAndCreateWithAttributes_thread");
		auth = _auth;
		name_is_null = 0;
		replace_names_is_null = 0;
		replace_types_is_null = 0;
		attr_is_null = 0;
		
		handle = _handle;
		name = _name;
		type = _type;
		replace_names = _replace_names;
		replace_types = _replace_types;
		attr = _attr;
		num_elements = _num_elements;
		nbticket = _nbticket;
		trpc_use_backwards = _trpc_use_backwards;
	}
	
	public void free()
{
	handle = null;
	name = null;
	replace_names = null;
	attr = null;
	nbticket = null;
}
	
	public void run()
	{
		int _code = 0;
		
		if (trpc_use_backwards == 0) {
		_code = auth.trpc_blocking_AUTH_replaceAndCreateWithAttributes(handle, name, type, replace_names, replace_types, attr, num_elements, nbticket);
} else {
		BridgeAUTH bridge = new BridgeAUTH();
		_code = bridge.replaceAndCreateWithAttributes(handle, name, type, replace_names, replace_types, attr, num_elements, nbticket); // Bridge version
}
		
		if (null != nbticket) nbticket.finished(_code);
		this.free();
	}
	
}

/**
 * Same dispatch as listWithAttributes. With a null ticket it returns the result, otherwise it
 * returns 0 and the ticket carries the result.
 */
public int replaceAndCreateWithAttributes(HarmonySessionHandle _handle, byte[] _name, int _type, byte[][] _replace_names, int[] _replace_types, HarmonyAttributes[] _attr, int _num_elements, HarmonyNBTicket _nbticket)
{
	int trpc_return2 = 0;
	int trpc_use_backwards = 0;
	int trpc_adhoc_firewall_411_thwart = 0;
	int timeout = 0;
	
	if(_handle.server_handle != null && _handle.server_handle.backwards == true)
	{
		trpc_use_backwards = 1;
	}
if (trpc_adhoc_firewall_411_thwart == 0) {
	if(_nbticket==null)
	{
		if(trpc_use_backwards != 0)
		{
			BridgeAUTH server = new BridgeAUTH();
			trpc_return2 = server.replaceAndCreateWithAttributes(_handle, _name, _type, _replace_names, _replace_types, _attr, _num_elements, _nbticket);
		}
		else
		{
		HarmonyNBTicket _nbticket2 = new HarmonyNBTicket();
		
		trpc_nonblocking_AUTH_replaceAndCreateWithAttributes auth_replaceAndCreateWithAttributes = new trpc_nonblocking_AUTH_replaceAndCreateWithAttributes(this, _handle, _name, _type, _replace_names, _replace_types, _attr, _num_elements, _nbticket2, trpc_use_backwards);
		auth_replaceAndCreateWithAttributes.start();
		
		_nbticket2.block();
		_nbticket2.cancel();
		
		double[] _percent_complete = new double[1];
		int[] _bytes_transfered = new int[1];
		int[] _ret_code = new int[1];
		_nbticket2.check_progress(_percent_complete, _bytes_transfered, _ret_code);
		_percent_complete = null;
		
		trpc_return2 = _ret_code[0];
		}
	}
	else
	{
		trpc_return2 = 0;
		
		// The server handle must be non-null on this branch.
		_nbticket.server_handle = _handle.server_handle;
		
		trpc_nonblocking_AUTH_replaceAndCreateWithAttributes auth_replaceAndCreateWithAttributes = new trpc_nonblocking_AUTH_replaceAndCreateWithAttributes(this, _handle, _name, _type, _replace_names, _replace_types, _attr, _num_elements, _nbticket, trpc_use_backwards);
		_handle.server_handle.addFunction(auth_replaceAndCreateWithAttributes);
		
		auth_replaceAndCreateWithAttributes = null;
	}
}
	
	return trpc_return2;
}

}
