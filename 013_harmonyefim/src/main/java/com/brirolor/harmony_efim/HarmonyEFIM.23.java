package com.brirolor.harmony_efim;
import com.brirolor.harmony_bridge.BridgeEFIM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * Client stubs for the EFIM_locl_addString and EFIM_locl_addStrings calls. Each blocking stub
 * packs its arguments into one byte buffer, sends it through server_handle.m_socket.trpc_call and
 * decodes a single int32 result. Fingerprint lookup results are cached per instance.
 */
public class HarmonyEFIM {

    /**
     * Sends one string entry and returns the server's int32 result, or a local negative code.
     * Those codes are -99 when the fingerprint lookup gave 0, -12 when there is no handle or no
     * socket, -3 when the reply is not exactly 4 bytes, and the mapped transport codes below.
     */
    public int trpc_blocking_EFIM_locl_addString(HarmonyServerHandle server_handle, byte[] str,
			byte[] translation, byte[] locale, int device_index,
			int replace, byte[] encoding, HarmonyNBTicket nbticket) {
	int input_length = 0;
	int output_length = 0;
	int input_index = 0;
	int output_index = 0;
	byte[] input_buffer = null;
	byte[] output_buffer = null;
	int return_value = -100;
	int secure = 16;
	int aborted = 0;
	boolean zero_terminator = false;
	String clnt_fingerprint0 = "8755572a212bdfa94240e4ef7aaecac6";
	String clnt_fingerprint1 = "5a709d34b2c2df08940e95e7b583ff3b";
	int pos;
	int temp;
	int string_length;

	// The lookup runs only while the cached value is -1 and a handle exists. A cached 0 rejects
	// every later call on this instance with -99. A cached -2 is reset to -1 so the next call
	// looks up again. With a null handle no lookup happens and the call ends with -12 just below.
	if( trpc_blocking_EFIM_locl_addString_fingerprint == -1 && server_handle != null )
		trpc_blocking_EFIM_locl_addString_fingerprint =
			server_handle.trpc_client_fingerprint_lookup( clnt_fingerprint0, clnt_fingerprint1 );
	if( trpc_blocking_EFIM_locl_addString_fingerprint == 0 )
		return -99;
	else if( trpc_blocking_EFIM_locl_addString_fingerprint == -2 )
		trpc_blocking_EFIM_locl_addString_fingerprint = -1;
	if (server_handle == null)
	     return -12;
	// Sizing, writing, sending and decoding all stay inside this lock. The fish counter,
	// trpc_version and encrypt read here are therefore the ones the request is built and decoded
	// with. Byte encryption through server_handle is not interleaved with another call that takes
	// the same mutex.
	synchronized(server_handle.fish_state_mutex) {
	    long fish_counter = EFRPCUtility.getFishCounter(server_handle);
	    int trpc_version = server_handle.trpc_version;
	    int encrypt = server_handle.encrypt;
	    zero_terminator = server_handle.zero_terminator;


		/* ----- input buffer packet ----- */
	    input_length = 0;
			/* for mandatory parameter char */ ++input_length;
	    // Size rule: each string parameter takes one flag byte, plus its length and a terminator
	    // when it is not null; each int32 takes 4 bytes. Example: str "ab", locale "en",
	    // translation and encoding null gives 4 + 1 + 4 + 8 + 1 = 18 bytes.
	    if ( str != null ) {
			/* for string */ input_length += 0 + (EFRPCUtility.bytestrlen(str)+1);
	    }
			/* for mandatory parameter char */ ++input_length;
	    if ( translation != null ) {
			/* for string */ input_length += 0 + (EFRPCUtility.bytestrlen(translation)+1);
	    }
			/* for mandatory parameter char */ ++input_length;
	    if ( locale != null ) {
			/* for string */ input_length += 0 + (EFRPCUtility.bytestrlen(locale)+1);
	    }
			/* for parameter int32 */ 
		  input_length += 4;
			/* for parameter int32 */ input_length += 4;
			/* for mandatory parameter char */ ++input_length;
	    if ( encoding != null ) {
			/* for string */ input_length += 0 + (EFRPCUtility.bytestrlen(encoding)+1);
	    }

	    // input_length is at least 12 here (four flag bytes and two int32s), so the buffer is
	    // always allocated.
	    if (input_length > 0)
		input_buffer = new byte[input_length];
    
	    /* ------ write parameters to buffer ------ */
	    /* write encoding */
	    if (encoding == null) {
		// Fields go out in reverse argument order: encoding, replace, device_index, locale,
		// translation, str. The sizing adds them in another order, which only affects the total. A
		// null string is a single flag byte 0 with nothing after it.
		input_buffer[input_index++] = (byte)(0);
	    } else {
		// A present string is flagged with secure (16), then its bytes and a 0 terminator,
		// string_length + 2 bytes in all.
		input_buffer[input_index++] = (byte)(secure);
		/* write string */
		pos = input_index;
		string_length = EFRPCUtility.bytestrlen(encoding);
		// Copies string_length bytes from the start of the array; the terminator is written by
		// this method, not copied.
		System.arraycopy( encoding, 0, input_buffer, pos, string_length );
		pos += string_length;
		// From trpc_version 10 with encrypt == 1, the terminator is placed first, then the string
		// bytes and the terminator are encrypted in place one by one. Otherwise they go out as
		// plain bytes. Both paths advance input_index by string_length + 1, so the sizing holds
		// either way.
		if( trpc_version >= 10 && encrypt == 1) {
			input_buffer[pos] = 0;
			for( temp=input_index; temp<input_index+string_length+1; temp++ )
				input_buffer[temp] = EFRPCUtility.encryptByte( input_buffer[temp], server_handle );
			input_index += string_length + 1;
		} else {
			input_index += string_length;
			input_buffer[input_index++] = 0;
		}
	    }
				/* ---- write parameter to buffer ---- */
	    EFRPCUtility.int32ToBuffer(input_buffer, input_index, replace, trpc_version, server_handle, encrypt);
	    // int32ToBuffer receives the version, handle and encrypt flag but does not move
	    // input_index, so every call is followed by a fixed step of 4.
	    input_index += 4;
				/* ---- write parameter to buffer ---- */
	    EFRPCUtility.int32ToBuffer(input_buffer, input_index, device_index, trpc_version, server_handle, encrypt);
	    input_index += 4;
	    /* write locale */
	    if (locale == null) {
		input_buffer[input_index++] = (byte)(0);
	    } else {
		input_buffer[input_index++] = (byte)(secure);
		/* write string */
		pos = input_index;
		string_length = EFRPCUtility.bytestrlen(locale);
		System.arraycopy( locale, 0, input_buffer, pos, string_length );
		pos += string_length;
		if( trpc_version >= 10 && encrypt == 1) {
			input_buffer[pos] = 0;
			for( temp=input_index; temp<input_index+string_length+1; temp++ )
				input_buffer[temp] = EFRPCUtility.encryptByte( input_buffer[temp], server_handle );
			input_index += string_length + 1;
		} else {
			input_index += string_length;
			input_buffer[input_index++] = 0;
		}
	    }
	    /* write translation */
	    if (translation == null) {
		input_buffer[input_index++] = (byte)(0);
	    } else {
		input_buffer[input_index++] = (byte)(secure);
		/* write string */
		pos = input_index;
		string_length = EFRPCUtility.bytestrlen(translation);
		System.arraycopy( translation, 0, input_buffer, pos, string_length );
		pos += string_length;
		if( trpc_version >= 10 && encrypt == 1) {
			input_buffer[pos] = 0;
			for( temp=input_index; temp<input_index+string_length+1; temp++ )
				input_buffer[temp] = EFRPCUtility.encryptByte( input_buffer[temp], server_handle );
			input_index += string_length + 1;
		} else {
			input_index += string_length;
			input_buffer[input_index++] = 0;
		}
	    }
	    /* write str */
	    if (str == null) {
		input_buffer[input_index++] = (byte)(0);
	    } else {
		input_buffer[input_index++] = (byte)(secure);
		/* write string */
		pos = input_index;
		string_length = EFRPCUtility.bytestrlen(str);
		System.arraycopy( str, 0, input_buffer, pos, string_length );
		pos += string_length;
		if( trpc_version >= 10 && encrypt == 1) {
			input_buffer[pos] = 0;
			for( temp=input_index; temp<input_index+string_length+1; temp++ )
				input_buffer[temp] = EFRPCUtility.encryptByte( input_buffer[temp], server_handle );
			input_index += string_length + 1;
		} else {
			input_index += string_length;
			input_buffer[input_index++] = 0;
		}
	    }
            // A size mismatch is only printed to stderr; the request is still sent.
            if (input_index != input_length) {
                System.err.println("EFIM_locl_addString: ERROR: input_index "+
                                   input_index+" != input_length "+input_length);
            }
	    
	    /* ------------- send call to server -------------- */
	    int[] rcv_status = new int[1];
	    rcv_status[0] = 0;
	    if( aborted != 0 ) {
			rcv_status[0] = -89;
			output_buffer = null;
		}
		// Without a socket no call is made; -88 is mapped to -12 below.
		if (server_handle.m_socket == null) {
			rcv_status[0] = -88;
			output_buffer = null;
		}
		if( rcv_status[0] == 0 ) {
			// A cached fingerprint of 1 sends "match" in place of clnt_fingerprint1. Both forms
			// pass 1 for blocking and 0 for backwards. The reply buffer is returned and the status
			// comes back through rcv_status.
			if( trpc_blocking_EFIM_locl_addString_fingerprint == 1 )
				output_buffer = server_handle.m_socket.trpc_call ("EFIM_locl_addString",
				  input_buffer,
				  rcv_status,
				  trpc_version,
				  1, /* blocking */
				  28,
				  server_handle.timeout, /* timeout */
				   0, /* backwards */
				     fish_counter,
					     "match",
					     nbticket );
			else
				output_buffer = server_handle.m_socket.trpc_call
					("EFIM_locl_addString", input_buffer, rcv_status, 
						trpc_version, 1, /* blocking */
						28,
						server_handle.timeout, /* timeout */
						0, /* backwards */
						fish_counter,
                                             clnt_fingerprint1,
                                             nbticket);
	    }
	    
	    /* ------------- analyze output buffer ------------ */
	    /* ---- check if output buffer is valid ---- */
	    if (output_buffer != null)
		output_length = output_buffer.length;
	    else
		if ( (rcv_status[0] >= 0 ) )
	  		rcv_status[0] = -1030; 

	    /* ---- check if server call was sucessful ---- */
	    /* map the transport status to the function's error code */
	    if (rcv_status[0] < 0) {
		// A negative status is stored in output_length so the decode step below is skipped.
		// Examples: a missing reply with no error status (-1030) gives -10, a missing socket (-88)
		// gives -12, and any status not listed gives -100.
		output_length = rcv_status[0]; /* error number */
		if (output_length == -2 )
		    return_value = -2;
		else if (output_length == -4 )
		    return_value = -99;
		else if (output_length == -90) 
		    return_value = -102;
		else if (output_length == -1027 )
		    return_value = -103;
		else if (output_length == -1030)
		    return_value = -10;
		else if (output_length == -1035 )
		    return_value = -60;
		else if (output_length == -89 )
		    return_value = -41;
		else if (output_length == -88 )
		    return_value = -12;
		else if (output_length == -87)
		    return_value = -24;
		else
		    return_value = -100;
	    }
	
	    /* ------ get parameters from buffer -------- */

	    if (output_length >= 0 ) {
				/* get return value */
		return_value = EFRPCUtility.bufferToint32(output_buffer, output_index,
			trpc_version, server_handle, encrypt);
		// The reply must hold exactly one int32. A reply of any other length replaces the decoded
		// value with -3.
		output_index += 4;
		if( output_index != output_length ) {
			System.err.println("EFIM_locl_addString: ERROR: output_index "+output_index+
					" != output_length "+output_length);
			return_value = -3;
		}
	    }
			/* -------- finished, return return_value -------- */
	} /* sync */
	return return_value;
    }

