package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeSERVER;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * Client stubs for the SERVER_saveConfiguration and SERVER_restoreConfiguration calls. Each
 * blocking stub caches its own fingerprint lookup in an instance field, so separate instances look
 * it up separately.
 */
public class HarmonySERVER
{
    public int trpc_physical_trpc_blocking_SERVER_saveConfiguration(
        HarmonyServerHandle server_handle,
        /* byte */ byte [] username,
        /* byte */ byte [] password,
        /* byte */ byte [] filename,
        HarmonyNBTicket nbticket)
    {
        int input_index = 0;
        int input_length = 0;
        int output_index = 0;
        int output_length = 0;
        /* byte */ byte [] out = null;
        /* byte */ byte [] in = null;
        int fault = 0;
        int result = 0;
        int seq_id = 16;
        long fish;
        String hash = "17be345bb1a1aba665cd2e68586235b4";
        String password_hash = "0b42f0b9ac21dae7a42169cc358bae2c";

        HarmonyServerHandle h = server_handle;

        // Fingerprint
        if ( trpc_blocking_SERVER_saveConfiguration_fingerprint == -1 ) {
            trpc_blocking_SERVER_saveConfiguration_fingerprint = server_handle.trpc_client_fingerprint_lookup( hash, password_hash );
        }

        if ( trpc_blocking_SERVER_saveConfiguration_fingerprint == 0 ) {
            return -99;
        } else {
            if ( trpc_blocking_SERVER_saveConfiguration_fingerprint == -2 ) {
                trpc_blocking_SERVER_saveConfiguration_fingerprint = -1;
            }
        }


        if ( server_handle == null ) {
            return -12;
        }

        // The counter read, argument encryption and the socket call all run under
        // fish_state_mutex. Calls that share a handle therefore never interleave these steps.
        synchronized ( h.fish_state_mutex )
        {
            fish = EFRPCUtility.getFishCounter(h);
            int trpc_version = server_handle.trpc_version;
            int encrypt = server_handle.encrypt;
            boolean zero_terminator = server_handle.zero_terminator;

            // Worked size: username "ab", password null, filename "x.cfg" gives (1+2+1) + 1 +
            // (1+5+1) = 12 bytes.
            input_length = 0;

            // one type byte per argument, followed by the string and its terminator
            input_length += 1 + (username == null ? 0 : EFRPCUtility.bytestrlen(username) + 1);
            input_length += 1 + (password == null ? 0 : EFRPCUtility.bytestrlen(password) + 1);
            input_length += 1 + (filename == null ? 0 : EFRPCUtility.bytestrlen(filename) + 1);
            input_length += 0;

            // input_length is always at least 3, one type byte per argument, so the buffer is
            // always allocated.
            if ( input_length > 0 ) {
                in = new byte[input_length];
            }

            // filename
            if ( filename == null ) {
                // A null argument is a single 0 type byte with no payload, matching the 1 counted
                // for it above.
                in[input_index++] = 0;
            } else {
                // A present string is marked by seq_id (16), followed by its bytes and a
                // terminator.
                in[input_index++] = (byte)seq_id;
                int len = EFRPCUtility.bytestrlen(filename);

                // Only bytestrlen(filename) bytes are copied. The terminator is written separately
                // by whichever branch follows.
                System.arraycopy( filename, 0, in, input_index, len );
                // The filename is encrypted only at protocol 10 or later and only when encrypt is
                // 1. The password and username follow a different rule.
                if ( trpc_version >= 10 && encrypt == 1 ) {
                    // The terminator is written before the loop, so it is encrypted along with the
                    // string. Both branches advance by len+1, which keeps input_index in step with
                    // input_length.
                    in[input_index+len] = 0;
                    for ( int i=input_index; i<input_index+len+1; i++ ) {
                        in[i] = EFRPCUtility.encryptByte(in[i], h);
                    }
                    input_index += len+1;
                } else {
                    input_index += len;
                    in[input_index++] = 0;
                }
            }

            // password
            if ( password == null ) {
                in[input_index++] = 0;
            } else {
                in[input_index++] = (byte)seq_id;
                int len = EFRPCUtility.bytestrlen(password);

                System.arraycopy( password, 0, in, input_index, len );
                // At protocol 12 or later the password is always encrypted, whatever encrypt says.
                // At 10 and 11 it is encrypted only when encrypt is 1. Below 10 it is never
                // encrypted.
                if ( trpc_version >= 10 && ((trpc_version >= 12) ? (true) : (encrypt == 1)) ) {
                    in[input_index+len] = 0;
                    for ( int i=input_index; i<input_index+len+1; i++ ) {
                        in[i] = EFRPCUtility.encryptByte(in[i], h);
                    }
                    input_index += len+1;
                } else {
                    input_index += len;
                    in[input_index++] = 0;
                }
            }

            // username
            if ( username == null ) {
                in[input_index++] = 0;
            } else {
                in[input_index++] = (byte)seq_id;
                int len = EFRPCUtility.bytestrlen(username);

                System.arraycopy( username, 0, in, input_index, len );
                // Same encryption rule as the password.
                if ( trpc_version >= 10 && ((trpc_version >= 12) ? (true) : (encrypt == 1)) ) {
                    in[input_index+len] = 0;
                    for ( int i=input_index; i<input_index+len+1; i++ ) {
                        in[i] = EFRPCUtility.encryptByte(in[i], h);
                    }
                    input_index += len+1;
                } else {
                    input_index += len;
                    in[input_index++] = 0;
                }
            }

            // A size mismatch is only logged. The request is still sent.
            if ( input_index != input_length ) {
                System.err.println("SERVER_saveConfiguration: ERROR: input_index " + input_index + " != input_length " + input_length);
            }

            int error[] = new int[1];
            error[0] = 0;
            if ( fault != 0 ) {
                error[0] = -89;
                out = null;
            }
            // With no socket the call is never made: -88 maps to result -12 below.
            if ( server_handle.m_socket == null ) {
                error[0] = -88;
                out = null;
            }
            if ( error[0] == 0 ) {
                // When the fingerprint lookup returned 1, the literal "match" is sent in place of
                // the password hash.
                if ( trpc_blocking_SERVER_saveConfiguration_fingerprint == 1 ) {
                    out = server_handle.m_socket.trpc_call(
                        "SERVER_saveConfiguration",
                        in, error, trpc_version, 1, 17, server_handle.timeout, 0, fish, "match", nbticket );
                } else {
                    out = server_handle.m_socket.trpc_call(
                        "SERVER_saveConfiguration",
                        in, error, trpc_version, 1, 17, server_handle.timeout, 0, fish, "0b42f0b9ac21dae7a42169cc358bae2c", nbticket );
                }
            }
            // A null reply with no negative error becomes -1030, which maps to result -10.
            if ( out != null ) {
                output_length = out.length;
            } else {
                if ( error[0] >= 0 ) {
                    error[0] = -1030;
                }
            }

            // map the transport error to a result code
            if ( error[0] < 0 ) {
                int bridge_int = error[0];
                // A negative output_length makes the reply-decoding step below skip.
                output_length = bridge_int;

                if ( bridge_int == -2 ) {
                    result = -2;
                }                else                if ( bridge_int == -4 ) {
                    result = -99;
                }                else                if ( bridge_int == -90 ) {
                    result = -102;
                }                else                if ( bridge_int == -1027 ) {
                    result = -103;
                }                else                if ( bridge_int == -1030 ) {
                    result = -10;
                }                else                if ( bridge_int == -1035 ) {
                    result = -60;
                }                else                if ( bridge_int == -89 ) {
                    result = -41;
                }                else                if ( bridge_int == -88 ) {
                    result = -12;
                }                else                if ( bridge_int == -87 ) {
                    result = -24;
                }                else {
                    result = -100;
                }
            }
            // Reached only with a reply and no negative error. The reply must be exactly one
            // 4-byte int32. For example, a 4-byte reply gives its decoded value, while an 8-byte
            // reply decodes the first 4 bytes, then sets result to -3.
            if ( output_length >= 0 ) {
                result = EFRPCUtility.bufferToint32(out, output_index, trpc_version, h, encrypt);
                output_index += 4;
                if ( output_index != output_length ) {
                    System.err.println("SERVER_saveConfiguration: ERROR: output_index " + output_index + " != output_length " + output_length);
                    result = -3;
                }

            }
        } // synchronized

        return result;
    }

