/*
 * Sends the ATTR calls over the server handle's trpc socket and decodes their replies. Each public
 * entry point uses the bridge when the server handle is marked backwards. Otherwise it runs a
 * worker thread whose blocking method packs the arguments and calls trpc_call while holding the
 * server handle's fish_state_mutex, then decodes the status and the outputs. reply_length and
 * map_error serve all three calls, and string_to_buffer serves the two that send strings.
 * openSession must run first, because it fills in the session handle's server_handle and
 * secure_handle, which getDefault and closeSession read and send.
 */
package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeATTR;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
* Client side of the ATTR (attribute defaults) remote calls, written for HarmonyEFIM, which opens
* an ATTR session, reads one default and closes it: only openSession, getDefault and closeSession
* are here. They follow the other modules (HarmonyFT): a null ticket blocks, a ticket queues the
* call and returns 0, and a backwards handle goes through BridgeATTR. No fingerprints are known
* for these calls, so they are sent without one.
*/
public class HarmonyATTR
{

    /**
     * The credentials come from the server handle itself. The ticket given here is not passed on,
     * so the nested call always waits for its worker to finish. A null server handle returns -12
     * before any of its fields is read.
     */
    int trpc_blocking_ATTR_openSession(HarmonyServerHandle server_handle,
                        HarmonySessionHandle handle,
                        HarmonyNBTicket ticket)
    {
        if (server_handle == null) return -12;
        return trpc_physical_ATTR_openSession(server_handle,server_handle.username,server_handle.password,handle,null);
    }

/**
* Packs the handle flag, the password and the username into one request, sends it as
* "ATTR_openSession" and decodes the returned status and the secure handle of the new session.
*/
public int trpc_physical_trpc_blocking_ATTR_openSession(HarmonyServerHandle server_handle, byte[] username, byte[] password, HarmonySessionHandle handle, HarmonyNBTicket ticket)
{
        int input_pos = 0;
        int output_length = 0;
        int output_pos = 0;
        byte[] input_buffer = null;
        byte[] output_buffer = null;
        int rc = 0;
        int handle_is_null = 0;
        int input_length = 0;

    if (server_handle == null)
    {
        return -12;
    }
 // The fish counter read, the encoding, the call and the decoding all happen under this lock. Two
 // calls on the same server handle that take this lock therefore never interleave.
 synchronized(server_handle.fish_state_mutex)
 {
      // This counter is passed unchanged to trpc_call for this one request.
      long fish_counter = EFRPCUtility.getFishCounter(server_handle);
      int trpc_version = server_handle.trpc_version;
      int trpc_encrypt_network_packing = server_handle.encrypt;

        // one flag byte for the handle, then one for each string with the string and its
        // terminator
        input_length++;
        input_length++;
        if (username != null)
        {
                input_length = input_length + EFRPCUtility.bytestrlen(username) + 1;
        }
        // With username "ab" and password "xyz", the length is 1 (handle flag) + 1+3 (username
        // flag, two bytes, terminator) + 1+4 (password flag, three bytes, terminator) = 10.
        input_length++;
        if (password != null)
        {
                input_length = input_length + EFRPCUtility.bytestrlen(password) + 1;
        }

        input_buffer = new byte[input_length];

        // Flag 16 marks a handle the reply will fill, and 0 marks none. A null handle also stops
        // the request from being sent (see below).
        if (handle == null)
        {
         handle_is_null = 1;
         input_buffer[input_pos] = 0;
        } else
        {
         input_buffer[input_pos] = 16;
        }
        input_pos++;

        // The password is written before the username, so the wire order is handle flag, password,
        // username. The length above is a sum, so its order does not matter.
        input_pos = string_to_buffer(password, input_buffer, input_pos, trpc_version, trpc_encrypt_network_packing, server_handle);
        input_pos = string_to_buffer(username, input_buffer, input_pos, trpc_version, trpc_encrypt_network_packing, server_handle);

      // A mismatch is only logged, and the request is still sent.
      if (input_pos != input_length)
      {
        System.err.println("ATTR_openSession: ERROR: input_index "+input_pos+" != input_length "+input_length);
      }

             int[] rc_array = new int[1];
             rc_array[0] = 0;
             // A null handle is rejected without contacting the server: -89 goes through map_error
             // and comes back as -41.
             if (handle_is_null != 0)
             {
               rc_array[0] = -89;
               output_buffer = null;
             }
             // Without a socket the status becomes -88, which map_error turns into -12.
             if (server_handle.m_socket == null)
             {
               rc_array[0] = -88;
               output_buffer = null;
             }
             if (rc_array[0] == 0)
             {
               // trpc_call returns the reply bytes and reports its own status through rc_array[0].
               output_buffer = server_handle.m_socket.trpc_call("ATTR_openSession",input_buffer,rc_array,trpc_version,1,10,server_handle.timeout,0,fish_counter,ticket);
             }

             output_length = reply_length(output_buffer, rc_array);
             if (output_length < 0)
             {
               rc = map_error(output_length);
             }

            // The server handle is stored even when the call failed, as long as a handle was
            // given.
            if (handle != null)
            {
                handle.server_handle = server_handle;
            }
            // The reply is a 4-byte status, a flag byte and, when the flag is nonzero, the 4-byte
            // secure handle. That makes 9 bytes with a handle, or 5 bytes with flag 0. Any other
            // length ends with -3.
            if (output_length >= 0)
            {
             rc = EFRPCUtility.bufferToint32(output_buffer,output_pos,trpc_version,server_handle,trpc_encrypt_network_packing);
             output_pos = output_pos + 4;

                int input_notapointer = output_buffer[output_pos];
                output_pos++;
                if (input_notapointer != 0)
                {
                        // handle cannot be null here, because a null handle stops the call before
                        // it is sent.
                        handle.secure_handle = EFRPCUtility.bufferToint32(output_buffer,output_pos,trpc_version,server_handle,trpc_encrypt_network_packing);
                        output_pos = output_pos + 4;
                }

               // A length mismatch replaces the server's status with -3.
               if (output_pos != output_length)
               {
                       System.err.println("ATTR_openSession: ERROR: output_index "+output_pos+" != output_length "+output_length);
                       rc = -3;
               }
            }
 }

    return rc;
}

/**
* Writes the flag byte and the string with its terminator, enciphered as the other modules do
* (version 10 and 11 with encrypt 1, always from version 12 on); a null string is one 0 byte.
*/
static int string_to_buffer(byte[] string, byte[] buffer, int pos, int trpc_version, int encrypt, HarmonyServerHandle server_handle)
{
          // A null string is written as a single 0 flag byte, so it takes exactly the one byte the
          // length count reserved for it.
          if (string == null)
          {
            buffer[pos++] = 0;
            return pos;
          }
          buffer[pos++] = 16;
          int length = EFRPCUtility.bytestrlen(string);
          System.arraycopy(string,0,buffer,pos,length);
          buffer[pos + length] = 0;
          // Enciphering happens for versions 10 and 11 only when encrypt is 1, and always from
          // version 12 on. Below 10 it never happens. For example, version 11 with encrypt 0 stays
          // plain, while version 12 with encrypt 0 is enciphered. The loop covers the terminator
          // too.
          if (trpc_version >= 10 && ((trpc_version < 12) ? encrypt : 1 ) == 1)
          {
            for(int b = pos; b < pos + length + 1;b++)
            {
              buffer[b] = EFRPCUtility.encryptByte(buffer[b],server_handle);
            }
          }
          // For "ab" written from position p: the flag is at p, the bytes at p+1 and p+2, the
          // terminator at p+3, and p+4 is returned.
          return pos + length + 1;
}

/**
* The reply's length, or the call's status when it failed; a missing reply with no status set is
* -1030.
*/
static int reply_length(byte[] output_buffer, int[] rc_array)
{
            // A missing reply with no error reported becomes -1030, which map_error turns into
            // -10.
            if (output_buffer == null && rc_array[0] >= 0)
            {
              rc_array[0] = -1030;
            }
            // A failed call returns its negative status in place of a length, so callers treat any
            // negative result as failure.
            if (rc_array[0] < 0)
            {
              return rc_array[0];
            }
            return output_buffer.length;
}

/**
* Maps a transport status to the returned status, as the other modules do.
*/
static int map_error(int output_length)
{
       // Known transport codes map one to one, for example -88 to -12 and -89 to -41. Any other
       // value gives -100.
       if (output_length == -2) return -2;
       if (output_length == -4) return -99;
       if (output_length == -90) return -102;
       if (output_length == -1027) return -103;
       if (output_length == -1030) return -10;
       if (output_length == -1035) return -60;
       if (output_length == -89) return -41;
       if (output_length == -88) return -12;
       if (output_length == -87) return -24;
       return -100;
}

/**
 * This is an inner class, so it needs an enclosing HarmonyATTR instance to call the blocking
 * method. It keeps its arguments until run has finished.
 */
public class trpc_physical_trpc_nonblocking_ATTR_openSession extends Thread
{
    HarmonyServerHandle server_handle;
    byte[] username;
    byte[] password;
    HarmonySessionHandle handle;
    HarmonyNBTicket nbticket;

