package com.brirolor.harmony_efim;

import com.brirolor.harmony_bridge.BridgeEFIM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_efi.EfimStruct;

/**
 * Client stubs for the EFIM remote calls. Each public call picks one of three paths: the
 * BridgeEFIM call when the handle is in backwards mode, a worker thread the caller waits on, or a
 * job queued on the handle that reports through the caller's ticket.
 */
public class HarmonyEFIM{
	public int unhideATTRKeys(HarmonyServerHandle server_handle ,
				int trpc_level ,
				final HarmonyNBTicket nbticket ) {
		int retval = 0;
		int trpc_use_backwards = 0;
		boolean return_exception = false;
		// Backwards mode is read only from a non-null handle, so a null handle always takes the
		// thread or queued path.
		if( ( server_handle != null && server_handle.backwards == true ) ){
			trpc_use_backwards = 1;
		}
		if( ( return_exception == false ) ){
			if( ( nbticket == null ) ){
				if( ( trpc_use_backwards != 0 ) ){
					// The bridge runs on the caller's thread, and its result is returned directly.
					retval = new BridgeEFIM().unhideATTRKeys( server_handle, trpc_level, nbticket );
				}
				else{
					// The blocking path still runs the call on a worker thread. It uses a private
					// ticket and waits on it, so the result arrives the same way as in the
					// non-blocking path.
					final HarmonyNBTicket bticket = new HarmonyNBTicket();
					final HarmonyEFIM.trpc_nonblocking_EFIM_unhideATTRKeys thr = new HarmonyEFIM.trpc_nonblocking_EFIM_unhideATTRKeys( this, server_handle, trpc_level, bticket, trpc_use_backwards );
					thr.start();
					bticket.block();
					bticket.cancel();
					double[] percent = new double[1];
					int[] flags = new int[1];
					int[] retvals = new int[1];
					// The worker's return value is taken from retvals[0]; percent and flags are
					// ignored here.
					bticket.check_progress( percent, flags, retvals );
					retval = retvals[0];
				}
			}
			else{
				// A queued call always returns 0 at once. The real result reaches the caller only
				// through nbticket.finished.
				retval = 0;
				// The ticket is bound to the handle before the job is queued, so it is set before
				// the job can report.
				nbticket.server_handle = server_handle;
				server_handle.addFunction( new HarmonyEFIM.trpc_nonblocking_EFIM_unhideATTRKeys( this, server_handle, trpc_level, nbticket, trpc_use_backwards ) );
			}
		}
		return retval;
	}

