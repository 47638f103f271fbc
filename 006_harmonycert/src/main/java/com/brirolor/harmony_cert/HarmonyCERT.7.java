package com.brirolor.harmony_cert;

import com.brirolor.harmony_bridge.BridgeCERT;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyCERT 
{   
	/**
	 * Deletes the specified custom certificates.
	 *
	 * @param session - session handle
	 * @param certIDs - the list of Certificate IDs to be deleted
	 * @param numCerts - the number of IDs in certIDs
	 * @param ticket - interface for asynchronous communications 
	 * @return error code
	 */
	public int trpc_blocking_CERT_deleteCertificates(HarmonySessionHandle session,
		int[] certIDs, int numCerts, HarmonyNBTicket ticket)
	{
		HarmonyServerHandle server = null;
		int  rc = 0;
		int  input_length = 0;
		int  input_index = 0;
		int  output_length = 0;
		int  output_index = 0;
		byte input_buffer[] = null;
		byte output_buffer[] = null;
		boolean sent_abort = false;
		String fish_nbpost_virgil_key = null;
		String fish_blocking_virgil_key = null;

		fish_nbpost_virgil_key = "006df967c1e01aba55e3f35a2e771002";
		fish_blocking_virgil_key = "fa3460d4be2ac140c0fa861563f4c33a";

		// The fingerprint is looked up once per HarmonyCERT instance and cached in the field. A
		// value of -1 means it has not been looked up yet. The lookup is skipped while the session
		// has no server handle, so the field stays -1 and the call returns -12 further down. A
		// null session throws NullPointerException here.
		if (trpc_blocking_CERT_deleteCertificates_fingerprint == -1 && session.server_handle != null) {
			trpc_blocking_CERT_deleteCertificates_fingerprint =  session.server_handle.trpc_client_fingerprint_lookup(fish_nbpost_virgil_key, fish_blocking_virgil_key);
		}
		
		// A cached 0 rejects every later call with -99 before anything is sent. A cached -2 resets
		// the field to -1, so the next call looks it up again; this call still goes ahead.
		if (trpc_blocking_CERT_deleteCertificates_fingerprint == 0){
			return -99;
		} else if(trpc_blocking_CERT_deleteCertificates_fingerprint == -2) {		
			trpc_blocking_CERT_deleteCertificates_fingerprint = -1;
		}
		
		server = null;
		long fish_counter;
		if (session.server_handle != null) {
			server = session.server_handle;
		}
		else {
			return 	-12;
		}
		
		if (session.server_handle == null) {
			return -12;
		}

		// Reading the counter, encoding, the call and decoding all hold the server's
		// fish_state_mutex. Calls through the same server handle therefore run one at a time and
		// each takes its own counter value.
		synchronized(server.fish_state_mutex) {
			fish_counter = EFRPCUtility.getFishCounter(server);
			int trpc_ver_number = session.server_handle.trpc_version;
			int encrypt = session.server_handle.encrypt;
			
			// Compute the size of the outgoing parameters.
			input_length = 0;

			//numCerts
			input_length += 4;

			// TYPED POINTER Array* deleteCertificates::int certIDs (presence flag byte, then the IDs)
			input_length += 1;
			if (certIDs != null) {
				// Only numCerts entries are sent, not certIDs.length, so certIDs must hold at
				// least numCerts entries. Example: numCerts 3 gives 4 + 1 + 12 + 4 = 21 bytes.
				// With a null certIDs it is 4 + 1 + 4 = 9 bytes and numCerts is still sent.
				input_length += 4 * numCerts;
			}

			// STRUCT  HarmonyCERT deleteCertificates::HarmonySessionHandle session
			input_length += 4;

			if (input_length > 0) {
				input_buffer = new byte[input_length];
			}

			//numCerts
			EFRPCUtility.int32ToBuffer(input_buffer,input_index, numCerts, trpc_ver_number, server, encrypt);
			input_index += 4;

			// TYPED POINTER Array* deleteCertificates::int certIDs
			if (certIDs == null) {
				input_buffer[input_index++] = 0;
			} else {
				// The presence byte is 0 for a null array and 16 for a present one. The IDs follow
				// it only when it is 16.
				input_buffer[input_index++] = 16;
			
				for (int j= 0; j<numCerts; j++) {
					EFRPCUtility.int32ToBuffer(input_buffer,input_index, certIDs[j], trpc_ver_number, server, encrypt);
					input_index += 4;
				}

			}
			// STRUCT  HarmonyCERT deleteCertificates::HarmonySessionHandle session
			EFRPCUtility.int32ToBuffer(input_buffer,input_index, session.secure_handle, trpc_ver_number, server, encrypt);
			input_index += 4;

			// A size mismatch is only logged. The buffer is still sent.
			if (input_index != input_length) {
				System.err.println("CERT_deleteCertificates: ERROR: input_index " + input_index + 
						" != input_length " + input_length);
			}
			int[] c_rc =new int[1];
			c_rc[0] = 0;
			if (sent_abort == true) {
				c_rc[0] = -89;
				output_buffer = null;
			}
			// With no socket no call is made. The -88 set here is mapped to -12 below.
			if (session.server_handle.m_socket == null) {
				c_rc[0] = -88;
				output_buffer = null;
			}
			if (c_rc[0] == 0) {
				// A fingerprint of 1 sends the literal "match" in place of the blocking key. Any
				// other value sends the key itself.
				if (trpc_blocking_CERT_deleteCertificates_fingerprint == 1){
					output_buffer = session.server_handle.m_socket.trpc_call("CERT_deleteCertificates", input_buffer, c_rc, 
																		trpc_ver_number, 1, 2, server.timeout, 
																		0, fish_counter, "match", ticket);
				} else {
					output_buffer = session.server_handle.m_socket.trpc_call("CERT_deleteCertificates", input_buffer, c_rc, 
																		trpc_ver_number, 1, 2, server.timeout, 
																		0, fish_counter, fish_blocking_virgil_key, ticket);
				}
			}

			// A null reply with no error code from the transport is turned into -1030, which
			// becomes -10.
			if (output_buffer != null) {
				output_length= output_buffer.length;
			} else if (c_rc[0] >= 0) {
				c_rc[0] = -1030;
			}

			// Map transport error codes to result codes.
			if (c_rc[0] < 0) {
				int err_code;
				err_code = c_rc[0];
				// A negative output_length makes the decode step below skip. rc then keeps the
				// mapped transport code.
				output_length = err_code;
				if (err_code == -2) {
					rc = -2;
				} else if (err_code == -4) {
					rc = -99;
				} else if (err_code == -90) {
					rc = -102;
				} else if (err_code == -1027) {
					rc = -103;
				} else if (err_code == -1030) {
					rc = -10;
				} else if (err_code == -1035) {
					rc = -60;
				} else if (err_code == -89) {
					rc = -41;
				} else if (err_code == -88) {
					rc = -12;
				} else if (err_code == -87) {
					rc = -24;
				} else {
					// Any transport code not listed here becomes -100.
					rc = -100;
				}
			}

			if (output_length >= 0) {
				// PRI   HarmonyCERT deleteCertificates::int rc
				rc = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_ver_number, server, encrypt);
				output_index += 4;

				// The reply must be exactly one 4-byte int. Any other length replaces the server's
				// result with -3.
				if (output_index !=  output_length) {
					System.err.println("CERT_deleteCertificates: ERROR: output_index " + 
							output_index + " != output_length " + output_length);
					rc = -3;
				}
			}

		}
		//Format the return value.
		return(rc);}
	
	/**
	 * This holds -1 until looked up, then the lookup result. 0 disables the call for this
	 * instance; -2 forces a new lookup on the next call.
	 */
	private int trpc_blocking_CERT_deleteCertificates_fingerprint = -1;

	/**
	 * Worker thread that runs CERT_deleteCertificates and reports the result on its ticket.
	 */
	static public class trpc_nonblocking_CERT_deleteCertificates extends Thread {
		private final HarmonyCERT owner;
		HarmonySessionHandle session;
		int []certIDs;
		int  certIDs_is_null;
		int numCerts;
		HarmonyNBTicket nbticket;
		int  trpc_use_backwards;

		public trpc_nonblocking_CERT_deleteCertificates(HarmonyCERT owner, HarmonySessionHandle session,
		int []certIDs, int numCerts, HarmonyNBTicket nbticket, int trpc_use_backwards)	{
			super("trpc_nonblocking_CERT_deleteCertificates_thread");
			this.owner = owner;
			this.certIDs_is_null = 0;
			this.session = session;// STRUCT  IN *HarmonyCERT deleteCertificates::HarmonySessionHandle
			this.certIDs = certIDs;// TYPED POINTER IN Array* deleteCertificates::int[]
			this.numCerts = numCerts;// PRI   IN HarmonyCERT deleteCertificates::int
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			session = null;
			nbticket = null;
		}

		public void run() { 
			int  rc = 0;

			// STEP #2: Calling BLOCKING METHOD.
			if (trpc_use_backwards == 0){
				// trpc_use_backwards is fixed when the worker is built, not read again from the
				// server handle.
				rc=  owner.trpc_blocking_CERT_deleteCertificates(session, certIDs, numCerts, nbticket);
			} else {
				rc=  new BridgeCERT().deleteCertificates(session, certIDs, numCerts, nbticket);
			}
			if (nbticket != null) {
				nbticket.finished(rc);
			}

			// The session and ticket are released only after finished(rc), so the ticket gets its
			// result first.
			free();
		}
	}

	/**
	 * Deletes the specified custom certificates. Without a ticket the call blocks and
	 * returns the result; with a ticket it is queued on the server handle.
	 *
	 * @param session - session handle
	 * @param certIDs - the list of Certificate IDs to be deleted
	 * @param numCerts - the number of IDs in certIDs
	 * @param ticket - interface for asynchronous communications 
	 */

	public int deleteCertificates(HarmonySessionHandle session,
			int[] certIDs, int numCerts, HarmonyNBTicket ticket){	
		int rc = 0;
			
			int trpc_use_backwards =0;
			boolean prevent_calling_original = false;

			// The bridge path is used only when the server handle exists and has backwards set. A
			// null handle falls through to the RPC path.
			if (session.server_handle != null &&  session.server_handle.backwards == true)	{
				trpc_use_backwards = 1;
			}
								
			if (prevent_calling_original){
				return rc;
			}
			
			if (ticket == null) {
					// STEP #2: Calling BLOCKING METHOD.
					if (trpc_use_backwards == 1){
						// In backwards mode without a ticket, BridgeCERT runs on the caller's
						// thread with a null ticket and no worker thread.
						rc=  new BridgeCERT().deleteCertificates(session, certIDs, numCerts, ticket);
					} else {
						// Without a ticket the RPC path still runs on a worker thread. The caller
						// waits on a private ticket until the worker calls finished, then takes rc
						// from r[0] after check_progress.
						HarmonyNBTicket internal_ticket = new HarmonyNBTicket();
						trpc_nonblocking_CERT_deleteCertificates _nb = new trpc_nonblocking_CERT_deleteCertificates(this, session, 
							certIDs,numCerts,internal_ticket, trpc_use_backwards);
						_nb.start();
						internal_ticket.block();
						internal_ticket.cancel();
						double[] p = new double[1];
						int[] s = new int[1];
						int[] r = new int[1];
						internal_ticket.check_progress(p,s,r);
						p = null;
						rc = r[0];
					}
			} else {
					// With a ticket this returns 0 at once and the real result arrives through the
					// ticket. Queuing calls addFunction on session.server_handle, so a null handle
					// throws here.
					rc = 0;
					ticket.server_handle = session.server_handle;
					trpc_nonblocking_CERT_deleteCertificates _nb = new trpc_nonblocking_CERT_deleteCertificates(this, session, 
												certIDs,numCerts,ticket, trpc_use_backwards);
					// STEP #1: Create a work order.
					session.server_handle.addFunction(_nb);
			}
		return rc;}
	
	/**
	 * Sets usage of an existing certificate.
	 *
	 * @param session - session handle
	 * @param certID - the ID of the certificate we set usage on
	 * @param certUsage - the usage of the certificate
	 * @param ticket - interface for asynchronous communications 
	 * @return error code
	 */
	public int trpc_blocking_CERT_setUsage(HarmonySessionHandle session,
		int certID, int certUsage, HarmonyNBTicket ticket)
	{
		HarmonyServerHandle server = null;
		int  rc = 0;
		int  input_length = 0;
		int  input_index = 0;
		int  output_length = 0;
		int  output_index = 0;
		byte input_buffer[] = null;
		byte output_buffer[] = null;
		boolean sent_abort = false;
		String fish_nbpost_virgil_key = null;
		String fish_blocking_virgil_key = null;

		// setUsage reuses the same fingerprint, abort and error mapping rules as
		// deleteCertificates, with its own cached field.
		fish_nbpost_virgil_key = "566155f3ddc7c310a7483422c6c65587";
		fish_blocking_virgil_key = "abed7c8c5ed397612c5f7b3a3c9c1f45";

		if (trpc_blocking_CERT_setUsage_fingerprint == -1 && session.server_handle != null) {
			trpc_blocking_CERT_setUsage_fingerprint =  session.server_handle.trpc_client_fingerprint_lookup(fish_nbpost_virgil_key, fish_blocking_virgil_key);
		}
		
		if (trpc_blocking_CERT_setUsage_fingerprint == 0){
			return -99;
		} else if(trpc_blocking_CERT_setUsage_fingerprint == -2) {		
			trpc_blocking_CERT_setUsage_fingerprint = -1;
		}
		
		server = null;
		long fish_counter;
		if (session.server_handle != null) {
			server = session.server_handle;
		}
		else {
			return 	-12;
		}
		
		if (session.server_handle == null) {
			return -12;
		}

		synchronized(server.fish_state_mutex) {
			fish_counter = EFRPCUtility.getFishCounter(server);
			int trpc_ver_number = session.server_handle.trpc_version;
			int encrypt = session.server_handle.encrypt;
			
			// Compute the size of the outgoing parameters.
			input_length = 0;
			
			//certID
			input_length += 4;

			//certUsage
			input_length += 4;

			// STRUCT  HarmonyCERT setUsage::HarmonySessionHandle session
			input_length += 4;

			if (input_length > 0) {
				input_buffer = new byte[input_length];
			}

			//certUsage
			EFRPCUtility.int32ToBuffer(input_buffer,input_index, certUsage, trpc_ver_number, server, encrypt);
			input_index += 4;

			//certID
			EFRPCUtility.int32ToBuffer(input_buffer,input_index, certID, trpc_ver_number, server, encrypt);
			input_index += 4;

			// STRUCT  HarmonyCERT setUsage::HarmonySessionHandle session
			EFRPCUtility.int32ToBuffer(input_buffer,input_index, session.secure_handle, trpc_ver_number, server, encrypt);
			input_index += 4;

			if (input_index != input_length) {
				System.err.println("CERT_setUsage: ERROR: input_index " + input_index + 
						" != input_length " + input_length);
			}
			int[] c_rc =new int[1];
			c_rc[0] = 0;
			if (sent_abort == true) {
				c_rc[0] = -89;
				output_buffer = null;
			}
			if (session.server_handle.m_socket == null) {
				c_rc[0] = -88;
				output_buffer = null;
			}
			if (c_rc[0] == 0) {
				if (trpc_blocking_CERT_setUsage_fingerprint == 1){
					output_buffer = session.server_handle.m_socket.trpc_call("CERT_setUsage", input_buffer, c_rc, 
																		trpc_ver_number, 1, 2, server.timeout, 
																		0, fish_counter, "match", ticket);
				} else {
					output_buffer = session.server_handle.m_socket.trpc_call("CERT_setUsage", input_buffer, c_rc, 
																		trpc_ver_number, 1, 2, server.timeout, 
																		0, fish_counter, fish_blocking_virgil_key, ticket);
				}
			}

			if (output_buffer != null) {
				output_length= output_buffer.length;
			} else if (c_rc[0] >= 0) {
				c_rc[0] = -1030;
			}

			// Map transport error codes to result codes.
			if (c_rc[0] < 0) {
				int err_code;
				err_code = c_rc[0];
				output_length = err_code;
				if (err_code == -2) {
					rc = -2;
				} else if (err_code == -4) {
					rc = -99;
				} else if (err_code == -90) {
					rc = -102;
				} else if (err_code == -1027) {
					rc = -103;
				} else if (err_code == -1030) {
					rc = -10;
				} else if (err_code == -1035) {
					rc = -60;
				} else if (err_code == -89) {
					rc = -41;
				} else if (err_code == -88) {
					rc = -12;
				} else if (err_code == -87) {
					rc = -24;
				} else {
					rc = -100;
				}
			}

			if (output_length >= 0) {
				// PRI   HarmonyCERT setUsage::int rc
				rc = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_ver_number, server, encrypt);
				output_index += 4;

				if (output_index !=  output_length) {
					System.err.println("CERT_setUsage: ERROR: output_index " + 
							output_index + " != output_length " + output_length);
					rc = -3;
				}
			}

		}
		//Format the return value.
		return(rc);}
	
	private int trpc_blocking_CERT_setUsage_fingerprint = -1;

	/**
	 * Worker thread that runs CERT_setUsage and reports the result on its ticket.
	 */
	static public class trpc_nonblocking_CERT_setUsage extends Thread {
		private final HarmonyCERT owner;
		HarmonySessionHandle session;
		int  certID;
		int  certUsage;
		HarmonyNBTicket nbticket;
		int  trpc_use_backwards;

		public trpc_nonblocking_CERT_setUsage(HarmonyCERT owner, HarmonySessionHandle session,
		int  certID, int  certUsage, HarmonyNBTicket nbticket, int trpc_use_backwards)	{
			super("trpc_nonblocking_CERT_setUsage_thread");
			this.owner = owner;
			this.session = session;// STRUCT  IN *HarmonyCERT setUsage::HarmonySessionHandle
			this.certID = certID;// PRI   IN HarmonyCERT setUsage::int
			this.certUsage = certUsage;// PRI   IN HarmonyCERT setUsage::int
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			session = null;
			nbticket = null;
		}

		public void run() { 
			int  rc = 0;

			// STEP #2: Calling BLOCKING METHOD.
			if (trpc_use_backwards == 0){
				rc=  owner.trpc_blocking_CERT_setUsage(session, certID, certUsage, nbticket);
			} else {
				rc=  new BridgeCERT().setUsage(session, certID, certUsage, nbticket);
			}
			if (nbticket != null) {
				nbticket.finished(rc);
			}

			free();
		}
	}

	/**
	 * Sets usage of an existing certificate. Without a ticket the call blocks and
	 * returns the result; with a ticket it is queued on the server handle.
	 *
	 * @param session - session handle
	 * @param certID - the ID of the certificate we set usage on
	 * @param certUsage - the usage of the certificate
	 * @param ticket - interface for asynchronous communications 
	 */

	public int setUsage(HarmonySessionHandle session,
			int certID, int certUsage, HarmonyNBTicket ticket){	
		int rc = 0;
			
			int trpc_use_backwards =0;
			boolean prevent_calling_original = false;

			if (session.server_handle != null &&  session.server_handle.backwards == true)	{
				trpc_use_backwards = 1;
			}
					
			if (prevent_calling_original){
				return rc;
			}
			
			// Without a ticket the call blocks until a result is known. In non-backwards mode it
			// still goes through a worker thread and a private ticket.
			if (ticket == null) {
					// STEP #2: Calling BLOCKING METHOD.
					if (trpc_use_backwards == 1){
						rc=  new BridgeCERT().setUsage(session, certID, certUsage, ticket);
					} else {
						HarmonyNBTicket internal_ticket = new HarmonyNBTicket();
						trpc_nonblocking_CERT_setUsage _nb = new trpc_nonblocking_CERT_setUsage(this, session, 
							certID,certUsage,internal_ticket, trpc_use_backwards);
						_nb.start();
						internal_ticket.block();
						internal_ticket.cancel();
						double[] p = new double[1];
						int[] s = new int[1];
						int[] r = new int[1];
						internal_ticket.check_progress(p,s,r);
						p = null;
						rc = r[0];
					}
			} else {
					// Returns 0 once queued. The outcome comes only through the caller's ticket.
					rc = 0;
					ticket.server_handle = session.server_handle;
					trpc_nonblocking_CERT_setUsage _nb = new trpc_nonblocking_CERT_setUsage(this, session, 
												certID,certUsage,ticket, trpc_use_backwards);
					// STEP #1: Create a work order.
					session.server_handle.addFunction(_nb);
			}
		return rc;}
	
	/**
	 * Deletes a custom usage setting of a certificate.
	 *
	 * @param session - session handle
	 * @param certUsage - the usage to be deleted
	 * @param certID - the ID of the cert whose custom field will be deleted
	 * @param ticket - interface for asynchronous communications 
	 * @return error code
	 */
	public int trpc_blocking_CERT_deleteCertificateUsage(HarmonySessionHandle session,
		int certUsage, int certID, HarmonyNBTicket ticket)
	{
		HarmonyServerHandle server = null;
		int  rc = 0;
		int  input_length = 0;
		int  input_index = 0;
		int  output_length = 0;
		int  output_index = 0;
		byte input_buffer[] = null;
		byte output_buffer[] = null;
		boolean sent_abort = false;
		String fish_nbpost_virgil_key = null;
		String fish_blocking_virgil_key = null;

		fish_nbpost_virgil_key = "6db26954539e3ffd1ed9c1ccc9d3847e";
		fish_blocking_virgil_key = "3d835d7e4774c9a70f6e87f747566736";

		if (trpc_blocking_CERT_deleteCertificateUsage_fingerprint == -1 && session.server_handle != null) {
			trpc_blocking_CERT_deleteCertificateUsage_fingerprint =  session.server_handle.trpc_client_fingerprint_lookup(fish_nbpost_virgil_key, fish_blocking_virgil_key);
		}
		
		if (trpc_blocking_CERT_deleteCertificateUsage_fingerprint == 0){
			return -99;
		} else if(trpc_blocking_CERT_deleteCertificateUsage_fingerprint == -2) {		
			trpc_blocking_CERT_deleteCertificateUsage_fingerprint = -1;
		}
		
		server = null;
		long fish_counter;
		if (session.server_handle != null) {
			server = session.server_handle;
		}
		else {
			return 	-12;
		}
		
		if (session.server_handle == null) {
			return -12;
		}

		synchronized(server.fish_state_mutex) {
			fish_counter = EFRPCUtility.getFishCounter(server);
			int trpc_ver_number = session.server_handle.trpc_version;
			int encrypt = session.server_handle.encrypt;
			
			// Compute the size of the outgoing parameters.
			input_length = 0;
			
			//certID
			input_length += 4;

			//certUsage
			input_length += 4;

			// STRUCT  HarmonyCERT deleteCertificateUsage::HarmonySessionHandle session
			input_length += 4;

			if (input_length > 0) {
				input_buffer = new byte[input_length];
			}

			//certID
			EFRPCUtility.int32ToBuffer(input_buffer,input_index, certID, trpc_ver_number, server, encrypt);
			input_index += 4;

			//certUsage
			EFRPCUtility.int32ToBuffer(input_buffer,input_index, certUsage, trpc_ver_number, server, encrypt);
			input_index += 4;

			// STRUCT  HarmonyCERT deleteCertificateUsage::HarmonySessionHandle session
			EFRPCUtility.int32ToBuffer(input_buffer,input_index, session.secure_handle, trpc_ver_number, server, encrypt);
			input_index += 4;

			if (input_index != input_length) {
				System.err.println("CERT_deleteCertificateUsage: ERROR: input_index " + input_index + 
						" != input_length " + input_length);
			}
			int[] c_rc =new int[1];
			c_rc[0] = 0;
			if (sent_abort == true) {
				c_rc[0] = -89;
				output_buffer = null;
			}
			if (session.server_handle.m_socket == null) {
				c_rc[0] = -88;
				output_buffer = null;
			}
			if (c_rc[0] == 0) {
				if (trpc_blocking_CERT_deleteCertificateUsage_fingerprint == 1){
					output_buffer = session.server_handle.m_socket.trpc_call("CERT_deleteCertificateUsage", input_buffer, c_rc, 
																		trpc_ver_number, 1, 2, server.timeout, 
																		0, fish_counter, "match", ticket);
				} else {
					output_buffer = session.server_handle.m_socket.trpc_call("CERT_deleteCertificateUsage", input_buffer, c_rc, 
																		trpc_ver_number, 1, 2, server.timeout, 
																		0, fish_counter, fish_blocking_virgil_key, ticket);
				}
			}

			if (output_buffer != null) {
				output_length= output_buffer.length;
			} else if (c_rc[0] >= 0) {
				c_rc[0] = -1030;
			}

			// Map transport error codes to result codes.
			if (c_rc[0] < 0) {
				int err_code;
				err_code = c_rc[0];
				output_length = err_code;
				if (err_code == -2) {
					rc = -2;
				} else if (err_code == -4) {
					rc = -99;
				} else if (err_code == -90) {
					rc = -102;
				} else if (err_code == -1027) {
					rc = -103;
				} else if (err_code == -1030) {
					rc = -10;
				} else if (err_code == -1035) {
					rc = -60;
				} else if (err_code == -89) {
					rc = -41;
				} else if (err_code == -88) {
					rc = -12;
				} else if (err_code == -87) {
					rc = -24;
				} else {
					rc = -100;
				}
			}

			if (output_length >= 0) {
				// PRI   HarmonyCERT deleteCertificateUsage::int rc
				rc = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_ver_number, server, encrypt);
				output_index += 4;

				if (output_index !=  output_length) {
					System.err.println("CERT_deleteCertificateUsage: ERROR: output_index " + 
							output_index + " != output_length " + output_length);
					rc = -3;
				}
			}

		}
		//Format the return value.
		return(rc);}
	
	private int trpc_blocking_CERT_deleteCertificateUsage_fingerprint = -1;

	/**
	 * Worker thread that runs CERT_deleteCertificateUsage and reports the result on its ticket.
	 */
	static public class trpc_nonblocking_CERT_deleteCertificateUsage extends Thread {
		private final HarmonyCERT owner;
		HarmonySessionHandle session;
		int  certUsage;
		int  certID;
		HarmonyNBTicket nbticket;
		int  trpc_use_backwards;

		public trpc_nonblocking_CERT_deleteCertificateUsage(HarmonyCERT owner, HarmonySessionHandle session,
		int  certUsage, int  certID, HarmonyNBTicket nbticket, int trpc_use_backwards)	{
			super("trpc_nonblocking_CERT_deleteCertificateUsage_thread");
			this.owner = owner;
			this.session = session;// STRUCT  IN *HarmonyCERT deleteCertificateUsage::HarmonySessionHandle
			this.certUsage = certUsage;// PRI   IN HarmonyCERT deleteCertificateUsage::int
			this.certID = certID;// PRI   IN HarmonyCERT deleteCertificateUsage::int
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			session = null;
			nbticket = null;
		}

		public void run() { 
			int  rc = 0;

			// STEP #2: Calling BLOCKING METHOD.
			if (trpc_use_backwards == 0){
				// The worker passes arguments in the method's (certUsage, certID) order. Swapping
				// them here would send the values in the wrong fields.
				rc=  owner.trpc_blocking_CERT_deleteCertificateUsage(session, certUsage, certID, nbticket);
			} else {
				rc=  new BridgeCERT().deleteCertificateUsage(session, certUsage, certID, nbticket);
			}
			if (nbticket != null) {
				nbticket.finished(rc);
			}

			free();
		}
	}

}
