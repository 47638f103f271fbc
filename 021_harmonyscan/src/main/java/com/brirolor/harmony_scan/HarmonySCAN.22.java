package com.brirolor.harmony_scan;

import com.brirolor.harmony_bridge.BridgeSCAN;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client stubs for the SCAN mailbox calls. Each fingerprint cache field below belongs to one
 * instance, so every HarmonySCAN object does its own lookup the first time each call is made.
 */
public class HarmonySCAN {

    /**
     * Same dispatch as MAILBOX_createObject: a backwards server goes through BridgeSCAN, a null
     * ticket makes the call synchronous, and a non-null ticket queues the call and returns 0 at
     * once.
     */
    public int MAILBOX_getObjectList ( HarmonySessionHandle session,
                                       byte[] mailbox,
                                       byte[] password,
                                       int objectId,
                                       int depth,
                                       int objectType,
                                       int fileState,
                                       int start,
                                       boolean isoRomImages,
                                       boolean updateReadStats,
                                       com.brirolor.harmony_scan.MailboxObjectList[] rootObjects,
                                       HarmonyNBTicket nbTicket )
    {
        int trpc_use_backwards = 0;
        boolean trpc_override = false;
        int trpc_return = 0;
        // A null server_handle leaves the flag at 0, so that case takes the non-bridge path.
        if (session.server_handle != null && session.server_handle.backwards)
            trpc_use_backwards = 1;
        if (!trpc_override)
        {
            if (nbTicket == null)
            {
                if (trpc_use_backwards != 0)
                {
                    BridgeSCAN scanBridge = new BridgeSCAN();
                    trpc_return = scanBridge.MAILBOX_getObjectList(session,mailbox,password,objectId,depth,objectType,fileState,start,isoRomImages,updateReadStats,rootObjects,nbTicket);
                }
                else
                {
                    // Run the call on a worker thread and wait for its ticket to finish
                    HarmonyNBTicket l_nbTicket = new HarmonyNBTicket();
                    trpc_nonblocking_MAILBOX_getObjectList trpc_nb_call = new trpc_nonblocking_MAILBOX_getObjectList(this,session,mailbox,password,objectId,depth,objectType,fileState,start,isoRomImages,updateReadStats,rootObjects,l_nbTicket,trpc_use_backwards);
                    trpc_nb_call.start();
                    // Wait for the worker thread to report through the ticket. The return code is
                    // read back from the ticket, not from the thread.
                    l_nbTicket.block();
                    l_nbTicket.cancel();
                    double[] progress = new double[1];
                    int[] op_type = new int[1];
                    int[] ret_code = new int[1];
                    l_nbTicket.check_progress(progress, op_type, ret_code);
                    trpc_nb_call = null;
                    trpc_return = ret_code[0];
                }
            }
            else
            {
                // Queued call: 0 only means the call was accepted. The real result reaches the
                // caller later through nbTicket.finished.
                trpc_return = 0;
                
                // The ticket gets the server handle before the call is queued on that handle.
                nbTicket.server_handle = session.server_handle;
                trpc_nonblocking_MAILBOX_getObjectList trpc_nb_call = new trpc_nonblocking_MAILBOX_getObjectList(this,session,mailbox,password,objectId,depth,objectType,fileState,start,isoRomImages,updateReadStats,rootObjects,nbTicket,trpc_use_backwards);
                session.server_handle.addFunction(trpc_nb_call);
                trpc_nb_call = null;
            }
        }
        return trpc_return;
    }

