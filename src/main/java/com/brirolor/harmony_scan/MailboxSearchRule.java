/*
 * Holds a mailbox search rule as seven fixed-size byte buffers and converts it to and from a flat
 * byte stream for the RPC layer. The tally method always returns 944, the sum of the buffer
 * lengths. The encode method writes every buffer byte into a caller-supplied array, and the decode
 * method reads the same byte ranges back in the same order. No lengths or markers are written, so
 * both sides depend only on the fixed field order and fixed counts. In both directions each byte
 * goes through EFRPCUtility's byte encrypt or decrypt call only when objhandleversion is at least
 * 10 and encrypt_required is 1. The methods work on the object passed as their first argument, not
 * on this.
 */
package com.brirolor.harmony_scan;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class MailboxSearchRule
{
	
  /**
   * Length limits that set the buffer sizes below; MailboxSortMethod, SavedAttributesCategory_t
   * and ScanAttributes repeat the same values.
   */
  public static final int MAX_MAILBOX_OBJ_ATTR_VAL_LEN = 512;
  public static final int MAX_MAILBOX_OBJ_ATTR_KEY_LEN = 16;
  /**
   * MAX_SCAN_ATTR_VAL_LEN is 80, which equals the domain buffer length 32*2+16. The encode and
   * decode loops for domain use it as their bound.
   */
  public static final int MAX_SCAN_ATTR_VAL_LEN = 80;
  public static final int MAX_SCAN_ATTR_KEY_LEN = 16;
  public static final int MAX_CTIME_LEN = 32;
  public static final int MAX_FILENAME_LEN = 32;
  public static final int MAX_USERNAME_LEN = 32;
  /**
   * Each buffer is a fixed-length field whose whole length goes on the wire whatever it contains.
   * Encode reads a fixed count from each, so replacing one with a shorter array makes it throw
   * ArrayIndexOutOfBoundsException.
   */
  public byte startdate[] = new byte[MAX_CTIME_LEN];
  public byte enddate[] = new byte[MAX_CTIME_LEN];
  /**
   * searchstring and filestring are each 32*4 = 128 bytes.
   */
  public byte searchstring[] = new byte[MAX_FILENAME_LEN*4];
  public byte filestring[] = new byte[MAX_FILENAME_LEN*4];
  public byte fileformat[] = new byte[MAX_CTIME_LEN];
  /**
   * 32*2+16 = 80 bytes.
   */
  public byte domain[] = new byte[MAX_USERNAME_LEN*2+16];
  public byte username[] = new byte[MAX_MAILBOX_OBJ_ATTR_VAL_LEN];
		
		
  /**
   * Every buffer keeps its default zero-filled array of the length given above.
   */
  public MailboxSearchRule()
  {
  }
		
  /**
   * Returns the encoded size. Each block multiplies one byte per unit by the buffer length and by
   * one element (counter 0 plus 1). The sum is 32+32+128+128+32+80+512 = 944 whatever val holds
   * and whatever objhandleversion is. The blocks run in declaration order, not encode's order, but
   * the total matches what encode writes.
   */
  public int trpc_CLIENT_tally_struct_MailboxSearchRule_size(MailboxSearchRule val, int objhandleversion) {
	int val_size = 0;
	int val_unit_size, val_counter_size;
	int incr_len;
	{
	  // The counter is always zero here, so incr_len is 1 and each block adds exactly its buffer
	  // length.
	  val_unit_size = 0;
	  val_unit_size += 1;
	  val_unit_size *= MailboxSearchRule.MAX_CTIME_LEN;

	  val_counter_size = 0;

	  incr_len = val_counter_size + 1;

	  val_size += incr_len * val_unit_size;
	}
	{
	  val_unit_size = 0;
	  val_unit_size += 1;
	  val_unit_size *= MailboxSearchRule.MAX_CTIME_LEN;

	  val_counter_size = 0;

	  incr_len = val_counter_size + 1;

	  val_size += incr_len * val_unit_size;
	}
	{
	  val_unit_size = 0;
	  val_unit_size += 1;
	  val_unit_size *= (MailboxSearchRule.MAX_FILENAME_LEN * 4);

	  val_counter_size = 0;

	  incr_len = val_counter_size + 1;

	  val_size += incr_len * val_unit_size;
	}
	{
	  val_unit_size = 0;
	  val_unit_size += 1;
	  val_unit_size *= (MailboxSearchRule.MAX_FILENAME_LEN * 4);

	  val_counter_size = 0;

	  incr_len = val_counter_size + 1;

	  val_size += incr_len * val_unit_size;
	}
	{
	  val_unit_size = 0;
	  val_unit_size += 1;
	  val_unit_size *= MailboxSearchRule.MAX_CTIME_LEN;

	  val_counter_size = 0;

	  incr_len = val_counter_size + 1;

	  val_size += incr_len * val_unit_size;
	}
	{
	  // Domain block: 32*2+16 = 80 bytes.
	  val_unit_size = 0;
	  val_unit_size += 1;
	  val_unit_size *= (MailboxSearchRule.MAX_USERNAME_LEN * 2 + 16);

	  val_counter_size = 0;

	  incr_len = val_counter_size + 1;

	  val_size += incr_len * val_unit_size;
	}
	{
	  // Username block: 512 bytes, the largest field.
	  val_unit_size = 0;
	  val_unit_size += 1;
	  val_unit_size *= (MailboxSearchRule.MAX_MAILBOX_OBJ_ATTR_VAL_LEN);

	  val_counter_size = 0;

	  incr_len = val_counter_size + 1;

	  val_size += incr_len * val_unit_size;
	}
	// The running total after each block is 32, 64, 192, 320, 352, 432 and then 944.
	return val_size;

  } //EOF

  /**
   * Writes the seven buffers into charbuf from bufstart in the order username, domain, fileformat,
   * filestring, searchstring, enddate, startdate. Returns the index just past the last byte
   * written, bufstart + 944. charbuf needs 944 bytes of room from bufstart; otherwise an
   * ArrayIndexOutOfBoundsException is thrown part-way, after earlier bytes are already written.
   */
  public int trpc_CLIENT_encode_struct_MailboxSearchRule_as_input (MailboxSearchRule src, 
		                                                           int objhandleversion,
                                                                   byte[] charbuf, 
                                                                   int bufstart,
		                                                           HarmonyServerHandle svrhndl,
		                                                           int encrypt_required) {

     int bufend;
     int i = 0;
     // bufend is the write cursor and each loop advances it by its count. With bufstart 0 the
     // fields start at offsets 0, 512, 592, 624, 752, 880 and 912.
     bufend = bufstart;

     // Each byte is copied first. When the version is 10 or more and encrypt_required is 1, it is
     // then replaced in place by encryptByte's result for the server handle; otherwise it goes out
     // unchanged.
     for( i = 0; i < MAX_MAILBOX_OBJ_ATTR_VAL_LEN; i++) {
        charbuf[ bufend] = src.username[i];
			
			if ((objhandleversion >= 10) && encrypt_required == 1){
				charbuf[ bufend] = EFRPCUtility.encryptByte(charbuf[bufend], svrhndl);
		    }
			
			bufend++;
		}
		
     // domain is written with the 80-byte MAX_SCAN_ATTR_VAL_LEN bound, which matches its 32*2+16
     // allocation.
     for( i = 0; i < MAX_SCAN_ATTR_VAL_LEN; i++) {
        charbuf[ bufend] = src.domain[i];
			
			if ((objhandleversion >= 10) && encrypt_required == 1){
				charbuf[ bufend] = EFRPCUtility.encryptByte(charbuf[bufend], svrhndl);
		    }
			
			bufend++;
		}
		
     for( i = 0; i < MAX_CTIME_LEN; i++) {
        charbuf[ bufend] = src.fileformat[i];
			
			if ((objhandleversion >= 10) && encrypt_required == 1){
				charbuf[ bufend] = EFRPCUtility.encryptByte(charbuf[bufend], svrhndl);
		    }
			
			bufend++;
		}
		
     for( i = 0; i < MAX_FILENAME_LEN * 4; i++) {
        charbuf[ bufend] = src.filestring[i];
			
			if ((objhandleversion >= 10) && encrypt_required == 1){
				charbuf[ bufend] = EFRPCUtility.encryptByte(charbuf[bufend], svrhndl);
		    }
			
			bufend++;
		}
		
     // searchstring follows filestring, so with bufstart 0 it fills bytes 752 to 879.
     for( i = 0; i < MAX_FILENAME_LEN * 4; i++) {
        charbuf[ bufend] = src.searchstring[i];
			
			if ((objhandleversion >= 10) && encrypt_required == 1){
				charbuf[ bufend] = EFRPCUtility.encryptByte(charbuf[bufend], svrhndl);
		    }
			
			bufend++;
		}
		
     for( i = 0; i < MAX_CTIME_LEN; i++) {
        charbuf[ bufend] = src.enddate[i];
			
			if ((objhandleversion >= 10) && encrypt_required == 1){
				charbuf[ bufend] = EFRPCUtility.encryptByte(charbuf[bufend], svrhndl);
		    }
			
			bufend++;
		}
		
     // startdate is written last, although it is the first field declared.
     for( i = 0; i < MAX_CTIME_LEN; i++) {
        charbuf[ bufend] = src.startdate[i];
			
			if ((objhandleversion >= 10) && encrypt_required == 1){
				charbuf[ bufend] = EFRPCUtility.encryptByte(charbuf[bufend], svrhndl);
		    }
			
			bufend++;
		}
		
     // bufend - bufstart is always 944 here.
     return bufend;
  }

	/**
	 * Reads a MailboxSearchRule from charbuf at bufstart and returns the index after the consumed
	 * bytes. Bit value 4 of container_present decides whether src's existing buffers are filled in
	 * place (bit clear) or fresh arrays are allocated first (bit set). A non-zero struct_is_null
	 * means nothing is read and bufstart is returned as is. When data is read, 944 bytes are
	 * consumed in encode's order, each through decryptByte when objhandleversion is at least 10
	 * and encrypt_required is 1.
	 */
	public int trpc_CLIENT_decode_struct_MailboxSearchRule_from_output(MailboxSearchRule src, 
		                                                              boolean alloc,
		                                                              int objhandleversion,
                                                                      byte[] charbuf, 
                                                                      int bufstart,
                                                                      int struct_is_null,
                                                                      int container_present,
		                                                              HarmonyServerHandle svrhndl,
		                                                              int encrypt_required) {

     int bufend;
     int i = 0;
     bufend = bufstart;

     // container_present & 4 tests one flag bit; for example container_present 5 has it set and 3
     // does not.
     if(( container_present & 4) == 0){ 
          //This struct is not an element in a StructContainer

          if(struct_is_null == 0){ 
		      //Read into the arrays already held by the struct

		      {
			      // In-place path: the bytes go into src.username as it stands, so src must still
			      // hold a 512-byte array there. The decrypt choice is made once per field, and
			      // then the loop either decrypts or copies each byte.
			      if ((objhandleversion >= 10) && encrypt_required == 1){
				      for( i = 0; i < MAX_MAILBOX_OBJ_ATTR_VAL_LEN; i++) {
				        {
					       src.username[i] = EFRPCUtility.decryptByte(charbuf[ bufend], svrhndl);
				        }
					       bufend++;
				      }
		          }
			      else{
		          
                    for( i = 0; i < MAX_MAILBOX_OBJ_ATTR_VAL_LEN; i++) {
                      {
                        src.username[i] = charbuf[ bufend];
                      }
                      bufend++;
                    }
		            
			      }
		      } //EOB

		      {
			      // domain comes straight after username, so with bufstart 0 it occupies bytes 512
			      // to 591.
			      if ((objhandleversion >= 10) && encrypt_required == 1){
				      for( i = 0; i < MAX_SCAN_ATTR_VAL_LEN; i++) {
				        {
					       src.domain[i] = EFRPCUtility.decryptByte(charbuf[ bufend], svrhndl);
				        }
					       bufend++;
				      }
		          }
			      else{
		          
                    for( i = 0; i < MAX_SCAN_ATTR_VAL_LEN; i++) {
                      {
                        src.domain[i] = charbuf[ bufend];
                      }
                      bufend++;
                    }
		            
			      }
		      } //EOB

		      {
			      // fileformat takes the next 32 bytes, 592 to 623 from a zero start.
			      if ((objhandleversion >= 10) && encrypt_required == 1){
				      for( i = 0; i < MAX_CTIME_LEN; i++) {
				        {
					       src.fileformat[i] = EFRPCUtility.decryptByte(charbuf[ bufend], svrhndl);
				        }
					       bufend++;
				      }
		          }
			      else{
		          
                    for( i = 0; i < MAX_CTIME_LEN; i++) {
                      {
                        src.fileformat[i] = charbuf[ bufend];
                      }
                      bufend++;
                    }
		            
			      }
		      } //EOB

		      {
			      if ((objhandleversion >= 10) && encrypt_required == 1){
				      for( i = 0; i < MAX_FILENAME_LEN * 4; i++) {
				        {
					       src.filestring[i] = EFRPCUtility.decryptByte(charbuf[ bufend], svrhndl);
				        }
					       bufend++;
				      }
		          }
			      else{
		          
                    for( i = 0; i < MAX_FILENAME_LEN * 4; i++) {
                      {
                        src.filestring[i] = charbuf[ bufend];
                      }
                      bufend++;
                    }
		            
			      }
		      } //EOB

		      {
			      if ((objhandleversion >= 10) && encrypt_required == 1){
				      for( i = 0; i < MAX_FILENAME_LEN * 4; i++) {
				        {
					       src.searchstring[i] = EFRPCUtility.decryptByte(charbuf[ bufend], svrhndl);
				        }
					       bufend++;
				      }
		          }
			      else{
		          
                    for( i = 0; i < MAX_FILENAME_LEN * 4; i++) {
                      {
                        src.searchstring[i] = charbuf[ bufend];
                      }
                      bufend++;
                    }
		            
			      }
		      } //EOB

		      {
			      // enddate precedes startdate in the stream, matching encode.
			      if ((objhandleversion >= 10) && encrypt_required == 1){
				      for( i = 0; i < MAX_CTIME_LEN; i++) {
				        {
					       src.enddate[i] = EFRPCUtility.decryptByte(charbuf[ bufend], svrhndl);
				        }
					       bufend++;
				      }
		          }
			      else{
		          
                    for( i = 0; i < MAX_CTIME_LEN; i++) {
                      {
                        src.enddate[i] = charbuf[ bufend];
                      }
                      bufend++;
                    }
		            
			      }
		      } //EOB

		      {
			      // startdate is the last field and ends at bufstart+943, so bufend reaches
			      // bufstart+944 after this block.
			      if ((objhandleversion >= 10) && encrypt_required == 1){
				      for( i = 0; i < MAX_CTIME_LEN; i++) {
				        {
					       src.startdate[i] = EFRPCUtility.decryptByte(charbuf[ bufend], svrhndl);
				        }
					       bufend++;
				      }
		          }
			      else{
		          
                    for( i = 0; i < MAX_CTIME_LEN; i++) {
                      {
                        src.startdate[i] = charbuf[ bufend];
                      }
                      bufend++;
                    }
		            
			      }
		      } //EOB

          }
          else{ 
		      //Nothing is consumed from the stream here

		      {
			      // These loops only run their counters; bufend stays at bufstart, so a null
			      // struct outside a container consumes nothing from charbuf.
			      for( i = 0; i < MAX_MAILBOX_OBJ_ATTR_VAL_LEN; i++) {
			      }
		      } //EOB

		      {
			      for( i = 0; i < MAX_SCAN_ATTR_VAL_LEN; i++) {
			      }
		      } //EOB

		      {
			      for( i = 0; i < MAX_CTIME_LEN; i++) {
			      }
		      } //EOB

		      {
			      for( i = 0; i < MAX_FILENAME_LEN * 4; i++) {
			      }
		      } //EOB

		      {
			      for( i = 0; i < MAX_FILENAME_LEN * 4; i++) {
			      }
		      } //EOB

		      {
			      for( i = 0; i < MAX_CTIME_LEN; i++) {
			      }
		      } //EOB

		      {
			      for( i = 0; i < MAX_CTIME_LEN; i++) {
			      }
		      } //EOB
          }

     }
     else if(struct_is_null == 0){ 
	     //Allocate fresh arrays and read into them

		      {
			      // Container path: each field gets a new array of its fixed length before
			      // reading. src's previous buffers are replaced rather than written into.
			      src.username = new byte[MAX_MAILBOX_OBJ_ATTR_VAL_LEN];
			      for( i = 0; i < MAX_MAILBOX_OBJ_ATTR_VAL_LEN; i++) {
			      }
				      {
					      if ((objhandleversion >= 10) && encrypt_required == 1){
						      for( i = 0; i < MAX_MAILBOX_OBJ_ATTR_VAL_LEN; i++) {
						          {
							     src.username[i] = EFRPCUtility.decryptByte(charbuf[ bufend], svrhndl);
						          }
							     bufend++;
						      }
		                  }
					      else{
		                  
                            for( i = 0; i < MAX_MAILBOX_OBJ_ATTR_VAL_LEN; i++) {
                              {
                                src.username[i] = charbuf[ bufend];
                              }
                              bufend++;
                            }
		                    
					      }
				      } //EOB
		      }

		      {
			      // domain is reallocated at 80 bytes, the same length as its field initializer.
			      src.domain = new byte[MAX_SCAN_ATTR_VAL_LEN];
			      for( i = 0; i < MAX_SCAN_ATTR_VAL_LEN; i++) {
			      }
				      {
					      if ((objhandleversion >= 10) && encrypt_required == 1){
						      for( i = 0; i < MAX_SCAN_ATTR_VAL_LEN; i++) {
						          {
							     src.domain[i] = EFRPCUtility.decryptByte(charbuf[ bufend], svrhndl);
						          }
							     bufend++;
						      }
		                  }
					      else{
		                  
                            for( i = 0; i < MAX_SCAN_ATTR_VAL_LEN; i++) {
                              {
                                src.domain[i] = charbuf[ bufend];
                              }
                              bufend++;
                            }
		                    
					      }
				      } //EOB
		      }

		      {
			      src.fileformat = new byte[MAX_CTIME_LEN];
			      for( i = 0; i < MAX_CTIME_LEN; i++) {
			      }
				      {
					      if ((objhandleversion >= 10) && encrypt_required == 1){
						      for( i = 0; i < MAX_CTIME_LEN; i++) {
						          {
							     src.fileformat[i] = EFRPCUtility.decryptByte(charbuf[ bufend], svrhndl);
						          }
							     bufend++;
						      }
		                  }
					      else{
		                  
                            for( i = 0; i < MAX_CTIME_LEN; i++) {
                              {
                                src.fileformat[i] = charbuf[ bufend];
                              }
                              bufend++;
                            }
		                    
					      }
				      } //EOB
		      }

		      {
			      // filestring and searchstring each get 128 new bytes, read in that order.
			      src.filestring = new byte[MAX_FILENAME_LEN * 4];
			      for( i = 0; i < MAX_FILENAME_LEN * 4; i++) {
			      }
				      {
					      if ((objhandleversion >= 10) && encrypt_required == 1){
						      for( i = 0; i < MAX_FILENAME_LEN * 4; i++) {
						          {
							     src.filestring[i] = EFRPCUtility.decryptByte(charbuf[ bufend], svrhndl);
						          }
							     bufend++;
						      }
		                  }
					      else{
		                  
                            for( i = 0; i < MAX_FILENAME_LEN * 4; i++) {
                              {
                                src.filestring[i] = charbuf[ bufend];
                              }
                              bufend++;
                            }
		                    
					      }
				      } //EOB
		      }

		      {
			      src.searchstring = new byte[MAX_FILENAME_LEN * 4];
			      for( i = 0; i < MAX_FILENAME_LEN * 4; i++) {
			      }
				      {
					      if ((objhandleversion >= 10) && encrypt_required == 1){
						      for( i = 0; i < MAX_FILENAME_LEN * 4; i++) {
						          {
							     src.searchstring[i] = EFRPCUtility.decryptByte(charbuf[ bufend], svrhndl);
						          }
							     bufend++;
						      }
		                  }
					      else{
		                  
                            for( i = 0; i < MAX_FILENAME_LEN * 4; i++) {
                              {
                                src.searchstring[i] = charbuf[ bufend];
                              }
                              bufend++;
                            }
		                    
					      }
				      } //EOB
		      }

		      {
			      src.enddate = new byte[MAX_CTIME_LEN];
			      for( i = 0; i < MAX_CTIME_LEN; i++) {
			      }
				      {
					      if ((objhandleversion >= 10) && encrypt_required == 1){
						      for( i = 0; i < MAX_CTIME_LEN; i++) {
						          {
							     src.enddate[i] = EFRPCUtility.decryptByte(charbuf[ bufend], svrhndl);
						          }
							     bufend++;
						      }
		                  }
					      else{
		                  
                            for( i = 0; i < MAX_CTIME_LEN; i++) {
                              {
                                src.enddate[i] = charbuf[ bufend];
                              }
                              bufend++;
                            }
		                    
					      }
				      } //EOB
		      }

		      {
			      // startdate is allocated and filled last, matching its last position in the
			      // encoded stream.
			      src.startdate = new byte[MAX_CTIME_LEN];
			      for( i = 0; i < MAX_CTIME_LEN; i++) {
			      }
				      {
					      if ((objhandleversion >= 10) && encrypt_required == 1){
						      for( i = 0; i < MAX_CTIME_LEN; i++) {
						          {
							     src.startdate[i] = EFRPCUtility.decryptByte(charbuf[ bufend], svrhndl);
						          }
							     bufend++;
						      }
		                  }
					      else{
		                  
                            for( i = 0; i < MAX_CTIME_LEN; i++) {
                              {
                                src.startdate[i] = charbuf[ bufend];
                              }
                              bufend++;
                            }
		                    
					      }
				      } //EOB
		      }

     }
     else{
	     //Nothing is consumed from the stream here

		      {
			      // Container element marked null: no bytes are read and src keeps its current
			      // arrays.
			      for( i = 0; i < MAX_MAILBOX_OBJ_ATTR_VAL_LEN; i++) {
			      }
		      } //EOB

		      {
			      for( i = 0; i < MAX_SCAN_ATTR_VAL_LEN; i++) {
			      }
		      } //EOB

		      {
			      for( i = 0; i < MAX_CTIME_LEN; i++) {
			      }
		      } //EOB

		      {
			      for( i = 0; i < MAX_FILENAME_LEN * 4; i++) {
			      }
		      } //EOB

		      {
			      for( i = 0; i < MAX_FILENAME_LEN * 4; i++) {
			      }
		      } //EOB

		      {
			      for( i = 0; i < MAX_CTIME_LEN; i++) {
			      }
		      } //EOB

		      {
			      for( i = 0; i < MAX_CTIME_LEN; i++) {
			      }
		      } //EOB
     }
		// Returns bufstart + 944 when a struct was read, and bufstart when struct_is_null is
		// non-zero.
		return bufend;
  } //EOF

};
