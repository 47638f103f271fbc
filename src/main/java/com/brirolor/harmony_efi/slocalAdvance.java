package com.brirolor.harmony_efi;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;

/** 
 *    Holds information for the type slocalAdvance as defined in the IDL file.
 *
 */ 
public class slocalAdvance
{
  /** 
  	  *	Represents the baseDN field for the struct slocalAdvance	
	 */
public byte[] baseDN = null;

  /** 
  	  *	Represents the filter field for the struct slocalAdvance	
	 */
public byte[] filter = null;

  /** 
  	  *	Represents the mask field for the struct slocalAdvance	
	 */
public  sAddressAttrMask mask;

  /** 
  	  *	Represents the timeout field for the struct slocalAdvance	
	 */
public int timeout = 0;

  /**
  * Returns the size required to encode the slocalAdvance object in Steamlined RPC format
  * @param data The slocalAdvance object
  * @param version The XDE version number
  * @return The number of bytes required to encode this structure
  */
public int trpc_CLIENT_tally_struct_slocalAdvance_size(slocalAdvance data,int version)
{
 // Size is one presence byte for each of baseDN, filter and mask, plus bytes and terminator for
 // each set string, plus the mask tally and four bytes for timeout. For example, a 4-byte filter
 // with baseDN and mask null gives 1+1+5+1+4 = 12.
 int mainlen = 0;
mainlen++;
 if(data.baseDN!=null)
{
	mainlen+=EFRPCUtility.bytestrlen(data.baseDN)+1;
}
mainlen++;
 if(data.filter!=null)
{
	mainlen+=EFRPCUtility.bytestrlen(data.filter)+1;
}
mainlen++;
 if(data.mask!=null)
{
mainlen+=data.mask.trpc_CLIENT_tally_struct_sAddressAttrMask_size(data.mask,version);
}
	mainlen+=4;
return mainlen;
 }
  /** 
	  * Encodes a slocalAdvance object into Steamlined RPC format (as an input value for a method) and then writes it in to a buffer. 
	  * @param data The slocalAdvance object to be encoded
	  * @param version The XDE version number
	  * @param encrypted Whether the strings need to be encrypted (this is only used for strings, and for passing strings to the server)
	  * @param packet The buffer into which we serialize the data
	  * @param start_offset The offset into the packet data buffer from which this particular encode is to start
	  * @param info Per-connection data holder
	  * @return The new empty position in the buffer
	 */ 
public int trpc_CLIENT_encode_struct_slocalAdvance_as_input(slocalAdvance data,int version,byte[] packet,int start_offset,HarmonyServerHandle info,int encrypted)
{
 // Members go out as timeout, mask, filter, baseDN, which is the reverse of their declaration, and
 // the decoder relies on this order. The packet needs room for the tally size from start_offset,
 // since no bounds are checked here.
 int return_buffer_index = start_offset;
   // Timeout is always four bytes and receives the encrypted flag.
   EFRPCUtility.int32ToBuffer(packet, return_buffer_index,data.timeout, version, info, encrypted); 
return_buffer_index+=4;
 if(data.mask==null)
 {
// The presence byte is 0 for null and 16 when the member's encoding follows.
packet[return_buffer_index++] = (byte)0;
 }
 else
 {
packet[return_buffer_index++]=(byte) 16;
return_buffer_index=data.mask.trpc_CLIENT_encode_struct_sAddressAttrMask_as_input(data.mask,version,packet,return_buffer_index,info,encrypted);
 }
 if(data.filter==null)
 {
packet[return_buffer_index++] = (byte)0;
 }
 else
{
 // Only bytestrlen bytes of filter are copied and a zero byte is appended, so both branches end
 // slen+1 bytes further on.
 packet[return_buffer_index++]=(byte) 16; 
int slen=EFRPCUtility.bytestrlen(data.filter);
System.arraycopy(data.filter,0,packet,return_buffer_index,slen);
// From version 10 with encrypted set, the terminator is written first so the loop encrypts it too.
if(version>=10&&encrypted==1)
{
packet[return_buffer_index+slen]=(byte)0;
int start = return_buffer_index;
for(int i=start;i<start+slen+1;i++)
{
packet[i]=EFRPCUtility.encryptByte(packet[i],info);
}
return_buffer_index = return_buffer_index +(slen+1);
}
else
{
return_buffer_index+=slen;
packet[return_buffer_index++]=0;
}
}
 if(data.baseDN==null)
 {
packet[return_buffer_index++] = (byte)0;
 }
 else
{
 packet[return_buffer_index++]=(byte) 16; 
int slen=EFRPCUtility.bytestrlen(data.baseDN);
System.arraycopy(data.baseDN,0,packet,return_buffer_index,slen);
if(version>=10&&encrypted==1)
{
packet[return_buffer_index+slen]=(byte)0;
int start = return_buffer_index;
for(int i=start;i<start+slen+1;i++)
{
packet[i]=EFRPCUtility.encryptByte(packet[i],info);
}
return_buffer_index = return_buffer_index +(slen+1);
}
else
{
return_buffer_index+=slen;
packet[return_buffer_index++]=0;
}
}
return return_buffer_index;
}
  /** 
	  * Decodes an slocalAdvance object contained in a buffer into an output struct slocalAdvance object by reading it from that buffer
	  * @param data The slocalAdvance object to be decoded and to be populated
	  * @param direction True if server and false if client
	  * @param version The XDE version number
	  * @param packet The buffer from which we deserialize the data
	  * @param start_offset The offset into the packet data buffer from which this particular dencode is to start
	  * @param dencrypted If nonzero, the fields are skipped over instead of being stored
	  * @param context Context of the encoding/decoding as defined in the IDL file
	  * @param info Per-connection data holder
	  * @param error_code Flag passed on to the nested decoders and buffer readers
	  * @return The new empty position in the buffer
	 */ 
public int trpc_CLIENT_decode_struct_slocalAdvance_from_output(slocalAdvance data,boolean direction,int version,byte[] packet,int start_offset,int dencrypted, int context, HarmonyServerHandle info,int error_code)
{
 int return_buffer_index = start_offset;
 int slen = 0;
// Bit 0x4 of context decides whether mask is decoded into the existing object (clear) or a newly
// allocated one (set). The bit is forwarded as 0 or 4.
if( (context & (byte)0x4)==0)
{
 if(dencrypted==0)
 {
data.timeout=EFRPCUtility.bufferToint32(packet,return_buffer_index,version,info,error_code);
return_buffer_index+=4;
 // On this path mask must already be non-null whenever its presence byte is nonzero, because it is
 // filled in place. Any nonzero byte is read as present.
 if(packet[return_buffer_index++]==0)
 {
data.mask= null;
}
else
{
return_buffer_index=data.mask.trpc_CLIENT_decode_struct_sAddressAttrMask_from_output(data.mask,direction,version,packet,return_buffer_index,0,0,info,error_code);
}
 if(packet[return_buffer_index++]==0)
 {
data.filter= null;
}
else
{
int[] len_prefix = new int[1];
 
// bufferToString hands back the consumed length in len_prefix[0], and the index is advanced by
// that amount.
data.filter= EFRPCUtility.bufferToString(packet,return_buffer_index,direction,version,info,len_prefix,error_code);
return_buffer_index+=len_prefix[0];
}
 if(packet[return_buffer_index++]==0)
 {
data.baseDN= null;
}
else
{
int[] len_prefix = new int[1];
 
data.baseDN= EFRPCUtility.bufferToString(packet,return_buffer_index,direction,version,info,len_prefix,error_code);
return_buffer_index+=len_prefix[0];
}
 }
 else
 {
// Skip mode steps over the four timeout bytes and the presence bytes without assigning fields of
// data. Mask is decoded with dencrypted=1.
return_buffer_index+=4;
 if(packet[return_buffer_index++]!=0)
 {
return_buffer_index=data.mask.trpc_CLIENT_decode_struct_sAddressAttrMask_from_output(data.mask,direction,version,packet,return_buffer_index,1,0,info,error_code);
}
 if(packet[return_buffer_index++]!=0)
 {
int[] len_prefix = new int[1];
EFRPCUtility.bufferToString(packet,return_buffer_index,direction,version,info,len_prefix,error_code);
return_buffer_index+=len_prefix[0];
}
 if(packet[return_buffer_index++]!=0)
 {
int[] len_prefix = new int[1];
EFRPCUtility.bufferToString(packet,return_buffer_index,direction,version,info,len_prefix,error_code);
return_buffer_index+=len_prefix[0];
}
 } 
}
else
{
 if(dencrypted==0)
 {
data.timeout=EFRPCUtility.bufferToint32(packet,return_buffer_index,version,info,error_code);
return_buffer_index+=4;
 if(packet[return_buffer_index++]==0)
 {
data.mask= null;

}
else
{

// A new sAddressAttrMask replaces any mask held before it is filled.
data.mask=new sAddressAttrMask();
return_buffer_index=data.mask.trpc_CLIENT_decode_struct_sAddressAttrMask_from_output(data.mask,direction,version,packet,return_buffer_index,0,4,info,error_code);
}
 if(packet[return_buffer_index++]==0)
 {
data.filter= null;

}
else
{
int[] len_prefix = new int[1];

data.filter= EFRPCUtility.bufferToString(packet,return_buffer_index,direction,version,info,len_prefix,error_code);
return_buffer_index+=len_prefix[0];
}
 if(packet[return_buffer_index++]==0)
 {
data.baseDN= null;

}
else
{
int[] len_prefix = new int[1];

data.baseDN= EFRPCUtility.bufferToString(packet,return_buffer_index,direction,version,info,len_prefix,error_code);
return_buffer_index+=len_prefix[0];
}
 }
 else
 {
return_buffer_index+=4;
 if(packet[return_buffer_index++]!=0)
 {
return_buffer_index=data.mask.trpc_CLIENT_decode_struct_sAddressAttrMask_from_output(data.mask,direction,version,packet,return_buffer_index,1,4,info,error_code);
}
 if(packet[return_buffer_index++]!=0)
 {
int[] len_prefix = new int[1];
EFRPCUtility.bufferToString(packet,return_buffer_index,direction,version,info,len_prefix,error_code);
return_buffer_index+=len_prefix[0];
}
 if(packet[return_buffer_index++]!=0)
 {
int[] len_prefix = new int[1];
EFRPCUtility.bufferToString(packet,return_buffer_index,direction,version,info,len_prefix,error_code);
return_buffer_index+=len_prefix[0];
}
 } 
}
return return_buffer_index;
}
}
