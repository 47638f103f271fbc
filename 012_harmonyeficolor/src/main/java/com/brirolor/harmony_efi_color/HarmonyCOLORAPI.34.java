package com.brirolor.harmony_efi_color;

import com.brirolor.harmony_bridge.BridgeCOLORAPI;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * HARMONY API (Java Version)
 * Client side stubs for the Harmony Color API.
 */
public class HarmonyCOLORAPI {

 /**
 * Get basic information for a spot color
 *
  * @param colrhdle Harmony Color session handle
 * @return 0 for success, error code for warning or failure
 *
 */
 
  public int SPOT_getBasicInfoForSpotColor (
  HarmonySessionHandle colrhdle,
  byte [] profileID,
  byte [][] valueList1,
  byte [][] valueList2,
  byte [] value,
  int [] intValue,
   HarmonyNBTicket nbticket ) {

  int	retval = 0;

   int	   trpc_use_backwards = 0;
   int	   trpc_doit = trpc_use_backwards;


   
  if (   (colrhdle).server_handle!=null &&
       ((colrhdle).server_handle).backwards)
    {
    trpc_use_backwards = 1;
    }


  if (trpc_doit == 0)
   {
  if (nbticket==null) {

  // There are three modes. Backwards servers go straight to the bridge. A null ticket runs the
  // call on a worker thread and waits for it. A caller ticket queues the job on the server handle
  // and returns 0 at once, with the result arriving through the ticket.
  if (trpc_use_backwards!=0) {
          retval = (new BridgeCOLORAPI()).SPOT_getBasicInfoForSpotColor(colrhdle,profileID,valueList1,valueList2,value,intValue,nbticket);	 
   }else{
  HarmonyNBTicket tthis_already_nbticket;
  tthis_already_nbticket = new HarmonyNBTicket();	
  new trpc_nonblocking_SPOT_getBasicInfoForSpotColor(this,colrhdle,profileID,valueList1,valueList2,value,intValue,tthis_already_nbticket,trpc_use_backwards).start();
 
  tthis_already_nbticket.block();  // wait for it to finish
  tthis_already_nbticket.cancel();	
  // The worker's return code is read from the private ticket; the percentage and byte counts are
  // discarded.
  double[] progress_percentage = new double[1];
  int[] progress_bytes_rx = new int[1];
  int[] blocking_code = new int[1];
  tthis_already_nbticket.check_progress(progress_percentage, progress_bytes_rx, blocking_code);
  tthis_already_nbticket = null;
  retval = blocking_code[0];			
   }
  }else{
   retval = 0;
   // The ticket is tied to the server handle before the job is queued. retval stays 0 here; the
   // real code arrives through the ticket.
   nbticket.server_handle = colrhdle.server_handle;
   trpc_nonblocking_SPOT_getBasicInfoForSpotColor tthis_already = new trpc_nonblocking_SPOT_getBasicInfoForSpotColor(this,colrhdle,profileID,valueList1,valueList2,value,intValue,nbticket,trpc_use_backwards);
   (colrhdle).server_handle.addFunction(tthis_already);
   tthis_already = null;

  }
   }
  return  retval;
  }

 /**
 * SPOT channel color conversion from Lab to CMYK
 *
  * @param colrhdle Harmony Color session handle
 * @param profileID Spot color profileID for criteria
 * @param LabValue Input lab_values
 * @param cmykValue Output cmyk_values
 * @param numElem The number of elements in the input Lab Array of Lab values
 * @return 0 for success, error code for warning or failure
 *
 */
 