    /**
     * -1 means "not looked up yet". See the fingerprint check at the top of the blocking call.
     */
    private int trpc_blocking_SERVER_saveConfiguration_fingerprint = -1;



    /**
     * Worker that runs the blocking saveConfiguration stub and reports its result through the
     * ticket it was given.
     */
    public static class trpc_physical_trpc_nonblocking_SERVER_saveConfiguration extends Thread
    {
        HarmonyServerHandle server_handle;
        /* byte */ byte [] username;
        /* byte */ byte [] password;
        /* byte */ byte [] filename;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonySERVER owner;

        public trpc_physical_trpc_nonblocking_SERVER_saveConfiguration(
            HarmonySERVER owner,
            HarmonyServerHandle server_handle,
            /* byte */ byte [] username,
            /* byte */ byte [] password,
            /* byte */ byte [] filename,
            HarmonyNBTicket nbticket,
            int trpc_use_backwards)
        {
            super("trpc_physical_trpc_nonblocking_SERVER_saveConfiguration_thread");

            this.owner = owner;
            this.server_handle = server_handle;
            this.username = username;
            this.password = password;
            this.filename = filename;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        /**
         * Drops the handle, argument arrays and ticket, so this object no longer holds them once
         * the call is done.
         */
        public void free()
        {
            this.server_handle = null;
            this.username = null;
            this.password = null;
            this.filename = null;

            this.nbticket = null;
        }

        public void run()
        {
            int result = 0;

            // Any other value leaves result at 0, and the ticket is finished with 0.
            if ( trpc_use_backwards == 0 ) {
                result = owner.trpc_physical_trpc_blocking_SERVER_saveConfiguration(
                    server_handle,
                    username,
                    password,
                    filename,
                    nbticket);
            }

            // The same ticket was also handed to the socket call above. finished(result) is what
            // delivers the code to the waiting side.
            if ( nbticket != null ) {
                nbticket.finished(result);
            }

            this.free();
        }
    }


