package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeSERVER;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonySERVER
{
 /**
  * Cached result of the fingerprint lookup. -1 means not looked up yet, 0 means the request is
  * refused, 1 sends "match", and any other value sends the FIPS fingerprint.
  */
 private int trpc_blocking_SERVER_shutdown_fingerprint = -1;

public int trpc_physical_trpc_blocking_SERVER_shutdown( HarmonyServerHandle server_handle, byte username[], byte password[],
    HarmonyNBTicket nbticket )
{
	int	input_index = 0;
	int	output_index = 0;
	int	input_length = 0;
	int	output_length = 0;
	int	rc = 0;
	final int	EFTCP_nullchar = 0x10;
	int	EFTCP_static_call = 0;
	byte []	input_buffer = null;
	byte []	output_buffer = null;
    String fingerprint = "28ceba0826207ed761563913a1364cfe";
    String fips_fingerprint = "0739e452341ee0265a79b1c3d32154d0";
	HarmonyServerHandle handle = server_handle;
	boolean skip_call = false;

	if(trpc_blocking_SERVER_shutdown_fingerprint == -1)
	{
		// The lookup runs only while the cache holds -1, so it happens once per instance unless a
		// lookup returns -2.
		trpc_blocking_SERVER_shutdown_fingerprint = handle.trpc_client_fingerprint_lookup(fingerprint, fips_fingerprint);
	}
	if(trpc_blocking_SERVER_shutdown_fingerprint == 0)
	{
		// A cached 0 returns -99 before anything is built or sent.
		return -99;
	}
	if(trpc_blocking_SERVER_shutdown_fingerprint == -2)
	{
		// -2 is not kept. The next call repeats the lookup, but this call still goes ahead, and
		// because the value is not 1 it sends the FIPS fingerprint.
		trpc_blocking_SERVER_shutdown_fingerprint = -1;
	}

	if(handle == null)
		return(-12);
	// Reading the fish counter, encrypting the strings and sending the call all happen under one
	// lock, so concurrent calls on the same handle can't interleave those steps.
	synchronized(handle.fish_state_mutex)
	{
		long	fish_counter = EFRPCUtility.getFishCounter(handle);
		int	trpc_version = server_handle.trpc_version;
		int	encrypt = server_handle.encrypt;
		boolean zero_terminator = server_handle.zero_terminator;
		/* Get the input length */
		input_length = 0;
			// Each string costs one marker byte. A non-null string also adds its bytestrlen bytes
			// plus one terminator. For example, username "ab" with a null password gives 1 + (2 +
			// 1) + 1 = 5 bytes.
			input_length += 1;

			if ( username != null )
				{
				int	tmp_string_length = 0;
				tmp_string_length = EFRPCUtility.bytestrlen(username);	
				input_length += (tmp_string_length+1);
				}
			input_length += 1;

			if ( password != null )
				{
				int	tmp_string_length = 0;
				tmp_string_length = EFRPCUtility.bytestrlen(password);	
				input_length += (tmp_string_length+1);
				}

		/* Now populate the input buffer */
		if ( input_length > 0 )
			input_buffer = new byte[input_length];
			{
			/* Write the char_buffer to the input buffer */

			if ( password == null)
				input_buffer[input_index++] = 0;
			else
				{
				int     string_length = 0;
				// The marker is 0x10 for a present string and 0 for a null one, and a null string
				// has no further bytes.
				input_buffer[input_index++] = EFTCP_nullchar;	/* Non null string */
				string_length = EFRPCUtility.bytestrlen(password);
				System.arraycopy(password, 0, input_buffer, input_index, string_length);

				/* Insert the string terminator into the data stream */
				if ( trpc_version >= 10 && ( ( trpc_version >= 12 ) ? true : ( encrypt == 1 ) ) )
					{
					// Encryption is used from version 12 on, or for versions 10 and 11 only when
					// encrypt is 1.
					int	k;
					// The terminator is written before the loop so that it is encrypted together
					// with the string bytes, in stream order.
					input_buffer[input_index + string_length] = 0;
					for(k = input_index; k < input_index + string_length + 1; k++)
						input_buffer[k] = EFRPCUtility.encryptByte(input_buffer[k], handle);
					input_index += (string_length + 1);
					}
				else
					{
					// Older or unencrypted peers get the raw bytes followed by a plain 0
					// terminator.
					input_index += (string_length);
					/* Plain text terminator */
					input_buffer[input_index++] = 0;
					}
				}
			// Password is written before username. The length sum above is the same in either
			// order.
			if ( username == null)
				input_buffer[input_index++] = 0;
			else
				{
				int     string_length = 0;
				input_buffer[input_index++] = EFTCP_nullchar;	/* Non null string */
				string_length = EFRPCUtility.bytestrlen(username);
				System.arraycopy(username, 0, input_buffer, input_index, string_length);

				/* Insert the string terminator into the data stream */
				if ( trpc_version >= 10 && ( ( trpc_version >= 12 ) ? true : ( encrypt == 1 ) ) )
					{
					int	k;
					input_buffer[input_index + string_length] = 0;
					for(k = input_index; k < input_index + string_length + 1; k++)
						input_buffer[k] = EFRPCUtility.encryptByte(input_buffer[k], handle);
					input_index += (string_length + 1);
					}
				else
					{
					input_index += (string_length);
					/* Plain text terminator */
					input_buffer[input_index++] = 0;
					}
				}
			}
		// A size mismatch is only logged, and the request is still sent.
		if ( input_index != input_length )
			System.err.println("SERVER_shutdown: ERROR: input_index " + input_index + " != input_length " + input_length);

		// One-element array that trpc_call fills with the transport status.
		int []	rc_array = new int[1];
		rc_array[0] = 0;	

		if(skip_call)
		{
			rc_array[0] = -89;
			output_buffer = null;
		}
		// Without a socket no call is made, and -88 is mapped to -12 below.
		if (  handle.m_socket == null )
		{
			rc_array[0] = -88;
			output_buffer = null;
		}
		if (rc_array[0] == 0)
		{
				// A cached 1 sends "match" in place of the fingerprint, and every other value
				// sends fips_fingerprint.
				if(trpc_blocking_SERVER_shutdown_fingerprint == 1)
				{
				output_buffer = handle.m_socket.trpc_call("SERVER_shutdown", input_buffer, rc_array, trpc_version, 1, 17, handle.timeout, 0, fish_counter, "match", nbticket);
				}
				else
				{
				output_buffer = handle.m_socket.trpc_call("SERVER_shutdown", input_buffer, rc_array, trpc_version, 1, 17, handle.timeout, 0, fish_counter, fips_fingerprint, nbticket);
				}
		}
		// A missing reply with a non-negative status counts as -1030, which maps to -10.
		if(output_buffer != null)
			output_length=output_buffer.length;
		else if(rc_array[0] >= 0)
			rc_array[0] = -1030;

		if(rc_array[0] < 0)
		{
			// Storing the negative status here keeps the reply decode below from running.
			output_length = rc_array[0];
			// Map the transport error code to the call's result code
			switch(rc_array[0])
			{
				case -2:
				rc = -2;
				break;
				case -4:
				rc = -99;
				break;
				case -90:
				rc = -102;
				break;
				case -1027:
				rc = -103;
				break;
				case -1030:
				rc = -10;
				break;
				case -1035:
				rc = -60;
				break;
				case -89:
				rc = -41;
				break;
				case -88:
				rc = -12;
				break;
				case -87:
				rc = -24;
				break;
				default:
				rc = -100;
				break;
			}
		}
		if ( output_length >= 0 )
			{
			// The reply must be exactly one 4-byte integer. Any other length discards the decoded
			// value and returns -3.
			rc = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, handle, encrypt );
			output_index += 4;

			/* Check that the whole reply was read */
			if ( output_index != output_length )
				{
				System.err.println("SERVER_shutdown: ERROR: output_index " + output_index + " != output_length " + output_length);
				rc = -3;
				}
			}
	}

	return rc;
}

