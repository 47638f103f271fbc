package com.brirolor.harmony_cert;

import com.brirolor.harmony_bridge.BridgeCERT;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client stubs for the CERT remote calls. Each public call takes one of three paths. A handle
 * flagged backwards goes through BridgeCERT. With no ticket, a helper thread runs the call on a
 * private ticket while the caller waits. With a ticket, a worker is queued on the server handle
 * and reports back through that ticket.
 */
public class HarmonyCERT {
public int uploadCertificate(HarmonySessionHandle session, int cert_scope, byte[] cert_data, int cert_len, byte[] key_data, int key_len, HarmonyNBTicket nbticket)
{
int retval = 0;
int error = 0;
int trpc_use_backwards = 0;
// A session with no server handle is treated as not backwards.
if ((session.server_handle != null) && (session.server_handle.backwards))
{
trpc_use_backwards = 1;
}
if (error == 0)
{
if (nbticket == null)
{
if (trpc_use_backwards != 0)
{
BridgeCERT bridge = new BridgeCERT();
retval =
bridge.uploadCertificate(session, cert_scope, cert_data, cert_len, key_data, key_len, nbticket);
bridge = null;
}
else
{
// no ticket given: run the call on a helper thread and wait for its result
HarmonyNBTicket bt = new HarmonyNBTicket();
HarmonyCERT.trpc_nonblocking_CERT_uploadCertificate nb_thread =
new HarmonyCERT.trpc_nonblocking_CERT_uploadCertificate(this, session, cert_scope, cert_data, cert_len, key_data, key_len, bt, trpc_use_backwards);
nb_thread.start();
// Returns once the worker has called finished on bt; the result is then read back through
// check_progress.
bt.block();
bt.cancel();
nb_thread = null;
double[] progress = new double[1];
int[] status_array = new int[1];
int[] retval_array = new int[1];
bt.check_progress(progress, status_array, retval_array);
retval = retval_array[0];
retval_array = null;
progress = null;
bt = null;
}
}
else
{

// With a caller ticket this method always returns 0; the call's own result is reported only
// through nbticket.
retval = 0;
nbticket.server_handle = session.server_handle;
HarmonyCERT.trpc_nonblocking_CERT_uploadCertificate nb_thread =
new HarmonyCERT.trpc_nonblocking_CERT_uploadCertificate(this, session, cert_scope, cert_data, cert_len, key_data, key_len, nbticket, trpc_use_backwards);
session.server_handle.addFunction(nb_thread);
nb_thread = null;
}
}
return retval;
}
/**
 * Lookup state cached per instance. -1 means not looked up yet. 0 makes every call return -99 with
 * no further lookup. -2 forces a new lookup on the next call. 1 sends "match" in place of the
 * fingerprint string.
 */
private int trpc_blocking_CERT_createSelfSignedCert_fingerprint = -1;

public int trpc_blocking_CERT_createSelfSignedCert(HarmonySessionHandle session, int cert_scope, int key_type, int key_len, CertConfInfo cert_conf_info, HarmonyNBTicket nbticket)
{
int error = 0;
int retval = 0;
String remote_api_name = "CERT_createSelfSignedCert";
HarmonyServerHandle server_handle_ref = null;
server_handle_ref = session.server_handle;
if (trpc_blocking_CERT_createSelfSignedCert_fingerprint == -1) {
String fingerprint = "cb3e5dd0a9459a19dc9e11f2d41c12b7";
String define_string = "696c39c451d682f81e612794354944dd";
trpc_blocking_CERT_createSelfSignedCert_fingerprint = session.server_handle.trpc_client_fingerprint_lookup(define_string, fingerprint);
}
if (trpc_blocking_CERT_createSelfSignedCert_fingerprint == 0)
{
return -99;
}
else if (trpc_blocking_CERT_createSelfSignedCert_fingerprint == -2)
{


// This call still goes out with the full fingerprint string; resetting to -1 only makes the next
// call look it up again.
trpc_blocking_CERT_createSelfSignedCert_fingerprint = -1;
}
if (session.server_handle == null)
{
return -12;
}
else
{
// The fish counter is read and the call that carries it is made under one lock, so no other call
// on this handle can use the same fish_state in between.
synchronized(server_handle_ref.fish_state_mutex)
{
long fish_state = EFRPCUtility.getFishCounter(server_handle_ref);
int trpc_version = session.server_handle.trpc_version;
int encrypt = session.server_handle.encrypt;
boolean zero_terminator = session.server_handle.zero_terminator;
int input_length = 0;
byte[] input_buffer = null;
int input_index = 0;
int output_length = 0;
int output_index = 0;
byte[] output_buffer = null;
// Four 32-bit fields (key_len, key_type, cert_scope, secure_handle) plus one presence byte. With a
// null cert_conf_info the buffer is 4*4 + 1 = 17 bytes.
input_length += 4;
input_length += 4;
input_length += 4;
input_length += 4;
input_length++;
if (cert_conf_info != null)
{
input_length += cert_conf_info.trpc_CLIENT_tally_struct_CertConfInfo_size(cert_conf_info, trpc_version);
}
input_length += 0;
if (input_length > 0) {
input_buffer = new byte[input_length];
}
// Presence byte: 0x00 for a null struct, or 0x10 followed by the encoded struct. The wire order is
// struct, key_len, key_type, cert_scope, then secure_handle last; reordering these steps changes
// the layout.
if (cert_conf_info == null)
{
input_buffer[input_index++] = (byte) 0x00;
}
else
{
input_buffer[input_index++] = (byte) 0x10;
input_index =
cert_conf_info.trpc_CLIENT_encode_struct_CertConfInfo_as_input(cert_conf_info, trpc_version, input_buffer, input_index, server_handle_ref, encrypt);
}
EFRPCUtility.int32ToBuffer(input_buffer, input_index, key_len, trpc_version, server_handle_ref, encrypt);
input_index += 4;
EFRPCUtility.int32ToBuffer(input_buffer, input_index, key_type, trpc_version, server_handle_ref, encrypt);
input_index += 4;
EFRPCUtility.int32ToBuffer(input_buffer, input_index, cert_scope, trpc_version, server_handle_ref, encrypt);
input_index += 4;
EFRPCUtility.int32ToBuffer(input_buffer, input_index, session.secure_handle, trpc_version, server_handle_ref, encrypt);
input_index += 4;
// A size mismatch is only logged; the buffer is still sent.
if (input_index != input_length) {
System.err.println("CERT_createSelfSignedCert: ERROR: input_index " + input_index + " != input_length " + input_length);
}
int[] retval_array = new int[1];
retval_array[0] = 0;
if (error != 0)
{
output_buffer = null;
retval_array[0] = -89;
}
// A missing socket overrides any earlier status with -88, which is reported as -12.
if (session.server_handle.m_socket == null)
{
output_buffer = null;
retval_array[0] = -88;
}
if (retval_array[0] == 0) {
if (trpc_blocking_CERT_createSelfSignedCert_fingerprint == 1) {
output_buffer = session.server_handle.m_socket.trpc_call(remote_api_name, input_buffer, retval_array, trpc_version, 1, 2, session.server_handle.timeout, 0, fish_state, "match",
nbticket);
} else {
output_buffer = session.server_handle.m_socket.trpc_call(remote_api_name, input_buffer, retval_array, trpc_version, 1, 2, session.server_handle.timeout, 0, fish_state, "cb3e5dd0a9459a19dc9e11f2d41c12b7",
nbticket);
}
}
// A missing reply with a non-negative status becomes -1030, which is reported as -10.
if (output_buffer != null) {
output_length = output_buffer.length;
} else if (retval_array[0] >= 0) { retval_array[0] = -1030; }
// For example, -88 (no socket) gives -12 and -89 gives -41; any code not listed gives -100.
if (retval_array[0] < 0)
{
// map the transport error to the API result code
error = retval_array[0];
if (error == -2)
retval = -2;
else if (error == -4)
retval = -99;
else if (error == -90)
retval = -102;
else if (error == -1027)
retval = -103;
else if (error == -1030)
retval = -10;
else if (error == -1035)
retval = -60;
else if (error == -89)
retval = -41;
else if (error == -88)
retval = -12;
else if (error == -87)
retval = -24;
else retval = -100;
}
if (retval_array[0] >= 0)
{
// The reply must be exactly one 32-bit value. Any extra bytes make the call return -3 even though
// a value was decoded.
retval = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle_ref, encrypt);
output_index += 4;
if(output_index != output_length) {
System.err.println("CERT_createSelfSignedCert: ERROR: output_index " + output_index + " != output_length " + output_length);
retval = -3;
}
}
output_buffer = null;
retval_array = null;
input_buffer = null;
} //allow only one thread to change the fish_state,counter  in handle at a time
}
return retval;
}
/**
 * Worker for createSelfSignedCert. It runs the blocking stub or the bridge, hands the result to
 * the ticket, then drops its references.
 */