  public int SPOT_Lab_to_CMYK (
  HarmonySessionHandle colrhdle,
  byte [] profileID,
  int LabValue[][],
  short cmykValue[][],
  long [] numElem,
   HarmonyNBTicket nbticket ) {

  int	retval = 0;

   int	   trpc_use_backwards = 0;
   int	   trpc_doit = trpc_use_backwards;


   
  if (   (colrhdle).server_handle!=null &&
       ((colrhdle).server_handle).backwards)
    {
    trpc_use_backwards = 1;
    }


  if (trpc_doit == 0)
   {
  if (nbticket==null) {

  // Same three modes as the spot color info call: bridge, private ticket with wait, or queued job
  // on the caller's ticket.
  if (trpc_use_backwards!=0) {
          retval = (new BridgeCOLORAPI()).SPOT_Lab_to_CMYK(colrhdle,profileID,LabValue,cmykValue,numElem,nbticket);	 
   }else{
  HarmonyNBTicket tthis_already_nbticket;
  trpc_nonblocking_SPOT_Lab_to_CMYK tthis_already;
  tthis_already_nbticket = new HarmonyNBTicket();	
  tthis_already = new trpc_nonblocking_SPOT_Lab_to_CMYK(this,colrhdle,profileID,LabValue,cmykValue,numElem,tthis_already_nbticket,trpc_use_backwards);
  tthis_already.start();
 
  tthis_already_nbticket.block();  // wait for it to finish
  tthis_already_nbticket.cancel();	
  tthis_already = null;
  double[] progress_percentage = new double[1];
  int[] progress_bytes_rx = new int[1];
  int[] blocking_code = new int[1];
  // The worker's return code is read from the private ticket; the other progress values are
  // discarded.
  tthis_already_nbticket.check_progress(progress_percentage, progress_bytes_rx, blocking_code);
  tthis_already_nbticket = null;
  retval = blocking_code[0];			
   }
  }else{
   retval = 0;
   // The ticket gets the server handle before queuing; this call returns 0 and the result comes
   // through the ticket.
   nbticket.server_handle = colrhdle.server_handle;
   trpc_nonblocking_SPOT_Lab_to_CMYK tthis_already = new trpc_nonblocking_SPOT_Lab_to_CMYK(this,colrhdle,profileID,LabValue,cmykValue,numElem,nbticket,trpc_use_backwards);
   (colrhdle).server_handle.addFunction(tthis_already);
   tthis_already = null;

  }
   }
  return  retval;
  }

 /*
 * Non-blocking object for Non-blocking user version of SPOT_Lab_to_CMYK
 */
   public static class trpc_nonblocking_SPOT_Lab_to_CMYK extends Thread {

     /**
      * Worker thread that runs one SPOT_Lab_to_CMYK call through the blocking stub or the bridge
      * and reports the result to its ticket.
      */
     HarmonySessionHandle colrhdle;
     
     byte[] profileID;
     int profileID_is_null;
     
     int[][] LabValue;
     int LabValue_is_null;
     
     short[][] cmykValue;
     int cmykValue_is_null;
     
     long [] numElem;
     int numElem_is_null;
     
     HarmonyNBTicket nbticket;
  	 int trpc_use_backwards;
  	 
  	 private final HarmonyCOLORAPI owner;
   
     public trpc_nonblocking_SPOT_Lab_to_CMYK (HarmonyCOLORAPI newOwner,  HarmonySessionHandle colrhdle,  byte[] profileID, int[][] LabValue, short[][] cmykValue, long [] numElem,  HarmonyNBTicket nbticket, int trpc_use_backwards) {
	   super("trpc_nonblocking_SPOT_Lab_to_CMYK_thread");
	   this.owner = newOwner;
               profileID_is_null = 0;
           LabValue_is_null = 0;
           cmykValue_is_null = 0;
           numElem_is_null = 0;
   	this.colrhdle = colrhdle;
   	this.profileID = profileID;
   	this.LabValue = LabValue;
   	this.cmykValue = cmykValue;
   	this.numElem = numElem;
   	this.nbticket = nbticket;
   	this.trpc_use_backwards = trpc_use_backwards;
		}	
		
   
     public void free()
     {
   	colrhdle = null;       
   	profileID = null;
   
                nbticket = null;
             }
      
     public  void run ()
     {                                            
   	
  int	trpc_blocking_call_retval = 0;
  if (trpc_use_backwards==0) {
  trpc_blocking_call_retval = owner.trpc_blocking_SPOT_Lab_to_CMYK(colrhdle,profileID,LabValue,cmykValue,numElem,nbticket);
  }else{
  trpc_blocking_call_retval = (new BridgeCOLORAPI()).SPOT_Lab_to_CMYK(colrhdle,profileID,LabValue,cmykValue,numElem,nbticket);
  }
           // The result reaches the caller only through the ticket. free then drops the handle,
           // profileID and ticket references, while the array references stay.
           if (nbticket!=null) nbticket.finished(trpc_blocking_call_retval);
   	free ( );
     }		
   }

   /**
    * Negative counts are rejected, and the long addition keeps a large count from wrapping around.
    * Example: pointer 10, needed 8, length 18 passes; needed 9 does not.
    */
   private static boolean outputHas(int outputbufPtr, long needed, int outputBufLen)
   {
      return needed >= 0 && outputbufPtr + needed <= outputBufLen;
   }

