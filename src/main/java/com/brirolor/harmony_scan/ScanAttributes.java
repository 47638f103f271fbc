/*
 * Holds n pairs of byte-string keys and values and converts them to and from the RPC byte stream.
 * The encoded form is a 4-byte count, then the value list, then the key list, each list starting
 * with a marker byte: 0 for a null list and 16 otherwise. Within a list, a null element is a
 * single 0 byte, and a non-null string is zero-terminated and, from objhandleversion 2, preceded
 * by a 16 marker. The tally method sums these pieces, encode writes them, and decode reads them
 * back in encode's order, into either the existing arrays or new ones. Encode passes string bytes
 * through encryptByte when objhandleversion is at least 10 and encrypt_required is 1; decode hands
 * the same flags to bufferToint32 and bufferToString.
 */
package com.brirolor.harmony_scan;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class ScanAttributes
{
  public static final int MAX_MAILBOX_OBJ_ATTR_VAL_LEN = 512;
  public static final int MAX_MAILBOX_OBJ_ATTR_KEY_LEN = 16;
  public static final int MAX_SCAN_ATTR_VAL_LEN = 80;
  public static final int MAX_SCAN_ATTR_KEY_LEN = 16;
  public static final int MAX_CTIME_LEN = 32;
  public static final int MAX_FILENAME_LEN = 32;
  public static final int MAX_USERNAME_LEN = 32;
  /**
   * key[k] and value[k] belong to the same entry k. Each array, when non-null, needs at least n
   * elements, because every loop runs from 0 to n-1.
   */
  public byte[][] key = null;
  public byte[][] value = null;
  /**
   * n is the entry count; it is encoded as a 4-byte int and bounds the loops over both lists.
   */
  public int n = 0;

  public ScanAttributes()
  {
  }

  /**
   * Returns the encoded byte count: one marker per list, four bytes for n, and for each element
   * one marker byte from version 2 plus bytestrlen+1 for a non-null string. Example: n = 2, keys
   * with bytestrlen 2 and 1, value null, version 2. The key list is 1 + (1+2+1) + (1+1+1) = 8, the
   * value list 1 and the count 4, total 13, which matches what encode writes.
   */
  public int trpc_CLIENT_tally_struct_ScanAttributes_size(ScanAttributes val, int objhandleversion) {
    int val_size = 0;
    int val_unit_size;
    val_size += 1; // null marker of key
    if (val.key == null) {
      // don't need to do anything here
    } else {
      int k = 0;
      int containersize = 0;
      int elementsize =0;
      // Per-element cost: the marker byte from version 2, plus the string length and its
      // terminator when the string is non-null.
      for (k = 0; k < val.n; k++) {
        if(objhandleversion >= 2) elementsize++;
        if (val.key[k] == null) {
          // don't need to do anything here
        } else {
          elementsize = elementsize + EFRPCUtility.bytestrlen(val.key[k]) + 1;
        }
        containersize += elementsize;
        elementsize=0;
      }
      val_size += containersize;
    }
    val_size += 1; // null marker of value
    if (val.value == null) {
      // don't need to do anything here
    } else {
      int k = 0;
      int containersize = 0;
      int elementsize =0;
      for (k = 0; k < val.n; k++) {
        if(objhandleversion >= 2) elementsize++;
        if (val.value[k] == null) {
          // don't need to do anything here
        } else {
          elementsize = elementsize + EFRPCUtility.bytestrlen(val.value[k]) + 1;
        }
        containersize += elementsize;
        elementsize=0;
      }
      val_size += containersize;
    }
    // The count n adds 4 bytes.
    val_unit_size = 0;
    val_unit_size += 4; // size of int.

    val_size += val_unit_size;
    return val_size;

  } //EOF

  /**
   * Writes n, then the value list, then the key list into charbuf from bufstart, and returns the
   * index after the last byte. charbuf must have room for at least the size the tally method
   * reports from bufstart.
   */
  public int trpc_CLIENT_encode_struct_ScanAttributes_as_input (ScanAttributes src, 
		                                                               int objhandleversion,
                                                                   byte[] charbuf, 
                                                                   int bufstart,
		                                                           HarmonyServerHandle svrhndl,
		                                                           int encrypt_required) {

     int bufend;
     bufend = bufstart;

	  {
		  // int32ToBuffer receives the version, handle and encryption flag with the count; the
		  // cursor then moves past its 4 bytes.
		  EFRPCUtility.int32ToBuffer(charbuf, bufend, (src.n), objhandleversion, svrhndl, encrypt_required);
		  bufend += 4; // size of int.
	  }

	  // The list marker is 0 for a null list, with no elements following, or 16 for a present
	  // list, followed by exactly n elements.
	  if (src.value == null)  {
        charbuf[bufend++] = 0;
      }
      else{
        charbuf[bufend++] = 16;
			int k = 0;
			int j;
			int len;
			for (k = 0; k < (src.n); k++){
			  // A null element is always a single 0 byte, whatever the version.
			  if (src.value[k] == null) {
				 charbuf[bufend]= (byte)0;
				 bufend = bufend + 1;
			  }
			  else {
			  // From version 2, a 16 marker comes before each non-null string so the decoder can
			  // tell it apart from a null element.
			  if(objhandleversion >= 2) charbuf[bufend]= 16;
			  if(objhandleversion >= 2) bufend = bufend + 1;
		      {
		        // Copies bytestrlen bytes and then adds a 0 terminator, so each string takes len+1
		        // bytes. For example, a 3-byte string at bufend 10 fills bytes 10 to 12, puts the
		        // terminator at 13 and leaves bufend at 14.
		        len=EFRPCUtility.bytestrlen(src.value[k]);
				System.arraycopy(src.value[k],0,charbuf,bufend,len);

			  // With encryption the terminator is placed first so it is encrypted along with the
			  // len string bytes. The marker byte before them is not encrypted.
			  if ((objhandleversion >= 10) && encrypt_required == 1){
			      charbuf[ bufend + len ] = (byte) (0);
			      for( j = bufend; j < bufend + len + 1; j++) {
			        charbuf[j] = EFRPCUtility.encryptByte(charbuf[j], svrhndl);
			      }
			      bufend += (len + 1);
			  }
			  else{
				                  bufend += len;
		                  charbuf[ bufend++] = (byte) (0);
			  } //else of if encrypt_required  

			  }
			  } //else of the if
		  } // k
      } //else of the if
			

      // The key list comes after the value list and uses the same marker and element layout.
      if (src.key == null) {
        charbuf[bufend++] = 0;
      }
      else {
        charbuf[bufend++] = 16;
			int k = 0;
			int j;
			int len;
			for (k = 0; k < (src.n); k++)	{
			  if (src.key[k] == null) {
				 charbuf[bufend]= (byte)0;
				 bufend = bufend + 1;
			  }
			  else {
			  if(objhandleversion >= 2) charbuf[bufend]= 16;
			  if(objhandleversion >= 2) bufend = bufend + 1;
		      {
		        len=EFRPCUtility.bytestrlen(src.key[k]);
				System.arraycopy(src.key[k],0,charbuf,bufend,len);

			  if ((objhandleversion >= 10) && encrypt_required == 1){
			      charbuf[ bufend + len ] = (byte) (0);
			      for( j = bufend; j < bufend + len + 1; j++) {
			        charbuf[j] = EFRPCUtility.encryptByte(charbuf[j], svrhndl);
			      }
			      bufend += (len + 1);
			  }
			  else{
				                  bufend += len;
		                  charbuf[ bufend++] = (byte) (0);
			  } //else of if encrypt_required  

			  }
			  } //else of the if
		  } // k
      } //else of the if
		
     return bufend;
  }

	/**
	 * Reads a ScanAttributes from charbuf at bufstart in encode's order and returns the index
	 * after the consumed bytes. Bit value 4 of container_present chooses between filling src's
	 * existing arrays and allocating new ones. With struct_is_null non-zero the bytes are still
	 * stepped over rather than left in place. Each string is decoded by
	 * EFRPCUtility.bufferToString, which receives alloc, the version, the handle and the
	 * encryption flag.
	 */
	public int trpc_CLIENT_decode_struct_ScanAttributes_from_output(ScanAttributes src, 
		                                                              boolean alloc,
		                                                              int objhandleversion,
                                                                      byte[] charbuf, 
                                                                      int bufstart,
                                                                      int struct_is_null,
                                                                      int container_present,
		                                                              HarmonyServerHandle svrhndl,
		                                                              int encrypt_required) {

     int bufend;
     bufend = bufstart;

     if(( container_present & 4) == 0){
        //This struct is not an element in a StructContainer

        if(struct_is_null == 0){
	    {
		      {
			      // The count from the stream replaces src.n and bounds both element loops below.
			      src.n = EFRPCUtility.bufferToint32(charbuf, bufend, objhandleversion, svrhndl, encrypt_required);
			      bufend += 4; // sizeof(int);
		      }
     
		      // A 0 list marker sets value to null and reads no elements. Otherwise elements are
		      // stored into src.value as it stands, so it must already hold at least n slots.
		      if(charbuf[bufend++] == 0){
		        src.value = null;
		      }
		      else{

			      {
					      int k = 0;
					      // framemode_disassemble starts at 16, so below version 2, where no
					      // element markers exist, every element is read as a string.
					      byte framemode_disassemble = 16;
					      for(k=0; k < (src.n); k++){ 
					        if(objhandleversion >= 2) {
					          framemode_disassemble = charbuf[ bufend];
					          bufend = bufend + 1;
					        }
					        if( framemode_disassemble == 0){
					          src.value[k] = null;
					        }
					        else{
				          // bufferToString returns the decoded string and reports in tempbuf[0]
				          // how many bytes it consumed; the cursor moves by that amount.
				          int[] tempbuf=new int[1];
					          src.value[k] = EFRPCUtility.bufferToString(charbuf, bufend,alloc,objhandleversion,svrhndl,tempbuf, encrypt_required);
					          bufend += tempbuf[0];
					        }
					      } //EOB of for

			      }

		      } //EOB else of IF


		      // Key list, read after the value list to match encode's order.
		      if(charbuf[bufend++] == 0){
		        src.key = null;
		      }
		      else{

			      {
					      int k = 0;
					      byte framemode_disassemble = 16;
					      for(k=0; k < (src.n); k++){ 
					        if(objhandleversion >= 2) {
					          framemode_disassemble = charbuf[ bufend];
					          bufend = bufend + 1;
					        }
					        if( framemode_disassemble == 0){
					          src.key[k] = null;
					        }
					        else{
				          int[] tempbuf=new int[1];
					          src.key[k] = EFRPCUtility.bufferToString(charbuf, bufend,alloc,objhandleversion,svrhndl,tempbuf, encrypt_required);
					          bufend += tempbuf[0];
					        }
					      } //EOB of for

			      }

		      } //EOB else of IF
	    }
        }
        else{
	    {
		      //Steps over the count, the markers and the strings
		      bufend += 4; // sizeof(int);
		      // Skip path: the loop bound is the n src already holds, because the count in the
		      // stream is stepped over rather than read. Decoded strings are discarded and only
		      // the cursor moves.
		      if(charbuf[bufend++] != 0){
			      int k = 0;
			      byte framemode_disassemble = 16;
			      for(k=0; k < (src.n); k++){
			        if(objhandleversion >= 2) {
			          framemode_disassemble = charbuf[ bufend];
			          bufend = bufend + 1;
			        }
			        if( framemode_disassemble != 0){
			          int[] tempbuf=new int[1];
			          EFRPCUtility.bufferToString(charbuf, bufend,alloc,objhandleversion,svrhndl,tempbuf, encrypt_required);
			          bufend += tempbuf[0];
			        }
			      } //EOB of for
		      }
		      if(charbuf[bufend++] != 0){
			      int k = 0;
			      byte framemode_disassemble = 16;
			      for(k=0; k < (src.n); k++){
			        if(objhandleversion >= 2) {
			          framemode_disassemble = charbuf[ bufend];
			          bufend = bufend + 1;
			        }
			        if( framemode_disassemble != 0){
			          int[] tempbuf=new int[1];
			          EFRPCUtility.bufferToString(charbuf, bufend,alloc,objhandleversion,svrhndl,tempbuf, encrypt_required);
			          bufend += tempbuf[0];
			        }
			      } //EOB of for
		      }
	    }
        }
     }
     else if(struct_is_null == 0){ //The struct exists 
	    {
		      {
			      // Container path: n is read as in the in-place path, but each present list gets
			      // a new array.
			      src.n = EFRPCUtility.bufferToint32(charbuf, bufend, objhandleversion, svrhndl, encrypt_required);
			      bufend += 4; // sizeof(int);
		      }
		      if(charbuf[bufend++] == 0){
		        src.value = null;
		      }
		      else{
			      //Allocate memory for the array
			      if(src.n<= 0){
			       // With n zero or negative the list becomes null and the loops below do not run,
			       // so only the marker byte is consumed. For example, n 0 with marker 16 leaves
			       // value null.
			       src.value =null;
			      }
			      else{
				      // The new array of n slots replaces src.value. It is cleared to null before
				      // filling, and slots whose element marker is 0 stay null.
				      src.value =new byte[src.n][];
			      } //else of if

			      {
					      int k = 0;
					      byte framemode_disassemble = 16;
					      for(k=0; k < (src.n); k++){
					          src.value[k]=null;
					      } //EOB of for

					      for(k=0; k < (src.n); k++){ 
					        if(objhandleversion >= 2) {
					          framemode_disassemble = charbuf[ bufend];
					          bufend = bufend + 1;
					        }
					        if( framemode_disassemble == 0){
					          src.value[k] = null;
					        }
					        else{
				          int[] tempbuf=new int[1];
					          src.value[k] = EFRPCUtility.bufferToString(charbuf, bufend,alloc,objhandleversion,svrhndl,tempbuf, encrypt_required);
					          bufend += tempbuf[0];
					        }
					      } //EOB of for

			      }

		      } //EOB else of IF


		      // Key list, allocated and read the same way as the value list.
		      if(charbuf[bufend++] == 0){
		        src.key = null;
		      }
		      else{
			      //Allocate memory for the array
			      if(src.n<= 0){
			       src.key =null;
			      }
			      else{
				      src.key =new byte[src.n][];
			      } //else of if

			      {
					      int k = 0;
					      byte framemode_disassemble = 16;
					      for(k=0; k < (src.n); k++){
					          src.key[k]=null;
					      } //EOB of for

					      for(k=0; k < (src.n); k++){ 
					        if(objhandleversion >= 2) {
					          framemode_disassemble = charbuf[ bufend];
					          bufend = bufend + 1;
					        }
					        if( framemode_disassemble == 0){
					          src.key[k] = null;
					        }
					        else{
				          int[] tempbuf=new int[1];
					          src.key[k] = EFRPCUtility.bufferToString(charbuf, bufend,alloc,objhandleversion,svrhndl,tempbuf, encrypt_required);
					          bufend += tempbuf[0];
					        }
					      } //EOB of for

			      }

		      } //EOB else of IF
	    }

     }
     else{
	    {
		      //Steps over the count, the markers and the strings
		      bufend += 4; // sizeof(int);
		      // Null container element: the bytes are stepped over exactly as in the earlier skip
		      // path, with src.n as the loop bound.
		      if(charbuf[bufend++] != 0){
			      int k = 0;
			      byte framemode_disassemble = 16;
			      for(k=0; k < (src.n); k++){
			        if(objhandleversion >= 2) {
			          framemode_disassemble = charbuf[ bufend];
			          bufend = bufend + 1;
			        }
			        if( framemode_disassemble != 0){
			          int[] tempbuf=new int[1];
			          EFRPCUtility.bufferToString(charbuf, bufend,alloc,objhandleversion,svrhndl,tempbuf, encrypt_required);
			          bufend += tempbuf[0];
			        }
			      } //EOB of for
		      }
		      if(charbuf[bufend++] != 0){
			      int k = 0;
			      byte framemode_disassemble = 16;
			      for(k=0; k < (src.n); k++){
			        if(objhandleversion >= 2) {
			          framemode_disassemble = charbuf[ bufend];
			          bufend = bufend + 1;
			        }
			        if( framemode_disassemble != 0){
			          int[] tempbuf=new int[1];
			          EFRPCUtility.bufferToString(charbuf, bufend,alloc,objhandleversion,svrhndl,tempbuf, encrypt_required);
			          bufend += tempbuf[0];
			        }
			      } //EOB of for
		      }
	    }
     }
		// Returns the cursor after the count, both list markers and every element byte consumed.
		return bufend;
  } //EOF

};