public static class trpc_nonblocking_CERT_createSelfSignedCert extends Thread
{
HarmonySessionHandle session;
int certScope;
int keyType;
int keySize;
CertConfInfo certConfInfo;
int certConfInfo_is_null = 0;
HarmonyNBTicket nbticket;
int trpc_use_backwards;
private final HarmonyCERT outer;
public trpc_nonblocking_CERT_createSelfSignedCert(HarmonyCERT cert, HarmonySessionHandle _session, int _cert_scope, int _key_type, int _key_len, CertConfInfo _cert_conf_info, HarmonyNBTicket _nbticket,
int _trpc_use_backwards)
{
super("trpc_nonblocking_CERT_createSelfSignedCert_thread");
outer = cert;
certConfInfo_is_null = 0;
session = _session;
certScope = _cert_scope;
keyType = _key_type;
keySize = _key_len;
certConfInfo = _cert_conf_info;
nbticket = _nbticket;
trpc_use_backwards = _trpc_use_backwards;
}
public void free()
{
session = null;
certConfInfo = null;
nbticket = null;
}

public void run()
{
int ret_val = 0;
if (trpc_use_backwards == 0) {
ret_val = outer.trpc_blocking_CERT_createSelfSignedCert(session, certScope, keyType, keySize, certConfInfo, nbticket);
} else {
BridgeCERT bridge = new BridgeCERT();
ret_val = bridge.createSelfSignedCert(session, certScope, keyType, keySize, certConfInfo, nbticket);
bridge = null;
}
// finished must come before free, since free clears nbticket.
if(nbticket != null) nbticket.finished(ret_val);
this.free();
}
}
/**
 * Same dispatch as uploadCertificate. Backwards handles with no ticket call the bridge on the
 * caller's thread.
 */
