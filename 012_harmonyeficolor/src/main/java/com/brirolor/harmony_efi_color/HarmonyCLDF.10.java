package com.brirolor.harmony_efi_color;

import com.brirolor.harmony_bridge.BridgeCLDF;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client stubs for the CLDF and CLPS remote calls. Each call either runs on a worker
 * thread and waits for it, or, when a ticket is given, is queued on the server handle.
 * Servers flagged as "backwards" are served through BridgeCLDF instead.
 */
public class HarmonyCLDF {

    // -1: not looked up yet, 0: call not supported, 1: server matches this client
    private int trpc_blocking_CLPS_finishEdit_fingerprint = -1;

/**
 * Worker for one CLPS_finishEdit call. It reports its result on the ticket when it finishes, then
 * drops its references so a queued or finished thread does not keep the session or preset
 * reachable.
 */
public class trpc_nonblocking_CLPS_finishEdit extends Thread {
HarmonySessionHandle handle;
byte[] preset;
int preset_is_null;
HarmonyNBTicket nbticket;
int trpc_use_backwards;

public trpc_nonblocking_CLPS_finishEdit(HarmonySessionHandle p_handle,byte[] p_preset,HarmonyNBTicket p_nbticket,int p_trpc_use_backwards) {
super("trpc_nonblocking_CLPS_finishEdit_thread");
preset_is_null = 0;
handle = p_handle;
preset = p_preset;
nbticket = p_nbticket;
trpc_use_backwards = p_trpc_use_backwards;
}

public void free() {
handle = null;
preset = null;
nbticket = null;
}

public void run() {
int nb_result = 0;
if (trpc_use_backwards == 0) {
nb_result = trpc_blocking_CLPS_finishEdit(handle,preset,nbticket);
} else {
nb_result = new BridgeCLDF().CLPS_finishEdit(handle,preset,nbticket);
}

if (nbticket != null) {
    nbticket.finished(nb_result);
}
// Cleared only after finished(), so whoever waits on the ticket sees the result before the fields
// go null.
this.free();

}
}

/**
 * Without a ticket, a "backwards" server is called on the caller's thread. Otherwise a worker is
 * started and the caller blocks on a private ticket. With a ticket, the worker is queued on the
 * server handle and 0 is returned at once; the real result arrives through the ticket.
 */
public int CLPS_finishEdit(HarmonySessionHandle handle,byte[] preset,HarmonyNBTicket nbticket) {
HarmonyNBTicket useticket;
int result = 0;
boolean trpc_use_backwards = false;
boolean trpc_trpc_or_backwards_error = false;

// A session without a server handle is never treated as backwards.
if ((handle.server_handle != null) && (handle.server_handle.backwards)) {
trpc_use_backwards = true;
}
if (!trpc_trpc_or_backwards_error) {
if (nbticket == null) {
if (trpc_use_backwards) {
result = new BridgeCLDF().CLPS_finishEdit(handle,preset,nbticket);
} else {
useticket = new HarmonyNBTicket();
trpc_nonblocking_CLPS_finishEdit abracadabra = new trpc_nonblocking_CLPS_finishEdit(handle,preset,useticket,(trpc_use_backwards)?1:0);
abracadabra.start();
HarmonyNBTicket useticket2 = useticket;
// Returns once the worker has called finished() on this ticket.
useticket2.block();
useticket2.cancel();
useticket2 = null;
double[] nb_progress = new double[1];
int[] nb_task_number = new int[1];
int[] nb_result_holder = new int[1];
// The worker's return value comes back only through the third holder.
useticket.check_progress(nb_progress, nb_task_number, nb_result_holder);
result = nb_result_holder[0];
useticket = null;
}
} else {
// The ticket is bound to the server before queuing, so it refers to the server that runs the call.
nbticket.server_handle = handle.server_handle;
trpc_nonblocking_CLPS_finishEdit abracadabra = new trpc_nonblocking_CLPS_finishEdit(handle,preset,nbticket,(trpc_use_backwards)?1:0);
handle.server_handle.addFunction(abracadabra);
}
}
    return result;
}

public int trpc_blocking_CLPS_finishEdit(HarmonySessionHandle handle,byte[] preset,HarmonyNBTicket nbticket) {
  int result;
  int inputLength;
  int input_index, output_index;
  int output_length;
  byte[] input_buffer;
  byte[] output;
  int local_error = 0;

    input_index = 0;
    input_buffer = null;
    result = 0;
    output_index = 0;
    output_length = 0;
    output = null;

// The lookup result is cached on this HarmonyCLDF object, not per server handle.
if (trpc_blocking_CLPS_finishEdit_fingerprint == -1) {
    trpc_blocking_CLPS_finishEdit_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup("8c333c5bb6fce652b67b060bba05a032","00be68fc552a0a746bc393198cb2f596");
}
if (trpc_blocking_CLPS_finishEdit_fingerprint == 0) {
    // -99 means this server does not support the call, and nothing is sent.
    return -99;
}
// -2: look the fingerprint up again on the next call
if (trpc_blocking_CLPS_finishEdit_fingerprint == -2) {
    trpc_blocking_CLPS_finishEdit_fingerprint = -1;
}
    if (handle.server_handle == null)
        return result;

// Encoding, the call and decoding all run under the mutex. The fish counter and encryption state
// are read inside it so they match this call.
synchronized (handle.server_handle.fish_state_mutex) {
  long orig_fish_counter = EFRPCUtility.getFishCounter(handle.server_handle);
  int versionMajor = handle.server_handle.trpc_version;
  int encryptSocket = handle.server_handle.encrypt;

/* compute the length of memory we will need for input buffer */
inputLength = 0;

// Request size is a 4-byte secure handle, a 1-byte type, and the preset string plus its terminator
// when present. For example, a preset with bytestrlen 3 gives 4 + 1 + 3 + 1 = 9 bytes.
inputLength += 4;//secure handle
inputLength += 1;//param type preset is null
if (preset != null) {
  inputLength = inputLength + EFRPCUtility.bytestrlen(preset) + 1;
}

if (inputLength > 0)
input_buffer = new byte[inputLength];
if (preset == null) {
input_buffer[input_index++] = 0;
} else {
// Type 16 means a string follows. Type 0 means null, with no payload.
input_buffer[input_index++] = 16;/*dataType*/
  {
int presetlength = EFRPCUtility.bytestrlen(preset);
  System.arraycopy(preset, 0, input_buffer, input_index,presetlength);
  // On encrypted sockets from protocol 10 up, the string and its terminator are encrypted byte by
  // byte. Both branches advance by presetlength + 1.
  if ((versionMajor >= 10) && (encryptSocket == 1)) {
  // The terminator is written before the loop so that it is encrypted too.
  input_buffer[input_index + presetlength] = (byte) '\0';
  for (int i = input_index; i < (input_index + presetlength + 1); i++)
  input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], handle.server_handle);
  input_index += presetlength + 1;
} else {
  input_index += presetlength;
  input_buffer[input_index++] = (byte) '\0';
}
}
}
// The secure handle goes after the preset, although the size count lists it first.
EFRPCUtility.int32ToBuffer(input_buffer, input_index, handle.secure_handle, versionMajor, handle.server_handle, encryptSocket);
  input_index += 4;
// A mismatch is only logged, and the call still goes out.
if (input_index != inputLength) {
System.err.println("CLPS_finishEdit: ERROR: input_index "+input_index+" != input_length "+inputLength);
}