   private int trpc_blocking_SPOT_Lab_to_CMYK_fingerprint = -1;
      
/**
 * Blocking version of non-blocking version of SPOT_Lab_to_CMYK
 */
   public int trpc_blocking_SPOT_Lab_to_CMYK (
       HarmonySessionHandle colrhdle,
       byte [] profileID,
       int LabValue[][],
       short cmykValue[][],
       long [] numElem,
       HarmonyNBTicket nbticket) {

      int retval = 0;
      int call_index = 0;
      int inputBufLen = 0;
      byte outputBuf[] = null;
      byte inputBuf[] = null;
      int   inputbufPtr = 0;
      int   outputbufPtr = 0;
      int   outputBufLen = 0;
      int   outputError = 0;
      int   protocolVersion = 16;

   

      String md5_bytestr = "76c466ebd672d282ea77753e4bfc84ec";
      String md5_guid_bytestr = "9570c2a6f6ffbf24cfc503eab5fcf37d";
      
   
      // The fingerprint is cached per instance. -1 means not yet looked up; 0 makes this and every
      // later call return -99 without contacting the server; -2 is reset to -1 so the next call
      // looks up again; 1 sends "match" in place of the GUID string.
      if (trpc_blocking_SPOT_Lab_to_CMYK_fingerprint == -1)
        {
      trpc_blocking_SPOT_Lab_to_CMYK_fingerprint = colrhdle.server_handle.trpc_client_fingerprint_lookup(md5_bytestr, md5_guid_bytestr);
        }

      if (trpc_blocking_SPOT_Lab_to_CMYK_fingerprint == 0)
        {
      return(-99);                    // API function not available on this server
        }
      else
      if (trpc_blocking_SPOT_Lab_to_CMYK_fingerprint == -2)
    trpc_blocking_SPOT_Lab_to_CMYK_fingerprint  = -1;
      if (colrhdle.server_handle==null)
    return(retval);

      Object sync = null;
      if (colrhdle != null)
      {
    if ((colrhdle).server_handle != null)
    {
        if ((colrhdle).server_handle.fish_state_mutex != null)
        {
      sync = (colrhdle).server_handle.fish_state_mutex;
        }
    }
     }

     // The server handle's mutex is held from the fish counter read through the call and the
     // decoding, so calls on one handle run one at a time.
     synchronized(sync)
     {

      call_index = 23;

      long function_packet_fish = EFRPCUtility.getFishCounter(colrhdle.server_handle);

      int client_trpc_version = colrhdle.server_handle.trpc_version;
      int password_encrypt = colrhdle.server_handle.encrypt;
      boolean zero_terminator = colrhdle.server_handle.zero_terminator;
      // input buffer calculations
      // -----------------------------
      inputBufLen += 4;                          // secure_handle
      // Each field costs one presence byte plus its data. Example: a 5-byte profileID and
      // numElem[0] = 2 give 4 + (1+6) + (1+12) + 1 + (1+4) = 30 bytes.
      inputBufLen += 1;                          // profileID
      if  (profileID!=null)
    {
      inputBufLen += EFRPCUtility.bytestrlen(profileID) + 1;

       }
           else
              inputBufLen += 0;
      inputBufLen += 1;                          // LabValue
      if  (LabValue!=null)
    {
      // A non-null LabValue needs a non-null numElem and numElem[0] rows of at least three values.
      // Each value goes out as a two-byte uint16.
      int vararray_size = 0;
      for (int vci = 0; vci < (int)numElem[0]; vci++)
        {
    for (int vcti = 0; vcti < 3; vcti++)
      {
       vararray_size += 2;                         // uint16
      }
        }
      int inner_request_size = vararray_size;
      inputBufLen += inner_request_size;

       }
           else
              inputBufLen += 0;
      inputBufLen++;                          // cmykValue
      inputBufLen++;                          // numElem
      if  (numElem!=null)
    {
      int inner_request_size = 0;
      inner_request_size += 4;                           // uint32
      inputBufLen += inner_request_size;

       }
           else
              inputBufLen += 0;

      // Fields are sized in one order and written in another: numElem, cmykValue flag, LabValue,
      // profileID, then secure_handle. Only the totals must agree, and the index check after
      // secure_handle reports any mismatch.
      if (inputBufLen > 0)
      {
          inputBuf = new byte[inputBufLen];
      }

      // client method sequence

     if (numElem==null)
       {
        inputBuf[inputbufPtr++] = 0;             // NULL data
     }
     else
     {
        inputBuf[inputbufPtr++] = 16;            // Not NULL data

        EFRPCUtility.uint32ToBuffer(inputBuf, inputbufPtr, numElem[0], client_trpc_version, colrhdle.server_handle, password_encrypt);
        inputbufPtr += 4;
     }
      if (cmykValue==null)
       {
        inputBuf[inputbufPtr++] = 0;             // NULL data
     }
     else
     {
        inputBuf[inputbufPtr++] = 16;            // Not NULL data
     }
     if (LabValue==null)
       {
        inputBuf[inputbufPtr++] = 0;             // NULL data
     }
     else
     {
        inputBuf[inputbufPtr++] = 16;            // Not NULL data
   for (int vci = 0; vci < (int)numElem[0]; vci++)
         {
       for (int vcti = 0; vcti < 3; vcti++)
       {

      EFRPCUtility.uint16ToBuffer(inputBuf, inputbufPtr, LabValue[vci][vcti], client_trpc_version, colrhdle.server_handle, password_encrypt);
      inputbufPtr += 2;
       }
         }

     }

      if (profileID==null)                             // NULL data
       {
        inputBuf[inputbufPtr++] = 0;
     }
     else
     {                                                  // not NULL data
        inputBuf[inputbufPtr++] = 16;  // not NULL data
        int profileID_strlen = EFRPCUtility.bytestrlen(profileID);
        System.arraycopy(profileID,0,inputBuf,inputbufPtr,profileID_strlen);
        // With encryption on, the terminator is written first so it is encrypted along with the
        // string bytes. Both branches advance by length plus one, matching the size counted above.
        if (client_trpc_version >= 10 && password_encrypt == 1)
        {
      inputBuf[inputbufPtr+profileID_strlen] = 0;                     // terminator is encrypted too
      for (int i = inputbufPtr; i < inputbufPtr+profileID_strlen+1; i++)
      {
          inputBuf[i] = EFRPCUtility.encryptByte(inputBuf[i],colrhdle.server_handle);
      }
      inputbufPtr += profileID_strlen + 1;
        }
        else
        {
      inputbufPtr += profileID_strlen;
      inputBuf[inputbufPtr++] = 0;
        }
     }

      EFRPCUtility.int32ToBuffer(inputBuf, inputbufPtr, colrhdle.secure_handle, client_trpc_version, colrhdle.server_handle, password_encrypt);
      inputbufPtr += 4;

      if (inputbufPtr != inputBufLen)
      {
          System.err.println("SPOT_Lab_to_CMYK: ERROR: input_index " + inputbufPtr + " != input_length " + inputBufLen);
      }
      int[] trpcstatus = new int[1];
      trpcstatus[0] = 0;
      if (outputError != 0)
      {
          trpcstatus[0] = -89;
          outputBuf  = null;
      }
      if (colrhdle.server_handle.m_socket == null)
      {
          // With no socket on the server handle the call is not attempted and the status is -88.
          trpcstatus[0] = -88;
          outputBuf  = null;
      }
      if (trpcstatus[0] == 0)
      {
      if (trpc_blocking_SPOT_Lab_to_CMYK_fingerprint == 1) 
      {
         outputBuf = colrhdle.server_handle.m_socket.trpc_call("SPOT_Lab_to_CMYK", inputBuf, trpcstatus, client_trpc_version, 1, call_index, colrhdle.server_handle.timeout, 0, function_packet_fish, "match", nbticket);
      }
      else{
         outputBuf = colrhdle.server_handle.m_socket.trpc_call("SPOT_Lab_to_CMYK", inputBuf, trpcstatus, client_trpc_version, 1, call_index, colrhdle.server_handle.timeout, 0, function_packet_fish, md5_guid_bytestr, nbticket);
     }
       }

      // Set output buffer length to return code(length)
      if (outputBuf != null)
      {
          outputBufLen = outputBuf.length;
      }
      else if (trpcstatus[0] >= 0)
      {
          // A null reply with no error status becomes -1030 so it is not decoded as empty output.
          trpcstatus[0] = -1030;
      }
      if (trpcstatus[0] < 0)
      {
          // A negative status is stored as the length, so the decoding block below is skipped.
          outputBufLen = trpcstatus[0];
      }

      // Reply layout: int32 return code, numElem flag and uint32, cmykValue flag and four bytes
      // per element. Example: numElem[0] = 2 gives 4 + 1 + 4 + 1 + 8 = 18 bytes.
      if ( (outputBufLen >= 0) )        // ok - there is output
      {

          // Process return value

    if (!outputHas(outputbufPtr, 5, outputBufLen))
    {
        System.err.println("SPOT_Lab_to_CMYK: ERROR: output_length " + outputBufLen + " is too short");
        return(-3);
    }
    // The five-byte check covers this return code plus the numElem presence byte read next.
    retval = EFRPCUtility.bufferToint32(outputBuf,  outputbufPtr, client_trpc_version, colrhdle.server_handle, password_encrypt);
    outputbufPtr += 4;

     if (numElem!=null)
     {
     if (outputBuf[outputbufPtr++] ==0)
     {
         // Only the local reference is cleared. If cmykValue data follows, the count check below
         // then fails with -3.
         numElem = null;
     }
     else
     {
         if (!outputHas(outputbufPtr, 4, outputBufLen))
         {
             System.err.println("SPOT_Lab_to_CMYK: ERROR: output_length " + outputBufLen + " is too short");
             return(-3);
         }
         // The server's count replaces numElem[0] in the caller's array and decides how many cmyk
         // rows are read below.
         numElem[0] = EFRPCUtility.bufferTouint32(outputBuf, outputbufPtr, client_trpc_version, colrhdle.server_handle, password_encrypt);
         outputbufPtr += 4;
     }
       }
     else
     {
     if (outputBuf[outputbufPtr++] !=0)
        outputbufPtr += 4;
       }
     if (!outputHas(outputbufPtr, 1, outputBufLen))
     {
         System.err.println("SPOT_Lab_to_CMYK: ERROR: output_length " + outputBufLen + " is too short");
         return(-3);
     }
     if (outputBuf[outputbufPtr++] ==0)
     {
         cmykValue = (short[][])null;

     }
     else
     {
   // The server's count must be non-negative, fit in cmykValue and have count*4 bytes left. Any
   // mismatch returns -3 before cmykValue is touched.
   long outCount = (numElem != null) ? numElem[0] : -1;
   if (cmykValue == null || outCount < 0 || outCount > cmykValue.length || !outputHas(outputbufPtr, outCount * 4, outputBufLen))
   {
       System.err.println("SPOT_Lab_to_CMYK: ERROR: element count does not match output_length " + outputBufLen);
       return(-3);
   }
   for (int vco = 0; vco < (int)numElem[0]; vco++)
         {
       for (int vcot = 0; vcot < 4; vcot++)
       {
         // Each CMYK component is one byte, decrypted on its own when encryption is on.
         if (client_trpc_version >= 10 && password_encrypt == 1)
         {
      byte cb;
      cb = EFRPCUtility.decryptByte(outputBuf[outputbufPtr],colrhdle.server_handle);
      cmykValue[vco][vcot] = cb;
         }
         else
         {
      cmykValue[vco][vcot] = outputBuf[outputbufPtr];
         }
         outputbufPtr++;
       }
         }
     }

          // Leftover or missing bytes override the server's return code with -3.
          if (outputbufPtr != outputBufLen)
          {
        System.err.println("SPOT_Lab_to_CMYK: ERROR: output_index " + outputbufPtr+ " != output_length " + outputBufLen);
        retval = -3;
          }
      }

     }
     return(retval);
     }

