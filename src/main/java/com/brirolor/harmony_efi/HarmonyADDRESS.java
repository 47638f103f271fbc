package com.brirolor.harmony_efi;

import com.brirolor.harmony_bridge.BridgeADDRESS;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyAddressList;
import com.brirolor.harmony_core.HarmonyAddressListEx;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Holds one fingerprint cache field per networked operation. They are instance fields, so each
 * HarmonyADDRESS object performs its own lookup per operation. The nested thread classes take the
 * instance as outer, so queued calls share that cache.
 */
public class HarmonyADDRESS
{
/**
 * Returns the server's status word on success, -99 when the cached fingerprint lookup result is 0,
 * -12 for a null handle or socket, a mapped transport code on failure, or -3 when decoding does
 * not consume exactly the reply. ppBook is an out-parameter: when non-null, element 0 receives a
 * newly decoded sAddressBook or null, depending on the reply's presence flag. pAddrBook is sent as
 * a string; nbticket is only handed on to trpc_call.
 */
public int trpc_blocking_ADDRESS_sGetAddrBook(HarmonyServerHandle server_handle, byte[] pAddrBook, sAddressBook[] ppBook, HarmonyNBTicket nbticket)
{
	int len;
	int req_buffer_index;
	int resp_buffer_index;
	int resp_buffer_len;
	byte[] req_buffer;
	byte[] resp_buffer;
	int retcode;
	int trpc_version;
	int encrypt;
	boolean trpc_zero_terminator;
	int req_check;
	HarmonyServerHandle h;

	len = 0;
	req_buffer_index = 0;
	resp_buffer_index = 0;
	resp_buffer_len = 0;
	req_buffer = null;
	resp_buffer = null;
	retcode = 0;
	req_check = 0;
	// h aliases the handle. It owns the mutex taken below and is passed to every encryption and
	// codec helper, so all of them see the same handle state.
	h = server_handle;

	// fp1 and fp2 feed the handle's fingerprint lookup; fp2 is also sent with the call whenever
	// the cached result is not 1.
	String fp1 = "58c2231ac4d181c76958e7274833ed14";
	String fp2 = "80796ba6238319f2e17f68747138101a";
	// The cached field works as a small state machine: -1 means no lookup yet, and a lookup only
	// happens when a handle is present. The result is stored before the checks below, and this
	// read and write happen before the mutex is taken.
	if( trpc_blocking_ADDRESS_sGetAddrBook_fingerprint == -1 && server_handle != null )
	{
		trpc_blocking_ADDRESS_sGetAddrBook_fingerprint = server_handle.trpc_client_fingerprint_lookup( fp1, fp2 );
	}
	// A 0 result stays cached in the field, so this call and every later call on the same instance
	// return -99 without building a request.
	if( trpc_blocking_ADDRESS_sGetAddrBook_fingerprint == 0 )
	{
		return -99;
	}
	// A -2 result is not kept: this call continues with fp2 in the request, and the reset to -1
	// makes the next call repeat the lookup.
	if( trpc_blocking_ADDRESS_sGetAddrBook_fingerprint == -2 )
	{
		trpc_blocking_ADDRESS_sGetAddrBook_fingerprint = -1;
	}
	// A null handle skipped the lookup above, so the field is still -1 and the call ends here with
	// -12 before any locking.
	if( server_handle == null )
	{
		return -12;
	}
	// determine length for input parameters and allocate request buffer
	synchronized( h.fish_state_mutex )
	{
	// The counter is read while holding the mutex, and the lock is kept until the reply is
	// decoded. No other stub synchronizing on this handle's mutex can interleave its own counter
	// read, encryption and call with this one.
	long fish_state_local = EFRPCUtility.getFishCounter( h );
	// Version and encrypt flag are read once, so the request and the reply decoding use the same
	// settings even if the handle's fields change during the call.
	trpc_version            = server_handle.trpc_version;

	// encrypt holds the handle's encrypt setting. Together with
	// trpc_version >= 10 it decides whether string bytes pass through encryptByte.
	encrypt = server_handle.encrypt;
	// Only the reply decoder uses this flag, when it rebuilds the sAddressBook.
	trpc_zero_terminator    = server_handle.zero_terminator;
	// The request holds a presence byte for ppBook, then a presence byte for pAddrBook followed by
	// its bytes and a terminator. For example, if bytestrlen reports 3 for pAddrBook, len = 1 + (3
	// + 1) + 1 = 6; with pAddrBook null, len = 2.
	len += 1;
	if( pAddrBook != null )
	{
		len += EFRPCUtility.bytestrlen( pAddrBook ) + 1;
	}
	len += 1;

	// len is at least 2 here, so the buffer is always allocated before the writes below index into
	// it.
	if( len > 0 )
	{
		req_buffer = new byte[ len ];
	}
	// The out-parameter sends only a presence byte: 16 when the caller supplied an array to
	// receive the book and 0 otherwise. No data for it travels in the request.
	if( ppBook == null )
	{
		req_buffer[ req_buffer_index ] = 0;
		req_buffer_index += 1;
	}
	else
	{
		req_buffer[ req_buffer_index ] = 16;
		req_buffer_index += 1;
	}
	// Strings are written as a presence byte, then bytestrlen bytes and a terminator. A null
	// string costs one zero byte and nothing else.
	if( pAddrBook == null )
	{
		req_buffer[ req_buffer_index ] = 0;
		req_buffer_index += 1;
	}
	else
	{
		req_buffer[ req_buffer_index ] = 16;
		req_buffer_index += 1;
		// Only the counted bytes are copied, so anything after them in the caller's array is
		// ignored. The terminator is written separately in either branch.
		int slen = EFRPCUtility.bytestrlen( pAddrBook );
		System.arraycopy( pAddrBook, 0, req_buffer, req_buffer_index, slen );
		// With trpc_version 10 or higher and encrypt equal to 1, the terminator is placed first
		// and the loop then passes all slen + 1 bytes, terminator included, through encryptByte in
		// order. Both branches advance the index by slen + 1. For slen 3 starting at index 2,
		// bytes 2 to 5 are encrypted and the index ends at 6.
		if ( (trpc_version >= 10) && (encrypt == 1) )
		{
			req_buffer[ req_buffer_index + slen ] = 0;
			int z = req_buffer_index;
			while( z < req_buffer_index + slen + 1 )
			{
				req_buffer[ z ] = EFRPCUtility.encryptByte( req_buffer[ z ], h );
				z += 1;
			}
			req_buffer_index += slen + 1;
		}
		else
		{
			// In the plain branch the terminator stays a raw zero byte.
			req_buffer_index += slen;
			req_buffer[ req_buffer_index ] = 0;
			req_buffer_index += 1;
		}
	}

	// A mismatch between the tally and the bytes written is only logged to stderr; the request is
	// still sent.
	if( req_buffer_index != len )
	{
		System.err.println( "ADDRESS_sGetAddrBook: ERROR: input_index " + req_buffer_index + " != input_length " + len );
	}

	// err is the one-element status slot that trpc_call writes into. It starts at 0, and the local
	// checks below may preset it so that the call is skipped.
	int[] err = new int[ 1 ];

	if( req_check != 0 )
	{
		err[ 0 ] = -89;
		resp_buffer = null;
	}

	// A missing socket is reported as -88, which the table below turns into -12, the same code as
	// a null handle.
	if( server_handle.m_socket == null )
	{
		err[ 0 ] = -88;
		resp_buffer = null;
	}

	if( err[ 0 ] == 0 )
	{
		// now handle request
		if( trpc_blocking_ADDRESS_sGetAddrBook_fingerprint == 1 )
		{
			// When the cached lookup result is 1, the literal "match" is sent in place of fp2. The
			// numeric pair 1 and 6 equals the version client_api_version reports, and the handle's
			// timeout and this call's fish counter travel with every request.
			resp_buffer = server_handle.m_socket.trpc_call( "ADDRESS_sGetAddrBook", req_buffer, err, trpc_version, 1, 6, server_handle.timeout, 0, fish_state_local, "match", nbticket );
		}
		else
		{
			resp_buffer = server_handle.m_socket.trpc_call( "ADDRESS_sGetAddrBook", req_buffer, err, trpc_version, 1, 6, server_handle.timeout, 0, fish_state_local, fp2, nbticket );
		}
	}

	// analyze response buffer
	if( resp_buffer != null )
	{
		resp_buffer_len = resp_buffer.length;
	}
	else if( err[ 0 ] >= 0 )
	{
		// A null reply without an error code from trpc_call is treated as -1030, which maps to -10
		// below.
		err[ 0 ] = -1030;
	}
	if( err[ 0 ] < 0 )
	{
		// The negative code overwrites resp_buffer_len, which keeps the decode block below from
		// running even if a reply buffer was returned. Mapping: -2 to -2, -4 to -99, -90 to -102,
		// -1027 to -103, -1030 to -10, -1035 to -60, -89 to -41, -88 to -12, -87 to -24, and any
		// other negative to -100.
		resp_buffer_len = err[ 0 ];
		if( resp_buffer_len == -2 )
		{
			retcode = -2;
		}
		else if( resp_buffer_len == -4 )
		{
			retcode = -99;
		}
		else if( resp_buffer_len == -90 )
		{
			retcode = -102;
		}
		else if( resp_buffer_len == -1027 )
		{
			retcode = -103;
		}
		else if( resp_buffer_len == -1030 )
		{
			retcode = -10;
		}
		else if( resp_buffer_len == -1035 )
		{
			retcode = -60;
		}
		else if( resp_buffer_len == -89 )
		{
			retcode = -41;
		}
		else if( resp_buffer_len == -88 )
		{
			retcode = -12;
		}
		else if( resp_buffer_len == -87 )
		{
			retcode = -24;
		}
		else
		{
			retcode = -100;
		}
	}
	// A reply starts with the server's 4-byte status, read through bufferToint32 with the same
	// version and encrypt settings. It is followed by one presence byte and payload per
	// out-parameter, in the order of the parameter list.
	if( resp_buffer_len >= 0 )
	{
		retcode = EFRPCUtility.bufferToint32( resp_buffer, resp_buffer_index, trpc_version, h, encrypt );
		resp_buffer_index += 4;

		// With a receiving array, a zero presence byte clears element 0. Otherwise a fresh
		// sAddressBook is built, and its decoder, in mode 0, returns the index just past the
		// struct.
		if( ppBook != null )
		{
			if ( resp_buffer[ resp_buffer_index ] == 0 )
			{
				ppBook[ 0 ] = null;
				resp_buffer_index += 1;
			}
			else
			{
				resp_buffer_index += 1;
				ppBook[ 0 ] = new sAddressBook();
				resp_buffer_index = ppBook[ 0 ].trpc_CLIENT_decode_struct_sAddressBook_from_output( ppBook[0], trpc_zero_terminator, trpc_version, resp_buffer, resp_buffer_index, 0, 6, h, encrypt );
			}
		}
		else
		{
			if ( resp_buffer[ resp_buffer_index ] == 0 )
			{
				resp_buffer_index += 1;
			}
			else
			{
				resp_buffer_index += 1;

				resp_buffer_index = ppBook[ 0 ].trpc_CLIENT_decode_struct_sAddressBook_from_output( ppBook[0], trpc_zero_terminator, trpc_version, resp_buffer, resp_buffer_index, 1, 6, h, encrypt );
			}
		}
		// Unlike the request check, a reply whose decoded size differs from its length overrides
		// the server's status with -3, even though out-parameters may already be filled.
		if( resp_buffer_index != resp_buffer_len )
		{
			System.err.println( "ADDRESS_sGetAddrBook: ERROR: output_index " + resp_buffer_index + " != output_length " + resp_buffer_len );
			retcode = -3;
		}
	}
	}
	return ( retcode );
}

/**
 * Starts at -1 so the first call performs the lookup; the blocking method above applies the state
 * rules.
 */
private int trpc_blocking_ADDRESS_sGetAddrBook_fingerprint = -1;

/**
 * Runs one sGetAddrBook call off the caller's thread. The constructor captures the arguments, run
 * performs the call and reports the status to the ticket, and then the object releases its
 * references.
 */
public static class trpc_nonblocking_ADDRESS_sGetAddrBook extends Thread
{
	HarmonyServerHandle server_handle;
	byte[] pAddrBook;
	int pAddrBook_is_null;
	sAddressBook[] ppBook;
	int ppBook_is_null;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
	private final HarmonyADDRESS outer;
	
