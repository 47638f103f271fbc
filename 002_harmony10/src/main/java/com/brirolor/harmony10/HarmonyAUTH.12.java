package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeAUTH;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client stubs for the AUTH calls (delete, add, remove). Each public call either runs
 * synchronously or hands a worker thread to the server handle, and goes through BridgeAUTH when
 * the server handle is flagged backwards.
 */
public class HarmonyAUTH
{
    /**
     * Removes an entry. With a null nbticket it returns the call's result; with a ticket it
     * returns 0 at once and the result arrives through the ticket. handle must not be null,
     * because it is dereferenced before any check.
     */
    public  int delete 
    (
     HarmonySessionHandle    handle,
     byte[]              identity_scope,
     int                  auth_domain_type,
     HarmonyNBTicket        nbticket)
    {
        int trpc_use_backwards, result;
        boolean singleton;
        
        singleton = false;
        result = 0;
        trpc_use_backwards = 0;
        // A session without a server handle is treated as not backwards and takes the trpc path.
        if ( (handle.server_handle != null) && handle.server_handle.backwards )
            trpc_use_backwards = 1;
        
        if (!singleton)
        {
            if (nbticket == null)
            {
                if (trpc_use_backwards != 0)
                {
                    // The synchronous backwards case calls the bridge on the caller's thread with
                    // no worker and no ticket.
                    result = (new BridgeAUTH()).delete(
                        handle,
                        identity_scope,
                        auth_domain_type,
                        nbticket
                        );
                }
                else
                {
                    // The synchronous trpc case still runs the call on a worker thread, using a
                    // private ticket so the caller can block until the worker reports.
                    HarmonyNBTicket nbticket_local = new HarmonyNBTicket();
                    
                    trpc_nonblocking_AUTH_delete thread = new trpc_nonblocking_AUTH_delete(
                        this,
                        handle,
                        identity_scope,
                        auth_domain_type,
                        nbticket_local,
                        trpc_use_backwards
                        );
                    thread.start();
                    
                    /* wait for ticket to finish */
                    nbticket_local.block();
                    // The ticket is cancelled only after block() returns, which happens once the
                    // worker has called finished().
                    nbticket_local.cancel();
                    
                    /* get result */
                    double[] progress=new double[1];
                    int  late_binding_flag[] = new int[1];
                    int[] result_array = new int[1];
                    // Only result_array is used; progress and the late-binding flag are read and
                    // discarded.
                    nbticket_local.check_progress( 
                        progress,
                        late_binding_flag,
                        result_array
                        );
                    result = result_array[0];  
                    /* ignore late-binding flag */
                }
            }
            else
            {
                result = 0;
                // The caller's ticket is tied to this session's server before the worker is
                // queued.
                nbticket.server_handle = (HarmonyServerHandle) handle.server_handle;
                trpc_nonblocking_AUTH_delete thread = new trpc_nonblocking_AUTH_delete(
                    this,
                    handle,
                    identity_scope,
                    auth_domain_type,
                    nbticket,
                    trpc_use_backwards
                    );
                // The worker is handed to the server handle rather than started here, so it runs
                // whenever that handle schedules it, and this method has already returned 0.
                handle.server_handle.addFunction(thread);
            }
        }
        return result;
    }
    
    
    /**
     * Worker that performs one delete and reports the outcome through its ticket. name_is_null is
     * set but never read by the code shown here.
     */
    public static class trpc_nonblocking_AUTH_delete extends Thread
    {
        HarmonySessionHandle/*trpc **/	handle;
        byte[]/*unsigned char **/	name;
        
        int	name_is_null;
        int/*AUTHDomainType*/ type;
        
        HarmonyNBTicket  /*trpc_nbticket**/	nbticket;
        int/*boolean*/ trpc_use_backwards;
        
        
        /**
         * Drops the references to the session, name and ticket once the work is done, so a
         * finished Thread object no longer holds them.
         */
        public void free()
        {
            handle=null;
            name=null;
            nbticket=null;
        }
        
        public trpc_nonblocking_AUTH_delete
            (
            HarmonyAUTH owner,
            HarmonySessionHandle/*trpc **/	handle,
            byte[]/*unsigned char **/	name,
            
            int/*AUTHDomainType*/ type,
            
            HarmonyNBTicket  /*trpc_nbticket**/	nbticket,
            int/*boolean*/ trpc_use_backwards
            )
        {
            super("trpc_nonblocking_AUTH_delete_thread");
            this.owner=owner;
            name_is_null=0;
            this.handle=handle;
            this.name=name;
            this.type=type;
            this.nbticket=nbticket;
            this.trpc_use_backwards=trpc_use_backwards;
        }

