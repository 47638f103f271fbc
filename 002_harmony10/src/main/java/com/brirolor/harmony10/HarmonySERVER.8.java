package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeSERVER;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonySERVER {

  public int trpc_blocking_SERVER_getSystemTimeEx(HarmonyServerHandle server_handle, 
	int hour[], 
	int minute[], 
	int second[],
	HarmonyNBTicket ticket){
	int input_length = 0;
	int output_length = 0;
	int input_index = 0;
	int output_index = 0;
	byte inputbuff[] = null;
	byte outputbuff[] = null;
	int result = 0;
	String trpc_function_name = "SERVER_getSystemTimeEx";
	String magic1 = "bb6b8606d1f0fd9cffd3e8839516fdb9";
	String magic2 = "c5d413a60d56a696a4bfd81f9b7c8af1";
        int ii = 16;
	int flags = 1;
	int proc = 21;
	int compress = 0;
	// validate the server handle
	if (server_handle == null){
		return -12;
	}
          // The lookup runs only while the cached value is -1, so it happens at most once per
          // instance. Any other value it returns is kept for later calls.
          if (trpc_blocking_SERVER_getSystemTimeEx_fingerprint == -1) {
            trpc_blocking_SERVER_getSystemTimeEx_fingerprint =
              server_handle.trpc_client_fingerprint_lookup(magic1, magic2);
          }
          // A cached 0 fails every call with -99 before the request is built or the lock is taken.
          if (trpc_blocking_SERVER_getSystemTimeEx_fingerprint == 0) {
              return -99;
          }
          // -2: look the fingerprint up again on the next call
          if (trpc_blocking_SERVER_getSystemTimeEx_fingerprint == -2) {
              // This call still goes ahead. The value is now -1, not 1, so the request is sent
              // with magic2 rather than "match".
              trpc_blocking_SERVER_getSystemTimeEx_fingerprint = -1;
          }
	// The counter read and the call run under the same fish_state_mutex, so no other call holding
	// this lock on the same handle can run between them.
	synchronized (server_handle.fish_state_mutex)
	{
	long fishctr = 0;
	int trpc_version = 0;
	int encrypt = 0;
	boolean zero_terminator = false;
// flags is fixed at 1, so the counter is always fetched.
if (flags != 0) {
	fishctr = EFRPCUtility.getFishCounter(server_handle);
} 
	trpc_version = server_handle.trpc_version;
	encrypt = server_handle.encrypt;
 	zero_terminator = server_handle.zero_terminator;
	boolean null_arg = false;
	// format request
		input_length = input_length + 0;
		input_length = input_length + 1/*header*/;
		input_length = input_length + 1/*header*/;
		input_length = input_length + 1/*header*/;
		input_length = input_length + 0;

	if (input_length > 0) inputbuff = new byte[input_length];
              // The request holds one presence byte per output pointer, 16 if present and 0 if
              // absent. They go out as second, minute, hour, the reverse of the parameter list, so
              // the request is 3 bytes.
              if (second == null) {
                null_arg = true;
                inputbuff[input_index++]=0; }
              else { 
                inputbuff[input_index++]=16;
              }
              if (minute == null) {
                null_arg = true;
                inputbuff[input_index++]=0; }
              else { 
                inputbuff[input_index++]=16;
              }
              if (hour == null) {
                null_arg = true;
                inputbuff[input_index++]=0; }
              else { 
                inputbuff[input_index++]=16;
              }
		// A length mismatch is only logged; the request is still sent.
		if (input_index !=input_length){
			System.err.println("SERVER_getSystemTimeEx: ERROR: input_index "+input_index+" != input_length "+input_length);
		}
	// call the underlying RPC utility
	int []p_status = new int[1];
	p_status[0] = 0;
	// Any null output array stops the call with -89 (result -41) and no request goes out.
	if (null_arg) {
          p_status[0] = -89;
          outputbuff = null; 
	}
	// This check runs after the null-argument test, so a missing socket overrides -89 with -88
	// (result -12).
	if (server_handle.m_socket == null) {
          p_status[0] = -88;
          outputbuff = null; 
	}
	if (p_status[0] == 0) {
          // Only a cached 1 sends the literal "match". Any other value sends magic2.
          if (trpc_blocking_SERVER_getSystemTimeEx_fingerprint == 1) {
          outputbuff = server_handle.m_socket.trpc_call(
		trpc_function_name, 
		inputbuff,
		p_status, 
		trpc_version, 
		flags, 
		proc,
		server_handle.timeout,
		compress,
		fishctr,
		"match",
		ticket);
          } else { //not using fingerprint
          outputbuff = server_handle.m_socket.trpc_call(
		trpc_function_name, 
		inputbuff,
		p_status, 
		trpc_version, 
		flags, 
		proc,
		server_handle.timeout,
		compress,
		fishctr,
		magic2,
		ticket);
          } //endif use_fingerprint
        }
	if (outputbuff != null) {
		output_length = outputbuff.length;
	} 
	// a missing response without an error status counts as an error
	else if (p_status[0] >= 0){
		p_status[0] = -1030;
	}
	// map transport status codes to result codes
	if (p_status[0] < 0) {
		// The negative status also goes into output_length, which keeps the reply parsing below
		// from running.
		output_length=p_status[0];
		if (output_length == -2){
			result = -2;
		}
		else if (output_length == -4){
			result =  -99;
		}
		else if (output_length == -90){
			result =  -102;
		}
		else if (output_length == -1027){
			result =  -103;
		}
		else if (output_length == -1030){
			result =  -10;
		}
		else if (output_length == -1035){
			result =  -60;
		}
		else if (output_length == -89){
			result =  -41;
		}
		else if (output_length == -88){
			result =  -12;
		}
		else if (output_length == -87){
			result =  -24;
		}
		else {
			// Any negative status not listed above maps to -100.
			result =  -100;
		}
	} 
	if (output_length >=0) {
 			// The reply is a 4-byte int32 result, then for each pointer, in request order, a flag
 			// byte plus a 4-byte value when the flag is nonzero. A full reply is 4 + 3 × 5 = 19
 			// bytes.
 			result = EFRPCUtility.bufferToint32(outputbuff, output_index, trpc_version, server_handle, encrypt); output_index=output_index+4;

 		//process output parameters
 		if (second != null) {
        		if (outputbuff[output_index++] == 0) {
				second = null;
				}
			else {
				second[0] = EFRPCUtility.bufferToint32(outputbuff, output_index, trpc_version, server_handle,encrypt); output_index=output_index+4;
			}
		}
		else {if (outputbuff[output_index++] != 0) { output_index=output_index+4;}
		}
 		if (minute != null) {
        		if (outputbuff[output_index++] == 0) {
				minute = null;
				}
			else {
				minute[0] = EFRPCUtility.bufferToint32(outputbuff, output_index, trpc_version, server_handle,encrypt); output_index=output_index+4;
			}
		}
		else {if (outputbuff[output_index++] != 0) { output_index=output_index+4;}
		}
 		if (hour != null) {
        		if (outputbuff[output_index++] == 0) {
				hour = null;
				}
			else {
				hour[0] = EFRPCUtility.bufferToint32(outputbuff, output_index, trpc_version, server_handle,encrypt); output_index=output_index+4;
			}
		}
		else {if (outputbuff[output_index++] != 0) { output_index=output_index+4;}
		}
		// Extra or missing bytes replace the remote result with -3, even though values may already
		// be stored in the arrays.
		if (output_index !=output_length){
			System.err.println("SERVER_getSystemTimeEx: ERROR: output_index "+output_index+" != output_length "+output_length);
			result = -3;
		}
	}
	} // synchronized (server_handle.fish_state_mutex)
	return result;
  }

	/**
	 * The cache belongs to this instance, not to a handle. The handle on the first call decides
	 * the value for every later handle used with this object.
	 */
	private int trpc_blocking_SERVER_getSystemTimeEx_fingerprint = -1; // fingerprint support undetermined
/**
 * This worker thread performs one call and reports its return code through the ticket. A nonzero
 * trpc_use_backwards routes the call through BridgeSERVER instead of the RPC.
 */
public static class trpc_nonblocking_SERVER_getSystemTimeEx extends Thread{
	private final HarmonySERVER owner;
     HarmonyServerHandle server_handle;
	int[] hour;
	int hour_is_null;
	int[] minute;
	int minute_is_null;
	int[] second;
	int second_is_null;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
	public trpc_nonblocking_SERVER_getSystemTimeEx(HarmonySERVER haa, HarmonyServerHandle server_handle, 
	int[] hour,
	int[] minute,
	int[] second,
	HarmonyNBTicket nbticket,
	int trpc_use_backwards) {
		// Every worker of this kind gets the same thread name.
		super("trpc_nonblocking_SERVER_getSystemTimeEx_thread");
		owner = haa;
		hour_is_null = 0;
		minute_is_null = 0;
		second_is_null = 0;
		this.server_handle = server_handle;
		this.hour = hour;
		this.minute = minute;
		this.second = second;
		this.nbticket = nbticket;
		this.trpc_use_backwards = trpc_use_backwards;
	}
	public void free() {
		server_handle=null;
		nbticket = null;

	}
	public void run() {
      int result = 0;
      if (trpc_use_backwards == 0) {
        result = owner.trpc_blocking_SERVER_getSystemTimeEx(
		server_handle, 
		hour, 
		minute, 
		second,
		nbticket);
      }
      else {

		result = new BridgeSERVER().getSystemTimeEx(
		this.server_handle, 
		this.hour, 
		this.minute, 
		this.second, 
		this.nbticket);
      }
	if(nbticket != null) {
		// A waiting caller reads this code back from the ticket as its error value.
		nbticket.finished(result);
	}
	// The handle and ticket references are dropped only after the result has been delivered.
	free();
}
}
  /**
   * With no ticket, the result code is returned directly. With a ticket, 0 is returned at once and
   * the queued worker fills the arrays later.
   */
  public int getSystemTimeEx(HarmonyServerHandle server_handle, 
	int[] hour,
	int[] minute,
	int[] second,
	HarmonyNBTicket ticket){
	int result = 0;
	int x=0;	
	boolean trpc_boo = false;
	int i=0;
	// A null handle is not rejected here. On the blocking path, the worker's call returns -12 and
	// that comes back through the ticket.
	if ((server_handle != null) && (server_handle.backwards)){
		trpc_boo=true;
	}
	if (x==0){
		if (ticket == null) {
      // With no ticket on a backwards handle, the bridge is called directly on this thread.
      if (trpc_boo) {
  		result = new BridgeSERVER().getSystemTimeEx(server_handle, 
		hour,
		minute,
		second,
		ticket);
      }
      else {	//Blocking, but implemented on the nonblocking layer
		// A private ticket lets the blocking form reuse the worker: start it, wait on the ticket,
		// then read the outcome.
		HarmonyNBTicket nbticket = new HarmonyNBTicket();
		// trpc_boo is false in this branch, so the worker always takes the RPC path.
		trpc_nonblocking_SERVER_getSystemTimeEx x_trpc_nonblocking_SERVER_getSystemTimeEx = (trpc_nonblocking_SERVER_getSystemTimeEx) new trpc_nonblocking_SERVER_getSystemTimeEx(this, server_handle,
		hour,
		minute,
		second,
		nbticket,
		(trpc_boo != false ? 1 : 0));
		x_trpc_nonblocking_SERVER_getSystemTimeEx.start();
		nbticket.block();
		nbticket.cancel();
		// extract any errors now
		int nb_recall_server = 0;
		double nb_recall_progress[] = new double[1];
		int nb_recall_status[] = new int[1];
		int nb_recall_err[] = new int[1];
		nbticket.check_progress(nb_recall_progress,
				nb_recall_status,
				nb_recall_err);
		nbticket=null;
		nb_recall_server=0;
		// The return code is taken from the error slot of check_progress, which the worker filled
		// through finished().
		result = (int)nb_recall_err[0];
		
		} //end of nonblocking


  	}
  	else { //nonblocking call

		result = 0;
		// The handle is attached to the caller's ticket before the worker is queued on that
		// handle.
		ticket.server_handle = server_handle;
		server_handle.addFunction(new trpc_nonblocking_SERVER_getSystemTimeEx(this, server_handle, 
		hour,
		minute,
		second,
		ticket,
		(trpc_boo != false ? 1 : 0)));	
		
	} //end if ticket==null
		ticket = null;
	}
	return result;
  }
  public int trpc_blocking_SERVER_setSystemTime(HarmonyServerHandle server_handle, 
	int hour,
	int minute,
	HarmonyNBTicket ticket){
	int input_length = 0;
	int output_length = 0;
	int input_index = 0;
	int output_index = 0;
	byte inputbuff[] = null;
	byte outputbuff[] = null;
	int result = 0;
	String trpc_function_name = "SERVER_setSystemTime";
	String magic1 = "1d4860a1ca55a095666a38add8c63383";
	String magic2 = "c7d1baff38ae3fd3797b204e312928ec";
        int ii = 16;
	int flags = 1;
	int proc = 21;
	int compress = 0;
	// validate the server handle
	if (server_handle == null){
		return -12;
	}
          if (trpc_blocking_SERVER_setSystemTime_fingerprint == -1) {
            trpc_blocking_SERVER_setSystemTime_fingerprint =
              server_handle.trpc_client_fingerprint_lookup(magic1, magic2);
          }
          if (trpc_blocking_SERVER_setSystemTime_fingerprint == 0) {
              return -99;
          }
          // -2: look the fingerprint up again on the next call
          if (trpc_blocking_SERVER_setSystemTime_fingerprint == -2) {
              trpc_blocking_SERVER_setSystemTime_fingerprint = -1;
          }
	synchronized (server_handle.fish_state_mutex)
	{
	long fishctr = 0;
	int trpc_version = 0;
	int encrypt = 0;
	boolean zero_terminator = false;
if (flags != 0) {
	fishctr = EFRPCUtility.getFishCounter(server_handle);
} 
	trpc_version = server_handle.trpc_version;
	encrypt = server_handle.encrypt;
 	zero_terminator = server_handle.zero_terminator;
	boolean null_arg = false;
	// format request
		input_length = input_length + 0;
		input_length = input_length + 4;
		input_length = input_length + 4;
		input_length = input_length + 0;

	if (input_length > 0) inputbuff = new byte[input_length];
       // Minute is written before hour, the reverse of the parameter order, giving an 8-byte
       // request.
       EFRPCUtility.int32ToBuffer(inputbuff, input_index, minute, trpc_version, server_handle, encrypt); input_index=input_index+4;
       EFRPCUtility.int32ToBuffer(inputbuff, input_index, hour, trpc_version, server_handle, encrypt); input_index=input_index+4;
		if (input_index !=input_length){
			System.err.println("SERVER_setSystemTime: ERROR: input_index "+input_index+" != input_length "+input_length);
		}
	// call the underlying RPC utility
	int []p_status = new int[1];
	p_status[0] = 0;
	if (null_arg) {
          p_status[0] = -89;
          outputbuff = null; 
	}
	if (server_handle.m_socket == null) {
          p_status[0] = -88;
          outputbuff = null; 
	}
	if (p_status[0] == 0) {
          if (trpc_blocking_SERVER_setSystemTime_fingerprint == 1) {
          outputbuff = server_handle.m_socket.trpc_call(
		trpc_function_name, 
		inputbuff,
		p_status, 
		trpc_version, 
		flags, 
		proc,
		server_handle.timeout,
		compress,
		fishctr,
		"match",
		ticket);
          } else { //not using fingerprint
          outputbuff = server_handle.m_socket.trpc_call(
		trpc_function_name, 
		inputbuff,
		p_status, 
		trpc_version, 
		flags, 
		proc,
		server_handle.timeout,
		compress,
		fishctr,
		magic2,
		ticket);
          } //endif use_fingerprint
        }
	if (outputbuff != null) {
		output_length = outputbuff.length;
	} 
	// a missing response without an error status counts as an error
	else if (p_status[0] >= 0){
		p_status[0] = -1030;
	}
	// map transport status codes to result codes
	if (p_status[0] < 0) {
		output_length=p_status[0];
		if (output_length == -2){
			result = -2;
		}
		else if (output_length == -4){
			result =  -99;
		}
		else if (output_length == -90){
			result =  -102;
		}
		else if (output_length == -1027){
			result =  -103;
		}
		else if (output_length == -1030){
			result =  -10;
		}
		else if (output_length == -1035){
			result =  -60;
		}
		else if (output_length == -89){
			result =  -41;
		}
		else if (output_length == -88){
			result =  -12;
		}
		else if (output_length == -87){
			result =  -24;
		}
		else {
			result =  -100;
		}
	} 
	if (output_length >=0) {
		/* Process return value */
 			result = EFRPCUtility.bufferToint32(outputbuff, output_index, trpc_version, server_handle, encrypt); output_index=output_index+4;

		if (output_index !=output_length){
			System.err.println("SERVER_setSystemTime: ERROR: output_index "+output_index+" != output_length "+output_length);
			result = -3;
		}
	}
	} // synchronized (server_handle.fish_state_mutex)
	return result;
  }

	private int trpc_blocking_SERVER_setSystemTime_fingerprint = -1; // fingerprint support undetermined
public static class trpc_nonblocking_SERVER_setSystemTime extends Thread{
	private final HarmonySERVER owner;
     HarmonyServerHandle server_handle;
	int hour;
	int minute;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
	public trpc_nonblocking_SERVER_setSystemTime(HarmonySERVER haa, HarmonyServerHandle server_handle, 
	int hour,
	int minute,
	HarmonyNBTicket nbticket,
	int trpc_use_backwards) {
		super("trpc_nonblocking_SERVER_setSystemTime_thread");
		owner = haa;
		this.server_handle = server_handle;
		this.hour = hour;
		this.minute = minute;
		this.nbticket = nbticket;
		this.trpc_use_backwards = trpc_use_backwards;
	}
	public void free() {
		server_handle=null;
		nbticket = null;

	}
	public void run() {
      int result = 0;
      if (trpc_use_backwards == 0) {
        result = owner.trpc_blocking_SERVER_setSystemTime(
		server_handle, 
		hour, 
		minute, 
		nbticket);
      }
      else {

		result = new BridgeSERVER().setSystemTime(
		this.server_handle, 
		this.hour, 
		this.minute, 
		this.nbticket);
      }
	if(nbticket != null) {
		nbticket.finished(result);
	}
	free();
}
}
  public int setSystemTime(HarmonyServerHandle server_handle, 
	int hour,
	int minute,
	HarmonyNBTicket ticket){
	int result = 0;
	int x=0;	
	boolean trpc_boo = false;
	int i=0;
	if ((server_handle != null) && (server_handle.backwards)){
		trpc_boo=true;
	}
	if (x==0){
		if (ticket == null) {
      // Same dispatch as getSystemTimeEx: direct bridge call, worker with a private ticket, or
      // queued worker with the caller's ticket.
      if (trpc_boo) {
  		result = new BridgeSERVER().setSystemTime(server_handle, 
		hour,
		minute,
		ticket);
      }
      else {	//Blocking, but implemented on the nonblocking layer
		HarmonyNBTicket nbticket = new HarmonyNBTicket();
		trpc_nonblocking_SERVER_setSystemTime x_trpc_nonblocking_SERVER_setSystemTime = (trpc_nonblocking_SERVER_setSystemTime) new trpc_nonblocking_SERVER_setSystemTime(this, server_handle,
		hour,
		minute,
		nbticket,
		(trpc_boo != false ? 1 : 0));
		x_trpc_nonblocking_SERVER_setSystemTime.start();
		nbticket.block();
		nbticket.cancel();
		// extract any errors now
		int nb_recall_server = 0;
		double nb_recall_progress[] = new double[1];
		int nb_recall_status[] = new int[1];
		int nb_recall_err[] = new int[1];
		nbticket.check_progress(nb_recall_progress,
				nb_recall_status,
				nb_recall_err);
		nbticket=null;
		nb_recall_server=0;
		result = (int)nb_recall_err[0];
		
		} //end of nonblocking


  	}
  	else { //nonblocking call

		result = 0;
		ticket.server_handle = server_handle;
		server_handle.addFunction(new trpc_nonblocking_SERVER_setSystemTime(this, server_handle, 
		hour,
		minute,
		ticket,
		(trpc_boo != false ? 1 : 0)));	
		
	} //end if ticket==null
		ticket = null;
	}
	return result;
  }
  public int trpc_blocking_SERVER_getSystemTimezone(HarmonyServerHandle server_handle, 
	byte [][]timezone,
	int offset[],
	HarmonyNBTicket ticket){
	int input_length = 0;
	int output_length = 0;
	int input_index = 0;
	int output_index = 0;
	byte inputbuff[] = null;
	byte outputbuff[] = null;
	int result = 0;
	String trpc_function_name = "SERVER_getSystemTimezone";
	String magic1 = "471d5a2b0dcc0e81d361d287abc56860";
	String magic2 = "f2c5827111d1cb331e29dc925d7ddd18";
        int ii = 16;
	int flags = 1;
	int proc = 21;
	int compress = 0;
	// validate the server handle
	if (server_handle == null){
		return -12;
	}
          if (trpc_blocking_SERVER_getSystemTimezone_fingerprint == -1) {
            trpc_blocking_SERVER_getSystemTimezone_fingerprint =
              server_handle.trpc_client_fingerprint_lookup(magic1, magic2);
          }
          if (trpc_blocking_SERVER_getSystemTimezone_fingerprint == 0) {
              return -99;
          }
          // -2: look the fingerprint up again on the next call
          if (trpc_blocking_SERVER_getSystemTimezone_fingerprint == -2) {
              trpc_blocking_SERVER_getSystemTimezone_fingerprint = -1;
          }
	synchronized (server_handle.fish_state_mutex)
	{
	long fishctr = 0;
	int trpc_version = 0;
	int encrypt = 0;
	boolean zero_terminator = false;
if (flags != 0) {
	fishctr = EFRPCUtility.getFishCounter(server_handle);
} 
	trpc_version = server_handle.trpc_version;
	encrypt = server_handle.encrypt;
 	zero_terminator = server_handle.zero_terminator;
	boolean null_arg = false;
	// format request
		input_length = input_length + 0;
		input_length = input_length + 1/*header*/;
		input_length = input_length + 1/*header*/;
		input_length = input_length + 0;

	if (input_length > 0) inputbuff = new byte[input_length];
              // The offset flag goes first, then the timezone flag, and the reply is parsed in the
              // same order.
              if (offset == null) {
                null_arg = true;
                inputbuff[input_index++]=0; }
              else { 
                inputbuff[input_index++]=16;
              }
              if (timezone == null) {
                null_arg = true;
                inputbuff[input_index++]=0; }
              else { 
                inputbuff[input_index++]=16;
              }
		if (input_index !=input_length){
			System.err.println("SERVER_getSystemTimezone: ERROR: input_index "+input_index+" != input_length "+input_length);
		}
	// call the underlying RPC utility
	int []p_status = new int[1];
	p_status[0] = 0;
	if (null_arg) {
          p_status[0] = -89;
          outputbuff = null; 
	}
	if (server_handle.m_socket == null) {
          p_status[0] = -88;
          outputbuff = null; 
	}
	if (p_status[0] == 0) {
          if (trpc_blocking_SERVER_getSystemTimezone_fingerprint == 1) {
          outputbuff = server_handle.m_socket.trpc_call(
		trpc_function_name, 
		inputbuff,
		p_status, 
		trpc_version, 
		flags, 
		proc,
		server_handle.timeout,
		compress,
		fishctr,
		"match",
		ticket);
          } else { //not using fingerprint
          outputbuff = server_handle.m_socket.trpc_call(
		trpc_function_name, 
		inputbuff,
		p_status, 
		trpc_version, 
		flags, 
		proc,
		server_handle.timeout,
		compress,
		fishctr,
		magic2,
		ticket);
          } //endif use_fingerprint
        }
	if (outputbuff != null) {
		output_length = outputbuff.length;
	} 
	// a missing response without an error status counts as an error
	else if (p_status[0] >= 0){
		p_status[0] = -1030;
	}
	// map transport status codes to result codes
	if (p_status[0] < 0) {
		output_length=p_status[0];
		if (output_length == -2){
			result = -2;
		}
		else if (output_length == -4){
			result =  -99;
		}
		else if (output_length == -90){
			result =  -102;
		}
		else if (output_length == -1027){
			result =  -103;
		}
		else if (output_length == -1030){
			result =  -10;
		}
		else if (output_length == -1035){
			result =  -60;
		}
		else if (output_length == -89){
			result =  -41;
		}
		else if (output_length == -88){
			result =  -12;
		}
		else if (output_length == -87){
			result =  -24;
		}
		else {
			result =  -100;
		}
	} 
	if (output_length >=0) {
 			// The reply is a 4-byte result, then offset as a flag byte plus a 4-byte int, then
 			// timezone as a flag byte plus a string. bufferToString reports the string's encoded
 			// length in qqq_output_string[0].
 			result = EFRPCUtility.bufferToint32(outputbuff, output_index, trpc_version, server_handle, encrypt); output_index=output_index+4;

 		//process output parameters
 		if (offset != null) {
        		if (outputbuff[output_index++] == 0) {
				offset = null;
				}
			else {
				offset[0] = EFRPCUtility.bufferToint32(outputbuff, output_index, trpc_version, server_handle,encrypt); output_index=output_index+4;
			}
		}
		else {if (outputbuff[output_index++] != 0) { output_index=output_index+4;}
		}
 		if (timezone != null) {
        		if (outputbuff[output_index++] == 0) {
				// An absent flag clears the caller's timezone slot rather than leaving its old
				// contents.
				timezone[0] = null;
				}
			else {
				int[] qqq_output_string = new int[1];
				timezone[0] = EFRPCUtility.bufferToString(outputbuff, output_index, zero_terminator, trpc_version, server_handle, qqq_output_string, encrypt);output_index=output_index+qqq_output_string[0];
			}
		}
		else {if (outputbuff[output_index++] != 0) { int[] qqq_output_string = new int[1]; output_index=output_index+qqq_output_string[0];}
		}
		if (output_index !=output_length){
			System.err.println("SERVER_getSystemTimezone: ERROR: output_index "+output_index+" != output_length "+output_length);
			result = -3;
		}
	}
	} // synchronized (server_handle.fish_state_mutex)
	return result;
  }

	private int trpc_blocking_SERVER_getSystemTimezone_fingerprint = -1; // fingerprint support undetermined
}
