/*
 * Client stubs for remote nesting operations. Each operation has three parts. A blocking method
 * builds a byte buffer from the arguments, sends it with the handle's socket trpc_call and decodes
 * the reply, all while holding the handle's fish_state_mutex. A Thread subclass runs that method,
 * or its BridgeNESTING counterpart, and then reports to a HarmonyNBTicket. A public entry point
 * chooses between them: it calls BridgeNESTING directly for a backwards handle when no ticket is
 * given, runs the thread on a private ticket and waits when no ticket is given otherwise, and
 * queues the thread with addFunction and returns 0 when a ticket is given.
 */
package com.brirolor.harmony_efi;

import com.brirolor.harmony_bridge.BridgeNESTING;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * The only instance state is one fingerprint field per operation. Every call also reads fields of
 * the HarmonyServerHandle passed to it. Because the fields are not keyed by handle, one instance
 * used with several handles keeps a single fingerprint state per operation.
 */
public class HarmonyNESTING {

public static final int   AUTO       = (1);
  public static final int   MANUAL     = (2);


/**
 * Cached fingerprint state for create_nest. The value -1 means not yet looked up. The value 0
 * makes every call return -99 before any buffer is built. The value 1 makes the request carry the
 * literal "match" in place of fish_crc32. The value -2 is turned back into -1, so that call goes
 * ahead with the full fingerprint and the next call looks it up again.
 */
private int trpc_blocking_NESTING_create_nest_fingerprint = -1;

/**
 * Blocking create call. It returns the server's 32-bit result or a negative local code: -99 when
 * the fingerprint state is 0, -12 for a null handle or a missing socket, -41 when in_nest_job_id
 * is null, and -3 when the reply length differs from what was decoded. On success the new job id
 * is stored in in_nest_job_id[0], or null when the reply marks it absent.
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
  // Both strings are fixed for this call and go to the handle's fingerprint lookup. fish_crc32 is
  // also sent with the request whenever the cached state is not 1.
  String fish_tag = "17884abf94a3d842f334522024b833cc";
  String fish_crc32 = "d1f206e8bfa3009e2732210d623a0697";
  // The lookup runs only while the state is -1 and a handle exists. A null handle skips it, leaves
  // the state at -1 and is rejected a few steps later with -12.
  if(trpc_blocking_NESTING_create_nest_fingerprint == -1 && in_handle != null){
   trpc_blocking_NESTING_create_nest_fingerprint = in_handle.trpc_client_fingerprint_lookup(fish_tag, fish_crc32);
  }
  // A state of 0 ends the call before the lock is taken, so the server is never contacted.
  if(trpc_blocking_NESTING_create_nest_fingerprint == 0){
   return(-99);
  }
  // The state -2 is cleared to -1. This call then continues, and because the state is not 1 it
  // sends fish_crc32.
  if(trpc_blocking_NESTING_create_nest_fingerprint == -2){
   trpc_blocking_NESTING_create_nest_fingerprint = -1;  
  }
  if(in_handle==null){
    return(-12);
  }
// Everything from reading the fish counter to decoding the reply runs under the handle's
// fish_state_mutex. Two calls on the same handle therefore cannot interleave their counter values
// and exchanges.
synchronized(handle.fish_state_mutex) {
// The counter is read only after the lock is held and is passed unchanged to trpc_call, so it
// belongs to exactly this exchange.
in_msg_fish_counter = EFRPCUtility.getFishCounter(handle);

  // The version, the encryption flag and the terminator mode are read from the handle once. The
  // version and encrypt pair decides below whether string bytes are encrypted, and all three go to
  // the EFRPCUtility helpers so the buffer and the reply are coded the same way.
  int   __trpc_version = in_handle.trpc_version;
  int   __encrypt = in_handle.encrypt;
  boolean __zero_terminator = in_handle.zero_terminator;
  nest_job_id_is_null = false;

  // Compute length.

  input_length = 0;

  // Compute length of nest_job_id.

  input_length += (1);

  // nest_job_id counts only its flag byte because it is an output whose string comes back in the
  // reply. Each input string counts a flag byte, the bytes that bytestrlen reports and one
  // terminator. A null string counts only its flag.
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
    // Example: a user name with bytestrlen 2 and a nest name with bytestrlen 3 give 1 + (1+2+1) +
    // (1+3+1) + 2 = 12 bytes. They are written as the user name field, the nest name field, two
    // type bytes and the job id flag. The total does not depend on the order of writing, which
    // differs from the order of counting.
    in_buffer = new byte [input_length];
  }

  if (in_user_name == null) {

    // Null field: only the flag is stored.

    in_buffer[input_index++] = 0;
  } else {
    in_buffer[input_index++] = 16;


    // Only bytestrlen bytes are copied from the caller's array. The terminator is supplied by this
    // method, so the field always has exactly the length counted above.
    j = EFRPCUtility.bytestrlen(in_user_name );

    System.arraycopy (in_user_name, 0, in_buffer, input_index, j);



    // At protocol version 10 or later with encrypt equal to 1, the terminator is placed first and
    // then every byte of the field, terminator included, is passed through encryptByte. Otherwise
    // the bytes stay plain and a zero is appended. Both branches advance input_index by bytestrlen
    // plus one.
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

  // The nest name uses the same encoding as the user name and follows it directly, so the server
  // reads the two strings in this order.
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



    // The 16-bit type comes after both strings. int16ToBuffer receives the version, the handle and
    // the encrypt flag so it can apply the handle's coding, and the index then moves past the 2
    // bytes counted for it.
    EFRPCUtility.int16ToBuffer(in_buffer, input_index,  in_nest_type, __trpc_version, handle, __encrypt);

    input_index += 2;





  // nest_job_id sends only its presence flag as input. A null array is remembered so that the call
  // can be refused below without reaching the socket.
  if (in_nest_job_id == null) {

    // Null field: only the flag is stored.

    nest_job_id_is_null = true;
    in_buffer[input_index++] = 0;
  } else {
    in_buffer[input_index++] = 16;
    nest_job_id_is_null = false;
  }

  // A mismatch between the bytes written and the bytes counted is only reported on stderr. The
  // buffer is still sent as built.
  if( input_index != input_length ){
    System.err.println("NESTING_create_nest: ERROR: input_index "+input_index+" != input_length "+input_length );
  }


  // A null output argument is an error.

  __is_null = false;
  // With nest_job_id null the status becomes -89, the socket is never used, and the mapping below
  // turns the status into -41.
  if(nest_job_id_is_null){
    __is_null = true;
  }

  // The status is held in a one-element array so that trpc_call can write a transport status back
  // into it.
  int [] invocation_status = new int[1];
  invocation_status[0] = 0;

  if( __is_null ) {
    invocation_status[0] = -89;
    out_buffer = null;
  }

  // A missing socket overrides any earlier status with -88, which is mapped to -12, the same code
  // a null handle gets.
  if(handle.m_socket == null){
    invocation_status[0] = -88;
    out_buffer = null;
  }

  // The socket is used only while the status is still 0. A state of 1 sends "match"; any other
  // state, normally -1 after a reset, sends fish_crc32. The numeric arguments 1, 7 and 0 are the
  // same in every call of this class.
  if(invocation_status[0] == 0){
if(trpc_blocking_NESTING_create_nest_fingerprint == 1){
   out_buffer = handle.m_socket.trpc_call("NESTING_create_nest", in_buffer, invocation_status, __trpc_version, 1, 7, handle.timeout, 0, in_msg_fish_counter, "match", ticket);
  } else {
   out_buffer = handle.m_socket.trpc_call("NESTING_create_nest", in_buffer, invocation_status, __trpc_version, 1, 7, handle.timeout, 0, in_msg_fish_counter, fish_crc32, ticket);
  }
  }

  // The reply length drives decoding. A null reply whose status is not negative is recast as
  // -1030, so it reaches the table below as a failure and becomes -10.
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

    // The status is copied into output_length, which makes it negative so the decoding block is
    // skipped. Example: a status of -1035 yields rc -60, and a code that is not listed, such as
    // -5, yields -100.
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

  // This block runs only when a reply arrived. The first 4 reply bytes are the server's return
  // value, decoded with the same version and encryption settings as the request.
  if(output_length >= 0){
    // Normal completion.

    rc = EFRPCUtility.bufferToint32(out_buffer, output_index , __trpc_version, handle, __encrypt);
    output_index += 4;



// After the return value the reply holds one flag byte and, when the flag is non-zero, a string
// read by bufferToString, which reports through __s[0] how many bytes it consumed.
if(in_nest_job_id != null){


    // Read the returned nest job id.
    if( out_buffer[output_index++] == 0){
      // A zero flag means the server sent no id, so the caller's slot is cleared instead of
      // keeping an older value.
      in_nest_job_id[0] = null;
    } else {

    int[] __s = new int[1];

    // bufferToString receives the handle's terminator mode so it parses the string as the server
    // framed it. Adding the consumed length moves output_index past the whole field.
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
      // Leftover or missing bytes replace the server's value with -3. Example: a 4-byte return
      // value, a flag byte and a string for which bufferToString reports 6 bytes give
      // output_length 11, and an index of 11 passes the check.
      System.err.println("NESTING_create_nest: ERROR: output_index "+output_index+" != output_length "+output_length );
      rc = -3;
    }

  }


 } // End synchronized
  // The lock has been released by the time this runs. The value is a mapped transport code, the
  // server's result or -3.
  return( rc );
}

/**
 * Nonblocking version of NESTING.create_nest.
 */
public class trpc_nonblocking_NESTING_create_nest extends Thread {
  /**
   * These fields hold the arguments captured at construction and passed unchanged by run(). Being
   * an inner class, it calls the enclosing instance's blocking method and so shares that
   * instance's fingerprint state.
   */
  HarmonyServerHandle server_handle;
   byte [][]  nestJobId; int nestJobId_is_null;
   short  nestType;
   byte []  nestName; int nestName_is_null;
   byte []  userName; int userName_is_null;
  HarmonyNBTicket nbticket;
  /**
   * A non-zero value makes run() call BridgeNESTING. The public create_nest passes 0 when it runs
   * the thread itself, while a queued thread gets whatever the handle's backwards flag produced.
   */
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
  /**
   * Drops the references to the handle, the arrays and the ticket once run() has reported, so a
   * finished thread no longer keeps them reachable. The type and the int flags are primitives and
   * stay as they are.
   */
  public void free (){
   {
     server_handle = null;
    nestJobId = null;
     nestName = null;
     userName = null;
    nbticket = null;
  }
  }
  /**
   * Runs the call on this thread, hands the result to the ticket with finished(rc), and then
   * clears the references. The job id array belongs to the caller, so the id written by the
   * blocking method lands in the caller's own array.
   */
  public void run(){
    int rc = 0;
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
    // finished is called only when a ticket exists; create_nest always supplies either its private
    // ticket or the caller's.
    if(nbticket != null){
      nbticket.finished(rc);
    }
    free();

  } // End of run(). 
}
 // End of class.
public int create_nest ( HarmonyServerHandle  in_handle, byte [][]  in_nest_job_id, short  in_nest_type, byte []  in_nest_name, byte []  in_user_name, HarmonyNBTicket  ticket){
  // Entry point for creating a nest. client_status_is_set stays 0, so the dispatch always runs.
  // Without a ticket and with a backwards handle it calls BridgeNESTING synchronously. Without a
  // ticket otherwise it runs the worker thread on a private ticket and blocks. With a ticket it
  // queues the thread on the handle and returns 0, and the real result arrives through the ticket.
  int client_status = 0;
  int client_status_is_set = 0;
  int trpc_use_backwards = 0;
  // A null handle leaves the flag at 0. A blocking call then still goes through the worker thread,
  // whose blocking method returns -12, so create_nest returns -12.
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

      // The thread is created with trpc_use_backwards 0 here, because the backwards case was
      // handled above, so run() always takes the blocking method on this path.
      trpc_nonblocking_NESTING_create_nest myNesting = new trpc_nonblocking_NESTING_create_nest(in_handle, in_nest_job_id, in_nest_type, in_nest_name, in_user_name, tmpticket, trpc_use_backwards);
      myNesting.start();

      // Block for completion.

      tmpticket.block();

      // Free the resources that were used in the blocking call.

      tmpticket.cancel();
  

      // After cancel, check_progress fills three one-element arrays. Only the third, finished, is
      // used: its value becomes the return code. The other locals are set and discarded.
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

    // The ticket is told which handle runs the call before the thread is queued. addFunction is
    // invoked on in_handle, so a non-null handle is required on this path. The method returns 0
    // without waiting.
    ticket.server_handle = in_handle;

    trpc_nonblocking_NESTING_create_nest myNesting = new trpc_nonblocking_NESTING_create_nest(in_handle, in_nest_job_id, in_nest_type, in_nest_name, in_user_name, ticket, trpc_use_backwards);

    // Add function to in thread.

    in_handle.addFunction(myNesting);
    myNesting = null;

  } // End else for ticket != null.
  }
  return(client_status);

}

/**
 * Fingerprint state for delete_nest. Its values -1, 0, 1 and -2 mean the same as in the
 * create_nest state.
 */
private int trpc_blocking_NESTING_delete_nest_fingerprint = -1;

/**
 * Blocking delete. It sends only the nest job id field and returns the server's 32-bit result or a
 * mapped negative code. There is no output argument, so the reply must be exactly the 4-byte
 * return value.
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
  // The lookup runs once per instance while the state is -1 and a handle is present. The two
  // strings are fixed for this call.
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
// As in every blocking method here, the counter read, the buffer building, the socket call and the
// decoding all happen under the handle's fish_state_mutex.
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
    // Example: an id with bytestrlen 5 counts 1 + 5 + 1 = 7 bytes. A null id counts only its flag
    // byte, so the buffer is never empty.
    in_buffer = new byte [input_length];
  }

  if (in_nest_job_id == null) {

    // Null field: only the flag is stored.

    in_buffer[input_index++] = 0;
  } else {
    in_buffer[input_index++] = 16;


    j = EFRPCUtility.bytestrlen(in_nest_job_id );

    System.arraycopy (in_nest_job_id, 0, in_buffer, input_index, j);



    // The encrypted form (version 10 or later with encrypt equal to 1) covers the id bytes and
    // their terminator. Otherwise the id stays readable and a plain zero is appended. Either way
    // the field is bytestrlen plus two bytes long, flag included.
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

  // A counting mismatch is only logged; the request is sent regardless.
  if( input_index != input_length ){
    System.err.println("NESTING_delete_nest: ERROR: input_index "+input_index+" != input_length "+input_length );
  }


  // A null output argument is an error.

  __is_null = false;

  int [] invocation_status = new int[1];
  invocation_status[0] = 0;

  if( __is_null ) {
    invocation_status[0] = -89;
    out_buffer = null;
  }

  // Without a socket the status is -88, which is mapped to -12, the same code a null handle
  // returns.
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

  // A null reply with a non-negative status becomes -1030, which the table maps to -10.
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

    // Example: a status of -90 gives -102, -87 gives -24, and an unlisted code gives the generic
    // -100.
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

  // A reply longer or shorter than 4 bytes leaves output_index at 4 and not equal to the reply
  // length. A 5-byte reply, for example, is logged and turns rc into -3.
  if(output_length >= 0){
    // Normal completion.

    rc = EFRPCUtility.bufferToint32(out_buffer, output_index , __trpc_version, handle, __encrypt);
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
  /**
   * Arguments for one queued or waited-on delete. As an inner class it calls the blocking method
   * of the enclosing instance.
   */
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
  /**
   * Performs the delete through the blocking method or BridgeNESTING, reports the result to the
   * ticket, and then clears its references.
   */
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
}
 // End of class.
