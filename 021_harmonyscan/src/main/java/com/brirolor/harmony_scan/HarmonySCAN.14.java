package com.brirolor.harmony_scan;

import com.brirolor.harmony_bridge.BridgeSCAN;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonySCAN
{
    /**
     * Runs one getScanPageInfo call on its own thread. utb picks the RPC path or BridgeSCAN, and
     * the return code is then reported to the ticket.
     */
    public static class trpc_nonblocking_SCAN_getScanPageInfo extends Thread
  {
    HarmonySessionHandle handle;
    int  job_id;
    int  page;
    ScanAttributes[] pp_attributes;
    int pp_attributes_is_null;
    int trpc_use_backwards;
    HarmonyNBTicket nbticket;
    private final HarmonySCAN	owner;
    public trpc_nonblocking_SCAN_getScanPageInfo(HarmonySCAN owner, HarmonySessionHandle sp_handle,  int sp_job_id,  int sp_page,  ScanAttributes[] sp_attributes , HarmonyNBTicket sp_ticket, int utb)
          {
	      super("trpc_nonblocking_SCAN_getScanPageInfo_thread");
	      this.owner = owner;
              pp_attributes_is_null = 0;
              handle = sp_handle;
              job_id = sp_job_id;
              page = sp_page;
              pp_attributes = sp_attributes;
              nbticket = sp_ticket;
              trpc_use_backwards = utb;
	  }
    /**
     * Drops the references after the call, so the finished thread object no longer holds the
     * handle, the attributes array or the ticket.
     */
    public void free()
              {
                  handle = null;
                  pp_attributes = null;
                  nbticket = null;
              }

    public void run()
    {
      int trpc_return= 0;
      if(trpc_use_backwards == 0) {
          trpc_return = (int) owner.trpc_blocking_SCAN_getScanPageInfo(handle,  job_id,  page,  pp_attributes, nbticket);
      }
      else {
          BridgeSCAN backward = new BridgeSCAN();
          trpc_return = (int) backward.getScanPageInfo(handle, job_id, page, pp_attributes, nbticket);
      }
      // finished is only called when a ticket was given. Without one, the return code is
      // discarded.
      if( nbticket != null )
      {
        nbticket.finished(trpc_return);
      }
      free();
    }
  }

 /**
  * With no ticket, the call blocks and returns the result. With a ticket, it returns 0 at once and
  * the result is reported through the ticket.
  */
 public int  getScanPageInfo(HarmonySessionHandle handle,  int  job_id,  int  page,  ScanAttributes[] attributes , HarmonyNBTicket ticket)
  {
     int res= 0;
     int doit_backward = 0 ;
     int block_call = 0;
     HarmonyNBTicket block_ticket = null;
         int lkup = 0;
	 int err = 0;
    // A server handle flagged backwards routes the call through BridgeSCAN.
    if( handle.server_handle != null && handle.server_handle.backwards) {
         doit_backward = 1;
    }
    if( block_call != 0 ) 
    {
         res = 0;
    }    
    else if( ticket==null )
    {
      // In the backwards case without a ticket, the bridge is called directly on the caller's
      // thread.
      if( doit_backward != 0 ) {
          BridgeSCAN backward = new BridgeSCAN();
          res = (int) backward.getScanPageInfo(handle, job_id, page, attributes, ticket);
      }
      else {
        // A private ticket turns the thread into a blocking call. The caller blocks on the ticket,
        // then takes the result from the third out-array of check_progress. doit_backward is 0 on
        // this path, so the thread uses the RPC path.
        block_ticket = new HarmonyNBTicket();
	(new trpc_nonblocking_SCAN_getScanPageInfo( this, handle ,  job_id , page , attributes, block_ticket, doit_backward)).start();
        block_ticket.block();
        block_ticket.cancel();
        double[] pd = new double[1]; int[] ps = new int[1]; int[] err2 = new int [1];
        block_ticket.check_progress(pd, ps, err2);
	block_ticket = null;
        res = err2[0];
     }
    }
    else
    {
        res = 0;
        // The ticket gets the server handle before the request is queued.
        ticket.server_handle = handle.server_handle;
        trpc_nonblocking_SCAN_getScanPageInfo request_f = new trpc_nonblocking_SCAN_getScanPageInfo( this, handle ,  job_id , page , attributes, ticket, doit_backward);
        handle.server_handle.addFunction( (trpc_nonblocking_SCAN_getScanPageInfo)request_f );
        request_f = null;
    }
    return res;
  }



  /**
   * Encodes the arguments, makes one RPC call, and decodes the int result and the optional
   * ScanAttributes into attributes[0]. Failures return negative codes.
   */
  public int trpc_blocking_SCAN_getScanPageInfoInMailbox(HarmonySessionHandle handle, byte[] mailbox , byte[] password , int job_id, int page, ScanAttributes [] attributes, HarmonyNBTicket ticket)
  {
    int result = 0;
    int input_length = 0;
    int input_index = 0;
    int output_length = 0;
    int output_index = 0;
    byte[] inputbuf = null;
    byte[] outputbuf = null;
    String function_fingerprint = "deb7af7d6eb07ad06237588c6417a30b";

    int param_error = 0;
    HarmonyServerHandle shandle = handle.server_handle;

    String trpc_blocking_SCAN_getScanPageInfoInMailbox_fingerprint_match = "fe7195b76782c511e16752b75d5ec5b8";


    // The fingerprint state is cached per instance. -1 means not looked up yet, so the lookup runs
    // once and its result is kept for later calls.
    if( trpc_blocking_SCAN_getScanPageInfoInMailbox_fingerprint == -1 ){
      trpc_blocking_SCAN_getScanPageInfoInMailbox_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup( function_fingerprint , trpc_blocking_SCAN_getScanPageInfoInMailbox_fingerprint_match );
    }
    // A lookup result of 0 makes this call, and every later one on this instance, return -99
    // without using the socket.
    if( trpc_blocking_SCAN_getScanPageInfoInMailbox_fingerprint == 0 ) {
      return -99;
    }

    // -2 is reset to -1 so the next call repeats the lookup. This call still goes ahead and sends
    // the match string.
    if( trpc_blocking_SCAN_getScanPageInfoInMailbox_fingerprint == -2 )
    {
      trpc_blocking_SCAN_getScanPageInfoInMailbox_fingerprint = -1; 
    }

    if( handle.server_handle == null ){
      return -12;
    }
// Reading the counter, encoding the buffer and making the call all happen under the server
// handle's mutex. Other code locking the same mutex cannot run between reading the counter and
// sending.
synchronized(shandle.fish_state_mutex)
{
    long fish_server_counter = EFRPCUtility.getFishCounter(shandle);
    int trpc_version = handle.server_handle.trpc_version;
    int utf8_wchar_width = handle.server_handle.encrypt;
    boolean zero_terminator = handle.server_handle.zero_terminator;



    // The size is four int32 fields, counting one for secure_handle, plus the attributes flag,
    // plus one flag byte per string. Each present string adds its bytes and one terminator. For
    // mailbox "abc" and a null password: 4+1+4+1+4+4+1 = 19, the same count the writes below
    // produce.
    input_length += 4;
    input_length += 1;
    if( mailbox != null ) input_length += EFRPCUtility.bytestrlen( mailbox ) + 1;
    input_length += 1;
    if( password != null ) input_length += EFRPCUtility.bytestrlen( password ) + 1;
    input_length += 4;
    input_length += 4;
    input_length += 1;

    if( input_length > 0 )  inputbuf = new byte[input_length];

    // The flag byte is 0x00 when no attributes array was passed and 0x10 otherwise. The strings
    // below use the same flag convention.
    if(attributes == null)
    {
      inputbuf[input_index++] = (byte)0x00;
    }
    else
    {
      inputbuf[input_index++] = (byte)0x10;
    }
    // The wire order is page, then job_id, which is the reverse of the parameter order.
    EFRPCUtility.int32ToBuffer(inputbuf, input_index, page, trpc_version, shandle, utf8_wchar_width);
    input_index += 4;
    EFRPCUtility.int32ToBuffer(inputbuf, input_index, job_id, trpc_version, shandle, utf8_wchar_width);
    input_index += 4;
    // The password is written before the mailbox, again the reverse of the parameter order.
    if(password == null)
    {
      inputbuf[input_index++] = (byte)0x00;
    }
    else
    {
      inputbuf[input_index++] = (byte)0x10;
      int password_strlen = EFRPCUtility.bytestrlen(password);
      System.arraycopy( password, 0, inputbuf, input_index, password_strlen );
      // Version 12 and above always encrypt every string byte, including the zero terminator.
      // Versions 10 and 11 do so only when utf8_wchar_width is 1. Otherwise the bytes and
      // terminator go out plain. Both branches advance input_index by strlen + 1.
      if( trpc_version >= 10 && ( (trpc_version < 12) ? (utf8_wchar_width==1) : true ))
      {
        inputbuf[input_index + password_strlen] = 0;
        for(int i=input_index; i< input_index + password_strlen + 1; i++)
        {
          inputbuf[i] =  EFRPCUtility.encryptByte( inputbuf[ i], shandle );
        }
        input_index += password_strlen + 1;
      }
      else
      {
        input_index += password_strlen;
        inputbuf[input_index++] = 0; // this is a null
      }
    }
    if(mailbox == null)
    {
      inputbuf[input_index++] = (byte)0x00;
    }
    else
    {
      inputbuf[input_index++] = (byte)0x10;
      int mailbox_strlen = EFRPCUtility.bytestrlen(mailbox);
      System.arraycopy( mailbox, 0, inputbuf, input_index, mailbox_strlen );
      if( trpc_version >= 10 && ( (trpc_version < 12) ? (utf8_wchar_width==1) : true ))
      {
        inputbuf[input_index + mailbox_strlen] = 0;
        for(int i=input_index; i< input_index + mailbox_strlen + 1; i++)
        {
          inputbuf[i] =  EFRPCUtility.encryptByte( inputbuf[ i], shandle );
        }
        input_index += mailbox_strlen + 1;
      }
      else
      {
        input_index += mailbox_strlen;
        inputbuf[input_index++] = 0; // this is a null
      }
    }
    EFRPCUtility.int32ToBuffer(inputbuf, input_index, handle.secure_handle, trpc_version, shandle, utf8_wchar_width);
    input_index += 4;

    // A size mismatch is only logged. The request is still sent.
    if( input_index != input_length )
    {
        System.err.println("SCAN_getScanPageInfoInMailbox: ERROR: input_index "+input_index+" != input_length "+input_length);
    }

    int[] trpc_error = new int[1];
    trpc_error[0] = 0;

    if (param_error != 0)
    {
      trpc_error[0] = -89;
      inputbuf = null;
    }

    // With no socket, no call is made, and -88 becomes -12 below.
    if( handle.server_handle.m_socket == null )
    {
        trpc_error[0] = -88;
        inputbuf = null;
    }

    if( trpc_error[0] == 0 )
    {
      // Only a cached value of exactly 1 sends the literal "match". Any other value sends the
      // fingerprint match string.
      if( trpc_blocking_SCAN_getScanPageInfoInMailbox_fingerprint == 1)
      {
        outputbuf = handle.server_handle.m_socket.trpc_call("SCAN_getScanPageInfoInMailbox",
                                                inputbuf, trpc_error,
                                                trpc_version, 1, 6002, handle.server_handle.timeout, 0,
                                                fish_server_counter, 
                                                "match",
                                                ticket
                                                       );
      }
      else
      {
        outputbuf = handle.server_handle.m_socket.trpc_call("SCAN_getScanPageInfoInMailbox",
                                                inputbuf, trpc_error,
                                                trpc_version, 1, 6002, handle.server_handle.timeout, 0,
                                                fish_server_counter, 
                                                trpc_blocking_SCAN_getScanPageInfoInMailbox_fingerprint_match,
                                                ticket
                                                       );

      }
    }

    if( outputbuf != null )
    {
      output_length = outputbuf.length;
    } 
    else
    {
      // A null reply with no error code set is treated as -1030, which becomes -10.
      if( trpc_error[0] >= 0 )
      { 
        trpc_error[0] = -1030;
      }
    }
    // Transport codes are mapped to the values returned to callers, and any unlisted negative code
    // becomes -100. output_length takes the negative code, so decoding below is skipped.
    if( trpc_error[0] < 0)
    {
      output_length = trpc_error[0];
      if( trpc_error[0] == -2) {
        result = -2; 
      } 
      else if( trpc_error[0] == -4) {
        result = -99; 
      } 
      else if( trpc_error[0] == -90) {
        result = -102; 
      } 
      else if( trpc_error[0] == -1027) {
        result = -103; 
      } 
      else if( trpc_error[0] == -1030) {
        result = -10; 
      } 
      else if( trpc_error[0] == -1035) {
        result = -60; 
      } 
      else if( trpc_error[0] == -89) {
        result = -41; 
      } 
      else if( trpc_error[0] == -88) {
        result = -12; 
      } 
      else if( trpc_error[0] == -87) {
        result = -24; 
      } 
      else {
        result = -100;
      }
    }
    // The reply layout is an int32 result, then a presence byte for the attributes struct, then
    // the struct itself when the byte is nonzero.
    if( output_length >= 0 )
    { 
      result = EFRPCUtility.bufferToint32( outputbuf, output_index, trpc_version, shandle, utf8_wchar_width );
      output_index += 4;
      if(attributes != null)
      {
        if(outputbuf[output_index++] == 0) // struct ptr is null
        {
          attributes[0] = null;
        }
        else
        {
          // A fresh ScanAttributes replaces whatever the caller's slot held. The decoder returns
          // the index just past the struct.
          attributes[0] = new  ScanAttributes();
          output_index =  attributes[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output( attributes[0], 
                                    zero_terminator, trpc_version, 
                                    outputbuf, output_index,
                                    0, 6, shandle, utf8_wchar_width);
        }
      }
      else if(outputbuf[output_index++] != 0)
      {
        output_index =  attributes[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output( attributes[0], 
                                    zero_terminator, trpc_version, 
                                    outputbuf, output_index,
                                    1, 6, shandle, utf8_wchar_width);
      }

      // If decoding does not end exactly at the end of the reply, -3 overrides the server's
      // result.
      if( output_index != output_length)
      {
        System.err.println("SCAN_getScanPageInfoInMailbox: ERROR: output_index "+output_index+" != output_length "+output_length);
        result = -3;
      }
    } // endif output_length >= 0

} // end SYNC
      return result;
  }




  /**
   * Fingerprint state for getScanPageInfoInMailbox: -1 means look up on the next call, and 0 means
   * unsupported.
   */
  private int trpc_blocking_SCAN_getScanPageInfoInMailbox_fingerprint = -1;

    /**
     * The same thread wrapper as for getScanPageInfo, carrying the mailbox and password as well.
     */
    public static class trpc_nonblocking_SCAN_getScanPageInfoInMailbox extends Thread
  {
    HarmonySessionHandle handle;
    byte[]  mailbox;
    int mailbox_is_null;
    byte[]  password;
    int password_is_null;
    int  job_id;
    int  page;
    ScanAttributes[] pp_attributes;
    int pp_attributes_is_null;
    int trpc_use_backwards;
    HarmonyNBTicket nbticket;
    private final HarmonySCAN	owner;
    public trpc_nonblocking_SCAN_getScanPageInfoInMailbox(HarmonySCAN owner, HarmonySessionHandle sp_handle,  byte[]  sp_mailbox,  byte[]  sp_password,  int  sp_job_id,  int  sp_page,  ScanAttributes[] sp_attributes , HarmonyNBTicket sp_ticket, int utb)
          {
	      super("trpc_nonblocking_SCAN_getScanPageInfoInMailbox_thread");
	      this.owner = owner;
              mailbox_is_null = 0;
              password_is_null = 0;
              pp_attributes_is_null = 0;
              handle = sp_handle;
              mailbox = sp_mailbox;
              password = sp_password;
              job_id = sp_job_id;
              page = sp_page;
              pp_attributes = sp_attributes;
              nbticket = sp_ticket;
              trpc_use_backwards = utb;
	  }
    public void free()
              {
                  handle = null;
                  mailbox = null;
                  password = null;
                  pp_attributes = null;
                  nbticket = null;
              }

    public void run()
    {
      int trpc_return= 0;
      if(trpc_use_backwards == 0) {
          trpc_return = (int) owner.trpc_blocking_SCAN_getScanPageInfoInMailbox(handle,  mailbox,  password,  job_id,  page,  pp_attributes, nbticket);
      }
      else {
          BridgeSCAN backward = new BridgeSCAN();
          trpc_return = (int) backward.getScanPageInfoInMailbox(handle, mailbox, password, job_id, page, pp_attributes, nbticket);
      }
      if( nbticket != null )
      {
        nbticket.finished(trpc_return);
      }
      free();
    }
  }

 /**
  * Same dispatch as getScanPageInfo: a blocking call without a ticket, an immediate 0 and a queued
  * request with one.
  */
 public int  getScanPageInfoInMailbox(HarmonySessionHandle handle,  byte[]  mailbox,  byte[]  password,  int  job_id,  int  page,  ScanAttributes[] attributes , HarmonyNBTicket ticket)
  {
     int res= 0;
     int doit_backward = 0 ;
     int block_call = 0;
     HarmonyNBTicket block_ticket = null;
         int lkup = 0;
	 int err = 0;
    if( handle.server_handle != null && handle.server_handle.backwards) {
         doit_backward = 1;
    }
    if( block_call != 0 ) 
    {
         res = 0;
    }    
    else if( ticket==null )
    {
      if( doit_backward != 0 ) {
          BridgeSCAN backward = new BridgeSCAN();
          res = (int) backward.getScanPageInfoInMailbox(handle, mailbox, password, job_id, page, attributes, ticket);
      }
      else {
        // doit_backward is 0 here, so the spawned thread uses the RPC path, and the result is read
        // back through check_progress.
        block_ticket = new HarmonyNBTicket();
	(new trpc_nonblocking_SCAN_getScanPageInfoInMailbox( this, handle ,  mailbox , password , job_id , page , attributes, block_ticket, doit_backward)).start();
        block_ticket.block();
        block_ticket.cancel();
        double[] pd = new double[1]; int[] ps = new int[1]; int[] err2 = new int [1];
        block_ticket.check_progress(pd, ps, err2);
	block_ticket = null;
        res = err2[0];
     }
    }
    else
    {
        res = 0;
        // The ticket gets the server handle before the request is queued.
        ticket.server_handle = handle.server_handle;
        trpc_nonblocking_SCAN_getScanPageInfoInMailbox request_f = new trpc_nonblocking_SCAN_getScanPageInfoInMailbox( this, handle ,  mailbox , password , job_id , page , attributes, ticket, doit_backward);
        handle.server_handle.addFunction( (trpc_nonblocking_SCAN_getScanPageInfoInMailbox)request_f );
        request_f = null;
    }
    return res;
  }



  /**
   * Same fingerprint, locking, error mapping and reply decoding as getScanPageInfoInMailbox,
   * without any strings.
   */
  public int trpc_blocking_SCAN_getScanThumbInfo(HarmonySessionHandle handle, int job_id, int page, ScanAttributes [] attributes, HarmonyNBTicket ticket)
  {
    int result = 0;
    int input_length = 0;
    int input_index = 0;
    int output_length = 0;
    int output_index = 0;
    byte[] inputbuf = null;
    byte[] outputbuf = null;
    String function_fingerprint = "cd6e70ca416370458a3a0c6af3decb26";

    int param_error = 0;
    HarmonyServerHandle shandle = handle.server_handle;

    String trpc_blocking_SCAN_getScanThumbInfo_fingerprint_match = "d9c11202a77f836eab95c932a1f83698";


    if( trpc_blocking_SCAN_getScanThumbInfo_fingerprint == -1 ){
      trpc_blocking_SCAN_getScanThumbInfo_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup( function_fingerprint , trpc_blocking_SCAN_getScanThumbInfo_fingerprint_match );
    }
    if( trpc_blocking_SCAN_getScanThumbInfo_fingerprint == 0 ) {
      return -99;
    }

    if( trpc_blocking_SCAN_getScanThumbInfo_fingerprint == -2 )
    {
      trpc_blocking_SCAN_getScanThumbInfo_fingerprint = -1; 
    }

    if( handle.server_handle == null ){
      return -12;
    }
synchronized(shandle.fish_state_mutex)
{
    long fish_server_counter = EFRPCUtility.getFishCounter(shandle);
    int trpc_version = handle.server_handle.trpc_version;
    int utf8_wchar_width = handle.server_handle.encrypt;
    boolean zero_terminator = handle.server_handle.zero_terminator;



    // 4+4+4+1 = 13 bytes: page, job_id, secure_handle and the attributes flag.
    input_length += 4;
    input_length += 4;
    input_length += 4;
    input_length += 1;

    if( input_length > 0 )  inputbuf = new byte[input_length];

    if(attributes == null)
    {
      inputbuf[input_index++] = (byte)0x00;
    }
    else
    {
      inputbuf[input_index++] = (byte)0x10;
    }
    // The wire order is page, then job_id.
    EFRPCUtility.int32ToBuffer(inputbuf, input_index, page, trpc_version, shandle, utf8_wchar_width);
    input_index += 4;
    EFRPCUtility.int32ToBuffer(inputbuf, input_index, job_id, trpc_version, shandle, utf8_wchar_width);
    input_index += 4;
    EFRPCUtility.int32ToBuffer(inputbuf, input_index, handle.secure_handle, trpc_version, shandle, utf8_wchar_width);
    input_index += 4;

    // A size mismatch is only logged, and the request is still sent.
    if( input_index != input_length )
    {
        System.err.println("SCAN_getScanThumbInfo: ERROR: input_index "+input_index+" != input_length "+input_length);
    }

    int[] trpc_error = new int[1];
    trpc_error[0] = 0;

    if (param_error != 0)
    {
      trpc_error[0] = -89;
      inputbuf = null;
    }

    if( handle.server_handle.m_socket == null )
    {
        trpc_error[0] = -88;
        inputbuf = null;
    }

    if( trpc_error[0] == 0 )
    {
      if( trpc_blocking_SCAN_getScanThumbInfo_fingerprint == 1)
      {
        outputbuf = handle.server_handle.m_socket.trpc_call("SCAN_getScanThumbInfo",
                                                inputbuf, trpc_error,
                                                trpc_version, 1, 6002, handle.server_handle.timeout, 0,
                                                fish_server_counter, 
                                                "match",
                                                ticket
                                                       );
      }
      else
      {
        outputbuf = handle.server_handle.m_socket.trpc_call("SCAN_getScanThumbInfo",
                                                inputbuf, trpc_error,
                                                trpc_version, 1, 6002, handle.server_handle.timeout, 0,
                                                fish_server_counter, 
                                                trpc_blocking_SCAN_getScanThumbInfo_fingerprint_match,
                                                ticket
                                                       );

      }
    }

    if( outputbuf != null )
    {
      output_length = outputbuf.length;
    } 
    else
    {
      // A null reply with no error code set is treated as -1030, which becomes -10.
      if( trpc_error[0] >= 0 )
      { 
        trpc_error[0] = -1030;
      }
    }
    if( trpc_error[0] < 0)
    {
      output_length = trpc_error[0];
      if( trpc_error[0] == -2) {
        result = -2; 
      } 
      else if( trpc_error[0] == -4) {
        result = -99; 
      } 
      else if( trpc_error[0] == -90) {
        result = -102; 
      } 
      else if( trpc_error[0] == -1027) {
        result = -103; 
      } 
      else if( trpc_error[0] == -1030) {
        result = -10; 
      } 
      else if( trpc_error[0] == -1035) {
        result = -60; 
      } 
      else if( trpc_error[0] == -89) {
        result = -41; 
      } 
      else if( trpc_error[0] == -88) {
        result = -12; 
      } 
      else if( trpc_error[0] == -87) {
        result = -24; 
      } 
      else {
        result = -100;
      }
    }
    // The reply is an int32 result, a presence byte, then the struct when the byte is nonzero. Any
    // length mismatch yields -3.
    if( output_length >= 0 )
    { 
      result = EFRPCUtility.bufferToint32( outputbuf, output_index, trpc_version, shandle, utf8_wchar_width );
      output_index += 4;
      if(attributes != null)
      {
        if(outputbuf[output_index++] == 0) // struct ptr is null
        {
          attributes[0] = null;
        }
        else
        {
          attributes[0] = new  ScanAttributes();
          output_index =  attributes[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output( attributes[0], 
                                    zero_terminator, trpc_version, 
                                    outputbuf, output_index,
                                    0, 6, shandle, utf8_wchar_width);
        }
      }
      else if(outputbuf[output_index++] != 0)
      {
        output_index =  attributes[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output( attributes[0], 
                                    zero_terminator, trpc_version, 
                                    outputbuf, output_index,
                                    1, 6, shandle, utf8_wchar_width);
      }

      if( output_index != output_length)
      {
        System.err.println("SCAN_getScanThumbInfo: ERROR: output_index "+output_index+" != output_length "+output_length);
        result = -3;
      }
    } // endif output_length >= 0

} // end SYNC
      return result;
  }




  /**
   * Fingerprint state for getScanThumbInfo: -1 means look up on the next call, and 0 means
   * unsupported.
   */
  private int trpc_blocking_SCAN_getScanThumbInfo_fingerprint = -1;

    /**
     * Runs one getScanThumbInfo call on its own thread, via RPC or BridgeSCAN according to utb,
     * then reports the return code to the ticket.
     */
    public static class trpc_nonblocking_SCAN_getScanThumbInfo extends Thread
  {
    HarmonySessionHandle handle;
    int  job_id;
    int  page;
    ScanAttributes[] pp_attributes;
    int pp_attributes_is_null;
    int trpc_use_backwards;
    HarmonyNBTicket nbticket;
    private final HarmonySCAN	owner;
    public trpc_nonblocking_SCAN_getScanThumbInfo(HarmonySCAN owner, HarmonySessionHandle sp_handle,  int sp_job_id,  int sp_page,  ScanAttributes[] sp_attributes , HarmonyNBTicket sp_ticket, int utb)
          {
	      super("trpc_nonblocking_SCAN_getScanThumbInfo_thread");
	      this.owner = owner;
              pp_attributes_is_null = 0;
              handle = sp_handle;
              job_id = sp_job_id;
              page = sp_page;
              pp_attributes = sp_attributes;
              nbticket = sp_ticket;
              trpc_use_backwards = utb;
	  }
    /**
     * Drops the references once the call has finished.
     */
    public void free()
              {
                  handle = null;
                  pp_attributes = null;
                  nbticket = null;
              }

    public void run()
    {
      int trpc_return= 0;
      if(trpc_use_backwards == 0) {
          trpc_return = (int) owner.trpc_blocking_SCAN_getScanThumbInfo(handle,  job_id,  page,  pp_attributes, nbticket);
      }
      else {
          BridgeSCAN backward = new BridgeSCAN();
          trpc_return = (int) backward.getScanThumbInfo(handle, job_id, page, pp_attributes, nbticket);
      }
      // finished is only called when a ticket was given.
      if( nbticket != null )
      {
        nbticket.finished(trpc_return);
      }
      free();
    }
  }

}
