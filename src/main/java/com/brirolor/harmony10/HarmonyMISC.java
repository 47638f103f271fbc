package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeMISC;
import com.brirolor.harmony_core.HarmonyNBTicket;

import java.util.Date;

/**
 * Static-style helpers for the Harmony MISC module. Each public method checks two local flags that
 * are always 0, so it always runs its trpc_blocking_ helper in the calling thread.
 * client_api_version is the one exception: it runs on a worker thread.
 */
public class HarmonyMISC
{
  /**
   * MacRoman-to-ANSI lookup for bytes 0x80-0xFF only. It has 128 entries, and entry n is the
   * result for byte 0x80 + n. Bytes below 0x80 are never looked up and pass through unchanged.
   */
  static int[] MacRomanToAnsiTable =
  {
    0xC4, 0xC5, 0xC7, 0xC9, 0xD1, 0xD6, 0xDC, 0xE1, 
    0xE0, 0xE2, 0xE4, 0xE3, 0xE5, 0xE7, 0xE9, 0xE8, 
    0xEA, 0xEB, 0xED, 0xEC, 0xEE, 0xEF, 0xF1, 0xF3, 
    0xF2, 0xF4, 0xF6, 0xF5, 0xFA, 0xF9, 0xFB, 0xFC, 
    0x86, 0xB0, 0xA2, 0xA3, 0xA7, 0x95, 0xB6, 0xDF, 
    0xAE, 0xA9, 0x99, 0xB4, 0xA8, 0xB7, 0xC6, 0xD8, 
    0xB7, 0xB1, 0xB7, 0xB7, 0xA5, 0xB5, 0xA0, 0xB7, 
    0xB7, 0xB7, 0xB7, 0xAA, 0xBA, 0xB7, 0xE6, 0xF8, 
    0xBF, 0xA1, 0xAC, 0xB7, 0x83, 0xB7, 0xB7, 0xAB, 
    0xBB, 0x85, 0xA0, 0xC0, 0xC3, 0xD5, 0x8C, 0x9C, 
    0x96, 0x97, 0x93, 0x94, 0x91, 0x92, 0xF7, 0xB7, 
    0xFF, 0x9F, 0x2F, 0x80, 0x8B, 0x9B, 0xDE, 0xDF, 
    0x87, 0xB7, 0x82, 0x84, 0x89, 0xC2, 0xCA, 0xC1, 
    0xCB, 0xC8, 0xCD, 0xCE, 0xCF, 0xCC, 0xD3, 0xD4, 
    0xF0, 0xD2, 0xDA, 0xDB, 0xD9, 0xB7, 0x88, 0x98, 
    0xAF, 0xF9, 0xB7, 0xB0, 0xB8, 0xA8, 0xB8, 0xFF
  };

  /**
   * ANSI-to-MacRoman lookup, laid out the same way: 128 entries, where entry n is the result for
   * byte 0x80 + n.
   */
  static int[] AnsiToMacRomanTable =
  {
    0xDB, 0x81, 0xE2, 0xC4, 0xE3, 0xC9, 0xA0, 0xE0, 
    0xF6, 0xE4, 0x8A, 0xDC, 0xCE, 0x8D, 0x8E, 0x8F, 
    0x90, 0xD4, 0xD5, 0xD2, 0xD3, 0xA5, 0xD0, 0xD1, 
    0xF7, 0xAA, 0x9A, 0xDD, 0xCF, 0x9D, 0x9E, 0xD9, 
    0xCA, 0xC1, 0xA2, 0xA3, 0xDB, 0xB4, 0xA6, 0xA4, 
    0xAC, 0xA9, 0xBB, 0xC7, 0xC2, 0xD0, 0xA8, 0xF8, 
    0xA1, 0xB1, 0xB2, 0xB3, 0xAB, 0xB5, 0xA6, 0xE1, 
    0xFC, 0xB9, 0xBC, 0xC8, 0xBC, 0xBD, 0xBE, 0xC0, 
    0xCB, 0xE7, 0xE5, 0xCC, 0x80, 0x81, 0xAE, 0x82, 
    0xE9, 0x83, 0xE6, 0xE8, 0xED, 0xEA, 0xEB, 0xEC, 
    0xD0, 0x84, 0xF1, 0xEE, 0xEF, 0xCD, 0x85, 0x78, 
    0xAF, 0xF4, 0xF2, 0xF3, 0x86, 0xDD, 0xDE, 0xA7, 
    0x88, 0x87, 0x89, 0x8B, 0x8A, 0x8C, 0xBE, 0x8D, 
    0x8F, 0x8E, 0x90, 0x91, 0x93, 0x92, 0x94, 0x95, 
    0xF0, 0x96, 0x98, 0x97, 0x99, 0x9B, 0x9A, 0xD6, 
    0xBF, 0x9D, 0x9C, 0x9E, 0x9F, 0xFD, 0xFE, 0xD8
  };

