package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeAUTH;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * Client calls for the AUTH service. Each public method takes one of three paths. With no ticket
 * and no backwards mode, it runs the RPC on a worker thread and waits. In backwards mode, it hands
 * the call to BridgeAUTH. With a ticket, it queues the call on the handle.
 */
public class HarmonyAUTH {
    /**
     * Fingerprint lookup state, one per method and per instance; see
     * trpc_blocking_AUTH_resolveLdapDomain.
     */
    private int	trpc_blocking_AUTH_resolveLdapDomain_fingerprint = -1;

    /**
     * Worker for one resolveLdapDomain call. It runs either the owner's RPC or the bridge, reports
     * the status on the ticket, then drops its references.
     */
    public static class trpc_nonblocking_AUTH_resolveLdapDomain extends Thread {
        private final HarmonyAUTH owner;

	public trpc_nonblocking_AUTH_resolveLdapDomain(HarmonyAUTH owner, HarmonyServerHandle server_handle, byte[] ldap_domain, byte[][] server_domain, HarmonyNBTicket nbticket, int trpc_use_backwards) {
		super("trpc_nonblocking_AUTH_resolveLdapDomain_thread");

		this.owner		   = owner;
		ldap_domain_is_null    = 0;
		server_domain_is_null  = 0;

		this.server_handle   = server_handle;
		this.ldap_domain     = ldap_domain;
		this.server_domain   = server_domain;

		this.nbticket = nbticket;
		this.trpc_use_backwards = trpc_use_backwards;
	}

	public void free() {
		server_handle		= null;
		ldap_domain         = null;
		server_domain       = null;

		nbticket     		= null;
	}

	public void run() {
		int returnvalue = 0;

		if (trpc_use_backwards == 0) {
			returnvalue = owner.trpc_blocking_AUTH_resolveLdapDomain(server_handle, ldap_domain, server_domain, nbticket);
		}
		else {
			BridgeAUTH bridge_auth = new BridgeAUTH();

			returnvalue = bridge_auth.resolveLdapDomain(server_handle, ldap_domain, server_domain, nbticket);
		}

		if (nbticket != null) {
			nbticket.finished(returnvalue);
		}

		// References are dropped after finished. The result stays in the caller's server_domain
		// array.
		free();
	}

	HarmonyServerHandle server_handle;
	byte[]     ldap_domain;
	byte[][] 	server_domain;

        int ldap_domain_is_null;
        int server_domain_is_null;

	HarmonyNBTicket nbticket;

	int trpc_use_backwards;
    }

    /**
     * Resolves a user's physical LDAP domain from a logical or fully expanded LDAP domain.
     * @param server_handle a valid server handle.
     * @param ldap_domain logical or fully expanded LDAP domain whose physical domain is to be returned.
     * @param physical_domain physical LDAP domain.
     * @param nbticket non blocking ticket -
     *  If null, the call is blocking and the return parameter is the status.
     *  If nonblocking, the call is queued on the server handle and 0 is returned.
     * @return status
     */
    public int resolveLdapDomain(HarmonyServerHandle server_handle, byte[] ldap_domain, byte[][] physical_domain, HarmonyNBTicket nbticket) {
	int result = 0;
	int trpc_use_backwards = 0;

	if ((server_handle != null) && 
		(server_handle.backwards == true)) {
	    trpc_use_backwards = 1;
	}

	if (result == 0) {

		// A null ticket means a blocking call whose status is returned directly.
		if (nbticket == null) {
			if (trpc_use_backwards == 0) {

				// The worker reports its status through finished on this private ticket. After
				// block returns, check_progress reads it back into returnvalue_array.
				HarmonyNBTicket my_nbticket = new HarmonyNBTicket();

				// run on a worker thread and wait for it
				Thread nb_thread = new trpc_nonblocking_AUTH_resolveLdapDomain(this, server_handle, ldap_domain, physical_domain, my_nbticket, trpc_use_backwards);
				nb_thread.start();

				my_nbticket.block();

                my_nbticket.cancel();

                double[] percentage_complete = new double[1];
				int[] trpc_status_array = new int[1];

				int[] returnvalue_array = new int[1];

				my_nbticket.check_progress(percentage_complete, trpc_status_array, returnvalue_array);

				result = returnvalue_array[0];
			}
			else {
				// In backwards mode the bridge runs on the calling thread and no worker is
				// started.
				BridgeAUTH bridge_auth = new BridgeAUTH();
				result = bridge_auth.resolveLdapDomain(server_handle, ldap_domain, physical_domain, nbticket);
			}
		}
		else {
			// A queued call returns 0 at once; the real status reaches the caller's ticket when
			// the worker calls finished. server_handle must be non-null here, since addFunction is
			// called on it.
			result = 0;
			// The ticket is bound to the handle before the work is queued.
			nbticket.server_handle = server_handle;
			server_handle.addFunction(new trpc_nonblocking_AUTH_resolveLdapDomain(this, server_handle, ldap_domain, physical_domain, nbticket, trpc_use_backwards));
		}
	}

	return result;
    }

