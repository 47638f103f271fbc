package com.brirolor.harmony_efi;

import com.brirolor.harmony_bridge.BridgeTAB;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;
import com.brirolor.harmony_core.HarmonyTabJob;
import com.brirolor.harmony_core.HarmonyTabTemplate;

/**
 * Holds one cached fingerprint result per remote call. The blocking methods read and update these
 * fields, and every nested worker keeps a reference to the instance that created it and calls back
 * into it, so all calls made through one instance share the cached results.
 */
public class HarmonyTAB 
{

    /**
     * Cached result of trpc_client_fingerprint_lookup for the session-open exchange. It starts at
     * -1, meaning not yet looked up. A 0 makes every later open return -99 without sending, 1
     * makes the call carry "match", -2 is turned back into -1 so that the next open looks up
     * again, and any other value sends the server constant in place of "match".
     */
    private int trpc_blocking_TAB_openSession_fingerprint =  -1 ;

    /**
     * Blocking entry used by the open-session worker thread. It passes the server handle's own
     * username and password to the physical step together with the caller's handle. It passes null
     * in place of the caller's ticket, so the physical step always waits on its own barrier and
     * the final code comes back here as the return value.
     */
    int trpc_blocking_TAB_openSession( HarmonyServerHandle server_handle, HarmonySessionHandle ret_handle, HarmonyNBTicket nbticket )
    {
        // A missing server handle gives -12 before any credentials are read. This is the same code
        // that a missing socket maps to later on, so callers cannot tell the two cases apart by
        // the code.
        if ( server_handle  ==  null ) {
            return  -12  ;
        }
        // The credentials are taken from the server handle at the moment of the call, not from any
        // value the caller passes, so changing them on the handle changes what the next open
        // sends.
        return  this.trpc_physical_TAB_openSession( server_handle, server_handle.username, server_handle.password, ret_handle, null ) ;
    }

    /**
     * Does the actual session-open exchange. The request carries a presence tag for the handle,
     * then the password and then the username, each as a tag followed by its bytes and a
     * terminator. The reply is a 4-byte return value, a tag and, when that tag is nonzero, 4 more
     * bytes stored as handle.secure_handle. The result is the server's value when the reply
     * decodes, a mapped negative code when the transport fails, -99 when the cached lookup is 0,
     * -12 without a server handle and -3 when the reply length does not match.
     */
    public  int trpc_physical_trpc_blocking_TAB_openSession( HarmonyServerHandle server_handle, byte[]
             username, byte[]
             password, HarmonySessionHandle handle, HarmonyNBTicket nbticket )
    {
        // input_index and output_index walk the request and reply buffers. The checks near the end
        // compare each index with the length computed for its buffer, so any step that writes or
        // reads a different number of bytes shows up as a mismatch.
        int  input_length =  0  ;
        int  input_index =  0  ;
        int  output_length =  0  ;
        int  output_index =  0  ;
        byte[]  input =  null  ;
        byte[]  output =  null  ;
        int  ret =  0  ;
        // Marker byte written before every argument that is present. An absent argument is written
        // as a single 0 byte and adds no data after it, which is what keeps the size sum and the
        // written layout in step.
        byte 
        tag_value =  16  ;
        int  username_is_null =  0  ;
        int  password_is_null =  0  ;
        // Set when the caller gives no handle to receive the session. It later becomes status -89,
        // which is reported as -41, and in that case the request is never sent.
        int  handle_is_null =  0  ;
        // The two fingerprint strings go to the server handle's lookup. The server string is also
        // passed to trpc_call, just before the ticket, whenever the cached result is not 1.
        String client_fingerprint =  "17db1db2447068f5e9e059402d178f47" ;
        String server_fingerprint =  "36852390c4282dd38c08af748c863efd" ;
        // The lookup runs only while the cached value is -1. Any result other than -2 is kept and
        // reused by every later open on this instance, even when a different server handle is
        // passed.
        if ( this.trpc_blocking_TAB_openSession_fingerprint ==  -1 )
        {
            this.trpc_blocking_TAB_openSession_fingerprint =  server_handle .
            trpc_client_fingerprint_lookup( client_fingerprint, server_fingerprint ) ;
        }
        // A cached 0 stops the call here: -99 is returned with nothing built or sent. Since the
        // lookup only runs while the field is -1, the 0 stays in place and all later opens on this
        // instance return -99 as well.
        if ( this.trpc_blocking_TAB_openSession_fingerprint == 0 )
        {
            return  -99  ;
        }
        // A -2 is reset to -1 so that the next open repeats the lookup. This call still goes ahead
        // and, because the field is not 1, it sends the server constant.
        if ( this.trpc_blocking_TAB_openSession_fingerprint == -2 )
        {
            this.trpc_blocking_TAB_openSession_fingerprint =  -1  ;
        }
        // This is where a null server handle is turned into -12 on the physical path.
        if ( server_handle  ==  null ) {
            return  -12  ;
        }
        // Everything from reading the counter to decoding the reply runs under the server handle's
        // fish_state_mutex. Two calls on the same server handle therefore cannot interleave their
        // counter read, their per-byte encryption through the handle and their socket exchange.
        synchronized ( (  server_handle .fish_state_mutex ) )
        {
            // The counter, version, encrypt setting and terminator flag are copied into locals
            // once, under the lock. The whole request and the whole reply then use the same
            // values, even if the handle is changed by another thread during the call.
            long  fish_counter =  EFRPCUtility . getFishCounter(  server_handle ) ;
            int  trpc_client_version =  server_handle .trpc_version ;
            int  encrypt =  server_handle .encrypt ;
            boolean  client_zero_terminator =  server_handle .zero_terminator ;
            // The size is summed before the buffer is allocated: one tag byte per argument, plus
            // bytestrlen and one terminator for each non-null string. For a 2-byte username and a
            // 3-byte password the request is 3 + (2 + 1) + (3 + 1) = 10 bytes; with both null it
            // is 3.
            input_length +=  1 ;
            if ( username !=  null )
            {
                input_length +=  (  EFRPCUtility . bytestrlen( username ) + 1 ) ;
            }
            input_length +=  1 ;
            if ( password !=  null )
            {
                input_length +=  (  EFRPCUtility . bytestrlen( password ) + 1 ) ;
            }
            input_length +=  1 ;
            // The three tag bytes alone make input_length at least 3, so this test always
            // allocates here. The same guard appears in every call in this class.
            if ( input_length > 0 )
            {
                input =  new byte[ input_length ] ;
            }
            // The handle is output only, so just its presence is sent. A null handle still writes
            // a 0 tag, which keeps the byte layout fixed; the missing handle is rejected
            // afterwards through handle_is_null.
            if ( handle ==  null )
            {
                handle_is_null =  -1  ;  /* TRUE */ ;
                input[  input_index ++ ] = 0				 ;
            }
            else 
            {
                input[  input_index ++ ] = tag_value ;  /* TAG_VALUE */ ;
            }
            // The password is written before the username, the reverse of the order in the size
            // sum above. The total is the same either way, but the byte layout follows this
            // written order: handle tag, password, username.
            if ( password ==  null )
            {
                input[  input_index ++ ] = 0				 ;
            }
            else 
            {
                input[  input_index ++ ] = tag_value ;  /* TAG_VALUE */ ;
                // Only bytestrlen bytes are copied from the source array, and exactly one
                // terminator byte follows them in the request, matching the plus one in the size
                // sum. For a 3-byte password the copy fills three bytes after the tag and the
                // terminator takes the fourth.
                int  _slen_password =  EFRPCUtility . bytestrlen( password ) ;
                System . arraycopy(  password, 0, input, input_index, _slen_password ) ;
                // Encryption rule for strings in this call. Below version 10 a string never passes
                // through encryptByte. At versions 10 and 11 it is encrypted only when
                // encrypt is 1. From version 12 on it is always encrypted. For
                // example, version 11 with encrypt 0 sends the password in clear,
                // while version 12 with the same setting encrypts it.
                if ( trpc_client_version >=  10 && ( ( trpc_client_version <  12 ) ? encrypt : 1 ) ==  1 )
                {
                    int _yy;
                    // The terminator slot is zeroed first because the loop below covers the string
                    // length plus one byte, so the terminator is encrypted together with the
                    // string. For a 3-byte password four bytes pass through encryptByte, in order,
                    // starting at the first copied byte.
                    input[ input_index + _slen_password ]	= 0		 ;
                    for ( _yy  =  input_index ;
                     _yy  <  input_index + _slen_password + 1;
                     _yy ++ ) {
                         input[ _yy ]	=  EFRPCUtility . encryptByte(  input[ _yy ], server_handle ) ;
                    }
                    // In both branches input_index ends one past the terminator. The next tag
                    // therefore lands at the same offset whether or not the string was encrypted.
                    input_index +=  (  _slen_password + 1 ) ;

                }
                else 
                {
                    // Clear branch: the copied bytes stay as they are and a plain 0 terminator is
                    // written after them.
                    input_index +=  (  _slen_password ) ;
                    input[  input_index ++ ] = 0				 ;
                }
            }
            if ( username ==  null )
            {
                input[  input_index ++ ] = 0				 ;
            }
            else 
            {
                // Same layout as the password: tag, bytestrlen bytes and one terminator. In the
                // 10-byte example the username tag sits at index 6, its two bytes at 7 and 8 and
                // its terminator at 9, so input_index ends at 10.
                input[  input_index ++ ] = tag_value ;  /* TAG_VALUE */ ;
                int  _slen_username =  EFRPCUtility . bytestrlen( username ) ;
                System . arraycopy(  username, 0, input, input_index, _slen_username ) ;
                // This follows the same version rule as the password above: clear below 10,
                // governed by encrypt at 10 and 11, always encrypted from 12.
                if ( trpc_client_version >=  10 && ( ( trpc_client_version <  12 ) ? encrypt : 1 ) ==  1 )
                {
                    int _zz;
                    // As with the password, the terminator is zeroed before the loop so that all
                    // length-plus-one bytes of the username go through encryptByte in order.
                    input[ input_index + _slen_username ]	= 0		 ;
                    for ( _zz  =  input_index ;
                     _zz  <  input_index + _slen_username + 1;
                     _zz ++ ) {
                         input[ _zz ]	=  EFRPCUtility . encryptByte(  input[ _zz ], server_handle ) ;
                    }
                    // The index advances past the encrypted terminator here, where the clear
                    // branch below writes its terminator and advances in two steps; both leave the
                    // index at the same place.
                    input_index +=  (  _slen_username + 1 ) ;

                }
                else 
                {
                    input_index +=  (  _slen_username ) ;
                    input[  input_index ++ ] = 0				 ;
                }
            }
            // A mismatch only prints to standard error. The request is still sent exactly as it
            // was built.
            if ( input_index !=  input_length )
            {
                System . err . println(  "TAB_openSession: ERROR: input_index "  + input_index + " != input_length "  + input_length ) ;
            }
            // The status travels in a one-element array so that trpc_call can write it back. A
            // value of 0 means no failure has been found so far.
            int[] rlte_local_trpc_call_status = new int[1];
            rlte_local_trpc_call_status[0] = 0;
            // The two preflight checks both run, and the later one wins. With no handle and no
            // socket the status ends as -88, not -89, and is reported as -12.
            if ( handle_is_null != 0 )
            {
                rlte_local_trpc_call_status [0] =  -89 ;
                output =  null ;
            }
            // A server handle without a socket sets status -88, which the mapping below reports as
            // -12.
            if ( server_handle .m_socket ==  null )
            {
                rlte_local_trpc_call_status [0] =  -88 ;
                output =  null ;
            }
            // The socket is used only when both preflight checks passed. Otherwise output stays
            // null and the status alone carries the reason for the failure.
            if ( rlte_local_trpc_call_status [0] ==  0 )
            {
                // A cached 1 sends the literal "match"; any other value, including -1 after a
                // reset, sends the server constant. The 1, 2, the handle's timeout and the 0 that
                // precede the counter are the same in every trpc_call made by this class.
                if ( this.trpc_blocking_TAB_openSession_fingerprint == 1 )
                {
                    output =  server_handle .m_socket . trpc_call( "TAB_openSession" , input, rlte_local_trpc_call_status,
                     trpc_client_version, 1, 2, server_handle.timeout, 0,
                     fish_counter, "match", nbticket ) ;
                }
                else 
                {
                    output =  server_handle .m_socket . trpc_call( "TAB_openSession" , input, rlte_local_trpc_call_status,
                     trpc_client_version, 1, 2, server_handle.timeout, 0,
                     fish_counter, "36852390c4282dd38c08af748c863efd" , nbticket ) ;
                }
            }
            // A null reply that comes with no error status is turned into -1030, so a silent
            // failure is still reported. It maps to -10 below.
            if ( output !=  null )
            {
                output_length =  (  (  output  ).length ) ;
            }
            else if ( rlte_local_trpc_call_status [0] >= 0 )
            {
                rlte_local_trpc_call_status [0] =  -1030 ;
            }
            // A negative status replaces output_length, and that alone keeps the decoding step
            // from running. Known statuses map to this class's codes, for example -1027 to -103,
            // -90 to -102 and -89 to -41; any other negative value becomes -100.
            if ( rlte_local_trpc_call_status [0] < 0 )
            {
                output_length =  rlte_local_trpc_call_status [0] ;
                if ( output_length ==  -2 )
                {
                    ret =  -2  ;
                }
                else if ( output_length ==  -4 )
                {
                    ret =  -99  ;
                }
                else if ( output_length ==  -90 )
                {
                    ret =  -102  ;
                }
                else if ( output_length ==  -1027 )
                {
                    ret =  -103  ;
                }
                else if ( output_length ==  -1030 )
                {
                    ret =  -10  ;
                }
                else if ( output_length ==  -1035 )
                {
                    ret =  -60  ;
                }
                else if ( output_length ==  -89 )
                {
                    ret =  -41  ;
                }
                else if ( output_length ==  -88 )
                {
                    ret =  -12  ;
                }
                else if ( output_length ==  -87 )
                {
                    ret =  -24  ;
                }
                else 
                {
                    ret =  -100  ;
                }
            }
            // The server handle is attached to the caller's handle before the reply is checked. It
            // is therefore set even when the call failed or was never sent, provided a handle was
            // given.
            if ( handle !=  null )
            {
                handle .server_handle =  server_handle ;
            }
            // The first four bytes are the server's return value. They are decoded with the same
            // version and encrypt value that encoded the request.
            if ( output_length >= 0 )
            {
                ret =  EFRPCUtility . bufferToint32(  output, output_index, trpc_client_version,
                 server_handle, encrypt ) ;
                output_index +=  4 ;  /* sizeof(type) */
                {
                    // Tag byte for the returned session. A 0 tag leaves handle.secure_handle as it
                    // was; any other value is followed by 4 bytes decoded with the same version
                    // and encrypt setting as the return value.
                    int 
                    tag = output[  output_index ++ ] ;
                    if ( tag == 0 )
                    {
                        HarmonySessionHandle res_handle = null;
                    }
                    else 
                    {
                        handle.secure_handle =  EFRPCUtility . bufferToint32(  output, output_index,
                         trpc_client_version, server_handle, encrypt ) ;
                        output_index +=  4 ;  /* sizeof(type) */
                    }
                }
                // A reply longer or shorter than what was read replaces the server's value with
                // -3. With a nonzero tag the expected reply is 4 + 1 + 4 = 9 bytes; with a 0 tag
                // it is 5.
                if ( output_index !=  output_length )
                {
                    System . err . println(  "TAB_openSession: ERROR: output_index "  + output_index + " != output_length "  + output_length ) ;
                    ret =  -3  ;
                }
            }
        }
        return  ret  ;
    }

    /**
     * Worker for the physical open step. It holds the credentials, handle and ticket until run
     * calls the physical blocking method, then reports the resulting code through the ticket's
     * finished and clears its references.
     */
    public  static  class  trpc_physical_trpc_nonblocking_TAB_openSession extends Thread
    {
        HarmonyServerHandle server_handle ;
        byte[] username;
        int username_is_null ;
        byte[] password;
        int password_is_null ;
        HarmonySessionHandle handle ;
        int handle_is_null ;
        HarmonyNBTicket nbticket ;
        int trpc_use_backwards ;
        private final HarmonyTAB owner;

