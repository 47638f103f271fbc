package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeLOCL;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;
import com.brirolor.harmony_core.RedBlackTree;

import java.util.Hashtable;

public class HarmonyLOCL
{
	/** Opens a LOCL session through the physical transport. The ticket is
	 * not passed on; the physical call blocks until it is done.
	 */
	int
	trpc_blocking_LOCL_openSession(HarmonyServerHandle server_handle,int device_index,byte[] locale,byte[] encoding,HarmonySessionHandle handle,HarmonyNBTicket ticket)
	{
		// With a null ticket the physical call takes its own blocking path.
		return
			trpc_physical_LOCL_openSession( server_handle, device_index, locale, encoding, handle, null );
	}
	/** Closes the session through the physical transport and drops the
	 * string caches kept for its handle.
	 */
	int
	trpc_blocking_LOCL_closeSession(HarmonySessionHandle handle, HarmonyNBTicket ticket)
	{
		int retval =
			trpc_physical_LOCL_closeSession( handle, null );

		/* Remove the handle and caches. */
		caches.remove( handle );
		// The caches are dropped whatever the server returned, so later lookups on this handle go
		// to the server.
		l10caches.remove( handle );

		return retval;
	}
	/** Looks key_string up in the session's string caches and asks the
	 * server for it when it is not cached.
	 */
	int
	trpc_blocking_LOCL_getString(HarmonySessionHandle handle, byte[] context, byte[][] key_string, HarmonyNBTicket ticket )
	{
		int retval;

		/*
		 * We store strings in a red-black tree.  The structure of the tree
		 * is irrelevant.
		 */

		retval =
			locl_getCachedStringWithContext( handle, null, context, key_string );

		// Any nonzero result, whether the handle has no trees or the key is in neither, goes to
		// the server.
		if( retval != 0 )
		{
			return
				trpc_physical_LOCL_getString( handle, context, key_string, null );
		}

		return retval;
	}

	/**
	 * Looks all of key_string_array up in the session's string caches and
	 * asks the server for them when they are not cached. out_count[0] holds
	 * the number of keys.
	 */
	int
	trpc_blocking_LOCL_getStrings( HarmonySessionHandle handle, byte[][] key_string_array, byte[][][] translated_array, int[] out_count,
	                    HarmonyNBTicket ticket )
	{
		/*
		   * We store strings in a red-black tree.  The structure of the tree
		   * is irrelevant.
		   */

		int retval;

		// out_count must hold at least one element; out_count[0] is taken as the key count.
		retval =
			locl_getCachedStringsWithContext( handle, null, key_string_array, translated_array, out_count[0] );

		if( retval != 0 )
		{
			return
				trpc_physical_LOCL_getStrings( handle, key_string_array, translated_array, out_count, null );
		}

		return retval;
	}
	/**
	 * Looks key_string up within context in the session's string caches and
	 * asks the server for it when it is not cached. If the server answers
	 * -100, the lookup is repeated without the context.
	 */
	int
	trpc_blocking_LOCL_getStringWithContext( HarmonySessionHandle handle, byte[] context, byte[] key_string, byte[][] translated_string,
	                             HarmonyNBTicket ticket )
	{
		/*
		 * We store strings in a red-black tree.  The structure of the tree
		 * is irrelevant.
		 */
		int retval;

		retval =
			locl_getCachedStringWithContext( handle, context, key_string, translated_string );

		if( retval == 0 )
		{
			/* Found in the cache; retval isn't modified. */
		}
		else
		{
			retval =
				trpc_physical_LOCL_getStringWithContext( handle, context, key_string, translated_string, null );

			// Only -100 triggers the retry; other failures are returned unchanged.
			if( retval == -100 )
			{
				/* Try again without the context. */
				retval =
					getString( handle, key_string, translated_string, null );
			}
		}

		return retval;
	}
	/**
	 * Looks all of key_string_array up within context_array in the session's
	 * string caches and asks the server for them when they are not cached.
	 * If the server answers -100, the lookup is repeated without the
	 * contexts. out_count[0] holds the number of keys.
	 */
	int
	trpc_blocking_LOCL_getStringsWithContext( HarmonySessionHandle handle, byte[][] context_array, byte[][] key_string_array,
	                               byte[][][] translated_array, int[] out_count, HarmonyNBTicket ticket )
	{
		/*
		 * We store strings in a red-black tree.  The structure of the tree
		 * is irrelevant.
		 */
		int retval;

		retval =
			locl_getCachedStringsWithContext( handle, context_array, key_string_array, translated_array, out_count[0] );

		if( retval != 0 )
		{
			retval =
				trpc_physical_LOCL_getStringsWithContext( handle, context_array, key_string_array, translated_array, out_count, null );
			if( retval == -100 )
			{
				/*
				 * Try again without the context.  This is the same task used
				 * when there was no context specified.
				 */
				retval =
					getStrings( handle, key_string_array, translated_array, out_count, null );
			}
		}

		return retval;
	}

