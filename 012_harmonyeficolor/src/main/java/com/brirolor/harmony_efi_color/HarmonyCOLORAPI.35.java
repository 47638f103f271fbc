package com.brirolor.harmony_efi_color;

import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client stubs for the COLORAPI calls. Each public call chooses between the bridge path and the
 * TRPC path, and between running on the caller's thread and running on a queued thread. Each
 * trpc_blocking_ method encodes one request, sends it and decodes the reply while holding the
 * server's fish_state_mutex.
 */
public class HarmonyCOLORAPI {

    /**
     * Request layout: a 4-byte count, a presence byte (0 for null, 16 otherwise), one entry per
     * swatch, then a 4-byte secure_handle. For example, with trpc_version 2, three swatches, the
     * middle one null, and each of the others tallying 20 bytes: 4 + 1 + (1+20) + 1 + (1+20) + 4 =
     * 52. The reply holds only a 4-byte result.
     */
    public int trpc_blocking_SPOT_defineColorsOnServer(HarmonySessionHandle colr_handle,s_color_swatch swatches[], int swatches_dimension_1_size,HarmonyNBTicket nbticket)
    {


        int output_length = 0;
        byte output_buffer[] = null;
        int input_length = 0;
        byte input_buffer[] = null;
        int input_index = 0;
        int output_index = 0;
        int trpc_version;
        int encrypt;
        int retval;

        retval = 0;
        int opt_counter = 16;

        int client_state = 0;


        HarmonyServerHandle server_handle = colr_handle.server_handle;

		// These two strings are passed as they are to the fingerprint lookup and to trpc_call. Do
		// not edit them.
		String my_fingerprint= "a3883b74659a8fe0ad2bb23be25a8137";
		String my_transform_fingerprint="4d26829df04c201dbbe9bbb25ffe9771";
		// The cached fingerprint state is -1 until the first lookup. A result of 0 makes every
		// later call return -99 without sending. A result of -2 is used for this call and then
		// reset, so the next call looks it up again. A result of 1 sends "match" in place of the
		// transform fingerprint.
		if (trpc_blocking_SPOT_defineColorsOnServer_fingerprint ==-1) {
			trpc_blocking_SPOT_defineColorsOnServer_fingerprint =
				colr_handle.server_handle.trpc_client_fingerprint_lookup(my_fingerprint, my_transform_fingerprint);
		}
		if(trpc_blocking_SPOT_defineColorsOnServer_fingerprint ==0)
		{
			// fingerprint not found
			return -99;
		}
		// look the fingerprint up again on the next call
		if(trpc_blocking_SPOT_defineColorsOnServer_fingerprint ==-2)
		{
			trpc_blocking_SPOT_defineColorsOnServer_fingerprint =-1;
		}

        if(colr_handle.server_handle==null)
        {
            return retval;
        }

        // The fish counter read, the encryption of the request and the call all run under this one
        // lock. Calls on the same server handle are therefore serialized, and each request is
        // built and sent against one consistent state.
        synchronized (server_handle.fish_state_mutex) // use fish state from server
        {

            long fish_counter = com.brirolor.harmony_core.EFRPCUtility.getFishCounter(server_handle);

            trpc_version = colr_handle.server_handle.trpc_version;
            encrypt = colr_handle.server_handle.encrypt;
            boolean zero_terminator = colr_handle.server_handle.zero_terminator;





			// Sizing pass. The buffer is allocated once from this total, and the encoding pass
			// below must write exactly as many bytes.
			input_length = 0;

			if ( true )
			{
				input_length += 4;   // size of swatches_dimension_1_size
			}

			if ( true )
			{
				input_length++;

			}



			if ( swatches != null )
			{

				// tally each swatch
				int swatches_dimension_2_size;
				int swatches_is_null_dimension_2;
				swatches_dimension_2_size = 0;

				for ( swatches_is_null_dimension_2=0; swatches_is_null_dimension_2 < swatches_dimension_1_size; swatches_is_null_dimension_2++ )
				{

					// From trpc_version 2 on, every element takes a one-byte marker, including a
					// null element. This matches the single 0 or 16 byte written for each element
					// below.
					if (trpc_version >= 2)
					{
						swatches_dimension_2_size++;
					}

					if (swatches[swatches_is_null_dimension_2] != null)
					{

						// Only the total is used, so the element size must equal what the encode
						// method writes for the same trpc_version.
						swatches_dimension_2_size =
							swatches_dimension_2_size + swatches[swatches_is_null_dimension_2].trpc_CLIENT_tally_struct_s_color_swatch_size(swatches[swatches_is_null_dimension_2], trpc_version);
					}



				}
				input_length += swatches_dimension_2_size;
			}

			if ( true )
			{
				input_length += 4;   // size of secure_handle
			}

			if ( true )
			{
				input_length += 0;
			}

            // input_length is at least 9 here, so the buffer always exists for the writes that
            // follow.
            if (input_length > 0)
            {
                input_buffer = new byte[input_length];
            }

			// The count is sent as given, even when swatches is null. It is also the loop bound,
			// so it must not exceed swatches.length.
			com.brirolor.harmony_core.EFRPCUtility.int32ToBuffer(input_buffer, input_index, swatches_dimension_1_size, trpc_version, server_handle, encrypt);
			input_index += 4;



			if (swatches == null)
			{
				input_buffer[input_index++] = (byte)0;
			}
			else
			{
				// Element markers are written only for indexes below swatches_dimension_1_size.
				// Any extra array entries are neither sent nor counted.
				input_buffer[input_index++] = (byte)16;

				for(int input_struct_counter_1 = 0; input_struct_counter_1 < swatches_dimension_1_size; input_struct_counter_1++)
				{
					if (swatches[input_struct_counter_1]==null)
					{
						input_buffer[input_index++] = (byte)0;
					}
					else
					{
						if (trpc_version >= 2)
						{
							input_buffer[input_index++] = (byte)16;
						}
						// The encoder returns the next free index, so input_index stays the single
						// write cursor.
						input_index = swatches[input_struct_counter_1].trpc_CLIENT_encode_struct_s_color_swatch_as_input(swatches[input_struct_counter_1], trpc_version, input_buffer, input_index, server_handle, encrypt);
					}
				}
			}

			// secure_handle always comes last in the request, after the variable-length part.
			com.brirolor.harmony_core.EFRPCUtility.int32ToBuffer(input_buffer, input_index, colr_handle.secure_handle, trpc_version, server_handle, encrypt);
			input_index += 4;





            // A size mismatch is only logged, and the request is still sent.
            if (input_index != input_length)
            {

                System.err.println("SPOT_defineColorsOnServer: ERROR: " + "input_index " + input_index + " != input_length " + input_length);
            }

            int status_num[] = new int[1];
            status_num[0] = 0;

            if (client_state != 0)
            {
                status_num[0] = -89;
                output_buffer = null;
            }
			// A missing socket stops the send with status -88. The later check turns this into a
			// negative output_length, so no decoding happens.
			if (colr_handle.server_handle.m_socket == null)
			{
				status_num[0] = -88;
				output_buffer = null;
			}
            if (status_num[0] == 0)
            {

				// Only the last argument differs between the two calls: "match" once the lookup
				// has returned 1, otherwise the transform fingerprint.
				if ( trpc_blocking_SPOT_defineColorsOnServer_fingerprint ==1)
				{
					output_buffer = colr_handle.server_handle.m_socket.trpc_call("SPOT_defineColorsOnServer", input_buffer, status_num, trpc_version, 1, 23, colr_handle.server_handle.timeout, 0, fish_counter, "match", nbticket);
				}else
					output_buffer = colr_handle.server_handle.m_socket.trpc_call("SPOT_defineColorsOnServer", input_buffer, status_num, trpc_version, 1, 23, colr_handle.server_handle.timeout, 0, fish_counter, my_transform_fingerprint, nbticket);

            }

            if (output_buffer != null)
            {
                output_length = output_buffer.length;
            }
            else
            {

                // may have timed out
                if (status_num[0] >= 0)
                {
                    // A null reply with no error status is treated as a timeout and given status
                    // -1030.
                    status_num[0] = -1030;
                }

            }

            if (status_num[0] < 0)
            {
                output_length = status_num[0];
            }

            // Decoding runs only when the call returned a buffer and the status is not negative.
            if (output_length >= 0)
            {

                retval = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
				output_index += 4;

                // The reply must be exactly the 4-byte result. Any other length replaces the
                // result with -3.
                if (output_index != output_length)
                {

                    System.err.println("SPOT_defineColorsOnServer: ERROR: " + "output_index " + output_index + " != output_length " + output_length);
                    retval = -3;
                }
            }


        }
        return retval;
    }