        public  trpc_physical_trpc_nonblocking_TAB_openSession( HarmonyTAB owner, HarmonyServerHandle server_handle, byte[]
                 username, byte[]
                 password, HarmonySessionHandle handle, HarmonyNBTicket nbticket, int trpc_use_backwards )
        {
            super(  "trpc_physical_trpc_nonblocking_TAB_openSession_thread"  )  ;
            this.owner = owner ;
            username_is_null =  0  ;
            password_is_null =  0  ;
            handle_is_null =  0  ;
            this.server_handle =  server_handle ;
            this.username =  username ;
            this.password =  password ;
            this.handle =  handle ;
            this.nbticket =  nbticket ;
            this.trpc_use_backwards =  trpc_use_backwards ; ;
        }
        /**
         * Drops the references to the server handle, credentials, handle and ticket once the
         * result has been reported, so a finished worker that is still referenced keeps none of
         * them reachable.
         */
        public  void free()
        {
            server_handle =  null ;
            username =  null ;
            password =  null ;
            handle =  null ;
            nbticket =  null ;
        }

        /**
         * The ticket is checked for null before finished is called. The physical wrapper always
         * passes either its own barrier or the caller's ticket here.
         */
        public  void run(  )
        {
            int ret =  0  ;
            if ( trpc_use_backwards ==  0 )
            {
                ret =  owner . trpc_physical_trpc_blocking_TAB_openSession(  server_handle, username, password, handle, nbticket ) ;
            }
            if(nbticket!=null){
              nbticket.finished( ret ) ;
            }

            free(  ) ;
        }

    };

    /**
     * Middle step of session open. Without a ticket it builds a barrier ticket, queues a worker on
     * the server handle through addFunction, then calls block, cancel and check_progress and
     * returns the code found in sub_return[0]. With a ticket it sets the ticket's server_handle,
     * queues the worker and returns 0 at once. Unlike most public wrappers, the worker is queued
     * rather than started here, so the result depends on the server handle running the queued
     * worker.
     */
    public  int trpc_physical_TAB_openSession( HarmonyServerHandle server_handle, byte[]
             username, byte[]
             password, HarmonySessionHandle handle, HarmonyNBTicket nbticket )
    {
        // trpc_use_backwards is fixed at 0 here, so the bridge route never applies on the physical
        // path.
        int trpc_use_backwards =  0  ;
        int ret =  0  ;
        boolean use_barrier =  false  ;
        HarmonyNBTicket barrier =  null ;
        if ( use_barrier ) { }
        // trpc_blocking_TAB_openSession always passes null for the ticket, so that caller always
        // takes this waiting branch.
        if ( nbticket ==  null  )
        {
            if ( trpc_use_backwards ==  0  )
            {
                barrier =  new HarmonyNBTicket(  ) ;
                server_handle .addFunction(  new  trpc_physical_trpc_nonblocking_TAB_openSession(  this, server_handle, username,
                 password, handle, barrier, trpc_use_backwards ) ) ;
                // ret is read from sub_return[0] only after block, cancel and check_progress have
                // run, in that order, on the same barrier that the worker passes to finished.
                barrier . block(  ) ;
                barrier . cancel(  ) ;
                {
                    double[] progress =  new double[1] ;
                    int[] sub_functions =  new int[1] ;
                    int[] sub_return =  new int[1] ;
                    barrier . check_progress(  progress, sub_functions, sub_return ) ;
                    barrier =  null ;
                    ret =  sub_return[  0 ] ;
                }
            }
            else 
            {  }
        }
        else 
        {
            // Asynchronous case: a 0 here only means that the worker was queued; the outcome
            // arrives later through finished on the caller's ticket.
            ret =  0 ;
            nbticket . server_handle =  server_handle ;
            server_handle .addFunction(  new  trpc_physical_trpc_nonblocking_TAB_openSession(  this, server_handle, username,
             password, handle, nbticket, trpc_use_backwards ) ) ;
        }
        barrier =  null ;
        return  ret  ;

    }

    /**
     * Worker behind the public openSession. run takes the bridge route when trpc_use_backwards is
     * nonzero and the blocking path otherwise, then reports the code through finished and clears
     * its references. No credentials are stored here, because the blocking path reads them from
     * the server handle.
     */
    public  static  class  trpc_nonblocking_TAB_openSession extends Thread
    {
        HarmonyServerHandle server_handle ;
        HarmonySessionHandle handle ;
        int handle_is_null ;
        HarmonyNBTicket nbticket ;
        int trpc_use_backwards ;
        private final HarmonyTAB owner;

        /**
         * Only the server handle, the output handle, the ticket and the route flag are kept, which
         * is all that either route needs.
         */
        public  trpc_nonblocking_TAB_openSession( HarmonyTAB owner, HarmonyServerHandle server_handle, HarmonySessionHandle handle, HarmonyNBTicket nbticket,
         int trpc_use_backwards )
        {
            super(  "trpc_nonblocking_TAB_openSession_thread"  )  ;
            this.owner = owner ;
            handle_is_null =  0  ;
            this.server_handle =  server_handle ;
            this.handle =  handle ;
            this.nbticket =  nbticket ;
            this.trpc_use_backwards =  trpc_use_backwards ; ;
        }
        public  void free()
        {
            server_handle =  null ;
            handle =  null ;
            nbticket =  null ;
        }

        /**
         * The same ticket is passed both to the call and to finished. On the blocking route
         * trpc_blocking_TAB_openSession replaces it with null for the physical step, so only
         * finished uses it there.
         */
        public  void run(  )
        {
            int ret =  0  ;
            {
                if ( trpc_use_backwards ==  0  )
                {
                    ret =  owner . trpc_blocking_TAB_openSession(  server_handle, handle, nbticket ) ;
                }
                else 
                {
                    ret =  new BridgeTAB().openSession(  server_handle, handle, nbticket ) ;
                }
            }
            if(nbticket!=null){
              nbticket.finished( ret ) ;
            }

            free(  ) ;
        }

    };

    /**
     * Public session open. A null server handle, or one with backwards unset, goes through the
     * worker thread; a server handle with backwards set and no ticket calls BridgeTAB directly on
     * the caller's thread. Without a ticket the caller waits on a barrier and gets the worker's
     * code; with a ticket the worker is started and 0 is returned at once. Here the worker is
     * started with start in both cases, while most other public calls queue it through addFunction
     * when a ticket is given.
     */
    public  int openSession( HarmonyServerHandle server_handle, HarmonySessionHandle handle, HarmonyNBTicket nbticket )
    {
        int trpc_use_backwards =  0  ;
        int ret =  0  ;
        boolean use_barrier =  false  ;
        HarmonyNBTicket barrier =  null ;
         // A null server handle is routed through the worker, where trpc_blocking_TAB_openSession
         // reports -12. For example openSession(null, h, null) waits on the barrier and returns
         // the -12 that the worker reported through it.
         if(server_handle==null) trpc_use_backwards =  0 ;
	 else if(server_handle.backwards) trpc_use_backwards =  1 ;


        if ( use_barrier ) { }
        if ( nbticket ==  null  )
        {
            if ( trpc_use_backwards ==  0  )
            {
                barrier =  new HarmonyNBTicket(  ) ;
                new  trpc_nonblocking_TAB_openSession(  this, server_handle, handle, barrier, trpc_use_backwards ) . start(  ) ;
                barrier . block(  ) ;
                barrier . cancel(  ) ;
                {
                    double[] progress =  new double[1] ;
                    int[] sub_functions =  new int[1] ;
                    int[] sub_return =  new int[1] ;
                    barrier . check_progress(  progress, sub_functions, sub_return ) ;
                    barrier =  null ;
                    ret =  sub_return[  0 ] ;
                }
            }
            else 
            {
                // On the bridge route the ticket passed on is null, since this branch is reached
                // only when the caller gave none, and the bridge's return value is returned as it
                // is.
                ret= new BridgeTAB().openSession( server_handle, handle, nbticket ) ;
            }
        }
        else 
        {
            ret =  0 ;
            // The ticket is given the server handle before the worker starts, then 0 is returned.
            // The code from the worker arrives through finished on this ticket.
            nbticket . server_handle =  server_handle ;
            new  trpc_nonblocking_TAB_openSession(  this, server_handle, handle, nbticket, trpc_use_backwards ) . start(  ) ;
        }
        barrier =  null ;
        return  ret  ;

    }

    /**
     * Cached lookup result for TAB_closeSession, using the same states as the session-open field:
     * -1 not yet looked up, 0 refuse with -99, 1 send "match", -2 look up again on the next call.
     */
    private int trpc_blocking_TAB_closeSession_fingerprint =  -1 ;

    /**
     * Closes the session named by handle.secure_handle. The request is that value as 4 bytes and
     * the reply is the server's 4-byte return value, so a valid reply is exactly 4 bytes long and
     * any other length gives -3.
     */
    public  int trpc_blocking_TAB_closeSession( HarmonySessionHandle handle, HarmonyNBTicket nbticket )
    {
        int  input_length =  0  ;
        int  input_index =  0  ;
        int  output_length =  0  ;
        int  output_index =  0  ;
        byte[]  input =  null  ;
        byte[]  output =  null  ;
        int  ret =  0  ;
        byte 
        tag_value =  16  ;
        int  handle_is_null =  0  ;
        String client_fingerprint =  "6d09573e91faf512ef54f4bc34471da5" ;
        String server_fingerprint =  "c7e392fcf024c681082da01c59c1e973" ;
        // The lookup is skipped when the handle or its server handle is null, which leaves the
        // field at -1 so that a later call can still look up.
        if ( this.trpc_blocking_TAB_closeSession_fingerprint ==  -1  &&  handle  !=  null  &&  handle . server_handle  !=  null )
        {
            this.trpc_blocking_TAB_closeSession_fingerprint =  handle . server_handle .
            trpc_client_fingerprint_lookup( client_fingerprint, server_fingerprint ) ;
        }
        if ( this.trpc_blocking_TAB_closeSession_fingerprint == 0 )
        {
            return  -99  ;
        }
        if ( this.trpc_blocking_TAB_closeSession_fingerprint == -2 )
        {
            this.trpc_blocking_TAB_closeSession_fingerprint =  -1  ;
        }
        // Without a server handle there is no lock, counter or socket to use, so -12 is returned
        // before anything is built.
        if ( handle . server_handle  ==  null ) {
            return  -12  ;
        }
        synchronized ( (  handle .server_handle.fish_state_mutex ) )
        {
            long  fish_counter =  EFRPCUtility . getFishCounter(  handle .server_handle ) ;
            int  trpc_client_version =  handle .server_handle.trpc_version ;
            int  encrypt =  handle .server_handle.encrypt ;
            boolean  client_zero_terminator =  handle .server_handle.zero_terminator ;
            // The request size is fixed at 4 bytes: the session's secure_handle, written through
            // int32ToBuffer with the same version and encrypt values that are later used to decode
            // the reply.
            input_length +=  4 ;  /* sizeof(type) */
            if ( input_length > 0 )
            {
                input =  new byte[ input_length ] ;
            }
                        EFRPCUtility . int32ToBuffer(  input, input_index,  handle .secure_handle,
             trpc_client_version, handle.server_handle, encrypt ) ;
            input_index +=  4 ;  /* sizeof(type) */
            if ( input_index !=  input_length )
            {
                System . err . println(  "TAB_closeSession: ERROR: input_index "  + input_index + " != input_length "  + input_length ) ;
            }
            int[] rlte_local_trpc_call_status = new int[1];
            rlte_local_trpc_call_status[0] = 0;
            if ( handle_is_null != 0 )
            {
                rlte_local_trpc_call_status [0] =  -89 ;
                output =  null ;
            }
            // A server handle without a socket sets status -88, which is reported as -12, the same
            // code as a missing server handle.
            if ( handle .server_handle.m_socket ==  null )
            {
                rlte_local_trpc_call_status [0] =  -88 ;
                output =  null ;
            }
            if ( rlte_local_trpc_call_status [0] ==  0 )
            {
                if ( this.trpc_blocking_TAB_closeSession_fingerprint == 1 )
                {
                    output =  handle .server_handle.m_socket . trpc_call( "TAB_closeSession" , input, rlte_local_trpc_call_status,
                     trpc_client_version, 1, 2, handle.server_handle.timeout, 0,
                     fish_counter, "match", nbticket ) ;
                }
                else 
                {
                    output =  handle .server_handle.m_socket . trpc_call( "TAB_closeSession" , input, rlte_local_trpc_call_status,
                     trpc_client_version, 1, 2, handle.server_handle.timeout, 0,
                     fish_counter, "c7e392fcf024c681082da01c59c1e973" , nbticket ) ;
                }
            }
            // When trpc_call returns nothing and leaves the status at 0 or above, the status
            // becomes -1030, and the mapping below turns that into -10.
            if ( output !=  null )
            {
                output_length =  (  (  output  ).length ) ;
            }
            else if ( rlte_local_trpc_call_status [0] >= 0 )
            {
                rlte_local_trpc_call_status [0] =  -1030 ;
            }
            // More examples of the mapping: -1035 becomes -60, -87 becomes -24, -2 stays -2 and -4
            // becomes -99, the same code as a refused fingerprint. output_length takes the status,
            // which keeps decoding from running.
            if ( rlte_local_trpc_call_status [0] < 0 )
            {
                output_length =  rlte_local_trpc_call_status [0] ;
                if ( output_length ==  -2 )
                {
                    ret =  -2  ;
                }
                else if ( output_length ==  -4 )
                {
                    ret =  -99  ;
                }
                else if ( output_length ==  -90 )
                {
                    ret =  -102  ;
                }
                else if ( output_length ==  -1027 )
                {
                    ret =  -103  ;
                }
                else if ( output_length ==  -1030 )
                {
                    ret =  -10  ;
                }
                else if ( output_length ==  -1035 )
                {
                    ret =  -60  ;
                }
                else if ( output_length ==  -89 )
                {
                    ret =  -41  ;
                }
                else if ( output_length ==  -88 )
                {
                    ret =  -12  ;
                }
                else if ( output_length ==  -87 )
                {
                    ret =  -24  ;
                }
                else 
                {
                    ret =  -100  ;
                }
            }
            // Decoding reads only the 4-byte return value and then requires the whole reply to
            // have been used. A 6-byte reply would return -3 in place of the decoded value.
            if ( output_length >= 0 )
            {
                ret =  EFRPCUtility . bufferToint32(  output, output_index, trpc_client_version,
                 handle.server_handle, encrypt ) ;
                output_index +=  4 ;  /* sizeof(type) */
                if ( output_index !=  output_length )
                {
                    System . err . println(  "TAB_closeSession: ERROR: output_index "  + output_index + " != output_length "  + output_length ) ;
                    ret =  -3  ;
                }
            }
        }
        return  ret  ;

    }
    /**
     * Worker for closeSession. It runs the blocking call or the bridge call depending on
     * trpc_use_backwards, reports the code through finished when a ticket is present, then drops
     * its handle and ticket.
     */
    public  static  class  trpc_nonblocking_TAB_closeSession extends Thread
    {
        HarmonySessionHandle handle ;
        HarmonyNBTicket nbticket ;
        int trpc_use_backwards ;
        private final HarmonyTAB owner;

        public  trpc_nonblocking_TAB_closeSession( HarmonyTAB owner, HarmonySessionHandle handle, HarmonyNBTicket nbticket, int
         trpc_use_backwards )
        {
            super(  "trpc_nonblocking_TAB_closeSession_thread"  )  ;
            this.owner = owner ;
            this.handle =  handle ;
            this.nbticket =  nbticket ;
            this.trpc_use_backwards =  trpc_use_backwards ; ;
        }
        public  void free()
        {
            handle =  null ;
            nbticket =  null ;
        }

