package com.brirolor.harmony_scan;

import com.brirolor.harmony_bridge.BridgeSCAN;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Java SCAN interface
 */
public class HarmonySCAN {


  /**
     setSavedAttributes
     Return value: int
     arg 1: HarmonySessionHandle session_handle
     arg 2: byte [] mailbox
     arg 3: byte [] password
     arg 4: byte [] aliasname
     arg 5: byte [] data
     arg 6: ScanAttributes attrs
     arg 7: HarmonyNBTicket nbticket
     */
  public int setSavedAttributes(
                                HarmonySessionHandle session_handle,
                                byte [] mailbox,
                                byte [] password,
                                byte [] aliasname,
                                byte [] data,
                                ScanAttributes attrs,
                                HarmonyNBTicket nbticket ) {
    int return_val=0;
    int trpc_use_backwards = 0;
    int do_nb_call = 0;
    int trpc_spare=0;
    int pad=0;

    if ( session_handle.server_handle != null ) {
      if ( session_handle.server_handle.backwards )
        trpc_use_backwards = 1;
    }

    /* for nonblocking version, if nbticket passed in was null, then block but work as
       if we were nonblocking */
    if ( do_nb_call == 0 ) {
      /* just run the original blocking operation */
      if ( nbticket == null ) {
        if ( trpc_use_backwards != 0 ) {
          BridgeSCAN scan_if = new BridgeSCAN();
          return_val = scan_if.setSavedAttributes( session_handle,
                                                   mailbox,
                                                   password,
                                                   aliasname,
                                                   data,
                                                   attrs,
                                                   nbticket );
        } else {
          /* make up our own ticket here */
          HarmonyNBTicket ticket = new HarmonyNBTicket();
          trpc_nonblocking_SCAN_setSavedAttributes trpc_nb_setSavedAttributes = new trpc_nonblocking_SCAN_setSavedAttributes( this, session_handle, mailbox, password, aliasname, data, attrs, ticket, trpc_use_backwards );
          trpc_nb_setSavedAttributes.start();
          /* wait for call to finish, then allow thread execute */
          ticket.block();
          ticket.cancel();
          Object output_value_1=null;
          double [] progress = new double[1];
          int [] trpc_function_status = new int[1];
          int [] dispatch_status = new int[1];
          ticket.check_progress( progress, trpc_function_status, dispatch_status );
          Object output_value_2=null;
          return_val = dispatch_status[0];
        }
      } else {
        /* nonblocking mode */
        return_val = 0;
        nbticket.server_handle = session_handle.server_handle;
        trpc_nonblocking_SCAN_setSavedAttributes trpc_nb_setSavedAttributes = new trpc_nonblocking_SCAN_setSavedAttributes( this, session_handle, mailbox, password, aliasname, data, attrs, nbticket, trpc_use_backwards );
        session_handle.server_handle.addFunction( trpc_nb_setSavedAttributes );
        /* return immediately, the routine will be put in a queue for a dispatcher and executed at a later time */
        Object output_value_1=null;
      }
    }
    return return_val;
  }