	/**
	 * Cached fingerprint state for SPOT_defineColorsOnServer, held for each HarmonyCOLORAPI
	 * instance (see the rule in the method).
	 */
	private int trpc_blocking_SPOT_defineColorsOnServer_fingerprint= -1;
    /**
     * Carries the arguments of one SPOT_defineColorsOnServer call onto a separate thread. It
     * reports the result through the ticket and then drops its references.
     */
    public static class trpc_nonblocking_SPOT_defineColorsOnServer extends  Thread
    {
        public trpc_nonblocking_SPOT_defineColorsOnServer(HarmonyCOLORAPI colorapi,HarmonySessionHandle colr_handle,s_color_swatch swatches[], int swatches_dimension_1_size,HarmonyNBTicket nbticket, int trpc_use_backwards)
        {
            super("trpc_nonblocking_SPOT_defineColorsOnServer_thread");
            colorApi=colorapi;
            swatches_is_null = 0;
            this.colr_handle=colr_handle;
            this.swatches=swatches;
            this.swatches_dimension_1_size=swatches_dimension_1_size;
            this.nbticket=nbticket;
            this.trpc_use_backwards=trpc_use_backwards;

        }
        public void free()
        {
            // Release the references held for the call.
            colr_handle = null;
            swatches = null;
            nbticket = null;
        }