    /**
     * Cached fingerprint state for locl_addString on this instance: -1 means not looked up yet, 0
     * rejects calls, 1 sends "match", and -2 forces a fresh lookup. It is read and set before
     * fish_state_mutex is taken.
     */
    private int trpc_blocking_EFIM_locl_addString_fingerprint = -1;

    /**
     * Thread that performs one locl_addString call and then reports the result to its ticket. It
     * uses the blocking stub, or BridgeEFIM when trpc_use_backwards is not 0.
     */
    public static class trpc_nonblocking_EFIM_locl_addString extends Thread
    {
      HarmonyServerHandle server_handle;
      byte[] str;
      int str_is_null;
      byte[] translation;
      int translation_is_null;
      byte[] locale;
      int locale_is_null;
      int device_index;
      int replace;
      byte[] encoding;
      int encoding_is_null;
      HarmonyNBTicket nbticket;
      int trpc_use_backwards;

      private final HarmonyEFIM owner;

      public trpc_nonblocking_EFIM_locl_addString
                                   (HarmonyEFIM owner,
                                    HarmonyServerHandle server_handle,
                                    byte[] str0,
                                    byte[] translation0,
                                    byte[] locale0,
                                    int device_index0,
                                    int replace0,
                                    byte[] encoding0,
                                    HarmonyNBTicket new_nbticket,
                                    int use_backwards )
	{
          super("trpc_nonblocking_EFIM_locl_addString_thread");
			
          this.owner = owner;
          str_is_null = 0;
          translation_is_null = 0;
          locale_is_null = 0;
          encoding_is_null = 0;
          this.server_handle = server_handle;
          this.str = str0;
          this.translation = translation0;
          this.locale = locale0;
          this.device_index = device_index0;
          this.replace = replace0;
          this.encoding = encoding0;
          nbticket = new_nbticket; 
          this.trpc_use_backwards = use_backwards;

	}
      /**
       * Drops the references to the handle, the argument arrays and the ticket once run is done
       * with them.
       */
      public void free()
	{
          server_handle = null;
          this.str = null;
          this.translation = null;
          this.locale = null;
          this.encoding = null;

          nbticket = null;
	}
      public void run()
	{
		int ret = 0;
		if( trpc_use_backwards == 0 ) 
			ret = owner.trpc_blocking_EFIM_locl_addString
                                 (server_handle,
                                  this.str,
                                  this.translation,
                                  this.locale,
                                  this.device_index,
                                  this.replace,
                                  this.encoding,
                                  nbticket);
		else {
			BridgeEFIM backwards_bridge = new BridgeEFIM();
			ret = backwards_bridge.locl_addString
                                 (server_handle, 
                                  this.str,
                                  this.translation,
                                  this.locale,
                                  this.device_index,
                                  this.replace,
                                  this.encoding,
                                  nbticket);
		}
		// The ticket must be told the result before free() clears the nbticket field. Swapping
		// these two steps would lose the result.
		if( nbticket != null )
			nbticket.finished( ret );
		free();
	}
    }

