package com.brirolor.harmony_scan;

import com.brirolor.harmony_bridge.BridgeSCAN;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client-side calls for the SCAN remote procedures. Each operation has a blocking marshaller, a
 * cached fingerprint field, a thread wrapper and, for some operations, a public entry point. The
 * public entry point routes the work to the bridge path or to the thread.
 */
public class HarmonySCAN extends Object
{
    public int trpc_blocking_SCAN_deleteAllJobs(HarmonySessionHandle handle, HarmonyNBTicket ticket)
    {

        int trpc_max_output_size = 0;
        int arr_pos = 0;
        int result_position = 0;
        int position = 0;
        byte[] _param_buffer = null;
        byte[] _result_buffer = null;
        int _return_value = 0;
        int signature_matches = 16;
        int signature_is_null = 0;
        String fingerprint_id = null;
        String fingerprint_signature = null;
        HarmonyServerHandle server_handle = handle.server_handle;
        fingerprint_id = "11a38fbada8677b3094aa61457769e14";
        fingerprint_signature = "82a38e4fbd1a7064e6367f3225105be8";
        // The cached value -1 means the fingerprint has not been looked up yet. The lookup runs
        // only on the first call on this instance, or after a -2 result reset the cache.
        if (trpc_blocking_SCAN_deleteAllJobs_fingerprint == -1) {
            trpc_blocking_SCAN_deleteAllJobs_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(fingerprint_id, fingerprint_signature);
        }
        // A lookup result of 0 fails the call with -99 before anything is marshalled. A result of
        // -2 fails nothing here, but it resets the cache so the next call asks the server again.
        if (trpc_blocking_SCAN_deleteAllJobs_fingerprint == 0) {
            return -99;
        } else if (trpc_blocking_SCAN_deleteAllJobs_fingerprint == -2) {
            trpc_blocking_SCAN_deleteAllJobs_fingerprint = -1;
        }
        if (handle.server_handle == null) {
            return -12;
        }
        // The call id is taken and the request is sent while holding the server handle's mutex.
        // Calls on one server handle therefore go out one at a time, in id order.
        synchronized (server_handle.fish_state_mutex) {
            long trpc_id = EFRPCUtility.getFishCounter(server_handle);
            int xdr_vers = handle.server_handle.trpc_version;
            int encrypt = handle.server_handle.encrypt;
            boolean zt = handle.server_handle.zero_terminator;
            // The request is exactly one 4-byte secure handle. The sizing counter is overwritten
            // below with the reply length or an error code.
            trpc_max_output_size += 4;
            arr_pos += 4;
            if (arr_pos > 0) {
                _param_buffer = new byte[arr_pos];
            }
            EFRPCUtility.int32ToBuffer(_param_buffer, position, handle.secure_handle, xdr_vers, server_handle, encrypt);
            position += 4;
            // This is only a self-check that the bytes written match the size computed above. It
            // prints a message and still sends the buffer.
            if (position != arr_pos) {
                System.err.println(("SCAN_deleteAllJobs: ERROR: input_index " + position) + " != input_length " + arr_pos);
            }
            int[] _return_type = new int[1];
            _return_type[0] = 0;
            // signature_is_null is never set in this method, so -89 is never raised here. A
            // missing socket becomes -88 and is later reported as -12.
            if (signature_is_null != 0) {
                _return_type[0] = -89;
                _result_buffer = null;
            }
            if (handle.server_handle.m_socket == null) {
                _return_type[0] = -88;
                _result_buffer = null;
            }
            // The else belongs to the inner if, so no call is made at all once _return_type is
            // non-zero. A fingerprint of 1 sends "match" in place of the full signature.
            if (_return_type[0] == 0) if (trpc_blocking_SCAN_deleteAllJobs_fingerprint == 1) {
                _result_buffer = handle.server_handle.m_socket.trpc_call("SCAN_deleteAllJobs", _param_buffer, _return_type, xdr_vers, 1, 6002, handle.server_handle.timeout, 0, trpc_id, "match", ticket);
            } else {
                _result_buffer = handle.server_handle.m_socket.trpc_call("SCAN_deleteAllJobs", _param_buffer, _return_type, xdr_vers, 1, 6002, handle.server_handle.timeout, 0, trpc_id, "82a38e4fbd1a7064e6367f3225105be8", ticket);
            }
            // A null reply with no error code set is turned into -1030, which is reported as -10.
            if (_result_buffer != null) {
                trpc_max_output_size = _result_buffer.length;
            } else if (_return_type[0] >= 0) {
                _return_type[0] = -1030;
            }
            // Map transport errors to API return codes
            if (_return_type[0] < 0) {
                trpc_max_output_size = _return_type[0];
                if (trpc_max_output_size == -2) {
                    _return_value = -2;
                } else if (trpc_max_output_size == -4) {
                    _return_value = -99;
                } else if (trpc_max_output_size == -90) {
                    _return_value = -102;
                } else if (trpc_max_output_size == -1027) {
                    _return_value = -103;
                } else if (trpc_max_output_size == -1030) {
                    _return_value = -10;
                } else if (trpc_max_output_size == -1035) {
                    _return_value = -60;
                } else if (trpc_max_output_size == -89) {
                    _return_value = -41;
                } else if (trpc_max_output_size == -88) {
                    _return_value = -12;
                } else if (trpc_max_output_size == -87) {
                    _return_value = -24;
                } else {
                    _return_value = -100;
                }
            }
            // The reply must be exactly one 4-byte int. Any other length is reported as -3, even
            // though the int was already decoded.
            if (trpc_max_output_size >= 0) {
                _return_value = EFRPCUtility.bufferToint32(_result_buffer, result_position, xdr_vers, server_handle, encrypt);
                result_position += 4;
                if (result_position != trpc_max_output_size) {
                    System.err.println(("SCAN_deleteAllJobs: ERROR: output_index " + result_position) + " != output_length " + trpc_max_output_size);
                    _return_value = -3;
                }
            }

        }
        return _return_value;
    }

