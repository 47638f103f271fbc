package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeFT;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyFT {

/**
 * Worker that runs one fileExists call off the caller's thread. It reports the outcome through the
 * ticket. A trpc_use_backwards of zero takes the direct RPC path; any other value goes through the
 * bridge.
 */
public static class trpc_nonblocking_FT_fileExists extends Thread
{
  HarmonySessionHandle handle;
  byte[] remoteFileName;
  int remoteFileName_is_null;
  boolean[] fileExists;
  int fileExists_is_null;
  HarmonyNBTicket nbticket;
  int trpc_use_backwards;

  private final HarmonyFT outer;

public trpc_nonblocking_FT_fileExists( HarmonyFT hftObj,
        HarmonySessionHandle arg_handle,
        byte[] arg_remoteFileName,
        boolean[] arg_fileExists,
        HarmonyNBTicket arg_nbticket,
        int arg_trpc_use_backwards
) {
  super( "trpc_nonblocking_FT_fileExists" +
  "_thread" );
  outer = hftObj;
  remoteFileName_is_null = 0;
  fileExists_is_null = 0;

  handle = arg_handle;
  remoteFileName = arg_remoteFileName;
  fileExists = arg_fileExists;

  nbticket = arg_nbticket;
  trpc_use_backwards = arg_trpc_use_backwards;
}

public void free() {
  handle = null;

  remoteFileName = null;

  nbticket = null;
}
public void run() {
  int result = 0;
  if (trpc_use_backwards == 0) {
    result = outer.trpc_blocking_FT_fileExists(
        handle,
        remoteFileName,
        fileExists,
        nbticket );
  } else {
    result =
      new BridgeFT()
      .fileExists( handle,
        remoteFileName,
        fileExists,
        nbticket );
  }
  // Without a ticket the outcome is discarded. With one, it is reported before the references are
  // dropped.
  if (nbticket != null) {
    nbticket.finished(
      result );
  }
  // Clears the handle, name and ticket references once the result has been handed over.
  free();
}
  }

/*
  Checks whether a remote file exists. Without a ticket the call
  blocks until it is done; with a ticket it is queued on the
  server handle.
*/
public int fileExists( HarmonySessionHandle handle,
      byte[] remoteFileName,
      boolean[] fileExists,
      HarmonyNBTicket nbticket
      ) {

  // Returns the call's outcome only on the two paths without a caller ticket. With a ticket it
  // returns 0 at once.
  int retval = 0, nbrun = 0, run_backwards = 0;
  int hms_api_outcome = 0,
      trpc_result = 0;

  // Backwards mode applies only when a server handle exists and has backwards set.
  if (handle.server_handle != null && handle.server_handle.backwards)
    run_backwards = 1;

  if (0 == retval && 0 == nbrun) {
    if (nbticket == null) {
      // In backwards mode without a ticket, the bridge runs on the caller's thread and its value
      // is returned unchanged.
      if (run_backwards != 0) {
        /* Hand the call to the bridge */
        hms_api_outcome =
          new BridgeFT()
          .fileExists( handle,
        remoteFileName,
        fileExists,
        nbticket
        );
        trpc_result = hms_api_outcome;
      } else {
        /* Run on a worker thread and wait for it */
        HarmonyNBTicket blocking_nbticket;
        // A private ticket lets the waiting path reuse the worker class. run_backwards is always 0
        // on this path, so the worker always takes the direct RPC path.
        blocking_nbticket = new HarmonyNBTicket();

        new trpc_nonblocking_FT_fileExists(
          this, handle,
        remoteFileName,
        fileExists,
        blocking_nbticket,
        run_backwards
        ).start();
        // The outcome is read from the ticket's progress report only after block() returns.
        blocking_nbticket.block();
        blocking_nbticket.cancel();
        double[] progress = new double[1];
        int[] unused = new int[1];
        int[] result = new int[1];
        blocking_nbticket.check_progress(
            progress,
            unused,
            result );
        trpc_result = result[0];
        } /* backwards */
      } /* non-blocking */
    else {
      // With a caller ticket the return value is always 0. The real outcome arrives later through
      // nbticket.finished().
      trpc_result = 0;
      /* The ticket gets the server handle before the function is queued */
      nbticket.server_handle = handle.server_handle;
      trpc_nonblocking_FT_fileExists thandle =
        new trpc_nonblocking_FT_fileExists(
          this, handle, remoteFileName,
        fileExists,
        nbticket,
        run_backwards
        );
      // The queued worker keeps run_backwards, so it picks the bridge or the direct RPC path when
      // it runs.
      handle.server_handle.addFunction(thandle);
      } /* complete NB */
          }

  return trpc_result;
    } /* end of fileExists() */


/*
  Client side run implementation of FT_mkdir.
*/
public int trpc_blocking_FT_mkdir( HarmonySessionHandle handle,
      byte[] dirName,
      HarmonyNBTicket nbticket
      ) {

  int output_length = 0, input_length = 0;
  int index = 0, output_index = 0, trpc_result = 0;
  byte [] input = null, output = null;
  int outcome = 0;

  HarmonyServerHandle server_handle = handle.server_handle;

  String trpc_call_fingerprint = null, trpc_client_fingerprint = null;

  trpc_client_fingerprint = "09dca5676af0a76e099a0ce5a059a51c";
  trpc_call_fingerprint = "389a3a878efd98d7973a5107b02b6a42";
  /*
    Look up the fingerprint once and cache the outcome
  */
  if (trpc_blocking_FT_mkdir_fingerprint == -1) {
    // -1 means not yet looked up. A result of 0 makes every later call return -99 without sending
    // anything. -2 is reset to -1 so the lookup repeats on the next call. 1 makes the call send
    // "match" instead of the call fingerprint.
    trpc_blocking_FT_mkdir_fingerprint =
      handle.server_handle
      .trpc_client_fingerprint_lookup(
        trpc_client_fingerprint,
        trpc_call_fingerprint
        );
  }

  if (trpc_blocking_FT_mkdir_fingerprint == 0) {
    return -99;
  }
  if (trpc_blocking_FT_mkdir_fingerprint == -2) {
    trpc_blocking_FT_mkdir_fingerprint = -1;
  }
  if (handle.server_handle == null) {
    return -12;
  }
  // The fish counter is read and the call is sent while holding fish_state_mutex. Calls that take
  // the same lock cannot run between reading the counter and sending it.
  synchronized (server_handle.fish_state_mutex) {

    long fish_counter =
      EFRPCUtility.getFishCounter( server_handle
      );

  int trpc_version = handle.server_handle
    .trpc_version;
  int encrypt      = handle.server_handle
    .encrypt;

  /* secure handle */
  input_length += 4;

  /* string tag */
  input_length++;
  // The request holds one tag byte (16 for a string, 0 for null), then the string bytes and a 0
  // terminator, then the 4-byte secure handle. For "abc" that is 1 + 3 + 1 + 4 = 9 bytes; for null
  // it is 1 + 4 = 5.
  if (dirName != null) {
  input_length += (
    EFRPCUtility.bytestrlen(dirName)
    + 1
    );
  }

  // input_length is at least 5 here, so the buffer is always allocated.
  if (input_length > 0) {
    input = new byte[input_length];
  }

  if (dirName == null) {
   input[index++] =
     (byte)0;
  } else {

    /* string tag */
    input[index++] =
      (byte)16;
    {
      int strlen;

      strlen = EFRPCUtility.bytestrlen(dirName);
      // Only strlen bytes are copied. The terminator is written separately in both branches below.
      System.arraycopy(
      dirName, 0,
        input,index,
        strlen);
      // Only the string bytes and the terminator are encrypted; the tag byte stays plain. Both
      // branches advance index by strlen + 1.
      if (trpc_version >= 10 && encrypt == 1) {
      /* the terminator is encrypted along with the string */
      input[index + strlen] = 0;
      for (int i = index; i < index + strlen + 1; i++) {
       input[i] = EFRPCUtility.encryptByte(
        input[i], server_handle
       );
      }
      index += strlen + 1;
      } else {
      index += strlen;
      input[index++] = 0;
      }
    }
  }

  // The secure handle is written last, after the optional string, using the same version and
  // encrypt settings as the string.
  EFRPCUtility.int32ToBuffer(
    input,
      index,
      handle.secure_handle,
      trpc_version,
      server_handle,
              encrypt );
  index += 4;

  // A length mismatch is only logged; the request is still sent.
  if (index != input_length) {
    System.err.println( "FT_mkdir: ERROR: input_index "+
    index +
      " != input_length "+input_length );
  }

  int [] trpc_error = new int[1];
  trpc_error[0] = 0;

  if (outcome != 0) {
    trpc_error[0] = -89;
    output = null;
  }

  if (handle.server_handle.m_socket == null) {
    trpc_error[0] = -88;
    output = null;
  }

  if (trpc_error[0] == 0) {
    if (trpc_blocking_FT_mkdir_fingerprint == 1) {
      output = handle.server_handle.m_socket
        .trpc_call(
          "FT_mkdir",
          input,
          trpc_error,
          trpc_version,
          1,
          10,
          handle.server_handle.timeout,
          0,
      fish_counter,
      "match",
        nbticket );
    } else {
      output = handle.server_handle.m_socket
        .trpc_call(
          "FT_mkdir",
          input,
          trpc_error,
          trpc_version,
          1,
          10,
          handle.server_handle.timeout,
          0,
      fish_counter,
        "389a3a878efd98d7973a5107b02b6a42",
        nbticket );
    }
  }

  // A null reply with no negative error code becomes -1030, which the switch below turns into -10.
  if (output != null) {
    output_length = output.length;
  } else {
    if (trpc_error[0] >= 0) {
      /* Force an error */
      trpc_error[0] = -1030;
    }
  }

  // output_length takes the negative code so the reply decode below is skipped. Codes not listed
  // map to -100.
  if (trpc_error[0] < 0) {
    output_length = trpc_error[0];

      /*
        Map the transport error to a Harmony-level error
      */
    switch (output_length) {
    case -2:
    trpc_result = -2;
    break;
    case -4:
    trpc_result = -99;
    break;
    case -90:
    trpc_result = -102;
    break;
    case -1027:
    trpc_result = -103;
    break;
    case -1030:
    trpc_result = -10;
    break;
    case -1035:
    trpc_result = -60;
    break;
    case -89:
    trpc_result = -41;
    break;
    case -88:
    trpc_result = -12;
    break;
    case -87:
    trpc_result = -24;
    break;
    default:
    trpc_result = -100;
  } /* switch */
}

  // A valid reply is exactly one 4-byte int. Any other length replaces the decoded value with -3.
  if (output_length >= 0) {
    trpc_result =
      EFRPCUtility.bufferToint32(
        output,
          output_index,
          trpc_version, server_handle, encrypt
          );
    output_index += 4;

    if (output_index != output_length) {
    System.err.println( "FT_mkdir: ERROR: output_index "+
    output_index +" != output_length "+output_length );
    trpc_result = -3;
    }
  }

    } /* sync */

  return trpc_result;
    } /* end of trpc_blocking_FT_mkdir() */

/**
 * Cached fingerprint lookup for FT_mkdir, kept per HarmonyFT object. It starts at -1, meaning not
 * yet looked up.
 */
private int trpc_blocking_FT_mkdir_fingerprint = -1;
/**
 * Same worker pattern as for fileExists, running one mkdir call and reporting through the ticket.
 */
public static class trpc_nonblocking_FT_mkdir extends Thread
{
  HarmonySessionHandle handle;
  byte[] dirName;
  int dirName_is_null;

  HarmonyNBTicket nbticket;
  int trpc_use_backwards;

  private final HarmonyFT outer;

public trpc_nonblocking_FT_mkdir( HarmonyFT hftObj,
        HarmonySessionHandle arg_handle,
        byte[] arg_dirName,

        HarmonyNBTicket arg_nbticket,
        int arg_trpc_use_backwards
) {
  super( "trpc_nonblocking_FT_mkdir" +
  "_thread" );
  outer = hftObj;
  dirName_is_null = 0;

  handle = arg_handle;
  dirName = arg_dirName;

  nbticket = arg_nbticket;
  trpc_use_backwards = arg_trpc_use_backwards;
}

public void free() {
  handle = null;

  dirName = null;

  nbticket = null;
}
public void run() {
  int result = 0;
  if (trpc_use_backwards == 0) {
    result = outer.trpc_blocking_FT_mkdir(
        handle,
        dirName,
        nbticket );
  } else {
    result =
      new BridgeFT()
      .mkdir( handle,
        dirName,
        nbticket );
  }
  if (nbticket != null) {
    nbticket.finished(
      result );
  }
  free();
}
  }
/*
  Public version of trpc_blocking_FT_mkdir():

  FT_mkdir ( dirName )
*/
public int mkdir( HarmonySessionHandle handle,
      byte[] dirName,
      HarmonyNBTicket nbticket
      ) {

  // Dispatches like fileExists. In backwards mode without a ticket, the bridge runs on the
  // caller's thread. Otherwise, without a ticket, a worker runs while the caller waits. With a
  // ticket, a worker is queued and 0 is returned at once.
  int retval = 0, nbrun = 0, run_backwards = 0;
  int hms_api_outcome = 0,
      trpc_result = 0;

  if (handle.server_handle != null && handle.server_handle.backwards)
    run_backwards = 1;

  if (0 == retval && 0 == nbrun) {
    if (nbticket == null) {
      if (run_backwards != 0) {
        /* Hand the call to the bridge */
        hms_api_outcome =
          new BridgeFT()
          .mkdir( handle,
        dirName,
        nbticket
        );
        trpc_result = hms_api_outcome;
      } else {
        /* Run on a worker thread and wait for it */
        HarmonyNBTicket blocking_nbticket;
        blocking_nbticket = new HarmonyNBTicket();

        new trpc_nonblocking_FT_mkdir(
          this, handle,
        dirName,
        blocking_nbticket,
        run_backwards
        ).start();
        blocking_nbticket.block();
        blocking_nbticket.cancel();
        double[] progress = new double[1];
        int[] unused = new int[1];
        int[] result = new int[1];
        blocking_nbticket.check_progress(
            progress,
            unused,
            result );
        trpc_result = result[0];
        } /* backwards */
      } /* non-blocking */
    else {
      trpc_result = 0;
      /* The ticket gets the server handle before the function is queued */
      nbticket.server_handle = handle.server_handle;
      trpc_nonblocking_FT_mkdir thandle =
        new trpc_nonblocking_FT_mkdir(
          this, handle, dirName,
        nbticket,
        run_backwards
        );
      handle.server_handle.addFunction(thandle);
      } /* complete NB */
          }

  return trpc_result;
    } /* end of mkdir() */


/*
  Client side run implementation of FT_rmrfdir.
*/
public int trpc_blocking_FT_rmrfdir( HarmonySessionHandle handle,
      byte[] dirName,
      HarmonyNBTicket nbticket
      ) {

  // Same wire format, fingerprint caching and error mapping as FT_mkdir. Only the call name and
  // fingerprints differ.
  int output_length = 0, input_length = 0;
  int index = 0, output_index = 0, trpc_result = 0;
  byte [] input = null, output = null;
  int outcome = 0;

  HarmonyServerHandle server_handle = handle.server_handle;

  String trpc_call_fingerprint = null, trpc_client_fingerprint = null;

  trpc_client_fingerprint = "bc056156eb2241cca878b3354ffbb8f5";
  trpc_call_fingerprint = "7969494e1c285667801ff9aeef73b3c2";
  /*
    Look up the fingerprint once and cache the outcome
  */
  if (trpc_blocking_FT_rmrfdir_fingerprint == -1) {
    trpc_blocking_FT_rmrfdir_fingerprint =
      handle.server_handle
      .trpc_client_fingerprint_lookup(
        trpc_client_fingerprint,
        trpc_call_fingerprint
        );
  }

  if (trpc_blocking_FT_rmrfdir_fingerprint == 0) {
    return -99;
  }
  if (trpc_blocking_FT_rmrfdir_fingerprint == -2) {
    trpc_blocking_FT_rmrfdir_fingerprint = -1;
  }
  if (handle.server_handle == null) {
    return -12;
  }
  synchronized (server_handle.fish_state_mutex) {

    long fish_counter =
      EFRPCUtility.getFishCounter( server_handle
      );

  int trpc_version = handle.server_handle
    .trpc_version;
  int encrypt      = handle.server_handle
    .encrypt;

  /* secure handle */
  input_length += 4;

  /* string tag */
  input_length++;
  if (dirName != null) {
  input_length += (
    EFRPCUtility.bytestrlen(dirName)
    + 1
    );
  }

  if (input_length > 0) {
    input = new byte[input_length];
  }

  if (dirName == null) {
   input[index++] =
     (byte)0;
  } else {

    /* string tag */
    input[index++] =
      (byte)16;
    {
      int strlen;

      strlen = EFRPCUtility.bytestrlen(dirName);
      System.arraycopy(
      dirName, 0,
        input,index,
        strlen);
      if (trpc_version >= 10 && encrypt == 1) {
      /* the terminator is encrypted along with the string */
      input[index + strlen] = 0;
      for (int i = index; i < index + strlen + 1; i++) {
       input[i] = EFRPCUtility.encryptByte(
        input[i], server_handle
       );
      }
      index += strlen + 1;
      } else {
      index += strlen;
      input[index++] = 0;
      }
    }
  }

  EFRPCUtility.int32ToBuffer(
    input,
      index,
      handle.secure_handle,
      trpc_version,
      server_handle,
              encrypt );
  index += 4;

  if (index != input_length) {
    System.err.println( "FT_rmrfdir: ERROR: input_index "+
    index +
      " != input_length "+input_length );
  }

  int [] trpc_error = new int[1];
  trpc_error[0] = 0;

  if (outcome != 0) {
    trpc_error[0] = -89;
    output = null;
  }

  if (handle.server_handle.m_socket == null) {
    trpc_error[0] = -88;
    output = null;
  }

  if (trpc_error[0] == 0) {
    if (trpc_blocking_FT_rmrfdir_fingerprint == 1) {
      output = handle.server_handle.m_socket
        .trpc_call(
          "FT_rmrfdir",
          input,
          trpc_error,
          trpc_version,
          1,
          10,
          handle.server_handle.timeout,
          0,
      fish_counter,
      "match",
        nbticket );
    } else {
      output = handle.server_handle.m_socket
        .trpc_call(
          "FT_rmrfdir",
          input,
          trpc_error,
          trpc_version,
          1,
          10,
          handle.server_handle.timeout,
          0,
      fish_counter,
        "7969494e1c285667801ff9aeef73b3c2",
        nbticket );
    }
  }

  if (output != null) {
    output_length = output.length;
  } else {
    if (trpc_error[0] >= 0) {
      /* Force an error */
      trpc_error[0] = -1030;
    }
  }

  if (trpc_error[0] < 0) {
    output_length = trpc_error[0];

      /*
        Map the transport error to a Harmony-level error
      */
    switch (output_length) {
    case -2:
    trpc_result = -2;
    break;
    case -4:
    trpc_result = -99;
    break;
    case -90:
    trpc_result = -102;
    break;
    case -1027:
    trpc_result = -103;
    break;
    case -1030:
    trpc_result = -10;
    break;
    case -1035:
    trpc_result = -60;
    break;
    case -89:
    trpc_result = -41;
    break;
    case -88:
    trpc_result = -12;
    break;
    case -87:
    trpc_result = -24;
    break;
    default:
    trpc_result = -100;
  } /* switch */
}

  if (output_length >= 0) {
    trpc_result =
      EFRPCUtility.bufferToint32(
        output,
          output_index,
          trpc_version, server_handle, encrypt
          );
    output_index += 4;

    if (output_index != output_length) {
    System.err.println( "FT_rmrfdir: ERROR: output_index "+
    output_index +" != output_length "+output_length );
    trpc_result = -3;
    }
  }

    } /* sync */

  return trpc_result;
    } /* end of trpc_blocking_FT_rmrfdir() */

/**
 * Cached fingerprint lookup for FT_rmrfdir, separate from the one for FT_mkdir. It starts at -1,
 * meaning not yet looked up.
 */
private int trpc_blocking_FT_rmrfdir_fingerprint = -1;
/**
 * Same worker pattern as for fileExists, running one rmrfdir call and reporting through the
 * ticket.
 */
public static class trpc_nonblocking_FT_rmrfdir extends Thread
{
  HarmonySessionHandle handle;
  byte[] dirName;
  int dirName_is_null;

  HarmonyNBTicket nbticket;
  int trpc_use_backwards;

  private final HarmonyFT outer;

public trpc_nonblocking_FT_rmrfdir( HarmonyFT hftObj,
        HarmonySessionHandle arg_handle,
        byte[] arg_dirName,

        HarmonyNBTicket arg_nbticket,
        int arg_trpc_use_backwards
) {
  super( "trpc_nonblocking_FT_rmrfdir" +
  "_thread" );
  outer = hftObj;
  dirName_is_null = 0;

  handle = arg_handle;
  dirName = arg_dirName;

  nbticket = arg_nbticket;
  trpc_use_backwards = arg_trpc_use_backwards;
}

public void free() {
  handle = null;

  dirName = null;

  nbticket = null;
}
public void run() {
  int result = 0;
  if (trpc_use_backwards == 0) {
    result = outer.trpc_blocking_FT_rmrfdir(
        handle,
        dirName,
        nbticket );
  } else {
    result =
      new BridgeFT()
      .rmrfdir( handle,
        dirName,
        nbticket );
  }
  if (nbticket != null) {
    nbticket.finished(
      result );
  }
  free();
}
  }
/*
  Public version of trpc_blocking_FT_rmrfdir():

  FT_rmrfdir ( dirName )
*/
public int rmrfdir( HarmonySessionHandle handle,
      byte[] dirName,
      HarmonyNBTicket nbticket
      ) {

  // Dispatches like mkdir. With a caller ticket it returns 0, and the outcome arrives through the
  // ticket.
  int retval = 0, nbrun = 0, run_backwards = 0;
  int hms_api_outcome = 0,
      trpc_result = 0;

  if (handle.server_handle != null && handle.server_handle.backwards)
    run_backwards = 1;

  if (0 == retval && 0 == nbrun) {
    if (nbticket == null) {
      if (run_backwards != 0) {
        /* Hand the call to the bridge */
        hms_api_outcome =
          new BridgeFT()
          .rmrfdir( handle,
        dirName,
        nbticket
        );
        trpc_result = hms_api_outcome;
      } else {
        /* Run on a worker thread and wait for it */
        HarmonyNBTicket blocking_nbticket;
        blocking_nbticket = new HarmonyNBTicket();

        new trpc_nonblocking_FT_rmrfdir(
          this, handle,
        dirName,
        blocking_nbticket,
        run_backwards
        ).start();
        blocking_nbticket.block();
        blocking_nbticket.cancel();
        double[] progress = new double[1];
        int[] unused = new int[1];
        int[] result = new int[1];
        blocking_nbticket.check_progress(
            progress,
            unused,
            result );
        trpc_result = result[0];
        } /* backwards */
      } /* non-blocking */
    else {
      trpc_result = 0;
      /* The ticket gets the server handle before the function is queued */
      nbticket.server_handle = handle.server_handle;
      trpc_nonblocking_FT_rmrfdir thandle =
        new trpc_nonblocking_FT_rmrfdir(
          this, handle, dirName,
        nbticket,
        run_backwards
        );
      handle.server_handle.addFunction(thandle);
      } /* complete NB */
          }

  return trpc_result;
    } /* end of rmrfdir() */


}