public int delete_nest ( HarmonyServerHandle  in_handle, byte []  in_nest_job_id, HarmonyNBTicket  ticket){
  // Entry point with the same three-way dispatch as create_nest: a synchronous bridge call for a
  // backwards handle without a ticket, a private ticket and a wait otherwise, or queueing and
  // returning 0 when the caller supplies a ticket.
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

      // trpc_use_backwards is 0 in this branch, so the worker always calls
      // trpc_blocking_NESTING_delete_nest.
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
      // The third array receives the completion value, which becomes this method's return.
      tmpticket.check_progress(dummyfraction, dummyprogress, finished);

      diagnostic_msg  = null; 

      dummyfraction = null;  

      client_status = finished[0];

    }
  } else {
    client_status = 0;

    // The caller's ticket is bound to the handle. Because addFunction is invoked on in_handle, the
    // handle must be non-null here.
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
 * Fingerprint state for set_nest_type, with the same meaning of -1, 0, 1 and -2 as for the other
 * calls.
 */
private int trpc_blocking_NESTING_set_nest_type_fingerprint = -1;

/**
 * Blocking setter. It sends the 16-bit type followed by the job id field and returns the server's
 * result. The reply carries only the 4-byte return value.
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
    // Example: an id with bytestrlen 4 gives 1 + 4 + 1 + 2 = 8 bytes: the type at offsets 0 and 1,
    // the flag at 2, the id at 3 to 6 and the terminator at 7.
    in_buffer = new byte [input_length];
  }



    // The type is written first even though it was counted last. Only the total sizes the buffer,
    // but the server receives the fields in this order.
    EFRPCUtility.int16ToBuffer(in_buffer, input_index,  in_nest_type, __trpc_version, handle, __encrypt);

    input_index += 2;



  if (in_nest_job_id == null) {

    // Null field: only the flag is stored.

    in_buffer[input_index++] = 0;
  } else {
    in_buffer[input_index++] = 16;


    j = EFRPCUtility.bytestrlen(in_nest_job_id );

    System.arraycopy (in_nest_job_id, 0, in_buffer, input_index, j);



    // Same string rule as elsewhere: the id and its terminator are encrypted together at version
    // 10 or later with encrypt equal to 1, and otherwise a plain zero follows the copied bytes.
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

  // A counting mismatch is printed but does not stop the request.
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

  // The status -88 for a missing socket keeps the socket from being used and later becomes -12.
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

  // The reply length is taken from the array. A null reply with no error status is recast as
  // -1030, which means -10.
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

    // Example of the mapping: -1027 becomes -103, -2 stays -2, and -4 becomes -99, the same code a
    // refused fingerprint gives.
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

  // The return value is the only field, so any reply other than 4 bytes ends with -3.
  if(output_length >= 0){
    // Normal completion.

    rc = EFRPCUtility.bufferToint32(out_buffer, output_index , __trpc_version, handle, __encrypt);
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

    /**
     * Static worker class. The HarmonyNESTING whose blocking method and fingerprint state are used
     * is passed in explicitly as outer.
     */
    public static class trpc_nonblocking_NESTING_set_nest_type extends Thread {
    private final HarmonyNESTING outermost;
    public trpc_nonblocking_NESTING_set_nest_type(HarmonyNESTING outer, HarmonyServerHandle server_handle, byte[] nestJobId, short nestType, HarmonyNBTicket nbticket, int trpc_use_backwards) {
    super("trpc_nonblocking_NESTING_set_nest_type_thread");
    this.outermost = outer;
        nestJobId_is_null = 0;
        this.server_handle = server_handle;
        this.nestJobId = nestJobId;
        this.nestType = nestType;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
        return;
    }
    /**
     * Clears the object references after the call; the primitive type and the flag stay as they
     * are.
     */
    public void free() {
     server_handle = null;
     nestJobId = null;
     nbticket = null;
    }
    /**
     * Calls the blocking method on the owning instance, or BridgeNESTING when the flag is set, and
     * then reports the result to the ticket if one exists.
     */
    public void run() {
        int trpc_nonblocking_NESTING_set_nest_type_rc = 0;
        if (trpc_use_backwards == 0)
        {
            trpc_nonblocking_NESTING_set_nest_type_rc = outermost.trpc_blocking_NESTING_set_nest_type(server_handle, nestJobId, nestType, nbticket);
        }
        else
        {
            BridgeNESTING  bridge = new BridgeNESTING();
            trpc_nonblocking_NESTING_set_nest_type_rc = bridge.set_nest_type(server_handle, nestJobId, nestType, nbticket);
        }
        if (nbticket != null) nbticket.finished(trpc_nonblocking_NESTING_set_nest_type_rc);
        free();
    }
     /**
      * The argument copies used by run(). They are declared after the methods but assigned in the
      * constructor before the thread can start.
      */
     HarmonyServerHandle server_handle   ;
     byte[] nestJobId   ;int nestJobId_is_null = 0;
     short nestType   ;
     HarmonyNBTicket nbticket   ;
     int trpc_use_backwards;
    }
    /**
     * Entry point. A backwards handle without a ticket returns the bridge result directly. Without
     * a ticket otherwise it runs the worker on a private ticket and returns the third
     * check_progress value. With a ticket it binds the ticket to the handle, queues the worker and
     * returns 0 at once.
     */
    public  int set_nest_type(HarmonyServerHandle server_handle,        byte[] nestJobId,        short nestType,        HarmonyNBTicket nbticket)
    {
        int trpc_ptrs_present = 0;
        int  trpc_backwards = server_handle != null && server_handle.backwards ? 1 : 0;
        if (trpc_ptrs_present == 0) {
            if (nbticket == null)
            {
                if (trpc_backwards != 0) {
                    BridgeNESTING  bridge = new BridgeNESTING();
                    return bridge.set_nest_type(server_handle, nestJobId, nestType, nbticket);
                }
                HarmonyNBTicket lnbticket = new HarmonyNBTicket();
                // trpc_backwards is 0 at this point because the backwards case has already
                // returned, so the worker uses the blocking method.
                trpc_nonblocking_NESTING_set_nest_type t = new trpc_nonblocking_NESTING_set_nest_type(this, server_handle, nestJobId, nestType, lnbticket , trpc_backwards );
                t.start();
                lnbticket.block();
                lnbticket.cancel();
                double[] percent_done = new double[1];
                int[] status = new int[1];
                int[] rc = new int[1];
                lnbticket.check_progress(percent_done, status, rc);
                lnbticket = null;
                return (rc[0]);
            }
         // addFunction is invoked on server_handle, so this path needs a non-null handle.
         nbticket.server_handle = server_handle;
         trpc_nonblocking_NESTING_set_nest_type t = new trpc_nonblocking_NESTING_set_nest_type(this,  server_handle,  nestJobId,  nestType,  nbticket , trpc_backwards );
         server_handle.addFunction(t);
         t = null;
         return( 0 );
        }
        return( 0 );
    }
   /**
    * Fingerprint state for get_nest_type, using the same -1, 0, 1 and -2 convention.
    */
   private int trpc_blocking_NESTING_get_nest_type_fingerprint = -1;
    /**
     * Blocking getter that reads the 16-bit type of a nest into nest_type[0] when the reply
     * carries it. The request sends a presence flag for nest_type, so the server knows whether a
     * value is wanted, followed by the id field.
     */
    public int trpc_blocking_NESTING_get_nest_type( HarmonyServerHandle server_handle, byte[] nestJobId, short[] nest_type, HarmonyNBTicket nbticket)
    {
     int trpc_blocking_NESTING_get_nest_type_rc = 0;
     int trpc_blocking_NESTING_get_nest_type_output_length = 0,trpc_blocking_NESTING_get_nest_type_input_length = 0;
     int trpc_blocking_NESTING_get_nest_type_output_index = 0,trpc_blocking_NESTING_get_nest_type_input_index = 0;
     byte[] trpc_blocking_NESTING_get_nest_type_in_buffer = null, trpc_blocking_NESTING_get_nest_type_out_buffer = null;
     int trpc_ptrs_present = 0;
     // The value 16 is the presence flag written for every non-null argument.
     int trpc_zstrlen=16;
  String trpc_function_client_fingerprint = "4c051b8c4ed130b47b27145aeeed6a05";
  String trpc_function_memory_fingerprint = "e75d5d42aa41deeced9f08737838d7d0";
  // The lookup strings are fixed for this call. The second one is also sent when the state is not
  // 1.
  if (trpc_blocking_NESTING_get_nest_type_fingerprint == -1 && server_handle != null) {
     trpc_blocking_NESTING_get_nest_type_fingerprint = server_handle.trpc_client_fingerprint_lookup(trpc_function_client_fingerprint,trpc_function_memory_fingerprint);
  }
  if (trpc_blocking_NESTING_get_nest_type_fingerprint == 0) {
     return -99;
  }
  else if (trpc_blocking_NESTING_get_nest_type_fingerprint == -2) {
     trpc_blocking_NESTING_get_nest_type_fingerprint = -1;
  }

  if(server_handle == null) {
     return -12;
  }

  // marshal, call and unmarshal while holding the handle's fish state lock
  synchronized (server_handle.fish_state_mutex) {

    // The counter is read inside the lock so that it matches this exchange.
    long trpc_fish_counter = EFRPCUtility.getFishCounter(server_handle);

   int trpc_blocking_NESTING_get_nest_type_trpc_version = server_handle.trpc_version;
   int trpc_blocking_NESTING_get_nest_type_encrypt = server_handle.encrypt;
   boolean trpc_blocking_NESTING_get_nest_type_zero_terminator = server_handle.zero_terminator;
   trpc_blocking_NESTING_get_nest_type_input_length += 0;
   int trpc_tally_function_length = 0;
   // The size is 1 flag byte plus the id and its terminator when present, then 1 flag byte for
   // nest_type. trpc_tally_function_length is 0 and adds nothing. Example: an id with bytestrlen 3
   // gives 1 + 4 + 1 = 6 bytes.
   trpc_blocking_NESTING_get_nest_type_input_length += 1;
   if (nestJobId != null) trpc_blocking_NESTING_get_nest_type_input_length += 0 + (EFRPCUtility.bytestrlen(nestJobId)+1);
   trpc_blocking_NESTING_get_nest_type_input_length += trpc_tally_function_length;
   trpc_blocking_NESTING_get_nest_type_input_length += 1;
   trpc_blocking_NESTING_get_nest_type_input_length += trpc_tally_function_length;
        if (trpc_blocking_NESTING_get_nest_type_input_length > 0) trpc_blocking_NESTING_get_nest_type_in_buffer = new byte[trpc_blocking_NESTING_get_nest_type_input_length];
        // nest_type is an output only, so just its flag is sent, at offset 0, ahead of the id
        // field.
        if(nest_type == null) {
            trpc_blocking_NESTING_get_nest_type_in_buffer[trpc_blocking_NESTING_get_nest_type_input_index++] = (byte) 0;
        }else {
                trpc_blocking_NESTING_get_nest_type_in_buffer[trpc_blocking_NESTING_get_nest_type_input_index++] = (byte) trpc_zstrlen;
        }
        // marshal string nestJobId with length 0 based parameter 1
        if(nestJobId == null) {
            trpc_blocking_NESTING_get_nest_type_in_buffer[trpc_blocking_NESTING_get_nest_type_input_index++] = (byte) 0;
        }else {
                trpc_blocking_NESTING_get_nest_type_in_buffer[trpc_blocking_NESTING_get_nest_type_input_index++] = (byte) trpc_zstrlen;
                int trpc_zlength = EFRPCUtility.bytestrlen(nestJobId);
                System.arraycopy(nestJobId,0,trpc_blocking_NESTING_get_nest_type_in_buffer,trpc_blocking_NESTING_get_nest_type_input_index,trpc_zlength);
                // At version 10 or later with encrypt equal to 1 the id and its terminator are
                // encrypted together. Otherwise they are copied plain. Both advance the index by
                // the id length plus one.
                if (trpc_blocking_NESTING_get_nest_type_trpc_version >= 10 && trpc_blocking_NESTING_get_nest_type_encrypt == 1) {
                   trpc_blocking_NESTING_get_nest_type_in_buffer[trpc_blocking_NESTING_get_nest_type_input_index + trpc_zlength] = 0;
                   // encrypt the string together with its terminator
                   for (int i=trpc_blocking_NESTING_get_nest_type_input_index; i<trpc_blocking_NESTING_get_nest_type_input_index+trpc_zlength+1;i++) {
                      trpc_blocking_NESTING_get_nest_type_in_buffer[i] = EFRPCUtility.encryptByte(trpc_blocking_NESTING_get_nest_type_in_buffer[i],server_handle);
                   }
                   trpc_blocking_NESTING_get_nest_type_input_index+=trpc_zlength+1;
                } else {
                   trpc_blocking_NESTING_get_nest_type_input_index += trpc_zlength;
                   trpc_blocking_NESTING_get_nest_type_in_buffer[trpc_blocking_NESTING_get_nest_type_input_index++] = 0;
                }

        }
        // A mismatch is only logged; the request is still sent.
        if(trpc_blocking_NESTING_get_nest_type_input_index != trpc_blocking_NESTING_get_nest_type_input_length) {
           System.err.println( "NESTING_get_nest_type: ERROR: input_index " + trpc_blocking_NESTING_get_nest_type_input_index + " != input_length " + trpc_blocking_NESTING_get_nest_type_input_length);
        }

   int trpc_rc[] = new int[1];
   trpc_rc[0] = 0;
   
    if (  trpc_ptrs_present == 1 ) {
      trpc_rc[0] = -89;
      trpc_blocking_NESTING_get_nest_type_out_buffer = null;
    }
    // A missing socket sets -88, which skips the socket call and maps to -12.
    if (server_handle.m_socket == null) {
      trpc_rc[0] = -88;
      trpc_blocking_NESTING_get_nest_type_out_buffer = null;
    }
   if(0 == trpc_rc[0]) {
   // A state of 1 replaces the fingerprint with "match"; every other state sends
   // trpc_function_memory_fingerprint.
   if(trpc_blocking_NESTING_get_nest_type_fingerprint == 1)
   {
      trpc_blocking_NESTING_get_nest_type_out_buffer = server_handle.m_socket.trpc_call("NESTING_get_nest_type", trpc_blocking_NESTING_get_nest_type_in_buffer, trpc_rc, trpc_blocking_NESTING_get_nest_type_trpc_version, 1, 7, server_handle.timeout, 0,trpc_fish_counter,"match",nbticket);
   }
   else
   {
      trpc_blocking_NESTING_get_nest_type_out_buffer = server_handle.m_socket.trpc_call("NESTING_get_nest_type", trpc_blocking_NESTING_get_nest_type_in_buffer, trpc_rc, trpc_blocking_NESTING_get_nest_type_trpc_version, 1, 7, server_handle.timeout, 0,trpc_fish_counter,trpc_function_memory_fingerprint,nbticket);
   }
   }
  // unmarshal output based on length 0 parameter 0

   if (trpc_blocking_NESTING_get_nest_type_out_buffer != null)trpc_blocking_NESTING_get_nest_type_output_length = trpc_blocking_NESTING_get_nest_type_out_buffer.length;
   else if (trpc_rc[0] >= 0) {
      // No reply and no error status becomes -1030, which is reported as -10.
      trpc_rc[0] = -1030;
   }

   // The negative status is copied into the output length, which both selects a code here and
   // skips decoding below.
   if (trpc_rc[0] < 0) {
   trpc_blocking_NESTING_get_nest_type_output_length = trpc_rc[0];
      // map the transport error to the call's return code
      if (trpc_blocking_NESTING_get_nest_type_output_length == -2) {
         trpc_blocking_NESTING_get_nest_type_rc = -2;
      }
      else if (trpc_blocking_NESTING_get_nest_type_output_length == -4) {
         trpc_blocking_NESTING_get_nest_type_rc = -99;
      }
      else if (trpc_blocking_NESTING_get_nest_type_output_length == -90) {
         trpc_blocking_NESTING_get_nest_type_rc = -102;
      }
      else if (trpc_blocking_NESTING_get_nest_type_output_length == -1027) {
         trpc_blocking_NESTING_get_nest_type_rc = -103;
      }
      else if (trpc_blocking_NESTING_get_nest_type_output_length == -1030) {
         trpc_blocking_NESTING_get_nest_type_rc = -10;
      }
      else if (trpc_blocking_NESTING_get_nest_type_output_length == -1035) {
         trpc_blocking_NESTING_get_nest_type_rc = -60;
      }
      else if (trpc_blocking_NESTING_get_nest_type_output_length == -89) {
         trpc_blocking_NESTING_get_nest_type_rc = -41;
      }
      else if (trpc_blocking_NESTING_get_nest_type_output_length == -88) {
         trpc_blocking_NESTING_get_nest_type_rc = -12;
      }
      else if (trpc_blocking_NESTING_get_nest_type_output_length == -87) {
         trpc_blocking_NESTING_get_nest_type_rc = -24;
      }
      else {
         trpc_blocking_NESTING_get_nest_type_rc = -100;
      }
   }

   // Decoding starts only when a reply was received. The first 4 bytes are the server's return
   // value.
   if (trpc_blocking_NESTING_get_nest_type_output_length >= 0) {
   // return value
   trpc_blocking_NESTING_get_nest_type_rc = EFRPCUtility.bufferToint32(trpc_blocking_NESTING_get_nest_type_out_buffer,trpc_blocking_NESTING_get_nest_type_output_index,trpc_blocking_NESTING_get_nest_type_trpc_version,server_handle,trpc_blocking_NESTING_get_nest_type_encrypt);
   // After the return value comes the nest_type field: a flag byte, then 2 bytes when the flag is
   // non-zero. When the caller passed no array the 2 bytes are skipped, so the length check still
   // balances. Example: a reply with a value is 4 + 1 + 2 = 7 bytes.
   trpc_blocking_NESTING_get_nest_type_output_index+=4;// unmarshal parameter 1 short *nest_type
   if(nest_type == null) {
      if(trpc_blocking_NESTING_get_nest_type_out_buffer[trpc_blocking_NESTING_get_nest_type_output_index++] != 0) {
         // skip the value the caller did not ask for
         trpc_blocking_NESTING_get_nest_type_output_index+=2;
      }
   }else {
      // A zero flag leaves nest_type[0] as it was.
      if(trpc_blocking_NESTING_get_nest_type_out_buffer[trpc_blocking_NESTING_get_nest_type_output_index++] != 0) {
         nest_type[0] = EFRPCUtility.bufferToint16(trpc_blocking_NESTING_get_nest_type_out_buffer,trpc_blocking_NESTING_get_nest_type_output_index,trpc_blocking_NESTING_get_nest_type_trpc_version,server_handle,trpc_blocking_NESTING_get_nest_type_encrypt);
         trpc_blocking_NESTING_get_nest_type_output_index+=2;
      }
   }
   // A reply of any other length than the bytes consumed turns the result into -3.
   if(trpc_blocking_NESTING_get_nest_type_output_index != trpc_blocking_NESTING_get_nest_type_output_length) {
      System.err.println("NESTING_get_nest_type: ERROR: output_index " + trpc_blocking_NESTING_get_nest_type_output_index + " != output_length " + trpc_blocking_NESTING_get_nest_type_output_length);
      trpc_blocking_NESTING_get_nest_type_rc = -3;
   }
   }
  }
     return( trpc_blocking_NESTING_get_nest_type_rc );
    }
    /**
     * Static worker for get_nest_type. outermost supplies the instance whose blocking method and
     * fingerprint state run() uses.
     */
    public static class trpc_nonblocking_NESTING_get_nest_type extends Thread {
    private final HarmonyNESTING outermost;
    public trpc_nonblocking_NESTING_get_nest_type(HarmonyNESTING outer, HarmonyServerHandle server_handle, byte[] nestJobId, short[] nest_type, HarmonyNBTicket nbticket, int trpc_use_backwards) {
    super("trpc_nonblocking_NESTING_get_nest_type_thread");
    this.outermost = outer;
        nestJobId_is_null = 0;
        this.server_handle = server_handle;
        this.nestJobId = nestJobId;
        nestType_is_null = 0;
        this.nestType = nest_type;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
        return;
    }
    public void free() {
     server_handle = null;
     nestJobId = null;
     nbticket = null;
    }
    public void run() {
        int trpc_nonblocking_NESTING_get_nest_type_rc = 0;
        if (trpc_use_backwards == 0)
        {
            // The caller's nest_type array is passed through, so the decoded value lands in the
            // caller's array.
            trpc_nonblocking_NESTING_get_nest_type_rc = outermost.trpc_blocking_NESTING_get_nest_type(server_handle, nestJobId, nestType, nbticket);
        }
        else
        {
            BridgeNESTING  bridge = new BridgeNESTING();
            trpc_nonblocking_NESTING_get_nest_type_rc = bridge.get_nest_type(server_handle, nestJobId, nestType, nbticket);
        }
        if (nbticket != null) nbticket.finished(trpc_nonblocking_NESTING_get_nest_type_rc);
        free();
    }
     HarmonyServerHandle server_handle   ;
     byte[] nestJobId   ;int nestJobId_is_null = 0;
     short[] nestType   ;int nestType_is_null = 0;
     HarmonyNBTicket nbticket   ;
     int trpc_use_backwards;
    }
    /**
     * Entry point with the same dispatch as set_nest_type. In the blocking path the caller reads
     * the result from nest_type[0] after return.
     */
    public  int get_nest_type(HarmonyServerHandle server_handle,        byte[] nestJobId,        short[] nest_type,        HarmonyNBTicket nbticket)
    {
        int trpc_ptrs_present = 0;
        int  trpc_backwards = server_handle != null && server_handle.backwards ? 1 : 0;
        if (trpc_ptrs_present == 0) {
            if (nbticket == null)
            {
                if (trpc_backwards != 0) {
                    BridgeNESTING  bridge = new BridgeNESTING();
                    return bridge.get_nest_type(server_handle, nestJobId, nest_type, nbticket);
                }
                // The private ticket is waited on and cancelled before its progress is read; the
                // third array holds the return value.
                HarmonyNBTicket lnbticket = new HarmonyNBTicket();
                trpc_nonblocking_NESTING_get_nest_type t = new trpc_nonblocking_NESTING_get_nest_type(this, server_handle, nestJobId, nest_type, lnbticket , trpc_backwards );
                t.start();
                lnbticket.block();
                lnbticket.cancel();
                double[] percent_done = new double[1];
                int[] status = new int[1];
                int[] rc = new int[1];
                lnbticket.check_progress(percent_done, status, rc);
                lnbticket = null;
                return (rc[0]);
            }
         // With a caller's ticket the handle must be non-null, because the worker is queued on it
         // with addFunction.
         nbticket.server_handle = server_handle;
         trpc_nonblocking_NESTING_get_nest_type t = new trpc_nonblocking_NESTING_get_nest_type(this,  server_handle,  nestJobId,  nest_type,  nbticket , trpc_backwards );
         server_handle.addFunction(t);
         t = null;
         return( 0 );
        }
        return( 0 );
    }
   /**
    * Fingerprint state for set_nest_arrangement, with the usual -1, 0, 1 and -2 meanings.
    */
   private int trpc_blocking_NESTING_set_nest_arrangement_fingerprint = -1;
    /**
     * Blocking setter for a nest's job arrangement. It sends numJobs as 16 bits, the job array
     * flag with numJobs encoded HARMONY_NESTED_JOB_INFO entries, and then the id field. The reply
     * is only the return value.
     */
    public int trpc_blocking_NESTING_set_nest_arrangement( HarmonyServerHandle server_handle, byte[] nestJobId, HARMONY_NESTED_JOB_INFO[] harmonyNestJobPtr, short numJobs, HarmonyNBTicket nbticket)
    {
     int trpc_blocking_NESTING_set_nest_arrangement_rc = 0;
     int trpc_blocking_NESTING_set_nest_arrangement_output_length = 0,trpc_blocking_NESTING_set_nest_arrangement_input_length = 0;
     int trpc_blocking_NESTING_set_nest_arrangement_output_index = 0,trpc_blocking_NESTING_set_nest_arrangement_input_index = 0;
     byte[] trpc_blocking_NESTING_set_nest_arrangement_in_buffer = null, trpc_blocking_NESTING_set_nest_arrangement_out_buffer = null;
     int trpc_ptrs_present = 0;
     int trpc_zstrlen=16;
  String trpc_function_client_fingerprint = "873e1ffad440465f3657959a6229286e";
  String trpc_function_memory_fingerprint = "0a08719cf9b9234451d64425a511bf51";
  if (trpc_blocking_NESTING_set_nest_arrangement_fingerprint == -1 && server_handle != null) {
     trpc_blocking_NESTING_set_nest_arrangement_fingerprint = server_handle.trpc_client_fingerprint_lookup(trpc_function_client_fingerprint,trpc_function_memory_fingerprint);
  }
  if (trpc_blocking_NESTING_set_nest_arrangement_fingerprint == 0) {
     return -99;
  }
  else if (trpc_blocking_NESTING_set_nest_arrangement_fingerprint == -2) {
     trpc_blocking_NESTING_set_nest_arrangement_fingerprint = -1;
  }

  if(server_handle == null) {
     return -12;
  }

  // marshal, call and unmarshal while holding the handle's fish state lock
  synchronized (server_handle.fish_state_mutex) {

    long trpc_fish_counter = EFRPCUtility.getFishCounter(server_handle);

   int trpc_blocking_NESTING_set_nest_arrangement_trpc_version = server_handle.trpc_version;
   int trpc_blocking_NESTING_set_nest_arrangement_encrypt = server_handle.encrypt;
   boolean trpc_blocking_NESTING_set_nest_arrangement_zero_terminator = server_handle.zero_terminator;
   trpc_blocking_NESTING_set_nest_arrangement_input_length += 0;
   int trpc_tally_function_length = 0;
   trpc_blocking_NESTING_set_nest_arrangement_input_length += 1;
   if (nestJobId != null) trpc_blocking_NESTING_set_nest_arrangement_input_length += 0 + (EFRPCUtility.bytestrlen(nestJobId)+1);
   trpc_blocking_NESTING_set_nest_arrangement_input_length += 1;
   // Each of the first numJobs entries adds the size its own tally method reports for this
   // protocol version, so the array must hold at least numJobs non-null entries. A numJobs of 0 or
   // less adds nothing.
   if (harmonyNestJobPtr != null) {
      for(int i=0;i<numJobs;i++) {
      trpc_blocking_NESTING_set_nest_arrangement_input_length += trpc_tally_function_length + harmonyNestJobPtr[i].trpc_CLIENT_tally_struct_HARMONY_NESTED_JOB_INFO_size(harmonyNestJobPtr[i],trpc_blocking_NESTING_set_nest_arrangement_trpc_version);
      }
   }
   trpc_blocking_NESTING_set_nest_arrangement_input_length += trpc_tally_function_length;
   trpc_blocking_NESTING_set_nest_arrangement_input_length += 2;
   trpc_blocking_NESTING_set_nest_arrangement_input_length += trpc_tally_function_length;
        // Example: two entries whose tallies are 10 and 12, with an id of bytestrlen 3, give 1 + 4
        // + 1 + 22 + 2 = 30 bytes.
        if (trpc_blocking_NESTING_set_nest_arrangement_input_length > 0) trpc_blocking_NESTING_set_nest_arrangement_in_buffer = new byte[trpc_blocking_NESTING_set_nest_arrangement_input_length];
        // marshal HARMONY_NESTED_JOB_INFO harmonyNestJobPtr with length numJobs based parameter 2
        EFRPCUtility.int16ToBuffer(trpc_blocking_NESTING_set_nest_arrangement_in_buffer,trpc_blocking_NESTING_set_nest_arrangement_input_index,numJobs,trpc_blocking_NESTING_set_nest_arrangement_trpc_version,server_handle,trpc_blocking_NESTING_set_nest_arrangement_encrypt);
        trpc_blocking_NESTING_set_nest_arrangement_input_index+=2;
        if(harmonyNestJobPtr == null) {
            trpc_blocking_NESTING_set_nest_arrangement_in_buffer[trpc_blocking_NESTING_set_nest_arrangement_input_index++] = (byte) 0;
        }else {
                trpc_blocking_NESTING_set_nest_arrangement_in_buffer[trpc_blocking_NESTING_set_nest_arrangement_input_index++] = (byte) trpc_zstrlen;
                // Each encode call writes its entry at the current index and returns the index
                // just past it, so the entries are laid out back to back.
                for(int i=0;i<numJobs;i++) trpc_blocking_NESTING_set_nest_arrangement_input_index=harmonyNestJobPtr[i].trpc_CLIENT_encode_struct_HARMONY_NESTED_JOB_INFO_as_input(harmonyNestJobPtr[i],trpc_blocking_NESTING_set_nest_arrangement_trpc_version,trpc_blocking_NESTING_set_nest_arrangement_in_buffer,trpc_blocking_NESTING_set_nest_arrangement_input_index,server_handle,trpc_blocking_NESTING_set_nest_arrangement_encrypt);
        }
        // marshal string nestJobId with length 0 based parameter 0
        if(nestJobId == null) {
            trpc_blocking_NESTING_set_nest_arrangement_in_buffer[trpc_blocking_NESTING_set_nest_arrangement_input_index++] = (byte) 0;
        }else {
                // The id field comes after the entries, with the same encryption rule as the other
                // calls.
                trpc_blocking_NESTING_set_nest_arrangement_in_buffer[trpc_blocking_NESTING_set_nest_arrangement_input_index++] = (byte) trpc_zstrlen;
                int trpc_zlength = EFRPCUtility.bytestrlen(nestJobId);
                System.arraycopy(nestJobId,0,trpc_blocking_NESTING_set_nest_arrangement_in_buffer,trpc_blocking_NESTING_set_nest_arrangement_input_index,trpc_zlength);
                if (trpc_blocking_NESTING_set_nest_arrangement_trpc_version >= 10 && trpc_blocking_NESTING_set_nest_arrangement_encrypt == 1) {
                   trpc_blocking_NESTING_set_nest_arrangement_in_buffer[trpc_blocking_NESTING_set_nest_arrangement_input_index + trpc_zlength] = 0;
                   // encrypt the string together with its terminator
                   for (int i=trpc_blocking_NESTING_set_nest_arrangement_input_index; i<trpc_blocking_NESTING_set_nest_arrangement_input_index+trpc_zlength+1;i++) {
                      trpc_blocking_NESTING_set_nest_arrangement_in_buffer[i] = EFRPCUtility.encryptByte(trpc_blocking_NESTING_set_nest_arrangement_in_buffer[i],server_handle);
                   }
                   trpc_blocking_NESTING_set_nest_arrangement_input_index+=trpc_zlength+1;
                } else {
                   trpc_blocking_NESTING_set_nest_arrangement_input_index += trpc_zlength;
                   trpc_blocking_NESTING_set_nest_arrangement_in_buffer[trpc_blocking_NESTING_set_nest_arrangement_input_index++] = 0;
                }

        }
        // A size mismatch, for example when an encoder writes more than its tally reported, is
        // only logged.
        if(trpc_blocking_NESTING_set_nest_arrangement_input_index != trpc_blocking_NESTING_set_nest_arrangement_input_length) {
           System.err.println( "NESTING_set_nest_arrangement: ERROR: input_index " + trpc_blocking_NESTING_set_nest_arrangement_input_index + " != input_length " + trpc_blocking_NESTING_set_nest_arrangement_input_length);
        }

   int trpc_rc[] = new int[1];
   trpc_rc[0] = 0;
   
    if (  trpc_ptrs_present == 1 ) {
      trpc_rc[0] = -89;
      trpc_blocking_NESTING_set_nest_arrangement_out_buffer = null;
    }
    // A missing socket keeps the request from being sent and maps to -12.
    if (server_handle.m_socket == null) {
      trpc_rc[0] = -88;
      trpc_blocking_NESTING_set_nest_arrangement_out_buffer = null;
    }
   if(0 == trpc_rc[0]) {
   if(trpc_blocking_NESTING_set_nest_arrangement_fingerprint == 1)
   {
      trpc_blocking_NESTING_set_nest_arrangement_out_buffer = server_handle.m_socket.trpc_call("NESTING_set_nest_arrangement", trpc_blocking_NESTING_set_nest_arrangement_in_buffer, trpc_rc, trpc_blocking_NESTING_set_nest_arrangement_trpc_version, 1, 7, server_handle.timeout, 0,trpc_fish_counter,"match",nbticket);
   }
   else
   {
      trpc_blocking_NESTING_set_nest_arrangement_out_buffer = server_handle.m_socket.trpc_call("NESTING_set_nest_arrangement", trpc_blocking_NESTING_set_nest_arrangement_in_buffer, trpc_rc, trpc_blocking_NESTING_set_nest_arrangement_trpc_version, 1, 7, server_handle.timeout, 0,trpc_fish_counter,trpc_function_memory_fingerprint,nbticket);
   }
   }
  // unmarshal output based on length 0 parameter 0

   if (trpc_blocking_NESTING_set_nest_arrangement_out_buffer != null)trpc_blocking_NESTING_set_nest_arrangement_output_length = trpc_blocking_NESTING_set_nest_arrangement_out_buffer.length;
   else if (trpc_rc[0] >= 0) {
      trpc_rc[0] = -1030;
   }

   if (trpc_rc[0] < 0) {
   trpc_blocking_NESTING_set_nest_arrangement_output_length = trpc_rc[0];
      // map the transport error to the call's return code
      if (trpc_blocking_NESTING_set_nest_arrangement_output_length == -2) {
         trpc_blocking_NESTING_set_nest_arrangement_rc = -2;
      }
      else if (trpc_blocking_NESTING_set_nest_arrangement_output_length == -4) {
         trpc_blocking_NESTING_set_nest_arrangement_rc = -99;
      }
      else if (trpc_blocking_NESTING_set_nest_arrangement_output_length == -90) {
         trpc_blocking_NESTING_set_nest_arrangement_rc = -102;
      }
      else if (trpc_blocking_NESTING_set_nest_arrangement_output_length == -1027) {
         trpc_blocking_NESTING_set_nest_arrangement_rc = -103;
      }
      else if (trpc_blocking_NESTING_set_nest_arrangement_output_length == -1030) {
         trpc_blocking_NESTING_set_nest_arrangement_rc = -10;
      }
      else if (trpc_blocking_NESTING_set_nest_arrangement_output_length == -1035) {
         trpc_blocking_NESTING_set_nest_arrangement_rc = -60;
      }
      else if (trpc_blocking_NESTING_set_nest_arrangement_output_length == -89) {
         trpc_blocking_NESTING_set_nest_arrangement_rc = -41;
      }
      else if (trpc_blocking_NESTING_set_nest_arrangement_output_length == -88) {
         trpc_blocking_NESTING_set_nest_arrangement_rc = -12;
      }
      else if (trpc_blocking_NESTING_set_nest_arrangement_output_length == -87) {
         trpc_blocking_NESTING_set_nest_arrangement_rc = -24;
      }
      else {
         trpc_blocking_NESTING_set_nest_arrangement_rc = -100;
      }
   }

   // The only reply field is the 4-byte return value; any other length gives -3.
   if (trpc_blocking_NESTING_set_nest_arrangement_output_length >= 0) {
   // return value
   trpc_blocking_NESTING_set_nest_arrangement_rc = EFRPCUtility.bufferToint32(trpc_blocking_NESTING_set_nest_arrangement_out_buffer,trpc_blocking_NESTING_set_nest_arrangement_output_index,trpc_blocking_NESTING_set_nest_arrangement_trpc_version,server_handle,trpc_blocking_NESTING_set_nest_arrangement_encrypt);
   trpc_blocking_NESTING_set_nest_arrangement_output_index+=4;
   if(trpc_blocking_NESTING_set_nest_arrangement_output_index != trpc_blocking_NESTING_set_nest_arrangement_output_length) {
      System.err.println("NESTING_set_nest_arrangement: ERROR: output_index " + trpc_blocking_NESTING_set_nest_arrangement_output_index + " != output_length " + trpc_blocking_NESTING_set_nest_arrangement_output_length);
      trpc_blocking_NESTING_set_nest_arrangement_rc = -3;
   }
   }
  }
     return( trpc_blocking_NESTING_set_nest_arrangement_rc );
    }
    /**
     * Static worker for set_nest_arrangement. outermost is the instance whose blocking method and
     * fingerprint state run() uses.
     */
    public static class trpc_nonblocking_NESTING_set_nest_arrangement extends Thread {
    private final HarmonyNESTING outermost;
    public trpc_nonblocking_NESTING_set_nest_arrangement(HarmonyNESTING outer, HarmonyServerHandle server_handle, byte[] nestJobId, HARMONY_NESTED_JOB_INFO[] harmonyNestJobPtr, short numJobs, HarmonyNBTicket nbticket, int trpc_use_backwards) {
    super("trpc_nonblocking_NESTING_set_nest_arrangement_thread");
    this.outermost = outer;
        nestJobId_is_null = 0;
        this.server_handle = server_handle;
        this.nestJobId = nestJobId;
        harmonyNestJobPtr_is_null = 0;
        this.harmonyNestJobPtr = harmonyNestJobPtr;
        this.numJobs = numJobs;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
        return;
    }
    public void free() {
     server_handle = null;
     nestJobId = null;
     harmonyNestJobPtr = null;
     nbticket = null;
    }
    public void run() {
        int trpc_nonblocking_NESTING_set_nest_arrangement_rc = 0;
        if (trpc_use_backwards == 0)
        {
            // numJobs is copied by value at construction, so later changes by the caller do not
            // affect a queued call. The array itself is shared with the caller.
            trpc_nonblocking_NESTING_set_nest_arrangement_rc = outermost.trpc_blocking_NESTING_set_nest_arrangement(server_handle, nestJobId, harmonyNestJobPtr, numJobs, nbticket);
        }
        else
        {
            BridgeNESTING  bridge = new BridgeNESTING();
            trpc_nonblocking_NESTING_set_nest_arrangement_rc = bridge.set_nest_arrangement(server_handle, nestJobId, harmonyNestJobPtr, numJobs, nbticket);
        }
        if (nbticket != null) nbticket.finished(trpc_nonblocking_NESTING_set_nest_arrangement_rc);
        free();
    }
     HarmonyServerHandle server_handle   ;
     byte[] nestJobId   ;int nestJobId_is_null = 0;
     HARMONY_NESTED_JOB_INFO[] harmonyNestJobPtr   ;int harmonyNestJobPtr_is_null = 0;
     short numJobs   ;
     HarmonyNBTicket nbticket   ;
     int trpc_use_backwards;
    }
    /**
     * Entry point with the standard dispatch: a direct bridge call, a wait on a private ticket, or
     * queueing on the handle with an immediate 0.
     */
    public  int set_nest_arrangement(HarmonyServerHandle server_handle,        byte[] nestJobId,        HARMONY_NESTED_JOB_INFO[] harmonyNestJobPtr,        short numJobs,        HarmonyNBTicket nbticket)
    {
        int trpc_ptrs_present = 0;
        int  trpc_backwards = server_handle != null && server_handle.backwards ? 1 : 0;
        if (trpc_ptrs_present == 0) {
            if (nbticket == null)
            {
                if (trpc_backwards != 0) {
                    BridgeNESTING  bridge = new BridgeNESTING();
                    return bridge.set_nest_arrangement(server_handle, nestJobId, harmonyNestJobPtr, numJobs, nbticket);
                }
                HarmonyNBTicket lnbticket = new HarmonyNBTicket();
                // The worker gets trpc_backwards equal to 0 here, so it always calls the blocking
                // method.
                trpc_nonblocking_NESTING_set_nest_arrangement t = new trpc_nonblocking_NESTING_set_nest_arrangement(this, server_handle, nestJobId, harmonyNestJobPtr, numJobs, lnbticket , trpc_backwards );
                t.start();
                lnbticket.block();
                lnbticket.cancel();
                double[] percent_done = new double[1];
                int[] status = new int[1];
                int[] rc = new int[1];
                lnbticket.check_progress(percent_done, status, rc);
                lnbticket = null;
                return (rc[0]);
            }
         // The caller's ticket is bound to server_handle, which must be non-null because
         // addFunction is invoked on it.
         nbticket.server_handle = server_handle;
         trpc_nonblocking_NESTING_set_nest_arrangement t = new trpc_nonblocking_NESTING_set_nest_arrangement(this,  server_handle,  nestJobId,  harmonyNestJobPtr,  numJobs,  nbticket , trpc_backwards );
         server_handle.addFunction(t);
         t = null;
         return( 0 );
        }
        return( 0 );
    }
	/**
	 * Blocking getter for a nest's arrangement. The server returns a job count into numJobs[0] and
	 * a newly allocated array of that many HARMONY_NESTED_JOB_INFO entries into
	 * harmonyNestJobPtr[0]. Transport errors and short replies return directly from inside the
	 * synchronized block, and Java still releases the lock.
	 */
	public int trpc_blocking_NESTING_get_nest_arrangement(
			HarmonyServerHandle server_handle, byte[] nestJobId,
			HARMONY_NESTED_JOB_INFO[][] harmonyNestJobPtr, short[] numJobs,
			HarmonyNBTicket nbticket) {
		int j;

		byte[] input_array = null;
		int input_length;
		int input_index;

		byte[] output_array = null;
		int output_length = 0;
		int output_index;

		int nonblocking_call = 0, trpc_retval = 0;

		// flag byte written for each non-null pointer argument
		int trpc_use_is_null_bitvector = 16;

		HarmonyServerHandle shandle;

		String mysignature = "938858f7bbcbadf844426fc8755fed37";
		String myfingerprint = "a8ce64af79442ce32370402a361eaa72";

		// are these uninitialized or purgeable?
		if (server_handle != null
				&& trpc_blocking_NESTING_get_nest_arrangement_fingerprint == -1)
			trpc_blocking_NESTING_get_nest_arrangement_fingerprint = server_handle
					.trpc_client_fingerprint_lookup(mysignature, myfingerprint);
		// A state of 0 returns -99 at once; a state of -2 is reset so the next call looks up
		// again.
		if (trpc_blocking_NESTING_get_nest_arrangement_fingerprint == 0)
			return -99;
		if (trpc_blocking_NESTING_get_nest_arrangement_fingerprint == -2)
			trpc_blocking_NESTING_get_nest_arrangement_fingerprint = -1;

		// The null-handle test follows the fingerprint step, whose lookup is skipped for a null
		// handle.
		if (server_handle == null)
			return -12;

		shandle = server_handle;

		// The counter read, building, call and decoding all happen under the handle's
		// fish_state_mutex.
		synchronized (shandle.fish_state_mutex) {
			long current_counter;
			current_counter = EFRPCUtility.getFishCounter(server_handle);

			// external flags
			int trpc_version = server_handle.trpc_version;
			int encrypt = server_handle.encrypt;
			boolean zero_terminator = server_handle.zero_terminator;

			// get client buffer length
			input_length = 0;
			boolean nestJobId_is_null = false; // to support null or blank strings

			// The size is a flag for numJobs, a flag for harmonyNestJobPtr, and the id flag with
			// the string and its terminator. Example: an id with bytestrlen 6 gives 1 + 7 + 1 + 1
			// = 10 bytes, written as the two output flags followed by the id field.
			input_length += 0;
			input_length++; // null pointer flag
			if (nestJobId != null) {
				input_length += EFRPCUtility.bytestrlen(nestJobId) + 1;
				nestJobId_is_null = false;
			}
			input_length++; // null pointer flag
			input_length++; // null pointer flag
			input_length += 0;

			// allocate send buffer
			if (input_length > 0)
				input_array = new byte[input_length];

			// fill send buffer
			{
				input_index = 0;

				// Both output arrays send only presence flags, which tell the server which results
				// the caller wants.
				if (numJobs == null)
					input_array[input_index++] = 0;
				else
					input_array[input_index++] = (byte) trpc_use_is_null_bitvector;

				if (harmonyNestJobPtr == null)
					input_array[input_index++] = 0;
				else
					input_array[input_index++] = (byte) trpc_use_is_null_bitvector;

				// The id field is written last, after the two output flags.
				if (nestJobId == null)
					input_array[input_index++] = 0;
				else {
					input_array[input_index++] = (byte) trpc_use_is_null_bitvector;
					int number_of_bytes_to_maybe_encrypt = 0;
					number_of_bytes_to_maybe_encrypt = EFRPCUtility
							.bytestrlen(nestJobId);
					System.arraycopy(nestJobId, 0, input_array, input_index,
							number_of_bytes_to_maybe_encrypt);
					// At version 10 or later with encrypt equal to 1 the id and its terminator
					// pass through encryptByte. Otherwise the id stays plain with a zero appended.
					if ((trpc_version >= 10) && (encrypt == 1)) {
						input_array[input_index
								+ number_of_bytes_to_maybe_encrypt] = 0;
						for (j = input_index; j < input_index
								+ number_of_bytes_to_maybe_encrypt + 1; j++) {
							input_array[j] = EFRPCUtility.encryptByte(
									input_array[j], server_handle);
						}
						input_index += number_of_bytes_to_maybe_encrypt + 1;
					} else {
						input_index += number_of_bytes_to_maybe_encrypt;
						input_array[input_index++] = 0;
					}
				}

				// A mismatch is only reported on stderr.
				if (input_index != input_length) {
					System.err
							.println("NESTING_get_nest_arrangement: ERROR: input_index "
									+ input_index
									+ " != input_length "
									+ input_length);
				}
			}

			// make remote procedure call
			int[] trpc_errno = new int[1];
			trpc_errno[0] = 0;

			if (nonblocking_call != 0) {
				trpc_errno[0] = -89;
				output_array = null;
			}

			// Without a socket the status -88 stops the call and is later returned as -12.
			if (server_handle.m_socket == null) {
				trpc_errno[0] = -88;
				output_array = null;
			}

			if (trpc_errno[0] == 0) {

				// A state of 1 sends "match"; any other state sends myfingerprint.
				if (this.trpc_blocking_NESTING_get_nest_arrangement_fingerprint == 1)
					output_array = server_handle.m_socket.trpc_call(
							"NESTING_get_nest_arrangement", input_array,
							trpc_errno, trpc_version, 1, 7,
							server_handle.timeout, 0, current_counter, "match",
							nbticket);
				else
					output_array = server_handle.m_socket.trpc_call(
							"NESTING_get_nest_arrangement", input_array,
							trpc_errno, trpc_version, 1, 7,
							server_handle.timeout, 0, current_counter,
							myfingerprint, nbticket);
			}

			// process return value
			if (output_array != null)
				output_length = output_array.length;
			else if (trpc_errno[0] >= 0) {
				// only update the error type if not already set; server_handle
				// will return
				// a more specific error than this
				trpc_errno[0] = -1030;
			}

			// map a transport error to a return code and return immediately
			if (trpc_errno[0] < 0) {
				// The same status table as the other calls, except that each match returns
				// immediately. The status -89 would come from nonblocking_call and -88 from a
				// missing socket.
				if (trpc_errno[0] == -4L) {
					return -99;
				} else if (trpc_errno[0] == -1027L) {
					return -103;
				} else if (trpc_errno[0] == -1035L) {
					return -60;
				} else if (trpc_errno[0] == -90L) {
					return -102;
				} else if (trpc_errno[0] == -88L) { // trpc supplied a null
													// socket
					return -12;
				} else if (trpc_errno[0] == -89L) { // trpc tried to make a
													// nonblocking call
					return -41;
				} else if (trpc_errno[0] == -87L) {
					return -24;
				} else if (trpc_errno[0] == -2L) {
					return -2;
				} else if (trpc_errno[0] == -1030L) { // no reply from the
														// server
					return -10;
				} else {
					// Return a generic TRPC error
					return -100;
				}
			}

			// assign return value
			output_index = 0;
			if (output_length >= 0) {

				// Every read is preceded by a bounds check that returns -3 instead of reading past
				// the reply: 4 bytes for the return value, 1 byte for each flag and 2 bytes for
				// the count.
				if (output_length < output_index + 4)
					return -3;
				trpc_retval = EFRPCUtility.bufferToint32(output_array,
						output_index, trpc_version, server_handle, encrypt);
				output_index += 4;
				;

				// decode output buffer
				{

					// The count is decoded before the array because the array can only be sized
					// from it.
					if (numJobs != null) {

						if (output_index >= output_length)
							return -3;
						if (output_array[output_index++] == 0) {
							// When the server marks the count as absent, the local numJobs
							// reference is cleared. A present array that follows then fails with
							// -3 because its length is unknown.
							numJobs = null;
						} else {
							if (output_length < output_index + 2)
								return -3;
							numJobs[0] = EFRPCUtility.bufferToint16(
									output_array, output_index, trpc_version,
									server_handle, encrypt);
							output_index += 2;
						}
					} else { // skip null pointer testing
						if (output_index >= output_length)
							return -3;
						// The caller did not ask for the count, so its 2 bytes are skipped when
						// the flag says they are present.
						if (output_array[output_index++] != 0)
							output_index += 2;
					}

					// A zero array flag stores null in harmonyNestJobPtr[0].
					if (harmonyNestJobPtr != null) {

						if (output_index >= output_length)
							return -3;
						if (output_array[output_index++] == 0) {
							harmonyNestJobPtr[0] = null;
						} else {

							// Example: a count of 3 allocates three new entries and decodes each
							// in turn. A count of 0 or less stores null, and both loops then do
							// nothing.
							if (numJobs == null)
								return -3;

							// allocate space for struct
							if (numJobs[0] <= 0)
								harmonyNestJobPtr[0] = null;
							else
								harmonyNestJobPtr[0] = new HARMONY_NESTED_JOB_INFO[numJobs[0]];

							// call struct ctor
							for (int trpc_i = 0; trpc_i < numJobs[0]; trpc_i++) {
								// The entries are constructed first so that each decode call has
								// an object to fill.
								harmonyNestJobPtr[0][trpc_i] = new HARMONY_NESTED_JOB_INFO();
							}

							// decode each element recursively
							for (int trpc_i = 0; trpc_i < numJobs[0]; trpc_i++) {
								if (output_index >= output_length)
									return -3;
								// Each decode call starts at the current index and returns the
								// index after the entry; the arguments 0 and 6 are passed as
								// given. An index already at the end of the reply returns -3
								// first.
								output_index = harmonyNestJobPtr[0][trpc_i]
										.trpc_CLIENT_decode_struct_HARMONY_NESTED_JOB_INFO_from_output(
												harmonyNestJobPtr[0][trpc_i],
												zero_terminator, trpc_version,
												output_array, output_index, 0,
												6, server_handle, encrypt);
							}

						}
					} else { // skip null pointer testing
						if (output_index >= output_length)
							return -3;
						if (output_array[output_index++] != 0) {
							if (numJobs == null)
								return -3;
							for (int trpc_i = 0; trpc_i < numJobs[0]; trpc_i++) {
								output_index = harmonyNestJobPtr[0][trpc_i]
										.trpc_CLIENT_decode_struct_HARMONY_NESTED_JOB_INFO_from_output(
												harmonyNestJobPtr[0][trpc_i],
												zero_terminator, trpc_version,
												output_array, output_index, 1,
												6, server_handle, encrypt);
							}
						}
					}

					// Leftover bytes after the last entry turn the server's value into -3.
					if (output_index != output_length) {
						System.err
								.println("NESTING_get_nest_arrangement: ERROR: output_index "
										+ output_index
										+ " != output_length "
										+ output_length);
						trpc_retval = -3;
					}
				}

			}

			return trpc_retval;
		}
	}

	/**
	 * Fingerprint state for get_nest_arrangement. It is declared after the method that reads it,
	 * which makes no difference in Java.
	 */
	private int trpc_blocking_NESTING_get_nest_arrangement_fingerprint = -1;
 /* uninitialized */

	public class trpc_nonblocking_NESTING_get_nest_arrangement extends Thread {
		/**
		 * Arguments for one get_nest_arrangement call. The _is_null ints are set to 0 in the
		 * constructor.
		 */
		HarmonyServerHandle server_handle;
		byte[] nestJobId;
		int nestJobId_is_null;
		HARMONY_NESTED_JOB_INFO[][] harmonyNestJobPtr;
		int harmonyNestJobPtr_is_null;
		short[] numJobs;
		int numJobs_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		public trpc_nonblocking_NESTING_get_nest_arrangement(
				HarmonyServerHandle server_handle, byte[] nestJobId,
				HARMONY_NESTED_JOB_INFO[][] harmonyNestJobPtr,
				short[] numJobs, HarmonyNBTicket nbticket,
				int trpc_use_backwards) {
			super("trpc_nonblocking_NESTING_get_nest_arrangement_thread");
			this.nestJobId_is_null = 0;
			this.harmonyNestJobPtr_is_null = 0;
			this.numJobs_is_null = 0;

			this.server_handle = server_handle;
			this.nestJobId = nestJobId;
			this.harmonyNestJobPtr = harmonyNestJobPtr;
			this.numJobs = numJobs;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			server_handle = null;
			nestJobId = null;
			harmonyNestJobPtr = null;
			nbticket = null;
		}

		public void run() {
			int function_retval;

			// HarmonyNESTING.this names the enclosing instance, whose blocking method and
			// fingerprint state are used.
			if (this.trpc_use_backwards == 0)
				function_retval = HarmonyNESTING.this
						.trpc_blocking_NESTING_get_nest_arrangement(
								server_handle, nestJobId, harmonyNestJobPtr,
								numJobs, nbticket);
			else
				// Backwards call
				function_retval = new BridgeNESTING()
						.get_nest_arrangement(server_handle, nestJobId,
								harmonyNestJobPtr, numJobs, nbticket);

			// The result goes to the ticket only if one exists; both paths of the entry point
			// supply one.
			if (nbticket != null) {
				nbticket.finished(function_retval);
			}

			free();
		}
	}

	/**
	 * Entry point. The results reach the caller through harmonyNestJobPtr[0] and numJobs[0], the
	 * caller's own arrays, whether the call waits or is queued. trpc_call_disabled stays 0, so the
	 * dispatch always runs.
	 */
	public int get_nest_arrangement(HarmonyServerHandle server_handle,
			byte[] nestJobId, HARMONY_NESTED_JOB_INFO[][] harmonyNestJobPtr,
			short[] numJobs, HarmonyNBTicket nbticket) {
		int function_retval = 0;
		int trpc_use_backwards;
		int trpc_call_disabled = 0;

		// is this server_handle actually a proxy for a bridge?
		trpc_use_backwards = 0;
		// A null handle leaves the flag at 0; the blocking path then returns the -12 produced by
		// the blocking method.
		if (server_handle != null)
			if (server_handle.backwards == true)
				trpc_use_backwards = 1;

		if (trpc_call_disabled == 0) {
			if (nbticket == null) {
				if (trpc_use_backwards != 0) {
					function_retval = new BridgeNESTING()
							.get_nest_arrangement(server_handle, nestJobId,
									harmonyNestJobPtr, numJobs, nbticket);
				} else {
					// run the call on a worker thread and wait for its result
					nbticket = new HarmonyNBTicket();
					// The nbticket parameter is reused for the private ticket. The value delivered
					// to it with finished comes back as the third check_progress array.
					trpc_nonblocking_NESTING_get_nest_arrangement thread;
					thread = new trpc_nonblocking_NESTING_get_nest_arrangement(
							server_handle, nestJobId, harmonyNestJobPtr,
							numJobs, nbticket, trpc_use_backwards);
					thread.start(); // start the thread
					nbticket.block(); // wait for the result
					nbticket.cancel(); // rundown and discard the thread
					thread = null;
					double[] array_1 = new double[1];
					int[] array_2 = new int[1];
					int[] array_3 = new int[1];
					nbticket.check_progress(array_1, array_2, array_3);
					thread = null;
					function_retval = array_3[0];
				}
			} else {
				// default return value
				function_retval = 0;
				// The caller's ticket learns its handle before the worker is queued. addFunction
				// is invoked on server_handle, so that handle must be non-null.
				nbticket.server_handle = server_handle;
				server_handle.addFunction(new trpc_nonblocking_NESTING_get_nest_arrangement(
						server_handle, nestJobId, harmonyNestJobPtr, numJobs,
						nbticket, trpc_use_backwards));
				// we return completion status (returned in a homegrown
				// ticket-based method)
			}
		}

		// return result to the caller
		return function_retval;
	}

	/**
	 * Blocking call that adds one job entry to a nest. The request is the encoded
	 * HARMONY_NESTED_JOB_INFO, which has no presence flag of its own, followed by the id field.
	 * The reply is only the return value.
	 */
	public int trpc_blocking_NESTING_add_job_to_nest(
			HarmonyServerHandle server_handle, byte[] nestJobId,
			HARMONY_NESTED_JOB_INFO harmonyNestJobPtr, HarmonyNBTicket nbticket) {
		int j;

		byte[] input_array = null;
		int input_length;
		int input_index;

		byte[] output_array = null;
		int output_length = 0;
		int output_index;

		int nonblocking_call = 0, trpc_retval = 0;

		// flag byte written for each non-null pointer argument
		int trpc_use_is_null_bitvector = 16;

		HarmonyServerHandle shandle;

		// Fixed lookup strings for this call. The second is also sent with the request when the
		// state is not 1.
		String mysignature = "a6e97097ef9dc372ea7fee46340aee2e";
		String myfingerprint = "6c44fa62eda91e9ecb095ba6bbcd367e";

		// are these uninitialized or purgeable?
		if (server_handle != null
				&& trpc_blocking_NESTING_add_job_to_nest_fingerprint == -1)
			trpc_blocking_NESTING_add_job_to_nest_fingerprint = server_handle
					.trpc_client_fingerprint_lookup(mysignature, myfingerprint);
		if (trpc_blocking_NESTING_add_job_to_nest_fingerprint == 0)
			return -99;
		if (trpc_blocking_NESTING_add_job_to_nest_fingerprint == -2)
			trpc_blocking_NESTING_add_job_to_nest_fingerprint = -1;

		if (server_handle == null)
			return -12;

		shandle = server_handle;

		synchronized (shandle.fish_state_mutex) {
			long current_counter;
			current_counter = EFRPCUtility.getFishCounter(server_handle);

			// external flags
			int trpc_version = server_handle.trpc_version;
			int encrypt = server_handle.encrypt;
			boolean zero_terminator = server_handle.zero_terminator;

			// get client buffer length
			input_length = 0;
			boolean nestJobId_is_null = false; // to support null or blank strings

			input_length++; // null pointer flag
			if (nestJobId != null) {
				input_length += EFRPCUtility.bytestrlen(nestJobId) + 1;
				nestJobId_is_null = false;
			}
			// The entry's size is taken without a null test, so a job entry must be supplied.
			// Example: an entry tallying 20 bytes and an id with bytestrlen 4 give 1 + 5 + 20 = 26
			// bytes.
			input_length += harmonyNestJobPtr
					.trpc_CLIENT_tally_struct_HARMONY_NESTED_JOB_INFO_size(
							harmonyNestJobPtr, trpc_version);
			input_length += 0;

			// allocate send buffer
			if (input_length > 0)
				input_array = new byte[input_length];

			// fill send buffer
			input_index = 0;

			// encode the struct first
			input_index = harmonyNestJobPtr
					.trpc_CLIENT_encode_struct_HARMONY_NESTED_JOB_INFO_as_input(
							harmonyNestJobPtr, trpc_version, input_array,
							input_index, server_handle, encrypt);

			// The id field follows the struct; the struct's encoder returned the index where it
			// ended.
			if (nestJobId == null)
				input_array[input_index++] = 0;
			else {
				input_array[input_index++] = (byte) trpc_use_is_null_bitvector;
				int number_of_bytes_to_maybe_encrypt = 0;
				number_of_bytes_to_maybe_encrypt = EFRPCUtility
						.bytestrlen(nestJobId);
				System.arraycopy(nestJobId, 0, input_array, input_index,
						number_of_bytes_to_maybe_encrypt);
				// The id and its terminator are encrypted together at version 10 or later with
				// encrypt equal to 1, and left plain otherwise.
				if ((trpc_version >= 10) && (encrypt == 1)) {
					input_array[input_index + number_of_bytes_to_maybe_encrypt] = 0;
					for (j = input_index; j < input_index
							+ number_of_bytes_to_maybe_encrypt + 1; j++) {
						input_array[j] = EFRPCUtility.encryptByte(
								input_array[j], server_handle);
					}
					input_index += number_of_bytes_to_maybe_encrypt + 1;
				} else {
					input_index += number_of_bytes_to_maybe_encrypt;
					input_array[input_index++] = 0;
				}
			}

			// A mismatch between the counted and written sizes is only logged.
			if (input_index != input_length) {
				System.err
						.println("NESTING_add_job_to_nest: ERROR: input_index "
								+ input_index + " != input_length "
								+ input_length);
			}

			// make remote procedure call
			int[] trpc_errno = new int[1];
			trpc_errno[0] = 0;

			if (nonblocking_call != 0) {
				trpc_errno[0] = -89;
				output_array = null;
			}

			if (server_handle.m_socket == null) {
				trpc_errno[0] = -88;
				output_array = null;
			}

			if (trpc_errno[0] == 0) {

				// A state of 1 sends "match"; otherwise myfingerprint accompanies the request.
				if (this.trpc_blocking_NESTING_add_job_to_nest_fingerprint == 1)
					output_array = server_handle.m_socket.trpc_call(
							"NESTING_add_job_to_nest", input_array, trpc_errno,
							trpc_version, 1, 7,
							server_handle.timeout, 0, current_counter, "match",
							nbticket);
				else
					output_array = server_handle.m_socket.trpc_call(
							"NESTING_add_job_to_nest", input_array, trpc_errno,
							trpc_version, 1, 7,
							server_handle.timeout, 0, current_counter,
							myfingerprint, nbticket);
			}

			// process return value
			if (output_array != null)
				output_length = output_array.length;
			else if (trpc_errno[0] >= 0) {
				// only update the error type if not already set; server_handle
				// will return
				// a more specific error than this
				trpc_errno[0] = -1030;
			}

			// map a transport error to a return code and return immediately
			if (trpc_errno[0] < 0) {
				// Each mapped status returns at once, so the decoding below runs only for a
				// successful exchange.
				if (trpc_errno[0] == -4L) {
					return -99;
				} else if (trpc_errno[0] == -1027L) {
					return -103;
				} else if (trpc_errno[0] == -1035L) {
					return -60;
				} else if (trpc_errno[0] == -90L) {
					return -102;
				} else if (trpc_errno[0] == -88L) { // trpc supplied a null
													// socket
					return -12;
				} else if (trpc_errno[0] == -89L) { // trpc tried to make a
													// nonblocking call
					return -41;
				} else if (trpc_errno[0] == -87L) {
					return -24;
				} else if (trpc_errno[0] == -2L) {
					return -2;
				} else if (trpc_errno[0] == -1030L) { // no reply from the
														// server
					return -10;
				} else {
					// Return a generic TRPC error
					return -100;
				}
			}

			// assign return value
			output_index = 0;
			if (output_length >= 0) {

				// A reply shorter than 4 bytes returns -3 before any read; a longer one is caught
				// by the final comparison.
				if (output_length < output_index + 4)
					return -3;
				trpc_retval = EFRPCUtility.bufferToint32(output_array,
						output_index, trpc_version, server_handle, encrypt);
				output_index += 4;
				;

				// Anything after the return value makes the result -3.
				if (output_index != output_length) {
					System.err
							.println("NESTING_add_job_to_nest: ERROR: output_index "
									+ output_index
									+ " != output_length "
									+ output_length);
					trpc_retval = -3;
				}

			}

			return trpc_retval;
		}
	}

	private int trpc_blocking_NESTING_add_job_to_nest_fingerprint = -1;
 /* uninitialized */

	public class trpc_nonblocking_NESTING_add_job_to_nest extends Thread {
		/**
		 * Arguments for one add_job_to_nest call. As an inner class it uses the enclosing
		 * instance's blocking method.
		 */
		HarmonyServerHandle server_handle;
		byte[] nestJobId;
		int nestJobId_is_null;
		HARMONY_NESTED_JOB_INFO harmonyNestJobPtr;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		public trpc_nonblocking_NESTING_add_job_to_nest(
				HarmonyServerHandle server_handle, byte[] nestJobId,
				HARMONY_NESTED_JOB_INFO harmonyNestJobPtr,
				HarmonyNBTicket nbticket, int trpc_use_backwards) {
			super("trpc_nonblocking_NESTING_add_job_to_nest_thread");
			this.nestJobId_is_null = 0;
			this.server_handle = server_handle;
			this.nestJobId = nestJobId;
			this.harmonyNestJobPtr = harmonyNestJobPtr;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			server_handle = null;
			nestJobId = null;
			harmonyNestJobPtr = null;
			nbticket = null;
		}

		public void run() {
			int function_retval;

			// The job entry is passed by reference, so the worker encodes the caller's object as
			// it is when run() starts.
			if (this.trpc_use_backwards == 0)
				function_retval = HarmonyNESTING.this.trpc_blocking_NESTING_add_job_to_nest(
						server_handle, nestJobId, harmonyNestJobPtr, nbticket);
			else
				// Backwards call
				function_retval = new BridgeNESTING().add_job_to_nest(
						server_handle, nestJobId, harmonyNestJobPtr, nbticket);

			if (nbticket != null) {
				nbticket.finished(function_retval);
			}

			free();
		}
	}

	/**
	 * Entry point with the standard dispatch. A queued call returns 0 at once and leaves the
	 * outcome to the ticket.
	 */
	public int add_job_to_nest(HarmonyServerHandle server_handle,
			byte[] nestJobId, HARMONY_NESTED_JOB_INFO harmonyNestJobPtr,
			HarmonyNBTicket nbticket) {
		int function_retval = 0;
		int trpc_use_backwards;
		int trpc_call_disabled = 0;

		// is this server_handle actually a proxy for a bridge?
		trpc_use_backwards = 0;
		if (server_handle != null)
			if (server_handle.backwards == true)
				trpc_use_backwards = 1;

		if (trpc_call_disabled == 0) {
			if (nbticket == null) {
				if (trpc_use_backwards != 0) {
					function_retval = new BridgeNESTING().add_job_to_nest(
							server_handle, nestJobId, harmonyNestJobPtr,
							nbticket);
				} else {
					// run the call on a worker thread and wait for its result
					nbticket = new HarmonyNBTicket();
					// The private ticket replaces the null parameter; the worker started here
					// always takes the blocking path.
					trpc_nonblocking_NESTING_add_job_to_nest thread;
					thread = new trpc_nonblocking_NESTING_add_job_to_nest(
							server_handle, nestJobId, harmonyNestJobPtr,
							nbticket, trpc_use_backwards);
					thread.start(); // start the thread
					nbticket.block(); // wait for the result
					nbticket.cancel(); // rundown and discard the thread
					thread = null;
					double[] array_1 = new double[1];
					int[] array_2 = new int[1];
					int[] array_3 = new int[1];
					nbticket.check_progress(array_1, array_2, array_3);
					thread = null;
					function_retval = array_3[0];
				}
			} else {
				// default return value
				function_retval = 0;
				// addFunction is invoked on server_handle, so this path needs a non-null handle.
				nbticket.server_handle = server_handle;
				server_handle.addFunction(new trpc_nonblocking_NESTING_add_job_to_nest(
						server_handle, nestJobId, harmonyNestJobPtr, nbticket,
						trpc_use_backwards));
				// we return completion status (returned in a homegrown
				// ticket-based method)
			}
		}

		// return result to the caller
		return function_retval;
	}
	/**
	 * Fingerprint state for delete_job_from_nest, with the same -1, 0, 1 and -2 meanings.
	 */
	private int trpc_blocking_NESTING_delete_job_from_nest_fingerprint = -1;
	/**
	 * Blocking removal of one job entry from a nest. The request has the same layout as
	 * add_job_to_nest, the encoded entry followed by the id field, and the reply is only the
	 * return value.
	 */
	public int trpc_blocking_NESTING_delete_job_from_nest(HarmonyServerHandle server_handle,byte[] nestJobId,HARMONY_NESTED_JOB_INFO harmonyNestJobPtr,HarmonyNBTicket nbticket)
	{
		int return_value = 0;
		byte[] input_buf=null;
		byte[] output_buf=null;
		int input_index=0;
		int input_length=0;
		int output_index=0;
		int output_length=0;
		int return_status=0;
		int i;
		int initial_tally = 16;
		int tally =0;
		int encrypt = 0;
		boolean zero_terminator=false;
		boolean fake_error=false;
		// The lookup strings are passed as literals. The second literal is also the fingerprint
		// sent when the state is not 1.
		if(trpc_blocking_NESTING_delete_job_from_nest_fingerprint == -1 && server_handle != null)
			trpc_blocking_NESTING_delete_job_from_nest_fingerprint = server_handle.trpc_client_fingerprint_lookup("b3f200e60f3c56b1496733b197b0673f","3bd21eac296d0e3e221346c9654ecf4a");
		if(trpc_blocking_NESTING_delete_job_from_nest_fingerprint == 0)
			return -99;
		if(trpc_blocking_NESTING_delete_job_from_nest_fingerprint == -2)
			trpc_blocking_NESTING_delete_job_from_nest_fingerprint = -1;
		if(server_handle==null)
			return -12;
		// The counter read through the decoding all run under the handle's fish_state_mutex.
		synchronized(server_handle.fish_state_mutex)
		{
			// The counter is read inside the lock and forwarded to trpc_call as fishbytes.
			long fishbytes = EFRPCUtility.getFishCounter(server_handle);
			int trpc_version = server_handle.trpc_version;
			encrypt = server_handle.encrypt;
			zero_terminator = server_handle.zero_terminator;
			tally = 0;
			//Parameter #1
			tally+=1;//flag
			// Example: an id with bytestrlen 2 and an entry tallying 12 give 1 + 3 + 12 = 16
			// bytes. The entry is dereferenced without a null test, so it must be supplied.
			if(nestJobId!=null)
				tally+=EFRPCUtility.bytestrlen(nestJobId)+1;
			//Parameter #2
			tally += harmonyNestJobPtr.trpc_CLIENT_tally_struct_HARMONY_NESTED_JOB_INFO_size(harmonyNestJobPtr,trpc_version);
			input_length = tally;
			if(input_length > 0)
			{
				input_buf = new byte[input_length];
			}
			//Parameter #2
			input_index = harmonyNestJobPtr.trpc_CLIENT_encode_struct_HARMONY_NESTED_JOB_INFO_as_input(harmonyNestJobPtr,trpc_version,input_buf,input_index,server_handle,encrypt);
			//Parameter #1
			if(nestJobId==null)
				input_buf[input_index++]=(byte)0;
			else
			{
				// The value 16 marks a present id; the bytes follow, then a terminator that is
				// encrypted or plain depending on version and encrypt.
				input_buf[input_index++]=(byte)16;
				int ndata_length = EFRPCUtility.bytestrlen(nestJobId);
				System.arraycopy(nestJobId,0,input_buf,input_index,ndata_length);
				if(trpc_version>=10 && encrypt==1)
				{
					input_buf[input_index+ndata_length] = (byte)0;
					for(i=input_index;i<input_index+ndata_length+1;i++)
						input_buf[i] = EFRPCUtility.encryptByte(input_buf[i],server_handle);
					input_index+=ndata_length+1;
				}
				else
				{
					input_index+=ndata_length;
					input_buf[input_index++] = (byte)0;
				}
			}
			//Error checks
			if(input_index != input_length)
				System.err.println("NESTING_delete_job_from_nest: ERROR: input_index "+input_index+" != input_length "+input_length);
			return_status = 0;
			if(fake_error)
			{
				return_status = -89;
				output_buf = null;
			}
			// A missing socket yields -88, so no request is sent and -12 is returned.
			if(server_handle.m_socket==null)
			{
				return_status = -88;
				output_buf = null;
			}
			if(return_status==0)
			{
				// A fresh status array is filled by trpc_call and copied into return_status, which
				// carries the transport status through the mapping.
				int[] call_status = new int[1];
				if(trpc_blocking_NESTING_delete_job_from_nest_fingerprint==1)
					output_buf = server_handle.m_socket.trpc_call("NESTING_delete_job_from_nest",input_buf,call_status,trpc_version,1,7,server_handle.timeout,0,fishbytes,"match",nbticket);
				else
					output_buf = server_handle.m_socket.trpc_call("NESTING_delete_job_from_nest",input_buf,call_status,trpc_version,1,7,server_handle.timeout,0,fishbytes,"3bd21eac296d0e3e221346c9654ecf4a",nbticket);
				return_status = call_status[0];
			}
			// No reply and no error becomes -1030, so the table reports -10.
			if(output_buf!=null)
				output_length = output_buf.length;
			else if(return_status>=0)
				return_status = -1030;//Internal error (no output buffer).
			if(return_status<0)
			{
				//Map the call status to the returned error code
				output_length = return_status;
				// i is reused to hold the status for the comparisons; the table matches the other
				// calls.
				i=return_status;
				if(i==-2)
					return_value = -2;
				else if(i==-4)
					return_value = -99;
				else if(i==-90)
					return_value = -102;
				else if(i==-1027)
					return_value = -103;
				else if(i==-1030)
					return_value = -10;
				else if(i==-1035)
					return_value = -60;
				else if(i==-89)
					return_value = -41;
				else if(i==-88)
					return_value = -12;
				else if(i==-87)
					return_value = -24;
				else
					return_value = -100;
			}
				// Despite its indentation this test sits outside the error block; a negative
				// output_length left by an error skips it.
				if(output_length>=0)
				{
					// decode return value
					return_value =EFRPCUtility.bufferToint32(output_buf,output_index,trpc_version,server_handle,encrypt);
					output_index += 4;
					// The reply must be exactly the 4-byte return value, otherwise the result
					// becomes -3.
					if(output_index != output_length)
					{
						System.err.println("NESTING_delete_job_from_nest: ERROR: output_index "+output_index+" != output_length "+output_length);
						return_value = -3;
					}
				}
		}
		return return_value;
	}

	/** Code used to satisfy non-blocking requests */
	public static class trpc_nonblocking_NESTING_delete_job_from_nest extends Thread
	{
		//This is the object that must be set for this call.
		private HarmonyNESTING parent = null;
		//Original parameters to the blocking call:
		HarmonyServerHandle server_handle;
		/**
		 * The owning HarmonyNESTING instance is stored in parent; run() calls its blocking method,
		 * which this static class cannot reach without it.
		 */
		byte[] nestJobId;
		int nestJobId_is_null;
		HARMONY_NESTED_JOB_INFO harmonyNestJobPtr;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		//Constructor:
		public trpc_nonblocking_NESTING_delete_job_from_nest(HarmonyNESTING _inst,HarmonyServerHandle _server_handle,byte[] _nestJobId,HARMONY_NESTED_JOB_INFO _harmonyNestJobPtr,HarmonyNBTicket _nbticket, int _trpc_use_backwards)
		{
			super("trpc_nonblocking_NESTING_delete_job_from_nest_thread");
			parent = _inst;
			nestJobId_is_null = 0;
			server_handle = _server_handle;
			nestJobId = _nestJobId;
			harmonyNestJobPtr = _harmonyNestJobPtr;
			nbticket = _nbticket;
			trpc_use_backwards = _trpc_use_backwards;
		}
		//Cleanup routine
		public void free()
		{
			server_handle=null;
			nestJobId=null;
			harmonyNestJobPtr=null;
			nbticket = null;
		}
		//Thread execution:
		public void run()
		{
			int return_value=0;
			// A value of 0 selects the blocking method of parent; any other value selects
			// BridgeNESTING.
			if(trpc_use_backwards==0)
				return_value = parent.trpc_blocking_NESTING_delete_job_from_nest(server_handle,nestJobId,harmonyNestJobPtr,nbticket);
			else
				return_value = new BridgeNESTING().delete_job_from_nest(server_handle,nestJobId,harmonyNestJobPtr,nbticket);
			if(nbticket!=null)
				nbticket.finished(return_value);
			free();
		}
	}
	
	/**
	 * Entry point. The backwards choice is kept as a boolean and turned into 1 or 0 for the
	 * worker. fake_error is false, so the dispatch always runs.
	 */
	public int delete_job_from_nest(HarmonyServerHandle server_handle,byte[] nestJobId,HARMONY_NESTED_JOB_INFO harmonyNestJobPtr,HarmonyNBTicket nbticket)
	{
		int return_value=0;
		boolean trpc_use_backwards=false;
		if(server_handle!=null && server_handle.backwards==true)
			trpc_use_backwards=true;
		boolean fake_error=false;
		if(!fake_error)
		{
			if(nbticket==null)
			{
				if(trpc_use_backwards==true)
					return_value = new BridgeNESTING().delete_job_from_nest(server_handle,nestJobId,harmonyNestJobPtr,nbticket);
				else
				{
					// The worker receives 0 for the backwards flag here and therefore uses the
					// blocking method.
					HarmonyNBTicket ticket = new HarmonyNBTicket();
					trpc_nonblocking_NESTING_delete_job_from_nest run= new trpc_nonblocking_NESTING_delete_job_from_nest(this,server_handle,nestJobId,harmonyNestJobPtr,ticket,(trpc_use_backwards==true?1:0));
					run.start();
					ticket.block();
					ticket.cancel();
					double progress[] = new double[1];
					int percentage_done[]=new int[1];
					int completed[]=new int[1];
					ticket.check_progress(progress,percentage_done,completed);
					run = null;
					return_value = completed[0];
				}
			}
			else//Non-blocking call:
			{
			    return_value = 0;
			    // The result for a queued call arrives through nbticket; server_handle must be
			    // non-null for addFunction.
			    nbticket.server_handle = server_handle; 
			    //Add function to be executed by HarmonyServerHandle:
			    server_handle.addFunction(new trpc_nonblocking_NESTING_delete_job_from_nest(this,server_handle,nestJobId,harmonyNestJobPtr,nbticket,(trpc_use_backwards==true?1:0)));
			}
		}
		return return_value;
	}
	/**
	 * Fingerprint state for set_nest_parameters, with the usual four values.
	 */
	private int trpc_blocking_NESTING_set_nest_parameters_fingerprint = -1;
	/**
	 * Blocking setter for nest properties. It encodes the HARMONY_NEST_PROPERTY_STRUCT first, with
	 * no flag of its own, and then the id field. The reply is only the 4-byte return value.
	 */
	public int trpc_blocking_NESTING_set_nest_parameters(HarmonyServerHandle server_handle,byte[] nestJobId,HARMONY_NEST_PROPERTY_STRUCT harmonyNestPropertyPtr,HarmonyNBTicket nbticket)
	{
		int return_value = 0;
		byte[] input_buf=null;
		byte[] output_buf=null;
		int input_index=0;
		int input_length=0;
		int output_index=0;
		int output_length=0;
		int return_status=0;
		int i;
		int initial_tally = 16;
		int tally =0;
		int encrypt = 0;
		boolean zero_terminator=false;
		boolean fake_error=false;
		if(trpc_blocking_NESTING_set_nest_parameters_fingerprint == -1 && server_handle != null)
			trpc_blocking_NESTING_set_nest_parameters_fingerprint = server_handle.trpc_client_fingerprint_lookup("f56bd307eb64925f7178aa591c54641d","86223d94411f3fa03abe54ad8eb3e1fe");
		if(trpc_blocking_NESTING_set_nest_parameters_fingerprint == 0)
			return -99;
		if(trpc_blocking_NESTING_set_nest_parameters_fingerprint == -2)
			trpc_blocking_NESTING_set_nest_parameters_fingerprint = -1;
		if(server_handle==null)
			return -12;
		synchronized(server_handle.fish_state_mutex)
		{
			long fishbytes = EFRPCUtility.getFishCounter(server_handle);
			int trpc_version = server_handle.trpc_version;
			encrypt = server_handle.encrypt;
			zero_terminator = server_handle.zero_terminator;
			tally = 0;
			//Parameter #1
			tally+=1;//flag
			// Example: an id with bytestrlen 4 and a property struct tallying 40 give 1 + 5 + 40 =
			// 46 bytes. The struct is used without a null test, so it must be supplied.
			if(nestJobId!=null)
				tally+=EFRPCUtility.bytestrlen(nestJobId)+1;
			//Parameter #2
			tally += harmonyNestPropertyPtr.trpc_CLIENT_tally_struct_HARMONY_NEST_PROPERTY_STRUCT_size(harmonyNestPropertyPtr,trpc_version);
			input_length = tally;
			if(input_length > 0)
			{
				// A positive total is guaranteed here, because the id flag alone counts one byte.
				input_buf = new byte[input_length];
			}
			//Parameter #2
			input_index = harmonyNestPropertyPtr.trpc_CLIENT_encode_struct_HARMONY_NEST_PROPERTY_STRUCT_as_input(harmonyNestPropertyPtr,trpc_version,input_buf,input_index,server_handle,encrypt);
			//Parameter #1
			if(nestJobId==null)
				input_buf[input_index++]=(byte)0;
			else
			{
				// The id field follows the struct at the index returned by the struct's encoder.
				input_buf[input_index++]=(byte)16;
				int ndata_length = EFRPCUtility.bytestrlen(nestJobId);
				System.arraycopy(nestJobId,0,input_buf,input_index,ndata_length);
				// At version 10 or later with encrypt equal to 1 the id and its terminator are
				// encrypted; otherwise they are copied plain.
				if(trpc_version>=10 && encrypt==1)
				{
					input_buf[input_index+ndata_length] = (byte)0;
					for(i=input_index;i<input_index+ndata_length+1;i++)
						input_buf[i] = EFRPCUtility.encryptByte(input_buf[i],server_handle);
					input_index+=ndata_length+1;
				}
				else
				{
					input_index+=ndata_length;
					input_buf[input_index++] = (byte)0;
				}
			}
			//Error checks
			if(input_index != input_length)
				System.err.println("NESTING_set_nest_parameters: ERROR: input_index "+input_index+" != input_length "+input_length);
			return_status = 0;
			if(fake_error)
			{
				return_status = -89;
				output_buf = null;
			}
			if(server_handle.m_socket==null)
			{
				return_status = -88;
				output_buf = null;
			}
			if(return_status==0)
			{
				int[] call_status = new int[1];
				// A state of 1 sends "match"; otherwise the literal fingerprint accompanies the
				// request.
				if(trpc_blocking_NESTING_set_nest_parameters_fingerprint==1)
					output_buf = server_handle.m_socket.trpc_call("NESTING_set_nest_parameters",input_buf,call_status,trpc_version,1,7,server_handle.timeout,0,fishbytes,"match",nbticket);
				else
					output_buf = server_handle.m_socket.trpc_call("NESTING_set_nest_parameters",input_buf,call_status,trpc_version,1,7,server_handle.timeout,0,fishbytes,"86223d94411f3fa03abe54ad8eb3e1fe",nbticket);
				return_status = call_status[0];
			}
			if(output_buf!=null)
				output_length = output_buf.length;
			else if(return_status>=0)
				return_status = -1030;//Internal error (no output buffer).
			if(return_status<0)
			{
				//Map the call status to the returned error code
				output_length = return_status;
				// The status selects the return code using the table shared by all calls here.
				i=return_status;
				if(i==-2)
					return_value = -2;
				else if(i==-4)
					return_value = -99;
				else if(i==-90)
					return_value = -102;
				else if(i==-1027)
					return_value = -103;
				else if(i==-1030)
					return_value = -10;
				else if(i==-1035)
					return_value = -60;
				else if(i==-89)
					return_value = -41;
				else if(i==-88)
					return_value = -12;
				else if(i==-87)
					return_value = -24;
				else
					return_value = -100;
			}
				// Only a received reply is decoded; it must be exactly 4 bytes or the result
				// becomes -3.
				if(output_length>=0)
				{
					// decode return value
					return_value =EFRPCUtility.bufferToint32(output_buf,output_index,trpc_version,server_handle,encrypt);
					output_index += 4;
					if(output_index != output_length)
					{
						System.err.println("NESTING_set_nest_parameters: ERROR: output_index "+output_index+" != output_length "+output_length);
						return_value = -3;
					}
				}
		}
		return return_value;
	}

	/** Code used to satisfy non-blocking requests */
	public static class trpc_nonblocking_NESTING_set_nest_parameters extends Thread
	{
		//This is the object that must be set for this call.
		private HarmonyNESTING parent = null;
		//Original parameters to the blocking call:
		HarmonyServerHandle server_handle;
		/**
		 * Arguments for one set_nest_parameters call; parent is the owning instance whose blocking
		 * method run() uses.
		 */
		byte[] nestJobId;
		int nestJobId_is_null;
		HARMONY_NEST_PROPERTY_STRUCT harmonyNestPropertyPtr;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		//Constructor:
		public trpc_nonblocking_NESTING_set_nest_parameters(HarmonyNESTING _inst,HarmonyServerHandle _server_handle,byte[] _nestJobId,HARMONY_NEST_PROPERTY_STRUCT _harmonyNestPropertyPtr,HarmonyNBTicket _nbticket, int _trpc_use_backwards)
		{
			super("trpc_nonblocking_NESTING_set_nest_parameters_thread");
			parent = _inst;
			nestJobId_is_null = 0;
			server_handle = _server_handle;
			nestJobId = _nestJobId;
			harmonyNestPropertyPtr = _harmonyNestPropertyPtr;
			nbticket = _nbticket;
			trpc_use_backwards = _trpc_use_backwards;
		}
		//Cleanup routine
		public void free()
		{
			server_handle=null;
			nestJobId=null;
			harmonyNestPropertyPtr=null;
			nbticket = null;
		}
		//Thread execution:
		public void run()
		{
			int return_value=0;
			// A value of 0 selects the blocking method; otherwise BridgeNESTING performs the call.
			if(trpc_use_backwards==0)
				return_value = parent.trpc_blocking_NESTING_set_nest_parameters(server_handle,nestJobId,harmonyNestPropertyPtr,nbticket);
			else
				return_value = new BridgeNESTING().set_nest_parameters(server_handle,nestJobId,harmonyNestPropertyPtr,nbticket);
			if(nbticket!=null)
				nbticket.finished(return_value);
			free();
		}
	}
	
	/**
	 * Entry point with the standard dispatch. The property struct is passed by reference to
	 * whichever path runs.
	 */
	public int set_nest_parameters(HarmonyServerHandle server_handle,byte[] nestJobId,HARMONY_NEST_PROPERTY_STRUCT harmonyNestPropertyPtr,HarmonyNBTicket nbticket)
	{
		int return_value=0;
		boolean trpc_use_backwards=false;
		if(server_handle!=null && server_handle.backwards==true)
			trpc_use_backwards=true;
		boolean fake_error=false;
		if(!fake_error)
		{
			if(nbticket==null)
			{
				if(trpc_use_backwards==true)
					return_value = new BridgeNESTING().set_nest_parameters(server_handle,nestJobId,harmonyNestPropertyPtr,nbticket);
				else
				{
					// The worker gets 0 for the backwards flag here, since the backwards case is
					// handled above.
					HarmonyNBTicket ticket = new HarmonyNBTicket();
					trpc_nonblocking_NESTING_set_nest_parameters run= new trpc_nonblocking_NESTING_set_nest_parameters(this,server_handle,nestJobId,harmonyNestPropertyPtr,ticket,(trpc_use_backwards==true?1:0));
					run.start();
					ticket.block();
					ticket.cancel();
					double progress[] = new double[1];
					int percentage_done[]=new int[1];
					int completed[]=new int[1];
					ticket.check_progress(progress,percentage_done,completed);
					run = null;
					return_value = completed[0];
				}
			}
			else//Non-blocking call:
			{
			    return_value = 0;
			    // A queued call returns 0 immediately and needs a non-null server_handle for
			    // addFunction.
			    nbticket.server_handle = server_handle; 
			    //Add function to be executed by HarmonyServerHandle:
			    server_handle.addFunction(new trpc_nonblocking_NESTING_set_nest_parameters(this,server_handle,nestJobId,harmonyNestPropertyPtr,nbticket,(trpc_use_backwards==true?1:0)));
			}
		}
		return return_value;
	}

	/**
	 * Blocking getter for nest properties. It sends a presence flag for the property struct and
	 * the id field, and decodes the struct from the reply in place into the caller's object.
	 */
	public int trpc_blocking_NESTING_get_nest_parameters(
			HarmonyServerHandle server_handle,
			byte[] nest_job_id,
			HARMONY_NEST_PROPERTY_STRUCT harmony_nest_property_ptr,
			HarmonyNBTicket nbticket
	)
	{
		String function_name = "NESTING_get_nest_parameters";
		String function_name_hash = "57a86e9a2d51093d267bbf6779444784";
		String function_hash_64 = "845ad2534a803e9ab56d36b504b3e7cc";

		if (trpc_blocking_NESTING_get_nest_parameters_fingerprint == -1 && server_handle != null) // -1 fingerprint means we do not have information about the connected server.
		{
			trpc_blocking_NESTING_get_nest_parameters_fingerprint = server_handle.trpc_client_fingerprint_lookup(function_name_hash, function_hash_64);
		}
		if (trpc_blocking_NESTING_get_nest_parameters_fingerprint == 0) return -99;
		if (trpc_blocking_NESTING_get_nest_parameters_fingerprint == -2)
		{
			trpc_blocking_NESTING_get_nest_parameters_fingerprint = -1; // Tells us that we don't have any information yet about which version of the server we've connected to.
		}
		if (server_handle == null) return -12;

		// The counter read through the decoding all happen under the handle's fish_state_mutex.
		synchronized(server_handle.fish_state_mutex) {

			int status = 0;
			int i = 0;
			long fish_counter = 0;
			int trpc_version, encrypt;
			boolean zero_terminator;

			// The counter is read inside the lock so that it pairs with this exchange.
			fish_counter = EFRPCUtility.getFishCounter(server_handle);

			trpc_version = server_handle.trpc_version;
			encrypt = server_handle.encrypt;
			zero_terminator = server_handle.zero_terminator;


			// Step 1: Build the input buffer for server
			int input_length = 0;

			// The size is the id flag, the id and its terminator when present, and one flag for
			// the struct. Example: an id with bytestrlen 5 gives 1 + 6 + 1 = 8 bytes.
			input_length += 1;

			if (nest_job_id != null)
			{
				input_length += EFRPCUtility.bytestrlen(nest_job_id)+ 1;
			}

			input_length += 1;

			int input_index = 0;
			byte[] input_buffer = null;

			if(input_length > 0)
			{
				input_buffer = new byte[input_length];
			}

			// Presence flags: 16 means the parameter is given, 0 means it is null.
			if (harmony_nest_property_ptr == null)
			{
				// The struct is an output here, so only its flag goes out, ahead of the id field.
				input_buffer[input_index++] = 0;
			}
			else
			{
				input_buffer[input_index++] = 16;
			}

			if (nest_job_id == null)
			{
				input_buffer[input_index++] = 0;
			}
			else
			{
				input_buffer[input_index++] = 16;

				int name_len = EFRPCUtility.bytestrlen(nest_job_id);
				System.arraycopy(nest_job_id, 0, input_buffer, input_index, name_len);

				// At version 10 or later with encrypt equal to 1 the id and its terminator are
				// encrypted together.
				if(trpc_version >= 10 && encrypt == 1)
				{
					input_buffer[input_index + name_len] = 0;

					for(i = input_index; i < input_index + name_len + 1; i++)
					{
						input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i],server_handle); // Encrypt the string, including its terminating null byte.
					}

					input_index += name_len + 1;
				}
				else {
					input_index += name_len;
					input_buffer[input_index++] = 0;
				}
			}
			// A mismatch is only logged; the request is sent regardless.
			if (input_index != input_length)
			{
				System.err.println("NESTING_get_nest_parameters: ERROR: input_index "+input_index+" != input_length "+input_length);
			}


			// Step 2: Send message to server, and get output buffer back.
			int[] server_status = new int[1];
			int timed_out = 0;
			byte[] output_buffer = null;
			int output_length = 0;

			server_status[0] = 0; // Obtain server_status from the TrpcClient call

			if (timed_out != 0)
			{
				server_status[0] = -89;
				output_buffer = null;
			}

			if (server_handle.m_socket == null)
			{
				server_status[0] = -88;
				output_buffer = null;
			}

			if (server_status[0] == 0)
			{
				// A state of 1 sends "match"; other states send function_hash_64.
				if (trpc_blocking_NESTING_get_nest_parameters_fingerprint == 1)
				{
					output_buffer = server_handle.m_socket.trpc_call(
							function_name,
							input_buffer,
							server_status,
							trpc_version,
							1,
							7,
							server_handle.timeout,
							0,
							fish_counter,
							"match",
							nbticket ); // "match" > to show that the server and client hashed function names match, we don't clearly need to send it.
				}
				else
				{
					output_buffer = server_handle.m_socket.trpc_call(
							function_name,
							input_buffer,
							server_status,
							trpc_version,
							1,
							7,
							server_handle.timeout,
							0,
							fish_counter,
							function_hash_64,
							nbticket );
				}
			}
			// No reply with a non-negative status becomes -1030 and is reported as -10.
			if (output_buffer != null)
			{
				output_length = output_buffer.length;
			}
			else if (server_status[0] >= 0)
			{
				server_status[0] = -1030;
			}
			if (server_status[0] < 0)
			{
				// The call to the server failed; map its status to the returned error code.
				output_length = server_status[0];
				// Example: a status of -1027 returns -103; -88 from a missing socket returns -12.
				if (output_length == -2)  				status = -2; 
				else if (output_length == -4)    	status = -99;
				else if (output_length == -90)    	status = -102;
				else if (output_length == -1027)   	status = -103;
				else if (output_length == -1030)   	status = -10;
				else if (output_length == -1035)   	status = -60;
				else if (output_length == -89)     	status = -41;
				else if (output_length == -88)     	status = -12;
				else if (output_length == -87)     	status = -24;
				else status = -100;
			}

			// Step 3: Decode the output buffer into the output parameters
			if (output_length >= 0)
			{
				int output_index = 0;
				// The first 4 reply bytes are the server's return value.
				status = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
				output_index += 4;
				// A zero flag clears only the local reference, so the caller's struct is left
				// untouched.
				if (output_buffer[output_index++] == 0)
				{
					harmony_nest_property_ptr = null;
				}
				else
				{
					// The struct's own decoder fills the caller's object from the current index
					// and returns the index after it; the arguments 0 and 2 are passed as given.
					output_index = harmony_nest_property_ptr.trpc_CLIENT_decode_struct_HARMONY_NEST_PROPERTY_STRUCT_from_output(
							harmony_nest_property_ptr,
							zero_terminator,  trpc_version,  output_buffer,  output_index,  0,  2,  server_handle,  encrypt);
				}
				// A reply of any other length than the bytes decoded turns the result into -3.
				if (output_index != output_length)
				{
					System.err.println("NESTING_get_nest_parameters: ERROR: output_index "+output_index+" != output_length "+output_length);
					status = -3;
				}
			}

			return status;
		}
	}

	private int trpc_blocking_NESTING_get_nest_parameters_fingerprint = -1;
 // -1 means the fingerprint has not been looked up yet.

	public static class trpc_nonblocking_NESTING_get_nest_parameters extends Thread
	{
		/**
		 * Arguments for one get_nest_parameters call; the _is_null ints are set to 0 in the
		 * constructor.
		 */
		HarmonyServerHandle server_handle;
		byte[] nestJobId;
		int nestJobId_is_null;
		HARMONY_NEST_PROPERTY_STRUCT harmonyNestPropertyPtr;
		int harmonyNestPropertyPtr_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		/**
		 * owner is the instance whose blocking method and fingerprint state run() uses.
		 */
		private final HarmonyNESTING owner;

		/**
		 * Constructor for the thread that represents a call
		 * to the NESTING_get_nest_parameters() RPC.
		 * Its run() method calls the blocking
		 * trpc_blocking_NESTING_get_nest_parameters() function,
		 * or the bridge for backwards servers.
		 */
		public trpc_nonblocking_NESTING_get_nest_parameters(
				HarmonyNESTING owner,
				HarmonyServerHandle _server_handle,
				byte[] _nest_job_id,
				HARMONY_NEST_PROPERTY_STRUCT _harmony_nest_property_ptr,
				HarmonyNBTicket _nbticket,
				int _trpc_use_backwards
		)
		{
			super("trpc_nonblocking_NESTING_get_nest_parameters_thread");
			this.owner = owner;
			nestJobId_is_null = 0;
			harmonyNestPropertyPtr_is_null = 0;

			server_handle = _server_handle;
			nestJobId = _nest_job_id;
			harmonyNestPropertyPtr = _harmony_nest_property_ptr;
			nbticket = _nbticket;
			trpc_use_backwards = _trpc_use_backwards;
		}

		public void free()
		{
			server_handle = null;
			nestJobId = null;
			harmonyNestPropertyPtr = null;
			nbticket = null;
		}

		public void run()
		{
			int status = 0;
			if (trpc_use_backwards == 0)
			{
				// The caller's struct is passed through, so the decoded properties land in the
				// caller's object.
				status = owner.trpc_blocking_NESTING_get_nest_parameters(server_handle, nestJobId , harmonyNestPropertyPtr , nbticket);
			}
			else
			{
				BridgeNESTING just_bridge = new BridgeNESTING();
				status = just_bridge.get_nest_parameters( server_handle,  nestJobId , harmonyNestPropertyPtr , nbticket);
			}
			// The ticket receives the return code; free then drops the references.
			if (nbticket != null) nbticket.finished(status);
			free();
		}
	}

	/**
	Calls NESTING_get_nest_parameters(); blocks when nbticket is null.
	 * @param server_handle (is HarmonyServerHandle)
	 * @param nest_job_id (null terminated string.)
	 * @param harmony_nest_property_ptr null or pointer to a HARMONY_NEST_PROPERTY_STRUCT
	 * @param nbticket null for blocking calls, otherwise ticket
	 */
	public int get_nest_parameters( 
			HarmonyServerHandle server_handle,
			byte[] nest_job_id,
			HARMONY_NEST_PROPERTY_STRUCT harmony_nest_property_ptr,
			HarmonyNBTicket nbticket
	)
	{
		// Entry point. status starts at 0, so the dispatch always runs. The struct passed here is
		// the one the reply decodes into, whether the call waits or is queued.
		int status = 0;
		int trpc_use_backwards = 0;

		// See if server_handle is connected to a Backwards version of HARMONY.

		if (server_handle != null) if (server_handle.backwards) trpc_use_backwards = 1;

		if (status == 0)
		{
			if (nbticket == null)
			{
				if (trpc_use_backwards != 0)
				{
					BridgeNESTING just_bridge = new BridgeNESTING();
					status = just_bridge.get_nest_parameters( server_handle,  nest_job_id , harmony_nest_property_ptr , nbticket);
				}
				else
				{
					// Blocking call: run the worker thread with a private ticket and wait for it.
					nbticket = new HarmonyNBTicket();
					// The worker receives 0 for the backwards flag and so takes the blocking path.
					trpc_nonblocking_NESTING_get_nest_parameters worker_thread = new trpc_nonblocking_NESTING_get_nest_parameters(this,  server_handle,  nest_job_id , harmony_nest_property_ptr , nbticket, trpc_use_backwards);
					worker_thread.start();

					nbticket.block(); // Block until the thread finishes running trpc_blocking_NESTING_get_nest_parameters.

					nbticket.cancel();

					double[] progress = new double[1];
					int[] state = new int[1];
					int[] return_status = new int[1];
					nbticket.check_progress(progress, state, return_status);
					nbticket = null;
					status = return_status[0];
				}
			}
			else
			{
				// Nonblocking-call.
				status= 0;

				// The caller's ticket learns the handle before the worker is queued; addFunction
				// requires a non-null handle.
				nbticket.server_handle = server_handle;

				// Hand the worker thread to the server handle.
				trpc_nonblocking_NESTING_get_nest_parameters worker_thread = new trpc_nonblocking_NESTING_get_nest_parameters(this,  server_handle,  nest_job_id,  harmony_nest_property_ptr , nbticket, trpc_use_backwards);

				server_handle.addFunction(worker_thread);
				worker_thread = null;

			}
		}

		return status;
	}



	/**
	 * Blocking setter for nest criteria. It sends num_criteria as 16 bits, the array flag with
	 * num_criteria encoded HARMONY_NEST_CRITERIA_STRUCT entries, and then the id field. The reply
	 * is only the return value.
	 */
	public int trpc_blocking_NESTING_set_nest_criteria(
			HarmonyServerHandle server_handle,
			byte[] nest_job_id,
			HARMONY_NEST_CRITERIA_STRUCT[] harmony_nest_criteria_ptr,
			short num_criteria,
			HarmonyNBTicket nbticket
	)
	{
		String function_name = "NESTING_set_nest_criteria";
		String function_name_hash = "0ce1ed9a59b23b303c137ff753365d1a";
		String function_hash_64 = "747fa98dbed36a0c405cd3845ae35bd7";

		if (trpc_blocking_NESTING_set_nest_criteria_fingerprint == -1 && server_handle != null) // -1 fingerprint means we do not have information about the connected server.
		{
			trpc_blocking_NESTING_set_nest_criteria_fingerprint = server_handle.trpc_client_fingerprint_lookup(function_name_hash, function_hash_64);
		}
		if (trpc_blocking_NESTING_set_nest_criteria_fingerprint == 0) return -99;
		if (trpc_blocking_NESTING_set_nest_criteria_fingerprint == -2)
		{
			trpc_blocking_NESTING_set_nest_criteria_fingerprint = -1; // Tells us that we don't have any information yet about which version of the server we've connected to.
		}
		if (server_handle == null) return -12;

		synchronized(server_handle.fish_state_mutex) {

			int status = 0;
			int i = 0;
			long fish_counter = 0;
			int trpc_version, encrypt;
			boolean zero_terminator;

			fish_counter = EFRPCUtility.getFishCounter(server_handle);

			trpc_version = server_handle.trpc_version;
			encrypt = server_handle.encrypt;
			zero_terminator = server_handle.zero_terminator;


			// Step 1: Build the input buffer for server
			int input_length = 0;

			// Only the id flag is counted here; the id bytes and terminator follow when the id is
			// present.
			input_length += 1;

			if (nest_job_id != null)
			{
				input_length += EFRPCUtility.bytestrlen(nest_job_id)+ 1;
			}

			input_length += 1;

			// Only the first num_criteria entries are counted and sent. Each must be non-null
			// because its tally method is called on it. A count of 0 or less adds nothing.
			if (harmony_nest_criteria_ptr != null )
			{
				for( i = 0; i < num_criteria; i++)
				{
					input_length += harmony_nest_criteria_ptr[i].trpc_CLIENT_tally_struct_HARMONY_NEST_CRITERIA_STRUCT_size(harmony_nest_criteria_ptr[i], trpc_version);
				}
			}

			input_length += 2;

			int input_index = 0;
			byte[] input_buffer = null;

			if(input_length > 0)
			{
				// Example: two criteria tallying 8 bytes each and an id with bytestrlen 3 give 1 +
				// 4 + 1 + 16 + 2 = 24 bytes.
				input_buffer = new byte[input_length];
			}

			// The count leads the buffer even though it was counted last.
			EFRPCUtility.int16ToBuffer(input_buffer, input_index, num_criteria,trpc_version, server_handle, encrypt);
			input_index += 2;

			// Presence flags: 16 means the parameter is given, 0 means it is null.
			if (harmony_nest_criteria_ptr == null )
			{
				input_buffer[input_index++] = 0;
			}
			else
			{
				// Each encoder returns the index after its entry, so the criteria are packed back
				// to back.
				input_buffer[input_index++] = 16;
				for( i = 0; i < num_criteria; i++)
				{
					input_index = harmony_nest_criteria_ptr[i].trpc_CLIENT_encode_struct_HARMONY_NEST_CRITERIA_STRUCT_as_input(harmony_nest_criteria_ptr[i], trpc_version, input_buffer, input_index, server_handle, encrypt);
				}
			}

			// The id field closes the request.
			if (nest_job_id == null)
			{
				input_buffer[input_index++] = 0;
			}
			else
			{
				input_buffer[input_index++] = 16;

				int name_len = EFRPCUtility.bytestrlen(nest_job_id);
				System.arraycopy(nest_job_id, 0, input_buffer, input_index, name_len);

				// At version 10 or later with encrypt equal to 1 the id and its terminator are
				// encrypted together.
				if(trpc_version >= 10 && encrypt == 1)
				{
					input_buffer[input_index + name_len] = 0;

					for(i = input_index; i < input_index + name_len + 1; i++)
					{
						input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i],server_handle); // Encrypt the string, including its terminating null byte.
					}

					input_index += name_len + 1;
				}
				else {
					input_index += name_len;
					input_buffer[input_index++] = 0;
				}
			}
			if (input_index != input_length)
			{
				System.err.println("NESTING_set_nest_criteria: ERROR: input_index "+input_index+" != input_length "+input_length);
			}


			// Step 2: Send message to server, and get output buffer back.
			int[] server_status = new int[1];
			int timed_out = 0;
			byte[] output_buffer = null;
			int output_length = 0;

			server_status[0] = 0; // Obtain server_status from the TrpcClient call

			if (timed_out != 0)
			{
				server_status[0] = -89;
				output_buffer = null;
			}

			if (server_handle.m_socket == null)
			{
				server_status[0] = -88;
				output_buffer = null;
			}

			if (server_status[0] == 0)
			{
				// A state of 1 sends "match"; otherwise function_hash_64 accompanies the request.
				if (trpc_blocking_NESTING_set_nest_criteria_fingerprint == 1)
				{
					output_buffer = server_handle.m_socket.trpc_call(
							function_name,
							input_buffer,
							server_status,
							trpc_version,
							1,
							7,
							server_handle.timeout,
							0,
							fish_counter,
							"match",
							nbticket ); // "match" > to show that the server and client hashed function names match, we don't clearly need to send it.
				}
				else
				{
					output_buffer = server_handle.m_socket.trpc_call(
							function_name,
							input_buffer,
							server_status,
							trpc_version,
							1,
							7,
							server_handle.timeout,
							0,
							fish_counter,
							function_hash_64,
							nbticket );
				}
			}
			// A null reply without an error status becomes -1030, that is, -10.
			if (output_buffer != null)
			{
				output_length = output_buffer.length;
			}
			else if (server_status[0] >= 0)
			{
				server_status[0] = -1030;
			}
			if (server_status[0] < 0)
			{
				// The call to the server failed; map its status to the returned error code.
				output_length = server_status[0];
				// Example: -1035 returns -60, -87 returns -24, and other unlisted codes return
				// -100.
				if (output_length == -2)  				status = -2; 
				else if (output_length == -4)    	status = -99;
				else if (output_length == -90)    	status = -102;
				else if (output_length == -1027)   	status = -103;
				else if (output_length == -1030)   	status = -10;
				else if (output_length == -1035)   	status = -60;
				else if (output_length == -89)     	status = -41;
				else if (output_length == -88)     	status = -12;
				else if (output_length == -87)     	status = -24;
				else status = -100;
			}

			// Step 3: Decode the output buffer into the output parameters
			if (output_length >= 0)
			{
				int output_index = 0;
				// The reply consists of the 4-byte return value alone.
				status = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
				output_index += 4;
				// Any other length makes the result -3.
				if (output_index != output_length)
				{
					System.err.println("NESTING_set_nest_criteria: ERROR: output_index "+output_index+" != output_length "+output_length);
					status = -3;
				}
			}

			return status;
		}
	}

	private int trpc_blocking_NESTING_set_nest_criteria_fingerprint = -1;
 // -1 means the fingerprint has not been looked up yet.

	public static class trpc_nonblocking_NESTING_set_nest_criteria extends Thread
	{
		/**
		 * Arguments for one set_nest_criteria call, including the count copied by value.
		 */
		HarmonyServerHandle server_handle;
		byte[] nestJobId;
		int nestJobId_is_null;
		HARMONY_NEST_CRITERIA_STRUCT[] harmonyNestCriteriaPtr;
		int harmonyNestCriteriaPtr_is_null;
		short numCriteria;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		/**
		 * owner is the instance whose blocking method and fingerprint state run() uses.
		 */
		private final HarmonyNESTING owner;

		/**
		 * Constructor for the thread that represents a call
		 * to the NESTING_set_nest_criteria() RPC.
		 * Its run() method calls the blocking
		 * trpc_blocking_NESTING_set_nest_criteria() function,
		 * or the bridge for backwards servers.
		 */
		public trpc_nonblocking_NESTING_set_nest_criteria(
				HarmonyNESTING owner,
				HarmonyServerHandle _server_handle,
				byte[] _nest_job_id,
				HARMONY_NEST_CRITERIA_STRUCT[] _harmony_nest_criteria_ptr,
				short _num_criteria,
				HarmonyNBTicket _nbticket,
				int _trpc_use_backwards
		)
		{
			super("trpc_nonblocking_NESTING_set_nest_criteria_thread");
			this.owner = owner;
			nestJobId_is_null = 0;
			harmonyNestCriteriaPtr_is_null = 0;

			server_handle = _server_handle;
			nestJobId = _nest_job_id;
			harmonyNestCriteriaPtr = _harmony_nest_criteria_ptr;
			numCriteria = _num_criteria;
			nbticket = _nbticket;
			trpc_use_backwards = _trpc_use_backwards;
		}

		public void free()
		{
			server_handle = null;
			nestJobId = null;
			harmonyNestCriteriaPtr = null;
			nbticket = null;
		}

		public void run()
		{
			int status = 0;
			if (trpc_use_backwards == 0)
			{
				// The criteria array is the caller's own and is encoded as it stands when run()
				// starts.
				status = owner.trpc_blocking_NESTING_set_nest_criteria(server_handle, nestJobId , harmonyNestCriteriaPtr , numCriteria , nbticket);
			}
			else
			{
				BridgeNESTING just_bridge = new BridgeNESTING();
				status = just_bridge.set_nest_criteria( server_handle,  nestJobId , harmonyNestCriteriaPtr , numCriteria , nbticket);
			}
			if (nbticket != null) nbticket.finished(status);
			free();
		}
	}

	/**
	Calls NESTING_set_nest_criteria(); blocks when nbticket is null.
	 * @param server_handle (is HarmonyServerHandle)
	 * @param nest_job_id (null terminated string.)
	 * @param harmony_nest_criteria_ptr null or pointer to an array of HARMONY_NEST_CRITERIA_STRUCT
	 * @param num_criteria number of entries of harmony_nest_criteria_ptr to send
	 * @param nbticket null for blocking calls, otherwise ticket
	 */
	public int set_nest_criteria( 
			HarmonyServerHandle server_handle,
			byte[] nest_job_id,
			HARMONY_NEST_CRITERIA_STRUCT[] harmony_nest_criteria_ptr,
			short num_criteria,
			HarmonyNBTicket nbticket
	)
	{
		// Entry point with the standard dispatch. status starts at 0, so the dispatch always runs.
		int status = 0;
		int trpc_use_backwards = 0;

		// See if server_handle is connected to a Backwards version of HARMONY.

		if (server_handle != null) if (server_handle.backwards) trpc_use_backwards = 1;

		if (status == 0)
		{
			if (nbticket == null)
			{
				if (trpc_use_backwards != 0)
				{
					BridgeNESTING just_bridge = new BridgeNESTING();
					status = just_bridge.set_nest_criteria( server_handle,  nest_job_id , harmony_nest_criteria_ptr , num_criteria , nbticket);
				}
				else
				{
					// Blocking call: run the worker thread with a private ticket and wait for it.
					nbticket = new HarmonyNBTicket();
					// The worker is started with the backwards flag at 0 and uses the blocking
					// method.
					trpc_nonblocking_NESTING_set_nest_criteria worker_thread = new trpc_nonblocking_NESTING_set_nest_criteria(this,  server_handle,  nest_job_id , harmony_nest_criteria_ptr , num_criteria , nbticket, trpc_use_backwards);
					worker_thread.start();

					nbticket.block(); // Block until the thread finishes running trpc_blocking_NESTING_set_nest_criteria.

					nbticket.cancel();

					double[] progress = new double[1];
					int[] state = new int[1];
					int[] return_status = new int[1];
					nbticket.check_progress(progress, state, return_status);
					nbticket = null;
					status = return_status[0];
				}
			}
			else
			{
				// Nonblocking-call.
				status= 0;

				// A queued call returns 0; addFunction needs a non-null server_handle.
				nbticket.server_handle = server_handle;

				// Hand the worker thread to the server handle.
				trpc_nonblocking_NESTING_set_nest_criteria worker_thread = new trpc_nonblocking_NESTING_set_nest_criteria(this,  server_handle,  nest_job_id,  harmony_nest_criteria_ptr , num_criteria , nbticket, trpc_use_backwards);

				server_handle.addFunction(worker_thread);
				worker_thread = null;

			}
		}

		return status;
	}

	

	/**
	 * Blocking getter for nest criteria, the counterpart of get_nest_arrangement. The reply gives
	 * a count in numCriteria[0] and an array of that many newly built HARMONY_NEST_CRITERIA_STRUCT
	 * entries in harmonyNestCriteriaPtr[0]. Transport errors are mapped to codes instead of being
	 * returned early.
	 */
	public int trpc_blocking_NESTING_get_nest_criteria(HarmonyServerHandle server_handle, byte[] nestJobId, HARMONY_NEST_CRITERIA_STRUCT harmonyNestCriteriaPtr[][], short[] numCriteria, HarmonyNBTicket nbticket) {
		byte[] input_buffer = null;
		byte[] output_buffer = null;
		int internal_status = 0;

		int input_index = 0;
		int output_index = 0;
		int function_return = 0;
		int input_length = 0;
		int output_length = 0;
		int wrs = 0;
		int trpc_is_null = 16;

		int internalerror = 0;

		HarmonyServerHandle harmonyServerHandle = server_handle;
String function_id = "NESTING_get_nest_criteria";
				String fingerprint_id = "0470a3eb9af4ef2adfb390b26a2f4e64";
				String function_fingerprint = "357a2a98a3691510400bad1c2a4d9469";

				// The lookup runs only while the state is -1 and a handle exists.
				if(trpc_blocking_NESTING_get_nest_criteria_fingerprint == -1 && server_handle != null) {
					trpc_blocking_NESTING_get_nest_criteria_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprint_id, function_fingerprint);
				}

				if(trpc_blocking_NESTING_get_nest_criteria_fingerprint == 0) {
					return -99;
				}

				if(trpc_blocking_NESTING_get_nest_criteria_fingerprint == -2) {
					trpc_blocking_NESTING_get_nest_criteria_fingerprint = -1;
				}



		if (server_handle == null) {
			return -12;
		}

		

			// The counter read, building, call and decoding happen under the handle's
			// fish_state_mutex.
			synchronized(harmonyServerHandle.fish_state_mutex) {
				long arg_fish_count = EFRPCUtility.getFishCounter(harmonyServerHandle);

				int arg_trpc_version = server_handle.trpc_version;
				int arg_encrypt = server_handle.encrypt;
				boolean arg_zero_terminator = server_handle.zero_terminator;

				// wrs collects each argument's size, is folded into input_length and is then
				// reset; the first addition is 0. The total is 1 for the id flag, the id bytes and
				// terminator when present, and 1 each for the count flag and the array flag.
				input_length += wrs;
				wrs = 0;
				
				input_length += 1;
				
				wrs = 0;
				
				if(nestJobId != null){
					
					wrs += 0 + ((EFRPCUtility.bytestrlen(nestJobId)) + 1);
					
				}
				wrs += 0;
				input_length += wrs;
				wrs = 0;
				
				wrs += 1;
				
				wrs += 1;
				
				input_length += wrs;
				wrs = 0;
				
				// Example: an id with bytestrlen 4 gives 1 + 5 + 1 + 1 = 8 bytes: the count flag,
				// the array flag, then the id flag, the id and its terminator.
				if(input_length > 0) {
					input_buffer = new byte[input_length];
				}

				
				// The two outputs send only presence flags, the count first.
				if(numCriteria == null)
				{
					input_buffer[input_index++] = 0;
				} else {
					input_buffer[input_index++] = 16;
				}
				
				if(harmonyNestCriteriaPtr == null)
				{
					input_buffer[input_index++] = 0;
				} else {
					input_buffer[input_index++] = 16;
				}
				
				if(nestJobId == null)
				{
					input_buffer[input_index++] = 0;
				} else {
				input_buffer[input_index++] = 16;
				int fishbytestrlen = EFRPCUtility.bytestrlen(nestJobId);
				System.arraycopy(nestJobId, 0, input_buffer, input_index, fishbytestrlen);
				// The test is the negation of the encrypt rule: below version 10, or without
				// encrypt equal to 1, the id is sent plain; otherwise the id and its terminator
				// are encrypted.
				if(arg_trpc_version < 10 || arg_encrypt != 1) {
					input_index += fishbytestrlen;
					input_buffer[input_index++] = (byte)0;
				} else {
					input_buffer[input_index + fishbytestrlen] = (byte)0;
					for(int x = input_index; x < input_index + fishbytestrlen + 1; x++)
					{
						input_buffer[x] = EFRPCUtility.encryptByte(input_buffer[x], harmonyServerHandle);
					}
					input_index += fishbytestrlen + 1;
				}
				}
				if (input_index != input_length) {
					System.err.println(function_id+": ERROR: input_index "+(input_index)+" != input_length "+(input_length));
				}
				int socket_error[] = new int[1];
				socket_error[0] = 0;

				if(internalerror != 0) {
					socket_error[0] = -89;
					output_buffer = null;
				}

				if (server_handle.m_socket == null)
				{
					socket_error[0] = -88;
					output_buffer = null;
				}
				// A state of 1 sends "match"; other states send function_fingerprint.
				if(socket_error[0] == 0) { // no error thus far
					if(trpc_blocking_NESTING_get_nest_criteria_fingerprint == 1) {
						output_buffer = server_handle.m_socket.trpc_call(function_id,
						input_buffer, socket_error,
						arg_trpc_version, 1,
						7, server_handle.timeout,
						0, arg_fish_count, 
				"match", nbticket);
					} else {
						output_buffer = server_handle.m_socket.trpc_call(function_id,
						input_buffer, socket_error,
						arg_trpc_version, 1,
						7, server_handle.timeout,
						0, arg_fish_count, 
				function_fingerprint, nbticket);
					}
								}

				if (output_buffer != null) {
					output_length = output_buffer.length;
				} else if(socket_error[0] >= 0){
					socket_error[0] = -1030;	// pretend we got a fault as we did not sent the data or recieve the data properly
				}

				// The negative status is copied into output_length so that decoding is skipped,
				// and the table picks the code.
				if (socket_error[0] < 0) {
					internal_status = socket_error[0];
					output_length = internal_status;
					if(internal_status == -2) {
						function_return = -2;
					} else if(internal_status == -4) {
						function_return = -99;
					} else if(internal_status == -90) {
						function_return = -102;
					} else if(internal_status == -1027) {
						function_return = -103;
					} else if(internal_status == -1030) {
						function_return = -10;
					} else if(internal_status == -1035) {
						function_return = -60;
					} else if(internal_status == -89) {
						function_return = -41;
					} else if(internal_status == -88) {
						function_return = -12;
					} else if(internal_status == -87) {
						function_return = -24;
					} else {
						function_return = -100;
					}
				}
				// A received reply begins with the 4-byte return value.
				if (output_length >= 0) {
					
					function_return = EFRPCUtility.bufferToint32(output_buffer, output_index, arg_trpc_version, harmonyServerHandle, arg_encrypt);
					output_index += 4;
					
					// The count field is a flag and, when the flag is non-zero, 2 bytes.
					if(numCriteria != null)
					{
						if( output_buffer[output_index++] == 0) {
							
							// A missing count clears only the local reference; a present array
							// afterwards then returns -3.
							numCriteria = null;
						} else {
							numCriteria[0] = EFRPCUtility.bufferToint16(output_buffer, output_index, arg_trpc_version, harmonyServerHandle, arg_encrypt);
							output_index += 2;
						}
					} else {
						
						// The caller did not ask for the count, so its 2 bytes are skipped when
						// present.
						if(output_buffer[output_index++] != 0) {
							output_index += 2;
						}
					}
					
					if(harmonyNestCriteriaPtr != null)
					{
						if( output_buffer[output_index++] == 0) {
							
							// A zero array flag stores null in the caller's slot.
							harmonyNestCriteriaPtr[0] = null;
						} else {
							
							// Example: a count of 2 allocates two new structs and decodes both. A
							// count of 0 or less stores null, and both loops then do nothing.
							if(numCriteria == null) {
								return -3;
							}
							if(numCriteria[0] <= 0) {
								harmonyNestCriteriaPtr[0] = null;
							} else {
								harmonyNestCriteriaPtr[0] = new HARMONY_NEST_CRITERIA_STRUCT[numCriteria[0]];
							}
							for(int x = 0; x < numCriteria[0]; x++) {
								harmonyNestCriteriaPtr[0][x] = new HARMONY_NEST_CRITERIA_STRUCT();
							}
							for(int x = 0; x < numCriteria[0]; x++) {
								// Each decoder starts at the current index and returns the index
								// after its entry; the arguments 0 and 6 are passed as given.
								output_index = harmonyNestCriteriaPtr[0][x].trpc_CLIENT_decode_struct_HARMONY_NEST_CRITERIA_STRUCT_from_output(harmonyNestCriteriaPtr[0][x], arg_zero_terminator, arg_trpc_version, output_buffer, output_index, 0, 6, harmonyServerHandle, arg_encrypt);
							}
						}
					} else {
						
						if(output_buffer[output_index++] != 0) {
							if(numCriteria == null) {
								return -3;
							}
							for(int x = 0; x < numCriteria[0]; x++) {
								output_index = harmonyNestCriteriaPtr[0][x].trpc_CLIENT_decode_struct_HARMONY_NEST_CRITERIA_STRUCT_from_output(harmonyNestCriteriaPtr[0][x], arg_zero_terminator, arg_trpc_version, output_buffer, output_index, 1, 6, harmonyServerHandle, arg_encrypt);
							}
						}
					}
					
					// Leftover or missing bytes make the result -3.
					if (output_index != output_length) {
						System.err.println(function_id+": ERROR: output_index "+(output_index)+" != output_length "+(output_length));
						function_return = -3;
					}
				}
			}

		
		return function_return;
	}

	private int trpc_blocking_NESTING_get_nest_criteria_fingerprint = -1;

	/**
	 * Static worker for get_nest_criteria. The thread name is assembled from literals into the
	 * same pattern as the other workers.
	 */
	public static class trpc_nonblocking_NESTING_get_nest_criteria extends Thread {
		HarmonyServerHandle server_handle;
				  byte[] nestJobId;
				  int nestJobId_is_null;
				 HARMONY_NEST_CRITERIA_STRUCT harmonyNestCriteriaPtr[][];
				 int harmonyNestCriteriaPtr_is_null;
				 short[] numCriteria;
				 int numCriteria_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		/**
		 * outer is the instance whose blocking method and fingerprint state run() uses.
		 */
		private final HarmonyNESTING outer;

		public trpc_nonblocking_NESTING_get_nest_criteria(HarmonyNESTING outer, HarmonyServerHandle server_handle, byte[] nestJobId, HARMONY_NEST_CRITERIA_STRUCT harmonyNestCriteriaPtr[][], short[] numCriteria, HarmonyNBTicket nbticket, int trpc_use_backwards) {

			super("trpc_" + "nonblocking" + "_" + "NESTING_get_nest_criteria" + "_thread");
			
			this.outer = outer;
			nestJobId_is_null = 0;
			harmonyNestCriteriaPtr_is_null = 0;
			numCriteria_is_null = 0;

			this.server_handle = server_handle;
			this.nestJobId = nestJobId;
			this.harmonyNestCriteriaPtr = harmonyNestCriteriaPtr;
			this.numCriteria = numCriteria;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;

		}

		public void free() {
			this.server_handle = null;
		
			this.nestJobId = null;
		
			this.harmonyNestCriteriaPtr = null;
		
			this.nbticket = null;
		}

		public void run() {
			int function_return = 0;

			if(trpc_use_backwards == 0) {
				
			// The caller's count and array holders are passed through, so the results land in the
			// caller's arrays.
			function_return = outer.trpc_blocking_NESTING_get_nest_criteria(server_handle,nestJobId, harmonyNestCriteriaPtr, numCriteria, nbticket);
			
			} else {
				
			function_return = new BridgeNESTING().get_nest_criteria(server_handle,nestJobId, harmonyNestCriteriaPtr, numCriteria, nbticket);
			
			}

			// The ticket receives the result, then free drops the references.
			if (nbticket != null) {
				nbticket.finished(function_return);
			}

			free();

			return;
		}

	}

	/**
	 * Entry point. toReturn stays 0 up to the dispatch, so both checks pass, and the usual three
	 * paths follow.
	 */
	public int get_nest_criteria(HarmonyServerHandle server_handle, byte[] nestJobId, HARMONY_NEST_CRITERIA_STRUCT harmonyNestCriteriaPtr[][], short[] numCriteria, HarmonyNBTicket nbticket) {

		int toReturn = 0;
		int trpc_use_backwards = 0;

		// A null handle leaves the backwards flag at 0; the blocking method then reports -12.
		if (toReturn == 0) {
			if (server_handle != null) {
				if (server_handle.backwards == true) {
					trpc_use_backwards = 1;
				}
			}
		}

		if (toReturn == 0) {
			if (nbticket == null) {
				if(trpc_use_backwards != 0) {
					toReturn = new BridgeNESTING().get_nest_criteria(server_handle, nestJobId, harmonyNestCriteriaPtr, numCriteria, nbticket);
				} else {
					// A private ticket turns the worker thread into a blocking call; the third
					// check_progress array holds the result.
					HarmonyNBTicket ticket = new HarmonyNBTicket();
					trpc_nonblocking_NESTING_get_nest_criteria job = new trpc_nonblocking_NESTING_get_nest_criteria(this, server_handle, nestJobId, harmonyNestCriteriaPtr, numCriteria, ticket, trpc_use_backwards);
					job.start();
					ticket.block();
					ticket.cancel();
					job = null;
					double progress[] = new double[1];
					int state[] = new int[1];
					int returnCode[] = new int[1];
					ticket.check_progress(progress, state, returnCode);
					ticket = null;
					toReturn = returnCode[0];
				}
			} else {
				toReturn = 0;
				// The caller's ticket receives the result later; this call returns 0 and needs a
				// non-null handle for addFunction.
				nbticket.server_handle = server_handle;
				server_handle.addFunction(new trpc_nonblocking_NESTING_get_nest_criteria(this, server_handle, nestJobId, harmonyNestCriteriaPtr, numCriteria, nbticket, trpc_use_backwards));
			}
		}

		return toReturn;
	}
	/**
	 * Blocking call that sends only the id field and returns the server's 32-bit result. Its
	 * structure and error mapping follow get_nest_criteria.
	 */
	public int trpc_blocking_NESTING_print_nest(HarmonyServerHandle server_handle, byte[] nestJobId, HarmonyNBTicket nbticket) {
		byte[] input_buffer = null;
		byte[] output_buffer = null;
		int internal_status = 0;

		int input_index = 0;
		int output_index = 0;
		int function_return = 0;
		int input_length = 0;
		int output_length = 0;
		int wrs = 0;
		int trpc_is_null = 16;

		int internalerror = 0;

		HarmonyServerHandle harmonyServerHandle = server_handle;
String function_id = "NESTING_print_nest";
				String fingerprint_id = "23b55dd468b2afc80a17fba3fb49b2a8";
				String function_fingerprint = "62f48cfe36d07f7b166f6eb3cfba74df";

				if(trpc_blocking_NESTING_print_nest_fingerprint == -1 && server_handle != null) {
					trpc_blocking_NESTING_print_nest_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprint_id, function_fingerprint);
				}

				if(trpc_blocking_NESTING_print_nest_fingerprint == 0) {
					return -99;
				}

				if(trpc_blocking_NESTING_print_nest_fingerprint == -2) {
					trpc_blocking_NESTING_print_nest_fingerprint = -1;
				}



		if (server_handle == null) {
			return -12;
		}

		

			// The counter read through the decoding run under the handle's fish_state_mutex.
			synchronized(harmonyServerHandle.fish_state_mutex) {
				long arg_fish_count = EFRPCUtility.getFishCounter(harmonyServerHandle);

				int arg_trpc_version = server_handle.trpc_version;
				int arg_encrypt = server_handle.encrypt;
				boolean arg_zero_terminator = server_handle.zero_terminator;

				// wrs holds one argument's size at a time before it is added to input_length.
				input_length += wrs;
				wrs = 0;
				
				input_length += 1;
				
				wrs = 0;
				
				if(nestJobId != null){
					
					wrs += 0 + ((EFRPCUtility.bytestrlen(nestJobId)) + 1);
					
				}
				wrs += 0;
				input_length += wrs;
				wrs = 0;
				
				// Example: an id with bytestrlen 7 gives 1 + 8 = 9 bytes; a null id gives a
				// one-byte buffer holding 0.
				if(input_length > 0) {
					input_buffer = new byte[input_length];
				}

				
				if(nestJobId == null)
				{
					input_buffer[input_index++] = 0;
				} else {
				input_buffer[input_index++] = 16;
				int fishbytestrlen = EFRPCUtility.bytestrlen(nestJobId);
				System.arraycopy(nestJobId, 0, input_buffer, input_index, fishbytestrlen);
				// Plain below version 10 or without encrypt equal to 1; otherwise the id and its
				// terminator are encrypted together.
				if(arg_trpc_version < 10 || arg_encrypt != 1) {
					input_index += fishbytestrlen;
					input_buffer[input_index++] = (byte)0;
				} else {
					input_buffer[input_index + fishbytestrlen] = (byte)0;
					for(int x = input_index; x < input_index + fishbytestrlen + 1; x++)
					{
						input_buffer[x] = EFRPCUtility.encryptByte(input_buffer[x], harmonyServerHandle);
					}
					input_index += fishbytestrlen + 1;
				}
				}
				if (input_index != input_length) {
					System.err.println(function_id+": ERROR: input_index "+(input_index)+" != input_length "+(input_length));
				}
				int socket_error[] = new int[1];
				socket_error[0] = 0;

				if(internalerror != 0) {
					socket_error[0] = -89;
					output_buffer = null;
				}

				if (server_handle.m_socket == null)
				{
					socket_error[0] = -88;
					output_buffer = null;
				}
				// A state of 1 sends "match"; other states send function_fingerprint.
				if(socket_error[0] == 0) { // no error thus far
					if(trpc_blocking_NESTING_print_nest_fingerprint == 1) {
						output_buffer = server_handle.m_socket.trpc_call(function_id,
						input_buffer, socket_error,
						arg_trpc_version, 1,
						7, server_handle.timeout,
						0, arg_fish_count, 
				"match", nbticket);
					} else {
						output_buffer = server_handle.m_socket.trpc_call(function_id,
						input_buffer, socket_error,
						arg_trpc_version, 1,
						7, server_handle.timeout,
						0, arg_fish_count, 
				function_fingerprint, nbticket);
					}
								}

				if (output_buffer != null) {
					output_length = output_buffer.length;
				} else if(socket_error[0] >= 0){
					socket_error[0] = -1030;	// pretend we got a fault as we did not sent the data or recieve the data properly
				}

				// The status selects a code from the shared table, and output_length turns
				// negative to skip decoding.
				if (socket_error[0] < 0) {
					internal_status = socket_error[0];
					output_length = internal_status;
					if(internal_status == -2) {
						function_return = -2;
					} else if(internal_status == -4) {
						function_return = -99;
					} else if(internal_status == -90) {
						function_return = -102;
					} else if(internal_status == -1027) {
						function_return = -103;
					} else if(internal_status == -1030) {
						function_return = -10;
					} else if(internal_status == -1035) {
						function_return = -60;
					} else if(internal_status == -89) {
						function_return = -41;
					} else if(internal_status == -88) {
						function_return = -12;
					} else if(internal_status == -87) {
						function_return = -24;
					} else {
						function_return = -100;
					}
				}
				// A reply of exactly 4 bytes is required; anything else turns the result into -3.
				if (output_length >= 0) {
					
					function_return = EFRPCUtility.bufferToint32(output_buffer, output_index, arg_trpc_version, harmonyServerHandle, arg_encrypt);
					output_index += 4;
					
					if (output_index != output_length) {
						System.err.println(function_id+": ERROR: output_index "+(output_index)+" != output_length "+(output_length));
						function_return = -3;
					}
				}
			}

		
		return function_return;
	}

	private int trpc_blocking_NESTING_print_nest_fingerprint = -1;

	/**
	 * Static worker for print_nest; outer supplies the instance whose blocking method run() calls.
	 */
	public static class trpc_nonblocking_NESTING_print_nest extends Thread {
		HarmonyServerHandle server_handle;
				  byte[] nestJobId;
				  int nestJobId_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyNESTING outer;

		public trpc_nonblocking_NESTING_print_nest(HarmonyNESTING outer, HarmonyServerHandle server_handle, byte[] nestJobId, HarmonyNBTicket nbticket, int trpc_use_backwards) {

			super("trpc_" + "nonblocking" + "_" + "NESTING_print_nest" + "_thread");
			
			this.outer = outer;
			nestJobId_is_null = 0;

			this.server_handle = server_handle;
			this.nestJobId = nestJobId;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;

		}

		public void free() {
			this.server_handle = null;
		
			this.nestJobId = null;
		
			this.nbticket = null;
		}

		public void run() {
			int function_return = 0;

			if(trpc_use_backwards == 0) {
				
			// A value of 0 selects the blocking method; otherwise BridgeNESTING.print_nest runs.
			function_return = outer.trpc_blocking_NESTING_print_nest(server_handle,nestJobId, nbticket);
			
			} else {
				
			function_return = new BridgeNESTING().print_nest(server_handle,nestJobId, nbticket);
			
			}

			if (nbticket != null) {
				nbticket.finished(function_return);
			}

			free();

			return;
		}

	}

	/**
	 * Entry point with the standard dispatch for print_nest.
	 */
	public int print_nest(HarmonyServerHandle server_handle, byte[] nestJobId, HarmonyNBTicket nbticket) {

		int toReturn = 0;
		int trpc_use_backwards = 0;

		if (toReturn == 0) {
			if (server_handle != null) {
				if (server_handle.backwards == true) {
					trpc_use_backwards = 1;
				}
			}
		}

		if (toReturn == 0) {
			if (nbticket == null) {
				if(trpc_use_backwards != 0) {
					toReturn = new BridgeNESTING().print_nest(server_handle, nestJobId, nbticket);
				} else {
					HarmonyNBTicket ticket = new HarmonyNBTicket();
					// The worker gets the backwards flag at 0 here and calls the blocking method.
					trpc_nonblocking_NESTING_print_nest job = new trpc_nonblocking_NESTING_print_nest(this, server_handle, nestJobId, ticket, trpc_use_backwards);
					job.start();
					ticket.block();
					ticket.cancel();
					job = null;
					double progress[] = new double[1];
					int state[] = new int[1];
					int returnCode[] = new int[1];
					ticket.check_progress(progress, state, returnCode);
					ticket = null;
					toReturn = returnCode[0];
				}
			} else {
				toReturn = 0;
				// A queued call returns 0 at once; the handle must be non-null.
				nbticket.server_handle = server_handle;
				server_handle.addFunction(new trpc_nonblocking_NESTING_print_nest(this, server_handle, nestJobId, nbticket, trpc_use_backwards));
			}
		}

		return toReturn;
	}
	/**
	 * Blocking start call. It sends only the id field, and the reply is the server's 4-byte return
	 * value. Layout, locking and error mapping match print_nest.
	 */
	public int trpc_blocking_NESTING_start_nest(HarmonyServerHandle server_handle, byte[] nestJobId, HarmonyNBTicket nbticket) {
		byte[] input_buffer = null;
		byte[] output_buffer = null;
		int internal_status = 0;

		int input_index = 0;
		int output_index = 0;
		int function_return = 0;
		int input_length = 0;
		int output_length = 0;
		int wrs = 0;
		int trpc_is_null = 16;

		int internalerror = 0;

		HarmonyServerHandle harmonyServerHandle = server_handle;
String function_id = "NESTING_start_nest";
				String fingerprint_id = "0a53fe59336f1059fbb88d7adffa51f7";
				String function_fingerprint = "b07a79e4ff4c73caaff3ff13884300b4";

				if(trpc_blocking_NESTING_start_nest_fingerprint == -1 && server_handle != null) {
					trpc_blocking_NESTING_start_nest_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprint_id, function_fingerprint);
				}

				if(trpc_blocking_NESTING_start_nest_fingerprint == 0) {
					return -99;
				}

				if(trpc_blocking_NESTING_start_nest_fingerprint == -2) {
					trpc_blocking_NESTING_start_nest_fingerprint = -1;
				}



		if (server_handle == null) {
			return -12;
		}

		

			// The counter read through the decoding happen under the handle's fish_state_mutex.
			synchronized(harmonyServerHandle.fish_state_mutex) {
				long arg_fish_count = EFRPCUtility.getFishCounter(harmonyServerHandle);

				int arg_trpc_version = server_handle.trpc_version;
				int arg_encrypt = server_handle.encrypt;
				boolean arg_zero_terminator = server_handle.zero_terminator;

				input_length += wrs;
				wrs = 0;
				
				input_length += 1;
				
				wrs = 0;
				
				if(nestJobId != null){
					
					wrs += 0 + ((EFRPCUtility.bytestrlen(nestJobId)) + 1);
					
				}
				wrs += 0;
				input_length += wrs;
				wrs = 0;
				
				// Example: an id with bytestrlen 3 gives a 5-byte buffer: flag, three id bytes and
				// terminator.
				if(input_length > 0) {
					input_buffer = new byte[input_length];
				}

				
				if(nestJobId == null)
				{
					input_buffer[input_index++] = 0;
				} else {
				input_buffer[input_index++] = 16;
				int fishbytestrlen = EFRPCUtility.bytestrlen(nestJobId);
				System.arraycopy(nestJobId, 0, input_buffer, input_index, fishbytestrlen);
				// The id is sent plain below version 10 or without encrypt equal to 1, and
				// encrypted together with its terminator otherwise.
				if(arg_trpc_version < 10 || arg_encrypt != 1) {
					input_index += fishbytestrlen;
					input_buffer[input_index++] = (byte)0;
				} else {
					input_buffer[input_index + fishbytestrlen] = (byte)0;
					for(int x = input_index; x < input_index + fishbytestrlen + 1; x++)
					{
						input_buffer[x] = EFRPCUtility.encryptByte(input_buffer[x], harmonyServerHandle);
					}
					input_index += fishbytestrlen + 1;
				}
				}
				if (input_index != input_length) {
					System.err.println(function_id+": ERROR: input_index "+(input_index)+" != input_length "+(input_length));
				}
				int socket_error[] = new int[1];
				socket_error[0] = 0;

				if(internalerror != 0) {
					socket_error[0] = -89;
					output_buffer = null;
				}

				if (server_handle.m_socket == null)
				{
					socket_error[0] = -88;
					output_buffer = null;
				}
				// A state of 1 sends "match"; otherwise function_fingerprint goes with the
				// request.
				if(socket_error[0] == 0) { // no error thus far
					if(trpc_blocking_NESTING_start_nest_fingerprint == 1) {
						output_buffer = server_handle.m_socket.trpc_call(function_id,
						input_buffer, socket_error,
						arg_trpc_version, 1,
						7, server_handle.timeout,
						0, arg_fish_count, 
				"match", nbticket);
					} else {
						output_buffer = server_handle.m_socket.trpc_call(function_id,
						input_buffer, socket_error,
						arg_trpc_version, 1,
						7, server_handle.timeout,
						0, arg_fish_count, 
				function_fingerprint, nbticket);
					}
								}

				if (output_buffer != null) {
					output_length = output_buffer.length;
				} else if(socket_error[0] >= 0){
					socket_error[0] = -1030;	// pretend we got a fault as we did not sent the data or recieve the data properly
				}

				// Transport failures map to fixed codes, such as -1030 to -10 and -88 to -12.
				if (socket_error[0] < 0) {
					internal_status = socket_error[0];
					output_length = internal_status;
					if(internal_status == -2) {
						function_return = -2;
					} else if(internal_status == -4) {
						function_return = -99;
					} else if(internal_status == -90) {
						function_return = -102;
					} else if(internal_status == -1027) {
						function_return = -103;
					} else if(internal_status == -1030) {
						function_return = -10;
					} else if(internal_status == -1035) {
						function_return = -60;
					} else if(internal_status == -89) {
						function_return = -41;
					} else if(internal_status == -88) {
						function_return = -12;
					} else if(internal_status == -87) {
						function_return = -24;
					} else {
						function_return = -100;
					}
				}
				// Only a 4-byte reply is accepted; another length gives -3.
				if (output_length >= 0) {
					
					function_return = EFRPCUtility.bufferToint32(output_buffer, output_index, arg_trpc_version, harmonyServerHandle, arg_encrypt);
					output_index += 4;
					
					if (output_index != output_length) {
						System.err.println(function_id+": ERROR: output_index "+(output_index)+" != output_length "+(output_length));
						function_return = -3;
					}
				}
			}

		
		return function_return;
	}

	private int trpc_blocking_NESTING_start_nest_fingerprint = -1;

    /**
     * Static worker for start_nest; outer is the instance whose blocking method run() calls.
     */
    public static class trpc_nonblocking_NESTING_start_nest extends Thread {
        HarmonyServerHandle server_handle;
        byte[] nestJobId;
        int nestJobId_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyNESTING outer;

        public trpc_nonblocking_NESTING_start_nest(
                HarmonyNESTING parent,
                HarmonyServerHandle server_handle,
                byte[] nestJobId,
                HarmonyNBTicket nbticket,
                int trpc_use_backwards) {
            super("trpc_nonblocking_NESTING_start_nest_thread");
            this.outer = parent;
            this.nestJobId_is_null = 0;
            this.server_handle = server_handle;
            this.nestJobId = nestJobId;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free() {
            this.server_handle = null;
            this.nestJobId = null;
            this.nbticket = null;
        }

        /**
         * Runs the call, reports the result to the ticket if there is one, and clears the
         * references.
         */
        public void run() {
            int result = 0;

            if (this.trpc_use_backwards == 0) {
                result = outer.trpc_blocking_NESTING_start_nest(
                        this.server_handle,
                        this.nestJobId,
                        this.nbticket);
            } else {
                result = (new BridgeNESTING()).start_nest(
                        this.server_handle,
                        this.nestJobId,
                        this.nbticket);
            }

            if (this.nbticket != null) {
                this.nbticket.finished(result);
            }
            this.free();
        }
    }

    /**
     * Entry point. trpc_try_plus_call stays 0, so the dispatch always runs; the remaining locals
     * keep their initial values.
     */
    public int start_nest(
            HarmonyServerHandle server_handle,
            byte[] nestJobId,
            HarmonyNBTicket nbticket) {
        int result = 0;
        int trpc_use_backwards = 0;
        int trpc_try_plus_call = 0;
        int trpc_backouts = 0;
        int trpc_backouts_left = 0;

        // Only a non-null handle with backwards set selects the bridge.
        if ((server_handle != null) && server_handle.backwards) {
            trpc_use_backwards = 1;
        }

        if (trpc_try_plus_call == 0) {
            if (nbticket == null) {
                if (trpc_use_backwards != 0) {
                    result = (new BridgeNESTING()).start_nest(
                            server_handle,
                            nestJobId,
                            nbticket);
                } else {
                    // No ticket given: run on a worker thread and wait for it to finish
                    HarmonyNBTicket new_ticket = new HarmonyNBTicket();
                    // The worker receives the backwards flag at 0 and uses the blocking method.
                    trpc_nonblocking_NESTING_start_nest trpc_thread = new trpc_nonblocking_NESTING_start_nest(
                            this,
                            server_handle,
                            nestJobId,
                            new_ticket,
                            trpc_use_backwards);

                    trpc_thread.start();
                    new_ticket.block();
                    new_ticket.cancel();

                    double[] trpc_progress = new double[1];
                    int[] trpc_state = new int[1];
                    int[] trpc_response = new int[1];
                    new_ticket.check_progress(trpc_progress, trpc_state, trpc_response);
                    new_ticket = null;
                    result = trpc_response[0];
                }
            } else {
                // The caller's ticket is bound to the handle and the worker is queued; both local
                // references are then dropped, leaving the ticket and the handle's queue holding
                // them.
                HarmonyNBTicket new_ticket;
                result = 0;
                new_ticket = nbticket;
                new_ticket.server_handle = server_handle;
                trpc_nonblocking_NESTING_start_nest trpc_thread = new trpc_nonblocking_NESTING_start_nest(
                        this,
                        server_handle,
                        nestJobId,
                        new_ticket,
                        trpc_use_backwards);
                server_handle.addFunction(trpc_thread);
                trpc_thread = null;
                new_ticket = null;
            }
        }

        return result;
    }

    /**
     * Blocking stop call with the same one-field request and 4-byte reply as start_nest. Here a
     * null handle is rejected before the fingerprint step, so the lookup needs no null test.
     */
    public int trpc_blocking_NESTING_stop_nest(
            HarmonyServerHandle server_handle,
            byte[] nestJobId,
            HarmonyNBTicket nbticket) {
        int result = 0;
        int input_length = 0;
        int input_index = 0;
        int output_length = 0;
        int output_index = 0;
        byte[] query = null;
        byte[] result_array = null;
        int status = 0;
        int marshall_flags = 16;
        int abort = 0;
        int trpc_cache_fingerprint_true_length;
        HarmonyServerHandle trpc_temp_server_handle;
        String trpc_no_such_function = "e6e2d837279e5dcf16a222f78fd4139e";
        String trpc_fingerprint = "dd10dec725bb2d4438c9306ba33cdd50";

        // A null handle returns -12 before the cached state is consulted.
        if (server_handle == null) {
            return -12;
        }

        trpc_temp_server_handle = server_handle;
        // Look up the server's fingerprint for this function once and cache it
        if (this.trpc_blocking_NESTING_stop_nest_fingerprint == -1) {
            // The lookup runs only while the state is -1.
            this.trpc_blocking_NESTING_stop_nest_fingerprint = server_handle.trpc_client_fingerprint_lookup(
                    trpc_no_such_function,
                    trpc_fingerprint);
        }
        if (this.trpc_blocking_NESTING_stop_nest_fingerprint == 0) {
            return -99;
        }
        if (this.trpc_blocking_NESTING_stop_nest_fingerprint == -2) {
            this.trpc_blocking_NESTING_stop_nest_fingerprint = -1;
        }

        // The counter read through the decoding run under the handle's fish_state_mutex.
        synchronized (server_handle.fish_state_mutex) {
            long trpc_current_fish_state = EFRPCUtility.getFishCounter(server_handle);

            int trpc_version = server_handle.trpc_version;
            int encrypt = server_handle.encrypt;
            boolean zero_terminator = server_handle.zero_terminator;

            input_length += 0;
            // The id flag is always counted; the id and its terminator only when the id is
            // present.
            input_length++;
            if (nestJobId != null) {
                input_length += 0;

                input_length += (EFRPCUtility.bytestrlen(nestJobId) + 1);

                trpc_cache_fingerprint_true_length = 0;
            }
            input_length += 0;

            if (input_length > 0) {
                // Example: an id with bytestrlen 4 gives 1 + 5 = 6 bytes.
                query = new byte[input_length];
            }

            if (nestJobId == null) {
                query[input_index++] = 0;
            } else {
                // 0x10 is the same flag value 16 that the other calls write.
                query[input_index++] = 0x10;
                int trpc_next_string_limit = 0;
                trpc_next_string_limit = EFRPCUtility.bytestrlen(nestJobId);
                System.arraycopy(nestJobId, 0, query, input_index, trpc_next_string_limit);
                // At version 10 or later with encrypt equal to 1 the id and its terminator are
                // encrypted together.
                if ((trpc_version >= 10) && (encrypt == 1)) {
                    query[input_index + trpc_next_string_limit] = 0;
                    for (int trpc_next_string = input_index; trpc_next_string < (input_index + trpc_next_string_limit + 1); trpc_next_string++) {
                        query[trpc_next_string] = EFRPCUtility.encryptByte(query[trpc_next_string], server_handle);
                    }
                    input_index += (trpc_next_string_limit + 1);
                } else {
                    input_index += trpc_next_string_limit;
                    query[input_index++] = 0;
                }
                trpc_next_string_limit = 0;
            }
            if (input_index != input_length) {
                System.err.println("NESTING_stop_nest: ERROR: input_index "
                        + input_index + " != input_length " + input_length);
            }

            int[] trpc_query_status = new int[1];

            trpc_query_status[0] = 0;
            if (abort != 0) {
                trpc_query_status[0] = -89;
                result_array = null;
            }
            if (server_handle.m_socket == null) {
                trpc_query_status[0] = -88;
                result_array = null;
            }

            if (trpc_query_status[0] == 0) {
                // A state of 1 sends "match"; other states send trpc_fingerprint.
                if (this.trpc_blocking_NESTING_stop_nest_fingerprint == 1) {
                    result_array = server_handle.m_socket.trpc_call("NESTING_stop_nest", query,
                            trpc_query_status, trpc_version,
                            1,
                            7,
                            server_handle.timeout, 0,
                            trpc_current_fish_state,
                            "match",
                            nbticket);
                } else {
                    result_array = server_handle.m_socket.trpc_call("NESTING_stop_nest", query,
                            trpc_query_status, trpc_version,
                            1,
                            7,
                            server_handle.timeout, 0,
                            trpc_current_fish_state,
                            trpc_fingerprint,
                            nbticket);
                }
            }

            if (result_array != null) {
                output_length = result_array.length;
            } else if (trpc_query_status[0] >= 0) {
                trpc_query_status[0] = -1030;
            }

            // Map transport status codes to function result codes
            if (trpc_query_status[0] < 0) {
                // The status is kept for the comparisons and also copied into output_length so
                // that decoding is skipped.
                status = trpc_query_status[0];
                output_length = status;
                if (status == -2) {
                    result = -2;
                } else if (status == -4) {
                    result = -99;
                } else if (status == -90) {
                    result = -102;
                } else if (status == -1027) {
                    result = -103;
                } else if (status == -1030) {
                    result = -10;
                } else if (status == -1035) {
                    result = -60;
                } else if (status == -89) {
                    result = -41;
                } else if (status == -88) {
                    result = -12;
                } else if (status == -87) {
                    result = -24;
                } else {
                    result = -100;
                }
            }

            // The reply must be exactly the 4-byte return value; otherwise the result becomes -3.
            if (output_length >= 0) {
                result = EFRPCUtility.bufferToint32(result_array, output_index, trpc_version, server_handle,
                        encrypt);
                output_index += 4;

                if (output_index != output_length) {
                    System.err.println("NESTING_stop_nest: ERROR: output_index "
                            + output_index + " != output_length " + output_length);
                    result = -3;
                }
            }
        }

        return result;
    }

    private int trpc_blocking_NESTING_stop_nest_fingerprint = -1;

    /**
     * Static worker for stop_nest; outer is the instance whose blocking method run() calls.
     */
    public static class trpc_nonblocking_NESTING_stop_nest extends Thread {
        HarmonyServerHandle server_handle;
        byte[] nestJobId;
        int nestJobId_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyNESTING outer;

        public trpc_nonblocking_NESTING_stop_nest(
                HarmonyNESTING parent,
                HarmonyServerHandle server_handle,
                byte[] nestJobId,
                HarmonyNBTicket nbticket,
                int trpc_use_backwards) {
            super("trpc_nonblocking_NESTING_stop_nest_thread");
            this.outer = parent;
            this.nestJobId_is_null = 0;
            this.server_handle = server_handle;
            this.nestJobId = nestJobId;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free() {
            this.server_handle = null;
            this.nestJobId = null;
            this.nbticket = null;
        }

        /**
         * A value of 0 selects the blocking method, otherwise BridgeNESTING.stop_nest runs; the
         * ticket gets the result.
         */
        public void run() {
            int result = 0;

            if (this.trpc_use_backwards == 0) {
                result = outer.trpc_blocking_NESTING_stop_nest(
                        this.server_handle,
                        this.nestJobId,
                        this.nbticket);
            } else {
                result = (new BridgeNESTING()).stop_nest(
                        this.server_handle,
                        this.nestJobId,
                        this.nbticket);
            }

            if (this.nbticket != null) {
                this.nbticket.finished(result);
            }
            this.free();
        }
    }

    /**
     * Entry point with the standard dispatch; the extra int locals keep their initial values.
     */
    public int stop_nest(
            HarmonyServerHandle server_handle,
            byte[] nestJobId,
            HarmonyNBTicket nbticket) {
        int result = 0;
        int trpc_use_backwards = 0;
        int trpc_try_plus_call = 0;
        int trpc_backouts = 0;
        int trpc_backouts_left = 0;

        if ((server_handle != null) && server_handle.backwards) {
            trpc_use_backwards = 1;
        }

        if (trpc_try_plus_call == 0) {
            if (nbticket == null) {
                if (trpc_use_backwards != 0) {
                    result = (new BridgeNESTING()).stop_nest(
                            server_handle,
                            nestJobId,
                            nbticket);
                } else {
                    // No ticket given: run on a worker thread and wait for it to finish
                    HarmonyNBTicket new_ticket = new HarmonyNBTicket();
                    // The worker is given the backwards flag at 0 and calls the blocking method.
                    trpc_nonblocking_NESTING_stop_nest trpc_thread = new trpc_nonblocking_NESTING_stop_nest(
                            this,
                            server_handle,
                            nestJobId,
                            new_ticket,
                            trpc_use_backwards);

                    trpc_thread.start();
                    new_ticket.block();
                    new_ticket.cancel();

                    double[] trpc_progress = new double[1];
                    int[] trpc_state = new int[1];
                    int[] trpc_response = new int[1];
                    new_ticket.check_progress(trpc_progress, trpc_state, trpc_response);
                    new_ticket = null;
                    result = trpc_response[0];
                }
            } else {
                // The caller's ticket is bound to the handle before the worker is queued.
                HarmonyNBTicket new_ticket;
                result = 0;
                new_ticket = nbticket;
                new_ticket.server_handle = server_handle;
                trpc_nonblocking_NESTING_stop_nest trpc_thread = new trpc_nonblocking_NESTING_stop_nest(
                        this,
                        server_handle,
                        nestJobId,
                        new_ticket,
                        trpc_use_backwards);
                server_handle.addFunction(trpc_thread);
                trpc_thread = null;
                new_ticket = null;
            }
        }

        return result;
    }

    /**
     * Blocking query of whether a nest is running. It sends a presence flag for nestIsRunning and
     * the id field. After the return value the reply holds a flag and a 16-bit value, which is
     * stored in nestIsRunning[0].
     */
    public int trpc_blocking_NESTING_is_nest_running(
            HarmonyServerHandle server_handle,
            byte[] nestJobId,
            short[] nestIsRunning,
            HarmonyNBTicket nbticket) {
        int result = 0;
        int input_length = 0;
        int input_index = 0;
        int output_length = 0;
        int output_index = 0;
        byte[] query = null;
        byte[] result_array = null;
        int status = 0;
        int marshall_flags = 16;
        int abort = 0;
        int trpc_cache_fingerprint_true_length;
        HarmonyServerHandle trpc_temp_server_handle;
        String trpc_no_such_function = "c0c989eab85fbcc5b21ea5dd8cb309ff";
        String trpc_fingerprint = "bc063daa23063a8e77ccfd7394332c8b";

        // A null handle returns -12 before the fingerprint step.
        if (server_handle == null) {
            return -12;
        }

        trpc_temp_server_handle = server_handle;
        // Look up the server's fingerprint for this function once and cache it
        if (this.trpc_blocking_NESTING_is_nest_running_fingerprint == -1) {
            this.trpc_blocking_NESTING_is_nest_running_fingerprint = server_handle.trpc_client_fingerprint_lookup(
                    trpc_no_such_function,
                    trpc_fingerprint);
        }
        if (this.trpc_blocking_NESTING_is_nest_running_fingerprint == 0) {
            return -99;
        }
        if (this.trpc_blocking_NESTING_is_nest_running_fingerprint == -2) {
            this.trpc_blocking_NESTING_is_nest_running_fingerprint = -1;
        }

        synchronized (server_handle.fish_state_mutex) {
            long trpc_current_fish_state = EFRPCUtility.getFishCounter(server_handle);

            int trpc_version = server_handle.trpc_version;
            int encrypt = server_handle.encrypt;
            boolean zero_terminator = server_handle.zero_terminator;

            input_length += 0;
            input_length++;
            if (nestJobId != null) {
                input_length += 0;

                input_length += (EFRPCUtility.bytestrlen(nestJobId) + 1);

                trpc_cache_fingerprint_true_length = 0;
            }
            // Example: an id with bytestrlen 3 gives 1 + 4 + 1 = 6 bytes.
            input_length++;
            input_length += 0;

            if (input_length > 0) {
                query = new byte[input_length];
            }

            // Presence marker for the output argument
            if (nestIsRunning == null) {
                // The output array sends only its flag, at offset 0, ahead of the id field.
                query[input_index++] = 0;
            } else {
                query[input_index++] = 0x10;
            }
            // The id follows with the same encoding rule as the other calls.
            if (nestJobId == null) {
                query[input_index++] = 0;
            } else {
                query[input_index++] = 0x10;
                int trpc_next_string_limit = 0;
                trpc_next_string_limit = EFRPCUtility.bytestrlen(nestJobId);
                System.arraycopy(nestJobId, 0, query, input_index, trpc_next_string_limit);
                if ((trpc_version >= 10) && (encrypt == 1)) {
                    query[input_index + trpc_next_string_limit] = 0;
                    for (int trpc_next_string = input_index; trpc_next_string < (input_index + trpc_next_string_limit + 1); trpc_next_string++) {
                        query[trpc_next_string] = EFRPCUtility.encryptByte(query[trpc_next_string], server_handle);
                    }
                    input_index += (trpc_next_string_limit + 1);
                } else {
                    input_index += trpc_next_string_limit;
                    query[input_index++] = 0;
                }
                trpc_next_string_limit = 0;
            }
            if (input_index != input_length) {
                System.err.println("NESTING_is_nest_running: ERROR: input_index "
                        + input_index + " != input_length " + input_length);
            }

            int[] trpc_query_status = new int[1];

            trpc_query_status[0] = 0;
            if (abort != 0) {
                trpc_query_status[0] = -89;
                result_array = null;
            }
            if (server_handle.m_socket == null) {
                trpc_query_status[0] = -88;
                result_array = null;
            }

            if (trpc_query_status[0] == 0) {
                if (this.trpc_blocking_NESTING_is_nest_running_fingerprint == 1) {
                    result_array = server_handle.m_socket.trpc_call("NESTING_is_nest_running", query,
                            trpc_query_status, trpc_version,
                            1,
                            7,
                            server_handle.timeout, 0,
                            trpc_current_fish_state,
                            "match",
                            nbticket);
                } else {
                    result_array = server_handle.m_socket.trpc_call("NESTING_is_nest_running", query,
                            trpc_query_status, trpc_version,
                            1,
                            7,
                            server_handle.timeout, 0,
                            trpc_current_fish_state,
                            trpc_fingerprint,
                            nbticket);
                }
            }

            if (result_array != null) {
                output_length = result_array.length;
            } else if (trpc_query_status[0] >= 0) {
                trpc_query_status[0] = -1030;
            }

            // Map transport status codes to function result codes
            if (trpc_query_status[0] < 0) {
                status = trpc_query_status[0];
                output_length = status;
                if (status == -2) {
                    result = -2;
                } else if (status == -4) {
                    result = -99;
                } else if (status == -90) {
                    result = -102;
                } else if (status == -1027) {
                    result = -103;
                } else if (status == -1030) {
                    result = -10;
                } else if (status == -1035) {
                    result = -60;
                } else if (status == -89) {
                    result = -41;
                } else if (status == -88) {
                    result = -12;
                } else if (status == -87) {
                    result = -24;
                } else {
                    result = -100;
                }
            }

            // Decoding starts with the server's 4-byte return value.
            if (output_length >= 0) {
                result = EFRPCUtility.bufferToint32(result_array, output_index, trpc_version, server_handle,
                        encrypt);
                output_index += 4;
                if (nestIsRunning != null) {
                    // A zero flag leaves nestIsRunning[0] as it was and clears only the local
                    // reference. Example: a reply with a value is 7 bytes; without one it is 5.
                    if (result_array[output_index++] == 0) {
                        nestIsRunning = null;
                    } else {
                        nestIsRunning[0] = EFRPCUtility.bufferToint16(result_array, output_index,
                                trpc_version, server_handle, encrypt);
                        output_index += 2;
                    }
                } else {
                    // Skipping the 2 bytes when the caller gave no array keeps output_index in
                    // step with the reply length.
                    if (result_array[output_index++] != 0) {
                        output_index += 2;
                    }
                }

                // A mismatch makes the result -3.
                if (output_index != output_length) {
                    System.err.println("NESTING_is_nest_running: ERROR: output_index "
                            + output_index + " != output_length " + output_length);
                    result = -3;
                }
            }
        }

        return result;
    }

    private int trpc_blocking_NESTING_is_nest_running_fingerprint = -1;

    /**
     * Static worker for is_nest_running; outer supplies the instance whose blocking method run()
     * calls.
     */
    public static class trpc_nonblocking_NESTING_is_nest_running extends Thread {
        HarmonyServerHandle server_handle;
        byte[] nestJobId;
        int nestJobId_is_null;
        short[] nestIsRunning;
        int nestIsRunning_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyNESTING outer;

        public trpc_nonblocking_NESTING_is_nest_running(
                HarmonyNESTING parent,
                HarmonyServerHandle server_handle,
                byte[] nestJobId,
                short[] nestIsRunning,
                HarmonyNBTicket nbticket,
                int trpc_use_backwards) {
            super("trpc_nonblocking_NESTING_is_nest_running_thread");
            this.outer = parent;
            this.nestJobId_is_null = 0;
            this.nestIsRunning_is_null = 0;
            this.server_handle = server_handle;
            this.nestJobId = nestJobId;
            this.nestIsRunning = nestIsRunning;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free() {
            this.server_handle = null;
            this.nestJobId = null;
            this.nbticket = null;
        }

        /**
         * The caller's nestIsRunning array is passed through, so the decoded value lands there.
         */
        public void run() {
            int result = 0;

            if (this.trpc_use_backwards == 0) {
                result = outer.trpc_blocking_NESTING_is_nest_running(
                        this.server_handle,
                        this.nestJobId,
                        this.nestIsRunning,
                        this.nbticket);
            } else {
                result = (new BridgeNESTING()).is_nest_running(
                        this.server_handle,
                        this.nestJobId,
                        this.nestIsRunning,
                        this.nbticket);
            }

            if (this.nbticket != null) {
                this.nbticket.finished(result);
            }
            this.free();
        }
    }

    /**
     * Entry point with the standard dispatch. The caller reads the state from nestIsRunning[0]
     * after a blocking call, or after the ticket completes.
     */
    public int is_nest_running(
            HarmonyServerHandle server_handle,
            byte[] nestJobId,
            short[] nestIsRunning,
            HarmonyNBTicket nbticket) {
        int result = 0;
        int trpc_use_backwards = 0;
        int trpc_try_plus_call = 0;
        int trpc_backouts = 0;
        int trpc_backouts_left = 0;

        if ((server_handle != null) && server_handle.backwards) {
            trpc_use_backwards = 1;
        }

        if (trpc_try_plus_call == 0) {
            if (nbticket == null) {
                if (trpc_use_backwards != 0) {
                    result = (new BridgeNESTING()).is_nest_running(
                            server_handle,
                            nestJobId,
                            nestIsRunning,
                            nbticket);
                } else {
                    // No ticket given: run on a worker thread and wait for it to finish
                    HarmonyNBTicket new_ticket = new HarmonyNBTicket();
                    // The worker uses the blocking method, since the backwards flag is 0 here.
                    trpc_nonblocking_NESTING_is_nest_running trpc_thread = new trpc_nonblocking_NESTING_is_nest_running(
                            this,
                            server_handle,
                            nestJobId,
                            nestIsRunning,
                            new_ticket,
                            trpc_use_backwards);

                    trpc_thread.start();
                    new_ticket.block();
                    new_ticket.cancel();

                    double[] trpc_progress = new double[1];
                    int[] trpc_state = new int[1];
                    int[] trpc_response = new int[1];
                    new_ticket.check_progress(trpc_progress, trpc_state, trpc_response);
                    new_ticket = null;
                    result = trpc_response[0];
                }
            } else {
                HarmonyNBTicket new_ticket;
                result = 0;
                new_ticket = nbticket;
                new_ticket.server_handle = server_handle;
                trpc_nonblocking_NESTING_is_nest_running trpc_thread = new trpc_nonblocking_NESTING_is_nest_running(
                        this,
                        server_handle,
                        nestJobId,
                        nestIsRunning,
                        new_ticket,
                        trpc_use_backwards);
                server_handle.addFunction(trpc_thread);
                trpc_thread = null;
                new_ticket = null;
            }
        }

        return result;
    }

	/**
	 * Fingerprint state for do_auto_nest_arrangement, with the usual four values.
	 */
	private int trpc_blocking_NESTING_do_auto_nest_arrangement_fingerprint = -1;

    /**
     * Blocking request for an automatic arrangement. It sends numJobs, the array size, the job
     * array and the property struct, and decodes an updated count, size and job entries back into
     * the caller's arrays. The entries are decoded into the objects already present; no array is
     * allocated.
     */
    @SuppressWarnings("unused")
	public int trpc_blocking_NESTING_do_auto_nest_arrangement(HarmonyServerHandle server_handle,HARMONY_NEST_PROPERTY_STRUCT harmonyNestPropertyPtr,HARMONY_NESTED_JOB_INFO[] harmonyNestJobPtr,int[] harmonyNestJobPtr_dimension_1_size,short[] numJobs,HarmonyNBTicket nbticket)
    {
	String interface_name_hash = "0f9afa6acf8685ab75a102b6d4b5ad38";
	String function_name_hash = "37bbff267b061bd03b2d243a3691a357";
	// The lookup runs while the state is -1 and a handle exists; the second string doubles as the
	// fingerprint sent when the state is not 1.
	if(trpc_blocking_NESTING_do_auto_nest_arrangement_fingerprint == -1 && server_handle != null)
	{
		trpc_blocking_NESTING_do_auto_nest_arrangement_fingerprint = server_handle.trpc_client_fingerprint_lookup(interface_name_hash,function_name_hash);
	}
	if(trpc_blocking_NESTING_do_auto_nest_arrangement_fingerprint == 0)
	{
		return -99;
	}
	if(trpc_blocking_NESTING_do_auto_nest_arrangement_fingerprint == -2)
	{
		trpc_blocking_NESTING_do_auto_nest_arrangement_fingerprint = -1;
	}
		if(server_handle == null)
		{
			return -12;
		}
		// All the work, including decoding, runs under the handle's fish_state_mutex.
		synchronized(server_handle.fish_state_mutex)
		{
			byte[]input_buffer = null;
			int input_index = 0;
			int input_length = 0;
			int zero_pad = 0;
			int trpc_version = -1;
			boolean zero_terminator = false;
			byte[]output_buffer  = null;
			int output_length = 0;
			int output_index = 0;
	int result = 0;
	byte answer = 0;
	int intzero = 0;
	long fish_counter = 0;
	// The counter is read inside the lock and forwarded as fish_counter.
	fish_counter = EFRPCUtility.getFishCounter(server_handle);
					trpc_version = server_handle.trpc_version;
					zero_terminator = server_handle.zero_terminator;
					// intzero accumulates the request size and zero_pad holds one item at a time.
					// The property struct is counted first but written last, and it is used
					// without a null test.
					intzero += harmonyNestPropertyPtr.trpc_CLIENT_tally_struct_HARMONY_NEST_PROPERTY_STRUCT_size(harmonyNestPropertyPtr,trpc_version);
					zero_pad = 0;
					// one presence flag byte per pointer argument
					intzero ++;
					// From version 2 on each element gets its own flag byte, and a non-null
					// element also adds its tallied size.
					if(harmonyNestJobPtr != null)
					{
						int jx0 = 0;
						// The loop bound comes from harmonyNestJobPtr_dimension_1_size[0], so that
						// array must be given whenever the job array is.
						int jx0_terminator = harmonyNestJobPtr_dimension_1_size[0];
						while(true)
						{
							if(jx0 >= jx0_terminator)
							{
								break;
							}
							zero_pad = 0;
							if(trpc_version >= 2)
							zero_pad ++;
							if(harmonyNestJobPtr[jx0] != null)
							{
								zero_pad += harmonyNestJobPtr[jx0].trpc_CLIENT_tally_struct_HARMONY_NESTED_JOB_INFO_size(harmonyNestJobPtr[jx0],trpc_version);
							}
							intzero += zero_pad;
							zero_pad = 0;
							jx0++;
						}
					}
					// These are the flags for the size array and for numJobs, plus 4 and 2 bytes
					// when each is present.
					intzero ++;
					if(harmonyNestJobPtr_dimension_1_size != null)
					{
					zero_pad = 0;
					zero_pad += 4;
					intzero += zero_pad;
				}
					zero_pad = 0;
					intzero ++;
					if(numJobs != null)
					{
					zero_pad = 0;
					zero_pad += 2;
					intzero += zero_pad;
				}
					zero_pad = 0;
		input_length = intzero + 0;
				zero_pad = 0;
				intzero = 0;
						// Example at version 2 with numJobs given, a size of 2, two entries
						// tallying 10 each and a property struct tallying 30: 30 + 1 + 22 + 1 + 4
						// + 1 + 2 = 61 bytes.
						if(input_length > 0)
						{
						input_buffer = new byte[input_length];
					}
				// The write order is numJobs, size, job array and property struct, which differs
				// from the counting order.
				if(numJobs == null)
				{
					input_buffer[input_index] = 0;
					input_index++;

				}
				else
				{
				answer = 16;
				input_buffer[input_index] = answer;
				input_index++;

				EFRPCUtility.int16ToBuffer(input_buffer,input_index,numJobs[0],trpc_version,server_handle,server_handle.encrypt);
input_index += 2;

			}
				// The size goes out as a flag followed by a 32-bit value when the array is
				// present.
				if(harmonyNestJobPtr_dimension_1_size == null)
				{
					input_buffer[input_index] = 0;
					input_index++;

				}
				else
				{
				answer = 16;
				input_buffer[input_index] = answer;
				input_index++;

				EFRPCUtility.int32ToBuffer(input_buffer,input_index,harmonyNestJobPtr_dimension_1_size[0],trpc_version,server_handle,server_handle.encrypt);
input_index += 4;

			}
				// The job array follows, as its own flag and then one field per counted element.
				if(harmonyNestJobPtr == null)
				{
					input_buffer[input_index] = 0;
					input_index++;

				}
				else
				{
				answer = 16;
				input_buffer[input_index] = answer;
				input_index++;

					int jx0 = 0;
					// The same size value bounds the write loop as bounded the counting loop, so
					// the two stay consistent.
					int jx0_terminator = harmonyNestJobPtr_dimension_1_size[0];
					while(true)
					{
						if(jx0 >= jx0_terminator)
						{
							break;
						}
						// A null element is written as a single zero byte.
						if(harmonyNestJobPtr[jx0] == null)
						{
							input_buffer[input_index] = 0;
							input_index++;

						}
						else
						{
						// Below version 2 a non-null element carries no flag, and its struct bytes
						// follow directly.
						if(trpc_version >= 2)
						{
						answer = 16;
						input_buffer[input_index] = answer;
						input_index++;

					}
							// Each encoder returns the index after its element.
							int outgoing_length = harmonyNestJobPtr[jx0].trpc_CLIENT_encode_struct_HARMONY_NESTED_JOB_INFO_as_input(harmonyNestJobPtr[jx0],trpc_version,input_buffer,input_index,server_handle,server_handle.encrypt);
							input_index = outgoing_length;

						}
						jx0++;
					}
				}
				// The property struct closes the request.
				int outgoing_length = harmonyNestPropertyPtr.trpc_CLIENT_encode_struct_HARMONY_NEST_PROPERTY_STRUCT_as_input(harmonyNestPropertyPtr,trpc_version,input_buffer,input_index,server_handle,server_handle.encrypt);
				input_index = outgoing_length;
				// A size mismatch is only logged.
				if(input_index != input_length)
				{
					System.err.println("NESTING_do_auto_nest_arrangement: ERROR: input_index "+input_index+" != input_length "+input_length);
				}
					int result_error = 0;
					int[] result_error_ptr = new int[1];
					// fish_delay is passed where the other calls pass 0; it is 0 here as well.
					int fish_delay = 0;
					result_error_ptr[0] = 0;
					if(result_error != 0)
					{
										result_error_ptr[0] = -89;
									output_buffer  = null;
								}
								// A missing socket stops the request with -88, which maps to -12.
								if(server_handle.m_socket == null)
								{
									result_error_ptr[0] = -88;
									output_buffer  = null;
								}
								if(result_error_ptr[0] == 0)
								{
								// A state of 1 sends "match"; other states send
								// function_name_hash.
								if (trpc_blocking_NESTING_do_auto_nest_arrangement_fingerprint == 1)
								{
									output_buffer = server_handle.m_socket.trpc_call("NESTING_do_auto_nest_arrangement",input_buffer,result_error_ptr,trpc_version,1,7,server_handle.timeout,fish_delay,fish_counter,"match",nbticket);
								}
								else
								{
									output_buffer = server_handle.m_socket.trpc_call("NESTING_do_auto_nest_arrangement",input_buffer,result_error_ptr,trpc_version,1,7,server_handle.timeout,fish_delay,fish_counter,function_name_hash,nbticket);
								}
							}
							// A null reply without an error status becomes -1030, reported as -10.
							if(output_buffer  != null)
							{
								output_length = output_buffer.length;
							}
							else if(result_error_ptr[0] >= 0)
							{
								result_error_ptr[0] = -1030;
							}
							if(result_error_ptr[0]<0)
							{
			// The mapped code is kept in result, and a negative output_length skips decoding.
			result_error = result_error_ptr[0];
			// a negative length skips decoding below
			output_length = result_error;
			if(result_error == -2)
			{
				result = -2;
			}
			else if(result_error == -4)
			{
				result = -99;
			}
			else if(result_error == -90)
			{
				result = -102;
			}
			else if(result_error == -1027)
			{
				result = -103;
			}
			else if(result_error == -1030)
			{
				result = -10;
			}
			else if(result_error == -1035)
			{
				result = -60;
			}
			else if(result_error == -89)
			{
				result = -41;
			}
			else if(result_error == -88)
			{
				result = -12;
			}
			else if(result_error == -87)
			{
				result = -24;
			}
			else
			{
				result = -100;
			}
		}
		if(output_length >= 0)
		{
		// The first 4 reply bytes are the server's return value.
		result = EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_version,server_handle,server_handle.encrypt);
output_index += 4;

		// numJobs is a flag followed by 2 bytes when present; a zero flag leaves numJobs[0]
		// unchanged.
		if(numJobs != null)
		{
		answer = output_buffer[output_index]; output_index++;
		if(answer == 0)
		{
		Object o_numJobs = null;
	}
		else
		{
	numJobs[0] = EFRPCUtility.bufferToint16(output_buffer,output_index,trpc_version,server_handle,server_handle.encrypt);
output_index += 2;

}
}
		else
		{
		// The caller gave no numJobs array, so the 2 bytes are skipped when flagged.
		answer = output_buffer[output_index]; output_index++;
		if(answer == 0)
		{
	}
		else
		{
	output_index += 2;

}
}
		// The size field is a flag followed by 4 bytes when present.
		if(harmonyNestJobPtr_dimension_1_size != null)
		{
		answer = output_buffer[output_index]; output_index++;
		if(answer == 0)
		{
		// When the size is flagged absent the local reference is cleared. The job loop below then
		// sees a count of -1 and returns -3 if entries are flagged present.
		harmonyNestJobPtr_dimension_1_size = null;
	}
		else
		{
	harmonyNestJobPtr_dimension_1_size[0] = EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_version,server_handle,server_handle.encrypt);
output_index += 4;

}
}
		else
		{
		// The caller gave no size array, so the 4 bytes are skipped when flagged.
		answer = output_buffer[output_index]; output_index++;
		if(answer == 0)
		{
	}
		else
		{
	output_index += 4;

}
}
		// This is the array flag; a zero leaves every entry as it was. Below version 2 no
		// per-element flags follow, so answer keeps this flag's non-zero value and every counted
		// element is decoded.
		answer = output_buffer[output_index]; output_index++;
		if(answer == 0)
		{
		Object o_harmonyNestJobInfo = null;
	}
		else
		{
	int nx0 = 0;
	// The element count is the decoded size; it is -1 when no size is available.
	int nx0_terminator = (harmonyNestJobPtr_dimension_1_size == null) ? -1 : harmonyNestJobPtr_dimension_1_size[0];
	// The count must lie between 0 and the caller's array length. Example: a size of 5 with a
	// 3-element array returns -3 before any element is read.
	if(harmonyNestJobPtr == null || nx0_terminator < 0 || nx0_terminator > harmonyNestJobPtr.length)
	{
		System.err.println("NESTING_do_auto_nest_arrangement: ERROR: job count "+nx0_terminator+" does not fit the job array");
		return -3;
	}
	while(true)
	{
		if(nx0 >= nx0_terminator)
		{
			break;
		}
		// From version 2 on, each element's flag is read only after a bounds check that returns -3
		// past the end of the reply.
		if(trpc_version >= 2)
		{
if(output_index >= output_length)
{
System.err.println("NESTING_do_auto_nest_arrangement: ERROR: output_index "+output_index+" >= output_length "+output_length);
return -3;
}
answer = output_buffer[output_index]; output_index++;
}
if(answer == 0)
{
// A zero per-element flag clears that slot of the caller's array.
harmonyNestJobPtr[nx0] = null;
}
else
{
			// A present element is decoded into the object already in its slot, so each expected
			// slot must hold an entry; an empty slot returns -3.
			if(harmonyNestJobPtr[nx0] == null)
			{
				System.err.println("NESTING_do_auto_nest_arrangement: ERROR: no job entry at index "+nx0);
				return -3;
			}
			// The decoder returns the index after the element; the arguments 0 and 3 are passed as
			// given.
			int decoded_length = harmonyNestJobPtr[nx0].trpc_CLIENT_decode_struct_HARMONY_NESTED_JOB_INFO_from_output(harmonyNestJobPtr[nx0],zero_terminator,trpc_version,output_buffer,output_index,0,3,server_handle,server_handle.encrypt);
			output_index = decoded_length;

		}
		nx0++;
	}
}
		// A reply of any other length than the bytes decoded gives -3.
		if(output_index != output_length)
		{
			System.err.println("NESTING_do_auto_nest_arrangement: ERROR: output_index "+output_index+" != output_length "+output_length);
			result = -3;
		}
	}
					return result;

	}
	}

	/**
	 * Static worker holding all six arguments of do_auto_nest_arrangement.
	 */
	static public class trpc_nonblocking_NESTING_do_auto_nest_arrangement extends Thread {
		HarmonyServerHandle server_handle;
		HARMONY_NEST_PROPERTY_STRUCT harmonyNestPropertyPtr;
		HARMONY_NESTED_JOB_INFO[] harmonyNestJobPtr;
		int harmonyNestJobPtr_is_null;
		int[] harmonyNestJobPtr_dimension_1_size;
		int harmonyNestJobPtr_dimension_1_size_is_null;
		short[] numJobs;
		int numJobs_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		/**
		 * nesting is the instance whose blocking method and fingerprint state run() uses.
		 */
		private final HarmonyNESTING nesting;
		public trpc_nonblocking_NESTING_do_auto_nest_arrangement(HarmonyNESTING nesting, HarmonyServerHandle server_handle, HARMONY_NEST_PROPERTY_STRUCT harmonyNestPropertyPtr, HARMONY_NESTED_JOB_INFO[] harmonyNestJobPtr, int[] harmonyNestJobPtr_dimension_1_size, short[] numJobs, HarmonyNBTicket nbticket,int trpc_use_backwards) {
			super("trpc_nonblocking_NESTING_do_auto_nest_arrangement_thread");
			this.nesting = nesting;
			harmonyNestJobPtr_is_null = 0;
			harmonyNestJobPtr_dimension_1_size_is_null = 0;
			numJobs_is_null = 0;
			this.server_handle = server_handle;
			this.harmonyNestPropertyPtr = harmonyNestPropertyPtr;
			this.harmonyNestJobPtr = harmonyNestJobPtr;
			this.harmonyNestJobPtr_dimension_1_size = harmonyNestJobPtr_dimension_1_size;
			this.numJobs = numJobs;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}
		public void free() {
			server_handle = null;
			harmonyNestPropertyPtr = null;
			harmonyNestJobPtr = null;
			nbticket = null;
		}
		/**
		 * The caller's arrays are passed through, so the decoded count, size and entries land in
		 * them.
		 */
		public void run()
		{
		int result = 0;
		if(trpc_use_backwards == 0)
		{
		result = nesting.trpc_blocking_NESTING_do_auto_nest_arrangement(server_handle, harmonyNestPropertyPtr, harmonyNestJobPtr, harmonyNestJobPtr_dimension_1_size, numJobs, nbticket);
	}
	else
	{
		BridgeNESTING cl_obj = new BridgeNESTING();
		result = cl_obj.do_auto_nest_arrangement(server_handle, harmonyNestPropertyPtr, harmonyNestJobPtr, harmonyNestJobPtr_dimension_1_size, numJobs, nbticket);
	}
		if(nbticket != null)
		{
		nbticket.finished(result);
	}
free();
	}
}
	/**
	 * Entry point. share_nbticket stays 0, so the dispatch always runs. The blocking path returns
	 * the third check_progress value.
	 */
	public int do_auto_nest_arrangement(HarmonyServerHandle server_handle, HARMONY_NEST_PROPERTY_STRUCT harmonyNestPropertyPtr, HARMONY_NESTED_JOB_INFO[] harmonyNestJobPtr, int[] harmonyNestJobPtr_dimension_1_size, short[] numJobs, HarmonyNBTicket nbticket)
	{
		int result =0;
		int trpc_use_backwards = 0;
		int share_nbticket = 0;
		if(server_handle != null && server_handle.backwards == true)
{
trpc_use_backwards = 1;
}
		if(share_nbticket == 0)
		{
		if(nbticket == null)
		{
			if(trpc_use_backwards != 0)
			{
				BridgeNESTING cl_obj = new BridgeNESTING();
				result = cl_obj.do_auto_nest_arrangement(server_handle,harmonyNestPropertyPtr,harmonyNestJobPtr,harmonyNestJobPtr_dimension_1_size, numJobs, nbticket);
			}
			else
			{
				// The private ticket makes the worker's run a blocking call; the worker gets the
				// backwards flag at 0 and uses the blocking method.
				HarmonyNBTicket dummy_nbticket = new HarmonyNBTicket();
				trpc_nonblocking_NESTING_do_auto_nest_arrangement obj = new trpc_nonblocking_NESTING_do_auto_nest_arrangement(this,server_handle,harmonyNestPropertyPtr,harmonyNestJobPtr,harmonyNestJobPtr_dimension_1_size,numJobs,dummy_nbticket,trpc_use_backwards);
				obj.start();
				dummy_nbticket.block();
				dummy_nbticket.cancel();
				Object o_progress_check = null;
				double[] progress_retrieved = new double[1];
				int[] min_retrieved = new int[1];
				int[] max_retrieved = new int[1];
				dummy_nbticket.check_progress(progress_retrieved,min_retrieved,max_retrieved);
				Object o_nextfunction = null;
				result = max_retrieved[0];
			}
		}
		else
		{
			// queued on the server handle; the ticket receives the result
			result = 0;
			// The caller's ticket is bound to the handle and the worker is queued; the method
			// returns 0 at once.
			nbticket.server_handle = server_handle;
			server_handle.addFunction(new trpc_nonblocking_NESTING_do_auto_nest_arrangement(this,server_handle,harmonyNestPropertyPtr,harmonyNestJobPtr,harmonyNestJobPtr_dimension_1_size,numJobs,nbticket,trpc_use_backwards));
			Object o_nextfunction = null;
		}
		}
	return result;
	}

	/**
	 * Fingerprint state for get_nest_jobinfomation, with the usual four values.
	 */
	private int trpc_blocking_NESTING_get_nest_jobinfomation_fingerprint = -1;

    /**
     * Blocking request for nested job information. It sends the array size, the job array and
     * numPages, and decodes the size, the entries and the page count back into the caller's arrays
     * in that order.
     */
    @SuppressWarnings("unused")
	public int trpc_blocking_NESTING_get_nest_jobinfomation(HarmonyServerHandle server_handle,short[] numPages,HARMONY_NESTED_JOB_INFO[] harmonyNestJobPtr,int[] harmonyNestJobPtr_dimension_1_size,HarmonyNBTicket nbticket)
    {
	String interface_name_hash = "d378a62b96a602b132bc8a432583b03d";
	String function_name_hash = "c6c9fc0f00b217f44e98f06ef58580e9";
	if(trpc_blocking_NESTING_get_nest_jobinfomation_fingerprint == -1 && server_handle != null)
	{
		trpc_blocking_NESTING_get_nest_jobinfomation_fingerprint = server_handle.trpc_client_fingerprint_lookup(interface_name_hash,function_name_hash);
	}
	if(trpc_blocking_NESTING_get_nest_jobinfomation_fingerprint == 0)
	{
		return -99;
	}
	if(trpc_blocking_NESTING_get_nest_jobinfomation_fingerprint == -2)
	{
		trpc_blocking_NESTING_get_nest_jobinfomation_fingerprint = -1;
	}
		if(server_handle == null)
		{
			return -12;
		}
		// The counter read through the decoding run under the handle's fish_state_mutex.
		synchronized(server_handle.fish_state_mutex)
		{
			byte[]input_buffer = null;
			int input_index = 0;
			int input_length = 0;
			int zero_pad = 0;
			int trpc_version = -1;
			boolean zero_terminator = false;
			byte[]output_buffer  = null;
			int output_length = 0;
			int output_index = 0;
	int result = 0;
	byte answer = 0;
	int intzero = 0;
	long fish_counter = 0;
	fish_counter = EFRPCUtility.getFishCounter(server_handle);
					trpc_version = server_handle.trpc_version;
					zero_terminator = server_handle.zero_terminator;
					// The size is a flag for numPages plus 2 bytes when present, a flag for the
					// array plus a per-element flag (version 2 or later) and tally, and a flag for
					// the size plus 4 bytes when present.
					zero_pad = 0;
					// one presence flag byte per pointer argument
					intzero ++;
					if(numPages != null)
					{
					zero_pad = 0;
					zero_pad += 2;
					intzero += zero_pad;
				}
					zero_pad = 0;
					intzero ++;
					// The element loop reads harmonyNestJobPtr_dimension_1_size[0], so the size
					// array must accompany the job array.
					if(harmonyNestJobPtr != null)
					{
						int jx0 = 0;
						int jx0_terminator = harmonyNestJobPtr_dimension_1_size[0];
						while(true)
						{
							if(jx0 >= jx0_terminator)
							{
								break;
							}
							zero_pad = 0;
							if(trpc_version >= 2)
							zero_pad ++;
							if(harmonyNestJobPtr[jx0] != null)
							{
								zero_pad += harmonyNestJobPtr[jx0].trpc_CLIENT_tally_struct_HARMONY_NESTED_JOB_INFO_size(harmonyNestJobPtr[jx0],trpc_version);
							}
							intzero += zero_pad;
							zero_pad = 0;
							jx0++;
						}
					}
					intzero ++;
					if(harmonyNestJobPtr_dimension_1_size != null)
					{
					zero_pad = 0;
					zero_pad += 4;
					intzero += zero_pad;
				}
					zero_pad = 0;
		input_length = intzero + 0;
				zero_pad = 0;
				intzero = 0;
						// Example at version 2 with numPages given, a size of 1 and one entry
						// tallying 15: 1 + 2 + 1 + 16 + 1 + 4 = 25 bytes.
						if(input_length > 0)
						{
						input_buffer = new byte[input_length];
					}
				// Written as the size field, the job array and then numPages, unlike the counting
				// order.
				if(harmonyNestJobPtr_dimension_1_size == null)
				{
					input_buffer[input_index] = 0;
					input_index++;

				}
				else
				{
				answer = 16;
				input_buffer[input_index] = answer;
				input_index++;

				EFRPCUtility.int32ToBuffer(input_buffer,input_index,harmonyNestJobPtr_dimension_1_size[0],trpc_version,server_handle,server_handle.encrypt);
input_index += 4;

			}
				if(harmonyNestJobPtr == null)
				{
					input_buffer[input_index] = 0;
					input_index++;

				}
				else
				{
				answer = 16;
				input_buffer[input_index] = answer;
				input_index++;

					int jx0 = 0;
					int jx0_terminator = harmonyNestJobPtr_dimension_1_size[0];
					while(true)
					{
						if(jx0 >= jx0_terminator)
						{
							break;
						}
						// A null element is sent as one zero byte; a non-null one gets a flag from
						// version 2 on, then its struct.
						if(harmonyNestJobPtr[jx0] == null)
						{
							input_buffer[input_index] = 0;
							input_index++;

						}
						else
						{
						if(trpc_version >= 2)
						{
						answer = 16;
						input_buffer[input_index] = answer;
						input_index++;

					}
							int outgoing_length = harmonyNestJobPtr[jx0].trpc_CLIENT_encode_struct_HARMONY_NESTED_JOB_INFO_as_input(harmonyNestJobPtr[jx0],trpc_version,input_buffer,input_index,server_handle,server_handle.encrypt);
							input_index = outgoing_length;

						}
						jx0++;
					}
				}
				// numPages is sent last as a flag followed by 2 bytes when present.
				if(numPages == null)
				{
					input_buffer[input_index] = 0;
					input_index++;

				}
				else
				{
				answer = 16;
				input_buffer[input_index] = answer;
				input_index++;

				EFRPCUtility.int16ToBuffer(input_buffer,input_index,numPages[0],trpc_version,server_handle,server_handle.encrypt);
input_index += 2;

			}
				// A mismatch is only reported on stderr.
				if(input_index != input_length)
				{
					System.err.println("NESTING_get_nest_jobinfomation: ERROR: input_index "+input_index+" != input_length "+input_length);
				}
					int result_error = 0;
					int[] result_error_ptr = new int[1];
					int fish_delay = 0;
					result_error_ptr[0] = 0;
					if(result_error != 0)
					{
										result_error_ptr[0] = -89;
									output_buffer  = null;
								}
								if(server_handle.m_socket == null)
								{
									result_error_ptr[0] = -88;
									output_buffer  = null;
								}
								if(result_error_ptr[0] == 0)
								{
								// A state of 1 sends "match"; other states send
								// function_name_hash.
								if (trpc_blocking_NESTING_get_nest_jobinfomation_fingerprint == 1)
								{
									output_buffer = server_handle.m_socket.trpc_call("NESTING_get_nest_jobinfomation",input_buffer,result_error_ptr,trpc_version,1,7,server_handle.timeout,fish_delay,fish_counter,"match",nbticket);
								}
								else
								{
									output_buffer = server_handle.m_socket.trpc_call("NESTING_get_nest_jobinfomation",input_buffer,result_error_ptr,trpc_version,1,7,server_handle.timeout,fish_delay,fish_counter,function_name_hash,nbticket);
								}
							}
							if(output_buffer  != null)
							{
								output_length = output_buffer.length;
							}
							else if(result_error_ptr[0] >= 0)
							{
								result_error_ptr[0] = -1030;
							}
							if(result_error_ptr[0]<0)
							{
			result_error = result_error_ptr[0];
			// a negative length skips decoding below
			output_length = result_error;
			if(result_error == -2)
			{
				result = -2;
			}
			else if(result_error == -4)
			{
				result = -99;
			}
			else if(result_error == -90)
			{
				result = -102;
			}
			else if(result_error == -1027)
			{
				result = -103;
			}
			else if(result_error == -1030)
			{
				result = -10;
			}
			else if(result_error == -1035)
			{
				result = -60;
			}
			else if(result_error == -89)
			{
				result = -41;
			}
			else if(result_error == -88)
			{
				result = -12;
			}
			else if(result_error == -87)
			{
				result = -24;
			}
			else
			{
				result = -100;
			}
		}
		// Decoding starts with the 4-byte return value, then follows the request's field order:
		// size, entries, numPages.
		if(output_length >= 0)
		{
		result = EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_version,server_handle,server_handle.encrypt);
output_index += 4;

		if(harmonyNestJobPtr_dimension_1_size != null)
		{
		answer = output_buffer[output_index]; output_index++;
		if(answer == 0)
		{
		// An absent size clears only the local reference; present entries then fail the count
		// check with -3.
		harmonyNestJobPtr_dimension_1_size = null;
	}
		else
		{
	harmonyNestJobPtr_dimension_1_size[0] = EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_version,server_handle,server_handle.encrypt);
output_index += 4;

}
}
		else
		{
		answer = output_buffer[output_index]; output_index++;
		if(answer == 0)
		{
	}
		else
		{
	output_index += 4;

}
}
		// This is the array flag. Below version 2 answer keeps its non-zero value, so every
		// counted element is decoded without a per-element flag.
		answer = output_buffer[output_index]; output_index++;
		if(answer == 0)
		{
		Object o_harmonyNestJobInfo = null;
	}
		else
		{
	int nx0 = 0;
	int nx0_terminator = (harmonyNestJobPtr_dimension_1_size == null) ? -1 : harmonyNestJobPtr_dimension_1_size[0];
	// The count must lie between 0 and the caller's array length. Example: a size of 4 with a
	// 2-element array returns -3.
	if(harmonyNestJobPtr == null || nx0_terminator < 0 || nx0_terminator > harmonyNestJobPtr.length)
	{
		System.err.println("NESTING_get_nest_jobinfomation: ERROR: job count "+nx0_terminator+" does not fit the job array");
		return -3;
	}
	while(true)
	{
		if(nx0 >= nx0_terminator)
		{
			break;
		}
		// Each per-element flag is read only after a bounds check that returns -3 past the end of
		// the reply.
		if(trpc_version >= 2)
		{
if(output_index >= output_length)
{
System.err.println("NESTING_get_nest_jobinfomation: ERROR: output_index "+output_index+" >= output_length "+output_length);
return -3;
}
answer = output_buffer[output_index]; output_index++;
}
if(answer == 0)
{
harmonyNestJobPtr[nx0] = null;
}
else
{
			// A present element must already have an object in the caller's slot, since decoding
			// fills it in place.
			if(harmonyNestJobPtr[nx0] == null)
			{
				System.err.println("NESTING_get_nest_jobinfomation: ERROR: no job entry at index "+nx0);
				return -3;
			}
			int decoded_length = harmonyNestJobPtr[nx0].trpc_CLIENT_decode_struct_HARMONY_NESTED_JOB_INFO_from_output(harmonyNestJobPtr[nx0],zero_terminator,trpc_version,output_buffer,output_index,0,3,server_handle,server_handle.encrypt);
			output_index = decoded_length;

		}
		nx0++;
	}
}
		// numPages follows the entries: a flag, then 2 bytes when present; a zero flag leaves
		// numPages[0] unchanged.
		if(numPages != null)
		{
		answer = output_buffer[output_index]; output_index++;
		if(answer == 0)
		{
		Object o_numPages = null;
	}
		else
		{
	numPages[0] = EFRPCUtility.bufferToint16(output_buffer,output_index,trpc_version,server_handle,server_handle.encrypt);
output_index += 2;

}
}
		else
		{
		answer = output_buffer[output_index]; output_index++;
		if(answer == 0)
		{
	}
		else
		{
	output_index += 2;

}
}
		// A length mismatch overrides the server's value with -3.
		if(output_index != output_length)
		{
			System.err.println("NESTING_get_nest_jobinfomation: ERROR: output_index "+output_index+" != output_length "+output_length);
			result = -3;
		}
	}
					return result;

	}
	}

	/**
	 * Static worker for get_nest_jobinfomation; nesting is the instance whose blocking method
	 * run() calls.
	 */
	static public class trpc_nonblocking_NESTING_get_nest_jobinfomation extends Thread {
		HarmonyServerHandle server_handle;
		short[] numPages;
		int numPages_is_null;
		HARMONY_NESTED_JOB_INFO[] harmonyNestJobPtr;
		int harmonyNestJobPtr_is_null;
		int[] harmonyNestJobPtr_dimension_1_size;
		int harmonyNestJobPtr_dimension_1_size_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyNESTING nesting;
		public trpc_nonblocking_NESTING_get_nest_jobinfomation(HarmonyNESTING nesting, HarmonyServerHandle server_handle, short[] numPages, HARMONY_NESTED_JOB_INFO[] harmonyNestJobPtr, int[] harmonyNestJobPtr_dimension_1_size, HarmonyNBTicket nbticket,int trpc_use_backwards) {
			super("trpc_nonblocking_NESTING_get_nest_jobinfomation_thread");
			this.nesting = nesting;
			numPages_is_null = 0;
			harmonyNestJobPtr_is_null = 0;
			harmonyNestJobPtr_dimension_1_size_is_null = 0;
			this.server_handle = server_handle;
			this.numPages = numPages;
			this.harmonyNestJobPtr = harmonyNestJobPtr;
			this.harmonyNestJobPtr_dimension_1_size = harmonyNestJobPtr_dimension_1_size;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}
		public void free() {
			server_handle = null;
			harmonyNestJobPtr = null;
			nbticket = null;
		}
		/**
		 * The caller's arrays are passed through, so decoded values land in them; the ticket then
		 * receives the result.
		 */
		public void run()
		{
		int result = 0;
		if(trpc_use_backwards == 0)
		{
		result = nesting.trpc_blocking_NESTING_get_nest_jobinfomation(server_handle, numPages, harmonyNestJobPtr, harmonyNestJobPtr_dimension_1_size, nbticket);
	}
	else
	{
		BridgeNESTING cl_obj = new BridgeNESTING();
		result = cl_obj.get_nest_jobinfomation(server_handle, numPages, harmonyNestJobPtr, harmonyNestJobPtr_dimension_1_size, nbticket);
	}
		if(nbticket != null)
		{
		nbticket.finished(result);
	}
free();
	}
}
 
	/**
	 * Entry point. jobIds is passed on in the numPages position and nestInfoPtr as the job array,
	 * on both the bridge and the worker paths.
	 */
	public int get_nest_jobinfomation( HarmonyServerHandle pHS, 
		short jobIds[],
		HARMONY_NESTED_JOB_INFO nestInfoPtr[],
		int nestInfoPtr_dimension_1_size[],
		HarmonyNBTicket pNBTicket)
	{
		int ret = 0;
		int trpc_use_backwards = 0;

		int trpc_in_local = 0;
		int trpc_created_ticket = 0;

		if (pHS != null)
			if (pHS.backwards)	trpc_use_backwards = 1;
		
		// trpc_in_local stays 0, so the dispatch always runs.
		if( trpc_in_local == 0 )
		{
			// Without a ticket the call either goes to the bridge or runs on a worker with a
			// private ticket and waits.
			if (pNBTicket == null)
			{
				if (trpc_use_backwards != 0) {
					ret = new BridgeNESTING().get_nest_jobinfomation(pHS, jobIds, nestInfoPtr, nestInfoPtr_dimension_1_size, pNBTicket);
				}
				else
				{
					// run the call on its own thread and wait for it on a private ticket
					pNBTicket = new HarmonyNBTicket();
					(new trpc_nonblocking_NESTING_get_nest_jobinfomation( this, pHS, jobIds, nestInfoPtr, nestInfoPtr_dimension_1_size, pNBTicket, trpc_use_backwards)).start();
					pNBTicket.block();
					pNBTicket.cancel();
					 double[] task_progress = new double[1];
					 int[] newTicketId = new int[1];
					 int[] returnValue = new int[1];
					 pNBTicket.check_progress(task_progress, newTicketId, returnValue);
					pNBTicket = null;
					
					ret = returnValue[0];
				}
			}
			else
			{
				// With a ticket the worker is queued on pHS and 0 is returned; pHS must be
				// non-null.
				ret = 0;
				pNBTicket.server_handle = pHS;
				pHS.addFunction(new trpc_nonblocking_NESTING_get_nest_jobinfomation(
				                    this, pHS, jobIds, nestInfoPtr, nestInfoPtr_dimension_1_size, pNBTicket, trpc_use_backwards));
				pNBTicket = null;
			}
		}
		return ret;
	}
    
	/**
	 * Blocking query for a nest image's length and width. It sends arrangementFlag, numJobs, the
	 * array size, the job array, the property struct and presence flags for the two outputs, then
	 * decodes width and length as 32-bit values. Here the size is a plain int, not an array.
	 */
	public int trpc_blocking_NESTING_get_nest_image_length_width( HarmonyServerHandle pHS, 
		int imageLength[],
		int imageWidth[],
		HARMONY_NEST_PROPERTY_STRUCT harmonyNestPropertyPtr,
		HARMONY_NESTED_JOB_INFO harmonyNestJobPtr[],
		int harmonyNestJobPtr_dimension_1_size,
		short numJobs,
		short arrangementFlag,
		HarmonyNBTicket pNBTicket)
	{
	
		int trpc_input_index = 0;
		int trpc_input_length = 0;
		int trpc_output_length = 0;
		int trpc_output_index = 0;
		byte trpc_input[] = null;
		byte trpc_output[] = null; 
		int ret = 0;

		
		// length accumulates the request size, and item_length holds one item at a time and is
		// reset between items.
		int length = 0;
		int item_length = 0;
		int trpc_module_ConnHdrSize = 16;
		int trpc_use_socket = 0;
	
		
    	String trpc_module_name = "9ab249d2318f5d199a6f5f22594c7bb1";
		String trpc_fingerprint = "3285b7dc5aeda335b08a6efa64971dab";		

		// The lookup runs while the state is -1 and a handle exists.
		if( trpc_blocking_NESTING_get_nest_image_length_width_fingerprint == -1 && pHS != null )
		{
	  		trpc_blocking_NESTING_get_nest_image_length_width_fingerprint = pHS.trpc_client_fingerprint_lookup( trpc_module_name, trpc_fingerprint );
		}

		if( trpc_blocking_NESTING_get_nest_image_length_width_fingerprint == 0 )
		{
			return (-99);
		}
		
		if( trpc_blocking_NESTING_get_nest_image_length_width_fingerprint == -2 )
		{
			trpc_blocking_NESTING_get_nest_image_length_width_fingerprint = -1;
		}
	    
		if( pHS == null )
		{
		   	return -12;
		}
		
		// The counter read, building, call and decoding all run under the handle's
		// fish_state_mutex.
		synchronized( pHS.fish_state_mutex )
		{
			long fish = EFRPCUtility.getFishCounter( pHS );
			int eiVersion = pHS.trpc_version;
			int eiEncryption = pHS.encrypt;
			boolean eiZeroTerminator = pHS.zero_terminator;

			length = 0;

			item_length = 0;
				// null flags of imageWidth and imageLength (1 byte each)
				length += 2;

			item_length = 0;
				// short (MG_short) (2 bytes)
				length += 2;

			item_length = 0;
				// short (MG_short) (2 bytes)
				length +=2;
			
				
			item_length = 0;
			// The property struct is used without a null test, so one must be supplied.
			item_length += harmonyNestPropertyPtr.trpc_CLIENT_tally_struct_HARMONY_NEST_PROPERTY_STRUCT_size( harmonyNestPropertyPtr, eiVersion );
			length += item_length;
			item_length = 0;
				// int (EF_int32) (4 bytes)
				length += 4;

				// null flag of harmonyNestJobPtr (1 byte)
				length += 1;
				
			// Per element: a flag byte from version 2 on, plus the tally of a non-null element.
			if( harmonyNestJobPtr != null )
			{
				item_length = 0;
				for( int i=0; i<harmonyNestJobPtr_dimension_1_size; i++ )
				{
					if( eiVersion >= 2 )
						item_length++;

					if (harmonyNestJobPtr[i] !=null)
					{
						item_length += harmonyNestJobPtr[i].trpc_CLIENT_tally_struct_HARMONY_NESTED_JOB_INFO_size( harmonyNestJobPtr[i], eiVersion );
					}
					length += item_length;
					item_length = 0;
				}
			}
			
			// Example at version 2 with two entries tallying 10 each and a property struct
			// tallying 30: 2 + 2 + 2 + 30 + 4 + 1 + 22 = 63 bytes.
			trpc_input_length = length;
	
			if( trpc_input_length > 0 )
			{
	    		trpc_input = new byte[trpc_input_length];
			}
			
			// The write order is arrangementFlag, numJobs, array size, array, property struct,
			// width flag and length flag.
			EFRPCUtility.int16ToBuffer( trpc_input, trpc_input_index, arrangementFlag, eiVersion, pHS, eiEncryption );
			trpc_input_index += 2;

			EFRPCUtility.int16ToBuffer( trpc_input, trpc_input_index, numJobs, eiVersion, pHS, eiEncryption );
			trpc_input_index += 2;

			// The size is sent as 32 bits and also bounds the element loop below.
			EFRPCUtility.int32ToBuffer( trpc_input, trpc_input_index, harmonyNestJobPtr_dimension_1_size, eiVersion, pHS, eiEncryption);
			trpc_input_index += 4;



			if( harmonyNestJobPtr == null )
			{
					byte marshaled_null_as_input = 0;
					trpc_input[trpc_input_index++] = marshaled_null_as_input;
			}
		    else
		    {
				byte marshaled_nonnull_as_input = 0x10;
				trpc_input[trpc_input_index++] = marshaled_nonnull_as_input;

				for( int i=0; i<harmonyNestJobPtr_dimension_1_size; i++ )
				{
					byte marshaled_nested_null_as_input = 0;

					// A null element is written as one zero byte.
					if( harmonyNestJobPtr[i] == null )
					{
						trpc_input[trpc_input_index++] = marshaled_nested_null_as_input;
					}
					else
					{
						byte marshaled_nested_nonnull_as_input = 0x10;

						// Below version 2 a non-null element has no flag, and its struct bytes
						// follow directly.
						if( eiVersion >= 2 )
							trpc_input[trpc_input_index++] = marshaled_nested_nonnull_as_input;
			
						trpc_input_index = harmonyNestJobPtr[i].trpc_CLIENT_encode_struct_HARMONY_NESTED_JOB_INFO_as_input( harmonyNestJobPtr[i], eiVersion, trpc_input, trpc_input_index, pHS, eiEncryption );
					}
				}
			}


			// The property struct comes after the array, at the index the last encoder returned.
			trpc_input_index = harmonyNestPropertyPtr.trpc_CLIENT_encode_struct_HARMONY_NEST_PROPERTY_STRUCT_as_input( harmonyNestPropertyPtr, eiVersion, trpc_input, trpc_input_index, pHS, eiEncryption );



			// The two outputs send only presence flags, width before length.
			if( imageWidth == null )
			{
					byte marshaled_null_as_input = 0;
					trpc_input[trpc_input_index++] = marshaled_null_as_input;
			}
		    else
		    {
				byte marshaled_nonnull_as_input = 0x10;
				trpc_input[trpc_input_index++] = marshaled_nonnull_as_input;
			}
			

			if( imageLength == null )
			{
				byte marshaled_null_as_input = 0;
				trpc_input[trpc_input_index++] = marshaled_null_as_input;
			}
		    else
		    {
				byte marshaled_nonnull_as_input = 0x10;
				trpc_input[trpc_input_index++] = marshaled_nonnull_as_input;
			}
			
	
			
			// A size mismatch is only logged.
			if( trpc_input_index != trpc_input_length )
			{
				System.err.println( "NESTING_get_nest_image_length_width: ERROR: input_index "+trpc_input_index+" != input_length "+trpc_input_length );
			}
	
			int trpc_status[] = new int[1];
			
			trpc_status[0] = 0;

			if( trpc_use_socket != 0 )
			{
		   		trpc_output = null;
		   		trpc_status[0] = -89;

			}
	
			if( pHS.m_socket == null )
			{
		   		trpc_output = null;
		   		trpc_status[0] = -88;
			}

			if( trpc_status[0] == 0 )
			{
				// A state of 1 sends "match"; other states send trpc_fingerprint.
				if( trpc_blocking_NESTING_get_nest_image_length_width_fingerprint == 1 )
					trpc_output = pHS.m_socket.trpc_call( "NESTING_get_nest_image_length_width", trpc_input, trpc_status, eiVersion, 1, 7, pHS.timeout, 0, fish, "match", pNBTicket );
	 	  		else
					trpc_output = pHS.m_socket.trpc_call( "NESTING_get_nest_image_length_width", trpc_input, trpc_status, eiVersion, 1, 7, pHS.timeout, 0, fish, trpc_fingerprint, pNBTicket );
	 	  	}
			
	
			// A null reply without an error status becomes -1030, which maps to -10.
			if( trpc_output != null )
			{
				trpc_output_length = trpc_output.length;
			}
			else
			{
				if (trpc_status[0] >= 0)
				{
					// no bytes received
					trpc_status[0] = -1030;
				}
			}
			
			// map transport status codes to API error codes
			if( trpc_status[0] < 0 )
			{
				// The negative status goes into trpc_output_length, which skips decoding and
				// selects the code.
				trpc_output_length = trpc_status[0];
				
				if( trpc_output_length == -2 )
				{
		        		ret = -2;
				}
				else if( trpc_output_length == -4 )
				{
					ret = -99;
				}
				else if ( trpc_output_length == -90 )
				{
					ret = -102;
				}
				else if ( trpc_output_length == -1027 )
				{
					ret = -103;
				}
				else if ( trpc_output_length == -1030 )
				{
					ret = -10;
				}
				else if ( trpc_output_length == -1035 )
				{
					ret = -60;
				}
				else if ( trpc_output_length == -89 )
				{
					ret = -41;
				}
				else if ( trpc_output_length == -88 )
				{
					// no socket: same code as a missing server handle
					ret = -12;
				}
				else if ( trpc_output_length == -87 )
				{
					ret = -24;
				}
				else
				{
					ret = -100;
				}
			}
	
			int trpc_HandleAnonymousMarshNonnull = 0;
			if( trpc_output_length >= 0 )
			{
				{
					int t = EFRPCUtility.bufferToint32( trpc_output, trpc_output_index, eiVersion, pHS, eiEncryption );
					ret = t;
	    			
					trpc_output_index += 4;
				}

				// After the return value the reply has a width flag with 4 bytes, then a length
				// flag with 4 bytes. Example: both present give 4 + 5 + 5 = 14 bytes.
				if( imageWidth != null )
				{
					trpc_HandleAnonymousMarshNonnull = (int)trpc_output[trpc_output_index++];
	           		// A zero flag leaves imageWidth[0] at the caller's value.
	           		if( trpc_HandleAnonymousMarshNonnull == 0 )
		       		{
						// null marshalled: value left unchanged
		       		}
		       		else
		       		{
           				int t = EFRPCUtility.bufferToint32( trpc_output, trpc_output_index, eiVersion, pHS, eiEncryption );
						imageWidth[0] = t;
		    			
						trpc_output_index += 4;
					}
				}
				else
				{
					// The caller gave no width array, so the 4 bytes are skipped when flagged.
					trpc_HandleAnonymousMarshNonnull = (int)trpc_output[trpc_output_index++];
	           		if( trpc_HandleAnonymousMarshNonnull != 0 )
		           	{
		    			trpc_output_index += 4;
	    			}	
				}
				

				// The length field is handled exactly like the width field.
				if( imageLength != null )
				{
					trpc_HandleAnonymousMarshNonnull = (int)trpc_output[trpc_output_index++];
	           		if( trpc_HandleAnonymousMarshNonnull == 0 )
		       		{
						// null marshalled: value left unchanged
		       		}
		       		else
		       		{
           				int t = EFRPCUtility.bufferToint32( trpc_output, trpc_output_index, eiVersion, pHS, eiEncryption );
						imageLength[0] = t;
		    			
						trpc_output_index += 4;
					}
				}
				else
				{
					trpc_HandleAnonymousMarshNonnull = (int)trpc_output[trpc_output_index++];
	           		if( trpc_HandleAnonymousMarshNonnull != 0 )
		           	{
		    			trpc_output_index += 4;
	    			}	
				}
				

	
				if( trpc_output_index != trpc_output_length )
				{	
					System.err.println( "NESTING_get_nest_image_length_width: ERROR: output_index "+trpc_output_index+" != output_length "+trpc_output_length );
					ret = -3;	// force error if length doesn't match
				}
			}
		}


		return ret;
	}

   /**
    * Fingerprint state for get_nest_image_length_width, with the usual four values.
    */
   private int trpc_blocking_NESTING_get_nest_image_length_width_fingerprint = -1;

