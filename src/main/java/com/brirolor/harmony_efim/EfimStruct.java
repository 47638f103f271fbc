/*
 * Turns a record of numbers, zero-terminated byte strings, nested sub-records and fixed and
 * variable arrays into a byte buffer for a remote call, and reads it back. The tally method adds
 * up the wire size of every field, recursing into sub-records and the ps chain. The encoder writes
 * fields in a fixed order, ar first and n last, and the decoder reads them in that same order, so
 * the two must always change together. Optional items start with one indicator byte, 0 for absent
 * and 16 for present. The version argument switches on per-element indicators from 2, four-byte
 * binary floats from 7 and per-byte encryption with the handle from 10 when encryption_type is 1.
 */
package com.brirolor.harmony_efim;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * Fields are public, and all three methods read and write them through the pob argument. The as,
 * ass and apss arrays are walked up to sz, not up to their own lengths, so each one that is
 * non-null must hold at least sz elements.
 */
public class EfimStruct
{
     /**
      * Goes on the wire as four bytes through the int32 helpers and is the last field written and
      * read.
      */
     public int n = 0;
     /**
      * Goes on the wire as one raw byte, encrypted on its own from version 10 when encryption_type
      * is 1.
      */
     public byte c;
   
     
     /**
      * Zero-terminated byte string: its wire length is bytestrlen plus one terminator byte, and
      * null is sent as a single 0 indicator.
      */
     public byte[] s = null;
     /**
      * Takes four bytes on the wire, not one.
      */
     public boolean b = false;
     /**
      * Each element is an optional byte string; from version 2 every element carries its own
      * indicator byte.
      */
     public byte[][] as /* [sz] */ = null;
     /**
      * When the array is present, no per-element indicator is written, so every element up to sz
      * must be non-null.
      */
     public EfimSubStruct ass[] /* [sz] */ = null;
     /**
      * Unlike ass, elements may be null here, and a null element is marked with a 0 byte.
      */
     public EfimSubStruct [] apss /* [sz] */  = null;
     
     /**
      * Element count shared by as, ass and apss; it is written before those arrays so the decoder
      * knows how many elements follow.
      */
     public int sz = 0;
   
     /**
      * Optional nested record of the same type; every method recurses into it, so a chain of ps
      * links is followed until one is null.
      */
     public EfimStruct ps;
   
     /**
      * Always exactly 32 bytes on the wire, copied as they are, with no special handling of a
      * terminator.
      */
     public byte[] fac = new byte[32];
     
     /**
      * Exactly two sub-records with no indicator in front of them; both must be non-null, even
      * when the decoder is only skipping.
      */
     public EfimSubStruct[] fass = { new EfimSubStruct(), new EfimSubStruct() };
     /**
      * Floats whose count comes from the next field, not from the array length; each takes 4 bytes
      * from version 7 and a 64-byte field below that.
      */
     public float i_am_too_bloody_lazy_to_define_dimensions_for_this_array[]  = null;
     /**
      * Number of floats sent; it is encoded even when the array is null, and the decoder uses it
      * both to allocate and to skip.
      */
     public int i_am_too_bloody_lazy_to_define_dimensions_for_this_array_dimension_1_size =0;

     /**
      * Each entry goes on the wire as a single byte, so only values from -128 to 127 come back
      * unchanged; 200 is cast to byte -56 and decodes as -56.
      */
     public short[] ai = new short[10]; //10 shorts
     /**
      * Each entry is written as two bytes by the uint16 helper.
      */
     public int[] ar  = new int[10]; //10 ints

     
  
