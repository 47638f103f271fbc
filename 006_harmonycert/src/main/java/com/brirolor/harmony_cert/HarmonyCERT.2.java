package com.brirolor.harmony_cert;

import com.brirolor.harmony_bridge.BridgeCERT;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyCERT {
	
	/**
	 * Per-instance cache of the server's fingerprint lookup for this call: -1 means not looked up
	 * yet, 0 means the server lacks the call, 1 means a match, and any other value makes the call
	 * go out tagged with fish2.
	 */
	private int trpc_blocking_CERT_createCSRAndPrivateKey_fingerprint = -1;

	
	
    /**
     *  Remote call of CERT_createCSRAndPrivateKey(). 
     *  Creates a certificate signing request (CSR) and an associated
     *  private key. Returns the CSR and the private key. 
     *  
     *  @param session A session handle.
     *  <p>
     *  @param keyType The key type.
     *  <p>
     *  @param keySize The key size.
     *  <p>
     *  @param certConfInfo A CertConfInfo structure, specifying 
     *  the information for the certificate. 
     *  <p>
     *  @param csrBuff A buffer to be allocated that will receive the 
     *  certificate signing request.  
     *  <p>
     *  @param nCSRBuff Address where the function will write the number of bytes 
     *  in the csrBuff.
     *  <p>
     *  @param privateKey A buffer to be allocated that will receive the private key.   
     *  <p>
     *  @param nPrivateKey Address where the function will write the number of 
     *  bytes in the privateKey. 
     *  <p>
     *  @param nbticket A ticket handed on to the remote call.
     *  <p>
     *  @return The result of the remote call, or a negative error code.
     */
	public int trpc_blocking_CERT_createCSRAndPrivateKey(HarmonySessionHandle session,
				int keyType,
				int keySize,
				CertConfInfo certConfInfo,
				byte[][] csrBuff,
				int[] nCSRBuff,
				byte[][] privateKey,
				int[] nPrivateKey,
				HarmonyNBTicket nbticket)	
	{
		int input_index = 0, input_length = 0;
		int output_index = 0, output_length = 0;
		byte[] inbuff = null;
		byte[] outbuff = null;
		int ret_val = 0;
		int csrBuff_is_null = 16;
		int fish_this_call = 0;
		HarmonyServerHandle server_handle = session.server_handle;    
		String fish1 = "8a21194e5898af60ff502797768210e3";
		String fish2 = "c7402f381b4dbcad6277f321de327f41";
		

		if(session.server_handle == null)
	        return -12;

        // Look up the server's fingerprint for this call once
        if(trpc_blocking_CERT_createCSRAndPrivateKey_fingerprint == -1)
            trpc_blocking_CERT_createCSRAndPrivateKey_fingerprint = session.server_handle.trpc_client_fingerprint_lookup(fish1, fish2);
		// A fingerprint of 0 fails every later call with -99 without another lookup, because the
		// cached 0 is never cleared.
		if(trpc_blocking_CERT_createCSRAndPrivateKey_fingerprint == 0)
            return -99;
		// -2 is not kept: the cache goes back to -1, so the next call looks the fingerprint up
		// again, while this call still goes out tagged with fish2.
		if(trpc_blocking_CERT_createCSRAndPrivateKey_fingerprint == -2)
            trpc_blocking_CERT_createCSRAndPrivateKey_fingerprint = -1;


		// The fish counter read, the request encoding and the remote call all run under the
		// server's fish_state_mutex, so concurrent calls on the same server handle cannot
		// interleave them.
		synchronized(server_handle.fish_state_mutex)
		{


			long counter = EFRPCUtility.getFishCounter(server_handle);
			int remoting_protocol = session.server_handle.trpc_version;
            int is_encrypted = session.server_handle.encrypt;	
			boolean zero_terminator = session.server_handle.zero_terminator;
			// Compute the size of the input buffer
			input_index = 0;
			input_length = 0;
			// Request size is three int32 values (keySize, keyType, secure_handle), one presence
			// byte plus the struct for certConfInfo, and one presence byte for each of the four
			// output arguments.
			input_length += 4;

			input_length += 4;

			input_length += 4;

			input_length += 1;

  
			if(certConfInfo != null)
			{
			   input_length += certConfInfo.trpc_CLIENT_tally_struct_CertConfInfo_size(certConfInfo, remoting_protocol);
			}

			input_length += 1;

			input_length += 1;

			input_length += 1;

			input_length += 1;

			input_index = 0;
			if(input_length > 0)
			  inbuff = new byte[input_length];
			// The four output arguments send only a presence byte (16 if the caller passed one, 0
			// if not), never their contents, so the server knows which results to return.
			if(nPrivateKey == null)
				inbuff[input_index++] = 0;
			else
				inbuff[input_index++] = 16;

			if(privateKey == null)
				inbuff[input_index++] = 0;
			else
				inbuff[input_index++] = 16;;

			if(nCSRBuff == null)
				inbuff[input_index++] = 0;
			else
				inbuff[input_index++] = 16;

			if(csrBuff == null)
				inbuff[input_index++] = 0;
			else
				inbuff[input_index++] = 16;

			// certConfInfo goes after the presence bytes and before the three int32 values; this
			// write order must match the server's decoder, not the parameter order.
			if(certConfInfo == null)
				inbuff[input_index++] = 0;
			else
			{
				inbuff[input_index++] = 16;
				input_index = certConfInfo.trpc_CLIENT_encode_struct_CertConfInfo_as_input(certConfInfo, remoting_protocol , inbuff, input_index, server_handle, is_encrypted);
			}

			// keySize is written before keyType, the reverse of the parameter order.
			EFRPCUtility.int32ToBuffer(inbuff, input_index, keySize, remoting_protocol, server_handle, is_encrypted);
			input_index += 4;
			EFRPCUtility.int32ToBuffer(inbuff, input_index, keyType, remoting_protocol, server_handle, is_encrypted);
			input_index += 4;
			EFRPCUtility.int32ToBuffer(inbuff, input_index, session.secure_handle, remoting_protocol, server_handle, is_encrypted);
			input_index += 4;

	// A size mismatch is only logged and the request is still sent.
	if(input_index != input_length)
	{
	    System.err.println(new StringBuffer("CERT_createCSRAndPrivateKey: ERROR: input_index ").append(input_index)
							.append(" != input_length ").append(input_length).toString());
	}


		int[] gResult=new int[1];
		gResult[0] = 0;
		int fn_version = 1;
		int fn_number = 2;

		if(fish_this_call != 0)
		{
			gResult[0] = -89;
			outbuff = null;
		}
		if(session.server_handle.m_socket == null)
		{
				gResult[0] = -88;
				outbuff = null;
		}
		if(gResult[0] == 0)
		{
			if(trpc_blocking_CERT_createCSRAndPrivateKey_fingerprint == 1)
               outbuff =session.server_handle.m_socket.trpc_call("CERT_createCSRAndPrivateKey", inbuff, gResult, remoting_protocol, fn_version, fn_number, session.server_handle.timeout, 0, counter, "match", nbticket);
			else
               outbuff =session.server_handle.m_socket.trpc_call("CERT_createCSRAndPrivateKey", inbuff, gResult, remoting_protocol, fn_version, fn_number, session.server_handle.timeout, 0, counter, fish2, nbticket);
		}

		if (outbuff != null)
		{
			output_length = outbuff.length;
		}
		else
		{
		    // A missing reply with no error code is turned into -1030, which the table below maps
		    // to -10.
		    if (gResult[0] >= 0)
		    {
		        gResult[0] = -1030;
		    }
		}


        
		// Transport codes are mapped to API return codes, and any code not listed becomes -100;
		// output_length takes the negative code so the reply decoding below is skipped.
		if (gResult[0] < 0)
		{
		    output_length = gResult[0];
		    if (output_length == -2)        
		    {
                ret_val = -2;    
		    }
		    else if (output_length == -4)        
		    {
                ret_val = -99;    
		    }
		    else if (output_length == -90)        
		    {
                ret_val = -102;    
		    }
		    else if (output_length == -1027)        
		    {
                ret_val = -103;    
		    }
		    else if (output_length == -1030)        
		    {
                ret_val = -10;    
		    }
		    else if (output_length == -1035)        
		    {
                ret_val = -60;    
		    }
		    else if (output_length == -89)        
		    {
                ret_val = -41;    
		    }
		    else if (output_length == -88)        
		    {
                ret_val = -12;    
		    }
		    else if (output_length == -87)        
		    {
                ret_val = -24;    
		    }
			else
			{
		
          ret_val = -100;
			}
		}

		/* if success, so decode the output string buffer. */
		if (output_length >= 0)
		{
	       // The reply starts with the remote function's own int32 result, which becomes the
	       // return value unless the reply turns out to be malformed.
	       ret_val = EFRPCUtility.bufferToint32(outbuff, output_index, remoting_protocol, server_handle, is_encrypted);  
	            output_index += 4;

		    // Each of the four results comes back in the request order: a presence byte, then an
		    // int32 length or the raw bytes.
		    if(nPrivateKey != null)
		    {
		    	if(outbuff[output_index++] == 0)
		    		nPrivateKey = null;
				else
				{
	        	   nPrivateKey[0] = EFRPCUtility.bufferToint32(outbuff, output_index, remoting_protocol, server_handle, is_encrypted);  
		           output_index += 4;
				}
			}
			else 
			{
			   	// If the caller passed no nPrivateKey but the server sent one, its 4 bytes are
			   	// skipped to keep the reply in step.
			   	if(outbuff[output_index++] != 0)
					output_index += 4;
			}


			if(privateKey != null)
			{
			    if(outbuff[output_index++] == 0)
			    	privateKey[0] = null;
				else
				{
					// privateKey depends on nPrivateKey, because its length is nPrivateKey[0] from
					// earlier in this same reply. A length larger than the bytes left makes the
					// call return -3 before anything is allocated; the return also releases the
					// mutex.
					if(nPrivateKey[0] > output_length - output_index)
					{
						System.err.println(new StringBuffer("CERT_createCSRAndPrivateKey: ERROR: nPrivateKey ").append(nPrivateKey[0]).append(" exceeds remaining output ").append(output_length - output_index).toString());
						privateKey[0] = null;
						return -3;
					}
					// A length of zero or less gives a null key, and the copy loop below then runs
					// zero times.
					if(nPrivateKey[0] <= 0)
					    privateKey[0] = null;
			    	else
  					    privateKey[0] = new byte[nPrivateKey[0]];
  					for(int ctr=0; ctr< nPrivateKey[0]; ctr++)
		            {
		            	int elNum = ctr;

  					}
  					
  					for(int ctr=0; ctr< nPrivateKey[0]; ctr++)
		            {
		            	int elNum = ctr;
						// Reply bytes are decrypted one at a time only when the protocol is 10 or
						// higher and encryption is 1. The int32 values go through bufferToint32,
						// which takes the same flags.
						if(remoting_protocol >= 10 && is_encrypted == 1)
						{
						    byte byTemp = EFRPCUtility.decryptByte(outbuff[output_index], server_handle); 
					        privateKey[0][elNum] = byTemp;              
						}
						else
                            privateKey[0][elNum] = outbuff[output_index];              
		                output_index++;
				    }
				}
			}
			else 
			{
		    	if(outbuff[output_index++] != 0)
    			{
		            for(int ctr=0; ctr< nPrivateKey[0]; ctr++)
		            {
		            	int elNum = ctr;
					}
				}
			}


			if(nCSRBuff != null)
			{
			    if(outbuff[output_index++] == 0)
			    	nCSRBuff = null;
				else
				{
	        	   nCSRBuff[0] = EFRPCUtility.bufferToint32(outbuff, output_index, remoting_protocol, server_handle, is_encrypted);  
		           output_index += 4;
				}
			}
			else 
			{
			   	if(outbuff[output_index++] != 0)
					output_index += 4;
			}


			if(csrBuff != null)
			{
			    if(outbuff[output_index++] == 0)
			    	csrBuff[0] = null;
				else
				{
					// The CSR follows the same rule as the private key: its length comes from
					// nCSRBuff[0], so csrBuff needs nCSRBuff as well.
					if(nCSRBuff[0] > output_length - output_index)
					{
						System.err.println(new StringBuffer("CERT_createCSRAndPrivateKey: ERROR: nCSRBuff ").append(nCSRBuff[0]).append(" exceeds remaining output ").append(output_length - output_index).toString());
						csrBuff[0] = null;
						return -3;
					}
					if(nCSRBuff[0] <= 0)
					    csrBuff[0] = null;
			    	else
  					    csrBuff[0] = new byte[nCSRBuff[0]];
  					for(int ctr=0; ctr< nCSRBuff[0]; ctr++)
		            {
		            	int elNum = ctr;

  					}
  					
  					for(int ctr=0; ctr< nCSRBuff[0]; ctr++)
		            {
		            	int elNum = ctr;
						if(remoting_protocol >= 10 && is_encrypted == 1)
						{
						    byte byTemp = EFRPCUtility.decryptByte(outbuff[output_index], server_handle); 
					        csrBuff[0][elNum] = byTemp;              
						}
						else
                            csrBuff[0][elNum] = outbuff[output_index];              
		                output_index++;
				    }
				}
			}
			else 
			{
		    	if(outbuff[output_index++] != 0)
    			{
		            for(int ctr=0; ctr< nCSRBuff[0]; ctr++)
		            {
		            	int elNum = ctr;
					}
				}
			}


		 // Every reply byte must be used up. Trailing or missing bytes make the call return -3
		 // even if the remote call itself succeeded.
		 if(output_index != output_length)
	   	 {
            System.err.println(new StringBuffer("CERT_createCSRAndPrivateKey: ERROR: output_index ").append(output_index).append(" != output_length ").append(output_length).toString());
			ret_val = -3;
	  	 }


		}

		}	


		return ret_val;
	}
	
	/**
	 * Worker thread for one CERT_createCSRAndPrivateKey call. It fills the caller's output arrays
	 * in place, reports the result through the ticket and then drops its references.
	 */
	public static class trpc_nonblocking_CERT_createCSRAndPrivateKey extends Thread 
	{
		//The session handle.
		HarmonySessionHandle session;
		//The type of key. 
		int keyType;
		//The size of the key. 
		int keySize;
		//A cert_conf_info structure specifying certain information. 
		CertConfInfo certConfInfo;
		int certConfInfo_is_null;

		//Receives the certificate signing request. 
		byte[][] csrBuff;
		int csrBuff_is_null;

		//Address to which the function will write the number of bytes in csrBuff. 
		int[] nCSRBuff;
		int nCSRBuff_is_null;

		//Receives the private key.  
		byte[][] privateKey;
		int privateKey_is_null;

		//Address to which the function will write the number of bytes in privateKey. 
		int[] nPrivateKey;
		int nPrivateKey_is_null;

		//Ticket for non blocking call.
		HarmonyNBTicket nbticket;
		//Indicates whether to use the backwards-compatibility layer. 
		int trpc_use_backwards;

		private final HarmonyCERT cert;

		public trpc_nonblocking_CERT_createCSRAndPrivateKey (HarmonyCERT cert,
						HarmonySessionHandle session,
						int keyType,
						int keySize,
						CertConfInfo certConfInfo,
						byte[][] csrBuff,
						int[] nCSRBuff,
						byte[][] privateKey,
						int[] nPrivateKey,
						HarmonyNBTicket nbticket,
						int trpc_use_backwards)
		{
		super("trpc_nonblocking_CERT_createCSRAndPrivateKey_thread");
		this.cert = cert;

		certConfInfo_is_null = 0;
		csrBuff_is_null = 0;
		nCSRBuff_is_null = 0;
		privateKey_is_null = 0;
		nPrivateKey_is_null = 0;

			this.session = session;

			this.keyType = keyType;

			this.keySize = keySize;

			this.certConfInfo = certConfInfo;

			this.csrBuff = csrBuff;

			this.nCSRBuff = nCSRBuff;

			this.privateKey = privateKey;

			this.nPrivateKey = nPrivateKey;

			this.nbticket = nbticket;

			this.trpc_use_backwards = trpc_use_backwards;
		}

		/**
		 * free drops only the object references; the int fields and the output length arrays are
		 * kept.
		 */
		public void free()
		{

	session = null;

			certConfInfo = null;

			csrBuff = null;

			privateKey = null;

			nbticket = null;
		}


		public void run()
		{
			int ret_val=0;
			// trpc_use_backwards chooses between the remote call and the BridgeCERT path; both
			// write into the same output arrays.
			if(trpc_use_backwards == 0)
	            ret_val = cert.trpc_blocking_CERT_createCSRAndPrivateKey( session, keyType, keySize, certConfInfo, csrBuff, nCSRBuff, privateKey, nPrivateKey, nbticket);
			else
                ret_val = new BridgeCERT().createCSRAndPrivateKey( session, keyType, keySize, certConfInfo, csrBuff, nCSRBuff, privateKey, nPrivateKey, nbticket);
			if(nbticket != null)
				nbticket.finished(ret_val);
			free();
		}
	}



	
	/**
	 * Public entry point. Without a ticket it blocks and returns the call's result. With a ticket
	 * it queues the call and returns 0 at once, and the real result is delivered through the
	 * ticket.
	 */
	public int createCSRAndPrivateKey(HarmonySessionHandle session,
				int keyType,
				int keySize,
				CertConfInfo certConfInfo,
				byte[][] csrBuff,
				int[] nCSRBuff,
						byte[][] privateKey,
						int[] nPrivateKey,

				HarmonyNBTicket nbticket)
	{

		int result = 0;
		int trpc_use_backwards = 0;
		int use_inprocess = 0;
 		Thread function;

        // Use the backwards-compatibility layer if the server handle asks for it
        if((session.server_handle != null) && (session.server_handle.backwards == true))
        	trpc_use_backwards = 1;

        	if(use_inprocess == 0)
		{
		
			if(nbticket == null)
			{
				// The backwards-compatibility path without a ticket runs synchronously on the
				// caller's thread, with no worker thread.
				if(trpc_use_backwards != 0)
                    return new BridgeCERT().createCSRAndPrivateKey(session, keyType, keySize, certConfInfo, csrBuff, nCSRBuff, privateKey, nPrivateKey, nbticket);
				else
				{
					result = 0;

					// A private ticket turns the threaded call into a blocking one: start the
					// worker, wait on the ticket, then read its result code through
					// check_progress.
					HarmonyNBTicket nbt = new HarmonyNBTicket();
					function =  new trpc_nonblocking_CERT_createCSRAndPrivateKey(this, session, keyType, keySize, certConfInfo, csrBuff, nCSRBuff, privateKey, nPrivateKey, nbt, trpc_use_backwards);
					function.start();
					nbt.block();
					nbt.cancel();

					double[] progress = new double[1];
					int percent_complete[] = new int[1];
					int return_code[] = new int[1];
					nbt.check_progress(progress, percent_complete, return_code);
					function = null;
					result = return_code[0];
				}
			}
			else
			{
				result = 0;

				// The caller's ticket is tied to this server handle before the worker is handed to
				// the server's function queue.
				nbticket.server_handle = session.server_handle;
				function =   new trpc_nonblocking_CERT_createCSRAndPrivateKey(this, session, keyType, keySize, certConfInfo, csrBuff, nCSRBuff, privateKey, nPrivateKey, nbticket, trpc_use_backwards);
				session.server_handle.addFunction(function);
				function = null;
			}

		}

		return result;

	}



	/**
	 * Same fingerprint cache as for createCSRAndPrivateKey, kept separately for uploadCertificate.
	 */
	private int trpc_blocking_CERT_uploadCertificate_fingerprint = -1;

	
	
    /**
     *  Remote call of CERT_uploadCertificate(). 
     *  Uploads a certificate together with its private key.
     *  
     *  @param session A session handle.
     *  <p>
     *  @param certScope The scope of the certificate.
     *  <p>
     *  @param certBuff A buffer containing the certificate. 
     *  <p>
     *  @param nCertBuff The number of bytes in the certBuff. 
     *  <p>
     *  @param privateKey A buffer containing the private key.
     *  <p>
     *  @param nPrivateKey The number of bytes in the privateKey.
     *  <p>
     *  @param nbticket A ticket handed on to the remote call.
     *  <p>
     *  @return The result of the remote call, or a negative error code.
     */
	public int trpc_blocking_CERT_uploadCertificate(HarmonySessionHandle session,
				int certScope,
				byte[] certBuff,
				int nCertBuff,
				byte[] privateKey,
				int nPrivateKey,
				HarmonyNBTicket nbticket)	
	{
		int input_index = 0, input_length = 0;
		int output_index = 0, output_length = 0;
		byte[] inbuff = null;
		byte[] outbuff = null;
		int ret_val = 0;
		int privateKey_is_null = 16;
		int fish_this_call = 0;
		HarmonyServerHandle server_handle = session.server_handle;    
		String fish1 = "537410cd7cfe035136e31d2957e1f48c";
		String fish2 = "2e301db56e1a035a95da6f50648fe024";
		

		if(session.server_handle == null)
	        return -12;

        // Look up the server's fingerprint for this call once
        if(trpc_blocking_CERT_uploadCertificate_fingerprint == -1)
            trpc_blocking_CERT_uploadCertificate_fingerprint = session.server_handle.trpc_client_fingerprint_lookup(fish1, fish2);
		if(trpc_blocking_CERT_uploadCertificate_fingerprint == 0)
            return -99;
		if(trpc_blocking_CERT_uploadCertificate_fingerprint == -2)
            trpc_blocking_CERT_uploadCertificate_fingerprint = -1;


		synchronized(server_handle.fish_state_mutex)
		{


			long counter = EFRPCUtility.getFishCounter(server_handle);
			int remoting_protocol = session.server_handle.trpc_version;
            int is_encrypted = session.server_handle.encrypt;	
			boolean zero_terminator = session.server_handle.zero_terminator;
			// Compute the size of the input buffer
			input_index = 0;
			input_length = 0;
			// Request size is the four int32 values plus one presence byte and the data bytes for
			// each buffer. For example, a 1200-byte certificate and a 1700-byte key give 16 + 2 +
			// 2900 = 2918 bytes.
			input_length += 4;

			input_length += 4;

			input_length += 1;

			if(certBuff != null)
			{
			   // nCertBuff bytes are copied from certBuff, so nCertBuff must not exceed
			   // certBuff.length. A null buffer adds no data bytes, but its length is still sent.
			   input_length += 1 * nCertBuff;
			}

			input_length += 4;

			input_length += 1;

			if(privateKey != null)
			{
			   input_length += 1 * nPrivateKey;
			}

			input_length += 4;

			input_index = 0;
			if(input_length > 0)
			  inbuff = new byte[input_length];
			// The private key goes first as a length, a presence byte and its bytes, then the
			// certificate in the same form, then certScope and secure_handle.
			EFRPCUtility.int32ToBuffer(inbuff, input_index, nPrivateKey, remoting_protocol, server_handle, is_encrypted);
			input_index += 4;
			if(privateKey == null)
				inbuff[input_index++] = 0;
			else
			{
				inbuff[input_index++] = 16; // Not NULL
    			for(int ctr=0; ctr< nPrivateKey; ctr++)
    			{
    			int elNum = ctr;
				inbuff[input_index] = privateKey[elNum];
				// From protocol 12 the data bytes are always encrypted. On protocols 10 and 11
				// they are encrypted only when encryption is 1, so protocol 11 with encryption 0
				// sends plain bytes and protocol 12 with encryption 0 does not.
				if(remoting_protocol >= 10 && (remoting_protocol < 12 ? is_encrypted : 1) == 1)
				    inbuff[input_index] = EFRPCUtility.encryptByte(inbuff[input_index], server_handle);
			    input_index++;
				}
			}

			EFRPCUtility.int32ToBuffer(inbuff, input_index, nCertBuff, remoting_protocol, server_handle, is_encrypted);
			input_index += 4;
			if(certBuff == null)
				inbuff[input_index++] = 0;
			else
			{
				inbuff[input_index++] = 16; // Not NULL
    			for(int ctr=0; ctr< nCertBuff; ctr++)
    			{
    			int elNum = ctr;
				inbuff[input_index] = certBuff[elNum];
				if(remoting_protocol >= 10 && (remoting_protocol < 12 ? is_encrypted : 1) == 1)
				    inbuff[input_index] = EFRPCUtility.encryptByte(inbuff[input_index], server_handle);
			    input_index++;
				}
			}

			EFRPCUtility.int32ToBuffer(inbuff, input_index, certScope, remoting_protocol, server_handle, is_encrypted);
			input_index += 4;
			EFRPCUtility.int32ToBuffer(inbuff, input_index, session.secure_handle, remoting_protocol, server_handle, is_encrypted);
			input_index += 4;

	if(input_index != input_length)
	{
	    System.err.println(new StringBuffer("CERT_uploadCertificate: ERROR: input_index ").append(input_index)
							.append(" != input_length ").append(input_length).toString());
	}


		int[] gResult=new int[1];
		gResult[0] = 0;
		int fn_version = 1;
		int fn_number = 2;

		if(fish_this_call != 0)
		{
			gResult[0] = -89;
			outbuff = null;
		}
		if(session.server_handle.m_socket == null)
		{
				gResult[0] = -88;
				outbuff = null;
		}
		if(gResult[0] == 0)
		{
			if(trpc_blocking_CERT_uploadCertificate_fingerprint == 1)
               outbuff =session.server_handle.m_socket.trpc_call("CERT_uploadCertificate", inbuff, gResult, remoting_protocol, fn_version, fn_number, session.server_handle.timeout, 0, counter, "match", nbticket);
			else
               outbuff =session.server_handle.m_socket.trpc_call("CERT_uploadCertificate", inbuff, gResult, remoting_protocol, fn_version, fn_number, session.server_handle.timeout, 0, counter, fish2, nbticket);
		}

		if (outbuff != null)
		{
			output_length = outbuff.length;
		}
		else
		{
		    if (gResult[0] >= 0)
		    {
		        gResult[0] = -1030;
		    }
		}


        
		if (gResult[0] < 0)
		{
		    output_length = gResult[0];
		    if (output_length == -2)        
		    {
                ret_val = -2;    
		    }
		    else if (output_length == -4)        
		    {
                ret_val = -99;    
		    }
		    else if (output_length == -90)        
		    {
                ret_val = -102;    
		    }
		    else if (output_length == -1027)        
		    {
                ret_val = -103;    
		    }
		    else if (output_length == -1030)        
		    {
                ret_val = -10;    
		    }
		    else if (output_length == -1035)        
		    {
                ret_val = -60;    
		    }
		    else if (output_length == -89)        
		    {
                ret_val = -41;    
		    }
		    else if (output_length == -88)        
		    {
                ret_val = -12;    
		    }
		    else if (output_length == -87)        
		    {
                ret_val = -24;    
		    }
			else
			{
		
          ret_val = -100;
			}
		}

		/* if success, so decode the output string buffer. */
		if (output_length >= 0)
		{
	       ret_val = EFRPCUtility.bufferToint32(outbuff, output_index, remoting_protocol, server_handle, is_encrypted);  
	            output_index += 4;

		 // The reply must be exactly the int32 result; any other length makes the call return -3.
		 if(output_index != output_length)
	   	 {
            System.err.println(new StringBuffer("CERT_uploadCertificate: ERROR: output_index ").append(output_index).append(" != output_length ").append(output_length).toString());
			ret_val = -3;
	  	 }


		}

		}	


		return ret_val;
	}
	
	/**
	 * Worker thread for one CERT_uploadCertificate call. It works like the createCSRAndPrivateKey
	 * worker, but its buffers are only read.
	 */
	public static class trpc_nonblocking_CERT_uploadCertificate extends Thread 
	{
		//The session handle.
		HarmonySessionHandle session;
		//The scope of the certificate.
		int certScope;
		//The certificate. 
		byte[] certBuff;
		int certBuff_is_null;

		//The length of certBuff. 
		int nCertBuff;
		//The private key. 
		byte[] privateKey;
		int privateKey_is_null;

		//The length (in bytes) of privateKey. 
		int nPrivateKey;
		//Ticket for non blocking call.
		HarmonyNBTicket nbticket;
		//Indicates whether to use the backwards-compatibility layer. 
		int trpc_use_backwards;

		private final HarmonyCERT cert;

		public trpc_nonblocking_CERT_uploadCertificate (HarmonyCERT cert,
						HarmonySessionHandle session,
						int certScope,
						byte[] certBuff,
						int nCertBuff,
						byte[] privateKey,
						int nPrivateKey,
						HarmonyNBTicket nbticket,
						int trpc_use_backwards)
		{
		super("trpc_nonblocking_CERT_uploadCertificate_thread");
		this.cert = cert;

		certBuff_is_null = 0;
		privateKey_is_null = 0;

			this.session = session;

			this.certScope = certScope;

			this.certBuff = certBuff;

			this.nCertBuff = nCertBuff;

			this.privateKey = privateKey;

			this.nPrivateKey = nPrivateKey;

			this.nbticket = nbticket;

			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free()
		{

	session = null;

			certBuff = null;

			privateKey = null;

			nbticket = null;
		}


		public void run()
		{
			int ret_val=0;
			if(trpc_use_backwards == 0)
	            ret_val = cert.trpc_blocking_CERT_uploadCertificate( session, certScope, certBuff, nCertBuff, privateKey, nPrivateKey, nbticket);
			else
                ret_val = new BridgeCERT().uploadCertificate( session, certScope, certBuff, nCertBuff, privateKey, nPrivateKey, nbticket);
			if(nbticket != null)
				nbticket.finished(ret_val);
			free();
		}
	}



}
