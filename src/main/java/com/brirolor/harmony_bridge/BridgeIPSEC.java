/*
 * Exposes entry points for sessions, authentication, basic configuration, filters, commit and a
 * native OS command, each taking handles, out-arrays and a ticket. None of them reads its
 * arguments or contacts a server. Every int method returns the constant -100, and the two version
 * methods return without writing to their major and minor arrays.
 */
package com.brirolor.harmony_bridge;

import com.brirolor.harmony_core.HarmonyAttributes;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class BridgeIPSEC
{

/**
 * Leaves major and minor unwritten, so a caller must initialise both arrays before reading a
 * version from them.
 */
public void
client_api_version(int [] major, int [] minor, HarmonyNBTicket Ticket)
 {
 	
 }

/**
 * @param Handle            The session handle.
 * @param Ticket            A valid ticket used to control the execution.
 *
 * @return The NB_Error returned by the API.
 */
 	public int
 	 getAuthInfo (HarmonySessionHandle Handle, HarmonyAttributes [][] authInfoList, int [] authInfoCount, HarmonyNBTicket Ticket)
 	 {
 	 	// Fills neither authInfoList nor authInfoCount, so callers must check for -100 before
 	 	// reading either.
 	 	return -100;
 	 }
 	 
 	public int
 	 getBasicConf( HarmonySessionHandle Handle, HarmonyAttributes []confInfo, HarmonyNBTicket Ticket)
 	 {
 	 	return -100;
 	 }
 	 
public int
	getFilters(HarmonySessionHandle Handle, HarmonyAttributes [][] filterList, int [] filterCount, HarmonyNBTicket Ticket)
 	 {
 	 	return -100;
 	 }
 	 
 public int
getSupportedAuthMethods (HarmonySessionHandle Handle, HarmonyAttributes []methods, HarmonyNBTicket Ticket)
 {
 	return -100;
 }

 /**
  * Session_handle is left as passed in, so later calls that take a HarmonySessionHandle receive no
  * session opened here.
  */
 public int
 openSession( HarmonyServerHandle Handle, HarmonySessionHandle Session_handle, HarmonyNBTicket Ticket)
  {
  	return -100;
  }

public void
query_api_version(HarmonyServerHandle Handle, int [] major, int [] minor, HarmonyNBTicket Ticket)
 {
 	
 }

 public int
 setAuthInfo (HarmonySessionHandle Handle, HarmonyAttributes []methods, int methodCount, HarmonyNBTicket Ticket)
 {
 	return -100;
 }

 public int
 setBasicConf(HarmonySessionHandle Handle, HarmonyAttributes confInfo, HarmonyNBTicket Ticket)
 {
  	return -100;
 }
 
public int
 setFilters(HarmonySessionHandle Handle, HarmonyAttributes [] filterList, int filterCount, HarmonyNBTicket Ticket)
  {
  	return -100;
  }

  public int
 closeSession(HarmonySessionHandle SessionHandle, HarmonyNBTicket Ticket)
 {
   	return -100;
 }

	public int
	commit(HarmonySessionHandle SessionHandle, HarmonyNBTicket Ticket)
 {
 	return -100;
 }

	public int
	nativeOSCommand(HarmonySessionHandle SessionHandle, byte [] command, int length, 
					byte [][] outputString, int [] outputStringLen, HarmonyNBTicket ticket)
 {
 	// The command bytes and length are ignored, and outputString and outputStringLen stay
 	// unwritten.
 	return -100;
 }
}
