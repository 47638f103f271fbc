package com.brirolor.harmony10;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyDirList;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyFT
{

	//=================================================
	//	CLOSESESSION

	public static class trpc_nonblocking_FT_closeSession extends Thread
		{
			private final HarmonyFT outer;
			HarmonySessionHandle  handle;
			
			HarmonyNBTicket nbticket;
			int trpc_use_backwards;
			public trpc_nonblocking_FT_closeSession( HarmonyFT outer, HarmonySessionHandle handle, HarmonyNBTicket nbticket, int trpc_use_backwards )
			
			{
				super( "trpc_nonblocking_FT_closeSession_thread" );
				this.outer = outer;
				this.handle=handle;
				this.nbticket=nbticket;
				this.trpc_use_backwards=trpc_use_backwards;
			}
			public void free()
			{
			handle=null;
			nbticket = null;
			}
			public void run()
			{
				int trpc_return = 0;
				// Backwards servers go through the bridge, all others through the blocking RPC.
				if ( trpc_use_backwards==0 )
				{
					trpc_return = outer.trpc_blocking_FT_closeSession(handle, nbticket);
				}
				else
				{
					com.brirolor.harmony_bridge.BridgeFT lbridge = new com.brirolor.harmony_bridge.BridgeFT();
					trpc_return = lbridge.closeSession(handle, nbticket);
				}
				if ( nbticket!= null )
				{
					nbticket.finished(trpc_return);
				}
				// References are dropped after reporting, so the finished thread keeps neither
				// handle nor ticket.
				free();
			}
		}
	/**
	 * There are three paths. Without a ticket, backwards servers make the bridge call on the
	 * caller's thread, and others run the worker thread and wait for it. With a ticket, the worker
	 * is queued on the server handle and 0 is returned at once. The real result then arrives
	 * through the ticket.
	 */
	public int closeSession(
		HarmonySessionHandle  handle,
		HarmonyNBTicket nbticket
	)
	{
		int trpc_return=0;
		int trpc_use_backwards = 0;
		int trpc_error_dont_send_rpc = 0;
		int trpc_errno_forwards = 0;
		int trpc_server_is_linux = 0;
		if ( handle.server_handle != null && ( handle.server_handle.backwards ) )
			trpc_use_backwards = 1;

		if ( trpc_error_dont_send_rpc == 0 )
		{
			if ( nbticket==null )
			{
				if ( trpc_use_backwards!=0 )
				{
					// backwards does not support non-blocking
					com.brirolor.harmony_bridge.BridgeFT lbridge = new com.brirolor.harmony_bridge.BridgeFT();
					trpc_return = lbridge.closeSession(handle, nbticket);
				}
				else
				{	
					HarmonyNBTicket lnbticket = new HarmonyNBTicket();
					trpc_nonblocking_FT_closeSession closeSession_thread = new trpc_nonblocking_FT_closeSession( this, handle, lnbticket, trpc_use_backwards );
					closeSession_thread.start();
					// The caller's thread waits here. The result is read back from the ticket's
					// progress status, not from the thread object.
					lnbticket.block();
					lnbticket.cancel();
					Object lprogressrpc = null;
					double progress_length[] = new double[1];
					int progress_count[] = new int[1];
					int progress_status[] = new int[1];
					lnbticket.check_progress( progress_length, progress_count, progress_status);
					lprogressrpc=null;

					trpc_return = progress_status[0];
				}
			}
			else
			{
				// The ticket records the server handle it was queued on before the worker is
				// handed over.
				nbticket.server_handle = handle.server_handle;
				trpc_return = 0;
				trpc_nonblocking_FT_closeSession closeSession_thread = new trpc_nonblocking_FT_closeSession( this, handle, nbticket, trpc_use_backwards );
				(handle.server_handle).addFunction( closeSession_thread );
			}
		}
		return trpc_return;
	}

	//=================================================
	//	DIRLIST

	public int trpc_blocking_FT_dirList(
		HarmonySessionHandle handle,
		byte[] _remoteDirName,
		HarmonyDirList _dirlist[],
		HarmonyNBTicket ticket
	)
	{
		int input_index=0;
		int output_index=0;
		int output_length=0;
		int trpc_return;

		HarmonyServerHandle  server_handle=handle.server_handle;
		byte input[]=null;
		byte output[]=null;

		String fishcake1="d58a8621037cea59a9a3e17a406a41f6";
		String fishcake2="2ff6d9641c87039485c9b12b6d84db02";
		final int trpc_core_crc_cookie_key=16;

		// A null server handle fails with -12 before any lookup or lock.
		if ( handle.server_handle==null )
			return -12;

		// The lookup result is cached per instance. -1 means not looked up yet. 0 means the server
		// has no matching entry, so every call fails with -99 and nothing is sent. 1 selects the
		// "match" token at the call site; other values send fishcake2.
		if ( trpc_blocking_FT_dirList_fingerprint == -1 )
			trpc_blocking_FT_dirList_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup( fishcake1, fishcake2 );
		if ( trpc_blocking_FT_dirList_fingerprint == 0 )
		{
			return -99;
		}
		else if ( trpc_blocking_FT_dirList_fingerprint == -2 )
		{
			// A result of -2 is used for this call only and reset, so the next call repeats the
			// lookup.
			trpc_blocking_FT_dirList_fingerprint = -1;
		}

		// The counter read, the byte encryption and the call all use shared state on the server
		// handle, so they run under one lock. Calls on the same server handle are therefore
		// serialized.
		synchronized( server_handle.fish_state_mutex )
		{
		long base_counter = EFRPCUtility.getFishCounter( server_handle );
		int trpc_version = handle.server_handle.trpc_version;
		int encrypt = handle.server_handle.encrypt;
		boolean zero_terminator = handle.server_handle.zero_terminator;
		int force_out_of_seq=0;
		// The size is 4 for the secure handle, one presence byte for the output array, one for the
		// name, and the name bytes plus a terminator when a name is given. A 3-byte name gives 4 +
		// 1 + 1 + 3 + 1 = 10; a null name gives 6.
		int input_length=0;
			/* Calculate input_length: */


				input_length+=4;
				input_length++;


				if ( _remoteDirName != null)
				{
					input_length+=EFRPCUtility.bytestrlen( _remoteDirName );

					input_length++;
				}
				input_length ++;

			/* Allocate array */
			if ( input_length>0 )
				input = new byte[input_length];

			/* Serialize into array: */

				// non-zero marks the argument as present
				if ( _dirlist==null )
					input[input_index++]=0;
				else
					input[input_index++]=16;


				if ( _remoteDirName==null )
					input[input_index++]=0;
				else
				{
					input[input_index++]=16;
					int l = EFRPCUtility.bytestrlen( _remoteDirName );
					System.arraycopy( _remoteDirName, 0, input, input_index, l );
					// In the encrypted form the terminator is written first, so it is encrypted
					// along with the name. Both branches advance past l + 1 bytes.
					if ( trpc_version >= 10  && encrypt == 1 )
					{
						input[input_index+l]=0;
						for ( int i = input_index; i < input_index+ l + 1; i++ )
							input[i]=EFRPCUtility.encryptByte( input[i], server_handle );
						input_index+=l+1;
					}
					else
					{
						input_index+=l;
						input[input_index++] = 0;
					}
				}
			// The field order is output presence byte, name, then secure handle, and it must add
			// up to the size summed above. A shortfall is only logged.
			EFRPCUtility.int32ToBuffer( input, input_index, handle.secure_handle, trpc_version, server_handle, encrypt );
			input_index+=4;
			if ( input_index!=input_length )
				System.err.println( "FT_dirList: ERROR: input_index "+input_index+" != input_length "+input_length );

			output_length=0;
			int trpc_status[] = new int[1];
			trpc_status[0]=0;
			trpc_return=0;
			if ( force_out_of_seq != 0 )
			{
				trpc_status[0]=-89;
				output = null;
			}
			if ( handle.server_handle.m_socket==null )
			{
				trpc_status[0]=-88;
				output = null;
			}
			if ( trpc_status[0]==0 )
			{
				if ( trpc_blocking_FT_dirList_fingerprint == 1 )
					output = handle.server_handle.m_socket.trpc_call( "FT_dirList", input, trpc_status, trpc_version, 1, 10, handle.server_handle.timeout, 0, base_counter, "match", ticket );
				else
					output = handle.server_handle.m_socket.trpc_call( "FT_dirList", input, trpc_status, trpc_version, 1, 10, handle.server_handle.timeout, 0, base_counter, fishcake2, ticket );
			}
			if ( output != null )
			{
				output_length = output.length;
			}
			else
			{
				// A null reply with no error status is treated as -1030, which the table below
				// turns into -10.
				if ( trpc_status[0] >=0 )
				{
					trpc_status[0] = -1030;
				}
			}
			if ( trpc_status[0] <0 )
			{
				// Transport status codes are mapped to the API's error codes. Any code not listed
				// becomes -100, and nothing is decoded.
				output_length = trpc_status[0];
					if ( output_length==-2 )
					{
						return -2;
					}
					else if ( output_length==-4 )
					{
						return -99;
					}
					else if ( output_length==-90 )
					{
						return -102;
					}
					else if ( output_length==-1027 )
					{
						return -103;
					}
					else if ( output_length==-1030 )
					{
						return -10;
					}
					else if ( output_length==-1035 )
					{
						return -60;
					}
					else if ( output_length==-89 )
					{
						return -41;
					}
					else if ( output_length==-88 )
					{
						return -12;
					}
					else if ( output_length==-87 )
					{
						return -24;
					}
					return -100;
			}

			/* decode output: */
			if ( output_length>=0 )
			{
				// The reply starts with the 32-bit return value, followed by a presence byte for
				// the output argument.
				trpc_return=EFRPCUtility.bufferToint32( output, output_index, trpc_version, server_handle, encrypt );
				output_index+=4;

					if ( _dirlist!=null )
					{
						if ( output[output_index++]==0 )
							_dirlist[0]=null;
						else
						{
							_dirlist[0]=new HarmonyDirList();
							output_index = _dirlist[0].trpc_CLIENT_decode_struct_HarmonyDirList_from_output( _dirlist[0], zero_terminator, trpc_version, output, output_index, 0, 6, server_handle, encrypt );
						}
					}
					else
					{
						if ( output[output_index++]!=0 )
							output_index = _dirlist[0].trpc_CLIENT_decode_struct_HarmonyDirList_from_output( _dirlist[0], zero_terminator, trpc_version, output, output_index, 1, 6, server_handle, encrypt );
					}
				// Unread or overrun bytes mean the reply did not match the expected layout, so the
				// server's return value is replaced by -3.
				if ( output_index!=output_length )
				{
					System.err.println( "FT_dirList: ERROR: output_index "+output_index+" != output_length "+output_length );
					trpc_return = -3;
				}
			}
		}


		return trpc_return;
	}

	private int trpc_blocking_FT_dirList_fingerprint = -1;

	/**
	 * This is the same worker pattern as closeSession, for dirList. The caller's array is passed
	 * through, so results land in the caller's _dirlist[0].
	 */
	public static class trpc_nonblocking_FT_dirList extends Thread
		{
			private final HarmonyFT outer;
			HarmonySessionHandle  handle;
			int remoteDirName_is_null;
			byte[]  remoteDirName;
			int dirlist_is_null;
			HarmonyDirList  dirlist[];
			HarmonyNBTicket nbticket;
			int trpc_use_backwards;
			public trpc_nonblocking_FT_dirList( HarmonyFT outer, HarmonySessionHandle handle, byte[] _remoteDirName, HarmonyDirList _dirlist[], HarmonyNBTicket nbticket, int trpc_use_backwards )
			
			{
				super( "trpc_nonblocking_FT_dirList_thread" );
				this.outer = outer;
				remoteDirName_is_null = 0;
				dirlist_is_null = 0;
				this.handle=handle;
				this.remoteDirName=_remoteDirName;
				this.dirlist=_dirlist;
				this.nbticket=nbticket;
				this.trpc_use_backwards=trpc_use_backwards;
			}
			public void free()
			{
				handle=null;


					remoteDirName=null;


					dirlist=null;

			nbticket = null;
			}
			public void run()
			{
				int trpc_return = 0;
				if ( trpc_use_backwards==0 )
				{
					trpc_return = outer.trpc_blocking_FT_dirList( handle, remoteDirName, dirlist, nbticket );
				}
				else
				{
					com.brirolor.harmony_bridge.BridgeFT lbridge = new com.brirolor.harmony_bridge.BridgeFT();
					trpc_return = lbridge.dirList( handle, remoteDirName, dirlist, nbticket );
				}
				if ( nbticket!= null )
				{
					nbticket.finished(trpc_return);
				}
				free();
			}
		}
	/**
	 * This uses the same three-path dispatch as closeSession. With a ticket, 0 only means the call
	 * was queued.
	 */
	public int dirList(
		HarmonySessionHandle  handle,
		byte[]  _remoteDirName,
		HarmonyDirList  _dirlist[],
		HarmonyNBTicket nbticket
	)
	{
		int trpc_return=0;
		int trpc_use_backwards = 0;
		int trpc_error_dont_send_rpc = 0;
		int trpc_errno_forwards = 0;
		int trpc_server_is_linux = 0;
		if ( handle.server_handle != null && ( handle.server_handle.backwards ) )
			trpc_use_backwards = 1;

		if ( trpc_error_dont_send_rpc == 0 )
		{
			if ( nbticket==null )
			{
				if ( trpc_use_backwards!=0 )
				{
					// backwards does not support non-blocking
					com.brirolor.harmony_bridge.BridgeFT lbridge = new com.brirolor.harmony_bridge.BridgeFT();
					trpc_return = lbridge.dirList( handle, _remoteDirName, _dirlist, nbticket );
				}
				else
				{	
					HarmonyNBTicket lnbticket = new HarmonyNBTicket();
					trpc_nonblocking_FT_dirList dirList_thread = new trpc_nonblocking_FT_dirList( this, handle, _remoteDirName, _dirlist, lnbticket, trpc_use_backwards );
					dirList_thread.start();
					lnbticket.block();
					lnbticket.cancel();
					Object lprogressrpc = null;
					double progress_length[] = new double[1];
					int progress_count[] = new int[1];
					int progress_status[] = new int[1];
					lnbticket.check_progress( progress_length, progress_count, progress_status);
					lprogressrpc=null;

					trpc_return = progress_status[0];
				}
			}
			else
			{
				nbticket.server_handle = handle.server_handle;
				trpc_return = 0;
				trpc_nonblocking_FT_dirList dirList_thread = new trpc_nonblocking_FT_dirList( this, handle, _remoteDirName, _dirlist, nbticket, trpc_use_backwards );
				(handle.server_handle).addFunction( dirList_thread );
			}
		}
		return trpc_return;
	}

	//=================================================
	//	GETDIRLISTSIZE

	public int trpc_blocking_FT_getDirListSize(
		HarmonySessionHandle handle,
		byte[] _remoteDirName,
		int _num_elements[],
		HarmonyNBTicket ticket
	)
	{
		int input_index=0;
		int output_index=0;
		int output_length=0;
		int trpc_return;

		HarmonyServerHandle  server_handle=handle.server_handle;
		byte input[]=null;
		byte output[]=null;

		String fishcake1="a5a4680ace2b983a3f5bb6ec4f8dc9a9";
		String fishcake2="77525561e4bb1d222df60991af093895";
		final int trpc_core_crc_cookie_key=16;

		if ( handle.server_handle==null )
			return -12;

		// The fingerprint is cached the same way as for dirList: -1 means not looked up, 0 fails
		// every call with -99, and -2 forces a fresh lookup next time.
		if ( trpc_blocking_FT_getDirListSize_fingerprint == -1 )
			trpc_blocking_FT_getDirListSize_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup( fishcake1, fishcake2 );
		if ( trpc_blocking_FT_getDirListSize_fingerprint == 0 )
		{
			return -99;
		}
		else if ( trpc_blocking_FT_getDirListSize_fingerprint == -2 )
		{
			trpc_blocking_FT_getDirListSize_fingerprint = -1;
		}

		// The same lock as in dirList covers the counter, the encryption and the call for this
		// server handle.
		synchronized( server_handle.fish_state_mutex )
		{
		long base_counter = EFRPCUtility.getFishCounter( server_handle );
		int trpc_version = handle.server_handle.trpc_version;
		int encrypt = handle.server_handle.encrypt;
		boolean zero_terminator = handle.server_handle.zero_terminator;
		int force_out_of_seq=0;
		// The size is computed as in dirList. A 3-byte name gives 10 bytes and a null name gives
		// 6.
		int input_length=0;
			/* Calculate input_length: */


				input_length+=4;
				input_length++;


				if ( _remoteDirName != null)
				{
					input_length+=EFRPCUtility.bytestrlen( _remoteDirName );

					input_length++;
				}
				input_length ++;

			/* Allocate array */
			if ( input_length>0 )
				input = new byte[input_length];

			/* Serialize into array: */

				// non-zero marks the argument as present
				if ( _num_elements==null )
					input[input_index++]=0;
				else
					input[input_index++]=16;


				if ( _remoteDirName==null )
					input[input_index++]=0;
				else
				{
					input[input_index++]=16;
					int l = EFRPCUtility.bytestrlen( _remoteDirName );
					System.arraycopy( _remoteDirName, 0, input, input_index, l );
					// As in dirList, the terminator is encrypted with the name, and both branches
					// advance past l + 1 bytes.
					if ( trpc_version >= 10  && encrypt == 1 )
					{
						input[input_index+l]=0;
						for ( int i = input_index; i < input_index+ l + 1; i++ )
							input[i]=EFRPCUtility.encryptByte( input[i], server_handle );
						input_index+=l+1;
					}
					else
					{
						input_index+=l;
						input[input_index++] = 0;
					}
				}
			EFRPCUtility.int32ToBuffer( input, input_index, handle.secure_handle, trpc_version, server_handle, encrypt );
			input_index+=4;
			if ( input_index!=input_length )
				System.err.println( "FT_getDirListSize: ERROR: input_index "+input_index+" != input_length "+input_length );

			output_length=0;
			int trpc_status[] = new int[1];
			trpc_status[0]=0;
			trpc_return=0;
			if ( force_out_of_seq != 0 )
			{
				trpc_status[0]=-89;
				output = null;
			}
			if ( handle.server_handle.m_socket==null )
			{
				trpc_status[0]=-88;
				output = null;
			}
			if ( trpc_status[0]==0 )
			{
				if ( trpc_blocking_FT_getDirListSize_fingerprint == 1 )
					output = handle.server_handle.m_socket.trpc_call( "FT_getDirListSize", input, trpc_status, trpc_version, 1, 10, handle.server_handle.timeout, 0, base_counter, "match", ticket );
				else
					output = handle.server_handle.m_socket.trpc_call( "FT_getDirListSize", input, trpc_status, trpc_version, 1, 10, handle.server_handle.timeout, 0, base_counter, fishcake2, ticket );
			}
			if ( output != null )
			{
				output_length = output.length;
			}
			else
			{
				if ( trpc_status[0] >=0 )
				{
					trpc_status[0] = -1030;
				}
			}
			if ( trpc_status[0] <0 )
			{
				output_length = trpc_status[0];
					if ( output_length==-2 )
					{
						return -2;
					}
					else if ( output_length==-4 )
					{
						return -99;
					}
					else if ( output_length==-90 )
					{
						return -102;
					}
					else if ( output_length==-1027 )
					{
						return -103;
					}
					else if ( output_length==-1030 )
					{
						return -10;
					}
					else if ( output_length==-1035 )
					{
						return -60;
					}
					else if ( output_length==-89 )
					{
						return -41;
					}
					else if ( output_length==-88 )
					{
						return -12;
					}
					else if ( output_length==-87 )
					{
						return -24;
					}
					return -100;
			}

			/* decode output: */
			if ( output_length>=0 )
			{
				trpc_return=EFRPCUtility.bufferToint32( output, output_index, trpc_version, server_handle, encrypt );
				output_index+=4;

					if ( _num_elements!=null )
					{
						if ( output[output_index++]==0 )
							_num_elements=null;
						else
						{
							// The count is written into the caller's array at index 0.
							_num_elements[0]=EFRPCUtility.bufferToint32( output, output_index, trpc_version, server_handle, encrypt );
							output_index+=4;
						}
					}
					else
					{
						if ( output[output_index++]!=0 )
						{
							// The value is skipped, not read, so output_index stays aligned with
							// the reply when the caller passed no array.
							output_index+=4;
						}
					}
				// A reply of the wrong length replaces the server's return value with -3.
				if ( output_index!=output_length )
				{
					System.err.println( "FT_getDirListSize: ERROR: output_index "+output_index+" != output_length "+output_length );
					trpc_return = -3;
				}
			}
		}


		return trpc_return;
	}

	private int trpc_blocking_FT_getDirListSize_fingerprint = -1;

	/**
	 * This is the same worker pattern, for getDirListSize. The count lands in the caller's
	 * _num_elements[0].
	 */
	public static class trpc_nonblocking_FT_getDirListSize extends Thread
		{
			private final HarmonyFT outer;
			HarmonySessionHandle  handle;
			int remoteDirName_is_null;
			byte[]  remoteDirName;
			int num_elements_is_null;
			int num_elements[];
			HarmonyNBTicket nbticket;
			int trpc_use_backwards;
			public trpc_nonblocking_FT_getDirListSize( HarmonyFT outer, HarmonySessionHandle handle, byte[] _remoteDirName, int _num_elements[], HarmonyNBTicket nbticket, int trpc_use_backwards )
			
			{
				super( "trpc_nonblocking_FT_getDirListSize_thread" );
				this.outer = outer;
				remoteDirName_is_null = 0;
				num_elements_is_null = 0;
				this.handle=handle;
				this.remoteDirName=_remoteDirName;
				this.num_elements=_num_elements;
				this.nbticket=nbticket;
				this.trpc_use_backwards=trpc_use_backwards;
			}
			public void free()
			{
				handle=null;


					remoteDirName=null;

			nbticket = null;
			}
			public void run()
			{
				int trpc_return = 0;
				if ( trpc_use_backwards==0 )
				{
					trpc_return = outer.trpc_blocking_FT_getDirListSize( handle, remoteDirName, num_elements, nbticket );
				}
				else
				{
					com.brirolor.harmony_bridge.BridgeFT lbridge = new com.brirolor.harmony_bridge.BridgeFT();
					trpc_return = lbridge.getDirListSize( handle, remoteDirName, num_elements, nbticket );
				}
				if ( nbticket!= null )
				{
					nbticket.finished(trpc_return);
				}
				free();
			}
		}
	/**
	 * This uses the same three-path dispatch as closeSession. With a ticket, 0 only means the call
	 * was queued.
	 */
	public int getDirListSize(
		HarmonySessionHandle  handle,
		byte[]  _remoteDirName,
		int  _num_elements[],
		HarmonyNBTicket nbticket
	)
	{
		int trpc_return=0;
		int trpc_use_backwards = 0;
		int trpc_error_dont_send_rpc = 0;
		int trpc_errno_forwards = 0;
		int trpc_server_is_linux = 0;
		if ( handle.server_handle != null && ( handle.server_handle.backwards ) )
			trpc_use_backwards = 1;

		if ( trpc_error_dont_send_rpc == 0 )
		{
			if ( nbticket==null )
			{
				if ( trpc_use_backwards!=0 )
				{
					// backwards does not support non-blocking
					com.brirolor.harmony_bridge.BridgeFT lbridge = new com.brirolor.harmony_bridge.BridgeFT();
					trpc_return = lbridge.getDirListSize( handle, _remoteDirName, _num_elements, nbticket );
				}
				else
				{	
					HarmonyNBTicket lnbticket = new HarmonyNBTicket();
					trpc_nonblocking_FT_getDirListSize getDirListSize_thread = new trpc_nonblocking_FT_getDirListSize( this, handle, _remoteDirName, _num_elements, lnbticket, trpc_use_backwards );
					getDirListSize_thread.start();
					lnbticket.block();
					lnbticket.cancel();
					Object lprogressrpc = null;
					double progress_length[] = new double[1];
					int progress_count[] = new int[1];
					int progress_status[] = new int[1];
					lnbticket.check_progress( progress_length, progress_count, progress_status);
					lprogressrpc=null;

					trpc_return = progress_status[0];
				}
			}
			else
			{
				nbticket.server_handle = handle.server_handle;
				trpc_return = 0;
				trpc_nonblocking_FT_getDirListSize getDirListSize_thread = new trpc_nonblocking_FT_getDirListSize( this, handle, _remoteDirName, _num_elements, nbticket, trpc_use_backwards );
				(handle.server_handle).addFunction( getDirListSize_thread );
			}
		}
		return trpc_return;
	}

}