	/**
	 * Sends one EfimStruct and decodes the reply back into that same object. Returns the server's
	 * value, a mapped transport code, or -3 when the reply length is off.
	 */
	public int trpc_blocking_EFIM_s_io(HarmonyServerHandle server_handle ,
				EfimStruct struct ,
				HarmonyNBTicket nbticket ) {
		int input_index = 0;
		int output_length = 0;
		int output_index = 0;
		byte[] input_buffer = null;
		byte[] output_buffer = null;
		int retval = 0;
		int alloc_err = 0;
		String client_fingerprint = "15011a204905925eb406a4f785088563";
		String function_fingerprint = "336fc74edf65848b2dc2c3c23efecb5f";
		// -1: not looked up yet, 0: unsupported by server, -2: look up again next time
		if( ( trpc_blocking_EFIM_s_io_fingerprint == -1 ) ){
			trpc_blocking_EFIM_s_io_fingerprint = server_handle.trpc_client_fingerprint_lookup( client_fingerprint, function_fingerprint );
		}
		if( ( trpc_blocking_EFIM_s_io_fingerprint == 0 ) ){
			return -99;
		}
		// After a -2 result, this call still goes ahead with the full fingerprint string. Only the
		// next call repeats the lookup.
		if( ( trpc_blocking_EFIM_s_io_fingerprint == -2 ) ){
			trpc_blocking_EFIM_s_io_fingerprint = -1;
		}
		if( ( server_handle == null ) ){
			return -12;
		}
		// The counter read, the encoding, the call and the decoding all happen under
		// fish_state_mutex. That keeps each call paired with the counter and handle settings read
		// here.
		synchronized( server_handle.fish_state_mutex ){
			long fish_counter = EFRPCUtility.getFishCounter( server_handle );
			int trpc_version = server_handle.trpc_version;
			int encrypt = server_handle.encrypt;
			boolean zero_terminator = server_handle.zero_terminator;
			// one byte for the null/non-null flag of the struct
			int input_length = 1;
			if( ( struct != null ) ){
				input_length += struct.trpc_CLIENT_tally_struct_EfimStruct_size( struct, trpc_version );
			}
			if( ( input_length > 0 ) ){
				input_buffer = new byte[input_length];
			}
			if( ( struct == null ) ){
				input_buffer[input_index++] = 0;
			}
			else{
				// The flag byte is 16 for a present struct and 0 for null; nothing else follows a
				// null flag.
				input_buffer[input_index++] = 16;
				input_index = struct.trpc_CLIENT_encode_struct_EfimStruct_as_input( struct, trpc_version, input_buffer, input_index, server_handle, encrypt );
			}
			// A size mismatch is only logged, and the call is still sent.
			if( ( input_index != input_length ) ){
				System.err.println( new StringBuffer().append( "EFIM_s_io: ERROR: input_index " ).append( input_index ).append( " != input_length " ).append( input_length ).toString() );
			}
			int[] call_status = new int[1];
			call_status[0] = 0;
			if( ( alloc_err != 0 ) ){
				call_status[0] = -89;
				output_buffer = null;
			}
			if( ( server_handle.m_socket == null ) ){
				call_status[0] = -88;
				output_buffer = null;
			}
			if( ( call_status[0] == 0 ) ){
				if( ( trpc_blocking_EFIM_s_io_fingerprint == 1 ) ){
					output_buffer = server_handle.m_socket.trpc_call( "EFIM_s_io", input_buffer, call_status, trpc_version, 1, 28, server_handle.timeout, 0, fish_counter, "match", nbticket );
				}
				else{
					output_buffer = server_handle.m_socket.trpc_call( "EFIM_s_io", input_buffer, call_status, trpc_version, 1, 28, server_handle.timeout, 0, fish_counter, "336fc74edf65848b2dc2c3c23efecb5f", nbticket );
				}
			}
			// If the call gives no buffer but a non-negative status, the status becomes -1030, and
			// the mapping below turns that into -10.
			if( ( output_buffer != null ) ){
				output_length = output_buffer.length;
			}
			else if( ( call_status[0] >= 0 ) ){
				call_status[0] = -1030;
			}
			// map transport errors to function return codes
			if( ( call_status[0] < 0 ) ){
				// output_length takes on the negative status, so the reply-decoding block below is
				// skipped for every failure.
				output_length = call_status[0];
				if( ( output_length == -2 ) ){
					retval = -2;
				}
				else if( ( output_length == -4 ) ){
					retval = -99;
				}
				else if( ( output_length == -90 ) ){
					retval = -102;
				}
				else if( ( output_length == -1027 ) ){
					retval = -103;
				}
				else if( ( output_length == -1030 ) ){
					retval = -10;
				}
				else if( ( output_length == -1035 ) ){
					retval = -60;
				}
				else if( ( output_length == -89 ) ){
					retval = -41;
				}
				else if( ( output_length == -88 ) ){
					retval = -12;
				}
				else if( ( output_length == -87 ) ){
					retval = -24;
				}
				else{
					retval = -100;
				}
			}
			// The reply layout is a 4-byte int32 result, then one flag byte, then the struct if
			// the flag is nonzero. With the flag 0, the reply must be exactly 5 bytes.
			if( ( output_length >= 0 ) ){
				retval = EFRPCUtility.bufferToint32( output_buffer, output_index, trpc_version, server_handle, encrypt );
				output_index += 4;
				if( ( output_buffer[output_index++] != 0 ) ){
					// The struct is decoded in place into the caller's object.
					output_index = struct.trpc_CLIENT_decode_struct_EfimStruct_from_output( struct, zero_terminator, trpc_version, output_buffer, output_index, 0, 3, server_handle, encrypt );
				}
				if( ( output_index != output_length ) ){
					System.err.println( new StringBuffer().append( "EFIM_s_io: ERROR: output_index " ).append( output_index ).append( " != output_length " ).append( output_length ).toString() );
					// Leftover or missing reply bytes replace the server's result with -3.
					retval = -3;
				}
			}
		}
		return retval;
	}

	private int trpc_blocking_EFIM_s_io_fingerprint = -1;

