package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeLOCL;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyLOCL
{
    public class trpc_nonblocking_LOCL_decodeStrings extends Thread
    {
	HarmonySessionHandle handle;
	byte[] input_encoding;
	byte[][] input_strings;
	byte[] output_encoding;
	byte[][][] output_strings;
	int num_elem[];
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
	public trpc_nonblocking_LOCL_decodeStrings(HarmonySessionHandle handle,
	    byte[] input_encoding,byte[][] input_strings,
	    byte[] output_encoding,byte[][][] output_strings,
	    int num_elem[], HarmonyNBTicket nbticket, int trpc_use_backwards)
	{
	    super("trpc_nonblocking_LOCL_decodeStrings_thread");
	    this.handle=handle;
	    this.input_encoding=input_encoding;
	    this.input_strings=input_strings;
	    this.output_encoding=output_encoding;
	    this.output_strings=output_strings;
	    this.num_elem=num_elem;
	    this.nbticket=nbticket;
	    this.trpc_use_backwards=trpc_use_backwards;
	}
	
	public void free()
	{
	    handle=null;
	    input_encoding=null;
	    input_strings=null;
	    output_encoding=null;
	    output_strings=null;
	    nbticket=null;
	}
	
	public void run()
	{
	    int retval;
	    if ( trpc_use_backwards==0 ) {
		retval=HarmonyLOCL.this.trpc_blocking_LOCL_decodeStrings(handle,
                    input_encoding,input_strings,
                    output_encoding,output_strings,
                    num_elem, nbticket);
	    }
	    else{
		retval=(new BridgeLOCL()).decodeStrings(handle,
                    input_encoding,input_strings,
                    output_encoding,output_strings,
                    num_elem, nbticket);
	    }
	    // The result is reported through the ticket before free() clears the fields, because
	    // free() also drops the nbticket reference.
	    if (nbticket!=null) nbticket.finished(retval); free();
	}
    }
    
    /* The public API function */
    public int decodeStrings(HarmonySessionHandle handle,
	byte[] input_encoding, byte[][] input_strings,
	byte[] output_encoding, byte[][][] output_strings,
	int num_elem[], 
	HarmonyNBTicket ticket )
    {
	int use_backwards=0;
	int abort=0;
	int err_status=0;
	// Only a present server handle flagged backwards selects the bridge; a null server handle
	// keeps the trpc path.
	if (handle.server_handle!=null) {
	    if (handle.server_handle.backwards) {
		use_backwards=1;
	    }
	}
	if (abort==0) {
	    if (ticket==null) {
		// Without a ticket, the bridge path runs inline on the caller's thread with no worker.
		if (use_backwards!=0) {
		    err_status=(new BridgeLOCL()).decodeStrings(handle,
                        input_encoding, input_strings,
                        output_encoding, output_strings,
                        num_elem, ticket);
		}
		else{
		    HarmonyNBTicket tmp_ticket=new HarmonyNBTicket();
		    (new HarmonyLOCL.trpc_nonblocking_LOCL_decodeStrings(handle,
                        input_encoding, input_strings,
                        output_encoding, output_strings,
                        num_elem, tmp_ticket,
                        use_backwards)).start();
		    // The synchronous trpc path runs the same worker thread as the ticketed path and waits
		    // here on a private ticket until it finishes.
		    tmp_ticket.block();
		    tmp_ticket.cancel();
		    double[] percent_complete = new double[1];
		    int[] cur_element = new int[1];
		    int[] num_elements = new int[1];
		    tmp_ticket.check_progress(percent_complete,cur_element,num_elements);
		    tmp_ticket=null;
		    /* the finished status is reported through the element count */
		    err_status=num_elements[0];
		}
	    }
	    else{
		err_status=0; /* no error */
		ticket.server_handle=handle.server_handle;
		HarmonyLOCL.trpc_nonblocking_LOCL_decodeStrings tmp_tsk=new HarmonyLOCL.trpc_nonblocking_LOCL_decodeStrings(handle,
                    input_encoding, input_strings,
                    output_encoding, output_strings,
                    num_elem, ticket,
                    use_backwards);
		// A caller-supplied ticket makes this return 0 at once; the real result arrives through
		// that ticket. handle.server_handle must be non-null on this path.
		handle.server_handle.addFunction(tmp_tsk);
		tmp_tsk=null;
	    }
	}
	return err_status;
    }

    public void trpc_blocking_LOCL_query_api_version(HarmonyServerHandle handle,
	int major_version[], int minor_version[],
	HarmonyNBTicket ticket)
    {
	int trpc_bytes_to_send=0;
	int trpc_input_index=0;
	int trpc_output_length=0;
	int trpc_output_index=0;
	byte[] trpc_input_buffer=null;
	byte[] trpc_output_buffer=null;
	int trpc_disconnected=0;
	if (handle==null) return;
	// The fish counter is read and the call is made under one hold of fish_state_mutex, so
	// concurrent calls on the same handle cannot interleave their counters.
	synchronized(handle.fish_state_mutex){
	long trpc_FishCounter=EFRPCUtility.getFishCounter(handle);
	int trpc_version=handle.trpc_version;
	int trpc_encrypt_bytes=handle.encrypt;
	
	// The request is one flag byte per output argument, minor first and then major, so it is
	// always 2 bytes.
	trpc_bytes_to_send+=1; /* minor_version flag */
	trpc_bytes_to_send+=1; /* major_version flag */
	if (trpc_bytes_to_send>0) trpc_input_buffer=new byte[trpc_bytes_to_send];
	// 0x10 asks for the value and 0 declines it when the caller passed null.
	if (minor_version==null)
	{
	    trpc_input_buffer[trpc_input_index++]=(byte)(0);
	}
	else{
	    trpc_input_buffer[trpc_input_index++]=(byte)(0x10);
	}
	if (major_version==null)
	{
	    trpc_input_buffer[trpc_input_index++]=(byte)(0);
	}
	else{
	    trpc_input_buffer[trpc_input_index++]=(byte)(0x10);
	}
	
	// This check only prints and does not stop the call.
	if (trpc_input_index!=trpc_bytes_to_send)
	{
	    System.err.println("LOCL_query_api_version: ERROR: input_index "+
		trpc_input_index+" != input_length "+trpc_bytes_to_send);
	}
	int[] trpc_status=new int[1]; trpc_status[0]=0;
	
	if (trpc_disconnected!=0)
	{
	    trpc_status[0]=-89;
	    trpc_output_buffer=null;
	}
	
	// A missing socket overrides the earlier status with -88, and no call is made.
	if (handle.m_socket==null)
	{
	    trpc_status[0]=-88;
	    trpc_output_buffer=null;
	}
	
	if (trpc_status[0]==0)
	{
	    // The two calls differ only in their last string argument. The field starts at -1, and
	    // only the value 1 selects "match".
	    if (trpc_blocking_LOCL_query_api_version_fingerprint==1)
	    {
		trpc_output_buffer=handle.m_socket.trpc_call("LOCL_query_api_version",
		    trpc_input_buffer,
		    trpc_status,
		    trpc_version,
		    1,
		    8,
		    handle.timeout,
		    0,
		    trpc_FishCounter,"match", ticket);
	    }
	    else{
		trpc_output_buffer=handle.m_socket.trpc_call("LOCL_query_api_version",
		    trpc_input_buffer,
		    trpc_status,
		    trpc_version,
		    1,
		    8,
		    handle.timeout,
		    0,
		    trpc_FishCounter,"adc8e21db5f3c0b21c464154d4d178a9", ticket);
	    }
	}
	
	if (trpc_output_buffer!=null)
	{
	    trpc_output_length=trpc_output_buffer.length;
	}
	else if(trpc_status[0]>=0)
	{
	    trpc_status[0]=-1030;
	}
	
	if (trpc_status[0]<0)
	{
	    // A negative status becomes the output length, so the reply parsing below is skipped.
	    trpc_output_length=trpc_status[0];
	}
	
	// Each reply field is a flag byte, followed by a 4-byte int32 when the flag is nonzero. Fields
	// the caller did not ask for are still stepped over to keep the offset aligned. For example,
	// both values present give 1+4+1+4 = 10 bytes.
	if (trpc_output_length>=0)
	{
	    if (minor_version!=null)
	    {
		if (trpc_output_buffer[trpc_output_index++]!=0)
		{
		    minor_version[0]=EFRPCUtility.bufferToint32(trpc_output_buffer, trpc_output_index, trpc_version, handle, trpc_encrypt_bytes);
		    trpc_output_index+=4;
		}
	    }
	    else if (trpc_output_buffer[trpc_output_index++]!=0)
	    {
		trpc_output_index+=4;
	    }
	    if (major_version!=null)
	    {
		if (trpc_output_buffer[trpc_output_index++]!=0)
		{
		    major_version[0]=EFRPCUtility.bufferToint32(trpc_output_buffer, trpc_output_index, trpc_version, handle, trpc_encrypt_bytes);
		    trpc_output_index+=4;
		}
	    }
	    else if (trpc_output_buffer[trpc_output_index++]!=0)
	    {
		trpc_output_index+=4;
	    }
	    if (trpc_output_index!=trpc_output_length)
	    {
		System.err.println("LOCL_query_api_version: ERROR: output_index "+
		    trpc_output_index+" != output_length "+trpc_output_length);
	    }
	}
	}
    }
    
    /**
     * Starts at -1, which selects the second trpc_call variant.
     */
    private int trpc_blocking_LOCL_query_api_version_fingerprint=-1;

    public class trpc_nonblocking_LOCL_query_api_version extends Thread
    {
	HarmonyServerHandle server_handle;
	int major_version[];
	int minor_version[];
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
	public trpc_nonblocking_LOCL_query_api_version(HarmonyServerHandle server_handle,
	    int major_version[], int minor_version[],
	    HarmonyNBTicket nbticket, int trpc_use_backwards)
	{
	    super("trpc_nonblocking_LOCL_query_api_version_thread");
	    this.server_handle=server_handle;
	    this.major_version=major_version;
	    this.minor_version=minor_version;
	    this.nbticket=nbticket;
	    this.trpc_use_backwards=trpc_use_backwards;
	}
	
	public void free()
	{
	    server_handle=null;
	    nbticket=null;
	}
	
	public void run()
	{
	    if ( trpc_use_backwards==0 ) {
		HarmonyLOCL.this.trpc_blocking_LOCL_query_api_version(server_handle,
                    major_version, minor_version, nbticket);
	    }
	    else{
		(new BridgeLOCL()).query_api_version(server_handle,
                    major_version, minor_version, nbticket);
	    }
	    if (nbticket!=null) nbticket.finished(); free();
	}
    }
    
    /* The public API function */
    public void query_api_version(HarmonyServerHandle server_handle,
	int major_version[], int minor_version[],
	HarmonyNBTicket ticket )
    {
	int use_backwards=0;
	int abort=0;
	if (server_handle!=null) {
	    if (server_handle.backwards) {
		use_backwards=1;
	    }
	}
	if (abort==0) {
	    if (ticket==null) {
		if (use_backwards!=0) {
		    (new BridgeLOCL()).query_api_version(server_handle,
                        major_version, minor_version, ticket);
		}
		else{
		    HarmonyNBTicket tmp_ticket=new HarmonyNBTicket();
		    (new HarmonyLOCL.trpc_nonblocking_LOCL_query_api_version(server_handle,
                        major_version, minor_version, tmp_ticket,
                        use_backwards)).start();
		    tmp_ticket.block();
		    tmp_ticket.cancel();
		    // The progress values are read into throwaway arrays and discarded.
		    tmp_ticket.check_progress(new double[1],new int[1],new int[1]);
		    tmp_ticket=null;
		}
	    }
	    else{
		ticket.server_handle=server_handle;
		server_handle.addFunction(new HarmonyLOCL.trpc_nonblocking_LOCL_query_api_version(server_handle,
                    major_version, minor_version, ticket,
                    use_backwards));
	    }
	}
    }

    public class trpc_nonblocking_LOCL_client_api_version extends Thread
    {
	int major_version[];
	int minor_version[];
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
	public trpc_nonblocking_LOCL_client_api_version(int major_version[], int minor_version[],
	    HarmonyNBTicket nbticket, int trpc_use_backwards)
	{
	    super("trpc_nonblocking_LOCL_client_api_version_thread");
	    this.major_version=major_version;
	    this.minor_version=minor_version;
	    this.nbticket=nbticket;
	    this.trpc_use_backwards=trpc_use_backwards;
	}
	
	public void free()
	{
	    nbticket=null;
	}
	
	public void run()
	{
	    if ( trpc_use_backwards==0 ) {
		HarmonyLOCL.this.trpc_blocking_LOCL_client_api_version(major_version, minor_version, nbticket);
	    }
	    else{
		(new BridgeLOCL()).client_api_version(major_version, minor_version, nbticket);
	    }
	    if (nbticket!=null) nbticket.finished(); free();
	}
    }
    
    /* The public API function */
    public void client_api_version(int major_version[], int minor_version[],
	HarmonyNBTicket ticket )
    {
	int use_backwards=0;
	int abort=0;
	if (abort==0) {
	    if (ticket==null) {
		// use_backwards is never set in this method, so the ticketless path always runs the worker
		// thread.
		if (use_backwards==0) {
		    HarmonyNBTicket tmp_ticket=new HarmonyNBTicket();
		    (new HarmonyLOCL.trpc_nonblocking_LOCL_client_api_version(major_version, minor_version,
                        tmp_ticket, use_backwards)).start();
		    tmp_ticket.block();
		    tmp_ticket.cancel();
		    tmp_ticket.check_progress(new double[1],new int[1],new int[1]);
		    tmp_ticket=null;
		}
	    }
	    else{
		/* the client version is local, so no server is involved */
		ticket.server_handle=null;
		(new HarmonyLOCL.trpc_nonblocking_LOCL_client_api_version(major_version, minor_version,
                    ticket, use_backwards)).start();
	    }
	}
    }

    /* Reports the API version this client was built against */
    void trpc_blocking_LOCL_client_api_version(int major_version[], int minor_version[],
	HarmonyNBTicket ticket)
    {
	// Both arrays must be non-null with at least one element, since they are written without
	// checks.
	major_version[0]=1;
	minor_version[0]=8;
    }
}