  void trpc_blocking_harmony_unload()
  {
    return;
  }

  void trpc_blocking_harmony_load()
  {
    return;
  }

  void trpc_blocking_avoid_broken_winsock_select()
  {
    return;
  }

  /**
   * Copies the 9 ASCII bytes of the version text with no terminator. The version array must hold
   * at least 9 bytes or arraycopy throws, and any bytes after the ninth are left as they were.
   */
  void trpc_blocking_get_harmony_version( byte[] version )
  {
    byte tmpbuf[] = "R2.06.133".getBytes();
    System.arraycopy( tmpbuf, 0, version, 0, tmpbuf.length );

    return;
  }

  void trpc_blocking_harmony_intTimeToString( long time, byte[][] date_string )
  {
    Date date;

    // A null holder means there is nowhere to write the result, so nothing is done.
    if( date_string == null )
    {
      return;
    }

    // The input is in seconds and Date takes milliseconds. For example, 86400 becomes 86,400,000
    // ms, one day after the epoch. The multiply is done in long, so it does not wrap for values
    // near the int range.
    date = new Date( (time) * 1000 );

    // Date.toString formats in the JVM's default time zone.
    date_string[0] = date.toString().getBytes();

    return;
  }

  void trpc_blocking_harmony_stringTimeToString( byte[] time, boolean gmtTime, byte[][] date_string )
  {
    Date date;
    Long time_num;
    String string;

    if( date_string == null )
    {
      return;
    }

    // The bytes are decoded with the platform default charset. No trimming is done, so padded or
    // non-numeric text makes new Long throw NumberFormatException, which is not caught here.
    string = new String( time );
    time_num = new Long( string );

    // gmtTime is not used, so the result is always in the default time zone, as in the int
    // variant.
    date = new Date( (time_num.longValue()) * (long) 1000 );

    date_string[0] = date.toString().getBytes();

    return;
  }