  /**
   * Counts the bytes for pob field by field, using the same widths the encoder moves its offset
   * by, and recurses into sub-records through their own tally methods. The additions follow the
   * field declaration order, not the wire order, which makes no difference to a sum. With every
   * pointer null except s = "abc" (bytestrlen 3), s adds 1 + 4 = 5 bytes to the fixed parts.
   */
  public int trpc_CLIENT_tally_struct_EfimStruct_size(EfimStruct pob, final int version)
  {
     // Running total; iLoopCnt holds one element's share and is reset to zero after each element
     // is added.
     int iCnt=0;
     int iLoopCnt = 0;

     // Four bytes for n, the same step the encoder takes after int32ToBuffer.
     iCnt = iCnt + 4;                /* int n */
     
     iCnt = iCnt + 1;                /* byte c */

     // The indicator byte is counted whether or not s is present, so a null string costs exactly
     // this one byte.
     iCnt = iCnt + 1;                /* string pointer indicator */
      if ( null != pob.s )
      {
          // The string bytes plus one for the terminating zero that the encoder writes after them.
          iCnt = iCnt
              + (EFRPCUtility.bytestrlen(pob.s)
                 + 1); 
      }
   
     // b takes four bytes, the same as the encoder's step after booleanToBuffer.
     iCnt = iCnt + 4;                /* boolean b */

     iCnt = iCnt + 1;                /* string array pointer indicator */
     // With a null array only the indicator above is counted, and sz is not used.
     if ( null != pob.as )
     {
         iLoopCnt=0;
         for ( int i = 0; i < pob.sz; i++ )
         {
             // An element indicator is counted from version 2 on, and for a null element in any
             // version, because the encoder writes 0 for every null element but writes 16 only
             // from version 2. With sz 2 and as = {"hi", null}, version 2 gives 1 + (1 + 3) + 1 =
             // 6 bytes and version 1 gives 1 + 3 + 1 = 5.
             if ( version >= 2 || pob.as[i] == null )
             {
                 iLoopCnt = iLoopCnt + 1; // per-element pointer indicator
             }
             if ( pob.as[i] != null )
             {
                 iLoopCnt = iLoopCnt
                        + (EFRPCUtility.bytestrlen(pob.as[i])
                           + 1);
             }
             iCnt = iCnt + iLoopCnt;
             iLoopCnt=0;
         }
     }
     iCnt = iCnt + 1;                /* struct array pointer indicator */

     // Each of the first sz elements is measured by the sub-record's own tally with no indicator,
     // so every one must be non-null.
     if ( null != pob.ass ) {
         iLoopCnt=0;                           
         for ( int i = 0; i < pob.sz; i++ )
         {
            iLoopCnt = iLoopCnt
                       + pob.ass[i].trpc_CLIENT_tally_struct_EfimSubStruct_size(pob.ass[i], version);
            iCnt = iCnt + iLoopCnt;
            iLoopCnt=0;
         }
     }
     iCnt = iCnt + 1;                /* struct pointer array pointer indicator */

    
     // Same indicator rule as the string array: one byte per element from version 2 or when null,
     // then the element's own size if it is present.
     if ( null != pob.apss )
     {
         iLoopCnt=0;
         for ( int i = 0; i < pob.sz; i++ )
         {
             if ( version >= 2 || pob.apss[i] == null )
             {
                 iLoopCnt = iLoopCnt + 1; // per-element pointer indicator
             }
             if ( pob.apss[i] != null )
             {
                 iLoopCnt = iLoopCnt
                        + pob.apss[i].trpc_CLIENT_tally_struct_EfimSubStruct_size(pob.apss[i], version); 
             }
             iCnt = iCnt + iLoopCnt;
             iLoopCnt=0;
         }
     }
     // sz is counted even when all three arrays are null, because the encoder always writes it.
     iCnt = iCnt + 4;                /* int sz */

     iCnt = iCnt + 1;                /* struct pointer indicator */
   
     // Adds the nested record's full size, which includes its own ps in turn.
     if ( null != pob.ps ) 
     {  
        iCnt = iCnt + pob.ps.trpc_CLIENT_tally_struct_EfimStruct_size(pob.ps, version);
     }
     

     // fac always counts as 32 bytes, whatever it holds.
     iCnt = iCnt + 1*32;        /* char[32] */

     iLoopCnt=0; 
     // The two fixed sub-records have no indicators; only their own sizes are added.
     for ( int i = 0; i < 2; i++ )  
     {
        iLoopCnt = iLoopCnt 
                  + pob.fass[i].trpc_CLIENT_tally_struct_EfimSubStruct_size(pob.fass[i], version);
        iCnt = iCnt + iLoopCnt;
        iLoopCnt=0;
     }

     iCnt = iCnt + 1;                /* float array pointer indicator */
     
     // A null array adds nothing beyond the indicator, even if the dimension is not zero. With
     // dimension 3, version 7 adds 3 * 4 = 12 bytes and version 6 adds 3 * 64 = 192.
     if ( null !=pob.i_am_too_bloody_lazy_to_define_dimensions_for_this_array )
     {
         // iLoopCnt starts at 1 so that multiplying by the dimension gives the float count;
         // tmpLoopCnt holds the width of one float.
         iLoopCnt = 1;
         int tmpLoopCnt = 0;
         // versions below 7 use a 64-byte field per float
         tmpLoopCnt = tmpLoopCnt
                    + ( version >= 7 ? 4 : 64 );
         iLoopCnt = iLoopCnt * pob.i_am_too_bloody_lazy_to_define_dimensions_for_this_array_dimension_1_size;
         iCnt = iCnt + tmpLoopCnt*iLoopCnt; 
     }
   
     // The dimension field is always four bytes and is present even when the array is null.
     iCnt = iCnt + 4;           /* int float array dimension */

     // One byte per ai entry.
     iCnt = iCnt + 1*10;        /* int8_t fixed array */

     // Two bytes per ar entry.
     iCnt = iCnt + 2*10;        /* uint16 fixed array */

     return iCnt;
  }