  /* Blocking SCAN_deleteSavedAttributes routine */
  public int trpc_blocking_SCAN_deleteSavedAttributes(
    HarmonySessionHandle session_handle,
    byte [] mailbox,
    byte [] password,
    byte [] aliasname,
    HarmonyNBTicket nbticket
    )
  {
    int return_val=0;

    /* input variables */
    byte [] input_array=null;
    int input_array_length=0;
    int input_array_offset=0;

    /* output variables */
    byte [] output_array=null;
    int output_array_length=0;
    int output_array_offset=0;

    int trpc_version=0;
    int encrypt=0;
    boolean zero_terminator=false;
    byte ztc=0x10;

    /* nonblocking variables */
    int cancelled=0;
    String fingerprint="";
    String orig_fingerprint="";
    long fish_counter=0;

    HarmonyServerHandle server_handle=session_handle.server_handle;

    orig_fingerprint="f3e90dc741aa554c6bef35e5adc675f5";
    fingerprint="b082a8379acde5bda97ca3e222d8eb9e";

    // The lookup result is cached in a per-instance field: -1 means not yet checked, 0 means
    // mismatch, -2 means a match against the backwards server file, and 1 means the plain "match"
    // token is sent instead of the fingerprint.
    if ( trpc_blocking_SCAN_deleteSavedAttributes_fingerprint == -1 ) {
      /* first time through, do a check to see if we're matching the local file */
      trpc_blocking_SCAN_deleteSavedAttributes_fingerprint=session_handle.server_handle.trpc_client_fingerprint_lookup( orig_fingerprint, fingerprint );
    }
    // A mismatch fails every later call with -99 without touching the network. State -2 is put
    // back to -1 so the next call looks the fingerprint up again, while this call still goes out
    // with the full fingerprint string.
    if ( trpc_blocking_SCAN_deleteSavedAttributes_fingerprint == 0 ) {
      /* fingerprint mismatch, return error */
      return -99;
    } else if ( trpc_blocking_SCAN_deleteSavedAttributes_fingerprint == -2 ) {
      /* fingerprint match vs. backwards server file, set for backwards mechanics, but on next call set back to -1 to check current one once again */
      trpc_blocking_SCAN_deleteSavedAttributes_fingerprint=-1;
    }

    if ( session_handle.server_handle == null ) {
      return -12;
    }
    // The counter read, the snapshot of version, encrypt and zero_terminator, the encoding and the
    // call all run under one lock. This keeps the counter and the encryption settings the same for
    // the whole request.
    synchronized ( server_handle.fish_state_mutex ) {
      fish_counter=EFRPCUtility.getFishCounter( server_handle );
      trpc_version=session_handle.server_handle.trpc_version;
      encrypt=session_handle.server_handle.encrypt;
      zero_terminator=session_handle.server_handle.zero_terminator;

      /* function name: SCAN_deleteSavedAttributes */
      /* calc the length of the input request buffer */
      input_array_length+=4;
      input_array_length++;
      if ( mailbox != null )
        input_array_length+=EFRPCUtility.bytestrlen(mailbox)+1;
      input_array_length++;
      if ( password != null )
        input_array_length+=EFRPCUtility.bytestrlen(password)+1;
      input_array_length++;
      if ( aliasname != null )
        input_array_length+=EFRPCUtility.bytestrlen(aliasname)+1;
      /* allocate the input buffer */
      if ( input_array_length > 0 )
        input_array=new byte [ input_array_length ];


      /* Begin Input Encoding */
      input_array_offset=0;

      /* aliasname */
      if ( aliasname == null ) {
        input_array[input_array_offset++]=0x0; /* null string */
      } else {
        // Only EFRPCUtility.bytestrlen bytes are copied, so any bytes past that length in the
        // caller's array are never sent.
        input_array[input_array_offset++]=ztc; /* string follows */
        int aliasname_length=EFRPCUtility.bytestrlen(aliasname);
        System.arraycopy( aliasname, 0, input_array, input_array_offset, aliasname_length );
        // The aliasname is encrypted only from trpc version 10 with encrypt set to 1. Below
        // version 10 it always goes out in plain text.
        if ( trpc_version >= 10 && encrypt == 1 ) {
          /* zero terminate the string in place, the terminator is encrypted too */
          input_array[input_array_offset+aliasname_length]=0x0;
          for ( int i=input_array_offset; i < input_array_offset+aliasname_length+1; i++ ) {
            input_array[i]=EFRPCUtility.encryptByte(input_array[i], server_handle);
          }
          // Both branches use the same length+1 bytes: here the terminator was written before
          // encryption, and in the plain branch it is written afterwards.
          input_array_offset+=aliasname_length+1; /* equal 1 spot because we already zero terminated the string */
        } else {
          input_array_offset+=aliasname_length;
          input_array[input_array_offset++]=0x0;
        }
      }
      /* password */
      if ( password == null ) {
        input_array[input_array_offset++]=0x0; /* null string */
      } else {
        input_array[input_array_offset++]=ztc; /* string follows */
        int password_length=EFRPCUtility.bytestrlen(password);
        System.arraycopy( password, 0, input_array, input_array_offset, password_length );
        /* from trpc version 12 on this string is always encrypted */
        if ( trpc_version >= 10 && ( trpc_version < 12 ? encrypt : 1 ) == 1 ) {
          /* zero terminate the string in place, the terminator is encrypted too */
          input_array[input_array_offset+password_length]=0x0;
          for ( int i=input_array_offset; i < input_array_offset+password_length+1; i++ ) {
            input_array[i]=EFRPCUtility.encryptByte(input_array[i], server_handle);
          }
          input_array_offset+=password_length+1; /* equal 1 spot because we already zero terminated the string */
        } else {
          input_array_offset+=password_length;
          input_array[input_array_offset++]=0x0;
        }
      }
      /* mailbox */
      if ( mailbox == null ) {
        input_array[input_array_offset++]=0x0; /* null string */
      } else {
        input_array[input_array_offset++]=ztc; /* string follows */
        int mailbox_length=EFRPCUtility.bytestrlen(mailbox);
        System.arraycopy( mailbox, 0, input_array, input_array_offset, mailbox_length );
        /* from trpc version 12 on this string is always encrypted */
        if ( trpc_version >= 10 && ( trpc_version < 12 ? encrypt : 1 ) == 1 ) {
          /* zero terminate the string in place, the terminator is encrypted too */
          input_array[input_array_offset+mailbox_length]=0x0;
          for ( int i=input_array_offset; i < input_array_offset+mailbox_length+1; i++ ) {
            input_array[i]=EFRPCUtility.encryptByte(input_array[i], server_handle);
          }
          input_array_offset+=mailbox_length+1;
        } else {
          input_array_offset+=mailbox_length;
          input_array[input_array_offset++]=0x0;
        }
      }
      /* session_handle */
      EFRPCUtility.int32ToBuffer( input_array, input_array_offset, session_handle.secure_handle, trpc_version, server_handle, encrypt );
      input_array_offset+=4;
      /* check the encoded length */
      if ( input_array_offset != input_array_length ) {
        System.err.println("SCAN_deleteSavedAttributes: ERROR: input_index " + input_array_offset + " != input_length " + input_array_length );
      }

      // end input encoding
      int [] http_status = new int[1];
      http_status[0] = 0;
      if ( cancelled != 0 ) {
        http_status[0] = -89;
        output_array = null;
      }
      if ( session_handle.server_handle.m_socket == null ) {
        http_status[0] = -88;
        output_array = null;
      }
      if ( http_status[0] == 0 ) {
        if ( trpc_blocking_SCAN_deleteSavedAttributes_fingerprint == 1 ){
          output_array=session_handle.server_handle.m_socket.trpc_call( "SCAN_deleteSavedAttributes", input_array, http_status, trpc_version, 1, 6002, session_handle.server_handle.timeout, 0, fish_counter, "match", nbticket );
        } else {
          output_array=session_handle.server_handle.m_socket.trpc_call( "SCAN_deleteSavedAttributes", input_array, http_status, trpc_version, 1, 6002, session_handle.server_handle.timeout, 0, fish_counter, fingerprint, nbticket );
        }
      }

      /* check the output for errors from some function */
      if ( output_array != null ) {
        output_array_length=output_array.length;
      } else {
        // A null reply with no error status is counted as a network error: -1030, which the table
        // below maps to -10.
        if ( http_status[0] >= 0 ) {
          http_status[0]= -1030; /* -1030 CURL_NONFATAL_ERR */
        }
      }
      // Transport codes are mapped to API return codes, and any unlisted negative code becomes
      // -100. Setting output_array_length to the negative status also skips the decoding below.
      if ( http_status[0] < 0 ) {
        output_array_length = http_status[0];
        switch ( output_array_length ) {
        case -2:
          return_val = -2;
          break; /* trpc timeout error */
        case -4:
          return_val = -99;
          break; /* -4 no memory available */
        case -90:
          return_val= -102;
          break; /* -90 function was removed from queue due to item timeout */
        case -1027:
          return_val= -103;
          break; /* function was removed from queue due to user taking item from queue */
        case -1030:
          return_val = -10;
          break; /* -1030 network error */
        case -1035:
          return_val = -60;
          break; /* network protocol error */
        case -89:
          return_val = -41;
          break; /* -89. User Cancelled call */
        case -88:
          return_val = -12;
          break; /* trpc - no resource  */
        case -87:
          return_val = -24;
          break; /* ssl security error */
        default:
          return_val = -100;
          break;
        }
      }

      /* do output if the request message was sent over the network. */
      if ( output_array_length >= 0 ) {
        /* get the return value and output parameters from the returning message buffer */
        output_array_offset=0;

        // The first 4 bytes of every reply hold the server's return value, decoded with the same
        // version and encrypt snapshot used for the request.
        return_val=EFRPCUtility.bufferToint32(output_array, output_array_offset, trpc_version, server_handle, encrypt );
        output_array_offset+=4;
        /* begin output decoding */
        if ( output_array_offset != output_array_length ) {
          System.err.println("SCAN_deleteSavedAttributes: ERROR: output_index " + output_array_offset + " != output_length " + output_array_length );
          return_val = -3;
        }
      }
    } // end synchronized block
    return return_val;
  }


