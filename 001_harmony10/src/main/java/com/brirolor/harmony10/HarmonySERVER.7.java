package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeSERVER;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * Each remote method has a trpc_blocking_ form that encodes and sends the request, a thread class
 * that runs it, and a public wrapper that either waits for the result or queues it against a
 * ticket.
 */
public class HarmonySERVER {


/**
 * With no ticket the call completes before returning. With a ticket it is queued on the handle and
 * returns 0.
 */
public int                  setSystemTime(HarmonyServerHandle server_handle, int sec,int usec,HarmonyNBTicket ticket)
{
    int retval=0;
    boolean use_backwards=false;
    boolean supress_code=false;
    if (server_handle!=null && server_handle.backwards)
	use_backwards=true;

    if (!supress_code)
	{
	    if (ticket==null)
		{
		    // blocking version
		    if (use_backwards)
			{
			    retval = (new BridgeSERVER()).setSystemTime(server_handle, sec,usec,ticket);
			}
		    else
			{
			    // Run the call on its own thread and wait for its ticket
			    HarmonyNBTicket ticket_a = new HarmonyNBTicket();

			    // use_backwards is false in this branch, so the worker always takes the trpc path.
			    trpc_nonblocking_SERVER_setSystemTime no_block_call=new trpc_nonblocking_SERVER_setSystemTime(this, server_handle, sec,usec,ticket_a,(use_backwards ? 1 : 0));
			    no_block_call.start();
			    // Waits for the worker thread to finish. The worker passes its result to finished
			    // on ticket_a, and that value is read back through check_progress.
			    ticket_a.block();
			    ticket_a.cancel();
			    double [] progress_a = new double[1];
			    int[] state_a = new int[1];
			    int[] ival_a = new int[1];
			    ticket_a.check_progress(progress_a,state_a,ival_a);
			    ticket_a = null;
			    retval = ival_a[0];
			}
		}
	    else
		{
		    // nonblocking version
		    retval=0;
		    // The ticket gets the handle before the call is queued. The method returns 0 at once,
		    // and the real result arrives through ticket.finished.
		    ticket.server_handle = server_handle;

		    server_handle.addFunction(
			new trpc_nonblocking_SERVER_setSystemTime(this, server_handle,sec,usec,ticket,(use_backwards ? 1 : 0)));
		}
	}
    return retval;
}

public int trpc_blocking_SERVER_getSystemTimezone(HarmonyServerHandle handle,byte [][] tag_ref,int [] dst_ref,HarmonyNBTicket ticket)
  {
    HarmonyServerHandle server_handle=handle;

    int retval=0;
    byte [] body_buf=null;
    byte [] reply_buf=null;
    int ix=0;
    int reply_buflen=0;
    boolean got_error=false;

    String fingerprint_name = "471d5a2b0dcc0e81d361d287abc56860";
    String fingerprint_hash = "f2c5827111d1cb331e29dc925d7ddd18";

    // Look up the server's fingerprint for this method if not done yet
    if (trpc_blocking_SERVER_getSystemTimezone_fingerprint==-1)
      {
	// The lookup result is cached per HarmonySERVER instance. 1 means the fingerprint matched and
	// calls send "match", 0 makes every later call return -99 without contacting the server, -2 is
	// reset below, and any other value sends the full hash.
	trpc_blocking_SERVER_getSystemTimezone_fingerprint = handle.trpc_client_fingerprint_lookup(fingerprint_name, fingerprint_hash);
      }
    if (trpc_blocking_SERVER_getSystemTimezone_fingerprint==0)
      {
	return -99;
      }

    // Resetting -2 to -1 makes the next call repeat the lookup. This call still goes ahead and
    // sends the full hash, since the cached value is not 1.
    if (trpc_blocking_SERVER_getSystemTimezone_fingerprint==-2)
      {
	trpc_blocking_SERVER_getSystemTimezone_fingerprint=-1;
      }

    if (server_handle==null)
      {
	return -12;
      }

    // The fish counter is read and the call sent while holding this mutex, so calls that lock the
    // same mutex cannot run between the two steps.
    synchronized(server_handle.fish_state_mutex)
      {
	long fishCounter = EFRPCUtility.getFishCounter(server_handle);
	int buflen;
	int trpc_version=handle.trpc_version;
	int encrypt=handle.encrypt;
	boolean zero_tags=handle.zero_terminator;

	// One presence flag per output parameter
	buflen=0;
	buflen=buflen+1;
	buflen=buflen+1;
	
	if (buflen>0)
	  body_buf=new byte[buflen];
	
	// A null output reference fails the whole call with status -89, which is returned as -41. The
	// flag byte is still written so the index check below holds.
	if (dst_ref==null)
	  {
	    got_error=true;
	    body_buf[ix++] = 0x00;
	  }
	else
	  body_buf[ix++] = 0x10;
	
	if (tag_ref==null)
	  {
	    got_error=true;
	    body_buf[ix++] = 0x00;
	  }
	else
	  {
	    body_buf[ix++] = 0x10;
	  }
	
	// A size mismatch is only logged here, and the call is still sent.
	if (ix!=buflen)
	  {
	    System.err.println("SERVER_getSystemTimezone: ERROR: input_index "+ix+" != input_length "+buflen);
	  }
	
	int [] status_ret = new int[1];
	status_ret[0] = 0;
	if (got_error)
	  {
	    status_ret[0] = -89;
	    reply_buf=null;
	  }
	
	// A handle without a socket never reaches trpc_call and returns -12.
	if (handle.m_socket==null)
	  {
	    status_ret[0] = -88;
	    reply_buf=null;
	  }
	
	if (status_ret[0]==0)
	  {
	    if (trpc_blocking_SERVER_getSystemTimezone_fingerprint == 1) // fingerprint matched
	      reply_buf =  handle.m_socket.trpc_call("SERVER_getSystemTimezone",body_buf,status_ret,trpc_version,1,11,handle.timeout,0,fishCounter,"match",ticket);
	    else
	      reply_buf =  handle.m_socket.trpc_call("SERVER_getSystemTimezone",body_buf,status_ret,trpc_version,1,11,handle.timeout,0,fishCounter,fingerprint_hash,ticket);
	  }
	
	// A null reply with a non-negative status is treated as no reply, status -1030, which is
	// returned as -10.
	if (reply_buf!=null)
	  {
	    reply_buflen=reply_buf.length;
	  }
	else
	  if (status_ret[0]>=0)
	    {
	      // No reply and no error reported
	      status_ret[0] = -1030;
	    }
	
	// reply_buflen takes the negative status, so the parsing block below is skipped. Statuses not
	// listed map to -100.
	if (status_ret[0]<0)
	  {
	    // Translate the transport status into the method's return value
	    reply_buflen=status_ret[0];
	    if (reply_buflen==-2)
	      retval=-2;
	    else
	      if (reply_buflen==-4)
		retval=-99;
	      else
		if (reply_buflen==-90)
		  retval=-102;
		else
		  if (reply_buflen==-1027)
		    retval=-103;
		  else
		    if (reply_buflen==-1030)
		      retval=-10;
		    else
		      if (reply_buflen==-1035)
			retval=-60;
		      else
			if (reply_buflen==-89)
			  retval=-41;
			else
			  if (reply_buflen==-88)
			    retval=-12;
			  else
			    if (reply_buflen==-87)
			      retval=-24;
			    else
			      retval=-100;
	  }
	
	if (reply_buflen>=0)
	  {
	    ix=0;
	    
	    // Reply layout: a 4-byte result, then for each output a flag byte followed by its value
	    // when the flag is non-zero. dst is 4 bytes and tag is a string.
	    retval=EFRPCUtility.bufferToint32(reply_buf,ix,trpc_version,server_handle,encrypt);
	    ix+=4;
	    
	    if (dst_ref!=null)
	      {
		// A zero flag leaves dst_ref[0] as the caller set it, whereas an absent tag is set to
		// null.
		if (reply_buf[ix++]==0x00)
		  {
		    // value absent
		  }
		else
		  {
		    dst_ref[0]=EFRPCUtility.bufferToint32(reply_buf,ix,trpc_version,server_handle,encrypt);
		    ix+=4;
		  }
	      }
	    else
	      if (reply_buf[ix++]!=0x00)
		{
		  // Skip return value
		  ix=ix+4;
		}
	    
	    if (tag_ref!=null)
	      {
		if (reply_buf[ix++]==0x00)
		  {
		    tag_ref[0] = null;
		  }
		else
		  {
		    int [] str_len = new int[1];
		    // str_len reports how many reply bytes the string used, so ix moves past it.
		    tag_ref[0]=EFRPCUtility.bufferToString(reply_buf,ix,zero_tags,trpc_version,server_handle,str_len,encrypt);
		    ix+=str_len[0];
		  }
	      }
	    else
	      if (reply_buf[ix++]!=0x00)
		{
		  // Skip return value
		  int [] skip_len = new int[1];
		  ix+=skip_len[0];
		}
	    
	    // If any bytes are left unread, or the parse ran past the reply length, the server's
	    // result is replaced with -3.
	    if (ix!=reply_buflen)
	      {
		System.err.println("SERVER_getSystemTimezone: ERROR: output_index "+ix+" != output_length "+reply_buflen);
		retval=-3;
	      }
	  }
      }
    
    return retval;
  }


/**
 * -1 means no lookup has been done yet.
 */
private int trpc_blocking_SERVER_getSystemTimezone_fingerprint = -1;

/**
 * Worker thread that runs one getSystemTimezone call, either over trpc or through BridgeSERVER,
 * and reports the result to its ticket.
 */
public static class trpc_nonblocking_SERVER_getSystemTimezone extends java.lang.Thread
{
    HarmonyServerHandle server_handle;
    byte [][] tag;
    int [] dst;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonySERVER owner;
	
public trpc_nonblocking_SERVER_getSystemTimezone(HarmonySERVER server,HarmonyServerHandle server_handle,byte [][] tag,int [] dst,HarmonyNBTicket nbticket,int trpc_use_backwards)
{
    super("trpc_nonblocking_SERVER_getSystemTimezone_thread");
    owner = server;
    this.server_handle = server_handle;
    this.tag = tag;
    this.dst = dst;
    this.nbticket = nbticket;
    this.trpc_use_backwards=trpc_use_backwards;
}

/**
 * Drops references once the call is done so the finished thread object no longer holds the handle,
 * tag or ticket.
 */
public void free()
{
    server_handle=null;
    tag=null;
    nbticket=null;
}

public void run()
{
    int retval = 0;

    if (trpc_use_backwards==0)
	retval = owner.trpc_blocking_SERVER_getSystemTimezone(server_handle,tag,dst,nbticket);
    else
	retval = (new BridgeSERVER()).getSystemTimezone(server_handle,tag,dst,nbticket);

    // The ticket is signalled only after the output references have been filled in.
    if (nbticket!=null)
	nbticket.finished(retval);

    this.free();
}
}

/**
 * Returns dst in dst_ref[0] and the tag in tag_ref[0]. Both references must be non-null for the
 * trpc path to send the request.
 */
public int getSystemTimezone(HarmonyServerHandle server_handle,byte [][] tag_ref,int [] dst_ref,HarmonyNBTicket ticket)
{
    int retval = 0;
    boolean use_backwards=false;
    boolean supress_code=false;
    if (server_handle!=null && server_handle.backwards)
	use_backwards=true;

    if (!supress_code)
	{
	    if (ticket==null)
		{
		    // blocking version
		    if (use_backwards)
			{
			    retval = (new BridgeSERVER()).getSystemTimezone(server_handle,tag_ref,dst_ref,ticket);
			}
		    else
			{
			    // Run the call on its own thread and wait for its ticket
			    HarmonyNBTicket ticket_a = new HarmonyNBTicket();

			    trpc_nonblocking_SERVER_getSystemTimezone no_block_call=new trpc_nonblocking_SERVER_getSystemTimezone(this, server_handle, tag_ref,dst_ref,ticket_a,(use_backwards ? 1 : 0));
			    no_block_call.start();
			    ticket_a.block();
			    ticket_a.cancel();
			    double [] progress_a = new double[1];
			    int[] state_a = new int[1];
			    int[] ival_a = new int[1];
			    ticket_a.check_progress(progress_a,state_a,ival_a);
			    ticket_a = null;
			    retval = ival_a[0];
			}
		}
	    else
		{
		    // nonblocking version
		    retval=0;
		    ticket.server_handle = server_handle;

		    server_handle.addFunction(
			new trpc_nonblocking_SERVER_getSystemTimezone(this, server_handle,tag_ref,dst_ref,ticket,(use_backwards ? 1 : 0)));
		}
	}
    return retval;
  }

public int trpc_blocking_SERVER_setSystemTimezone(HarmonyServerHandle handle,byte [] tag,int dst,HarmonyNBTicket ticket)
  {
    HarmonyServerHandle server_handle=handle;

    int retval=0;
    byte [] body_buf=null;
    byte [] reply_buf=null;
    int ix=0;
    int reply_buflen=0;
    boolean got_error=false;

    String fingerprint_name = "3673acd1e96a7d95c608e9643ddbdf42";
    String fingerprint_hash = "961479e81781d74b0ac96301f1d1410b";

    // Look up the server's fingerprint for this method if not done yet
    if (trpc_blocking_SERVER_setSystemTimezone_fingerprint==-1)
      {
	trpc_blocking_SERVER_setSystemTimezone_fingerprint = handle.trpc_client_fingerprint_lookup(fingerprint_name, fingerprint_hash);
      }
    if (trpc_blocking_SERVER_setSystemTimezone_fingerprint==0)
      {
	return -99;
      }

    if (trpc_blocking_SERVER_setSystemTimezone_fingerprint==-2)
      {
	trpc_blocking_SERVER_setSystemTimezone_fingerprint=-1;
      }

    if (server_handle==null)
      {
	return -12;
      }

    synchronized(server_handle.fish_state_mutex)
      {
	long fishCounter = EFRPCUtility.getFishCounter(server_handle);
	int buflen;
	int trpc_version=handle.trpc_version;
	int encrypt=handle.encrypt;
	boolean zero_tags=handle.zero_terminator;
	
	// Tag: flag byte, then the zero-terminated string if present
	buflen=0;
	// Example for a tag of length 3 and any dst: 1 flag byte + 3 + 1 terminator + 4 for dst = 9
	// bytes.
	buflen=buflen+1;
	if (tag!=null)
	  {
	    buflen=buflen+(EFRPCUtility.bytestrlen(tag)+1);
	  }
	// Dst
	buflen=buflen+4;
	
	if (buflen>0)
	  body_buf=new byte[buflen];
	
	// dst goes on the wire before the tag, although the size is added up tag first. Only the total
	// matters for buflen.
	EFRPCUtility.int32ToBuffer(body_buf, ix, dst, trpc_version, server_handle, encrypt);
	ix+=4;
	
	// Tag
	
	if (tag==null)
	  {
	    body_buf[ix++] = 0x00;
	  }
	else
	  {
	    body_buf[ix++] = 0x10;
	    
	    int str_buflen = EFRPCUtility.bytestrlen(tag);
	    System.arraycopy(tag,0,body_buf,ix,str_buflen);
	    // In both branches the tag takes str_buflen+1 bytes, with the terminator included. When
	    // encrypted, the terminator is written first so that it is encrypted along with the
	    // string.
	    if (trpc_version>=10 && encrypt==1)
	      {
		body_buf[ix+str_buflen]=0;
		for (int i=ix;i<ix+str_buflen+1;i++)
		  body_buf[i] = EFRPCUtility.encryptByte(body_buf[i], server_handle);
		ix+=str_buflen+1;
	      }
	    else
	      {
		ix+=str_buflen;
		body_buf[ix++]=0;
	      }
	  }
	
	if (ix!=buflen)
	  {
	    System.err.println("SERVER_setSystemTimezone: ERROR: input_index "+ix+" != input_length "+buflen);
	  }
	
	int [] status_ret = new int[1];
	status_ret[0] = 0;
	if (got_error)
	  {
	    status_ret[0] = -89;
	    reply_buf=null;
	  }
	
	if (handle.m_socket==null)
	  {
	    status_ret[0] = -88;
	    reply_buf=null;
	  }
	
	if (status_ret[0]==0)
	  {
	    if (trpc_blocking_SERVER_setSystemTimezone_fingerprint == 1) // fingerprint matched
	      reply_buf =  handle.m_socket.trpc_call("SERVER_setSystemTimezone",body_buf,status_ret,trpc_version,1,11,handle.timeout,0,fishCounter,"match",ticket);
	    else
	      reply_buf =  handle.m_socket.trpc_call("SERVER_setSystemTimezone",body_buf,status_ret,trpc_version,1,11,handle.timeout,0,fishCounter,fingerprint_hash,ticket);
	  }
	
	if (reply_buf!=null)
	  {
	    reply_buflen=reply_buf.length;
	  }
	else
	  if (status_ret[0]>=0)
	    {
	      // No reply and no error reported
	      status_ret[0] = -1030;
	    }
	
	if (status_ret[0]<0)
	  {
	    // Translate the transport status into the method's return value
	    reply_buflen=status_ret[0];
	    if (reply_buflen==-2)
	      retval=-2;
	    else
	      if (reply_buflen==-4)
		retval=-99;
	      else
		if (reply_buflen==-90)
		  retval=-102;
		else
		  if (reply_buflen==-1027)
		    retval=-103;
		  else
		    if (reply_buflen==-1030)
		      retval=-10;
		    else
		      if (reply_buflen==-1035)
			retval=-60;
		      else
			if (reply_buflen==-89)
			  retval=-41;
			else
			  if (reply_buflen==-88)
			    retval=-12;
			  else
			    if (reply_buflen==-87)
			      retval=-24;
			    else
			      retval=-100;
	  }
	
	if (reply_buflen>=0)
	  {
	    ix=0;
	    
	    retval=EFRPCUtility.bufferToint32(reply_buf,ix,trpc_version,server_handle,encrypt);
	    ix+=4;
	    
	    // This method's reply is only the 4-byte result, so any other length gives -3.
	    if (ix!=reply_buflen)
	      {
		System.err.println("SERVER_setSystemTimezone: ERROR: output_index "+ix+" != output_length "+reply_buflen);
		retval=-3;
	      }
	  }
      }
    
    return retval;
  }


private int trpc_blocking_SERVER_setSystemTimezone_fingerprint = -1;

public static class trpc_nonblocking_SERVER_setSystemTimezone extends java.lang.Thread
{
    HarmonyServerHandle server_handle;
    byte [] tag;
    int dst;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonySERVER owner;
	
public trpc_nonblocking_SERVER_setSystemTimezone(HarmonySERVER server,HarmonyServerHandle server_handle,byte [] tag,int dst,HarmonyNBTicket nbticket,int trpc_use_backwards)
{
    super("trpc_nonblocking_SERVER_setSystemTimezone_thread");
    owner = server;
    this.server_handle = server_handle;
    this.tag = tag;
    this.dst = dst;
    this.nbticket = nbticket;
    this.trpc_use_backwards=trpc_use_backwards;
}

public void free()
{
    server_handle=null;
    tag=null;
    nbticket=null;
}

public void run()
{
    int retval = 0;

    if (trpc_use_backwards==0)
	retval = owner.trpc_blocking_SERVER_setSystemTimezone(server_handle,tag,dst,nbticket);
    else
	retval = (new BridgeSERVER()).setSystemTimezone(server_handle,tag,dst,nbticket);

    if (nbticket!=null)
	nbticket.finished(retval);

    this.free();
}
}

/**
 * tag may be null, which is sent as an absent flag. dst is always sent.
 */
public int setSystemTimezone(HarmonyServerHandle server_handle,byte [] tag,int dst,HarmonyNBTicket ticket)
{
    int retval = 0;
    boolean use_backwards=false;
    boolean supress_code=false;
    if (server_handle!=null && server_handle.backwards)
	use_backwards=true;

    if (!supress_code)
	{
	    if (ticket==null)
		{
		    // blocking version
		    if (use_backwards)
			{
			    retval = (new BridgeSERVER()).setSystemTimezone(server_handle,tag,dst,ticket);
			}
		    else
			{
			    // Run the call on its own thread and wait for its ticket
			    HarmonyNBTicket ticket_a = new HarmonyNBTicket();

			    trpc_nonblocking_SERVER_setSystemTimezone no_block_call=new trpc_nonblocking_SERVER_setSystemTimezone(this, server_handle, tag,dst,ticket_a,(use_backwards ? 1 : 0));
			    no_block_call.start();
			    ticket_a.block();
			    ticket_a.cancel();
			    double [] progress_a = new double[1];
			    int[] state_a = new int[1];
			    int[] ival_a = new int[1];
			    ticket_a.check_progress(progress_a,state_a,ival_a);
			    ticket_a = null;
			    retval = ival_a[0];
			}
		}
	    else
		{
		    // nonblocking version
		    retval=0;
		    ticket.server_handle = server_handle;

		    server_handle.addFunction(
			new trpc_nonblocking_SERVER_setSystemTimezone(this, server_handle,tag,dst,ticket,(use_backwards ? 1 : 0)));
		}
	}
    return retval;
  }

public int trpc_blocking_SERVER_getNumRips(HarmonyServerHandle handle,int [] dst_ref,HarmonyNBTicket ticket)
  {
    HarmonyServerHandle server_handle=handle;

    int retval=0;
    byte [] body_buf=null;
    byte [] reply_buf=null;
    int ix=0;
    int reply_buflen=0;
    boolean got_error=false;

    String fingerprint_name = "0852c640906e800c0484ee4b5ca350f6";
    String fingerprint_hash = "0d3326fda970492f3dd0a9113a7490c8";

    // Look up the server's fingerprint for this method if not done yet
    if (trpc_blocking_SERVER_getNumRips_fingerprint==-1)
      {
	trpc_blocking_SERVER_getNumRips_fingerprint = handle.trpc_client_fingerprint_lookup(fingerprint_name, fingerprint_hash);
      }
    if (trpc_blocking_SERVER_getNumRips_fingerprint==0)
      {
	return -99;
      }

    if (trpc_blocking_SERVER_getNumRips_fingerprint==-2)
      {
	trpc_blocking_SERVER_getNumRips_fingerprint=-1;
      }

    if (server_handle==null)
      {
	return -12;
      }

    synchronized(server_handle.fish_state_mutex)
      {
	long fishCounter = EFRPCUtility.getFishCounter(server_handle);
	int buflen;
	int trpc_version=handle.trpc_version;
	int encrypt=handle.encrypt;
	boolean zero_tags=handle.zero_terminator;
	
	// One presence flag for the output parameter
	buflen=0;
	buflen=buflen+1;
	
	if (buflen>0)
	  body_buf=new byte[buflen];
	
	// Unlike getSystemTimezone, a null dst_ref here is not an error. It just asks the server not
	// to send the value.
	if (dst_ref==null)
	  {
	    body_buf[ix++] = 0x00;
	  }
	else
	  body_buf[ix++] = 0x10;
	
	if (ix!=buflen)
	  {
	    System.err.println("SERVER_getNumRips: ERROR: input_index "+ix+" != input_length "+buflen);
	  }
	
	int [] status_ret = new int[1];
	status_ret[0] = 0;
	if (got_error)
	  {
	    status_ret[0] = -89;
	    reply_buf=null;
	  }
	
	if (handle.m_socket==null)
	  {
	    status_ret[0] = -88;
	    reply_buf=null;
	  }
	
	if (status_ret[0]==0)
	  {
	    if (trpc_blocking_SERVER_getNumRips_fingerprint == 1) // fingerprint matched
	      reply_buf =  handle.m_socket.trpc_call("SERVER_getNumRips",body_buf,status_ret,trpc_version,1,11,handle.timeout,0,fishCounter,"match",ticket);
	    else
	      reply_buf =  handle.m_socket.trpc_call("SERVER_getNumRips",body_buf,status_ret,trpc_version,1,11,handle.timeout,0,fishCounter,fingerprint_hash,ticket);
	  }
	
	if (reply_buf!=null)
	  {
	    reply_buflen=reply_buf.length;
	  }
	else
	  if (status_ret[0]>=0)
	    {
	      // No reply and no error reported
	      status_ret[0] = -1030;
	    }
	
	if (status_ret[0]<0)
	  {
	    // Translate the transport status into the method's return value
	    reply_buflen=status_ret[0];
	    if (reply_buflen==-2)
	      retval=-2;
	    else
	      if (reply_buflen==-4)
		retval=-99;
	      else
		if (reply_buflen==-90)
		  retval=-102;
		else
		  if (reply_buflen==-1027)
		    retval=-103;
		  else
		    if (reply_buflen==-1030)
		      retval=-10;
		    else
		      if (reply_buflen==-1035)
			retval=-60;
		      else
			if (reply_buflen==-89)
			  retval=-41;
			else
			  if (reply_buflen==-88)
			    retval=-12;
			  else
			    if (reply_buflen==-87)
			      retval=-24;
			    else
			      retval=-100;
	  }
	
	if (reply_buflen>=0)
	  {
	    ix=0;
	    
	    // Example: with the value present the reply is 4 + 1 + 4 = 9 bytes. Without it the reply
	    // is 5 bytes.
	    retval=EFRPCUtility.bufferToint32(reply_buf,ix,trpc_version,server_handle,encrypt);
	    ix+=4;
	    
	    if (dst_ref!=null)
	      {
		if (reply_buf[ix++]==0x00)
		  {
		    // value absent
		  }
		else
		  {
		    dst_ref[0]=EFRPCUtility.bufferToint32(reply_buf,ix,trpc_version,server_handle,encrypt);
		    ix+=4;
		  }
	      }
	    else
	      if (reply_buf[ix++]!=0x00)
		{
		  // Skip return value
		  ix=ix+4;
		}
	    
	    if (ix!=reply_buflen)
	      {
		System.err.println("SERVER_getNumRips: ERROR: output_index "+ix+" != output_length "+reply_buflen);
		retval=-3;
	      }
	  }
      }
    
    return retval;
  }


private int trpc_blocking_SERVER_getNumRips_fingerprint = -1;


}
