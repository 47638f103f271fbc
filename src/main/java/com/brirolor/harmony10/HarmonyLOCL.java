/*
 * Client stubs for a remote localisation service: they look strings up, open and close sessions,
 * and query or set locales, encodings and formats. Most public methods send servers flagged
 * backwards to BridgeLOCL. Otherwise they run a thread class that calls a blocking method, and
 * without a caller ticket they wait on a private HarmonyNBTicket and read its status. Methods that
 * talk to the socket marshal arguments into flagged byte buffers, call trpc_call under the server
 * handle's fish_state_mutex, and decode the reply. String lookups first consult two per-session
 * RedBlackTree caches that cacheStrings fills from LOCL_getTree and closeSession drops.
 */
package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeLOCL;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;
import com.brirolor.harmony_core.RedBlackTree;

import java.util.Hashtable;

/**
 * One instance is shared by all the thread classes below, which call back into it. It holds the
 * two string-cache tables and one fingerprint status field per remote operation, so a status
 * looked up once applies to every later call through the same instance.
 */
public class HarmonyLOCL
{
	/** Opens a LOCL session through the physical transport. The ticket is
	 * not passed on; the physical call blocks until it is done.
	 */
	int
	trpc_blocking_LOCL_openSession(HarmonyServerHandle server_handle,int device_index,byte[] locale,byte[] encoding,HarmonySessionHandle handle,HarmonyNBTicket ticket)
	{
		// The null ticket makes trpc_physical_LOCL_openSession create a private ticket, queue the
		// socket exchange on the server handle and wait for it, so this returns only after the
		// exchange has finished.
		return
			trpc_physical_LOCL_openSession( server_handle, device_index, locale, encoding, handle, null );
	}
	/** Closes the session through the physical transport and drops the
	 * string caches kept for its handle.
	 */
	int
	trpc_blocking_LOCL_closeSession(HarmonySessionHandle handle, HarmonyNBTicket ticket)
	{
		// A null ticket makes the physical close wait for its queued thread, so the caches below
		// are dropped only after the close has run. They are dropped whatever status the server
		// returned, failures included.
		int retval =
			trpc_physical_LOCL_closeSession( handle, null );

		/* Remove the handle and caches. */
		caches.remove( handle );
		l10caches.remove( handle );

		// The status is the one from the physical close; dropping the caches does not change it.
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

		// The cache lookup above passes context as the key with no context, and key_string[0]
		// receives the cached bytes. Any non-zero result (null handle, no caches for the session,
		// or no entry in either tree) sends the same two arrays to the server in the same
		// positions.
		if( retval != 0 )
		{
			// The null ticket makes the physical stub queue its thread on the server handle and
			// wait for the status, so this call blocks.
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

		// Only out_count[0] is read here, as the number of keys. With no contexts, each key is
		// tried in the first tree and then in the second, and translated_array[0] is replaced by a
		// new array of that length.
		retval =
			locl_getCachedStringsWithContext( handle, null, key_string_array, translated_array, out_count[0] );

		// The cache step returns 0 whenever both trees exist for the handle, even when some keys
		// were not found; those slots stay null. The server is asked only when the handle is null
		// or the session has no caches.
		if( retval != 0 )
		{
			// The whole out_count array goes to the server, which may overwrite out_count[0] with
			// the count it returns.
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

		// The cached lookup first tries context + "_" + key_string in the first tree, then the
		// bare key_string in the second tree. A null context skips the combined form.
		retval =
			locl_getCachedStringWithContext( handle, context, key_string, translated_string );

		if( retval == 0 )
		{
			/* Found in the cache; retval isn't modified. */
		}
		else
		{
			// A cache miss of any kind, including no caches at all, sends the contextual request
			// to the server, which writes translated_string[0] itself.
			retval =
				trpc_physical_LOCL_getStringWithContext( handle, context, key_string, translated_string, null );

			// -100 is also what the physical stub returns for any transport status it does not
			// list, so such failures take this retry too. The retry goes through the public
			// getString, which picks the bridge or a new thread and checks the caches again with
			// the key alone.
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

		// Each key is tried with its own context; a null context_array or a null entry means that
		// key is tried bare. Keys missing from both trees leave null slots.
		retval =
			locl_getCachedStringsWithContext( handle, context_array, key_string_array, translated_array, out_count[0] );

		// As in getStrings, only a null handle or a session without caches reaches the server;
		// partial cache hits return 0.
		if( retval != 0 )
		{
			retval =
				trpc_physical_LOCL_getStringsWithContext( handle, context_array, key_string_array, translated_array, out_count, null );
			// Because -100 also stands for unlisted transport failures, those retry as well. The
			// retry drops every context at once, not only the ones the server rejected.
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
	 * Maps a session handle to the RedBlackTree built from the entries before the separator pair
	 * in LOCL_getTree's reply. Lookups try context + "_" + key here first. Reads and writes are
	 * wrapped in synchronized blocks on the table.
	 */
	Hashtable caches = new Hashtable();
	/**
	 * Maps a session handle to the tree built from the entries after the separator. It is searched
	 * with the bare key when the first tree has no match. Both lookups require an entry in both
	 * tables, and cacheStrings always puts the two together.
	 */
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
		// Each table is read under its own lock, and the trees are then searched outside both
		// locks.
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
		// Both trees must exist; a handle present in only one table is treated as uncached and
		// gets -1, which sends callers to the server.
		if ( cache != null && l10cache != null ) {

			// The result array is replaced by count slots. A slot stays null when its key is in
			// neither tree. A count of 0 gives an empty array and a return of 0.
			return_string[0] = new byte[count][];

			for( i=0; i < count; i++ ) {
				String key;

				if ( context_array != null && context_array[ i ] != null ) {
					// new String(bytes, 0) turns each byte into one char with a zero high byte and
					// uses the whole array, so every byte of the caller's array, including any
					// trailing zeros, becomes part of the key. Example: context "menu" and key
					// "open" form the key "menu_open".
					key = new String(context_array[ i ],0) + "_" + new String(key_string_array[ i ],0);
				} else {
					key = new String(key_string_array[ i ],0);
				}
				// The cast relies on cacheStrings storing only Strings as values.
				res  = (String) ((RedBlackTree)cache  ).find( key  );

				if ( res == null ) {
					// The second tree is searched by the bare key, so a contextual miss can still
					// be answered by a context-free entry.
					res = (String) ((RedBlackTree)l10cache).find( new String(key_string_array[i],0) );
				}

				if ( res != null ) {

					/* The string, located outside the critical section. */
					return_string[0][ i ] = new byte[res.length( )];
					// Cached strings are built with new String(bytes, 0, ...), so every char is below
					// 0x100 and this copies the original bytes back one for one.
					res.getBytes( 0, res.length( ), return_string[0][i], 0 );
				}
			}

		} else {
			return -1;
		}

		// 0 means both caches exist for the handle, not that every key was found.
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
		// Without both trees the session counts as uncached, and -1 sends the caller to the
		// server.
		if ( cache != null && l10cache != null ) {

				String key;

				if ( context != null ) {
					// Same key form as the multi-key lookup: the whole context array, an
					// underscore, then the whole key array, one char per byte.
					key = new String(context,0) + "_" + new String(key_string, 0);
				} else {
					key = new String(key_string,0);
				}


				res  = (String) ((RedBlackTree)cache  ).find( key );

				if ( res == null ) {
					// On a miss in the first tree the bare key is tried in the second tree.
					res = (String) ((RedBlackTree)l10cache).find( new String(key_string,0) );
				}

				if ( res != null ) {
					/* The string, located outside the critical section. */
					return_string[0] = new byte[res.length( )];
					// getBytes(int, int, byte[], int) keeps only the low eight bits of each char,
					// which restores the bytes exactly because the cached strings were built with
					// one char per byte.
					res.getBytes( 0, res.length( ), return_string[0], 0 );
					return 0;
				}

		} else {
			return -1;
		}

		// Reached when both trees exist but neither holds the key. Callers cannot tell this apart
		// from a missing cache; both lead to a server call.
		return -1;
	}

	/* Gets all of the translations for the handle specified and stores
   * them in our internal cache. */
	int
	trpc_blocking_LOCL_cacheStrings( HarmonySessionHandle handle, HarmonyNBTicket ticket )
	{
		int retval;
		// getTree writes the entry count into count[0] and parallel arrays into src_strings[0]
		// (keys) and xlated_strings[0] (translations); one-slot arrays serve as out parameters.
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
			// The two trees are built in full before either is published, so a concurrent lookup
			// never finds a partly filled tree. Each starts from the constructor with two empty
			// strings.
			RedBlackTree L10CurrentToParent = new RedBlackTree( "", "" );
			RedBlackTree ParentToCurrent    = new RedBlackTree( "", "" );

			/* Entries before the separator pair go into the first tree. */
			for( i=0; i < count[0]; i++ )
			{
				String src, dst;

				// The reply's strings keep their zero terminator; it is left out so keys and the separator compare.
			 	src = new String(src_strings[0][i],0,0,EFRPCUtility.bytestrlen(src_strings[0][i]));
				dst = new String(xlated_strings[0][i],0,0,EFRPCUtility.bytestrlen(xlated_strings[0][i]));
				// An entry whose key and translation are exactly these two strings ends the first
				// sub list. The separator entry itself goes into neither tree.
				if ( src.equals( "the rain in spain falls mainly on the plain" )
				     && dst.equals( "by george, i think she's got it" ) ) {
					/* End of the first sub list. */
					break;
				}

				// Example: with five entries and the separator at index 2, entries 0 and 1 go here
				// and the break leaves i at 2. The increment moves i to 3, and entries 3 and 4 go
				// into the second tree. Without a separator the first loop ends with i equal to
				// count, the increment passes it, and the second tree stays empty.
				L10CurrentToParent.insert( src, dst );
			}

			/* Move past the filler message. */
			i++;

			/* The entries after the separator go into the second tree. */
			for( ; i < count[0]; i++ )
			{
			  String src, dst;

			  // The zero terminator in the reply strings is left out here as well, so these keys
			  // compare with the lookup keys.
			  src = new String(src_strings[0][i],0,0,EFRPCUtility.bytestrlen(src_strings[0][i]));
				dst = new String(xlated_strings[0][i],0,0,EFRPCUtility.bytestrlen(xlated_strings[0][i]));

				ParentToCurrent.insert( src, dst );
			}

			/* Set up our list for operation. */
			synchronized( caches )
			{
				// put replaces any trees cached earlier for this handle, so calling cacheStrings
				// again refreshes the session's caches.
				caches.put( handle, L10CurrentToParent );
			}
			synchronized( l10caches )
			{
				l10caches.put( handle, ParentToCurrent );
			}
		}

		// A getTree failure or a count of 0 leaves any existing caches untouched. An empty reply
		// still returns 0 although nothing was cached.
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

		// A null server_handle is not rejected here; it leaves the call on the TRPC path, where
		// the physical stub deals with it.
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
					// The bridge runs on the caller's thread and receives the null ticket.
					retval = new BridgeLOCL().openSession(
				                 server_handle, device_index,
					             locale, encoding, handle, ticket
				             );
				}
				else
				{
					// With a private ticket, the same thread class serves the blocking case: the
					// caller waits on it and then reads the status the thread reported.
					ticket = new HarmonyNBTicket();
					trpc_nonblocking_LOCL_openSession trpc_nonblocking_LOCL_openSession_object = new trpc_nonblocking_LOCL_openSession( this, server_handle, device_index, locale, encoding, handle, ticket, trpc_use_backwards );
					// start() runs the thread directly. The blocking open inside it is what queues
					// the socket exchange on the server handle.
					trpc_nonblocking_LOCL_openSession_object.start();
					ticket.block();
					ticket.cancel();
					double cur_progress[] = null;
					int status[] = new int[1];
					int response[] = new int[1];
					cur_progress = new double[1];

					// Of the three arrays check_progress fills, only the third is used, as the
					// status.
					ticket.check_progress( cur_progress, status, response );
					cur_progress = null;
					retval = response[0];
				}
			}
			else
			{
				// With a caller ticket, 0 only means the thread was started; the real status
				// reaches the caller through the ticket.
				retval = 0;
				// The ticket is tied to the server before the thread can report on it.
				ticket.server_handle = server_handle;
				trpc_nonblocking_LOCL_openSession trpc_nonblocking_LOCL_openSession_object = new trpc_nonblocking_LOCL_openSession( this, server_handle, device_index, locale, encoding, handle, ticket, trpc_use_backwards );
				trpc_nonblocking_LOCL_openSession_object.start();
			}
		}
		return retval;
	}
	/**
	 * Carries openSession's arguments to a separate thread. It runs the blocking open, or the
	 * bridge when trpc_use_backwards is non-zero, and then reports the status to the ticket.
	 */
	public static class trpc_nonblocking_LOCL_openSession extends Thread
	{
		HarmonyServerHandle server_handle;
		int device_index;
		byte[] locale;
		byte[] encoding;
		HarmonySessionHandle handle;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		/**
		 * The stub whose blocking method run() calls; the class is static, so the link is passed
		 * in explicitly.
		 */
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
		/**
		 * Drops the argument references once run() is done, so the finished thread object keeps
		 * none of the caller's buffers alive.
		 */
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

			// Both callers in this class pass a non-null ticket, so the status is always reported.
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

		// Two fixed strings handed to the server handle's fingerprint lookup. The second is also
		// sent with the call whenever the cached status is not 1.
		String fingerprint_data = "fc3fb5e13c7d73fd1fe25ed797ba9931";
		String fingerprint_hash = "09e2fb510846a128166399651e47b0e4";

		// The lookup result is kept in a field shared by every call through this instance. -1
		// means not looked up yet. 0 makes each call return -99 without touching the socket. -2
		// forces a fresh lookup on the next call. 1 lets the call send "match" instead of the
		// hash.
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

				// The fish counter is read inside the lock, so no other method locking the same
				// mutex can run between reading it and passing it to trpc_call.
				long fishCounter =
				    EFRPCUtility.getFishCounter( server_handle );

				// Version, encryption and terminator settings are copied once, so marshalling and
				// decoding use the same values for this call.
				int trpc_version = server_handle.trpc_version;
				int encrypt = server_handle.encrypt;
				boolean trpc_zt = server_handle.zero_terminator;

				/* Figure out the input data buffersize: device_index, the
				 * three presence flags and both terminated strings. */

				/* Set up the initial input_length. */
				input_length = 4;

				// Size: 4 for device_index, one presence byte each for handle, locale and
				// encoding, and length + 1 for each present string. Example: locale "en" and
				// encoding "utf8" give 4 + 1 + 3 + 1 + 5 + 1 = 15.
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
				// input_length is at least 7 (4 + three flags), so the buffer is always allocated.
				if( input_length > 0 )
				{
					input = new byte[input_length];
				}