  private int trpc_blocking_SCAN_deleteSavedAttributes_fingerprint = -1;
  /**
   * This worker runs one deleteSavedAttributes call off the caller's thread. It is either started
   * directly by the blocking wrapper or queued through addFunction, and it reports its result
   * through the ticket.
   */
  public static class trpc_nonblocking_SCAN_deleteSavedAttributes extends Thread {
    HarmonySessionHandle handle;
    byte [] mailbox;
    int mailbox_is_null=0;
    byte [] password;
    int password_is_null=0;
    byte [] aliasname;
    int aliasname_is_null=0;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonySCAN harmony_scan;

    public trpc_nonblocking_SCAN_deleteSavedAttributes( HarmonySCAN _harmony_scan,
                                                        HarmonySessionHandle _handle,
                                                        byte [] _mailbox,
                                                        byte [] _password,
                                                        byte [] _aliasname,
                                                        HarmonyNBTicket _nbticket,
                                                        int _trpc_use_backwards ) {
      super( "trpc_nonblocking_SCAN_deleteSavedAttributes_thread" );
      harmony_scan = _harmony_scan;
      handle = _handle;
      mailbox = _mailbox;
      password = _password;
      aliasname = _aliasname;
      nbticket = _nbticket;
      trpc_use_backwards = _trpc_use_backwards;
    }

