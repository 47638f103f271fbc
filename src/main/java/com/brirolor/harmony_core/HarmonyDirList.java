/*
 * Carries a directory listing as parallel per-entry arrays (names, attributes, modification times,
 * sizes) and converts it to and from a flat RPC byte buffer. The tally method sizes the buffer.
 * The encoder writes the count, then fsize, mtime, attributes and names, each behind a one-byte
 * presence flag. The decoder reads them back in that order. Each method returns or takes the
 * buffer offset i, so calls for successive values can be chained, and each side must consume
 * exactly the bytes the other produced. dll_version and endian_flag change how names are laid out.
 */
package com.brirolor.harmony_core;

/**
 * Entry n is described by elements[n], attributes[n], mtime[n] and fsize[n]. Each non-null array
 * is read or written for indexes 0 to num_elements-1, so it must hold at least that many slots.
 */
public class HarmonyDirList
{
  // number of elements in elements list
  public int num_elements;

  // list of filenames, filled after call
  //  - Each element in elements is NULL-terminated string
  public byte[][] elements;

  // list of attributes of each filename, filled after call
  public int[] attributes;

  // list of mtimes of each filename, filled after call
  public long[] mtime;

  // list of file_sizes of each filename, filled after call
  public long[] fsize;

// TRPC List Utilities ====================================================

  //calculate the argument size in memory and return it
  public int trpc_CLIENT_tally_struct_HarmonyDirList_size(HarmonyDirList val, int dll_version)
  {
     // Mirrors the encoder's output: one presence byte per array, 4 bytes per attribute, 8 per
     // time and per size, each name's length plus a terminator, a per-name flag byte from
     // dll_version 2 on, and 4 bytes for the count. Example at version 2 with names of bytestrlen
     // 2 and 3, attributes and fsize set and mtime null: 1 + 4 + 5 = 10, 11 + 8 = 19, 20, 21 + 16
     // = 37, plus 4 gives 41.
     int size = 0;

     size += 1;
     if (val.elements != null)
     {
        int i_36;
        for (i_36=0; i_36<val.num_elements; i_36++)
        {
           // Counts the 0x10 flag byte the encoder puts before each name from version 2 on.
           if (dll_version >= 2)
           {
              ++size;
           }
           if (val.elements[i_36] != null)
           {
              size += 1 + EFRPCUtility.bytestrlen(val.elements[i_36]);
           }
        }
     }
     size += 1;
     if (val.attributes != null)
     {
        size += 4 * val.num_elements;
     }
     size += 1;
     if (val.mtime != null)
     {
        size += 8 * val.num_elements;
     }
     size += 1;
     if (val.fsize != null)
     {
        size += 8 * val.num_elements;
     }
     // The four bytes of num_elements, which the encoder writes first even though they are counted
     // last here.
     size += 4;
     return size;
  }