    /**
     * The cache lives per instance. A new HarmonySCAN repeats the fingerprint lookup on its first
     * call.
     */
    private int trpc_blocking_SCAN_deleteAllJobs_fingerprint = -1;

    /**
     * Runs one deleteAllJobs call off the caller's thread. When it finishes, it passes the result
     * to the ticket through finished().
     */
    public static class trpc_nonblocking_SCAN_deleteAllJobs extends Thread
    {
        HarmonySessionHandle handle;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonySCAN scan;

        public trpc_nonblocking_SCAN_deleteAllJobs(HarmonySCAN param_scan, HarmonySessionHandle param_handle, HarmonyNBTicket nbticket, int use_backwards)
        {
            super("trpc_nonblocking_SCAN_deleteAllJobs_thread");
            scan = param_scan;
            handle = param_handle;
            this.nbticket = nbticket;
            trpc_use_backwards = use_backwards;
        }

        /**
         * Drops the references held by the thread so they are not kept alive after the call.
         */
        public void free()
        {
            handle = null;
            nbticket = null;
        }

        public void run()
        {
            int result = 0;
            // A non-zero flag routes the call through BridgeSCAN instead of the tRPC marshaller.
            if (trpc_use_backwards == 0) result = scan.trpc_blocking_SCAN_deleteAllJobs(handle, nbticket); else result = (new BridgeSCAN()).deleteAllJobs(handle, nbticket);
            // finished() is always called before free(), because free() nulls the ticket.
            if (nbticket != null) nbticket.finished(result);
            free();
        }
     }