        int swatches_is_null;
        HarmonySessionHandle colr_handle;
        s_color_swatch swatches[];
        int swatches_dimension_1_size;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyCOLORAPI colorApi;

        /**
         * The result reaches the caller only through nbticket.finished. run() has no other way to
         * return it.
         */
        public void run()
        {
            int    retval=0;


            if (trpc_use_backwards == 0)
            {
                retval=colorApi.trpc_blocking_SPOT_defineColorsOnServer(colr_handle, swatches, swatches_dimension_1_size, nbticket);
            }
            else
            {
                // The bridge path gets the same ticket but never touches the TRPC fingerprint
                // cache.
                retval=new com.brirolor.harmony_bridge.BridgeCOLORAPI().SPOT_defineColorsOnServer(colr_handle, swatches, swatches_dimension_1_size, nbticket);

            }
            if(nbticket!=null)
            {
                nbticket.finished(retval);
            }
            // References are released only after finished(), so the ticket is still available when
            // the result is reported.
            free();
            return;
        }
    }

    /**
     * Returns the call result when nbticket is null. When a ticket is given, it returns 0 at once
     * and the result arrives later through that ticket.
     */
    public int SPOT_defineColorsOnServer(HarmonySessionHandle colr_handle,s_color_swatch swatches[], int swatches_dimension_1_size,HarmonyNBTicket nbticket)
    {
        int retval=0;
        boolean backwards=false;
        boolean skip_view=false;
        boolean trpc_use_backwards=false;
        boolean return_val=false;

        // With no server handle, the call takes the TRPC path.
        if(colr_handle.server_handle!=null)
        {
            if (colr_handle.server_handle.backwards)
            {
                trpc_use_backwards=true;
            }
        }

        if(!skip_view)
        {
            if(nbticket==null)	// blocking call.
            {
                // A blocking bridge call runs on the caller's thread and gets a null ticket.
                if (trpc_use_backwards)
                {
                    retval=new com.brirolor.harmony_bridge.BridgeCOLORAPI().SPOT_defineColorsOnServer(colr_handle, swatches, swatches_dimension_1_size, nbticket);

                }
                else
                {
                    // A blocking TRPC call still runs on its own thread. The caller waits on a
                    // private ticket and then reads the result back from it.
                    HarmonyNBTicket tmp_ticket= new HarmonyNBTicket();
                    (new trpc_nonblocking_SPOT_defineColorsOnServer(this, colr_handle, swatches, swatches_dimension_1_size, tmp_ticket, trpc_use_backwards ? 1 : 0 )).start();
                    tmp_ticket.block();
                    tmp_ticket.cancel();
                    /* get the return value */
                    double[] progress=new double[1];
                    int[] status= new int[1];
                    int[] reason_code=new int[1];
                    // The worker stores its return value with finished(), and it is read back here
                    // as reason_code.
                    tmp_ticket.check_progress(progress,status,reason_code);
                    tmp_ticket=null;
                    retval=reason_code[0];
                }
            }
            else	// non-blocking call.
            {
                retval=0;

                // store server handle in ticket
                nbticket.server_handle=colr_handle.server_handle;
                trpc_nonblocking_SPOT_defineColorsOnServer local_nbticket1 = new trpc_nonblocking_SPOT_defineColorsOnServer(this, colr_handle, swatches, swatches_dimension_1_size, nbticket, trpc_use_backwards ? 1 : 0 );
                // queue the call on the server handle.
                colr_handle.server_handle.addFunction( local_nbticket1 );
                local_nbticket1=null;

            }

        }
        return retval;

    }



