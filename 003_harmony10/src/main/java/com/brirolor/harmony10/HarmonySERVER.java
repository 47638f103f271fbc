/*
 * Client-side calls for server control, dates, time zones, rips, events and version queries. Each
 * remote operation has three parts that work together. A blocking method packs its arguments into
 * a byte buffer, sends it through the handle's m_socket.trpc_call and unpacks a status plus any
 * out-values. A Thread subclass runs that method and reports the code to a HarmonyNBTicket. A
 * public entry point either waits on a private ticket or hands the worker to the caller's ticket.
 * For handles whose backwards flag is set, the entry points route through BridgeSERVER instead.
 * Packing and unpacking run under the handle's fish_state_mutex, and restart, reboot, shutdown and
 * clear add a layer that shortens the timeout and queues trpc_physical workers.
 */
package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeSERVER;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerCallback;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonyServerInfo;

import java.util.TimeZone;
import java.util.Vector;

import com.brirolor.harmony_core.HarmonyRipInfo;
/**
 * Instances hold no connection state of their own. Each operation's fingerprint lookup result
 * lives in a private int field of the instance, so one HarmonySERVER object reuses a lookup across
 * calls and across handles. The static worker classes keep a reference back to their owning
 * instance so that they can reach the blocking methods.
 */
public class HarmonySERVER
{
	/**
	 * Registers the callback with the handle's event dispatcher and then holds the calling thread,
	 * so events reach the callback for as long as this method has not returned. Whenever it does
	 * return, the result is 0.
	 */
	int trpc_blocking_SERVER_getEvents (HarmonyServerHandle server_handle, HarmonyServerCallback server, HarmonyNBTicket nbticket)
	{
	    // Add the watcher registration to the do_dispatch_events
	    server_handle.do_dispatch_events.register_server_watcher (server);

	    // wait forever
	    if (nbticket != null) {
			// Returns only once the ticket is canceled, and only then is the watcher removed.
			// Cancelling the ticket is therefore how a caller on this path stops receiving events.
			nbticket.block_until_canceled();

			// clean up event registration
			server_handle.do_dispatch_events.unregister_server_watcher (server);
	    } else {
			// Without a ticket nothing ends the wait: the watcher stays registered and this loop
			// has no exit. The return that follows is reached on the ticket path alone.
			while (true) {
		    	// An InterruptedException is caught and ignored, so interrupting the thread only
		    	// starts the next sleep and does not end the loop.
		    	try { Thread.sleep (32767); } catch (InterruptedException e) {}
			}
	    }
	    // Reached after the ticket has been canceled and the watcher removed; no other code is
	    // produced by this method.
	    return 0;
	}

	/**
	 * Sends the restart request with the credentials stored on the handle under a shortened
	 * timeout, then disconnects the handle whatever the outcome. Two specific failure codes are
	 * reported as success.
	 */
	int trpc_blocking_SERVER_restart (HarmonyServerHandle server_handle, HarmonyNBTicket nbticket)
	{
		// ret receives the physical call's code; saved_timeout keeps the caller's timeout across
		// the shortened request.
		int ret = 0, saved_timeout;

		// The caller's timeout is kept here, so the shortened value written next applies to this
		// request alone and is put back before returning.
		saved_timeout = server_handle.timeout;
		// 8 becomes the timeout for this request. The physical packer reads handle.timeout when it
		// calls trpc_call, which is why the value is written to the shared handle instead of being
		// passed as an argument.
		server_handle.timeout = 8;
		// A null ticket makes trpc_physical_SERVER_restart queue its worker with the handle's
		// addFunction and block on a private ticket, so this line waits for the queued worker to
		// report.
		ret = trpc_physical_SERVER_restart (server_handle, server_handle.username, server_handle.password, null);
		/* these two results are taken as success */
		if (ret == -102 ||
			ret == -9)
		{
			// -102 is also what the physical call's error table produces for a transport status of
			// -90. That outcome and -9 are both handed back to the caller as 0.
			ret = 0;
		}
		// Restored before disconnecting, so later calls on this handle use the caller's timeout
		// again even though this request ran with 8.
		server_handle.timeout = saved_timeout;
		// The disconnect runs on every path through this method, for success and failure alike.
		server_handle.do_disconnect ();
		// Either the physical code, or 0 when it was -102 or -9.
		return ret;
	}

	/**
	 * Reboot version of the restart sequence above: shortened timeout, the handle's stored
	 * credentials, -102 and -9 turned into 0, timeout restored, connection dropped.
	 */
	int trpc_blocking_SERVER_reboot (HarmonyServerHandle server_handle, HarmonyNBTicket nbticket)
	{
		int ret = 0, saved_timeout;

		// Kept so that the 8 written next does not outlive this request.
		saved_timeout = server_handle.timeout;
		// The physical reboot packer passes handle.timeout to trpc_call, so this shared field is
		// how the shorter wait reaches it.
		server_handle.timeout = 8;
		// Blocks until the queued reboot worker reports through its private ticket. The code
		// returned is the one the physical call's translation table produced.
		ret = trpc_physical_SERVER_reboot (server_handle, server_handle.username, server_handle.password, null);
		/* these two results are taken as success */
		if (ret == -102 ||
			ret == -9)
		{
			// Only the two listed codes are rewritten. Any other negative code, such as -10 for a
			// missing reply, reaches the caller unchanged.
			ret = 0;
		}
		// Put back first, then the handle is disconnected, whatever ret holds.
		server_handle.timeout = saved_timeout;
		// Disconnect happens on success and on failure alike, so the caller must reconnect before
		// any further call on this handle.
		server_handle.do_disconnect ();
		return ret;
	}

	/**
	 * Shutdown counterpart of restart and reboot. The physical call queues a non-static inner
	 * worker that runs the shutdown packer on this same object.
	 */
	int trpc_blocking_SERVER_shutdown (HarmonyServerHandle server_handle, HarmonyNBTicket nbticket)
	{
		int ret = 0, saved_timeout;

		// The caller's timeout is restored after the request, so the 8 below affects this shutdown
		// alone.
		saved_timeout = server_handle.timeout;
		server_handle.timeout = 8;
		// Waits for the queued shutdown worker; the credentials come from the handle, not from the
		// caller.
		ret = trpc_physical_SERVER_shutdown (server_handle, server_handle.username, server_handle.password, null);
		/* these two results are taken as success */
		if (ret == -102 ||
			ret == -9)
		{
			// -102, which the error table gives a transport status of -90, and -9 are reported as
			// success.
			ret = 0;
		}
		// Restored before the disconnect below so the handle is left with the caller's setting.
		server_handle.timeout = saved_timeout;
		// The connection is dropped whatever the request returned.
		server_handle.do_disconnect ();
		return ret;
	}

	/**
	 * Clear version of the same sequence: shortened timeout, the handle's credentials, the two
	 * success remappings, restored timeout and a disconnect.
	 */
	int trpc_blocking_SERVER_clear (HarmonyServerHandle server_handle, HarmonyNBTicket nbticket)
	{
		int ret = 0, saved_timeout;

		// The value set next lasts for this one request.
		saved_timeout = server_handle.timeout;
		server_handle.timeout = 8;
		// The physical clear queues its worker on the handle and blocks until that worker reports.
		ret = trpc_physical_SERVER_clear (server_handle, server_handle.username, server_handle.password, null);
		/* these two results are taken as success */
		if (ret == -102 ||
			ret == -9)
		{
			// Only -102 and -9 count as success; other failures pass through.
			ret = 0;
		}
		server_handle.timeout = saved_timeout;
		// The handle is disconnected after every clear, successful or not.
		server_handle.do_disconnect ();
		return ret;
	}

	/**
	 * Hands the handle's stored credentials straight to the physical call and returns its code as
	 * is. Unlike restart and clear, the timeout is not shortened, no codes are remapped and the
	 * connection is kept.
	 */
	int trpc_blocking_SERVER_restoreDefaults (HarmonyServerHandle server_handle, HarmonyNBTicket nbticket)
	{
		return trpc_physical_SERVER_restoreDefaults (server_handle, server_handle.username, server_handle.password, null);
	}

	/**
	 * Same pass-through as restoreDefaults. The ticket argument is not forwarded, so the physical
	 * call takes its own blocking path.
	 */
	int trpc_blocking_SERVER_clearVideoMailboxJobs (HarmonyServerHandle server_handle, HarmonyNBTicket nbticket)
	{
		return trpc_physical_SERVER_clearVideoMailboxJobs (server_handle, server_handle.username, server_handle.password, null);
	}

	/**
	 * Filename and ticket are ignored. As a result the saveConfiguration worker reports -100
	 * through its ticket whenever it does not take the bridge path.
	 */
	int trpc_blocking_SERVER_saveConfiguration (HarmonyServerHandle server_handle, byte[] fn, HarmonyNBTicket nbticket) {
		// not implemented
		return -100;
	}

	/**
	 * The same fixed -100 as saveConfiguration. The restoreConfiguration worker passes this value
	 * to its ticket on its non-bridge path.
	 */
	int trpc_blocking_SERVER_restoreConfiguration (HarmonyServerHandle server_handle, byte[] fn, HarmonyNBTicket nbticket) {
		// not implemented
		return -100;
	}

	/**
	 * The isIdle worker reaches this method on its non-bridge path and therefore reports -100 with
	 * no traffic on the socket.
	 */
	int trpc_blocking_SERVER_isIdle (HarmonyServerHandle server_handle, HarmonyNBTicket nbticket) {
		// not implemented
		return -100;
	}

	/**
	 * Forwards the handle's stored credentials. Because null is passed as the ticket, the physical
	 * call takes its own blocking path and this method waits for it.
	 */
	int trpc_blocking_SERVER_restoreNetworkFactoryDefaults (HarmonyServerHandle server_handle, HarmonyNBTicket nbticket)
	{
		return trpc_physical_SERVER_restoreNetworkFactoryDefaults (server_handle, server_handle.username, server_handle.password, null);
	}