    /**
     * Drops every reference the worker holds, so the caller's arrays, the handle and the ticket
     * can be collected once the call has finished.
     */
    public void free() {
      handle = null;
      mailbox = null;
      password = null;
      aliasname = null;
      nbticket = null;
    }

    public void run() {
      int trpc_spare=0;
      int return_val = 0;

      /* call complete function */
      if ( trpc_use_backwards == 0 ) {
        return_val = harmony_scan.trpc_blocking_SCAN_deleteSavedAttributes( handle,
                                                                            mailbox,
                                                                            password,
                                                                            aliasname,
                                                                            nbticket );
      } else {
        BridgeSCAN scan_if = new BridgeSCAN();
        return_val = scan_if.deleteSavedAttributes( handle,
                                                    mailbox,
                                                    password,
                                                    aliasname,
                                                    nbticket );
      }
      // The result is posted to the ticket before the fields are cleared, because free() sets
      // nbticket to null.
      if ( nbticket != null )
        nbticket.finished( return_val );
     /* thread has completed, so calling locations internal data may now be garbage collected */
      free();
   }
  }

  /**
     deleteSavedAttributes
     Return value: int
     arg 1: HarmonySessionHandle session_handle
     arg 2: byte [] mailbox
     arg 3: byte [] password
     arg 4: byte [] aliasname
     arg 5: HarmonyNBTicket nbticket
     */
  public int deleteSavedAttributes(
                                   HarmonySessionHandle session_handle,
                                   byte [] mailbox,
                                   byte [] password,
                                   byte [] aliasname,
                                   HarmonyNBTicket nbticket ) {
    int return_val=0;
    int trpc_use_backwards = 0;
    int do_nb_call = 0;
    int trpc_spare=0;
    int pad=0;

    // With no server handle, the call never takes the bridge path. Backwards mode is chosen per
    // call from the server handle's flag.
    if ( session_handle.server_handle != null ) {
      if ( session_handle.server_handle.backwards )
        trpc_use_backwards = 1;
    }

    /* for nonblocking version, if nbticket passed in was null, then block but work as
       if we were nonblocking */
    if ( do_nb_call == 0 ) {
      /* just run the original blocking operation */
      if ( nbticket == null ) {
        // Backwards servers go through BridgeSCAN on the calling thread, with no worker and no
        // ticket.
        if ( trpc_use_backwards != 0 ) {
          BridgeSCAN scan_if = new BridgeSCAN();
          return_val = scan_if.deleteSavedAttributes( session_handle,
                                                      mailbox,
                                                      password,
                                                      aliasname,
                                                      nbticket );
        } else {
          /* make up our own ticket here */
          HarmonyNBTicket ticket = new HarmonyNBTicket();
          // Even a blocking call runs on a worker thread with a private ticket. The caller waits
          // on block() and then reads the result from dispatch_status.
          trpc_nonblocking_SCAN_deleteSavedAttributes trpc_nb_deleteSavedAttributes = new trpc_nonblocking_SCAN_deleteSavedAttributes( this, session_handle, mailbox, password, aliasname, ticket, trpc_use_backwards );
          trpc_nb_deleteSavedAttributes.start();
          /* wait for call to finish, then allow thread execute */
          ticket.block();
          ticket.cancel();
          Object output_value_1=null;
          double [] progress = new double[1];
          int [] trpc_function_status = new int[1];
          int [] dispatch_status = new int[1];
          ticket.check_progress( progress, trpc_function_status, dispatch_status );
          Object output_value_2=null;
          return_val = dispatch_status[0];
        }
      } else {
        /* nonblocking mode */
        return_val = 0;
        // Nonblocking mode returns 0 at once, and the real result arrives later through
        // nbticket.finished. The ticket is tied to this server before the worker is queued.
        nbticket.server_handle = session_handle.server_handle;
        trpc_nonblocking_SCAN_deleteSavedAttributes trpc_nb_deleteSavedAttributes = new trpc_nonblocking_SCAN_deleteSavedAttributes( this, session_handle, mailbox, password, aliasname, nbticket, trpc_use_backwards );
        session_handle.server_handle.addFunction( trpc_nb_deleteSavedAttributes );
        /* return immediately, the routine will be put in a queue for a dispatcher and executed at a later time */
        Object output_value_1=null;
      }
    }
    return return_val;
  }