public int createSelfSignedCert(HarmonySessionHandle session, int cert_scope, int key_type, int key_len, CertConfInfo cert_conf_info, HarmonyNBTicket nbticket)
{
int retval = 0;
int error = 0;
int trpc_use_backwards = 0;
if ((session.server_handle != null) && (session.server_handle.backwards))
{
trpc_use_backwards = 1;
}
if (error == 0)
{
if (nbticket == null)
{
if (trpc_use_backwards != 0)
{
BridgeCERT bridge = new BridgeCERT();
retval =
bridge.createSelfSignedCert(session, cert_scope, key_type, key_len, cert_conf_info, nbticket);
bridge = null;
}
else
{
// no ticket given: run the call on a helper thread and wait for its result
HarmonyNBTicket bt = new HarmonyNBTicket();
HarmonyCERT.trpc_nonblocking_CERT_createSelfSignedCert nb_thread =
new HarmonyCERT.trpc_nonblocking_CERT_createSelfSignedCert(this, session, cert_scope, key_type, key_len, cert_conf_info, bt, trpc_use_backwards);
nb_thread.start();
// Returns once the worker has called finished on bt; the result is then read back through
// check_progress.
bt.block();
bt.cancel();
nb_thread = null;
double[] progress = new double[1];
int[] status_array = new int[1];
int[] retval_array = new int[1];
bt.check_progress(progress, status_array, retval_array);
retval = retval_array[0];
retval_array = null;
progress = null;
bt = null;
}
}
else
{

// With a caller ticket this method always returns 0; the call's own result is reported only
// through nbticket.
retval = 0;
nbticket.server_handle = session.server_handle;
HarmonyCERT.trpc_nonblocking_CERT_createSelfSignedCert nb_thread =
new HarmonyCERT.trpc_nonblocking_CERT_createSelfSignedCert(this, session, cert_scope, key_type, key_len, cert_conf_info, nbticket, trpc_use_backwards);
session.server_handle.addFunction(nb_thread);
nb_thread = null;
}
}
return retval;
}
/**
 * Same lookup states as the createSelfSignedCert fingerprint: -1 not looked up, 0 gives -99, -2
 * looks up again next call, 1 sends "match".
 */