/**
 * Worker that runs the blocking shutdown, reports its result through the ticket, and then drops
 * its references.
 */
public class trpc_physical_trpc_nonblocking_SERVER_shutdown extends Thread
{
    HarmonyServerHandle server_handle = null;
    byte username[] = null;
    byte password[] = null;
    HarmonyNBTicket nbticket = null;
    int trpc_use_backwards = 0;

    public trpc_physical_trpc_nonblocking_SERVER_shutdown(HarmonyServerHandle server_handle,  byte username[],  byte password[],  HarmonyNBTicket nbticket,  int trpc_use_backwards)
    {
        super("trpc_physical_trpc_nonblocking_SERVER_shutdown_thread");

        this.server_handle = server_handle;
        this.username = username;
        this.password = password;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
    }
    public void free()
    {
        server_handle = null;
        username = null;
        password = null;
        nbticket = null;
    }

    public void run()
    {
        int rc = 0;
        // When the flag is non-zero no call is made, and the ticket is finished with 0.
        if ( trpc_use_backwards == 0 )
        {
            rc = trpc_physical_trpc_blocking_SERVER_shutdown ( server_handle, username, password, nbticket );
        }
        if ( nbticket != null )
        {
            nbticket.finished( rc );
        }
        // References are cleared only after the ticket has been finished.
        free();
    }
};
/**
 * With no ticket, the call creates one, queues a worker on the handle and waits for the result.
 * With a ticket, it queues the worker and returns 0 at once, and the result arrives through the
 * ticket.
 */