    /**
     * The request holds four nullable zero-terminated byte strings followed by a 4-byte
     * secure_handle. Each string is a presence byte, then its bytes, then a 0 terminator. With all
     * four null the request is 4 + 4 = 8 bytes. A separation of bytestrlen 4 adds 5 bytes, for 13.
     */
    public int trpc_blocking_SPOT_updateMultiColorMapping(HarmonySessionHandle colr_handle,byte separation[], byte sep_name[], byte remap_name[], byte profile[],HarmonyNBTicket nbticket)
    {


        int output_length = 0;
        byte output_buffer[] = null;
        int input_length = 0;
        byte input_buffer[] = null;
        int input_index = 0;
        int output_index = 0;
        int trpc_version;
        int encrypt;
        int retval;

        retval = 0;
        int opt_counter = 16;

        int client_state = 0;


        HarmonyServerHandle server_handle = colr_handle.server_handle;

		String my_fingerprint= "114fde3109e53c7c7160993edf7ba0ed";
		String my_transform_fingerprint="598cb443cf04922127bc7edec856379b";
		if (trpc_blocking_SPOT_updateMultiColorMapping_fingerprint ==-1) {
			trpc_blocking_SPOT_updateMultiColorMapping_fingerprint =
				colr_handle.server_handle.trpc_client_fingerprint_lookup(my_fingerprint, my_transform_fingerprint);
		}
		if(trpc_blocking_SPOT_updateMultiColorMapping_fingerprint ==0)
		{
			// fingerprint not found
			return -99;
		}
		// look the fingerprint up again on the next call
		if(trpc_blocking_SPOT_updateMultiColorMapping_fingerprint ==-2)
		{
			trpc_blocking_SPOT_updateMultiColorMapping_fingerprint =-1;
		}

        if(colr_handle.server_handle==null)
        {
            return retval;
        }

        synchronized (server_handle.fish_state_mutex) // use fish state from server
        {

            long fish_counter = com.brirolor.harmony_core.EFRPCUtility.getFishCounter(server_handle);

            trpc_version = colr_handle.server_handle.trpc_version;
            encrypt = colr_handle.server_handle.encrypt;
            boolean zero_terminator = colr_handle.server_handle.zero_terminator;





			input_length = 0;

			if ( true )
			{
				input_length += 4;   // size of secure_handle
			}

			if ( true )
			{
				input_length++;

			}



			if ( separation != null )
			{

				int trpc_string_length_0;

				trpc_string_length_0 = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(separation);


				// The +1 counts the zero terminator written after the copied bytes.
				input_length += trpc_string_length_0+1;

				trpc_string_length_0 = 0;

			}


			if ( true )
			{
				input_length++;

			}



			if ( sep_name != null )
			{

				int trpc_string_length_0;

				trpc_string_length_0 = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(sep_name);


				input_length += trpc_string_length_0+1;

				trpc_string_length_0 = 0;

			}


			if ( true )
			{
				input_length++;

			}



			if ( remap_name != null )
			{

				int trpc_string_length_0;

				trpc_string_length_0 = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(remap_name);


				input_length += trpc_string_length_0+1;

				trpc_string_length_0 = 0;

			}


			if ( true )
			{
				input_length++;

			}



			if ( profile != null )
			{

				int trpc_string_length_0;

				trpc_string_length_0 = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(profile);


				input_length += trpc_string_length_0+1;

				trpc_string_length_0 = 0;

			}


			if ( true )
			{
				input_length += 0;
			}

            if (input_length > 0)
            {
                input_buffer = new byte[input_length];
            }


			// Strings are written in the order profile, remap_name, sep_name, separation, which is
			// the reverse of the parameter order. The sizing order does not matter because only
			// the total is used.
			if (profile == null)
			{
				input_buffer[input_index++] = (byte)0;
			}
			else
			{
				int temp_length_0;

				input_buffer[input_index++] = (byte)16;


				temp_length_0 = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(profile);

				// Only bytestrlen bytes are copied from the source. The terminator is always
				// written separately.
				System.arraycopy(profile, 0, input_buffer, input_index, temp_length_0);

				// From trpc_version 10 with encrypt 1, the terminator is placed first and then
				// passes through encryptByte along with the string bytes. The presence byte stays
				// plain. Both branches advance the cursor by the length plus 1.
				if ((trpc_version>=10) && encrypt == 1)
				{
					input_buffer[input_index + temp_length_0]=(byte)0;
					for (int i = input_index ; i < (input_index + temp_length_0 + 1) ; i++)
					{
						input_buffer[(int)i] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(input_buffer[(int)i], server_handle);
					}
					input_index = input_index + temp_length_0 + 1;
				}
				else
				{
					input_index += temp_length_0;
					input_buffer[input_index++] = (byte)0;
				}
			}


			if (remap_name == null)
			{
				input_buffer[input_index++] = (byte)0;
			}
			else
			{
				int temp_length_0;

				input_buffer[input_index++] = (byte)16;


				temp_length_0 = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(remap_name);

				System.arraycopy(remap_name, 0, input_buffer, input_index, temp_length_0);

				if ((trpc_version>=10) && encrypt == 1)
				{
					input_buffer[input_index + temp_length_0]=(byte)0;
					for (int i = input_index ; i < (input_index + temp_length_0 + 1) ; i++)
					{
						input_buffer[(int)i] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(input_buffer[(int)i], server_handle);
					}
					input_index = input_index + temp_length_0 + 1;
				}
				else
				{
					input_index += temp_length_0;
					input_buffer[input_index++] = (byte)0;
				}
			}


			if (sep_name == null)
			{
				input_buffer[input_index++] = (byte)0;
			}
			else
			{
				int temp_length_0;

				input_buffer[input_index++] = (byte)16;


				temp_length_0 = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(sep_name);

				System.arraycopy(sep_name, 0, input_buffer, input_index, temp_length_0);

				if ((trpc_version>=10) && encrypt == 1)
				{
					input_buffer[input_index + temp_length_0]=(byte)0;
					for (int i = input_index ; i < (input_index + temp_length_0 + 1) ; i++)
					{
						input_buffer[(int)i] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(input_buffer[(int)i], server_handle);
					}
					input_index = input_index + temp_length_0 + 1;
				}
				else
				{
					input_index += temp_length_0;
					input_buffer[input_index++] = (byte)0;
				}
			}


			if (separation == null)
			{
				input_buffer[input_index++] = (byte)0;
			}
			else
			{
				int temp_length_0;

				input_buffer[input_index++] = (byte)16;


				temp_length_0 = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(separation);

				System.arraycopy(separation, 0, input_buffer, input_index, temp_length_0);

				if ((trpc_version>=10) && encrypt == 1)
				{
					input_buffer[input_index + temp_length_0]=(byte)0;
					for (int i = input_index ; i < (input_index + temp_length_0 + 1) ; i++)
					{
						input_buffer[(int)i] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(input_buffer[(int)i], server_handle);
					}
					input_index = input_index + temp_length_0 + 1;
				}
				else
				{
					input_index += temp_length_0;
					input_buffer[input_index++] = (byte)0;
				}
			}

			// As in the other call, secure_handle is written last.
			com.brirolor.harmony_core.EFRPCUtility.int32ToBuffer(input_buffer, input_index, colr_handle.secure_handle, trpc_version, server_handle, encrypt);
			input_index += 4;





            if (input_index != input_length)
            {

                System.err.println("SPOT_updateMultiColorMapping: ERROR: " + "input_index " + input_index + " != input_length " + input_length);
            }

            int status_num[] = new int[1];
            status_num[0] = 0;

            if (client_state != 0)
            {
                status_num[0] = -89;
                output_buffer = null;
            }
			if (colr_handle.server_handle.m_socket == null)
			{
				status_num[0] = -88;
				output_buffer = null;
			}
            if (status_num[0] == 0)
            {

				if ( trpc_blocking_SPOT_updateMultiColorMapping_fingerprint ==1)
				{
					output_buffer = colr_handle.server_handle.m_socket.trpc_call("SPOT_updateMultiColorMapping", input_buffer, status_num, trpc_version, 1, 23, colr_handle.server_handle.timeout, 0, fish_counter, "match", nbticket);
				}else
					output_buffer = colr_handle.server_handle.m_socket.trpc_call("SPOT_updateMultiColorMapping", input_buffer, status_num, trpc_version, 1, 23, colr_handle.server_handle.timeout, 0, fish_counter, my_transform_fingerprint, nbticket);

            }

            if (output_buffer != null)
            {
                output_length = output_buffer.length;
            }
            else
            {

                // may have timed out
                if (status_num[0] >= 0)
                {
                    status_num[0] = -1030;
                }

            }

            if (status_num[0] < 0)
            {
                output_length = status_num[0];
            }

            if (output_length >= 0)
            {

                retval = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
				output_index += 4;

                if (output_index != output_length)
                {

                    System.err.println("SPOT_updateMultiColorMapping: ERROR: " + "output_index " + output_index + " != output_length " + output_length);
                    retval = -3;
                }
            }


        }
        return retval;
    }