        /**
         * The ticket passed to the blocking call is the same one that later receives finished; in
         * the waiting case this is the barrier, so trpc_call is handed the barrier too.
         */
        public  void run(  )
        {
            int ret =  0  ;
            {
                if ( trpc_use_backwards ==  0  )
                {
                    ret =  owner . trpc_blocking_TAB_closeSession(  handle, nbticket ) ;
                }
                else 
                {
                    ret =  new BridgeTAB().closeSession(  handle, nbticket ) ;
                }
            }
            if(nbticket!=null){
              nbticket.finished( ret ) ;
            }

            free(  ) ;
        }

    };
    /**
     * Public close. The handle must be non-null, since its server_handle is read before any check.
     * With no ticket the worker is started and the caller waits on a barrier; with a ticket the
     * worker is queued through the server handle's addFunction and 0 is returned. The backwards
     * flag of the handle's server handle picks BridgeTAB over the blocking path.
     */
    public  int closeSession( HarmonySessionHandle handle, HarmonyNBTicket nbticket )
    {
        int trpc_use_backwards =  0  ;
        int ret =  0  ;
        boolean use_barrier =  false  ;
        HarmonyNBTicket barrier =  null ;
         // A null server handle keeps the blocking route, where trpc_blocking_TAB_closeSession
         // returns -12, and the caller receives that code through the barrier.
         if(handle.server_handle==null) trpc_use_backwards =  0 ;
	 else if(handle.server_handle.backwards) trpc_use_backwards =  1 ;


        if ( use_barrier ) { }
        if ( nbticket ==  null  )
        {
            if ( trpc_use_backwards ==  0  )
            {
                barrier =  new HarmonyNBTicket(  ) ;
                new  trpc_nonblocking_TAB_closeSession(  this, handle, barrier, trpc_use_backwards ) . start(  ) ;
                barrier . block(  ) ;
                barrier . cancel(  ) ;
                {
                    double[] progress =  new double[1] ;
                    int[] sub_functions =  new int[1] ;
                    int[] sub_return =  new int[1] ;
                    barrier . check_progress(  progress, sub_functions, sub_return ) ;
                    barrier =  null ;
                    ret =  sub_return[  0 ] ;
                }
            }
            else 
            {
                ret= new BridgeTAB().closeSession( handle, nbticket ) ;
            }
        }
        else 
        {
            ret =  0 ;
            // With a ticket the worker is queued on the server handle rather than started, so this
            // path needs a non-null server_handle. The ticket is pointed at that same server
            // handle first.
            nbticket .server_handle =  handle .server_handle ;
            handle .server_handle .addFunction(  new  trpc_nonblocking_TAB_closeSession(  this, handle, nbticket, trpc_use_backwards ) ) ;
        }
        barrier =  null ;
        return  ret  ;

    }

    /**
     * Cached lookup result for TAB_getTemplates, using the same -1, 0, 1 and -2 states as the
     * other fingerprint fields.
     */
    private int trpc_blocking_TAB_getTemplates_fingerprint =  -1 ;

    /**
     * Fetches the session's templates. ret_templates[0] receives a new array and
     * ret_num_templates[0] the count; either may be null, but a null ret_templates stops the call
     * with -41 before anything is sent. The request is two presence tags and the 4-byte
     * secure_handle. The reply is the return value, an optional count and an optional list of
     * templates, each item with its own tag from version 2 on.
     */
    public  int trpc_blocking_TAB_getTemplates( HarmonySessionHandle handle, HarmonyTabTemplate[][]
             ret_templates, int[]
             ret_num_templates, HarmonyNBTicket nbticket )
    {
        int  input_length =  0  ;
        int  input_index =  0  ;
        int  output_length =  0  ;
        int  output_index =  0  ;
        byte[]  input =  null  ;
        byte[]  output =  null  ;
        int  ret =  0  ;
        byte 
        tag_value =  16  ;
        int  num_templates_is_null =  0  ;
        int  templates_is_null =  0  ;
        String client_fingerprint =  "c3037926a21770eb372df68051855c49" ;
        String server_fingerprint =  "837972e8b048dfde47cf7ee24df64337" ;
        // As in the other calls, the lookup needs both the handle and its server handle, and a
        // cached 0 refuses every later call with -99.
        if ( this.trpc_blocking_TAB_getTemplates_fingerprint ==  -1  &&  handle  !=  null  &&  handle . server_handle  !=  null )
        {
            this.trpc_blocking_TAB_getTemplates_fingerprint =  handle . server_handle .
            trpc_client_fingerprint_lookup( client_fingerprint, server_fingerprint ) ;
        }
        if ( this.trpc_blocking_TAB_getTemplates_fingerprint == 0 )
        {
            return  -99  ;
        }
        if ( this.trpc_blocking_TAB_getTemplates_fingerprint == -2 )
        {
            this.trpc_blocking_TAB_getTemplates_fingerprint =  -1  ;
        }
        if ( handle . server_handle  ==  null ) {
            return  -12  ;
        }
        synchronized ( (  handle .server_handle.fish_state_mutex ) )
        {
            long  fish_counter =  EFRPCUtility . getFishCounter(  handle .server_handle ) ;
            int  trpc_client_version =  handle .server_handle.trpc_version ;
            int  encrypt =  handle .server_handle.encrypt ;
            boolean  client_zero_terminator =  handle .server_handle.zero_terminator ;
            // The request size is fixed at 6 bytes: the count tag, the templates tag and 4 bytes
            // of secure_handle, written in that order.
            input_length +=  4 ;  /* sizeof(type) */
            input_length +=  1 ;
            input_length +=  1 ;
            if ( input_length > 0 )
            {
                input =  new byte[ input_length ] ;
            }
            // For the count only its presence is sent; no value follows the tag, because the count
            // is an output.
            if ( ret_num_templates ==  null )
            {
                input[  input_index ++ ] = 0				 ;
            }
            else 
            {
                input[  input_index ++ ] = tag_value ;  /* TAG_VALUE */ ;
            }
            // A missing templates array sets templates_is_null, which becomes status -89 and
            // return -41, so the call is never sent without somewhere to put the list.
            if ( ret_templates ==  null )
            {
                templates_is_null =  -1  ;  /* TRUE */ ;
                input[  input_index ++ ] = 0				 ;
            }
            else 
            {
                input[  input_index ++ ] = tag_value ;  /* TAG_VALUE */ ;
            }
                        EFRPCUtility . int32ToBuffer(  input, input_index,  handle .secure_handle,
             trpc_client_version, handle.server_handle, encrypt ) ;
            input_index +=  4 ;  /* sizeof(type) */
            if ( input_index !=  input_length )
            {
                System . err . println(  "TAB_getTemplates: ERROR: input_index "  + input_index + " != input_length "  + input_length ) ;
            }
            int[] rlte_local_trpc_call_status = new int[1];
            rlte_local_trpc_call_status[0] = 0;
            if ( templates_is_null != 0 )
            {
                rlte_local_trpc_call_status [0] =  -89 ;
                output =  null ;
            }
            if ( handle .server_handle.m_socket ==  null )
            {
                rlte_local_trpc_call_status [0] =  -88 ;
                output =  null ;
            }
            if ( rlte_local_trpc_call_status [0] ==  0 )
            {
                if ( this.trpc_blocking_TAB_getTemplates_fingerprint == 1 )
                {
                    output =  handle .server_handle.m_socket . trpc_call( "TAB_getTemplates" , input, rlte_local_trpc_call_status,
                     trpc_client_version, 1, 2, handle.server_handle.timeout, 0,
                     fish_counter, "match", nbticket ) ;
                }
                else 
                {
                    output =  handle .server_handle.m_socket . trpc_call( "TAB_getTemplates" , input, rlte_local_trpc_call_status,
                     trpc_client_version, 1, 2, handle.server_handle.timeout, 0,
                     fish_counter, "837972e8b048dfde47cf7ee24df64337" , nbticket ) ;
                }
            }
            if ( output !=  null )
            {
                output_length =  (  (  output  ).length ) ;
            }
            else if ( rlte_local_trpc_call_status [0] >= 0 )
            {
                rlte_local_trpc_call_status [0] =  -1030 ;
            }
            if ( rlte_local_trpc_call_status [0] < 0 )
            {
                output_length =  rlte_local_trpc_call_status [0] ;
                if ( output_length ==  -2 )
                {
                    ret =  -2  ;
                }
                else if ( output_length ==  -4 )
                {
                    ret =  -99  ;
                }
                else if ( output_length ==  -90 )
                {
                    ret =  -102  ;
                }
                else if ( output_length ==  -1027 )
                {
                    ret =  -103  ;
                }
                else if ( output_length ==  -1030 )
                {
                    ret =  -10  ;
                }
                else if ( output_length ==  -1035 )
                {
                    ret =  -60  ;
                }
                else if ( output_length ==  -89 )
                {
                    ret =  -41  ;
                }
                else if ( output_length ==  -88 )
                {
                    ret =  -12  ;
                }
                else if ( output_length ==  -87 )
                {
                    ret =  -24  ;
                }
                else 
                {
                    ret =  -100  ;
                }
            }
            // The reply is read in the order return value, count, templates. Each optional part
            // starts with a tag byte, and a 0 tag means that no further bytes belong to that part.
            if ( output_length >= 0 )
            {
                ret =  EFRPCUtility . bufferToint32(  output, output_index, trpc_client_version,
                 handle.server_handle, encrypt ) ;
                output_index +=  4 ;  /* sizeof(type) */
                // A 0 count tag clears only the local ret_num_templates reference, not the
                // caller's array. The caller's count keeps its old value, and the list below is
                // then sized as 1.
                if ( ret_num_templates !=  null )
                {
                    if ( output[  output_index ++ ] == 0 )
                    {
                        ret_num_templates =  null ;
                    }
                    else {
                        // The count written here is later used directly as the list size, so the
                        // caller's array holds the value that sized the list it receives.
                        ret_num_templates[ 0] =  EFRPCUtility . bufferToint32(  output, output_index,
                         trpc_client_version, handle.server_handle, encrypt ) ;
                        output_index +=  4 ;  /* sizeof(type) */
                    }
                }
                else if ( output[  output_index ++ ] != 0 )
                {
                    // When the caller gave no count array but the reply still carries a count, its
                    // 4 bytes are skipped so that the read position stays aligned for the list.
                    output_index +=  4 ;  /* sizeof(type) */
                }
                // ret_templates is non-null whenever a reply is decoded here, since a null array
                // stops the call before sending. A 0 tag puts null into the caller's slot.
                if ( ret_templates !=  null )
                {
                    if ( output[  output_index ++ ] == 0 )
                    {
                        ret_templates[ 0] =  null ;
                    }
                    else {
                        // The list size comes from the count decoded just above, or 1 when no
                        // count is available. With a count of 3 and 20 bytes left, an array of 3
                        // is made; with a count of 3 and 2 bytes left, the caller gets null and no
                        // list items are read.
                        int  
                        orig_cnt_0 =  ( ret_num_templates ==  null ) ? 1 : ret_num_templates[  0 ] ;
                        int  actual_cnt_0 ;
                        if ( ret_num_templates ==  null )
                        {
                            actual_cnt_0 =  1 ;
                        }
                        else 
                        {
                            actual_cnt_0 =  orig_cnt_0 ;
                        }
                        // A count of 0 or below gives the caller null rather than an empty array,
                        // and the loops below do not run because actual_cnt_0 is not positive.
                        if ( actual_cnt_0 <=  0 )
                        {
                            ret_templates[  0 ] =  null ;
                        }
                        else if ( actual_cnt_0 >  output_length - output_index )
                        {
                            // every template occupies at least one byte of the reply
                            ret_templates[  0 ] =  null ;
                            actual_cnt_0 =  0 ;
                        }
                        else 
                        {
                            ret_templates[  0 ] =  new HarmonyTabTemplate[  actual_cnt_0 ]  ;
                        }
                        int  i_0 ;
                        // Every slot is first filled with an empty template. The decoding loop
                        // then replaces each one, either with null for a 0 item tag or with a
                        // fresh template that it decodes into.
                        for ( i_0 =  0 ;
                         i_0 <  actual_cnt_0 ;
                         i_0 ++ ) {
                             ret_templates[  0 ][  i_0 ] =  new HarmonyTabTemplate(  ) ;
                        }
                        for ( i_0 =  0 ;
                         i_0 <  actual_cnt_0 ;
                         i_0 ++ ) {
                            int  tag_0 = -1;
                            // Replies below version 2 carry no tag per item, so tag_0 stays -1 and
                            // every item is decoded.
                            if ( trpc_client_version >=  2 )
                            {
                                tag_0 =  output[  output_index ++ ] ;
                            }
                            // From version 2 on, a 0 item tag leaves a null slot in the caller's
                            // array and nothing more is read for that item.
                            if ( tag_0 == 0 )
                            {
                                ret_templates[  0 ][  i_0 ] =  null ;
                                continue ;
                            }
                            else ret_templates[  0 ][  i_0 ] =  new HarmonyTabTemplate(  ) ;
                            // The decoder writes into the new template and returns the read
                            // position just after it, so items are read back to back. This branch
                            // passes 0 where the branch without a caller array passes 1.
                            output_index =  ret_templates[  0 ][  i_0 ]
                            . trpc_CLIENT_decode_struct_HarmonyTabTemplate_from_output(  ret_templates[  0 ][  i_0 ], client_zero_terminator,
                             trpc_client_version, output, output_index, 0, 6, handle.server_handle,
                             encrypt ) ;
                        }
                    }
                }
                else if ( output[  output_index ++ ] != 0 )
                {
                    // No caller array: decode in skip mode (flag 1)
                    int  i_0 ;
                    for ( i_0 =  0 ;
                     i_0 <  ret_num_templates[  0 ] ;
                     i_0 ++ ) {
                        int  tag_0 = -1;
                        if ( trpc_client_version >=  2 )
                        {
                            tag_0 =  output[  output_index ++ ] ;
                        }
                        if ( tag_0 != 0 )
                        {
                            output_index =  ret_templates[  0 ][  i_0 ]
                            . trpc_CLIENT_decode_struct_HarmonyTabTemplate_from_output(  ret_templates[  0 ][  i_0 ], client_zero_terminator,
                             trpc_client_version, output, output_index, 1, 6, handle.server_handle,
                             encrypt ) ;
                        }
                    }
                }
                // Leftover or missing bytes after the list replace the server's value with -3,
                // although the templates already decoded stay in the caller's array.
                if ( output_index !=  output_length )
                {
                    System . err . println(  "TAB_getTemplates: ERROR: output_index "  + output_index + " != output_length "  + output_length ) ;
                    ret =  -3  ;
                }
            }
        }
        return  ret  ;

    }
    /**
     * Worker for getTemplates. It holds the caller's output arrays until run writes the results
     * into them through the blocking or bridge call, then clears its references.
     */
    public  static  class  trpc_nonblocking_TAB_getTemplates extends Thread
    {
        HarmonySessionHandle handle ;
        HarmonyTabTemplate[][] templates ;
        int templates_is_null ;
        int[] num_templates ;
        int num_templates_is_null ;
        HarmonyNBTicket nbticket ;
        int trpc_use_backwards ;
        private final HarmonyTAB owner;

        public  trpc_nonblocking_TAB_getTemplates( HarmonyTAB owner, HarmonySessionHandle handle, HarmonyTabTemplate[][]
                 ret_templates, int[]
                 ret_num_templates, HarmonyNBTicket nbticket, int trpc_use_backwards )
        {
            super(  "trpc_nonblocking_TAB_getTemplates_thread"  )  ;
            this.owner = owner ;
            templates_is_null =  0  ;
            num_templates_is_null =  0  ;
            this.handle =  handle ;
            templates =  ret_templates ;
            this.num_templates =  ret_num_templates ;
            this.nbticket =  nbticket ;
            this.trpc_use_backwards =  trpc_use_backwards ; ;
        }
        public  void free()
        {
            handle =  null ;
            templates =  null ;
            nbticket =  null ;
        }

        /**
         * Both routes write into the same caller arrays, so the caller reads the results from
         * those arrays whichever route ran.
         */
        public  void run(  )
        {
            int ret =  0  ;
            {
                if ( trpc_use_backwards ==  0  )
                {
                    ret =  owner . trpc_blocking_TAB_getTemplates(  handle, templates, num_templates, nbticket ) ;
                }
                else 
                {
                    ret =  new BridgeTAB().getTemplates(  handle, templates, num_templates, nbticket ) ;
                }
            }
            if(nbticket!=null){
              nbticket.finished( ret ) ;
            }

            free(  ) ;
        }

    };
    /**
     * Public template listing, with the same routing as closeSession: a barrier and a started
     * worker without a ticket, a queued worker and an immediate 0 with one, and BridgeTAB when the
     * handle's server handle has backwards set. The output arrays are written from the worker
     * thread.
     */
    public  int getTemplates( HarmonySessionHandle handle, HarmonyTabTemplate[][]
             ret_templates, int[]
             ret_num_templates, HarmonyNBTicket nbticket )
    {
        int trpc_use_backwards =  0  ;
        int ret =  0  ;
        boolean use_barrier =  false  ;
        HarmonyNBTicket barrier =  null ;
         if(handle.server_handle==null) trpc_use_backwards =  0 ;
	 else if(handle.server_handle.backwards) trpc_use_backwards =  1 ;


        if ( use_barrier ) { }
        if ( nbticket ==  null  )
        {
            if ( trpc_use_backwards ==  0  )
            {
                barrier =  new HarmonyNBTicket(  ) ;
                new  trpc_nonblocking_TAB_getTemplates(  this, handle, ret_templates, ret_num_templates, barrier, trpc_use_backwards
                 ) . start(  ) ;
                barrier . block(  ) ;
                barrier . cancel(  ) ;
                {
                    double[] progress =  new double[1] ;
                    int[] sub_functions =  new int[1] ;
                    int[] sub_return =  new int[1] ;
                    barrier . check_progress(  progress, sub_functions, sub_return ) ;
                    barrier =  null ;
                    ret =  sub_return[  0 ] ;
                }
            }
            else 
            {
                ret= new BridgeTAB().getTemplates( handle, ret_templates, ret_num_templates, nbticket ) ;
            }
        }
        else 
        {
            ret =  0 ;
            nbticket . server_handle =  handle .server_handle ;
            // The worker is queued on the server handle, so with a ticket the arrays are written
            // only when that worker runs, and the caller should read them after finished.
            handle .server_handle .addFunction(  new  trpc_nonblocking_TAB_getTemplates(  this, handle, ret_templates, ret_num_templates,
             nbticket, trpc_use_backwards ) ) ;
        }
        barrier =  null ;
        return  ret  ;

    }