/**
 * Static worker for get_nest_image_length_width. The scalar arguments are copied by value and the
 * arrays are shared with the caller.
 */
public static class trpc_nonblocking_NESTING_get_nest_image_length_width extends Thread
{
	HarmonyServerHandle pHS;
	int imageLength[];
	int imageLength_is_null;
	int imageWidth[];
	int imageWidth_is_null;
	HARMONY_NEST_PROPERTY_STRUCT harmonyNestPropertyPtr;
	HARMONY_NESTED_JOB_INFO harmonyNestJobPtr[];
	int harmonyNestJobPtr_is_null;
	int harmonyNestJobPtr_dimension_1_size;
	short numJobs;
	short arrangementFlag;
	HarmonyNBTicket pNBTicket;
	int trpc_use_backwards;
	/**
	 * outer is the instance whose blocking method and fingerprint state run() uses.
	 */
	private final HarmonyNESTING outer;

	
	public trpc_nonblocking_NESTING_get_nest_image_length_width( HarmonyNESTING outer,
		HarmonyServerHandle pHS,
		int imageLength[],
		int imageWidth[],
		HARMONY_NEST_PROPERTY_STRUCT harmonyNestPropertyPtr,
		HARMONY_NESTED_JOB_INFO harmonyNestJobPtr[],
		int harmonyNestJobPtr_dimension_1_size,
		short numJobs,
		short arrangementFlag,
		HarmonyNBTicket pNBTicket, int trpc_use_backwards )
	{
		super( "trpc_nonblocking_NESTING_get_nest_image_length_width_thread" );
		this.outer = outer;

	   	imageLength_is_null = 0;
    		imageWidth_is_null = 0;
    		harmonyNestJobPtr_is_null = 0;

		this.pHS = pHS;
		this.imageLength = imageLength;
		this.imageWidth = imageWidth;
		this.harmonyNestPropertyPtr = harmonyNestPropertyPtr;
		this.harmonyNestJobPtr = harmonyNestJobPtr;
		this.harmonyNestJobPtr_dimension_1_size = harmonyNestJobPtr_dimension_1_size;
		this.numJobs = numJobs;
		this.arrangementFlag = arrangementFlag;
		this.pNBTicket = pNBTicket;
		this.trpc_use_backwards = trpc_use_backwards;
		
	}
	
	
	public void free()
	{
		pHS = null;
		harmonyNestPropertyPtr = null;
		harmonyNestJobPtr = null;
		pNBTicket = null;
	}
	