	/**
	 * Both tables are keyed by session handle and filled by trpc_blocking_LOCL_cacheStrings.
	 * caches holds the tree searched first, keyed by "context_key" or the bare key; l10caches
	 * holds the fallback tree keyed by the bare key.
	 */
	Hashtable caches = new Hashtable();
	Hashtable l10caches = new Hashtable();

	/* Set return_string[0][i] to the cached string of each key, looked up
	 * with its context first and then in the l10 cache. */
	int
	locl_getCachedStringsWithContext(
	                      HarmonySessionHandle handle,
	                      byte[][] context_array,
	                      byte[][] key_string_array,
	                      byte[][][] return_string,
	                      int count
	                     )
	{
		Object l10cache, cache;
		String res;
		int i;

		/* Sanity checks. */
		if( handle == null )
			return
				-1;

		/* Lookup the handle. */
		cache = null;
		// A handle without both trees gives -1, which sends the blocking lookups to the server.
		synchronized( caches )
		{
			cache = caches.get( handle );
		}

		l10cache = null;
		synchronized( l10caches )
		{
			l10cache = l10caches.get( handle );
		}

		res  = null;
		if ( cache != null && l10cache != null ) {

			// Returns 0 once both trees exist, even if some keys are found in neither; their slots
			// stay null and the caller does not ask the server. count must not exceed the length
			// of either input array.
			return_string[0] = new byte[count][];

			for( i=0; i < count; i++ ) {
				String key;

				if ( context_array != null && context_array[ i ] != null ) {
					// The key is the context, "_" and the key; the fallback lookup uses the key
					// alone.
					key = new String(context_array[ i ],0) + "_" + new String(key_string_array[ i ],0);
				} else {
					key = new String(key_string_array[ i ],0);
				}
				res  = (String) ((RedBlackTree)cache  ).find( key  );

				if ( res == null ) {
					res = (String) ((RedBlackTree)l10cache).find( new String(key_string_array[i],0) );
				}

				if ( res != null ) {

					/* The string, located outside the critical section. */
					return_string[0][ i ] = new byte[res.length( )];
					// Cached strings are built with new String(bytes, 0), so every char is below
					// 0x100 and this copies the original bytes back one for one.
					res.getBytes( 0, res.length( ), return_string[0][i], 0 );
				}
			}

		} else {
			return -1;
		}

		return 0;
	}