    /**
     * Cached lookup result for TAB_deleteTemplate, with the same states as the other fingerprint
     * fields.
     */
    private int trpc_blocking_TAB_deleteTemplate_fingerprint =  -1 ;

    /**
     * Deletes a template by name. The request is a tag, the name bytes and a terminator when a
     * name is given, then the 4-byte secure_handle; the reply is only the 4-byte return value. A
     * null name is sent as a 0 tag and the call still goes out.
     */
    public  int trpc_blocking_TAB_deleteTemplate( HarmonySessionHandle handle, byte[]
             template_name, HarmonyNBTicket nbticket )
    {
        int  input_length =  0  ;
        int  input_index =  0  ;
        int  output_length =  0  ;
        int  output_index =  0  ;
        byte[]  input =  null  ;
        byte[]  output =  null  ;
        int  ret =  0  ;
        byte 
        tag_value =  16  ;
        int  handle_is_null =  0  ;
        int  template_name_is_null =  0  ;
        String client_fingerprint =  "c4f635136ba29b4de92a2e59684d3007" ;
        String server_fingerprint =  "55335c520fc021ac133b3d873f9d8dc6" ;
        if ( this.trpc_blocking_TAB_deleteTemplate_fingerprint ==  -1  &&  handle  !=  null  &&  handle . server_handle  !=  null )
        {
            this.trpc_blocking_TAB_deleteTemplate_fingerprint =  handle . server_handle .
            trpc_client_fingerprint_lookup( client_fingerprint, server_fingerprint ) ;
        }
        if ( this.trpc_blocking_TAB_deleteTemplate_fingerprint == 0 )
        {
            return  -99  ;
        }
        if ( this.trpc_blocking_TAB_deleteTemplate_fingerprint == -2 )
        {
            this.trpc_blocking_TAB_deleteTemplate_fingerprint =  -1  ;
        }
        if ( handle . server_handle  ==  null ) {
            return  -12  ;
        }
        synchronized ( (  handle .server_handle.fish_state_mutex ) )
        {
            long  fish_counter =  EFRPCUtility . getFishCounter(  handle .server_handle ) ;
            int  trpc_client_version =  handle .server_handle.trpc_version ;
            int  encrypt =  handle .server_handle.encrypt ;
            boolean  client_zero_terminator =  handle .server_handle.zero_terminator ;
            // Size example: a 5-byte name gives 4 + 1 + 5 + 1 = 11 bytes; a null name gives 5.
            input_length +=  4 ;  /* sizeof(type) */
            input_length +=  1 ;
            if ( template_name !=  null )
            {
                input_length +=  (  EFRPCUtility . bytestrlen( template_name ) + 1 ) ;
            }
            if ( input_length > 0 )
            {
                input =  new byte[ input_length ] ;
            }
            // The name tag comes first in the request and secure_handle comes last.
            if ( template_name ==  null )
            {
                input[  input_index ++ ] = 0				 ;
            }
            else 
            {
                input[  input_index ++ ] = tag_value ;  /* TAG_VALUE */ ;
                // The name is copied up to bytestrlen and then terminated, matching the plus one
                // in the size sum.
                int  _slen_template_name =  EFRPCUtility . bytestrlen( template_name ) ;
                System . arraycopy(  template_name, 0, input, input_index, _slen_template_name ) ;
                // Unlike openSession, this string is encrypted only when the version is at least
                // 10 and encrypt is 1; versions 12 and up do not force encryption.
                if ( trpc_client_version >=  10 && encrypt ==  1 )
                {
                    int _yy;
                    // The terminator is zeroed before the loop so that it is encrypted together
                    // with the name; a 5-byte name sends six bytes through encryptByte.
                    input[ input_index + _slen_template_name ]	= 0		 ;
                    for ( _yy  =  input_index ;
                     _yy  <  input_index + _slen_template_name + 1;
                     _yy ++ ) {
                         input[ _yy ]	=  EFRPCUtility . encryptByte(  input[ _yy ], handle .server_handle ) ;
                    }
                    input_index +=  (  _slen_template_name + 1 ) ;

                }
                else 
                {
                    input_index +=  (  _slen_template_name ) ;
                    input[  input_index ++ ] = 0				 ;
                }
            }
                        // secure_handle follows the name. With a 5-byte name the tag is at index
                        // 0, the name at 1 to 5, the terminator at 6 and secure_handle at 7 to 10,
                        // which ends at the computed 11.
                        EFRPCUtility . int32ToBuffer(  input, input_index,  handle .secure_handle,
             trpc_client_version, handle.server_handle, encrypt ) ;
            input_index +=  4 ;  /* sizeof(type) */
            if ( input_index !=  input_length )
            {
                System . err . println(  "TAB_deleteTemplate: ERROR: input_index "  + input_index + " != input_length "  + input_length ) ;
            }
            int[] rlte_local_trpc_call_status = new int[1];
            rlte_local_trpc_call_status[0] = 0;
            if ( handle_is_null != 0 )
            {
                rlte_local_trpc_call_status [0] =  -89 ;
                output =  null ;
            }
            if ( handle .server_handle.m_socket ==  null )
            {
                rlte_local_trpc_call_status [0] =  -88 ;
                output =  null ;
            }
            if ( rlte_local_trpc_call_status [0] ==  0 )
            {
                if ( this.trpc_blocking_TAB_deleteTemplate_fingerprint == 1 )
                {
                    output =  handle .server_handle.m_socket . trpc_call( "TAB_deleteTemplate" , input, rlte_local_trpc_call_status,
                     trpc_client_version, 1, 2, handle.server_handle.timeout, 0,
                     fish_counter, "match", nbticket ) ;
                }
                else 
                {
                    output =  handle .server_handle.m_socket . trpc_call( "TAB_deleteTemplate" , input, rlte_local_trpc_call_status,
                     trpc_client_version, 1, 2, handle.server_handle.timeout, 0,
                     fish_counter, "55335c520fc021ac133b3d873f9d8dc6" , nbticket ) ;
                }
            }
            // From here on the handling of the reply is the same as in closeSession: null output
            // becomes -1030, and negative statuses are mapped.
            if ( output !=  null )
            {
                output_length =  (  (  output  ).length ) ;
            }
            else if ( rlte_local_trpc_call_status [0] >= 0 )
            {
                rlte_local_trpc_call_status [0] =  -1030 ;
            }
            if ( rlte_local_trpc_call_status [0] < 0 )
            {
                output_length =  rlte_local_trpc_call_status [0] ;
                if ( output_length ==  -2 )
                {
                    ret =  -2  ;
                }
                else if ( output_length ==  -4 )
                {
                    ret =  -99  ;
                }
                else if ( output_length ==  -90 )
                {
                    ret =  -102  ;
                }
                else if ( output_length ==  -1027 )
                {
                    ret =  -103  ;
                }
                else if ( output_length ==  -1030 )
                {
                    ret =  -10  ;
                }
                else if ( output_length ==  -1035 )
                {
                    ret =  -60  ;
                }
                else if ( output_length ==  -89 )
                {
                    ret =  -41  ;
                }
                else if ( output_length ==  -88 )
                {
                    ret =  -12  ;
                }
                else if ( output_length ==  -87 )
                {
                    ret =  -24  ;
                }
                else 
                {
                    ret =  -100  ;
                }
            }
            // A valid reply is exactly the 4-byte return value; any other length gives -3.
            if ( output_length >= 0 )
            {
                ret =  EFRPCUtility . bufferToint32(  output, output_index, trpc_client_version,
                 handle.server_handle, encrypt ) ;
                output_index +=  4 ;  /* sizeof(type) */
                if ( output_index !=  output_length )
                {
                    System . err . println(  "TAB_deleteTemplate: ERROR: output_index "  + output_index + " != output_length "  + output_length ) ;
                    ret =  -3  ;
                }
            }
        }
        return  ret  ;

    }
    /**
     * Worker for deleteTemplate. It keeps the name array by reference, and the bytes are copied
     * only when the blocking call encodes them, so changes the caller makes before then affect
     * what is sent.
     */
    public  static  class  trpc_nonblocking_TAB_deleteTemplate extends Thread
    {
        HarmonySessionHandle handle ;
        byte[] template_name ;
        int template_name_is_null ;
        HarmonyNBTicket nbticket ;
        int trpc_use_backwards ;
        private final HarmonyTAB owner;

        public  trpc_nonblocking_TAB_deleteTemplate( HarmonyTAB owner, HarmonySessionHandle handle, byte[]
                 template_name, HarmonyNBTicket nbticket, int trpc_use_backwards )
        {
            super(  "trpc_nonblocking_TAB_deleteTemplate_thread"  )  ;
            this.owner = owner ;
            template_name_is_null =  0  ;
            this.handle =  handle ;
            this.template_name =  template_name ;
            this.nbticket =  nbticket ;
            this.trpc_use_backwards =  trpc_use_backwards ; ;
        }
        public  void free()
        {
            handle =  null ;
            template_name =  null ;
            nbticket =  null ;
        }

        /**
         * The ticket goes to finished only when it is non-null, and free then clears the name,
         * handle and ticket.
         */
        public  void run(  )
        {
            int ret =  0  ;
            {
                if ( trpc_use_backwards ==  0  )
                {
                    ret =  owner . trpc_blocking_TAB_deleteTemplate(  handle, template_name, nbticket ) ;
                }
                else 
                {
                    ret =  new BridgeTAB().deleteTemplate(  handle, template_name, nbticket ) ;
                }
            }
            if(nbticket!=null){
              nbticket.finished( ret ) ;
            }

            free(  ) ;
        }

    };
    /**
     * Public delete, routed like the other template calls. With a ticket the worker is queued and
     * 0 is returned; the name array is read only when the worker encodes it.
     */
    public  int deleteTemplate( HarmonySessionHandle handle, byte[]
             template_name, HarmonyNBTicket nbticket )
    {
        int trpc_use_backwards =  0  ;
        int ret =  0  ;
        boolean use_barrier =  false  ;
        HarmonyNBTicket barrier =  null ;
         if(handle.server_handle==null) trpc_use_backwards =  0 ;
	 else if(handle.server_handle.backwards) trpc_use_backwards =  1 ;


        if ( use_barrier ) { }
        if ( nbticket ==  null  )
        {
            if ( trpc_use_backwards ==  0  )
            {
                barrier =  new HarmonyNBTicket(  ) ;
                new  trpc_nonblocking_TAB_deleteTemplate(  this, handle, template_name, barrier, trpc_use_backwards ) . start(  )
                ;
                barrier . block(  ) ;
                barrier . cancel(  ) ;
                {
                    double[] progress =  new double[1] ;
                    int[] sub_functions =  new int[1] ;
                    int[] sub_return =  new int[1] ;
                    barrier . check_progress(  progress, sub_functions, sub_return ) ;
                    barrier =  null ;
                    ret =  sub_return[  0 ] ;
                }
            }
            else 
            {
                ret= new BridgeTAB().deleteTemplate( handle, template_name, nbticket ) ;
            }
        }
        else 
        {
            ret =  0 ;
            // The ticket is pointed at the handle's server handle before the worker is queued on
            // that same server handle.
            nbticket . server_handle =  handle .server_handle ;
            handle .server_handle .addFunction(  new  trpc_nonblocking_TAB_deleteTemplate(  this, handle, template_name, nbticket,
             trpc_use_backwards ) ) ;
        }
        barrier =  null ;
        return  ret  ;

    }

    /**
     * Cached lookup result for TAB_addTemplate, with the same states as the other fingerprint
     * fields.
     */
    private int trpc_blocking_TAB_addTemplate_fingerprint =  -1 ;

    /**
     * Sends a whole template to be stored. The request is a tag plus the template's own encoding,
     * sized in advance by the template's tally method, followed by the 4-byte secure_handle; the
     * reply is the 4-byte return value.
     */
    public  int trpc_blocking_TAB_addTemplate( HarmonySessionHandle handle, HarmonyTabTemplate
             template_struct, HarmonyNBTicket nbticket )
    {
        int  input_length =  0  ;
        int  input_index =  0  ;
        int  output_length =  0  ;
        int  output_index =  0  ;
        byte[]  input =  null  ;
        byte[]  output =  null  ;
        int  ret =  0  ;
        byte 
        tag_value =  16  ;
        int  handle_is_null =  0  ;
        int  template_struct_is_null =  0  ;
        String client_fingerprint =  "ebe3ddf8477151b0e39d58ca6dcfe5d0" ;
        String server_fingerprint =  "a491955c7741ce370c4a2d1f11a8fdcf" ;
        if ( this.trpc_blocking_TAB_addTemplate_fingerprint ==  -1  &&  handle  !=  null  &&  handle . server_handle  !=  null )
        {
            this.trpc_blocking_TAB_addTemplate_fingerprint =  handle . server_handle .
            trpc_client_fingerprint_lookup( client_fingerprint, server_fingerprint ) ;
        }
        if ( this.trpc_blocking_TAB_addTemplate_fingerprint == 0 )
        {
            return  -99  ;
        }
        if ( this.trpc_blocking_TAB_addTemplate_fingerprint == -2 )
        {
            this.trpc_blocking_TAB_addTemplate_fingerprint =  -1  ;
        }
        if ( handle . server_handle  ==  null ) {
            return  -12  ;
        }
        synchronized ( (  handle .server_handle.fish_state_mutex ) )
        {
            long  fish_counter =  EFRPCUtility . getFishCounter(  handle .server_handle ) ;
            int  trpc_client_version =  handle .server_handle.trpc_version ;
            int  encrypt =  handle .server_handle.encrypt ;
            boolean  client_zero_terminator =  handle .server_handle.zero_terminator ;
            // The size depends on the template: 4 for secure_handle, 1 for the tag, plus whatever
            // the tally reports for this version. With a tally of 20 bytes the request is 25
            // bytes; with a null template it is 5. The tally and the encoder have to agree, or the
            // mismatch check below prints an error.
            input_length +=  4 ;  /* sizeof(type) */
            input_length +=  1 ;
            if ( template_struct !=  null )
            {
                input_length +=  template_struct .
                trpc_CLIENT_tally_struct_HarmonyTabTemplate_size(  template_struct, trpc_client_version ) ;
            }
            if ( input_length > 0 )
            {
                input =  new byte[ input_length ] ;
            }
            // A null template is allowed and is sent as a single 0 tag, followed directly by
            // secure_handle.
            if ( template_struct ==  null )
            {
                input[  input_index ++ ] = 0				 ;
            }
            else 
            {
                input[  input_index ++ ] = tag_value ;  /* TAG_VALUE */ ;
                // The encoder returns the index just past the template, so secure_handle follows
                // it directly. Version, server handle and encrypt are passed so that the template
                // is encoded with the same settings as the rest of the request.
                input_index =  template_struct .
                trpc_CLIENT_encode_struct_HarmonyTabTemplate_as_input(  template_struct, trpc_client_version
                 , input, input_index, handle.server_handle, encrypt ) ;
            }
                        EFRPCUtility . int32ToBuffer(  input, input_index,  handle .secure_handle,
             trpc_client_version, handle.server_handle, encrypt ) ;
            input_index +=  4 ;  /* sizeof(type) */
            if ( input_index !=  input_length )
            {
                System . err . println(  "TAB_addTemplate: ERROR: input_index "  + input_index + " != input_length "  + input_length ) ;
            }
            int[] rlte_local_trpc_call_status = new int[1];
            rlte_local_trpc_call_status[0] = 0;
            if ( handle_is_null != 0 )
            {
                rlte_local_trpc_call_status [0] =  -89 ;
                output =  null ;
            }
            if ( handle .server_handle.m_socket ==  null )
            {
                rlte_local_trpc_call_status [0] =  -88 ;
                output =  null ;
            }
            if ( rlte_local_trpc_call_status [0] ==  0 )
            {
                if ( this.trpc_blocking_TAB_addTemplate_fingerprint == 1 )
                {
                    output =  handle .server_handle.m_socket . trpc_call( "TAB_addTemplate" , input, rlte_local_trpc_call_status,
                     trpc_client_version, 1, 2, handle.server_handle.timeout, 0,
                     fish_counter, "match", nbticket ) ;
                }
                else 
                {
                    output =  handle .server_handle.m_socket . trpc_call( "TAB_addTemplate" , input, rlte_local_trpc_call_status,
                     trpc_client_version, 1, 2, handle.server_handle.timeout, 0,
                     fish_counter, "a491955c7741ce370c4a2d1f11a8fdcf" , nbticket ) ;
                }
            }
            // Reply handling is shared with the other template calls: null output becomes -1030
            // and negative statuses are mapped before any decoding.
            if ( output !=  null )
            {
                output_length =  (  (  output  ).length ) ;
            }
            else if ( rlte_local_trpc_call_status [0] >= 0 )
            {
                rlte_local_trpc_call_status [0] =  -1030 ;
            }
            if ( rlte_local_trpc_call_status [0] < 0 )
            {
                output_length =  rlte_local_trpc_call_status [0] ;
                if ( output_length ==  -2 )
                {
                    ret =  -2  ;
                }
                else if ( output_length ==  -4 )
                {
                    ret =  -99  ;
                }
                else if ( output_length ==  -90 )
                {
                    ret =  -102  ;
                }
                else if ( output_length ==  -1027 )
                {
                    ret =  -103  ;
                }
                else if ( output_length ==  -1030 )
                {
                    ret =  -10  ;
                }
                else if ( output_length ==  -1035 )
                {
                    ret =  -60  ;
                }
                else if ( output_length ==  -89 )
                {
                    ret =  -41  ;
                }
                else if ( output_length ==  -88 )
                {
                    ret =  -12  ;
                }
                else if ( output_length ==  -87 )
                {
                    ret =  -24  ;
                }
                else 
                {
                    ret =  -100  ;
                }
            }
            // A valid reply is exactly the 4-byte return value; any other length gives -3 in place
            // of the decoded value.
            if ( output_length >= 0 )
            {
                ret =  EFRPCUtility . bufferToint32(  output, output_index, trpc_client_version,
                 handle.server_handle, encrypt ) ;
                output_index +=  4 ;  /* sizeof(type) */
                if ( output_index !=  output_length )
                {
                    System . err . println(  "TAB_addTemplate: ERROR: output_index "  + output_index + " != output_length "  + output_length ) ;
                    ret =  -3  ;
                }
            }
        }
        return  ret  ;

    }