     /**
      * With no ticket, the call waits and returns the status. With a ticket, it returns 0 at once,
      * and the result arrives later through the ticket.
      */
     public int deleteAllJobs(HarmonySessionHandle handle, HarmonyNBTicket ticket)
     {
        int ret_val = 0;
        int trpc_use_backwards = 0;
        int use_stub = 0;
        int trpc_local_handle[] = null;
        int trpc_return_list[] =null;
        // The bridge path is chosen only when a server handle exists and has its backwards flag
        // set.
        if (handle.server_handle!=null) if (handle.server_handle.backwards) trpc_use_backwards = 1;
        if (use_stub==0) {
          if (ticket == null) {
          // The bridge call runs synchronously on the caller's thread, with the null ticket passed
          // through.
          if (trpc_use_backwards != 0) ret_val = (new BridgeSCAN()).deleteAllJobs(handle, ticket);
          else {
                // A private ticket lets the blocking case reuse the thread path. The caller waits
                // on block(), then reads the outcome from the status slot of check_progress.
                HarmonyNBTicket blocking_ticket = new HarmonyNBTicket();
                (new trpc_nonblocking_SCAN_deleteAllJobs(this, handle, blocking_ticket, trpc_use_backwards)).start();
                blocking_ticket.block();
                blocking_ticket.cancel();
                double prog[] = new double[1];
                int val[] = new int[1];
                int status[] = new int[1];
                blocking_ticket.check_progress(prog, val, status);
                blocking_ticket = null;
                ret_val = status[0];
             }
          } else {
                ret_val = 0;
                // The server handle is attached to the caller's ticket before the thread is
                // queued. The thread is handed to addFunction rather than started here.
                ticket.server_handle = handle.server_handle;
                trpc_nonblocking_SCAN_deleteAllJobs new_thread = new trpc_nonblocking_SCAN_deleteAllJobs(this, handle, ticket, trpc_use_backwards);
                handle.server_handle.addFunction((new_thread));
                new_thread = null;
          }
      }
 return ret_val;
}

