package com.brirolor.harmony_scan;

import com.brirolor.harmony_bridge.BridgeSCAN;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client stubs for the MAILBOX calls. Each call has a blocking form that encodes the request,
 * sends it and decodes the reply, a thread class that runs that form, and a public entry point
 * that either waits for the result or queues the thread.
 */
public class HarmonySCAN

{



/**
 * Returns the server's code, or a local code below zero. The request is written in this order:
 * num_users, userList, objectId, password, mailbox, secure_handle.
 */
public int trpc_blocking_MAILBOX_unShareObject (HarmonySessionHandle handle, byte mailbox[], byte password[], int objectId, byte userList[][], long num_users, HarmonyNBTicket ticket)

{

byte trpc_buffer[] = null;
byte trpc_output[] = null;

int trpc_input_index = 0;
int trpc_output_index = 0;
int trpc_output_length = 0;

int trpc_return_code = 0;

int trpc_abort = 0;

HarmonyServerHandle server_handle = handle.server_handle;

String trpc_blocking_MAILBOX_unShareObject_FUNCTIONID = "MAILBOX_unShareObject";

String trpc_encoded_functionid = "12f7e9bd779cbacdacae86ec4f8baa0a";
String trpc_signature_fp = "57154fedcaba5d966a5f432c7085f6ec";

// A fingerprint of -1 means it has not been looked up yet. The result is cached in this instance,
// so the lookup runs once per HarmonySCAN while it keeps returning 1.
if (trpc_blocking_MAILBOX_unShareObject_fingerprint == -1)
 {
 trpc_blocking_MAILBOX_unShareObject_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup (trpc_encoded_functionid, trpc_signature_fp);
 }
// A zero from the lookup refuses the call before anything is sent.
if (trpc_blocking_MAILBOX_unShareObject_fingerprint == 0)
 {
 return -99;
 }
// A result of -2 goes back to -1. This call then sends the signature fingerprint, and the next
// call looks it up again.
if (trpc_blocking_MAILBOX_unShareObject_fingerprint == -2)
 {
 trpc_blocking_MAILBOX_unShareObject_fingerprint = -1; /* no match.  go by signature */
 }

if (handle.server_handle == null)
 { 
 return -12;
 } 

// The fish counter read and the whole socket exchange happen under the server handle's mutex.
// Calls on one server are therefore sent one at a time, each with the counter value read for it.
synchronized (server_handle.fish_state_mutex)
{
long trpc_client_fish = EFRPCUtility.getFishCounter(server_handle);

int trpc_version = handle.server_handle.trpc_version;
int trpc_enc = handle.server_handle.encrypt;

// Compute the size of the request buffer
int trpc_input_length = 0;
// The size is summed in a different order from the writes below, but the totals must match. Each
// string takes a flag byte plus its length plus a terminator. For example, a mailbox of length 5
// takes 1 + 5 + 1 = 7 bytes.
trpc_input_length += 4;
trpc_input_length++;//1 byte to signify if the buffer is not null
if (mailbox != null){
      trpc_input_length += EFRPCUtility.bytestrlen(mailbox) + 1;
}
trpc_input_length++;//1 byte to signify if the buffer is not null
if (password != null){
      trpc_input_length += EFRPCUtility.bytestrlen(password) + 1;
}
trpc_input_length += 4;
trpc_input_length++;//1 byte to signify whether the list is not null
if (userList != null){
   for(int trpc_userList_index = 0; trpc_userList_index < (int) num_users; trpc_userList_index++){
       // From version 2, each list entry carries its own flag byte. With version 2, num_users 2
       // and names of length 3 and 4, the list takes 1 + (1+3+1) + (1+4+1) = 12 bytes.
       if (trpc_version >= 2)
           trpc_input_length++;
       if (userList[trpc_userList_index] != null)
           trpc_input_length += EFRPCUtility.bytestrlen(userList[trpc_userList_index]) + 1;
    }
}
trpc_input_length += 4;

if (trpc_input_length > 0)
 trpc_buffer = new byte[trpc_input_length]; 

// Only the first (int) num_users entries are read. A userList shorter than that throws.
EFRPCUtility.uint32ToBuffer(trpc_buffer, trpc_input_index, num_users, trpc_version,  server_handle, (trpc_version < 12 ? trpc_enc : 1));
trpc_input_index += 4;

if (userList == null)
{
  trpc_buffer[trpc_input_index++] = 0;
}
else
{
  // A flag of 16 marks a value that follows. A flag of 0 marks null and nothing follows it.
  trpc_buffer[trpc_input_index++] = 16;
  for(int trpc_userList_index = 0; trpc_userList_index < (int) num_users; trpc_userList_index++){
	 if (userList[trpc_userList_index] == null){
          trpc_buffer[trpc_input_index++] = 0;
	   }
     else
     {
	if(trpc_version >= 2){
	  trpc_buffer[trpc_input_index++] = 16;
	}
	int temp_bytestring_length =  EFRPCUtility.bytestrlen(userList[trpc_userList_index]);
	System.arraycopy(userList[trpc_userList_index], 0, trpc_buffer, trpc_input_index, temp_bytestring_length);
	// From version 10, when encryption is in effect, the bytes and their terminator are encrypted
	// byte by byte. From version 12 encryption is always in effect, whatever the encrypt setting.
	// The flag byte itself is never encrypted.
	if (trpc_version >= 10 && (trpc_version < 12 ? trpc_enc : 1) == 1 )
	{ 
         trpc_buffer[trpc_input_index + temp_bytestring_length] = 0;
		for(int i = trpc_input_index; i < trpc_input_index + temp_bytestring_length + 1; i++)
			trpc_buffer[i] = EFRPCUtility.encryptByte(trpc_buffer[i], server_handle);
   	 // Both branches advance past length + 1 bytes, so the layout is the same with or without
   	 // encryption.
   	 trpc_input_index += temp_bytestring_length + 1; 
	} 
	else
	{
         trpc_input_index += temp_bytestring_length ;
           	trpc_buffer[trpc_input_index++] = 0;
        }
   }
 }
}

EFRPCUtility.int32ToBuffer(trpc_buffer, trpc_input_index, objectId, trpc_version, server_handle,(trpc_version < 12 ? trpc_enc : 1));
trpc_input_index += 4;

if (password == null){
	trpc_buffer[trpc_input_index++] = 0;
}
else
{
	trpc_buffer[trpc_input_index++] = 16;
	int temp_bytestring_length = EFRPCUtility.bytestrlen(password); 
	System.arraycopy(password, 0, trpc_buffer, trpc_input_index, temp_bytestring_length);
	if (trpc_version >= 10 && (trpc_version < 12 ? trpc_enc : 1) == 1 )
	{ 
        trpc_buffer[trpc_input_index + temp_bytestring_length] = 0;
		for(int i = trpc_input_index; i < trpc_input_index + temp_bytestring_length + 1; i++)
			trpc_buffer[i] = EFRPCUtility.encryptByte(trpc_buffer[i], server_handle);
   	 trpc_input_index += temp_bytestring_length + 1; 
	} 
	else
	{
                trpc_input_index += temp_bytestring_length ;
           	trpc_buffer[trpc_input_index++] = 0;
        }
 }

if (mailbox == null){
	trpc_buffer[trpc_input_index++] = 0;
}
else
{
	trpc_buffer[trpc_input_index++] = 16;
	int temp_bytestring_length = EFRPCUtility.bytestrlen(mailbox); 
	System.arraycopy(mailbox, 0, trpc_buffer, trpc_input_index, temp_bytestring_length);
	if (trpc_version >= 10 && (trpc_version < 12 ? trpc_enc : 1) == 1 )
	{ 
        trpc_buffer[trpc_input_index + temp_bytestring_length] = 0;
		for(int i = trpc_input_index; i < trpc_input_index + temp_bytestring_length + 1; i++)
			trpc_buffer[i] = EFRPCUtility.encryptByte(trpc_buffer[i], server_handle);
   	 trpc_input_index += temp_bytestring_length + 1; 
	} 
	else
	{
                trpc_input_index += temp_bytestring_length ;
           	trpc_buffer[trpc_input_index++] = 0;
        }
 }

// The session's secure_handle goes last and uses the raw encrypt setting, not the version-12
// override.
EFRPCUtility.int32ToBuffer(trpc_buffer, trpc_input_index, handle.secure_handle, trpc_version, server_handle,trpc_enc);
trpc_input_index += 4;

// A size mismatch is only printed. The request is still sent.
if (trpc_input_index != trpc_input_length)
{
	System.err.println("MAILBOX_unShareObject: ERROR: input_index "+trpc_input_index+" != input_length "+trpc_input_length);
}

int trpc_status[] = new int[1];
trpc_status[0] = 0;
if (trpc_abort != 0)
{
	trpc_status[0] = -89;
	trpc_output = null;
}
// A missing socket maps to -12 below.
if (handle.server_handle.m_socket == null)
{
	trpc_status[0] = -88;
	trpc_output = null;
}
if (trpc_status[0] == 0)
{
	// A fingerprint of 1 sends "match" in place of the signature fingerprint.
	if (trpc_blocking_MAILBOX_unShareObject_fingerprint == 1)
		trpc_output = handle.server_handle.m_socket.trpc_call(trpc_blocking_MAILBOX_unShareObject_FUNCTIONID, trpc_buffer, trpc_status, trpc_version, 1, 6002, handle.server_handle.timeout, 0, trpc_client_fish, "match", ticket);
	else
		trpc_output = handle.server_handle.m_socket.trpc_call(trpc_blocking_MAILBOX_unShareObject_FUNCTIONID, trpc_buffer, trpc_status, trpc_version, 1, 6002, handle.server_handle.timeout, 0, trpc_client_fish, trpc_signature_fp, ticket);
}

// A null reply that carries no error status is treated as -1030, which maps to -10.
if (trpc_output != null)
	{
	trpc_output_length = trpc_output.length;
	}
else if (trpc_status[0] >= 0)
	{
	trpc_status[0] = -1030;
	}

// Map the transport status to the function's return code
if (trpc_status[0] < 0)
	{
		// Transport codes are translated to this call's return codes. Any code not listed becomes
		// -100.
		trpc_output_length = trpc_status[0];
		if (trpc_output_length == -2)
		   trpc_return_code = -2; 
		else if (trpc_output_length == -4)
		   trpc_return_code = -99; 
		else if (trpc_output_length == -90)
		   trpc_return_code = -102; 
		else if (trpc_output_length == -1027) 
		   trpc_return_code = -103; 
		else if (trpc_output_length == -1030) 
		   trpc_return_code = -10; 
		else if (trpc_output_length == -1035) 
		   trpc_return_code = -60; 
		else if (trpc_output_length == -89) 
		   trpc_return_code = -41; 
		else if (trpc_output_length == -88)
		   trpc_return_code = -12; 
		else if (trpc_output_length == -87)
		   trpc_return_code = -24; 
		else
		   trpc_return_code = -100; 
	}

// The first four bytes of the reply are the server's return code.
if (trpc_output_length >= 0)
	{
		trpc_return_code = EFRPCUtility.bufferToint32(trpc_output, trpc_output_index, trpc_version, server_handle,trpc_enc);
		trpc_output_index += 4;				

	// The reply must be consumed exactly. Any bytes left over or missing turn the result into -3,
	// even if the server reported success.
	if (trpc_output_index != trpc_output_length)
		{
		System.err.println("MAILBOX_unShareObject: ERROR: output_index "+trpc_output_index+" != output_length "+trpc_output_length);
		trpc_return_code = -3;
		}
	}
}

return trpc_return_code;

}

/**
 * Starts at -1, meaning not looked up. See the checks at the start of the blocking call.
 */
private int trpc_blocking_MAILBOX_unShareObject_fingerprint = -1;

/**
 * Runs the blocking call on its own thread, then reports the result to the ticket.
 */
public static class	trpc_nonblocking_MAILBOX_unShareObject extends Thread
{

HarmonySessionHandle handle;
byte mailbox[];
byte	password[];
int	objectId;
byte	userList[][];
int	mailbox_is_null;
int	password_is_null;
int	userList_is_null;
long	num_users;
HarmonyNBTicket nbticket;
int trpc_use_backwards;
private final HarmonySCAN owner;

public trpc_nonblocking_MAILBOX_unShareObject (HarmonySCAN owner, HarmonySessionHandle _handle, byte[] _mailbox, byte[] _password, int _objectId, byte[][] _userList, long _num_users, HarmonyNBTicket _nbticket,int trpc_use_backwards ) 

{
super("trpc_nonblocking_MAILBOX_unShareObject_thread");
this.owner = owner;
mailbox_is_null = 0;
password_is_null = 0;
userList_is_null = 0;
handle = _handle;
mailbox = _mailbox;
password = _password;
objectId = _objectId;
userList = _userList;
num_users = _num_users;
nbticket = _nbticket;
this.trpc_use_backwards =  trpc_use_backwards;
}

/**
 * Drops the references to the arguments and the ticket once the result has been delivered.
 */
public void free() {
  handle = null;
  mailbox = null;
  password = null;
  userList = null;
  nbticket = null;
}
public void run() {

	int trpc_blocking_ret;
	// When the server handle was flagged backwards, the call goes through BridgeSCAN instead of
	// this encoder.
	if(trpc_use_backwards == 0)
        trpc_blocking_ret = owner.trpc_blocking_MAILBOX_unShareObject(handle, mailbox, password, objectId, userList, num_users, nbticket);
    else{
		BridgeSCAN scan = new BridgeSCAN();
		trpc_blocking_ret = scan.MAILBOX_unShareObject(handle, mailbox, password, objectId, userList, num_users, nbticket);
	}
   
	// The ticket is told the result before free() clears it.
	if (nbticket != null)
		nbticket.finished(trpc_blocking_ret);
	free();

}
}


/**
 * With no ticket, this waits and returns the call's result. With a ticket, it returns 0 at once,
 * and the result arrives through the ticket.
 */
public int MAILBOX_unShareObject (HarmonySessionHandle handle, byte mailbox[], byte password[], int objectId, byte userList[][], long num_users, HarmonyNBTicket ticket) {
        int r_return_code = 0;
		int r_next_call = 0;
		 
				// A null server handle here is not checked any further on the path that has a
				// ticket.
				if (handle.server_handle != null &&  handle.server_handle.backwards)
				r_next_call = 1;

			if (ticket == null)
	 		{
				if(r_next_call != 0)
				{
					BridgeSCAN scan = new BridgeSCAN();
					r_return_code = scan.MAILBOX_unShareObject(handle, mailbox,password,objectId,userList,num_users, ticket);
		 		}
				else
				{
				// make the call blocking by waiting on a private ticket
		 			HarmonyNBTicket nb_ticket = new HarmonyNBTicket();
		 			// The path without a ticket still runs on a separate thread and waits on a
		 			// private ticket.
		 			trpc_nonblocking_MAILBOX_unShareObject nbcall = new trpc_nonblocking_MAILBOX_unShareObject(this, handle, mailbox,password,objectId,userList,num_users, nb_ticket,r_next_call);
		 			nbcall.start();
		 			// block() returns once finished() has been called from the worker thread.
		 			nb_ticket.block();
		 			nb_ticket.cancel();
		  			double[] result_list = new double[1];  
					int[] result_type = new int[1];               
          			int[] result_size  = new int[1];
          			nb_ticket.check_progress(result_list, result_type, result_size);
          			// The return code is read back from result_size[0].
          			r_return_code = result_size[0];
	 				}
			} else
			{
  				r_return_code = 0;
        		// The ticket records the server handle before the thread is queued.
        		ticket.server_handle = handle.server_handle;
             
				// The thread is not started here. addFunction hands it to the server's queue.
				trpc_nonblocking_MAILBOX_unShareObject nbcall = new trpc_nonblocking_MAILBOX_unShareObject(this, handle, mailbox,password,objectId,userList,num_users, ticket,r_next_call);
             
				// place the thread on the server's queue
	 				handle.server_handle.addFunction(nbcall);
			} // ticket != null

	return r_return_code;

} // MAILBOX_unShareObject














/**
 * Fetches one object's attributes into pp_object[0]. A null pp_object tells the server the object
 * is not wanted. The request is written in this order: wanted flag, shared, objectId, password,
 * mailbox, secure_handle.
 */
public int trpc_blocking_MAILBOX_getObjectAttributes (HarmonySessionHandle handle, byte mailbox[], byte password[], int objectId, boolean shared, MailboxObject pp_object[], HarmonyNBTicket ticket)

{

byte trpc_buffer[] = null;
byte trpc_output[] = null;

int trpc_input_index = 0;
int trpc_output_index = 0;
int trpc_output_length = 0;

int trpc_return_code = 0;

int trpc_abort = 0;

HarmonyServerHandle server_handle = handle.server_handle;

String trpc_blocking_MAILBOX_getObjectAttributes_FUNCTIONID = "MAILBOX_getObjectAttributes";

String trpc_encoded_functionid = "b8a9bfb1f13c6d360a37cf0788264664";
String trpc_signature_fp = "f60fc2b6044ac4b01260d751e6f235d4";

if (trpc_blocking_MAILBOX_getObjectAttributes_fingerprint == -1)
 {
 trpc_blocking_MAILBOX_getObjectAttributes_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup (trpc_encoded_functionid, trpc_signature_fp);
 }
if (trpc_blocking_MAILBOX_getObjectAttributes_fingerprint == 0)
 {
 return -99;
 }
if (trpc_blocking_MAILBOX_getObjectAttributes_fingerprint == -2)
 {
 trpc_blocking_MAILBOX_getObjectAttributes_fingerprint = -1; /* no match.  go by signature */
 }

if (handle.server_handle == null)
 { 
 return -12;
 } 

synchronized (server_handle.fish_state_mutex)
{
long trpc_client_fish = EFRPCUtility.getFishCounter(server_handle);

int trpc_version = handle.server_handle.trpc_version;
int trpc_enc = handle.server_handle.encrypt;
// This setting is passed to the MailboxObject decoder, which reads the strings in the reply.
boolean trpc_zero_terminator = handle.server_handle.zero_terminator;

// Compute the size of the request buffer
int trpc_input_length = 0;
trpc_input_length += 4;
trpc_input_length++;//1 byte to signify if the buffer is not null
if (mailbox != null){
      trpc_input_length += EFRPCUtility.bytestrlen(mailbox) + 1;
}
trpc_input_length++;//1 byte to signify if the buffer is not null
if (password != null){
      trpc_input_length += EFRPCUtility.bytestrlen(password) + 1;
}
trpc_input_length += 4;
// The shared boolean takes four bytes on the wire, the same as an int.
trpc_input_length += 4;
trpc_input_length++;//1 byte to signify whether the output object is wanted

if (trpc_input_length > 0)
 trpc_buffer = new byte[trpc_input_length]; 

// This leading byte tells the server whether to return the object: 0 means no, 16 means yes.
if (pp_object == null) {
  trpc_buffer[trpc_input_index++] = 0;
}
else   {
   trpc_buffer[trpc_input_index++] = 16;
}

EFRPCUtility.booleanToBuffer(trpc_buffer, trpc_input_index, shared, trpc_version, server_handle,(trpc_version < 12 ? trpc_enc : 1));
trpc_input_index += 4;

EFRPCUtility.int32ToBuffer(trpc_buffer, trpc_input_index, objectId, trpc_version, server_handle,(trpc_version < 12 ? trpc_enc : 1));
trpc_input_index += 4;

if (password == null){
	trpc_buffer[trpc_input_index++] = 0;
}
else
{
	trpc_buffer[trpc_input_index++] = 16;
	int temp_bytestring_length = EFRPCUtility.bytestrlen(password); 
	System.arraycopy(password, 0, trpc_buffer, trpc_input_index, temp_bytestring_length);
	if (trpc_version >= 10 && (trpc_version < 12 ? trpc_enc : 1) == 1 )
	{ 
        trpc_buffer[trpc_input_index + temp_bytestring_length] = 0;
		for(int i = trpc_input_index; i < trpc_input_index + temp_bytestring_length + 1; i++)
			trpc_buffer[i] = EFRPCUtility.encryptByte(trpc_buffer[i], server_handle);
   	 trpc_input_index += temp_bytestring_length + 1; 
	} 
	else
	{
                trpc_input_index += temp_bytestring_length ;
           	trpc_buffer[trpc_input_index++] = 0;
        }
 }

if (mailbox == null){
	trpc_buffer[trpc_input_index++] = 0;
}
else
{
	trpc_buffer[trpc_input_index++] = 16;
	int temp_bytestring_length = EFRPCUtility.bytestrlen(mailbox); 
	System.arraycopy(mailbox, 0, trpc_buffer, trpc_input_index, temp_bytestring_length);
	if (trpc_version >= 10 && (trpc_version < 12 ? trpc_enc : 1) == 1 )
	{ 
        trpc_buffer[trpc_input_index + temp_bytestring_length] = 0;
		for(int i = trpc_input_index; i < trpc_input_index + temp_bytestring_length + 1; i++)
			trpc_buffer[i] = EFRPCUtility.encryptByte(trpc_buffer[i], server_handle);
   	 trpc_input_index += temp_bytestring_length + 1; 
	} 
	else
	{
                trpc_input_index += temp_bytestring_length ;
           	trpc_buffer[trpc_input_index++] = 0;
        }
 }

EFRPCUtility.int32ToBuffer(trpc_buffer, trpc_input_index, handle.secure_handle, trpc_version, server_handle,trpc_enc);
trpc_input_index += 4;

if (trpc_input_index != trpc_input_length)
{
	System.err.println("MAILBOX_getObjectAttributes: ERROR: input_index "+trpc_input_index+" != input_length "+trpc_input_length);
}

int trpc_status[] = new int[1];
trpc_status[0] = 0;
if (trpc_abort != 0)
{
	trpc_status[0] = -89;
	trpc_output = null;
}
if (handle.server_handle.m_socket == null)
{
	trpc_status[0] = -88;
	trpc_output = null;
}
if (trpc_status[0] == 0)
{
	if (trpc_blocking_MAILBOX_getObjectAttributes_fingerprint == 1)
		trpc_output = handle.server_handle.m_socket.trpc_call(trpc_blocking_MAILBOX_getObjectAttributes_FUNCTIONID, trpc_buffer, trpc_status, trpc_version, 1, 6002, handle.server_handle.timeout, 0, trpc_client_fish, "match", ticket);
	else
		trpc_output = handle.server_handle.m_socket.trpc_call(trpc_blocking_MAILBOX_getObjectAttributes_FUNCTIONID, trpc_buffer, trpc_status, trpc_version, 1, 6002, handle.server_handle.timeout, 0, trpc_client_fish, trpc_signature_fp, ticket);
}

if (trpc_output != null)
	{
	trpc_output_length = trpc_output.length;
	}
else if (trpc_status[0] >= 0)
	{
	trpc_status[0] = -1030;
	}

// Map the transport status to the function's return code
if (trpc_status[0] < 0)
	{
		trpc_output_length = trpc_status[0];
		if (trpc_output_length == -2)
		   trpc_return_code = -2; 
		else if (trpc_output_length == -4)
		   trpc_return_code = -99; 
		else if (trpc_output_length == -90)
		   trpc_return_code = -102; 
		else if (trpc_output_length == -1027) 
		   trpc_return_code = -103; 
		else if (trpc_output_length == -1030) 
		   trpc_return_code = -10; 
		else if (trpc_output_length == -1035) 
		   trpc_return_code = -60; 
		else if (trpc_output_length == -89) 
		   trpc_return_code = -41; 
		else if (trpc_output_length == -88)
		   trpc_return_code = -12; 
		else if (trpc_output_length == -87)
		   trpc_return_code = -24; 
		else
		   trpc_return_code = -100; 
	}

if (trpc_output_length >= 0)
	{
		trpc_return_code = EFRPCUtility.bufferToint32(trpc_output, trpc_output_index, trpc_version, server_handle,trpc_enc);
		trpc_output_index += 4;				

if (pp_object != null)
{
	// A presence byte comes before the object. A zero byte means there is no object, and the slot
	// is set to null.
	if (trpc_output[trpc_output_index++] == 0)
	{
		pp_object[0] = null;
	}
	else
	{
		pp_object[0] = new MailboxObject();
		// A new MailboxObject is filled from the reply, starting at the current index. The call
		// returns the index just after the object.
		trpc_output_index = pp_object[0].trpc_CLIENT_decode_struct_MailboxObject_from_output(pp_object[0], trpc_zero_terminator, trpc_version, trpc_output, trpc_output_index, 0, 6, server_handle,trpc_enc);
	}
}
else if (trpc_output[trpc_output_index++] != 0) 
{
	 trpc_output_index = pp_object[0].trpc_CLIENT_decode_struct_MailboxObject_from_output(pp_object[0], trpc_zero_terminator, trpc_version, trpc_output, trpc_output_index, 1, 6, server_handle,trpc_enc);
}

	// If the decoded object does not end exactly at the end of the reply, the result becomes -3.
	if (trpc_output_index != trpc_output_length)
		{
		System.err.println("MAILBOX_getObjectAttributes: ERROR: output_index "+trpc_output_index+" != output_length "+trpc_output_length);
		trpc_return_code = -3;
		}
	}
}

return trpc_return_code;

}

private int trpc_blocking_MAILBOX_getObjectAttributes_fingerprint = -1;

public static class	trpc_nonblocking_MAILBOX_getObjectAttributes extends Thread
{

HarmonySessionHandle handle;
byte mailbox[];
byte	password[];
int	objectId;
boolean	shared;
MailboxObject pp_object[];
int	mailbox_is_null;
int	password_is_null;
int	pp_object_is_null;
HarmonyNBTicket nbticket;
int trpc_use_backwards;
private final HarmonySCAN owner;

public trpc_nonblocking_MAILBOX_getObjectAttributes (HarmonySCAN owner, HarmonySessionHandle _handle, byte[] _mailbox, byte[] _password, int _objectId, boolean _shared, MailboxObject[] _pp_object, HarmonyNBTicket _nbticket,int trpc_use_backwards ) 

{
super("trpc_nonblocking_MAILBOX_getObjectAttributes_thread");
this.owner = owner;
mailbox_is_null = 0;
password_is_null = 0;
pp_object_is_null = 0;
handle = _handle;
mailbox = _mailbox;
password = _password;
objectId = _objectId;
shared = _shared;
pp_object = _pp_object;
nbticket = _nbticket;
this.trpc_use_backwards =  trpc_use_backwards;
}

public void free() {
  handle = null;
  mailbox = null;
  password = null;
  pp_object = null;
  nbticket = null;
}
public void run() {

	int trpc_blocking_ret;
	if(trpc_use_backwards == 0)
        trpc_blocking_ret = owner.trpc_blocking_MAILBOX_getObjectAttributes(handle, mailbox, password, objectId, shared, pp_object, nbticket);
    else{
		BridgeSCAN scan = new BridgeSCAN();
		trpc_blocking_ret = scan.MAILBOX_getObjectAttributes(handle, mailbox, password, objectId, shared, pp_object, nbticket);
	}
   
	if (nbticket != null)
		nbticket.finished(trpc_blocking_ret);
	free();

}
}


/**
 * Same dispatch as MAILBOX_unShareObject. When the call goes through a ticket, pp_object[0] is
 * filled on the worker thread.
 */
public int MAILBOX_getObjectAttributes (HarmonySessionHandle handle, byte mailbox[], byte password[], int objectId, boolean shared, MailboxObject pp_object[], HarmonyNBTicket ticket) {
        int r_return_code = 0;
		int r_next_call = 0;
		 
				if (handle.server_handle != null &&  handle.server_handle.backwards)
				r_next_call = 1;

			if (ticket == null)
	 		{
				if(r_next_call != 0)
				{
					BridgeSCAN scan = new BridgeSCAN();
					r_return_code = scan.MAILBOX_getObjectAttributes(handle, mailbox,password,objectId,shared,pp_object, ticket);
		 		}
				else
				{
				// make the call blocking by waiting on a private ticket
		 			HarmonyNBTicket nb_ticket = new HarmonyNBTicket();
		 			trpc_nonblocking_MAILBOX_getObjectAttributes nbcall = new trpc_nonblocking_MAILBOX_getObjectAttributes(this, handle, mailbox,password,objectId,shared,pp_object, nb_ticket,r_next_call);
		 			nbcall.start();
		 			nb_ticket.block();
		 			nb_ticket.cancel();
		  			double[] result_list = new double[1];  
					int[] result_type = new int[1];               
          			int[] result_size  = new int[1];
          			nb_ticket.check_progress(result_list, result_type, result_size);
          			r_return_code = result_size[0];
	 				}
			} else
			{
  				r_return_code = 0;
        		ticket.server_handle = handle.server_handle;
             
				trpc_nonblocking_MAILBOX_getObjectAttributes nbcall = new trpc_nonblocking_MAILBOX_getObjectAttributes(this, handle, mailbox,password,objectId,shared,pp_object, ticket,r_next_call);
             
				// place the thread on the server's queue
	 				handle.server_handle.addFunction(nbcall);
			} // ticket != null

	return r_return_code;

} // MAILBOX_getObjectAttributes
}