public int trpc_physical_SERVER_shutdown( HarmonyServerHandle server_handle, byte username[], byte password[], HarmonyNBTicket nbticket )
    {
    int rc = 0;
    boolean trpc_skip_call = false;
    boolean trpc_use_backwards = false;

    if ( ! trpc_skip_call )
        if ( nbticket == null )
            {
            if ( ! trpc_use_backwards )
                {
                nbticket = new HarmonyNBTicket();
                server_handle.addFunction( new trpc_physical_trpc_nonblocking_SERVER_shutdown( server_handle, username, password, nbticket,
                     ( trpc_use_backwards ? 1 : 0) ) );
                // Blocks until the worker finishes, then reads the result from layer_per[0].
                nbticket.block();
                nbticket.cancel();
                double progress_per[] = new double[1];
                int layers[] = new int[1];
                int layer_per[] = new int[1];
                nbticket.check_progress( progress_per, layers, layer_per );
                // Only the local reference is dropped, and the worker still holds the ticket.
                nbticket = null;
                rc = layer_per[0];
                }
            }
        else
            {
            rc = 0;
            // Ties the caller's ticket to this handle before the worker is queued.
            nbticket.server_handle = server_handle;
            server_handle.addFunction( new trpc_physical_trpc_nonblocking_SERVER_shutdown( server_handle, username, password,
                nbticket, ( trpc_use_backwards ? 1 : 0) ) );
            nbticket = null;
            }
    return ( rc );
    }

    /**
     * Clears the server. Without a ticket the call blocks until it has finished.
     */
    public int clear( HarmonyServerHandle server_handle, HarmonyNBTicket nbticket )
    {
    int rc = 0;
    // A null handle counts as not backwards.
    boolean trpc_use_backwards =  ( server_handle == null ? false : server_handle.backwards );
    boolean trpc_skip_call = false;

    if ( ! trpc_skip_call )
        if ( nbticket == null )
            {
            if ( ! trpc_use_backwards )
                {
                nbticket = new HarmonyNBTicket();
                // This path starts its own thread and does not queue the work through addFunction.
                new trpc_nonblocking_SERVER_clear( server_handle, nbticket, ( trpc_use_backwards ? 1 : 0) ).start();
                nbticket.block();
                nbticket.cancel();
                double progress_per[] = new double[1];
                int layers[] = new int[1];
                int layer_per[] = new int[1];
                nbticket.check_progress( progress_per, layers, layer_per );
                nbticket = null;
                // The result is read from layer_per[0] after the worker has finished.
                rc = layer_per[0];
                }
            else
                {            BridgeSERVER bridge = new BridgeSERVER();
                // In backwards mode without a ticket, the bridge runs on the caller's thread.
                rc = bridge.clear ( server_handle, nbticket );
                }
            }
        else
            {
            rc = 0;
            nbticket.server_handle = server_handle;
            // With a ticket, the thread chooses between the bridge and the direct call from the
            // backwards flag.
            new trpc_nonblocking_SERVER_clear( server_handle, nbticket, ( trpc_use_backwards ? 1 : 0) ).start();
            nbticket = null;
            }
    return ( rc );
    }

 /**
  * Same caching rules as the shutdown fingerprint: -1 means unknown, 0 means refused, -2 retries
  * on the next call and 1 sends "match".
  */
 private int trpc_blocking_SERVER_clear_fingerprint = -1;

  public int trpc_physical_trpc_blocking_SERVER_clear( HarmonyServerHandle server_handle, byte username[], byte password[],
    HarmonyNBTicket nbticket )
{
	int	input_index = 0;
	int	output_index = 0;
	int	input_length = 0;
	int	output_length = 0;
	int	rc = 0;
	final int	EFTCP_nullchar = 0x10;
	int	EFTCP_static_call = 0;
	byte []	input_buffer = null;
	byte []	output_buffer = null;
    String fingerprint = "f4ad11a98184900007c0f8a6811fce7e";
    String fips_fingerprint = "dc8960556eebeb194fe5a39614a5e59c";
	HarmonyServerHandle handle = server_handle;
	boolean skip_call = false;

	if(trpc_blocking_SERVER_clear_fingerprint == -1)
	{
		trpc_blocking_SERVER_clear_fingerprint = handle.trpc_client_fingerprint_lookup(fingerprint, fips_fingerprint);
	}
	if(trpc_blocking_SERVER_clear_fingerprint == 0)
	{
		return -99;
	}
	if(trpc_blocking_SERVER_clear_fingerprint == -2)
	{
		trpc_blocking_SERVER_clear_fingerprint = -1;
	}

	if(handle == null)
		return(-12);
	// Counter read, encryption and send stay under one lock, as in shutdown.
	synchronized(handle.fish_state_mutex)
	{
		long	fish_counter = EFRPCUtility.getFishCounter(handle);
		int	trpc_version = server_handle.trpc_version;
		int	encrypt = server_handle.encrypt;
		boolean zero_terminator = server_handle.zero_terminator;
		/* Get the input length */
		input_length = 0;
			// Same layout as shutdown: a marker byte per string, plus the bytes and a terminator
			// for each present string.
			input_length += 1;

			if ( username != null )
				{
				int	tmp_string_length = 0;
				tmp_string_length = EFRPCUtility.bytestrlen(username);	
				input_length += (tmp_string_length+1);
				}
			input_length += 1;

			if ( password != null )
				{
				int	tmp_string_length = 0;
				tmp_string_length = EFRPCUtility.bytestrlen(password);	
				input_length += (tmp_string_length+1);
				}

		/* Now populate the input buffer */
		if ( input_length > 0 )
			input_buffer = new byte[input_length];
			{
			/* Write the char_buffer to the input buffer */

			if ( password == null)
				input_buffer[input_index++] = 0;
			else
				{
				int     string_length = 0;
				input_buffer[input_index++] = EFTCP_nullchar;	/* Non null string */
				string_length = EFRPCUtility.bytestrlen(password);
				System.arraycopy(password, 0, input_buffer, input_index, string_length);

				/* Insert the string terminator into the data stream */
				if ( trpc_version >= 10 && ( ( trpc_version >= 12 ) ? true : ( encrypt == 1 ) ) )
					{
					int	k;
					input_buffer[input_index + string_length] = 0;
					for(k = input_index; k < input_index + string_length + 1; k++)
						input_buffer[k] = EFRPCUtility.encryptByte(input_buffer[k], handle);
					input_index += (string_length + 1);
					}
				else
					{
					input_index += (string_length);
					/* Plain text terminator */
					input_buffer[input_index++] = 0;
					}
				}
			if ( username == null)
				input_buffer[input_index++] = 0;
			else
				{
				int     string_length = 0;
				// 0x10 marks a present string, and 0 stands alone for null.
				input_buffer[input_index++] = EFTCP_nullchar;	/* Non null string */
				string_length = EFRPCUtility.bytestrlen(username);
				System.arraycopy(username, 0, input_buffer, input_index, string_length);

				/* Insert the string terminator into the data stream */
				if ( trpc_version >= 10 && ( ( trpc_version >= 12 ) ? true : ( encrypt == 1 ) ) )
					{
					int	k;
					// The terminator is encrypted along with the string when encryption applies.
					input_buffer[input_index + string_length] = 0;
					for(k = input_index; k < input_index + string_length + 1; k++)
						input_buffer[k] = EFRPCUtility.encryptByte(input_buffer[k], handle);
					input_index += (string_length + 1);
					}
				else
					{
					input_index += (string_length);
					/* Plain text terminator */
					input_buffer[input_index++] = 0;
					}
				}
			}
		// A mismatch is only logged, and the request is still sent.
		if ( input_index != input_length )
			System.err.println("SERVER_clear: ERROR: input_index " + input_index + " != input_length " + input_length);

		int []	rc_array = new int[1];
		rc_array[0] = 0;	

		if(skip_call)
		{
			rc_array[0] = -89;
			output_buffer = null;
		}
		if (  handle.m_socket == null )
		{
			rc_array[0] = -88;
			output_buffer = null;
		}
		if (rc_array[0] == 0)
		{
				if(trpc_blocking_SERVER_clear_fingerprint == 1)
				{
				// A cached 1 sends "match", and every other value sends fips_fingerprint.
				output_buffer = handle.m_socket.trpc_call("SERVER_clear", input_buffer, rc_array, trpc_version, 1, 17, handle.timeout, 0, fish_counter, "match", nbticket);
				}
				else
				{
				output_buffer = handle.m_socket.trpc_call("SERVER_clear", input_buffer, rc_array, trpc_version, 1, 17, handle.timeout, 0, fish_counter, fips_fingerprint, nbticket);
				}
		}
		// A null reply with a non-negative status is treated as -1030, which maps to -10.
		if(output_buffer != null)
			output_length=output_buffer.length;
		else if(rc_array[0] >= 0)
			rc_array[0] = -1030;

		if(rc_array[0] < 0)
		{
			// A negative status here stops the reply decode.
			output_length = rc_array[0];
			// Map the transport error code to the call's result code
			switch(rc_array[0])
			{
				case -2:
				rc = -2;
				break;
				case -4:
				rc = -99;
				break;
				case -90:
				rc = -102;
				break;
				case -1027:
				rc = -103;
				break;
				case -1030:
				rc = -10;
				break;
				case -1035:
				rc = -60;
				break;
				case -89:
				rc = -41;
				break;
				case -88:
				rc = -12;
				break;
				case -87:
				rc = -24;
				break;
				default:
				rc = -100;
				break;
			}
		}
		if ( output_length >= 0 )
			{
			// Anything but a 4-byte reply yields -3.
			rc = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, handle, encrypt );
			output_index += 4;

			/* Check that the whole reply was read */
			if ( output_index != output_length )
				{
				System.err.println("SERVER_clear: ERROR: output_index " + output_index + " != output_length " + output_length);
				rc = -3;
				}
			}
	}

	return rc;
}