    /**
     * Worker for addTemplate. It keeps the template object by reference, so the template is
     * encoded as it stands when the worker runs, not as it was when the call was made.
     */
    public  static  class  trpc_nonblocking_TAB_addTemplate extends Thread
    {
        HarmonySessionHandle handle ;
        HarmonyTabTemplate template_struct ;
        int template_struct_is_null ;
        HarmonyNBTicket nbticket ;
        int trpc_use_backwards ;
        private final HarmonyTAB owner;

        public  trpc_nonblocking_TAB_addTemplate( HarmonyTAB owner, HarmonySessionHandle handle, HarmonyTabTemplate
                 template_struct, HarmonyNBTicket nbticket, int trpc_use_backwards )
        {
            super(  "trpc_nonblocking_TAB_addTemplate_thread"  )  ;
            this.owner = owner ;
            template_struct_is_null =  0  ;
            this.handle =  handle ;
            this.template_struct =  template_struct ;
            this.nbticket =  nbticket ;
            this.trpc_use_backwards =  trpc_use_backwards ; ;
        }
        public  void free()
        {
            handle =  null ;
            template_struct =  null ;
            nbticket =  null ;
        }

        /**
         * Either route sees the same template object, and the code it returns is passed to
         * finished.
         */
        public  void run(  )
        {
            int ret =  0  ;
            {
                if ( trpc_use_backwards ==  0  )
                {
                    ret =  owner . trpc_blocking_TAB_addTemplate(  handle, template_struct, nbticket ) ;
                }
                else 
                {
                    ret =  new BridgeTAB().addTemplate(  handle, template_struct, nbticket ) ;
                }
            }
            if(nbticket!=null){
              nbticket.finished( ret ) ;
            }

            free(  ) ;
        }

    };
    /**
     * Public add, routed like the other template calls. A null template is allowed and is sent as
     * a 0 tag, but a null handle is not, since handle.server_handle is read first.
     */
    public  int addTemplate( HarmonySessionHandle handle, HarmonyTabTemplate template_struct, HarmonyNBTicket nbticket )
    {
        int trpc_use_backwards =  0  ;
        int ret =  0  ;
        boolean use_barrier =  false  ;
        HarmonyNBTicket barrier =  null ;
         if(handle.server_handle==null) trpc_use_backwards =  0 ;
	 else if(handle.server_handle.backwards) trpc_use_backwards =  1 ;


        if ( use_barrier ) { }
        if ( nbticket ==  null  )
        {
            if ( trpc_use_backwards ==  0  )
            {
                barrier =  new HarmonyNBTicket(  ) ;
                new  trpc_nonblocking_TAB_addTemplate(  this, handle, template_struct, barrier, trpc_use_backwards ) . start(  )
                ;
                barrier . block(  ) ;
                barrier . cancel(  ) ;
                {
                    double[] progress =  new double[1] ;
                    int[] sub_functions =  new int[1] ;
                    int[] sub_return =  new int[1] ;
                    barrier . check_progress(  progress, sub_functions, sub_return ) ;
                    barrier =  null ;
                    ret =  sub_return[  0 ] ;
                }
            }
            else 
            {
                ret= new BridgeTAB().addTemplate( handle, template_struct, nbticket ) ;
            }
        }
        else 
        {
            ret =  0 ;
            nbticket . server_handle =  handle .server_handle ;
            handle .server_handle .addFunction(  new  trpc_nonblocking_TAB_addTemplate(  this, handle, template_struct, nbticket,
             trpc_use_backwards ) ) ;
        }
        barrier =  null ;
        return  ret  ;

    }

    /**
     * Cached lookup result for TAB_modifyTemplate, with the same states as the other fingerprint
     * fields.
     */
    private int trpc_blocking_TAB_modifyTemplate_fingerprint =  -1 ;

    /**
     * Same request and reply layout as addTemplate, under the TAB_modifyTemplate name and its own
     * fingerprint field: tag, encoded template and secure_handle go out; a 4-byte return value
     * comes back.
     */
    public  int trpc_blocking_TAB_modifyTemplate( HarmonySessionHandle handle, HarmonyTabTemplate
             template_struct, HarmonyNBTicket nbticket )
    {
        int  input_length =  0  ;
        int  input_index =  0  ;
        int  output_length =  0  ;
        int  output_index =  0  ;
        byte[]  input =  null  ;
        byte[]  output =  null  ;
        int  ret =  0  ;
        byte 
        tag_value =  16  ;
        int  handle_is_null =  0  ;
        int  template_struct_is_null =  0  ;
        String client_fingerprint =  "8eff4fb6c74f8663d950828f1df2353a" ;
        String server_fingerprint =  "1b4d6575bc7d6d6371ceb67ca1822e60" ;
        if ( this.trpc_blocking_TAB_modifyTemplate_fingerprint ==  -1  &&  handle  !=  null  &&  handle . server_handle  !=  null )
        {
            this.trpc_blocking_TAB_modifyTemplate_fingerprint =  handle . server_handle .
            trpc_client_fingerprint_lookup( client_fingerprint, server_fingerprint ) ;
        }
        if ( this.trpc_blocking_TAB_modifyTemplate_fingerprint == 0 )
        {
            return  -99  ;
        }
        if ( this.trpc_blocking_TAB_modifyTemplate_fingerprint == -2 )
        {
            this.trpc_blocking_TAB_modifyTemplate_fingerprint =  -1  ;
        }
        if ( handle . server_handle  ==  null ) {
            return  -12  ;
        }
        synchronized ( (  handle .server_handle.fish_state_mutex ) )
        {
            long  fish_counter =  EFRPCUtility . getFishCounter(  handle .server_handle ) ;
            int  trpc_client_version =  handle .server_handle.trpc_version ;
            int  encrypt =  handle .server_handle.encrypt ;
            boolean  client_zero_terminator =  handle .server_handle.zero_terminator ;
            // With a template whose tally is 20 bytes the request is 4 + 1 + 20 = 25 bytes; with a
            // null template it is 5.
            input_length +=  4 ;  /* sizeof(type) */
            input_length +=  1 ;
            if ( template_struct !=  null )
            {
                input_length +=  template_struct .
                trpc_CLIENT_tally_struct_HarmonyTabTemplate_size(  template_struct, trpc_client_version ) ;
            }
            if ( input_length > 0 )
            {
                input =  new byte[ input_length ] ;
            }
            if ( template_struct ==  null )
            {
                input[  input_index ++ ] = 0				 ;
            }
            else 
            {
                input[  input_index ++ ] = tag_value ;  /* TAG_VALUE */ ;
                // The encoder returns the next write position, so secure_handle is written right
                // after the template's last byte.
                input_index =  template_struct .
                trpc_CLIENT_encode_struct_HarmonyTabTemplate_as_input(  template_struct, trpc_client_version
                 , input, input_index, handle.server_handle, encrypt ) ;
            }
                        EFRPCUtility . int32ToBuffer(  input, input_index,  handle .secure_handle,
             trpc_client_version, handle.server_handle, encrypt ) ;
            input_index +=  4 ;  /* sizeof(type) */
            if ( input_index !=  input_length )
            {
                System . err . println(  "TAB_modifyTemplate: ERROR: input_index "  + input_index + " != input_length "  + input_length ) ;
            }
            int[] rlte_local_trpc_call_status = new int[1];
            rlte_local_trpc_call_status[0] = 0;
            if ( handle_is_null != 0 )
            {
                rlte_local_trpc_call_status [0] =  -89 ;
                output =  null ;
            }
            if ( handle .server_handle.m_socket ==  null )
            {
                rlte_local_trpc_call_status [0] =  -88 ;
                output =  null ;
            }
            if ( rlte_local_trpc_call_status [0] ==  0 )
            {
                if ( this.trpc_blocking_TAB_modifyTemplate_fingerprint == 1 )
                {
                    output =  handle .server_handle.m_socket . trpc_call( "TAB_modifyTemplate" , input, rlte_local_trpc_call_status,
                     trpc_client_version, 1, 2, handle.server_handle.timeout, 0,
                     fish_counter, "match", nbticket ) ;
                }
                else 
                {
                    output =  handle .server_handle.m_socket . trpc_call( "TAB_modifyTemplate" , input, rlte_local_trpc_call_status,
                     trpc_client_version, 1, 2, handle.server_handle.timeout, 0,
                     fish_counter, "1b4d6575bc7d6d6371ceb67ca1822e60" , nbticket ) ;
                }
            }
            if ( output !=  null )
            {
                output_length =  (  (  output  ).length ) ;
            }
            else if ( rlte_local_trpc_call_status [0] >= 0 )
            {
                rlte_local_trpc_call_status [0] =  -1030 ;
            }
            if ( rlte_local_trpc_call_status [0] < 0 )
            {
                output_length =  rlte_local_trpc_call_status [0] ;
                if ( output_length ==  -2 )
                {
                    ret =  -2  ;
                }
                else if ( output_length ==  -4 )
                {
                    ret =  -99  ;
                }
                else if ( output_length ==  -90 )
                {
                    ret =  -102  ;
                }
                else if ( output_length ==  -1027 )
                {
                    ret =  -103  ;
                }
                else if ( output_length ==  -1030 )
                {
                    ret =  -10  ;
                }
                else if ( output_length ==  -1035 )
                {
                    ret =  -60  ;
                }
                else if ( output_length ==  -89 )
                {
                    ret =  -41  ;
                }
                else if ( output_length ==  -88 )
                {
                    ret =  -12  ;
                }
                else if ( output_length ==  -87 )
                {
                    ret =  -24  ;
                }
                else 
                {
                    ret =  -100  ;
                }
            }
            // Only the 4-byte return value is read, and a reply of any other length gives -3.
            if ( output_length >= 0 )
            {
                ret =  EFRPCUtility . bufferToint32(  output, output_index, trpc_client_version,
                 handle.server_handle, encrypt ) ;
                output_index +=  4 ;  /* sizeof(type) */
                if ( output_index !=  output_length )
                {
                    System . err . println(  "TAB_modifyTemplate: ERROR: output_index "  + output_index + " != output_length "  + output_length ) ;
                    ret =  -3  ;
                }
            }
        }
        return  ret  ;

    }

    /**
     * Worker for modifyTemplate. It holds the template by reference until run encodes it through
     * the blocking or bridge call, then drops it.
     */
    public  static  class  trpc_nonblocking_TAB_modifyTemplate extends Thread
    {
        HarmonySessionHandle handle ;
        HarmonyTabTemplate template_struct ;
        int template_struct_is_null ;
        HarmonyNBTicket nbticket ;
        int trpc_use_backwards ;
        private final HarmonyTAB owner;

        public  trpc_nonblocking_TAB_modifyTemplate( HarmonyTAB owner, HarmonySessionHandle handle, HarmonyTabTemplate
                 template_struct, HarmonyNBTicket nbticket, int trpc_use_backwards )
        {
            super(  "trpc_nonblocking_TAB_modifyTemplate_thread"  )  ;
            this.owner = owner ;
            template_struct_is_null =  0  ;
            this.handle =  handle ;
            this.template_struct =  template_struct ;
            this.nbticket =  nbticket ;
            this.trpc_use_backwards =  trpc_use_backwards ; ;
        }
        public  void free()
        {
            handle =  null ;
            template_struct =  null ;
            nbticket =  null ;
        }

        public  void run(  )
        {
            int ret =  0  ;
            {
                if ( trpc_use_backwards ==  0  )
                {
                    ret =  owner . trpc_blocking_TAB_modifyTemplate(  handle, template_struct, nbticket ) ;
                }
                else 
                {
                    ret =  new BridgeTAB().modifyTemplate(  handle, template_struct, nbticket ) ;
                }
            }
            if(nbticket!=null){
              nbticket.finished( ret ) ;
            }

            free(  ) ;
        }

    };
    /**
     * Public modify, routed like addTemplate. With a ticket the template object is encoded later,
     * on the worker, so it should not be changed before finished.
     */
    public  int modifyTemplate( HarmonySessionHandle handle, HarmonyTabTemplate template_struct, HarmonyNBTicket nbticket )
    {
        int trpc_use_backwards =  0  ;
        int ret =  0  ;
        boolean use_barrier =  false  ;
        HarmonyNBTicket barrier =  null ;
         if(handle.server_handle==null) trpc_use_backwards =  0 ;
	 else if(handle.server_handle.backwards) trpc_use_backwards =  1 ;


        if ( use_barrier ) { }
        if ( nbticket ==  null  )
        {
            if ( trpc_use_backwards ==  0  )
            {
                barrier =  new HarmonyNBTicket(  ) ;
                new  trpc_nonblocking_TAB_modifyTemplate(  this, handle, template_struct, barrier, trpc_use_backwards ) . start(  )
                ;
                barrier . block(  ) ;
                barrier . cancel(  ) ;
                {
                    double[] progress =  new double[1] ;
                    int[] sub_functions =  new int[1] ;
                    int[] sub_return =  new int[1] ;
                    barrier . check_progress(  progress, sub_functions, sub_return ) ;
                    barrier =  null ;
                    ret =  sub_return[  0 ] ;
                }
            }
            else 
            {
                ret= new BridgeTAB().modifyTemplate( handle, template_struct, nbticket ) ;
            }
        }
        else 
        {
            ret =  0 ;
            // The ticket is given the handle's server handle, and the worker is queued on that
            // server handle rather than started.
            nbticket . server_handle =  handle .server_handle ;
            handle .server_handle .addFunction(  new  trpc_nonblocking_TAB_modifyTemplate(  this, handle, template_struct, nbticket,
             trpc_use_backwards ) ) ;
        }
        barrier =  null ;
        return  ret  ;

    }