        /**
         * Picks the trpc or bridge path from the flag captured when the worker was built, not from
         * the server's current state.
         */
        public void run()
        {
            /* call out to AUTH_delete */
            int result = 0;
            if (trpc_use_backwards == 0)
            {
                result = owner.trpc_blocking_AUTH_delete(
                    handle,
                    name,
                    type,
                    nbticket
                    );
            }
            else
            {
                result = (new BridgeAUTH()).delete(
                    handle,
                    name,
                    type,
                    nbticket
                    );
            }
            // Queued workers always carry a ticket, so finished() is what wakes a caller blocked
            // in block().
            if (nbticket != null)
                nbticket.finished(result);
            free();
            return;
        }
        final private HarmonyAUTH owner;
    }

    
    /**
     * Cached lookup state for AUTH_add, shared by every call on this instance. -1 means not looked
     * up yet, 0 means refused, 1 means matched, and -2 means retry the lookup on the next call.
     */
    private int trpc_blocking_AUTH_add_fingerprint= -1;

    /**
     * Builds the AUTH_add request, sends it on the server's socket and returns the server's int
     * reply, or a negative local code. Both names must be non-null or nothing is sent and -41
     * comes back.
     */
    public int trpc_blocking_AUTH_add
        (
        HarmonySessionHandle/*trpc **/handle,
        byte[] /*unsigned char **/dst_name,
        int/*AUTHDomainType*/ dst_type,
        byte[] /*unsigned char **/src_name,
        int/*AUTHDomainType*/ src_type,	
        HarmonyNBTicket  /*$(TRPC_NBTICKET)**/nbticket

        )
    {
            
        byte[]/*unsigned char **/ input_buffer = null,
        output_buffer = null;
        int input_index = 0,
        output_length = 0,
        output_index = 0;        
        int rc = 0;    
        int  num = 0x10;

        int dst_name_is_null=0;
        int src_name_is_null=0;
        
        String fish_password = "dbd7f4531397b010cd1ff0fef089980c";
        String fish_fingerprint = "0233452d9f18cb2d1e86abcadf62591d";
            
        // The lookup runs only while the cache is -1 and a server exists. Once it returns anything
        // other than -2, the result is kept for the life of this object.
        if(trpc_blocking_AUTH_add_fingerprint== -1 && handle.server_handle != null)
        {
            trpc_blocking_AUTH_add_fingerprint=handle.server_handle.trpc_client_fingerprint_lookup( fish_password,fish_fingerprint);
        }
    
        // A refused lookup makes every later AUTH_add on this instance fail with -99 without
        // touching the network.
        if (trpc_blocking_AUTH_add_fingerprint==0)
        {
            return -99;	
        }
        
        // -2 lets this call go ahead with the plain fingerprint and forces a new lookup on the
        // next call.
        if (trpc_blocking_AUTH_add_fingerprint==-2)
        {
            trpc_blocking_AUTH_add_fingerprint=-1;
        }
        
        // Checked after the fingerprint step, so a missing server still leaves the cache at -1.
        if (handle.server_handle ==null)
            return -12; /* no server */	


        // The message id, the packing with per-byte encryption, and the call itself all happen
        // under this lock, so two calls on one server never interleave them.
        synchronized(handle.server_handle.fish_state_mutex)
        {
            long  msgid= EFRPCUtility.getFishCounter(handle.server_handle);
            
            int  xdr_version= handle.server_handle.trpc_version;
            int  fish_encrypt= handle.server_handle.encrypt;
            boolean  fish_zeroterminator= handle.server_handle.zero_terminator;

                // Request size is one 4-byte type plus one marker byte per name, the name bytes
                // plus a 0 terminator when present, and 4 bytes for the secure handle. Example:
                // dst "ab" and src "xyz" give 4+1+3 + 4+1+4 + 4 = 21.
                int unpacked_length;
                {
                    unpacked_length = 0
                    + 4/*AUTHDomainType*/                                        
                    + 1/* marker byte for dst_name */
                    ;
                    if (dst_name != null)
                            unpacked_length += 0
                                    + (EFRPCUtility.bytestrlen( dst_name)+1)/*String*/
                                    ;

                    unpacked_length += 4/*AUTHDomainType*/                                        
                    + 1/* marker byte for src_name */
                    ;
                    if (src_name != null)
                            unpacked_length += 0
                                    + (EFRPCUtility.bytestrlen( src_name)+1)/*String*/
                                    ;
                    unpacked_length += 0
                            + 4/*SecureHandle*/
                            ;
                    
                    // The buffer is sized exactly, so every later write must land inside
                    // unpacked_length.
                    input_buffer = new byte[unpacked_length +0];
                }
                
                /* pack params  */
                EFRPCUtility.int32ToBuffer( input_buffer, input_index, src_type, xdr_version,handle.server_handle,fish_encrypt);
                // The wire order is src_type, src_name, dst_type, dst_name, secure_handle. Source
                // comes first even though dst is the first parameter; the size sum above does not
                // depend on order.
                input_index= input_index+1 *4;
                if (src_name==null)
                src_name_is_null = 1;
                // An absent name is sent as a single 0 marker with no string bytes. The -89 check
                // further down stops such a request from being sent.
                if (src_name == null)
                {	
                input_buffer[input_index++]=0;
                }
                else
                {
                    // 0x10 marks a present name. It is followed by bytestrlen bytes and one
                    // terminator, so any bytes after the first 0 in the array are not sent.
                    input_buffer[input_index++]=0x10;
                    num = EFRPCUtility.bytestrlen( src_name ); 

                    System.arraycopy( src_name,0,input_buffer,input_index, num);
                    // From protocol version 10 with encryption on, the name and its terminator are
                    // passed through encryptByte one byte at a time. Both branches advance the
                    // index by num+1.
                    if (xdr_version >=10  && fish_encrypt==1)
                    {
                        input_buffer[input_index+num] = 0x00;//terminate with a 0

                        for (int it_count = input_index; it_count < input_index+ num+1; it_count++)
                        {
                            input_buffer[it_count] = EFRPCUtility.encryptByte( 
                                                                    input_buffer[it_count], handle.server_handle);
                        }
                        input_index += num+1; 
                    }
                    else
                    {
                        // Unencrypted path: the terminator is written in the clear after the
                        // copied bytes.
                        input_index += num;
                        input_buffer[input_index++]= 0x00;
                    }
                }
                // Same layout as the source: a 4-byte type, then a marker and an optional
                // terminated name.
                EFRPCUtility.int32ToBuffer( input_buffer, input_index, dst_type, xdr_version,handle.server_handle,fish_encrypt);
                input_index += 1 *4;
                
                if (dst_name==null)
                dst_name_is_null = 1;
                if (dst_name == null)
                {	
                input_buffer[input_index++]=0;
                }
                else
                {
                    input_buffer[input_index++]=0x10;
                    num = EFRPCUtility.bytestrlen( dst_name ); 
                    System.arraycopy(dst_name,0,input_buffer,input_index,num);
                    
                    if (xdr_version >=10  && fish_encrypt==1)
                    {
                        input_buffer[input_index+num] = 0x00;//terminate with a 0

                        for (int it_count = input_index; it_count < input_index+ num+1; it_count++)
                        {
                            input_buffer[it_count] = EFRPCUtility.encryptByte( 
                                                                    input_buffer[it_count],handle.server_handle);
                        }
                        input_index += num+1; 
                    }
                    else
                    {
                        input_index += num;
                        input_buffer[input_index++]= 0x00;
                    }
                }
                // The session's secure handle is always the last 4 bytes of the request.
                EFRPCUtility.int32ToBuffer( input_buffer, input_index, handle.secure_handle, xdr_version,handle.server_handle,fish_encrypt);
                input_index += 1 *4;
                
                
                // A size mismatch is only logged; the request is still sent.
                if (input_index != unpacked_length)
                {
                    System.err.println(  "AUTH_add: ERROR: input_index " + input_index
                            + " != input_length " + unpacked_length );
                }

                    /* The call to trpc_call */
                    int[] character_error=new int[1] ;
                    character_error[0]=0;
                    // Codes are set in order, so a missing socket (-88) overrides a null name
                    // (-89). Either one keeps trpc_call from running.
                    if(dst_name_is_null==1 || src_name_is_null==1){
                        character_error[0]=-89;
                        output_buffer=null;
                    }
                    
                    if (handle.server_handle.m_socket==null){
                        character_error[0]=-88;
                        output_buffer=null;
                    }
                    
                    if (character_error[0]==0){
                        // A matched lookup sends the literal "match" in place of the stored
                        // fingerprint.
                        if (trpc_blocking_AUTH_add_fingerprint==1)
                        {
                            output_buffer = handle.server_handle.m_socket.trpc_call(    
                                            "AUTH_add",
                                            input_buffer,
                                            character_error,
                                            xdr_version,
                                            1,
                                            15,
                                            handle.server_handle.timeout,
                                            0,
                                            msgid,
                                            "match",
                                            nbticket
                                            );
                          
                        }
                        else
                        {
                            output_buffer = handle.server_handle.m_socket.trpc_call(    
                                            "AUTH_add",
                                            input_buffer,
                                            character_error,
                                            xdr_version,
                                            1,
                                            15,
                                            handle.server_handle.timeout,
                                            0,
                                            msgid,
                                            fish_fingerprint,
                                            nbticket
                                            );
                        }
                    }
                    
                    // A null reply with no negative code is turned into -1030, which maps to -10
                    // below.
                    if (output_buffer!=null){
                        output_length=output_buffer.length;
                    } else if (character_error[0]>=0) {
                        character_error[0]=-1030;
                    }
                
                // Maps socket-level codes to return codes: -2→-2, -4→-99, -90→-102, -1027→-103,
                // -1030→-10, -1035→-60, -89→-41, -88→-12, -87→-24, and any other negative
                // code→-100.
                if (character_error[0]<0){
                output_length=character_error[0];
                    if (output_length==-2) {
                        rc=-2;
                    } else if (output_length==-4) {
                        rc=-99;
                    } else if (output_length==-90) {
                        rc=-102;
                    } else if (output_length==-1027) {
                        rc=-103;
                    } else if (output_length==-1030) {
                        rc=-10;
                    } else if (output_length==-1035) {
                        rc=-60;
                    } else if (output_length==-89) {
                        rc=-41;
                    } else if (output_length==-88) {
                        rc=-12;
                    } else if (output_length==-87) {
                        rc=-24;
                    } else {
                        rc=-100;
                    }
                }
            
                // The reply must hold exactly one 4-byte int, which becomes the return value. A
                // reply of any other length returns -3.
                if( output_length >= 0)
                {
                        /*unpack return value */
                    rc=EFRPCUtility.bufferToint32( output_buffer, output_index, xdr_version,handle.server_handle,fish_encrypt); 
                    output_index+= 1 *4;
                        if (output_index != output_length )
                        {
                        System.err.println(  "AUTH_add: ERROR: output_index " + 
                                                                output_index + " != output_length " +
                                                                output_length );
                            rc = -3;	
                        }
                }
            

        return rc;   
    }
    }
    
