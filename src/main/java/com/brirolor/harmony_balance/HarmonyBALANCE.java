/*
 * Client stubs for a remote BALANCE service, with three entry points that report a group list and
 * API versions. Each public entry point either hands the work to a bridge object when the server
 * handle's backwards flag is set, or runs a blocking marshalling method on a helper thread and
 * waits on a ticket. The blocking methods build a request buffer with one presence byte per
 * pointer parameter plus encoded scalars. They hold the handle's fish_state_mutex for the whole
 * exchange, send through the handle's socket, then decode the reply in the same parameter order.
 * Results reach the caller through one-element arrays the caller supplies.
 */
package com.brirolor.harmony_balance;

import com.brirolor.harmony_bridge.BridgeBALANCE;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonyBALANCE {

  /**
   * Fills num_hosts[0], ports[0] and hosts[0] from the reply and returns the remote status, or a
   * local error code. That is -12 for a null handle, -99 when the fingerprint lookup answers 0, -3
   * for a malformed reply, or a code mapped from a transport error.
   */
  public int trpc_blocking_BALANCE_getGroupList(final HarmonyServerHandle server_handle, int device_index, byte[][][] hosts, int[][] ports, int[] num_hosts, final HarmonyNBTicket nbticket) {
    int i_O = 0, i_I = 0, i_B_O = 0, i_B_I = 0, err = 0;
    byte ptr_param_is_null = 0;
    byte[] buffer_for_O = null, buffer_for_B = null;
    int host_disabled = 0;
    int trpc_version;
    // Both hashes go to the one-time fingerprint lookup; the server hash is also sent with each
    // call unless the lookup answered 1.
    String BALANCE_getGroupList_non_server_hash = "b92c1ca83c236f82233a79041a33920d", BALANCE_getGroupList_server_hash = "38582d765087b476794f327051d02024";
    if (server_handle == null) return -12;
    // -1 means the lookup has not run yet, so it runs once per instance and its answer is cached
    // in the field for later calls.
    if (trpc_blocking_BALANCE_getGroupList_fingerprint == -1){
      trpc_blocking_BALANCE_getGroupList_fingerprint = server_handle.trpc_client_fingerprint_lookup(BALANCE_getGroupList_non_server_hash, BALANCE_getGroupList_server_hash);
    }
    if (trpc_blocking_BALANCE_getGroupList_fingerprint == 0)	return -99;
    // A -2 answer is reset to -1 so the next call looks up again; this call still goes ahead and
    // sends the server hash, since the value is not 1.
    if (trpc_blocking_BALANCE_getGroupList_fingerprint == -2) trpc_blocking_BALANCE_getGroupList_fingerprint = -1;
    // The counter is read and the call made under the handle's fish_state_mutex, so calls on one
    // handle run one at a time and each counter value is paired with its own call.
    synchronized(server_handle.fish_state_mutex) {
      long fish_state_for_trpc;
      fish_state_for_trpc = com.brirolor.harmony_core.EFRPCUtility.getFishCounter(server_handle);
      trpc_version = server_handle.trpc_version;
      int encrypt = server_handle.encrypt;
      boolean use_zero_terminator = server_handle.zero_terminator;
      // Request size is 3 presence bytes plus 4 for device_index, 7 in total; it must match the
      // bytes written below or the check after them logs an error.
      i_B_O += 0;
      i_B_O += 4;
      i_B_O++;
      i_B_O++;
      i_B_O++;
      i_B_O += 0;
      if (i_B_O > 0) buffer_for_B = new byte[i_B_O];
      /* Load the buffer with "BALANCE_getGroupList" parameters; 0 marks a null pointer, 16 a present one */

        if (num_hosts == null) buffer_for_B[i_B_I++] = 0;
        else buffer_for_B[i_B_I++] = 16;

        // Presence bytes go in reverse parameter order (num_hosts, ports, hosts), and the reply is
        // decoded in that same order.
        if (ports == null) buffer_for_B[i_B_I++] = 0;
        else buffer_for_B[i_B_I++] = 16;

        if (hosts == null) buffer_for_B[i_B_I++] = 0;
        else buffer_for_B[i_B_I++] = 16;


        // device_index follows the presence bytes; its encoding depends on trpc_version and the
        // handle's encrypt setting.
        com.brirolor.harmony_core.EFRPCUtility.int32ToBuffer(buffer_for_B, i_B_I, device_index, trpc_version, server_handle, encrypt);
        i_B_I += 4;


      // A size mismatch is only logged; the request is still sent.
      if (i_B_I != i_B_O) {
        System.err.println("BALANCE_getGroupList: ERROR: input_index " + i_B_I + " != input_length " + i_B_O);
      }
        int[] err_ptr = new int[1];

        err_ptr[0] = 0;
        if (host_disabled != 0) { err_ptr[0] = -89; buffer_for_O = null; }

        // A handle with no socket yields -88, which the table below turns into -12.
        if (server_handle.m_socket == null) { err_ptr[0] = -88; buffer_for_O = null; }

        if (err_ptr[0] == 0) {
          // A fingerprint of 1 sends the literal "match" in place of the server hash.
          if (trpc_blocking_BALANCE_getGroupList_fingerprint == 1) {
            buffer_for_O = server_handle.m_socket.trpc_call(
            "BALANCE_getGroupList",
            buffer_for_B,
            err_ptr,
            trpc_version,
            1,
            0,
            server_handle.timeout,
            0,
            fish_state_for_trpc,
            "match",
            nbticket
            );
          } else{
            buffer_for_O = server_handle.m_socket.trpc_call(
            "BALANCE_getGroupList",
            buffer_for_B,
            err_ptr,
            trpc_version,
            1,
            0,
            server_handle.timeout,
            0,
            fish_state_for_trpc,
            BALANCE_getGroupList_server_hash,
            nbticket
            );
          }
        }
        // A null reply with no negative error is forced to -1030, which maps to -10, so a missing
        // buffer is never decoded.
        if (buffer_for_O != null) i_O = buffer_for_O.length;
        else {
          if (err_ptr[0] >= 0) err_ptr[0] = -1030;
        }
        if (err_ptr[0] < 0) {
          // A negative i_O makes the decode block below skip, so err keeps the mapped code.
          i_O = err_ptr[0];

          // Maps transport codes to caller codes; for example -1027 becomes -103 and -90 becomes
          // -102, and any negative code not listed becomes -100.
          if        ((err_ptr[0] == -2)) { err = -2;
          } else if ((err_ptr[0] == -4)) { err = -99;
          } else if ((err_ptr[0] == -90)) { err = -102;
          } else if ((err_ptr[0] == -1027)) { err = -103;
          } else if ((err_ptr[0] == -1030)) { err = -10;
          } else if ((err_ptr[0] == -1035)) { err = -60;
          } else if ((err_ptr[0] == -89)) { err = -41;
          } else if ((err_ptr[0] == -88)) { err = -12;
          } else if ((err_ptr[0] == -87)) { err = -24;
          } else err = -100;
        }
        if (i_O >= 0) {
          // The reply starts with a 4-byte remote status that becomes the return value unless a
          // later check overrides it.
          err = (com.brirolor.harmony_core.EFRPCUtility.bufferToint32(buffer_for_O, i_I, trpc_version, server_handle, encrypt));
          i_I += 4;

          // Each output has its own presence byte in the reply. When the caller passed null, the
          // value's bytes are still stepped over so the index stays aligned, here 4 bytes for the
          // count.
          if (num_hosts != null) {

            if (buffer_for_O[i_I++] == 0) {
              num_hosts = null;
            }
            else {
              num_hosts[0] = (com.brirolor.harmony_core.EFRPCUtility.bufferToint32(buffer_for_O, i_I, trpc_version, server_handle, encrypt));
              i_I += 4;
            }
          } else {

            if (buffer_for_O[i_I++] != 0) {
              i_I += 4;
            }
          }

          if (ports != null) {

            if (buffer_for_O[i_I++] == 0) {
              ports[0] = null;
            }
            else {

              // The count must fit in the bytes left at 4 per port; with 10 bytes left, a count
              // above 2 returns -3. A reply that sent no count also returns -3.
              if (num_hosts == null || num_hosts[0] > (i_O - i_I) / 4) return -3;
              // A zero or negative count leaves ports[0] null, and the copy loop then runs no
              // times.
              if (num_hosts[0] <= 0) ports[0] = null;
              else ports[0] = new int[num_hosts[0]];

              for (int i = 0; i < num_hosts[0]; i++) {}

              for (int i = 0; i < num_hosts[0]; i++) {
                ports[0][i] = (com.brirolor.harmony_core.EFRPCUtility.bufferToint32(buffer_for_O, i_I, trpc_version, server_handle, encrypt));
                i_I += 4;
              }
            }
          } else {

            if (buffer_for_O[i_I++] != 0) {

              // With ports null the same bound is applied before skipping num_hosts[0] four-byte
              // values.
              if (num_hosts == null || num_hosts[0] > (i_O - i_I) / 4) return -3;
              for (int i = 0; i < num_hosts[0]; i++) {
                i_I += 4;
              }
            }
          }

          if (hosts != null) {

            if (buffer_for_O[i_I++] == 0) {
              hosts[0] = null;
            }
            else {

              // Hosts are bounded at one byte per entry rather than four, since string lengths
              // vary.
              if (num_hosts == null || num_hosts[0] > i_O - i_I) return -3;
              if (num_hosts[0] <= 0) hosts[0] = null;
              else hosts[0] = new byte[num_hosts[0]][];

              for (int i = 0; i < num_hosts[0]; i++) {}

              for (int i = 0; i < num_hosts[0]; i++) {
                // From version 2 each string carries its own presence byte; older versions treat
                // every entry as present.
                if (trpc_version >= 2) {
                  ptr_param_is_null = buffer_for_O[i_I++];
                } else {
                  ptr_param_is_null = 16;
                }

                if (ptr_param_is_null == 0) {
                  hosts[0][i] = null;
                }
                else {
                  int[] l_i_of_O = new int[1];
                  // bufferToString reports how many bytes it consumed through l_i_of_O, and the
                  // index advances by that amount.
                  hosts[0][i] = com.brirolor.harmony_core.EFRPCUtility.bufferToString(buffer_for_O,i_I,use_zero_terminator,trpc_version,server_handle,l_i_of_O,encrypt);

                  i_I += l_i_of_O[0];
                }
              }
            }
          } else {

            // With hosts null the count is still bounded by the remaining bytes, returning -3 when
            // it is too large.
            if (buffer_for_O[i_I++] != 0) {

              if (num_hosts == null || num_hosts[0] > i_O - i_I) return -3;
              for (int i = 0; i < num_hosts[0]; i++) {

                  if (trpc_version >= 2) {
                    ptr_param_is_null = buffer_for_O[i_I++];
                  } else {
                    ptr_param_is_null = 16;
                  }

                  if (ptr_param_is_null != 0) {
                    int[] l_i_of_O = new int[1];

                    i_I += l_i_of_O[0];
                  }
              }
            }
          }

          // Every reply byte must be consumed; any leftover or overrun logs an error and replaces
          // the remote status with -3.
          if (i_I != i_O) {
            System.err.println("BALANCE_getGroupList: ERROR: output_index " + i_I + " != output_length " + i_O);
            err = -3;
          }
        }
    }
    return err;
  }
  /**
   * Per-instance fingerprint cache for getGroupList: -1 means not looked up, 1 means send "match",
   * and other values send the server hash.
   */
  private int trpc_blocking_BALANCE_getGroupList_fingerprint = -1;

  /** Object for non-blocking call to BALANCE_getGroupList */

  public static class trpc_nonblocking_BALANCE_getGroupList extends Thread {
    /**
     * Supplies the blocking method and its fingerprint cache to the thread.
     */
    private final HarmonyBALANCE owner;

    HarmonyServerHandle server_handle;
    int device_index;
    byte[][][] hosts;
    int hosts_is_null;
    int[][] ports;
    int ports_is_null;
    int[] num_hosts;
    int num_hosts_is_null;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;

    /**
     * Captures the call's arguments; use_backwards of 1 sends the call through the bridge instead
     * of the blocking stub.
     */
    public trpc_nonblocking_BALANCE_getGroupList(HarmonyBALANCE owner,HarmonyServerHandle _server_handle, int _device_index, byte[][][] _hosts, int[][] _ports, int[] _num_hosts, HarmonyNBTicket nb, int use_backwards) {
      super("trpc_nonblocking_BALANCE_getGroupList_thread");
      this.owner = owner;
      hosts_is_null = 0;
      ports_is_null = 0;
      num_hosts_is_null = 0;

      server_handle = _server_handle;
      device_index = _device_index;
      hosts = _hosts;
      ports = _ports;
      num_hosts = _num_hosts;
      nbticket = nb;
      trpc_use_backwards = use_backwards;
    }

    /**
     * Drops the handle, hosts and ticket references once the run is over.
     */
    public void free() {

      server_handle = null;

      hosts = null;

      nbticket = null;
    }

    /**
     * Runs the selected path on this thread, then passes the status to nbticket.finished, which
     * releases any caller waiting in block().
     */
    public void run () {
      int err;

      err = 0;

      if (trpc_use_backwards == 0) {
        err = owner.trpc_blocking_BALANCE_getGroupList(server_handle, device_index, hosts, ports, num_hosts, nbticket);
      }
      else {
        com.brirolor.harmony_bridge.BridgeBALANCE tempBridge = new com.brirolor.harmony_bridge.BridgeBALANCE();
        err =  tempBridge.getGroupList( server_handle, device_index, hosts, ports, num_hosts, nbticket);
      }
      if (nbticket != null)
      nbticket.finished (err);

      free();
    }
  }

  /**
   * With no ticket and backwards set, calls the bridge directly. With no ticket otherwise, it
   * makes a ticket, runs the call on a new thread, waits, and returns its status. With a caller
   * ticket, it queues the call on the handle and returns 0 at once, with the outputs filled in
   * later.
   */
  public int getGroupList(HarmonyServerHandle server_handle, int device_index, byte[][][] hosts, int[][] ports, int[] num_hosts, HarmonyNBTicket nbticket) {
    int err;
    Object tracer;
    boolean _trpc_is_nonblocking = false;
    boolean _trpc_use_backwards = false;
      if (server_handle != null){
          if (server_handle.backwards){
              _trpc_use_backwards = true;
          }
      }
    err = 0;

      if (!_trpc_is_nonblocking) {
        if (nbticket == null) {
          if (_trpc_use_backwards) {
            err = new com.brirolor.harmony_bridge.BridgeBALANCE().getGroupList( server_handle, device_index, hosts, ports, num_hosts, nbticket);
          }
          else {
            nbticket = new HarmonyNBTicket();

            tracer = null;
            (new trpc_nonblocking_BALANCE_getGroupList( this,server_handle, device_index, hosts, ports, num_hosts, nbticket, (_trpc_use_backwards == true)? 1 : 0 )).start();

            // block() waits for the thread's finished call; the status given to finished is then
            // read back through the third array passed to check_progress.
            nbticket.block();
            nbticket.cancel();

            tracer = null;

            double[] dummy_progress = new double[1];
            int[] dummy_steps = new int[1];
            int[] tracer_err = new int[1];
            nbticket.check_progress(dummy_progress, dummy_steps, tracer_err);

            tracer = null;
            err = tracer_err[0];
          }
        }
        else {
          // The ticket records its handle, and addFunction queues the thread on that handle rather
          // than starting it here, with the backwards choice carried into the thread.
          nbticket.server_handle = server_handle;
          server_handle.addFunction(new trpc_nonblocking_BALANCE_getGroupList( this, server_handle, device_index, hosts, ports, num_hosts, nbticket, (_trpc_use_backwards == true)? 1 : 0 ));
          err = 0;

          tracer = null;
        }
      }
    return err;
  }

  /**
   * Writes the server's version numbers into major_version[0] and minor_version[0]. It returns
   * nothing, so on a transport error or null handle the arrays are simply left unchanged.
   */
  public void trpc_blocking_BALANCE_query_api_version(final HarmonyServerHandle server_handle, int[] major_version, int[] minor_version, final HarmonyNBTicket nbticket) {
    int i_O = 0, i_I = 0, i_B_O = 0, i_B_I = 0;
    byte[] buffer_for_O = null, buffer_for_B = null;
    int host_disabled = 0;
    int trpc_version;
    String BALANCE_query_api_version_non_server_hash = "17da2ff2af079d70bfd41a55f2166fb6", BALANCE_query_api_version_server_hash = "1e17bf98070183b3d7a16309c3e1c283";
    long fish_state_for_trpc;
    if (server_handle == null) return;
    synchronized(server_handle.fish_state_mutex) {
      fish_state_for_trpc = com.brirolor.harmony_core.EFRPCUtility.getFishCounter(server_handle);
      trpc_version = server_handle.trpc_version;
      int encrypt = server_handle.encrypt;
      boolean use_zero_terminator = server_handle.zero_terminator;
      // The request holds only two presence bytes, one per output array, and no scalars.
      i_B_O += 0;
      i_B_O++;
      i_B_O++;
      i_B_O += 0;
      if (i_B_O > 0) buffer_for_B = new byte[i_B_O];
      /* Load the buffer with "BALANCE_query_api_version" parameters; 0 marks a null pointer, 16 a present one */

        if (minor_version == null) buffer_for_B[i_B_I++] = 0;
        else buffer_for_B[i_B_I++] = 16;

        if (major_version == null) buffer_for_B[i_B_I++] = 0;
        else buffer_for_B[i_B_I++] = 16;

      if (i_B_I != i_B_O) {
        System.err.println("BALANCE_query_api_version: ERROR: input_index " + i_B_I + " != input_length " + i_B_O);
      }
        int[] err_ptr = new int[1];

        err_ptr[0] = 0;
        if (host_disabled != 0) { err_ptr[0] = -89; buffer_for_O = null; }

        if (server_handle.m_socket == null) { err_ptr[0] = -88; buffer_for_O = null; }

        if (err_ptr[0] == 0) {
          if (trpc_blocking_BALANCE_query_api_version_fingerprint == 1) {
            buffer_for_O = server_handle.m_socket.trpc_call(
            "BALANCE_query_api_version",
            buffer_for_B,
            err_ptr,
            trpc_version,
            1,
            0,
            server_handle.timeout,
            0,
            fish_state_for_trpc,
            "match",
            nbticket
            );
          } else{
            buffer_for_O = server_handle.m_socket.trpc_call(
            "BALANCE_query_api_version",
            buffer_for_B,
            err_ptr,
            trpc_version,
            1,
            0,
            server_handle.timeout,
            0,
            fish_state_for_trpc,
            BALANCE_query_api_version_server_hash,
            nbticket
            );
          }
        }
        if (buffer_for_O != null) i_O = buffer_for_O.length;
        else {
          if (err_ptr[0] >= 0) err_ptr[0] = -1030;
        }
        // A negative code skips decoding entirely; unlike getGroupList no code is mapped or
        // returned.
        if (err_ptr[0] < 0) {
          i_O = err_ptr[0];
        }
        if (i_O >= 0) {

          // The reply has no status word; it holds a presence byte and an optional 4-byte value
          // for minor, then for major, matching the request order.
          if (minor_version != null) {

            if (buffer_for_O[i_I++] == 0) {
              minor_version = null;
            }
            else {
              minor_version[0] = (com.brirolor.harmony_core.EFRPCUtility.bufferToint32(buffer_for_O, i_I, trpc_version, server_handle, encrypt));
              i_I += 4;
            }
          } else {

            if (buffer_for_O[i_I++] != 0) {
              i_I += 4;
            }
          }

          if (major_version != null) {

            if (buffer_for_O[i_I++] == 0) {
              major_version = null;
            }
            else {
              major_version[0] = (com.brirolor.harmony_core.EFRPCUtility.bufferToint32(buffer_for_O, i_I, trpc_version, server_handle, encrypt));
              i_I += 4;
            }
          } else {

            if (buffer_for_O[i_I++] != 0) {
              i_I += 4;
            }
          }

          // A length mismatch here is only logged, since there is no status to report it through.
          if (i_I != i_O) {
            System.err.println("BALANCE_query_api_version: ERROR: output_index " + i_I + " != output_length " + i_O);
          }
        }
    }
  }
  /**
   * Per-instance fingerprint cache for query_api_version; a value of 1 sends "match", and any
   * other value sends the server hash.
   */
  private int trpc_blocking_BALANCE_query_api_version_fingerprint = -1;

  /** Object for non-blocking call to BALANCE_query_api_version */

  public static class trpc_nonblocking_BALANCE_query_api_version extends Thread {
    private final HarmonyBALANCE owner;

    HarmonyServerHandle server_handle;
    int[] major_version;
    int major_version_is_null;
    int[] minor_version;
    int minor_version_is_null;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;

    /**
     * Captures the version arrays and ticket; use_backwards of 1 routes the call through the
     * bridge.
     */
    public trpc_nonblocking_BALANCE_query_api_version(HarmonyBALANCE owner,HarmonyServerHandle _server_handle, int[] _major_version, int[] _minor_version, HarmonyNBTicket nb, int use_backwards) {
      super("trpc_nonblocking_BALANCE_query_api_version_thread");
      this.owner = owner;
      major_version_is_null = 0;
      minor_version_is_null = 0;

      server_handle = _server_handle;
      major_version = _major_version;
      minor_version = _minor_version;
      nbticket = nb;
      trpc_use_backwards = use_backwards;
    }

    public void free() {

      server_handle = null;

      nbticket = null;
    }

    /**
     * After either path finished() is called with no status, which is enough to wake a waiting
     * caller.
     */
    public void run () {

      if (trpc_use_backwards == 0) {
        owner.trpc_blocking_BALANCE_query_api_version(server_handle, major_version, minor_version, nbticket);
      }
      else {
        com.brirolor.harmony_bridge.BridgeBALANCE tempBridge = new com.brirolor.harmony_bridge.BridgeBALANCE();
        tempBridge.query_api_version( server_handle, major_version, minor_version, nbticket);
      }
      if (nbticket != null)
      nbticket.finished ();

      free();
    }
  }

  /**
   * Uses the same dispatch as getGroupList: a direct bridge call, a started thread plus wait, or a
   * queued thread when a ticket is supplied.
   */
  public void query_api_version(HarmonyServerHandle server_handle, int[] major_version, int[] minor_version, HarmonyNBTicket nbticket) {
    int err;
    Object tracer;
    boolean _trpc_is_nonblocking = false;
    boolean _trpc_use_backwards = false;
      if (server_handle != null){
          if (server_handle.backwards){
              _trpc_use_backwards = true;
          }
      }


      if (!_trpc_is_nonblocking) {
        if (nbticket == null) {
          if (_trpc_use_backwards) {
            new com.brirolor.harmony_bridge.BridgeBALANCE().query_api_version( server_handle, major_version, minor_version, nbticket);
          }
          else {
            nbticket = new HarmonyNBTicket();

            tracer = null;
            (new trpc_nonblocking_BALANCE_query_api_version( this,server_handle, major_version, minor_version, nbticket, (_trpc_use_backwards == true)? 1 : 0 )).start();

            nbticket.block();
            nbticket.cancel();

            tracer = null;

            double[] dummy_progress = new double[1];
            int[] dummy_steps = new int[1];
            int[] tracer_err = new int[1];
            // The status read here is assigned to err, which the void method never returns to the
            // caller.
            nbticket.check_progress(dummy_progress, dummy_steps, tracer_err);

            tracer = null;
            err = tracer_err[0];
          }
        }
        else {
          nbticket.server_handle = server_handle;
          server_handle.addFunction(new trpc_nonblocking_BALANCE_query_api_version( this, server_handle, major_version, minor_version, nbticket, (_trpc_use_backwards == true)? 1 : 0 ));
          err = 0;

          tracer = null;
        }
      }
  }
   

  /**
   * Thread wrapper for the local client version query; it holds no server handle because no remote
   * call is made.
   */
  public static class trpc_nonblocking_BALANCE_client_api_version extends Thread {
    private final HarmonyBALANCE owner;
    int[] major_version;
    int major_version_is_null;
    int[] minor_version;
    int minor_version_is_null;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;

    public trpc_nonblocking_BALANCE_client_api_version(HarmonyBALANCE owner, int[] _major_version, int[] _minor_version, HarmonyNBTicket nb, int use_backwards) {
      super("trpc_nonblocking_BALANCE_client_api_version_thread");
      this.owner = owner;
      major_version_is_null = 0;
      minor_version_is_null = 0;

      major_version = _major_version;
      minor_version = _minor_version;
      nbticket = nb;
      trpc_use_backwards = use_backwards;
    }

    public void free() {

      nbticket = null;
    }

    public void run () {

      if (trpc_use_backwards == 0) {
        owner.trpc_blocking_BALANCE_client_api_version(major_version, minor_version, nbticket);
      }
      else {
        com.brirolor.harmony_bridge.BridgeBALANCE tempBridge = new com.brirolor.harmony_bridge.BridgeBALANCE();
        tempBridge.client_api_version( major_version, minor_version, nbticket);
      }
      if (nbticket != null)
      nbticket.finished ();

      free();
    }
  }

  /**
   * _trpc_use_backwards is fixed false, so the local stub always runs on a new thread. With no
   * ticket it waits for that thread; with a ticket it starts the thread at once instead of
   * queueing on a handle.
   */
  public void client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket nbticket) {
    int err;
    boolean _trpc_is_nonblocking = false;
    boolean _trpc_use_backwards = false;
      if (!_trpc_is_nonblocking) {
        if (nbticket == null) {
          if (_trpc_use_backwards != false) {
          }
          else {
            nbticket = new HarmonyNBTicket();

            (new trpc_nonblocking_BALANCE_client_api_version(this, major_version, minor_version, nbticket, (_trpc_use_backwards == true)? 1 : 0 )).start();

            nbticket.block();
            nbticket.cancel();

            double[] dummy_progress = new double[1];
            int[] dummy_steps = new int[1];
            int[] tracer_err = new int[1];
            nbticket.check_progress(dummy_progress, dummy_steps, tracer_err);

            err = tracer_err[0];
          }
        }
        else {
          // The ticket gets a null handle because no server takes part in this call.
          nbticket.server_handle = null;
          (new trpc_nonblocking_BALANCE_client_api_version(this, major_version, minor_version, nbticket, (_trpc_use_backwards == true)? 1 : 0 )).start();
        }
      }
  }
  /**
   * Reports the client side's own version, 1.0. Both arrays must be non-null with at least one
   * slot, or the writes throw.
   */
  void trpc_blocking_BALANCE_client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket nbticket) {

    major_version[0] = 1;
    minor_version[0] = 0;
  }
}