    /**
     * With no ticket, this queues a worker on the handle and waits for its result. With a ticket,
     * it queues the worker and returns 0 at once; the real code arrives through nbticket.finished.
     */
    public int trpc_physical_SERVER_saveConfiguration(
        HarmonyServerHandle server_handle,
        /* byte */ byte [] username,
        /* byte */ byte [] password,
        /* byte */ byte [] filename,
        HarmonyNBTicket nbticket)
    {
        int ret_val = 0;

        // Fixed at 0 here, unlike restoreConfiguration, which reads handle.backwards.
        int trpc_use_backwards = 0;

        // Both arms yield 0, so the branch below is always taken.
        int trpc_failoverstate = (trpc_use_backwards == 2) ? (0) : (0);

        if ( trpc_failoverstate == 0 ) {
            if ( nbticket == null ) {
                if ( trpc_use_backwards == 0 ) {
                    // A private ticket lets this caller wait on the queued worker as if the call
                    // were synchronous.
                    HarmonyNBTicket nonblocking = new HarmonyNBTicket();
                    server_handle.addFunction(
                        new trpc_physical_trpc_nonblocking_SERVER_saveConfiguration(
                            this,
                            server_handle,
                            username,
                            password,
                            filename,
                            nonblocking,
                            trpc_use_backwards) );

                    nonblocking.block();

                    nonblocking.cancel();
                    int tmp1[] = null;
                    double tmp2[] = new double[1];
                    int question[] = new int[1];
                    int result[] = new int[1];
                    // The code returned is the third array filled by check_progress. The progress
                    // value and question flag are ignored.
                    nonblocking.check_progress( tmp2, question, result );
                    tmp1 = null;

                    ret_val = result[0];
                }
            } else {
                ret_val = 0;
                // The caller's ticket is tied to the handle before the worker that finishes it is
                // queued.
                nbticket.server_handle = server_handle;
                server_handle.addFunction( new trpc_physical_trpc_nonblocking_SERVER_saveConfiguration(
                    this,
                    server_handle,
                    username,
                    password,
                    filename,
                    nbticket,
                    trpc_use_backwards) );
                // Only the local reference is cleared. The worker keeps its own.
                nbticket = null;
            }
        }

        return ret_val;
    }

    /**
     * Worker for restoreConfiguration. When trpc_use_backwards is nonzero it goes through
     * BridgeSERVER instead of the direct stub.
     */
    public static class trpc_nonblocking_SERVER_restoreConfiguration extends Thread
    {
        HarmonyServerHandle server_handle;
        /* byte */ byte [] filename;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonySERVER owner;