	/**
	 * Returns -100 without using server_name and without contacting the server. -100 is also the
	 * code the translation tables in this class give to an unrecognised transport status.
	 */
	int trpc_blocking_SERVER_setServerName (HarmonyServerHandle server_handle, byte[] server_name, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	/**
	 * Reads the server date through trpc_blocking_SERVER_getSystemDate and widens the two-digit
	 * year it returns. Month and day are written straight into the caller's arrays by that call.
	 */
	int trpc_blocking_SERVER_getSystemDate_4DY (HarmonyServerHandle server_handle, int[] month, int[] day, int[] year, HarmonyNBTicket nbticket) {
		// A private holder receives the raw year, so the caller's year slot is written only after
		// a successful call and only with the widened value.
		int ret, tmp_year[] = new int[1];
		// Waits for the date request under the handle's lock; the ticket is passed through to it.
		ret = trpc_blocking_SERVER_getSystemDate (server_handle, month, day, tmp_year, nbticket);
		// On a nonzero code year[0] keeps its old value, while month and day may already have been
		// filled by the inner call.
		if (ret == 0) {
			// Values below 70 are placed in the 2000s and the rest in the 1900s: 5 becomes 2005,
			// 69 becomes 2069, 70 becomes 1970 and 99 becomes 1999.
			if (tmp_year[0] < 70) year[0] = tmp_year [0] + 2000;
			else                  year[0] = tmp_year [0] + 1900;
		}
		// The inner call's code is returned unchanged; the widening never alters it.
		return ret;
	}

	/**
	 * Narrows a four-digit year to the two-digit form that the underlying set call sends, after
	 * checking that it lies in the window the get side can reproduce.
	 */
	int trpc_blocking_SERVER_setSystemDate_4DY (HarmonyServerHandle server_handle, int month, int day, int year, HarmonyNBTicket nbticket) {
		int tmp_year;
		// Years outside 1970 to 2069 return -1 with no request made. That window is exactly the
		// range the 70 split in getSystemDate_4DY maps back to.
		if (year < 1970 || year > 2069) return -1;
		// 1999 becomes 99 and 2024 becomes 24. Both round-trip through the get side's rule, since
		// 99 is at least 70 and 24 is below it.
		if (year < 2000) tmp_year = year - 1900;
		else             tmp_year = year - 2000;
		// Month and day pass through unchanged; only the year was converted.
		return trpc_blocking_SERVER_setSystemDate (server_handle, month, day, tmp_year, nbticket);
	}

	/**
	 * Maps a server timezone name to a Java timezone ID. The name must appear in the server's own
	 * list; that entry's offset and DST flag are then used to ask Java for IDs with the same raw
	 * offset and DST usage. When several IDs qualify, the one whose hyphen-stripped name best
	 * matches the server name is chosen.
	 */
	int trpc_blocking_SERVER_translateSystemToJavaTimezone (HarmonyServerHandle server_handle, byte[] system_timezone, byte[][] java_timezone, boolean exact_match, int[] system_timezone_offset, int[] system_timezone_dst, int[] java_timezone_offset, int[] java_timezone_dst, HarmonyNBTicket nbticket) {
		// Decoded with the platform default charset, as are the list entries compared below, so
		// both sides of the equals test use the same decoding.
		String system_timezone_string = new String (system_timezone);
		// One-element holders act as out parameters: the list call stores its arrays and the count
		// in slot 0 of each.
		byte[][][] st_timezones_i = new byte[1][][];
		boolean[][] st_timezones_dst_i = new boolean[1][];
		int[][] st_timezones_offsets_i = new int[1][];
		int[] num_st_timezones_i = new int[1];
		// Once the search loop below stops inside the list, zone_num indexes that entry in the
		// parallel name, DST and offset arrays.
		int i, ret, zone_num = -1;
		boolean st_dst_state, jt_dst_state;
		int st_tz_offset, st_tz_offset_min, st_tz_offset_max, jt_tz_offset;
		// Raw Vector of String IDs from get_zones; its elements are cast back to String when read.
		Vector zone_list;

		/* get a list of timezones supported by the server */
		ret = trpc_blocking_SERVER_getSystemTimezoneList (server_handle,st_timezones_i,st_timezones_dst_i,st_timezones_offsets_i,num_st_timezones_i,null);
		// A failed list call hands back its own code, and none of the caller's out arguments are
		// touched.
		if (ret != 0) return ret;

		/* try to find an exact match for the supported timezone */
		for (i = 0; i < num_st_timezones_i[0]; i++) {
			// Compares whole names; the loop breaks at the first equal entry, so a duplicate name
			// later in the list is not consulted.
			if (system_timezone_string.equals (new String(st_timezones_i[0][i]))) break;
		}
		// -18 when the name is absent. An unknown name gets no offset-based guess, even when
		// exact_match is false.
		if (i >= num_st_timezones_i[0]) return -18;
		// From here on zone_num picks the entry whose offset and DST flag drive every search.
		zone_num = i;

		/* get system timezone offset info */
		st_dst_state      = st_timezones_dst_i[0][zone_num];
		// Offsets are in minutes with the sign opposite to Java's raw offset, as get_zones'
		// multiplication by -60000 shows: 300 stands for -18,000,000 ms, five hours behind UTC.
		st_tz_offset      = st_timezones_offsets_i[0][zone_num];
		// Rounds toward zero to a whole hour, because Java's % keeps the sign of the dividend: 330
		// gives 300 and -330 gives -300.
		st_tz_offset_min  = st_tz_offset - (st_tz_offset % 60);
		// One hour above the rounded value: 330 gives 360, while -330 gives -240, so for negative
		// offsets neither bound equals the exact value.
		st_tz_offset_max  = st_tz_offset_min + 60;

		/* try to find a list of Java timezones with the right offset */
		jt_dst_state = st_dst_state;
		// The first search uses the exact offset and DST flag. Each fallback reassigns these
		// variables, so they end up holding the values of the search that produced the result.
		jt_tz_offset = st_tz_offset;
		// get_zones returns the Java IDs with this raw offset whose useDaylightTime equals the
		// flag.
		zone_list = get_zones (jt_tz_offset, jt_dst_state);

		/* we were not fussy, try "lenient" boundaries */
		if (!exact_match) {
			// With exact_match false, up to five wider searches run in this fixed order, each only
			// while nothing has been found: flipped DST at the exact offset, then the lower hour
			// bound, then the upper bound, then both bounds again with DST flipped.
			if (zone_list.size() == 0) {
				// Example: a server zone at 300 with DST on but no Java zone five hours behind
				// that uses daylight time is next matched against such zones that do not use it.
				jt_dst_state = !st_dst_state;
				jt_tz_offset = st_tz_offset;
				zone_list = get_zones (jt_tz_offset, jt_dst_state);
			}
			// Reached only if the flipped-DST search also came up empty.
			if (zone_list.size() == 0) {
				jt_dst_state = st_dst_state;
				// Lower whole-hour bound: for an offset of 330 this searches Java zones at 300
				// minutes, which is -18,000,000 ms.
				jt_tz_offset = st_tz_offset_min;
				zone_list = get_zones (jt_tz_offset, jt_dst_state);
			}
			// Tried only after the lower bound found nothing.
			if (zone_list.size() == 0) {
				jt_dst_state = st_dst_state;
				// Upper bound, 360 for an input of 330.
				jt_tz_offset = st_tz_offset_max;
				zone_list = get_zones (jt_tz_offset, jt_dst_state);
			}
			// From here the DST flag is flipped as well, the loosest combinations.
			if (zone_list.size() == 0) {
				jt_dst_state = !st_dst_state;
				// Lower bound with flipped DST.
				jt_tz_offset = st_tz_offset_min;
				zone_list = get_zones (jt_tz_offset, jt_dst_state);
			}
			if (zone_list.size() == 0) {
				jt_dst_state = !st_dst_state;
				// Last attempt: upper bound with flipped DST; if this fails too, -19 follows.
				jt_tz_offset = st_tz_offset_max;
				zone_list = get_zones (jt_tz_offset, jt_dst_state);
			}
		}

		/* no matching timezone found */
		if (zone_list.size()==0) return -19;

		// With one candidate no scoring is needed; the ID's bytes go into java_timezone[0] using
		// the default charset.
		if (zone_list.size()==1) {
			/* we found a timezone in the list, use that one */
			java_timezone[0] = ((String)zone_list.elementAt(0)).getBytes();
		} else {
			/* we found more than one timezone, pick the one that is best by "lexical similarity" */
			int[] quality = new int[zone_list.size()];
			// Starting at 0 means that if no candidate shares an aligned character with the server
			// name, every score is 0 and the first candidate is picked.
			int max_quality = 0;

			/* first, strip '-' characters */
			String system_timezone_string_clean = stringWithoutUnderscores(system_timezone);

			/* compute "lexical similarity" */
			for (i = 0; i < quality.length; i++) {
				// Hyphens are removed from both names before scoring, so they neither add matches
				// nor shift the alignment of the characters after them.
				String java_timezone_string_clean = stringWithoutUnderscores((String)zone_list.elementAt(i));
				// The score is the largest number of equal characters at aligned positions over
				// all relative shifts of the two names; see matchLevel.
				quality[i] = matchLevel(system_timezone_string_clean, java_timezone_string_clean);
				// Tracks the top score so the second loop can find the first candidate reaching
				// it.
				if (max_quality < quality[i]) max_quality = quality[i];
			}

			/* choose the one that has the highest similarity */
			for (i = 0; i < quality.length; i++) {
				// The first candidate reaching the top score wins, so ties go to whichever ID came
				// first in get_zones' order.
				if (quality[i] == max_quality) {
					// Stored as default-charset bytes, the same encoding the single-candidate
					// branch uses.
					java_timezone[0] = ((String)zone_list.elementAt(i)).getBytes();
					break;
				}
			}
		}
		// Each out value is optional and skipped when null. The Java values reported are those of
		// the search that succeeded, so after a lenient match java_timezone_offset can differ from
		// system_timezone_offset.
		if (system_timezone_offset != null) system_timezone_offset[0] = st_tz_offset;
		// DST flags are reported as 1 or 0 rather than as booleans.
		if (system_timezone_dst    != null) system_timezone_dst[0] = st_dst_state?1:0;
		// After a lenient match this is the substituted offset, for example 300 when the server
		// offset was 330 and only the lower bound matched.
		if (java_timezone_offset   != null) java_timezone_offset[0] = jt_tz_offset;
		if (java_timezone_dst      != null) java_timezone_dst[0] = jt_dst_state?1:0;
		// Success; java_timezone[0] was written on both the single and the multiple candidate
		// paths.
		return 0;
	}

	/**
	 * Reverse of the method above. It derives offset and DST usage from the Java zone, then
	 * searches the server's list with find_zones, widening the search the same way when
	 * exact_match is false and breaking ties by name similarity.
	 */
	int trpc_blocking_SERVER_translateJavaToSystemTimezone (HarmonyServerHandle server_handle, byte[] java_timezone, byte[][] system_timezone, boolean exact_match, int[] java_timezone_offset, int[] java_timezone_dst, int[] system_timezone_offset, int[] system_timezone_dst, HarmonyNBTicket nbticket) {
		boolean s_dst_state, j_dst_state;
		int s_tz_offset, j_tz_offset, j_tz_offset_min, j_tz_offset_max;
		java.util.TimeZone j_tz_local;
		byte[][][] st_timezones_i = new byte[1][][];
		boolean[][] st_timezones_dst_i = new boolean[1][];
		int[][] st_timezones_offsets_i = new int[1][];
		int[] num_st_timezones_i = new int[1];
		int i, ret;
		Vector zone_list;

		// TimeZone.getTimeZone returns the GMT zone for an ID it does not recognise, so an unknown
		// Java name is treated as offset 0 without DST rather than rejected.
		j_tz_local = java.util.TimeZone.getTimeZone(new String(java_timezone));
		// useDaylightTime reports whether the zone has daylight rules at all, not whether they are
		// in force now.
		j_dst_state  = j_tz_local.useDaylightTime();
		// The divisor works out to -60000 and turns Java milliseconds into the server's minute
		// convention: a raw offset of 19,800,000 ms, five and a half hours ahead, becomes -330.
		j_tz_offset  = j_tz_local.getRawOffset () / (-1*((24 * 60 * 60 * 1000)/(24*60)));
		// For -330 the remainder is -30, so the lower bound is -300; for 330 it is 300.
		j_tz_offset_min = j_tz_offset - (j_tz_offset % 60);
		// One hour on from the lower bound: -240 for an input of -330 and 360 for 330.
		j_tz_offset_max = j_tz_offset_min + 60;

		/* get a list of timezones supported by the server */
		ret = trpc_blocking_SERVER_getSystemTimezoneList(server_handle,st_timezones_i,st_timezones_dst_i,st_timezones_offsets_i,num_st_timezones_i,null);
		// List failures are returned as they are, before any out argument is written.
		if (ret != 0) return ret;

		/* start with the Java timezone's offset info */
		s_dst_state = j_dst_state;
		// Search state starts at the Java zone's own values and is overwritten by each fallback
		// that runs.
		s_tz_offset = j_tz_offset;

		/* find matching System timezone(s) */
		zone_list = find_zones (st_timezones_i[0], st_timezones_dst_i[0],
							st_timezones_offsets_i[0], num_st_timezones_i[0],
							s_dst_state, s_tz_offset);

		/* we were not fussy, try "lenient" boundaries */
		if (!exact_match) {
			// The fallback order matches translateSystemToJavaTimezone: flipped DST at the exact
			// offset, then the lower and upper hour bounds with the original DST, then both bounds
			// with DST flipped.
			if (zone_list.size() == 0) {
				s_dst_state = !j_dst_state;
				s_tz_offset = j_tz_offset;
				zone_list = find_zones(st_timezones_i[0], st_timezones_dst_i[0], st_timezones_offsets_i[0], num_st_timezones_i[0], s_dst_state, s_tz_offset);
			}
			// Reached only if the flipped-DST search found nothing.
			if (zone_list.size() == 0) {
				s_dst_state = j_dst_state;
				// Lower whole-hour bound, for example -300 for a Java offset of -330.
				s_tz_offset = j_tz_offset_min;
				zone_list = find_zones(st_timezones_i[0], st_timezones_dst_i[0], st_timezones_offsets_i[0], num_st_timezones_i[0], s_dst_state, s_tz_offset);
			}
			if (zone_list.size() == 0) {
				s_dst_state = j_dst_state;
				// Upper bound, -240 for the same -330 example.
				s_tz_offset = j_tz_offset_max;
				zone_list = find_zones(st_timezones_i[0], st_timezones_dst_i[0], st_timezones_offsets_i[0], num_st_timezones_i[0], s_dst_state, s_tz_offset);
			}
			if (zone_list.size() == 0) {
				// Flipped DST at the lower bound.
				s_dst_state = !j_dst_state;
				s_tz_offset = j_tz_offset_min;
				zone_list = find_zones(st_timezones_i[0], st_timezones_dst_i[0], st_timezones_offsets_i[0], num_st_timezones_i[0], s_dst_state, s_tz_offset);
			}
			if (zone_list.size() == 0) {
				s_dst_state = !j_dst_state;
				// Last lenient combination; if it fails, -19 is returned below.
				s_tz_offset = j_tz_offset_max;
				zone_list = find_zones(st_timezones_i[0], st_timezones_dst_i[0], st_timezones_offsets_i[0], num_st_timezones_i[0], s_dst_state, s_tz_offset);
			}
		}

		/* no matching timezone found */
		if (zone_list.size()==0) return -19;

		// Entries in the list are the byte arrays from the server's reply, so system_timezone[0]
		// receives that array itself.
		if (zone_list.size()==1) {
			/* we found a timezone in the list, use that one */
			system_timezone[0] = (byte[])zone_list.elementAt(0);
		} else {
			/* we found more than one timezone, pick the one that is best by "lexical similarity" */
			int[] quality = new int[zone_list.size()];
			// As in the other direction, a top score of zero leaves the first server zone found as
			// the choice.
			int max_quality = 0;
			// The Java name is cleaned once, outside the loop, since it is the same for every
			// candidate.
			String java_timezone_string_clean = stringWithoutUnderscores(java_timezone);

			/* compute "lexical similarity" */
			for (i = 0; i < quality.length; i++) {
				// Cleaning decodes the server bytes with the default charset and drops hyphens.
				String system_timezone_string_clean = stringWithoutUnderscores((byte[])zone_list.elementAt(i));
				// The order of the arguments does not change the score, since every relative shift
				// of the two strings is tried.
				quality[i] = matchLevel(system_timezone_string_clean, java_timezone_string_clean);
				if (max_quality < quality[i]) max_quality = quality[i];
			}
			/* choose the one that has the highest similarity */
			for (i = 0; i < quality.length; i++) {
				// The earliest candidate with the top score is kept, in server list order.
				if (quality[i] == max_quality) {
					system_timezone[0] = (byte[])zone_list.elementAt(i);
					break;
				}
			}
		}
		// The Java values come from the input zone and the system values from the search that
		// matched.
		if (java_timezone_offset   != null) java_timezone_offset[0] = j_tz_offset;
		if (java_timezone_dst      != null) java_timezone_dst[0] = j_dst_state?1:0;
		if (system_timezone_offset != null) system_timezone_offset[0] = s_tz_offset;
		// 1 or 0 for the DST flag of the search that succeeded, which may be the flipped one.
		if (system_timezone_dst    != null) system_timezone_dst[0] = s_dst_state?1:0;
		return 0;
	}

	/**
	 * Linear scan of the first num_timezones entries of the server list, collecting names whose
	 * DST flag and offset both equal the requested ones. An empty Vector means no match.
	 */
	Vector find_zones (byte[][] timezone_names, boolean[] timezone_dsts, int[] timezone_offsets, int num_timezones, boolean dst, int offset) {
		Vector zone_list = new Vector();
		int i;

		// The list call sizes all three parallel arrays from the same count, so num_timezones
		// matches their lengths when they come from it.
		for (i = 0; i < num_timezones; i++) {
			if (dst    == timezone_dsts[i] &&
				offset == timezone_offsets[i]) {
				// The name array itself is added, not a copy, so callers receive references into
				// the server list.
				zone_list.addElement(timezone_names[i]);
			}
		}
		return zone_list;
	}

	/**
	 * Returns the Java IDs whose raw offset equals the given server offset and whose
	 * useDaylightTime matches dst_state, in getAvailableIDs order.
	 */
	Vector get_zones(int timezone_offset,boolean dst_state) {
		Vector list = new Vector();
		// The same -60000 factor as the Java-to-system conversion, applied in reverse: 300 minutes
		// becomes -18,000,000 ms and -330 becomes 19,800,000 ms.
		int ms_offset = timezone_offset * (-1*((24 * 60 * 60 * 1000)/(24*60)));
		// TimeZone.getAvailableIDs(int) lists IDs by raw offset only, so the DST filter below is
		// what honours dst_state.
		String zones[] = java.util.TimeZone.getAvailableIDs(ms_offset);
		TimeZone s;
		for (int i = 0; i < zones.length; i++) {
			s = TimeZone.getTimeZone (zones[i]);
			// Daylight usage is a property of the zone's rules, so a zone with DST rules is kept
			// for a true dst_state whatever the current date.
			if (s.useDaylightTime () == dst_state) {
				list.addElement (zones[i]);
			}
		}
		return list;
	}

	/**
	 * Copies each byte except '-' and decodes the kept prefix with the default charset.
	 * Underscores and other characters stay, so "A-B_C" becomes "AB_C".
	 */
	String stringWithoutUnderscores (byte[] s) {
	// The buffer keeps the input length, but only the kept bytes become part of the string.
	byte[] new_s = new byte[s.length];
	// j counts the kept bytes; it is both the next write position and the final string length.
	int b, j = 0;

	for (int i = 0; i < s.length; i++) {
			// The comparison is against the byte value of '-', so bytes of multi-byte characters
			// are copied untouched.
			if ((b = s[i]) == (byte)'-') continue;
			new_s[j++] = (byte)b;
		}
		// With no hyphens j equals s.length and the whole buffer is decoded; for "--" j is 0 and
		// the result is empty.
		return new String (new_s, 0, j);
	}

	/**
	 * Goes through getBytes with the default charset, so String and byte inputs are cleaned by the
	 * same byte loop.
	 */
	String stringWithoutUnderscores (String s) {
		return stringWithoutUnderscores (s.getBytes());
	}

	/**
	 * Slides b across a through every shift that overlaps by at least one position, counts the
	 * positions whose characters are equal, and returns the best count. It is a similarity score
	 * that cannot exceed the shorter length; "ABC" against "XBC" scores 2.
	 */
	int matchLevel (String a, String b) {
		int i, max_matches = 0;
		int a_length = a.length();
		int b_length = b.length();
		// Upper limit of any score and the early-exit threshold below.
		int min_length = Math.min(a_length,b_length);

		// Shifts run from -(a_length-1) to b_length-1: for two 3-character strings that is -2 to
		// 2, covering every alignment that overlaps by at least one character.
		for (i = -a_length + 1; i <= b_length - 1; i++) {
			int matches = 0;

			/* shift b by i against a and count the characters that match at equal positions */
			for (int x = 0; x < Math.min(min_length,Math.min(a_length+ i,b_length-i)); x++) {
				// For a negative i the overlap starts at a[-i] and b[0]; for a non-negative i it
				// starts at a[0] and b[i].
				if (i < 0) {
					// At i=-1 with a="ABC" and b="BCX", a[1..2] meets b[0..1] and both pairs
					// match, giving 2.
					if (a.charAt(x-i) == b.charAt(x)) matches++;
				} else {
					// At i=1 with a="BCX" and b="ABC", a[0..1] meets b[1..2], the mirror of the
					// negative case.
					if (a.charAt(x) == b.charAt(x+i)) matches++;
				}
			}
			// Keeps the best overlap seen; "ABC" against "XBC" reaches 2 at shift 0 and no other
			// shift beats it.
			if (max_matches < matches) max_matches = matches;
			// Once the score equals the shorter length no shift can do better, so the search
			// stops. With an empty string min_length is 0 and the result is 0.
			if (max_matches >= min_length) break;
		}
		return max_matches;
	}

	/**
	 * Cached lookup result for getInfo: -1 means not yet looked up, 0 makes the call return -99 at
	 * once, 1 sends "match" as the fingerprint, and -2 is turned back into -1 so the next call
	 * asks again. Any other value sends the second string of the pair.
	 */
	private int trpc_blocking_SERVER_getInfo_fingerprint = -1;
	/**
	 * Sends a single flag byte saying whether server information is wanted and, on success, builds
	 * a HarmonyServerInfo from the reply. The result is the server's status int unless the
	 * transport or the unpacking fails.
	 */
	public int trpc_blocking_SERVER_getInfo (HarmonyServerHandle server_handle,HarmonyServerInfo[] server_information,HarmonyNBTicket nbticket)
	{
		int ret_val = 0;
		// The pair handed to the handle's fingerprint lookup; the second string is also what
		// trpc_call receives when the cache is not 1.
		final String VERSION = "ba0de21c02dbf5fed59b5fa4b7d4c317";
		final String FINGERPRINT = "f0185bf908e6a59b0c36f12430c45ca1";
		// Set when the caller passed no array; it turns into status -89 and a -41 result without
		// contacting the server.
		int no_information = 0;
		int input_length = 0;
		byte[] input_buf     = null;
		int	   input_index   = 0;
		int    output_length = 0;
		byte[] output_buf    = null;
		int    output_index  = 0;
		int[] status_buf = new int[1];
		// Fish counter read inside the lock and passed to trpc_call with this request.
		long this_fish_state;

		/* look up the fingerprint once */
		if (trpc_blocking_SERVER_getInfo_fingerprint == -1 && server_handle != null) {
			// The lookup runs while the cache is -1 and a handle exists; with a null handle the
			// cache stays -1 and the -12 return below follows.
			trpc_blocking_SERVER_getInfo_fingerprint = server_handle.trpc_client_fingerprint_lookup (VERSION, FINGERPRINT);
		}
		// Checked before the null-handle test, so a cached 0 makes even a null-handle call return
		// -99.
		if (trpc_blocking_SERVER_getInfo_fingerprint == 0) return -99;

		/* reset so the lookup is tried again on the next call */
		if (trpc_blocking_SERVER_getInfo_fingerprint == -2) trpc_blocking_SERVER_getInfo_fingerprint = -1;

		/* server handle */
		if (server_handle == null) return -12;

		// Holding fish_state_mutex across the counter read, packing, the call and unpacking pairs
		// the counter with the request it was read for, and the version and encrypt settings with
		// the packing that uses them.
		synchronized (server_handle.fish_state_mutex) {
			this_fish_state = EFRPCUtility.getFishCounter (server_handle);
			// Copied once so that packing and unpacking agree on protocol version and encryption
			// even if the handle's fields change meanwhile.
			final int this_trpc_version = server_handle.trpc_version;
			final int this_encrypt = server_handle.encrypt;

	    	// Passed to the struct decoder, which needs to know whether strings in the reply end
	    	// with a zero byte.
	    	boolean ntbs_ntbs_terminator = server_handle.zero_terminator;

			// The whole request is one flag byte.
			input_length ++; /* one flag byte */

			/* create input buffer */
			if (input_length > 0) input_buf = new byte[input_length];

			if (server_information == null) {
				no_information = 1;
				// Flag 0 tells the server that the out argument is absent.
				input_buf[input_index++] = (byte) 0;
			} else {
		    	// 16 marks the out argument as requested, the same marker the other getters in
		    	// this class use.
		    	input_buf[input_index++] = (byte) 16;
			}
			// A size mismatch is only printed to System.err; the request is still sent.
			if (input_index != input_length) {
		    	System.err.println("SERVER_getInfo: ERROR: input_index "+input_index+" != input_length "+input_length);
			}
			/* make the rpc */
			status_buf[0] = 0;

			// -89 stops the call before it is sent. It maps to -41 below, and output_length goes
			// negative, so nothing is unpacked.
			if (no_information != 0) {
	    		status_buf[0] = -89;
	    		output_buf = null;
			}
			// Checked after the -89 test, so a missing socket overrides it: the status becomes -88
			// and the caller gets -12.
			if (server_handle.m_socket == null) {
	    		status_buf[0] = -88;
	    		output_buf = null;
			}

			if (status_buf[0] == 0) {
		        // The fingerprint argument is the literal "match" once the lookup confirmed a
		        // match, and the second string of the pair otherwise, including right after a -2
		        // reset.
		        if (trpc_blocking_SERVER_getInfo_fingerprint == 1) {
			    	output_buf = server_handle.m_socket.trpc_call ("SERVER_getInfo",input_buf,status_buf,this_trpc_version,1,17,
								server_handle.timeout,0,this_fish_state,"match",nbticket);
					} else {
        	    	output_buf = server_handle.m_socket.trpc_call ("SERVER_getInfo",input_buf,status_buf,this_trpc_version,1,17,
								server_handle.timeout,0,this_fish_state,"f0185bf908e6a59b0c36f12430c45ca1",nbticket);
            	}
	       	}

			// On success output_length is the reply size; it gates unpacking and feeds the final
			// length check.
			if (output_buf != null) {
        		output_length = output_buf.length;
	        // if it failed for a reason
	        } else if (status_buf[0] >= 0) {
	    		// subsitute a generic communication error (rpc internal)
	    		status_buf[0] = -1030;
			}

		    // A negative status is also stored in output_length, which keeps the unpacking block
		    // below from reading output_buf.
		    if (status_buf[0] < 0) {
		    	output_length = status_buf[0];
	    		// Transport codes become the caller's codes. For example a missing reply (-1030)
	    		// gives -10, -89 gives -41 and -88 gives -12; unlisted negatives give -100.
	    		switch (status_buf[0]) {
	    			case -2:
					ret_val = -2;
					break;
	    			case -4:
					ret_val = -99;
					break;
	    			case -90:
					ret_val = -102;
					break;
	    			case -1027:
					ret_val = -103;
					break;
	    			case -1030:
					ret_val = -10;
					break;
	    			case -1035:
					ret_val = -60;
					break;
	    			case -89:
					ret_val = -41;
					break;
	    			case -88:
					ret_val = -12;
					break;
	    			case -87:
					ret_val = -24;
					break;
	    			default:
					ret_val = -100;
						break;
	    		}
	    	} /* if there was a problem */

			/* process output variables */
			if (output_length >= 0) {
				/* status variable */
			    ret_val = EFRPCUtility.bufferToint32 (output_buf,output_index,this_trpc_version,server_handle, this_encrypt); output_index += 4;

				/* return values */
				if (server_information != null) {
		    		/* figure out if we have a boolean value; if not notify; if yes read it and then go */
		    		if (output_buf[output_index++] == 0) {
						// A zero presence byte means the server sent no struct, so the caller's
						// slot is cleared to null.
						server_information[0] = null;
		    		} else {
						// A fresh object is created for each successful reply; an object the
						// caller left in the slot is replaced, not filled in.
						server_information[0] = new HarmonyServerInfo ();
						// The decoder reads the struct from output_buf at output_index and returns
						// the index just past it, which the length check below relies on.
						output_index = server_information[0].trpc_CLIENT_decode_struct_HarmonyServerInfo_from_output (server_information[0],ntbs_ntbs_terminator,this_trpc_version,output_buf,output_index,0,6, server_handle, this_encrypt);
		    		}
				} else {
		    		/* figure out if we have a boolean value; if not notify; if yes read it and then go */
		    		if (output_buf[output_index++] != 0) {
						output_index = server_information[0].trpc_CLIENT_decode_struct_HarmonyServerInfo_from_output (server_information[0],ntbs_ntbs_terminator,this_trpc_version,output_buf,output_index,1,6, server_handle, this_encrypt);
	        		}
				}
				/* consistency check for output_length and output_index */
				if (output_index != output_length) {
		    		// Extra or missing reply bytes are printed, and the result becomes -3 in place
		    		// of the server's status.
		    		System.err.println("SERVER_getInfo: ERROR: output_index "+output_index+" != output_length "+output_length);
			    	ret_val = -3;
		    	}
			}
		} // synchronized
		// Returned after the synchronized block has released the lock.
		return ret_val;
	}

	/**
	 * Worker that runs one getInfo request and reports the code through its ticket. It holds the
	 * owning HarmonySERVER because the class is static and the blocking method is an instance
	 * method.
	 */
	public static class trpc_nonblocking_SERVER_getInfo extends Thread
	{
		HarmonyServerHandle server_handle;
		HarmonyServerInfo[] info;
		HarmonyNBTicket nbticket;
		/**
		 * 0 runs the blocking method; any other value routes through BridgeSERVER.
		 */
		int trpc_use_backwards;
		private final HarmonySERVER owner;

		public trpc_nonblocking_SERVER_getInfo (HarmonySERVER owner, HarmonyServerHandle server_handle,
							HarmonyServerInfo[] info,
							HarmonyNBTicket nbticket,
							int trpc_use_backwards)
		{
			// The thread name identifies the operation in thread dumps and logs.
			super ("trpc_nonblocking_SERVER_getInfo_thread");
			this.owner = owner;
	 		this.server_handle = server_handle;
	 		this.info = info;
	 		this.nbticket = nbticket;
	 		this.trpc_use_backwards = trpc_use_backwards;
		}

		/**
		 * Drops references once the result is reported, so a finished worker kept in a queue does
		 * not keep the handle, the info array or the ticket reachable.
		 */
		public void free ()
		{
	 		server_handle = null;
	 		info = null;
	 		nbticket = null;
		}

		public void run ()
		{
			int ret = 0;
			// The backwards flag was fixed when the worker was built; a change to the handle
			// afterwards does not switch the path.
			if (trpc_use_backwards == 0) {
				ret = owner.trpc_blocking_SERVER_getInfo (server_handle, info, nbticket);
			} else {
				ret = new BridgeSERVER().getInfo (server_handle, info, nbticket);
			}
			// The ticket receives the code; with a null ticket it is discarded.
			if (nbticket != null) nbticket.finished (ret);
			// Runs after finished, so the fields used above are still set while the ticket is
			// notified.
			free ();
		}
	}

	/**
	 * Public getInfo. With no ticket it waits for the result and returns it. With a ticket it
	 * queues the worker on the handle and returns 0 at once, the real code arriving through the
	 * ticket.
	 */
	public int getInfo (HarmonyServerHandle server_handle,HarmonyServerInfo[] info,HarmonyNBTicket nbticket)
	{
		int ret = 0;
		int trpc_use_backwards = 0;
		// Fixed at 0, so the dispatch below runs on every call.
		int this_trpc_blocking_call = 0;

		/* test to see if backwards compatible fn should be called */
		if (server_handle != null &&
				server_handle.backwards) {
			// Backwards handles route through BridgeSERVER both here and inside the worker.
			trpc_use_backwards = 1;
	    }

		/*
		 * Without a ticket the call runs on a thread and is waited for;
		 * with a ticket it is queued on the server handle.
		 */

		if (this_trpc_blocking_call == 0) {
			// No ticket means the caller waits here for the answer.
			if (nbticket == null) {
		    	if (trpc_use_backwards != 0) {
					// Backwards handles call the bridge on this thread, with no worker.
					ret = new BridgeSERVER().getInfo(server_handle, info,nbticket);
		    	} else {
		        	// A private ticket lets this thread wait for a worker it starts itself rather
		        	// than one on the handle's queue.
		        	HarmonyNBTicket ticket = new HarmonyNBTicket();
					trpc_nonblocking_SERVER_getInfo object = new trpc_nonblocking_SERVER_getInfo (this, server_handle,info,ticket,trpc_use_backwards);
					object.start ();
					// Waits on the private ticket; block is followed by cancel before the result
					// is read from it.
					ticket.block ();
					ticket.cancel();

					// now check for progress
					double request_complete[] = new double[1];
					int request_language[] = new int[1];
					int request_status[] = new int[1];
					// The third array receives the code the worker passed to finished; the first
					// two are filled but not used.
					ticket.check_progress (request_complete, request_language, request_status);
		            ret = request_status[0];
				}
			} else {
				ret = 0;
		    	// The ticket records its handle before the worker is queued.
		    	nbticket.server_handle = server_handle;
				// addFunction hands the worker to the handle instead of starting it here, and this
				// method returns 0 without waiting.
				server_handle.addFunction (new trpc_nonblocking_SERVER_getInfo(this, server_handle,info,nbticket,trpc_use_backwards));
			}
		}
		return ret;
	}

	/**
	 * Worker for restart(). It runs trpc_blocking_SERVER_restart, which in turn queues the
	 * physical restart on the handle, or the bridge restart for backwards handles, and reports the
	 * code through its ticket.
	 */
	public static class trpc_nonblocking_SERVER_restart extends Thread
	{
		HarmonyServerHandle server_handle;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonySERVER owner;

		public trpc_nonblocking_SERVER_restart (HarmonySERVER owner, HarmonyServerHandle server_handle,
							HarmonyNBTicket nbticket,
							int trpc_use_backwards)
		{
			super ("trpc_nonblocking_SERVER_restart_thread");
			this.owner = owner;
	 		this.server_handle = server_handle;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		/**
		 * Releases the handle and ticket after the result has been delivered.
		 */
		public void free ()
		{
	 		server_handle = null;
			nbticket = null;
		}

		public void run ()
		{
			int ret = 0;
			// 0 selects the timeout-shortening sequence in trpc_blocking_SERVER_restart; otherwise
			// the bridge does the restart.
			if (trpc_use_backwards == 0) {
				ret = owner.trpc_blocking_SERVER_restart (server_handle, nbticket);
			} else {
				ret = new BridgeSERVER().restart (server_handle, nbticket);
			}
			// finished is skipped for a null ticket, but restart() passes either its own ticket or
			// the caller's.
			if (nbticket != null) nbticket.finished (ret);
			free ();
		}
	}

	/**
	 * Restarts the server. Blocks until done when no ticket is given.
	 * @param server_handle The handle to the server to be used.
	 * @param ticket Ticket for a nonblocking call, or null for a blocking call.
	 * @return Harmony Error Code
	 */
	public int restart(HarmonyServerHandle server_handle, HarmonyNBTicket ticket)
	{
		// restart: without a ticket it waits for the worker and returns the code. With a ticket it
		// starts the worker thread itself and returns 0 at once.
		int retval = 0;
		int trpc_use_backwards = 0;
		// Fixed false, so the dispatch below runs on every call.
		boolean no_rollover_done = false;


		// A null handle is not rejected here; it is passed on to the worker or the bridge.
		if (server_handle!=null && server_handle.backwards==true) {
			trpc_use_backwards = 1;
		}


		if (!no_rollover_done) {
			/* blocking call */
			if (ticket==null) {
				if (trpc_use_backwards != 0) {
					// Backwards handles call the bridge on this thread with no ticket, blocking
					// until it returns.
					retval = (new BridgeSERVER()).restart(server_handle,null);
				}
				else {
					// The worker reports into this ticket; this thread then blocks on it and reads
					// the result.
					HarmonyNBTicket local_ticket = new HarmonyNBTicket();
					trpc_nonblocking_SERVER_restart z = new trpc_nonblocking_SERVER_restart(this, server_handle,local_ticket,trpc_use_backwards);
					z.start();
					local_ticket.block();
					local_ticket.cancel();
					double[] percent_done = new double[1];
					int[]    trpc_error = new int[1];
	                int[]    harmony_error = new int[1];
					// The code arrives in the third array, harmony_error; percent_done and
					// trpc_error are filled but unused.
					local_ticket.check_progress(percent_done,trpc_error,harmony_error);

					// A -102 or -9 from the physical call has already been turned into 0 by
					// trpc_blocking_SERVER_restart.
					retval = harmony_error[0];
				}
			}
			/* nonblocking call */
			else {

				retval = 0;
				// The caller's ticket records the handle before the worker starts, and the caller
				// is told 0 while the restart proceeds.
				ticket.server_handle = server_handle;

				trpc_nonblocking_SERVER_restart z = new trpc_nonblocking_SERVER_restart(this, server_handle,ticket,trpc_use_backwards);
				// Started directly rather than queued with addFunction; the worker itself later
				// queues the physical request on the handle.
				z.start();
			}
		}

		return retval;

	}

	/**
	 * Fingerprint cache for the physical restart request, with the same -1, 0, 1 and -2 meanings
	 * as the getInfo cache.
	 */
	private int trpc_blocking_SERVER_restart_fingerprint = -1;

	/**
	 * Packs a password and a user name as optional strings, sends SERVER_restart and reads back a
	 * single int32 status. Transport failures are translated to the caller's codes, and a reply of
	 * any length other than four bytes gives -3.
	 */
	public int trpc_physical_trpc_blocking_SERVER_restart(HarmonyServerHandle handle, byte[] user, byte[] pass,HarmonyNBTicket ticket)
	{
		// dataSize is computed first; it sizes bufIn and is compared afterwards with the number of
		// bytes actually packed.
		int dataSize = 0;
		int x = 0;

		int output_index = 0;

		byte[] bufIn = null;
		byte[] bufOut = null;
	    int  trpc_comErr = 0;

		int retval=0;

        int trpc_version;

        HarmonyServerHandle hdl = handle;
        // Fixed false here, so the -89 path below is not taken by this method.
        boolean aborted;
		int[] trpc_result;

		aborted = false;

		if (trpc_blocking_SERVER_restart_fingerprint==-1 && handle!=null) {
			// The pair passed to the lookup; its second string is what trpc_call receives when the
			// cache is not 1.
			trpc_blocking_SERVER_restart_fingerprint = handle.trpc_client_fingerprint_lookup("9d3fdc1950382db54c0f98e7fa80221a","ef60d39aa7bd40f0d032f5eb5b9f3395");
		}
		if (trpc_blocking_SERVER_restart_fingerprint==0) {
			// Returned before the null-handle test, so a cached 0 wins over a missing handle.
			return -99;
		}



		if (trpc_blocking_SERVER_restart_fingerprint==-2) {
			// After a -2 this call still proceeds, sending the second string of the pair, and the
			// next call performs the lookup again.
			trpc_blocking_SERVER_restart_fingerprint = -1;
		}

		/* check handle is not null */

		if (handle==null)
		{
			// A null handle returns -12 before the lock, since there is no mutex to take.
			return -12;
		}


		synchronized (hdl.fish_state_mutex)
	    {
			long fish_state_lock = 0;

				// Read under the lock, so the counter sent with this request belongs to it.
				fish_state_lock = EFRPCUtility.getFishCounter(hdl);

				   /* make local copies of handle's members to stay atomic */
			trpc_version  = handle.trpc_version;
			// encrypt matters only below protocol 12; from 12 on the credentials are encrypted
			// regardless.
			int encrypt = handle.encrypt;
		    boolean enabled_encrypt_userpass;
		    // Protocol 12 and above encrypts credentials unconditionally; below that the setting
		    // follows encrypt == 1.
		    if (trpc_version>=12) {
		    	enabled_encrypt_userpass = true;
			} else {
				enabled_encrypt_userpass = encrypt == 1;
			}
		    // Copied but not used by this request, whose reply carries no strings.
		    boolean zero_terminator = handle.zero_terminator;


			/* calculate the dataSize */
			if (enabled_encrypt_userpass==true) {
				// One presence byte per argument, plus the string and its zero terminator when
				// present: password "xyz" and user "ab" give 1+4+1+3 = 9 bytes.
				dataSize++;
				if (pass!=null) {
					dataSize += (EFRPCUtility.bytestrlen(pass)+1);
				}
				dataSize++;
				if (user!=null) {
					dataSize += (EFRPCUtility.bytestrlen(user)+1);
				}

			}
			else {
				// Both branches count the same bytes; encryption changes byte values, not the
				// length.
				dataSize ++;
				if (pass!=null) {
					dataSize += EFRPCUtility.bytestrlen( pass) + 1;
				}
				dataSize ++;
				if (user != null) {
					dataSize += EFRPCUtility.bytestrlen( user) + 1;
				}

			}

			/* do the pack */

			x = 0;

			if (dataSize>0) {
				// dataSize is at least 2, one byte per argument, so the buffer is allocated on
				// every call.
				bufIn = new byte[dataSize];

			}

			// The packing order is password first, then user, the reverse of the parameter order.
			if (enabled_encrypt_userpass==true)
			{

				int host_length;

				if (pass==null) {
					// A zero presence byte with nothing after it stands for a null password.
					bufIn[x++] = (byte)(0x00);
				}
				else {
					int pass_offset;
					// 0x10 marks a present string; it is the same 16 used as the presence marker
					// elsewhere in this class.
					bufIn[x++] = (byte)(0x10);

					host_length = EFRPCUtility.bytestrlen(pass);

			        // Copies the string bytes without a terminator; the branch that follows writes
			        // the terminator.
			        System.arraycopy(pass, 0, bufIn, x, host_length);

			        pass_offset = x;

					// Encryption starts at protocol 10. Because this block already requires
					// enabled_encrypt_userpass, protocol 10 or 11 also needs encrypt == 1, and
					// below 10 the plain branch is taken.
					if (enabled_encrypt_userpass==true && trpc_version >= 10) {

					 /* for connections at or above protocol 10 */
					 /* this will encrypt any encrypted parameters */
					 /* if encrypt is enabled on the connection    */

					bufIn[pass_offset + host_length] = (byte)0x00;
					// The terminator is encrypted together with the string, so "xyz" travels as
					// four encrypted bytes after a plain 0x10 flag.
					for (int y = pass_offset; y<pass_offset + host_length + 1; y++)
					{
						// encryptByte transforms one byte at a time using the handle, so the bytes
						// are encrypted in place in the buffer.
						bufIn[y] = (byte) (EFRPCUtility.encryptByte(bufIn[y],hdl));
					}

					// Moves past the string and its terminator in one step.
					x += host_length + 1;

				}
					else {
					// Plain copy: the string is followed by an unencrypted zero byte.
					x += host_length;
					bufIn[x] = (byte) 0x00;
					x++;
					}

				} /* end of if(pass!==null) */

				// The user name follows the password and is packed the same way.
				if (user==null) {
					bufIn[x++] = (byte)(0x00);
				}
				else {
					int user_offset;
					bufIn[x++] = (byte)(0x10);

					host_length = EFRPCUtility.bytestrlen(user);

			        System.arraycopy(user, 0, bufIn, x, host_length);

			        user_offset = x;

					if (enabled_encrypt_userpass==true && trpc_version >= 10) {

					 /* for connections at or above protocol 10 */
					 /* this will encrypt any encrypted parameters */
					 /* if encrypt is enabled on the connection    */

					bufIn[user_offset + host_length] = (byte)0x00;
					// Same in-place encryption of string and terminator as the password above.
					for (int y = user_offset; y<user_offset + host_length + 1; y++)
					{
						bufIn[y] = (byte) (EFRPCUtility.encryptByte(bufIn[y],hdl));
					}

					x += host_length + 1;

				}
					else {
					// Plain form: raw bytes, then a zero terminator.
					x += host_length;
					bufIn[x] = (byte) 0x00;
					x++;
					}

				}/* end of if(user!==null) */

			}
			else /* if (enabled_encrypt_userpass==true) */
			{
				// Connection without credential encryption: flag, raw bytes and a zero terminator
				// for each present string.
				int element_length;

				if (pass==null) {
					bufIn[x++] = (byte)(0x00);
				}
				else
				{
					bufIn[x++] = (byte)(0x10);
					element_length = EFRPCUtility.bytestrlen(pass);

			        System.arraycopy(pass, 0, bufIn, x, element_length);
					x += element_length;
					bufIn[x++] = (byte)0x00; /* zero termination */
				}

				if (user==null) {
					bufIn[x++] = (byte)(0x00);
				}
				else
				{
					bufIn[x++] = (byte)(0x10);
					element_length = EFRPCUtility.bytestrlen(user);

			        System.arraycopy(user, 0, bufIn, x, element_length);
					x += element_length;
					bufIn[x++] = (byte)0x00; /* zero termination */
				}


			} /* end of if(enabled_encrypt_userpass==true) */

			// A size mismatch is printed, but the buffer is still sent.
			if(x!=dataSize) {
				System.err.println("SERVER_restart: ERROR: input_index " + x + " != input_length " + dataSize);
			}

			trpc_result = new int[1];
			trpc_result[0] = 0;
	        if (aborted==true) {
	        	trpc_result[0] = -89;
	        	bufOut = null;
	        }

		    // A missing socket gives -88, mapped to -12 later; no request goes out.
		    if (handle.m_socket==null) { /* check to make sure socket is still valid */
			    trpc_result[0] = -88;
				bufOut = null;
		}

		  if (trpc_result[0] == 0) {
				/* make the trpc call */
				if (trpc_blocking_SERVER_restart_fingerprint==1) {
					// Version 1, program 17 and the handle's timeout, the shortened one when
					// called through trpc_blocking_SERVER_restart; the ticket is passed through to
					// trpc_call.
					bufOut = handle.m_socket.trpc_call("SERVER_restart", bufIn, trpc_result, trpc_version,
				                                1, 17,
					                            handle.timeout, 0, fish_state_lock, "match",ticket);
				}
				else {
					bufOut = handle.m_socket.trpc_call("SERVER_restart", bufIn, trpc_result, trpc_version, 1,
					                                17, handle.timeout, 0, fish_state_lock, "ef60d39aa7bd40f0d032f5eb5b9f3395", ticket);
				}

			}

			// trpc_comErr holds the reply length here, despite its name; it is compared with
			// output_index after unpacking.
			if (bufOut != null) {
				trpc_comErr = bufOut.length;

			}
			else if (trpc_result[0] >= 0) {
				// No reply with a non-negative status still counts as a failure: -1030, later
				// mapped to -10.
				trpc_result[0] = -1030;
			}

			// Translation table shared with the other physical calls in this class: -2 and -4 map
			// to -2 and -99, -90 to -102, -1027 to -103, -1030 to -10, -1035 to -60, -89 to -41,
			// -88 to -12, -87 to -24, and anything else to -100.
			if(trpc_result[0] < 0) { /* an error occurred */
				if(trpc_result[0] == -2) {
					retval = -2;
				}
				else if(trpc_result[0] == -4) {
					retval = -99;
				}
				else if (trpc_result[0] == -90 ) {
					retval = -102;
				}
				else if (trpc_result[0] == -1027 ) {
					retval = -103;
				}
				else if(trpc_result[0] == -1030) {
					retval = -10;
				}
				else if(trpc_result[0] == -1035) {
					retval = -60;
				}
				else if (trpc_result[0] == -89 ) {
					retval = -41;
				}
				else if (trpc_result[0] == -88) {
					retval = -12;
				}
				else if (trpc_result[0] == -87) {
					retval = -24;
				}
				else {
					retval=-100;
				}
			}

			/* unpack return data */
			if(trpc_result[0] >= 0) { /* no error */
				// The reply holds nothing but the server's status, decoded with the version and
				// encryption captured above. Unpacking is gated on the transport status here, with
				// the same effect as the output_length test in getInfo.
				retval =  EFRPCUtility.bufferToint32(bufOut,output_index,trpc_version,hdl,encrypt);
				output_index += 4;

				// A reply longer or shorter than four bytes turns the result into -3.
				if(output_index!=trpc_comErr) {
					System.err.println("SERVER_restart: ERROR: output_index " + output_index + " != output_length " + trpc_comErr);
					retval = -3; /* unpacking error */
				}
			}

	    }


		return retval;

	}

	/**
	 * Worker queued by trpc_physical_SERVER_restart. It runs the physical restart with the
	 * captured credentials and reports through the ticket. There is no bridge path, so a nonzero
	 * trpc_use_backwards reports 0 without sending anything.
	 */
	public static class trpc_physical_trpc_nonblocking_SERVER_restart extends java.lang.Thread {

		private final HarmonySERVER owner;

		public trpc_physical_trpc_nonblocking_SERVER_restart(HarmonySERVER owner, HarmonyServerHandle server_handle, byte[] user, byte[] pass, HarmonyNBTicket ticket,int is_backwards)
		{
			super("trpc_physical_trpc_nonblocking_SERVER_restart_thread");
			this.owner = owner;

			this.server_handle = server_handle;
			this.username = user;
			this.password = pass;
			this.nbticket = ticket;
			this.trpc_use_backwards = is_backwards;

	    }

	    /**
	     * Clears the credentials and references after the result is delivered.
	     */
	    public void free() {
	      this.server_handle = null;
	      this.username = null;
	      this.password = null;
	      this.nbticket = null;
	    }

	    public void run()
	    {

	      int retval = 0;

	      if (trpc_use_backwards == 0) {
	    	  // Runs on the handle's queue, so the fish_state_mutex taken inside is held by this
	    	  // queued thread, not by the waiting caller.
	    	  retval = this.owner.trpc_physical_trpc_blocking_SERVER_restart(this.server_handle, this.username, this.password, this.nbticket);
	      }

	      if (nbticket!=null) {
	      nbticket.finished(retval);
	      }

	      free();

	    }

		HarmonyServerHandle server_handle;
		byte[] username;
		byte[] password;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

	}

	/**
	 * Runs the physical restart through the handle's addFunction queue; trpc_use_backwards is
	 * fixed at 0. Without a ticket it waits on a private one and returns the worker's code; with a
	 * ticket it queues and returns 0.
	 */
	public int trpc_physical_SERVER_restart(HarmonyServerHandle server_handle, byte[] user,byte[] pass,HarmonyNBTicket ticket)
	{
		int ret = 0;
	    int trpc_use_backwards = 0;
	    boolean no_rollover_done;
		no_rollover_done = false;


		if (!no_rollover_done) {
			/* blocking call */
			if (ticket==null) {
				if(trpc_use_backwards==0) {
					HarmonyNBTicket local_ticket = new HarmonyNBTicket();

					// Queued on the handle rather than started here; the call blocks until the
					// queued worker reports through local_ticket.
					server_handle.addFunction(new  trpc_physical_trpc_nonblocking_SERVER_restart(this,server_handle, user,  pass,  local_ticket,trpc_use_backwards));
					local_ticket.block();
					local_ticket.cancel();

					double[] percent_done = new double[1];
					int[]    trpc_error = new int[1];
	                int[]    harmony_error = new int[1];
					local_ticket.check_progress(percent_done,trpc_error,harmony_error);
					// The worker's code, read from the third array of check_progress.
					ret = harmony_error[0];



				}



			}
			/* nonblocking call */
			else {
				ret = 0;

				// The caller's ticket records the handle, and its finished call carries the real
				// code later.
				ticket.server_handle = server_handle;

				server_handle.addFunction(new  trpc_physical_trpc_nonblocking_SERVER_restart(this,server_handle, user,  pass,  ticket,trpc_use_backwards));

			}
		}

		return ret;


	}
	/**
	 * Worker for reboot(). It runs trpc_blocking_SERVER_reboot, or the bridge reboot for backwards
	 * handles, and reports the code through its ticket.
	 */
	public static class trpc_nonblocking_SERVER_reboot extends java.lang.Thread {

		private final HarmonySERVER owner;

		public trpc_nonblocking_SERVER_reboot(HarmonySERVER owner, HarmonyServerHandle server_handle,  HarmonyNBTicket ticket,int trpc_is_backwards)
		{
			super("trpc_nonblocking_SERVER_reboot_thread");
			this.owner = owner;

			this.server_handle = server_handle;
			this.nbticket = ticket;
			this.trpc_use_backwards = trpc_is_backwards;

	    }

	    /**
	     * Releases the handle and ticket after finished has been called.
	     */
	    public void free() {
	      this.server_handle = null;

	      this.nbticket = null;
	    }

	    public void run()
	    {

	      int retval = 0;

	      if (this.trpc_use_backwards==0) {
	    	  // The blocking reboot shortens the timeout, queues the physical reboot and
	    	  // disconnects the handle afterwards.
	    	  retval = this.owner.trpc_blocking_SERVER_reboot(this.server_handle, this.nbticket);

	      }
	      else {
				/* using back-wards compatible call */
	    	  	retval = (new BridgeSERVER()).reboot(this.server_handle, this.nbticket);

	      }

	      // reboot() passes a non-null ticket on both of its worker paths.
	      if (nbticket!=null) {
	      nbticket.finished(retval);
	      }

	      free();

	    }

		HarmonyServerHandle server_handle;

		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

	}

	/**
	 * Public reboot. Without a ticket it blocks for the code, or calls the bridge directly for
	 * backwards handles. With a ticket it starts the worker and returns 0.
	 */
	public int reboot(HarmonyServerHandle server_handle, HarmonyNBTicket ticket)
	{
		int retval = 0;
		int trpc_use_backwards = 0;
		// Fixed false, so the dispatch below runs on every call.
		boolean no_rollover_done = false;


		if (server_handle!=null && server_handle.backwards==true) {
			trpc_use_backwards = 1;
		}


		if (!no_rollover_done) {
			/* blocking call */
			if (ticket==null) {
				if (trpc_use_backwards != 0) {
					// Backwards handles without a ticket run the bridge reboot on this thread.
					retval = (new BridgeSERVER()).reboot(server_handle,null);
				}
				else {
					// Private ticket for the blocking path; the worker reports into it.
					HarmonyNBTicket local_ticket = new HarmonyNBTicket();
					trpc_nonblocking_SERVER_reboot z = new trpc_nonblocking_SERVER_reboot(this, server_handle,local_ticket,trpc_use_backwards);
					z.start();
					local_ticket.block();
					local_ticket.cancel();
					double[] percent_done = new double[1];
					int[]    trpc_error = new int[1];
	                int[]    harmony_error = new int[1];
					local_ticket.check_progress(percent_done,trpc_error,harmony_error);

					// The worker's code from the third progress array, with -102 and -9 already
					// turned into 0.
					retval = harmony_error[0];
				}
			}
			/* nonblocking call */
			else {

				retval = 0;
				// The caller's ticket learns its handle before the worker starts.
				ticket.server_handle = server_handle;

				trpc_nonblocking_SERVER_reboot z = new trpc_nonblocking_SERVER_reboot(this, server_handle,ticket,trpc_use_backwards);
				// Started directly rather than queued with addFunction, like restart.
				z.start();
			}
		}

		return retval;

	}

	/**
	 * Fingerprint cache for the physical reboot request: -1 looks up, 0 returns -99, 1 sends
	 * "match", -2 resets for the next call.
	 */
	private int trpc_blocking_SERVER_reboot_fingerprint = -1;

	/**
	 * Reboot counterpart of the physical restart: the same packing of password then user, the same
	 * encryption rule, the same translation table and a four-byte status reply.
	 */
	public int trpc_physical_trpc_blocking_SERVER_reboot(HarmonyServerHandle handle, byte[] user, byte[] pass,HarmonyNBTicket ticket)
	{
		int dataSize = 0;
		int x = 0;

		int output_index = 0;

		byte[] bufIn = null;
		byte[] bufOut = null;
	    int  trpc_comErr = 0;

		int retval=0;

        int trpc_version;

        HarmonyServerHandle hdl = handle;
        boolean aborted;
		int[] trpc_result;

		aborted = false;

		if (trpc_blocking_SERVER_reboot_fingerprint==-1 && handle!=null) {
			// The lookup runs once while the cache is -1 and a handle is present.
			trpc_blocking_SERVER_reboot_fingerprint = handle.trpc_client_fingerprint_lookup("154c57d6923b7d86d1a870d3c9a67c1e","b58a9acc287c9e4b99e1f4cc2d46e844");
		}
		if (trpc_blocking_SERVER_reboot_fingerprint==0) {
			// A cached 0 ends the call with -99 before the handle is even checked.
			return -99;
		}



		if (trpc_blocking_SERVER_reboot_fingerprint==-2) {
			// Reset after a -2 so that the next call repeats the lookup; this call proceeds with
			// the second string.
			trpc_blocking_SERVER_reboot_fingerprint = -1;
		}

		/* check handle is not null */

		if (handle==null)
		{
			return -12;
		}


		synchronized (hdl.fish_state_mutex)
	    {
			long fish_state_lock = 0;

				// Read inside the lock so the counter matches this reboot request.
				fish_state_lock = EFRPCUtility.getFishCounter(hdl);

				   /* make local copies of handle's members to stay atomic */
			trpc_version  = handle.trpc_version;
			int encrypt = handle.encrypt;
		    boolean enabled_encrypt_userpass;
		    // Protocol 12 or above encrypts credentials; below, encryption depends on encrypt ==
		    // 1.
		    if (trpc_version>=12) {
		    	enabled_encrypt_userpass = true;
			} else {
				enabled_encrypt_userpass = encrypt == 1;
			}
		    boolean zero_terminator = handle.zero_terminator;


			/* calculate the dataSize */
			if (enabled_encrypt_userpass==true) {
				// Example: a null password and user "ab" give 1 + 1 + 3 = 5 bytes.
				dataSize++;
				if (pass!=null) {
					dataSize += (EFRPCUtility.bytestrlen(pass)+1);
				}
				dataSize++;
				if (user!=null) {
					dataSize += (EFRPCUtility.bytestrlen(user)+1);
				}

			}
			else {
				dataSize ++;
				if (pass!=null) {
					dataSize += EFRPCUtility.bytestrlen( pass) + 1;
				}
				dataSize ++;
				if (user != null) {
					dataSize += EFRPCUtility.bytestrlen( user) + 1;
				}

			}

			/* do the pack */

			x = 0;

			if (dataSize>0) {
				// At least two presence bytes are counted, so the buffer is allocated on every
				// call.
				bufIn = new byte[dataSize];

			}

			// The password is packed first, then the user.
			if (enabled_encrypt_userpass==true)
			{

				int host_length;

				if (pass==null) {
					bufIn[x++] = (byte)(0x00);
				}
				else {
					int pass_offset;
					bufIn[x++] = (byte)(0x10);

					host_length = EFRPCUtility.bytestrlen(pass);

			        System.arraycopy(pass, 0, bufIn, x, host_length);

			        pass_offset = x;

					// Inside this block credential encryption is already on, so only protocol 10
					// or above selects the encrypted form.
					if (enabled_encrypt_userpass==true && trpc_version >= 10) {

					 /* for connections at or above protocol 10 */
					 /* this will encrypt any encrypted parameters */
					 /* if encrypt is enabled on the connection    */

					bufIn[pass_offset + host_length] = (byte)0x00;
					// The string and its zero terminator pass through encryptByte one byte at a
					// time.
					for (int y = pass_offset; y<pass_offset + host_length + 1; y++)
					{
						bufIn[y] = (byte) (EFRPCUtility.encryptByte(bufIn[y],hdl));
					}

					x += host_length + 1;

				}
					else {
					// Plain form below protocol 10: the string followed by a zero byte.
					x += host_length;
					bufIn[x] = (byte) 0x00;
					x++;
					}

				} /* end of if(pass!==null) */

				if (user==null) {
					bufIn[x++] = (byte)(0x00);
				}
				else {
					int user_offset;
					bufIn[x++] = (byte)(0x10);

					host_length = EFRPCUtility.bytestrlen(user);

			        System.arraycopy(user, 0, bufIn, x, host_length);

			        user_offset = x;

					// The user name gets the same treatment as the password.
					if (enabled_encrypt_userpass==true && trpc_version >= 10) {

					 /* for connections at or above protocol 10 */
					 /* this will encrypt any encrypted parameters */
					 /* if encrypt is enabled on the connection    */

					bufIn[user_offset + host_length] = (byte)0x00;
					for (int y = user_offset; y<user_offset + host_length + 1; y++)
					{
						bufIn[y] = (byte) (EFRPCUtility.encryptByte(bufIn[y],hdl));
					}

					x += host_length + 1;

				}
					else {
					x += host_length;
					bufIn[x] = (byte) 0x00;
					x++;
					}

				}/* end of if(user!==null) */

			}
			else /* if (enabled_encrypt_userpass==true) */
			{
				int element_length;

				// Without credential encryption each string is copied raw, followed by a zero
				// byte.
				if (pass==null) {
					bufIn[x++] = (byte)(0x00);
				}
				else
				{
					bufIn[x++] = (byte)(0x10);
					element_length = EFRPCUtility.bytestrlen(pass);

			        System.arraycopy(pass, 0, bufIn, x, element_length);
					x += element_length;
					bufIn[x++] = (byte)0x00; /* zero termination */
				}

				if (user==null) {
					bufIn[x++] = (byte)(0x00);
				}
				else
				{
					bufIn[x++] = (byte)(0x10);
					element_length = EFRPCUtility.bytestrlen(user);

			        System.arraycopy(user, 0, bufIn, x, element_length);
					x += element_length;
					bufIn[x++] = (byte)0x00; /* zero termination */
				}


			} /* end of if(enabled_encrypt_userpass==true) */

			// A size mismatch is printed, and the buffer is sent anyway.
			if(x!=dataSize) {
				System.err.println("SERVER_reboot: ERROR: input_index " + x + " != input_length " + dataSize);
			}

			trpc_result = new int[1];
			trpc_result[0] = 0;
	        if (aborted==true) {
	        	trpc_result[0] = -89;
	        	bufOut = null;
	        }

		    // A missing socket gives -88, which becomes -12.
		    if (handle.m_socket==null) { /* check to make sure socket is still valid */
			    trpc_result[0] = -88;
				bufOut = null;
		}

		  if (trpc_result[0] == 0) {
				/* make the trpc call */
				if (trpc_blocking_SERVER_reboot_fingerprint==1) {
					// The reboot request is sent with the handle's current timeout, which
					// trpc_blocking_SERVER_reboot lowered to 8.
					bufOut = handle.m_socket.trpc_call("SERVER_reboot", bufIn, trpc_result, trpc_version,
				                                1, 17,
					                            handle.timeout, 0, fish_state_lock, "match",ticket);
				}
				else {
					bufOut = handle.m_socket.trpc_call("SERVER_reboot", bufIn, trpc_result, trpc_version, 1,
					                                17, handle.timeout, 0, fish_state_lock, "b58a9acc287c9e4b99e1f4cc2d46e844", ticket);
				}

			}

			// The reply length is kept in trpc_comErr for the final check.
			if (bufOut != null) {
				trpc_comErr = bufOut.length;

			}
			else if (trpc_result[0] >= 0) {
				// No reply and no transport error becomes -1030, then -10.
				trpc_result[0] = -1030;
			}

			// Same translation table as the restart packer; -90 becomes -102, which
			// trpc_blocking_SERVER_reboot then reports as success.
			if(trpc_result[0] < 0) { /* an error occurred */
				if(trpc_result[0] == -2) {
					retval = -2;
				}
				else if(trpc_result[0] == -4) {
					retval = -99;
				}
				else if (trpc_result[0] == -90 ) {
					retval = -102;
				}
				else if (trpc_result[0] == -1027 ) {
					retval = -103;
				}
				else if(trpc_result[0] == -1030) {
					retval = -10;
				}
				else if(trpc_result[0] == -1035) {
					retval = -60;
				}
				else if (trpc_result[0] == -89 ) {
					retval = -41;
				}
				else if (trpc_result[0] == -88) {
					retval = -12;
				}
				else if (trpc_result[0] == -87) {
					retval = -24;
				}
				else {
					retval=-100;
				}
			}

			/* unpack return data */
			if(trpc_result[0] >= 0) { /* no error */
				// The four reply bytes are the server's status.
				retval =  EFRPCUtility.bufferToint32(bufOut,output_index,trpc_version,hdl,encrypt);
				output_index += 4;

				// Any other reply length turns the result into -3.
				if(output_index!=trpc_comErr) {
					System.err.println("SERVER_reboot: ERROR: output_index " + output_index + " != output_length " + trpc_comErr);
					retval = -3; /* unpacking error */
				}
			}

	    }


		return retval;

	}

	/**
	 * Worker queued by trpc_physical_SERVER_reboot. It has no bridge path, so a nonzero flag
	 * reports 0 without a request.
	 */
	public static class trpc_physical_trpc_nonblocking_SERVER_reboot extends java.lang.Thread {

		private final HarmonySERVER owner;

		public trpc_physical_trpc_nonblocking_SERVER_reboot(HarmonySERVER owner, HarmonyServerHandle server_handle, byte[] user, byte[] pass, HarmonyNBTicket ticket,int is_backwards)
		{
			super("trpc_physical_trpc_nonblocking_SERVER_reboot_thread");
			this.owner = owner;

			this.server_handle = server_handle;
			this.username = user;
			this.password = pass;
			this.nbticket = ticket;
			this.trpc_use_backwards = is_backwards;

	    }

	    /**
	     * Drops the handle, credentials and ticket once the code is delivered.
	     */
	    public void free() {
	      this.server_handle = null;
	      this.username = null;
	      this.password = null;
	      this.nbticket = null;
	    }

	    public void run()
	    {

	      int retval = 0;

	      if (trpc_use_backwards == 0) {
	    	  // Runs the physical reboot with the credentials given to
	    	  // trpc_physical_SERVER_reboot.
	    	  retval = this.owner.trpc_physical_trpc_blocking_SERVER_reboot(this.server_handle, this.username, this.password, this.nbticket);
	      }

	      if (nbticket!=null) {
	      nbticket.finished(retval);
	      }

	      free();

	    }

		HarmonyServerHandle server_handle;
		byte[] username;
		byte[] password;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

	}

	/**
	 * Queues the physical reboot on the handle. Without a ticket it blocks and returns the
	 * worker's code; with one it returns 0 at once.
	 */
	public int trpc_physical_SERVER_reboot(HarmonyServerHandle server_handle, byte[] user,byte[] pass,HarmonyNBTicket ticket)
	{
		int ret = 0;
	    int trpc_use_backwards = 0;
	    boolean no_rollover_done;
		no_rollover_done = false;


		if (!no_rollover_done) {
			/* blocking call */
			if (ticket==null) {
				if(trpc_use_backwards==0) {
					HarmonyNBTicket local_ticket = new HarmonyNBTicket();

					// addFunction queues the worker on the handle; the block that follows waits
					// for it to report.
					server_handle.addFunction(new  trpc_physical_trpc_nonblocking_SERVER_reboot(this,server_handle, user,  pass,  local_ticket,trpc_use_backwards));
					local_ticket.block();
					local_ticket.cancel();

					double[] percent_done = new double[1];
					int[]    trpc_error = new int[1];
	                int[]    harmony_error = new int[1];
					local_ticket.check_progress(percent_done,trpc_error,harmony_error);
					// The code the queued worker passed to finished.
					ret = harmony_error[0];



				}



			}
			/* nonblocking call */
			else {
				ret = 0;

				ticket.server_handle = server_handle;

				// Queued with the caller's ticket; that ticket receives the reboot code later.
				server_handle.addFunction(new  trpc_physical_trpc_nonblocking_SERVER_reboot(this,server_handle, user,  pass,  ticket,trpc_use_backwards));

			}
		}

		return ret;


	}
	/**
	 * Worker for shutdown(). It runs trpc_blocking_SERVER_shutdown, or the bridge shutdown for
	 * backwards handles, then reports and frees.
	 */
	public static class trpc_nonblocking_SERVER_shutdown extends java.lang.Thread {

		private final HarmonySERVER owner;

		public trpc_nonblocking_SERVER_shutdown(HarmonySERVER owner, HarmonyServerHandle server_handle,  HarmonyNBTicket ticket,int trpc_is_backwards)
		{
			super("trpc_nonblocking_SERVER_shutdown_thread");
			this.owner = owner;

			this.server_handle = server_handle;
			this.nbticket = ticket;
			this.trpc_use_backwards = trpc_is_backwards;

	    }

	    /**
	     * Clears handle and ticket after the result is out.
	     */
	    public void free() {
	      this.server_handle = null;

	      this.nbticket = null;
	    }

	    public void run()
	    {

	      int retval = 0;

	      if (this.trpc_use_backwards==0) {
	    	  // The blocking shutdown shortens the timeout, queues the physical shutdown and
	    	  // disconnects afterwards.
	    	  retval = this.owner.trpc_blocking_SERVER_shutdown(this.server_handle, this.nbticket);

	      }
	      else {
				/* using back-wards compatible call */
	    	  	retval = (new BridgeSERVER()).shutdown(this.server_handle, this.nbticket);

	      }

	      if (nbticket!=null) {
	      nbticket.finished(retval);
	      }

	      free();

	    }

		HarmonyServerHandle server_handle;

		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

	}

	/**
	 * Public shutdown. Without a ticket it blocks for the code, calling the bridge directly for
	 * backwards handles; with a ticket it starts the worker and returns 0.
	 */
	public int shutdown(HarmonyServerHandle server_handle, HarmonyNBTicket ticket)
	{
		int retval = 0;
		int trpc_use_backwards = 0;
		// Fixed false, so the dispatch below runs on every call.
		boolean no_rollover_done = false;


		if (server_handle!=null && server_handle.backwards==true) {
			trpc_use_backwards = 1;
		}


		if (!no_rollover_done) {
			/* blocking call */
			if (ticket==null) {
				if (trpc_use_backwards != 0) {
					// Backwards handles without a ticket use the bridge on this thread.
					retval = (new BridgeSERVER()).shutdown(server_handle,null);
				}
				else {
					// Private ticket the worker reports into.
					HarmonyNBTicket local_ticket = new HarmonyNBTicket();
					trpc_nonblocking_SERVER_shutdown z = new trpc_nonblocking_SERVER_shutdown(this, server_handle,local_ticket,trpc_use_backwards);
					z.start();
					local_ticket.block();
					local_ticket.cancel();
					double[] percent_done = new double[1];
					int[]    trpc_error = new int[1];
	                int[]    harmony_error = new int[1];
					local_ticket.check_progress(percent_done,trpc_error,harmony_error);

					// The shutdown code from the third progress array.
					retval = harmony_error[0];
				}
			}
			/* nonblocking call */
			else {

				retval = 0;
				// The caller's ticket records the handle before the worker starts.
				ticket.server_handle = server_handle;

				trpc_nonblocking_SERVER_shutdown z = new trpc_nonblocking_SERVER_shutdown(this, server_handle,ticket,trpc_use_backwards);
				// Started directly rather than queued on the handle.
				z.start();
			}
		}

		return retval;

	}
 /**
  * Fingerprint cache for the physical shutdown request, with the same -1, 0, 1 and -2 meanings as
  * the other caches.
  */
 private int trpc_blocking_SERVER_shutdown_fingerprint = -1;

/**
 * Shutdown request in a different layout but with the same wire format as restart and reboot:
 * password then username as optional strings, SERVER_shutdown, and a four-byte status reply.
 */
public int trpc_physical_trpc_blocking_SERVER_shutdown( HarmonyServerHandle server_handle, byte username[], byte password[],
    HarmonyNBTicket nbticket )
{
	int	input_index = 0;
	int	output_index = 0;
	int	input_length = 0;
	int	output_length = 0;
	int	rc = 0;
	// EFTCP_nullchar is the 0x10 presence marker written before a present string; it is not a null
	// character.
	final int	EFTCP_nullchar = 0x10;
	int	EFTCP_static_call = 0;
	byte []	input_buffer = null;
	byte []	output_buffer = null;
    // The lookup pair; fips_fingerprint is also what trpc_call receives when the cache is not 1.
    String fingerprint = "28ceba0826207ed761563913a1364cfe";
    String fips_fingerprint = "0739e452341ee0265a79b1c3d32154d0";
	HarmonyServerHandle handle = server_handle;
	// Stays false, so the -89 branch below is not taken.
	boolean skip_call = false;

	if(trpc_blocking_SERVER_shutdown_fingerprint == -1)
	{
		trpc_blocking_SERVER_shutdown_fingerprint = handle.trpc_client_fingerprint_lookup(fingerprint, fips_fingerprint);
	}
	if(trpc_blocking_SERVER_shutdown_fingerprint == 0)
	{
		return -99;
	}
	if(trpc_blocking_SERVER_shutdown_fingerprint == -2)
	{
		trpc_blocking_SERVER_shutdown_fingerprint = -1;
	}

	if(handle == null)
		return(-12);
	synchronized(handle.fish_state_mutex)
	{
		// Counter, version, encrypt flag and zero_terminator are all read under the lock.
		long	fish_counter = EFRPCUtility.getFishCounter(handle);
		int	trpc_version = server_handle.trpc_version;
		int	encrypt = server_handle.encrypt;
		boolean zero_terminator = server_handle.zero_terminator;
		/* Get the input length */
		input_length = 0;
			// The size counts username first and password second; the sum is the same either way,
			// and packing below writes the password first.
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
				// The 0x10 flag itself is never encrypted; only the string bytes and terminator
				// after it may be.
				input_buffer[input_index++] = EFTCP_nullchar;	/* Non null string */
				string_length = EFRPCUtility.bytestrlen(password);
				System.arraycopy(password, 0, input_buffer, input_index, string_length);

				/* Insert the string terminator into the data stream */
				if ( trpc_version >= 10 && ( ( trpc_version >= 12 ) ? true : ( encrypt == 1 ) ) )
					{
					int	k;
					// The same rule as enabled_encrypt_userpass in the restart packer: protocol 10
					// or above, and either protocol 12 or above or encrypt == 1. The terminator is
					// written first so that it is encrypted with the string.
					input_buffer[input_index + string_length] = 0;
					for(k = input_index; k < input_index + string_length + 1; k++)
						input_buffer[k] = EFRPCUtility.encryptByte(input_buffer[k], handle);
					input_index += (string_length + 1);
					}
				else
					{
					// Plain form: the raw string, then a zero byte.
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
				// The username follows the password and is packed the same way.
				input_buffer[input_index++] = EFTCP_nullchar;	/* Non null string */
				string_length = EFRPCUtility.bytestrlen(username);
				System.arraycopy(username, 0, input_buffer, input_index, string_length);

				/* Insert the string terminator into the data stream */
				if ( trpc_version >= 10 && ( ( trpc_version >= 12 ) ? true : ( encrypt == 1 ) ) )
					{
					int	k;
					// Username string and terminator are encrypted in place.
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
		// A size mismatch is printed but not acted on.
		if ( input_index != input_length )
			System.err.println("SERVER_shutdown: ERROR: input_index " + input_index + " != input_length " + input_length);

		int []	rc_array = new int[1];
		rc_array[0] = 0;	

		if(skip_call)
		{
			rc_array[0] = -89;
			output_buffer = null;
		}
		if (  handle.m_socket == null )
		{
			// A missing socket gives -88, mapped to -12 below.
			rc_array[0] = -88;
			output_buffer = null;
		}
		if (rc_array[0] == 0)
		{
				if(trpc_blocking_SERVER_shutdown_fingerprint == 1)
				{
				// Sent with the literal "match" when the fingerprints agreed.
				output_buffer = handle.m_socket.trpc_call("SERVER_shutdown", input_buffer, rc_array, trpc_version, 1, 17, handle.timeout, 0, fish_counter, "match", nbticket);
				}
				else
				{
				// Otherwise the second string of the lookup pair is sent.
				output_buffer = handle.m_socket.trpc_call("SERVER_shutdown", input_buffer, rc_array, trpc_version, 1, 17, handle.timeout, 0, fish_counter, fips_fingerprint, nbticket);
				}
		}
		// A reply sets output_length; no reply with a non-negative status becomes -1030.
		if(output_buffer != null)
			output_length=output_buffer.length;
		else if(rc_array[0] >= 0)
			rc_array[0] = -1030;

		if(rc_array[0] < 0)
		{
			// The negative status also goes into output_length, so the unpacking block is skipped.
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
		// Reached with a reply only; its first four bytes are the server's status.
		if ( output_length >= 0 )
			{
			rc = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, handle, encrypt );
			output_index += 4;

			/* Check that the whole reply was read */
			if ( output_index != output_length )
				{
				System.err.println("SERVER_shutdown: ERROR: output_index " + output_index + " != output_length " + output_length);
				// Any reply length other than four bytes yields -3.
				rc = -3;
				}
			}
	}

	return rc;
}

/**
 * Unlike the restart and reboot workers, this class is a non-static inner class, so run calls the
 * enclosing object's shutdown packer directly. Instances can be created only through an outer
 * HarmonySERVER, as trpc_physical_SERVER_shutdown does.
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
    /**
     * Clears references after finished so a queued worker does not keep the credentials reachable.
     */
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
        // No bridge path exists; a nonzero flag reports 0.
        if ( trpc_use_backwards == 0 )
        {
            rc = trpc_physical_trpc_blocking_SERVER_shutdown ( server_handle, username, password, nbticket );
        }
        if ( nbticket != null )
        {
            nbticket.finished( rc );
        }
        free();
    }
};
/**
 * Queues the shutdown worker on the handle. Without a ticket it creates one, waits, and returns
 * the code from the third progress slot; with a ticket it returns 0 and the code arrives later.
 */
public int trpc_physical_SERVER_shutdown( HarmonyServerHandle server_handle, byte username[], byte password[], HarmonyNBTicket nbticket )
    {
    int rc = 0;
    // Both flags are fixed false, so the queueing path below runs.
    boolean trpc_skip_call = false;
    boolean trpc_use_backwards = false;

    if ( ! trpc_skip_call )
        if ( nbticket == null )
            {
            if ( ! trpc_use_backwards )
                {
                // The parameter itself is reused as the private ticket; the caller's null is
                // replaced only within this method.
                nbticket = new HarmonyNBTicket();
                server_handle.addFunction( new trpc_physical_trpc_nonblocking_SERVER_shutdown( server_handle, username, password, nbticket,
                     ( trpc_use_backwards ? 1 : 0) ) );
                nbticket.block();
                nbticket.cancel();
                double progress_per[] = new double[1];
                int layers[] = new int[1];
                int layer_per[] = new int[1];
                nbticket.check_progress( progress_per, layers, layer_per );
                nbticket = null;
                // The code the queued worker passed to finished.
                rc = layer_per[0];
                }
            }
        else
            {
            rc = 0;
            // The caller's ticket records the handle before the worker is queued.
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
    // clear: non-backwards calls run trpc_blocking_SERVER_clear on a started worker thread, and
    // backwards calls without a ticket go straight to BridgeSERVER. With a ticket the worker is
    // started and 0 returned at once.
    int rc = 0;
    // A null handle is treated as not backwards.
    boolean trpc_use_backwards =  ( server_handle == null ? false : server_handle.backwards );
    boolean trpc_skip_call = false;

    if ( ! trpc_skip_call )
        if ( nbticket == null )
            {
            if ( ! trpc_use_backwards )
                {
                // The parameter is reused as the private ticket for this blocking call.
                nbticket = new HarmonyNBTicket();
                new trpc_nonblocking_SERVER_clear( server_handle, nbticket, ( trpc_use_backwards ? 1 : 0) ).start();
                nbticket.block();
                nbticket.cancel();
                double progress_per[] = new double[1];
                int layers[] = new int[1];
                int layer_per[] = new int[1];
                nbticket.check_progress( progress_per, layers, layer_per );
                nbticket = null;
                // The worker's code, already remapped by trpc_blocking_SERVER_clear.
                rc = layer_per[0];
                }
            else
                {            BridgeSERVER bridge = new BridgeSERVER();
                // Bridge path, run on this thread with the null ticket.
                rc = bridge.clear ( server_handle, nbticket );
                }
            }
        else
            {
            rc = 0;
            nbticket.server_handle = server_handle;
            // Started directly, not queued with addFunction, unlike the physical clear below.
            new trpc_nonblocking_SERVER_clear( server_handle, nbticket, ( trpc_use_backwards ? 1 : 0) ).start();
            nbticket = null;
            }
    return ( rc );
    }

 /**
  * Fingerprint cache for the physical clear request.
  */
 private int trpc_blocking_SERVER_clear_fingerprint = -1;

  /**
   * Clear request with the same packing, encryption rule and status handling as the shutdown
   * packer above, under its own fingerprint cache.
   */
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
    // The lookup pair; fips_fingerprint is sent when the cache is not 1.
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
	synchronized(handle.fish_state_mutex)
	{
		// Counter read under the lock, paired with this request.
		long	fish_counter = EFRPCUtility.getFishCounter(handle);
		int	trpc_version = server_handle.trpc_version;
		int	encrypt = server_handle.encrypt;
		boolean zero_terminator = server_handle.zero_terminator;
		/* Get the input length */
		input_length = 0;
			// One flag byte per argument plus each present string and its terminator: username
			// "ab" and password "cd" give 1+3+1+3 = 8 bytes.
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
				// The password is written first, after its 0x10 flag.
				input_buffer[input_index++] = EFTCP_nullchar;	/* Non null string */
				string_length = EFRPCUtility.bytestrlen(password);
				System.arraycopy(password, 0, input_buffer, input_index, string_length);

				/* Insert the string terminator into the data stream */
				if ( trpc_version >= 10 && ( ( trpc_version >= 12 ) ? true : ( encrypt == 1 ) ) )
					{
					int	k;
					// From protocol 12, or from 10 when encrypt == 1, the string and terminator
					// are encrypted in place.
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
				// The username follows the password.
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
		// A size mismatch is only printed.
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
				// Sent with the handle's timeout, which trpc_blocking_SERVER_clear lowered to 8.
				output_buffer = handle.m_socket.trpc_call("SERVER_clear", input_buffer, rc_array, trpc_version, 1, 17, handle.timeout, 0, fish_counter, "match", nbticket);
				}
				else
				{
				output_buffer = handle.m_socket.trpc_call("SERVER_clear", input_buffer, rc_array, trpc_version, 1, 17, handle.timeout, 0, fish_counter, fips_fingerprint, nbticket);
				}
		}
		if(output_buffer != null)
			output_length=output_buffer.length;
		else if(rc_array[0] >= 0)
			rc_array[0] = -1030;

		// Translation table: -1030 becomes -10, -88 becomes -12, unlisted codes become -100.
		if(rc_array[0] < 0)
		{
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
		// With a reply, the first four bytes are the server's status.
		if ( output_length >= 0 )
			{
			rc = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, handle, encrypt );
			output_index += 4;

			/* Check that the whole reply was read */
			if ( output_index != output_length )
				{
				System.err.println("SERVER_clear: ERROR: output_index " + output_index + " != output_length " + output_length);
				// A reply of any other length yields -3.
				rc = -3;
				}
			}
	}

	return rc;
}

/**
 * Non-static inner worker queued by trpc_physical_SERVER_clear; it calls the enclosing object's
 * clear packer.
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
        // No bridge path here; a nonzero flag reports 0 without a request.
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
 * Queues the clear worker on the handle. Without a ticket it waits and returns the worker's code;
 * with one it returns 0.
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
                // Queued with addFunction, then this thread blocks on the ticket it just created.
                server_handle.addFunction( new trpc_physical_trpc_nonblocking_SERVER_clear( server_handle, username, password, nbticket,
                     ( trpc_use_backwards ? 1 : 0) ) );
                nbticket.block();
                nbticket.cancel();
                double progress_per[] = new double[1];
                int layers[] = new int[1];
                int layer_per[] = new int[1];
                nbticket.check_progress( progress_per, layers, layer_per );
                nbticket = null;
                // The worker's code from the third progress array.
                rc = layer_per[0];
                }
            }
        else
            {
            rc = 0;
            // The caller's ticket records the handle before the worker is queued.
            nbticket.server_handle = server_handle;
            server_handle.addFunction( new trpc_physical_trpc_nonblocking_SERVER_clear( server_handle, username, password,
                nbticket, ( trpc_use_backwards ? 1 : 0) ) );
            nbticket = null;
            }
    return ( rc );
    }

/**
 * Worker used by clear(). This non-static inner class runs trpc_blocking_SERVER_clear, the
 * timeout-shortening wrapper, or the bridge clear, then reports through the ticket.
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
            // The shortened-timeout sequence that ends with a disconnect of the handle.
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
    // restoreDefaults: backwards handles without a ticket call the bridge on this thread; other
    // ticketless calls start a worker and wait; with a ticket the worker is started and 0
    // returned.
    int rc = 0;
    boolean trpc_use_backwards =  ( server_handle == null ? false : server_handle.backwards );
    boolean trpc_skip_call = false;

    if ( ! trpc_skip_call )
        if ( nbticket == null )
            {
            if ( ! trpc_use_backwards )
                {
                nbticket = new HarmonyNBTicket();
                // Started directly; the physical call it reaches later queues its own worker on
                // the handle.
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
                // Bridge path with a null ticket.
                rc = bridge.restoreDefaults ( server_handle, nbticket );
                }
            }
        else
            {
            rc = 0;
            nbticket.server_handle = server_handle;
            // Started directly with the caller's ticket.
            new trpc_nonblocking_SERVER_restoreDefaults( server_handle, nbticket, ( trpc_use_backwards ? 1 : 0) ).start();
            nbticket = null;
            }
    return ( rc );
    }

/**
 * Non-static inner worker for restoreDefaults(); it runs the blocking method or the bridge, then
 * reports and frees.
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
            // The non-bridge path reaches trpc_blocking_SERVER_restoreDefaults, which sends the
            // handle's stored credentials through the physical call and blocks on it.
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

    // SERVER_restoreDefaults
    
	public int trpc_physical_trpc_blocking_SERVER_restoreDefaults( HarmonyServerHandle  serverHandle, byte[]  userName, byte[]  password, HarmonyNBTicket  ticket )
	{
		
        // Packs password then userName as optional strings, sends SERVER_restoreDefaults and reads
        // one int32 status, using the same encryption rule and translation table as the restart
        // packer.
        int   input_offset = 0;
        int   input_index = 0;
        int   output_length = 0;
        int   output_index = 0;
        int   input_length = 0;
        byte[] input_buffer = null;
        byte[] output_buffer = null;
        int   ret_val = 0;
        // elemid is the 0x10 presence marker written before each present string.
        int   elemid  = 0x10;
        // abort stays 0, so the -89 branch is not taken.
        int abort  = 0;
        HarmonyServerHandle   __take_server_handle = serverHandle;

        // Fingerprinting
        String md5 = "2080f9654537dab031efda91fe6789a2";
        // The second string of the lookup pair, also sent when the cache is not 1.
        String fingerprint = "70d8e26b2a587f9fdbb3a8f37e442d58";
        if (trpc_blocking_SERVER_restoreDefaults_fingerprint == -1) {
          // Cached after the first lookup, so later calls skip it until a -2 resets the field.
          trpc_blocking_SERVER_restoreDefaults_fingerprint = serverHandle.trpc_client_fingerprint_lookup(md5, fingerprint);
        }
        if (trpc_blocking_SERVER_restoreDefaults_fingerprint == 0) {
          return -99;
        }
        if (trpc_blocking_SERVER_restoreDefaults_fingerprint == -2) {
          trpc_blocking_SERVER_restoreDefaults_fingerprint = -1;
        }

        if (serverHandle == null) {
          return -12;
        }

        synchronized (__take_server_handle.fish_state_mutex) {
          // Counter read under the lock.
          long trpc_fish_counter = EFRPCUtility.getFishCounter(__take_server_handle);
        int trpc_version = serverHandle.trpc_version;
        int encrypt =  serverHandle.encrypt;
        boolean zero_terminator = serverHandle.zero_terminator;

        // measure our input buffer: one token byte per argument, plus the string and its terminator
        input_offset += 0;
        // One flag byte per argument, plus each present string and terminator.
        input_offset += 1;
        if (userName != null) input_offset += EFRPCUtility.bytestrlen(userName) + 1;
        input_offset += 1;
        if (password != null) input_offset += EFRPCUtility.bytestrlen(password) + 1;


        // render into our input buffer
        //
        input_offset += 0;
        // input_offset already holds the full size: userName "ab" and a null password give 1+3+1 =
        // 5 bytes.
        input_length = input_offset;
        if (input_length > 0) {
          input_buffer = new byte[input_length];
        }
        if (password == null) {
          // A null password is a single zero flag byte.
          input_buffer[input_index++] = 0;
        } else {
          // A present password: flag, then the string bytes.
          input_buffer[input_index++] = (byte) elemid;
          int length = EFRPCUtility.bytestrlen(password);
          System.arraycopy(password, 0, input_buffer, input_index, length);
          // newer protocol versions encrypt the string together with its terminator
          if (trpc_version >= 10 && (trpc_version < 12 ? encrypt : 1) == 1) {
            // Below protocol 12 the encrypt field must equal 1; from 12 on the ternary yields 1
            // and encryption is on; below 10 nothing is encrypted. The terminator is set first so
            // that it is encrypted too.
            input_buffer[input_index + length] = 0;
            for (int pos = input_index; pos < input_index + length + 1; pos++) {
              input_buffer[pos] = EFRPCUtility.encryptByte(input_buffer[pos], __take_server_handle);
            }
            input_index += length + 1;
          } else {
            // Plain form: string followed by a zero byte.
            input_index += length;
            input_buffer[input_index++] = 0;
          }
        }
        if (userName == null) {
          input_buffer[input_index++] = 0;
        } else {
          // The userName follows the password, with the same flag and encryption rule.
          input_buffer[input_index++] = (byte) elemid;
          int length = EFRPCUtility.bytestrlen(userName);
          System.arraycopy(userName, 0, input_buffer, input_index, length);
          if (trpc_version >= 10 && (trpc_version < 12 ? encrypt : 1) == 1) {
            input_buffer[input_index + length] = 0;
            for (int pos = input_index; pos < input_index + length + 1; pos++) {
              input_buffer[pos] = EFRPCUtility.encryptByte(input_buffer[pos], __take_server_handle);
            }
            input_index += length + 1;
          } else {
            input_index += length;
            input_buffer[input_index++] = 0;
          }
        }

        // A size mismatch is printed; the request is still sent.
        if (input_index != input_length) {
          System.err.println("SERVER_restoreDefaults: ERROR: input_index " + input_index +
                                     " != input_length " + input_length);
        }

        

        
        int [] status = new int[1];
        status[0] = 0; 

        if (abort != 0) {
          status[0] = -89;
          output_buffer = null;
        }

        if (serverHandle.m_socket == null) {
          // A missing socket gives -88, then -12.
          status[0] = -88;
          output_buffer = null;
        }

        if (status[0] == 0) {
          // "match" when the fingerprints agreed, the second string otherwise.
          if (trpc_blocking_SERVER_restoreDefaults_fingerprint == 1) {
            output_buffer = serverHandle.m_socket.trpc_call("SERVER_restoreDefaults",
                                             input_buffer,
                                             status,
                                             trpc_version,
                                             1,
                                             17,
                                             serverHandle.timeout,
                                             0,
                                             trpc_fish_counter,
                                             "match", ticket);
          } else {
            output_buffer = serverHandle.m_socket.trpc_call("SERVER_restoreDefaults",
                                             input_buffer,
                                             status,
                                             trpc_version,
                                             1,
                                             17,
                                             serverHandle.timeout,
                                             0,
                                             trpc_fish_counter,
                                             fingerprint, ticket);
          }
        }

        if ((output_buffer != null)) {
          output_length = output_buffer.length;
        } else {
          // No reply and no transport error becomes -1030.
          if (status[0] >= 0) {
            status[0] = -1030;
          }
        }

        if ((status[0] < 0)) {
          int transport_error = status[0];
          // The negative status also goes into output_length, which skips unpacking.
          output_length = transport_error;
          // Same table as the other requests; -90 becomes -102.
          switch (transport_error) {
            case -2 : 
                            ret_val = -2;
                            break;
            case -4 : 
                            ret_val = -99;
                            break;
            case -90: 
                            ret_val = -102;
                            break;
            case -1027 :
                            ret_val = -103;
                            break;
            case -1030 :
                            ret_val = -10;
                            break; 
            case -1035 :
                            ret_val = -60;
                            break;
            case -89 :
                            ret_val = -41;
                            break;
            case -88 :  // TRPC_NULL_SOCKET
                            ret_val = -12;
                            break;
            case -87 :
                            ret_val = -24;
                            break;  
            default :
                            ret_val = -100;
              
          }
        }


        if (output_length >= 0) {
          // The whole reply is the four-byte status.
          ret_val = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, __take_server_handle, encrypt);
          output_index+=4;
          if (output_index != output_length) {
            System.err.println("SERVER_restoreDefaults: ERROR: output_index " + output_index + " != output_length " + output_length);
            // Any other length turns the result into -3.
            ret_val = -3;
          }
        }
        }
        return(ret_val);
      }

	  /**
	   * Fingerprint cache for the physical restoreDefaults request.
	   */
	  private int trpc_blocking_SERVER_restoreDefaults_fingerprint = -1;
	  
   //SERVER_restoreDefaults non_blocking thread class

    public static class trpc_physical_trpc_nonblocking_SERVER_restoreDefaults extends Thread {
      /**
       * Static worker queued by trpc_physical_SERVER_restoreDefaults; it reaches the packer
       * through harmonyServer.
       */
      HarmonyServerHandle      server_handle;
      byte[]              username;
      byte[]              password;
      HarmonyNBTicket            nbticket;
      int     trpc_use_backwards;

      public trpc_physical_trpc_nonblocking_SERVER_restoreDefaults(HarmonySERVER harmonyServerObject,  HarmonyServerHandle  serverHandle, byte[] userName, byte[] pass,
                                               HarmonyNBTicket            ticket,
                                               int use_backwards) {
        super("trpc_physical_trpc_nonblocking_SERVER_restoreDefaults_thread");
        this.harmonyServer = harmonyServerObject;
        server_handle = serverHandle;
        username = userName;
        password = pass;
        nbticket = ticket;
        trpc_use_backwards = use_backwards;

      }

      /**
       * Back-reference to the owning instance, needed because this static class calls an instance
       * method.
       */
      private final HarmonySERVER   harmonyServer;
      
      /**
       * Clears references after the result is delivered.
       */
      public void free()
      {
        server_handle = null;
        username               = null;
        password       = null;
        nbticket         = null;

      }

      public void run() {
        int ret_val = 0;
        // No bridge path; a nonzero flag reports 0.
        if (trpc_use_backwards == 0) {
          ret_val = harmonyServer.trpc_physical_trpc_blocking_SERVER_restoreDefaults ( server_handle, username, password, nbticket );
        }
        if (nbticket != null) {
          nbticket.finished(ret_val);
        }
        free();
      }
    }

  /**
   * Queues the physical restoreDefaults worker on the handle. Without a ticket it blocks for the
   * code; with one it returns 0.
   */
  public int trpc_physical_SERVER_restoreDefaults (HarmonyServerHandle  serverHandle, byte[]  user_name, byte[]  password, HarmonyNBTicket  ticket ) {
    int ret_val = 0;
    HarmonyNBTicket         local_ticket = null;
    int use_backwards = 0;    

    if (ticket == null) {
      if (use_backwards == 0) {
        local_ticket = new HarmonyNBTicket();
        // addFunction queues the worker; block then waits for it to report.
        serverHandle.addFunction( new trpc_physical_trpc_nonblocking_SERVER_restoreDefaults(this, serverHandle, user_name, password, local_ticket, use_backwards) );
        local_ticket.block();
        local_ticket.cancel();
        double [] dropper_db = new double[1];
        int [] dropper_i = new int[1];
        int [] result_holder =  new int[1];
        local_ticket.check_progress (dropper_db, dropper_i, result_holder);
        // The queued worker's code.
        ret_val = result_holder[0];
      }

    } else {
      ret_val = 0;
      // The caller's ticket records the handle before the worker is queued.
      ticket.server_handle = serverHandle;
      serverHandle.addFunction(new trpc_physical_trpc_nonblocking_SERVER_restoreDefaults(this, serverHandle, user_name, password, ticket, use_backwards));
    }

    return ret_val;
  }

    
    /**
     * Worker for restoreNetworkFactoryDefaults(); it runs the blocking method or the bridge and
     * reports the code.
     */
    public static class trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults extends Thread {
        HarmonyServerHandle      server_handle;
        HarmonyNBTicket            nbticket;
        int     trpc_use_backwards;

        public trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults(HarmonySERVER harmonyServerObject,  HarmonyServerHandle  serverHandle, 
                HarmonyNBTicket            ticket,
                int use_backwards) {
            super("trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults_thread");
            this.harmonyServer = harmonyServerObject;
            server_handle = serverHandle;
            nbticket = ticket;
            trpc_use_backwards = use_backwards;

        }

        private final HarmonySERVER   harmonyServer;
        
        /**
         * Drops handle and ticket after finished.
         */
        public void free() {
            server_handle = null;
            nbticket         = null;
            
        }
        
        public void run() {
            int ret_val = 0;

            if (trpc_use_backwards == 0) {
                // The blocking method sends the handle's stored credentials through the physical
                // call.
                ret_val = harmonyServer.trpc_blocking_SERVER_restoreNetworkFactoryDefaults ( server_handle, nbticket );
            } else {
                ret_val = new BridgeSERVER().restoreNetworkFactoryDefaults ( server_handle, nbticket );
            }
            if (nbticket != null) {
                nbticket.finished(ret_val);
            }
            free();
        }
    }
    
    /**
     * Public restoreNetworkFactoryDefaults. Backwards handles without a ticket use the bridge
     * directly; other ticketless calls start a worker and wait; with a ticket the worker is
     * started and 0 returned.
     */
    public int restoreNetworkFactoryDefaults (HarmonyServerHandle  serverHandle, HarmonyNBTicket  ticket ) {
        int ret_val = 0;
        HarmonyNBTicket         local_ticket = null;
        int use_backwards = 0;
        // signals_disabled stays false, so the dispatch below runs on every call.
        boolean signals_disabled = false;

        if (serverHandle != null && serverHandle.backwards) {
            use_backwards = 1;
        }

        if(! signals_disabled){
            if (ticket == null) {
                if (use_backwards != 0) {
                    // The bridge runs on this thread with the null ticket.
                    ret_val = new BridgeSERVER().restoreNetworkFactoryDefaults (serverHandle,ticket);
                } else {
                    local_ticket = new HarmonyNBTicket();
                    // Started directly; the request itself is queued on the handle by the physical
                    // wrapper.
                    new trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults(this, serverHandle,  local_ticket, use_backwards).start();
                    local_ticket.block();
                    local_ticket.cancel();
                    double [] dropper_db = new double[1];
                    int [] dropper_i = new int[1];
                    int [] result_holder =  new int[1];
                    local_ticket.check_progress (dropper_db, dropper_i, result_holder);
                    // The worker's code from the third progress slot.
                    ret_val = result_holder[0];
                }
            } else {
                ret_val = 0;
                ticket.server_handle = serverHandle;
                // Started with the caller's ticket, which receives the code later.
                new trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults(this, serverHandle,  ticket, use_backwards).start();
            }
        }
        return ret_val;
    }

    // SERVER_restoreNetworkFactoryDefaults
    
	public int trpc_physical_trpc_blocking_SERVER_restoreNetworkFactoryDefaults( HarmonyServerHandle  serverHandle, byte[]  userName, byte[]  password, HarmonyNBTicket  ticket )
	{
		
        // Same layout as the restoreDefaults packer: password then userName as optional strings,
        // one int32 status back, under its own fingerprint cache.
        int   input_offset = 0;
        int   input_index = 0;
        int   output_length = 0;
        int   output_index = 0;
        int   input_length = 0;
        byte[] input_buffer = null;
        byte[] output_buffer = null;
        int   ret_val = 0;
        int   elemid  = 0x10;
        int abort  = 0;
        HarmonyServerHandle  __take_server_handle = serverHandle;

        // Fingerprinting
        String md5 = "48cf4563a806d9257601fed92de58cb8";
        // The second lookup string, which is also the fingerprint sent when the cache is not 1.
        String fingerprint = "4adf7ebd198f8649385d243a10fa401b";
        if (trpc_blocking_SERVER_restoreNetworkFactoryDefaults_fingerprint == -1) {
          // Looked up once and cached until a -2 forces another lookup.
          trpc_blocking_SERVER_restoreNetworkFactoryDefaults_fingerprint = serverHandle.trpc_client_fingerprint_lookup(md5, fingerprint);
        }
        if (trpc_blocking_SERVER_restoreNetworkFactoryDefaults_fingerprint == 0) {
          return -99;
        }
        if (trpc_blocking_SERVER_restoreNetworkFactoryDefaults_fingerprint == -2) {
          trpc_blocking_SERVER_restoreNetworkFactoryDefaults_fingerprint = -1;
        }

        if (serverHandle == null) {
          return -12;
        }

        synchronized (__take_server_handle.fish_state_mutex) {
          // Counter read under the lock.
          long trpc_fish_counter = EFRPCUtility.getFishCounter(__take_server_handle);
        int trpc_version = serverHandle.trpc_version;
        int encrypt =  serverHandle.encrypt;
        boolean zero_terminator = serverHandle.zero_terminator;

        // measure our input buffer: one token byte per argument, plus the string and its terminator
        input_offset += 0;
        input_offset += 1;
        if (userName != null) input_offset += EFRPCUtility.bytestrlen(userName) + 1;
        input_offset += 1;
        // Example: password "pw" and userName "ab" give 1+3+1+3 = 8 bytes.
        if (password != null) input_offset += EFRPCUtility.bytestrlen(password) + 1;


        // render into our input buffer
        //
        input_offset += 0;
        input_length = input_offset;
        if (input_length > 0) {
          input_buffer = new byte[input_length];
        }
        if (password == null) {
          // A null password is sent as a single 0 byte.
          input_buffer[input_index++] = 0;
        } else {
          input_buffer[input_index++] = (byte) elemid;
          int length = EFRPCUtility.bytestrlen(password);
          System.arraycopy(password, 0, input_buffer, input_index, length);
          // newer protocol versions encrypt the string together with its terminator
          if (trpc_version >= 10 && (trpc_version < 12 ? encrypt : 1) == 1) {
            // From protocol 12, or from 10 when encrypt == 1, string and terminator are encrypted
            // in place.
            input_buffer[input_index + length] = 0;
            for (int pos = input_index; pos < input_index + length + 1; pos++) {
              input_buffer[pos] = EFRPCUtility.encryptByte(input_buffer[pos], __take_server_handle);
            }
            input_index += length + 1;
          } else {
            input_index += length;
            input_buffer[input_index++] = 0;
          }
        }
        if (userName == null) {
          input_buffer[input_index++] = 0;
        } else {
          // The userName follows the password.
          input_buffer[input_index++] = (byte) elemid;
          int length = EFRPCUtility.bytestrlen(userName);
          System.arraycopy(userName, 0, input_buffer, input_index, length);
          if (trpc_version >= 10 && (trpc_version < 12 ? encrypt : 1) == 1) {
            input_buffer[input_index + length] = 0;
            for (int pos = input_index; pos < input_index + length + 1; pos++) {
              input_buffer[pos] = EFRPCUtility.encryptByte(input_buffer[pos], __take_server_handle);
            }
            input_index += length + 1;
          } else {
            input_index += length;
            input_buffer[input_index++] = 0;
          }
        }

        // A size mismatch is only printed.
        if (input_index != input_length) {
          System.err.println("SERVER_restoreNetworkFactoryDefaults: ERROR: input_index " + input_index +
                                     " != input_length " + input_length);
        }

        

        
        int [] status = new int[1];
        status[0] = 0; 

        if (abort != 0) {
          status[0] = -89;
          output_buffer = null;
        }

        if (serverHandle.m_socket == null) {
          // A missing socket gives -88, then -12.
          status[0] = -88;
          output_buffer = null;
        }

        if (status[0] == 0) {
          // "match" when the fingerprints agreed.
          if (trpc_blocking_SERVER_restoreNetworkFactoryDefaults_fingerprint == 1) {
            output_buffer = serverHandle.m_socket.trpc_call("SERVER_restoreNetworkFactoryDefaults",
                                             input_buffer,
                                             status,
                                             trpc_version,
                                             1,
                                             17,
                                             serverHandle.timeout,
                                             0,
                                             trpc_fish_counter,
                                             "match", ticket);
          } else {
            output_buffer = serverHandle.m_socket.trpc_call("SERVER_restoreNetworkFactoryDefaults",
                                             input_buffer,
                                             status,
                                             trpc_version,
                                             1,
                                             17,
                                             serverHandle.timeout,
                                             0,
                                             trpc_fish_counter,
                                             fingerprint, ticket);
          }
        }

        if ((output_buffer != null)) {
          output_length = output_buffer.length;
        } else {
          if (status[0] >= 0) {
            // No reply and no transport error becomes -1030.
            status[0] = -1030;
          }
        }

        if ((status[0] < 0)) {
          int transport_error = status[0];
          // Stored in output_length as well, so unpacking is skipped.
          output_length = transport_error;
          switch (transport_error) {
            case -2 : 
                            ret_val = -2;
                            break;
            case -4 : 
                            ret_val = -99;
                            break;
            case -90: 
                            ret_val = -102;
                            break;
            case -1027 :
                            ret_val = -103;
                            break;
            case -1030 :
                            ret_val = -10;
                            break; 
            case -1035 :
                            ret_val = -60;
                            break;
            case -89 :
                            ret_val = -41;
                            break;
            case -88 :  // TRPC_NULL_SOCKET
                            ret_val = -12;
                            break;
            case -87 :
                            ret_val = -24;
                            break;  
            default :
                            ret_val = -100;
              
          }
        }


        if (output_length >= 0) {
          // Four bytes of server status make up the whole reply.
          ret_val = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, __take_server_handle, encrypt);
          output_index+=4;
          if (output_index != output_length) {
            System.err.println("SERVER_restoreNetworkFactoryDefaults: ERROR: output_index " + output_index + " != output_length " + output_length);
            // Other reply lengths yield -3.
            ret_val = -3;
          }
        }
        }
        return(ret_val);
      }

