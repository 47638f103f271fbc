package com.brirolor.harmony_efi;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;

/** 
 *    Holds information for the type sldapAddrBook as defined in the IDL file.
 *
 */ 
public class sldapAddrBook
{
  /** 
  	  *	Represents the hostname field for the struct sldapAddrBook	
	 */
public byte[] hostname = null;

  /** 
  	  *	Represents the port field for the struct sldapAddrBook	
	 */
public int port = 0;

  /** 
  	  *	Represents the cred field for the struct sldapAddrBook	
	 */
public  sUserCredentials cred;

  /** 
  	  *	Represents the adv field for the struct sldapAddrBook	
	 */
public  sldapAdvance adv;

  /**
  * Returns the size required to encode the sldapAddrBook object in Steamlined RPC format
  * @param data The sldapAddrBook object
  * @param version The XDE version number
  * @return The number of bytes required to encode this structure
  */
public int trpc_CLIENT_tally_struct_sldapAddrBook_size(sldapAddrBook data,int version)
{
 // Size is one presence byte per optional member, plus the string bytes and one terminating zero
 // when hostname is set, plus four bytes for port. For example, a 3-byte hostname with cred and
 // adv null gives 1+4+4+1+1 = 11.
 int mainlen = 0;
mainlen++;
 if(data.hostname!=null)
{
	mainlen+=EFRPCUtility.bytestrlen(data.hostname)+1;
}
	mainlen+=4;
mainlen++;
 if(data.cred!=null)
{
mainlen+=data.cred.trpc_CLIENT_tally_struct_sUserCredentials_size(data.cred,version);
}
mainlen++;
 if(data.adv!=null)
{
mainlen+=data.adv.trpc_CLIENT_tally_struct_sldapAdvance_size(data.adv,version);
}
return mainlen;
 }
  /** 
	  * Encodes a sldapAddrBook object into Steamlined RPC format (as an input value for a method) and then writes it in to a buffer. 
	  * @param data The sldapAddrBook object to be encoded
	  * @param version The XDE version number
	  * @param encrypted Whether the strings need to be encrypted (this is only used for strings, and for passing strings to the server)
	  * @param packet The buffer into which we serialize the data
	  * @param start_offset The offset into the packet data buffer from which this particular encode is to start
	  * @param info Per-connection data holder
	  * @return The new empty position in the buffer
	 */ 
public int trpc_CLIENT_encode_struct_sldapAddrBook_as_input(sldapAddrBook data,int version,byte[] packet,int start_offset,HarmonyServerHandle info,int encrypted)
{
 // Members are written in the order adv, cred, port, hostname. The decoder reads them back in that
 // same order, so the two must change together. The packet must hold at least the tally size from
 // start_offset, because writes here are not bounds-checked.
 int return_buffer_index = start_offset;
 if(data.adv==null)
 {
// The presence byte is 0 for a null member and 16 when the member's encoding follows.
packet[return_buffer_index++] = (byte)0;
 }
 else
 {
packet[return_buffer_index++]=(byte) 16;
// The encrypted flag is passed on so that strings inside the nested struct get the same treatment.
return_buffer_index=data.adv.trpc_CLIENT_encode_struct_sldapAdvance_as_input(data.adv,version,packet,return_buffer_index,info,encrypted);
 }
 if(data.cred==null)
 {
packet[return_buffer_index++] = (byte)0;
 }
 else
 {
packet[return_buffer_index++]=(byte) 16;
return_buffer_index=data.cred.trpc_CLIENT_encode_struct_sUserCredentials_as_input(data.cred,version,packet,return_buffer_index,info,encrypted);
 }
   // Port always takes four bytes and receives the encrypted flag, like the strings do.
   EFRPCUtility.int32ToBuffer(packet, return_buffer_index,data.port, version, info, encrypted); 
return_buffer_index+=4;
 if(data.hostname==null)
 {
packet[return_buffer_index++] = (byte)0;
 }
 else
{
 // Only bytestrlen bytes of hostname are copied and a zero byte is written after them, so both
 // branches below advance by slen+1.
 packet[return_buffer_index++]=(byte) 16; 
int slen=EFRPCUtility.bytestrlen(data.hostname);
System.arraycopy(data.hostname,0,packet,return_buffer_index,slen);
// From version 10 with encrypted set, the terminator is written before the loop so that it is
// encrypted together with the string bytes.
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
	  * Decodes an sldapAddrBook object contained in a buffer into an output struct sldapAddrBook object by reading it from that buffer
	  * @param data The sldapAddrBook object to be decoded and to be populated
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
public int trpc_CLIENT_decode_struct_sldapAddrBook_from_output(sldapAddrBook data,boolean direction,int version,byte[] packet,int start_offset,int dencrypted, int context, HarmonyServerHandle info,int error_code)
{
 int return_buffer_index = start_offset;
 int slen = 0;
// Bit 0x4 of context chooses between decoding nested members into the objects data already holds
// (bit clear) and into newly allocated ones (bit set). The nested decoders are passed 0 or 4 so
// they follow the same rule.
if( (context & (byte)0x4)==0)
{
 if(dencrypted==0)
 {
 // On this path adv and cred are decoded in place, so they must already be non-null wherever a
 // nonzero presence byte can appear.
 if(packet[return_buffer_index++]==0)
 {
// Any nonzero presence byte counts as present, not only the 16 the encoder writes.
data.adv= null;
}
else
{
return_buffer_index=data.adv.trpc_CLIENT_decode_struct_sldapAdvance_from_output(data.adv,direction,version,packet,return_buffer_index,0,0,info,error_code);
}
 if(packet[return_buffer_index++]==0)
 {
data.cred= null;
}
else
{
return_buffer_index=data.cred.trpc_CLIENT_decode_struct_sUserCredentials_from_output(data.cred,direction,version,packet,return_buffer_index,0,0,info,error_code);
}
 data.port=EFRPCUtility.bufferToint32(packet,return_buffer_index,version,info,error_code);
return_buffer_index+=4;
 if(packet[return_buffer_index++]==0)
 {
data.hostname= null;
}
else
{
int[] len_prefix = new int[1];
 
// bufferToString reports how many bytes it consumed through len_prefix[0], and that count moves
// the index past the string.
data.hostname= EFRPCUtility.bufferToString(packet,return_buffer_index,direction,version,info,len_prefix,error_code);
return_buffer_index+=len_prefix[0];
}
 }
 else
 {
 // Skip mode steps over presence bytes and the four port bytes without assigning fields of data.
 // Nested members are passed dencrypted=1 so they skip too.
 if(packet[return_buffer_index++]!=0)
 {
return_buffer_index=data.adv.trpc_CLIENT_decode_struct_sldapAdvance_from_output(data.adv,direction,version,packet,return_buffer_index,1,0,info,error_code);
}
 if(packet[return_buffer_index++]!=0)
 {
return_buffer_index=data.cred.trpc_CLIENT_decode_struct_sUserCredentials_from_output(data.cred,direction,version,packet,return_buffer_index,1,0,info,error_code);
}
return_buffer_index+=4;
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

// A fresh sldapAdvance replaces whatever adv held before it is filled from the packet.
data.adv=new sldapAdvance();
return_buffer_index=data.adv.trpc_CLIENT_decode_struct_sldapAdvance_from_output(data.adv,direction,version,packet,return_buffer_index,0,4,info,error_code);
}
 if(packet[return_buffer_index++]==0)
 {
data.cred= null;

}
else
{

data.cred=new sUserCredentials();
return_buffer_index=data.cred.trpc_CLIENT_decode_struct_sUserCredentials_from_output(data.cred,direction,version,packet,return_buffer_index,0,4,info,error_code);
}
 data.port=EFRPCUtility.bufferToint32(packet,return_buffer_index,version,info,error_code);
return_buffer_index+=4;
 if(packet[return_buffer_index++]==0)
 {
data.hostname= null;

}
else
{
int[] len_prefix = new int[1];

data.hostname= EFRPCUtility.bufferToString(packet,return_buffer_index,direction,version,info,len_prefix,error_code);
return_buffer_index+=len_prefix[0];
}
 }
 else
 {
 if(packet[return_buffer_index++]!=0)
 {
return_buffer_index=data.adv.trpc_CLIENT_decode_struct_sldapAdvance_from_output(data.adv,direction,version,packet,return_buffer_index,1,4,info,error_code);
}
 if(packet[return_buffer_index++]!=0)
 {
return_buffer_index=data.cred.trpc_CLIENT_decode_struct_sUserCredentials_from_output(data.cred,direction,version,packet,return_buffer_index,1,4,info,error_code);
}
return_buffer_index+=4;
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