  /* Blocking SCAN_getSavedAttributesList routine */
  public int trpc_blocking_SCAN_getSavedAttributesList(
    HarmonySessionHandle session_handle,
    byte [] mailbox,
    byte [] password,
    ScanSavedAttributesList ppsa [],
    HarmonyNBTicket nbticket
    )
  {
    int return_val=0;

    /* input variables */
    byte [] input_array=null;
    int input_array_length=0;
    int input_array_offset=0;

    /* output variables */
    byte [] output_array=null;
    int output_array_length=0;
    int output_array_offset=0;

    int trpc_version=0;
    int encrypt=0;
    boolean zero_terminator=false;
    byte ztc=0x10;

    /* nonblocking variables */
    int cancelled=0;
    String fingerprint="";
    String orig_fingerprint="";
    long fish_counter=0;

    HarmonyServerHandle server_handle=session_handle.server_handle;

    orig_fingerprint="ef8b8da4cae9361cb2c5c1fa01779615";
    fingerprint="0eb674418dee34b2c46d2cb840f6e097";

    if ( trpc_blocking_SCAN_getSavedAttributesList_fingerprint == -1 ) {
      /* first time through, do a check to see if we're matching the local file */
      trpc_blocking_SCAN_getSavedAttributesList_fingerprint=session_handle.server_handle.trpc_client_fingerprint_lookup( orig_fingerprint, fingerprint );
    }
    if ( trpc_blocking_SCAN_getSavedAttributesList_fingerprint == 0 ) {
      /* fingerprint mismatch, return error */
      return -99;
    } else if ( trpc_blocking_SCAN_getSavedAttributesList_fingerprint == -2 ) {
      /* fingerprint match vs. backwards server file, set for backwards mechanics, but on next call set back to -1 to check current one once again */
      trpc_blocking_SCAN_getSavedAttributesList_fingerprint=-1;
    }

    if ( session_handle.server_handle == null ) {
      return -12;
    }
    synchronized ( server_handle.fish_state_mutex ) {
      fish_counter=EFRPCUtility.getFishCounter( server_handle );
      trpc_version=session_handle.server_handle.trpc_version;
      encrypt=session_handle.server_handle.encrypt;
      zero_terminator=session_handle.server_handle.zero_terminator;

      /* function name: SCAN_getSavedAttributesList */
      /* calc the length of the input request buffer */
      input_array_length+=4;
      // The single flag byte for ppsa carries no payload. It only tells the server whether the
      // caller wants the list back.
      input_array_length++;
      if ( mailbox != null )
        input_array_length+=EFRPCUtility.bytestrlen(mailbox)+1;
      input_array_length++;
      if ( password != null )
        input_array_length+=EFRPCUtility.bytestrlen(password)+1;
      input_array_length++;
      /* allocate the input buffer */
      if ( input_array_length > 0 )
        input_array=new byte [ input_array_length ];


      /* Begin Input Encoding */
      input_array_offset=0;

      /* ppsa */
      if ( ppsa == null ) {
        // The ppsa flag is written first, then password, then mailbox, then the session handle.
        // This is the same reverse order used by the other calls.
        input_array[input_array_offset++]=0x0; /* no output wanted */
      } else {
        input_array[input_array_offset++]=ztc; /* output wanted */
      }
      /* password */
      if ( password == null ) {
        input_array[input_array_offset++]=0x0; /* null string */
      } else {
        input_array[input_array_offset++]=ztc; /* string follows */
        int password_length=EFRPCUtility.bytestrlen(password);
        System.arraycopy( password, 0, input_array, input_array_offset, password_length );
        /* from trpc version 12 on this string is always encrypted */
        if ( trpc_version >= 10 && ( trpc_version < 12 ? encrypt : 1 ) == 1 ) {
          /* zero terminate the string in place, the terminator is encrypted too */
          input_array[input_array_offset+password_length]=0x0;
          for ( int i=input_array_offset; i < input_array_offset+password_length+1; i++ ) {
            input_array[i]=EFRPCUtility.encryptByte(input_array[i], server_handle);
          }
          input_array_offset+=password_length+1; /* equal 1 spot because we already zero terminated the string */
        } else {
          input_array_offset+=password_length;
          input_array[input_array_offset++]=0x0;
        }
      }
      /* mailbox */
      if ( mailbox == null ) {
        input_array[input_array_offset++]=0x0; /* null string */
      } else {
        input_array[input_array_offset++]=ztc; /* string follows */
        int mailbox_length=EFRPCUtility.bytestrlen(mailbox);
        System.arraycopy( mailbox, 0, input_array, input_array_offset, mailbox_length );
        /* from trpc version 12 on this string is always encrypted */
        if ( trpc_version >= 10 && ( trpc_version < 12 ? encrypt : 1 ) == 1 ) {
          /* zero terminate the string in place, the terminator is encrypted too */
          input_array[input_array_offset+mailbox_length]=0x0;
          for ( int i=input_array_offset; i < input_array_offset+mailbox_length+1; i++ ) {
            input_array[i]=EFRPCUtility.encryptByte(input_array[i], server_handle);
          }
          input_array_offset+=mailbox_length+1;
        } else {
          input_array_offset+=mailbox_length;
          input_array[input_array_offset++]=0x0;
        }
      }
      /* session_handle */
      EFRPCUtility.int32ToBuffer( input_array, input_array_offset, session_handle.secure_handle, trpc_version, server_handle, encrypt );
      input_array_offset+=4;
      /* check the encoded length */
      if ( input_array_offset != input_array_length ) {
        System.err.println("SCAN_getSavedAttributesList: ERROR: input_index " + input_array_offset + " != input_length " + input_array_length );
      }

      // end input encoding
      int [] http_status = new int[1];
      http_status[0] = 0;
      if ( cancelled != 0 ) {
        http_status[0] = -89;
        output_array = null;
      }
      if ( session_handle.server_handle.m_socket == null ) {
        http_status[0] = -88;
        output_array = null;
      }
      if ( http_status[0] == 0 ) {
        if ( trpc_blocking_SCAN_getSavedAttributesList_fingerprint == 1 ){
          output_array=session_handle.server_handle.m_socket.trpc_call( "SCAN_getSavedAttributesList", input_array, http_status, trpc_version, 1, 6002, session_handle.server_handle.timeout, 0, fish_counter, "match", nbticket );
        } else {
          output_array=session_handle.server_handle.m_socket.trpc_call( "SCAN_getSavedAttributesList", input_array, http_status, trpc_version, 1, 6002, session_handle.server_handle.timeout, 0, fish_counter, fingerprint, nbticket );
        }
      }

      /* check the output for errors from some function */
      if ( output_array != null ) {
        output_array_length=output_array.length;
      } else {
        if ( http_status[0] >= 0 ) {
          http_status[0]= -1030; /* -1030 CURL_NONFATAL_ERR */
        }
      }
      if ( http_status[0] < 0 ) {
        output_array_length = http_status[0];
        switch ( output_array_length ) {
        case -2:
          return_val = -2;
          break; /* trpc timeout error */
        case -4:
          return_val = -99;
          break; /* -4 no memory available */
        case -90:
          return_val= -102;
          break; /* -90 function was removed from queue due to item timeout */
        case -1027:
          return_val= -103;
          break; /* function was removed from queue due to user taking item from queue */
        case -1030:
          return_val = -10;
          break; /* -1030 network error */
        case -1035:
          return_val = -60;
          break; /* network protocol error */
        case -89:
          return_val = -41;
          break; /* -89. User Cancelled call */
        case -88:
          return_val = -12;
          break; /* trpc - no resource  */
        case -87:
          return_val = -24;
          break; /* ssl security error */
        default:
          return_val = -100;
          break;
        }
      }

      /* do output if the request message was sent over the network. */
      if ( output_array_length >= 0 ) {
        /* get the return value and output parameters from the returning message buffer */
        output_array_offset=0;

        return_val=EFRPCUtility.bufferToint32(output_array, output_array_offset, trpc_version, server_handle, encrypt );
        output_array_offset+=4;
        /* begin output decoding */

        // begin ppsa decode
        if ( ppsa != null ) {
          // After the return value comes one flag byte for the list. Zero leaves ppsa[0] null, and
          // any other value means a ScanSavedAttributesList follows and is decoded in place.
          if ( output_array[output_array_offset++] == 0 ) {
            ppsa[0] = null;
          } else {
            ppsa[0] = new ScanSavedAttributesList();
            // The decoder returns the offset just past the list, and the final length check
            // depends on that offset.
            output_array_offset = ppsa[0].trpc_CLIENT_decode_struct_ScanSavedAttributesList_from_output( ppsa[0], zero_terminator, trpc_version, output_array, output_array_offset, 0, 6, server_handle, encrypt );
          }
        } else {
          if ( output_array[output_array_offset++] != 0 ) {
            output_array_offset = ppsa[0].trpc_CLIENT_decode_struct_ScanSavedAttributesList_from_output( ppsa[0], zero_terminator, trpc_version, output_array, output_array_offset, 1, 6, server_handle, encrypt );
          }
        }
        // Leftover or missing bytes after the list give -3, even if the server's return value
        // reported success.
        if ( output_array_offset != output_array_length ) {
          System.err.println("SCAN_getSavedAttributesList: ERROR: output_index " + output_array_offset + " != output_length " + output_array_length );
          return_val = -3;
        }
      }
    } // end synchronized block
    return return_val;
  }