	  /**
	   * Fingerprint cache for the physical restoreNetworkFactoryDefaults request.
	   */
	  private int trpc_blocking_SERVER_restoreNetworkFactoryDefaults_fingerprint = -1;

   //SERVER_restoreNetworkFactoryDefaults non_blocking thread class

    public static class trpc_physical_trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults extends Thread {
      /**
       * Static worker queued by trpc_physical_SERVER_restoreNetworkFactoryDefaults.
       */
      HarmonyServerHandle      server_handle;
      byte[]              username;
      byte[]              password;
      HarmonyNBTicket            nbticket;
      int     trpc_use_backwards;

      public trpc_physical_trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults(HarmonySERVER harmonyServerObject, HarmonyServerHandle  serverHandle, byte[] userName, byte[] pass,
                                               HarmonyNBTicket            ticket,
                                               int use_backwards) {
        super("trpc_physical_trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults_thread");
        this.harmonyServer = harmonyServerObject;
        server_handle = serverHandle;
        username = userName;
        password = pass;
        nbticket = ticket;
        trpc_use_backwards = use_backwards;

      }

      private final HarmonySERVER   harmonyServer;

      /**
       * Releases credentials and references after finished.
       */
      public void free()
      {
        server_handle = null;
        username               = null;
        password       = null;
        nbticket         = null;

      }