	public int s_io(HarmonyServerHandle server_handle ,
				EfimStruct struct ,
				final HarmonyNBTicket nbticket ) {
		int retval = 0;
		int trpc_use_backwards = 0;
		boolean return_exception = false;
		if( ( server_handle != null && server_handle.backwards == true ) ){
			trpc_use_backwards = 1;
		}
		if( ( return_exception == false ) ){
			if( ( nbticket == null ) ){
				if( ( trpc_use_backwards != 0 ) ){
					retval = new BridgeEFIM().s_io( server_handle, struct, nbticket );
				}
				else{
					final HarmonyNBTicket bticket = new HarmonyNBTicket();
					final HarmonyEFIM.trpc_nonblocking_EFIM_s_io thr = new HarmonyEFIM.trpc_nonblocking_EFIM_s_io( this, server_handle, struct, bticket, trpc_use_backwards );
					thr.start();
					bticket.block();
					bticket.cancel();
					double[] percent = new double[1];
					int[] flags = new int[1];
					int[] retvals = new int[1];
					bticket.check_progress( percent, flags, retvals );
					retval = retvals[0];
				}
			}
			else{
				retval = 0;
				nbticket.server_handle = server_handle;
				server_handle.addFunction( new HarmonyEFIM.trpc_nonblocking_EFIM_s_io( this, server_handle, struct, nbticket, trpc_use_backwards ) );
			}
		}
		return retval;
	}

	/**
	 * Output-only call. Only structs[0] is used, and the server's struct replaces it.
	 */
	public int trpc_blocking_EFIM_s_om(HarmonyServerHandle server_handle ,
				EfimStruct[] structs ,
				HarmonyNBTicket nbticket ) {
		int input_index = 0;
		int output_length = 0;
		int output_index = 0;
		byte[] input_buffer = null;
		byte[] output_buffer = null;
		int retval = 0;
		int alloc_err = 0;
		String client_fingerprint = "b5a3f289a6913272d606aada69685a62";
		String function_fingerprint = "49f56946f3090eae5f084b3ee6db3adf";
		// -1: not looked up yet, 0: unsupported by server, -2: look up again next time
		if( ( trpc_blocking_EFIM_s_om_fingerprint == -1 ) ){
			trpc_blocking_EFIM_s_om_fingerprint = server_handle.trpc_client_fingerprint_lookup( client_fingerprint, function_fingerprint );
		}
		if( ( trpc_blocking_EFIM_s_om_fingerprint == 0 ) ){
			return -99;
		}
		if( ( trpc_blocking_EFIM_s_om_fingerprint == -2 ) ){
			trpc_blocking_EFIM_s_om_fingerprint = -1;
		}
		if( ( server_handle == null ) ){
			return -12;
		}
		synchronized( server_handle.fish_state_mutex ){
			long fish_counter = EFRPCUtility.getFishCounter( server_handle );
			int trpc_version = server_handle.trpc_version;
			int encrypt = server_handle.encrypt;
			boolean zero_terminator = server_handle.zero_terminator;
			// output-only struct: just the null/non-null flag is sent
			int input_length = 1;
			if( ( input_length > 0 ) ){
				input_buffer = new byte[input_length];
			}
			if( ( structs == null ) ){
				input_buffer[input_index++] = 0;
			}
			else{
				input_buffer[input_index++] = 16;
			}
			if( ( input_index != input_length ) ){
				System.err.println( new StringBuffer().append( "EFIM_s_om: ERROR: input_index " ).append( input_index ).append( " != input_length " ).append( input_length ).toString() );
			}
			int[] call_status = new int[1];
			call_status[0] = 0;
			if( ( alloc_err != 0 ) ){
				call_status[0] = -89;
				output_buffer = null;
			}
			if( ( server_handle.m_socket == null ) ){
				call_status[0] = -88;
				output_buffer = null;
			}
			if( ( call_status[0] == 0 ) ){
				if( ( trpc_blocking_EFIM_s_om_fingerprint == 1 ) ){
					output_buffer = server_handle.m_socket.trpc_call( "EFIM_s_om", input_buffer, call_status, trpc_version, 1, 28, server_handle.timeout, 0, fish_counter, "match", nbticket );
				}
				else{
					output_buffer = server_handle.m_socket.trpc_call( "EFIM_s_om", input_buffer, call_status, trpc_version, 1, 28, server_handle.timeout, 0, fish_counter, "49f56946f3090eae5f084b3ee6db3adf", nbticket );
				}
			}
			if( ( output_buffer != null ) ){
				output_length = output_buffer.length;
			}
			else if( ( call_status[0] >= 0 ) ){
				call_status[0] = -1030;
			}
			// map transport errors to function return codes
			if( ( call_status[0] < 0 ) ){
				output_length = call_status[0];
				if( ( output_length == -2 ) ){
					retval = -2;
				}
				else if( ( output_length == -4 ) ){
					retval = -99;
				}
				else if( ( output_length == -90 ) ){
					retval = -102;
				}
				else if( ( output_length == -1027 ) ){
					retval = -103;
				}
				else if( ( output_length == -1030 ) ){
					retval = -10;
				}
				else if( ( output_length == -1035 ) ){
					retval = -60;
				}
				else if( ( output_length == -89 ) ){
					retval = -41;
				}
				else if( ( output_length == -88 ) ){
					retval = -12;
				}
				else if( ( output_length == -87 ) ){
					retval = -24;
				}
				else{
					retval = -100;
				}
			}
			if( ( output_length >= 0 ) ){
				retval = EFRPCUtility.bufferToint32( output_buffer, output_index, trpc_version, server_handle, encrypt );
				output_index += 4;
				if( ( structs != null ) ){
					// A 0 flag in the reply sets structs[0] to null. Otherwise a new EfimStruct is
					// filled, and any earlier object in that slot is dropped.
					if( ( output_buffer[output_index++] == 0 ) ){
						structs[0] = null;
					}
					else{
						structs[0] = new EfimStruct();
						output_index = structs[0].trpc_CLIENT_decode_struct_EfimStruct_from_output( structs[0], zero_terminator, trpc_version, output_buffer, output_index, 0, 6, server_handle, encrypt );
					}
				}
				else if( ( output_buffer[output_index++] != 0 ) ){
					output_index = structs[0].trpc_CLIENT_decode_struct_EfimStruct_from_output( structs[0], zero_terminator, trpc_version, output_buffer, output_index, 1, 6, server_handle, encrypt );
				}
				if( ( output_index != output_length ) ){
					System.err.println( new StringBuffer().append( "EFIM_s_om: ERROR: output_index " ).append( output_index ).append( " != output_length " ).append( output_length ).toString() );
					retval = -3;
				}
			}
		}
		return retval;
	}

