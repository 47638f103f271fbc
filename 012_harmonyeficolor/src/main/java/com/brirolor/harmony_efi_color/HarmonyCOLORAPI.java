package com.brirolor.harmony_efi_color;

import com.brirolor.harmony_bridge.BridgeCOLORAPI;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyColorCallback;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonyCOLORAPI
{

	/**
	 * Registers the callback and then blocks. With a ticket it waits until the ticket is canceled
	 * and then unregisters. Without a ticket the loop never ends, so this method never returns.
	 */
	int trpc_blocking_COLR_getEvents(
		HarmonyServerHandle server_handle,
		HarmonyColorCallback callback, HarmonyNBTicket nbticket
	) {
		server_handle.do_dispatch_events.register_colr_watcher(callback);
		if(nbticket!=null) {
			nbticket.block_until_canceled();
		} else {
			while(true) {
				try { Thread.sleep(32767); } catch (java.lang.InterruptedException e) { };
			}
		}
		server_handle.do_dispatch_events.unregister_colr_watcher(callback);
		return(0);
	}
	
	private int trpc_blocking_COLR_GetEditedFloatCalCurves_fingerprint = -1;
	
	public int trpc_blocking_COLR_GetEditedFloatCalCurves(
		HarmonyServerHandle server_handle,
		byte[] devname, hwcalinfostruct[] info, long info_length, float scale_factor, float[] pC_curve, float[] pM_curve, float[] pY_curve, float[] pK_curve, HarmonyNBTicket nbticket
	) {
	  /*
	   *	CLIENT:  IN/OUT float[256] (four curves), IN float, IN INT32,
	   *		    IN hwcalinfostruct[info_length], IN string
	   */
	  int trpc_return = 0;
	  boolean abort_now = false;
	  byte[] buf = null, outbuf = null;
	  int buflen = 0, outbuflen = 0;
	  int input_index = 0, output_index = 0;
	  int overhead_bytes_CLIENT = 0;
	  int trpc_version, encrypt;
	  long fish_counter;
	  boolean is_zero_terminated;
	
	  /* look up our fingerprint if we haven't done so before */
	  String sha = "7cb194f39dd32f7eb703a59a72e730e8";
	  String checksum = "8350e741feec56a5849aa3b6d481758a";
	  // Fingerprint states: -1 means not looked up yet, 0 means unsupported and returns -99, and
	  // -2 resets to -1 so the next call looks it up again. Only 1 makes the call send "match"
	  // instead of the checksum.
	  if (trpc_blocking_COLR_GetEditedFloatCalCurves_fingerprint == -1)
		trpc_blocking_COLR_GetEditedFloatCalCurves_fingerprint = server_handle.trpc_client_fingerprint_lookup(sha, checksum);
	  if (trpc_blocking_COLR_GetEditedFloatCalCurves_fingerprint == 0)
		return(-99);	/* function not supported */
	  if (trpc_blocking_COLR_GetEditedFloatCalCurves_fingerprint == -2)
		trpc_blocking_COLR_GetEditedFloatCalCurves_fingerprint = -1;
	
	  /* if server handle is null then return 0 */
	  if (server_handle == null)
		return(trpc_return);
	
	  /* run this lock the whole time while running */
	  synchronized (server_handle.fish_state_mutex)
	  {
		fish_counter = EFRPCUtility.getFishCounter(server_handle);
		trpc_version = server_handle.trpc_version;
		encrypt = server_handle.encrypt;
		is_zero_terminated = server_handle.zero_terminator;
	
		/* wire size of one float: binary from version 7 on, text before */
		int float_size = (trpc_version >= 7) ? 4 : 64;
	
		buflen = overhead_bytes_CLIENT; /* overhead bytes */
	
		/* used for computing buffer lengths for embedded structs */
		int struct_size; 
	
		/* allocate buffer for the input args */
		buflen += 1;	/* defined flag of devname */
		if (devname != null) {
		  buflen += EFRPCUtility.bytestrlen(devname) + 1;
		}
		
		buflen += 1;	/* defined flag of info */
		// The first info_length entries of info must exist. The same count drives both the tally
		// and the encode loop.
		if (info != null) {
		  for (int tally_loop = 0; tally_loop < (int) info_length; tally_loop++)
			{
			  struct_size =
				(info[tally_loop]).trpc_CLIENT_tally_struct_hwcalinfostruct_size(info[tally_loop], trpc_version);
			  buflen += struct_size;
			}
		}
		
		// Worked size for version 7, devname "ab" and info null: 1+3 (devname) + 1 (info flag) + 4
		// + 4 + 4096 = 4109 bytes.
		buflen += 4;	/* info_length as INT32 */
		buflen += float_size;	/* scale_factor */
		// There are four curves of 256 floats each. That is 4096 bytes from version 7 on and 65536
		// bytes before.
		buflen += 256 * float_size;
		buflen += 256 * float_size;
		buflen += 256 * float_size;
		buflen += 256 * float_size;
	
		/* data has been tallied ok */
	
	
		/****************************/
		/* encode the input items */
		/****************************/
		if (buflen > 0)
		  buf = new byte[buflen];
	
		// The curves go on the wire in K, Y, M, C order, the reverse of the parameter list, and
		// the reply is read back in that same order. Swapping any two loops sends each curve to
		// the wrong channel.
		for (int k = 0; k < 256; k++)
		{
		  // Before version 7 each float is a 64-byte text field. Any decimal comma from the local
		  // number format is turned into a point before it is sent.
		  if (trpc_version < 7) {
			EFRPCUtility.float32ToBuffer(buf, input_index, pK_curve[k]);
			for (int c = 0; c < 64; c++)	/* decimal comma to decimal point */
			  if (buf[input_index + c] == ',')
				buf[input_index + c] = '.';
		  } else {
			EFRPCUtility.trpc_encode_float32(buf, input_index, pK_curve[k]);
		  }
		  input_index += float_size;
		}
	
		for (int k = 0; k < 256; k++)
		{
		  if (trpc_version < 7) {
			EFRPCUtility.float32ToBuffer(buf, input_index, pY_curve[k]);
			for (int c = 0; c < 64; c++)
			  if (buf[input_index + c] == ',')
				buf[input_index + c] = '.';
		  } else {
			EFRPCUtility.trpc_encode_float32(buf, input_index, pY_curve[k]);
		  }
		  input_index += float_size;
		}
	
		for (int k = 0; k < 256; k++)
		{
		  if (trpc_version < 7) {
			EFRPCUtility.float32ToBuffer(buf, input_index, pM_curve[k]);
			for (int c = 0; c < 64; c++)
			  if (buf[input_index + c] == ',')
				buf[input_index + c] = '.';
		  } else {
			EFRPCUtility.trpc_encode_float32(buf, input_index, pM_curve[k]);
		  }
		  input_index += float_size;
		}
	
		for (int k = 0; k < 256; k++)
		{
		  if (trpc_version < 7) {
			EFRPCUtility.float32ToBuffer(buf, input_index, pC_curve[k]);
			for (int c = 0; c < 64; c++)
			  if (buf[input_index + c] == ',')
				buf[input_index + c] = '.';
		  } else {
			EFRPCUtility.trpc_encode_float32(buf, input_index, pC_curve[k]);
		  }
		  input_index += float_size;
		}
	
		if (trpc_version < 7) {
		  EFRPCUtility.float32ToBuffer(buf, input_index, scale_factor);
		  for (int c = 0; c < 64; c++)
			if (buf[input_index + c] == ',')
			  buf[input_index + c] = '.';
		} else {
		  EFRPCUtility.trpc_encode_float32(buf, input_index, scale_factor);
		}
		input_index += float_size;
	
		EFRPCUtility.uint32ToBuffer(buf, input_index, info_length, trpc_version, server_handle, encrypt);
		input_index += 4;
	
		if ((info == null))
		{
		  buf[input_index++] = 0;	/* undefined */
		} else
		{
		  // The defined flag costs one byte either way, which matches the single byte counted in
		  // the tally.
		  buf[input_index++] = 16;	/* defined */
		  for (int N = 0; N < (int) info_length; N++)
		  {
			input_index = (info[N]).trpc_CLIENT_encode_struct_hwcalinfostruct_as_input(info[N], trpc_version, buf, input_index, server_handle, encrypt);	/* returns where input_index got to */
		  }
		}
	
		if ((devname == null))
		{
		  buf[input_index++] = 0;	/* undefined */
		} else
		{
		  buf[input_index++] = 16;	/* defined */
		  int len = EFRPCUtility.bytestrlen(devname);
		  System.arraycopy(devname, 0, buf, input_index, len);
		  // With version 10 or later and encrypt 1, the name and its 0 terminator are encrypted
		  // byte by byte. Both branches write len+1 bytes, as tallied.
		  if ((trpc_version >= 10) && (encrypt == 1))
		  {
			buf[input_index + len] = 0;	/* we need to add a null */
			for (int j = input_index; j < input_index + len + 1; j++)	/* null too! */
			  buf[j] = EFRPCUtility.encryptByte(buf[j], server_handle);
			input_index += (len + 1);
		  } else
		  {
			input_index += len;	/* unencrypted case */
			buf[input_index++] = 0;	/* null string terminator (0). */
		  }
		}
	
	
		/** error checking **/
		if (input_index != buflen)
		{
		  System.err.println("COLR_GetEditedFloatCalCurves: ERROR: input_index " + input_index +
			" != input_length " + buflen);
		}
		/*****************/
		/* call function */
		/*****************/
		int[] CLIENT_error = new int[1];
		CLIENT_error[0] = 0;
	
		if (abort_now == true)
		{
		  CLIENT_error[0] = -89;	/* abort requested */
		  outbuf = null;
		}
	
	
		if (server_handle.m_socket == null)
		{
		  CLIENT_error[0] = -88;	/* no connection */
		  outbuf = null;
		}
	
		if (CLIENT_error[0] == 0)
		  if (trpc_blocking_COLR_GetEditedFloatCalCurves_fingerprint == 1) {
			outbuf = server_handle.m_socket.trpc_call(
				"COLR_GetEditedFloatCalCurves", buf,
				CLIENT_error, trpc_version, /*call_type=*/ 1,
				  23, server_handle.timeout, /*reserved=*/ 0,
				  fish_counter, "match", nbticket
			);
		} else {	// no trpc_force
			outbuf = server_handle.m_socket.trpc_call(
				"COLR_GetEditedFloatCalCurves", buf,
				CLIENT_error, trpc_version, /*call_type=*/ 1,
				  23, server_handle.timeout, /*reserved=*/ 0,
				  fish_counter, checksum, nbticket
			);
		}
	
		/** called my function **/
	
		if (outbuf != null)
		  outbuflen = outbuf.length;
		else if (CLIENT_error[0] >= 0)
		  CLIENT_error[0] = -1030; /* internal error */
	
		// A negative error is stored in outbuflen so the decode block below is skipped.
		if (CLIENT_error[0] < 0)
		{
		  outbuflen = CLIENT_error[0]; /* negative */
		}
	
	
	
		/* outbuf is created */
	
		if ((outbuflen >= 0))
		{			/* check if there is an error during receiving return val */
	
		  /**********************************************************/
		  /******************** decode the outputs ******************/
		  /**********************************************************/
		  trpc_return = EFRPCUtility.bufferToint32(outbuf, output_index, trpc_version, server_handle, encrypt);
		  output_index += 4;
	
		  for (int k = 0; k < 256; k++)
		  {
			if (trpc_version < 7) {
			  // Text floats in the reply get the same comma-to-point rewrite before parsing.
			  for (int c = 0; c < 64; c++)	/* decimal comma to decimal point */
				if (outbuf[output_index + c] == ',')
				  outbuf[output_index + c] = '.';
			  pK_curve[k] = EFRPCUtility.bufferTofloat32(outbuf, output_index);
			} else {
			  pK_curve[k] = EFRPCUtility.trpc_decode_float32(outbuf, output_index);
			}
			output_index += float_size;
		  }
	
		  for (int k = 0; k < 256; k++)
		  {
			if (trpc_version < 7) {
			  for (int c = 0; c < 64; c++)
				if (outbuf[output_index + c] == ',')
				  outbuf[output_index + c] = '.';
			  pY_curve[k] = EFRPCUtility.bufferTofloat32(outbuf, output_index);
			} else {
			  pY_curve[k] = EFRPCUtility.trpc_decode_float32(outbuf, output_index);
			}
			output_index += float_size;
		  }
	
		  for (int k = 0; k < 256; k++)
		  {
			if (trpc_version < 7) {
			  for (int c = 0; c < 64; c++)
				if (outbuf[output_index + c] == ',')
				  outbuf[output_index + c] = '.';
			  pM_curve[k] = EFRPCUtility.bufferTofloat32(outbuf, output_index);
			} else {
			  pM_curve[k] = EFRPCUtility.trpc_decode_float32(outbuf, output_index);
			}
			output_index += float_size;
		  }
	
		  for (int k = 0; k < 256; k++)
		  {
			if (trpc_version < 7) {
			  for (int c = 0; c < 64; c++)
				if (outbuf[output_index + c] == ',')
				  outbuf[output_index + c] = '.';
			  pC_curve[k] = EFRPCUtility.bufferTofloat32(outbuf, output_index);
			} else {
			  pC_curve[k] = EFRPCUtility.trpc_decode_float32(outbuf, output_index);
			}
			output_index += float_size;
		  }
	
		  /* check for output buffer overflow */
		  if (output_index != outbuflen)
		  {
			System.err.println("COLR_GetEditedFloatCalCurves: ERROR: output_index " + output_index +
			  " != output_length " + outbuflen);
			trpc_return = -3;
		  }
	
	
		}
	
	  }				/* end of synchronized (server_handle.fish_state_mutex) */

	  return (trpc_return);
	}							/*** end of trpc_COLR_GetEditedFloatCalCurves ***/
	
	
	/**
	 * Runs one call on its own thread. The result goes to the ticket through finished(), and the
	 * references are then dropped so the thread holds none of them.
	 */
	public static class trpc_nonblocking_COLR_GetEditedFloatCalCurves extends Thread
	{
		private final HarmonyCOLORAPI owner;

		HarmonyServerHandle server_handle;
		byte[] devname;
		int devname_is_null;
		hwcalinfostruct[] info;
		int info_is_null;
		long info_length;
		float scale_factor;
		float[] pC_curve;
		float[] pM_curve;
		float[] pY_curve;
		float[] pK_curve;
	
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
	
		public trpc_nonblocking_COLR_GetEditedFloatCalCurves(
			HarmonyCOLORAPI owner,
			HarmonyServerHandle server_handle,
			byte[] devname, hwcalinfostruct[] info, long info_length, float scale_factor, float[] pC_curve, float[] pM_curve, float[] pY_curve, float[] pK_curve, HarmonyNBTicket nbticket,
			int trpc_use_backwards
		) {
			super("trpc_nonblocking_COLR_GetEditedFloatCalCurves_thread");
			this.owner = owner;

			devname_is_null = 0;
			info_is_null = 0;
			this.server_handle = server_handle;
			this.devname = devname;
			this.info = info;
			this.info_length = info_length;
			this.scale_factor = scale_factor;
			this.pC_curve = pC_curve;
			this.pM_curve = pM_curve;
			this.pY_curve = pY_curve;
			this.pK_curve = pK_curve;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}
		public void free()
		{
			server_handle = null;
			devname = null;
			info = null;
			nbticket = null;
		}
	
		public void run()
		{
			int return_value = 0;
			// A zero flag uses the direct wire call. Any other value goes through BridgeCOLORAPI.
			if (trpc_use_backwards == 0) {
				return_value =
				owner.trpc_blocking_COLR_GetEditedFloatCalCurves(
					server_handle,
					devname, info, info_length, scale_factor, pC_curve, pM_curve, pY_curve, pK_curve, nbticket
				);
			} else {
				BridgeCOLORAPI blocking = new BridgeCOLORAPI();
				return_value =
				blocking.COLR_GetEditedFloatCalCurves(
					server_handle,
					devname, info, info_length, scale_factor, pC_curve, pM_curve, pY_curve, pK_curve, nbticket
				);
			}
			if (nbticket != null) {
				nbticket.finished(return_value);
			}
			free();	/* completely free */
		}
	} /* end of thread trpc_nonblocking_COLR_GetEditedFloatCalCurves */
	
	public int COLR_GetEditedFloatCalCurves(
		HarmonyServerHandle server_handle,
		byte[] devname, hwcalinfostruct[] info, long info_length, float scale_factor, float[] pC_curve, float[] pM_curve, float[] pY_curve, float[] pK_curve, HarmonyNBTicket nbticket
	) {
		int return_status = 0;
		boolean block = false;
		boolean use_backwards = false;
	
		// The backwards flag routes every call through BridgeCOLORAPI.
		if ((server_handle != null) && (server_handle.backwards)) {
			use_backwards = true;
		}
	
		/* nonblock here */
		if (block == false)
		{
			if (nbticket == null)
			{
	
				if (use_backwards) {
					BridgeCOLORAPI questionable = new BridgeCOLORAPI();
					return_status =
						questionable.COLR_GetEditedFloatCalCurves(
							server_handle,
							devname, info, info_length, scale_factor, pC_curve, pM_curve, pY_curve, pK_curve, nbticket
						);
				} else {
					// With no caller ticket, a private ticket is made, the worker thread is
					// started and this thread waits on it. The call therefore behaves as blocking,
					// and the error read from the ticket becomes the return value.
					nbticket = new HarmonyNBTicket();
					trpc_nonblocking_COLR_GetEditedFloatCalCurves
					ee =
					new trpc_nonblocking_COLR_GetEditedFloatCalCurves(
						this,
						server_handle,
						devname, info, info_length, scale_factor, pC_curve, pM_curve, pY_curve, pK_curve, nbticket, 0
					);
					ee.start();
					nbticket.block();
					nbticket.cancel();
					String[] url = null;
					double[] pcent = new double[1];
					int[] nbstatus = new int[1];
					int[] nberror = new int[1];
					nbticket.check_progress(pcent, nbstatus, nberror);
					nbticket = null;
					return_status = nberror[0];
				}
			} else
			{
				// With a caller ticket, the work is queued on the server handle and 0 returns at
				// once. The real result arrives through the ticket, and server_handle must be
				// non-null on this path.
				return_status = 0;
				nbticket.server_handle = server_handle;
				trpc_nonblocking_COLR_GetEditedFloatCalCurves
				ee =
					new trpc_nonblocking_COLR_GetEditedFloatCalCurves(
						this,
						server_handle,
						devname, info, info_length, scale_factor, pC_curve, pM_curve, pY_curve, pK_curve, nbticket, use_backwards ? 1 : 0
					);
				server_handle.addFunction(ee);
			}
		}
		return(return_status);
	}
}