    /**
     * Entry point. Without a ticket the call completes before returning. In backwards mode it goes
     * directly through BridgeEFIM on the caller's thread; otherwise it runs on a worker thread
     * with a private ticket that this thread waits on. With a caller's ticket it returns 0 at
     * once, and the result is delivered through that ticket.
     */
    public int locl_addString(HarmonyServerHandle server_handle, byte[] str,
			byte[] translation, byte[] locale, int device_index,
			int replace, byte[] encoding, HarmonyNBTicket nbticket) {
	int ret_val = 0;
	int backwards = 0;
	int blocking = 0;


	if( server_handle != null && server_handle.backwards )
		 backwards = 1;
	/* blocking call */
	if (blocking == 0) {
	    /******* process blocking call ********/
	    if( nbticket == null ) {
		if( backwards != 0 ) {
			BridgeEFIM backwards_bridge = new BridgeEFIM();
			ret_val = backwards_bridge.locl_addString
                            (server_handle,
                             str,
                             translation,
                             locale,
                             device_index,
                             replace,
                             encoding, 
                             nbticket);
		} else {
			// backwards is always 0 on this path, so the worker runs the blocking stub rather than
			// the bridge.
			nbticket = new HarmonyNBTicket();

			trpc_nonblocking_EFIM_locl_addString new_locl_addString = 
                           new trpc_nonblocking_EFIM_locl_addString
                            (this,
                             server_handle,
                             str,
                             translation,
                             locale,
                             device_index,
                             replace,
                             encoding, 
                             nbticket, backwards);
			new_locl_addString.start();

			// Wait for the worker, then take the return value from the third output of
			// check_progress.
			nbticket.block();
			nbticket.cancel();
			double[] progress = new double[1];
		    int[] status = new int[1];
		    int[] ret_val_ptr = new int[1];
		    nbticket.check_progress(progress, status, ret_val_ptr);
		    ret_val = ret_val_ptr[0];
		}
	    } else /* manual nonblocking call */ {
                ret_val = 0;
		// This path never calls start(). The thread goes to server_handle.addFunction, and the
		// ticket is given the handle first.
		nbticket.server_handle = server_handle;
		trpc_nonblocking_EFIM_locl_addString new_locl_addString = 
                   new trpc_nonblocking_EFIM_locl_addString
                     (this,
                      server_handle,
                      str,
                      translation,
                      locale,
                      device_index,
                      replace,
                      encoding, 
		      nbticket, backwards);
		// hand the thread to the server handle
		server_handle.addFunction( new_locl_addString );
	    }
	}
	
	return ret_val;
    }


