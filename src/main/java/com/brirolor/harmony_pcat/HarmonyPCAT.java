package com.brirolor.harmony_pcat;

import com.brirolor.harmony_bridge.BridgePCAT;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonyPCAT {

    	/* fingerprint */
	private int trpc_blocking_PCAT_getMIDs_fingerprint = -1;
 // -1 = not looked up yet; 0 = lookup failed; 1 = equiv fingerprint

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
		int trpc_version = handle.trpc_version;
		int trpc_encrypt = handle.encrypt;
		boolean trpc_zero_terminator = handle.zero_terminator;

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

	}
 // trpc_nonblocking_PCAT_getMIDs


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
				trpc_nonblocking_PCAT_getMIDs worker = new trpc_nonblocking_PCAT_getMIDs(this,server_handle, vecMIDS, vecNames, vec_count, temp_nbticket, trpc_use_backwards);
				worker.start();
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
	}
 /* PCAT_getMIDs */


	/* fingerprint */
	private int trpc_blocking_PCAT_getMIDsEx_fingerprint = -1;
 // -1 = not looked up yet; 0 = lookup failed; 1 = equiv fingerprint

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
		int trpc_version = handle.trpc_version;
		int trpc_encrypt = handle.encrypt;
		boolean trpc_zero_terminator = handle.zero_terminator;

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

	}
 // trpc_nonblocking_PCAT_getMIDsEx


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
				trpc_nonblocking_PCAT_getMIDsEx worker = new trpc_nonblocking_PCAT_getMIDsEx(this,server_handle, vecMIDS, vecNames, vecPPDPageSizes, vec_count, temp_nbticket, trpc_use_backwards);
				worker.start();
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
	}

	// trpc_blocking_PCAT_getVisibleColumnNames() : Obtain column names
	//		  		
	//
	// Arguments:
	//
	//	server_handle			in:		handle that identifies a previous connection to the server
	//
	//	lang_code				in:		language code string
	//
	//	vec_internal_names		out:	Internal names of columns
	//
	//	vec_display_names		out:	Display names of columns
	//
	//	num_columns				in/out:	Number of columns in the arrays
	//
	//	ticket					in/out:	Used in a nonblocking version of the method
	//
	//
	// Returns:
	//
	//	0	- success
	//
	//	<0	- error

	public int trpc_blocking_PCAT_getVisibleColumnNames (HarmonyServerHandle server_handle, 

														byte[] lang_code,

														byte[][][] vec_internal_names,

														byte[][][] vec_display_names,

														int[] num_columns, 

														HarmonyNBTicket ticket)

		{

		int ret_server_status = 0;


		// Generate a call to Harmony server

		// Declarations

		byte[] send_buffer = null;

		int send_buffer_len = 0;

		int send_buffer_index = 0;

		byte[] receive_buffer = null;

		int receive_buffer_len = 0;

		int receive_buffer_index = 0;

		int i = 0, bytestrlen_return = 0;

		byte _null_present_idx2 = (byte) 16; // Null flag of the current string; stays 16 below version 2

		int fingerprint_arg_error = 0; // Set when num_columns is missing; the socket call is
										//  then skipped and its error returned.


		// Fingerprint lookup on first use. 0 aborts the call, -2 resets the state so the
		//  lookup runs again on the next call, 1 sends "match", anything else sends the signature.

		String fingerprint_string_bytecode_match_id = "7eb9ed44acac6183c409e86291b5ded3";
		String fingerprint_string_c_sig = "32caaf474a04ee6323c40db4045cffc3";
		if (this.trpc_blocking_PCAT_getVisibleColumnNames_fingerprint == -1 && server_handle != null)
			this.trpc_blocking_PCAT_getVisibleColumnNames_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprint_string_bytecode_match_id, fingerprint_string_c_sig);
		if (0 == this.trpc_blocking_PCAT_getVisibleColumnNames_fingerprint)
			return (-99);
		else if (this.trpc_blocking_PCAT_getVisibleColumnNames_fingerprint == -2)
			this.trpc_blocking_PCAT_getVisibleColumnNames_fingerprint = -1;

		if (server_handle == null)
			return (-12);

		// The fish counter read below and every encode and decode call that takes server_handle
		// run inside this lock, so no other call on the same handle can run between marshalling,
		// the socket call and unmarshalling.
		synchronized (server_handle.fish_state_mutex)
			{

			long fish_check_counter = EFRPCUtility.getFishCounter(server_handle);


			// Get communication version and decoder data

			int their_comm_version = server_handle.trpc_version;
			int encrypt = server_handle.encrypt;

			// Get the zero_terminator flag
			boolean t_zero_terminator = server_handle.zero_terminator;


			// Issue the socket call
			// Local mutex prevents more than one "active" socket call at a time
			//  for this HarmonyServerHandle.

			send_buffer_len = 0;

			// Sizing code for langCode
			if (null == lang_code)
				send_buffer_len++;
			else
				{
				++send_buffer_len;	// Identifier for not NULL
				// If bytestrlen gives 2 for lang_code, this adds 3 (two bytes plus a terminator).
				// The request is then 1 + 3 for lang_code, 1 + 1 for the two array flags and 1 + 4
				// for num_columns, 11 bytes in all.
				send_buffer_len += EFRPCUtility.bytestrlen(lang_code) + 1;
				}

			// Sizing code for vecDisplayNames
				++send_buffer_len;

			// Sizing code for vecInternalNames
				++send_buffer_len;

			// Sizing code for num_columns
			if (num_columns == null)
				send_buffer_len++;
			else
				{
				++send_buffer_len;	// Identifier for not null
				send_buffer_len += 4;
				}

			// num_columns is required
			if (num_columns == null)
				fingerprint_arg_error = 1;

			// Check for buffer size > 0
			if (send_buffer_len > 0)
				{

				// Allocate the send_buffer
				send_buffer = new byte[send_buffer_len];

					// Marshall argument num_columns
					if (num_columns == null)
					{
						// This is the order the fields go out on the wire: num_columns, the
						// display-names flag, the internal-names flag, then lang_code. The sizing
						// above only adds up lengths, so its order does not matter, but this order
						// does.
						send_buffer[send_buffer_index++] = 0;
					}
					else
					{
						send_buffer[send_buffer_index++] = (byte) 16;
						EFRPCUtility.int32ToBuffer (send_buffer, send_buffer_index, num_columns[0], their_comm_version, server_handle, encrypt);
						send_buffer_index += 4;
					}

					// Marshall argument vecDisplayNames
					if (vec_display_names == null)
						send_buffer[send_buffer_index++] = 0;
					else
						send_buffer[send_buffer_index++] = (byte) 16;

					// Marshall argument vecInternalNames
					if (vec_internal_names == null)
						send_buffer[send_buffer_index++] = 0;
					else
						send_buffer[send_buffer_index++] = (byte) 16;

					// Marshall argument lang_code

					if (null == lang_code)
					{
						send_buffer[send_buffer_index++] = 0;
					}
					else
					{
						send_buffer[send_buffer_index++] = (byte) 16;

						bytestrlen_return = EFRPCUtility.bytestrlen (lang_code);
						System.arraycopy (lang_code, 0, send_buffer, send_buffer_index, bytestrlen_return);
						// On the encrypted path the terminator is written before the loop, so it
						// is encrypted along with the string. Both branches advance by length plus
						// one, which matches the sizing above.
						if (their_comm_version >= 10 && encrypt == 1)
							{
							send_buffer [send_buffer_index + bytestrlen_return] = (byte)0;
							// Call EFRPCUtility.encryptByte to encrypt
							for (i = send_buffer_index; i < send_buffer_index + bytestrlen_return + 1; i++)
								send_buffer[i] = EFRPCUtility.encryptByte (send_buffer[i], server_handle);

							send_buffer_index += bytestrlen_return + 1;
							}
						else
							{
							send_buffer_index += bytestrlen_return;
							send_buffer[send_buffer_index++] = 0;
							}
					}



				// A size mismatch is only logged. The buffer is still sent.
				if (send_buffer_index != send_buffer_len)
					System.err.println ("PCAT_getVisibleColumnNames: ERROR: input_index " + send_buffer_index + " != input_length " + send_buffer_len);

				}
			else
				send_buffer = null;

			// If fingerprint arg error, then prepare returns
			int[] send_status = new int[1];
			send_status[0] = 0;

			// A missing num_columns skips the socket call. Status -89 becomes -41 in the switch
			// below.
			if (fingerprint_arg_error != 0)
			{
				send_status[0] = -89;
				receive_buffer = null;
			}

			// Make the trpc_call

			if (server_handle.m_socket == null)
			{
				// A missing socket gives -88, which maps to -12, the same code a null handle
				// returns.
				send_status[0] = -88;
				receive_buffer = null;
			}

			if (send_status[0] == 0)
			{
				// Fingerprint state 1 sends "match". Any other state that gets this far sends the
				// signature string.
				if (this.trpc_blocking_PCAT_getVisibleColumnNames_fingerprint == 1) {
					receive_buffer = server_handle.m_socket.trpc_call ("PCAT_getVisibleColumnNames",
														send_buffer,
														send_status,
														their_comm_version,
														1,
														6,
														server_handle.timeout,
														0,
														fish_check_counter,
														"match",
														ticket);
				} else {
					receive_buffer = server_handle.m_socket.trpc_call ("PCAT_getVisibleColumnNames", 
																send_buffer,
																send_status,
																their_comm_version,
																1,
																6,
																server_handle.timeout,
																0,
																fish_check_counter,
																fingerprint_string_c_sig,
																ticket);
				}
				}



			// Handle the return send_status
			// Set return value in the event of a socket error.
			if (null != receive_buffer)
				receive_buffer_len = receive_buffer.length;
			else if (send_status[0] >= 0)
				send_status[0] = -1030;

			// Transmission errors
			if (send_status[0] < 0)
				{
				// Maps transport status to the codes this API returns. Any negative value not
				// listed becomes -100. -1030 also covers a call that returned no buffer while its
				// status stayed non-negative.
				switch (send_status[0])
					{
					case -2:
						ret_server_status = -2;
						break;
					case -4:
						ret_server_status = -99;
						break;
					case -90:
						ret_server_status = -102;
						break;
					case -1027:
						ret_server_status = -103;
						break;
					case -1030:
						ret_server_status = -10;
						break;
					case -1035:
						ret_server_status = -60;
						break;
					case -89:
						ret_server_status = -41;
						break;
					case -88:
						ret_server_status = -12;
						break;
					case -87:
						ret_server_status = -24;
						break;
					default:
						ret_server_status = -100;
					}

				}

			// Error code returned from server
			if (send_status[0] >= 0)
				{
				// Unmarshall the return value
				ret_server_status = EFRPCUtility.bufferToint32(receive_buffer, receive_buffer_index, their_comm_version, server_handle, encrypt);
				// The reply holds, in order: the server's status, num_columns, display names, then
				// internal names. Each read must advance receive_buffer_index by exactly what it
				// consumed.
				receive_buffer_index += 4;

								// Unmarshall argument num_columns
			if (num_columns != null)
				if (receive_buffer[receive_buffer_index++] == 0)
					num_columns = null;
				else
					{
					// The count from the server overwrites the caller's num_columns[0]. It also
					// sizes both arrays below.
					num_columns[0] = EFRPCUtility.bufferToint32(receive_buffer, receive_buffer_index, their_comm_version, server_handle, encrypt);
					receive_buffer_index += 4;
					}
			else
				if (receive_buffer[receive_buffer_index++] != 0)
					receive_buffer_index += 4;

			// Unmarshall argument vecDisplayNames
			if (vec_display_names != null)
				if (receive_buffer[receive_buffer_index++] == 0)
					vec_display_names[0] = null;
				else
					{
					// At version 2 and above every entry takes at least its flag byte. So a count
					// larger than the bytes left cannot fit, for example 20 columns with 10 bytes
					// remaining. Such a reply returns -3 before any array is allocated.
					if (num_columns[0] > receive_buffer_len - receive_buffer_index)
						{
						System.err.println ("PCAT_getVisibleColumnNames: ERROR: num_columns " + num_columns[0] + " exceeds output_length " + receive_buffer_len);
						return (-3);
						}
					// A count of zero or less leaves the output null. The loops below then run
					// zero times.
					if (num_columns[0] <= 0)
						vec_display_names[0] = null;
					else
						vec_display_names[0] = new byte[num_columns[0]][];
					for (i = 0; i < num_columns[0]; i++)
						vec_display_names[0][i] = null; // initialize
					for (i = 0; i < num_columns[0]; i++)
						{
						// If version >= 2, read a byte to specify whether string is null
						if (their_comm_version >= 2)
							_null_present_idx2 = receive_buffer[receive_buffer_index++];
						// If string is not null specified by _null_present byte or version < 2
						if (_null_present_idx2 == 0)
							vec_display_names[0][i] = null;
						else
							{
							int[] arg_ret_str_len = new int[1];
							// bufferToString reports how many bytes it consumed through
							// arg_ret_str_len, and that value advances the index.
							vec_display_names[0][i] = EFRPCUtility.bufferToString (receive_buffer, receive_buffer_index, t_zero_terminator, their_comm_version, server_handle, arg_ret_str_len, encrypt);
							receive_buffer_index += arg_ret_str_len[0];
							}						
						}
					}
			else
				if (receive_buffer[receive_buffer_index++] != 0)
					for (i = 0; i < num_columns[0]; i++)
						{
						// If version >= 2, read a byte just to keep things in synch
						if (their_comm_version >= 2)
							_null_present_idx2 = receive_buffer[receive_buffer_index++];
						// If string is not null specified by _null_present byte or version < 2
						if (_null_present_idx2 != 0)
							{
							int[] temp_string_len = new int[1];
							receive_buffer_index += temp_string_len[0];
							}
						}

			// Unmarshall argument vecInternalNames
			if (vec_internal_names != null)
				if (receive_buffer[receive_buffer_index++] == 0)
					vec_internal_names[0] = null;
				else
					{
					// Same bound as for display names, checked against the bytes left after them.
					if (num_columns[0] > receive_buffer_len - receive_buffer_index)
						{
						System.err.println ("PCAT_getVisibleColumnNames: ERROR: num_columns " + num_columns[0] + " exceeds output_length " + receive_buffer_len);
						return (-3);
						}
					if (num_columns[0] <= 0)
						vec_internal_names[0] = null;
					else
						vec_internal_names[0] = new byte[num_columns[0]][];
					for (i = 0; i < num_columns[0]; i++)
						vec_internal_names[0][i] = null; // initialize
					for (i = 0; i < num_columns[0]; i++)
						{
						// If version >= 2, read a byte to specify whether string is null
						if (their_comm_version >= 2)
							_null_present_idx2 = receive_buffer[receive_buffer_index++];
						// If string is not null specified by _null_present byte or version < 2
						if (_null_present_idx2 == 0)
							vec_internal_names[0][i] = null;
						else
							{
							int[] arg_ret_str_len = new int[1];
							vec_internal_names[0][i] = EFRPCUtility.bufferToString (receive_buffer, receive_buffer_index, t_zero_terminator, their_comm_version, server_handle, arg_ret_str_len, encrypt);
							receive_buffer_index += arg_ret_str_len[0];
							}						
						}
					}
			else
				if (receive_buffer[receive_buffer_index++] != 0)
					for (i = 0; i < num_columns[0]; i++)
						{
						// If version >= 2, read a byte just to keep things in synch
						if (their_comm_version >= 2)
							_null_present_idx2 = receive_buffer[receive_buffer_index++];
						// If string is not null specified by _null_present byte or version < 2
						if (_null_present_idx2 != 0)
							{
							int[] temp_string_len = new int[1];
							receive_buffer_index += temp_string_len[0];
							}
						}

				// Check for parsing errors
				if (receive_buffer_index != receive_buffer_len)
					{
					// Leftover bytes, or an index past the end, replace whatever status the server
					// sent with -3.
					System.err.println ("PCAT_getVisibleColumnNames: ERROR: output_index " + receive_buffer_index + " != output_length " + receive_buffer_len);
					ret_server_status = -3;
					}
				}
			}

		// The return value.
		return ret_server_status;

		}

		/**
		 * Fingerprint state for this method. It belongs to this HarmonyPCAT instance, so every
		 * call through the instance shares it, whichever handle it uses. -1 means the lookup has
		 * not run yet.
		 */
		private int trpc_blocking_PCAT_getVisibleColumnNames_fingerprint = -1;



	/**
	 * Carries one call's arguments so the call can run on its own thread. The result goes back
	 * only through the ticket.
	 */
	public static class trpc_nonblocking_PCAT_getVisibleColumnNames extends Thread
		{

		// Member variables
		HarmonyServerHandle server_handle;
		byte[] langCode;
		int langCode_is_null;
		byte[][][] vecInternalNames;
		int vecInternalNames_is_null;
		byte[][][] vecDisplayNames;
		int vecDisplayNames_is_null;
		int[] numColumns;
		int numColumns_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		private final HarmonyPCAT pcat;


		// Constructor which takes argument / return values as parameters.
		public trpc_nonblocking_PCAT_getVisibleColumnNames (HarmonyPCAT pcat, HarmonyServerHandle server_handle, 

														byte[] lang_code,

														byte[][][] vec_internal_names,

														byte[][][] vec_display_names,

														int[] num_columns, 

														HarmonyNBTicket nbticket, int trpc_use_backwards)
			{
			super ("trpc_nonblocking_PCAT_getVisibleColumnNames_thread");
			this.pcat = pcat;
			langCode_is_null = 0;
			vecInternalNames_is_null = 0;
			vecDisplayNames_is_null = 0;
			numColumns_is_null = 0;
			this.server_handle = server_handle;
			this.langCode = lang_code;
			this.vecInternalNames = vec_internal_names;
			this.vecDisplayNames = vec_display_names;
			this.numColumns = num_columns;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
			}

		/**
		 * Drops the references to the handle, the caller's arrays and the ticket once the call has
		 * finished.
		 */
		public void free ()
			{
			server_handle = null;
			langCode = null;
			vecInternalNames = null;
			vecDisplayNames = null;
			nbticket = null;
			}

		// trpc_nonblocking thread calls the blocking version of the method
		public void run ()
			{

			// run returns nothing, so nbticket.finished is the only way the status reaches the
			// caller. free runs after it.
			int ret_server_status = 0;

			// Check the value of trpc_use_backwards and choose the correct version
			// Call the trpc_blocking version to do the work
			if (this.trpc_use_backwards == 0)
				ret_server_status = this.pcat.trpc_blocking_PCAT_getVisibleColumnNames (this.server_handle, 

										this.langCode,

										this.vecInternalNames,

										this.vecDisplayNames,

										this.numColumns, 

										this.nbticket);
			else
				ret_server_status = new BridgePCAT().getVisibleColumnNames (this.server_handle, 

										this.langCode,

										this.vecInternalNames,

										this.vecDisplayNames,

										this.numColumns, 

										this.nbticket);

			// Set the ticket return value to allow blocking.
			if (this.nbticket != null)
				this.nbticket.finished (ret_server_status);

			// Free all member variables
			this.free ();

			}

		}

	// trpc_nonblocking_PCAT_getVisibleColumnNames
	public int getVisibleColumnNames (HarmonyServerHandle server_handle, 

											byte[] lang_code,

											byte[][][] vec_internal_names,

											byte[][][] vec_display_names,

											int[] num_columns, 

											HarmonyNBTicket nbticket)

		{
		// Without a ticket the call blocks. With use_backwards set, the blocking call goes straight
		//  to the bridge, which saves creating an object and starting a thread.

		int ret_server_status = 0;
		// When the handle is marked backwards, the call goes through BridgePCAT instead of the
		// socket protocol, both here and on the thread.
		int trpc_use_backwards = 0;
		int old_method_err = 0;

		// Check whether this server handle uses the backwards bridge
		if (server_handle != null)
			{
			if (server_handle.backwards)
				trpc_use_backwards = 1;
			}

		if (old_method_err == 0)
			{
			// Blocking call when no ticket is given
			if (nbticket == null)
				{
				// Backwards and no ticket: the bridge is called directly on the caller's thread.
				if (trpc_use_backwards != 0)
					ret_server_status = new BridgePCAT().getVisibleColumnNames (server_handle, 

										lang_code,

										vec_internal_names,

										vec_display_names,

										num_columns, 

										nbticket);
				else
					{
					// Preferred method for kicking off the trpc_nonblocking thread:
					HarmonyNBTicket local_nbticket = new HarmonyNBTicket ();
					// Without a ticket the call still runs on its own thread. The caller waits on
					// local_nbticket until that thread has finished.
					trpc_nonblocking_PCAT_getVisibleColumnNames nb_thread = new trpc_nonblocking_PCAT_getVisibleColumnNames (this, 
																		server_handle, 

																		lang_code,

																		vec_internal_names,

																		vec_display_names,

																		num_columns, 

																		local_nbticket,
																		trpc_use_backwards);
					nb_thread.start ();
					// Let local_nbticket do the blocking
					local_nbticket.block ();
					local_nbticket.cancel ();
					// Clean up
					nb_thread = null;

					// Set return
					double[] bar_percent = new double[1];
					int [] is_complete = new int[1];
					int [] ret_return = new int[1];

					// Only ret_return is used here. It holds the status the thread passed to
					// finished.
					local_nbticket.check_progress (bar_percent, is_complete, ret_return);

					// Clean up
					local_nbticket = null;

					// Set return
					ret_server_status = ret_return[0];
					}

				}
			else
				{
				// With a ticket the call is queued on the handle and this returns 0 at once. The
				// real status arrives through nbticket.
				ret_server_status = 0;
				nbticket.server_handle = server_handle;
				server_handle.addFunction (new trpc_nonblocking_PCAT_getVisibleColumnNames(this, 
																		server_handle, 

																		lang_code,

																		vec_internal_names,

																		vec_display_names,

																		num_columns, 

																		nbticket,
																		trpc_use_backwards));
				server_handle = null;
				}
			}
		return (ret_server_status);

		}

	// trpc_blocking_PCAT_getRowForMID() : Obtain row of data
	//		  		
	//
	// Arguments:
	//
	//	server_handle			in:		handle that identifies a previous connection to the server
	//
	//	mid					in:		mid of row to load
	//
	//	lang_code				in:		language code string
	//
	//	vec_values				in:		column values
	//
	//	vec_display_names		out:	Display names of columns
	//
	//	num_columns				in/out:	Number of columns in the arrays
	//
	//	ticket					in/out:	Used in a nonblocking version of the method
	//
	//
	// Returns:
	//
	//	0	- success
	//
	//	<0	- error

	public int trpc_blocking_PCAT_getRowForMID (HarmonyServerHandle server_handle, 

														int mid,

														byte[] lang_code,

														byte[][] vec_values,

														byte[][][] vec_display_names,

														int[] num_columns, 

														HarmonyNBTicket ticket)

		{

		int ret_server_status = 0;


		// Generate a call to Harmony server

		// Declarations

		byte[] send_buffer = null;

		int send_buffer_len = 0;

		int send_buffer_index = 0;

		byte[] receive_buffer = null;

		int receive_buffer_len = 0;

		int receive_buffer_index = 0;

		int i = 0, bytestrlen_return = 0;

		byte _null_present_idx2 = (byte) 16; // Null flag of the current string; stays 16 below version 2

		int fingerprint_arg_error = 0; // Set when num_columns is missing; the socket call is
										//  then skipped and its error returned.


		// Fingerprint lookup on first use. 0 aborts the call, -2 resets the state so the
		//  lookup runs again on the next call, 1 sends "match", anything else sends the signature.

		String fingerprint_string_bytecode_match_id = "2c2fb8d7882320afa212302b93651ab4";
		String fingerprint_string_c_sig = "23d48012393b3f571e87db56e9c47737";
		if (this.trpc_blocking_PCAT_getRowForMID_fingerprint == -1 && server_handle != null)
			this.trpc_blocking_PCAT_getRowForMID_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprint_string_bytecode_match_id, fingerprint_string_c_sig);
		if (0 == this.trpc_blocking_PCAT_getRowForMID_fingerprint)
			return (-99);
		else if (this.trpc_blocking_PCAT_getRowForMID_fingerprint == -2)
			this.trpc_blocking_PCAT_getRowForMID_fingerprint = -1;

		if (server_handle == null)
			return (-12);

		synchronized (server_handle.fish_state_mutex)
			{

			long fish_check_counter = EFRPCUtility.getFishCounter(server_handle);


			// Get communication version and decoder data

			int their_comm_version = server_handle.trpc_version;
			int encrypt = server_handle.encrypt;

			// Get the zero_terminator flag
			boolean t_zero_terminator = server_handle.zero_terminator;


			// Issue the socket call
			// Local mutex prevents more than one "active" socket call at a time
			//  for this HarmonyServerHandle.

			send_buffer_len = 0;

			// Sizing code for num_columns
			if (num_columns == null)
				send_buffer_len++;
			else
				{
				++send_buffer_len;	// Identifier for not null
				send_buffer_len += 4;
				}

			// Sizing code for vec_display_names
				++send_buffer_len;

			// Sizing code for vec_values
			++send_buffer_len;
			// vec_values is sized by num_columns[0], so num_columns must be given and vec_values
			// needs at least that many entries. At version 2, values "ab" and "c" cost 1 + (1 + 3)
			// + (1 + 2) = 8 bytes.
			if (vec_values != null)
				for (i = 0; i < num_columns[0]; i++)
					{
					if (their_comm_version >= 2)
						send_buffer_len++;
					if (vec_values[i] != null)
						send_buffer_len += EFRPCUtility.bytestrlen(vec_values[i]) + 1;
					}

			// Sizing code for langCode
			if (null == lang_code)
				send_buffer_len++;
			else
				{
				++send_buffer_len;	// Identifier for not NULL
				send_buffer_len += EFRPCUtility.bytestrlen(lang_code) + 1;
				}

			// Sizing code for mid
				send_buffer_len += 4;

			// num_columns is required
			if (num_columns == null)
				fingerprint_arg_error = 1;

			// Check for buffer size > 0
			if (send_buffer_len > 0)
				{

				// Allocate the send_buffer
				send_buffer = new byte[send_buffer_len];

				// Marshall argument num_columns
				if (num_columns == null)
				{
					// Wire order for this call: num_columns, the display-names flag, vec_values,
					// lang_code, then mid.
					send_buffer[send_buffer_index++] = 0;
				}
				else
				{
					send_buffer[send_buffer_index++] = (byte) 16;
					EFRPCUtility.int32ToBuffer (send_buffer, send_buffer_index, num_columns[0], their_comm_version, server_handle, encrypt);
					send_buffer_index += 4;
				}

					// Marshall argument vec_display_names
					if (vec_display_names == null)
						send_buffer[send_buffer_index++] = 0;
					else
						send_buffer[send_buffer_index++] = (byte) 16;

					// Marshall argument vec_values
					if (null == vec_values)
					{
						send_buffer[send_buffer_index++] = 0;
					}
					else
					{
						send_buffer[send_buffer_index++] = (byte) 16;
							for (i = 0; i < num_columns[0]; i++)
							{
								if (vec_values[i] == null)
									send_buffer[send_buffer_index++] = 0;
								else
								{
									// Below version 2 no flag byte comes before a non-null value.
									if (their_comm_version >= 2)
										send_buffer[send_buffer_index++] = (byte) 16;

									bytestrlen_return = EFRPCUtility.bytestrlen (vec_values[i]);
									System.arraycopy (vec_values[i], 0, send_buffer, send_buffer_index, bytestrlen_return);
									if (their_comm_version >= 10 && encrypt == 1)
										{
										send_buffer [send_buffer_index + bytestrlen_return] = (byte)0;
										// Call EFRPCUtility.encryptByte to encrypt
										for (int j = send_buffer_index; j < send_buffer_index + bytestrlen_return + 1; j++)
											send_buffer[j] = EFRPCUtility.encryptByte (send_buffer[j], server_handle);
										send_buffer_index += bytestrlen_return + 1;
										}
									else
										{
										send_buffer_index += bytestrlen_return;
										send_buffer[send_buffer_index++] = 0;
										}
								}
							}
					}

					// Marshall argument lang_code

					if (null == lang_code)
					{
						send_buffer[send_buffer_index++] = 0;
					}
					else
					{
						send_buffer[send_buffer_index++] = (byte) 16;

						bytestrlen_return = EFRPCUtility.bytestrlen (lang_code);
						System.arraycopy (lang_code, 0, send_buffer, send_buffer_index, bytestrlen_return);
						if (their_comm_version >= 10 && encrypt == 1)
							{
							send_buffer [send_buffer_index + bytestrlen_return] = (byte)0;
							// Call EFRPCUtility.encryptByte to encrypt
							for (i = send_buffer_index; i < send_buffer_index + bytestrlen_return + 1; i++)
								send_buffer[i] = EFRPCUtility.encryptByte (send_buffer[i], server_handle);

							send_buffer_index += bytestrlen_return + 1;
							}
						else
							{
							send_buffer_index += bytestrlen_return;
							send_buffer[send_buffer_index++] = 0;
							}
					}
						// mid always goes last and takes 4 bytes.
						EFRPCUtility.int32ToBuffer (send_buffer, send_buffer_index, mid, their_comm_version, server_handle, encrypt);
					send_buffer_index += 4;


				if (send_buffer_index != send_buffer_len)
					System.err.println ("PCAT_getRowForMID: ERROR: input_index " + send_buffer_index + " != input_length " + send_buffer_len);

				}
			else
				send_buffer = null;

			// If fingerprint arg error, then prepare returns
			int[] send_status = new int[1];
			send_status[0] = 0;

			if (fingerprint_arg_error != 0)
			{
				send_status[0] = -89;
				receive_buffer = null;
			}

			// Make the trpc_call

			if (server_handle.m_socket == null)
			{
				send_status[0] = -88;
				receive_buffer = null;
			}

			if (send_status[0] == 0)
			{
				if (this.trpc_blocking_PCAT_getRowForMID_fingerprint == 1) {
					receive_buffer = server_handle.m_socket.trpc_call ("PCAT_getRowForMID",
														send_buffer,
														send_status,
														their_comm_version,
														1,
														6,
														server_handle.timeout,
														0,
														fish_check_counter,
														"match",
														ticket);
				} else {
					receive_buffer = server_handle.m_socket.trpc_call ("PCAT_getRowForMID", 
																send_buffer,
																send_status,
																their_comm_version,
																1,
																6,
																server_handle.timeout,
																0,
																fish_check_counter,
																fingerprint_string_c_sig,
																ticket);
				}
				}



			// Handle the return send_status
			// Set return value in the event of a socket error.
			if (null != receive_buffer)
				receive_buffer_len = receive_buffer.length;
			else if (send_status[0] >= 0)
				send_status[0] = -1030;

			// Transmission errors
			if (send_status[0] < 0)
				{
				switch (send_status[0])
					{
					case -2:
						ret_server_status = -2;
						break;
					case -4:
						ret_server_status = -99;
						break;
					case -90:
						ret_server_status = -102;
						break;
					case -1027:
						ret_server_status = -103;
						break;
					case -1030:
						ret_server_status = -10;
						break;
					case -1035:
						ret_server_status = -60;
						break;
					case -89:
						ret_server_status = -41;
						break;
					case -88:
						ret_server_status = -12;
						break;
					case -87:
						ret_server_status = -24;
						break;
					default:
						ret_server_status = -100;
					}

				}

			// Error code returned from server
			if (send_status[0] >= 0)
				{
				// Unmarshall the return value
				ret_server_status = EFRPCUtility.bufferToint32(receive_buffer, receive_buffer_index, their_comm_version, server_handle, encrypt);
				// The reply holds the status, num_columns and display names only. vec_values is
				// input only, so nothing comes back for it.
				receive_buffer_index += 4;

				// Unmarshall argument num_columns
			if (num_columns != null)
				if (receive_buffer[receive_buffer_index++] == 0)
					num_columns = null;
				else
					{
					num_columns[0] = EFRPCUtility.bufferToint32(receive_buffer, receive_buffer_index, their_comm_version, server_handle, encrypt);
					receive_buffer_index += 4;
					}
			else
				if (receive_buffer[receive_buffer_index++] != 0)
					receive_buffer_index += 4;

			// Unmarshall argument vec_display_names
			if (vec_display_names != null)
				if (receive_buffer[receive_buffer_index++] == 0)
					vec_display_names[0] = null;
				else
					{
					// A count larger than the bytes left is rejected with -3 before any
					// allocation.
					if (num_columns[0] > receive_buffer_len - receive_buffer_index)
						{
						System.err.println ("PCAT_getRowForMID: ERROR: num_columns " + num_columns[0] + " exceeds output_length " + receive_buffer_len);
						return (-3);
						}
					if (num_columns[0] <= 0)
						vec_display_names[0] = null;
					else
						vec_display_names[0] = new byte[num_columns[0]][];
					for (i = 0; i < num_columns[0]; i++)
						vec_display_names[0][i] = null; // initialize
					for (i = 0; i < num_columns[0]; i++)
						{
						// If version >= 2, read a byte to specify whether string is null
						if (their_comm_version >= 2)
							_null_present_idx2 = receive_buffer[receive_buffer_index++];
						// If string is not null specified by _null_present byte or version < 2
						if (_null_present_idx2 == 0)
							vec_display_names[0][i] = null;
						else
							{
							int[] arg_ret_str_len = new int[1];
							vec_display_names[0][i] = EFRPCUtility.bufferToString (receive_buffer, receive_buffer_index, t_zero_terminator, their_comm_version, server_handle, arg_ret_str_len, encrypt);
							receive_buffer_index += arg_ret_str_len[0];
							}						
						}
					}
			else
				if (receive_buffer[receive_buffer_index++] != 0)
					for (i = 0; i < num_columns[0]; i++)
						{
						// If version >= 2, read a byte just to keep things in synch
						if (their_comm_version >= 2)
							_null_present_idx2 = receive_buffer[receive_buffer_index++];
						// If string is not null specified by _null_present byte or version < 2
						if (_null_present_idx2 != 0)
							{
							int[] temp_string_len = new int[1];
							receive_buffer_index += temp_string_len[0];
							}
						}

				// Check for parsing errors
				if (receive_buffer_index != receive_buffer_len)
					{
					System.err.println ("PCAT_getRowForMID: ERROR: output_index " + receive_buffer_index + " != output_length " + receive_buffer_len);
					ret_server_status = -3;
					}
				}
			}

		// The return value.
		return ret_server_status;

		}

		/**
		 * Fingerprint state for getRowForMID. It is kept apart from the other method's, and -1
		 * means not looked up yet.
		 */
		private int trpc_blocking_PCAT_getRowForMID_fingerprint = -1;

    public class trpc_nonblocking_PCAT_getRowForMID extends Thread {
        int trpc_use_backwards;
        HarmonyServerHandle server_handle;
        int MID;
        byte[] langCode;
        int langCode_is_null;
        byte[][] vecColInternalNames;
        int vecColInternalNames_is_null;
        byte[][][] vecDisplayVals;
        int vecDisplayVals_is_null;
        int[] numColumns;
        int numColumns_is_null;
        HarmonyNBTicket nbticket;

        public trpc_nonblocking_PCAT_getRowForMID (HarmonyServerHandle server_handle_,
                                                   int MID_,
                                                   byte[] langCode_,
                                                   byte[][] vecColInternalNames_,
                                                   byte[][][] vecDisplayVals_,
                                                   int[] numColumns_,
                                                   HarmonyNBTicket nbticket_,
                                                   int trpc_use_backwards_) {
            super("trpc_nonblocking_PCAT_getRowForMID_thread");

            langCode_is_null = 0;
            vecColInternalNames_is_null = 0;
            vecDisplayVals_is_null = 0;
            numColumns_is_null = 0;

            server_handle = server_handle_;
            MID = MID_;
            langCode = langCode_;
            vecColInternalNames = vecColInternalNames_;
            vecDisplayVals = vecDisplayVals_;
            numColumns = numColumns_;
            nbticket = nbticket_;
            trpc_use_backwards = trpc_use_backwards_;
        }

        public void free () {

            server_handle = null;

            langCode = null;

            vecColInternalNames = null;

            vecDisplayVals = null;

            nbticket = null;

        }

        public void run() {
            int code = 0;

            if (trpc_use_backwards == 0) {
                code = trpc_blocking_PCAT_getRowForMID (server_handle,
                                                                  MID,
                                                                  langCode,
                                                                  vecColInternalNames,
                                                                  vecDisplayVals,
                                                                  numColumns,
                                                                  nbticket);
            }
            else {
                code = new BridgePCAT().getRowForMID(server_handle,
                                                                MID,
                                                                langCode,
                                                                vecColInternalNames,
                                                                vecDisplayVals,
                                                                numColumns,
                                                                nbticket);
            }


            if (nbticket != null) {
                nbticket.finished(code);
            }
            free();
        }

    }

        public int getRowForMID(HarmonyServerHandle server_handle,
                                int MID,
                                byte[] langCode,
                                byte[][] vecColInternalNames,
                                byte[][][] vecDisplayVals,
                                int[] numColumns,
                                HarmonyNBTicket ticket)
        {
            boolean done = false;

            int result = 0;
            int use_backwards = 0;
            int code = 0;
            int sync = 0;
            int ncode = 0;

            if (server_handle != null) {
                if (server_handle.backwards) {
                    use_backwards = 1;
                }
            }

            if (!done) {

                    if (ticket == null) {

                        if (use_backwards != 0) {
                            code = new BridgePCAT().getRowForMID(server_handle,
                                                                           MID,
                                                                           langCode,
                                                                           vecColInternalNames,
                                                                           vecDisplayVals,
                                                                           numColumns,
                                                                           ticket);
                        }
                        else {
                            HarmonyNBTicket dticket = new HarmonyNBTicket();
                            trpc_nonblocking_PCAT_getRowForMID call = new trpc_nonblocking_PCAT_getRowForMID(server_handle,
                                                                                                             MID,
                                                                                                             langCode,
                                                                                                             vecColInternalNames,
                                                                                                             vecDisplayVals,
                                                                                                             numColumns,
                                                                                                             dticket,
                                                                                                             use_backwards);
                            call.start();
                            dticket.block();
                            dticket.cancel();

                            double[] progress = null;
                            int[] queuetime = null;
                            int[] runtime = null;

                            progress = new double[1];
                            queuetime = new int[1];
                            runtime = new int[1];

                            dticket.check_progress(progress, queuetime, runtime);
                            code = runtime[0];
                        }

                    }
                    else {
                        code = 0;
                        ticket.server_handle = server_handle;
                        trpc_nonblocking_PCAT_getRowForMID task = new trpc_nonblocking_PCAT_getRowForMID(server_handle,
                                                                                                         MID,
                                                                                                         langCode,
                                                                                                         vecColInternalNames,
                                                                                                         vecDisplayVals,
                                                                                                         numColumns,
                                                                                                         ticket,
                                                                                                         use_backwards);
                        server_handle.addFunction(task);

                    }
                    result = code;

            }

            return result;
        }