    /**
     * Worker that performs one AUTH_add and reports through its ticket. The *_is_null fields are
     * set but never read by the code shown here.
     */
    public static class trpc_nonblocking_AUTH_add extends Thread
    {
        HarmonySessionHandle/*trpc **/	handle;
        byte[]/*unsigned char **/	dst_name;
        
        int	dst_name_is_null;
        int/*AUTHDomainType*/ dst_type;
        byte[]/*unsigned char **/	src_name;
        
        int	src_name_is_null;
        int/*AUTHDomainType*/ src_type;
        
        HarmonyNBTicket  /*trpc_nbticket**/	nbticket;
        int/*boolean*/ trpc_use_backwards;
        
        
        public void free()
        {
            handle=null;
            dst_name=null;
            src_name=null;
            nbticket=null;
        }
        
        public trpc_nonblocking_AUTH_add
            (
            HarmonyAUTH owner,
            HarmonySessionHandle/*trpc **/	handle,
            byte[]/*unsigned char **/	dst_name,
            
            int/*AUTHDomainType*/ dst_type,
            byte[]/*unsigned char **/	src_name,
            
            int/*AUTHDomainType*/ src_type,
            
            HarmonyNBTicket  /*trpc_nbticket**/	nbticket,
            int/*boolean*/ trpc_use_backwards
            )
        {
            super("trpc_nonblocking_AUTH_add_thread");
            this.owner=owner;
            dst_name_is_null=0;
            src_name_is_null=0;
            this.handle=handle;
            this.dst_name=dst_name;
            this.dst_type=dst_type;
            this.src_name=src_name;
            this.src_type=src_type;
            this.nbticket=nbticket;
            this.trpc_use_backwards=trpc_use_backwards;
        }