	/**
	 * The arrays are stored by reference, so the ppBook element written by run lands in the
	 * caller's own array. trpc_use_backwards is fixed here; run does not re-read the handle's
	 * backwards flag.
	 */
	public trpc_nonblocking_ADDRESS_sGetAddrBook( HarmonyADDRESS outer, HarmonyServerHandle s_h, byte[] p_a, sAddressBook[] p_p, HarmonyNBTicket nbt, int trpc_use_backwards_in )
	{
		super( "trpc_nonblocking_ADDRESS_sGetAddrBook_thread" );
		this.outer = outer;
		pAddrBook_is_null = 0;
		ppBook_is_null = 0;
		server_handle = s_h;
		pAddrBook = p_a;
		ppBook = p_p;
		nbticket = nbt;
		trpc_use_backwards = trpc_use_backwards_in;
	}
	/**
	 * Drops references once run has reported, so a finished thread object keeps no handle, buffers
	 * or ticket alive.
	 */
	public void free()
	{
		server_handle = null;
		pAddrBook = null;
		ppBook = null;
		nbticket = null;
	}
	/**
	 * The ticket is told the status after the call returns, which is what unblocks a caller
	 * waiting in the entry method. With a null ticket the status is discarded.
	 */
	public void run()
	{
		int res = 0;
		if( trpc_use_backwards == 0 )
		{
			res = outer.trpc_blocking_ADDRESS_sGetAddrBook( server_handle, pAddrBook, ppBook, nbticket );
		}
		else
		{
			BridgeADDRESS api = new BridgeADDRESS();
			res = api.sGetAddrBook( server_handle, pAddrBook, ppBook, nbticket );
		}
		if( nbticket != null )
		{
			nbticket.finished( res );
		}
		free();
	}
}


/**
 * Chooses how the call runs. With backwards set on the handle and no ticket, BridgeADDRESS runs on
 * the caller's thread. With no ticket otherwise, a helper thread runs the blocking stub and this
 * method waits for its status. With a ticket, the handle is recorded in the ticket, the thread is
 * queued on the handle with addFunction, and 0 is returned at once. The ticket route calls
 * addFunction on server_handle, so it needs a non-null handle.
 */
public int sGetAddrBook( HarmonyServerHandle server_handle, byte[] pAddrBook, sAddressBook[] ppBook, HarmonyNBTicket nbticket )
{
	int res;
	int trpc_use_backwards;
	int fish_finished_check;
	trpc_use_backwards = 0;
	fish_finished_check = 0;
	res = 0;

	// A null handle leaves trpc_use_backwards at 0, so on the synchronous route the blocking stub
	// runs and returns -12.
	if( server_handle != null )
	{
		if( server_handle.backwards == true )
		{
			trpc_use_backwards = 1;
		}
	}

	if( fish_finished_check == 0 )
	{
		if( nbticket == null )
		{
			if( trpc_use_backwards != 0 )
			{
				BridgeADDRESS api = new BridgeADDRESS();
				res = api.sGetAddrBook( server_handle, pAddrBook, ppBook, nbticket );
			}
			else
			{
				// The private ticket lets the same thread class serve synchronous callers: block
				// waits until run calls finished, then, after cancel, the status is read back
				// through the third array of check_progress.
				HarmonyNBTicket nbt = new HarmonyNBTicket();
				trpc_nonblocking_ADDRESS_sGetAddrBook nbcall = new trpc_nonblocking_ADDRESS_sGetAddrBook( this, server_handle, pAddrBook, ppBook, nbt, trpc_use_backwards );
				nbcall.start();
				nbt.block();
				nbt.cancel();
				int[] finish_info = new int[ 1 ];
				nbt.check_progress( new double[ 1 ], new int[ 1 ], finish_info );
				// finish_info[0] holds the value run passed to finished, so synchronous callers
				// see the stub's own return code.
				res = finish_info[ 0 ];
			}
		}
		else
		{
			// 0 here only means the call was queued; the server's answer reaches the caller
			// through its ticket.
			res = 0;
			nbticket.server_handle = server_handle;
			trpc_nonblocking_ADDRESS_sGetAddrBook nbcall = new trpc_nonblocking_ADDRESS_sGetAddrBook( this, server_handle, pAddrBook, ppBook, nbticket, trpc_use_backwards );
			server_handle.addFunction( nbcall );
		}
	}
	return res;
}


/**
 * Sends one string argument and expects a reply that is only the 4-byte status. Returns that
 * status, -99 for a cached 0 lookup, -12 for a null handle or socket, a mapped transport code, or
 * -3 when the reply is not exactly 4 bytes long.
 */
public int trpc_blocking_ADDRESS_clearAddrBook(HarmonyServerHandle server_handle, byte[] BookName, HarmonyNBTicket nbticket)
{
	int len;
	int req_buffer_index;
	int resp_buffer_index;
	int resp_buffer_len;
	byte[] req_buffer;
	byte[] resp_buffer;
	int retcode;
	int trpc_version;
	int encrypt;
	int req_check;
	HarmonyServerHandle h;

	len = 0;
	req_buffer_index = 0;
	resp_buffer_index = 0;
	resp_buffer_len = 0;
	req_buffer = null;
	resp_buffer = null;
	retcode = 0;
	req_check = 0;
	h = server_handle;

	// Same fingerprint handling as sGetAddrBook, with this operation's own pair and its own cache
	// field.
	String fp1 = "01213f8a66d122eb997376a6ce502bb4";
	String fp2 = "6459ef75b356d9ae7004ffdde33a16fb";
	if( trpc_blocking_ADDRESS_clearAddrBook_fingerprint == -1 && server_handle != null )
	{
		trpc_blocking_ADDRESS_clearAddrBook_fingerprint = server_handle.trpc_client_fingerprint_lookup( fp1, fp2 );
	}
	if( trpc_blocking_ADDRESS_clearAddrBook_fingerprint == 0 )
	{
		return -99;
	}
	if( trpc_blocking_ADDRESS_clearAddrBook_fingerprint == -2 )
	{
		trpc_blocking_ADDRESS_clearAddrBook_fingerprint = -1;
	}
	if( server_handle == null )
	{
		return -12;
	}
	// determine length for input parameters and allocate request buffer
	synchronized( h.fish_state_mutex )
	{
	long fish_state_local = EFRPCUtility.getFishCounter( h );
	trpc_version            = server_handle.trpc_version;

	encrypt = server_handle.encrypt;
	// One presence byte plus the string and its terminator: a BookName whose bytestrlen is 5 gives
	// len = 1 + 6 = 7, and a null BookName gives len = 1.
	len += 1;
	if( BookName != null )
	{
		len += EFRPCUtility.bytestrlen( BookName ) + 1;
	}

	if( len > 0 )
	{
		req_buffer = new byte[ len ];
	}
	if( BookName == null )
	{
		req_buffer[ req_buffer_index ] = 0;
		req_buffer_index += 1;
	}
	else
	{
		req_buffer[ req_buffer_index ] = 16;
		req_buffer_index += 1;
		int slen = EFRPCUtility.bytestrlen( BookName );
		System.arraycopy( BookName, 0, req_buffer, req_buffer_index, slen );
		// Same encryption rule as the other string writers: version 10 or higher with encrypt 1
		// encrypts the copied bytes and the terminator; otherwise the terminator stays a raw zero.
		if ( (trpc_version >= 10) && (encrypt == 1) )
		{
			req_buffer[ req_buffer_index + slen ] = 0;
			int z = req_buffer_index;
			while( z < req_buffer_index + slen + 1 )
			{
				req_buffer[ z ] = EFRPCUtility.encryptByte( req_buffer[ z ], h );
				z += 1;
			}
			req_buffer_index += slen + 1;
		}
		else
		{
			req_buffer_index += slen;
			req_buffer[ req_buffer_index ] = 0;
			req_buffer_index += 1;
		}
	}

	if( req_buffer_index != len )
	{
		System.err.println( "ADDRESS_clearAddrBook: ERROR: input_index " + req_buffer_index + " != input_length " + len );
	}

	int[] err = new int[ 1 ];

	if( req_check != 0 )
	{
		err[ 0 ] = -89;
		resp_buffer = null;
	}

	if( server_handle.m_socket == null )
	{
		err[ 0 ] = -88;
		resp_buffer = null;
	}

	// Sent with the handle's timeout and the fish counter read under the lock; "match" replaces
	// fp2 only when the cached lookup returned 1.
	if( err[ 0 ] == 0 )
	{
		// now handle request
		if( trpc_blocking_ADDRESS_clearAddrBook_fingerprint == 1 )
		{
			resp_buffer = server_handle.m_socket.trpc_call( "ADDRESS_clearAddrBook", req_buffer, err, trpc_version, 1, 6, server_handle.timeout, 0, fish_state_local, "match", nbticket );
		}
		else
		{
			resp_buffer = server_handle.m_socket.trpc_call( "ADDRESS_clearAddrBook", req_buffer, err, trpc_version, 1, 6, server_handle.timeout, 0, fish_state_local, fp2, nbticket );
		}
	}

	// analyze response buffer
	if( resp_buffer != null )
	{
		resp_buffer_len = resp_buffer.length;
	}
	else if( err[ 0 ] >= 0 )
	{
		err[ 0 ] = -1030;
	}
	// Same error table as sGetAddrBook; a negative code skips decoding.
	if( err[ 0 ] < 0 )
	{
		resp_buffer_len = err[ 0 ];
		if( resp_buffer_len == -2 )
		{
			retcode = -2;
		}
		else if( resp_buffer_len == -4 )
		{
			retcode = -99;
		}
		else if( resp_buffer_len == -90 )
		{
			retcode = -102;
		}
		else if( resp_buffer_len == -1027 )
		{
			retcode = -103;
		}
		else if( resp_buffer_len == -1030 )
		{
			retcode = -10;
		}
		else if( resp_buffer_len == -1035 )
		{
			retcode = -60;
		}
		else if( resp_buffer_len == -89 )
		{
			retcode = -41;
		}
		else if( resp_buffer_len == -88 )
		{
			retcode = -12;
		}
		else if( resp_buffer_len == -87 )
		{
			retcode = -24;
		}
		else
		{
			retcode = -100;
		}
	}
	if( resp_buffer_len >= 0 )
	{
		retcode = EFRPCUtility.bufferToint32( resp_buffer, resp_buffer_index, trpc_version, h, encrypt );
		resp_buffer_index += 4;

		// With no out-parameters, the only valid reply is the 4-byte status, so a longer or
		// shorter buffer yields -3.
		if( resp_buffer_index != resp_buffer_len )
		{
			System.err.println( "ADDRESS_clearAddrBook: ERROR: output_index " + resp_buffer_index + " != output_length " + resp_buffer_len );
			retcode = -3;
		}
	}
	}
	return ( retcode );
}

/**
 * Per-instance cache for this operation's lookup, starting at -1.
 */
private int trpc_blocking_ADDRESS_clearAddrBook_fingerprint = -1;

/**
 * Thread wrapper for clearAddrBook. It follows the same capture, dispatch, report and release
 * sequence as the sGetAddrBook wrapper.
 */
public static class trpc_nonblocking_ADDRESS_clearAddrBook extends Thread
{
	HarmonyServerHandle server_handle;
	byte[] BookName;
	int BookName_is_null;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
	private final HarmonyADDRESS outer;
	