/**
 * Worker for the blocking clear. A non-zero flag skips the call and finishes the ticket with 0.
 */
public class trpc_physical_trpc_nonblocking_SERVER_clear extends Thread
{
    HarmonyServerHandle server_handle = null;
    byte username[] = null;
    byte password[] = null;
    HarmonyNBTicket nbticket = null;
    int trpc_use_backwards = 0;

    public trpc_physical_trpc_nonblocking_SERVER_clear(HarmonyServerHandle server_handle,  byte username[],  byte password[],  HarmonyNBTicket nbticket,  int trpc_use_backwards)
    {
        super("trpc_physical_trpc_nonblocking_SERVER_clear_thread");

        this.server_handle = server_handle;
        this.username = username;
        this.password = password;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
    }
    public void free()
    {
        server_handle = null;
        username = null;
        password = null;
        nbticket = null;
    }

    public void run()
    {
        int rc = 0;
        if ( trpc_use_backwards == 0 )
        {
            rc = trpc_physical_trpc_blocking_SERVER_clear ( server_handle, username, password, nbticket );
        }
        if ( nbticket != null )
        {
            nbticket.finished( rc );
        }
        free();
    }
};
/**
 * Without a ticket this waits for the queued worker. With one it returns 0 and reports through the
 * ticket.
 */