        public void run()
        {
            /* call out to AUTH_add */
            int result = 0;
            // trpc path: the blocking call receives the same ticket that finished() is called on
            // afterwards.
            if (trpc_use_backwards == 0)
            {
                result = owner.trpc_blocking_AUTH_add(
                    handle,
                    dst_name,
                    dst_type,
                    src_name,
                    src_type,
                    nbticket
                    );
            }
            else
            {
                result = (new BridgeAUTH()).add(
                    handle,
                    dst_name,
                    dst_type,
                    src_name,
                    src_type,
                    nbticket
                    );
            }
            // A ticket is always present for workers built by add(), so a caller blocked on it is
            // released here.
            if (nbticket != null)
                nbticket.finished(result);
            free();
            return;

        }
        final private HarmonyAUTH owner;
    }


    /**
     * Adds an entry. With a null nbticket it returns the call's result; with a ticket it returns 0
     * at once and the result arrives through the ticket. handle must not be null.
     */
    public  int add
        (
        HarmonySessionHandle/*trpc **/	handle,
        byte[]/*unsigned char **/	dst_name,
        
        int/*AUTHDomainType*/ dst_type,
        byte[]/*unsigned char **/	src_name,
        
        int/*AUTHDomainType*/ src_type,
        
        HarmonyNBTicket  /*trpc_nbticket**/	nbticket
        )
    {
        int trpc_use_backwards, result;
        boolean singleton;
        
        singleton = false;
        result = 0;
        trpc_use_backwards = 0;
        if ( (handle.server_handle != null) && handle.server_handle.backwards )
            trpc_use_backwards = 1;
        
        if (!singleton)
        {
            if (nbticket == null)
            {
                if (trpc_use_backwards != 0)
                {
                    result = (new BridgeAUTH()).add(
                        handle,
                        dst_name,
                        dst_type,
                        src_name,
                        src_type,
                        nbticket
                        );
                }
                else
                {
                    // Even the synchronous trpc case runs on a worker thread, so the blocking call
                    // always runs with a ticket attached.
                    HarmonyNBTicket nbticket_local = new HarmonyNBTicket();
                    
                    trpc_nonblocking_AUTH_add thread = new trpc_nonblocking_AUTH_add(
                        this,
                        handle,
                        dst_name,
                        dst_type,
                        src_name,
                        src_type,
                        nbticket_local,
                        trpc_use_backwards
                        );
                    thread.start();
                    
                    /* wait for ticket to finish */
                    nbticket_local.block();
                    // Cancel comes after block(), once the worker has reported its result.
                    nbticket_local.cancel();
                    
                    /* get result */
                    double[] progress=new double[1];
                    int  late_binding_flag[] = new int[1];
                    int[] result_array = new int[1];
                    // Only result_array is used; progress and the late-binding flag are discarded.
                    nbticket_local.check_progress( 
                        progress,
                        late_binding_flag,
                        result_array
                        );
                    result = result_array[0];  
                    /* ignore late-binding flag */
                }
            }
            else
            {
                result = 0;
                // The caller's ticket is tied to this session's server before the worker is
                // queued.
                nbticket.server_handle = (HarmonyServerHandle) handle.server_handle;
                trpc_nonblocking_AUTH_add thread = new trpc_nonblocking_AUTH_add(
                    this,
                    handle,
                    dst_name,
                    dst_type,
                    src_name,
                    src_type,
                    nbticket,
                    trpc_use_backwards
                    );
                // The server handle decides when the queued worker runs; this method has already
                // returned 0.
                handle.server_handle.addFunction(thread);
            }
        }
        return result;
    }
            