    /*
        Encodes the request, performs the AUTH_resolveLdapDomain RPC and decodes the reply.
    */
    public int trpc_blocking_AUTH_resolveLdapDomain(HarmonyServerHandle server_handle, byte[] ldap_domain, byte[][] server_domain, HarmonyNBTicket nbticket)

    {
    int return_value = 0;
    String string_method_fingerprint = "310d1cae825d0a1f2b1e7a4dc95a8866";

    String string_method_backwards_fingerprint = "c537a99b75fa1fc8d2b6cebe0dfa6c6c";
    int i = 0;
    int j = 0;

    int rpc_out_string_len = 0;
    byte[] outBuffer = null;
    byte[] inBuffer  = null;

    int buffer_len = 0;
    int offset = 16;
    int return_is_null = 0;

        // The fingerprint state is -1 until the server has been asked. The lookup runs only while
        // it is -1, so one answer is reused by every later call on this object, whatever handle
        // those calls pass.
        if (trpc_blocking_AUTH_resolveLdapDomain_fingerprint == -1 && server_handle != null) {
		trpc_blocking_AUTH_resolveLdapDomain_fingerprint = server_handle.trpc_client_fingerprint_lookup(
		string_method_fingerprint,
		string_method_backwards_fingerprint
		);
        }

	// A lookup result of 0 is kept, so every later call returns -99 without contacting the server
	// again.
	if (trpc_blocking_AUTH_resolveLdapDomain_fingerprint == 0)	{
            return -99;
        }

        // A result of -2 is reset to -1 so the next call repeats the lookup. This call still goes
        // ahead and, since the state is not 1, sends the backwards fingerprint.
        if (trpc_blocking_AUTH_resolveLdapDomain_fingerprint == -2) {
            trpc_blocking_AUTH_resolveLdapDomain_fingerprint = -1;
        }

    if (server_handle == null) return -12;

    // This lock is shared by every call on the handle, so the fish counter read here stays paired
    // with the call it is sent with, and no other call on the handle runs in between.
    synchronized (server_handle.fish_state_mutex) {
    long fish_counter = EFRPCUtility.getFishCounter(server_handle);
    int trpc_version = server_handle.trpc_version;
    // Version, encryption and terminator mode are read once under the lock, so encoding the
    // request and decoding the reply use the same settings.
    int encrypt = server_handle.encrypt;

    boolean zero_terminator = server_handle.zero_terminator;


        // Request layout: server_domain flag byte, ldap_domain flag byte, then the ldap_domain
        // bytes and a terminator. If bytestrlen returns 4, buffer_len is 1 + (4 + 1) + 1 = 7.
        buffer_len += 1; // server_domain flag
            if (ldap_domain != null) {
                // ldap domain string and its terminator
                buffer_len += EFRPCUtility.bytestrlen(ldap_domain) + 1;
            }

        buffer_len += 1; // ldap_domain flag


        if (buffer_len > 0) {
            inBuffer = new byte[buffer_len];
        }

                // A flag byte is 16 when the caller supplied the argument and 0 when it is null.
                // This flag is written even when the call will not be sent.
                if (server_domain == null) {
                    inBuffer[i++] = 0;
                } else {
                    inBuffer[i++] = 16;
                }
                // A null ldap_domain makes the call fail with -41, through transport status -89,
                // before anything is sent.
                if (ldap_domain == null) {
                    return_is_null = 1;
                }

                if (ldap_domain == null) {
                    inBuffer[i++] = 0;
                } else {
                    inBuffer[i++] = 16;

                    int string_len = EFRPCUtility.bytestrlen(ldap_domain);

                    System.arraycopy(
                    ldap_domain, j, inBuffer, i,
                    string_len);

                    // With encryption (protocol 10 or later and encrypt 1) the terminator is
                    // written first and encrypted along with the string. Otherwise it is appended
                    // unencrypted. Both paths advance i by string_len + 1.
                    if (trpc_version >= 10 && encrypt == 1) {
                        inBuffer[i + string_len] = 0;
                        for (int iLoop = i; iLoop < i + string_len + 1; iLoop++) {
                            inBuffer[iLoop] = EFRPCUtility.encryptByte(
                            inBuffer[iLoop], server_handle);
                        }
                        i += string_len + 1;
                    }
                    else {
                        i += string_len;
                        inBuffer[i++] = 0;
                    }
                }

        // A length mismatch is only logged; the request is still sent.
        if (i != buffer_len) {
            System.err.println(
            "AUTH_resolveLdapDomain: ERROR: input_index " +
            i + " != input_length " + buffer_len
            );
        }

        int[] ts = {0};
        if (return_is_null != 0) {
            ts[0] = -89;
            outBuffer = null;
        }

        // This runs after the null-argument test, so a missing socket replaces -89 with -88, which
        // maps to -12.
        if (server_handle.m_socket == null) {
            ts[0] = -88;
            outBuffer = null;
        }

        if (ts[0] == 0) {
            // State 1 sends the literal "match"; any other state sends the backwards fingerprint
            // string.
            if (trpc_blocking_AUTH_resolveLdapDomain_fingerprint == 1) {
                outBuffer = server_handle.m_socket.trpc_call(  // main fp matches
                "AUTH_resolveLdapDomain",
                inBuffer, ts, trpc_version, 1, 15,
                server_handle.timeout, 
                0,
                fish_counter, "match", nbticket);
            }
            else {
                outBuffer = server_handle.m_socket.trpc_call(  // backwards fp matches
                "AUTH_resolveLdapDomain",
                inBuffer, ts, trpc_version, 1, 15,
                server_handle.timeout, 
                0,
                fish_counter, string_method_backwards_fingerprint, nbticket);
            }
        }

        if (outBuffer != null) {
            rpc_out_string_len = outBuffer.length;
        }
        else {
            // A missing reply without an error status is treated as -1030, which maps to -10.
            if (ts[0] >= 0) {
                ts[0] = -1030;
            }
        }

        // map the transport status to the call's status
        if (ts[0] < 0) {
            // Storing the negative status as the length keeps the decode block below from running.
            rpc_out_string_len = ts[0];
            // -4 maps to -99, the same value returned when the fingerprint lookup yields 0.
            // Unknown statuses become -100.
            switch (ts[0]) {
                case -2:
                    return_value = -2;
                    break;

                case -4:
                    return_value = -99;
                    break;

                case -90:
                    return_value = -102;
                    break;

                case -1027:
                    return_value = -103;
                    break;

                case -1030:
                    return_value = -10;
                    break;

                case -1035:
                    return_value = -60;
                    break;

                case -89:
                    return_value = -41;
                    break;

                case -88:
                    return_value = -12;
                    break;

                case -87:
                    return_value = -24;
                    break;

                default:
                    return_value = -100;
                    break;
            }
        }



        // Reply layout: a 4-byte status, a presence byte for server_domain, then the string if
        // that byte is nonzero. The server's status replaces any earlier return_value.
        if (rpc_out_string_len >= 0) {
        // argument RETURNVALUE
            return_value = EFRPCUtility.bufferToint32(outBuffer, j, trpc_version, server_handle, encrypt);
            j += 4;

                if (server_domain != null) {

                    // A zero presence byte sets server_domain[0] to null rather than leaving its
                    // old value.
                    if (outBuffer[j++] == 0) {
                        server_domain[0] = null;
                    }
                    else {
                        int[] length = new int[1];
                        server_domain[0] = EFRPCUtility.bufferToString(
                        outBuffer, j, zero_terminator, trpc_version, server_handle, length, encrypt);

                        // bufferToString reports the bytes it consumed in length[0]. This moves j
                        // past the string to the end of the reply.
                        j += length[0];
                    }
                }
                else {
                    if (outBuffer[j++] != 0) {
                        int[] length = new int[1];
                        j += length[0];
                    }
                }

        // If the bytes consumed differ from the reply length, the server's status is discarded and
        // -3 is returned.
        if (j != rpc_out_string_len) {
            System.err.println(
            "AUTH_resolveLdapDomain: ERROR: output_index " +
            j + " != output_length " + rpc_out_string_len);

            return_value = -3;
        }
	}
    }


        return return_value;
    }