    /**
     * Sends entries string entries in one request. Every non-null array must hold at least entries
     * elements. entries itself goes out first as an int32. Result codes match
     * trpc_blocking_EFIM_locl_addString.
     */
    public int trpc_blocking_EFIM_locl_addStrings(HarmonyServerHandle server_handle, byte[][] str,
				  byte[][] translation, byte[][] locale, int[] device_index, int[] replace,
				  byte[][] encoding, int entries, HarmonyNBTicket nbticket) {
        int input_length = 0;
        int output_length = 0;
        int input_index = 0;
        int output_index = 0;
        byte[] input_buffer = null;
        byte[] output_buffer = null;
        int return_value = -100;
        int secure = 16;
        int aborted = 0;
        boolean zero_terminator = false;
        String clnt_fingerprint0 = "95408cdb5bc8ab9c2b39f40a3786a046";
        String clnt_fingerprint1 = "82e82f9498aaffd2e8cbecdb8970e1fa";
        int pos;
        int temp;
        int string_length;

        if( trpc_blocking_EFIM_locl_addStrings_fingerprint == -1 && server_handle != null )
                trpc_blocking_EFIM_locl_addStrings_fingerprint =
                        server_handle.trpc_client_fingerprint_lookup( clnt_fingerprint0, clnt_fingerprint1 );
        if( trpc_blocking_EFIM_locl_addStrings_fingerprint == 0 )
                return -99;
        else if( trpc_blocking_EFIM_locl_addStrings_fingerprint == -2 )
                trpc_blocking_EFIM_locl_addStrings_fingerprint = -1;
        if (server_handle == null)
             return -12;
        synchronized(server_handle.fish_state_mutex) {
            long fish_counter = EFRPCUtility.getFishCounter(server_handle);
            int trpc_version = server_handle.trpc_version;
            int encrypt = server_handle.encrypt;
            zero_terminator = server_handle.zero_terminator;


                /* ----- input buffer packet ----- */
            input_length = 0;
                        /* for mandatory parameter char */ ++input_length;
            if ( str != null ) {
                        /* for string array */
                pos = 0;
                // From trpc_version 2 on, each array element adds one flag byte, plus its length
                // and terminator when not null. Example with entries 2 and str {"ab", null} at
                // version 2 or later: 1 + (1 + 3) + 1 = 6 bytes.
                for( temp=0; temp<entries; temp++ ) {
                        if( trpc_version >= 2 ) pos++;
                        if( str[temp] != null )
                                pos+=EFRPCUtility.bytestrlen(str[temp])+1;
                        input_length += pos;
                        pos=0;
                }
            }
                        /* for mandatory parameter char */ ++input_length;
            if ( translation != null ) {
                        /* for string array */
                pos = 0;
                for( temp=0; temp<entries; temp++ ) {
                        if( trpc_version >= 2 ) pos++;
                        if( translation[temp] != null )
                                pos+=EFRPCUtility.bytestrlen(translation[temp])+1;
                        input_length += pos;
                        pos=0;
                }
            }
                        /* for mandatory parameter char */ ++input_length;
            if ( locale != null ) {
                        /* for string array */
                pos = 0;
                for( temp=0; temp<entries; temp++ ) {
                        if( trpc_version >= 2 ) pos++;
                        if( locale[temp] != null )
                                pos+=EFRPCUtility.bytestrlen(locale[temp])+1;
                        input_length += pos;
                        pos=0;
                }
            }
                        /* for mandatory parameter char */ ++input_length;
            // An int32 array adds its flag byte plus 4 bytes per entry, e.g. 1 + 12 = 13 bytes for
            // entries 3.
            if ( device_index != null ) {
                        /* for array of int32 */
                pos = 1 * entries;
                pos *= 4;
                input_length += pos;
            }
                        /* for mandatory parameter char */ ++input_length;
            if ( replace != null ) {
                        /* for array of int32 */
                pos = 1 * entries;
                pos *= 4;
                input_length += pos;
            }
                        /* for mandatory parameter char */ ++input_length;
            if ( encoding != null ) {
                        /* for string array */
                pos = 0;
                for( temp=0; temp<entries; temp++ ) {
                        if( trpc_version >= 2 ) pos++;
                        if( encoding[temp] != null )
                                pos+=EFRPCUtility.bytestrlen(encoding[temp])+1;
                        input_length += pos;
                        pos=0;
                }
            }
                        /* for parameter int32 */ 
                  input_length += 4;

            // input_length is at least 10 here (six flag bytes and entries), so the buffer is
            // always allocated.
            if (input_length > 0)
                input_buffer = new byte[input_length];

            /* ------ write parameters to buffer ------ */
                                    /* write entries */
            EFRPCUtility.int32ToBuffer(input_buffer, input_index, entries, trpc_version, server_handle, encrypt);
            // After entries, the arrays go out as encoding, replace, device_index, locale,
            // translation, str; reordering these writes changes the wire layout. Each array starts
            // with a flag byte, 0 for a null array.
            input_index += 4;
                                    /* write encoding */
            if (encoding == null) {
                input_buffer[input_index++] = (byte)(0);
            } else {
                input_buffer[input_index++] = (byte)(secure);
                /* write pointer array */
                for( pos=0; pos<entries; pos++ ) {
                        /* write string array */
                        if( encoding[pos] == null )
                                input_buffer[input_index++] = 0;
                        else {
                        // The per-element flag byte is written only from trpc_version 2, matching
                        // the sizing loop. A null element is a single 0 byte.
                        if( trpc_version >= 2 )
                                input_buffer[input_index++] = (byte)(secure);
                        /* write string */
                        int posn = input_index;
                        string_length = EFRPCUtility.bytestrlen(encoding[pos]);
                        System.arraycopy( encoding[pos], 0, input_buffer, posn, string_length );
                        posn += string_length;
                        // The same encryption rule as for single strings: from version 10 with
                        // encrypt == 1, the element's bytes and terminator are encrypted in place.
                        if( trpc_version >= 10 && encrypt == 1) {
                                input_buffer[posn] = 0;
                                for( temp=input_index; temp<input_index+string_length+1; temp++ )
                                        input_buffer[temp] = EFRPCUtility.encryptByte( input_buffer[temp], server_handle );
                                input_index += string_length + 1;
                        } else {
                                input_index += string_length;
                                input_buffer[input_index++] = 0;
                        }
                }
        }
            }
                                    /* write replace */
            if (replace == null) {
                input_buffer[input_index++] = (byte)(0);
            } else {
                input_buffer[input_index++] = (byte)(secure);
                /* write int32 array */
                for( pos=0; pos<entries; pos++ ) {
                        /* write number */
                        EFRPCUtility.int32ToBuffer(input_buffer, input_index, replace[pos], trpc_version, server_handle, encrypt);
                        input_index += 4;
                }
            }
                                    /* write device_index */
            if (device_index == null) {
                input_buffer[input_index++] = (byte)(0);
            } else {
                input_buffer[input_index++] = (byte)(secure);
                /* write int32 array */
                for( pos=0; pos<entries; pos++ ) {
                        /* write number */
                        EFRPCUtility.int32ToBuffer(input_buffer, input_index, device_index[pos], trpc_version, server_handle, encrypt);
                        input_index += 4;
                }
            }
                                    /* write locale */
            if (locale == null) {
                input_buffer[input_index++] = (byte)(0);
            } else {
                input_buffer[input_index++] = (byte)(secure);
                /* write pointer array */
                for( pos=0; pos<entries; pos++ ) {
                        /* write string array */
                        if( locale[pos] == null )
                                input_buffer[input_index++] = 0;
                        else {
                        if( trpc_version >= 2 )
                                input_buffer[input_index++] = (byte)(secure);
                        /* write string */
                        int posn = input_index;
                        string_length = EFRPCUtility.bytestrlen(locale[pos]);
                        System.arraycopy( locale[pos], 0, input_buffer, posn, string_length );
                        posn += string_length;
                        if( trpc_version >= 10 && encrypt == 1) {
                                input_buffer[posn] = 0;
                                for( temp=input_index; temp<input_index+string_length+1; temp++ )
                                        input_buffer[temp] = EFRPCUtility.encryptByte( input_buffer[temp], server_handle );
                                input_index += string_length + 1;
                        } else {
                                input_index += string_length;
                                input_buffer[input_index++] = 0;
                        }
                }
        }
            }
                                    /* write translation */
            if (translation == null) {
                input_buffer[input_index++] = (byte)(0);
            } else {
                input_buffer[input_index++] = (byte)(secure);
                /* write pointer array */
                for( pos=0; pos<entries; pos++ ) {
                        /* write string array */
                        if( translation[pos] == null )
                                input_buffer[input_index++] = 0;
                        else {
                        if( trpc_version >= 2 )
                                input_buffer[input_index++] = (byte)(secure);
                        /* write string */
                        int posn = input_index;
                        string_length = EFRPCUtility.bytestrlen(translation[pos]);
                        System.arraycopy( translation[pos], 0, input_buffer, posn, string_length );
                        posn += string_length;
                        if( trpc_version >= 10 && encrypt == 1) {
                                input_buffer[posn] = 0;
                                for( temp=input_index; temp<input_index+string_length+1; temp++ )
                                        input_buffer[temp] = EFRPCUtility.encryptByte( input_buffer[temp], server_handle );
                                input_index += string_length + 1;
                        } else {
                                input_index += string_length;
                                input_buffer[input_index++] = 0;
                        }
                }
        }
            }
                                    /* write str */
            if (str == null) {
                input_buffer[input_index++] = (byte)(0);
            } else {
                input_buffer[input_index++] = (byte)(secure);
                /* write pointer array */
                for( pos=0; pos<entries; pos++ ) {
                        /* write string array */
                        if( str[pos] == null )
                                input_buffer[input_index++] = 0;
                        else {
                        if( trpc_version >= 2 )
                                input_buffer[input_index++] = (byte)(secure);
                        /* write string */
                        int posn = input_index;
                        string_length = EFRPCUtility.bytestrlen(str[pos]);
                        System.arraycopy( str[pos], 0, input_buffer, posn, string_length );
                        posn += string_length;
                        if( trpc_version >= 10 && encrypt == 1) {
                                input_buffer[posn] = 0;
                                for( temp=input_index; temp<input_index+string_length+1; temp++ )
                                        input_buffer[temp] = EFRPCUtility.encryptByte( input_buffer[temp], server_handle );
                                input_index += string_length + 1;
                        } else {
                                input_index += string_length;
                                input_buffer[input_index++] = 0;
                        }
                }
        }
            }
            // As in the single-entry stub, a mismatch is only printed; the request is still sent.
            if (input_index != input_length) {
                System.err.println("EFIM_locl_addStrings: ERROR: input_index "+
                                   input_index+" != input_length "+input_length);
            }

            /* ------------- send call to server -------------- */
            int[] rcv_status = new int[1];
            rcv_status[0] = 0;
            if( aborted != 0 ) {
                        rcv_status[0] = -89;
                        output_buffer = null;
                }
                if (server_handle.m_socket == null) {
                        rcv_status[0] = -88;
                        output_buffer = null;
                }
                if( rcv_status[0] == 0 ) {
                        if( trpc_blocking_EFIM_locl_addStrings_fingerprint == 1 )
                                output_buffer = server_handle.m_socket.trpc_call ("EFIM_locl_addStrings",
                                  input_buffer,
                                  rcv_status,
                                  trpc_version,
                                  1, /* blocking */
                                  28,
                                  server_handle.timeout, /* timeout */
                                   0, /* backwards */
                                     fish_counter,
                                             "match",
                                             nbticket );
                        else
                                output_buffer = server_handle.m_socket.trpc_call
                                        ("EFIM_locl_addStrings", input_buffer, rcv_status,
                                                trpc_version, 1, /* blocking */
                                                28,
                                                server_handle.timeout, /* timeout */
                                                0, /* backwards */
                                                fish_counter,
                                             clnt_fingerprint1,
                                             nbticket);
            }

            /* ------------- analyze output buffer ------------ */
            /* ---- check if output buffer is valid ---- */
            if (output_buffer != null)
                output_length = output_buffer.length;
            else
                if ( (rcv_status[0] >= 0 ) )
                        rcv_status[0] = -1030;

            /* ---- check if server call was sucessful ---- */
            /* map the transport status to the function's error code */
            if (rcv_status[0] < 0) {
                output_length = rcv_status[0]; /* error number */
                if (output_length == -2 )
                    return_value = -2;
                else if (output_length == -4 )
                    return_value = -99;
                else if (output_length == -90)
                    return_value = -102;
                else if (output_length == -1027 )
                    return_value = -103;
                else if (output_length == -1030)
                    return_value = -10;
                else if (output_length == -1035 )
                    return_value = -60;
                else if (output_length == -89 )
                    return_value = -41;
                else if (output_length == -88 )
                    return_value = -12;
                else if (output_length == -87)
                    return_value = -24;
                else
                    return_value = -100;
            }

            /* ------ get parameters from buffer -------- */

            if (output_length >= 0 ) {
                                /* get return value */
                return_value = EFRPCUtility.bufferToint32(output_buffer, output_index,
                        trpc_version, server_handle, encrypt);
                output_index += 4;
                if( output_index != output_length ) {
                        System.err.println("EFIM_locl_addStrings: ERROR: output_index "+output_index+
                                        " != output_length "+output_length);
                        return_value = -3;
                }
            }
                        /* -------- finished, return return_value -------- */
        } /* sync */
        return return_value;
    }

    /**
     * Fingerprint cache for locl_addStrings, kept separate from the locl_addString cache and using
     * the same states.
     */
    private int trpc_blocking_EFIM_locl_addStrings_fingerprint = -1;

}
