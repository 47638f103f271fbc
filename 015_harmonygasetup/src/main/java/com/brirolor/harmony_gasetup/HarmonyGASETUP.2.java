package com.brirolor.harmony_gasetup;

import com.brirolor.harmony_bridge.BridgeGASETUP;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyGASETUP {

    
    /* Begin GA_openSessionOnDevice */
    
    private int trpc_blocking_GA_openSessionOnDevice_fingerprint = -1;
    
    /**
     * Builds and sends one GA_openSessionOnDevice request and decodes the reply on the calling
     * thread. Returns the server's enum result, or a negative local code mapped from the transport
     * error.
     */
    public int trpc_physical_trpc_blocking_GA_openSessionOnDevice(HarmonyServerHandle server_handle, byte[] server, 
                                                      byte[] user, byte[] pass, HarmonySessionHandle handle, HarmonyNBTicket nbticket) {
      int output_length = 0;
      int output_index = 0;
      int input_length = 0;
      int input_index = 0;
      byte[] output_buffer = null;
      byte[] input_buffer = null;
      int handle_is_null = 0;
      String rpc_fingerprint1 = "64a5c227a3e3009b2b125b5aefec8fa1";
      String rpc_fingerprint2 = "3224d7b48d85917d12a5091a0dcd8000";
      long fish_counter;
      int return_value = 0;
      
      /* RPC fingerprint check */
      if (trpc_blocking_GA_openSessionOnDevice_fingerprint == -1) {
        /* If not cached, get client fingerprint */
        trpc_blocking_GA_openSessionOnDevice_fingerprint = server_handle.trpc_client_fingerprint_lookup(rpc_fingerprint1, rpc_fingerprint2);
      }
      // The cached fingerprint state works like this: -1 means not looked up yet, 0 means the
      // lookup failed and every call returns -99, -2 means retry the lookup on the next call, and
      // 1 means the call is tagged "match". Any other value sends the second fingerprint string
      // instead.
      if (trpc_blocking_GA_openSessionOnDevice_fingerprint == 0) {
        /* Fingerprint lookup failed */
        return -99;
      }
      if (trpc_blocking_GA_openSessionOnDevice_fingerprint == -2) {
        /* Undecided: look it up again on the next call */
        trpc_blocking_GA_openSessionOnDevice_fingerprint = -1;
      }
      
      /* Check server handle */
      if (server_handle == null) {
        return -12;
      }
      // The fish counter is read and the whole request is built under the same lock, so the
      // counter value and any per-byte encryption belong to this one request.
      synchronized (server_handle.fish_state_mutex) {
        fish_counter = EFRPCUtility.getFishCounter(server_handle);
        int trpc_version = server_handle.trpc_version;
        int encrypt = server_handle.encrypt;
        boolean zero_terminator = server_handle.zero_terminator;
        /* Compute input length */
        int pos = 0;
        /* server */
        pos++;
        /* server length */
        if (server != null) {
          // Each string takes one flag byte plus its bytes up to the terminator plus one
          // terminator byte. For example, server "abc", user "bob1" and a null pass give 1+4 + 1+5
          // + 1 + 1 (handle flag) = 13.
          pos += 0 + (EFRPCUtility.bytestrlen(server) + 1);
        }
        /* user */
        pos++;
        /* user length */
        if (user != null) {
          pos += 0 + (EFRPCUtility.bytestrlen(user) + 1);
        }
        /* pass */
        pos++;
        /* pass length */
        if (pass != null) {
          pos += 0 + (EFRPCUtility.bytestrlen(pass) + 1);
        }
        /* handle */
        pos++;
        // The handle adds only its flag byte. None of its fields are sent.
        input_length = pos + 0;
        /* Allocate input buffer */
        if (input_length > 0) {
          input_buffer = (new byte[input_length]);
        }
        /* Copy input parameters to byte array */
        /* handle */
        if (handle == null) {
          handle_is_null = 1;
          // Bytes are written in reverse order of the length count: handle flag, then pass, then
          // user, then server. The receiver depends on this order.
          input_buffer[input_index++] = 0;
        } else {
          input_buffer[input_index++] = 16;
        }
        /* pass */
        if (pass == null) {
          input_buffer[input_index++] = 0;
        } else {
          input_buffer[input_index++] = 16;
          int pass_length = EFRPCUtility.bytestrlen(pass);
          System.arraycopy(pass, 0, input_buffer, input_index, pass_length);
          // Strings are encrypted when the version is 12 or later, or when the version is 10 or 11
          // with encrypt set to 1. The terminator is encrypted too. Both branches use length+1
          // bytes, so the length computed earlier stays valid.
          if((trpc_version >= 10) && ((trpc_version < 12 ? encrypt : 1) == 1)) {
            //Encrypt visible portion of string
            input_buffer[input_index + pass_length] = 0;
            for (int i = input_index; i < (input_index + pass_length + 1); i++)
              input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i],server_handle);
            input_index += (pass_length + 1);
          } else {
            input_index += pass_length;
            input_buffer[input_index++] = 0;
          }
        }
        /* user */
        if (user == null) {
          input_buffer[input_index++] = 0;
        } else {
          input_buffer[input_index++] = 16;
          int user_length = EFRPCUtility.bytestrlen(user);
          System.arraycopy(user, 0, input_buffer, input_index, user_length);
          if((trpc_version >= 10) && ((trpc_version < 12 ? encrypt : 1) == 1)) {
            //Encrypt visible portion of string
            input_buffer[input_index + user_length] = 0;
            for (int i = input_index; i < (input_index + user_length + 1); i++)
              input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i],server_handle);
            input_index += (user_length + 1);
          } else {
            input_index += user_length;
            input_buffer[input_index++] = 0;
          }
        }
        /* server */
        if (server == null) {
          input_buffer[input_index++] = 0;
        } else {
          input_buffer[input_index++] = 16;
          int server_length = EFRPCUtility.bytestrlen(server);
          System.arraycopy(server, 0, input_buffer, input_index, server_length);
          if((trpc_version >= 10) && ((trpc_version < 12 ? encrypt : 1) == 1)) {
            //Encrypt visible portion of string
            input_buffer[input_index + server_length] = 0;
            for (int i = input_index; i < (input_index + server_length + 1); i++)
              input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i],server_handle);
            input_index += (server_length + 1);
          } else {
            input_index += server_length;
            input_buffer[input_index++] = 0;
          }
        }
        // A mismatch is only logged. The request is still sent.
        if (input_index != input_length) {
          System.err.println("GA_openSessionOnDevice: ERROR: input_index " + input_index + " != input_length " + input_length);
        }
        
        int[] errcode = new int[1];
        errcode[0] = 0;
        /* Possible failure locations */
        if (handle_is_null != 0) {
          errcode[0] = -89;
          output_buffer = null;
        }
        // This check comes second, so a missing socket (-88, reported as -12) overrides a null
        // handle.
        if (server_handle.m_socket == null) {
          errcode[0] = -88;
          output_buffer = null;
        }
        
        /* Send RPC */
        if (errcode[0] == 0) {
          if (trpc_blocking_GA_openSessionOnDevice_fingerprint == 1) {
            output_buffer = server_handle.m_socket.trpc_call("GA_openSessionOnDevice", input_buffer, errcode, trpc_version, 1, 5,
                                                          server_handle.timeout, 0, fish_counter, "match", nbticket);
          } else {
            output_buffer = server_handle.m_socket.trpc_call("GA_openSessionOnDevice", input_buffer, errcode, trpc_version, 1, 5,
                                                          server_handle.timeout, 0, fish_counter, "3224d7b48d85917d12a5091a0dcd8000", nbticket);
          }
        }
        
        /* Get response length */
        if (output_buffer != null) {
          output_length = output_buffer.length;
        } else {
          // A null reply without a negative error code is treated as a communication failure,
          // -1030, which is returned as -10.
          if (errcode[0] >= 0) {
            /* No response without an error code: report a communication error */
            errcode[0] = -1030;
          }
        }
        /* Process errors */
        if (errcode[0] < 0) {
          // Transport codes are mapped to the public return codes here. Any code not listed
          // becomes -100.
          output_length = errcode[0];
          /* Parse error code */
          if (output_length == -2) {
            return_value = -2;
          } else if (output_length == -4) {
            return_value = -99;	
          } else if (output_length == -90) {
            return_value = -102;
          } else if (output_length == -1027) {
            return_value = -103;
          } else if (output_length == -1030) {
            return_value = -10;
          } else if (output_length == -1035) {
            return_value = -60;
          } else if (output_length == -89) {
            return_value = -41;
          } else if (output_length == -88) {
            return_value = -12;
          } else if (output_length == -87) {
            return_value = -24;
          } else {
            return_value = -100;
          }
        }
        
        /* Store pointer to server handle */
        if (handle != null) {
          // This is stored even when the call failed, as long as the handle is non-null. The
          // session calls that follow read handle.server_handle.
          handle.server_handle = server_handle;
        }
        
        /* Parse output buffer */
        if (output_length >= 0) {
          /* This is the enum return: */
          return_value = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle,encrypt);
          // A reply is a 4-byte result, then a flag byte, then a 4-byte secure_handle only when
          // the flag is non-zero. That makes it 5 or 9 bytes long.
          output_index += 4;
          /* secure_handle */
          if (output_buffer[output_index++] == 0) {
            int secure_handle_is_null = 1;
          } else {
            int secure_handle_is_null = 0;
            // The handle is non-null here: a null handle never reaches the send step, so
            // output_length stays negative.
            handle.secure_handle = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle,encrypt);
            output_index += 4;
          }
          // A size mismatch replaces the server's result with -3.
          if (output_index != output_length) {
            System.err.println("GA_openSessionOnDevice: ERROR: output_index " + output_index + " != output_length " + output_length);
            return_value = -3;
          }
        }

      
      }
      return return_value;
    }
    
    /**
     * Runs the blocking open-session call on its own thread and reports the result through the
     * ticket. When trpc_use_backwards is non-zero, no call is made and the ticket receives 0.
     */
    public class trpc_physical_trpc_nonblocking_GA_openSessionOnDevice extends Thread {
      HarmonyServerHandle server_handle;
    
      byte[] device;
      int device_is_null;
      byte[] username;
      int username_is_null;
      byte[] password;
      int password_is_null;
      HarmonySessionHandle handle;
      int handle_is_null;
      HarmonyNBTicket nbticket;
      int trpc_use_backwards;
    
      /* Thread constructor */
      public trpc_physical_trpc_nonblocking_GA_openSessionOnDevice(HarmonyServerHandle server_handle, byte[] device, byte[] username, byte[] password, 
                                                       HarmonySessionHandle handle, HarmonyNBTicket nbticket, int trpc_use_backwards) { 
        super("trpc_physical_trpc_nonblocking_GA_openSessionOnDevice_thread");
        device_is_null = 0;
        username_is_null = 0;
        password_is_null = 0;
        handle_is_null = 0;
        this.server_handle = server_handle;
        this.device = device;
        this.username = username;
        this.password = password;
        this.handle = handle;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
        return;
      }
      
      /* Release the references held by this call */
      public void free() {
        /* Free objects */
        server_handle = null;
        device = null;
        username = null;
        password = null;
        handle = null;
        nbticket = null;
      }
       
      public void run() {
        int return_value = 0;
        
        if (trpc_use_backwards == 0) {
          return_value = trpc_physical_trpc_blocking_GA_openSessionOnDevice(server_handle, device, username, password, handle, nbticket);
        }
        
        // The ticket is finished before the references are dropped. A waiter blocked on it gets
        // return_value.
        if (nbticket != null) {
          nbticket.finished(return_value);
        }

        /* Free objects */
        free();
        return;
      }
    }

    /**
     * Without a ticket, the call is queued with addFunction and this method waits for the result,
     * returning the ticket's return code. With a ticket, it returns 0 at once and the result
     * arrives through nbticket.finished. trpc_use_backwards is always 0 here.
     */
    public int trpc_physical_GA_openSessionOnDevice(HarmonyServerHandle server_handle, byte[] server, byte[] user, byte[] pass, 
                                           HarmonySessionHandle handle, HarmonyNBTicket nbticket) {
      int return_value = 0;

      int trpc_use_backwards = 0;

      int errcode[] = new int[1];
      errcode[0] = 0;
      /* Possible failure locations */
      if (errcode[0] == 0) {
        if (nbticket == null) {
          if (trpc_use_backwards == 0) {
            /* Use blocking method */
            nbticket = new HarmonyNBTicket();
            server_handle.addFunction(new trpc_physical_trpc_nonblocking_GA_openSessionOnDevice(server_handle, server, user, pass, handle, nbticket, trpc_use_backwards));
            // block() returns once the worker has called finished(). The return code is read from
            // check_progress afterwards.
            nbticket.block();
            nbticket.cancel();
        
            double[] progress = new double[1];
            int[] progress_code = new int[1];
            int[] return_code = new int[1];
            nbticket.check_progress(progress, progress_code, return_code);
            progress = null;
            return_value = return_code[0];
            return_code = null;
            progress_code = null;
          }
        } else {
          /* Use non-blocking method */
          return_value = 0;

          // The ticket is given the server handle before the work is queued.
          nbticket.server_handle = server_handle;
          server_handle.addFunction(new trpc_physical_trpc_nonblocking_GA_openSessionOnDevice(server_handle, server, user, pass, handle, nbticket, trpc_use_backwards));
          server_handle = null;
          nbticket = null;
        }
      }
    return return_value; }

    /**
     * Worker for openSessionOnDevice. It uses the bridge when trpc_use_backwards is non-zero, and
     * the direct RPC otherwise.
     */
    public class trpc_nonblocking_GA_openSessionOnDevice extends Thread {
      HarmonyServerHandle server_handle;
    
      byte[] device;
      int device_is_null;
      HarmonySessionHandle handle;
      int handle_is_null;
      HarmonyNBTicket nbticket;
      int trpc_use_backwards;
    
      public trpc_nonblocking_GA_openSessionOnDevice(HarmonyServerHandle server_handle, byte[] device, 
                                          HarmonySessionHandle handle, HarmonyNBTicket nbticket, int trpc_use_backwards) { 
        super("trpc_nonblocking_GA_openSessionOnDevice_thread");
        device_is_null = 0;
        handle_is_null = 0;
        this.server_handle = server_handle;
        this.device = device;
        this.handle = handle;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
        return;
      }
      
      /* Release the references held by this call */
      public void free() {
        /* Free objects */
        server_handle = null;
        device = null;
        handle = null;
        nbticket = null;
      }
       
      public void run() {
        int return_value = 0;
        
        if (trpc_use_backwards == 0) {
          return_value = trpc_blocking_GA_openSessionOnDevice(server_handle, device, handle, nbticket);
        } else {
          BridgeGASETUP server_bridge_handle = new BridgeGASETUP();
          return_value = server_bridge_handle.openSessionOnDevice(server_handle, device, handle, nbticket);
          server_bridge_handle = null;
        }
        
        if (nbticket != null) {
          nbticket.finished(return_value);
        }
        /* Free objects */
        free();
        return;
      }
    }
    /**
     * The backwards mode is taken from server_handle. A null server_handle keeps the direct path.
     * Unlike trpc_physical_GA_openSessionOnDevice, the worker here is started as a plain thread
     * rather than queued with addFunction.
     */
    public int openSessionOnDevice(HarmonyServerHandle server_handle, byte[] server, HarmonySessionHandle handle, HarmonyNBTicket nbticket) {
      int return_value = 0;
      int trpc_use_backwards = 0;
      if (server_handle != null) {
        if (server_handle.backwards) {
          trpc_use_backwards = 1;
        }
      }

      int errcode[] = new int[1];
      errcode[0] = 0;
      /* Possible failure locations */
      if (errcode[0] == 0) {
        if (nbticket == null) {
          if (trpc_use_backwards == 0) {
            /* Use blocking method */
            if (trpc_use_backwards == 0) {
              nbticket = new HarmonyNBTicket();
              new trpc_nonblocking_GA_openSessionOnDevice(server_handle, server, handle, nbticket, trpc_use_backwards).start();
              nbticket.block();
              nbticket.cancel();
              double[] progress = new double[1];
              int[] progress_code = new int[1];
              int[] return_code = new int[1];
              nbticket.check_progress(progress, progress_code, return_code);
              progress = null;
              return_value = return_code[0];
              return_code = null;
              progress_code = null;
            }

          } else {

            // In backwards mode without a ticket, the bridge runs on the caller's thread and no
            // worker is started.
            return_value = new BridgeGASETUP().openSessionOnDevice(server_handle, server, handle, nbticket);
          }

        } else {

          return_value = 0;

          /* Use non-blocking method */
          nbticket.server_handle = server_handle;

          // Returns 0 immediately. The real result goes to the caller's ticket.
          new trpc_nonblocking_GA_openSessionOnDevice(server_handle, server, handle, nbticket, trpc_use_backwards).start();
          server_handle = null;
          nbticket = null;
        }
      }
    return return_value; }
    
    /* End GA_openSessionOnDevice */

    
    /* Begin GA_saveSession */
    
    private int trpc_blocking_GA_saveSession_fingerprint = -1;
    
    /**
     * Sends the session's secure_handle and returns the server's enum result. The handle must be
     * non-null, because it is dereferenced before any check.
     */
    public int trpc_blocking_GA_saveSession(HarmonySessionHandle handle, HarmonyNBTicket nbticket) {
      int output_length = 0;
      int output_index = 0;
      int input_length = 0;
      int input_index = 0;
      byte[] output_buffer = null;
      byte[] input_buffer = null;
      int handle_is_null = 0;
      HarmonyServerHandle server_handle = handle.server_handle;
      String rpc_fingerprint1 = "67a548eb666e9184131875949fa3bad8";
      String rpc_fingerprint2 = "9716a8c1fe4114f3c4bbf1dfe667f6b8";
      long fish_counter;
      int return_value = 0;
      
      /* RPC fingerprint check */
      if (trpc_blocking_GA_saveSession_fingerprint == -1) {
        /* If not cached, get client fingerprint */
        trpc_blocking_GA_saveSession_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(rpc_fingerprint1, rpc_fingerprint2);
      }
      if (trpc_blocking_GA_saveSession_fingerprint == 0) {
        /* Fingerprint lookup failed */
        return -99;
      }
      if (trpc_blocking_GA_saveSession_fingerprint == -2) {
        /* Undecided: look it up again on the next call */
        trpc_blocking_GA_saveSession_fingerprint = -1;
      }
      
      /* Check server handle */
      if (handle.server_handle == null) {
        return -12;
      }
      // This uses the same lock as the open-session call, so the fish counter stays consistent
      // across calls on one server handle.
      synchronized (server_handle.fish_state_mutex) {
        fish_counter = EFRPCUtility.getFishCounter(server_handle);
        int trpc_version = handle.server_handle.trpc_version;
        int encrypt = handle.server_handle.encrypt;
        boolean zero_terminator = handle.server_handle.zero_terminator;
        /* Compute input length */
        int pos = 0;
        /* secure_handle */
        pos += 4;
        input_length = pos + 0;
        /* Allocate input buffer */
        if (input_length > 0) {
          input_buffer = (new byte[input_length]);
        }
        /* Copy input parameters to byte array */
        /* secure_handle */
        EFRPCUtility.int32ToBuffer(input_buffer, input_index, handle.secure_handle, trpc_version, server_handle,encrypt);
        input_index += 4;
        if (input_index != input_length) {
          System.err.println("GA_saveSession: ERROR: input_index " + input_index + " != input_length " + input_length);
        }
        
        int[] errcode = new int[1];
        errcode[0] = 0;
        /* Possible failure locations */
        if (handle_is_null != 0) {
          errcode[0] = -89;
          output_buffer = null;
        }
        // A missing socket yields -88, which is returned as -12.
        if (handle.server_handle.m_socket == null) {
          errcode[0] = -88;
          output_buffer = null;
        }
        
        /* Send RPC */
        if (errcode[0] == 0) {
          if (trpc_blocking_GA_saveSession_fingerprint == 1) {
            output_buffer = handle.server_handle.m_socket.trpc_call("GA_saveSession", input_buffer, errcode, trpc_version, 1, 5,
                                                          handle.server_handle.timeout, 0, fish_counter, "match", nbticket);
          } else {
            output_buffer = handle.server_handle.m_socket.trpc_call("GA_saveSession", input_buffer, errcode, trpc_version, 1, 5,
                                                          handle.server_handle.timeout, 0, fish_counter, "9716a8c1fe4114f3c4bbf1dfe667f6b8", nbticket);
          }
        }
        
        /* Get response length */
        if (output_buffer != null) {
          output_length = output_buffer.length;
        } else {
          if (errcode[0] >= 0) {
            /* No response without an error code: report a communication error */
            errcode[0] = -1030;
          }
        }
        /* Process errors */
        if (errcode[0] < 0) {
          output_length = errcode[0];
          /* Parse error code */
          if (output_length == -2) {
            return_value = -2;
          } else if (output_length == -4) {
            return_value = -99;	
          } else if (output_length == -90) {
            return_value = -102;
          } else if (output_length == -1027) {
            return_value = -103;
          } else if (output_length == -1030) {
            return_value = -10;
          } else if (output_length == -1035) {
            return_value = -60;
          } else if (output_length == -89) {
            return_value = -41;
          } else if (output_length == -88) {
            return_value = -12;
          } else if (output_length == -87) {
            return_value = -24;
          } else {
            return_value = -100;
          }
        }
        
        
        /* Parse output buffer */
        if (output_length >= 0) {
          /* This is the enum return: */
          return_value = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle,encrypt);
          output_index += 4;
          // The reply must be exactly the 4-byte result. Anything longer or shorter returns -3.
          if (output_index != output_length) {
            System.err.println("GA_saveSession: ERROR: output_index " + output_index + " != output_length " + output_length);
            return_value = -3;
          }
        }

      
      }
      return return_value;
    }
    
    /**
     * Worker for saveSession. It follows the same pattern as the open-session worker: call, finish
     * the ticket, then release references.
     */
    public class trpc_nonblocking_GA_saveSession extends Thread {
      HarmonySessionHandle handle;
      HarmonyNBTicket nbticket;
      int trpc_use_backwards;
    
      public trpc_nonblocking_GA_saveSession(HarmonySessionHandle handle, HarmonyNBTicket nbticket, int trpc_use_backwards) { 
        super("trpc_nonblocking_GA_saveSession_thread");
        this.handle = handle;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
        return;
      }
      
      /* Release the references held by this call */
      public void free() {
        /* Free objects */
        handle = null;
        nbticket = null;
      }
       
      public void run() {
        int return_value = 0;
        
        if (trpc_use_backwards == 0) {
          return_value = trpc_blocking_GA_saveSession(handle, nbticket);
        } else {
          BridgeGASETUP server_bridge_handle = new BridgeGASETUP();
          return_value = server_bridge_handle.saveSession(handle, nbticket);
          server_bridge_handle = null;
        }

        
        if (nbticket != null) {
          nbticket.finished(return_value);
        }
        /* Free objects */
        free();
        return;
      }
    }
    /**
     * The handle must be non-null. Its server_handle decides between the bridge and the direct
     * RPC.
     */
    public int saveSession(HarmonySessionHandle handle, HarmonyNBTicket nbticket) {
      int return_value = 0;
      int trpc_use_backwards = 0;
      if (handle.server_handle != null) {
        if (handle.server_handle.backwards) {
          trpc_use_backwards = 1;
        }
      }

      int errcode[] = new int[1];
      errcode[0] = 0;
      /* Possible failure locations */
      if (errcode[0] == 0) {
        if (nbticket == null) {
          if (trpc_use_backwards == 0) {
            /* Use blocking method */
            if (trpc_use_backwards == 0) {
              nbticket = new HarmonyNBTicket();
              // The blocking path starts its own thread and waits on a private ticket.
              new trpc_nonblocking_GA_saveSession(handle, nbticket, trpc_use_backwards).start();
              nbticket.block();
              nbticket.cancel();
              double[] progress = new double[1];
              int[] progress_code = new int[1];
              int[] return_code = new int[1];
              nbticket.check_progress(progress, progress_code, return_code);
              progress = null;
              return_value = return_code[0];
              return_code = null;
              progress_code = null;
            }

          } else {

            return_value = new BridgeGASETUP().saveSession(handle, nbticket);
          }

        } else {

          return_value = 0;

          /* Use non-blocking method */
          nbticket.server_handle = handle.server_handle;

          trpc_nonblocking_GA_saveSession session = new trpc_nonblocking_GA_saveSession(handle, nbticket, trpc_use_backwards);
          // The non-blocking path is queued on the server handle instead of started directly, and
          // this method returns 0.
          handle.server_handle.addFunction(session);
          nbticket = null;
        }
      }
    return return_value; }

}