public int trpc_physical_SERVER_clear( HarmonyServerHandle server_handle, byte username[], byte password[], HarmonyNBTicket nbticket )
    {
    int rc = 0;
    boolean trpc_skip_call = false;
    boolean trpc_use_backwards = false;

    if ( ! trpc_skip_call )
        if ( nbticket == null )
            {
            if ( ! trpc_use_backwards )
                {
                nbticket = new HarmonyNBTicket();
                server_handle.addFunction( new trpc_physical_trpc_nonblocking_SERVER_clear( server_handle, username, password, nbticket,
                     ( trpc_use_backwards ? 1 : 0) ) );
                nbticket.block();
                nbticket.cancel();
                double progress_per[] = new double[1];
                int layers[] = new int[1];
                int layer_per[] = new int[1];
                nbticket.check_progress( progress_per, layers, layer_per );
                nbticket = null;
                rc = layer_per[0];
                }
            }
        else
            {
            rc = 0;
            // The ticket is bound to the handle before the worker is queued.
            nbticket.server_handle = server_handle;
            server_handle.addFunction( new trpc_physical_trpc_nonblocking_SERVER_clear( server_handle, username, password,
                nbticket, ( trpc_use_backwards ? 1 : 0) ) );
            nbticket = null;
            }
    return ( rc );
    }

