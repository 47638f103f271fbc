/*
 * Serializes a scan alert record for the RPC layer: the tally method gives its encoded size, the
 * encode method writes it into a caller-supplied buffer at an offset, and the decode method reads
 * it back or skips over it. All three follow one field order: server-handle presence byte,
 * scan_job_index, message_len, message presence byte, message bytes, has_message, ID. Encode and
 * decode return the offset just past the record, so several records can be chained through one
 * buffer. Message bytes are encrypted or decrypted one at a time only when rpc_libver is at least
 * 10 and encrypt_on is 1.
 */
package com.brirolor.harmony_core;

public class HarmonyScanAlert {
   public static final int MAX_MAILBOX_OBJ_ATTR_VAL_LEN = 512;
   public static final int MAX_MAILBOX_OBJ_ATTR_KEY_LEN = 16;
   public static final int MAX_SCAN_ATTR_VAL_LEN = 80;
   public static final int MAX_SCAN_ATTR_KEY_LEN = 16;
   public static final int MAX_CTIME_LEN = 32;
   public static final int MAX_FILENAME_LEN = 32;
   public static final int MAX_USERNAME_LEN = 32;

   /**
    * Only a one-byte presence flag for this handle goes on the wire; none of its contents are
    * sent.
    */
   public HarmonyServerHandle server_handle;
   public int ID = 0;
   public int has_message = 0;
   public byte message[] = null;
   /**
    * Number of message bytes sent and received, kept apart from message.length; encode copies
    * exactly this many bytes.
    */
   public int message_len = 0;
   public int scan_job_index = 0;