      public void run() {
        int ret_val = 0;
        // No bridge path; a nonzero flag reports 0.
        if (trpc_use_backwards == 0) {
          ret_val = harmonyServer.trpc_physical_trpc_blocking_SERVER_restoreNetworkFactoryDefaults ( server_handle, username, password, nbticket );
        }
        if (nbticket != null) {
          nbticket.finished(ret_val);
        }
        free();
      }
    }

  /**
   * Queues the physical worker on the handle; it blocks without a ticket and returns 0 with one.
   */
  public int trpc_physical_SERVER_restoreNetworkFactoryDefaults (HarmonyServerHandle  serverHandle, byte[]  user_name, byte[]  password, HarmonyNBTicket  ticket ) {
    int ret_val = 0;
    HarmonyNBTicket         local_ticket = null;
    int use_backwards = 0;    

    if (ticket == null) {
      if (use_backwards == 0) {
        local_ticket = new HarmonyNBTicket();
        // Queued, then waited on through local_ticket.
        serverHandle.addFunction( new trpc_physical_trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults(this, serverHandle, user_name, password, local_ticket, use_backwards) );
        local_ticket.block();
        local_ticket.cancel();
        double [] dropper_db = new double[1];
        int [] dropper_i = new int[1];
        int [] result_holder =  new int[1];
        local_ticket.check_progress (dropper_db, dropper_i, result_holder);
        // The queued worker's code.
        ret_val = result_holder[0];
      }

    } else {
      ret_val = 0;
      ticket.server_handle = serverHandle;
      // Queued with the caller's ticket.
      serverHandle.addFunction(new trpc_physical_trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults(this, serverHandle, user_name, password, ticket, use_backwards));
    }

    return ret_val;
  }

  
    // SERVER_saveConfiguration non-blocking thread class
    
    public static class trpc_nonblocking_SERVER_saveConfiguration extends Thread {
        /**
         * Worker for saveConfiguration(). Its non-bridge path lands on
         * trpc_blocking_SERVER_saveConfiguration, which returns -100, so only the bridge path does
         * more than report that value.
         */
        HarmonyServerHandle      server_handle;
        byte[]            filename;
        HarmonyNBTicket            nbticket;
        int     trpc_use_backwards;
        
        public trpc_nonblocking_SERVER_saveConfiguration(HarmonySERVER harmonyServerObject, HarmonyServerHandle  serverHandle,
                byte[]           saveName,
                HarmonyNBTicket            ticket,
                int use_backwards) {
            super("trpc_nonblocking_SERVER_saveConfiguration_thread");
            this.harmonyServer = harmonyServerObject;
            server_handle = serverHandle;
            filename = saveName;
            nbticket = ticket;
            trpc_use_backwards = use_backwards;
        }
        
        private final HarmonySERVER   harmonyServer;
        
        /**
         * Drops handle, filename and ticket after the result.
         */
        public void free() {
            server_handle = null;
            filename        = null;
            nbticket         = null;
            
        }
        
        public void run() {
            int ret_val = 0;
            if (trpc_use_backwards == 0) {
                // Returns -100 on this path.
                ret_val = harmonyServer.trpc_blocking_SERVER_saveConfiguration ( server_handle, filename, nbticket );
            } else {
                ret_val = new BridgeSERVER().saveConfiguration ( server_handle, filename, nbticket );
            }
            if (nbticket != null) {
                nbticket.finished(ret_val);
            }
            free();
        }
    }
    
    
    // SERVER_saveConfiguration(filename)
    
    public int saveConfiguration (HarmonyServerHandle  serverHandle,  byte[]  filename,  HarmonyNBTicket  ticket ) {
        // Public saveConfiguration. Backwards handles without a ticket call the bridge on this
        // thread; other ticketless calls start a worker and wait; with a ticket the worker is
        // started and 0 returned.
        int ret_val = 0;
        HarmonyNBTicket         local_ticket = null;
        int use_backwards = 0;
        // signals_disabled stays false, so the dispatch below runs on every call.
        boolean signals_disabled = false;
        
        if (serverHandle != null && serverHandle.backwards) {
            use_backwards = 1;
        }
        
        
        if(! signals_disabled){
            if (ticket == null) {
                if (use_backwards != 0) {
                    // Bridge path with the null ticket.
                    ret_val = new BridgeSERVER().saveConfiguration (serverHandle, filename, ticket);
                } else {
                    local_ticket = new HarmonyNBTicket();
                    // Started directly; on this path the worker reports -100.
                    new trpc_nonblocking_SERVER_saveConfiguration(this, serverHandle,  filename, local_ticket, use_backwards).start();
                    local_ticket.block();
                    local_ticket.cancel();
                    double [] dropper_db = new double[1];
                    int [] dropper_i = new int[1];
                    int [] result_holder =  new int[1];
                    local_ticket.check_progress (dropper_db, dropper_i, result_holder);
                    // The code the worker passed to finished.
                    ret_val = result_holder[0];
                }
            } else {
                ret_val = 0;
                ticket.server_handle = serverHandle;
                // Started with the caller's ticket.
                new trpc_nonblocking_SERVER_saveConfiguration(this, serverHandle,  filename, ticket, use_backwards).start();
            }
        }
        return ret_val;
    }
    /**
     * Packs filename, password and username as optional strings, sends SERVER_saveConfiguration
     * and reads one int32 status, using the translation table of the other requests.
     */
    public int trpc_physical_trpc_blocking_SERVER_saveConfiguration(
        HarmonyServerHandle server_handle,
        /* byte */ byte [] username,
        /* byte */ byte [] password,
        /* byte */ byte [] filename,
        HarmonyNBTicket nbticket)
    {
        int input_index = 0;
        int input_length = 0;
        int output_index = 0;
        int output_length = 0;
        /* byte */ byte [] out = null;
        /* byte */ byte [] in = null;
        int fault = 0;
        int result = 0;
        // seq_id is the 16 presence marker, despite its name.
        int seq_id = 16;
        long fish;
        // The lookup pair; password_hash is also the fingerprint sent when the cache is not 1,
        // written out again as a literal below.
        String hash = "17be345bb1a1aba665cd2e68586235b4";
        String password_hash = "0b2c59fbb61ad4eff409f813f1c1e1f3";

        HarmonyServerHandle h = server_handle;

        // Fingerprint
        if ( trpc_blocking_SERVER_saveConfiguration_fingerprint == -1 ) {
            // Looked up once per instance and cached.
            trpc_blocking_SERVER_saveConfiguration_fingerprint = server_handle.trpc_client_fingerprint_lookup( hash, password_hash );
        }

        if ( trpc_blocking_SERVER_saveConfiguration_fingerprint == 0 ) {
            // A cached 0 ends the call with -99.
            return -99;
        } else {
            if ( trpc_blocking_SERVER_saveConfiguration_fingerprint == -2 ) {
                // After a -2 the next call repeats the lookup; this one proceeds with the second
                // string.
                trpc_blocking_SERVER_saveConfiguration_fingerprint = -1;
            }
        }


        if ( server_handle == null ) {
            return -12;
        }

        synchronized ( h.fish_state_mutex )
        {
            // Counter read under the lock.
            fish = EFRPCUtility.getFishCounter(h);
            int trpc_version = server_handle.trpc_version;
            int encrypt = server_handle.encrypt;
            boolean zero_terminator = server_handle.zero_terminator;

            input_length = 0;

            // one type byte per argument, followed by the string and its terminator
            input_length += 1 + (username == null ? 0 : EFRPCUtility.bytestrlen(username) + 1);
            // Three arguments give three flag bytes plus each present string and terminator;
            // filename "cfg" alone gives 3 + 4 = 7 bytes.
            input_length += 1 + (password == null ? 0 : EFRPCUtility.bytestrlen(password) + 1);
            input_length += 1 + (filename == null ? 0 : EFRPCUtility.bytestrlen(filename) + 1);
            input_length += 0;

            if ( input_length > 0 ) {
                in = new byte[input_length];
            }

            // filename
            if ( filename == null ) {
                in[input_index++] = 0;
            } else {
                // Filename goes first, then password, then username, the reverse of the parameter
                // list.
                in[input_index++] = (byte)seq_id;
                int len = EFRPCUtility.bytestrlen(filename);

                System.arraycopy( filename, 0, in, input_index, len );
                // The filename is encrypted only when encrypt == 1 at protocol 10 or above; unlike
                // the credentials below, protocol 12 on its own does not turn it on.
                if ( trpc_version >= 10 && encrypt == 1 ) {
                    in[input_index+len] = 0;
                    for ( int i=input_index; i<input_index+len+1; i++ ) {
                        in[i] = EFRPCUtility.encryptByte(in[i], h);
                    }
                    input_index += len+1;
                } else {
                    // Plain form: string followed by a zero byte.
                    input_index += len;
                    in[input_index++] = 0;
                }
            }

            // password
            if ( password == null ) {
                in[input_index++] = 0;
            } else {
                in[input_index++] = (byte)seq_id;
                int len = EFRPCUtility.bytestrlen(password);

                System.arraycopy( password, 0, in, input_index, len );
                // Credentials follow the restart rule: encrypted from protocol 12, or from 10 when
                // encrypt == 1.
                if ( trpc_version >= 10 && ((trpc_version >= 12) ? (true) : (encrypt == 1)) ) {
                    in[input_index+len] = 0;
                    for ( int i=input_index; i<input_index+len+1; i++ ) {
                        in[i] = EFRPCUtility.encryptByte(in[i], h);
                    }
                    input_index += len+1;
                } else {
                    input_index += len;
                    in[input_index++] = 0;
                }
            }

            // username
            if ( username == null ) {
                in[input_index++] = 0;
            } else {
                in[input_index++] = (byte)seq_id;
                int len = EFRPCUtility.bytestrlen(username);

                System.arraycopy( username, 0, in, input_index, len );
                // Same rule for the username.
                if ( trpc_version >= 10 && ((trpc_version >= 12) ? (true) : (encrypt == 1)) ) {
                    in[input_index+len] = 0;
                    for ( int i=input_index; i<input_index+len+1; i++ ) {
                        in[i] = EFRPCUtility.encryptByte(in[i], h);
                    }
                    input_index += len+1;
                } else {
                    input_index += len;
                    in[input_index++] = 0;
                }
            }

            // A size mismatch is printed; the request still goes out.
            if ( input_index != input_length ) {
                System.err.println("SERVER_saveConfiguration: ERROR: input_index " + input_index + " != input_length " + input_length);
            }

            int error[] = new int[1];
            error[0] = 0;
            // fault stays 0, so this branch is not taken.
            if ( fault != 0 ) {
                error[0] = -89;
                out = null;
            }
            if ( server_handle.m_socket == null ) {
                // A missing socket gives -88, then -12.
                error[0] = -88;
                out = null;
            }
            if ( error[0] == 0 ) {
                // "match" when the fingerprints agreed.
                if ( trpc_blocking_SERVER_saveConfiguration_fingerprint == 1 ) {
                    out = server_handle.m_socket.trpc_call(
                        "SERVER_saveConfiguration",
                        in, error, trpc_version, 1, 17, server_handle.timeout, 0, fish, "match", nbticket );
                } else {
                    out = server_handle.m_socket.trpc_call(
                        "SERVER_saveConfiguration",
                        in, error, trpc_version, 1, 17, server_handle.timeout, 0, fish, "0b2c59fbb61ad4eff409f813f1c1e1f3", nbticket );
                }
            }
            if ( out != null ) {
                output_length = out.length;
            } else {
                if ( error[0] >= 0 ) {
                    // No reply and no error becomes -1030.
                    error[0] = -1030;
                }
            }

            // map the transport error to a result code
            if ( error[0] < 0 ) {
                int bridge_int = error[0];
                // The negative status also goes into output_length, which skips unpacking.
                output_length = bridge_int;

                if ( bridge_int == -2 ) {
                    result = -2;
                }                else                if ( bridge_int == -4 ) {
                    result = -99;
                }                else                if ( bridge_int == -90 ) {
                    result = -102;
                }                else                if ( bridge_int == -1027 ) {
                    result = -103;
                }                else                if ( bridge_int == -1030 ) {
                    result = -10;
                }                else                if ( bridge_int == -1035 ) {
                    result = -60;
                }                else                if ( bridge_int == -89 ) {
                    result = -41;
                }                else                if ( bridge_int == -88 ) {
                    result = -12;
                }                else                if ( bridge_int == -87 ) {
                    result = -24;
                }                else {
                    result = -100;
                }
            }
            if ( output_length >= 0 ) {
                // The reply's four bytes are the server's status.
                result = EFRPCUtility.bufferToint32(out, output_index, trpc_version, h, encrypt);
                output_index += 4;
                if ( output_index != output_length ) {
                    System.err.println("SERVER_saveConfiguration: ERROR: output_index " + output_index + " != output_length " + output_length);
                    // Any other reply length yields -3.
                    result = -3;
                }

            }
        } // synchronized

        return result;
    }

    /**
     * Fingerprint cache for the physical saveConfiguration request.
     */
    private int trpc_blocking_SERVER_saveConfiguration_fingerprint = -1;



    /**
     * Static worker queued by trpc_physical_SERVER_saveConfiguration; it has no bridge path.
     */
    public static class trpc_physical_trpc_nonblocking_SERVER_saveConfiguration extends Thread
    {
        HarmonyServerHandle server_handle;
        /* byte */ byte [] username;
        /* byte */ byte [] password;
        /* byte */ byte [] filename;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonySERVER owner;

        public trpc_physical_trpc_nonblocking_SERVER_saveConfiguration(
            HarmonySERVER owner,
            HarmonyServerHandle server_handle,
            /* byte */ byte [] username,
            /* byte */ byte [] password,
            /* byte */ byte [] filename,
            HarmonyNBTicket nbticket,
            int trpc_use_backwards)
        {
            super("trpc_physical_trpc_nonblocking_SERVER_saveConfiguration_thread");

            this.owner = owner;
            this.server_handle = server_handle;
            this.username = username;
            this.password = password;
            this.filename = filename;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        /**
         * Clears credentials, filename and handle after the result.
         */
        public void free()
        {
            this.server_handle = null;
            this.username = null;
            this.password = null;
            this.filename = null;

            this.nbticket = null;
        }

        public void run()
        {
            int result = 0;

            // A nonzero flag skips the request and reports 0.
            if ( trpc_use_backwards == 0 ) {
                result = owner.trpc_physical_trpc_blocking_SERVER_saveConfiguration(
                    server_handle,
                    username,
                    password,
                    filename,
                    nbticket);
            }

            if ( nbticket != null ) {
                nbticket.finished(result);
            }

            this.free();
        }
    }


    /**
     * Queues the physical save worker on the handle. Without a ticket it blocks for the code; with
     * one it returns 0.
     */
    public int trpc_physical_SERVER_saveConfiguration(
        HarmonyServerHandle server_handle,
        /* byte */ byte [] username,
        /* byte */ byte [] password,
        /* byte */ byte [] filename,
        HarmonyNBTicket nbticket)
    {
        int ret_val = 0;

        int trpc_use_backwards = 0;

        // 0 on both arms of the conditional, so the queueing below runs on every call.
        int trpc_failoverstate = (trpc_use_backwards == 2) ? (0) : (0);

        if ( trpc_failoverstate == 0 ) {
            if ( nbticket == null ) {
                if ( trpc_use_backwards == 0 ) {
                    // Private ticket for the blocking path.
                    HarmonyNBTicket nonblocking = new HarmonyNBTicket();
                    server_handle.addFunction(
                        new trpc_physical_trpc_nonblocking_SERVER_saveConfiguration(
                            this,
                            server_handle,
                            username,
                            password,
                            filename,
                            nonblocking,
                            trpc_use_backwards) );

                    // Waits for the queued worker; cancel follows before the result is read.
                    nonblocking.block();

                    nonblocking.cancel();
                    int tmp1[] = null;
                    double tmp2[] = new double[1];
                    int question[] = new int[1];
                    int result[] = new int[1];
                    nonblocking.check_progress( tmp2, question, result );
                    tmp1 = null;

                    // The worker's code from the third progress array.
                    ret_val = result[0];
                }
            } else {
                ret_val = 0;
                // The caller's ticket records the handle before the worker is queued.
                nbticket.server_handle = server_handle;
                server_handle.addFunction( new trpc_physical_trpc_nonblocking_SERVER_saveConfiguration(
                    this,
                    server_handle,
                    username,
                    password,
                    filename,
                    nbticket,
                    trpc_use_backwards) );
                nbticket = null;
            }
        }

        return ret_val;
    }

    /**
     * Worker for restoreConfiguration(). Its non-bridge path reaches a method that returns -100.
     */
    public static class trpc_nonblocking_SERVER_restoreConfiguration extends Thread
    {
        HarmonyServerHandle server_handle;
        /* byte */ byte [] filename;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonySERVER owner;

        public trpc_nonblocking_SERVER_restoreConfiguration(HarmonySERVER owner, HarmonyServerHandle server_handle, /* byte */ byte [] filename, HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_SERVER_restoreConfiguration_thread");

            this.owner = owner;
            this.server_handle = server_handle;
            this.filename = filename;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        /**
         * Drops handle, filename and ticket once done.
         */
        public void free() { this.server_handle = null;
            this.filename = null;

            this.nbticket = null; }
        public void run() {
            int result = 0;

            // Returns -100 on this path.
            if ( trpc_use_backwards == 0 ) {
                result = owner.trpc_blocking_SERVER_restoreConfiguration(
                    server_handle,
                    filename,
                    nbticket);
            } else {
                BridgeSERVER bridge = new BridgeSERVER();
                result = bridge.restoreConfiguration(
                    server_handle,
                    filename,
                    nbticket);
            }

            if ( nbticket != null ) {
                nbticket.finished(result);
            }

            this.free();
        }
    }

    /**
     * Public restoreConfiguration, with the same dispatch as saveConfiguration: the bridge for
     * backwards handles without a ticket, a started worker otherwise.
     */
    public int restoreConfiguration(
        HarmonyServerHandle server_handle,
        /* byte */ byte [] filename,
        HarmonyNBTicket nbticket)
    {
        int ret_val = 0;

        int trpc_use_backwards = 0;

        if ( server_handle != null ) {
            trpc_use_backwards = server_handle.backwards ? (1) : (0);
        }

        // Always 0, so the dispatch below runs.
        int trpc_failoverstate = (trpc_use_backwards == 2) ? (0) : (0);

        if ( trpc_failoverstate == 0 ) {
            if ( nbticket == null ) {
                if ( trpc_use_backwards == 0 ) {
                    // Private ticket that the started worker reports into.
                    HarmonyNBTicket nonblocking = new HarmonyNBTicket();
                    trpc_nonblocking_SERVER_restoreConfiguration f = new trpc_nonblocking_SERVER_restoreConfiguration(
                        this,
                        server_handle,
                        filename,
                        nonblocking,
                        trpc_use_backwards);
                    f.start();

                    nonblocking.block();

                    nonblocking.cancel();
                    int tmp1[] = null;
                    double tmp2[] = new double[1];
                    int question[] = new int[1];
                    int result[] = new int[1];
                    nonblocking.check_progress( tmp2, question, result );
                    tmp1 = null;

                    // The worker's code.
                    ret_val = result[0];
                } else {
                    BridgeSERVER bridge = new BridgeSERVER();
                    // Bridge path on this thread with the null ticket.
                    ret_val = bridge.restoreConfiguration(
                        server_handle,
                        filename,
                        nbticket);
                }
            } else {
                ret_val = 0;
                nbticket.server_handle = server_handle;
                trpc_nonblocking_SERVER_restoreConfiguration f = new trpc_nonblocking_SERVER_restoreConfiguration(
                    this,
                    server_handle,
                    filename,
                    nbticket,
                    trpc_use_backwards);
                // Started directly with the caller's ticket.
                f.start();
                nbticket = null;
            }
        }

        return ret_val;
    }

    /**
     * Packs filename, password and username as optional strings, sends SERVER_restoreConfiguration
     * and reads one int32 status, mirroring the save packer under its own fingerprint cache.
     */
    public int trpc_physical_trpc_blocking_SERVER_restoreConfiguration(
        HarmonyServerHandle server_handle,
        /* byte */ byte [] username,
        /* byte */ byte [] password,
        /* byte */ byte [] filename,
        HarmonyNBTicket nbticket)
    {
        int input_index = 0;
        int input_length = 0;
        int output_index = 0;
        int output_length = 0;
        /* byte */ byte [] out = null;
        /* byte */ byte [] in = null;
        int fault = 0;
        int result = 0;
        int seq_id = 16;
        long fish;
        // Lookup pair; password_hash is sent when the cache is not 1.
        String hash = "36e221f9c27e28d0bb0dfdf26821e314";
        String password_hash = "d7795cf3bde6c5d6f2843cab05bed199";

        HarmonyServerHandle h = server_handle;

        // Fingerprint
        if ( trpc_blocking_SERVER_restoreConfiguration_fingerprint == -1 ) {
            // Cached after the first lookup.
            trpc_blocking_SERVER_restoreConfiguration_fingerprint = server_handle.trpc_client_fingerprint_lookup( hash, password_hash );
        }

        if ( trpc_blocking_SERVER_restoreConfiguration_fingerprint == 0 ) {
            return -99;
        } else {
            if ( trpc_blocking_SERVER_restoreConfiguration_fingerprint == -2 ) {
                trpc_blocking_SERVER_restoreConfiguration_fingerprint = -1;
            }
        }


        if ( server_handle == null ) {
            return -12;
        }

        synchronized ( h.fish_state_mutex )
        {
            // Counter read under the lock.
            fish = EFRPCUtility.getFishCounter(h);
            int trpc_version = server_handle.trpc_version;
            int encrypt = server_handle.encrypt;
            boolean zero_terminator = server_handle.zero_terminator;

            input_length = 0;

            // one type byte per argument, followed by the string and its terminator
            input_length += 1 + (username == null ? 0 : EFRPCUtility.bytestrlen(username) + 1);
            // Example: filename "a", password "b" and no username give 2 + 2 + 1 = 5 bytes.
            input_length += 1 + (password == null ? 0 : EFRPCUtility.bytestrlen(password) + 1);
            input_length += 1 + (filename == null ? 0 : EFRPCUtility.bytestrlen(filename) + 1);
            input_length += 0;

            if ( input_length > 0 ) {
                in = new byte[input_length];
            }

            // filename
            if ( filename == null ) {
                in[input_index++] = 0;
            } else {
                // Filename first, then password, then username.
                in[input_index++] = (byte)seq_id;
                int len = EFRPCUtility.bytestrlen(filename);

                System.arraycopy( filename, 0, in, input_index, len );
                // Filename encryption needs encrypt == 1 at protocol 10 or above, regardless of
                // protocol 12.
                if ( trpc_version >= 10 && encrypt == 1 ) {
                    in[input_index+len] = 0;
                    for ( int i=input_index; i<input_index+len+1; i++ ) {
                        in[i] = EFRPCUtility.encryptByte(in[i], h);
                    }
                    input_index += len+1;
                } else {
                    input_index += len;
                    in[input_index++] = 0;
                }
            }

            // password
            if ( password == null ) {
                in[input_index++] = 0;
            } else {
                in[input_index++] = (byte)seq_id;
                int len = EFRPCUtility.bytestrlen(password);

                System.arraycopy( password, 0, in, input_index, len );
                // Password encryption uses the credential rule: protocol 12, or 10 with encrypt ==
                // 1.
                if ( trpc_version >= 10 && ((trpc_version >= 12) ? (true) : (encrypt == 1)) ) {
                    in[input_index+len] = 0;
                    for ( int i=input_index; i<input_index+len+1; i++ ) {
                        in[i] = EFRPCUtility.encryptByte(in[i], h);
                    }
                    input_index += len+1;
                } else {
                    input_index += len;
                    in[input_index++] = 0;
                }
            }

            // username
            if ( username == null ) {
                in[input_index++] = 0;
            } else {
                in[input_index++] = (byte)seq_id;
                int len = EFRPCUtility.bytestrlen(username);

                System.arraycopy( username, 0, in, input_index, len );
                // Same credential rule for the username.
                if ( trpc_version >= 10 && ((trpc_version >= 12) ? (true) : (encrypt == 1)) ) {
                    in[input_index+len] = 0;
                    for ( int i=input_index; i<input_index+len+1; i++ ) {
                        in[i] = EFRPCUtility.encryptByte(in[i], h);
                    }
                    input_index += len+1;
                } else {
                    input_index += len;
                    in[input_index++] = 0;
                }
            }

            // Size mismatches are printed only.
            if ( input_index != input_length ) {
                System.err.println("SERVER_restoreConfiguration: ERROR: input_index " + input_index + " != input_length " + input_length);
            }

            int error[] = new int[1];
            error[0] = 0;
            if ( fault != 0 ) {
                error[0] = -89;
                out = null;
            }
            if ( server_handle.m_socket == null ) {
                // A missing socket gives -88, then -12.
                error[0] = -88;
                out = null;
            }
            if ( error[0] == 0 ) {
                // "match" when the fingerprints agreed.
                if ( trpc_blocking_SERVER_restoreConfiguration_fingerprint == 1 ) {
                    out = server_handle.m_socket.trpc_call(
                        "SERVER_restoreConfiguration",
                        in, error, trpc_version, 1, 17, server_handle.timeout, 0, fish, "match", nbticket );
                } else {
                    out = server_handle.m_socket.trpc_call(
                        "SERVER_restoreConfiguration",
                        in, error, trpc_version, 1, 17, server_handle.timeout, 0, fish, "d7795cf3bde6c5d6f2843cab05bed199", nbticket );
                }
            }
            if ( out != null ) {
                output_length = out.length;
            } else {
                if ( error[0] >= 0 ) {
                    // No reply and no error becomes -1030.
                    error[0] = -1030;
                }
            }

            // map the transport error to a result code
            if ( error[0] < 0 ) {
                int bridge_int = error[0];
                // The negative status is kept in output_length so unpacking is skipped.
                output_length = bridge_int;

                if ( bridge_int == -2 ) {
                    result = -2;
                }                else                if ( bridge_int == -4 ) {
                    result = -99;
                }                else                if ( bridge_int == -90 ) {
                    result = -102;
                }                else                if ( bridge_int == -1027 ) {
                    result = -103;
                }                else                if ( bridge_int == -1030 ) {
                    result = -10;
                }                else                if ( bridge_int == -1035 ) {
                    result = -60;
                }                else                if ( bridge_int == -89 ) {
                    result = -41;
                }                else                if ( bridge_int == -88 ) {
                    result = -12;
                }                else                if ( bridge_int == -87 ) {
                    result = -24;
                }                else {
                    result = -100;
                }
            }
            if ( output_length >= 0 ) {
                // Four bytes of status make up the reply.
                result = EFRPCUtility.bufferToint32(out, output_index, trpc_version, h, encrypt);
                output_index += 4;
                if ( output_index != output_length ) {
                    System.err.println("SERVER_restoreConfiguration: ERROR: output_index " + output_index + " != output_length " + output_length);
                    // Any other length yields -3.
                    result = -3;
                }

            }
        } // synchronized

        return result;
    }

    /**
     * Fingerprint cache for the physical restoreConfiguration request.
     */
    private int trpc_blocking_SERVER_restoreConfiguration_fingerprint = -1;



    /**
     * Static worker queued by trpc_physical_SERVER_restoreConfiguration; no bridge path.
     */
    public static class trpc_physical_trpc_nonblocking_SERVER_restoreConfiguration extends Thread
    {
        HarmonyServerHandle server_handle;
        /* byte */ byte [] username;
        /* byte */ byte [] password;
        /* byte */ byte [] filename;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonySERVER owner;

        public trpc_physical_trpc_nonblocking_SERVER_restoreConfiguration(
            HarmonySERVER owner,
            HarmonyServerHandle server_handle,
            /* byte */ byte [] username,
            /* byte */ byte [] password,
            /* byte */ byte [] filename,
            HarmonyNBTicket nbticket,
            int trpc_use_backwards)
        {
            super("trpc_physical_trpc_nonblocking_SERVER_restoreConfiguration_thread");

            this.owner = owner;
            this.server_handle = server_handle;
            this.username = username;
            this.password = password;
            this.filename = filename;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        /**
         * Clears references after finished.
         */
        public void free()
        {
            this.server_handle = null;
            this.username = null;
            this.password = null;
            this.filename = null;

            this.nbticket = null;
        }

        public void run()
        {
            int result = 0;

            // A nonzero flag reports 0 without a request.
            if ( trpc_use_backwards == 0 ) {
                result = owner.trpc_physical_trpc_blocking_SERVER_restoreConfiguration(
                    server_handle,
                    username,
                    password,
                    filename,
                    nbticket);
            }

            if ( nbticket != null ) {
                nbticket.finished(result);
            }

            this.free();
        }
    }


    /**
     * Queues the physical restore worker on the handle, blocking without a ticket and returning 0
     * with one.
     */
    public int trpc_physical_SERVER_restoreConfiguration(
        HarmonyServerHandle server_handle,
        /* byte */ byte [] username,
        /* byte */ byte [] password,
        /* byte */ byte [] filename,
        HarmonyNBTicket nbticket)
    {
        int ret_val = 0;

        int trpc_use_backwards = 0;

        // 0 on both arms, so the queueing path runs.
        int trpc_failoverstate = (trpc_use_backwards == 2) ? (0) : (0);

        if ( trpc_failoverstate == 0 ) {
            if ( nbticket == null ) {
                if ( trpc_use_backwards == 0 ) {
                    HarmonyNBTicket nonblocking = new HarmonyNBTicket();
                    server_handle.addFunction(
                        new trpc_physical_trpc_nonblocking_SERVER_restoreConfiguration(
                            this,
                            server_handle,
                            username,
                            password,
                            filename,
                            nonblocking,
                            trpc_use_backwards) );

                    // Waits for the queued worker to report.
                    nonblocking.block();

                    nonblocking.cancel();
                    int tmp1[] = null;
                    double tmp2[] = new double[1];
                    int question[] = new int[1];
                    int result[] = new int[1];
                    nonblocking.check_progress( tmp2, question, result );
                    tmp1 = null;

                    // The worker's code.
                    ret_val = result[0];
                }
            } else {
                ret_val = 0;
                // The caller's ticket is given the handle before queueing.
                nbticket.server_handle = server_handle;
                server_handle.addFunction( new trpc_physical_trpc_nonblocking_SERVER_restoreConfiguration(
                    this,
                    server_handle,
                    username,
                    password,
                    filename,
                    nbticket,
                    trpc_use_backwards) );
                nbticket = null;
            }
        }

        return ret_val;
    }
    /**
     * Sends one flag byte asking for the config page filename and reads back the server status and
     * a presence-flagged string. A null filename array stops the call with -41.
     */
    public int trpc_blocking_SERVER_getConfigPageFilename(HarmonyServerHandle server_handle, byte[][] filename, HarmonyNBTicket nbticket) {
        int input_index = 0;
        int output_length = 0;
        int output_index = 0;
        byte[] input_buffer = null;
        byte[] output_buffer = null;
        int status_temp = 0;
        int[] output_length_temp = new int[1];
        int[] fp_input_length;
        byte[] fp_input_data;
        byte[] fp_output_data;
        int[] fp_status;
        long fish_counter;
        int trpc_version;
        int encrypt;
        boolean zero_terminator;
        int input_length, temp_length, arglen;
        int status;
        // Despite its name this local holds the handle; its fish_state_mutex field is the lock
        // taken below.
        HarmonyServerHandle fish_state_mutex;
        int argument_missing;
        String fp1 = "91ba1f0a0d7641542aec1273bf46679f";
        String fp2 = "6dc20bde2d4d297ecda10f6d3023cabb";
        // Program number 17, the same as every other request in this class.
        int func_number = 17;
        fish_state_mutex=server_handle;
        // The lookup runs once while the cache is -1 and a handle is present.
        if(trpc_blocking_SERVER_getConfigPageFilename_fingerprint == -1 && server_handle != null)
            trpc_blocking_SERVER_getConfigPageFilename_fingerprint=server_handle.trpc_client_fingerprint_lookup( fp1, fp2);
        // A cached 0 ends the call with -99.
        if(trpc_blocking_SERVER_getConfigPageFilename_fingerprint == 0)
            return -99;
        // Reset after a -2 so the next call looks up again; this one sends the second string.
        if(trpc_blocking_SERVER_getConfigPageFilename_fingerprint == -2)
            trpc_blocking_SERVER_getConfigPageFilename_fingerprint=-1;
        // A null handle gives -12 before any lock is taken.
        if(server_handle == null) { return -12 ; }
        // Counter, packing, call and unpacking all happen under the handle's lock.
        synchronized(fish_state_mutex.fish_state_mutex) {
        fish_counter = EFRPCUtility.getFishCounter(fish_state_mutex);
        trpc_version = server_handle.trpc_version;
        encrypt = server_handle.encrypt;
        zero_terminator = server_handle.zero_terminator;
        argument_missing=0;/* Set to 1 below if an argument is null */
        fp_input_length  = new int[1];
        fp_input_data  = null;
        input_length = 0;
        temp_length = 0;
        // The size arithmetic reduces to a single flag byte for the one out argument.
        fp_input_length[0] = temp_length;;
        input_length += fp_input_length[0];
        temp_length = 0;
        arglen = 1;;
        temp_length += arglen;
        input_length += temp_length;
        output_buffer  = null;
        if(input_length > 0)
            input_buffer=new byte[input_length];
        fp_input_data=input_buffer;
        // 16 marks an out-argument the caller wants filled, 0 a missing one
        if(filename == null) {
            // A null filename array marks the argument missing, which turns into -89 and -41
            // without a request.
            argument_missing=1;
            fp_input_data[input_index++]=0;
        }
        else
            fp_input_data[input_index++]=(byte)16;
        if(input_index != input_length)
            System.err.println(
                    "SERVER_getConfigPageFilename: ERROR: input_index " +
                            input_index + " != input_length " + input_length);
        output_length=0;
        fp_status=new int[1];
        fp_status[0]=0;
        if(argument_missing != 0) { fp_status[0]=-89; output_buffer = null; }
        // A missing socket overrides the -89 and gives -88, mapped to -12.
        if(server_handle.m_socket == null) { fp_status[0] = -88; output_buffer = null; }
        if(fp_status[0] == 0) {
            // "match" when the fingerprints agreed, fp2 otherwise.
            if(trpc_blocking_SERVER_getConfigPageFilename_fingerprint == 1)
                output_buffer = server_handle.m_socket.trpc_call("SERVER_getConfigPageFilename", fp_input_data, fp_status, trpc_version, 1 , func_number , server_handle.timeout, 0, fish_counter,"match",
                        nbticket);
            else
                output_buffer = server_handle.m_socket.trpc_call("SERVER_getConfigPageFilename", fp_input_data, fp_status, trpc_version, 1 , func_number , server_handle.timeout, 0, fish_counter,fp2,
                        nbticket);
        }
        // No reply and no error becomes -1030.
        if(output_buffer != null)
            output_length = output_buffer.length;
        else if(fp_status[0] >= 0)
            fp_status[0]=-1030;
        // Errors return the mapped code straight from inside the synchronized block; leaving the
        // block by return releases the lock.
        if(fp_status[0] < 0){
            status=fp_status[0];
            if(status == -2)
                return -2;
            else if(status == -4)
                return -99;
            else if(status == -90)
                return -102;
            else if(status == -1027)
                return -103;
            else if(status == -1030)
                return -10;
            else if(status == -1035)
                return -60;
            else if(status == -89)
                return -41;
            else if(status == -88)
                return -12;
            else if(status == -87)
                return -24;
            else
                return -100;
        }
        if(output_length >= 0) {
            fp_output_data  =output_buffer;
            output_index=0;
            // the reply starts with the remote status
            status_temp  =EFRPCUtility.bufferToint32(fp_output_data,output_index,trpc_version, fish_state_mutex, encrypt);
            output_index += 4 ;
            // With filename supplied, a presence byte precedes the string; a zero byte sets
            // filename[0] to null.
            if(filename != null) {
                if(fp_output_data[output_index++]==0)
                    filename[0]=null;
                else {
                    // bufferToString decodes the string using the captured zero_terminator,
                    // version and encryption, and reports the bytes it consumed in
                    // output_length_temp.
                    filename[0]=EFRPCUtility.bufferToString(fp_output_data,
                            output_index, zero_terminator,trpc_version, fish_state_mutex, output_length_temp, encrypt);
                    // Advances past the string by the count bufferToString reported.
                    output_index += output_length_temp[0] ;
                }
            }
            else {
                if(fp_output_data[output_index++]!=0)
                    output_index += output_length_temp[0] ;
            }
            // Any bytes left over, or missing, turn the result into -3.
            if(output_index != output_length) {
                System.err.println(
                        "SERVER_getConfigPageFilename: ERROR: output_index " + output_index +
                                " != output_length " + output_length);
                status_temp = -3;
            }
        }
        }
        // The server's status, or -3 after a length mismatch; transport errors have already
        // returned above.
        return status_temp;
    }
    /**
     * Fingerprint cache for getConfigPageFilename.
     */
    private int trpc_blocking_SERVER_getConfigPageFilename_fingerprint = -1;