    int stat[] = new int[1];
    stat[0] = 0;

if (local_error != 0) {
    stat[0] = -89;
output = null;
}

    if (handle.server_handle.m_socket == null) {
      stat[0] = -88;
      output = null;
    }

    if (stat[0] == 0) {
      // A matching fingerprint sends "match" in place of the interface hash.
      if (trpc_blocking_CLPS_finishEdit_fingerprint == 1)
output = handle.server_handle.m_socket.trpc_call("CLPS_finishEdit",input_buffer, stat,versionMajor,1,2,handle.server_handle.timeout,0,orig_fish_counter,"match",nbticket);
else {
output = handle.server_handle.m_socket.trpc_call("CLPS_finishEdit",input_buffer, stat,versionMajor,1,2,handle.server_handle.timeout,0,orig_fish_counter,"00be68fc552a0a746bc393198cb2f596",nbticket);
}
    }
    // A missing reply with no error status becomes -1030. Any negative status becomes
    // output_length, which skips decoding.
    if (output != null)
        output_length = output.length;
    else if (stat[0] >= 0)
        stat[0] = -1030;
    if (stat[0] < 0)
        output_length = stat[0];

/* Parm number 1 Return value */
if (output_length >= 0) {
  result = EFRPCUtility.bufferToint32(output, output_index, versionMajor, handle.server_handle, encryptSocket);
  output_index += 4;

if (output_index != output_length) {
System.err.println("CLPS_finishEdit: ERROR: output_index "+output_index+" != output_length "+output_length);
result = -3;
}
    }
}
    // On a transport error the status is not returned, and result stays 0.
    return result;
}


