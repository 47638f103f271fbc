package com.brirolor.harmony_efim;
import com.brirolor.harmony_bridge.BridgeEFIM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_efi.EfimStruct;

public class HarmonyEFIM
{
  
  public int trpc_blocking_EFIM_as_om( HarmonyServerHandle m_skel_handle,
 EfimStruct[][] ptStruct, int[] ptCnt,
 HarmonyNBTicket m_skel_ticket )
  {
    int                       return_error      = 0;
    byte[]                    m_skel_out_buffer = null, m_skel_in_buffer = null;
    int                       m_skel_in_length  = 0, m_skel_out_length = 0,
                              m_skel_in_index   = 0, m_skel_out_index  = 0;
    int []                    tmpErrno          = null;
    int                       valid_socket      = 0;
    String hash_code0 = "62634db00ea44a0b1f8b1b8f58c63147";
    String hash_code1 = "84b69f8e3956661314d4447053bb538f";
    if( m_skel_handle != null && trpc_blocking_EFIM_as_om_fingerprint == -1 )
       trpc_blocking_EFIM_as_om_fingerprint=m_skel_handle.trpc_client_fingerprint_lookup( hash_code0, hash_code1 );
    if( trpc_blocking_EFIM_as_om_fingerprint == 0 )
       return( -99 );
    if( trpc_blocking_EFIM_as_om_fingerprint == -2 )
       trpc_blocking_EFIM_as_om_fingerprint = -1;
    if (m_skel_handle == null) return -12;
    synchronized( m_skel_handle.fish_state_mutex )
    {
        long trpc_fish_counter = EFRPCUtility.getFishCounter( m_skel_handle );
        int m_skel_trpc_version = m_skel_handle.trpc_version;
        int m_skel_encrypt = m_skel_handle.encrypt;
        boolean m_skel_zero_byte = m_skel_handle.zero_terminator;
        for ( m_skel_in_length = 0,
            m_skel_in_length += 1 * 1,
            m_skel_in_length += 1 * 1,
              m_skel_in_length += 0;
              m_skel_in_length > 0; )
        {
          m_skel_in_buffer = new byte[m_skel_in_length];

          break;
        }
        if (ptCnt==null) 
          m_skel_in_buffer[m_skel_in_index++] = (byte)0;
        else
          m_skel_in_buffer[m_skel_in_index++] = (byte)0x10;

        if (ptStruct==null) 
          m_skel_in_buffer[m_skel_in_index++] = (byte)0;
        else
          m_skel_in_buffer[m_skel_in_index++] = (byte)0x10;

        if( m_skel_in_index != m_skel_in_length )
        	System.err.println( "EFIM_as_om: ERROR: input_index "
                + m_skel_in_index + " != input_length "
                + m_skel_in_length );
            tmpErrno=new int[1];
            tmpErrno[0]=0;
        if (valid_socket != 0)
        {
          tmpErrno[0] = -89;
          m_skel_out_buffer = null;
        }
        // the remote server may or may not be down, but there is no
        // listener available to talk to.
        if (m_skel_handle.m_socket == null)
        {
          tmpErrno[0] = -88;
          m_skel_out_buffer = null;
        }
            if ( tmpErrno[0] == 0)
            {
            if( trpc_blocking_EFIM_as_om_fingerprint == 1 )
              m_skel_out_buffer =
                  m_skel_handle.m_socket.trpc_call(
                      "EFIM_as_om",
                      m_skel_in_buffer,
                      tmpErrno,
                      m_skel_trpc_version,
                      1,
                      28,
                      m_skel_handle.timeout,
                      0,
                      trpc_fish_counter,
                      "match", m_skel_ticket);
            else
              m_skel_out_buffer =
                  m_skel_handle.m_socket.trpc_call(
                      "EFIM_as_om",
                      m_skel_in_buffer,
                      tmpErrno,
                      m_skel_trpc_version,
                      1,
                      28,
                      m_skel_handle.timeout,
                      0,
                      trpc_fish_counter,
                      hash_code1, m_skel_ticket);
            }
        if (m_skel_out_buffer != null)
          m_skel_out_length = m_skel_out_buffer.length;
        else
        {
          if ( tmpErrno[0] >= 0 && ( tmpErrno[0] = -1030) >= 0) ;
        }
        if ( tmpErrno[0] < 0)
        {
          m_skel_out_length = tmpErrno[0];
          if (m_skel_out_length == -2) return_error = -2;
          else if (m_skel_out_length == -4) return_error = -99;
          else if (m_skel_out_length == -90) return_error = -102;
          else if (m_skel_out_length == -1027) return_error = -103;
          else if (m_skel_out_length == -1030) return_error = -10;
          else if (m_skel_out_length == -1035) return_error = -60;
          else if (m_skel_out_length == -89) return_error = -41;
          else if (m_skel_out_length == -88) return_error = -12;
          else if (m_skel_out_length == -87) return_error = -24;
          else return_error = -100;
        }
        if (m_skel_out_length >= 0)
        {
          //*****Start handling of return value in the output buffer*****

          {
            return_error = EFRPCUtility.bufferToint32( m_skel_out_buffer,
               m_skel_out_index, m_skel_trpc_version, m_skel_handle, m_skel_encrypt );
          m_skel_out_index += 4;
          }
          //*****End handling of return value in the output buffer*****
          //*****Start handling of second parameter in the output buffer*****
          if (ptCnt != null)
          {
            if (m_skel_out_buffer[m_skel_out_index++] == (byte)0)
              ptCnt = null;
            else
            {
              ptCnt[0] = EFRPCUtility.bufferToint32( m_skel_out_buffer,
                 m_skel_out_index, m_skel_trpc_version, m_skel_handle, m_skel_encrypt );
            m_skel_out_index += 4;
            }
          }
          else
            if (m_skel_out_buffer[m_skel_out_index++] != (byte)0)
              m_skel_out_index += 4;
          //*****End handling of second parameter in the output buffer*****
          //*****Start handling of third parameter in the output buffer*****
          if (ptStruct != null)
          {
            if (m_skel_out_buffer[m_skel_out_index++] == (byte)0)
              ptStruct[0] = null;
            else
            {
              if (ptCnt[0] > m_skel_out_length - m_skel_out_index)
              {
                System.err.println( "EFIM_as_om: ERROR: element count " +
                    ptCnt[0] + " exceeds output_length " +
                    m_skel_out_length );
                return -3;
              }
              if  (ptCnt[0] <= 0) ptStruct[0]=null;
              else           ptStruct[0] = new EfimStruct[ptCnt[0]];
              for (int i1 = 0; i1 < ptCnt[0]; i1++)
              {
                ptStruct[0][i1] = new EfimStruct();
              }
              {
                for (int i1 = 0; i1 < ptCnt[0]; i1++)
                {
                  m_skel_out_index = ptStruct[0][i1].trpc_CLIENT_decode_struct_EfimStruct_from_output
                      ( (EfimStruct) ptStruct[0][i1],
                          m_skel_zero_byte, m_skel_trpc_version, m_skel_out_buffer,
                          m_skel_out_index, 0, 6, m_skel_handle, m_skel_encrypt );
                }
              }
            }
          }
          else
            if (m_skel_out_buffer[m_skel_out_index++] != (byte)0)
              for (int i2 = 0; i2 < ptCnt[0]; i2++)
              {
                m_skel_out_index = ptStruct[0][i2].trpc_CLIENT_decode_struct_EfimStruct_from_output
                ( (EfimStruct) ptStruct[0][i2],
                    m_skel_zero_byte, m_skel_trpc_version, m_skel_out_buffer,
                    m_skel_out_index, 1, 6, m_skel_handle, m_skel_encrypt );
              }
          //*****End handling of third parameter in the output buffer*****
          if (m_skel_out_index != m_skel_out_length)
          {
            System.err.println( "EFIM_as_om: ERROR: output_index " +
                m_skel_out_index + " != output_length " +
                m_skel_out_length );
            return_error = -3;
          }
        }
    }
      return return_error;
  }
public class trpc_nonblocking_EFIM_as_om extends java.lang.Thread
  {
    HarmonyServerHandle     server_handle;
    EfimStruct[][] foo;
    int foo_is_null;
    int[] sz;
    int sz_is_null;
    HarmonyNBTicket         nbticket;
    int trpc_use_backwards;
    public trpc_nonblocking_EFIM_as_om(
        HarmonyServerHandle server_handle_, EfimStruct[][] foo_, 
        int[] sz_, HarmonyNBTicket ticket_, int trpc_use_backwards_ )
    {
      super( "trpc_nonblocking_EFIM_as_om_thread" );
      foo_is_null=0;
      sz_is_null=0;
      server_handle=server_handle_;
      foo=foo_;
      sz=sz_;
      nbticket=ticket_;
      trpc_use_backwards = trpc_use_backwards_;
    }
    public void free()
    {
    	// Free the server handle. 
    	server_handle = null;
    	foo=null;
    	nbticket=null;
   	}
    
