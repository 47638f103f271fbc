package com.brirolor.harmony_efi;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;

/** 
 *    Holds information for the type slocalAddrBook as defined in the IDL file.
 *
 */ 
public class slocalAddrBook
{
  /** 
  	  *	Represents the filename field for the struct slocalAddrBook	
	 */
public byte[] filename = null;

  /** 
  	  *	Represents the adv field for the struct slocalAddrBook	
	 */
public  slocalAdvance adv;

  /**
  * Returns the size required to encode the slocalAddrBook object in Steamlined RPC format
  * @param data The slocalAddrBook object
  * @param version The XDE version number
  * @return The number of bytes required to encode this structure
  */
public int trpc_CLIENT_tally_struct_slocalAddrBook_size(slocalAddrBook data,int version)
{
 // Size is one presence byte each for filename and adv, plus filename's bytes and terminator when
 // set, plus adv's own tally. For example, an 8-byte filename with adv null gives 1+9+1 = 11.
 int mainlen = 0;
mainlen++;
 if(data.filename!=null)
{
	mainlen+=EFRPCUtility.bytestrlen(data.filename)+1;
}
mainlen++;
 if(data.adv!=null)
{
mainlen+=data.adv.trpc_CLIENT_tally_struct_slocalAdvance_size(data.adv,version);
}
return mainlen;
 }
  /** 
	  * Encodes a slocalAddrBook object into Steamlined RPC format (as an input value for a method) and then writes it in to a buffer. 
	  * @param data The slocalAddrBook object to be encoded
	  * @param version The XDE version number
	  * @param encrypted Whether the strings need to be encrypted (this is only used for strings, and for passing strings to the server)
	  * @param packet The buffer into which we serialize the data
	  * @param start_offset The offset into the packet data buffer from which this particular encode is to start
	  * @param info Per-connection data holder
	  * @return The new empty position in the buffer
	 */ 
public int trpc_CLIENT_encode_struct_slocalAddrBook_as_input(slocalAddrBook data,int version,byte[] packet,int start_offset,HarmonyServerHandle info,int encrypted)
{
 // adv is written before filename, and the decoder reads them in that same order. The packet must
 // hold the tally size from start_offset.
 int return_buffer_index = start_offset;
 if(data.adv==null)
 {
// The presence byte is 0 for null and 16 when the member follows.
packet[return_buffer_index++] = (byte)0;
 }
 else
 {
packet[return_buffer_index++]=(byte) 16;
return_buffer_index=data.adv.trpc_CLIENT_encode_struct_slocalAdvance_as_input(data.adv,version,packet,return_buffer_index,info,encrypted);
 }
 if(data.filename==null)
 {
packet[return_buffer_index++] = (byte)0;
 }
 else
{
 // Only bytestrlen bytes of filename are copied, with a zero byte after them, so either branch
 // advances by slen+1.
 packet[return_buffer_index++]=(byte) 16; 
int slen=EFRPCUtility.bytestrlen(data.filename);
System.arraycopy(data.filename,0,packet,return_buffer_index,slen);
// From version 10 with encrypted set, the terminator is written before the loop and is encrypted
// with the rest of the string.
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
	  * Decodes an slocalAddrBook object contained in a buffer into an output struct slocalAddrBook object by reading it from that buffer
	  * @param data The slocalAddrBook object to be decoded and to be populated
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
public int trpc_CLIENT_decode_struct_slocalAddrBook_from_output(slocalAddrBook data,boolean direction,int version,byte[] packet,int start_offset,int dencrypted, int context, HarmonyServerHandle info,int error_code)
{
 int return_buffer_index = start_offset;
 int slen = 0;
// With bit 0x4 of context clear, adv is decoded into the object data already holds, so it must be
// non-null when its presence byte is nonzero. With the bit set, a new slocalAdvance is created.
// The bit is passed on as 0 or 4.
if( (context & (byte)0x4)==0)
{
 if(dencrypted==0)
 {
 // Any nonzero presence byte counts as present.
 if(packet[return_buffer_index++]==0)
 {
data.adv= null;
}
else
{
return_buffer_index=data.adv.trpc_CLIENT_decode_struct_slocalAdvance_from_output(data.adv,direction,version,packet,return_buffer_index,0,0,info,error_code);
}
 if(packet[return_buffer_index++]==0)
 {
data.filename= null;
}
else
{
int[] len_prefix = new int[1];
 
// The number of bytes bufferToString consumed comes back in len_prefix[0] and moves the index past
// the string.
data.filename= EFRPCUtility.bufferToString(packet,return_buffer_index,direction,version,info,len_prefix,error_code);
return_buffer_index+=len_prefix[0];
}
 }
 else
 {
 // Skip mode consumes presence bytes and passes dencrypted=1 to adv without assigning fields of
 // data.
 if(packet[return_buffer_index++]!=0)
 {
return_buffer_index=data.adv.trpc_CLIENT_decode_struct_slocalAdvance_from_output(data.adv,direction,version,packet,return_buffer_index,1,0,info,error_code);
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
 if(packet[return_buffer_index++]==0)
 {
data.adv= null;

}
else
{

// A fresh slocalAdvance replaces whatever adv held.
data.adv=new slocalAdvance();
return_buffer_index=data.adv.trpc_CLIENT_decode_struct_slocalAdvance_from_output(data.adv,direction,version,packet,return_buffer_index,0,4,info,error_code);
}
 if(packet[return_buffer_index++]==0)
 {
data.filename= null;

}
else
{
int[] len_prefix = new int[1];

data.filename= EFRPCUtility.bufferToString(packet,return_buffer_index,direction,version,info,len_prefix,error_code);
return_buffer_index+=len_prefix[0];
}
 }
 else
 {
 if(packet[return_buffer_index++]!=0)
 {
slocalAdvance skip_adv=(data.adv!=null)?data.adv:new slocalAdvance();
return_buffer_index=skip_adv.trpc_CLIENT_decode_struct_slocalAdvance_from_output(skip_adv,direction,version,packet,return_buffer_index,1,4,info,error_code);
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