	private int trpc_blocking_EFIM_s_om_fingerprint = -1;

	public int s_om(HarmonyServerHandle server_handle ,
				EfimStruct[] structs ,
				final HarmonyNBTicket nbticket ) {
		int retval = 0;
		int trpc_use_backwards = 0;
		boolean return_exception = false;
		if( ( server_handle != null && server_handle.backwards == true ) ){
			trpc_use_backwards = 1;
		}
		if( ( return_exception == false ) ){
			if( ( nbticket == null ) ){
				if( ( trpc_use_backwards != 0 ) ){
					retval = new BridgeEFIM().s_om( server_handle, structs, nbticket );
				}
				else{
					final HarmonyNBTicket bticket = new HarmonyNBTicket();
					final HarmonyEFIM.trpc_nonblocking_EFIM_s_om thr = new HarmonyEFIM.trpc_nonblocking_EFIM_s_om( this, server_handle, structs, bticket, trpc_use_backwards );
					thr.start();
					bticket.block();
					bticket.cancel();
					double[] percent = new double[1];
					int[] flags = new int[1];
					int[] retvals = new int[1];
					bticket.check_progress( percent, flags, retvals );
					retval = retvals[0];
				}
			}
			else{
				retval = 0;
				nbticket.server_handle = server_handle;
				server_handle.addFunction( new HarmonyEFIM.trpc_nonblocking_EFIM_s_om( this, server_handle, structs, nbticket, trpc_use_backwards ) );
			}
		}
		return retval;
	}

