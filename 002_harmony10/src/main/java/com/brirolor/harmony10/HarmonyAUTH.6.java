package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeAUTH;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonyAUTH {
  private int trpc_blocking_AUTH_getClassInfoAll_fingerprint = -1;
  // AUTH_getClassInfoAll blocking call
  public int trpc_blocking_AUTH_getClassInfoAll
      (HarmonyServerHandle server_handle, byte classes[][], byte short_descriptions[][],
       byte long_descriptions[][], int num_classes[],
       HarmonyNBTicket nbticket) {
    // These strings go only to the fingerprint lookup, and narrow_sig also goes with the call
    // unless the fingerprint is 1.
    String wide_sig = "0d983faaecaf7ead573d36c6b0b9ce8e";
    String narrow_sig = "510a9be420cf21b7d1e78bc30278ce92";
    int retval = 0;
    int[] on_stack_buffer_length = new int[1];
    int input_index = 0;
    int output_length = 0;
    int output_index = 0;
    int type_id = 0;
    byte on_stack_input_buffer[] = null;
    int on_stack_input_length = 0;
    byte output_buffer[] = null;

    // a missing server handle is reported before it is used
    if (server_handle == null) {
      return -12;
    }

    // set trpc_blocking_AUTH_getClassInfoAll_fingerprint
    if (trpc_blocking_AUTH_getClassInfoAll_fingerprint == -1) {
      // The lookup runs once per instance and its result is cached. -1 means not yet looked up. 0
      // makes every later call return -99 without contacting the server. 1 sends "match" in place
      // of narrow_sig. -2 is reset below, so that result is not kept.
      trpc_blocking_AUTH_getClassInfoAll_fingerprint =
        server_handle.trpc_client_fingerprint_lookup(wide_sig,
                                                     narrow_sig);
    }
    if (trpc_blocking_AUTH_getClassInfoAll_fingerprint == 0) {
      return -99;
    }
    // A -2 result still drives this call, but the field goes back to -1 so the next call repeats
    // the lookup.
    if (trpc_blocking_AUTH_getClassInfoAll_fingerprint == -2) {
      trpc_blocking_AUTH_getClassInfoAll_fingerprint = -1;
    }

    int error = 0;
    int call_status[] = new int[1];

    /* take mutex to prevent race condition between here and
       server_handle auth */
    synchronized(server_handle.fish_state_mutex) {
    // The counter is read under fish_state_mutex, and the lock is held through the network call
    // and the unpacking, so calls through this mutex run one at a time.
    long client_random_double = EFRPCUtility.getFishCounter(server_handle);
    int trpc_version = 0;
    int encrypt = 0;
    boolean string_reverse = false;
    trpc_version = server_handle.trpc_version;
    encrypt = server_handle.encrypt;
          string_reverse = server_handle.zero_terminator;

    // calculate the request_value size

    on_stack_buffer_length[0] = 0;

    // hidden  int
    ++on_stack_buffer_length[0];    // for possible indicator
    // With num_classes present the request is 1 + 4 + 3 = 8 bytes, and without it 4 bytes. The
    // three arrays are only filled by the reply, so each sends just its indicator.
    if (num_classes != null) {
      on_stack_buffer_length[0] += 4;     // for int buffer
    }
    // long_descriptions  buffer
    ++on_stack_buffer_length[0];    // for possible indicator
    // short_descriptions  buffer
    ++on_stack_buffer_length[0];    // for possible indicator
    // classes  buffer
    ++on_stack_buffer_length[0];    // for possible indicator

    // calculate size of fixed length parts
    // and leave room for possible indicators
    // everything gets an indicator by default
    // leave room for bytes values
    on_stack_input_length = (on_stack_buffer_length[0] +
                             0);        // for variables put on stack
    // make sure there is enough room but not too much.
    if (on_stack_input_length > 0) {
      on_stack_input_buffer = new byte[on_stack_input_length];
    }

    // pack values

    if (num_classes == null) {
      // Packing order (count, long_descriptions, short_descriptions, classes) is also the order
      // the reply is read back. The size count above only has to sum to the same bytes.
      on_stack_input_buffer[input_index++] = 0;  // no indicator for empty
    } else {
      on_stack_input_buffer[input_index++] = (byte) 16;
      EFRPCUtility.int32ToBuffer(on_stack_input_buffer, input_index,
                                 num_classes[0], trpc_version, server_handle, encrypt);
      input_index += 4;
    } // pack hidden int

    // pack outgoing  buffers (from inside to outside)
    if (long_descriptions == null) {
      on_stack_input_buffer[input_index++] = (byte) 0;  // no indicator for empty
    } else {
      on_stack_input_buffer[input_index++] = (byte) 16;
    }       // pack long_descriptions pool strings
    if (short_descriptions == null) {
      on_stack_input_buffer[input_index++] = (byte) 0;  // no indicator for empty
    } else {
      on_stack_input_buffer[input_index++] = (byte) 16;
    }       // pack short_descriptions pool strings
    if (classes == null) {
      on_stack_input_buffer[input_index++] = (byte) 0;  // no indicator for empty
    } else {
      on_stack_input_buffer[input_index++] = (byte) 16;
    }       // pack classes pool strings

    // A size mismatch is only logged; the request is still sent.
    if (input_index != on_stack_input_length) {
      System.err.println("AUTH" + "_getClassInfoAll" + ": ERROR: input_index " + input_index + " != input_length " + on_stack_input_length);
    }

      // do the call
      call_status    [0] = 0;
      if (error != 0) {
        call_status    [0] = -89;
        output_buffer   = null;
      }
      if (server_handle.m_socket == null) {
        call_status    [0] = -88;
        output_buffer   = null;
      }

      if (call_status    [0] == 0) {
        // Only a fingerprint of exactly 1 sends "match"; -2 and every other nonzero value send
        // narrow_sig.
        if (trpc_blocking_AUTH_getClassInfoAll_fingerprint == 1) {
          output_buffer =
            server_handle.m_socket.trpc_call("AUTH" +
                                             "_getClassInfoAll",
                                             on_stack_input_buffer,
                                             call_status, trpc_version, 1,
                                             15, server_handle.timeout,
                                             0, (long)client_random_double,
                                             "match", nbticket);
        } else {
          output_buffer =
            server_handle.m_socket.trpc_call("AUTH" +
                                             "_getClassInfoAll",
                                             on_stack_input_buffer,
                                             call_status, trpc_version, 1,
                                             15, server_handle.timeout,
                                             0, (long)client_random_double,
                                             narrow_sig, nbticket);
        }
      }
      // A null reply without an error status is turned into -1030, which maps to -10 below.
      if (output_buffer != null) {
        output_length = output_buffer.length;
      } else {
        if (call_status    [0] >= 0) {
          call_status    [0] = -1030;
        }
      }
      // Transport statuses become return codes here, and unlisted ones become -100. A missing
      // socket gives -12, the same code as a null handle.
      if (call_status    [0] < 0) {
        error = call_status    [0];
        // a negative length skips the unpacking below
        output_length = error;
        if (error == -2) {
          retval = -2;
        } else if (error == -4) {
          retval = -99;
        } else if (error == -90) {
          retval = -102;
        } else if (error == -1027) {
          retval = -103;
        } else if (error == -1030) {
          retval = -10;
        } else if (error == -1035) {
          retval = -60;
        } else if (error == -89) {
          retval = -41;
        } else if (error == -88) {
          retval = -12;
        } else if (error == -87) {
          retval = -24;
        } else {
          retval = -100;
        }
      }

    // unpack values
    if (output_length >= 0) {
    unpack: {
    // At least 5 bytes are needed, the 4-byte return value plus the count indicator, so the reads
    // at index 4 below stay in bounds.
    if (output_length < 5) {
      retval = -3;
      break unpack;
    }
    // The server's return value becomes retval, but any format error below replaces it with -3.
    retval = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
    output_index += 4;  // unpack  int return value
    if (num_classes != null) {
      if (output_buffer[output_index++] == 0) {
        // Only the local reference is cleared, so the caller's array keeps its old value. count
        // then becomes 0, so no strings are read.
        num_classes = null;
      } else {
        if (output_index + 4 > output_length) {
          retval = -3;
          break unpack;
        }
        num_classes[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
        output_index += 4;
      }
    } else {
      // skip the returned count
      if (output_buffer[output_index++] != 0) {
        output_index += 4;
      }
    }
    int count = (num_classes != null) ? num_classes[0] : 0;
    // unpack incoming  buffer
    if (output_index >= output_length) {
      retval = -3;
      break unpack;
    }
    if (output_buffer[output_index++] == 0) {
      // also indicates null
      long_descriptions = null;
    } else {
      // The reply's count must fit the caller's array. A null array passes only when count is 0,
      // and a negative count is rejected.
      if (count < 0 || count > (long_descriptions == null ? 0 : long_descriptions.length)) {
        retval = -3;
        break unpack;
      }
      for (int i = 0 ; i < count ; ++i) {
        // From version 2 each entry has its own indicator, and 0 leaves that entry null. Older
        // versions always carry a string.
        if (trpc_version >= 2) {
          if (output_index >= output_length) {
            retval = -3;
            break unpack;
          }
          type_id = (int) output_buffer[output_index++];  // per-string indicator
        } else {
          type_id = 16;   // older protocol has no per-string indicator
        }
        if (type_id == 0) {
          long_descriptions[i] = null;
        } else {
          if (output_index >= output_length) {
            retval = -3;
            break unpack;
          }
          {
            // bufferToString reports the bytes it consumed in my_string_length, which moves the
            // index to the next entry.
            int[] my_string_length = new int[1];
            long_descriptions[i] =
              EFRPCUtility.bufferToString(output_buffer, output_index,
                                          string_reverse, trpc_version, server_handle, my_string_length, encrypt);
            output_index += my_string_length[0];
          };
        }
      }
    }
    // unpack incoming  buffer
    if (output_index >= output_length) {
      retval = -3;
      break unpack;
    }
    if (output_buffer[output_index++] == 0) {
      // also indicates null
      short_descriptions = null;
    } else {
      if (count < 0 || count > (short_descriptions == null ? 0 : short_descriptions.length)) {
        retval = -3;
        break unpack;
      }
      for (int i = 0 ; i < count ; ++i) {
        if (trpc_version >= 2) {
          if (output_index >= output_length) {
            retval = -3;
            break unpack;
          }
          type_id = (int) output_buffer[output_index++];  // per-string indicator
        } else {
          type_id = 16;   // older protocol has no per-string indicator
        }
        if (type_id == 0) {
          short_descriptions[i] = null;
        } else {
          if (output_index >= output_length) {
            retval = -3;
            break unpack;
          }
          {
            int[] my_string_length = new int[1];
            short_descriptions[i] =
              EFRPCUtility.bufferToString(output_buffer, output_index,
                                          string_reverse, trpc_version, server_handle, my_string_length, encrypt);
            output_index += my_string_length[0];
          };
        }
      }
    }
    // unpack incoming  buffer
    if (output_index >= output_length) {
      retval = -3;
      break unpack;
    }
    if (output_buffer[output_index++] == 0) {
      // also indicates null
      classes = null;
    } else {
      if (count < 0 || count > (classes == null ? 0 : classes.length)) {
        retval = -3;
        break unpack;
      }
      for (int i = 0 ; i < count ; ++i) {
        if (trpc_version >= 2) {
          if (output_index >= output_length) {
            retval = -3;
            break unpack;
          }
          type_id = (int) output_buffer[output_index++];  // per-string indicator
        } else {
          type_id = 16;   // older protocol has no per-string indicator
        }
        if (type_id == 0) {
          classes[i] = null;
        } else {
          if (output_index >= output_length) {
            retval = -3;
            break unpack;
          }
          {
            int[] my_string_length = new int[1];
            classes[i] =
              EFRPCUtility.bufferToString(output_buffer, output_index,
                                          string_reverse, trpc_version, server_handle, my_string_length, encrypt);
            output_index += my_string_length[0];
          };
        }
      }
    }
    // Leftover or overrun bytes fail the whole call with -3, even though the arrays may already be
    // partly filled.
    if (output_index != output_length) {
      System.err.println("AUTH" + "_getClassInfoAll" + ": ERROR: output_index " + output_index + " != output_length " + output_length);
      retval = -3; }
    }
    }
    } // sync on fish_state_mutex
return retval;
  }

  // Worker that runs AUTH_getClassInfoAll and reports the result on its ticket.
  public static class trpc_nonblocking_AUTH_getClassInfoAll extends Thread {
    int classes_is_null;
    HarmonyServerHandle server_handle;
    byte classes[][];
    int short_descriptions_is_null;
    byte short_descriptions[][];
    int long_descriptions_is_null;
    byte long_descriptions[][];
    int num_classes_is_null;
    int num_classes[];
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonyAUTH owner;
    public trpc_nonblocking_AUTH_getClassInfoAll
        (HarmonyAUTH ref, HarmonyServerHandle server_handle, byte classes[][],
         byte short_descriptions[][], byte long_descriptions[][],
         int num_classes[], HarmonyNBTicket nbticket, int trpc_use_backwards) {
      super("trpc_nonblocking_AUTH_getClassInfoAll_thread");
      this.owner = ref;
      classes_is_null = 0;
      short_descriptions_is_null = 0;
      long_descriptions_is_null = 0;
      num_classes_is_null = 0;
      this.server_handle = server_handle;
      this.classes = classes;
      this.short_descriptions = short_descriptions;
      this.long_descriptions = long_descriptions;
      this.num_classes = num_classes;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    }
    public void free() {
      server_handle = null;
      classes = null;
      short_descriptions = null;
      long_descriptions = null;
      nbticket = null;
    }
    public void run() {
      int retval = 0;
      // 0 runs the blocking call on the owning instance, and any other value goes through a new
      // BridgeAUTH.
      if (trpc_use_backwards == 0) {
        retval = owner.trpc_blocking_AUTH_getClassInfoAll
            (server_handle, classes, short_descriptions, long_descriptions,
             num_classes, nbticket);
      } else {
        BridgeAUTH backwards = new BridgeAUTH();
        retval = backwards.getClassInfoAll(server_handle, classes, short_descriptions, long_descriptions, num_classes, nbticket);
      }
      // The result reaches the ticket before free() drops the references. With no ticket the
      // result is dropped.
      if (nbticket != null) {
        nbticket.finished(retval);
      }
      free();
    }
  }

  // Runs AUTH_getClassInfoAll through the bridge for backwards handles,
  // waits on a worker thread without a ticket, or queues it on the handle with one.
  public int getClassInfoAll
      (HarmonyServerHandle handle, byte classes[][], byte short_descriptions[][],
       byte long_descriptions[][], int num_classes[],
       HarmonyNBTicket nbticket) {
    int retval = 0;
    boolean nb = false;
    boolean bw = false;
    // A null handle is not rejected here. Without a ticket it reaches the blocking call, which
    // returns -12.
    if (handle != null) {
      if (handle.backwards) {
        bw = true;
      }
    }
    if (!nb) {
      if (nbticket == null) {
        // Without a ticket, a backwards handle is served by the bridge on the caller's thread.
        if (bw) {
          retval = new BridgeAUTH().getClassInfoAll
              (handle, classes, short_descriptions, long_descriptions,
               num_classes, nbticket);
        } else {
          // Otherwise a private ticket is made, the worker is started and this thread waits in
          // block(). The result is then read from the ticket's error slot.
          nbticket = new HarmonyNBTicket();
          trpc_nonblocking_AUTH_getClassInfoAll x =
              new trpc_nonblocking_AUTH_getClassInfoAll
              (this, handle, classes, short_descriptions, long_descriptions,
               num_classes, nbticket, bw?1:0);
          x.start();
          nbticket.block();
          nbticket.cancel();
          double[] progress = new double[1];
          int state[] = new int[1];
          int error[] = new int[1];
          nbticket.check_progress(progress, state, error);
          retval = error[0];
        }
      } else {
        // With a caller's ticket the handle must not be null, because it is dereferenced here. The
        // method returns 0 at once and the real result arrives on the ticket.
        nbticket.server_handle = handle;
        retval = 0;     // launched ok maybe
        handle.addFunction(new trpc_nonblocking_AUTH_getClassInfoAll
            (this, handle, classes, short_descriptions, long_descriptions,
             num_classes, nbticket, bw?1:0));
      }
    }
    return (retval);
  }
  private int trpc_blocking_AUTH_needPassword_fingerprint = -1;
  // AUTH_needPassword blocking call
  public int trpc_blocking_AUTH_needPassword
      (HarmonyServerHandle server_handle, byte usernames[][], boolean needs_password[],
       int num_users[],
       HarmonyNBTicket nbticket) {
    String wide_sig = "24d8158a7cfa7bf891fd7fe3198f2011";
    String narrow_sig = "5b80facf1ed007092dcfdefbb5a109fd";
    int retval = 0;
    int[] on_stack_buffer_length = new int[1];
    int input_index = 0;
    int output_length = 0;
    int output_index = 0;
    byte on_stack_input_buffer[] = null;
    int on_stack_input_length = 0;
    byte output_buffer[] = null;

    // a missing server handle is reported before it is used
    if (server_handle == null) {
      return -12;
    }

    // set trpc_blocking_AUTH_needPassword_fingerprint
    if (trpc_blocking_AUTH_needPassword_fingerprint == -1) {
      trpc_blocking_AUTH_needPassword_fingerprint =
        server_handle.trpc_client_fingerprint_lookup(wide_sig,
                                                     narrow_sig);
    }
    if (trpc_blocking_AUTH_needPassword_fingerprint == 0) {
      return -99;
    }
    if (trpc_blocking_AUTH_needPassword_fingerprint == -2) {
      trpc_blocking_AUTH_needPassword_fingerprint = -1;
    }

    int error = 0;
    int call_status[] = new int[1];

    /* take mutex to prevent race condition between here and
       server_handle auth */
    synchronized(server_handle.fish_state_mutex) {
    long client_random_double = EFRPCUtility.getFishCounter(server_handle);
    int trpc_version = 0;
    int encrypt = 0;
    boolean string_reverse = false;
    trpc_version = server_handle.trpc_version;
    encrypt = server_handle.encrypt;
          string_reverse = server_handle.zero_terminator;

    // calculate the request_value size

    on_stack_buffer_length[0] = 0;

    // usernames  buffer
    ++on_stack_buffer_length[0];    // for possible indicator
    // A non-null usernames needs a non-null num_users whose value is at most usernames.length.
    // Each user adds its string length plus a terminator, and from version 2 one indicator byte.
    if (usernames != null) {
      int strlen = 0;
      // Example at version 2 with num_users 2 and usernames "ab" and null: 1 + (1 + 3) + 1 = 6
      // here, plus 1 + 1 + 4 below, for 12 bytes.
      for (int i = 0 ; i < num_users[0] ; ++i) {
        if (trpc_version >= 2) { ++strlen; }
        if (usernames[i] != null) {
          strlen += EFRPCUtility.bytestrlen(usernames[i]) + 1;
        }
        on_stack_buffer_length[0] += strlen;
        strlen = 0;
      }
    }
    // hidden  int
    ++on_stack_buffer_length[0];    // for possible indicator
    ++on_stack_buffer_length[0];    // for possible indicator
    if (num_users != null) {
      on_stack_buffer_length[0] += 4;     // for int buffer
    }

    // calculate size of fixed length parts
    // and leave room for possible indicators
    // everything gets an indicator by default
    // leave room for bytes values
    on_stack_input_length = (on_stack_buffer_length[0] +
                             0);        // for variables put on stack
    // make sure there is enough room but not too much.
    if (on_stack_input_length > 0) {
      on_stack_input_buffer = new byte[on_stack_input_length];
    }

    // pack values

    if (num_users == null) {
      // The request is sent in the order count, needs_password, usernames. The reply holds only
      // the return value, the count and needs_password.
      on_stack_input_buffer[input_index++] = 0;  // no indicator for empty
    } else {
      on_stack_input_buffer[input_index++] = (byte) 16;
      EFRPCUtility.int32ToBuffer(on_stack_input_buffer, input_index,
                                 num_users[0], trpc_version, server_handle, encrypt);
      input_index += 4;
    } // pack hidden int

    // needs_password is only filled by the reply, so only its indicator is sent.
    if (needs_password == null) {
      on_stack_input_buffer[input_index++] = (byte) 0;  // no indicator for empty
    } else {
      on_stack_input_buffer[input_index++] = (byte) 16;
    } // pack hidden bytes
    if (usernames == null) {
      on_stack_input_buffer[input_index++] = (byte) 0;  // no indicator for empty
    } else {
      on_stack_input_buffer[input_index++] = (byte) 16;
      for (int i = 0 ; i < num_users[0] ; ++i) {
        if (usernames[i] == null) {
          on_stack_input_buffer[input_index++] = (byte) 0;  // no indicator for empty
        } else {
          if (trpc_version >= 2) {
            on_stack_input_buffer[input_index++] = (byte) 16;
          }

          // Only strlen bytes are copied from the caller's array, and one zero byte is always
          // written after them.
          int strlen = EFRPCUtility.bytestrlen(usernames[i]);
          System.arraycopy(usernames[i], 0,
                           on_stack_input_buffer, input_index, strlen);
          // From version 12, or at versions 10 and 11 with encrypt 1, the terminator is written
          // first and all strlen + 1 bytes pass through encryptByte. Otherwise the bytes go out
          // unchanged. Both paths write strlen + 1 bytes, matching the count above.
          if ((trpc_version >= 10)  && ((trpc_version >= 12) ? true : (encrypt == 1))) {
            // add extra null
            on_stack_input_buffer[input_index + strlen] = 0;

            // pass over for process strings on way out
            for (int j = input_index ; j < (input_index + strlen + 1) ; ++j) {
              on_stack_input_buffer[j] =
                EFRPCUtility.encryptByte(on_stack_input_buffer[j], server_handle);
            }
            input_index += (strlen + 1);
          } else {
            // old way
            input_index += strlen;
            on_stack_input_buffer[input_index++] = 0;   // null terminator
          }
        };

      }

    } // pack users pool strings

    if (input_index != on_stack_input_length) {
      System.err.println("AUTH" + "_needPassword" + ": ERROR: input_index " + input_index + " != input_length " + on_stack_input_length);
    }

      // do the call
      call_status    [0] = 0;
      if (error != 0) {
        call_status    [0] = -89;
        output_buffer   = null;
      }
      if (server_handle.m_socket == null) {
        call_status    [0] = -88;
        output_buffer   = null;
      }

      if (call_status    [0] == 0) {
        if (trpc_blocking_AUTH_needPassword_fingerprint == 1) {
          output_buffer =
            server_handle.m_socket.trpc_call("AUTH" +
                                             "_needPassword",
                                             on_stack_input_buffer,
                                             call_status, trpc_version, 1,
                                             15, server_handle.timeout,
                                             0, (long)client_random_double,
                                             "match", nbticket);
        } else {
          output_buffer =
            server_handle.m_socket.trpc_call("AUTH" +
                                             "_needPassword",
                                             on_stack_input_buffer,
                                             call_status, trpc_version, 1,
                                             15, server_handle.timeout,
                                             0, (long)client_random_double,
                                             narrow_sig, nbticket);
        }
      }
      if (output_buffer != null) {
        output_length = output_buffer.length;
      } else {
        if (call_status    [0] >= 0) {
          call_status    [0] = -1030;
        }
      }
      if (call_status    [0] < 0) {
        error = call_status    [0];
        // a negative length skips the unpacking below
        output_length = error;
        if (error == -2) {
          retval = -2;
        } else if (error == -4) {
          retval = -99;
        } else if (error == -90) {
          retval = -102;
        } else if (error == -1027) {
          retval = -103;
        } else if (error == -1030) {
          retval = -10;
        } else if (error == -1035) {
          retval = -60;
        } else if (error == -89) {
          retval = -41;
        } else if (error == -88) {
          retval = -12;
        } else if (error == -87) {
          retval = -24;
        } else {
          retval = -100;
        }
      }

    // unpack values
    if (output_length >= 0) {
    unpack: {
    if (output_length < 5) {
      retval = -3;
      break unpack;
    }
    retval = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
    output_index += 4;  // unpack  int return value
    if (num_users != null) {
      if (output_buffer[output_index++] == 0) {
        // The caller's array keeps its value, and count becomes 0, so no booleans are read.
        num_users = null;
      } else {
        if (output_index + 4 > output_length) {
          retval = -3;
          break unpack;
        }
        num_users[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
        output_index += 4;
      }
    } else {
      // skip the returned count
      if (output_buffer[output_index++] != 0) {
        output_index += 4;
      }
    }
    int count = (num_users != null) ? num_users[0] : 0;
    // unpack incoming  buffer
    if (output_index >= output_length) {
      retval = -3;
      break unpack;
    }
    if (output_buffer[output_index++] == 0) {
      // also indicates null
      needs_password = null;
    } else {
      // The returned count must fit needs_password, and a null array is accepted only for a count
      // of 0.
      if (count < 0 || count > (needs_password == null ? 0 : needs_password.length)) {
        retval = -3;
        break unpack;
      }
      for (int i = 0 ; i < count ; ++i) {
        // Each boolean takes 4 bytes in the reply.
        if (output_index + 4 > output_length) {
          retval = -3;
          break unpack;
        }
        needs_password[i] = EFRPCUtility.bufferToboolean(output_buffer, output_index, trpc_version, server_handle, encrypt);
        output_index += 4;
      }
    }
    // Any byte left over or overrun turns the result into -3, even after needs_password was partly
    // written.
    if (output_index != output_length) {
      System.err.println("AUTH" + "_needPassword" + ": ERROR: output_index " + output_index + " != output_length " + output_length);
      retval = -3; }
    }
    }
    } // sync on fish_state_mutex
return retval;
  }

  // Worker that runs AUTH_needPassword and reports the result on its ticket.
  public static class trpc_nonblocking_AUTH_needPassword extends Thread {
    int usernames_is_null;
    HarmonyServerHandle server_handle;
    byte usernames[][];
    int needs_password_is_null;
    boolean needs_password[];
    int num_users_is_null;
    int num_users[];
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonyAUTH owner;
    public trpc_nonblocking_AUTH_needPassword
        (HarmonyAUTH ref, HarmonyServerHandle server_handle, byte usernames[][], boolean needs_password[], int num_users[], HarmonyNBTicket nbticket, int trpc_use_backwards) {
      super("trpc_nonblocking_AUTH_needPassword_thread");
      this.owner = ref;
      usernames_is_null = 0;
      needs_password_is_null = 0;
      num_users_is_null = 0;
      this.server_handle = server_handle;
      this.usernames = usernames;
      this.needs_password = needs_password;
      this.num_users = num_users;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    }
    public void free() {
      server_handle = null;
      usernames = null;
      nbticket = null;
    }
    public void run() {
      int retval = 0;
      if (trpc_use_backwards == 0) {
      retval = owner.trpc_blocking_AUTH_needPassword(server_handle, usernames, needs_password, num_users, nbticket);
      } else {
        BridgeAUTH backwards = new BridgeAUTH();
        retval = backwards.needPassword(server_handle, usernames, needs_password, num_users, nbticket);
      }
      if (nbticket != null) {
        nbticket.finished(retval);
      }
      free();
    }
  }

  // Runs AUTH_needPassword through the bridge for backwards handles,
  // waits on a worker thread without a ticket, or queues it on the handle with one.
  public int needPassword
      (HarmonyServerHandle handle, byte usernames[][], boolean needs_password[], int num_users[], HarmonyNBTicket nbticket) {
    int retval = 0;
    boolean nb = false;
    boolean bw = false;
    if (handle != null) {
      if (handle.backwards) {
        bw = true;
      }
    }
    if (!nb) {
      if (nbticket == null) {
        if (bw) {
          retval = new BridgeAUTH().needPassword
              (handle, usernames, needs_password, num_users, nbticket);
        } else {
          nbticket = new HarmonyNBTicket();
          trpc_nonblocking_AUTH_needPassword x =
              new trpc_nonblocking_AUTH_needPassword
              (this, handle, usernames, needs_password, num_users, nbticket, bw?1:0);
          x.start();
          nbticket.block();
          nbticket.cancel();
          double[] progress = new double[1];
          int state[] = new int[1];
          int error[] = new int[1];
          nbticket.check_progress(progress, state, error);
          retval = error[0];
        }
      } else {
        // As with getClassInfoAll, a caller's ticket requires a non-null handle, and 0 only means
        // the worker was handed to the handle.
        nbticket.server_handle = handle;
        retval = 0;     // launched ok maybe
        handle.addFunction(new trpc_nonblocking_AUTH_needPassword
            (this, handle, usernames, needs_password, num_users, nbticket, bw?1:0));
      }
    }
    return (retval);
  }

}