    public
    trpc_physical_trpc_nonblocking_ATTR_openSession(HarmonyServerHandle server_handle,byte[] username,byte[] password,HarmonySessionHandle handle,HarmonyNBTicket nbticket)
    {
        super("trpc_physical_trpc_nonblocking_ATTR_openSession"+"_thread");
        this.server_handle=server_handle;
        this.username=username;
        this.password=password;
        this.handle=handle;
        this.nbticket = nbticket;
    }

    /**
     * Drops the references to the arguments once the call has ended.
     */
    public void free()
    {
        server_handle=null;
        username=null;
        password=null;
        handle=null;
        this.nbticket = null;
    }

    public void run()
    {
        int rc = trpc_physical_trpc_blocking_ATTR_openSession(server_handle,username,password,handle,nbticket);

        // tell the ticket we're done
        if (nbticket != null)
        {
        		// Reports the status to the ticket, which is how a caller waiting on it gets the
        		// result.
        		nbticket.finished(rc);
        }
        this.free();
    }
}

    /**
     * Without a ticket, the method makes a private one, queues the worker on the server handle,
     * waits, and reads the status from the third array that check_progress fills. With a ticket,
     * the worker is queued and 0 comes back at once, and the real status reaches the ticket later.
     */
    public int trpc_physical_ATTR_openSession(HarmonyServerHandle server_handle,byte[] username,byte[] password,HarmonySessionHandle handle,HarmonyNBTicket ticket)
    {
        int rc = 0;

     if (ticket == null)
     {
     HarmonyNBTicket rticket = new HarmonyNBTicket();
     server_handle.addFunction(new trpc_physical_trpc_nonblocking_ATTR_openSession(server_handle,username,password,handle,rticket));
     // block returns after the worker has called finished.
     rticket.block();
     rticket.cancel();
     int[] binode_x = new int[1];
     rticket.check_progress(new double[1],new int[1],binode_x);
     rc = binode_x[0];
     } else
     {
      rc = 0;
      ticket.server_handle = server_handle;
      server_handle.addFunction(new trpc_physical_trpc_nonblocking_ATTR_openSession(server_handle,username,password,handle,ticket));
     }
     return rc;
    }

/**
 * Runs either the native blocking call or BridgeATTR.openSession, which returns -100, and reports
 * the status to the ticket.
 */
public class trpc_nonblocking_ATTR_openSession extends Thread
{
    HarmonyServerHandle server_handle;
    HarmonySessionHandle handle;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;

