/*
 * Client stubs for a set of remote CORP_ operations: opening a session, binding, searching,
 * reading entry lists, cancelling, closing, authenticating and querying versions. Each operation
 * has a public entry point. If the handle's backwards flag is set, that entry point hands the call
 * to BridgeCORP. Otherwise it runs the matching trpc_blocking_ method on a worker thread built
 * from a nested Thread subclass. Without a ticket the caller waits on a temporary HarmonyNBTicket
 * and returns its status; with a ticket the worker is queued on the server handle and the outcome
 * arrives through the ticket. Each blocking method builds a tagged byte packet with parameters in
 * reverse order of declaration, sends it through trpc_call while holding the handle's
 * fish_state_mutex, and decodes the reply. The open-session calls store the server handle and
 * secure_handle in the session, and the later session calls read them back from there.
 */
package com.brirolor.harmony_corp;

import com.brirolor.harmony_bridge.BridgeCORP;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyCorpAttrMask;
import com.brirolor.harmony_core.HarmonyCorpList;
import com.brirolor.harmony_core.HarmonyCorpListEx;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

// CORP related codes

public class HarmonyCORP {

    /**
     * Scope codes 0, 1 and 2. No method here reads these constants: ldapSearch passes its int
     * scope straight through, and the blocking search writes it as a 4-byte integer without
     * checking it against this range.
     */
    public static final int HARMONY_CORP_LDAP_SCOPE_BASE = 0;
    public static final int HARMONY_CORP_LDAP_SCOPE_ONELEVEL = 1;
    public static final int HARMONY_CORP_LDAP_SCOPE_SUBTREE = 2;

    /**
     * Runs CORP_ldapOpenSessionEx over the handle's socket on the calling thread, then copies the
     * server's return value and any returned secure handle back. It returns -99 when the
     * fingerprint cache holds 0, -12 with no handle or no socket, and -41 when session is null. On
     * failure it returns a mapped transport code; on success, the server's int. A reply that does
     * not parse to exactly its own length gives -3. The nbticket is only forwarded to trpc_call.
     */
    public int trpc_blocking_CORP_ldapOpenSessionEx(HarmonyServerHandle server_handle,
                                                    HarmonySessionHandle session,
                                                    byte[] hostname,
                                                    int[] port,
                                                    int secureMethod,
                                                    HarmonyNBTicket nbticket) {

        int return_value = 0;
        int input_index = 0;
        int input_length = 0;
        int output_index = 0;
        int output_length = 0;
        byte[] output_buf = null;
        byte[] input_buf = null;
        // skip_call becomes 1 only for a null session. The packet is still sized and built in that
        // case, and the network call is then replaced by local status -89.
        int skip_call = 0;
        // Prototype constant for this operation. It goes to the fingerprint lookup with the
        // interface constant, and it is the second-to-last trpc_call argument whenever the cache
        // is anything but 1.
        String trpc_hash_prototype = "9dc64fba3df974c1db0c7f17279c7c8b";

        // Check that the client is going to talk to the right interface
        if(trpc_blocking_CORP_ldapOpenSessionEx_fingerprint == -1 && server_handle != null){
            // The lookup runs only while the cache holds -1 and a handle is present, and its
            // result is stored. With a null handle the cache stays -1, so the first call that
            // brings a handle does the lookup.
            trpc_blocking_CORP_ldapOpenSessionEx_fingerprint = server_handle.trpc_client_fingerprint_lookup(
                "65c7e900d105914df9ecbdc8b0f91a26",trpc_hash_prototype);
        }
        // A cached 0 makes this call and every later one on this HarmonyCORP return -99 before any
        // network work; nothing in this class resets it. After a -2 the current call still
        // proceeds, and since the cache is not 1 it sends the prototype string rather than match.
        if(trpc_blocking_CORP_ldapOpenSessionEx_fingerprint == 0){
            return -99;
        }else if(trpc_blocking_CORP_ldapOpenSessionEx_fingerprint == -2){
            trpc_blocking_CORP_ldapOpenSessionEx_fingerprint = -1; // look the fingerprint up again next time
        }
        // This check comes after the fingerprint branch, so a cached 0 with a null handle returns
        // -99, not -12. A first call with a null handle leaves the cache at -1, passes both
        // branches and returns -12.
        if(server_handle == null){
            return -12;
        }

        // Everything from reading the counter to parsing the reply runs under this handle's
        // fish_state_mutex. Each server-contacting blocking method in this class locks the same
        // mutex, so calls sharing one handle run their exchanges one at a time, and each sends the
        // counter value it read inside the lock.
        synchronized (server_handle.fish_state_mutex) {

            long fish_counter = EFRPCUtility.getFishCounter(server_handle);
            // Version and encrypt flag are copied into locals once. Every int encode, string
            // encryption and reply decode below uses these copies.
            int trpc_version = server_handle.trpc_version;
            int encrypt = server_handle.encrypt;

            // Sizing pass, kept byte for byte in step with the write pass below. It counts one tag
            // each for port, hostname and session, the hostname text plus its terminator, 4 bytes
            // for port[0] when present, and 4 for secureMethod. Example: a 9-byte hostname with a
            // port gives 1+1+10+1+4+4 = 21 bytes.
            input_index += 1; // Tag space
            input_index += 1; // Tag space
            if (hostname != null) {
                input_index += (EFRPCUtility.bytestrlen(hostname)) + 1; // terminating zero
            }
            input_index += 1; // Tag space
            if (port != null) {
                input_index += 4;
            }
            // These 4 bytes are secureMethod, which is written as a plain int with no tag because
            // it is not a reference.
            input_index += 4;

            input_length = input_index;

            // allocate the packet
            if (input_length > 0) {
                // At least 7 bytes are counted on every call (three tags plus secureMethod), so
                // the buffer is allocated on every call.
                input_buf = new byte[input_length];
            }

            // build the data bitstream
            input_index = 0;

            // Parameters go out last-declared first: secureMethod, then port, hostname and the
            // session tag. This order is the wire layout; the sizing pass only sums sizes, so it
            // does not depend on order.
            EFRPCUtility.int32ToBuffer(input_buf, input_index, secureMethod,trpc_version,server_handle,encrypt);
            input_index += 4;

            // Tag 0x00 marks an absent value with nothing after it; 0x10 marks a present one
            // followed by its data. Only port[0] is sent, so any further elements of the array are
            // ignored.
            if (port == null) {
                input_buf[input_index] = 0x00;
                input_index += 1; // Tag space
            } else {
                input_buf[input_index] = 0x10;
                input_index += 1; // Tag space
                EFRPCUtility.int32ToBuffer(input_buf, input_index, port[0],trpc_version,server_handle,encrypt);
                input_index += 4;
            }

            if (hostname == null) {
                input_buf[input_index] = 0x00;
                input_index += 1; // Tag...
            } else {
                input_buf[input_index] = 0x10;
                input_index += 0x01; // Tag space...
                // Exactly bytestrlen bytes are copied. The terminator is written separately by
                // whichever branch runs below, so the source array need not hold a zero within
                // that count.
                int lnameLen = EFRPCUtility.bytestrlen(hostname);
                System.arraycopy(hostname, 0, input_buf, input_index, lnameLen);

                // encrypt the string
                int str_index = input_index;
                // With version 10 or later and encrypt set, the zero is placed first and the loop
                // covers lnameLen+1 bytes, so the terminator is encrypted along with the text.
                // Otherwise the text and a plain zero are left as they are. Both branches advance
                // by lnameLen+1, which matches the sizing pass.
                if ((trpc_version >= 10) && (encrypt == 1)) {
                    input_buf[str_index + lnameLen] = 0x00;
                    for (str_index = input_index; str_index < ((input_index + lnameLen) + 1); str_index++) {
                        input_buf[str_index] = EFRPCUtility.encryptByte(input_buf[str_index],server_handle);
                    }
                    input_index += lnameLen + 1; // string plus terminating zero
                } else {
                    input_index += lnameLen;
                    input_buf[input_index++] = 0x00; // terminating zero
                }
            }

            // Only a presence tag is sent for the session; none of its fields enter the packet. A
            // null session still gets its 0x00 tag so the byte count holds, and skip_call then
            // stops the network call.
            if (session == null) {
                skip_call = 1;
                input_buf[input_index] = 0x00;
                input_index += 1; // Tag space
            } else {
                input_buf[input_index] = 0x10;
                input_index += 1; // Tag space
            }

            // sanity check the data
            if(input_index != input_length){
                // A mismatch is only printed; the call still goes out with the buffer as built.
                System.err.println("CORP_ldapOpenSessionEx: ERROR: input_index " + input_index + " != input_length " + input_length);
            }

            // call the server
            int[] trpc_api_error_code = new int[1];
            trpc_api_error_code[0] = 0;

            // The skipped-call and no-socket checks run in this order. When both hold, -88
            // overwrites -89 and the caller sees -12 rather than -41.
            if (skip_call == 1) {
                trpc_api_error_code[0] = -89;
                output_buf = null;
            }

            // check that we have a connection to the server
            if (server_handle.m_socket == null) {
                 trpc_api_error_code[0] = -88;
                 output_buf = null;
            }

            // trpc_call runs only when no local error was set. It writes its status into
            // trpc_api_error_code[0] through the one-element array and returns the reply bytes.
            // The fixed 1 and 6 it receives are the same pair that client_api_version writes into
            // its arrays.
            if (trpc_api_error_code[0] == 0) {
                // a matched fingerprint is sent as "match", otherwise the hash prototype
                if (trpc_blocking_CORP_ldapOpenSessionEx_fingerprint == 1) {
                    output_buf = server_handle.m_socket.trpc_call("CORP_ldapOpenSessionEx",
                            input_buf,trpc_api_error_code,trpc_version,1,6,
                            server_handle.timeout, 0, fish_counter,"match",nbticket);
                } else {
                    output_buf = server_handle.m_socket.trpc_call("CORP_ldapOpenSessionEx",
                            input_buf,trpc_api_error_code,trpc_version,1,6,
                            server_handle.timeout, 0, fish_counter,trpc_hash_prototype,nbticket);
                }
            }

            // Identify the exact return value.
            if (output_buf != null) {
                // A non-null reply sets output_length to its size. A null reply with a
                // non-negative status is turned into -1030, which the table below maps to -10.
                output_length = output_buf.length;
            } else if (trpc_api_error_code[0] >= 0) {
                // no data back, but the call didn't fail...
                trpc_api_error_code[0] = -1030;
            }

            // Any negative status is copied into output_length, so the parse block below is
            // skipped, and it is translated for the caller. For example, -1027 becomes -103, -88
            // becomes -12 (the same code as a null handle), and an unlisted status such as -5
            // becomes -100.
            if (trpc_api_error_code[0] < 0) {
                output_length = trpc_api_error_code[0];
                if (trpc_api_error_code[0] == -2) {
                    return_value = -2;
                } else if (trpc_api_error_code[0] == -4) {
                    return_value = -99;
                } else if (trpc_api_error_code[0] == -90) {
                    return_value = -102;
                } else if (trpc_api_error_code[0] == -1027) {
                    return_value = -103;
                } else if (trpc_api_error_code[0] == -1030) {
                    return_value = -10;
                } else if (trpc_api_error_code[0] == -1035) {
                    return_value = -60;
                } else if (trpc_api_error_code[0] == -89) {
                    return_value = -41;
                } else if (trpc_api_error_code[0] == -88) {
                    return_value = -12;
                } else if (trpc_api_error_code[0] == -87) {
                    return_value = -24;
                } else {
                    return_value = -100;
                }
            }

            // attach the server to the session
            if (session != null) {
                // The handle is attached whenever session is non-null, even if the call failed.
                // Later session calls such as ldapBind take their handle from
                // session.server_handle.
                session.server_handle = server_handle;
            }

            // store out parameters
            if (output_length >= 0) {

                // parse the data
                output_index = 0;

                // read the return value from the data
                return_value = EFRPCUtility.bufferToint32(output_buf, output_index,trpc_version,server_handle, encrypt);
                // Reply layout: a 4-byte return value, a tag, and, when the tag is non-zero, a
                // 4-byte secure handle, so 5 or 9 bytes in all. The parse runs only on a real
                // reply, and a null session takes the skipped path every time, so session is
                // non-null here.
                output_index += 4;

                // read the out parameters
                if (output_buf[output_index++] != 0) {
                    // A zero tag leaves session.secure_handle at whatever it held before. A
                    // non-zero tag overwrites it with the value that later session calls put at
                    // the end of their packets.
                    session.secure_handle = EFRPCUtility.bufferToint32(output_buf, output_index, trpc_version, server_handle, encrypt);
                    output_index += 4;
                }

                // sanity check the data
                if (output_index != output_length) {
                    System.err.println("CORP_ldapOpenSessionEx: ERROR: output_index " + output_index + " != output_length " + output_length);
                    // If the parsed length differs from the reply size, the server's value is
                    // replaced by -3. Example: a 7-byte reply with a zero tag stops parsing at
                    // index 5, and the caller gets -3.
                    return_value = -3;
                }
            }
        }

        // done
        return return_value;
    }
    /**
     * Per-instance fingerprint cache for this operation. -1 means look up on the next call, 0
     * rejects calls with -99, 1 lets trpc_call send match, and -2 requests one more lookup. Each
     * HarmonyCORP object keeps its own copy.
     */
    private int trpc_blocking_CORP_ldapOpenSessionEx_fingerprint = -1;

    /**
     * Worker thread for one ldapOpenSessionEx call. The constructor captures the arguments, and
     * run performs the call on this thread and reports the code through the ticket. As a static
     * nested class it reaches the creating instance's blocking method and fingerprint cache
     * through crop.
     */
    public static class trpc_nonblocking_CORP_ldapOpenSessionEx extends Thread{
        HarmonyServerHandle server_handle;
        HarmonySessionHandle session;
        int session_is_null;
        byte[] hostname;
        int hostname_is_null;
        int[] port;
        int port_is_null;
        int secureMethod;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyCORP crop;

        public trpc_nonblocking_CORP_ldapOpenSessionEx(
                HarmonyCORP corp,
                HarmonyServerHandle server_handle,
                HarmonySessionHandle session,
                byte[] hostname,
                int[] port,
                int secureMethod,
                HarmonyNBTicket nbticket,
                int trpc_use_backwards
        ){
            super("trpc_nonblocking_CORP_ldapOpenSessionEx_thread");
            this.crop = corp;
            this.session_is_null = 0;
            this.hostname_is_null = 0;
            this.port_is_null = 0;
            this.server_handle = server_handle;
            this.session = session;
            this.hostname = hostname;
            this.port = port;
            this.secureMethod = secureMethod;
            this.nbticket = nbticket;
            // The bridge-or-direct choice is captured here, so run follows the path decided by the
            // public method that built this worker, not the handle's flag at run time.
            this.trpc_use_backwards = trpc_use_backwards;
        }

        /**
         * Drops the handle, session, hostname and ticket references. run calls this last, after
         * finished, so the ticket already holds the result when they are cleared.
         */
        public void free(){
            this.server_handle = null;
            this.session = null;
            this.hostname = null;
            this.nbticket = null;
        }

        /**
         * The ticket is the only way the code leaves this thread; with a null ticket the code is
         * discarded.
         */
        public void run(){

            int rc = 0;

            // Do the call
            if (trpc_use_backwards == 0)
            {
                rc = crop.trpc_blocking_CORP_ldapOpenSessionEx
                        (
                                server_handle,
                                session,
                                hostname,
                                port,
                                secureMethod,
                                nbticket
                        );
            }else{
                // Do the call through the bridge
                rc = new BridgeCORP().ldapOpenSessionEx
                (
                    server_handle,
                    session,
                    hostname,
                    port,
                    secureMethod,
                    nbticket
                );
            }

            // Set the return code
            if (nbticket != null){
                // finished receives exactly what the blocking method or bridge returned, including
                // local codes such as -41 or -12.
                nbticket.finished(rc);
            }
            free();
        }

    }

    /**
     * Public entry point with three paths. Without a ticket it blocks: through BridgeCORP on this
     * thread when the handle's backwards flag is set, otherwise through a worker and a temporary
     * ticket. With a ticket it hands a worker to server_handle.addFunction and returns 0, and the
     * real result comes later through the ticket.
     */
    public int ldapOpenSessionEx(
            HarmonyServerHandle server_handle,
            HarmonySessionHandle session,
            byte[] hostname,
            int[] port,
            int secureMethod,
            HarmonyNBTicket nbticket
    ){

        int rc = 0;
        // startup is fixed at 0, so the body below runs on every call.
        int startup = 0;
        int trpc_use_backwards = 0;

        // use the bridge when the server handle asks for the backwards interface
        if (server_handle != null && server_handle.backwards){
            trpc_use_backwards = 1;
        }

        // Run the function
        if (startup == 0)
        {

            // call the bridge, or contact the server
                if (nbticket == null)
                {

                    // simply blocking call, no ticket object
                    if (trpc_use_backwards != 0){
                        // The bridge runs on the caller's thread with the null ticket, and its int
                        // is returned unchanged.
                        rc = new BridgeCORP().ldapOpenSessionEx(server_handle,session,hostname,port,secureMethod,nbticket);
                    }else{
                        // The worker runs the direct call and reports through finished(rc) on this
                        // temporary ticket. Once block returns, the status out-parameter of
                        // check_progress becomes rc. Example: a null session makes the blocking
                        // method return -41, which arrives here as tmp_status[0] and is returned.
                        HarmonyNBTicket tmp_ticket = new HarmonyNBTicket();
                        trpc_nonblocking_CORP_ldapOpenSessionEx tmp_crop_thunk = new trpc_nonblocking_CORP_ldapOpenSessionEx(
                                this,
                                server_handle,
                                session,
                                hostname,
                                port,
                                secureMethod,
                                tmp_ticket,
                                trpc_use_backwards
                        );
                        tmp_crop_thunk.start();
                        tmp_ticket.block();
                        tmp_ticket.cancel();

                        // grab the return value...

                        double[] tmp_type = new double[1];
                        int[] tmp_obj_id = new int[1];
                        int[] tmp_status = new int[1];
                        // Only the status slot is used; the type and object-id arrays are
                        // discarded right after.
                        tmp_ticket.check_progress(tmp_type,tmp_obj_id,tmp_status);
                        tmp_type = null;
                        tmp_obj_id = null;
                        rc = tmp_status[0];
                    }
                }else{
                    // queue a non blocking thread.
                    rc = 0;
                    // The ticket gets the handle before the worker is queued, and the worker is
                    // not started here. rc stays 0, which only says the request was handed over,
                    // not that the server accepted it.
                    nbticket.server_handle = server_handle;
                    server_handle.addFunction(
                            new trpc_nonblocking_CORP_ldapOpenSessionEx(
                                    this,
                                    server_handle,
                                    session,
                                    hostname,
                                    port,
                                    secureMethod,
                                    nbticket,
                                    trpc_use_backwards
                            ));
                }
        }
        return rc;
    }

