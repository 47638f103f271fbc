package com.brirolor.harmony_efi_color;

import com.brirolor.harmony_bridge.BridgeCOLORAPI;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyCOLORAPI {
  public int trpc_blocking_COLR_setProperty(HarmonySessionHandle session_handle, byte[] classname, byte[] value, HarmonyNBTicket ticket)
  {
    int input_index = 0;
    int input_length = 0;
    int output_index = 0;
    int output_length = 0;
    byte[] input_buffer = null;
    byte[] output_buffer = null;
    int return_value = 0;
    int abort = 0;
    String function_name = "COLR_setProperty";
    final int is_that_really = 16;//presence marker for a non-null parameter
    HarmonyServerHandle server_handle = session_handle.server_handle;
    int encrypt = 0;
    String expectedFingerprint = "e8e9009608f21027651c0205ccad4703";
    String requestFingerprint = "ee3fdbcea779ae01cf59c1f05f2a39eb";

    // The cached fingerprint state is looked up only while it is -1, so the server is asked at
    // most once unless a lookup returned -2.
    if (trpc_blocking_COLR_setProperty_fingerprint == -1)
    {
      trpc_blocking_COLR_setProperty_fingerprint = session_handle.server_handle.trpc_client_fingerprint_lookup(expectedFingerprint, requestFingerprint);
    }
    // A state of 0 makes every call return -99 without sending anything. A state of -2 lets this
    // call go ahead but resets to -1, so the next call repeats the lookup.
    if (trpc_blocking_COLR_setProperty_fingerprint == 0)
    {
      return -99;
    }
    else if (trpc_blocking_COLR_setProperty_fingerprint == -2)
    {
      trpc_blocking_COLR_setProperty_fingerprint = -1;
    }

    if (session_handle.server_handle == null) {
      return return_value;
    }

    // The fish counter is read and the whole request and reply happen under this lock, so calls on
    // the same server handle run one at a time.
    synchronized(session_handle.server_handle.fish_state_mutex) {
      long fish_state = EFRPCUtility.getFishCounter(server_handle);

      int version = session_handle.server_handle.trpc_version;
      encrypt = session_handle.server_handle.encrypt;
      boolean zero_terminator = session_handle.server_handle.zero_terminator;

    //compute size    
    input_length += 4; //secure handle
    int chunkSize = 0;
    
    // Each string costs one presence byte plus its bytes and a terminator. A null string costs
    // only the presence byte. Example: classname "ab" and value "xyz" give 4 + (1+2+1) + (1+3+1) =
    // 13 bytes.
    input_length++;//object presence
    if (classname != null) {
      input_length += EFRPCUtility.bytestrlen(classname)+1;
    }
    
    input_length++;//object presence
    if (value != null) {
      input_length += EFRPCUtility.bytestrlen(value)+1;
      
    }
    input_length += chunkSize;

    // Fields are written in the reverse of parameter order: value, then classname, then the secure
    // handle. The sizes summed above must match this layout exactly.
    if (input_length > 0) {
      input_buffer = new byte[input_length];
    }

    //add parameters
    if (value == null) {
      input_buffer[input_index++] = 0;
    } else {
      input_buffer[input_index++] = is_that_really;
      chunkSize = EFRPCUtility.bytestrlen(value);
      System.arraycopy(value,0,input_buffer,input_index,chunkSize);

      // Both branches advance by chunkSize+1. When encrypting, the terminator is placed in the
      // buffer first so that it is encrypted along with the string.
      if (version >= 10 && encrypt == 1) {
        input_buffer[input_index + chunkSize] = 0;//null-terminate the string too
        for (int i = input_index; i < input_index + chunkSize + 1; i++) {
          //this block encrypts the parameters
          input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i],server_handle);
        }
        input_index += chunkSize + 1;
      }
      else {
        input_index += chunkSize;
        input_buffer[input_index++] = 0;
      }
    }
    if (classname == null) {
      input_buffer[input_index++] = 0;
    } else {
      input_buffer[input_index++] = is_that_really;
      chunkSize = EFRPCUtility.bytestrlen(classname);

      System.arraycopy(classname,0,input_buffer,input_index,chunkSize);
      if (version >= 10 && encrypt == 1) {
        input_buffer[input_index + chunkSize] = 0;//null-terminate the string too
        for (int i = input_index; i < input_index + chunkSize + 1; i++) {
          //this block encrypts the parameters
          input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i],server_handle);
        }
        input_index += chunkSize + 1;
      }
      else {
        input_index += chunkSize;
        input_buffer[input_index++] = 0;
      }
    }

    // The secure handle is always the last 4 bytes and goes through the same version and encrypt
    // settings as the strings.
    EFRPCUtility.int32ToBuffer(input_buffer, input_index, session_handle.secure_handle,version,server_handle,encrypt);
    input_index += 4;

    // A size mismatch is only logged; the buffer is still sent.
    if (input_index != input_length) {
      System.err.println( "COLR_setProperty: ERROR: input_index "+input_index+" != input_length "+input_length);
    }

    int[] fault = new int[1];
    fault[0] = 0;
    if (abort == 1) {
      fault[0] = -89;  
      output_buffer = null;
    }
    // With no socket the call is skipped and the fault is -88.
    if (session_handle.server_handle.m_socket == null) {
      fault[0] = -88;  
      output_buffer = null;
    }
    if (fault[0] == 0) {
      int timeout = session_handle.server_handle.timeout;
      int bad_offset = 0;
      // A fingerprint state of 1 sends "match" in place of the request fingerprint.
      if (trpc_blocking_COLR_setProperty_fingerprint == 1) {
        output_buffer = session_handle.server_handle.m_socket.trpc_call(function_name, input_buffer, fault, version, 1, 23, timeout, bad_offset, fish_state, "match", ticket);
      } else {
        output_buffer = session_handle.server_handle.m_socket.trpc_call(function_name, input_buffer, fault, version, 1, 23, timeout, bad_offset, fish_state, requestFingerprint, ticket);
      }
    }

    // A null reply without a negative fault is turned into fault -1030.
    if (output_buffer != null) {
      output_length = output_buffer.length;
    } else if (fault[0] >= 0) {
      fault[0] = -1030;  //no reply...report error!
    }

    // A negative fault skips all reply parsing, so return_value stays 0.
    if (fault[0] < 0) {
      //this is for returning immediately on error
      output_length = fault[0];
    }

    if (output_length >= 0) {

//no length for an integer return type
      return_value = EFRPCUtility.bufferToint32(output_buffer, output_index, version,server_handle,encrypt); output_index+=4;

      // The reply must be exactly the 4-byte result. Any other length makes the method return -3.
      if (output_index != output_length) {
        System.err.println( "COLR_setProperty: ERROR: output_index "+output_index+" != output_length "+output_length);
        return_value = -3;//ERROR
      }
    }

    }//end synchronized

    return return_value;
  }//end method

  /**
   * Per-instance fingerprint state: -1 means not yet looked up, 0 refuses calls, 1 sends "match",
   * and -2 retries the lookup on the next call.
   */
  private int trpc_blocking_COLR_setProperty_fingerprint = -1;

  /**
   * Runs one COLR_setProperty call on its own thread and reports the result through the ticket.
   */
  public static class trpc_nonblocking_COLR_setProperty extends java.lang.Thread {
    HarmonySessionHandle handle;
    byte[] classname;
    int classname_is_null;//1=yes, 0=no
    byte[] value;
    int value_is_null;//1=yes, 0=no
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;//whether the function should use the bridge
    private final HarmonyCOLORAPI colorapi;

    public trpc_nonblocking_COLR_setProperty(HarmonyCOLORAPI colorapi, HarmonySessionHandle handle, byte[] classname, byte[] value, HarmonyNBTicket nbticket, int trpc_use_backwards) {
      super("trpc_nonblocking_COLR_setProperty_thread");
      this.colorapi = colorapi;

      classname_is_null = 0;
      value_is_null = 0;

      this.handle = handle;
      this.classname = classname;
      this.value = value;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;

    }

    /**
     * Drops the references once the call has finished, so the thread object no longer holds the
     * caller's data.
     */
    public void free()
    {
      handle = null;
      classname = null;
      value = null;
      nbticket = null;
    }

    public void run() {
      int return_temp = 0;
    
      int response = 0;
      if (trpc_use_backwards == 0) {
        //does not use bridge
        response = colorapi.trpc_blocking_COLR_setProperty(handle, classname, value, nbticket);
      } else {
        //uses bridge
        com.brirolor.harmony_bridge.BridgeCOLORAPI mybridge =  new com.brirolor.harmony_bridge.BridgeCOLORAPI();
        response = mybridge.COLR_setProperty(handle, classname, value, nbticket);
      }
      return_temp = response;

      // The result reaches the caller only through the ticket. Without a ticket the result is
      // discarded.
      if (nbticket != null) {
        nbticket.finished(return_temp);
      }
      this.free();
    }//end 'run' for threaded function
  }

  /**
   * With no ticket this blocks until the result is known. With a ticket it queues the call and
   * returns 0 at once, and the result arrives through ticket.finished.
   */
  public int COLR_setProperty(HarmonySessionHandle session_handle, byte[] classname, byte[] value, HarmonyNBTicket ticket)
  {

    trpc_nonblocking_COLR_setProperty callback = null;
    HarmonyNBTicket deep = null;
    int returnValue = 0;
    int response = 0;
    int trpc_use_backwards = 0;//if 1 then it will call the bridge
    int trpc_function_start = 0;//stop trpc function if != 0
    if (session_handle.server_handle != null) {
      if (session_handle.server_handle.backwards == true) {
        trpc_use_backwards = 1;
      }
    }

  if(trpc_function_start == 0) {
      if (ticket == null) {
        if (trpc_use_backwards != 0) {
          // In bridge mode with no ticket the bridge is called directly on the caller's thread.
          response = (new BridgeCOLORAPI()).COLR_setProperty(session_handle, classname, value, ticket);
          returnValue = response;
        } else {
          // Otherwise the call runs on a new thread with an internal ticket, and this thread waits
          // on it.
          deep = new HarmonyNBTicket();
          callback = new trpc_nonblocking_COLR_setProperty(this, session_handle, classname, value, deep, trpc_use_backwards);
          callback.start();

          deep.block();
          deep.cancel();
          double[] task_progress = new double[1];
          int[] task_flags = new int[1];
          int[] return_value = new int[1];
          // The call's result comes back in the third array of check_progress.
          deep.check_progress(task_progress, task_flags, return_value);
          deep = null;
          // BLOCKING
          returnValue = return_value[0];
        }
      } else {
        returnValue = 0;
        // The ticket is given the server handle before the call is queued.
        ticket.server_handle = session_handle.server_handle;

        callback = new trpc_nonblocking_COLR_setProperty(this, session_handle, classname, value, ticket, trpc_use_backwards);
        session_handle.server_handle.addFunction(callback);
        //the function will free itself
        callback = null;
      }
  }//if trpc_function_start

  return returnValue;
  }//function end
  /**
   * Sends source_class, return_class and the entries to the server. When id is non-null, the
   * string returned by the server is stored in id[0].
   */
  public int trpc_blocking_COLR_getBundleResult(HarmonySessionHandle session_handle, byte[] source_class, byte[] return_class, byte[][] entries, int entries_length1, byte[][] id, HarmonyNBTicket ticket)
  {
    int input_index = 0;
    int input_length = 0;
    int output_index = 0;
    int output_length = 0;
    byte[] input_buffer = null;
    byte[] output_buffer = null;
    int return_value = 0;
    int abort = 0;
    byte[] tmpstring;
    String function_name = "COLR_getBundleResult";
    final int is_that_really = 16;//presence marker for a non-null parameter
    HarmonyServerHandle server_handle = session_handle.server_handle;
    int encrypt = 0;
    String expectedFingerprint = "16b065391d8f26be36dd8146396ee1a5";
    String requestFingerprint = "5830260d0eb90c19ae2d3e6f2cab8ee7";

    if (trpc_blocking_COLR_getBundleResult_fingerprint == -1)
    {
      trpc_blocking_COLR_getBundleResult_fingerprint = session_handle.server_handle.trpc_client_fingerprint_lookup(expectedFingerprint, requestFingerprint);
    }
    if (trpc_blocking_COLR_getBundleResult_fingerprint == 0)
    {
      return -99;
    }
    else if (trpc_blocking_COLR_getBundleResult_fingerprint == -2)
    {
      trpc_blocking_COLR_getBundleResult_fingerprint = -1;
    }

    if (session_handle.server_handle == null) {
      return return_value;
    }

    synchronized(session_handle.server_handle.fish_state_mutex) {
      long fish_state = EFRPCUtility.getFishCounter(server_handle);

      int version = session_handle.server_handle.trpc_version;
      encrypt = session_handle.server_handle.encrypt;
      boolean zero_terminator = session_handle.server_handle.zero_terminator;
    //compute size    
    input_length += 4; //secure handle
    int chunkSize = 0;
    
    input_length++;//object presence
    if (source_class != null) {
      input_length += EFRPCUtility.bytestrlen(source_class)+1;
    }
    
    input_length++;//object presence
    if (return_class != null) {
      input_length += EFRPCUtility.bytestrlen(return_class)+1;
      
    }
//entries_length1 is the number of entries
    input_length++;//object presence
    // Each entry adds its own size. A null entry adds nothing beyond its presence byte.
    if (entries != null) {
      int entry_chunk_size = 0;//size of one entry
      for (int i = 0; i < entries_length1; i++) {
        // Per-entry presence bytes are counted only from protocol version 2.
        if (version >= 2) {
          entry_chunk_size++;//presence byte of the entry
        }

        if (entries[i] != null) {
          entry_chunk_size += EFRPCUtility.bytestrlen(entries[i])+1;//the string and the end-null
        }
        input_length += entry_chunk_size;
        entry_chunk_size = 0;
      }
    }
    // The entry count is always sent as a 4-byte integer, even when entries is null.
    input_length += 4;//length of integer, in bytes

    // Only a presence byte is sent for id; its contents are never sent.
    input_length++;//object presence
    input_length += 0;

    // Example at version 2 or later: source "s", return "r", id non-null and entries {"a", null}
    // give 4 + 3 + 3 + (1 + 3 + 1) + 4 + 1 = 20 bytes.
    if (input_length > 0) {
      input_buffer = new byte[input_length];
    }

    //add parameters
    if (id == null) {
      // Write order: id presence, entry count, entries, return_class, source_class, then the
      // secure handle.
      input_buffer[input_index++] = 0;
    } else {
      input_buffer[input_index++] = is_that_really;
    }
    EFRPCUtility.int32ToBuffer(input_buffer,input_index,entries_length1,version,server_handle,encrypt);
    input_index += 4;

    if (entries == null) {
      input_buffer[input_index++] = 0;
    } else {
      // Each non-null entry is written as presence byte, string and terminator, using the same
      // encryption rule as the other strings.
      input_buffer[input_index++] = is_that_really;

      int entry_index;
      for (entry_index = 0; entry_index < entries_length1; entry_index++) {
        if (entries[entry_index] == null) {
          input_buffer[input_index++] = 0;
        } else {
          if (version >= 2) {
            input_buffer[input_index++] = is_that_really;//presence byte of the entry
          }

          chunkSize = EFRPCUtility.bytestrlen(entries[entry_index]);

          System.arraycopy(entries[entry_index],0,input_buffer,input_index,chunkSize);
          if (version >= 10 && encrypt == 1) {
            input_buffer[input_index + chunkSize] = 0;//null-terminate the string in the array too
            for (int i = input_index; i < input_index + chunkSize + 1; i++) {
              //this block encrypts the parameters
              input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i],server_handle);
            }
            input_index += chunkSize + 1;
          }
          else {
            input_index += chunkSize;
            input_buffer[input_index++] = 0;
          }
        }
      }
    }
    if (return_class == null) {
      input_buffer[input_index++] = 0;
    } else {
      input_buffer[input_index++] = is_that_really;
      chunkSize = EFRPCUtility.bytestrlen(return_class);

      System.arraycopy(return_class,0,input_buffer,input_index,chunkSize);
      if (version >= 10 && encrypt == 1) {
        input_buffer[input_index + chunkSize] = 0;//null-terminate the string too
        for (int i = input_index; i < input_index + chunkSize + 1; i++) {
          //this block encrypts the parameters
          input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i],server_handle);
        }
        input_index += chunkSize + 1;
      }
      else {
        input_index += chunkSize;
        input_buffer[input_index++] = 0;
      }
    }
    if (source_class == null) {
      input_buffer[input_index++] = 0;
    } else {
      input_buffer[input_index++] = is_that_really;
      chunkSize = EFRPCUtility.bytestrlen(source_class);

      System.arraycopy(source_class,0,input_buffer,input_index,chunkSize);
      if (version >= 10 && encrypt == 1) {
        input_buffer[input_index + chunkSize] = 0;//null-terminate the string too
        for (int i = input_index; i < input_index + chunkSize + 1; i++) {
          //this block encrypts the parameters
          input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i],server_handle);
        }
        input_index += chunkSize + 1;
      }
      else {
        input_index += chunkSize;
        input_buffer[input_index++] = 0;
      }
    }

    EFRPCUtility.int32ToBuffer(input_buffer, input_index, session_handle.secure_handle,version,server_handle,encrypt);
    input_index += 4;

    if (input_index != input_length) {
      System.err.println( "COLR_getBundleResult: ERROR: input_index "+input_index+" != input_length "+input_length);
    }

    int[] fault = new int[1];
    fault[0] = 0;
    if (abort == 1) {
      fault[0] = -89;  
      output_buffer = null;
    }
    if (session_handle.server_handle.m_socket == null) {
      fault[0] = -88;  
      output_buffer = null;
    }
    if (fault[0] == 0) {
      int timeout = session_handle.server_handle.timeout;
      int bad_offset = 0;
      if (trpc_blocking_COLR_getBundleResult_fingerprint == 1) {
        output_buffer = session_handle.server_handle.m_socket.trpc_call(function_name, input_buffer, fault, version, 1, 23, timeout, bad_offset, fish_state, "match", ticket);
      } else {
        output_buffer = session_handle.server_handle.m_socket.trpc_call(function_name, input_buffer, fault, version, 1, 23, timeout, bad_offset, fish_state, requestFingerprint, ticket);
      }
    }

    if (output_buffer != null) {
      output_length = output_buffer.length;
    } else if (fault[0] >= 0) {
      fault[0] = -1030;  //no reply...report error!
    }

    if (fault[0] < 0) {
      //this is for returning immediately on error
      output_length = fault[0];
    }

    if (output_length >= 0) {

//no length for an integer return type
      return_value = EFRPCUtility.bufferToint32(output_buffer, output_index, version,server_handle,encrypt); output_index+=4;
    //Get the outgoing/returning parameters and set them in our arguments

    if (id != null) {
      // After the 4-byte result, the reply holds one presence byte for id. Zero sets id[0] to
      // null.
      if (output_buffer[output_index++] == 0) {
        id[0] = null;
      } else {
        int io_bytes_read[] = new int[1];
        // bufferToString reports through io_bytes_read how many reply bytes it consumed.
        tmpstring = EFRPCUtility.bufferToString(output_buffer,output_index, zero_terminator, version, server_handle, io_bytes_read,encrypt);
        output_index += io_bytes_read[0];

        id[0] = (tmpstring);
      }
    } else {
      if (output_buffer[output_index++] != 0) {
        int io_bytes_read[] = new int[1];
        output_index += io_bytes_read[0];
      }
    }

      // The whole reply must be consumed, otherwise the method returns -3.
      if (output_index != output_length) {
        System.err.println( "COLR_getBundleResult: ERROR: output_index "+output_index+" != output_length "+output_length);
        return_value = -3;//ERROR
      }
    }

    }//end synchronized

    return return_value;
  }//end method

  /**
   * Same states as the setProperty fingerprint: -1, 0, 1 and -2.
   */
  private int trpc_blocking_COLR_getBundleResult_fingerprint = -1;

  /**
   * Runs one COLR_getBundleResult call on its own thread. id[0] is written on this thread when the
   * reply arrives.
   */
  public static class trpc_nonblocking_COLR_getBundleResult extends java.lang.Thread {
    HarmonySessionHandle handle;
    byte[] source_class;
    int source_class_is_null;//1=yes, 0=no
    byte[] return_class;
    int return_class_is_null;//1=yes, 0=no
    byte[][] entries;
    int entries_dimension_1_size;
    int entries_is_null;//1=yes, 0=no
    byte[][] id;
    int id_is_null;//1=yes, 0=no
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;//whether the function should use the bridge
    private final HarmonyCOLORAPI colorapi;

    public trpc_nonblocking_COLR_getBundleResult(HarmonyCOLORAPI colorapi, HarmonySessionHandle handle, byte[] source_class, byte[] return_class, byte[][] entries, int entries_dimension_1_size, byte[][] id, HarmonyNBTicket nbticket, int trpc_use_backwards) {
      super("trpc_nonblocking_COLR_getBundleResult_thread");
      this.colorapi = colorapi;

      source_class_is_null = 0;
      return_class_is_null = 0;
      entries_is_null = 0;
      id_is_null = 0;

      this.handle = handle;
      this.source_class = source_class;
      this.return_class = return_class;
      this.entries = entries;
      this.entries_dimension_1_size = entries_dimension_1_size;
      this.id = id;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;

    }

    public void free()
    {
      handle = null;
      source_class = null;
      return_class = null;
      entries = null;
      id = null;
      nbticket = null;
    }

    public void run() {
      int return_temp = 0;
    
      int response = 0;
      if (trpc_use_backwards == 0) {
        //does not use bridge
        response = colorapi.trpc_blocking_COLR_getBundleResult(handle, source_class, return_class, entries, entries_dimension_1_size, id, nbticket);
      } else {
        //uses bridge
        com.brirolor.harmony_bridge.BridgeCOLORAPI mybridge =  new com.brirolor.harmony_bridge.BridgeCOLORAPI();
        response = mybridge.COLR_getBundleResult(handle, source_class, return_class, entries, entries_dimension_1_size, id, nbticket);
      }
      return_temp = response;

      if (nbticket != null) {
        nbticket.finished(return_temp);
      }
      this.free();
    }//end 'run' for threaded function
  }

  /**
   * The same blocking and ticketed paths as COLR_setProperty. On the ticketed path, id[0] is
   * filled only after the ticket finishes, so the caller must keep the id array until then.
   */
  public int COLR_getBundleResult(HarmonySessionHandle session_handle, byte[] source_class, byte[] return_class, byte[][] entries, int entries_length1, byte[][] id, HarmonyNBTicket ticket)
  {

    trpc_nonblocking_COLR_getBundleResult callback = null;
    HarmonyNBTicket deep = null;
    int returnValue = 0;
    int response = 0;
    int trpc_use_backwards = 0;//if 1 then it will call the bridge
    int trpc_function_start = 0;//stop trpc function if != 0
    if (session_handle.server_handle != null) {
      if (session_handle.server_handle.backwards == true) {
        trpc_use_backwards = 1;
      }
    }

  if(trpc_function_start == 0) {
      if (ticket == null) {
        if (trpc_use_backwards != 0) {
          response = (new BridgeCOLORAPI()).COLR_getBundleResult(session_handle, source_class, return_class, entries, entries_length1, id, ticket);
          returnValue = response;
        } else {
          deep = new HarmonyNBTicket();
          callback = new trpc_nonblocking_COLR_getBundleResult(this, session_handle, source_class, return_class, entries, entries_length1, id, deep, trpc_use_backwards);
          callback.start();

          deep.block();
          deep.cancel();
          double[] task_progress = new double[1];
          int[] task_flags = new int[1];
          int[] return_value = new int[1];
          deep.check_progress(task_progress, task_flags, return_value);
          deep = null;
          // BLOCKING
          returnValue = return_value[0];
        }
      } else {
        returnValue = 0;
        ticket.server_handle = session_handle.server_handle;

        // The queued thread keeps references to entries and id until it has run.
        callback = new trpc_nonblocking_COLR_getBundleResult(this, session_handle, source_class, return_class, entries, entries_length1, id, ticket, trpc_use_backwards);
        session_handle.server_handle.addFunction(callback);
        //the function will free itself
        callback = null;
      }
  }//if trpc_function_start

  return returnValue;
  }//function end
}