    public
    trpc_nonblocking_ATTR_openSession(HarmonyServerHandle server_handle,HarmonySessionHandle handle,HarmonyNBTicket nbticket,int trpc_use_backwards)
    {
        super("trpc_nonblocking_ATTR_openSession"+"_thread");
        this.server_handle=server_handle;
        this.handle=handle;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
    }

    public void free()
    {
        server_handle=null;
        handle=null;
        this.nbticket = null;
    }

    public void run()
    {
        int rc = 0;

        if (trpc_use_backwards  == 0)
        {
          rc = trpc_blocking_ATTR_openSession(server_handle,handle,nbticket);
        } else
        {
          rc = new BridgeATTR().openSession(server_handle,handle,nbticket);
        }

        // tell the ticket we're done
        if (nbticket != null)
        {
        		nbticket.finished(rc);
        }
        this.free();
    }
}

    /**
     * Opens an ATTR session on the server with the handle's user name and password; the secure
     * handle comes back in handle.
     */
    public int openSession(HarmonyServerHandle server_handle,HarmonySessionHandle handle,HarmonyNBTicket ticket)
    {
        int rc = 0;
        int trpc_use_backwards = 0;

     // A null server handle is not treated as backwards, so it goes to the native path, where
     // trpc_blocking_ATTR_openSession returns -12.
     if (server_handle != null && server_handle.backwards == true)
     {
        trpc_use_backwards = 1;
     }

     if (ticket == null)
     {
         // A backwards server handle without a ticket gets the bridge call on the caller's thread,
         // so the result is -100.
         if (trpc_use_backwards == 1)
         {
             rc = new BridgeATTR().openSession(server_handle,handle,ticket);
         } else
         {
     HarmonyNBTicket rticket = new HarmonyNBTicket();
     // This thread is started directly rather than queued. Its blocking call in turn queues a
     // second worker through trpc_physical_ATTR_openSession and waits for it.
     new trpc_nonblocking_ATTR_openSession(server_handle,handle,rticket,trpc_use_backwards).start();
     rticket.block();
     rticket.cancel();
     int[] binode_x = new int[1];
     rticket.check_progress(new double[1],new int[1],binode_x);
     rc = binode_x[0];
         }
     } else
     {
      rc = 0;
      ticket.server_handle = server_handle;
      // With a ticket, the thread starts at once and 0 is returned. The status and the secure
      // handle arrive later.
      new trpc_nonblocking_ATTR_openSession(server_handle,handle,ticket,trpc_use_backwards).start();
     }
     return rc;
    }