  /**
   * Maps a Harmony result code to its symbolic name, for example -6 to HARMONY_RESULT_BUSY and
   * -100 to HARMONY_RESULT_FUNCTION_NOT_AVAILABLE. For an unknown code, name[0] is left untouched,
   * so callers should preset it. The name array must be non-null with at least one element.
   */
  void trpc_blocking_harmony_getResultName( int result, byte[][] name )
  {
    switch( result )
    {
      case -61:
        name[0] = new String( "HARMONY_RESULT_CANNOT_REUSE_NBTICKET" ).getBytes();
        break;
      case 0:
        name[0] = new String( "HARMONY_RESULT_OK" ).getBytes();
        break;
      case -102:
        name[0] = new String( "HARMONY_RESULT_TIMEOUT" ).getBytes();
        break;
      case -60:
        name[0] = new String( "HARMONY_RESULT_NO_RETURN" ).getBytes();
        break;
      case -1:
        name[0] = new String( "HARMONY_RESULT_BAD_PARAM" ).getBytes();
        break;
      case -2:
        name[0] = new String( "HARMONY_RESULT_ACCESS_DENIED" ).getBytes();
        break;
      case -3:
        name[0] = new String( "HARMONY_RESULT_SYSTEM_ERROR" ).getBytes();
        break;
      case -5:
        name[0] = new String( "HARMONY_RESULT_FILE_NOT_FOUND" ).getBytes();
        break;
      case -6:
        name[0] = new String( "HARMONY_RESULT_BUSY" ).getBytes();
        break;
      case -103:
        name[0] = new String( "HARMONY_RESULT_CANCELED" ).getBytes();
        break;
      case -7:
        name[0] = new String( "HARMONY_RESULT_HOST_NOT_FOUND" ).getBytes();
        break;
      case -8:
        name[0] = new String( "HARMONY_RESULT_HOST_UNREACHABLE" ).getBytes();
        break;
      case -9:
        name[0] = new String( "HARMONY_RESULT_CONNECTION_FAILED" ).getBytes();
        break;
      case -10:
        name[0] = new String( "HARMONY_RESULT_PROTOCOL_ERROR" ).getBytes();
        break;
      case -11:
        name[0] = new String( "HARMONY_RESULT_GENERAL_FAILURE" ).getBytes();
        break;
      case -12:
        name[0] = new String( "HARMONY_RESULT_INVALID_HANDLE" ).getBytes();
        break;
      case -13:
        name[0] = new String( "HARMONY_RESULT_LP_NOT_FOUND" ).getBytes();
        break;
      case -14:
        name[0] = new String( "HARMONY_RESULT_LP_EXISTS" ).getBytes();
        break;
      case -15:
        name[0] = new String( "HARMONY_RESULT_ITEM_NOT_FOUND" ).getBytes();
        break;
      case -16:
        name[0] = new String( "HARMONY_RESULT_BAD_DEVICE_INDEX" ).getBytes();
        break;
      case -17:
        name[0] = new String( "HARMONY_RESULT_NO_SUCH_SCOPE" ).getBytes();
        break;
      case -18:
        name[0] = new String( "HARMONY_RESULT_KEY_NOT_FOUND" ).getBytes();
        break;
      case -19:
        name[0] = new String( "HARMONY_RESULT_VALUE_NOT_FOUND" ).getBytes();
        break;
      case -20:
        name[0] = new String( "HARMONY_RESULT_MALFORMED_ATTRIBUTES" ).getBytes();
        break;
      case -21:
        name[0] = new String( "HARMONY_RESULT_INVALID_SCOPE" ).getBytes();
        break;
      case -22:
        name[0] = new String( "HARMONY_RESULT_CONSTRAINTS_VIOLATED" ).getBytes();
        break;
      case -23:
        name[0] = new String( "HARMONY_RESULT_FILE_LOCKED" ).getBytes();
        break;
      case -24:
        name[0] = new String( "HARMONY_RESULT_OUT_OF_MEMORY" ).getBytes();
        break;
      case -30:
        name[0] = new String( "HARMONY_RESULT_LOCL_PARMERR" ).getBytes();
        break;
      case -31:
        name[0] = new String( "HARMONY_RESULT_LOCL_NOMEMERR" ).getBytes();
        break;
      case -32:
        name[0] = new String( "HARMONY_RESULT_LOCL_INVALID_HANDLE" ).getBytes();
        break;
      case -33:
        name[0] = new String( "HARMONY_RESULT_LOCL_UNKNOWN_KEY" ).getBytes();
        break;
      case -34:
        name[0] = new String( "HARMONY_RESULT_LOCL_INVALID_LOCALE" ).getBytes();
        break;
      case -35:
        name[0] = new String( "HARMONY_RESULT_LOCL_INVALID_ENCODING" ).getBytes();
        break;
      case -36:
        name[0] = new String( "HARMONY_RESULT_LOCL_INTERNAL_ERROR" ).getBytes();
        break;
      case -37:
        name[0] = new String( "HARMONY_RESULT_LOCL_UNSUPPORTED" ).getBytes();
        break;
      case -38:
        name[0] = new String( "HARMONY_RESULT_OFFSET_OUT_OF_RANGE" ).getBytes();
        break;
      case -39:
        name[0] = new String( "HARMONY_RESULT_BAD_LIMIT" ).getBytes();
        break;
      case -40:
        name[0] = new String( "HARMONY_RESULT_ACTION_UNNECESSARY" ).getBytes();
        break;
      case -41:
        name[0] = new String( "HARMONY_RESULT_PARAMETER_MAY_NOT_BE_NULL" ).getBytes();
        break;
      case -42:
        name[0] = new String( "HARMONY_RESULT_NO_DEFAULT" ).getBytes();
        break;
      case -43:
        name[0] = new String( "HARMONY_RESULT_NO_CONSTRAINTS" ).getBytes();
        break;
      case -50:
        name[0] = new String( "HARMONY_RESULT_JOB_NOT_FOUND" ).getBytes();
        break;
      case -51:
        name[0] = new String( "HARMONY_RESULT_BAD_PATH" ).getBytes();
        break;
      case -52:
        name[0] = new String( "HARMONY_RESULT_ARCHIVE_NOT_FOUND" ).getBytes();
        break;
      case -53:
        name[0] = new String( "HARMONY_RESULT_DISK_FULL" ).getBytes();
        break;
      case -54:
        name[0] = new String( "HARMONY_RESULT_TAB_EXISTS" ).getBytes();
        break;
      case -70:
        name[0] = new String( "HARMONY_RESULT_SNMP_PDU_ERROR" ).getBytes();
        break;
      case -71:
        name[0] = new String( "HARMONY_RESULT_SNMP_TOO_BIG" ).getBytes();
        break;
      case -72:
        name[0] = new String( "HARMONY_RESULT_SNMP_NO_SUCH_NAME" ).getBytes();
        break;
      case -73:
        name[0] = new String( "HARMONY_RESULT_SNMP_BAD_VALUE" ).getBytes();
        break;
      case -74:
        name[0] = new String( "HARMONY_RESULT_SNMP_READ_ONLY" ).getBytes();
        break;
      case -75:
        name[0] = new String( "HARMONY_RESULT_SNMP_GENERAL_ERROR" ).getBytes();
        break;
      case -99:
        name[0] = new String( "HARMONY_RESULT_FUNCTION_NOT_COMPATIBLE" ).getBytes();
        break;
      case -100:
        name[0] = new String( "HARMONY_RESULT_FUNCTION_NOT_AVAILABLE" ).getBytes();
        break;
      case -101:
        name[0] = new String( "HARMONY_RESULT_PENDING" ).getBytes();
        break;
      case -104:
        name[0] = new String( "HARMONY_RESULT_ACTION_NOT_SUPPORTED" ).getBytes();
        break;
      case -110:
        name[0] = new String( "HARMONY_RESULT_ADDRESS_DATABASE_OPEN_ERROR" ).getBytes();
        break;
      case -111:
        name[0] = new String( "HARMONY_RESULT_ADDRESS_DATABASE_WRITE_ERROR" ).getBytes();
        break;
      case -112:
        name[0] = new String( "HARMONY_RESULT_ADDRESS_SERVICE_ERROR" ).getBytes();
        break;
      case -113:
        name[0] = new String( "HARMONY_RESULT_ADDRESS_DUPLICATE_ENTRY" ).getBytes();
        break;
      case -200:
        name[0] = new String( "HARMONY_RESULT_SCAN_DEST_NOT_SUPPORTED" ).getBytes();
        break;
      case -201:
        name[0] = new String( "HARMONY_RESULT_SCAN_DEST_FAILED" ).getBytes();
        break;
      case -202:
        name[0] = new String( "HARMONY_RESULT_SCAN_DISK_PARTITION_FULL" ).getBytes();
        break;
      default:
        break;
    }

    return;
  }