  /**
   * Writes pob into buf starting at offsetBuffer and returns the offset just past the last byte
   * written, so callers can chain records by passing the result back in. Fields go out in reverse
   * declaration order, ar first and n last, which is the order
   * trpc_CLIENT_decode_struct_EfimStruct_from_output reads them. No bounds are checked, so buf
   * must already have room for every byte from offsetBuffer on.
   */
  public int
  trpc_CLIENT_encode_struct_EfimStruct_as_input(EfimStruct pob, int  version, final byte[] buf, int offsetBuffer, 
                                                           HarmonyServerHandle handle, int encryption_type) 
  {
      // Reused for the length of each string, as given by bytestrlen.
      int copyCount = 0;

      /* uint16 fixed array */
      for ( int i = 0; i < 10; i++ ) {
          // ar comes first on the wire, two bytes per value.
          EFRPCUtility.uint16ToBuffer(buf, offsetBuffer, pob.ar[i], version, handle, encryption_type);
          offsetBuffer = offsetBuffer + 2;
      }

      /* int8_t fixed array */
      for ( int i = 0; i < 10; i++ ) {
          // The cast to byte keeps only the low eight bits of each short.
          buf[offsetBuffer] = (byte)pob.ai[i];
          // From version 10 with encryption_type 1, each single byte is encrypted in place right
          // after it is written; the same test guards every raw byte this method writes.
          if ( version >= 10 && encryption_type == 1 )
              buf[offsetBuffer] = EFRPCUtility.encryptByte( buf[offsetBuffer], handle);
          offsetBuffer = offsetBuffer + 1;
      }

      /* float array dimension */
      EFRPCUtility.int32ToBuffer(buf, offsetBuffer,
                        pob.i_am_too_bloody_lazy_to_define_dimensions_for_this_array_dimension_1_size,
                         version, handle, encryption_type);
      // The dimension is written even for a null float array, so the decoder always finds four
      // bytes here.
      offsetBuffer += 4;
      

      /* float pointer array */
      if ( pob.i_am_too_bloody_lazy_to_define_dimensions_for_this_array == null )
      {
          // An absent float array is one 0 byte, with no float bodies after it.
          buf[offsetBuffer] = 0;
          offsetBuffer=offsetBuffer+1;
      }
      else
      {
          // 16 marks a present optional item here and everywhere else in this method; the decoder
          // only tests for zero or non-zero.
          buf[offsetBuffer] = 16;
          offsetBuffer++;
          
          // Loops up to the dimension field, not the array length, so the array must hold at least
          // that many floats.
          for ( int i = 0; i < pob.i_am_too_bloody_lazy_to_define_dimensions_for_this_array_dimension_1_size; i++ )
          {
              if ( version < 7 ) {
                  // 64-byte field; commas are replaced with periods
                  EFRPCUtility.float32ToBuffer(buf, offsetBuffer,
                                  pob.i_am_too_bloody_lazy_to_define_dimensions_for_this_array[i]);
                  // Checks all 64 bytes of the field and turns every comma byte into a period.
                  for (int jj = 0; jj<64; jj++) {
                      if ( buf[offsetBuffer+jj] == 44 ) //comma
                          buf[offsetBuffer+jj] = 46; //period
                  }
              } else {
                  // From version 7 each float is four bytes, written by trpc_encode_float32.
                  EFRPCUtility.trpc_encode_float32(buf, offsetBuffer,
                                  pob.i_am_too_bloody_lazy_to_define_dimensions_for_this_array[i]);
              }
              // Moves on by the same width the tally counts: 4 from version 7, 64 below that.
              offsetBuffer = offsetBuffer + ( version >= 7 ? 4 : 64 );
          }
      }


      /* struct fixed array */
      for ( int i = 0; i < 2; i++ )
      {
          // Each fixed sub-record is written with no indicator, and its encoder returns the new
          // offset.
          offsetBuffer = 
              pob.fass[i].trpc_CLIENT_encode_struct_EfimSubStruct_as_input
                                  (pob.fass[i],
                                   version,
                                   buf,
                                   offsetBuffer,
                                   handle, encryption_type);
      }


      /* char array */
      for ( int i = 0; i < 32; i++ ) {
          // All 32 bytes of fac are copied one by one, even if a zero appears earlier.
          buf[offsetBuffer] = pob.fac[i];
          if ( version >= 10 
              && encryption_type == 1 ) {
              buf[offsetBuffer] = EFRPCUtility.encryptByte( buf[offsetBuffer], handle);
          }
          offsetBuffer = offsetBuffer + 1;
      }


      /* struct pointer */
      if ( null == pob.ps )
      {
          // An absent nested record costs one 0 byte.
          buf[offsetBuffer] = 0;
          offsetBuffer++;
      }
      else
      {
          // A present nested record is the indicator 16 followed by its whole encoding, which
          // includes its own ps in turn.
          buf[offsetBuffer] = 16;
          offsetBuffer++;
          offsetBuffer = 
              pob.ps.trpc_CLIENT_encode_struct_EfimStruct_as_input
                                        (pob.ps,
                                         version,
                                         buf,
                                         offsetBuffer,
                                         handle, encryption_type);
          
      }

 
      /* int sz */
      EFRPCUtility.int32ToBuffer(buf, offsetBuffer, pob.sz, version, handle, encryption_type);
      // sz comes before the three arrays so the decoder can read their element counts from it.
      offsetBuffer += 4;


      /* struct pointer array */
      if ( pob.apss == null ) {
          buf[offsetBuffer] = 0;
          offsetBuffer++;
      } else {
          buf[offsetBuffer] = 16;
          offsetBuffer++;

          // Writes sz elements, not apss.length elements.
          for ( int i = 0; i < pob.sz; i++ ) {
              // A null element is marked with a 0 byte in every version.
              if ( pob.apss[i] == null ) {
                  buf[offsetBuffer] = 0;
                  offsetBuffer++;
              } else {
                  // Before version 2 a present element has no indicator byte, and its body follows
                  // at once.
                  if ( version >= 2 ) {
                      buf[offsetBuffer] = 16;
                      offsetBuffer++;
                  }
                  offsetBuffer = 
                    pob.apss[i].trpc_CLIENT_encode_struct_EfimSubStruct_as_input
                                                (pob.apss[i],
                                                 version,
                                                 buf,
                                                 offsetBuffer,
                                                 handle, encryption_type);
              }
          }
      }

     
      /* struct array */
      if ( pob.ass == null ) {
          buf[offsetBuffer] = 0;
          offsetBuffer++;
      } else {
          buf[offsetBuffer] = 16;
          offsetBuffer++;

          // No per-element indicators here, so each of the sz elements must be non-null.
          for ( int i = 0; i < pob.sz; i++ ) {
              offsetBuffer =
                    pob.ass[i].trpc_CLIENT_encode_struct_EfimSubStruct_as_input
                                                (pob.ass[i],
                                                 version,
                                                 buf,
                                                 offsetBuffer,
                                                 handle, encryption_type);
          }
      }

     
      /* string/charptr array */
      if ( pob.as == null ) {
          buf[offsetBuffer] = 0;
          offsetBuffer++;
      } else {
          buf[offsetBuffer] = 16;
          offsetBuffer++;

          for ( int i = 0; i < pob.sz; i++ ) {
              if ( null ==  pob.as[i] ) {
                  buf[offsetBuffer] = 0;
                  offsetBuffer++;
              } else {
                  if ( version >= 2 ) {
                      buf[offsetBuffer] = 16;
                      offsetBuffer++;
                  }
                  // Copies only the bytes bytestrlen counts; the terminator is written separately
                  // below.
                  copyCount = EFRPCUtility.bytestrlen(pob.as[i]);
                  System.arraycopy( pob.as[i], 
                                    0, 
                                    buf, 
                                    offsetBuffer, 
                                    copyCount);
                  // Encrypted path: the terminator is placed first so the loop encrypts copyCount
                  // + 1 bytes, string and terminator together; for "hi" that is three encrypted
                  // bytes.
                  if ( version >= 10 && 1 == encryption_type ) {
                      // the terminating zero is encrypted as well
                      buf[offsetBuffer+copyCount] = 0;
                      for ( int ii = offsetBuffer; ii < offsetBuffer + copyCount + 1; ii++ ) {
                          buf[ii] = EFRPCUtility.encryptByte( buf[ii], handle);
                      }
                      offsetBuffer = offsetBuffer
                             + copyCount
                             + 1;
                  } else {
                      // Plain path: the string bytes followed by a plain 0 terminator.
                      offsetBuffer = offsetBuffer+copyCount;
                      buf[offsetBuffer] = 0;
                      offsetBuffer++;
                  }
              }
          }
      }

     
      /* boolean b */
      EFRPCUtility.booleanToBuffer(buf, offsetBuffer, pob.b, version, handle, encryption_type);
      // b takes four bytes on the wire.
      offsetBuffer += 4;


      /* string/charptr */
      if ( pob.s == null ) {
          buf[offsetBuffer] = 0;
          offsetBuffer++;
      } else {
          buf[offsetBuffer] = 16;
          offsetBuffer++;

          // Same layout as each element of as: the bytes, then a zero terminator, encrypted
          // together from version 10 when encryption_type is 1.
          copyCount = EFRPCUtility.bytestrlen(pob.s);
          System.arraycopy(pob.s, 0, buf, offsetBuffer, copyCount);

          if ( version >= 10
               && 1 == encryption_type ) {
              buf[offsetBuffer + copyCount] = 0;
              for ( int ii = offsetBuffer; ii < ( offsetBuffer + copyCount + 1 ); ii++ ) {
                  buf[ii] = EFRPCUtility.encryptByte( buf[ii], handle);
              }
              offsetBuffer = offsetBuffer + copyCount
                             + 1;
          } else {
              offsetBuffer = offsetBuffer + copyCount;
              buf[offsetBuffer] = 0;
              offsetBuffer++;
          }
      }


      /* int8_t */
     
      if(  version >= 10 && encryption_type == 1){
          // c is the last single byte before n.
          buf[offsetBuffer] = EFRPCUtility.encryptByte(pob.c, handle);          
      }
      else{
          buf[offsetBuffer] = pob.c;
          
      }
      offsetBuffer = offsetBuffer + 1;

      /* int n */
      EFRPCUtility.int32ToBuffer(buf, offsetBuffer, pob.n, version, handle, encryption_type);
      offsetBuffer += 4;


      // The offset after n, the last field, which tells the caller how far the record reached.
      return offsetBuffer;
  }