        public trpc_nonblocking_SERVER_restoreConfiguration(HarmonySERVER owner, HarmonyServerHandle server_handle, /* byte */ byte [] filename, HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_SERVER_restoreConfiguration_thread");

            this.owner = owner;
            this.server_handle = server_handle;
            this.filename = filename;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free() { this.server_handle = null;
            this.filename = null;

            this.nbticket = null; }
        public void run() {
            int result = 0;

            if ( trpc_use_backwards == 0 ) {
                result = owner.trpc_blocking_SERVER_restoreConfiguration(
                    server_handle,
                    filename,
                    nbticket);
            } else {
                BridgeSERVER bridge = new BridgeSERVER();
                result = bridge.restoreConfiguration(
                    server_handle,
                    filename,
                    nbticket);
            }

            if ( nbticket != null ) {
                nbticket.finished(result);
            }

            this.free();
        }
    }

    /**
     * Unlike the physical wrappers, this starts a thread directly rather than queueing on the
     * handle. Its route is chosen by the handle's backwards flag.
     */
    public int restoreConfiguration(
        HarmonyServerHandle server_handle,
        /* byte */ byte [] filename,
        HarmonyNBTicket nbticket)
    {
        int ret_val = 0;

        int trpc_use_backwards = 0;

        if ( server_handle != null ) {
            // A null handle leaves the non-bridge route selected.
            trpc_use_backwards = server_handle.backwards ? (1) : (0);
        }

        int trpc_failoverstate = (trpc_use_backwards == 2) ? (0) : (0);

        if ( trpc_failoverstate == 0 ) {
            if ( nbticket == null ) {
                if ( trpc_use_backwards == 0 ) {
                    HarmonyNBTicket nonblocking = new HarmonyNBTicket();
                    trpc_nonblocking_SERVER_restoreConfiguration f = new trpc_nonblocking_SERVER_restoreConfiguration(
                        this,
                        server_handle,
                        filename,
                        nonblocking,
                        trpc_use_backwards);
                    // The thread is started here, not passed to addFunction.
                    f.start();

                    nonblocking.block();

                    nonblocking.cancel();
                    int tmp1[] = null;
                    double tmp2[] = new double[1];
                    int question[] = new int[1];
                    int result[] = new int[1];
                    nonblocking.check_progress( tmp2, question, result );
                    tmp1 = null;

                    ret_val = result[0];
                } else {
                    // Backwards with no ticket calls the bridge synchronously on the caller's
                    // thread, and nbticket is null here.
                    BridgeSERVER bridge = new BridgeSERVER();
                    ret_val = bridge.restoreConfiguration(
                        server_handle,
                        filename,
                        nbticket);
                }
            } else {
                ret_val = 0;
                nbticket.server_handle = server_handle;
                trpc_nonblocking_SERVER_restoreConfiguration f = new trpc_nonblocking_SERVER_restoreConfiguration(
                    this,
                    server_handle,
                    filename,
                    nbticket,
                    trpc_use_backwards);
                // With a ticket, the call returns 0 at once. The thread reports the outcome
                // through nbticket.finished, using the bridge or not according to the backwards
                // flag.
                f.start();
                nbticket = null;
            }
        }

        return ret_val;
    }