/**
 * Worker for CLPS_savePreset. It follows the same lifecycle as the finishEdit worker.
 */
public class trpc_nonblocking_CLPS_savePreset extends Thread {
HarmonySessionHandle handle;
byte[] preset;
int preset_is_null;
byte[] new_description;
int new_description_is_null;
byte[][] new_preset;
int new_preset_is_null;
HarmonyNBTicket nbticket;
int trpc_use_backwards;

public trpc_nonblocking_CLPS_savePreset(HarmonySessionHandle p_handle,byte[] p_preset,byte[] p_new_description,byte[][] p_new_preset,HarmonyNBTicket p_nbticket,int p_trpc_use_backwards) {
super("trpc_nonblocking_CLPS_savePreset_thread");
preset_is_null = 0;
new_description_is_null = 0;
new_preset_is_null = 0;
handle = p_handle;
preset = p_preset;
new_description = p_new_description;
new_preset = p_new_preset;
nbticket = p_nbticket;
trpc_use_backwards = p_trpc_use_backwards;
}

public void free() {
handle = null;
preset = null;
new_description = null;
new_preset = null;
nbticket = null;
}

public void run() {
int nb_result = 0;
if (trpc_use_backwards == 0) {
nb_result = trpc_blocking_CLPS_savePreset(handle,preset,new_description,new_preset,nbticket);
} else {
nb_result = new BridgeCLDF().CLPS_savePreset(handle,preset,new_description,new_preset,nbticket);
}

if (nbticket != null) {
    nbticket.finished(nb_result);
}
this.free();

}
}

/**
 * Same dispatch rules as CLPS_finishEdit. new_preset is passed through unchanged on every path.
 */
public int CLPS_savePreset(HarmonySessionHandle handle,byte[] preset,byte[] new_description,byte[][] new_preset,HarmonyNBTicket nbticket) {
HarmonyNBTicket useticket;
int result = 0;
boolean trpc_use_backwards = false;
boolean trpc_trpc_or_backwards_error = false;

if ((handle.server_handle != null) && (handle.server_handle.backwards)) {
trpc_use_backwards = true;
}
if (!trpc_trpc_or_backwards_error) {
if (nbticket == null) {
if (trpc_use_backwards) {
result = new BridgeCLDF().CLPS_savePreset(handle,preset,new_description,new_preset,nbticket);
} else {
useticket = new HarmonyNBTicket();
trpc_nonblocking_CLPS_savePreset abracadabra = new trpc_nonblocking_CLPS_savePreset(handle,preset,new_description,new_preset,useticket,(trpc_use_backwards)?1:0);
abracadabra.start();
HarmonyNBTicket useticket2 = useticket;
useticket2.block();
useticket2.cancel();
useticket2 = null;
double[] nb_progress = new double[1];
int[] nb_task_number = new int[1];
int[] nb_result_holder = new int[1];
useticket.check_progress(nb_progress, nb_task_number, nb_result_holder);
result = nb_result_holder[0];
useticket = null;
}
} else {
nbticket.server_handle = handle.server_handle;
trpc_nonblocking_CLPS_savePreset abracadabra = new trpc_nonblocking_CLPS_savePreset(handle,preset,new_description,new_preset,nbticket,(trpc_use_backwards)?1:0);
handle.server_handle.addFunction(abracadabra);
}
}
    return result;
}


/**
 * The request is two presence bytes, minor first and then major: 16 if the caller passed an array,
 * 0 if not. Each reply part is a flag byte, followed by a 4-byte int when the flag is nonzero. For
 * example, both values present gives 2 + 4 + 4 = 10 bytes.
 */