  /**
     Deletes one scan job by id; returns the server's status code.
  */
   public int trpc_blocking_SCAN_deleteJob(HarmonySessionHandle handle, int job_id, HarmonyNBTicket ticket)
    {

        int trpc_max_output_size = 0;
        int arr_pos = 0;
        int result_position = 0;
        int position = 0;
        byte[] _param_buffer = null;
        byte[] _result_buffer = null;
        int _return_value = 0;
        int signature_matches = 16;
        int signature_is_null = 0;
        String fingerprint_id = null;
        String fingerprint_signature = null;
        HarmonyServerHandle server_handle = handle.server_handle;
        fingerprint_id = "058885950ebdf3a08d3c266bf93718b6";
        fingerprint_signature = "a28713f31d5cc75ef40014a464f93ac0";
        if (trpc_blocking_SCAN_deleteJob_fingerprint == -1) {
            trpc_blocking_SCAN_deleteJob_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(fingerprint_id, fingerprint_signature);
        }
        if (trpc_blocking_SCAN_deleteJob_fingerprint == 0) {
            return -99;
        } else if (trpc_blocking_SCAN_deleteJob_fingerprint == -2) {
            trpc_blocking_SCAN_deleteJob_fingerprint = -1;
        }
        if (handle.server_handle == null) {
            return -12;
        }
        synchronized (server_handle.fish_state_mutex) {
            long trpc_id = EFRPCUtility.getFishCounter(server_handle);
            int xdr_vers = handle.server_handle.trpc_version;
            int encrypt = handle.server_handle.encrypt;
            boolean zt = handle.server_handle.zero_terminator;
            // The request is 8 bytes: the job id first, then the secure handle, each 4 bytes. The
            // write order below must match this.
            trpc_max_output_size += 4;
            arr_pos += 4;
            trpc_max_output_size += 4;
            arr_pos += 4;
            if (arr_pos > 0) {
                _param_buffer = new byte[arr_pos];
            }
            EFRPCUtility.int32ToBuffer(_param_buffer, position, job_id, xdr_vers, server_handle, encrypt);
            position += 4;
            EFRPCUtility.int32ToBuffer(_param_buffer, position, handle.secure_handle, xdr_vers, server_handle, encrypt);
            position += 4;
            if (position != arr_pos) {
                System.err.println(("SCAN_deleteJob: ERROR: input_index " + position) + " != input_length " + arr_pos);
            }
            int[] _return_type = new int[1];
            _return_type[0] = 0;
            if (signature_is_null != 0) {
                _return_type[0] = -89;
                _result_buffer = null;
            }
            if (handle.server_handle.m_socket == null) {
                _return_type[0] = -88;
                _result_buffer = null;
            }
            // As in deleteAllJobs, the else binds to the inner if. A non-zero _return_type skips
            // the call entirely.
            if (_return_type[0] == 0) if (trpc_blocking_SCAN_deleteJob_fingerprint == 1) {
                _result_buffer = handle.server_handle.m_socket.trpc_call("SCAN_deleteJob", _param_buffer, _return_type, xdr_vers, 1, 6002, handle.server_handle.timeout, 0, trpc_id, "match", ticket);
            } else {
                _result_buffer = handle.server_handle.m_socket.trpc_call("SCAN_deleteJob", _param_buffer, _return_type, xdr_vers, 1, 6002, handle.server_handle.timeout, 0, trpc_id, "a28713f31d5cc75ef40014a464f93ac0", ticket);
            }
            if (_result_buffer != null) {
                trpc_max_output_size = _result_buffer.length;
            } else if (_return_type[0] >= 0) {
                _return_type[0] = -1030;
            }
            // Map transport errors to API return codes
            if (_return_type[0] < 0) {
                trpc_max_output_size = _return_type[0];
                if (trpc_max_output_size == -2) {
                    _return_value = -2;
                } else if (trpc_max_output_size == -4) {
                    _return_value = -99;
                } else if (trpc_max_output_size == -90) {
                    _return_value = -102;
                } else if (trpc_max_output_size == -1027) {
                    _return_value = -103;
                } else if (trpc_max_output_size == -1030) {
                    _return_value = -10;
                } else if (trpc_max_output_size == -1035) {
                    _return_value = -60;
                } else if (trpc_max_output_size == -89) {
                    _return_value = -41;
                } else if (trpc_max_output_size == -88) {
                    _return_value = -12;
                } else if (trpc_max_output_size == -87) {
                    _return_value = -24;
                } else {
                    _return_value = -100;
                }
            }
            // The reply must be exactly 4 bytes, holding the server's status. Any other length
            // gives -3.
            if (trpc_max_output_size >= 0) {
                _return_value = EFRPCUtility.bufferToint32(_result_buffer, result_position, xdr_vers, server_handle, encrypt);
                result_position += 4;
                if (result_position != trpc_max_output_size) {
                    System.err.println(("SCAN_deleteJob: ERROR: output_index " + result_position) + " != output_length " + trpc_max_output_size);
                    _return_value = -3;
                }
            }

        }
        return _return_value;
    }

    /**
     * This is a separate per-instance fingerprint cache for deleteJob, with the same -1/-2/0/1
     * meaning as above.
     */
    private int trpc_blocking_SCAN_deleteJob_fingerprint = -1;

    /**
     * Same as the deleteAllJobs thread, but it also carries the job id into the call.
     */
    public static class trpc_nonblocking_SCAN_deleteJob extends Thread
    {
        HarmonySessionHandle handle;
        int job_id;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonySCAN scan;

        public trpc_nonblocking_SCAN_deleteJob(HarmonySCAN param_scan, HarmonySessionHandle param_handle, int param_job_id, HarmonyNBTicket nbticket, int use_backwards)
        {
            super("trpc_nonblocking_SCAN_deleteJob_thread");
            scan = param_scan;
            handle = param_handle;
            job_id = param_job_id;
            this.nbticket = nbticket;
            trpc_use_backwards = use_backwards;
        }

        public void free()
        {
            handle = null;
            nbticket = null;
        }