    private int	trpc_blocking_AUTH_getServerLdapDomain_fingerprint = -1;

    /**
     * Worker for one getServerLdapDomain call, following the same rules as the resolveLdapDomain
     * worker.
     */
    public static class trpc_nonblocking_AUTH_getServerLdapDomain extends Thread {
        private final HarmonyAUTH owner;

	public trpc_nonblocking_AUTH_getServerLdapDomain(HarmonyAUTH owner, HarmonyServerHandle server_handle, byte[][] server_domain, HarmonyNBTicket nbticket, int trpc_use_backwards) {
		super("trpc_nonblocking_AUTH_getServerLdapDomain_thread");

		this.owner		   = owner;
		server_domain_is_null  = 0;

		this.server_handle   = server_handle;
		this.server_domain   = server_domain;

		this.nbticket = nbticket;
		this.trpc_use_backwards = trpc_use_backwards;
	}

	public void free() {
		server_handle		= null;
		server_domain       = null;

		nbticket     		= null;
	}

	public void run() {
		int returnvalue = 0;

		if (trpc_use_backwards == 0) {
			returnvalue = owner.trpc_blocking_AUTH_getServerLdapDomain(server_handle, server_domain, nbticket);
		}
		else {
			BridgeAUTH bridge_auth = new BridgeAUTH();

			returnvalue = bridge_auth.getServerLdapDomain(server_handle, server_domain, nbticket);
		}

		if (nbticket != null) {
			nbticket.finished(returnvalue);
		}

		free();
	}