    /**
     * Same exchange as the Ex variant under the operation name CORP_ldapOpenSession, without the
     * secureMethod integer. The packet carries the port, hostname and session tags, and a
     * successful reply fills session.secure_handle. Result codes are chosen the same way: -99,
     * -12, -41, -3, a mapped transport code, or the server's int.
     */
    public int trpc_blocking_CORP_ldapOpenSession(
            HarmonyServerHandle server_handle,
            HarmonySessionHandle session,
            byte[] hostname,
            int[] port,
            HarmonyNBTicket nbticket ){
        int return_value = 0;
        int input_index = 0;
        int input_length = 0;
        int output_index = 0;
        int output_length = 0;
        byte[] output_buf = null;
        byte[] input_buf = null;
        int skip_call = 0;
        // Prototype for this operation, separate from the Ex variant's. It is sent whenever this
        // method's own cache is not 1.
        String trpc_hash_prototype = "c0c67ca2800342f223664e443e23a0b8";

        // Check that the client is going to talk to the right interface
        if(trpc_blocking_CORP_ldapOpenSession_fingerprint == -1 && server_handle != null){
            // Looked up under a different interface constant than the Ex call and kept in its own
            // field, so the two open-session variants are accepted or rejected independently.
            trpc_blocking_CORP_ldapOpenSession_fingerprint = server_handle.trpc_client_fingerprint_lookup(
                "929dea4fb609f0d9beea47f05e18a0e8",trpc_hash_prototype);
        }
        // -99 here depends only on this method's cache; a rejected ldapOpenSessionEx does not
        // block this call.
        if(trpc_blocking_CORP_ldapOpenSession_fingerprint == 0){
            return -99;
        }else if(trpc_blocking_CORP_ldapOpenSession_fingerprint == -2){
            trpc_blocking_CORP_ldapOpenSession_fingerprint = -1; // look the fingerprint up again next time
        }
        if(server_handle == null){
            return -12;
        }

        // The lock is taken on the handle passed in, the same object ldapOpenSessionEx locks, so
        // both variants on one handle run their exchanges one after the other.
        synchronized(server_handle.fish_state_mutex){

        long fish_counter = EFRPCUtility.getFishCounter(server_handle);
        int trpc_version = server_handle.trpc_version;
        int encrypt = server_handle.encrypt;

        // Three tag bytes plus optional hostname and port data. Example: no hostname with a port
        // present gives 1+1+1+4 = 7 bytes, written as port tag and value, a 0x00 hostname tag,
        // then the session tag.
        input_index += 1; // Tag space
        input_index += 1; // Tag space
        if (hostname != null) {
            input_index += (EFRPCUtility.bytestrlen(hostname)) + 1; // terminating zero
        }
        input_index += 1; // Tag space
        if (port != null) {
            input_index += 4;
        }
        // This total is the only size the buffer gets; any write beyond it in the pass below would
        // fail with an index error.
        input_length = input_index;

        // allocate the packet
        if (input_length > 0){
            input_buf = new byte[input_length];
        }

        // build the data bitstream
        input_index = 0;

        // Port goes first because parameters are written last-declared first, a layout shared with
        // the Ex variant apart from its leading secureMethod.
        if (port == null) {
            input_buf[input_index] = 0x00;
            input_index += 1; // Tag space
        } else {
            input_buf[input_index] = 0x10;
            input_index += 1; // Tag space
            EFRPCUtility.int32ToBuffer(input_buf, input_index, port[0], trpc_version, server_handle, encrypt);
            input_index += 4;

        }
        // A null hostname costs a single 0x00 byte, which matches the lone tag byte counted in the
        // sizing pass.
        if (hostname == null) {
            input_buf[input_index] = 0x00;
            input_index += 1; // Tag...
        } else {
            input_buf[input_index] = 0x10;
            input_index += 1; // Tag space...
            int lnameLen = EFRPCUtility.bytestrlen(hostname);
            // Copies the text only; the terminator is written by whichever branch below runs.
            System.arraycopy(hostname, 0, input_buf, input_index, lnameLen);

            // encrypt the string
            int str_index = input_index;
            // Both conditions must hold. Version 9 with encrypt 1 takes the plain branch, so the
            // hostname goes out unencrypted.
            if ((trpc_version >= 10) && (encrypt == 1)) {
                input_buf[str_index + lnameLen] = 0x00;
                for (str_index = input_index; str_index < ((input_index + lnameLen) + 1); str_index++) {
                    input_buf[str_index] = EFRPCUtility.encryptByte(input_buf[str_index], server_handle);
                }
                input_index += lnameLen + 1; // string plus terminating zero
            } else {
                input_index += lnameLen;
                input_buf[input_index++] = 0x00; // terminating zero
            }
        }

        // A null session is still encoded as a 0x00 tag so the byte count matches. skip_call then
        // turns the call into -89, which is reported as -41.
        if (session == null) {
            skip_call = 1;
            input_buf[input_index] = 0x00;
            input_index += 1; // Tag space
        } else {
            input_buf[input_index] = 0x10;
            input_index += 1; // Tag space
        }

        // sanity check the data
        if(input_index != input_length){
            System.err.println("CORP_ldapOpenSession: ERROR: input_index " + input_index + " != input_length " + input_length);
        }

        // call the server
        int[] trpc_api_error_code = new int[1];
        trpc_api_error_code[0] = 0;
        // Only the null-session branch above sets skip_call, and the socket test that follows can
        // override it.
        if (skip_call == 1) {
            trpc_api_error_code[0] = -89;
            output_buf = null;
        }

        // check that we have a connection to the server
        if (server_handle.m_socket == null) {
            trpc_api_error_code[0] = -88;
            output_buf = null;
        }

        // Once here, the two code paths differ only in the match-or-prototype argument; the reply
        // is handled the same either way.
        if (trpc_api_error_code[0] == 0) {
            // a matched fingerprint is sent as "match", otherwise the hash prototype
            if (trpc_blocking_CORP_ldapOpenSession_fingerprint == 1) {
                output_buf = server_handle.m_socket.trpc_call("CORP_ldapOpenSession",
                        input_buf,trpc_api_error_code,trpc_version,1,6,
                        server_handle.timeout, 0, fish_counter,"match",nbticket);
            } else {
                output_buf = server_handle.m_socket.trpc_call("CORP_ldapOpenSession",
                        input_buf,trpc_api_error_code,trpc_version,1,6,
                        server_handle.timeout, 0, fish_counter,trpc_hash_prototype,nbticket);
            }
        }

        // Identify the exact return value.
        if (output_buf != null) {
            output_length = output_buf.length;
        } else if (trpc_api_error_code[0] >= 0) {
            // no data back, but the call didn't fail...
            trpc_api_error_code[0] = -1030;
        }

        // Same mapping as the Ex variant. output_length takes the negative status, so no reply
        // bytes are read.
        if (trpc_api_error_code[0] < 0) {
            output_length = trpc_api_error_code[0];
            if (trpc_api_error_code[0] == -2) {
                return_value = -2;
            } else if (trpc_api_error_code[0] == -4) {
                return_value = -99;
            } else if (trpc_api_error_code[0] == -90) {
                return_value = -102;
            } else if (trpc_api_error_code[0] == -1027) {
                return_value = -103;
            } else if (trpc_api_error_code[0] == -1030) {
                return_value = -10;
            } else if (trpc_api_error_code[0] == -1035) {
                return_value = -60;
            } else if (trpc_api_error_code[0] == -89) {
                return_value = -41;
            } else if (trpc_api_error_code[0] == -88) {
                return_value = -12;
            } else if (trpc_api_error_code[0] == -87) {
                return_value = -24;
            } else {
                return_value = -100;
            }
        }

        // attach the server to the session
        if (session != null){
            // The handle is stored before the reply is checked, so a failed open still leaves
            // session pointing at this handle.
            session.server_handle = server_handle;
        }

        // store out parameters
        if (output_length >= 0){
            // parse the data
            output_index = 0;

            // read the return value from the data
            return_value = EFRPCUtility.bufferToint32(output_buf,output_index,trpc_version,server_handle,encrypt);
            // The 4-byte return value has been read; next comes a tag byte and, if it is non-zero,
            // the secure handle.
            output_index += 4;

            // read the out parameters
            if (output_buf[output_index++] != 0){
                // session is non-null here because the null-session path never produces a reply.
                // The value read replaces the previous secure_handle.
                session.secure_handle = EFRPCUtility.bufferToint32(output_buf, output_index, trpc_version,server_handle,encrypt);
                output_index += 4;
            }

            // sanity check the data
            if(output_index != output_length){
                System.err.println("CORP_ldapOpenSession: ERROR: output_index " + output_index + " != output_length " + output_length);
                // A reply of any size other than the bytes parsed (5 or 9) is reported as -3,
                // which overrides the server's value.
                return_value = -3;
            }
        }
        }

        // done
        return return_value;

    }
    /**
     * Cache for this operation only, using the same -1, 0, 1 and -2 meanings as the Ex field.
     */
    private int trpc_blocking_CORP_ldapOpenSession_fingerprint = -1;

    /**
     * Worker for ldapOpenSession. It holds one call's arguments until run performs it and reports
     * the code through the ticket.
     */
    public static class trpc_nonblocking_CORP_ldapOpenSession extends Thread{
        HarmonyServerHandle server_handle;
        HarmonySessionHandle session;
        int session_is_null;
        byte[] hostname;
        int hostname_is_null;
        int[] port;
        int port_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyCORP crop;

        public trpc_nonblocking_CORP_ldapOpenSession(

                HarmonyCORP corp,
                HarmonyServerHandle server_handle,
                HarmonySessionHandle session,
                byte[] hostname,
                int[] port,
                HarmonyNBTicket nbticket,
                int trpc_use_backwards
        ){
            super("trpc_nonblocking_CORP_ldapOpenSession_thread");
            this.crop = corp;
            this.session_is_null = 0;
            this.hostname_is_null = 0;
            this.port_is_null = 0;
            this.server_handle = server_handle;
            this.session = session;
            this.hostname = hostname;
            this.port = port;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        /**
         * Runs after finished, so the references cleared here are no longer needed by this worker.
         */
        public void free(){
            this.server_handle = null;
            this.session = null;
            this.hostname = null;
            this.nbticket = null;
        }
        /**
         * The direct path calls the blocking method on crop, the HarmonyCORP that created this
         * worker, and so uses that object's fingerprint cache.
         */
        public void run(){

            int rc = 0;

            // Do the call
            if (trpc_use_backwards == 0){
                rc = crop.trpc_blocking_CORP_ldapOpenSession
                (
                    server_handle,
                    session,
                    hostname,
                    port,
                    nbticket
                );
            }else{
                // Do the call through the bridge
                rc = new BridgeCORP().ldapOpenSession
                (
                    server_handle,
                    session,
                    hostname,
                    port,
                    nbticket
                );
            }

            // Set the return code
            if (nbticket != null){
                // The code given to finished is the one the caller of ldapOpenSession eventually
                // reads, either from its own ticket or as the temporary ticket's status.
                nbticket.finished(rc);
            }
            free();
        }
    }
    /**
     * Public entry point for opening a session without secureMethod. Dispatch matches
     * ldapOpenSessionEx: the bridge on this thread, a worker with a temporary ticket, or a queued
     * worker that returns 0.
     */
    public int ldapOpenSession(
            HarmonyServerHandle server_handle,
            HarmonySessionHandle session,
            byte[] hostname,
            int[] port,
            HarmonyNBTicket nbticket
    ){

        int rc = 0;
        int startup = 0;
        int trpc_use_backwards = 0;

        // use the bridge when the server handle asks for the backwards interface
        if (server_handle != null && server_handle.backwards){
            // backwards is read from the handle on every call, so changing it on the handle only
            // affects the path of later calls.
            trpc_use_backwards = 1;
        }

        // Run the function
        if (startup == 0){

            // call the bridge, or contact the server
            if (nbticket == null){

                // simply blocking call, no ticket object
                if (trpc_use_backwards != 0){
                    // The bridge result is returned directly; nbticket is null on this path.
                    rc = new BridgeCORP().ldapOpenSession(server_handle, session, hostname, port, nbticket);
                }else{
                    // rc comes from the temporary ticket's status after block returns; it is the
                    // value the worker passed to finished.
                    HarmonyNBTicket tmp_ticket = new HarmonyNBTicket();
                    trpc_nonblocking_CORP_ldapOpenSession tmp_crop_thunk = new trpc_nonblocking_CORP_ldapOpenSession(
                            this,
                            server_handle,
                            session,
                            hostname,
                            port,
                            tmp_ticket,
                            trpc_use_backwards
                    );
                    tmp_crop_thunk.start();
                    tmp_ticket.block();
                    tmp_ticket.cancel();

                    // grab the return value...

                    double[] tmp_type = new double[1];
                    int[] tmp_obj_id = new int[1];
                    int[] tmp_status = new int[1];
                    tmp_ticket.check_progress(tmp_type,tmp_obj_id,tmp_status);
                    tmp_type = null;
                    tmp_obj_id = null;
                    rc = tmp_status[0];
                }
            }else{
                // queue a non blocking thread.
                rc = 0;
                // With a ticket the call is queued on server_handle. The method returns 0 at once,
                // and the worker later calls nbticket.finished with the real code.
                nbticket.server_handle = server_handle;
                server_handle.addFunction(
                        new trpc_nonblocking_CORP_ldapOpenSession(
                                this,
                                server_handle,
                                session,
                                hostname,
                                port,
                                nbticket,
                                trpc_use_backwards
                        ));
            }
        }
        return rc;
    }