    /**
     * Same request layout, encryption rules and error mapping as the saveConfiguration stub. Only
     * the call name and credential strings differ.
     */
    public int trpc_physical_trpc_blocking_SERVER_restoreConfiguration(
        HarmonyServerHandle server_handle,
        /* byte */ byte [] username,
        /* byte */ byte [] password,
        /* byte */ byte [] filename,
        HarmonyNBTicket nbticket)
    {
        int input_index = 0;
        int input_length = 0;
        int output_index = 0;
        int output_length = 0;
        /* byte */ byte [] out = null;
        /* byte */ byte [] in = null;
        int fault = 0;
        int result = 0;
        int seq_id = 16;
        long fish;
        String hash = "36e221f9c27e28d0bb0dfdf26821e314";
        String password_hash = "d7dcb1d6fbff245fa5bd31ecce226b16";

        HarmonyServerHandle h = server_handle;

        // Fingerprint
        if ( trpc_blocking_SERVER_restoreConfiguration_fingerprint == -1 ) {
            trpc_blocking_SERVER_restoreConfiguration_fingerprint = server_handle.trpc_client_fingerprint_lookup( hash, password_hash );
        }

        if ( trpc_blocking_SERVER_restoreConfiguration_fingerprint == 0 ) {
            return -99;
        } else {
            if ( trpc_blocking_SERVER_restoreConfiguration_fingerprint == -2 ) {
                trpc_blocking_SERVER_restoreConfiguration_fingerprint = -1;
            }
        }


        if ( server_handle == null ) {
            return -12;
        }

        synchronized ( h.fish_state_mutex )
        {
            fish = EFRPCUtility.getFishCounter(h);
            int trpc_version = server_handle.trpc_version;
            int encrypt = server_handle.encrypt;
            boolean zero_terminator = server_handle.zero_terminator;

            input_length = 0;

            // one type byte per argument, followed by the string and its terminator
            input_length += 1 + (username == null ? 0 : EFRPCUtility.bytestrlen(username) + 1);
            input_length += 1 + (password == null ? 0 : EFRPCUtility.bytestrlen(password) + 1);
            input_length += 1 + (filename == null ? 0 : EFRPCUtility.bytestrlen(filename) + 1);
            input_length += 0;

            if ( input_length > 0 ) {
                in = new byte[input_length];
            }

            // filename
            if ( filename == null ) {
                in[input_index++] = 0;
            } else {
                in[input_index++] = (byte)seq_id;
                int len = EFRPCUtility.bytestrlen(filename);

                System.arraycopy( filename, 0, in, input_index, len );
                // Filename encryption depends on encrypt; password and username are always
                // encrypted at protocol 12 or later.
                if ( trpc_version >= 10 && encrypt == 1 ) {
                    in[input_index+len] = 0;
                    for ( int i=input_index; i<input_index+len+1; i++ ) {
                        in[i] = EFRPCUtility.encryptByte(in[i], h);
                    }
                    input_index += len+1;
                } else {
                    input_index += len;
                    in[input_index++] = 0;
                }
            }

            // password
            if ( password == null ) {
                in[input_index++] = 0;
            } else {
                in[input_index++] = (byte)seq_id;
                int len = EFRPCUtility.bytestrlen(password);

                System.arraycopy( password, 0, in, input_index, len );
                if ( trpc_version >= 10 && ((trpc_version >= 12) ? (true) : (encrypt == 1)) ) {
                    in[input_index+len] = 0;
                    for ( int i=input_index; i<input_index+len+1; i++ ) {
                        in[i] = EFRPCUtility.encryptByte(in[i], h);
                    }
                    input_index += len+1;
                } else {
                    input_index += len;
                    in[input_index++] = 0;
                }
            }

            // username
            if ( username == null ) {
                in[input_index++] = 0;
            } else {
                in[input_index++] = (byte)seq_id;
                int len = EFRPCUtility.bytestrlen(username);

                System.arraycopy( username, 0, in, input_index, len );
                if ( trpc_version >= 10 && ((trpc_version >= 12) ? (true) : (encrypt == 1)) ) {
                    in[input_index+len] = 0;
                    for ( int i=input_index; i<input_index+len+1; i++ ) {
                        in[i] = EFRPCUtility.encryptByte(in[i], h);
                    }
                    input_index += len+1;
                } else {
                    input_index += len;
                    in[input_index++] = 0;
                }
            }

            if ( input_index != input_length ) {
                System.err.println("SERVER_restoreConfiguration: ERROR: input_index " + input_index + " != input_length " + input_length);
            }

            int error[] = new int[1];
            error[0] = 0;
            if ( fault != 0 ) {
                error[0] = -89;
                out = null;
            }
            if ( server_handle.m_socket == null ) {
                error[0] = -88;
                out = null;
            }
            if ( error[0] == 0 ) {
                if ( trpc_blocking_SERVER_restoreConfiguration_fingerprint == 1 ) {
                    out = server_handle.m_socket.trpc_call(
                        "SERVER_restoreConfiguration",
                        in, error, trpc_version, 1, 17, server_handle.timeout, 0, fish, "match", nbticket );
                } else {
                    out = server_handle.m_socket.trpc_call(
                        "SERVER_restoreConfiguration",
                        in, error, trpc_version, 1, 17, server_handle.timeout, 0, fish, "d7dcb1d6fbff245fa5bd31ecce226b16", nbticket );
                }
            }
            if ( out != null ) {
                output_length = out.length;
            } else {
                if ( error[0] >= 0 ) {
                    error[0] = -1030;
                }
            }

            // map the transport error to a result code
            if ( error[0] < 0 ) {
                int bridge_int = error[0];
                output_length = bridge_int;

                if ( bridge_int == -2 ) {
                    result = -2;
                }                else                if ( bridge_int == -4 ) {
                    result = -99;
                }                else                if ( bridge_int == -90 ) {
                    result = -102;
                }                else                if ( bridge_int == -1027 ) {
                    result = -103;
                }                else                if ( bridge_int == -1030 ) {
                    result = -10;
                }                else                if ( bridge_int == -1035 ) {
                    result = -60;
                }                else                if ( bridge_int == -89 ) {
                    result = -41;
                }                else                if ( bridge_int == -88 ) {
                    result = -12;
                }                else                if ( bridge_int == -87 ) {
                    result = -24;
                }                else {
                    result = -100;
                }
            }
            // Exactly one 4-byte int32 is expected. Any other reply length gives -3.
            if ( output_length >= 0 ) {
                result = EFRPCUtility.bufferToint32(out, output_index, trpc_version, h, encrypt);
                output_index += 4;
                if ( output_index != output_length ) {
                    System.err.println("SERVER_restoreConfiguration: ERROR: output_index " + output_index + " != output_length " + output_length);
                    result = -3;
                }

            }
        } // synchronized

        return result;
    }