	/* Set return_string[0] to the cached string of key, looked up with its
	 * context first and then in the l10 cache. */
	int
	locl_getCachedStringWithContext( HarmonySessionHandle handle,
	                      byte[] context,
	                      byte[] key_string,
	                      byte[][] return_string
	                    )
	{
		Object l10cache, cache;
		String res;

		/* Sanity checks. */
		if( handle == null )
			return
				-1;

		/* Lookup the handle. */
		cache = null;
		synchronized( caches )
		{
			cache = caches.get( handle );
		}

		l10cache = null;
		synchronized( l10caches )
		{
			l10cache = l10caches.get( handle );
		}

		res  = null;
		if ( cache != null && l10cache != null ) {

				String key;

				if ( context != null ) {
					key = new String(context,0) + "_" + new String(key_string, 0);
				} else {
					key = new String(key_string,0);
				}


				res  = (String) ((RedBlackTree)cache  ).find( key );

				if ( res == null ) {
					res = (String) ((RedBlackTree)l10cache).find( new String(key_string,0) );
				}

				if ( res != null ) {
					/* The string, located outside the critical section. */
					return_string[0] = new byte[res.length( )];
					res.getBytes( 0, res.length( ), return_string[0], 0 );
					return 0;
				}

		} else {
			return -1;
		}

		// -1 covers both a missing tree and a key found in neither tree.
		return -1;
	}

	/* Gets all of the translations for the handle specified and stores
   * them in our internal cache. */
	int
	trpc_blocking_LOCL_cacheStrings( HarmonySessionHandle handle, HarmonyNBTicket ticket )
	{
		int retval;
		int[] count = new int[1];

		byte[][][] src_strings = new byte[1][][];
		byte[][][] xlated_strings = new byte[1][][];

		int i;

		/* Call LOCL_getTree */
		if( ( retval =
		        trpc_blocking_LOCL_getTree( handle, src_strings, xlated_strings, count, null ) ) == 0
		    && count[0] > 0
		  )
		{
			// Both trees are filled before either is stored.
			RedBlackTree L10CurrentToParent = new RedBlackTree( "", "" );
			RedBlackTree ParentToCurrent    = new RedBlackTree( "", "" );

			/* Entries before the separator pair go into the first tree. */
			for( i=0; i < count[0]; i++ )
			{
				String src, dst;

			 	src = new String(src_strings[0][i],0);
				dst = new String(xlated_strings[0][i],0);
				// The separator pair splits the getTree result in two. Entries before it feed the
				// tree searched first; entries after it feed the fallback tree, searched by the
				// bare key. Without the separator, i ends at count[0] + 1, the second loop is
				// skipped and the fallback tree stays empty.
				if ( src.equals( "the rain in spain falls mainly on the plain" )
				     && dst.equals( "by george, i think she's got it" ) ) {
					/* End of the first sub list. */
					break;
				}

				L10CurrentToParent.insert( src, dst );
			}

			/* Move past the filler message. */
			i++;

			/* The entries after the separator go into the second tree. */
			for( ; i < count[0]; i++ )
			{
			  String src, dst;

			  src = new String(src_strings[0][i],0);
				dst = new String(xlated_strings[0][i],0);

				ParentToCurrent.insert( src, dst );
			}

			/* Set up our list for operation. */
			synchronized( caches )
			{
				// This replaces any trees from an earlier call. When getTree fails or returns no
				// entries, existing caches stay as they are.
				caches.put( handle, L10CurrentToParent );
			}
			synchronized( l10caches )
			{
				l10caches.put( handle, ParentToCurrent );
			}
		}

		return retval;
	}