public void trpc_blocking_CLDF_query_api_version(HarmonyServerHandle handle,int[] major_version,int[] minor_version,HarmonyNBTicket nbticket) {
  int inputLength;
  int input_index, output_index;
  int output_length;
  byte[] input_buffer;
  byte[] output;
  int local_error = 0;

    input_index = 0;
    input_buffer = null;
    output_index = 0;
    output_length = 0;
    output = null;

    // A null handle returns without touching either array.
    if (handle == null)
        return;

synchronized (handle.fish_state_mutex) {
  long orig_fish_counter = EFRPCUtility.getFishCounter(handle);
  int versionMajor = handle.trpc_version;
  int encryptSocket = handle.encrypt;

/* compute the length of memory we will need for input buffer */
inputLength = 0;

inputLength += 1;
inputLength += 1;

if (inputLength > 0)
input_buffer = new byte[inputLength];

if (minor_version == null) {
input_buffer[input_index++] = 0;
} else {
input_buffer[input_index++] = 16;/*dataType*/
}
if (major_version == null) {
input_buffer[input_index++] = 0;
} else {
input_buffer[input_index++] = 16;/*dataType*/
}
if (input_index != inputLength) {
System.err.println("CLDF_query_api_version: ERROR: input_index "+input_index+" != input_length "+inputLength);
}

    int stat[] = new int[1];
    stat[0] = 0;

if (local_error != 0) {
    stat[0] = -89;
output = null;
}

    if (handle.m_socket == null) {
      stat[0] = -88;
      output = null;
    }

    if (stat[0] == 0) {
      if (trpc_blocking_CLDF_query_api_version_fingerprint == 1)
output = handle.m_socket.trpc_call("CLDF_query_api_version",input_buffer, stat,versionMajor,1,2,handle.timeout,0,orig_fish_counter,"match",nbticket);
else {
output = handle.m_socket.trpc_call("CLDF_query_api_version",input_buffer, stat,versionMajor,1,2,handle.timeout,0,orig_fish_counter,"657f4fe25210b22acf7c81a70133b1b1",nbticket);
}
    }
    if (output != null)
        output_length = output.length;
    else if (stat[0] >= 0)
        stat[0] = -1030;
    if (stat[0] < 0)
        output_length = stat[0];

/* Parm number 1 minor_version, parm number 2 major_version */
if (output_length >= 0) {
if (minor_version != null) {
if (output[output_index++] == 0) {
// Only the local reference is cleared. The caller's array keeps its previous contents.
minor_version = null;
} else {
  minor_version[0] = EFRPCUtility.bufferToint32(output, output_index, versionMajor, handle, encryptSocket);
  output_index += 4;
}
} else {
// The server sent a value the caller did not ask for, so its 4 bytes are skipped to keep the two
// fields aligned.
if (output[output_index++] != 0) {
  output_index += 4;
}
}
if (major_version != null) {
if (output[output_index++] == 0) {
major_version = null;
} else {
  major_version[0] = EFRPCUtility.bufferToint32(output, output_index, versionMajor, handle, encryptSocket);
  output_index += 4;
}
} else {
if (output[output_index++] != 0) {
  output_index += 4;
}
}
// A length mismatch here is only logged, and values already decoded stay in place.
if (output_index != output_length) {
System.err.println("CLDF_query_api_version: ERROR: output_index "+output_index+" != output_length "+output_length);
}
    }
}
}

    /**
     * Uses the same -1/0/1 states as the finishEdit fingerprint.
     */
    private int trpc_blocking_CLDF_query_api_version_fingerprint = -1;


public class trpc_nonblocking_CLDF_query_api_version extends Thread {
HarmonyServerHandle server_handle;
int[] major_version;
int major_version_is_null;
int[] minor_version;
int minor_version_is_null;
HarmonyNBTicket nbticket;
int trpc_use_backwards;

public trpc_nonblocking_CLDF_query_api_version(HarmonyServerHandle p_server_handle,int[] p_major_version,int[] p_minor_version,HarmonyNBTicket p_nbticket,int p_trpc_use_backwards) {
super("trpc_nonblocking_CLDF_query_api_version_thread");
major_version_is_null = 0;
minor_version_is_null = 0;
server_handle = p_server_handle;
major_version = p_major_version;
minor_version = p_minor_version;
nbticket = p_nbticket;
trpc_use_backwards = p_trpc_use_backwards;
}

public void free() {
server_handle = null;
nbticket = null;
}

public void run() {
if (trpc_use_backwards == 0) {
trpc_blocking_CLDF_query_api_version(server_handle,major_version,minor_version,nbticket);
} else {
new BridgeCLDF().query_api_version(server_handle,major_version,minor_version,nbticket);
}

if (nbticket != null) {
    // This call has no return value, so finished() carries no result. The values arrive through
    // the arrays.
    nbticket.finished();
}
this.free();

}
}

