package com.brirolor.harmony_pcat;

import com.brirolor.harmony_bridge.BridgePCAT;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonyPCAT {

    	/* fingerprint */
	private int trpc_blocking_PCAT_getMIDs_fingerprint = -1; // -1 = not looked up yet; 0 = lookup failed; 1 = equiv fingerprint

	// ---------------------------------------------------------------------------
	// ---------------------------------------------------------------------------
	//                       trpc_blocking_PCAT_getMIDs
	// ---------------------------------------------------------------------------
	// ---------------------------------------------------------------------------
	/**
	 *  <code> 
	 *
	 * <pre>
	 *      int trpc_blocking_PCAT_getMIDs
	 *      (
	 *          IN      hServer,
	 *          IN OUT  **vecMIDS,
	 *          IN OUT  ***vecNames,
	 *          IN OUT  *vec_count,
	 *          IN      *hNBTicket
	 *      );
	 *
	 * </pre>
	
	 *  </code> 
	 */
	public int trpc_blocking_PCAT_getMIDs(HarmonyServerHandle hServer, int[][] vecMIDS, byte[][][] vecNames, int[] vec_count, final HarmonyNBTicket hNBTicket )
	{
	int i;
	int input_index=0;
	int input_length=0;
	int output_index=0;
	int output_length=0;
	byte[] sendbuf=null;
	byte[] recvbuf=null;
	int err=0;
	HarmonyServerHandle handle = hServer;
	String hexid1= "acfd22c6ef1afa66125429b1a34d4a2f", hexid2= "d190cd35ff8796cf114c13e39bd8477d";
	long fishpos= 0;
	int trpc_abort_flag=0;

		// check the equiv function fingerprint table
		if( trpc_blocking_PCAT_getMIDs_fingerprint == -1 && hServer != null ) // if not yet found
			trpc_blocking_PCAT_getMIDs_fingerprint = hServer.trpc_client_fingerprint_lookup( hexid1, hexid2 );

		// A lookup result of 0 is cached in the field, so every later call on this instance
		// returns -99 without asking the server again. Only -1 makes the next call look it up.
		if( trpc_blocking_PCAT_getMIDs_fingerprint == 0 ) // if fingerprint check failed
			return -99; // return the error

		// If using the old fingerprint codes, then force it to use the old fingerprint
		if( trpc_blocking_PCAT_getMIDs_fingerprint == -2 )
			trpc_blocking_PCAT_getMIDs_fingerprint = -1;

	// A null handle skips the lookup above, so the field stays -1 and the call returns -12 without
	// sending anything.
	if(hServer == null) return -12;

	// Everything from reading the counter to decoding the reply holds the handle's
	// fish_state_mutex. The counter value and the call that carries it stay paired, and calls
	// sharing one handle run one at a time.
	synchronized (handle.fish_state_mutex) {

		// --- get connection settings from the handle ---
		fishpos= EFRPCUtility.getFishCounter(hServer);
		int trpc_version = (int) handle.trpc_version;
		int trpc_encrypt = (int) handle.encrypt;
		boolean trpc_zero_terminator = (boolean) handle.zero_terminator;

		// --- get size of input args: one type byte per arg, plus the count value ---
		input_length+= 1;
		// There is one type byte for each of vec_count, vecNames and vecMIDS.
		input_length+= 1;
		input_length+= 1;

		// The count adds 4 bytes, so the request is 7 bytes with a count and 3 without.
		if(vec_count!=null) { input_length+= 4; }

		// --- alloc space ---
		if(input_length > 0) sendbuf = new byte[input_length];

		// --- populate sendbuf ---
		if(vec_count==null)
		{
		 // A type byte of 0 marks a null argument and 16 a present one. The wire order is
		 // vec_count, vecNames, vecMIDS, and the reply is read back in that same order.
		 sendbuf[input_index++]=0;
		}
		else
		{
		 sendbuf[input_index++]=16;
		 EFRPCUtility.int32ToBuffer(sendbuf, input_index, vec_count[0], trpc_version, hServer, trpc_encrypt); input_index+=4;
		}

		if(vecNames==null)
		{
		 sendbuf[input_index++]=0;
		}
		else
		{
		 // Only the presence byte is sent. The array contents are outputs and are filled from the
		 // reply.
		 sendbuf[input_index++]=16;
		}

		if(vecMIDS==null)
		{
		 sendbuf[input_index++]=0;
		}
		else
		{
		 sendbuf[input_index++]=16;
		}

		// A mismatch is only logged, and the request is still sent.
		if (input_index != input_length) {
			System.err.println("PCAT_getMIDs: ERROR: input_index " + input_index + " != input_length " + input_length);
		}

		// --- do the RPC call ---
		// check to see if the client has aborted the call
		int[] call_err = new int[1];
		call_err[0] = 0;
		// call_err is filled in by trpc_call. The request is sent only while it is still 0. A
		// fingerprint of 1 sends "match" in place of hexid2.
		if(trpc_abort_flag != 0) { call_err[0] = -89; recvbuf=null; }
		// verify that we have a good socket wrapper
		if(handle.m_socket==null) { call_err[0] = -88; recvbuf=null; }
		//
		if(call_err[0]==0)
		{
			// now send/recv the data here
			if( trpc_blocking_PCAT_getMIDs_fingerprint == 1 ) // if match
				recvbuf=handle.m_socket.trpc_call("PCAT_getMIDs", sendbuf, call_err, trpc_version, 1, 6, handle.timeout, 0, fishpos, "match", hNBTicket);
			else
				recvbuf=handle.m_socket.trpc_call("PCAT_getMIDs", sendbuf, call_err, trpc_version, 1, 6, handle.timeout, 0, fishpos, hexid2, hNBTicket);
		}

		// --- get length of output response buffer ---
		if(recvbuf!=null) output_length=recvbuf.length; else if(call_err[0] >= 0) call_err[0] = -1030;

		// --- map the transport error code to the API return code ---
		if(call_err[0] < 0)
		{
			// On a transport error, output_length takes the negative code, which also skips the
			// decoding below. The chain then maps it to the API code: for example, -1030 (no reply
			// buffer and no error) becomes -10, -88 (no socket) becomes -12, and any unlisted code
			// becomes -100.
			output_length = call_err[0];
			if( output_length == -2 ) err = -2;
			else if( output_length == -4 ) err = -99;
			else if( output_length == -90 ) err = -102;
			else if( output_length == -1027 ) err = -103;
			else if( output_length == -1030 ) err = -10;
			else if( output_length == -1035 ) err = -60;
			else if( output_length == -89 ) err = -41;
			else if( output_length == -88 ) err = -12;
			else if( output_length == -87 ) err = -24;
			else err = -100;
		}

		// ---  now populate all OUT/IN OUT method args with data from recvbuf ---
		if(output_length < 0) {}
		else
		{
			// The reply holds a 4-byte return code, then for each argument a presence byte and its
			// data, in the same order as the request.
			output_index=0;

			// return code
			err = EFRPCUtility.bufferToint32(recvbuf, output_index, trpc_version, hServer, trpc_encrypt); output_index+=4;


			// parse *vec_count
			if(vec_count!=null)
			{
			 // A 0 presence byte nulls only the local reference; the caller's array keeps its old
			 // contents.
			 if(recvbuf[output_index++]==0) vec_count=null;
			 else { vec_count[0]=EFRPCUtility.bufferToint32(recvbuf, output_index, trpc_version, hServer, trpc_encrypt); output_index+=4; }
			}
			else
			{
			 // When the caller passed no count, its value is still stepped over so the later
			 // fields stay aligned.
			 if(recvbuf[output_index++]==0) {}
			 else output_index+=4;
			}

			// Rejects a negative or oversized count before anything is allocated: every later
			// element takes at least one byte, so the count cannot exceed the bytes left. For
			// example, with a 20-byte reply and the index at 9 after the count, the count may be
			// at most 11. The early -3 leaves the caller's name and MID arrays untouched, but
			// vec_count[0] already holds the server value.
			if(vec_count!=null && (vec_count[0] < 0 || vec_count[0] > output_length - output_index))
			{
				System.err.println("PCAT_getMIDs: ERROR: vec_count " + vec_count[0] + " exceeds output_length " + output_length);
				return -3;
			}

			// parse ***vecNames
			if(vecNames!=null)
			{
			 if(recvbuf[output_index++]==0) { vecNames[0] = null; }
			 else
			 {
 			  // A count of 0 leaves null here, not an empty array.
 			  if(vec_count[0] > 0) vecNames[0]=new byte[vec_count[0]][]; else vecNames[0]=null;
			  for(i=0; i < vec_count[0]; i++)
			  {
			  }
			  // allocate storage and read if needed
			  for(i=0; i < vec_count[0]; i++)
			  {

			   // get arg type
			   byte input_arg_type=16;
			   // Protocol version 2 and later put a type byte before each string. Earlier versions
			   // assume every element is present.
			   if(trpc_version >= 2) input_arg_type=recvbuf[output_index++];

			   // A type byte of 0 stores null for that element. Otherwise rbytes reports how many
			   // bytes the string used, and the index moves by that much.
			   if(input_arg_type==0) { vecNames[0][i]=null; }
			   else
			   {
	 		    // add support for 0-byte string
			    int[] rbytes = new int[1]; vecNames[0][i] = EFRPCUtility.bufferToString(recvbuf, output_index, trpc_zero_terminator, trpc_version, hServer, rbytes, trpc_encrypt); output_index+=rbytes[0];
			   } // else
			  } // for i
			 } // else
			} // if IO-arg
			else
			{
 			 // The presence byte is consumed even when the caller passed no vecNames.
 			 if(recvbuf[output_index++]==0) {}
			 else
			 {
	 		  for(i=0; i < vec_count[0]; i++)
	 		  {
				 // get arg type
				 byte input_arg_type=16;
				 if(trpc_version >= 2) input_arg_type=recvbuf[output_index++];
				 // skip the string without reading it
		 		 if(input_arg_type==0) {}
			 	 else
			 	 {
			      int[] rbytes = new int[1];
				  output_index+=rbytes[0];
			 	 } // else
			  } // for i
			 } // else
			} // else IO-arg

			// parse **vecMIDS
			if(vecMIDS!=null)
			{
			 if(recvbuf[output_index++]==0) vecMIDS[0]=null;
			 else
			 {
 			  // A count of 0 leaves null here, not an empty array.
 			  if(vec_count[0] > 0) vecMIDS[0]=new int[vec_count[0]]; else vecMIDS[0]=null;
			  for(i=0; i < vec_count[0]; i++)
			  {
			  }
			  for(i=0; i < vec_count[0]; i++)
			  {
			   // Each MID is a 4-byte int32 read with the handle's version and encrypt settings.
			   vecMIDS[0][i]=EFRPCUtility.bufferToint32(recvbuf, output_index, trpc_version, hServer, trpc_encrypt); output_index+=4;
			  }
			 } // else
			} // if IO-arg
			else
			{
 			 if(recvbuf[output_index++]==0) {}
			 else
			 {
	 		  // Skipped MIDs still advance 4 bytes each, so the final length check lines up.
	 		  for(i=0; i < vec_count[0]; i++)
	 		  {output_index+=4; }
			 } // else
			} // else IO-arg

			// Leftover or overrun bytes replace the server's return code with -3. Outputs already
			// written stay as they are.
			if(output_index!=output_length)
			{
				System.err.println("PCAT_getMIDs: ERROR: output_index " + output_index + " != output_length " + output_length);
				err=-3;
			}
		} // output_length >= 0

	}
	// This returns the server's code, the mapped transport error, or -3 from the length checks.
	return err;
	}


	// ---------------------------------------------------------------------------
	// ---------------------------------------------------------------------------
	//                       trpc_nonblocking_PCAT_getMIDs
	// ---------------------------------------------------------------------------
	// ---------------------------------------------------------------------------
	public static class trpc_nonblocking_PCAT_getMIDs extends Thread
	{
		/* ---- ivars --- */
		HarmonyServerHandle server_handle;		// harmony server handle
		/**
		 * The arrays are the caller's own references, so values written by the call are visible to
		 * the caller once the ticket reports finished.
		 */
		int[][] vecMIDS;	//   [][] vecMIDS
		int vecMIDS_is_null;
		byte[][][] vecNames;		//   [][][] vecNames
		int vecNames_is_null;
		int[] numMIDS;		//   [] numMIDS
		int numMIDS_is_null;
		HarmonyNBTicket nbticket;		// the nb ticket to use
		int trpc_use_backwards; // use the harmony_bridge
		/* the owning HarmonyPCAT */
		private final HarmonyPCAT owner;

	    /* constructor */
		public trpc_nonblocking_PCAT_getMIDs( HarmonyPCAT Wowner, HarmonyServerHandle server_handle, int[][] vecMIDS, byte[][][] vecNames, int[] numMIDS, HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
		 super("trpc_nonblocking_PCAT_getMIDs_thread");
		 // The owner's fingerprint field is the one the blocking call reads and updates.
		 owner = Wowner;
		 /* set ivars */
		 vecMIDS_is_null=0; vecNames_is_null=0; numMIDS_is_null=0;
		 this.server_handle = server_handle;
		 this.vecMIDS = vecMIDS;
		 this.vecNames = vecNames;
		 this.numMIDS = numMIDS;
		 this.nbticket = nbticket;
		 this.trpc_use_backwards = trpc_use_backwards;
		}

		/* free the instance */
		public void free()
		{
		 /* free */
		 if(server_handle!=null)	{
		  // This drops references once run is done, so the finished thread does not hold the
		  // handle, names or ticket.
		  server_handle=null;
		 } // if
		 if(vecNames!=null)			{
		  vecNames=null;
		 } // if
		 if(nbticket!=null)			{
		  nbticket=null;
		 } // if
		} // free

		/**
		 * Runs the remote or backwards call and reports the result on the ticket.
		 */
		public void run()
		{
			int result = 0;
			int ret_err_code=0;
			/* CALL */
			if(trpc_use_backwards == 0) // do the RPC call
				ret_err_code = owner.trpc_blocking_PCAT_getMIDs(server_handle, vecMIDS, vecNames, numMIDS, nbticket);
			else // do the backwards call
				ret_err_code = new BridgePCAT().getMIDs(server_handle, vecMIDS, vecNames, numMIDS, nbticket);
			// The return code reaches the waiting side only through the ticket, and free runs
			// afterwards.
			if(nbticket!=null)
				nbticket.finished(ret_err_code);
			/* free */
			free();
		} /* run */

	} // trpc_nonblocking_PCAT_getMIDs


	/**
	 * If the handle is backwards and there is no ticket, the bridge runs on the calling thread.
	 * With no ticket otherwise, a helper thread runs the call while this thread waits. With a
	 * ticket, the call is queued on the handle and 0 is returned at once.
	 */
	public int getMIDs(HarmonyServerHandle	server_handle, int[][] vecMIDS, byte[][][] vecNames, int[] vec_count, HarmonyNBTicket nbticket)
	{
		int result = 0;
		// check if we are doing backwards-compatible calls
		int trpc_use_backwards = 0;
		if( (server_handle != null) && server_handle.backwards == true )
			trpc_use_backwards = 1;

		//
		// Call the right routine for the mode the application is in
		//
		int trpc_thread_mode = 0; /* application is in synchronous (blocking) mode */
		// trpc_thread_mode is fixed at 0, so this branch is always taken.
		if( trpc_thread_mode == 0 )    /* synchronous call */
		{ // no nb ticket
			if( nbticket == null )
			{
			 if(trpc_use_backwards == 1 ) { result = new BridgePCAT().getMIDs(server_handle, vecMIDS, vecNames, vec_count, nbticket); }
			 else
			 {
				// do the synchronous blocking call on a separate thread
				HarmonyNBTicket temp_nbticket = new HarmonyNBTicket();
				// This thread blocks on the temporary ticket until run calls finished on it.
				trpc_nonblocking_PCAT_getMIDs foodSucker = new trpc_nonblocking_PCAT_getMIDs(this,server_handle, vecMIDS, vecNames, vec_count, temp_nbticket, trpc_use_backwards);
				foodSucker.start();
				// Wait for this call to finish before we continue
		 		temp_nbticket.block();
		 		temp_nbticket.cancel();
		 		int[] return_value = null;
		 		double[] completion=new double[1]; int[] errcode=new int[1]; int[] count=new int[1];
		 		// The value returned is whatever check_progress places in count.
		 		temp_nbticket.check_progress(completion,errcode,count );
		 		return_value = null;
				// Since this a blocked call, when it is done return the result
				result = count[0];
			 }
			}
			else
			{ // else if nbticket!=null
				// set the server handle here so nbticket functions will be ok
			    nbticket.server_handle = server_handle;
				// use the backgrounder
				server_handle.addFunction( new trpc_nonblocking_PCAT_getMIDs(this,server_handle, vecMIDS, vecNames, vec_count, nbticket, trpc_use_backwards) );
				int[] return_value = null;
			} // else

		} // if synchronous

		return result;
	} /* PCAT_getMIDs */


	/* fingerprint */
	private int trpc_blocking_PCAT_getMIDsEx_fingerprint = -1; // -1 = not looked up yet; 0 = lookup failed; 1 = equiv fingerprint

	// ---------------------------------------------------------------------------
	// ---------------------------------------------------------------------------
	//                       trpc_blocking_PCAT_getMIDsEx
	// ---------------------------------------------------------------------------
	// ---------------------------------------------------------------------------
	/**
	 *  <code> 
	 *
	 * <pre>
	 *      int trpc_blocking_PCAT_getMIDsEx
	 *      (
	 *          IN      hServer,
	 *          IN OUT  **vecMIDS,
	 *          IN OUT  ***vecNames,
	 *          IN OUT  ***vecPPDPageSizes,
	 *          IN OUT  *vec_count,
	 *          IN      *hNBTicket
	 *      );
	 *
	 * </pre>
	
	 *  </code> 
	 */
	public int trpc_blocking_PCAT_getMIDsEx(HarmonyServerHandle hServer, int[][] vecMIDS, byte[][][] vecNames, byte[][][] vecPPDPageSizes, int[] vec_count, final HarmonyNBTicket hNBTicket )
	{
	int i;
	int input_index=0;
	int input_length=0;
	int output_index=0;
	int output_length=0;
	byte[] sendbuf=null;
	byte[] recvbuf=null;
	int err=0;
	HarmonyServerHandle handle = hServer;
	String hexid1= "90d2fcfd282e81bafc541c47722ae11c", hexid2= "9bfa65dc8a4ccee0cbb74e81a8a7ea52";
	long fishpos=0;
	int trpc_abort_flag=0;

		// check the equiv function fingerprint table
		if( trpc_blocking_PCAT_getMIDsEx_fingerprint == -1 && hServer != null ) // if not yet found
			trpc_blocking_PCAT_getMIDsEx_fingerprint = hServer.trpc_client_fingerprint_lookup( hexid1, hexid2 );

		if( trpc_blocking_PCAT_getMIDsEx_fingerprint == 0 ) // if fingerprint check failed
			return -99; // return the error

		// If using the old fingerprint codes, then force it to use the old fingerprint
		if( trpc_blocking_PCAT_getMIDsEx_fingerprint == -2 )
			trpc_blocking_PCAT_getMIDsEx_fingerprint = -1;

	if(hServer == null) return -12;

	// Same lock as getMIDs, so getMIDs and getMIDsEx on one handle never interleave.
	synchronized (handle.fish_state_mutex) {

		// --- get connection settings from the handle ---
		fishpos= EFRPCUtility.getFishCounter(hServer);
		int trpc_version = (int) handle.trpc_version;
		int trpc_encrypt = (int) handle.encrypt;
		boolean trpc_zero_terminator = (boolean) handle.zero_terminator;

		// --- get size of input args: one type byte per arg, plus the count value ---
		input_length+= 1;
		input_length+= 1;
		input_length+= 1;
		input_length+= 1;

		// With a count the request is 4 + 4 = 8 bytes, and without one it is 4.
		if(vec_count!=null) { input_length+= 4; }

		// --- alloc space ---
		if(input_length > 0) sendbuf = new byte[input_length];

		// --- populate sendbuf ---

		if(vec_count==null)
		{
		 // The order here is vec_count, vecPPDPageSizes, vecNames, vecMIDS, and the reply below is
		 // parsed in that order.
		 sendbuf[input_index++]=0;
		}
		else
		{
		 sendbuf[input_index++]=16;
		 EFRPCUtility.int32ToBuffer(sendbuf, input_index, vec_count[0], trpc_version, hServer, trpc_encrypt); input_index+=4;
		}

		if(vecPPDPageSizes==null)
		{
		 sendbuf[input_index++]=0;
		}
		else
		{
		 sendbuf[input_index++]=16;
		}

		if(vecNames==null)
		{
		 sendbuf[input_index++]=0;
		}
		else
		{
		 sendbuf[input_index++]=16;
		}

		if(vecMIDS==null)
		{
		 sendbuf[input_index++]=0;
		}
		else
		{
		 sendbuf[input_index++]=16;
		}


		if (input_index != input_length) {
			System.err.println("PCAT_getMIDsEx: ERROR: input_index " + input_index + " != input_length " + input_length);
		}

		// --- do the RPC call ---
		// check to see if the client has aborted the call
		int[] call_err = new int[1];
		call_err[0] = 0;
		if(trpc_abort_flag != 0) { call_err[0] = -89; recvbuf=null; }
		// verify that we have a good socket wrapper
		if(handle.m_socket==null) { call_err[0] = -88; recvbuf=null; }
		//
		if(call_err[0]==0)
		{
			// now send/recv the data here
			if( trpc_blocking_PCAT_getMIDsEx_fingerprint == 1 ) // if match
				recvbuf=handle.m_socket.trpc_call("PCAT_getMIDsEx", sendbuf, call_err, trpc_version, 1, 6, handle.timeout, 0, fishpos, "match", hNBTicket);
			else
				recvbuf=handle.m_socket.trpc_call("PCAT_getMIDsEx", sendbuf, call_err, trpc_version, 1, 6, handle.timeout, 0, fishpos, hexid2, hNBTicket);
		}

		// --- get length of output response buffer ---
		if(recvbuf!=null) output_length=recvbuf.length; else if(call_err[0] >= 0) call_err[0] = -1030;

		// --- map the transport error code to the API return code ---
		if(call_err[0] < 0)
		{
			// The error mapping is the same as in getMIDs, and the negative length skips the
			// decoding.
			output_length = call_err[0];
			if( output_length == -2 ) err = -2;
			else if( output_length == -4 ) err = -99;
			else if( output_length == -90 ) err = -102;
			else if( output_length == -1027 ) err = -103;
			else if( output_length == -1030 ) err = -10;
			else if( output_length == -1035 ) err = -60;
			else if( output_length == -89 ) err = -41;
			else if( output_length == -88 ) err = -12;
			else if( output_length == -87 ) err = -24;
			else err = -100;
		}

		// ---  now populate all OUT/IN OUT method args with data from recvbuf ---
		if(output_length < 0) {}
		else
		{
			output_index=0;

			// return code
			err = EFRPCUtility.bufferToint32(recvbuf, output_index, trpc_version, hServer, trpc_encrypt); output_index+=4;


			// parse *vec_count
			if(vec_count!=null)
			{
			 if(recvbuf[output_index++]==0) vec_count=null;
			 else { vec_count[0]=EFRPCUtility.bufferToint32(recvbuf, output_index, trpc_version, hServer, trpc_encrypt); output_index+=4; }
			}
			else
			{
			 if(recvbuf[output_index++]==0) {}
			 else output_index+=4;
			}

			// Same bound as in getMIDs: the count must be between 0 and the bytes left after it,
			// or the call returns -3 before allocating anything.
			if(vec_count!=null && (vec_count[0] < 0 || vec_count[0] > output_length - output_index))
			{
				System.err.println("PCAT_getMIDsEx: ERROR: vec_count " + vec_count[0] + " exceeds output_length " + output_length);
				return -3;
			}

			// parse ***vecPPDPageSizes
			if(vecPPDPageSizes!=null)
			{
			 if(recvbuf[output_index++]==0) { vecPPDPageSizes[0] = null; }
			 else
			 {
 			  // A zero count leaves null, not an empty array.
 			  if(vec_count[0] > 0) vecPPDPageSizes[0]=new byte[vec_count[0]][]; else vecPPDPageSizes[0]=null;
			  for(i=0; i < vec_count[0]; i++)
			  {
			  }
			  // allocate storage and read if needed
			  for(i=0; i < vec_count[0]; i++)
			  {

			   // get arg type
			   byte input_arg_type=16;
			   // From version 2 on, each page-size string has its own type byte, and 0 stores
			   // null.
			   if(trpc_version >= 2) input_arg_type=recvbuf[output_index++];

			   if(input_arg_type==0) { vecPPDPageSizes[0][i]=null; }
			   else
			   {
	 		    // add support for 0-byte string
			    int[] rbytes = new int[1]; vecPPDPageSizes[0][i] = EFRPCUtility.bufferToString(recvbuf, output_index, trpc_zero_terminator, trpc_version, hServer, rbytes, trpc_encrypt); output_index+=rbytes[0];
			   } // else
			  } // for i
			 } // else
			} // if IO-arg
			else
			{
 			 if(recvbuf[output_index++]==0) {}
			 else
			 {
	 		  for(i=0; i < vec_count[0]; i++)
	 		  {
				 // get arg type
				 byte input_arg_type=16;
				 if(trpc_version >= 2) input_arg_type=recvbuf[output_index++];
				 // skip the string without reading it
		 		 if(input_arg_type==0) {}
			 	 else
			 	 {
			      int[] rbytes = new int[1];
				  output_index+=rbytes[0];
			 	 } // else
			  } // for i
			 } // else
			} // else IO-arg

			// parse ***vecNames
			if(vecNames!=null)
			{
			 if(recvbuf[output_index++]==0) { vecNames[0] = null; }
			 else
			 {
 			  if(vec_count[0] > 0) vecNames[0]=new byte[vec_count[0]][]; else vecNames[0]=null;
			  for(i=0; i < vec_count[0]; i++)
			  {
			  }
			  // allocate storage and read if needed
			  for(i=0; i < vec_count[0]; i++)
			  {

			   // get arg type
			   byte input_arg_type=16;
			   if(trpc_version >= 2) input_arg_type=recvbuf[output_index++];

			   if(input_arg_type==0) { vecNames[0][i]=null; }
			   else
			   {
	 		    // add support for 0-byte string
			    int[] rbytes = new int[1]; vecNames[0][i] = EFRPCUtility.bufferToString(recvbuf, output_index, trpc_zero_terminator, trpc_version, hServer, rbytes, trpc_encrypt); output_index+=rbytes[0];
			   } // else
			  } // for i
			 } // else
			} // if IO-arg
			else
			{
 			 if(recvbuf[output_index++]==0) {}
			 else
			 {
	 		  for(i=0; i < vec_count[0]; i++)
	 		  {
				 // get arg type
				 byte input_arg_type=16;
				 if(trpc_version >= 2) input_arg_type=recvbuf[output_index++];
				 // skip the string without reading it
		 		 if(input_arg_type==0) {}
			 	 else
			 	 {
			      int[] rbytes = new int[1];
				  output_index+=rbytes[0];
			 	 } // else
			  } // for i
			 } // else
			} // else IO-arg

			// parse **vecMIDS
			if(vecMIDS!=null)
			{
			 if(recvbuf[output_index++]==0) vecMIDS[0]=null;
			 else
			 {
 			  if(vec_count[0] > 0) vecMIDS[0]=new int[vec_count[0]]; else vecMIDS[0]=null;
			  for(i=0; i < vec_count[0]; i++)
			  {
			  }
			  for(i=0; i < vec_count[0]; i++)
			  {
			   vecMIDS[0][i]=EFRPCUtility.bufferToint32(recvbuf, output_index, trpc_version, hServer, trpc_encrypt); output_index+=4;
			  }
			 } // else
			} // if IO-arg
			else
			{
 			 if(recvbuf[output_index++]==0) {}
			 else
			 {
	 		  for(i=0; i < vec_count[0]; i++)
	 		  {output_index+=4; }
			 } // else
			} // else IO-arg

			// Any byte mismatch overrides the server's return code with -3.
			if(output_index!=output_length)
			{
				System.err.println("PCAT_getMIDsEx: ERROR: output_index " + output_index + " != output_length " + output_length);
				err=-3;
			}
		} // output_length >= 0

	}
	return err;
	}


	// ---------------------------------------------------------------------------
	// ---------------------------------------------------------------------------
	//                       trpc_nonblocking_PCAT_getMIDsEx
	// ---------------------------------------------------------------------------
	// ---------------------------------------------------------------------------
	public static class trpc_nonblocking_PCAT_getMIDsEx extends Thread
	{
		/* ---- ivars --- */
		HarmonyServerHandle server_handle;		// harmony server handle
		int[][] vecMIDS;	//   [][] vecMIDS
		int vecMIDS_is_null;
		byte[][][] vecNames;		//   [][][] vecNames
		int vecNames_is_null;
		/**
		 * As in the getMIDs thread, these are the caller's arrays, and results show up in them
		 * after finished.
		 */
		byte[][][] vecPPDPageSizes;		//   [][][] vecPPDPageSizes
		int vecPPDPageSizes_is_null;
		int[] numMIDS;		//   [] numMIDS
		int numMIDS_is_null;
		HarmonyNBTicket nbticket;		// the nb ticket to use
		int trpc_use_backwards; // use the harmony_bridge
		/* the owning HarmonyPCAT */
		private final HarmonyPCAT owner;

	    /* constructor */
		public trpc_nonblocking_PCAT_getMIDsEx( HarmonyPCAT Wowner, HarmonyServerHandle server_handle, int[][] vecMIDS, byte[][][] vecNames, byte[][][] vecPPDPageSizes, int[] numMIDS, HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
		 super("trpc_nonblocking_PCAT_getMIDsEx_thread");
		 owner = Wowner;
		 /* set ivars */
		 vecMIDS_is_null=0; vecNames_is_null=0; vecPPDPageSizes_is_null=0; numMIDS_is_null=0;
		 this.server_handle = server_handle;
		 this.vecMIDS = vecMIDS;
		 this.vecNames = vecNames;
		 this.vecPPDPageSizes = vecPPDPageSizes;
		 this.numMIDS = numMIDS;
		 this.nbticket = nbticket;
		 this.trpc_use_backwards = trpc_use_backwards;
		}

		/* free the instance */
		public void free()
		{
		 /* free */
		 if(server_handle!=null)	{
		  server_handle=null;
		 } // if
		 if(vecNames!=null)			{
		  vecNames=null;
		 } // if
		 // The page-size strings are released along with the names.
		 if(vecPPDPageSizes!=null)			{
		  vecPPDPageSizes=null;
		 } // if
		 if(nbticket!=null)			{
		  nbticket=null;
		 } // if
		} // free

		/**
		 * Runs the remote or backwards call and reports the result on the ticket.
		 */
		public void run()
		{
			int result = 0;
			int ret_err_code=0;
			/* CALL */
			if(trpc_use_backwards == 0) // do the RPC call
				ret_err_code = owner.trpc_blocking_PCAT_getMIDsEx(server_handle, vecMIDS, vecNames, vecPPDPageSizes, numMIDS, nbticket);
			else // do the backwards call
				ret_err_code = new BridgePCAT().getMIDsEx(server_handle, vecMIDS, vecNames, vecPPDPageSizes, numMIDS, nbticket);
			if(nbticket!=null)
				nbticket.finished(ret_err_code);
			/* free */
			free();
		} /* run */

	} // trpc_nonblocking_PCAT_getMIDsEx


	/**
	 * This follows the same three paths as getMIDs, with vecPPDPageSizes passed through.
	 */
	public int getMIDsEx(HarmonyServerHandle	server_handle, int[][] vecMIDS, byte[][][] vecNames, byte[][][] vecPPDPageSizes, int[] vec_count, HarmonyNBTicket nbticket)
	{
		int result = 0;
		// check if we are doing backwards-compatible calls
		int trpc_use_backwards = 0;
		if( (server_handle != null) && server_handle.backwards == true )
			trpc_use_backwards = 1;

		//
		// Call the right routine for the mode the application is in
		//
		int trpc_thread_mode = 0; /* application is in synchronous (blocking) mode */
		if( trpc_thread_mode == 0 )    /* synchronous call */
		{ // no nb ticket
			if( nbticket == null )
			{
			 if(trpc_use_backwards == 1 ) { result = new BridgePCAT().getMIDsEx(server_handle, vecMIDS, vecNames, vecPPDPageSizes, vec_count, nbticket); }
			 else
			 {
				// do the synchronous blocking call on a separate thread
				HarmonyNBTicket temp_nbticket = new HarmonyNBTicket();
				// The helper thread runs the blocking call, and this thread waits on the temporary
				// ticket.
				trpc_nonblocking_PCAT_getMIDsEx foodSucker = new trpc_nonblocking_PCAT_getMIDsEx(this,server_handle, vecMIDS, vecNames, vecPPDPageSizes, vec_count, temp_nbticket, trpc_use_backwards);
				foodSucker.start();
				// Wait for this call to finish before we continue
		 		temp_nbticket.block();
		 		temp_nbticket.cancel();
		 		int[] return_value = null;
		 		double[] completion=new double[1]; int[] errcode=new int[1]; int[] count=new int[1];
		 		// As in getMIDs, the result is the count reported by check_progress.
		 		temp_nbticket.check_progress(completion,errcode,count );
		 		return_value = null;
				// Since this a blocked call, when it is done return the result
				result = count[0];
			 }
			}
			else
			{ // else if nbticket!=null
				// set the server handle here so nbticket functions will be ok
			    nbticket.server_handle = server_handle;
				// use the backgrounder
				server_handle.addFunction( new trpc_nonblocking_PCAT_getMIDsEx(this,server_handle, vecMIDS, vecNames, vecPPDPageSizes, vec_count, nbticket, trpc_use_backwards) );
				int[] return_value = null;
			} // else

		} // if synchronous

		return result;
	} /* PCAT_getMIDsEx */
}