  void trpc_blocking_harmony_macromanToAnsi( byte [] string, long size )
  {
    // Converts the first size bytes in place. A size larger than string.length throws
    // ArrayIndexOutOfBoundsException, and a size of zero or less changes nothing.
    for(long index = 0; index < size; index++)
    {
      // Java bytes are signed, so a byte with the high bit set reads as -128..-1.
      if( (string[(int) index] & 0x80) != 0  )
      {
        // Adding 0x80 to the signed value gives the table index. For example, byte 0x80 (-128)
        // maps to entry 0 and byte 0xFF (-1) maps to entry 127.
        string[(int) index] = (byte) MacRomanToAnsiTable[(int) string[(int) index] + 0x80 ];
      }
    }
 
    return;
  }

  void trpc_blocking_harmony_ansiToMacroman( byte [] string, long size )
  {
    // Same in-place rules as macromanToAnsi: only the first size bytes are touched, and only bytes
    // with the high bit set change.
    for(long index = 0; index < size; index++)
    {
      if( (string[(int) index] & 0x80) != 0 )
      {
        // Signed byte plus 0x80 gives the table index in 0..127.
        string[(int) index] = (byte) AnsiToMacRomanTable[(int) string[(int) index] + 0x80 ];
      }
    }

    return;
  }