	/**
	 * Runs the blocking method or the bridge, reports to the ticket if there is one, and clears
	 * the references.
	 */
	public void run()
	{
		 int ret = 0;
		if( trpc_use_backwards == 0 )
                 ret = outer.trpc_blocking_NESTING_get_nest_image_length_width( pHS, imageLength, imageWidth, harmonyNestPropertyPtr, harmonyNestJobPtr, harmonyNestJobPtr_dimension_1_size, numJobs, arrangementFlag, pNBTicket );
		 else
	        ret = new BridgeNESTING().get_nest_image_length_width( pHS, imageLength, imageWidth, harmonyNestPropertyPtr, harmonyNestJobPtr, harmonyNestJobPtr_dimension_1_size, numJobs, arrangementFlag, pNBTicket );
		
		if( pNBTicket != null )
			pNBTicket.finished(ret);
		this.free();
	}
}
	
	/**
	 * Entry point with the standard dispatch. Width and length reach the caller through
	 * imageWidth[0] and imageLength[0].
	 */
	public int get_nest_image_length_width( HarmonyServerHandle pHS, 
		int imageLength[],
		int imageWidth[],
		HARMONY_NEST_PROPERTY_STRUCT harmonyNestPropertyPtr,
		HARMONY_NESTED_JOB_INFO harmonyNestJobPtr[],
		int harmonyNestJobPtr_dimension_1_size,
		short numJobs,
		short arrangementFlag,
		HarmonyNBTicket pNBTicket)
	{
		int ret = 0;
		int trpc_use_backwards = 0;

		int trpc_in_local = 0;
		int trpc_created_ticket = 0;

		if (pHS != null)
			if (pHS.backwards)	trpc_use_backwards = 1;
		
		if( trpc_in_local == 0 )
		{
			// Without a ticket the call goes to the bridge for a backwards handle, or else to a
			// worker that is waited on through a private ticket.
			if (pNBTicket == null)
			{
				if (trpc_use_backwards != 0) {
					ret = new BridgeNESTING().get_nest_image_length_width(pHS, imageLength, imageWidth, harmonyNestPropertyPtr, harmonyNestJobPtr, harmonyNestJobPtr_dimension_1_size, numJobs, arrangementFlag, pNBTicket);
				}
				else
				{
					// run the call on its own thread and wait for it on a private ticket
					pNBTicket = new HarmonyNBTicket();
					(new trpc_nonblocking_NESTING_get_nest_image_length_width( this, pHS, imageLength, imageWidth, harmonyNestPropertyPtr, harmonyNestJobPtr, harmonyNestJobPtr_dimension_1_size, numJobs, arrangementFlag, pNBTicket, trpc_use_backwards)).start();
					pNBTicket.block();
					pNBTicket.cancel();
					 double[] task_progress = new double[1];
					 int[] newTicketId = new int[1];
					 int[] returnValue = new int[1];
					 pNBTicket.check_progress(task_progress, newTicketId, returnValue);
					pNBTicket = null;
					
					ret = returnValue[0];
				}
			}
			else
			{
				ret = 0;
				// With a ticket the worker is queued on pHS, which must be non-null, and 0 is
				// returned.
				pNBTicket.server_handle = pHS;
				pHS.addFunction(new trpc_nonblocking_NESTING_get_nest_image_length_width(
				                    this, pHS, imageLength, imageWidth, harmonyNestPropertyPtr, harmonyNestJobPtr, harmonyNestJobPtr_dimension_1_size, numJobs, arrangementFlag, pNBTicket, trpc_use_backwards));
				pNBTicket = null;
			}
		}
		return ret;
	}
    
    /**
     * Blocking version query. It returns nothing itself and reports results only through
     * minor_version[0] and major_version[0]. The request holds just two presence flags. The reply
     * has no return-value field, only minor and then major, each a flag and 4 bytes.
     */
    public void trpc_blocking_NESTING_query_api_version( HarmonyServerHandle pHS, int major_version[], int minor_version[], HarmonyNBTicket pNBTicket)
	{
		int trpc_input_index = 0;
		int trpc_input_length = 0;
		int trpc_output_length = 0;
		int trpc_output_index = 0;
		byte trpc_input[] = null;
		byte trpc_output[] = null; 

		
		int length = 0;
		int item_length = 0;
		// These locals keep their initial values; only the two flags contribute to the request.
		int trpc_module_ConnHdrSize = 16;
		int trpc_use_socket = 0;
	
		
    	String trpc_module_name = "74a6dc900e012584d9a5ce5b0ebc0fbb";
		String trpc_fingerprint = "a0ea7a4570bacb7be71bbcd04e703672";		
	    
		// A null handle simply returns and leaves both arrays untouched.
		if( pHS == null )
		{
		   	return;
		}
		// The exchange is done under the handle's fish_state_mutex like every other call.
		synchronized( pHS.fish_state_mutex )
		{
			long fish = EFRPCUtility.getFishCounter( pHS );
			int eiVersion = pHS.trpc_version;
			int eiEncryption = pHS.encrypt;
			boolean eiZeroTerminator = pHS.zero_terminator;

			length = 0;

			item_length = 0;
				// null flags of minor_version and major_version (1 byte each)
				length += 2;
			
				

			// Example: the request is always 2 bytes, and a reply carrying both values is 10
			// bytes.
			trpc_input_length = length;
	
			if( trpc_input_length > 0 )
			{
	    		trpc_input = new byte[trpc_input_length];
			}



			// The minor flag is written first, then the major flag.
			if( minor_version == null )
			{
					byte marshaled_null_as_input = 0;
					trpc_input[trpc_input_index++] = marshaled_null_as_input;
			}
		    else
		    {
				byte marshaled_nonnull_as_input = 0x10;
				trpc_input[trpc_input_index++] = marshaled_nonnull_as_input;
			}
			

			if( major_version == null )
			{
				byte marshaled_null_as_input = 0;
				trpc_input[trpc_input_index++] = marshaled_null_as_input;
			}
		    else
		    {
				byte marshaled_nonnull_as_input = 0x10;
				trpc_input[trpc_input_index++] = marshaled_nonnull_as_input;
			}
			
	
			
			if( trpc_input_index != trpc_input_length )
			{
				System.err.println( "NESTING_query_api_version: ERROR: input_index "+trpc_input_index+" != input_length "+trpc_input_length );
			}
	
			int trpc_status[] = new int[1];
			
			trpc_status[0] = 0;

			if( trpc_use_socket != 0 )
			{
		   		trpc_output = null;
		   		trpc_status[0] = -89;

			}
	
			if( pHS.m_socket == null )
			{
		   		trpc_output = null;
		   		trpc_status[0] = -88;
			}

			if( trpc_status[0] == 0 )
			{
				// No lookup happens in this method, so its field keeps its initial -1 and the
				// fingerprint string is sent.
				if( trpc_blocking_NESTING_query_api_version_fingerprint == 1 )
					trpc_output = pHS.m_socket.trpc_call( "NESTING_query_api_version", trpc_input, trpc_status, eiVersion, 1, 7, pHS.timeout, 0, fish, "match", pNBTicket );
	 	  		else
					trpc_output = pHS.m_socket.trpc_call( "NESTING_query_api_version", trpc_input, trpc_status, eiVersion, 1, 7, pHS.timeout, 0, fish, trpc_fingerprint, pNBTicket );
	 	  	}
			
	
			// A null reply without an error status becomes -1030.
			if( trpc_output != null )
			{
				trpc_output_length = trpc_output.length;
			}
			else
			{
				if (trpc_status[0] >= 0)
				{
					// no bytes received
					trpc_status[0] = -1030;
				}
			}
			
			// Errors are not mapped to codes here. A negative status only makes output_length
			// negative, so decoding is skipped and the arrays keep their previous values.
			if( trpc_status[0] < 0 )
			{
				trpc_output_length = trpc_status[0];
			}
	
			int trpc_HandleAnonymousMarshNonnull = 0;
			if( trpc_output_length >= 0 )
			{

				// The minor value is decoded first, matching the request's flag order.
				if( minor_version != null )
				{
					trpc_HandleAnonymousMarshNonnull = (int)trpc_output[trpc_output_index++];
	           		if( trpc_HandleAnonymousMarshNonnull == 0 )
		       		{
						// null marshalled: value left unchanged
		       		}
		       		else
		       		{
           				int t = EFRPCUtility.bufferToint32( trpc_output, trpc_output_index, eiVersion, pHS, eiEncryption );
						minor_version[0] = t;
		    			
						trpc_output_index += 4;
					}
				}
				else
				{
					trpc_HandleAnonymousMarshNonnull = (int)trpc_output[trpc_output_index++];
	           		if( trpc_HandleAnonymousMarshNonnull != 0 )
		           	{
		    			trpc_output_index += 4;
	    			}	
				}
				

				// The major value follows with the same flag-and-4-bytes layout.
				if( major_version != null )
				{
					trpc_HandleAnonymousMarshNonnull = (int)trpc_output[trpc_output_index++];
	           		if( trpc_HandleAnonymousMarshNonnull == 0 )
		       		{
						// null marshalled: value left unchanged
		       		}
		       		else
		       		{
           				int t = EFRPCUtility.bufferToint32( trpc_output, trpc_output_index, eiVersion, pHS, eiEncryption );
						major_version[0] = t;
		    			
						trpc_output_index += 4;
					}
				}
				else
				{
					trpc_HandleAnonymousMarshNonnull = (int)trpc_output[trpc_output_index++];
	           		if( trpc_HandleAnonymousMarshNonnull != 0 )
		           	{
		    			trpc_output_index += 4;
	    			}	
				}
				

	
				// A mismatch is only logged, since there is no return value to replace.
				if( trpc_output_index != trpc_output_length )
				{	
					System.err.println( "NESTING_query_api_version: ERROR: output_index "+trpc_output_index+" != output_length "+trpc_output_length );
				}
			}
		}


		return ;
	}

   /**
    * Fingerprint state for query_api_version; the blocking method only reads it.
    */
   private int trpc_blocking_NESTING_query_api_version_fingerprint = -1;