    /**
     * Sends CORP_ldapBind for an opened session: user name, password and domain strings plus
     * session.secure_handle. The handle comes from session.server_handle, so session must be
     * non-null and should carry the handle stored by an open-session call. The reply holds only a
     * 4-byte return value. Results follow the open-session rules, except that -41 cannot occur
     * because skip_call is never set.
     */
    public int trpc_blocking_CORP_ldapBind(
            HarmonySessionHandle session,
            byte[] cupUserName,
            byte[] cupPassWord,
            byte[] cupDomain,
            HarmonyNBTicket nbticket
    ){
        int return_value = 0;
        int input_index = 0;
        int input_length = 0;
        int output_index = 0;
        int output_length = 0;
        byte[] output_buf = null;
        byte[] input_buf = null;
        int skip_call = 0;
        // Prototype for the bind operation, sent whenever this method's cache is not 1.
        String trpc_hash_prototype = "4d4e1e18e16d1b98baac3afa00ed4282";

        // Check that the client is going to talk to the right interface
        HarmonyServerHandle server_handle = session.server_handle;
        // The session's handle decides whether the lookup runs. A session without a handle skips
        // it and returns -12 just below, unless the cache already holds 0.
        if(trpc_blocking_CORP_ldapBind_fingerprint == -1 && server_handle != null){
            trpc_blocking_CORP_ldapBind_fingerprint = session.server_handle.trpc_client_fingerprint_lookup(
                "5978c1c763b6fb15535b316b8d012c5b",trpc_hash_prototype);
        }
        // A cached 0 here answers -99 even for a session that has no handle yet.
        if(trpc_blocking_CORP_ldapBind_fingerprint == 0){
            return -99;
        }else if(trpc_blocking_CORP_ldapBind_fingerprint == -2){
            trpc_blocking_CORP_ldapBind_fingerprint = -1; // look the fingerprint up again next time
        }
        // Checked after the fingerprint test, so the order of these two early returns decides
        // which code an unattached session gets.
        if(session.server_handle == null){
            return -12;
        }

        // Locked on the session's handle, which is shared with every other blocking call that uses
        // the same handle.
        synchronized(server_handle.fish_state_mutex){

        long fish_counter = EFRPCUtility.getFishCounter(server_handle);
        int trpc_version = session.server_handle.trpc_version;
        int encrypt = session.server_handle.encrypt;

        // Sizing: 4 bytes for the secure handle plus, per string, one tag and, when present, its
        // text and terminator. Example: a 5-byte user, 8-byte password and 6-byte domain give
        // 4+7+10+8 = 29 bytes.
        input_index += 4;//session is IN

        if (cupUserName == null) {
            input_index += 1; // Tag Space
        } else {
            input_index += 1; // Tag Space
            input_index += (EFRPCUtility.bytestrlen(cupUserName)) + 1; // terminating zero
        }
        if (cupPassWord == null) {
            input_index += 1; // Tag Space
        } else {
            input_index += 1; // Tag Space
            input_index += (EFRPCUtility.bytestrlen(cupPassWord)) + 1; // terminating zero
        }
        if (cupDomain == null) {
            input_index += 1; // Tag Space
        } else {
            input_index += 1; // Tag Space
            input_index += (EFRPCUtility.bytestrlen(cupDomain)) + 1; // terminating zero
        }
        input_length = input_index;

        // allocate the packet
        if (input_length > 0){
            input_buf = new byte[input_length];
        }

        // build the data bitstream
        input_index = 0;

        // Written in reverse of the parameter list: domain, password, user name, then the secure
        // handle.
        if (cupDomain == null) {
            input_buf[input_index] = 0x00;
            input_index += 1;// Tag Space
        } else {
            input_buf[input_index] = 0x10;
            input_index += 1;// Tag Space

            int lnameLen = EFRPCUtility.bytestrlen(cupDomain);
            System.arraycopy(cupDomain, 0, input_buf, input_index, lnameLen);

            // encrypt the string
            int str_index = input_index;
            // Domain and user name follow the encrypt flag from version 10 on; only the password
            // below uses a different rule.
            if ((trpc_version >= 10) && (encrypt == 1)) {
                input_buf[str_index + lnameLen] = 0x00;
                for (str_index = input_index; str_index < ((input_index + lnameLen) + 1); str_index++) {
                    input_buf[str_index] = EFRPCUtility.encryptByte(input_buf[str_index], server_handle);
                }
                input_index += lnameLen + 1; // string plus terminating zero
            } else {
                input_index += lnameLen;
                input_buf[input_index++] = 0x00; // terminating zero
            }
        }
        if (cupPassWord == null) {
            input_buf[input_index] = 0x00;
            input_index += 1;// Tag Space
        } else {
            input_buf[input_index] = 0x10;
            input_index += 1; // Tag Space

            // The copy is taken before the encryption branch, which then rewrites these same bytes
            // in place inside input_buf. The caller's password array is read but not altered.
            int lnameLen = EFRPCUtility.bytestrlen(cupPassWord);
            System.arraycopy(cupPassWord, 0, input_buf, input_index, lnameLen);

            // encrypt the string; from version 12 on the password is always encrypted
            int str_index = input_index;
            // Example: version 11 with encrypt 0 sends the password in clear. Version 12 with
            // encrypt 0 encrypts it while user and domain stay plain. Any version below 10 sends
            // it in clear.
            if ((trpc_version >= 10) && ((trpc_version < 12 ? encrypt : 1) == 1)) {
                input_buf[str_index + lnameLen] = 0x00;
                for (str_index = input_index; str_index < ((input_index + lnameLen) + 1); str_index++) {
                    input_buf[str_index] = EFRPCUtility.encryptByte(input_buf[str_index], server_handle);
                }
                input_index += lnameLen + 1; // string plus terminating zero
            } else {
                input_index += lnameLen;
                input_buf[input_index++] = 0x00; // terminating zero
            }
        }
        // The user name is written last among the strings, just before the secure handle.
        if (cupUserName == null) {
            input_buf[input_index] = 0x00;
            input_index += 1; // Tag Space
        } else {
            input_buf[input_index] = 0x10;
            input_index += 1; // Tag Space

            int lnameLen = EFRPCUtility.bytestrlen(cupUserName);
            System.arraycopy(cupUserName, 0, input_buf, input_index, lnameLen);
            // encrypt the string
            int str_index = input_index;
            if ((trpc_version >= 10) && (encrypt == 1)) {
                input_buf[str_index + lnameLen] = 0x00;
                for (str_index = input_index; str_index < ((input_index + lnameLen) + 1); str_index++) {
                    input_buf[str_index] = EFRPCUtility.encryptByte(input_buf[str_index], server_handle);
                }
                input_index += lnameLen + 1; // string plus terminating zero
            } else {
                input_index += lnameLen;
                input_buf[input_index++] = 0x00; // terminating zero
            }
        }

        // The secure handle stored by an open-session call goes last. A session that was never
        // opened sends whatever secure_handle currently holds.
        EFRPCUtility.int32ToBuffer(input_buf, input_index, session.secure_handle, trpc_version, server_handle, encrypt);
        input_index += 4;

        // sanity check the data
        if(input_index != input_length){
            System.err.println("CORP_ldapBind: ERROR: input_index " + input_index + " != input_length " + input_length);
        }

        // call the server
        int[] trpc_api_error_code = new int[1];
        trpc_api_error_code[0] = 0;
        // skip_call stays 0 in this method, so this branch does not fire and only the socket check
        // can stop the call.
        if (skip_call == 1) {
            trpc_api_error_code[0] = -89;
            output_buf = null;
        }

        // check that we have a connection to the server
        if (session.server_handle.m_socket == null) {
            trpc_api_error_code[0] = -88;
            output_buf = null;
        }

        // Only the operation name and the match-or-prototype argument differ between blocking
        // methods; the other trpc_call arguments are the same in each.
        if (trpc_api_error_code[0] == 0) {
            // a matched fingerprint is sent as "match", otherwise the hash prototype
            if (trpc_blocking_CORP_ldapBind_fingerprint == 1) {
                output_buf = session.server_handle.m_socket.trpc_call("CORP_ldapBind",
                        input_buf,trpc_api_error_code,trpc_version,1,6,
                        session.server_handle.timeout, 0, fish_counter,"match",nbticket);
            } else {
                output_buf = session.server_handle.m_socket.trpc_call("CORP_ldapBind",
                        input_buf,trpc_api_error_code,trpc_version,1,6,
                        session.server_handle.timeout, 0, fish_counter, trpc_hash_prototype,nbticket);
            }
        }

        // Identify the exact return value.
        if (output_buf != null) {
            output_length = output_buf.length;
        } else if (trpc_api_error_code[0] >= 0) {
            // no data back, but the call didn't fail...
            trpc_api_error_code[0] = -1030;
        }

        // Negative statuses are mapped exactly as in the open-session calls and prevent the reply
        // parse.
        if (trpc_api_error_code[0] < 0) {
            output_length = trpc_api_error_code[0];
            if (trpc_api_error_code[0] == -2) {
                return_value = -2;
            } else if (trpc_api_error_code[0] == -4) {
                return_value = -99;
            } else if (trpc_api_error_code[0] == -90) {
                return_value = -102;
            } else if (trpc_api_error_code[0] == -1027) {
                return_value = -103;
            } else if (trpc_api_error_code[0] == -1030) {
                return_value = -10;
            } else if (trpc_api_error_code[0] == -1035) {
                return_value = -60;
            } else if (trpc_api_error_code[0] == -89) {
                return_value = -41;
            } else if (trpc_api_error_code[0] == -88) {
                return_value = -12;
            } else if (trpc_api_error_code[0] == -87) {
                return_value = -24;
            } else {
                return_value = -100;
            }
        }

        // store out parameters
        if (output_length >= 0){

            // parse the data
            output_index = 0;

            // A bind reply holds only the 4-byte return value, so any longer reply ends as -3.
            return_value = EFRPCUtility.bufferToint32(output_buf,output_index,trpc_version,server_handle,encrypt);
            output_index += 4;

            // sanity check the data
            if(output_index != output_length){
                System.err.println("CORP_ldapBind: ERROR: output_index " + output_index + " != output_length " + output_length);
                // -3 replaces the server's value, so a caller cannot tell whether the bind itself
                // succeeded when the size is off.
                return_value = -3;
            }
        }
        }

        // done
        return return_value;
    }
    /**
     * Bind's own fingerprint cache, independent of the open-session caches.
     */
    private int trpc_blocking_CORP_ldapBind_fingerprint = -1;

    /**
     * Worker for ldapBind. It keeps references to the caller's credential arrays until free runs
     * after the call.
     */
    public static class trpc_nonblocking_CORP_ldapBind extends Thread{
        HarmonySessionHandle session;
        byte[] userName;
        int userName_is_null;
        byte[] passWord;
        int passWord_is_null;
        byte[] domain;
        int domain_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyCORP crop;

        public trpc_nonblocking_CORP_ldapBind(
                HarmonyCORP corp,
                HarmonySessionHandle session,
                byte[] userName,
                byte[] passWord,
                byte[] domain,
                HarmonyNBTicket nbticket,
                int trpc_use_backwards
        ){
            super("trpc_nonblocking_CORP_ldapBind_thread");
            this.crop = corp;
            this.userName_is_null = 0;
            this.passWord_is_null = 0;
            this.domain_is_null = 0;
            this.session = session;
            this.userName = userName;
            this.passWord = passWord;
            this.domain = domain;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        /**
         * Clears the session, the three string references and the ticket once the code has been
         * reported.
         */
        public void free(){
            this.session = null;
            this.userName = null;
            this.passWord = null;
            this.domain = null;
            this.nbticket = null;
        }

        /**
         * Uses the path fixed at construction. With a ticket the code leaves through finished;
         * without one it is dropped.
         */
        public void run(){

            int rc = 0;

            // Do the call
            if (trpc_use_backwards == 0){
                rc = crop.trpc_blocking_CORP_ldapBind
                (
                    session,
                    userName,
                    passWord,
                    domain,
                    nbticket
                );
            }else{
                // Do the call through the bridge
                rc = new BridgeCORP().ldapBind
                (
                    session,
                    userName,
                    passWord,
                    domain,
                    nbticket
                );
            }

            // Set the return code
            if (nbticket != null){
                // The caller's ticket, or the temporary one from ldapBind, receives the bind
                // result here.
                nbticket.finished(rc);
            }
            free();
        }
    }

    /**
     * Public bind entry point. It reads session.server_handle for the backwards flag, so session
     * must be non-null. Without a ticket it blocks until the result is known; with a ticket it
     * queues a worker on the session's handle and returns 0.
     */
    public int ldapBind(
            HarmonySessionHandle session,
            byte[] userName,
            byte[] passWord,
            byte[] domain,
            HarmonyNBTicket nbticket
        ){

        int rc = 0;
        int startup = 0;
        int trpc_use_backwards = 0;

        // use the bridge when the server handle asks for the backwards interface
        if (session.server_handle != null && session.server_handle.backwards){
            // The bridge path is chosen only when the session already has a handle with backwards
            // set. An unattached session goes to the direct path.
            trpc_use_backwards = 1;
        }

        // Run the function
        if (startup == 0){

            // call the bridge, or contact the server
            if (nbticket == null){

            // simply blocking call, no ticket object
                if (trpc_use_backwards != 0){
                    // Backwards path: the bridge performs the bind on the caller's thread, and its
                    // int is returned.
                    rc = new BridgeCORP().ldapBind(session, userName, passWord, domain, nbticket);
                }else{
                    // The temporary ticket stands in for the caller's missing one. The worker
                    // reports through it, and rc is read from its status once block returns.
                    HarmonyNBTicket tmp_ticket = new HarmonyNBTicket();
                    trpc_nonblocking_CORP_ldapBind tmp_crop_thunk = new trpc_nonblocking_CORP_ldapBind(
                            this,
                            session,
                            userName,
                            passWord,
                            domain,
                            tmp_ticket,
                            trpc_use_backwards
                    );
                    tmp_crop_thunk.start();
                    tmp_ticket.block();
                    tmp_ticket.cancel();

                // grab the return value...

                    double[] tmp_type = new double[1];
                    int[] tmp_obj_id = new int[1];
                    int[] tmp_status = new int[1];
                    tmp_ticket.check_progress(tmp_type,tmp_obj_id,tmp_status);
                    tmp_type = null;
                    tmp_obj_id = null;
                    rc = tmp_status[0];
                }
                }else{
                    // queue a non blocking thread.
                    rc = 0;
                    // The worker is queued on the session's handle, so this path needs the session
                    // attached first.
                    nbticket.server_handle = session.server_handle;
                    trpc_nonblocking_CORP_ldapBind tmp_thunk = new trpc_nonblocking_CORP_ldapBind(
                        this,
                        session,
                        userName,
                        passWord,
                        domain,
                        nbticket,
                        trpc_use_backwards
                    );
                    // The thunk is handed over without being started here; rc stays 0 until the
                    // ticket reports the real code.
                    session.server_handle.addFunction(tmp_thunk);
                }
            }

        return rc;
    }

    /**
     * Extended bind sent as CORP_ldapBindEx. It carries the same user name, password, domain and
     * secure handle as ldapBind plus an authMech string, with its own prototype and cache. Reply
     * and result codes follow ldapBind: a 4-byte return value, -3 on a size mismatch, and mapped
     * codes on failure.
     */
    public int trpc_blocking_CORP_ldapBindEx(
            HarmonySessionHandle session,
            byte[] userName,
            byte[] passWord,
            byte[] domain,
            byte[] authMech,
            HarmonyNBTicket nbticket ){
        int return_value = 0;
        int input_index = 0;
        int input_length = 0;
        int output_index = 0;
        int output_length = 0;
        byte[] output_buf = null;
        byte[] input_buf = null;
        int skip_call = 0;
        // Prototype for the extended bind. It differs from ldapBind's, so the two operations are
        // checked separately.
        String trpc_hash_prototype = "b056ee3e82e76e77904d37fbb6165adf";

        // Check that the client is going to talk to the right interface
        HarmonyServerHandle server_handle = session.server_handle;
        // The lookup uses the session's handle, and the result is kept in this method's field, so
        // a rejected extended bind does not affect ldapBind.
        if(trpc_blocking_CORP_ldapBindEx_fingerprint == -1 && server_handle != null){
            trpc_blocking_CORP_ldapBindEx_fingerprint = session.server_handle.trpc_client_fingerprint_lookup(
                "f7ae41f14dfd526fa75943a190cfe045",trpc_hash_prototype);
        }
        if(trpc_blocking_CORP_ldapBindEx_fingerprint == 0){
            return -99;
        }else if(trpc_blocking_CORP_ldapBindEx_fingerprint == -2){
            trpc_blocking_CORP_ldapBindEx_fingerprint = -1; // look the fingerprint up again next time
        }
        // Reached only when the cache is not 0; a session with no handle ends here with -12.
        if(session.server_handle == null){
            return -12;
        }

        // Same handle lock as the other calls, covering marshalling, the exchange and parsing.
        synchronized(server_handle.fish_state_mutex){

        long fish_counter = EFRPCUtility.getFishCounter(server_handle);
        int trpc_version = session.server_handle.trpc_version;
        int encrypt = session.server_handle.encrypt;

        // Sizing adds a fourth optional string. Example: a 5-byte user, 8-byte password, 6-byte
        // domain and 6-byte authMech give 4+7+10+8+8 = 37 bytes.
        input_index += 4;//session is IN

        if (userName == null) {
            input_index += 1;// Tag Space
        } else {
            input_index += 1;// Tag Space
            input_index += (EFRPCUtility.bytestrlen(userName)) + 1; // terminating zero
        }
        if (passWord == null) {
            input_index += 1;// Tag Space
        } else {
            input_index += 1;// Tag Space
            input_index += (EFRPCUtility.bytestrlen(passWord)) + 1; // terminating zero
        }
        if (domain == null) {
            input_index += 1;
        } else {
            input_index += 1;
            input_index += (EFRPCUtility.bytestrlen(domain)) + 1; // terminating zero
        }
        // authMech costs one tag byte when null, so an all-null call still needs 4+1+1+1+1 = 8
        // bytes.
        if (authMech == null) {
            input_index += 1;
        } else {
            input_index += 1;
            input_index += (EFRPCUtility.bytestrlen(authMech)) + 1; // terminating zero
        }
        input_length = input_index;

        // allocate the packet
        if (input_length > 0){
            input_buf = new byte[input_length];
        }

        // build the data bitstream
        input_index = 0;

        // authMech, declared last, is written first; after it come domain, password, user name and
        // the secure handle.
        if (authMech == null) {
            input_buf[input_index] = 0x00;
            input_index += 1;// Tag Space
        } else {
            input_buf[input_index] = 0x10;
            input_index += 1;// Tag Space

            int lnameLen = EFRPCUtility.bytestrlen(authMech);
            System.arraycopy(authMech, 0, input_buf, input_index, lnameLen);

            // encrypt the string
            int str_index = input_index;
            // authMech follows the plain version-10-and-encrypt rule, like the domain and user
            // name.
            if ((trpc_version >= 10) && (encrypt == 1)) {
                input_buf[str_index + lnameLen] = 0x00;
                for (str_index = input_index; str_index < ((input_index + lnameLen) + 1); str_index++) {
                    input_buf[str_index] = EFRPCUtility.encryptByte(input_buf[str_index], server_handle);
                }
                input_index += lnameLen + 1; // string plus terminating zero
            } else {
                input_index += lnameLen;
                input_buf[input_index++] = 0x00; // terminating zero
            }
        }
        // The domain sits second here, between authMech and password, unlike ldapBind where it
        // leads the packet.
        if (domain == null) {
            input_buf[input_index] = 0x00;
            input_index += 1;// Tag Space
        } else {
            input_buf[input_index] = 0x10;
            input_index += 1;// Tag Space

            int lnameLen = EFRPCUtility.bytestrlen(domain);
            System.arraycopy(domain, 0, input_buf, input_index, lnameLen);

            // encrypt the string
            int str_index = input_index;
            if ((trpc_version >= 10) && (encrypt == 1)) {
                input_buf[str_index + lnameLen] = 0x00;
                for (str_index = input_index; str_index < ((input_index + lnameLen) + 1); str_index++) {
                    input_buf[str_index] = EFRPCUtility.encryptByte(input_buf[str_index], server_handle);
                }
                input_index += lnameLen + 1; // string plus terminating zero
            } else {
                input_index += lnameLen;
                input_buf[input_index++] = 0x00; // terminating zero
            }
        }
        if (passWord == null) {
            input_buf[input_index] = 0x00;
            input_index += 1;// Tag Space
        } else {
            input_buf[input_index] = 0x10;
            input_index += 1; // Tag Space

            int lnameLen = EFRPCUtility.bytestrlen(passWord);
            System.arraycopy(passWord, 0, input_buf, input_index, lnameLen);

            // encrypt the string; from version 12 on the password is always encrypted
            int str_index = input_index;
            // Same password rule as ldapBind: plain below version 10, per the encrypt flag for 10
            // and 11, encrypted from 12 on.
            if ((trpc_version >= 10) && ((trpc_version < 12 ? encrypt : 1) == 1)) {
                input_buf[str_index + lnameLen] = 0x00;
                for (str_index = input_index; str_index < ((input_index + lnameLen) + 1); str_index++) {
                    input_buf[str_index] = EFRPCUtility.encryptByte(input_buf[str_index], server_handle);
                }
                input_index += lnameLen + 1; // string plus terminating zero
            } else {
                input_index += lnameLen;
                input_buf[input_index++] = 0x00; // terminating zero
            }
        }
        // The user name comes last among the four strings.
        if (userName == null) {
            input_buf[input_index] = 0x00;
            input_index += 1; // Tag Space
        } else {
            input_buf[input_index] = 0x10;
            input_index += 1; // Tag Space

            int lnameLen = EFRPCUtility.bytestrlen(userName);
            System.arraycopy(userName, 0, input_buf, input_index, lnameLen);
            // encrypt the string
            int str_index = input_index;
            if ((trpc_version >= 10) && (encrypt == 1)) {
                input_buf[str_index + lnameLen] = 0x00;
                for (str_index = input_index; str_index < ((input_index + lnameLen) + 1); str_index++) {
                    input_buf[str_index] = EFRPCUtility.encryptByte(input_buf[str_index], server_handle);
                }
                input_index += lnameLen + 1; // string plus terminating zero
            } else {
                input_index += lnameLen;
                input_buf[input_index++] = 0x00; // terminating zero
            }
        }

        // The trailing 4-byte secure handle is read from the session when the packet is built.
        EFRPCUtility.int32ToBuffer(input_buf, input_index, session.secure_handle, trpc_version, server_handle, encrypt);
        input_index += 4;

        // sanity check the data
        if(input_index != input_length){
            System.err.println("CORP_ldapBindEx: ERROR: input_index " + input_index + " != input_length " + input_length);
        }

        // call the server
        int[] trpc_api_error_code = new int[1];
        trpc_api_error_code[0] = 0;
        if (skip_call == 1) {
            trpc_api_error_code[0] = -89;
            output_buf = null;
        }

        // check that we have a connection to the server
        if (session.server_handle.m_socket == null) {
            trpc_api_error_code[0] = -88;
            output_buf = null;
        }

        // The reply status and bytes come back through the same array and return value as in every
        // other blocking call here.
        if (trpc_api_error_code[0] == 0) {
            // a matched fingerprint is sent as "match", otherwise the hash prototype
            if (trpc_blocking_CORP_ldapBindEx_fingerprint == 1) {
                output_buf = session.server_handle.m_socket.trpc_call("CORP_ldapBindEx",
                        input_buf,trpc_api_error_code,trpc_version,1,6,
                        session.server_handle.timeout, 0, fish_counter,"match",nbticket);
            } else {
                output_buf = session.server_handle.m_socket.trpc_call("CORP_ldapBindEx",
                        input_buf,trpc_api_error_code,trpc_version,1,6,
                        session.server_handle.timeout, 0, fish_counter, trpc_hash_prototype,nbticket);
            }
        }

        // Identify the exact return value.
        if (output_buf != null) {
            output_length = output_buf.length;
        } else if (trpc_api_error_code[0] >= 0) {
            // no data back, but the call didn't fail...
            trpc_api_error_code[0] = -1030;
        }

        // Mapping as before. Note that -1030, produced locally for a null reply with no error,
        // becomes -10.
        if (trpc_api_error_code[0] < 0) {
            output_length = trpc_api_error_code[0];
            if (trpc_api_error_code[0] == -2) {
                return_value = -2;
            } else if (trpc_api_error_code[0] == -4) {
                return_value = -99;
            } else if (trpc_api_error_code[0] == -90) {
                return_value = -102;
            } else if (trpc_api_error_code[0] == -1027) {
                return_value = -103;
            } else if (trpc_api_error_code[0] == -1030) {
                return_value = -10;
            } else if (trpc_api_error_code[0] == -1035) {
                return_value = -60;
            } else if (trpc_api_error_code[0] == -89) {
                return_value = -41;
            } else if (trpc_api_error_code[0] == -88) {
                return_value = -12;
            } else if (trpc_api_error_code[0] == -87) {
                return_value = -24;
            } else {
                return_value = -100;
            }
        }

        // store out parameters
        if (output_length >= 0){
            // parse the data
            output_index = 0;

            // read the return value from the data
            return_value = EFRPCUtility.bufferToint32(output_buf,output_index,trpc_version,server_handle,encrypt);
            // Only the return value is expected, so the parse ends after 4 bytes.
            output_index += 4;

            // sanity check the data
            if(output_index != output_length){
                System.err.println("CORP_ldapBindEx: ERROR: output_index " + output_index + " != output_length " + output_length);
                // A reply longer than 4 bytes discards the server's value in favour of -3.
                return_value = -3;
            }
        }
         }

        // done
        return return_value;
    }
    /**
     * Cache for the extended bind alone.
     */
    private int trpc_blocking_CORP_ldapBindEx_fingerprint = -1;