  void trpc_blocking_harmony_hexify( byte[][] string, byte[] bytes, int num_bytes )
  {
    String string0 = "";
    String HexString;
    int i;

    // With nothing to convert, string[0] is set to null rather than to an empty string. A
    // num_bytes larger than bytes.length throws during the loop.
    if( ((num_bytes < 1) || (bytes == null)) )
    {
      string[0] = null;
      return;
    }

    for( i = 0; i < num_bytes; i++ )
    {
      // Masking with 0xff stops a negative byte from sign-extending into ffffffxx.
      HexString = Integer.toHexString( bytes[i] & 0xff );
      // Single-digit values are padded to two characters. For example, 0x0A gives "a", then "0a",
      // then "0A".
      while( HexString.length() < 2 )
      {
        HexString = "0" + HexString;
      }
      string0 += HexString;
    }

    // Upper-casing at the end makes the whole output use A-F. For example, 0x30 0x82 0xAF gives
    // "3082AF".
    string[0] = string0.toUpperCase().getBytes();

    return;
  }

  void trpc_blocking_harmony_unhexify( byte[][] bytes, int[] num_bytes, byte[] string )
  {
    byte[] out_bytes = null;
    byte[] good_bytes = null;
    int good_num = 0;
    int i, index;
    String string0;
    int tmp_num;

    // Surrounding whitespace is ignored before the hex pairs are counted.
    string0 = new String(string).trim();

    // Each output byte takes two characters, and an odd trailing character is dropped. For
    // example, "ABC" yields one byte, 0xAB.
    tmp_num = string0.length() / 2;
    good_bytes = new byte[tmp_num];

    try
    {
      for(i = 0; i < tmp_num; i ++ )
      {
        index = i * 2;
        // Each pair is parsed as base 16. A character outside the hex range makes parseInt throw,
        // which ends the whole conversion.
        good_bytes[i] = (byte) (Integer.parseInt( string0.substring( index, index + 2 ), 16 ) & 0xff);
      }
      out_bytes = good_bytes;
      good_num = tmp_num;
    }
    catch( RuntimeException x )
    {
      // On any parse failure, every byte decoded so far is discarded: bytes[0] becomes null and
      // num_bytes[0] becomes 0. An empty or blank input instead yields an empty array and a count
      // of 0.
      good_num = 0;
    }

    num_bytes[0] = good_num;
    bytes[0] = out_bytes;

    return;
  }