/**
 * Static worker for query_api_version; outer supplies the instance whose blocking method run()
 * calls.
 */
public static class trpc_nonblocking_NESTING_query_api_version extends Thread
{
	HarmonyServerHandle pHS;
	int major_version[];
	int major_version_is_null;
	int minor_version[];
	int minor_version_is_null;
	HarmonyNBTicket pNBTicket;
	int trpc_use_backwards;
	private final HarmonyNESTING outer;

	
	public trpc_nonblocking_NESTING_query_api_version( HarmonyNESTING outer,
		HarmonyServerHandle pHS,
		int major_version[],
		int minor_version[],
		HarmonyNBTicket pNBTicket, int trpc_use_backwards )
	{
		super( "trpc_nonblocking_NESTING_query_api_version_thread" );
		this.outer = outer;

	   	major_version_is_null = 0;
    		minor_version_is_null = 0;

		this.pHS = pHS;
		this.major_version = major_version;
		this.minor_version = minor_version;
		this.pNBTicket = pNBTicket;
		this.trpc_use_backwards = trpc_use_backwards;
		
	}
	
	
	public void free()
	{
		pHS = null;
		pNBTicket = null;
	}
	
	public void run()
	{
		if( trpc_use_backwards == 0 )
                outer.trpc_blocking_NESTING_query_api_version( pHS, major_version, minor_version, pNBTicket );
		else
	        new BridgeNESTING().query_api_version( pHS, major_version, minor_version, pNBTicket );
		
		// finished() is called without a value because the query produces no return code.
		if( pNBTicket != null )
			pNBTicket.finished();
		this.free();
	}
}
	
	/**
	 * Entry point. With no ticket the call waits on a private ticket but ignores the
	 * check_progress values; the caller reads the results from the two arrays after return.
	 */
	public void query_api_version(  HarmonyServerHandle pHS,
		int major_version[],
		int minor_version[],
		HarmonyNBTicket pNBTicket )
	{
		int trpc_use_backwards = 0;

		int trpc_in_local = 0;
		int trpc_created_ticket = 0;

		if (pHS != null)
			if (pHS.backwards)	trpc_use_backwards = 1;
		
		if( trpc_in_local == 0 )
		{
			// A backwards handle without a ticket goes directly to BridgeNESTING.
			if (pNBTicket == null)
			{
				if (trpc_use_backwards != 0) {
					new BridgeNESTING().query_api_version( pHS, major_version, minor_version, pNBTicket );
				}
				else
				{
					// run the call on its own thread and wait for it on a private ticket
					pNBTicket = new HarmonyNBTicket();
					(new trpc_nonblocking_NESTING_query_api_version( this, pHS, major_version, minor_version, pNBTicket, trpc_use_backwards)).start();
					pNBTicket.block();
					pNBTicket.cancel();
					 double[] task_progress = new double[1];
					 int[] newTicketId = new int[1];
					 int[] returnValue = new int[1];
					 pNBTicket.check_progress(task_progress, newTicketId, returnValue);
					pNBTicket = null;
					
				}
			}
			else
			{
				// With a ticket the worker is queued on pHS, which must be non-null.
				pNBTicket.server_handle = pHS;
				pHS.addFunction(new trpc_nonblocking_NESTING_query_api_version(
				                    this, pHS, major_version, minor_version, pNBTicket, trpc_use_backwards));
				pNBTicket = null;
			}
		}
	}
    
 /**
  * Worker for the local version query. It holds no server handle, and run() would reach the bridge
  * only with a non-zero trpc_use_backwards, which client_api_version never passes.
  */
 public static class trpc_nonblocking_NESTING_client_api_version extends Thread
{
	int major_version[];
	int major_version_is_null;
	int minor_version[];
	int minor_version_is_null;
	HarmonyNBTicket pNBTicket;
	int trpc_use_backwards;
	private final HarmonyNESTING outer;

	
	public trpc_nonblocking_NESTING_client_api_version( HarmonyNESTING outer,
		int major_version[],
		int minor_version[],
		HarmonyNBTicket pNBTicket, int trpc_use_backwards )
	{
		super( "trpc_nonblocking_NESTING_client_api_version_thread" );
		this.outer = outer;

	   	major_version_is_null = 0;
    	minor_version_is_null = 0;

		this.major_version = major_version;
		this.minor_version = minor_version;
		this.pNBTicket = pNBTicket;
		this.trpc_use_backwards = trpc_use_backwards;
		
	}
	
	
	public void free()
	{
		pNBTicket = null;
	}
	