    /**
     * Cached lookup state for AUTH_remove, kept separately from AUTH_add and using the same
     * -1/0/1/-2 meanings.
     */
    private int trpc_blocking_AUTH_remove_fingerprint= -1;

    /**
     * Same wire format, lock, null-name rule, error mapping and 4-byte reply check as
     * trpc_blocking_AUTH_add, sent under the name "AUTH_remove" with its own password and
     * fingerprint.
     */
    public  int trpc_blocking_AUTH_remove
        (
        HarmonySessionHandle/*trpc **/handle,
        byte[] /*unsigned char **/dst_name,
        int/*AUTHDomainType*/ dst_type,
        byte[] /*unsigned char **/src_name,
        int/*AUTHDomainType*/ src_type,	
        HarmonyNBTicket  /*$(TRPC_NBTICKET)**/nbticket

        )
    {
            
        byte[]/*unsigned char **/ input_buffer = null,
        output_buffer = null;
        int input_index = 0,
        output_length = 0,
        output_index = 0;        
        int rc = 0;    
        int  num = 0x10;

        int dst_name_is_null=0;
        int src_name_is_null=0;
        
        String fish_password = "f32b97205b057969274d043c56fb6f97";
        String fish_fingerprint = "32f20f67e1c0e3b3fc7afb61fc434f81";
            
        if(trpc_blocking_AUTH_remove_fingerprint== -1 && handle.server_handle != null)
        {
            trpc_blocking_AUTH_remove_fingerprint=handle.server_handle.trpc_client_fingerprint_lookup( fish_password,fish_fingerprint);
        }
    
        // A refused lookup makes every later AUTH_remove on this instance return -99.
        if (trpc_blocking_AUTH_remove_fingerprint==0)
        {
            return -99;	
        }
        
        // Proceeds this time and looks up again on the next call.
        if (trpc_blocking_AUTH_remove_fingerprint==-2)
        {
            trpc_blocking_AUTH_remove_fingerprint=-1;
        }
        
        if (handle.server_handle ==null)
            return -12; /* no server */	


        // The id, packing and call are serialized per server, as in AUTH_add.
        synchronized(handle.server_handle.fish_state_mutex)
        {
            long  msgid= EFRPCUtility.getFishCounter(handle.server_handle);
            
            int  xdr_version= handle.server_handle.trpc_version;
            int  fish_encrypt= handle.server_handle.encrypt;
            boolean  fish_zeroterminator= handle.server_handle.zero_terminator;

                int unpacked_length;
                {
                    unpacked_length = 0
                    + 4/*AUTHDomainType*/                                        
                    + 1/* marker byte for dst_name */
                    ;
                    if (dst_name != null)
                            unpacked_length += 0
                                    + (EFRPCUtility.bytestrlen( dst_name)+1)/*String*/
                                    ;

                    unpacked_length += 4/*AUTHDomainType*/                                        
                    + 1/* marker byte for src_name */
                    ;
                    if (src_name != null)
                            unpacked_length += 0
                                    + (EFRPCUtility.bytestrlen( src_name)+1)/*String*/
                                    ;
                    unpacked_length += 0
                            + 4/*SecureHandle*/
                            ;
                    
                    input_buffer = new byte[unpacked_length +0];
                }
                
                /* pack params  */
                EFRPCUtility.int32ToBuffer( input_buffer, input_index, src_type, xdr_version,handle.server_handle,fish_encrypt);
                // Source fields are packed before destination fields here too.
                input_index= input_index+1 *4;
                if (src_name==null)
                src_name_is_null = 1;
                if (src_name == null)
                {	
                input_buffer[input_index++]=0;
                }
                else
                {
                    input_buffer[input_index++]=0x10;
                    num = EFRPCUtility.bytestrlen( src_name ); 

                    System.arraycopy( src_name,0,input_buffer,input_index, num);
                    // Encryption of the name and its terminator applies only from protocol version
                    // 10 with encryption on.
                    if (xdr_version >=10  && fish_encrypt==1)
                    {
                        input_buffer[input_index+num] = 0x00;//terminate with a 0

                        for (int it_count = input_index; it_count < input_index+ num+1; it_count++)
                        {
                            input_buffer[it_count] = EFRPCUtility.encryptByte( 
                                                                    input_buffer[it_count], handle.server_handle);
                        }
                        input_index += num+1; 
                    }
                    else
                    {
                        input_index += num;
                        input_buffer[input_index++]= 0x00;
                    }
                }
                EFRPCUtility.int32ToBuffer( input_buffer, input_index, dst_type, xdr_version,handle.server_handle,fish_encrypt);
                input_index += 1 *4;
                
                if (dst_name==null)
                dst_name_is_null = 1;
                if (dst_name == null)
                {	
                input_buffer[input_index++]=0;
                }
                else
                {
                    input_buffer[input_index++]=0x10;
                    num = EFRPCUtility.bytestrlen( dst_name ); 
                    System.arraycopy(dst_name,0,input_buffer,input_index,num);
                    
                    if (xdr_version >=10  && fish_encrypt==1)
                    {
                        input_buffer[input_index+num] = 0x00;//terminate with a 0

                        for (int it_count = input_index; it_count < input_index+ num+1; it_count++)
                        {
                            input_buffer[it_count] = EFRPCUtility.encryptByte( 
                                                                    input_buffer[it_count],handle.server_handle);
                        }
                        input_index += num+1; 
                    }
                    else
                    {
                        input_index += num;
                        input_buffer[input_index++]= 0x00;
                    }
                }
                EFRPCUtility.int32ToBuffer( input_buffer, input_index, handle.secure_handle, xdr_version,handle.server_handle,fish_encrypt);
                input_index += 1 *4;
                
                
                // A size mismatch is logged and the request is still sent.
                if (input_index != unpacked_length)
                {
                    System.err.println(  "AUTH_remove: ERROR: input_index " + input_index
                            + " != input_length " + unpacked_length );
                }

                    /* The call to trpc_call */
                    int[] character_error=new int[1] ;
                    character_error[0]=0;
                    // A null name or a missing socket stops the request from being sent. The
                    // socket check is made second and wins.
                    if(dst_name_is_null==1 || src_name_is_null==1){
                        character_error[0]=-89;
                        output_buffer=null;
                    }
                    
                    if (handle.server_handle.m_socket==null){
                        character_error[0]=-88;
                        output_buffer=null;
                    }
                    
                    if (character_error[0]==0){
                        if (trpc_blocking_AUTH_remove_fingerprint==1)
                        {
                            output_buffer = handle.server_handle.m_socket.trpc_call(    
                                            "AUTH_remove",
                                            input_buffer,
                                            character_error,
                                            xdr_version,
                                            1,
                                            15,
                                            handle.server_handle.timeout,
                                            0,
                                            msgid,
                                            "match",
                                            nbticket
                                            );
                          
                        }
                        else
                        {
                            output_buffer = handle.server_handle.m_socket.trpc_call(    
                                            "AUTH_remove",
                                            input_buffer,
                                            character_error,
                                            xdr_version,
                                            1,
                                            15,
                                            handle.server_handle.timeout,
                                            0,
                                            msgid,
                                            fish_fingerprint,
                                            nbticket
                                            );
                        }
                    }
                    
                    // A null reply with no negative code becomes -1030, which returns -10.
                    if (output_buffer!=null){
                        output_length=output_buffer.length;
                    } else if (character_error[0]>=0) {
                        character_error[0]=-1030;
                    }
                
                if (character_error[0]<0){
                output_length=character_error[0];
                    if (output_length==-2) {
                        rc=-2;
                    } else if (output_length==-4) {
                        rc=-99;
                    } else if (output_length==-90) {
                        rc=-102;
                    } else if (output_length==-1027) {
                        rc=-103;
                    } else if (output_length==-1030) {
                        rc=-10;
                    } else if (output_length==-1035) {
                        rc=-60;
                    } else if (output_length==-89) {
                        rc=-41;
                    } else if (output_length==-88) {
                        rc=-12;
                    } else if (output_length==-87) {
                        rc=-24;
                    } else {
                        rc=-100;
                    }
                }
            
                // Exactly 4 reply bytes are expected; any other length gives -3.
                if( output_length >= 0)
                {
                        /*unpack return value */
                    rc=EFRPCUtility.bufferToint32( output_buffer, output_index, xdr_version,handle.server_handle,fish_encrypt); 
                    output_index+= 1 *4;
                        if (output_index != output_length )
                        {
                        System.err.println(  "AUTH_remove: ERROR: output_index " + 
                                                                output_index + " != output_length " +
                                                                output_length );
                            rc = -3;	
                        }
                }
            

        return rc;   
    }
    }
    