	HarmonyServerHandle server_handle;
	byte[][] 	server_domain;

        int server_domain_is_null;

	HarmonyNBTicket nbticket;

	int trpc_use_backwards;
    }

    /**
     * Retrieves the configured default LDAP domain for the server.
     * @param server_handle a valid server handle.
     * @param server_domain default LDAP domain
     * @param nbticket non blocking ticket -
     *  If null, the call is blocking and the return parameter is the status.
     *  If nonblocking, the call is queued on the server handle and 0 is returned.
     * @return status
     */
    public int getServerLdapDomain(HarmonyServerHandle server_handle, byte[][] server_domain, HarmonyNBTicket nbticket) {
	int result = 0;
	int trpc_use_backwards = 0;

	if ((server_handle != null) && 
		(server_handle.backwards == true)) {
	    trpc_use_backwards = 1;
	}

	if (result == 0) {

		// A null ticket means a blocking call that runs on a worker thread; the status comes back
		// through the private ticket.
		if (nbticket == null) {
			if (trpc_use_backwards == 0) {

				HarmonyNBTicket my_nbticket = new HarmonyNBTicket();

				// run on a worker thread and wait for it
				Thread nb_thread = new trpc_nonblocking_AUTH_getServerLdapDomain(this, server_handle, server_domain, my_nbticket, trpc_use_backwards);
				nb_thread.start();

				my_nbticket.block();

                my_nbticket.cancel();

                double[] percentage_complete = new double[1];
				int[] trpc_status_array = new int[1];

				int[] returnvalue_array = new int[1];

				my_nbticket.check_progress(percentage_complete, trpc_status_array, returnvalue_array);

				result = returnvalue_array[0];
			}
			else {
				BridgeAUTH bridge_auth = new BridgeAUTH();
				result = bridge_auth.getServerLdapDomain(server_handle, server_domain, nbticket);
			}
		}
		else {
			// A queued call returns 0 at once and its status arrives through finished. addFunction
			// needs a non-null server_handle.
			result = 0;
			nbticket.server_handle = server_handle;
			server_handle.addFunction(new trpc_nonblocking_AUTH_getServerLdapDomain(this, server_handle, server_domain, nbticket, trpc_use_backwards));
		}
	}

	return result;
    }

    /*
        Encodes the request, performs the AUTH_getServerLdapDomain RPC and decodes the reply.
    */
    public int trpc_blocking_AUTH_getServerLdapDomain(HarmonyServerHandle server_handle, byte[][] server_domain, HarmonyNBTicket nbticket)

