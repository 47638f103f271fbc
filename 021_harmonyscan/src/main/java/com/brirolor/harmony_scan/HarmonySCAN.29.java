package com.brirolor.harmony_scan;

import com.brirolor.harmony_bridge.BridgeSCAN;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonySCAN { 


public void trpc_blocking_SCAN_query_api_version(HarmonyServerHandle server_handle,int[] major_version,int[] minor_version,HarmonyNBTicket nbticket)

{
int input_length=0;
int input_index=0;
byte[] input_buffer = null;
byte[] output_buffer = null;
  if(server_handle == null) {
    return;
  }

// The fish counter is read and the call is made under this handle's mutex, so calls sharing a
// handle run one at a time.
synchronized(server_handle.fish_state_mutex) {
long fish_counter = EFRPCUtility.getFishCounter(server_handle);
int output_length=0;
int output_index=0;
int trpc_version = server_handle.trpc_version;
int encrypt = server_handle.encrypt;
int call_status = 0;
boolean zero_terminator = server_handle.zero_terminator;

{

input_length+=0;
// One flag byte per argument, so input_length is 2.
input_length += 1;
input_length++;


if (input_length > 0) {
  input_buffer = new byte[input_length];
}


// one flag byte per argument, 0 when the argument is null
if(minor_version == null) {
  // Minor is written before major, and the reply is read in the same order.
  input_buffer[input_index++] = 0;
   }
else {
  input_buffer[input_index++] = 16;
   }
if(major_version == null) {
  input_buffer[input_index++] = 0;
   }
else {
  input_buffer[input_index++] = 16;
   }
 

if (input_index != input_length) { System.err.println("SCAN_query_api_version: ERROR: input_index "+input_index+" != input_length "+input_length); }

int[] socket_flags = new int[1];
socket_flags[0] = 0;
if(call_status != 0) {
  // Negative socket flags mark a failure before any send. They later become output_length and
  // return early, so the caller's arrays are left untouched.
  socket_flags[0] = -89;
  output_buffer=null;
}

if(server_handle.m_socket == null) {
  socket_flags[0] = -88;
  output_buffer=null;
}


if(socket_flags[0] == 0)

{if (trpc_blocking_SCAN_query_api_version_fingerprint==1) {
output_buffer = server_handle.m_socket.trpc_call("SCAN_query_api_version",input_buffer,socket_flags,trpc_version,1,6002,server_handle.timeout,0,fish_counter,"match",nbticket);
} else {
output_buffer = server_handle.m_socket.trpc_call("SCAN_query_api_version",input_buffer,socket_flags,trpc_version,1,6002,server_handle.timeout,0,fish_counter,"a0d80f029ae1d0e2485573bbd26ec3f3",nbticket);
}}

if(output_buffer != null) {
  output_length = output_buffer.length;
  }
 else {
  // A null reply with no error code set is turned into -1030, so it still takes the early return.
  if(socket_flags[0] >= 0) {
    socket_flags[0] = -1030;
  }
}


if(socket_flags[0] < 0) {
  output_length = socket_flags[0];
}

if(output_length < 0) {
  return;
  }

{
if(minor_version != null) {
  // A nonzero reply flag means a 4-byte int32 follows. With both values present the reply is
  // 1+4+1+4 = 10 bytes.
  if (output_buffer[output_index++] != 0) 
  {

  minor_version[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version,server_handle,encrypt);
  output_index += 4;
}
}
else {
  // If the caller passed null, a returned value is still skipped so the major flag is read at the
  // right offset.
  if (output_buffer[output_index++] != 0) output_index += 4;
}

if(major_version != null) {
  if (output_buffer[output_index++] != 0) 
  {

  major_version[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version,server_handle,encrypt);
  output_index += 4;
}
}
else {
  if (output_buffer[output_index++] != 0) output_index += 4;
}

}
   // A length mismatch is only logged; values already stored are kept.
   if(output_index != output_length) { System.err.println("SCAN_query_api_version: ERROR: output_index "+output_index+" != output_length "+output_length); }
}}}

/**
 * Only the value 1 selects the "match" argument; -1 selects the fixed string.
 */
private int trpc_blocking_SCAN_query_api_version_fingerprint=-1;

public static class trpc_nonblocking_SCAN_query_api_version extends java.lang.Thread{
HarmonyServerHandle server_handle;
int[] major_version;
int major_version_is_null;
int[] minor_version;
int minor_version_is_null;
HarmonyNBTicket nbticket;
private final HarmonySCAN outer_scan;
int trpc_use_backwards;
public trpc_nonblocking_SCAN_query_api_version(HarmonySCAN scan,HarmonyServerHandle server_handle,int[] major_version,int[] minor_version,HarmonyNBTicket nbticket,int trpc_use_backwards) {
super("trpc_nonblocking_SCAN_query_api_version_thread");
outer_scan = scan;{
        this.major_version_is_null = 0;

        this.minor_version_is_null = 0;

}
this.server_handle=server_handle;
this.major_version=major_version;
this.minor_version=minor_version;
this.nbticket=nbticket;
this.trpc_use_backwards = trpc_use_backwards;
}
public void free() {
this.server_handle = null;
this.nbticket = null;
}
public void run() {
if(trpc_use_backwards == 0) {
outer_scan.trpc_blocking_SCAN_query_api_version(server_handle,major_version,minor_version,nbticket);
}
else
{
 new BridgeSCAN().query_api_version(server_handle,major_version,minor_version,nbticket);
}

// The ticket is marked finished only after the call has returned and written its outputs.
if(nbticket!=null) {
nbticket.finished();
}
free();
}
}


public void query_api_version(HarmonyServerHandle server_handle,int[] major_version,int[] minor_version,HarmonyNBTicket nbticket)

{
int rc = 0;
byte[] dummy_outbuf = null;
int rc2 = 0;
boolean blocking = false;
boolean trpc_use_backwards = false;
// Handles flagged backwards are served through BridgeSCAN instead of the tRPC socket.
if( server_handle != null && server_handle.backwards ) { trpc_use_backwards = true; }
if( !blocking ) {
// A null ticket means the caller waits. A private ticket is created, the worker started, and
// block() waits on it.
if(nbticket == null) {
if (trpc_use_backwards) { new BridgeSCAN().query_api_version(server_handle,major_version,minor_version,nbticket); }
else {
nbticket = new HarmonyNBTicket();
trpc_nonblocking_SCAN_query_api_version ac = new trpc_nonblocking_SCAN_query_api_version(this,server_handle,major_version,minor_version,nbticket,(trpc_use_backwards?1:0));
ac.start();

nbticket.block();
nbticket.cancel();
dummy_outbuf = null;
double ff[] = new double[1] ;
int sf[] = new int[1] ;
int estruct[] = new int[1] ;
nbticket.check_progress (ff,sf,estruct);
dummy_outbuf = null;

}}
else
{
// With a caller's ticket, the work is queued on the handle and this method returns at once.
nbticket.server_handle = server_handle;
server_handle.addFunction(new trpc_nonblocking_SCAN_query_api_version(this,server_handle,major_version,minor_version,nbticket,(trpc_use_backwards?1:0)));
dummy_outbuf = null;

}}
}
public static class trpc_nonblocking_SCAN_client_api_version extends java.lang.Thread{
int[] major_version;
int major_version_is_null;
int[] minor_version;
int minor_version_is_null;
HarmonyNBTicket nbticket;
private final HarmonySCAN outer_scan;
int trpc_use_backwards;
public trpc_nonblocking_SCAN_client_api_version(HarmonySCAN scan,int[] major_version,int[] minor_version,HarmonyNBTicket nbticket,int trpc_use_backwards) {
super("trpc_nonblocking_SCAN_client_api_version_thread");
outer_scan = scan;{
        this.major_version_is_null = 0;

        this.minor_version_is_null = 0;

}
this.major_version=major_version;
this.minor_version=minor_version;
this.nbticket=nbticket;
this.trpc_use_backwards = trpc_use_backwards;
}
public void free() {
this.nbticket = null;
}
public void run() {
if(trpc_use_backwards == 0) {
outer_scan.trpc_blocking_SCAN_client_api_version(major_version,minor_version,nbticket);
}
else
{
 new BridgeSCAN().client_api_version(major_version,minor_version,nbticket);
}

if(nbticket!=null) {
nbticket.finished();
}
free();
}
}


public void client_api_version(int[] major_version,int[] minor_version,HarmonyNBTicket nbticket)

{
int rc = 0;
byte[] dummy_outbuf = null;
int rc2 = 0;
boolean blocking = false;
boolean trpc_use_backwards = false;

if( !blocking ) {
if(nbticket == null) {
// trpc_use_backwards is always false here, so the worker answers locally.
if (!trpc_use_backwards) {
nbticket = new HarmonyNBTicket();
trpc_nonblocking_SCAN_client_api_version ac = new trpc_nonblocking_SCAN_client_api_version(this,major_version,minor_version,nbticket,(trpc_use_backwards?1:0));
ac.start();

nbticket.block();
nbticket.cancel();
dummy_outbuf = null;
double ff[] = new double[1] ;
int sf[] = new int[1] ;
int estruct[] = new int[1] ;
nbticket.check_progress (ff,sf,estruct);
dummy_outbuf = null;

}}
else
{
nbticket.server_handle = null;
trpc_nonblocking_SCAN_client_api_version ac = new trpc_nonblocking_SCAN_client_api_version(this,major_version,minor_version,nbticket,(trpc_use_backwards?1:0));
ac.start();
dummy_outbuf = null;

}}
}
void trpc_blocking_SCAN_client_api_version(int[] major_version,int[] minor_version,HarmonyNBTicket nbticket)

{
major_version[0] = 1;
// This is the same 1 and 6002 pair that the server query passes to trpc_call.
minor_version[0] = 6002;
}


}