	public trpc_nonblocking_ADDRESS_clearAddrBook( HarmonyADDRESS outer, HarmonyServerHandle s_h, byte[] B, HarmonyNBTicket nbt, int trpc_use_backwards_in )
	{
		super( "trpc_nonblocking_ADDRESS_clearAddrBook_thread" );
		this.outer = outer;
		BookName_is_null = 0;
		server_handle = s_h;
		BookName = B;
		nbticket = nbt;
		trpc_use_backwards = trpc_use_backwards_in;
	}
	public void free()
	{
		server_handle = null;
		BookName = null;
		nbticket = null;
	}
	/**
	 * Calls the blocking stub or BridgeADDRESS according to the flag fixed at construction, then
	 * reports the status to the ticket if there is one.
	 */
	public void run()
	{
		int res = 0;
		if( trpc_use_backwards == 0 )
		{
			res = outer.trpc_blocking_ADDRESS_clearAddrBook( server_handle, BookName, nbticket );
		}
		else
		{
			BridgeADDRESS api = new BridgeADDRESS();
			res = api.clearAddrBook( server_handle, BookName, nbticket );
		}
		if( nbticket != null )
		{
			nbticket.finished( res );
		}
		free();
	}
}


/**
 * Same three routes as sGetAddrBook: direct BridgeADDRESS for backwards handles without a ticket,
 * spawn-and-wait without a ticket, or queue on the handle and return 0 when a ticket is passed.
 */
public int clearAddrBook( HarmonyServerHandle server_handle, byte[] BookName, HarmonyNBTicket nbticket )
{
	int res;
	int trpc_use_backwards;
	int fish_finished_check;
	trpc_use_backwards = 0;
	fish_finished_check = 0;
	res = 0;

	if( server_handle != null )
	{
		if( server_handle.backwards == true )
		{
			trpc_use_backwards = 1;
		}
	}

	if( fish_finished_check == 0 )
	{
		if( nbticket == null )
		{
			if( trpc_use_backwards != 0 )
			{
				BridgeADDRESS api = new BridgeADDRESS();
				res = api.clearAddrBook( server_handle, BookName, nbticket );
			}
			else
			{
				// The private ticket turns the thread into a synchronous call; the returned value
				// is what run reported to it.
				HarmonyNBTicket nbt = new HarmonyNBTicket();
				trpc_nonblocking_ADDRESS_clearAddrBook nbcall = new trpc_nonblocking_ADDRESS_clearAddrBook( this, server_handle, BookName, nbt, trpc_use_backwards );
				nbcall.start();
				nbt.block();
				nbt.cancel();
				int[] finish_info = new int[ 1 ];
				nbt.check_progress( new double[ 1 ], new int[ 1 ], finish_info );
				res = finish_info[ 0 ];
			}
		}
		else
		{
			res = 0;
			nbticket.server_handle = server_handle;
			trpc_nonblocking_ADDRESS_clearAddrBook nbcall = new trpc_nonblocking_ADDRESS_clearAddrBook( this, server_handle, BookName, nbticket, trpc_use_backwards );
			server_handle.addFunction( nbcall );
		}
	}
	return res;
}


/**
 * Sends two strings and receives only a status. Returns the server's status, -99 for a cached 0
 * lookup, -12 for a null handle or socket, a mapped transport code, or -3 if the reply is not
 * exactly 4 bytes.
 */
public int trpc_blocking_ADDRESS_sAddAlias(HarmonyServerHandle server_handle, byte[] BookName, byte[] Address, HarmonyNBTicket nbticket)
{
	int len;
	int req_buffer_index;
	int resp_buffer_index;
	int resp_buffer_len;
	byte[] req_buffer;
	byte[] resp_buffer;
	int retcode;
	int trpc_version;
	int encrypt;
	int req_check;
	HarmonyServerHandle h;

	len = 0;
	req_buffer_index = 0;
	resp_buffer_index = 0;
	resp_buffer_len = 0;
	req_buffer = null;
	resp_buffer = null;
	retcode = 0;
	req_check = 0;
	h = server_handle;

	String fp1 = "8ed799b2dfa2c3136e2a37d844ef85bb";
	String fp2 = "9c8062754fa6ee14041e18e62a6b3eda";
	if( trpc_blocking_ADDRESS_sAddAlias_fingerprint == -1 && server_handle != null )
	{
		trpc_blocking_ADDRESS_sAddAlias_fingerprint = server_handle.trpc_client_fingerprint_lookup( fp1, fp2 );
	}
	if( trpc_blocking_ADDRESS_sAddAlias_fingerprint == 0 )
	{
		return -99;
	}
	if( trpc_blocking_ADDRESS_sAddAlias_fingerprint == -2 )
	{
		trpc_blocking_ADDRESS_sAddAlias_fingerprint = -1;
	}
	if( server_handle == null )
	{
		return -12;
	}
	// determine length for input parameters and allocate request buffer
	synchronized( h.fish_state_mutex )
	{
	long fish_state_local = EFRPCUtility.getFishCounter( h );
	trpc_version            = server_handle.trpc_version;

	encrypt = server_handle.encrypt;
	// The tally counts BookName first, but the buffer is written Address first; the total is the
	// same. With bytestrlen 4 for BookName and 7 for Address, len = 1 + 5 + 1 + 8 = 15, laid out
	// as 16, seven bytes, 0, 16, four bytes, 0.
	len += 1;
	if( BookName != null )
	{
		len += EFRPCUtility.bytestrlen( BookName ) + 1;
	}
	len += 1;
	if( Address != null )
	{
		len += EFRPCUtility.bytestrlen( Address ) + 1;
	}

	if( len > 0 )
	{
		req_buffer = new byte[ len ];
	}
	// Address precedes BookName in the request, so swapping these two blocks would change the byte
	// order of the request.
	if( Address == null )
	{
		req_buffer[ req_buffer_index ] = 0;
		req_buffer_index += 1;
	}
	else
	{
		req_buffer[ req_buffer_index ] = 16;
		req_buffer_index += 1;
		int slen = EFRPCUtility.bytestrlen( Address );
		System.arraycopy( Address, 0, req_buffer, req_buffer_index, slen );
		// Each string is encrypted on its own, including its own terminator, when the version is
		// 10 or higher and encrypt is 1.
		if ( (trpc_version >= 10) && (encrypt == 1) )
		{
			req_buffer[ req_buffer_index + slen ] = 0;
			int z = req_buffer_index;
			while( z < req_buffer_index + slen + 1 )
			{
				req_buffer[ z ] = EFRPCUtility.encryptByte( req_buffer[ z ], h );
				z += 1;
			}
			req_buffer_index += slen + 1;
		}
		else
		{
			req_buffer_index += slen;
			req_buffer[ req_buffer_index ] = 0;
			req_buffer_index += 1;
		}
	}
	// Written immediately after Address's terminator; a null BookName adds one zero byte.
	if( BookName == null )
	{
		req_buffer[ req_buffer_index ] = 0;
		req_buffer_index += 1;
	}
	else
	{
		req_buffer[ req_buffer_index ] = 16;
		req_buffer_index += 1;
		int slen = EFRPCUtility.bytestrlen( BookName );
		System.arraycopy( BookName, 0, req_buffer, req_buffer_index, slen );
		if ( (trpc_version >= 10) && (encrypt == 1) )
		{
			req_buffer[ req_buffer_index + slen ] = 0;
			int z = req_buffer_index;
			while( z < req_buffer_index + slen + 1 )
			{
				req_buffer[ z ] = EFRPCUtility.encryptByte( req_buffer[ z ], h );
				z += 1;
			}
			req_buffer_index += slen + 1;
		}
		else
		{
			req_buffer_index += slen;
			req_buffer[ req_buffer_index ] = 0;
			req_buffer_index += 1;
		}
	}

	// Logged only; the request is still sent on a mismatch.
	if( req_buffer_index != len )
	{
		System.err.println( "ADDRESS_sAddAlias: ERROR: input_index " + req_buffer_index + " != input_length " + len );
	}

	int[] err = new int[ 1 ];

	if( req_check != 0 )
	{
		err[ 0 ] = -89;
		resp_buffer = null;
	}

	if( server_handle.m_socket == null )
	{
		err[ 0 ] = -88;
		resp_buffer = null;
	}

	if( err[ 0 ] == 0 )
	{
		// now handle request
		if( trpc_blocking_ADDRESS_sAddAlias_fingerprint == 1 )
		{
			// Same call shape as the other stubs; only the operation name, the fingerprint and the
			// request bytes differ.
			resp_buffer = server_handle.m_socket.trpc_call( "ADDRESS_sAddAlias", req_buffer, err, trpc_version, 1, 6, server_handle.timeout, 0, fish_state_local, "match", nbticket );
		}
		else
		{
			resp_buffer = server_handle.m_socket.trpc_call( "ADDRESS_sAddAlias", req_buffer, err, trpc_version, 1, 6, server_handle.timeout, 0, fish_state_local, fp2, nbticket );
		}
	}

	// analyze response buffer
	if( resp_buffer != null )
	{
		resp_buffer_len = resp_buffer.length;
	}
	else if( err[ 0 ] >= 0 )
	{
		err[ 0 ] = -1030;
	}
	if( err[ 0 ] < 0 )
	{
		resp_buffer_len = err[ 0 ];
		if( resp_buffer_len == -2 )
		{
			retcode = -2;
		}
		else if( resp_buffer_len == -4 )
		{
			retcode = -99;
		}
		else if( resp_buffer_len == -90 )
		{
			retcode = -102;
		}
		else if( resp_buffer_len == -1027 )
		{
			retcode = -103;
		}
		else if( resp_buffer_len == -1030 )
		{
			retcode = -10;
		}
		else if( resp_buffer_len == -1035 )
		{
			retcode = -60;
		}
		else if( resp_buffer_len == -89 )
		{
			retcode = -41;
		}
		else if( resp_buffer_len == -88 )
		{
			retcode = -12;
		}
		else if( resp_buffer_len == -87 )
		{
			retcode = -24;
		}
		else
		{
			retcode = -100;
		}
	}
	if( resp_buffer_len >= 0 )
	{
		retcode = EFRPCUtility.bufferToint32( resp_buffer, resp_buffer_index, trpc_version, h, encrypt );
		resp_buffer_index += 4;

		// Only a 4-byte status is expected; any other length becomes -3.
		if( resp_buffer_index != resp_buffer_len )
		{
			System.err.println( "ADDRESS_sAddAlias: ERROR: output_index " + resp_buffer_index + " != output_length " + resp_buffer_len );
			retcode = -3;
		}
	}
	}
	return ( retcode );
}

/**
 * Per-instance lookup cache for this operation.
 */
private int trpc_blocking_ADDRESS_sAddAlias_fingerprint = -1;

/**
 * Thread wrapper for sAddAlias. It passes BookName and Address in the same order to the blocking
 * stub and to BridgeADDRESS.
 */
public static class trpc_nonblocking_ADDRESS_sAddAlias extends Thread
{
	HarmonyServerHandle server_handle;
	byte[] BookName;
	int BookName_is_null;
	byte[] Address;
	int Address_is_null;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
	private final HarmonyADDRESS outer;
	
	public trpc_nonblocking_ADDRESS_sAddAlias( HarmonyADDRESS outer, HarmonyServerHandle s_h, byte[] B, byte[] A, HarmonyNBTicket nbt, int trpc_use_backwards_in )
	{
		super( "trpc_nonblocking_ADDRESS_sAddAlias_thread" );
		this.outer = outer;
		BookName_is_null = 0;
		Address_is_null = 0;
		server_handle = s_h;
		BookName = B;
		Address = A;
		nbticket = nbt;
		trpc_use_backwards = trpc_use_backwards_in;
	}
	public void free()
	{
		server_handle = null;
		BookName = null;
		Address = null;
		nbticket = null;
	}
	public void run()
	{
		int res = 0;
		if( trpc_use_backwards == 0 )
		{
			res = outer.trpc_blocking_ADDRESS_sAddAlias( server_handle, BookName, Address, nbticket );
		}
		else
		{
			BridgeADDRESS api = new BridgeADDRESS();
			res = api.sAddAlias( server_handle, BookName, Address, nbticket );
		}
		if( nbticket != null )
		{
			nbticket.finished( res );
		}
		free();
	}
}


/**
 * Same routing as the other entry methods: BridgeADDRESS on the caller's thread for backwards
 * handles without a ticket, a waited helper thread without a ticket, or a queued helper with an
 * immediate 0 when a ticket is given.
 */
public int sAddAlias( HarmonyServerHandle server_handle, byte[] BookName, byte[] Address, HarmonyNBTicket nbticket )
{
	int res;
	int trpc_use_backwards;
	int fish_finished_check;
	trpc_use_backwards = 0;
	fish_finished_check = 0;
	res = 0;

	if( server_handle != null )
	{
		if( server_handle.backwards == true )
		{
			trpc_use_backwards = 1;
		}
	}

	if( fish_finished_check == 0 )
	{
		if( nbticket == null )
		{
			if( trpc_use_backwards != 0 )
			{
				BridgeADDRESS api = new BridgeADDRESS();
				res = api.sAddAlias( server_handle, BookName, Address, nbticket );
			}
			else
			{
				HarmonyNBTicket nbt = new HarmonyNBTicket();
				trpc_nonblocking_ADDRESS_sAddAlias nbcall = new trpc_nonblocking_ADDRESS_sAddAlias( this, server_handle, BookName, Address, nbt, trpc_use_backwards );
				nbcall.start();
				nbt.block();
				nbt.cancel();
				int[] finish_info = new int[ 1 ];
				nbt.check_progress( new double[ 1 ], new int[ 1 ], finish_info );
				res = finish_info[ 0 ];
			}
		}
		else
		{
			res = 0;
			nbticket.server_handle = server_handle;
			trpc_nonblocking_ADDRESS_sAddAlias nbcall = new trpc_nonblocking_ADDRESS_sAddAlias( this, server_handle, BookName, Address, nbticket, trpc_use_backwards );
			server_handle.addFunction( nbcall );
		}
	}
	return res;
}


/**
 * Same request layout and reply handling as sAddAlias, with Address then BookName and a
 * status-only reply, but sent under its own operation name and fingerprint pair. Returns the
 * status, -99, -12, a mapped transport code, or -3.
 */
public int trpc_blocking_ADDRESS_sDeleteAlias(HarmonyServerHandle server_handle, byte[] BookName, byte[] Address, HarmonyNBTicket nbticket)
{
	int len;
	int req_buffer_index;
	int resp_buffer_index;
	int resp_buffer_len;
	byte[] req_buffer;
	byte[] resp_buffer;
	int retcode;
	int trpc_version;
	int encrypt;
	int req_check;
	HarmonyServerHandle h;

	len = 0;
	req_buffer_index = 0;
	resp_buffer_index = 0;
	resp_buffer_len = 0;
	req_buffer = null;
	resp_buffer = null;
	retcode = 0;
	req_check = 0;
	h = server_handle;

	String fp1 = "53e1ebcc130198f1573263e193698a83";
	String fp2 = "5f2097a4b4dbbd63824ee53a03583b05";
	if( trpc_blocking_ADDRESS_sDeleteAlias_fingerprint == -1 && server_handle != null )
	{
		trpc_blocking_ADDRESS_sDeleteAlias_fingerprint = server_handle.trpc_client_fingerprint_lookup( fp1, fp2 );
	}
	if( trpc_blocking_ADDRESS_sDeleteAlias_fingerprint == 0 )
	{
		return -99;
	}
	if( trpc_blocking_ADDRESS_sDeleteAlias_fingerprint == -2 )
	{
		trpc_blocking_ADDRESS_sDeleteAlias_fingerprint = -1;
	}
	if( server_handle == null )
	{
		return -12;
	}
	// determine length for input parameters and allocate request buffer
	synchronized( h.fish_state_mutex )
	{
	long fish_state_local = EFRPCUtility.getFishCounter( h );
	trpc_version            = server_handle.trpc_version;

	encrypt = server_handle.encrypt;
	// Tally: two presence bytes plus each present string and its terminator. For a 2-byte BookName
	// and a 9-byte Address, len = 1 + 3 + 1 + 10 = 15.
	len += 1;
	if( BookName != null )
	{
		len += EFRPCUtility.bytestrlen( BookName ) + 1;
	}
	len += 1;
	if( Address != null )
	{
		len += EFRPCUtility.bytestrlen( Address ) + 1;
	}

	if( len > 0 )
	{
		req_buffer = new byte[ len ];
	}
	if( Address == null )
	{
		req_buffer[ req_buffer_index ] = 0;
		req_buffer_index += 1;
	}
	else
	{
		req_buffer[ req_buffer_index ] = 16;
		req_buffer_index += 1;
		int slen = EFRPCUtility.bytestrlen( Address );
		System.arraycopy( Address, 0, req_buffer, req_buffer_index, slen );
		// Encrypted when the version is 10 or higher and encrypt is 1, terminator included.
		if ( (trpc_version >= 10) && (encrypt == 1) )
		{
			req_buffer[ req_buffer_index + slen ] = 0;
			int z = req_buffer_index;
			while( z < req_buffer_index + slen + 1 )
			{
				req_buffer[ z ] = EFRPCUtility.encryptByte( req_buffer[ z ], h );
				z += 1;
			}
			req_buffer_index += slen + 1;
		}
		else
		{
			req_buffer_index += slen;
			req_buffer[ req_buffer_index ] = 0;
			req_buffer_index += 1;
		}
	}
	// BookName follows Address's terminator directly.
	if( BookName == null )
	{
		req_buffer[ req_buffer_index ] = 0;
		req_buffer_index += 1;
	}
	else
	{
		req_buffer[ req_buffer_index ] = 16;
		req_buffer_index += 1;
		int slen = EFRPCUtility.bytestrlen( BookName );
		System.arraycopy( BookName, 0, req_buffer, req_buffer_index, slen );
		if ( (trpc_version >= 10) && (encrypt == 1) )
		{
			req_buffer[ req_buffer_index + slen ] = 0;
			int z = req_buffer_index;
			while( z < req_buffer_index + slen + 1 )
			{
				req_buffer[ z ] = EFRPCUtility.encryptByte( req_buffer[ z ], h );
				z += 1;
			}
			req_buffer_index += slen + 1;
		}
		else
		{
			req_buffer_index += slen;
			req_buffer[ req_buffer_index ] = 0;
			req_buffer_index += 1;
		}
	}

	if( req_buffer_index != len )
	{
		System.err.println( "ADDRESS_sDeleteAlias: ERROR: input_index " + req_buffer_index + " != input_length " + len );
	}

	int[] err = new int[ 1 ];

	if( req_check != 0 )
	{
		err[ 0 ] = -89;
		resp_buffer = null;
	}

	if( server_handle.m_socket == null )
	{
		err[ 0 ] = -88;
		resp_buffer = null;
	}

	if( err[ 0 ] == 0 )
	{
		// now handle request
		if( trpc_blocking_ADDRESS_sDeleteAlias_fingerprint == 1 )
		{
			resp_buffer = server_handle.m_socket.trpc_call( "ADDRESS_sDeleteAlias", req_buffer, err, trpc_version, 1, 6, server_handle.timeout, 0, fish_state_local, "match", nbticket );
		}
		else
		{
			resp_buffer = server_handle.m_socket.trpc_call( "ADDRESS_sDeleteAlias", req_buffer, err, trpc_version, 1, 6, server_handle.timeout, 0, fish_state_local, fp2, nbticket );
		}
	}

	// analyze response buffer
	if( resp_buffer != null )
	{
		resp_buffer_len = resp_buffer.length;
	}
	else if( err[ 0 ] >= 0 )
	{
		err[ 0 ] = -1030;
	}
	// Error table identical to the other stubs; a negative code prevents decoding.
	if( err[ 0 ] < 0 )
	{
		resp_buffer_len = err[ 0 ];
		if( resp_buffer_len == -2 )
		{
			retcode = -2;
		}
		else if( resp_buffer_len == -4 )
		{
			retcode = -99;
		}
		else if( resp_buffer_len == -90 )
		{
			retcode = -102;
		}
		else if( resp_buffer_len == -1027 )
		{
			retcode = -103;
		}
		else if( resp_buffer_len == -1030 )
		{
			retcode = -10;
		}
		else if( resp_buffer_len == -1035 )
		{
			retcode = -60;
		}
		else if( resp_buffer_len == -89 )
		{
			retcode = -41;
		}
		else if( resp_buffer_len == -88 )
		{
			retcode = -12;
		}
		else if( resp_buffer_len == -87 )
		{
			retcode = -24;
		}
		else
		{
			retcode = -100;
		}
	}
	if( resp_buffer_len >= 0 )
	{
		retcode = EFRPCUtility.bufferToint32( resp_buffer, resp_buffer_index, trpc_version, h, encrypt );
		resp_buffer_index += 4;

		// A reply that is anything but the 4-byte status gives -3.
		if( resp_buffer_index != resp_buffer_len )
		{
			System.err.println( "ADDRESS_sDeleteAlias: ERROR: output_index " + resp_buffer_index + " != output_length " + resp_buffer_len );
			retcode = -3;
		}
	}
	}
	return ( retcode );
}

/**
 * Per-instance lookup cache for this operation.
 */
private int trpc_blocking_ADDRESS_sDeleteAlias_fingerprint = -1;

/**
 * Thread wrapper for sDeleteAlias, with the same lifecycle as the other wrappers.
 */
public static class trpc_nonblocking_ADDRESS_sDeleteAlias extends Thread
{
	HarmonyServerHandle server_handle;
	byte[] BookName;
	int BookName_is_null;
	byte[] Address;
	int Address_is_null;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
	private final HarmonyADDRESS outer;
	
