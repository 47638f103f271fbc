package com.brirolor.harmony_pcat;

import com.brirolor.harmony_bridge.BridgePCAT;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * Client side of the PCAT remote calls.
 */
public class HarmonyPCAT
{
  private int trpc_blocking_PCAT_getAllRowsEx_fingerprint = -1;

  public int trpc_blocking_PCAT_getAllRowsEx(com.brirolor.harmony_core.HarmonyServerHandle server_handle, byte[] langCode, byte[][] vecInternalColNames, int numColumns, int[][] vecMIDs, byte[][][] vecNames, byte[][][] vecPPDPageSizes, PC_DisplayRow[][] displayRows, int[] numMIDs, com.brirolor.harmony_core.HarmonyNBTicket nbticket) {
    byte[] input = null;
    int input_length = 0;
    int input_index = 0;
    byte[] output = null;
    int output_length = 0;
    int output_index = 0;
    int retval = 0;
    int[] errorval;
    int i;
    int j;

    String function_against_match = "f7983cb543504ffe5e4ab5a66d6035dc";
    String function_against_nomatch = "f497bcb1fa61abed989fa327ed948e69";

    boolean trpc_vector_exists = false;
    int trpc_cancelled = 0;

    HarmonyServerHandle handle=server_handle;

    /* look up the function fingerprint once; -2 asks for a new lookup on the next call */
    if (trpc_blocking_PCAT_getAllRowsEx_fingerprint == -1 && handle != null)
      trpc_blocking_PCAT_getAllRowsEx_fingerprint = handle.trpc_client_fingerprint_lookup(function_against_match, function_against_nomatch);


    if (trpc_blocking_PCAT_getAllRowsEx_fingerprint == 0)
      {
        return(-99);
      }
    else if (trpc_blocking_PCAT_getAllRowsEx_fingerprint == -2)
      trpc_blocking_PCAT_getAllRowsEx_fingerprint = -1;

    if (handle == null)
      {return(-12);}

    synchronized(handle.fish_state_mutex) {

    long trpc_fishCounter = EFRPCUtility.getFishCounter(handle);    int trpc_version=handle.trpc_version;
    int trpc_encrypt_type=handle.encrypt;
    boolean zero_terminator = handle.zero_terminator;

    /* now let's figure out how big the buffer should be */
    input_length = 0;
    input_length += 0; /* error bit from server */
    input_length += 1; /* pointer to langCode */
    if (langCode != null) {
      input_length += 0 ; /* pointer prefix, if necessary on foreign-(array) */
      input_length += (EFRPCUtility.bytestrlen(langCode)+1);
    }
    input_length += 1; /* pointer to colInternalName */
    if (vecInternalColNames != null) {
      input_length += 0 ; /* check prefix */
      for (i=0;i<numColumns;i++) {
        input_length += 0 ; /* pointer prefix, if necessary on foreign-(array) */
        input_length += 0 ; /* check prefix */
        if (trpc_version >= 2)
          input_length++; /* present/null-byte */
        if (vecInternalColNames[i] == null) {
          input_length += 0 ;
        }
        else {
          input_length += EFRPCUtility.bytestrlen(vecInternalColNames[i])+1;
        }
      }
    }
    input_length += 4; /* # of elements in array colInternalName*/
    input_length += 1; /* pointer to displayRows */
    input_length += 1; /* pointer to PPDPageSize */
    input_length += 1; /* pointer to vecNames */
    input_length += 1; /* pointer to vecMIDs */
    input_length += 1; /* pointer to numMIDs */
    input_length += 0; /* postfix check bytes */

    if (input_length > 0)
      input = new byte[input_length];
    else
      input = null;

    /* now let's encode the input buffer */

    /* is the numMIDs pointer null? */
    if (numMIDs == null) {
      input[input_index++] = 0;
    }
    else {
      input[input_index++] = (byte)0x10;  /* 0x10 means data follows */
    }

    /* is the displayRows pointer null? */
    if (displayRows == null) {
      input[input_index++] = 0;
    }
    else {
      input[input_index++] = (byte)0x10;  /* 0x10 means data follows */
    }

    /* is the PPDPageSize pointer null? */
    if (vecPPDPageSizes == null) {
      input[input_index++] = 0;
    }
    else {
      input[input_index++] = (byte)0x10;  /* 0x10 means data follows */
    }

    /* is the vecNames pointer null? */
    if (vecNames == null) {
      input[input_index++] = 0;
    }
    else {
      input[input_index++] = (byte)0x10;  /* 0x10 means data follows */
    }

    /* is the vecMIDs pointer null? */
    if (vecMIDs == null) {
      input[input_index++] = 0;
    }
    else {
      input[input_index++] = (byte)0x10;  /* 0x10 means data follows */
    }

    EFRPCUtility.int32ToBuffer(input,input_index,numColumns, trpc_version, handle, trpc_encrypt_type);
    input_index += 4;

    if (vecInternalColNames == null)
      {
        input[input_index++] = 0;
      }
    else
      {
        input[input_index++] = (byte)0x10; /* 0x10 means data follows */

        {
          int mysize;

          for(j=0;j<numColumns;j++)
            {
              if (vecInternalColNames[j] == null) {
                input[input_index++] = 0;
              }
              else {
                if(trpc_version >= 2)
                  input[input_index++]=(byte)0x10; /* byte to check presence of data block */
                mysize = EFRPCUtility.bytestrlen(vecInternalColNames[j]);
                System.arraycopy(vecInternalColNames[j],0,input,input_index,mysize);
                if (trpc_version>=10 && trpc_encrypt_type == 1)
                      {
                        input[input_index+mysize] = 0;
                        for (i=input_index;i<input_index+mysize+1;i++)
                          {
                            input[i] = EFRPCUtility.encryptByte(input[i],handle);
                          }
			    input_index+=(mysize + 1);
                      }
		  else
		    {
			    input_index+=mysize;
                            input[input_index++] = 0; 
		    }
              }
            }
        }
      }



    /* is the langCode pointer null? */
    if (langCode == null) {
      input[input_index++] = 0;
    }
    else {
      input[input_index++] = (byte)0x10;  /* 0x10 means data follows */
      {
        int mysize;
        mysize = EFRPCUtility.bytestrlen(langCode);
        System.arraycopy(langCode,0,input,input_index,mysize);
        if (trpc_version>=10 && trpc_encrypt_type == 1)
	    {
	      input[input_index+mysize] = 0;
	      for (i=input_index;i<input_index+mysize+1;i++)
	        {
	          input[i] = EFRPCUtility.encryptByte(input[i],handle);
	        }
	      input_index+=(mysize + 1);
            }
          else
      	    {
	        input_index += mysize;
	        input[input_index++] = 0;
	    }
      } 
    }

    if (input_index != input_length)
      System.err.println("PCAT_getAllRowsEx: ERROR: input_index " + input_index + " != input_length " + input_length);

    errorval = new int[1];

    errorval[0] = 0;

    if (trpc_cancelled != 0)
      {
        errorval[0] = -89;
        output = null;
      }

    if (handle.m_socket == null)
      {
        errorval[0] = -88;
        output = null;
      }

    if (errorval[0] == 0) {
      if (trpc_blocking_PCAT_getAllRowsEx_fingerprint == 1)
        output = handle.m_socket.trpc_call("PCAT_getAllRowsEx", input, errorval,
                                      trpc_version,
                                      1, // blocking
                                      6,
                                      handle.timeout,
                                      0,
                                      trpc_fishCounter,
                                      "match",
                                      nbticket);
      else
        output = handle.m_socket.trpc_call("PCAT_getAllRowsEx", input, errorval,
                                      trpc_version,
                                      1, // blocking
                                      6,
                                      handle.timeout,
                                      0,
                                      trpc_fishCounter,
                                      function_against_nomatch,
                                      nbticket);
    }

    if (output != null)
      output_length = output.length;
    else if (errorval[0] >= 0)
      errorval[0] = -1030;

    if (errorval[0] < 0) {  /* prefer local error over non-local result */
      output_length = errorval[0];
      if (output_length == -2)
        retval = -2;
      else if (output_length == -4)
        retval = -99;
      else if (output_length == -90)
        retval = -102;
      else if (output_length == -1027)
        retval = -103;
      else if (output_length == -1030)
        retval = -10;
      else if (output_length == -1035)
        retval = -60;
      else if (output_length == -89)
        retval = -41;
      else if (output_length == -88)
        retval = -12;
      else if (output_length == -87)
        retval = -24;
      else
        retval = -100;
    }

    if (output_length >= 0) {  /* no local errors or network errors */
      retval = EFRPCUtility.bufferToint32(output,output_index,trpc_version, handle, trpc_encrypt_type);
      output_index+=4;

      if (numMIDs != null) {
        if (output[output_index++] == 0)
          numMIDs = null;
        else {
          numMIDs[0] = EFRPCUtility.bufferToint32(output,output_index,trpc_version, handle, trpc_encrypt_type);
          output_index+=4;
          if (numMIDs[0] > output_length - output_index) {
            System.err.println("PCAT_getAllRowsEx: ERROR: numMIDs " + numMIDs[0] + " exceeds output_length " + output_length);
            numMIDs[0] = 0;
            return(-3);
          }
        }
      } else {
        if (output[output_index++] != 0)
          output_index+=4;
      }


      if (displayRows != null) {
        if (output[output_index++] == 0)
          displayRows[0] = null;
        else 
          {
            if (numMIDs[0] <= 0)
              displayRows[0] = null;
            else
              displayRows[0] = new PC_DisplayRow[numMIDs[0]];
            for (i=0;i<numMIDs[0];i++) {
              displayRows[0][i] = new PC_DisplayRow();
            }

            for (i=0;i<numMIDs[0];i++)
              {
                output_index = displayRows[0][i].trpc_CLIENT_decode_struct_PC_DisplayRow_from_output(displayRows[0][i], zero_terminator, trpc_version, output, output_index, 0, 6, handle, trpc_encrypt_type);
            }
          }
      } else {
        if (output[output_index++] != 0)
          {
            for (i=0;i<numMIDs[0];i++) {
              output_index = displayRows[0][i].trpc_CLIENT_decode_struct_PC_DisplayRow_from_output(displayRows[0][i], zero_terminator, trpc_version, output, output_index, 1, 6, handle, trpc_encrypt_type);
            }
          }
      }


      if (vecPPDPageSizes != null) {
        if (output[output_index++] == 0)
          vecPPDPageSizes[0] = null;
        else 
          {
            if (numMIDs[0] <= 0)
              vecPPDPageSizes[0] = null;
            else
              vecPPDPageSizes[0] = new byte[numMIDs[0]][];
            for (i=0;i<numMIDs[0];i++) {
            }

            for (i=0;i<numMIDs[0];i++)
              {
                if(trpc_version>=2)
                  trpc_vector_exists = (output[output_index++] != 0);
                if ((trpc_version<2) || (trpc_vector_exists))   {
                  int output_length_returned[] = new int[1];
                  vecPPDPageSizes[0][i] = EFRPCUtility.bufferToString(output,output_index, zero_terminator, trpc_version, handle, output_length_returned, trpc_encrypt_type);
                  output_index += output_length_returned[0];
                } else {
                  vecPPDPageSizes[0][i] = null;
                }
            }
          }
      } else {
        if (output[output_index++] != 0)
          {
            for (i=0;i<numMIDs[0];i++) {
              if(trpc_version>=2)
                trpc_vector_exists = (output[output_index++] != 0);
              if((trpc_version<2) || (trpc_vector_exists)) {
                int output_length_returned[] = new int[1];
                output_index += output_length_returned[0];
              }
            }
          }
      }


      if (vecNames != null) {
        if (output[output_index++] == 0)
          vecNames[0] = null;
        else 
          {
            if (numMIDs[0] <= 0)
              vecNames[0] = null;
            else
              vecNames[0] = new byte[numMIDs[0]][];
            for (i=0;i<numMIDs[0];i++) {
            }

            for (i=0;i<numMIDs[0];i++)
              {
                if(trpc_version>=2)
                  trpc_vector_exists = (output[output_index++] != 0);
                if ((trpc_version<2) || (trpc_vector_exists))   {
                  int output_length_returned[] = new int[1];
                  vecNames[0][i] = EFRPCUtility.bufferToString(output,output_index, zero_terminator, trpc_version, handle, output_length_returned, trpc_encrypt_type);
                  output_index += output_length_returned[0];
                } else {
                  vecNames[0][i] = null;
                }
            }
          }
      } else {
        if (output[output_index++] != 0)
          {
            for (i=0;i<numMIDs[0];i++) {
              if(trpc_version>=2)
                trpc_vector_exists = (output[output_index++] != 0);
              if((trpc_version<2) || (trpc_vector_exists)) {
                int output_length_returned[] = new int[1];
                output_index += output_length_returned[0];
              }
            }
          }
      }


      if (vecMIDs != null) {
        if (output[output_index++] == 0)
          vecMIDs[0] = null;
        else 
          {
            if (numMIDs[0] <= 0)
              vecMIDs[0] = null;
            else
              vecMIDs[0] = new int[numMIDs[0]];
            for (i=0;i<numMIDs[0];i++) {
            }

            for (i=0;i<numMIDs[0];i++)
              {
                vecMIDs[0][i] = EFRPCUtility.bufferToint32(output,output_index,trpc_version, handle, trpc_encrypt_type);
                output_index+=4;
              }
          }
      } else {
        if (output[output_index++] != 0)
          {
            for (i=0;i<numMIDs[0];i++) {
              output_index+=4;
            }
          }
      }


      if (output_index != output_length)
        {
          System.err.println("PCAT_getAllRowsEx: ERROR: output_index " + output_index + " != output_length " + output_length);
          retval = -3;
        }
    }


    return(retval);
    }}