//end getRowForMID

    	private int trpc_blocking_PCAT_getAllRows_fingerprint = -1;

        public int trpc_blocking_PCAT_getAllRows (HarmonyServerHandle server_handle,
                                      byte[] langCode,
                                      byte[][] vecInternalColNames,
                                      int numColumns,
                                      int[][] vecMIDs,
                                      byte[][][] vecNames,
                                      PC_DisplayRow[][] displayRows,
                                      int[] numMIDs,
                                      HarmonyNBTicket ticket)
        {
            int i, j, o;
            byte[] input_buffer = null;
            byte[] output_buffer = null;
            int result = 0;
            byte b_present = 16;
            int input_index;
            int output_index;
            int input_length;
            int output_length;
            HarmonyServerHandle strong_ref_to_server_handle = server_handle;


            String hard_coded_server_fingerprint = "291f6ce8ce0d35427afbe5ff18bef5de";
            String hard_coded_client_fingerprint = "e8c6720a0b7a6731f944a2b560882c0b";

            if (trpc_blocking_PCAT_getAllRows_fingerprint == -1 && server_handle != null) {
                trpc_blocking_PCAT_getAllRows_fingerprint = server_handle.trpc_client_fingerprint_lookup(hard_coded_server_fingerprint, hard_coded_client_fingerprint);
            }

            if (trpc_blocking_PCAT_getAllRows_fingerprint == 0) {
                return -99;
            }
            else if(trpc_blocking_PCAT_getAllRows_fingerprint == -2) {
                // the lookup is tried again on the next call
                trpc_blocking_PCAT_getAllRows_fingerprint = -1;
            }
                input_length = 0;

         if (server_handle == null) {
                    return -12;
                }


                output_length = 0;
                input_index = 0;
                output_index = 0;

                synchronized(strong_ref_to_server_handle.fish_state_mutex) {
                    long eid = 0;
                    eid = EFRPCUtility.getFishCounter(server_handle);

                    int encrypt = server_handle.encrypt;
                    boolean zero_terminator = server_handle.zero_terminator;

                    int version = server_handle.trpc_version;
                    input_length += 0;
                    input_length++;
                    if (langCode != null) {
                        i = 0;
                        j = EFRPCUtility.bytestrlen(langCode) + 1;
                        i += j;
                        input_length += i;
                    }
                    input_length++;
                    if (vecInternalColNames != null) {
                        i = 0;
                        j = 0;
                        if (version >= 2) {
                            j++;
                        }
                        for (o=0; o<numColumns; o++) {
                            if (vecInternalColNames[o] != null) {
                                j += 1;
                                j += EFRPCUtility.bytestrlen(vecInternalColNames[o]);
                           }
                            i += j;
                            j = 0;
                            if (version >= 2) {
                                j++;
                            }
                        }
                        input_length += i;
                    }
                    i = 0;
                  i += 4;
                input_length += i;
                input_length++;
                input_length++;
                input_length++;
                input_length++;

                input_length += 0;


                if (input_length > 0) {
                    input_buffer = new byte[input_length];
                }
                // presence flags of the output parameters
		        if (numMIDs == null) {
                    input_buffer[input_index++] = 0;
                } else {
                    input_buffer[input_index++] = 0x10;
                }
                if (displayRows == null) {
                    input_buffer[input_index++] = 0;
                } else {
                    input_buffer[input_index++] = 0x10;
                }
                if (vecNames == null) {
                    input_buffer[input_index++] = 0;
                } else {
                    input_buffer[input_index++] = 0x10;
                }
                if (vecMIDs == null) {
                    input_buffer[input_index++] = 0;
                } else {
                    input_buffer[input_index++] = 0x10;
                }
                int int_value = numColumns;
                EFRPCUtility.int32ToBuffer(input_buffer, input_index, int_value, version, server_handle, encrypt);
                input_index += 4;
                if (vecInternalColNames == null) {
                    input_buffer[input_index++] = 0;
                } else {
                    input_buffer[input_index++] = 0x10;
                    for (o=0; o<numColumns; o++) {
                        if (vecInternalColNames[o] == null) {
                            input_buffer[input_index++] = 0;
                        } else {
                            if (version >= 2) {
                                input_buffer[input_index++] = 0x10;
                            }
                            i = EFRPCUtility.bytestrlen(vecInternalColNames[o]);


                            System.arraycopy(vecInternalColNames[o], 0, input_buffer, input_index, i);
                            if (version >= 10 && encrypt == 1) {
                                input_buffer[input_index + i] = 0;
                                for(j = input_index; j < input_index + i + 1 ; j++) {
                                    input_buffer[j] = EFRPCUtility.encryptByte(input_buffer[j], server_handle);
                                }
                                input_index += i + 1;
                            } else {
                                input_index += i;

                            input_buffer[input_index++] = 0;
                            }
                        }
                    }
                }
                if (langCode == null) {
                    input_buffer[input_index++] = 0;
                } else {
                    input_buffer[input_index++] = 0x10;
                    i = EFRPCUtility.bytestrlen(langCode);


                    System.arraycopy(langCode, 0, input_buffer, input_index, i);
                    if (version >= 10 && encrypt == 1) {
                        input_buffer[input_index + i] = 0;
                        for(j = input_index; j < input_index + i + 1 ; j++) {
                            input_buffer[j] = EFRPCUtility.encryptByte(input_buffer[j], server_handle);
                        }
                        input_index += i + 1;
                    } else {
                        input_index += i;

                    input_buffer[input_index++] = 0;
                    }
                }



                if (input_index != input_length) {
                    System.err.println("PCAT_getAllRows: ERROR: input_index " + input_index + " != input_length " + input_length);
                  }
                    int[] status_out = new int[1];
                    status_out[0] = 0;
                int aborting = 0;

                if (aborting != 0) {
                    status_out[0] = -89;
                    output_buffer = null;
                }

                if (server_handle.m_socket == null) {
                    status_out[0] = -88;
                    output_buffer = null;
                }

                if (status_out[0] == 0) {
                    if (trpc_blocking_PCAT_getAllRows_fingerprint == 1) {
                        output_buffer = server_handle.m_socket.trpc_call("PCAT_getAllRows", input_buffer, status_out, version, (1), (6), server_handle.timeout, aborting, eid, "match", ticket);
                    }
                    else {
                        output_buffer = server_handle.m_socket.trpc_call("PCAT_getAllRows", input_buffer, status_out, version, (1), (6), server_handle.timeout, aborting, eid, "e8c6720a0b7a6731f944a2b560882c0b", ticket);
                    }
                }

                if (output_buffer != null) {
                    output_length = output_buffer.length;
                } else {
                    if (status_out[0] >= 0) {
                        status_out[0] = -1030;
                    }
                }

                if (status_out[0] < 0) {
                    output_length = status_out[0];
                    int code = status_out[0];
                    if (code == -2) {
                        result = -2;
                    } else if (code == -4) {
                        result = -99;
                    } else if (code == -90) {
                        result = -102;
                    } else if (code == -1027) {
                        result = -103;
                    } else if (code == -1030) {
                        result = -10;
                    } else if (code == -1035) {
                        result = -60;
                    } else if (code == -89) {
                        result = -41;
                    } else if (code == -88) {
                        result = -12;
                    } else if (code == -87) {
                        result = -24;
                    } else {
                        result = -100;
                    }
                }
                if (output_length < 0) {
                } else {

        			result = EFRPCUtility.bufferToint32(output_buffer, output_index, version, server_handle, encrypt);
	        		output_index += 4;

                if (numMIDs != null) {
                    if (output_buffer[output_index++] == 0) {
                        numMIDs = null;
                    } else {
                        numMIDs[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, version, server_handle, encrypt);
                        output_index += 4;
                    }
                } else {
                    if (output_buffer[output_index++] != 0) {
                    output_index += 4;
                    }
                }
                if (numMIDs != null && numMIDs[0] > output_length - output_index) {
                    System.err.println("PCAT_getAllRows: ERROR: numMIDs " + numMIDs[0] + " exceeds remaining output " + (output_length - output_index));
                    return -3;
                }
                if (displayRows != null) {
                    if (output_buffer[output_index++] == 0) {
                        displayRows[0] = null;
                    } else {
                if (numMIDs[0] <= 0) {
                    displayRows[0] = null;
                } else {
                    displayRows[0] = new PC_DisplayRow[numMIDs[0]];
                }
                for(j = 0; j < numMIDs[0] ; j++) {
                    displayRows[0][j] = new PC_DisplayRow();
                }
                for(j = 0; j < numMIDs[0] ; j++) {
                    output_index = displayRows[0][j].trpc_CLIENT_decode_struct_PC_DisplayRow_from_output(displayRows[0][j], zero_terminator, version,
                                                         output_buffer, output_index, 0, 6, server_handle, encrypt);
                }
                    }
                } else {
                    if (output_buffer[output_index++] != 0) {
                for(j = 0; j < numMIDs[0] ; j++) {
                    output_index = displayRows[0][j].trpc_CLIENT_decode_struct_PC_DisplayRow_from_output(displayRows[0][j], zero_terminator, version,
                                                         output_buffer, output_index, 1, 6, server_handle, encrypt);
                }

                    }
                }
                if (vecNames != null) {
                    if (output_buffer[output_index++] == 0) {
                        vecNames[0] = null;
                    } else {
                if (numMIDs[0] <= 0) {
                    vecNames[0] = null;
                } else {
                    vecNames[0] = new byte[numMIDs[0]][];
                }
                for(j = 0; j < numMIDs[0] ; j++) {
                }
                for(j = 0; j < numMIDs[0] ; j++) {
                    if (version >= 2) {
                        b_present = output_buffer[output_index];
                        output_index++;
                    } else {
                        b_present = 16;
                    }
                    if (b_present == 0) {
                        vecNames[0][j] = null;
                    } else {
                    int[] str_length = new int[1];
                    vecNames[0][j] = EFRPCUtility.bufferToString(output_buffer, output_index, zero_terminator, version, server_handle, str_length, encrypt);
                    output_index += str_length[0];
                     }
                }
                    }
                } else {
                    if (output_buffer[output_index++] != 0) {
                for(j = 0; j < numMIDs[0] ; j++) {
                    if (version >= 2) {
                        b_present = output_buffer[output_index];
                        output_index++;
                    } else {
                        b_present = 16;
                    }
                    if (b_present != 0) {
                    int[] str_length = new int[1];
                    output_index += str_length[0];
                     }
                }
                    }
                }
                if (vecMIDs != null) {
                    if (output_buffer[output_index++] == 0) {
                        vecMIDs[0] = null;
                    } else {
                if (numMIDs[0] <= 0) {
                    vecMIDs[0] = null;
                } else {
                    vecMIDs[0] = new int[numMIDs[0]];
                }
                for(j = 0; j < numMIDs[0] ; j++) {
                }
                for(j = 0; j < numMIDs[0] ; j++) {

                    vecMIDs[0][j] = EFRPCUtility.bufferToint32(output_buffer, output_index, version, server_handle, encrypt);
                    output_index += 4;
                }
                    }
                } else {
                    if (output_buffer[output_index++] != 0) {
                for(j = 0; j < numMIDs[0] ; j++) {

                    output_index += 4;
                }
                    }
                }

                    boolean immediate_abort = false;

                    abort:
                    {
                        if (output_index == output_length) {
                            immediate_abort = true;
                        } else {
                            immediate_abort = false;
                        }


                        if (immediate_abort == true) {
                            break abort;
                        }
                        System.err.println("PCAT_getAllRows: ERROR: output_index " + output_index + " != output_length " + output_length);
                        result = -3;
                    }
                }

            }

            return result;
        }

    public class trpc_nonblocking_PCAT_getAllRows extends Thread {
        int trpc_use_backwards;
        HarmonyServerHandle server_handle;
        byte[] langCode;
        int langCode_is_null;
        byte[][] vecInternalColNames;
        int vecInternalColNames_is_null;
        int numColumns;
        int[][] vecMIDs;
        int vecMIDs_is_null;
        byte[][][] vecNames;
        int vecNames_is_null;
        PC_DisplayRow[][] displayRows;
        int displayRows_is_null;
        int[] numMIDs;
        int numMIDs_is_null;
        HarmonyNBTicket nbticket;

        public trpc_nonblocking_PCAT_getAllRows (HarmonyServerHandle server_handle_,
                                                   byte[] langCode_,
                                                   byte[][] vecInternalColNames_,
                                                   int numColumns_,
                                                   int[][] vecMIDs_,
                                                   byte[][][] vecNames_,
                                                   PC_DisplayRow[][] displayRows_,
                                                   int[] numMIDs_,
                                                   HarmonyNBTicket nbticket_,
                                                   int trpc_use_backwards_) {
            super("trpc_nonblocking_PCAT_getAllRows_thread");

            langCode_is_null = 0;
            vecInternalColNames_is_null = 0;
            vecMIDs_is_null = 0;
            vecNames_is_null = 0;
            displayRows_is_null = 0;
            numMIDs_is_null = 0;

            server_handle = server_handle_;
            langCode = langCode_;
            vecInternalColNames = vecInternalColNames_;
            numColumns = numColumns_;
            vecMIDs = vecMIDs_;
            vecNames = vecNames_;
            displayRows = displayRows_;
            numMIDs = numMIDs_;
            nbticket = nbticket_;
            trpc_use_backwards = trpc_use_backwards_;
        }

        public void free () {

            server_handle = null;

            langCode = null;

            vecInternalColNames = null;

            vecNames = null;

            displayRows = null;

            nbticket = null;

        }

        public void run() {
            int code = 0;

            if (trpc_use_backwards == 0) {
                code = trpc_blocking_PCAT_getAllRows (server_handle,
                                                                  langCode,
                                                                  vecInternalColNames,
                                                                  numColumns,
                                                                  vecMIDs,
                                                                  vecNames,
                                                                  displayRows,
                                                                  numMIDs,
                                                                  nbticket);
            }
            else {
                code = new BridgePCAT().getAllRows(server_handle,
                                                                langCode,
                                                                vecInternalColNames,
                                                                numColumns,
                                                                vecMIDs,
                                                                vecNames,
                                                                displayRows,
                                                                numMIDs,
                                                                nbticket);
            }


            if (nbticket != null) {
                nbticket.finished(code);
            }
            free();
        }

    }

        public int getAllRows(HarmonyServerHandle server_handle,
                                byte[] langCode,
                                byte[][] vecInternalColNames,
                                int numColumns,
                                int[][] vecMIDs,
                                byte[][][] vecNames,
                                PC_DisplayRow[][] displayRows,
                                int[] numMIDs,
                                HarmonyNBTicket ticket)
        {
            boolean done = false;

            int result = 0;
            int use_backwards = 0;
            int code = 0;
            int sync = 0;
            int ncode = 0;

            if (server_handle != null) {
                if (server_handle.backwards) {
                    use_backwards = 1;
                }
            }

            if (!done) {

                    if (ticket == null) {

                        if (use_backwards != 0) {
                            code = new BridgePCAT().getAllRows(server_handle,
                                                                           langCode,
                                                                           vecInternalColNames,
                                                                           numColumns,
                                                                           vecMIDs,
                                                                           vecNames,
                                                                           displayRows,
                                                                           numMIDs,
                                                                           ticket);
                        }
                        else {
                            HarmonyNBTicket dticket = new HarmonyNBTicket();
                            trpc_nonblocking_PCAT_getAllRows call = new trpc_nonblocking_PCAT_getAllRows(server_handle,
                                                                                                             langCode,
                                                                                                             vecInternalColNames,
                                                                                                             numColumns,
                                                                                                             vecMIDs,
                                                                                                             vecNames,
                                                                                                             displayRows,
                                                                                                             numMIDs,
                                                                                                             dticket,
                                                                                                             use_backwards);
                            call.start();
                            dticket.block();
                            dticket.cancel();

                            double[] progress = null;
                            int[] queuetime = null;
                            int[] runtime = null;

                            progress = new double[1];
                            queuetime = new int[1];
                            runtime = new int[1];

                            dticket.check_progress(progress, queuetime, runtime);
                            code = runtime[0];
                        }

                    }
                    else {
                        code = 0;
                        ticket.server_handle = server_handle;
                        trpc_nonblocking_PCAT_getAllRows task = new trpc_nonblocking_PCAT_getAllRows(server_handle,
                                                                                                         langCode,
                                                                                                         vecInternalColNames,
                                                                                                         numColumns,
                                                                                                         vecMIDs,
                                                                                                         vecNames,
                                                                                                         displayRows,
                                                                                                         numMIDs,
                                                                                                         ticket,
                                                                                                         use_backwards);
                        server_handle.addFunction(task);

                    }
                    result = code;

            }

            return result;
        }
  private int trpc_blocking_PCAT_getAllRowsEx_fingerprint = -1;

  public int trpc_blocking_PCAT_getAllRowsEx(com.brirolor.harmony_core.HarmonyServerHandle server_handle, byte[] langCode, byte[][] vecInternalColNames, int numColumns, int[][] vecMIDs, byte[][][] vecNames, byte[][][] vecPPDPageSizes, PC_DisplayRow[][] displayRows, int[] numMIDs, com.brirolor.harmony_core.HarmonyNBTicket nbticket) {
    byte[] input = null;
    int input_length = 0;
    int input_index = 0;
    byte[] output = null;
    int output_length = 0;
    int output_index = 0;
    int retval = 0;
    int[] errorval;
    int i;
    int j;

    String function_against_match = "f7983cb543504ffe5e4ab5a66d6035dc";
    String function_against_nomatch = "f497bcb1fa61abed989fa327ed948e69";

    boolean trpc_vector_exists = false;
    int trpc_cancelled = 0;

    HarmonyServerHandle handle=server_handle;

    /* look up the function fingerprint once; -2 asks for a new lookup on the next call */
    if (trpc_blocking_PCAT_getAllRowsEx_fingerprint == -1 && handle != null)
      trpc_blocking_PCAT_getAllRowsEx_fingerprint = handle.trpc_client_fingerprint_lookup(function_against_match, function_against_nomatch);


    if (trpc_blocking_PCAT_getAllRowsEx_fingerprint == 0)
      {
        return(-99);
      }
    else if (trpc_blocking_PCAT_getAllRowsEx_fingerprint == -2)
      trpc_blocking_PCAT_getAllRowsEx_fingerprint = -1;

    if (handle == null)
      {return(-12);}

    synchronized(handle.fish_state_mutex) {

    long trpc_fishCounter = EFRPCUtility.getFishCounter(handle);    int trpc_version=handle.trpc_version;
    int trpc_encrypt_type=handle.encrypt;
    boolean zero_terminator = handle.zero_terminator;

    /* now let's figure out how big the buffer should be */
    input_length = 0;
    input_length += 0; /* error bit from server */
    input_length += 1; /* pointer to langCode */
    if (langCode != null) {
      input_length += 0 ; /* pointer prefix, if necessary on foreign-(array) */
      input_length += (EFRPCUtility.bytestrlen(langCode)+1);
    }
    input_length += 1; /* pointer to colInternalName */
    if (vecInternalColNames != null) {
      input_length += 0 ; /* check prefix */
      for (i=0;i<numColumns;i++) {
        input_length += 0 ; /* pointer prefix, if necessary on foreign-(array) */
        input_length += 0 ; /* check prefix */
        if (trpc_version >= 2)
          input_length++; /* present/null-byte */
        if (vecInternalColNames[i] == null) {
          input_length += 0 ;
        }
        else {
          input_length += EFRPCUtility.bytestrlen(vecInternalColNames[i])+1;
        }
      }
    }
    input_length += 4; /* # of elements in array colInternalName*/
    input_length += 1; /* pointer to displayRows */
    input_length += 1; /* pointer to PPDPageSize */
    input_length += 1; /* pointer to vecNames */
    input_length += 1; /* pointer to vecMIDs */
    input_length += 1; /* pointer to numMIDs */
    input_length += 0; /* postfix check bytes */

    if (input_length > 0)
      input = new byte[input_length];
    else
      input = null;

    /* now let's encode the input buffer */

    /* is the numMIDs pointer null? */
    if (numMIDs == null) {
      input[input_index++] = 0;
    }
    else {
      input[input_index++] = (byte)0x10;  /* 0x10 means data follows */
    }

    /* is the displayRows pointer null? */
    if (displayRows == null) {
      input[input_index++] = 0;
    }
    else {
      input[input_index++] = (byte)0x10;  /* 0x10 means data follows */
    }

    /* is the PPDPageSize pointer null? */
    if (vecPPDPageSizes == null) {
      input[input_index++] = 0;
    }
    else {
      input[input_index++] = (byte)0x10;  /* 0x10 means data follows */
    }

    /* is the vecNames pointer null? */
    if (vecNames == null) {
      input[input_index++] = 0;
    }
    else {
      input[input_index++] = (byte)0x10;  /* 0x10 means data follows */
    }

    /* is the vecMIDs pointer null? */
    if (vecMIDs == null) {
      input[input_index++] = 0;
    }
    else {
      input[input_index++] = (byte)0x10;  /* 0x10 means data follows */
    }

    EFRPCUtility.int32ToBuffer(input,input_index,numColumns, trpc_version, handle, trpc_encrypt_type);
    input_index += 4;

    if (vecInternalColNames == null)
      {
        input[input_index++] = 0;
      }
    else
      {
        input[input_index++] = (byte)0x10; /* 0x10 means data follows */

        {
          int mysize;

          for(j=0;j<numColumns;j++)
            {
              if (vecInternalColNames[j] == null) {
                input[input_index++] = 0;
              }
              else {
                if(trpc_version >= 2)
                  input[input_index++]=(byte)0x10; /* byte to check presence of data block */
                mysize = EFRPCUtility.bytestrlen(vecInternalColNames[j]);
                System.arraycopy(vecInternalColNames[j],0,input,input_index,mysize);
                if (trpc_version>=10 && trpc_encrypt_type == 1)
                      {
                        input[input_index+mysize] = 0;
                        for (i=input_index;i<input_index+mysize+1;i++)
                          {
                            input[i] = EFRPCUtility.encryptByte(input[i],handle);
                          }
			    input_index+=(mysize + 1);
                      }
		  else
		    {
			    input_index+=mysize;
                            input[input_index++] = 0; 
		    }
              }
            }
        }
      }



    /* is the langCode pointer null? */
    if (langCode == null) {
      input[input_index++] = 0;
    }
    else {
      input[input_index++] = (byte)0x10;  /* 0x10 means data follows */
      {
        int mysize;
        mysize = EFRPCUtility.bytestrlen(langCode);
        System.arraycopy(langCode,0,input,input_index,mysize);
        if (trpc_version>=10 && trpc_encrypt_type == 1)
	    {
	      input[input_index+mysize] = 0;
	      for (i=input_index;i<input_index+mysize+1;i++)
	        {
	          input[i] = EFRPCUtility.encryptByte(input[i],handle);
	        }
	      input_index+=(mysize + 1);
            }
          else
      	    {
	        input_index += mysize;
	        input[input_index++] = 0;
	    }
      } 
    }

    if (input_index != input_length)
      System.err.println("PCAT_getAllRowsEx: ERROR: input_index " + input_index + " != input_length " + input_length);

    errorval = new int[1];

    errorval[0] = 0;

    if (trpc_cancelled != 0)
      {
        errorval[0] = -89;
        output = null;
      }

    if (handle.m_socket == null)
      {
        errorval[0] = -88;
        output = null;
      }

    if (errorval[0] == 0) {
      if (trpc_blocking_PCAT_getAllRowsEx_fingerprint == 1)
        output = handle.m_socket.trpc_call("PCAT_getAllRowsEx", input, errorval,
                                      trpc_version,
                                      1, // blocking
                                      6,
                                      handle.timeout,
                                      0,
                                      trpc_fishCounter,
                                      "match",
                                      nbticket);
      else
        output = handle.m_socket.trpc_call("PCAT_getAllRowsEx", input, errorval,
                                      trpc_version,
                                      1, // blocking
                                      6,
                                      handle.timeout,
                                      0,
                                      trpc_fishCounter,
                                      function_against_nomatch,
                                      nbticket);
    }

    if (output != null)
      output_length = output.length;
    else if (errorval[0] >= 0)
      errorval[0] = -1030;

    if (errorval[0] < 0) {  /* prefer local error over non-local result */
      output_length = errorval[0];
      if (output_length == -2)
        retval = -2;
      else if (output_length == -4)
        retval = -99;
      else if (output_length == -90)
        retval = -102;
      else if (output_length == -1027)
        retval = -103;
      else if (output_length == -1030)
        retval = -10;
      else if (output_length == -1035)
        retval = -60;
      else if (output_length == -89)
        retval = -41;
      else if (output_length == -88)
        retval = -12;
      else if (output_length == -87)
        retval = -24;
      else
        retval = -100;
    }

    if (output_length >= 0) {  /* no local errors or network errors */
      retval = EFRPCUtility.bufferToint32(output,output_index,trpc_version, handle, trpc_encrypt_type);
      output_index+=4;

      if (numMIDs != null) {
        if (output[output_index++] == 0)
          numMIDs = null;
        else {
          numMIDs[0] = EFRPCUtility.bufferToint32(output,output_index,trpc_version, handle, trpc_encrypt_type);
          output_index+=4;
          if (numMIDs[0] > output_length - output_index) {
            System.err.println("PCAT_getAllRowsEx: ERROR: numMIDs " + numMIDs[0] + " exceeds output_length " + output_length);
            numMIDs[0] = 0;
            return(-3);
          }
        }
      } else {
        if (output[output_index++] != 0)
          output_index+=4;
      }


      if (displayRows != null) {
        if (output[output_index++] == 0)
          displayRows[0] = null;
        else 
          {
            if (numMIDs[0] <= 0)
              displayRows[0] = null;
            else
              displayRows[0] = new PC_DisplayRow[numMIDs[0]];
            for (i=0;i<numMIDs[0];i++) {
              displayRows[0][i] = new PC_DisplayRow();
            }

            for (i=0;i<numMIDs[0];i++)
              {
                output_index = displayRows[0][i].trpc_CLIENT_decode_struct_PC_DisplayRow_from_output(displayRows[0][i], zero_terminator, trpc_version, output, output_index, 0, 6, handle, trpc_encrypt_type);
            }
          }
      } else {
        if (output[output_index++] != 0)
          {
            for (i=0;i<numMIDs[0];i++) {
              output_index = displayRows[0][i].trpc_CLIENT_decode_struct_PC_DisplayRow_from_output(displayRows[0][i], zero_terminator, trpc_version, output, output_index, 1, 6, handle, trpc_encrypt_type);
            }
          }
      }


      if (vecPPDPageSizes != null) {
        if (output[output_index++] == 0)
          vecPPDPageSizes[0] = null;
        else 
          {
            if (numMIDs[0] <= 0)
              vecPPDPageSizes[0] = null;
            else
              vecPPDPageSizes[0] = new byte[numMIDs[0]][];
            for (i=0;i<numMIDs[0];i++) {
            }

            for (i=0;i<numMIDs[0];i++)
              {
                if(trpc_version>=2)
                  trpc_vector_exists = (output[output_index++] != 0);
                if ((trpc_version<2) || (trpc_vector_exists))   {
                  int output_length_returned[] = new int[1];
                  vecPPDPageSizes[0][i] = EFRPCUtility.bufferToString(output,output_index, zero_terminator, trpc_version, handle, output_length_returned, trpc_encrypt_type);
                  output_index += output_length_returned[0];
                } else {
                  vecPPDPageSizes[0][i] = null;
                }
            }
          }
      } else {
        if (output[output_index++] != 0)
          {
            for (i=0;i<numMIDs[0];i++) {
              if(trpc_version>=2)
                trpc_vector_exists = (output[output_index++] != 0);
              if((trpc_version<2) || (trpc_vector_exists)) {
                int output_length_returned[] = new int[1];
                output_index += output_length_returned[0];
              }
            }
          }
      }


      if (vecNames != null) {
        if (output[output_index++] == 0)
          vecNames[0] = null;
        else 
          {
            if (numMIDs[0] <= 0)
              vecNames[0] = null;
            else
              vecNames[0] = new byte[numMIDs[0]][];
            for (i=0;i<numMIDs[0];i++) {
            }

            for (i=0;i<numMIDs[0];i++)
              {
                if(trpc_version>=2)
                  trpc_vector_exists = (output[output_index++] != 0);
                if ((trpc_version<2) || (trpc_vector_exists))   {
                  int output_length_returned[] = new int[1];
                  vecNames[0][i] = EFRPCUtility.bufferToString(output,output_index, zero_terminator, trpc_version, handle, output_length_returned, trpc_encrypt_type);
                  output_index += output_length_returned[0];
                } else {
                  vecNames[0][i] = null;
                }
            }
          }
      } else {
        if (output[output_index++] != 0)
          {
            for (i=0;i<numMIDs[0];i++) {
              if(trpc_version>=2)
                trpc_vector_exists = (output[output_index++] != 0);
              if((trpc_version<2) || (trpc_vector_exists)) {
                int output_length_returned[] = new int[1];
                output_index += output_length_returned[0];
              }
            }
          }
      }


      if (vecMIDs != null) {
        if (output[output_index++] == 0)
          vecMIDs[0] = null;
        else 
          {
            if (numMIDs[0] <= 0)
              vecMIDs[0] = null;
            else
              vecMIDs[0] = new int[numMIDs[0]];
            for (i=0;i<numMIDs[0];i++) {
            }

            for (i=0;i<numMIDs[0];i++)
              {
                vecMIDs[0][i] = EFRPCUtility.bufferToint32(output,output_index,trpc_version, handle, trpc_encrypt_type);
                output_index+=4;
              }
          }
      } else {
        if (output[output_index++] != 0)
          {
            for (i=0;i<numMIDs[0];i++) {
              output_index+=4;
            }
          }
      }


      if (output_index != output_length)
        {
          System.err.println("PCAT_getAllRowsEx: ERROR: output_index " + output_index + " != output_length " + output_length);
          retval = -3;
        }
    }


    return(retval);
    }}

  public static class trpc_nonblocking_PCAT_getAllRowsEx extends java.lang.Thread
  {
    HarmonyServerHandle server_handle;
    byte[] langCode;
    int langCode_is_null;
    byte[][] vecInternalColNames;
    int vecInternalColNames_is_null;
    int numColumns;
    int[][] vecMIDs;
    int vecMIDs_is_null;
    byte[][][] vecNames;
    int vecNames_is_null;
    byte[][][] vecPPDPageSizes;
    int vecPPDPageSizes_is_null;
    PC_DisplayRow[][] displayRows;
    int displayRows_is_null;
    int[] numMIDs;
    int numMIDs_is_null;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;

    private final HarmonyPCAT owner;

    public trpc_nonblocking_PCAT_getAllRowsEx(HarmonyPCAT a_owner, HarmonyServerHandle server_handler, byte[] langCode, byte[][] vecInternalColNames, int numColumns, int[][] vecMIDs, byte[][][] vecNames, byte[][][] vecPPDPageSizes, PC_DisplayRow[][] displayRows, int[] numMIDs, com.brirolor.harmony_core.HarmonyNBTicket nbticket, int trpc_use_backwards_new)
    {
      super("trpc_nonblocking_PCAT_getAllRowsEx_thread");

      owner = a_owner;
      langCode_is_null=0;
      vecInternalColNames_is_null=0;
      vecMIDs_is_null=0;
      vecNames_is_null=0;
      vecPPDPageSizes_is_null=0;
      displayRows_is_null=0;
      numMIDs_is_null=0;

      this.server_handle = server_handler;
      this.langCode = langCode;
      this.vecInternalColNames = vecInternalColNames;
      this.numColumns = numColumns;
      this.vecMIDs = vecMIDs;
      this.vecNames = vecNames;
      this.vecPPDPageSizes = vecPPDPageSizes;
      this.displayRows = displayRows;
      this.numMIDs = numMIDs;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards_new;
    }

    public void free()
    {
      this.server_handle = null;  this.langCode = null;  this.vecInternalColNames = null;  this.vecNames = null;  this.vecPPDPageSizes = null;  this.displayRows = null;  this.nbticket = null;
    }

    public void run()
    {
      int internal_retval = 0;

      if (this.trpc_use_backwards == 0)
        internal_retval = owner.trpc_blocking_PCAT_getAllRowsEx(this.server_handle, this.langCode, this.vecInternalColNames, this.numColumns, this.vecMIDs, this.vecNames, this.vecPPDPageSizes, this.displayRows, this.numMIDs, this.nbticket);
      else {
        BridgePCAT bridge;

        bridge = new BridgePCAT();
        internal_retval = bridge.getAllRowsEx(this.server_handle, this.langCode, this.vecInternalColNames, this.numColumns, this.vecMIDs, this.vecNames, this.vecPPDPageSizes, this.displayRows, this.numMIDs, this.nbticket);
      }

      if (this.nbticket != null)
        this.nbticket.finished(internal_retval);

      this.free();
    }
  }

