/*
 * Carries a key made of a type, a byte-string name, optional attributes, and a list of values with
 * a parallel list of int flags, both sized by num_values. It serializes the key to and from a byte
 * buffer. The tally method computes the length of the layout that encode writes: num_values, the
 * values list, the flags list, type, attributes, then the null-terminated name. Each optional part
 * is led by an existence byte of 0 or 16. The decode method reads that order back, either filling
 * existing objects or allocating new ones, in a first pass or in a second pass that steps over the
 * fixed fields.
 */
package com.brirolor.harmony_core;

public class HarmonyKey
{
   public int   type;
   /**
    * The name is treated as a terminated byte string. bytestrlen gives its length, and only that
    * many bytes plus a 0 terminator go on the wire.
    */
   public byte[] name;
   public HarmonyValue[] values;
   /**
    * This runs parallel to values: encode and decode both index it up to num_values, so when
    * non-null it must hold at least num_values entries.
    */
   public int[] flags;
   /**
    * This sets the length of both values and flags on the wire. It is encoded first so that decode
    * can size both arrays.
    */
   public int num_values;
   public HarmonyAttributes attributes;
   /**
    * attributes keeps its Java default of null, so a fresh key has every optional part absent. It
    * encodes as 12 bytes: two int32 fields and four 0 existence bytes.
    */
   public HarmonyKey() {
      name = null;
      values = null;
      flags = null;
      type = 0;
      num_values = 0;
   }
   /**
    * Adds the name length including its terminator, the nested attributes size, 4 bytes per flag,
    * each value's size, two int32 fields and four existence bytes. From whichclib 2 on, each value
    * slot also costs one existence byte, and a null slot costs only that byte. Example: name "abc"
    * with everything else null gives 4 + 4 + 2 + 4 + 2 = 16, which matches what encode writes.
    */
   public int trpc_CLIENT_tally_struct_HarmonyKey_size(com.brirolor.harmony_core.HarmonyKey _harmonykey, int whichclib)
   {
      int total_size = 0;
      int flag_size = 0;
      int r;
      flag_size++;
      if (_harmonykey.name != null) {
         {int temp_len = EFRPCUtility.bytestrlen(_harmonykey.name);
        // Example: a 3-byte name takes 4 bytes with its terminator.
        total_size += ((temp_len+1)*(1));
         }
      }
      flag_size++;
      if (_harmonykey.attributes != null) {
         total_size += _harmonykey.attributes.trpc_CLIENT_tally_struct_HarmonyAttributes_size(_harmonykey.attributes, whichclib);
      }
      // This is one of the two int32 fields, num_values and type; which one is counted here does
      // not affect the sum.
      total_size += 4;
      total_size += flag_size;
      flag_size = 0;
      flag_size++;
      if (_harmonykey.flags != null) {
         {int array_size = 1;
        // array_size is 1, so this comes to 4 bytes per flag. For example, 5 values give 20 bytes.
        total_size += (array_size*(4))*_harmonykey.num_values;
         }
      }
      flag_size++;
      if (_harmonykey.values != null) {
         {
          int array_size;
          for (array_size = 0, r =0; r <_harmonykey.num_values; r++) {
            // From whichclib 2 on, encode prefixes each element with its own existence byte.
            if( whichclib >= 2 ){
               array_size+=1;   // existence fields for the _harmonykey.values array elements.
            }
            if( _harmonykey.values[r] == null) {
               continue;
            }
             array_size+=_harmonykey.values[r].trpc_CLIENT_tally_struct_HarmonyValue_size(_harmonykey.values[r],whichclib);
          }
          total_size += array_size;
         }
      }
      total_size += 4;
      total_size += flag_size;
      flag_size = 0;
      return total_size;
   }
   /**
    * Writes the key at function_ptr in a fixed field order. It returns the offset past the name's
    * terminator, or past the name's 0 existence byte when name is null.
    */
   public int trpc_CLIENT_encode_struct_HarmonyKey_as_input(com.brirolor.harmony_core.HarmonyKey _harmonykey,
                                      int whichclib,
                                      byte[] function_in,
                                      int  function_ptr,
                                      HarmonyServerHandle cookie_handle,
                                      int doencrypt)
   {
      int r;
      {
         // num_values goes first; the values and flags loops below both run up to this count.
         EFRPCUtility.int32ToBuffer(function_in, function_ptr, ( _harmonykey.num_values) ,whichclib, cookie_handle, doencrypt);
         function_ptr+=4;
      }
if(_harmonykey.values==null){
         function_in[function_ptr++]= (byte) 0;
      }
      else{
         function_in[function_ptr++]= 16;
         for (r=0; r< _harmonykey.num_values; r++){
// A null slot is always marked with a 0 byte. A present slot gets a 16 marker only from whichclib
// 2 on; below that, its data follows directly.
if(_harmonykey.values[r]==null){
               function_in[function_ptr++]= (byte)0;
            }
            else{
               if (whichclib >=2){
                  function_in[function_ptr++]=  16 ;
               }
               function_ptr = _harmonykey.values[r].trpc_CLIENT_encode_struct_HarmonyValue_as_input(_harmonykey.values[r], whichclib,
                                                                                              function_in, function_ptr, cookie_handle, doencrypt);
            }
         }
      }
if(_harmonykey.flags==null){
         function_in[function_ptr++]= (byte) 0;
      }
      else{
         function_in[function_ptr++]= 16;
         // Each flag is written as one int32 of four bytes.
         for (r=0; r< _harmonykey.num_values; r++){
            {
                  EFRPCUtility.int32ToBuffer(function_in, function_ptr, ( _harmonykey.flags[r]) ,whichclib, cookie_handle, doencrypt);
               function_ptr+=4;
            }
         }
      }
      {
         EFRPCUtility.int32ToBuffer(function_in, function_ptr, ( _harmonykey.type) ,whichclib, cookie_handle, doencrypt);
         function_ptr+=4;
      }
if(_harmonykey.attributes==null){
         function_in[function_ptr++]= (byte) 0;
      }
      else{
         function_in[function_ptr++]= 16;
         function_ptr = _harmonykey.attributes.trpc_CLIENT_encode_struct_HarmonyAttributes_as_input(_harmonykey.attributes, whichclib,
                                                                                              function_in, function_ptr, cookie_handle, doencrypt);
      }
if(_harmonykey.name==null){
         function_in[function_ptr++]= (byte) 0;
      }
      else{
         function_in[function_ptr++]= 16;
         {
            // Only the bytes before the terminator that bytestrlen finds are copied, and both
            // branches then write the terminator explicitly.
            int temp_len = EFRPCUtility.bytestrlen(_harmonykey.name);
            System.arraycopy(_harmonykey.name,0,function_in,function_ptr,temp_len);
            // With whichclib 10 or above and doencrypt 1, the terminator is placed first so that
            // encryptByte transforms it in place along with the name bytes. Example: a 3-byte name
            // transforms four bytes and advances by 4, the same distance as the plain branch.
            if( whichclib >= 10 && doencrypt == 1 ){
               function_in[function_ptr+temp_len]=0;
               for (r=function_ptr;r<function_ptr+temp_len+1;r++){
                  function_in[r]=EFRPCUtility.encryptByte(function_in[r],cookie_handle);
               }
               function_ptr+=temp_len+1;
            }
            else{
               function_ptr+=temp_len;
               function_in[function_ptr++]=(byte)0;
            }
         }
      }
      return function_ptr;
   }
    /**
     * Reads the key from function_out at function_out_ptr and returns the offset past what it
     * consumed. ptr_num bit 0x4 selects allocating new objects instead of filling the caller's
     * objects. which_ptr 0 reads every field. A non-zero which_ptr steps over the fixed fields and
     * forwards which_ptr 1 to the nested decoders.
     */
    public int trpc_CLIENT_decode_struct_HarmonyKey_from_output(com.brirolor.harmony_core.HarmonyKey _harmonykey,
                                         boolean is_string,             
                                         int whichclib,
    byte[] function_out,
    int  function_out_ptr,
                                         int which_ptr,
                                         int ptr_num,
                                         HarmonyServerHandle cookie_handle,
                                         int doencrypt)
   {
      int which = 16;
      // Fill mode writes into existing objects. When the flags are set, the caller must provide
      // values and flags arrays of at least num_values length, non-null values entries, and a
      // non-null attributes.
      if ((ptr_num & 0x4) == 0) {
        if (which_ptr == 0) {
          {
            _harmonykey.num_values = EFRPCUtility.bufferToint32(function_out, function_out_ptr,whichclib, cookie_handle ,doencrypt);
        function_out_ptr+=4;
          }
          which = (int) function_out[function_out_ptr++];
          if(which==0) {
             _harmonykey.values = null;
          }
          else {
          // decode each of the _harmonykey.values array elements
          {int r = 0;
          for( r = 0; r< _harmonykey.num_values; r++){
            // Below whichclib 2 there are no per-element bytes, so every slot is taken as present.
            if(whichclib >=2){
               which = (int) function_out[function_out_ptr++];
            }
            else {
               which=1;
            }
            if (which == 0) {
               // A 0 element byte nulls the slot in the caller's array and moves on without
               // decoding it.
               _harmonykey.values[r] = null;
               continue;
            }
            function_out_ptr = _harmonykey.values[r].trpc_CLIENT_decode_struct_HarmonyValue_from_output(_harmonykey.values[r],  is_string, whichclib,
                                                      function_out,
                                                      function_out_ptr,
                                                      0,
                                                      0,
                                                      cookie_handle,doencrypt);
          }
          }// end of decoding
          }
          which = (int) function_out[function_out_ptr++];
          if(which==0) {
             _harmonykey.flags = null;
          }
          else {
          // decode each of the _harmonykey.flags array elements
          {int r = 0;
          for( r = 0; r< _harmonykey.num_values; r++){
               _harmonykey.flags[r]= EFRPCUtility.bufferToint32(function_out, function_out_ptr,whichclib, cookie_handle ,doencrypt);
        function_out_ptr+=4;
          }
          }// end of decoding
          }
          {
            _harmonykey.type = EFRPCUtility.bufferToint32(function_out, function_out_ptr,whichclib, cookie_handle ,doencrypt);
        function_out_ptr+=4;
          }
          which = (int) function_out[function_out_ptr++];
          if(which == 0) {
            _harmonykey.attributes = null;
          }
          else {
          function_out_ptr = _harmonykey.attributes.trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(_harmonykey.attributes,  is_string, whichclib,
                                                    function_out,
                                                    function_out_ptr,
                                                    0,
                                                    0,
                                                    cookie_handle,doencrypt);
          }
          which = (int) function_out[function_out_ptr++];
          {
            if(which != 0) {
               int temp_name[]= new int[1];
               // bufferToString reports the number of bytes it consumed through temp_name[0], a
               // one-element array used as an out parameter, and the offset moves by that count.
               _harmonykey.name = EFRPCUtility.bufferToString(function_out, function_out_ptr,is_string, whichclib,cookie_handle ,temp_name ,doencrypt);
               function_out_ptr+=temp_name[0];
            }
            else {
               _harmonykey.name = null;
            }
          }
        }
        else {
          // num_values
          function_out_ptr+=4;
          // This pass does not reread num_values. Its loops rely on the count and the objects left
          // by an earlier which_ptr 0 call on the same key.
          which = (int) function_out[function_out_ptr++];
          if (which != 0) {
          int r = 0;
          for( r = 0; r< _harmonykey.num_values; r++){
            if(whichclib >=2){
               which = (int) function_out[function_out_ptr++];
            }
            else {
               which=1;
            }
            if (which != 0) {
            function_out_ptr = _harmonykey.values[r].trpc_CLIENT_decode_struct_HarmonyValue_from_output(_harmonykey.values[r],  is_string, whichclib,
                                                      function_out,
                                                      function_out_ptr,
                                                      1,
                                                      0,
                                                      cookie_handle,doencrypt);
            }
          }
          }
          which = (int) function_out[function_out_ptr++];
          if (which != 0) {
          int r = 0;
          for( r = 0; r< _harmonykey.num_values; r++){
             // Flags have no nested data, so they are stepped over four bytes at a time.
             function_out_ptr+=4;
          }
          }
          // type
          function_out_ptr += 4;
          which = (int) function_out[function_out_ptr++];
          if (which != 0) {
          function_out_ptr = _harmonykey.attributes.trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(_harmonykey.attributes,  is_string, whichclib,
                                                    function_out,
                                                    function_out_ptr,
                                                    1,
                                                    0,
                                                    cookie_handle,doencrypt);
          }
          // name existence field
          which = (int) function_out[function_out_ptr++];
        }
      }
      else {
        // Allocating mode replaces values, flags and attributes with new objects built from the
        // wire data.
        if (which_ptr == 0) {
          {
            _harmonykey.num_values = EFRPCUtility.bufferToint32(function_out, function_out_ptr,whichclib, cookie_handle ,doencrypt);
        function_out_ptr+=4;
          }
          which = (int) function_out[function_out_ptr++];
          if(which==0) {
             _harmonykey.values = null;
          }
          else {
           // Update the sizes of dynamically varying data structure elements
          {
               // A count of 0 or less gives null instead of an empty array, so the element loops
               // below do nothing.
               if(_harmonykey.num_values <= 0 ){
                  _harmonykey.values = null;
               }
               else {
                  _harmonykey.values = new HarmonyValue [_harmonykey.num_values];
               }
          }// end of update sizes of dynamically varying data structure elements
          // new allocate the _harmonykey.values array elements
          {
          int r = 0;
          for( r = 0; r< _harmonykey.num_values; r++){
            _harmonykey.values[r]= new HarmonyValue();
          }
          }// end of new allocate array elements
          // decode each of the _harmonykey.values array elements
          {int r = 0;
          for( r = 0; r< _harmonykey.num_values; r++){
            if(whichclib >=2){
               which = (int) function_out[function_out_ptr++];
            }
            else {
              which=1;
            }
            // A slot whose element byte is 0 ends up null even though the loop above filled it.
            if (which == 0) {
               _harmonykey.values[r] = null;
               continue;
            }
            {
              _harmonykey.values[r]= new HarmonyValue();
            }
          function_out_ptr = _harmonykey.values[r].trpc_CLIENT_decode_struct_HarmonyValue_from_output(_harmonykey.values[r],  is_string, whichclib,
                                                    function_out,
                                                    function_out_ptr,
                                                    0,
                                                    4,
                                                    cookie_handle,doencrypt);
          }
          }// end of decoding
          }
          which = (int) function_out[function_out_ptr++];
          if(which==0) {
             _harmonykey.flags = null;
          }
          else {
           // Update the sizes of dynamically varying data structure elements
          {
               if(_harmonykey.num_values <= 0 ){
                  _harmonykey.flags = null;
               }
               else {
                  // flags reuses num_values as its length, matching the encoder's loop bound.
                  _harmonykey.flags = new int [_harmonykey.num_values];
               }
          }// end of update sizes of dynamically varying data structure elements
          // decode each of the _harmonykey.flags array elements
          {int r = 0;
          for( r = 0; r< _harmonykey.num_values; r++){
               _harmonykey.flags[r]= EFRPCUtility.bufferToint32(function_out, function_out_ptr,whichclib, cookie_handle ,doencrypt);
        function_out_ptr+=4;
          }
          }// end of decoding
          }
          {
            _harmonykey.type = EFRPCUtility.bufferToint32(function_out, function_out_ptr,whichclib, cookie_handle ,doencrypt);
        function_out_ptr+=4;
          }
          which = (int) function_out[function_out_ptr++];
           // Update the sizes of dynamically varying data structure elements
          {
            // The attributes object is created only when its flag is non-zero. It is then decoded
            // with ptr_num 4 so that its own nested data is allocated as well.
            if(which != 0) {
              _harmonykey.attributes = new HarmonyAttributes();
            }
            else {
              _harmonykey.attributes = null;
            }
          }// end of update sizes of dynamically varying data structure elements
          if(_harmonykey.attributes!=null) {
          function_out_ptr = _harmonykey.attributes.trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(_harmonykey.attributes,  is_string, whichclib,
                                                    function_out,
                                                    function_out_ptr,
                                                    0,
                                                    4,
                                                    cookie_handle,doencrypt);
          }
          which = (int) function_out[function_out_ptr++];
          {
             if(which != 0) {
               int temp_name[]= new int[1];
                _harmonykey.name = EFRPCUtility.bufferToString(function_out, function_out_ptr, is_string, whichclib, cookie_handle , temp_name, doencrypt);
                function_out_ptr+=temp_name[0];
            }
            else {
              _harmonykey.name = null;
            }
          }
        }
        else {
          // num_values
          function_out_ptr+=4;
          // This is the second pass of allocating mode. It walks the objects built by the first
          // pass with which_ptr 1 and ptr_num 4.
          which = (int) function_out[function_out_ptr++];
          if (which != 0) {
          int r = 0;
          for( r = 0; r< _harmonykey.num_values; r++){
            if(whichclib >=2){
               which = (int) function_out[function_out_ptr++];
            }
            else {
               which=1;
            }
            if (which != 0) {
            function_out_ptr = _harmonykey.values[r].trpc_CLIENT_decode_struct_HarmonyValue_from_output(_harmonykey.values[r],  is_string, whichclib,
                                                      function_out,
                                                      function_out_ptr,
                                                      1,
                                                      4,
                                                      cookie_handle,doencrypt);
            }
          }
          }
          which = (int) function_out[function_out_ptr++];
          if (which != 0) {
          int r = 0;
          for( r = 0; r< _harmonykey.num_values; r++){
             function_out_ptr+=4;
          }
          }
          // type
          function_out_ptr += 4;
          which = (int) function_out[function_out_ptr++];
          if (which != 0) {
          function_out_ptr = _harmonykey.attributes.trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(_harmonykey.attributes,  is_string, whichclib,
                                                    function_out,
                                                    function_out_ptr,
                                                    1,
                                                    4,
                                                    cookie_handle,doencrypt);
          }
          // name existence field
          which = (int) function_out[function_out_ptr++];
        }
      }
      // The offset ends after the last byte consumed in whichever branch ran.
      return  function_out_ptr;
   }
}