    /**
     * Worker for ldapBindEx, holding the four string references until free.
     */
    public static class trpc_nonblocking_CORP_ldapBindEx extends Thread{
        HarmonySessionHandle session;
        byte[] userName;
        int userName_is_null;
        byte[] passWord;
        int passWord_is_null;
        byte[] domain;
        int domain_is_null;
        byte[] authMech;
        int authMech_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyCORP crop;

        public trpc_nonblocking_CORP_ldapBindEx(
                HarmonyCORP corp,
                HarmonySessionHandle session,
                byte[] userName,
                byte[] passWord,
                byte[] domain,
                byte[] authMech,
                HarmonyNBTicket nbticket,
                int trpc_use_backwards
        ){
            super("trpc_nonblocking_CORP_ldapBindEx_thread");
            this.crop = corp;
            this.userName_is_null = 0;
            this.passWord_is_null = 0;
            this.domain_is_null = 0;
            this.authMech_is_null = 0;
            this.session = session;
            this.userName = userName;
            this.passWord = passWord;
            this.domain = domain;
            this.authMech = authMech;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
        /**
         * Releases all four string references and the session and ticket after the code has been
         * reported.
         */
        public void free(){
            this.session = null;
            this.userName = null;
            this.passWord = null;
            this.domain = null;
            this.authMech = null;
            this.nbticket = null;
        }
        /**
         * Both paths return an int that is passed unchanged to finished.
         */
        public void run(){
            int rc = 0;

            // Do the call
            if (trpc_use_backwards == 0){
                rc = crop.trpc_blocking_CORP_ldapBindEx
                (
                    session,
                    userName,
                    passWord,
                    domain,
                    authMech,
                    nbticket
                );
            }else{
                // Do the call through the bridge
                rc = new BridgeCORP().ldapBindEx
                (
                    session,
                    userName,
                    passWord,
                    domain,
                    authMech,
                    nbticket
                );
            }

            // Set the return code
            if (nbticket != null){
                nbticket.finished(rc);
            }
            free();
        }
    }
    /**
     * Public entry point for the extended bind, with the same dispatch and the same non-null
     * session requirement as ldapBind.
     */
    public int ldapBindEx(
            HarmonySessionHandle session,
            byte[] userName,
            byte[] passWord,
            byte[] domain,
            byte[] authMech,
            HarmonyNBTicket nbticket
    ){
        int rc = 0;
        int startup = 0;
        int trpc_use_backwards = 0;

        // use the bridge when the server handle asks for the backwards interface
        if (session.server_handle != null && session.server_handle.backwards){
            // Taken only when the session's handle exists and has backwards set.
            trpc_use_backwards = 1;
        }

        // Run the function
        if (startup == 0){

            // call the bridge, or contact the server
            if (nbticket == null){

            // simply blocking call, no ticket object
                if (trpc_use_backwards != 0){
                    // The bridge handles authMech along with the other strings and returns its int
                    // directly.
                    rc = new BridgeCORP().ldapBindEx(session, userName, passWord, domain, authMech, nbticket);
                }else{
                    // The worker created here gets the direct path, because trpc_use_backwards is
                    // 0 on this branch.
                    HarmonyNBTicket tmp_ticket = new HarmonyNBTicket();
                    trpc_nonblocking_CORP_ldapBindEx tmp_crop_thunk = new trpc_nonblocking_CORP_ldapBindEx(
                            this,
                            session,
                            userName,
                            passWord,
                            domain,
                            authMech,
                            tmp_ticket,
                            trpc_use_backwards
                    );
                    tmp_crop_thunk.start();
                    tmp_ticket.block();
                    tmp_ticket.cancel();

                // grab the return value...

                    double[] tmp_type = new double[1];
                    int[] tmp_obj_id = new int[1];
                    int[] tmp_status = new int[1];
                    tmp_ticket.check_progress(tmp_type,tmp_obj_id,tmp_status);
                    tmp_type = null;
                    tmp_obj_id = null;
                    rc = tmp_status[0];
                }
            }else{
                // queue a non blocking thread.
                rc = 0;
                // The ticket takes the session's handle and the worker is queued there; the return
                // value 0 only means the request was queued.
                nbticket.server_handle = session.server_handle;
                trpc_nonblocking_CORP_ldapBindEx tmp_thunk = new trpc_nonblocking_CORP_ldapBindEx(
                    this,
                    session,
                    userName,
                    passWord,
                    domain,
                    authMech,
                    nbticket,
                    trpc_use_backwards
                );
                session.server_handle.addFunction(tmp_thunk);
            }
        }

        return rc;
    }

    /**
     * Sends CORP_ldapSearch for an opened session with base DN, scope, filter, an optional
     * attribute mask, count and timeout. These are written in reverse order, with the secure
     * handle last. The reply holds only a 4-byte return value, so no entries come back through
     * this method. session must be non-null.
     */
    public int trpc_blocking_CORP_ldapSearch(
            HarmonySessionHandle session,
            byte[] baseDN,
            int scope,
            byte[] filter,
            HarmonyCorpAttrMask mask,
            int count,
            int timeout,
            HarmonyNBTicket nbticket){
        int return_value = 0;
        int input_index = 0;
        int input_length = 0;
        int output_index = 0;
        int output_length = 0;
        byte[] output_buf = null;
        byte[] input_buf = null;
        int skip_call = 0;
        // Prototype for the search operation, sent when this method's cache is not 1.
        String trpc_hash_prototype = "95957f89c9ffbf2324ade36c4e84f5db";

        // Check that the client is going to talk to the right interface
        HarmonyServerHandle server_handle = session.server_handle;
        // The search keeps its own cache, so its lookup result does not affect the entry-list
        // calls.
        if(trpc_blocking_CORP_ldapSearch_fingerprint == -1 && server_handle != null){
            trpc_blocking_CORP_ldapSearch_fingerprint = session.server_handle.trpc_client_fingerprint_lookup(
                "248d2da4aeb55e1fe0f23e5d317054cd",trpc_hash_prototype);
        }
        if(trpc_blocking_CORP_ldapSearch_fingerprint == 0){
            return -99;
        }else if(trpc_blocking_CORP_ldapSearch_fingerprint == -2){
            trpc_blocking_CORP_ldapSearch_fingerprint = -1; // look the fingerprint up again next time
        }
        // A session with no handle ends here with -12, unless the cache already holds 0.
        if(session.server_handle == null){
            return -12;
        }

        // The lock spans the mask encoding as well, so the mask is read while this handle's mutex
        // is held.
        synchronized(server_handle.fish_state_mutex){

        long fish_counter = EFRPCUtility.getFishCounter(server_handle);
        int trpc_version = session.server_handle.trpc_version;
        int encrypt = session.server_handle.encrypt;

        // Sizing: 4 for the secure handle, then a tag plus optional text for baseDN.
        input_index += 4; // session is IN

        if (baseDN == null) {
            input_index += 1;
        } else {
            input_index += 1;
            input_index += (EFRPCUtility.bytestrlen(baseDN)) + 1; // terminating zero
        }
        // These 4 bytes hold scope, which is always sent, untagged.
        input_index += 4;
        if (filter == null) {
            input_index += 1;
        } else {
            input_index += 1;
            input_index += (EFRPCUtility.bytestrlen(filter)) + 1; // terminating zero
        }
        // One tag byte for the mask, counted whether or not a mask is given.
        input_index += 1;
        if (mask != null) {
            // The mask reports its own encoded size for this version. The encoder below must
            // advance the index by exactly this much, or the input check prints a mismatch.
            input_index += mask.trpc_CLIENT_tally_struct_HarmonyCorpAttrMask_size(mask,trpc_version);
        }
        input_index += 4;

        // Count and timeout take 4 bytes each. Example: a 10-byte baseDN, a 13-byte filter and no
        // mask give 4+12+4+15+1+4+4 = 44 bytes.
        input_index += 4;

        input_length = input_index;

        // allocate the packet
        if (input_length > 0){
            input_buf = new byte[input_length];
        }

        // build the data bitstream
        input_index = 0;

        // Timeout and count lead the packet, untagged, because they are plain ints declared last.
        EFRPCUtility.int32ToBuffer(input_buf, input_index, timeout, trpc_version, server_handle, encrypt);
        input_index += 4;

        EFRPCUtility.int32ToBuffer(input_buf, input_index, count, trpc_version, server_handle, encrypt);
        input_index += 4;
        // A null mask is a single 0x00 byte, matching the tag counted in the sizing pass.
        if (mask == null) {
            input_buf[input_index] = 0x00;
            input_index += 1; // Tag space
        } else {
            // The tag is written with a post-increment, and the mask encoder returns the index
            // just after its own bytes, so the next field starts wherever the mask ended.
            input_buf[input_index++] = 0x10;

            input_index = mask.trpc_CLIENT_encode_struct_HarmonyCorpAttrMask_as_input(mask,trpc_version,input_buf,input_index,server_handle,encrypt);
        }

        if (filter == null) {

            input_buf[input_index] = 0x00;
            input_index += 1; // Tag Space
        } else {
            // 0X10 is the same presence tag as 0x10.
            input_buf[input_index] = 0X10;
            input_index += 1; // Tag Space

            // The filter's text length is taken again here; it must equal the length used in the
            // sizing pass for the counts to agree.
            int lnameLen = EFRPCUtility.bytestrlen(filter);
            System.arraycopy(filter, 0, input_buf, input_index, lnameLen);
            // encrypt the string
            int str_index = input_index;
            if ((trpc_version >= 10) && (encrypt == 1)) {
                input_buf[str_index + lnameLen] = 0x00;
                for (str_index = input_index; str_index < ((input_index + lnameLen) + 1); str_index++) {
                    input_buf[str_index] = EFRPCUtility.encryptByte(input_buf[str_index], server_handle);
                }
                input_index += lnameLen + 1; // string plus terminating zero
            } else {
                input_index += lnameLen;
                input_buf[input_index++] = 0x00; // terminating zero
            }
        }

        // scope goes out as given; nothing here limits it to the class's three scope constants.
        EFRPCUtility.int32ToBuffer(input_buf, input_index, scope, trpc_version, server_handle, encrypt);
        input_index += 4;

        // baseDN is the last string, written just before the secure handle.
        if (baseDN == null) {
            input_buf[input_index] = 0x00;
            input_index += 1; // Tag space
        } else {
            input_buf[input_index] = 0x10;
            input_index += 1; // Tag space

            int lnameLen = EFRPCUtility.bytestrlen(baseDN);
            System.arraycopy(baseDN, 0, input_buf, input_index, lnameLen);

            // encrypt the string
            int str_index = input_index;
            // The base DN follows the general version-and-flag encryption rule.
            if ((trpc_version >= 10) && (encrypt == 1)) {
                input_buf[str_index + lnameLen] = 0x00;
                for (str_index = input_index; str_index < ((input_index + lnameLen) + 1); str_index++) {
                    input_buf[str_index] = EFRPCUtility.encryptByte(input_buf[str_index], server_handle);
                }
                input_index += lnameLen + 1; // string plus terminating zero
            } else {
                input_index += lnameLen;
                input_buf[input_index++] = 0x00; // terminating zero
            }
        }

        // The secure handle closes the packet, as in every session-based call in this class.
        EFRPCUtility.int32ToBuffer(input_buf, input_index, session.secure_handle, trpc_version, server_handle, encrypt);
        input_index += 4;

        // sanity check the data
        if(input_index != input_length){
            System.err.println("CORP_ldapSearch: ERROR: input_index " + input_index + " != input_length " + input_length);
        }

        // call the server
        int[] trpc_api_error_code = new int[1];
        trpc_api_error_code[0] = 0;
        // No branch in this method sets skip_call, so -41 never comes from a search.
        if (skip_call == 1) {
            trpc_api_error_code[0] = -89;
            output_buf = null;
        }

        // check that we have a connection to the server
        if (session.server_handle.m_socket == null) {
            trpc_api_error_code[0] = -88;
            output_buf = null;
        }

        // The search runs with session.server_handle.timeout as the call timeout. The timeout
        // parameter only travels inside the packet.
        if (trpc_api_error_code[0] == 0) {
            // a matched fingerprint is sent as "match", otherwise the hash prototype
            if (trpc_blocking_CORP_ldapSearch_fingerprint == 1) {
                output_buf = session.server_handle.m_socket.trpc_call("CORP_ldapSearch",
                        input_buf,trpc_api_error_code,trpc_version,1,6,
                        session.server_handle.timeout, 0, fish_counter,"match",nbticket);
            } else {
                output_buf = session.server_handle.m_socket.trpc_call("CORP_ldapSearch",
                        input_buf,trpc_api_error_code,trpc_version,1,6,
                        session.server_handle.timeout, 0, fish_counter, trpc_hash_prototype,nbticket);
            }
        }

        // Identify the exact return value.
        if (output_buf != null) {
            output_length = output_buf.length;
        } else if (trpc_api_error_code[0] >= 0) {
            // no data back, but the call didn't fail...
            trpc_api_error_code[0] = -1030;
        }

        // Failures are mapped as in the other calls, and a failed search returns no data.
        if (trpc_api_error_code[0] < 0) {
            output_length = trpc_api_error_code[0];
            if (trpc_api_error_code[0] == -2) {
                return_value = -2;
            } else if (trpc_api_error_code[0] == -4) {
                return_value = -99;
            } else if (trpc_api_error_code[0] == -90) {
                return_value = -102;
            } else if (trpc_api_error_code[0] == -1027) {
                return_value = -103;
            } else if (trpc_api_error_code[0] == -1030) {
                return_value = -10;
            } else if (trpc_api_error_code[0] == -1035) {
                return_value = -60;
            } else if (trpc_api_error_code[0] == -89) {
                return_value = -41;
            } else if (trpc_api_error_code[0] == -88) {
                return_value = -12;
            } else if (trpc_api_error_code[0] == -87) {
                return_value = -24;
            } else {
                return_value = -100;
            }
        }

     // store out parameters
        if (output_length >= 0){
            // parse the data
            output_index = 0;

            // read the return value from the data
            return_value = EFRPCUtility.bufferToint32(output_buf,output_index,trpc_version, server_handle,encrypt);
            // A search reply is just the return value; any further bytes trigger -3.
            output_index += 4;

            // sanity check the data
            if(output_index != output_length){
                System.err.println("CORP_ldapSearch: ERROR: output_index " + output_index + " != output_length " + output_length);
                // The length check can turn a successful server answer into -3, so callers see -3
                // for any unexpected reply size.
                return_value = -3;
            }
        }
      }

        // done
        return return_value;
    }
    /**
     * Search fingerprint cache, one per HarmonyCORP instance.
     */
    private int trpc_blocking_CORP_ldapSearch_fingerprint = -1;

    /**
     * Worker for ldapSearch. It holds the mask object by reference, so the encoding sees the mask
     * as it stands when the worker runs, not when it was queued.
     */
    public static class trpc_nonblocking_CORP_ldapSearch extends Thread{
        HarmonySessionHandle session;

        byte[] baseDN;
        int baseDN_is_null;

        int scope;

        byte[] filter;
        int filter_is_null;

        /**
         * Same mask reference the caller passed; free drops it after the call.
         */
        HarmonyCorpAttrMask mask;
        int mask_is_null;

        int count;

        int timeout;

        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyCORP crop;