private int trpc_blocking_CERT_createSelfSignedCertEx_fingerprint = -1;

public int trpc_blocking_CERT_createSelfSignedCertEx(HarmonySessionHandle session, INFO_LIST certconfinfo_list, HarmonyNBTicket nbticket)
{
int error = 0;
int retval = 0;
String remote_api_name = "CERT_createSelfSignedCertEx";
HarmonyServerHandle server_handle_ref = null;
server_handle_ref = session.server_handle;
if (trpc_blocking_CERT_createSelfSignedCertEx_fingerprint == -1) {
String fingerprint = "d26773910ae78f8174e8f98f443bd08b";
String define_string = "357608c4b523dc31992b39849e7a1cdd";
trpc_blocking_CERT_createSelfSignedCertEx_fingerprint = session.server_handle.trpc_client_fingerprint_lookup(define_string, fingerprint);
}
if (trpc_blocking_CERT_createSelfSignedCertEx_fingerprint == 0)
{
return -99;
}
else if (trpc_blocking_CERT_createSelfSignedCertEx_fingerprint == -2)
{


trpc_blocking_CERT_createSelfSignedCertEx_fingerprint = -1;
}
if (session.server_handle == null)
{
return -12;
}
else
{
// The fish counter and the call that carries it stay under one lock.
synchronized(server_handle_ref.fish_state_mutex)
{
long fish_state = EFRPCUtility.getFishCounter(server_handle_ref);
int trpc_version = session.server_handle.trpc_version;
int encrypt = session.server_handle.encrypt;
boolean zero_terminator = session.server_handle.zero_terminator;
int input_length = 0;
byte[] input_buffer = null;
int input_index = 0;
int output_length = 0;
int output_index = 0;
byte[] output_buffer = null;
// One 32-bit secure_handle plus one presence byte, so a null certconfinfo_list gives a 5-byte
// buffer.
input_length += 4;
input_length++;
if (certconfinfo_list != null)
{
input_length += certconfinfo_list.trpc_CLIENT_tally_struct_INFO_LIST_size(certconfinfo_list, trpc_version);
}
input_length += 0;
if (input_length > 0) {
input_buffer = new byte[input_length];
}
// Presence byte 0x00 for null, or 0x10 followed by the encoded list; secure_handle always goes
// last.
if (certconfinfo_list == null)
{
input_buffer[input_index++] = (byte) 0x00;
}
else
{
input_buffer[input_index++] = (byte) 0x10;
input_index =
certconfinfo_list.trpc_CLIENT_encode_struct_INFO_LIST_as_input(certconfinfo_list, trpc_version, input_buffer, input_index, server_handle_ref, encrypt);
}
EFRPCUtility.int32ToBuffer(input_buffer, input_index, session.secure_handle, trpc_version, server_handle_ref, encrypt);
input_index += 4;
// A size mismatch is only logged; the buffer is still sent.
if (input_index != input_length) {
System.err.println("CERT_createSelfSignedCertEx: ERROR: input_index " + input_index + " != input_length " + input_length);
}
int[] retval_array = new int[1];
retval_array[0] = 0;
if (error != 0)
{
output_buffer = null;
retval_array[0] = -89;
}
if (session.server_handle.m_socket == null)
{
output_buffer = null;
retval_array[0] = -88;
}
if (retval_array[0] == 0) {
if (trpc_blocking_CERT_createSelfSignedCertEx_fingerprint == 1) {
output_buffer = session.server_handle.m_socket.trpc_call(remote_api_name, input_buffer, retval_array, trpc_version, 1, 2, session.server_handle.timeout, 0, fish_state, "match",
nbticket);
} else {
output_buffer = session.server_handle.m_socket.trpc_call(remote_api_name, input_buffer, retval_array, trpc_version, 1, 2, session.server_handle.timeout, 0, fish_state, "d26773910ae78f8174e8f98f443bd08b",
nbticket);
}
}
if (output_buffer != null) {
output_length = output_buffer.length;
} else if (retval_array[0] >= 0) { retval_array[0] = -1030; }
if (retval_array[0] < 0)
{
// map the transport error to the API result code
error = retval_array[0];
if (error == -2)
retval = -2;
else if (error == -4)
retval = -99;
else if (error == -90)
retval = -102;
else if (error == -1027)
retval = -103;
else if (error == -1030)
retval = -10;
else if (error == -1035)
retval = -60;
else if (error == -89)
retval = -41;
else if (error == -88)
retval = -12;
else if (error == -87)
retval = -24;
else retval = -100;
}
if (retval_array[0] >= 0)
{
// Any bytes beyond the single 32-bit result make the call return -3.
retval = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle_ref, encrypt);
output_index += 4;
if(output_index != output_length) {
System.err.println("CERT_createSelfSignedCertEx: ERROR: output_index " + output_index + " != output_length " + output_length);
retval = -3;
}
}
output_buffer = null;
retval_array = null;
input_buffer = null;
} //allow only one thread to change the fish_state,counter  in handle at a time
}
return retval;
}
/**
 * Worker for createSelfSignedCertEx with the same order: run the call, report through the ticket,
 * then free.
 */
