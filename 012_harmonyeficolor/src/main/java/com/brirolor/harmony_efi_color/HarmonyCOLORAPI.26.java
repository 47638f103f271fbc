package com.brirolor.harmony_efi_color;

import com.brirolor.harmony_bridge.BridgeCOLORAPI;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyCOLORAPI
{
    /*-------------------------------------------------------------*/
    /* trpc_blocking_SPOT_getSwatchTints - */
    /*-------------------------------------------------------------*/
/**
*Sends SPOT_getSwatchTints to the server and waits for the reply.
*<br>
*<br>In: spot_handle
    *<br>&nbsp&nbsp&nbspHarmonySessionHandle to the command client
    *<br>In: swatch
    *<br>&nbsp&nbsp&nbspSwatch to query
*<br>Out: tintcmyk
    *<br>&nbsp&nbsp&nbspCMYK tint values, cmykSize[0] elements
*<br>Out: cmykSize
    *<br>&nbsp&nbsp&nbspNumber of tint values
*<br>Out: samplingpts
    *<br>&nbsp&nbsp&nbspSampling points, ptsSize[0] elements
*<br>Out: ptsSize
    *<br>&nbsp&nbsp&nbspNumber of sampling points
*<br>In : ticket - passed on to the transport call
*<br>
*<br>Returns: the server's result, -99 if the fingerprint lookup fails, a negative
*transport code if the call fails, or -3 if the reply length does not match.
*/
public int trpc_blocking_SPOT_getSwatchTints (HarmonySessionHandle spot_handle,
     s_color_swatch swatch,short[][] tintcmyk,
     long[] cmykSize,short[][] samplingpts,long[] ptsSize,
     HarmonyNBTicket ticket)
{

    int input_index = 0;
    long input_length0;
    int output_index = 0;
    long output_length = 0;
    byte [] in_buffer = null;
    byte [] out_buffer = null;
    HarmonyServerHandle server_handle = spot_handle.server_handle;
    String fingerprint1 = "3722032f4115b58c94955f9d7e58ff51";
    String fingerprint2 = "07cdac635415cb3f08e12fe67a2bf6e7";
    int result = 0;
    int calc_size;
    int injectFailure = 0;

    // Cached lookup state: -1 means not looked up yet. 0 makes every later call return -99 without
    // a lookup. -2 resets to -1 so the next call asks again. 1 sends "match" with the call, and
    // any other value sends the second fingerprint.
    if( trpc_blocking_SPOT_getSwatchTints_fingerprint == -1)
    {
        trpc_blocking_SPOT_getSwatchTints_fingerprint =
            spot_handle.server_handle.trpc_client_fingerprint_lookup(fingerprint1, fingerprint2);
    }
    if( trpc_blocking_SPOT_getSwatchTints_fingerprint == 0)
    {
        return -99;
    }
    else if( trpc_blocking_SPOT_getSwatchTints_fingerprint == -2)
    {
        trpc_blocking_SPOT_getSwatchTints_fingerprint = -1;
    }

    if( spot_handle.server_handle == null)
    {
        return result;
    }
    // The fish counter is read and the call is made under the server handle's mutex, so calls
    // sharing one server handle run one at a time and each uses the counter value taken inside the
    // lock.
    synchronized(spot_handle.server_handle.fish_state_mutex)
    {
        long b_fish;
        b_fish = EFRPCUtility.getFishCounter(spot_handle.server_handle);
        int lclRPCVersion = spot_handle.server_handle.trpc_version;

        // Input length is the swatch's encoded size plus 4 indicator bytes and the 4-byte secure
        // handle. A 20-byte swatch gives 28.
        input_length0 =   0;
        input_length0 += 4; // secure handle
        calc_size = 0;
        calc_size += swatch.
            trpc_CLIENT_tally_struct_s_color_swatch_size(swatch,lclRPCVersion);
        input_length0 += calc_size;
        input_length0 += 1; // ptsSize indicator
        input_length0 += 1; // samplingpts indicator
        input_length0 += 1; // cmykSize indicator
        input_length0 += 1; // tintcmyk indicator
        if(input_length0 > 0)
        {
            in_buffer = new byte[(int)input_length0];
        }

        // presence indicators of the output arguments
        if( ptsSize  == null)
        {
            in_buffer[ input_index++ ] = (byte)0;
        }
        else
        {
            in_buffer[ input_index++ ] = (byte)16;
        }
        if( samplingpts  == null)
        {
            in_buffer[ input_index++ ] = (byte)0;
        }
        else
        {
            in_buffer[ input_index++ ] = (byte)16;
        }
        if( cmykSize  == null)
        {
            in_buffer[ input_index++ ] = (byte)0;
        }
        else
        {
            in_buffer[ input_index++ ] = (byte)16;
        }

        if( tintcmyk  == null)
        {
            in_buffer[ input_index++ ] = (byte)0;
        }
        else
        {
            in_buffer[ input_index++ ] = (byte)16;
        }

        input_index = swatch.trpc_CLIENT_encode_struct_s_color_swatch_as_input(swatch,
            lclRPCVersion, in_buffer, input_index,spot_handle.server_handle,
            spot_handle.server_handle.encrypt);
        // session's secure handle
        EFRPCUtility.int32ToBuffer(in_buffer, input_index,
            spot_handle.secure_handle, lclRPCVersion, spot_handle.server_handle,spot_handle.server_handle.encrypt);
        input_index += 4;
        // A length mismatch is only logged. The request is still sent with whatever the buffer
        // holds.
        if (input_index != input_length0)
            System.err.println("SPOT_getSwatchTints: ERROR: input_index " + input_index + " != input_length " + input_length0);
        int[] server_error_out = new int[1];
        server_error_out[0] = 0;
        if( injectFailure != 0)
        {
            server_error_out[0] = -89;
            out_buffer = null;
        }
        // Without a socket the call is not attempted, and the error becomes -88.
        if ( spot_handle.server_handle.m_socket == null)
        {
            server_error_out[0] = -88;
            out_buffer = null;
        }

        if( server_error_out[0] == 0)
        {
            if( trpc_blocking_SPOT_getSwatchTints_fingerprint == 1)
            {
                out_buffer = spot_handle.server_handle.m_socket.trpc_call("SPOT_getSwatchTints",
                    in_buffer, server_error_out, lclRPCVersion, 1, 23,
                    spot_handle.server_handle.timeout, 0, b_fish, "match",ticket);
            }
            else
            {
                out_buffer = spot_handle.server_handle.m_socket.trpc_call("SPOT_getSwatchTints",
                    in_buffer, server_error_out, lclRPCVersion, 1, 23,
                    spot_handle.server_handle.timeout, 0, b_fish, "07cdac635415cb3f08e12fe67a2bf6e7", ticket);
            }
        }

        if (out_buffer != null)
        {
            output_length = out_buffer.length;
        }
        else
        {
            // no data read from server
            if (server_error_out[0] >= 0)
            {
                server_error_out[0] = -1030;
            }
        }
        // A negative transport code is copied into output_length, and that keeps the reply from
        // being parsed.
        if(server_error_out[0] < 0)
        {
            output_length = server_error_out[0];
        }
        if (output_length >= 0)
        {
            // The first 4 reply bytes are the server's result.
            result =
            EFRPCUtility.bufferToint32(out_buffer, output_index,lclRPCVersion,spot_handle.server_handle,spot_handle.server_handle.encrypt);
            output_index  += 4;

            // ptsSize
            if ( ptsSize  != null)
            {
                if( out_buffer[output_index++]  == 0)
                {
                    // Only the local reference is cleared here. The caller's array keeps its
                    // previous content.
                    ptsSize  = null;
                }
                else
                {
                ptsSize[0] = EFRPCUtility.bufferTouint32(out_buffer, output_index,lclRPCVersion,spot_handle.server_handle,spot_handle.server_handle.encrypt);
                output_index  += 4;
                }
            }
            else
            {
                // skip the value the caller did not ask for
                if( out_buffer[output_index++] != 0)
                {
                    output_index += 4;
                }
            }
            // samplingpts
            if ( samplingpts  != null)
            {
                if( out_buffer[output_index++]  == 0)
                {
                    samplingpts[0]  = null;
                }
                else
                {
                    // current length is ptsSize[0]
                    if ( ptsSize[0] > out_buffer.length - output_index)
                    {
                        System.err.println("SPOT_getSwatchTints: ERROR: ptsSize " + ptsSize[0] + " exceeds output_length " + output_length);
                        return -3;
                    }
                    // A count of zero or less leaves samplingpts[0] null, and the copy loop below
                    // does nothing.
                    if ( ptsSize[0] <= 0)
                    {
                        samplingpts[0]  = null;
                    }
                    else
                    {
                        samplingpts[0] = new short[ (int)(ptsSize[0]) ];
                    }
                    for (int i9 = 0;( i9<ptsSize[0] ); i9++ )
                    {
                    }

                    // copy each data element into client space
                    for (int i10=0; i10<(int)(ptsSize[0]);i10++)
                    {
                        // Bytes are decrypted one at a time, only when the protocol version is 10
                        // or higher and the handle has encrypt == 1.
                        if (lclRPCVersion>=10 &&spot_handle.server_handle.encrypt == 1)
                        {
                            int aByte = EFRPCUtility.decryptByte(out_buffer[output_index], spot_handle.server_handle);
                            samplingpts[0][i10] = (short)aByte;
                        }
                        else
                        {
                        // The cast sign-extends, so a wire byte of 0xF0 is stored as -16.
                        samplingpts[0][i10] =  (short) out_buffer[output_index];
                        }
                        output_index++;
                    }
                }
            }
            else
            {
                // skip the values the caller did not ask for
                if( out_buffer[output_index++] != 0)
                {
                    if ( ptsSize[0] > out_buffer.length - output_index)
                    {
                        System.err.println("SPOT_getSwatchTints: ERROR: ptsSize " + ptsSize[0] + " exceeds output_length " + output_length);
                        return -3;
                    }
                    for (int i11 = 0; i11<(int)(ptsSize[0]);i11++)
                    {
                        output_index++;
                    }
                }
            }
            // cmykSize
            if ( cmykSize  != null)
            {
                if( out_buffer[output_index++]  == 0)
                {
                    cmykSize  = null;
                }
                else
                {
                cmykSize[0] = EFRPCUtility.bufferTouint32(out_buffer, output_index,lclRPCVersion,spot_handle.server_handle,spot_handle.server_handle.encrypt);
                output_index  += 4;
                }
            }
            else
            {
                // skip the value the caller did not ask for
                if( out_buffer[output_index++] != 0)
                {
                    output_index += 4;
                }
            }
            // tintcmyk
            if ( tintcmyk  != null)
            {
                if( out_buffer[output_index++]  == 0)
                {
                    tintcmyk[0]  = null;
                }
                else
                {
                    // current length is cmykSize[0]
                    if ( cmykSize[0] > out_buffer.length - output_index)
                    {
                        System.err.println("SPOT_getSwatchTints: ERROR: cmykSize " + cmykSize[0] + " exceeds output_length " + output_length);
                        return -3;
                    }
                    if ( cmykSize[0] <= 0)
                    {
                        tintcmyk[0]  = null;
                    }
                    else
                    {
                        tintcmyk[0] = new short[ (int)(cmykSize[0]) ];
                    }
                    for (int i6=0;i6<cmykSize[0]; i6++)
                    {
                    }

                    // copy each data element into client space
                    for (int i7=0; i7<(int)(cmykSize[0]);i7++)
                    {
                        if (lclRPCVersion>=10 &&spot_handle.server_handle.encrypt == 1)
                        {
                            int aByte = EFRPCUtility.decryptByte(out_buffer[output_index], spot_handle.server_handle);
                            tintcmyk[0][i7] = (short)aByte;
                        }
                        else
                        {
                        tintcmyk[0][i7] =  (short) out_buffer[output_index];
                        }
                        output_index++;
                    }
                }
            }
            else
            {
                // skip the values the caller did not ask for
                if( out_buffer[output_index++] != 0)
                {
                    if ( cmykSize[0] > out_buffer.length - output_index)
                    {
                        System.err.println("SPOT_getSwatchTints: ERROR: cmykSize " + cmykSize[0] + " exceeds output_length " + output_length);
                        return -3;
                    }
                    for (int i8=0; i8<(int)(cmykSize[0]);i8++)
                    {
                        output_index++;
                    }
                }
            }
            // verify if read the complete buffer
        if (output_index != output_length)
        {
            System.err.println("SPOT_getSwatchTints: ERROR: output_index " + output_index + " != output_length " + output_length);
            result = -3;
        }
        }   // if (output_length >= 0)
    }   // synchronized(spot_handle.server_handle.fish_state_mutex)
    return result;
}
    /**
     * Per-instance cache for the fingerprint lookup, shared by every call made through this
     * HarmonyCOLORAPI object. It starts at -1, meaning not looked up yet.
     */
    private int trpc_blocking_SPOT_getSwatchTints_fingerprint = -1;
/**
 * Class that fires the rpc call to the server.  This call is
 * a thread that fires the trpc call.
 */
public static class trpc_nonblocking_SPOT_getSwatchTints extends Thread
{
    HarmonySessionHandle spot_handle;
    s_color_swatch swatch;
    short[][] tintcmyk;
    int tintcmyk_is_null;
    long[] cmykSize;
    int cmykSize_is_null;
    short[][] samplingpts;
    int samplingpts_is_null;
    long[] ptsSize;
    int ptsSize_is_null;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    /**
     * Kept because this nested class is static. run() calls the blocking method on this instance,
     * so its fingerprint cache is the one used.
     */
    private final HarmonyCOLORAPI outer; // Outer HarmonyCOLORAPI.this copy


    public trpc_nonblocking_SPOT_getSwatchTints(HarmonyCOLORAPI outer, HarmonySessionHandle spot_handle,
 s_color_swatch swatch,short[][] tintcmyk,
 long[] cmykSize,short[][] samplingpts,long[] ptsSize,
 HarmonyNBTicket nbticket, int trpc_use_backwards)
    {
        super("trpc_nonblocking_SPOT_getSwatchTints_thread");
        this.outer = outer;
        this.tintcmyk_is_null = 0;
        this.cmykSize_is_null = 0;
        this.samplingpts_is_null = 0;
        this.ptsSize_is_null = 0;
        this.spot_handle = spot_handle;
        this.swatch = swatch;
        this.tintcmyk = tintcmyk;
        this.cmykSize = cmykSize;
        this.samplingpts = samplingpts;
        this.ptsSize = ptsSize;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;

    }
    /**
     * Drops the references to the handle, input and ticket once the call has been reported. The
     * output arrays stay with the caller.
     */
    public void free()
    {
        spot_handle = null;
        swatch = null;
        nbticket = null;
    }


    public void run()
    {
        int exception = 0;

// 0 selects the direct call on outer. Any other value routes through the bridge. The blocking path
// always passes 0, because backwards mode is handled before a thread is made.
if( trpc_use_backwards == 0)
        exception = outer.trpc_blocking_SPOT_getSwatchTints(spot_handle,
 swatch,tintcmyk,
 cmykSize,samplingpts,ptsSize,
 nbticket);
else {
        BridgeCOLORAPI bridge = new BridgeCOLORAPI();
        exception = bridge.SPOT_getSwatchTints(spot_handle,
 swatch,tintcmyk,
 cmykSize,samplingpts,ptsSize,
 nbticket);
    }

// The worker's result is reported to the ticket before the references are dropped.
if( nbticket != null)
{
    nbticket.finished(exception);
}
        free();
    }
}

    /*-------------------------------------------------------------*/
    /* SPOT_getSwatchTints -  external - client level */
    /*-------------------------------------------------------------*/
/**
*Gets the tints of a swatch from the server.
*<br>
*<br>With a null ticket the call blocks until the server replies (through the bridge
*when the server handle is in backwards mode).  With a ticket the call is queued on
*the server handle and 0 is returned at once; the result is reported through the ticket.
*<br>
*<br>Returns: INT
    *
*/
public int SPOT_getSwatchTints (HarmonySessionHandle spot_handle,
s_color_swatch swatch,short[][] tintcmyk,
long[] cmykSize,short[][] samplingpts,long[] ptsSize,
HarmonyNBTicket ticket)
{

    int result = 0;

    boolean nonBlocking;
    boolean backwards_compatible = false;
    boolean injectFailure = false;
    if( spot_handle.server_handle != null)
    {
        // The backwards flag is taken only from a non-null server handle. A null handle always
        // takes the direct path.
        if( spot_handle.server_handle.backwards)
        {
            backwards_compatible = true;
        }
        else
        {
            backwards_compatible = false;
        }
    }
    else
    {
        backwards_compatible = false;
    }
    if( !injectFailure ) {
    if(ticket == null)
        {
        nonBlocking = false;
    }
    else
    {
        nonBlocking = true;
    }

    if(!nonBlocking)
    {
        // In backwards mode a blocking call goes straight through the bridge on this thread.
        if(backwards_compatible)
        {
            BridgeCOLORAPI bridge = new BridgeCOLORAPI();
            result = bridge.SPOT_getSwatchTints(spot_handle,
 swatch,tintcmyk,
 cmykSize,samplingpts,ptsSize,
 ticket);
        }
        else
        {
            // Even without a ticket, the call runs on a worker thread. This thread blocks on a
            // private ticket until the worker reports, then reads the result back through
            // check_progress.
            HarmonyNBTicket nbticket = new HarmonyNBTicket();
            trpc_nonblocking_SPOT_getSwatchTints caller_thread =
                new trpc_nonblocking_SPOT_getSwatchTints(this,spot_handle,
 swatch,tintcmyk,
 cmykSize,samplingpts,ptsSize,
 nbticket,0);
            caller_thread.start();
            // Returns once the worker has called finished on nbticket.
            nbticket.block();

            nbticket.cancel();
            Object argsRef = null;
            double[] percentDone = new double[1];
            int[] lastErrorOp = new int[1];
            int[] result1 = new int[1];
            nbticket.check_progress(percentDone,lastErrorOp,result1);
            caller_thread = null;
            result = result1[0];
        }
    }
    else
    {//nonblocking
        result  = 0;
        // The ticket is bound to the server handle before the worker is handed over, so the result
        // can be reported through it.
        ticket.server_handle = spot_handle.server_handle;
        trpc_nonblocking_SPOT_getSwatchTints caller_thread =
            new trpc_nonblocking_SPOT_getSwatchTints(this,spot_handle,
 swatch,tintcmyk,
 cmykSize,samplingpts,ptsSize,
 ticket,backwards_compatible?1:0);
        // The server handle receives the thread. This method returns 0 without waiting, and the
        // real result arrives through the ticket.
        spot_handle.server_handle.addFunction( caller_thread );
        caller_thread = null;
    }
}
    return (int)result;
}
    /*-------------------------------------------------------------*/
    /* trpc_blocking_SPOT_checkColorSwatches - */
    /*-------------------------------------------------------------*/
/**
*Sends SPOT_checkColorSwatches to the server and waits for the reply.
*<br>
*<br>In: spot_handle
    *<br>&nbsp&nbsp&nbspHarmonySessionHandle to the command client
    *<br>In: function
    *<br>&nbsp&nbsp&nbspFunction code sent to the server
*<br>In: swatches
    *<br>&nbsp&nbsp&nbspList of swatches to check
    *<br>Out: swatchStatus
    *<br>&nbsp&nbsp&nbspStatus of each swatch
*<br>In/Out: numSwatches
    *<br>&nbsp&nbsp&nbspNumber of swatches
*<br>In: extraParam
    *<br>&nbsp&nbsp&nbspExtra parameters, paramSize elements
*<br>In: paramSize
    *<br>&nbsp&nbsp&nbspNumber of elements in extraParam list
*<br>In : ticket - passed on to the transport call
*<br>
*<br>Returns: the server's result, -99 if the fingerprint lookup fails, a negative
*transport code if the call fails, or -3 if the reply length does not match.
*/
public int trpc_blocking_SPOT_checkColorSwatches (HarmonySessionHandle spot_handle,
     int function,s_color_swatch[] swatches,
     short[] swatchStatus,long[] numSwatches,
     short[] extraParam,long paramSize,
     HarmonyNBTicket ticket)
{

    int input_index = 0;
    long input_length0;
    int output_index = 0;
    long output_length = 0;
    byte [] in_buffer = null;
    byte [] out_buffer = null;
    HarmonyServerHandle server_handle = spot_handle.server_handle;
    String fingerprint1 = "c80f9e3b2a060bbf8311c5b0afc57def";
    String fingerprint2 = "eae3ed5957508546b05c36ee6337372c";
    int result = 0;
    int calc_size;
    int real_size;
    int injectFailure = 0;

    // Same cached lookup states as SPOT_getSwatchTints, held in this call's own field.
    if( trpc_blocking_SPOT_checkColorSwatches_fingerprint == -1)
    {
        trpc_blocking_SPOT_checkColorSwatches_fingerprint =
            spot_handle.server_handle.trpc_client_fingerprint_lookup(fingerprint1, fingerprint2);
    }
    if( trpc_blocking_SPOT_checkColorSwatches_fingerprint == 0)
    {
        return -99;
    }
    else if( trpc_blocking_SPOT_checkColorSwatches_fingerprint == -2)
    {
        trpc_blocking_SPOT_checkColorSwatches_fingerprint = -1;
    }

    if( spot_handle.server_handle == null)
    {
        return result;
    }
    synchronized(spot_handle.server_handle.fish_state_mutex)
    {
        long b_fish;
        b_fish = EFRPCUtility.getFishCounter(spot_handle.server_handle);
        int lclRPCVersion = spot_handle.server_handle.trpc_version;

        // Example: two swatches of 10 bytes each at version 2 or later, with numSwatches present
        // and three extraParam elements. That gives 9 + 2*(1+10) + 1 + 1 + 4 + 1 + 3 + 4 = 45
        // bytes.
        input_length0 =   0;
        input_length0 += 4; // secure handle
        input_length0 += 4; // function
        input_length0 += 1; // swatches indicator
        if (swatches  != null)
        {
            // When swatches is non-null, numSwatches must also be non-null, because numSwatches[0]
            // sets how many entries are tallied and encoded.
            for(int i12 =0;i12<(int)numSwatches[0]; i12++ )
            {
                calc_size = 0;
                if (lclRPCVersion >= 2)
                {
                    calc_size += 1; // element indicator
                }
                if(swatches[i12] != null)
                {
                    calc_size += swatches[i12].
                        trpc_CLIENT_tally_struct_s_color_swatch_size(swatches[i12],lclRPCVersion);
                }
                input_length0 += calc_size;
            }
        }
        input_length0 += 1; // swatchStatus indicator
        input_length0 += 1; // numSwatches indicator
        if ( numSwatches  != null)
        {
            calc_size = 0;
            calc_size += 4;
            input_length0 += calc_size;
        }

        input_length0 += 1; // extraParam indicator
        if (extraParam != null)
        {
            calc_size = 0;
            calc_size += 1; // one byte per element
            // One byte per element: a paramSize of 3 adds 3 bytes.
            real_size = (int)(paramSize * calc_size);
            input_length0 += real_size;
        }

        input_length0 += 4; // paramSize

        if(input_length0 > 0)
        {
            in_buffer = new byte[(int)input_length0];
        }

        // Arguments are written in reverse order: paramSize, extraParam, numSwatches,
        // swatchStatus, swatches, function, then the secure handle. The size tally above adds the
        // same pieces in a different order, but the two totals must agree.
        EFRPCUtility.uint32ToBuffer(in_buffer, input_index, paramSize,lclRPCVersion,spot_handle.server_handle,spot_handle.server_handle.encrypt);
        input_index += 4;
        if (extraParam   == null)
        {
            in_buffer[input_index++] = (byte)0;
        }
        else
        {
            in_buffer[ input_index++ ] = (byte)16;
            for (int i14 = 0; i14 < (int)paramSize; i14++)
            {
                // Only the low 8 bits of each element are sent, so an extraParam value of 300 goes
                // out as 44.
                in_buffer[ input_index ] = (byte)extraParam[i14];
                if (lclRPCVersion>=10 &&spot_handle.server_handle.encrypt == 1)
                {
                    in_buffer[ input_index ] = EFRPCUtility.encryptByte(in_buffer[ input_index ],spot_handle.server_handle);
                }
                input_index += 1;
            }
        }   //extraParam != NULL

        if (numSwatches   == null)
        {
            in_buffer[input_index++] = (byte)0;
        }
        else
        {
            in_buffer[ input_index++ ] = (byte)16;
            EFRPCUtility.uint32ToBuffer(in_buffer, input_index, numSwatches[0],lclRPCVersion,spot_handle.server_handle,spot_handle.server_handle.encrypt);
            input_index += 4;
        }
        if( swatchStatus  == null)
        {
            in_buffer[ input_index++ ] = (byte)0;
        }
        else
        {
            in_buffer[ input_index++ ] = (byte)16;
        }
        if( swatches  == null)
        {
            in_buffer[ input_index++ ] = (byte)0;
        }
        else
        {
            in_buffer[ input_index++ ] = (byte)16;
                    // From version 2 on, each present element gets its own indicator byte. An
                    // absent element is always written as a single 0 byte.
                    for(int i13 = 0; i13 < (int)numSwatches[0];i13++)
                {
                    if( swatches[i13] == null)
                    {
                        in_buffer[ input_index++ ] = (byte)0;
                    }
                    else
                    {
                        if (lclRPCVersion >= 2)
                        {
                            in_buffer[ input_index++ ] = (byte)16; // element indicator
                        }
                        input_index = swatches[i13].
                        trpc_CLIENT_encode_struct_s_color_swatch_as_input(swatches[i13],
                        lclRPCVersion, in_buffer, input_index,spot_handle.server_handle,
                        spot_handle.server_handle.encrypt);
                    }

                }
        }
        EFRPCUtility.int32ToBuffer(in_buffer, input_index,
            function,lclRPCVersion,spot_handle.server_handle,spot_handle.server_handle.encrypt);
        input_index += 4;
        // session's secure handle
        EFRPCUtility.int32ToBuffer(in_buffer, input_index,
            spot_handle.secure_handle, lclRPCVersion, spot_handle.server_handle,spot_handle.server_handle.encrypt);
        input_index += 4;
        if (input_index != input_length0)
            System.err.println("SPOT_checkColorSwatches: ERROR: input_index " + input_index + " != input_length " + input_length0);
        int[] server_error_out = new int[1];
        server_error_out[0] = 0;
        if( injectFailure != 0)
        {
            server_error_out[0] = -89;
            out_buffer = null;
        }
        if ( spot_handle.server_handle.m_socket == null)
        {
            server_error_out[0] = -88;
            out_buffer = null;
        }

        if( server_error_out[0] == 0)
        {
            if( trpc_blocking_SPOT_checkColorSwatches_fingerprint == 1)
            {
                out_buffer = spot_handle.server_handle.m_socket.trpc_call("SPOT_checkColorSwatches",
                    in_buffer, server_error_out, lclRPCVersion, 1, 23,
                    spot_handle.server_handle.timeout, 0, b_fish, "match",ticket);
            }
            else
            {
                out_buffer = spot_handle.server_handle.m_socket.trpc_call("SPOT_checkColorSwatches",
                    in_buffer, server_error_out, lclRPCVersion, 1, 23,
                    spot_handle.server_handle.timeout, 0, b_fish, "eae3ed5957508546b05c36ee6337372c", ticket);
            }
        }

        if (out_buffer != null)
        {
            output_length = out_buffer.length;
        }
        else
        {
            // no data read from server
            if (server_error_out[0] >= 0)
            {
                server_error_out[0] = -1030;
            }
        }
        if(server_error_out[0] < 0)
        {
            output_length = server_error_out[0];
        }
        if (output_length >= 0)
        {
            result =
            EFRPCUtility.bufferToint32(out_buffer, output_index,lclRPCVersion,spot_handle.server_handle,spot_handle.server_handle.encrypt);
            output_index  += 4;

            // numSwatches
            if ( numSwatches  != null)
            {
                // numSwatches is in/out: the server's count overwrites numSwatches[0] before
                // swatchStatus is read with it.
                if( out_buffer[output_index++]  == 0)
                {
                    numSwatches  = null;
                }
                else
                {
                numSwatches[0] = EFRPCUtility.bufferTouint32(out_buffer, output_index,lclRPCVersion,spot_handle.server_handle,spot_handle.server_handle.encrypt);
                output_index  += 4;
                }
            }
            else
            {
                // skip the value the caller did not ask for
                if( out_buffer[output_index++] != 0)
                {
                    output_index += 4;
                }
            }
            // swatchStatus
            {
                if (out_buffer[output_index++] == 0)
                {
                    swatchStatus  = null;
                }
                else
                {
                // swatchStatus must be non-null and hold at least the count the server returned in
                // numSwatches[0]. That count must also fit in the remaining reply bytes, or the
                // call returns -3.
                if (swatchStatus == null || numSwatches[0] > swatchStatus.length
                    || numSwatches[0] > out_buffer.length - output_index)
                {
                    System.err.println("SPOT_checkColorSwatches: ERROR: numSwatches " + numSwatches[0] + " exceeds swatchStatus or output_length " + output_length);
                    return -3;
                }
                for (int i15 = 0; i15 < (int)(numSwatches[0]); i15++)
                {
                    if (lclRPCVersion>=10 &&spot_handle.server_handle.encrypt == 1)
                    {
                        int aByte = EFRPCUtility.decryptByte(out_buffer[output_index], spot_handle.server_handle);
                        swatchStatus[i15]=(short)aByte;
                    }
                    else
                    {
                    swatchStatus[i15] = (short) out_buffer[output_index];
                    }
                    output_index++;
                }
                }
            }
            // verify if read the complete buffer
        if (output_index != output_length)
        {
            System.err.println("SPOT_checkColorSwatches: ERROR: output_index " + output_index + " != output_length " + output_length);
            result = -3;
        }
        }   // if (output_length >= 0)
    }   // synchronized(spot_handle.server_handle.fish_state_mutex)
    return result;
}
    /**
     * Per-instance lookup cache for this call, starting at -1.
     */
    private int trpc_blocking_SPOT_checkColorSwatches_fingerprint = -1;
/**
 * Class that fires the rpc call to the server.  This call is
 * a thread that fires the trpc call.
 */
public static class trpc_nonblocking_SPOT_checkColorSwatches extends Thread
{
    HarmonySessionHandle spot_handle;
    int function;
    s_color_swatch[] swatches;
    int swatches_is_null;
    short[] swatchStatus;
    int swatchStatus_is_null;
    long[] numSwatches;
    int numSwatches_is_null;
    short[] extraParam;
    int extraParam_is_null;
    long paramSize;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonyCOLORAPI outer; // Outer HarmonyCOLORAPI.this copy


    public trpc_nonblocking_SPOT_checkColorSwatches(HarmonyCOLORAPI outer, HarmonySessionHandle spot_handle,
 int function,s_color_swatch[] swatches,
 short[] swatchStatus,long[] numSwatches,
 short[] extraParam,long paramSize,
 HarmonyNBTicket nbticket, int trpc_use_backwards)
    {
        super("trpc_nonblocking_SPOT_checkColorSwatches_thread");
        this.outer = outer;
        this.swatches_is_null = 0;
        this.swatchStatus_is_null = 0;
        this.numSwatches_is_null = 0;
        this.extraParam_is_null = 0;
        this.spot_handle = spot_handle;
        this.function = function;
        this.swatches = swatches;
        this.swatchStatus = swatchStatus;
        this.numSwatches = numSwatches;
        this.extraParam = extraParam;
        this.paramSize = paramSize;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;

    }
    public void free()
    {
        spot_handle = null;
        swatches = null;
        nbticket = null;
    }


    public void run()
    {
        int exception = 0;

// 0 calls the direct method on outer; otherwise the call goes through the bridge.
if( trpc_use_backwards == 0)
        exception = outer.trpc_blocking_SPOT_checkColorSwatches(spot_handle,
 function,swatches,
 swatchStatus,numSwatches,
 extraParam,paramSize,
 nbticket);
else {
        BridgeCOLORAPI bridge = new BridgeCOLORAPI();
        exception = bridge.SPOT_checkColorSwatches(spot_handle,
 function,swatches,
 swatchStatus,numSwatches,
 extraParam,paramSize,
 nbticket);
    }

if( nbticket != null)
{
    nbticket.finished(exception);
}
        free();
    }
}

    /*-------------------------------------------------------------*/
    /* SPOT_checkColorSwatches -  external - client level */
    /*-------------------------------------------------------------*/
/**
*Checks a list of color swatches on the server.
*<br>
*<br>With a null ticket the call blocks until the server replies (through the bridge
*when the server handle is in backwards mode).  With a ticket the call is queued on
*the server handle and 0 is returned at once; the result is reported through the ticket.
*<br>
*<br>Returns: INT
    *
*/
public int SPOT_checkColorSwatches (HarmonySessionHandle spot_handle,
int function,s_color_swatch[] swatches,
short[] swatchStatus,long[] numSwatches,
short[] extraParam,long paramSize,
HarmonyNBTicket ticket)
{

    int result = 0;

    boolean nonBlocking;
    boolean backwards_compatible = false;
    boolean injectFailure = false;
    if( spot_handle.server_handle != null)
    {
        if( spot_handle.server_handle.backwards)
        {
            backwards_compatible = true;
        }
        else
        {
            backwards_compatible = false;
        }
    }
    else
    {
        backwards_compatible = false;
    }
    if( !injectFailure ) {
    if(ticket == null)
        {
        nonBlocking = false;
    }
    else
    {
        nonBlocking = true;
    }

    if(!nonBlocking)
    {
        if(backwards_compatible)
        {
            BridgeCOLORAPI bridge = new BridgeCOLORAPI();
            result = bridge.SPOT_checkColorSwatches(spot_handle,
 function,swatches,
 swatchStatus,numSwatches,
 extraParam,paramSize,
 ticket);
        }
        else
        {
            // Private ticket used only to wait for the worker thread and to collect its result.
            HarmonyNBTicket nbticket = new HarmonyNBTicket();
            trpc_nonblocking_SPOT_checkColorSwatches caller_thread =
                new trpc_nonblocking_SPOT_checkColorSwatches(this,spot_handle,
 function,swatches,
 swatchStatus,numSwatches,
 extraParam,paramSize,
 nbticket,0);
            caller_thread.start();
            nbticket.block();

            nbticket.cancel();
            Object argsRef = null;
            double[] percentDone = new double[1];
            int[] lastErrorOp = new int[1];
            int[] result1 = new int[1];
            nbticket.check_progress(percentDone,lastErrorOp,result1);
            caller_thread = null;
            result = result1[0];
        }
    }
    else
    {//nonblocking
        result  = 0;
        ticket.server_handle = spot_handle.server_handle;
        trpc_nonblocking_SPOT_checkColorSwatches caller_thread =
            new trpc_nonblocking_SPOT_checkColorSwatches(this,spot_handle,
 function,swatches,
 swatchStatus,numSwatches,
 extraParam,paramSize,
 ticket,backwards_compatible?1:0);
        // Queued the same way as SPOT_getSwatchTints: the method returns 0 at once, and the ticket
        // carries the outcome.
        spot_handle.server_handle.addFunction( caller_thread );
        caller_thread = null;
    }
}
    return (int)result;
}

}