	public trpc_nonblocking_ADDRESS_sDeleteAlias( HarmonyADDRESS outer, HarmonyServerHandle s_h, byte[] B, byte[] A, HarmonyNBTicket nbt, int trpc_use_backwards_in )
	{
		super( "trpc_nonblocking_ADDRESS_sDeleteAlias_thread" );
		this.outer = outer;
		BookName_is_null = 0;
		Address_is_null = 0;
		server_handle = s_h;
		BookName = B;
		Address = A;
		nbticket = nbt;
		trpc_use_backwards = trpc_use_backwards_in;
	}
	public void free()
	{
		server_handle = null;
		BookName = null;
		Address = null;
		nbticket = null;
	}
	public void run()
	{
		int res = 0;
		if( trpc_use_backwards == 0 )
		{
			res = outer.trpc_blocking_ADDRESS_sDeleteAlias( server_handle, BookName, Address, nbticket );
		}
		else
		{
			BridgeADDRESS api = new BridgeADDRESS();
			res = api.sDeleteAlias( server_handle, BookName, Address, nbticket );
		}
		if( nbticket != null )
		{
			nbticket.finished( res );
		}
		free();
	}
}


/**
 * Same three routes as the other entry methods; with a ticket, 0 means only that the call was
 * queued.
 */
public int sDeleteAlias( HarmonyServerHandle server_handle, byte[] BookName, byte[] Address, HarmonyNBTicket nbticket )
{
	int res;
	int trpc_use_backwards;
	int fish_finished_check;
	trpc_use_backwards = 0;
	fish_finished_check = 0;
	res = 0;

	if( server_handle != null )
	{
		if( server_handle.backwards == true )
		{
			trpc_use_backwards = 1;
		}
	}

	if( fish_finished_check == 0 )
	{
		if( nbticket == null )
		{
			if( trpc_use_backwards != 0 )
			{
				BridgeADDRESS api = new BridgeADDRESS();
				res = api.sDeleteAlias( server_handle, BookName, Address, nbticket );
			}
			else
			{
				HarmonyNBTicket nbt = new HarmonyNBTicket();
				trpc_nonblocking_ADDRESS_sDeleteAlias nbcall = new trpc_nonblocking_ADDRESS_sDeleteAlias( this, server_handle, BookName, Address, nbt, trpc_use_backwards );
				nbcall.start();
				nbt.block();
				nbt.cancel();
				int[] finish_info = new int[ 1 ];
				nbt.check_progress( new double[ 1 ], new int[ 1 ], finish_info );
				res = finish_info[ 0 ];
			}
		}
		else
		{
			res = 0;
			nbticket.server_handle = server_handle;
			trpc_nonblocking_ADDRESS_sDeleteAlias nbcall = new trpc_nonblocking_ADDRESS_sDeleteAlias( this, server_handle, BookName, Address, nbticket, trpc_use_backwards );
			server_handle.addFunction( nbcall );
		}
	}
	return res;
}


/**
 * Sends two strings and a presence byte for outputAddress, and receives a status plus an optional
 * string. When outputAddress is non-null, element 0 receives either null or the decoded bytes.
 * Returns the status, -99, -12, a mapped transport code, or -3 when the consumed length differs
 * from the reply's size.
 */
public int trpc_blocking_ADDRESS_sResolveAlias(HarmonyServerHandle server_handle, byte[] BookName, byte[] inputAddress, byte[][] outputAddress, HarmonyNBTicket nbticket)
{
	int len;
	int req_buffer_index;
	int resp_buffer_index;
	int resp_buffer_len;
	byte[] req_buffer;
	byte[] resp_buffer;
	int retcode;
	int trpc_version;
	int encrypt;
	boolean trpc_zero_terminator;
	int req_check;
	HarmonyServerHandle h;

	len = 0;
	req_buffer_index = 0;
	resp_buffer_index = 0;
	resp_buffer_len = 0;
	req_buffer = null;
	resp_buffer = null;
	retcode = 0;
	req_check = 0;
	h = server_handle;

	String fp1 = "5c8abba724b4820cec60102508311580";
	String fp2 = "dcf8160fcca33cea7fee981721380019";
	if( trpc_blocking_ADDRESS_sResolveAlias_fingerprint == -1 && server_handle != null )
	{
		trpc_blocking_ADDRESS_sResolveAlias_fingerprint = server_handle.trpc_client_fingerprint_lookup( fp1, fp2 );
	}
	if( trpc_blocking_ADDRESS_sResolveAlias_fingerprint == 0 )
	{
		return -99;
	}
	if( trpc_blocking_ADDRESS_sResolveAlias_fingerprint == -2 )
	{
		trpc_blocking_ADDRESS_sResolveAlias_fingerprint = -1;
	}
	if( server_handle == null )
	{
		return -12;
	}
	// determine length for input parameters and allocate request buffer
	synchronized( h.fish_state_mutex )
	{
	long fish_state_local = EFRPCUtility.getFishCounter( h );
	trpc_version            = server_handle.trpc_version;

	encrypt = server_handle.encrypt;
	// Passed to bufferToString when the reply string is read.
	trpc_zero_terminator    = server_handle.zero_terminator;
	// Three presence bytes plus the two strings: with bytestrlen 4 for BookName and 6 for
	// inputAddress, len = 1 + 5 + 1 + 7 + 1 = 15. The wire order is outputAddress's flag, then
	// inputAddress, then BookName.
	len += 1;
	if( BookName != null )
	{
		len += EFRPCUtility.bytestrlen( BookName ) + 1;
	}
	len += 1;
	if( inputAddress != null )
	{
		len += EFRPCUtility.bytestrlen( inputAddress ) + 1;
	}
	len += 1;

	if( len > 0 )
	{
		req_buffer = new byte[ len ];
	}
	// The output slot sends only a presence byte and no data.
	if( outputAddress == null )
	{
		req_buffer[ req_buffer_index ] = 0;
		req_buffer_index += 1;
	}
	else
	{
		req_buffer[ req_buffer_index ] = 16;
		req_buffer_index += 1;
	}
	if( inputAddress == null )
	{
		req_buffer[ req_buffer_index ] = 0;
		req_buffer_index += 1;
	}
	else
	{
		req_buffer[ req_buffer_index ] = 16;
		req_buffer_index += 1;
		int slen = EFRPCUtility.bytestrlen( inputAddress );
		System.arraycopy( inputAddress, 0, req_buffer, req_buffer_index, slen );
		// Same version-and-encrypt rule as the other string writers.
		if ( (trpc_version >= 10) && (encrypt == 1) )
		{
			req_buffer[ req_buffer_index + slen ] = 0;
			int z = req_buffer_index;
			while( z < req_buffer_index + slen + 1 )
			{
				req_buffer[ z ] = EFRPCUtility.encryptByte( req_buffer[ z ], h );
				z += 1;
			}
			req_buffer_index += slen + 1;
		}
		else
		{
			req_buffer_index += slen;
			req_buffer[ req_buffer_index ] = 0;
			req_buffer_index += 1;
		}
	}
	// BookName is written last, after inputAddress's terminator.
	if( BookName == null )
	{
		req_buffer[ req_buffer_index ] = 0;
		req_buffer_index += 1;
	}
	else
	{
		req_buffer[ req_buffer_index ] = 16;
		req_buffer_index += 1;
		int slen = EFRPCUtility.bytestrlen( BookName );
		System.arraycopy( BookName, 0, req_buffer, req_buffer_index, slen );
		if ( (trpc_version >= 10) && (encrypt == 1) )
		{
			req_buffer[ req_buffer_index + slen ] = 0;
			int z = req_buffer_index;
			while( z < req_buffer_index + slen + 1 )
			{
				req_buffer[ z ] = EFRPCUtility.encryptByte( req_buffer[ z ], h );
				z += 1;
			}
			req_buffer_index += slen + 1;
		}
		else
		{
			req_buffer_index += slen;
			req_buffer[ req_buffer_index ] = 0;
			req_buffer_index += 1;
		}
	}

	if( req_buffer_index != len )
	{
		System.err.println( "ADDRESS_sResolveAlias: ERROR: input_index " + req_buffer_index + " != input_length " + len );
	}

	int[] err = new int[ 1 ];

	if( req_check != 0 )
	{
		err[ 0 ] = -89;
		resp_buffer = null;
	}

	if( server_handle.m_socket == null )
	{
		err[ 0 ] = -88;
		resp_buffer = null;
	}

	if( err[ 0 ] == 0 )
	{
		// now handle request
		if( trpc_blocking_ADDRESS_sResolveAlias_fingerprint == 1 )
		{
			resp_buffer = server_handle.m_socket.trpc_call( "ADDRESS_sResolveAlias", req_buffer, err, trpc_version, 1, 6, server_handle.timeout, 0, fish_state_local, "match", nbticket );
		}
		else
		{
			resp_buffer = server_handle.m_socket.trpc_call( "ADDRESS_sResolveAlias", req_buffer, err, trpc_version, 1, 6, server_handle.timeout, 0, fish_state_local, fp2, nbticket );
		}
	}

	// analyze response buffer
	if( resp_buffer != null )
	{
		resp_buffer_len = resp_buffer.length;
	}
	else if( err[ 0 ] >= 0 )
	{
		err[ 0 ] = -1030;
	}
	if( err[ 0 ] < 0 )
	{
		resp_buffer_len = err[ 0 ];
		if( resp_buffer_len == -2 )
		{
			retcode = -2;
		}
		else if( resp_buffer_len == -4 )
		{
			retcode = -99;
		}
		else if( resp_buffer_len == -90 )
		{
			retcode = -102;
		}
		else if( resp_buffer_len == -1027 )
		{
			retcode = -103;
		}
		else if( resp_buffer_len == -1030 )
		{
			retcode = -10;
		}
		else if( resp_buffer_len == -1035 )
		{
			retcode = -60;
		}
		else if( resp_buffer_len == -89 )
		{
			retcode = -41;
		}
		else if( resp_buffer_len == -88 )
		{
			retcode = -12;
		}
		else if( resp_buffer_len == -87 )
		{
			retcode = -24;
		}
		else
		{
			retcode = -100;
		}
	}
	if( resp_buffer_len >= 0 )
	{
		retcode = EFRPCUtility.bufferToint32( resp_buffer, resp_buffer_index, trpc_version, h, encrypt );
		resp_buffer_index += 4;

		// A zero presence byte stores null in element 0. Otherwise bufferToString decodes from the
		// next byte and reports through slen how many bytes it consumed, which advances the index.
		if( outputAddress != null )
		{
			if ( resp_buffer[ resp_buffer_index ] == 0 )
			{
				outputAddress[ 0 ] = null;
				resp_buffer_index += 1;
			}
			else
			{
				resp_buffer_index += 1;
				int slen[] = new int[ 1 ];

				outputAddress[ 0 ] = EFRPCUtility.bufferToString( resp_buffer, resp_buffer_index, trpc_zero_terminator, trpc_version, h, slen, encrypt );
				resp_buffer_index += slen[ 0 ];
			}
		}
		else
		{
			// only the presence flag is skipped here
			if ( resp_buffer[ resp_buffer_index ] == 0 )
			{
				resp_buffer_index += 1;
			}
			else
			{
				resp_buffer_index += 1;
			}
		}
		// Since slen comes from bufferToString, a string that consumes more or fewer bytes than
		// the reply holds shows up here as -3.
		if( resp_buffer_index != resp_buffer_len )
		{
			System.err.println( "ADDRESS_sResolveAlias: ERROR: output_index " + resp_buffer_index + " != output_length " + resp_buffer_len );
			retcode = -3;
		}
	}
	}
	return ( retcode );
}

/**
 * Per-instance lookup cache for this operation.
 */
private int trpc_blocking_ADDRESS_sResolveAlias_fingerprint = -1;

/**
 * Thread wrapper for sResolveAlias. outputAddress is kept by reference, so the decoded string
 * reaches the caller's array.
 */
public static class trpc_nonblocking_ADDRESS_sResolveAlias extends Thread
{
	HarmonyServerHandle server_handle;
	byte[] BookName;
	int BookName_is_null;
	byte[] inputAddress;
	int inputAddress_is_null;
	byte[][] outputAddress;
	int outputAddress_is_null;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
	private final HarmonyADDRESS outer;
	