    /**
     * Cached lookup result for TAB_getTabs, with the same states as the other fingerprint fields.
     */
    private int trpc_blocking_TAB_getTabs_fingerprint =  -1 ;

    /**
     * Fetches the tab data for one job into ret_tabjob[0]. The request holds a presence tag for
     * the output slot, the job id as a tag, bytes and a terminator, and the 4-byte secure_handle;
     * the reply is the return value and then a tagged job structure. A null ret_tabjob stops the
     * call with -41 before sending.
     */
    public  int trpc_blocking_TAB_getTabs( HarmonySessionHandle handle, byte[]
             job_id, HarmonyTabJob[]
             ret_tabjob, HarmonyNBTicket nbticket )
    {
        int  input_length =  0  ;
        int  input_index =  0  ;
        int  output_length =  0  ;
        int  output_index =  0  ;
        byte[]  input =  null  ;
        byte[]  output =  null  ;
        int  ret =  0  ;
        byte 
        tag_value =  16  ;
        int  handle_is_null =  0  ;
        int  tabjob_is_null =  0  ;
        int  jobid_is_null =  0  ;
        String client_fingerprint =  "7eee6e5a17280a51a60b92c6570ee632" ;
        String server_fingerprint =  "c68b8894441db589c7be6419ad98a96e" ;
        if ( this.trpc_blocking_TAB_getTabs_fingerprint ==  -1  &&  handle  !=  null  &&  handle . server_handle  !=  null )
        {
            this.trpc_blocking_TAB_getTabs_fingerprint =  handle . server_handle .
            trpc_client_fingerprint_lookup( client_fingerprint, server_fingerprint ) ;
        }
        if ( this.trpc_blocking_TAB_getTabs_fingerprint == 0 )
        {
            return  -99  ;
        }
        if ( this.trpc_blocking_TAB_getTabs_fingerprint == -2 )
        {
            this.trpc_blocking_TAB_getTabs_fingerprint =  -1  ;
        }
        if ( handle . server_handle  ==  null ) {
            return  -12  ;
        }
        synchronized ( (  handle .server_handle.fish_state_mutex ) )
        {
            long  fish_counter =  EFRPCUtility . getFishCounter(  handle .server_handle ) ;
            int  trpc_client_version =  handle .server_handle.trpc_version ;
            int  encrypt =  handle .server_handle.encrypt ;
            boolean  client_zero_terminator =  handle .server_handle.zero_terminator ;
            // Size example: a 6-byte job id gives 4 + 1 + 6 + 1 + 1 = 13 bytes; with a null id it
            // is 6.
            input_length +=  4 ;  /* sizeof(type) */
            input_length +=  1 ;
            if ( job_id !=  null )
            {
                input_length +=  (  EFRPCUtility . bytestrlen( job_id ) + 1 ) ;
            }
            input_length +=  1 ;
            if ( input_length > 0 )
            {
                input =  new byte[ input_length ] ;
            }
            // ret_tabjob is output only, so only its presence tag is sent, ahead of the job id.
            if ( ret_tabjob ==  null )
            {
                tabjob_is_null =  -1  ;  /* TRUE */ ;
                input[  input_index ++ ] = 0				 ;
            }
            else 
            {
                input[  input_index ++ ] = tag_value ;  /* TAG_VALUE */ ;
            }
            // A null job id is still sent, as a single 0 tag, and the call goes ahead.
            if ( job_id ==  null )
            {
                input[  input_index ++ ] = 0				 ;
            }
            else 
            {
                input[  input_index ++ ] = tag_value ;  /* TAG_VALUE */ ;
                int  _slen_job_id =  EFRPCUtility . bytestrlen( job_id ) ;
                System . arraycopy(  job_id, 0, input, input_index, _slen_job_id ) ;
                // The job id is encrypted only when the version is at least 10 and
                // encrypt is 1.
                if ( trpc_client_version >=  10 && encrypt ==  1 )
                {
                    int _xx;
                    // The terminator is zeroed before encryption so that the id's length plus one
                    // bytes are all encrypted, as with the other strings.
                    input[ input_index + _slen_job_id ]	= 0		 ;
                    for ( _xx  =  input_index ;
                     _xx  <  input_index + _slen_job_id + 1;
                     _xx ++ ) {
                         input[ _xx ]	=  EFRPCUtility . encryptByte(  input[ _xx ], handle .server_handle ) ;
                    }
                    input_index +=  (  _slen_job_id + 1 ) ;

                }
                else 
                {
                    input_index +=  (  _slen_job_id ) ;
                    input[  input_index ++ ] = 0				 ;
                }
            }
                        EFRPCUtility . int32ToBuffer(  input, input_index,  handle .secure_handle,
             trpc_client_version, handle.server_handle, encrypt ) ;
            input_index +=  4 ;  /* sizeof(type) */
            if ( input_index !=  input_length )
            {
                System . err . println(  "TAB_getTabs: ERROR: input_index "  + input_index + " != input_length "  + input_length ) ;
            }
            int[] rlte_local_trpc_call_status = new int[1];
            rlte_local_trpc_call_status[0] = 0;
            // A missing output slot turns into status -89 and return -41, so the request is not
            // sent.
            if ( tabjob_is_null != 0 )
            {
                rlte_local_trpc_call_status [0] =  -89 ;
                output =  null ;
            }
            if ( handle .server_handle.m_socket ==  null )
            {
                rlte_local_trpc_call_status [0] =  -88 ;
                output =  null ;
            }
            if ( rlte_local_trpc_call_status [0] ==  0 )
            {
                if ( this.trpc_blocking_TAB_getTabs_fingerprint == 1 )
                {
                    output =  handle .server_handle.m_socket . trpc_call( "TAB_getTabs" , input, rlte_local_trpc_call_status,
                     trpc_client_version, 1, 2, handle.server_handle.timeout, 0,
                     fish_counter, "match", nbticket ) ;
                }
                else 
                {
                    output =  handle .server_handle.m_socket . trpc_call( "TAB_getTabs" , input, rlte_local_trpc_call_status,
                     trpc_client_version, 1, 2, handle.server_handle.timeout, 0,
                     fish_counter, "c68b8894441db589c7be6419ad98a96e" , nbticket ) ;
                }
            }
            if ( output !=  null )
            {
                output_length =  (  (  output  ).length ) ;
            }
            else if ( rlte_local_trpc_call_status [0] >= 0 )
            {
                rlte_local_trpc_call_status [0] =  -1030 ;
            }
            if ( rlte_local_trpc_call_status [0] < 0 )
            {
                output_length =  rlte_local_trpc_call_status [0] ;
                if ( output_length ==  -2 )
                {
                    ret =  -2  ;
                }
                else if ( output_length ==  -4 )
                {
                    ret =  -99  ;
                }
                else if ( output_length ==  -90 )
                {
                    ret =  -102  ;
                }
                else if ( output_length ==  -1027 )
                {
                    ret =  -103  ;
                }
                else if ( output_length ==  -1030 )
                {
                    ret =  -10  ;
                }
                else if ( output_length ==  -1035 )
                {
                    ret =  -60  ;
                }
                else if ( output_length ==  -89 )
                {
                    ret =  -41  ;
                }
                else if ( output_length ==  -88 )
                {
                    ret =  -12  ;
                }
                else if ( output_length ==  -87 )
                {
                    ret =  -24  ;
                }
                else 
                {
                    ret =  -100  ;
                }
            }
            if ( output_length >= 0 )
            {
                ret =  EFRPCUtility . bufferToint32(  output, output_index, trpc_client_version,
                 handle.server_handle, encrypt ) ;
                output_index +=  4 ;  /* sizeof(type) */
                // A 0 tag in the reply puts null into ret_tabjob[0], replacing whatever the caller
                // had there. A nonzero tag creates a new HarmonyTabJob and decodes into it, and
                // the decoder returns the next read position.
                if ( ret_tabjob !=  null )
                {
                    if ( output[  output_index ++ ] == 0 )
                    {
                        ret_tabjob[ 0] =  null ;
                    }
                    else
                    {
                        // A fresh object is made for each reply, so the caller's earlier object in
                        // that slot is not changed.
                        ret_tabjob[ 0] =  new HarmonyTabJob(  ) ;
                        output_index =  ret_tabjob[ 0]
                        . trpc_CLIENT_decode_struct_HarmonyTabJob_from_output(  ret_tabjob[ 0], client_zero_terminator,
                         trpc_client_version, output, output_index, 0, 6, handle.server_handle,
                         encrypt ) ;
                    }
                }
                else if ( output[  output_index ++ ] != 0 )
                {
                    output_index =  ret_tabjob[ 0]
                    . trpc_CLIENT_decode_struct_HarmonyTabJob_from_output(  ret_tabjob[ 0], client_zero_terminator,
                     trpc_client_version, output, output_index, 1, 6, handle.server_handle,
                     encrypt ) ;
                }
                // With no job structure the reply is 5 bytes; anything that the decoder leaves
                // unread, or reads beyond, gives -3.
                if ( output_index !=  output_length )
                {
                    System . err . println(  "TAB_getTabs: ERROR: output_index "  + output_index + " != output_length "  + output_length ) ;
                    ret =  -3  ;
                }
            }
        }
        return  ret  ;

    }
    /**
     * Worker for getTabs. It keeps the job id and the output slot array by reference until run
     * fills the slot through the blocking or bridge call.
     */
    public  static  class  trpc_nonblocking_TAB_getTabs extends Thread
    {
        HarmonySessionHandle handle ;
        byte[] jobid ;
        int jobid_is_null ;
        HarmonyTabJob[] tabjob ;
        int tabjob_is_null ;
        HarmonyNBTicket nbticket ;
        int trpc_use_backwards ;
        private final HarmonyTAB owner;

        public  trpc_nonblocking_TAB_getTabs( HarmonyTAB owner, HarmonySessionHandle handle, byte[]
                 job_id, HarmonyTabJob[]
                 ret_tabjob, HarmonyNBTicket nbticket, int trpc_use_backwards )
        {
            super(  "trpc_nonblocking_TAB_getTabs_thread"  )  ;
            this.owner = owner ;
            jobid_is_null =  0  ;
            tabjob_is_null =  0  ;
            this.handle =  handle ;
            this.jobid =  job_id ;
            tabjob =  ret_tabjob ;
            this.nbticket =  nbticket ;
            this.trpc_use_backwards =  trpc_use_backwards ; ;
        }
        public  void free()
        {
            handle =  null ;
            jobid =  null ;
            tabjob =  null ;
            nbticket =  null ;
        }

        /**
         * The output slot is written from this worker thread, before finished is called with the
         * code.
         */
        public  void run(  )
        {
            int ret =  0  ;
            {
                if ( trpc_use_backwards ==  0  )
                {
                    ret =  owner . trpc_blocking_TAB_getTabs(  handle, jobid, tabjob, nbticket ) ;
                }
                else 
                {
                    ret =  new BridgeTAB().getTabs(  handle, jobid, tabjob, nbticket ) ;
                }
            }
            if(nbticket!=null){
              nbticket.finished( ret ) ;
            }

            free(  ) ;
        }

    };
    /**
     * Public tab read, routed like the template calls. The result is written into ret_tabjob[0]
     * from the worker thread, so with a ticket the slot should be read after finished.
     */
    public  int getTabs( HarmonySessionHandle handle, byte[]
             job_id, HarmonyTabJob[]
             ret_tabjob, HarmonyNBTicket nbticket )
    {
        int trpc_use_backwards =  0  ;
        int ret =  0  ;
        boolean use_barrier =  false  ;
        HarmonyNBTicket barrier =  null ;
         if(handle.server_handle==null) trpc_use_backwards =  0 ;
	 else if(handle.server_handle.backwards) trpc_use_backwards =  1 ;


        if ( use_barrier ) { }
        if ( nbticket ==  null  )
        {
            if ( trpc_use_backwards ==  0  )
            {
                barrier =  new HarmonyNBTicket(  ) ;
                new  trpc_nonblocking_TAB_getTabs(  this, handle, job_id, ret_tabjob, barrier, trpc_use_backwards ) . start(  )
                ;
                barrier . block(  ) ;
                barrier . cancel(  ) ;
                {
                    double[] progress =  new double[1] ;
                    int[] sub_functions =  new int[1] ;
                    int[] sub_return =  new int[1] ;
                    barrier . check_progress(  progress, sub_functions, sub_return ) ;
                    barrier =  null ;
                    ret =  sub_return[  0 ] ;
                }
            }
            else 
            {
                ret= new BridgeTAB().getTabs( handle, job_id, ret_tabjob, nbticket ) ;
            }
        }
        else 
        {
            ret =  0 ;
            nbticket . server_handle =  handle .server_handle ;
            handle .server_handle .addFunction(  new  trpc_nonblocking_TAB_getTabs(  this, handle, job_id, ret_tabjob, nbticket,
             trpc_use_backwards ) ) ;
        }
        barrier =  null ;
        return  ret  ;

    }

    /**
     * Cached lookup result for TAB_setTabs, with the same states as the other fingerprint fields.
     */
    private int trpc_blocking_TAB_setTabs_fingerprint =  -1 ;

