package com.brirolor.harmony_efim;
import com.brirolor.harmony_bridge.BridgeEFIM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * Client stubs for the EFIM calls. Each call has a blocking form that marshals arguments and talks
 * to the handle's socket, a thread class that runs it, and a public entry point that picks the
 * blocking, threaded or BridgeEFIM path.
 */
public class HarmonyEFIM
{


    /**
     * Sends EFIM_setJobAttribute and returns the server's int32 reply. A negative result is a
     * local or transport error code from the mapping below.
     */
    public int
    trpc_blocking_EFIM_setJobAttribute(HarmonyServerHandle handle,
			byte[] JobID,
			 byte[] key,
			 byte[] value,
			HarmonyNBTicket ticket)
    {
    int				retval;
    int				input_length, 
    input_index;
    int				output_length, 
    output_index;
    byte[]			input_buf;
    byte[]			output_buf;
    int			 	size;
    int				tag;
    int				is_null;
    int				abort;
    final HarmonyServerHandle handle_ref;
    final String sig = "9fffc7969f7f05e5510c258dd71aa40f";
    final String hash = "56160c2e198170d79aadf0ccc1d51dc7";
    
	retval = 0;
	input_index = 0;
	output_length = 0;
	output_index = 0;
	input_buf = null;
	output_buf = null;
	size = 0;
	tag = (byte)16;
	is_null = 0;
	abort = 0;
	handle_ref = handle;
	
	// A fingerprint of -1 means "not looked up yet". The lookup runs at most once per object, and
	// only when a handle is available.
	if (handle != null && trpc_blocking_EFIM_setJobAttribute_fingerprint == -1)
	{
	    trpc_blocking_EFIM_setJobAttribute_fingerprint = 
		handle.trpc_client_fingerprint_lookup(sig, hash);
	}
	
	// A fingerprint of 0 fails every call with -99 before the handle is checked, even when the
	// handle is null. A fingerprint of -2 is reset so the next call looks it up again, but this
	// call still goes ahead.
	if (trpc_blocking_EFIM_setJobAttribute_fingerprint == 0)
	    return (-99);
	else if (trpc_blocking_EFIM_setJobAttribute_fingerprint == -2)
	    trpc_blocking_EFIM_setJobAttribute_fingerprint = -1;
	
			    
	// The null check comes after the fingerprint step, so a null handle reaches here only when the
	// fingerprint is not 0.
	if (handle == null)
	    return (-12);

	// The fish id is taken and the request sent while holding the handle's mutex, so calls on one
	// handle go out in the order of their ids.
	synchronized (handle_ref.fish_state_mutex)
	{
	    long fish_id;
	    int trpc_version;
	    int src_needs_xdr;
	    boolean src_needs_terminator;
	    int j;
	    int header_entity_index;
	    
	    fish_id = EFRPCUtility.getFishCounter(handle);
	    trpc_version = handle.trpc_version;
	    src_needs_xdr = handle.encrypt;
	    src_needs_terminator = handle.zero_terminator;
			    input_length = 0;
			    
			  // Every argument costs 1 byte when null. Otherwise it costs a tag byte, bytestrlen
			  // bytes and a terminator. For example, JobID "42", key "k" and a null value give
			  // (1+2+1)+(1+1+1)+1 = 8.
			  header_entity_index = 0;

			  // tag byte, then the string with its terminator
			  input_length += 1;
			  if (JobID != null)
			  {
				input_length += EFRPCUtility.bytestrlen(JobID) + 1;
			  }

			  // tag byte, then the string with its terminator
			  input_length += 1;
			  if (key != null)
			  {
				input_length += EFRPCUtility.bytestrlen(key) + 1;
			  }

			  // tag byte, then the string with its terminator
			  input_length += 1;
			  if (value != null)
			  {
				input_length += EFRPCUtility.bytestrlen(value) + 1;
			  }
			  

		     	// The minimum here is 3 bytes, so the buffer is always allocated for this call.
		     	if (input_length > 0)
		    	    input_buf = new byte[input_length];
			  
			    	    // The arguments are written as value, key, then JobID, which is the
			    	    // reverse of the parameter order. The sizing above does not depend on
			    	    // order, but the wire layout does.
			    	    if (value == null)
			    		input_buf[input_index++] = 0;
			    	    else
			    	    {
				  // A non-null string starts with tag 16, so an empty string (16, 0) stays
				  // distinct from null (a single 0).
				  input_buf[input_index++] = (byte)tag;
	
					size = EFRPCUtility.bytestrlen(value);
			    		System.arraycopy(value, 0, input_buf, input_index, size);
					
					// In the encrypted layout the terminator is written first and then encrypted
					// along with the string, so size+1 bytes pass through encryptByte.
					if (trpc_version >= 10 && src_needs_xdr == 1)
					{
					    input_buf[input_index + size] = 0;
					    for (j = input_index; 
						     j < (input_index + size + 1); j++)
					{
						input_buf[j] = 
						EFRPCUtility.encryptByte(
						  input_buf[j], handle_ref);
					    }
					    
						    input_index += (size + 1);
					}
					else
					{
					    // In the plain layout the terminator is a literal 0 and is not encrypted.
					    input_index += size;
					    input_buf[input_index++] = 0;
					}
			    	    }

				  
			    	    if (key == null)
			    		input_buf[input_index++] = 0;
			    	    else
			    	    {
				  input_buf[input_index++] = (byte)tag;
	
					size = EFRPCUtility.bytestrlen(key);
			    		System.arraycopy(key, 0, input_buf, input_index, size);
					
					if (trpc_version >= 10 && src_needs_xdr == 1)
					{
					    input_buf[input_index + size] = 0;
					    for (j = input_index; 
						     j < (input_index + size + 1); j++)
					{
						input_buf[j] = 
						EFRPCUtility.encryptByte(
						  input_buf[j], handle_ref);
					    }
					    
						    input_index += (size + 1);
					}
					else
					{
					    input_index += size;
					    input_buf[input_index++] = 0;
					}
			    	    }

				  
			    	    if (JobID == null)
			    		input_buf[input_index++] = 0;
			    	    else
			    	    {
				  input_buf[input_index++] = (byte)tag;
	
					size = EFRPCUtility.bytestrlen(JobID);
			    		System.arraycopy(JobID, 0, input_buf, input_index, size);
					
					if (trpc_version >= 10 && src_needs_xdr == 1)
					{
					    input_buf[input_index + size] = 0;
					    for (j = input_index; 
						     j < (input_index + size + 1); j++)
					{
						input_buf[j] = 
						EFRPCUtility.encryptByte(
						  input_buf[j], handle_ref);
					    }
					    
						    input_index += (size + 1);
					}
					else
					{
					    input_index += size;
					    input_buf[input_index++] = 0;
					}
			    	    }

					    	int[] retvec = new int[1];
					retvec[0] = 0;
					
			// A size mismatch is only logged. The request is still sent.
			if (input_index != input_length)
	    {
	    	    System.err.println
	    (
		"EFIM_setJobAttribute: ERROR: input_index " + input_index +
		" != input_length " + input_length);
			    
	
    		}
	
		if (abort != 0)
		{
	    	    retvec[0] = -89;
				output_buf = null;
	    	}

	// A missing socket gives -88, which the table below turns into -12, and no call is made.
	if (handle.m_socket == null)
	{	
				retvec[0] = -88;
	    	    output_buf = null;
		}
	
	if (retvec[0] == 0)
	{
	    // A fingerprint of 1 sends the word "match" in place of the hash. Any other value sends
	    // the hash.
	    if (trpc_blocking_EFIM_setJobAttribute_fingerprint == 1)
	    output_buf = handle.m_socket.trpc_call
		("EFIM_setJobAttribute", input_buf,
		 retvec, trpc_version, 1, 28, handle.timeout,
		 0, fish_id, "match", ticket);
	    					
	    else
	    output_buf = handle.m_socket.trpc_call
		("EFIM_setJobAttribute", input_buf,
		 retvec, trpc_version, 1, 28, handle.timeout,
		 0, fish_id, hash, ticket);
	    					
	}	    		    	    
	        	    
	// A null reply that carries no error status is treated as -1030, which maps to -10.
	if (output_buf != null)
			        output_length = output_buf.length;
						
				    	else
	if (retvec[0] >= 0)
				retvec[0] = -1030;
            	    
	        	if (retvec[0] < 0)
	{
					output_length = retvec[0];
		    // map the transport status to an error code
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
    		
		        // On success the reply must be exactly one int32. A 4-byte reply returns its
		        // decoded value, while a 6-byte reply is logged and returns -3.
		        if (output_length >= 0)
			{
								    	    
retval = EFRPCUtility.bufferToint32
		  (output_buf, output_index, trpc_version, handle_ref, src_needs_xdr); output_index += 4;

				
						    if (output_index != output_length)
						    {
	    	    System.err.println
	    		(
		"EFIM_setJobAttribute: ERROR: output_index " + output_index +
		" != output_length " + output_length);					    
							retval = -3;
	    }
        
		    }
    	}

	return(retval);
    }
 
    /**
     * This holds the fingerprint state used by the blocking setJobAttribute: -1 means unknown, 0
     * means refuse, 1 means send "match", and -2 means look it up again.
     */
    private int trpc_blocking_EFIM_setJobAttribute_fingerprint = -1;

	    /**
	     * A one-shot thread that runs a single setJobAttribute and reports the result to its
	     * ticket.
	     */
	    public class trpc_nonblocking_EFIM_setJobAttribute extends Thread
	{
	
	    HarmonyServerHandle server_handle;
	    byte[] JobID;
	     byte[] key;
	     byte[] value;
	    HarmonyNBTicket nbticket;
	    int trpc_use_backwards;
	    int JobID_is_null;
	     int key_is_null;
	     int value_is_null;
	    
	    public trpc_nonblocking_EFIM_setJobAttribute(HarmonyServerHandle server_handle,
			byte[] JobID,
			 byte[] key,
			 byte[] value,
			HarmonyNBTicket ticket,
			int trpc_use_backwards)
	{
	    super("trpc_nonblocking_EFIM_setJobAttribute_thread");
	    JobID_is_null = 0;
	     key_is_null = 0;
	     value_is_null = 0;
	    this.server_handle = server_handle;
	    this.JobID = JobID;
	    this.key = key;
	    this.value = value;
	    this.nbticket = ticket;
	    this.trpc_use_backwards = trpc_use_backwards;
	}	    
	
	    /** Frees up some members of this object. */
	    public void free()
	{
	    server_handle = null;
	    JobID = null;
	    key = null;
	    value = null;
	    nbticket = null;
	}
	
	    /** The run method */
	    public void run()
	{
	    int retval;
		retval = 0;
	    
	    // A trpc_use_backwards value of 0 uses the stub in this class. Any other value routes
	    // through BridgeEFIM.
	    if (trpc_use_backwards == 0)
	    {
		    	retval = trpc_blocking_EFIM_setJobAttribute
				(server_handle,        JobID,        key,        value,        nbticket);
		    }
    	    else
    	    {
			    retval = new BridgeEFIM().setJobAttribute
				(server_handle,        JobID,        key,        value,        nbticket);
		    }
		    
	    if (nbticket != null)
		nbticket.finished(retval);
	
	    // The references are dropped only after the ticket has been told the result.
	    free();
	}
	
	
    }

	    /**
	     * With no ticket and the backwards flag set, this calls BridgeEFIM synchronously. With no
	     * ticket otherwise, the work runs on a thread with a private ticket, and the result is
	     * read back from it. With a caller ticket, the work is queued on the handle and 0 is
	     * returned at once, and the real result reaches the ticket through finished(retval).
	     */
	    public int setJobAttribute(HarmonyServerHandle p_handle,
			byte[] JobID,
			 byte[] key,
			 byte[] value,
			HarmonyNBTicket p_ticket)
    {
	int retval;
	
	HarmonyServerHandle handle;	
	HarmonyNBTicket ticket, real_ticket;
	
	int abort;
	int trpc_use_backwards;
	
	retval = 0;
	    
	abort = 0;
	trpc_use_backwards = 0;
	    
	handle = p_handle;
	    
	// The handle's backwards flag is read once here and passed to the thread, so a later change to
	// the flag does not affect a call already started.
	if (handle != null && handle.backwards)
	{
	    trpc_use_backwards = 1;
	}

	if (abort == 0)		
	{
	    ticket = p_ticket;

	    if (ticket == null)
	    {
		if (trpc_use_backwards != 0)
		{
    		    retval = new BridgeEFIM().setJobAttribute
			(handle, JobID, key, value, p_ticket);
		}
		else
		{	    
		    ticket = new HarmonyNBTicket();
		    (new trpc_nonblocking_EFIM_setJobAttribute
			 (handle, JobID, key, value, ticket, trpc_use_backwards)).start();
		    
		    ticket.block();
		    ticket.cancel();
		    
		    double[]  seq = new double[1];
		    int[]       t_out = new int[1];
		    int[]       discard = new int[1];
		    
			    ticket.check_progress(seq, t_out, discard);	
			    
			    real_ticket = null;
			    // The return value is whatever check_progress places in the third array.
			    retval = discard[0];
		}	
	    }
	    else
	    {
		retval = 0;
		// The ticket records the handle before the work is queued.
		ticket.server_handle = handle;
		    trpc_nonblocking_EFIM_setJobAttribute nb = 
		    	(new trpc_nonblocking_EFIM_setJobAttribute
				 (handle, JobID, key, value, ticket, trpc_use_backwards));
			    handle.addFunction(nb);
			    
			    real_ticket = null;		
			}
	}
	
	return(retval);
    }


    private int trpc_blocking_EFIM_signalSomething_fingerprint = -1;

    /**
     * Sends EFIM_signalSomething. The status is not returned: errors and unexpected replies are at
     * most logged.
     */
    public void
    trpc_blocking_EFIM_signalSomething(HarmonyServerHandle handle,
			byte[] name,
			int signalType,
			HarmonyNBTicket ticket)
    {
    int				retval;
    int				input_length, 
    input_index;
    int				output_length, 
    output_index;
    byte[]			input_buf;
    byte[]			output_buf;
    int			 	size;
    int				tag;
    int				is_null;
    int				abort;
    final HarmonyServerHandle handle_ref;
    final String sig = "0f990eb9c8b455b2f52cc43fca21f247";
    final String hash = "bd0519fd28cfaba46675a6de4a87eaaf";
    
	retval = 0;
	input_index = 0;
	output_length = 0;
	output_index = 0;
	input_buf = null;
	output_buf = null;
	size = 0;
	tag = (byte)16;
	is_null = 0;
	abort = 0;
	handle_ref = handle;
	
	// A null handle returns silently, with no error visible to the caller.
	if (handle == null)
	    return;

	synchronized (handle_ref.fish_state_mutex)
	{
	    long fish_id;
	    int trpc_version;
	    int src_needs_xdr;
	    boolean src_needs_terminator;
	    int j;
	    int header_entity_index;
	    
	    fish_id = EFRPCUtility.getFishCounter(handle);
	    trpc_version = handle.trpc_version;
	    src_needs_xdr = handle.encrypt;
	    src_needs_terminator = handle.zero_terminator;
			    input_length = 0;
			    
			  header_entity_index = 0;

			  // tag byte, then the string with its terminator
			  input_length += 1;
			  if (name != null)
			  {
				input_length += EFRPCUtility.bytestrlen(name) + 1;
			  }
			  
			  
			      				    // The fixed 4 bytes are for signalType. For example, name "ab"
			      				    // gives 1+2+1+4 = 8.
			      				    input_length += 4;				    
			  

		     	if (input_length > 0)
		    	    input_buf = new byte[input_length];
			  
			      				    // signalType goes on the wire before name.
			      				    EFRPCUtility.int32ToBuffer(input_buf, 
					 input_index, signalType, trpc_version, 
					 handle, src_needs_xdr);
					    input_index += 4;				    
			    
				  
			    	    if (name == null)
			    		input_buf[input_index++] = 0;
			    	    else
			    	    {
				  input_buf[input_index++] = (byte)tag;
	
					size = EFRPCUtility.bytestrlen(name);
			    		System.arraycopy(name, 0, input_buf, input_index, size);
					
					if (trpc_version >= 10 && src_needs_xdr == 1)
					{
					    input_buf[input_index + size] = 0;
					    for (j = input_index; 
						     j < (input_index + size + 1); j++)
					{
						input_buf[j] = 
						EFRPCUtility.encryptByte(
						  input_buf[j], handle_ref);
					    }
					    
						    input_index += (size + 1);
					}
					else
					{
					    input_index += size;
					    input_buf[input_index++] = 0;
					}
			    	    }

					    	int[] retvec = new int[1];
					retvec[0] = 0;
					
			if (input_index != input_length)
	    {
	    	    System.err.println
	    (
		"EFIM_signalSomething: ERROR: input_index " + input_index +
		" != input_length " + input_length);
			    
	
    		}
	
		if (abort != 0)
		{
	    	    retvec[0] = -89;
				output_buf = null;
	    	}

	if (handle.m_socket == null)
	{	
				retvec[0] = -88;
	    	    output_buf = null;
		}
	
	if (retvec[0] == 0)
	{
	    // This method does no fingerprint lookup, so only a field value of 1 sends "match".
	    if (trpc_blocking_EFIM_signalSomething_fingerprint == 1)
	    output_buf = handle.m_socket.trpc_call
		("EFIM_signalSomething", input_buf,
		 retvec, trpc_version, 1, 28, handle.timeout,
		 1, fish_id, "match", ticket);
	    					
	    else
	    output_buf = handle.m_socket.trpc_call
		("EFIM_signalSomething", input_buf,
		 retvec, trpc_version, 1, 28, handle.timeout,
		 1, fish_id, hash, ticket);
	    					
	}	    		    	    
	        	    
	if (output_buf != null)
			        output_length = output_buf.length;
						
				    	else
	if (retvec[0] >= 0)
				retvec[0] = -1030;
            	    
	        	if (retvec[0] < 0)
	{
					output_length = retvec[0];
		}
    		
		        if (output_length >= 0)
			{
								    	    
	    	    
				
						    // An empty reply is expected, so any non-empty reply is logged as a
						    // mismatch.
						    if (output_index != output_length)
						    {
	    	    System.err.println
	    		(
		"EFIM_signalSomething: ERROR: output_index " + output_index +
		" != output_length " + output_length);					    
	    }
        
		    }
    	}
    }

	    /**
	     * A one-shot thread for signalSomething. signalType is kept in the field count.
	     */
	    public class trpc_nonblocking_EFIM_signalSomething extends Thread
	{
	
	    HarmonyServerHandle server_handle;
	    byte[] name;
	    int count;
	    HarmonyNBTicket nbticket;
	    int trpc_use_backwards;
	    int name_is_null;
	    
	    public trpc_nonblocking_EFIM_signalSomething(HarmonyServerHandle server_handle,
			byte[] name,
			int signalType,
			HarmonyNBTicket ticket,
			int trpc_use_backwards)
	{
	    super("trpc_nonblocking_EFIM_signalSomething_thread");
	    name_is_null = 0;
	    this.server_handle = server_handle;
	    this.name = name;
	    this.count = signalType;
	    this.nbticket = ticket;
	    this.trpc_use_backwards = trpc_use_backwards;
	}	    
	
	    /** Frees up some members of this object. */
	    public void free()
	{
	    server_handle = null;
	    name = null;
	    nbticket = null;
	}
	
	    /** The run method */
	    public void run()
	{
		if (trpc_use_backwards == 0)
	    {
		    				
					trpc_blocking_EFIM_signalSomething
				(server_handle,        name,        count,        nbticket);
			    }
			    else
			    {
					new BridgeEFIM().signalSomething
				(server_handle,        name,        count,        nbticket);
			    }		    	    

	    // The ticket is told it finished without a value, because the blocking call has no result
	    // to pass on.
	    if (nbticket != null)
		nbticket.finished();
	
	    free();
	}
	
	
    }

    /**
     * This follows the same dispatch rules as setJobAttribute, but no result reaches the caller on
     * any path.
     */
    public void signalSomething(HarmonyServerHandle p_handle,
			byte[] name,
			int signalType,
			HarmonyNBTicket p_ticket)
    {
	
	
	HarmonyServerHandle handle;	
	HarmonyNBTicket ticket, real_ticket;
	
	int abort;
	int trpc_use_backwards;
	
	    
	abort = 0;
	trpc_use_backwards = 0;
	    
	handle = p_handle;
	    
	if (handle != null && handle.backwards)
	{
	    trpc_use_backwards = 1;
	}

	if (abort == 0)		
	{
	    ticket = p_ticket;

	    if (ticket == null)
	    {
		if (trpc_use_backwards != 0)
		{
		    new BridgeEFIM().signalSomething
			(handle, name, signalType,         p_ticket);
		}
		else
		{	    
		    ticket = new HarmonyNBTicket();
		    (new trpc_nonblocking_EFIM_signalSomething
			 (handle, name, signalType,    ticket, trpc_use_backwards)).start();
		    
		    ticket.block();
		    ticket.cancel();
		    
		    double[]  seq = new double[1];
		    int[]       t_out = new int[1];
		    int[]       discard = new int[1];
		    
			    ticket.check_progress(seq, t_out, discard);	
			    
			    real_ticket = null;
				}	
	    }
	    else
	    {
		ticket.server_handle = handle;
		    trpc_nonblocking_EFIM_signalSomething nb = 
		    	(new trpc_nonblocking_EFIM_signalSomething
				 (handle, name, signalType,    ticket, trpc_use_backwards));
			    handle.addFunction(nb);
			    
			    real_ticket = null;		
			}
	}
	
    }

    /**
     * Sends EFIM_trpcDebugInit with no arguments and no expected reply data.
     */
    public void
    trpc_blocking_EFIM_trpcDebugInit(HarmonyServerHandle handle,
			HarmonyNBTicket ticket)
    {
    int				retval;
    int				input_length, 
    input_index;
    int				output_length, 
    output_index;
    byte[]			input_buf;
    byte[]			output_buf;
    int			 	size;
    int				tag;
    int				is_null;
    int				abort;
    final HarmonyServerHandle handle_ref;
    final String sig = "ba5579cf552f3ddac77292e9751fecdd";
    final String hash = "dba9dd08b6de4341d4dde825bbe0d3da";
    
	retval = 0;
	input_index = 0;
	output_length = 0;
	output_index = 0;
	input_buf = null;
	output_buf = null;
	size = 0;
	tag = (byte)16;
	is_null = 0;
	abort = 0;
	handle_ref = handle;
	
	if (handle == null)
	    return;

	synchronized (handle_ref.fish_state_mutex)
	{
	    long fish_id;
	    int trpc_version;
	    int src_needs_xdr;
	    boolean src_needs_terminator;
	    int header_entity_index;
	    
	    fish_id = EFRPCUtility.getFishCounter(handle);
	    trpc_version = handle.trpc_version;
	    src_needs_xdr = handle.encrypt;
	    src_needs_terminator = handle.zero_terminator;
			    input_length = 0;
			    
			  header_entity_index = 0;

			  
		  input_length += 0;
			  

		     	// The length is always 0 here, so input_buf stays null and null is passed to
		     	// trpc_call as the request body.
		     	if (input_length > 0)
		    	    input_buf = new byte[input_length];
			  
	
			  // trpcDebugInit is a API function which does not 
			  // require arguments.
			    

					    	int[] retvec = new int[1];
					retvec[0] = 0;
					
			if (input_index != input_length)
	    {
	    	    System.err.println
	    (
		"EFIM_trpcDebugInit: ERROR: input_index " + input_index +
		" != input_length " + input_length);
			    
	
    		}
	
		if (abort != 0)
		{
	    	    retvec[0] = -89;
				output_buf = null;
	    	}

	if (handle.m_socket == null)
	{	
				retvec[0] = -88;
	    	    output_buf = null;
		}
	
	if (retvec[0] == 0)
	{
	    // With no fingerprint lookup in this method, only a field value of 1 sends "match".
	    if (trpc_blocking_EFIM_trpcDebugInit_fingerprint == 1)
	    output_buf = handle.m_socket.trpc_call
		("EFIM_trpcDebugInit", input_buf,
		 retvec, trpc_version, 1, 28, handle.timeout,
		 1, fish_id, "match", ticket);
	    					
	    else
	    output_buf = handle.m_socket.trpc_call
		("EFIM_trpcDebugInit", input_buf,
		 retvec, trpc_version, 1, 28, handle.timeout,
		 1, fish_id, hash, ticket);
	    					
	}	    		    	    
	        	    
	if (output_buf != null)
			        output_length = output_buf.length;
						
				    	else
	if (retvec[0] >= 0)
				retvec[0] = -1030;
            	    
	        	if (retvec[0] < 0)
	{
					output_length = retvec[0];
		}
    		
		        if (output_length >= 0)
			{
								    	    
	    	    
				
						    if (output_index != output_length)
						    {
	    	    System.err.println
	    		(
		"EFIM_trpcDebugInit: ERROR: output_index " + output_index +
		" != output_length " + output_length);					    
	    }
        
		    }
    	}
    }
 
    private int trpc_blocking_EFIM_trpcDebugInit_fingerprint = -1;

	    /**
	     * A one-shot thread for trpcDebugInit, so it can be queued on a handle like the other
	     * calls.
	     */
	    public class trpc_nonblocking_EFIM_trpcDebugInit extends Thread
	{
	
	    HarmonyServerHandle server_handle;
	    HarmonyNBTicket nbticket;
	    int trpc_use_backwards;
	    
	    public trpc_nonblocking_EFIM_trpcDebugInit(HarmonyServerHandle server_handle,

			HarmonyNBTicket ticket,
			int trpc_use_backwards)
	{
	    super("trpc_nonblocking_EFIM_trpcDebugInit_thread");
	    this.server_handle = server_handle;

	    this.nbticket = ticket;
	    this.trpc_use_backwards = trpc_use_backwards;
	}	    
	
	    /** Frees up some members of this object. */
	    public void free()
	{
	    server_handle = null;
	    nbticket = null;
	}
	
	    /** The run method */
	    public void run()
	{
		if (trpc_use_backwards == 0)
	    {
	
					trpc_blocking_EFIM_trpcDebugInit
				(server_handle,        nbticket);
				    }
				    else
				    {
					new BridgeEFIM().trpcDebugInit
				(server_handle,        nbticket);
				    }		    	    

	    if (nbticket != null)
		nbticket.finished();
	
	    free();
	}
	
	
    }

	    /**
	     * This uses the same three-way dispatch as setJobAttribute and has no result to report.
	     */
	    public void trpcDebugInit(HarmonyServerHandle p_handle,
			HarmonyNBTicket p_ticket)
    {
	
	
	HarmonyServerHandle handle;	
	HarmonyNBTicket ticket, real_ticket;
	
	int abort;
	int trpc_use_backwards;
	
	    
	abort = 0;
	trpc_use_backwards = 0;
	    
	handle = p_handle;
	    
	if (handle != null && handle.backwards)
	{
	    trpc_use_backwards = 1;
	}

	if (abort == 0)		
	{
	    ticket = p_ticket;

	    if (ticket == null)
	    {
		if (trpc_use_backwards != 0)
		{
		    new BridgeEFIM().trpcDebugInit
			(handle,          p_ticket);
		}
		else
		{	    
		    ticket = new HarmonyNBTicket();
		    (new trpc_nonblocking_EFIM_trpcDebugInit
			 (handle,               ticket, trpc_use_backwards)).start();
		    
		    ticket.block();
		    ticket.cancel();
		    
		    double[]  seq = new double[1];
		    int[]       t_out = new int[1];
		    int[]       discard = new int[1];
		    
			    ticket.check_progress(seq, t_out, discard);	
			    
			    real_ticket = null;
				}	
	    }
	    else
	    {
		ticket.server_handle = handle;
		    trpc_nonblocking_EFIM_trpcDebugInit nb = 
		    	(new trpc_nonblocking_EFIM_trpcDebugInit
				 (handle,               ticket, trpc_use_backwards));
			    handle.addFunction(nb);
			    
			    real_ticket = null;		
			}
	}
	
    }

    /**
     * Sends EFIM_trpcDebugFinish with no arguments. The request body is null, as in trpcDebugInit.
     */
    public void
    trpc_blocking_EFIM_trpcDebugFinish(HarmonyServerHandle handle,
			HarmonyNBTicket ticket)
    {
    int				retval;
    int				input_length, 
    input_index;
    int				output_length, 
    output_index;
    byte[]			input_buf;
    byte[]			output_buf;
    int			 	size;
    int				tag;
    int				is_null;
    int				abort;
    final HarmonyServerHandle handle_ref;
    final String sig = "f66077aaa38c01a11202b234c9fc4d30";
    final String hash = "adec4f63c708e948ddf80a05e32e4df9";
    
	retval = 0;
	input_index = 0;
	output_length = 0;
	output_index = 0;
	input_buf = null;
	output_buf = null;
	size = 0;
	tag = (byte)16;
	is_null = 0;
	abort = 0;
	handle_ref = handle;
	
	if (handle == null)
	    return;

	synchronized (handle_ref.fish_state_mutex)
	{
	    long fish_id;
	    int trpc_version;
	    int src_needs_xdr;
	    boolean src_needs_terminator;
	    int header_entity_index;
	    
	    fish_id = EFRPCUtility.getFishCounter(handle);
	    trpc_version = handle.trpc_version;
	    src_needs_xdr = handle.encrypt;
	    src_needs_terminator = handle.zero_terminator;
			    input_length = 0;
			    
			  header_entity_index = 0;

			  
		  input_length += 0;
			  

		     	if (input_length > 0)
		    	    input_buf = new byte[input_length];
			  
	
			  // trpcDebugFinish is a API function which does not 
			  // require arguments.
			    

					    	int[] retvec = new int[1];
					retvec[0] = 0;
					
			if (input_index != input_length)
	    {
	    	    System.err.println
	    (
		"EFIM_trpcDebugFinish: ERROR: input_index " + input_index +
		" != input_length " + input_length);
			    
	
    		}
	
		if (abort != 0)
		{
	    	    retvec[0] = -89;
				output_buf = null;
	    	}

	if (handle.m_socket == null)
	{	
				retvec[0] = -88;
	    	    output_buf = null;
		}
	
	if (retvec[0] == 0)
	{
	    if (trpc_blocking_EFIM_trpcDebugFinish_fingerprint == 1)
	    output_buf = handle.m_socket.trpc_call
		("EFIM_trpcDebugFinish", input_buf,
		 retvec, trpc_version, 1, 28, handle.timeout,
		 1, fish_id, "match", ticket);
	    					
	    else
	    output_buf = handle.m_socket.trpc_call
		("EFIM_trpcDebugFinish", input_buf,
		 retvec, trpc_version, 1, 28, handle.timeout,
		 1, fish_id, hash, ticket);
	    					
	}	    		    	    
	        	    
	if (output_buf != null)
			        output_length = output_buf.length;
						
				    	else
	if (retvec[0] >= 0)
				retvec[0] = -1030;
            	    
	        	if (retvec[0] < 0)
	{
					output_length = retvec[0];
		}
    		
		        if (output_length >= 0)
			{
								    	    
	    	    
				
						    if (output_index != output_length)
						    {
	    	    System.err.println
	    		(
		"EFIM_trpcDebugFinish: ERROR: output_index " + output_index +
		" != output_length " + output_length);					    
	    }
        
		    }
    	}
    }
 
    /**
     * The trpcDebugFinish stub only reads this field and never performs a lookup.
     */
    private int trpc_blocking_EFIM_trpcDebugFinish_fingerprint = -1;

}