  //copy the arguments to the argument stack
  public int trpc_CLIENT_encode_struct_HarmonyDirList_as_input(HarmonyDirList val, int dll_version, byte[] rpc_dataspace_ptr, int i, HarmonyServerHandle server_handle, int endian_flag)
  {
     // The count goes first so the decoder knows how many values follow in each array. The arrays
     // then come in the order fsize, mtime, attributes, elements, and the decoder reads them in
     // that same order.
     EFRPCUtility.int32ToBuffer(rpc_dataspace_ptr,i,val.num_elements,dll_version,server_handle, endian_flag);i += 4;
     // A presence byte of 0 marks a null array and 0x10 a present one. A present array adds
     // num_elements packed values with nothing between them.
     if (val.fsize == null)
     {
        rpc_dataspace_ptr[i++] = (byte) 0;
     }
     else
     {
        rpc_dataspace_ptr[i++] = (byte) 0x10;
        int i_40;
        for (i_40=0; i_40<val.num_elements; i_40++)
        {
           EFRPCUtility.int64ToBuffer(rpc_dataspace_ptr,i,val.fsize[i_40],dll_version,server_handle,endian_flag);
           i += 8;
        }
     }
     if (val.mtime == null)
     {
        rpc_dataspace_ptr[i++] = (byte) 0;
     }
     else
     {
        rpc_dataspace_ptr[i++] = (byte) 0x10;
        int i_41;
        for (i_41=0; i_41<val.num_elements; i_41++)
        {
           EFRPCUtility.int64ToBuffer(rpc_dataspace_ptr,i,val.mtime[i_41],dll_version,server_handle,endian_flag);
           i += 8;
        }
     }
     if (val.attributes == null)
     {
        rpc_dataspace_ptr[i++] = (byte) 0;
     }
     else
     {
        rpc_dataspace_ptr[i++] = (byte) 0x10;
        int i_42;
        for (i_42=0; i_42<val.num_elements; i_42++)
        {
           EFRPCUtility.int32ToBuffer(rpc_dataspace_ptr,i,val.attributes[i_42],dll_version,server_handle,endian_flag);
           i += 4;
        }
     }
     if (val.elements == null)
     {
        rpc_dataspace_ptr[i++] = (byte) 0;
     }
     else
     {
        rpc_dataspace_ptr[i++] = (byte) 0x10;
        int i_43;
        for (i_43=0; i_43<val.num_elements; i_43++)
        {
           // A null name is written as a single 0 byte at every version. A present name gets a
           // 0x10 flag only from dll_version 2 on, so below version 2 its text starts directly.
           if (val.elements[i_43] == null)
           {
              rpc_dataspace_ptr[i++] = (byte) 0;
           }
           else
           {
              if (dll_version >= 2)
              {
                 rpc_dataspace_ptr[i++] = (byte) 0x10;
              }
              // Only the length reported by bytestrlen is copied, and a 0 terminator is written
              // right after it.
              int len = EFRPCUtility.bytestrlen(val.elements[i_43]);
              System.arraycopy(val.elements[i_43],0,rpc_dataspace_ptr,i,len);
              // From dll_version 10 with endian_flag 1, the name and its terminator are rewritten
              // in place through encryptByte. For example, a two-byte name at offset i rewrites i,
              // i+1 and the terminator at i+2, then i advances by 3, the same advance as the plain
              // path.
              if (dll_version < 10 || endian_flag != 1)
              {
                 i += len; rpc_dataspace_ptr[i++] = 0;
              }
              else
              {
                 rpc_dataspace_ptr[i + len] = 0;
                 int k;
                 for (k=i; k<i+len+1; ++k)
                 {
                    rpc_dataspace_ptr[k] = EFRPCUtility.encryptByte(rpc_dataspace_ptr[k],server_handle);
                 }
                 i += len + 1;
              }
           }
        }
     }
     // Offset just past the last byte written, where the next encoder continues.
     return i;
  }