	public trpc_nonblocking_ADDRESS_sResolveAlias( HarmonyADDRESS outer, HarmonyServerHandle s_h, byte[] B, byte[] i, byte[][] o, HarmonyNBTicket nbt, int trpc_use_backwards_in )
	{
		super( "trpc_nonblocking_ADDRESS_sResolveAlias_thread" );
		this.outer = outer;
		BookName_is_null = 0;
		inputAddress_is_null = 0;
		outputAddress_is_null = 0;
		server_handle = s_h;
		BookName = B;
		inputAddress = i;
		outputAddress = o;
		nbticket = nbt;
		trpc_use_backwards = trpc_use_backwards_in;
	}
	public void free()
	{
		server_handle = null;
		BookName = null;
		inputAddress = null;
		outputAddress = null;
		nbticket = null;
	}
	public void run()
	{
		int res = 0;
		if( trpc_use_backwards == 0 )
		{
			res = outer.trpc_blocking_ADDRESS_sResolveAlias( server_handle, BookName, inputAddress, outputAddress, nbticket );
		}
		else
		{
			BridgeADDRESS api = new BridgeADDRESS();
			res = api.sResolveAlias( server_handle, BookName, inputAddress, outputAddress, nbticket );
		}
		if( nbticket != null )
		{
			nbticket.finished( res );
		}
		free();
	}
}


/**
 * Same routing as the other entry methods. On the queued route this method returns before
 * outputAddress is written; it is filled when the helper thread runs.
 */
public int sResolveAlias( HarmonyServerHandle server_handle, byte[] BookName, byte[] inputAddress, byte[][] outputAddress, HarmonyNBTicket nbticket )
{
	int res;
	int trpc_use_backwards;
	int fish_finished_check;
	trpc_use_backwards = 0;
	fish_finished_check = 0;
	res = 0;

	if( server_handle != null )
	{
		if( server_handle.backwards == true )
		{
			trpc_use_backwards = 1;
		}
	}

	if( fish_finished_check == 0 )
	{
		if( nbticket == null )
		{
			if( trpc_use_backwards != 0 )
			{
				BridgeADDRESS api = new BridgeADDRESS();
				res = api.sResolveAlias( server_handle, BookName, inputAddress, outputAddress, nbticket );
			}
			else
			{
				HarmonyNBTicket nbt = new HarmonyNBTicket();
				trpc_nonblocking_ADDRESS_sResolveAlias nbcall = new trpc_nonblocking_ADDRESS_sResolveAlias( this, server_handle, BookName, inputAddress, outputAddress, nbt, trpc_use_backwards );
				nbcall.start();
				nbt.block();
				nbt.cancel();
				int[] finish_info = new int[ 1 ];
				nbt.check_progress( new double[ 1 ], new int[ 1 ], finish_info );
				res = finish_info[ 0 ];
			}
		}
		else
		{
			res = 0;
			nbticket.server_handle = server_handle;
			trpc_nonblocking_ADDRESS_sResolveAlias nbcall = new trpc_nonblocking_ADDRESS_sResolveAlias( this, server_handle, BookName, inputAddress, outputAddress, nbticket, trpc_use_backwards );
			server_handle.addFunction( nbcall );
		}
	}
	return res;
}


/**
 * Opens a book on the server and binds pBook to it. pBook must be non-null, or the request is
 * refused with -41 before sending. On success, pBook.server_handle is this handle and
 * pBook.secure_handle holds the key from the reply. Returns the status, -99, -12, a mapped
 * transport code, or -3.
 */
public int trpc_blocking_ADDRESS_OpenBookEx(HarmonyServerHandle server_handle, HarmonySessionHandle pBook, int type, sAddrBookInfo pInfo, int maxEntries, HarmonyNBTicket nbticket)
{
	int len;
	int req_buffer_index;
	int resp_buffer_index;
	int resp_buffer_len;
	byte[] req_buffer;
	byte[] resp_buffer;
	int retcode;
	int trpc_version;
	int encrypt;
	int req_check;
	HarmonyServerHandle h;

	len = 0;
	req_buffer_index = 0;
	resp_buffer_index = 0;
	resp_buffer_len = 0;
	req_buffer = null;
	resp_buffer = null;
	retcode = 0;
	req_check = 0;
	h = server_handle;

	String fp1 = "32b7434549b42103688959355c01f1b3";
	String fp2 = "e2308ae73c3c4f100d32118cedc07cfa";
	if( trpc_blocking_ADDRESS_OpenBookEx_fingerprint == -1 && server_handle != null )
	{
		trpc_blocking_ADDRESS_OpenBookEx_fingerprint = server_handle.trpc_client_fingerprint_lookup( fp1, fp2 );
	}
	if( trpc_blocking_ADDRESS_OpenBookEx_fingerprint == 0 )
	{
		return -99;
	}
	if( trpc_blocking_ADDRESS_OpenBookEx_fingerprint == -2 )
	{
		trpc_blocking_ADDRESS_OpenBookEx_fingerprint = -1;
	}
	if( server_handle == null )
	{
		return -12;
	}
	// determine length for input parameters and allocate request buffer
	synchronized( h.fish_state_mutex )
	{
	long fish_state_local = EFRPCUtility.getFishCounter( h );
	trpc_version            = server_handle.trpc_version;

	encrypt = server_handle.encrypt;
	// Tally: a presence byte for pBook, 4 bytes for type, a presence byte for pInfo plus its
	// struct size, and 4 bytes for maxEntries. With pInfo null, len = 1 + 4 + 1 + 4 = 10; with a
	// pInfo whose tally is 20, len = 30.
	len += 1;
	len += 4;
	len += 1;
	if( pInfo != null )
	{
		// The struct's size is computed for trpc_version, and the encoder below is given the same
		// version.
		len += pInfo.trpc_CLIENT_tally_struct_sAddrBookInfo_size( pInfo, trpc_version );
	}
	len += 4;

	if( len > 0 )
	{
		req_buffer = new byte[ len ];
	}
	// The wire order is maxEntries, pInfo, type, then pBook's presence byte, the reverse of the
	// parameter list.
	EFRPCUtility.int32ToBuffer( req_buffer, req_buffer_index, maxEntries, trpc_version, h, encrypt );
	req_buffer_index += 4;

	if( pInfo == null )
	{
		req_buffer[ req_buffer_index ] = 0;
		req_buffer_index += 1;
	}
	else
	{
		req_buffer[ req_buffer_index ] = 16;
		req_buffer_index += 1;
		// The encoder returns the index just past the struct; if it writes a different number of
		// bytes than the tally, the check below logs it.
		req_buffer_index = pInfo.trpc_CLIENT_encode_struct_sAddrBookInfo_as_input( pInfo, trpc_version, req_buffer, req_buffer_index, h, encrypt );
	}
	EFRPCUtility.int32ToBuffer( req_buffer, req_buffer_index, type, trpc_version, h, encrypt );
	req_buffer_index += 4;

	if( pBook == null )
	{
		// a session handle is required, the request is not sent without it
		req_check = 1;

		// The zero presence byte is still written, so the buffer is fully filled even though the
		// flag set above stops the call.
		req_buffer[ req_buffer_index ] = 0;
		req_buffer_index += 1;
	}
	else
	{
		req_buffer[ req_buffer_index ] = 16;
		req_buffer_index += 1;
	}

	if( req_buffer_index != len )
	{
		System.err.println( "ADDRESS_OpenBookEx: ERROR: input_index " + req_buffer_index + " != input_length " + len );
	}

	int[] err = new int[ 1 ];

	// req_check becomes -89 here, which maps to -41 below, and trpc_call is skipped.
	if( req_check != 0 )
	{
		err[ 0 ] = -89;
		resp_buffer = null;
	}

	if( server_handle.m_socket == null )
	{
		err[ 0 ] = -88;
		resp_buffer = null;
	}

	if( err[ 0 ] == 0 )
	{
		// now handle request
		if( trpc_blocking_ADDRESS_OpenBookEx_fingerprint == 1 )
		{
			resp_buffer = server_handle.m_socket.trpc_call( "ADDRESS_OpenBookEx", req_buffer, err, trpc_version, 1, 6, server_handle.timeout, 0, fish_state_local, "match", nbticket );
		}
		else
		{
			resp_buffer = server_handle.m_socket.trpc_call( "ADDRESS_OpenBookEx", req_buffer, err, trpc_version, 1, 6, server_handle.timeout, 0, fish_state_local, fp2, nbticket );
		}
	}

	// analyze response buffer
	if( resp_buffer != null )
	{
		resp_buffer_len = resp_buffer.length;
	}
	else if( err[ 0 ] >= 0 )
	{
		err[ 0 ] = -1030;
	}
	if( err[ 0 ] < 0 )
	{
		resp_buffer_len = err[ 0 ];
		if( resp_buffer_len == -2 )
		{
			retcode = -2;
		}
		else if( resp_buffer_len == -4 )
		{
			retcode = -99;
		}
		else if( resp_buffer_len == -90 )
		{
			retcode = -102;
		}
		else if( resp_buffer_len == -1027 )
		{
			retcode = -103;
		}
		else if( resp_buffer_len == -1030 )
		{
			retcode = -10;
		}
		else if( resp_buffer_len == -1035 )
		{
			retcode = -60;
		}
		else if( resp_buffer_len == -89 )
		{
			retcode = -41;
		}
		else if( resp_buffer_len == -88 )
		{
			retcode = -12;
		}
		else if( resp_buffer_len == -87 )
		{
			retcode = -24;
		}
		else
		{
			retcode = -100;
		}
	}
	// The handle is attached to pBook before decoding and whatever the outcome, so even a failed
	// open leaves pBook pointing at this server.
	if( pBook != null )
	{
		pBook.server_handle = server_handle;
	}
	if( resp_buffer_len >= 0 )
	{
		retcode = EFRPCUtility.bufferToint32( resp_buffer, resp_buffer_index, trpc_version, h, encrypt );
		resp_buffer_index += 4;

		// A nonzero presence byte is followed by a 4-byte key stored as pBook.secure_handle; a
		// zero byte leaves any earlier key in place. pBook is non-null here, because a null pBook
		// stopped the call before a reply could exist.
		if( resp_buffer[ resp_buffer_index ] == 0 )
		{
			resp_buffer_index += 1;
		}
		else
		{
			resp_buffer_index += 1;
			int opaque_key = EFRPCUtility.bufferToint32( resp_buffer, resp_buffer_index, trpc_version, h, encrypt );
			resp_buffer_index += 4;
			pBook.secure_handle = opaque_key;
		}
		if( resp_buffer_index != resp_buffer_len )
		{
			System.err.println( "ADDRESS_OpenBookEx: ERROR: output_index " + resp_buffer_index + " != output_length " + resp_buffer_len );
			retcode = -3;
		}
	}
	}
	return ( retcode );
}

/**
 * Per-instance lookup cache for this operation.
 */
private int trpc_blocking_ADDRESS_OpenBookEx_fingerprint = -1;

/**
 * Thread wrapper for OpenBookEx. type and maxEntries are copied as ints, while pBook and pInfo are
 * held by reference, so run updates the caller's session handle.
 */
public static class trpc_nonblocking_ADDRESS_OpenBookEx extends Thread
{
	HarmonyServerHandle server_handle;
	HarmonySessionHandle pBook;
	int pBook_is_null;
	int type;
	sAddrBookInfo pInfo;
	int pInfo_is_null;
	int maxEntries;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
	private final HarmonyADDRESS outer;
	