        public void run()
        {
            int result = 0;
            if (trpc_use_backwards == 0) result = scan.trpc_blocking_SCAN_deleteJob(handle, job_id, nbticket); else result = (new BridgeSCAN()).deleteJob(handle, job_id, nbticket);
            if (nbticket != null) nbticket.finished(result);
            free();
        }
     }

     /**
      * Same routing as deleteAllJobs, with job_id passed unchanged to whichever path runs.
      */
     public int deleteJob(HarmonySessionHandle handle, int job_id, HarmonyNBTicket ticket)
     {
        int ret_val = 0;
        int trpc_use_backwards = 0;
        int use_stub = 0;
        int trpc_local_handle[] = null;
        int trpc_return_list[] =null;
        if (handle.server_handle!=null) if (handle.server_handle.backwards) trpc_use_backwards = 1;
        if (use_stub==0) {
          if (ticket == null) {
          if (trpc_use_backwards != 0) ret_val = (new BridgeSCAN()).deleteJob(handle, job_id, ticket);
          else {
                HarmonyNBTicket blocking_ticket = new HarmonyNBTicket();
                (new trpc_nonblocking_SCAN_deleteJob(this, handle, job_id, blocking_ticket, trpc_use_backwards)).start();
                blocking_ticket.block();
                blocking_ticket.cancel();
                double prog[] = new double[1];
                int val[] = new int[1];
                int status[] = new int[1];
                blocking_ticket.check_progress(prog, val, status);
                blocking_ticket = null;
                ret_val = status[0];
             }
          } else {
                ret_val = 0;
                ticket.server_handle = handle.server_handle;
                trpc_nonblocking_SCAN_deleteJob new_thread = new trpc_nonblocking_SCAN_deleteJob(this, handle, job_id, ticket, trpc_use_backwards);
                handle.server_handle.addFunction((new_thread));
                new_thread = null;
          }
      }
 return ret_val;
}