	/**
	 * The blocking method fills the caller's arrays, then the ticket is signalled without a value.
	 */
	public void run()
	{
		if( trpc_use_backwards == 0 )
        
		 outer.trpc_blocking_NESTING_client_api_version( major_version, minor_version, pNBTicket );
		
		else
		 new BridgeNESTING().client_api_version(major_version, minor_version, pNBTicket );
		
		if( pNBTicket != null )
			pNBTicket.finished();
		this.free();
	}
}
	
	/**
	 * Reports this client's own version without contacting a server. Even the blocking form runs
	 * on a worker thread and waits on a private ticket. With a caller's ticket the thread is
	 * started directly instead of being queued on a handle, and the ticket's handle is set to
	 * null.
	 */
	public void client_api_version(
		int major_version[],
		int minor_version[],
		HarmonyNBTicket pNBTicket )
	{
		int trpc_use_backwards = 0;

		int trpc_in_local = 0;
		int trpc_created_ticket = 0;

		
		if( trpc_in_local == 0 )
		{
			if (pNBTicket == null)
			{
				// trpc_use_backwards is fixed at 0, so this branch always runs when no ticket is
				// given.
				if (trpc_use_backwards == 0) {
					// run the call on its own thread and wait for it on a private ticket
					pNBTicket = new HarmonyNBTicket();
					(new trpc_nonblocking_NESTING_client_api_version( this, major_version, minor_version, pNBTicket, trpc_use_backwards)).start();
					pNBTicket.block();
					pNBTicket.cancel();
					 double[] task_progress = new double[1];
					 int[] newTicketId = new int[1];
					 int[] returnValue = new int[1];
					 pNBTicket.check_progress(task_progress, newTicketId, returnValue);
					pNBTicket = null;
					
				}
			}
			else
			{
				// No handle exists for this local call, so the ticket's handle is null and the
				// thread is started here rather than through addFunction.
				pNBTicket.server_handle = null;
				(new trpc_nonblocking_NESTING_client_api_version(
				                    this, major_version, minor_version, pNBTicket, trpc_use_backwards)).start();
				pNBTicket = null;
			}
		}
	}
	
	/**
	 * Package-private. It writes major version 1 and minor version 7 into the caller's arrays, so
	 * both arrays must have at least one element.
	 */
	void trpc_blocking_NESTING_client_api_version( int major_version[], int minor_version[],HarmonyNBTicket pNBTicket){
		major_version[0] = 1;
		minor_version[0] = 7; 
		
	}



}
