package com.brirolor.harmony_scan;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class MailboxObjectList {

    public static final int MAX_MAILBOX_OBJ_ATTR_VAL_LEN = 512;
    public static final int MAX_MAILBOX_OBJ_ATTR_KEY_LEN = 16;
    public static final int MAX_SCAN_ATTR_VAL_LEN = 80;
    public static final int MAX_SCAN_ATTR_KEY_LEN = 16;
    public static final int MAX_CTIME_LEN = 32;
    public static final int MAX_FILENAME_LEN = 32;
    public static final int MAX_USERNAME_LEN = 32;
    public MailboxObject[] obj = null;
    public int n_objs = 0;
  

  public int trpc_CLIENT_tally_struct_MailboxObjectList_size( MailboxObjectList trpcStructPtr, int trpcProtocolVersion )
  {
    int i;
    int result = 0;
    int deeperResult = 0;

    /* Accumulate length of structure data members from 'obj'. */
    ++result; /* empty array byte */
    if (trpcStructPtr.obj != null)
    {
      for (i = 0; i < trpcStructPtr.n_objs; ++i)
      {
        deeperResult +=
            trpcStructPtr.obj[i].trpc_CLIENT_tally_struct_MailboxObject_size(trpcStructPtr.obj[i], trpcProtocolVersion);
        result += deeperResult;
        deeperResult = 0;
      }
    }

    /* Accumulate length of integer data members. */
    result += 4; /* n_objs */

    /* All done.  Return total. */
    return result;
  }



  public int trpc_CLIENT_encode_struct_MailboxObjectList_as_input( MailboxObjectList trpcStructPtr, int trpcProtocolVersion,
                                           byte buffer[], int curOffset,HarmonyServerHandle handle,int doEncryption )
  {
    int i;

    /* Encode integer values. */

    EFRPCUtility.int32ToBuffer( buffer, curOffset, trpcStructPtr.n_objs, trpcProtocolVersion,handle,doEncryption);
    curOffset += 4;

      /* Marshal structure data members from 'obj'. */
      if (trpcStructPtr.obj == null)
      {
        buffer[curOffset++] = (byte) 0; /* empty array byte */
      }
      else
      {
        buffer[curOffset++] = (byte) 0x10; /* LSB testing code */
        for (i = 0; i < trpcStructPtr.n_objs; ++i)
        {

          curOffset = trpcStructPtr.obj[i].trpc_CLIENT_encode_struct_MailboxObject_as_input(trpcStructPtr.obj[i], trpcProtocolVersion,buffer,curOffset,handle,doEncryption);
        }
      }

    /* All done.  Return result. */
    return curOffset;
  }




  public int trpc_CLIENT_decode_struct_MailboxObjectList_from_output( MailboxObjectList trpcStructPtr, boolean trpcStructPtrValid, int trpcProtocolVersion,
                    byte buffer[], int curOffset, int dummyFlag, int trpcFlags,HarmonyServerHandle handle,int doEncryption)
    {
      int i;
      if ((trpcFlags & 4) == 0) {

      if (dummyFlag == 0)
      {
        /* This is a real struct.  Fill up its data members. */

        /* Decode integer values. */
        trpcStructPtr.n_objs = EFRPCUtility.bufferToint32(buffer,curOffset,trpcProtocolVersion,handle,doEncryption);
        curOffset += 4;

        /* Decode structure values into 'obj'. */
        if (buffer[curOffset++] == 0)
        {
          trpcStructPtr.obj = null;
        }
        else
        {
          for (i = 0; i < trpcStructPtr.n_objs; ++i)
          {
            curOffset = trpcStructPtr.obj[i].trpc_CLIENT_decode_struct_MailboxObject_from_output(trpcStructPtr.obj[i], trpcStructPtrValid, trpcProtocolVersion,
                     buffer, curOffset, 0, 0,handle,doEncryption);
          }
        }
      }
      else
      {

            /* This is a dummy struct.  It will never be used. */

            /* Decode integer values.  (No output since dummy struct.) */
            int dummyCount = EFRPCUtility.bufferToint32(buffer,curOffset,trpcProtocolVersion,handle,doEncryption);
            curOffset += 4;

            /* Decode structure values into 'obj'. */
            if (buffer[curOffset++] != 0)
            {
              for (i = 0; i < dummyCount; ++i)
              {
                MailboxObject dummyObj = new MailboxObject();
                dummyObj.attributes[0] = new MBObjAttributes();
                curOffset = dummyObj.trpc_CLIENT_decode_struct_MailboxObject_from_output(dummyObj, trpcStructPtrValid, trpcProtocolVersion,
                        buffer, curOffset, 1, 0,handle,doEncryption);

              }
            }
      }
    }
    else
    {
      if (dummyFlag == 0) {

        /* This is a real struct.  Fill up its data members. */

        /* Decode integer values. */
        trpcStructPtr.n_objs = EFRPCUtility.bufferToint32(buffer,curOffset,trpcProtocolVersion,handle,doEncryption);
        curOffset += 4;

        /* Decode structure values into 'obj'. */
        if (buffer[curOffset++] == 0)
        {
          trpcStructPtr.obj = null;
        }
        else
        {
          if (trpcStructPtr.n_objs <= 0) {
            trpcStructPtr.obj = (MailboxObject[])null;
          }
          else {
            trpcStructPtr.obj = new MailboxObject[trpcStructPtr.n_objs];
          }
          for (i=0;i<trpcStructPtr.n_objs;i++)
          {
            trpcStructPtr.obj[i] = new MailboxObject();
          }
          for (i = 0; i < trpcStructPtr.n_objs; ++i)
          {
            curOffset = trpcStructPtr.obj[i].trpc_CLIENT_decode_struct_MailboxObject_from_output(trpcStructPtr.obj[i], trpcStructPtrValid, trpcProtocolVersion,
                     buffer, curOffset, 0, 4,handle,doEncryption);
          }
        }
      }
      else
      {

            /* This is a dummy struct.  It will never be used. */

            /* Decode integer values.  (No output since dummy struct.) */
            int dummyCount = EFRPCUtility.bufferToint32(buffer,curOffset,trpcProtocolVersion,handle,doEncryption);
            curOffset += 4;

            /* Decode structure values into 'obj'. */
            if (buffer[curOffset++] != 0)
            {
              for (i = 0; i < dummyCount; ++i)
              {
                MailboxObject dummyObj = new MailboxObject();
                dummyObj.attributes[0] = new MBObjAttributes();
                curOffset = dummyObj.trpc_CLIENT_decode_struct_MailboxObject_from_output(dummyObj, trpcStructPtrValid, trpcProtocolVersion,
                        buffer, curOffset, 1, 4,handle,doEncryption);

              }
            }
      }
    }

    /* All done.  Return result. */
    return curOffset;
    } 

}