        public trpc_nonblocking_CORP_ldapSearch(
                HarmonyCORP corp,
                HarmonySessionHandle session,
                byte[] baseDN,
                int scope,
                byte[] filter,
                HarmonyCorpAttrMask mask,
                int count,
                int timeout,
                HarmonyNBTicket nbticket,
                int trpc_use_backwards
        ){
            super("trpc_nonblocking_CORP_ldapSearch_thread");
            this.crop = corp;
            this.baseDN_is_null = 0;

            this.filter_is_null = 0;

            this.mask_is_null = 0;


            this.session = session;
            this.baseDN = baseDN;
            this.scope = scope;
            this.filter = filter;
            this.mask = mask;
            this.count = count;
            this.timeout = timeout;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        /**
         * Clears the session, the two strings, the mask and the ticket after reporting.
         */
        public void free(){
            this.session = null;
            this.baseDN = null;

            this.filter = null;

            this.mask = null;

            this.nbticket = null;
        }

        /**
         * The direct path passes every captured argument unchanged to the blocking search on crop.
         */
        public void run(){

            int rc = 0;

            // Do the call
            if (trpc_use_backwards == 0){
                rc = crop.trpc_blocking_CORP_ldapSearch
                (
                    session,
                    baseDN,
                    scope,
                    filter,
                    mask,
                    count,
                    timeout,
                    nbticket
                );
            }else{
                // Do the call through the bridge
                rc = new BridgeCORP().ldapSearch
                (
                    session,
                    baseDN,
                    scope,
                    filter,
                    mask,
                    count,
                    timeout,
                    nbticket
                );
            }

            // Set the return code
            if (nbticket != null){
                nbticket.finished(rc);
            }
            free();
        }
    }

    /**
     * Public search entry point. session must be non-null, because its handle is read for the
     * backwards flag and, with a ticket, used as the queue.
     */
    public int ldapSearch(
            HarmonySessionHandle session,
            byte[] baseDN,
            int scope,
            byte[] filter,
            HarmonyCorpAttrMask mask,
            int count,
            int timeout,
            HarmonyNBTicket nbticket){

        int rc = 0;
        int startup = 0;
        int trpc_use_backwards = 0;

        // use the bridge when the server handle asks for the backwards interface
        if (session.server_handle != null && session.server_handle.backwards){
            // Only a session whose handle has backwards set takes the bridge.
            trpc_use_backwards = 1;
        }

        // Run the function
        if (startup == 0){

            // call the bridge, or contact the server
            if (nbticket == null){

            // simply blocking call, no ticket object
                if (trpc_use_backwards != 0){
                    // The bridge search runs on the caller's thread and its int is returned.
                    rc = new BridgeCORP().ldapSearch(session, baseDN, scope, filter, mask, count, timeout, nbticket);
                }else{
                    // The worker runs the blocking search, and rc is read from this temporary
                    // ticket's status after block returns.
                    HarmonyNBTicket tmp_ticket = new HarmonyNBTicket();
                    trpc_nonblocking_CORP_ldapSearch tmp_crop_thunk = new trpc_nonblocking_CORP_ldapSearch(
                            this,
                            session,
                            baseDN,
                            scope,
                            filter,
                            mask,
                            count,
                            timeout,
                            tmp_ticket,
                            trpc_use_backwards
                    );
                    tmp_crop_thunk.start();
                    tmp_ticket.block();
                    tmp_ticket.cancel();

                // grab the return value...

                    double[] tmp_type = new double[1];
                    int[] tmp_obj_id = new int[1];
                    int[] tmp_status = new int[1];
                    tmp_ticket.check_progress(tmp_type,tmp_obj_id,tmp_status);
                    tmp_type = null;
                    tmp_obj_id = null;
                    rc = tmp_status[0];
                }
            }else{
                // queue a non blocking thread.
                rc = 0;
                // The ticket takes the session's handle before the worker is queued, and rc stays
                // 0 here.
                nbticket.server_handle = session.server_handle;
                trpc_nonblocking_CORP_ldapSearch tmp_thunk = new trpc_nonblocking_CORP_ldapSearch(
                    this,
                    session,
                    baseDN,
                    scope,
                    filter,
                    mask,
                    count,
                    timeout,
                    nbticket,
                    trpc_use_backwards
                );
                session.server_handle.addFunction(tmp_thunk);
            }
        }

       return rc;
    }
    /**
     * Requests CORP_ldapGetEntryList for an opened session. It sends count and the secure handle,
     * plus tags telling the server whether the caller supplied pbLast and pList. The reply holds
     * the return value, then pbLast's tag and value, then pList's tag and encoded list, which is
     * decoded into a new HarmonyCorpList in pList[0]. Either out array may be null, in which case
     * its reply data is stepped over.
     */
    public int trpc_blocking_CORP_ldapGetEntryList(
            HarmonySessionHandle session,
            int count,
            HarmonyCorpList[] pList,
            int[] pbLast,
           HarmonyNBTicket nbticket){
        int return_value = 0;
        int input_index = 0;
        int input_length = 0;
        int output_index = 0;
        int output_length = 0;
        byte[] output_buf = null;
        byte[] input_buf = null;
        int skip_call = 0;
        // Prototype for the entry-list operation, sent when this method's cache is not 1.
        String trpc_hash_prototype = "c1df9bb575383a662c29b8fc1119ddb1";

        // Check that the client is going to talk to the right interface
        HarmonyServerHandle server_handle = session.server_handle;
        // Looked up through the session's handle and stored in this method's field.
        if(trpc_blocking_CORP_ldapGetEntryList_fingerprint == -1 && server_handle != null){
            trpc_blocking_CORP_ldapGetEntryList_fingerprint = session.server_handle.trpc_client_fingerprint_lookup(
                "82a9da902c49e27c32a0a4118b86ee5a",trpc_hash_prototype);
        }
        // A cached 0 stops the call before the out arrays are touched.
        if(trpc_blocking_CORP_ldapGetEntryList_fingerprint == 0){
            return -99;
        }else if(trpc_blocking_CORP_ldapGetEntryList_fingerprint == -2){
            trpc_blocking_CORP_ldapGetEntryList_fingerprint = -1; // look the fingerprint up again next time
        }
        if(session.server_handle == null){
            return -12;
        }

        // The lock also covers the list decoding, so the reply is fully read before another call
        // on this handle starts.
        synchronized(server_handle.fish_state_mutex){

        long fish_counter = EFRPCUtility.getFishCounter(server_handle);
        int trpc_version = session.server_handle.trpc_version;
        int encrypt = session.server_handle.encrypt;
        // zero_terminator is copied from the handle and passed only to the list decoder below.
        boolean zero_terminator = session.server_handle.zero_terminator;

        // Fixed 10-byte packet: 4 for the secure handle, 4 for count, and one tag each for pList
        // and pbLast, which carry no data in the request.
        input_index += 4;

        input_index += 4;
        input_index += 1;

        input_index += 1;

        input_length = input_index;

        // allocate the packet
        if (input_length > 0){
            input_buf = new byte[input_length];
        }

        // build the data bitstream
        input_index = 0;

        // pbLast's tag goes first. A 0x10 only announces that the caller supplied an array; none
        // of its contents are sent.
        if (pbLast == null) {
            input_buf[input_index] = 0x00;
            input_index += 1;
        } else {
            input_buf[input_index] = 0x10;
            input_index += 1;
        }
        // pList is also sent as a tag only; whatever pList[0] holds before the call is not
        // encoded.
        if (pList == null) {
            input_buf[input_index] = 0x00;
            input_index += 1;
        } else {
            input_buf[input_index] = 0x10;
            input_index += 1;
        }

        // Count and the secure handle follow the two tags, giving the order pbLast, pList, count,
        // session.
        EFRPCUtility.int32ToBuffer(input_buf, input_index, count, trpc_version, server_handle, encrypt);
        input_index += 4;
        EFRPCUtility.int32ToBuffer(input_buf, input_index, session.secure_handle, trpc_version, server_handle, encrypt);
        input_index += 4;

        // sanity check the data
        if(input_index != input_length){
            System.err.println("CORP_ldapGetEntryList: ERROR: input_index " + input_index + " != input_length " + input_length);
        }

        // call the server
        int[] trpc_api_error_code = new int[1];
        trpc_api_error_code[0] = 0;
        // skip_call is never set in this method, so only a missing socket can prevent the call.
        if (skip_call == 1) {
            trpc_api_error_code[0] = -89;
            output_buf = null;
        }

        // check that we have a connection to the server
        if (session.server_handle.m_socket == null) {
            trpc_api_error_code[0] = -88;
            output_buf = null;
        }

        // The request size is fixed, but the reply size depends on what the server returns for the
        // list.
        if (trpc_api_error_code[0] == 0) {
            // a matched fingerprint is sent as "match", otherwise the hash prototype
            if (trpc_blocking_CORP_ldapGetEntryList_fingerprint == 1) {
                output_buf = session.server_handle.m_socket.trpc_call("CORP_ldapGetEntryList",
                        input_buf,trpc_api_error_code,trpc_version,1,6,
                        session.server_handle.timeout, 0, fish_counter,"match",nbticket);
            } else {
                output_buf = session.server_handle.m_socket.trpc_call("CORP_ldapGetEntryList",input_buf,trpc_api_error_code,
                        trpc_version,1,6, session.server_handle.timeout, 0, fish_counter, trpc_hash_prototype,nbticket);
            }
        }

        // Identify the exact return value.
        if (output_buf != null) {
            output_length = output_buf.length;
        } else if (trpc_api_error_code[0] >= 0) {
            // no data back, but the call didn't fail...
            trpc_api_error_code[0] = -1030;
        }

        // On failure no out parameter is written; pbLast[0] and pList[0] keep their previous
        // contents.
        if (trpc_api_error_code[0] < 0) {
            output_length = trpc_api_error_code[0];
            if (trpc_api_error_code[0] == -2) {
                return_value = -2;
            } else if (trpc_api_error_code[0] == -4) {
                return_value = -99;
            } else if (trpc_api_error_code[0] == -90) {
                return_value = -102;
            } else if (trpc_api_error_code[0] == -1027) {
                return_value = -103;
            } else if (trpc_api_error_code[0] == -1030) {
                return_value = -10;
            } else if (trpc_api_error_code[0] == -1035) {
                return_value = -60;
            } else if (trpc_api_error_code[0] == -89) {
                return_value = -41;
            } else if (trpc_api_error_code[0] == -88) {
                return_value = -12;
            } else if (trpc_api_error_code[0] == -87) {
                return_value = -24;
            } else {
                return_value = -100;
            }
        }

    // store out parameters
        if (output_length >= 0){
            // parse the data
            output_index = 0;

            // read the return value from the data
            return_value = EFRPCUtility.bufferToint32(output_buf,output_index,trpc_version,server_handle,encrypt);
            // Reply layout: a 4-byte return value, the pbLast tag with 4 bytes when non-zero, then
            // the pList tag with the encoded list when non-zero.
            output_index += 4;

            // read the out parameters
            if (pbLast != null) {
                // pbLast[0] is written only when the caller supplied the array and the server's
                // tag is non-zero; otherwise it keeps its previous value.
                if (output_buf[output_index++] != 0) {
                    pbLast[0] =  EFRPCUtility.bufferToint32(output_buf,output_index,trpc_version,server_handle,encrypt);
                    output_index += 4;
                }
            }else if (output_buf[output_index++] != 0) {
                // With no pbLast array, the 4-byte value is stepped over so the list that follows
                // is read from the right offset.
                output_index += 4;
            }
            // The tag byte is consumed in both branches, keeping output_index aligned whichever
            // way the caller passed pList.
            if (pList != null) {
                if (output_buf[output_index++] == 0) {
                    // A zero list tag sets pList[0] to null, dropping any list left from an
                    // earlier call.
                    pList[0] = null;
                } else {
                    pList[0] = new HarmonyCorpList();
                    // A fresh list receives the decoded entries. The decoder returns the index
                    // just past the list, which the length check below relies on.
                    output_index = pList[0].trpc_CLIENT_decode_struct_HarmonyCorpList_from_output(pList[0],zero_terminator,trpc_version,output_buf,output_index,0,6,server_handle,encrypt);
                }
            } else if (output_buf[output_index++] != 0) {
                // read into a list that is then dropped: stepping over (1) skips no entry's attributes
                HarmonyCorpList tmp_list = new HarmonyCorpList();
                // The index can only move past the list by decoding it, so the list is decoded
                // into a throwaway object.
                output_index = tmp_list.trpc_CLIENT_decode_struct_HarmonyCorpList_from_output(tmp_list,zero_terminator,trpc_version,output_buf,output_index,0,6,server_handle,encrypt);
            }

            // sanity check the data
            if(output_index != output_length){
                System.err.println("CORP_ldapGetEntryList: ERROR: output_index " + output_index + " != output_length " + output_length);
                // Any leftover or missing bytes turn the result into -3, even though pbLast[0] and
                // pList[0] may already have been written.
                return_value = -3;
            }
        }
    }

        // done
        return return_value;
    }
    /**
     * Entry-list fingerprint cache, separate from the Ex variant's.
     */
    private int trpc_blocking_CORP_ldapGetEntryList_fingerprint = -1;

    /**
     * Worker for ldapGetEntryList. The out arrays it holds are the caller's own, so the decoded
     * flag and list are written into them from this thread.
     */
    public static class trpc_nonblocking_CORP_ldapGetEntryList extends Thread{
        HarmonySessionHandle session;
        int count;
        HarmonyCorpList[] pList;
        int pList_is_null;
        int[] pbLast;
        int pbLast_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyCORP crop;

        public trpc_nonblocking_CORP_ldapGetEntryList(
                HarmonyCORP corp,
                HarmonySessionHandle session,
                int count,
                HarmonyCorpList[] pList,
                int[] pbLast,
                HarmonyNBTicket nbticket,
                int trpc_use_backwards
        ){
            super("trpc_nonblocking_CORP_ldapGetEntryList_thread");
            this.crop = corp;
            this.pList_is_null = 0;
            this.pbLast_is_null = 0;
            this.session = session;
            this.count = count;
            this.pList = pList;
            this.pbLast = pbLast;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        /**
         * Clears the session, the list array reference and the ticket once the result has been
         * reported.
         */
        public void free(){
            this.session = null;
            this.pList = null;
            this.nbticket = null;
        }

        /**
         * Both paths receive the caller's arrays, so results from either one are written directly
         * into them.
         */
        public void run(){

            int rc = 0;

            // Do the call
            if (trpc_use_backwards == 0){
                rc = crop.trpc_blocking_CORP_ldapGetEntryList
                (
                    session,
                    count,
                    pList,
                    pbLast,
                    nbticket
                );
            }else{
                // Do the call through the bridge
                rc = new BridgeCORP().ldapGetEntryList
                (
                    session,
                    count,
                    pList,
                    pbLast,
                    nbticket
                );
            }

            // Set the return code
            if (nbticket != null){
                // By the time finished runs, the out arrays have been written for a successful
                // reply.
                nbticket.finished(rc);
            }
            free();
        }
    }

    /**
     * Public entry point for reading an entry list. It dispatches like the others, and session
     * must be non-null.
     */
    public int ldapGetEntryList(
            HarmonySessionHandle session,
            int count,
            HarmonyCorpList[] pList,
            int[] pbLast,
            HarmonyNBTicket nbticket){

        int rc = 0;
        int startup = 0;
        int trpc_use_backwards = 0;

        // use the bridge when the server handle asks for the backwards interface
        if (session.server_handle != null && session.server_handle.backwards){
            trpc_use_backwards = 1;
        }

        // Run the function
        if (startup == 0){

            // call the bridge, or contact the server
            if (nbticket == null){

            // simply blocking call, no ticket object
                if (trpc_use_backwards != 0){
                    // The bridge fills or leaves the caller's arrays and returns its int.
                    rc = new BridgeCORP().ldapGetEntryList(session, count, pList, pbLast, nbticket);
                }else{
                   // The worker decodes into the caller's arrays. rc is read from the temporary
                   // ticket after block returns, when decoding on the direct path has already
                   // finished.
                   HarmonyNBTicket tmp_ticket = new HarmonyNBTicket();
                   trpc_nonblocking_CORP_ldapGetEntryList tmp_crop_thunk = new trpc_nonblocking_CORP_ldapGetEntryList(
                           this,
                            session,
                            count,
                            pList,
                            pbLast,
                            tmp_ticket,
                            trpc_use_backwards
                    );
                   tmp_crop_thunk.start();
                   tmp_ticket.block();
                   tmp_ticket.cancel();

                // grab the return value...

                    double[] tmp_type = new double[1];
                    int[] tmp_obj_id = new int[1];
                    int[] tmp_status = new int[1];
                    tmp_ticket.check_progress(tmp_type,tmp_obj_id,tmp_status);
                    tmp_type = null;
                    tmp_obj_id = null;
                    rc = tmp_status[0];
                }

            }else{
                // queue a non blocking thread.
                rc = 0;
                // With a ticket the arrays are filled only when the queued worker runs, so they
                // should not be read before the ticket reports.
                nbticket.server_handle = session.server_handle;
                trpc_nonblocking_CORP_ldapGetEntryList tmp_thunk = new trpc_nonblocking_CORP_ldapGetEntryList(
                    this,
                    session,
                    count,
                    pList,
                    pbLast,
                    nbticket,
                    trpc_use_backwards
                );
                session.server_handle.addFunction(tmp_thunk);
            }
        }

        return rc;
    }