	/**
	 * Sends the first sz elements of structs. The reply is expected to be a 4-byte result and
	 * nothing more, so any other reply length gives -3.
	 */
	public int trpc_blocking_EFIM_as_i(HarmonyServerHandle server_handle ,
				EfimStruct[] structs ,
				int sz ,
				HarmonyNBTicket nbticket ) {
		int input_index = 0;
		int output_length = 0;
		int output_index = 0;
		byte[] input_buffer = null;
		byte[] output_buffer = null;
		int retval = 0;
		int alloc_err = 0;
		String client_fingerprint = "fd7aaf5f5dce292de04f0401c5e9d239";
		String function_fingerprint = "e8191ea48fbce8bca0ce78153933d885";
		// -1: not looked up yet, 0: unsupported by server, -2: look up again next time
		if( ( trpc_blocking_EFIM_as_i_fingerprint == -1 ) ){
			trpc_blocking_EFIM_as_i_fingerprint = server_handle.trpc_client_fingerprint_lookup( client_fingerprint, function_fingerprint );
		}
		if( ( trpc_blocking_EFIM_as_i_fingerprint == 0 ) ){
			return -99;
		}
		if( ( trpc_blocking_EFIM_as_i_fingerprint == -2 ) ){
			trpc_blocking_EFIM_as_i_fingerprint = -1;
		}
		if( ( server_handle == null ) ){
			return -12;
		}
		synchronized( server_handle.fish_state_mutex ){
			long fish_counter = EFRPCUtility.getFishCounter( server_handle );
			int trpc_version = server_handle.trpc_version;
			int encrypt = server_handle.encrypt;
			boolean zero_terminator = server_handle.zero_terminator;
			// null/non-null flag, the structs, and the 4-byte element count
			int input_length = 1;
			if( ( structs != null ) ){
				// Precondition when structs is non-null: structs.length >= sz, and elements
				// 0..sz-1 are non-null. A sz of 0 or less adds nothing. Example: sz 2 with structs
				// of 10 and 12 bytes gives 1 + 10 + 12 + 4 = 27 bytes.
				for( int idx = 0; idx < sz; idx++ ){
					input_length += structs[idx].trpc_CLIENT_tally_struct_EfimStruct_size( structs[idx], trpc_version );
				}
			}
			input_length += 4;
			if( ( input_length > 0 ) ){
				input_buffer = new byte[input_length];
			}
			// The wire order is the 4-byte count first, then the flag byte, then the structs. The
			// count is written even when structs is null.
			EFRPCUtility.int32ToBuffer( input_buffer, input_index, sz, trpc_version, server_handle, encrypt );
			input_index += 4;
			if( ( structs == null ) ){
				input_buffer[input_index++] = 0;
			}
			else{
				input_buffer[input_index++] = 16;
				for( int idx = 0; idx < sz; idx++ ){
					input_index = structs[idx].trpc_CLIENT_encode_struct_EfimStruct_as_input( structs[idx], trpc_version, input_buffer, input_index, server_handle, encrypt );
				}
			}
			if( ( input_index != input_length ) ){
				System.err.println( new StringBuffer().append( "EFIM_as_i: ERROR: input_index " ).append( input_index ).append( " != input_length " ).append( input_length ).toString() );
			}
			int[] call_status = new int[1];
			call_status[0] = 0;
			if( ( alloc_err != 0 ) ){
				call_status[0] = -89;
				output_buffer = null;
			}
			if( ( server_handle.m_socket == null ) ){
				call_status[0] = -88;
				output_buffer = null;
			}
			if( ( call_status[0] == 0 ) ){
				if( ( trpc_blocking_EFIM_as_i_fingerprint == 1 ) ){
					output_buffer = server_handle.m_socket.trpc_call( "EFIM_as_i", input_buffer, call_status, trpc_version, 1, 28, server_handle.timeout, 0, fish_counter, "match", nbticket );
				}
				else{
					output_buffer = server_handle.m_socket.trpc_call( "EFIM_as_i", input_buffer, call_status, trpc_version, 1, 28, server_handle.timeout, 0, fish_counter, "e8191ea48fbce8bca0ce78153933d885", nbticket );
				}
			}
			if( ( output_buffer != null ) ){
				output_length = output_buffer.length;
			}
			else if( ( call_status[0] >= 0 ) ){
				call_status[0] = -1030;
			}
			// map transport errors to function return codes
			if( ( call_status[0] < 0 ) ){
				output_length = call_status[0];
				if( ( output_length == -2 ) ){
					retval = -2;
				}
				else if( ( output_length == -4 ) ){
					retval = -99;
				}
				else if( ( output_length == -90 ) ){
					retval = -102;
				}
				else if( ( output_length == -1027 ) ){
					retval = -103;
				}
				else if( ( output_length == -1030 ) ){
					retval = -10;
				}
				else if( ( output_length == -1035 ) ){
					retval = -60;
				}
				else if( ( output_length == -89 ) ){
					retval = -41;
				}
				else if( ( output_length == -88 ) ){
					retval = -12;
				}
				else if( ( output_length == -87 ) ){
					retval = -24;
				}
				else{
					retval = -100;
				}
			}
			if( ( output_length >= 0 ) ){
				retval = EFRPCUtility.bufferToint32( output_buffer, output_index, trpc_version, server_handle, encrypt );
				output_index += 4;
				if( ( output_index != output_length ) ){
					System.err.println( new StringBuffer().append( "EFIM_as_i: ERROR: output_index " ).append( output_index ).append( " != output_length " ).append( output_length ).toString() );
					retval = -3;
				}
			}
		}
		return retval;
	}