    /**
     * Stores tab data for a job. The request is a tagged job structure first, then the tagged job
     * id, then the 4-byte secure_handle; the reply is the 4-byte return value. Either the
     * structure or the id may be null and is then sent as a 0 tag.
     */
    public  int trpc_blocking_TAB_setTabs( HarmonySessionHandle handle, byte[]
             job_id, HarmonyTabJob
             tabjob_struct, HarmonyNBTicket nbticket )
    {
        int  input_length =  0  ;
        int  input_index =  0  ;
        int  output_length =  0  ;
        int  output_index =  0  ;
        byte[]  input =  null  ;
        byte[]  output =  null  ;
        int  ret =  0  ;
        byte 
        tag_value =  16  ;
        int  handle_is_null =  0  ;
        int  tabjob_is_null =  0  ;
        int  jobid_is_null =  0  ;
        String client_fingerprint =  "b779aa8a817ce3aee3a111a956c0a16a" ;
        String server_fingerprint =  "79445cc1e7f068512e3ea7d55988389c" ;
        if ( this.trpc_blocking_TAB_setTabs_fingerprint ==  -1  &&  handle  !=  null  &&  handle . server_handle  !=  null )
        {
            this.trpc_blocking_TAB_setTabs_fingerprint =  handle . server_handle .
            trpc_client_fingerprint_lookup( client_fingerprint, server_fingerprint ) ;
        }
        if ( this.trpc_blocking_TAB_setTabs_fingerprint == 0 )
        {
            return  -99  ;
        }
        if ( this.trpc_blocking_TAB_setTabs_fingerprint == -2 )
        {
            this.trpc_blocking_TAB_setTabs_fingerprint =  -1  ;
        }
        if ( handle . server_handle  ==  null ) {
            return  -12  ;
        }
        synchronized ( (  handle .server_handle.fish_state_mutex ) )
        {
            long  fish_counter =  EFRPCUtility . getFishCounter(  handle .server_handle ) ;
            int  trpc_client_version =  handle .server_handle.trpc_version ;
            int  encrypt =  handle .server_handle.encrypt ;
            boolean  client_zero_terminator =  handle .server_handle.zero_terminator ;
            // The size sum adds the id before the structure, but the buffer is written structure
            // first; only the total has to match. With a 6-byte id and a structure tallied at 30
            // bytes the request is 4 + 1 + 7 + 1 + 30 = 43 bytes.
            input_length +=  4 ;  /* sizeof(type) */
            input_length +=  1 ;
            if ( job_id !=  null )
            {
                input_length +=  (  EFRPCUtility . bytestrlen( job_id ) + 1 ) ;
            }
            input_length +=  1 ;
            if ( tabjob_struct !=  null )
            {
                input_length +=  tabjob_struct .
                trpc_CLIENT_tally_struct_HarmonyTabJob_size(  tabjob_struct, trpc_client_version ) ;
            }
            if ( input_length > 0 )
            {
                input =  new byte[ input_length ] ;
            }
            // A null structure writes a single 0 tag, and the id tag follows at index 1.
            if ( tabjob_struct ==  null )
            {
                input[  input_index ++ ] = 0				 ;
            }
            else 
            {
                input[  input_index ++ ] = tag_value ;  /* TAG_VALUE */ ;
                // The encoder returns the index just past the structure, so the id tag is written
                // right after it.
                input_index =  tabjob_struct .
                trpc_CLIENT_encode_struct_HarmonyTabJob_as_input(  tabjob_struct, trpc_client_version, input
                 , input_index, handle.server_handle, encrypt ) ;
            }
            if ( job_id ==  null )
            {
                input[  input_index ++ ] = 0				 ;
            }
            else 
            {
                input[  input_index ++ ] = tag_value ;  /* TAG_VALUE */ ;
                int  _slen_job_id =  EFRPCUtility . bytestrlen( job_id ) ;
                System . arraycopy(  job_id, 0, input, input_index, _slen_job_id ) ;
                // The id is encrypted only from version 10 with encrypt set to 1, the same rule as
                // in getTabs, and its terminator is zeroed first so that it is encrypted along
                // with it.
                if ( trpc_client_version >=  10 && encrypt ==  1 )
                {
                    int _ww;
                    input[ input_index + _slen_job_id ]	= 0		 ;
                    for ( _ww  =  input_index ;
                     _ww  <  input_index + _slen_job_id + 1;
                     _ww ++ ) {
                         input[ _ww ]	=  EFRPCUtility . encryptByte(  input[ _ww ], handle .server_handle ) ;
                    }
                    input_index +=  (  _slen_job_id + 1 ) ;

                }
                else 
                {
                    input_index +=  (  _slen_job_id ) ;
                    input[  input_index ++ ] = 0				 ;
                }
            }
                        // secure_handle is always the last 4 bytes, after the structure and the
                        // id.
                        EFRPCUtility . int32ToBuffer(  input, input_index,  handle .secure_handle,
             trpc_client_version, handle.server_handle, encrypt ) ;
            input_index +=  4 ;  /* sizeof(type) */
            if ( input_index !=  input_length )
            {
                System . err . println(  "TAB_setTabs: ERROR: input_index "  + input_index + " != input_length "  + input_length ) ;
            }
            int[] rlte_local_trpc_call_status = new int[1];
            rlte_local_trpc_call_status[0] = 0;
            if ( tabjob_is_null != 0 )
            {
                rlte_local_trpc_call_status [0] =  -89 ;
                output =  null ;
            }
            if ( handle .server_handle.m_socket ==  null )
            {
                rlte_local_trpc_call_status [0] =  -88 ;
                output =  null ;
            }
            if ( rlte_local_trpc_call_status [0] ==  0 )
            {
                if ( this.trpc_blocking_TAB_setTabs_fingerprint == 1 )
                {
                    output =  handle .server_handle.m_socket . trpc_call( "TAB_setTabs" , input, rlte_local_trpc_call_status,
                     trpc_client_version, 1, 2, handle.server_handle.timeout, 0,
                     fish_counter, "match", nbticket ) ;
                }
                else 
                {
                    output =  handle .server_handle.m_socket . trpc_call( "TAB_setTabs" , input, rlte_local_trpc_call_status,
                     trpc_client_version, 1, 2, handle.server_handle.timeout, 0,
                     fish_counter, "79445cc1e7f068512e3ea7d55988389c" , nbticket ) ;
                }
            }
            if ( output !=  null )
            {
                output_length =  (  (  output  ).length ) ;
            }
            else if ( rlte_local_trpc_call_status [0] >= 0 )
            {
                rlte_local_trpc_call_status [0] =  -1030 ;
            }
            if ( rlte_local_trpc_call_status [0] < 0 )
            {
                output_length =  rlte_local_trpc_call_status [0] ;
                if ( output_length ==  -2 )
                {
                    ret =  -2  ;
                }
                else if ( output_length ==  -4 )
                {
                    ret =  -99  ;
                }
                else if ( output_length ==  -90 )
                {
                    ret =  -102  ;
                }
                else if ( output_length ==  -1027 )
                {
                    ret =  -103  ;
                }
                else if ( output_length ==  -1030 )
                {
                    ret =  -10  ;
                }
                else if ( output_length ==  -1035 )
                {
                    ret =  -60  ;
                }
                else if ( output_length ==  -89 )
                {
                    ret =  -41  ;
                }
                else if ( output_length ==  -88 )
                {
                    ret =  -12  ;
                }
                else if ( output_length ==  -87 )
                {
                    ret =  -24  ;
                }
                else 
                {
                    ret =  -100  ;
                }
            }
            // A valid reply is exactly the 4-byte return value; any other length gives -3.
            if ( output_length >= 0 )
            {
                ret =  EFRPCUtility . bufferToint32(  output, output_index, trpc_client_version,
                 handle.server_handle, encrypt ) ;
                output_index +=  4 ;  /* sizeof(type) */
                if ( output_index !=  output_length )
                {
                    System . err . println(  "TAB_setTabs: ERROR: output_index "  + output_index + " != output_length "  + output_length ) ;
                    ret =  -3  ;
                }
            }
        }
        return  ret  ;

    }
    /**
     * Worker for setTabs. It keeps the id and the structure by reference, so both are encoded as
     * they stand when the worker runs.
     */
    public  static  class  trpc_nonblocking_TAB_setTabs extends Thread
    {
        HarmonySessionHandle handle ;
        byte[] jobid ;
        int jobid_is_null ;
        HarmonyTabJob tabjob ;
        int tabjob_is_null ;
        HarmonyNBTicket nbticket ;
        int trpc_use_backwards ;
        private final HarmonyTAB owner;

        public  trpc_nonblocking_TAB_setTabs( HarmonyTAB owner, HarmonySessionHandle handle, byte[]
                 job_id, HarmonyTabJob
                 tabjob_struct, HarmonyNBTicket nbticket, int trpc_use_backwards )
        {
            super(  "trpc_nonblocking_TAB_setTabs_thread"  )  ;
            this.owner = owner ;
            jobid_is_null =  0  ;
            tabjob_is_null =  0  ;
            this.handle =  handle ;
            this.jobid =  job_id ;
            tabjob =  tabjob_struct ;
            this.nbticket =  nbticket ;
            this.trpc_use_backwards =  trpc_use_backwards ; ;
        }
        public  void free()
        {
            handle =  null ;
            jobid =  null ;
            tabjob =  null ;
            nbticket =  null ;
        }

        /**
         * Both routes receive the id and the structure in the same order as the public call, and
         * the resulting code is passed to finished.
         */
        public  void run(  )
        {
            int ret =  0  ;
            {
                if ( trpc_use_backwards ==  0  )
                {
                    ret =  owner . trpc_blocking_TAB_setTabs(  handle, jobid, tabjob, nbticket ) ;
                }
                else 
                {
                    ret =  new BridgeTAB().setTabs(  handle, jobid, tabjob, nbticket ) ;
                }
            }
            if(nbticket!=null){
              nbticket.finished( ret ) ;
            }

            free(  ) ;
        }

    };
    /**
     * Public tab write, routed like the other calls. With a ticket 0 is returned at once, and the
     * id and structure are read later on the worker.
     */
    public  int setTabs( HarmonySessionHandle handle, byte[]
             job_id, HarmonyTabJob
             tabjob_struct, HarmonyNBTicket nbticket )
    {
        int trpc_use_backwards =  0  ;
        int ret =  0  ;
        boolean use_barrier =  false  ;
        HarmonyNBTicket barrier =  null ;
         if(handle.server_handle==null) trpc_use_backwards =  0 ;
	 else if(handle.server_handle.backwards) trpc_use_backwards =  1 ;


        if ( use_barrier ) { }
        if ( nbticket ==  null  )
        {
            if ( trpc_use_backwards ==  0  )
            {
                barrier =  new HarmonyNBTicket(  ) ;
                new  trpc_nonblocking_TAB_setTabs(  this, handle, job_id, tabjob_struct, barrier, trpc_use_backwards ) . start(
                 ) ;
                barrier . block(  ) ;
                barrier . cancel(  ) ;
                {
                    double[] progress =  new double[1] ;
                    int[] sub_functions =  new int[1] ;
                    int[] sub_return =  new int[1] ;
                    barrier . check_progress(  progress, sub_functions, sub_return ) ;
                    barrier =  null ;
                    ret =  sub_return[  0 ] ;
                }
            }
            else 
            {
                ret= new BridgeTAB().setTabs( handle, job_id, tabjob_struct, nbticket ) ;
            }
        }
        else 
        {
            ret =  0 ;
            nbticket . server_handle =  handle .server_handle ;
            handle .server_handle .addFunction(  new  trpc_nonblocking_TAB_setTabs(  this, handle, job_id, tabjob_struct, nbticket,
             trpc_use_backwards ) ) ;
        }
        barrier =  null ;
        return  ret  ;

    }

    /**
     * Cached lookup result for TAB_deleteTabs, with the same states as the other fingerprint
     * fields.
     */
    private int trpc_blocking_TAB_deleteTabs_fingerprint =  -1 ;

    /**
     * Deletes the tab data for a job id. The request is the tagged id and the 4-byte
     * secure_handle; the reply is the 4-byte return value, so a 4-byte reply decodes and any other
     * length returns -3.
     */
    public  int trpc_blocking_TAB_deleteTabs( HarmonySessionHandle handle, byte[]
             job_id, HarmonyNBTicket nbticket )
    {
        int  input_length =  0  ;
        int  input_index =  0  ;
        int  output_length =  0  ;
        int  output_index =  0  ;
        byte[]  input =  null  ;
        byte[]  output =  null  ;
        int  ret =  0  ;
        byte 
        tag_value =  16  ;
        int  handle_is_null =  0  ;
        int  tabjob_is_null =  0  ;
        int  jobid_is_null =  0  ;
        String client_fingerprint =  "cc7ae5d69bdf6a8451023ae016ca57c1" ;
        String server_fingerprint =  "229dd1b88df6ac737959aef394a065ae" ;
        if ( this.trpc_blocking_TAB_deleteTabs_fingerprint ==  -1  &&  handle  !=  null  &&  handle . server_handle  !=  null )
        {
            this.trpc_blocking_TAB_deleteTabs_fingerprint =  handle . server_handle .
            trpc_client_fingerprint_lookup( client_fingerprint, server_fingerprint ) ;
        }
        if ( this.trpc_blocking_TAB_deleteTabs_fingerprint == 0 )
        {
            return  -99  ;
        }
        if ( this.trpc_blocking_TAB_deleteTabs_fingerprint == -2 )
        {
            this.trpc_blocking_TAB_deleteTabs_fingerprint =  -1  ;
        }
        if ( handle . server_handle  ==  null ) {
            return  -12  ;
        }
        synchronized ( (  handle .server_handle.fish_state_mutex ) )
        {
            long  fish_counter =  EFRPCUtility . getFishCounter(  handle .server_handle ) ;
            int  trpc_client_version =  handle .server_handle.trpc_version ;
            int  encrypt =  handle .server_handle.encrypt ;
            boolean  client_zero_terminator =  handle .server_handle.zero_terminator ;
            // Size example: a 6-byte id gives 4 + 1 + 6 + 1 = 12 bytes; a null id gives 5.
            input_length +=  4 ;  /* sizeof(type) */
            input_length +=  1 ;
            if ( job_id !=  null )
            {
                input_length +=  (  EFRPCUtility . bytestrlen( job_id ) + 1 ) ;
            }
            if ( input_length > 0 )
            {
                input =  new byte[ input_length ] ;
            }
            // A null id is sent as a single 0 tag and the call still goes out.
            if ( job_id ==  null )
            {
                input[  input_index ++ ] = 0				 ;
            }
            else 
            {
                input[  input_index ++ ] = tag_value ;  /* TAG_VALUE */ ;
                int  _slen_job_id =  EFRPCUtility . bytestrlen( job_id ) ;
                System . arraycopy(  job_id, 0, input, input_index, _slen_job_id ) ;
                // The id is encrypted only from version 10 with encrypt set to 1; the terminator
                // is zeroed first so that seven bytes pass through encryptByte for a 6-byte id.
                if ( trpc_client_version >=  10 && encrypt ==  1 )
                {
                    int _vv;
                    input[ input_index + _slen_job_id ]	= 0		 ;
                    for ( _vv  =  input_index ;
                     _vv  <  input_index + _slen_job_id + 1;
                     _vv ++ ) {
                         input[ _vv ]	=  EFRPCUtility . encryptByte(  input[ _vv ], handle .server_handle ) ;
                    }
                    input_index +=  (  _slen_job_id + 1 ) ;

                }
                else 
                {
                    input_index +=  (  _slen_job_id ) ;
                    input[  input_index ++ ] = 0				 ;
                }
            }
                        // secure_handle follows the id's terminator; with a 6-byte id it fills
                        // indices 8 to 11.
                        EFRPCUtility . int32ToBuffer(  input, input_index,  handle .secure_handle,
             trpc_client_version, handle.server_handle, encrypt ) ;
            input_index +=  4 ;  /* sizeof(type) */
            if ( input_index !=  input_length )
            {
                System . err . println(  "TAB_deleteTabs: ERROR: input_index "  + input_index + " != input_length "  + input_length ) ;
            }
            int[] rlte_local_trpc_call_status = new int[1];
            rlte_local_trpc_call_status[0] = 0;
            if ( tabjob_is_null != 0 )
            {
                rlte_local_trpc_call_status [0] =  -89 ;
                output =  null ;
            }
            if ( handle .server_handle.m_socket ==  null )
            {
                rlte_local_trpc_call_status [0] =  -88 ;
                output =  null ;
            }
            if ( rlte_local_trpc_call_status [0] ==  0 )
            {
                if ( this.trpc_blocking_TAB_deleteTabs_fingerprint == 1 )
                {
                    output =  handle .server_handle.m_socket . trpc_call( "TAB_deleteTabs" , input, rlte_local_trpc_call_status,
                     trpc_client_version, 1, 2, handle.server_handle.timeout, 0,
                     fish_counter, "match", nbticket ) ;
                }
                else 
                {
                    output =  handle .server_handle.m_socket . trpc_call( "TAB_deleteTabs" , input, rlte_local_trpc_call_status,
                     trpc_client_version, 1, 2, handle.server_handle.timeout, 0,
                     fish_counter, "229dd1b88df6ac737959aef394a065ae" , nbticket ) ;
                }
            }
            if ( output !=  null )
            {
                output_length =  (  (  output  ).length ) ;
            }
            else if ( rlte_local_trpc_call_status [0] >= 0 )
            {
                rlte_local_trpc_call_status [0] =  -1030 ;
            }
            if ( rlte_local_trpc_call_status [0] < 0 )
            {
                output_length =  rlte_local_trpc_call_status [0] ;
                if ( output_length ==  -2 )
                {
                    ret =  -2  ;
                }
                else if ( output_length ==  -4 )
                {
                    ret =  -99  ;
                }
                else if ( output_length ==  -90 )
                {
                    ret =  -102  ;
                }
                else if ( output_length ==  -1027 )
                {
                    ret =  -103  ;
                }
                else if ( output_length ==  -1030 )
                {
                    ret =  -10  ;
                }
                else if ( output_length ==  -1035 )
                {
                    ret =  -60  ;
                }
                else if ( output_length ==  -89 )
                {
                    ret =  -41  ;
                }
                else if ( output_length ==  -88 )
                {
                    ret =  -12  ;
                }
                else if ( output_length ==  -87 )
                {
                    ret =  -24  ;
                }
                else 
                {
                    ret =  -100  ;
                }
            }
            // Only the return value is decoded, and a reply of any other length than 4 gives -3.
            if ( output_length >= 0 )
            {
                ret =  EFRPCUtility . bufferToint32(  output, output_index, trpc_client_version,
                 handle.server_handle, encrypt ) ;
                output_index +=  4 ;  /* sizeof(type) */
                if ( output_index !=  output_length )
                {
                    System . err . println(  "TAB_deleteTabs: ERROR: output_index "  + output_index + " != output_length "  + output_length ) ;
                    ret =  -3  ;
                }
            }
        }
        return  ret  ;

    }
    /**
     * Worker for deleteTabs. It keeps the id by reference until run sends it through the blocking
     * or bridge call, then clears it.
     */
    public  static  class  trpc_nonblocking_TAB_deleteTabs extends Thread
    {
        HarmonySessionHandle handle ;
        byte[] jobid ;
        int jobid_is_null ;
        HarmonyNBTicket nbticket ;
        int trpc_use_backwards ;
        private final HarmonyTAB owner;

