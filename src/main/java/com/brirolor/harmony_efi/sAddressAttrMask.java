/*
 * Carries a counted list of byte strings and moves it to and from the RPC buffer. Encode writes
 * count, a list flag, then each string followed by a zero terminator; decode reads the same
 * layout, either into the existing outer array or into a new one depending on bit 0x04 of
 * should_free. From protocol version 2 each string has its own presence byte; below that, every
 * string is taken as present. The count field, not attrs.length, sets how many strings are
 * handled.
 */
package com.brirolor.harmony_efi;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class sAddressAttrMask
{
   public byte[][] attrs;
   public int count;

   public sAddressAttrMask()
   {
   	  attrs = null;
      count = 0;
   }
   
   /**
    * Counts 1 list flag, then per string a presence byte from version 2 and strlen+1 bytes if the
    * string is non-null, then 4 for count. For example version 2 with "ab" and "xyz" gives
    * 1+(1+3)+(1+4)+4 = 14, the 14 bytes encode writes.
    */
   public int trpc_CLIENT_tally_struct_sAddressAttrMask_size(sAddressAttrMask data_struct, int version)
   {
      int tally_size = 0;
      int trpc_array=0;
      int trpc_sub_len=0;
      int trpc_struct_size=0;
      // for handling of array "attrs" of type char**
      tally_size+=1;
      if (data_struct.attrs!=null)
      {
         for(int i=0;i<data_struct.count;i++)
         {
            if(version>=2)
            {
            tally_size+=1;
                 } // flag byte before each string
            if (data_struct.attrs[i]!=null)
            {
            // bytestrlen gives the length encode copies; the +1 is the zero terminator written
            // after it.
            trpc_array = EFRPCUtility.bytestrlen(data_struct.attrs[i]) + 1;
            trpc_sub_len+=trpc_array;
            }
            tally_size+=trpc_sub_len;
            trpc_sub_len=0;
         }
      }
      // for handling of element "count" of type int
      trpc_struct_size=4;
      trpc_sub_len+=trpc_struct_size;
      tally_size+=trpc_sub_len;

      return tally_size;
   }

   public int trpc_CLIENT_encode_struct_sAddressAttrMask_as_input(sAddressAttrMask data_struct, int version, byte[] trpc_CLIENTBUFF, int trpc_CLIENTORIG_OFFSET, HarmonyServerHandle trpc_ctx, int flag)
   {
      int i = trpc_CLIENTORIG_OFFSET;
      int index;
      int stringLength = 0;
      // handle parameter pointer "data_struct.count" of type int
      EFRPCUtility.int32ToBuffer(trpc_CLIENTBUFF,i,data_struct.count,version, trpc_ctx, flag);
      i+=4;
       if(data_struct.attrs==null)
       {
          trpc_CLIENTBUFF[i] = (byte)0x00;
          i++;
       }
       else
       {
          trpc_CLIENTBUFF[i]=16;
          i++;
         // send the strings from offset i
         for (index = 0 ; index < data_struct.count; index++)
         {
            // A null string is written as a single 0 byte with no terminator after it.
            if(data_struct.attrs[index]==null)
            {
              trpc_CLIENTBUFF[i] = (byte) 0x00;
              i++;
            }
            else
            {
              if(version >= 2)
              {
                trpc_CLIENTBUFF[i]=16;
                i++;
              }
            stringLength = EFRPCUtility.bytestrlen(data_struct.attrs[index]);               
            // Only stringLength bytes are copied from the source, so nothing past the string's end
            // in that array is sent.
            System.arraycopy(data_struct.attrs[index], 0, trpc_CLIENTBUFF, i, stringLength);
      if ((version >= 10) && (flag)==1) 
     {
      // In the encrypted case the terminator is placed first so the loop encrypts it together with
      // the string; in the plain case it stays a literal 0. Either way the string occupies
      // stringLength+1 bytes.
      trpc_CLIENTBUFF[i+stringLength] = (byte) 0x00; // add NULL termination
        for (int xx = i; xx < (i + stringLength+1); xx++)
        trpc_CLIENTBUFF[xx] = EFRPCUtility.encryptByte(trpc_CLIENTBUFF[xx], trpc_ctx);
      i+=(stringLength+1);
     }
     else
     {
     i+=stringLength;
      trpc_CLIENTBUFF[i] = (byte) 0x00; // add NULL termination
      i++;
         }
           }
         }
       }

      return (i);
   }

   public int trpc_CLIENT_decode_struct_sAddressAttrMask_from_output(sAddressAttrMask data_struct, boolean trpc_buffer_has_bswapped_ints, int version, byte[] trpc_CLIENTBUFF, int trpc_CLIENTORIG_OFFSET, int trpc_version_bswapped, int should_free, HarmonyServerHandle trpc_ctx, int flag)
   {
      int i = trpc_CLIENTORIG_OFFSET;
      int index;
      byte trpc_flag = (byte)0x10;
      byte trpc_out8;
      // mylen is a one-element array passed to bufferToString; the cursor then moves on by the
      // value it holds, the length of the string just read.
      int[] mylen =new int[1];
    if((should_free & (char)0x04)==0)
    {
      // the array is filled in place
      if(trpc_version_bswapped==0)
      {
          {
             data_struct.count = EFRPCUtility.bufferToint32(trpc_CLIENTBUFF,i,version, trpc_ctx, flag);
          }
        i+=4;
        trpc_out8=trpc_CLIENTBUFF[i++];
        if(trpc_out8==0)
        {
        data_struct.attrs = null;
        }
         else
         {
           // get the strings from offset i
           for (index = 0 ; index < data_struct.count; index++)
           {
        // Below version 2 no presence byte is on the wire, so trpc_out8 is set to 0x10 and the
        // string is read as present.
        if(version >= 2)
        {
                 trpc_out8 = trpc_CLIENTBUFF[i];
                i++;
              }
              else
              trpc_out8=trpc_flag;
            if(trpc_out8==0)
            {
              data_struct.attrs[index]=null;
            }
           else
           { 
        // In this fill branch attrs must already be non-null with at least count entries; each
        // decoded string replaces the entry at its index.
        data_struct.attrs[index] = EFRPCUtility.bufferToString(trpc_CLIENTBUFF, i, trpc_buffer_has_bswapped_ints,version,trpc_ctx,mylen,flag);
            i+=mylen[0];        
           }
           }
         }
      } 
     else 
     {
      {
        i+=4; /* bswapped ints are skipped */
        trpc_out8=trpc_CLIENTBUFF[i++];
        if(trpc_out8!=0)
        {
           // the strings themselves are not consumed here
           for (index = 0 ; index < data_struct.count; index++)
           {
        if(version >= 2)
        {
                 trpc_out8 = trpc_CLIENTBUFF[i];
                i++;
              }
              else
              trpc_out8=trpc_flag;
            if(trpc_out8!=0)
           { 
         i+=mylen[0];
           }
           }
         }
      }
    }
    }
    else
    {
      // the array is allocated here
      if(trpc_version_bswapped == 0)
      {
        if(trpc_version_bswapped==0)
        {
          data_struct.count = EFRPCUtility.bufferToint32(trpc_CLIENTBUFF,i,version, trpc_ctx, flag);
        }
        i+=4;
        trpc_out8=trpc_CLIENTBUFF[i++];
        if(trpc_out8==0)
        {
          data_struct.attrs=null;
        }
        else
        {
          // A present flag with a count of 0 or less leaves attrs null, and the read loop below
          // then runs zero times.
          if(data_struct.count <= 0)
          {
            data_struct.attrs=null;
          }
          else
          {
            // Only the outer array is allocated here; each entry becomes the array bufferToString
            // returns.
            data_struct.attrs = new byte[data_struct.count][];
        }
          for (index = 0 ; index < data_struct.count; index++)
          {
          }
          // get the strings from offset i
          for (index = 0 ; index < data_struct.count; index++)
          {
            if(version >= 2)
            {
                 trpc_out8 = trpc_CLIENTBUFF[i];
                i++;
              }
              else
              trpc_out8=trpc_flag;
            if(trpc_out8==0)
            {
            data_struct.attrs[index]=null;
            }
            else
            {
        data_struct.attrs[index] = EFRPCUtility.bufferToString(trpc_CLIENTBUFF, i, trpc_buffer_has_bswapped_ints,version,trpc_ctx,mylen,flag);
        i+=mylen[0];
            }
          }
        }
      } 
      else 
      {
        i+=4; /* bswapped ints are skipped */
        trpc_out8=trpc_CLIENTBUFF[i++];
        if(trpc_out8!=0)
        {
          // the strings themselves are not consumed here
          for (index = 0 ; index < data_struct.count; index++)
          {
            if(version >= 2)
            {
                 trpc_out8 = trpc_CLIENTBUFF[i];
                i++;
              }
              else
              trpc_out8=trpc_flag;
            if(trpc_out8!=0)
         {
      i+=mylen[0];
        }
          }
        }
       }
   }
 
   return(i);
    }
}
