/*
 * Holds a job template's 64-byte name and 64-bit modification time, and converts them to and from
 * the RPC byte layout. The tally method gives the encoded size, and the encode method writes the
 * time and then the name at a caller-chosen offset. The decode method reads the same layout back,
 * and both encode and decode return the index just past the bytes they handled. In both
 * directions, trpc_version and encrypt decide whether the name bytes pass through per-byte
 * encryption.
 */
package com.brirolor.harmony_efi;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class JobTemplateInfo {


/**
 * The size is 64 name bytes times 1 byte each times one copy, plus 8 bytes for the time, which
 * gives 72; the arguments do not change it.
 */
public int trpc_CLIENT_tally_struct_JobTemplateInfo_size( JobTemplateInfo arg_value, int trpc_version) {
  int result = 0;
  {
    result += (JOB_TEMPLATE_NAME_LEN*1* (0 +1));
  }
  result += 8;
  return(result);
}

public int trpc_CLIENT_encode_struct_JobTemplateInfo_as_input( JobTemplateInfo arg_value, int trpc_version , byte[] message_data , int index, HarmonyServerHandle server_handle, int encrypt ) {
    int field_index;
    // The time goes first, so the name fills index+8 through index+71 and the returned index is
    // the start plus 72; message_data must have room for that, and name must hold at least 64
    // bytes.
    EFRPCUtility.uint64ToBuffer( message_data , index, arg_value.modifiedTime , trpc_version, server_handle, encrypt);
    index = index + 8;

  {
    // Bytes are encrypted one at a time only when trpc_version is 10 or more and encrypt is 1.
    for ( field_index = 0; field_index < JOB_TEMPLATE_NAME_LEN; field_index++) {
      message_data[index] = arg_value.name[ field_index];
      if ((trpc_version>=10) && (encrypt == 1)) message_data[index] = EFRPCUtility.encryptByte(message_data[index], server_handle);
      index++;
    }
  }
  return( index);
}

/**
 * When out is 0 this reads an 8-byte time and then 64 name bytes from index; starting at index 10
 * it returns 82.
 */
public int trpc_CLIENT_decode_struct_JobTemplateInfo_from_output( JobTemplateInfo arg_value, boolean arg_value_is_null, int trpc_version , byte[] message_data , int index, int out, int trpc_status, HarmonyServerHandle server_handle, int encrypt  ) {
  int field_index;
    // status bit 4: the name buffer is reallocated before decoding
    if ((trpc_status & 4) != 0) {
    // When bit 4 is set, a fresh 64-byte array replaces name, so the decoded name does not share a
    // buffer with whatever array the object held before.
    if (out == 0) {
    arg_value.modifiedTime = EFRPCUtility.bufferTouint64(message_data, index, trpc_version , server_handle, encrypt);
    index = index + 8;
    arg_value.name = new byte[ JOB_TEMPLATE_NAME_LEN ];
    for ( field_index = 0; field_index < JOB_TEMPLATE_NAME_LEN; field_index++) {
    }
    for ( field_index = 0; field_index < JOB_TEMPLATE_NAME_LEN; field_index++) {
      if ((trpc_version>=10) && (encrypt == 1)) arg_value.name[field_index] = EFRPCUtility.decryptByte(message_data[index], server_handle);
      else arg_value.name[field_index] = message_data[index];
      index++;
    }
    }else { 

    index = index + 8;
    for ( field_index = 0; field_index < JOB_TEMPLATE_NAME_LEN; field_index++) {
    }
    }
    }else { 
    // Without bit 4 the bytes go into the existing name array, which must already hold 64 bytes,
    // as the constructor ensures.
    if (out == 0) { 
    arg_value.modifiedTime = EFRPCUtility.bufferTouint64(message_data, index, trpc_version , server_handle, encrypt);
    index = index + 8;
    for ( field_index = 0; field_index < JOB_TEMPLATE_NAME_LEN; field_index++) {
      if ((trpc_version>=10) && (encrypt == 1)) arg_value.name[field_index] = EFRPCUtility.decryptByte(message_data[index], server_handle);
      else arg_value.name[field_index] = message_data[index];
      index++;
    }
    }else { 

    index = index + 8;
    for ( field_index = 0; field_index < JOB_TEMPLATE_NAME_LEN; field_index++) {
    }
    }

    }
  return( index);
}



    /**
     * This length sets both the array size and the 64 name bytes counted by the tally, encode and
     * decode methods.
     */
    public static final int JOB_TEMPLATE_NAME_LEN = 64;
    public byte name[];
    public long modifiedTime;		/* time job template was last modified */

    /**
     * Starts with a zeroed 64-byte name and a time of 0, so a new instance can be encoded at once.
     */
    public JobTemplateInfo(){
        name = new byte[JOB_TEMPLATE_NAME_LEN];
        modifiedTime = 0;
    } 
};