  //read the results back from the argument stack
  public int trpc_CLIENT_decode_struct_HarmonyDirList_from_output(HarmonyDirList val, boolean is_national, int dll_version, byte[] rpc_dataspace_ptr, int i, int local_trpc_status_to_use, int nt_trpc_status, HarmonyServerHandle server_handle, int endian_flag)
  {
     // Four paths. When the 4 bit of nt_trpc_status is clear, results go into arrays the caller
     // already holds. When it is set, fresh arrays are allocated. In either case, a nonzero
     // local_trpc_status_to_use only advances the offset past the data without storing it.
     if ((nt_trpc_status & 4) == 0)
     {
        if (local_trpc_status_to_use == 0)
        {
           // num_elements is overwritten from the buffer before the loops run. Each present array
           // must therefore already be non-null and at least that long.
           val.num_elements = EFRPCUtility.bufferToint32(rpc_dataspace_ptr,i,dll_version,server_handle,endian_flag);i += 4;
           if (rpc_dataspace_ptr[i++] == 0)
           {
              // A 0 presence byte replaces the caller's array with null instead of leaving it
              // unchanged.
              val.fsize = null;
           }
           else
           {
              {
                 int i_44;
                 for (i_44=0; i_44<val.num_elements; i_44++)
                 {
                    val.fsize[i_44] = EFRPCUtility.bufferToint64(rpc_dataspace_ptr,i,dll_version,server_handle,endian_flag);
                    i += 8;
                 }
              }
           }
           if (rpc_dataspace_ptr[i++] == 0)
           {
              val.mtime = null;
           }
           else
           {
              {
                 int i_45;
                 for (i_45=0; i_45<val.num_elements; i_45++)
                 {
                    val.mtime[i_45] = EFRPCUtility.bufferToint64(rpc_dataspace_ptr,i,dll_version,server_handle,endian_flag);
                    i += 8;
                 }
              }
           }
           if (rpc_dataspace_ptr[i++] == 0)
           {
              val.attributes = null;
           }
           else
           {
              {
                 int i_46;
                 for (i_46=0; i_46<val.num_elements; i_46++)
                 {
                    val.attributes[i_46] = EFRPCUtility.bufferToint32(rpc_dataspace_ptr,i,dll_version,server_handle,endian_flag);
                    i += 4;
                 }
              }
           }
           if (rpc_dataspace_ptr[i++] == 0)
           {
              val.elements = null;
           }
           else
           {
              {
                 int i_47;
                for (i_47=0; i_47<val.num_elements; i_47++)
                 {
                    // Below dll_version 2 there is no flag byte, so the default 0x10 treats every
                    // name as present.
                    byte flag = (byte) 0x10;
                    if (dll_version >= 2)
                    {
                       flag = rpc_dataspace_ptr[i++];
                    }
                    if (flag == 0)
                    {
                       val.elements[i_47] = null; // nothing to get, just leave it alone...
                    }
                    else
                    {
                       // bufferToString reports how many bytes it consumed through this one-slot
                       // array, and that count moves the offset past the name.
                       int[] stor_mem_return_size = { 0 };
                       val.elements[i_47] = EFRPCUtility.bufferToString(rpc_dataspace_ptr,i,is_national,dll_version,server_handle,stor_mem_return_size,endian_flag);
                       i += stor_mem_return_size[0];
                    }
                 }
              }
           }
        }
        else
        {
           // The count is skipped, not read, so the skip loops below run val.num_elements times,
           // using the value already held in val.
           i += 4;
           if (rpc_dataspace_ptr[i++] != 0)
           {
              {
                 int i_48;
                 for (i_48=0; i_48<val.num_elements; i_48++)
                 {
                    i += 8;
                 }
              }
           }
           if (rpc_dataspace_ptr[i++] != 0)
           {
              {
                 int i_49;
                 for (i_49=0; i_49<val.num_elements; i_49++)
                 {
                    i += 8;
                 }
              }
           }
           if (rpc_dataspace_ptr[i++] != 0)
           {
              {
                 int i_50;
                 for (i_50=0; i_50<val.num_elements; i_50++)
                 {
                    i += 4;
                 }
              }
           }
           if (rpc_dataspace_ptr[i++] != 0)
           {
              {
                 int i_51;
                 for (i_51=0; i_51<val.num_elements; i_51++)
                 {
                    byte flag = (byte) 0x10;
                    if (dll_version >= 2)
                    {
                       flag = rpc_dataspace_ptr[i++];
                    }
                    if (flag != 0)
                    {
                       int[] stor_mem_return_size = { 0 };
                       EFRPCUtility.bufferToString(rpc_dataspace_ptr,i,is_national,dll_version,server_handle,stor_mem_return_size,endian_flag);
                       i += stor_mem_return_size[0];
                    }
                 }
              }
           }
        }
     }
     else if (local_trpc_status_to_use == 0)
     {
        // Here the decoded count also sizes new arrays, so the caller does not need to preallocate
        // them.
        val.num_elements = EFRPCUtility.bufferToint32(rpc_dataspace_ptr,i,dll_version,server_handle,endian_flag);i += 4;
        if (rpc_dataspace_ptr[i++] == 0)
        {
           val.fsize = null;
        }
        else
        {
           // A present array with a count of 0 or less becomes null. The read loop then runs zero
           // times, so nothing past the presence byte is consumed.
           if (val.num_elements <= 0)
           {
              val.fsize = null;
           }
           else
           {
              val.fsize = new long[val.num_elements];
           }
           {
              int i_52;
              for (i_52=0; i_52<val.num_elements; i_52++)
              {
              }
           }
           {
              int i_53;
              for (i_53=0; i_53<val.num_elements; i_53++)
              {
                 val.fsize[i_53] = EFRPCUtility.bufferToint64(rpc_dataspace_ptr,i,dll_version,server_handle,endian_flag);
                 i += 8;
              }
           }
        }
        if (rpc_dataspace_ptr[i++] == 0)
        {
           val.mtime = null;
        }
        else
        {
           if (val.num_elements <= 0)
           {
              val.mtime = null;
           }
           else
           {
              val.mtime = new long[val.num_elements];
           }
           {
              int i_62;
              for (i_62=0; i_62<val.num_elements; i_62++)
              {
              }
           }
           {
              int i_54;
              for (i_54=0; i_54<val.num_elements; i_54++)
              {
                 val.mtime[i_54] = EFRPCUtility.bufferToint64(rpc_dataspace_ptr,i,dll_version,server_handle,endian_flag);
                 i += 8;
              }
           }
        }
        if (rpc_dataspace_ptr[i++] == 0)
        {
           val.attributes = null;
        }
        else
        {
           if (val.num_elements <= 0)
           {
              val.attributes = null;
           }
           else
           {
              val.attributes = new int[val.num_elements];
           }
           {
              int i_63;
              for (i_63=0; i_63<val.num_elements; i_63++)
              {
              }
           }
           {
              int i_55;
              for (i_55=0; i_55<val.num_elements; i_55++)
              {
                 val.attributes[i_55] = EFRPCUtility.bufferToint32(rpc_dataspace_ptr,i,dll_version,server_handle,endian_flag);
                 i += 4;
              }
           }
        }
        if (rpc_dataspace_ptr[i++] == 0)
        {
           val.elements = null;
        }
        else
        {
           if (val.num_elements <= 0)
           {
              val.elements = null;
           }
           else
           {
              val.elements = new byte[val.num_elements][];
           }
           {
              int i_56;
              for (i_56=0; i_56<val.num_elements; i_56++)
              {
              }
           }
           {
              int i_57;
              for (i_57=0; i_57<val.num_elements; i_57++)
              {
                 // Same flag rule as above: without a flag byte, every name is decoded as present.
                 byte flag = (byte) 0x10;
                 if (dll_version >= 2)
                 {
                    flag = rpc_dataspace_ptr[i++];
                 }
                 if (flag == 0)
                 {
                    val.elements[i_57] = null; // nothing to get, just leave it alone...
                 }
                 else
                 {
                    int[] stor_mem_return_size = { 0 };
                    val.elements[i_57] = EFRPCUtility.bufferToString(rpc_dataspace_ptr,i,is_national,dll_version,server_handle,stor_mem_return_size,endian_flag);
                    i += stor_mem_return_size[0];
                 }
              }
           }
        }
     }
     else
     {
        // As in the other skip path, the count's four bytes are passed over and val.num_elements
        // drives the loops.
        i += 4;
        if (rpc_dataspace_ptr[i++] != 0)
        {
           {
              int i_58;
              for (i_58=0; i_58<val.num_elements; i_58++)
              {
                 i += 8;
              }
           }
        }
        if (rpc_dataspace_ptr[i++] != 0)
        {
           {
              int i_59;
              for (i_59=0; i_59<val.num_elements; i_59++)
              {
                 i += 8;
              }
           }
        }
        if (rpc_dataspace_ptr[i++] != 0)
        {
           {
              int i_60;
              for (i_60=0; i_60<val.num_elements; i_60++)
              {
                 i += 4;
              }
           }
        }
        if (rpc_dataspace_ptr[i++] != 0)
        {
           {
              int i_61;
              for (i_61=0; i_61<val.num_elements; i_61++)
              {
                 byte flag = (byte) 0x10;
                 if (dll_version >= 2)
                 {
                    flag = rpc_dataspace_ptr[i++];
                 }
                 if (flag != 0)
                 {
                    int[] stor_mem_return_size = { 0 };
                    EFRPCUtility.bufferToString(rpc_dataspace_ptr,i,is_national,dll_version,server_handle,stor_mem_return_size,endian_flag);
                    i += stor_mem_return_size[0];
                 }
              }
           }
        }
     }
     // Offset just past this struct's data, for decoding whatever follows.
     return i;
  }
} // END