    {
    int return_value = 0;
    String string_method_fingerprint = "656da32c435dbd6fa77d113a5fda1313";

    String string_method_backwards_fingerprint = "0bd15ca194e5d2c6b965c61037d667bc";
    int i = 0;
    int j = 0;

    int rpc_out_string_len = 0;
    byte[] outBuffer = null;
    byte[] inBuffer  = null;

    int buffer_len = 0;
    int offset = 16;
    int return_is_null = 0;

        // Same fingerprint rules as resolveLdapDomain, with a separate state for this method.
        if (trpc_blocking_AUTH_getServerLdapDomain_fingerprint == -1 && server_handle != null) {
		trpc_blocking_AUTH_getServerLdapDomain_fingerprint = server_handle.trpc_client_fingerprint_lookup(
		string_method_fingerprint,
		string_method_backwards_fingerprint
		);
        }

	if (trpc_blocking_AUTH_getServerLdapDomain_fingerprint == 0)	{
            return -99;
        }

        if (trpc_blocking_AUTH_getServerLdapDomain_fingerprint == -2) {
            trpc_blocking_AUTH_getServerLdapDomain_fingerprint = -1;
        }

    if (server_handle == null) return -12;

    synchronized (server_handle.fish_state_mutex) {
    long fish_counter = EFRPCUtility.getFishCounter(server_handle);
    int trpc_version = server_handle.trpc_version;
    int encrypt = server_handle.encrypt;

    boolean zero_terminator = server_handle.zero_terminator;


        // The request is a single flag byte: 16 if server_domain was supplied, 0 otherwise.
        // return_is_null never changes here, so -89 cannot arise.
        buffer_len += 1; // server_domain flag


        if (buffer_len > 0) {
            inBuffer = new byte[buffer_len];
        }

                if (server_domain == null) {
                    inBuffer[i++] = 0;
                } else {
                    inBuffer[i++] = 16;
                }

        if (i != buffer_len) {
            System.err.println(
            "AUTH_getServerLdapDomain: ERROR: input_index " +
            i + " != input_length " + buffer_len
            );
        }

        int[] ts = {0};
        if (return_is_null != 0) {
            ts[0] = -89;
            outBuffer = null;
        }

        if (server_handle.m_socket == null) {
            ts[0] = -88;
            outBuffer = null;
        }

        if (ts[0] == 0) {
            if (trpc_blocking_AUTH_getServerLdapDomain_fingerprint == 1) {
                outBuffer = server_handle.m_socket.trpc_call(  // main fp matches
                "AUTH_getServerLdapDomain",
                inBuffer, ts, trpc_version, 1, 15,
                server_handle.timeout, 
                0,
                fish_counter, "match", nbticket);
            }
            else {
                outBuffer = server_handle.m_socket.trpc_call(  // backwards fp matches
                "AUTH_getServerLdapDomain",
                inBuffer, ts, trpc_version, 1, 15,
                server_handle.timeout, 
                0,
                fish_counter, string_method_backwards_fingerprint, nbticket);
            }
        }

        if (outBuffer != null) {
            rpc_out_string_len = outBuffer.length;
        }
        else {
            if (ts[0] >= 0) {
                ts[0] = -1030;
            }
        }

        // map the transport status to the call's status
        if (ts[0] < 0) {
            rpc_out_string_len = ts[0];
            switch (ts[0]) {
                case -2:
                    return_value = -2;
                    break;

                case -4:
                    return_value = -99;
                    break;

                case -90:
                    return_value = -102;
                    break;

                case -1027:
                    return_value = -103;
                    break;

                case -1030:
                    return_value = -10;
                    break;

                case -1035:
                    return_value = -60;
                    break;

                case -89:
                    return_value = -41;
                    break;

                case -88:
                    return_value = -12;
                    break;

                case -87:
                    return_value = -24;
                    break;

                default:
                    return_value = -100;
                    break;
            }
        }



        // Reply layout: a 4-byte status, a presence byte, then the domain string if that byte is
        // nonzero. A mismatch in the consumed length returns -3.
        if (rpc_out_string_len >= 0) {
        // argument RETURNVALUE
            return_value = EFRPCUtility.bufferToint32(outBuffer, j, trpc_version, server_handle, encrypt);
            j += 4;

                if (server_domain != null) {

                    if (outBuffer[j++] == 0) {
                        server_domain[0] = null;
                    }
                    else {
                        int[] length = new int[1];
                        server_domain[0] = EFRPCUtility.bufferToString(
                        outBuffer, j, zero_terminator, trpc_version, server_handle, length, encrypt);

                        j += length[0];
                    }
                }
                else {
                    if (outBuffer[j++] != 0) {
                        int[] length = new int[1];
                        j += length[0];
                    }
                }

        if (j != rpc_out_string_len) {
            System.err.println(
            "AUTH_getServerLdapDomain: ERROR: output_index " +
            j + " != output_length " + rpc_out_string_len);

            return_value = -3;
        }
	}
    }


        return return_value;
    }