    /**
     * Sends "ATTR_getDefault": the value flag, the key flag with the key, the device, then the
     * secure handle; the reply is the 4-byte status and the value flag with the value, which goes
     * to value[0].
     */
    public int trpc_blocking_ATTR_getDefault(HarmonySessionHandle handle, int device, byte[] key, byte[][] value, HarmonyNBTicket ticket)
    {
        int input_pos = 0;
        int output_length = 0;
        int output_pos = 0;
        byte[] input_buffer = null;
        byte[] output_buffer = null;
        int rc = 0;
        int input_length = 0;

        // This field is filled in by openSession. If it was never set, the result is -12.
        HarmonyServerHandle server_handle = handle.server_handle;
    if (server_handle == null)
    {
        return -12;
    }
 synchronized(server_handle.fish_state_mutex)
 {
      long fish_counter = EFRPCUtility.getFishCounter(server_handle);
      int trpc_version = server_handle.trpc_version;
      int trpc_encrypt_network_packing = server_handle.encrypt;
      // Tells bufferToString how the reply's string ends.
      boolean zero_terminator = server_handle.zero_terminator;

        input_length++;
        input_length++;
        if (key != null)
        {
                input_length = input_length + EFRPCUtility.bytestrlen(key) + 1;
        }
        // The length is the value flag, then the key flag with the key and its terminator, then 4
        // bytes for the device and 4 for the secure handle. With key "abc" this is 1 + 1+4 + 8 =
        // 14.
        input_length = input_length + 4 + 4;
        input_buffer = new byte[input_length];

        // Flag 16 tells the server the caller wants the value back, and 0 tells it the caller does
        // not.
        input_buffer[input_pos++] = (byte) ((value == null) ? 0 : 16);
        input_pos = string_to_buffer(key, input_buffer, input_pos, trpc_version, trpc_encrypt_network_packing, server_handle);
        // The device and the secure handle are packed with the same version and encryption
        // settings as the key.
        EFRPCUtility.int32ToBuffer(input_buffer,input_pos,device,trpc_version,server_handle,trpc_encrypt_network_packing);
        input_pos = input_pos + 4;
        EFRPCUtility.int32ToBuffer(input_buffer,input_pos,handle.secure_handle,trpc_version,server_handle,trpc_encrypt_network_packing);
        input_pos = input_pos + 4;

      if (input_pos != input_length)
      {
        System.err.println("ATTR_getDefault: ERROR: input_index "+input_pos+" != input_length "+input_length);
      }

             int[] rc_array = new int[1];
             rc_array[0] = 0;
             // Without a socket the status becomes -88, which maps to -12 without sending.
             if (server_handle.m_socket == null)
             {
               rc_array[0] = -88;
               output_buffer = null;
             }
             if (rc_array[0] == 0)
             {
               output_buffer = server_handle.m_socket.trpc_call("ATTR_getDefault",input_buffer,rc_array,trpc_version,1,10,server_handle.timeout,0,fish_counter,ticket);
             }

             output_length = reply_length(output_buffer, rc_array);
             if (output_length < 0)
             {
               rc = map_error(output_length);
             }

            if (output_length >= 0)
            {
             // The server's status comes first. A value, if the next flag is set, follows it.
             rc = EFRPCUtility.bufferToint32(output_buffer,output_pos,trpc_version,server_handle,trpc_encrypt_network_packing);
             output_pos = output_pos + 4;

                // a nonzero flag byte means the value follows
                if (output_buffer[output_pos++] != 0)
                {
                        int[] len = new int[1];
                        // The string is decoded even when value is null, so that len[0] still
                        // moves output_pos past it and the length check stays correct.
                        byte[] str = EFRPCUtility.bufferToString(output_buffer, output_pos, zero_terminator, trpc_version, server_handle, len, trpc_encrypt_network_packing);
                        if (value != null)
                        {
                                value[0] = str;
                        }
                        output_pos = output_pos + len[0];
                }

               // A length mismatch replaces the server's status with -3.
               if (output_pos != output_length)
               {
                       System.err.println("ATTR_getDefault: ERROR: output_index "+output_pos+" != output_length "+output_length);
                       rc = -3;
               }
            }
 }

    return rc;
}

