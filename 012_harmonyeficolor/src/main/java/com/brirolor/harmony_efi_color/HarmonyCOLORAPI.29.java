package com.brirolor.harmony_efi_color;

import com.brirolor.harmony_bridge.BridgeCOLORAPI;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyCOLORAPI
{
  /**
   * Sends SPOT_reorderSwatches on the calling thread and waits for the reply. Sizing, serializing,
   * the fish counter read and the whole round trip all run while holding fish_state_mutex, so
   * blocking calls on one server handle go out one at a time. Returns the decoded int, -99 when
   * the lookup gave 0, -3 for a reply of the wrong size, and 0 when nothing was decoded.
   */
  public int trpc_blocking_SPOT_reorderSwatches(HarmonySessionHandle in_handle, byte[][] in_colorNames, int in_colorNames_dimension_1_size, HarmonyNBTicket nbticket)
  {
    // BEGIN FIXEDPART TRPC_CALL_BASECLASS_PREAMBLE
    long trpc_call_fish = 0;
    int trpc_call_exception = 0;
    // END FIXEDPART TRPC_CALL_BASECLASS_PREAMBLE
    // BEGIN FIXEDPART RET_DECLARATION
    int ret = 0;
    // END FIXEDPART RET_DECLARATION
    // BEGIN FIXEDPART FISH_PREAMBLE_2
    HarmonyServerHandle harmonyServerHandle = in_handle.server_handle;

    String fingerprint = "1dada4c09fef209fff7b5a90fb1a545d";
    String matchfingerprint = "2477072ac4ba7f5c09a563d7a7032450";

    // The cached lookup result decides the whole call. A value of 0 returns -99 with nothing sent,
    // and since 0 stays cached, every later call on this instance also returns -99. A value of -2
    // is reset so the next call looks up again, while this call still goes ahead. A value of 1
    // makes the request carry "match" in place of the match fingerprint.
    if (this.trpc_blocking_SPOT_reorderSwatches_fingerprint == -1)
      this.trpc_blocking_SPOT_reorderSwatches_fingerprint = in_handle.server_handle.trpc_client_fingerprint_lookup(fingerprint,matchfingerprint);
    if (this.trpc_blocking_SPOT_reorderSwatches_fingerprint == 0)
      return -99;
    if (this.trpc_blocking_SPOT_reorderSwatches_fingerprint == -2)
      this.trpc_blocking_SPOT_reorderSwatches_fingerprint = -1;

    if (in_handle.server_handle == null)
      return ret;
// END FIXEDPART FISH_PREAMBLE_2

      // the fish counter and the call are taken under the server's fish mutex
      synchronized (harmonyServerHandle.fish_state_mutex)
  {
// BEGIN FIXEDPART CALC_HEADER_FISH_VALUE
    trpc_call_fish =
      EFRPCUtility.getFishCounter(harmonyServerHandle);
// END FIXEDPART CALC_HEADER_FISH_VALUE
// BEGIN FIXEDPART MTHD_VERS_SERV_VARS
    int method_version = in_handle.server_handle.trpc_version;
    int encrypt_value = in_handle.server_handle.encrypt;
    boolean usezeros = in_handle.server_handle.zero_terminator;

// END FIXEDPART MTHD_VERS_SERV_VARS
    // BEGIN FIXEDPART MEAT_BEGIN
    int	input_offset = 0;
	int output_offset = 0;
    int input_length = 0;
	int output_length = 0;
    byte [] input_buffer = null;
    byte [] output_buffer = null;
// END FIXEDPART MEAT_BEGIN

// compute the input length: element count plus one marker byte for the array
int array_size = 4;
array_size += 1;

input_length += array_size;

int array_entry_size = 0;


  // With a null array only the count and one marker byte are sent, and the count is still the
  // given size. With a non-null array the size must not exceed its length, or indexing throws
  // ArrayIndexOutOfBoundsException.
  if (in_colorNames != null)
for (int dimension_1_index = 0;
  dimension_1_index < in_colorNames_dimension_1_size; dimension_1_index++)
  {
    // The per-entry marker is counted only from version 2, as the writer adds it only from version
    // 2. Sizing and writing use the same method_version so the totals agree.
    if (method_version >= 2) // one marker byte per entry
      array_entry_size += 1;

    if (!(in_colorNames[dimension_1_index] == null))
      array_entry_size += EFRPCUtility.bytestrlen(in_colorNames[dimension_1_index])+1; // string plus terminator

    // array_entry_size is reset after each pass, so it holds one entry's bytes at a time.
    input_length += array_entry_size;

    array_entry_size = 0;
  }

    // secure handle
    input_length += 4;

      // BEGIN FIXEDPART MALLOC_COMP_INPUT_BUFFER_SERVER_MUTEX
    if (input_length > 0)
      input_buffer = new byte[input_length];
// END FIXEDPART MALLOC_COMP_INPUT_BUFFER_SERVER_MUTEX

// serialize the element count
EFRPCUtility.int32ToBuffer(input_buffer, input_offset, in_colorNames_dimension_1_size,
	method_version, harmonyServerHandle, encrypt_value);
input_offset += 4;

// array marker: 0 for a null array, 16 otherwise
if (in_colorNames == null)
  input_buffer[input_offset++] = 0;
else
{
  input_buffer[input_offset++] = 16;
  for (int dimension_1_index = 0;
    dimension_1_index < in_colorNames_dimension_1_size; dimension_1_index++)
  {
    // A null entry is a single zero byte with no terminator.
    if (in_colorNames[dimension_1_index] == null)
      input_buffer[input_offset++] = 0;
    else
    {
      if (method_version >= 2)
        input_buffer[input_offset++] = 16;
      int name_length = EFRPCUtility.bytestrlen(in_colorNames[dimension_1_index]);
      // Only bytestrlen bytes of the entry are copied. The terminator is written here rather than
      // copied from the source array.
      System.arraycopy(in_colorNames[dimension_1_index], 0, input_buffer, input_offset, name_length);
      // Encryption applies only from version 10 with encrypt set to 1. Older versions send the
      // string plain even when encrypt is 1. Both branches advance by name_length + 1, as counted
      // during sizing.
      if (method_version >= 10 && encrypt_value == 1)
      {
        // the string is encrypted together with its terminator
        input_buffer[input_offset + name_length] = 0;
        // The terminator is encrypted along with the string, so in this branch it does not go out
        // as a plain zero.
        for (int byte_index = input_offset; byte_index < input_offset + name_length + 1; byte_index++)
          input_buffer[byte_index] = EFRPCUtility.encryptByte(input_buffer[byte_index], harmonyServerHandle);
        input_offset += name_length + 1;
      }
      else
      {
        input_offset += name_length;
        input_buffer[input_offset++] = 0;
      }
    }
  }
}

// serialize the secure handle
EFRPCUtility.int32ToBuffer(input_buffer, input_offset, in_handle.secure_handle,
	method_version, harmonyServerHandle, encrypt_value);
input_offset += 4;

      // BEGIN FIXEDPART MEAT_END
if (input_offset != input_length)
{
System.err.println(
"SPOT_reorderSwatches: ERROR: input_index "
+ input_offset
+ " != input_length "
+ input_length);
}
// END FIXEDPART MEAT_END
      // BEGIN FIXEDPART CALL_BASECLASS
int[] trpc_call_status = new int[1];
trpc_call_status[0] = 0; // no error

if (trpc_call_exception != 0)
{
trpc_call_status[0] = -89;
output_buffer = null;
}

  // A null socket sets -88 and skips the call, so no result is decoded.
  if (in_handle.server_handle.m_socket == null) // null socket?
{
  trpc_call_status[0] =  -88;
  output_buffer = null;
}

if (trpc_call_status[0] == 0)
{
// Any value other than 1 sends the match fingerprint string. This includes -1 after a -2 reset.
if (trpc_blocking_SPOT_reorderSwatches_fingerprint == 1)
  output_buffer = in_handle.server_handle.m_socket.trpc_call("SPOT_reorderSwatches", input_buffer,
	trpc_call_status, method_version, 1,
	  23, in_handle.server_handle.timeout, 0, trpc_call_fish, "match" ,nbticket);
else
  output_buffer = in_handle.server_handle.m_socket.trpc_call("SPOT_reorderSwatches", input_buffer,
	trpc_call_status, method_version, 1,
	  23, in_handle.server_handle.timeout, 0, trpc_call_fish, "2477072ac4ba7f5c09a563d7a7032450" ,nbticket);

}

// A null reply without a negative status becomes -1030, so it is treated as a failure.
if(output_buffer != null)
output_length = output_buffer.length;
else if(trpc_call_status[0] >= 0)
{
  // no output and no error recorded
  trpc_call_status[0] = -1030;
}

// A negative status becomes a negative output_length, which skips decoding. The method then
// returns ret's initial 0, not the status.
if (trpc_call_status[0] < 0)
output_length = trpc_call_status[0];

// The reply must be exactly one 4-byte int. Any other length is logged and gives -3.
if(output_length >= 0)
{
      // END FIXEDPART CALL_BASECLASS
// de-serialize the int result

  ret =
	EFRPCUtility.bufferToint32(output_buffer,output_offset,
	method_version,harmonyServerHandle,encrypt_value);

output_offset+=4;

// BEGIN FIXEDPART OUTPUT_UPDATE
if (output_offset != output_length)
{
System.err.println(
"SPOT_reorderSwatches: ERROR: output_index "
+ output_offset
+ " != output_length "
+ output_length);
ret = -3;
}
}


}

  return ret;
}


/* begin async ticket for color */

  public int SPOT_reorderSwatches(HarmonySessionHandle in_handle, byte[][] in_colorNames, int in_colorNames_dimension_1_size, HarmonyNBTicket nbticket)
{
  int ret = 0;
  boolean nbbackwards = false;

  if ((in_handle.server_handle != null) && in_handle.server_handle.backwards)
    nbbackwards = true;

  if (true)
    {
      if (nbticket == null) // no ticket: wait for the result here
        {
          if (nbbackwards)
            ret = (new BridgeCOLORAPI()).SPOT_reorderSwatches(in_handle, in_colorNames, in_colorNames_dimension_1_size, nbticket);
          else
            {
          // The private ticket also goes into the blocking call, and the worker reports to it when
          // done.
          nbticket = new HarmonyNBTicket();

          Thread t = new trpc_nonblocking_SPOT_reorderSwatches(this,
                                                    in_handle, in_colorNames, in_colorNames_dimension_1_size, nbticket, (nbbackwards)
                                                    ? 1 : 0);
          t.start();

          nbticket.block(); // wait for it ...

          nbticket.cancel();

          double[] percent = null;  int[] validprog = null;
          percent = new double[1];
          validprog = new int[1];


          int[] final_status = null;
          final_status = new int[1];
          nbticket.check_progress(percent, validprog, final_status); // only final_status is used
          percent = null;

          t = null;
          nbticket = null;
          ret = final_status[0];
            }
        }
      else
        {
          ret = 0;
          nbticket.server_handle = in_handle.server_handle;
          trpc_nonblocking_SPOT_reorderSwatches t = new trpc_nonblocking_SPOT_reorderSwatches(this,
                                                    in_handle, in_colorNames, in_colorNames_dimension_1_size, nbticket, (nbbackwards)
                                                    ? 1 : 0);

          // The worker is handed to the server handle instead of started here. The backwards flag
          // travels with it, so it still picks the bridge when needed.
          in_handle.server_handle.addFunction(t);
          t = null;
        }
    }

  return ret;
}

  private int trpc_blocking_SPOT_reorderSwatches_fingerprint = -1; // -1 means not looked up yet (set on the first call)


/**
 * Worker that makes one call and reports the int result to its ticket. It holds the caller's
 * colorNames array itself, not a copy, so changing that array before run sends it changes what is
 * sent.
 */
public static class trpc_nonblocking_SPOT_reorderSwatches extends Thread
{
  HarmonySessionHandle spot_handle = null;
  byte[][] colorNames = null;
  int colorNames_is_null;
  int colorNames_dimension_1_size;
  HarmonyNBTicket nbticket = null;
  int trpc_use_backwards = 0;

  private final HarmonyCOLORAPI owner;
    public trpc_nonblocking_SPOT_reorderSwatches (HarmonyCOLORAPI owner, HarmonySessionHandle in_handle, byte[][] in_colorNames, int in_colorNames_dimension_1_size, HarmonyNBTicket nbticket, int backwards_compat)
    {
      super("trpc_nonblocking_SPOT_reorderSwatches_thread");
      this.owner = owner;

      this.colorNames_is_null = 0;
      this.spot_handle = in_handle;
      this.colorNames = in_colorNames;
      this.colorNames_dimension_1_size = in_colorNames_dimension_1_size;
      this.nbticket = nbticket;
      this.trpc_use_backwards = backwards_compat;
    }
    /**
     * Drops the references after the result is reported, so a finished worker that is still
     * referenced keeps none of the caller's data.
     */
    public void free()
    {
      spot_handle = null;
      colorNames = null;
      nbticket = null;
    }

    public void run()
    {
      int ret = 0;
      // 1 routes the call through the bridge instead of the owner's blocking method.
      if (trpc_use_backwards == 0)
        ret = owner.trpc_blocking_SPOT_reorderSwatches(spot_handle, colorNames,  colorNames_dimension_1_size, nbticket);
      else
        ret = (new BridgeCOLORAPI()).SPOT_reorderSwatches(spot_handle, colorNames,  colorNames_dimension_1_size, nbticket);
      // The ticket is told the result before free clears it.
      if (nbticket != null)
        nbticket.finished(ret);
      free();
    }
}

/* end async ticket for color */
  public int trpc_blocking_SPOT_saveSpotTableState(HarmonySessionHandle in_handle, HarmonyNBTicket nbticket)
  {
    // BEGIN FIXEDPART TRPC_CALL_BASECLASS_PREAMBLE
    long trpc_call_fish = 0;
    int trpc_call_exception = 0;
    // END FIXEDPART TRPC_CALL_BASECLASS_PREAMBLE
    // BEGIN FIXEDPART RET_DECLARATION
    int ret = 0;
    // END FIXEDPART RET_DECLARATION
    // BEGIN FIXEDPART FISH_PREAMBLE_2
    HarmonyServerHandle harmonyServerHandle = in_handle.server_handle;

    String fingerprint = "a099f44dd681997bdbd28f9b34c8e019";
    String matchfingerprint = "7bbec191d1b5f825bd3eb5245b2b0205";

    // Same cache rules as the reorderSwatches lookup, in this method's own per-instance field.
    if (this.trpc_blocking_SPOT_saveSpotTableState_fingerprint == -1)
      this.trpc_blocking_SPOT_saveSpotTableState_fingerprint = in_handle.server_handle.trpc_client_fingerprint_lookup(fingerprint,matchfingerprint);
    if (this.trpc_blocking_SPOT_saveSpotTableState_fingerprint == 0)
      return -99;
    if (this.trpc_blocking_SPOT_saveSpotTableState_fingerprint == -2)
      this.trpc_blocking_SPOT_saveSpotTableState_fingerprint = -1;

    if (in_handle.server_handle == null)
      return ret;
// END FIXEDPART FISH_PREAMBLE_2

      // the fish counter and the call are taken under the server's fish mutex
      synchronized (harmonyServerHandle.fish_state_mutex)
  {
// BEGIN FIXEDPART CALC_HEADER_FISH_VALUE
    trpc_call_fish =
      EFRPCUtility.getFishCounter(harmonyServerHandle);
// END FIXEDPART CALC_HEADER_FISH_VALUE
// BEGIN FIXEDPART MTHD_VERS_SERV_VARS
    int method_version = in_handle.server_handle.trpc_version;
    int encrypt_value = in_handle.server_handle.encrypt;
    boolean usezeros = in_handle.server_handle.zero_terminator;

// END FIXEDPART MTHD_VERS_SERV_VARS
    // BEGIN FIXEDPART MEAT_BEGIN
    int	input_offset = 0;
	int output_offset = 0;
    int input_length = 0;
	int output_length = 0;
    byte [] input_buffer = null;
    byte [] output_buffer = null;
// END FIXEDPART MEAT_BEGIN
    // secure handle
    input_length += 4;
      // BEGIN FIXEDPART MALLOC_COMP_INPUT_BUFFER_SERVER_MUTEX
    if (input_length > 0)
      input_buffer = new byte[input_length];
// END FIXEDPART MALLOC_COMP_INPUT_BUFFER_SERVER_MUTEX
// serialize the secure handle
EFRPCUtility.int32ToBuffer(input_buffer, input_offset, in_handle.secure_handle,
	method_version, harmonyServerHandle, encrypt_value);
// The whole request is the 4-byte secure handle.
input_offset += 4;
      // BEGIN FIXEDPART MEAT_END
if (input_offset != input_length)
{
System.err.println(
"SPOT_saveSpotTableState: ERROR: input_index "
+ input_offset
+ " != input_length "
+ input_length);
}
// END FIXEDPART MEAT_END
      // BEGIN FIXEDPART CALL_BASECLASS
int[] trpc_call_status = new int[1];
trpc_call_status[0] = 0; // no error
if (trpc_call_exception != 0)
{
trpc_call_status[0] = -89;
output_buffer = null;
}
  if (in_handle.server_handle.m_socket == null) // null socket?
{
  trpc_call_status[0] =  -88;
  output_buffer = null;
}
if (trpc_call_status[0] == 0)
{
// As in reorderSwatches, only a cached 1 sends "match".
if (trpc_blocking_SPOT_saveSpotTableState_fingerprint == 1)
  output_buffer = in_handle.server_handle.m_socket.trpc_call("SPOT_saveSpotTableState", input_buffer,
	trpc_call_status, method_version, 1,
	  23, in_handle.server_handle.timeout, 0, trpc_call_fish, "match" ,nbticket);
else
  output_buffer = in_handle.server_handle.m_socket.trpc_call("SPOT_saveSpotTableState", input_buffer,
	trpc_call_status, method_version, 1,
	  23, in_handle.server_handle.timeout, 0, trpc_call_fish, "7bbec191d1b5f825bd3eb5245b2b0205" ,nbticket);
}
if(output_buffer != null)
output_length = output_buffer.length;
else if(trpc_call_status[0] >= 0)
{
  // no output and no error recorded
  trpc_call_status[0] = -1030;
}
if (trpc_call_status[0] < 0)
output_length = trpc_call_status[0];
if(output_length >= 0)
{
      // END FIXEDPART CALL_BASECLASS
// de-serialize the int result
  ret =
	EFRPCUtility.bufferToint32(output_buffer,output_offset,
	method_version,harmonyServerHandle,encrypt_value);
// The reply must again be exactly one 4-byte int, or -3 is returned.
output_offset+=4;
// BEGIN FIXEDPART OUTPUT_UPDATE
if (output_offset != output_length)
{
System.err.println(
"SPOT_saveSpotTableState: ERROR: output_index "
+ output_offset
+ " != output_length "
+ output_length);
ret = -3;
}
}
}
  return ret;
}
/* begin async ticket for color */
  public int SPOT_saveSpotTableState(HarmonySessionHandle in_handle, HarmonyNBTicket nbticket)
{
  // Same dispatch as SPOT_reorderSwatches. Without a ticket it returns the final result; with a
  // ticket it returns 0 and reports through the ticket.
  int ret = 0;
  boolean nbbackwards = false;

  if ((in_handle.server_handle != null) && in_handle.server_handle.backwards)
    nbbackwards = true;

  if (true)
    {
      if (nbticket == null) // no ticket: wait for the result here
        {
          if (nbbackwards)
            ret = (new BridgeCOLORAPI()).SPOT_saveSpotTableState(in_handle, nbticket);
          else
            {
          nbticket = new HarmonyNBTicket();

          Thread t = new trpc_nonblocking_SPOT_saveSpotTableState(this,
                                                    in_handle,  nbticket, (nbbackwards)
                                                    ? 1 : 0);
          t.start();

          nbticket.block(); // wait for it ...

          nbticket.cancel();

          double[] percent = null;  int[] validprog = null;
          percent = new double[1];
          validprog = new int[1];


          int[] final_status = null;
          final_status = new int[1];
          nbticket.check_progress(percent, validprog, final_status); // only final_status is used
          percent = null;

          t = null;
          nbticket = null;
          ret = final_status[0];
            }
        }
      else
        {
          ret = 0;
          nbticket.server_handle = in_handle.server_handle;
          trpc_nonblocking_SPOT_saveSpotTableState t = new trpc_nonblocking_SPOT_saveSpotTableState(this,
                                                    in_handle,  nbticket, (nbbackwards)
                                                    ? 1 : 0);

          in_handle.server_handle.addFunction(t);
          t = null;
        }
    }

  return ret;
}

  private int trpc_blocking_SPOT_saveSpotTableState_fingerprint = -1; // -1 means not looked up yet (set on the first call)


/**
 * Worker for SPOT_saveSpotTableState. It reports to its ticket, then clears its references.
 */
public static class trpc_nonblocking_SPOT_saveSpotTableState extends Thread
{
  HarmonySessionHandle spot_handle = null;
  HarmonyNBTicket nbticket = null;
  int trpc_use_backwards = 0;

  private final HarmonyCOLORAPI owner;
    public trpc_nonblocking_SPOT_saveSpotTableState (HarmonyCOLORAPI owner, HarmonySessionHandle in_handle,  HarmonyNBTicket nbticket, int backwards_compat)
    {
      super("trpc_nonblocking_SPOT_saveSpotTableState_thread");
      this.owner = owner;
      this.spot_handle = in_handle;
      this.nbticket = nbticket;
      this.trpc_use_backwards = backwards_compat;
    }
    public void free()
    {
      spot_handle = null;
      nbticket = null;
    }

    public void run()
    {
      int ret = 0;
      if (trpc_use_backwards == 0)
        ret = owner.trpc_blocking_SPOT_saveSpotTableState(spot_handle,  nbticket);
      else
        ret = (new BridgeCOLORAPI()).SPOT_saveSpotTableState(spot_handle,  nbticket);
      if (nbticket != null)
        nbticket.finished(ret);
      free();
    }
}

/* end async ticket for color */
  public int trpc_blocking_SPOT_revertColorTable(HarmonySessionHandle in_handle, int in_revertmethod, HarmonyNBTicket nbticket)
  {
    // BEGIN FIXEDPART TRPC_CALL_BASECLASS_PREAMBLE
    long trpc_call_fish = 0;
    int trpc_call_exception = 0;
    // END FIXEDPART TRPC_CALL_BASECLASS_PREAMBLE
    // BEGIN FIXEDPART RET_DECLARATION
    int ret = 0;
    // END FIXEDPART RET_DECLARATION
    // BEGIN FIXEDPART FISH_PREAMBLE_2
    HarmonyServerHandle harmonyServerHandle = in_handle.server_handle;

    String fingerprint = "bd48d13d42b04353c86c6626e1a0cbd4";
    String matchfingerprint = "068a394e4f73f78af00b6964d0c60d9a";

    // Same cache rules as the reorderSwatches lookup, in this method's own per-instance field.
    if (this.trpc_blocking_SPOT_revertColorTable_fingerprint == -1)
      this.trpc_blocking_SPOT_revertColorTable_fingerprint = in_handle.server_handle.trpc_client_fingerprint_lookup(fingerprint,matchfingerprint);
    if (this.trpc_blocking_SPOT_revertColorTable_fingerprint == 0)
      return -99;
    if (this.trpc_blocking_SPOT_revertColorTable_fingerprint == -2)
      this.trpc_blocking_SPOT_revertColorTable_fingerprint = -1;

    if (in_handle.server_handle == null)
      return ret;
// END FIXEDPART FISH_PREAMBLE_2

      // the fish counter and the call are taken under the server's fish mutex
      synchronized (harmonyServerHandle.fish_state_mutex)
  {
// BEGIN FIXEDPART CALC_HEADER_FISH_VALUE
    trpc_call_fish =
      EFRPCUtility.getFishCounter(harmonyServerHandle);
// END FIXEDPART CALC_HEADER_FISH_VALUE
// BEGIN FIXEDPART MTHD_VERS_SERV_VARS
    int method_version = in_handle.server_handle.trpc_version;
    int encrypt_value = in_handle.server_handle.encrypt;
    boolean usezeros = in_handle.server_handle.zero_terminator;

// END FIXEDPART MTHD_VERS_SERV_VARS
    // BEGIN FIXEDPART MEAT_BEGIN
    int	input_offset = 0;
	int output_offset = 0;
    int input_length = 0;
	int output_length = 0;
    byte [] input_buffer = null;
    byte [] output_buffer = null;
// END FIXEDPART MEAT_BEGIN

      // revert method
      input_length += 4;
      // secure handle
      input_length += 4;

      // BEGIN FIXEDPART MALLOC_COMP_INPUT_BUFFER_SERVER_MUTEX
    if (input_length > 0)
      input_buffer = new byte[input_length];
// END FIXEDPART MALLOC_COMP_INPUT_BUFFER_SERVER_MUTEX

// serialize the revert method
EFRPCUtility.int32ToBuffer(input_buffer, input_offset, in_revertmethod,
	method_version, harmonyServerHandle, encrypt_value);
// The request is 8 bytes: the revert method, then the secure handle, each written with
// int32ToBuffer.
input_offset += 4;

// serialize the secure handle
EFRPCUtility.int32ToBuffer(input_buffer, input_offset, in_handle.secure_handle,
	method_version, harmonyServerHandle, encrypt_value);
input_offset += 4;

      // BEGIN FIXEDPART MEAT_END
if (input_offset != input_length)
{
System.err.println(
"SPOT_revertColorTable: ERROR: input_index "
+ input_offset
+ " != input_length "
+ input_length);
}
// END FIXEDPART MEAT_END
      // BEGIN FIXEDPART CALL_BASECLASS
int[] trpc_call_status = new int[1];
trpc_call_status[0] = 0; // no error

if (trpc_call_exception != 0)
{
trpc_call_status[0] = -89;
output_buffer = null;
}

  if (in_handle.server_handle.m_socket == null) // null socket?
{
  trpc_call_status[0] =  -88;
  output_buffer = null;
}

if (trpc_call_status[0] == 0)
{
// As in reorderSwatches, only a cached 1 sends "match".
if (trpc_blocking_SPOT_revertColorTable_fingerprint == 1)
  output_buffer = in_handle.server_handle.m_socket.trpc_call("SPOT_revertColorTable", input_buffer,
	trpc_call_status, method_version, 1,
	  23, in_handle.server_handle.timeout, 0, trpc_call_fish, "match" ,nbticket);
else
  output_buffer = in_handle.server_handle.m_socket.trpc_call("SPOT_revertColorTable", input_buffer,
	trpc_call_status, method_version, 1,
	  23, in_handle.server_handle.timeout, 0, trpc_call_fish, "068a394e4f73f78af00b6964d0c60d9a" ,nbticket);

}

if(output_buffer != null)
output_length = output_buffer.length;
else if(trpc_call_status[0] >= 0)
{
  // no output and no error recorded
  trpc_call_status[0] = -1030;
}

if (trpc_call_status[0] < 0)
output_length = trpc_call_status[0];

if(output_length >= 0)
{
      // END FIXEDPART CALL_BASECLASS
// de-serialize the int result

  ret =
	EFRPCUtility.bufferToint32(output_buffer,output_offset,
	method_version,harmonyServerHandle,encrypt_value);

// The reply must be exactly one 4-byte int, or -3 is returned.
output_offset+=4;

// BEGIN FIXEDPART OUTPUT_UPDATE
if (output_offset != output_length)
{
System.err.println(
"SPOT_revertColorTable: ERROR: output_index "
+ output_offset
+ " != output_length "
+ output_length);
ret = -3;
}
}


}

  return ret;
}


/* begin async ticket for color */

  public int SPOT_revertColorTable(HarmonySessionHandle in_handle, int in_revertmethod, HarmonyNBTicket nbticket)
{
  // Same dispatch as SPOT_reorderSwatches. in_revertmethod is passed unchanged to the bridge or to
  // the worker.
  int ret = 0;
  boolean nbbackwards = false;

  if ((in_handle.server_handle != null) && in_handle.server_handle.backwards)
    nbbackwards = true;

  if (true)
    {
      if (nbticket == null) // no ticket: wait for the result here
        {
          if (nbbackwards)
            ret = (new BridgeCOLORAPI()).SPOT_revertColorTable(in_handle, in_revertmethod, nbticket);
          else
            {
          nbticket = new HarmonyNBTicket();

          Thread t = new trpc_nonblocking_SPOT_revertColorTable(this,
                                                    in_handle, in_revertmethod, nbticket, (nbbackwards)
                                                    ? 1 : 0);
          t.start();

          nbticket.block(); // wait for it ...

          nbticket.cancel();

          double[] percent = null;  int[] validprog = null;
          percent = new double[1];
          validprog = new int[1];


          int[] final_status = null;
          final_status = new int[1];
          nbticket.check_progress(percent, validprog, final_status); // only final_status is used
          percent = null;

          t = null;
          nbticket = null;
          ret = final_status[0];
            }
        }
      else
        {
          ret = 0;
          nbticket.server_handle = in_handle.server_handle;
          trpc_nonblocking_SPOT_revertColorTable t = new trpc_nonblocking_SPOT_revertColorTable(this,
                                                    in_handle, in_revertmethod, nbticket, (nbbackwards)
                                                    ? 1 : 0);

          in_handle.server_handle.addFunction(t);
          t = null;
        }
    }

  return ret;
}

  private int trpc_blocking_SPOT_revertColorTable_fingerprint = -1; // -1 means not looked up yet (set on the first call)


/**
 * Worker for SPOT_revertColorTable. It keeps the revert method by value, reports to its ticket,
 * then clears its references.
 */
public static class trpc_nonblocking_SPOT_revertColorTable extends Thread
{
  HarmonySessionHandle spot_handle = null;
  int revertmethod;
  HarmonyNBTicket nbticket = null;
  int trpc_use_backwards = 0;

  private final HarmonyCOLORAPI owner;
    public trpc_nonblocking_SPOT_revertColorTable (HarmonyCOLORAPI owner, HarmonySessionHandle in_handle, int in_revertmethod, HarmonyNBTicket nbticket, int backwards_compat)
    {
      super("trpc_nonblocking_SPOT_revertColorTable_thread");
      this.owner = owner;
      this.spot_handle = in_handle;
      this.revertmethod = in_revertmethod;
      this.nbticket = nbticket;
      this.trpc_use_backwards = backwards_compat;
    }
    public void free()
    {
      spot_handle = null;
      nbticket = null;
    }

    public void run()
    {
      int ret = 0;
      if (trpc_use_backwards == 0)
        ret = owner.trpc_blocking_SPOT_revertColorTable(spot_handle, revertmethod, nbticket);
      else
        ret = (new BridgeCOLORAPI()).SPOT_revertColorTable(spot_handle, revertmethod, nbticket);
      if (nbticket != null)
        nbticket.finished(ret);
      free();
    }
}

/* end async ticket for color */
}