  public static class trpc_nonblocking_PCAT_getAllRowsEx extends java.lang.Thread
  {
    HarmonyServerHandle server_handle;
    byte[] langCode;
    int langCode_is_null;
    byte[][] vecInternalColNames;
    int vecInternalColNames_is_null;
    int numColumns;
    int[][] vecMIDs;
    int vecMIDs_is_null;
    byte[][][] vecNames;
    int vecNames_is_null;
    byte[][][] vecPPDPageSizes;
    int vecPPDPageSizes_is_null;
    PC_DisplayRow[][] displayRows;
    int displayRows_is_null;
    int[] numMIDs;
    int numMIDs_is_null;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;

    private final HarmonyPCAT owner;

    public trpc_nonblocking_PCAT_getAllRowsEx(HarmonyPCAT a_owner, HarmonyServerHandle server_handler, byte[] langCode, byte[][] vecInternalColNames, int numColumns, int[][] vecMIDs, byte[][][] vecNames, byte[][][] vecPPDPageSizes, PC_DisplayRow[][] displayRows, int[] numMIDs, com.brirolor.harmony_core.HarmonyNBTicket nbticket, int trpc_use_backwards_new)
    {
      super("trpc_nonblocking_PCAT_getAllRowsEx_thread");

      owner = a_owner;
      langCode_is_null=0;
      vecInternalColNames_is_null=0;
      vecMIDs_is_null=0;
      vecNames_is_null=0;
      vecPPDPageSizes_is_null=0;
      displayRows_is_null=0;
      numMIDs_is_null=0;

      this.server_handle = server_handler;
      this.langCode = langCode;
      this.vecInternalColNames = vecInternalColNames;
      this.numColumns = numColumns;
      this.vecMIDs = vecMIDs;
      this.vecNames = vecNames;
      this.vecPPDPageSizes = vecPPDPageSizes;
      this.displayRows = displayRows;
      this.numMIDs = numMIDs;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards_new;
    }

