package com.brirolor.harmony_efim;
import com.brirolor.harmony_bridge.BridgeEFIM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * Client stubs for the EFIM ai32_io, ai16_io and ai8_io remote calls. Each call has a public entry
 * point, a worker thread class and a blocking routine that encodes the request and decodes the
 * int32 reply.
 */
public class HarmonyEFIM 
{
    
    /**
     * Runs one ai32_io call off the caller's thread and reports its result through the ticket
     * passed in.
     */
    public static class trpc_nonblocking_EFIM_ai32_io extends Thread 
    {
    	HarmonyServerHandle server_handle;
		int[] foo;
		int foo_is_null;
		int num;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyEFIM efim;
		
    	public trpc_nonblocking_EFIM_ai32_io(HarmonyEFIM efim, HarmonyServerHandle server_handle, int[]foo,int num,HarmonyNBTicket nbticket,int trpc_use_backwards)
    	{
    		super("trpc_nonblocking_EFIM_ai32_io_thread");
    		this.efim = efim;
    		foo_is_null = 0;
    		this.server_handle = server_handle;
    		this.foo = foo;
    		this.num = num;
    		this.nbticket = nbticket;
    		this.trpc_use_backwards = trpc_use_backwards;
    	}
    	
    	/**
    	 * Drops the handle and ticket references once the call has reported, so a finished thread
    	 * no longer holds them.
    	 */
    	public void free() 
    	{
    		server_handle = null;
    		nbticket = null;
    	}
    	
    	/**
    	 * A handle flagged backwards goes through BridgeEFIM; otherwise the request is encoded and
    	 * sent by trpc_blocking_EFIM_ai32_io.
    	 */
    	public void run()  
    	{
    		int result = 0;
    		if (trpc_use_backwards == 0) {
    			result = efim.trpc_blocking_EFIM_ai32_io(server_handle,foo,num,nbticket);
    		} else {
				BridgeEFIM bridge = new BridgeEFIM();
				result = bridge.ai32_io(server_handle,foo,num,nbticket);
			}

    		// The result is reported before free() clears nbticket; swapping these two steps would
    		// lose it.
    		if (nbticket != null) {
    			nbticket.finished(result);
    		}
    		free();
    	}
    }
    
    /**
     * With no ticket, this waits and returns the call's result. With a ticket, it queues the call
     * on the handle and returns 0 at once; the real result reaches nbticket.finished.
     */
    public int ai32_io(HarmonyServerHandle server_handle,int[]values,int count,HarmonyNBTicket nbticket)
    {
    	int result = 0;

		int trpc_use_backwards = 0;
		
		if (server_handle != null && server_handle.backwards) {
			trpc_use_backwards = 1;
		}

		boolean use_trpc = true;
		
		
		
		if (use_trpc) {
			// A backwards handle with no ticket runs the bridge on the caller's own thread, so no
			// worker or internal ticket is created.
			if (nbticket == null) {
				if (trpc_use_backwards != 0) {
					BridgeEFIM bridge = new BridgeEFIM();
					result = bridge.ai32_io(server_handle,values,count,nbticket);
				} else {
					// Even the blocking path runs the work on a worker thread under a private
					// ticket, then waits for it.
					HarmonyNBTicket ticket = new HarmonyNBTicket();
					HarmonyEFIM.trpc_nonblocking_EFIM_ai32_io function = new HarmonyEFIM.trpc_nonblocking_EFIM_ai32_io(this,server_handle,values,count,ticket,trpc_use_backwards);
					function.start();
					ticket.block();
					ticket.cancel();
					double[] progress = new double[1];
					int[] subsidiary_function_count = new int[1];
					subsidiary_function_count[0] = 0;
					int[] subsidiary_function_ids = new int[1];
					// The result is read from the first slot of the third array that
					// check_progress fills, not from the worker thread directly.
					ticket.check_progress(progress,subsidiary_function_count,subsidiary_function_ids);
					result = subsidiary_function_ids[0];
					subsidiary_function_ids = null;
				}
			} else {
				// The ticket is tied to the handle before the worker is queued, so it already
				// knows its handle when the call runs.
				nbticket.server_handle = server_handle;
				HarmonyEFIM.trpc_nonblocking_EFIM_ai32_io ai32_io_thread = new HarmonyEFIM.trpc_nonblocking_EFIM_ai32_io(this,server_handle,values,count,nbticket,trpc_use_backwards);
        		server_handle.addFunction(ai32_io_thread);
				ai32_io_thread = null;
			}
		}
    	return result;
    }
    