	/** Opens a LOCL session. Without a ticket the call blocks until the
	 * session is open and returns its status; with a ticket it runs in its
	 * own thread and returns 0 at once. Servers marked as backwards are
	 * handled by the bridge.
	 */
	public
	int openSession( HarmonyServerHandle server_handle, int device_index,
	                 byte[] locale, byte[] encoding,
	                 HarmonySessionHandle handle, HarmonyNBTicket ticket )
	{
		int retval = 0;
		int trpc_use_backwards = 0;
		int do_return = 0;

		// A null server_handle leaves the non-backwards path chosen.
		if( server_handle != null )
		{
			if( server_handle.backwards )
				trpc_use_backwards = 1;
			else
				trpc_use_backwards = 0;
		}
		if( do_return == 0 )
		{
			if( ticket == null )
			{
				if( trpc_use_backwards != 0 )
				{
					retval = new BridgeLOCL().openSession(
				                 server_handle, device_index,
					             locale, encoding, handle, ticket
				             );
				}
				else
				{
					// Even without a ticket the call runs on its own thread. A private ticket is
					// made, the caller waits on it, and response[0] from check_progress carries
					// the result.
					ticket = new HarmonyNBTicket();
					trpc_nonblocking_LOCL_openSession trpc_nonblocking_LOCL_openSession_object = new trpc_nonblocking_LOCL_openSession( this, server_handle, device_index, locale, encoding, handle, ticket, trpc_use_backwards );
					trpc_nonblocking_LOCL_openSession_object.start();
					ticket.block();
					ticket.cancel();
					double cur_progress[] = null;
					int status[] = new int[1];
					int response[] = new int[1];
					cur_progress = new double[1];

					ticket.check_progress( cur_progress, status, response );
					cur_progress = null;
					retval = response[0];
				}
			}
			else
			{
				retval = 0;
				// With the caller's ticket this returns 0 at once; the real result reaches the
				// ticket through finished.
				ticket.server_handle = server_handle;
				trpc_nonblocking_LOCL_openSession trpc_nonblocking_LOCL_openSession_object = new trpc_nonblocking_LOCL_openSession( this, server_handle, device_index, locale, encoding, handle, ticket, trpc_use_backwards );
				trpc_nonblocking_LOCL_openSession_object.start();
			}
		}
		return retval;
	}
	public static class trpc_nonblocking_LOCL_openSession extends Thread
	{
		HarmonyServerHandle server_handle;
		int device_index;
		byte[] locale;
		byte[] encoding;
		HarmonySessionHandle handle;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyLOCL outer;

		public trpc_nonblocking_LOCL_openSession( HarmonyLOCL obj, HarmonyServerHandle p_server_handle, int p_device_index, byte[] p_locale, byte[] p_encoding, HarmonySessionHandle p_handle, HarmonyNBTicket p_ticket, int do_backwards )
				{
					super( "trpc_nonblocking_LOCL_openSession_thread" );
					this.outer = obj;
					server_handle = p_server_handle;
					device_index = p_device_index;
					locale = p_locale;
					encoding = p_encoding;
					handle = p_handle;
					nbticket = p_ticket;
					trpc_use_backwards = do_backwards;
				}
		public void free()
		{
			server_handle = null;
			locale = null;
			encoding = null;
			handle = null;
			nbticket = null;
		}