    /**
     * Encodes one MAILBOX_createObject request, sends it and decodes the reply. Returns the
     * server's code, a mapped transport error, -99 when the fingerprint lookup gave 0, -12 with no
     * server handle, or -3 when the reply length is off. objectId, when given, receives the new id
     * in element 0.
     */
    public int trpc_blocking_MAILBOX_createObject (
    HarmonySessionHandle session,
    byte[] mailbox,
    byte[] password,
    int parentGroup,
    int type,
    int[] objectId,
    HarmonyNBTicket nbTicket)
    {
	    int trpc_return = 0;
	    int trpc_req_len = 0;
	    int trpc_rep_len = 0;
	    byte[] trpc_req_buffer = null;
	    byte[] trpc_rep_buffer = null;
	    int trpc_req_index = 0;
	    int trpc_rep_index = 0;
	    int trpc_pad_len = 16;
	    int trpc_call_type = 0;
	    String trpc_client_fingerprint = "665f61761fd7561c31c4919a4dfdf4fa";
	    String trpc_call_fingerprint = "2b0f6f44f051a58873545e60e3347c7b";
	    // Resolve the call fingerprint against the server once and cache the result
	    if (trpc_blocking_MAILBOX_createObject_fingerprint == -1)
	        trpc_blocking_MAILBOX_createObject_fingerprint = session.server_handle.trpc_client_fingerprint_lookup(trpc_client_fingerprint, trpc_call_fingerprint);
	    // Once the cache holds 0, every later call returns -99 without sending anything. Only -2
	    // is ever reset.
	    if (trpc_blocking_MAILBOX_createObject_fingerprint == 0)
	        return -99;
	    // -2 is not cached, so the next call repeats the lookup. This call still goes ahead and
	    // sends the full call fingerprint.
	    if (trpc_blocking_MAILBOX_createObject_fingerprint == -2)
	        trpc_blocking_MAILBOX_createObject_fingerprint = -1;
        if (session.server_handle == null)
	        return -12;
        // The FISH counter is read and the request is encoded and sent inside this lock. Calls
        // that lock the same mutex therefore send one at a time, each with the counter value it
        // read.
        synchronized(session.server_handle.fish_state_mutex)
        {
	        long trpc_current_FISH_counter = 0;
	        trpc_current_FISH_counter = EFRPCUtility.getFishCounter(session.server_handle);
            int trpc_clnt_version = session.server_handle.trpc_version;
            int trpc_clnt_encrypt = session.server_handle.encrypt;
            boolean trpc_clnt_zero_terminator = session.server_handle.zero_terminator;
            // Strings take a presence flag byte plus their zero-terminated bytes
            trpc_req_len += 4;
            trpc_req_len++;
            if (mailbox != null)
            {
                trpc_req_len += EFRPCUtility.bytestrlen(mailbox) + 1;
            }
            trpc_req_len++;
            if (password != null)
            {
                trpc_req_len += EFRPCUtility.bytestrlen(password) + 1;
            }
            trpc_req_len += 4;
            trpc_req_len += 4;
            trpc_req_len++;
            // The fixed part is 15 bytes: the objectId flag, type, parentGroup, secure_handle and
            // two string flags. With mailbox "box" and no password the total is 15 + 3 + 1 = 19.
            // The write order below differs from this summing order, but the total must match.
            if (trpc_req_len > 0)
            {
                trpc_req_buffer = new byte[trpc_req_len];
            }
            // This flag tells the server whether the caller wants the new id back. The reply
            // layout decoded further down depends on it.
            if (objectId == null)
            {
                trpc_req_buffer[trpc_req_index++] = 0;
            }
            else
            {
                trpc_req_buffer[trpc_req_index++] = 0x10;
            }
            // Below version 12 the session's encrypt setting decides, and from version 12 on the
            // value is always encrypted. The same rule applies to every argument field.
            EFRPCUtility.int32ToBuffer(trpc_req_buffer,trpc_req_index,type,trpc_clnt_version,session.server_handle,(trpc_clnt_version < 12 ? trpc_clnt_encrypt : 1));
            trpc_req_index += 4;
            EFRPCUtility.int32ToBuffer(trpc_req_buffer,trpc_req_index,parentGroup,trpc_clnt_version,session.server_handle,(trpc_clnt_version < 12 ? trpc_clnt_encrypt : 1));
            trpc_req_index += 4;
            if (password == null)
            {
                trpc_req_buffer[trpc_req_index++] = 0;
            }
            else
            {
                trpc_req_buffer[trpc_req_index++] = 0x10;
                int trpc_tmp_strlen = EFRPCUtility.bytestrlen(password);
                System.arraycopy(password,0,trpc_req_buffer,trpc_req_index,trpc_tmp_strlen);
                // In the encrypted form the terminator is written first and encrypted together
                // with the string bytes. Both branches advance by strlen + 1.
                if (trpc_clnt_version >= 10 && (trpc_clnt_version < 12 ? trpc_clnt_encrypt : 1) == 1)
                {
                    trpc_req_buffer[trpc_req_index + trpc_tmp_strlen] = 0;
                    for (int trpc_i=trpc_req_index;trpc_i<trpc_req_index+trpc_tmp_strlen+1;trpc_i++)
                    {
                        trpc_req_buffer[trpc_i] = EFRPCUtility.encryptByte(trpc_req_buffer[trpc_i], session.server_handle);
                    }
                    trpc_req_index += trpc_tmp_strlen + 1;
                }
                else
                {
                    // Plain form: raw bytes followed by a zero terminator.
                    trpc_req_index += trpc_tmp_strlen;
                    trpc_req_buffer[trpc_req_index++] = 0;
                }
            }
            if (mailbox == null)
            {
                trpc_req_buffer[trpc_req_index++] = 0;
            }
            else
            {
                trpc_req_buffer[trpc_req_index++] = 0x10;
                int trpc_tmp_strlen = EFRPCUtility.bytestrlen(mailbox);
                System.arraycopy(mailbox,0,trpc_req_buffer,trpc_req_index,trpc_tmp_strlen);
                if (trpc_clnt_version >= 10 && (trpc_clnt_version < 12 ? trpc_clnt_encrypt : 1) == 1)
                {
                    trpc_req_buffer[trpc_req_index + trpc_tmp_strlen] = 0;
                    for (int trpc_i=trpc_req_index;trpc_i<trpc_req_index+trpc_tmp_strlen+1;trpc_i++)
                    {
                        trpc_req_buffer[trpc_i] = EFRPCUtility.encryptByte(trpc_req_buffer[trpc_i], session.server_handle);
                    }
                    trpc_req_index += trpc_tmp_strlen + 1;
                }
                else
                {
                    trpc_req_index += trpc_tmp_strlen;
                    trpc_req_buffer[trpc_req_index++] = 0;
                }
            }
            // secure_handle uses the session's encrypt setting directly, without the version-12
            // override.
            EFRPCUtility.int32ToBuffer(trpc_req_buffer,trpc_req_index,session.secure_handle,trpc_clnt_version,session.server_handle,trpc_clnt_encrypt);
            trpc_req_index += 4;
	        // A mismatch is only logged. The request is still sent.
	        if (trpc_req_index != trpc_req_len)
	            System.err.println("MAILBOX_createObject: ERROR: input_index " + trpc_req_index + " != input_length " + trpc_req_len);
            int[] trpc_error_ptr = new int[1];
            trpc_error_ptr[0] = 0;
	        if (trpc_call_type != 0)
	        {
	            trpc_error_ptr[0] = -89;
	            trpc_rep_buffer = null;
	        }
            // No socket gives -88, which the mapping below turns into -12.
            if (session.server_handle.m_socket == null)
            {
                trpc_error_ptr[0] = -88;
                trpc_rep_buffer = null;
            }
	        if (trpc_error_ptr[0] == 0)
	        {
                // A cached 1 sends "match" in place of the call fingerprint.
                if (trpc_blocking_MAILBOX_createObject_fingerprint == 1)
	            {
                    trpc_rep_buffer = session.server_handle.m_socket.trpc_call("MAILBOX_createObject",trpc_req_buffer,trpc_error_ptr,trpc_clnt_version,1,6002,session.server_handle.timeout,0, trpc_current_FISH_counter,"match",nbTicket);
	            }
	            else
	            {
                    trpc_rep_buffer = session.server_handle.m_socket.trpc_call("MAILBOX_createObject",trpc_req_buffer,trpc_error_ptr,trpc_clnt_version,1,6002,session.server_handle.timeout,0, trpc_current_FISH_counter,trpc_call_fingerprint,nbTicket);
	            }
	        }
	        if (trpc_rep_buffer != null)
	            trpc_rep_len = trpc_rep_buffer.length;
	        else
	        {
                // A null reply with no error recorded counts as -1030 and is reported as -10.
                if (trpc_error_ptr[0] >= 0)
                {
                    trpc_error_ptr[0] = -1030;
                }
	        }
            if (trpc_error_ptr[0] < 0)
            {
                // Map transport errors to API return codes
                int trpc_rep_error_ptr = trpc_error_ptr[0];
                // The negative length makes the reply decoding below skip itself.
                trpc_rep_len = trpc_rep_error_ptr;
                if (trpc_rep_error_ptr == -2)
                {
                    trpc_return = -2;
                }
                else
                {
                    if (trpc_rep_error_ptr == -4)
                    {
                        trpc_return = -99;
                    }
                    else
                    {
                        if (trpc_rep_error_ptr == -90)
                        {
                            trpc_return = -102;
                        }
                        else
                        {
                            if (trpc_rep_error_ptr == -1027)
                            {
                                trpc_return = -103;
                            }
	                        else
	                        {
                                if (trpc_rep_error_ptr == -1030)
                                {
                                    trpc_return = -10;
                                }
                                else
                                {
                                    if (trpc_rep_error_ptr == -1035)
                                    {
                                        trpc_return = -60;
                                    }
                                    else
                                    {
                                        if (trpc_rep_error_ptr == -89)
                                        {
                                            trpc_return = -41;
                                        }
                                        else
                                        {
                                            if (trpc_rep_error_ptr == -88)
                                            {
                                                trpc_return = -12;
                                            }
                                            else
                                            {
                                                if (trpc_rep_error_ptr == -87)
                                                {
                                                    trpc_return = -24;
                                                }
                                                else
                                                {
                                                    // Any transport error not listed above becomes -100.
                                                    trpc_return = -100;
                                                }
                                            }
                                        }
                                    }
                                }
	                        }
                        }
                    }
                }
            }
	        // Reply layout: an int32 return code, then for this call a presence byte and an
	        // optional int32 id.
	        if (trpc_rep_len >= 0)
	        {
                // The return code is decoded with the session's encrypt setting, without the
                // version-12 override.
                trpc_return = EFRPCUtility.bufferToint32(trpc_rep_buffer,trpc_rep_index,trpc_clnt_version,session.server_handle,trpc_clnt_encrypt);
                trpc_rep_index += 4;
                if (objectId != null)
                {
                    // A zero presence byte leaves the caller's array unchanged. Only the local
                    // reference is cleared.
                    if (trpc_rep_buffer[trpc_rep_index++] == 0)
                    {
                        objectId = null;
                    }
                    else
                    {
                        objectId[0] = EFRPCUtility.bufferToint32(trpc_rep_buffer,trpc_rep_index,trpc_clnt_version,session.server_handle,(trpc_clnt_version < 12 ? trpc_clnt_encrypt : 1));
                        trpc_rep_index += 4;
                    }
                }
                else
                {
                    // Even when the caller passed no array, a present id is still skipped so the
                    // length check below holds.
                    if (trpc_rep_buffer[trpc_rep_index++] != 0)
                    {
                        trpc_rep_index += 4;
                    }
                }
		        // Leftover or missing reply bytes replace the server's return code with -3.
		        if (trpc_rep_index != trpc_rep_len)
	            {
	                System.err.println("MAILBOX_createObject: ERROR: output_index " + trpc_rep_index + " != output_length " + trpc_rep_len);
                    trpc_return = -3;
		        }
	        }
        }
        return trpc_return;
    }
    /**
     * -1 means not yet resolved. After a lookup this holds the lookup's result, except -2, which
     * is turned back into -1.
     */
    private int trpc_blocking_MAILBOX_createObject_fingerprint = -1;