    /**
     * Cached fingerprint lookup for this instance: -1 means not yet looked up, 0 means the call is
     * refused, 1 means "match" is sent instead of the signature.
     */
    private int trpc_blocking_EFIM_ai32_io_fingerprint = -1;
    
    /**
     * Encodes count, a presence flag and the values, sends them and decodes a single int32 reply.
     * Negative results are local error codes. values must hold at least count entries when it is
     * not null.
     */
    public int trpc_blocking_EFIM_ai32_io(HarmonyServerHandle server_handle,int[]values,int count,HarmonyNBTicket nbticket)
    {
    	int result = 0;
		String fingerprint = "039e33e86ea59245c3f81073c5bd2988";
		String signature = "3e9a4a5e47db3c2eb67462a4650d8ad3";
		
		// The lookup is skipped while server_handle is null, so the cache stays at -1 and is tried
		// again on a later call.
		if (trpc_blocking_EFIM_ai32_io_fingerprint == -1 && server_handle != null) {
			trpc_blocking_EFIM_ai32_io_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprint,signature);
		}

		// A lookup result of 0 sticks: every later call on this instance returns -99 without
		// touching the socket.
		if (trpc_blocking_EFIM_ai32_io_fingerprint == 0) {
			result = -99;
			return result;
		}
		// A lookup result of -2 is not kept. This call still goes out with the full signature, and
		// the next call looks up again.
		if (trpc_blocking_EFIM_ai32_io_fingerprint == -2) {
			trpc_blocking_EFIM_ai32_io_fingerprint = -1;
		}
		
		long fish_counter;
		int trpc_version;
		int encrypt;
		boolean zero_terminator;
		
		if (server_handle == null) {
			result = -12;
			return result;
        }

		byte[] input_buffer = null;
		byte[] output_buffer = null;

		int input_length = 0;
		int output_length = 0;
		int output_index;
		int input_index;