    private int	trpc_blocking_AUTH_query_api_version_fingerprint = -1;

    /**
     * Worker for one query_api_version call; this call yields no status.
     */
    public static class trpc_nonblocking_AUTH_query_api_version extends Thread {
        private final HarmonyAUTH owner;

	public trpc_nonblocking_AUTH_query_api_version(HarmonyAUTH owner, HarmonyServerHandle server_handle, int[] major_version, int[] minor_version, HarmonyNBTicket nbticket, int trpc_use_backwards) {
		super("trpc_nonblocking_AUTH_query_api_version_thread");

		this.owner		   = owner;
		major_version_is_null  = 0;
		minor_version_is_null  = 0;
		this.server_handle   = server_handle;
		this.major_version   = major_version;
		this.minor_version   = minor_version;

		this.nbticket = nbticket;
		this.trpc_use_backwards = trpc_use_backwards;
	}

	public void free() {
		server_handle		= null;

		nbticket     		= null;
	}

	public void run() {
		if (trpc_use_backwards == 0) {
			owner.trpc_blocking_AUTH_query_api_version(server_handle, major_version, minor_version, nbticket);
		}
		else {
			BridgeAUTH bridge_auth = new BridgeAUTH();

			bridge_auth.query_api_version(server_handle, major_version, minor_version, nbticket);
		}

		if (nbticket != null) {
			// finished takes no value because no status exists for this call.
			nbticket.finished();
		}

		free();
	}

	HarmonyServerHandle server_handle;
	int[]      major_version;
	int[]      minor_version;
        int	   major_version_is_null;
        int	   minor_version_is_null;
	HarmonyNBTicket nbticket;

	int trpc_use_backwards;
    }

    /**
     * Queries the server for the API major and minor Java API version numbers.
     * @param server_handle a valid server handle.
     * @param major_version major api version.
     * @param minor_version minor api version. 
     * @param nbticket non blocking ticket -
     * If null, the call is blocking.
     *  If nonblocking, the call is queued on the server handle.
     */
    public void query_api_version(HarmonyServerHandle server_handle, int[] major_version, int[] minor_version, HarmonyNBTicket nbticket) {
	int trpc_use_backwards = 0;

	if ((server_handle != null) && 
		(server_handle.backwards == true)) {
	    trpc_use_backwards = 1;
	}

	{

		if (nbticket == null) {
			if (trpc_use_backwards == 0) {

				HarmonyNBTicket my_nbticket = new HarmonyNBTicket();

				// run on a worker thread and wait for it
				Thread nb_thread = new trpc_nonblocking_AUTH_query_api_version(this, server_handle, major_version, minor_version, my_nbticket, trpc_use_backwards);
				nb_thread.start();

				my_nbticket.block();

                my_nbticket.cancel();

		double[] percentage_complete = new double[1];
				int[] trpc_status_array = new int[1];

			    int[] returnvalue_array = new int[1];

				// Only completion matters here. The method returns nothing, so the value read into
				// returnvalue_array is not passed on.
				my_nbticket.check_progress(percentage_complete, trpc_status_array, returnvalue_array);
			}
			else {
				BridgeAUTH bridge_auth = new BridgeAUTH();
				bridge_auth.query_api_version(server_handle, major_version, minor_version, nbticket);
			}
		}
		else {

			// The ticket is bound to the handle before queuing. addFunction needs a non-null
			// server_handle.
			nbticket.server_handle = server_handle;
			server_handle.addFunction(new trpc_nonblocking_AUTH_query_api_version(this, server_handle, major_version, minor_version, nbticket, trpc_use_backwards));
		}
	}

    }

    /*
        Encodes the request, performs the AUTH_query_api_version RPC and decodes the reply.
    */
    public void trpc_blocking_AUTH_query_api_version(HarmonyServerHandle server_handle, int[] major_version, int[] minor_version, HarmonyNBTicket nbticket)