	/**
	 * This is a static class, so it takes the HarmonyATTR instance explicitly in order to call its
	 * blocking method.
	 */
	public static class trpc_nonblocking_ATTR_getDefault extends Thread
		{
			private final HarmonyATTR outer;
			HarmonySessionHandle handle;
			int device;
			byte[] key;
			byte[][] value;
			HarmonyNBTicket nbticket;
			int trpc_use_backwards;
			public trpc_nonblocking_ATTR_getDefault( HarmonyATTR outer, HarmonySessionHandle handle, int device, byte[] key, byte[][] value, HarmonyNBTicket nbticket, int trpc_use_backwards )
			{
				super( "trpc_nonblocking_ATTR_getDefault_thread" );
				this.outer = outer;
				this.handle=handle;
				this.device=device;
				this.key=key;
				this.value=value;
				this.nbticket=nbticket;
				this.trpc_use_backwards=trpc_use_backwards;
			}
			public void free()
			{
			handle=null;
			key=null;
			value=null;
			nbticket = null;
			}
			/**
			 * Runs either the native call or BridgeATTR.getDefault, which returns -100 and leaves
			 * value[0] as it was, then reports the status to the ticket.
			 */
			public void run()
			{
				int trpc_return = 0;
				if ( trpc_use_backwards==0 )
				{
					trpc_return = outer.trpc_blocking_ATTR_getDefault(handle, device, key, value, nbticket);
				}
				else
				{
					trpc_return = new BridgeATTR().getDefault(handle, device, key, value, nbticket);
				}
				if ( nbticket!= null )
				{
					nbticket.finished(trpc_return);
				}
				free();
			}
		}

	/**
	 * Reads the default of one attribute key for a device; the value comes back in value[0].
	 * Dispatches like closeSession.
	 */
	public int getDefault(HarmonySessionHandle handle, int device, byte[] key, byte[][] value, HarmonyNBTicket nbticket)
	{
		int trpc_return=0;
		int trpc_use_backwards = 0;
		// A null server handle counts as not backwards, so the native path runs and returns -12.
		if ( handle.server_handle != null && ( handle.server_handle.backwards ) )
			trpc_use_backwards = 1;

			if ( nbticket==null )
			{
				if ( trpc_use_backwards!=0 )
				{
					trpc_return = new BridgeATTR().getDefault(handle, device, key, value, nbticket);
				}
				else
				{
					// The worker thread is started directly, and the caller waits on a private
					// ticket. The status is read from the third array that check_progress fills.
					HarmonyNBTicket lnbticket = new HarmonyNBTicket();
					new trpc_nonblocking_ATTR_getDefault( this, handle, device, key, value, lnbticket, trpc_use_backwards ).start();
					lnbticket.block();
					lnbticket.cancel();
					int progress_status[] = new int[1];
					lnbticket.check_progress( new double[1], new int[1], progress_status);
					trpc_return = progress_status[0];
				}
			}
			else
			{
				// With a ticket, the worker is queued on the server handle and 0 is returned.
				// value[0] is filled in only when the queued call succeeds and the reply's flag is
				// set.
				nbticket.server_handle = handle.server_handle;
				trpc_return = 0;
				(handle.server_handle).addFunction( new trpc_nonblocking_ATTR_getDefault( this, handle, device, key, value, nbticket, trpc_use_backwards ) );
			}
		return trpc_return;
	}

