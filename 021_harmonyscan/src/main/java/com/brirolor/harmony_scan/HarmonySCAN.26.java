package com.brirolor.harmony_scan;

import com.brirolor.harmony_bridge.BridgeSCAN;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonySCAN
{
	/**
	 * Duplicates a job in a mailbox.
	 */
	public int
	trpc_blocking_MAILBOX_duplicateJob(
		/** Handle to session */
		HarmonySessionHandle	session_handle,

		/** Mailbox name */
		byte[] mailbox,

		/** Password */
		byte[] password,

		/** Job identifier */
		int job_id,

		/** New job name, 512 bytes */
		byte[] newname,

		/** Receives the new job identifier */
		int[] p_newjob_id,

		/** Ticket passed on to the call */
		HarmonyNBTicket	nbticket)
	{
		int idx, bytes_out_index=0, len1, bytes_out_length=0, ret_len=0, bytes_in_index=0;
		byte[] bytes_out=null, bytes_in=null;
		int[] ret_val=new int[1];
		HarmonyServerHandle server_ptr=session_handle.server_handle;

		int add_callback=0;

		// The cached fingerprint has four states. -1 means not looked up yet, 0 means the call is
		// refused, -2 means look it up again on the next call, and 1 means matched. The cache is
		// kept per HarmonySCAN instance, not per server handle.
		if(trpc_blocking_MAILBOX_duplicateJob_fingerprint == -1)
		{
			trpc_blocking_MAILBOX_duplicateJob_fingerprint=session_handle.server_handle.trpc_client_fingerprint_lookup(
				"66a08ecd711d9b5ae58459c3d203b389",
				"9c60ce1655abdcc87b429d6c6fb6ab53"
				);
		}
		// Once the lookup gives 0, every later call on this instance returns -99 without
		// contacting the server.
		if(trpc_blocking_MAILBOX_duplicateJob_fingerprint == 0)
		{
			return -99;
		}
		// This call still goes ahead and sends the full hash string. Resetting to -1 only forces a
		// new lookup on the next call.
		if(trpc_blocking_MAILBOX_duplicateJob_fingerprint == -2)
		{
			trpc_blocking_MAILBOX_duplicateJob_fingerprint=-1;
		}

		if(session_handle.server_handle == null)
		{
			return -12;
		}
		// The fish counter is read and every byte is encrypted while this server's mutex is held.
		// Concurrent calls on the same server therefore run one after another through this block.
		synchronized (server_ptr.fish_state_mutex) {
		long fish_counter = EFRPCUtility.getFishCounter(server_ptr);
		int trpc_version = session_handle.server_handle.trpc_version;
		int encrypt = session_handle.server_handle.encrypt;
		boolean zero_terminator = session_handle.server_handle.zero_terminator;

		// secure handle, both strings with their presence flags, job id, 512-byte name, result flag
		bytes_out_length += 4;
		bytes_out_length++;
		if (mailbox != null)
		{
			bytes_out_length += (1 + EFRPCUtility.bytestrlen(mailbox));
		}
		bytes_out_length++;
		if (password != null)
		{
			bytes_out_length += (1 + EFRPCUtility.bytestrlen(password));
		}
		bytes_out_length += 4;
		bytes_out_length += 512;
		bytes_out_length++;
		// Worked size: mailbox "MB", password null: 4 + 1 + (1 + 2) + 1 + 4 + 512 + 1 = 526 bytes.
		// Each string gets one extra byte for its zero terminator.
		if (bytes_out_length > 0)
		{
			bytes_out = new byte[bytes_out_length];
		}

		// Fields are written in the reverse of the order summed above: result flag, name, job id,
		// password, mailbox, secure handle. The server reads this exact order. 0x10 asks the
		// server to send back the new job id, and 0 asks it not to.
		if(p_newjob_id == null)
		{
			bytes_out[bytes_out_index++] = 0;
		}
		else
		{
			bytes_out[bytes_out_index++] = (byte)0x10;
		}

		// Exactly 512 bytes are copied, so newname must hold at least 512 bytes. A shorter array
		// throws ArrayIndexOutOfBoundsException.
		for(idx=0;idx<512;idx++)
		{
			bytes_out[bytes_out_index] = newname[idx];
			// Version 12 and up always encrypts, versions 10 and 11 only when encrypt is 1, and
			// below 10 never.
			if ((trpc_version >= 10) && (((trpc_version < 12) ? encrypt : 1) == 1))
			{
				bytes_out[bytes_out_index] = EFRPCUtility.encryptByte(bytes_out[bytes_out_index], server_ptr);
			}
			bytes_out_index++;
		}

		// The job id follows the same version rule as the string bytes. The secure handle below
		// uses the raw encrypt flag instead.
		EFRPCUtility.int32ToBuffer(bytes_out,bytes_out_index,job_id,trpc_version,server_ptr,(trpc_version < 12) ? encrypt : 1);
		bytes_out_index += 4;

		if(password == null)
		{
			bytes_out[bytes_out_index++] = 0;
		}
		else
		{
			bytes_out[bytes_out_index++] = (byte)0x10;
			len1 = EFRPCUtility.bytestrlen(password);
			System.arraycopy(password,0,bytes_out,bytes_out_index,len1);
			if ((trpc_version >= 10) && (((trpc_version < 12) ? encrypt : 1) == 1))
			{
				// The terminator is placed before the loop so it is encrypted along with the
				// string bytes, len1 + 1 bytes in all.
				bytes_out[len1+bytes_out_index] = 0;
				for (idx=bytes_out_index;idx<bytes_out_index+len1+1;idx++)
				{
					bytes_out[idx] = EFRPCUtility.encryptByte(bytes_out[idx], server_ptr);
				}
				bytes_out_index += len1+1;
			}
			else
			{
				// Unencrypted path: the string is copied as is and followed by a plain zero byte.
				bytes_out_index += len1;
				bytes_out[bytes_out_index++] = 0;
			}
		}

		if(mailbox == null)
		{
			bytes_out[bytes_out_index++] = 0;
		}
		else
		{
			bytes_out[bytes_out_index++] = (byte)0x10;
			len1 = EFRPCUtility.bytestrlen(mailbox);
			System.arraycopy(mailbox,0,bytes_out,bytes_out_index,len1);
			if ((trpc_version >= 10) && (((trpc_version < 12) ? encrypt : 1) == 1))
			{
				bytes_out[len1+bytes_out_index] = 0;
				for (idx=bytes_out_index;idx<bytes_out_index+len1+1;idx++)
				{
					bytes_out[idx] = EFRPCUtility.encryptByte(bytes_out[idx], server_ptr);
				}
				bytes_out_index += len1+1;
			}
			else
			{
				bytes_out_index += len1;
				bytes_out[bytes_out_index++] = 0;
			}
		}

		EFRPCUtility.int32ToBuffer(bytes_out,bytes_out_index,session_handle.secure_handle,trpc_version,server_ptr,encrypt);
		bytes_out_index += 4;

		// A size mismatch is only logged. The buffer is still sent.
		if (bytes_out_index != bytes_out_length)
		{
			System.err.println("MAILBOX_duplicateJob: ERROR: input_index "+bytes_out_index+" != input_length "+bytes_out_length);
		}

		ret_val[0] = 0;

		if (add_callback != 0)
		{
			ret_val[0] = -89;
			bytes_in = null;
		}

		if(session_handle.server_handle.m_socket == null)
		{
			ret_val[0] = -88;
			bytes_in = null;
		}
		if(ret_val[0] == 0)
		{
			// A matched fingerprint sends "match" in place of the hash string.
			if(trpc_blocking_MAILBOX_duplicateJob_fingerprint == 1)
			{
				bytes_in = session_handle.server_handle.m_socket.trpc_call("MAILBOX_duplicateJob",bytes_out,ret_val,trpc_version,1,6002,session_handle.server_handle.timeout,0,fish_counter,"match",nbticket);
			}
			else
			{
				bytes_in = session_handle.server_handle.m_socket.trpc_call("MAILBOX_duplicateJob",bytes_out,ret_val,trpc_version,1,6002,session_handle.server_handle.timeout,0,fish_counter,"9c60ce1655abdcc87b429d6c6fb6ab53",nbticket);
			}
		}

		// No reply with no error code is reported as -1030, which the table below turns into -10.
		if(bytes_in == null)
		{
			if (ret_val[0] >= 0)
				ret_val[0] = -1030;
		}
		else
		{
			bytes_in_index = 0;
			ret_len = bytes_in.length;
		}

		// Transport codes are translated to this API's codes. Any negative code not listed becomes
		// -100. ret_len takes the negative value so the early return below fires.
		if(ret_val[0] < 0)
		{
			ret_len = ret_val[0];

			if (ret_len == -2)
			{
				ret_val[0] = -2;
			}
			else if (ret_len == -4)
			{
				ret_val[0] = -99;
			}
			else if (ret_len == -90)
			{
				ret_val[0] = -102;
			}
			else if (ret_len == -1027)
			{
				ret_val[0] = -103;
			}
			else if (ret_len == -1030)
			{
				ret_val[0] = -10;
			}
			else if (ret_len == -1035)
			{
				ret_val[0] = -60;
			}
			else if (ret_len == -89)
			{
				ret_val[0] = -41;
			}
			else if (ret_len == -88)
			{
				ret_val[0] = -12;
			}
			else if (ret_len == -87)
			{
				ret_val[0] = -24;
			}
			else
			{
				ret_val[0] = -100;
			}
		}

		if (ret_len<0)
		{
			return ret_val[0];
		}

		// Reply layout: a 4-byte result, then a presence byte, then the 4-byte new job id only
		// when that byte is non-zero.
		ret_val[0] = EFRPCUtility.bufferToint32(bytes_in,bytes_in_index,trpc_version,server_ptr,encrypt);
		bytes_in_index += 4;
		// With no output array, the id is skipped, not read, so the length check below still
		// matches.
		if (p_newjob_id == null)
		{
			if (bytes_in[bytes_in_index++] != 0)
			{
				bytes_in_index += 4;
			}
		}
		else
		{
			if (bytes_in[bytes_in_index++] != 0)
			{
				// Version 12 and up always decrypts the id. Older versions follow the encrypt
				// flag.
				p_newjob_id[0] = EFRPCUtility.bufferToint32(bytes_in,bytes_in_index,trpc_version,server_ptr,(trpc_version >= 12) ? 1 : encrypt);
				bytes_in_index += 4;
			}
		}


		// A reply longer or shorter than expected replaces the server's result with -3.
		if (bytes_in_index != ret_len)
		{
			System.err.println("MAILBOX_duplicateJob: ERROR: output_index "+bytes_in_index+" != output_length "+ret_len);
			ret_val[0] = -3;
		}
		}// synchronized
		return ret_val[0];
	}

	/*
	 * Compute fingerprint once per blocking call
	 */
	private int     trpc_blocking_MAILBOX_duplicateJob_fingerprint=-1;

	/*
	 * asynchronous class
	 */
	public static class trpc_nonblocking_MAILBOX_duplicateJob extends Thread
	{
		private final HarmonySCAN master;
		HarmonySessionHandle	handle;
		byte[] mailbox;
		int mailbox_is_null;
		byte[] password;
		int password_is_null;
		int job_id;
		byte[] newname;
		int[] p_newjob_id;
		int p_newjob_id_is_null;
		HarmonyNBTicket	nbticket;
		int trpc_use_backwards;
		/**
		 * Drops references to the session, strings and ticket once run() has reported its result,
		 * so the thread object no longer holds them.
		 */
		public void
		free()
		{
			handle=null;
			mailbox=null;
			password=null;
			newname=null;
			nbticket=null;
		}
		public trpc_nonblocking_MAILBOX_duplicateJob(HarmonySCAN master,HarmonySessionHandle	handle,
		byte[] mailbox,
		byte[] password,
		int job_id,
		byte[] newname,
		int[] p_newjob_id,
		HarmonyNBTicket	nbticket,
int	trpc_use_backwards)
		{
			super("trpc_nonblocking_MAILBOX_duplicateJob_thread");
			this.master=master;
			mailbox_is_null=0;
			password_is_null=0;
			p_newjob_id_is_null=0;
			this.handle=handle;
			this.mailbox=mailbox;
			this.password=password;
			this.job_id=job_id;
			this.newname=newname;
			this.p_newjob_id=p_newjob_id;
			this.nbticket=nbticket;
			this.trpc_use_backwards=trpc_use_backwards;
		}
		public void		run()
		{
			int ret_val=0;
					// A non-zero trpc_use_backwards sends the call through BridgeSCAN instead of
					// the blocking call.
					ret_val = (trpc_use_backwards==0) ? master.trpc_blocking_MAILBOX_duplicateJob(handle,
			mailbox,
			password,
			job_id,
			newname,
			p_newjob_id,
			nbticket)
			: (new BridgeSCAN().MAILBOX_duplicateJob(handle,
			mailbox,
			password,
			job_id,
			newname,
			p_newjob_id,
			nbticket));
			// The result is reported only through the ticket. Without one it is discarded.
			if(this.nbticket != null)
			{
				nbticket.finished(ret_val);
			}
			free();
		}
	}

	/**
	 * This routine duplicates a job (Secure Job Storage) using a password.
	 *
	 * @param mailbox A mailbox name, or null.
	 * @param password A job password, or null.
	 * @param job_id The job identifier for the job to be duplicated.
	 * @param new_name A new job name string.
	 * @param p_newjob_id A handle that receives the new job identifier.
	 */
	public int
	MAILBOX_duplicateJob(
		/** Handle to session */
		HarmonySessionHandle	session_handle,

		/** Mailbox name */
		byte[] mailbox,

		/** Password */
		byte[] password,

		/** Job identifier */
		int job_id,

		/** New job name */
		byte[] new_name,

		/** New job identifier */
		int[] p_newjob_id,

		/** Non-blocking object - null for blocking behavior */
		HarmonyNBTicket nbticket)
	{
		int ret_val = 0;
		boolean b64=false;
		if(session_handle.server_handle != null)
			b64 = session_handle.server_handle.backwards;

		// With no ticket the caller waits for the result. With a ticket the call is queued and 0
		// is returned at once.
		if(nbticket == null)
		{
			// In backwards mode the bridge runs on the caller's thread, with no worker thread.
			if(b64)
			{
				ret_val = (new BridgeSCAN()).MAILBOX_duplicateJob(session_handle,mailbox,password,job_id,new_name,p_newjob_id,nbticket);
			}
			else
			{
				// A private ticket lets the blocking call run on a worker thread while this thread
				// waits. The result is read back from the ticket's try result.
				HarmonyNBTicket nb = new HarmonyNBTicket();
				// Here b64 is always false, so the worker always uses the blocking call.
				trpc_nonblocking_MAILBOX_duplicateJob t1 = new trpc_nonblocking_MAILBOX_duplicateJob(this,session_handle,mailbox,password,job_id,new_name,p_newjob_id,nb,b64?1:0);
				t1.start();
				nb.block();
				nb.cancel();
				t1=null;
				double[] a_progress=new double[1];
				int[] a_total_progress=new int[1];
				int[] a_try_result=new int[1];
				nb.check_progress(a_progress,a_total_progress, a_try_result);
				nb = null;
				ret_val = a_try_result[0];
			}
		}
		else
		{
			ret_val = 0;
			// The ticket records the server so it can be matched to this call. Its finished()
			// later carries the real result.
			nbticket.server_handle = session_handle.server_handle;
			trpc_nonblocking_MAILBOX_duplicateJob t1 = new trpc_nonblocking_MAILBOX_duplicateJob(this,session_handle,mailbox,password,job_id,new_name,p_newjob_id,nbticket,b64?1:0);
			session_handle.server_handle.addFunction(t1);
			t1=null;
		}

		return ret_val;
	}

	/**
	 * This routine deletes a page in a job from the mailbox.
	 */
	public int
	trpc_blocking_MAILBOX_deletePageInJob(
		/** Handle to session */
		HarmonySessionHandle	session_handle,

		/** Mailbox name */
		byte[] mailbox,

		/** Password */
		byte[] password,

		/** Job identifier */
		int job_id,

		/** Page identifier */
		int page_number,

		/** Ticket passed on to the call */
		HarmonyNBTicket    nbticket)
	{
		int idx, bytes_out_index=0, len1, bytes_out_length=0, ret_len=0, bytes_in_index=0;
		byte[] bytes_out=null, bytes_in=null;
		int[] ret_val=new int[1];

		HarmonyServerHandle server_ptr=session_handle.server_handle;

		int add_callback=0;

		if(trpc_blocking_MAILBOX_deletePageInJob_fingerprint == -1)
		{
			trpc_blocking_MAILBOX_deletePageInJob_fingerprint=session_handle.server_handle.trpc_client_fingerprint_lookup(
				"ef27ce2f5ac199da3d0be9b5e006a704",
				"ba940d5b224a99def565dc3139b450ab"
				);
		}
		if(trpc_blocking_MAILBOX_deletePageInJob_fingerprint == 0)
		{
			return -99;
		}
		if(trpc_blocking_MAILBOX_deletePageInJob_fingerprint == -2)
		{
			trpc_blocking_MAILBOX_deletePageInJob_fingerprint=-1;
		}

		if(session_handle.server_handle == null)
		{
			return -12;
		}
		synchronized (server_ptr.fish_state_mutex) {
		long fish_counter = EFRPCUtility.getFishCounter(server_ptr);
		int trpc_version = session_handle.server_handle.trpc_version;
		int encrypt = session_handle.server_handle.encrypt;
		boolean zero_terminator = session_handle.server_handle.zero_terminator;

		// secure handle, both strings with their presence flags, job id, page number
		bytes_out_length += 4;
		bytes_out_length++;
		if (mailbox != null)
		{
			bytes_out_length += (1 + EFRPCUtility.bytestrlen(mailbox));
		}
		bytes_out_length++;
		if (password != null)
		{
			bytes_out_length += (1 + EFRPCUtility.bytestrlen(password));
		}
		bytes_out_length += 4;
		bytes_out_length += 4;
		// Worked size: both strings null: 4 + 1 + 1 + 4 + 4 = 14 bytes.
		if (bytes_out_length > 0)
		{
			bytes_out = new byte[bytes_out_length];
		}

		// Written in the reverse of the order summed above: page number, job id, password,
		// mailbox, secure handle.
		EFRPCUtility.int32ToBuffer(bytes_out,bytes_out_index,page_number,trpc_version,server_ptr,(trpc_version < 12) ? encrypt : 1);
		bytes_out_index += 4;

		EFRPCUtility.int32ToBuffer(bytes_out,bytes_out_index,job_id,trpc_version,server_ptr,(trpc_version < 12) ? encrypt : 1);
		bytes_out_index += 4;

		if(password == null)
		{
			bytes_out[bytes_out_index++] = 0;
		}
		else
		{
			bytes_out[bytes_out_index++] = (byte)0x10;
			len1 = EFRPCUtility.bytestrlen(password);
			System.arraycopy(password,0,bytes_out,bytes_out_index,len1);
			if ((trpc_version >= 10) && (((trpc_version < 12) ? encrypt : 1) == 1))
			{
				bytes_out[len1+bytes_out_index] = 0;
				for (idx=bytes_out_index;idx<bytes_out_index+len1+1;idx++)
				{
					bytes_out[idx] = EFRPCUtility.encryptByte(bytes_out[idx], server_ptr);
				}
				bytes_out_index += len1+1;
			}
			else
			{
				bytes_out_index += len1;
				bytes_out[bytes_out_index++] = 0;
			}
		}

		if(mailbox == null)
		{
			bytes_out[bytes_out_index++] = 0;
		}
		else
		{
			bytes_out[bytes_out_index++] = (byte)0x10;
			len1 = EFRPCUtility.bytestrlen(mailbox);
			System.arraycopy(mailbox,0,bytes_out,bytes_out_index,len1);
			if ((trpc_version >= 10) && (((trpc_version < 12) ? encrypt : 1) == 1))
			{
				bytes_out[len1+bytes_out_index] = 0;
				for (idx=bytes_out_index;idx<bytes_out_index+len1+1;idx++)
				{
					bytes_out[idx] = EFRPCUtility.encryptByte(bytes_out[idx], server_ptr);
				}
				bytes_out_index += len1+1;
			}
			else
			{
				bytes_out_index += len1;
				bytes_out[bytes_out_index++] = 0;
			}
		}

		EFRPCUtility.int32ToBuffer(bytes_out,bytes_out_index,session_handle.secure_handle,trpc_version,server_ptr,encrypt);
		bytes_out_index += 4;

		if (bytes_out_index != bytes_out_length)
		{
			System.err.println("MAILBOX_deletePageInJob: ERROR: input_index "+bytes_out_index+" != input_length "+bytes_out_length);
		}

		ret_val[0] = 0;

		if (add_callback != 0)
		{
			ret_val[0] = -89;
			bytes_in = null;
		}

		if(session_handle.server_handle.m_socket == null)
		{
			ret_val[0] = -88;
			bytes_in = null;
		}
		if(ret_val[0] == 0)
		{
			if(trpc_blocking_MAILBOX_deletePageInJob_fingerprint == 1)
			{
				bytes_in = session_handle.server_handle.m_socket.trpc_call("MAILBOX_deletePageInJob",bytes_out,ret_val,trpc_version,1,6002,session_handle.server_handle.timeout,0,fish_counter,"match",nbticket);
			}
			else
			{
				bytes_in = session_handle.server_handle.m_socket.trpc_call("MAILBOX_deletePageInJob",bytes_out,ret_val,trpc_version,1,6002,session_handle.server_handle.timeout,0,fish_counter,"ba940d5b224a99def565dc3139b450ab",nbticket);
			}
		}

		if(bytes_in == null)
		{
			if (ret_val[0] >= 0)
				ret_val[0] = -1030;
		}
		else
		{
			bytes_in_index = 0;
			ret_len = bytes_in.length;
		}

		if(ret_val[0] < 0)
		{
			ret_len = ret_val[0];

			if (ret_len == -2)
			{
				ret_val[0] = -2;
			}
			else if (ret_len == -4)
			{
				ret_val[0] = -99;
			}
			else if (ret_len == -90)
			{
				ret_val[0] = -102;
			}
			else if (ret_len == -1027)
			{
				ret_val[0] = -103;
			}
			else if (ret_len == -1030)
			{
				ret_val[0] = -10;
			}
			else if (ret_len == -1035)
			{
				ret_val[0] = -60;
			}
			else if (ret_len == -89)
			{
				ret_val[0] = -41;
			}
			else if (ret_len == -88)
			{
				ret_val[0] = -12;
			}
			else if (ret_len == -87)
			{
				ret_val[0] = -24;
			}
			else
			{
				ret_val[0] = -100;
			}
		}

		if (ret_len<0)
		{
			return ret_val[0];
		}

		// The reply is a single 4-byte result, so any other length gives -3.
		ret_val[0] = EFRPCUtility.bufferToint32(bytes_in,bytes_in_index,trpc_version,server_ptr,encrypt);
		bytes_in_index += 4;


		if (bytes_in_index != ret_len)
		{
			System.err.println("MAILBOX_deletePageInJob: ERROR: output_index "+bytes_in_index+" != output_length "+ret_len);
			ret_val[0] = -3;
		}
		}// synchronized
		return ret_val[0];
	}

	/*
	 * Compute fingerprint once per blocking call
	 */
	private int     trpc_blocking_MAILBOX_deletePageInJob_fingerprint=-1;

	/*
	 * asynchronous class
	 */
	public static class trpc_nonblocking_MAILBOX_deletePageInJob extends Thread
	{
		private final HarmonySCAN master;
		HarmonySessionHandle	handle;
		byte[] mailbox;
		int mailbox_is_null;
		byte[] password;
		int password_is_null;
		int job_id;
		int page;
		HarmonyNBTicket	nbticket;
		int trpc_use_backwards;
		public void
		free()
		{
			handle=null;
			mailbox=null;
			password=null;
			nbticket=null;
		}
		public trpc_nonblocking_MAILBOX_deletePageInJob(HarmonySCAN master,HarmonySessionHandle	handle,
		byte[] mailbox,
		byte[] password,
		int job_id,
		int page,
		HarmonyNBTicket	nbticket,
int	trpc_use_backwards)
		{
			super("trpc_nonblocking_MAILBOX_deletePageInJob_thread");
			this.master=master;
			mailbox_is_null=0;
			password_is_null=0;
			this.handle=handle;
			this.mailbox=mailbox;
			this.password=password;
			this.job_id=job_id;
			this.page=page;
			this.nbticket=nbticket;
			this.trpc_use_backwards=trpc_use_backwards;
		}
		public void		run()
		{
			int ret_val=0;
					ret_val = (trpc_use_backwards==0) ? master.trpc_blocking_MAILBOX_deletePageInJob(handle,
			mailbox,
			password,
			job_id,
			page,
			nbticket)
			: (new BridgeSCAN().MAILBOX_deletePageInJob(handle,
			mailbox,
			password,
			job_id,
			page,
			nbticket));
			if(this.nbticket != null)
			{
				nbticket.finished(ret_val);
			}
			free();
		}
	}

	/**
	 * This routine deletes a page from a job.
	 *
	 * @param job_id The identifier for the job.
	 * @param page_number The page number.
	 */
	public int
	MAILBOX_deletePageInJob(
		/** Handle to session */
		HarmonySessionHandle	session_handle,

		/** Mailbox name */
		byte[] mailbox,

		/** Password */
		byte[] password,

		/** Job identifier */
		int job_id,

		/** Page identifier */
		int page_number,

		/** Non-blocking object - null for blocking behavior */
		HarmonyNBTicket nbticket)
	{
		int ret_val = 0;
		boolean b64=false;
		if(session_handle.server_handle != null)
			b64 = session_handle.server_handle.backwards;

		if(nbticket == null)
		{
			if(b64)
			{
				ret_val = (new BridgeSCAN()).MAILBOX_deletePageInJob(session_handle,mailbox,password,job_id,page_number,nbticket);
			}
			else
			{
				HarmonyNBTicket nb = new HarmonyNBTicket();
				trpc_nonblocking_MAILBOX_deletePageInJob t1 = new trpc_nonblocking_MAILBOX_deletePageInJob(this,session_handle,mailbox,password,job_id,page_number,nb,b64?1:0);
				t1.start();
				nb.block();
				nb.cancel();
				t1=null;
				double[] a_progress=new double[1];
				int[] a_total_progress=new int[1];
				int[] a_try_result=new int[1];
				nb.check_progress(a_progress,a_total_progress, a_try_result);
				nb = null;
				ret_val = a_try_result[0];
			}
		}
		else
		{
			ret_val = 0;
			nbticket.server_handle = session_handle.server_handle;
			trpc_nonblocking_MAILBOX_deletePageInJob t1 = new trpc_nonblocking_MAILBOX_deletePageInJob(this,session_handle,mailbox,password,job_id,page_number,nbticket,b64?1:0);
			session_handle.server_handle.addFunction(t1);
			t1=null;
		}

		return ret_val;
	}

}
