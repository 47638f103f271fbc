package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeDEV;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 ** These are DEVice based functions.
 */
public class HarmonyDEV {
    
    /**
     * Cached fingerprint state for DEV_pause, kept per HarmonyDEV instance. It starts at -1,
     * meaning no lookup has been done yet.
     */
    private int trpc_blocking_DEV_pause_fingerprint = -1;
    /**
     * Pause a device
     * 
     **/
    public int pause(HarmonyServerHandle server_handle, int device_index, HarmonyNBTicket nbticket) {
        // A null handle counts as not backwards.
        int trpc_use_backwards = ((server_handle != null) && (server_handle.backwards == true)) ? 1 : 0;
        int trpc_return_code = 0;

        if (trpc_return_code == 0) {
            if (nbticket == null) {
                if (trpc_use_backwards != 0) {
                    BridgeDEV bridgeobject = new BridgeDEV();
                    trpc_return_code = bridgeobject.pause(server_handle, device_index, nbticket);
                    bridgeobject = null;    
                } else {
                    /* * * make a ticket */
                    HarmonyNBTicket blockticket = new HarmonyNBTicket();
                    /* * * spawn a thread */
                    trpc_nonblocking_DEV_pause thread = new trpc_nonblocking_DEV_pause(server_handle, device_index, blockticket,
                                                                                       trpc_use_backwards);
                    thread.start();
                    /* * * wait for it to finish */
                    blockticket.block();
                    thread = null;
                    /* * * get return code */
                    blockticket.cancel();
                    double[] the_progress = new double[1];
                    int[] the_status = new int[1];
                    int[] the_trpc_return_code = new int[1];

                    // The arrays are one-slot out-parameters. Only the return code is used;
                    // progress and status are thrown away.
                    blockticket.check_progress(the_progress, the_status, the_trpc_return_code);
                    blockticket = null;
                    the_progress = null;    
                    the_status = null;
                    trpc_return_code = the_trpc_return_code[0];
                    the_trpc_return_code = null;
                }
            } else {
                trpc_return_code = 0;
                // The ticket is tied to the handle before the work is queued, so it carries the
                // handle while the work is still pending.
                nbticket.server_handle = server_handle;
                server_handle.addFunction
                    (new trpc_nonblocking_DEV_pause(server_handle, device_index, nbticket, trpc_use_backwards));

            }
        }

        return (trpc_return_code);
    }