    public void run()
    {
      int ret =0;
      if( trpc_use_backwards == 0 )
        ret = trpc_blocking_EFIM_as_om( server_handle, foo, sz,
            nbticket );
      else
        ret = new com.brirolor.harmony_bridge.BridgeEFIM().as_om(
            server_handle, foo, sz, nbticket );
	  if( nbticket != null )
	    nbticket.finished( ret );
      free();
    }
    
  }
public int as_om( HarmonyServerHandle server_handle, 
EfimStruct[][] ptStruct, int[] ptCnt, HarmonyNBTicket ticket)
  {
    int return_value = 0;
    int trpc_use_backwards = 0;
    int skip_calls = 0;
    HarmonyNBTicket nbticket;
    HarmonyNBTicket status_ticket;
    trpc_nonblocking_EFIM_as_om callThread;
    double tmpPercent[] = new double[1];
    int tmpTimeLeft[] = new int[1];
    int tmpStatus[] = new int[1];
    int trpc_ret_code;
    if( server_handle != null && server_handle.backwards ) trpc_use_backwards=1;
    if( skip_calls == 0 )
    {
      if( ticket == null )
      {
        if( trpc_use_backwards != 0 )
          return_value = new com.brirolor.harmony_bridge.BridgeEFIM().as_om(
              server_handle, ptStruct, ptCnt, ticket );
        else
        {
          nbticket = new HarmonyNBTicket();
          callThread = new trpc_nonblocking_EFIM_as_om(
              server_handle, ptStruct, ptCnt,
              nbticket, trpc_use_backwards);
          callThread.start();
          nbticket.block();
          nbticket.cancel();
          status_ticket = null;
          nbticket.check_progress( tmpPercent, tmpTimeLeft, tmpStatus );
          trpc_ret_code = 0;
          return_value = tmpStatus[ 0 ];
        }
      }
      else
      {
        return_value = 0;
        ticket.server_handle = server_handle;
        callThread = new trpc_nonblocking_EFIM_as_om(
                    server_handle, ptStruct, ptCnt,
                    ticket, trpc_use_backwards);
          server_handle.addFunction( callThread );
          status_ticket = null;
      }
    }
    return( return_value );
  }
  