    /**
     * Worker that performs one AUTH_remove and reports through its ticket. The *_is_null fields
     * are set but never read by the code shown here.
     */
    public static class trpc_nonblocking_AUTH_remove extends Thread
    {
        HarmonySessionHandle/*trpc **/	handle;
        byte[]/*unsigned char **/	dst_name;
        
        int	dst_name_is_null;
        int/*AUTHDomainType*/ dst_type;
        byte[]/*unsigned char **/	src_name;
        
        int	src_name_is_null;
        int/*AUTHDomainType*/ src_type;
        
        HarmonyNBTicket  /*trpc_nbticket**/	nbticket;
        int/*boolean*/ trpc_use_backwards;
        
        
        public void free()
        {
            handle=null;
            dst_name=null;
            src_name=null;
            nbticket=null;
        }
        
        public trpc_nonblocking_AUTH_remove
            (
            HarmonyAUTH owner,
            HarmonySessionHandle/*trpc **/	handle,
            byte[]/*unsigned char **/	dst_name,
            
            int/*AUTHDomainType*/ dst_type,
            byte[]/*unsigned char **/	src_name,
            
            int/*AUTHDomainType*/ src_type,
            
            HarmonyNBTicket  /*trpc_nbticket**/	nbticket,
            int/*boolean*/ trpc_use_backwards
            )
        {
            super("trpc_nonblocking_AUTH_remove_thread");
            this.owner=owner;
            dst_name_is_null=0;
            src_name_is_null=0;
            this.handle=handle;
            this.dst_name=dst_name;
            this.dst_type=dst_type;
            this.src_name=src_name;
            this.src_type=src_type;
            this.nbticket=nbticket;
            this.trpc_use_backwards=trpc_use_backwards;
        }