  /**
   * Sends DEV_pause and waits for the reply on the calling thread. It returns the server's int
   * result, -99 when the fingerprint is 0 or the status is -4, -12 for a null handle or socket, -3
   * for a reply of the wrong length, or a mapped code for another negative status.
   */
  public int trpc_blocking_DEV_pause(HarmonyServerHandle server_handle, int device_index, HarmonyNBTicket nbticket) {
      int in_ix = 0;
      int in_bufflen = 0;
      int out_bufflen = 0;
      int out_ix = 0;
      byte [] inbuff = null;
      byte [] outbuff = null;
      int trpc_return_code = 0;
      HarmonyServerHandle padded_server_handle = server_handle;
        /*
         ** If needed, we look for the client fingerprint:
         * 0 = Can't call
         * 1 = Client fingerprint exists
         * -1 = need to do first call
         * -2 = failed to get fingerprint
         */
      if (trpc_blocking_DEV_pause_fingerprint == -1 && server_handle != null) {
        trpc_blocking_DEV_pause_fingerprint = server_handle.trpc_client_fingerprint_lookup
          ("e5a8eb1aadd6eb7a6310b60c1518e7cf", "4b70a152307c0e0dc509e2746933a945");
      }
      // A fingerprint of 0 ends the call with -99 before the null handle check and before any
      // network use, so -99 can come back even for a null handle.
      if (trpc_blocking_DEV_pause_fingerprint == 0) {
          return(-99);
      } else if (trpc_blocking_DEV_pause_fingerprint == -2) {
        // A failed lookup is reset to -1 so the next call tries the lookup again. This call still
        // goes ahead and sends the second string, because only a value of 1 sends "match".
        trpc_blocking_DEV_pause_fingerprint = -1;
      }
      /*
       ** check input of server handle
       */
      if (server_handle == null) {
        return(-12);
      }
      // The fish counter read and the socket call both happen under the handle's fish_state_mutex,
      // so calls on one handle run one at a time and each gets the counter as it stood when it
      // took the lock.
      synchronized(padded_server_handle.fish_state_mutex) {
          long fish_counter = EFRPCUtility.getFishCounter(server_handle);
          int trpc_version = server_handle.trpc_version;
          int encrypt = server_handle.encrypt;
          boolean zero_terminator = server_handle.zero_terminator;
          /*
           ** Marshal input data
           */
          /*
           ** device_index
           */
          in_bufflen += 4;
          /*
           ** Make input buff
           */
          if (in_bufflen > 0) {
            inbuff = new byte [in_bufflen];
          } else {
            inbuff = null;
          }
          EFRPCUtility.int32ToBuffer(inbuff, in_ix, device_index,
                                     trpc_version,server_handle, encrypt);
          in_ix += 4;
          // A length mismatch is only logged; the call still goes out with the buffer as built.
          if (in_ix != in_bufflen) {
            System.err.println("DEV_pause: ERROR: input_index "+ in_ix+
                               " != input_length "+ in_bufflen);
          }
          /*** Make status buffer */
          int [] status = new int [1];
          status[0]= 0;
          /** do a check of pending errors. */
          if (false) {
            status[0] = -89;
            outbuff = null;
          }
          // A handle with no socket is reported as -88, which maps to -12, the same code as a null
          // handle.
          if (server_handle.m_socket == null) {
            status[0] = -88;
            outbuff = null;
          }
          /** if status ok, make call */
          if (status[0] == 0) {
            // Only a cached value of 1 sends "match". Every other value, including a -1 reset
            // after a failed lookup, sends the second lookup string instead.
            if (trpc_blocking_DEV_pause_fingerprint == 1) {
                outbuff = server_handle.m_socket.trpc_call("DEV_pause", inbuff, status,
                                                           trpc_version, 1,
                                                           24,
                                                           server_handle.timeout,
                                                           0,
                                                           fish_counter,
                                                           "match",
                                                           nbticket);
            } else {
                outbuff = server_handle.m_socket.trpc_call("DEV_pause", inbuff, status,
                                                           trpc_version, 1,
                                                           24,
                                                           server_handle.timeout,
                                                           0,
                                                           fish_counter,
                                                           "4b70a152307c0e0dc509e2746933a945",
                                                           nbticket);
            }
          }
          /**
           * * status should now be zero or positive, and outbuff should
           * * _not_ be null
           */
          if (outbuff != null) {
            out_bufflen = outbuff.length;
          } else if (status[0] >= 0) {
            // A missing reply with a non-negative status still counts as a failure: it is forced
            // to -1030, which the switch maps to -10.
            status[0] = -1030;
          }
          /*
           ** Unmarshal status buffer error
           */
          if (status[0] < 0) {
            // Storing the negative status in out_bufflen makes the later "out_bufflen >= 0" test
            // fail, so a failed call never decodes a reply and keeps the error code chosen by the
            // switch below.
            out_bufflen = status[0];
            switch (status[0]) {
            case -1027:
                trpc_return_code = -103;
                break;
            case -1030:
                trpc_return_code = -10;
                break;
            case -1035:
                trpc_return_code = -60;
                break;
            // Java matches case labels wherever default sits, so this default only catches
            // negative statuses not listed: any other value gives -100.
            default:
                trpc_return_code = -100;
                break;
            case -2:
                trpc_return_code = -2;
                break;
            case -90:
                trpc_return_code = -102;
                break;
            case -89:
                trpc_return_code = -41;
                break;
            case -88:
                trpc_return_code = -12;
                break;
            case -87:
                trpc_return_code = -24;
                break;
            case -4:
                trpc_return_code = -99;
                break;
            }
          }
          /*
           ** Unmarshal output buffer
           */
          if (out_bufflen >= 0) {
            /*
             ** trpc_return_code
             */
            trpc_return_code = EFRPCUtility.bufferToint32(outbuff, out_ix,
                                                          trpc_version, server_handle,
                                                          encrypt);
            out_ix+= 4;
            // The reply must be exactly one 4-byte int. A longer reply gets -3, which replaces the
            // value just decoded.
            if (out_ix != out_bufflen) {
              System.err.println("DEV_pause: ERROR: output_index "+ out_ix
                                 + " != output_length "+ out_bufflen);
              trpc_return_code = -3;
            }
          }
      }
      /*
       * * Return trpc_return_code
       */
      return (trpc_return_code);
    }
    /**
     * An inner, non-static class: run() calls the blocking method of the HarmonyDEV instance that
     * created it, so it shares that instance's fingerprint cache.
     */
    public class trpc_nonblocking_DEV_pause extends Thread {
    public trpc_nonblocking_DEV_pause (HarmonyServerHandle serverhandle, int his_device_index, HarmonyNBTicket his_nbticket,
    int his_trpc_use_backwards)
    {
      super("trpc_nonblocking_DEV_pause_thread");
      server_handle = serverhandle;
      device_index= his_device_index;
      nbticket = his_nbticket;
      trpc_use_backwards = his_trpc_use_backwards;
    }
    public void free () {
      server_handle = null;
      nbticket = null;
    }
    public void run() {
      int trpc_return_code = 0;
      // The flag is fixed when the thread is built. The queued path can carry a backwards value of
      // 1, so this thread can also go through BridgeDEV.
      if (trpc_use_backwards == 0) {
        trpc_return_code = HarmonyDEV.this.trpc_blocking_DEV_pause
          (server_handle,device_index,nbticket);
      } else {
          BridgeDEV bridgeobject = new BridgeDEV();
          trpc_return_code = bridgeobject.pause
              (server_handle, device_index, nbticket);
          bridgeobject = null;
      }
      // finished() hands the result to whoever waits on the ticket. It must run after the call
      // returns, or a waiting block() could read an unset code.
      if (nbticket != null) {
          nbticket.finished(trpc_return_code);
      }
      /*
       * *   Clean up
       */
      free ();
    }
    HarmonyServerHandle server_handle = null;
    int device_index;
    HarmonyNBTicket nbticket = null;
    int trpc_use_backwards;
}
    /**
     * Cached fingerprint state for DEV_resume; it follows the same rules as the pause cache.
     */
    private int trpc_blocking_DEV_resume_fingerprint = -1;
    /**
     * Resume a device
     * 
     **/
    public int resume(HarmonyServerHandle server_handle, int device_index, HarmonyNBTicket nbticket) {
        int trpc_use_backwards = ((server_handle != null) && (server_handle.backwards == true)) ? 1 : 0;
        int trpc_return_code = 0;

        if (trpc_return_code == 0) {
            if (nbticket == null) {
                if (trpc_use_backwards != 0) {
                    BridgeDEV bridgeobject = new BridgeDEV();
                    trpc_return_code = bridgeobject.resume(server_handle, device_index, nbticket);
                    bridgeobject = null;    
                } else {
                    /* * * make a ticket */
                    HarmonyNBTicket blockticket = new HarmonyNBTicket();
                    /* * * spawn a thread */
                    trpc_nonblocking_DEV_resume thread = new trpc_nonblocking_DEV_resume(server_handle, device_index, blockticket,
                                                                                       trpc_use_backwards);
                    thread.start();
                    /* * * wait for it to finish */
                    blockticket.block();
                    thread = null;
                    /* * * get return code */
                    blockticket.cancel();
                    double[] the_progress = new double[1];
                    int[] the_status = new int[1];
                    int[] the_trpc_return_code = new int[1];

                    blockticket.check_progress(the_progress, the_status, the_trpc_return_code);
                    blockticket = null;
                    the_progress = null;    
                    the_status = null;
                    trpc_return_code = the_trpc_return_code[0];
                    the_trpc_return_code = null;
                }
            } else {
                trpc_return_code = 0;
                nbticket.server_handle = server_handle;
                server_handle.addFunction
                    (new trpc_nonblocking_DEV_resume(server_handle, device_index, nbticket, trpc_use_backwards));

            }
        }

        return (trpc_return_code);
    }

