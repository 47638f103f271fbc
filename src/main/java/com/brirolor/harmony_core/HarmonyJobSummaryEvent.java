/*
 * Carries a job summary made of four job lists (printing, ripping, waiting, spooling), each with
 * its own count, and converts it to and from a byte buffer. The tally method computes the byte
 * length of the layout that the encode method writes, and the decode method reads that same layout
 * back. On the wire there is first a server-handle existence byte, then the four counts as 32-bit
 * integers, then for each list an existence byte followed by its elements. Each element is written
 * and read by its own type's methods. Every method threads a buffer offset through and returns the
 * position after its data.
 */
package com.brirolor.harmony_core;

public class HarmonyJobSummaryEvent
{
   /**
    * Only whether this is present goes on the wire. Encode writes a single existence byte for it,
    * and decode either nulls it or, in allocating mode, replaces it with a new empty handle.
    */
   public HarmonyServerHandle server_handle;
   /**
    * Encode and decode walk this array up to num_printing, not up to its length. When non-null, it
    * must therefore hold at least num_printing non-null entries; the same holds for the other
    * three lists and their counts.
    */
   public HarmonyJobPrinting[] printing;
   public HarmonyJobRipping[] ripping;
   public HarmonyJobWaiting[] waiting;
   public HarmonyJobSpooling[] spooling;
   /**
    * The counts are written ahead of every list and decide how many elements are read or written.
    * A count above its array's length makes the loops throw ArrayIndexOutOfBoundsException.
    */
   public int num_printing;
   public int num_ripping;
   public int num_waiting;
   public int num_spooling;
   /**
    * Every list starts null and every count zero, and server_handle keeps its Java default of
    * null. A fresh event therefore encodes as 21 bytes: a 0 handle flag, 16 count bytes and four 0
    * list flags.
    */
   public HarmonyJobSummaryEvent() {
      spooling = null;
      waiting  = null;
      ripping  = null;
      printing = null;
      num_spooling = 0;
      num_waiting  = 0;
      num_ripping  = 0;
      num_printing = 0;
   }
   /**
    * Sums the element sizes reported by each non-null list's own tally method. It then adds 16
    * bytes for the four counts and one existence byte for each list and for server_handle. The
    * lists are visited in the reverse of wire order, which does not change a sum. Example: with
    * all lists null the result is 0 + 16 + 4 + 1 = 21; with one printing element whose tally is 10
    * it is 31. whichclib is passed through unchanged to every element.
    */
   public int trpc_CLIENT_tally_struct_HarmonyJobSummaryEvent_size(com.brirolor.harmony_core.HarmonyJobSummaryEvent _harmonyjobsummaryevent, int whichclib)
   {
      int total_size = 0;
      int flag_size = 0;
      int r;
      // flag_size counts existence bytes, and each list gets one whether or not it is null.
      flag_size++;
      if (_harmonyjobsummaryevent.spooling != null) {
         {
          int array_size;
          // A null array adds nothing here even when num_spooling is non-zero, matching encode,
          // which then writes only the 0 flag.
          for (array_size = 0, r =0; r <_harmonyjobsummaryevent.num_spooling; r++) {
             array_size+=_harmonyjobsummaryevent.spooling[r].trpc_CLIENT_tally_struct_HarmonyJobSpooling_size(_harmonyjobsummaryevent.spooling[r],whichclib);
          }
          total_size += array_size;
         }
      }
      flag_size++;
      if (_harmonyjobsummaryevent.waiting != null) {
         {
          int array_size;
          for (array_size = 0, r =0; r <_harmonyjobsummaryevent.num_waiting; r++) {
             array_size+=_harmonyjobsummaryevent.waiting[r].trpc_CLIENT_tally_struct_HarmonyJobWaiting_size(_harmonyjobsummaryevent.waiting[r],whichclib);
          }
          total_size += array_size;
         }
      }
      flag_size++;
      if (_harmonyjobsummaryevent.ripping != null) {
         {
          int array_size;
          for (array_size = 0, r =0; r <_harmonyjobsummaryevent.num_ripping; r++) {
             array_size+=_harmonyjobsummaryevent.ripping[r].trpc_CLIENT_tally_struct_HarmonyJobRipping_size(_harmonyjobsummaryevent.ripping[r],whichclib);
          }
          total_size += array_size;
         }
      }
      flag_size++;
      if (_harmonyjobsummaryevent.printing != null) {
         {
          int array_size;
          for (array_size = 0, r =0; r <_harmonyjobsummaryevent.num_printing; r++) {
             array_size+=_harmonyjobsummaryevent.printing[r].trpc_CLIENT_tally_struct_HarmonyJobPrinting_size(_harmonyjobsummaryevent.printing[r],whichclib);
          }
          total_size += array_size;
         }
      }
      // Four int32 counts at four bytes each, since encode always advances by four per count.
      total_size += 4;
      total_size += 4;
      total_size += 4;
      total_size += 4;
      // Adds the four list existence bytes counted above; server_handle's byte is added separately
      // below.
      total_size += flag_size;
      flag_size = 0;
      // existence field for server_handle; the handle itself adds nothing
      flag_size++;
      total_size += flag_size;
      flag_size = 0;
      return total_size;
   }
   /**
    * Writes the event into function_in starting at function_ptr and returns the offset just past
    * the last byte written. The buffer must already have room for at least the tally result,
    * because only Java's own array checks guard the writes. whichclib, cookie_handle and doencrypt
    * are handed unchanged to EFRPCUtility and to every nested encoder.
    */
   public int trpc_CLIENT_encode_struct_HarmonyJobSummaryEvent_as_input(com.brirolor.harmony_core.HarmonyJobSummaryEvent _harmonyjobsummaryevent,
                                      int whichclib,
                                      byte[] function_in,
                                      int  function_ptr,
                                      HarmonyServerHandle cookie_handle,
                                      int doencrypt)
   {
      int r;
      // The existence byte is 0 for null and 16 when present; nothing else about the handle is
      // written.
      if(_harmonyjobsummaryevent.server_handle==null) {
         function_in[function_ptr++] = (byte) 0;
      }
      else {
         function_in[function_ptr++] = (byte) 16;
      }
                  // The counts precede the lists so that decode has them before it reaches any
                  // list's elements.
                  EFRPCUtility.int32ToBuffer(function_in, function_ptr, _harmonyjobsummaryevent.num_printing,whichclib, cookie_handle, doencrypt);
      // int32ToBuffer returns nothing, so the offset is advanced by hand after each count.
      function_ptr+=4;
                            EFRPCUtility.int32ToBuffer(function_in, function_ptr, _harmonyjobsummaryevent.num_ripping,whichclib, cookie_handle, doencrypt);
      function_ptr+=4;
                            EFRPCUtility.int32ToBuffer(function_in, function_ptr, _harmonyjobsummaryevent.num_waiting,whichclib, cookie_handle, doencrypt);
      function_ptr+=4;
                            EFRPCUtility.int32ToBuffer(function_in, function_ptr, _harmonyjobsummaryevent.num_spooling,whichclib, cookie_handle, doencrypt);
      function_ptr+=4;
// Lists go out in the order printing, ripping, waiting, spooling, which decode must follow. Each
// nested encoder returns its advanced offset, and that offset is chained into the next call.
if(_harmonyjobsummaryevent.printing==null){
         function_in[function_ptr++]= (byte) 0;
      }
      else{
         // A present list with num_printing 0 writes only this 16 byte. In allocating mode decode
         // then turns that list into null.
         function_in[function_ptr++]= 16;
         for (r=0; r< _harmonyjobsummaryevent.num_printing; r++){
            function_ptr = _harmonyjobsummaryevent.printing[r].trpc_CLIENT_encode_struct_HarmonyJobPrinting_as_input(_harmonyjobsummaryevent.printing[r], whichclib,
                          function_in,
                          function_ptr,
                          cookie_handle,
                          doencrypt);
         }
      }
if(_harmonyjobsummaryevent.ripping==null){
         function_in[function_ptr++]= (byte) 0;
      }
      else{
         function_in[function_ptr++]= 16;
         for (r=0; r< _harmonyjobsummaryevent.num_ripping; r++){
            function_ptr = _harmonyjobsummaryevent.ripping[r].trpc_CLIENT_encode_struct_HarmonyJobRipping_as_input(_harmonyjobsummaryevent.ripping[r], whichclib,
                          function_in,
                          function_ptr,
                          cookie_handle,
                          doencrypt);
         }
      }
if(_harmonyjobsummaryevent.waiting==null){
         function_in[function_ptr++]= (byte) 0;
      }
      else{
         function_in[function_ptr++]= 16;
         for (r=0; r< _harmonyjobsummaryevent.num_waiting; r++){
            function_ptr = _harmonyjobsummaryevent.waiting[r].trpc_CLIENT_encode_struct_HarmonyJobWaiting_as_input(_harmonyjobsummaryevent.waiting[r], whichclib,
                          function_in,
                          function_ptr,
                          cookie_handle,
                          doencrypt);
         }
      }
if(_harmonyjobsummaryevent.spooling==null){
         function_in[function_ptr++]= (byte) 0;
      }
      else{
         function_in[function_ptr++]= 16;
         for (r=0; r< _harmonyjobsummaryevent.num_spooling; r++){
            function_ptr = _harmonyjobsummaryevent.spooling[r].trpc_CLIENT_encode_struct_HarmonyJobSpooling_as_input(_harmonyjobsummaryevent.spooling[r], whichclib,
                          function_in,
                          function_ptr,
                          cookie_handle,
                          doencrypt);
         }
      }
      return function_ptr;
   }