    /**
     * Worker for getConfigPageFilename(); it runs the blocking method or the bridge, then reports
     * and frees.
     */
    public static class trpc_nonblocking_SERVER_getConfigPageFilename extends Thread {
        HarmonyServerHandle server_handle; byte[][] filename; HarmonyNBTicket nbticket; int trpc_use_backwards;
        private final HarmonySERVER outerInstance;
        public trpc_nonblocking_SERVER_getConfigPageFilename(HarmonySERVER outerInstance, HarmonyServerHandle server_handle, byte[][] filename, HarmonyNBTicket nbticket, int trpc_use_backwards)
        {
            super("trpc_nonblocking_SERVER_getConfigPageFilename_thread");
            this.outerInstance = outerInstance;
            this.server_handle=server_handle;
            this.filename=filename;
            this.nbticket=nbticket;
            this.trpc_use_backwards=trpc_use_backwards;
        }
        /**
         * Clears the handle, the filename holder and the ticket after the result.
         */
        public void free(){ server_handle=null; filename=null; nbticket=null; }

        public void run() {
            int status=0;
            // 0 takes the direct request; otherwise the bridge.
            if(trpc_use_backwards==0)
                status=outerInstance.trpc_blocking_SERVER_getConfigPageFilename(server_handle, filename, nbticket);
            else
                status=(new BridgeSERVER()).getConfigPageFilename(server_handle, filename, nbticket);
            if(nbticket!=null)
                nbticket.finished(status);
            free();
        }
    }

    /**
     * blocking stays false, so the first branch never runs. Backwards handles without a ticket
     * call the bridge and return, other ticketless calls wait on a started worker, and calls with
     * a ticket queue the worker on the handle.
     */
    public int getConfigPageFilename(HarmonyServerHandle server_handle, byte[][] filename, HarmonyNBTicket nbticket) {
        int status=0;
        boolean backwards=false;
        boolean blocking=false;
        if (server_handle != null) {
            if(server_handle.backwards == true)
                backwards=true;
        }

        if(backwards==true && blocking==true) {
            status=(new BridgeSERVER()).getConfigPageFilename(server_handle, filename, nbticket);
        }
        else if(nbticket == null) {
            if(backwards==true)
                return (new BridgeSERVER()).getConfigPageFilename(server_handle, filename, nbticket);
            // The parameter is reused as the private ticket.
            nbticket=new HarmonyNBTicket();
            new trpc_nonblocking_SERVER_getConfigPageFilename(this, server_handle, filename, nbticket, backwards ? 1 : 0).start();
            nbticket.block();
            nbticket.cancel();
            boolean[] ret_canceled=null;
            double[] ret_progress=new double[1];
            int[] ret_progress_step=new int[1];
            int[] ret_status=new int[1];
            nbticket.check_progress(ret_progress, ret_progress_step, ret_status);
            ret_canceled=null;
            // The worker's code from the third progress array.
            status = ret_status[0];
        }
        else {
            status=0;
            // The caller's ticket records the handle before queueing.
            nbticket.server_handle=server_handle;
            // Queued on the handle; this method returns 0 at once.
            server_handle.addFunction(new trpc_nonblocking_SERVER_getConfigPageFilename(this, server_handle, filename, nbticket, backwards ? 1 : 0));
            nbticket=null;
        }
        return status;
    }

    /**
     * Requests the server date as three out arguments and reads back the status and three
     * presence-flagged int32 values. A null array stops the call with -41; the year is returned in
     * two-digit form, as getSystemDate_4DY's widening shows.
     */
    public int trpc_blocking_SERVER_getSystemDate(HarmonyServerHandle server_handle, int[] month, int[] day, int[] year, HarmonyNBTicket nbticket) {
        int input_index = 0;
        int output_length = 0;
        int output_index = 0;
        byte[] input_buffer = null;
        byte[] output_buffer = null;
        int status_temp = 0;
        int[] fp_input_length;
        byte[] fp_input_data;
        byte[] fp_output_data;
        int[] fp_status;
        long fish_counter;
        int trpc_version;
        int encrypt;
        boolean zero_terminator;
        int input_length, temp_length, arglen;
        int status;
        HarmonyServerHandle fish_state_mutex;
        int argument_missing;
        // The lookup pair; fp2 is sent when the cache is not 1.
        String fp1 = "1b4ccb2c9a31240a7c0ff65050cb79a4";
        String fp2 = "30e8d3519b8f494fbbe0f1a9f8b8031e";
        int func_number = 17;
        fish_state_mutex=server_handle;
        // Cached after the first lookup.
        if(trpc_blocking_SERVER_getSystemDate_fingerprint == -1 && server_handle != null)
            trpc_blocking_SERVER_getSystemDate_fingerprint=server_handle.trpc_client_fingerprint_lookup( fp1, fp2);
        if(trpc_blocking_SERVER_getSystemDate_fingerprint == 0)
            return -99;
        if(trpc_blocking_SERVER_getSystemDate_fingerprint == -2)
            trpc_blocking_SERVER_getSystemDate_fingerprint=-1;
        // A null handle gives -12 before the lock.
        if(server_handle == null) { return -12 ; }
        synchronized(fish_state_mutex.fish_state_mutex) {
        // Counter read under the lock.
        fish_counter = EFRPCUtility.getFishCounter(fish_state_mutex);
        trpc_version = server_handle.trpc_version;
        encrypt = server_handle.encrypt;
        zero_terminator = server_handle.zero_terminator;
        argument_missing=0;/* Set to 1 below if an argument is null */
        fp_input_length  = new int[1];
        fp_input_data  = null;
        input_length = 0;
        temp_length = 0;
        fp_input_length[0] = temp_length;;
        input_length += fp_input_length[0];
        temp_length = 0;
        arglen = 1;;
        temp_length += arglen;
        arglen = 1;;
        temp_length += arglen;
        arglen = 1;;
        // Three flag bytes, one per out argument.
        temp_length += arglen;
        input_length += temp_length;
        output_buffer  = null;
        if(input_length > 0)
            input_buffer=new byte[input_length];
        fp_input_data=input_buffer;
        // 16 marks an out-argument the caller wants filled, 0 a missing one
        if(year == null) {
            // Flags go out in the order year, day, month, the reverse of the parameter list, and
            // the reply values come back in the same order.
            argument_missing=1;
            fp_input_data[input_index++]=0;
        }
        else
            fp_input_data[input_index++]=(byte)16;
        if(day == null) {
            argument_missing=1;
            fp_input_data[input_index++]=0;
        }
        else
            fp_input_data[input_index++]=(byte)16;
        if(month == null) {
            argument_missing=1;
            fp_input_data[input_index++]=0;
        }
        else
            fp_input_data[input_index++]=(byte)16;
        if(input_index != input_length)
            System.err.println(
                    "SERVER_getSystemDate: ERROR: input_index " +
                            input_index + " != input_length " + input_length);
        output_length=0;
        fp_status=new int[1];
        fp_status[0]=0;
        // Any null array stops the call: -89 here, -41 for the caller.
        if(argument_missing != 0) { fp_status[0]=-89; output_buffer = null; }
        // A missing socket gives -88, then -12.
        if(server_handle.m_socket == null) { fp_status[0] = -88; output_buffer = null; }
        if(fp_status[0] == 0) {
            // "match" when the fingerprints agreed.
            if(trpc_blocking_SERVER_getSystemDate_fingerprint == 1)
                output_buffer = server_handle.m_socket.trpc_call("SERVER_getSystemDate", fp_input_data, fp_status, trpc_version, 1 , func_number , server_handle.timeout, 0, fish_counter,"match",
                        nbticket);
            else
                output_buffer = server_handle.m_socket.trpc_call("SERVER_getSystemDate", fp_input_data, fp_status, trpc_version, 1 , func_number , server_handle.timeout, 0, fish_counter,fp2,
                        nbticket);
        }
        // No reply and no error becomes -1030.
        if(output_buffer != null)
            output_length = output_buffer.length;
        else if(fp_status[0] >= 0)
            fp_status[0]=-1030;
        // Transport errors return the mapped code at once; the lock is released on return.
        if(fp_status[0] < 0){
            status=fp_status[0];
            if(status == -2)
                return -2;
            else if(status == -4)
                return -99;
            else if(status == -90)
                return -102;
            else if(status == -1027)
                return -103;
            else if(status == -1030)
                return -10;
            else if(status == -1035)
                return -60;
            else if(status == -89)
                return -41;
            else if(status == -88)
                return -12;
            else if(status == -87)
                return -24;
            else
                return -100;
        }
        if(output_length >= 0) {
            fp_output_data  =output_buffer;
            output_index=0;
            // the reply starts with the remote status
            status_temp  =EFRPCUtility.bufferToint32(fp_output_data,output_index,trpc_version, fish_state_mutex, encrypt);
            output_index += 4 ;
            if(year != null) {
                // A zero presence byte leaves year[0] as it was rather than clearing it.
                if(fp_output_data[output_index++]!=0) {
                    // Each present value takes four bytes after its presence byte: a full reply is
                    // 4 + 3 × 5 = 19 bytes.
                    year[0]=EFRPCUtility.bufferToint32(fp_output_data,output_index,trpc_version, fish_state_mutex, encrypt);
                    output_index += 4 ;
                }
            }
            else {
                if(fp_output_data[output_index++]!=0)
                    output_index += 4 ;
            }
            if(day != null) {
                // Day follows year in the reply.
                if(fp_output_data[output_index++]!=0) {
                    day[0]=EFRPCUtility.bufferToint32(fp_output_data,output_index,trpc_version, fish_state_mutex, encrypt);
                    output_index += 4 ;
                }
            }
            else {
                if(fp_output_data[output_index++]!=0)
                    output_index += 4 ;
            }
            if(month != null) {
                // Month comes last.
                if(fp_output_data[output_index++]!=0) {
                    month[0]=EFRPCUtility.bufferToint32(fp_output_data,output_index,trpc_version, fish_state_mutex, encrypt);
                    output_index += 4 ;
                }
            }
            else {
                if(fp_output_data[output_index++]!=0)
                    output_index += 4 ;
            }
            // Any other reply length, for example 16 bytes when one value was absent, is compared
            // against the index actually reached; a difference yields -3.
            if(output_index != output_length) {
                System.err.println(
                        "SERVER_getSystemDate: ERROR: output_index " + output_index +
                                " != output_length " + output_length);
                status_temp = -3;
            }
        }
        }
        // The server's status, or -3.
        return status_temp;
    }
    /**
     * Fingerprint cache for getSystemDate.
     */
    private int trpc_blocking_SERVER_getSystemDate_fingerprint = -1;

    /**
     * Worker for getSystemDate(); it runs the request or the bridge and reports the code.
     */
    public static class trpc_nonblocking_SERVER_getSystemDate extends Thread {
        HarmonyServerHandle server_handle; int[] month; int[] day; int[] year; HarmonyNBTicket nbticket; int trpc_use_backwards;
        private final HarmonySERVER outerInstance;
        public trpc_nonblocking_SERVER_getSystemDate(HarmonySERVER outerInstance, HarmonyServerHandle server_handle, int[] month, int[] day, int[] year, HarmonyNBTicket nbticket, int trpc_use_backwards)
        {
            super("trpc_nonblocking_SERVER_getSystemDate_thread");
            this.outerInstance = outerInstance;
            this.server_handle=server_handle;
            this.month=month;
            this.day=day;
            this.year=year;
            this.nbticket=nbticket;
            this.trpc_use_backwards=trpc_use_backwards;
        }
        /**
         * free clears only the handle and ticket; the month, day and year arrays stay referenced
         * by the finished worker.
         */
        public void free(){ server_handle=null; nbticket=null; }

        public void run() {
            int status=0;
            // 0 takes the direct request.
            if(trpc_use_backwards==0)
                status=outerInstance.trpc_blocking_SERVER_getSystemDate(server_handle, month, day, year, nbticket);
            else
                status=(new BridgeSERVER()).getSystemDate(server_handle, month, day, year, nbticket);
            if(nbticket!=null)
                nbticket.finished(status);
            free();
        }
    }

    /**
     * Public getSystemDate. blocking stays false; backwards handles without a ticket call the
     * bridge, other ticketless calls wait on a started worker, and calls with a ticket queue the
     * worker on the handle.
     */
    public int getSystemDate(HarmonyServerHandle server_handle, int[] month, int[] day, int[] year, HarmonyNBTicket nbticket) {
        int status=0;
        boolean backwards=false;
        boolean blocking=false;
        if (server_handle != null) {
            if(server_handle.backwards == true)
                backwards=true;
        }

        if(backwards==true && blocking==true) {
            status=(new BridgeSERVER()).getSystemDate(server_handle, month, day, year, nbticket);
        }
        else if(nbticket == null) {
            if(backwards==true)
                return (new BridgeSERVER()).getSystemDate(server_handle, month, day, year, nbticket);
            // The parameter is reused as the private ticket.
            nbticket=new HarmonyNBTicket();
            new trpc_nonblocking_SERVER_getSystemDate(this, server_handle, month, day, year, nbticket, backwards ? 1 : 0).start();
            nbticket.block();
            nbticket.cancel();
            boolean[] ret_canceled=null;
            double[] ret_progress=new double[1];
            int[] ret_progress_step=new int[1];
            int[] ret_status=new int[1];
            nbticket.check_progress(ret_progress, ret_progress_step, ret_status);
            ret_canceled=null;
            // The worker's code from the third progress array.
            status = ret_status[0];
        }
        else {
            status=0;
            nbticket.server_handle=server_handle;
            // Queued on the handle; this method returns 0 at once.
            server_handle.addFunction(new trpc_nonblocking_SERVER_getSystemDate(this, server_handle, month, day, year, nbticket, backwards ? 1 : 0));
            nbticket=null;
        }
        return status;
    }

    /**
     * Sends year, day and month as three int32 values and reads back only the server status. The
     * year is sent as given, which setSystemDate_4DY supplies in two-digit form.
     */
    public int trpc_blocking_SERVER_setSystemDate(HarmonyServerHandle server_handle, int month, int day, int year, HarmonyNBTicket nbticket) {
        int input_index = 0;
        int output_length = 0;
        int output_index = 0;
        byte[] input_buffer = null;
        byte[] output_buffer = null;
        int status_temp = 0;
        int[] fp_input_length;
        byte[] fp_input_data;
        byte[] fp_output_data;
        int[] fp_status;
        long fish_counter;
        int trpc_version;
        int encrypt;
        boolean zero_terminator;
        int input_length, temp_length, arglen;
        int status;
        HarmonyServerHandle fish_state_mutex;
        int argument_missing;
        // The lookup pair; fp2 is sent when the cache is not 1.
        String fp1 = "3238263f3db6979a8bbd4908e2e37cb7";
        String fp2 = "2511b87d0ae03245f40c9fdd0e99854c";
        int func_number = 17;
        fish_state_mutex=server_handle;
        // Cached after the first lookup.
        if(trpc_blocking_SERVER_setSystemDate_fingerprint == -1 && server_handle != null)
            trpc_blocking_SERVER_setSystemDate_fingerprint=server_handle.trpc_client_fingerprint_lookup( fp1, fp2);
        if(trpc_blocking_SERVER_setSystemDate_fingerprint == 0)
            return -99;
        if(trpc_blocking_SERVER_setSystemDate_fingerprint == -2)
            trpc_blocking_SERVER_setSystemDate_fingerprint=-1;
        // A null handle gives -12 before the lock.
        if(server_handle == null) { return -12 ; }
        synchronized(fish_state_mutex.fish_state_mutex) {
        // Counter read under the lock.
        fish_counter = EFRPCUtility.getFishCounter(fish_state_mutex);
        trpc_version = server_handle.trpc_version;
        encrypt = server_handle.encrypt;
        zero_terminator = server_handle.zero_terminator;
        argument_missing=0;
        fp_input_length  = new int[1];
        fp_input_data  = null;
        input_length = 0;
        temp_length = 0;
        fp_input_length[0] = temp_length;;
        input_length += fp_input_length[0];
        temp_length = 0;
        arglen = 4 ;;
        temp_length += arglen;
        arglen = 4 ;;
        temp_length += arglen;
        // Three 32-bit values make 12 bytes of input.
        arglen = 4 ;;
        temp_length += arglen;
        input_length += temp_length;
        output_buffer  = null;
        if(input_length > 0)
            input_buffer=new byte[input_length];
        fp_input_data=input_buffer;
        // Written as year, day, month, each through int32ToBuffer with the captured version and
        // encryption.
        EFRPCUtility.int32ToBuffer(fp_input_data,input_index,year, trpc_version, fish_state_mutex, encrypt);
        input_index += 4 ;
        EFRPCUtility.int32ToBuffer(fp_input_data,input_index,day, trpc_version, fish_state_mutex, encrypt);
        input_index += 4 ;
        EFRPCUtility.int32ToBuffer(fp_input_data,input_index,month, trpc_version, fish_state_mutex, encrypt);
        input_index += 4 ;
        // A size mismatch is printed only.
        if(input_index != input_length)
            System.err.println(
                    "SERVER_setSystemDate: ERROR: input_index " +
                            input_index + " != input_length " + input_length);
        output_length=0;
        fp_status=new int[1];
        fp_status[0]=0;
        // argument_missing stays 0, since int arguments cannot be null.
        if(argument_missing != 0) { fp_status[0]=-89; output_buffer = null; }
        // A missing socket gives -88, then -12.
        if(server_handle.m_socket == null) { fp_status[0] = -88; output_buffer = null; }
        if(fp_status[0] == 0) {
            // "match" when the fingerprints agreed.
            if(trpc_blocking_SERVER_setSystemDate_fingerprint == 1)
                output_buffer = server_handle.m_socket.trpc_call("SERVER_setSystemDate", fp_input_data, fp_status, trpc_version, 1 , func_number , server_handle.timeout, 0, fish_counter,"match",
                        nbticket);
            else
                output_buffer = server_handle.m_socket.trpc_call("SERVER_setSystemDate", fp_input_data, fp_status, trpc_version, 1 , func_number , server_handle.timeout, 0, fish_counter,fp2,
                        nbticket);
        }
        if(output_buffer != null)
            output_length = output_buffer.length;
        else if(fp_status[0] >= 0)
            fp_status[0]=-1030;
        // Transport errors return their mapped code at once.
        if(fp_status[0] < 0){
            status=fp_status[0];
            if(status == -2)
                return -2;
            else if(status == -4)
                return -99;
            else if(status == -90)
                return -102;
            else if(status == -1027)
                return -103;
            else if(status == -1030)
                return -10;
            else if(status == -1035)
                return -60;
            else if(status == -89)
                return -41;
            else if(status == -88)
                return -12;
            else if(status == -87)
                return -24;
            else
                return -100;
        }
        if(output_length >= 0) {
            fp_output_data  =output_buffer;
            output_index=0;
            // the reply holds only the remote status
            status_temp  =EFRPCUtility.bufferToint32(fp_output_data,output_index,trpc_version, fish_state_mutex, encrypt);
            output_index += 4 ;
            // A reply of any length other than four bytes yields -3.
            if(output_index != output_length) {
                System.err.println(
                        "SERVER_setSystemDate: ERROR: output_index " + output_index +
                                " != output_length " + output_length);
                status_temp = -3;
            }
        }
        }
        return status_temp;
    }
    /**
     * Fingerprint cache for setSystemDate.
     */
    private int trpc_blocking_SERVER_setSystemDate_fingerprint = -1;

    /**
     * Worker for setSystemDate(); the values are copied into fields, so later changes by the
     * caller do not affect the request.
     */
    public static class trpc_nonblocking_SERVER_setSystemDate extends Thread {
        HarmonyServerHandle server_handle; int month; int day; int year; HarmonyNBTicket nbticket; int trpc_use_backwards;
        private final HarmonySERVER outerInstance;
        public trpc_nonblocking_SERVER_setSystemDate(HarmonySERVER outerInstance, HarmonyServerHandle server_handle, int month, int day, int year, HarmonyNBTicket nbticket, int trpc_use_backwards)
        {
            super("trpc_nonblocking_SERVER_setSystemDate_thread");
            this.outerInstance = outerInstance;
            this.server_handle=server_handle;
            this.month=month;
            this.day=day;
            this.year=year;
            this.nbticket=nbticket;
            this.trpc_use_backwards=trpc_use_backwards;
        }
        /**
         * Only handle and ticket need clearing, since the other fields are ints.
         */
        public void free(){ server_handle=null; nbticket=null; }

        public void run() {
            int status=0;
            // 0 takes the direct request; otherwise the bridge.
            if(trpc_use_backwards==0)
                status=outerInstance.trpc_blocking_SERVER_setSystemDate(server_handle, month, day, year, nbticket);
            else
                status=(new BridgeSERVER()).setSystemDate(server_handle, month, day, year, nbticket);
            if(nbticket!=null)
                nbticket.finished(status);
            free();
        }
    }

    /**
     * Public setSystemDate. Backwards handles without a ticket call the bridge on this thread;
     * other ticketless calls start a worker and wait; with a ticket the worker is queued through
     * addFunction and 0 returned.
     */
    public int setSystemDate(HarmonyServerHandle svr, int m, int d, int y, HarmonyNBTicket t) {
        int outcome = 0;
        int trpc_use_backwards = 0;
        // client_FORCE_BACKWARDS stays 0, so the dispatch below runs on every call.
        int client_FORCE_BACKWARDS = 0;

        if (svr != null && svr.backwards)
            trpc_use_backwards = 1;

        if (client_FORCE_BACKWARDS == 0) {
            if (t == null) {
                if (trpc_use_backwards != 0) {
                    outcome = new BridgeSERVER().setSystemDate(svr, m, d, y, t);
                } else {
                    // Private ticket for the blocking path.
                    HarmonyNBTicket complete_ticket = new HarmonyNBTicket();
                    trpc_nonblocking_SERVER_setSystemDate nb_call = new trpc_nonblocking_SERVER_setSystemDate(this, svr, m, d, y, complete_ticket, trpc_use_backwards);
                    nb_call.start();

                    complete_ticket.block();
                    complete_ticket.cancel();
                    double[] p = new double[1];
                    int[] progress_max64 = new int[1];
                    int[] progress_min64 = new int[1];
                    // The worker's code arrives in the third array, here named progress_min64.
                    complete_ticket.check_progress(p, progress_max64, progress_min64);
                    nb_call = null;
                    outcome = progress_min64[0];
                }
            } else {
                outcome = 0;
                t.server_handle = svr;
                trpc_nonblocking_SERVER_setSystemDate nb_function = new trpc_nonblocking_SERVER_setSystemDate(this, svr, m, d, y, t, trpc_use_backwards);
                // Queued on the handle; the caller's ticket receives the code later.
                svr.addFunction(nb_function);
                nb_function = null;
            }
        }

        return outcome;
    }

    /**
     * Worker for getSystemDate_4DY(); it runs the widening wrapper or the bridge version.
     */
    public static class trpc_nonblocking_SERVER_getSystemDate_4DY extends Thread {
        HarmonyServerHandle server_handle;
        int[] month;
        int[] day;
        int[] year;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonySERVER parent;

        public trpc_nonblocking_SERVER_getSystemDate_4DY(HarmonySERVER server, HarmonyServerHandle svr, int[] m, int[] d, int[] y,
                HarmonyNBTicket t, int trpc_use_backwards) {
            super("trpc_nonblocking_SERVER_getSystemDate_4DY_thread");
            parent = server;
            server_handle = svr;
            month = m;
            day = d;
            year = y;
            nbticket = t;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        /**
         * Clears handle and ticket; the arrays stay referenced.
         */
        public void free() {
            server_handle = null;
            nbticket = null;
        }

        public void run() {
            int outcome = 0;

            if (trpc_use_backwards == 0) {
                // The wrapper runs the date request and widens the year.
                outcome = parent.trpc_blocking_SERVER_getSystemDate_4DY(server_handle, month, day, year, nbticket);
            } else {
                outcome = new BridgeSERVER().getSystemDate_4DY(server_handle, month, day, year, nbticket);
            }

            if (nbticket != null) {
                nbticket.finished(outcome);
            }

            free();
        }
    }

    /**
     * Public getSystemDate_4DY, with the same dispatch as getSystemDate except that a caller's
     * ticket gets a started worker rather than a queued one.
     */
    public int getSystemDate_4DY(HarmonyServerHandle svr, int[] m, int[] d, int[] y, HarmonyNBTicket t) {
        int outcome = 0;
        int trpc_use_backwards = 0;
        // Stays 0, so the dispatch runs.
        int client_FORCE_BACKWARDS = 0;

        if (svr != null && svr.backwards)
            trpc_use_backwards = 1;

        if (client_FORCE_BACKWARDS == 0) {
            if (t == null) {
                if (trpc_use_backwards != 0) {
                    outcome = new BridgeSERVER().getSystemDate_4DY(svr, m, d, y, t);
                } else {
                    HarmonyNBTicket complete_ticket = new HarmonyNBTicket();
                    // Private ticket for the blocking path.
                    trpc_nonblocking_SERVER_getSystemDate_4DY nb_call = new trpc_nonblocking_SERVER_getSystemDate_4DY(this, svr, m, d, y, complete_ticket, trpc_use_backwards);
                    nb_call.start();
                    complete_ticket.block();
                    complete_ticket.cancel();
                    double[] p = new double[1];
                    int[] progress_max64 = new int[1];
                    int[] progress_min64 = new int[1];
                    complete_ticket.check_progress(p, progress_max64, progress_min64);

                    nb_call = null;
                    // The worker's code from the third array.
                    outcome = progress_min64[0];
                }
            } else {
                outcome = 0;
                t.server_handle = svr;
                trpc_nonblocking_SERVER_getSystemDate_4DY nb_function
                    = new trpc_nonblocking_SERVER_getSystemDate_4DY(this, svr, m, d, y, t, trpc_use_backwards);
                // With a ticket this worker is started directly, not queued on the handle as
                // getSystemDate's is.
                nb_function.start();
                nb_function = null;
            }
        }

        return outcome;
    }

    /**
     * Worker for setSystemDate_4DY(); it runs the narrowing wrapper or the bridge version.
     */
    public static class trpc_nonblocking_SERVER_setSystemDate_4DY extends Thread {
        HarmonyServerHandle server_handle;
        int month;
        int day;
        int year;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonySERVER parent;

        public trpc_nonblocking_SERVER_setSystemDate_4DY(HarmonySERVER server, HarmonyServerHandle svr, int m, int d, int y,
                HarmonyNBTicket t, int trpc_use_backwards) {
            super("trpc_nonblocking_SERVER_setSystemDate_4DY_thread");
            parent = server;
            server_handle = svr;
            month = m;
            day = d;
            year = y;
            nbticket = t;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        /**
         * Clears handle and ticket after the result.
         */
        public void free() {
            server_handle = null;
            nbticket = null;
        }

        public void run() {
            int outcome = 0;

            if (trpc_use_backwards == 0) {
                // The wrapper rejects years outside 1970 to 2069 with -1 before any request.
                outcome = parent.trpc_blocking_SERVER_setSystemDate_4DY(server_handle, month, day, year, nbticket);
            } else {
                outcome = new BridgeSERVER().setSystemDate_4DY(server_handle, month, day, year, nbticket);
            }
            if (nbticket != null) {
                nbticket.finished(outcome);
            }

            free();
        }
    }

    /**
     * Public setSystemDate_4DY; backwards handles without a ticket use the bridge, otherwise a
     * worker is started and either waited for or left to report through the caller's ticket.
     */
    public int setSystemDate_4DY(HarmonyServerHandle svr, int m, int d, int y, HarmonyNBTicket t) {
        int outcome = 0;
        int trpc_use_backwards = 0;
        int client_FORCE_BACKWARDS = 0;

        if (svr != null && svr.backwards)
            trpc_use_backwards = 1;

        if (client_FORCE_BACKWARDS == 0) {
            if (t == null) {
                if (trpc_use_backwards != 0) {
                    outcome = new BridgeSERVER().setSystemDate_4DY(svr, m, d, y, t);
                } else {
                    // Private ticket for the blocking path.
                    HarmonyNBTicket complete_ticket = new HarmonyNBTicket();
                    trpc_nonblocking_SERVER_setSystemDate_4DY nb_call
                            = new trpc_nonblocking_SERVER_setSystemDate_4DY(this, svr, m, d, y, complete_ticket, trpc_use_backwards);

                    nb_call.start();
                    complete_ticket.block();
                    complete_ticket.cancel();

                    double[] p = new double[1];
                    int[] progress_max64 = new int[1];
                    int[] progress_min64 = new int[1];
                    complete_ticket.check_progress(p, progress_max64, progress_min64);

                    nb_call = null;
                    // The worker's code, -1 when the year was out of range.
                    outcome = progress_min64[0];
                }
            } else {
                outcome = 0;
                t.server_handle = svr;
                trpc_nonblocking_SERVER_setSystemDate_4DY nb_function = new trpc_nonblocking_SERVER_setSystemDate_4DY(this, svr, m, d, y, t, trpc_use_backwards);
                // Started directly with the caller's ticket.
                nb_function.start();
                nb_function = null;
            }
        }

        return outcome;
    }

    /**
     * Requests the server time as two out arguments and reads back the status and two
     * presence-flagged int32 values. A null array stops the call with -41.
     */
    public int trpc_blocking_SERVER_getSystemTime(HarmonyServerHandle server_handle, int[] hour, int[] minute,
            HarmonyNBTicket nbticket) {
        int trpc_return = 0;
        int input_length = 0;
        byte[] input = null;
        int input_index = 0;
        // Version 1 and program 17, named here but equal to the literals the other calls pass.
        final int SERVER_getSystemTime_CN_VERSION = 1;

        final int SERVER_getSystemTime_CN_PROGNUM = 17;
        int output_length = 0;
        byte[] output = null;
        int output_index = 0;
        final String SERVER_getSystemTime_NAME = "SERVER_getSystemTime";
        // Set when either array is null; it becomes -89 and -41.
        boolean argument_not_supplied = false;

        // The lookup runs once while the cache is -1 and a handle exists.
        if (trpc_blocking_SERVER_getSystemTime_fingerprint == -1 && server_handle != null) {
            trpc_blocking_SERVER_getSystemTime_fingerprint
                    = server_handle.trpc_client_fingerprint_lookup("5a016c21a37decf3a683b5550af1d74e",
                            "df135fc02ab86fbd9b374efafd1168e0");
        }

        if (trpc_blocking_SERVER_getSystemTime_fingerprint == 0) {
            // A cached 0 ends the call with -99.
            return -99;
        }

        if (trpc_blocking_SERVER_getSystemTime_fingerprint == -2) {
            // Reset after -2 so the next call looks up again.
            trpc_blocking_SERVER_getSystemTime_fingerprint = -1;
        }

        // A null handle gives -12 before the lock.
        if (server_handle == null) {
            return -12;
        }

        synchronized (server_handle.fish_state_mutex) {
            // Counter read under the lock and sent with this request.
            final long client_fish_counter
                    = EFRPCUtility.getFishCounter(server_handle);
            int client_version = server_handle.trpc_version;

            int client_encrypt = server_handle.encrypt;
            boolean client_zero_terminator = server_handle.zero_terminator;

            // one presence flag byte per output argument
            input_length++;
            // Two flag bytes; minute is flagged first, then hour.
            input_length++;

            if (input_length > 0) {
                input = new byte[input_length];
            }
            if (minute == null) {
                // A null minute array marks the argument missing.
                argument_not_supplied = true;
                input[input_index++] = 0;
            } else {
                input[input_index++] = 16;
            }

            if (hour == null) {
                argument_not_supplied = true;
                input[input_index++] = 0;
            } else {
                input[input_index++] = 16;
            }

            // A size mismatch is printed only.
            if (input_index != input_length) {
                System.err.println("SERVER_getSystemTime: ERROR: input_index " + input_index
                        + " != input_length " + input_length);
            }
            int[] trpc_call_status = new int[1];
            trpc_call_status[0] = 0;
            // A missing argument gives -89, then -41, without a request.
            if (argument_not_supplied) {
                trpc_call_status[0] = -89;
                output = null;
            }

            // A missing socket gives -88, then -12.
            if (server_handle.m_socket == null) {
                trpc_call_status[0] = -88;
                output = null;
            }
            if (trpc_call_status[0] == 0) {
                if (trpc_blocking_SERVER_getSystemTime_fingerprint == 1) {
                    // "match" when the fingerprints agreed, the literal second string otherwise.
                    output = server_handle.m_socket.trpc_call(SERVER_getSystemTime_NAME,
                            input, trpc_call_status,
                            client_version,
                            SERVER_getSystemTime_CN_VERSION, SERVER_getSystemTime_CN_PROGNUM,
                            server_handle.timeout, 0,
                            client_fish_counter, "match", nbticket);
                } else {
                    output = server_handle.m_socket.trpc_call(SERVER_getSystemTime_NAME,
                            input, trpc_call_status, client_version,
                            SERVER_getSystemTime_CN_VERSION,
                            SERVER_getSystemTime_CN_PROGNUM,
                            server_handle.timeout, 0, client_fish_counter,
                            "df135fc02ab86fbd9b374efafd1168e0", nbticket);
                }
            }
            if (output != null) {
                output_length = output.length;
            } else if ((trpc_call_status[0] >= 0)) {
                // No reply and no error becomes -1030.
                trpc_call_status[0] = -1030;
            }

            // map the transport status to the client error code
            if (trpc_call_status[0] < 0) {
                // output_length also holds the negative status, which drives the mapping and keeps
                // the unpacking below from running.
                output_length = trpc_call_status[0];
                if (output_length == -2) {
                    trpc_return = -2;
                } else if (output_length == -4) {
                    trpc_return = -99;
                } else if (output_length == -90) {
                    trpc_return = -102;
                } else if (output_length == -1027) {
                    trpc_return = -103;
                } else if (output_length == -1030) {
                    trpc_return = -10;
                } else if (output_length == -1035) {
                    trpc_return = -60;
                } else if (output_length == -89) {
                    trpc_return = -41;
                } else if (output_length == -88) {
                    trpc_return = -12;
                } else if (output_length == -87) {
                    trpc_return = -24;
                } else {
                    trpc_return = -100;
                }
            }

            if (output_length >= 0) {
                // The first four reply bytes are the server's status.
                trpc_return = EFRPCUtility.bufferToint32(output, output_index,
                        client_version, server_handle, client_encrypt);
                output_index += 4;

                if (minute == null) {
                    if ((output[output_index++]) != 0) {
                        output_index += 4;
                    }
                } else {
                    // minute is read before hour, matching the order of the request flags.
                    if ((output[output_index++]) != 0) {
                        // A zero presence byte leaves minute[0] unchanged.
                        minute[0] = EFRPCUtility.bufferToint32(output, output_index, client_version,
                                server_handle, client_encrypt);

                        output_index += 4;
                    }
                }

                if (hour == null) {
                    if ((output[output_index++]) != 0) {
                        output_index += 4;
                    }
                } else {
                    if ((output[output_index++]) != 0) {
                        // hour follows minute: a full reply is 4 + 5 + 5 = 14 bytes.
                        hour[0] = EFRPCUtility.bufferToint32(output, output_index, client_version,
                                server_handle, client_encrypt);

                        output_index += 4;
                    }
                }

                // Any other reply length yields -3.
                if (output_index != output_length) {
                    System.err.println("SERVER_getSystemTime: ERROR: output_index "
                            + output_index + " != output_length " + output_length);
                    trpc_return = -3;
                }
            }
        }

        // The server's status, a mapped transport error, or -3.
        return trpc_return;
    }

    /**
     * Fingerprint cache for getSystemTime.
     */
    private int trpc_blocking_SERVER_getSystemTime_fingerprint = -1;

    /**
     * Worker for getSystemTime(); it runs the request or the bridge and reports.
     */
    public static class trpc_nonblocking_SERVER_getSystemTime extends Thread {
        HarmonyServerHandle server_handle;
        int[] hour;
        int[] minute;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonySERVER parent;

        public trpc_nonblocking_SERVER_getSystemTime(HarmonySERVER server, HarmonyServerHandle svr, int[] h, int[] m,
                HarmonyNBTicket t, int trpc_use_backwards) {
            super("trpc_nonblocking_SERVER_getSystemTime_thread");
            parent = server;
            server_handle = svr;
            hour = h;
            minute = m;
            nbticket = t;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        /**
         * Clears handle and ticket; the arrays stay referenced.
         */
        public void free() {
            server_handle = null;
            nbticket = null;
        }

        public void run() {
            int outcome = 0;

            if (trpc_use_backwards == 0) {
                // Parameters pass in hour, minute order; the blocking method reverses them on the
                // wire.
                outcome = parent.trpc_blocking_SERVER_getSystemTime(server_handle, hour, minute, nbticket);
            } else {
                outcome = new BridgeSERVER().getSystemTime(server_handle, hour, minute, nbticket);
            }

            if (nbticket != null) {
                nbticket.finished(outcome);
            }

            free();
        }
    }