    /**
     * Sends "ATTR_closeSession" with the secure handle; the reply is the 4-byte status.
     */
    public int trpc_blocking_ATTR_closeSession(HarmonySessionHandle handle,HarmonyNBTicket ticket)
{
        int output_length = 0;
        byte[] input_buffer = null;
        byte[] output_buffer = null;
        int rc = 0;

        // This field is filled in by openSession. If it was never set, the result is -12.
        HarmonyServerHandle server_handle = handle.server_handle;
    if (server_handle == null)
    {
        return -12;
    }
 synchronized(server_handle.fish_state_mutex)
 {
      long fish_counter = EFRPCUtility.getFishCounter(server_handle);
      int trpc_version = server_handle.trpc_version;
      int trpc_encrypt_network_packing = server_handle.encrypt;

        // the secure handle is sent as one 32-bit value
        input_buffer = new byte[4];
        // The same value that openSession decoded is sent back, packed with the current version
        // and encryption settings.
        EFRPCUtility.int32ToBuffer(input_buffer,0,handle.secure_handle,trpc_version,server_handle,trpc_encrypt_network_packing);

             int[] rc_array = new int[1];
             rc_array[0] = 0;
             if (server_handle.m_socket == null)
             {
               rc_array[0] = -88;
               output_buffer = null;
             }
             if (rc_array[0] == 0)
             {
               output_buffer = server_handle.m_socket.trpc_call("ATTR_closeSession",input_buffer,rc_array,trpc_version,1,10,server_handle.timeout,0,fish_counter,ticket);
             }

             output_length = reply_length(output_buffer, rc_array);
             if (output_length < 0)
             {
               rc = map_error(output_length);
             }

            if (output_length >= 0)
            {
             // The status sits at offset 0. Only an exactly 4-byte reply keeps it: an 8-byte
             // reply, for example, ends with -3 even if its status is 0.
             rc = EFRPCUtility.bufferToint32(output_buffer,0,trpc_version,server_handle,trpc_encrypt_network_packing);
               if (4 != output_length)
               {
                       System.err.println("ATTR_closeSession: ERROR: output_index 4 != output_length "+output_length);
                       rc = -3;
               }
            }
 }

    return rc;
}

	/**
	 * This is a static class, so it takes the HarmonyATTR instance explicitly to reach
	 * trpc_blocking_ATTR_closeSession.
	 */
	public static class trpc_nonblocking_ATTR_closeSession extends Thread
		{
			private final HarmonyATTR outer;
			HarmonySessionHandle  handle;
			HarmonyNBTicket nbticket;
			int trpc_use_backwards;
			public trpc_nonblocking_ATTR_closeSession( HarmonyATTR outer, HarmonySessionHandle handle, HarmonyNBTicket nbticket, int trpc_use_backwards )
			{
				super( "trpc_nonblocking_ATTR_closeSession_thread" );
				this.outer = outer;
				this.handle=handle;
				this.nbticket=nbticket;
				this.trpc_use_backwards=trpc_use_backwards;
			}
			public void free()
			{
			handle=null;
			nbticket = null;
			}
			public void run()
			{
				int trpc_return = 0;
				if ( trpc_use_backwards==0 )
				{
					trpc_return = outer.trpc_blocking_ATTR_closeSession(handle, nbticket);
				}
				else
				{
					trpc_return = new BridgeATTR().closeSession(handle, nbticket);
				}
				if ( nbticket!= null )
				{
					nbticket.finished(trpc_return);
				}
				free();
			}
		}

	/**
	 * Without a ticket, backwards servers make the bridge call on the caller's thread, and others
	 * run the worker thread and wait for it. With a ticket, the worker is queued on the server
	 * handle and 0 is returned at once.
	 */
	public int closeSession(
		HarmonySessionHandle  handle,
		HarmonyNBTicket nbticket
	)
	{
		int trpc_return=0;
		int trpc_use_backwards = 0;
		// The server handle is checked for null before backwards is read. A session that was never
		// opened therefore goes to the worker, whose blocking call returns -12.
		if ( handle.server_handle != null && ( handle.server_handle.backwards ) )
			trpc_use_backwards = 1;

			if ( nbticket==null )
			{
				if ( trpc_use_backwards!=0 )
				{
					trpc_return = new BridgeATTR().closeSession(handle, nbticket);
				}
				else
				{
					HarmonyNBTicket lnbticket = new HarmonyNBTicket();
					new trpc_nonblocking_ATTR_closeSession( this, handle, lnbticket, trpc_use_backwards ).start();
					lnbticket.block();
					lnbticket.cancel();
					int progress_status[] = new int[1];
					lnbticket.check_progress( new double[1], new int[1], progress_status);
					trpc_return = progress_status[0];
				}
			}
			else
			{
				// The ticket records the server handle before the worker is queued on it.
				nbticket.server_handle = handle.server_handle;
				trpc_return = 0;
				(handle.server_handle).addFunction( new trpc_nonblocking_ATTR_closeSession( this, handle, nbticket, trpc_use_backwards ) );
			}
		return trpc_return;
	}
}