	/**
	 * Cached fingerprint state for SPOT_updateMultiColorMapping, following the same -1/0/-2/1
	 * rule.
	 */
	private int trpc_blocking_SPOT_updateMultiColorMapping_fingerprint= -1;
    /**
     * Thread carrier for SPOT_updateMultiColorMapping. It behaves like the
     * SPOT_defineColorsOnServer carrier.
     */
    public static class trpc_nonblocking_SPOT_updateMultiColorMapping extends  Thread
    {
        public trpc_nonblocking_SPOT_updateMultiColorMapping(HarmonyCOLORAPI colorapi,HarmonySessionHandle colr_handle,byte separation[], byte sep_name[], byte remap_name[], byte profile[],HarmonyNBTicket nbticket, int trpc_use_backwards)
        {
            super("trpc_nonblocking_SPOT_updateMultiColorMapping_thread");
            colorApi=colorapi;
            separation_is_null = 0;
            sep_name_is_null = 0;
            remap_name_is_null = 0;
            profile_is_null = 0;
            this.colr_handle=colr_handle;
            this.separation=separation;
            this.sep_name=sep_name;
            this.remap_name=remap_name;
            this.profile=profile;
            this.nbticket=nbticket;
            this.trpc_use_backwards=trpc_use_backwards;

        }
        public void free()
        {
            // Release the references held for the call.
            colr_handle = null;
            separation = null;
            sep_name = null;
            remap_name = null;
            profile = null;
            nbticket = null;
        }