    /**
     * Public getSystemTime. Backwards handles without a ticket use the bridge; other ticketless
     * calls start a worker and wait; with a ticket the worker is queued through addFunction.
     */
    public int getSystemTime(HarmonyServerHandle svr, int[] h, int[] m, HarmonyNBTicket t) {
        int outcome = 0;
        int trpc_use_backwards = 0;
        // Stays 0, so the dispatch runs.
        int client_FORCE_BACKWARDS = 0;

        if (svr != null && svr.backwards)
            trpc_use_backwards = 1;

        if (client_FORCE_BACKWARDS == 0) {
            if (t == null) {
                if (trpc_use_backwards != 0) {
                    outcome = new BridgeSERVER().getSystemTime(svr, h, m, t);
                } else {
                    // Private ticket for the blocking path.
                    HarmonyNBTicket complete_ticket = new HarmonyNBTicket();
                    trpc_nonblocking_SERVER_getSystemTime nb_call
                            = new trpc_nonblocking_SERVER_getSystemTime(this, svr, h, m, complete_ticket, trpc_use_backwards);
                    nb_call.start();
                    complete_ticket.block();
                    complete_ticket.cancel();

                    double[] p = new double[1];
                    int[] progress_max64 = new int[1];
                    int[] progress_min64 = new int[1];
                    complete_ticket.check_progress(p, progress_max64, progress_min64);

                    nb_call = null;
                    // The worker's code from the third array.
                    outcome = progress_min64[0];
                }
            } else {
                outcome = 0;
                t.server_handle = svr;
                trpc_nonblocking_SERVER_getSystemTime nb_function = new trpc_nonblocking_SERVER_getSystemTime(this, svr, h, m, t, trpc_use_backwards);
                // Queued on the handle; 0 is returned at once.
                svr.addFunction(nb_function);
                nb_function = null;
            }
        }

        return outcome;
    }

    /**
     * Sends minute and hour as two int32 values and reads back only the server status.
     */
    public int trpc_blocking_SERVER_setSystemTime(HarmonyServerHandle server_handle, int hour, int minute,
            HarmonyNBTicket nbticket) {
        int trpc_return = 0;
        int input_length = 0;
        byte[] input = null;
        int input_index = 0;
        final int SERVER_setSystemTime_CN_VERSION = 1;

        final int SERVER_setSystemTime_CN_PROGNUM = 17;
        int output_length = 0;
        byte[] output = null;
        int output_index = 0;
        final String SERVER_setSystemTime_NAME = "SERVER_setSystemTime";
        boolean argument_not_supplied = false;

        // Cached after the first lookup.
        if (trpc_blocking_SERVER_setSystemTime_fingerprint == -1 && server_handle != null) {
            trpc_blocking_SERVER_setSystemTime_fingerprint
                    = server_handle.trpc_client_fingerprint_lookup("1d4860a1ca55a095666a38add8c63383",
                            "c744ca0b4a62e11cf0b0a152647025e3");
        }

        if (trpc_blocking_SERVER_setSystemTime_fingerprint == 0) {
            // A cached 0 ends the call with -99.
            return -99;
        }

        if (trpc_blocking_SERVER_setSystemTime_fingerprint == -2) {
            trpc_blocking_SERVER_setSystemTime_fingerprint = -1;
        }

        // A null handle gives -12 before the lock.
        if (server_handle == null) {
            return -12;
        }

        synchronized (server_handle.fish_state_mutex) {
            // Counter read under the lock.
            final long client_fish_counter
                    = EFRPCUtility.getFishCounter(server_handle);
            int client_version = server_handle.trpc_version;

            int client_encrypt = server_handle.encrypt;
            boolean client_zero_terminator = server_handle.zero_terminator;

            // two 32-bit input arguments
            input_length += 4;
            // Two int32 values make eight bytes.
            input_length += 4;

            if (input_length > 0) {
                input = new byte[input_length];
            }

            // minute is encoded first, then hour, the reverse of the parameter list.
            EFRPCUtility.int32ToBuffer(input, input_index, minute, client_version,
                    server_handle, client_encrypt);
            input_index += 4;

            EFRPCUtility.int32ToBuffer(input, input_index, hour, client_version,
                    server_handle, client_encrypt);
            input_index += 4;

            // A size mismatch is printed only.
            if (input_index != input_length) {
                System.err.println("SERVER_setSystemTime: ERROR: input_index " + input_index
                        + " != input_length " + input_length);
            }
            int[] trpc_call_status = new int[1];
            trpc_call_status[0] = 0;
            // argument_not_supplied stays false here, so -89 cannot arise.
            if (argument_not_supplied) {
                trpc_call_status[0] = -89;
                output = null;
            }

            // A missing socket gives -88, then -12.
            if (server_handle.m_socket == null) {
                trpc_call_status[0] = -88;
                output = null;
            }
            if (trpc_call_status[0] == 0) {
                // "match" when the fingerprints agreed.
                if (trpc_blocking_SERVER_setSystemTime_fingerprint == 1) {
                    output = server_handle.m_socket.trpc_call(SERVER_setSystemTime_NAME,
                            input, trpc_call_status,
                            client_version,
                            SERVER_setSystemTime_CN_VERSION, SERVER_setSystemTime_CN_PROGNUM,
                            server_handle.timeout, 0,
                            client_fish_counter, "match", nbticket);
                } else {
                    output = server_handle.m_socket.trpc_call(SERVER_setSystemTime_NAME,
                            input, trpc_call_status, client_version,
                            SERVER_setSystemTime_CN_VERSION,
                            SERVER_setSystemTime_CN_PROGNUM,
                            server_handle.timeout, 0, client_fish_counter,
                            "c744ca0b4a62e11cf0b0a152647025e3", nbticket);
                }
            }
            if (output != null) {
                output_length = output.length;
            } else if ((trpc_call_status[0] >= 0)) {
                // No reply and no error becomes -1030.
                trpc_call_status[0] = -1030;
            }

            // map the transport status to the client error code
            if (trpc_call_status[0] < 0) {
                // The negative status also goes into output_length, which skips unpacking.
                output_length = trpc_call_status[0];
                if (output_length == -2) {
                    trpc_return = -2;
                } else if (output_length == -4) {
                    trpc_return = -99;
                } else if (output_length == -90) {
                    trpc_return = -102;
                } else if (output_length == -1027) {
                    trpc_return = -103;
                } else if (output_length == -1030) {
                    trpc_return = -10;
                } else if (output_length == -1035) {
                    trpc_return = -60;
                } else if (output_length == -89) {
                    trpc_return = -41;
                } else if (output_length == -88) {
                    trpc_return = -12;
                } else if (output_length == -87) {
                    trpc_return = -24;
                } else {
                    trpc_return = -100;
                }
            }

            if (output_length >= 0) {
                // The reply's four bytes are the server's status.
                trpc_return = EFRPCUtility.bufferToint32(output, output_index,
                        client_version, server_handle, client_encrypt);
                output_index += 4;

                // Any other length yields -3.
                if (output_index != output_length) {
                    System.err.println("SERVER_setSystemTime: ERROR: output_index "
                            + output_index + " != output_length " + output_length);
                    trpc_return = -3;
                }
            }
        }

        return trpc_return;
    }

    /**
     * Fingerprint cache for setSystemTime.
     */
    private int trpc_blocking_SERVER_setSystemTime_fingerprint = -1;

    /**
     * Worker for setSystemTime(); the ints are copied into fields at construction.
     */
    public static class trpc_nonblocking_SERVER_setSystemTime extends Thread {
        HarmonyServerHandle server_handle;
        int hour;
        int minute;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonySERVER parent;

        public trpc_nonblocking_SERVER_setSystemTime(HarmonySERVER server, HarmonyServerHandle svr, int h, int m,
                HarmonyNBTicket t, int trpc_use_backwards) {
            super("trpc_nonblocking_SERVER_setSystemTime_thread");
            parent = server;
            server_handle = svr;
            hour = h;
            minute = m;
            nbticket = t;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        /**
         * Clears handle and ticket after the result.
         */
        public void free() {
            server_handle = null;
            nbticket = null;
        }

        public void run() {
            int outcome = 0;

            if (trpc_use_backwards == 0) {
                // 0 takes the direct request; otherwise the bridge.
                outcome = parent.trpc_blocking_SERVER_setSystemTime(server_handle, hour, minute, nbticket);
            } else {
                outcome = new BridgeSERVER().setSystemTime(server_handle, hour, minute, nbticket);
            }

            if (nbticket != null) {
                nbticket.finished(outcome);
            }

            free();
        }
    }

    /**
     * Public setSystemTime, dispatching like getSystemTime: bridge, started worker with a private
     * ticket, or a queued worker for a caller's ticket.
     */
    public int setSystemTime(HarmonyServerHandle svr, int h, int m, HarmonyNBTicket t) {
        int outcome = 0;
        int trpc_use_backwards = 0;
        int client_FORCE_BACKWARDS = 0;

        if (svr != null && svr.backwards)
            trpc_use_backwards = 1;

        if (client_FORCE_BACKWARDS == 0) {
            if (t == null) {
                if (trpc_use_backwards != 0) {
                    outcome = new BridgeSERVER().setSystemTime(svr, h, m, t);
                } else {
                    // Private ticket for the blocking path.
                    HarmonyNBTicket complete_ticket = new HarmonyNBTicket();
                    trpc_nonblocking_SERVER_setSystemTime nb_call
                            = new trpc_nonblocking_SERVER_setSystemTime(this, svr, h, m, complete_ticket, trpc_use_backwards);
                    nb_call.start();
                    complete_ticket.block();
                    complete_ticket.cancel();

                    double[] p = new double[1];
                    int[] progress_max64 = new int[1];
                    int[] progress_min64 = new int[1];
                    complete_ticket.check_progress(p, progress_max64, progress_min64);

                    nb_call = null;
                    // The worker's code from the third array.
                    outcome = progress_min64[0];
                }
            } else {
                outcome = 0;
                t.server_handle = svr;
                trpc_nonblocking_SERVER_setSystemTime nb_function = new trpc_nonblocking_SERVER_setSystemTime(this, svr, h, m, t, trpc_use_backwards);
                // Queued on the handle; 0 is returned at once.
                svr.addFunction(nb_function);
                nb_function = null;
            }
        }

        return outcome;
    }

/**
 * Requests the server's timezone tag and DST value as two out arguments and reads back the status,
 * a presence-flagged int32 and a presence-flagged string. A null argument stops the call with -41.
 */
public int trpc_blocking_SERVER_getSystemTimezone( 
		HarmonyServerHandle server_handle, 
		byte[][] tag, 
		int[] dst, 
		HarmonyNBTicket nbticket
		)
		{
	int status = 0;
	int output_index = 0;
	int output_length = 0;
	int i;
	byte[] buffer = null;
	byte[] result = null;
	int error = 0;
	int trpc_version = 0;
	int encrypt = 0;
	boolean zero_terminator = false;
	// The lookup pair; fingerprint_number2 is sent when the cache is not 1.
	String fingerprint_number1 = "471d5a2b0dcc0e81d361d287abc56860";
	String fingerprint_number2 = "f2c5827111d1cb331e29dc925d7ddd18";

	int trpc_error = 0;
	/* Cache the fingerprint from the module */
	if (trpc_blocking_SERVER_getSystemTimezone_fingerprint == -1 && server_handle != null) {
		// Looked up once while the cache is -1 and a handle exists.
		trpc_blocking_SERVER_getSystemTimezone_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprint_number1, fingerprint_number2);
	}
	if (trpc_blocking_SERVER_getSystemTimezone_fingerprint == 0)
	{
		// A cached 0 ends the call with -99.
		return -99;			
	}
	else
	{
		if (trpc_blocking_SERVER_getSystemTimezone_fingerprint == -2)
		{
			// Reset after -2 so the next call looks up again.
			trpc_blocking_SERVER_getSystemTimezone_fingerprint = -1;
		}
	}

	if (server_handle == null)
	{
		// A null handle gives -12 before the lock.
		return -12;
	}