  /**
   * Worker thread that fills in the MISC API version for a ticket. It always signals the ticket
   * when done, so a thread blocked on that ticket can resume.
   */
  public static class trpc_nonblocking_MISC_client_api_version extends Thread
  {
    int[] major_version;
    int[] minor_version;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonyMISC owner;

    int major_version_is_null;
    int minor_version_is_null;

    public trpc_nonblocking_MISC_client_api_version( HarmonyMISC harmony_MISC, int[] major, int[] minor,
                                           HarmonyNBTicket nb, int backwards )
    {
      super( "trpc_nonblocking_MISC_client_api_version_thread" );
      owner = harmony_MISC;
      major_version_is_null = 0;
      minor_version_is_null = 0;
      major_version = major;
      minor_version = minor;
      nbticket = nb;
      trpc_use_backwards = backwards;
    }

    public void free()
    {
      nbticket = null;
      return;
    }

    /**
     * The version arrays are written before finished() is called. A caller waiting on the ticket
     * therefore only resumes after the values are set.
     */
    public void run()
    {
      if( trpc_use_backwards == 0 )
      {
        owner.trpc_blocking_MISC_client_api_version( major_version, minor_version, nbticket );
      }
      else
      {
        BridgeMISC miscAPI = new BridgeMISC();

        miscAPI.client_api_version( major_version, minor_version, nbticket );
      }

      if( nbticket != null )
      {
        nbticket.finished();
      }

      // Drops the ticket reference once it has been signalled; the thread keeps no hold on it
      // after the run.
      free();

      return;
    }
  }

  /**
  This method returns the major and minor version numbers for the
  Harmony MISC client API. Without a ticket the call blocks until the
  versions are written; with a ticket it runs on a separate thread.
  <P><B>Parameters:</B>
  <BR>major_version (out) - array whose first element receives the major version of the client's MISC module
  <BR>minor_version (out) - array whose first element receives the minor version of the client's MISC module
  <BR>ticket (in) - if not NULL, the nonblocking ticket for the call.
  <BR><B>Return value:</B>
  Nothing is returned. */
  public void client_api_version( int[] major_version, int[] minor_version, HarmonyNBTicket ticket )
  {
    // Both flags are fixed at 0, so the disabled check never returns and the worker always takes
    // the local path instead of BridgeMISC.
    int trpc_use_backwards = 0;
    int trpc_client_disabled = 0;

    if( trpc_client_disabled != 0 )
    {
      return;
    }

    // With no ticket, the call is made to block: a private ticket is created, the worker is
    // started, and this thread waits on that ticket.
    if( ticket == null )
    {
      if( trpc_use_backwards == 0 )
      {
        HarmonyNBTicket tmp_ticket = new HarmonyNBTicket();
        trpc_nonblocking_MISC_client_api_version trpc_thread =
          new trpc_nonblocking_MISC_client_api_version( this, major_version, minor_version, tmp_ticket, 
                                              trpc_use_backwards );
        trpc_thread.start();
        // Returns once the worker calls finished(), so the version arrays are filled when this
        // method returns.
        tmp_ticket.block();
        // The private ticket is cancelled and polled once with throwaway outputs, then dropped. It
        // is never handed to the caller.
        tmp_ticket.cancel();
        tmp_ticket.check_progress( new double[1], new int[1], new int[1] );
        tmp_ticket = null;
        trpc_thread = null;
      }
    }
    else
    {
      // Clearing server_handle means HarmonyNB.cancel will not report this ticket as busy on a
      // dedicated thread.
      ticket.server_handle = null;
      trpc_nonblocking_MISC_client_api_version trpc_thread =
        new trpc_nonblocking_MISC_client_api_version( this, major_version, minor_version, ticket, 
                                            trpc_use_backwards );
      // Returns at once. The output arrays are only valid after the caller's ticket reports that
      // it has finished.
      trpc_thread.start();
      trpc_thread = null;
      return;
    }

    return;
  }

