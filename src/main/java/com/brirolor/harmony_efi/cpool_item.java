/*
 * Converts one cpool_item between its object form and the byte layout of a client RPC buffer. The
 * tally method gives the byte count that encode will write, so a caller can size the buffer before
 * encoding at a start offset. Encode and decode each return the offset just past the bytes they
 * handled, so calls for successive structs can be chained. On the wire the two size ints come
 * first, then the val presence flag and bytes, then name_len, the name flag and the name bytes.
 */
package com.brirolor.harmony_efi;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class cpool_item
{
   /**
    * name and val are raw byte arrays whose element counts travel separately in name_len and
    * val_size; tally, encode and decode all loop by those counts, never by the arrays' own
    * lengths.
    */
   public byte[] name;
   public int name_len;
   public byte[] val;
   public int val_size;
   public int val_cmpsize;

   public cpool_item()
   {
      name = null;
      name_len = 0;
      val = null;
      val_size = 0;
      val_cmpsize = 0;
   }
   
   /**
    * Adds up the encoded size field by field: one flag byte per array whether or not it is null,
    * the array bytes only when it is non-null, and 4 bytes per int. For example name_len 3 and
    * val_size 5 give 1+3+4+1+5+4+4 = 22, the same 22 bytes encode writes, though in another order.
    */
   public int trpc_CLIENT_tally_struct_cpool_item_size(cpool_item data_struct, int version)
   {
      int tally_size = 0;
      int trpc_array=0;
      int trpc_sub_len=0;
      int trpc_struct_size=0;
      // for handling of array "name" of type char
      tally_size+=1;
      if (data_struct.name!=null)
      {
         int string_or_array_size=1;
         // Each char element takes one byte, so the array costs exactly name_len bytes; val below
         // is sized the same way.
         trpc_array=string_or_array_size *data_struct.name_len;
         trpc_sub_len+=trpc_array;
         tally_size+=trpc_sub_len;
         trpc_sub_len=0;
      }
      // for handling of element "name_len" of type int
      trpc_struct_size=4;
      trpc_sub_len+=trpc_struct_size;
      tally_size+=trpc_sub_len;
      trpc_sub_len=0;
      // for handling of array "val" of type char
      tally_size+=1;
      if (data_struct.val!=null)
      {
         int string_or_array_size=1;
         trpc_array=string_or_array_size *data_struct.val_size;
         trpc_sub_len+=trpc_array;
         tally_size+=trpc_sub_len;
         trpc_sub_len=0;
      }
      // for handling of element "val_size" of type int
      trpc_struct_size=4;
      trpc_sub_len+=trpc_struct_size;
      tally_size+=trpc_sub_len;
      trpc_sub_len=0;
      // for handling of element "val_cmpsize" of type int
      trpc_struct_size=4;
      trpc_sub_len+=trpc_struct_size;
      tally_size+=trpc_sub_len;
      trpc_sub_len=0;

      return tally_size;
   }

   /**
    * Writes the struct starting at trpc_CLIENTORIG_OFFSET and returns the next free offset. The
    * buffer must have room for the tallied size from that offset, and each non-null array must
    * hold at least its count of elements, since the loops copy by count.
    */
   public int trpc_CLIENT_encode_struct_cpool_item_as_input(cpool_item data_struct, int version, byte[] trpc_CLIENTBUFF, int trpc_CLIENTORIG_OFFSET, HarmonyServerHandle trpc_ctx, int flag)
   {
      int i = trpc_CLIENTORIG_OFFSET;
      int index;
      // handle parameter pointer "data_struct.val_cmpsize" of type int
      EFRPCUtility.int32ToBuffer(trpc_CLIENTBUFF,i,data_struct.val_cmpsize,version, trpc_ctx, flag);
      i+=4;
      // handle parameter pointer "data_struct.val_size" of type int
      EFRPCUtility.int32ToBuffer(trpc_CLIENTBUFF,i,data_struct.val_size,version, trpc_ctx, flag);
      i+=4;
       // A 0 byte marks a null array and no bytes follow it; 16 marks a present one, followed by
       // exactly val_size bytes, which is how decode reads the flag back.
       if(data_struct.val==null)
       {
          trpc_CLIENTBUFF[i] = (byte)0x00;
          i++;
       }
       else
       {
          trpc_CLIENTBUFF[i]=16;
          i++;
         // send the array from offset i; protocol version 10 and up encrypts it when flag is 1
         for (index = 0 ; index < data_struct.val_size; i++)
         {
            trpc_CLIENTBUFF[i] = data_struct.val[index];
            // Encryption works on the byte already placed in the buffer, one byte at a time, so
            // the array takes val_size bytes whether or not it is encrypted.
            if ((version >= 10) && (flag)==1)
              trpc_CLIENTBUFF[i] = EFRPCUtility.encryptByte(trpc_CLIENTBUFF[i], trpc_ctx);
            index++;
         }
       }
      // handle parameter pointer "data_struct.name_len" of type int
      EFRPCUtility.int32ToBuffer(trpc_CLIENTBUFF,i,data_struct.name_len,version, trpc_ctx, flag);
      i+=4;
       if(data_struct.name==null)
       {
          trpc_CLIENTBUFF[i] = (byte)0x00;
          i++;
       }
       else
       {
          trpc_CLIENTBUFF[i]=16;
          i++;
         // send the array from offset i
         for (index = 0 ; index < data_struct.name_len; i++)
         {
            trpc_CLIENTBUFF[i] = data_struct.name[index];
            if ((version >= 10) && (flag)==1)
              trpc_CLIENTBUFF[i] = EFRPCUtility.encryptByte(trpc_CLIENTBUFF[i], trpc_ctx);
            index++;
         }
       }

      return (i);
   }

   /**
    * Reads the struct back in the encode order starting at trpc_CLIENTORIG_OFFSET and returns the
    * offset after it; should_free and trpc_version_bswapped together pick one of four branches.
    */
   public int trpc_CLIENT_decode_struct_cpool_item_from_output(cpool_item data_struct, boolean trpc_buffer_has_bswapped_ints, int version, byte[] trpc_CLIENTBUFF, int trpc_CLIENTORIG_OFFSET, int trpc_version_bswapped, int should_free, HarmonyServerHandle trpc_ctx, int flag)
   {
      int i = trpc_CLIENTORIG_OFFSET;
      int index;
      byte trpc_out8;
    // With bit 0x04 of should_free clear, decoded bytes go into the arrays data_struct already
    // holds, so a present array must be non-null and at least as long as its decoded count; with
    // the bit set, new arrays are allocated.
    if((should_free & (char)0x04)==0)
    {
      // arrays are filled in place
      if(trpc_version_bswapped==0)
      {
          {
             // The sizes come before the arrays because the copy loops run to val_size and
             // name_len; the val loop uses the value just decoded here.
             data_struct.val_cmpsize = EFRPCUtility.bufferToint32(trpc_CLIENTBUFF,i,version, trpc_ctx, flag);
          }
        i+=4;
          {
             data_struct.val_size = EFRPCUtility.bufferToint32(trpc_CLIENTBUFF,i,version, trpc_ctx, flag);
          }
        i+=4;
        trpc_out8=trpc_CLIENTBUFF[i++];
        if(trpc_out8==0)
        {
        data_struct.val = null;
        }
         else
         {
           // get the array from offset i
           for (index = 0 ; index < data_struct.val_size; i++)
           {
             trpc_out8 = trpc_CLIENTBUFF[i];
             if ((version >= 10) && (flag)==1)
            	 data_struct.val[index] = EFRPCUtility.decryptByte(trpc_out8, trpc_ctx);
             else
            	 data_struct.val[index] = trpc_out8;
            index++;
           }
         }
        // name_len lies after the val bytes, so it can only be read once the val loop has moved i
        // past them.
        data_struct.name_len = EFRPCUtility.bufferToint32(trpc_CLIENTBUFF,i,version, trpc_ctx, flag);
        i+=4;
        trpc_out8=trpc_CLIENTBUFF[i++];
        if(trpc_out8==0)
        {
        data_struct.name = null;
        }
         else
         {
           // get the array from offset i
           for (index = 0 ; index < data_struct.name_len; i++)
           {
             trpc_out8 = trpc_CLIENTBUFF[i];
             if ((version >= 10) && (flag)==1)
            	 data_struct.name[index] = EFRPCUtility.decryptByte(trpc_out8, trpc_ctx);
             else
            	 data_struct.name[index] = trpc_out8;
            index++;
           }
         }
      } 
     else 
     {
      {
        // With trpc_version_bswapped non-zero no field is assigned: the cursor steps over the ints
        // and over each present array by the counts already stored in data_struct.
        i+=4; /* bswapped ints are skipped */
        i+=4;
        trpc_out8=trpc_CLIENTBUFF[i++];
        if(trpc_out8!=0)
        {
           // skip the array bytes
           for (index = 0 ; index < data_struct.val_size; index++)
           {
              i++;
           }
        }
        i+=4;
        trpc_out8=trpc_CLIENTBUFF[i++];
        if(trpc_out8!=0)
        {
           for (index = 0 ; index < data_struct.name_len; index++)
           {
              i++;
           }
        }
      }
    }
    }
    else
    {
      // arrays are allocated here
      if(trpc_version_bswapped == 0)
      {
        if(trpc_version_bswapped==0)
        {
          data_struct.val_cmpsize = EFRPCUtility.bufferToint32(trpc_CLIENTBUFF,i,version, trpc_ctx, flag);
        }
        i+=4;
        if(trpc_version_bswapped==0)
        {
          data_struct.val_size = EFRPCUtility.bufferToint32(trpc_CLIENTBUFF,i,version, trpc_ctx, flag);
        }
        i+=4;
        trpc_out8=trpc_CLIENTBUFF[i++];
        if(trpc_out8==0)
        {
          data_struct.val=null;
        }
        else
        {
          // A present flag with a count of 0 or less leaves val null; the copy loop then runs zero
          // times and consumes no bytes.
          if(data_struct.val_size <= 0)
          {
            data_struct.val=null;
          }
          else
          {
            // The new array is sized from the val_size just decoded, so it matches the bytes that
            // follow exactly.
            data_struct.val = new byte[data_struct.val_size]; 
          }          
          for (index = 0 ; index < data_struct.val_size; index++)
          {
          }
          // get the array from offset i
          for (index = 0 ; index < data_struct.val_size; i++)
          {
            trpc_out8 = trpc_CLIENTBUFF[i];
            if ((version >= 10) && (flag)==1)
            	data_struct.val[index] = EFRPCUtility.decryptByte(trpc_out8, trpc_ctx);
            else
            	data_struct.val[index] = trpc_out8;
            index++;
          }
        }
        if(trpc_version_bswapped==0)
        {
          data_struct.name_len = EFRPCUtility.bufferToint32(trpc_CLIENTBUFF,i,version, trpc_ctx, flag);
        }
        i+=4;
        trpc_out8=trpc_CLIENTBUFF[i++];
        if(trpc_out8==0)
        {
          data_struct.name=null;
        }
        else
        {
          if(data_struct.name_len <= 0)
          {
            data_struct.name=null;
          }
          else
          {
            data_struct.name = new byte[data_struct.name_len];
          }
          for (index = 0 ; index < data_struct.name_len; index++)
          {
          }
          // get the array from offset i
          for (index = 0 ; index < data_struct.name_len; i++)
          {
            trpc_out8 = trpc_CLIENTBUFF[i];
            if ((version >= 10) && (flag)==1)
            	data_struct.name[index] = EFRPCUtility.decryptByte(trpc_out8, trpc_ctx);
            else
            	data_struct.name[index] = trpc_out8;
            index++;
          }
        }
      } 
      else 
      {
        i+=4; /* bswapped ints are skipped */
        i+=4;
        trpc_out8=trpc_CLIENTBUFF[i++];
        if(trpc_out8!=0)
        {
          // skip the array bytes
          for (index = 0 ; index < data_struct.val_size; index++)
          {
            i++;
          }
        }
        i+=4;
        trpc_out8=trpc_CLIENTBUFF[i++];
        if(trpc_out8!=0)
        {
          for (index = 0 ; index < data_struct.name_len; index++)
          {
            i++;
          }
        }
      }
    }
 
   return(i);
   }
}