  private int trpc_blocking_EFIM_as_om_fingerprint = -1;

  public int trpc_blocking_EFIM_aps_i( HarmonyServerHandle m_skel_handle,
     EfimStruct[] ptStruct, int cnt, HarmonyNBTicket m_skel_ticket )
  {
    int                       return_error      = 0;
    byte[]                    m_skel_out_buffer = null, m_skel_in_buffer = null;
    int                       m_skel_in_length  = 0, m_skel_out_length = 0,
                              m_skel_in_index   = 0, m_skel_out_index  = 0;
    int []                    tmpErrno          = null;
    int                       valid_socket      = 0;
    String hash_code0 = "65e41023d3641407f891805433a58cac";
    String hash_code1 = "92f9c4cf4fa5615660791a8f5dc1ff29";
    if( m_skel_handle != null && trpc_blocking_EFIM_aps_i_fingerprint == -1 )
       trpc_blocking_EFIM_aps_i_fingerprint=m_skel_handle.trpc_client_fingerprint_lookup( hash_code0, hash_code1 );
    if( trpc_blocking_EFIM_aps_i_fingerprint == 0 )
       return( -99 );
    if( trpc_blocking_EFIM_aps_i_fingerprint == -2 )
       trpc_blocking_EFIM_aps_i_fingerprint = -1;
    if (m_skel_handle == null) return -12;
    synchronized( m_skel_handle.fish_state_mutex )
    {
        long trpc_fish_counter = EFRPCUtility.getFishCounter( m_skel_handle );
        int m_skel_trpc_version = m_skel_handle.trpc_version;
        int m_skel_encrypt = m_skel_handle.encrypt;
        boolean m_skel_zero_byte = m_skel_handle.zero_terminator;
        for ( m_skel_in_length = 0,
              m_skel_in_length += 1 * 1;
							ptStruct != null;)
        {
					int i3 = 0;
					for (int i4 = 0; i4 < cnt; i4++)
					{
						if (m_skel_trpc_version >= 2)
							i3++;
						if (ptStruct[i4] != null)
							i3 += ptStruct[i4].
									trpc_CLIENT_tally_struct_EfimStruct_size(ptStruct[i4], m_skel_trpc_version);
					}
          m_skel_in_length += i3;
					break;
				}
        m_skel_in_length += 4;
				m_skel_in_length += 0;
        for ( ;m_skel_in_length > 0; )
        {
          m_skel_in_buffer = new byte[m_skel_in_length];

          break;
        }

        EFRPCUtility.int32ToBuffer( m_skel_in_buffer, m_skel_in_index,
           cnt, m_skel_trpc_version, m_skel_handle, m_skel_encrypt );
        m_skel_in_index += 4;
        if (ptStruct==null) 
          m_skel_in_buffer[m_skel_in_index++] = (byte)0;
        else
        {
          m_skel_in_buffer[m_skel_in_index++] = (byte)0x10;
					for (int i6 = 0; i6 < cnt; i6++)
					{
						if (ptStruct[i6] == null)
							m_skel_in_buffer[m_skel_in_index++] = (byte)0;
						else
						{
							if (m_skel_trpc_version >= 2)
								m_skel_in_buffer[m_skel_in_index++] = (byte)0x10;
							m_skel_in_index = ptStruct[i6].
									trpc_CLIENT_encode_struct_EfimStruct_as_input( (EfimStruct)ptStruct[i6],
									m_skel_trpc_version, m_skel_in_buffer, m_skel_in_index, m_skel_handle, m_skel_encrypt );
						}
					}
        }
        if( m_skel_in_index != m_skel_in_length )
        	System.err.println( "EFIM_aps_i: ERROR: input_index "
                + m_skel_in_index + " != input_length "
                + m_skel_in_length );
            tmpErrno=new int[1];
            tmpErrno[0]=0;
        if (valid_socket != 0)
        {
          tmpErrno[0] = -89;
          m_skel_out_buffer = null;
        }
        // the remote server may or may not be down, but there is no
        // listener available to talk to.
        if (m_skel_handle.m_socket == null)
        {
          tmpErrno[0] = -88;
          m_skel_out_buffer = null;
        }
            if ( tmpErrno[0] == 0)
            {
            if( trpc_blocking_EFIM_aps_i_fingerprint == 1 )
              m_skel_out_buffer =
                  m_skel_handle.m_socket.trpc_call(
                      "EFIM_aps_i",
                      m_skel_in_buffer,
                      tmpErrno,
                      m_skel_trpc_version,
                      1,
                      28,
                      m_skel_handle.timeout,
                      0,
                      trpc_fish_counter,
                      "match", m_skel_ticket);
            else
              m_skel_out_buffer =
                  m_skel_handle.m_socket.trpc_call(
                      "EFIM_aps_i",
                      m_skel_in_buffer,
                      tmpErrno,
                      m_skel_trpc_version,
                      1,
                      28,
                      m_skel_handle.timeout,
                      0,
                      trpc_fish_counter,
                      hash_code1, m_skel_ticket);
            }
        if (m_skel_out_buffer != null)
          m_skel_out_length = m_skel_out_buffer.length;
        else
        {
          if ( tmpErrno[0] >= 0 && ( tmpErrno[0] = -1030) >= 0) ;
        }
        if ( tmpErrno[0] < 0)
        {
          m_skel_out_length = tmpErrno[0];
          if (m_skel_out_length == -2) return_error = -2;
          else if (m_skel_out_length == -4) return_error = -99;
          else if (m_skel_out_length == -90) return_error = -102;
          else if (m_skel_out_length == -1027) return_error = -103;
          else if (m_skel_out_length == -1030) return_error = -10;
          else if (m_skel_out_length == -1035) return_error = -60;
          else if (m_skel_out_length == -89) return_error = -41;
          else if (m_skel_out_length == -88) return_error = -12;
          else if (m_skel_out_length == -87) return_error = -24;
          else return_error = -100;
        }
        if (m_skel_out_length >= 0)
        {
          //*****Start handling of return value in the output buffer*****

          {
            return_error = EFRPCUtility.bufferToint32( m_skel_out_buffer,
               m_skel_out_index, m_skel_trpc_version, m_skel_handle, m_skel_encrypt );
          m_skel_out_index += 4;
          }
          //*****End handling of return value in the output buffer*****
          if (m_skel_out_index != m_skel_out_length)
          {
            System.err.println( "EFIM_aps_i: ERROR: output_index " +
                m_skel_out_index + " != output_length " +
                m_skel_out_length );
            return_error = -3;
          }
        }
    }
      return return_error;
  }
public class trpc_nonblocking_EFIM_aps_i extends java.lang.Thread
  {
    HarmonyServerHandle     server_handle;
    EfimStruct[] foo;
    int foo_is_null;
    int sz;
    HarmonyNBTicket         nbticket;
    int trpc_use_backwards;
    public trpc_nonblocking_EFIM_aps_i(
        HarmonyServerHandle server_handle_, EfimStruct[] foo_, 
        int sz_, HarmonyNBTicket ticket_, int trpc_use_backwards_ )
    {
      super( "trpc_nonblocking_EFIM_aps_i_thread" );
      foo_is_null=0;
      server_handle=server_handle_;
      foo=foo_;
      sz=sz_;
      nbticket=ticket_;
      trpc_use_backwards = trpc_use_backwards_;
    }
    public void free()
    {
    	// Free the server handle. 
    	server_handle = null;
    	foo=null;
    	nbticket=null;
   	}
    