  /**
   * Reports MISC client API version 1.5. The ticket is not used, and both arrays must have at
   * least one element.
   */
  void trpc_blocking_MISC_client_api_version( int[] major_version, int[] minor_version,
                                      HarmonyNBTicket ticket )
  {
    major_version[0] = 1;
    minor_version[0] = 5;

    return;
  }

  /**
  @undocumented
  Returns the software version of Harmony.
  <P><B>Parameters:</B>
  <BR>version (out) - buffer that receives the version ID.
  <BR><B>Return value:</B>
  None. */
  public void get_harmony_version( byte[] version )
  {
    int trpc_use_backwards = 0;
    int trpc_client_disabled = 0;
    int trpc_reserved_server_handle = 0;
    int trpc_no_pause = 0;

    if( (trpc_client_disabled != 0) )
    {
      return;
    }

    if( trpc_use_backwards == 0 )
    {
      trpc_blocking_get_harmony_version( version );
    }

    return;
  }

  /**
  @undocumented
  This method takes no action in this client.
  <P><B>Parameters:</B>
  None.
  <BR><B>Return value:</B>
  None. */
  public void harmony_unload()
  {
    int trpc_use_backwards = 0;
    int trpc_client_disabled = 0;
    int trpc_reserved_server_handle = 0;
    int trpc_no_pause = 0;

    if( (trpc_client_disabled != 0) )
    {
      return;
    }

    if( trpc_use_backwards == 0 )
    {
      trpc_blocking_harmony_unload();
    }

    return;
  }

  /**
  @undocumented
  This method takes no action at this time.
  <P><B>Parameters:</B>
  None.
  <BR><B>Return value:</B>
  None. */
  public void harmony_load()
  {
    int trpc_use_backwards = 0;
    int trpc_client_disabled = 0;
    int trpc_reserved_server_handle = 0;
    int trpc_no_pause = 0;

    if( (trpc_client_disabled != 0) )
    {
      return;
    }

    if( trpc_use_backwards == 0 )
    {
      trpc_blocking_harmony_load();
    }

    return;
  }

  /**
  @undocumented
  This method takes no action in this client.
  <P><B>Parameters:</B>
  None.
  <BR><B>Return value:</B>
  None. */
  public void avoid_broken_winsock_select()
  {
    int trpc_use_backwards = 0;
    int trpc_client_disabled = 0;
    int trpc_reserved_server_handle = 0;
    int trpc_no_pause = 0;

    if( (trpc_client_disabled != 0) )
    {
      return;
    }

    if( trpc_use_backwards == 0 )
    {
      trpc_blocking_avoid_broken_winsock_select();
    }

    return;
  }

  /**
  This method returns a string representing an epoch time number.
  <P><B>Parameters:</B>
  <BR>harmony_time_value (in) - seconds since the epoch
  <BR>date_string (out) - date in string format.
  <BR><B>Return value:</B>
  Nothing is returned. */
  public void harmony_intTimeToString( long harmony_time_value, byte[][] date_string )
  {
    int trpc_use_backwards = 0;
    int trpc_client_disabled = 0;
    int trpc_reserved_server_handle = 0;
    int trpc_no_pause = 0;

    if( (trpc_client_disabled != 0) )
    {
      return;
    }

    if( trpc_use_backwards == 0 )
    {
      trpc_blocking_harmony_intTimeToString( harmony_time_value, date_string );
    }

    return;
  }

  /**
  This method returns a string representing an epoch time number.
  <P><B>Parameters:</B>
  <BR>harmony_time_value (in) - seconds since the epoch as decimal text
  <BR>locTime (in) - not used.
  <BR>date_string (out) - date in string format.
  <BR><B>Return value:</B>
  Nothing is returned. */
  public void harmony_stringTimeToString( byte[] harmony_time_value, boolean locTime, byte[][] date_string )
  {
    int trpc_use_backwards = 0;
    int trpc_client_disabled = 0;
    int trpc_reserved_server_handle = 0;
    int trpc_no_pause = 0;

    if( (trpc_client_disabled != 0) )
    {
      return;
    }

    if( trpc_use_backwards == 0 )
    {
      trpc_blocking_harmony_stringTimeToString( harmony_time_value, locTime, date_string );
    }

    return;
  }