  private int trpc_blocking_SCAN_getSavedAttributesList_fingerprint = -1;
  /**
   * This worker runs one getSavedAttributesList call. The decoded list is stored in the caller's
   * ppsa array, which the caller must keep to read the result.
   */
  public static class trpc_nonblocking_SCAN_getSavedAttributesList extends Thread {
    HarmonySessionHandle handle;
    byte [] mailbox;
    int mailbox_is_null=0;
    byte [] password;
    int password_is_null=0;
    ScanSavedAttributesList [] ppsa;
    int ppsa_is_null=0;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonySCAN harmony_scan;

    public trpc_nonblocking_SCAN_getSavedAttributesList( HarmonySCAN _harmony_scan,
                                                         HarmonySessionHandle _handle,
                                                         byte [] _mailbox,
                                                         byte [] _password,
                                                         ScanSavedAttributesList [] _ppsa,
                                                         HarmonyNBTicket _nbticket,
                                                         int _trpc_use_backwards ) {
      super( "trpc_nonblocking_SCAN_getSavedAttributesList_thread" );
      harmony_scan = _harmony_scan;
      handle = _handle;
      mailbox = _mailbox;
      password = _password;
      ppsa = _ppsa;
      nbticket = _nbticket;
      trpc_use_backwards = _trpc_use_backwards;
    }