/**
 * Thread used by clear. It runs the blocking call or the bridge, then finishes the ticket and
 * drops its references.
 */
public class trpc_nonblocking_SERVER_clear extends Thread
{
    HarmonyServerHandle server_handle = null;
    HarmonyNBTicket nbticket = null;
    int trpc_use_backwards = 0;

    public trpc_nonblocking_SERVER_clear(HarmonyServerHandle server_handle,  HarmonyNBTicket nbticket,  int trpc_use_backwards)
    {
        super("trpc_nonblocking_SERVER_clear_thread");

        this.server_handle = server_handle;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
    }
    public void free()
    {
        server_handle = null;
        nbticket = null;
    }

    public void run()
    {
        int rc = 0;
        if ( trpc_use_backwards == 0 )
        {
            rc = trpc_blocking_SERVER_clear ( server_handle, nbticket );
        }
        else
        {
            BridgeSERVER bridge = new BridgeSERVER();
            rc = bridge.clear ( server_handle, nbticket );
        }
        if ( nbticket != null )
        {
            nbticket.finished( rc );
        }
        free();
    }
};

    /**
     * Restores the server's defaults. Without a ticket the call blocks until it has finished.
     */
    public int restoreDefaults( HarmonyServerHandle server_handle, HarmonyNBTicket nbticket )
    {
    int rc = 0;
    // A null handle counts as not backwards.
    boolean trpc_use_backwards =  ( server_handle == null ? false : server_handle.backwards );
    boolean trpc_skip_call = false;

    if ( ! trpc_skip_call )
        if ( nbticket == null )
            {
            if ( ! trpc_use_backwards )
                {
                nbticket = new HarmonyNBTicket();
                // Same flow as clear: start the thread, block, then read the result from
                // layer_per[0].
                new trpc_nonblocking_SERVER_restoreDefaults( server_handle, nbticket, ( trpc_use_backwards ? 1 : 0) ).start();
                nbticket.block();
                nbticket.cancel();
                double progress_per[] = new double[1];
                int layers[] = new int[1];
                int layer_per[] = new int[1];
                nbticket.check_progress( progress_per, layers, layer_per );
                nbticket = null;
                rc = layer_per[0];
                }
            else
                {            BridgeSERVER bridge = new BridgeSERVER();
                // In backwards mode without a ticket, the bridge runs synchronously.
                rc = bridge.restoreDefaults ( server_handle, nbticket );
                }
            }
        else
            {
            rc = 0;
            nbticket.server_handle = server_handle;
            // With a ticket, the method returns 0, and the thread reports the real result through
            // the ticket.
            new trpc_nonblocking_SERVER_restoreDefaults( server_handle, nbticket, ( trpc_use_backwards ? 1 : 0) ).start();
            nbticket = null;
            }
    return ( rc );
    }

/**
 * Thread used by restoreDefaults. It picks the direct call or the bridge from the flag, finishes
 * the ticket, then frees its references.
 */
public class trpc_nonblocking_SERVER_restoreDefaults extends Thread
{
    HarmonyServerHandle server_handle = null;
    HarmonyNBTicket nbticket = null;
    int trpc_use_backwards = 0;

    public trpc_nonblocking_SERVER_restoreDefaults(HarmonyServerHandle server_handle,  HarmonyNBTicket nbticket,  int trpc_use_backwards)
    {
        super("trpc_nonblocking_SERVER_restoreDefaults_thread");

        this.server_handle = server_handle;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
    }
    public void free()
    {
        server_handle = null;
        nbticket = null;
    }

    public void run()
    {
        int rc = 0;
        if ( trpc_use_backwards == 0 )
        {
            rc = trpc_blocking_SERVER_restoreDefaults ( server_handle, nbticket );
        }
        else
        {
            BridgeSERVER bridge = new BridgeSERVER();
            rc = bridge.restoreDefaults ( server_handle, nbticket );
        }
        if ( nbticket != null )
        {
            nbticket.finished( rc );
        }
        free();
    }
};

}
