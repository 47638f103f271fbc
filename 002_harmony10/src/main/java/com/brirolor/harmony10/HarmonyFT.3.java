package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeFT;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyDirList;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client stubs for the FT remote calls. Each blocking method builds the request, makes the call
 * while holding the fish lock and decodes the reply. Each public wrapper runs the call on a thread
 * or queues it on the server handle.
 */
public class HarmonyFT {

  /**
   * Return a list of directories on the server.
   * @param handle The Harmony Session.
   * @param remote_dir_name The directory to list.
   * @param offset The offset into the directory listing.
   * @param num_entries The number of entries to return.
   * @param dirlist The returned directory entry.
   * @param m The NBTicket used to track the non-blocking operation.
   * @return Status code.
   */
  public int trpc_blocking_FT_getPartialDirList(HarmonySessionHandle handle, byte[] remote_dir_name, int offset, int num_entries, HarmonyDirList[] dirlist, HarmonyNBTicket m) {
    HarmonyServerHandle server_handle = null;
    int status = 0;
    int input_index = 0;
    int output_length = 0;
    int output_index = 0;
    int integer = 0;
    int length_bytes = 4;
    byte[] input_buffer = null;
    byte[] output_buffer = null;
    int fail = 0;
    int fail_state = 0;
    server_handle = handle.server_handle;

    String function_name = "FT_getPartialDirList";
    //interface HASH: b963d1384ffa1adcc24554d371907486
    //fish HASH: ac3ae7b7ec50636c2d0d0a3160de2f01
    String function_hash = "b963d1384ffa1adcc24554d371907486";
    String function_fish = "ac3ae7b7ec50636c2d0d0a3160de2f01";

    //check to see if hashes match
    if((trpc_blocking_FT_getPartialDirList_fingerprint == -1) && (handle.server_handle != null)) {
      // The fingerprint cache starts at -1 and is looked up only while it is still -1. 0 makes
      // every call fail with -99. 1 sends "match" in place of the fish hash. -2 is used for this
      // one call and then reset so the next call looks it up again.
      trpc_blocking_FT_getPartialDirList_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(function_hash, function_fish);
    }
    // 0 means the server has no matching signature for this function, so the call returns -99
    // without touching the socket.
    if(trpc_blocking_FT_getPartialDirList_fingerprint == 0) {
      fail = 1;
      fail_state = -99;
    } else if(trpc_blocking_FT_getPartialDirList_fingerprint == -2) {
      trpc_blocking_FT_getPartialDirList_fingerprint = -1; //force hash to recompute next time
    }
    //bad handle
    if((fail == 0) && (handle.server_handle == null)) {
      fail = 1;
      fail_state = -12;
    }

    if(fail == 0) {
      //now lock on server_handle.fish_state_mutex()
      //so that we do not lose state changes to server_handle (this function will do both a send and recv
      // so it is critical that fish_state_mutex is locked before we incrememnt fish_counter and do a send/call
      synchronized(server_handle.fish_state_mutex) {
        // The counter is read inside the lock so that it and the send/receive pair below stay in
        // step for every call sharing this server handle.
        long fish_counter = EFRPCUtility.getFishCounter(server_handle);
        int record_version = handle.server_handle.trpc_version;
        int do_encryption = handle.server_handle.encrypt;
        boolean do_zero_alloc = handle.server_handle.zero_terminator;

        //INPUT
        //work out length of input data
        input_index += 0;
        // This length must equal the bytes marshalled below. The order differs from the write
        // order but the total is the same. For the name "docs": 4 + 1 + 4 + 1 + 5 + 4 = 19 bytes.
        input_index += length_bytes; //"num_entries" of type "int32"
        input_index += 1; //"dirlist_is_null" of type "int8"
        input_index += length_bytes; //"offset" of type "int32"
        input_index += 1; //"remote_dir_name_is_null" of type "int8"
        if(remote_dir_name != null) {
          // The name goes on the wire as its bytes plus one zero terminator, hence + 1.
          input_index += EFRPCUtility.bytestrlen(remote_dir_name) + 1;
        }
        input_index += length_bytes; //"handle" of type "int32"
        int input_length = input_index + 0;
        input_index = 0;

        // input_length is at least 14 here, so the buffer is always allocated before the writes
        // below.
        if(input_length > 0) {
          input_buffer = new byte[input_length];
        }

        //able to have all inputs in the input buffer without error
        //marshall them into the input buffer
        if(dirlist == null) {
          // Presence flags are 0 for null and 16 for present. The wire order is the dirlist flag,
          // num_entries, offset, the name flag with the name, then the handle.
          input_buffer[input_index++] = (byte)0; //null
        } else {
          input_buffer[input_index++] = (byte)16; //valid data
        }
        EFRPCUtility.int32ToBuffer(input_buffer, input_index, num_entries, record_version, server_handle, do_encryption); //"num_entries" of type "int32"
        input_index += length_bytes;
        EFRPCUtility.int32ToBuffer(input_buffer, input_index, offset, record_version, server_handle, do_encryption); //"offset" of type "int32"
        input_index += length_bytes;
        if(remote_dir_name == null) {
          input_buffer[input_index++] = (byte)0; //null
        } else {
          input_buffer[input_index++] = (byte)16; //valid data
          int length = EFRPCUtility.bytestrlen(remote_dir_name);
          System.arraycopy(remote_dir_name, 0, input_buffer, input_index, length);
          // From version 10 with encryption on, the terminator is written first and encrypted with
          // the name. Otherwise the terminator is appended unencrypted. Both paths advance by
          // length + 1.
          if((record_version >= 10) && (do_encryption == 1)) {
            input_buffer[input_index + length] = (byte)0;
            for(int i = input_index; i < input_index + length + 1; i++) {
              input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], server_handle);
            }
            input_index += length + 1;
          } else {
            input_index += length;
            input_buffer[input_index++] = (byte)0;
          }
        }
        EFRPCUtility.int32ToBuffer(input_buffer, input_index, handle.secure_handle, record_version, server_handle, do_encryption); //"handle" of type "int32"
        input_index += length_bytes;
        // A size mismatch is only logged; the request is still sent.
        if(input_index != input_length) {
          System.err.println("FT_getPartialDirList: ERROR: input_index " + input_index + " != input_length " + input_length);
        }

        //make the call
        int[] statuses = new int[1];
        statuses[0] = 0;
        if(fail != 0) {
          statuses[0] = -89;
          output_buffer = null;
        }
        // A missing socket gives -88, which maps to -12 below, the same code as a null server
        // handle.
        if(handle.server_handle.m_socket == null) {
          statuses[0] = -88;
          output_buffer = null;
        }
        if(statuses[0] == 0) {
          if(trpc_blocking_FT_getPartialDirList_fingerprint == 1) {
            // A cached fingerprint of 1 sends the literal "match" instead of the fish hash.
            output_buffer = handle.server_handle.m_socket.trpc_call(function_name, input_buffer, statuses, record_version, 1, 10, handle.server_handle.timeout, 0, fish_counter, "match", m);
          } else {
            output_buffer = handle.server_handle.m_socket.trpc_call(function_name, input_buffer, statuses, record_version, 1, 10, handle.server_handle.timeout, 0, fish_counter, function_fish, m);
          }
        }

        //OUTPUT
        if(output_buffer != null) {
          output_length = output_buffer.length;
        } else if(statuses[0] >= 0) {
          statuses[0] = -1030;
        }
        // Transport codes map to the returned codes: -2 passes through and unknown negatives
        // become -100. Setting output_length negative skips decoding.
        if(statuses[0] < 0) {
          status = statuses[0];
          output_length = statuses[0];
          if(status == -2) {
            status = -2;
          } else if(status == -4) {
            status = -99;
          } else if(status == -90) {
            status = -102;
          } else if(status == -0x403) {
            status = -103;
          } else if(status == -1030) {
            status = -10;
          } else if(status == -1035) {
            status = -60;
          } else if(status == -89) {
            status = -41;
          } else if(status == -88) {
            status = -12;
          } else if(status == -87) {
            status = -24;
          } else {
            status = -100;
          }
        }
        // Reply layout is an int32 status from the server, then a presence byte, then the struct
        // when the byte is nonzero. The server status replaces any local status.
        if(output_length >= 0) {
          //unmarshall output data
          status = EFRPCUtility.bufferToint32(output_buffer, output_index, record_version, server_handle, do_encryption); //"status" of type "HarmonyErrorCode"
          output_index += length_bytes;
          if(dirlist != null) {
            integer = output_buffer[output_index++];
            // A null marker from the server clears dirlist[0].
            if(integer == 0) {
              dirlist[0] = null;
            } else {
              dirlist[0] = new HarmonyDirList();
              // The decoder returns the index just past the struct.
              output_index = dirlist[0].trpc_CLIENT_decode_struct_HarmonyDirList_from_output(dirlist[0], do_zero_alloc, record_version, output_buffer, output_index, 0, 6, server_handle, do_encryption);
            }
          } else {
            integer = output_buffer[output_index++];
            if(integer != 0) {
              output_index = dirlist[0].trpc_CLIENT_decode_struct_HarmonyDirList_from_output(dirlist[0], do_zero_alloc, record_version, output_buffer, output_index, 1, 6, server_handle, do_encryption);
            }
          }
          // A short or overlong reply returns -3, overriding the server status.
          if(output_index != output_length) {
            System.err.println("FT_getPartialDirList: ERROR: output_index " + output_index + " != output_length " + output_length);
            status = -3;
          }
        }
      } //end synchronize
    } else { //fail == 1 (fingerprint not supported or bad session handle)
      // This path returns -99 or -12 without taking the lock or sending anything.
      status = fail_state;
    }
    return(status);
  }
  /**
   * One cache for every call made through this instance.
   */
  private int trpc_blocking_FT_getPartialDirList_fingerprint = -1;

   /**
    * Worker that runs one call, reports its status to the ticket and then drops its references.
    */
   public static class trpc_nonblocking_FT_getPartialDirList extends Thread {
     HarmonySessionHandle handle;
     byte[] remoteDirName;
     int remoteDirName_is_null = 0;
     HarmonyDirList[] dirlist;
     int dirlist_is_null = 0;
     int offset;
     int num_entries;

     HarmonyNBTicket nbticket;
     int trpc_use_backwards;
     private final HarmonyFT instance;

    public trpc_nonblocking_FT_getPartialDirList(HarmonyFT instance, HarmonySessionHandle handle, byte[] remote_dir_name, int offset, int num_entries, HarmonyDirList[] dirlist, HarmonyNBTicket nbticket, int trpc_use_backwards) {
      super("trpc_nonblocking_FT_getPartialDirList_thread");
      this.instance = instance;
      this.handle = handle;
      this.remoteDirName = remote_dir_name;
      this.offset = offset;
      this.num_entries = num_entries;
      this.dirlist = dirlist;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    }

    public void free() {
      handle = null;
      remoteDirName = null;
      dirlist = null;
      nbticket = null;
    }

    public void run() {
      int ret = 0;
      int status = 0;
      BridgeFT bridge = null;
 
      // Servers flagged as backwards are served through BridgeFT instead of the stub.
      if(trpc_use_backwards == 0) {
        status = instance.trpc_blocking_FT_getPartialDirList(handle, remoteDirName, offset, num_entries, dirlist, nbticket);
      } else {
        bridge = new BridgeFT();
        status = bridge.getPartialDirList(handle, remoteDirName, offset, num_entries, dirlist, nbticket);
        bridge = null;
      }
      if(nbticket != null) {
        nbticket.finished(status);
      }
      // This runs after finished(), so the ticket already holds the status.
      free(); //free up memory pressure
    }
  }

  /**
   * Return a list of directories on the server.
   * @param handle The Harmony Session.
   * @param remote_dir_name The directory to list.
   * @param offset The offset into the directory listing.
   * @param num_entries The number of entries to return.
   * @param dirlist The returned directory entry.
   * @param nbticket The NBTicket used to track the non-blocking operation.
   * @return Status code.
   */
  public int getPartialDirList(HarmonySessionHandle handle, byte[] remote_dir_name, int offset, int num_entries, HarmonyDirList[] dirlist, HarmonyNBTicket nbticket) {
    int status = 0;
    int trpc_use_backwards = 0;
    int cancel_thread = 0; //dev defined
    double[] progress;
    int[] results;
    int[] codes;
    trpc_nonblocking_FT_getPartialDirList nonblocking = null;
    HarmonyNBTicket nbticket2 = null;
    BridgeFT bridge = null;

    // Backwards mode is chosen only when a server handle exists and has its backwards flag set.
    if((handle.server_handle != null) && (handle.server_handle.backwards)) {
      trpc_use_backwards = 1;
    }
    if(cancel_thread == 0) { //DEV
      // Without a ticket the call is synchronous. Backwards mode calls the bridge directly.
      // Otherwise a private ticket and thread run the call, and the status is read back as
      // results[0].
      if(nbticket == null) {
        if(trpc_use_backwards != 0) {
          bridge = new BridgeFT();
          status = bridge.getPartialDirList(handle, remote_dir_name, offset, num_entries, dirlist, nbticket);
          bridge = null;
        } else {
          nbticket2 = new HarmonyNBTicket();
          nonblocking = new trpc_nonblocking_FT_getPartialDirList(this, handle, remote_dir_name, offset, num_entries, dirlist, nbticket2, trpc_use_backwards);
          nonblocking.start();
          // Waits for the worker; results[0] is read only after this returns.
          nbticket2.block();
          nbticket2.cancel();
          nonblocking = null;
          progress = new double[1];
          codes = new int[1];
          results = new int[1];
          nbticket2.check_progress(progress, codes, results);
          nbticket2 = null;
          status = results[0];
        }
      } else {
        // With a caller ticket this returns 0 at once. The real status arrives through the ticket,
        // and dirlist is filled in later.
        status = 0; //good ticket
        // The ticket gets the server handle before the work is queued.
        nbticket.server_handle = handle.server_handle;
        nonblocking = new trpc_nonblocking_FT_getPartialDirList(this, handle, remote_dir_name, offset, num_entries, dirlist, nbticket, trpc_use_backwards);
        // Queued on the server handle rather than started here.
        handle.server_handle.addFunction(nonblocking);
        nonblocking = null;
      }
    }
    return(status);
  }

  public int trpc_blocking_FT_getFileLength(HarmonySessionHandle handle, byte[] remote_file_name, int[] length, HarmonyNBTicket m) {
    HarmonyServerHandle server_handle = null;
    int status = 0;
    int input_index = 0;
    int output_length = 0;
    int output_index = 0;
    int integer = 0;
    int length_bytes = 4;
    byte[] input_buffer = null;
    byte[] output_buffer = null;
    int fail = 0;
    int fail_state = 0;
    server_handle = handle.server_handle;

    String function_name = "FT_getFileLength";
    //interface HASH: 95fcd6b59bce72c71871163bfe4de133
    //fish HASH: a24eb05316bb14740894ca011f82d631
    String function_hash = "95fcd6b59bce72c71871163bfe4de133";
    String function_fish = "a24eb05316bb14740894ca011f82d631";

    //check to see if hashes match
    if((trpc_blocking_FT_getFileLength_fingerprint == -1) && (handle.server_handle != null)) {
      trpc_blocking_FT_getFileLength_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(function_hash, function_fish);
    }
    if(trpc_blocking_FT_getFileLength_fingerprint == 0) {
      fail = 1;
      fail_state = -99;
    } else if(trpc_blocking_FT_getFileLength_fingerprint == -2) {
      trpc_blocking_FT_getFileLength_fingerprint = -1; //force hash to recompute next time
    }
    //bad handle
    if((fail == 0) && (handle.server_handle == null)) {
      fail = 1;
      fail_state = -12;
    }

    if(fail == 0) {
      //now lock on server_handle.fish_state_mutex()
      //so that we do not lose state changes to server_handle (this function will do both a send and recv
      // so it is critical that fish_state_mutex is locked before we incrememnt fish_counter and do a send/call
      synchronized(server_handle.fish_state_mutex) {
        long fish_counter = EFRPCUtility.getFishCounter(server_handle);
        int record_version = handle.server_handle.trpc_version;
        int do_encryption = handle.server_handle.encrypt;
        boolean do_zero_alloc = handle.server_handle.zero_terminator;

        //INPUT
        //work out length of input data
        input_index += 0;
        // Total bytes: "a.txt" gives 4 + 1 + 6 + 1 = 12. The write order is the length flag, the
        // name flag with the name, then the handle.
        input_index += length_bytes; //"handle" of type "int32"
        input_index += 1; //"remote_file_name_is_null" of type "int8"
        if(remote_file_name != null) {
          input_index += EFRPCUtility.bytestrlen(remote_file_name) + 1;
        }
        input_index += 1; //"length_is_null" of type "int8"
        int input_length = input_index + 0;
        input_index = 0;

        if(input_length > 0) {
          input_buffer = new byte[input_length];
        }

        //able to have all inputs in the input buffer without error
        //marshall them into the input buffer
        if(length == null) {
          // The length flag tells the server whether a result slot was supplied: 0 for null, 16
          // for present.
          input_buffer[input_index++] = (byte)0; //null
        } else {
          input_buffer[input_index++] = (byte)16; //valid data
        }
        if(remote_file_name == null) {
          input_buffer[input_index++] = (byte)0; //null
        } else {
          input_buffer[input_index++] = (byte)16; //valid data
          int name_length = EFRPCUtility.bytestrlen(remote_file_name);
          System.arraycopy(remote_file_name, 0, input_buffer, input_index, name_length);
          // Same terminator handling as the name in FT_getPartialDirList: both paths advance by
          // name_length + 1.
          if((record_version >= 10) && (do_encryption == 1)) {
            input_buffer[input_index + name_length] = (byte)0;
            for(int i = input_index; i < input_index + name_length + 1; i++) {
              input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], server_handle);
            }
            input_index += name_length + 1;
          } else {
            input_index += name_length;
            input_buffer[input_index++] = (byte)0;
          }
        }
        EFRPCUtility.int32ToBuffer(input_buffer, input_index, handle.secure_handle, record_version, server_handle, do_encryption); //"handle" of type "int32"
        input_index += length_bytes;
        if(input_index != input_length) {
          System.err.println("FT_getFileLength: ERROR: input_index " + input_index + " != input_length " + input_length);
        }

        //make the call
        int[] statuses = new int[1];
        statuses[0] = 0;
        if(fail != 0) {
          statuses[0] = -89;
          output_buffer = null;
        }
        if(handle.server_handle.m_socket == null) {
          statuses[0] = -88;
          output_buffer = null;
        }
        if(statuses[0] == 0) {
          if(trpc_blocking_FT_getFileLength_fingerprint == 1) {
            // A cached fingerprint of 1 sends the literal "match" instead of the fish hash.
            output_buffer = handle.server_handle.m_socket.trpc_call(function_name, input_buffer, statuses, record_version, 1, 10, handle.server_handle.timeout, 0, fish_counter, "match", m);
          } else {
            output_buffer = handle.server_handle.m_socket.trpc_call(function_name, input_buffer, statuses, record_version, 1, 10, handle.server_handle.timeout, 0, fish_counter, function_fish, m);
          }
        }

        //OUTPUT
        if(output_buffer != null) {
          output_length = output_buffer.length;
        } else if(statuses[0] >= 0) {
          statuses[0] = -1030;
        }
        // Same transport-code mapping as FT_getPartialDirList.
        if(statuses[0] < 0) {
          status = statuses[0];
          output_length = statuses[0];
          if(status == -2) {
            status = -2;
          } else if(status == -4) {
            status = -99;
          } else if(status == -90) {
            status = -102;
          } else if(status == -0x403) {
            status = -103;
          } else if(status == -1030) {
            status = -10;
          } else if(status == -1035) {
            status = -60;
          } else if(status == -89) {
            status = -41;
          } else if(status == -88) {
            status = -12;
          } else if(status == -87) {
            status = -24;
          } else {
            status = -100;
          }
        }
        // Reply layout is an int32 status, a presence byte, then an int32 length when the byte is
        // nonzero.
        if(output_length >= 0) {
          //unmarshall output data
          status = EFRPCUtility.bufferToint32(output_buffer, output_index, record_version, server_handle, do_encryption); //"status" of type "HarmonyErrorCode"
          output_index += length_bytes;
          if(length != null) {
            integer = output_buffer[output_index++];
            if(integer == 0) {
              length = null;
            } else {
              // length[0] is written only when the server marks the value present.
              length[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, record_version, server_handle, do_encryption);
              output_index += length_bytes;
            }
          } else {
            // With no caller slot, a present value is still skipped so the final index check
            // holds.
            integer = output_buffer[output_index++];
            if(integer != 0) {
              output_index += length_bytes;
            }
          }
          // A short or overlong reply returns -3, overriding the server status.
          if(output_index != output_length) {
            System.err.println("FT_getFileLength: ERROR: output_index " + output_index + " != output_length " + output_length);
            status = -3;
          }
        }
      } //end synchronize
    } else { //fail == 1 (fingerprint not supported or bad session handle)
      status = fail_state;
    }
    return(status);
  }
  private int trpc_blocking_FT_getFileLength_fingerprint = -1;

   public static class trpc_nonblocking_FT_getFileLength extends Thread {
     HarmonySessionHandle handle;
     byte[] remoteFileName;
     int remoteFileName_is_null = 0;
     int[] length;
     int length_is_null = 0;

     HarmonyNBTicket nbticket;
     int trpc_use_backwards;
     private final HarmonyFT instance;

    public trpc_nonblocking_FT_getFileLength(HarmonyFT instance, HarmonySessionHandle handle, byte[] remote_file_name, int[] length, HarmonyNBTicket nbticket, int trpc_use_backwards) {
      super("trpc_nonblocking_FT_getFileLength_thread");
      this.instance = instance;
      this.handle = handle;
      this.remoteFileName = remote_file_name;
      this.length = length;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    }

    public void free() {
      handle = null;
      remoteFileName = null;
      nbticket = null;
    }

    /**
     * Runs one FT_getFileLength call, then reports to the ticket before dropping references.
     */
    public void run() {
      int ret = 0;
      int status = 0;
      BridgeFT bridge = null;
 
      if(trpc_use_backwards == 0) {
        status = instance.trpc_blocking_FT_getFileLength(handle, remoteFileName, length, nbticket);
      } else {
        bridge = new BridgeFT();
        status = bridge.getFileLength(handle, remoteFileName, length, nbticket);
        bridge = null;
      }
      if(nbticket != null) {
        nbticket.finished(status);
      }
      free(); //free up memory pressure
    }
  }

  /**
   * Return the length of a file on the server.
   * @param handle The Harmony Session.
   * @param remote_file_name Filename that may include path.
   * @param length Returned length of the file referred to in remote_file_name.
   * @param nbticket The NBTicket used to track the non-blocking operation.
   * @return Status code.
   */
  public int getFileLength(HarmonySessionHandle handle, byte[] remote_file_name, int[] length, HarmonyNBTicket nbticket) {
    int status = 0;
    int trpc_use_backwards = 0;
    int cancel_thread = 0; //dev defined
    double[] progress;
    int[] results;
    int[] codes;
    trpc_nonblocking_FT_getFileLength nonblocking = null;
    HarmonyNBTicket nbticket2 = null;
    BridgeFT bridge = null;

    if((handle.server_handle != null) && (handle.server_handle.backwards)) {
      trpc_use_backwards = 1;
    }
    if(cancel_thread == 0) { //DEV
      // Without a ticket the call is synchronous. The status comes from the bridge directly or,
      // via a private ticket, from results[0].
      if(nbticket == null) {
        if(trpc_use_backwards != 0) {
          bridge = new BridgeFT();
          status = bridge.getFileLength(handle, remote_file_name, length, nbticket);
          bridge = null;
        } else {
          nbticket2 = new HarmonyNBTicket();
          nonblocking = new trpc_nonblocking_FT_getFileLength(this, handle, remote_file_name, length, nbticket2, trpc_use_backwards);
          nonblocking.start();
          nbticket2.block();
          nbticket2.cancel();
          nonblocking = null;
          progress = new double[1];
          codes = new int[1];
          results = new int[1];
          nbticket2.check_progress(progress, codes, results);
          nbticket2 = null;
          status = results[0];
        }
      } else {
        // With a caller ticket this returns 0 at once. The real status arrives through the ticket,
        // and length[0] is set later.
        status = 0; //good ticket
        nbticket.server_handle = handle.server_handle;
        nonblocking = new trpc_nonblocking_FT_getFileLength(this, handle, remote_file_name, length, nbticket, trpc_use_backwards);
        handle.server_handle.addFunction(nonblocking);
        nonblocking = null;
      }
    }
    return(status);
  }

}