public static class trpc_nonblocking_CERT_createSelfSignedCertEx extends Thread
{
HarmonySessionHandle session;
INFO_LIST certConfInfo;
int certConfInfo_is_null = 0;
HarmonyNBTicket nbticket;
int trpc_use_backwards;
private final HarmonyCERT outer;
public trpc_nonblocking_CERT_createSelfSignedCertEx(HarmonyCERT cert, HarmonySessionHandle _session, INFO_LIST _certconfinfo_list, HarmonyNBTicket _nbticket,
int _trpc_use_backwards)
{
super("trpc_nonblocking_CERT_createSelfSignedCertEx_thread");
outer = cert;
certConfInfo_is_null = 0;
session = _session;
certConfInfo = _certconfinfo_list;
nbticket = _nbticket;
trpc_use_backwards = _trpc_use_backwards;
}
public void free()
{
session = null;
certConfInfo = null;
nbticket = null;
}

public void run()
{
int ret_val = 0;
if (trpc_use_backwards == 0) {
ret_val = outer.trpc_blocking_CERT_createSelfSignedCertEx(session, certConfInfo, nbticket);
} else {
BridgeCERT bridge = new BridgeCERT();
ret_val = bridge.createSelfSignedCertEx(session, certConfInfo, nbticket);
bridge = null;
}
if(nbticket != null) nbticket.finished(ret_val);
this.free();
}
}
/**
 * Same dispatch as createSelfSignedCert; with a caller ticket the return value is always 0.
 */
public int createSelfSignedCertEx(HarmonySessionHandle session, INFO_LIST certconfinfo_list, HarmonyNBTicket nbticket)
{
int retval = 0;
int error = 0;
int trpc_use_backwards = 0;
if ((session.server_handle != null) && (session.server_handle.backwards))
{
trpc_use_backwards = 1;
}
if (error == 0)
{
if (nbticket == null)
{
if (trpc_use_backwards != 0)
{
BridgeCERT bridge = new BridgeCERT();
retval =
bridge.createSelfSignedCertEx(session, certconfinfo_list, nbticket);
bridge = null;
}
else
{
// no ticket given: run the call on a helper thread and wait for its result
HarmonyNBTicket bt = new HarmonyNBTicket();
HarmonyCERT.trpc_nonblocking_CERT_createSelfSignedCertEx nb_thread =
new HarmonyCERT.trpc_nonblocking_CERT_createSelfSignedCertEx(this, session, certconfinfo_list, bt, trpc_use_backwards);
nb_thread.start();
bt.block();
bt.cancel();
nb_thread = null;
double[] progress = new double[1];
int[] status_array = new int[1];
int[] retval_array = new int[1];
bt.check_progress(progress, status_array, retval_array);
retval = retval_array[0];
retval_array = null;
progress = null;
bt = null;
}
}
else
{

retval = 0;
nbticket.server_handle = session.server_handle;
HarmonyCERT.trpc_nonblocking_CERT_createSelfSignedCertEx nb_thread =
new HarmonyCERT.trpc_nonblocking_CERT_createSelfSignedCertEx(this, session, certconfinfo_list, nbticket, trpc_use_backwards);
session.server_handle.addFunction(nb_thread);
nb_thread = null;
}
}
return retval;
}
}