public int getAllRowsEx (HarmonyServerHandle server_handle, byte[] langCode, 
	byte[][] vecInternalColNames, int numColumns, int[][] vecMIDs, 
	byte[][][] vecNames, byte[][][] vecPPDPageSizes, 
	PC_DisplayRow[][] displayRows, int[] numMIDs, 
	HarmonyNBTicket nbticket) {
 	int retval = 0;
	int trpc_use_backwards = 0;
	int finished = 0;
	if (server_handle != null && server_handle.backwards)
	  trpc_use_backwards = 1;
	if (finished == 0)
	{
	if (nbticket == null)
	{
	   if (trpc_use_backwards != 0)
	   {
		BridgePCAT bridge;
		bridge = new BridgePCAT();
                retval = bridge.getAllRowsEx(server_handle, langCode, vecInternalColNames, numColumns, vecMIDs, vecNames, vecPPDPageSizes, displayRows, numMIDs, nbticket);
                return(retval);
	   }
	   else 
	   {
	      HarmonyNBTicket fake_ticket;
              double fraction_completed[];
              int fake_finished[];
              int fake_retval[];
              byte fake_msg[];
	      fake_ticket = new HarmonyNBTicket();
	     (new trpc_nonblocking_PCAT_getAllRowsEx(this, server_handle, langCode, vecInternalColNames, numColumns, vecMIDs, vecNames, vecPPDPageSizes, displayRows, numMIDs, fake_ticket, trpc_use_backwards)).start();
	      fake_ticket.block();
              fake_ticket.cancel();
              fake_msg = null;
              fraction_completed = new double[1];
              fake_finished = new int[1];
              fake_retval = new int[1];
              fake_ticket.check_progress(fraction_completed,fake_finished,fake_retval);
              fake_msg = null;
              retval = fake_retval[0];

	      return(retval);
	   }
	}
	else
	{
	nbticket.server_handle = server_handle;
	server_handle.addFunction(new trpc_nonblocking_PCAT_getAllRowsEx(this, server_handle, langCode, vecInternalColNames, numColumns, vecMIDs, vecNames, vecPPDPageSizes, displayRows, numMIDs, nbticket,trpc_use_backwards));

	   return(0);
	}
        }
        return(0);
}

        /**
         * Per-instance cache of the fingerprint lookup. -1 means not looked up yet. 0 makes every
         * call return -99 without sending. 1 sends "match" in place of the hash. -2 is reset to -1
         * so that the next call looks it up again. Any other value sends fingerprint_hash.
         */
        private int trpc_blocking_PCAT_getInternalValueForMID_fingerprint = -1;

        public int trpc_blocking_PCAT_getInternalValueForMID(HarmonyServerHandle server_handle,int MID,byte[] columnName,byte[][] internalVal,HarmonyNBTicket nbticket) {
        // trpc_blocking_* - used for -> public int getInternalValueForMID(HarmonyServerHandle server_handle,int MID,byte[] columnName,byte[][] internalVal,HarmonyNBTicket nbticket)
        // method variables
        int input_index = 0;
        int output_index = 0;
        int input_length = 0;
        int output_length = 0;
        byte[] input_buffer = null;
        byte[] output_buffer = null;
        int retval = 0;

        boolean skip_call = false; // when set, the call fails with a forced fault
        HarmonyServerHandle handle = server_handle;
        String fingerprint_value = "f77d0f7a6ebd2681d526b64b3b59307b";
        String fingerprint_hash = "04dded0b42e5ffd5b8c756f710e37b6f";
        // The lookup runs before the null-handle check, so a null handle leaves the cache at -1
        // and the call returns -12.
        if (trpc_blocking_PCAT_getInternalValueForMID_fingerprint == -1 && handle != null) {
            trpc_blocking_PCAT_getInternalValueForMID_fingerprint = handle.trpc_client_fingerprint_lookup(fingerprint_value, fingerprint_hash);
        }
        // Once 0 is cached, this instance keeps returning -99, the same code a canceled call gets,
        // and never reaches the server.
        if (trpc_blocking_PCAT_getInternalValueForMID_fingerprint == 0) {
            return -99;
        }
        // This call still goes on after the reset. Because the value is not 1, it sends
        // fingerprint_hash.
        if (trpc_blocking_PCAT_getInternalValueForMID_fingerprint == -2) {
            // fingerprint file not found; set fingerprint to unknown condition (-1) for fishing to happen automatically in trpc_client_call
            trpc_blocking_PCAT_getInternalValueForMID_fingerprint = -1;
        }

        if (server_handle == null) {
            return -12; // TRPC_NULL_HANDLE
        }

        // Everything from reading the fish counter to decoding the reply holds the handle's
        // fish_state_mutex, so calls on one handle run one at a time. The early returns inside the
        // block release the lock as they leave.
        synchronized (server_handle.fish_state_mutex) {

        long fish_value = EFRPCUtility.getFishCounter(server_handle);
        int trpc_version = server_handle.trpc_version;
        int encrypt = server_handle.encrypt;
        boolean zero_terminator = server_handle.zero_terminator;

        // set input_length based on data types of input parameters
        input_length += 0;
        // TRPC_InternalVal_TO_TYPE(input_length, Int)
        input_length += 4;
        // Input size is a 4-byte MID, one flag byte each for columnName and internalVal, plus the
        // string and its terminator. For "abc" that is 4 + 1 + 1 + 3 + 1 = 10 bytes, or 6 when
        // columnName is null.
        input_length += 1;  // columnName is a tag
        // TRPC_InternalVal_TO_TYPE(input_length, String)
        if ( columnName != null ) {
            int temp_buffer_len = EFRPCUtility.bytestrlen(columnName);
            temp_buffer_len ++;  // set to the length of the string + 1 for the terminating null
            input_length += 0;
            input_length += temp_buffer_len;
            temp_buffer_len = 0;
        }

        input_length += 1;  // internalVal is a tag
        input_length += 0;

        // allocate input buffer
        if (input_length > 0) {
           // input_length is at least 6 here, so the buffer always exists before the writes below.
           input_buffer = new byte[input_length];
        }

        // put parameters into input buffer
        // TRPC_InternalVal_TO_TYPE(internalVal, ReplyReference)
        {
        	// Parameters are written as internalVal flag, columnName, then MID. This order differs
        	// from the order the sizes were summed, and only the total must agree. A flag of 0
        	// means null and 16 means present.
        	if ( internalVal == null ) {
        		input_buffer[input_index++] = (byte) 0;
        	} else {
            		input_buffer[input_index++] = (byte) 16;
        	}
        }
        // TRPC_InternalVal_TO_TYPE(columnName, String)
        {
           if ( columnName == null )
           {
        	   input_buffer[input_index++] = (byte) 0;
           }
           else
           {
        	   input_buffer[input_index++] = (byte) 16;
		   // bytestrlen stops before the terminator, so the copy leaves it out. Both branches
		   // below then add one terminator byte and advance input_index by length + 1.
		   int temp_buffer2_len = EFRPCUtility.bytestrlen(columnName);
		   System.arraycopy(columnName, 0, input_buffer, input_index, temp_buffer2_len);
                
		   // Encrypt the string in place if the server is version 10 or greater and it is data scrambling
		   if (trpc_version >= 10 && encrypt == 1)
		   {
			   // Add null termination
			   input_buffer[input_index + temp_buffer2_len] = 0;
                
			   // When scrambling, the terminator is scrambled too, so the loop covers length + 1
			   // bytes. For "abc" that is four bytes starting at input_index.
			   for (int encrypt_index = input_index; encrypt_index < input_index + temp_buffer2_len + 1; encrypt_index++)
			   {
				   input_buffer[encrypt_index] = EFRPCUtility.encryptByte(input_buffer[encrypt_index], server_handle);
			   }
                
			   input_index += temp_buffer2_len + 1;
		   }
		   else
		   {
			   input_index += temp_buffer2_len;
			   // Place terminator in buffer
			   input_buffer[input_index++] = 0;
		   }
           }
        }
        // TRPC_InternalVal_TO_TYPE(MID, Int)
        EFRPCUtility.int32ToBuffer(input_buffer, input_index, MID, trpc_version, server_handle, encrypt);
        input_index += 4;

        // A size mismatch is only logged, and the request is still sent.
        if (input_index != input_length) {
            System.err.println("PCAT_getInternalValueForMID: ERROR: input_index " + input_index
                               + " != input_length " + input_length);
        }

	// Contains the error number for the connection.
	int[] connection_error = new int[1];

        // send the command to the server
	connection_error[0] = 0;
	output_buffer = null;
        if (skip_call) {
            connection_error[0] = -89;
            output_buffer = null;
        } else {
            if (server_handle.m_socket == null) {
                connection_error[0] = -88;
                output_buffer = null;
            } else {
		if (connection_error[0] == 0) {
                                if ((trpc_blocking_PCAT_getInternalValueForMID_fingerprint) == 1) {
                                    output_buffer = server_handle.m_socket.trpc_call("PCAT_getInternalValueForMID", input_buffer,connection_error, trpc_version, 1, 6, server_handle.timeout, 0, fish_value,
                                                                     "match", nbticket);
                                }
                                else {
                                    output_buffer = server_handle.m_socket.trpc_call("PCAT_getInternalValueForMID", input_buffer,connection_error, trpc_version, 1, 6, server_handle.timeout, 0, fish_value,
                                                                     fingerprint_hash, nbticket);
                                }
                            
		}
            }
        }
        // A call that returns no buffer but reports no error is counted as -1030, which maps to
        // -10 below.
        if (output_buffer != null) {
            output_length = output_buffer.length;
        } else if (connection_error[0] >= 0) {
            connection_error[0] = -1030;
        }

        // process the results
	if (connection_error[0] < 0) {
            // An error occurred in the trpc_call()
            output_length = connection_error[0];
            // Transport codes are turned into API status codes. Setting output_length negative
            // makes the reply decoding below skip. Unknown codes become -100.
            if (output_length == -2) { 
                retval = -2; // TRPC_NOMEM_ERROR
            }
            else if (output_length == -4) { 
                retval = -99; // TRPC_CANCELED_ERROR
            }
            else if (output_length == -90) { 
                retval = -102; // TRPC_TICKET_FINISHED_ERROR
            }
            else if (output_length == -1027) { 
                retval = -103; // TRPC_ENCRYPTION_ERROR
            }
            else if (output_length == -1030) { 
                retval = -10; // TRPC_PROTOCOL_ERROR;
            }
            else if (output_length == -1035) { 
                retval = -60; // TRPC_FRAME_TOO_LARGE_ERROR;
            }
            else if (output_length == -89) {
                retval = -41; // TRPC_FORCED_FAULT;
            }
            else if (output_length == -88) {
                retval = -12; // TRPC_NULL_HANDLE;
            }
            else if (output_length == -87) {
                retval = -24; // TRPC_CONNECTION_DOWN_ERROR;
            }
            else {
                retval = -100; // TRPC_UNKNOWN unexpected ERROR
            }
        }

        // process the output buffer only if there was no client connection errorCode
        if (output_length >= 0) {
            // Get the return value from the output buffer
            retval = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
            // The reply starts with a 4-byte status, then one flag byte for each reference
            // parameter.
            output_index += 4;

            // Get the output parameters from the output buffer
            // TRPC_OutputVal_FROM_TYPE(internalVal, ReplyReference)
            if (internalVal != null) {
                {
                    // A 0 flag means the server sent no value, so the caller's slot is set to
                    // null.
                    if (output_buffer[output_index++] == 0) {
                      internalVal[0] = null;
                    } else { // allocate buffer for reference parameter
			int[] dummy = new int[1];
                        // bufferToString reports the number of bytes it used through dummy[0].
                        // That count moves output_index on to the next field.
                        internalVal[0] = EFRPCUtility.bufferToString(output_buffer, output_index, zero_terminator, trpc_version, server_handle, dummy, encrypt);
                        output_index += dummy[0];
                    }
                }
            } else { // "empty" the buffer
		if (output_buffer[output_index++] != 0) {
		int[] dummy = new int[1];
				output_index += dummy[0];
		}
            }

            // Check the length of the buffer
            if(output_index != output_length) {
                // The wrong amount of buffer was read!
                System.err.println("PCAT_getInternalValueForMID: ERROR: output_index " + output_index +
                                   " != output_length " + output_length);
                // A mismatch overrides the server's status with -3, but any outputs already stored
                // stay in the caller's arrays.
                retval = -3;   // TRPC_ARGUMENT_MISMATCH_ERROR;
            }

        }

        return retval;


} // end synchronized (server_handle.fish_state_mutex)
}

    /** A wrapper that allows the getInternalValueForMID() method to be called asynchronously
    *
    */
    public static class trpc_nonblocking_PCAT_getInternalValueForMID extends Thread {
        HarmonyServerHandle server_handle;
        int MID;
        byte[] columnName;
        int columnName_is_null;
        byte[][] internalVal;
        int internalVal_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
	private final HarmonyPCAT owner;


        /**
         * Constructor for objects of class trpc_nonblocking_PCAT_getInternalValueForMID
         */
        public trpc_nonblocking_PCAT_getInternalValueForMID(HarmonyPCAT pcat, HarmonyServerHandle server_handle,int MID,byte[] columnName,byte[][] internalVal,HarmonyNBTicket nbticket,int trpc_use_backwards)
        {
            // initialise instance variables
	    super("trpc_nonblocking_PCAT_getInternalValueForMID_thread");
	    // run() calls this owner's blocking method, so the owner's fingerprint cache is used.
	    this.owner = pcat;
            columnName_is_null = 0;
            internalVal_is_null = 0;
            this.server_handle = server_handle;
            this.MID = MID;
            this.columnName = columnName;
            this.internalVal = internalVal;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free() {
            server_handle = null;
            columnName = null;
            internalVal = null;
            nbticket = null;
        }
        /**
         * what gets run when the thread is started
         */
        public void run()
        {
            int ret = 0;

            // Any nonzero value sends the call through BridgePCAT rather than the TRPC path.
            if (trpc_use_backwards == 0) {
                // do the blocking call on this thread
                ret = owner.trpc_blocking_PCAT_getInternalValueForMID(server_handle,MID,columnName,internalVal,nbticket);
            } else {
                ret = new com.brirolor.harmony_bridge.BridgePCAT().getInternalValueForMID(server_handle,MID,columnName,internalVal,nbticket);
            }

            // update nbticket with final info
            if (nbticket != null)
            {
                // Outputs are already in the caller's arrays when finished() is called, so a
                // waiter woken by the ticket sees them.
                nbticket.finished(ret);
            }

            // Drops the references to the caller's data once the result has been posted to the
            // ticket.
            this.free();
        }
    }

    /** Get the internal value for a given MID.
     All string parameters should be null terminated
     *
     * @param server_handle IN: server to work on
     * @param MID IN: identifier of the desired information
     * @param columnName IN: name of the column
     * @param internalVal OUT: internal value for the entity represented by the MID
     * @param nbticket ticket for a non-blocking call, or null to block
     * @return  status code
     *
     */
    public int getInternalValueForMID(HarmonyServerHandle server_handle,int MID,byte[] columnName,byte[][] internalVal,HarmonyNBTicket nbticket)  {
        int ret = 0;
        int use_trpc_backwards = 0;
        // block is always 0, so the branch below is always taken.
        int block = 0;

        // check for the use_backwards flag
        if (server_handle != null)
        {
            if (server_handle.backwards) {
                use_trpc_backwards = 1;
            }
        }

        // do appropriate action based on whether backwards is being used
        if (block == 0)
        {
            // With no ticket the call is synchronous. On the TRPC path a temporary ticket and
            // worker thread are used, and this thread waits for them.
            if (nbticket == null)
            {
                if (use_trpc_backwards != 0)
                {
                    // On the backwards path with no ticket, the bridge runs directly on the
                    // caller's thread.
                    ret = new BridgePCAT().getInternalValueForMID(server_handle,MID,columnName,internalVal,nbticket);
                }
                else
                {
                    // create a new working ticket
                    HarmonyNBTicket temp_ticket = new HarmonyNBTicket();
                    // start a thread running the trpc call
                    trpc_nonblocking_PCAT_getInternalValueForMID nbcall = new trpc_nonblocking_PCAT_getInternalValueForMID(this, server_handle,MID,columnName,internalVal,temp_ticket,use_trpc_backwards);
                    // The worker must be started before block(), or the wait would have nothing to
                    // finish it.
                    nbcall.start();
                    // wait on the working ticket
                    temp_ticket.block();
                    // cancel the ticket
                    temp_ticket.cancel();
                    // gather data from the ticket
                    double temp_percent[] = new double[1];
                    int temp_stage[] = new int[1];
                    int temp_result[] = new int[1];
                    // temp_result[0] receives the value the worker passed to finished().
                    temp_ticket.check_progress(temp_percent,temp_stage,temp_result);

                    temp_ticket = null;

                    // convert the result to ret
                    ret = temp_result[0];
                }
            }
            else
            {
                // set up the nbticket
                ret = 0;
                // With a caller ticket, 0 is returned at once, and the real status arrives later
                // through the ticket.
                nbticket.server_handle = server_handle;
                // create a new thread object, attach it to the ticket, set up the server
                // handle and let it go.
                trpc_nonblocking_PCAT_getInternalValueForMID
                        function = new trpc_nonblocking_PCAT_getInternalValueForMID(this, server_handle,MID,columnName,internalVal,nbticket,use_trpc_backwards);
                // The thread object is handed to the handle rather than started here.
                server_handle.addFunction(function);
                function = null;
            }
        }
        return ret;
    }

     /**
      * Same cache rules as the getInternalValueForMID fingerprint, kept apart for this call.
      */
     private int trpc_blocking_PCAT_getPPDKeys_fingerprint = -1;

        public int trpc_blocking_PCAT_getPPDKeys(HarmonyServerHandle server_handle,byte[][][] vecPPDKeys,int[] numKeys,HarmonyNBTicket nbticket) {
        // trpc_blocking_* - used for -> public int getPPDKeys(HarmonyServerHandle server_handle,byte[][][] vecPPDKeys,int[] numKeys,HarmonyNBTicket nbticket)
        // method variables
        int input_index = 0;
        int output_index = 0;
        int input_length = 0;
        int output_length = 0;
        byte[] input_buffer = null;
        byte[] output_buffer = null;
        int retval = 0;
        // in pre-version 2 of the protocol no flag byte is passed for an element, so a
        // non-null flag is assumed.
        byte bFlag = 16;

        boolean skip_call = false; // when set, the call fails with a forced fault
        HarmonyServerHandle handle = server_handle;
        String fingerprint_value = "f144b630f98143500fa41d58f025b5ef";
        String fingerprint_hash = "77520d960945c47d9d19a39bdae31523";
        if (trpc_blocking_PCAT_getPPDKeys_fingerprint == -1 && handle != null) {
            trpc_blocking_PCAT_getPPDKeys_fingerprint = handle.trpc_client_fingerprint_lookup(fingerprint_value, fingerprint_hash);
        }
        if (trpc_blocking_PCAT_getPPDKeys_fingerprint == 0) {
            return -99;
        }
        if (trpc_blocking_PCAT_getPPDKeys_fingerprint == -2) {
            // fingerprint file not found; set fingerprint to unknown condition (-1) for fishing to happen automatically in trpc_client_call
            trpc_blocking_PCAT_getPPDKeys_fingerprint = -1;
        }

        if (server_handle == null) {
            return -12; // TRPC_NULL_HANDLE
        }

        synchronized (server_handle.fish_state_mutex) {

        long fish_value = EFRPCUtility.getFishCounter(server_handle);
        int trpc_version = server_handle.trpc_version;
        int encrypt = server_handle.encrypt;
        boolean zero_terminator = server_handle.zero_terminator;

        // Input size is two flag bytes plus 4 bytes for numKeys when it is given. That is 6 bytes
        // with numKeys, else 2.
        input_length += 1;  // numKeys is a tag
        input_length += 1;  // vecPPDKeys is a tag
        if (numKeys != null) {
           // TRPC_InternalVal_TO_TYPE(numKeys, Int)
           input_length += 4;
        }
        input_length += 0;

        // allocate input buffer
        if (input_length > 0) {
           input_buffer = new byte[input_length];
        }

        // put parameters into input buffer
        // TRPC_InternalVal_TO_TYPE(numKeys, ReplyReference)
        {
        	// numKeys is sent as an input value as well as coming back as an output.
        	if ( numKeys == null ) {
        		input_buffer[input_index++] = (byte) 0;
        	} else {
            		input_buffer[input_index++] = (byte) 16;
		   // TRPC_InternalVal_TO_TYPE(numKeys, Int)
		   EFRPCUtility.int32ToBuffer(input_buffer, input_index, numKeys[0], trpc_version, server_handle, encrypt);
		   input_index += 4;
                }
        }
        // TRPC_InternalVal_TO_TYPE(vecPPDKeys, ReplyReference)
        {
        	if ( vecPPDKeys == null ) {
        		input_buffer[input_index++] = (byte) 0;
        	} else {
            		input_buffer[input_index++] = (byte) 16;
		}
        }

        if (input_index != input_length) {
            System.err.println("PCAT_getPPDKeys: ERROR: input_index " + input_index
                               + " != input_length " + input_length);
        }

	// Contains the error number for the connection.
	int[] connection_error = new int[1];

        // send the command to the server
	connection_error[0] = 0;
	output_buffer = null;
        if (skip_call) {
            connection_error[0] = -89;
            output_buffer = null;
        } else {
            if (server_handle.m_socket == null) {
                connection_error[0] = -88;
                output_buffer = null;
            } else {
		if (connection_error[0] == 0) {
                                if ((trpc_blocking_PCAT_getPPDKeys_fingerprint) == 1) {
                                    output_buffer = server_handle.m_socket.trpc_call("PCAT_getPPDKeys", input_buffer,connection_error, trpc_version, 1, 6, server_handle.timeout, 0, fish_value,
                                                                     "match", nbticket);
                                }
                                else {
                                    output_buffer = server_handle.m_socket.trpc_call("PCAT_getPPDKeys", input_buffer,connection_error, trpc_version, 1, 6, server_handle.timeout, 0, fish_value,
                                                                     fingerprint_hash, nbticket);
                                }
                            
		}
            }
        }
        if (output_buffer != null) {
            output_length = output_buffer.length;
        } else if (connection_error[0] >= 0) {
            connection_error[0] = -1030;
        }

        // process the results
	if (connection_error[0] < 0) {
            // An error occurred in the trpc_call()
            output_length = connection_error[0];
            if (output_length == -2) { 
                retval = -2; // TRPC_NOMEM_ERROR
            }
            else if (output_length == -4) { 
                retval = -99; // TRPC_CANCELED_ERROR
            }
            else if (output_length == -90) { 
                retval = -102; // TRPC_TICKET_FINISHED_ERROR
            }
            else if (output_length == -1027) { 
                retval = -103; // TRPC_ENCRYPTION_ERROR
            }
            else if (output_length == -1030) { 
                retval = -10; // TRPC_PROTOCOL_ERROR;
            }
            else if (output_length == -1035) { 
                retval = -60; // TRPC_FRAME_TOO_LARGE_ERROR;
            }
            else if (output_length == -89) {
                retval = -41; // TRPC_FORCED_FAULT;
            }
            else if (output_length == -88) {
                retval = -12; // TRPC_NULL_HANDLE;
            }
            else if (output_length == -87) {
                retval = -24; // TRPC_CONNECTION_DOWN_ERROR;
            }
            else {
                retval = -100; // TRPC_UNKNOWN unexpected ERROR
            }
        }

        // process the output buffer only if there was no client connection errorCode
        if (output_length >= 0) {
            // Get the return value from the output buffer
            retval = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
            output_index += 4;

            // Get the output parameters from the output buffer
            // TRPC_OutputVal_FROM_TYPE(numKeys, ReplyReference)
            if (numKeys != null) {
                {
                    // The returned count is written into numKeys[0], so the vecPPDKeys decoding
                    // below uses the server's count.
                    if (output_buffer[output_index++] == 0) {
                      numKeys = null;
                    } else { // allocate buffer for reference parameter
		   numKeys[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
		   output_index += 4;
                    }
                }
            } else { // "empty" the buffer
		if (output_buffer[output_index++] != 0) {
							output_index += 4;
		}
            }
            // TRPC_OutputVal_FROM_TYPE(vecPPDKeys, ReplyReference)
            if (vecPPDKeys != null) {
                {
                    // A 0 flag leaves vecPPDKeys[0] null and reads no elements.
                    if (output_buffer[output_index++] == 0) {
                      vecPPDKeys[0] = null;
                    } else { // allocate buffer for reference parameter
		   // every element takes at least one byte of the reply
		   if (numKeys[0] > output_length - output_index) {
		       vecPPDKeys[0] = null;
		       return -10; // TRPC_PROTOCOL_ERROR
		   }
		   // A count of zero or less leaves vecPPDKeys[0] null, and both loops below run zero
		   // times. For example, a count of 3 with only 2 reply bytes left returns -10 above,
		   // before anything is allocated.
		   if (numKeys[0] > 0)
		   {
		   		vecPPDKeys[0] = new byte[numKeys[0]][];
			}
			else
			{
		   		vecPPDKeys[0] = null;
			}
		   // TRPC_ArrayOutputSubval_FROM_TYPE(vecPPDKeys, 0, numKeys, String)
		   for (int nArrayIndex = 0; nArrayIndex < numKeys[0]; ++nArrayIndex) {
                      vecPPDKeys[0][nArrayIndex] = null;
		   }
		   for (int nArrayIndex = 0; nArrayIndex < numKeys[0]; ++nArrayIndex) {
		       // Running out of reply bytes mid-array returns -10 and skips the final length
		       // check. Elements read so far stay in the array.
		       if (output_index >= output_length) {
		               return -10; // TRPC_PROTOCOL_ERROR
		       }
		       // Before version 2 there is no flag byte, so bFlag stays 16 and every element is
		       // read as a string.
		       if (trpc_version >= 2) {
		               // get next char from buffer to determine if null flag is set
		               bFlag = output_buffer[output_index++];
		             }
		       if (bFlag == 0) {
		               vecPPDKeys[0][nArrayIndex] = null;
		       } else {
			int[] dummy = new int[1];
                       // The bytes used by each string come back through dummy[0] and move
                       // output_index to the next element's flag.
                       vecPPDKeys[0][nArrayIndex] = EFRPCUtility.bufferToString(output_buffer, output_index, zero_terminator, trpc_version, server_handle, dummy, encrypt);
                       output_index += dummy[0];
		      }
		   }
                    }
                }
            } else { // "empty" the buffer
		if (output_buffer[output_index++] != 0) {
								      if (numKeys[0] > output_length - output_index) {
								              return -10; // TRPC_PROTOCOL_ERROR
								      }
								      for (int nArrayIndex = 0; nArrayIndex < numKeys[0]; nArrayIndex++) {
		       if (output_index >= output_length) {
		               return -10; // TRPC_PROTOCOL_ERROR
		       }
		       if (trpc_version >= 2) {
		               // get next char from buffer to determine if null flag is set
		               bFlag = output_buffer[output_index++];
		             }
				       if (bFlag != 0) {
				       int[] dummy = new int[1];
				               output_index += dummy[0];
				       }
				      }
		}
            }

            // Check the length of the buffer
            if(output_index != output_length) {
                // The wrong amount of buffer was read!
                System.err.println("PCAT_getPPDKeys: ERROR: output_index " + output_index +
                                   " != output_length " + output_length);
                // Same as above: the server's status is replaced by -3, and outputs already stored
                // are kept.
                retval = -3;   // TRPC_ARGUMENT_MISMATCH_ERROR;
            }

        }

        return retval;


} // end synchronized (server_handle.fish_state_mutex)
}

    /** A wrapper that allows the getPPDKeys() method to be called asynchronously
    *
    */
    public static class trpc_nonblocking_PCAT_getPPDKeys extends Thread {
        HarmonyServerHandle server_handle;
        byte[][][] vecPPDKeys;
        int vecPPDKeys_is_null;
        int[] numKeys;
        int numKeys_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
	private final HarmonyPCAT owner;


        /**
         * Constructor for objects of class trpc_nonblocking_PCAT_getPPDKeys
         */
        public trpc_nonblocking_PCAT_getPPDKeys(HarmonyPCAT pcat, HarmonyServerHandle server_handle,byte[][][] vecPPDKeys,int[] numKeys,HarmonyNBTicket nbticket,int trpc_use_backwards)
        {
            // initialise instance variables
	    super("trpc_nonblocking_PCAT_getPPDKeys_thread");
	    this.owner = pcat;
            vecPPDKeys_is_null = 0;
            numKeys_is_null = 0;
            this.server_handle = server_handle;
            this.vecPPDKeys = vecPPDKeys;
            // numKeys is shared with the caller, and the worker writes the returned count into it.
            this.numKeys = numKeys;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free() {
            server_handle = null;
            vecPPDKeys = null;
            nbticket = null;
        }
        /**
         * what gets run when the thread is started
         */
        public void run()
        {
            int ret = 0;

            if (trpc_use_backwards == 0) {
                // do the blocking call on this thread
                ret = owner.trpc_blocking_PCAT_getPPDKeys(server_handle,vecPPDKeys,numKeys,nbticket);
            } else {
                // Any nonzero value sends the call through BridgePCAT rather than the TRPC path.
                ret = new com.brirolor.harmony_bridge.BridgePCAT().getPPDKeys(server_handle,vecPPDKeys,numKeys,nbticket);
            }

            // update nbticket with final info
            if (nbticket != null)
            {
                // Outputs are already in the caller's arrays when finished() is called, so a
                // waiter woken by the ticket sees them.
                nbticket.finished(ret);
            }

            this.free();
        }
    }

    /** Get the PPD keys.
     All string parameters should be null terminated
     *
     * @param server_handle IN: server to work on
     * @param vecPPDKeys OUT: array of PPD keys
     * @param numKeys IN/OUT: number of elements in the array
     * @param nbticket ticket for a non-blocking call, or null to block
     * @return  status code
     *
     */
    public int getPPDKeys(HarmonyServerHandle server_handle,byte[][][] vecPPDKeys,int[] numKeys,HarmonyNBTicket nbticket)  {
        int ret = 0;
        int use_trpc_backwards = 0;
        // block is always 0, so the branch below is always taken.
        int block = 0;

        // check for the use_backwards flag
        if (server_handle != null)
        {
            if (server_handle.backwards) {
                use_trpc_backwards = 1;
            }
        }

        // do appropriate action based on whether backwards is being used
        if (block == 0)
        {
            if (nbticket == null)
            {
                if (use_trpc_backwards != 0)
                {
                    // On the backwards path with no ticket, the bridge runs directly on the
                    // caller's thread.
                    ret = new BridgePCAT().getPPDKeys(server_handle,vecPPDKeys,numKeys,nbticket);
                }
                else
                {
                    // create a new working ticket
                    HarmonyNBTicket temp_ticket = new HarmonyNBTicket();
                    // start a thread running the trpc call
                    trpc_nonblocking_PCAT_getPPDKeys nbcall = new trpc_nonblocking_PCAT_getPPDKeys(this, server_handle,vecPPDKeys,numKeys,temp_ticket,use_trpc_backwards);
                    // The worker must be started before block(), or the wait would have nothing to
                    // finish it.
                    nbcall.start();
                    // wait on the working ticket
                    temp_ticket.block();
                    // cancel the ticket
                    temp_ticket.cancel();
                    // gather data from the ticket
                    double temp_percent[] = new double[1];
                    int temp_stage[] = new int[1];
                    int temp_result[] = new int[1];
                    temp_ticket.check_progress(temp_percent,temp_stage,temp_result);

                    temp_ticket = null;

                    // convert the result to ret
                    ret = temp_result[0];
                }
            }
            else
            {
                // set up the nbticket
                ret = 0;
                // With a caller ticket, 0 is returned at once, and the real status arrives later
                // through the ticket.
                nbticket.server_handle = server_handle;
                // create a new thread object, attach it to the ticket, set up the server
                // handle and let it go.
                trpc_nonblocking_PCAT_getPPDKeys
                        function = new trpc_nonblocking_PCAT_getPPDKeys(this, server_handle,vecPPDKeys,numKeys,nbticket,use_trpc_backwards);
                server_handle.addFunction(function);
                function = null;
            }
        }
        return ret;
    }

    public int trpc_blocking_PCAT_getPPDValues( HarmonyServerHandle server_handle, int MID, byte[][][] vecPPDValues, int[] numVals, HarmonyNBTicket nbticket ) {
        byte[] trpc_input = null;
        int trpc_input_index = 0;
        byte[] output_stream = null;
        int trpc_output_length = 0;
        int trpc_output_index = 0;
        int trpc_call_return = 0;
        int error = 0;
        HarmonyServerHandle trpc_server_handle = server_handle;

        String fingerprint = "8913879dca6b55b16dd1bdb13da86672";
        String signature = "66a62390d0752e243cb292816dbab18b";

        if ( trpc_blocking_PCAT_getPPDValues_fingerprint == -1 && server_handle != null ) {
            trpc_blocking_PCAT_getPPDValues_fingerprint = server_handle.trpc_client_fingerprint_lookup( fingerprint, signature );
        }

        if ( trpc_blocking_PCAT_getPPDValues_fingerprint == 0 ) {
            return -99;
        }

        if ( trpc_blocking_PCAT_getPPDValues_fingerprint == -2 ) {
            trpc_blocking_PCAT_getPPDValues_fingerprint = -1;
        }

        if ( server_handle == null ) {
            return -12;
        }

        synchronized ( trpc_server_handle.fish_state_mutex ) {
            long fishcounter = EFRPCUtility.getFishCounter( trpc_server_handle);
            int trpc_version = server_handle.trpc_version;
            int encrypt = server_handle.encrypt;
            boolean terminator_0 = server_handle.zero_terminator;
            int input_length = 0;

            int trpc_vars_0 = 0;
            /* int32 */ {
                trpc_vars_0 = 0;
                trpc_vars_0 = trpc_vars_0 + 4;
                input_length += trpc_vars_0;
            }

            /* flags */ {
                trpc_vars_0 = 0;
                input_length += 1;
            }

            /* flags */ {
                trpc_vars_0 = 0;
                input_length += 1;
            }

            /* cells */
            /* vecPPDvalues */ {

                /* list_size */
                if ( numVals != null ) {
                    trpc_vars_0 = 0;
                    trpc_vars_0 += 4;
                    input_length += trpc_vars_0;
                }
            }

            int list_count_adj_0 = 0;

            if ( input_length > 0 ) {
                trpc_input = new byte[input_length];
            }
            if ( numVals == null ) {
                trpc_input[trpc_input_index++] = 0x0;
            }
            else {
                trpc_input[trpc_input_index++] = 0x10;

                EFRPCUtility.int32ToBuffer( trpc_input, trpc_input_index, numVals[0], trpc_version, trpc_server_handle, encrypt );
                trpc_input_index += 4;
            }
            if ( vecPPDValues == null ) {
                trpc_input[trpc_input_index++] = 0x0;
            }
            else {
                trpc_input[trpc_input_index++] = 0x10;
            }
            EFRPCUtility.int32ToBuffer( trpc_input, trpc_input_index, MID, trpc_version, trpc_server_handle, encrypt );
            trpc_input_index += 4;
            if ( trpc_input_index != input_length ) {
                System.err.println( "PCAT_getPPDValues: ERROR: input_index " + trpc_input_index + " != input_length " + input_length );
            }

            /* in case of send error */
            int[] lvars_ptr = new int[1];
            lvars_ptr[0] = 0;
            if ( error != 0 ) {
                lvars_ptr[0] = -89;
                output_stream = null;
            }
            if ( server_handle.m_socket == null ) {
                lvars_ptr[0] = -88;
                output_stream = null;
            }

            if ( lvars_ptr[0] == 0 ) {
                if ( trpc_blocking_PCAT_getPPDValues_fingerprint == 1 ) {
                    output_stream = server_handle.m_socket.trpc_call( "PCAT_getPPDValues", trpc_input, lvars_ptr, trpc_version, 1, 6, server_handle.timeout, 0, fishcounter, "match", nbticket );
                }
                else {
                    output_stream = server_handle.m_socket.trpc_call( "PCAT_getPPDValues", trpc_input, lvars_ptr, trpc_version, 1, 6, server_handle.timeout, 0, fishcounter, "66a62390d0752e243cb292816dbab18b", nbticket );
                }
            }

            if ( output_stream != null ) {
                trpc_output_length = output_stream.length;
            }
            else {
                if ( lvars_ptr[0] >= 0 ) {
                    lvars_ptr[0] = -1030;
                }
            }

            if ( lvars_ptr[0] < 0 ) {
                /* negative values are errors */
                /* map socket errors to return codes */
                int socket_error = lvars_ptr[0];
                trpc_output_length = socket_error; // a failed call has no reply to decode

                if ( socket_error == -2 ) {
                    trpc_call_return = -2;
                }
                else if ( socket_error == -4 ) {
                    trpc_call_return = -99;
                }
                else if ( socket_error == -90 ) {
                    trpc_call_return = -102;
                }
                else if ( socket_error == -1027 ) {
                    trpc_call_return = -103;
                }
                else if ( socket_error == -1030 ) {
                    trpc_call_return = -10;
                }
                else if ( socket_error == -1035 ) {
                    trpc_call_return = -60;
                }
                else if ( socket_error == -89 ) {
                    trpc_call_return = -41;
                }
                else if ( socket_error == -88 ) {
                    trpc_call_return = -12;
                }
                else if ( socket_error == -87 ) {
                    trpc_call_return = -24;
                }
                else {
                    trpc_call_return = -100;
                }
            }

            if ( trpc_output_length >= 0 ) {

                /* int32 */

                trpc_call_return = EFRPCUtility.bufferToint32( output_stream, trpc_output_index, trpc_version, trpc_server_handle, encrypt );
                trpc_output_index += 4;

                /* int32 */

                if ( numVals != null ) {
                    if ( output_stream[trpc_output_index++] != 0 ) {
                        numVals[0] = EFRPCUtility.bufferToint32( output_stream, trpc_output_index, trpc_version, trpc_server_handle, encrypt );
                        trpc_output_index += 4;
                    }
                    else {
                        numVals = null;
                    }
                }
                else {
                    if ( output_stream[trpc_output_index++] != 0 ) {

                        trpc_output_index += 4;
                    }
                }

                /* cells */

                if ( vecPPDValues != null ) {
                    if ( output_stream[trpc_output_index++] != 0 ) {

                        if ( numVals[0] > trpc_output_length - trpc_output_index ) {
                            System.err.println( "PCAT_getPPDValues: ERROR: list size " + numVals[0] + " exceeds remaining output_length " + ( trpc_output_length - trpc_output_index ) );
                            return -3;
                        }

                        /* list_size */
                        if ( numVals[0] <= 0 ) {
                            vecPPDValues[0] = null;
                        }
                        else {
                            vecPPDValues[0] = new byte[numVals[0]][];
                        }

                        for ( int trpc_idx_var = 0; trpc_idx_var < numVals[0]; trpc_idx_var++ ) {

                        } /* end of for(trpc_idx_var ...) */
                        /* dim0 */

                        byte present_non_null;
                        for ( int trpc_idx_var = 0; trpc_idx_var < numVals[0]; trpc_idx_var++ ) {
                            if ( trpc_version >= 2 ) {
                                present_non_null = output_stream[trpc_output_index++];
                            }
                            else {
                                present_non_null = (byte) 0x10;
                            }

                            if ( present_non_null == 0 ) {
                                vecPPDValues[0][trpc_idx_var] = null;
                            }
                            else {
                                /* string */ {
                                    int[] byte_count = new int[1];
                                    vecPPDValues[0][trpc_idx_var] = EFRPCUtility.bufferToString( output_stream, trpc_output_index, terminator_0, trpc_version, trpc_server_handle, byte_count, encrypt );
                                    trpc_output_index += byte_count[0];
                                }
                            }
                        } /* end of trpc_idx_var */

                    }
                    else {
                        vecPPDValues[0] = null;
                    }
                }
                else {
                    if ( output_stream[trpc_output_index++] != 0 ) {

                        if ( numVals[0] > trpc_output_length - trpc_output_index ) {
                            System.err.println( "PCAT_getPPDValues: ERROR: list size " + numVals[0] + " exceeds remaining output_length " + ( trpc_output_length - trpc_output_index ) );
                            return -3;
                        }

                        byte present_non_null;
                        for ( int trpc_idx_var = 0; trpc_idx_var < numVals[0]; trpc_idx_var++ ) {
                            if ( trpc_version >= 2 ) {
                                present_non_null = output_stream[trpc_output_index++];
                            }
                            else {
                                present_non_null = (byte) 0x10;
                            }

                            if ( present_non_null == 0 ) {

                            }
                            else {
                                /* string */ {
                                    int[] byte_count = new int[1];
                                    byte_count[0] = 0;
                                    trpc_output_index += byte_count[0];
                                }
                            }
                        } /* end of trpc_idx_var */

                    }
                    else {
                    }
                }
                if ( trpc_output_index != trpc_output_length ) {
                    System.err.println( "PCAT_getPPDValues: ERROR: output_index " + trpc_output_index + " != output_length " + trpc_output_length );
                    trpc_call_return = -3;

                }

            } /* end if trpc_output_length >= 0 */

        }

        return trpc_call_return;
    }

    private int trpc_blocking_PCAT_getPPDValues_fingerprint = -1;

    public static class trpc_nonblocking_PCAT_getPPDValues extends Thread {

        HarmonyServerHandle server_handle;
        int MID;
        byte[][][] vecPPDValues;
        int vecPPDValues_is_null;
        int[] numVals;
        int numVals_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyPCAT owner;

        public trpc_nonblocking_PCAT_getPPDValues( HarmonyPCAT anOwner, HarmonyServerHandle parent, int arg_3_copy, byte[][][] vecPPDValues, int[] numVals, HarmonyNBTicket ticket, int use_backwards ) {
             super("trpc_nonblocking_PCAT_getPPDValues_thread");
             owner = anOwner;
             vecPPDValues_is_null = 0;
             numVals_is_null = 0;
            server_handle = parent;
            MID = arg_3_copy;
            this.vecPPDValues = vecPPDValues;
            this.numVals = numVals;
            nbticket = ticket;
            this.trpc_use_backwards = use_backwards;
        }

        public void free() {
            server_handle = null;
            vecPPDValues = null;
            nbticket = null;
        }

        public void run() {
            int new_retval = 0;
            if ( trpc_use_backwards == 0 ) {
                new_retval = owner.trpc_blocking_PCAT_getPPDValues( server_handle, MID, vecPPDValues, numVals, nbticket );
            }
            else {
                BridgePCAT tb = new BridgePCAT();
                new_retval = tb.getPPDValues( server_handle, MID, vecPPDValues, numVals, nbticket );
            }

            if ( nbticket != null ) {
                nbticket.finished( new_retval );
            }
            else {
            }
            free();
        }

    }

    public int getPPDValues( HarmonyServerHandle server_handle, int MID, byte[][][] vecPPDValues, int[] numVals, HarmonyNBTicket nbticket ) {
        int new_retval = 0;

        int use_backwards = 0;
        int done = 0;
        int trpc_use_backwards_index = 0;
        int trpc_use_backwards_donejobs = 0;

        if ( server_handle != null ) {
            if ( server_handle.backwards ) {
                use_backwards = 1;
            }
        }

        if ( done == 0 ) {
            if ( nbticket == null ) {
                if ( use_backwards != 0 ) {
                    /* call backwards directly */
                    BridgePCAT tb = new BridgePCAT();
                    new_retval = tb.getPPDValues( server_handle, MID, vecPPDValues, numVals, nbticket );
                }
                else {
                    /* make synchronous call */
                    HarmonyNBTicket newticket = new HarmonyNBTicket();
                    trpc_nonblocking_PCAT_getPPDValues t = new trpc_nonblocking_PCAT_getPPDValues( this, server_handle, MID, vecPPDValues, numVals, newticket, use_backwards );
                    t.start();
                    newticket.block();
                    newticket.cancel();
                    Object vecPPDValues_ptr = null;
                    double[] check_progress_busy_ptr = new double[1];
                    int [] check_progress_return_val_ptr = new int[1];
                    int[] check_progress_elem_size_ptr = new int[1];
                    newticket.check_progress( check_progress_busy_ptr, check_progress_return_val_ptr, check_progress_elem_size_ptr );
                    new_retval = check_progress_elem_size_ptr[0];
                }
            }
            else {
                new_retval = 0;
                nbticket.server_handle = server_handle;
                server_handle.addFunction(
                    new trpc_nonblocking_PCAT_getPPDValues( this, server_handle, MID, vecPPDValues, numVals, nbticket, use_backwards )
                );
            }
        }

        return new_retval;
    }

    public int trpc_blocking_PCAT_getVersionString( HarmonyServerHandle server_handle, byte[][] version, HarmonyNBTicket nbticket ) {
        byte[] trpc_input = null;
        int trpc_input_index = 0;
        byte[] output_stream = null;
        int trpc_output_length = 0;
        int trpc_output_index = 0;
        int trpc_call_return = 0;
        int trpc_code = 0x10;
        int error = 0;
        HarmonyServerHandle trpc_server_handle = server_handle;

        String fingerprint = "dbfc4031c589e89cccf2c8b9fc098f06";
        String signature = "f11e1630408a59dda4899250c81174e0";

        if ( trpc_blocking_PCAT_getVersionString_fingerprint == -1 && server_handle != null ) {
            trpc_blocking_PCAT_getVersionString_fingerprint = server_handle.trpc_client_fingerprint_lookup( fingerprint, signature );
        }

        if ( trpc_blocking_PCAT_getVersionString_fingerprint == 0 ) {
            return -99;
        }

        if ( trpc_blocking_PCAT_getVersionString_fingerprint == -2 ) {
            trpc_blocking_PCAT_getVersionString_fingerprint = -1;
        }

        if ( server_handle == null ) {
            return -12;
        }

        synchronized ( trpc_server_handle.fish_state_mutex ) {
            long fishcounter = EFRPCUtility.getFishCounter( trpc_server_handle);
            int trpc_version = server_handle.trpc_version;
            int encrypt = server_handle.encrypt;
            boolean terminator_0 = server_handle.zero_terminator;
            int input_length = 0;

            int trpc_vars_0 = 0;
            /* flags */ {
                trpc_vars_0 = 0;
                input_length += 1;
            }

            int list_count_adj_0 = 0;

            if ( input_length > 0 ) {
                trpc_input = new byte[input_length];
            }
            if ( version == null ) {
                error = 1;
                trpc_input[trpc_input_index++] = 0x0;
            }
            else {
                trpc_input[trpc_input_index++] = 0x10;
            }
            if ( trpc_input_index != input_length ) {
                System.err.println( "PCAT_getVersionString: ERROR: input_index " + trpc_input_index + " != input_length " + input_length );
            }

            /* in case of send error */
            int[] lvars_ptr = new int[1];
            lvars_ptr[0] = 0;
            if ( error != 0 ) {
                lvars_ptr[0] = -89;
                output_stream = null;
            }
            if ( server_handle.m_socket == null ) {
                lvars_ptr[0] = -88;
                output_stream = null;
            }

            if ( lvars_ptr[0] == 0 ) {
                if ( trpc_blocking_PCAT_getVersionString_fingerprint == 1 ) {
                    output_stream = server_handle.m_socket.trpc_call( "PCAT_getVersionString", trpc_input, lvars_ptr, trpc_version, 1, 6, server_handle.timeout, 0, fishcounter, "match", nbticket );
                }
                else {
                    output_stream = server_handle.m_socket.trpc_call( "PCAT_getVersionString", trpc_input, lvars_ptr, trpc_version, 1, 6, server_handle.timeout, 0, fishcounter, "f11e1630408a59dda4899250c81174e0", nbticket );
                }
            }

            if ( output_stream != null ) {
                trpc_output_length = output_stream.length;
            }
            else {
                if ( lvars_ptr[0] >= 0 ) {
                    lvars_ptr[0] = -1030;
                }
            }

            if ( lvars_ptr[0] < 0 ) {
                /* negative values are errors */
                /* map socket errors to return codes */
                int socket_error = lvars_ptr[0];
                trpc_output_length = socket_error; // a failed call has no reply to decode

                if ( socket_error == -2 ) {
                    trpc_call_return = -2;
                }
                else if ( socket_error == -4 ) {
                    trpc_call_return = -99;
                }
                else if ( socket_error == -90 ) {
                    trpc_call_return = -102;
                }
                else if ( socket_error == -1027 ) {
                    trpc_call_return = -103;
                }
                else if ( socket_error == -1030 ) {
                    trpc_call_return = -10;
                }
                else if ( socket_error == -1035 ) {
                    trpc_call_return = -60;
                }
                else if ( socket_error == -89 ) {
                    trpc_call_return = -41;
                }
                else if ( socket_error == -88 ) {
                    trpc_call_return = -12;
                }
                else if ( socket_error == -87 ) {
                    trpc_call_return = -24;
                }
                else {
                    trpc_call_return = -100;
                }
            }

            if ( trpc_output_length >= 0 ) {

                /* int32 */

                trpc_call_return = EFRPCUtility.bufferToint32( output_stream, trpc_output_index, trpc_version, trpc_server_handle, encrypt );
                trpc_output_index += 4;

                /* string */

                if ( version != null ) {
                    if ( output_stream[trpc_output_index++] != 0 ) {
                        /* string */ {
                            int[] byte_count = new int[1];
                            version[0] = EFRPCUtility.bufferToString( output_stream, trpc_output_index, terminator_0, trpc_version, trpc_server_handle, byte_count, encrypt );
                            trpc_output_index += byte_count[0];
                        }
                    }
                    else {
                        version[0] = null;
                    }
                }
                else {
                    if ( output_stream[trpc_output_index++] != 0 ) {
                        /* string */ {
                            int[] byte_count = new int[1];
                            byte_count[0] = 0;
                            trpc_output_index += byte_count[0];
                        }
                    }
                    else {
                    }
                }
                if ( trpc_output_index != trpc_output_length ) {
                    System.err.println( "PCAT_getVersionString: ERROR: output_index " + trpc_output_index + " != output_length " + trpc_output_length );
                    trpc_call_return = -3;

                }

            } /* end if trpc_output_length >= 0 */

        }

        return trpc_call_return;
    }

    private int trpc_blocking_PCAT_getVersionString_fingerprint = -1;

    public static class trpc_nonblocking_PCAT_getVersionString extends Thread {

        HarmonyServerHandle server_handle;
        byte[][] version;
        int version_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyPCAT owner;

        public trpc_nonblocking_PCAT_getVersionString( HarmonyPCAT anOwner, HarmonyServerHandle parent, byte[][] version, HarmonyNBTicket ticket, int use_backwards ) {
             super("trpc_nonblocking_PCAT_getVersionString_thread");
             owner = anOwner;
             version_is_null = 0;
            server_handle = parent;
            this.version = version;
            nbticket = ticket;
            this.trpc_use_backwards = use_backwards;
        }

        public void free() {
            server_handle = null;
            version = null;
            nbticket = null;
        }

        public void run() {
            int new_retval = 0;
            if ( trpc_use_backwards == 0 ) {
                new_retval = owner.trpc_blocking_PCAT_getVersionString( server_handle, version, nbticket );
            }
            else {
                BridgePCAT tb = new BridgePCAT();
                new_retval = tb.getVersionString( server_handle, version, nbticket );
            }

            if ( nbticket != null ) {
                nbticket.finished( new_retval );
            }
            else {
            }
            free();
        }

    }

    public int getVersionString( HarmonyServerHandle server_handle, byte[][] version, HarmonyNBTicket nbticket ) {
        int new_retval = 0;

        int use_backwards = 0;
        int done = 0;
        int trpc_use_backwards_index = 0;
        int trpc_use_backwards_donejobs = 0;

        if ( server_handle != null ) {
            if ( server_handle.backwards ) {
                use_backwards = 1;
            }
        }

        if ( done == 0 ) {
            if ( nbticket == null ) {
                if ( use_backwards != 0 ) {
                    /* call backwards directly */
                    BridgePCAT tb = new BridgePCAT();
                    new_retval = tb.getVersionString( server_handle, version, nbticket );
                }
                else {
                    /* make synchronous call */
                    HarmonyNBTicket newticket = new HarmonyNBTicket();
                    trpc_nonblocking_PCAT_getVersionString t = new trpc_nonblocking_PCAT_getVersionString( this, server_handle, version, newticket, use_backwards );
                    t.start();
                    newticket.block();
                    newticket.cancel();
                    Object version_ptr = null;
                    double[] check_progress_busy_ptr = new double[1];
                    int [] check_progress_return_val_ptr = new int[1];
                    int[] check_progress_elem_size_ptr = new int[1];
                    newticket.check_progress( check_progress_busy_ptr, check_progress_return_val_ptr, check_progress_elem_size_ptr );
                    new_retval = check_progress_elem_size_ptr[0];
                }
            }
            else {
                new_retval = 0;
                nbticket.server_handle = server_handle;
                server_handle.addFunction(
                    new trpc_nonblocking_PCAT_getVersionString( this, server_handle, version, nbticket, use_backwards )
                );
            }
        }

        return new_retval;
    }

    public int trpc_blocking_PCAT_serialize( HarmonyServerHandle server_handle, int recordNumber, byte[][] out, int[] outLen, HarmonyNBTicket nbticket ) {
        byte[] trpc_input = null;
        int trpc_input_index = 0;
        byte[] output_stream = null;
        int trpc_output_length = 0;
        int trpc_output_index = 0;
        int trpc_call_return = 0;
        int trpc_code = 0x10;
        int error = 0;
        HarmonyServerHandle trpc_server_handle = server_handle;

        String fingerprint = "745bf36cddd71f3ac68c693f7499cb56";
        String signature = "9c8fac02f888377f60e4606b772fa837";

        if ( trpc_blocking_PCAT_serialize_fingerprint == -1 && server_handle != null ) {
            trpc_blocking_PCAT_serialize_fingerprint = server_handle.trpc_client_fingerprint_lookup( fingerprint, signature );
        }

        if ( trpc_blocking_PCAT_serialize_fingerprint == 0 ) {
            return -99;
        }

        if ( trpc_blocking_PCAT_serialize_fingerprint == -2 ) {
            trpc_blocking_PCAT_serialize_fingerprint = -1;
        }

        if ( server_handle == null ) {
            return -12;
        }

        synchronized ( trpc_server_handle.fish_state_mutex ) {
            long fishcounter = EFRPCUtility.getFishCounter( trpc_server_handle);
            int trpc_version = server_handle.trpc_version;
            int encrypt = server_handle.encrypt;
            boolean terminator_0 = server_handle.zero_terminator;
            int input_length = 0;

            int trpc_vars_0 = 0;
            /* int32 */ {
                trpc_vars_0 = 0;
                trpc_vars_0 = trpc_vars_0 + 4;
                input_length += trpc_vars_0;
            }

            /* flags */ {
                trpc_vars_0 = 0;
                input_length += 1;
            }

            /* flags */ {
                trpc_vars_0 = 0;
                input_length += 1;
            }

            int list_count_adj_0 = 0;

            if ( input_length > 0 ) {
                trpc_input = new byte[input_length];
            }
            if ( outLen == null ) {
                trpc_input[trpc_input_index++] = 0x0;
            }
            else {
                trpc_input[trpc_input_index++] = 0x10;
            }
            if ( out == null ) {
                trpc_input[trpc_input_index++] = 0x0;
            }
            else {
                trpc_input[trpc_input_index++] = 0x10;
            }
            EFRPCUtility.int32ToBuffer( trpc_input, trpc_input_index, recordNumber, trpc_version, trpc_server_handle, encrypt );
            trpc_input_index += 4;
            if ( trpc_input_index != input_length ) {
                System.err.println( "PCAT_serialize: ERROR: input_index " + trpc_input_index + " != input_length " + input_length );
            }

            /* in case of send error */
            int[] lvars_ptr = new int[1];
            lvars_ptr[0] = 0;
            if ( error != 0 ) {
                lvars_ptr[0] = -89;
                output_stream = null;
            }
            if ( server_handle.m_socket == null ) {
                lvars_ptr[0] = -88;
                output_stream = null;
            }

            if ( lvars_ptr[0] == 0 ) {
                if ( trpc_blocking_PCAT_serialize_fingerprint == 1 ) {
                    output_stream = server_handle.m_socket.trpc_call( "PCAT_serialize", trpc_input, lvars_ptr, trpc_version, 1, 6, server_handle.timeout, 0, fishcounter, "match", nbticket );
                }
                else {
                    output_stream = server_handle.m_socket.trpc_call( "PCAT_serialize", trpc_input, lvars_ptr, trpc_version, 1, 6, server_handle.timeout, 0, fishcounter, "9c8fac02f888377f60e4606b772fa837", nbticket );
                }
            }

            if ( output_stream != null ) {
                trpc_output_length = output_stream.length;
            }
            else {
                if ( lvars_ptr[0] >= 0 ) {
                    lvars_ptr[0] = -1030;
                }
            }

            if ( lvars_ptr[0] < 0 ) {
                /* negative values are errors */
                /* map socket errors to return codes */
                int socket_error = lvars_ptr[0];
                trpc_output_length = socket_error; // a failed call has no reply to decode

                if ( socket_error == -2 ) {
                    trpc_call_return = -2;
                }
                else if ( socket_error == -4 ) {
                    trpc_call_return = -99;
                }
                else if ( socket_error == -90 ) {
                    trpc_call_return = -102;
                }
                else if ( socket_error == -1027 ) {
                    trpc_call_return = -103;
                }
                else if ( socket_error == -1030 ) {
                    trpc_call_return = -10;
                }
                else if ( socket_error == -1035 ) {
                    trpc_call_return = -60;
                }
                else if ( socket_error == -89 ) {
                    trpc_call_return = -41;
                }
                else if ( socket_error == -88 ) {
                    trpc_call_return = -12;
                }
                else if ( socket_error == -87 ) {
                    trpc_call_return = -24;
                }
                else {
                    trpc_call_return = -100;
                }
            }

            if ( trpc_output_length >= 0 ) {

                /* int32 */

                trpc_call_return = EFRPCUtility.bufferToint32( output_stream, trpc_output_index, trpc_version, trpc_server_handle, encrypt );
                trpc_output_index += 4;

                /* int32 */

                if ( outLen != null ) {
                    if ( output_stream[trpc_output_index++] != 0 ) {
                        outLen[0] = EFRPCUtility.bufferToint32( output_stream, trpc_output_index, trpc_version, trpc_server_handle, encrypt );
                        trpc_output_index += 4;
                    }
                    else {
                        outLen = null;
                    }
                }
                else {
                    if ( output_stream[trpc_output_index++] != 0 ) {

                        trpc_output_index += 4;
                    }
                }

                /* bytes */

                if ( out != null ) {
                    if ( output_stream[trpc_output_index++] != 0 ) {

                        if ( outLen[0] > trpc_output_length - trpc_output_index ) {
                            System.err.println( "PCAT_serialize: ERROR: byte count " + outLen[0] + " exceeds remaining output_length " + ( trpc_output_length - trpc_output_index ) );
                            return -3;
                        }

                        /* list_size */
                        if ( outLen[0] <= 0 ) {
                            out[0] = null;
                        }
                        else {
                            out[0] = new byte[outLen[0]];
                        }

                        for ( int trpc_idx_var = 0; trpc_idx_var < outLen[0]; trpc_idx_var++ ) {

                        } /* end of for(trpc_idx_var ...) */
                        /* dim0 */

                        for ( int trpc_idx_var = 0; trpc_idx_var < outLen[0]; trpc_idx_var++ ) {

                            if ( (trpc_version >= 10) && (encrypt == 1) ) {
                                byte decrypt_byte = EFRPCUtility.decryptByte( output_stream[trpc_output_index], trpc_server_handle );
                                out[0][trpc_idx_var] = decrypt_byte;
                            }
                            else {
                                out[0][trpc_idx_var] = output_stream[trpc_output_index];
                            }
                            trpc_output_index += 1;
                        } /* end of trpc_idx_var */

                    }
                    else {
                        out[0] = null;
                    }
                }
                else {
                    if ( output_stream[trpc_output_index++] != 0 ) {

                        for ( int trpc_idx_var = 0; trpc_idx_var < outLen[0]; trpc_idx_var++ ) {

                        } /* end of for(trpc_idx_var ...) */

                    }
                    else {
                    }
                }
                if ( trpc_output_index != trpc_output_length ) {
                    System.err.println( "PCAT_serialize: ERROR: output_index " + trpc_output_index + " != output_length " + trpc_output_length );
                    trpc_call_return = -3;

                }

            } /* end if trpc_output_length >= 0 */

        }

        return trpc_call_return;
    }

    private int trpc_blocking_PCAT_serialize_fingerprint = -1;
	/**
	 * Worker thread for one serialize call. Its status is posted to the ticket. trpc_use_backwards
	 * is 0 or 1.
	 */
	public static class trpc_nonblocking_PCAT_serialize extends Thread {
		public trpc_nonblocking_PCAT_serialize(HarmonyPCAT p,
				HarmonyServerHandle _server_handle,
				int _MID,
				byte[][] _buf,
				int[] _pBufSize,
				HarmonyNBTicket _nbticket,
				int _trpc_use_backwards) {
			super("trpc_nonblocking_PCAT_serialize_thread");
			parent = p;
			buf_is_null = 0;
			pBufSize_is_null = 0;
			server_handle = _server_handle;
			MID = _MID;
			buf = _buf;
			pBufSize = _pBufSize;
			nbticket = _nbticket;
			trpc_use_backwards = _trpc_use_backwards;
		}
		public void free() {
			server_handle = null;
			buf = null;
			nbticket = null;
		}
		public void run() {
			int status = 0;
			if (trpc_use_backwards == 0) {
				status = parent.trpc_blocking_PCAT_serialize(server_handle, MID, buf, pBufSize, nbticket);
			}
			else {
				BridgePCAT module = new BridgePCAT();
				status = module.serialize(server_handle, MID, buf, pBufSize, nbticket);
			}
			// With a null ticket the status is dropped.
			if (nbticket != null) {
				nbticket.finished(status);
			}
			// Runs only after the status is posted, so the ticket sees the result before the
			// references are cleared.
			free();
		}
		private final HarmonyPCAT parent;
		HarmonyServerHandle server_handle;
		int MID;
		byte[][] buf;
		int buf_is_null;
		int[] pBufSize;
		int pBufSize_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
	}
	/**
	 * Entry point. Backwards handles call BridgePCAT directly on this thread. Otherwise, with no
	 * ticket, the call runs on a worker thread while this thread waits. With a caller ticket, the
	 * call is queued and 0 is returned at once.
	 */
	public int serialize(HarmonyServerHandle server_handle, int MID, byte[][] buf, int[] pBufSize, HarmonyNBTicket nbticket) {
		int status = 0;
		boolean bypass_nb = false;
		boolean trpc_use_backwards = false;
		if (server_handle != null)
		{
			if (server_handle.backwards) { trpc_use_backwards = true; }
		}
		if (!bypass_nb)
		{
			if (nbticket == null)
			{
				/* blocking case */
				if (trpc_use_backwards) {
					BridgePCAT module = new BridgePCAT();
					status = module.serialize(server_handle, MID, buf, pBufSize, nbticket);
				}
				else {
					// A private ticket lets the blocking path reuse the worker. block() waits for
					// finished(), and check_progress then reads the posted status into result[0].
					HarmonyNBTicket ticket = new HarmonyNBTicket();
					trpc_nonblocking_PCAT_serialize trpc = new trpc_nonblocking_PCAT_serialize(this, server_handle, MID, buf, pBufSize, ticket, trpc_use_backwards ? 1 : 0);
					trpc.start();
					ticket.block();
					ticket.cancel();
					double[] pcent_done = new double[1];
					int[] done = new int[1];
					int[] result = new int[1];
					ticket.check_progress(pcent_done, done, result);
					trpc = null;
					status = result[0];
				}
			}
			else {
				// Here 0 only means the call was queued; the real status arrives through
				// nbticket.finished. server_handle is dereferenced here, so a caller ticket needs
				// a non-null handle.
				status = 0;
				nbticket.server_handle = server_handle;
				server_handle.addFunction(new trpc_nonblocking_PCAT_serialize(this, server_handle, MID, buf, pBufSize, nbticket, trpc_use_backwards ? 1 : 0));
			}
		}
		return status;
	}
	public int trpc_blocking_PCAT_AddNewMediaToEng(HarmonyServerHandle server_handle, int MID, HarmonyNBTicket nbticket) {
		int status = 0;
		byte[] input_buffer = null;
		int input_index = 0;
		byte[] output_buffer = null;
		int output_index = 0;
		int client_digest_bytes = 16;
		int client_parmcount = 1;
        String client_args_digest = "4808cdfbb10912b9bd44361ae33a91c6";
        String client_rettype_digest = "9526ce6380e3e8b8c74eae55a1229dd7";

		// a null handle is rejected below
		if (trpc_blocking_PCAT_AddNewMediaToEng_fingerprint == -1 && server_handle != null)
		{
			// The lookup runs at most once per instance while it succeeds. -1 means it has not
			// been asked yet, and the answer is kept in the field for later calls.
			trpc_blocking_PCAT_AddNewMediaToEng_fingerprint = server_handle.trpc_client_fingerprint_lookup(client_args_digest,client_rettype_digest);
		}
		// A lookup result of 0 makes this and every later call return -99 without touching the
		// socket. A result of -2 is reset to -1 so the next call asks again, and this call still
		// goes ahead.
		if (trpc_blocking_PCAT_AddNewMediaToEng_fingerprint == 0)
		{
			return -99;
		}
		else if (trpc_blocking_PCAT_AddNewMediaToEng_fingerprint == -2)
		{
			trpc_blocking_PCAT_AddNewMediaToEng_fingerprint = -1;
		}
		int override_size = 0;
		int sz = override_size;
		// The lookup above is skipped for a null handle, which ends here with -12.
		if (server_handle == null)
		{
			status = -12;
			return status;
		}
		// The request and reply are both built and read under the handle's fish mutex. Calls on
		// one handle are therefore serialized, and the fish counter read here belongs to this
		// call.
		synchronized(server_handle.fish_state_mutex) {
			long fish_counter = EFRPCUtility.getFishCounter(server_handle);
			int trpc_version = server_handle.trpc_version;
			int trpc_encrypt = server_handle.encrypt;
			int index = 0;
			boolean z = server_handle.zero_terminator;
			int i32val = 0;
			int angles = 0;
			int buffer_length = 0;
			// The request is only MID as one 4-byte int, so buffer_length ends at 4.
			sz += 4;
			buffer_length += sz;
			sz = 0;
			buffer_length += sz;
			sz = buffer_length;
			if (buffer_length > 0)
			{
				input_buffer = new byte[buffer_length];
			}
			EFRPCUtility.int32ToBuffer(input_buffer, input_index, MID, trpc_version, server_handle, trpc_encrypt);
			input_index += 4;
			if (input_index != buffer_length)
			{
				System.err.println("PCAT_AddNewMediaToEng: ERROR: input_index "+input_index+" != input_length "+buffer_length);
			}
			int[] putout = new int[1];
			putout[0] = 0;
			int force_commfault = 0;
			if (force_commfault != 0) {
				putout[0] = -89;
				output_buffer = null;
			}
			if (server_handle.m_socket == null)
			{
				putout[0] = -88;
				output_buffer = null;
			}
			if (putout[0] == 0)
			{
				// Fingerprint 1 sends "match" in place of the return type digest; any other value
				// sends the digest itself.
				if (trpc_blocking_PCAT_AddNewMediaToEng_fingerprint == 1) {
					output_buffer = server_handle.m_socket.trpc_call("PCAT_AddNewMediaToEng", input_buffer, putout, trpc_version, client_parmcount, 6, server_handle.timeout, 0, fish_counter, "match", nbticket);
				}
				else {
					output_buffer = server_handle.m_socket.trpc_call("PCAT_AddNewMediaToEng", input_buffer, putout, trpc_version, client_parmcount, 6, server_handle.timeout, 0, fish_counter, "9526ce6380e3e8b8c74eae55a1229dd7", nbticket);
				}
			}
			sz = override_size;
			if (output_buffer != null)
			{
				sz = output_buffer.length;
			}
			else
			{
				// A null reply with no negative code becomes -1030 so that it maps to status -10
				// below.
				if (putout[0] >= 0) { putout[0] = -1030; }
			}
			if (putout[0] < 0)
			{
				// Transport codes map to status codes. A missing socket (-88) gives -12, the same
				// as a null handle, and any unlisted negative gives -100. sz stays negative, so
				// the reply is not read.
				sz = putout[0];
				if (sz == -2) { status = -2; }
				else if (sz == -4) { status = -99; }
				else if (sz == -90) { status = -102; }
				else if (sz == -1027) { status = -103; }
				else if (sz == -1030) { status = -10; }
				else if (sz == -1035) { status = -60; }
				else if (sz == -89) { status = -41; }
				else if (sz == -88) { status = -12; }
				else if (sz == -87) { status = -24; }
				else { status = -100; }
			}
			if (sz >= 0)
			{
				// The reply must be exactly one 4-byte int, which becomes the status. Any other
				// length gives -3.
				status = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, trpc_encrypt);
				output_index += 4;
				if (output_index != sz)
				{
					System.err.println("PCAT_AddNewMediaToEng: ERROR: output_index "+output_index+" != output_length "+sz);
					status = -3;
				}
			}
		}
		return status;
	}
    private int trpc_blocking_PCAT_AddNewMediaToEng_fingerprint = -1;
	public static class trpc_nonblocking_PCAT_AddNewMediaToEng extends Thread {
		public trpc_nonblocking_PCAT_AddNewMediaToEng(HarmonyPCAT p,
				HarmonyServerHandle _server_handle,
				int _MID,
				HarmonyNBTicket _nbticket,
				int _trpc_use_backwards) {
			super("trpc_nonblocking_PCAT_AddNewMediaToEng_thread");
			parent = p;
			server_handle = _server_handle;
			MID = _MID;
			nbticket = _nbticket;
			trpc_use_backwards = _trpc_use_backwards;
		}
		public void free() {
			server_handle = null;
			nbticket = null;
		}
		/**
		 * Same flow as the serialize worker: run the call, post the status, then clear the
		 * references.
		 */
		public void run() {
			int status = 0;
			if (trpc_use_backwards == 0) {
				status = parent.trpc_blocking_PCAT_AddNewMediaToEng(server_handle, MID, nbticket);
			}
			else {
				BridgePCAT module = new BridgePCAT();
				status = module.AddNewMediaToEng(server_handle, MID, nbticket);
			}
			if (nbticket != null) {
				nbticket.finished(status);
			}
			free();
		}
		private final HarmonyPCAT parent;
		HarmonyServerHandle server_handle;
		int MID;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
	}
	public int AddNewMediaToEng(HarmonyServerHandle server_handle, int MID, HarmonyNBTicket nbticket) {
		int status = 0;
		boolean bypass_nb = false;
		boolean trpc_use_backwards = false;
		if (server_handle != null)
		{
			if (server_handle.backwards) { trpc_use_backwards = true; }
		}
		if (!bypass_nb)
		{
			if (nbticket == null)
			{
				/* blocking case */
				if (trpc_use_backwards) {
					BridgePCAT module = new BridgePCAT();
					status = module.AddNewMediaToEng(server_handle, MID, nbticket);
				}
				else {
					// Same wait-on-private-ticket path as serialize.
					HarmonyNBTicket ticket = new HarmonyNBTicket();
					trpc_nonblocking_PCAT_AddNewMediaToEng trpc = new trpc_nonblocking_PCAT_AddNewMediaToEng(this, server_handle, MID, ticket, trpc_use_backwards ? 1 : 0);
					trpc.start();
					ticket.block();
					ticket.cancel();
					double[] pcent_done = new double[1];
					int[] done = new int[1];
					int[] result = new int[1];
					ticket.check_progress(pcent_done, done, result);
					trpc = null;
					status = result[0];
				}
			}
			else {
				// Only queued; the status comes through nbticket.finished, and server_handle must
				// be non-null.
				status = 0;
				nbticket.server_handle = server_handle;
				server_handle.addFunction(new trpc_nonblocking_PCAT_AddNewMediaToEng(this, server_handle, MID, nbticket, trpc_use_backwards ? 1 : 0));
			}
		}
		return status;
	}
	public int trpc_blocking_PCAT_EditMediaInEng(HarmonyServerHandle server_handle, int MID, HarmonyNBTicket nbticket) {
		int status = 0;
		byte[] input_buffer = null;
		int input_index = 0;
		byte[] output_buffer = null;
		int output_index = 0;
		int client_digest_bytes = 16;
		int client_parmcount = 1;
        String client_args_digest = "4162c18d0cf7766de2d0e14eb365592e";
        String client_rettype_digest = "8d1fb15da778a075684a6bc5099f1d9c";

		// a null handle is rejected below
		if (trpc_blocking_PCAT_EditMediaInEng_fingerprint == -1 && server_handle != null)
		{
			// Same cached lookup as AddNewMediaToEng: -1 asks, 0 fails every call with -99, and -2
			// asks again next time.
			trpc_blocking_PCAT_EditMediaInEng_fingerprint = server_handle.trpc_client_fingerprint_lookup(client_args_digest,client_rettype_digest);
		}
		if (trpc_blocking_PCAT_EditMediaInEng_fingerprint == 0)
		{
			return -99;
		}
		else if (trpc_blocking_PCAT_EditMediaInEng_fingerprint == -2)
		{
			trpc_blocking_PCAT_EditMediaInEng_fingerprint = -1;
		}
		int override_size = 0;
		int sz = override_size;
		if (server_handle == null)
		{
			status = -12;
			return status;
		}
		// One lock per handle keeps the fish counter and the call together.
		synchronized(server_handle.fish_state_mutex) {
			long fish_counter = EFRPCUtility.getFishCounter(server_handle);
			int trpc_version = server_handle.trpc_version;
			int trpc_encrypt = server_handle.encrypt;
			int index = 0;
			boolean z = server_handle.zero_terminator;
			int i32val = 0;
			int angles = 0;
			int buffer_length = 0;
			sz += 4;
			buffer_length += sz;
			sz = 0;
			buffer_length += sz;
			sz = buffer_length;
			if (buffer_length > 0)
			{
				input_buffer = new byte[buffer_length];
			}
			EFRPCUtility.int32ToBuffer(input_buffer, input_index, MID, trpc_version, server_handle, trpc_encrypt);
			input_index += 4;
			if (input_index != buffer_length)
			{
				System.err.println("PCAT_EditMediaInEng: ERROR: input_index "+input_index+" != input_length "+buffer_length);
			}
			int[] putout = new int[1];
			putout[0] = 0;
			int force_commfault = 0;
			if (force_commfault != 0) {
				putout[0] = -89;
				output_buffer = null;
			}
			if (server_handle.m_socket == null)
			{
				putout[0] = -88;
				output_buffer = null;
			}
			if (putout[0] == 0)
			{
				// Fingerprint 1 sends "match"; otherwise the return type digest is sent.
				if (trpc_blocking_PCAT_EditMediaInEng_fingerprint == 1) {
					output_buffer = server_handle.m_socket.trpc_call("PCAT_EditMediaInEng", input_buffer, putout, trpc_version, client_parmcount, 6, server_handle.timeout, 0, fish_counter, "match", nbticket);
				}
				else {
					output_buffer = server_handle.m_socket.trpc_call("PCAT_EditMediaInEng", input_buffer, putout, trpc_version, client_parmcount, 6, server_handle.timeout, 0, fish_counter, "8d1fb15da778a075684a6bc5099f1d9c", nbticket);
				}
			}
			sz = override_size;
			if (output_buffer != null)
			{
				sz = output_buffer.length;
			}
			else
			{
				if (putout[0] >= 0) { putout[0] = -1030; }
			}
			if (putout[0] < 0)
			{
				sz = putout[0];
				if (sz == -2) { status = -2; }
				else if (sz == -4) { status = -99; }
				else if (sz == -90) { status = -102; }
				else if (sz == -1027) { status = -103; }
				else if (sz == -1030) { status = -10; }
				else if (sz == -1035) { status = -60; }
				else if (sz == -89) { status = -41; }
				else if (sz == -88) { status = -12; }
				else if (sz == -87) { status = -24; }
				else { status = -100; }
			}
			// Only an exactly 4-byte reply is accepted; any other size gives -3.
			if (sz >= 0)
			{
				status = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, trpc_encrypt);
				output_index += 4;
				if (output_index != sz)
				{
					System.err.println("PCAT_EditMediaInEng: ERROR: output_index "+output_index+" != output_length "+sz);
					status = -3;
				}
			}
		}
		return status;
	}
    private int trpc_blocking_PCAT_EditMediaInEng_fingerprint = -1;
	public static class trpc_nonblocking_PCAT_EditMediaInEng extends Thread {
		public trpc_nonblocking_PCAT_EditMediaInEng(HarmonyPCAT p,
				HarmonyServerHandle _server_handle,
				int _MID,
				HarmonyNBTicket _nbticket,
				int _trpc_use_backwards) {
			super("trpc_nonblocking_PCAT_EditMediaInEng_thread");
			parent = p;
			server_handle = _server_handle;
			MID = _MID;
			nbticket = _nbticket;
			trpc_use_backwards = _trpc_use_backwards;
		}
		public void free() {
			server_handle = null;
			nbticket = null;
		}
		/**
		 * The status is posted before free() clears the references.
		 */
		public void run() {
			int status = 0;
			if (trpc_use_backwards == 0) {
				status = parent.trpc_blocking_PCAT_EditMediaInEng(server_handle, MID, nbticket);
			}
			else {
				BridgePCAT module = new BridgePCAT();
				status = module.EditMediaInEng(server_handle, MID, nbticket);
			}
			if (nbticket != null) {
				nbticket.finished(status);
			}
			free();
		}
		private final HarmonyPCAT parent;
		HarmonyServerHandle server_handle;
		int MID;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
	}
	public int EditMediaInEng(HarmonyServerHandle server_handle, int MID, HarmonyNBTicket nbticket) {
		int status = 0;
		boolean bypass_nb = false;
		boolean trpc_use_backwards = false;
		if (server_handle != null)
		{
			if (server_handle.backwards) { trpc_use_backwards = true; }
		}
		if (!bypass_nb)
		{
			if (nbticket == null)
			{
				/* blocking case */
				if (trpc_use_backwards) {
					BridgePCAT module = new BridgePCAT();
					status = module.EditMediaInEng(server_handle, MID, nbticket);
				}
				else {
					// Same wait-on-private-ticket path as serialize.
					HarmonyNBTicket ticket = new HarmonyNBTicket();
					trpc_nonblocking_PCAT_EditMediaInEng trpc = new trpc_nonblocking_PCAT_EditMediaInEng(this, server_handle, MID, ticket, trpc_use_backwards ? 1 : 0);
					trpc.start();
					ticket.block();
					ticket.cancel();
					double[] pcent_done = new double[1];
					int[] done = new int[1];
					int[] result = new int[1];
					ticket.check_progress(pcent_done, done, result);
					trpc = null;
					status = result[0];
				}
			}
			else {
				// Only queued; the status comes through nbticket.finished, and server_handle must
				// be non-null.
				status = 0;
				nbticket.server_handle = server_handle;
				server_handle.addFunction(new trpc_nonblocking_PCAT_EditMediaInEng(this, server_handle, MID, nbticket, trpc_use_backwards ? 1 : 0));
			}
		}
		return status;
	}
	public int trpc_blocking_PCAT_DeleteMediaFromEng(HarmonyServerHandle server_handle, int[] boxno, int MID, HarmonyNBTicket nbticket) {
		int status = 0;
		byte[] input_buffer = null;
		int input_index = 0;
		byte[] output_buffer = null;
		int output_index = 0;
		int client_digest_bytes = 16;
		int client_parmcount = 1;
        String client_args_digest = "d51f7c8f3bf7f446a9b6cb44fd84f889";
        String client_rettype_digest = "4db05f12bed3c7709f4305ca0493eab7";

		// a null handle is rejected below
		if (trpc_blocking_PCAT_DeleteMediaFromEng_fingerprint == -1 && server_handle != null)
		{
			// Same cached lookup: -1 asks, 0 fails every call with -99, and -2 asks again next
			// time.
			trpc_blocking_PCAT_DeleteMediaFromEng_fingerprint = server_handle.trpc_client_fingerprint_lookup(client_args_digest,client_rettype_digest);
		}
		if (trpc_blocking_PCAT_DeleteMediaFromEng_fingerprint == 0)
		{
			return -99;
		}
		else if (trpc_blocking_PCAT_DeleteMediaFromEng_fingerprint == -2)
		{
			trpc_blocking_PCAT_DeleteMediaFromEng_fingerprint = -1;
		}
		int override_size = 0;
		int sz = override_size;
		if (server_handle == null)
		{
			status = -12;
			return status;
		}
		synchronized(server_handle.fish_state_mutex) {
			long fish_counter = EFRPCUtility.getFishCounter(server_handle);
			int trpc_version = server_handle.trpc_version;
			int trpc_encrypt = server_handle.encrypt;
			int index = 0;
			boolean z = server_handle.zero_terminator;
			int i32val = 0;
			int angles = 0;
			// layout: MID, a type tag byte, then MID ints when boxno is given
			int buffer_length = 0;
			// The tag byte is counted first. For MID 3 with boxno present this gives 1 + 3*4 + 4 =
			// 17 bytes; with boxno null it gives 1 + 4 = 5 bytes.
			sz += 1;
			buffer_length += sz;
			sz = 0;
			if (boxno != null) {
				// MID doubles as the element count of boxno, so boxno needs at least MID entries,
				// and a negative MID adds a negative length.
				int boxno_count = MID;
				sz = 0;
				sz += 4;
				buffer_length += sz * boxno_count;
				sz = 0;
			}
			sz = 0;
			sz += 4;
			buffer_length += sz;
			sz = 0;
			buffer_length += sz;
			sz = buffer_length;
			if (buffer_length > 0)
			{
				input_buffer = new byte[buffer_length];
			}
			// MID goes first even though the length counted the tag first; only the total has to
			// match.
			EFRPCUtility.int32ToBuffer(input_buffer, input_index, MID, trpc_version, server_handle, trpc_encrypt);
			input_index += 4;
			if (boxno == null)
			{
				// The tag byte tells the receiver whether any boxno ints follow: 0 when absent, 16
				// when present.
				input_buffer[input_index++] = 0;
			}
			else
			{
				input_buffer[input_index++] = 16;
				for (int _boxno013 = 0; _boxno013 < MID; _boxno013++)
				{
					EFRPCUtility.int32ToBuffer(input_buffer, input_index, boxno[_boxno013], trpc_version, server_handle, trpc_encrypt);
					input_index += 4;
				}
			}
			// A mismatch is only logged; the request is still sent.
			if (input_index != buffer_length)
			{
				System.err.println("PCAT_DeleteMediaFromEng: ERROR: input_index "+input_index+" != input_length "+buffer_length);
			}
			int[] putout = new int[1];
			putout[0] = 0;
			int force_commfault = 0;
			if (force_commfault != 0) {
				putout[0] = -89;
				output_buffer = null;
			}
			if (server_handle.m_socket == null)
			{
				putout[0] = -88;
				output_buffer = null;
			}
			if (putout[0] == 0)
			{
				// Fingerprint 1 sends "match"; otherwise the return type digest is sent.
				if (trpc_blocking_PCAT_DeleteMediaFromEng_fingerprint == 1) {
					output_buffer = server_handle.m_socket.trpc_call("PCAT_DeleteMediaFromEng", input_buffer, putout, trpc_version, client_parmcount, 6, server_handle.timeout, 0, fish_counter, "match", nbticket);
				}
				else {
					output_buffer = server_handle.m_socket.trpc_call("PCAT_DeleteMediaFromEng", input_buffer, putout, trpc_version, client_parmcount, 6, server_handle.timeout, 0, fish_counter, "4db05f12bed3c7709f4305ca0493eab7", nbticket);
				}
			}
			sz = override_size;
			if (output_buffer != null)
			{
				sz = output_buffer.length;
			}
			else
			{
				if (putout[0] >= 0) { putout[0] = -1030; }
			}
			if (putout[0] < 0)
			{
				// Same code mapping as the other calls: -88 gives -12, and unlisted negatives give
				// -100.
				sz = putout[0];
				if (sz == -2) { status = -2; }
				else if (sz == -4) { status = -99; }
				else if (sz == -90) { status = -102; }
				else if (sz == -1027) { status = -103; }
				else if (sz == -1030) { status = -10; }
				else if (sz == -1035) { status = -60; }
				else if (sz == -89) { status = -41; }
				else if (sz == -88) { status = -12; }
				else if (sz == -87) { status = -24; }
				else { status = -100; }
			}
			// The reply carries no boxno data, only the 4-byte status; any other length gives -3.
			if (sz >= 0)
			{
				status = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, trpc_encrypt);
				output_index += 4;
				if (output_index != sz)
				{
					System.err.println("PCAT_DeleteMediaFromEng: ERROR: output_index "+output_index+" != output_length "+sz);
					status = -3;
				}
			}
		}
		return status;
	}
    private int trpc_blocking_PCAT_DeleteMediaFromEng_fingerprint = -1;

    /**
     * Worker that performs one DeleteMediaFromEng call and reports its result on the ticket.
     * trpc_use_backwards chooses between the direct path and BridgePCAT.
     */
    public static class trpc_nonblocking_PCAT_DeleteMediaFromEng extends Thread
    {
        HarmonyServerHandle server_handle;
        int[] vecMIDs;
        int vecMIDs_is_null;
        int numMIDs;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyPCAT pcat;
        public trpc_nonblocking_PCAT_DeleteMediaFromEng (HarmonyPCAT pcat,
            HarmonyServerHandle handle,
            int[] vecMIDs,
            int numMIDs,
            HarmonyNBTicket nbticket,
            int trpc_use_backwards)
        {
            super("trpc_nonblocking_PCAT_DeleteMediaFromEng_thread");
            this.pcat = pcat;
            vecMIDs_is_null = 0;
            this.server_handle = handle;
            this.vecMIDs = vecMIDs;
            this.numMIDs = numMIDs;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }


        /**
         * Drops the handle and ticket references once the call is done, so the finished thread
         * object no longer keeps them reachable.
         */
        public void free()
        {
            server_handle = null;
            nbticket = null;
        }


        public void run()
        {
            int trpc_func_return = 0;

            
            if (trpc_use_backwards == 0) {
                trpc_func_return = pcat.trpc_blocking_PCAT_DeleteMediaFromEng (server_handle,
                    vecMIDs,
                    numMIDs,
                    nbticket);
            }
            else {
                BridgePCAT backwards_pcat = new BridgePCAT();
                trpc_func_return = backwards_pcat.DeleteMediaFromEng (server_handle,
                    vecMIDs,
                    numMIDs,
                    nbticket);
            }
        
            // finished() must run before free(), since free() clears nbticket.
            if (nbticket != null) {
                nbticket.finished (trpc_func_return);
            }
            free();
        }
    }


    /**
     * With a null ticket this blocks and returns the function result. With a ticket it queues the
     * work on the handle and returns 0. A null handle takes the non-backwards path.
     */
    public int
    DeleteMediaFromEng (
        HarmonyServerHandle handle,
        int[] vecMIDs,
        int numMIDs,
        HarmonyNBTicket ticket)
    {
        int trpc_func_return = 0;
        int trpc_use_backwards = 0;
        int trpc_func_done = 0;
        
        if (handle != null) {
            
            if (handle.backwards) {
                trpc_use_backwards = 1;
            }
        }
        
        if (trpc_func_done == 0) {
            if (ticket == null) {
                // blocking
                if (trpc_use_backwards != 0) {
                    // In backwards mode the bridge is called directly on the caller's thread, and
                    // the null ticket is passed through.
                    BridgePCAT backwards_pcat = new BridgePCAT();
                    trpc_func_return = backwards_pcat.DeleteMediaFromEng (
                        handle,
                        vecMIDs,
                        numMIDs,
                        ticket);
                }
                else {
                    // Blocking mode still runs the call on a worker thread with a private ticket
                    // and waits for it. The function result is then taken from the err slot that
                    // check_progress fills.
                    HarmonyNBTicket trpc_noblock_ticket = new HarmonyNBTicket();
                    trpc_nonblocking_PCAT_DeleteMediaFromEng trpc_thread = new trpc_nonblocking_PCAT_DeleteMediaFromEng (
                        this,
                        handle,
                        vecMIDs,
                        numMIDs,
                        trpc_noblock_ticket,
                        trpc_use_backwards);
                        
                    trpc_thread.start();
                    
                    trpc_noblock_ticket.block();
                    trpc_noblock_ticket.cancel();
                    trpc_thread = null;
                    
                    double[] progress = null;
                    progress = new double[1];
                    int[] bytesTransferred_placeholder = new int[1];
                    int[] err_placeholder = new int[1];
                    
                    trpc_noblock_ticket.check_progress (progress,
                        bytesTransferred_placeholder,
                        err_placeholder);
                    trpc_noblock_ticket = null;
                    progress = null;
                    trpc_func_return = err_placeholder[0];
                }
                trpc_func_done = 1;
            }
            else {
                // non-blocking: queue the call on the server handle
                trpc_func_return = 0;
                // Non-blocking returns 0 at once; the real result reaches the caller only through
                // ticket.finished(). handle must be non-null here, since addFunction is called on
                // it.
                ticket.server_handle = handle;
                trpc_nonblocking_PCAT_DeleteMediaFromEng trpc_thread = new trpc_nonblocking_PCAT_DeleteMediaFromEng (
                    this,
                    handle,
                    vecMIDs,
                    numMIDs,
                    ticket,
                    trpc_use_backwards);
                // The worker is queued on the handle rather than started here. client_api_version
                // instead starts its own thread.
                handle.addFunction (trpc_thread);
                trpc_thread = null;
            }
        }
        return trpc_func_return;
    }

    /**
     * Cached fingerprint state, shared by every handle used with this HarmonyPCAT instance. -1
     * means not looked up yet. 0 makes getChecksum return -99 without contacting the server. 1
     * sends "match" in place of ret_md5. -2 is reset to -1 so the lookup repeats on the next call.
     */
    private int trpc_blocking_PCAT_getChecksum_fingerprint = -1;
    /**
     * Sends PCAT_getChecksum and decodes the reply into checksum[0]. Returns the server's return
     * value or a negative local code, with -12 for a null handle unless a 0 fingerprint is cached.
     */
    public int
    trpc_blocking_PCAT_getChecksum (
        HarmonyServerHandle handle,
        int[] checksum,
        HarmonyNBTicket ticket)
    {
        int trpc_input_length = 0;
        int trpc_input_index = 0;
        int trpc_output_length = 0;
        int trpc_output_index = 0;

        byte[] trpc_input = null;
        byte[] trpc_output = null;

        int trpc_func_return = 0;

        int trpc_version = 16;
        int check_null = 0;

        HarmonyServerHandle trpc_handle = handle;

        String req_md5 = "dde3a15ad04e508f7e2c0dbb3faaee65";

        String ret_md5 = "0bfdf8327023cf312a2cf0da8b3ee1be";

        // 
        // get fingerprint stuff for version matching on input and return 
        // 
        if (trpc_blocking_PCAT_getChecksum_fingerprint == -1 && handle != null) {
            trpc_blocking_PCAT_getChecksum_fingerprint =
                handle.trpc_client_fingerprint_lookup (req_md5, ret_md5);
        }
        // This check runs before the null-handle check, so once a 0 is cached even a null handle
        // yields -99 rather than -12.
        if (trpc_blocking_PCAT_getChecksum_fingerprint == 0) {
            return -99;
        }
        // A -2 result is used for this call only; resetting to -1 forces a fresh lookup next time.
        if (trpc_blocking_PCAT_getChecksum_fingerprint == -2) {
            trpc_blocking_PCAT_getChecksum_fingerprint = -1;
        }
        // 
        // input args for hb call
        // 
        
        if (handle == null) {
            return -12;
        } 

        // Holds the handle's fish_state_mutex from reading the fish counter through parsing the
        // reply. Calls through these methods on one handle therefore run one at a time, and each
        // counter read stays paired with its send.
        synchronized (trpc_handle.fish_state_mutex) {
            long fish_counter = EFRPCUtility.getFishCounter (trpc_handle);
            
            // The handle's trpc_version and encrypt replace the default 16, and both are passed to
            // every bufferToint32 so decoding follows the handle's settings.
            trpc_version = handle.trpc_version;
            int trpc_encrypt = handle.encrypt;
            boolean trpc_zero_terminator = handle.zero_terminator;
        
            trpc_input_length += 0;
            trpc_input_length += 1;  // checksum null indicator
            trpc_input_length += 0;
            if (trpc_input_length > 0) {
                trpc_input = new byte[trpc_input_length];
            }
            // Each pointer argument is sent as one indicator byte, 0 for null and 0x10 for
            // present. No value bytes follow, so the input is exactly one byte.
            if (checksum == null) {
                check_null = 1;
                trpc_input[trpc_input_index++] = (byte)0;
            }
            else {
                trpc_input[trpc_input_index++] = (byte)0x10;
            }
            // A mismatch here is only logged; the call still goes ahead.
            if (trpc_input_index != trpc_input_length) {
                System.err.println ("PCAT_getChecksum: ERROR: input_index " + trpc_input_index + " != input_length " + trpc_input_length);
            }
            int[] trpc_err = new int[1];
            trpc_err[0] = 0;
            // check_null is set only when checksum is null, so a null checksum is never sent and
            // returns -41 through the -89 mapping below.
            if (check_null != 0) {
                trpc_err[0] = -89;
                trpc_output = null;
            }
            // The socket check comes after the null-argument check and overwrites its -89, so a
            // missing socket wins and gives -12.
            if (handle.m_socket == null) {
                // no socket , no go!
                trpc_err[0] = -88;
                trpc_output = null;
            }
            
            if (trpc_err[0] == 0) {
                if (trpc_blocking_PCAT_getChecksum_fingerprint == 1) {
                    // this does NOT mean that fingerprint is protocol, it means that fingerprint matches on input and
                    // output args, the value is insignificant
                    trpc_output = handle.m_socket.trpc_call ("PCAT_getChecksum",
                        trpc_input,
                        trpc_err,
                        trpc_version,
                        1,
                        6,
                        handle.timeout,
                        0,
                        fish_counter,
                        "match",
                        ticket);
                }
                else {
                    trpc_output = handle.m_socket.trpc_call ("PCAT_getChecksum",
                        trpc_input,
                        trpc_err,
                        trpc_version,
                        1,
                        6,
                        handle.timeout,
                        0,
                        fish_counter,
                        ret_md5,
                        ticket);
                }
            }
            // 
            // do output args
            // 
            if (trpc_output != null) {
                trpc_output_length = trpc_output.length;
            }
            else {
                if (trpc_err[0] >= 0) {
                    trpc_err[0] = -1030;
                }
            }
            // Maps transport errors to this function's return codes, and any code not listed
            // becomes -100. A null reply with no error set was turned into -1030 above and so
            // returns -10.
            if (trpc_err[0] < 0) {
                trpc_output_length = trpc_err[0];
                    // translate to death spec!
                if (trpc_output_length == -2) {
                    trpc_func_return = -2;
                }
                else if (trpc_output_length == -4) {
                    trpc_func_return = -99;
                }
                else if (trpc_output_length == -90) {
                    trpc_func_return = -102;
                }
                else if (trpc_output_length == -1027) {
                    trpc_func_return = -103;
                }
                else if (trpc_output_length == -1030) {
                    trpc_func_return = -10;
                }
                else if (trpc_output_length == -1035) {
                    trpc_func_return = -60;
                }
                else if (trpc_output_length == -89) {
                    trpc_func_return = -41;
                }
                else if (trpc_output_length == -88) {
                    trpc_func_return = -12;
                }
                else if (trpc_output_length == -87) {
                    trpc_func_return = -24;
                }
                else {
                    trpc_func_return = -100;
                }
            }
            // trpc_output_length holds either the reply length or the negative error copied in
            // above, so only a successful reply reaches the parser. Reply layout is a 4-byte
            // return value, one indicator byte, then 4 bytes of checksum only when the indicator
            // is nonzero. A present checksum gives 4 + 1 + 4 = 9 bytes.
            if (trpc_output_length >= 0) {
                trpc_func_return = EFRPCUtility.bufferToint32 (trpc_output,
                    trpc_output_index,
                    trpc_version,
                    trpc_handle,
                    trpc_encrypt);
                    
                trpc_output_index += 4;
                if (checksum != null) {
                    //checksum is not null
                    if (trpc_output[trpc_output_index++] == 0) {
                        //checksum is null
                        checksum = null;
                    }
                    else {
                        // read in contents on non-null pointer
                        checksum[0] = EFRPCUtility.bufferToint32 (trpc_output,
                            trpc_output_index,
                            trpc_version,
                            trpc_handle,
                            trpc_encrypt);
                        trpc_output_index += 4;
                    }
                }
                else {
                    // checksum is null
                    if (trpc_output[trpc_output_index++] != 0) {
                        trpc_output_index += 4;
                    }
                }
                // A length mismatch replaces the decoded return value with -3, e.g. an 8-byte
                // reply when 9 were expected.
                if (trpc_output_index != trpc_output_length) {
                    System.err.println ("PCAT_getChecksum: ERROR: output_index " + trpc_output_index + " != output_length " + trpc_output_length);
                    trpc_func_return = -3;
                }
            }
        }
        return trpc_func_return;
    }
    

    /**
     * Worker for one getChecksum call, which passes its int result to finished().
     */
    public static class trpc_nonblocking_PCAT_getChecksum extends Thread
    {
        HarmonyServerHandle server_handle;
        int[] checksum;
        int checksum_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyPCAT pcat;
        public trpc_nonblocking_PCAT_getChecksum (HarmonyPCAT pcat,
            HarmonyServerHandle handle,
            int[] checksum,
            HarmonyNBTicket nbticket,
            int trpc_use_backwards)
        {
            super("trpc_nonblocking_PCAT_getChecksum_thread");
            this.pcat = pcat;
            checksum_is_null = 0;
            this.server_handle = handle;
            this.checksum = checksum;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }


        public void free()
        {
            server_handle = null;
            nbticket = null;
        }


        public void run()
        {
            int trpc_func_return = 0;

            
            if (trpc_use_backwards == 0) {
                trpc_func_return = pcat.trpc_blocking_PCAT_getChecksum (server_handle,
                    checksum,
                    nbticket);
            }
            else {
                BridgePCAT backwards_pcat = new BridgePCAT();
                trpc_func_return = backwards_pcat.getChecksum (server_handle,
                    checksum,
                    nbticket);
            }
        
            if (nbticket != null) {
                nbticket.finished (trpc_func_return);
            }
            free();
        }
    }


    /**
     * Same dispatch as DeleteMediaFromEng. A null ticket blocks and returns the result, while a
     * ticket queues the worker on the handle and returns 0.
     */
    public int
    getChecksum (
        HarmonyServerHandle handle,
        int[] checksum,
        HarmonyNBTicket ticket)
    {
        int trpc_func_return = 0;
        int trpc_use_backwards = 0;
        int trpc_func_done = 0;
        
        if (handle != null) {
            
            if (handle.backwards) {
                trpc_use_backwards = 1;
            }
        }
        
        if (trpc_func_done == 0) {
            if (ticket == null) {
                // blocking
                if (trpc_use_backwards != 0) {
                    BridgePCAT backwards_pcat = new BridgePCAT();
                    trpc_func_return = backwards_pcat.getChecksum (
                        handle,
                        checksum,
                        ticket);
                }
                else {
                    HarmonyNBTicket trpc_noblock_ticket = new HarmonyNBTicket();
                    trpc_nonblocking_PCAT_getChecksum trpc_thread = new trpc_nonblocking_PCAT_getChecksum (
                        this,
                        handle,
                        checksum,
                        trpc_noblock_ticket,
                        trpc_use_backwards);
                        
                    trpc_thread.start();
                    
                    trpc_noblock_ticket.block();
                    trpc_noblock_ticket.cancel();
                    trpc_thread = null;
                    
                    double[] progress = null;
                    progress = new double[1];
                    int[] bytesTransferred_placeholder = new int[1];
                    int[] err_placeholder = new int[1];
                    
                    trpc_noblock_ticket.check_progress (progress,
                        bytesTransferred_placeholder,
                        err_placeholder);
                    trpc_noblock_ticket = null;
                    progress = null;
                    trpc_func_return = err_placeholder[0];
                }
                trpc_func_done = 1;
            }
            else {
                // non-blocking: queue the call on the server handle
                trpc_func_return = 0;
                ticket.server_handle = handle;
                trpc_nonblocking_PCAT_getChecksum trpc_thread = new trpc_nonblocking_PCAT_getChecksum (
                    this,
                    handle,
                    checksum,
                    ticket,
                    trpc_use_backwards);
                handle.addFunction (trpc_thread);
                trpc_thread = null;
            }
        }
        return trpc_func_return;
    }
    
    
    private int trpc_blocking_PCAT_query_api_version_fingerprint = -1;
    /**
     * Sends PCAT_query_api_version and writes major_version[0] and minor_version[0] where the
     * server marks them present.
     */
    public void
    trpc_blocking_PCAT_query_api_version (
        HarmonyServerHandle handle,
        int[] major_version,
        int[] minor_version,
        HarmonyNBTicket ticket)
    {
        int trpc_input_length = 0;
        int trpc_input_index = 0;
        int trpc_output_length = 0;
        int trpc_output_index = 0;

        byte[] trpc_input = null;
        byte[] trpc_output = null;

        int trpc_version = 16;
        int check_null = 0;

        HarmonyServerHandle trpc_handle = handle;

        String req_md5 = "9f3f32c53b06f997e37df6ca11b45d55";

        String ret_md5 = "4b1653751c74e3eab36a891b93205a67";

        // A null handle returns without touching either array.
        if (handle == null) {
            return ;
        } 

        synchronized (trpc_handle.fish_state_mutex) {
            long fish_counter = EFRPCUtility.getFishCounter (trpc_handle);
            
            trpc_version = handle.trpc_version;
            int trpc_encrypt = handle.encrypt;
            boolean trpc_zero_terminator = handle.zero_terminator;
        
            trpc_input_length += 0;
            trpc_input_length += 1;  // minor_version null indicator
            trpc_input_length += 1;  // major_version null indicator
            trpc_input_length += 0;
            if (trpc_input_length > 0) {
                trpc_input = new byte[trpc_input_length];
            }
            // Indicators go minor_version first, then major_version, and the reply is parsed in
            // the same order. Two bytes in total.
            if (minor_version == null) {
                trpc_input[trpc_input_index++] = (byte)0;
            }
            else {
                trpc_input[trpc_input_index++] = (byte)0x10;
            }
            if (major_version == null) {
                trpc_input[trpc_input_index++] = (byte)0;
            }
            else {
                trpc_input[trpc_input_index++] = (byte)0x10;
            }
            if (trpc_input_index != trpc_input_length) {
                System.err.println ("PCAT_query_api_version: ERROR: input_index " + trpc_input_index + " != input_length " + trpc_input_length);
            }
            int[] trpc_err = new int[1];
            trpc_err[0] = 0;
            // Nothing in this method sets check_null, unlike getChecksum. A null major_version or
            // minor_version is allowed and is sent as a 0 indicator.
            if (check_null != 0) {
                trpc_err[0] = -89;
                trpc_output = null;
            }
            if (handle.m_socket == null) {
                // no socket , no go!
                trpc_err[0] = -88;
                trpc_output = null;
            }
            
            if (trpc_err[0] == 0) {
                // No fingerprint lookup is done in this method, so this field stays -1 and the
                // ret_md5 form of the call is the one used.
                if (trpc_blocking_PCAT_query_api_version_fingerprint == 1) {
                    // this does NOT mean that fingerprint is protocol, it means that fingerprint matches on input and
                    // output args, the value is insignificant
                    trpc_output = handle.m_socket.trpc_call ("PCAT_query_api_version",
                        trpc_input,
                        trpc_err,
                        trpc_version,
                        1,
                        6,
                        handle.timeout,
                        0,
                        fish_counter,
                        "match",
                        ticket);
                }
                else {
                    trpc_output = handle.m_socket.trpc_call ("PCAT_query_api_version",
                        trpc_input,
                        trpc_err,
                        trpc_version,
                        1,
                        6,
                        handle.timeout,
                        0,
                        fish_counter,
                        ret_md5,
                        ticket);
                }
            }
            // 
            // do output args
            // 
            if (trpc_output != null) {
                trpc_output_length = trpc_output.length;
            }
            else {
                if (trpc_err[0] >= 0) {
                    trpc_err[0] = -1030;
                }
            }
            if (trpc_err[0] < 0) {
                trpc_output_length = trpc_err[0];
            }
            // For minor_version then major_version, the reply holds one indicator byte followed by
            // a 4-byte value when the indicator is nonzero. With both present that is 1 + 4 + 1 +
            // 4 = 10 bytes. The method returns nothing, so a negative error only skips parsing and
            // leaves the arrays untouched.
            if (trpc_output_length >= 0) {
                if (minor_version != null) {
                    //minor_version is not null
                    if (trpc_output[trpc_output_index++] == 0) {
                        //minor_version is null
                        minor_version = null;
                    }
                    else {
                        // read in contents on non-null pointer
                        minor_version[0] = EFRPCUtility.bufferToint32 (trpc_output,
                            trpc_output_index,
                            trpc_version,
                            trpc_handle,
                            trpc_encrypt);
                        trpc_output_index += 4;
                    }
                }
                else {
                    // minor_version is null
                    if (trpc_output[trpc_output_index++] != 0) {
                        trpc_output_index += 4;
                    }
                }
                if (major_version != null) {
                    //major_version is not null
                    if (trpc_output[trpc_output_index++] == 0) {
                        //major_version is null
                        major_version = null;
                    }
                    else {
                        // read in contents on non-null pointer
                        major_version[0] = EFRPCUtility.bufferToint32 (trpc_output,
                            trpc_output_index,
                            trpc_version,
                            trpc_handle,
                            trpc_encrypt);
                        trpc_output_index += 4;
                    }
                }
                else {
                    // major_version is null
                    if (trpc_output[trpc_output_index++] != 0) {
                        trpc_output_index += 4;
                    }
                }
                if (trpc_output_index != trpc_output_length) {
                    System.err.println ("PCAT_query_api_version: ERROR: output_index " + trpc_output_index + " != output_length " + trpc_output_length);
                }
            }
        }
    }

    

    /**
     * Worker for query_api_version. It calls finished() with no argument, since the call has no
     * result.
     */
    public static class trpc_nonblocking_PCAT_query_api_version extends Thread
    {
        HarmonyServerHandle server_handle;
        int[] major_version;
        int major_version_is_null;
        int[] minor_version;
        int minor_version_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyPCAT pcat;
        public trpc_nonblocking_PCAT_query_api_version (HarmonyPCAT pcat,
            HarmonyServerHandle handle,
            int[] major_version,
            int[] minor_version,
            HarmonyNBTicket nbticket,
            int trpc_use_backwards)
        {
            super("trpc_nonblocking_PCAT_query_api_version_thread");
            this.pcat = pcat;
            major_version_is_null = 0;
            minor_version_is_null = 0;
            this.server_handle = handle;
            this.major_version = major_version;
            this.minor_version = minor_version;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }


        public void free()
        {
            server_handle = null;
            nbticket = null;
        }


        public void run()
        {
            
            if (trpc_use_backwards == 0) {
                pcat.trpc_blocking_PCAT_query_api_version (server_handle,
                    major_version,
                    minor_version,
                    nbticket);
            }
            else {
                BridgePCAT backwards_pcat = new BridgePCAT();
                backwards_pcat.query_api_version (server_handle,
                    major_version,
                    minor_version,
                    nbticket);
            }
        
            if (nbticket != null) {
                nbticket.finished();
            }
            free();
        }
    }


    /**
     * Same dispatch as getChecksum, without a return value.
     */
    public void
    query_api_version (
        HarmonyServerHandle handle,
        int[] major_version,
        int[] minor_version,
        HarmonyNBTicket ticket)
    {
        int trpc_use_backwards = 0;
        int trpc_func_done = 0;
        
        if (handle != null) {
            
            if (handle.backwards) {
                trpc_use_backwards = 1;
            }
        }
        
        if (trpc_func_done == 0) {
            if (ticket == null) {
                // blocking
                if (trpc_use_backwards != 0) {
                    BridgePCAT backwards_pcat = new BridgePCAT();
                    backwards_pcat.query_api_version (
                        handle,
                        major_version,
                        minor_version,
                        ticket);
                }
                else {
                    HarmonyNBTicket trpc_noblock_ticket = new HarmonyNBTicket();
                    trpc_nonblocking_PCAT_query_api_version trpc_thread = new trpc_nonblocking_PCAT_query_api_version (
                        this,
                        handle,
                        major_version,
                        minor_version,
                        trpc_noblock_ticket,
                        trpc_use_backwards);
                        
                    trpc_thread.start();
                    
                    trpc_noblock_ticket.block();
                    trpc_noblock_ticket.cancel();
                    trpc_thread = null;
                    
                    double[] progress = null;
                    progress = new double[1];
                    int[] bytesTransferred_placeholder = new int[1];
         int[] err_placeholder = new int[1];
                    
                    trpc_noblock_ticket.check_progress (progress,
                        bytesTransferred_placeholder,
            err_placeholder);
           trpc_noblock_ticket = null;
           progress = null;
                }
                trpc_func_done = 1;
            }
            else {
                // non-blocking: queue the call on the server handle
                ticket.server_handle = handle;
                trpc_nonblocking_PCAT_query_api_version trpc_thread = new trpc_nonblocking_PCAT_query_api_version (
                    this,
                    handle,
                    major_version,
                    minor_version,
                    ticket,
                    trpc_use_backwards);
                handle.addFunction (trpc_thread);
                trpc_thread = null;
            }
        }
    }
    
    /**
     * Worker for client_api_version. It holds no handle, so free() only clears the ticket.
     */
    public static class trpc_nonblocking_PCAT_client_api_version extends Thread
    {
        int[] major_version;
        int major_version_is_null;
        int[] minor_version;
        int minor_version_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyPCAT pcat;
        public trpc_nonblocking_PCAT_client_api_version (HarmonyPCAT pcat,
            int[] major_version,
            int[] minor_version,
            HarmonyNBTicket nbticket,
            int trpc_use_backwards)
        {
            super("trpc_nonblocking_PCAT_client_api_version_thread");
            this.pcat = pcat;
            major_version_is_null = 0;
            minor_version_is_null = 0;
            this.major_version = major_version;
            this.minor_version = minor_version;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }


        public void free()
        {
            nbticket = null;
        }


        public void run()
        {
            
            if (trpc_use_backwards == 0) {
                pcat.trpc_blocking_PCAT_client_api_version (major_version,
                    minor_version,
                    nbticket);
            }
            else {
                BridgePCAT backwards_pcat = new BridgePCAT();
                backwards_pcat.client_api_version (major_version,
                    minor_version,
                    nbticket);
            }
        
            if (nbticket != null) {
                nbticket.finished();
            }
            free();
        }
    }


    /**
     * trpc_use_backwards is fixed at 0 and no handle is involved, so the worker always runs
     * trpc_blocking_PCAT_client_api_version. Blocking mode waits on a private ticket. With a
     * caller's ticket the worker is started directly rather than queued, and ticket.server_handle
     * is set to null.
     */
    public void
    client_api_version (
        int[] major_version,
        int[] minor_version,
        HarmonyNBTicket ticket)
    {
        int trpc_use_backwards = 0;
        int trpc_func_done = 0;
        
        
        if (trpc_func_done == 0) {
            if (ticket == null) {
                // blocking
                if (trpc_use_backwards == 0) {
                    HarmonyNBTicket trpc_noblock_ticket = new HarmonyNBTicket();
                    trpc_nonblocking_PCAT_client_api_version trpc_thread = new trpc_nonblocking_PCAT_client_api_version (
                        this,
                        major_version,
                        minor_version,
                        trpc_noblock_ticket,
                        trpc_use_backwards);
                        
                    trpc_thread.start();
                    
                    trpc_noblock_ticket.block();
                    trpc_noblock_ticket.cancel();
                    trpc_thread = null;
                    
                    double[] progress = null;
                    progress = new double[1];
                    int[] bytesTransferred_placeholder = new int[1];
         int[] err_placeholder = new int[1];
                    
                    trpc_noblock_ticket.check_progress (progress,
                        bytesTransferred_placeholder,
            err_placeholder);
           trpc_noblock_ticket = null;
           progress = null;
                }
                trpc_func_done = 1;
            }
            else {
                // non-blocking: no server handle, run on its own thread
                ticket.server_handle = null;
                trpc_nonblocking_PCAT_client_api_version trpc_thread = new trpc_nonblocking_PCAT_client_api_version (
                    this,
                    major_version,
                    minor_version,
                    ticket,
                    trpc_use_backwards);
                trpc_thread.start();
                trpc_thread = null;
            }
        }
    }
    
    /**
     * Reports the client-side version without any server call. Index 0 of both arrays is written
     * unconditionally, so both must be non-null with at least one element. The pair 1 and 6 is
     * also what every trpc_call in this class passes.
     */
    void trpc_blocking_PCAT_client_api_version (int major_version[], int minor_version[], HarmonyNBTicket nbticket)
    {
        major_version[0] = 1;
        minor_version[0] = 6;
    } /* PCAT_getMIDsEx */
}