  /**
  This method takes a pointer to a string of bytes and translates them from the MacRoman encoding scheme to the
  ANSI scheme.  The translation is done in place.
  <P><B>Parameters:</B>
  <BR>string (in/out) - string of bytes
  <BR>size (in) - number of bytes in the string
  <BR><B>Return value:</B>
  Nothing is returned. */
  public void harmony_macromanToAnsi( byte [] string, long size )
  {
    int trpc_use_backwards = 0;
    int trpc_client_disabled = 0;
    int trpc_reserved_server_handle = 0;
    int trpc_no_pause = 0;

    if( (trpc_client_disabled != 0) )
    {
      return;
    }

    if( trpc_use_backwards == 0 )
    {
      trpc_blocking_harmony_macromanToAnsi( string, size );
    }

    return;
  }

  /**
  This method takes a pointer to a string of bytes and translates them from the ANSI encoding scheme to the
  MacRoman scheme.  The translation is done in place.
  <P><B>Parameters:</B>
  <BR>string (in/out) - string of bytes
  <BR>size (in) - number of bytes in the string
  <BR><B>Return value:</B>
  Nothing is returned. */
  public void harmony_ansiToMacroman( byte [] string, long size )
  {
    int trpc_use_backwards = 0;
    int trpc_client_disabled = 0;
    int trpc_reserved_server_handle = 0;
    int trpc_no_pause = 0;

    if( (trpc_client_disabled != 0) )
    {
      return;
    }

    if( trpc_use_backwards == 0 )
    {
      trpc_blocking_harmony_ansiToMacroman( string, size );
    }

    return;
  }

  /**
  This method converts raw data into hexidecimal form. Individual nibbles are translated into printable ASCII
  characters in the range between zero '0' and F. Actually, it converts the bytes into upper-case hexidecimal,
  where a (lower-case) 'a' always becomes upper-case A.
  <P><B>Parameters:</B>
  <BR>string (out) - the hex string
  <BR>bytes (in) - the data to be translated
  <BR>num_bytes (in) - the number of bytes to be translated
  <BR><B>Return value:</B>
  Nothing is returned.
  <BR><B>Harmony algorithm:</B> Assume "bytes" contains the bytes 0x30 0x82 0xAF.
  In this case, the string output would be { 3 0 8 2 A F }. */
  public void harmony_hexify( byte[][] string, byte[] bytes, int num_bytes )
  {
    int trpc_use_backwards = 0;
    int trpc_client_disabled = 0;
    int trpc_reserved_server_handle = 0;
    int trpc_no_pause = 0;

    // The same fixed flags as the other wrappers, so this always delegates to the helper.
    if( (trpc_use_backwards == 0) &&
        (trpc_client_disabled == 0) )
    {
      trpc_blocking_harmony_hexify( string, bytes, num_bytes );
    }

    return;
  }

  /**
  This method converts hex data (usually digits and letters A-F) into raw data. Each two characters map to one
  byte.
  <P><B>Parameters:</B>
  <BR>bytes (out) - The data from the method
  <BR>num_bytes (out) - the number of bytes in bytes
  <BR>string (in) - the data to be translated
  <BR><B>Return value:</B>
  Nothing is returned. */
  public void harmony_unhexify( byte[][] bytes, int[] num_bytes, byte[] string )
  {
    int trpc_use_backwards = 0;
    int trpc_client_disabled = 0;
    int trpc_reserved_server_handle = 0;
    int trpc_no_pause = 0;

    if( (trpc_client_disabled != 0) )
    {
      return;
    }

    if( trpc_use_backwards == 0 )
    {
      trpc_blocking_harmony_unhexify( bytes, num_bytes, string );
    }

    return;
  }

};
