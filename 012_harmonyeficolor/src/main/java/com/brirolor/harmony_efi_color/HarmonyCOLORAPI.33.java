package com.brirolor.harmony_efi_color;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyCOLORAPI {
	/**
	 * EFCOLRAPI entry point for SPOT_setCIELABEncodingFormat
	 * @param colr_handle Computed Results Handle
	 * @param encoding Header info in CIELAB format
	 * @param nbticket NonBlocking calls support
	 */
        public int SPOT_setCIELABEncodingFormat(HarmonySessionHandle colr_handle, byte [] encoding, HarmonyNBTicket nbticket) {
                int trpc_use_backwards=0; // use backwards?
                int trpc_use_private=0; // use private?
                int trpc_encoding_is_null=0;
                int trpc_blocking_SPOT_setCIELABEncodingFormat=0; // value returned by blocking version
                int trpc_nonblocking_SPOT_setCIELABEncodingFormat=0; // value returned by non blocking version
                int trpc_SPOT_setCIELABEncodingFormat=0; // general return value

                // colr_handle must be non-null; only its server handle may be null here.
                if (colr_handle.server_handle != null) {
                    if (colr_handle.server_handle.backwards) trpc_use_backwards=1;
                }

                // With no ticket, a direct call runs on a helper thread and this method waits for
                // it. In backwards mode the bridge is called synchronously instead. With a ticket,
                // the call is queued and this method returns 0 at once.
                if ((trpc_use_private==0)) {
                    if (nbticket==null) {
                        if ( trpc_use_backwards==0) {
                            // A private ticket is created so the blocking path can share the
                            // thread code. The result is read back through check_progress as dc[0]
                            // after the thread signals finished.
                            nbticket=new HarmonyNBTicket(); // make a default one
                            // ticket cancel?
                            (new trpc_nonblocking_SPOT_setCIELABEncodingFormat(this,colr_handle,encoding,nbticket,trpc_use_backwards)).start();
                            nbticket.block();
                            nbticket.cancel();
                            double [] progress=new double[1];
                            int [] address=new int[1];
                            int [] dc=new int[1];
                            nbticket.check_progress(progress,address,dc);
                            nbticket=null;
                            trpc_SPOT_setCIELABEncodingFormat=dc[0];
                        } else {
                            // backwards
                            trpc_SPOT_setCIELABEncodingFormat=(new com.brirolor.harmony_bridge.BridgeCOLORAPI()).SPOT_setCIELABEncodingFormat(colr_handle,encoding,nbticket);
                        }
                    } else {
                        trpc_nonblocking_SPOT_setCIELABEncodingFormat++;
                        // This path uses colr_handle.server_handle without a null check, so
                        // queuing a call needs a server handle. The result reaches the caller only
                        // through the ticket.
                        nbticket.server_handle=colr_handle.server_handle;
                        trpc_nonblocking_SPOT_setCIELABEncodingFormat block=new trpc_nonblocking_SPOT_setCIELABEncodingFormat(this,colr_handle,encoding,nbticket,trpc_use_backwards);
                        colr_handle.server_handle.addFunction(block);;
                        block=null;
                        trpc_SPOT_setCIELABEncodingFormat=0;
                    }
                }
                return trpc_SPOT_setCIELABEncodingFormat;
        }
        /**
         * EFCOLRAPI entry point for SPOT_findProfileWithSpotColor
         * @param colr_handle Handle
         * @param full_color_name SPOT color name
         * @param nbticket NonBlocking calls support
         * @return Status
         */
        public int SPOT_findProfileWithSpotColor(HarmonySessionHandle colr_handle,byte [] full_color_name,byte [][] profile_id,byte [][] prefix,byte [][] root,byte [][] suffix, HarmonyNBTicket nbticket) {
                int trpc_use_backwards=0; // use backwards?
                int trpc_use_private=0; // use private?
                int trpc_full_color_name_is_null=0;
                int trpc_profile_id_is_null=0;
                int trpc_prefix_is_null=0;
                int trpc_root_is_null=0;
                int trpc_suffix_is_null=0;
                int trpc_blocking_SPOT_findProfileWithSpotColor=0; // value returned by blocking version
                int trpc_nonblocking_SPOT_findProfileWithSpotColor=0; // value returned by non blocking version
                int trpc_SPOT_findProfileWithSpotColor=0; // general return value

                if (colr_handle.server_handle != null) {
                    if (colr_handle.server_handle.backwards) trpc_use_backwards=1;
                }

                // Same dispatch as SPOT_setCIELABEncodingFormat. The out arrays are written by the
                // call, so with a ticket they are filled only after the queued call completes.
                if ((trpc_use_private==0)) {
                    if (nbticket==null) {
                        if ( trpc_use_backwards==0) {
                            // The ticket is private to this call and is dropped after its result
                            // code is read.
                            nbticket=new HarmonyNBTicket(); // make a default one
                            // ticket cancel?
                            (new trpc_nonblocking_SPOT_findProfileWithSpotColor(this,colr_handle,full_color_name,profile_id,prefix,root,suffix,nbticket,trpc_use_backwards)).start();
                            nbticket.block();
                            nbticket.cancel();
                            double [] progress=new double[1];
                            int [] address=new int[1];
                            int [] dc=new int[1];
                            nbticket.check_progress(progress,address,dc);
                            nbticket=null;
                            trpc_SPOT_findProfileWithSpotColor=dc[0];
                        } else {
                            // backwards
                            trpc_SPOT_findProfileWithSpotColor=(new com.brirolor.harmony_bridge.BridgeCOLORAPI()).SPOT_findProfileWithSpotColor(colr_handle,full_color_name,profile_id,prefix,root,suffix,nbticket);
                        }
                    } else {
                        trpc_nonblocking_SPOT_findProfileWithSpotColor++;
                        // The ticket is bound to the session's server handle before the block is
                        // queued on that same handle.
                        nbticket.server_handle=colr_handle.server_handle;
                        trpc_nonblocking_SPOT_findProfileWithSpotColor block=new trpc_nonblocking_SPOT_findProfileWithSpotColor(this,colr_handle,full_color_name,profile_id,prefix,root,suffix,nbticket,trpc_use_backwards);
                        colr_handle.server_handle.addFunction(block);;
                        block=null;
                        trpc_SPOT_findProfileWithSpotColor=0;
                    }
                }
                return trpc_SPOT_findProfileWithSpotColor;
        }

        private int trpc_blocking_SPOT_findProfileWithSpotColor_fingerprint=-1;
	/**
	* Encodes the arguments, performs the remote call and decodes the reply.
	*/
        public int trpc_blocking_SPOT_findProfileWithSpotColor(HarmonySessionHandle colr_handle,byte [] full_color_name, byte [][] profile_id, byte [][] prefix, byte [][] root, byte [][] suffix,HarmonyNBTicket nbticket) {
                HarmonyServerHandle server_handle=colr_handle.server_handle;

                byte [] input;
                byte [] output=null;
                int input_length=0;
                int output_length=0;
                int input_index=0;
                int output_index=0;
                input=null;
                int DC=0;
                final int NOT_NULL=0x10;
                int free_structure=0;
                String this_fingerprint="e58465a216b7adfea01d63daa429259f";
                String interpreted_fingerprint="2cbfbab0cf6076a704b85d00f750d886";

                // The lookup result is cached per instance; -1 means no lookup has been made yet,
                // so only the first call (or the one after a -2 reset) asks the server handle.
                if (trpc_blocking_SPOT_findProfileWithSpotColor_fingerprint==-1) {
                    trpc_blocking_SPOT_findProfileWithSpotColor_fingerprint=
                    colr_handle.server_handle.trpc_client_fingerprint_lookup(this_fingerprint,interpreted_fingerprint);
                }

                // A cached value of 0 means the server rejected this call's fingerprint, so the
                // call stops with -99 before any encoding. A value of -2 is reset to -1, which
                // makes the next call repeat the lookup while this call still goes ahead.
                if (trpc_blocking_SPOT_findProfileWithSpotColor_fingerprint==0) {
                    return -99; // fingerprint rejected
                } else if (trpc_blocking_SPOT_findProfileWithSpotColor_fingerprint==-2) {
                    trpc_blocking_SPOT_findProfileWithSpotColor_fingerprint=-1;
                }

                if (colr_handle.server_handle==null) return DC; // no server handle
                // Reading the counter, encoding and the remote call all run under the server
                // handle's mutex, so calls sharing one server handle go through one at a time.
                synchronized(server_handle.fish_state_mutex) {
                    long fish_counter=EFRPCUtility.getFishCounter(server_handle);
                    int trpc_version=colr_handle.server_handle.trpc_version;
                    int encrypt=colr_handle.server_handle.encrypt;
                    boolean zero_terminator=colr_handle.server_handle.zero_terminator;

                    // Size is 4 bytes for the secure handle, one flag byte per argument, and
                    // length plus one terminator byte for each non-null string. For example, a
                    // 10-byte full_color_name gives 4 + 5 + 11 = 20.
                    input_length+=4; // consume buffer for 32 bit number

                    /* now can calculate size needed to encode STRING */

                    input_length++; // for NULL/non null

                    input_length++; // for NULL/non null
                    input_length++; // for NULL/non null
                    input_length++; // for NULL/non null
                    input_length++; // for NULL/non null
                    if (full_color_name!=null) {
                      input_length+=1+EFRPCUtility.bytestrlen(full_color_name);
                    }
                    input_length+=0;
                    if (input_length>0) {
                        input=new byte[input_length];
                    }

	/* fill the buffer with the arguments */

	/* NULL */

                if (suffix==null) { input[input_index++]='\0';/* null*/ } else input[input_index++]=NOT_NULL;

                /* NULL */

                if (root==null) { input[input_index++]='\0';/* null*/ } else input[input_index++]=NOT_NULL;

	/* NULL */

                if (prefix==null) { input[input_index++]='\0';/* null*/ } else input[input_index++]=NOT_NULL;

	/* NULL */

                if (profile_id==null) { input[input_index++]='\0';/* null*/ } else input[input_index++]=NOT_NULL;

                // The string goes in as its bytestrlen bytes plus a terminator. Both branches
                // below advance input_index by length + 1, so the size computed above holds
                // whether or not encryption is on.
                if (full_color_name==null) { input[input_index++]='\0';/* null*/ } else {
                        input[input_index++]=NOT_NULL;

                        int string_tmp_len=EFRPCUtility.bytestrlen(full_color_name);
                        System.arraycopy(full_color_name,0,input,input_index,string_tmp_len); // copy the string into the input buffer

                        // Under encryption the terminator is written first so that it is encrypted
                        // along with the string bytes. Otherwise a plain 0 is written after the
                        // copy.
                        if ((trpc_version>=10) && (encrypt==1)) {
                            input[string_tmp_len+input_index]=0;
                            for (int i=input_index; i<input_index+string_tmp_len+1;i++) {
                                input[i]=EFRPCUtility.encryptByte(input[i],server_handle);
                            }
                            input_index+=string_tmp_len+1;
                        } else {
                            input_index+=string_tmp_len;
                            input[input_index++]=0; /* terminate string with \0 */
                        }
                }
	/* transfer mechanism code or transfer mechanism handle */

                EFRPCUtility.int32ToBuffer(input,input_index,colr_handle.secure_handle,trpc_version,server_handle,encrypt); /* write secure handle to buffer */
                input_index+=4;

                // A size mismatch is only logged; the call still goes out with the buffer as
                // filled.
                if (input_index != input_length) System.err.println("SPOT_findProfileWithSpotColor: ERROR: input_index "+input_index+" != input_length "+input_length);

                int call_res[]=new int[1]; // integer returned by call
                call_res[0]=0;
                if (free_structure!=0) {
                    call_res[0]=-89;
                    output=null;
                }

                // A missing socket turns into -88 and no call is made.
                if (colr_handle.server_handle.m_socket==null) {
                    call_res[0]=-88; // no socket
                    output=null;
                }

                if (call_res[0]==0) {
                        // A cached value of 1 sends "match" in place of the interpreted
                        // fingerprint; any other non-zero value sends the interpreted fingerprint
                        // itself.
                        if (trpc_blocking_SPOT_findProfileWithSpotColor_fingerprint==1) {
                            output = colr_handle.server_handle.m_socket.trpc_call("SPOT_findProfileWithSpotColor",input,call_res,trpc_version,1,23,colr_handle.server_handle.timeout,0,fish_counter,"match",nbticket);
                        } else {
                            output = colr_handle.server_handle.m_socket.trpc_call("SPOT_findProfileWithSpotColor",input,call_res,trpc_version,1,23,colr_handle.server_handle.timeout,0,fish_counter,interpreted_fingerprint,nbticket);
                        }
                }
                // A null reply with no negative code from the call becomes -1030. Any negative
                // code then becomes output_length, which skips all decoding below.
                if (output !=null) {
		/* return length */

                    output_length=output.length;
                } else if (call_res[0]>=0) call_res[0]=-1030;
                if (call_res[0]<0) output_length=call_res[0];

                // The reply starts with the 32-bit return value. The out strings follow in the
                // same order as their flags were sent: suffix, root, prefix, profile_id.
                if (output_length >= 0) {
                    DC=EFRPCUtility.bufferToint32(output,output_index,trpc_version,server_handle,encrypt); /* read back return value */
                    output_index+=4;
		/* OUT PARAMETERS */

                    if (suffix!=null) {
                        // Each out string is preceded by a flag byte: 0 stores null in the
                        // caller's slot, otherwise the string is decoded and the index moves past
                        // its encoded length.
                        if (output[output_index++]==0) suffix[0]=null; else {
                            int [] output_length_tmp=new int[1];
                            suffix[0]=EFRPCUtility.bufferToString(output,output_index,zero_terminator,trpc_version,server_handle,output_length_tmp,encrypt);
                            output_index+=output_length_tmp[0];
                        }
                    } else {
                        if (output[output_index++]!=0) {
                            int [] output_length_tmp=new int[1];
                            output_index+=output_length_tmp[0];
                        }
                    }
                    if (root!=null) {
                        if (output[output_index++]==0) root[0]=null; else {
                            int [] output_length_tmp=new int[1];
                            root[0]=EFRPCUtility.bufferToString(output,output_index,zero_terminator,trpc_version,server_handle,output_length_tmp,encrypt);
                            output_index+=output_length_tmp[0];
                        }
                    } else {
                        if (output[output_index++]!=0) {
                            int [] output_length_tmp=new int[1];
                            output_index+=output_length_tmp[0];
                        }
                    }
                    if (prefix!=null) {
                        if (output[output_index++]==0) prefix[0]=null; else {
                            int [] output_length_tmp=new int[1];
                            prefix[0]=EFRPCUtility.bufferToString(output,output_index,zero_terminator,trpc_version,server_handle,output_length_tmp,encrypt);
                            output_index+=output_length_tmp[0];
                        }
                    } else {
                        if (output[output_index++]!=0) {
                            int [] output_length_tmp=new int[1];
                            output_index+=output_length_tmp[0];
                        }
                    }
                    if (profile_id!=null) {
                        if (output[output_index++]==0) profile_id[0]=null; else {
                            int [] output_length_tmp=new int[1];
                            profile_id[0]=EFRPCUtility.bufferToString(output,output_index,zero_terminator,trpc_version,server_handle,output_length_tmp,encrypt);
                            output_index+=output_length_tmp[0];
                        }
                    } else {
                        if (output[output_index++]!=0) {
                            int [] output_length_tmp=new int[1];
                            output_index+=output_length_tmp[0];
                        }
                    }

                    // Any leftover or missing reply bytes override the server's return value with
                    // -3.
                    if (output_index != output_length) {
                        System.err.println("SPOT_findProfileWithSpotColor: ERROR: output_index "+output_index+" != output_length "+output_length);
                        DC=-3; // communication error
                    }
                }
                }

                return DC;
            } // END trpc_blocking_SPOT_findProfileWithSpotColor
            /**
             * Thread that performs the call in the background.
             */
            public static class trpc_nonblocking_SPOT_findProfileWithSpotColor extends Thread {
                        HarmonySessionHandle colr_handle;
                        byte [] full_color_name;
                        int full_color_name_is_null;
                        byte [][] profile_id;
                        int profile_id_is_null;
                        byte [][] prefix;
                        int prefix_is_null;
                        byte [][] root;
                        int root_is_null;
                        byte [][] suffix;
                        int suffix_is_null;
                        int trpc_use_backwards;
                        private final HarmonyCOLORAPI owner;
                        HarmonyNBTicket nbticket;
                public trpc_nonblocking_SPOT_findProfileWithSpotColor(HarmonyCOLORAPI owner,HarmonySessionHandle colr_handle,byte [] full_color_name, byte [][] profile_id, byte [][] prefix, byte [][] root, byte [][] suffix,HarmonyNBTicket nbticket,int use_backwards) {
                    super("trpc_nonblocking_SPOT_findProfileWithSpotColor_thread");
                    this.owner=owner;
                        full_color_name_is_null=0;
                        profile_id_is_null=0;
                        prefix_is_null=0;
                        root_is_null=0;
                        suffix_is_null=0;
                    this.colr_handle=colr_handle;
                    this.full_color_name=full_color_name;
                    this.profile_id=profile_id;
                    this.prefix=prefix;
                    this.root=root;
                    this.suffix=suffix;
                    this.nbticket=nbticket;
                    trpc_use_backwards=use_backwards;
            }
            /**
             * Clears the held references after the call so the finished thread no longer keeps the
             * caller's arguments reachable.
             */
            public void free() {
                        this.colr_handle=null;
                        this.full_color_name=null;
                        this.profile_id=null;
                        this.prefix=null;
                        this.root=null;
                        this.suffix=null;
                        this.nbticket=null;
            }
                public void run() {

                int DC=0;


                        if (trpc_use_backwards==0) {
                DC=owner.trpc_blocking_SPOT_findProfileWithSpotColor(colr_handle,full_color_name,profile_id,prefix,root,suffix,nbticket);
                        } else {
                // do it as a bridge call
                DC=(new com.brirolor.harmony_bridge.BridgeCOLORAPI()).SPOT_findProfileWithSpotColor(colr_handle,full_color_name,profile_id,prefix,root,suffix,nbticket);
                        }

                        // The ticket is told the result before the references are cleared, so a
                        // waiting caller can read it.
                        if (nbticket!=null) nbticket.finished(DC);
                                /* clean up */
                    this.free(); // free this structure

                } // end of Run
        }

        private int trpc_blocking_SPOT_getBasicInfoForSpotColor_fingerprint=-1;
	/**
	* Encodes the arguments, performs the remote call and decodes the reply.
	*/
        public int trpc_blocking_SPOT_getBasicInfoForSpotColor(HarmonySessionHandle colr_handle,byte [] full_color_name, byte [][] profile_id, byte [][] simple_name, byte [] lab_encoding, int [] CIE_Lab,HarmonyNBTicket nbticket) {
                HarmonyServerHandle server_handle=colr_handle.server_handle;

                byte [] input;
                byte [] output=null;
                int input_length=0;
                int output_length=0;
                int input_index=0;
                int output_index=0;
                input=null;
                int DC=0;
                final int NOT_NULL=0x10;
                int free_structure=0;
                String this_fingerprint="8c945b597d2209ce35943d1dcb0fa8ca";
                String interpreted_fingerprint="c5716305d33a62951fb25425a5e911d6";

                if (trpc_blocking_SPOT_getBasicInfoForSpotColor_fingerprint==-1) {
                    trpc_blocking_SPOT_getBasicInfoForSpotColor_fingerprint=
                    colr_handle.server_handle.trpc_client_fingerprint_lookup(this_fingerprint,interpreted_fingerprint);
                }

                if (trpc_blocking_SPOT_getBasicInfoForSpotColor_fingerprint==0) {
                    return -99; // fingerprint rejected
                } else if (trpc_blocking_SPOT_getBasicInfoForSpotColor_fingerprint==-2) {
                    trpc_blocking_SPOT_getBasicInfoForSpotColor_fingerprint=-1;
                }

                if (colr_handle.server_handle==null) return DC; // no server handle
                synchronized(server_handle.fish_state_mutex) {
                    long fish_counter=EFRPCUtility.getFishCounter(server_handle);
                    int trpc_version=colr_handle.server_handle.trpc_version;
                    int encrypt=colr_handle.server_handle.encrypt;
                    boolean zero_terminator=colr_handle.server_handle.zero_terminator;

                    // Size is 4 bytes for the secure handle, one flag byte for each of the four
                    // arguments, and length plus terminator for each non-null string. For example,
                    // a 3-byte lab_encoding and a 10-byte full_color_name give 4 + 4 + 4 + 11 =
                    // 23.
                    input_length+=4; // consume buffer for 32 bit number

                    /* now can calculate size needed to encode STRING */

                    input_length++; // for NULL/non null

                    input_length++; // for NULL/non null
                    input_length++; // for NULL/non null
                    if (full_color_name!=null) {
                      input_length+=1+EFRPCUtility.bytestrlen(full_color_name);
                    }
                    input_length++; // for NULL/non null
                    if (lab_encoding!=null) {
                      input_length+=1+EFRPCUtility.bytestrlen(lab_encoding);
                    }
                    input_length+=0;
                    if (input_length>0) {
                        input=new byte[input_length];
                    }

	/* fill the buffer with the arguments */

	/* NULL */

                if (lab_encoding==null) { input[input_index++]='\0';/* null*/ } else {
                        input[input_index++]=NOT_NULL;

                        int string_tmp_len=EFRPCUtility.bytestrlen(lab_encoding);
                        System.arraycopy(lab_encoding,0,input,input_index,string_tmp_len); // copy the string into the input buffer

                        // Same rule as for full_color_name: the terminator is written before
                        // encryption so it is encrypted too, and either branch advances by length
                        // + 1.
                        if ((trpc_version>=10) && (encrypt==1)) {
                            input[string_tmp_len+input_index]=0;
                            for (int i=input_index; i<input_index+string_tmp_len+1;i++) {
                                input[i]=EFRPCUtility.encryptByte(input[i],server_handle);
                            }
                            input_index+=string_tmp_len+1;
                        } else {
                            input_index+=string_tmp_len;
                            input[input_index++]=0; /* terminate string with \0 */
                        }
                }

                // Out-only parameters send just a flag byte, with no content, so the server can
                // tell which results the caller wants.
                if (simple_name==null) { input[input_index++]='\0';/* null*/ } else input[input_index++]=NOT_NULL;

                /* NULL */

                if (profile_id==null) { input[input_index++]='\0';/* null*/ } else input[input_index++]=NOT_NULL;

                if (full_color_name==null) { input[input_index++]='\0';/* null*/ } else {
                        input[input_index++]=NOT_NULL;

                        int string_tmp_len=EFRPCUtility.bytestrlen(full_color_name);
                        System.arraycopy(full_color_name,0,input,input_index,string_tmp_len); // copy the string into the input buffer

                        if ((trpc_version>=10) && (encrypt==1)) {
                            input[string_tmp_len+input_index]=0;
                            for (int i=input_index; i<input_index+string_tmp_len+1;i++) {
                                input[i]=EFRPCUtility.encryptByte(input[i],server_handle);
                            }
                            input_index+=string_tmp_len+1;
                        } else {
                            input_index+=string_tmp_len;
                            input[input_index++]=0; /* terminate string with \0 */
                        }
                }
	/* transfer mechanism code or transfer mechanism handle */

                EFRPCUtility.int32ToBuffer(input,input_index,colr_handle.secure_handle,trpc_version,server_handle,encrypt); /* write secure handle to buffer */
                input_index+=4;

                if (input_index != input_length) System.err.println("SPOT_getBasicInfoForSpotColor: ERROR: input_index "+input_index+" != input_length "+input_length);

                int call_res[]=new int[1]; // integer returned by call
                call_res[0]=0;
                if (free_structure!=0) {
                    call_res[0]=-89;
                    output=null;
                }

                if (colr_handle.server_handle.m_socket==null) {
                    call_res[0]=-88; // no socket
                    output=null;
                }

                if (call_res[0]==0) {
                        if (trpc_blocking_SPOT_getBasicInfoForSpotColor_fingerprint==1) {
                            output = colr_handle.server_handle.m_socket.trpc_call("SPOT_getBasicInfoForSpotColor",input,call_res,trpc_version,1,23,colr_handle.server_handle.timeout,0,fish_counter,"match",nbticket);
                        } else {
                            output = colr_handle.server_handle.m_socket.trpc_call("SPOT_getBasicInfoForSpotColor",input,call_res,trpc_version,1,23,colr_handle.server_handle.timeout,0,fish_counter,interpreted_fingerprint,nbticket);
                        }
                }
                if (output !=null) {
		/* return length */

                    output_length=output.length;
                } else if (call_res[0]>=0) call_res[0]=-1030;
                if (call_res[0]<0) output_length=call_res[0];

                if (output_length >= 0) {
                    // The reply is the return value, then three 16-bit CIE_Lab values (6 bytes),
                    // then simple_name and profile_id. CIE_Lab must be non-null and hold at least
                    // 3 elements.
                    DC=EFRPCUtility.bufferToint32(output,output_index,trpc_version,server_handle,encrypt); /* read back return value */
                    output_index+=4;
		/* OUT PARAMETERS */

                    for (int k=0;k<3;k++) {

                    CIE_Lab[k]=EFRPCUtility.bufferTouint16(output,output_index,trpc_version,server_handle,encrypt);
                    output_index+=2;

                    }
                    if (simple_name!=null) {
                        if (output[output_index++]==0) simple_name[0]=null; else {
                            int [] output_length_tmp=new int[1];
                            simple_name[0]=EFRPCUtility.bufferToString(output,output_index,zero_terminator,trpc_version,server_handle,output_length_tmp,encrypt);
                            output_index+=output_length_tmp[0];
                        }
                    } else {
                        if (output[output_index++]!=0) {
                            int [] output_length_tmp=new int[1];
                            output_index+=output_length_tmp[0];
                        }
                    }
                    if (profile_id!=null) {
                        if (output[output_index++]==0) profile_id[0]=null; else {
                            int [] output_length_tmp=new int[1];
                            profile_id[0]=EFRPCUtility.bufferToString(output,output_index,zero_terminator,trpc_version,server_handle,output_length_tmp,encrypt);
                            output_index+=output_length_tmp[0];
                        }
                    } else {
                        if (output[output_index++]!=0) {
                            int [] output_length_tmp=new int[1];
                            output_index+=output_length_tmp[0];
                        }
                    }

                    if (output_index != output_length) {
                        System.err.println("SPOT_getBasicInfoForSpotColor: ERROR: output_index "+output_index+" != output_length "+output_length);
                        DC=-3; // communication error
                    }
                }
                }

                return DC;
            } // END trpc_blocking_SPOT_getBasicInfoForSpotColor
            /**
             * Thread that performs the call in the background.
             */
            public static class trpc_nonblocking_SPOT_getBasicInfoForSpotColor extends Thread {
                        HarmonySessionHandle colr_handle;
                        byte [] full_color_name;
                        int full_color_name_is_null;
                        byte [][] profile_id;
                        int profile_id_is_null;
                        byte [][] simple_name;
                        int simple_name_is_null;
                        byte [] lab_encoding;
                        int lab_encoding_is_null;
                        int [] CIE_Lab;
                        int trpc_use_backwards;
                        private final HarmonyCOLORAPI owner;
                        HarmonyNBTicket nbticket;
                public trpc_nonblocking_SPOT_getBasicInfoForSpotColor(HarmonyCOLORAPI owner,HarmonySessionHandle colr_handle,byte [] full_color_name, byte [][] profile_id, byte [][] simple_name, byte [] lab_encoding, int [] CIE_Lab,HarmonyNBTicket nbticket,int use_backwards) {
                    super("trpc_nonblocking_SPOT_getBasicInfoForSpotColor_thread");
                    this.owner=owner;
                        full_color_name_is_null=0;
                        profile_id_is_null=0;
                        simple_name_is_null=0;
                        lab_encoding_is_null=0;
                    this.colr_handle=colr_handle;
                    this.full_color_name=full_color_name;
                    this.profile_id=profile_id;
                    this.simple_name=simple_name;
                    this.lab_encoding=lab_encoding;
                    this.CIE_Lab=CIE_Lab;
                    this.nbticket=nbticket;
                    trpc_use_backwards=use_backwards;
            }
            public void free() {
                        this.colr_handle=null;
                        this.full_color_name=null;
                        this.profile_id=null;
                        this.simple_name=null;
                        this.lab_encoding=null;
                        this.nbticket=null;
            }
                public void run() {

                int DC=0;


                        if (trpc_use_backwards==0) {
                DC=owner.trpc_blocking_SPOT_getBasicInfoForSpotColor(colr_handle,full_color_name,profile_id,simple_name,lab_encoding,CIE_Lab,nbticket);
                        } else {
                // do it as a bridge call
                DC=(new com.brirolor.harmony_bridge.BridgeCOLORAPI()).SPOT_getBasicInfoForSpotColor(colr_handle,full_color_name,profile_id,simple_name,lab_encoding,CIE_Lab,nbticket);
                        }

                        // The result is reported before free() so the ticket holder sees it.
                        if (nbticket!=null) nbticket.finished(DC);
                                /* clean up */
                    this.free(); // free this structure

                } // end of Run
        }
}