	public trpc_nonblocking_ADDRESS_OpenBookEx( HarmonyADDRESS outer, HarmonyServerHandle s_h, HarmonySessionHandle p, int t, sAddrBookInfo q, int m, HarmonyNBTicket nbt, int trpc_use_backwards_in )
	{
		super( "trpc_nonblocking_ADDRESS_OpenBookEx_thread" );
		this.outer = outer;
		pBook_is_null = 0;
		pInfo_is_null = 0;
		server_handle = s_h;
		pBook = p;
		type = t;
		pInfo = q;
		maxEntries = m;
		nbticket = nbt;
		trpc_use_backwards = trpc_use_backwards_in;
	}
	/**
	 * Clears the object references; the int fields keep their values.
	 */
	public void free()
	{
		server_handle = null;
		pBook = null;
		pInfo = null;
		nbticket = null;
	}
	public void run()
	{
		int res = 0;
		if( trpc_use_backwards == 0 )
		{
			res = outer.trpc_blocking_ADDRESS_OpenBookEx( server_handle, pBook, type, pInfo, maxEntries, nbticket );
		}
		else
		{
			BridgeADDRESS api = new BridgeADDRESS();
			res = api.OpenBookEx( server_handle, pBook, type, pInfo, maxEntries, nbticket );
		}
		if( nbticket != null )
		{
			nbticket.finished( res );
		}
		free();
	}
}


/**
 * Same routing as the other entry methods. On the queued route, pBook gets its server handle and
 * key only when the helper runs, after this method has returned 0.
 */
public int OpenBookEx( HarmonyServerHandle server_handle, HarmonySessionHandle pBook, int type, sAddrBookInfo pInfo, int maxEntries, HarmonyNBTicket nbticket )
{
	int res;
	int trpc_use_backwards;
	int fish_finished_check;
	trpc_use_backwards = 0;
	fish_finished_check = 0;
	res = 0;

	if( server_handle != null )
	{
		if( server_handle.backwards == true )
		{
			trpc_use_backwards = 1;
		}
	}

	if( fish_finished_check == 0 )
	{
		if( nbticket == null )
		{
			if( trpc_use_backwards != 0 )
			{
				BridgeADDRESS api = new BridgeADDRESS();
				res = api.OpenBookEx( server_handle, pBook, type, pInfo, maxEntries, nbticket );
			}
			else
			{
				HarmonyNBTicket nbt = new HarmonyNBTicket();
				trpc_nonblocking_ADDRESS_OpenBookEx nbcall = new trpc_nonblocking_ADDRESS_OpenBookEx( this, server_handle, pBook, type, pInfo, maxEntries, nbt, trpc_use_backwards );
				nbcall.start();
				nbt.block();
				nbt.cancel();
				int[] finish_info = new int[ 1 ];
				nbt.check_progress( new double[ 1 ], new int[ 1 ], finish_info );
				res = finish_info[ 0 ];
			}
		}
		else
		{
			res = 0;
			nbticket.server_handle = server_handle;
			trpc_nonblocking_ADDRESS_OpenBookEx nbcall = new trpc_nonblocking_ADDRESS_OpenBookEx( this, server_handle, pBook, type, pInfo, maxEntries, nbticket, trpc_use_backwards );
			server_handle.addFunction( nbcall );
		}
	}
	return res;
}


/**
 * Takes its server from pBook.server_handle, which OpenBookEx sets, so pBook must be non-null.
 * Sends the 4-byte secure_handle and expects a 4-byte status back. Returns the status, -99, -12
 * when the session has no handle or socket, a mapped transport code, or -3.
 */
public int trpc_blocking_ADDRESS_CloseBookEx(HarmonySessionHandle pBook, HarmonyNBTicket nbticket)
{
	int len;
	int req_buffer_index;
	int resp_buffer_index;
	int resp_buffer_len;
	byte[] req_buffer;
	byte[] resp_buffer;
	int retcode;
	int trpc_version;
	int encrypt;
	int req_check;
	HarmonyServerHandle h;

	len = 0;
	req_buffer_index = 0;
	resp_buffer_index = 0;
	resp_buffer_len = 0;
	req_buffer = null;
	resp_buffer = null;
	retcode = 0;
	req_check = 0;
	h = pBook.server_handle;

	String fp1 = "6d8900f65d5a552446c937edfc914899";
	String fp2 = "72c42a080f05eb35e6e23e0a3ffa38b3";
	// The lookup uses the session's handle; a session with no handle keeps the field at -1 and
	// returns -12 below.
	if( trpc_blocking_ADDRESS_CloseBookEx_fingerprint == -1 && pBook.server_handle != null )
	{
		trpc_blocking_ADDRESS_CloseBookEx_fingerprint = pBook.server_handle.trpc_client_fingerprint_lookup( fp1, fp2 );
	}
	if( trpc_blocking_ADDRESS_CloseBookEx_fingerprint == 0 )
	{
		return -99;
	}
	if( trpc_blocking_ADDRESS_CloseBookEx_fingerprint == -2 )
	{
		trpc_blocking_ADDRESS_CloseBookEx_fingerprint = -1;
	}
	if( pBook.server_handle == null )
	{
		return -12;
	}
	// determine length for input parameters and allocate request buffer
	synchronized( h.fish_state_mutex )
	{
	long fish_state_local = EFRPCUtility.getFishCounter( h );
	trpc_version            = pBook.server_handle.trpc_version;

	encrypt = pBook.server_handle.encrypt;
	// The request is exactly the session key, 4 bytes.
	len += 4;

	if( len > 0 )
	{
		req_buffer = new byte[ len ];
	}
	// The key is the value OpenBookEx stored in the session, written with the same version and
	// encrypt settings used for the reply.
	EFRPCUtility.int32ToBuffer( req_buffer, req_buffer_index, pBook.secure_handle, trpc_version, h, encrypt );
	req_buffer_index += 4;

	if( req_buffer_index != len )
	{
		System.err.println( "ADDRESS_CloseBookEx: ERROR: input_index " + req_buffer_index + " != input_length " + len );
	}

	int[] err = new int[ 1 ];

	if( req_check != 0 )
	{
		err[ 0 ] = -89;
		resp_buffer = null;
	}

	if( pBook.server_handle.m_socket == null )
	{
		err[ 0 ] = -88;
		resp_buffer = null;
	}

	if( err[ 0 ] == 0 )
	{
		// now handle request
		if( trpc_blocking_ADDRESS_CloseBookEx_fingerprint == 1 )
		{
			resp_buffer = pBook.server_handle.m_socket.trpc_call( "ADDRESS_CloseBookEx", req_buffer, err, trpc_version, 1, 6, pBook.server_handle.timeout, 0, fish_state_local, "match", nbticket );
		}
		else
		{
			resp_buffer = pBook.server_handle.m_socket.trpc_call( "ADDRESS_CloseBookEx", req_buffer, err, trpc_version, 1, 6, pBook.server_handle.timeout, 0, fish_state_local, fp2, nbticket );
		}
	}

	// analyze response buffer
	if( resp_buffer != null )
	{
		resp_buffer_len = resp_buffer.length;
	}
	else if( err[ 0 ] >= 0 )
	{
		err[ 0 ] = -1030;
	}
	if( err[ 0 ] < 0 )
	{
		resp_buffer_len = err[ 0 ];
		if( resp_buffer_len == -2 )
		{
			retcode = -2;
		}
		else if( resp_buffer_len == -4 )
		{
			retcode = -99;
		}
		else if( resp_buffer_len == -90 )
		{
			retcode = -102;
		}
		else if( resp_buffer_len == -1027 )
		{
			retcode = -103;
		}
		else if( resp_buffer_len == -1030 )
		{
			retcode = -10;
		}
		else if( resp_buffer_len == -1035 )
		{
			retcode = -60;
		}
		else if( resp_buffer_len == -89 )
		{
			retcode = -41;
		}
		else if( resp_buffer_len == -88 )
		{
			retcode = -12;
		}
		else if( resp_buffer_len == -87 )
		{
			retcode = -24;
		}
		else
		{
			retcode = -100;
		}
	}
	if( resp_buffer_len >= 0 )
	{
		retcode = EFRPCUtility.bufferToint32( resp_buffer, resp_buffer_index, trpc_version, h, encrypt );
		resp_buffer_index += 4;

		// Only the status is expected; any other length yields -3.
		if( resp_buffer_index != resp_buffer_len )
		{
			System.err.println( "ADDRESS_CloseBookEx: ERROR: output_index " + resp_buffer_index + " != output_length " + resp_buffer_len );
			retcode = -3;
		}
	}
	}
	return ( retcode );
}

/**
 * Per-instance lookup cache for this operation.
 */
private int trpc_blocking_ADDRESS_CloseBookEx_fingerprint = -1;

/**
 * Thread wrapper for CloseBookEx. It holds only the session and the ticket, because the server
 * handle is reached through the session.
 */
public static class trpc_nonblocking_ADDRESS_CloseBookEx extends Thread
{
	HarmonySessionHandle pBook;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
	private final HarmonyADDRESS outer;
	
	public trpc_nonblocking_ADDRESS_CloseBookEx( HarmonyADDRESS outer, HarmonySessionHandle p, HarmonyNBTicket nbt, int trpc_use_backwards_in )
	{
		super( "trpc_nonblocking_ADDRESS_CloseBookEx_thread" );
		this.outer = outer;
		pBook = p;
		nbticket = nbt;
		trpc_use_backwards = trpc_use_backwards_in;
	}
	public void free()
	{
		pBook = null;
		nbticket = null;
	}
	public void run()
	{
		int res = 0;
		if( trpc_use_backwards == 0 )
		{
			res = outer.trpc_blocking_ADDRESS_CloseBookEx( pBook, nbticket );
		}
		else
		{
			BridgeADDRESS api = new BridgeADDRESS();
			res = api.CloseBookEx( pBook, nbticket );
		}
		if( nbticket != null )
		{
			nbticket.finished( res );
		}
		free();
	}
}


/**
 * Routes like the other entry methods but reads the backwards flag and the queue from
 * pBook.server_handle. That handle is dereferenced directly on the ticket route, so it must be
 * non-null there, and pBook itself is dereferenced first on every route.
 */
public int CloseBookEx( HarmonySessionHandle pBook, HarmonyNBTicket nbticket )
{
	int res;
	int trpc_use_backwards;
	int fish_finished_check;
	trpc_use_backwards = 0;
	fish_finished_check = 0;
	res = 0;

	if( pBook.server_handle != null )
	{
		if( pBook.server_handle.backwards == true )
		{
			trpc_use_backwards = 1;
		}
	}

	if( fish_finished_check == 0 )
	{
		if( nbticket == null )
		{
			if( trpc_use_backwards != 0 )
			{
				BridgeADDRESS api = new BridgeADDRESS();
				res = api.CloseBookEx( pBook, nbticket );
			}
			else
			{
				HarmonyNBTicket nbt = new HarmonyNBTicket();
				trpc_nonblocking_ADDRESS_CloseBookEx nbcall = new trpc_nonblocking_ADDRESS_CloseBookEx( this, pBook, nbt, trpc_use_backwards );
				nbcall.start();
				nbt.block();
				nbt.cancel();
				int[] finish_info = new int[ 1 ];
				nbt.check_progress( new double[ 1 ], new int[ 1 ], finish_info );
				res = finish_info[ 0 ];
			}
		}
		else
		{
			res = 0;
			nbticket.server_handle = pBook.server_handle;
			trpc_nonblocking_ADDRESS_CloseBookEx nbcall = new trpc_nonblocking_ADDRESS_CloseBookEx( this, pBook, nbticket, trpc_use_backwards );
			pBook.server_handle.addFunction( nbcall );
		}
	}
	return res;
}


/**
 * Sends numToRead and the session key stored by OpenBookEx. pbLast and ppAddressList are optional
 * out-parameters whose presence is announced in the request: pbLast[0] receives an int, and
 * ppAddressList[0] receives a decoded HarmonyAddressList or null. Returns the status, -99, -12, a
 * mapped transport code, or -3.
 */
public int trpc_blocking_ADDRESS_ReadBookEntriesEx(HarmonySessionHandle pBook, int numToRead, HarmonyAddressList[] ppAddressList, int[] pbLast, HarmonyNBTicket nbticket)
{
	int len;
	int req_buffer_index;
	int resp_buffer_index;
	int resp_buffer_len;
	byte[] req_buffer;
	byte[] resp_buffer;
	int retcode;
	int trpc_version;
	int encrypt;
	boolean trpc_zero_terminator;
	int req_check;
	HarmonyServerHandle h;

	len = 0;
	req_buffer_index = 0;
	resp_buffer_index = 0;
	resp_buffer_len = 0;
	req_buffer = null;
	resp_buffer = null;
	retcode = 0;
	req_check = 0;
	h = pBook.server_handle;

	String fp1 = "fb1e1c71b2a2562fcd13c4e55fc54828";
	String fp2 = "72fa2db8a5256b71980b046d6e9f737d";
	if( trpc_blocking_ADDRESS_ReadBookEntriesEx_fingerprint == -1 && pBook.server_handle != null )
	{
		trpc_blocking_ADDRESS_ReadBookEntriesEx_fingerprint = pBook.server_handle.trpc_client_fingerprint_lookup( fp1, fp2 );
	}
	if( trpc_blocking_ADDRESS_ReadBookEntriesEx_fingerprint == 0 )
	{
		return -99;
	}
	if( trpc_blocking_ADDRESS_ReadBookEntriesEx_fingerprint == -2 )
	{
		trpc_blocking_ADDRESS_ReadBookEntriesEx_fingerprint = -1;
	}
	if( pBook.server_handle == null )
	{
		return -12;
	}
	// determine length for input parameters and allocate request buffer
	synchronized( h.fish_state_mutex )
	{
	long fish_state_local = EFRPCUtility.getFishCounter( h );
	trpc_version            = pBook.server_handle.trpc_version;

	encrypt = pBook.server_handle.encrypt;
	trpc_zero_terminator    = pBook.server_handle.zero_terminator;
	// Fixed size: 4 bytes for numToRead, 4 for the key, and one presence byte each for pbLast and
	// ppAddressList, so len is always 10.
	len += 4;
	len += 4;
	len += 1;
	len += 1;

	if( len > 0 )
	{
		req_buffer = new byte[ len ];
	}
	// The wire order is pbLast's flag, ppAddressList's flag, numToRead, then the key.
	if( pbLast == null )
	{
		req_buffer[ req_buffer_index ] = 0;
		req_buffer_index += 1;
	}
	else
	{
		req_buffer[ req_buffer_index ] = 16;
		req_buffer_index += 1;
	}
	if( ppAddressList == null )
	{
		req_buffer[ req_buffer_index ] = 0;
		req_buffer_index += 1;
	}
	else
	{
		req_buffer[ req_buffer_index ] = 16;
		req_buffer_index += 1;
	}
	EFRPCUtility.int32ToBuffer( req_buffer, req_buffer_index, numToRead, trpc_version, h, encrypt );
	req_buffer_index += 4;

	// The key is the value OpenBookEx stored in this session.
	EFRPCUtility.int32ToBuffer( req_buffer, req_buffer_index, pBook.secure_handle, trpc_version, h, encrypt );
	req_buffer_index += 4;

	if( req_buffer_index != len )
	{
		System.err.println( "ADDRESS_ReadBookEntriesEx: ERROR: input_index " + req_buffer_index + " != input_length " + len );
	}

	int[] err = new int[ 1 ];

	if( req_check != 0 )
	{
		err[ 0 ] = -89;
		resp_buffer = null;
	}

	if( pBook.server_handle.m_socket == null )
	{
		err[ 0 ] = -88;
		resp_buffer = null;
	}

	if( err[ 0 ] == 0 )
	{
		// now handle request
		if( trpc_blocking_ADDRESS_ReadBookEntriesEx_fingerprint == 1 )
		{
			resp_buffer = pBook.server_handle.m_socket.trpc_call( "ADDRESS_ReadBookEntriesEx", req_buffer, err, trpc_version, 1, 6, pBook.server_handle.timeout, 0, fish_state_local, "match", nbticket );
		}
		else
		{
			resp_buffer = pBook.server_handle.m_socket.trpc_call( "ADDRESS_ReadBookEntriesEx", req_buffer, err, trpc_version, 1, 6, pBook.server_handle.timeout, 0, fish_state_local, fp2, nbticket );
		}
	}

	// analyze response buffer
	if( resp_buffer != null )
	{
		resp_buffer_len = resp_buffer.length;
	}
	else if( err[ 0 ] >= 0 )
	{
		err[ 0 ] = -1030;
	}
	if( err[ 0 ] < 0 )
	{
		resp_buffer_len = err[ 0 ];
		if( resp_buffer_len == -2 )
		{
			retcode = -2;
		}
		else if( resp_buffer_len == -4 )
		{
			retcode = -99;
		}
		else if( resp_buffer_len == -90 )
		{
			retcode = -102;
		}
		else if( resp_buffer_len == -1027 )
		{
			retcode = -103;
		}
		else if( resp_buffer_len == -1030 )
		{
			retcode = -10;
		}
		else if( resp_buffer_len == -1035 )
		{
			retcode = -60;
		}
		else if( resp_buffer_len == -89 )
		{
			retcode = -41;
		}
		else if( resp_buffer_len == -88 )
		{
			retcode = -12;
		}
		else if( resp_buffer_len == -87 )
		{
			retcode = -24;
		}
		else
		{
			retcode = -100;
		}
	}
	if( resp_buffer_len >= 0 )
	{
		retcode = EFRPCUtility.bufferToint32( resp_buffer, resp_buffer_index, trpc_version, h, encrypt );
		resp_buffer_index += 4;

		// With pbLast supplied, a nonzero flag is followed by a 4-byte value stored in pbLast[0].
		// A zero flag leaves pbLast[0] unchanged rather than clearing it.
		if( pbLast != null )
		{
			if ( resp_buffer[ resp_buffer_index ] == 0 )
			{
				resp_buffer_index += 1;
			}
			else
			{
				resp_buffer_index += 1;
				pbLast[ 0 ] = EFRPCUtility.bufferToint32( resp_buffer, resp_buffer_index, trpc_version, h, encrypt );
				resp_buffer_index += 4;
			}
		}
		else
		{
			// Without pbLast, a nonzero flag still means 4 value bytes follow. They are stepped
			// over unread, so the list that comes next is found at the right offset.
			if ( resp_buffer[ resp_buffer_index ] == 0 )
			{
				resp_buffer_index += 1;
			}
			else
			{
				resp_buffer_index += 1;

				resp_buffer_index += 4;
			}
		}
		// The list comes after pbLast's field. A zero flag stores null; otherwise a new
		// HarmonyAddressList is decoded in mode 0, and its decoder returns the next index. A full
		// reply is 4 + 5 + 1 bytes plus the list's encoded size.
		if( ppAddressList != null )
		{
			if ( resp_buffer[ resp_buffer_index ] == 0 )
			{
				ppAddressList[ 0 ] = null;
				resp_buffer_index += 1;
			}
			else
			{
				resp_buffer_index += 1;
				ppAddressList[ 0 ] = new HarmonyAddressList();
				resp_buffer_index = ppAddressList[ 0 ].trpc_CLIENT_decode_struct_HarmonyAddressList_from_output( ppAddressList[0], trpc_zero_terminator, trpc_version, resp_buffer, resp_buffer_index, 0, 6, h, encrypt );
			}
		}
		else
		{
			if ( resp_buffer[ resp_buffer_index ] == 0 )
			{
				resp_buffer_index += 1;
			}
			else
			{
				resp_buffer_index += 1;

				resp_buffer_index = ppAddressList[ 0 ].trpc_CLIENT_decode_struct_HarmonyAddressList_from_output( ppAddressList[0], trpc_zero_terminator, trpc_version, resp_buffer, resp_buffer_index, 1, 6, h, encrypt );
			}
		}
		// Any difference between the decoded end and the reply length becomes -3, overriding the
		// server's status.
		if( resp_buffer_index != resp_buffer_len )
		{
			System.err.println( "ADDRESS_ReadBookEntriesEx: ERROR: output_index " + resp_buffer_index + " != output_length " + resp_buffer_len );
			retcode = -3;
		}
	}
	}
	return ( retcode );
}

/**
 * Per-instance lookup cache for this operation.
 */
private int trpc_blocking_ADDRESS_ReadBookEntriesEx_fingerprint = -1;

/**
 * Thread wrapper for ReadBookEntriesEx. pbLast and ppAddressList are caller arrays held by
 * reference and are filled when run executes the stub.
 */
public static class trpc_nonblocking_ADDRESS_ReadBookEntriesEx extends Thread
{
	HarmonySessionHandle pBook;
	int numToRead;
	HarmonyAddressList[] ppAddressList;
	int ppAddressList_is_null;
	int[] pbLast;
	int pbLast_is_null;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
	private final HarmonyADDRESS outer;
	