/**
 * Results come back only through the one-element arrays. With a ticket, they are filled in later
 * by the queued worker.
 */
public void query_api_version(HarmonyServerHandle server_handle,int[] major_version,int[] minor_version,HarmonyNBTicket nbticket) {
HarmonyNBTicket useticket;
boolean trpc_use_backwards = false;
boolean trpc_trpc_or_backwards_error = false;

if ((server_handle != null) && (server_handle.backwards)) {
trpc_use_backwards = true;
}
if (!trpc_trpc_or_backwards_error) {
if (nbticket == null) {
if (trpc_use_backwards) {
new BridgeCLDF().query_api_version(server_handle,major_version,minor_version,nbticket);
} else {
useticket = new HarmonyNBTicket();
trpc_nonblocking_CLDF_query_api_version abracadabra = new trpc_nonblocking_CLDF_query_api_version(server_handle,major_version,minor_version,useticket,(trpc_use_backwards)?1:0);
abracadabra.start();
HarmonyNBTicket useticket2 = useticket;
useticket2.block();
useticket2.cancel();
useticket2 = null;
double[] nb_progress = new double[1];
int[] nb_task_number = new int[1];
int[] nb_result_holder = new int[1];
useticket.check_progress(nb_progress, nb_task_number, nb_result_holder);
useticket = null;
}
} else {
nbticket.server_handle = server_handle;
server_handle.addFunction(new trpc_nonblocking_CLDF_query_api_version(server_handle,major_version,minor_version,nbticket,(trpc_use_backwards)?1:0));
}
}
  }

// the client side of the API is version 1.2
void trpc_blocking_CLDF_client_api_version(int[] major_version,int[] minor_version,HarmonyNBTicket nbticket) {
major_version[0] = 1;
minor_version[0] = 2;
}

public class trpc_nonblocking_CLDF_client_api_version extends Thread {
int[] major_version;
int major_version_is_null;
int[] minor_version;
int minor_version_is_null;
HarmonyNBTicket nbticket;
int trpc_use_backwards;

public trpc_nonblocking_CLDF_client_api_version(int[] p_major_version,int[] p_minor_version,HarmonyNBTicket p_nbticket,int p_trpc_use_backwards) {
super("trpc_nonblocking_CLDF_client_api_version_thread");
major_version_is_null = 0;
minor_version_is_null = 0;
major_version = p_major_version;
minor_version = p_minor_version;
nbticket = p_nbticket;
trpc_use_backwards = p_trpc_use_backwards;
}

public void free() {
nbticket = null;
}

public void run() {
if (trpc_use_backwards == 0) {
trpc_blocking_CLDF_client_api_version(major_version,minor_version,nbticket);
} else {
new BridgeCLDF().client_api_version(major_version,minor_version,nbticket);
}

if (nbticket != null) {
    nbticket.finished();
}
this.free();

}
}

/**
 * trpc_use_backwards is always false here, so without a ticket the worker thread always runs.
 */
public void client_api_version(int[] major_version,int[] minor_version,HarmonyNBTicket nbticket) {
HarmonyNBTicket useticket;
boolean trpc_use_backwards = false;
boolean trpc_trpc_or_backwards_error = false;

if (!trpc_trpc_or_backwards_error) {
if (nbticket == null) {
if (!trpc_use_backwards) {
useticket = new HarmonyNBTicket();
trpc_nonblocking_CLDF_client_api_version abracadabra = new trpc_nonblocking_CLDF_client_api_version(major_version,minor_version,useticket,(trpc_use_backwards)?1:0);
abracadabra.start();
HarmonyNBTicket useticket2 = useticket;
useticket2.block();
useticket2.cancel();
useticket2 = null;
double[] nb_progress = new double[1];
int[] nb_task_number = new int[1];
int[] nb_result_holder = new int[1];
useticket.check_progress(nb_progress, nb_task_number, nb_result_holder);
useticket = null;
}
} else {
// No server is involved. The worker is started directly rather than queued on a server handle.
nbticket.server_handle = null;
trpc_nonblocking_CLDF_client_api_version abracadabra = new trpc_nonblocking_CLDF_client_api_version(major_version,minor_version,nbticket,(trpc_use_backwards)?1:0);
abracadabra.start();
}
}
  }

}