  /**
   * Sends DEV_resume. The flow and error codes are the same as for pause, with its own fingerprint
   * cache and lookup strings.
   */
  public int trpc_blocking_DEV_resume(HarmonyServerHandle server_handle, int device_index, HarmonyNBTicket nbticket) {
      int in_ix = 0;
      int in_bufflen = 0;
      int out_bufflen = 0;
      int out_ix = 0;
      byte [] inbuff = null;
      byte [] outbuff = null;
      int trpc_return_code = 0;
      HarmonyServerHandle padded_server_handle = server_handle;
        /*
         ** If needed, we look for the client fingerprint:
         * 0 = Can't call
         * 1 = Client fingerprint exists
         * -1 = need to do first call
         * -2 = failed to get fingerprint
         */
      if (trpc_blocking_DEV_resume_fingerprint == -1 && server_handle != null) {
        trpc_blocking_DEV_resume_fingerprint = server_handle.trpc_client_fingerprint_lookup
          ("51759e3a9e576438ab4f3b639dc9eac7", "54e10d597f542eb5a353719eb40823fe");
      }
      if (trpc_blocking_DEV_resume_fingerprint == 0) {
          return(-99);
      } else if (trpc_blocking_DEV_resume_fingerprint == -2) {
        trpc_blocking_DEV_resume_fingerprint = -1;
      }
      /*
       ** check input of server handle
       */
      if (server_handle == null) {
        return(-12);
      }
      synchronized(padded_server_handle.fish_state_mutex) {
          long fish_counter = EFRPCUtility.getFishCounter(server_handle);
          int trpc_version = server_handle.trpc_version;
          int encrypt = server_handle.encrypt;
          boolean zero_terminator = server_handle.zero_terminator;
          /*
           ** Marshal input data
           */
          /*
           ** device_index
           */
          in_bufflen += 4;
          /*
           ** Make input buff
           */
          if (in_bufflen > 0) {
            inbuff = new byte [in_bufflen];
          } else {
            inbuff = null;
          }
          EFRPCUtility.int32ToBuffer(inbuff, in_ix, device_index,
                                     trpc_version,server_handle, encrypt);
          in_ix += 4;
          if (in_ix != in_bufflen) {
            System.err.println("DEV_resume: ERROR: input_index "+ in_ix+
                               " != input_length "+ in_bufflen);
          }
          /*** Make status buffer */
          int [] status = new int [1];
          status[0]= 0;
          /** do a check of pending errors. */
          if (false) {
            status[0] = -89;
            outbuff = null;
          }
          if (server_handle.m_socket == null) {
            status[0] = -88;
            outbuff = null;
          }
          /** if status ok, make call */
          if (status[0] == 0) {
            if (trpc_blocking_DEV_resume_fingerprint == 1) {
                outbuff = server_handle.m_socket.trpc_call("DEV_resume", inbuff, status,
                                                           trpc_version, 1,
                                                           24,
                                                           server_handle.timeout,
                                                           0,
                                                           fish_counter,
                                                           "match",
                                                           nbticket);
            } else {
                outbuff = server_handle.m_socket.trpc_call("DEV_resume", inbuff, status,
                                                           trpc_version, 1,
                                                           24,
                                                           server_handle.timeout,
                                                           0,
                                                           fish_counter,
                                                           "54e10d597f542eb5a353719eb40823fe",
                                                           nbticket);
            }
          }
          /**
           * * status should now be zero or positive, and outbuff should
           * * _not_ be null
           */
          if (outbuff != null) {
            out_bufflen = outbuff.length;
          } else if (status[0] >= 0) {
            status[0] = -1030;
          }
          /*
           ** Unmarshal status buffer error
           */
          if (status[0] < 0) {
            // A negative status skips reply decoding because out_bufflen is left below zero.
            out_bufflen = status[0];
            switch (status[0]) {
            case -1027:
                trpc_return_code = -103;
                break;
            case -1030:
                trpc_return_code = -10;
                break;
            case -1035:
                trpc_return_code = -60;
                break;
            // Any unlisted negative status gives -100, even though default is not the last label.
            default:
                trpc_return_code = -100;
                break;
            case -2:
                trpc_return_code = -2;
                break;
            case -90:
                trpc_return_code = -102;
                break;
            case -89:
                trpc_return_code = -41;
                break;
            case -88:
                trpc_return_code = -12;
                break;
            case -87:
                trpc_return_code = -24;
                break;
            case -4:
                trpc_return_code = -99;
                break;
            }
          }
          /*
           ** Unmarshal output buffer
           */
          if (out_bufflen >= 0) {
            /*
             ** trpc_return_code
             */
            trpc_return_code = EFRPCUtility.bufferToint32(outbuff, out_ix,
                                                          trpc_version, server_handle,
                                                          encrypt);
            out_ix+= 4;
            // Any reply that is not exactly 4 bytes gives -3.
            if (out_ix != out_bufflen) {
              System.err.println("DEV_resume: ERROR: output_index "+ out_ix
                                 + " != output_length "+ out_bufflen);
              trpc_return_code = -3;
            }
          }
      }
      /*
       * * Return trpc_return_code
       */
      return (trpc_return_code);
    }
    /**
     * Worker for resume. It reports through the ticket and then drops its references.
     */
    public class trpc_nonblocking_DEV_resume extends Thread {
    public trpc_nonblocking_DEV_resume (HarmonyServerHandle serverhandle, int his_device_index, HarmonyNBTicket his_nbticket,
    int his_trpc_use_backwards)
    {
      super("trpc_nonblocking_DEV_resume_thread");
      server_handle = serverhandle;
      device_index= his_device_index;
      nbticket = his_nbticket;
      trpc_use_backwards = his_trpc_use_backwards;
    }
    public void free () {
      server_handle = null;
      nbticket = null;
    }
    public void run() {
      int trpc_return_code = 0;
      if (trpc_use_backwards == 0) {
        trpc_return_code = HarmonyDEV.this.trpc_blocking_DEV_resume
          (server_handle,device_index,nbticket);
      } else {
          BridgeDEV bridgeobject = new BridgeDEV();
          trpc_return_code = bridgeobject.resume
              (server_handle, device_index, nbticket);
          bridgeobject = null;
      }
      if (nbticket != null) {
          nbticket.finished(trpc_return_code);
      }
      /*
       * *   Clean up
       */
      free ();
    }
    HarmonyServerHandle server_handle = null;
    int device_index;
    HarmonyNBTicket nbticket = null;
    int trpc_use_backwards;
}
    /**
     * Cached fingerprint state for DEV_printPage; it starts at -1 until the first lookup.
     */
    private int trpc_blocking_DEV_printPage_fingerprint = -1;
    /**
     * Print a single page
     * 
     **/
    public int printPage(HarmonyServerHandle server_handle, int device_index, int page, HarmonyNBTicket nbticket) {
        int trpc_use_backwards = ((server_handle != null) && (server_handle.backwards == true)) ? 1 : 0;
        int trpc_return_code = 0;

        if (trpc_return_code == 0) {
            if (nbticket == null) {
                if (trpc_use_backwards != 0) {
                    BridgeDEV bridgeobject = new BridgeDEV();
                    trpc_return_code = bridgeobject.printPage(server_handle, device_index, page, nbticket);
                    bridgeobject = null;    
                } else {
                    /* * * make a ticket */
                    HarmonyNBTicket blockticket = new HarmonyNBTicket();
                    /* * * spawn a thread */
                    trpc_nonblocking_DEV_printPage thread = new trpc_nonblocking_DEV_printPage(server_handle, device_index, page, blockticket,
                                                                                       trpc_use_backwards);
                    thread.start();
                    /* * * wait for it to finish */
                    blockticket.block();
                    thread = null;
                    /* * * get return code */
                    blockticket.cancel();
                    double[] the_progress = new double[1];
                    int[] the_status = new int[1];
                    int[] the_trpc_return_code = new int[1];

                    blockticket.check_progress(the_progress, the_status, the_trpc_return_code);
                    blockticket = null;
                    the_progress = null;    
                    the_status = null;
                    trpc_return_code = the_trpc_return_code[0];
                    the_trpc_return_code = null;
                }
            } else {
                trpc_return_code = 0;
                nbticket.server_handle = server_handle;
                server_handle.addFunction
                    (new trpc_nonblocking_DEV_printPage(server_handle, device_index, page, nbticket, trpc_use_backwards));

            }
        }

        return (trpc_return_code);
    }