		public void run()
		{
			int retval = 0;

			if( trpc_use_backwards == 0 )
			{
				// This path reaches trpc_physical_LOCL_openSession, which queues a second thread
				// on the server handle and waits for it.
				retval = outer.trpc_blocking_LOCL_openSession(
				             server_handle, device_index, locale, encoding,
				             handle, nbticket
				         );
			}
			else
			{
				retval = new BridgeLOCL().openSession(
				             server_handle, device_index, locale, encoding,
				             handle, nbticket
				         );
			}

			// Report to the ticket before free drops the references.
			if( nbticket != null )
			{
				nbticket.finished( retval );
			}

			free();
		}
	}
	/** Marshals the openSession request, sends it over the server's socket
	 * and unmarshals the reply into handle. Called from the thread that
	 * trpc_physical_LOCL_openSession queues on the server handle.
	 */
	public
	int trpc_physical_trpc_blocking_LOCL_openSession( HarmonyServerHandle server_handle,
	                                                  int device_index, byte[] locale, byte[] encoding, HarmonySessionHandle handle,
	                                                  HarmonyNBTicket ticket )
	{
		int retval = 0;
		int i = 0;
		int input_index = 0;
		int input_length = 0;
		int output_index = 0;
		int output_length = 0;
		byte[] input = null;
		byte[] output = null;
		int[] status = null;
		int missing_handle = 0;

		String fingerprint_data = "fc3fb5e13c7d73fd1fe25ed797ba9931";
		String fingerprint_hash = "09e2fb510846a128166399651e47b0e4";

		// The lookup runs once per HarmonyLOCL instance and its result stays in
		// trpc_blocking_LOCL_openSession_fingerprint. A result of 0 refuses every later call with
		// -99. A result of -2 lets this call go ahead with the hash but is looked up again next
		// time.
		if ( trpc_blocking_LOCL_openSession_fingerprint == -1 ) {
			trpc_blocking_LOCL_openSession_fingerprint =
			    server_handle.trpc_client_fingerprint_lookup(
			    fingerprint_data, fingerprint_hash );
		}
		if ( trpc_blocking_LOCL_openSession_fingerprint == 0 ) {
			retval = -99;
			return retval;
		} else if ( trpc_blocking_LOCL_openSession_fingerprint == -2 ) {
			/* Look the fingerprint up again next time. */
			trpc_blocking_LOCL_openSession_fingerprint = -1;
		}

		if( server_handle == null )
		{
			retval = -12;
			return retval;
		}

		/* Acquire the fish_state_mutex lock. */

		synchronized( server_handle.fish_state_mutex )
		{
			{

				// The counter is read, and the request built and sent, while fish_state_mutex is
				// held, so such calls on one server handle run one after another.
				long fishCounter =
				    EFRPCUtility.getFishCounter( server_handle );

				int trpc_version = server_handle.trpc_version;
				int trpc_vep = ( int ) server_handle.encrypt;
				boolean trpc_zt = server_handle.zero_terminator;

				/* Figure out the input data buffersize: device_index, the
				 * three presence flags and both terminated strings. */

				/* Set up the initial input_length. */
				input_length = 4;

				// The 4 bytes are for device_index; each of the three ++ is one presence flag for
				// the handle, encoding or locale; each present string adds its length plus a
				// terminator. With locale "en_US" and no encoding: 4 + 1 + 6 + 1 + 1 = 13.
				input_length++;
				if( locale != null )
				{
					i = EFRPCUtility.bytestrlen( locale );
					input_length += ( i + 1 );
				}
				input_length++;
				if( encoding != null )
				{
					i = EFRPCUtility.bytestrlen( encoding );
					input_length += ( i + 1 );
				}
				input_length++;
				if( input_length > 0 )
				{
					// Wire order is handle flag, encoding, locale, then device_index, unlike the
					// order the sizes were summed in; only the total has to agree.
					input = new byte[input_length];
				}

				/* Marshal the input parameter, h. */
				if( handle == null )
				{
					// Only the handle's presence goes on the wire, no handle data; a null handle
					// is marked so the call is refused below.
					input[input_index++] = ( byte ) 0;
					missing_handle = 1;
				}
				else
				{
					input[input_index++] = ( byte ) 16;
				}

				/* Marshal the input parameter, encoding. */
				if( encoding == null )
				{
					input[input_index++] = ( byte ) 0;
				}
				else
				{
					input[input_index++] = ( byte ) 16;
					i = EFRPCUtility.bytestrlen( encoding );
					System.arraycopy
					    ( encoding, 0, input,
					      input_index, i );
					// From trpc_version 10 with encrypt equal to 1, the string and its terminator
					// are encrypted byte by byte. Both branches advance input_index by length plus
					// one.
					if( ( trpc_version >= 10 ) & ( trpc_vep ==
   1 ) )
					{
						/* Encrypt the string together with its terminator. */
						input[input_index + i] = ( byte ) 0;
						for( int a = input_index; a < ( input_index +
						         i + 1 ); a++ )
							input
							    [a] = ( byte ) EFRPCUtility.encryptByte
							                   ( input[a], server_handle );
						input_index += ( i + 1 );
					}
					else
					{
						input_index += i;
						input[input_index++] = ( byte ) 0;
					}
				}

				/* Marshal the input parameter, locale. */
				if( locale == null )
				{
					input[input_index++] = ( byte ) 0;
				}
				else
				{
					input[input_index++] = ( byte ) 16;
					i = EFRPCUtility.bytestrlen( locale );
					System.arraycopy
					    ( locale, 0, input,
					      input_index, i );
					if( ( trpc_version >= 10 ) & ( trpc_vep ==
   1 ) )
					{
						/* Encrypt the string together with its terminator. */
						input[input_index + i] = ( byte ) 0;
						for( int a = input_index; a < ( input_index +
						         i + 1 ); a++ )
							input
							    [a] = ( byte ) EFRPCUtility.encryptByte
							                   ( input[a], server_handle );
						input_index += ( i + 1 );
					}
					else
					{
						input_index += i;
						input[input_index++] = ( byte ) 0;
					}
				}

				/* Marshal the input parameter, device_index. */
				EFRPCUtility.int32ToBuffer( input, input_index, device_index, trpc_version, server_handle, trpc_vep );
				input_index += 4;

				/* Sanity check... */
				if( input_index !=
   input_length )
				{
					// A mismatch is only logged; the buffer is still sent.
					System.err.println
					    ( "LOCL_openSession: ERROR: input_index " +
					      input_index + " != input_length " +
					      input_length );
				}

				status = new int[1];
				status[0] = 0;
				/* Without a session handle the call is not made. */
				if( missing_handle != 0 )
				{
					status[0] = -89;
					output = null;
				}

				/* Call the function. */
				if( server_handle.m_socket == null )
				{
					// This check runs after the handle check, so with neither a handle nor a
					// socket the status is -88 and the result -12, not -41.
					status[0] = -88;
					output = null;
				}
				if( status[0] == 0 )
				{
					// A fingerprint state of 1 sends "match" in place of the hash; any other state
					// sends fingerprint_hash.
					if( trpc_blocking_LOCL_openSession_fingerprint == 1 )
					{
						output =
						    server_handle.m_socket.trpc_call(
						        "LOCL_openSession", input,
						        status, trpc_version,
						        1, 8, server_handle.timeout,
						        0, fishCounter, "match", ticket
						    );
					}
					else
					{
						output =
						    server_handle.m_socket.trpc_call(
						        "LOCL_openSession", input,
						        status, trpc_version,
						        1, 8, server_handle.timeout,
						        0, fishCounter, fingerprint_hash, ticket
						    );
					}
				}
				// A call that gives no buffer without a negative status counts as -1030, which
				// maps to -10 below.
				if( output != null )
				{
					output_length = output.length;
				}
				else if( status[0] >= 0 )
					status[0] = -1030;

				/* Unmarshal the error status. */
				if( status[0] < 0 )
				{
					// A negative output_length also skips the reply unmarshalling below.
					output_length = status[0];

					if( status[0] == -2 )
					{
						retval =
							-2;
					}
					else if( status[0] == -4 )
					{
						retval =
							-99;
					}
					else if( status[0] == -90 )
					{
						retval =
							-102;
					}
					else if( status[0] == -1027 )
					{
						retval =
							-103;
					}
					else if( status[0] == -1030 )
					{
						retval =
							-10;
					}
					else if( status[0] == -1035 )
					{
						retval =
							-60;
					}
					else if( status[0] == -89 )
					{
						retval =
							-41;
					}
					else if( status[0] == -88 )
					{
                        /* No socket. */
						retval =
							-12;
					}
					else if( status[0] == -87 )
					{
						retval =
							-24;
					}
					else
					{
                        /* Any other socket error. */
						retval =
							-100;
					}
				}
				/* Set up the handle. */
				if( handle != null )
				{
					// The handle is tied to its server even when the call failed.
					handle.server_handle = server_handle;
				}

				// A non-negative output_length means a reply arrived. The server's first int32
				// then replaces retval, so the status mapping above only counts when no reply
				// came.
				if( output_length >= 0 )
				{
					/* Unmarshal the output parameter, retval. */
					retval =
					    EFRPCUtility.bufferToint32
					                                 ( output, output_index,
					                                   trpc_version,
					                                   server_handle, trpc_vep );
					// One flag byte follows; if it is nonzero, the secure handle follows as an
					// int32. The reply must be exactly 5 bytes without it or 9 with it; any other
					// length turns retval into -3.
					output_index += 4;

					/* Create the second phase of the handle. */
					if( output[output_index++] == 0 )
					{
						/* No secure handle was returned. */
					}
					else
					{
						handle.secure_handle =
						    EFRPCUtility.bufferToint32
						                                 ( output, output_index,
						                                   trpc_version,
						                                   server_handle, trpc_vep );
						output_index += 4;
					}

					if( output_index !=
					        output_length )
					{
						System.err.println
						    ( "LOCL_openSession: ERROR: output_index " +
						      output_index + " != output_length " +
						      output_length );
						retval =
							-3;
					}
				}
			}
		}

		return retval;
	}
	/**
	 * -1 means not yet looked up; 0, -2 and 1 are handled in
	 * trpc_physical_trpc_blocking_LOCL_openSession.
	 */
	private int trpc_blocking_LOCL_openSession_fingerprint = -1;	/* Unknown state. */
	public static class trpc_physical_trpc_nonblocking_LOCL_openSession extends Thread
	{
		HarmonyServerHandle server_handle;
		int device_index;
		byte[] locale;
		byte[] encoding;
		HarmonySessionHandle handle;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyLOCL outer;