    /**
     * Same request and reply layout as ldapGetEntryList, sent as CORP_ldapGetEntryListEx, except
     * that the list is decoded into a HarmonyCorpListEx with that type's decoder. It has its own
     * prototype and fingerprint cache.
     */
    public int trpc_blocking_CORP_ldapGetEntryListEx(
            HarmonySessionHandle session,
            int count,
            HarmonyCorpListEx[] pList,
            int[] pbLast,
            HarmonyNBTicket nbticket){
        int return_value = 0;
        int input_index = 0;
        int input_length = 0;
        int output_index = 0;
        int output_length = 0;
        byte[] output_buf = null;
        byte[] input_buf = null;
        int skip_call = 0;
        // Prototype for the extended entry-list operation.
        String trpc_hash_prototype = "9d609f87071782b2ae420fa75079a4bc";

        // Check that the client is going to talk to the right interface
        HarmonyServerHandle server_handle = session.server_handle;
        // Kept apart from the plain entry-list cache, so either variant can be rejected alone.
        if(trpc_blocking_CORP_ldapGetEntryListEx_fingerprint == -1 && server_handle != null){
            trpc_blocking_CORP_ldapGetEntryListEx_fingerprint = session.server_handle.trpc_client_fingerprint_lookup(
                "39e3f0910811f36895ae1b99c80e83cb",trpc_hash_prototype);
        }
        if(trpc_blocking_CORP_ldapGetEntryListEx_fingerprint == 0){
            return -99;
        }else if(trpc_blocking_CORP_ldapGetEntryListEx_fingerprint == -2){
            trpc_blocking_CORP_ldapGetEntryListEx_fingerprint = -1; // look the fingerprint up again next time
        }
        if(session.server_handle == null){
            return -12;
        }

        // Same per-handle lock, held across the request, the reply and the list decoding.
        synchronized(server_handle.fish_state_mutex){

        long fish_counter = EFRPCUtility.getFishCounter(server_handle);
        int trpc_version = session.server_handle.trpc_version;
        int encrypt = session.server_handle.encrypt;
        // Handed only to the HarmonyCorpListEx decoder below.
        boolean zero_terminator = session.server_handle.zero_terminator;

        // The request is again a fixed 10 bytes: secure handle, count and two presence tags.
        input_index += 4;

        input_index += 4;
        input_index += 1;

        input_index += 1;

        input_length = input_index;

        // allocate the packet
        if (input_length > 0){
            input_buf = new byte[input_length];
        }

        // build the data bitstream
        input_index = 0;

        // pbLast's tag comes first, then pList's, with no data behind either.
        if (pbLast == null) {
                input_buf[input_index] = 0x00;
                input_index += 1;
        } else {
            input_buf[input_index] = 0x10;
            input_index += 1;
        }
        if (pList == null) {
                input_buf[input_index] = 0x00;
                input_index += 1;
        } else {
            input_buf[input_index] = 0x10;
            input_index += 1;
        }

        // The count goes out as given, untagged and unchecked, followed by the secure handle.
        EFRPCUtility.int32ToBuffer(input_buf, input_index, count, trpc_version, server_handle, encrypt);
        input_index += 4;
        EFRPCUtility.int32ToBuffer(input_buf, input_index, session.secure_handle, trpc_version, server_handle, encrypt);
        input_index += 4;

        // sanity check the data
        if(input_index != input_length){
            System.err.println("CORP_ldapGetEntryListEx: ERROR: input_index " + input_index + " != input_length " + input_length);
        }

        // call the server
        int[] trpc_api_error_code = new int[1];
        trpc_api_error_code[0] = 0;
        if (skip_call == 1) {
            trpc_api_error_code[0] = -89;
            output_buf = null;
        }

        // check that we have a connection to the server
        if (session.server_handle.m_socket == null) {
            trpc_api_error_code[0] = -88;
            output_buf = null;
        }
        // The reply bytes are whatever trpc_call returns; their size is checked against the parsed
        // length only at the end.
        if (trpc_api_error_code[0] == 0) {
            // a matched fingerprint is sent as "match", otherwise the hash prototype
            if (trpc_blocking_CORP_ldapGetEntryListEx_fingerprint == 1) {
                output_buf = session.server_handle.m_socket.trpc_call("CORP_ldapGetEntryListEx",
                        input_buf,trpc_api_error_code,trpc_version, 1,6,
                        session.server_handle.timeout, 0, fish_counter,"match",nbticket);
            } else {
                output_buf = session.server_handle.m_socket.trpc_call("CORP_ldapGetEntryListEx",
                        input_buf,trpc_api_error_code,trpc_version,1,6,
                        session.server_handle.timeout, 0, fish_counter, trpc_hash_prototype,nbticket);
            }
        }

        // Identify the exact return value.
        if (output_buf != null) {
            output_length = output_buf.length;
        } else if (trpc_api_error_code[0] >= 0) {
            // no data back, but the call didn't fail...
            trpc_api_error_code[0] = -1030;
        }

        // Mapped as in every int-returning call here, and a failure leaves both out arrays
        // untouched.
        if (trpc_api_error_code[0] < 0) {
            output_length = trpc_api_error_code[0];
            if (trpc_api_error_code[0] == -2) {
                return_value = -2;
            } else if (trpc_api_error_code[0] == -4) {
                return_value = -99;
            } else if (trpc_api_error_code[0] == -90) {
                return_value = -102;
            } else if (trpc_api_error_code[0] == -1027) {
                return_value = -103;
            } else if (trpc_api_error_code[0] == -1030) {
                return_value = -10;
            } else if (trpc_api_error_code[0] == -1035) {
                return_value = -60;
            } else if (trpc_api_error_code[0] == -89) {
                return_value = -41;
            } else if (trpc_api_error_code[0] == -88) {
                return_value = -12;
            } else if (trpc_api_error_code[0] == -87) {
                return_value = -24;
            } else {
                return_value = -100;
            }
        }

        // store out parameters
        if (output_length >= 0){
            // parse the data
            output_index = 0;

            // read the return value from the data
            return_value = EFRPCUtility.bufferToint32(output_buf,output_index,trpc_version,server_handle,encrypt);
            // After the return value come the pbLast tag and value, then the list tag and list, as
            // in the plain variant.
            output_index += 4;

            // read the out parameters
            if (pbLast != null) {
                // pbLast[0] is only set when the server's tag is non-zero.
                if (output_buf[output_index++] != 0) {
                    pbLast[0] =  EFRPCUtility.bufferToint32(output_buf,output_index,trpc_version,server_handle,encrypt);
                    output_index += 4;
                }
            }else if (output_buf[output_index++] != 0) {
                // Skips the 4-byte value the caller did not ask for.
                output_index += 4;
            }
            // A non-null pList has its first slot replaced or cleared, depending on the tag.
            if (pList != null) {
                if (output_buf[output_index++] == 0) {
                    // A zero tag sets pList[0] to null.
                    pList[0] = null;
                } else {
                    pList[0] = new HarmonyCorpListEx();
                    // The HarmonyCorpListEx decoder determines how many bytes the list takes and
                    // returns the index after it.
                    output_index = pList[0].trpc_CLIENT_decode_struct_HarmonyCorpListEx_from_output(pList[0],zero_terminator,trpc_version,output_buf,output_index,0,6,server_handle,encrypt);
                }
            } else if (output_buf[output_index++] != 0) {
                // read into a list that is then dropped: stepping over (1) skips no entry's attributes
                HarmonyCorpListEx tmp_list = new HarmonyCorpListEx();
                // Decoding into a temporary list is the only way to advance past the list bytes.
                output_index = tmp_list.trpc_CLIENT_decode_struct_HarmonyCorpListEx_from_output(tmp_list,zero_terminator,trpc_version,output_buf,output_index,0,6,server_handle,encrypt);
            }

            // sanity check the data
            if(output_index != output_length){
                System.err.println("CORP_ldapGetEntryListEx: ERROR: output_index " + output_index + " != output_length " + output_length);
                // -3 replaces the server's value on any size mismatch, even though out values may
                // already have been stored.
                return_value = -3;
            }
        }
      }

        // done
        return return_value;
    }
    /**
     * Cache for the extended entry-list operation.
     */
    private int trpc_blocking_CORP_ldapGetEntryListEx_fingerprint = -1;

    /**
     * Worker for ldapGetEntryListEx, writing into the caller's HarmonyCorpListEx array and pbLast
     * array.
     */
    public static class trpc_nonblocking_CORP_ldapGetEntryListEx extends Thread{
        HarmonySessionHandle session;
        int count;
        HarmonyCorpListEx[] pList;
        int pList_is_null;
        int[] pbLast;
        int pbLast_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyCORP crop;

        public trpc_nonblocking_CORP_ldapGetEntryListEx(
                HarmonyCORP corp,
                HarmonySessionHandle session,
                int count,
                HarmonyCorpListEx[] pList,
                int[] pbLast,
                HarmonyNBTicket nbticket,
                int trpc_use_backwards
        ){
            super("trpc_nonblocking_CORP_ldapGetEntryListEx_thread");
            this.crop = corp;
            this.pList_is_null = 0;
            this.pbLast_is_null = 0;
            this.session = session;
            this.count = count;
            this.pList = pList;
            this.pbLast = pbLast;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        /**
         * Drops the session, list array and ticket references after reporting.
         */
        public void free(){
            this.session = null;
            this.pList = null;
            this.nbticket = null;
        }

        /**
         * The captured path decides between the direct call and the bridge; both write into the
         * same caller arrays.
         */
        public void run(){

            int rc = 0;

            // Do the call
            if (trpc_use_backwards == 0){
                rc = crop.trpc_blocking_CORP_ldapGetEntryListEx
                (
                    session,
                    count,
                    pList,
                    pbLast,
                    nbticket
                );
            }else{
                // Do the call through the bridge
                rc = new BridgeCORP().ldapGetEntryListEx
                (
                    session,
                    count,
                    pList,
                    pbLast,
                    nbticket
                );
            }

            // Set the return code
            if (nbticket != null){
                nbticket.finished(rc);
            }
            free();
        }
    }

    /**
     * Public entry point for the extended entry list, dispatched like ldapGetEntryList.
     */
    public int ldapGetEntryListEx(
            HarmonySessionHandle session,
            int count,
            HarmonyCorpListEx[] pList,
            int[] pbLast,
            HarmonyNBTicket nbticket){

        int rc = 0;
        int startup = 0;
        int trpc_use_backwards = 0;

        // use the bridge when the server handle asks for the backwards interface
        if (session.server_handle != null && session.server_handle.backwards){
            trpc_use_backwards = 1;
        }

        // Run the function
        if (startup == 0){

            // call the bridge, or contact the server
            if (nbticket == null){

            // simply blocking call, no ticket object
                if (trpc_use_backwards != 0){
                    // The bridge result is returned directly on the caller's thread.
                    rc = new BridgeCORP().ldapGetEntryListEx(session, count, pList, pbLast, nbticket);
                }else{

                    // rc is read from the temporary ticket's status once block returns.
                    HarmonyNBTicket tmp_ticket = new HarmonyNBTicket();
                    trpc_nonblocking_CORP_ldapGetEntryListEx tmp_crop_thunk = new trpc_nonblocking_CORP_ldapGetEntryListEx(
                            this,
                            session,
                            count,
                            pList,
                            pbLast,
                            tmp_ticket,
                            trpc_use_backwards
                    );
                    tmp_crop_thunk.start();
                    tmp_ticket.block();
                    tmp_ticket.cancel();

                // grab the return value...

                    double[] tmp_type = new double[1];
                    int[] tmp_obj_id = new int[1];
                    int[] tmp_status = new int[1];
                    tmp_ticket.check_progress(tmp_type,tmp_obj_id,tmp_status);
                    tmp_type = null;
                    tmp_obj_id = null;
                    rc = tmp_status[0];
                }

            }else{
                // queue a non blocking thread.
                rc = 0;
                // The worker is queued on the session's handle and rc stays 0.
                nbticket.server_handle = session.server_handle;
                trpc_nonblocking_CORP_ldapGetEntryListEx tmp_thunk = new trpc_nonblocking_CORP_ldapGetEntryListEx(
                    this,
                    session,
                    count,
                    pList,
                    pbLast,
                    nbticket,
                    trpc_use_backwards
                );
                session.server_handle.addFunction(tmp_thunk);
            }
        }
        return rc;
    }

    /**
     * Sends CORP_ldapCancelSearch for an opened session. The packet is just the 4-byte secure
     * handle and the reply just the 4-byte return value. Results follow the other session calls,
     * except that -41 cannot occur.
     */
    public int trpc_blocking_CORP_ldapCancelSearch(
            HarmonySessionHandle session,
            HarmonyNBTicket nbticket){
        int return_value = 0;
        int input_index = 0;
        int input_length = 0;
        int output_index = 0;
        int output_length = 0;
        byte[] output_buf = null;
        byte[] input_buf = null;
        int skip_call = 0;
        // Prototype for the cancel operation.
        String trpc_hash_prototype = "e9fb6a30fc31b20c5383f9565155008b";

        // Check that the client is going to talk to the right interface
        HarmonyServerHandle server_handle = session.server_handle;
        // The cancel has its own lookup and cache, so it can be rejected independently of the
        // search.
        if(trpc_blocking_CORP_ldapCancelSearch_fingerprint == -1 && server_handle != null){
            trpc_blocking_CORP_ldapCancelSearch_fingerprint = session.server_handle.trpc_client_fingerprint_lookup(
                "274e9b5ab41fad69f0852099a03b2c1e",trpc_hash_prototype);
        }
        if(trpc_blocking_CORP_ldapCancelSearch_fingerprint == 0){
            return -99;
        }else if(trpc_blocking_CORP_ldapCancelSearch_fingerprint == -2){
            trpc_blocking_CORP_ldapCancelSearch_fingerprint = -1; // look the fingerprint up again next time
        }
        if(session.server_handle == null){
            return -12;
        }

        // Waits for the handle's mutex, so a cancel on a handle that is busy with another blocking
        // call runs only after that call's exchange ends.
        synchronized(server_handle.fish_state_mutex){

        long fish_counter = EFRPCUtility.getFishCounter(server_handle);
        int trpc_version = session.server_handle.trpc_version;
        int encrypt = session.server_handle.encrypt;

        // One field only, the secure handle, so the packet is exactly 4 bytes.
        input_index += 4;//session is IN
        input_length = input_index;

        // allocate the packet
        if (input_length > 0){
            input_buf = new byte[input_length];
        }

        // build the data bitstream
        input_index = 0;

        // The session's secure handle is the whole request.
        EFRPCUtility.int32ToBuffer(input_buf, input_index, session.secure_handle, trpc_version, server_handle, encrypt);
        input_index += 4;

        // sanity check the data
        if(input_index != input_length){
            System.err.println("CORP_ldapCancelSearch: ERROR: input_index " + input_index + " != input_length " + input_length);
        }

        // call the server
        int[] trpc_api_error_code = new int[1];
        trpc_api_error_code[0] = 0;
        // skip_call is never set here.
        if (skip_call == 1) {
            trpc_api_error_code[0] = -89;
            output_buf = null;
        }

        // check that we have a connection to the server
        if (session.server_handle.m_socket == null) {
            trpc_api_error_code[0] = -88;
            output_buf = null;
        }

        if (trpc_api_error_code[0] == 0) {
            // a matched fingerprint is sent as "match", otherwise the hash prototype
            if (trpc_blocking_CORP_ldapCancelSearch_fingerprint == 1) {
                output_buf = session.server_handle.m_socket.trpc_call("CORP_ldapCancelSearch",
                        input_buf,trpc_api_error_code,trpc_version,1,6,
                        session.server_handle.timeout, 0, fish_counter,"match",nbticket);
            } else {
                output_buf = session.server_handle.m_socket.trpc_call("CORP_ldapCancelSearch",
                        input_buf,trpc_api_error_code,trpc_version,1,6,
                        session.server_handle.timeout, 0, fish_counter, trpc_hash_prototype,nbticket);
            }
        }

        // Identify the exact return value.
        if (output_buf != null) {
            output_length = output_buf.length;
        } else if (trpc_api_error_code[0] >= 0) {
            // no data back, but the call didn't fail...
            trpc_api_error_code[0] = -1030;
        }

        // Mapped as in the other calls.
        if (trpc_api_error_code[0] < 0) {
            output_length = trpc_api_error_code[0];
            if (trpc_api_error_code[0] == -2) {
                return_value = -2;
            } else if (trpc_api_error_code[0] == -4) {
                return_value = -99;
            } else if (trpc_api_error_code[0] == -90) {
                return_value = -102;
            } else if (trpc_api_error_code[0] == -1027) {
                return_value = -103;
            } else if (trpc_api_error_code[0] == -1030) {
                return_value = -10;
            } else if (trpc_api_error_code[0] == -1035) {
                return_value = -60;
            } else if (trpc_api_error_code[0] == -89) {
                return_value = -41;
            } else if (trpc_api_error_code[0] == -88) {
                return_value = -12;
            } else if (trpc_api_error_code[0] == -87) {
                return_value = -24;
            } else {
                return_value = -100;
            }
        }

        // store out parameters
        if (output_length >= 0){
            // parse the data
            output_index = 0;

            // read the return value from the data
            return_value = EFRPCUtility.bufferToint32(output_buf,output_index,trpc_version,server_handle,encrypt);
            // The reply must be exactly 4 bytes; a longer one yields -3.
            output_index += 4;

            // sanity check the data
            if(output_index != output_length){
                System.err.println("CORP_ldapCancelSearch: ERROR: output_index " + output_index + " != output_length " + output_length);
                // The server's answer is lost to -3 when the size is off.
                return_value = -3;
            }
        }
     }

        // done
        return return_value;
    }
    /**
     * Cancel fingerprint cache.
     */
    private int trpc_blocking_CORP_ldapCancelSearch_fingerprint = -1;

    /**
     * Worker for ldapCancelSearch, holding only the session and ticket.
     */
    public static class trpc_nonblocking_CORP_ldapCancelSearch extends Thread{
        HarmonySessionHandle session;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyCORP crop;

        public trpc_nonblocking_CORP_ldapCancelSearch(HarmonyCORP corp, HarmonySessionHandle session, HarmonyNBTicket nbticket, int trpc_use_backwards){
            super("trpc_nonblocking_CORP_ldapCancelSearch_thread");
            this.crop = corp;
            this.session = session;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        /**
         * Clears the two references once the result has been reported.
         */
        public void free(){
            this.session = null;
            this.nbticket = null;
        }

        /**
         * Runs the cancel on this thread and passes its code to the ticket.
         */
        public void run(){
            int rc = 0;

            // Do the call
            if (trpc_use_backwards == 0){
               rc = crop.trpc_blocking_CORP_ldapCancelSearch
                (
                     session,
                    nbticket
                );
            }else{
                // Do the call through the bridge
               rc = new BridgeCORP().ldapCancelSearch
                (
                    session,
                    nbticket
                );
            }

            // Set the return code
            if (nbticket != null){
                nbticket.finished(rc);
            }
            free();
        }
    }

    /**
     * Public cancel entry point, dispatched like the others; session must be non-null.
     */
    public int ldapCancelSearch(HarmonySessionHandle session,
                                HarmonyNBTicket nbticket){

        int rc = 0;
        int startup = 0;
        int trpc_use_backwards = 0;

        // use the bridge when the server handle asks for the backwards interface
        if (session.server_handle != null && session.server_handle.backwards){
            trpc_use_backwards = 1;
        }

        // Run the function
        if (startup == 0){

            // call the bridge, or contact the server
            if (nbticket == null){

            // simply blocking call, no ticket object
                if (trpc_use_backwards != 0){
                    // The bridge cancel runs on the caller's thread.
                    rc = new BridgeCORP().ldapCancelSearch(session, nbticket);
                }else{
                    // The temporary ticket carries the worker's code back as rc.
                    HarmonyNBTicket tmp_ticket = new HarmonyNBTicket();
                    trpc_nonblocking_CORP_ldapCancelSearch tmp_crop_thunk = new trpc_nonblocking_CORP_ldapCancelSearch(
                            this,
                            session,
                            tmp_ticket,
                            trpc_use_backwards
                    );
                    tmp_crop_thunk.start();
                    tmp_ticket.block();
                    tmp_ticket.cancel();

                // grab the return value...

                    double[] tmp_type = new double[1];
                    int[] tmp_obj_id = new int[1];
                    int[] tmp_status = new int[1];
                    tmp_ticket.check_progress(tmp_type,tmp_obj_id,tmp_status);
                    tmp_type = null;
                    tmp_obj_id = null;
                    rc = tmp_status[0];
                }

            }else{
                // queue a non blocking thread.
                rc = 0;
                // The cancel is queued on the session's handle, so it runs whenever that handle
                // processes its queued functions.
                nbticket.server_handle = session.server_handle;
                trpc_nonblocking_CORP_ldapCancelSearch tmp_thunk = new trpc_nonblocking_CORP_ldapCancelSearch(
                    this,
                    session,
                    nbticket,
                    trpc_use_backwards
                );
                session.server_handle.addFunction(tmp_thunk);
            }
        }

        return rc;
     }