 /**
 * SPOT channel color conversion from CMYK to Lab
 *
 *
  * @param colrhdle Harmony Color session handle
 * @param profileID Spotcolor profileID for criteria
 * @param cmykValue PrimaryBuffer
 * @param LabValue SecondaryBuffer
 * @param numElem The number of elements in the input array of CMYK shorts
 * @return 0 for success, error code for warning or failure
 *
 */
 
  public int SPOT_CMYK_to_Lab (
  HarmonySessionHandle colrhdle,
  byte [] profileID,
  short cmykValue[][],
  int LabValue[][],
  long [] numElem,
   HarmonyNBTicket nbticket ) {

  int	retval = 0;

   int	   trpc_use_backwards = 0;
   int	   trpc_doit = trpc_use_backwards;


   
  if (   (colrhdle).server_handle!=null &&
       ((colrhdle).server_handle).backwards)
    {
    trpc_use_backwards = 1;
    }


  if (trpc_doit == 0)
   {
  if (nbticket==null) {

  // Same three modes: bridge, private ticket with wait, or queued job on the caller's ticket.
  if (trpc_use_backwards!=0) {
          retval = (new BridgeCOLORAPI()).SPOT_CMYK_to_Lab(colrhdle,profileID,cmykValue,LabValue,numElem,nbticket);	 
   }else{
  HarmonyNBTicket tthis_already_nbticket;
  trpc_nonblocking_SPOT_CMYK_to_Lab tthis_already;
  tthis_already_nbticket = new HarmonyNBTicket();	
  tthis_already = new trpc_nonblocking_SPOT_CMYK_to_Lab(this,colrhdle,profileID,cmykValue,LabValue,numElem,tthis_already_nbticket,trpc_use_backwards);
  tthis_already.start();
 
  tthis_already_nbticket.block();  // wait for it to finish
  tthis_already_nbticket.cancel();	
  tthis_already = null;
  double[] progress_percentage = new double[1];
  int[] progress_bytes_rx = new int[1];
  int[] blocking_code = new int[1];
  // The worker's return code is read from the private ticket; the other progress values are
  // discarded.
  tthis_already_nbticket.check_progress(progress_percentage, progress_bytes_rx, blocking_code);
  tthis_already_nbticket = null;
  retval = blocking_code[0];			
   }
  }else{
   retval = 0;
   // The ticket gets the server handle before queuing; this call returns 0 and the result comes
   // through the ticket.
   nbticket.server_handle = colrhdle.server_handle;
   trpc_nonblocking_SPOT_CMYK_to_Lab tthis_already = new trpc_nonblocking_SPOT_CMYK_to_Lab(this,colrhdle,profileID,cmykValue,LabValue,numElem,nbticket,trpc_use_backwards);
   (colrhdle).server_handle.addFunction(tthis_already);
   tthis_already = null;

  }
   }
  return  retval;
  }