    /**
     * Worker thread for one MAILBOX_createObject call. It reports its result through the ticket
     * and then drops its references.
     */
    public static class trpc_nonblocking_MAILBOX_createObject extends Thread
    {
	    HarmonySessionHandle handle;
	    byte[] mailbox;
	    int mailbox_is_null;
	    byte[] password;
	    int password_is_null;
	    int parentId;
	    int type;
	    int[] p_objectId;
	    int p_objectId_is_null;
	    HarmonyNBTicket nbticket;
	    int trpc_use_backwards;
	    private final HarmonySCAN scan;
	    public trpc_nonblocking_MAILBOX_createObject(HarmonySCAN scan,HarmonySessionHandle handle,byte[] mailbox,byte[] password,int parentId,int type,int[] p_objectId,HarmonyNBTicket nbticket, int trpc_use_backwards) {
	        super( "trpc_nonblocking_MAILBOX_createObject_thread" );
	        this.scan = scan;
	        mailbox_is_null = 0;
	        password_is_null = 0;
	        p_objectId_is_null = 0;
	        this.handle = handle;
	        this.mailbox = mailbox;
	        this.password = password;
	        this.parentId = parentId;
	        this.type = type;
	        this.p_objectId = p_objectId;
	        this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
	    }
        /**
         * Clears the references to the session, strings and ticket once the call is done.
         * p_objectId is kept.
         */
        public void free() {
	        handle = null;
	        mailbox = null;
	        password = null;
	        nbticket = null;
	    }