  /**
     Deletes a scan job held in the given mailbox.
  */
   public int trpc_blocking_SCAN_deleteJobInMailbox(HarmonySessionHandle handle, byte[] mailbox, byte[] password, int job_id, HarmonyNBTicket ticket)
    {

        int trpc_max_output_size = 0;
        int arr_pos = 0;
        int result_position = 0;
        int position = 0;
        byte[] _param_buffer = null;
        byte[] _result_buffer = null;
        int _return_value = 0;
        int signature_matches = 16;
        int signature_is_null = 0;
        String fingerprint_id = null;
        String fingerprint_signature = null;
        HarmonyServerHandle server_handle = handle.server_handle;
        fingerprint_id = "a813beebdb98000ff576a0f8241772c9";
        fingerprint_signature = "f18956d13e2e4e14d38df3f685044706";
        if (trpc_blocking_SCAN_deleteJobInMailbox_fingerprint == -1) {
            trpc_blocking_SCAN_deleteJobInMailbox_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(fingerprint_id, fingerprint_signature);
        }
        if (trpc_blocking_SCAN_deleteJobInMailbox_fingerprint == 0) {
            return -99;
        } else if (trpc_blocking_SCAN_deleteJobInMailbox_fingerprint == -2) {
            trpc_blocking_SCAN_deleteJobInMailbox_fingerprint = -1;
        }
        if (handle.server_handle == null) {
            return -12;
        }
        synchronized (server_handle.fish_state_mutex) {
            long trpc_id = EFRPCUtility.getFishCounter(server_handle);
            int xdr_vers = handle.server_handle.trpc_version;
            int encrypt = handle.server_handle.encrypt;
            boolean zt = handle.server_handle.zero_terminator;
            // Each string costs one marker byte, plus its bytestrlen length and one terminator
            // when it is non-null. For example, mailbox "box" and a null password give 4 + 1 + 4 +
            // 1 + 4 = 13 bytes.
            trpc_max_output_size += 4;
            arr_pos += 4;
            trpc_max_output_size++;
            arr_pos++;
            if (mailbox != null) {
                trpc_max_output_size += EFRPCUtility.bytestrlen(mailbox) + 1;
                arr_pos += EFRPCUtility.bytestrlen(mailbox) + 1;
                arr_pos += 0;
            }
            trpc_max_output_size++;
            arr_pos++;
            if (password != null) {
                trpc_max_output_size += EFRPCUtility.bytestrlen(password) + 1;
                arr_pos += EFRPCUtility.bytestrlen(password) + 1;
                arr_pos += 0;
            }
            // The sizes are summed mailbox first, but the write order is job id, password,
            // mailbox, secure handle. Only the total has to agree.
            trpc_max_output_size += 4;
            arr_pos += 4;
            if (arr_pos > 0) {
                _param_buffer = new byte[arr_pos];
            }
            EFRPCUtility.int32ToBuffer(_param_buffer, position, job_id, xdr_vers, server_handle, encrypt);
            position += 4;
            // A null string is written as a single 0 byte. A non-null string is written as marker
            // byte 16, then its bytes and a terminator.
            if (password == null) _param_buffer[position++] = 0; else {
                _param_buffer[position++] = 16;
                int len = EFRPCUtility.bytestrlen(password);
                // Only bytestrlen bytes are copied from the argument. The terminator is written
                // here rather than taken from the source array.
                System.arraycopy(password, 0, _param_buffer, position, len);
                // String bytes are encrypted when xdr_vers is 12 or more, or when it is 10 or 11
                // with encrypt == 1. In that case the terminator is encrypted too.
                if (xdr_vers >= 10) if (xdr_vers >= 12 ? true : encrypt == 1) {
                        _param_buffer[position + len] = 0;
                        for (int crypt_pos = position; crypt_pos < position + len + 1; crypt_pos++) {
                            _param_buffer[crypt_pos] = EFRPCUtility.encryptByte(_param_buffer[crypt_pos], server_handle);
                        }
                        // Both branches advance by len + 1, so the size computed above holds
                        // whether or not the string is encrypted.
                        position += len + 1;
                    }else {
                        position += len;
                        _param_buffer[position++] = 0;
                    }else {
                    position += len;
                    _param_buffer[position++] = 0;
                }
            }
            if (mailbox == null) _param_buffer[position++] = 0; else {
                _param_buffer[position++] = 16;
                int len = EFRPCUtility.bytestrlen(mailbox);
                System.arraycopy(mailbox, 0, _param_buffer, position, len);
                if (xdr_vers >= 10) if (xdr_vers >= 12 ? true : encrypt == 1) {
                        _param_buffer[position + len] = 0;
                        for (int crypt_pos = position; crypt_pos < position + len + 1; crypt_pos++) {
                            _param_buffer[crypt_pos] = EFRPCUtility.encryptByte(_param_buffer[crypt_pos], server_handle);
                        }
                        position += len + 1;
                    }else {
                        position += len;
                        _param_buffer[position++] = 0;
                    }else {
                    position += len;
                    _param_buffer[position++] = 0;
                }
            }
            // The secure handle always goes last, after both strings.
            EFRPCUtility.int32ToBuffer(_param_buffer, position, handle.secure_handle, xdr_vers, server_handle, encrypt);
            position += 4;
            if (position != arr_pos) {
                System.err.println(("SCAN_deleteJobInMailbox: ERROR: input_index " + position) + " != input_length " + arr_pos);
            }
            int[] _return_type = new int[1];
            _return_type[0] = 0;
            if (signature_is_null != 0) {
                _return_type[0] = -89;
                _result_buffer = null;
            }
            if (handle.server_handle.m_socket == null) {
                _return_type[0] = -88;
                _result_buffer = null;
            }
            // As above, the call is skipped unless _return_type is still 0. A fingerprint of 1
            // sends "match".
            if (_return_type[0] == 0) if (trpc_blocking_SCAN_deleteJobInMailbox_fingerprint == 1) {
                _result_buffer = handle.server_handle.m_socket.trpc_call("SCAN_deleteJobInMailbox", _param_buffer, _return_type, xdr_vers, 1, 6002, handle.server_handle.timeout, 0, trpc_id, "match", ticket);
            } else {
                _result_buffer = handle.server_handle.m_socket.trpc_call("SCAN_deleteJobInMailbox", _param_buffer, _return_type, xdr_vers, 1, 6002, handle.server_handle.timeout, 0, trpc_id, "f18956d13e2e4e14d38df3f685044706", ticket);
            }
            if (_result_buffer != null) {
                trpc_max_output_size = _result_buffer.length;
            } else if (_return_type[0] >= 0) {
                _return_type[0] = -1030;
            }
            // Map transport errors to API return codes
            if (_return_type[0] < 0) {
                trpc_max_output_size = _return_type[0];
                if (trpc_max_output_size == -2) {
                    _return_value = -2;
                } else if (trpc_max_output_size == -4) {
                    _return_value = -99;
                } else if (trpc_max_output_size == -90) {
                    _return_value = -102;
                } else if (trpc_max_output_size == -1027) {
                    _return_value = -103;
                } else if (trpc_max_output_size == -1030) {
                    _return_value = -10;
                } else if (trpc_max_output_size == -1035) {
                    _return_value = -60;
                } else if (trpc_max_output_size == -89) {
                    _return_value = -41;
                } else if (trpc_max_output_size == -88) {
                    _return_value = -12;
                } else if (trpc_max_output_size == -87) {
                    _return_value = -24;
                } else {
                    _return_value = -100;
                }
            }
            // The reply must be exactly one 4-byte status. Any other length gives -3.
            if (trpc_max_output_size >= 0) {
                _return_value = EFRPCUtility.bufferToint32(_result_buffer, result_position, xdr_vers, server_handle, encrypt);
                result_position += 4;
                if (result_position != trpc_max_output_size) {
                    System.err.println(("SCAN_deleteJobInMailbox: ERROR: output_index " + result_position) + " != output_length " + trpc_max_output_size);
                    _return_value = -3;
                }
            }

        }
        return _return_value;
    }