    /**
     * Sends CORP_ldapCloseSession with only the session's secure handle. This method leaves the
     * session object unchanged: its server_handle and secure_handle keep their values whatever the
     * server answers.
     */
    public int trpc_blocking_CORP_ldapCloseSession(
            HarmonySessionHandle session,
            HarmonyNBTicket nbticket){
        int return_value = 0;
        int input_index = 0;
        int input_length = 0;
        int output_index = 0;
        int output_length = 0;
        byte[] output_buf = null;
        byte[] input_buf = null;
        int skip_call = 0;
        // Prototype for the close operation.
        String trpc_hash_prototype = "34b26c683381c258bef6b0a271546b94";

        // Check that the client is going to talk to the right interface
        HarmonyServerHandle server_handle = session.server_handle;
        // The close operation's own fingerprint lookup through the session's handle.
        if(trpc_blocking_CORP_ldapCloseSession_fingerprint == -1 && server_handle != null){
            trpc_blocking_CORP_ldapCloseSession_fingerprint = session.server_handle.trpc_client_fingerprint_lookup(
                "00c4703cb7746107e53fb2ac7e77ff5c",trpc_hash_prototype);
        }
        if(trpc_blocking_CORP_ldapCloseSession_fingerprint == 0){
            return -99;
        }else if(trpc_blocking_CORP_ldapCloseSession_fingerprint == -2){
            trpc_blocking_CORP_ldapCloseSession_fingerprint = -1; // look the fingerprint up again next time
        }
        if(session.server_handle == null){
            return -12;
        }

        // Same handle lock as the other calls.
        synchronized(server_handle.fish_state_mutex){

        long fish_counter = EFRPCUtility.getFishCounter(server_handle);
        int trpc_version = session.server_handle.trpc_version;
        int encrypt = session.server_handle.encrypt;

        // The packet is the 4-byte secure handle alone.
        input_index += 4;//session is IN
        input_length = input_index;

        // allocate the packet
        if (input_length > 0){
            input_buf = new byte[input_length];
        }

        // build the data bitstream
        input_index = 0;

        // The secure handle is written with the connection's version and encrypt settings.
        EFRPCUtility.int32ToBuffer(input_buf, input_index, session.secure_handle, trpc_version, server_handle, encrypt);
        input_index += 4;

        // sanity check the data
        if(input_index != input_length){
            System.err.println("CORP_ldapCloseSession: ERROR: input_index " + input_index + " != input_length " + input_length);
        }

        // call the server
        int[] trpc_api_error_code = new int[1];
        trpc_api_error_code[0] = 0;
        // No skip case exists for a close.
        if (skip_call == 1) {
            trpc_api_error_code[0] = -89;
            output_buf = null;
        }

        // check that we have a connection to the server
        if (session.server_handle.m_socket == null) {
            trpc_api_error_code[0] = -88;
            output_buf = null;
        }

        if (trpc_api_error_code[0] == 0) {
            // a matched fingerprint is sent as "match", otherwise the hash prototype
            if (trpc_blocking_CORP_ldapCloseSession_fingerprint == 1) {
                output_buf = session.server_handle.m_socket.trpc_call("CORP_ldapCloseSession",
                        input_buf,trpc_api_error_code,trpc_version,1,6,
                        session.server_handle.timeout, 0, fish_counter,"match",nbticket);
            } else {
                output_buf = session.server_handle.m_socket.trpc_call("CORP_ldapCloseSession",
                        input_buf,trpc_api_error_code,trpc_version,1,6,
                        session.server_handle.timeout, 0, fish_counter, trpc_hash_prototype,nbticket);
            }
        }

        // Identify the exact return value.
        if (output_buf != null) {
            output_length = output_buf.length;
        } else if (trpc_api_error_code[0] >= 0) {
            // no data back, but the call didn't fail...
            trpc_api_error_code[0] = -1030;
        }

        // Mapped as in the other calls.
        if (trpc_api_error_code[0] < 0) {
            output_length = trpc_api_error_code[0];
            if (trpc_api_error_code[0] == -2) {
                return_value = -2;
            } else if (trpc_api_error_code[0] == -4) {
                return_value = -99;
            } else if (trpc_api_error_code[0] == -90) {
                return_value = -102;
            } else if (trpc_api_error_code[0] == -1027) {
                return_value = -103;
            } else if (trpc_api_error_code[0] == -1030) {
                return_value = -10;
            } else if (trpc_api_error_code[0] == -1035) {
                return_value = -60;
            } else if (trpc_api_error_code[0] == -89) {
                return_value = -41;
            } else if (trpc_api_error_code[0] == -88) {
                return_value = -12;
            } else if (trpc_api_error_code[0] == -87) {
                return_value = -24;
            } else {
                return_value = -100;
            }
        }

        // store out parameters
        if (output_length >= 0){
            // parse the data
            output_index = 0;

            // read the return value from the data
            return_value = EFRPCUtility.bufferToint32(output_buf,output_index,trpc_version,server_handle,encrypt);
            // The reply must be exactly the 4-byte return value.
            output_index += 4;

            // sanity check the data
            if(output_index != output_length){
                System.err.println("CORP_ldapCloseSession: ERROR: output_index " + output_index + " != output_length " + output_length);
                return_value = -3;
            }
        }
     }

        // done
        return return_value;

   }
    /**
     * Close fingerprint cache.
     */
    private int trpc_blocking_CORP_ldapCloseSession_fingerprint = -1;

    /**
     * Worker for ldapCloseSession.
     */
    public static class trpc_nonblocking_CORP_ldapCloseSession extends Thread{
        HarmonySessionHandle session;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyCORP crop;

        public trpc_nonblocking_CORP_ldapCloseSession(
                HarmonyCORP corp,
                HarmonySessionHandle session,
                HarmonyNBTicket nbticket,
                int trpc_use_backwards){
            super("trpc_nonblocking_CORP_ldapCloseSession_thread");
            this.crop = corp;
            this.session = session;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        /**
         * Releases the session and ticket references after reporting.
         */
        public void free(){
            this.session = null;
            this.nbticket = null;
        }

        /**
         * Runs the close on this thread and reports its code.
         */
        public void run(){
            int rc = 0;

            // Do the call
            if (trpc_use_backwards == 0){
                rc = crop.trpc_blocking_CORP_ldapCloseSession
                (
                    session,
                    nbticket
                );
            }else{
                // Do the call through the bridge
                rc = new BridgeCORP().ldapCloseSession
                (
                    session,
                    nbticket
                );
            }

            // Set the return code
            if (nbticket != null){
                nbticket.finished(rc);
            }
            free();
        }
    }

    /**
     * Public close entry point. session must be non-null, and its handle is used for dispatch and
     * queuing.
     */
    public int ldapCloseSession(
            HarmonySessionHandle session,
            HarmonyNBTicket nbticket){
        int rc = 0;
        int startup = 0;
        int trpc_use_backwards = 0;

        // use the bridge when the server handle asks for the backwards interface
        if (session.server_handle != null && session.server_handle.backwards){
            trpc_use_backwards = 1;
        }

        // Run the function
        if (startup == 0){

            // call the bridge, or contact the server
            if (nbticket == null){

            // simply blocking call, no ticket object
                if (trpc_use_backwards != 0){
                    // The bridge close returns its int directly.
                    rc = new BridgeCORP().ldapCloseSession(session, nbticket);
                }else{
                    // rc comes back through the temporary ticket's status.
                    HarmonyNBTicket tmp_ticket = new HarmonyNBTicket();
                    trpc_nonblocking_CORP_ldapCloseSession tmp_crop_thunk = new trpc_nonblocking_CORP_ldapCloseSession(
                            this,
                            session,
                            tmp_ticket,
                            trpc_use_backwards
                    );
                    tmp_crop_thunk.start();
                    tmp_ticket.block();
                    tmp_ticket.cancel();

                // grab the return value...

                    double[] tmp_type = new double[1];
                    int[] tmp_obj_id = new int[1];
                    int[] tmp_status = new int[1];
                    tmp_ticket.check_progress(tmp_type,tmp_obj_id,tmp_status);
                    tmp_type = null;
                    tmp_obj_id = null;
                    rc = tmp_status[0];
                }

            }else{
                // queue a non blocking thread.
                rc = 0;
                // Queued on the session's handle, with rc 0 meaning only that it was queued.
                nbticket.server_handle = session.server_handle;
                trpc_nonblocking_CORP_ldapCloseSession tmp_thunk = new trpc_nonblocking_CORP_ldapCloseSession(
                    this,
                    session,
                    nbticket,
                    trpc_use_backwards
                );
                session.server_handle.addFunction(tmp_thunk);
            }
        }
        return rc;
    }

    /**
     * Sends CORP_Authenticate directly on a server handle, without a session: host name, port,
     * user name, password and domain, each tagged and optional, written in reverse order. No skip
     * condition exists, so the results are -99, -12, a mapped transport code, the server's 4-byte
     * return value, or -3.
     */
    public int trpc_blocking_CORP_Authenticate(
            HarmonyServerHandle server_handle,
            byte[] hostName,
            int[] port,
            byte[] userName,
            byte[] passWord,
            byte[] domain,
            HarmonyNBTicket nbticket){
        int return_value = 0;
        int input_index = 0;
        int input_length = 0;
        int output_index = 0;
        int output_length = 0;
        byte[] output_buf = null;
        byte[] input_buf = null;
        int skip_call = 0;
        // Prototype for the authenticate operation.
        String trpc_hash_prototype = "0b30cd8bb8e68afaf1cf3ddb1cfe3fd4";

        // Check that the client is going to talk to the right interface

        if(trpc_blocking_CORP_Authenticate_fingerprint == -1 && server_handle != null){
            // The lookup runs against the handle argument, as in the open-session calls, because
            // there is no session here.
            trpc_blocking_CORP_Authenticate_fingerprint = server_handle.trpc_client_fingerprint_lookup(
                "f35771f4ab2cf168ba72086d33b78e8e",trpc_hash_prototype);
        }
        if(trpc_blocking_CORP_Authenticate_fingerprint == 0){
            return -99;
        }else if(trpc_blocking_CORP_Authenticate_fingerprint == -2){
            trpc_blocking_CORP_Authenticate_fingerprint = -1; // look the fingerprint up again next time
        }
        // -12 for a null handle, reached only when the cache is not 0.
        if(server_handle == null){
            return -12;
        }

        // Locks the handle passed in, so authentication waits behind any session call using the
        // same handle.
        synchronized(server_handle.fish_state_mutex)
        {

        long fish_counter = EFRPCUtility.getFishCounter(server_handle);
        int trpc_version = server_handle.trpc_version;
        int encrypt = server_handle.encrypt;

        // Example: a 9-byte host, a port, a 5-byte user, an 8-byte password and a 6-byte domain
        // give 11+5+7+10+8 = 41 bytes. With every argument null the packet is just five 0x00 tags.
        input_index += 1;
        if(hostName !=null){
            input_index += (EFRPCUtility.bytestrlen(hostName))+1;// terminating zero
        }
        input_index += 1;
        if(port != null){
            input_index += 4;
        }
        input_index += 1;
        if(userName !=null){
            input_index += (EFRPCUtility.bytestrlen(userName))+1;// terminating zero
        }
        input_index += 1;
        if(passWord !=null){
            input_index += (EFRPCUtility.bytestrlen(passWord))+1;// terminating zero
        }
        input_index +=1;
        if(domain !=null){
            input_index += (EFRPCUtility.bytestrlen(domain))+1;// terminating zero
        }
        input_length = input_index;

        // allocate the packet
        if (input_length > 0){
            input_buf = new byte[input_length];
        }

        // build the data bitstream
        input_index = 0;
        // The domain, declared last, leads the packet, followed by password, user name, port and
        // host name.
        if (domain == null) {
            input_buf[input_index] = 0x00;
            input_index += 1;
        } else {
            input_buf[input_index] = 0x10;
            input_index += 1;
            int lnameLen = EFRPCUtility.bytestrlen(domain);
            System.arraycopy(domain, 0, input_buf, input_index, lnameLen);
            // encrypt the string
            int str_index = input_index;
            if ((trpc_version >= 10) && (encrypt == 1)) {
                input_buf[str_index + lnameLen] = 0x00;
                for (str_index = input_index; str_index < ((input_index + lnameLen) + 1); str_index++) {
                    input_buf[str_index] = EFRPCUtility.encryptByte(input_buf[str_index], server_handle);
                }
                input_index += lnameLen + 1; // string plus terminating zero
            } else {
                input_index += lnameLen;
                input_buf[input_index++] = 0x00; // terminating zero
            }
        }
        // A null password is a single 0x00 tag with no text or terminator.
        if(passWord == null){
            input_buf[input_index] = 0x00;
            input_index += 1;
        }else{
            input_buf[input_index] = 0x10;
            input_index += 1;
            int lnameLen = EFRPCUtility.bytestrlen(passWord);
            System.arraycopy(passWord, 0, input_buf, input_index, lnameLen);

            // encrypt the string; from version 12 on the password is always encrypted
            int str_index = input_index;
            // Same password rule as the binds; the host name, user name and domain use the plain
            // version-and-flag test.
            if ((trpc_version >= 10) && ((trpc_version < 12 ? encrypt : 1) == 1)) {
                input_buf[str_index + lnameLen] = 0x00;
                for (str_index = input_index; str_index < ((input_index + lnameLen) + 1); str_index++) {
                    input_buf[str_index] = EFRPCUtility.encryptByte(input_buf[str_index], server_handle);
                }
                input_index += lnameLen + 1; // string plus terminating zero
            } else {
                input_index += lnameLen;
                input_buf[input_index++] = 0x00; // terminating zero
            }

        }
        // The user name follows the password and precedes the port.
        if(userName == null){
            input_buf[input_index] = 0x00;
            input_index += 1;
        }else{
            input_buf[input_index] = 0x10;
            input_index += 1;

            int lnameLen = EFRPCUtility.bytestrlen(userName);
            System.arraycopy(userName, 0, input_buf, input_index, lnameLen);
            // encrypt the string
            int str_index = input_index;
            if ((trpc_version >= 10) && (encrypt == 1)) {
                input_buf[str_index + lnameLen] = 0x00;
                for (str_index = input_index; str_index < ((input_index + lnameLen) + 1); str_index++) {
                    input_buf[str_index] = EFRPCUtility.encryptByte(input_buf[str_index], server_handle);
                }
                input_index += lnameLen + 1; // string plus terminating zero
            } else {
                input_index += lnameLen;
                input_buf[input_index++] = 0x00; // terminating zero
            }
        }
        // The port is written between the user name and the host name, tagged and taken as a
        // 4-byte int from port[0].
        if(port == null){

            input_buf[input_index] = 0x00;
            input_index += 1;
        }else{
            input_buf[input_index] = 0x10;
            input_index += 1;
            EFRPCUtility.int32ToBuffer(input_buf,input_index,port[0],trpc_version,server_handle,encrypt);
            input_index += 4;
        }
        // The host name, declared first, is written last.
        if(hostName == null){
            input_buf[input_index] = 0x00;
            input_index +=1;
        }else{
            input_buf[input_index] = 0x10;
            input_index +=1;

            int lnameLen = EFRPCUtility.bytestrlen(hostName);
            System.arraycopy(hostName, 0, input_buf, input_index, lnameLen);

            // encrypt the string
            int str_index = input_index;
            if ((trpc_version >= 10) && (encrypt == 1)) {
                input_buf[str_index + lnameLen] = 0x00;
                for (str_index = input_index; str_index < ((input_index + lnameLen) + 1); str_index++) {
                    input_buf[str_index] = EFRPCUtility.encryptByte(input_buf[str_index], server_handle);
                }
                input_index += lnameLen + 1; // string plus terminating zero
            } else {

                input_index += lnameLen;
                input_buf[input_index++] = 0x00; // terminating zero
            }
        }

        // sanity check the data
        if(input_index != input_length){
            System.err.println("CORP_Authenticate: ERROR: input_index " + input_index + " != input_length " + input_length);
        }

        // call the server
        int[] trpc_api_error_code = new int[1];
        trpc_api_error_code[0] = 0;
        // skip_call is never set in this method, so only a missing socket stops the call.
        if (skip_call == 1) {
            trpc_api_error_code[0] = -89;
            output_buf = null;
        }

        // check that we have a connection to the server
        if (server_handle.m_socket  == null) {
            trpc_api_error_code[0] = -88;
            output_buf = null;
        }

        // The call uses this handle's own timeout and counter, read under the lock.
        if (trpc_api_error_code[0] == 0) {
            // a matched fingerprint is sent as "match", otherwise the hash prototype
            if (trpc_blocking_CORP_Authenticate_fingerprint == 1) {
                output_buf = server_handle.m_socket.trpc_call("CORP_Authenticate",
                        input_buf,trpc_api_error_code,trpc_version,1,6,
                        server_handle.timeout, 0, fish_counter,"match",nbticket);
            } else {
                output_buf = server_handle.m_socket.trpc_call("CORP_Authenticate",
                        input_buf,trpc_api_error_code,trpc_version,1,6,
                        server_handle.timeout, 0, fish_counter, trpc_hash_prototype,nbticket);
            }
        }

        // Identify the exact return value.
        if (output_buf != null) {
            output_length = output_buf.length;
        } else if (trpc_api_error_code[0] >= 0) {
            // no data back, but the call didn't fail...
            trpc_api_error_code[0] = -1030;
        }

        // Mapped as in the other calls, and authenticate stores nothing on failure.
        if (trpc_api_error_code[0] < 0) {
            output_length = trpc_api_error_code[0];
            if (trpc_api_error_code[0] == -2) {
                return_value = -2;
            } else if (trpc_api_error_code[0] == -4) {
                return_value = -99;
            } else if (trpc_api_error_code[0] == -90) {
                return_value = -102;
            } else if (trpc_api_error_code[0] == -1027) {
                return_value = -103;
            } else if (trpc_api_error_code[0] == -1030) {
                return_value = -10;
            } else if (trpc_api_error_code[0] == -1035) {
                return_value = -60;
            } else if (trpc_api_error_code[0] == -89) {
                return_value = -41;
            } else if (trpc_api_error_code[0] == -88) {
                return_value = -12;
            } else if (trpc_api_error_code[0] == -87) {
                return_value = -24;
            } else {
                return_value = -100;
            }
        }

            // store out parameters
            if(output_length >=0){
                // parse the data
                output_index = 0;

                // read the return value from the data
                return_value = EFRPCUtility.bufferToint32(output_buf,output_index,trpc_version,server_handle,encrypt);
                // The reply is expected to be the 4-byte return value alone.
                output_index += 4;

                // sanity check the data
                if(output_index != output_length){
                    System.err.println("CORP_Authenticate: ERROR: output_index " + output_index + " != output_length " + output_length);
                    return_value = -3;
                }
            }
        }

       // done
       return return_value;
    }