        /**
         * Runs the blocking stub or the bridge, chosen by the flag captured when the thread was
         * built.
         */
        public void run() {
	        int trpc_return_val = 0;
	        if (trpc_use_backwards == 0)
	            trpc_return_val = scan.trpc_blocking_MAILBOX_createObject(handle,mailbox,password,parentId,type,p_objectId,nbticket);
            else
                trpc_return_val = new BridgeSCAN().MAILBOX_createObject(handle,mailbox,password,parentId,type,p_objectId,nbticket);
	        // With no ticket the result is dropped.
	        if (nbticket != null)
	            nbticket.finished(trpc_return_val);
	        free();
	    }
	}

    /**
     * With a null nbTicket this blocks and returns the call's result. Otherwise it queues the call
     * on the server handle and returns 0, and the result arrives through the ticket.
     */
    public int MAILBOX_createObject ( HarmonySessionHandle session,
                                       byte[] mailbox,
                                       byte[] password,
                                       int parentGroup,
                                       int type,
                                       int[] objectId,
                                       HarmonyNBTicket nbTicket )
    {
        int trpc_use_backwards = 0;
        boolean trpc_override = false;
        int trpc_return = 0;
        if (session.server_handle != null && session.server_handle.backwards)
            trpc_use_backwards = 1;
        if (!trpc_override)
        {
            if (nbTicket == null)
            {
                if (trpc_use_backwards != 0)
                {
                    BridgeSCAN scanBridge = new BridgeSCAN();
                    trpc_return = scanBridge.MAILBOX_createObject(session,mailbox,password,parentGroup,type,objectId,nbTicket);
                }
                else
                {
                    // Run the call on a worker thread and wait for its ticket to finish
                    HarmonyNBTicket l_nbTicket = new HarmonyNBTicket();
                    trpc_nonblocking_MAILBOX_createObject trpc_nb_call = new trpc_nonblocking_MAILBOX_createObject(this,session,mailbox,password,parentGroup,type,objectId,l_nbTicket,trpc_use_backwards);
                    trpc_nb_call.start();
                    l_nbTicket.block();
                    l_nbTicket.cancel();
                    double[] progress = new double[1];
                    int[] op_type = new int[1];
                    int[] ret_code = new int[1];
                    l_nbTicket.check_progress(progress, op_type, ret_code);
                    trpc_nb_call = null;
                    trpc_return = ret_code[0];
                }
            }
            else
            {
                trpc_return = 0;
                
                // The ticket gets the server handle before the call is queued on that handle.
                nbTicket.server_handle = session.server_handle;
                trpc_nonblocking_MAILBOX_createObject trpc_nb_call = new trpc_nonblocking_MAILBOX_createObject(this,session,mailbox,password,parentGroup,type,objectId,nbTicket,trpc_use_backwards);
                session.server_handle.addFunction(trpc_nb_call);
                trpc_nb_call = null;
            }
        }
        return trpc_return;
    }