 /*
 * Non-blocking object for Non-blocking user version of SPOT_CMYK_to_Lab
 */
   public static class trpc_nonblocking_SPOT_CMYK_to_Lab extends Thread {

     /**
      * Worker thread that runs one SPOT_CMYK_to_Lab call through the blocking stub or the bridge
      * and reports the result to its ticket.
      */
     HarmonySessionHandle colrhdle;
     
     byte[] profileID;
     int profileID_is_null;
     
     short[][] cmykValue;
     int cmykValue_is_null;
     
     int[][] LabValue;
     int LabValue_is_null;
     
     long [] numElem;
     int numElem_is_null;
     
     HarmonyNBTicket nbticket;
  	 int trpc_use_backwards;
  	 
  	 private final HarmonyCOLORAPI owner;
   
             public trpc_nonblocking_SPOT_CMYK_to_Lab (HarmonyCOLORAPI newOwner,  HarmonySessionHandle colrhdle,  byte[] profileID, short[][] cmykValue, int[][] LabValue, long [] numElem,  HarmonyNBTicket nbticket, int trpc_use_backwards) {
	   super("trpc_nonblocking_SPOT_CMYK_to_Lab_thread");
	   this.owner = newOwner;
               profileID_is_null = 0;
           cmykValue_is_null = 0;
           LabValue_is_null = 0;
           numElem_is_null = 0;
   	this.colrhdle = colrhdle;
   	this.profileID = profileID;
   	this.cmykValue = cmykValue;
   	this.LabValue = LabValue;
   	this.numElem = numElem;
   	this.nbticket = nbticket;
   	this.trpc_use_backwards = trpc_use_backwards;
		}	
		
   
     public void free()
     {
   	colrhdle = null;       
   	profileID = null;
   
                nbticket = null;
             }
      