				/* Marshal the input parameter, h. */
				if( handle == null )
				{
					// Fields are written in the reverse of the method's parameter order: handle
					// flag, encoding, locale, then device_index. A null handle is still
					// marshalled, but it marks the request so the call is not made.
					input[input_index++] = ( byte ) 0;
					missing_handle = 1;
				}
				else
				{
					// 16 is the presence flag written for every non-null argument; 0 marks a null
					// one.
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
					// Encryption applies only when the server speaks version 10 or later and
					// encrypt is 1. Both branches advance by length + 1, so the size computed
					// above holds either way.
					if( ( trpc_version >= 10 ) & ( encrypt ==
   1 ) )
					{
						/* Encrypt the string together with its terminator. */
						input[input_index + i] = ( byte ) 0;
						for( int a = input_index; a < ( input_index +
						         i + 1 ); a++ )
							input
							    [a] = EFRPCUtility.encryptByte
							                   ( input[a], server_handle );
						input_index += ( i + 1 );
					}
					else
					{
						// Plain path: the bytes are copied as they are, followed by one zero
						// terminator.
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
					// Same rule as for encoding: the locale and its terminator are passed through
					// encryptByte only on encrypted version-10 connections.
					if( ( trpc_version >= 10 ) & ( encrypt ==
   1 ) )
					{
						/* Encrypt the string together with its terminator. */
						input[input_index + i] = ( byte ) 0;
						for( int a = input_index; a < ( input_index +
						         i + 1 ); a++ )
							input
							    [a] = EFRPCUtility.encryptByte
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
				EFRPCUtility.int32ToBuffer( input, input_index, device_index, trpc_version, server_handle, encrypt );
				// int32ToBuffer encodes device_index with the server's version and encryption
				// settings; the stub advances by the fixed four bytes.
				input_index += 4;

				/* Sanity check... */
				if( input_index !=
   input_length )
				{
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
					// -89 is mapped to -41 below, so a null handle fails without network traffic.
					status[0] = -89;
					output = null;
				}

				/* Call the function. */
				if( server_handle.m_socket == null )
				{
					// A missing socket sets -88, later returned as -12. Because this check comes
					// second, it wins over a missing handle.
					status[0] = -88;
					output = null;
				}
				if( status[0] == 0 )
				{
					// A fingerprint status of 1 sends the literal "match"; any other status,
					// including -1 after a -2 reset, sends the second fingerprint string.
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
				// A null reply with a non-negative status is turned into -1030, which maps to -10.
				if( output != null )
				{
					output_length = output.length;
				}
				else if( status[0] >= 0 )
					status[0] = -1030;

				/* Unmarshal the error status. */
				if( status[0] < 0 )
				{
					// The negative status is copied into output_length, so the decoding block
					// below is skipped and only the mapped code is returned.
					output_length = status[0];

					// Transport statuses map to the codes callers see: -2 stays -2, -4 becomes
					// -99, -90 becomes -102, -1027 becomes -103, -1030 becomes -10, -1035 becomes
					// -60, -89 becomes -41, -88 becomes -12, -87 becomes -24, and any other value
					// becomes -100.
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
					// The handle is tied to its server even when the call failed, so later session
					// calls on it can find the server handle.
					handle.server_handle = server_handle;
				}

				// A reply starts with the server's int32 result, then a flag byte and, when the
				// flag is non-zero, the int32 secure handle that every later session request
				// sends. Example: a 9-byte reply is 4 + 1 + 4 and passes the length check.
				if( output_length >= 0 )
				{
					/* Unmarshal the output parameter, retval. */
					retval =
					    EFRPCUtility.bufferToint32
					                                 ( output, output_index,
					                                   trpc_version,
					                                   server_handle, encrypt );
					output_index += 4;

					/* Create the second phase of the handle. */
					if( output[output_index++] == 0 )
					{
						/* No secure handle was returned. */
					}
					else
					{
						// secure_handle is set only when the server flags one; otherwise the
						// handle keeps its previous value.
						handle.secure_handle =
						    EFRPCUtility.bufferToint32
						                                 ( output, output_index,
						                                   trpc_version,
						                                   server_handle, encrypt );
						output_index += 4;
					}

					// Extra or missing bytes turn the result into -3, even when the server
					// reported success.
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
	 * Fingerprint status for LOCL_openSession, shared by all calls on this instance; -1 until the
	 * first lookup.
	 */
	private int trpc_blocking_LOCL_openSession_fingerprint = -1;
	/* Unknown state. */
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

		/**
		 * Queued on the server handle by trpc_physical_LOCL_openSession. Its run() performs the
		 * socket exchange under the given ticket and reports the status.
		 */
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

			// Only the TRPC path exists here. The one caller passes 0, so run() always performs
			// the exchange.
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
	/**
	 * Runs the socket exchange through the server handle's queue instead of a private thread.
	 * Without a ticket it queues the work and waits for its status; with a ticket it ties the
	 * ticket to the server, queues the work and returns 0.
	 */
	public int trpc_physical_LOCL_openSession( HarmonyServerHandle server_handle,
	                                           int device_index, byte[] locale, byte[] encoding, HarmonySessionHandle handle,
	                                           HarmonyNBTicket ticket )
	{
		int retval = 0;
		// Checked first because addFunction is called on the server handle below.
		if( server_handle == null ) return -12;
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
					// addFunction hands the thread to the server handle instead of starting it;
					// the caller then waits on the private ticket.
					server_handle.addFunction( trpc_physical_trpc_nonblocking_LOCL_openSession_object );
					ticket.block();
					ticket.cancel();
					double cur_progress[];
					int status[] = new int[1];
					int response[] = new int[1];
					cur_progress = new double[1];

					ticket.check_progress( cur_progress, status, response );
					cur_progress = null;
					// The third progress value is the status the queued thread reported.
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
	/**
	 * Runs closeSession's blocking path, which includes dropping the caches, or the bridge, on its
	 * own thread, and reports the status to the ticket.
	 */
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

		// handle itself must be non-null, because its server_handle is read here before anything
		// else.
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
					// The bridge runs on the caller's thread with the null ticket.
					retval = new BridgeLOCL().closeSession( handle, ticket );
				}
				else
				{
					// Blocking case: the thread reports to a private ticket, and the third
					// progress value becomes the return value.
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
				// The caller's ticket is tied to the session's server before the thread starts;
				// the return value 0 only means the thread was started.
				ticket.server_handle = handle.server_handle;
				trpc_nonblocking_LOCL_closeSession trpc_nonblocking_LOCL_closeSession_object = new trpc_nonblocking_LOCL_closeSession( this, handle, ticket, trpc_use_backwards );
				trpc_nonblocking_LOCL_closeSession_object.start();
			}
		}
		return retval;
	}

    /*****************************************
    * trpc_physical_trpc_blocking_LOCL_closeSession: blocking call
    *****************************************/

    private int trpc_blocking_LOCL_closeSession_fingerprint = -1;

    /**
     * Sends LOCL_closeSession with the session's secure handle as its only argument and returns
     * the server's int32 result or a mapped transport error. The caches are not touched here; the
     * blocking close drops them.
     */
    public int trpc_physical_trpc_blocking_LOCL_closeSession (HarmonySessionHandle handle, HarmonyNBTicket nbticket) {
        int inputBuffer_offset = 0;
        int inputBuffer_length = 0;
        byte[] inputBuffer = null;
        int outputBuffer_offset = 0;
        int outputBuffer_length = 0;
        byte[] outputBuffer = null;
        int retval = 0;
        int retvalTmp = 0;
        int exception = 0;
        int aggregateLength = 0;
        int percentDone = 16;


        int error = 0;
        int local_exception = 0;
        HarmonyServerHandle server_handle = handle.server_handle;

        /* check if function is supported by the server. */
        String fingerprintString1 = "05279c07b038c6e5128ef398c1a97c0a";
        String fingerprintString2 = "36c62e41b28d01c6fa6e18cd27194f39";
        // Same fingerprint caching as the other stubs: 0 fails fast with -99, and -2 forces a new
        // lookup on the next call.
        if (trpc_blocking_LOCL_closeSession_fingerprint == -1) {
            trpc_blocking_LOCL_closeSession_fingerprint = (handle.server_handle).trpc_client_fingerprint_lookup(fingerprintString1, fingerprintString2);
        }
        if (trpc_blocking_LOCL_closeSession_fingerprint == 0) {
            return -99;
        }
        if (trpc_blocking_LOCL_closeSession_fingerprint == -2) {
            trpc_blocking_LOCL_closeSession_fingerprint = -1;
        }

        if (handle.server_handle == null) {
            return -12;
        }
        synchronized (server_handle.fish_state_mutex) {
            long local_fishCounter = EFRPCUtility.getFishCounter (server_handle);
            int local_trpc_version = handle.server_handle.trpc_version;
            int local_encrypt = handle.server_handle.encrypt;
            boolean local_zero_terminator = handle.server_handle.zero_terminator;
            int[] error_code = new int[1];



            {


                // The request is exactly four bytes, the secure handle, so no presence flags are
                // written.
                inputBuffer_length += 4; /* sizeof (int32_t); */



                if (inputBuffer_length > 0) {
                    inputBuffer = new byte[inputBuffer_length];
                }

                {
                    EFRPCUtility.int32ToBuffer(inputBuffer, inputBuffer_offset,
                                                          handle.secure_handle, local_trpc_version, server_handle, local_encrypt);
                    inputBuffer_offset += 4;
                }


                if (inputBuffer_offset != inputBuffer_length)
                    System.err.println("LOCL_closeSession: ERROR: input_index " + inputBuffer_offset + " != input_length " + inputBuffer_length);
            }

            error_code [0] = 0;

            if (exception != 0) { /* the client stub sets the exception value when an exception is detected */
                error_code [0] = -89; /* client error exception */
                outputBuffer = null;
            }

            /* check for a non-null socket. */
            if ((handle.server_handle).m_socket == null) {
                // -88 becomes -12 below, and nothing is sent.
                error_code [0] = -88;
                outputBuffer = null;
            }

            /* if no error, then call the function */
            if (error_code [0] == 0) {
                // Status 1 sends "match"; any other status sends fingerprintString2 with the call.
                if (trpc_blocking_LOCL_closeSession_fingerprint == 1) {
                    outputBuffer = (handle.server_handle).m_socket.trpc_call ("LOCL_closeSession", inputBuffer, error_code, local_trpc_version, 1, 8, (handle.server_handle).timeout, 0, local_fishCounter, "match", nbticket);
                } else {
                    outputBuffer = (handle.server_handle).m_socket.trpc_call ("LOCL_closeSession", inputBuffer, error_code, local_trpc_version, 1, 8, (handle.server_handle).timeout, 0, local_fishCounter, fingerprintString2, nbticket);
                }
            } /* if no error */

            // No reply and no error status is turned into -1030, which maps to -10.
            if (outputBuffer != null)
                outputBuffer_length = outputBuffer.length;
            else if (error_code [0] >= 0)
                error_code [0] = -1030;

            // The status also serves as outputBuffer_length, so a negative value both selects the
            // mapped code and skips decoding.
            if (error_code [0] < 0) {
                outputBuffer_length = error_code [0];
                if (outputBuffer_length == -2)
                    retvalTmp = -2;
                else if (outputBuffer_length == -4)
                    retvalTmp = -99;
                else if (outputBuffer_length == -90)
                    retvalTmp = -102;
                else if (outputBuffer_length == -1027)
                    retvalTmp = -103;
                else if (outputBuffer_length == -1030)
                    retvalTmp = -10;
                else if (outputBuffer_length == -1035)
                    retvalTmp = -60;
                else if (outputBuffer_length == -89)
                    retvalTmp = -41;
                else if (outputBuffer_length == -88)
                    retvalTmp = -12;
                else if (outputBuffer_length == -87)
                    retvalTmp = -24;
                else
                    retvalTmp = -100;
            }

            if (outputBuffer_length < 0) {
                retval = retvalTmp;
            } else {



                {{
                    // A successful reply is only the server's int32 result, so a well-formed reply
                    // is exactly four bytes.
                    retvalTmp = EFRPCUtility.bufferToint32(outputBuffer, outputBuffer_offset, local_trpc_version, server_handle, local_encrypt);
                    outputBuffer_offset += 4;
                }}


                retval = retvalTmp;


            } /* ec >= 0 */

            // Only a decoded reply can fail this check. Example: a 6-byte reply leaves the offset
            // at 4, which gives -3.
            if (outputBuffer_offset != outputBuffer_length && outputBuffer_length >= 0) {
                System.err.println("LOCL_closeSession: ERROR: output_index " + outputBuffer_offset + " != output_length " + outputBuffer_length);
                retval = -3;
            }

        } /* synchronized */
        return retval;
    }
 /* function */

    /*****************************************
    * physical trpc_nonblocking_LOCL_closeSession
    *****************************************/
    public static class trpc_physical_trpc_nonblocking_LOCL_closeSession extends Thread {
        HarmonySessionHandle handle;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        /* stub whose blocking call this thread runs */
        private final HarmonyLOCL locl;

        /**
         * Queued by trpc_physical_LOCL_closeSession; run() performs the socket exchange under the
         * given ticket and reports the status.
         */
        public trpc_physical_trpc_nonblocking_LOCL_closeSession (HarmonyLOCL owner, HarmonySessionHandle s_handle, HarmonyNBTicket ticket, int backwards) {
            super("trpc_physical_trpc_nonblocking_LOCL_closeSession_thread");
            locl = owner;
            handle = s_handle;
            nbticket = ticket;
            trpc_use_backwards = backwards;
        }

        public void free() {

            handle = null;
			nbticket = null;
        }
        public void run() {

            int retval = 0;
            if (trpc_use_backwards == 0) {
                retval = locl.trpc_physical_trpc_blocking_LOCL_closeSession(handle, nbticket);
            }



            if (nbticket != null) {
                nbticket.finished(retval);
            }
            free();
        }
    };

    /*****************************************
    * trpc_physical_LOCL_closeSession: implement nonblocking interface
    *****************************************/

    public int trpc_physical_LOCL_closeSession (HarmonySessionHandle hSession, HarmonyNBTicket nbticket) {
        int retval = 0;
        // hSession must be non-null. A session without a server returns -12 before anything is
        // queued.
        if (hSession.server_handle == null) return -12;


        int use_backwards = 0;
        if (0 == 0) {
            if (nbticket == null) {
                if (use_backwards == 0) { /* use the trpc physical blocking function */
                    HarmonyNBTicket ticket = new HarmonyNBTicket();
                    trpc_physical_trpc_nonblocking_LOCL_closeSession cs = new trpc_physical_trpc_nonblocking_LOCL_closeSession(this, hSession, ticket, use_backwards);
                    // The close is queued on the server handle rather than started as a thread,
                    // and the caller waits on the private ticket.
                    hSession.server_handle.addFunction( cs );

                    ticket.block();
                    ticket.cancel();
                    cs = null;
                    double[] percent = new double[1];
                    int[] currentState = new int[1];
                    int[] error_code = new int[1];
                    ticket.check_progress(percent, currentState, error_code);
                    ticket = null;
                    // The status comes from the third progress array.
                    retval = error_code[0];

                }
            } else {
                retval = 0;
                (nbticket).server_handle = hSession.server_handle;
                trpc_physical_trpc_nonblocking_LOCL_closeSession cs = new trpc_physical_trpc_nonblocking_LOCL_closeSession(this, hSession, nbticket, use_backwards);
                // With a caller ticket, 0 only means the close was queued; the real status arrives
                // through that ticket.
                hSession.server_handle.addFunction( cs );

                cs = null;
            }




        }
        return retval;
    }
 /* function */


    /*****************************************
    * trpc_nonblocking_LOCL_getString: implement nonblocking interface
    *****************************************/
    public static class trpc_nonblocking_LOCL_getString extends Thread {
        HarmonySessionHandle handle;
        byte [] key;
        byte [][] value;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        /* stub whose blocking call this thread runs */
        private final HarmonyLOCL locl;

        /**
         * Holds getString's arguments. run() performs the cache-then-server lookup, or the bridge
         * lookup when trpc_use_backwards is non-zero, and passes the status to the ticket.
         */
        public trpc_nonblocking_LOCL_getString (HarmonyLOCL owner, HarmonySessionHandle s_handle, byte [] k, byte [][] v, HarmonyNBTicket ticket, int backwards) {
            super("trpc_nonblocking_LOCL_getString_thread");
            locl = owner;
            handle = s_handle;
            key = k;
            value = v;
            nbticket = ticket;
            trpc_use_backwards = backwards;
        }

        public void free() {
            handle = null;
            key = null;

            value = null;

            nbticket = null;
        }
        public void run() {
            int retval = 0;
            if (trpc_use_backwards == 0) {
                // The blocking lookup answers from the caches when it can and otherwise queues the
                // server call.
                retval = locl.trpc_blocking_LOCL_getString(handle, key, value, nbticket);
            } else {
                retval = new BridgeLOCL().getString(handle, key, value, nbticket);
            }

            if (nbticket != null) {
                nbticket.finished(retval);
            }
            free();
        }
    };

    /*****************************************
    * getString: implement nonblocking interface
    *****************************************/

    public int getString (HarmonySessionHandle handle, byte [] key, byte[][] value, HarmonyNBTicket nbticket) {
        int retval = 0;


        /* check for available backwards functionality. backwards functions are used only if they are available */
        int use_backwards = 0;
        int error = 0;
        // A handle with a null server_handle stays on the TRPC path, where it ends with -12 unless
        // the caches answer first.
        if (handle.server_handle != null) {
            if (handle.server_handle.backwards == true) {
                use_backwards = 1;
            }
        }
        if (error == 0) {
            if (nbticket == null) {
                if (use_backwards == 0) { /* use the trpc blocking function */
                    HarmonyNBTicket ticket = new HarmonyNBTicket();
                    trpc_nonblocking_LOCL_getString cs = new trpc_nonblocking_LOCL_getString(this, handle, key, value, ticket, use_backwards);
                    // The thread is started directly; the server call inside it is what gets
                    // queued on the server handle.
                    cs.start();

                    ticket.block();
                    ticket.cancel();
                    cs = null;
                    double[] percent = new double[1];
                    int[] currentState = new int[1];
                    int[] error_code = new int[1];
                    ticket.check_progress(percent, currentState, error_code);
                    ticket = null;
                    // The third progress value is the status the thread reported.
                    retval = error_code[0];

                } else {




///////////////////////////
// executed wtih use_backwards is true
///////////////////////////

                    BridgeLOCL obj = new BridgeLOCL();
                    // The bridge runs on the caller's thread and gets the null ticket.
                    retval = obj.getString(handle, key, value, nbticket);



                } /* end of local mode */
            } else {
                retval = 0;
                (nbticket).server_handle = handle.server_handle;
                trpc_nonblocking_LOCL_getString cs = new trpc_nonblocking_LOCL_getString(this, handle, key, value, nbticket, use_backwards);
                // With a caller ticket the thread is started directly and 0 is returned at once;
                // the lookup's status arrives through the ticket.
                cs.start();

                cs = null;
            }




        }
        return retval;
    }
 /* function */

    /*****************************************
    * trpc_physical_trpc_blocking_LOCL_getString: blocking call
    *****************************************/

    private int trpc_blocking_LOCL_getString_fingerprint = -1;

    /**
     * Marshals the value flag, the key and the secure handle, sends LOCL_getString, and stores the
     * returned string in value[0]. A null value array stops the call with -41.
     */
    public int trpc_physical_trpc_blocking_LOCL_getString (HarmonySessionHandle handle, byte [] key, byte[][] value, HarmonyNBTicket nbticket) {
        int inputBuffer_offset = 0;
        int inputBuffer_length = 0;
        byte[] inputBuffer = null;
        int outputBuffer_offset = 0;
        int outputBuffer_length = 0;
        byte[] outputBuffer = null;
        int retval = 0;
        int retvalTmp = 0;
        int exception = 0;
        int aggregateLength = 0;
        int percentDone = 16;


        int error = 0;
        int local_exception = 0;
        HarmonyServerHandle server_handle = handle.server_handle;

        /* check if function is supported by the server. */
        String fingerprintString1 = "880d250d4aff22de78b47fc48af3d77c";
        String fingerprintString2 = "abbf769b9019e11986f76ab44aec05cb";
        // Fingerprint caching as elsewhere: -1 triggers a lookup, 0 returns -99 at once, -2 resets
        // for a fresh lookup next time.
        if (trpc_blocking_LOCL_getString_fingerprint == -1) {
            trpc_blocking_LOCL_getString_fingerprint = (handle.server_handle).trpc_client_fingerprint_lookup(fingerprintString1, fingerprintString2);
        }
        if (trpc_blocking_LOCL_getString_fingerprint == 0) {
            return -99;
        }
        if (trpc_blocking_LOCL_getString_fingerprint == -2) {
            trpc_blocking_LOCL_getString_fingerprint = -1;
        }

        if (handle.server_handle == null) {
            return -12;
        }
        synchronized (server_handle.fish_state_mutex) {
            long local_fishCounter = EFRPCUtility.getFishCounter (server_handle);
            int local_trpc_version = handle.server_handle.trpc_version;
            int local_encrypt = handle.server_handle.encrypt;
            boolean local_zero_terminator = handle.server_handle.zero_terminator;
            int[] error_code = new int[1];



            {


                // Size: 4 for the secure handle, one flag byte each for key and value, and length
                // + 1 for a present key. Example: key "title" (5 bytes) gives 4 + 1 + 6 + 1 = 12.
                inputBuffer_length += 4; /* sizeof (int32_t); */


                { inputBuffer_length++;
                    if (key != null) {
                        int trpc_string_length = EFRPCUtility.bytestrlen (key);

                        inputBuffer_length += trpc_string_length + 1;

                    }
                }

                { inputBuffer_length++;
                    {}
                }

                if (inputBuffer_length > 0) {
                    inputBuffer = new byte[inputBuffer_length];
                }
                // value is only flagged, never sent. A null value sets exception, which becomes
                // -89 and so -41, and the request is not sent.
                if (value == null) {
                    exception = 1;
                    inputBuffer[inputBuffer_offset++] = (byte)0;
                } else {
                    inputBuffer[inputBuffer_offset++] = (byte)16;
                }
                if (key == null) {
                    inputBuffer[inputBuffer_offset++] = (byte)0;
                } else {
                    // Key layout: the flag, the key bytes up to its first zero, then one
                    // terminator.
                    inputBuffer[inputBuffer_offset++] = (byte)16;

                    {
                        int trpc_string_length = EFRPCUtility.bytestrlen (key);
                        System.arraycopy (key, 0, inputBuffer, inputBuffer_offset, trpc_string_length); /* byte [] length is unknown */

                        // Only an encrypted connection at version 10 or later runs the key and its
                        // terminator through encryptByte; both branches take length + 1 bytes.
                        if ((local_trpc_version >= 10) && (local_encrypt == 1)) {
                            inputBuffer[inputBuffer_offset+trpc_string_length] = (byte)0; // put null terminator for encryption
                            for (int ii=inputBuffer_offset; ii<inputBuffer_offset+trpc_string_length+1; ii++)
                                inputBuffer[ii] = EFRPCUtility.encryptByte(inputBuffer[ii], server_handle);
                            inputBuffer_offset += trpc_string_length + 1;
                        }
                        else {
                            inputBuffer_offset += trpc_string_length;
                            inputBuffer[inputBuffer_offset++] = (byte) 0;
                        }
                    }
                }

                {{
                    // The secure handle set by openSession ends the request.
                    EFRPCUtility.int32ToBuffer(inputBuffer, inputBuffer_offset,
                                                          handle.secure_handle, local_trpc_version, server_handle, local_encrypt);
                    inputBuffer_offset += 4;
                }}


                if (inputBuffer_offset != inputBuffer_length)
                    System.err.println("LOCL_getString: ERROR: input_index " + inputBuffer_offset + " != input_length " + inputBuffer_length);
            }

            error_code [0] = 0;

            if (exception != 0) { /* the client stub sets the exception value when an exception is detected */
                error_code [0] = -89; /* client error exception */
                outputBuffer = null;
            }

            /* check for a non-null socket. */
            if ((handle.server_handle).m_socket == null) {
                error_code [0] = -88;
                outputBuffer = null;
            }

            /* if no error, then call the function */
            if (error_code [0] == 0) {
                // Status 1 sends "match"; otherwise the second fingerprint string goes with the
                // call.
                if (trpc_blocking_LOCL_getString_fingerprint == 1) {
                    outputBuffer = (handle.server_handle).m_socket.trpc_call ("LOCL_getString", inputBuffer, error_code, local_trpc_version, 1, 8, (handle.server_handle).timeout, 0, local_fishCounter, "match", nbticket);
                } else {
                    outputBuffer = (handle.server_handle).m_socket.trpc_call ("LOCL_getString", inputBuffer, error_code, local_trpc_version, 1, 8, (handle.server_handle).timeout, 0, local_fishCounter, fingerprintString2, nbticket);
                }
            } /* if no error */

            // A null reply without an error status becomes -1030, later -10.
            if (outputBuffer != null)
                outputBuffer_length = outputBuffer.length;
            else if (error_code [0] >= 0)
                error_code [0] = -1030;

            if (error_code [0] < 0) {
                outputBuffer_length = error_code [0];
                // The status is stored as the output length, so a negative value selects the
                // mapped code and skips decoding.
                if (outputBuffer_length == -2)
                    retvalTmp = -2;
                else if (outputBuffer_length == -4)
                    retvalTmp = -99;
                else if (outputBuffer_length == -90)
                    retvalTmp = -102;
                else if (outputBuffer_length == -1027)
                    retvalTmp = -103;
                else if (outputBuffer_length == -1030)
                    retvalTmp = -10;
                else if (outputBuffer_length == -1035)
                    retvalTmp = -60;
                else if (outputBuffer_length == -89)
                    retvalTmp = -41;
                else if (outputBuffer_length == -88)
                    retvalTmp = -12;
                else if (outputBuffer_length == -87)
                    retvalTmp = -24;
                else
                    retvalTmp = -100;
            }

            if (outputBuffer_length < 0) {
                retval = retvalTmp;
            } else {



                {{
                    // The reply begins with the server's int32 return value.
                    retvalTmp = EFRPCUtility.bufferToint32(outputBuffer, outputBuffer_offset, local_trpc_version, server_handle, local_encrypt);
                    outputBuffer_offset += 4;
                }}

                // After the result comes one flag byte, then the string when the flag is non-zero.
                // A zero flag stores null in value[0].
                if (value != null) {
                    if (outputBuffer[outputBuffer_offset++] == 0) {
                        value [0] = null;
                    } else {

                        int[] value_string_length = new int[1];
                        // The connection's zero-terminator, version and encryption settings are
                        // passed on, and value_string_length receives the number of reply bytes
                        // the string occupied.
                        value [0] = EFRPCUtility.bufferToString (outputBuffer, outputBuffer_offset, local_zero_terminator, local_trpc_version, server_handle, value_string_length, local_encrypt);
                        outputBuffer_offset += value_string_length[0];

                    }
                } else {
                    if (outputBuffer[outputBuffer_offset++] != 0) {
                        int[] output_string_length = new int[1];
                        outputBuffer_offset += output_string_length[0];
                    }
                }

                retval = retvalTmp;


            } /* ec >= 0 */

            // A reply whose length does not match what was decoded yields -3 in place of the
            // server's result.
            if (outputBuffer_offset != outputBuffer_length && outputBuffer_length >= 0) {
                System.err.println("LOCL_getString: ERROR: output_index " + outputBuffer_offset + " != output_length " + outputBuffer_length);
                retval = -3;
            }

        } /* synchronized */
        return retval;
    }
 /* function */

    /*****************************************
    * physical trpc_nonblocking_LOCL_getString
    *****************************************/
    public static class trpc_physical_trpc_nonblocking_LOCL_getString extends Thread {
        HarmonySessionHandle handle;
        byte [] key;
        byte [][] value;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        /* stub whose blocking call this thread runs */
        private final HarmonyLOCL locl;

        /**
         * Queued by trpc_physical_LOCL_getString; run() performs the socket exchange under the
         * given ticket and reports its status.
         */
        public trpc_physical_trpc_nonblocking_LOCL_getString (HarmonyLOCL owner, HarmonySessionHandle s_handle, byte [] k, byte [][] v, HarmonyNBTicket ticket, int backwards) {
            super("trpc_physical_trpc_nonblocking_LOCL_getString_thread");
            locl = owner;
            handle = s_handle;
            key = k;
            value = v;
            nbticket = ticket;
            trpc_use_backwards = backwards;
        }

        public void free() {

            handle = null;
            key = null;

            value = null;

            nbticket = null;
        }
        public void run() {

            int retval = 0;
            if (trpc_use_backwards == 0) {
                retval = locl.trpc_physical_trpc_blocking_LOCL_getString(handle, key, value, nbticket);
            }



            if (nbticket != null) {
                nbticket.finished(retval);
            }
            free();
        }
    };

    /*****************************************
    * trpc_physical_LOCL_getString: implement nonblocking interface
    *****************************************/

    public int trpc_physical_LOCL_getString (HarmonySessionHandle hSession, byte [] key, byte[][] value, HarmonyNBTicket nbticket) {
        int retval = 0;
        // A session without a server returns -12 before anything is queued; hSession itself must
        // be non-null.
        if (hSession.server_handle == null) return -12;


        int use_backwards = 0;
        if (0 == 0) {
            if (nbticket == null) {
                if (use_backwards == 0) { /* use the trpc physical blocking function */
                    HarmonyNBTicket ticket = new HarmonyNBTicket();
                    trpc_physical_trpc_nonblocking_LOCL_getString cs = new trpc_physical_trpc_nonblocking_LOCL_getString(this, hSession, key, value, ticket, use_backwards);
                    // The lookup is queued on the server handle, and the caller waits for its
                    // status on the private ticket.
                    hSession.server_handle.addFunction( cs );

                    ticket.block();
                    ticket.cancel();
                    cs = null;
                    double[] percent = new double[1];
                    int[] currentState = new int[1];
                    int[] error_code = new int[1];
                    ticket.check_progress(percent, currentState, error_code);
                    ticket = null;
                    retval = error_code[0];

                }
            } else {
                retval = 0;
                (nbticket).server_handle = hSession.server_handle;
                trpc_physical_trpc_nonblocking_LOCL_getString cs = new trpc_physical_trpc_nonblocking_LOCL_getString(this, hSession, key, value, nbticket, use_backwards);
                // With a caller ticket, 0 means only that the lookup was queued.
                hSession.server_handle.addFunction( cs );

                cs = null;
            }




        }
        return retval;
    }
 /* function */


    /*****************************************
    * trpc_nonblocking_LOCL_getStrings: implement nonblocking interface
    *****************************************/
    public static class trpc_nonblocking_LOCL_getStrings extends Thread {
        HarmonySessionHandle handle;
        byte [][] keys;
        byte [][][] values;
        int[] num_keys;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        /* stub whose blocking call this thread runs */
        private final HarmonyLOCL locl;

        /**
         * Holds getStrings' arguments; run() performs the cached-then-server multi-key lookup, or
         * the bridge lookup, and reports to the ticket.
         */
        public trpc_nonblocking_LOCL_getStrings (HarmonyLOCL owner, HarmonySessionHandle s_handle, byte [][] k, byte [][][] v, int[] n, HarmonyNBTicket ticket, int backwards) {
            super("trpc_nonblocking_LOCL_getStrings_thread");
            locl = owner;
            handle = s_handle;
            keys = k;
            values = v;
            num_keys = n;
            nbticket = ticket;
            trpc_use_backwards = backwards;
        }

        public void free() {
            handle = null;
            keys = null;

            values = null;

            nbticket = null;
        }
        public void run() {
            int retval = 0;
            if (trpc_use_backwards == 0) {
                // num_keys is passed on as an array, so the lookup can read the key count and the
                // server can return a new one.
                retval = locl.trpc_blocking_LOCL_getStrings(handle, keys, values, num_keys, nbticket);
            } else {
                retval = new BridgeLOCL().getStrings(handle, keys, values, num_keys, nbticket);
            }

            if (nbticket != null) {
                nbticket.finished(retval);
            }
            free();
        }
    };

    /*****************************************
    * getStrings: implement nonblocking interface
    *****************************************/

    public int getStrings (HarmonySessionHandle handle, byte [][] keys, byte [][][] values, int[] num_keys, HarmonyNBTicket nbticket) {
        int retval = 0;


        /* check for available backwards functionality. backwards functions are used only if they are available */
        int use_backwards = 0;
        int error = 0;
        // A null server_handle keeps the TRPC path, which ends in -12 unless the caches answer.
        if (handle.server_handle != null) {
            if (handle.server_handle.backwards == true) {
                use_backwards = 1;
            }
        }
        if (error == 0) {
            if (nbticket == null) {
                if (use_backwards == 0) { /* use the trpc blocking function */
                    HarmonyNBTicket ticket = new HarmonyNBTicket();
                    trpc_nonblocking_LOCL_getStrings cs = new trpc_nonblocking_LOCL_getStrings(this, handle, keys, values, num_keys, ticket, use_backwards);
                    // The thread is started directly and reports to the private ticket the caller
                    // waits on.
                    cs.start();

                    ticket.block();
                    ticket.cancel();
                    cs = null;
                    double[] percent = new double[1];
                    int[] currentState = new int[1];
                    int[] error_code = new int[1];
                    ticket.check_progress(percent, currentState, error_code);
                    ticket = null;
                    retval = error_code[0];

                } else {




///////////////////////////
// executed wtih use_backwards is true
///////////////////////////

                    BridgeLOCL obj = new BridgeLOCL();
                    // The bridge runs on the caller's thread with the null ticket.
                    retval = obj.getStrings(handle, keys, values, num_keys, nbticket);



                } /* end of local mode */
            } else {
                retval = 0;
                (nbticket).server_handle = handle.server_handle;
                trpc_nonblocking_LOCL_getStrings cs = new trpc_nonblocking_LOCL_getStrings(this, handle, keys, values, num_keys, nbticket, use_backwards);
                // With a caller ticket the status arrives through that ticket, and 0 is returned
                // at once.
                cs.start();

                cs = null;
            }




        }
        return retval;
    }
	/**
	 * Looks up several strings from the string tables in one remote call and blocks
	 * until the reply has been unmarshalled into 'values'.
	 *
	 * o Treat NULL [*keys] as missing
	 * o Treat NULL 'values' as missing
	 */
	public int trpc_physical_trpc_blocking_LOCL_getStrings(HarmonySessionHandle handle, byte[][] keys, byte[][][] values, int[] num_keys, HarmonyNBTicket nbticket) {
		int result=0;
		int buffer_offset=0;
		int input_index=0;
		int output_length=0;
		int output_index=0;
		byte[] input_buf=null;
		byte[] ret_bytearray=null;
		int[] ret_error_code=new int[1];
		byte type=16;
		int missing=0;
		HarmonyServerHandle server_handle;

		String hexstring1="2e6558d47d29c7c95015c09745ac8136";
		String hexstring2="3a6a8d79f6103f91c714732f2dde9b1a";

		server_handle=handle.server_handle;

		// The fingerprint lookup runs at most once until a -2 result resets the field.
		if (trpc_blocking_LOCL_getStrings_fingerprint == -1)
		{
			trpc_blocking_LOCL_getStrings_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(hexstring1, hexstring2);
		}
		if (trpc_blocking_LOCL_getStrings_fingerprint == 0)
		{
			return (-99);
		}
		else if (trpc_blocking_LOCL_getStrings_fingerprint == -2)
		{
			// look the fingerprint up again on the next call
			trpc_blocking_LOCL_getStrings_fingerprint = -1;
		}
		if ( handle.server_handle == null){
			// Session handle has not got server information.
			return(-12);
		}
		
synchronized (server_handle.fish_state_mutex) {		
		long counter = EFRPCUtility.getFishCounter(server_handle);
		/* [ Here is the input_length allocation calculation ] */

		int trpc_version=handle.server_handle.trpc_version;
		int encryption=handle.server_handle.encrypt;
		boolean zero_term=handle.server_handle.zero_terminator;
		/* int32 for 'secure_handle' */
		buffer_offset+=4;
		/* byte for 'keys' NULLness flag */
		buffer_offset++;
		// Sizing: 4 for the secure handle, one flag each for keys, values and num_keys, and 4 for
		// the count. Each key adds a flag byte on version 2 or later, plus length + 1 when
		// present. Example: keys "a" and "bc" on version 2 give 4 + 1 + (1+2) + (1+3) + 1 + 1 + 4
		// = 18.
		if (keys != null)
		{
			int i=0;
			int count=0;
			// num_keys must be non-null whenever keys is, because num_keys[0] gives the number of
			// elements.
			for(i=0;i<num_keys[0];i++)
			{
				if (trpc_version >= 2)
					count++;/* byte for each element NULLness flag */
				if (keys[i] != null ){
					count+=EFRPCUtility.bytestrlen(keys[i]);	/* space for string itself */
					count+=1;	/* space for string NULL terminator */
				}
				
				buffer_offset += count;
				count=0;

			}
		}
		/* byte for 'values' NULLness flag */
		buffer_offset++;
		/* byte for 'num_keys' NULLness flag */
		buffer_offset++;
		if (num_keys != null)
		{
			int count=0;
			count+=4;/* space for int32 payload of 'num_keys' */ 
			buffer_offset+=count;

		}
		// The buffer always has at least the 4 bytes of the secure handle, so it is always
		// allocated.
		if ( buffer_offset> 0 ){
			input_buf = new byte[buffer_offset];
		}


		/* Marshal the value of 'num_keys' */

		if (num_keys == null)
		{	/* NULL value of 'num_keys' */
			// The request runs in reverse of the parameter list: num_keys flag and count, values
			// flag, the keys array, then the secure handle.
			input_buf[input_index++] = ((byte)0);
		}
		else
		{	/* non-NULL value of 'num_keys' */
			input_buf[input_index++] = ((byte)16);
			EFRPCUtility.int32ToBuffer(input_buf, input_index, num_keys[0], trpc_version, server_handle, encryption);

			input_index+=4;
		}

		/* Marshal the NULLness of 'values' */

		if (values == null)
		{
			// The argument is missing - this is fatal.  Set a flag.
			missing=1;
			input_buf[input_index++] = ((byte)0);
		}
		else
		{	/* non-NULL value of 'values' */
			input_buf[input_index++] = ((byte)16);
		}
		if (keys == null)
		{	/* NULL value of 'keys' */
			input_buf[input_index++] = ((byte)0);
		}
		else
		{	/* non-NULL value of 'keys' */
			input_buf[input_index++] = ((byte)16);
			int i=0;
			for(i=0;i<num_keys[0];i++)
			{
				// A null element is a single 0 byte. A present one is a 16 flag (version 2 or
				// later), its bytes and a terminator.
				if (keys[i] == null)
				{	/* NULL array element value */
					input_buf[input_index++] = ((byte)0);
				}
				else
				{	/* non-NULL array element value */
					int n1;

					if ((trpc_version >= 2)){
						input_buf[input_index++] = ((byte)16);
					}

					n1 = EFRPCUtility.bytestrlen(keys[i]);
					System.arraycopy(keys[i], 0, input_buf, input_index, n1);

					// Encryption covers each key with its terminator, and only on version 10 or
					// later with encrypt equal to 1.
					if( (trpc_version >= 10) && (encryption == 1)){
						// encrypt the string together with its terminator
						input_buf[input_index + n1] = 0;

						for(int z=input_index;z<input_index+n1+1;z++)
							input_buf[z] = EFRPCUtility.encryptByte(input_buf[z], server_handle);

						input_index+=n1+1;

					}else{
						input_index+=n1;
						input_buf[input_index++] = ((byte)0);

					}
				}
			}
		}
		/* marshal 'secure_handle' */
		EFRPCUtility.int32ToBuffer(input_buf, input_index, handle.secure_handle, trpc_version, server_handle, encryption);

		input_index+=4;

	
		// A mismatch is only printed; the call still proceeds.
		if (input_index != buffer_offset)
		{
			System.err.println("LOCL_getStrings: ERROR: input_index "+input_index+" != input_length "+buffer_offset);
		}

		// A missing values array gives -89, reported as -41, and nothing is sent. A missing socket
		// then overrides it with -88.
		if (missing != 0)
		{
			ret_error_code[0] = (-89);
			ret_bytearray=null;
		}
		if (handle.server_handle.m_socket == null)
		{
			ret_error_code[0] = (-88);
			ret_bytearray = null;
		}
		// Only a clean status lets trpc_call run; status 1 sends "match" in place of the hash.
		if (ret_error_code[0] == 0)
		{
			//select fingerprint for match fingerprint..
			if(trpc_blocking_LOCL_getStrings_fingerprint == 1)
				ret_bytearray = handle.server_handle.m_socket.trpc_call("LOCL_getStrings", input_buf, ret_error_code, trpc_version, 1, 8, handle.server_handle.timeout, 0,counter, "match",nbticket);
			else{
				ret_bytearray = handle.server_handle.m_socket.trpc_call("LOCL_getStrings", input_buf, ret_error_code, trpc_version, 1, 8, handle.server_handle.timeout, 0,counter, "3a6a8d79f6103f91c714732f2dde9b1a", nbticket);
			}

		}

		if (ret_bytearray != null){
			output_length = ret_bytearray.length;
		}/* Raw input buffer length */ 
		else if (ret_error_code[0] >= 0)
		{
			/* no reply and no error code */
			ret_error_code[0] = (-1030);
		}
		/* [ Check socket receive error codes -- these are all negative numbers ] */
		if (ret_error_code[0] < 0)
		{
			// The negative status is stored as output_length, so decoding below is skipped and
			// only the mapped result is returned.
			output_length = ret_error_code[0];
			// The same transport-to-API mapping as the other stubs: for example -1030 becomes -10
			// and an unlisted status becomes -100.
			switch (ret_error_code[0])
			{
			case( -2 ):
				result = (-2);
				break;
			case( -4 ):
				result = (-99);
				break;
			case( -90 ):
				result = (-102);
				break;
			case( -1027 ):
				result = (-103);
				break;
			case( -1030 ):
				result = (-10);
				break;
			case( -1035 ):
				result = (-60);
				break;
			case (-89):
			{
				result = (-41);
			}break;
			case (-88):
			{
				result = (-12);
			}break;
			case( -87 ):
			{
				result = (-24);
			}	
			break;
			default:
				result = (-100);
			}
		}
		// Reply layout: int32 result, num_keys flag and int32 count, then the values flag and the
		// elements. The returned count replaces num_keys[0] and drives the element loop.
		if (output_length >= 0)
		{
			result = EFRPCUtility.bufferToint32(ret_bytearray, output_index, trpc_version, server_handle, encryption);
			output_index += 4;

			if (num_keys != null){
				int nullity=ret_bytearray[output_index++];
				if (nullity == 0)
				{	/* NULL value of 'num_keys' */
					num_keys = null;
				}
				else
				{	/* non-NULL value of 'num_keys' */
					num_keys[0] =  EFRPCUtility.bufferToint32(ret_bytearray, output_index, trpc_version, server_handle, encryption);
					output_index+=4;
				}


			}
			else{
				int nullity=ret_bytearray[output_index++];
				if (nullity != 0)
				{	/* skip the int32 'num_keys' returned by the server */
					output_index+=4;
				}
			}



			if (values != null)
			{
				int nullity=ret_bytearray[output_index++];
				// The announced count may not exceed the bytes left in the reply. Example: a count
				// of 10 with 6 bytes left clears values[0] and sets -3.
				if (nullity != 0 && num_keys[0] > output_length - output_index)
				{	/* more elements announced than the reply holds */
					values[0] = null;
					result = (-3);
				}
				else if (nullity != 0)
				{	/* non-NULL return value of 'values' */
					// A count of 0 or less leaves values[0] null, and the loop then reads no
					// elements.
					if (num_keys[0] <= 0)
						values[0] = null;
					else
						values[0] = new byte[num_keys[0]][];

					for(int neev=0;neev<num_keys[0];neev++)
					{
					}
					for(int neev=0;neev<num_keys[0];neev++)
					{
						// type starts at 16, so on servers below version 2, which send no element
						// flags, every element is read as present.
						if((trpc_version >= 2)){

							type=ret_bytearray[output_index++];
						}

						if (type == 0)
						{	/* NULL return element value */
							values[0][neev] = null;
						}
						else
						{	/* non-NULL return element value */
							int count[]=new int[1];
							// count[0] receives the reply bytes the string used, so the index
							// moves to the next element.
							values[0][neev] = EFRPCUtility.bufferToString(ret_bytearray, output_index, zero_term, trpc_version, server_handle,count, encryption);
							output_index+=count[0];
						}
					}
				}
				else
				{	/* NULL return value of 'values' */
					values[0] = null;
				}
			}
			else
			{	//values == null
				int nullity=ret_bytearray[output_index++];
				if (nullity != 0 && num_keys != null && num_keys[0] > output_length - output_index)
				{	/* more elements announced than the reply holds */
					result = (-3);
				}
				else if (nullity != 0)
				{	/* non-NULL return value of 'values' */
					for(int neev=0;neev<num_keys[0];neev++)
					{
						if (trpc_version >= 2)
							type=ret_bytearray[output_index++];
						if (type != 0)
						{	/* non-NULL return element value */
							int temp2[]=new int[1];
							output_index += temp2[0];
						}
					}
				}
			}

			// Any leftover or overrun bytes turn the result into -3.
			if(output_index != output_length){
				System.err.println("LOCL_getStrings: ERROR: output_index "+output_index+" != output_length "+output_length);


				result = (-3);
			}
		}
	}
		
		return(result);
	}

	/**
	 * Fingerprint status for LOCL_getStrings, kept across calls on this instance.
	 */
	private int trpc_blocking_LOCL_getStrings_fingerprint = -1;




	/**
	 * Queued on the server handle by trpc_physical_LOCL_getStrings; run() performs the socket
	 * exchange with the given ticket and reports its status.
	 */
	public static class trpc_physical_trpc_nonblocking_LOCL_getStrings extends Thread{
		HarmonySessionHandle handle;
		byte[][] keys;
		byte[][][] values;
		int[] num_keys;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		private final HarmonyLOCL outer;
		public trpc_physical_trpc_nonblocking_LOCL_getStrings(HarmonyLOCL outer,HarmonySessionHandle handle, byte[][] keys, byte[][][] values, int[] num_keys, HarmonyNBTicket nbticket, int trpc_use_backwards) {
			super("trpc_physical_trpc_nonblocking_LOCL_getStrings_thread");
			this.outer = outer;
			this.handle =handle;
			this.keys  =keys;
			this.values= values;
			this.num_keys =num_keys;
			this.nbticket =nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}
		public void free(){
			handle = null;
			keys =null;
			values =null;
			nbticket = null;
		}
		public void run(){

			int ret_code = 0;
			// A non-zero trpc_use_backwards would skip the exchange and report 0; the only caller
			// passes 0.
			if(trpc_use_backwards == 0)
				ret_code = outer.trpc_physical_trpc_blocking_LOCL_getStrings(handle, keys, values, num_keys, nbticket);
			if (nbticket != null)
				nbticket.finished(ret_code);
			free();
		}

	}

	/**
	 * Looks up several strings from the string tables. Without a ticket the call waits for
	 * the result; with a ticket it returns at once and the ticket receives the result.
	 */
	public int trpc_physical_LOCL_getStrings(HarmonySessionHandle handle, byte[][] keys, byte[][][] values, int[] num_keys, HarmonyNBTicket nbticket) {
		int result=0;
		// skipit stays 0. It gates the body and is also passed as the thread's backwards flag, so
		// the queued thread always takes the TRPC path.
		int skipit=0;
		// handle must be non-null; a missing server returns -12 before anything is queued.
		if (handle.server_handle == null) return(-12);

		if (skipit==0)
		{
			if (nbticket == null)
			{
				if (skipit == 0){				  
					HarmonyNBTicket nbticket2 = new HarmonyNBTicket();
					trpc_physical_trpc_nonblocking_LOCL_getStrings nonblocking_thread =
						new trpc_physical_trpc_nonblocking_LOCL_getStrings(this,handle,keys,values,num_keys,nbticket2,skipit);
					
					// The exchange is queued on the server handle, and the caller waits on its
					// private ticket for the status.
					handle.server_handle.addFunction(nonblocking_thread);
					nbticket2.block();
					nbticket2.cancel();
					double progress[]=new double [1];int un[] = new int[1]; int rescd[] = new int[1];
					nbticket2.check_progress(progress,un,rescd);
					result = rescd[0];
				}
			}
			else
			{
				result = 0;
				// The caller's ticket is tied to the server before the work is queued; the return
				// value 0 only means the work was queued.
				nbticket.server_handle=handle.server_handle;
				trpc_physical_trpc_nonblocking_LOCL_getStrings results = new trpc_physical_trpc_nonblocking_LOCL_getStrings(this,handle,keys,values,num_keys,nbticket,skipit);
				handle.server_handle.addFunction(results);
			}

		}
		return(result);
	}


	/**
	 * Thread that performs getStringWithContext, either over TRPC or through the
	 * backwards compatible bridge, and reports the result to its ticket.
	 */
	public static class trpc_nonblocking_LOCL_getStringWithContext extends Thread{

		HarmonySessionHandle handle;byte[] context;byte[] key;byte[][] value;HarmonyNBTicket nbticket;int trpc_use_backwards;
		private final HarmonyLOCL outer;
		public trpc_nonblocking_LOCL_getStringWithContext(HarmonyLOCL outer,HarmonySessionHandle handle, byte[] context, byte[] key, byte[][] value, HarmonyNBTicket nbticket,int trpc_use_backwards){
			super("trpc_nonblocking_LOCL_getStringWithContext_thread");
			this.outer = outer;
			this.handle =handle;
			this.context =context;
			this.key =key;
			this.value =value;
			this.nbticket =nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}
		public void free(){
			handle = null;
			context =null;
			key =null;
			value =null;
			nbticket = null;
		}
		public void run(){
			int ret_code = 0;
			// The blocking path checks the caches with the context, asks the server, and on -100
			// retries without the context.
			if(trpc_use_backwards == 0){
				ret_code = outer.trpc_blocking_LOCL_getStringWithContext(handle, context, key, value, nbticket);
			}else{
				BridgeLOCL b_locl = new BridgeLOCL();
				ret_code = b_locl.getStringWithContext(handle, context, key, value, nbticket);
			}
			if (nbticket != null)
				nbticket.finished(ret_code);
			free();
		}
	}
	/**
	 * Looks up a string using the given context. Without a ticket the call waits for the
	 * result; with a ticket it returns at once and the ticket receives the result.
	 */
	public int getStringWithContext(HarmonySessionHandle handle, byte[] context, byte[] key, byte[][] value, HarmonyNBTicket nbticket){
		int result=0;
		int trpc_use_backwards=0;
		// A null server_handle keeps the TRPC path, where the server call later returns -12 unless
		// the caches answer.
		if (handle.server_handle != null && handle.server_handle.backwards == true) {
			trpc_use_backwards =1;     		
		}
		int skip=0;

		if (skip==0)
		{
			if (nbticket == null)
			{
				result = 0;
				if (trpc_use_backwards != 0)
				{
					// The bridge runs on the caller's thread and receives the null ticket.
					result = new BridgeLOCL().getStringWithContext(handle,context,key,value,nbticket);
				}
				else
				{
					// The thread reports to this private ticket, and the caller reads the third
					// progress value as the status.
					HarmonyNBTicket thread_nbticket = new  HarmonyNBTicket();
					trpc_nonblocking_LOCL_getStringWithContext results = new trpc_nonblocking_LOCL_getStringWithContext(this,handle,context,key, value, thread_nbticket,trpc_use_backwards);
					results.start();
					thread_nbticket.block();
					thread_nbticket.cancel();
					double[] progress = new double[1]; int[] unused = new int[1];
					int[] rescode = new int[1];
					thread_nbticket.check_progress(progress,unused,rescode);
					result = rescode[0];
				}
			}
			else
			{
				result = 0;
				// With a caller ticket the thread is started and 0 is returned at once.
				nbticket.server_handle=handle.server_handle;
				trpc_nonblocking_LOCL_getStringWithContext results = new trpc_nonblocking_LOCL_getStringWithContext(this,handle,context,key, value, nbticket,trpc_use_backwards);
				results.start();
			}
		}
		return(result);
	}
	/**
	 * Looks up a string using the given context in one remote call and blocks until the
	 * reply has been unmarshalled into 'value'. A NULL 'value' is treated as a missing argument.
	 */
	public int trpc_physical_trpc_blocking_LOCL_getStringWithContext( HarmonySessionHandle handle, byte[] context, byte[] key, byte[][] value, HarmonyNBTicket nbticket)
	{

		HarmonyServerHandle server_handle;

		int result=0;
		int buffer_offset=0;int input_index=0;
		int output_length=0;
		int output_index=0;
		byte[] input_buf=null;
		byte[] ret_bytearray=null;
		int[] ret_error_code=new int[1];
		int missing=0;

		String hexstring1="4c652101f6604874d4422591632e4fa1";
		String hexstring2="43482d2bf9aa62726d211ca0c5a17786";

		server_handle=handle.server_handle;

		// The same cached fingerprint rule as the other stubs: 0 means -99 without a call, -2
		// means look up again next time.
		if (trpc_blocking_LOCL_getStringWithContext_fingerprint == -1)
		{
			trpc_blocking_LOCL_getStringWithContext_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(hexstring1, hexstring2);
		}
		if (trpc_blocking_LOCL_getStringWithContext_fingerprint == 0)
		{
			return (-99);
		}
		else if (trpc_blocking_LOCL_getStringWithContext_fingerprint == -2)
		{
			// look the fingerprint up again on the next call
			trpc_blocking_LOCL_getStringWithContext_fingerprint = -1;
		}
		if ( handle.server_handle == null){
			// Session handle has not got server information.
			return(-12);
		}
		
synchronized (server_handle.fish_state_mutex) {		
		long counter = EFRPCUtility.getFishCounter(server_handle);
		int trpc_version=handle.server_handle.trpc_version;
		int encryption=handle.server_handle.encrypt;
		boolean zero_term= handle.server_handle.zero_terminator;

		/* [ Here is the input_length allocation calculation ] */
		/* int32 for 'secure_handle' */
		buffer_offset+=4;
		/* byte for 'value' NULLness flag */
		buffer_offset++;
		// Sizing: 4 for the secure handle, a flag for value, and a flag plus length + 1 for each
		// present context and key. Example: context "menu" and key "open" give 4 + 1 + 5 + 1 + 5 +
		// 1 = 17.
		if (context != null)
		{
			/* space for string itself value */
			buffer_offset+=EFRPCUtility.bytestrlen(context);
			/* space for string NULL terminator value */
			buffer_offset+=1;

		}
		/* byte for 'context' NULLness flag */
		buffer_offset++;
		if (key != null){
			/* space for string itself value */
			buffer_offset+=EFRPCUtility.bytestrlen(key);
			/* space for string NULL terminator value */
			buffer_offset+=1;
		}
		/* byte for 'key' NULLness flag */
		buffer_offset++;

		// The minimum is 7 bytes, so the buffer is always allocated.
		if ( buffer_offset> 0 ){
			input_buf = new byte[buffer_offset];
		}


		/* Marshal the NULLness of 'value' */

		if (value == null)
		{
			// The argument is missing - this is fatal.  Set a flag.
			missing=1;
			// The request runs value flag, key, context, then secure handle, the reverse of the
			// parameter list.
			input_buf[input_index++] = ((byte)0);
		}
		else
		{	/* non-NULL value of 'value' */
			input_buf[input_index++] = ((byte)16);
		}
		// A null key sends only a 0 flag; the server sees no key.
		if (key == null)
		{	/* NULL value of 'key' */
			input_buf[input_index++] = ((byte)0);
		}
		else
		{	/* non-NULL value of 'key' */
			int n1;

			input_buf[input_index++] = ((byte)16);
			n1 = EFRPCUtility.bytestrlen(key);

			System.arraycopy(key, 0, input_buf, input_index, n1);

			// The key is encrypted together with its terminator only on version 10 or later with
			// encrypt equal to 1.
			if( (trpc_version >= 10) && (encryption == 1)){
				// encrypt string 'key' together with its terminator
				input_buf[input_index + n1] = 0;
				for(int z=input_index;z<input_index+n1+1;z++)
					input_buf[z] = EFRPCUtility.encryptByte(input_buf[z], server_handle);

				input_index+=n1+1;

			}else{
				input_index+=n1;
				input_buf[input_index] = ((byte)0);
				input_index++;
			}

		}
		// The context follows the key and uses the same flag, copy and terminator rules.
		if (context == null)
		{	/* NULL value of 'context' */
			input_buf[input_index++] = ((byte)0);
		}
		else
		{	/* non-NULL value of 'context' */
			int n1;

			input_buf[input_index++] = ((byte)16);
			n1 = EFRPCUtility.bytestrlen(context);
			System.arraycopy(context, 0, input_buf, input_index, n1);

			if( (trpc_version >= 10 )&& (encryption == 1)){
				// encrypt string 'context' together with its terminator
				input_buf[input_index + n1] = 0;
				for(int z=input_index;z<input_index+n1+1;z++)
					input_buf[z] = EFRPCUtility.encryptByte(input_buf[z], server_handle);

				input_index+=n1+1;

			}else{
				input_index+=n1;
				input_buf[input_index] = ((byte)0);
				input_index++;
			}

		}

		/* marshal 'secure_handle' */
		EFRPCUtility.int32ToBuffer(input_buf, input_index, handle.secure_handle, trpc_version, server_handle, encryption);

		// The secure handle is always the last four bytes.
		input_index+=4;


		if (input_index != buffer_offset)
		{
			System.err.println("LOCL_getStringWithContext: ERROR: input_index "+input_index+" != input_length "+buffer_offset);
		}

		// A null value array gives -89, later -41, without any traffic.
		if (missing != 0)
		{
			ret_error_code[0] = (-89);
			ret_bytearray=null;
		}
		if (handle.server_handle.m_socket == null)
		{
			ret_error_code[0] = (-88);
			ret_bytearray = null;
		}

		// Status 1 sends "match"; otherwise the second fingerprint string is sent.
		if (ret_error_code[0] == 0)
		{
			//select fingerprint for match fingerprint..
			if(trpc_blocking_LOCL_getStringWithContext_fingerprint == 1)
				ret_bytearray = handle.server_handle.m_socket.trpc_call("LOCL_getStringWithContext", input_buf, ret_error_code, trpc_version, 1, 8, handle.server_handle.timeout, 0,counter, "match",nbticket);
			else
				ret_bytearray = handle.server_handle.m_socket.trpc_call("LOCL_getStringWithContext", input_buf, ret_error_code, trpc_version, 1, 8, handle.server_handle.timeout, 0,counter,
						"43482d2bf9aa62726d211ca0c5a17786",nbticket);
		}
		// No reply with no error status is turned into -1030, which maps to -10.
		if (ret_bytearray != null){
			output_length = ret_bytearray.length;
		}/* Raw input buffer length */ 
		else if (ret_error_code[0] >= 0)
		{
			/* no reply and no error code */
			ret_error_code[0] = (-1030);
		}
		/* [ Check socket receive error codes -- these are all negative numbers ] */
		if (ret_error_code[0] < 0)
		{
			// The negative status doubles as output_length, so decoding is skipped.
			output_length = ret_error_code[0];
			switch (ret_error_code[0])
			{
			case( -2 ):
			{
				result = (-2);
			}break;
			
			case( -4 ):
			{
				result = (-99);
			}break;
			case( -90 ):
			{
				result = (-102);
			}break;
			case( -1027 ):
			{
				result  = (-103);
			}break;
			case( -1030 ):
			{
				result = (-10);
			}break;
			case( -1035 ):
			{
     		result = (-60);
     	   }break;
     	 case (-89):             
     	 {
     		 result  = (-41);                              
     	 }break;
     	 case (-88):             
     	 {
     		result = (-12);                               
     	 }break;
     	 case( -87 ):
     	 {
     		result = (-24);
     	 }break;
     	  default:
     	 {
     		result = (-100);
     	 }
			}
		}
		// Reply: int32 result, one flag byte, then the string when the flag is non-zero.
		if (output_length >= 0)
		{
			result = EFRPCUtility.bufferToint32(ret_bytearray, output_index, trpc_version, server_handle, encryption);
			output_index += 4;

			// value[0] gets null for a zero flag; otherwise it gets the decoded string, and the
			// index moves past the bytes that string used.
			if (value != null)
			{
				int nullity=ret_bytearray[output_index++];
				if (nullity == 0)
				{	/* NULL return value of 'value' */
					value[0] = null;
				}
				else
				{	/* non-NULL return value of 'value' */
					int tempout[]=new int[1];
					value[0] = EFRPCUtility.bufferToString(ret_bytearray, output_index, zero_term, trpc_version, server_handle, tempout,encryption);
					output_index += tempout[0];
				}
			}
			else
			{	//value == null
				int nullity=ret_bytearray[output_index++];
				if (nullity != 0)
				{	/* non-NULL return value of 'value' */
					int temp2[] = new int[1];
					output_index += temp2[0];
				}

			}

			// A length mismatch replaces the server's result with -3.
			if(output_index != output_length){
				System.err.println("LOCL_getStringWithContext: ERROR: output_index "+output_index+" != output_length "+output_length);
				result = (-3);
			}
		}
	}

		return(result);
	}

	/**
	 * Fingerprint status for LOCL_getStringWithContext, shared across calls on this instance.
	 */
	private int trpc_blocking_LOCL_getStringWithContext_fingerprint = -1;


	/**
	 * Queued by trpc_physical_LOCL_getStringWithContext; run() performs the socket exchange and
	 * reports its status to the ticket.
	 */
	public static class trpc_physical_trpc_nonblocking_LOCL_getStringWithContext extends Thread{
		HarmonySessionHandle handle;
		byte[] context;byte[] key;byte[][] value;HarmonyNBTicket nbticket;int trpc_use_backwards;

		private final HarmonyLOCL outer;
		public trpc_physical_trpc_nonblocking_LOCL_getStringWithContext(HarmonyLOCL outer,HarmonySessionHandle handle, byte[] context, byte[] key, byte[][] value, HarmonyNBTicket nbticket,int trpc_use_backwards){
			super("trpc_physical_trpc_nonblocking_LOCL_getStringWithContext_thread");
			this.outer = outer;
			this.handle = handle;
			this.context =context;
			this.key =key;
			this.value =value;
			this.nbticket =nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}
		public void free(){
			handle = null;
			context =null;
			key =null;
			value =null;
			nbticket = null;
		}
		public void run(){
			int ret_code = 0;
			// The only caller passes 0, so the exchange always runs.
			if(trpc_use_backwards == 0)
				ret_code = outer.trpc_physical_trpc_blocking_LOCL_getStringWithContext(handle, context, key, value, nbticket);
			if (nbticket != null)
				nbticket.finished(ret_code);
			free();
		}

	}

	/**
	 * Queues the contextual lookup on the server handle. Without a ticket it waits and returns the
	 * queued thread's status; with one it ties the ticket to the server and returns 0.
	 */
	public int trpc_physical_LOCL_getStringWithContext(HarmonySessionHandle session_handle, byte [] io_context, byte [] io_key, byte [][] value, HarmonyNBTicket nbticket)
	{
		int use_backwards = 0;
		int result = 0;
		// session_handle must be non-null; a missing server gives -12 before queueing.
		if (session_handle.server_handle == null) return(-12);
		if (nbticket == null) {
			if (use_backwards == 0) {
				HarmonyNBTicket my_nbticket=new HarmonyNBTicket();
				trpc_physical_trpc_nonblocking_LOCL_getStringWithContext nbthread=new trpc_physical_trpc_nonblocking_LOCL_getStringWithContext(this,session_handle,io_context,io_key,value,my_nbticket,use_backwards);
				// The caller blocks on my_nbticket until the queued thread reports.
				session_handle.server_handle.addFunction(nbthread);
				my_nbticket.block();
				my_nbticket.cancel();
				double [] dtemp = new double[1];
				int [] itemp = new int[1];
				int [] irttemp = new int[1];
				my_nbticket.check_progress(dtemp,itemp,irttemp);
				dtemp = null;
				itemp = null;
				result = irttemp[0];
			}
		}else {
			result = 0;
			// The caller's ticket gets the server before the work is queued.
			nbticket.server_handle = session_handle.server_handle;
			trpc_physical_trpc_nonblocking_LOCL_getStringWithContext nbthread=new trpc_physical_trpc_nonblocking_LOCL_getStringWithContext(this,session_handle,io_context,io_key,value,nbticket,use_backwards);
			session_handle.server_handle.addFunction(nbthread);
			nbthread = null;
		}
		return result;
	}

	/**
	 * Carries getStringsWithContext's arguments to a thread that runs the blocking cached lookup
	 * or the bridge lookup, then reports the status.
	 */
	public static class trpc_nonblocking_LOCL_getStringsWithContext extends Thread
	{
		HarmonySessionHandle handle;
		byte [][] contexts;
		byte [][] keys;
		byte [][][] values;
		int [] num_keys;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyLOCL parent;


		public trpc_nonblocking_LOCL_getStringsWithContext(HarmonyLOCL parent_a, HarmonySessionHandle handle_a, byte [][] contexts_a, byte [][] keys_a, byte [][][] values_a, int [] num_keys_a, HarmonyNBTicket nbticket_a, int trpc_use_backwards_a)
		{
			super("trpc_nonblocking_LOCL_getStringsWithContext_thread");
			parent=parent_a;
			handle = handle_a;
			contexts = contexts_a;
			keys = keys_a;
			values = values_a;
			num_keys = num_keys_a;
			nbticket = nbticket_a;
			trpc_use_backwards = trpc_use_backwards_a;
		}

		public void free()
		{
			handle = null;
			contexts = null;
			keys = null;
			values = null;
			nbticket = null;
		}

		public void run()
		{
			int result = 0;
			// The blocking path tries the caches per key with its context, asks the server, and on
			// -100 falls back to getStrings.
			if (trpc_use_backwards == 0) {
				result = parent.trpc_blocking_LOCL_getStringsWithContext(handle,contexts,keys,values,num_keys, nbticket);
			} else {
				BridgeLOCL bridgelocl = new BridgeLOCL();
				result = bridgelocl.getStringsWithContext(handle,contexts,keys,values,num_keys, nbticket);
			}
			if (nbticket != null) {
				nbticket.finished(result);
			}
			free();
		}
	}

	public int getStringsWithContext(HarmonySessionHandle handle, byte [][] io_context, byte [][] io_key, byte [][][] value, int [] num_keys, HarmonyNBTicket nbticket)
	{
		int trpc_use_backwards = 0;
		int rc = 0;
		// A null server_handle keeps the TRPC path; handle itself must be non-null.
		if (handle.server_handle != null) {
			if (handle.server_handle.backwards == true) {
				trpc_use_backwards = 1;
			}
		}
		int result = 0;
		if (rc == 0) {
			if (nbticket == null) {
				// The bridge runs on the caller's thread and gets the null ticket.
				if (trpc_use_backwards != 0) {
					BridgeLOCL bridgelocl = new BridgeLOCL();
					result = bridgelocl.getStringsWithContext(handle, io_context, io_key, value, num_keys, nbticket);
				} else {
					HarmonyNBTicket my_nbticket=new HarmonyNBTicket();
					// The thread reports to a private ticket, and the caller reads the third
					// progress value as the status.
					Thread nbthread=new trpc_nonblocking_LOCL_getStringsWithContext(this,handle,io_context,io_key,value,num_keys,my_nbticket,trpc_use_backwards);
					nbthread.start();
					my_nbticket.block();
					my_nbticket.cancel();
					nbthread = null;
					double [] dtemp = new double[1];
					int [] itemp = new int[1];
					int [] irttemp = new int[1];
					my_nbticket.check_progress(dtemp,itemp,irttemp);
					dtemp = null;
					itemp = null;
					result = irttemp[0];
				}
			} else {
				result = 0;
				// With a caller ticket the thread is started and 0 is returned at once.
				nbticket.server_handle = handle.server_handle;
				Thread nbthread=new trpc_nonblocking_LOCL_getStringsWithContext(this,handle,io_context,io_key,value,num_keys,nbticket,trpc_use_backwards);
				nbthread.start();
				nbthread = null;
			}
		}
		return result;
	}

	/**
	 * Fingerprint status for LOCL_getStringsWithContext, kept across calls on this instance.
	 */
	private int trpc_blocking_LOCL_getStringsWithContext_fingerprint = -1;

	/**
	 * Sends num_keys, the value flag, all keys, all contexts and the secure handle, then decodes
	 * the returned count and strings into num_keys[0] and value[0]. It returns -3 early when the
	 * count or an element runs past the end of the reply.
	 */
	public int trpc_physical_trpc_blocking_LOCL_getStringsWithContext(HarmonySessionHandle handle, byte [][] io_context, byte [][] io_key, byte [][][] value, int [] num_keys, HarmonyNBTicket nbticket)
	{
		int result=0;
		int trpc_call_input_index=0;
		int trpc_call_input_length=0;
		int trpc_call_output_index=0;
		int trpc_call_output_length=0;
		byte [] trpc_call_input=null;
		byte [] return_output=null;
		int errorstatus=0;
		// 16 marks a present entry, 0 an absent one
		byte type=16;
		boolean doMissing=false;
		HarmonyServerHandle l_server_handle =  handle.server_handle;
		String trpc_fingerprint_a="04148a5c4b1646b52c7615259971b637";
		String trpc_fingerprint_b="83e20e9f954b362c0313cee1e8778650";
		if (trpc_blocking_LOCL_getStringsWithContext_fingerprint == -1) { // have not yet checked
			trpc_blocking_LOCL_getStringsWithContext_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(trpc_fingerprint_a,trpc_fingerprint_b);
		}
		if (trpc_blocking_LOCL_getStringsWithContext_fingerprint == 0) {
			return -99;
		} else {
			if (trpc_blocking_LOCL_getStringsWithContext_fingerprint == -2) {
				trpc_blocking_LOCL_getStringsWithContext_fingerprint = -1;
			}
		}
		if (handle.server_handle == null) {
			return -12;
		}

		synchronized (l_server_handle.fish_state_mutex) {

		long trpc_fish_counter_read=EFRPCUtility.getFishCounter(l_server_handle);
		int local_version=handle.server_handle.trpc_version;
		int encrypt=handle.server_handle.encrypt;
		boolean zero_terminator=handle.server_handle.zero_terminator;

		// input list setup
		// io_context
		trpc_call_input_length += 4;
		// Sizing example on version 2: keys "a" and "b" with contexts "x" and null give 4 + 1 + (3
		// + 1) + 1 + (3 + 3) + 1 + 1 + 4 = 22. That is secure handle, context flag and elements,
		// key flag and elements, value flag, num_keys flag and count.
		trpc_call_input_length++;
		if (io_context != null) {
			int len1=0;
			for (int ia = 0; ia < num_keys[0]; ia++) {
				len1 = 0;
				if (local_version >= 2)
				{
					len1++;
				}
				if (io_context[ia] != null)
				{
					len1 += EFRPCUtility.bytestrlen(io_context[ia])+1;
				}
				trpc_call_input_length += len1;
				len1 = 0;
			}
		}
		// io_key
		trpc_call_input_length++;
		if (io_key != null) {
			int len1=0;
			for (int ia = 0; ia < num_keys[0]; ia++) {
				len1 = 0;
				if (local_version >= 2)
				{
					len1++;
				}
				if (io_key[ia] != null)
				{
					len1 += EFRPCUtility.bytestrlen(io_key[ia])+1;
				}
				trpc_call_input_length += len1;
				len1 = 0;
			}
		}
		// value
		trpc_call_input_length++;
		// A null value sets doMissing, which becomes -89 and finally -41 without traffic.
		if (value == null) {
			doMissing = true;
		}
		// num_keys
		trpc_call_input_length++;
		if (num_keys != null) {
			int len1=0;
			len1 += 4;
			trpc_call_input_length += len1;
		}
		// endlist
		trpc_call_input_length += 0;
		// The computed size is kept so the marshalled length can be checked against it.
		int int_length_input = trpc_call_input_length;
	// Alloc structure
		if (trpc_call_input_length > 0) {
			trpc_call_input = new byte[trpc_call_input_length];
		}
	// Build request
		// num_keys
		if (num_keys == null) {
			// Request order: num_keys flag and count, value flag, keys array, contexts array,
			// secure handle.
			trpc_call_input[trpc_call_input_index++] = 0;
		} else {
			trpc_call_input[trpc_call_input_index++] = type;
			EFRPCUtility.int32ToBuffer(trpc_call_input,trpc_call_input_index,num_keys[0],local_version,l_server_handle,encrypt);
			trpc_call_input_index += 4;
		}
		// value
		if (value == null) {
			doMissing = true;
			trpc_call_input[trpc_call_input_index++] = 0;
		} else {
			trpc_call_input[trpc_call_input_index++] = type;
		}
		// io_key
		if (io_key != null) {
			trpc_call_input[trpc_call_input_index++] = type;
			for (int ia = 0; ia < num_keys[0]; ia++) {
				// A null key is a single 0 byte. A present one is a 16 flag (version 2 or later),
				// its bytes and a terminator.
				if (io_key[ia] == null) {
					trpc_call_input[trpc_call_input_index++] = 0;
				} else {
					if (local_version >= 2) {
						trpc_call_input[trpc_call_input_index++] = type;
					}
					int io_key_l1=EFRPCUtility.bytestrlen(io_key[ia]);
					System.arraycopy(io_key[ia],0,trpc_call_input,trpc_call_input_index,io_key_l1);
					// Each key and its terminator are encrypted only on version 10 or later with
					// encrypt equal to 1.
					if (local_version >= 10 && encrypt == 1)
					{
						trpc_call_input[trpc_call_input_index + io_key_l1 ] = 0;
						for (int ie = trpc_call_input_index; ie < trpc_call_input_index+io_key_l1+1; ie++)
						{
							trpc_call_input[ie] = EFRPCUtility.encryptByte(trpc_call_input[ie],l_server_handle);
						}
						trpc_call_input_index += io_key_l1+1;
					}
					else
					{
						trpc_call_input_index += io_key_l1;
						trpc_call_input[trpc_call_input_index++] = 0;
					}
				}
			}
		} else {
			trpc_call_input[trpc_call_input_index++] = 0;
		}
		// io_context
		if (io_context != null) {
			trpc_call_input[trpc_call_input_index++] = type;
			for (int ia = 0; ia < num_keys[0]; ia++) {
				// Contexts follow the same per-element rules as keys, so one null context costs
				// one byte.
				if (io_context[ia] == null) {
					trpc_call_input[trpc_call_input_index++] = 0;
				} else {
					if (local_version >= 2) {
						trpc_call_input[trpc_call_input_index++] = type;
					}
					int io_context_l1=EFRPCUtility.bytestrlen(io_context[ia]);
					System.arraycopy(io_context[ia],0,trpc_call_input,trpc_call_input_index,io_context_l1);
					if (local_version >= 10 && encrypt == 1)
					{
						trpc_call_input[trpc_call_input_index + io_context_l1 ] = 0;
						for (int ie = trpc_call_input_index; ie < trpc_call_input_index+io_context_l1+1; ie++)
						{
							trpc_call_input[ie] = EFRPCUtility.encryptByte(trpc_call_input[ie],l_server_handle);
						}
						trpc_call_input_index += io_context_l1+1;
					}
					else
					{
						trpc_call_input_index += io_context_l1;
						trpc_call_input[trpc_call_input_index++] = 0;
					}
				}
			}
		} else {
			trpc_call_input[trpc_call_input_index++] = 0;
		}

		// handle.secure_handle
		EFRPCUtility.int32ToBuffer(trpc_call_input,trpc_call_input_index,handle.secure_handle,local_version ,l_server_handle,encrypt);
		trpc_call_input_index += 4;


		// A mismatch is only printed; the request is still sent.
		if (trpc_call_input_index != int_length_input) {
			System.err.println("LOCL_getStringsWithContext: ERROR: input_index "+trpc_call_input_index+" != input_length "+int_length_input);
		}
		int [] trpc_status = new int[1];
	// Use socket to send and receive
		trpc_status[0] = 0;
		// A missing value array stops the call with -89, and a missing socket overrides that with
		// -88.
		if (doMissing == true) {
			trpc_status[0] = -89;
			return_output = null;
		}
		if (handle.server_handle.m_socket == null) {
			trpc_status[0] = -88;
			return_output = null;
		}
		if (trpc_status[0] == 0) {
			// Status 1 sends "match"; otherwise the second fingerprint string is sent.
			if (trpc_blocking_LOCL_getStringsWithContext_fingerprint == 1) {
				return_output = handle.server_handle.m_socket.trpc_call("LOCL_getStringsWithContext",trpc_call_input,trpc_status,local_version,1,8,handle.server_handle.timeout,0,trpc_fish_counter_read,"match",nbticket);
			} else {
				return_output = handle.server_handle.m_socket.trpc_call("LOCL_getStringsWithContext",trpc_call_input,trpc_status,local_version,1,8,handle.server_handle.timeout,0,trpc_fish_counter_read,"83e20e9f954b362c0313cee1e8778650",nbticket);
			}
		}
		// A null reply without an error status becomes -1030, later -10.
		if (return_output != null) {
			trpc_call_output_length = return_output.length;
		} else {
			if (trpc_status[0] >= 0) { // successful call - but no data
				trpc_status[0] = -1030;
			}
		}
		// The negative status becomes the output length, so decoding is skipped and errorstatus
		// carries the mapped code to the end.
		if (trpc_status[0] < 0) {
			trpc_call_output_length = trpc_status[0];
			if (trpc_call_output_length == -2) {
				errorstatus=-2;
			} else {
				if (trpc_call_output_length == -4) {
					errorstatus=-99;
				} else {
					if (trpc_call_output_length == -90) {
						errorstatus=-102;
					} else {
						if (trpc_call_output_length == -1027) {
							errorstatus=-103;
						} else {
							if (trpc_call_output_length == -1030) {
								errorstatus=-10;
							} else {
								if (trpc_call_output_length == -1035) {
									errorstatus=-60;
								} else {
									if (trpc_call_output_length == -89) {
										errorstatus=-41;
									} else {
										if (trpc_call_output_length == -88) {
											errorstatus=-12;
										} else {
											if (trpc_call_output_length == -87) {
												errorstatus=-24;
											} else {
												errorstatus=-100;
											}}}}}}}}}}
		trpc_call_output_index=0;
		if (trpc_call_output_length >= 0) {

			// Reply: int32 result, num_keys flag and count, then the value flag and the elements.
			result = EFRPCUtility.bufferToint32(return_output,trpc_call_output_index,local_version,l_server_handle,encrypt);
			trpc_call_output_index += 4;
			// process num_keys
			if (num_keys != null) {
				if (return_output[trpc_call_output_index++] == 0) {
					num_keys = null;
				} else {
					int count_read = EFRPCUtility.bufferToint32(return_output,trpc_call_output_index,local_version,l_server_handle,encrypt);
					trpc_call_output_index += 4;
					// Example: a count of 5 with 3 bytes left returns -3 before num_keys[0] is
					// overwritten. The early return leaves the synchronized block and releases the
					// lock.
					if (count_read > trpc_call_output_length - trpc_call_output_index) {
						System.err.println("LOCL_getStringsWithContext: ERROR: count "+count_read+" exceeds output_length "+trpc_call_output_length);
						return -3;
					}
					num_keys[0] = count_read;
				}
			} else {
				if (return_output[trpc_call_output_index++] != 0) {
					trpc_call_output_index += 4;
				}
			}
			// process value
			if (value != null) { // output
				if (return_output[trpc_call_output_index++] == 0) {
					value[0] = null;
				} else {
					// A count of 0 or less leaves value[0] null, and the element loop does not
					// run.
					if (num_keys[0] <= 0) {
						value[0] = null;
					} else {
						value[0] = new byte[num_keys[0]][];
					}
				for (int ia = 0; ia < num_keys[0]; ia++) {
				}
				for (int ia = 0; ia < num_keys[0]; ia++) {
					// Each element needs at least its flag byte on version 2 or later, so reaching
					// the end of the reply first returns -3.
					if (trpc_call_output_index >= trpc_call_output_length) {
						System.err.println("LOCL_getStringsWithContext: ERROR: output_index "+trpc_call_output_index+" >= output_length "+trpc_call_output_length);
						return -3;
					}
					// type keeps 16 on servers below version 2, so every element is read as
					// present there.
					if (local_version >= 2) {
						type = return_output[trpc_call_output_index++];
					}
					if (type == 0) {
						value[0][ia] = null;
					} else {
						int [] len1 = new int[1];
						// len1[0] receives the reply bytes the string used, so the index moves to
						// the next element.
						value[0][ia] = EFRPCUtility.bufferToString(return_output,trpc_call_output_index,zero_terminator,local_version,l_server_handle,len1,encrypt);
						trpc_call_output_index += len1[0];
					}
				}
				}
			} else {
				if (return_output[trpc_call_output_index++] != 0) {
				for (int ia = 0; ia < num_keys[0]; ia++) {
					if (local_version >= 2) {
						type = return_output[trpc_call_output_index++];
					}
					if (type != 0) {
						int [] len = new int[1];
						trpc_call_output_index += len[0];
					}
				}
				}
			}

			// Leftover or missing bytes turn the result into -3.
			if (trpc_call_output_index != trpc_call_output_length) {
				System.err.println("LOCL_getStringsWithContext: ERROR: output_index "+trpc_call_output_index+" != output_length "+trpc_call_output_length);
				result = -3;
			}
		} else { // errorstatus <0
			// Only transport failures reach this branch, and they return the mapped code.
			result = errorstatus;
		}

		}

		return result;
	}

	/**
	 * Queued by trpc_physical_LOCL_getStringsWithContext; run() performs the socket exchange and
	 * reports its status to the ticket.
	 */
	public static class trpc_physical_trpc_nonblocking_LOCL_getStringsWithContext extends Thread
	{
		HarmonySessionHandle handle;
		byte [][] contexts;
		byte [][] keys;
		byte [][][] values;
		int [] num_keys;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyLOCL parent;


		public trpc_physical_trpc_nonblocking_LOCL_getStringsWithContext(HarmonyLOCL parent_a, HarmonySessionHandle handle_a, byte [][] contexts_a, byte [][] keys_a, byte [][][] values_a, int [] num_keys_a, HarmonyNBTicket nbticket_a, int trpc_use_backwards_a)
		{
			super("trpc_physical_trpc_nonblocking_LOCL_getStringsWithContext_thread");
			parent=parent_a;
			handle = handle_a;
			contexts = contexts_a;
			keys = keys_a;
			values = values_a;
			num_keys = num_keys_a;
			nbticket = nbticket_a;
			trpc_use_backwards = trpc_use_backwards_a;
		}

		public void free()
		{
			handle = null;
			contexts = null;
			keys = null;
			values = null;
			nbticket = null;
		}

		public void run()
		{
			int result = 0;
			// The only caller passes 0, so the exchange always runs.
			if (trpc_use_backwards == 0) {
				result = parent.trpc_physical_trpc_blocking_LOCL_getStringsWithContext(handle,contexts,keys,values,num_keys, nbticket);
			}
			if (nbticket != null) {
				nbticket.finished(result);
			}
			free();
		}
	}

	/**
	 * Queues the multi-key contextual lookup on the server handle. Without a ticket it waits and
	 * returns the queued thread's status; with one it returns 0 at once.
	 */
	public int trpc_physical_LOCL_getStringsWithContext(HarmonySessionHandle session_handle, byte [][] io_context, byte [][] io_key, byte [][][] value, int [] num_keys, HarmonyNBTicket nbticket)
	{
		int use_backwards = 0;
		int result = 0;
		// session_handle must be non-null; a missing server gives -12 before queueing.
		if (session_handle.server_handle == null) return -12;
		if (nbticket == null) {
			if (use_backwards == 0) {
				HarmonyNBTicket my_nbticket=new HarmonyNBTicket();
				trpc_physical_trpc_nonblocking_LOCL_getStringsWithContext nbthread=new trpc_physical_trpc_nonblocking_LOCL_getStringsWithContext(this,session_handle,io_context,io_key,value,num_keys,my_nbticket,use_backwards);
				// The caller blocks on the private ticket until the queued thread reports.
				session_handle.server_handle.addFunction(nbthread);
				my_nbticket.block();
				my_nbticket.cancel();
				double [] dtemp = new double[1];
				int [] itemp = new int[1];
				int [] irttemp = new int[1];
				my_nbticket.check_progress(dtemp,itemp,irttemp);
				dtemp = null;
				itemp = null;
				result = irttemp[0];
			}
		}else {
			result = 0;
			nbticket.server_handle = session_handle.server_handle;
			trpc_physical_trpc_nonblocking_LOCL_getStringsWithContext nbthread=new trpc_physical_trpc_nonblocking_LOCL_getStringsWithContext(this,session_handle,io_context,io_key,value,num_keys,nbticket,use_backwards);
			// The caller's ticket was tied to the server just above; the status arrives through
			// it.
			session_handle.server_handle.addFunction(nbthread);
			nbthread = null;
		}
		return result;
	}

	/**
	 * Asks a server, not a session, for its locale list, so no secure handle is sent. The request
	 * is two flag bytes, num_locales then id; the reply is the int32 result, the count and the id
	 * strings.
	 */
	public int trpc_blocking_LOCL_getLocales(HarmonyServerHandle l_server_handle, byte [][][] id, int [] num_locales, HarmonyNBTicket nbticket)
	{
		int result=0;
		int trpc_call_input_index=0;
		int trpc_call_input_length=0;
		int trpc_call_output_index=0;
		int trpc_call_output_length=0;
		byte [] trpc_call_input=null;
		byte [] return_output=null;
		int errorstatus=0;
		// 16 marks a present entry, 0 an absent one
		byte type=16;
		boolean doMissing=false;
		HarmonyServerHandle local_server_handle =  l_server_handle;
		String trpc_fingerprint_a="a496730b151d3f83bc4569698b5f8246";
		String trpc_fingerprint_b="319ce02b10a273c078c19ac8286e01e7";
		// The lookup is skipped when l_server_handle is null, which leaves -1 for the null check
		// below to turn into -12.
		if (trpc_blocking_LOCL_getLocales_fingerprint == -1 && l_server_handle != null) { // have not yet checked
			trpc_blocking_LOCL_getLocales_fingerprint = l_server_handle.trpc_client_fingerprint_lookup(trpc_fingerprint_a,trpc_fingerprint_b);
		}
		if (trpc_blocking_LOCL_getLocales_fingerprint == 0) {
			return -99;
		} else {
			if (trpc_blocking_LOCL_getLocales_fingerprint == -2) {
				trpc_blocking_LOCL_getLocales_fingerprint = -1;
			}
		}
		// A null server handle returns -12 once the fingerprint checks above pass.
		if (l_server_handle == null) {
			return -12;
		}

		// The whole exchange holds the server's fish_state_mutex, so the counter read below
		// matches this request.
		synchronized (local_server_handle.fish_state_mutex) {

		long trpc_fish_counter_read=EFRPCUtility.getFishCounter(local_server_handle);
		int local_version=l_server_handle.trpc_version;
		int encrypt=l_server_handle.encrypt;
		boolean zero_terminator=l_server_handle.zero_terminator;

		// input list setup
		// num_locales
		trpc_call_input_length++;
		// id
		trpc_call_input_length++;
		// A null id sets doMissing; the call is not made and -41 is returned.
		if (id == null) {
			doMissing = true;
		}
		// endlist
		trpc_call_input_length += 0;
		// The request is always two bytes, one flag per argument.
		int int_length_input = trpc_call_input_length;
	// Alloc structure
		if (trpc_call_input_length > 0) {
			trpc_call_input = new byte[trpc_call_input_length];
		}
	// Build request
		// num_locales
		if (num_locales == null) {
			// The num_locales flag comes first and carries no count, unlike the key-count flags in
			// the string requests.
			trpc_call_input[trpc_call_input_index++] = 0;
		} else {
			trpc_call_input[trpc_call_input_index++] = type;
		}
		// id
		if (id == null) {
			doMissing = true;
			trpc_call_input[trpc_call_input_index++] = 0;
		} else {
			trpc_call_input[trpc_call_input_index++] = type;
		}

		if (trpc_call_input_index != int_length_input) {
			System.err.println("LOCL_getLocales: ERROR: input_index "+trpc_call_input_index+" != input_length "+int_length_input);
		}
		int [] trpc_status = new int[1];
	// Use socket to send and receive
		trpc_status[0] = 0;
		// A missing id gives -89, and a missing socket overrides it with -88.
		if (doMissing == true) {
			trpc_status[0] = -89;
			return_output = null;
		}
		if (l_server_handle.m_socket == null) {
			trpc_status[0] = -88;
			return_output = null;
		}
		// Status 1 sends "match"; otherwise the second fingerprint string goes with the call.
		if (trpc_status[0] == 0) {
			if (trpc_blocking_LOCL_getLocales_fingerprint == 1) {
				return_output = l_server_handle.m_socket.trpc_call("LOCL_getLocales",trpc_call_input,trpc_status,local_version,1,8,l_server_handle.timeout,0,trpc_fish_counter_read,"match",nbticket);
			} else {
				return_output = l_server_handle.m_socket.trpc_call("LOCL_getLocales",trpc_call_input,trpc_status,local_version,1,8,l_server_handle.timeout,0,trpc_fish_counter_read,"319ce02b10a273c078c19ac8286e01e7",nbticket);
			}
		}
		if (return_output != null) {
			trpc_call_output_length = return_output.length;
		} else {
			if (trpc_status[0] >= 0) { // successful call - but no data
				trpc_status[0] = -1030;
			}
		}
		// The negative status becomes the output length, so only the mapped code in errorstatus is
		// returned.
		if (trpc_status[0] < 0) {
			trpc_call_output_length = trpc_status[0];
			if (trpc_call_output_length == -2) {
				errorstatus=-2;
			} else {
				if (trpc_call_output_length == -4) {
					errorstatus=-99;
				} else {
					if (trpc_call_output_length == -90) {
						errorstatus=-102;
					} else {
						if (trpc_call_output_length == -1027) {
							errorstatus=-103;
						} else {
							if (trpc_call_output_length == -1030) {
								errorstatus=-10;
							} else {
								if (trpc_call_output_length == -1035) {
									errorstatus=-60;
								} else {
									if (trpc_call_output_length == -89) {
										errorstatus=-41;
									} else {
										if (trpc_call_output_length == -88) {
											errorstatus=-12;
										} else {
											if (trpc_call_output_length == -87) {
												errorstatus=-24;
											} else {
												errorstatus=-100;
											}}}}}}}}}}
		trpc_call_output_index=0;
		// Reply: int32 result, num_locales flag and count, then the id flag and the elements.
		if (trpc_call_output_length >= 0) {

			result = EFRPCUtility.bufferToint32(return_output,trpc_call_output_index,local_version,local_server_handle,encrypt);
			trpc_call_output_index += 4;
			// process num_locales
			if (num_locales != null) {
				if (return_output[trpc_call_output_index++] == 0) {
					num_locales = null;
				} else {
					int count_read = EFRPCUtility.bufferToint32(return_output,trpc_call_output_index,local_version,local_server_handle,encrypt);
					trpc_call_output_index += 4;
					// Example: a count of 8 with 5 bytes left returns -3 here, leaving
					// num_locales[0] unchanged.
					if (count_read > trpc_call_output_length - trpc_call_output_index) {
						System.err.println("LOCL_getLocales: ERROR: count "+count_read+" exceeds output_length "+trpc_call_output_length);
						return -3;
					}
					num_locales[0] = count_read;
				}
			} else {
				if (return_output[trpc_call_output_index++] != 0) {
					trpc_call_output_index += 4;
				}
			}
			// process id
			if (id != null) { // output
				if (return_output[trpc_call_output_index++] == 0) {
					id[0] = null;
				} else {
					// A count of 0 or less leaves id[0] null, and no elements are read.
					if (num_locales[0] <= 0) {
						id[0] = null;
					} else {
						id[0] = new byte[num_locales[0]][];
					}
				for (int ia = 0; ia < num_locales[0]; ia++) {
				}
				for (int ia = 0; ia < num_locales[0]; ia++) {
					// Running out of reply bytes before all elements are read returns -3.
					if (trpc_call_output_index >= trpc_call_output_length) {
						System.err.println("LOCL_getLocales: ERROR: output_index "+trpc_call_output_index+" >= output_length "+trpc_call_output_length);
						return -3;
					}
					// Below version 2, type stays 16, so every element counts as present.
					if (local_version >= 2) {
						type = return_output[trpc_call_output_index++];
					}
					if (type == 0) {
						id[0][ia] = null;
					} else {
						int [] len1 = new int[1];
						id[0][ia] = EFRPCUtility.bufferToString(return_output,trpc_call_output_index,zero_terminator,local_version,local_server_handle,len1,encrypt);
						trpc_call_output_index += len1[0];
					}
				}
				}
			} else {
				if (return_output[trpc_call_output_index++] != 0) {
				for (int ia = 0; ia < num_locales[0]; ia++) {
					if (local_version >= 2) {
						type = return_output[trpc_call_output_index++];
					}
					if (type != 0) {
						int [] len = new int[1];
						trpc_call_output_index += len[0];
					}
				}
				}
			}

			// A decoded length that differs from the reply length replaces the result with -3.
			if (trpc_call_output_index != trpc_call_output_length) {
				System.err.println("LOCL_getLocales: ERROR: output_index "+trpc_call_output_index+" != output_length "+trpc_call_output_length);
				result = -3;
			}
		} else { // errorstatus <0
			result = errorstatus;
		}

		}

		return result;
	}

	/**
	 * Fingerprint status for LOCL_getLocales, kept across calls on this instance.
	 */
	private int trpc_blocking_LOCL_getLocales_fingerprint = -1;

    /**
     * Inner class, so run() calls the enclosing instance's blocking getLocales directly. It
     * reports the status to the ticket and drops its references.
     */
    public class trpc_nonblocking_LOCL_getLocales extends Thread {
        HarmonyServerHandle server_handle;
        byte[][][] locales;
        int[] num_locales;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        public trpc_nonblocking_LOCL_getLocales(HarmonyServerHandle server_handle, byte[][][] locales, int[] num_locales, HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_LOCL_getLocales_thread");
            this.server_handle = server_handle;
            this.locales = locales;
            this.num_locales = num_locales;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
        public void free() {
            this.server_handle = null;
            this.locales = null;
            this.nbticket = null;
        }
        public void run() {
            int result = 0;
            // The blocking getLocales does the socket exchange itself on this thread.
            if (this.trpc_use_backwards == 0) {
                result = trpc_blocking_LOCL_getLocales(server_handle, locales, num_locales, nbticket);
            } else {
                BridgeLOCL bridge = new BridgeLOCL();
                result = bridge.getLocales(server_handle, locales, num_locales, nbticket);
            }
            if (nbticket != null) {
                nbticket.finished(result);
            }
            free();
        }
    }
    
    /**
     * Without a ticket the TRPC path starts a thread and waits. With a ticket the thread is queued
     * on the server handle, so server_handle must then be non-null.
     */
    public int getLocales(HarmonyServerHandle server_handle, byte[][][] locales, int[] num_locales, HarmonyNBTicket nbticket) {
        int result = 0;
        int trpc_use_backwards = 0;
        int trpc_did_backwards = 0;
        // Servers flagged backwards go to BridgeLOCL.
        if ((server_handle != null) && (server_handle.backwards)) trpc_use_backwards = 1;
        if (trpc_did_backwards == 0) {
            if ( nbticket == null) {
                if (trpc_use_backwards != 0) {
                    BridgeLOCL bridge = new BridgeLOCL();
                    result = bridge.getLocales(server_handle, locales, num_locales, nbticket);
                } else {
                    // A private ticket replaces the null parameter so the thread has something to
                    // report to, and it is cleared once its status has been read.
                    nbticket = new HarmonyNBTicket();
                    trpc_nonblocking_LOCL_getLocales nonblocking = new trpc_nonblocking_LOCL_getLocales(server_handle, locales, num_locales, nbticket, trpc_use_backwards);
                    nonblocking.start();
                    nbticket.block();
                    nbticket.cancel();
                    double[] func_result_a = new double[1];
                    int[] func_result_b = new int[1];
                    int[] func_result_c = new int[1];
                    nbticket.check_progress(func_result_a, func_result_b, func_result_c);
                    nbticket = null;
                    result = func_result_c[0];
                }
            } else {
                result = 0;
                // The caller's ticket is tied to the server before the work is queued, and 0 is
                // returned at once.
                nbticket.server_handle = server_handle;
                trpc_nonblocking_LOCL_getLocales nonblocking = new trpc_nonblocking_LOCL_getLocales(server_handle, locales, num_locales, nbticket, trpc_use_backwards);
                server_handle.addFunction(nonblocking);
                nbticket = null;
            }
        }    
        return(result);
    }

    /**
     * Fingerprint status for LOCL_getDefaultLocale, kept across calls on this instance.
     */
    private int trpc_blocking_LOCL_getDefaultLocale_fingerprint = -1;
    /**
     * Requests the server's default locale. The request is one flag byte for locale; the reply is
     * the int32 result, a flag and the locale string.
     */
    public int trpc_blocking_LOCL_getDefaultLocale(HarmonyServerHandle server_handle, byte[][] locale, HarmonyNBTicket nbticket) {
        int result = 0;
        int offset = 0;
        int response_length = 0;
        byte[] request_buffer = null;
        byte[] response_buffer = null;
        
        // Marshall header
        int local_tag = 16;
        // local_tag is both the locale flag and the missing-argument marker: a null locale means
        // nothing is sent and -41 is returned.
        boolean trpc_all_inputs_null = (locale == null);
        if (trpc_all_inputs_null) {
            local_tag = 0;
        }
        int request_length = 0;
        int trpc_buffer_size = 0;
        

        // Check to see if we already have a fingerprint
        String local_fingerprint1 = "d20ee5b87ee022fbd94240bd8542b3f5";
        String local_fingerprint2 = "00188954ea8e21b0f86c4b437cfdf828";
        // The lookup runs only with a server handle; without one the field stays -1 and the check
        // below returns -12.
        if (trpc_blocking_LOCL_getDefaultLocale_fingerprint == -1 && server_handle != null) {
            trpc_blocking_LOCL_getDefaultLocale_fingerprint = server_handle.trpc_client_fingerprint_lookup(local_fingerprint1, local_fingerprint2);
        }
        if (trpc_blocking_LOCL_getDefaultLocale_fingerprint == 0) {
            // We know the server doesn't know this call. No connection necessary. Return error.
            return(-99);
        } else if (trpc_blocking_LOCL_getDefaultLocale_fingerprint == -2) {
            // we don't know what the server knows; doit to find out
            trpc_blocking_LOCL_getDefaultLocale_fingerprint = -1;
        }
    
        // Sanity checks
        if (server_handle == null) return(-12);
    
        synchronized (server_handle.fish_state_mutex) {
            long fish_counter = EFRPCUtility.getFishCounter(server_handle);
            int trpc_comm_version = server_handle.trpc_version;
            int encrypt = server_handle.encrypt;
            boolean zero_terminator = server_handle.zero_terminator;
            
            // About to marshall request
            request_length += 0;
            
            // The request is a single flag byte; the other lines add nothing to the length.
            request_length++; // tag
            
            request_length += 0;
            
            request_length += 0; // arg: locale
            
            request_length += 0;
            
            // Allocate room to marshall
            trpc_buffer_size = request_length;
            if (trpc_buffer_size > 0) {
                request_buffer = new byte[trpc_buffer_size];
            }
            
            //
            // BEGIN MARSHALL
            //
            if (local_tag != 0) {
                // Both branches write the same tag value, so the byte is 16 for a present locale
                // and 0 for a null one.
                request_buffer[offset++] = (byte)local_tag;
            } else {
                request_buffer[offset++] = (byte)0;
            }
    
            
            // With one byte written, the check compares 1 with 1.
            if (offset != request_length) {
                System.err.println("LOCL_getDefaultLocale: ERROR: input_index " + offset + " != input_length " + request_length);
            }
            
            //
            // BEGIN SEND
            //
            int[] error_check = new int[1];
            error_check[0] = 0;
            
            String md5hash = null;
            // A null locale gives -89, later -41, and nothing is sent.
            if (local_tag == 0) {
                error_check[0] = -89;
                response_buffer = null;
            }
            if (server_handle.m_socket == null) {
                error_check[0] = -88;
                response_buffer = null;
            }
            if (error_check[0] == 0) {
                // A known matching fingerprint is sent as "match" instead of the hash
                if (trpc_blocking_LOCL_getDefaultLocale_fingerprint == 1) {
                    md5hash = "match";
                } else {
                    md5hash = "00188954ea8e21b0f86c4b437cfdf828";
                }
                response_buffer = server_handle.m_socket.trpc_call("LOCL_getDefaultLocale", request_buffer, error_check, trpc_comm_version, 1, 8, server_handle.timeout, 0, fish_counter, md5hash, nbticket);

            }
            
            //
            // BEGIN UNMARSHALL
            //
            if (response_buffer != null) {
                response_length = response_buffer.length;
            } else if (error_check[0] >= 0) {
                error_check[0] = -1030; // no response from server
            }
            
            // Transport statuses map to the same codes as in the other stubs; -1030 from a missing
            // reply becomes -10.
            if (error_check[0] < 0) {
                response_length = error_check[0];
                if (response_length == -2) {
                    result = -2;
                } else if (response_length == -4) {
                    result = -99;
                } else if (response_length == -90) {
                    result = -102;
                } else if (response_length == -1027) {
                    result = -103;
                } else if (response_length == -1030) {
                    result = -10;
                } else if (response_length == -1035) {
                    result = -60;
                } else if (response_length == -89) {
                    result = -41;
                } else if (response_length == -88) {
                    result = -12;
                } else if (response_length == -87) {
                    result = -24;
                } else {
                    result = -100;
                }
            }
            
            // Decoding starts again at offset 0 of the reply.
            if (response_length >= 0) {
                offset = 0;
                
                // Unmarshall result
                result = EFRPCUtility.bufferToint32(response_buffer, offset, trpc_comm_version, server_handle, encrypt);
                offset += 4;
    
                // Reply layout: 4-byte result, a flag byte, then the string when the flag is
                // non-zero. Example: a zero flag makes a well-formed reply exactly 5 bytes.
                if (locale != null) {
                    if (response_buffer[offset++] != 0) {
                        int[] trpc_internal_string_length = new int[1];
                        locale[0] = EFRPCUtility.bufferToString(response_buffer, offset, zero_terminator, trpc_comm_version, server_handle, trpc_internal_string_length, encrypt);
                        offset += trpc_internal_string_length[0];
                    } else {
                        locale[0] = null;
                    }
                } else {
                   if (response_buffer[offset++] != 0) {
                      int[] trpc_internal_string_length = new int[1];
                      trpc_internal_string_length[0] = 0;
                      offset += trpc_internal_string_length[0];
                   }
                }
                
                // Any other length turns the result into -3.
                if (offset != response_length) {
                    System.err.println("LOCL_getDefaultLocale: ERROR: output_index " + offset + " != output_length " + response_length);
                    result = -3; // mismarshall
                }
            } 
            
        } // synchronized
        
        //
        // END function
        //
        return(result);
    }
    /**
     * Inner class, so run() calls the enclosing instance's blocking getDefaultLocale and reports
     * its status.
     */
    public class trpc_nonblocking_LOCL_getDefaultLocale extends Thread {
        HarmonyServerHandle server_handle;
        byte[][] locale;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        public trpc_nonblocking_LOCL_getDefaultLocale(HarmonyServerHandle server_handle, byte[][] locale, HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_LOCL_getDefaultLocale_thread");
            this.server_handle = server_handle;
            this.locale = locale;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
        public void free() {
            this.server_handle = null;
            this.locale = null;
            this.nbticket = null;
        }
        public void run() {
            int result = 0;
            // The blocking method does the exchange on this thread.
            if (this.trpc_use_backwards == 0) {
                result = trpc_blocking_LOCL_getDefaultLocale(server_handle, locale, nbticket);
            } else {
                BridgeLOCL bridge = new BridgeLOCL();
                result = bridge.getDefaultLocale(server_handle, locale, nbticket);
            }
            if (nbticket != null) {
                nbticket.finished(result);
            }
            free();
        }
    }
    
    /**
     * With a ticket, server_handle must be non-null, since the thread is queued through its
     * addFunction.
     */
    public int getDefaultLocale(HarmonyServerHandle server_handle, byte[][] locale, HarmonyNBTicket nbticket) {
        int result = 0;
        int trpc_use_backwards = 0;
        int trpc_did_backwards = 0;
        // Servers flagged backwards are handed to BridgeLOCL.
        if ((server_handle != null) && (server_handle.backwards)) trpc_use_backwards = 1;
        if (trpc_did_backwards == 0) {
            if ( nbticket == null) {
                if (trpc_use_backwards != 0) {
                    BridgeLOCL bridge = new BridgeLOCL();
                    result = bridge.getDefaultLocale(server_handle, locale, nbticket);
                } else {
                    nbticket = new HarmonyNBTicket();
                    trpc_nonblocking_LOCL_getDefaultLocale nonblocking = new trpc_nonblocking_LOCL_getDefaultLocale(server_handle, locale, nbticket, trpc_use_backwards);
                    // Without a ticket the thread is started directly, and the caller waits on the
                    // private ticket.
                    nonblocking.start();
                    nbticket.block();
                    nbticket.cancel();
                    double[] func_result_a = new double[1];
                    int[] func_result_b = new int[1];
                    int[] func_result_c = new int[1];
                    nbticket.check_progress(func_result_a, func_result_b, func_result_c);
                    nbticket = null;
                    result = func_result_c[0];
                }
            } else {
                result = 0;
                nbticket.server_handle = server_handle;
                trpc_nonblocking_LOCL_getDefaultLocale nonblocking = new trpc_nonblocking_LOCL_getDefaultLocale(server_handle, locale, nbticket, trpc_use_backwards);
                // With a caller ticket the work is queued and 0 is returned at once.
                server_handle.addFunction(nonblocking);
                nbticket = null;
            }
        }    
        return(result);
    }

    /**
     * Fingerprint status for LOCL_setDefaultLocale, kept across calls on this instance.
     */
    private int trpc_blocking_LOCL_setDefaultLocale_fingerprint = -1;
    /**
     * Sends a new default locale for the session. The request is a flag, the locale string and the
     * secure handle; the reply is only the int32 result.
     */
    public int trpc_blocking_LOCL_setDefaultLocale(HarmonySessionHandle session_handle, byte[] locale, HarmonyNBTicket nbticket) {
        int result = 0;
        int offset = 0;
        int i = 0;
        int response_length = 0;
        byte[] request_buffer = null;
        byte[] response_buffer = null;
        
        // Marshall header
        int local_tag = 16;
        // session_handle must be non-null, since its server_handle is read before any check.
        HarmonyServerHandle server_handle = session_handle.server_handle;
        
        // A null locale clears the tag, which later stops the call with -41.
        boolean trpc_all_inputs_null = (locale == null);
        if (trpc_all_inputs_null) {
            local_tag = 0;
        }

        int request_length = 0;
        int trpc_buffer_size = 0;
        

        // Check to see if we already have a fingerprint
        String local_fingerprint1 = "e844cefd18896580840b884b291c1118";
        String local_fingerprint2 = "5dc67214fe649838109b1be76c1041ea";
        // The lookup is skipped when there is no server, and -12 follows below.
        if (trpc_blocking_LOCL_setDefaultLocale_fingerprint == -1 && session_handle != null && session_handle.server_handle != null) {
            trpc_blocking_LOCL_setDefaultLocale_fingerprint = session_handle.server_handle.trpc_client_fingerprint_lookup(local_fingerprint1, local_fingerprint2);
        }
        if (trpc_blocking_LOCL_setDefaultLocale_fingerprint == 0) {
            // We know the server doesn't know this call. No connection necessary. Return error.
            return(-99);
        } else if (trpc_blocking_LOCL_setDefaultLocale_fingerprint == -2) {
            // we don't know what the server knows; doit to find out
            trpc_blocking_LOCL_setDefaultLocale_fingerprint = -1;
        }
    
        // Sanity checks
        if (session_handle.server_handle == null) return(-12);
    
        synchronized (server_handle.fish_state_mutex) {
            long fish_counter = EFRPCUtility.getFishCounter(server_handle);
            int trpc_comm_version = session_handle.server_handle.trpc_version;
            int encrypt = session_handle.server_handle.encrypt;
            boolean zero_terminator = session_handle.server_handle.zero_terminator;
            
            // About to marshall request
            request_length += 0;
            
            // Size: 4 for the secure handle, 1 flag, and length + 1 for the locale. Example:
            // "fr_FR" (5 bytes) gives 4 + 1 + 6 = 11.
            request_length += 4;
            
            request_length++; // tag
            
            request_length += 0;
            
            request_length += 0;
            if (locale != null) {
                request_length += (EFRPCUtility.bytestrlen(locale) + 1);
            }
            
            request_length += 0;
            
            // Allocate room to marshall
            trpc_buffer_size = request_length;
            if (trpc_buffer_size > 0) {
                request_buffer = new byte[trpc_buffer_size];
            }
            
            //
            // BEGIN MARSHALL
            //
            if (local_tag != 0) {
                // Layout: flag, locale bytes with a terminator, then the secure handle.
                request_buffer[offset++] = (byte)local_tag;
            } else {
                request_buffer[offset++] = (byte)0;
            }
    
            if (locale != null) {
                int bytestrlen = EFRPCUtility.bytestrlen(locale);
                System.arraycopy(locale, 0, request_buffer, offset, bytestrlen);
                // Only on version 10 or later with encrypt equal to 1 are the locale and its
                // terminator encrypted; both paths take length + 1 bytes.
                if ((trpc_comm_version >= 10) && (encrypt == 1)) {
                    request_buffer[offset + bytestrlen] = 0;
                    for (i=offset; i<offset + bytestrlen + 1; i++) {
                        request_buffer[i] = EFRPCUtility.encryptByte(request_buffer[i], server_handle);
                    }
                    offset += bytestrlen + 1;
                } else {
                    offset += bytestrlen;
                    request_buffer[offset++] = 0;
                }
            }
            
            // The secure handle set by openSession closes the request.
            EFRPCUtility.int32ToBuffer(request_buffer, offset, session_handle.secure_handle, trpc_comm_version, server_handle, encrypt);
            offset += 4;
                
            if (offset != request_length) {
                System.err.println("LOCL_setDefaultLocale: ERROR: input_index " + offset + " != input_length " + request_length);
            }
            
            //
            // BEGIN SEND
            //
            int[] error_check = new int[1];
            error_check[0] = 0;
            
            String md5hash = null;
            // A null locale gives -89, later -41, and nothing is sent.
            if (local_tag == 0) {
                error_check[0] = -89;
                response_buffer = null;
            }
            if (session_handle.server_handle.m_socket == null) {
                error_check[0] = -88;
                response_buffer = null;
            }
            // Status 1 sends "match"; any other status sends the hash string.
            if (error_check[0] == 0) {
                // A known matching fingerprint is sent as "match" instead of the hash
                if (trpc_blocking_LOCL_setDefaultLocale_fingerprint == 1) {
                    md5hash = "match";
                } else {
                    md5hash = "5dc67214fe649838109b1be76c1041ea";
                }
                response_buffer = session_handle.server_handle.m_socket.trpc_call("LOCL_setDefaultLocale", request_buffer, error_check, trpc_comm_version, 1, 8, session_handle.server_handle.timeout, 0, fish_counter, md5hash, nbticket);

            }
            
            //
            // BEGIN UNMARSHALL
            //
            if (response_buffer != null) {
                response_length = response_buffer.length;
            } else if (error_check[0] >= 0) {
                error_check[0] = -1030; // no response from server
            }
            
            // Transport statuses map as in the other stubs; the mapped code is returned without
            // decoding.
            if (error_check[0] < 0) {
                response_length = error_check[0];
                if (response_length == -2) {
                    result = -2;
                } else if (response_length == -4) {
                    result = -99;
                } else if (response_length == -90) {
                    result = -102;
                } else if (response_length == -1027) {
                    result = -103;
                } else if (response_length == -1030) {
                    result = -10;
                } else if (response_length == -1035) {
                    result = -60;
                } else if (response_length == -89) {
                    result = -41;
                } else if (response_length == -88) {
                    result = -12;
                } else if (response_length == -87) {
                    result = -24;
                } else {
                    result = -100;
                }
            }
            
            // A well-formed reply is exactly the four-byte result; any other length gives -3.
            if (response_length >= 0) {
                offset = 0;
                
                // Unmarshall result
                result = EFRPCUtility.bufferToint32(response_buffer, offset, trpc_comm_version, server_handle, encrypt);
                offset += 4;
    
                if (offset != response_length) {
                    System.err.println("LOCL_setDefaultLocale: ERROR: output_index " + offset + " != output_length " + response_length);
                    result = -3; // mismarshall
                }
            } 
            
        } // synchronized
        
        //
        // END function
        //
        return(result);
    }
    /**
     * Inner class, so run() calls the enclosing instance's blocking setDefaultLocale or the
     * bridge, then reports its status.
     */
    public class trpc_nonblocking_LOCL_setDefaultLocale extends Thread {
        HarmonySessionHandle handle;
        byte[] locale;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        public trpc_nonblocking_LOCL_setDefaultLocale(HarmonySessionHandle handle, byte[] locale, HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_LOCL_setDefaultLocale_thread");
            this.handle = handle;
            this.locale = locale;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
        public void free() {
            this.handle = null;
            this.locale = null;
            this.nbticket = null;
        }
        public void run() {
            int result = 0;
            // The blocking method does the exchange on this thread.
            if (this.trpc_use_backwards == 0) {
                result = trpc_blocking_LOCL_setDefaultLocale(handle, locale, nbticket);
            } else {
                BridgeLOCL bridge = new BridgeLOCL();
                result = bridge.setDefaultLocale(handle, locale, nbticket);
            }
            if (nbticket != null) {
                nbticket.finished(result);
            }
            free();
        }
    }
    
    public int setDefaultLocale(HarmonySessionHandle session_handle, byte[] locale, HarmonyNBTicket nbticket) {
        int result = 0;
        boolean trpc_use_backwards = false;
        boolean trpc_did_backwards = false;
        // session_handle must be non-null, since its server_handle is read here.
        if ((session_handle.server_handle != null) && (session_handle.server_handle.backwards)) trpc_use_backwards = true;
        if (trpc_did_backwards == false) {
            if ( nbticket == null) {
                if (trpc_use_backwards) {
                    BridgeLOCL bridge = new BridgeLOCL();
                    result = bridge.setDefaultLocale(session_handle, locale, nbticket);
                } else {
                    nbticket = new HarmonyNBTicket();
                    // The boolean is converted to the 0 or 1 the thread class expects.
                    trpc_nonblocking_LOCL_setDefaultLocale nonblocking = new trpc_nonblocking_LOCL_setDefaultLocale(session_handle, locale, nbticket, (trpc_use_backwards ? 1 : 0));
                    nonblocking.start();
                    nbticket.block();
                    nbticket.cancel();
                    double[] func_result_a = new double[1];
                    int[] func_result_b = new int[1];
                    int[] func_result_c = new int[1];
                    nbticket.check_progress(func_result_a, func_result_b, func_result_c);
                    nbticket = null;
                    result = func_result_c[0];
                }
            } else {
                result = 0;
                // With a caller ticket the work is queued on the server handle and 0 is returned
                // at once.
                nbticket.server_handle = session_handle.server_handle;
                trpc_nonblocking_LOCL_setDefaultLocale nonblocking = new trpc_nonblocking_LOCL_setDefaultLocale(session_handle, locale, nbticket, (trpc_use_backwards ? 1 : 0));
                session_handle.server_handle.addFunction(nonblocking);
                nbticket = null;
            }
        }    
        return(result);
    }
    // Get the list of encodings supported by the Harmony server.
    public int trpc_blocking_LOCL_getEncodings(HarmonyServerHandle server_handle, byte[][][] encodings, int[] num_encodings, HarmonyNBTicket nbticket) {
        
        // Declare locals.
        int result = 0; // code returned by the RPC.
        // The counter value goes with the request and is read inside the lock below.
        long fish_counter; // counter passed with the RPC call.
        int trpc_error = 0; // internal RPC error code.
        int i = 0;
        int[] output_length_ar;
        byte[] input_buffer_bytestr = null;
        byte[] output_buffer_bytestr = null;

// encodings is an array of strings in which the strings are encoded based on trpc_version
// num_encodings is an INTEGER returned to the calling program

        byte param_indicator = 0x00;

        // Check the fingerprint.
        String harmony_fingerprint_client = "b9328554dfbc2219b70cda4040f242bc";
        String harmony_fingerprint_server = "ed1348e4a35c149183f455a11ce1515e";
        // The lookup is skipped without a server handle, and the check below then returns -12.
        if (trpc_blocking_LOCL_getEncodings_fingerprint==-1 && server_handle != null) {
            trpc_blocking_LOCL_getEncodings_fingerprint = server_handle.trpc_client_fingerprint_lookup(harmony_fingerprint_client, harmony_fingerprint_server);
        }

        // 0 means the call is known to be unsupported, so -99 is returned without a connection.
        if (trpc_blocking_LOCL_getEncodings_fingerprint == 0) {
            return -99;
        }
        else if (trpc_blocking_LOCL_getEncodings_fingerprint == -2) {
            trpc_blocking_LOCL_getEncodings_fingerprint = -1;
        }

if (server_handle == null) {
    return -12;
}
// The whole exchange holds the server's fish_state_mutex.
synchronized(server_handle.fish_state_mutex) {

int input_length = 0; // bytes
int output_length = 0; // bytes

int input_index = 0;
int output_index = 0;

fish_counter = EFRPCUtility.getFishCounter(server_handle);
int trpc_version = server_handle.trpc_version;

int encrypt = server_handle.encrypt;
boolean zero_terminator=server_handle.zero_terminator;

// The request is two flag bytes: num_encodings, then encodings.
input_length += 1;
input_length += 1;

if (input_length > 0) {
    input_buffer_bytestr = new byte[input_length];
}

boolean input_null = false;
if (num_encodings == null) {
     input_buffer_bytestr[input_index++]= (byte)0x00;

} else {
     input_buffer_bytestr[input_index++]= (byte)0x10;

}
// A null encodings array sets input_null, which stops the call with -89 and finally -41.
if (encodings == null) {
     input_null = true;

     input_buffer_bytestr[input_index++]= (byte)0x00;

} else {
     input_buffer_bytestr[input_index++]= (byte)0x10;

}
if (input_index != input_length) {
    System.err.println("LOCL_getEncodings: ERROR: input_index "+input_index+" != input_length "+input_length);
}

output_length_ar = new int[1];
output_length_ar[0] = 0;

if (input_null == true) {
    output_length_ar[0] = -89;
    output_buffer_bytestr = null;
}

// No socket connection to the server.
if (server_handle.m_socket == null) {
    // A missing socket gives -88, later -12, and overrides a missing argument.
    output_length_ar[0] = -88;
    output_buffer_bytestr = null;
}

// Status 1 sends "match"; otherwise the server-side fingerprint string goes with the call.
if (output_length_ar[0] == 0) {
    if (trpc_blocking_LOCL_getEncodings_fingerprint == 1) {
        output_buffer_bytestr = server_handle.m_socket.trpc_call("LOCL_getEncodings", input_buffer_bytestr, output_length_ar,
            trpc_version, 1, 8, server_handle.timeout,
            0, fish_counter, "match", nbticket);
    } else {
        output_buffer_bytestr = server_handle.m_socket.trpc_call("LOCL_getEncodings", input_buffer_bytestr, output_length_ar,
            trpc_version, 1, 8, server_handle.timeout,
            0, fish_counter, harmony_fingerprint_server, nbticket);
    }
}

// A null reply without an error status becomes -1030, which maps to -10.
if (output_buffer_bytestr != null) {
    output_length = output_buffer_bytestr.length;
}
else {
    if (output_length_ar[0] >= 0) {
        output_length_ar[0] = -1030;
    }
}

// The negative status becomes the output length, so decoding is skipped.
if (output_length_ar[0] < 0) {
    // Map the tRPC error code to the result code; no output is parsed.
    trpc_error = output_length_ar[0];
    output_length = trpc_error;
    if (trpc_error == -2) {
        result = -2;
    }
    else if (trpc_error == -4) {
        result = -99;
    }
    else if (trpc_error == -90) {
        result = -102;
    }
    else if (trpc_error == -1027) {
        result = -103;
    }
    else if (trpc_error == -1030) {
        result = -10;
    }
    else if (trpc_error == -1035) {
    result = -60;
    }
    else if (trpc_error == -89) {
    // A null output parameter was passed.
    result = -41;
    }
    else if (trpc_error == -88) {
    // No socket connection to the server.
    result = -12;
    }
    else if (trpc_error == -87) {
    result = -24;
    }
    else {
    // Any other RPC error.
    result = -100;
    }
}

// Reply: int32 result, num_encodings flag and count, then the encodings flag and the elements.
if (output_length >= 0) {
result = EFRPCUtility.bufferToint32(output_buffer_bytestr, output_index, trpc_version, server_handle, encrypt);
output_index += 4;

if (num_encodings != null) {

    // A zero flag leaves the caller's count unchanged.
    param_indicator = output_buffer_bytestr[output_index++];
    if (param_indicator==0x00) {
        num_encodings = null;
    } else {
        num_encodings[0] = EFRPCUtility.bufferToint32(output_buffer_bytestr, output_index, trpc_version, server_handle, encrypt);
    output_index += 4;

    }
} else {

    param_indicator = output_buffer_bytestr[output_index++];
    if (param_indicator!=0x00) {
    output_index += 4;

    }
} 
if (encodings != null) {

    // A zero flag here stores null in encodings[0].
    param_indicator = output_buffer_bytestr[output_index++];
    if (param_indicator!=0x00) {

    // A count of 0 or less, or one larger than the bytes left, leaves encodings[0] null; the
    // second case also sets -3. Example: a count of 4 with 3 bytes left gives -3.
    if (num_encodings[0] <= 0) {
        encodings[0]=null;
    }
    else if (num_encodings[0] > output_length - output_index) {
        // The count cannot be satisfied by the bytes left in the reply.
        encodings[0]=null;
        result = -3;
    }
    else {
        encodings[0] = new byte[num_encodings[0]][];
    }

    for (i=0;i<num_encodings[0];i++) {
    }
    // The encodings[0] != null condition skips decoding after either null case above.
    for (i=0;encodings[0] != null && i<num_encodings[0];i++) {
        // Running out of bytes before all elements are read sets -3 and stops the loop.
        if (output_index >= output_length) {
            result = -3;
            break;
        }
        // Servers below version 2 send no per-element flag, so each element is treated as present.
        if (trpc_version >= 2) {
            param_indicator = output_buffer_bytestr[output_index++];
        } else {
        param_indicator = 0x10;

        }
        if (param_indicator==0x00) {
        encodings[0][i] = null;
        } else {
        output_length_ar = new int[1];
        // output_length_ar is reused to receive the reply bytes this string used.
        encodings[0][i] = EFRPCUtility.bufferToString(output_buffer_bytestr, output_index, zero_terminator, trpc_version, server_handle, output_length_ar,encrypt);
        output_index += output_length_ar[0];
        }
    }

    } else {
        encodings[0] = null;

    }

} else {

    param_indicator = output_buffer_bytestr[output_index++];
    if (param_indicator!=0x00) {

    for (i=0;i<num_encodings[0] && output_index < output_length;i++) {
        if (trpc_version >= 2) {
            param_indicator = output_buffer_bytestr[output_index++];
        } else {
        param_indicator = 0x10;

        }
        if (param_indicator != 0x00) {
        output_length_ar = new int[1];
        output_index += output_length_ar[0];
        }
    }
    }
}

    // A length mismatch sets -3 even after a successful decode.
    if (output_index != output_length) {
    System.err.println("LOCL_getEncodings: ERROR: output_index "+output_index+" != output_length "+output_length);
    result = -3;
    }

}

}// release lock on server_handle

return result;

    }

    // Internal implementation stores the fingerprint check status.
    private int trpc_blocking_LOCL_getEncodings_fingerprint = -1;

    /**
     * Static thread class that runs the blocking getEncodings on the given stub, or the bridge,
     * and reports its status.
     */
    static public class trpc_nonblocking_LOCL_getEncodings extends Thread {
        HarmonyServerHandle server_handle;
        byte[][][] encodings;
        int[] num_encodings;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyLOCL outer;
        public trpc_nonblocking_LOCL_getEncodings(HarmonyLOCL outer, HarmonyServerHandle server_handle, byte[][][] encodings, int[] num_encodings, HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_LOCL_getEncodings_thread");
            this.outer = outer;
            this.server_handle = server_handle;
            this.encodings = encodings;
            this.num_encodings = num_encodings;
            this.nbticket = nbticket;
            
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free() {
            this.server_handle = null;
            this.encodings = null;
            this.nbticket = null;
            
        }

        public void run() {
            int status;
            // The blocking method does the exchange on this thread.
            if (this.trpc_use_backwards == 0) {
                status = outer.trpc_blocking_LOCL_getEncodings(this.server_handle, this.encodings, this.num_encodings, this.nbticket);
            } else {
                status = new BridgeLOCL().getEncodings(this.server_handle, this.encodings, this.num_encodings, this.nbticket);
            }

            if (this.nbticket != null) {
                this.nbticket.finished(status);
            }
            this.free();
        }

    }

    // Get the list of encodings supported by the Harmony server.
    public int getEncodings(HarmonyServerHandle server_handle, byte[][][] encodings, int[] num_encodings, HarmonyNBTicket nbticket) {
        // Declare locals.
        int result = 0;
        int i=0;
        int use_backwards_compatibility = 0;
        // Servers flagged backwards are handed to BridgeLOCL.
        if (server_handle != null && server_handle.backwards == true) {
            use_backwards_compatibility = 1;
        }
        if (i == 0) {
            if (nbticket == null) {
                // Blocking calls
                if (use_backwards_compatibility != 0) {
                    // Go through the old implementation.
                    result = new BridgeLOCL().getEncodings(server_handle, encodings, num_encodings, nbticket);
                }
                else {
                    // Turn into a nonblocking call.
                    HarmonyNBTicket this_nbticket = new HarmonyNBTicket();
                    // Without a caller ticket the thread is started directly, and the caller waits
                    // on the private ticket.
                    trpc_nonblocking_LOCL_getEncodings nonblocking_call = new trpc_nonblocking_LOCL_getEncodings(this, server_handle, encodings, num_encodings, this_nbticket, use_backwards_compatibility);
                    nonblocking_call.start();
                    this_nbticket.block();
                    this_nbticket.cancel();
                    nonblocking_call = null;

                    // Get the result from the ticket.
                    double[] progress_ar = new double[1];
                    int[] accepts_ar = new int[1];
                    int[] status_ar = new int[1];
                    this_nbticket.check_progress(progress_ar, accepts_ar, status_ar);
                    this_nbticket = null;
                    result = status_ar[0];
                }
            }
            else {
                // If passing in a ticket, queue the call on the server handle
                // and return control to the caller immediately.
                result = 0;
                // The caller's ticket is tied to the server, the work is queued, and 0 is
                // returned.
                nbticket.server_handle = server_handle;
                server_handle.addFunction(new trpc_nonblocking_LOCL_getEncodings(this, server_handle, encodings, num_encodings, nbticket, use_backwards_compatibility));
            }
        }
        // Return the result.
        return result;
    }

    // Gets the default encoding of the Harmony server.
    public int trpc_blocking_LOCL_getDefaultEncoding(HarmonyServerHandle server_handle, byte[][] encoding, HarmonyNBTicket nbticket) {
        
        // Declare locals.
        int result = 0; // code returned by the RPC.
        // The counter value goes with the request and is read inside the lock below.
        long fish_counter; // counter passed with the RPC call.
        int trpc_error = 0; // internal RPC error code.
        int[] output_length_ar;
        byte[] input_buffer_bytestr = null;
        byte[] output_buffer_bytestr = null;

        byte param_indicator = 0x00;

        // Check the fingerprint.
        String harmony_fingerprint_client = "f03788536a64251d30002896a6c19099";
        String harmony_fingerprint_server = "b33f06c4f93a52982c7755c7c60128a7";
        // The lookup is skipped without a server handle, which leaves -12 to the check below.
        if (trpc_blocking_LOCL_getDefaultEncoding_fingerprint==-1 && server_handle != null) {
            trpc_blocking_LOCL_getDefaultEncoding_fingerprint = server_handle.trpc_client_fingerprint_lookup(harmony_fingerprint_client, harmony_fingerprint_server);
        }

        // A cached 0 returns -99 without a connection; -2 forces a fresh lookup next time.
        if (trpc_blocking_LOCL_getDefaultEncoding_fingerprint == 0) {
            return -99;
        }
        else if (trpc_blocking_LOCL_getDefaultEncoding_fingerprint == -2) {
            trpc_blocking_LOCL_getDefaultEncoding_fingerprint = -1;
        }

if (server_handle == null) {
    return -12;
}
// The whole exchange holds the server's fish_state_mutex.
synchronized(server_handle.fish_state_mutex) {

int input_length = 0; // bytes
int output_length = 0; // bytes

int input_index = 0;
int output_index = 0;

fish_counter = EFRPCUtility.getFishCounter(server_handle);
int trpc_version = server_handle.trpc_version;

int encrypt = server_handle.encrypt;
boolean zero_terminator=server_handle.zero_terminator;

// The request is a single flag byte for encoding.
input_length += 1;

if (input_length > 0) {
    input_buffer_bytestr = new byte[input_length];
}

boolean input_null = false;
// A null encoding array marks the input, which stops the call with -41.
if (encoding == null) {
     input_null = true;

     input_buffer_bytestr[input_index++]= (byte)0x00;

} else {
     input_buffer_bytestr[input_index++]= (byte)0x10;

}
if (input_index != input_length) {
    System.err.println("LOCL_getDefaultEncoding: ERROR: input_index "+input_index+" != input_length "+input_length);
}

output_length_ar = new int[1];
output_length_ar[0] = 0;

// -89 here becomes -41 below.
if (input_null == true) {
    output_length_ar[0] = -89;
    output_buffer_bytestr = null;
}

// No socket connection to the server.
if (server_handle.m_socket == null) {
    output_length_ar[0] = -88;
    output_buffer_bytestr = null;
}

// Status 1 sends "match"; otherwise the server-side fingerprint string is sent.
if (output_length_ar[0] == 0) {
    if (trpc_blocking_LOCL_getDefaultEncoding_fingerprint == 1) {
        output_buffer_bytestr = server_handle.m_socket.trpc_call("LOCL_getDefaultEncoding", input_buffer_bytestr, output_length_ar,
            trpc_version, 1, 8, server_handle.timeout,
            0, fish_counter, "match", nbticket);
    } else {
        output_buffer_bytestr = server_handle.m_socket.trpc_call("LOCL_getDefaultEncoding", input_buffer_bytestr, output_length_ar,
            trpc_version, 1, 8, server_handle.timeout,
            0, fish_counter, harmony_fingerprint_server, nbticket);
    }
}

// No reply and no error status are turned into -1030, later -10.
if (output_buffer_bytestr != null) {
    output_length = output_buffer_bytestr.length;
}
else {
    if (output_length_ar[0] >= 0) {
        output_length_ar[0] = -1030;
    }
}

// The negative status doubles as the output length, so decoding is skipped.
if (output_length_ar[0] < 0) {
    // Map the tRPC error code to the result code; no output is parsed.
    trpc_error = output_length_ar[0];
    output_length = trpc_error;
    if (trpc_error == -2) {
        result = -2;
    }
    else if (trpc_error == -4) {
        result = -99;
    }
    else if (trpc_error == -90) {
        result = -102;
    }
    else if (trpc_error == -1027) {
        result = -103;
    }
    else if (trpc_error == -1030) {
        result = -10;
    }
    else if (trpc_error == -1035) {
    result = -60;
    }
    else if (trpc_error == -89) {
    // A null output parameter was passed.
    result = -41;
    }
    else if (trpc_error == -88) {
    // No socket connection to the server.
    result = -12;
    }
    else if (trpc_error == -87) {
    result = -24;
    }
    else {
    // Any other RPC error.
    result = -100;
    }
}

// Reply: int32 result, a flag byte, then the encoding string when the flag is non-zero.
if (output_length >= 0) {
result = EFRPCUtility.bufferToint32(output_buffer_bytestr, output_index, trpc_version, server_handle, encrypt);
output_index += 4;

// encoding[0] gets null for a zero flag; otherwise it gets the decoded string.
if (encoding != null) {

    param_indicator = output_buffer_bytestr[output_index++];
    if (param_indicator==0x00) {
        encoding[0]=null;

    } else {

    output_length_ar = new int[1];
    // output_length_ar receives the reply bytes the string used, which moves the index.
    encoding[0] = EFRPCUtility.bufferToString(output_buffer_bytestr, output_index, zero_terminator, trpc_version, server_handle, output_length_ar,encrypt);
    output_index += output_length_ar[0];
    }

} else {

    param_indicator = output_buffer_bytestr[output_index++];
    if (param_indicator!=0x00) {

    output_length_ar = new int[1];
    output_index += output_length_ar[0];
    }
}

    // A mismatch between decoded and received length gives -3.
    if (output_index != output_length) {
    System.err.println("LOCL_getDefaultEncoding: ERROR: output_index "+output_index+" != output_length "+output_length);
    result = -3;
    }

}

}// release lock on server_handle

return result;

    }

    // Internal implementation stores the fingerprint check status.
    private int trpc_blocking_LOCL_getDefaultEncoding_fingerprint = -1;

    /**
     * Static thread class that runs the blocking getDefaultEncoding on the given stub, or the
     * bridge, and reports its status.
     */
    static public class trpc_nonblocking_LOCL_getDefaultEncoding extends Thread {
        HarmonyServerHandle server_handle;
        byte[][] encoding;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyLOCL outer;
        public trpc_nonblocking_LOCL_getDefaultEncoding(HarmonyLOCL outer, HarmonyServerHandle server_handle, byte[][] encoding, HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_LOCL_getDefaultEncoding_thread");
            this.outer = outer;
            this.server_handle = server_handle;
            this.encoding = encoding;
            this.nbticket = nbticket;
            
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free() {
            this.server_handle = null;
            this.encoding = null;
            this.nbticket = null;
            
        }

        public void run() {
            int status;
            // The blocking method does the exchange on this thread.
            if (this.trpc_use_backwards == 0) {
                status = outer.trpc_blocking_LOCL_getDefaultEncoding(this.server_handle, this.encoding, this.nbticket);
            } else {
                status = new BridgeLOCL().getDefaultEncoding(this.server_handle, this.encoding, this.nbticket);
            }

            if (this.nbticket != null) {
                this.nbticket.finished(status);
            }
            this.free();
        }

    }

    // Gets the default encoding of the Harmony server.
    public int getDefaultEncoding(HarmonyServerHandle server_handle, byte[][] encoding, HarmonyNBTicket nbticket) {
        // Declare locals.
        int result = 0;
        int i=0;
        int use_backwards_compatibility = 0;
        // Servers flagged backwards are handed to BridgeLOCL.
        if (server_handle != null && server_handle.backwards == true) {
            use_backwards_compatibility = 1;
        }
        if (i == 0) {
            if (nbticket == null) {
                // Blocking calls
                if (use_backwards_compatibility != 0) {
                    // Go through the old implementation.
                    result = new BridgeLOCL().getDefaultEncoding(server_handle, encoding, nbticket);
                }
                else {
                    // Turn into a nonblocking call.
                    HarmonyNBTicket this_nbticket = new HarmonyNBTicket();
                    // Without a caller ticket the thread is started directly, and the caller waits
                    // on the private ticket.
                    trpc_nonblocking_LOCL_getDefaultEncoding nonblocking_call = new trpc_nonblocking_LOCL_getDefaultEncoding(this, server_handle, encoding, this_nbticket, use_backwards_compatibility);
                    nonblocking_call.start();
                    this_nbticket.block();
                    this_nbticket.cancel();
                    nonblocking_call = null;

                    // Get the result from the ticket.
                    double[] progress_ar = new double[1];
                    int[] accepts_ar = new int[1];
                    int[] status_ar = new int[1];
                    this_nbticket.check_progress(progress_ar, accepts_ar, status_ar);
                    this_nbticket = null;
                    result = status_ar[0];
                }
            }
            else {
                // If passing in a ticket, queue the call on the server handle
                // and return control to the caller immediately.
                result = 0;
                // The caller's ticket is tied to the server, the work is queued, and 0 is
                // returned.
                nbticket.server_handle = server_handle;
                server_handle.addFunction(new trpc_nonblocking_LOCL_getDefaultEncoding(this, server_handle, encoding, nbticket, use_backwards_compatibility));
            }
        }
        // Return the result.
        return result;
    }

    // Allows user to change the default encoding used by the Harmony server.
    public int trpc_blocking_LOCL_setDefaultEncoding(HarmonySessionHandle session_handle, byte[] encoding, HarmonyNBTicket nbticket) {
        // Declare locals.
        int result = 0; // code returned by the RPC.
        int trpc_error = 0; // internal RPC error code.
        // session_handle must be non-null, since its server_handle is read before any check.
        HarmonyServerHandle server_handle = session_handle.server_handle;
        long fish_counter; // counter passed with the RPC call.
        int i = 0;
        int[] output_length_ar;
        byte[] input_buffer_bytestr = null;
        byte[] output_buffer_bytestr = null;

        // Check the fingerprint.
        String harmony_fingerprint_client = "31ebacfec62e06d5c17c355b8391e49c";
        String harmony_fingerprint_server = "9d5cd592c395398c44634a798c7a4d1b";
        // The lookup runs only with a server; without one, -12 follows below.
        if (trpc_blocking_LOCL_setDefaultEncoding_fingerprint==-1 && session_handle.server_handle != null) {
            trpc_blocking_LOCL_setDefaultEncoding_fingerprint = session_handle.server_handle.trpc_client_fingerprint_lookup(harmony_fingerprint_client, harmony_fingerprint_server);
        }

        // A cached 0 returns -99 without a connection.
        if (trpc_blocking_LOCL_setDefaultEncoding_fingerprint == 0) {
            return -99;
        }
        else if (trpc_blocking_LOCL_setDefaultEncoding_fingerprint == -2) {
            trpc_blocking_LOCL_setDefaultEncoding_fingerprint = -1;
        }

if (session_handle.server_handle == null) {
    return -12;
}
// The whole exchange holds the server's fish_state_mutex.
synchronized(server_handle.fish_state_mutex) {

int input_length = 0; // bytes
int output_length = 0; // bytes

int input_index = 0;
int output_index = 0;

fish_counter = EFRPCUtility.getFishCounter(server_handle);
int trpc_version = session_handle.server_handle.trpc_version;

int encrypt = session_handle.server_handle.encrypt;
boolean zero_terminator=session_handle.server_handle.zero_terminator;

// Size: 4 for the secure handle, 1 flag, and length + 1 for the encoding. Example: "utf-8" (5
// bytes) gives 4 + 1 + 6 = 11.
input_length += 4;

input_length += 1;

if (encoding != null) {

    input_length += EFRPCUtility.bytestrlen(encoding) + 1;
}

if (input_length > 0) {
    input_buffer_bytestr = new byte[input_length];
}

boolean input_null = false;
// A null encoding sends only a 0 flag and marks the input, so the call stops with -41.
if (encoding == null) {
     input_null = true;

     input_buffer_bytestr[input_index++]= (byte)0x00;

} else {
     input_buffer_bytestr[input_index++]= (byte)0x10;

int i_strlen = EFRPCUtility.bytestrlen(encoding);
System.arraycopy(encoding, 0, input_buffer_bytestr, input_index, i_strlen);
// Only on version 10 or later with encrypt equal to 1 are the string and its terminator encrypted;
// both paths take length + 1 bytes.
if (trpc_version >= 10 && encrypt == 1) {
    input_buffer_bytestr[input_index+i_strlen] = (byte) 0;
    for (i = input_index; i< input_index+i_strlen+1; i++) {
        input_buffer_bytestr[i] = EFRPCUtility.encryptByte(input_buffer_bytestr[i], server_handle);
    }
    input_index += i_strlen+1;
} else {
    input_index += i_strlen;

    input_buffer_bytestr[input_index++] = (byte)0;
}}
// The secure handle ends the request.
EFRPCUtility.int32ToBuffer(input_buffer_bytestr, input_index, session_handle.secure_handle, trpc_version, server_handle,encrypt);
input_index += 4;

if (input_index != input_length) {
    System.err.println("LOCL_setDefaultEncoding: ERROR: input_index "+input_index+" != input_length "+input_length);
}

output_length_ar = new int[1];
output_length_ar[0] = 0;

// -89 here becomes -41 below, and nothing is sent.
if (input_null == true) {
    output_length_ar[0] = -89;
    output_buffer_bytestr = null;
}

// No socket connection to the server.
if (session_handle.server_handle.m_socket == null) {
    output_length_ar[0] = -88;
    output_buffer_bytestr = null;
}

// Status 1 sends "match"; otherwise the server-side fingerprint string goes with the call.
if (output_length_ar[0] == 0) {
    if (trpc_blocking_LOCL_setDefaultEncoding_fingerprint == 1) {
        output_buffer_bytestr = session_handle.server_handle.m_socket.trpc_call("LOCL_setDefaultEncoding", input_buffer_bytestr, output_length_ar,
            trpc_version, 1, 8, session_handle.server_handle.timeout,
            0, fish_counter, "match", nbticket);
    } else {
        output_buffer_bytestr = session_handle.server_handle.m_socket.trpc_call("LOCL_setDefaultEncoding", input_buffer_bytestr, output_length_ar,
            trpc_version, 1, 8, session_handle.server_handle.timeout,
            0, fish_counter, harmony_fingerprint_server, nbticket);
    }
}

if (output_buffer_bytestr != null) {
    output_length = output_buffer_bytestr.length;
}
else {
    if (output_length_ar[0] >= 0) {
        output_length_ar[0] = -1030;
    }
}

// The negative status becomes the output length, so only the mapped code is returned.
if (output_length_ar[0] < 0) {
    // Map the tRPC error code to the result code; no output is parsed.
    trpc_error = output_length_ar[0];
    output_length = trpc_error;
    if (trpc_error == -2) {
        result = -2;
    }
    else if (trpc_error == -4) {
        result = -99;
    }
    else if (trpc_error == -90) {
        result = -102;
    }
    else if (trpc_error == -1027) {
        result = -103;
    }
    else if (trpc_error == -1030) {
        result = -10;
    }
    else if (trpc_error == -1035) {
    result = -60;
    }
    else if (trpc_error == -89) {
    // A null input parameter was passed.
    result = -41;
    }
    else if (trpc_error == -88) {
    // No socket connection to the server.
    result = -12;
    }
    else if (trpc_error == -87) {
    result = -24;
    }
    else {
    // Any other RPC error.
    result = -100;
    }
}

// A well-formed reply is exactly the four-byte result; any other length gives -3.
if (output_length >= 0) {
result = EFRPCUtility.bufferToint32(output_buffer_bytestr, output_index, trpc_version, server_handle, encrypt);
output_index += 4;

    if (output_index != output_length) {
    System.err.println("LOCL_setDefaultEncoding: ERROR: output_index "+output_index+" != output_length "+output_length);
    result = -3;
    }

}

}// release lock on server_handle

return result;
}

    // Internal implementation stores the fingerprint check status.
    private int trpc_blocking_LOCL_setDefaultEncoding_fingerprint = -1;


    /**
     * Static thread class that runs the blocking setDefaultEncoding on the given stub, or the
     * bridge, and reports its status.
     */
    public static class trpc_nonblocking_LOCL_setDefaultEncoding extends Thread
    {
        HarmonySessionHandle handle;
        byte[] encoding;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyLOCL locl;
        public trpc_nonblocking_LOCL_setDefaultEncoding(HarmonyLOCL locl, HarmonySessionHandle handle, byte[] encoding,
                                            HarmonyNBTicket nbticket, int trpc_use_backwards)
        {
            super("trpc_nonblocking_LOCL_setDefaultEncoding_thread");
            this.locl = locl;
            this.handle = handle;
            this.encoding = encoding;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
        public void free()
        {
            handle = null;
            encoding = null;
            nbticket = null;
        }
        public void run()
        {
            int ret = 0;
            // The blocking method does the exchange on this thread.
            if(trpc_use_backwards == 0)
                ret = locl.trpc_blocking_LOCL_setDefaultEncoding(handle, encoding, nbticket);
            else
                ret = new BridgeLOCL().setDefaultEncoding(handle, encoding, nbticket);
            if(nbticket != null)
                nbticket.finished(ret);
            this.free();
        }
    }

    /**
     * handle must be non-null, since its server_handle is read for the backwards check.
     */
    public int setDefaultEncoding(HarmonySessionHandle handle, byte[] encoding, HarmonyNBTicket nbticket)
    {
        //check backward here
        int ret = 0;
        int trpc_use_backwards = 0;
        int skip_call = 0;
        // Servers flagged backwards are handed to BridgeLOCL.
        if (handle.server_handle != null && handle.server_handle.backwards)
            {
                trpc_use_backwards = 1;
            }

        if(skip_call == 0)
            {
                if(nbticket == null)
                    {
                        if(trpc_use_backwards == 0)
                            {
                                // Without a caller ticket the thread is started directly, and the
                                // caller waits on the private ticket.
                                HarmonyNBTicket tmp_ticket = new HarmonyNBTicket();
                                trpc_nonblocking_LOCL_setDefaultEncoding tmp_thread = new trpc_nonblocking_LOCL_setDefaultEncoding(this,
                                                                                            handle, encoding, tmp_ticket,
                                                                                            trpc_use_backwards);
                                tmp_thread.start();
                                tmp_ticket.block();

                                tmp_thread = null;
                                tmp_ticket.cancel();
                                double[] tmp_progress_ret = new double[1];
                                int[] ii_tmp1 = new int[1];
                                int[] ii_tmp2 = new int[1];
                                tmp_ticket.check_progress(tmp_progress_ret,ii_tmp1,ii_tmp2);
                                ii_tmp1 = null;
                                ret = ii_tmp2[0];
                                ii_tmp2 = null;
                            }
                        else
                            {
                                // The bridge runs on the caller's thread with the null ticket.
                                BridgeLOCL bridge = new BridgeLOCL();
                                ret = bridge.setDefaultEncoding(handle, encoding, nbticket);
                            }
                    }
                else
                    {
                        ret = 0;
                        // With a caller ticket the work is queued on the server handle and 0 is
                        // returned at once.
                        nbticket.server_handle = handle.server_handle;
                        trpc_nonblocking_LOCL_setDefaultEncoding tmp_thread = new trpc_nonblocking_LOCL_setDefaultEncoding(this,
                                                                                   handle, encoding, nbticket,
                                                                                   trpc_use_backwards);
                        handle.server_handle.addFunction(tmp_thread);
                        tmp_thread = null;
                    }
            }

        return ret;
    }


    /**
     * Sends a format string for the session. The request is a flag, the format and the secure
     * handle; the reply is only the int32 result.
     */
    public int trpc_blocking_LOCL_setFormat(HarmonySessionHandle handle, byte[] format,
                                                         HarmonyNBTicket nbticket)
    {
        int ret=0;
        int input_length, input_index, output_length, output_index;
        byte[] input, output;
        input = output = null;
        input_length = input_index = output_index = 0;
        output_length = 0;
        int[] call_status = new int[1];

        boolean input_is_null = false;

        String match_fingerprint = "d4c8aef785b8c2b971d9b70dae35b96f";
        String nomatch_fingerprint = "892bfbadaa6c03d9ed499c4c961341cd";

        // The lookup is skipped when the session has no server, and -12 follows below.
        if(trpc_blocking_LOCL_setFormat_fingerprint == -1 && handle.server_handle != null)
        {
        trpc_blocking_LOCL_setFormat_fingerprint =
            handle.server_handle.trpc_client_fingerprint_lookup(match_fingerprint, nomatch_fingerprint);
        }

        // A cached 0 returns -99 at once; -2 resets the field for a fresh lookup.
        if(trpc_blocking_LOCL_setFormat_fingerprint == 0)
        return (-99);
        else if(trpc_blocking_LOCL_setFormat_fingerprint == -2)
        trpc_blocking_LOCL_setFormat_fingerprint = -1;
    
        if(handle.server_handle == null)
            {
                return(-12);
            }
    
        // The whole exchange holds the server's fish_state_mutex.
        synchronized(handle.server_handle.fish_state_mutex)
            {

                long session_fish_counter = 
                    EFRPCUtility.getFishCounter(handle.server_handle);

        
                //rpcversion from server:
                int server_rpc_version = handle.server_handle.trpc_version;
                int server_encrypt = handle.server_handle.encrypt;
                boolean zero_terminator = handle.server_handle.zero_terminator;


        
        
                // Size example: format "dd.MM" (5 bytes) gives 4 + 1 + 6 = 11.
                input_length += 4; // handle
                input_length ++; // format != null
                if(format != null)
                    {
                        input_length += (EFRPCUtility.bytestrlen(format)+1);
                    }
        
                input_index = 0;
                if(input_length > 0)
                    {
                        input = new byte[input_length];
                    }
                // handle cannot be NULL
                if(format == null)
                    {
                        // A null format stops the call with -89, later -41.
                        input_is_null = true;
                    }
        
                // Layout: flag, format bytes with terminator, then the secure handle.
                if(format == null)
                    {
                        input[input_index++] = (byte)0;
                    }
                else
                    {
                        input[input_index++] = (byte)16;
                        int tmp_str_len = EFRPCUtility.bytestrlen(format);
                        System.arraycopy(format,0,input,input_index,tmp_str_len);
		         
				        // Only on version 10 or later with encrypt equal to 1 are the format and
				        // its terminator encrypted; both paths take length + 1 bytes.
				        if(server_rpc_version >= 10 && server_encrypt == 1){
				        	input[input_index+tmp_str_len] = (byte)0;
				        
							for(int ii = input_index; ii < input_index+tmp_str_len + 1; ii++){
								input[ii] = EFRPCUtility.encryptByte(input[ii],handle.server_handle);
							}
			            	input_index += tmp_str_len+1;
				        }
			           	else{
							input_index += tmp_str_len;
							input[input_index++] = (byte)0; // null terminator
				        }
                    
                    }
                // The secure handle set by openSession closes the request.
                EFRPCUtility.int32ToBuffer(input, input_index,
                                           handle.secure_handle,
                                           server_rpc_version, handle.server_handle,
                                           server_encrypt);
                input_index += 4;
                if(input_index != input_length)
                    System.err.println("LOCL_setFormat: ERROR: input_index "+input_index+" != input_length "+
                                       input_length);
    
                call_status[0] = 0;
                if(input_is_null == true)
                    {
                        call_status[0] = -89; //NULL-input
                        output = null;
                    }
    
                // A missing socket gives -88, later -12, and overrides a missing format.
                if(handle.server_handle.m_socket == null)
                    {
                        call_status[0] = -88; //no-socket
                        output = null;
                    }
    
                output_index = 0;
        
                if(call_status[0] == 0)
                    {
                        // Status 1 sends "match"; otherwise nomatch_fingerprint goes with the
                        // call.
                        if(trpc_blocking_LOCL_setFormat_fingerprint == 1)
                        {
                        output = handle.server_handle.m_socket.trpc_call("LOCL_setFormat", input, call_status, server_rpc_version, 1, 8,
                                                                           handle.server_handle.timeout, 0, session_fish_counter, "match", nbticket);
                        }
                        else
                        {
                        output = handle.server_handle.m_socket.trpc_call("LOCL_setFormat", input, call_status, server_rpc_version, 1, 8,
                                                                           handle.server_handle.timeout, 0, session_fish_counter, nomatch_fingerprint, nbticket);
                        }
                    }
        
                if(output != null)
                    output_length = output.length;
                else
                    if(call_status[0] >= 0)
                        call_status[0] = -1030;
                // The negative status becomes output_length, which triggers the early return
                // below.
                if(call_status[0] < 0)
                    {
                        output_length = call_status[0];
                        if (call_status[0] == -2)
                            ret = -2;
                        else if (call_status[0] == -4)
                            ret = -99;
                        else if (call_status[0] == -90)
                            ret = -102;
                        else if (call_status[0] == -1027)
                            ret = -103;
                        else if (call_status[0] == -1030)
                            ret = -10;
                        else if (call_status[0] == -1035)
                            ret = -60;
                        else if (call_status[0] == -89)
                            ret = -41; // NULL INPUT
                        else if (call_status[0] == -88)
                            ret = -12; // NO CONNECTION
                        else if (call_status[0] == -87)
                            ret = -24;
                        else
                            ret = -100;
                    }
        
                // The early return leaves the synchronized block, which releases the lock.
                if(output_length < 0 )
                    {
                        return ret;
                    }
                ret = EFRPCUtility.bufferToint32(output, output_index,
                                                 server_rpc_version,
                                                 handle.server_handle, server_encrypt);
    
                output_index += 4;
                // A well-formed reply is exactly the four-byte result; any other length gives -3.
                if(output_index != output_length)
                    {
                        System.err.println("LOCL_setFormat: ERROR: output_index "+output_index+" != output_length "+
                                           output_length);
                        ret = -3;
                    }
    
            }
    
        return ret;
    }


    /**
     * Fingerprint status for LOCL_setFormat, kept across calls on this instance.
     */
    private int trpc_blocking_LOCL_setFormat_fingerprint = -1;


    /**
     * Static thread class that runs the blocking setFormat on the given stub, or the bridge, and
     * reports its status.
     */
    public static class trpc_nonblocking_LOCL_setFormat extends Thread
    {
        HarmonySessionHandle handle;
        byte[] format;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyLOCL locl;
        public trpc_nonblocking_LOCL_setFormat(HarmonyLOCL locl, HarmonySessionHandle handle, byte[] format,
                                            HarmonyNBTicket nbticket, int trpc_use_backwards)
        {
            super("trpc_nonblocking_LOCL_setFormat_thread");
            this.locl = locl;
            this.handle = handle;
            this.format = format;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
        public void free()
        {
            handle = null;
            format = null;
            nbticket = null;
        }
        public void run()
        {
            int ret = 0;
            // The blocking method does the exchange on this thread.
            if(trpc_use_backwards == 0)
                ret = locl.trpc_blocking_LOCL_setFormat(handle, format, nbticket);
            else
                ret = new BridgeLOCL().setFormat(handle, format, nbticket);
            if(nbticket != null)
                nbticket.finished(ret);
            this.free();
        }
    }

    /**
     * handle must be non-null, since its server_handle is read for the backwards check.
     */
    public int setFormat(HarmonySessionHandle handle, byte[] format, HarmonyNBTicket nbticket)
    {
        //check backward here
        int ret = 0;
        int trpc_use_backwards = 0;
        int skip_call = 0;
        if (handle.server_handle != null && handle.server_handle.backwards)
            {
                trpc_use_backwards = 1;
            }

        if(skip_call == 0)
            {
                if(nbticket == null)
                    {
                        // Without a caller ticket the thread is started directly, and the caller
                        // waits on the private ticket.
                        if(trpc_use_backwards == 0)
                            {
                                HarmonyNBTicket tmp_ticket = new HarmonyNBTicket();
                                trpc_nonblocking_LOCL_setFormat tmp_thread = new trpc_nonblocking_LOCL_setFormat(this,
                                                                                            handle, format, tmp_ticket,
                                                                                            trpc_use_backwards);
                                tmp_thread.start();
                                tmp_ticket.block();

                                tmp_thread = null;
                                tmp_ticket.cancel();
                                double[] tmp_progress_ret = new double[1];
                                int[] ii_tmp1 = new int[1];
                                int[] ii_tmp2 = new int[1];
                                tmp_ticket.check_progress(tmp_progress_ret,ii_tmp1,ii_tmp2);
                                ii_tmp1 = null;
                                ret = ii_tmp2[0];
                                ii_tmp2 = null;
                            }
                        else
                            {
                                BridgeLOCL bridge = new BridgeLOCL();
                                ret = bridge.setFormat(handle, format, nbticket);
                            }
                    }
                else
                    {
                        ret = 0;
                        // With a caller ticket the work is queued on the server handle and 0 is
                        // returned at once.
                        nbticket.server_handle = handle.server_handle;
                        trpc_nonblocking_LOCL_setFormat tmp_thread = new trpc_nonblocking_LOCL_setFormat(this,
                                                                                   handle, format, nbticket,
                                                                                   trpc_use_backwards);
                        handle.server_handle.addFunction(tmp_thread);
                        tmp_thread = null;
                    }
            }

        return ret;
    }


    /**
     * Fetches the session's whole key and translation list. cacheStrings calls it with keys as the
     * source strings and values as the translations, then builds the caches from them.
     */
    public int trpc_blocking_LOCL_getTree(HarmonySessionHandle handle, byte[][][] keys, byte[][][] values, int[] num_keys,
                                                         HarmonyNBTicket nbticket)
    {
        int ret=0;
        int input_length, input_index, output_length, output_index;
        byte[] input, output;
        input = output = null;
        input_length = input_index = output_index = 0;
        output_length = 0;
        int[] call_status = new int[1];
        // string presence flag; only sent by servers with rpc version >= 2
        byte tmp_byte = (byte)16;

        boolean input_is_null = false;

        String match_fingerprint = "ef09057dd170b1116eb6edbbf35fdea9";
        String nomatch_fingerprint = "2f4e9c8b422bbe4e9331f76594534930";

        // The lookup is skipped when the session has no server, and -12 follows below.
        if(trpc_blocking_LOCL_getTree_fingerprint == -1 && handle.server_handle != null)
        {
        trpc_blocking_LOCL_getTree_fingerprint =
            handle.server_handle.trpc_client_fingerprint_lookup(match_fingerprint, nomatch_fingerprint);
        }

        // A cached 0 returns -99 at once; -2 resets for a fresh lookup.
        if(trpc_blocking_LOCL_getTree_fingerprint == 0)
        return (-99);
        else if(trpc_blocking_LOCL_getTree_fingerprint == -2)
        trpc_blocking_LOCL_getTree_fingerprint = -1;
    
        if(handle.server_handle == null)
            {
                return(-12);
            }
    
        // The whole exchange holds the server's fish_state_mutex.
        synchronized(handle.server_handle.fish_state_mutex)
            {

                long session_fish_counter = 
                    EFRPCUtility.getFishCounter(handle.server_handle);

        
                //rpcversion from server:
                int server_rpc_version = handle.server_handle.trpc_version;
                int server_encrypt = handle.server_handle.encrypt;
                boolean zero_terminator = handle.server_handle.zero_terminator;


        
        
                // The request is always 7 bytes: three presence flags and the secure handle.
                input_length += 4; // handle
                input_length ++; // num_keys != null
                input_length ++; // values != null
                input_length ++; // keys != null
        
                input_index = 0;
                if(input_length > 0)
                    {
                        input = new byte[input_length];
                    }
                // handle cannot be NULL
                if(num_keys == null)
                    {
                        // Flags run num_keys, values, keys, the reverse of the parameter list. Any
                        // null output array stops the call with -41.
                        input_is_null = true;
                        input[input_index++] = (byte)0; // num_keys NULL
                    }
                else
                    {
                        input[input_index++] = 16;
                    }
        
                if(values == null)
                    {
                        input_is_null = true;
                        input[input_index++] = (byte)0; // values NULL
                    }
                else
                    {
                        input[input_index++] = 16;
                    }
        
                if(keys == null)
                    {
                        input_is_null = true;
                        input[input_index++] = (byte)0; // keys NULL
                    }
                else
                    {
                        input[input_index++] = 16;
                    }
        

                // The secure handle comes last.
                EFRPCUtility.int32ToBuffer(input, input_index,
                                           handle.secure_handle,
                                           server_rpc_version, handle.server_handle,
                                           server_encrypt);
                input_index += 4;
                if(input_index != input_length)
                    System.err.println("LOCL_getTree: ERROR: input_index "+input_index+" != input_length "+
                                       input_length);
    
                call_status[0] = 0;
                // -89 here becomes -41 below, and nothing is sent.
                if(input_is_null == true)
                    {
                        call_status[0] = -89; //NULL-input
                        output = null;
                    }
    
                if(handle.server_handle.m_socket == null)
                    {
                        call_status[0] = -88; //no-socket
                        output = null;
                    }
    
                output_index = 0;
        
                // Status 1 sends "match"; otherwise nomatch_fingerprint is sent.
                if(call_status[0] == 0)
                    {
                        if(trpc_blocking_LOCL_getTree_fingerprint == 1)
                        {
                        output = handle.server_handle.m_socket.trpc_call("LOCL_getTree", input, call_status, server_rpc_version, 1, 8,
                                                                           handle.server_handle.timeout, 0, session_fish_counter, "match", nbticket);
                        }
                        else
                        {
                        output = handle.server_handle.m_socket.trpc_call("LOCL_getTree", input, call_status, server_rpc_version, 1, 8,
                                                                           handle.server_handle.timeout, 0, session_fish_counter, nomatch_fingerprint, nbticket);
                        }
                    }
        
                if(output != null)
                    output_length = output.length;
                else
                    if(call_status[0] >= 0)
                        call_status[0] = -1030;
                // The negative status becomes output_length, which triggers the early return.
                if(call_status[0] < 0)
                    {
                        output_length = call_status[0];
                        if (call_status[0] == -2)
                            ret = -2;
                        else if (call_status[0] == -4)
                            ret = -99;
                        else if (call_status[0] == -90)
                            ret = -102;
                        else if (call_status[0] == -1027)
                            ret = -103;
                        else if (call_status[0] == -1030)
                            ret = -10;
                        else if (call_status[0] == -1035)
                            ret = -60;
                        else if (call_status[0] == -89)
                            ret = -41; // NULL INPUT
                        else if (call_status[0] == -88)
                            ret = -12; // NO CONNECTION
                        else if (call_status[0] == -87)
                            ret = -24;
                        else
                            ret = -100;
                    }
        
                // Returning here leaves the synchronized block and releases the lock.
                if(output_length < 0 )
                    {
                        return ret;
                    }
                // Reply: int32 result, num_keys flag and count, the values array, then the keys
                // array; both arrays share the one count.
                ret = EFRPCUtility.bufferToint32(output, output_index,
                                                 server_rpc_version,
                                                 handle.server_handle, server_encrypt);
    
                output_index += 4;
                // num_keys
                if(num_keys == null)
                    {
                        if(output[output_index++] == 0)
                            {
                            }
                        else
                            {
                                output_index += 4;
                            }
                    }
                else
                    {
                        // A zero flag leaves the caller's count unchanged; otherwise num_keys[0]
                        // takes the server's count, which sizes both arrays below.
                        if(output[output_index++] == 0)
                            num_keys =
                                null;
                        else
                            {
                                num_keys[0] = EFRPCUtility.bufferToint32(output, output_index,
                                                                         server_rpc_version,
                                                                         handle.server_handle, server_encrypt);
                                output_index += 4;
                            }
                    }
                // values
                if(values == null)
                    {
                        if(output[output_index++] == 0)
                            {
                            }
                        else
                            {
                                for(int jj = 0; jj < num_keys[0]; jj++)
                                    {
                                        if(server_rpc_version >= 2)
                                            tmp_byte = output[output_index++];
                                        if(tmp_byte != 0)
                                            {
                                                int[] tmp_strlen = new int[1];
                                                output_index += tmp_strlen[0];
                                            }
                                    }
                            }
                    }
                else
                    {
                        // A zero flag stores null; otherwise values[0] gets one slot per counted
                        // entry.
                        if(output[output_index++] == 0)
                            {
                                values[0] = null;
                            }
                        else
                            {
                                // A count of 0 or less leaves values[0] null, and no elements are
                                // read.
                                if(num_keys[0] <= 0)
                                    values[0] = null;
                                else
                                    values[0] = new byte[num_keys[0]][];
                                for(int jj = 0; jj < num_keys[0]; jj++)
                                    {
                                    }
                                for(int jj = 0; jj < num_keys[0]; jj++)
                                    {
                                        // Below version 2, tmp_byte stays 16, so every element is
                                        // read as present.
                                        if(server_rpc_version >= 2)
                                            tmp_byte = output[output_index++];
                                        if(tmp_byte == 0)
                                            values[0][jj] = null;
                                        else
                                            {
                                                int[] tmp_strlen = new int[1];
                                                // tmp_strlen receives the reply bytes the string
                                                // used, which moves the index to the next element.
                                                values[0][jj] = EFRPCUtility.bufferToString(output, output_index, zero_terminator,
                                                                                                    server_rpc_version,
                                                                                                    handle.server_handle, tmp_strlen, server_encrypt);
                                                output_index += tmp_strlen[0];
                                            }
                                    }
                            }
                    }
                // keys
                if(keys == null)
                    {
                        if(output[output_index++] == 0)
                            {
                            }
                        else
                            {
                                for(int jj = 0; jj < num_keys[0]; jj++)
                                    {
                                        if(server_rpc_version >= 2)
                                            tmp_byte = output[output_index++];
                                        if(tmp_byte != 0)
                                            {
                                                int[] tmp_strlen = new int[1];
                                                output_index += tmp_strlen[0];
                                            }
                                    }
                            }
                    }
                else
                    {
                        // The keys array uses the same flag and element rules as values.
                        if(output[output_index++] == 0)
                            {
                                keys[0] = null;
                            }
                        else
                            {
                                // A count of 0 or less leaves keys[0] null.
                                if(num_keys[0] <= 0)
                                    keys[0] = null;
                                else
                                    keys[0] = new byte[num_keys[0]][];
                                for(int jj = 0; jj < num_keys[0]; jj++)
                                    {
                                    }
                                for(int jj = 0; jj < num_keys[0]; jj++)
                                    {
                                        // tmp_byte keeps the last value read, so below version 2
                                        // it stays 16 and each key counts as present.
                                        if(server_rpc_version >= 2)
                                            tmp_byte = output[output_index++];
                                        if(tmp_byte == 0)
                                            keys[0][jj] = null;
                                        else
                                            {
                                                int[] tmp_strlen = new int[1];
                                                keys[0][jj] = EFRPCUtility.bufferToString(output, output_index, zero_terminator,
                                                                                                    server_rpc_version,
                                                                                                    handle.server_handle, tmp_strlen, server_encrypt);
                                                output_index += tmp_strlen[0];
                                            }
                                    }
                            }
                    }
                // A length mismatch turns the result into -3.
                if(output_index != output_length)
                    {
                        System.err.println("LOCL_getTree: ERROR: output_index "+output_index+" != output_length "+
                                           output_length);
                        ret = -3;
                    }
    
            }
    
        return ret;
    }


    /**
     * Fingerprint status for LOCL_getTree, kept across calls on this instance.
     */
    private int trpc_blocking_LOCL_getTree_fingerprint = -1;


    /**
     * Static thread class that runs the blocking getTree on the given stub, or the bridge, and
     * reports its status.
     */
    public static class trpc_nonblocking_LOCL_getTree extends Thread
    {
        HarmonySessionHandle handle;
        byte[][][] keys;
        byte[][][] values;
        int[] num_keys;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyLOCL locl;
        public trpc_nonblocking_LOCL_getTree(HarmonyLOCL locl, HarmonySessionHandle handle, byte[][][] keys,
                                            byte[][][] values, int[] num_keys, HarmonyNBTicket nbticket,
                                            int trpc_use_backwards)
        {
            super("trpc_nonblocking_LOCL_getTree_thread");
            this.locl = locl;
            this.handle = handle;
            this.keys = keys;
            this.values = values;
            this.num_keys = num_keys;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
        public void free()
        {
            handle = null;
            keys = null;
            values = null;
            nbticket = null;
        }
        public void run()
        {
            int ret = 0;
            // The blocking method does the exchange on this thread.
            if(trpc_use_backwards == 0)
                ret = locl.trpc_blocking_LOCL_getTree(handle, keys, values, num_keys, nbticket);
            else
                ret = new BridgeLOCL().getTree(handle, keys, values, num_keys, nbticket);
            if(nbticket != null)
                nbticket.finished(ret);
            this.free();
        }
    }

    /**
     * handle must be non-null, since its server_handle is read for the backwards check.
     */
    public int getTree(HarmonySessionHandle handle, byte[][][] keys, byte[][][] values, int[] num_keys, HarmonyNBTicket nbticket)
    {
        //check backward here
        int ret = 0;
        int trpc_use_backwards = 0;
        int skip_call = 0;
        if (handle.server_handle != null && handle.server_handle.backwards)
            {
                trpc_use_backwards = 1;
            }

        if(skip_call == 0)
            {
                if(nbticket == null)
                    {
                        // Without a caller ticket the thread is started directly, and the caller
                        // waits on the private ticket.
                        if(trpc_use_backwards == 0)
                            {
                                HarmonyNBTicket tmp_ticket = new HarmonyNBTicket();
                                trpc_nonblocking_LOCL_getTree tmp_thread = new trpc_nonblocking_LOCL_getTree(this,
                                                                                            handle, keys, values, num_keys, tmp_ticket,
                                                                                            trpc_use_backwards);
                                tmp_thread.start();
                                tmp_ticket.block();

                                tmp_thread = null;
                                tmp_ticket.cancel();
                                double[] tmp_progress_ret = new double[1];
                                int[] ii_tmp1 = new int[1];
                                int[] ii_tmp2 = new int[1];
                                tmp_ticket.check_progress(tmp_progress_ret,ii_tmp1,ii_tmp2);
                                ii_tmp1 = null;
                                ret = ii_tmp2[0];
                                ii_tmp2 = null;
                            }
                        else
                            {
                                BridgeLOCL bridge = new BridgeLOCL();
                                ret = bridge.getTree(handle, keys, values, num_keys, nbticket);
                            }
                    }
                else
                    {
                        ret = 0;
                        // With a caller ticket the work is queued on the server handle and 0 is
                        // returned at once.
                        nbticket.server_handle = handle.server_handle;
                        trpc_nonblocking_LOCL_getTree tmp_thread = new trpc_nonblocking_LOCL_getTree(this,
                                                                                   handle, keys, values, num_keys, nbticket,
                                                                                   trpc_use_backwards);
                        handle.server_handle.addFunction(tmp_thread);
                        tmp_thread = null;
                    }
            }

        return ret;
    }


    /**
     * Static thread class that fills the session's caches through the blocking cacheStrings, or
     * asks the bridge to, then reports the status.
     */
    public static class trpc_nonblocking_LOCL_cacheStrings extends Thread
    {
        HarmonySessionHandle handle;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyLOCL locl;
        public trpc_nonblocking_LOCL_cacheStrings(HarmonyLOCL locl, HarmonySessionHandle handle,
                                            HarmonyNBTicket nbticket, int trpc_use_backwards)
        {
            super("trpc_nonblocking_LOCL_cacheStrings_thread");
            this.locl = locl;
            this.handle = handle;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
        public void free()
        {
            handle = null;
            nbticket = null;
        }
        public void run()
        {
            int ret = 0;
            // The blocking cacheStrings fetches the tree, which waits for its own socket exchange
            // on this thread.
            if(trpc_use_backwards == 0)
                ret = locl.trpc_blocking_LOCL_cacheStrings(handle, nbticket);
            else
                ret = new BridgeLOCL().cacheStrings(handle, nbticket);
            if(nbticket != null)
                nbticket.finished(ret);
            this.free();
        }
    }

	/**
	 * Fills the session's string caches. Servers flagged backwards use BridgeLOCL when no ticket
	 * is given; otherwise a thread does the work.
	 */
	public int cacheStrings(HarmonySessionHandle sessionHandle, HarmonyNBTicket nbTicket) {
		int harmonyErrorCode=0;
		int bridge_service = 0;
		boolean bridging = false;

		// sessionHandle must be non-null, since its server_handle is read here.
		if (sessionHandle.server_handle != null) {
			if (sessionHandle.server_handle.backwards) {
				bridge_service = 1;
			}
		}

		if (!bridging) {
			if (nbTicket == null) {
				if (bridge_service != 0) {
					BridgeLOCL bridge = new BridgeLOCL();
					harmonyErrorCode = bridge.cacheStrings(sessionHandle, nbTicket);
				} else {
					// The thread reports to this private ticket, and the caller reads the third
					// progress value as the status.
					HarmonyNBTicket nbt = new HarmonyNBTicket();
					trpc_nonblocking_LOCL_cacheStrings tnb = new trpc_nonblocking_LOCL_cacheStrings(this, sessionHandle, nbt, bridge_service);
					tnb.start();

					nbt.block();
					nbt.cancel();
					tnb=null;

					/* check harmonyErrorCode at nbTicket */
					double[] percent_complete_out= new double[1];
					int[] remaining_time_out = new int[1];
					int[] harmonyErrorCode_out = new int[1];
					nbt.check_progress(percent_complete_out, remaining_time_out, harmonyErrorCode_out);
					nbt=null;

					harmonyErrorCode = harmonyErrorCode_out[0];
				}
			} else {
				harmonyErrorCode = 0;
				// With a caller ticket the thread is started directly, and the status arrives
				// through nbTicket.
				nbTicket.server_handle = sessionHandle.server_handle;
				trpc_nonblocking_LOCL_cacheStrings tnb = new trpc_nonblocking_LOCL_cacheStrings(this, sessionHandle, nbTicket, bridge_service);
				tnb.start();
				tnb = null;
			}
		}

		return harmonyErrorCode;
	}

	// LOCL_decodeString	
	public int trpc_blocking_LOCL_decodeString( HarmonySessionHandle sessionHandle, byte[] input_encoding, byte[] input_string, 
		byte[] ouput_encoding, byte[][] ouput_string, HarmonyNBTicket nbTicket) {

		// 0x10 is the presence flag written for every non-null argument.
		byte FISHsign = 0x10;

		int i,ii;
		int input_length = 0;
		byte[] input = null;
		byte[] output = null;
		int outputindex = 0;
		int input_index = 0;
		int output_length = 0;

		int return_value = 0;
		int harmonyErrorCode = 0;
		int b8 = 0;
		int b4 = 0;

		int cancelled = 0;

		// sessionHandle must be non-null; its server is captured for the lock and for encryption.
		HarmonyServerHandle server_handle_instance = sessionHandle.server_handle;

		// The lookup runs only with a server; without one, -12 follows below.
		if (trpc_blocking_LOCL_decodeString_fingerprint == -1 && sessionHandle.server_handle != null) {
			trpc_blocking_LOCL_decodeString_fingerprint = 
				sessionHandle.server_handle.trpc_client_fingerprint_lookup("86b7ad665c05ee64889e6b0a9471ff6e", 
				"222f962d5bc831daf661bece5eb58148");
			
		}
		// A cached 0 returns -99 without a connection.
		if (trpc_blocking_LOCL_decodeString_fingerprint == 0) {
			return -99;
		}
		if (trpc_blocking_LOCL_decodeString_fingerprint == -2) {
			trpc_blocking_LOCL_decodeString_fingerprint = -1;
		}

		if (sessionHandle.server_handle == null) {
			return -12;
		}

		// The whole exchange holds the server's fish_state_mutex.
		synchronized (server_handle_instance.fish_state_mutex) {
			long tmpFishCounter = EFRPCUtility.getFishCounter(server_handle_instance);
			int client_version = sessionHandle.server_handle.trpc_version;
			int encrypt = sessionHandle.server_handle.encrypt;

			boolean z=sessionHandle.server_handle.zero_terminator;
			b4 = 0;
			b8 = 0;

			input_index = 0;
			int tmp_index = 0;

			// Size: 4 for the secure handle, a flag plus length + 1 for each present encoding and
			// string, and a flag for ouput_string. Example: "abc" from "latin1" to "utf8" gives 4
			// + (1 + 7) + (1 + 4) + (1 + 5) + 1 = 24.
			b4 = 4;
			tmp_index = tmp_index + b4;

			input_length = tmp_index;
			tmp_index = 0;

			b4 = 1;
			input_length = input_length + b4;
			if (input_encoding == null) {
			} else {
				int original_length_plus_1 = EFRPCUtility.bytestrlen(input_encoding) + 1;
				input_length = input_length + original_length_plus_1;
				tmp_index = 0;
			}

			b4 = 1;
			input_length = input_length + b4;
			if (input_string == null) {
			} else {
				int original_length_plus_1 = EFRPCUtility.bytestrlen(input_string) + 1;
				input_length = input_length + original_length_plus_1;
				tmp_index = 0;
			}

			b4 = 1;
			input_length = input_length + b4;
			if (ouput_encoding == null) {
			} else {
				int original_length_plus_1 = EFRPCUtility.bytestrlen(ouput_encoding) + 1;
				input_length = input_length + original_length_plus_1;
				tmp_index = 0;
			}

			b4 = 1;
			tmp_index = tmp_index + b4;
			input_length = input_length + tmp_index;
			tmp_index = 0;

			if (input_length > 0) {
				input = new byte[input_length];
			}

			// The request runs in reverse of the parameter list: ouput_string flag,
			// ouput_encoding, input_string, input_encoding, then the secure handle.
			if (ouput_string == null) {
				input[input_index++] = (byte)0;
			} else {
				input[input_index++] = FISHsign;
			}

			if (ouput_encoding == null) {
				input[input_index++] = (byte)0;
			} else {
				input[input_index++] = FISHsign;
				i = EFRPCUtility.bytestrlen(ouput_encoding);

				System.arraycopy(ouput_encoding, 0, input, input_index, i);
				// Both branches use i+1 bytes, matching strlen+1 in the size pass. Only the
				// version >= 10, encrypt 1 branch encrypts here, and it includes the
				// terminator. The other branch copies the bytes unchanged.
				if ((client_version>=10) && (encrypt == 1)) {
					// transparent fish encryption
					input[input_index+i] = 0;
					for (ii = input_index ; ii < (input_index + i + 1); ii++) {
						input[ii] = EFRPCUtility.encryptByte(input[ii], server_handle_instance);
					}
					input_index = input_index + i + 1;
				} else {
					// legacy fish encryption
					input_index = input_index + i;
					input[input_index++] = (byte)0;
				}
			}

			// The input string is marshalled with the same flag, copy and terminator rules.
			if (input_string == null) {
				input[input_index++] = (byte)0;
			} else {
				input[input_index++] = FISHsign;
				i = EFRPCUtility.bytestrlen(input_string);

				System.arraycopy(input_string, 0, input, input_index, i);

				if ((client_version>=10) && (encrypt == 1)) {
					// transparent fish encryption
					input[input_index+i] = 0;
					for (ii = input_index; ii < (input_index + i + 1); ii++) {
						input[ii] = EFRPCUtility.encryptByte(input[ii], server_handle_instance);
					}
					input_index = input_index + i + 1;
				} else {
					// legacy fish encryption
					input_index = input_index + i;
					input[input_index++] = (byte)0;
				}
			}

			// The input encoding is the last string before the secure handle.
			if (input_encoding == null) {
				input[input_index++] = (byte)0;
			} else {
				input[input_index++] = FISHsign;
				i = EFRPCUtility.bytestrlen(input_encoding);

				System.arraycopy(input_encoding, 0, input, input_index, i);

				if ((client_version>=10) && (encrypt == 1)) {
					// transparent fish encryption
					input[input_index+i] = 0;
					for (ii = input_index; ii < (input_index + i + 1); ii++) {
						input[ii] = EFRPCUtility.encryptByte(input[ii], server_handle_instance);
					}
					input_index = input_index + i + 1;
				} else {
					// legacy fish encryption
					input_index = input_index + i;
					input[input_index++] = (byte)0;
				}
			}

			// The secure handle set by openSession closes the request.
			EFRPCUtility.int32ToBuffer(input, input_index, sessionHandle.secure_handle, client_version, server_handle_instance, encrypt);
			input_index = (input_index) + 4;
			
			// A mismatch is only printed; the request is still sent.
			if (input_index != input_length) {
				System.err.println("LOCL_decodeString: ERROR: input_index " + input_index +
					" != input_length " + input_length);
			}

			int[] returnCodeInt = new int[1];

			returnCodeInt[0] = 0;

			if (cancelled != 0) {
				returnCodeInt[0] = -89;
				output = null;
			}

			// A missing socket gives -88, later -12, and nothing is sent.
			if (sessionHandle.server_handle.m_socket == null) {
				returnCodeInt[0] = -88;
				output = null;
			}

			// Status 1 sends "match"; otherwise the second fingerprint string is sent.
			if (returnCodeInt[0] == 0) {
				if (trpc_blocking_LOCL_decodeString_fingerprint == 1) {
					output = sessionHandle.server_handle.m_socket.trpc_call("LOCL_decodeString", input, 
						returnCodeInt, client_version, 1, 8, sessionHandle.server_handle.timeout, 0, 
						tmpFishCounter, "match", nbTicket);
				} else {
					output = sessionHandle.server_handle.m_socket.trpc_call("LOCL_decodeString", input, 
						returnCodeInt, client_version, 1, 8, sessionHandle.server_handle.timeout, 0, 
						tmpFishCounter, "222f962d5bc831daf661bece5eb58148", nbTicket);
				}
			}

			if (output != null) {
				output_length = output.length;
			} else {
				if (returnCodeInt[0] >= 0) {
					returnCodeInt[0] = -1030;
				}
			}

			// The transport status is kept in output_length, so decoding is skipped when it is
			// negative.
			if (returnCodeInt[0] < 0 ) {
				harmonyErrorCode = returnCodeInt[0];
				output_length = harmonyErrorCode;
				// map the transport status to a Harmony error code
				if (harmonyErrorCode == -2) {
					return_value = -2;
				} else if (harmonyErrorCode == -4) {
					return_value = -99;
				} else if (harmonyErrorCode == -90) {
					return_value = -102;
				} else if (harmonyErrorCode == -1027) {
					return_value = -103;
				} else if (harmonyErrorCode == -1030) {
					return_value = -10;
				} else if (harmonyErrorCode == -1035) {
					return_value = -60;
				} else if (harmonyErrorCode == -89) {
					return_value = -41;
				} else if (harmonyErrorCode == -88) {
					return_value = -12;
				} else if (harmonyErrorCode == -87) {
					return_value = -24;
				} else {
					return_value = -100;
				}
			}

			// Reply: int32 result, a flag byte, then the decoded string when the flag is non-zero.
			if (output_length >= 0) {
				return_value = EFRPCUtility.bufferToint32(output,outputindex,client_version,server_handle_instance,encrypt);
				outputindex = outputindex + 4;

				if (ouput_string != null) {
					b8=0;
					// A zero flag stores null in ouput_string[0].
					if (output[outputindex++] == 0) {
						ouput_string[0] = null;
					} else {
						int[] b8_out = new int[1];
						// b8_out receives the reply bytes the string used, which moves
						// outputindex.
						ouput_string[0] = EFRPCUtility.bufferToString(output, outputindex, z, client_version, server_handle_instance, b8_out,encrypt);
						b8 = b8_out[0];
						outputindex = outputindex + b8;
					}
				} else {
					if (output[outputindex++] != 0) {
						b8=0;
						int[] b8_out = new int[1];
						b8 = b8_out[0];

						outputindex = outputindex + b8;
					}
				}

				// A length mismatch replaces the server's result with -3.
				if (outputindex != output_length) {
					System.err.println("LOCL_decodeString: ERROR: output_index " + outputindex +
						" != output_length " + output_length);
					return_value = -3;
				}
			}
		}
		return return_value;
	}
	
	/**
	 * Fingerprint status for LOCL_decodeString, kept across calls on this instance.
	 */
	private int trpc_blocking_LOCL_decodeString_fingerprint = -1;

	/**
	 * Static thread class that runs the blocking decodeString on the given stub, or the bridge,
	 * and reports its status.
	 */
	public static class trpc_nonblocking_LOCL_decodeString extends Thread {

		HarmonySessionHandle handle;
		byte[] input_encoding;
		byte[] input_string;
		byte[] output_encoding;
		byte[][] ouput_string;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyLOCL locl;

		public trpc_nonblocking_LOCL_decodeString(HarmonyLOCL locl, HarmonySessionHandle handle,
 			byte[] input_encoding, byte[] input_string,	byte[] output_encoding, 
			byte[][] ouput_string, HarmonyNBTicket nbticket, int trpc_use_backwards) {
			super("trpc_nonblocking_LOCL_decodeString_thread");
			this.locl = locl;
			this.handle = handle;
			this.input_encoding = input_encoding;
			this.input_string = input_string;
			this.output_encoding = output_encoding;
			this.ouput_string = ouput_string;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			handle = null;
			input_encoding = null;
			input_string = null;
			output_encoding = null;
			ouput_string = null;
			nbticket = null;
		}

		@Override
		public void run() {
			int harmonyErrorCode = 0;
			// The blocking method does the exchange on this thread.
			if (trpc_use_backwards == 0) {
				harmonyErrorCode = locl.trpc_blocking_LOCL_decodeString(this.handle, this.input_encoding, 
					this.input_string, this.output_encoding, this.ouput_string,	this.nbticket);
			} else {
				// run bridge here
				BridgeLOCL brl = new BridgeLOCL();
				harmonyErrorCode = brl.decodeString(this.handle, this.input_encoding, 
					this.input_string, this.output_encoding, this.ouput_string,	this.nbticket);
			}
			if (nbticket != null) {
				this.nbticket.finished(harmonyErrorCode);
			}
			this.free();
		}
	}

	// LOCL_decodeString	
	public int decodeString(HarmonySessionHandle sessionHandle, byte[] input_encoding, byte[] input_string, 
		byte[] ouput_encoding, byte[][] ouput_string, HarmonyNBTicket nbTicket) {

		int harmonyErrorCode=0;
		int bridge_service = 0;
		boolean bridging = false;

		// sessionHandle must be non-null; servers flagged backwards go to the bridge.
		if (sessionHandle.server_handle != null) {
			if (sessionHandle.server_handle.backwards) {
				bridge_service = 1;
			}
		}

		if (!bridging) {
			if (nbTicket == null) {
				// BLOCKING
				if (bridge_service != 0) {
					// bridge call
					BridgeLOCL bridge = new BridgeLOCL();
					// The bridge runs on the caller's thread with the null ticket.
					harmonyErrorCode = bridge.decodeString(sessionHandle, input_encoding, input_string, ouput_encoding, 
							ouput_string, nbTicket);
				} else {
					/* This code allows for a blocking call */
					HarmonyNBTicket nbt = new HarmonyNBTicket();

					// The thread reports to the private ticket, and the caller reads the third
					// progress value as the status.
					trpc_nonblocking_LOCL_decodeString tnb = new trpc_nonblocking_LOCL_decodeString(this, sessionHandle, 
						input_encoding, input_string, ouput_encoding, ouput_string, nbt, bridge_service);
					tnb.start();

					nbt.block();
					nbt.cancel();
					tnb=null;

					/* check harmonyErrorCode at nbTicket */
					double[] percent_complete_out= new double[1];
					int[] remaining_time_out = new int[1];
					int[] harmonyErrorCode_out = new int[1];
					nbt.check_progress(percent_complete_out, remaining_time_out, harmonyErrorCode_out);
					nbt=null;
					harmonyErrorCode = harmonyErrorCode_out[0];
				}
			} else {
				// NONBLOCKING
				harmonyErrorCode = 0;
				nbTicket.server_handle = sessionHandle.server_handle;
				trpc_nonblocking_LOCL_decodeString tnb = new trpc_nonblocking_LOCL_decodeString(this, sessionHandle, 
					input_encoding, input_string, ouput_encoding, ouput_string, nbTicket, bridge_service);
				// With a caller ticket the call is queued on the server handle rather than started
				// as a thread, and 0 is returned.
				sessionHandle.server_handle.addFunction(tnb);
				tnb = null;
			}
		}
		return harmonyErrorCode;
	}

	// LOCL_decodeStrings	
	public int trpc_blocking_LOCL_decodeStrings( HarmonySessionHandle sessionHandle, byte[] input_encoding, byte[][] input_strings, 
		byte[] ouput_encoding, byte[][][] ouput_strings, int[] count, HarmonyNBTicket nbTicket) {

		byte FISHsign = 0x10;

		int i,ii;
		int input_length = 0;
		byte[] input = null;
		byte[] output = null;
		int outputindex = 0;
		int input_index = 0;
		int output_length = 0;

		int return_value = 0;
		int harmonyErrorCode = 0;
		int b8 = 0;
		// b16 holds the element flag. Starting at 0x10 means replies below version 2, which carry
		// no element flags, are read as all present.
		int b16 = FISHsign;
		int b4 = 0;

		int cancelled = 0;

		HarmonyServerHandle server_handle_instance = sessionHandle.server_handle;

		// The lookup runs only with a server; without one, -12 follows below.
		if (trpc_blocking_LOCL_decodeStrings_fingerprint == -1 && sessionHandle.server_handle != null) {
			trpc_blocking_LOCL_decodeStrings_fingerprint = 
				sessionHandle.server_handle.trpc_client_fingerprint_lookup("1b6f91a8bc074ac0e50b017297bda24b", 
				"f498a04760d33788ed48f5bbf2acd824");
			
		}
		// A cached 0 returns -99 without a connection.
		if (trpc_blocking_LOCL_decodeStrings_fingerprint == 0) {
			return -99;
		}
		if (trpc_blocking_LOCL_decodeStrings_fingerprint == -2) {
			trpc_blocking_LOCL_decodeStrings_fingerprint = -1;
		}

		if (sessionHandle.server_handle == null) {
			return -12;
		}

		// The whole exchange holds the server's fish_state_mutex.
		synchronized (server_handle_instance.fish_state_mutex) {
			long tmpFishCounter = EFRPCUtility.getFishCounter(server_handle_instance);
			int client_version = sessionHandle.server_handle.trpc_version;
			int encrypt = sessionHandle.server_handle.encrypt;

			boolean z=sessionHandle.server_handle.zero_terminator;
			b4 = 0;
			b8 = 0;

			input_index = 0;
			int tmp_index = 0;

			b4 = 4;
			tmp_index = tmp_index + b4;

			input_length = tmp_index;
			tmp_index = 0;

			b4 = 1;
			input_length = input_length + b4;
			if (input_encoding == null) {
			} else {
				int slen = EFRPCUtility.bytestrlen(input_encoding) + 1;
				input_length = input_length + slen;
				tmp_index = 0;
			}

			b4 = 1;
			input_length = input_length + b4;
			if (input_strings == null) {
			} else {
				// count[0] must be set whenever input_strings is non-null. Each element adds a
				// flag byte on version 2 or later, plus length + 1 when present.
				for (i = 0; i < count[0]; i++) {
					if (client_version >= 2) {
						tmp_index = tmp_index + 1;
					}
					if (input_strings[i] == null) { } else {
						int astring = EFRPCUtility.bytestrlen(input_strings[i]) + 1;
						tmp_index = tmp_index + astring;
					}

					input_length = input_length + tmp_index;
					tmp_index = 0;
				}
			}

			b4 = 1;
			input_length = input_length + b4;
			if (ouput_encoding == null) {
			} else {
				int original_length_plus_1 = EFRPCUtility.bytestrlen(ouput_encoding) + 1;
				input_length = input_length + original_length_plus_1;
				tmp_index = 0;
			}

			b4 = 1;
			tmp_index = tmp_index + b4;

			b4 = 1;
			tmp_index = tmp_index + b4;
			// We have to write the array length
			if (count == null) {
			} else {
				b4 = 4;
				tmp_index = tmp_index + b4;
			}

			// Example on version 2: strings "hi" and null with encodings "a" and "b" give 4 + (1 +
			// 2) + 1 + (4 + 1) + (1 + 2) + 1 + 1 + 4 = 22. That is secure handle, input encoding,
			// array flag and elements, output encoding, the two flags and the count.
			input_length = input_length + tmp_index;
			tmp_index = 0;

			if (input_length > 0) {
				input = new byte[input_length];
			}

			// The request runs count flag and value, ouput_strings flag, ouput_encoding,
			// input_strings, input_encoding, then the secure handle.
			if (count == null) {
				input[input_index++] = (byte)0;
			} else {
				input[input_index++] = FISHsign;
				EFRPCUtility.int32ToBuffer(input, input_index, count[0], client_version, 
					server_handle_instance, encrypt);
				input_index = (input_index) + 4;
			}

			if (ouput_strings == null) {
				input[input_index++] = (byte)0;
			} else {
				input[input_index++] = FISHsign;
			}

			if (ouput_encoding == null) {
				input[input_index++] = (byte)0;
			} else {
				input[input_index++] = FISHsign;
				i = EFRPCUtility.bytestrlen(ouput_encoding);

				System.arraycopy(ouput_encoding, 0, input, input_index, i);
				if ((client_version>=10) && (encrypt == 1)) {
					// transparent fish encryption
					input[input_index+i] = 0;
					for (ii = input_index ; ii < (input_index + i + 1); ii++) {
						input[ii] = EFRPCUtility.encryptByte(input[ii], server_handle_instance);
					}
					input_index = input_index + i + 1;
				} else {
					// legacy fish encryption
					input_index = input_index + i;
					input[input_index++] = (byte)0;
				}
			}

			if (input_strings != null) {
				input[input_index++] = FISHsign;

				for (ii=0; ii < count[0]; ii++)	{
					// A null element is a single 0 byte. A present one is a flag (version 2 or
					// later), its bytes and a terminator.
					if (input_strings[ii] == null) {
						input[input_index++] = (byte)0;
					} else {
						if (client_version >= 2) {
							input[input_index++] = FISHsign;
						}
						i = EFRPCUtility.bytestrlen(input_strings[ii]);

						System.arraycopy(input_strings[ii], 0, input, input_index, i);

						// Each element and its terminator are encrypted only on version 10 or
						// later with encrypt equal to 1.
						if ((client_version>=10) && (encrypt == 1)) {
							// transparent fish encryption
							input[input_index+i] = 0;
							for (int j=input_index; j < (input_index + i + 1); j++) {
								input[j] = EFRPCUtility.encryptByte(input[j], server_handle_instance);
							}
							input_index = input_index + i + 1;
						} else {
							// legacy fish encryption
							input_index = input_index + i;
							input[input_index++] = (byte)0;
						}
					}
				}
			} else {
				// A null input_strings sends only a 0 flag.
				input[input_index++] = (byte)0;
			}

			if (input_encoding == null) {
				input[input_index++] = (byte)0;
			} else {
				input[input_index++] = FISHsign;
				i = EFRPCUtility.bytestrlen(input_encoding);

				System.arraycopy(input_encoding, 0, input, input_index, i);

				if ((client_version>=10) && (encrypt == 1)) {
					// transparent fish encryption
					input[input_index+i] = 0;
					for (ii = input_index; ii < (input_index + i + 1); ii++) {
						input[ii] = EFRPCUtility.encryptByte(input[ii], server_handle_instance);
					}
					input_index = input_index + i + 1;
				} else {
					// legacy fish encryption
					input_index = input_index + i;
					input[input_index++] = (byte)0;
				}
			}

			// The secure handle closes the request.
			EFRPCUtility.int32ToBuffer(input, input_index, sessionHandle.secure_handle, client_version, server_handle_instance, encrypt);
			input_index = (input_index) + 4;
			
			// A mismatch is only printed; the call proceeds.
			if (input_index != input_length) {
				System.err.println("LOCL_decodeStrings: ERROR: input_index " + input_index +
					" != input_length " + input_length);
			}

			int[] returnCodeInt = new int[1];

			returnCodeInt[0] = 0;

			if (cancelled != 0) {
				returnCodeInt[0] = -89;
				output = null;
			}

			// A missing socket gives -88, later -12, and nothing is sent.
			if (sessionHandle.server_handle.m_socket == null) {
				returnCodeInt[0] = -88;
				output = null;
			}

			if (returnCodeInt[0] == 0) {
				// Status 1 sends "match"; otherwise the second fingerprint string is sent.
				if (trpc_blocking_LOCL_decodeStrings_fingerprint == 1) {
					output = sessionHandle.server_handle.m_socket.trpc_call("LOCL_decodeStrings", input, 
						returnCodeInt, client_version, 1, 8, sessionHandle.server_handle.timeout, 0, 
						tmpFishCounter, "match", nbTicket);
				} else {
					output = sessionHandle.server_handle.m_socket.trpc_call("LOCL_decodeStrings", input, 
						returnCodeInt, client_version, 1, 8, sessionHandle.server_handle.timeout, 0, 
						tmpFishCounter, "f498a04760d33788ed48f5bbf2acd824", nbTicket);
				}
			}

			if (output != null) {
				output_length = output.length;
			} else {
				if (returnCodeInt[0] >= 0) {
					returnCodeInt[0] = -1030;
				}
			}

			// A negative status becomes output_length, so decoding is skipped.
			if (returnCodeInt[0] < 0 ) {
				harmonyErrorCode = returnCodeInt[0];
				output_length = harmonyErrorCode;
				// map the transport status to a Harmony error code
				if (harmonyErrorCode == -2) {
					return_value = -2;
				} else if (harmonyErrorCode == -4) {
					return_value = -99;
				} else if (harmonyErrorCode == -90) {
					return_value = -102;
				} else if (harmonyErrorCode == -1027) {
					return_value = -103;
				} else if (harmonyErrorCode == -1030) {
					return_value = -10;
				} else if (harmonyErrorCode == -1035) {
					return_value = -60;
				} else if (harmonyErrorCode == -89) {
					return_value = -41;
				} else if (harmonyErrorCode == -88) {
					return_value = -12;
				} else if (harmonyErrorCode == -87) {
					return_value = -24;
				} else {
					return_value = -100;
				}
			}

			// Reply: int32 result, count flag and value, then the ouput_strings flag and the
			// elements.
			if (output_length >= 0) {
				return_value = EFRPCUtility.bufferToint32(output,outputindex,client_version,server_handle_instance,encrypt);
				outputindex = outputindex + 4;

				if (count != null) {
					b4=0;
					// A non-zero flag overwrites count[0] with the server's count, which sizes the
					// result array.
					if (output[outputindex++] == 0) {
						count = null;
					} else {
						count[0] = EFRPCUtility.bufferToint32(output,outputindex,client_version,server_handle_instance,encrypt);
						b4 = 4;
						outputindex = outputindex + b4;
					}
				} else {
					b4=0;
					if (output[outputindex++] != 0) {
						b4 = 4;
						outputindex = outputindex + b4;
					}
				}

				if (ouput_strings != null) {
					if (output[outputindex++] == 0) {
						ouput_strings[0] = null;
					} else if (count[0] > output_length - outputindex) {
						// The announced count may not exceed the bytes left. Example: a count of 6
						// with 4 bytes left clears the result and returns -3, and the return
						// releases the lock.
						ouput_strings[0] = null;
						System.err.println("LOCL_decodeStrings: ERROR: count " + count[0] +
							" exceeds output_length " + output_length);
						return -3;
					} else {
						b8=0;
						// A count of 0 or less leaves ouput_strings[0] null, and no elements are
						// read.
						if (count[0] <= 0 ) {
							ouput_strings[0] = null;
						} else {
							ouput_strings[0] = new byte[count[0]][];
						}
						for (ii=0; ii<count[0];ii++) { }
						for (ii=0; ii<count[0];ii++) { 
							b8=0;
							// Only servers at version 2 or later send a flag per element.
							if (client_version >= 2) {
								b16 = output[outputindex++];
							}
							if (b16 == 0) {
								ouput_strings[0][ii] = null;
							} else {
								int[] b8_out = new int[1];
								// b8_out receives the reply bytes the string used, which moves
								// outputindex.
								ouput_strings[0][ii] = EFRPCUtility.bufferToString(output, outputindex, z, client_version, server_handle_instance, b8_out,encrypt);
								b8 = b8_out[0];
								outputindex = outputindex + b8;
							}
						}
					}
				} else {
					if (output[outputindex++] != 0) {
						b8 = 0;
						if (count[0] > output_length - outputindex) {
							System.err.println("LOCL_decodeStrings: ERROR: count " + count[0] +
								" exceeds output_length " + output_length);
							return -3;
						}
						for (ii=0; ii<count[0];ii++) { 
							b8=0;
							if (client_version >= 2) {
								b16 = output[outputindex++];
							}
							if (b16 != 0) {
								int[] b8_out = new int[1];
								b8 = b8_out[0];
								outputindex = outputindex + b8;
							}
						}
					}
				}

				// A length mismatch replaces the result with -3.
				if (outputindex != output_length) {
					System.err.println("LOCL_decodeStrings: ERROR: output_index " + outputindex +
						" != output_length " + output_length);
					return_value = -3;
				}
			}
		}
		return return_value;
	}
	
	/**
	 * Fingerprint status for LOCL_decodeStrings, kept across calls on this instance.
	 */
	private int trpc_blocking_LOCL_decodeStrings_fingerprint = -1;
    /**
     * Inner class, so run() calls the enclosing instance's blocking decodeStrings or the bridge,
     * then reports the status and drops its references.
     */
    public class trpc_nonblocking_LOCL_decodeStrings extends Thread
    {
	HarmonySessionHandle handle;
	byte[] input_encoding;
	byte[][] input_strings;
	byte[] output_encoding;
	byte[][][] output_strings;
	int num_elem[];
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
	public trpc_nonblocking_LOCL_decodeStrings(HarmonySessionHandle handle,
	    byte[] input_encoding,byte[][] input_strings,
	    byte[] output_encoding,byte[][][] output_strings,
	    int num_elem[], HarmonyNBTicket nbticket, int trpc_use_backwards)
	{
	    super("trpc_nonblocking_LOCL_decodeStrings_thread");
	    this.handle=handle;
	    this.input_encoding=input_encoding;
	    this.input_strings=input_strings;
	    this.output_encoding=output_encoding;
	    this.output_strings=output_strings;
	    this.num_elem=num_elem;
	    this.nbticket=nbticket;
	    this.trpc_use_backwards=trpc_use_backwards;
	}
	
	public void free()
	{
	    handle=null;
	    input_encoding=null;
	    input_strings=null;
	    output_encoding=null;
	    output_strings=null;
	    nbticket=null;
	}
	
	public void run()
	{
	    int retval;
	    // The blocking method does the exchange on this thread.
	    if ( trpc_use_backwards==0 ) {
		retval=HarmonyLOCL.this.trpc_blocking_LOCL_decodeStrings(handle,
                    input_encoding,input_strings,
                    output_encoding,output_strings,
                    num_elem, nbticket);
	    }
	    else{
		retval=(new BridgeLOCL()).decodeStrings(handle,
                    input_encoding,input_strings,
                    output_encoding,output_strings,
                    num_elem, nbticket);
	    }
	    if (nbticket!=null) nbticket.finished(retval); free();
	}
    }
    
    /* The public API function */
    public int decodeStrings(HarmonySessionHandle handle,
	byte[] input_encoding, byte[][] input_strings,
	byte[] output_encoding, byte[][][] output_strings,
	int num_elem[], 
	HarmonyNBTicket ticket )
    {
	int use_backwards=0;
	int abort=0;
	int err_status=0;
	// handle must be non-null; servers flagged backwards use the bridge.
	if (handle.server_handle!=null) {
	    if (handle.server_handle.backwards) {
		use_backwards=1;
	    }
	}
	if (abort==0) {
	    if (ticket==null) {
		// The bridge runs on the caller's thread with the null ticket.
		if (use_backwards!=0) {
		    err_status=(new BridgeLOCL()).decodeStrings(handle,
                        input_encoding, input_strings,
                        output_encoding, output_strings,
                        num_elem, ticket);
		}
		else{
		    // The thread reports to a private ticket the caller waits on.
		    HarmonyNBTicket tmp_ticket=new HarmonyNBTicket();
		    (new HarmonyLOCL.trpc_nonblocking_LOCL_decodeStrings(handle,
                        input_encoding, input_strings,
                        output_encoding, output_strings,
                        num_elem, tmp_ticket,
                        use_backwards)).start();
		    tmp_ticket.block();
		    tmp_ticket.cancel();
		    double[] percent_complete = new double[1];
		    int[] cur_element = new int[1];
		    int[] num_elements = new int[1];
		    tmp_ticket.check_progress(percent_complete,cur_element,num_elements);
		    tmp_ticket=null;
		    /* the finished status is reported through the element count */
		    err_status=num_elements[0];
		}
	    }
	    else{
		err_status=0; /* no error */
		// The caller's ticket is tied to the server, the work is queued, and 0 is returned.
		ticket.server_handle=handle.server_handle;
		HarmonyLOCL.trpc_nonblocking_LOCL_decodeStrings tmp_tsk=new HarmonyLOCL.trpc_nonblocking_LOCL_decodeStrings(handle,
                    input_encoding, input_strings,
                    output_encoding, output_strings,
                    num_elem, ticket,
                    use_backwards);
		handle.server_handle.addFunction(tmp_tsk);
		tmp_tsk=null;
	    }
	}
	return err_status;
    }

    /**
     * Reads the server's localisation API version into minor_version[0] and major_version[0]. The
     * method returns nothing, so a null handle or a failed call shows only as arrays left
     * unchanged.
     */
    public void trpc_blocking_LOCL_query_api_version(HarmonyServerHandle handle,
	int major_version[], int minor_version[],
	HarmonyNBTicket ticket)
    {
	int trpc_bytes_to_send=0;
	int trpc_input_index=0;
	int trpc_output_length=0;
	int trpc_output_index=0;
	byte[] trpc_input_buffer=null;
	byte[] trpc_output_buffer=null;
	int trpc_disconnected=0;
	// A null handle returns at once; the method has no status to report.
	if (handle==null) return;
	// The exchange holds the server's fish_state_mutex like the other stubs.
	synchronized(handle.fish_state_mutex){
	long trpc_FishCounter=EFRPCUtility.getFishCounter(handle);
	int trpc_version=handle.trpc_version;
	int trpc_encrypt_bytes=handle.encrypt;
	
	// The request is two flag bytes, minor_version first, with no secure handle.
	trpc_bytes_to_send+=1; /* minor_version flag */
	trpc_bytes_to_send+=1; /* major_version flag */
	if (trpc_bytes_to_send>0) trpc_input_buffer=new byte[trpc_bytes_to_send];
	if (minor_version==null)
	{
	    trpc_input_buffer[trpc_input_index++]=(byte)(0);
	}
	else{
	    trpc_input_buffer[trpc_input_index++]=(byte)(0x10);
	}
	if (major_version==null)
	{
	    trpc_input_buffer[trpc_input_index++]=(byte)(0);
	}
	else{
	    trpc_input_buffer[trpc_input_index++]=(byte)(0x10);
	}
	
	if (trpc_input_index!=trpc_bytes_to_send)
	{
	    System.err.println("LOCL_query_api_version: ERROR: input_index "+
		trpc_input_index+" != input_length "+trpc_bytes_to_send);
	}
	int[] trpc_status=new int[1]; trpc_status[0]=0;
	
	if (trpc_disconnected!=0)
	{
	    trpc_status[0]=-89;
	    trpc_output_buffer=null;
	}
	
	// A missing socket gives -88, and the call is skipped.
	if (handle.m_socket==null)
	{
	    trpc_status[0]=-88;
	    trpc_output_buffer=null;
	}
	
	if (trpc_status[0]==0)
	{
	    // This method does no fingerprint lookup; with the field at its initial -1, the hash
	    // string is sent.
	    if (trpc_blocking_LOCL_query_api_version_fingerprint==1)
	    {
		trpc_output_buffer=handle.m_socket.trpc_call("LOCL_query_api_version",
		    trpc_input_buffer,
		    trpc_status,
		    trpc_version,
		    1,
		    8,
		    handle.timeout,
		    0,
		    trpc_FishCounter,"match", ticket);
	    }
	    else{
		trpc_output_buffer=handle.m_socket.trpc_call("LOCL_query_api_version",
		    trpc_input_buffer,
		    trpc_status,
		    trpc_version,
		    1,
		    8,
		    handle.timeout,
		    0,
		    trpc_FishCounter,"adc8e21db5f3c0b21c464154d4d178a9", ticket);
	    }
	}
	
	// A null reply without an error status becomes -1030, which only stops decoding here.
	if (trpc_output_buffer!=null)
	{
	    trpc_output_length=trpc_output_buffer.length;
	}
	else if(trpc_status[0]>=0)
	{
	    trpc_status[0]=-1030;
	}
	
	// A negative status stops decoding; nothing is mapped or returned.
	if (trpc_status[0]<0)
	{
	    trpc_output_length=trpc_status[0];
	}
	
	// The reply has no leading result: minor_version flag and int32, then major_version flag and
	// int32. Example: both present make 1 + 4 + 1 + 4 = 10 bytes.
	if (trpc_output_length>=0)
	{
	    if (minor_version!=null)
	    {
		// A zero flag leaves minor_version[0] unchanged.
		if (trpc_output_buffer[trpc_output_index++]!=0)
		{
		    minor_version[0]=EFRPCUtility.bufferToint32(trpc_output_buffer, trpc_output_index, trpc_version, handle, trpc_encrypt_bytes);
		    trpc_output_index+=4;
		}
	    }
	    else if (trpc_output_buffer[trpc_output_index++]!=0)
	    {
		trpc_output_index+=4;
	    }
	    // Same rule for major_version: the value is read only when flagged.
	    if (major_version!=null)
	    {
		if (trpc_output_buffer[trpc_output_index++]!=0)
		{
		    major_version[0]=EFRPCUtility.bufferToint32(trpc_output_buffer, trpc_output_index, trpc_version, handle, trpc_encrypt_bytes);
		    trpc_output_index+=4;
		}
	    }
	    else if (trpc_output_buffer[trpc_output_index++]!=0)
	    {
		trpc_output_index+=4;
	    }
	    // A mismatch is only printed; the method returns nothing.
	    if (trpc_output_index!=trpc_output_length)
	    {
		System.err.println("LOCL_query_api_version: ERROR: output_index "+
		    trpc_output_index+" != output_length "+trpc_output_length);
	    }
	}
	}
    }
    
    /**
     * Fingerprint status for LOCL_query_api_version; only this stub's call reads it.
     */
    private int trpc_blocking_LOCL_query_api_version_fingerprint=-1;

    /**
     * Inner class that runs the version query or the bridge and then signals the ticket with no
     * status, since the call returns none.
     */
    public class trpc_nonblocking_LOCL_query_api_version extends Thread
    {
	HarmonyServerHandle server_handle;
	int major_version[];
	int minor_version[];
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
	public trpc_nonblocking_LOCL_query_api_version(HarmonyServerHandle server_handle,
	    int major_version[], int minor_version[],
	    HarmonyNBTicket nbticket, int trpc_use_backwards)
	{
	    super("trpc_nonblocking_LOCL_query_api_version_thread");
	    this.server_handle=server_handle;
	    this.major_version=major_version;
	    this.minor_version=minor_version;
	    this.nbticket=nbticket;
	    this.trpc_use_backwards=trpc_use_backwards;
	}
	
	public void free()
	{
	    server_handle=null;
	    nbticket=null;
	}
	
	public void run()
	{
	    if ( trpc_use_backwards==0 ) {
		HarmonyLOCL.this.trpc_blocking_LOCL_query_api_version(server_handle,
                    major_version, minor_version, nbticket);
	    }
	    else{
		(new BridgeLOCL()).query_api_version(server_handle,
                    major_version, minor_version, nbticket);
	    }
	    // finished() takes no status here, because the version comes back through the arrays.
	    if (nbticket!=null) nbticket.finished(); free();
	}
    }
    
    /* The public API function */
    public void query_api_version(HarmonyServerHandle server_handle,
	int major_version[], int minor_version[],
	HarmonyNBTicket ticket )
    {
	int use_backwards=0;
	int abort=0;
	// Servers flagged backwards go to the bridge.
	if (server_handle!=null) {
	    if (server_handle.backwards) {
		use_backwards=1;
	    }
	}
	if (abort==0) {
	    if (ticket==null) {
		if (use_backwards!=0) {
		    (new BridgeLOCL()).query_api_version(server_handle,
                        major_version, minor_version, ticket);
		}
		else{
		    // The thread signals a private ticket, and the caller waits on it before returning.
		    HarmonyNBTicket tmp_ticket=new HarmonyNBTicket();
		    (new HarmonyLOCL.trpc_nonblocking_LOCL_query_api_version(server_handle,
                        major_version, minor_version, tmp_ticket,
                        use_backwards)).start();
		    tmp_ticket.block();
		    tmp_ticket.cancel();
		    // The progress values are discarded; the versions arrive through the caller's arrays.
		    tmp_ticket.check_progress(new double[1],new int[1],new int[1]);
		    tmp_ticket=null;
		}
	    }
	    else{
		// With a caller ticket the query is queued on the server handle.
		ticket.server_handle=server_handle;
		server_handle.addFunction(new HarmonyLOCL.trpc_nonblocking_LOCL_query_api_version(server_handle,
                    major_version, minor_version, ticket,
                    use_backwards));
	    }
	}
    }

    /**
     * Inner class that fills in the client's own API version on a separate thread and signals the
     * ticket.
     */
    public class trpc_nonblocking_LOCL_client_api_version extends Thread
    {
	int major_version[];
	int minor_version[];
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
	public trpc_nonblocking_LOCL_client_api_version(int major_version[], int minor_version[],
	    HarmonyNBTicket nbticket, int trpc_use_backwards)
	{
	    super("trpc_nonblocking_LOCL_client_api_version_thread");
	    this.major_version=major_version;
	    this.minor_version=minor_version;
	    this.nbticket=nbticket;
	    this.trpc_use_backwards=trpc_use_backwards;
	}
	
	public void free()
	{
	    nbticket=null;
	}
	
	public void run()
	{
	    // The blocking method only stores fixed numbers; no server is contacted.
	    if ( trpc_use_backwards==0 ) {
		HarmonyLOCL.this.trpc_blocking_LOCL_client_api_version(major_version, minor_version, nbticket);
	    }
	    else{
		(new BridgeLOCL()).client_api_version(major_version, minor_version, nbticket);
	    }
	    if (nbticket!=null) nbticket.finished(); free();
	}
    }
    
    /* The public API function */
    public void client_api_version(int major_version[], int minor_version[],
	HarmonyNBTicket ticket )
    {
	int use_backwards=0;
	int abort=0;
	if (abort==0) {
	    if (ticket==null) {
		if (use_backwards==0) {
		    // Even the local version query runs on a separate thread and is waited for through a
		    // private ticket.
		    HarmonyNBTicket tmp_ticket=new HarmonyNBTicket();
		    (new HarmonyLOCL.trpc_nonblocking_LOCL_client_api_version(major_version, minor_version,
                        tmp_ticket, use_backwards)).start();
		    tmp_ticket.block();
		    tmp_ticket.cancel();
		    // The progress values are discarded; the versions arrive through the arrays.
		    tmp_ticket.check_progress(new double[1],new int[1],new int[1]);
		    tmp_ticket=null;
		}
	    }
	    else{
		/* the client version is local, so no server is involved */
		ticket.server_handle=null;
		(new HarmonyLOCL.trpc_nonblocking_LOCL_client_api_version(major_version, minor_version,
                    ticket, use_backwards)).start();
	    }
	}
    }

    /* Reports the API version this client was built against */
    void trpc_blocking_LOCL_client_api_version(int major_version[], int minor_version[],
	HarmonyNBTicket ticket)
    {
	// The fixed version is 1.8. Both arrays must be non-null with at least one slot.
	major_version[0]=1;
	minor_version[0]=8;
    }
}