    public void free() {
      handle = null;
      mailbox = null;
      password = null;
      ppsa = null;
      nbticket = null;
    }

    public void run() {
      int trpc_spare=0;
      int return_val = 0;

      /* call complete function */
      if ( trpc_use_backwards == 0 ) {
        // The caller's ppsa array is passed on as is, so the list lands in the array the caller
        // supplied.
        return_val = harmony_scan.trpc_blocking_SCAN_getSavedAttributesList( handle,
                                                                             mailbox,
                                                                             password,
                                                                             ppsa,
                                                                             nbticket );
      } else {
        BridgeSCAN scan_if = new BridgeSCAN();
        return_val = scan_if.getSavedAttributesList( handle,
                                                     mailbox,
                                                     password,
                                                     ppsa,
                                                     nbticket );
      }
      // The result is posted to the ticket before free() clears the reference to it.
      if ( nbticket != null )
        nbticket.finished( return_val );
     /* thread has completed, so calling locations internal data may now be garbage collected */
      free();
   }
  }

  /**
     getSavedAttributesList
     Return value: int
     arg 1: HarmonySessionHandle session_handle
     arg 2: byte [] mailbox
     arg 3: byte [] password
     arg 4: ScanSavedAttributesList ppsa []
     arg 5: HarmonyNBTicket nbticket
     */
  public int getSavedAttributesList(
                                    HarmonySessionHandle session_handle,
                                    byte [] mailbox,
                                    byte [] password,
                                    ScanSavedAttributesList ppsa [],
                                    HarmonyNBTicket nbticket ) {
    int return_val=0;
    int trpc_use_backwards = 0;
    int do_nb_call = 0;
    int trpc_spare=0;
    int pad=0;

    if ( session_handle.server_handle != null ) {
      if ( session_handle.server_handle.backwards )
        trpc_use_backwards = 1;
    }

    /* for nonblocking version, if nbticket passed in was null, then block but work as
       if we were nonblocking */
    if ( do_nb_call == 0 ) {
      /* just run the original blocking operation */
      if ( nbticket == null ) {
        // Backwards servers are called directly through BridgeSCAN, with the caller's ppsa filled
        // by the bridge.
        if ( trpc_use_backwards != 0 ) {
          BridgeSCAN scan_if = new BridgeSCAN();
          return_val = scan_if.getSavedAttributesList( session_handle,
                                                       mailbox,
                                                       password,
                                                       ppsa,
                                                       nbticket );
        } else {
          /* make up our own ticket here */
          HarmonyNBTicket ticket = new HarmonyNBTicket();
          // The blocking path still uses a worker thread and a private ticket. ppsa is filled by
          // the time block() returns, and the return code comes from dispatch_status.
          trpc_nonblocking_SCAN_getSavedAttributesList trpc_nb_getSavedAttributesList = new trpc_nonblocking_SCAN_getSavedAttributesList( this, session_handle, mailbox, password, ppsa, ticket, trpc_use_backwards );
          trpc_nb_getSavedAttributesList.start();
          /* wait for call to finish, then allow thread execute */
          ticket.block();
          ticket.cancel();
          Object output_value_1=null;
          double [] progress = new double[1];
          int [] trpc_function_status = new int[1];
          int [] dispatch_status = new int[1];
          ticket.check_progress( progress, trpc_function_status, dispatch_status );
          Object output_value_2=null;
          return_val = dispatch_status[0];
        }
      } else {
        /* nonblocking mode */
        return_val = 0;
        // The call returns 0 right away, but ppsa[0] is only valid once the ticket reports the
        // call as finished.
        nbticket.server_handle = session_handle.server_handle;
        trpc_nonblocking_SCAN_getSavedAttributesList trpc_nb_getSavedAttributesList = new trpc_nonblocking_SCAN_getSavedAttributesList( this, session_handle, mailbox, password, ppsa, nbticket, trpc_use_backwards );
        session_handle.server_handle.addFunction( trpc_nb_getSavedAttributesList );
        /* return immediately, the routine will be put in a queue for a dispatcher and executed at a later time */
        Object output_value_1=null;
      }
    }
    return return_val;
  }

}
