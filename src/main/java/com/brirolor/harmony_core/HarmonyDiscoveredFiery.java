/*
 * Holds three optional byte strings for one discovered server (an IP address, a server name and a
 * device name) and moves them to and from a flat RPC buffer. The tally method sizes the encoding.
 * The encoder writes device_name, server_name, then ip_address, each as a presence byte followed
 * by a terminated string. The decoder reads them back in that order and returns the next offset so
 * that successive calls can be chained.
 */
package com.brirolor.harmony_core;

public class HarmonyDiscoveredFiery
{
  // IP address of Fiery server
  // (string: dotted ip address)
  public byte[] ip_address;

  // Fiery server name
  public byte[] server_name;

  // Fiery device name
  public byte[] device_name;

// TRPC List Utilities ====================================================

  //calculate the argument size in memory and return it
  public int trpc_CLIENT_tally_struct_HarmonyDiscoveredFiery_size(HarmonyDiscoveredFiery val, int dll_version)
  {
     // Each field costs one presence byte, plus its bytestrlen length and one terminator when
     // non-null. Unlike the directory list, no version adds bytes here. Example: a null ip_address
     // with server_name and device_name of bytestrlen 9 and 4 gives 1 + (1+10) + (1+5) = 18.
     int size = 0;

     size += 1;
     if (val.ip_address != null)
     {
        size += 1 + EFRPCUtility.bytestrlen(val.ip_address);
     }
     size += 1;
     if (val.server_name != null)
     {
        size += 1 + EFRPCUtility.bytestrlen(val.server_name);
     }
     size += 1;
     if (val.device_name != null)
     {
        size += 1 + EFRPCUtility.bytestrlen(val.device_name);
     }
     return size;
  }