  /* bounder 0 decodes the values, any other value only walks over them;
   * bit 4 of is_fixed_buffer makes the decoder allocate the arrays and structs it fills */
  public int 
  trpc_CLIENT_decode_struct_EfimStruct_from_output
          (EfimStruct pob,
           boolean stringFlag,
           int  version,
           final byte[] buf,
           int offsetBuffer,
           int bounder,
           int is_fixed_buffer,
           HarmonyServerHandle handle,
           int encryption_type) 
  {
      // per-element pointer indicator, only present from version 2 on
      byte elementPresent = 16;

      // Reading follows one of four paths. Without the 4 bit and with bounder 0, values are stored
      // into pob's existing objects, so pob.ps, apss, ass, as and the float array must already
      // exist and be long enough for the counts read. With the 4 bit and bounder 0, the decoder
      // creates them. Any other bounder only moves the offset forward. elementPresent starts at
      // 16, so before version 2, where no element indicator is read, every element counts as
      // present. All four paths return the offset after n.
      if ( (is_fixed_buffer & 4) == 0 ) {
          // Fill-in-place mode: values go into pob's current arrays, so the fixed arrays keep the
          // sizes they already have.
          if ( bounder == 0 )  {
              /* uint16 fixed array */
              for ( int i = 0; i < 10; i++ ) {
                  // The read order matches the encoder: ar, ai, float dimension, floats, fass,
                  // fac, ps, sz, apss, ass, as, b, s, c, n.
                  pob.ar[i] = EFRPCUtility.bufferTouint16(buf, offsetBuffer, version, handle, encryption_type);
                  offsetBuffer += 2;
              }

              /* int8_t fixed array */
              for ( int i = 0; i < 10; i++ ) {
                  // Each byte is decrypted under the same version 10 and encryption_type 1 test
                  // the encoder uses, then widened to short with its sign kept.
                  if ( version >= 10 &&
                       encryption_type == 1 )
                      pob.ai[i] = (short)EFRPCUtility.decryptByte( buf[offsetBuffer], handle);
                  else
                      pob.ai[i] = (short)buf[offsetBuffer];
                          
                  offsetBuffer = offsetBuffer + 1;
              }


              /* float array dimension */
              pob.i_am_too_bloody_lazy_to_define_dimensions_for_this_array_dimension_1_size =
                      EFRPCUtility.bufferToint32(buf, offsetBuffer, version, handle, encryption_type);
              // The dimension is stored in pob before the floats, and the loop below reads that
              // many.
              offsetBuffer = offsetBuffer + 4;

             
              /* float pointer array */
              if ( buf[offsetBuffer++] == 0 ) {
                  // A zero indicator clears the array but keeps the dimension just read.
                  pob.i_am_too_bloody_lazy_to_define_dimensions_for_this_array = null;
              } else {
                  for ( int i = 0; i < pob.i_am_too_bloody_lazy_to_define_dimensions_for_this_array_dimension_1_size; i++ )
                  {
                      if ( version < 7 ) {
                          // Commas become periods in buf itself before parsing, so the caller's
                          // buffer is changed for versions below 7.
                          for (int jj = 0; jj<64; jj++) {
                              if ( buf[offsetBuffer+jj] == 44 ) //comma
                                  buf[offsetBuffer+jj] = 46; //period
                          }
                         pob.i_am_too_bloody_lazy_to_define_dimensions_for_this_array[i] = 
                                  EFRPCUtility.bufferTofloat32( buf, offsetBuffer );
                      } else {
                         pob.i_am_too_bloody_lazy_to_define_dimensions_for_this_array[i] = 
                                  EFRPCUtility.trpc_decode_float32( buf, offsetBuffer );
                      }
                      offsetBuffer = offsetBuffer + ( version >= 7 ? 4 : 64 );
                  }
              }
              
              /* struct fixed array */
              for ( int i = 0; i < 2; i++ ) {
                      // Nested calls in this mode pass bounder 0 and no 4 bit, so they also fill
                      // existing objects.
                      offsetBuffer =
                                  pob.fass[i].trpc_CLIENT_decode_struct_EfimSubStruct_from_output
                                                  (pob.fass[i],
                                                   stringFlag,
                                                   version,
                                                   buf,
                                                   offsetBuffer,
                                                   0,
                                                   0,
                                                   handle,
                                                   encryption_type);
              }

              /* char array */
              for ( int i = 0; i < 32; i++ ) {
                  if ( version >= 10 &&
                       encryption_type == 1 )
                      pob.fac[i] = EFRPCUtility.decryptByte(buf[offsetBuffer], handle);
                  else
                      pob.fac[i] = buf[offsetBuffer];
                  offsetBuffer++;
              }

              /* struct pointer */
              if ( buf[offsetBuffer++] == 0 ) {
                  pob.ps = null;
              } else {
                  offsetBuffer =
                                     pob.ps.trpc_CLIENT_decode_struct_EfimStruct_from_output
                         (pob.ps,
                          stringFlag,
                          version,
                          buf,
                          offsetBuffer,
                          0,
                          0,
                         handle,
                         encryption_type);
             }

              /* int sz */
              pob.sz = EFRPCUtility.bufferToint32(buf, 
                                          offsetBuffer, version, handle, encryption_type);
              // sz is stored in pob, and the three array loops below use it as their bound.
              offsetBuffer += 4;

              /* struct pointer array */
              if ( buf[offsetBuffer++] == 0 ) {
                  pob.apss = null;
              } else {
                  // The loop bound is the sz just read, so apss must already hold at least that
                  // many existing elements.
                  for ( int i = 0; i < pob.sz; i++ ) {
                      if ( version >= 2 ) {
                          // From version 2 the element indicator is read here; below that
                          // elementPresent is never assigned and stays 16.
                          elementPresent = buf[offsetBuffer++];
                      }
                      // A zero indicator stores null, and the next element's indicator follows
                      // directly.
                      if ( elementPresent == 0 ) {
                          pob.apss[i] = null;
                      } else {
                          offsetBuffer =
                                                 pob.apss[i].trpc_CLIENT_decode_struct_EfimSubStruct_from_output
                                             (pob.apss[i],
                                              stringFlag,
                                              version,
                                              buf,
                                              offsetBuffer,
                                              0,
                                              0,
                                              handle,
                                              encryption_type);
                      }
                  }
              }

            
              /* struct array */
              if ( buf[offsetBuffer++] == 0 ) {
                  pob.ass = null;
              } else {
                  // No per-element indicators for ass, so every element up to sz is decoded into
                  // the existing object.
                  for ( int i = 0; i < pob.sz; i++ ) {
                      offsetBuffer =
                                                pob.ass[i].trpc_CLIENT_decode_struct_EfimSubStruct_from_output
                                       (pob.ass[i],
                                        stringFlag,
                                        version,
                                        buf,
                                        offsetBuffer,
                                        0,
                                        0,
                                        handle,
                                        encryption_type);
                  }
              }

              /* charptr array */
              if ( buf[offsetBuffer++] == 0 ) {
                  pob.as = null;
              } else {
                  for ( int i = 0; i < pob.sz; i++ ) {
                      if ( version >= 2 ) {
                          elementPresent = buf[offsetBuffer++];
                      }
                      if ( elementPresent == 0 ) {
                          pob.as[i] = null;
                      } else {
                              // bufferToString reports through len[0] how many bytes to move the
                              // offset by.
                              int [] len = new int[1];
                              pob.as[i] = EFRPCUtility.bufferToString
                                                          (buf, 
                                                           offsetBuffer,
                                                           stringFlag,
                                                           version,
                                                           handle,
                                                           len,
                                                           encryption_type);
                              offsetBuffer = offsetBuffer + len[0];
                      }
                  }
              }

              /* bool */
              pob.b = EFRPCUtility.bufferToboolean(buf, offsetBuffer, version, handle, encryption_type);
              offsetBuffer += 4;

              /* charptr */
              if ( buf[offsetBuffer++] == 0 ) {
                  // A zero indicator leaves s null, and the offset is already past it.
                  pob.s = null;
              } else {
                  int [] len = new int[1];
                  pob.s = EFRPCUtility.bufferToString(buf, offsetBuffer,
                                                stringFlag, version, handle, len, encryption_type);
                  offsetBuffer += len[0];
              }

              /* int8_t */
              if(  version >= 10 && encryption_type == 1){
                  // c is decrypted under the same test used for the other single bytes.
                  pob.c = EFRPCUtility.decryptByte(buf[offsetBuffer], handle);
              }
              else{
                  pob.c = buf[offsetBuffer];
              }
              offsetBuffer = offsetBuffer + 1;

              /* int n */
              pob.n = EFRPCUtility.bufferToint32(buf, offsetBuffer, version, handle, encryption_type);
              // n ends the record.
              offsetBuffer += 4;

          } else {
              /* uint16 fixed array */
              for ( int i = 0; i < 10; i++ ) {
                  // Skip mode: fixed-width parts are passed over without being read, 2 bytes for
                  // each ar entry and 1 for each ai entry.
                  offsetBuffer += 2;
              }

              /* int8_t fixed array */
              for ( int i = 0; i < 10; i++ )
              {
                  offsetBuffer++;
              }

              /* float array dimension */
              int floatCount = EFRPCUtility.bufferToint32(buf, offsetBuffer, version, handle, encryption_type);
              offsetBuffer += 4;

              /* float pointer array indicator */
              if ( buf[offsetBuffer++] != 0 ) {
                  for ( int i = 0; i < floatCount; i++ ) {
                      offsetBuffer = offsetBuffer + ( version >= 7 ? 4 : 64 );
                  }
              }

              /* struct fixed array */
              for ( int i = 0; i < 2; i++ ) {
                  // bounder 1 is passed down so nested records are skipped as well; pob.fass[i]
                  // and pob.ps must still exist to receive the call.
                  offsetBuffer =
                                 pob.fass[i].trpc_CLIENT_decode_struct_EfimSubStruct_from_output
                                                 (pob.fass[i],
                                                  stringFlag,
                                                  version,
                                                  buf,
                                                  offsetBuffer,
                                                  1,
                                                  0,
                                                  handle,
                                                  encryption_type);
              }

              /* struct pointer */
              if ( buf[offsetBuffer++] != 0 ) {
                  offsetBuffer =
                                      pob.ps.trpc_CLIENT_decode_struct_EfimStruct_from_output
                      (pob.ps,
                       stringFlag,
                       version,
                       buf,
                       offsetBuffer,
                       1,
                       0,
                      handle,
                      encryption_type);
              }
             
              /* int sz */
              int count = EFRPCUtility.bufferToint32(buf, offsetBuffer, version, handle, encryption_type);
              offsetBuffer += 4;

              /* struct pointer array */
              if ( buf[offsetBuffer++] != 0 ) {
                  for ( int i = 0; i < count; i++ ) {
                      if ( version >= 2 ) {
                          elementPresent = buf[offsetBuffer++];
                      }
                      if ( elementPresent != 0 ) {
                          // A throwaway sub-record receives the skip, so pob.apss is not needed
                          // here.
                          EfimSubStruct skipSub = new EfimSubStruct();
                          offsetBuffer =
                                             skipSub.trpc_CLIENT_decode_struct_EfimSubStruct_from_output
                                             (skipSub,
                                              stringFlag,
                                              version,
                                              buf,
                                              offsetBuffer,
                                              1,
                                              0,
                                             handle,
                                             encryption_type);
                      }
                  }
              }

              /* struct array */
              if ( buf[offsetBuffer++] != 0 ) {
                  for ( int i = 0; i < count; i++ ) {
                      // Same throwaway receiver for each ass element, with no indicators read.
                      EfimSubStruct skipSub = new EfimSubStruct();
                      offsetBuffer =
                                                 skipSub.trpc_CLIENT_decode_struct_EfimSubStruct_from_output
                          (skipSub,
                           stringFlag,
                           version,
                           buf,
                           offsetBuffer,
                           1,
                           0,
                          handle,
                          encryption_type);
                  }
              }

              /* charptr array */
              if ( buf[offsetBuffer++] != 0 ) {
                  for ( int i = 0; i < count; i++ ) {
                      if ( version >= 2 ) {
                          elementPresent = buf[offsetBuffer++];
                      }
                      if ( elementPresent != 0 ) {
                          int [] len = new int[1];
                          // The returned string is discarded; only len is needed, to get past the
                          // string.
                          EFRPCUtility.bufferToString(buf, offsetBuffer, stringFlag, version, handle, len, encryption_type);
                          offsetBuffer = offsetBuffer + len[0];
                      }
                  }
              }

              /* bool */
              offsetBuffer += 4;

              /* charptr */
              if ( buf[offsetBuffer++] != 0 ) {
                  int [] len = new int[1];
                  EFRPCUtility.bufferToString(buf, offsetBuffer, stringFlag, version, handle, len, encryption_type);
                  offsetBuffer = offsetBuffer + len[0];
              }

              /* int n */
              offsetBuffer += 4;
          }

      } else if ( bounder == 0 ) {
              /* uint16 fixed array */
              pob.ar = new int[10];
              for ( int i = 0; i < 10; i++ ) {
                  pob.ar[i] = EFRPCUtility.bufferTouint16(buf, offsetBuffer, version, handle, encryption_type);
                  offsetBuffer += 2;
              }

              /* int8_t fixed array */
              pob.ai = new short[10];
              for ( int i = 0; i < 10; i++ ) {
                  if ( version >= 10 &&
                       encryption_type == 1 )
                      pob.ai[i] = (short)EFRPCUtility.decryptByte( buf[offsetBuffer], handle);
                  else
                      pob.ai[i] = (short)buf[offsetBuffer];
                  offsetBuffer++;
              }

              /* float array dimension */
              pob.i_am_too_bloody_lazy_to_define_dimensions_for_this_array_dimension_1_size =
                      EFRPCUtility.bufferToint32(buf, offsetBuffer, version, handle, encryption_type);
              offsetBuffer += 4;

              /* float pointer array */
              if ( buf[offsetBuffer++] == 0 ) {
                  pob.i_am_too_bloody_lazy_to_define_dimensions_for_this_array = null;
              } else {
                  // A dimension of zero or less leaves the array null, and the loop below then
                  // runs no times.
                  if ( pob.i_am_too_bloody_lazy_to_define_dimensions_for_this_array_dimension_1_size <= 0 ) {
                      pob.i_am_too_bloody_lazy_to_define_dimensions_for_this_array = null;
                  } else {
                      pob.i_am_too_bloody_lazy_to_define_dimensions_for_this_array =
                              new float[pob.i_am_too_bloody_lazy_to_define_dimensions_for_this_array_dimension_1_size];
                  }
                  for ( int i = 0; i < pob.i_am_too_bloody_lazy_to_define_dimensions_for_this_array_dimension_1_size; i++ )
                  {
                      if ( version < 7 ) {
                          for (int jj = 0; jj<64; jj++) {
                              if ( buf[offsetBuffer+jj] == 44 ) //comma
                                  buf[offsetBuffer+jj] = 46; //period
                          }
                          pob.i_am_too_bloody_lazy_to_define_dimensions_for_this_array[i] = 
                                  EFRPCUtility.bufferTofloat32( buf, offsetBuffer );
                      } else {
                          pob.i_am_too_bloody_lazy_to_define_dimensions_for_this_array[i] = 
                                  EFRPCUtility.trpc_decode_float32( buf, offsetBuffer );
                      }
                      offsetBuffer = offsetBuffer + ( version >= 7 ? 4 : 64 );
                  }
              }

              /* struct fixed array */
              pob.fass = new EfimSubStruct[2];
              for ( int i = 0; i < 2; i++ ) {
                  pob.fass[i] = new EfimSubStruct();
              }
              for ( int i = 0; i < 2; i++ ) {
                  offsetBuffer =
                                    pob.fass[i].trpc_CLIENT_decode_struct_EfimSubStruct_from_output
                                                    (pob.fass[i],
                                                     stringFlag,
                                                     version,
                                                     buf,
                                                     offsetBuffer,
                                                     0,
                                                     4,
                                                     handle,
                                                     encryption_type);
              }

              /* char array */
              pob.fac = new byte[32];
              for ( int i = 0; i < 32; i++ ) {
                  if ( version >= 10 &&
                       encryption_type == 1 )
                      pob.fac[i] = EFRPCUtility.decryptByte(buf[offsetBuffer], handle);
                  else
                      pob.fac[i] = buf[offsetBuffer];
                  offsetBuffer++;
              }

              /* struct pointer */
              if ( buf[offsetBuffer++] == 0 ) {                 
                  pob.ps = null;
              } else {
                  // A fresh nested record replaces any existing one and is decoded in allocating
                  // mode, recursively.
                  pob.ps = new EfimStruct();
                  offsetBuffer =
                                      pob.ps.trpc_CLIENT_decode_struct_EfimStruct_from_output
                      (pob.ps,
                       stringFlag,
                       version,
                       buf,
                       offsetBuffer,
                       0,
                       4,
                      handle,
                      encryption_type);
              }

              /* int sz */
              pob.sz = EFRPCUtility.bufferToint32(buf, offsetBuffer, version, handle, encryption_type);
              offsetBuffer += 4;

              /* struct pointer array */
              if ( buf[offsetBuffer++] == 0 ) {
                  pob.apss = null;
              } else {
                  // The array is sized by sz; for sz of 0 or less it becomes null even though the
                  // indicator said present, and the loops below do nothing.
                  if ( pob.sz <= 0 ) {
                      pob.apss = null;
                  } else {
                      pob.apss = new EfimSubStruct[pob.sz];
                  }
                  for ( int i = 0; i < pob.sz; i++ ) {
                      pob.apss[i] = new EfimSubStruct();
                  }
                  for ( int i = 0; i < pob.sz; i++ ) {
                      if ( version >= 2 ) {
                          elementPresent = buf[offsetBuffer++];
                      }
                      // A null element is stored as null; a present one gets a new sub-record and
                      // is decoded into it.
                      if ( elementPresent == 0 ) {
                          pob.apss[i] = null;
                      } else {
                          pob.apss[i] = new EfimSubStruct();
                          offsetBuffer =
                                             pob.apss[i].trpc_CLIENT_decode_struct_EfimSubStruct_from_output
                                             (pob.apss[i],
                                              stringFlag,
                                              version,
                                              buf,
                                              offsetBuffer,
                                              0,
                                              4,
                                             handle,
                                             encryption_type);
                      }
                  }
              }
              
              /* struct array */
              if ( buf[offsetBuffer++] == 0 ) {
                  pob.ass = null;
              } else {
                  if ( pob.sz <= 0 ) {
                      pob.ass = null;
                  } else {
                      // A new array of sz elements; each is created, then filled in order by the
                      // loop after.
                      pob.ass = new EfimSubStruct[pob.sz];
                  }
                  for ( int i = 0; i < pob.sz; i++ ) {
                      pob.ass[i] = new EfimSubStruct();
                  }
                  for ( int i = 0; i < pob.sz; i++ ) {
                      offsetBuffer =
                                                 pob.ass[i].trpc_CLIENT_decode_struct_EfimSubStruct_from_output
                          (pob.ass[i],
                           stringFlag,
                           version,
                           buf,
                           offsetBuffer,
                           0,
                           4,
                          handle,
                          encryption_type);
                  }
              }
              
              /* charptr array */
              if ( buf[offsetBuffer++] == 0 ) {
                  pob.as = null;
              } else {
                  if ( pob.sz <= 0 ) {
                      pob.as = null;
                  } else {
                      // Rows stay null until each string is decoded, and a 0 element indicator
                      // leaves a row null.
                      pob.as = new byte[pob.sz][];
                  }
                  for ( int i = 0; i < pob.sz; i++ ) {
                      if ( version >= 2 ) {
                          elementPresent = buf[offsetBuffer++];
                      }
                      if ( elementPresent == 0 ) {
                          pob.as[i] = null;
                      } else {
                          int [] len = new int[1];
                          pob.as[i] = EFRPCUtility.bufferToString(buf, 
                                              offsetBuffer,
                                              stringFlag, version, handle, len, encryption_type);
                          offsetBuffer = offsetBuffer + len[0];
                      }
                  }
              }

              /* bool */
              pob.b = EFRPCUtility.bufferToboolean(buf, offsetBuffer, version, handle, encryption_type);
              offsetBuffer += 4;

              /* charptr */
              if ( buf[offsetBuffer++] == 0 ) {
                  pob.s = null;
              } else {
                  int [] len = new int[1];
                  pob.s = EFRPCUtility.bufferToString(buf, 
                                              offsetBuffer,
                                              stringFlag, version, handle, len, encryption_type);
                  offsetBuffer = offsetBuffer + len[0];
              }

              /* int8_t */
              if(  version >= 10 && encryption_type == 1){
                  pob.c = EFRPCUtility.decryptByte(buf[offsetBuffer], handle);
              }
              else{
                  pob.c = buf[offsetBuffer];
              }
              offsetBuffer = offsetBuffer + 1;

              /* int n */
              pob.n = EFRPCUtility.bufferToint32(buf, offsetBuffer, version, handle, encryption_type);
              offsetBuffer += 4;
      } else {
                  /* uint16 fixed array */
                  for ( int i = 0; i < 10; i++ ) {
                      offsetBuffer += 2;
                  }

                  /* int8_t fixed array */
                  for ( int i = 0; i < 10; i++ ) {
                      offsetBuffer++;
                  }

                  /* float array dimension */
                  int floatCount = EFRPCUtility.bufferToint32(buf, offsetBuffer, version, handle, encryption_type);
                  offsetBuffer += 4;

                  /* float pointer array indicator */
                  if ( buf[offsetBuffer++] != 0 ) {
                      for ( int i = 0; i < floatCount; i++ ) {
                          offsetBuffer = offsetBuffer + ( version >= 7 ? 4 : 64 );
                      }
                  }

                  /* struct fixed array */
                  for ( int i = 0; i < 2; i++ ) {
                      offsetBuffer =
                                     pob.fass[i].trpc_CLIENT_decode_struct_EfimSubStruct_from_output
                                                     (pob.fass[i],
                                                      stringFlag,
                                                      version,
                                                      buf,
                                                      offsetBuffer,
                                                      1,
                                                      4,
                                                     handle,
                                                     encryption_type);
                  }

                  /* struct pointer */
                  if ( buf[offsetBuffer++] != 0 ) {
                      // A fresh receiver, so pob.ps need not exist.
                      EfimStruct skipPs = new EfimStruct();
                      offsetBuffer =
                                          skipPs.trpc_CLIENT_decode_struct_EfimStruct_from_output
                          (skipPs,
                           stringFlag,
                           version,
                           buf,
                           offsetBuffer,
                           1,
                           4,
                          handle,
                          encryption_type);
                  }

                  /* int sz */
                  int count = EFRPCUtility.bufferToint32(buf, offsetBuffer, version, handle, encryption_type);
                  offsetBuffer += 4;

                  /* struct pointer array */
                  if ( buf[offsetBuffer++] != 0 ) {
                      for ( int i = 0; i < count; i++ )
                      {
                          if ( version >= 2 ) {
                              elementPresent = buf[offsetBuffer++];
                          }
                          if ( elementPresent != 0 ) {
                              EfimSubStruct skipSub = new EfimSubStruct();
                              offsetBuffer =
                                                 skipSub.trpc_CLIENT_decode_struct_EfimSubStruct_from_output
                                                 (skipSub,
                                                  stringFlag,
                                                  version,
                                                  buf,
                                                  offsetBuffer,
                                                  1,
                                                  4,
                                                 handle,
                                                 encryption_type);
                          }
                      }
                  }

                  /* struct array */
                  if ( buf[offsetBuffer++] != 0 ) {
                      for ( int i = 0; i < count; i++ ) {
                          // A fresh receiver for each element, since nothing from pob is used in
                          // this mode.
                          EfimSubStruct skipSub = new EfimSubStruct();
                          offsetBuffer =
                                                 skipSub.trpc_CLIENT_decode_struct_EfimSubStruct_from_output
                              (skipSub,
                               stringFlag,
                               version,
                               buf,
                               offsetBuffer,
                               1,
                               4,
                              handle,
                              encryption_type);
                      }
                  }

                  /* charptr array */
                  if ( buf[offsetBuffer++] != 0 ) {
                      for ( int i = 0; i < count; i++ ) {
                          if ( version >= 2 ) {
                              elementPresent = buf[offsetBuffer++];
                          }
                          if ( elementPresent != 0 ) {
                              int [] len = new int[1];
                              // Only the advance matters; the decoded string is dropped.
                              EFRPCUtility.bufferToString(buf, offsetBuffer, stringFlag, version, handle, len, encryption_type);
                              offsetBuffer = offsetBuffer + len[0];
                          }
                      }
                  }

                  /* bool */
                  offsetBuffer += 4;

                  /* charptr */
                  if ( buf[offsetBuffer++] != 0 ) {
                      int [] len = new int[1];
                      EFRPCUtility.bufferToString(buf, offsetBuffer, stringFlag, version, handle, len, encryption_type);
                      offsetBuffer = offsetBuffer + len[0];
                  }

                  /* int n */
                  offsetBuffer += 4;
      }
      // Every path ends here with the offset after n, so nested and array callers can carry on
      // from it.
      return offsetBuffer;
  }
}