  /**
   * Sends DEV_printPage with two int32 arguments. The error handling is the same as for pause.
   */
  public int trpc_blocking_DEV_printPage(HarmonyServerHandle server_handle, int device_index, int page, HarmonyNBTicket nbticket) {
      int in_ix = 0;
      int in_bufflen = 0;
      int out_bufflen = 0;
      int out_ix = 0;
      byte [] inbuff = null;
      byte [] outbuff = null;
      int trpc_return_code = 0;
      HarmonyServerHandle padded_server_handle = server_handle;
        /*
         ** If needed, we look for the client fingerprint:
         * 0 = Can't call
         * 1 = Client fingerprint exists
         * -1 = need to do first call
         * -2 = failed to get fingerprint
         */
      if (trpc_blocking_DEV_printPage_fingerprint == -1 && server_handle != null) {
        trpc_blocking_DEV_printPage_fingerprint = server_handle.trpc_client_fingerprint_lookup
          ("3c81fc5abacc2e733c7f883c499ccb7e", "e14f8590ad85e67caf6a00be6efb536f");
      }
      if (trpc_blocking_DEV_printPage_fingerprint == 0) {
          return(-99);
      } else if (trpc_blocking_DEV_printPage_fingerprint == -2) {
        trpc_blocking_DEV_printPage_fingerprint = -1;
      }
      /*
       ** check input of server handle
       */
      if (server_handle == null) {
        return(-12);
      }
      synchronized(padded_server_handle.fish_state_mutex) {
          long fish_counter = EFRPCUtility.getFishCounter(server_handle);
          int trpc_version = server_handle.trpc_version;
          int encrypt = server_handle.encrypt;
          boolean zero_terminator = server_handle.zero_terminator;
          /*
           ** Marshal input data
           */
          /*
           ** page
           */
          in_bufflen += 4;
          /*
           ** device_index
           */
          in_bufflen += 4;
          /*
           ** Make input buff
           */
          if (in_bufflen > 0) {
            inbuff = new byte [in_bufflen];
          } else {
            inbuff = null;
          }
          // The page goes first and device_index second, the reverse of the parameter order. This
          // layout must stay in step with what the server reads, and in_bufflen must grow by 4 for
          // every int32 written.
          EFRPCUtility.int32ToBuffer(inbuff, in_ix, page,
                                     trpc_version,server_handle, encrypt);
          in_ix += 4;
          EFRPCUtility.int32ToBuffer(inbuff, in_ix, device_index,
                                     trpc_version,server_handle, encrypt);
          in_ix += 4;
          if (in_ix != in_bufflen) {
            System.err.println("DEV_printPage: ERROR: input_index "+ in_ix+
                               " != input_length "+ in_bufflen);
          }
          /*** Make status buffer */
          int [] status = new int [1];
          status[0]= 0;
          /** do a check of pending errors. */
          if (false) {
            status[0] = -89;
            outbuff = null;
          }
          if (server_handle.m_socket == null) {
            status[0] = -88;
            outbuff = null;
          }
          /** if status ok, make call */
          if (status[0] == 0) {
            if (trpc_blocking_DEV_printPage_fingerprint == 1) {
                outbuff = server_handle.m_socket.trpc_call("DEV_printPage", inbuff, status,
                                                           trpc_version, 1,
                                                           24,
                                                           server_handle.timeout,
                                                           0,
                                                           fish_counter,
                                                           "match",
                                                           nbticket);
            } else {
                outbuff = server_handle.m_socket.trpc_call("DEV_printPage", inbuff, status,
                                                           trpc_version, 1,
                                                           24,
                                                           server_handle.timeout,
                                                           0,
                                                           fish_counter,
                                                           "e14f8590ad85e67caf6a00be6efb536f",
                                                           nbticket);
            }
          }
          /**
           * * status should now be zero or positive, and outbuff should
           * * _not_ be null
           */
          if (outbuff != null) {
            out_bufflen = outbuff.length;
          } else if (status[0] >= 0) {
            status[0] = -1030;
          }
          /*
           ** Unmarshal status buffer error
           */
          if (status[0] < 0) {
            // A negative status skips reply decoding because out_bufflen is left below zero.
            out_bufflen = status[0];
            switch (status[0]) {
            case -1027:
                trpc_return_code = -103;
                break;
            case -1030:
                trpc_return_code = -10;
                break;
            case -1035:
                trpc_return_code = -60;
                break;
            // Any unlisted negative status gives -100, even though default is not the last label.
            default:
                trpc_return_code = -100;
                break;
            case -2:
                trpc_return_code = -2;
                break;
            case -90:
                trpc_return_code = -102;
                break;
            case -89:
                trpc_return_code = -41;
                break;
            case -88:
                trpc_return_code = -12;
                break;
            case -87:
                trpc_return_code = -24;
                break;
            case -4:
                trpc_return_code = -99;
                break;
            }
          }
          /*
           ** Unmarshal output buffer
           */
          if (out_bufflen >= 0) {
            /*
             ** trpc_return_code
             */
            trpc_return_code = EFRPCUtility.bufferToint32(outbuff, out_ix,
                                                          trpc_version, server_handle,
                                                          encrypt);
            out_ix+= 4;
            // Any reply that is not exactly 4 bytes gives -3.
            if (out_ix != out_bufflen) {
              System.err.println("DEV_printPage: ERROR: output_index "+ out_ix
                                 + " != output_length "+ out_bufflen);
              trpc_return_code = -3;
            }
          }
      }
      /*
       * * Return trpc_return_code
       */
      return (trpc_return_code);
    }
    /**
     * Worker for printPage. It also keeps page, which must be passed in the same position as in
     * the blocking call.
     */
    public class trpc_nonblocking_DEV_printPage extends Thread {
    public trpc_nonblocking_DEV_printPage (HarmonyServerHandle serverhandle, int his_device_index, int his_page, HarmonyNBTicket his_nbticket,
    int his_trpc_use_backwards)
    {
      super("trpc_nonblocking_DEV_printPage_thread");
      server_handle = serverhandle;
      device_index= his_device_index;
      page= his_page;
      nbticket = his_nbticket;
      trpc_use_backwards = his_trpc_use_backwards;
    }
    public void free () {
      server_handle = null;
      nbticket = null;
    }
    public void run() {
      int trpc_return_code = 0;
      if (trpc_use_backwards == 0) {
        trpc_return_code = HarmonyDEV.this.trpc_blocking_DEV_printPage
          (server_handle,device_index,page,nbticket);
      } else {
          BridgeDEV bridgeobject = new BridgeDEV();
          trpc_return_code = bridgeobject.printPage
              (server_handle, device_index, page, nbticket);
          bridgeobject = null;
      }
      if (nbticket != null) {
          nbticket.finished(trpc_return_code);
      }
      /*
       * *   Clean up
       */
      free ();
    }
    HarmonyServerHandle server_handle = null;
    int device_index;
    int page;
    HarmonyNBTicket nbticket = null;
    int trpc_use_backwards;
}
}
