package com.brirolor.harmony_gasetup;

import com.brirolor.harmony_bridge.BridgeGASETUP;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyGASETUP
{
	
	
	
	
	
	/**
	 * Worker for one GA_getFeatureClasses call. It runs the wire call or the bridge depending on
	 * trpc_use_backwards, reports the status to the ticket, then drops its references.
	 */
	public static class trpc_nonblocking_GA_getFeatureClasses extends Thread
	{
		public void run ()
		{
			int status_code = 0;
			int use_backwards =0;
			use_backwards = trpc_use_backwards;
			
			if(use_backwards == 0)
			{
				status_code = gasetup.trpc_blocking_GA_getFeatureClasses(handle,feature,fclass,num_classes,nbticket);
			}
			else
			{
				BridgeGASETUP bridge = new BridgeGASETUP();
				status_code = bridge.getFeatureClasses(handle,feature,fclass,num_classes, nbticket);
			}
			if (nbticket != null)
			{
				nbticket.finished(status_code);
			}
			// free() runs after finished(), so the ticket is notified before the references are
			// cleared.
			free();
			
		}

		public void free()
		{
			
			handle = null;

			feature = null;

			fclass = null;

			nbticket = null;

		}

		/**
		 * The *_is_null fields are always set to 0 here, whatever arguments are passed.
		 */
		public trpc_nonblocking_GA_getFeatureClasses(HarmonyGASETUP client, HarmonySessionHandle handle_in, byte [] feature_in, byte [][][] fclass_in, int [] num_classes_in, HarmonyNBTicket nbticket_in, int use_backwards_in)
		{
			super("trpc_nonblocking_GA_getFeatureClasses_thread");
			gasetup = client;

			feature_is_null = 0;

			fclass_is_null = 0;

			num_classes_is_null = 0;

			handle = handle_in;

			feature = feature_in;

			fclass = fclass_in;

			num_classes = num_classes_in;

			nbticket = nbticket_in;

			trpc_use_backwards = use_backwards_in;

		}

		HarmonySessionHandle handle;
		int feature_is_null;
		byte[] feature;
		int fclass_is_null;
		byte[][][] fclass;
		int num_classes_is_null;
		int[] num_classes;
		HarmonyNBTicket nbticket;
		private final HarmonyGASETUP gasetup;
		int trpc_use_backwards;

	}
	





/**
 * True only when count is non-null and count[0] is no more than the bytes remaining. Example:
 * reply_len 20 and reply_ofs 12 allow a count of up to 8, and 9 is rejected.
 */
private static boolean replyCountFits(int [] count, int reply_ofs, int reply_len)
{
	return count != null && count[0] <= reply_len - reply_ofs;
}

/**
 * With no ticket this waits for the result; with a ticket it queues the call on the server handle
 * and returns 0.
 */
public int getFeatureClasses(HarmonySessionHandle handle, byte [] feature,
						   byte [][][] fclass, int [] num_classes, HarmonyNBTicket nbticket)
{
	

	int status = 0;
	int use_backwards = 0;



	// A null server_handle counts as not backwards.
	if ((handle.server_handle == null) ? false : handle.server_handle.backwards)
	{
		use_backwards = 1;
	}

	if (status == 0 )
	{
		if(nbticket == null)
		{
			if(use_backwards != 0)
			{
				BridgeGASETUP bridge = new BridgeGASETUP();
				status = bridge.getFeatureClasses(handle, feature, fclass, num_classes, nbticket);
			}
			else{
				// Even without a ticket, the call runs on a worker thread with a private ticket.
				// The status is read through check_progress only after block() returns, not from a
				// return value.
				HarmonyNBTicket mine_nbticket = new HarmonyNBTicket();
				new trpc_nonblocking_GA_getFeatureClasses(this,handle, feature,
														fclass, num_classes, mine_nbticket, use_backwards).start();
				mine_nbticket.block();
				mine_nbticket.cancel();
				double [] mine_progress = new double [1];
				int [] mine_wait_till_bytes = new int [1];
				int [] mine_error_code = new int [1];
				mine_nbticket.check_progress(mine_progress,mine_wait_till_bytes, mine_error_code);
				mine_nbticket = null;
				status = mine_error_code[0];
			}
		}
		else{
			status = 0;
			// The ticket gets the server handle before the worker is queued. This method returns 0
			// at once, and the real status arrives later through nbticket.finished.
			nbticket.server_handle = handle.server_handle;
			trpc_nonblocking_GA_getFeatureClasses modded_nbticket = new trpc_nonblocking_GA_getFeatureClasses(this, handle,
																										feature, fclass, num_classes, nbticket, use_backwards);
			handle.server_handle.addFunction(modded_nbticket);
			modded_nbticket = null;
		}
		
	}
	return status;
}




private int trpc_blocking_GA_getFeatureSubclasses_fingerprint = -1;

public int trpc_blocking_GA_getFeatureSubclasses (
  HarmonySessionHandle handle, byte [] feature, byte [] parent_class,
  byte[][][] fsubclass, int [] num_classes, HarmonyNBTicket nbticket)
{
	int i=0;
	int j=0;

	int trpc_status = 0;
	int rpc_req_len = 0;
	int rpc_req_ofs = 0;
	int plen = 0;
	byte [] rpc_req = null;
	int rpc_reply_len = 0;
	int rpc_reply_ofs = 0;
	byte [] out_data = null;
	int [] len_p = new int [1];
	byte type = (byte) 0x10;

	// RPC metainfo
	String trpc_name = "GA_getFeatureSubclasses";
	int trpc_in_argcount = 1;

	int trpc_out_argcount = 5;
	boolean trpc_compressed=false;

	HarmonyServerHandle trpc_h=handle.server_handle;
	int trpc_version = 0;
	int encrypt = 0;
	boolean zero_terminator = false;


	int in_fsubclass_is_null = fsubclass == null ? 1 : 0;

	String fingerprint = "b690eea08fade888876f1fe3aa8f5a04";

// Actual remote prototype's fingerprint 
	String method_type_definition_and_param_hash_md5 = "d5249af2e1e3163a441e88ba5c01f5cd";


	// The cached lookup result: -1 means not yet looked up, 0 fails every call with -99, and -2 is
	// used for this call but looked up again next time. Any other value is kept, and only 1 sends
	// "match" in place of the method hash.
	if (trpc_blocking_GA_getFeatureSubclasses_fingerprint == -1)
	{
		trpc_blocking_GA_getFeatureSubclasses_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(fingerprint, method_type_definition_and_param_hash_md5);
	}


	if (trpc_blocking_GA_getFeatureSubclasses_fingerprint == 0)
	{
		// bogus fingerprint

		return -99;
	}
	else if (trpc_blocking_GA_getFeatureSubclasses_fingerprint == -2)
	{
		// look the fingerprint up again on the next call
		trpc_blocking_GA_getFeatureSubclasses_fingerprint = -1;
	}
	else
	{
		// good fingerprint
	}


	  long charlie = 0l;

	if (handle.server_handle == null)
		return -12;

	// The counter read, the version and encrypt snapshot, every encryptByte call and the whole
	// reply decoding all run under this one lock, so they use a single consistent handle state.
	synchronized (trpc_h.fish_state_mutex ) 
	{

	charlie= EFRPCUtility.getFishCounter(trpc_h);
		trpc_version=handle.server_handle.trpc_version;
	encrypt=handle.server_handle.encrypt;

	zero_terminator = handle.server_handle.zero_terminator;

	
	
	
	// Request size is 4 bytes for secure_handle, one tag byte per argument (four), and each
	// non-null string with its terminator. Example: feature "AB" and parent_class "XYZ" give
	// 4+1+3+1+4+1+1 = 15.
	rpc_req_len += 4;
	rpc_req_len += 1;
	if (feature != null)
	{
		plen = EFRPCUtility.bytestrlen(feature)+1;
		rpc_req_len += plen;
	}
	rpc_req_len += 1;
	if (parent_class != null)
	{
		plen = EFRPCUtility.bytestrlen(parent_class)+1;
		rpc_req_len += plen;
	}
	rpc_req_len += 1;
	rpc_req_len += 1;

	if (rpc_req_len>0)
	  rpc_req = new byte[rpc_req_len]; 


	// Output arguments send only a tag byte: 0 when the caller passed null, otherwise type. Tags
	// go in the order num_classes, fsubclass, parent_class, feature, then the handle, and the
	// reply is read in the matching output order.
	if (num_classes == null)
	{
		rpc_req[rpc_req_ofs++]=(byte)0;
	}
	else
	{
		rpc_req[rpc_req_ofs++] = type;

	}
	if (fsubclass == null)
	{
		rpc_req[rpc_req_ofs++]=(byte)0;
	}
	else
	{
		rpc_req[rpc_req_ofs++] = type;

	}
	if (parent_class == null)
	{
		rpc_req[rpc_req_ofs++]=(byte)0;
	}
	else
	{
		rpc_req[rpc_req_ofs++] = type;
		plen = EFRPCUtility.bytestrlen(parent_class);

		System.arraycopy(parent_class,0,rpc_req,rpc_req_ofs,plen);

		// From version 10 with encrypt set, the zero terminator is written first and encrypted
		// along with the string (plen+1 bytes). Otherwise it is appended in plain. Either way
		// plen+1 bytes are used, as rpc_req_len assumed.
		if (trpc_version >= 10 && encrypt==1)
		{
			rpc_req[rpc_req_ofs+plen] = (byte)0;
			for(i=rpc_req_ofs;i<rpc_req_ofs+plen+1;i++)
			{
				rpc_req[i] = (byte)EFRPCUtility.encryptByte(rpc_req[i], trpc_h);
			}
			rpc_req_ofs += plen + 1;
		}
		else
		{
			rpc_req_ofs += plen;
			rpc_req[rpc_req_ofs++] = 0;
		}
	}
	if (feature == null)
	{
		rpc_req[rpc_req_ofs++]=(byte)0;
	}
	else
	{
		rpc_req[rpc_req_ofs++] = type;
		plen = EFRPCUtility.bytestrlen(feature);

		System.arraycopy(feature,0,rpc_req,rpc_req_ofs,plen);

		if (trpc_version >= 10 && encrypt==1)
		{
			rpc_req[rpc_req_ofs+plen] = (byte)0;
			for(i=rpc_req_ofs;i<rpc_req_ofs+plen+1;i++)
			{
				rpc_req[i] = (byte)EFRPCUtility.encryptByte(rpc_req[i], trpc_h);
			}
			rpc_req_ofs += plen + 1;
		}
		else
		{
			rpc_req_ofs += plen;
			rpc_req[rpc_req_ofs++] = 0;
		}
	}

	// The last 4 request bytes carry secure_handle, written with the same version and encrypt
	// settings as the strings.
	EFRPCUtility.int32ToBuffer (rpc_req, rpc_req_ofs, handle.secure_handle, trpc_version, trpc_h,encrypt);
	rpc_req_ofs += 4;

	// A size mismatch is only logged and the call still goes ahead.
	if (rpc_req_ofs != rpc_req_len)

		System.err.println ("GA_getFeatureSubclasses: ERROR: input_index " + rpc_req_ofs + " != input_length " + rpc_req_len);


    int[] call_status = new int[1];

    call_status[0] = 0;
    
	// A null fsubclass skips the remote call and ends as -41. A missing socket is checked
	// afterwards, so it overrides that to -88, which maps to -12.
	if (in_fsubclass_is_null == 1)
	{
	  call_status[0] = -89;
	  out_data = null;
	}

	if(handle.server_handle.m_socket == null) {
	  call_status[0] = -88;
	  out_data = null;
	}

	if (call_status[0] == 0)
	{
		if(trpc_blocking_GA_getFeatureSubclasses_fingerprint == 1)
			{
			out_data = handle.server_handle.m_socket.trpc_call(trpc_name, rpc_req,
					 call_status, trpc_version, trpc_in_argcount,
					 trpc_out_argcount, handle.server_handle.timeout,trpc_compressed?1:0,charlie,"match", nbticket);
			}

		else
		{
			out_data = handle.server_handle.m_socket.trpc_call(trpc_name, rpc_req,
					 call_status, trpc_version, trpc_in_argcount,
					 trpc_out_argcount, handle.server_handle.timeout,trpc_compressed?1:0,charlie,"d5249af2e1e3163a441e88ba5c01f5cd", nbticket);
		}
	}

	// A null reply with a non-negative status becomes -1030, which maps to -10.
	if(out_data != null)
	{
		rpc_reply_len = out_data.length;
	}
	else{
		if (call_status[0] >= 0) 
		{
		  call_status [0] = -1030;
		}
	}

	// Socket codes are translated to this API's status values, and any code not listed becomes
	// -100. rpc_reply_len is set to the negative code so the decoding below is skipped.
	if(call_status[0] < 0)
	{
		rpc_reply_len = call_status[0];
		if (rpc_reply_len == -2)
		{
			trpc_status = -2;
		} 
		else if (rpc_reply_len == -4)
		{
			trpc_status = -99;
		} 
		else if (rpc_reply_len == -90)
		{
			trpc_status = -102;
		} 
		else if (rpc_reply_len == -1027)
		{
			trpc_status = -103;
		} 
		else if (rpc_reply_len == -1030)
		{
			trpc_status = -10;
		} 
		else if (rpc_reply_len == -1035)
		{
			trpc_status = -60;
		} 
		else if (rpc_reply_len == -89)
		{
			trpc_status = -41;
		} 
		else if (rpc_reply_len == -88)
		{
			trpc_status = -12;
		} 
		else if (rpc_reply_len == -87)
		{
			trpc_status = -24;
		} 
		else
		{
			trpc_status = -100;
		}
	}
	if (rpc_reply_len >= 0)
	{
		rpc_reply_ofs = 0;
		// The first 4 reply bytes are the remote status and replace any earlier trpc_status.
		trpc_status = EFRPCUtility.bufferToint32 (out_data, rpc_reply_ofs, trpc_version, trpc_h,encrypt);
		rpc_reply_ofs += 4;


		// Each output starts with a presence byte. For num_classes a non-zero byte is followed by
		// a 4-byte count.
		if (num_classes != null)
		{
			if (out_data[rpc_reply_ofs++]==0)
				num_classes = null;
			else
			{
				num_classes[0] = EFRPCUtility.bufferToint32 (out_data, rpc_reply_ofs, trpc_version, trpc_h,encrypt);
				rpc_reply_ofs += 4;


			}
		}
		else
		{
			// When the caller did not want num_classes, its presence byte and value are still
			// stepped over to keep the offset aligned.
			rpc_reply_ofs++;

			if (out_data[rpc_reply_ofs -1]!=0)
				rpc_reply_ofs+=4;
		}
		if (fsubclass != null)
		{
			if (out_data[rpc_reply_ofs++]==0)
				fsubclass[0]=null;
			else
			{

				// The element count is checked before the array is allocated. It must not exceed
				// the bytes left after the presence byte, since from version 2 on each element
				// takes at least one type byte. If it fails, the call returns -3 with fsubclass[0]
				// left null.
				if (!replyCountFits(num_classes, rpc_reply_ofs, rpc_reply_len))
				{
					System.err.println ("GA_getFeatureSubclasses: ERROR: element count exceeds output_length " + rpc_reply_len);
					fsubclass[0]=null;
					return -3;
				}
				// A count of zero or less leaves fsubclass[0] null, and the loop below then does
				// not run.
				if (num_classes[0]>0)
					fsubclass[0]=new byte[num_classes[0]][];
				else
					fsubclass[0]=null;
				for (i=0;i<num_classes[0];i++)
				{
				}
				for(j=0;j<num_classes[0];j++)
				{
					// From version 2 each element has its own type byte, where 0x00 means a null
					// element. Older versions reuse the current type, which starts at 0x10.
					if (trpc_version >= 2) type = out_data[rpc_reply_ofs++];
					if (type== 0x00)
					{
						fsubclass[0][j] = null;
						continue;
					}
					else 
					{
						len_p[0]=0;
						// bufferToString reports the bytes it consumed through len_p, and that
						// value advances the offset.
						fsubclass[0][j] = EFRPCUtility.bufferToString(out_data,rpc_reply_ofs,zero_terminator,trpc_version, trpc_h,len_p,encrypt);
						rpc_reply_ofs += len_p[0];
					}
				}
			}
		}
		else
		{
			rpc_reply_ofs++;

			if (out_data[rpc_reply_ofs -1]!=0)
				for(j=0;j<num_classes[0];j++)
				{
					if (trpc_version >= 2) type = out_data[rpc_reply_ofs++];
					if (type!= 0x00)
					{
						len_p[0]=0;
						rpc_reply_ofs += len_p[0];
					}
				}
		}

		
//		Finished Demarshalling
		if (rpc_reply_ofs != rpc_reply_len)
		{
			System.err.println ("GA_getFeatureSubclasses: ERROR: output_index " + rpc_reply_ofs + " != output_length " + rpc_reply_len);
			// Leftover or missing reply bytes replace the remote status with -3.
			trpc_status = -3;
		}
	}

	}
	return trpc_status;

}


	
	
	
	/**
	 * Same worker as trpc_nonblocking_GA_getFeatureClasses, with parent_class added.
	 */
	public static class trpc_nonblocking_GA_getFeatureSubclasses extends Thread
	{
		public void run ()
		{
			int status_code = 0;
			int use_backwards =0;
			use_backwards = trpc_use_backwards;
			
			if(use_backwards == 0)
			{
				status_code = gasetup.trpc_blocking_GA_getFeatureSubclasses(handle,feature,parent_class,fsubclass,num_classes,nbticket);
			}
			else
			{
				BridgeGASETUP bridge = new BridgeGASETUP();
				status_code = bridge.getFeatureSubclasses(handle,feature, parent_class, fsubclass,num_classes, nbticket);
			}
			if (nbticket != null)
			{
				nbticket.finished(status_code);
			}
			free();
			
		}

		public void free()
		{
			
			handle = null;

			feature = null;

			parent_class = null;

			fsubclass = null;

			nbticket = null;

		}

		public trpc_nonblocking_GA_getFeatureSubclasses(HarmonyGASETUP client, HarmonySessionHandle handle_in, byte [] feature_in, byte [] parent_class_in, byte [][][] fsubclass_in, int [] num_classes_in, HarmonyNBTicket nbticket_in, int use_backwards_in)
		{
			super("trpc_nonblocking_GA_getFeatureSubclasses_thread");
			gasetup = client;

			feature_is_null = 0;

			parent_class_is_null = 0;

			fsubclass_is_null = 0;

			num_classes_is_null = 0;

			handle = handle_in;

			feature = feature_in;

			parent_class = parent_class_in;

			fsubclass = fsubclass_in;

			num_classes = num_classes_in;

			nbticket = nbticket_in;

			trpc_use_backwards = use_backwards_in;

		}

		HarmonySessionHandle handle;
		int feature_is_null;
		byte[] feature;
		int parent_class_is_null;
		byte[] parent_class;
		int fsubclass_is_null;
		byte[][][] fsubclass;
		int num_classes_is_null;
		int[] num_classes;
		HarmonyNBTicket nbticket;
		private final HarmonyGASETUP gasetup;
		int trpc_use_backwards;

	}
	





/**
 * Same dispatch as getFeatureClasses: it waits when nbticket is null and queues otherwise.
 */
public int getFeatureSubclasses(HarmonySessionHandle handle, byte [] feature,
						   byte [] parent_class,	
						   byte [][][] fsubclass, int [] num_classes, HarmonyNBTicket nbticket)
{
	

	int status = 0;
	int use_backwards = 0;



	if ((handle.server_handle == null) ? false : handle.server_handle.backwards)
	{
		use_backwards = 1;
	}

	if (status == 0 )
	{
		if(nbticket == null)
		{
			if(use_backwards != 0)
			{
				BridgeGASETUP bridge = new BridgeGASETUP();
				status = bridge.getFeatureSubclasses(handle, feature, parent_class, fsubclass, num_classes, nbticket);
			}
			else{
				HarmonyNBTicket mine_nbticket = new HarmonyNBTicket();
				new trpc_nonblocking_GA_getFeatureSubclasses(this,handle, feature,parent_class,
														fsubclass, num_classes, mine_nbticket, use_backwards).start();
				mine_nbticket.block();
				mine_nbticket.cancel();
				double [] mine_progress = new double [1];
				int [] mine_wait_till_bytes = new int [1];
				int [] mine_error_code = new int [1];
				mine_nbticket.check_progress(mine_progress,mine_wait_till_bytes, mine_error_code);
				mine_nbticket = null;
				status = mine_error_code[0];
			}
		}
		else{
			status = 0;
			nbticket.server_handle = handle.server_handle;
			trpc_nonblocking_GA_getFeatureSubclasses modded_nbticket = new trpc_nonblocking_GA_getFeatureSubclasses(this, handle,
																										feature, parent_class, fsubclass, num_classes, nbticket, use_backwards);
			handle.server_handle.addFunction(modded_nbticket);
			modded_nbticket = null;
		}
		
	}
	return status;
}




private int trpc_blocking_GA_getFeatureClassValue_fingerprint = -1;

/**
 * Same wire layout as trpc_blocking_GA_getFeatureSubclasses, with feature_class in place of
 * parent_class and value in place of fsubclass.
 */
public int trpc_blocking_GA_getFeatureClassValue (
  HarmonySessionHandle handle, byte [] feature, byte [] feature_class,
  byte[][][] value, int [] num_classes, HarmonyNBTicket nbticket)
{
	int i=0;
	int j=0;

	int trpc_status = 0;
	int rpc_req_len = 0;
	int rpc_req_ofs = 0;
	int plen = 0;
	byte [] rpc_req = null;
	int rpc_reply_len = 0;
	int rpc_reply_ofs = 0;
	byte [] out_data = null;
	int [] len_p = new int [1];
	byte type = (byte) 0x10;

	// RPC metainfo
	String trpc_name = "GA_getFeatureClassValue";
	int trpc_in_argcount = 1;

	int trpc_out_argcount = 5;
	boolean trpc_compressed=false;

	HarmonyServerHandle trpc_h=handle.server_handle;
	int trpc_version = 0;
	int encrypt = 0;
	boolean zero_terminator = false;


	int in_value_is_null = value == null ? 1 : 0;

	String fingerprint = "0813a452d31953caba59cc851e502fe4";

// Actual remote prototype's fingerprint 
	String method_type_definition_and_param_hash_md5 = "a1fec4b12fd149c04c6898de0b746c00";


	if (trpc_blocking_GA_getFeatureClassValue_fingerprint == -1)
	{
		trpc_blocking_GA_getFeatureClassValue_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(fingerprint, method_type_definition_and_param_hash_md5);
	}


	if (trpc_blocking_GA_getFeatureClassValue_fingerprint == 0)
	{
		// bogus fingerprint

		return -99;
	}
	else if (trpc_blocking_GA_getFeatureClassValue_fingerprint == -2)
	{
		// look the fingerprint up again on the next call
		trpc_blocking_GA_getFeatureClassValue_fingerprint = -1;
	}
	else
	{
		// good fingerprint
	}


	  long charlie = 0l;

	if (handle.server_handle == null)
		return -12;

	synchronized (trpc_h.fish_state_mutex ) 
	{

	charlie= EFRPCUtility.getFishCounter(trpc_h);
		trpc_version=handle.server_handle.trpc_version;
	encrypt=handle.server_handle.encrypt;

	zero_terminator = handle.server_handle.zero_terminator;

	
	
	
	rpc_req_len += 4;
	rpc_req_len += 1;
	if (feature != null)
	{
		plen = EFRPCUtility.bytestrlen(feature)+1;
		rpc_req_len += plen;
	}
	rpc_req_len += 1;
	if (feature_class != null)
	{
		plen = EFRPCUtility.bytestrlen(feature_class)+1;
		rpc_req_len += plen;
	}
	rpc_req_len += 1;
	rpc_req_len += 1;

	if (rpc_req_len>0)
	  rpc_req = new byte[rpc_req_len]; 


	if (num_classes == null)
	{
		rpc_req[rpc_req_ofs++]=(byte)0;
	}
	else
	{
		rpc_req[rpc_req_ofs++] = type;

	}
	if (value == null)
	{
		rpc_req[rpc_req_ofs++]=(byte)0;
	}
	else
	{
		rpc_req[rpc_req_ofs++] = type;

	}
	if (feature_class == null)
	{
		rpc_req[rpc_req_ofs++]=(byte)0;
	}
	else
	{
		rpc_req[rpc_req_ofs++] = type;
		plen = EFRPCUtility.bytestrlen(feature_class);

		System.arraycopy(feature_class,0,rpc_req,rpc_req_ofs,plen);

		if (trpc_version >= 10 && encrypt==1)
		{
			rpc_req[rpc_req_ofs+plen] = (byte)0;
			for(i=rpc_req_ofs;i<rpc_req_ofs+plen+1;i++)
			{
				rpc_req[i] = (byte)EFRPCUtility.encryptByte(rpc_req[i], trpc_h);
			}
			rpc_req_ofs += plen + 1;
		}
		else
		{
			rpc_req_ofs += plen;
			rpc_req[rpc_req_ofs++] = 0;
		}
	}
	if (feature == null)
	{
		rpc_req[rpc_req_ofs++]=(byte)0;
	}
	else
	{
		rpc_req[rpc_req_ofs++] = type;
		plen = EFRPCUtility.bytestrlen(feature);

		System.arraycopy(feature,0,rpc_req,rpc_req_ofs,plen);

		if (trpc_version >= 10 && encrypt==1)
		{
			rpc_req[rpc_req_ofs+plen] = (byte)0;
			for(i=rpc_req_ofs;i<rpc_req_ofs+plen+1;i++)
			{
				rpc_req[i] = (byte)EFRPCUtility.encryptByte(rpc_req[i], trpc_h);
			}
			rpc_req_ofs += plen + 1;
		}
		else
		{
			rpc_req_ofs += plen;
			rpc_req[rpc_req_ofs++] = 0;
		}
	}

	EFRPCUtility.int32ToBuffer (rpc_req, rpc_req_ofs, handle.secure_handle, trpc_version, trpc_h,encrypt);
	rpc_req_ofs += 4;

	if (rpc_req_ofs != rpc_req_len)

		System.err.println ("GA_getFeatureClassValue: ERROR: input_index " + rpc_req_ofs + " != input_length " + rpc_req_len);


    int[] call_status = new int[1];

    call_status[0] = 0;
    
	// A null value skips the remote call and ends as -41, unless a missing socket overrides it to
	// -12.
	if (in_value_is_null == 1)
	{
	  call_status[0] = -89;
	  out_data = null;
	}

	if(handle.server_handle.m_socket == null) {
	  call_status[0] = -88;
	  out_data = null;
	}

	if (call_status[0] == 0)
	{
		if(trpc_blocking_GA_getFeatureClassValue_fingerprint == 1)
			{
			out_data = handle.server_handle.m_socket.trpc_call(trpc_name, rpc_req,
					 call_status, trpc_version, trpc_in_argcount,
					 trpc_out_argcount, handle.server_handle.timeout,trpc_compressed?1:0,charlie,"match", nbticket);
			}

		else
		{
			out_data = handle.server_handle.m_socket.trpc_call(trpc_name, rpc_req,
					 call_status, trpc_version, trpc_in_argcount,
					 trpc_out_argcount, handle.server_handle.timeout,trpc_compressed?1:0,charlie,"a1fec4b12fd149c04c6898de0b746c00", nbticket);
		}
	}

	if(out_data != null)
	{
		rpc_reply_len = out_data.length;
	}
	else{
		if (call_status[0] >= 0) 
		{
		  call_status [0] = -1030;
		}
	}

	if(call_status[0] < 0)
	{
		rpc_reply_len = call_status[0];
		if (rpc_reply_len == -2)
		{
			trpc_status = -2;
		} 
		else if (rpc_reply_len == -4)
		{
			trpc_status = -99;
		} 
		else if (rpc_reply_len == -90)
		{
			trpc_status = -102;
		} 
		else if (rpc_reply_len == -1027)
		{
			trpc_status = -103;
		} 
		else if (rpc_reply_len == -1030)
		{
			trpc_status = -10;
		} 
		else if (rpc_reply_len == -1035)
		{
			trpc_status = -60;
		} 
		else if (rpc_reply_len == -89)
		{
			trpc_status = -41;
		} 
		else if (rpc_reply_len == -88)
		{
			trpc_status = -12;
		} 
		else if (rpc_reply_len == -87)
		{
			trpc_status = -24;
		} 
		else
		{
			trpc_status = -100;
		}
	}
	if (rpc_reply_len >= 0)
	{
		rpc_reply_ofs = 0;
		trpc_status = EFRPCUtility.bufferToint32 (out_data, rpc_reply_ofs, trpc_version, trpc_h,encrypt);
		rpc_reply_ofs += 4;


		if (num_classes != null)
		{
			if (out_data[rpc_reply_ofs++]==0)
				num_classes = null;
			else
			{
				num_classes[0] = EFRPCUtility.bufferToint32 (out_data, rpc_reply_ofs, trpc_version, trpc_h,encrypt);
				rpc_reply_ofs += 4;


			}
		}
		else
		{
			rpc_reply_ofs++;

			if (out_data[rpc_reply_ofs -1]!=0)
				rpc_reply_ofs+=4;
		}
		if (value != null)
		{
			if (out_data[rpc_reply_ofs++]==0)
				value[0]=null;
			else
			{

				// The count is checked against the remaining reply bytes before the array is
				// allocated. If it fails, the call returns -3 with value[0] null.
				if (!replyCountFits(num_classes, rpc_reply_ofs, rpc_reply_len))
				{
					System.err.println ("GA_getFeatureClassValue: ERROR: element count exceeds output_length " + rpc_reply_len);
					value[0]=null;
					return -3;
				}
				if (num_classes[0]>0)
					value[0]=new byte[num_classes[0]][];
				else
					value[0]=null;
				for (i=0;i<num_classes[0];i++)
				{
				}
				for(j=0;j<num_classes[0];j++)
				{
					if (trpc_version >= 2) type = out_data[rpc_reply_ofs++];
					if (type== 0x00)
					{
						value[0][j] = null;
						continue;
					}
					else 
					{
						len_p[0]=0;
						value[0][j] = EFRPCUtility.bufferToString(out_data,rpc_reply_ofs,zero_terminator,trpc_version, trpc_h,len_p,encrypt);
						rpc_reply_ofs += len_p[0];
					}
				}
			}
		}
		else
		{
			rpc_reply_ofs++;

			if (out_data[rpc_reply_ofs -1]!=0)
				for(j=0;j<num_classes[0];j++)
				{
					if (trpc_version >= 2) type = out_data[rpc_reply_ofs++];
					if (type!= 0x00)
					{
						len_p[0]=0;
						rpc_reply_ofs += len_p[0];
					}
				}
		}

		
//		Finished Demarshalling
		if (rpc_reply_ofs != rpc_reply_len)
		{
			System.err.println ("GA_getFeatureClassValue: ERROR: output_index " + rpc_reply_ofs + " != output_length " + rpc_reply_len);
			trpc_status = -3;
		}
	}

	}
	return trpc_status;

}


	
	
	
}
