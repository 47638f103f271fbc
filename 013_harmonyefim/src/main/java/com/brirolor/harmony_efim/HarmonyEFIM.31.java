package com.brirolor.harmony_efim;
import com.brirolor.harmony_bridge.BridgeEFIM;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * Class for EFIM functions, whose calls can be routed remotely to Harmony
 */
public class HarmonyEFIM
{
        
    /**
    Thread that performs query_api_version for a nonblocking call
   */
    
    public class trpc_nonblocking_EFIM_query_api_version extends Thread
    {
        // server handle
        HarmonyServerHandle server_handle;
        
        // ticket for nonblocking
        HarmonyNBTicket nbticket;
        
        // if true use backwards compatibility
        int trpc_use_backwards; 
    
        // major version
        int[] major_version;
    
        // major version is null
        int major_version_is_null = 0;
        
        // minor_version
        int[] minor_version;
    
        // minor version is null
        int minor_version_is_null = 0;
        
        /**
        * Constructor
        * @param server_handle ServerHandle object
        * @param major_version array receiving the major version
        * @param minor_version array receiving the minor version
        * @param nbticket HarmonyNBTicket Object
        * @param trpc_use_backwards Flag to indicate backwards compatibility use
        */
        public trpc_nonblocking_EFIM_query_api_version(
            HarmonyServerHandle server_handle,
            int[] major_version,
            int[] minor_version,
            HarmonyNBTicket nbticket,
            int trpc_use_backwards)
        {
            // Every instance gets this same thread name.
            super("trpc_nonblocking_EFIM_query_api_version_thread");
            
            // set server handle
            this.server_handle = server_handle;
   
            // major_version
            this.major_version = major_version;
                    
            // minor_version
            this.minor_version = minor_version;
                    
            // set nbticket
            this.nbticket = nbticket;
        
            // is backwards compatibility used
            this.trpc_use_backwards = trpc_use_backwards;
        }
        
        /**
         * Drops the handle and ticket once run() is done, so the finished thread holds no
         * reference to them.
         */
        public void free()
        {
            //deallocate
            server_handle = null;
            nbticket = null;
        }
    
        public void run()
        {
            // blocking
            if(trpc_use_backwards == 0){
                // The caller's arrays are passed through by reference, so values written by the
                // callee are seen by the caller without copying back.
                trpc_blocking_EFIM_query_api_version(
            	server_handle,
                    major_version,minor_version,
                    nbticket
                );
            }
            // backwards compatible bridge
            else{
                // The bridge gets the same ticket that run() marks finished after it returns.
                BridgeEFIM bef = new BridgeEFIM();
                bef.query_api_version(
                    server_handle,
                    major_version,minor_version,
                    nbticket
                );
            }
    
            // tell the nbticket we're done
            if(nbticket != null)
            {
                // Reached only after the call above has returned, so the result arrays are filled
                // by then. An exception thrown by the call skips this.
                nbticket.finished();
            }
            // Must stay after the finished() call, because free() nulls nbticket and
            // server_handle. The result arrays are kept.
            free();
        }
    }
    
    
    /**
    Performs query_api_version, blocking if nbticket is null
    @param server_handle Server Handle
    @param major_version API major version
    @param minor_version API Minor version
    @param nbticket HarmonyNBTicket object
    */
    
    public void query_api_version(
        HarmonyServerHandle server_handle,
        int[] major_version,
        int[] minor_version,
        HarmonyNBTicket nbticket)
    {
        // determined backwards compatibility use
        int trpc_use_backwards = 0;
        
        // server is null
        int server_handle_is_null = 0;
        
        // nbticket is null
        int nbticket_is_null = 0;
                
        // major version null
        int major_version_is_null = 0;
        
        // minor version
        int minor_version_is_null = 0;
        
        // determine if backwards compatibility is used or not
        if ( server_handle != null ){
            // Backwards mode is chosen only from a non-null handle; with a null handle the worker
            // path is used.
            if ( server_handle.backwards )
                trpc_use_backwards = 1;
        }
        
        // perform operation
        if( server_handle_is_null == 0 ) {
                                
            // null nbticket                    
            if(nbticket == null)
            {
                // backwards compatibility: call the bridge directly
                if(trpc_use_backwards != 0){
                    
                    // nbticket
                    BridgeEFIM bef = new BridgeEFIM();
                    // Here nbticket is null, so the bridge runs on the caller's thread and gets no
                    // ticket.
                    bef.query_api_version(
                        server_handle,
                        major_version,minor_version,
                        nbticket
                    );
                }
                // else run in a thread and wait for it
                else
                {
                    // invoke blocking
                    HarmonyNBTicket nbticketloc = new HarmonyNBTicket();
                    trpc_nonblocking_EFIM_query_api_version nbfunction = null;
                    nbfunction = new trpc_nonblocking_EFIM_query_api_version(
                        server_handle,
                        major_version,minor_version,
                        nbticketloc,
                        trpc_use_backwards
                    );
                    nbfunction.start();
                    // Waits on a ticket private to this call. Only the worker's run() marks it
                    // finished, after the arrays are written; if the worker throws first, nothing
                    // marks it finished.
                    nbticketloc.block(); 
                                
                    // clean
                    nbticketloc.cancel();
                    
                    // done, progress need not be returned
                    nbticketloc.check_progress(new double[1], new int[1], new int[1]);
                    nbfunction = null;
                    nbticketloc = null;
                }
            }
            // non blocking
            else
            {
                // passed in nonblocking object represents this server handle
                nbticket.server_handle = server_handle;
            
                // add own function to queue
                trpc_nonblocking_EFIM_query_api_version nbfunction = null;
                // The thread is not started here but handed to addFunction, so when it runs is up
                // to the server handle. The caller must wait on nbticket before reading the
                // arrays.
                nbfunction = new trpc_nonblocking_EFIM_query_api_version(
                    server_handle,
                    major_version,minor_version,
                    nbticket,
                    trpc_use_backwards
                );
                            
                // add to server queue
                server_handle.addFunction( nbfunction );
                            
                // dealloc
                nbfunction = null;
            }
        }
    }