	/* Make sure there is only one RPC in progress per FISH connection */
	synchronized(server_handle.fish_state_mutex)
	{
		/* Set up Encryption/Encoding */
		long key = (EFRPCUtility.getFishCounter(server_handle));
		// The fish counter read just above is named key here and goes to trpc_call as the counter
		// argument.
		trpc_version = server_handle.trpc_version;
		encrypt = server_handle.encrypt;
		zero_terminator = server_handle.zero_terminator;

		/* Marshall the input to the function */
		int input_size = 0;
		int input_index = 0;
		boolean error_marshall_uninitialized_data = false;
		// Two flag bytes: dst is flagged first and tag second.
		input_size++;					// Agrs Marker Size
		input_size++;					// Agrs Marker Size
		if( input_size > 0 )
		{
			buffer = new byte[input_size];
		}
		if( dst == null )
		{
			// A null dst marks the argument missing, which turns into -89 and -41.
			error_marshall_uninitialized_data = true;
			buffer[input_index++] = 0;
		}
		else
		{
			buffer[input_index++] = 16;
		}
		if( tag == null )
		{
			// A null tag does the same.
			error_marshall_uninitialized_data = true;
			buffer[input_index++] = 0;
		}
		else
		{
			buffer[input_index++] = 16;
		}
		// A size mismatch is printed only.
		if( input_index != input_size )
		{
			System.err.println("SERVER_getSystemTimezone: ERROR: input_index " + input_index +
					" != input_length " + input_size);
		}

		/* Init error to success */
		int[] t_status = new int[1];
		t_status[0] = 0;
		/* An output pointer was missing */
		if (error_marshall_uninitialized_data)
		{
			t_status[0] = -89;
			result = null;
		}

		/* Call function */
		if (server_handle.m_socket == null)
		{
			// A missing socket gives -88, then -12.
			t_status[0] = -88;
			result = null;
		}
		if (t_status[0] == 0)
		{
			if (trpc_blocking_SERVER_getSystemTimezone_fingerprint == 1)
			{
				// "match" when the fingerprints agreed.
				result = server_handle.m_socket.trpc_call("SERVER_getSystemTimezone", buffer, t_status, trpc_version, 1, 17, server_handle.timeout, 0, key, "match", nbticket);
			}
			else
			{
				result = server_handle.m_socket.trpc_call("SERVER_getSystemTimezone", buffer, t_status, trpc_version, 1, 17, server_handle.timeout, 0, key, fingerprint_number2, nbticket);
			}
		}

		/* Marshall the output from the function */
		if (result != null)
		{
			// On success output_length is the reply size.
			output_length = result.length;
		}
		else
		{
			if (t_status[0] >= 0)
				t_status[0] = -1030;
		}

		/* Map the transport error to a status code */
		if (t_status[0] < 0)
		{
			// output_length takes the negative status, so the unpacking block is skipped.
			output_length = t_status[0];
			// Nested form of the same translation table: -1030 becomes -10, -88 becomes -12 and
			// unlisted codes become -100.
			if(t_status[0] == -2)
			{
				status = -2;
			}
			else
			{
				if(t_status[0] == -4)
				{
					status = -99;
				}
				else
				{
					if(t_status[0] == -90)
					{
						status = -102;
					}
					else
					{
						if(t_status[0] == -1027)
						{
							status = -103;
						}
						else
						{
							if(t_status[0] == -1030)
							{
								status = -10;
							}
							else
							{
								if(t_status[0] == -1035)
								{
									status = -60;
								}
								else
								{
									if(t_status[0] == -89)
									{
										status = -41;
									}
									else
									{
										if(t_status[0] == -88)
										{
											status = -12;
										}
										else
										{
											if(t_status[0] == -87)
											{
												status = -24;
											}
											else
											{
												status = -100;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}

		// Unpacking runs only when a reply arrived.
		if (output_length >= 0)
		{
			output_index = 0;
			/* Return value */
			status = EFRPCUtility.bufferToint32(result,
					output_index,
					trpc_version,
					server_handle,
					encrypt);
			// The status takes the first four bytes.
			output_index = output_index + 4;
			/* Arg 1 */
			if (dst != null)
			{
				if (result[output_index++] == 0)
				{
					dst = null;
				}
				else
				{
					// dst is read before tag, as four bytes decoded with the captured version and
					// encryption.
					dst[0] = (EFRPCUtility.bufferToint32(result, output_index, trpc_version, server_handle, encrypt));
					output_index = output_index + 4;
				}
			}
			else
			{
				if (result[output_index++] != 0)
				{
					output_index = output_index + 4;
				}
			}
			/* Arg 2 */
			if (tag != null)
			{
				if (result[output_index++] == 0)
				{
					// A zero presence byte for the tag sets tag[0] to null.
					tag[0] = null;
				}
				else
				{
					int[] strlenbuf = new int[1];
					// bufferToString reports the bytes it consumed in strlenbuf, which moves
					// output_index past the string.
					tag[0] = (EFRPCUtility.bufferToString(result, output_index, (boolean)zero_terminator, trpc_version, server_handle, strlenbuf, (int)encrypt));
					output_index = output_index + strlenbuf[0];
				}
			}
			else
			{
				if (result[output_index++] != 0)
				{
					int[] discard = new int[1];
					output_index = output_index + discard[0];
				}
			}
			// Bytes left over or missing turn the result into -3.
			if (output_index != output_length)
			{
				System.err.println("SERVER_getSystemTimezone: " +
						"ERROR: output_index " + output_index +
						" != output_length " + output_length);
				status = -3;
			}
		}
	}

	// The server's status, a mapped transport error, or -3.
	return status;
}

/* Cache the fingerprint from the module */
private int trpc_blocking_SERVER_getSystemTimezone_fingerprint = -1;

/**
 * Worker for getSystemTimezone(); it runs the request or the bridge and reports.
 */
public static class trpc_nonblocking_SERVER_getSystemTimezone extends Thread {
	HarmonyServerHandle server_handle;
	byte[][] tag;
	int[] dst;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;

	private final HarmonySERVER owner;
	public trpc_nonblocking_SERVER_getSystemTimezone(HarmonySERVER owner,
			HarmonyServerHandle server_handle, 
			byte[][] tag, 
			int[] dst, 
			HarmonyNBTicket nbticket, 
			int trpc_use_backwards) {
		super("trpc_nonblocking_SERVER_getSystemTimezone_thread");
		this.owner = owner;
		this.server_handle = server_handle;
		this.tag = tag;
		this.dst = dst;
		this.nbticket = nbticket;
		this.trpc_use_backwards = trpc_use_backwards;
	}

	/**
	 * free clears handle, tag and ticket; dst stays referenced.
	 */
	public void free() {
		this.server_handle = null;
		this.tag = null;
		this.nbticket = null;
	}

	public void run() {
		int status;
		// 0 takes the direct request.
		if (trpc_use_backwards == 0) {
			status = owner.trpc_blocking_SERVER_getSystemTimezone(server_handle, tag, dst, nbticket);
		}
		else {
			status = new BridgeSERVER().getSystemTimezone(server_handle, tag, dst, nbticket);
		}
		/* Signal the callback that the function is complete */
		if (nbticket != null)
		{
			nbticket.finished(status);
		}
		/* We are done with member variables, don't keep references to memory */
		free();
	}
}

/**
 * Public getSystemTimezone. Backwards handles without a ticket use the bridge; other ticketless
 * calls start a worker and wait; with a ticket the worker is queued through addFunction.
 */
public int getSystemTimezone( 
		HarmonyServerHandle server_handle, 
		byte[][] tag, 
		int[] dst, 
		HarmonyNBTicket nbticket
		)
		{
	int status = 0;
	boolean use_backwards = false;
	// wrap_callback stays false, so the dispatch runs on every call.
	boolean wrap_callback = false;
	if ((server_handle != null) && server_handle.backwards)
	{
		use_backwards = true;
	}
	if (wrap_callback == false) {
		if (nbticket == null)
		{
			if (use_backwards)
			{
				status = new BridgeSERVER().getSystemTimezone(server_handle, tag, dst, nbticket);
			}
			else
			{
				HarmonyNBTicket block_ticket = new HarmonyNBTicket ();
				// Started with a private ticket that this thread then blocks on.
				trpc_nonblocking_SERVER_getSystemTimezone thread = new trpc_nonblocking_SERVER_getSystemTimezone(this, server_handle, tag, dst, block_ticket, use_backwards? 1 : 0);
				thread.start();
				block_ticket.block();
				block_ticket.cancel();
				double[] rpc_progress = new double[1];
				int[] total_expected = new int[1];
				int[] n_freed = new int[1];
				block_ticket.check_progress(rpc_progress, total_expected, n_freed);
				block_ticket = null;
				// The worker's code arrives in the third array, here named n_freed.
				status = n_freed[0];
			}
		}
		else {   
			status = 0;
			nbticket.server_handle = server_handle;
			// Queued on the handle; 0 is returned at once.
			server_handle.addFunction(
					new trpc_nonblocking_SERVER_getSystemTimezone(this, server_handle, tag, dst, nbticket, use_backwards? 1 : 0));
		}
	}

	return status;
		}


/**
 * Sends a DST value and an optional timezone tag and reads back only the server status.
 */
public int trpc_blocking_SERVER_setSystemTimezone( 
		HarmonyServerHandle server_handle, 
		byte[] tag, 
		int dst, 
		HarmonyNBTicket nbticket
		)
		{
	int status = 0;
	int output_index = 0;
	int output_length = 0;
	int i;
	byte[] buffer = null;
	byte[] result = null;
	int error = 0;
	int trpc_version = 0;
	int encrypt = 0;
	boolean zero_terminator = false;
	// The lookup pair; fingerprint_number2 is sent when the cache is not 1.
	String fingerprint_number1 = "3673acd1e96a7d95c608e9643ddbdf42";
	String fingerprint_number2 = "961479e81781d74b0ac96301f1d1410b";

	int trpc_error = 0;
	/* Cache the fingerprint from the module */
	if (trpc_blocking_SERVER_setSystemTimezone_fingerprint == -1 && server_handle != null) {
		// Cached after the first lookup.
		trpc_blocking_SERVER_setSystemTimezone_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprint_number1, fingerprint_number2);
	}
	if (trpc_blocking_SERVER_setSystemTimezone_fingerprint == 0)
	{
		// A cached 0 ends the call with -99.
		return -99;			
	}
	else
	{
		if (trpc_blocking_SERVER_setSystemTimezone_fingerprint == -2)
		{
			trpc_blocking_SERVER_setSystemTimezone_fingerprint = -1;
		}
	}

	if (server_handle == null)
	{
		// A null handle gives -12 before the lock.
		return -12;
	}

	/* Make sure there is only one RPC in progress per FISH connection */
	synchronized(server_handle.fish_state_mutex)
	{
		/* Set up Encryption/Encoding */
		long key = (EFRPCUtility.getFishCounter(server_handle));
		// Version, encryption and terminator settings copied under the lock.
		trpc_version = server_handle.trpc_version;
		encrypt = server_handle.encrypt;
		zero_terminator = server_handle.zero_terminator;

		/* Marshall the input to the function */
		int input_size = 0;
		int input_index = 0;
		boolean error_marshall_uninitialized_data = false;
		input_size++;					// Agrs Marker Size
		// A present tag adds its bytes and a zero terminator; four bytes for dst are added after.
		if (tag != null)
		{
			input_size = input_size + (
					EFRPCUtility.bytestrlen(tag) + 1 );
		}
		// Example: tag "EST" gives 1 + 4 + 4 = 9 bytes; a null tag gives 5.
		input_size = input_size + 4;
		if( input_size > 0 )
		{
			buffer = new byte[input_size];
		}
		// dst goes first as an int32, then the tag's presence byte and string.
		EFRPCUtility.int32ToBuffer( buffer,
				input_index,
				dst,
				trpc_version,
				server_handle,
				encrypt);
		input_index = input_index + 4;
		if( tag == null )
		{
			// A null tag is sent as a single 0 byte and does not stop the call.
			buffer[input_index++] = 0;
		}
		else
		{
			buffer[input_index++] = 16;
			int len = EFRPCUtility.bytestrlen(tag);
			System.arraycopy(tag, 0, buffer, input_index, len);
			// The tag is encrypted only when encrypt == 1 at protocol 10 or above; protocol 12
			// alone does not switch it on here.
			if (trpc_version >= 10 && encrypt == 1) {
				// The terminator is set before encryption so that it is encrypted with the tag.
				buffer[input_index + len] = (byte)0;
				for( i = input_index; i < input_index + len + 1; ++i )
				{
					buffer[i] = (EFRPCUtility.encryptByte(buffer[i], server_handle));                     
				}
				input_index += len + 1;
			}
			else {
				// Plain form: tag bytes followed by a zero byte.
				input_index += len;
				buffer[input_index++] = (byte)0;
			}
		}
		// A size mismatch is printed only.
		if( input_index != input_size )
		{
			System.err.println("SERVER_setSystemTimezone: ERROR: input_index " + input_index +
					" != input_length " + input_size);
		}

		/* Init error to success */
		int[] t_status = new int[1];
		t_status[0] = 0;
		// error_marshall_uninitialized_data stays false in this method.
		if (error_marshall_uninitialized_data)
		{
			t_status[0] = -89;
			result = null;
		}

		/* Call function */
		if (server_handle.m_socket == null)
		{
			// A missing socket gives -88, then -12.
			t_status[0] = -88;
			result = null;
		}
		if (t_status[0] == 0)
		{
			if (trpc_blocking_SERVER_setSystemTimezone_fingerprint == 1)
			{
				// "match" when the fingerprints agreed.
				result = server_handle.m_socket.trpc_call("SERVER_setSystemTimezone", buffer, t_status, trpc_version, 1, 17, server_handle.timeout, 0, key, "match", nbticket);
			}
			else
			{
				result = server_handle.m_socket.trpc_call("SERVER_setSystemTimezone", buffer, t_status, trpc_version, 1, 17, server_handle.timeout, 0, key, fingerprint_number2, nbticket);
			}
		}

		/* Marshall the output from the function */
		if (result != null)
		{
			output_length = result.length;
		}
		else
		{
			// No reply and no error becomes -1030.
			if (t_status[0] >= 0)
				t_status[0] = -1030;
		}

		/* Map the transport error to a status code */
		if (t_status[0] < 0)
		{
			// The negative status also goes into output_length, so unpacking is skipped.
			output_length = t_status[0];
			if(t_status[0] == -2)
			{
				status = -2;
			}
			else
			{
				if(t_status[0] == -4)
				{
					status = -99;
				}
				else
				{
					if(t_status[0] == -90)
					{
						status = -102;
					}
					else
					{
						if(t_status[0] == -1027)
						{
							status = -103;
						}
						else
						{
							if(t_status[0] == -1030)
							{
								status = -10;
							}
							else
							{
								if(t_status[0] == -1035)
								{
									status = -60;
								}
								else
								{
									if(t_status[0] == -89)
									{
										status = -41;
									}
									else
									{
										if(t_status[0] == -88)
										{
											status = -12;
										}
										else
										{
											if(t_status[0] == -87)
											{
												status = -24;
											}
											else
											{
												status = -100;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}

		if (output_length >= 0)
		{
			output_index = 0;
			/* Return value */
			status = EFRPCUtility.bufferToint32(result,
					output_index,
					trpc_version,
					server_handle,
					encrypt);
			// The status takes all four reply bytes.
			output_index = output_index + 4;
			if (output_index != output_length)
			{
				System.err.println("SERVER_setSystemTimezone: " +
						"ERROR: output_index " + output_index +
						" != output_length " + output_length);
				// Any other reply length yields -3.
				status = -3;
			}
		}
	}

	return status;
}

/* Cache the fingerprint from the module */
private int trpc_blocking_SERVER_setSystemTimezone_fingerprint = -1;

/**
 * Worker for setSystemTimezone(); it runs the request or the bridge and reports.
 */
public static class trpc_nonblocking_SERVER_setSystemTimezone extends Thread {
	HarmonyServerHandle server_handle;
	byte[] tag;
	int dst;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;

	private final HarmonySERVER owner;
	public trpc_nonblocking_SERVER_setSystemTimezone(HarmonySERVER owner,
			HarmonyServerHandle server_handle, 
			byte[] tag, 
			int dst, 
			HarmonyNBTicket nbticket, 
			int trpc_use_backwards) {
		super("trpc_nonblocking_SERVER_setSystemTimezone_thread");
		this.owner = owner;
		this.server_handle = server_handle;
		this.tag = tag;
		this.dst = dst;
		this.nbticket = nbticket;
		this.trpc_use_backwards = trpc_use_backwards;
	}

	/**
	 * Clears handle, tag and ticket after the result.
	 */
	public void free() {
		this.server_handle = null;
		this.tag = null;
		this.nbticket = null;
	}

	public void run() {
		int status;
		// 0 takes the direct request.
		if (trpc_use_backwards == 0) {
			status = owner.trpc_blocking_SERVER_setSystemTimezone(server_handle, tag, dst, nbticket);
		}
		else {
			status = new BridgeSERVER().setSystemTimezone(server_handle, tag, dst, nbticket);
		}
		/* Signal the callback that the function is complete */
		if (nbticket != null)
		{
			nbticket.finished(status);
		}
		/* We are done with member variables, don't keep references to memory */
		free();
	}
}

/**
 * Public setSystemTimezone, dispatching like getSystemTimezone: bridge, started worker with a
 * private ticket, or a queued worker for a caller's ticket.
 */
public int setSystemTimezone( 
		HarmonyServerHandle server_handle, 
		byte[] tag, 
		int dst, 
		HarmonyNBTicket nbticket
		)
		{
	int status = 0;
	boolean use_backwards = false;
	// Stays false, so the dispatch runs.
	boolean wrap_callback = false;
	if ((server_handle != null) && server_handle.backwards)
	{
		use_backwards = true;
	}
	if (wrap_callback == false) {
		if (nbticket == null)
		{
			if (use_backwards)
			{
				status = new BridgeSERVER().setSystemTimezone(server_handle, tag, dst, nbticket);
			}
			else
			{
				HarmonyNBTicket block_ticket = new HarmonyNBTicket ();
				// Started with a private ticket.
				trpc_nonblocking_SERVER_setSystemTimezone thread = new trpc_nonblocking_SERVER_setSystemTimezone(this, server_handle, tag, dst, block_ticket, use_backwards? 1 : 0);
				thread.start();
				block_ticket.block();
				block_ticket.cancel();
				double[] rpc_progress = new double[1];
				int[] total_expected = new int[1];
				int[] n_freed = new int[1];
				block_ticket.check_progress(rpc_progress, total_expected, n_freed);
				block_ticket = null;
				// The worker's code from the third array.
				status = n_freed[0];
			}
		}
		else {   
			status = 0;
			nbticket.server_handle = server_handle;
			// Queued on the handle; 0 is returned at once.
			server_handle.addFunction(
					new trpc_nonblocking_SERVER_setSystemTimezone(this, server_handle, tag, dst, nbticket, use_backwards? 1 : 0));
		}
	}

	return status;
		}


/**
 * Worker for setServerName(). The non-bridge path calls trpc_blocking_SERVER_setServerName, which
 * returns -100, so only the bridge path does more.
 */
public static class trpc_nonblocking_SERVER_setServerName extends Thread {
	HarmonyServerHandle server_handle;
	byte[] new_name;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;

	private final HarmonySERVER owner;
	public trpc_nonblocking_SERVER_setServerName(HarmonySERVER owner,
			HarmonyServerHandle server_handle, 
			byte[] new_name, 
			HarmonyNBTicket nbticket, 
			int trpc_use_backwards) {
		super("trpc_nonblocking_SERVER_setServerName_thread");
		this.owner = owner;
		this.server_handle = server_handle;
		this.new_name = new_name;
		this.nbticket = nbticket;
		this.trpc_use_backwards = trpc_use_backwards;
	}

	/**
	 * Clears handle, name and ticket after the result.
	 */
	public void free() {
		this.server_handle = null;
		this.new_name = null;
		this.nbticket = null;
	}

	public void run() {
		int status;
		if (trpc_use_backwards == 0) {
			// Returns -100 on this path.
			status = owner.trpc_blocking_SERVER_setServerName(server_handle, new_name, nbticket);
		}
		else {
			status = new BridgeSERVER().setServerName(server_handle, new_name, nbticket);
		}
		/* Signal the callback that the function is complete */
		if (nbticket != null)
		{
			nbticket.finished(status);
		}
		/* We are done with member variables, don't keep references to memory */
		free();
	}
}

/**
 * Public setServerName. Backwards handles without a ticket use the bridge; other calls start a
 * worker, waiting on it when no ticket was given.
 */
public int setServerName( 
		HarmonyServerHandle server_handle, 
		byte[] new_name, 
		HarmonyNBTicket nbticket
		)
		{
	int status = 0;
	boolean use_backwards = false;
	// Stays false, so the dispatch runs.
	boolean wrap_callback = false;
	if ((server_handle != null) && server_handle.backwards)
	{
		use_backwards = true;
	}
	if (wrap_callback == false) {
		if (nbticket == null)
		{
			if (use_backwards)
			{
				status = new BridgeSERVER().setServerName(server_handle, new_name, nbticket);
			}
			else
			{
				HarmonyNBTicket block_ticket = new HarmonyNBTicket ();
				// Started with a private ticket.
				trpc_nonblocking_SERVER_setServerName thread = new trpc_nonblocking_SERVER_setServerName(this, server_handle, new_name, block_ticket, use_backwards? 1 : 0);
				thread.start();
				block_ticket.block();
				block_ticket.cancel();
				double[] rpc_progress = new double[1];
				int[] total_expected = new int[1];
				int[] n_freed = new int[1];
				block_ticket.check_progress(rpc_progress, total_expected, n_freed);
				block_ticket = null;
				// The worker's code, -100 unless the bridge path ran.
				status = n_freed[0];
			}
		}
		else {   
			status = 0;
			nbticket.server_handle = server_handle;
			// With a ticket the worker is started directly rather than queued with addFunction.
			new trpc_nonblocking_SERVER_setServerName(this, server_handle, new_name, nbticket, use_backwards? 1 : 0).start();
		}
	}

	return status;
		}

/**
 * Fingerprint cache for getSystemTimezoneList.
 */
private int trpc_blocking_SERVER_getSystemTimezoneList_fingerprint=-1;
/**
 * Requests the server's timezone list as four out arguments: count, offsets, DST flags and name
 * strings. The count is validated against the reply size before any array is built. The translate
 * methods rely on this call.
 */
public  int trpc_blocking_SERVER_getSystemTimezoneList (HarmonyServerHandle handle, byte[][][] tags, boolean[][] dstOption, int[][] offsets, int[] numZones, HarmonyNBTicket nbticket)
{
        int input_length=0;
        int input_index=0;
        int output_length=0;
        int output_index=0;
        byte[] client_buf=null;
        byte[] server_buf=null;
        int status=0;
        // Starts at 16 so that below protocol 2, where no per-entry flag is read, every tag entry
        // is treated as present.
        byte string_flag=16;
        int missing_param=0;
        // The lookup pair; client_fingerprint is sent when the cache is not 1.
        String server_fingerprint="e4d11e272109dfe989d63b8dd29594c2";
        String client_fingerprint="102ce62c343e5a40722a5895a29aee2a";


    if(trpc_blocking_SERVER_getSystemTimezoneList_fingerprint==-1 && handle!=null)
    {
        // Looked up once while the cache is -1 and a handle exists.
        trpc_blocking_SERVER_getSystemTimezoneList_fingerprint = handle.trpc_client_fingerprint_lookup (server_fingerprint, client_fingerprint);
    }
    if(trpc_blocking_SERVER_getSystemTimezoneList_fingerprint==0)
    {
        // A cached 0 ends the call with -99.
        return -99;
    }
    if(trpc_blocking_SERVER_getSystemTimezoneList_fingerprint==-2)
    {
        trpc_blocking_SERVER_getSystemTimezoneList_fingerprint=-1;
    }

    if (handle == null) {
        // A null handle gives -12 before the lock.
        return -12;
    }

    synchronized (handle.fish_state_mutex) {
        // Counter read under the lock.
        long fish_counter=EFRPCUtility.getFishCounter (handle);
        int trpc_version=handle.trpc_version;
        // Named fishy here, but it is the handle's encrypt setting, passed to every decode.
        int fishy=handle.encrypt;
        boolean zeroTermStrings=handle.zero_terminator;

        // one presence byte per parameter
        input_length++;
        input_length++;
        input_length++;
        input_length++;
        if(input_length>0)
        {
            client_buf=new byte[input_length];
        }
        // Flags go out as numZones, offsets, dstOption, tags, the reverse of the parameter list;
        // the reply sections come back in the same order.
        if(numZones==null)
        {
            missing_param=1;
            client_buf[input_index++]=0;
        }
        else
        {
            client_buf[input_index++]=16;
        }
        if(offsets==null)
        {
            missing_param=1;
            client_buf[input_index++]=0;
        }
        else
        {
            client_buf[input_index++]=16;
        }
        if(dstOption==null)
        {
            missing_param=1;
            client_buf[input_index++]=0;
        }
        else
        {
            client_buf[input_index++]=16;
        }
        if(tags==null)
        {
            missing_param=1;
            client_buf[input_index++]=0;
        }
        else
        {
            client_buf[input_index++]=16;
        }
        if(input_index!=input_length)
        {
            System.err.println(new StringBuffer().append("SERVER_getSystemTimezoneList: ERROR: input_index ")
                    .append(input_index).append(" != input_length ").append(input_length).toString());
        }

        int[] client_status=new int[1];
        client_status[0]=0;
        // Any null argument stops the call: -89 here, -41 for the caller.
        if(missing_param!=0)
        {
            client_status[0]=-89;
            server_buf=null;
        }
        if(handle.m_socket==null)
        {
            // A missing socket gives -88, then -12.
            client_status[0]=-88;
            server_buf=null;
        }
        if(client_status[0]==0)
        {
            if(trpc_blocking_SERVER_getSystemTimezoneList_fingerprint==1)
            {
                // "match" when the fingerprints agreed.
                server_buf=handle.m_socket.trpc_call ("SERVER_getSystemTimezoneList", client_buf, client_status, trpc_version, 1, 17,
                        handle.timeout, 0, fish_counter, "match", nbticket);
            }
            else
            {
                server_buf=handle.m_socket.trpc_call ("SERVER_getSystemTimezoneList", client_buf, client_status, trpc_version, 1, 17,
                        handle.timeout, 0, fish_counter, client_fingerprint, nbticket);
            }
        }

        if(server_buf!=null)
        {
            output_length=server_buf.length;
        }
        else if(client_status[0]>=0)
        {
            // No reply and no error becomes -1030.
            client_status[0]=-1030;
        }

        // map the transport error to the API status
        if(client_status[0]<0)
        {
            // output_length takes the negative status, which skips unpacking.
            output_length=client_status[0];
            if(output_length==-2)
            {
                status=-2;
            }
            else if(output_length==-4)
            {
                status=-99;
            }
            else if(output_length==-90)
            {
                status=-102;
            }
            else if(output_length==-1027)
            {
                status=-103;
            }
            else if(output_length==-1030)
            {
                status=-10;
            }
            else if(output_length==-1035)
            {
                status=-60;
            }
            else if(output_length==-89)
            {
                status=-41;
            }
            else if(output_length==-88)
            {
                status=-12;
            }
            else if(output_length==-87)
            {
                status=-24;
            }
            else
            {
                status=-100;
            }
        }

        if(output_length>=0)
        {
            // The status takes the first four bytes.
            status=EFRPCUtility.bufferToint32(server_buf,output_index,trpc_version,handle,fishy);
            output_index+=4;

            if(numZones!=null)
            {
                if(server_buf[output_index++]==0)
                {
                    numZones=null;
                }
                else
                {
                    // The count is read before the arrays that depend on it.
                    numZones[0]=EFRPCUtility.bufferToint32(server_buf,output_index,trpc_version,handle,fishy);
                    output_index+=4;
                    // The count is checked against the bytes still unread before any array is
                    // sized from it, which bounds the allocations: a count of 1000 with 200 bytes
                    // left returns -3, and the lock is released as the method exits.
                    if(numZones[0]>output_length-output_index)
                    {
                        System.err.println(new StringBuffer().append("SERVER_getSystemTimezoneList: ERROR: numZones ")
                                .append(numZones[0]).append(" exceeds remaining output ").append(output_length-output_index).toString());
                        return -3;
                    }
                }
            }
            else if(server_buf[output_index++]!=0)
            {
                output_index+=4;
            }

            if(offsets!=null)
            {
                if(server_buf[output_index++]==0)
                {
                    offsets[0]=null;
                }
                else
                {
                    // A count of zero or less leaves offsets[0] null; the read loop below does not
                    // run for it.
                    if(numZones[0]<=0)
                    {
                        offsets[0]=null;
                    }
                    else
                    {
                        // One int per zone, filled in list order.
                        offsets[0]=new int[numZones[0]];
                    }
                    for(int j=0;j<numZones[0];j++){}
                    for(int j=0;j<numZones[0];j++)
                    {
                        // Four bytes per offset, decoded with the captured version and encryption.
                        offsets[0][j]=EFRPCUtility.bufferToint32(server_buf,output_index,trpc_version,handle,fishy);
                        output_index+=4;
                    }
                }
            }
            else if(server_buf[output_index++]!=0)
            {
                for(int j=0;j<numZones[0];j++)
                {
                    output_index+=4;
                }
            }

            if(dstOption!=null)
            {
                if(server_buf[output_index++]==0)
                {
                    dstOption[0]=null;
                }
                else
                {
                    // A count of zero or less leaves dstOption[0] null.
                    if(numZones[0]<=0)
                    {
                        dstOption[0]=null;
                    }
                    else
                    {
                        dstOption[0]=new boolean[numZones[0]];
                    }
                    for(int j=0;j<numZones[0];j++){}
                    for(int j=0;j<numZones[0];j++)
                    {
                        // bufferToboolean decodes one flag and the index moves on by four, so each
                        // DST entry takes four bytes in the reply.
                        dstOption[0][j]=EFRPCUtility.bufferToboolean(server_buf,output_index,trpc_version,handle,fishy);
                        output_index+=4;
                    }
                }
            }
            else if(server_buf[output_index++]!=0)
            {
                for(int j=0;j<numZones[0];j++)
                {
                    output_index+=4;
                }
            }

            if(tags!=null)
            {
                if(server_buf[output_index++]==0)
                {
                    tags[0]=(byte[][])null;
                }
                else
                {
                    // A count of zero or less leaves tags[0] null.
                    if(numZones[0]<=0)
                    {
                        tags[0]=(byte[][])null;
                    }
                    else
                    {
                        tags[0]=new byte[numZones[0]][];
                    }
                    for(int j=0;j<numZones[0];j++){}
                    for(int j=0;j<numZones[0];j++)
                    {
                        // From protocol 2 each tag carries its own presence byte; below that the
                        // previous string_flag value, initially 16, is reused.
                        if(trpc_version>=2)
                        {
                            string_flag=server_buf[output_index++];
                        }
                        if(string_flag==0)
                        {
                            // A zero per-entry flag gives a null name at that index, which
                            // translate code compares against.
                            tags[0][j]=null;
                        }
                        else
                        {
                            int[] string_length=new int[1];
                            // Decodes one string and reports in string_length how many bytes it
                            // consumed.
                            tags[0][j]=EFRPCUtility.bufferToString(server_buf,output_index,zeroTermStrings,trpc_version,
                                    handle,string_length,fishy);
                            output_index+=string_length[0];
                        }
                    }
                }
            }
            else if(server_buf[output_index++]!=0)
            {
                for(int j=0;j<numZones[0];j++)
                {
                    if(trpc_version>=2)
                    {
                        string_flag=server_buf[output_index++];
                    }
                    if(string_flag!=0)
                    {
                        output_index+=(new int[1])[0];
                    }
                }
            }

            // Bytes left over or missing turn the result into -3.
            if(output_index!=output_length)
            {
                System.err.println(new StringBuffer().append("SERVER_getSystemTimezoneList: ERROR: output_index ")
                        .append(output_index).append(" != output_length ").append(output_length).toString());
                status=-3;
            }
        }
    }

    // The server's status, a mapped transport error, or -3.
    return status;
}
    /**
     * Worker for getSystemTimezoneList(); it runs the request or the bridge and reports.
     */
    public static class trpc_nonblocking_SERVER_getSystemTimezoneList
        extends Thread
    {
        HarmonyServerHandle server_handle;
                byte[][][] tags;
                boolean[][] dst_option;
                int[][] offsets;
                int[] num_zones;
                HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonySERVER owner;
        public trpc_nonblocking_SERVER_getSystemTimezoneList (HarmonySERVER arg_owner,HarmonyServerHandle arg_server_handle,  byte[][][] tags, boolean[][] dst_option, int[][] offsets,   int[] num_zones,  HarmonyNBTicket nbticket,             int trpc_use_backwards) 
        {
        super("trpc_nonblocking_SERVER_getSystemTimezoneList_thread");
        owner = arg_owner;
        server_handle = arg_server_handle;
        this.tags=tags;
        this.dst_option=dst_option;
        this.offsets=offsets;
        this.num_zones=num_zones;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
        }
        /**
         * free clears handle, tags and ticket; dst_option, offsets and num_zones stay referenced.
         */
        public void free () {
            server_handle = null;
        tags=(byte[][][])null;
        
        nbticket = null;
        }
        public void run () 
    {
        int status=0;
        // A nonzero flag takes the bridge path.
        if (trpc_use_backwards!=0) 
        {
        BridgeSERVER bridge = new BridgeSERVER ();
        status=bridge.getSystemTimezoneList(server_handle, tags, dst_option, offsets, num_zones, nbticket);
        }
        else
        {
        status=owner.trpc_blocking_SERVER_getSystemTimezoneList (server_handle, tags, dst_option, offsets, num_zones, nbticket);
        }
        if (nbticket!=null) {
        nbticket.finished( status);
        }
        free ();
    }
    }
    /**
     * Public getSystemTimezoneList. Backwards handles without a ticket use the bridge; other
     * ticketless calls start a worker and wait; with a ticket the worker is queued through
     * addFunction.
     */
    public int getSystemTimezoneList(HarmonyServerHandle server_handle, byte[][][] tags, boolean[][] dstOption, int[][] offsets, int[] numZones, HarmonyNBTicket nbticket)
{
       	int status=0;

	// ostype stays 0, so the dispatch runs on every call.
	int ostype=0;

	boolean use_backwards=false;

	if(server_handle!=null&&server_handle.backwards)
	{
		use_backwards=true;
	}

	
	if(ostype==0)
	{
	
		if(nbticket==null)
		{
			if(use_backwards)
			{
				 BridgeSERVER bridge = new BridgeSERVER (); 
				status=bridge.getSystemTimezoneList(server_handle, tags, dstOption, offsets, numZones, nbticket);
			}
			else
			{
				// The ticket parameter is reused as the private ticket.
				nbticket=new HarmonyNBTicket();
				trpc_nonblocking_SERVER_getSystemTimezoneList thread=new trpc_nonblocking_SERVER_getSystemTimezoneList(this,server_handle, tags, dstOption, offsets, numZones, nbticket,           (use_backwards?1:0));	
				thread.start(); 
				nbticket.block ();
				nbticket.cancel ();
				thread = null;
				double[] progress = new double[1];
				int[] error = new int[1];
				int[] result = new int[1];
				nbticket.check_progress (progress, error, result);
				nbticket = null;
				// The worker's code from the third array.
				status= result[0];
			}
		}
		else
		{
			status=0;
			nbticket.server_handle=server_handle;
			trpc_nonblocking_SERVER_getSystemTimezoneList thread=new trpc_nonblocking_SERVER_getSystemTimezoneList(this,server_handle, tags, dstOption, offsets, numZones, nbticket,        (use_backwards?1:0));	

			// Queued on the handle; 0 is returned at once.
			server_handle.addFunction(thread);
			thread=null;
		}
	}

	return status;
}
    /**
     * Worker for translateJavaToSystemTimezone(); it runs the local translation, whose list
     * request goes through the handle's lock, or the bridge version.
     */
    public static class trpc_nonblocking_SERVER_translateJavaToSystemTimezone
        extends Thread
    {
        HarmonyServerHandle server_handle;
        		byte[] from_zone;
				byte[][] to_zone;
				boolean exact_match;
				int[] from_offset;
				int[] from_flag;
				int[] to_offset;
				int[] to_flag;
				HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonySERVER owner;
        public trpc_nonblocking_SERVER_translateJavaToSystemTimezone (HarmonySERVER arg_owner,HarmonyServerHandle arg_server_handle,  byte[] from_zone, byte[][] to_zone, boolean exact_match, int[] from_offset, int[] from_flag, int[] to_offset, int[] to_flag, HarmonyNBTicket nbticket,            int trpc_use_backwards) 
        {
        super("trpc_nonblocking_SERVER_translateJavaToSystemTimezone_thread");
        owner = arg_owner;
        server_handle = arg_server_handle;
        this.from_zone=from_zone;
        this.to_zone=to_zone;
        this.exact_match=exact_match;
        this.from_offset=from_offset;
        this.from_flag=from_flag;
        this.to_offset=to_offset;
        this.to_flag=to_flag;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
        }
        /**
         * Clears handle, zone names and ticket; the offset and flag arrays stay referenced.
         */
        public void free () {
            server_handle = null;
        from_zone=null;
        to_zone=(byte[][])null;
        nbticket = null;
        }
        public void run () 
    {
        int status=0;
        // A nonzero flag takes the bridge path.
        if (trpc_use_backwards!=0) 
        {
        BridgeSERVER bridge = new BridgeSERVER ();
        status=bridge.translateJavaToSystemTimezone(server_handle, from_zone, to_zone, exact_match, from_offset, from_flag, to_offset, to_flag, nbticket);
        }
        else
        {
        status=owner.trpc_blocking_SERVER_translateJavaToSystemTimezone (server_handle, from_zone, to_zone, exact_match, from_offset, from_flag, to_offset, to_flag, nbticket);
        }
        if (nbticket!=null) {
        nbticket.finished( status);
        }
        free ();
    }
    }
    /**
     * Arguments pass positionally, so offset1 reaches java_timezone_offset, dst1
     * java_timezone_dst, rawOffset1 system_timezone_offset and useDaylight1 system_timezone_dst.
     */
    public int translateJavaToSystemTimezone(HarmonyServerHandle server_handle, byte[] javaZone, byte[][] systemZoneList, boolean fullMatch, int[] offset1, int[] dst1, int[] rawOffset1, int[] useDaylight1, HarmonyNBTicket nbticket)
{
       	int status=0;

	// Stays 0, so the dispatch runs.
	int ostype=0;

	boolean use_backwards=false;

	if(server_handle!=null&&server_handle.backwards)
	{
		use_backwards=true;
	}

	
	if(ostype==0)
	{
	
		if(nbticket==null)
		{
			if(use_backwards)
			{
				 BridgeSERVER bridge = new BridgeSERVER (); 
				status=bridge.translateJavaToSystemTimezone(server_handle, javaZone, systemZoneList, fullMatch, offset1, dst1, rawOffset1, useDaylight1, nbticket);
			}
			else
			{
				// The parameter is reused as the private ticket.
				nbticket=new HarmonyNBTicket();
				trpc_nonblocking_SERVER_translateJavaToSystemTimezone thread=new trpc_nonblocking_SERVER_translateJavaToSystemTimezone(this,server_handle, javaZone, systemZoneList, fullMatch, offset1, dst1, rawOffset1, useDaylight1, nbticket,           (use_backwards?1:0));	
				thread.start(); 
				nbticket.block ();
				nbticket.cancel ();
				thread = null;
				double[] progress = new double[1];
				int[] error = new int[1];
				int[] result = new int[1];
				nbticket.check_progress (progress, error, result);
				nbticket = null;
				// The translation's code: 0, -19 when no zone matched, or the list call's code.
				status= result[0];
			}
		}
		else
		{
			status=0;
			nbticket.server_handle=server_handle;
			trpc_nonblocking_SERVER_translateJavaToSystemTimezone thread=new trpc_nonblocking_SERVER_translateJavaToSystemTimezone(this,server_handle, javaZone, systemZoneList, fullMatch, offset1, dst1, rawOffset1, useDaylight1, nbticket,        (use_backwards?1:0));	

			// With a ticket the worker is started directly rather than queued.
			thread.start();
			thread=null;
		}
	}

	return status;
}
    /**
     * Worker for translateSystemToJavaTimezone(); it runs the local translation or the bridge
     * version.
     */
    public static class trpc_nonblocking_SERVER_translateSystemToJavaTimezone
        extends Thread
    {
        HarmonyServerHandle server_handle;
        		byte[] from_zone;
				byte[][] to_zone;
				boolean exact_match;
				int[] from_offset;
				int[] from_flag;
				int[] to_offset;
				int[] to_flag;
				HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonySERVER owner;
        public trpc_nonblocking_SERVER_translateSystemToJavaTimezone (HarmonySERVER arg_owner,HarmonyServerHandle arg_server_handle,  byte[] from_zone, byte[][] to_zone, boolean exact_match, int[] from_offset, int[] from_flag, int[] to_offset, int[] to_flag, HarmonyNBTicket nbticket,            int trpc_use_backwards) 
        {
        super("trpc_nonblocking_SERVER_translateSystemToJavaTimezone_thread");
        owner = arg_owner;
        server_handle = arg_server_handle;
        this.from_zone=from_zone;
        this.to_zone=to_zone;
        this.exact_match=exact_match;
        this.from_offset=from_offset;
        this.from_flag=from_flag;
        this.to_offset=to_offset;
        this.to_flag=to_flag;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
        }
        /**
         * Clears handle, zone names and ticket after the result.
         */
        public void free () {
            server_handle = null;
        from_zone=null;
        to_zone=(byte[][])null;
        nbticket = null;
        }
        public void run () 
    {
        int status=0;
        // A nonzero flag takes the bridge path.
        if (trpc_use_backwards!=0) 
        {
        BridgeSERVER bridge = new BridgeSERVER ();
        status=bridge.translateSystemToJavaTimezone(server_handle, from_zone, to_zone, exact_match, from_offset, from_flag, to_offset, to_flag, nbticket);
        }
        else
        {
        status=owner.trpc_blocking_SERVER_translateSystemToJavaTimezone (server_handle, from_zone, to_zone, exact_match, from_offset, from_flag, to_offset, to_flag, nbticket);
        }
        if (nbticket!=null) {
        nbticket.finished( status);
        }
        free ();
    }
    }
    /**
     * Positional mapping again: offset1 and dst1 receive the system zone's offset and DST,
     * rawOffset1 and useDaylight1 those of the chosen Java zone.
     */
    public int translateSystemToJavaTimezone(HarmonyServerHandle server_handle, byte[] systemZone, byte[][] javaZoneList, boolean fullMatch, int[] offset1, int[] dst1, int[] rawOffset1, int[] useDaylight1, HarmonyNBTicket nbticket)
{
       	int status=0;

	// Stays 0, so the dispatch runs.
	int ostype=0;

	boolean use_backwards=false;

	if(server_handle!=null&&server_handle.backwards)
	{
		use_backwards=true;
	}

	
	if(ostype==0)
	{
	
		if(nbticket==null)
		{
			if(use_backwards)
			{
				 BridgeSERVER bridge = new BridgeSERVER (); 
				status=bridge.translateSystemToJavaTimezone(server_handle, systemZone, javaZoneList, fullMatch, offset1, dst1, rawOffset1, useDaylight1, nbticket);
			}
			else
			{
				// The parameter is reused as the private ticket.
				nbticket=new HarmonyNBTicket();
				trpc_nonblocking_SERVER_translateSystemToJavaTimezone thread=new trpc_nonblocking_SERVER_translateSystemToJavaTimezone(this,server_handle, systemZone, javaZoneList, fullMatch, offset1, dst1, rawOffset1, useDaylight1, nbticket,           (use_backwards?1:0));	
				thread.start(); 
				nbticket.block ();
				nbticket.cancel ();
				thread = null;
				double[] progress = new double[1];
				int[] error = new int[1];
				int[] result = new int[1];
				nbticket.check_progress (progress, error, result);
				nbticket = null;
				// The translation's code: 0, -18 for an unknown server name, -19 for no Java
				// match, or the list call's code.
				status= result[0];
			}
		}
		else
		{
			status=0;
			nbticket.server_handle=server_handle;
			trpc_nonblocking_SERVER_translateSystemToJavaTimezone thread=new trpc_nonblocking_SERVER_translateSystemToJavaTimezone(this,server_handle, systemZone, javaZoneList, fullMatch, offset1, dst1, rawOffset1, useDaylight1, nbticket,        (use_backwards?1:0));	

			// With a ticket the worker is started directly rather than queued.
			thread.start();
			thread=null;
		}
	}

	return status;
}
/**
 * Fingerprint cache for getNumRips.
 */
private int trpc_blocking_SERVER_getNumRips_fingerprint=-1;
/**
 * Requests the rip count as one out argument and reads back the status and a presence-flagged
 * int32.
 */
public  int trpc_blocking_SERVER_getNumRips (HarmonyServerHandle handle,   int[] numRips, HarmonyNBTicket nbticket)
{
        int input_length=0;
        int input_index=0;
        int output_length=0;
        int output_index=0;
        byte[] client_buf=null;
        byte[] server_buf=null;
        int status=0;
        // missing_param is never set in this method, so a null numRips sends a 0 flag and the
        // request still goes out, unlike the date and time getters.
        int missing_param=0;
        String server_fingerprint="0852c640906e800c0484ee4b5ca350f6";
        String client_fingerprint="0d3326fda970492f3dd0a9113a7490c8";


    if(trpc_blocking_SERVER_getNumRips_fingerprint==-1 && handle!=null)
    {
        // Looked up once while the cache is -1 and a handle exists.
        trpc_blocking_SERVER_getNumRips_fingerprint = handle.trpc_client_fingerprint_lookup (server_fingerprint, client_fingerprint);
    }
    if(trpc_blocking_SERVER_getNumRips_fingerprint==0)
    {
        // A cached 0 ends the call with -99.
        return -99;
    }
    if(trpc_blocking_SERVER_getNumRips_fingerprint==-2)
    {
        trpc_blocking_SERVER_getNumRips_fingerprint=-1;
    }

    if (handle == null) {
        // A null handle gives -12 before the lock.
        return -12;
    }

    synchronized (handle.fish_state_mutex) {
        // Counter read under the lock.
        long fish_counter=EFRPCUtility.getFishCounter (handle);
        int trpc_version=handle.trpc_version;
        int fishy=handle.encrypt;

        // one presence byte for the single parameter
        input_length++;
        if(input_length>0)
        {
            client_buf=new byte[input_length];
        }
        if(numRips==null)
        {
            client_buf[input_index++]=0;
        }
        else
        {
            // 16 requests the count.
            client_buf[input_index++]=16;
        }
        // A size mismatch is printed only.
        if(input_index!=input_length)
        {
            System.err.println(new StringBuffer().append("SERVER_getNumRips: ERROR: input_index ").append(input_index)
                    .append(" != input_length ").append(input_length).toString());
        }

        int[] client_status=new int[1];
        client_status[0]=0;
        if(missing_param!=0)
        {
            client_status[0]=-89;
            server_buf=null;
        }
        if(handle.m_socket==null)
        {
            // A missing socket gives -88, then -12.
            client_status[0]=-88;
            server_buf=null;
        }
        if(client_status[0]==0)
        {
            if(trpc_blocking_SERVER_getNumRips_fingerprint==1)
            {
                // "match" when the fingerprints agreed.
                server_buf=handle.m_socket.trpc_call ("SERVER_getNumRips", client_buf, client_status, trpc_version, 1, 17, handle.timeout,
                        0, fish_counter, "match", nbticket);
            }
            else
            {
                server_buf=handle.m_socket.trpc_call ("SERVER_getNumRips", client_buf, client_status, trpc_version, 1, 17, handle.timeout,
                        0, fish_counter, client_fingerprint, nbticket);
            }
        }

        if(server_buf!=null)
        {
            output_length=server_buf.length;
        }
        else if(client_status[0]>=0)
        {
            // No reply and no error becomes -1030.
            client_status[0]=-1030;
        }

        // map the transport error to the API status
        if(client_status[0]<0)
        {
            // output_length takes the negative status, which skips unpacking.
            output_length=client_status[0];
            if(output_length==-2)
            {
                status=-2;
            }
            else if(output_length==-4)
            {
                status=-99;
            }
            else if(output_length==-90)
            {
                status=-102;
            }
            else if(output_length==-1027)
            {
                status=-103;
            }
            else if(output_length==-1030)
            {
                status=-10;
            }
            else if(output_length==-1035)
            {
                status=-60;
            }
            else if(output_length==-89)
            {
                status=-41;
            }
            else if(output_length==-88)
            {
                status=-12;
            }
            else if(output_length==-87)
            {
                status=-24;
            }
            else
            {
                status=-100;
            }
        }

        if(output_length>=0)
        {
            // The status takes the first four bytes.
            status=EFRPCUtility.bufferToint32(server_buf,output_index,trpc_version,handle,fishy);
            output_index+=4;
            if(numRips!=null)
            {
                // A zero presence byte leaves numRips[0] unchanged.
                if(server_buf[output_index++]!=0)
                {
                    numRips[0]=EFRPCUtility.bufferToint32(server_buf,output_index,trpc_version,handle,fishy);
                    output_index+=4;
                }
            }
            else if(server_buf[output_index++]!=0)
            {
                // With no array supplied, a value sent anyway is stepped over so the length check
                // still balances.
                output_index+=4;
            }
            // Any other reply length yields -3.
            if(output_index!=output_length)
            {
                System.err.println(new StringBuffer().append("SERVER_getNumRips: ERROR: output_index ").append(output_index)
                        .append(" != output_length ").append(output_length).toString());
                status=-3;
            }
        }
    }

    return status;
}

  /**
   * Worker for getNumRips(); it runs the request or the bridge and reports.
   */
  static public class trpc_nonblocking_SERVER_getNumRips extends Thread
  {
    com.brirolor.harmony_core.HarmonyServerHandle server_handle;
    /** type: (out) int */
    int [] num_rips;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonySERVER server;

    public trpc_nonblocking_SERVER_getNumRips(
    HarmonySERVER server,
    com.brirolor.harmony_core.HarmonyServerHandle server_handle,
    int [] num_rips,
    HarmonyNBTicket nbticket,
    int trpc_use_backwards)
    {
        super("trpc_nonblocking_SERVER_getNumRips_thread");
        this.server = server;
        this.server_handle = server_handle;
        this.num_rips = num_rips;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
    }

    /**
     * Clears handle and ticket; num_rips stays referenced.
     */
    public void free()
    {
        server_handle = null;
        nbticket = null;
    }

    public void run()
    {
        int trpc_ret = 0;
            // 0 takes the direct request.
            if (trpc_use_backwards == 0)
            {
              trpc_ret = server.trpc_blocking_SERVER_getNumRips(server_handle, num_rips, nbticket);
            }
            else
            {
              com.brirolor.harmony_bridge.BridgeSERVER tfs = new com.brirolor.harmony_bridge.BridgeSERVER();
              trpc_ret = tfs.getNumRips(server_handle, num_rips, nbticket);
            }

            if (nbticket != null) nbticket.finished(trpc_ret);
            free();
        }
    }

    /**
     * Public getNumRips. Backwards handles without a ticket use the bridge; other ticketless calls
     * start a worker and wait; with a ticket the worker is queued on the handle.
     */
    public int getNumRips(HarmonyServerHandle server_handle, int [] num_rips, HarmonyNBTicket nbticket)
    {
      int trpc_ret = 0;
      int trpc_use_backwards = 0;

      if (server_handle != null && server_handle.backwards) trpc_use_backwards = 1;

      // Stays false, so the dispatch runs.
      boolean skip = false;
      if (!skip)
      {

        if (nbticket == null) // call this function synchronously
        {

          if (trpc_use_backwards != 0) trpc_ret = new com.brirolor.harmony_bridge.BridgeSERVER().getNumRips(server_handle, num_rips, nbticket);
          else
          {
            HarmonyNBTicket NBticket = new HarmonyNBTicket();
            (new trpc_nonblocking_SERVER_getNumRips(this, server_handle, num_rips, NBticket, trpc_use_backwards)).start();
            // Waits on the private ticket the started worker reports into.
            NBticket.block();
            NBticket.cancel ();
            double [] num_rips1 = null;
            num_rips1 = new double[1];
            int [] nextstate1 = new int[1];
          int [] ret1 = new int[1];
          NBticket.check_progress(num_rips1, nextstate1, ret1);
          num_rips1 = null;
          // The worker's code from the third array.
          trpc_ret = ret1[0];
          }
        }
        else
        {
          trpc_ret = 0;
          nbticket.server_handle = server_handle;
          // Queued on the handle; 0 is returned at once.
          server_handle.addFunction(
            new trpc_nonblocking_SERVER_getNumRips(this, server_handle, num_rips, nbticket, trpc_use_backwards));
          nbticket = null;
        }
      }
    return trpc_ret;
  }



/**
 * Sends a presence flag for the out struct and the rip index, and reads back the status and an
 * optional HarmonyRipInfo.
 */
public int trpc_blocking_SERVER_getRipInfo(HarmonyServerHandle server_handle, int rip_index, HarmonyRipInfo [] rip_info, HarmonyNBTicket nbticket)
  {
    int trpc_ret = 0;

    int bytes_to_go = 0;
    int input_index = 0;
    int output_length = 0;
    int output_index = 0;

    byte [] input_msg = null;
    byte [] output_msg = null;

    int my_exception_source = 16;
    boolean skip = false;
    String fingerprint = "ff204af2e828983ac811dadf8a130793";
    String local_fingerprint = "74d8ba6379e12c7eea767292eb367b92";
    // -1: not looked up yet, 0: not supported, 1: fingerprints match, -2: look up again next call
    if (trpc_blocking_SERVER_getRipInfo_fingerprint == -1 && server_handle != null)
      trpc_blocking_SERVER_getRipInfo_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprint, local_fingerprint);
    // A cached 0 ends the call with -99.
    if (trpc_blocking_SERVER_getRipInfo_fingerprint == 0) return -99;
    // Reset after -2 so the next call looks up again.
    if (trpc_blocking_SERVER_getRipInfo_fingerprint == -2) trpc_blocking_SERVER_getRipInfo_fingerprint = -1;
    // A null handle gives -12 before the lock.
    if(server_handle==null) return -12;

    synchronized(server_handle.fish_state_mutex) {
        // Counter read under the lock.
        long fish_state = EFRPCUtility.getFishCounter(server_handle);
        int trpc_version = server_handle.trpc_version;
        int trpc_encryption = server_handle.encrypt;
        boolean zero_terminator = server_handle.zero_terminator;

        input_index += 0;

        // Input is a four-byte index plus one flag byte: five bytes in all.
        bytes_to_go += 4;
        input_index += bytes_to_go;
        input_index += 1;
        input_msg = (input_index > 0 ? (new byte[input_index]) : null);

        input_index = 0;

        // The flag comes first, then the index, although the size was summed the other way round.
        input_msg[input_index++] = (rip_info == null ? 0 : (byte)16);

        // The index is encoded with the captured version and encryption.
        EFRPCUtility.int32ToBuffer(input_msg, input_index, rip_index, trpc_version, server_handle, trpc_encryption);
        input_index += 4;

        // A size mismatch is printed only.
        if (input_index != input_msg.length)
          System.err.println("SERVER_getRipInfo: ERROR: input_index "+input_index+" != input_length "+input_msg.length);

        {
          int [] len_array = new int[1];
          len_array[0] = 0;

          if (skip)
          {
            len_array[0] = -89;
            output_msg = null;
          }

          if(server_handle.m_socket==null)
          {
                // A missing socket gives -88, then -12.
                len_array[0] = -88;
                output_msg = null;
          }

          // "match" when the fingerprints agreed, the second lookup string otherwise.
          if(len_array[0]==0)
                if(trpc_blocking_SERVER_getRipInfo_fingerprint==1)
                    output_msg = server_handle.m_socket.trpc_call("SERVER_getRipInfo",input_msg,len_array,trpc_version,1,17,server_handle.timeout,0,fish_state,"match",nbticket);
                else
                    output_msg = server_handle.m_socket.trpc_call("SERVER_getRipInfo",input_msg,len_array,trpc_version,1,17,server_handle.timeout,0,fish_state,"74d8ba6379e12c7eea767292eb367b92",nbticket);

          // No reply and no error becomes -1030.
          if (output_msg != null) output_length = output_msg.length;
          else if (len_array[0] >= 0) len_array[0] = -1030;

          if (len_array[0] < 0)
          {
            int exception_type = len_array[0];
            // output_length takes the negative status, which skips unpacking.
            output_length = exception_type;
            if (exception_type == -2) trpc_ret = -2;
            else if (exception_type == -4) trpc_ret = -99;
            else if (exception_type == -90) trpc_ret = -102;
            else if (exception_type == -1027) trpc_ret = -103;
            else if (exception_type == -1030) trpc_ret = -10;
            else if (exception_type == -1035) trpc_ret = -60;
            else if (exception_type == -89) trpc_ret = -41;
            else if (exception_type == -88) trpc_ret = -12;
            else if (exception_type == -87) trpc_ret = -24;
            else trpc_ret = -100; // an inconceivable error occurred
          }
        }

        if (output_length >= 0)
        {
          // The status takes the first four bytes.
          trpc_ret = EFRPCUtility.bufferToint32(output_msg, output_index, trpc_version, server_handle, trpc_encryption);
          output_index += 4;

          if (rip_info != null)
          {

            if (output_msg[output_index++] != 0)
            {
              // A fresh object is created for each successful reply.
              rip_info[0] = new HarmonyRipInfo();
              // The struct decoder returns the index just past the struct, so the final length
              // check covers its bytes too.
              output_index = rip_info[0].trpc_CLIENT_decode_struct_HarmonyRipInfo_from_output(rip_info[0],
                zero_terminator,
                trpc_version,
                output_msg,
                output_index,
                0,
                6,
                server_handle, trpc_encryption);
            }
            else
            {
              // A zero presence byte gives a null rip_info[0].
              rip_info[0] = null;
            }
          }
          else
          {
            if (output_msg[output_index++] != 0)
            {
              output_index = rip_info[0].trpc_CLIENT_decode_struct_HarmonyRipInfo_from_output(rip_info[0],
                zero_terminator,
                trpc_version,
                output_msg,
                output_index,
                1,
                6,
                server_handle, trpc_encryption);

            }
          }

          // Any mismatch between reply size and bytes read yields -3.
          if (output_index != output_length)
          {
            System.err.println("SERVER_getRipInfo: ERROR: output_index "+output_index+" != output_length "+output_length);
            trpc_ret = -3;
          }

        }

    }
    return trpc_ret;
  }


  /**
   * Worker for getRipInfo(); the index is copied into a field at construction.
   */
  static public class trpc_nonblocking_SERVER_getRipInfo extends Thread
  {
    com.brirolor.harmony_core.HarmonyServerHandle server_handle;
    /** type: (in) int */
    int rip_index;
    /** type: (out) HarmonyRipInfo */
    com.brirolor.harmony_core.HarmonyRipInfo [] rip_info;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonySERVER server;

    public trpc_nonblocking_SERVER_getRipInfo(
    HarmonySERVER server,
    com.brirolor.harmony_core.HarmonyServerHandle server_handle,
    int rip_index,
    com.brirolor.harmony_core.HarmonyRipInfo [] rip_info,
    HarmonyNBTicket nbticket,
    int trpc_use_backwards)
    {
        super("trpc_nonblocking_SERVER_getRipInfo_thread");
        this.server = server;
        this.server_handle = server_handle;
        this.rip_index = rip_index;
        this.rip_info = rip_info;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
    }

    /**
     * Clears handle, rip_info and ticket after the result.
     */
    public void free()
    {
        server_handle = null;
        rip_info = null;
        nbticket = null;
    }

    public void run()
    {
        int trpc_ret = 0;
            // 0 takes the direct request.
            if (trpc_use_backwards == 0)
            {
              trpc_ret = server.trpc_blocking_SERVER_getRipInfo(server_handle, rip_index, rip_info, nbticket);
            }
            else
            {
              com.brirolor.harmony_bridge.BridgeSERVER tfs = new com.brirolor.harmony_bridge.BridgeSERVER();
              trpc_ret = tfs.getRipInfo(server_handle, rip_index, rip_info, nbticket);
            }

            if (nbticket != null) nbticket.finished(trpc_ret);
            free();
        }
    }

    /**
     * Public getRipInfo, with the same dispatch as getNumRips: bridge, started worker with a
     * private ticket, or a queued worker.
     */
    public int getRipInfo(HarmonyServerHandle server_handle, int rip_index, HarmonyRipInfo [] rip_info, HarmonyNBTicket nbticket)
    {
      int trpc_ret = 0;
      int trpc_use_backwards = 0;

      if (server_handle != null && server_handle.backwards) trpc_use_backwards = 1;

      // Stays false, so the dispatch runs.
      boolean skip = false;
      if (!skip)
      {

        if (nbticket == null) // call this function synchronously
        {

          if (trpc_use_backwards != 0) trpc_ret = new com.brirolor.harmony_bridge.BridgeSERVER().getRipInfo(server_handle, rip_index, rip_info, nbticket);
          else
          {
            HarmonyNBTicket NBticket = new HarmonyNBTicket();
            (new trpc_nonblocking_SERVER_getRipInfo(this, server_handle, rip_index, rip_info, NBticket, trpc_use_backwards)).start();
            // Waits on the private ticket.
            NBticket.block();
            NBticket.cancel ();
            double [] rip_info1 = null;
            rip_info1 = new double[1];
            int [] nextstate1 = new int[1];
          int [] ret1 = new int[1];
          NBticket.check_progress(rip_info1, nextstate1, ret1);
          rip_info1 = null;
          // The worker's code from the third array.
          trpc_ret = ret1[0];
          }
        }
        else
        {
          trpc_ret = 0;
          nbticket.server_handle = server_handle;
          // Queued on the handle; 0 is returned at once.
          server_handle.addFunction(
            new trpc_nonblocking_SERVER_getRipInfo(this, server_handle, rip_index, rip_info, nbticket, trpc_use_backwards));
          nbticket = null;
        }
      }
    return trpc_ret;
  }



  /**
   * Worker that runs trpc_blocking_SERVER_getEvents, which holds the thread until its ticket is
   * canceled, or the bridge version for backwards handles.
   */
  static public class trpc_nonblocking_SERVER_getEvents extends Thread
  {
    com.brirolor.harmony_core.HarmonyServerHandle server_handle;
    /** type: (in) HarmonyServerCallback */
    com.brirolor.harmony_core.HarmonyServerCallback callback;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonySERVER server;

    public trpc_nonblocking_SERVER_getEvents(
    HarmonySERVER server,
    com.brirolor.harmony_core.HarmonyServerHandle server_handle,
    com.brirolor.harmony_core.HarmonyServerCallback callback,
    HarmonyNBTicket nbticket,
    int trpc_use_backwards)
    {
        super("trpc_nonblocking_SERVER_getEvents_thread");
        this.server = server;
        this.server_handle = server_handle;
        this.callback = callback;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
    }

    /**
     * Clears handle, callback and ticket once the wait is over.
     */
    public void free()
    {
        server_handle = null;
        callback = null;
        nbticket = null;
    }

    public void run()
    {
        int trpc_ret = 0;
            if (trpc_use_backwards == 0)
            {
              // On this path the call returns only after the ticket is canceled.
              trpc_ret = server.trpc_blocking_SERVER_getEvents(server_handle, callback, nbticket);
            }
            else
            {
              com.brirolor.harmony_bridge.BridgeSERVER tfs = new com.brirolor.harmony_bridge.BridgeSERVER();
              trpc_ret = tfs.getEvents(server_handle, callback, nbticket);
            }

            // finished is reported after the wait ends.
            if (nbticket != null) nbticket.finished(trpc_ret);
            free();
        }
    }

    /**
     * Public getEvents. Backwards handles without a ticket use the bridge; otherwise a worker is
     * started, with a private ticket when none was given.
     */
    public int getEvents(HarmonyServerHandle server_handle, HarmonyServerCallback callback, HarmonyNBTicket nbticket)
    {
      int trpc_ret = 0;
      int trpc_use_backwards = 0;

      if (server_handle != null && server_handle.backwards) trpc_use_backwards = 1;

      // Stays false, so the dispatch runs.
      boolean skip = false;
      if (!skip)
      {

        if (nbticket == null) // call this function synchronously
        {

          if (trpc_use_backwards != 0) trpc_ret = new com.brirolor.harmony_bridge.BridgeSERVER().getEvents(server_handle, callback, nbticket);
          else
          {
            HarmonyNBTicket NBticket = new HarmonyNBTicket();
            (new trpc_nonblocking_SERVER_getEvents(this, server_handle, callback, NBticket, trpc_use_backwards)).start();
            NBticket.block();
            NBticket.cancel ();
            double [] callback1 = null;
            callback1 = new double[1];
            int [] nextstate1 = new int[1];
          int [] ret1 = new int[1];
          NBticket.check_progress(callback1, nextstate1, ret1);
          callback1 = null;
          trpc_ret = ret1[0];
          }
        }
        else
        {
          trpc_ret = 0;
          nbticket.server_handle = server_handle;
          // With a ticket the worker is started directly, not queued, and 0 is returned; the
          // callback keeps receiving events until that ticket is canceled.
          new trpc_nonblocking_SERVER_getEvents(this, server_handle, callback, nbticket, trpc_use_backwards).start();
          nbticket = null;
        }
      }
    return trpc_ret;
  }



/**
 * Sends one flag byte asking for the support string and reads back the status and a
 * presence-flagged string.
 */
public int trpc_blocking_SERVER_getHarmonySupportLevel(HarmonyServerHandle server_handle, byte [][] support_string, HarmonyNBTicket nbticket)
  {
    int trpc_ret = 0;

    int bytes_to_go = 0;
    int input_index = 0;
    int output_length = 0;
    int output_index = 0;

    byte [] input_msg = null;
    byte [] output_msg = null;

    int my_exception_source = 16;
    boolean skip = false;
    String fingerprint = "589c4204ba34831ba24b32a119822c03";
    String local_fingerprint = "15fbc2e0f99bead35e70d4a4092116d2";
    // -1: not looked up yet, 0: not supported, 1: fingerprints match, -2: look up again next call
    if (trpc_blocking_SERVER_getHarmonySupportLevel_fingerprint == -1 && server_handle != null)
      trpc_blocking_SERVER_getHarmonySupportLevel_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprint, local_fingerprint);
    // A cached 0 ends the call with -99.
    if (trpc_blocking_SERVER_getHarmonySupportLevel_fingerprint == 0) return -99;
    // Reset after -2 so the next call looks up again.
    if (trpc_blocking_SERVER_getHarmonySupportLevel_fingerprint == -2) trpc_blocking_SERVER_getHarmonySupportLevel_fingerprint = -1;
    // A null handle gives -12 before the lock.
    if(server_handle==null) return -12;

    synchronized(server_handle.fish_state_mutex) {
        // Counter read under the lock.
        long fish_state = EFRPCUtility.getFishCounter(server_handle);
        int trpc_version = server_handle.trpc_version;
        int trpc_encryption = server_handle.encrypt;
        boolean zero_terminator = server_handle.zero_terminator;

        input_index += bytes_to_go;
        // The request is a single flag byte.
        input_index += 1;
        input_msg = (input_index > 0 ? (new byte[input_index]) : null);

        input_index = 0;

        // 16 requests the string; 0 says no holder was supplied, and the request still goes out.
        input_msg[input_index++] = (support_string == null ? 0 : (byte)16);

        if (input_index != input_msg.length)
          System.err.println("SERVER_getHarmonySupportLevel: ERROR: input_index "+input_index+" != input_length "+input_msg.length);

        {
          int [] len_array = new int[1];
          len_array[0] = 0;

          if (skip)
          {
            len_array[0] = -89;
            output_msg = null;
          }

          if(server_handle.m_socket==null)
          {
                // A missing socket gives -88, then -12.
                len_array[0] = -88;
                output_msg = null;
          }

          // "match" when the fingerprints agreed.
          if(len_array[0]==0)
                if(trpc_blocking_SERVER_getHarmonySupportLevel_fingerprint==1)
                    output_msg = server_handle.m_socket.trpc_call("SERVER_getHarmonySupportLevel",input_msg,len_array,trpc_version,1,17,server_handle.timeout,0,fish_state,"match",nbticket);
                else
                    output_msg = server_handle.m_socket.trpc_call("SERVER_getHarmonySupportLevel",input_msg,len_array,trpc_version,1,17,server_handle.timeout,0,fish_state,"15fbc2e0f99bead35e70d4a4092116d2",nbticket);

          // No reply and no error becomes -1030.
          if (output_msg != null) output_length = output_msg.length;
          else if (len_array[0] >= 0) len_array[0] = -1030;

          if (len_array[0] < 0)
          {
            int exception_type = len_array[0];
            // output_length takes the negative status, which skips unpacking.
            output_length = exception_type;
            if (exception_type == -2) trpc_ret = -2;
            else if (exception_type == -4) trpc_ret = -99;
            else if (exception_type == -90) trpc_ret = -102;
            else if (exception_type == -1027) trpc_ret = -103;
            else if (exception_type == -1030) trpc_ret = -10;
            else if (exception_type == -1035) trpc_ret = -60;
            else if (exception_type == -89) trpc_ret = -41;
            else if (exception_type == -88) trpc_ret = -12;
            else if (exception_type == -87) trpc_ret = -24;
            else trpc_ret = -100; // an inconceivable error occurred
          }
        }

        if (output_length >= 0)
        {
          // The status takes the first four bytes.
          trpc_ret = EFRPCUtility.bufferToint32(output_msg, output_index, trpc_version, server_handle, trpc_encryption);
          output_index += 4;

          if (support_string != null)
          {

            if (output_msg[output_index++] != 0)
            {
              int [] numbytes0;
              numbytes0 = new int[1];
              // Decodes the string with the captured terminator, version and encryption; numbytes0
              // reports the bytes consumed.
              support_string[0] = EFRPCUtility.bufferToString(output_msg, output_index, zero_terminator,trpc_version,server_handle, numbytes0, trpc_encryption);
              // Advances past the string by the reported count.
              output_index += numbytes0[0];
            }
            else
            {
              // A zero presence byte gives a null support_string[0].
              support_string[0] = null;
            }
          }
          else
          {
            if (output_msg[output_index++] != 0)
            {
                int [] numbytes0;
                numbytes0 = new int[1];
                output_index += numbytes0[0];
            }
          }

          // Any reply-size mismatch yields -3.
          if (output_index != output_length)
          {
            System.err.println("SERVER_getHarmonySupportLevel: ERROR: output_index "+output_index+" != output_length "+output_length);
            trpc_ret = -3;
          }

        }

    }
    return trpc_ret;
  }


  /**
   * Worker for getHarmonySupportLevel(); it runs the request or the bridge and reports.
   */
  static public class trpc_nonblocking_SERVER_getHarmonySupportLevel extends Thread
  {
    com.brirolor.harmony_core.HarmonyServerHandle server_handle;
    /** type: (out) string */
    byte [][] support_string;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonySERVER server;

    public trpc_nonblocking_SERVER_getHarmonySupportLevel(
    HarmonySERVER server,
    com.brirolor.harmony_core.HarmonyServerHandle server_handle,
    byte [][] support_string,
    HarmonyNBTicket nbticket,
    int trpc_use_backwards)
    {
        super("trpc_nonblocking_SERVER_getHarmonySupportLevel_thread");
        this.server = server;
        this.server_handle = server_handle;
        this.support_string = support_string;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
    }

    /**
     * Clears handle, holder and ticket after the result.
     */
    public void free()
    {
        server_handle = null;
        support_string = null;
        nbticket = null;
    }

    public void run()
    {
        int trpc_ret = 0;
            // 0 takes the direct request.
            if (trpc_use_backwards == 0)
            {
              trpc_ret = server.trpc_blocking_SERVER_getHarmonySupportLevel(server_handle, support_string, nbticket);
            }
            else
            {
              com.brirolor.harmony_bridge.BridgeSERVER tfs = new com.brirolor.harmony_bridge.BridgeSERVER();
              trpc_ret = tfs.getHarmonySupportLevel(server_handle, support_string, nbticket);
            }

            if (nbticket != null) nbticket.finished(trpc_ret);
            free();
        }
    }

    /**
     * Public getHarmonySupportLevel, with the same dispatch as getNumRips.
     */
    public int getHarmonySupportLevel(HarmonyServerHandle server_handle, byte [][] support_string, HarmonyNBTicket nbticket)
    {
      int trpc_ret = 0;
      int trpc_use_backwards = 0;

      if (server_handle != null && server_handle.backwards) trpc_use_backwards = 1;

      // Stays false, so the dispatch runs.
      boolean skip = false;
      if (!skip)
      {

        if (nbticket == null) // call this function synchronously
        {

          if (trpc_use_backwards != 0) trpc_ret = new com.brirolor.harmony_bridge.BridgeSERVER().getHarmonySupportLevel(server_handle, support_string, nbticket);
          else
          {
            HarmonyNBTicket NBticket = new HarmonyNBTicket();
            (new trpc_nonblocking_SERVER_getHarmonySupportLevel(this, server_handle, support_string, NBticket, trpc_use_backwards)).start();
            // Waits on the private ticket.
            NBticket.block();
            NBticket.cancel ();
            double [] support_string1 = null;
            support_string1 = new double[1];
            int [] nextstate1 = new int[1];
          int [] ret1 = new int[1];
          NBticket.check_progress(support_string1, nextstate1, ret1);
          support_string1 = null;
          // The worker's code from the third array.
          trpc_ret = ret1[0];
          }
        }
        else
        {
          trpc_ret = 0;
          nbticket.server_handle = server_handle;
          // Queued on the handle; 0 is returned at once.
          server_handle.addFunction(
            new trpc_nonblocking_SERVER_getHarmonySupportLevel(this, server_handle, support_string, nbticket, trpc_use_backwards));
          nbticket = null;
        }
      }
    return trpc_ret;
  }



  /**
   * Worker for clearVideoMailboxJobs(). It runs trpc_blocking_SERVER_clearVideoMailboxJobs, which
   * forwards the handle's stored credentials to the physical call, or the bridge version.
   */
  static public class trpc_nonblocking_SERVER_clearVideoMailboxJobs extends Thread
  {
    com.brirolor.harmony_core.HarmonyServerHandle server_handle;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonySERVER server;

    public trpc_nonblocking_SERVER_clearVideoMailboxJobs(
    HarmonySERVER server,
    com.brirolor.harmony_core.HarmonyServerHandle server_handle,
    HarmonyNBTicket nbticket,
    int trpc_use_backwards)
    {
        super("trpc_nonblocking_SERVER_clearVideoMailboxJobs_thread");
        this.server = server;
        this.server_handle = server_handle;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
    }

    /**
     * Clears handle and ticket after the result.
     */
    public void free()
    {
        server_handle = null;
        nbticket = null;
    }

    public void run()
    {
        int trpc_ret = 0;
            if (trpc_use_backwards == 0)
            {
              // The blocking method waits on the physical call, which queues its own worker on the
              // handle.
              trpc_ret = server.trpc_blocking_SERVER_clearVideoMailboxJobs(server_handle, nbticket);
            }
            else
            {
              com.brirolor.harmony_bridge.BridgeSERVER tfs = new com.brirolor.harmony_bridge.BridgeSERVER();
              trpc_ret = tfs.clearVideoMailboxJobs(server_handle, nbticket);
            }

            if (nbticket != null) nbticket.finished(trpc_ret);
            free();
        }
    }

  /**
   * Fingerprint cache for getRipInfo, declared here but used by trpc_blocking_SERVER_getRipInfo
   * above.
   */
  private int trpc_blocking_SERVER_getRipInfo_fingerprint = -1;

  /**
   * Fingerprint cache for getHarmonySupportLevel, used by its blocking method above.
   */
  private int trpc_blocking_SERVER_getHarmonySupportLevel_fingerprint = -1;

	//====================================================================
	//	SERVER_clearVideoMailboxJobs
	//====================================================================

	/**
	Clear the video mailbox jobs on the server.
	@param server_handle a pointer to the tread struct for this connection
	@param nbticket the non-blocking ticket, if desired
	@returns error values from the server

	 **/

	public int clearVideoMailboxJobs(HarmonyServerHandle server_handle,HarmonyNBTicket nbticket)
	{
		// Backwards handles without a ticket use the bridge on this thread; other ticketless calls
		// start a worker and wait; with a ticket the worker is started directly and 0 returned.
		int rc = 0;
		int trpc_use_backwards = 0;

		if( (server_handle != null) && (server_handle.backwards == true) ) trpc_use_backwards = 1;
		if( 0 != 0) return(rc);

		if (nbticket == null) {
			if(trpc_use_backwards != 0) {
				BridgeSERVER b = new BridgeSERVER();
				// Bridge path with the null ticket.
				rc = b.clearVideoMailboxJobs(server_handle,nbticket);
			} else {
				/* run on a worker thread and wait for the result */
				HarmonyNBTicket bt = new HarmonyNBTicket();
				// Started with a private ticket that this thread then blocks on.
				new trpc_nonblocking_SERVER_clearVideoMailboxJobs(this, server_handle, bt, trpc_use_backwards).start();
				bt.block();
				bt.cancel();
				double []percent_complete = new double[1];
				int []trpc_status = new int[1];
				int [] trpc_result = new int[1];
				bt.check_progress( percent_complete, trpc_status, trpc_result);
				bt = null;
				// The worker's code from the third progress array.
				rc = trpc_result[0];
			}
		}
		else {
			rc = 0;
			nbticket.server_handle = server_handle;
			// Started directly, not queued, with the caller's ticket.
			new trpc_nonblocking_SERVER_clearVideoMailboxJobs(this, server_handle, nbticket, trpc_use_backwards).start();
			nbticket = null;
		}


		return(rc);

	}

	/**
	 * Fingerprint cache for the physical clearVideoMailboxJobs request.
	 */
	private int trpc_blocking_SERVER_clearVideoMailboxJobs_fingerprint = -1;

	/**
	 * Packs password then username as optional strings, sends SERVER_clearVideoMailboxJobs and
	 * reads one int32 status, with the same encryption rule and translation table as the restart
	 * packer.
	 */
	public int trpc_physical_trpc_blocking_SERVER_clearVideoMailboxJobs(HarmonyServerHandle server_handle, byte[] username, byte[] password, HarmonyNBTicket nbticket)
	{
		java.lang.String functionname = "SERVER_clearVideoMailboxJobs";

		byte[] input_buf;										/* hold the transmitted bytes */
		int input_length = 0;									/* the number of bytes sent to fish */
		int input_index = 0;									/* a walking index into the data */
		byte[] output_buf = null;								/* hold the received bytes */
		int output_length = 0;									/* the number of bytes fish sent back */
		int output_index = 0;									/* a walking index into the data */
		int rc = 0;

		int trpc_status[] = new int[1];

		int result;
		int length;

		// packet_version is the 16 presence marker written before each present string.
		int packet_version = 16;

		int trpc_version = 0;
		boolean zero_terminator = false;
		int encrypt = 0;

		long fish_counter = 0;

		// Stays false, so the -89 branch is not taken.
		boolean trpc_disable_thread = false;

		// The null check comes first here, before the fingerprint lookup.
		if( server_handle == null ) return( -12 );

		if (this.trpc_blocking_SERVER_clearVideoMailboxJobs_fingerprint == -1) {
			// Looked up once and cached; the second string is sent when the cache is not 1.
			this.trpc_blocking_SERVER_clearVideoMailboxJobs_fingerprint = server_handle.trpc_client_fingerprint_lookup("51f5b25be50506ebf8c7083563010884", "a919fb68d5053826c3aa96e0df60e429");
		}
		if( this.trpc_blocking_SERVER_clearVideoMailboxJobs_fingerprint == 0 ) {
			// A cached 0 ends the call with -99.
			return( -99 );
		}
		else {
			if (this.trpc_blocking_SERVER_clearVideoMailboxJobs_fingerprint == -2)
				this.trpc_blocking_SERVER_clearVideoMailboxJobs_fingerprint = -1;
		}

		// True after the early return above; the block holds the locked request.
		if( server_handle != null )
		{
			synchronized( server_handle.fish_state_mutex )
			{
				// Counter read under the lock.
				fish_counter = EFRPCUtility.getFishCounter( server_handle );

				trpc_version = server_handle.trpc_version;
				encrypt = server_handle.encrypt;
				zero_terminator = server_handle.zero_terminator;

				input_length = 0;
				input_length++;															// presence byte
				// Example: password "pw" and no username give 1+3+1 = 5 bytes.
				if( ! ( password == null ) ) input_length += 0 + ( EFRPCUtility.bytestrlen(password) + 1 );
				input_length++;															// presence byte
				if( ! ( username == null ) ) input_length += 0 + ( EFRPCUtility.bytestrlen(username) + 1 );

				input_buf = null;
				if (input_length > 0) input_buf = new byte[input_length];

				input_index = 0;

				if ( password == null ) {
					input_buf[input_index++] = 0;
				} else {
					// The password is written first, after its flag.
					input_buf[input_index++] = (byte) packet_version;
					length = EFRPCUtility.bytestrlen(password);
					{
						int tmp_index;
						System.arraycopy(password,0,input_buf,input_index,length);
						tmp_index = input_index;
						// Encrypted from protocol 12, or from 10 when encrypt == 1; the terminator
						// is set before the loop so that it is encrypted too.
						if( ( trpc_version >= 10 ) && ( ( trpc_version >= 12 ) || ( encrypt == 1 ) ) )
						{
							/* the string and its terminator are sent encrypted */
							input_buf[input_index+length] = (byte)0;
							for (int local_index = tmp_index; local_index < (tmp_index+length+1); local_index++)
							{
								input_buf[local_index] = EFRPCUtility.encryptByte(input_buf[local_index],server_handle);
							}
							input_index += (length+1);
						}
						else
						{
							// Plain form: the string followed by a zero byte.
							input_index+=length;
							input_buf[input_index++] = 0;
						}
					}
				}

				if ( username == null ) {
					input_buf[input_index++] = 0;
				} else {
					// The username follows the password.
					input_buf[input_index++] = (byte)packet_version;
					length = EFRPCUtility.bytestrlen(username);
					{
						int tmp_index;
						System.arraycopy(username,0,input_buf,input_index,length);
						tmp_index = input_index;
						if( ( trpc_version >= 10 ) && ( ( trpc_version >= 12 ) || ( encrypt == 1 ) ) )
						{
							/* the string and its terminator are sent encrypted */
							input_buf[input_index+length] = (byte)0;
							for (int local_index = tmp_index; local_index < (tmp_index+length+1); local_index++)
							{
								input_buf[local_index] = EFRPCUtility.encryptByte(input_buf[local_index],server_handle);
							}
							input_index += (length+1);
						}
						else
						{
							input_index+=length;
							input_buf[input_index++] = 0;
						}
					}
				}

				// A size mismatch is printed only.
				if( input_index != input_length )
				{
					System.err.println("SERVER_clearVideoMailboxJobs: ERROR: input_index " + input_index + " != input_length " + input_length );
				}
				{
					trpc_status[0] = 0;

					if (trpc_disable_thread == true){
						trpc_status[0] = -89;
						output_buf = null;
					}
					if (server_handle.m_socket == null) {
						// A missing socket gives -88, then -12.
						trpc_status[0] = -88;
						output_buf = null;
					}

					if (trpc_status[0] == 0) {
						if (this.trpc_blocking_SERVER_clearVideoMailboxJobs_fingerprint == 1) {
							// "match" when the fingerprints agreed.
							output_buf = server_handle.m_socket.trpc_call(functionname, input_buf, trpc_status, trpc_version, 1, 17, server_handle.timeout, 0, fish_counter, "match", nbticket);
						} else {
							output_buf = server_handle.m_socket.trpc_call(functionname, input_buf, trpc_status, trpc_version, 1, 17, server_handle.timeout, 0, fish_counter, "a919fb68d5053826c3aa96e0df60e429", nbticket);
						}
					}
					// No reply and no error becomes -1030.
					if( output_buf != null )
						{ output_length = output_buf.length; }
					else if (trpc_status[0] >= 0) trpc_status[0] = -1030;

					if( trpc_status[0] < 0 ) {
						result = trpc_status[0];
						// output_length takes the negative status, which skips unpacking.
						output_length = result;
						if (result  == -2) {
							rc = -2;
						}
						else if (result  == -4) {
							rc = (-99);
						}
						else if (result  == -90) {
							rc = (-102);
						}
						else if (result  == -1027) {
							rc = (-103);
						}
						else if (result  == -1030) {
							rc = (-10);
						}
						else if (result  == -1035) {
							rc = (-60);
						}
						else if (result  ==  -89) {
							rc = (-41);
						}
						else if (result  ==  -88) {
							rc = (-12);
						}
						else if (result  ==  -87) {
							rc = (-24);
						}
						else {
							rc = (-100);
						}
					}

					if (output_length >= 0)
					{
						output_index = 0;
						// The reply's four bytes are the server's status.
						rc = EFRPCUtility.bufferToint32( output_buf,output_index,trpc_version,server_handle,encrypt);
						output_index += (4);
						if( output_index != output_length )
						{
							System.err.println("SERVER_clearVideoMailboxJobs: ERROR: output_index " + output_index + " != output_length " + output_length );
							// Any other reply length yields -3.
							rc = -3;
						}
					}
				}
			}
		}
		return rc;
	}

	/**
	trpc_physical implementation of SERVER_clearVideoMailboxJobs
	**/
	public static class trpc_physical_trpc_nonblocking_SERVER_clearVideoMailboxJobs extends Thread
	{
		/**
		 * Back-reference used to call the physical packer from this static worker.
		 */
		private HarmonySERVER owner;
		HarmonyServerHandle server_handle;
		byte[] username;
		byte[] password;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		public trpc_physical_trpc_nonblocking_SERVER_clearVideoMailboxJobs(HarmonySERVER owner,HarmonyServerHandle server_handle,
					byte[] username,byte[] password,
					HarmonyNBTicket nbticket,int trpc_use_backwards){
			super("trpc_physical_trpc_nonblocking_SERVER_clearVideoMailboxJobs_thread");
			this.owner = owner;
			this.server_handle = server_handle;
			this.username = username;
			this.password = password;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		/**
		 * Clears credentials and references after the result.
		 */
		public void free(){
			this.server_handle = null;
			this.username = null;
			this.password = null;
			this.nbticket = null;
		}

		public void run(){
			int rc = 0;

			// No bridge path; a nonzero flag reports 0 without a request.
			if(this.trpc_use_backwards == 0){
				rc = this.owner.trpc_physical_trpc_blocking_SERVER_clearVideoMailboxJobs( this.server_handle, this.username,
						this.password, this.nbticket);
			}
			if(nbticket != null) nbticket.finished(rc);
			this.free();
		}
	}

	/** {d:int32} **/
	public int trpc_physical_SERVER_clearVideoMailboxJobs(HarmonyServerHandle server_handle, byte[] username, byte[] password, HarmonyNBTicket nbticket ){
		// Queues the physical worker on the handle, blocking without a ticket and returning 0 with
		// one.
		int rc = 0;

		int trpc_use_backwards = 0;

		if( 0 != 0) return(rc);

		if (nbticket == null) {
			if( trpc_use_backwards == 0) {

				/* run on the handle's worker and wait for the result */
				{
					HarmonyNBTicket bt = new HarmonyNBTicket();
					// Queued, then waited on through bt.
					server_handle.addFunction(new trpc_physical_trpc_nonblocking_SERVER_clearVideoMailboxJobs(this, server_handle, username, password, bt, trpc_use_backwards));
					bt.block();
					bt.cancel();
					double []percent_complete = new double[1];
					int []trpc_status = new int[1];
					int [] trpc_result = new int[1];
					bt.check_progress( percent_complete, trpc_status, trpc_result);
					bt = null;
					// The queued worker's code.
					rc = trpc_result[0];
				}
			}
		}
		else {
			rc = 0;

			nbticket.server_handle = server_handle;
			// Queued with the caller's ticket.
			server_handle.addFunction(new trpc_physical_trpc_nonblocking_SERVER_clearVideoMailboxJobs(this, server_handle,username,password, nbticket, trpc_use_backwards));
			nbticket = null;
		}
		return(rc);
	}



	//====================================================================
	//	SERVER_isIdle
	//====================================================================

	/**
	See if the server is busy.
	@param server_handle a pointer to the tread struct for this connection
	@param nbticket the non-blocking ticket, if desired
	@returns error values from the server

	 **/

	public int isIdle(HarmonyServerHandle server_handle,HarmonyNBTicket nbticket)
	{
		// Backwards handles without a ticket use the bridge; other calls start a worker, whose
		// non-bridge path returns -100, waiting on it when no ticket was given.
		int rc = 0;
		int trpc_use_backwards = 0;

		if( (server_handle != null) && (server_handle.backwards == true) ) trpc_use_backwards = 1;
		if( 0 != 0) return(rc);

		if (nbticket == null) {
			if(trpc_use_backwards != 0) {
				BridgeSERVER b = new BridgeSERVER();
				// Bridge path with the null ticket.
				rc = b.isIdle(server_handle,nbticket);
			} else {
				/* run on a worker thread and wait for the result */
				HarmonyNBTicket bt = new HarmonyNBTicket();
				// Started with a private ticket.
				new trpc_nonblocking_SERVER_isIdle(this, server_handle, bt, trpc_use_backwards).start();
				bt.block();
				bt.cancel();
				double []percent_complete = new double[1];
				int []trpc_status = new int[1];
				int [] trpc_result = new int[1];
				bt.check_progress( percent_complete, trpc_status, trpc_result);
				bt = null;
				// The worker's code, -100 on the non-bridge path.
				rc = trpc_result[0];
			}
		}
		else {
			rc = 0;
			nbticket.server_handle = server_handle;
			// Started directly with the caller's ticket.
			new trpc_nonblocking_SERVER_isIdle(this, server_handle, nbticket, trpc_use_backwards).start();
			nbticket = null;
		}



		return(rc);

	}

	/**
	 * Worker for isIdle(); it runs the fixed -100 method or the bridge and reports.
	 */
	public static class trpc_nonblocking_SERVER_isIdle extends Thread
	{
		private HarmonySERVER owner;
		HarmonyServerHandle server_handle;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		public trpc_nonblocking_SERVER_isIdle(HarmonySERVER owner,HarmonyServerHandle server_handle,
				HarmonyNBTicket nbticket,int trpc_use_backwards){
			super("trpc_nonblocking_SERVER_isIdle_thread");
			this.owner = owner;
			this.server_handle = server_handle;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free(){
			this.server_handle = null;
			this.nbticket = null;
		}

		public void run(){
			int rc = 0;

			if(this.trpc_use_backwards == 0){
				// Returns -100 without any request.
				rc = this.owner.trpc_blocking_SERVER_isIdle( this.server_handle, this.nbticket);
			} else {
				BridgeSERVER b = new BridgeSERVER();
				rc = b.isIdle( this.server_handle, this.nbticket);
			}
			if(nbticket != null) nbticket.finished(rc);
			this.free();
		}
	}

	//====================================================================
	//	SERVER_query_api_version
	//====================================================================

	/**
	Get the value of the current API version.
	@param server_handle a pointer to the tread struct for this connection
	@param major_version  the major version out parm
	@param minor_version  the minor version out parm
	@param nbticket the non-blocking ticket, if desired

	 **/

	public void query_api_version(HarmonyServerHandle server_handle, int[] major_version, int[] minor_version,HarmonyNBTicket nbticket)
	{
		// Returns nothing: the version numbers land in the caller's arrays, and no error code
		// reaches the caller.
		int trpc_use_backwards = 0;

		if( (server_handle != null) && (server_handle.backwards == true) ) trpc_use_backwards = 1;
		if( 0 != 0) return;

		if (nbticket == null) {
			if(trpc_use_backwards != 0) {
				BridgeSERVER b = new BridgeSERVER();
				// Bridge path; its result, if any, is discarded.
				b.query_api_version(server_handle,major_version, minor_version,nbticket);
			} else {
				/* run on a worker thread and wait for the result */
				HarmonyNBTicket bt = new HarmonyNBTicket();
				// Started with a private ticket.
				new trpc_nonblocking_SERVER_query_api_version(this, server_handle, major_version, minor_version, bt, trpc_use_backwards).start();
				bt.block();
				bt.cancel();
				double []percent_complete = new double[1];
				int []trpc_status = new int[1];
				int [] trpc_result = new int[1];
				bt.check_progress( percent_complete, trpc_status, trpc_result);
				// check_progress is called, but its results are discarded, since this method
				// returns void.
				bt = null;
			}
		}
		else {
			nbticket.server_handle = server_handle;
			// Queued on the handle with the caller's ticket.
			server_handle.addFunction(new trpc_nonblocking_SERVER_query_api_version(this, server_handle, major_version, minor_version, nbticket, trpc_use_backwards));
			nbticket = null;
		}


	}

	/**
	 * Worker for query_api_version(); it runs the request or the bridge and signals completion.
	 */
	public static class trpc_nonblocking_SERVER_query_api_version extends Thread
	{
		private HarmonySERVER owner;
		HarmonyServerHandle server_handle;
		int[] major_version;
		int[] minor_version;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		public trpc_nonblocking_SERVER_query_api_version(HarmonySERVER owner,HarmonyServerHandle server_handle,
				int[] major_version,int[] minor_version,
				HarmonyNBTicket nbticket,int trpc_use_backwards){
			super("trpc_nonblocking_SERVER_query_api_version_thread");
			this.owner = owner;
			this.server_handle = server_handle;
			this.major_version = major_version;
			this.minor_version = minor_version;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		/**
		 * Clears handle and ticket; the version arrays stay referenced.
		 */
		public void free(){
			this.server_handle = null;
			this.nbticket = null;
		}

		public void run(){
			if(this.trpc_use_backwards == 0){
				 // The blocking method writes into the arrays directly and returns nothing.
				 this.owner.trpc_blocking_SERVER_query_api_version( this.server_handle, this.major_version,this.minor_version,this.nbticket);
			} else {
				BridgeSERVER b = new BridgeSERVER();
				b.query_api_version( this.server_handle, this.major_version, this.minor_version, this.nbticket);
			}
			// finished is called without a code, since no code is produced.
			if(nbticket != null) nbticket.finished();
			this.free();
		}
	}

	/**
	 * Fingerprint cache for query_api_version; this class never writes it.
	 */
	private int trpc_blocking_SERVER_query_api_version_fingerprint = -1;

	/**
	 * Sends two flag bytes, minor then major, and reads back presence-flagged int32 values in the
	 * same order. Unlike the other requests, the reply has no leading status int.
	 */
	public void trpc_blocking_SERVER_query_api_version(HarmonyServerHandle server_handle, int[] major_version, int[] minor_version,HarmonyNBTicket nbticket)
	{
		java.lang.String functionname = "SERVER_query_api_version";

		byte[] input_buf;										/* hold the transmitted bytes */
		int input_length = 0;									/* the number of bytes sent to fish */
		int input_index = 0;									/* a walking index into the data */
		byte[] output_buf = null;								/* hold the received bytes */
		int output_length = 0;									/* the number of bytes fish sent back */
		int output_index = 0;									/* a walking index into the data */

		int trpc_status[] = new int[1];


		int int32;
		int packet_version = 16;

		int trpc_version = 0;
		boolean zero_terminator = false;
		int encrypt = 0;

		long fish_counter = 0;

		boolean trpc_disable_thread = false;

		// A null handle makes this method return without writing anything.
		if( server_handle == null ) return;

		if( server_handle != null )
		{
			synchronized( server_handle.fish_state_mutex )
			{


				// Counter read under the lock.
				fish_counter = EFRPCUtility.getFishCounter( server_handle );

				trpc_version = server_handle.trpc_version;
				encrypt = server_handle.encrypt;
				zero_terminator = server_handle.zero_terminator;

				input_length = 0;
				// Two flag bytes, one per out argument.
				input_length++;															// presence byte
				input_length++;															// presence byte

				input_buf = null;
				if (input_length > 0) input_buf = new byte[input_length];

				input_index = 0;

				// minor_version is flagged first, then major_version.
				if( minor_version == null )
				{
					input_buf[input_index] = 0;
					input_index++;
				}
				else
				{
					input_buf[input_index] = (byte) packet_version;
					input_index++;
				}

				if( major_version == null )
				{
					input_buf[input_index] = 0;
					input_index++;
				}
				else
				{
					input_buf[input_index] = (byte) packet_version;
					input_index++;
				}

				// A size mismatch is printed only.
				if( input_index != input_length )
				{
					System.err.println("SERVER_query_api_version: ERROR: input_index " + input_index + " != input_length " + input_length );
				}
				{
					trpc_status[0] = 0;

					if (trpc_disable_thread == true){
						// Stays false, so the -89 branch is not taken.
						trpc_status[0] = -89;
						output_buf = null;
					}
					if (server_handle.m_socket == null) {
						// A missing socket stores -88, and nothing is unpacked.
						trpc_status[0] = -88;
						output_buf = null;
					}

					if (trpc_status[0] == 0) {
						// The cache keeps its initial -1, so this branch is not taken and the
						// literal string in the else branch is what trpc_call receives.
						if (this.trpc_blocking_SERVER_query_api_version_fingerprint == 1) {
							output_buf = server_handle.m_socket.trpc_call(functionname, input_buf, trpc_status, trpc_version, 1, 17, server_handle.timeout, 0, fish_counter, "match", nbticket);
						} else {
							output_buf = server_handle.m_socket.trpc_call(functionname, input_buf, trpc_status, trpc_version, 1, 17, server_handle.timeout, 0, fish_counter, "1ad97ef083413c94e0645cd9879ee7eb", nbticket);
						}
					}
					// No reply and no error becomes -1030.
					if( output_buf != null )
						{ output_length = output_buf.length; }
					else if (trpc_status[0] >= 0) trpc_status[0] = -1030;

					// A failed call only stores the negative status in output_length, so unpacking
					// is skipped; no error code is mapped or returned.
					if( trpc_status[0] < 0 ) {
						output_length = trpc_status[0];
					}

					if (output_length >= 0)
					{
						// Unpacking starts at byte 0, since there is no status int.
						output_index = 0;
						if( minor_version != null )
						{
							// A zero presence byte leaves minor_version[0] untouched.
							if( output_buf[output_index] == 0 )
							{
								output_index++;
							}
							else
							{
								output_index++;
								// Four bytes decoded with the captured version and encryption.
								int32 = EFRPCUtility.bufferToint32( output_buf,output_index,trpc_version,server_handle,encrypt);
								output_index += (4);
								minor_version[0] = int32;
							}
						}
						else
						{
							// A null minor_version was sent as flag 0, but a value in the reply is
							// still stepped over so that the major value is read from the right
							// place.
							if( output_buf[output_index] == 0 )
							{
								output_index++;
							}
							else
							{
								output_index++;
								output_index += (4);
							}
						}

						// major_version follows minor_version in the reply.
						if( major_version != null )
						{
							if( output_buf[output_index] == 0 )
							{
								output_index++;
							}
							else
							{
								output_index++;
								int32 = EFRPCUtility.bufferToint32( output_buf,output_index,trpc_version,server_handle,encrypt);
								output_index += (4);
								major_version[0] = int32;
							}
						}
						else
						{
							if( output_buf[output_index] == 0 )
							{
								output_index++;
							}
							else
							{
								output_index++;
								output_index += (4);
							}
						}

						// A length mismatch is only printed; nothing is returned to signal it.
						if( output_index != output_length )
						{
							System.err.println("SERVER_query_api_version: ERROR: output_index " + output_index + " != output_length " + output_length );
						}
					}
				}
			}
		}
	}

	//====================================================================
	//	SERVER_client_api_version
	//====================================================================

	/**
	Get the value of the current client API version.
	@param major_version  the major version out parm
	@param minor_version  the minor version out parm
	@param nbticket the non-blocking ticket, if desired

	 **/

	public static class trpc_nonblocking_SERVER_client_api_version extends Thread
	{
		/**
		 * Worker for client_api_version(); it holds no handle, since the values are local.
		 */
		private HarmonySERVER owner;
		int[] major_version;
		int[] minor_version;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		public trpc_nonblocking_SERVER_client_api_version(HarmonySERVER owner,
				int[] major_version,int[] minor_version,
				HarmonyNBTicket nbticket,int trpc_use_backwards){
			super("trpc_nonblocking_SERVER_client_api_version_thread");
			this.owner = owner;
			this.major_version = major_version;
			this.minor_version = minor_version;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		/**
		 * free clears only the ticket; the two arrays stay referenced.
		 */
		public void free(){
			this.nbticket = null;
		}

		public void run(){
			if(this.trpc_use_backwards == 0){
				 // Writes the fixed version numbers into the caller's arrays.
				 this.owner.trpc_blocking_SERVER_client_api_version( this.major_version,this.minor_version,this.nbticket);
			} else {
				BridgeSERVER b = new BridgeSERVER();
				b.client_api_version( this.major_version, this.minor_version, this.nbticket);
			}
			// finished is called without a code.
			if(nbticket != null) nbticket.finished();
			this.free();
		}
	}

	/**
	 * Fills in the client's own API version without contacting any server, but still through a
	 * worker thread and a ticket, like the server calls.
	 */
	public void client_api_version(int[] major_version, int[] minor_version,HarmonyNBTicket nbticket)
	{
		int trpc_use_backwards = 0;

		if( 0 != 0) return;

		if (nbticket == null) {
			if(trpc_use_backwards == 0) {
				/* run on a worker thread and wait for the result */
				HarmonyNBTicket bt = new HarmonyNBTicket();
				// Started with a private ticket that this thread then waits on.
				new trpc_nonblocking_SERVER_client_api_version(this, major_version, minor_version, bt, trpc_use_backwards).start();
				bt.block();
				bt.cancel();
				double []percent_complete_ptr = new double[1];
				int []trpc_status_ptr = new int[1];
				int [] trpc_result_ptr = new int[1];
				bt.check_progress( percent_complete_ptr, trpc_status_ptr, trpc_result_ptr);
				// Progress values are read and discarded.
				bt = null;
			}
		}
		else {
			// No handle is involved, so the ticket's server_handle is set to null.
			nbticket.server_handle = null;
			// Started directly with the caller's ticket.
			new trpc_nonblocking_SERVER_client_api_version(this, major_version, minor_version, nbticket, trpc_use_backwards).start();
			nbticket = null;
		}
	}

	/**
	 * Writes 1 as the major and 17 as the minor version. Both arrays must be non-null, since
	 * neither is checked before being written.
	 */
	void trpc_blocking_SERVER_client_api_version(int[] major_version,int[] minor_version,HarmonyNBTicket nbticket)
	{
		major_version[0] = 1;
		minor_version[0] = 17;
	}

}