	public trpc_nonblocking_ADDRESS_ReadBookEntriesEx( HarmonyADDRESS outer, HarmonySessionHandle p, int n, HarmonyAddressList[] a, int[] p_last, HarmonyNBTicket nbt, int trpc_use_backwards_in )
	{
		super( "trpc_nonblocking_ADDRESS_ReadBookEntriesEx_thread" );
		this.outer = outer;
		ppAddressList_is_null = 0;
		pbLast_is_null = 0;
		pBook = p;
		numToRead = n;
		ppAddressList = a;
		pbLast = p_last;
		nbticket = nbt;
		trpc_use_backwards = trpc_use_backwards_in;
	}
	public void free()
	{
		pBook = null;
		ppAddressList = null;
		nbticket = null;
	}
	public void run()
	{
		int res = 0;
		if( trpc_use_backwards == 0 )
		{
			res = outer.trpc_blocking_ADDRESS_ReadBookEntriesEx( pBook, numToRead, ppAddressList, pbLast, nbticket );
		}
		else
		{
			BridgeADDRESS api = new BridgeADDRESS();
			res = api.ReadBookEntriesEx( pBook, numToRead, ppAddressList, pbLast, nbticket );
		}
		if( nbticket != null )
		{
			nbticket.finished( res );
		}
		free();
	}
}


/**
 * Same routing as the other entry methods, using the session's handle for the backwards flag and
 * for queuing; pBook is dereferenced before any route is chosen.
 */
public int ReadBookEntriesEx( HarmonySessionHandle pBook, int numToRead, HarmonyAddressList[] ppAddressList, int[] pbLast, HarmonyNBTicket nbticket )
{
	int res;
	int trpc_use_backwards;
	int fish_finished_check;
	trpc_use_backwards = 0;
	fish_finished_check = 0;
	res = 0;

	if( pBook.server_handle != null )
	{
		if( pBook.server_handle.backwards == true )
		{
			trpc_use_backwards = 1;
		}
	}

	if( fish_finished_check == 0 )
	{
		if( nbticket == null )
		{
			if( trpc_use_backwards != 0 )
			{
				BridgeADDRESS api = new BridgeADDRESS();
				res = api.ReadBookEntriesEx( pBook, numToRead, ppAddressList, pbLast, nbticket );
			}
			else
			{
				HarmonyNBTicket nbt = new HarmonyNBTicket();
				trpc_nonblocking_ADDRESS_ReadBookEntriesEx nbcall = new trpc_nonblocking_ADDRESS_ReadBookEntriesEx( this, pBook, numToRead, ppAddressList, pbLast, nbt, trpc_use_backwards );
				nbcall.start();
				nbt.block();
				nbt.cancel();
				int[] finish_info = new int[ 1 ];
				nbt.check_progress( new double[ 1 ], new int[ 1 ], finish_info );
				res = finish_info[ 0 ];
			}
		}
		else
		{
			res = 0;
			nbticket.server_handle = pBook.server_handle;
			trpc_nonblocking_ADDRESS_ReadBookEntriesEx nbcall = new trpc_nonblocking_ADDRESS_ReadBookEntriesEx( this, pBook, numToRead, ppAddressList, pbLast, nbticket, trpc_use_backwards );
			pBook.server_handle.addFunction( nbcall );
		}
	}
	return res;
}


/**
 * Same request as ReadBookEntriesEx, fixed at 10 bytes in the same order, under its own name and
 * fingerprint. The reply differs only in that the list is decoded as a HarmonyAddressListEx.
 */
public int trpc_blocking_ADDRESS_ReadBookEntriesEx1(HarmonySessionHandle pBook, int numToRead, HarmonyAddressListEx[] ppAddressList, int[] pbLast, HarmonyNBTicket nbticket)
{
	int len;
	int req_buffer_index;
	int resp_buffer_index;
	int resp_buffer_len;
	byte[] req_buffer;
	byte[] resp_buffer;
	int retcode;
	int trpc_version;
	int encrypt;
	boolean trpc_zero_terminator;
	int req_check;
	HarmonyServerHandle h;

	len = 0;
	req_buffer_index = 0;
	resp_buffer_index = 0;
	resp_buffer_len = 0;
	req_buffer = null;
	resp_buffer = null;
	retcode = 0;
	req_check = 0;
	h = pBook.server_handle;

	String fp1 = "3fdc114ca47378344eb1f032c0f3d2f2";
	String fp2 = "d7a1046872cabe42d12b51229b849e90";
	if( trpc_blocking_ADDRESS_ReadBookEntriesEx1_fingerprint == -1 && pBook.server_handle != null )
	{
		trpc_blocking_ADDRESS_ReadBookEntriesEx1_fingerprint = pBook.server_handle.trpc_client_fingerprint_lookup( fp1, fp2 );
	}
	if( trpc_blocking_ADDRESS_ReadBookEntriesEx1_fingerprint == 0 )
	{
		return -99;
	}
	if( trpc_blocking_ADDRESS_ReadBookEntriesEx1_fingerprint == -2 )
	{
		trpc_blocking_ADDRESS_ReadBookEntriesEx1_fingerprint = -1;
	}
	if( pBook.server_handle == null )
	{
		return -12;
	}
	// determine length for input parameters and allocate request buffer
	synchronized( h.fish_state_mutex )
	{
	long fish_state_local = EFRPCUtility.getFishCounter( h );
	trpc_version            = pBook.server_handle.trpc_version;

	encrypt = pBook.server_handle.encrypt;
	trpc_zero_terminator    = pBook.server_handle.zero_terminator;
	len += 4;
	len += 4;
	len += 1;
	len += 1;

	if( len > 0 )
	{
		req_buffer = new byte[ len ];
	}
	if( pbLast == null )
	{
		req_buffer[ req_buffer_index ] = 0;
		req_buffer_index += 1;
	}
	else
	{
		req_buffer[ req_buffer_index ] = 16;
		req_buffer_index += 1;
	}
	if( ppAddressList == null )
	{
		req_buffer[ req_buffer_index ] = 0;
		req_buffer_index += 1;
	}
	else
	{
		req_buffer[ req_buffer_index ] = 16;
		req_buffer_index += 1;
	}
	// numToRead and then the session key follow both presence bytes, as in ReadBookEntriesEx.
	EFRPCUtility.int32ToBuffer( req_buffer, req_buffer_index, numToRead, trpc_version, h, encrypt );
	req_buffer_index += 4;

	EFRPCUtility.int32ToBuffer( req_buffer, req_buffer_index, pBook.secure_handle, trpc_version, h, encrypt );
	req_buffer_index += 4;

	if( req_buffer_index != len )
	{
		System.err.println( "ADDRESS_ReadBookEntriesEx1: ERROR: input_index " + req_buffer_index + " != input_length " + len );
	}

	int[] err = new int[ 1 ];

	if( req_check != 0 )
	{
		err[ 0 ] = -89;
		resp_buffer = null;
	}

	if( pBook.server_handle.m_socket == null )
	{
		err[ 0 ] = -88;
		resp_buffer = null;
	}

	if( err[ 0 ] == 0 )
	{
		// now handle request
		if( trpc_blocking_ADDRESS_ReadBookEntriesEx1_fingerprint == 1 )
		{
			resp_buffer = pBook.server_handle.m_socket.trpc_call( "ADDRESS_ReadBookEntriesEx1", req_buffer, err, trpc_version, 1, 6, pBook.server_handle.timeout, 0, fish_state_local, "match", nbticket );
		}
		else
		{
			resp_buffer = pBook.server_handle.m_socket.trpc_call( "ADDRESS_ReadBookEntriesEx1", req_buffer, err, trpc_version, 1, 6, pBook.server_handle.timeout, 0, fish_state_local, fp2, nbticket );
		}
	}

	// analyze response buffer
	if( resp_buffer != null )
	{
		resp_buffer_len = resp_buffer.length;
	}
	else if( err[ 0 ] >= 0 )
	{
		err[ 0 ] = -1030;
	}
	if( err[ 0 ] < 0 )
	{
		resp_buffer_len = err[ 0 ];
		if( resp_buffer_len == -2 )
		{
			retcode = -2;
		}
		else if( resp_buffer_len == -4 )
		{
			retcode = -99;
		}
		else if( resp_buffer_len == -90 )
		{
			retcode = -102;
		}
		else if( resp_buffer_len == -1027 )
		{
			retcode = -103;
		}
		else if( resp_buffer_len == -1030 )
		{
			retcode = -10;
		}
		else if( resp_buffer_len == -1035 )
		{
			retcode = -60;
		}
		else if( resp_buffer_len == -89 )
		{
			retcode = -41;
		}
		else if( resp_buffer_len == -88 )
		{
			retcode = -12;
		}
		else if( resp_buffer_len == -87 )
		{
			retcode = -24;
		}
		else
		{
			retcode = -100;
		}
	}
	if( resp_buffer_len >= 0 )
	{
		retcode = EFRPCUtility.bufferToint32( resp_buffer, resp_buffer_index, trpc_version, h, encrypt );
		resp_buffer_index += 4;

		// Same pbLast rules: pbLast[0] is filled only on a nonzero flag, and the 4 value bytes are
		// skipped when no array was supplied.
		if( pbLast != null )
		{
			if ( resp_buffer[ resp_buffer_index ] == 0 )
			{
				resp_buffer_index += 1;
			}
			else
			{
				resp_buffer_index += 1;
				pbLast[ 0 ] = EFRPCUtility.bufferToint32( resp_buffer, resp_buffer_index, trpc_version, h, encrypt );
				resp_buffer_index += 4;
			}
		}
		else
		{
			if ( resp_buffer[ resp_buffer_index ] == 0 )
			{
				resp_buffer_index += 1;
			}
			else
			{
				resp_buffer_index += 1;

				resp_buffer_index += 4;
			}
		}
		// A zero flag stores null; otherwise a fresh HarmonyAddressListEx is decoded in mode 0,
		// and its decoder returns the index after it.
		if( ppAddressList != null )
		{
			if ( resp_buffer[ resp_buffer_index ] == 0 )
			{
				ppAddressList[ 0 ] = null;
				resp_buffer_index += 1;
			}
			else
			{
				resp_buffer_index += 1;
				ppAddressList[ 0 ] = new HarmonyAddressListEx();
				resp_buffer_index = ppAddressList[ 0 ].trpc_CLIENT_decode_struct_HarmonyAddressListEx_from_output( ppAddressList[0], trpc_zero_terminator, trpc_version, resp_buffer, resp_buffer_index, 0, 6, h, encrypt );
			}
		}
		else
		{
			if ( resp_buffer[ resp_buffer_index ] == 0 )
			{
				resp_buffer_index += 1;
			}
			else
			{
				resp_buffer_index += 1;

				resp_buffer_index = ppAddressList[ 0 ].trpc_CLIENT_decode_struct_HarmonyAddressListEx_from_output( ppAddressList[0], trpc_zero_terminator, trpc_version, resp_buffer, resp_buffer_index, 1, 6, h, encrypt );
			}
		}
		// A mismatch yields -3, overriding the server's status.
		if( resp_buffer_index != resp_buffer_len )
		{
			System.err.println( "ADDRESS_ReadBookEntriesEx1: ERROR: output_index " + resp_buffer_index + " != output_length " + resp_buffer_len );
			retcode = -3;
		}
	}
	}
	return ( retcode );
}

/**
 * Per-instance lookup cache for this operation.
 */
private int trpc_blocking_ADDRESS_ReadBookEntriesEx1_fingerprint = -1;

/**
 * Thread wrapper for ReadBookEntriesEx1, with the same lifecycle as the others.
 */
public static class trpc_nonblocking_ADDRESS_ReadBookEntriesEx1 extends Thread
{
	HarmonySessionHandle pBook;
	int numToRead;
	HarmonyAddressListEx[] ppAddressList;
	int ppAddressList_is_null;
	int[] pbLast;
	int pbLast_is_null;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
	private final HarmonyADDRESS outer;
	