    /**
    Thread that performs client_api_version for a nonblocking call
   */
    public class trpc_nonblocking_EFIM_client_api_version extends Thread
    {
       
        // ticket for nonblocking
        HarmonyNBTicket nbticket;
        
        // if true use backwards compatibility
        int trpc_use_backwards;
        
        // major_version
        int[] major_version;
    
        // major_version is null
        int major_version_is_null = 0;
        
        // minor_version
        int[] minor_version;
    
        // minor_version is null
        int minor_version_is_null = 0;
        
        /**
        * Constructor
        * @param major_version array receiving the major version
        * @param minor_version array receiving the minor version
        * @param nbticket HarmonyNBTicket Object
        * @param trpc_use_backwards Flag to indicate backwards compatibility use
        */
        public trpc_nonblocking_EFIM_client_api_version(
            int[] major_version,
            int[] minor_version,
            HarmonyNBTicket nbticket,
            int trpc_use_backwards)
        {
            super("trpc_nonblocking_EFIM_client_api_version_thread");
    
            // major_version
            this.major_version = major_version;
                    
            // minor_version
            this.minor_version = minor_version;
            
            // set nbticket
            this.nbticket = nbticket;
        
            // is backwards compatibility used
            this.trpc_use_backwards = trpc_use_backwards;
        }
        
        public void free()
        {
            //deallocate
            nbticket = null;
        }
    
        public void run()
        {
            // blocking
            if(trpc_use_backwards == 0)
            {
                // Writes 1 into major_version[0] and 28 into minor_version[0], so both arrays need
                // at least one element. A null or empty array throws here, out of run(), and
                // finished() is then never called on the ticket.
                trpc_blocking_EFIM_client_api_version(
                    major_version,minor_version,
                    nbticket
                );
            }
            // backwards compatible bridge
            else
            {
                BridgeEFIM bef = new BridgeEFIM();
                bef.client_api_version(
                    major_version,minor_version,
                    nbticket
                );
            }
    
            // tell the nbticket we're done
            if(nbticket != null)
            {
                // Signalled only after the call above has written the arrays, so a caller waiting
                // on this ticket can read them once it reports finished.
                nbticket.finished();
            }
            // Must follow finished(), since free() clears nbticket.
            free();
        }
    }

    /**
    Performs client_api_version, blocking if nbticket is null
    @param major_version API major vesion
    @param minor_version API minor version
    @param nbticket HarmonyNBTicket object
    */
    public void client_api_version(
        int[] major_version,
        int[] minor_version,
        HarmonyNBTicket nbticket)
    {
        // determined backwards compatibility use
        int trpc_use_backwards = 0;
        
        // nbticket is null
        int nbticket_is_null = 0;
                
        // major version null
        int major_version_is_null = 0;
        
        // minor version
        int minor_version_is_null = 0;
        
        // set to zero because no server
        trpc_use_backwards = 0;
                    
        // null nbticket
        if(nbticket == null){
                        
            // backwards compatibility: call the bridge directly
            if(trpc_use_backwards != 0){
            
                BridgeEFIM bef = new BridgeEFIM();
                bef.client_api_version(
                    major_version,minor_version,
                    nbticket
                );
            }
            // run in a thread and wait for it
            else{
                // invoke blocking
                HarmonyNBTicket nbticketloc = new HarmonyNBTicket();
                trpc_nonblocking_EFIM_client_api_version nbfunction = null;
                nbfunction = new trpc_nonblocking_EFIM_client_api_version(
                    major_version,minor_version,
                    nbticketloc,
                    trpc_use_backwards
                );
                nbfunction.start();
                nbticketloc.block();
            
                // clean up
                nbticketloc.cancel();
                
                // done returning progress is not needed
                nbticketloc.check_progress(new double[1], new int[1], new int[1]);
                nbfunction = null;
                nbticketloc = null;
            }
        }
        // nonblocking
        else
        {
            // local call, no server handle
            nbticket.server_handle = null;
            
            // start own function
            trpc_nonblocking_EFIM_client_api_version nbfunction = null;
            nbfunction = new trpc_nonblocking_EFIM_client_api_version(
                major_version,minor_version,
                nbticket,
                trpc_use_backwards
            );
            
            // This local call has no server queue, so the thread is started at once. The caller
            // should read the arrays only after nbticket reports finished.
            nbfunction.start();
            nbfunction = null;
        }
    }

/**
    Perform a blocking trpc_blocking_EFIM_client_api_version, there is NO remote call happening here
   This method is used by the worker thread when backwards compatibility is not used
    @param major_version API major vesion
    @param minor_version API minor version
    @param nbticket HarmonyNBTicket object
    */
   void trpc_blocking_EFIM_client_api_version(
       int[] major_version,
       int[] minor_version,
       HarmonyNBTicket nbticket)
   {
       // major version
       major_version[0] = 1;
       // minor version
       minor_version[0] = 28;
   }

				
}