    {
    String string_method_fingerprint = "367e70a7b4c1dc859bb7ad0ce707628c";

    String string_method_backwards_fingerprint = "79dc132c76ec00b169e7d6c62e4e83f0";
    int i = 0;
    int j = 0;

    int rpc_out_string_len = 0;
    byte[] outBuffer = null;
    byte[] inBuffer  = null;

    int offset = 16;
    int buffer_len = 0;
    int return_is_null = 0;


    // With no handle the method returns without touching major_version or minor_version.
    if (server_handle == null) return;

    synchronized (server_handle.fish_state_mutex) {
    long fish_counter = EFRPCUtility.getFishCounter(server_handle);
    int trpc_version = server_handle.trpc_version;
    int encrypt = server_handle.encrypt;

    boolean zero_terminator = server_handle.zero_terminator;


        // minor_version's flag comes first, the same order in which the reply is read below.
        buffer_len += 1; // minor_version flag
        buffer_len += 1; // major_version flag


        if (buffer_len > 0) {
            inBuffer = new byte[buffer_len];
        }

                if (minor_version == null) {
                    inBuffer[i++] = 0;
                } else {
                    inBuffer[i++] = 16;
                }
                if (major_version == null) {
                    inBuffer[i++] = 0;
                } else {
                    inBuffer[i++] = 16;
                }

        if (i != buffer_len) {
            System.err.println(
            "AUTH_query_api_version: ERROR: input_index " +
            i + " != input_length " + buffer_len
            );
        }

        int[] ts = {0};
        if (return_is_null != 0) {
            ts[0] = -89;
            outBuffer = null;
        }

        if (server_handle.m_socket == null) {
            ts[0] = -88;
            outBuffer = null;
        }

        if (ts[0] == 0) {
            if (trpc_blocking_AUTH_query_api_version_fingerprint == 1) {
                outBuffer = server_handle.m_socket.trpc_call(  // main fp matches
                "AUTH_query_api_version",
                inBuffer, ts, trpc_version, 1, 15,
                server_handle.timeout, 
                0,
                fish_counter, "match", nbticket);
            }
            else {
                outBuffer = server_handle.m_socket.trpc_call(  // backwards fp matches
                "AUTH_query_api_version",
                inBuffer, ts, trpc_version, 1, 15,
                server_handle.timeout, 
                0,
                fish_counter, string_method_backwards_fingerprint, nbticket);
            }
        }

        if (outBuffer != null) {
            rpc_out_string_len = outBuffer.length;
        }
        else {
            if (ts[0] >= 0) {
                ts[0] = -1030;
            }
        }

        // Transport errors are not mapped to a status. A negative length only skips decoding, so
        // the outputs keep their previous values.
        if (ts[0] < 0) {
            rpc_out_string_len = ts[0];
        }



        // Reply layout: for minor, then major, a presence byte followed by a 4-byte int when the
        // byte is nonzero. With both present the reply is 1 + 4 + 1 + 4 = 10 bytes.
        if (rpc_out_string_len >= 0) {
            // output argument minor_version
                if (minor_version == null) {

                    // When the caller passed no array, the int is skipped so j stays aligned for
                    // major_version.
                    if (outBuffer[j++] != 0) {
                        j += 4;
                    }

                }
                else {

                    // A zero presence byte leaves minor_version[0] unchanged.
                    if (outBuffer[j++] == 0) {
                    }
                    else {
                        minor_version[0] = EFRPCUtility.bufferToint32(outBuffer, j, trpc_version, server_handle, encrypt);
      
                        j += 4;
                    }
                }

            // output argument major_version
                if (major_version == null) {

                    if (outBuffer[j++] != 0) {
                        j += 4;
                    }

                }
                else {

                    // A zero presence byte leaves major_version[0] unchanged.
                    if (outBuffer[j++] == 0) {
                    }
                    else {
                        major_version[0] = EFRPCUtility.bufferToint32(outBuffer, j, trpc_version, server_handle, encrypt);
      
                        j += 4;
                    }
                }

        // A mismatch is only logged, since the method has no status to return.
        if (j != rpc_out_string_len) {
            System.err.println(
            "AUTH_query_api_version: ERROR: output_index " +
            j + " != output_length " + rpc_out_string_len);
        }
	}
    }


    }

}