    public void run()
    {
      int ret =0;
      if( trpc_use_backwards == 0 )
        ret = trpc_blocking_EFIM_aps_i( server_handle, foo, sz,
            nbticket );
      else
        ret = new com.brirolor.harmony_bridge.BridgeEFIM().aps_i(
            server_handle, foo, sz, nbticket );
	  if( nbticket != null )
	    nbticket.finished( ret );
      free();
    }
    
  }
public int aps_i( HarmonyServerHandle server_handle, 
EfimStruct[] ptStruct, int cnt, HarmonyNBTicket ticket)
  {
    int return_value = 0;
    int trpc_use_backwards = 0;
    int skip_calls = 0;
    HarmonyNBTicket nbticket;
    HarmonyNBTicket status_ticket;
    trpc_nonblocking_EFIM_aps_i callThread;
    double tmpPercent[] = new double[1];
    int tmpTimeLeft[] = new int[1];
    int tmpStatus[] = new int[1];
    int trpc_ret_code;
    if( server_handle != null && server_handle.backwards ) trpc_use_backwards=1;
    if( skip_calls == 0 )
    {
      if( ticket == null )
      {
        if( trpc_use_backwards != 0 )
          return_value = new com.brirolor.harmony_bridge.BridgeEFIM().aps_i(
              server_handle, ptStruct, cnt, ticket );
        else
        {
          nbticket = new HarmonyNBTicket();
          callThread = new trpc_nonblocking_EFIM_aps_i(
              server_handle, ptStruct, cnt,
              nbticket, trpc_use_backwards);
          callThread.start();
          nbticket.block();
          nbticket.cancel();
          status_ticket = null;
          nbticket.check_progress( tmpPercent, tmpTimeLeft, tmpStatus );
          trpc_ret_code = 0;
          return_value = tmpStatus[ 0 ];
        }
      }
      else
      {
        return_value = 0;
        ticket.server_handle = server_handle;
        callThread = new trpc_nonblocking_EFIM_aps_i(
                    server_handle, ptStruct, cnt,
                    ticket, trpc_use_backwards);
          server_handle.addFunction( callThread );
          status_ticket = null;
      }
    }
    return( return_value );
  }
  