     public  void run ()
     {                                            
   	
  int	trpc_blocking_call_retval = 0;
  if (trpc_use_backwards==0) {
  trpc_blocking_call_retval = owner.trpc_blocking_SPOT_CMYK_to_Lab(colrhdle,profileID,cmykValue,LabValue,numElem,nbticket);
  }else{
  trpc_blocking_call_retval = (new BridgeCOLORAPI()).SPOT_CMYK_to_Lab(colrhdle,profileID,cmykValue,LabValue,numElem,nbticket);
  }
           // The result reaches the caller only through the ticket. free then drops the handle,
           // profileID and ticket references.
           if (nbticket!=null) nbticket.finished(trpc_blocking_call_retval);
   	free ( );
     }		
   }

   private int trpc_blocking_SPOT_CMYK_to_Lab_fingerprint = -1;
      
/**
 * Blocking version of non-blocking version of SPOT_CMYK_to_Lab
 */
   public int trpc_blocking_SPOT_CMYK_to_Lab (
       HarmonySessionHandle colrhdle,
       byte [] profileID,
       short cmykValue[][],
       int LabValue[][],
       long [] numElem,
       HarmonyNBTicket nbticket) {

      int retval = 0;
      int call_index = 0;
      int inputBufLen = 0;
      byte outputBuf[] = null;
      byte inputBuf[] = null;
      int   inputbufPtr = 0;
      int   outputbufPtr = 0;
      int   outputBufLen = 0;
      int   outputError = 0;
      int   protocolVersion = 16;

   

      String md5_bytestr = "928fdcb99eefe24786c6aff04261d923";
      String md5_guid_bytestr = "165ce4e1bc394ab6a2a25a2be6eba736";
      
   
      // Same fingerprint cache rules as the Lab to CMYK stub: -1 looks up, 0 returns -99 on every
      // call, -2 retries on the next call, 1 sends "match" instead of the GUID string.
      if (trpc_blocking_SPOT_CMYK_to_Lab_fingerprint == -1)
        {
      trpc_blocking_SPOT_CMYK_to_Lab_fingerprint = colrhdle.server_handle.trpc_client_fingerprint_lookup(md5_bytestr, md5_guid_bytestr);
        }

      if (trpc_blocking_SPOT_CMYK_to_Lab_fingerprint == 0)
        {
      return(-99);                    // API function not available on this server
        }
      else
      if (trpc_blocking_SPOT_CMYK_to_Lab_fingerprint == -2)
    trpc_blocking_SPOT_CMYK_to_Lab_fingerprint  = -1;
      if (colrhdle.server_handle==null)
    return(retval);

      Object sync = null;
      if (colrhdle != null)
      {
    if ((colrhdle).server_handle != null)
    {
        if ((colrhdle).server_handle.fish_state_mutex != null)
        {
      sync = (colrhdle).server_handle.fish_state_mutex;
        }
    }
     }

     synchronized(sync)
     {

      call_index = 23;

      long function_packet_fish = EFRPCUtility.getFishCounter(colrhdle.server_handle);

      int client_trpc_version = colrhdle.server_handle.trpc_version;
      int password_encrypt = colrhdle.server_handle.encrypt;
      boolean zero_terminator = colrhdle.server_handle.zero_terminator;
      // input buffer calculations
      // -----------------------------
      inputBufLen += 4;                          // secure_handle
      // Example: a 5-byte profileID and numElem[0] = 2 give 4 + (1+6) + (1+8) + 1 + (1+4) = 26
      // bytes.
      inputBufLen += 1;                          // profileID
      if  (profileID!=null)
    {
      inputBufLen += EFRPCUtility.bytestrlen(profileID) + 1;

       }
           else
              inputBufLen += 0;
      inputBufLen += 1;                          // cmykValue
      if  (cmykValue!=null)
    {
      // A non-null cmykValue needs a non-null numElem and numElem[0] rows of at least four values.
      // Each value goes out as one byte, so only the low 8 bits of each short are sent.
      int vararray_size = 0;
      for (int vci = 0; vci < (int)numElem[0]; vci++)
        {
    for (int vcti = 0; vcti < 4; vcti++)
      {
       vararray_size++;                         // uint8
      }
        }
      int inner_request_size = vararray_size;
      inputBufLen += inner_request_size;

       }
           else
              inputBufLen += 0;
      inputBufLen++;                          // LabValue
      inputBufLen++;                          // numElem
      if  (numElem!=null)
    {
      int inner_request_size = 0;
      inner_request_size += 4;                           // uint32
      inputBufLen += inner_request_size;

       }
           else
              inputBufLen += 0;

      if (inputBufLen > 0)
      {
          inputBuf = new byte[inputBufLen];
      }

      // client method sequence

     if (numElem==null)
       {
        inputBuf[inputbufPtr++] = 0;             // NULL data
     }
     else
     {
        inputBuf[inputbufPtr++] = 16;            // Not NULL data

        EFRPCUtility.uint32ToBuffer(inputBuf, inputbufPtr, numElem[0], client_trpc_version, colrhdle.server_handle, password_encrypt);
        inputbufPtr += 4;
     }
      if (LabValue==null)
       {
        inputBuf[inputbufPtr++] = 0;             // NULL data
     }
     else
     {
        inputBuf[inputbufPtr++] = 16;            // Not NULL data
     }
     if (cmykValue==null)
       {
        inputBuf[inputbufPtr++] = 0;             // NULL data
     }
     else
     {
        inputBuf[inputbufPtr++] = 16;            // Not NULL data
   for (int vci = 0; vci < (int)numElem[0]; vci++)
         {
       for (int vcti = 0; vcti < 4; vcti++)
       {

      inputBuf[inputbufPtr] = (byte)cmykValue[vci][vcti];
      if (client_trpc_version >= 10 && password_encrypt == 1)
      {
          inputBuf[inputbufPtr] = EFRPCUtility.encryptByte(inputBuf[inputbufPtr],colrhdle.server_handle);
      }
      inputbufPtr += 1;
       }
         }

     }

      if (profileID==null)                             // NULL data
       {
        inputBuf[inputbufPtr++] = 0;
     }
     else
     {                                                  // not NULL data
        inputBuf[inputbufPtr++] = 16;  // not NULL data
        int profileID_strlen = EFRPCUtility.bytestrlen(profileID);
        System.arraycopy(profileID,0,inputBuf,inputbufPtr,profileID_strlen);
        // Same terminator rule as the Lab to CMYK stub; both branches advance by length plus one.
        if (client_trpc_version >= 10 && password_encrypt == 1)
        {
      inputBuf[inputbufPtr+profileID_strlen] = 0;                     // terminator is encrypted too
      for (int i = inputbufPtr; i < inputbufPtr+profileID_strlen+1; i++)
      {
          inputBuf[i] = EFRPCUtility.encryptByte(inputBuf[i],colrhdle.server_handle);
      }
      inputbufPtr += profileID_strlen + 1;
        }
        else
        {
      inputbufPtr += profileID_strlen;
      inputBuf[inputbufPtr++] = 0;
        }
     }

      EFRPCUtility.int32ToBuffer(inputBuf, inputbufPtr, colrhdle.secure_handle, client_trpc_version, colrhdle.server_handle, password_encrypt);
      inputbufPtr += 4;

      if (inputbufPtr != inputBufLen)
      {
          System.err.println("SPOT_CMYK_to_Lab: ERROR: input_index " + inputbufPtr + " != input_length " + inputBufLen);
      }
      int[] trpcstatus = new int[1];
      trpcstatus[0] = 0;
      if (outputError != 0)
      {
          trpcstatus[0] = -89;
          outputBuf  = null;
      }
      if (colrhdle.server_handle.m_socket == null)
      {
          trpcstatus[0] = -88;
          outputBuf  = null;
      }
      if (trpcstatus[0] == 0)
      {
      if (trpc_blocking_SPOT_CMYK_to_Lab_fingerprint == 1) 
      {
         outputBuf = colrhdle.server_handle.m_socket.trpc_call("SPOT_CMYK_to_Lab", inputBuf, trpcstatus, client_trpc_version, 1, call_index, colrhdle.server_handle.timeout, 0, function_packet_fish, "match", nbticket);
      }
      else{
         outputBuf = colrhdle.server_handle.m_socket.trpc_call("SPOT_CMYK_to_Lab", inputBuf, trpcstatus, client_trpc_version, 1, call_index, colrhdle.server_handle.timeout, 0, function_packet_fish, md5_guid_bytestr, nbticket);
     }
       }

      // Set output buffer length to return code(length)
      if (outputBuf != null)
      {
          outputBufLen = outputBuf.length;
      }
      else if (trpcstatus[0] >= 0)
      {
          trpcstatus[0] = -1030;
      }
      if (trpcstatus[0] < 0)
      {
          outputBufLen = trpcstatus[0];
      }

      // Reply layout: int32 return code, numElem flag and uint32, LabValue flag and six bytes per
      // element. Example: numElem[0] = 2 gives 4 + 1 + 4 + 1 + 12 = 22 bytes.
      if ( (outputBufLen >= 0) )        // ok - there is output
      {

          // Process return value

    if (!outputHas(outputbufPtr, 5, outputBufLen))
    {
        System.err.println("SPOT_CMYK_to_Lab: ERROR: output_length " + outputBufLen + " is too short");
        return(-3);
    }
    retval = EFRPCUtility.bufferToint32(outputBuf,  outputbufPtr, client_trpc_version, colrhdle.server_handle, password_encrypt);
    outputbufPtr += 4;

     if (numElem!=null)
     {
     if (outputBuf[outputbufPtr++] ==0)
     {
         numElem = null;
     }
     else
     {
         if (!outputHas(outputbufPtr, 4, outputBufLen))
         {
             System.err.println("SPOT_CMYK_to_Lab: ERROR: output_length " + outputBufLen + " is too short");
             return(-3);
         }
         // The server's count replaces numElem[0] and decides how many Lab rows are read below.
         numElem[0] = EFRPCUtility.bufferTouint32(outputBuf, outputbufPtr, client_trpc_version, colrhdle.server_handle, password_encrypt);
         outputbufPtr += 4;
     }
       }
     else
     {
     if (outputBuf[outputbufPtr++] !=0)
        outputbufPtr += 4;
       }
     if (!outputHas(outputbufPtr, 1, outputBufLen))
     {
         System.err.println("SPOT_CMYK_to_Lab: ERROR: output_length " + outputBufLen + " is too short");
         return(-3);
     }
     if (outputBuf[outputbufPtr++] ==0)
     {
         LabValue = (int[][])null;

     }
     else
     {
   long outCount = (numElem != null) ? numElem[0] : -1;
   // The count must be non-negative, fit in LabValue and have six bytes, three uint16 values, per
   // element left. Otherwise -3 is returned before LabValue is touched.
   if (LabValue == null || outCount < 0 || outCount > LabValue.length || !outputHas(outputbufPtr, outCount * 6, outputBufLen))
   {
       System.err.println("SPOT_CMYK_to_Lab: ERROR: element count does not match output_length " + outputBufLen);
       return(-3);
   }
   for (int vco = 0; vco < (int)numElem[0]; vco++)
         {
       for (int vcot = 0; vcot < 3; vcot++)
       {
      LabValue[vco][vcot] = EFRPCUtility.bufferTouint16(outputBuf, outputbufPtr, client_trpc_version, colrhdle.server_handle, password_encrypt);
      outputbufPtr += 2;
       }
         }
     }

          // Leftover or missing bytes override the server's return code with -3.
          if (outputbufPtr != outputBufLen)
          {
        System.err.println("SPOT_CMYK_to_Lab: ERROR: output_index " + outputbufPtr+ " != output_length " + outputBufLen);
        retval = -3;
          }
      }

     }
     return(retval);
     }

}