  //copy the arguments to the argument stack
  public int trpc_CLIENT_encode_struct_HarmonyDiscoveredFiery_as_input(HarmonyDiscoveredFiery val, int dll_version, byte[] rpc_dataspace_ptr, int i, HarmonyServerHandle server_handle, int endian_flag)
  {
     // Fields are written in the reverse of the tally's order, starting with device_name. The
     // decoder depends on this write order.
     if (val.device_name == null)
     {
        rpc_dataspace_ptr[i++] = (byte) 0;
     }
     else
     {
        rpc_dataspace_ptr[i++] = (byte) 0x10;
        // Only the bytestrlen bytes are copied, and a 0 terminator is written right after them.
        int len = EFRPCUtility.bytestrlen(val.device_name);
        System.arraycopy(val.device_name,0,rpc_dataspace_ptr,i,len);
        // From dll_version 10 with endian_flag 1, the copied bytes and the terminator are
        // rewritten through encryptByte for server_handle. On both paths i advances by len + 1, so
        // a 4-byte name takes 6 bytes including its presence byte.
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
     // Same presence-byte and string layout as device_name.
     if (val.server_name == null)
     {
        rpc_dataspace_ptr[i++] = (byte) 0;
     }
     else
     {
        rpc_dataspace_ptr[i++] = (byte) 0x10;
        int len = EFRPCUtility.bytestrlen(val.server_name);
        System.arraycopy(val.server_name,0,rpc_dataspace_ptr,i,len);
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
     // Same layout again; ip_address is written last.
     if (val.ip_address == null)
     {
        rpc_dataspace_ptr[i++] = (byte) 0;
     }
     else
     {
        rpc_dataspace_ptr[i++] = (byte) 0x10;
        int len = EFRPCUtility.bytestrlen(val.ip_address);
        System.arraycopy(val.ip_address,0,rpc_dataspace_ptr,i,len);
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
     // Offset just past the three fields, where the next encoder continues.
     return i;
  }

  //read the results back from the argument stack
  public int trpc_CLIENT_decode_struct_HarmonyDiscoveredFiery_from_output(HarmonyDiscoveredFiery val, boolean is_national, int dll_version, byte[] rpc_dataspace_ptr, int i, int local_trpc_status_to_use, int nt_trpc_status, HarmonyServerHandle server_handle, int endian_flag)
  {
     // Both settings of the 4 bit of nt_trpc_status decode the same way here, since the struct has
     // no arrays to allocate. Only local_trpc_status_to_use decides whether the fields are stored.
     if ((nt_trpc_status & 4) == 0)
     {
        if (local_trpc_status_to_use == 0)
        {
           // A 0 presence byte sets the field to null. Otherwise bufferToString builds the string
           // starting at offset i and reports the bytes it consumed through the one-slot array,
           // which advances i.
           if (rpc_dataspace_ptr[i++] == 0)
           {
              val.device_name = null;
           }
           else
           {
              int[] stor_mem_return_size = { 0 };
              val.device_name = EFRPCUtility.bufferToString(rpc_dataspace_ptr,i,is_national,dll_version,server_handle,stor_mem_return_size,endian_flag);
              i += stor_mem_return_size[0];
           }
           // Read second, matching the encoder's order.
           if (rpc_dataspace_ptr[i++] == 0)
           {
              val.server_name = null;
           }
           else
           {
              int[] stor_mem_return_size = { 0 };
              val.server_name = EFRPCUtility.bufferToString(rpc_dataspace_ptr,i,is_national,dll_version,server_handle,stor_mem_return_size,endian_flag);
              i += stor_mem_return_size[0];
           }
           // Read last, matching the encoder's order.
           if (rpc_dataspace_ptr[i++] == 0)
           {
              val.ip_address = null;
           }
           else
           {
              int[] stor_mem_return_size = { 0 };
              val.ip_address = EFRPCUtility.bufferToString(rpc_dataspace_ptr,i,is_national,dll_version,server_handle,stor_mem_return_size,endian_flag);
              i += stor_mem_return_size[0];
           }
        }
        else
        {
           if (rpc_dataspace_ptr[i++] != 0)
           {
              int[] stor_mem_return_size = { 0 };
              i += stor_mem_return_size[0];
           }
           if (rpc_dataspace_ptr[i++] != 0)
           {
              int[] stor_mem_return_size = { 0 };
              i += stor_mem_return_size[0];
           }
           if (rpc_dataspace_ptr[i++] != 0)
           {
              int[] stor_mem_return_size = { 0 };
              i += stor_mem_return_size[0];
           }
        }
     }
     else if (local_trpc_status_to_use == 0)
     {
        // Same field order and null handling as the branch above.
        if (rpc_dataspace_ptr[i++] == 0)
        {
           val.device_name = null;
        }
        else
        {
           int[] stor_mem_return_size = { 0 };
           val.device_name = EFRPCUtility.bufferToString(rpc_dataspace_ptr,i,is_national,dll_version,server_handle,stor_mem_return_size,endian_flag);
           i += stor_mem_return_size[0];
        }
        if (rpc_dataspace_ptr[i++] == 0)
        {
           val.server_name = null;
        }
        else
        {
           int[] stor_mem_return_size = { 0 };
           val.server_name = EFRPCUtility.bufferToString(rpc_dataspace_ptr,i,is_national,dll_version,server_handle,stor_mem_return_size,endian_flag);
           i += stor_mem_return_size[0];
        }
        if (rpc_dataspace_ptr[i++] == 0)
        {
           val.ip_address = null;
        }
        else
        {
           int[] stor_mem_return_size = { 0 };
           val.ip_address = EFRPCUtility.bufferToString(rpc_dataspace_ptr,i,is_national,dll_version,server_handle,stor_mem_return_size,endian_flag);
           i += stor_mem_return_size[0];
        }
     }
     else
     {
        if (rpc_dataspace_ptr[i++] != 0)
        {
           int[] stor_mem_return_size = { 0 };
           i += stor_mem_return_size[0];
        }
        if (rpc_dataspace_ptr[i++] != 0)
        {
           int[] stor_mem_return_size = { 0 };
           i += stor_mem_return_size[0];
        }
        if (rpc_dataspace_ptr[i++] != 0)
        {
           int[] stor_mem_return_size = { 0 };
           i += stor_mem_return_size[0];
        }
     }
     // Offset just past this struct's data, for decoding whatever follows.
     return i;
  }
} // END