  private int trpc_blocking_EFIM_aps_i_fingerprint = -1;

  public int trpc_blocking_EFIM_aps_o( HarmonyServerHandle m_skel_handle,
 EfimStruct[] ptStruct, int[] ptCnt,
 HarmonyNBTicket m_skel_ticket )
  {
    int                       return_error      = 0;
    byte[]                    m_skel_out_buffer = null, m_skel_in_buffer = null;
    int                       m_skel_in_length  = 0, m_skel_out_length = 0,
                              m_skel_in_index   = 0, m_skel_out_index  = 0;
    byte                      efim_out_type     = (byte)0x10;
    int []                    tmpErrno          = null;
    int                       valid_socket      = 0;
    String hash_code0 = "63f6d1103a864df3f4010040150a4092";
    String hash_code1 = "a0bf81b122f6523c7b1faf3ecde40950";
    if( m_skel_handle != null && trpc_blocking_EFIM_aps_o_fingerprint == -1 )
       trpc_blocking_EFIM_aps_o_fingerprint=m_skel_handle.trpc_client_fingerprint_lookup( hash_code0, hash_code1 );
    if( trpc_blocking_EFIM_aps_o_fingerprint == 0 )
       return( -99 );
    if( trpc_blocking_EFIM_aps_o_fingerprint == -2 )
       trpc_blocking_EFIM_aps_o_fingerprint = -1;
    if (m_skel_handle == null) return -12;
    synchronized( m_skel_handle.fish_state_mutex )
    {
        long trpc_fish_counter = EFRPCUtility.getFishCounter( m_skel_handle );
        int m_skel_trpc_version = m_skel_handle.trpc_version;
        int m_skel_encrypt = m_skel_handle.encrypt;
        boolean m_skel_zero_byte = m_skel_handle.zero_terminator;
        for ( m_skel_in_length = 0,
            m_skel_in_length += 1 * 1,
              m_skel_in_length += 1 * 1,
              m_skel_in_length += 0;
              m_skel_in_length > 0; )
        {
          if (ptCnt!=null)
            m_skel_in_length +=4;
          m_skel_in_buffer = new byte[m_skel_in_length];

          break;
        }
        if (ptCnt==null) 
          m_skel_in_buffer[m_skel_in_index++] = (byte)0;
        else
        {
          m_skel_in_buffer[m_skel_in_index++] = (byte)0x10;

        EFRPCUtility.int32ToBuffer( m_skel_in_buffer, m_skel_in_index,
           ptCnt[0], m_skel_trpc_version, m_skel_handle, m_skel_encrypt );
        m_skel_in_index += 4;
        }
        if (ptStruct==null) 
          m_skel_in_buffer[m_skel_in_index++] = (byte)0;
        else
          m_skel_in_buffer[m_skel_in_index++] = (byte)0x10;

        if( m_skel_in_index != m_skel_in_length )
        	System.err.println( "EFIM_aps_o: ERROR: input_index "
                + m_skel_in_index + " != input_length "
                + m_skel_in_length );
            tmpErrno=new int[1];
            tmpErrno[0]=0;
        if (valid_socket != 0)
        {
          tmpErrno[0] = -89;
          m_skel_out_buffer = null;
        }
        // the remote server may or may not be down, but there is no
        // listener available to talk to.
        if (m_skel_handle.m_socket == null)
        {
          tmpErrno[0] = -88;
          m_skel_out_buffer = null;
        }
            if ( tmpErrno[0] == 0)
            {
            if( trpc_blocking_EFIM_aps_o_fingerprint == 1 )
              m_skel_out_buffer =
                  m_skel_handle.m_socket.trpc_call(
                      "EFIM_aps_o",
                      m_skel_in_buffer,
                      tmpErrno,
                      m_skel_trpc_version,
                      1,
                      28,
                      m_skel_handle.timeout,
                      0,
                      trpc_fish_counter,
                      "match", m_skel_ticket);
            else
              m_skel_out_buffer =
                  m_skel_handle.m_socket.trpc_call(
                      "EFIM_aps_o",
                      m_skel_in_buffer,
                      tmpErrno,
                      m_skel_trpc_version,
                      1,
                      28,
                      m_skel_handle.timeout,
                      0,
                      trpc_fish_counter,
                      hash_code1, m_skel_ticket);
            }
        if (m_skel_out_buffer != null)
          m_skel_out_length = m_skel_out_buffer.length;
        else
        {
          if ( tmpErrno[0] >= 0 && ( tmpErrno[0] = -1030) >= 0) ;
        }
        if ( tmpErrno[0] < 0)
        {
          m_skel_out_length = tmpErrno[0];
          if (m_skel_out_length == -2) return_error = -2;
          else if (m_skel_out_length == -4) return_error = -99;
          else if (m_skel_out_length == -90) return_error = -102;
          else if (m_skel_out_length == -1027) return_error = -103;
          else if (m_skel_out_length == -1030) return_error = -10;
          else if (m_skel_out_length == -1035) return_error = -60;
          else if (m_skel_out_length == -89) return_error = -41;
          else if (m_skel_out_length == -88) return_error = -12;
          else if (m_skel_out_length == -87) return_error = -24;
          else return_error = -100;
        }
        if (m_skel_out_length >= 0)
        {
          //*****Start handling of return value in the output buffer*****

          {
            return_error = EFRPCUtility.bufferToint32( m_skel_out_buffer,
               m_skel_out_index, m_skel_trpc_version, m_skel_handle, m_skel_encrypt );
          m_skel_out_index += 4;
          }
          //*****End handling of return value in the output buffer*****
          //*****Start handling of second parameter in the output buffer*****
          if (ptCnt != null)
          {
            if (m_skel_out_buffer[m_skel_out_index++] == (byte)0)
              ptCnt = null;
            else
            {
              ptCnt[0] = EFRPCUtility.bufferToint32( m_skel_out_buffer,
                 m_skel_out_index, m_skel_trpc_version, m_skel_handle, m_skel_encrypt );
            m_skel_out_index += 4;
            }
          }
          else
            if (m_skel_out_buffer[m_skel_out_index++] != (byte)0)
              m_skel_out_index += 4;
          //*****End handling of second parameter in the output buffer*****
          //*****Start handling of third parameter in the output buffer*****
          if (m_skel_out_buffer[m_skel_out_index++] == (byte)0)
            ;
          else
          {
            {
              for (int i9 = 0; i9 < ptCnt[0]; i9++)
              {
                // protocol version 2 and later prefix each element with a presence byte
                if (m_skel_trpc_version >= 2)
                  efim_out_type = m_skel_out_buffer[m_skel_out_index++];
                if ( efim_out_type == 0 )
                  ptStruct[i9] = null;
                else
                  m_skel_out_index = ptStruct[i9].trpc_CLIENT_decode_struct_EfimStruct_from_output
                      ( (EfimStruct) ptStruct[i9],
                          m_skel_zero_byte, m_skel_trpc_version, m_skel_out_buffer,
                          m_skel_out_index, 0, 2, m_skel_handle, m_skel_encrypt );
              }
            }
          }
          //*****End handling of third parameter in the output buffer*****
          if (m_skel_out_index != m_skel_out_length)
          {
            System.err.println( "EFIM_aps_o: ERROR: output_index " +
                m_skel_out_index + " != output_length " +
                m_skel_out_length );
            return_error = -3;
          }
        }
    }
      return return_error;
  }
  
  private int trpc_blocking_EFIM_aps_o_fingerprint = -1;
}