		public trpc_physical_trpc_nonblocking_LOCL_openSession( HarmonyLOCL obj, HarmonyServerHandle p_server_handle, int p_device_index, byte[] p_locale, byte[] p_encoding, HarmonySessionHandle p_handle, HarmonyNBTicket p_ticket, int do_backwards )
				{
					super( "trpc_physical_trpc_nonblocking_LOCL_openSession_thread" );
					this.outer = obj;
					server_handle = p_server_handle;
					device_index = p_device_index;
					locale = p_locale;
					encoding = p_encoding;
					handle = p_handle;
					nbticket = p_ticket;
					trpc_use_backwards = do_backwards;
				}
		public void free()
		{
			server_handle = null;
			locale = null;
			encoding = null;
			handle = null;
			nbticket = null;
		}

		public void run()
		{
			int retval = 0;

			// trpc_physical_LOCL_openSession always passes 0, so this branch is the one taken;
			// otherwise retval stays 0.
			if( trpc_use_backwards == 0 )
			{
				retval = outer.trpc_physical_trpc_blocking_LOCL_openSession(
				             server_handle, device_index, locale, encoding,
				             handle, nbticket
				         );
			}

			if( nbticket != null )
			{
				nbticket.finished( retval );
			}

			free();
		}
	}
	public int trpc_physical_LOCL_openSession( HarmonyServerHandle server_handle,
	                                           int device_index, byte[] locale, byte[] encoding, HarmonySessionHandle handle,
	                                           HarmonyNBTicket ticket )
	{
		int retval = 0;
		// Always 0 here; the backwards choice is made by the caller.
		int trpc_use_backwards = 0;
		int do_return = 0;

		if( do_return == 0 )
		{
			if( ticket == null )
			{
				if( trpc_use_backwards == 0 )
				{
					ticket = new HarmonyNBTicket();
					trpc_physical_trpc_nonblocking_LOCL_openSession trpc_physical_trpc_nonblocking_LOCL_openSession_object = new trpc_physical_trpc_nonblocking_LOCL_openSession( this, server_handle, device_index, locale, encoding, handle, ticket, trpc_use_backwards );
					// The thread is queued on the server handle rather than started here;
					// ticket.block waits until its run calls finished.
					server_handle.addFunction( trpc_physical_trpc_nonblocking_LOCL_openSession_object );
					ticket.block();
					ticket.cancel();
					double cur_progress[];
					int status[] = new int[1];
					int response[] = new int[1];
					cur_progress = new double[1];

					ticket.check_progress( cur_progress, status, response );
					cur_progress = null;
					retval = response[0];
				}
			}
			else
			{
				retval = 0;
				ticket.server_handle = server_handle;
				trpc_physical_trpc_nonblocking_LOCL_openSession trpc_physical_trpc_nonblocking_LOCL_openSession_object = new trpc_physical_trpc_nonblocking_LOCL_openSession( this, server_handle, device_index, locale, encoding, handle, ticket, trpc_use_backwards );
				server_handle.addFunction( trpc_physical_trpc_nonblocking_LOCL_openSession_object );
			}
		}

		return retval;
	}
	public static class trpc_nonblocking_LOCL_closeSession extends Thread
	{
		HarmonySessionHandle handle;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyLOCL outer;