        int separation_is_null;
        int sep_name_is_null;
        int remap_name_is_null;
        int profile_is_null;
        HarmonySessionHandle colr_handle;
        byte separation[];
        byte sep_name[];
        byte remap_name[];
        byte profile[];
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyCOLORAPI colorApi;

        public void run()
        {
            int    retval=0;


            if (trpc_use_backwards == 0)
            {
                retval=colorApi.trpc_blocking_SPOT_updateMultiColorMapping(colr_handle, separation, sep_name, remap_name, profile, nbticket);
            }
            else
            {
                retval=new com.brirolor.harmony_bridge.BridgeCOLORAPI().SPOT_updateMultiColorMapping(colr_handle, separation, sep_name, remap_name, profile, nbticket);

            }
            if(nbticket!=null)
            {
                nbticket.finished(retval);
            }
            free();
            return;
        }
    }

    /**
     * Takes the same dispatch as SPOT_defineColorsOnServer: blocking calls wait on a private
     * ticket, and non-blocking calls are queued on the server handle and return 0.
     */
    public int SPOT_updateMultiColorMapping(HarmonySessionHandle colr_handle,byte separation[], byte sep_name[], byte remap_name[], byte profile[],HarmonyNBTicket nbticket)
    {
        int retval=0;
        boolean backwards=false;
        boolean skip_view=false;
        boolean trpc_use_backwards=false;
        boolean return_val=false;

        if(colr_handle.server_handle!=null)
        {
            if (colr_handle.server_handle.backwards)
            {
                trpc_use_backwards=true;
            }
        }

        if(!skip_view)
        {
            if(nbticket==null)	// blocking call.
            {
                if (trpc_use_backwards)
                {
                    retval=new com.brirolor.harmony_bridge.BridgeCOLORAPI().SPOT_updateMultiColorMapping(colr_handle, separation, sep_name, remap_name, profile, nbticket);

                }
                else
                {
                    HarmonyNBTicket tmp_ticket= new HarmonyNBTicket();
                    (new trpc_nonblocking_SPOT_updateMultiColorMapping(this, colr_handle, separation, sep_name, remap_name, profile, tmp_ticket, trpc_use_backwards ? 1 : 0 )).start();
                    tmp_ticket.block();
                    tmp_ticket.cancel();
                    /* get the return value */
                    double[] progress=new double[1];
                    int[] status= new int[1];
                    int[] reason_code=new int[1];
                    tmp_ticket.check_progress(progress,status,reason_code);
                    tmp_ticket=null;
                    retval=reason_code[0];
                }
            }
            else	// non-blocking call.
            {
                retval=0;

                // store server handle in ticket
                nbticket.server_handle=colr_handle.server_handle;
                trpc_nonblocking_SPOT_updateMultiColorMapping local_nbticket1 = new trpc_nonblocking_SPOT_updateMultiColorMapping(this, colr_handle, separation, sep_name, remap_name, profile, nbticket, trpc_use_backwards ? 1 : 0 );
                // queue the call on the server handle.
                colr_handle.server_handle.addFunction( local_nbticket1 );
                local_nbticket1=null;

            }

        }
        return retval;

    }