	private int trpc_blocking_EFIM_as_i_fingerprint = -1;

	/**
	 * Worker that runs one s_io call, either on its own thread or as a job queued on the handle.
	 */
	public static class trpc_nonblocking_EFIM_s_io extends Thread{
		HarmonyServerHandle	server_handle;
		EfimStruct	foo;
		HarmonyNBTicket	nbticket;
		int	trpc_use_backwards;
		int	foo_is_null;


		private final HarmonyEFIM owner;

		public trpc_nonblocking_EFIM_s_io( HarmonyEFIM owner, HarmonyServerHandle server_handle ,
										EfimStruct foo ,
										HarmonyNBTicket nbticket ,
										int trpc_use_backwards ) {
			super( "trpc_nonblocking_EFIM_s_io_thread" );
			this.owner = owner;
			foo_is_null = 0;
			this.server_handle = server_handle;
			this.foo = foo;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		/**
		 * Drops the references once the result is reported, so a finished worker does not keep the
		 * handle, the struct or the ticket alive.
		 */
		public void free(){
			server_handle = null;
			foo = null;
			nbticket = null;
		}

		/**
		 * The result goes to the ticket before free(), because free() clears nbticket.
		 */
		public void run(){
			int retval = 0;
			if( ( trpc_use_backwards == 0 ) ){
				retval = owner.trpc_blocking_EFIM_s_io( server_handle, foo, nbticket );
			}
			else{
				retval = new BridgeEFIM().s_io( server_handle, foo, nbticket );
			}
			if( ( nbticket != null ) ){
				nbticket.finished( retval );
			}
			free();
		}
	}

	/**
	 * Worker for s_om. The array is passed through, so the decoded struct appears in the caller's
	 * structs[0].
	 */
	public static class trpc_nonblocking_EFIM_s_om extends Thread{
		HarmonyServerHandle	server_handle;
		EfimStruct[]	foo;
		HarmonyNBTicket	nbticket;
		int	trpc_use_backwards;
		int	foo_is_null;


		private final HarmonyEFIM owner;

		public trpc_nonblocking_EFIM_s_om( HarmonyEFIM owner, HarmonyServerHandle server_handle ,
										EfimStruct[] foo ,
										HarmonyNBTicket nbticket ,
										int trpc_use_backwards ) {
			super( "trpc_nonblocking_EFIM_s_om_thread" );
			this.owner = owner;
			foo_is_null = 0;
			this.server_handle = server_handle;
			this.foo = foo;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free(){
			server_handle = null;
			foo = null;
			nbticket = null;
		}

		public void run(){
			int retval = 0;
			if( ( trpc_use_backwards == 0 ) ){
				retval = owner.trpc_blocking_EFIM_s_om( server_handle, foo, nbticket );
			}
			else{
				retval = new BridgeEFIM().s_om( server_handle, foo, nbticket );
			}
			if( ( nbticket != null ) ){
				nbticket.finished( retval );
			}
			free();
		}
	}

	/**
	 * Worker for as_i. It keeps sz with the array, so the worker sends the same elements the
	 * caller named.
	 */
	public static class trpc_nonblocking_EFIM_as_i extends Thread{
		HarmonyServerHandle	server_handle;
		EfimStruct[]	foo;
		int	sz;
		HarmonyNBTicket	nbticket;
		int	trpc_use_backwards;
		int	foo_is_null;


		private final HarmonyEFIM owner;

		public trpc_nonblocking_EFIM_as_i( HarmonyEFIM owner, HarmonyServerHandle server_handle ,
										EfimStruct[] foo ,
										int sz ,
										HarmonyNBTicket nbticket ,
										int trpc_use_backwards ) {
			super( "trpc_nonblocking_EFIM_as_i_thread" );
			this.owner = owner;
			foo_is_null = 0;
			this.server_handle = server_handle;
			this.foo = foo;
			this.sz = sz;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free(){
			server_handle = null;
			foo = null;
			nbticket = null;
		}

		public void run(){
			int retval = 0;
			if( ( trpc_use_backwards == 0 ) ){
				retval = owner.trpc_blocking_EFIM_as_i( server_handle, foo, sz, nbticket );
			}
			else{
				retval = new BridgeEFIM().as_i( server_handle, foo, sz, nbticket );
			}
			if( ( nbticket != null ) ){
				nbticket.finished( retval );
			}
			free();
		}
	}

}