		public trpc_nonblocking_LOCL_closeSession( HarmonyLOCL obj, HarmonySessionHandle p_handle, HarmonyNBTicket p_ticket, int do_backwards )
				{
					super( "trpc_nonblocking_LOCL_closeSession_thread" );
					this.outer = obj;
					handle = p_handle;
					nbticket = p_ticket;
					trpc_use_backwards = do_backwards;
				}
		public void free()
		{
			handle = null;
			nbticket = null;
		}

		public void run()
		{
			int retval = 0;

			if( trpc_use_backwards == 0 )
			{
				retval = outer.trpc_blocking_LOCL_closeSession( handle, nbticket );
			}
			else
			{
				retval = new BridgeLOCL().closeSession( handle, nbticket );
			}

			if( nbticket != null )
			{
				nbticket.finished( retval );
			}

			free();
		}
	}
	/** Closes a LOCL session. Without a ticket the call blocks until the
	 * session is closed and returns its status; with a ticket it runs in its
	 * own thread and returns 0 at once. Servers marked as backwards are
	 * handled by the bridge.
	 */
	public
	int closeSession( HarmonySessionHandle handle, HarmonyNBTicket ticket )
	{
		int retval = 0;
		int trpc_use_backwards = 0;
		int do_return = 0;

		// handle must not be null; it is read before anything else.
		if( handle.server_handle != null && handle.server_handle.backwards )
		{
			trpc_use_backwards = 1;
		}
		if( do_return == 0 )
		{
			if( ticket == null )
			{
				if( trpc_use_backwards != 0 )
				{
					retval = new BridgeLOCL().closeSession( handle, ticket );
				}
				else
				{
					ticket = new HarmonyNBTicket();
					trpc_nonblocking_LOCL_closeSession trpc_nonblocking_LOCL_closeSession_object = new trpc_nonblocking_LOCL_closeSession( this, handle, ticket, trpc_use_backwards );
					trpc_nonblocking_LOCL_closeSession_object.start();
					ticket.block();
					ticket.cancel();
					double cur_progress[] = null;
					int status[] = new int[1];
					int response[] = new int[1];
					cur_progress = new double[1];

					ticket.check_progress( cur_progress, status, response );
					cur_progress = null;
					retval = response[0];
				}
			}
			else
			{
				retval = 0;
				ticket.server_handle = handle.server_handle;
				trpc_nonblocking_LOCL_closeSession trpc_nonblocking_LOCL_closeSession_object = new trpc_nonblocking_LOCL_closeSession( this, handle, ticket, trpc_use_backwards );
				trpc_nonblocking_LOCL_closeSession_object.start();
			}
		}
		return retval;
	}
}