    /**
     * Authenticate fingerprint cache.
     */
    private int trpc_blocking_CORP_Authenticate_fingerprint = -1;

    /**
     * Worker for Authenticate, holding the handle and the five argument references.
     */
    public static class trpc_nonblocking_CORP_Authenticate extends Thread{
        HarmonyServerHandle server_handle;
        byte[] hostName;
        int hostName_is_null;
        int[] port;
        int port_is_null;
        byte[] userName;
        int userName_is_null;
        byte[] passWord;
        int passWord_is_null;
        byte[] domain;
        int domain_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyCORP crop;

        public trpc_nonblocking_CORP_Authenticate(
                HarmonyCORP corp,
                HarmonyServerHandle server_handle,
                byte[] hostName,
                int[] port,
                byte[] userName,
                byte[] passWord,
                byte[] domain,
                HarmonyNBTicket nbticket,
                int trpc_use_backwards
        ){
            super("trpc_nonblocking_CORP_Authenticate_thread");
            this.crop = corp;
            this.hostName_is_null = 0;
            this.port_is_null = 0;
            this.userName_is_null = 0;
            this.passWord_is_null = 0;
            this.domain_is_null = 0;
            this.server_handle = server_handle;
            this.hostName = hostName;
            this.port = port;
            this.userName = userName;
            this.passWord = passWord;
            this.domain = domain;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        /**
         * Clears the handle, the string references and the ticket after reporting.
         */
        public void free(){
            this.server_handle = null;
            this.hostName = null;
            this.userName = null;
            this.passWord = null;
            this.domain = null;
            this.nbticket = null;
        }
        /**
         * Calls the blocking method on crop or the bridge, then reports the code.
         */
        public void run(){
            int rc = 0;

            // Do the call
            if (trpc_use_backwards == 0){
                rc = crop.trpc_blocking_CORP_Authenticate
                (     server_handle,
                    hostName,
                    port,
                    userName,
                    passWord,
                    domain,
                    nbticket
                );
            }else{
                // Do the call through the bridge
                rc = new BridgeCORP().Authenticate
                (
                    server_handle,
                    hostName,
                    port,
                    userName,
                    passWord,
                    domain,
                    nbticket
                );
            }

            // Set the return code
            if (nbticket != null){
                nbticket.finished(rc);
            }
            free();
        }
    }
    /**
     * Public entry point for authentication on a handle, dispatched as in ldapOpenSession. With a
     * ticket it queues the worker on server_handle, so the handle must be non-null on that path.
     */
    public int Authenticate(
            HarmonyServerHandle server_handle,
            byte[] hostName,
            int[] port,
            byte[] userName,
            byte[] passWord,
            byte[] domain,
            HarmonyNBTicket nbticket
    ){
        int rc = 0;
        int startup = 0;
        int trpc_use_backwards = 0;

        // use the bridge when the server handle asks for the backwards interface
        if (server_handle != null && server_handle.backwards){
            // Only a non-null handle with backwards set takes the bridge.
            trpc_use_backwards = 1;
        }

        // Run the function
        if (startup == 0){

            // call the bridge, or contact the server
            if (nbticket == null){

                // simply blocking call, no ticket object
                if (trpc_use_backwards != 0){
                    // The bridge call runs on this thread, and its int is returned.
                    rc = new BridgeCORP().Authenticate(server_handle, hostName, port, userName, passWord, domain, nbticket);
                }else{
                    // The worker reports through the temporary ticket, whose status becomes rc.
                    HarmonyNBTicket tmp_ticket = new HarmonyNBTicket();
                    trpc_nonblocking_CORP_Authenticate tmp_crop_thunk = new trpc_nonblocking_CORP_Authenticate(
                            this,
                            server_handle,
                            hostName,
                            port,
                            userName,
                            passWord,
                            domain,
                            tmp_ticket,
                            trpc_use_backwards
                    );
                    tmp_crop_thunk.start();
                    tmp_ticket.block();
                    tmp_ticket.cancel();

                    // grab the return value...

                    double[] tmp_type = new double[1];
                    int[] tmp_obj_id = new int[1];
                    int[] tmp_status = new int[1];
                    tmp_ticket.check_progress(tmp_type,tmp_obj_id,tmp_status);
                    tmp_type = null;
                    tmp_obj_id = null;
                    rc = tmp_status[0];
                }
            }else{
                // queue a non blocking thread.
                rc = 0;
                // The ticket takes the handle, and the worker is queued there.
                nbticket.server_handle = server_handle;
                trpc_nonblocking_CORP_Authenticate tmp_thunk = new trpc_nonblocking_CORP_Authenticate(
                        this,
                        server_handle,
                        hostName,
                        port,
                        userName,
                        passWord,
                        domain,
                        nbticket,
                        trpc_use_backwards
                );
                server_handle.addFunction(tmp_thunk);
            }
        }
        return rc;
    }

    // Public call: for query of interface version
    public void trpc_blocking_CORP_query_api_version(
            HarmonyServerHandle server_handle,
            int[] major_version,
            int[] minor_version,
            HarmonyNBTicket nbticket){

        // Construct the call to the get version function
        int input_index = 0;
        int input_length = 0;
        int output_index = 0;
        int output_length = 0;
        byte[] output_buf = null;
        byte[] input_buf = null;
        int skip_call = 0;
        // Prototype for the version query. This method never runs the fingerprint lookup, so its
        // cache keeps -1 and the prototype is the string sent, not match.
        String trpc_hash_prototype = "822911da419d03074603c65d80d1109e";

        // With no handle the method returns without touching the out arrays; it has no return code
        // to report anything with.
        if(server_handle == null){
            return;
        }

        // Version queries share the handle's lock with every other blocking call.
        synchronized(server_handle.fish_state_mutex){

        long fish_counter = EFRPCUtility.getFishCounter(server_handle);
        int trpc_version = server_handle.trpc_version;
        int encrypt = server_handle.encrypt;

        // The request is two tag bytes, minor first then major; 0x10 only signals that the caller
        // wants that value.
        input_index += 1;
        input_index += 1;
        input_length = input_index;

        // allocate the packet
        if (input_length > 0){
            input_buf = new byte[input_length];
        }

        // Build the data bitstream
        input_index = 0;

        // minor_version is declared last, so its tag comes first.
        if(minor_version == null){
            input_buf[input_index] = 0x00;
            input_index += 1;
        }else{
            input_buf[input_index] = 0x10;
            input_index += 1;
        }
        if(major_version == null){
            input_buf[input_index] = 0x00;
            input_index += 1;
        }else{
            input_buf[input_index] = 0x10;
            input_index += 1;
        }

        // Sanity check the data
        if(input_index != input_length){
            System.err.println("CORP_query_api_version: ERROR: input_index " + input_index + " != input_length " + input_length);
        }

        // And call the server
        int[] trpc_api_error_code = new int[1];
        trpc_api_error_code[0] = 0;
        // skip_call stays 0 here, so only a missing socket prevents the call.
        if (skip_call == 1){
            trpc_api_error_code[0] = -89;
            output_buf = null;
        }

        // check that we have a connection to the server
        if (server_handle.m_socket == null){
            trpc_api_error_code[0] = -88;
            output_buf = null;
        }
        // The caller's ticket is forwarded to trpc_call here too.
        if (trpc_api_error_code[0] == 0){
            // a matched fingerprint is sent as "match", otherwise the hash prototype
            if (trpc_blocking_CORP_query_api_version_fingerprint == 1){
                output_buf = server_handle.m_socket.trpc_call("CORP_query_api_version",
                        input_buf,trpc_api_error_code,trpc_version,1,6,
                        server_handle.timeout, 0, fish_counter,"match",nbticket);
            }else{
                output_buf = server_handle.m_socket.trpc_call("CORP_query_api_version",
                        input_buf,trpc_api_error_code,trpc_version,1,6,
                        server_handle.timeout, 0, fish_counter,trpc_hash_prototype,nbticket);
            }
        }

        // Identify the exact return value.
        if (output_buf != null){
            output_length = output_buf.length;
        }else if (trpc_api_error_code[0] >= 0){
            // no data back, but the call didn't fail...
            trpc_api_error_code[0] = -1030;
        }
        // Failures are not mapped or reported. A negative status only stops the parse, so the out
        // arrays keep their old contents.
        if (trpc_api_error_code[0] < 0) {
            output_length = trpc_api_error_code[0];
        }

        // Store out parameters
        if (output_length >= 0){
            // parse the data
            output_index = 0;

            // The reply has no leading return value: the minor tag and value, then the major tag
            // and value. Example: both present gives 1+4+1+4 = 10 bytes, filling minor_version[0]
            // and major_version[0].
            if(minor_version != null){
                if(output_buf[output_index++] != 0){
                    minor_version[0] = EFRPCUtility.bufferToint32(output_buf,output_index,trpc_version,server_handle,encrypt);
                    output_index +=4;
                }
            }else if(output_buf[output_index++] != 0){
                // A value the caller did not ask for is stepped over, so the major entry is read
                // at the right offset.
                output_index +=4;
            }
            if(major_version != null){
                if(output_buf[output_index++] != 0){
                    major_version[0] = EFRPCUtility.bufferToint32(output_buf,output_index,trpc_version,server_handle,encrypt);
                    output_index +=4;
                }
            }else if(output_buf[output_index++] != 0){
                output_index +=4;
            }

            // sanity check the data
            if(output_index != output_length){
                // A mismatch is only printed; values already stored stay in the arrays.
                System.err.println("CORP_query_api_version: ERROR: output_index " + output_index + " != output_length " + output_length);
            }
       }
      }
    }
    /**
     * Never updated by the version query, so it stays at -1.
     */
    private int trpc_blocking_CORP_query_api_version_fingerprint = -1;

    /**
     * Worker for query_api_version. The results go into the caller's arrays, so run reports
     * completion with finished() and no code.
     */
    public static class trpc_nonblocking_CORP_query_api_version extends Thread{
        HarmonyServerHandle server_handle;
        int[] major_version;
        int major_version_is_null;
        int[] minor_version;
        int minor_version_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyCORP crop;

        public trpc_nonblocking_CORP_query_api_version(
                HarmonyCORP corp,
                HarmonyServerHandle server_handle,
                int[] major_version,
                int[] minor_version,
                HarmonyNBTicket nbticket,
                int trpc_use_backwards
        ){
            super("trpc_nonblocking_CORP_query_api_version_thread");
            this.crop = corp;
            this.major_version_is_null = 0;
            this.minor_version_is_null = 0;
            this.server_handle = server_handle;
            this.major_version = major_version;
            this.minor_version = minor_version;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        /**
         * Clears the handle and ticket references after completion has been reported.
         */
        public void free(){
            this.server_handle = null;
            this.nbticket = null;
        }

        /**
         * Neither path returns a value; the arrays carry the result.
         */
        public void run(){

            // Do the call
            if (trpc_use_backwards == 0){
                crop.trpc_blocking_CORP_query_api_version
                (
                     server_handle,
                    major_version,
                    minor_version,
                    nbticket
                );
            }else{
                // Do the call through the bridge
                new BridgeCORP().query_api_version
                (
                    server_handle,
                    major_version,
                    minor_version,
                    nbticket
                );
            }
            // Set the completion state
            if (nbticket != null){
                // The ticket records completion without a status value.
                nbticket.finished();
            }
            free();
        }
    }

    /**
     * Public version query with no result code. Without a ticket it blocks on the bridge or a
     * worker, leaving the values in the caller's arrays. With a ticket it queues the worker on
     * server_handle.
     */
    public void query_api_version(
            HarmonyServerHandle server_handle,
            int[] major_version,
            int[] minor_version,
            HarmonyNBTicket nbticket){

        int startup = 0;
        int trpc_use_backwards = 0;

        // use the bridge when the server handle asks for the backwards interface
        if (server_handle != null && server_handle.backwards){
            // The backwards flag is read only from a non-null handle.
            trpc_use_backwards = 1;
        }

        // Run the function
        if (startup == 0){

            // call the bridge, or contact the server
            if (nbticket == null){

            // simply blocking call, no ticket object
                if (trpc_use_backwards != 0){
                    // The bridge query runs on this thread, and nothing is returned.
                    new BridgeCORP().query_api_version
                    (   server_handle,
                            major_version,
                            minor_version,
                            nbticket
                    );
                }else{
                    // The temporary ticket is used only to wait; check_progress is called, but its
                    // status is never read, because the answer is in the arrays.
                    HarmonyNBTicket tmp_ticket = new HarmonyNBTicket();
                    trpc_nonblocking_CORP_query_api_version tmp_crop_thunk = new trpc_nonblocking_CORP_query_api_version(
                            this,
                            server_handle,
                            major_version,
                            minor_version,
                            tmp_ticket,
                            trpc_use_backwards
                    );
                    tmp_crop_thunk.start();
                    tmp_ticket.block();
                    tmp_ticket.cancel();

                // collect the final state...

                    double[] tmp_type = new double[1];
                    int[] tmp_obj_id = new int[1];
                    int[] tmp_status = new int[1];
                    // The status slot is left unread, which matches the void result.
                    tmp_ticket.check_progress(tmp_type,tmp_obj_id,tmp_status);
                    tmp_type = null;
                    tmp_obj_id = null;
                }
            }else{
                // queue a non blocking thread.
                nbticket.server_handle = server_handle;
                // The worker writes the arrays only when it runs, so they are filled later than
                // this return.
                trpc_nonblocking_CORP_query_api_version tmp_thunk = new trpc_nonblocking_CORP_query_api_version(
                    this,
                    server_handle,
                    major_version,
                    minor_version,
                    nbticket,
                    trpc_use_backwards
                );
                server_handle.addFunction(tmp_thunk);
            }
        }
    }
    // Client API call for version

    public static class trpc_nonblocking_CORP_client_api_version extends Thread{
        /**
         * Worker for client_api_version. It needs no server handle; on the direct path it writes
         * the fixed local pair into the caller's arrays.
         */
        int[] major_version;
        int major_version_is_null;
        int[] minor_version;
        int minor_version_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyCORP crop;

        public trpc_nonblocking_CORP_client_api_version(
                HarmonyCORP corp,
                int[] major_version,
                int[] minor_version,
                HarmonyNBTicket nbticket,
                int trpc_use_backwards
        ){
            super("trpc_nonblocking_CORP_client_api_version_thread");
            this.crop = corp;
            this.major_version_is_null = 0;
            this.minor_version_is_null = 0;
            this.major_version = major_version;
            this.minor_version = minor_version;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        /**
         * Only the ticket reference is released; there is no handle or session to clear.
         */
        public void free(){
            this.nbticket = null;
        }
        /**
         * client_api_version passes 0 as trpc_use_backwards, so workers created there never take
         * the bridge branch.
         */
        public void run(){

            // Do the call
            if (trpc_use_backwards == 0){
                crop.trpc_blocking_CORP_client_api_version
                (
                    major_version,
                    minor_version,
                    nbticket
                );
            }else{
                // Do the call through the bridge
                new BridgeCORP().client_api_version
                (
                    major_version,
                    minor_version,
                    nbticket
                );
            }

            // Set the completion state
            if (nbticket != null){
                nbticket.finished();
            }
            free();
        }
    }
    /**
     * Reports the client side's version pair without contacting a server. Both arrays must be
     * non-null, because the local method writes element 0 of each.
     */
    public void client_api_version(
            int[] major_version,
            int[] minor_version,
            HarmonyNBTicket nbticket){

        // Both flags are fixed at 0: the body runs on every call and the bridge is not used.
        int startup = 0;
        int trpc_use_backwards = 0;

        // Run the function
        if (startup == 0){

            // Without a ticket, the worker fills the arrays and reports through a temporary ticket
            // that this thread blocks on.
            if (nbticket == null){

            // simply blocking call, no ticket object
                if (trpc_use_backwards == 0){
                    HarmonyNBTicket tmp_ticket = new HarmonyNBTicket();
                    trpc_nonblocking_CORP_client_api_version tmp_crop_thunk = new trpc_nonblocking_CORP_client_api_version(
                            this,
                            major_version,
                            minor_version,
                            tmp_ticket,
                            trpc_use_backwards
                    );
                    tmp_crop_thunk.start();
                    tmp_ticket.block();
                    tmp_ticket.cancel();

                // collect the final state...

                    double[] tmp_type = new double[1];
                    int[] tmp_obj_id = new int[1];
                    int[] tmp_status = new int[1];
                    tmp_ticket.check_progress(tmp_type,tmp_obj_id,tmp_status);
                    tmp_type = null;
                    tmp_obj_id = null;
                }
            }else{
                // start a non blocking thread.
                nbticket.server_handle = null;
                // With a ticket, the worker is started directly instead of queued, since there is
                // no server handle to queue it on.
                new trpc_nonblocking_CORP_client_api_version(
                    this,
                    major_version,
                    minor_version,
                    nbticket,
                    trpc_use_backwards
                ).start();
            }
        }
    }
    /**
     * Writes the fixed pair 1 and 6, the same two numbers every trpc_call in this class passes
     * after the version argument. Both arrays need at least one element, and nbticket is not used.
     */
    void trpc_blocking_CORP_client_api_version
    (
            int[] major_version,
    int[] minor_version,
    HarmonyNBTicket nbticket
    ){
        major_version[0] = 1;
        minor_version[0] = 6;
    }
}
