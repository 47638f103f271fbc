package com.brirolor.harmony_scan;

import com.brirolor.harmony_bridge.BridgeSCAN;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonySCAN {

	public int trpc_blocking_MAILBOX_getNumObjects(HarmonySessionHandle handle,
		byte[] mailbox,
		byte[] password,
		int objectId,
		int type,
		boolean recursive,
		boolean shared,
		int[] p_num_objects, // a single element int array for the output
		HarmonyNBTicket nbticket) 
	{
		int input_length = 0, input_index = 0;
		int result = 0, output_length = 0, output_index = 0;
		byte[] input = null;
		byte[] output = null;
		int abort = 0;
		HarmonyServerHandle server_handle = handle.server_handle;

	 	String client_fingerprint = "151e99c747cc79e788b1b85cd1e7c57f";
		String client_fingerprint_fips = "bbd0f8887c9c0cd9dfc521521d268d58";
	 	// The lookup result is cached per instance. -1 means not looked up yet, 0 means the server
	 	// has no matching fingerprint, -2 forces a fresh lookup on the next call, and 1 means a
	 	// match.
	 	if (trpc_blocking_MAILBOX_getNumObjects_fingerprint == -1)
	 		trpc_blocking_MAILBOX_getNumObjects_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(client_fingerprint,client_fingerprint_fips);
	    if (trpc_blocking_MAILBOX_getNumObjects_fingerprint == 0) //fingerprint not found so fail
	    	return -99;
		// A -2 is reset to -1 only after this call has used it, so this call still goes out with
		// the FIPS fingerprint string and the next call repeats the lookup.
		if (trpc_blocking_MAILBOX_getNumObjects_fingerprint == -2)
			trpc_blocking_MAILBOX_getNumObjects_fingerprint = -1;

		if (handle.server_handle == null)
			return -12;

		// The fish counter read, the parameter encoding and the call all stay under this lock, so
		// calls sharing one server handle go out one at a time.
		synchronized (server_handle.fish_state_mutex) {

	long fs = EFRPCUtility.getFishCounter(server_handle);

    int trpc_version = handle.server_handle.trpc_version;
	  int encrypt = handle.server_handle.encrypt;

	  // The size must count exactly the fields written below: 4 for secure_handle, a flag byte
	  // plus length plus terminator per string, 4 per int or boolean, and 1 for the out flag. With
	  // mailbox "ab" and a null password the total is 4+1+3+1+16+1 = 26.
	  input_length += 4;
  input_length += 1;
  if (mailbox != null)
   input_length += EFRPCUtility.bytestrlen(mailbox) + 1;
  input_length += 1;
  if (password != null)
   input_length += EFRPCUtility.bytestrlen(password) + 1;
  input_length += 4;
  input_length += 4;
  input_length += 4;
  input_length += 4;
  input_length += 1;

		if (input_length > 0) {
			input = new byte[input_length];
		}

	  // param flag of p_num_objects: (1<<4) marks an OUT parameter
   if (p_num_objects == null)
     {
      input[input_index++] = 0;
     }
   else
     {
      input[input_index++] = 16;
     }
  // From version 12 on, parameter values always use mode 1. secure_handle and the result use
  // encrypt as it stands.
  EFRPCUtility.booleanToBuffer(input, input_index, shared, trpc_version, server_handle, trpc_version < 12 ? encrypt : 1);
  input_index += 4;
  EFRPCUtility.booleanToBuffer(input, input_index, recursive, trpc_version, server_handle, trpc_version < 12 ? encrypt : 1);
  input_index += 4;
  EFRPCUtility.int32ToBuffer(input, input_index, type, trpc_version, server_handle, trpc_version < 12 ? encrypt : 1);
  input_index += 4;
  EFRPCUtility.int32ToBuffer(input, input_index, objectId, trpc_version, server_handle, trpc_version < 12 ? encrypt : 1);
  input_index += 4;
  // string params: a flag byte, then the zero terminated bytes, scrambled when encryption applies
   if (password == null)
     {
      input[input_index++] = 0;
     }
   else
     {
      input[input_index++] = 16;
            int la = EFRPCUtility.bytestrlen(password);
            // Only bytestrlen bytes are copied from the caller's array. The extra byte counted in
            // input_length holds the terminator.
            System.arraycopy(password, 0, input, input_index, la);
            // The terminator is stored before the loop so it is scrambled along with the text.
            // Otherwise the text is copied plainly and followed by a plain zero.
            if (trpc_version >= 10 && (trpc_version < 12 ? encrypt : 1) == 1)
           {
            input[input_index+la] = (byte)0;
             for (int kk=input_index; kk < input_index + la + 1; kk++) {

             input[kk] = EFRPCUtility.encryptByte(input[kk], server_handle);

             }
            input_index += la+1;
           }
            else
            {
               input_index += la;
               input[input_index++] = (byte)0;
            }
     }
   if (mailbox == null)
     {
      input[input_index++] = 0;
     }
   else
     {
      input[input_index++] = 16;
            int la = EFRPCUtility.bytestrlen(mailbox);
            System.arraycopy(mailbox, 0, input, input_index, la);
            if (trpc_version >= 10 && (trpc_version < 12 ? encrypt : 1) == 1)
           {
            input[input_index+la] = (byte)0;
             for (int kk=input_index; kk < input_index + la + 1; kk++) {

             input[kk] = EFRPCUtility.encryptByte(input[kk], server_handle);

             }
            input_index += la+1;
           }
            else
            {
               input_index += la;
               input[input_index++] = (byte)0;
            }
     }
  EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, trpc_version, server_handle, encrypt);
  input_index += 4;

		// A size mismatch is only logged, and the request is still sent.
		if (input_index != input_length) {
			System.err.println(
			  "MAILBOX_getNumObjects: ERROR: input_index " 
			  + input_index + " != input_length " + input_length);
		}

        // A one element array, so trpc_call can report its status back through it.
        int[] status = new int[1]; status[0] = 0;

    if (abort != 0)
    {
      status[0] = -89;
      output = null;
    }

    if (handle.server_handle.m_socket == null)
    {
      status[0] = -88;
      output = null;
    }

    if (status[0] == 0)
    {
    // A cached match sends "match"; any other value sends the FIPS fingerprint string.
    if (trpc_blocking_MAILBOX_getNumObjects_fingerprint == 1)
          	output= handle.server_handle.m_socket.trpc_call("MAILBOX_getNumObjects",
      	 input, status, trpc_version, 1, 6002,
      	 handle.server_handle.timeout,
      	 0, fs, "match", nbticket);
          else
          	output= handle.server_handle.m_socket.trpc_call("MAILBOX_getNumObjects",
      	 input, status, trpc_version, 1, 6002,
      	 handle.server_handle.timeout,
      	 0, fs, "bbd0f8887c9c0cd9dfc521521d268d58",
      	 nbticket);
    }

      // No reply and no error from the transport is treated as -1030, which becomes result -10.
      if (output != null)
        output_length = output.length;
      else if (status[0] >= 0)
        status[0] = -1030;

    // map transport status codes to client result codes
    if (status[0] < 0)
    {
      // A negative status is stored in output_length so the decode block below is skipped.
      output_length = status[0];
	  if (output_length == -2)
	    result = -2;
	  else if (output_length == -4)
	    result = -99;
	  else if (output_length == -90)
	    result = -102;
	  else if (output_length == -1027)
	    result = -103;
	  else if (output_length == -1030)
	    result = -10;
	  else if (output_length == -1035)
	    result = -60;
	  else if (output_length == -89)
	    result = -41;
	  else if (output_length == -88)
	    result = -12;
	  else if (output_length == -87)
	    result = -24;
	  else
	    result = -100;
    }

  if (output_length >= 0) {
    // Every reply starts with the int32 result, followed by a flag byte for the out parameter. A
    // nonzero flag means a 4 byte value follows.
    result = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, encrypt);
    output_index += 4;

    if (p_num_objects != null)
    {
   if (output[output_index++] != (byte) 0) //not null
    {
           p_num_objects[0] = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, trpc_version < 12 ? encrypt : 1);
  output_index += 4;
    }
}
else if (output[output_index++] != 0)
{
           output_index += 4;
}
    // Bytes left over, or read past the expected end, replace the server's result with -3.
    if (output_index != output_length) {
      System.err.println("MAILBOX_getNumObjects: ERROR: output_index " + output_index + " != output_length " + output_length);
	  result = -3;
	}
    
  }
		}

		return result;
	}

	/**
	 * Starts at -1, so the first call performs the lookup.
	 */
	private int trpc_blocking_MAILBOX_getNumObjects_fingerprint = -1;

	/**
	 * Runs one getNumObjects call on its own thread, either over trpc or through BridgeSCAN, and
	 * reports the status to the ticket.
	 */
	public static class trpc_nonblocking_MAILBOX_getNumObjects extends Thread {
		HarmonySessionHandle handle;
		byte[] mailbox;
		int mailbox_is_null;
		byte[] password;
		int password_is_null;
		int objectId;
		int type;
		boolean recursive;
		boolean shared;
		int[] p_num_objects;
		int p_num_objects_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		private final HarmonySCAN owner;

		public trpc_nonblocking_MAILBOX_getNumObjects(HarmonySCAN owner,HarmonySessionHandle handle, byte[] mailbox, 
		  byte[] password, int objectId, int type, boolean recursive, boolean shared, int[] p_num_objects, 
		  HarmonyNBTicket nbticket, int trpc_use_backwards) 
		{
			super("trpc_nonblocking_MAILBOX_getNumObjects_thread");
			this.owner = owner;
			mailbox_is_null = 0;
			password_is_null = 0;
			p_num_objects_is_null = 0;
			this.handle = handle;
		    this.mailbox = mailbox;
		    this.password = password;
		    this.objectId = objectId;
		    this.type = type;
		    this.recursive = recursive;
		    this.shared = shared;
		    this.p_num_objects = p_num_objects;
		    this.nbticket = nbticket;
		    this.trpc_use_backwards = trpc_use_backwards;
		}

		/**
		 * Drops the references to the caller's buffers and ticket once the thread is done.
		 */
		public void free() {
			handle = null;
		    mailbox = null;
		    password = null;
		    nbticket = null;
		}

		public void run() {
			int status;
			if (trpc_use_backwards == 0)
				status = owner.trpc_blocking_MAILBOX_getNumObjects(handle, mailbox, password, objectId, type, recursive, shared, p_num_objects, nbticket);
			else {
				BridgeSCAN bscan = new BridgeSCAN();
			    status = bscan.MAILBOX_getNumObjects(handle, mailbox, password, objectId, type, recursive, shared, p_num_objects, nbticket);
			    bscan = null;
			}
			// finished() receives the status before free() clears nbticket.
			if (nbticket != null)
				nbticket.finished(status);
			free();
		}
	}

	/**
	 * Without a ticket, this returns the call's result. With a ticket, it returns 0 at once, and
	 * the outcome is delivered later through the ticket.
	 */
	public int MAILBOX_getNumObjects(HarmonySessionHandle	handle, byte[] mailbox, byte[] password, 
	  int objectId, int type, boolean recursive, boolean shared, int[] p_num_objects,HarmonyNBTicket nbticket) {
		
		int result = 0;
		int trpc_use_backwards = 0;
		boolean abort = false;

		// A null server handle leaves the trpc path selected.
		if (handle.server_handle != null && handle.server_handle.backwards)
		{
			trpc_use_backwards = 1;
		}
	    
	    if (!abort)
	    {
	    if (nbticket == null) {
	    	// The bridge path runs synchronously on the caller's thread.
	    	if (trpc_use_backwards != 0) {
	    		BridgeSCAN bscan = new BridgeSCAN();
	    		result = bscan.MAILBOX_getNumObjects(handle, mailbox, password, objectId, type, recursive, shared, p_num_objects, nbticket);
	    		bscan = null;
	    	} else {
			  // The blocking trpc path still runs on a worker thread, and the caller waits on a
			  // private ticket.
			  HarmonyNBTicket temp_nbticket = new HarmonyNBTicket();
			  Thread temp_MAILBOX_getNumObjects = new trpc_nonblocking_MAILBOX_getNumObjects(this, handle, mailbox, password, 
			    objectId, type, recursive, shared, p_num_objects, temp_nbticket, trpc_use_backwards);
		      temp_MAILBOX_getNumObjects.start();
		      // wait until we get the result from the nonblocking call
		      temp_nbticket.block();
		      temp_nbticket.cancel();
		      temp_MAILBOX_getNumObjects = null;
		      double[] percent = new double[1];
		      int[] old_progress_val = new int[1];
		      int[] new_progress_val = new int[1];
			  temp_nbticket.check_progress(percent, old_progress_val, new_progress_val);
		      old_progress_val = null;
		      percent = null;
		      // The result is read back from the third array filled by check_progress.
		      result = new_progress_val[0];
		      new_progress_val = null;
	    	}
	      }
	      else {
	        result = 0;
	        // The ticket is tied to the server handle before the work is queued.
	        nbticket.server_handle = handle.server_handle;

		    trpc_nonblocking_MAILBOX_getNumObjects temp_MAILBOX_getNumObjects = new trpc_nonblocking_MAILBOX_getNumObjects(this,handle, mailbox
		      , password, objectId, type, recursive, shared, p_num_objects, nbticket, trpc_use_backwards);
		      // The call is queued on the server handle rather than started here.
		      handle.server_handle.addFunction(temp_MAILBOX_getNumObjects);
	    	  temp_MAILBOX_getNumObjects = null;
		}
		
	    }
		
		return result;
	}

	private int trpc_blocking_MAILBOX_getObjectList_fingerprint = -1;

	public int trpc_blocking_MAILBOX_getObjectList(HarmonySessionHandle handle, byte[] mailbox, byte[] password, int objectId, 
	  int start, int end, int type, int method, boolean recursive, boolean shared, MailboxObjectList[] pp_obj_list, 
	  HarmonyNBTicket nbticket) 
	{
		int input_length = 0, input_index = 0;
		int result = 0, output_length = 0, output_index = 0;
		byte[] input = null;
		byte[] output = null;
		int abort = 0;
		HarmonyServerHandle server_handle = handle.server_handle;

	 	String client_fingerprint = "1f14b61fd72beb9fdd56043910d64930";
		String client_fingerprint_fips = "ecf22c7c3870f23cf7d41fa403d61470";
	 	if (trpc_blocking_MAILBOX_getObjectList_fingerprint == -1)
	 		trpc_blocking_MAILBOX_getObjectList_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(client_fingerprint,client_fingerprint_fips);
	    if (trpc_blocking_MAILBOX_getObjectList_fingerprint == 0) //fingerprint not found so fail
	    	return -99;
		if (trpc_blocking_MAILBOX_getObjectList_fingerprint == -2)
			trpc_blocking_MAILBOX_getObjectList_fingerprint = -1;

		if (handle.server_handle == null)
			return -12;

		synchronized (server_handle.fish_state_mutex) {

	long fs = EFRPCUtility.getFishCounter(server_handle);

    int trpc_version = handle.server_handle.trpc_version;
	  int encrypt = handle.server_handle.encrypt;
	  // Passed to the struct decoder to control how it reads strings in the reply.
	  boolean zero_terminator = handle.server_handle.zero_terminator;

	  // Sized like getNumObjects but with seven 4 byte values. With both strings null the total is
	  // 4+1+1+28+1 = 35; with mailbox "box" and password "pw" it is 35+4+3 = 42.
	  input_length += 4;
  input_length += 1;
  if (mailbox != null)
   input_length += EFRPCUtility.bytestrlen(mailbox) + 1;
  input_length += 1;
  if (password != null)
   input_length += EFRPCUtility.bytestrlen(password) + 1;
  input_length += 4;
  input_length += 4;
  input_length += 4;
  input_length += 4;
  input_length += 4;
  input_length += 4;
  input_length += 4;
  input_length += 1;

		if (input_length > 0) {
			input = new byte[input_length];
		}

	  // param flag of pp_obj_list: (1<<4) marks an OUT parameter
   if (pp_obj_list == null)
     {
      input[input_index++] = 0;
     }
   else
     {
      input[input_index++] = 16;
     }
  // From version 12 on, parameter values always use mode 1. Fields go in the reverse of the
  // argument order, and the sizing above must match.
  EFRPCUtility.booleanToBuffer(input, input_index, shared, trpc_version, server_handle, trpc_version < 12 ? encrypt : 1);
  input_index += 4;
  EFRPCUtility.booleanToBuffer(input, input_index, recursive, trpc_version, server_handle, trpc_version < 12 ? encrypt : 1);
  input_index += 4;
  EFRPCUtility.int32ToBuffer(input, input_index, method, trpc_version, server_handle, trpc_version < 12 ? encrypt : 1);
  input_index += 4;
  EFRPCUtility.int32ToBuffer(input, input_index, type, trpc_version, server_handle, trpc_version < 12 ? encrypt : 1);
  input_index += 4;
  EFRPCUtility.int32ToBuffer(input, input_index, end, trpc_version, server_handle, trpc_version < 12 ? encrypt : 1);
  input_index += 4;
  EFRPCUtility.int32ToBuffer(input, input_index, start, trpc_version, server_handle, trpc_version < 12 ? encrypt : 1);
  input_index += 4;
  EFRPCUtility.int32ToBuffer(input, input_index, objectId, trpc_version, server_handle, trpc_version < 12 ? encrypt : 1);
  input_index += 4;
  // string params: a flag byte, then the zero terminated bytes, scrambled when encryption applies
   if (password == null)
     {
      input[input_index++] = 0;
     }
   else
     {
      input[input_index++] = 16;
            int la = EFRPCUtility.bytestrlen(password);
            System.arraycopy(password, 0, input, input_index, la);
            // The terminator is scrambled along with the text when encryption applies.
            if (trpc_version >= 10 && (trpc_version < 12 ? encrypt : 1) == 1)
           {
            input[input_index+la] = (byte)0;
             for (int kk=input_index; kk < input_index + la + 1; kk++) {

             input[kk] = EFRPCUtility.encryptByte(input[kk], server_handle);

             }
            input_index += la+1;
           }
            else
            {
               input_index += la;
               input[input_index++] = (byte)0;
            }
     }
   if (mailbox == null)
     {
      input[input_index++] = 0;
     }
   else
     {
      input[input_index++] = 16;
            int la = EFRPCUtility.bytestrlen(mailbox);
            System.arraycopy(mailbox, 0, input, input_index, la);
            if (trpc_version >= 10 && (trpc_version < 12 ? encrypt : 1) == 1)
           {
            input[input_index+la] = (byte)0;
             for (int kk=input_index; kk < input_index + la + 1; kk++) {

             input[kk] = EFRPCUtility.encryptByte(input[kk], server_handle);

             }
            input_index += la+1;
           }
            else
            {
               input_index += la;
               input[input_index++] = (byte)0;
            }
     }
  EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, trpc_version, server_handle, encrypt);
  input_index += 4;

		if (input_index != input_length) {
			System.err.println(
			  "MAILBOX_getObjectList: ERROR: input_index " 
			  + input_index + " != input_length " + input_length);
		}

        int[] status = new int[1]; status[0] = 0;

    if (abort != 0)
    {
      status[0] = -89;
      output = null;
    }

    if (handle.server_handle.m_socket == null)
    {
      status[0] = -88;
      output = null;
    }

    if (status[0] == 0)
    {
    // A cached match sends "match"; any other value sends the FIPS fingerprint string.
    if (trpc_blocking_MAILBOX_getObjectList_fingerprint == 1)
          	output= handle.server_handle.m_socket.trpc_call("MAILBOX_getObjectList",
      	 input, status, trpc_version, 1, 6002,
      	 handle.server_handle.timeout,
      	 0, fs, "match", nbticket);
          else
          	output= handle.server_handle.m_socket.trpc_call("MAILBOX_getObjectList",
      	 input, status, trpc_version, 1, 6002,
      	 handle.server_handle.timeout,
      	 0, fs, "ecf22c7c3870f23cf7d41fa403d61470",
      	 nbticket);
    }

      // No reply and no error from the transport is treated as -1030, which becomes result -10.
      if (output != null)
        output_length = output.length;
      else if (status[0] >= 0)
        status[0] = -1030;

    // map transport status codes to client result codes
    if (status[0] < 0)
    {
      output_length = status[0];
	  if (output_length == -2)
	    result = -2;
	  else if (output_length == -4)
	    result = -99;
	  else if (output_length == -90)
	    result = -102;
	  else if (output_length == -1027)
	    result = -103;
	  else if (output_length == -1030)
	    result = -10;
	  else if (output_length == -1035)
	    result = -60;
	  else if (output_length == -89)
	    result = -41;
	  else if (output_length == -88)
	    result = -12;
	  else if (output_length == -87)
	    result = -24;
	  else
	    result = -100;
    }

  if (output_length >= 0) {
    // The int32 result comes first, then a flag byte. A zero flag leaves the caller's slot null; a
    // nonzero flag is followed by the encoded struct.
    result = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, encrypt);
    output_index += 4;

    if (pp_obj_list != null)
    {
   if (output[output_index++] == (byte) 0) //is null
    {
         pp_obj_list[0] = null;
    }
   else
    {
            // A fresh list is allocated for each call, and the decoder returns the index just past
            // the struct.
            pp_obj_list[0] = new MailboxObjectList();
  output_index = pp_obj_list[0].trpc_CLIENT_decode_struct_MailboxObjectList_from_output(pp_obj_list[0], zero_terminator, trpc_version, output, output_index, 0, 6, server_handle, encrypt);
    }
}
else if (output[output_index++] != 0)
{
output_index = pp_obj_list[0].trpc_CLIENT_decode_struct_MailboxObjectList_from_output(pp_obj_list[0], zero_terminator, trpc_version, output, output_index, 1, 6, server_handle, encrypt);
}
    // Any leftover or overread bytes replace the result with -3.
    if (output_index != output_length) {
      System.err.println("MAILBOX_getObjectList: ERROR: output_index " + output_index + " != output_length " + output_length);
	  result = -3;
	}
    
  }
		}

		return result;
	}

	/**
	 * Runs one getObjectList call on its own thread, either over trpc or through BridgeSCAN, and
	 * reports the status to the ticket.
	 */
	public static class trpc_nonblocking_MAILBOX_getObjectList extends Thread {
		HarmonySessionHandle handle;
		byte[] mailbox;
		int mailbox_is_null;
		byte[] password;
		int password_is_null;
		int objectId;
		int start;
		int end;
		int type;
		int method;
		boolean recursive;
		boolean shared;
		MailboxObjectList[] pp_obj_list;
		int pp_obj_list_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		private final HarmonySCAN owner;

		public trpc_nonblocking_MAILBOX_getObjectList(HarmonySCAN owner,HarmonySessionHandle handle, byte[] mailbox, 
		  byte[] password, int objectId, int start, int end, int type, int method, boolean recursive, boolean shared, 
		  MailboxObjectList[] pp_obj_list,HarmonyNBTicket nbticket,int trpc_use_backwards) 
		{
			super("trpc_nonblocking_MAILBOX_getObjectList_thread");
			this.owner = owner;
			mailbox_is_null = 0;
			password_is_null = 0;
			pp_obj_list_is_null = 0;
			this.handle = handle;
		    this.mailbox = mailbox;
		    this.password = password;
		    this.objectId = objectId;
		    this.start = start;
		    this.end = end;
		    this.type = type;
		    this.method = method;
		    this.recursive = recursive;
		    this.shared = shared;
		    this.pp_obj_list = pp_obj_list;
		    this.nbticket = nbticket;
		    this.trpc_use_backwards = trpc_use_backwards;
		}

		/**
		 * Also drops the caller's output array, which has already been filled by the time run()
		 * calls this.
		 */
		public void free() {
			handle = null;
		    mailbox = null;
		    password = null;
		    pp_obj_list = null;
		    nbticket = null;
		}

		public void run() {
			int status;
			if (trpc_use_backwards == 0)
				status = owner.trpc_blocking_MAILBOX_getObjectList(handle, mailbox, password, objectId, start, end, type, method, recursive, shared, pp_obj_list, nbticket);
			else {
				BridgeSCAN bscan = new BridgeSCAN();
			    status = bscan.MAILBOX_getObjectList(handle, mailbox, password, objectId, start, end, type, method, recursive, shared, pp_obj_list, nbticket);
			    bscan = null;
			}
			if (nbticket != null)
				nbticket.finished(status);
			free();
		}
	}

}