	public trpc_nonblocking_ADDRESS_ReadBookEntriesEx1( HarmonyADDRESS outer, HarmonySessionHandle p, int n, HarmonyAddressListEx[] a, int[] p_last, HarmonyNBTicket nbt, int trpc_use_backwards_in )
	{
		super( "trpc_nonblocking_ADDRESS_ReadBookEntriesEx1_thread" );
		this.outer = outer;
		ppAddressList_is_null = 0;
		pbLast_is_null = 0;
		pBook = p;
		numToRead = n;
		ppAddressList = a;
		pbLast = p_last;
		nbticket = nbt;
		trpc_use_backwards = trpc_use_backwards_in;
	}
	public void free()
	{
		pBook = null;
		ppAddressList = null;
		nbticket = null;
	}
	public void run()
	{
		int res = 0;
		if( trpc_use_backwards == 0 )
		{
			res = outer.trpc_blocking_ADDRESS_ReadBookEntriesEx1( pBook, numToRead, ppAddressList, pbLast, nbticket );
		}
		else
		{
			BridgeADDRESS api = new BridgeADDRESS();
			res = api.ReadBookEntriesEx1( pBook, numToRead, ppAddressList, pbLast, nbticket );
		}
		if( nbticket != null )
		{
			nbticket.finished( res );
		}
		free();
	}
}


/**
 * Routes like ReadBookEntriesEx, through the session's handle.
 */
public int ReadBookEntriesEx1( HarmonySessionHandle pBook, int numToRead, HarmonyAddressListEx[] ppAddressList, int[] pbLast, HarmonyNBTicket nbticket )
{
	int res;
	int trpc_use_backwards;
	int fish_finished_check;
	trpc_use_backwards = 0;
	fish_finished_check = 0;
	res = 0;

	if( pBook.server_handle != null )
	{
		if( pBook.server_handle.backwards == true )
		{
			trpc_use_backwards = 1;
		}
	}

	if( fish_finished_check == 0 )
	{
		if( nbticket == null )
		{
			if( trpc_use_backwards != 0 )
			{
				BridgeADDRESS api = new BridgeADDRESS();
				res = api.ReadBookEntriesEx1( pBook, numToRead, ppAddressList, pbLast, nbticket );
			}
			else
			{
				HarmonyNBTicket nbt = new HarmonyNBTicket();
				trpc_nonblocking_ADDRESS_ReadBookEntriesEx1 nbcall = new trpc_nonblocking_ADDRESS_ReadBookEntriesEx1( this, pBook, numToRead, ppAddressList, pbLast, nbt, trpc_use_backwards );
				nbcall.start();
				nbt.block();
				nbt.cancel();
				int[] finish_info = new int[ 1 ];
				nbt.check_progress( new double[ 1 ], new int[ 1 ], finish_info );
				res = finish_info[ 0 ];
			}
		}
		else
		{
			res = 0;
			nbticket.server_handle = pBook.server_handle;
			trpc_nonblocking_ADDRESS_ReadBookEntriesEx1 nbcall = new trpc_nonblocking_ADDRESS_ReadBookEntriesEx1( this, pBook, numToRead, ppAddressList, pbLast, nbticket, trpc_use_backwards );
			pBook.server_handle.addFunction( nbcall );
		}
	}
	return res;
}


/**
 * Asks the server for its version pair and writes minor_version[0] and major_version[0] when those
 * arrays are present. It returns nothing: a null handle, a missing socket or a transport failure
 * leaves both arrays untouched, and a length mismatch is only logged.
 */
public void trpc_blocking_ADDRESS_query_api_version(HarmonyServerHandle server_handle, int[] major_version, int[] minor_version, HarmonyNBTicket nbticket)
{
	int len;
	int req_buffer_index;
	int resp_buffer_index;
	int resp_buffer_len;
	byte[] req_buffer;
	byte[] resp_buffer;
	int trpc_version;
	int encrypt;
	int req_check;
	HarmonyServerHandle h;

	len = 0;
	req_buffer_index = 0;
	resp_buffer_index = 0;
	resp_buffer_len = 0;
	req_buffer = null;
	resp_buffer = null;
	req_check = 0;
	h = server_handle;

	// No lookup happens in this method, so its cache field keeps the -1 from its initializer and
	// the call below carries fp2.
	String fp2 = "359461a61fe1549d3b76443c498a87b7";
	if( server_handle == null )
	{
		return;
	}
	// determine length for input parameters and allocate request buffer
	synchronized( h.fish_state_mutex )
	{
	long fish_state_local = EFRPCUtility.getFishCounter( h );
	trpc_version            = server_handle.trpc_version;

	encrypt = server_handle.encrypt;
	// Two presence bytes only, minor first and then major, so len is 2.
	len += 1;
	len += 1;

	if( len > 0 )
	{
		req_buffer = new byte[ len ];
	}
	if( minor_version == null )
	{
		req_buffer[ req_buffer_index ] = 0;
		req_buffer_index += 1;
	}
	else
	{
		req_buffer[ req_buffer_index ] = 16;
		req_buffer_index += 1;
	}
	if( major_version == null )
	{
		req_buffer[ req_buffer_index ] = 0;
		req_buffer_index += 1;
	}
	else
	{
		req_buffer[ req_buffer_index ] = 16;
		req_buffer_index += 1;
	}

	if( req_buffer_index != len )
	{
		System.err.println( "ADDRESS_query_api_version: ERROR: input_index " + req_buffer_index + " != input_length " + len );
	}

	int[] err = new int[ 1 ];

	if( req_check != 0 )
	{
		err[ 0 ] = -89;
		resp_buffer = null;
	}

	if( server_handle.m_socket == null )
	{
		err[ 0 ] = -88;
		resp_buffer = null;
	}

	if( err[ 0 ] == 0 )
	{
		// now handle request
		if( trpc_blocking_ADDRESS_query_api_version_fingerprint == 1 )
		{
			resp_buffer = server_handle.m_socket.trpc_call( "ADDRESS_query_api_version", req_buffer, err, trpc_version, 1, 6, server_handle.timeout, 0, fish_state_local, "match", nbticket );
		}
		else
		{
			resp_buffer = server_handle.m_socket.trpc_call( "ADDRESS_query_api_version", req_buffer, err, trpc_version, 1, 6, server_handle.timeout, 0, fish_state_local, fp2, nbticket );
		}
	}

	// analyze response buffer
	if( resp_buffer != null )
	{
		resp_buffer_len = resp_buffer.length;
	}
	else if( err[ 0 ] >= 0 )
	{
		err[ 0 ] = -1030;
	}
	// There is no error table here; a negative code only keeps the decoder from running.
	if( err[ 0 ] < 0 )
	{
		resp_buffer_len = err[ 0 ];
	}
	if( resp_buffer_len >= 0 )
	{
		// Each version field is a presence byte followed, when nonzero, by 4 bytes, so a full
		// reply is 10 bytes. Without a receiving array, those 4 bytes are skipped unread.
		if( minor_version != null )
		{
			if ( resp_buffer[ resp_buffer_index ] == 0 )
			{
				resp_buffer_index += 1;
			}
			else
			{
				resp_buffer_index += 1;
				minor_version[ 0 ] = EFRPCUtility.bufferToint32( resp_buffer, resp_buffer_index, trpc_version, h, encrypt );
				resp_buffer_index += 4;
			}
		}
		else
		{
			if ( resp_buffer[ resp_buffer_index ] == 0 )
			{
				resp_buffer_index += 1;
			}
			else
			{
				resp_buffer_index += 1;

				resp_buffer_index += 4;
			}
		}
		if( major_version != null )
		{
			if ( resp_buffer[ resp_buffer_index ] == 0 )
			{
				resp_buffer_index += 1;
			}
			else
			{
				resp_buffer_index += 1;
				major_version[ 0 ] = EFRPCUtility.bufferToint32( resp_buffer, resp_buffer_index, trpc_version, h, encrypt );
				resp_buffer_index += 4;
			}
		}
		else
		{
			if ( resp_buffer[ resp_buffer_index ] == 0 )
			{
				resp_buffer_index += 1;
			}
			else
			{
				resp_buffer_index += 1;

				resp_buffer_index += 4;
			}
		}
		// A mismatch is logged but cannot be reported, since the method returns void.
		if( resp_buffer_index != resp_buffer_len )
		{
			System.err.println( "ADDRESS_query_api_version: ERROR: output_index " + resp_buffer_index + " != output_length " + resp_buffer_len );
		}
	}
	}
}

/**
 * Initialized to -1; query_api_version reads this field but does not assign it.
 */
private int trpc_blocking_ADDRESS_query_api_version_fingerprint = -1;

/**
 * Thread wrapper for query_api_version. Since the stub returns nothing, run reports completion
 * through the no-argument finished.
 */
public static class trpc_nonblocking_ADDRESS_query_api_version extends Thread
{
	HarmonyServerHandle server_handle;
	int[] major_version;
	int major_version_is_null;
	int[] minor_version;
	int minor_version_is_null;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
	private final HarmonyADDRESS outer;
	
	public trpc_nonblocking_ADDRESS_query_api_version( HarmonyADDRESS outer, HarmonyServerHandle s_h, int[] major_version_in, int[] minor_version_in, HarmonyNBTicket nbt, int trpc_use_backwards_in )
	{
		super( "trpc_nonblocking_ADDRESS_query_api_version_thread" );
		this.outer = outer;
		major_version_is_null = 0;
		minor_version_is_null = 0;
		server_handle = s_h;
		major_version = major_version_in;
		minor_version = minor_version_in;
		nbticket = nbt;
		trpc_use_backwards = trpc_use_backwards_in;
	}
	public void free()
	{
		server_handle = null;
		nbticket = null;
	}
	public void run()
	{
		if( trpc_use_backwards == 0 )
		{
			outer.trpc_blocking_ADDRESS_query_api_version( server_handle, major_version, minor_version, nbticket );
		}
		else
		{
			BridgeADDRESS api = new BridgeADDRESS();
			api.query_api_version( server_handle, major_version, minor_version, nbticket );
		}
		if( nbticket != null )
		{
			nbticket.finished();
		}
		free();
	}
}

/**
 * Same routing as the other entry methods, except there is no result to return. On the synchronous
 * route, check_progress is called with scratch arrays and its output is discarded.
 */
public void query_api_version( HarmonyServerHandle server_handle, int[] major_version, int[] minor_version, HarmonyNBTicket nbticket )
{
	int trpc_use_backwards;
	int fish_finished_check;
	trpc_use_backwards = 0;
	fish_finished_check = 0;

	if( server_handle != null )
	{
		if( server_handle.backwards == true )
		{
			trpc_use_backwards = 1;
		}
	}

	if( fish_finished_check == 0 )
	{
		if( nbticket == null )
		{
			if( trpc_use_backwards != 0 )
			{
				BridgeADDRESS api = new BridgeADDRESS();
				api.query_api_version( server_handle, major_version, minor_version, nbticket );
			}
			else
			{
				HarmonyNBTicket nbt = new HarmonyNBTicket();
				trpc_nonblocking_ADDRESS_query_api_version nbcall = new trpc_nonblocking_ADDRESS_query_api_version( this, server_handle, major_version, minor_version, nbt, trpc_use_backwards );
				nbcall.start();
				nbt.block();
				nbt.cancel();
				nbt.check_progress( new double[ 1 ], new int[ 1 ], new int[ 1 ] );
			}
		}
		else
		{
			nbticket.server_handle = server_handle;
			trpc_nonblocking_ADDRESS_query_api_version nbcall = new trpc_nonblocking_ADDRESS_query_api_version( this, server_handle, major_version, minor_version, nbticket, trpc_use_backwards );
			server_handle.addFunction( nbcall );
		}
	}
}


/**
 * Thread wrapper that reports the client's own fixed version; it carries no server handle.
 */
public static class trpc_nonblocking_ADDRESS_client_api_version extends Thread
{
	int[] major_version;
	int major_version_is_null;
	int[] minor_version;
	int minor_version_is_null;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
	private final HarmonyADDRESS outer;
	
	public trpc_nonblocking_ADDRESS_client_api_version( HarmonyADDRESS outer, int[] major_version_in, int[] minor_version_in, HarmonyNBTicket nbt, int trpc_use_backwards_in )
	{
		super( "trpc_nonblocking_ADDRESS_client_api_version_thread" );
		this.outer = outer;
		major_version_is_null = 0;
		minor_version_is_null = 0;
		major_version = major_version_in;
		minor_version = minor_version_in;
		nbticket = nbt;
		trpc_use_backwards = trpc_use_backwards_in;
	}
	public void free()
	{
		nbticket = null;
	}
	public void run()
	{
		if( trpc_use_backwards == 0 )
		{
			outer.trpc_blocking_ADDRESS_client_api_version( major_version, minor_version, nbticket );
		}
		else
		{
			BridgeADDRESS api = new BridgeADDRESS();
			api.client_api_version( major_version, minor_version, nbticket );
		}
		if( nbticket != null )
		{
			nbticket.finished();
		}
		free();
	}
}

/**
 * Needs no server. Without a ticket, it starts a helper thread that runs the local version method
 * and waits on a private ticket. With a ticket, it clears the ticket's server handle and starts
 * the thread at once instead of queuing it, since there is no handle to queue on.
 */
public void client_api_version( int[] major_version, int[] minor_version, HarmonyNBTicket nbticket )
{
	int trpc_use_backwards;
	int fish_finished_check;
	trpc_use_backwards = 0;
	fish_finished_check = 0;

	if( fish_finished_check == 0 )
	{
		if( nbticket == null )
		{
			if( trpc_use_backwards == 0 )
			{
				HarmonyNBTicket nbt = new HarmonyNBTicket();
				trpc_nonblocking_ADDRESS_client_api_version nbcall = new trpc_nonblocking_ADDRESS_client_api_version( this, major_version, minor_version, nbt, trpc_use_backwards );
				nbcall.start();
				nbt.block();
				nbt.cancel();
				nbt.check_progress( new double[ 1 ], new int[ 1 ], new int[ 1 ] );
			}
		}
		else
		{
			// With no handle to attach, the ticket's server_handle is set to null and the thread
			// is started directly.
			nbticket.server_handle = null;
			trpc_nonblocking_ADDRESS_client_api_version nbcall = new trpc_nonblocking_ADDRESS_client_api_version( this, major_version, minor_version, nbticket, trpc_use_backwards );
			nbcall.start();
		}
	}
}

/**
 * Writes the fixed client version 1 and 6, the same pair passed as the two numeric arguments to
 * every trpc_call in this class. Both arrays must be non-null with at least one element.
 */
void trpc_blocking_ADDRESS_client_api_version( int[] major_version, int[] minor_version, HarmonyNBTicket nbticket )
{
	major_version[ 0 ] = 1;
	minor_version[ 0 ] = 6;

}
}
