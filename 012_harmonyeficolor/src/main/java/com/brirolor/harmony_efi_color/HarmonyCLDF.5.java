package com.brirolor.harmony_efi_color;

import com.brirolor.harmony_bridge.BridgeCLDF;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyCLDF {
        public int trpc_blocking_CLPS_openSession(
                        HarmonyServerHandle server_handle,
                        byte [] devicename,
                        byte [] application,
                        byte [] userlevel,
                        byte [] username,
                        byte [] password,
                        int setting,
                        HarmonySessionHandle handle, HarmonyNBTicket nbticket )
        {
                /* dimension variables */
                int input_index = 0;
                int input_length = 0;
		int output_length = 0;
		int output_index = 0;
		byte [] input = null;
		byte [] output = null;
		int call_status = 0;
		int reply_type = 0x10;
		boolean invalid_arguments = false;
		int fixed_args_length = 0;
		int var_args_length = 0;
		int setting_length = 0;
		int password_length = 0;
		int username_length = 0;
		int userlevel_length = 0;
		int application_length = 0;
		int devicename_length = 0;
		int devicename_byte_count = 0;
		int application_byte_count = 0;
		int userlevel_byte_count = 0;
		int username_byte_count = 0;
		int password_byte_count = 0;

                String spectre_fingerprint = "6100fe7e67794d7807e9c50f4d5fcadd";
                String mercury_fingerprint = "ac3224e26511fe4c44335af9759b6d9a";

                if ( trpc_blocking_CLPS_openSession_fingerprint == -1 ) {
                        trpc_blocking_CLPS_openSession_fingerprint = server_handle.trpc_client_fingerprint_lookup( spectre_fingerprint, mercury_fingerprint );
                } /* if */;
                if ( trpc_blocking_CLPS_openSession_fingerprint == 0 ) {
                        return -99;
                } /* if */;
                /* a lookup result of -2 is reset so that the next call looks it up again */
                if ( trpc_blocking_CLPS_openSession_fingerprint == -2 ) {
                        trpc_blocking_CLPS_openSession_fingerprint = -1;
                } /* if */;

                /* nothing to call without a server handle */
                if ( server_handle == null ) {
                        return call_status;
                } /* if */;

                synchronized ( server_handle.fish_state_mutex ) {
                        long fish_message_counter = EFRPCUtility.getFishCounter( server_handle );
                        int printable = 0;
                        int encrypt = 0;
                        boolean zero_terminate = false;
                        printable = server_handle.trpc_version;
                        encrypt = server_handle.encrypt;
                        zero_terminate = server_handle.zero_terminator;
                /* initialize dimension variables */
                        fixed_args_length = 0;
                        var_args_length = 0;

                /* size the in buffer */
                fixed_args_length += 1; /* for the flag */
                if ( devicename != null ) {
                        devicename_byte_count = EFRPCUtility.bytestrlen( devicename );
                        var_args_length += (devicename_byte_count + 1);
                } /* if */;
                fixed_args_length += 1; /* for the flag */
                if ( application != null ) {
                        application_byte_count = EFRPCUtility.bytestrlen( application );
                        var_args_length += (application_byte_count + 1);
                } /* if */;
                fixed_args_length += 1; /* for the flag */
                if ( userlevel != null ) {
                        userlevel_byte_count = EFRPCUtility.bytestrlen( userlevel );
                        var_args_length += (userlevel_byte_count + 1);
                } /* if */;
                fixed_args_length += 1; /* for the flag */
                if ( username != null ) {
                        username_byte_count = EFRPCUtility.bytestrlen( username );
                        var_args_length += (username_byte_count + 1);
                } /* if */;
                fixed_args_length += 1; /* for the flag */
                if ( password != null ) {
                        password_byte_count = EFRPCUtility.bytestrlen( password );
                        var_args_length += (password_byte_count + 1);
                } /* if */;
                fixed_args_length += 4; /* for the setting */
                var_args_length += 1; /* for the handle flag */
                input_length += fixed_args_length + var_args_length ;
                if ( input_length > 0 ) {
                        input = new byte [ input_length ];
                } /* if */;

                /* fill in the in buffer */
                devicename_length = 0;
                application_length = 0;
                userlevel_length = 0;
                username_length = 0;
                password_length = 0;
                setting_length = 0;
                if ( handle == null ) {
                        invalid_arguments = true;
                        input[ input_index++ ] = 0;
                } else {
                        input[ input_index++ ] = (byte) ( reply_type & 0xff );
                } /* if */;
                EFRPCUtility.int32ToBuffer( input, input_index, setting, printable, server_handle, encrypt  ) ;
                input_index += 4; /* the size of the int32 */
                if ( password == null ) {
                        input[ input_index++ ] = 0;
                } else {
                        input[ input_index++ ] = (byte) ( reply_type & 0xff );
                        /* write in an Xstring */
                        password_length = EFRPCUtility.bytestrlen( password );
                        System.arraycopy( password, 0, input, input_index, password_length );
                        /* encrypt */
                        if ( ( printable >= 10 ) && ( encrypt == 1 ) ) {
                                input[ input_index + password_length ] = 0;
                                for ( int i_8 = input_index; 
                                                i_8 < input_index + password_length + 1; i_8++ ) {
                                        input[ i_8 ] = EFRPCUtility.encryptByte( input[ i_8 ], server_handle ) ;;
                                } /* for */;
                                input_index += password_length + 1;  /* length plus null */;
                        } else {
                                input_index += password_length;
                                input[ input_index++ ] = 0;
                        } /* if */;
                } /* if */;
                if ( username == null ) {
                        input[ input_index++ ] = 0;
                } else {
                        input[ input_index++ ] = (byte) ( reply_type & 0xff );
                        /* write in an Xstring */
                        username_length = EFRPCUtility.bytestrlen( username );
                        System.arraycopy( username, 0, input, input_index, username_length );
                        /* encrypt */
                        if ( ( printable >= 10 ) && ( encrypt == 1 ) ) {
                                input[ input_index + username_length ] = 0;
                                for ( int i_9 = input_index; 
                                                i_9 < input_index + username_length + 1; i_9++ ) {
                                        input[ i_9 ] = EFRPCUtility.encryptByte( input[ i_9 ], server_handle ) ;;
                                } /* for */;
                                input_index += username_length + 1;  /* length plus null */;
                        } else {
                                input_index += username_length;
                                input[ input_index++ ] = 0;
                        } /* if */;
                } /* if */;
                if ( userlevel == null ) {
                        input[ input_index++ ] = 0;
                } else {
                        input[ input_index++ ] = (byte) ( reply_type & 0xff );
                        /* write in an Xstring */
                        userlevel_length = EFRPCUtility.bytestrlen( userlevel );
                        System.arraycopy( userlevel, 0, input, input_index, userlevel_length );
                        /* encrypt */
                        if ( ( printable >= 10 ) && ( encrypt == 1 ) ) {
                                input[ input_index + userlevel_length ] = 0;
                                for ( int i_10 = input_index; 
                                                i_10 < input_index + userlevel_length + 1; i_10++ ) {
                                        input[ i_10 ] = EFRPCUtility.encryptByte( input[ i_10 ], server_handle ) ;;
                                } /* for */;
                                input_index += userlevel_length + 1;  /* length plus null */;
                        } else {
                                input_index += userlevel_length;
                                input[ input_index++ ] = 0;
                        } /* if */;
                } /* if */;
                if ( application == null ) {
                        input[ input_index++ ] = 0;
                } else {
                        input[ input_index++ ] = (byte) ( reply_type & 0xff );
                        /* write in an Xstring */
                        application_length = EFRPCUtility.bytestrlen( application );
                        System.arraycopy( application, 0, input, input_index, application_length );
                        /* encrypt */
                        if ( ( printable >= 10 ) && ( encrypt == 1 ) ) {
                                input[ input_index + application_length ] = 0;
                                for ( int i_11 = input_index; 
                                                i_11 < input_index + application_length + 1; i_11++ ) {
                                        input[ i_11 ] = EFRPCUtility.encryptByte( input[ i_11 ], server_handle ) ;;
                                } /* for */;
                                input_index += application_length + 1;  /* length plus null */;
                        } else {
                                input_index += application_length;
                                input[ input_index++ ] = 0;
                        } /* if */;
                } /* if */;
                if ( devicename == null ) {
                        input[ input_index++ ] = 0;
                } else {
                        input[ input_index++ ] = (byte) ( reply_type & 0xff );
                        /* write in an Xstring */
                        devicename_length = EFRPCUtility.bytestrlen( devicename );
                        System.arraycopy( devicename, 0, input, input_index, devicename_length );
                        /* encrypt */
                        if ( ( printable >= 10 ) && ( encrypt == 1 ) ) {
                                input[ input_index + devicename_length ] = 0;
                                for ( int i_12 = input_index; 
                                                i_12 < input_index + devicename_length + 1; i_12++ ) {
                                        input[ i_12 ] = EFRPCUtility.encryptByte( input[ i_12 ], server_handle ) ;;
                                } /* for */;
                                input_index += devicename_length + 1;  /* length plus null */;
                        } else {
                                input_index += devicename_length;
                                input[ input_index++ ] = 0;
                        } /* if */;
                } /* if */;

                /* check that the whole in buffer was filled */
                if ( input_index != input_length ) {
				System.err.println( "CLPS_openSession: ERROR: input_index " + 
				(int) input_index + " != input_length " + (int) input_length );
                } /* if */;
                /* invoke the client stub */
                int [] out_len_iv = new int[1];
                out_len_iv[ 0 ] = 0;
                if ( invalid_arguments ) {
                        out_len_iv[ 0 ] = -89;
                        output = null;
                } /* if */;
                if ( server_handle.m_socket == null ) {
                        out_len_iv[ 0 ] = -88;
                        output = null;
                } /* if */;
                /* make the remote call */
                if ( out_len_iv[ 0 ] == 0 ) {
			if ( trpc_blocking_CLPS_openSession_fingerprint == 1 ) {
				output = server_handle.m_socket.trpc_call( "CLPS_openSession", input, out_len_iv, printable, 1, 2, server_handle.timeout, 0, fish_message_counter, "match", nbticket );
			} else {
				output = server_handle.m_socket.trpc_call( "CLPS_openSession", input, out_len_iv, printable, 1, 2, server_handle.timeout, 0, fish_message_counter, mercury_fingerprint, nbticket );
			}; /* if */;
                } /* if */;
                /* unmarshal the outvalues */
                if ( output != null ) {
                        output_length = output.length;
                } else if ( out_len_iv[ 0 ] >= 0 ) {
                        out_len_iv[ 0 ] = -1030;
                } /* if */;
                /* a negative length is an error status */
                if ( out_len_iv[ 0 ] < 0 ) {
                        output_length = out_len_iv[ 0 ];
                } /* if */;
                if ( handle != null ) {
                        handle.server_handle = server_handle;
                } /* if */;
                /* if the out buffer is okay, unmarshal the values */
                if ( output_length >= 0 ) {
                        /* gather the return value */
                        call_status = EFRPCUtility.bufferToint32( output, output_index, printable, server_handle, encrypt  );
                        output_index += 4; /* the size of the int32 */
                        if ( output[ output_index++ ] == 0 ) {
                                /* no secure handle was returned */
                        } else {
				handle.secure_handle = EFRPCUtility.bufferToint32( output, output_index, printable, server_handle, encrypt  );
				output_index += 4; /* the size of the int32 */
                        } /* if */;
                        if ( output_index != output_length ) {
				System.err.println( "CLPS_openSession: ERROR: output_index " + 
				(int) output_index + " != output_length " + (int) output_length );
				call_status = -3;
                        } /* if */;
                } /* if */;
                /* used fish_state_mutex */
                };
                return call_status;
        } /* trpc_blocking_CLPS_openSession */;

        private int trpc_blocking_CLPS_openSession_fingerprint = -1;


        public static class trpc_nonblocking_CLPS_openSession extends Thread {

                HarmonyServerHandle server_handle; byte [] devicename; int devicename_is_null; byte [] application; int application_is_null; byte [] userlevel; int userlevel_is_null; byte [] username; int username_is_null; byte [] password; int password_is_null; int setting;HarmonySessionHandle handle; int handle_is_null;HarmonyNBTicket nbticket; int trpc_use_backwards;private final HarmonyCLDF owner;

                public trpc_nonblocking_CLPS_openSession(HarmonyCLDF owner, HarmonyServerHandle server_handle, byte [] devicename, byte [] application, byte [] userlevel, byte [] username, byte [] password, int setting, HarmonySessionHandle handle, HarmonyNBTicket nbticket, int use_backwards) {
                        super( "trpc_nonblocking_CLPS_openSession_thread" );
this.owner=owner;
                        devicename_is_null = 0;
                        application_is_null = 0;
                        userlevel_is_null = 0;
                        username_is_null = 0;
                        password_is_null = 0;
                        handle_is_null = 0;
                                this.server_handle=server_handle;
                                this.devicename=devicename;
                                this.application=application;
                                this.userlevel=userlevel;
                                this.username=username;
                                this.password=password;
                                this.setting=setting;
                                this.handle=handle;
                        this.nbticket = nbticket;
                        trpc_use_backwards = use_backwards;
                } /* constructor */;
                public void free () {
                        server_handle = null;
                        devicename = null;
                        application = null;
                        userlevel = null;
                        username = null;
                        password = null;
                        handle = null;
                        nbticket = null;
                }
                public void run() {
                        int local_ticket_status;

                        if ( trpc_use_backwards == 0 ) {
                        local_ticket_status = owner.trpc_blocking_CLPS_openSession( server_handle ,devicename ,application ,userlevel ,username ,password ,setting,  handle,  nbticket ) ;
                        } else {
                                local_ticket_status = (new BridgeCLDF()).CLPS_openSession( server_handle ,devicename ,application ,userlevel ,username ,password ,setting,  handle,  nbticket ) ;
                        }; /* if */;
                        if ( nbticket != null ) nbticket.finished( local_ticket_status );

                        free();

                } /* run */;
        } /* tc */;


        public  int CLPS_openSession(
			HarmonyServerHandle server_handle,
			byte [] devicename,
			byte [] application,
			byte [] userlevel,
			byte [] username,
			byte [] password,
			int setting,
			HarmonySessionHandle handle, HarmonyNBTicket nbticket )
	{
                int handle_status = 0;
                int use_backwards = 0;
                boolean run_immediate = false;
                boolean might_have_progress = false;
                boolean need_registry_cleanup = false;
                if (server_handle != null)
                        if (server_handle.backwards)
                                use_backwards = 1;

                if ( ! run_immediate ) {
				if ( nbticket == null ) {
					if ( use_backwards != 0 ) {
						handle_status = (new BridgeCLDF()).CLPS_openSession(  server_handle,  devicename,  application,  userlevel,  username,  password,  setting,  handle,  nbticket );
					} else {
                                HarmonyNBTicket local_ticket = new HarmonyNBTicket();
                                trpc_nonblocking_CLPS_openSession  loc_tc = new trpc_nonblocking_CLPS_openSession( this,  server_handle,  devicename,  application,  userlevel,  username,  password,  setting,  handle,  local_ticket, use_backwards );
                                loc_tc.start();
                                local_ticket.block();
                                local_ticket.cancel();
                                double [] percent_complete = new double[ 1 ];
                                int  [] status_complete = new int[1];
                                int  [] return_code = new int[1];
                                local_ticket.check_progress( percent_complete, status_complete, return_code );
                                loc_tc = null;
                                handle_status = return_code[ 0 ];
					}; /* if */;
				} else {
					handle_status = 0;
					nbticket.server_handle = server_handle;
                                trpc_nonblocking_CLPS_openSession  tc = new trpc_nonblocking_CLPS_openSession( this,  server_handle,  devicename,  application,  userlevel,  username,  password,  setting,  handle,  nbticket, use_backwards );
					server_handle.addFunction( tc );
					tc = null;
				} /* if */;
                } /* if */;
                return ( handle_status );
	} /* CLPS_openSession */;


        public int trpc_blocking_CLPS_getOptionList(
                        HarmonySessionHandle handle,
                        byte [][][] options,
                        int [] options_dimension_1_size, HarmonyNBTicket nbticket )
        {
                /* dimension variables */
                int handle_len = 0;
                int fixed_args_length = 0;
                int var_args_length = 0;
                int input_index = 0;
                int input_length = 0;
		int output_length = 0;
		int output_index = 0;
		byte [] input = null;
		byte [] output = null;
		int call_status = 0;
		int reply_type = 0x10;
		boolean invalid_arguments = false;
		int options_byte_count = 0;
		int options_length = 0;
		int options_a_len_check_0 = 0;

                String spectre_fingerprint = "1113fecb6b85f4c5aa959e66a512b623";
                String mercury_fingerprint = "0b6d07d7aec46ed1924df21567d9e7a0";

                if ( trpc_blocking_CLPS_getOptionList_fingerprint == -1 ) {
                        trpc_blocking_CLPS_getOptionList_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup( spectre_fingerprint, mercury_fingerprint );
                } /* if */;
                if ( trpc_blocking_CLPS_getOptionList_fingerprint == 0 ) {
                        return -99;
                } /* if */;
                /* a lookup result of -2 is reset so that the next call looks it up again */
                if ( trpc_blocking_CLPS_getOptionList_fingerprint == -2 ) {
                        trpc_blocking_CLPS_getOptionList_fingerprint = -1;
                } /* if */;

                /* nothing to call without a server handle */
                if ( handle.server_handle == null ) {
                        return call_status;
                } /* if */;

                synchronized ( handle.server_handle.fish_state_mutex ) {
                        long fish_message_counter = EFRPCUtility.getFishCounter( handle.server_handle );
                        int printable = 0;
                        int encrypt = 0;
                        boolean zero_terminate = false;
                        printable = handle.server_handle.trpc_version;
                        encrypt = handle.server_handle.encrypt;
                        zero_terminate = handle.server_handle.zero_terminator;
                /* initialize dimension variables */
                        fixed_args_length = 0;
                        var_args_length = 0;

                /* size the in buffer */
                fixed_args_length += 4; /* for the secure handle */
                fixed_args_length += 1; /* for the flag */;
                fixed_args_length += 1; /* for the flag */;
                input_length += fixed_args_length + var_args_length ;
                if ( input_length > 0 ) {
                        input = new byte [ input_length ];
                } /* if */;

                /* fill in the in buffer */
                options_length = 0;
                options_byte_count = 0;
                if ( options_dimension_1_size == null ) {
                        input[ input_index++ ] = 0;
                } else {
                        input[ input_index++ ] = (byte) ( reply_type & 0xff );
                } /* if */;
                if ( options == null ) {
                        input[ input_index++ ] = 0;
                } else {
                        input[ input_index++ ] = (byte) ( reply_type & 0xff );
                } /* if */;
                EFRPCUtility.int32ToBuffer( input, input_index, handle.secure_handle, printable, handle.server_handle, encrypt  ) ;
                input_index += 4; /* the size of the int32 */

                /* check that the whole in buffer was filled */
                if ( input_index != input_length ) {
				System.err.println( "CLPS_getOptionList: ERROR: input_index " + 
				(int) input_index + " != input_length " + (int) input_length );
                } /* if */;
                /* invoke the client stub */
                int [] out_len_iv = new int[1];
                out_len_iv[ 0 ] = 0;
                if ( invalid_arguments ) {
                        out_len_iv[ 0 ] = -89;
                        output = null;
                } /* if */;
                if ( handle.server_handle.m_socket == null ) {
                        out_len_iv[ 0 ] = -88;
                        output = null;
                } /* if */;
                /* make the remote call */
                if ( out_len_iv[ 0 ] == 0 ) {
			if ( trpc_blocking_CLPS_getOptionList_fingerprint == 1 ) {
				output = handle.server_handle.m_socket.trpc_call( "CLPS_getOptionList", input, out_len_iv, printable, 1, 2, handle.server_handle.timeout, 0, fish_message_counter, "match", nbticket );
			} else {
				output = handle.server_handle.m_socket.trpc_call( "CLPS_getOptionList", input, out_len_iv, printable, 1, 2, handle.server_handle.timeout, 0, fish_message_counter, mercury_fingerprint, nbticket );
			}; /* if */;
                } /* if */;
                /* unmarshal the outvalues */
                if ( output != null ) {
                        output_length = output.length;
                } else if ( out_len_iv[ 0 ] >= 0 ) {
                        out_len_iv[ 0 ] = -1030;
                } /* if */;
                /* a negative length is an error status */
                if ( out_len_iv[ 0 ] < 0 ) {
                        output_length = out_len_iv[ 0 ];
                } /* if */;
                /* if the out buffer is okay, unmarshal the values */
                if ( output_length >= 0 ) {
                        /* gather the return value */
                        call_status = EFRPCUtility.bufferToint32( output, output_index, printable, handle.server_handle, encrypt  );
                        output_index += 4; /* the size of the int32 */
                        if ( options_dimension_1_size != null ) {
                        if ( output[ output_index++ ] == 0 ) {
                                options_dimension_1_size = null;
                        } else {
                                /* scalar get case */
                                options_dimension_1_size[ 0 ] = EFRPCUtility.bufferToint32( output, output_index, printable, handle.server_handle, encrypt  );
                                output_index += 4; /* the size of the int32 */
                        } /* if */;
                        } else {
                        if ( output[ output_index++ ] == 0 ) {
                        /* now, the size is not needed */} else {
                        output_index += 4;
                        } /* if */;
                        } /* if */;
                        if ( options != null ) {
                        if ( output[ output_index++ ] == 0 ) {
                                options[ 0 ] = null;
                                } else {
                                options_a_len_check_0 = options_dimension_1_size[ 0 ];
				/* every element takes at least one byte of the reply */
				if ( options_a_len_check_0 > output_length - output_index ) {
					options_dimension_1_size[ 0 ] = 0;
					options_a_len_check_0 = 0;
					call_status = -3;
				} /* if */;
				if ( options_a_len_check_0 <= 0 ) {
					options[ 0 ] = null;
				} else {
					options [ 0 ] = new byte[ options_a_len_check_0 ] [];
				} /* if */;
				for ( int i_219 = 0; i_219 < options_dimension_1_size[ 0 ]; i_219 ++ ) {
				} /* for */;
				for ( int i_220 = 0; i_220 < options_dimension_1_size[ 0 ]; i_220 ++ ) {
					int elem_flag_219 = reply_type;
					if ( printable >= 2 )
						elem_flag_219 = output[ output_index++ ] ;
					if ( elem_flag_219 == 0 ) {
						options [ 0 ][ i_220 ] = null;
					} else {
						/* x-string case */
						int [] byte_count_ba = new int[1];
						options [ 0 ][ i_220 ] = EFRPCUtility.bufferToString( 
							output, output_index, 
							zero_terminate, 
							printable, 
							handle.server_handle, 
							byte_count_ba, encrypt  );
						output_index += byte_count_ba[ 0 ];
					} /* if */;
				} /* for */;
                        } /* if */;
                        } else {
                        if ( output[ output_index++ ] == 0 ) {
                        } else {
				int [] byte_count_ba = new int[1];
				options_a_len_check_0 = options_dimension_1_size[ 0 ];
				/* every element takes at least one byte of the reply */
				if ( options_a_len_check_0 > output_length - output_index ) {
					options_dimension_1_size[ 0 ] = 0;
					options_a_len_check_0 = 0;
					call_status = -3;
				} /* if */;
				for ( int i_221 = 0; i_221 < options_dimension_1_size[ 0 ]; i_221 ++ ) {
					int elem_flag_219 = reply_type;
					if ( printable >= 2 )
						elem_flag_219 = output[ output_index++ ] ;
					if ( elem_flag_219 == 0 ) {
					} else {
						/* x-string case */
						output_index += byte_count_ba[ 0 ];
					} /* if */;
				} /* for */;
                        } /* if */;
                        } /* if */;
                        if ( output_index != output_length ) {
				System.err.println( "CLPS_getOptionList: ERROR: output_index " + 
				(int) output_index + " != output_length " + (int) output_length );
				call_status = -3;
                        } /* if */;
                } /* if */;
                /* used fish_state_mutex */
                };
                return call_status;
        } /* trpc_blocking_CLPS_getOptionList */;

        private int trpc_blocking_CLPS_getOptionList_fingerprint = -1;


        public static class trpc_nonblocking_CLPS_getOptionList extends Thread {

                HarmonySessionHandle handle;byte [][][] options; int options_is_null; int [] options_dimension_1_size; int options_dimension_1_size_is_null;HarmonyNBTicket nbticket; int trpc_use_backwards;private final HarmonyCLDF owner;

                public trpc_nonblocking_CLPS_getOptionList(HarmonyCLDF owner, HarmonySessionHandle handle, byte [][][] options, int [] options_dimension_1_size, HarmonyNBTicket nbticket, int use_backwards) {
                        super( "trpc_nonblocking_CLPS_getOptionList_thread" );
this.owner=owner;
                        options_is_null = 0;
                        options_dimension_1_size_is_null = 0;
                                this.handle=handle;
                                this.options=options;
                                this.options_dimension_1_size=options_dimension_1_size;
                        this.nbticket = nbticket;
                        trpc_use_backwards = use_backwards;
                } /* constructor */;
                public void free () {
                        handle = null;
                        options = null;
                        nbticket = null;
                }
                public void run() {
                        int local_ticket_status;

                        if ( trpc_use_backwards == 0 ) {
                        local_ticket_status = owner.trpc_blocking_CLPS_getOptionList( handle ,options,options_dimension_1_size,  nbticket ) ;
                        } else {
                                local_ticket_status = (new BridgeCLDF()).CLPS_getOptionList( handle ,options,options_dimension_1_size,  nbticket ) ;
                        }; /* if */;
                        if ( nbticket != null ) nbticket.finished( local_ticket_status );

                        free();

                } /* run */;
        } /* tc */;


        public  int CLPS_getOptionList(
			HarmonySessionHandle handle,
			byte [][][] options,
			int [] options_dimension_1_size, HarmonyNBTicket nbticket )
	{
                int handle_status = 0;
                int use_backwards = 0;
                boolean run_immediate = false;
                boolean might_have_progress = false;
                boolean need_registry_cleanup = false;
                if (handle.server_handle != null)
                        if (handle.server_handle.backwards)
                                use_backwards = 1;

                if ( ! run_immediate ) {
				if ( nbticket == null ) {
					if ( use_backwards != 0 ) {
						handle_status = (new BridgeCLDF()).CLPS_getOptionList(  handle,  options,  options_dimension_1_size,  nbticket );
					} else {
                                HarmonyNBTicket local_ticket = new HarmonyNBTicket();
                                trpc_nonblocking_CLPS_getOptionList  loc_tc = new trpc_nonblocking_CLPS_getOptionList( this,  handle,  options,  options_dimension_1_size,  local_ticket, use_backwards );
                                loc_tc.start();
                                local_ticket.block();
                                local_ticket.cancel();
                                double [] percent_complete = new double[ 1 ];
                                int  [] status_complete = new int[1];
                                int  [] return_code = new int[1];
                                local_ticket.check_progress( percent_complete, status_complete, return_code );
                                loc_tc = null;
                                handle_status = return_code[ 0 ];
					}; /* if */;
				} else {
					handle_status = 0;
					nbticket.server_handle = handle.server_handle;
                                trpc_nonblocking_CLPS_getOptionList  tc = new trpc_nonblocking_CLPS_getOptionList( this,  handle,  options,  options_dimension_1_size,  nbticket, use_backwards );
					handle.server_handle.addFunction( tc );
					tc = null;
				} /* if */;
                } /* if */;
                return ( handle_status );
	} /* CLPS_getOptionList */;

}