    /**
     * Encodes one MAILBOX_deleteObject request, sends it and decodes the reply. Caching, locking
     * and error mapping follow the same rules as trpc_blocking_MAILBOX_createObject.
     */
    public int trpc_blocking_MAILBOX_deleteObject (
    HarmonySessionHandle session,
    byte[] mailbox,
    byte[] password,
    int objectId,
    boolean recursive,
    boolean keep,
    HarmonyNBTicket nbTicket)
    {
	    int trpc_return = 0;
	    int trpc_req_len = 0;
	    int trpc_rep_len = 0;
	    byte[] trpc_req_buffer = null;
	    byte[] trpc_rep_buffer = null;
	    int trpc_req_index = 0;
	    int trpc_rep_index = 0;
	    int trpc_pad_len = 16;
	    int trpc_call_type = 0;
	    String trpc_client_fingerprint = "c3a58e71958e6b26863c6df6afe7eaa6";
	    String trpc_call_fingerprint = "824ad2bf41b14f6804b3bb8b514ceff3";
	    // Resolve the call fingerprint against the server once and cache the result
	    if (trpc_blocking_MAILBOX_deleteObject_fingerprint == -1)
	        trpc_blocking_MAILBOX_deleteObject_fingerprint = session.server_handle.trpc_client_fingerprint_lookup(trpc_client_fingerprint, trpc_call_fingerprint);
	    if (trpc_blocking_MAILBOX_deleteObject_fingerprint == 0)
	        return -99;
	    if (trpc_blocking_MAILBOX_deleteObject_fingerprint == -2)
	        trpc_blocking_MAILBOX_deleteObject_fingerprint = -1;
        if (session.server_handle == null)
	        return -12;
        synchronized(session.server_handle.fish_state_mutex)
        {
	        long trpc_current_FISH_counter = 0;
	        trpc_current_FISH_counter = EFRPCUtility.getFishCounter(session.server_handle);
            int trpc_clnt_version = session.server_handle.trpc_version;
            int trpc_clnt_encrypt = session.server_handle.encrypt;
            boolean trpc_clnt_zero_terminator = session.server_handle.zero_terminator;
            // Strings take a presence flag byte plus their zero-terminated bytes
            trpc_req_len += 4;
            trpc_req_len++;
            if (mailbox != null)
            {
                trpc_req_len += EFRPCUtility.bytestrlen(mailbox) + 1;
            }
            trpc_req_len++;
            if (password != null)
            {
                trpc_req_len += EFRPCUtility.bytestrlen(password) + 1;
            }
            trpc_req_len += 4;
            trpc_req_len += 4;
            trpc_req_len += 4;
            // The fixed part is 18 bytes: three 4-byte fields, secure_handle and two string flags.
            // With mailbox "box" and password "pw" the total is 18 + 4 + 3 = 25.
            if (trpc_req_len > 0)
            {
                trpc_req_buffer = new byte[trpc_req_len];
            }
            // Booleans take 4 bytes each. The write order is keep, recursive, objectId, then
            // password and mailbox.
            EFRPCUtility.booleanToBuffer(trpc_req_buffer,trpc_req_index,keep,trpc_clnt_version,session.server_handle, (trpc_clnt_version < 12 ? trpc_clnt_encrypt : 1));
            trpc_req_index += 4;
            EFRPCUtility.booleanToBuffer(trpc_req_buffer,trpc_req_index,recursive,trpc_clnt_version,session.server_handle, (trpc_clnt_version < 12 ? trpc_clnt_encrypt : 1));
            trpc_req_index += 4;
            EFRPCUtility.int32ToBuffer(trpc_req_buffer,trpc_req_index,objectId,trpc_clnt_version,session.server_handle, (trpc_clnt_version < 12 ? trpc_clnt_encrypt : 1));
            trpc_req_index += 4;
            if (password == null)
            {
                trpc_req_buffer[trpc_req_index++] = 0;
            }
            else
            {
                trpc_req_buffer[trpc_req_index++] = 0x10;
                int trpc_tmp_strlen = EFRPCUtility.bytestrlen(password);
                System.arraycopy(password,0,trpc_req_buffer,trpc_req_index,trpc_tmp_strlen);
                if (trpc_clnt_version >= 10 && (trpc_clnt_version < 12 ? trpc_clnt_encrypt : 1) == 1)
                {
                    trpc_req_buffer[trpc_req_index + trpc_tmp_strlen] = 0;
                    for (int trpc_i=trpc_req_index;trpc_i<trpc_req_index+trpc_tmp_strlen+1;trpc_i++)
                    {
                        trpc_req_buffer[trpc_i] = EFRPCUtility.encryptByte(trpc_req_buffer[trpc_i], session.server_handle);
                    }
                    trpc_req_index += trpc_tmp_strlen + 1;
                }
                else
                {
                    trpc_req_index += trpc_tmp_strlen;
                    trpc_req_buffer[trpc_req_index++] = 0;
                }
            }
            if (mailbox == null)
            {
                trpc_req_buffer[trpc_req_index++] = 0;
            }
            else
            {
                trpc_req_buffer[trpc_req_index++] = 0x10;
                int trpc_tmp_strlen = EFRPCUtility.bytestrlen(mailbox);
                System.arraycopy(mailbox,0,trpc_req_buffer,trpc_req_index,trpc_tmp_strlen);
                if (trpc_clnt_version >= 10 && (trpc_clnt_version < 12 ? trpc_clnt_encrypt : 1) == 1)
                {
                    trpc_req_buffer[trpc_req_index + trpc_tmp_strlen] = 0;
                    for (int trpc_i=trpc_req_index;trpc_i<trpc_req_index+trpc_tmp_strlen+1;trpc_i++)
                    {
                        trpc_req_buffer[trpc_i] = EFRPCUtility.encryptByte(trpc_req_buffer[trpc_i], session.server_handle);
                    }
                    trpc_req_index += trpc_tmp_strlen + 1;
                }
                else
                {
                    trpc_req_index += trpc_tmp_strlen;
                    trpc_req_buffer[trpc_req_index++] = 0;
                }
            }
            EFRPCUtility.int32ToBuffer(trpc_req_buffer,trpc_req_index,session.secure_handle,trpc_clnt_version,session.server_handle,trpc_clnt_encrypt);
            trpc_req_index += 4;
	        if (trpc_req_index != trpc_req_len)
	            System.err.println("MAILBOX_deleteObject: ERROR: input_index " + trpc_req_index + " != input_length " + trpc_req_len);
            int[] trpc_error_ptr = new int[1];
            trpc_error_ptr[0] = 0;
	        if (trpc_call_type != 0)
	        {
	            trpc_error_ptr[0] = -89;
	            trpc_rep_buffer = null;
	        }
            if (session.server_handle.m_socket == null)
            {
                trpc_error_ptr[0] = -88;
                trpc_rep_buffer = null;
            }
	        if (trpc_error_ptr[0] == 0)
	        {
                if (trpc_blocking_MAILBOX_deleteObject_fingerprint == 1)
	            {
                    trpc_rep_buffer = session.server_handle.m_socket.trpc_call("MAILBOX_deleteObject",trpc_req_buffer,trpc_error_ptr,trpc_clnt_version,1,6002,session.server_handle.timeout,0, trpc_current_FISH_counter,"match",nbTicket);
	            }
	            else
	            {
                    trpc_rep_buffer = session.server_handle.m_socket.trpc_call("MAILBOX_deleteObject",trpc_req_buffer,trpc_error_ptr,trpc_clnt_version,1,6002,session.server_handle.timeout,0, trpc_current_FISH_counter,trpc_call_fingerprint,nbTicket);
	            }
	        }
	        if (trpc_rep_buffer != null)
	            trpc_rep_len = trpc_rep_buffer.length;
	        else
	        {
                if (trpc_error_ptr[0] >= 0)
                {
                    trpc_error_ptr[0] = -1030;
                }
	        }
            if (trpc_error_ptr[0] < 0)
            {
                // Map transport errors to API return codes
                int trpc_rep_error_ptr = trpc_error_ptr[0];
                trpc_rep_len = trpc_rep_error_ptr;
                if (trpc_rep_error_ptr == -2)
                {
                    trpc_return = -2;
                }
                else
                {
                    if (trpc_rep_error_ptr == -4)
                    {
                        trpc_return = -99;
                    }
                    else
                    {
                        if (trpc_rep_error_ptr == -90)
                        {
                            trpc_return = -102;
                        }
                        else
                        {
                            if (trpc_rep_error_ptr == -1027)
                            {
                                trpc_return = -103;
                            }
	                        else
	                        {
                                if (trpc_rep_error_ptr == -1030)
                                {
                                    trpc_return = -10;
                                }
                                else
                                {
                                    if (trpc_rep_error_ptr == -1035)
                                    {
                                        trpc_return = -60;
                                    }
                                    else
                                    {
                                        if (trpc_rep_error_ptr == -89)
                                        {
                                            trpc_return = -41;
                                        }
                                        else
                                        {
                                            if (trpc_rep_error_ptr == -88)
                                            {
                                                trpc_return = -12;
                                            }
                                            else
                                            {
                                                if (trpc_rep_error_ptr == -87)
                                                {
                                                    trpc_return = -24;
                                                }
                                                else
                                                {
                                                    trpc_return = -100;
                                                }
                                            }
                                        }
                                    }
                                }
	                        }
                        }
                    }
                }
            }
	        // The reply carries only the int32 return code. Any other length gives -3.
	        if (trpc_rep_len >= 0)
	        {
                trpc_return = EFRPCUtility.bufferToint32(trpc_rep_buffer,trpc_rep_index,trpc_clnt_version,session.server_handle,trpc_clnt_encrypt);
                trpc_rep_index += 4;
		        if (trpc_rep_index != trpc_rep_len)
	            {
	                System.err.println("MAILBOX_deleteObject: ERROR: output_index " + trpc_rep_index + " != output_length " + trpc_rep_len);
                    trpc_return = -3;
		        }
	        }
        }
        return trpc_return;
    }
    /**
     * Same cache states as the createObject field: -1 unresolved, -2 turned back into -1.
     */
    private int trpc_blocking_MAILBOX_deleteObject_fingerprint = -1;