  // Decodes the HarmonyJobSummaryEvent structure
    public int trpc_CLIENT_decode_struct_HarmonyJobSummaryEvent_from_output(com.brirolor.harmony_core.HarmonyJobSummaryEvent _harmonyjobsummaryevent,
                                         boolean is_string,
                                         int whichclib,
    byte[] function_out,
    int  function_out_ptr,
                                         int which_ptr,
                                         int ptr_num,
                                         HarmonyServerHandle cookie_handle,
                                         int doencrypt)
   {
      // ptr_num bit 0x4 chooses between filling objects the caller already built (bit clear) and
      // creating new ones (bit set). which_ptr 0 reads the fixed fields and the nested data. A
      // non-zero which_ptr steps over the fixed fields and forwards which_ptr 1 to the nested
      // decoders. The method returns the offset just past the consumed bytes.
      int which;

      // Fill mode creates no arrays or elements. For each list flagged present, the caller must
      // already supply an array holding num_* non-null elements.
      if ((ptr_num & 0x4) == 0) {
        if (which_ptr == 0) {
          which = 0;
          which = (int) function_out[function_out_ptr++];
          // A zero flag nulls server_handle, while any non-zero byte, including a negative one
          // after the cast, leaves the existing handle untouched.
          if (which  ==  0) {
            _harmonyjobsummaryevent.server_handle = null;
          }
        // The counts are read before the lists, and the loops below use them as their bounds.
        _harmonyjobsummaryevent.num_printing = EFRPCUtility.bufferToint32(function_out, function_out_ptr,whichclib, cookie_handle ,doencrypt);
        function_out_ptr+=4;
        _harmonyjobsummaryevent.num_ripping = EFRPCUtility.bufferToint32(function_out, function_out_ptr,whichclib, cookie_handle ,doencrypt);
        function_out_ptr+=4;
        _harmonyjobsummaryevent.num_waiting = EFRPCUtility.bufferToint32(function_out, function_out_ptr,whichclib, cookie_handle ,doencrypt);
        function_out_ptr+=4;
        _harmonyjobsummaryevent.num_spooling = EFRPCUtility.bufferToint32(function_out, function_out_ptr,whichclib, cookie_handle ,doencrypt);
        function_out_ptr+=4;
          which = (int) function_out[function_out_ptr++];
          if (which  == 0 ) {
            _harmonyjobsummaryevent.printing = null;
          }
          else {
          int r = 0;
          // Decodes in place into the existing printing entries. Nested decoders receive which_ptr
          // 0 and ptr_num 0, so they also fill rather than allocate.
          for (r = 0; r < _harmonyjobsummaryevent.num_printing; r++) {
          function_out_ptr = _harmonyjobsummaryevent.printing[r].trpc_CLIENT_decode_struct_HarmonyJobPrinting_from_output(_harmonyjobsummaryevent.printing[r],  is_string, whichclib,
                                                    function_out,
                                                    function_out_ptr,
                                                    0,
                                                    0,
                                                    cookie_handle,doencrypt);
          }
          }
          which = (int) function_out[function_out_ptr++];
          if (which  == 0 ) {
            _harmonyjobsummaryevent.ripping = null;
          }
          else {
          int r = 0;
          for (r = 0; r < _harmonyjobsummaryevent.num_ripping; r++) {
          function_out_ptr = _harmonyjobsummaryevent.ripping[r].trpc_CLIENT_decode_struct_HarmonyJobRipping_from_output(_harmonyjobsummaryevent.ripping[r],  is_string, whichclib,
                                                    function_out,
                                                    function_out_ptr,
                                                    0,
                                                    0,
                                                    cookie_handle,doencrypt);
          }
          }
          which = (int) function_out[function_out_ptr++];
          if (which  == 0 ) {
            _harmonyjobsummaryevent.waiting = null;
          }
          else {
          int r = 0;
          for (r = 0; r < _harmonyjobsummaryevent.num_waiting; r++) {
          function_out_ptr = _harmonyjobsummaryevent.waiting[r].trpc_CLIENT_decode_struct_HarmonyJobWaiting_from_output(_harmonyjobsummaryevent.waiting[r],  is_string, whichclib,
                                                    function_out,
                                                    function_out_ptr,
                                                    0,
                                                    0,
                                                    cookie_handle,doencrypt);
          }
          }
          which = (int) function_out[function_out_ptr++];
          if (which  == 0 ) {
            _harmonyjobsummaryevent.spooling = null;
          }
          else {
          int r = 0;
          for (r = 0; r < _harmonyjobsummaryevent.num_spooling; r++) {
          function_out_ptr = _harmonyjobsummaryevent.spooling[r].trpc_CLIENT_decode_struct_HarmonyJobSpooling_from_output(_harmonyjobsummaryevent.spooling[r],  is_string, whichclib,
                                                    function_out,
                                                    function_out_ptr,
                                                    0,
                                                    0,
                                                    cookie_handle,doencrypt);
          }
          }
        }
        else {
          // server_handle existence field
          which = (int) function_out[function_out_ptr++];
          // num_printing, num_ripping, num_waiting, num_spooling
          function_out_ptr+=4;
          function_out_ptr+=4;
          function_out_ptr+=4;
          function_out_ptr+=4;
          // This pass does not reread the counts or create arrays. Its loops rely on the num_*
          // values and arrays left on the same object by an earlier which_ptr 0 call.
          which = (int) function_out[function_out_ptr++];
          // Only lists flagged present reach their elements. Those elements get which_ptr 1 so
          // that each nested decoder runs its own second pass.
          if (which != 0) {
          int r = 0;
          for (r = 0; r < _harmonyjobsummaryevent.num_printing; r++) {
          function_out_ptr = _harmonyjobsummaryevent.printing[r].trpc_CLIENT_decode_struct_HarmonyJobPrinting_from_output(_harmonyjobsummaryevent.printing[r],  is_string, whichclib,
                                                    function_out,
                                                    function_out_ptr,
                                                    1,
                                                    0,
                                                    cookie_handle,doencrypt);
          }
          }
          which = (int) function_out[function_out_ptr++];
          if (which != 0) {
          int r = 0;
          for (r = 0; r < _harmonyjobsummaryevent.num_ripping; r++) {
          function_out_ptr = _harmonyjobsummaryevent.ripping[r].trpc_CLIENT_decode_struct_HarmonyJobRipping_from_output(_harmonyjobsummaryevent.ripping[r],  is_string, whichclib,
                                                    function_out,
                                                    function_out_ptr,
                                                    1,
                                                    0,
                                                    cookie_handle,doencrypt);
          }
          }
          which = (int) function_out[function_out_ptr++];
          if (which != 0) {
          int r = 0;
          for (r = 0; r < _harmonyjobsummaryevent.num_waiting; r++) {
          function_out_ptr = _harmonyjobsummaryevent.waiting[r].trpc_CLIENT_decode_struct_HarmonyJobWaiting_from_output(_harmonyjobsummaryevent.waiting[r],  is_string, whichclib,
                                                    function_out,
                                                    function_out_ptr,
                                                    1,
                                                    0,
                                                    cookie_handle,doencrypt);
          }
          }
          which = (int) function_out[function_out_ptr++];
          if (which != 0) {
          int r = 0;
          for (r = 0; r < _harmonyjobsummaryevent.num_spooling; r++) {
          function_out_ptr = _harmonyjobsummaryevent.spooling[r].trpc_CLIENT_decode_struct_HarmonyJobSpooling_from_output(_harmonyjobsummaryevent.spooling[r],  is_string, whichclib,
                                                    function_out,
                                                    function_out_ptr,
                                                    1,
                                                    0,
                                                    cookie_handle,doencrypt);
          }
          }
        }
      }
      else {
        // In allocating mode every object is created here, replacing whatever the fields held
        // before.
        if (which_ptr == 0) {
          which = 0;
          which = (int) function_out[function_out_ptr++];
          if (which == 0) {
            _harmonyjobsummaryevent.server_handle = null;
          }
          else {
            // The new handle is empty, because the wire carries only its existence.
            _harmonyjobsummaryevent.server_handle = new HarmonyServerHandle();
          }
        _harmonyjobsummaryevent.num_printing = EFRPCUtility.bufferToint32(function_out, function_out_ptr,whichclib, cookie_handle ,doencrypt);
        function_out_ptr+=4;
        _harmonyjobsummaryevent.num_ripping = EFRPCUtility.bufferToint32(function_out, function_out_ptr,whichclib, cookie_handle ,doencrypt);
        function_out_ptr+=4;
        _harmonyjobsummaryevent.num_waiting = EFRPCUtility.bufferToint32(function_out, function_out_ptr,whichclib, cookie_handle ,doencrypt);
        function_out_ptr+=4;
        _harmonyjobsummaryevent.num_spooling = EFRPCUtility.bufferToint32(function_out, function_out_ptr,whichclib, cookie_handle ,doencrypt);
        function_out_ptr+=4;
          which = (int) function_out[function_out_ptr++];
          if(which==0) {
             _harmonyjobsummaryevent.printing = null;
          }
          else {
           // Update the sizes of dynamically varying data structure elements
          {
               // A present flag with a count of 0 or less yields null rather than an empty array,
               // and the loops below then do nothing. Example: flag 16 with num_printing 3 gives a
               // new three-slot array, each slot filled with a fresh element and then decoded in
               // turn.
               if(_harmonyjobsummaryevent.num_printing <= 0 ){
                  _harmonyjobsummaryevent.printing = null;
               }
               else {
                  _harmonyjobsummaryevent.printing = new HarmonyJobPrinting [_harmonyjobsummaryevent.num_printing];
               }
          }// end of update sizes of dynamically varying data structure elements
          // new allocate the _harmonyjobsummaryevent.printing array elements
          {
          int r = 0;
          for( r = 0; r< _harmonyjobsummaryevent.num_printing; r++){
            // Each slot needs an object before decoding, because the element decoders write into
            // the object they are given.
            _harmonyjobsummaryevent.printing[r]= new HarmonyJobPrinting();
          }
          }// end of new allocate array elements
          // decode each of the _harmonyjobsummaryevent.printing array elements
          {int r = 0;
          for( r = 0; r< _harmonyjobsummaryevent.num_printing; r++){
          // ptr_num 4 is passed on so each element also allocates its own nested data.
          function_out_ptr = _harmonyjobsummaryevent.printing[r].trpc_CLIENT_decode_struct_HarmonyJobPrinting_from_output(_harmonyjobsummaryevent.printing[r],  is_string, whichclib,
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
             _harmonyjobsummaryevent.ripping = null;
          }
          else {
           // Update the sizes of dynamically varying data structure elements
          {
               // The same sizing rule as for printing applies: a count of 0 or less leaves ripping
               // null despite a non-zero flag.
               if(_harmonyjobsummaryevent.num_ripping <= 0 ){
                  _harmonyjobsummaryevent.ripping = null;
               }
               else {
                  _harmonyjobsummaryevent.ripping = new HarmonyJobRipping [_harmonyjobsummaryevent.num_ripping];
               }
          }// end of update sizes of dynamically varying data structure elements
          // new allocate the _harmonyjobsummaryevent.ripping array elements
          {
          int r = 0;
          for( r = 0; r< _harmonyjobsummaryevent.num_ripping; r++){
            _harmonyjobsummaryevent.ripping[r]= new HarmonyJobRipping();
          }
          }// end of new allocate array elements
          // decode each of the _harmonyjobsummaryevent.ripping array elements
          {int r = 0;
          for( r = 0; r< _harmonyjobsummaryevent.num_ripping; r++){
          function_out_ptr = _harmonyjobsummaryevent.ripping[r].trpc_CLIENT_decode_struct_HarmonyJobRipping_from_output(_harmonyjobsummaryevent.ripping[r],  is_string, whichclib,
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
             _harmonyjobsummaryevent.waiting = null;
          }
          else {
           // Update the sizes of dynamically varying data structure elements
          {
               if(_harmonyjobsummaryevent.num_waiting <= 0 ){
                  _harmonyjobsummaryevent.waiting = null;
               }
               else {
                  _harmonyjobsummaryevent.waiting = new HarmonyJobWaiting [_harmonyjobsummaryevent.num_waiting];
               }
          }// end of update sizes of dynamically varying data structure elements
          // new allocate the _harmonyjobsummaryevent.waiting array elements
          {
          int r = 0;
          for( r = 0; r< _harmonyjobsummaryevent.num_waiting; r++){
            _harmonyjobsummaryevent.waiting[r]= new HarmonyJobWaiting();
          }
          }// end of new allocate array elements
          // decode each of the _harmonyjobsummaryevent.waiting array elements
          {int r = 0;
          for( r = 0; r< _harmonyjobsummaryevent.num_waiting; r++){
          function_out_ptr = _harmonyjobsummaryevent.waiting[r].trpc_CLIENT_decode_struct_HarmonyJobWaiting_from_output(_harmonyjobsummaryevent.waiting[r],  is_string, whichclib,
                                                    function_out,
                                                    function_out_ptr,
                                                    0,
                                                    4,
                                                    cookie_handle,doencrypt);
          }
          }// end of decoding
          }
          // Spooling is decoded last, matching its position at the end of the encoded layout.
          which = (int) function_out[function_out_ptr++];
          if(which==0) {
             _harmonyjobsummaryevent.spooling = null;
          }
          else {
           // Update the sizes of dynamically varying data structure elements
          {
               if(_harmonyjobsummaryevent.num_spooling <= 0 ){
                  _harmonyjobsummaryevent.spooling = null;
               }
               else {
                  _harmonyjobsummaryevent.spooling = new HarmonyJobSpooling [_harmonyjobsummaryevent.num_spooling];
               }
          }// end of update sizes of dynamically varying data structure elements
          // new allocate the _harmonyjobsummaryevent.spooling array elements
          {
          int r = 0;
          for( r = 0; r< _harmonyjobsummaryevent.num_spooling; r++){
            _harmonyjobsummaryevent.spooling[r]= new HarmonyJobSpooling();
          }
          }// end of new allocate array elements
          // decode each of the _harmonyjobsummaryevent.spooling array elements
          {int r = 0;
          for( r = 0; r< _harmonyjobsummaryevent.num_spooling; r++){
          function_out_ptr = _harmonyjobsummaryevent.spooling[r].trpc_CLIENT_decode_struct_HarmonyJobSpooling_from_output(_harmonyjobsummaryevent.spooling[r],  is_string, whichclib,
                                                    function_out,
                                                    function_out_ptr,
                                                    0,
                                                    4,
                                                    cookie_handle,doencrypt);
          }
          }// end of decoding
          }
        }
        else {
          // server_handle existence field
          which = (int) function_out[function_out_ptr++];
          // num_printing, num_ripping, num_waiting, num_spooling
          function_out_ptr+=4;
          function_out_ptr+=4;
          function_out_ptr+=4;
          function_out_ptr+=4;
          // This is the second pass of allocating mode. The lists built by the first pass are
          // walked again with which_ptr 1 and ptr_num 4.
          which = (int) function_out[function_out_ptr++];
          if (which != 0) {
          int r = 0;
          for( r = 0; r< _harmonyjobsummaryevent.num_printing; r++){
          function_out_ptr = _harmonyjobsummaryevent.printing[r].trpc_CLIENT_decode_struct_HarmonyJobPrinting_from_output(_harmonyjobsummaryevent.printing[r],  is_string, whichclib,
                                                    function_out,
                                                    function_out_ptr,
                                                    1,
                                                    4,
                                                    cookie_handle,doencrypt);
          }
          }
          which = (int) function_out[function_out_ptr++];
          if (which != 0) {
          int r = 0;
          for( r = 0; r< _harmonyjobsummaryevent.num_ripping; r++){
          function_out_ptr = _harmonyjobsummaryevent.ripping[r].trpc_CLIENT_decode_struct_HarmonyJobRipping_from_output(_harmonyjobsummaryevent.ripping[r],  is_string, whichclib,
                                                    function_out,
                                                    function_out_ptr,
                                                    1,
                                                    4,
                                                    cookie_handle,doencrypt);
          }
          }
          which = (int) function_out[function_out_ptr++];
          if (which != 0) {
          int r = 0;
          for( r = 0; r< _harmonyjobsummaryevent.num_waiting; r++){
          function_out_ptr = _harmonyjobsummaryevent.waiting[r].trpc_CLIENT_decode_struct_HarmonyJobWaiting_from_output(_harmonyjobsummaryevent.waiting[r],  is_string, whichclib,
                                                    function_out,
                                                    function_out_ptr,
                                                    1,
                                                    4,
                                                    cookie_handle,doencrypt);
          }
          }
          which = (int) function_out[function_out_ptr++];
          if (which != 0) {
          int r = 0;
          for( r = 0; r< _harmonyjobsummaryevent.num_spooling; r++){
          function_out_ptr = _harmonyjobsummaryevent.spooling[r].trpc_CLIENT_decode_struct_HarmonyJobSpooling_from_output(_harmonyjobsummaryevent.spooling[r],  is_string, whichclib,
                                                    function_out,
                                                    function_out_ptr,
                                                    1,
                                                    4,
                                                    cookie_handle,doencrypt);
          }
          }
        }
      }
      // The offset lands after the last list consumed in whichever branch ran.
      return  function_out_ptr;
   }
}