   /**
    * Size is 18 fixed bytes plus message_len when message is non-null, e.g. a 10-byte message
    * tallies to 28; this must match what the encode method writes.
    */
   public int trpc_CLIENT_tally_struct_HarmonyScanAlert_size( 
      HarmonyScanAlert struct_ptr, 
      int rpc_libver ) 
   { 
      int size = 0; 
      size += 4;	// scan_job_index
      size += 4;	// message_len

      size += 1;	// message presence flag

      if (struct_ptr.message != null)
         size += struct_ptr.message_len;

      size += 4;	// has_message
      size += 4;	// ID

      // server handle presence flag; the handle itself adds nothing
      size += 1;
      return size;
   } 
   public int trpc_CLIENT_encode_struct_HarmonyScanAlert_as_input(
      HarmonyScanAlert struct_ptr,
      int rpc_libver,
      byte server_buffer[],
      int buf_ptr,
      HarmonyServerHandle server_handle,
      int encrypt_on ) 
   {
	  int num_not_checked = 0;
	  // A flag of 16 marks a present object and 0 an absent one; the same convention is used for
	  // the message.
	  if (struct_ptr.server_handle == null)
		server_buffer[buf_ptr++] = 0;
      else 
		server_buffer[buf_ptr++] = (byte)16;
       EFRPCUtility.int32ToBuffer(server_buffer, buf_ptr, struct_ptr.scan_job_index, rpc_libver, server_handle, encrypt_on);
       buf_ptr += 4;
       EFRPCUtility.int32ToBuffer(server_buffer, buf_ptr, struct_ptr.message_len, rpc_libver, server_handle, encrypt_on);
       buf_ptr += 4;
      if (struct_ptr.message == null)
         server_buffer[buf_ptr++] = 0;
      else {
         server_buffer[buf_ptr++] = (byte)16;
         // Copies message_len bytes from message, so the array must hold at least that many.
         num_not_checked = struct_ptr.message_len;

         for (int g=0; g<num_not_checked; g++) {
            server_buffer[buf_ptr] = struct_ptr.message[g];
            if((rpc_libver >= 10) && (encrypt_on == 1))
               server_buffer[buf_ptr] = EFRPCUtility.encryptByte(server_buffer[buf_ptr], server_handle);
            buf_ptr += 1;
         }
      }
       EFRPCUtility.int32ToBuffer(server_buffer, buf_ptr, struct_ptr.has_message, rpc_libver, server_handle, encrypt_on);
       buf_ptr += 4;
       EFRPCUtility.int32ToBuffer(server_buffer, buf_ptr, struct_ptr.ID, rpc_libver, server_handle, encrypt_on);
       buf_ptr += 4;

      // The returned offset is where the next field in the buffer starts.
      return buf_ptr;
   } 
   public int trpc_CLIENT_decode_struct_HarmonyScanAlert_from_output(
	  HarmonyScanAlert struct_ptr,
      boolean free_member,
      int rpc_libver,
      byte server_buffer[],
      int buf_ptr,
      int write_ptr,
      int atip,
      HarmonyServerHandle server_handle,
      int encrypt_on )
   {
	  // atip bit 4 set: allocate the members while decoding; write_ptr 0: decode, otherwise skip
	  if (((atip) & 4)==0)
	  {
		// In-place mode fills arrays the caller already allocated; a present server handle is left
		// as it is rather than replaced.
		if (write_ptr==0)
		{
			// set the server handle object pointer
			if ( server_buffer[buf_ptr++] == 0 ) {
				struct_ptr.server_handle = null;
			}
			struct_ptr.scan_job_index = EFRPCUtility.bufferToint32(server_buffer, buf_ptr, rpc_libver, server_handle, encrypt_on);
			buf_ptr += 4;
			struct_ptr.message_len = EFRPCUtility.bufferToint32(server_buffer, buf_ptr, rpc_libver, server_handle, encrypt_on);
			buf_ptr += 4;
			if ( server_buffer[buf_ptr++] == 0 ) {
				struct_ptr.message = null;
			} else {
				// the message array is expected to be allocated already
				for (int g=0; g<struct_ptr.message_len; g++) {
					if((rpc_libver >= 10) && (encrypt_on == 1)) {
						byte tmpByte = EFRPCUtility.decryptByte(server_buffer[buf_ptr], server_handle); 
						struct_ptr.message[g] = tmpByte;
					} else {
						struct_ptr.message[g] = server_buffer[buf_ptr]; 
					}
					buf_ptr += 1;
				}
			}
			struct_ptr.has_message = EFRPCUtility.bufferToint32(server_buffer, buf_ptr, rpc_libver, server_handle, encrypt_on);
			buf_ptr += 4;
			struct_ptr.ID = EFRPCUtility.bufferToint32(server_buffer, buf_ptr, rpc_libver, server_handle, encrypt_on);
			buf_ptr += 4;

		}

		else
		{
			// Skip mode advances over the same layout without touching the struct.
			buf_ptr++;
			buf_ptr += 4;
			buf_ptr += 4;
			if ( server_buffer[buf_ptr++] != 0 ) {
				// The skip distance comes from the struct's current message_len, not from the
				// buffer, so it must already equal the encoded length.
				for (int g=0; g<struct_ptr.message_len; g++) {
					buf_ptr += 1;
				}
			}
			buf_ptr += 4;
			buf_ptr += 4;
		}

	  }
	  else if (write_ptr==0)
	  {
			// set the server handle object pointer
			if ( server_buffer[buf_ptr++] == 0 ) {
				struct_ptr.server_handle = null;
			} else {
				// A present handle is represented by a new, default-constructed
				// HarmonyServerHandle.
				struct_ptr.server_handle = new HarmonyServerHandle();
			}
			struct_ptr.scan_job_index = EFRPCUtility.bufferToint32(server_buffer, buf_ptr, rpc_libver, server_handle, encrypt_on);
			buf_ptr += 4;
			struct_ptr.message_len = EFRPCUtility.bufferToint32(server_buffer, buf_ptr, rpc_libver, server_handle, encrypt_on);
			buf_ptr += 4;
			if ( server_buffer[buf_ptr++] == 0 ) {
				struct_ptr.message = null;
			} else {

				// A flag of 16 with message_len 0 yields a null message, and the loop below reads
				// no bytes.
				if (struct_ptr.message_len <= 0) 
					struct_ptr.message = null;
				else
					struct_ptr.message = new byte[struct_ptr.message_len];
				for (int g=0; g<struct_ptr.message_len; g++) {
					if((rpc_libver >= 10) && (encrypt_on == 1)) {
						byte tmpByte = EFRPCUtility.decryptByte(server_buffer[buf_ptr], server_handle); 
						struct_ptr.message[g] = tmpByte;
					} else {
						struct_ptr.message[g] = server_buffer[buf_ptr]; 
					}
					buf_ptr += 1;
				}
			}
			struct_ptr.has_message = EFRPCUtility.bufferToint32(server_buffer, buf_ptr, rpc_libver, server_handle, encrypt_on);
			buf_ptr += 4;
			struct_ptr.ID = EFRPCUtility.bufferToint32(server_buffer, buf_ptr, rpc_libver, server_handle, encrypt_on);
			buf_ptr += 4;
	  }
	  else
	  {
			buf_ptr++;
			buf_ptr += 4;
			buf_ptr += 4;
			if ( server_buffer[buf_ptr++] != 0 ) {
				for (int g=0; g<struct_ptr.message_len; g++) {
					buf_ptr += 1;
				}
			}
			buf_ptr += 4;
			buf_ptr += 4;
	  }

      return buf_ptr;
   }
}