    private int trpc_blocking_SERVER_restoreConfiguration_fingerprint = -1;



    /**
     * Same worker shape as the saveConfiguration worker, targeting the restore stub.
     */
    public static class trpc_physical_trpc_nonblocking_SERVER_restoreConfiguration extends Thread
    {
        HarmonyServerHandle server_handle;
        /* byte */ byte [] username;
        /* byte */ byte [] password;
        /* byte */ byte [] filename;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonySERVER owner;

        public trpc_physical_trpc_nonblocking_SERVER_restoreConfiguration(
            HarmonySERVER owner,
            HarmonyServerHandle server_handle,
            /* byte */ byte [] username,
            /* byte */ byte [] password,
            /* byte */ byte [] filename,
            HarmonyNBTicket nbticket,
            int trpc_use_backwards)
        {
            super("trpc_physical_trpc_nonblocking_SERVER_restoreConfiguration_thread");

            this.owner = owner;
            this.server_handle = server_handle;
            this.username = username;
            this.password = password;
            this.filename = filename;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free()
        {
            this.server_handle = null;
            this.username = null;
            this.password = null;
            this.filename = null;

            this.nbticket = null;
        }

        public void run()
        {
            int result = 0;

            if ( trpc_use_backwards == 0 ) {
                result = owner.trpc_physical_trpc_blocking_SERVER_restoreConfiguration(
                    server_handle,
                    username,
                    password,
                    filename,
                    nbticket);
            }

            if ( nbticket != null ) {
                nbticket.finished(result);
            }

            this.free();
        }
    }


    /**
     * Same queue-and-wait or queue-and-return behaviour as trpc_physical_SERVER_saveConfiguration.
     */
    public int trpc_physical_SERVER_restoreConfiguration(
        HarmonyServerHandle server_handle,
        /* byte */ byte [] username,
        /* byte */ byte [] password,
        /* byte */ byte [] filename,
        HarmonyNBTicket nbticket)
    {
        int ret_val = 0;

        int trpc_use_backwards = 0;

        int trpc_failoverstate = (trpc_use_backwards == 2) ? (0) : (0);

        if ( trpc_failoverstate == 0 ) {
            if ( nbticket == null ) {
                if ( trpc_use_backwards == 0 ) {
                    HarmonyNBTicket nonblocking = new HarmonyNBTicket();
                    server_handle.addFunction(
                        new trpc_physical_trpc_nonblocking_SERVER_restoreConfiguration(
                            this,
                            server_handle,
                            username,
                            password,
                            filename,
                            nonblocking,
                            trpc_use_backwards) );

                    nonblocking.block();

                    nonblocking.cancel();
                    int tmp1[] = null;
                    double tmp2[] = new double[1];
                    int question[] = new int[1];
                    int result[] = new int[1];
                    nonblocking.check_progress( tmp2, question, result );
                    tmp1 = null;

                    ret_val = result[0];
                }
            } else {
                ret_val = 0;
                nbticket.server_handle = server_handle;
                server_handle.addFunction( new trpc_physical_trpc_nonblocking_SERVER_restoreConfiguration(
                    this,
                    server_handle,
                    username,
                    password,
                    filename,
                    nbticket,
                    trpc_use_backwards) );
                // Only the local reference is cleared. The queued worker keeps its own.
                nbticket = null;
            }
        }

        return ret_val;
    }


}
