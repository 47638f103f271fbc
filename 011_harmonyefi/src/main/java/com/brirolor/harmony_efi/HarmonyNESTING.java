package com.brirolor.harmony_efi;

import com.brirolor.harmony_bridge.BridgeNESTING;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonyNESTING {

public static final int   AUTO       = (1);
  public static final int   MANUAL     = (2);


/**
 * Per-instance fingerprint cache shared by every handle passed in: -1 means not looked up yet, 0
 * means rejected, 1 means matched, and any other value sends fish_crc32 with the call.
 */
private int trpc_blocking_NESTING_create_nest_fingerprint = -1;

/**
 * Marshals the arguments, sends the request and returns the server's int32 result or a negative
 * client code. in_nest_job_id is an output: it needs at least one element, and slot 0 receives the
 * returned id or null.
 */
public int trpc_blocking_NESTING_create_nest ( HarmonyServerHandle  in_handle, byte [][]  in_nest_job_id, short  in_nest_type, byte []  in_nest_name, byte []  in_user_name, HarmonyNBTicket  ticket){
  int   rc = 0;
  HarmonyServerHandle handle = in_handle;
  int    input_length, input_index = 0, output_length = 0, output_index = 0;

byte []  in_buffer = null;
byte []  out_buffer = null;
boolean   __is_null, nest_job_id_is_null;
  long      in_msg_fish_counter;
  int       j, scratch;
  String fish_tag = "17884abf94a3d842f334522024b833cc";
  String fish_crc32 = "d1f206e8bfa3009e2732210d623a0697";
  // The lookup is skipped for a null handle, so the cache stays at -1 and a later call with a
  // handle looks it up.
  if(trpc_blocking_NESTING_create_nest_fingerprint == -1 && in_handle != null){
   trpc_blocking_NESTING_create_nest_fingerprint = in_handle.trpc_client_fingerprint_lookup(fish_tag, fish_crc32);
  }
  // Nothing resets a 0, so once rejected every later call returns -99 without contacting the
  // server.
  if(trpc_blocking_NESTING_create_nest_fingerprint == 0){
   return(-99);
  }
  // -2 re-arms the lookup for the next call; this call still proceeds and sends fish_crc32 because
  // the value is not 1.
  if(trpc_blocking_NESTING_create_nest_fingerprint == -2){
   trpc_blocking_NESTING_create_nest_fingerprint = -1;  
  }
  if(in_handle==null){
    return(-12);
  }
// The lock covers the counter read, marshalling and the call, so no other call on this handle runs
// between reading the counter and sending this message.
synchronized(handle.fish_state_mutex) {
in_msg_fish_counter = EFRPCUtility.getFishCounter(handle);

  int   __trpc_version = in_handle.trpc_version;
  int   __encrypt = in_handle.encrypt;
  boolean __zero_terminator = in_handle.zero_terminator;
  nest_job_id_is_null = false;

  // Compute length.

  input_length = 0;

  // Compute length of nest_job_id.

  input_length += (1);

  // Each string costs a flag byte plus its bytes and a terminator; a null string costs only the
  // flag. Example: user name "ab" and nest name "xyz" give 1 (job id flag) + 4 + 5 + 2 (nest type)
  // = 12 bytes.
  if (in_user_name != null) {
    input_length += (1);

    // Compute length of in_user_name.

    input_length += (EFRPCUtility.bytestrlen(in_user_name)+1);
  } else {
    input_length += (1);
  }

  if (in_nest_name != null) {
    input_length += (1);

    // Compute length of in_nest_name.

    input_length += (EFRPCUtility.bytestrlen(in_nest_name)+1);
  } else {
    input_length += (1);
  }

  // Compute length of nest_type.

  input_length += (2);


  // Allocate and store argument fields in the input buffer.
  // A flag byte of 16 marks a non-null field, 0 a null one.

  if (input_length > 0) {
    in_buffer = new byte [input_length];
  }

  // The write order is user name, nest name, nest type, then the job id flag, which is not the
  // order the lengths were summed. Only the total has to agree, but the write order defines the
  // message layout.
  if (in_user_name == null) {

    // Null field: only the flag is stored.

    in_buffer[input_index++] = 0;
  } else {
    in_buffer[input_index++] = 16;


    j = EFRPCUtility.bytestrlen(in_user_name );

    System.arraycopy (in_user_name, 0, in_buffer, input_index, j);



    // With version 10 or later and encryption on, the terminator is written before the loop so it
    // is encrypted with the string; otherwise it is appended plain. Either way the field takes j+1
    // bytes, as the length sum assumes.
    if(__trpc_version >= 10 && __encrypt == 1){
     in_buffer[input_index + j] = 0;
     for(scratch=input_index; scratch<(input_index + j + 1); scratch++){
      in_buffer[scratch] = EFRPCUtility.encryptByte((in_buffer[scratch]), handle);
     }
     input_index += (j + 1);
    }
    else{
     input_index += j;
     in_buffer[input_index++] = 0;
    }

  }

  if (in_nest_name == null) {

    // Null field: only the flag is stored.

    in_buffer[input_index++] = 0;
  } else {
    in_buffer[input_index++] = 16;


    j = EFRPCUtility.bytestrlen(in_nest_name );

    System.arraycopy (in_nest_name, 0, in_buffer, input_index, j);



    if(__trpc_version >= 10 && __encrypt == 1){
     in_buffer[input_index + j] = 0;
     for(scratch=input_index; scratch<(input_index + j + 1); scratch++){
      in_buffer[scratch] = EFRPCUtility.encryptByte((in_buffer[scratch]), handle);
     }
     input_index += (j + 1);
    }
    else{
     input_index += j;
     in_buffer[input_index++] = 0;
    }

  }



    EFRPCUtility.int16ToBuffer(in_buffer, input_index,  in_nest_type, __trpc_version, handle, __encrypt);

    input_index += 2;





  // The job id is an output, so only its flag is sent, telling the server whether a place for the
  // result exists.
  if (in_nest_job_id == null) {

    // Null field: only the flag is stored.

    nest_job_id_is_null = true;
    in_buffer[input_index++] = 0;
  } else {
    in_buffer[input_index++] = 16;
    nest_job_id_is_null = false;
  }

  // A mismatch is only logged; the message is still sent.
  if( input_index != input_length ){
    System.err.println("NESTING_create_nest: ERROR: input_index "+input_index+" != input_length "+input_length );
  }


  // A null output argument is an error.

  __is_null = false;
  if(nest_job_id_is_null){
    __is_null = true;
  }

  int [] invocation_status = new int[1];
  invocation_status[0] = 0;

  // -89 maps to -41 below. The socket check runs after this one and wins when both apply, giving
  // -88 and so -12.
  if( __is_null ) {
    invocation_status[0] = -89;
    out_buffer = null;
  }

  if(handle.m_socket == null){
    invocation_status[0] = -88;
    out_buffer = null;
  }

  if(invocation_status[0] == 0){
// After a fingerprint match the literal "match" is sent in place of the CRC string.
if(trpc_blocking_NESTING_create_nest_fingerprint == 1){
   out_buffer = handle.m_socket.trpc_call("NESTING_create_nest", in_buffer, invocation_status, __trpc_version, 1, 7, handle.timeout, 0, in_msg_fish_counter, "match", ticket);
  } else {
   out_buffer = handle.m_socket.trpc_call("NESTING_create_nest", in_buffer, invocation_status, __trpc_version, 1, 7, handle.timeout, 0, in_msg_fish_counter, fish_crc32, ticket);
  }
  }

  // A null reply with no error status is turned into -1030, which maps to -10.
  if(out_buffer != null){
    output_length = out_buffer.length;
  } else if(invocation_status[0] >= 0){
    // No reply although no error was reported.
    invocation_status[0] =
-1030
    ;
  }

  // output_length takes the negative status, so the reply parsing below is skipped.
  if(invocation_status[0] < 0 ){

    // Invocation error: map it to a client return code.

    output_length = invocation_status[0];

    if(output_length == -2){
      rc = -2;
    } else if(output_length == -4){
      rc = -99;
    } else if(output_length == -90){
      rc = -102;
    } else if(output_length == -1027){
      rc = -103;
    } else if(output_length == 
-1030
    ){
      rc = -10;
    } else if(output_length == -1035){
      rc = -60;
    } else if(output_length == -89){
      rc = -41;
    } else if(output_length == -88){
      rc = -12;
    } else if(output_length == -87){
      rc = -24;
    } else {
      // Any negative status not listed above becomes -100.
      rc = -100;
    }
  }

  // The reply is a 4-byte result followed by the job id flag byte and, when the flag is nonzero,
  // the string. Example: a nonzero flag with __s[0] = 9 must give an output_length of 4 + 1 + 9 =
  // 14.
  if(output_length >= 0){
    // Normal completion.

    rc = EFRPCUtility.bufferToint32(out_buffer, output_index , __trpc_version, handle, __encrypt);
    output_index += 4;



if(in_nest_job_id != null){


    // Read the returned nest job id.
    if( out_buffer[output_index++] == 0){
      in_nest_job_id[0] = null;
    } else {

    int[] __s = new int[1];

    // __s[0] receives the number of bytes the string took in the reply.
    in_nest_job_id[0] = EFRPCUtility.bufferToString(out_buffer, output_index, __zero_terminator, __trpc_version, handle, __s, __encrypt);
    output_index += __s[0];

    } // End of if.

  } else {
    // Skip over non-argument.

    if( out_buffer[output_index++] != 0){
      int[] __s = new int[1];

      output_index += __s[0];
    }
   }




    // Check that there is no error in the output buffer length.

    if( output_index != output_length ){
      System.err.println("NESTING_create_nest: ERROR: output_index "+output_index+" != output_length "+output_length );
      // A length mismatch replaces the server's result with -3.
      rc = -3;
    }

  }


 } // End synchronized
  return( rc );
}

/**
 * Nonblocking version of NESTING.create_nest.
 */
public class trpc_nonblocking_NESTING_create_nest extends Thread {
  HarmonyServerHandle server_handle;
   byte [][]  nestJobId; int nestJobId_is_null;
   short  nestType;
   byte []  nestName; int nestName_is_null;
   byte []  userName; int userName_is_null;
  HarmonyNBTicket nbticket;
  int trpc_use_backwards;

  public trpc_nonblocking_NESTING_create_nest (
  HarmonyServerHandle in_server_handle,
   byte [][]  in_nest_job_id, 
   short in_nest_type, 
   byte []  in_nest_name, 
   byte []  in_user_name, 
  HarmonyNBTicket in_nbticket,
  int in_trpc_use_backwards
  ){
    super("trpc_nonblocking_NESTING_create_nest_thread");
    nestJobId_is_null = 0;
    nestName_is_null   = 0;
    userName_is_null   = 0;

    server_handle = in_server_handle;
    nestJobId = in_nest_job_id;
    nestType = in_nest_type;
    nestName = in_nest_name;
    userName = in_user_name;
    nbticket = in_nbticket;
    trpc_use_backwards = in_trpc_use_backwards;
  }
  public void free (){
   {
     server_handle = null;
    nestJobId = null;
     nestName = null;
     userName = null;
    nbticket = null;
  }
  }
  public void run(){
    int rc = 0;
    // A nonzero trpc_use_backwards routes the call through BridgeNESTING instead of the direct
    // call.
    if (trpc_use_backwards == 0) {
      rc = trpc_blocking_NESTING_create_nest(
         server_handle,
         nestJobId,
         nestType,
         nestName,
         userName,
         nbticket
      );
    } else {
      BridgeNESTING myBridgeNESTING = new BridgeNESTING();
      rc = myBridgeNESTING.create_nest(
         server_handle,
         nestJobId,
         nestType,
         nestName,
         userName,
         nbticket
      );
    }
    // The ticket is notified before free() clears nbticket.
    if(nbticket != null){
      nbticket.finished(rc);
    }
    free();

  } // End of run(). 
} // End of class.
/**
 * Three modes. With no ticket and backwards set, the bridge is called directly. With no ticket
 * otherwise, the call runs on a worker thread and this method waits for it. With a ticket, the
 * call is queued and this method returns 0 at once.
 */
public int create_nest ( HarmonyServerHandle  in_handle, byte [][]  in_nest_job_id, short  in_nest_type, byte []  in_nest_name, byte []  in_user_name, HarmonyNBTicket  ticket){
  int client_status = 0;
  int client_status_is_set = 0;
  int trpc_use_backwards = 0;
  if(in_handle != null){
    if(in_handle.backwards){
      trpc_use_backwards = 1;
    }
  }
  if(client_status_is_set == 0){
  if(ticket == null){
    if(trpc_use_backwards != 0){
     BridgeNESTING myBridgeNESTING = new BridgeNESTING();
     client_status = myBridgeNESTING.create_nest(in_handle, in_nest_job_id, in_nest_type, in_nest_name, in_user_name, ticket);
    } else {

      // The call is blocking.  Build and wait for completion.

      HarmonyNBTicket tmpticket = new HarmonyNBTicket();

      // trpc_use_backwards is always 0 in this branch, so the worker makes the direct call.
      trpc_nonblocking_NESTING_create_nest myNesting = new trpc_nonblocking_NESTING_create_nest(in_handle, in_nest_job_id, in_nest_type, in_nest_name, in_user_name, tmpticket, trpc_use_backwards);
      myNesting.start();

      // Block for completion.

      tmpticket.block();

      // Free the resources that were used in the blocking call.

      tmpticket.cancel();
  

      byte diagnostic_msg[] = null;
      double [] dummyfraction = new double[1];
      int [] dummyprogress = new int[1];
      int [] finished      = new int[1];
      tmpticket.check_progress(dummyfraction, dummyprogress, finished);

      diagnostic_msg  = null; 

      dummyfraction = null;  

      // finished[0] from the temporary ticket is taken as the call's return code.
      client_status = finished[0];

    }
  } else {
    // The real result reaches the caller's ticket through finished(rc). in_handle is dereferenced
    // here, so it must be non-null when a ticket is given.
    client_status = 0;

    ticket.server_handle = in_handle;

    // The worker is handed to the handle with addFunction rather than started here.
    trpc_nonblocking_NESTING_create_nest myNesting = new trpc_nonblocking_NESTING_create_nest(in_handle, in_nest_job_id, in_nest_type, in_nest_name, in_user_name, ticket, trpc_use_backwards);

    // Add function to in thread.

    in_handle.addFunction(myNesting);
    myNesting = null;

  } // End else for ticket != null.
  }
  return(client_status);

}

/**
 * Same fingerprint cache rules as for create_nest.
 */
private int trpc_blocking_NESTING_delete_nest_fingerprint = -1;

/**
 * Sends the job id as an input string and returns the server's int32 result. Example: a 5-byte id
 * gives 1 + 5 + 1 = 7 input bytes.
 */
public int trpc_blocking_NESTING_delete_nest ( HarmonyServerHandle  in_handle, byte []  in_nest_job_id, HarmonyNBTicket  ticket){
  int   rc = 0;
  HarmonyServerHandle handle = in_handle;
  int    input_length, input_index = 0, output_length = 0, output_index = 0;

byte []  in_buffer = null;
byte []  out_buffer = null;
boolean   __is_null;
  long      in_msg_fish_counter;
  int       j, scratch;
  String fish_tag = "2e71ad0aef66f81da560706cb24e9eb3";
  String fish_crc32 = "614e1ca3c1ce906f7e9e2ea90a635b9d";
  if(trpc_blocking_NESTING_delete_nest_fingerprint == -1 && in_handle != null){
   trpc_blocking_NESTING_delete_nest_fingerprint = in_handle.trpc_client_fingerprint_lookup(fish_tag, fish_crc32);
  }
  if(trpc_blocking_NESTING_delete_nest_fingerprint == 0){
   return(-99);
  }
  if(trpc_blocking_NESTING_delete_nest_fingerprint == -2){
   trpc_blocking_NESTING_delete_nest_fingerprint = -1;  
  }
  if(in_handle==null){
    return(-12);
  }
synchronized(handle.fish_state_mutex) {
in_msg_fish_counter = EFRPCUtility.getFishCounter(handle);

  int   __trpc_version = in_handle.trpc_version;
  int   __encrypt = in_handle.encrypt;
  boolean __zero_terminator = in_handle.zero_terminator;

  // Compute length.

  input_length = 0;

  // Compute length of nest_job_id.

  if (in_nest_job_id != null) {
    input_length += (1);

    // Compute length of in_nest_job_id.

    input_length += (EFRPCUtility.bytestrlen(in_nest_job_id)+1);
  } else {
    input_length += (1);
  }


  // Allocate and store argument fields in the input buffer.
  // A flag byte of 16 marks a non-null field, 0 a null one.

  if (input_length > 0) {
    in_buffer = new byte [input_length];
  }

  if (in_nest_job_id == null) {

    // Null field: only the flag is stored.

    in_buffer[input_index++] = 0;
  } else {
    in_buffer[input_index++] = 16;


    j = EFRPCUtility.bytestrlen(in_nest_job_id );

    System.arraycopy (in_nest_job_id, 0, in_buffer, input_index, j);



    if(__trpc_version >= 10 && __encrypt == 1){
     in_buffer[input_index + j] = 0;
     for(scratch=input_index; scratch<(input_index + j + 1); scratch++){
      in_buffer[scratch] = EFRPCUtility.encryptByte((in_buffer[scratch]), handle);
     }
     input_index += (j + 1);
    }
    else{
     input_index += j;
     in_buffer[input_index++] = 0;
    }

  }

  if( input_index != input_length ){
    System.err.println("NESTING_delete_nest: ERROR: input_index "+input_index+" != input_length "+input_length );
  }


  // A null output argument is an error.

  __is_null = false;

  int [] invocation_status = new int[1];
  invocation_status[0] = 0;

  // This call has no output arguments, so __is_null stays false and this branch never sets -89.
  if( __is_null ) {
    invocation_status[0] = -89;
    out_buffer = null;
  }

  if(handle.m_socket == null){
    invocation_status[0] = -88;
    out_buffer = null;
  }

  if(invocation_status[0] == 0){
if(trpc_blocking_NESTING_delete_nest_fingerprint == 1){
   out_buffer = handle.m_socket.trpc_call("NESTING_delete_nest", in_buffer, invocation_status, __trpc_version, 1, 7, handle.timeout, 0, in_msg_fish_counter, "match", ticket);
  } else {
   out_buffer = handle.m_socket.trpc_call("NESTING_delete_nest", in_buffer, invocation_status, __trpc_version, 1, 7, handle.timeout, 0, in_msg_fish_counter, fish_crc32, ticket);
  }
  }

  if(out_buffer != null){
    output_length = out_buffer.length;
  } else if(invocation_status[0] >= 0){
    // No reply although no error was reported.
    invocation_status[0] =
-1030
    ;
  }

  if(invocation_status[0] < 0 ){

    // Invocation error: map it to a client return code.

    output_length = invocation_status[0];

    if(output_length == -2){
      rc = -2;
    } else if(output_length == -4){
      rc = -99;
    } else if(output_length == -90){
      rc = -102;
    } else if(output_length == -1027){
      rc = -103;
    } else if(output_length == 
-1030
    ){
      rc = -10;
    } else if(output_length == -1035){
      rc = -60;
    } else if(output_length == -89){
      rc = -41;
    } else if(output_length == -88){
      rc = -12;
    } else if(output_length == -87){
      rc = -24;
    } else {
      rc = -100;
    }
  }

  if(output_length >= 0){
    // Normal completion.

    rc = EFRPCUtility.bufferToint32(out_buffer, output_index , __trpc_version, handle, __encrypt);
    // The reply must be exactly the 4-byte result; any other length gives -3.
    output_index += 4;





    // Check that there is no error in the output buffer length.

    if( output_index != output_length ){
      System.err.println("NESTING_delete_nest: ERROR: output_index "+output_index+" != output_length "+output_length );
      rc = -3;
    }

  }


 } // End synchronized
  return( rc );
}

/**
 * Nonblocking version of NESTING.delete_nest.
 */
public class trpc_nonblocking_NESTING_delete_nest extends Thread {
  HarmonyServerHandle server_handle;
   byte []  nestJobId; int nestJobId_is_null;
  HarmonyNBTicket nbticket;
  int trpc_use_backwards;

  public trpc_nonblocking_NESTING_delete_nest (
  HarmonyServerHandle in_server_handle,
   byte []  in_nest_job_id, 
  HarmonyNBTicket in_nbticket,
  int in_trpc_use_backwards
  ){
    super("trpc_nonblocking_NESTING_delete_nest_thread");
    nestJobId_is_null = 0;

    server_handle = in_server_handle;
    nestJobId = in_nest_job_id;
    nbticket = in_nbticket;
    trpc_use_backwards = in_trpc_use_backwards;
  }
  public void free (){
   {
     server_handle = null;
     nestJobId = null;
    nbticket = null;
  }
  }
  public void run(){
    int rc = 0;
    if (trpc_use_backwards == 0) {
      rc = trpc_blocking_NESTING_delete_nest(
         server_handle,
         nestJobId,
         nbticket
      );
    } else {
      BridgeNESTING myBridgeNESTING = new BridgeNESTING();
      rc = myBridgeNESTING.delete_nest(
         server_handle,
         nestJobId,
         nbticket
      );
    }
    if(nbticket != null){
      nbticket.finished(rc);
    }
    free();

  } // End of run(). 
} // End of class.
public int delete_nest ( HarmonyServerHandle  in_handle, byte []  in_nest_job_id, HarmonyNBTicket  ticket){
  int client_status = 0;
  int client_status_is_set = 0;
  int trpc_use_backwards = 0;
  if(in_handle != null){
    if(in_handle.backwards){
      trpc_use_backwards = 1;
    }
  }
  if(client_status_is_set == 0){
  if(ticket == null){
    if(trpc_use_backwards != 0){
     BridgeNESTING myBridgeNESTING = new BridgeNESTING();
     client_status = myBridgeNESTING.delete_nest(in_handle, in_nest_job_id, ticket);
    } else {

      // The call is blocking.  Build and wait for completion.

      HarmonyNBTicket tmpticket = new HarmonyNBTicket();

      trpc_nonblocking_NESTING_delete_nest myNesting = new trpc_nonblocking_NESTING_delete_nest(in_handle, in_nest_job_id, tmpticket, trpc_use_backwards);
      myNesting.start();

      // Block for completion.

      tmpticket.block();

      // Free the resources that were used in the blocking call.

      tmpticket.cancel();
  

      byte diagnostic_msg[] = null;
      double [] dummyfraction = new double[1];
      int [] dummyprogress = new int[1];
      int [] finished      = new int[1];
      tmpticket.check_progress(dummyfraction, dummyprogress, finished);

      diagnostic_msg  = null; 

      dummyfraction = null;  

      client_status = finished[0];

    }
  } else {
    client_status = 0;

    ticket.server_handle = in_handle;

    trpc_nonblocking_NESTING_delete_nest myNesting = new trpc_nonblocking_NESTING_delete_nest(in_handle, in_nest_job_id, ticket, trpc_use_backwards);

    // Add function to in thread.

    in_handle.addFunction(myNesting);
    myNesting = null;

  } // End else for ticket != null.
  }
  return(client_status);

}

/**
 * Same fingerprint cache rules as for create_nest.
 */
private int trpc_blocking_NESTING_set_nest_type_fingerprint = -1;

/**
 * Sends the nest type and the job id and returns the server's int32 result. Example: a 5-byte id
 * gives 2 + 1 + 5 + 1 = 9 input bytes.
 */
public int trpc_blocking_NESTING_set_nest_type ( HarmonyServerHandle  in_handle, byte []  in_nest_job_id, short  in_nest_type, HarmonyNBTicket  ticket){
  int   rc = 0;
  HarmonyServerHandle handle = in_handle;
  int    input_length, input_index = 0, output_length = 0, output_index = 0;

byte []  in_buffer = null;
byte []  out_buffer = null;
boolean   __is_null;
  long      in_msg_fish_counter;
  int       j, scratch;
  String fish_tag = "8dd80ef4eb3bd2661633b5aea1a49793";
  String fish_crc32 = "c28f16e20384b82a97c3ba1452eb875c";
  if(trpc_blocking_NESTING_set_nest_type_fingerprint == -1 && in_handle != null){
   trpc_blocking_NESTING_set_nest_type_fingerprint = in_handle.trpc_client_fingerprint_lookup(fish_tag, fish_crc32);
  }
  if(trpc_blocking_NESTING_set_nest_type_fingerprint == 0){
   return(-99);
  }
  if(trpc_blocking_NESTING_set_nest_type_fingerprint == -2){
   trpc_blocking_NESTING_set_nest_type_fingerprint = -1;  
  }
  if(in_handle==null){
    return(-12);
  }
synchronized(handle.fish_state_mutex) {
in_msg_fish_counter = EFRPCUtility.getFishCounter(handle);

  int   __trpc_version = in_handle.trpc_version;
  int   __encrypt = in_handle.encrypt;
  boolean __zero_terminator = in_handle.zero_terminator;

  // Compute length.

  input_length = 0;

  // Compute length of nest_job_id.

  if (in_nest_job_id != null) {
    input_length += (1);

    // Compute length of in_nest_job_id.

    input_length += (EFRPCUtility.bytestrlen(in_nest_job_id)+1);
  } else {
    input_length += (1);
  }

  // Compute length of nest_type.

  input_length += (2);


  // Allocate and store argument fields in the input buffer.
  // A flag byte of 16 marks a non-null field, 0 a null one.

  if (input_length > 0) {
    in_buffer = new byte [input_length];
  }



    // The nest type is written first, at offset 0, before the job id field, although its length
    // was summed last.
    EFRPCUtility.int16ToBuffer(in_buffer, input_index,  in_nest_type, __trpc_version, handle, __encrypt);

    input_index += 2;



  if (in_nest_job_id == null) {

    // Null field: only the flag is stored.

    in_buffer[input_index++] = 0;
  } else {
    in_buffer[input_index++] = 16;


    j = EFRPCUtility.bytestrlen(in_nest_job_id );

    System.arraycopy (in_nest_job_id, 0, in_buffer, input_index, j);



    if(__trpc_version >= 10 && __encrypt == 1){
     in_buffer[input_index + j] = 0;
     for(scratch=input_index; scratch<(input_index + j + 1); scratch++){
      in_buffer[scratch] = EFRPCUtility.encryptByte((in_buffer[scratch]), handle);
     }
     input_index += (j + 1);
    }
    else{
     input_index += j;
     in_buffer[input_index++] = 0;
    }

  }

  if( input_index != input_length ){
    System.err.println("NESTING_set_nest_type: ERROR: input_index "+input_index+" != input_length "+input_length );
  }


  // A null output argument is an error.

  __is_null = false;

  int [] invocation_status = new int[1];
  invocation_status[0] = 0;

  if( __is_null ) {
    invocation_status[0] = -89;
    out_buffer = null;
  }

  if(handle.m_socket == null){
    invocation_status[0] = -88;
    out_buffer = null;
  }

  if(invocation_status[0] == 0){
if(trpc_blocking_NESTING_set_nest_type_fingerprint == 1){
   out_buffer = handle.m_socket.trpc_call("NESTING_set_nest_type", in_buffer, invocation_status, __trpc_version, 1, 7, handle.timeout, 0, in_msg_fish_counter, "match", ticket);
  } else {
   out_buffer = handle.m_socket.trpc_call("NESTING_set_nest_type", in_buffer, invocation_status, __trpc_version, 1, 7, handle.timeout, 0, in_msg_fish_counter, fish_crc32, ticket);
  }
  }

  if(out_buffer != null){
    output_length = out_buffer.length;
  } else if(invocation_status[0] >= 0){
    // No reply although no error was reported.
    invocation_status[0] =
-1030
    ;
  }

  if(invocation_status[0] < 0 ){

    // Invocation error: map it to a client return code.

    output_length = invocation_status[0];

    if(output_length == -2){
      rc = -2;
    } else if(output_length == -4){
      rc = -99;
    } else if(output_length == -90){
      rc = -102;
    } else if(output_length == -1027){
      rc = -103;
    } else if(output_length == 
-1030
    ){
      rc = -10;
    } else if(output_length == -1035){
      rc = -60;
    } else if(output_length == -89){
      rc = -41;
    } else if(output_length == -88){
      rc = -12;
    } else if(output_length == -87){
      rc = -24;
    } else {
      rc = -100;
    }
  }

  if(output_length >= 0){
    // Normal completion.

    rc = EFRPCUtility.bufferToint32(out_buffer, output_index , __trpc_version, handle, __encrypt);
    // The reply must be exactly the 4-byte result; any other length gives -3.
    output_index += 4;





    // Check that there is no error in the output buffer length.

    if( output_index != output_length ){
      System.err.println("NESTING_set_nest_type: ERROR: output_index "+output_index+" != output_length "+output_length );
      rc = -3;
    }

  }


 } // End synchronized
  return( rc );
}



}
