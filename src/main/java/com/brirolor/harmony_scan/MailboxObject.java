package com.brirolor.harmony_scan;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class MailboxObject {

    public static final int MAX_MAILBOX_OBJ_ATTR_VAL_LEN = 512;
    public static final int MAX_MAILBOX_OBJ_ATTR_KEY_LEN = 16;
    public static final int MAX_SCAN_ATTR_VAL_LEN = 80;
    public static final int MAX_SCAN_ATTR_KEY_LEN = 16;
    public static final int MAX_CTIME_LEN = 32;
    public static final int MAX_FILENAME_LEN = 32;
    public static final int MAX_USERNAME_LEN = 32;
    public int obj_id = 0;
    public int type = 0;
    public MBObjAttributes[] attributes = new MBObjAttributes[1];

  
  public int trpc_CLIENT_tally_struct_MailboxObject_size( MailboxObject trpcStructPtr, int trpcProtocolVersion )
  {
    int i;
    int result = 0;
    int deeperResult = 0;

    /* Accumulate length of structure data members from 'attributes'. */
     for (i = 0; i < 1; ++i)
    {
     deeperResult += trpcStructPtr.attributes[i].trpc_CLIENT_tally_struct_MBObjAttributes_size(trpcStructPtr.attributes[i], trpcProtocolVersion );
    }
    result += deeperResult;

    /* Accumulate length of integer data members. */
    result += 4; /* type */
    result += 4; /* obj_id */

    /* All done.  Return total. */
    return result;
  }



  public int trpc_CLIENT_encode_struct_MailboxObject_as_input( MailboxObject trpcStructPtr, int trpcProtocolVersion,
                                           byte buffer[], int curOffset,HarmonyServerHandle handle,int doEncryption )
  {
    int i;

    /* Marshal structure data members from 'attributes'. */
    for (i = 0; i < 1; ++i)
    {

      curOffset = trpcStructPtr.attributes[i].trpc_CLIENT_encode_struct_MBObjAttributes_as_input( trpcStructPtr.attributes[i], trpcProtocolVersion,buffer,curOffset,handle,doEncryption);
    }

    /* Encode integer values. */

    EFRPCUtility.int32ToBuffer( buffer, curOffset, trpcStructPtr.type, trpcProtocolVersion,handle,doEncryption );
    curOffset += 4;

    EFRPCUtility.int32ToBuffer( buffer, curOffset, trpcStructPtr.obj_id, trpcProtocolVersion,handle,doEncryption );
    curOffset += 4;

    /* All done.  Return result. */
    return curOffset;
  }

  /********************************
   * Decode
   ********************************/



  public int trpc_CLIENT_decode_struct_MailboxObject_from_output( MailboxObject trpcStructPtr, boolean trpcStructPtrValid, int trpcProtocolVersion,
                   byte buffer[], int curOffset, int dummyFlag, int trpcFlags,HarmonyServerHandle handle,int doEncryption )
  {
    int i;

    if ((trpcFlags & 4) == 0) {

      if (dummyFlag == 0) {

        /* This is a real struct.  Fill up its data members. */

        /* Decode structure values into 'attributes'.  (SINGLE structure only.) */
        for (i = 0; i < 1; ++i)
        {
          curOffset = trpcStructPtr.attributes[i].trpc_CLIENT_decode_struct_MBObjAttributes_from_output(
              trpcStructPtr.attributes[i], trpcStructPtrValid, trpcProtocolVersion, buffer, curOffset, 0, 0,handle,doEncryption);
        }

        /* Decode integer values. */

        trpcStructPtr.type = EFRPCUtility.bufferToint32(buffer,curOffset,trpcProtocolVersion,handle,doEncryption);
        curOffset += 4;

        trpcStructPtr.obj_id = EFRPCUtility.bufferToint32(buffer,curOffset,trpcProtocolVersion,handle,doEncryption);
        curOffset += 4;

      }
      else
      {
        /* This is a dummy struct.  It will never be used. */

        /* Decode structure values into 'attributes'.  (SINGLE structure only.) */
        for (i = 0; i < 1; ++i)
        {

          curOffset = trpcStructPtr.attributes[i].trpc_CLIENT_decode_struct_MBObjAttributes_from_output( 
              trpcStructPtr.attributes[i], trpcStructPtrValid, trpcProtocolVersion, buffer, curOffset, 1 , 0,handle,doEncryption);
        }

        /* Decode integer values.  (No output because dummy struct.) */
        curOffset += 4;
        curOffset += 4;
      }
    }
   else
   {
        if (dummyFlag == 0)
        {
          /* This is a real struct.  Fill up its data members. */

          /* Decode structure values into 'attributes'.  (SINGLE structure only.) */
          trpcStructPtr.attributes= new MBObjAttributes[1];

          for (i=0;i<1;i++)
          {
            trpcStructPtr.attributes[i] = new MBObjAttributes();
          }
 

          for (i = 0; i < 1; ++i)
          {

            curOffset = trpcStructPtr.attributes[i].trpc_CLIENT_decode_struct_MBObjAttributes_from_output( 
                trpcStructPtr.attributes[i], trpcStructPtrValid, trpcProtocolVersion, buffer, curOffset, 0, (trpcFlags & 4),handle,doEncryption);
          }

          /* Decode integer values. */
          trpcStructPtr.type = EFRPCUtility.bufferToint32(buffer,curOffset,trpcProtocolVersion,handle,doEncryption);
          curOffset += 4;

          trpcStructPtr.obj_id = EFRPCUtility.bufferToint32(buffer,curOffset,trpcProtocolVersion,handle,doEncryption);
          curOffset += 4;

        }
        else
        {
          /* This is a dummy struct.  It will never be used. */


          /* Decode structure values into 'attributes'.  (SINGLE structure only.) */
          for (i = 0; i < 1; ++i)
          {

            curOffset = trpcStructPtr.attributes[i].trpc_CLIENT_decode_struct_MBObjAttributes_from_output( 
                trpcStructPtr.attributes[i], trpcStructPtrValid, trpcProtocolVersion, buffer, curOffset, 1 , (trpcFlags & 4),handle,doEncryption);
          }

          /* Decode integer values.  (No output because dummy struct.) */
          curOffset += 4;
          curOffset += 4;
        }

      }

    /* All done.  Return result. */
    return curOffset;
  } 

}