        public void run()
        {
            /* call out to AUTH_remove */
            int result = 0;
            if (trpc_use_backwards == 0)
            {
                result = owner.trpc_blocking_AUTH_remove(
                    handle,
                    dst_name,
                    dst_type,
                    src_name,
                    src_type,
                    nbticket
                    );
            }
            else
            {
                result = (new BridgeAUTH()).remove(
                    handle,
                    dst_name,
                    dst_type,
                    src_name,
                    src_type,
                    nbticket
                    );
            }
            // finished() is what releases a caller blocked on this ticket.
            if (nbticket != null)
                nbticket.finished(result);
            free();
            return;

        }
        final private HarmonyAUTH owner;
    }


    /**
     * Removes an entry, with the same synchronous and queued behaviour as add(). handle must not
     * be null.
     */
    public  int remove
        (
        HarmonySessionHandle/*trpc **/	handle,
        byte[]/*unsigned char **/	dst_name,
        
        int/*AUTHDomainType*/ dst_type,
        byte[]/*unsigned char **/	src_name,
        
        int/*AUTHDomainType*/ src_type,
        
        HarmonyNBTicket  /*trpc_nbticket**/	nbticket
        )
    {
        int trpc_use_backwards, result;
        boolean singleton;
        
        singleton = false;
        result = 0;
        trpc_use_backwards = 0;
        if ( (handle.server_handle != null) && handle.server_handle.backwards )
            trpc_use_backwards = 1;
        
        if (!singleton)
        {
            if (nbticket == null)
            {
                if (trpc_use_backwards != 0)
                {
                    result = (new BridgeAUTH()).remove(
                        handle,
                        dst_name,
                        dst_type,
                        src_name,
                        src_type,
                        nbticket
                        );
                }
                else
                {
                    // The private ticket lets the caller wait on the worker's result.
                    HarmonyNBTicket nbticket_local = new HarmonyNBTicket();
                    
                    trpc_nonblocking_AUTH_remove thread = new trpc_nonblocking_AUTH_remove(
                        this,
                        handle,
                        dst_name,
                        dst_type,
                        src_name,
                        src_type,
                        nbticket_local,
                        trpc_use_backwards
                        );
                    thread.start();
                    
                    /* wait for ticket to finish */
                    nbticket_local.block();
                    // Cancel only after block() has returned.
                    nbticket_local.cancel();
                    
                    /* get result */
                    double[] progress=new double[1];
                    int  late_binding_flag[] = new int[1];
                    int[] result_array = new int[1];
                    nbticket_local.check_progress( 
                        progress,
                        late_binding_flag,
                        result_array
                        );
                    result = result_array[0];  
                    /* ignore late-binding flag */
                }
            }
            else
            {
                result = 0;
                // The caller's ticket is tied to this server before the worker is queued.
                nbticket.server_handle = (HarmonyServerHandle) handle.server_handle;
                trpc_nonblocking_AUTH_remove thread = new trpc_nonblocking_AUTH_remove(
                    this,
                    handle,
                    dst_name,
                    dst_type,
                    src_name,
                    src_type,
                    nbticket,
                    trpc_use_backwards
                    );
                // Queued, not started; the result reaches the caller's ticket later.
                handle.server_handle.addFunction(thread);
            }
        }
        return result;
    }
}