    /**
     * Worker thread for one MAILBOX_deleteObject call. It reports through the ticket if there is
     * one, then drops its references.
     */
    public static class trpc_nonblocking_MAILBOX_deleteObject extends Thread
    {
	    HarmonySessionHandle handle;
	    byte[] mailbox;
	    int mailbox_is_null;
	    byte[] password;
	    int password_is_null;
	    int objectId;
	    boolean recursive;
	    boolean keep;
	    HarmonyNBTicket nbticket;
	    int trpc_use_backwards;
	    private final HarmonySCAN scan;
	    public trpc_nonblocking_MAILBOX_deleteObject(HarmonySCAN scan,HarmonySessionHandle handle,byte[] mailbox,byte[] password,int objectId,boolean recursive,boolean keep,HarmonyNBTicket nbticket, int trpc_use_backwards) {
	        super( "trpc_nonblocking_MAILBOX_deleteObject_thread" );
	        this.scan = scan;
	        mailbox_is_null = 0;
	        password_is_null = 0;
	        this.handle = handle;
	        this.mailbox = mailbox;
	        this.password = password;
	        this.objectId = objectId;
	        this.recursive = recursive;
	        this.keep = keep;
	        this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
	    }
        /**
         * Clears the references to the session, strings and ticket once the call is done.
         */
        public void free() {
	        handle = null;
	        mailbox = null;
	        password = null;
	        nbticket = null;
	    }