        public  trpc_nonblocking_TAB_deleteTabs( HarmonyTAB owner, HarmonySessionHandle handle, byte[]
                 job_id, HarmonyNBTicket nbticket, int trpc_use_backwards )
        {
            super(  "trpc_nonblocking_TAB_deleteTabs_thread"  )  ;
            this.owner = owner ;
            jobid_is_null =  0  ;
            this.handle =  handle ;
            this.jobid =  job_id ;
            this.nbticket =  nbticket ;
            this.trpc_use_backwards =  trpc_use_backwards ; ;
        }
        public  void free()
        {
            handle =  null ;
            jobid =  null ;
            nbticket =  null ;
        }

        public  void run(  )
        {
            int ret =  0  ;
            {
                if ( trpc_use_backwards ==  0  )
                {
                    ret =  owner . trpc_blocking_TAB_deleteTabs(  handle, jobid, nbticket ) ;
                }
                else 
                {
                    ret =  new BridgeTAB().deleteTabs(  handle, jobid, nbticket ) ;
                }
            }
            if(nbticket!=null){
              nbticket.finished( ret ) ;
            }

            free(  ) ;
        }

    };
    /**
     * Public tab delete, routed like the other calls: waiting on a barrier without a ticket,
     * queued with an immediate 0 when a ticket is given.
     */
    public  int deleteTabs( HarmonySessionHandle handle, byte[]
             job_id, HarmonyNBTicket nbticket )
    {
        int trpc_use_backwards =  0  ;
        int ret =  0  ;
        boolean use_barrier =  false  ;
        HarmonyNBTicket barrier =  null ;
         if(handle.server_handle==null) trpc_use_backwards =  0 ;
	 else if(handle.server_handle.backwards) trpc_use_backwards =  1 ;


        if ( use_barrier ) { }
        if ( nbticket ==  null  )
        {
            if ( trpc_use_backwards ==  0  )
            {
                barrier =  new HarmonyNBTicket(  ) ;
                new  trpc_nonblocking_TAB_deleteTabs(  this, handle, job_id, barrier, trpc_use_backwards ) . start(  ) ;
                barrier . block(  ) ;
                barrier . cancel(  ) ;
                {
                    double[] progress =  new double[1] ;
                    int[] sub_functions =  new int[1] ;
                    int[] sub_return =  new int[1] ;
                    barrier . check_progress(  progress, sub_functions, sub_return ) ;
                    barrier =  null ;
                    ret =  sub_return[  0 ] ;
                }
            }
            else 
            {
                ret= new BridgeTAB().deleteTabs( handle, job_id, nbticket ) ;
            }
        }
        else 
        {
            ret =  0 ;
            nbticket . server_handle =  handle .server_handle ;
            handle .server_handle .addFunction(  new  trpc_nonblocking_TAB_deleteTabs(  this, handle, job_id, nbticket,
             trpc_use_backwards ) ) ;
        }
        barrier =  null ;
        return  ret  ;

    }

    /**
     * Asks the server for its API version. Nothing is returned: the results go into
     * server_minor_version[0] and server_major_version[0], and a call that is not sent leaves both
     * arrays untouched. The request is two presence tags, minor first, and the reply holds each
     * value as a tag plus 4 bytes in the same order.
     */
    public  void trpc_blocking_TAB_query_api_version( HarmonyServerHandle server_handle, int[]
             server_major_version, int[]
             server_minor_version, HarmonyNBTicket nbticket )
    {
        int  input_length =  0  ;
        int  input_index =  0  ;
        int  output_length =  0  ;
        int  output_index =  0  ;
        byte[]  input =  null  ;
        byte[]  output =  null  ;
        byte 
        tag_value =  16  ;
        int  handle_is_null =  0  ;
        String client_fingerprint =  "ccba2a4267ff08fac55627df0a9deb77" ;
        String server_fingerprint =  "49ce283d0e04aa77bf0990f1c1d33ab0" ;
        // Unlike the other calls there is no fingerprint lookup and no -12 code here; a null
        // server handle simply returns.
        if ( server_handle  ==  null ) {
            return  ;
        }
        synchronized ( (  server_handle .fish_state_mutex ) )
        {
            long  fish_counter =  EFRPCUtility . getFishCounter(  server_handle ) ;
            int  trpc_client_version =  server_handle .trpc_version ;
            int  encrypt =  server_handle .encrypt ;
            boolean  client_zero_terminator =  server_handle .zero_terminator ;
            // Two tag bytes only: the request carries no values, because both arrays are outputs.
            input_length +=  1 ;
            input_length +=  1 ;
            if ( input_length > 0 )
            {
                input =  new byte[ input_length ] ;
            }
            // The minor tag is written before the major one, and the reply is read in the same
            // order.
            if ( server_minor_version ==  null )
            {
                input[  input_index ++ ] = 0				 ;
            }
            else 
            {
                input[  input_index ++ ] = tag_value ;  /* TAG_VALUE */ ;
            }
            if ( server_major_version ==  null )
            {
                input[  input_index ++ ] = 0				 ;
            }
            else 
            {
                input[  input_index ++ ] = tag_value ;  /* TAG_VALUE */ ;
            }
            if ( input_index !=  input_length )
            {
                System . err . println(  "TAB_query_api_version: ERROR: input_index "  + input_index + " != input_length "  + input_length ) ;
            }
            int[] rlte_local_trpc_call_status = new int[1];
            rlte_local_trpc_call_status[0] = 0;
            if ( handle_is_null != 0 )
            {
                rlte_local_trpc_call_status [0] =  -89 ;
                output =  null ;
            }
            if ( server_handle .m_socket ==  null )
            {
                rlte_local_trpc_call_status [0] =  -88 ;
                output =  null ;
            }
            if ( rlte_local_trpc_call_status [0] ==  0 )
            {
                // This method does no lookup of its own, so the field is read as it stands; the
                // call carries "match" only when it holds 1, and the server constant otherwise.
                if ( this.trpc_blocking_TAB_query_api_version_fingerprint == 1 )
                {
                    output =  server_handle .m_socket . trpc_call( "TAB_query_api_version" , input, rlte_local_trpc_call_status,
                     trpc_client_version, 1, 2, server_handle.timeout, 0,
                     fish_counter, "match", nbticket ) ;
                }
                else 
                {
                    output =  server_handle .m_socket . trpc_call( "TAB_query_api_version" , input, rlte_local_trpc_call_status,
                     trpc_client_version, 1, 2, server_handle.timeout, 0,
                     fish_counter, "49ce283d0e04aa77bf0990f1c1d33ab0" , nbticket ) ;
                }
            }
            if ( output !=  null )
            {
                output_length =  (  (  output  ).length ) ;
            }
            else if ( rlte_local_trpc_call_status [0] >= 0 )
            {
                rlte_local_trpc_call_status [0] =  -1030 ;
            }
            // The status is copied into output_length without any mapping, since there is no
            // return value to report it through; a negative length only skips decoding.
            if ( rlte_local_trpc_call_status [0] < 0 )
            {
                output_length =  rlte_local_trpc_call_status [0] ;
            }
            if ( output_length >= 0 )
            {
                // For each value: with a caller array and a 0 tag the array is left unchanged,
                // since only the local reference is cleared; with a caller array and a nonzero tag
                // it receives the 4-byte value; with no caller array a nonzero tag skips 4 bytes.
                // A full reply with both values is 1 + 4 + 1 + 4 = 10 bytes.
                if ( server_minor_version !=  null )
                {
                    if ( output[  output_index ++ ] == 0		 )
                    {
                        server_minor_version =  null ;
                    }
                    else {
                                                 server_minor_version[ 0] =  EFRPCUtility . bufferToint32(  output, output_index,
                         trpc_client_version, server_handle, encrypt ) ;
                        output_index +=  4 ;  /* sizeof(type) */
                    }
                }
                else if ( output[  output_index ++ ] != 0		 )
                {
                    output_index +=  4 ;  /* sizeof(type) */
                }
                // The major value follows the minor one and is handled the same way, so a reply
                // with only the major value is 1 + 1 + 4 = 6 bytes.
                if ( server_major_version !=  null )
                {
                    if ( output[  output_index ++ ] == 0		 )
                    {
                        server_major_version =  null ;
                    }
                    else {
                                                 server_major_version[ 0] =  EFRPCUtility . bufferToint32(  output, output_index,
                         trpc_client_version, server_handle, encrypt ) ;
                        output_index +=  4 ;  /* sizeof(type) */
                    }
                }
                else if ( output[  output_index ++ ] != 0		 )
                {
                    output_index +=  4 ;  /* sizeof(type) */
                }
                // A length mismatch is only printed; values already written stay in the arrays,
                // and the caller has no code to detect it.
                if ( output_index !=  output_length )
                {
                    System . err . println(  "TAB_query_api_version: ERROR: output_index "  + output_index + " != output_length "  + output_length ) ;
                }
            }
        }

    }
    /**
     * Fingerprint state for the version query. It starts at -1 and only chooses between "match"
     * and the server constant in the call above.
     */
    private int trpc_blocking_TAB_query_api_version_fingerprint =  -1 ;
    /**
     * Worker for query_api_version. It stores the major array before the minor one and passes them
     * in that order to the blocking method, whose first array parameter is the major one. finished
     * is called without a code, since the query returns nothing.
     */
    public  static  class  trpc_nonblocking_TAB_query_api_version extends Thread
    {
        HarmonyServerHandle server_handle ;
        int[] major_version ;
        int major_version_is_null ;
        int[] minor_version ;
        int minor_version_is_null ;
        HarmonyNBTicket nbticket ;
        int trpc_use_backwards ;
        private final HarmonyTAB owner;

        public  trpc_nonblocking_TAB_query_api_version( HarmonyTAB owner, HarmonyServerHandle server_handle, int[]
                 server_major_version, int[]
                 server_minor_version, HarmonyNBTicket nbticket, int trpc_use_backwards )
        {
            super(  "trpc_nonblocking_TAB_query_api_version_thread"  )  ;
            this.owner = owner ;
            major_version_is_null =  0  ;
            minor_version_is_null =  0  ;
            this.server_handle =  server_handle ;
            major_version =  server_major_version ;
            minor_version =  server_minor_version ;
            this.nbticket =  nbticket ;
            this.trpc_use_backwards =  trpc_use_backwards ; ;
        }
        public  void free()
        {
            server_handle =  null ;
            nbticket =  null ;
        }

        /**
         * No result is collected here: the blocking and bridge routes write straight into the
         * caller's arrays.
         */
        public  void run(  )
        {
            {
                if ( trpc_use_backwards ==  0  )
                {
                    owner . trpc_blocking_TAB_query_api_version(  server_handle, major_version, minor_version, nbticket ) ;
                }
                else 
                {
                    new BridgeTAB().query_api_version(  server_handle, major_version, minor_version, nbticket ) ;
                }
            }
            // finished is called with no argument, so a ticket used here carries no return code.
            if(nbticket!=null){
              nbticket.finished(  ) ;
            }

            free(  ) ;
        }

    };
    /**
     * Public version query. It routes like the other calls but returns nothing: without a ticket
     * it waits on the barrier and discards what check_progress reports, and with a ticket it
     * queues the worker on the server handle. The results land in the two arrays.
     */
    public  void query_api_version( HarmonyServerHandle server_handle, int[]
             server_major_version, int[]
             server_minor_version, HarmonyNBTicket nbticket )
    {
        int trpc_use_backwards =  0  ;
        boolean use_barrier =  false  ;
        HarmonyNBTicket barrier =  null ;
         // A null server handle keeps the worker route, where the blocking method returns at once
         // and leaves both arrays as they were.
         if(server_handle==null) trpc_use_backwards =  0 ;
	 else if(server_handle.backwards) trpc_use_backwards =  1 ;


        if ( use_barrier ) { }
        if ( nbticket ==  null  )
        {
            if ( trpc_use_backwards ==  0  )
            {
                // The barrier is still used so that the caller returns only after the worker has
                // passed through finished; check_progress is called but its outputs are not used.
                barrier =  new HarmonyNBTicket(  ) ;
                new  trpc_nonblocking_TAB_query_api_version(  this, server_handle, server_major_version, server_minor_version, barrier
                 , trpc_use_backwards ) . start(  ) ;
                barrier . block(  ) ;
                barrier . cancel(  ) ;
                {
                    double[] progress =  new double[1] ;
                    int[] sub_functions =  new int[1] ;
                    int[] sub_return =  new int[1] ;
                    barrier . check_progress(  progress, sub_functions, sub_return ) ;
                    barrier =  null ;
                }
            }
            else 
            {
                new BridgeTAB().query_api_version( server_handle, server_major_version, server_minor_version, nbticket )
                ;
            }
        }
        else 
        {
            // With a ticket the worker is queued on server_handle, so this path needs a non-null
            // server handle.
            nbticket . server_handle =  server_handle ;
            server_handle .addFunction(  new  trpc_nonblocking_TAB_query_api_version(  this, server_handle, server_major_version,
             server_minor_version, nbticket, trpc_use_backwards ) ) ;
        }
        barrier =  null ;
        return  ;

    }

    /**
     * Worker that reports this client's own API version; no server is contacted and no server
     * handle is kept.
     */
    public static  class  trpc_nonblocking_TAB_client_api_version extends Thread
    {
        int[] major_version ;
        int major_version_is_null ;
        int[] minor_version ;
        int minor_version_is_null ;
        HarmonyNBTicket nbticket ;
        int trpc_use_backwards ;
        private final HarmonyTAB owner;

        public  trpc_nonblocking_TAB_client_api_version( HarmonyTAB owner, int[]
                 server_major_version, int[]
                 server_minor_version, HarmonyNBTicket nbticket, int trpc_use_backwards )
        {
            super(  "trpc_nonblocking_TAB_client_api_version_thread"  )  ;
            this.owner = owner ;
            major_version_is_null =  0  ;
            minor_version_is_null =  0  ;
            major_version =  server_major_version ;
            minor_version =  server_minor_version ;
            this.nbticket =  nbticket ;
            this.trpc_use_backwards =  trpc_use_backwards ; ;
        }
        public  void free()
        {
            nbticket =  null ;
        }

        /**
         * The blocking route writes fixed values into the arrays; finished is then called without
         * a code.
         */
        public  void run(  )
        {
            {
                if ( trpc_use_backwards ==  0  )
                {
                    owner . trpc_blocking_TAB_client_api_version(  major_version, minor_version, nbticket ) ;
                }
                else 
                {
                    new BridgeTAB().client_api_version(  major_version, minor_version, nbticket ) ;
                }
            }
            if(nbticket!=null){
              nbticket.finished(  ) ;
            }

            free(  ) ;
        }

    };
    /**
     * Writes this client's own version into the two arrays on a worker thread. Without a ticket
     * the caller waits on a barrier that the worker finishes; with a ticket the ticket's
     * server_handle is set to null, the worker is started and the call returns at once. The bridge
     * route is never taken from here, because trpc_use_backwards stays 0.
     */
    public  void client_api_version( int[]
             server_major_version, int[]
             server_minor_version, HarmonyNBTicket nbticket )
    {
        int trpc_use_backwards =  0  ;
        boolean use_barrier =  false  ;
        HarmonyNBTicket barrier =  null ;
         // use_barrier is false, so the choice depends only on whether a ticket was given.
         if(use_barrier ){ }else if( nbticket ==  null  )
        {
            if ( trpc_use_backwards ==  0  )
            {
                barrier =  new HarmonyNBTicket(  ) ;
                new  trpc_nonblocking_TAB_client_api_version(  this, server_major_version, server_minor_version, barrier, trpc_use_backwards
                 ) . start(  ) ;
                barrier . block(  ) ;
                barrier . cancel(  ) ;
                {
                    double[] progress =  new double[1] ;
                    int[] sub_functions =  new int[1] ;
                    int[] sub_return =  new int[1] ;
                    barrier . check_progress(  progress, sub_functions, sub_return ) ;
                     barrier =  null ;
                }
            }
        }
        else 
        {
            // No server is involved, so the ticket is given a null server handle and the worker is
            // started directly rather than queued.
            nbticket . server_handle =  null ;
            new  trpc_nonblocking_TAB_client_api_version(  this, server_major_version, server_minor_version, nbticket, trpc_use_backwards
             ) . start(  ) ;
        }
        barrier =  null ;
        return  ;

    }

    /**
     * Sets major to 1 and minor to 2. Both arrays must be non-null with room for at least one
     * element, since they are written without checks.
     */
    void trpc_blocking_TAB_client_api_version( int[]
             client_major_version, int[]
             client_minor_version, HarmonyNBTicket nbticket )
    {
        client_major_version[  0 ] = 1;
        client_minor_version[  0 ] = 2;
    }

}