		// The fish counter read, the encoding and the socket call all hold this mutex. Calls on
		// the same handle that use it therefore run one at a time.
		synchronized(server_handle.fish_state_mutex) {
			fish_counter = EFRPCUtility.getFishCounter(server_handle);
			trpc_version = server_handle.trpc_version;
			encrypt = server_handle.encrypt;
			zero_terminator = server_handle.zero_terminator;
			input_length += 0;
			input_index = 0;
			// no version number
			// no fish counter
			// presence flag of values
			input_length += 1;
			// The request is 4 bytes of count, 1 flag byte and 4 bytes per value. For example,
			// count 3 with values is 4 + 1 + 12 = 17 bytes; with null values it is 5.
			if (values != null) {
				input_length += 4 * count;
			}
			input_length += 4;
			output_length = 0;
			output_index = 0;
			output_length += 0;
			if (input_length > 0) {
				input_buffer = new byte[input_length];
			}

			// input - count, then values
			EFRPCUtility.int32ToBuffer(input_buffer,input_index,count,trpc_version,server_handle,encrypt);
			input_index += 4;
			// A flag of 0 means no values follow and a flag of 16 means count int32 values follow.
			// Count is still sent when values is null.
			if (values == null) {
				input_buffer[input_index++] = (byte)0;
			} else {
				input_buffer[input_index++] = (byte)16;
				for (int i = 0; i < count; i++)  {
					EFRPCUtility.int32ToBuffer(input_buffer,input_index,values[i],trpc_version,server_handle,encrypt);
					input_index += 4;
				}
			}
			// A length mismatch is only logged; the request is still sent.
			if (input_index != input_length) {
				System.err.println("EFIM_ai32_io: ERROR: input_index "+ input_index+" != input_length "+ input_length);
			}

			int error_code[] = new int[1];
			error_code[0] = 0;

			if (result != 0) {
				error_code[0] = -89;
				output_buffer = null;
			}

			// With no socket there is no call; -88 becomes result -12 below.
			if (server_handle.m_socket == null) {
				error_code[0] = -88;
				output_buffer = null;
			}

			if (error_code[0] == 0) {

				if (trpc_blocking_EFIM_ai32_io_fingerprint == 1) {

					output_buffer = server_handle.m_socket.trpc_call("EFIM_ai32_io",input_buffer,error_code,trpc_version,1,28,server_handle.timeout,0,fish_counter,"match",nbticket);
				} else {

					output_buffer = server_handle.m_socket.trpc_call("EFIM_ai32_io",input_buffer,error_code,trpc_version,1,28,server_handle.timeout,0,fish_counter,"3e9a4a5e47db3c2eb67462a4650d8ad3",nbticket);
				}
			}

			// A missing reply with no negative error code is treated as -1030, which becomes
			// result -10.
			if (output_buffer != null) {
				output_length = output_buffer.length;
			} else {
				if (error_code[0] >= 0) {
					error_code[0] = -1030; // unexpected error
				}
			}

			// Transport codes are translated into results here. Any code not listed becomes -100.
			// From here on output_length holds the error code, so the decoding below is skipped.
			if (error_code[0] < 0) {
				output_length = error_code[0];
				if (output_length == -2) {
					result = -2;
				} else if (output_length == -4) {
					result = -99;
				} else if (output_length == -90) {
					result = -102;
				} else if (output_length == -1027) {
					result = -103;
				} else if (output_length == -1030) {
					result = -10;
				} else if (output_length == -1035) {
					result = -60;
				} else if (output_length == -89) {
					result = -41;
				} else if (output_length == -88) {
					result = -12;
				} else if (output_length == -87) {
					result = -24;
				} else {
					result = -100;
				}
			}

			// The reply must be exactly one int32. A reply of any other length yields -3 and
			// overrides the decoded value.
			if (output_length >= 0) {
				// process output
				// output - { int32 }
				result = EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_version,server_handle,encrypt);

				output_index += 4;

				if (output_index != output_length) {
					System.err.println("EFIM_ai32_io: ERROR: output_index "+ output_index+" != output_length "+ output_length);
					result = -3;
				}
			}
		} // synchronized server_handle
		return result;
    }

	/**
	 * Same as the ai32_io worker, but count is a short.
	 */
	public static class trpc_nonblocking_EFIM_ai16_io extends Thread 
    {
    	HarmonyServerHandle server_handle;
		int[] foo;
		int foo_is_null;
		short num;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyEFIM efim;
		
    	public trpc_nonblocking_EFIM_ai16_io(HarmonyEFIM efim, HarmonyServerHandle server_handle, int[]foo,short num,HarmonyNBTicket nbticket,int trpc_use_backwards)
    	{
    		super("trpc_nonblocking_EFIM_ai16_io_thread");
    		this.efim = efim;
    		foo_is_null = 0;
    		this.server_handle = server_handle;
    		this.foo = foo;
    		this.num = num;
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
    		int result = 0;
    		if (trpc_use_backwards == 0) {
    			result = efim.trpc_blocking_EFIM_ai16_io(server_handle,foo,num,nbticket);
    		} else {
				BridgeEFIM bridge = new BridgeEFIM();
				result = bridge.ai16_io(server_handle,foo,num,nbticket);
			}

    		if (nbticket != null) {
    			nbticket.finished(result);
    		}
    		free();
    	}
    }
    
    /**
     * Same dispatch as ai32_io. Only the count type and the remote function differ.
     */
    public int ai16_io(HarmonyServerHandle server_handle,int[]values,short count,HarmonyNBTicket nbticket)
    {
    	int result = 0;

		int trpc_use_backwards = 0;
		
		if (server_handle != null && server_handle.backwards) {
			trpc_use_backwards = 1;
		}

		boolean use_trpc = true;
		
		
		
		if (use_trpc) {
			if (nbticket == null) {
				if (trpc_use_backwards != 0) {
					BridgeEFIM bridge = new BridgeEFIM();
					result = bridge.ai16_io(server_handle,values,count,nbticket);
				} else {
					HarmonyNBTicket ticket = new HarmonyNBTicket();
					HarmonyEFIM.trpc_nonblocking_EFIM_ai16_io function = new HarmonyEFIM.trpc_nonblocking_EFIM_ai16_io(this,server_handle,values,count,ticket,trpc_use_backwards);
					function.start();
					ticket.block();
					ticket.cancel();
					double[] progress = new double[1];
					int[] subsidiary_function_count = new int[1];
					subsidiary_function_count[0] = 0;
					int[] subsidiary_function_ids = new int[1];
					ticket.check_progress(progress,subsidiary_function_count,subsidiary_function_ids);
					result = subsidiary_function_ids[0];
					subsidiary_function_ids = null;
				}
			} else {
				nbticket.server_handle = server_handle;
				HarmonyEFIM.trpc_nonblocking_EFIM_ai16_io ai16_io_thread = new HarmonyEFIM.trpc_nonblocking_EFIM_ai16_io(this,server_handle,values,count,nbticket,trpc_use_backwards);
        		server_handle.addFunction(ai16_io_thread);
				ai16_io_thread = null;
			}
		}
    	return result;
    }
    
    private int trpc_blocking_EFIM_ai16_io_fingerprint = -1;
    
    /**
     * Same as the ai32 routine except that count goes out as int16; each value is still sent as
     * int32.
     */
    public int trpc_blocking_EFIM_ai16_io(HarmonyServerHandle server_handle,int[]values,short count,HarmonyNBTicket nbticket)
    {
    	int result = 0;
		String fingerprint = "dd32a4b6d42383c55d73df871c5bd0b0";
		String signature = "0dc6cfc56ad45541bf1c2db86be4bfad";
		
		if (trpc_blocking_EFIM_ai16_io_fingerprint == -1 && server_handle != null) {
			trpc_blocking_EFIM_ai16_io_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprint,signature);
		}

		if (trpc_blocking_EFIM_ai16_io_fingerprint == 0) {
			result = -99;
			return result;
		}
		if (trpc_blocking_EFIM_ai16_io_fingerprint == -2) {
			trpc_blocking_EFIM_ai16_io_fingerprint = -1;
		}
		
		long fish_counter;
		int trpc_version;
		int encrypt;
		boolean zero_terminator;
		
		if (server_handle == null) {
			result = -12;
			return result;
        }

		byte[] input_buffer = null;
		byte[] output_buffer = null;

		int input_length = 0;
		int output_length = 0;
		int output_index;
		int input_index;

		synchronized(server_handle.fish_state_mutex) {
			fish_counter = EFRPCUtility.getFishCounter(server_handle);
			trpc_version = server_handle.trpc_version;
			encrypt = server_handle.encrypt;
			zero_terminator = server_handle.zero_terminator;
			input_length += 0;
			input_index = 0;
			// no version number
			// no fish counter
			// presence flag of values
			input_length += 1;
			if (values != null) {
				input_length += 4 * count;
			}
			// Example: count 3 with values gives 2 + 1 + 12 = 15 bytes.
			input_length += 2;
			output_length = 0;
			output_index = 0;
			output_length += 0;
			if (input_length > 0) {
				input_buffer = new byte[input_length];
			}

			// input - count, then values
			EFRPCUtility.int16ToBuffer(input_buffer,input_index,count,trpc_version,server_handle,encrypt);
			input_index += 2;
			if (values == null) {
				input_buffer[input_index++] = (byte)0;
			} else {
				input_buffer[input_index++] = (byte)16;
				for (int i = 0; i < count; i++)  {
					EFRPCUtility.int32ToBuffer(input_buffer,input_index,values[i],trpc_version,server_handle,encrypt);
					input_index += 4;
				}
			}
			if (input_index != input_length) {
				System.err.println("EFIM_ai16_io: ERROR: input_index "+ input_index+" != input_length "+ input_length);
			}

			int error_code[] = new int[1];
			error_code[0] = 0;

			if (result != 0) {
				error_code[0] = -89;
				output_buffer = null;
			}

			if (server_handle.m_socket == null) {
				error_code[0] = -88;
				output_buffer = null;
			}

			if (error_code[0] == 0) {

				if (trpc_blocking_EFIM_ai16_io_fingerprint == 1) {

					output_buffer = server_handle.m_socket.trpc_call("EFIM_ai16_io",input_buffer,error_code,trpc_version,1,28,server_handle.timeout,0,fish_counter,"match",nbticket);
				} else {

					output_buffer = server_handle.m_socket.trpc_call("EFIM_ai16_io",input_buffer,error_code,trpc_version,1,28,server_handle.timeout,0,fish_counter,"0dc6cfc56ad45541bf1c2db86be4bfad",nbticket);
				}
			}

			if (output_buffer != null) {
				output_length = output_buffer.length;
			} else {
				if (error_code[0] >= 0) {
					error_code[0] = -1030; // unexpected error
				}
			}

			if (error_code[0] < 0) {
				output_length = error_code[0];
				if (output_length == -2) {
					result = -2;
				} else if (output_length == -4) {
					result = -99;
				} else if (output_length == -90) {
					result = -102;
				} else if (output_length == -1027) {
					result = -103;
				} else if (output_length == -1030) {
					result = -10;
				} else if (output_length == -1035) {
					result = -60;
				} else if (output_length == -89) {
					result = -41;
				} else if (output_length == -88) {
					result = -12;
				} else if (output_length == -87) {
					result = -24;
				} else {
					result = -100;
				}
			}

			if (output_length >= 0) {
				// process output
				// output - { int32 }
				result = EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_version,server_handle,encrypt);

				output_index += 4;

				if (output_index != output_length) {
					System.err.println("EFIM_ai16_io: ERROR: output_index "+ output_index+" != output_length "+ output_length);
					result = -3;
				}
			}
		} // synchronized server_handle
		return result;
    }

	/**
	 * Same as the ai32_io worker, but count is a byte.
	 */
	public static class trpc_nonblocking_EFIM_ai8_io extends Thread 
    {
    	HarmonyServerHandle server_handle;
		int[] foo;
		int foo_is_null;
		byte num;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyEFIM efim;
		
    	public trpc_nonblocking_EFIM_ai8_io(HarmonyEFIM efim, HarmonyServerHandle server_handle, int[]foo,byte num,HarmonyNBTicket nbticket,int trpc_use_backwards)
    	{
    		super("trpc_nonblocking_EFIM_ai8_io_thread");
    		this.efim = efim;
    		foo_is_null = 0;
    		this.server_handle = server_handle;
    		this.foo = foo;
    		this.num = num;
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
    		int result = 0;
    		if (trpc_use_backwards == 0) {
    			result = efim.trpc_blocking_EFIM_ai8_io(server_handle,foo,num,nbticket);
    		} else {
				BridgeEFIM bridge = new BridgeEFIM();
				result = bridge.ai8_io(server_handle,foo,num,nbticket);
			}

    		if (nbticket != null) {
    			nbticket.finished(result);
    		}
    		free();
    	}
    }
    
    /**
     * Same dispatch as ai32_io with a byte count.
     */
    public int ai8_io(HarmonyServerHandle server_handle,int[]values,byte count,HarmonyNBTicket nbticket)
    {
    	int result = 0;

		int trpc_use_backwards = 0;
		
		if (server_handle != null && server_handle.backwards) {
			trpc_use_backwards = 1;
		}

		boolean use_trpc = true;
		
		
		
		if (use_trpc) {
			if (nbticket == null) {
				if (trpc_use_backwards != 0) {
					BridgeEFIM bridge = new BridgeEFIM();
					result = bridge.ai8_io(server_handle,values,count,nbticket);
				} else {
					HarmonyNBTicket ticket = new HarmonyNBTicket();
					HarmonyEFIM.trpc_nonblocking_EFIM_ai8_io function = new HarmonyEFIM.trpc_nonblocking_EFIM_ai8_io(this,server_handle,values,count,ticket,trpc_use_backwards);
					function.start();
					ticket.block();
					ticket.cancel();
					double[] progress = new double[1];
					int[] subsidiary_function_count = new int[1];
					subsidiary_function_count[0] = 0;
					int[] subsidiary_function_ids = new int[1];
					ticket.check_progress(progress,subsidiary_function_count,subsidiary_function_ids);
					result = subsidiary_function_ids[0];
					subsidiary_function_ids = null;
				}
			} else {
				nbticket.server_handle = server_handle;
				HarmonyEFIM.trpc_nonblocking_EFIM_ai8_io ai8_io_thread = new HarmonyEFIM.trpc_nonblocking_EFIM_ai8_io(this,server_handle,values,count,nbticket,trpc_use_backwards);
        		server_handle.addFunction(ai8_io_thread);
				ai8_io_thread = null;
			}
		}
    	return result;
    }
    
    private int trpc_blocking_EFIM_ai8_io_fingerprint = -1;
    
    /**
     * Same as the ai32 routine except that count is sent as a single raw byte; each value is still
     * sent as int32.
     */
    public int trpc_blocking_EFIM_ai8_io(HarmonyServerHandle server_handle,int[]values,byte count,HarmonyNBTicket nbticket)
    {
    	int result = 0;
		String fingerprint = "61c5638ffa328af81b3de23034e401eb";
		String signature = "c05d935a2b9496eeb88071cfb2c7303d";
		
		if (trpc_blocking_EFIM_ai8_io_fingerprint == -1 && server_handle != null) {
			trpc_blocking_EFIM_ai8_io_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprint,signature);
		}

		if (trpc_blocking_EFIM_ai8_io_fingerprint == 0) {
			result = -99;
			return result;
		}
		if (trpc_blocking_EFIM_ai8_io_fingerprint == -2) {
			trpc_blocking_EFIM_ai8_io_fingerprint = -1;
		}
		
		long fish_counter;
		int trpc_version;
		int encrypt;
		boolean zero_terminator;
		
		if (server_handle == null) {
			result = -12;
			return result;
        }

		byte[] input_buffer = null;
		byte[] output_buffer = null;

		int input_length = 0;
		int output_length = 0;
		int output_index;
		int input_index;

		synchronized(server_handle.fish_state_mutex) {
			fish_counter = EFRPCUtility.getFishCounter(server_handle);
			trpc_version = server_handle.trpc_version;
			encrypt = server_handle.encrypt;
			zero_terminator = server_handle.zero_terminator;
			input_length += 0;
			input_index = 0;
			// no version number
			// no fish counter
			// presence flag of values
			input_length += 1;
			if (values != null) {
				input_length += 4 * count;
			}
			// Example: count 3 with values gives 1 + 1 + 12 = 14 bytes.
			input_length += 1;
			output_length = 0;
			output_index = 0;
			output_length += 0;
			if (input_length > 0) {
				input_buffer = new byte[input_length];
			}

			// input - count, then values
			input_buffer[input_index] = count;
			// The single count byte is encrypted here only when trpc_version is at least 10 and
			// encrypt is 1.
			if (trpc_version >= 10 && encrypt == 1) {
				input_buffer[input_index] = EFRPCUtility.encryptByte(input_buffer[input_index],server_handle);
			}
			input_index++;
			if (values == null) {
				input_buffer[input_index++] = (byte)0;
			} else {
				input_buffer[input_index++] = (byte)16;
				for (int i = 0; i < count; i++)  {
					EFRPCUtility.int32ToBuffer(input_buffer,input_index,values[i],trpc_version,server_handle,encrypt);
					input_index += 4;
				}
			}
			if (input_index != input_length) {
				System.err.println("EFIM_ai8_io: ERROR: input_index "+ input_index+" != input_length "+ input_length);
			}

			int error_code[] = new int[1];
			error_code[0] = 0;

			if (result != 0) {
				error_code[0] = -89;
				output_buffer = null;
			}

			if (server_handle.m_socket == null) {
				error_code[0] = -88;
				output_buffer = null;
			}

			if (error_code[0] == 0) {

				if (trpc_blocking_EFIM_ai8_io_fingerprint == 1) {

					output_buffer = server_handle.m_socket.trpc_call("EFIM_ai8_io",input_buffer,error_code,trpc_version,1,28,server_handle.timeout,0,fish_counter,"match",nbticket);
				} else {

					output_buffer = server_handle.m_socket.trpc_call("EFIM_ai8_io",input_buffer,error_code,trpc_version,1,28,server_handle.timeout,0,fish_counter,"c05d935a2b9496eeb88071cfb2c7303d",nbticket);
				}
			}

			if (output_buffer != null) {
				output_length = output_buffer.length;
			} else {
				if (error_code[0] >= 0) {
					error_code[0] = -1030; // unexpected error
				}
			}

			if (error_code[0] < 0) {
				output_length = error_code[0];
				if (output_length == -2) {
					result = -2;
				} else if (output_length == -4) {
					result = -99;
				} else if (output_length == -90) {
					result = -102;
				} else if (output_length == -1027) {
					result = -103;
				} else if (output_length == -1030) {
					result = -10;
				} else if (output_length == -1035) {
					result = -60;
				} else if (output_length == -89) {
					result = -41;
				} else if (output_length == -88) {
					result = -12;
				} else if (output_length == -87) {
					result = -24;
				} else {
					result = -100;
				}
			}

			if (output_length >= 0) {
				// process output
				// output - { int32 }
				result = EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_version,server_handle,encrypt);

				output_index += 4;

				if (output_index != output_length) {
					System.err.println("EFIM_ai8_io: ERROR: output_index "+ output_index+" != output_length "+ output_length);
					result = -3;
				}
			}
		} // synchronized server_handle
		return result;
    }

}