    /**
     * Per-instance fingerprint cache for deleteJobInMailbox.
     */
    private int trpc_blocking_SCAN_deleteJobInMailbox_fingerprint = -1;

    /**
     * Thread wrapper for deleteJobInMailbox. The mailbox and password arrays are held by reference
     * until free() runs after the call.
     */
    public static class trpc_nonblocking_SCAN_deleteJobInMailbox extends Thread
    {
        HarmonySessionHandle handle;
        byte[] mailbox;
        int mailbox_is_null = 0;
        byte[] password;
        int password_is_null = 0;
        int job_id;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonySCAN scan;

        public trpc_nonblocking_SCAN_deleteJobInMailbox(HarmonySCAN param_scan, HarmonySessionHandle param_handle, byte[] param_mailbox, byte[] param_password, int param_job_id, HarmonyNBTicket nbticket, int use_backwards)
        {
            super("trpc_nonblocking_SCAN_deleteJobInMailbox_thread");
            scan = param_scan;
            handle = param_handle;
            mailbox = param_mailbox;
            password = param_password;
            job_id = param_job_id;
            this.nbticket = nbticket;
            trpc_use_backwards = use_backwards;
        }

        public void free()
        {
            handle = null;
            mailbox = null;
            password = null;
            nbticket = null;
        }

        public void run()
        {
            int result = 0;
            if (trpc_use_backwards == 0) result = scan.trpc_blocking_SCAN_deleteJobInMailbox(handle, mailbox, password, job_id, nbticket); else result = (new BridgeSCAN()).deleteJobInMailbox(handle, mailbox, password, job_id, nbticket);
            // The ticket is notified before free() drops the arrays and the ticket.
            if (nbticket != null) nbticket.finished(result);
            free();
        }
     }

}