    public void free()
    {
      this.server_handle = null;  this.langCode = null;  this.vecInternalColNames = null;  this.vecNames = null;  this.vecPPDPageSizes = null;  this.displayRows = null;  this.nbticket = null;
    }

    public void run()
    {
      int internal_retval = 0;

      if (this.trpc_use_backwards == 0)
        internal_retval = owner.trpc_blocking_PCAT_getAllRowsEx(this.server_handle, this.langCode, this.vecInternalColNames, this.numColumns, this.vecMIDs, this.vecNames, this.vecPPDPageSizes, this.displayRows, this.numMIDs, this.nbticket);
      else {
        BridgePCAT bridge;

        bridge = new BridgePCAT();
        internal_retval = bridge.getAllRowsEx(this.server_handle, this.langCode, this.vecInternalColNames, this.numColumns, this.vecMIDs, this.vecNames, this.vecPPDPageSizes, this.displayRows, this.numMIDs, this.nbticket);
      }

      if (this.nbticket != null)
        this.nbticket.finished(internal_retval);

      this.free();
    }
  }

public int getAllRowsEx (HarmonyServerHandle server_handle, byte[] langCode, 
	byte[][] vecInternalColNames, int numColumns, int[][] vecMIDs, 
	byte[][][] vecNames, byte[][][] vecPPDPageSizes, 
	PC_DisplayRow[][] displayRows, int[] numMIDs, 
	HarmonyNBTicket nbticket) {
 	int retval = 0;
	int trpc_use_backwards = 0;
	int finished = 0;
	if (server_handle != null && server_handle.backwards)
	  trpc_use_backwards = 1;
	if (finished == 0)
	{
	if (nbticket == null)
	{
	   if (trpc_use_backwards != 0)
	   {
		BridgePCAT bridge;
		bridge = new BridgePCAT();
                retval = bridge.getAllRowsEx(server_handle, langCode, vecInternalColNames, numColumns, vecMIDs, vecNames, vecPPDPageSizes, displayRows, numMIDs, nbticket);
                return(retval);
	   }
	   else 
	   {
	      HarmonyNBTicket fake_ticket;
              double fraction_completed[];
              int fake_finished[];
              int fake_retval[];
              byte fake_msg[];
	      fake_ticket = new HarmonyNBTicket();
	     (new trpc_nonblocking_PCAT_getAllRowsEx(this, server_handle, langCode, vecInternalColNames, numColumns, vecMIDs, vecNames, vecPPDPageSizes, displayRows, numMIDs, fake_ticket, trpc_use_backwards)).start();
	      fake_ticket.block();
              fake_ticket.cancel();
              fake_msg = null;
              fraction_completed = new double[1];
              fake_finished = new int[1];
              fake_retval = new int[1];
              fake_ticket.check_progress(fraction_completed,fake_finished,fake_retval);
              fake_msg = null;
              retval = fake_retval[0];

	      return(retval);
	   }
	}
	else
	{
	nbticket.server_handle = server_handle;
	server_handle.addFunction(new trpc_nonblocking_PCAT_getAllRowsEx(this, server_handle, langCode, vecInternalColNames, numColumns, vecMIDs, vecNames, vecPPDPageSizes, displayRows, numMIDs, nbticket,trpc_use_backwards));

	   return(0);
	}
        }
        return(0);
}
}