    /**
     * Sends one presence byte per output slot, version first and then bridgeEmulation. Each reply
     * slot is a presence byte, followed by a 4-byte value when that byte is not 0. With both slots
     * present, 2 bytes are sent and up to 10 come back.
     */
    public void trpc_blocking_COLORAPI_query_api_version(HarmonyServerHandle handle,int bridgeEmulation[], int version[], HarmonyNBTicket nbticket)
    {


        int output_length = 0;
        byte output_buffer[] = null;
        int input_length = 0;
        byte input_buffer[] = null;
        int input_index = 0;
        int output_index = 0;
        int trpc_version;
        int encrypt;
        int opt_counter = 16;
        int client_state = 0;


        String my_fingerprint= "40ca9d571493e810e0f7a48089c815ed";
		String my_transform_fingerprint="16e0f365df6d7a7305797d0ae06afbcd";
		HarmonyServerHandle server_handle=handle;
		// A null handle returns without touching either array.
		if(handle==null)
		{
			return;
		}
        synchronized (server_handle.fish_state_mutex) // use fish state from server

        {

            long fish_counter = com.brirolor.harmony_core.EFRPCUtility.getFishCounter(server_handle);

            trpc_version = handle.trpc_version;
            encrypt = handle.encrypt;
            boolean zero_terminator = handle.zero_terminator;




            input_length = 0;

            if ( true )
            {
                input_length++;

            }

            if ( true )
            {
                input_length++;

            }

			if ( true )
			{
				input_length += 0;
			}

            if (input_length > 0)
            {
                input_buffer = new byte[input_length];
            }

			// The order of the presence bytes must match the order of the reply slots decoded
			// below.
			if (version == null)
			{
				input_buffer[input_index++] = (byte)0;
			}
			else
			{
				input_buffer[input_index++] = (byte)16;
			}
			if (bridgeEmulation == null)
			{
				input_buffer[input_index++] = (byte)0;
			}
			else
			{
				input_buffer[input_index++] = (byte)16;
			}






            if (input_index != input_length)
            {

                System.err.println("COLORAPI_query_api_version: ERROR: " + "input_index " + input_index + " != input_length " + input_length);
            }

            int status_num[] = new int[1];
            status_num[0] = 0;

            if (client_state != 0)
            {
                status_num[0] = -89;
                output_buffer = null;
            }
			if (handle.m_socket == null)
			{
				status_num[0] = -88;
				output_buffer = null;
			}
            if (status_num[0] == 0)
            {

				if ( trpc_blocking_COLORAPI_query_api_version_fingerprint ==1)
				{
					output_buffer = handle.m_socket.trpc_call("COLORAPI_query_api_version", input_buffer, status_num, trpc_version, 1, 23, handle.timeout, 0, fish_counter, "match", nbticket);
				}else
					output_buffer = handle.m_socket.trpc_call("COLORAPI_query_api_version", input_buffer, status_num, trpc_version, 1, 23, handle.timeout, 0, fish_counter, my_transform_fingerprint, nbticket);

            }

            if (output_buffer != null)
            {
                output_length = output_buffer.length;
            }
            else
            {

                // may have timed out
                if (status_num[0] >= 0)
                {
                    status_num[0] = -1030;
                }

            }

            if (status_num[0] < 0)
            {
                output_length = status_num[0];
            }

            // Values are delivered only by writing element 0 of the caller's arrays. Nothing is
            // returned.
            if (output_length >= 0)
            {

				if (version != null)
				{
					if (output_buffer[output_index++] == (byte)0)
					{
						version = null;
					}
					else
					{
						version[0] = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
						output_index += 4;

					}
				}
				else
				{
					// When the caller passed no array, a value the server still sent is skipped,
					// so the next slot is read at the right offset.
					if (output_buffer[output_index++] != (byte)0)
					{
						output_index += 4;

					}
				}

				if (bridgeEmulation != null)
				{
					if (output_buffer[output_index++] == (byte)0)
					{
						bridgeEmulation = null;
					}
					else
					{
						bridgeEmulation[0] = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
						output_index += 4;

					}
				}
				else
				{
					if (output_buffer[output_index++] != (byte)0)
					{
						output_index += 4;

					}
				}


                // A length mismatch here is only logged. Values already written into the arrays
                // stay.
                if (output_index != output_length)
                {

                    System.err.println("COLORAPI_query_api_version: ERROR: " + "output_index " + output_index + " != output_length " + output_length);
                }
            }


        }
    }

	/**
	 * Only the comparison in query_api_version reads this field, and that method does no lookup.
	 * The field stays -1, and the call sends the transform fingerprint.
	 */
	private int trpc_blocking_COLORAPI_query_api_version_fingerprint = -1;

}
