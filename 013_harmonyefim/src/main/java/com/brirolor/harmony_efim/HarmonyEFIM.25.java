package com.brirolor.harmony_efim;
import com.brirolor.harmony_bridge.BridgeEFIM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * Client stubs for the EFIM remote calls. Each call has three parts: a blocking method that builds
 * the request and decodes the reply, a thread class that runs it, and a public entry point.
 */
public class HarmonyEFIM {
public int trpc_blocking_EFIM_getOutlineData(HarmonyServerHandle server_handle,byte[] JobID,int recreate,byte[] remoteFileName,HarmonyNBTicket nbticket)
{
  int ret_code=0;
  int len=0,index=0,out_len=0,out_index=0;
  byte[] input_buffer=null,out_buffer=null;
  int limit=16;
  int error_null_stuff=0;
  HarmonyServerHandle local_sh=server_handle;
  String FPH;
  String FPL;
  FPH="7c4bd0dd737698a20be665733b442722";
  FPL="0515ef8f3bd0c9de00783116f83e4a7d";
  // The fingerprint is cached per instance. -1 means it has not been looked up yet, so only the
  // first call with a non-null handle does the lookup.
  if(trpc_blocking_EFIM_getOutlineData_fingerprint == -1 && server_handle!=null)
  {
    trpc_blocking_EFIM_getOutlineData_fingerprint = server_handle.trpc_client_fingerprint_lookup(FPH,FPL);
  }
  // A lookup result of 0 makes every later call on this instance return -99 without reaching the
  // server.
  if(trpc_blocking_EFIM_getOutlineData_fingerprint==0) return(-99);
  // A result of -2 still lets this call go ahead, but resets the cache so the next call looks it
  // up again.
  if(trpc_blocking_EFIM_getOutlineData_fingerprint== (-2))
  {
    trpc_blocking_EFIM_getOutlineData_fingerprint=-1;
  }
  if(server_handle==null) return(-12);
  // The fish counter is read and the request is sent while holding the handle's fish_state_mutex.
  // This serializes these calls on the same handle.
  synchronized(local_sh.fish_state_mutex)
  {
    long fishCounter=EFRPCUtility.getFishCounter(local_sh);
    int version=server_handle.trpc_version;
    int encrypt=server_handle.encrypt;
    boolean zero_terminator=server_handle.zero_terminator;
    // Request size is one flag byte for remoteFileName, one flag byte for JobID, JobID plus a
    // terminator if present, and 4 bytes for recreate. For a 2-byte JobID that is 1+1+3+4 = 9.
    // With a null JobID it is 6.
    len+=(1);
    int _null=(0);
    len+=(1);
    if(JobID!=null)
    {
      len+=(_null+(EFRPCUtility.bytestrlen(JobID)+1));
      _null=0;
    }
    int _remoteFileName_len=(_null);
    len+=(_null);
    len+=(4);
    int _recreate=(0);
    len+=(_recreate);
    if(len>0) 
      input_buffer=new byte[len];
    // The remoteFileName flag byte only says whether the caller passed a buffer. None of its
    // contents are sent.
    if(remoteFileName==null)
    {
      input_buffer[index++]=(byte)(0);
    }
    else
    {
      input_buffer[index++]=(byte)(0x10);
    }
    // The write order is flag, recreate, then JobID. It has to match the order the server reads,
    // not the order the length was summed in.
    EFRPCUtility.int32ToBuffer(input_buffer,index,recreate,version, local_sh,encrypt);
    index+=4;
    if(JobID==null)
    {
      input_buffer[index++]=(byte)(0);
    }
    else
    {
      input_buffer[index++]=(byte)(0x10);
      int tmp_len=EFRPCUtility.bytestrlen(JobID);
      System.arraycopy(JobID,0,input_buffer,index,tmp_len);
      // On protocol version 10 and above with encryption on, the terminator is encrypted together
      // with the string bytes. Otherwise it is written as a plain zero.
      if(version >= 10 && encrypt == 1)
      {
        input_buffer[index+tmp_len+0]=(byte)0;  
        for(int encindex=index;encindex<(index+tmp_len+1);encindex++)
        {
          input_buffer[encindex]=EFRPCUtility.encryptByte(input_buffer[encindex],local_sh);
        }
        index+=tmp_len+1;
      }
      else
      {
        index+=tmp_len;
        input_buffer[index++]=(byte)(0);
      }
    }
    // A mismatch here is only logged. The request is still sent.
    if(index!=len) System.err.println("EFIM_getOutlineData: ERROR: input_index "+index+" != input_length "+len);
    int[] temp=new int[1];
    temp[0]=0;
    if(error_null_stuff!=0) 
    {
      temp[0]=(-89);
      out_buffer=null;
    }
    // A missing socket overrides the -89 status and ends up as return code -12.
    if(server_handle.m_socket==null) 
    {
      temp[0]=(-88);
      out_buffer=null;
    }
    if(temp[0]==0)
    {
      // A matched fingerprint sends "match" in place of FPL.
      if(trpc_blocking_EFIM_getOutlineData_fingerprint==1)
      {
        out_buffer=server_handle.m_socket.trpc_call("EFIM_getOutlineData",input_buffer, temp,version,1,0x1c,server_handle.timeout,0,fishCounter,"match",nbticket);
      }
      else
      {
        out_buffer=server_handle.m_socket.trpc_call("EFIM_getOutlineData",input_buffer, temp,version,1,0x1c,server_handle.timeout,0,fishCounter,FPL,nbticket);
      }
    }
    if(out_buffer!=null)
    {
      out_len=out_buffer.length;
    }
    else
    {
      // No reply with a non-negative status is treated as -1030, which maps to return code -10.
      if(temp[0]>=0)
      {
        temp[0]=(-1030);
      }
    }
    // Transport statuses are mapped to this API's return codes. Any status not listed becomes
    // -100. out_len takes the negative status so the reply decoding below is skipped.
    if(temp[0]<0)
    {
      {
        int temp_err=temp[0];
        out_len=(int)temp_err;
        if(temp_err==(-2))
        {
          ret_code=(-2);
        }
        else if(temp_err==(-4))
        {
          ret_code=(-99);
        }
        else if(temp_err==(-90))
        {
          ret_code=(-102);
        }
        else if(temp_err==(-1027))
        {
          ret_code=(-103);
        }
        else if(temp_err==(-1030))
        {
          ret_code=(-10);
        }
        else if(temp_err==(-1035))
        {
          ret_code=(-60);
        }
        else if(temp_err==(-89))
        {
          ret_code=(-41);
        }
        else if(temp_err==(-88))
        {
          ret_code=(-12);
        }
        else if(temp_err==(-87))
        {
          ret_code=(-24);
        }
        else
        {
          ret_code=(-100);
        }
      }
    }
    // The reply is a 4-byte return code, a flag byte, and, when the flag is non-zero, the file
    // name.
    if(out_len>=0)
    {
      ret_code=EFRPCUtility.bufferToint32(out_buffer,out_index,version,local_sh,encrypt);
      out_index+=4;
      // a zero flag byte means the server sent no file name
      if(out_buffer[out_index++]!=0)
      {
        int[] consumedStatus = new int[1];
        byte[] temp1=EFRPCUtility.bufferToString(out_buffer,out_index,zero_terminator,version, local_sh,consumedStatus,encrypt);
        if(remoteFileName!=null)
        {
          // At most remoteFileName.length bytes are copied. Bytes beyond the received name keep
          // their old values.
          System.arraycopy(temp1,0,remoteFileName,0,Math.min(temp1.length,remoteFileName.length));
        }
        out_index+=consumedStatus[0];
      }
      // Any size mismatch replaces the server's return code with -3.
      if(out_index!=out_len) 
      {
        System.err.println("EFIM_getOutlineData: ERROR: output_index "+out_index+" != output_length "+out_len);
        ret_code=(-3);
      }
    }
  }
  return(ret_code);
}
  private int trpc_blocking_EFIM_getOutlineData_fingerprint=-1;
/**
 * Runs one getOutlineData call on its own thread and reports the result through the ticket. The
 * class is static, so the outer instance is passed in to reach its cached fingerprint.
 */
static public class trpc_nonblocking_EFIM_getOutlineData extends Thread
{
  HarmonyServerHandle server_handle;
  byte[] JobID;
  int JobID_is_null;
  int recreate;
  byte[] remoteFileName;
  int remoteFileName_is_null;
  HarmonyNBTicket nbticket;
  int trpc_use_backwards;
  private final HarmonyEFIM this$0;
  public trpc_nonblocking_EFIM_getOutlineData(HarmonyEFIM parent, HarmonyServerHandle serverHandle,byte[] _JobID,int _recreate,byte[] _remoteFileName,HarmonyNBTicket _nbticket,int _backwards)
  {
    super("trpc_nonblocking_EFIM_getOutlineData_thread");
    this$0=parent;
    JobID_is_null=0;
    remoteFileName_is_null=0;
    server_handle=serverHandle;
    JobID=_JobID;
    recreate=_recreate;
    remoteFileName=_remoteFileName;
    nbticket=_nbticket;
    trpc_use_backwards=_backwards;
  }
  /**
   * Drops the references once the result has been reported.
   */
  public void free()
  {
    server_handle=null;
    JobID=null;
    remoteFileName=null;
    nbticket=null;
  }
  /**
   * When the handle is in backwards mode the call goes through BridgeEFIM instead of the stub
   * above.
   */
  public void run()
  {
    int ret=0;
    if(trpc_use_backwards==0)
      ret=this$0.trpc_blocking_EFIM_getOutlineData(server_handle,JobID,recreate,remoteFileName,nbticket);
    else
    {
      {
        BridgeEFIM bridge = new BridgeEFIM();
        ret = bridge.getOutlineData(server_handle,JobID,recreate,remoteFileName,nbticket);
      }
    }
    if(nbticket!=null) nbticket.finished(ret);
    free();
  }
}
/**
 * Public entry point. With a null ticket in backwards mode it calls the bridge directly. With a
 * null ticket otherwise it runs the call on a thread and waits for it. With a ticket it queues the
 * call on the handle and returns 0 at once, and the result arrives through the ticket.
 */
public int getOutlineData(HarmonyServerHandle server_handle,byte[] JobID,int recreate,byte[] remoteFileName,HarmonyNBTicket nbticket)
{
  int ret=0;
  int local_trpc_use_backwards=0, trpc_disable_null_args=0;
  int trpc_null_error=0;
  if(server_handle!=null)
  {
    if(server_handle.backwards) local_trpc_use_backwards=1;
  }
  if(trpc_disable_null_args==0)
  {
  if(nbticket==null)
  {
    if(local_trpc_use_backwards!=0)
    {
      {
        BridgeEFIM bridge = new BridgeEFIM();
        ret = bridge.getOutlineData(server_handle,JobID,recreate,remoteFileName,nbticket);
      }
    }
    else
    {
    HarmonyNBTicket ticket=new HarmonyNBTicket();
    new trpc_nonblocking_EFIM_getOutlineData(this,server_handle,JobID,recreate,remoteFileName,ticket,local_trpc_use_backwards).start();
    // Waits until the worker thread calls finished on the ticket.
    ticket.block();
    ticket.cancel();
    double temp_float[]=new double[1];
    int temp_int[]=new int[1];
    int temp_ret[]=new int[1];
    // The call's return code comes back in the third array.
    ticket.check_progress(temp_float,temp_int,temp_ret);
    ticket=null;
    ret=temp_ret[0];
    }
  }
  else
  {
    ret=0;
    nbticket.server_handle=server_handle;
    // Only the queued path stores the handle on the ticket.
    server_handle.addFunction(new trpc_nonblocking_EFIM_getOutlineData(this,server_handle,JobID,recreate,remoteFileName,nbticket,local_trpc_use_backwards));
    nbticket=null;
  }
  }
  return(ret);
}
/**
 * Shutdown sends an empty request, so the length stays 0 and input_buffer stays null.
 */
public int trpc_blocking_EFIM_harmonyShutdown(HarmonyServerHandle server_handle,HarmonyNBTicket nbticket)
{
  int ret_code=0;
  int len=0,index=0,out_len=0,out_index=0;
  byte[] input_buffer=null,out_buffer=null;
  int limit=16;
  int error_null_stuff=0;
  HarmonyServerHandle local_sh=server_handle;
  String FPH;
  String FPL;
  FPH="42688448d4ea067d7996f20882a06804";
  FPL="9aeb386a18b49c77e321afcf5e3f0722";
  // Same fingerprint caching as getOutlineData, but in a separate field per call.
  if(trpc_blocking_EFIM_harmonyShutdown_fingerprint == -1 && server_handle!=null)
  {
    trpc_blocking_EFIM_harmonyShutdown_fingerprint = server_handle.trpc_client_fingerprint_lookup(FPH,FPL);
  }
  if(trpc_blocking_EFIM_harmonyShutdown_fingerprint==0) return(-99);
  if(trpc_blocking_EFIM_harmonyShutdown_fingerprint== (-2))
  {
    trpc_blocking_EFIM_harmonyShutdown_fingerprint=-1;
  }
  if(server_handle==null) return(-12);
  synchronized(local_sh.fish_state_mutex)
  {
    long fishCounter=EFRPCUtility.getFishCounter(local_sh);
    int version=server_handle.trpc_version;
    int encrypt=server_handle.encrypt;
    boolean zero_terminator=server_handle.zero_terminator;
    len+=(0);
    int _null=(0);
    len+=(0);
    if(len>0) 
      input_buffer=new byte[len];
    if(index!=len) System.err.println("EFIM_harmonyShutdown: ERROR: input_index "+index+" != input_length "+len);
    int[] temp=new int[1];
    temp[0]=0;
    if(error_null_stuff!=0) 
    {
      temp[0]=(-89);
      out_buffer=null;
    }
    if(server_handle.m_socket==null) 
    {
      temp[0]=(-88);
      out_buffer=null;
    }
    if(temp[0]==0)
    {
      if(trpc_blocking_EFIM_harmonyShutdown_fingerprint==1)
      {
        // This call passes 1 where the other calls pass 0, just before fishCounter.
        out_buffer=server_handle.m_socket.trpc_call("EFIM_harmonyShutdown",input_buffer, temp,version,1,0x1c,server_handle.timeout,1,fishCounter,"match",nbticket);
      }
      else
      {
        out_buffer=server_handle.m_socket.trpc_call("EFIM_harmonyShutdown",input_buffer, temp,version,1,0x1c,server_handle.timeout,1,fishCounter,FPL,nbticket);
      }
    }
    if(out_buffer!=null)
    {
      out_len=out_buffer.length;
    }
    else
    {
      if(temp[0]>=0)
      {
        temp[0]=(-1030);
      }
    }
    // Same status mapping as getOutlineData.
    if(temp[0]<0)
    {
      {
        int temp_err=temp[0];
        out_len=(int)temp_err;
        if(temp_err==(-2))
        {
          ret_code=(-2);
        }
        else if(temp_err==(-4))
        {
          ret_code=(-99);
        }
        else if(temp_err==(-90))
        {
          ret_code=(-102);
        }
        else if(temp_err==(-1027))
        {
          ret_code=(-103);
        }
        else if(temp_err==(-1030))
        {
          ret_code=(-10);
        }
        else if(temp_err==(-1035))
        {
          ret_code=(-60);
        }
        else if(temp_err==(-89))
        {
          ret_code=(-41);
        }
        else if(temp_err==(-88))
        {
          ret_code=(-12);
        }
        else if(temp_err==(-87))
        {
          ret_code=(-24);
        }
        else
        {
          ret_code=(-100);
        }
      }
    }
    // The reply holds only the 4-byte return code.
    if(out_len>=0)
    {
      ret_code=EFRPCUtility.bufferToint32(out_buffer,out_index,version,local_sh,encrypt);
      out_index+=4;
      if(out_index!=out_len) 
      {
        System.err.println("EFIM_harmonyShutdown: ERROR: output_index "+out_index+" != output_length "+out_len);
        ret_code=(-3);
      }
    }
  }
  return(ret_code);
}
  private int trpc_blocking_EFIM_harmonyShutdown_fingerprint=-1;
/**
 * Thread wrapper for harmonyShutdown. It has the same result reporting and release as the
 * getOutlineData thread.
 */
static public class trpc_nonblocking_EFIM_harmonyShutdown extends Thread
{
  HarmonyServerHandle server_handle;
  HarmonyNBTicket nbticket;
  int trpc_use_backwards;
  private final HarmonyEFIM this$0;
  public trpc_nonblocking_EFIM_harmonyShutdown(HarmonyEFIM parent, HarmonyServerHandle serverHandle,HarmonyNBTicket _nbticket,int _backwards)
  {
    super("trpc_nonblocking_EFIM_harmonyShutdown_thread");
    this$0=parent;
    server_handle=serverHandle;
    nbticket=_nbticket;
    trpc_use_backwards=_backwards;
  }
  public void free()
  {
    server_handle=null;
    nbticket=null;
  }
  public void run()
  {
    int ret=0;
    if(trpc_use_backwards==0)
      ret=this$0.trpc_blocking_EFIM_harmonyShutdown(server_handle,nbticket);
    else
    {
      {
        BridgeEFIM bridge = new BridgeEFIM();
        ret = bridge.harmonyShutdown(server_handle,nbticket);
      }
    }
    if(nbticket!=null) nbticket.finished(ret);
    free();
  }
}
/**
 * Same dispatch as getOutlineData: direct bridge call, thread and wait, or queue on the handle.
 */
public int harmonyShutdown(HarmonyServerHandle server_handle,HarmonyNBTicket nbticket)
{
  int ret=0;
  int local_trpc_use_backwards=0, trpc_disable_null_args=0;
  int trpc_null_error=0;
  if(server_handle!=null)
  {
    if(server_handle.backwards) local_trpc_use_backwards=1;
  }
  if(trpc_disable_null_args==0)
  {
  if(nbticket==null)
  {
    if(local_trpc_use_backwards!=0)
    {
      {
        BridgeEFIM bridge = new BridgeEFIM();
        ret = bridge.harmonyShutdown(server_handle,nbticket);
      }
    }
    else
    {
    HarmonyNBTicket ticket=new HarmonyNBTicket();
    new trpc_nonblocking_EFIM_harmonyShutdown(this,server_handle,ticket,local_trpc_use_backwards).start();
    ticket.block();
    ticket.cancel();
    double temp_float[]=new double[1];
    int temp_int[]=new int[1];
    int temp_ret[]=new int[1];
    ticket.check_progress(temp_float,temp_int,temp_ret);
    ticket=null;
    ret=temp_ret[0];
    }
  }
  else
  {
    ret=0;
    nbticket.server_handle=server_handle;
    server_handle.addFunction(new trpc_nonblocking_EFIM_harmonyShutdown(this,server_handle,nbticket,local_trpc_use_backwards));
    nbticket=null;
  }
  }
  return(ret);
}
/**
 * The request is just the 4-byte flag. index is still 0 when it is added to len.
 */
public int trpc_blocking_EFIM_serverSleep(HarmonyServerHandle server_handle,int flag,HarmonyNBTicket nbticket)
{
  int ret_code=0;
  int len=0,index=0,out_len=0,out_index=0;
  byte[] input_buffer=null,out_buffer=null;
  int limit=16;
  int error_null_stuff=0;
  HarmonyServerHandle local_sh=server_handle;
  String FPH;
  String FPL;
  FPH="fd612c3f1374fa89bba06aa42de816ca";
  FPL="d044da3d7a2d7a02c9d0d39ef1d3937a";
  if(trpc_blocking_EFIM_serverSleep_fingerprint == -1 && server_handle!=null)
  {
    trpc_blocking_EFIM_serverSleep_fingerprint = server_handle.trpc_client_fingerprint_lookup(FPH,FPL);
  }
  if(trpc_blocking_EFIM_serverSleep_fingerprint==0) return(-99);
  if(trpc_blocking_EFIM_serverSleep_fingerprint== (-2))
  {
    trpc_blocking_EFIM_serverSleep_fingerprint=-1;
  }
  if(server_handle==null) return(-12);
  // Lock and fish counter are handled as in the other calls on this handle.
  synchronized(local_sh.fish_state_mutex)
  {
    long fishCounter=EFRPCUtility.getFishCounter(local_sh);
    int version=server_handle.trpc_version;
    int encrypt=server_handle.encrypt;
    boolean zero_terminator=server_handle.zero_terminator;
    len+=(index);
    int _null=(0);
    len+=(0);
    len+=(4);
    int _flag=(0);
    len+=(_flag);
    if(len>0) 
      input_buffer=new byte[len];
    EFRPCUtility.int32ToBuffer(input_buffer,index,flag,version, local_sh,encrypt);
    index+=4;
    if(index!=len) System.err.println("EFIM_serverSleep: ERROR: input_index "+index+" != input_length "+len);
    int[] temp=new int[1];
    temp[0]=0;
    if(error_null_stuff!=0) 
    {
      temp[0]=(-89);
      out_buffer=null;
    }
    if(server_handle.m_socket==null) 
    {
      temp[0]=(-88);
      out_buffer=null;
    }
    if(temp[0]==0)
    {
      if(trpc_blocking_EFIM_serverSleep_fingerprint==1)
      {
        out_buffer=server_handle.m_socket.trpc_call("EFIM_serverSleep",input_buffer, temp,version,1,0x1c,server_handle.timeout,0,fishCounter,"match",nbticket);
      }
      else
      {
        out_buffer=server_handle.m_socket.trpc_call("EFIM_serverSleep",input_buffer, temp,version,1,0x1c,server_handle.timeout,0,fishCounter,FPL,nbticket);
      }
    }
    if(out_buffer!=null)
    {
      out_len=out_buffer.length;
    }
    else
    {
      if(temp[0]>=0)
      {
        temp[0]=(-1030);
      }
    }
    // Same status mapping as getOutlineData.
    if(temp[0]<0)
    {
      {
        int temp_err=temp[0];
        out_len=(int)temp_err;
        if(temp_err==(-2))
        {
          ret_code=(-2);
        }
        else if(temp_err==(-4))
        {
          ret_code=(-99);
        }
        else if(temp_err==(-90))
        {
          ret_code=(-102);
        }
        else if(temp_err==(-1027))
        {
          ret_code=(-103);
        }
        else if(temp_err==(-1030))
        {
          ret_code=(-10);
        }
        else if(temp_err==(-1035))
        {
          ret_code=(-60);
        }
        else if(temp_err==(-89))
        {
          ret_code=(-41);
        }
        else if(temp_err==(-88))
        {
          ret_code=(-12);
        }
        else if(temp_err==(-87))
        {
          ret_code=(-24);
        }
        else
        {
          ret_code=(-100);
        }
      }
    }
    // The reply holds only the 4-byte return code. Extra bytes give -3.
    if(out_len>=0)
    {
      ret_code=EFRPCUtility.bufferToint32(out_buffer,out_index,version,local_sh,encrypt);
      out_index+=4;
      if(out_index!=out_len) 
      {
        System.err.println("EFIM_serverSleep: ERROR: output_index "+out_index+" != output_length "+out_len);
        ret_code=(-3);
      }
    }
  }
  return(ret_code);
}
  private int trpc_blocking_EFIM_serverSleep_fingerprint=-1;
/**
 * Thread wrapper for serverSleep. It carries flag through to the blocking or bridge call.
 */
static public class trpc_nonblocking_EFIM_serverSleep extends Thread
{
  HarmonyServerHandle server_handle;
  int flag;
  HarmonyNBTicket nbticket;
  int trpc_use_backwards;
  private final HarmonyEFIM this$0;
  public trpc_nonblocking_EFIM_serverSleep(HarmonyEFIM parent, HarmonyServerHandle serverHandle,int _flag,HarmonyNBTicket _nbticket,int _backwards)
  {
    super("trpc_nonblocking_EFIM_serverSleep_thread");
    this$0=parent;
    server_handle=serverHandle;
    flag=_flag;
    nbticket=_nbticket;
    trpc_use_backwards=_backwards;
  }
  public void free()
  {
    server_handle=null;
    nbticket=null;
  }
  public void run()
  {
    int ret=0;
    if(trpc_use_backwards==0)
      ret=this$0.trpc_blocking_EFIM_serverSleep(server_handle,flag,nbticket);
    else
    {
      {
        BridgeEFIM bridge = new BridgeEFIM();
        ret = bridge.serverSleep(server_handle,flag,nbticket);
      }
    }
    if(nbticket!=null) nbticket.finished(ret);
    free();
  }
}
/**
 * Same dispatch as getOutlineData. With a ticket it returns 0 before the server has answered.
 */
public int serverSleep(HarmonyServerHandle server_handle,int flag,HarmonyNBTicket nbticket)
{
  int ret=0;
  int local_trpc_use_backwards=0, trpc_disable_null_args=0;
  int trpc_null_error=0;
  if(server_handle!=null)
  {
    if(server_handle.backwards) local_trpc_use_backwards=1;
  }
  if(trpc_disable_null_args==0)
  {
  if(nbticket==null)
  {
    if(local_trpc_use_backwards!=0)
    {
      {
        BridgeEFIM bridge = new BridgeEFIM();
        ret = bridge.serverSleep(server_handle,flag,nbticket);
      }
    }
    else
    {
    HarmonyNBTicket ticket=new HarmonyNBTicket();
    new trpc_nonblocking_EFIM_serverSleep(this,server_handle,flag,ticket,local_trpc_use_backwards).start();
    ticket.block();
    ticket.cancel();
    double temp_float[]=new double[1];
    int temp_int[]=new int[1];
    int temp_ret[]=new int[1];
    ticket.check_progress(temp_float,temp_int,temp_ret);
    ticket=null;
    ret=temp_ret[0];
    }
  }
  else
  {
    ret=0;
    nbticket.server_handle=server_handle;
    server_handle.addFunction(new trpc_nonblocking_EFIM_serverSleep(this,server_handle,flag,nbticket,local_trpc_use_backwards));
    nbticket=null;
  }
  }
  return(ret);
}
}