        public void run() {
	        int trpc_return_val = 0;
	        if (trpc_use_backwards == 0)
	            trpc_return_val = scan.trpc_blocking_MAILBOX_deleteObject(handle,mailbox,password,objectId,recursive,keep,nbticket);
            else
                trpc_return_val = new BridgeSCAN().MAILBOX_deleteObject(handle,mailbox,password,objectId,recursive,keep,nbticket);
	        if (nbticket != null)
	            nbticket.finished(trpc_return_val);
	        free();
	    }
	}

    /**
     * With a null nbTicket this blocks and returns the call's result. Otherwise it queues the call
     * on the server handle and returns 0, and the result arrives through the ticket.
     */
    public int MAILBOX_deleteObject ( HarmonySessionHandle session,
                                       byte[] mailbox,
                                       byte[] password,
                                       int objectId,
                                       boolean recursive,
                                       boolean keep,
                                       HarmonyNBTicket nbTicket )
    {
        int trpc_use_backwards = 0;
        boolean trpc_override = false;
        int trpc_return = 0;
        if (session.server_handle != null && session.server_handle.backwards)
            trpc_use_backwards = 1;
        if (!trpc_override)
        {
            if (nbTicket == null)
            {
                if (trpc_use_backwards != 0)
                {
                    BridgeSCAN scanBridge = new BridgeSCAN();
                    trpc_return = scanBridge.MAILBOX_deleteObject(session,mailbox,password,objectId,recursive,keep,nbTicket);
                }
                else
                {
                    // Run the call on a worker thread and wait for its ticket to finish
                    HarmonyNBTicket l_nbTicket = new HarmonyNBTicket();
                    trpc_nonblocking_MAILBOX_deleteObject trpc_nb_call = new trpc_nonblocking_MAILBOX_deleteObject(this,session,mailbox,password,objectId,recursive,keep,l_nbTicket,trpc_use_backwards);
                    trpc_nb_call.start();
                    l_nbTicket.block();
                    l_nbTicket.cancel();
                    double[] progress = new double[1];
                    int[] op_type = new int[1];
                    int[] ret_code = new int[1];
                    l_nbTicket.check_progress(progress, op_type, ret_code);
                    trpc_nb_call = null;
                    trpc_return = ret_code[0];
                }
            }
            else
            {
                trpc_return = 0;
                
                // The ticket gets the server handle before the call is queued on that handle.
                nbTicket.server_handle = session.server_handle;
                trpc_nonblocking_MAILBOX_deleteObject trpc_nb_call = new trpc_nonblocking_MAILBOX_deleteObject(this,session,mailbox,password,objectId,recursive,keep,nbTicket,trpc_use_backwards);
                session.server_handle.addFunction(trpc_nb_call);
                trpc_nb_call = null;
            }
        }
        return trpc_return;
    }

}
